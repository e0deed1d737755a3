/*
 * Holds only the SoundPool id that SoundManager passes back when playing.
 */
package www.pap.com.papgame.framework.audio;

/**
 * A sound loaded into the engine's SoundPool.
 */
public class Sound {

    /**
     * The id SoundPool.load returned.
     */
    final int soundId;

    public Sound(int soundId) {
        this.soundId = soundId;
    }
}
