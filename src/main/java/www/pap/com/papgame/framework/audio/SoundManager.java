/*
 * Plays Sound objects on a shared SoundPool, by the id each one stores.
 */
package www.pap.com.papgame.framework.audio;

import android.media.SoundPool;

/**
 * Plays loaded sounds on the engine's SoundPool.
 */
public class SoundManager {

    private SoundPool soundPool;

    public SoundManager(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    /**
     * Plays at the same volume on both channels; loop 0 plays once, -1 forever.
     */
    public void play(Sound sound, float volume, int loop) {
        // Priority 1 and rate 1.0 play at normal speed. The stream id that SoundPool returns is
        // dropped, so a playing sound cannot be stopped through this class.
        soundPool.play(sound.soundId, volume, volume, 1, loop, 1.0f);
    }
}
