/*
 * Builds and holds the services a game screen reaches through one object: a SoundPool wrapped by a
 * SoundManager, an asset loader, touch tracking, animation and layout helpers, and the game view.
 * The constructor picks the SoundPool API by the running SDK level, then wires input so the view's
 * touch events pass through the GestureRecognizer into the TouchTracker. Textures and sounds are
 * loaded on request from the stored context, with sounds going into the shared pool. Everything
 * else is exposed through getters.
 */
package www.pap.com.papgame.framework.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import www.pap.com.papgame.framework.GameView;
import www.pap.com.papgame.framework.audio.Sound;
import www.pap.com.papgame.framework.audio.SoundManager;
import www.pap.com.papgame.framework.graphics.sprite.Texture;
import www.pap.com.papgame.framework.input.GestureRecognizer;
import www.pap.com.papgame.framework.input.TouchTracker;
import www.pap.com.papgame.ui.AnimationHelper;
import www.pap.com.papgame.ui.LayoutHelper;
import www.pap.com.papgame.util.AssetLoader;

public class Engine {

    public Context context;
    private SoundPool soundPool;
    /**
     * Both SoundPool builders read this during construction. Field initializers run before the
     * constructor body, so 20 is already in place, and changing it afterwards does not affect the
     * pool already built.
     */
    public int maxStreams = 20;
    private SoundManager soundManager;
    private GameView view;
    private AssetLoader assetLoader;
    private TouchTracker touchTracker;
    private GestureRecognizer gestureDetector;



    private AnimationHelper animationHelper;
    private LayoutHelper layoutHelper;
    public Activity activity;

    public Engine(Activity activity, GameView view, LayoutHelper layoutHelper) {
        this.context = activity;
        this.activity = activity;
        this.view = view;
        this.layoutHelper = layoutHelper;
        // SoundPool.Builder and AudioAttributes exist only from Lollipop on, so older devices take
        // the deprecated constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPool();
        } else {
            createLegacySoundPool();
        }
        // The pool has to exist before this line, because the manager is given it at construction.
        soundManager = new SoundManager(soundPool);

        // Init the asset loader.
        assetLoader = new AssetLoader(context);

        // Scale factors of 1 leave scroll and long-press coordinates unscaled.
        touchTracker = new TouchTracker(activity, 1.0f, 1.0f);

        gestureDetector = new GestureRecognizer(activity, touchTracker);

        animationHelper =new AnimationHelper(activity);

        // Forwards the view's touch events to the gesture detector.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // GestureRecognizer feeds the TouchTracker first, and the returned flag decides
                // whether the view keeps sending the rest of the gesture.
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    @SuppressWarnings("deprecation")
    private void createLegacySoundPool() {
        // STREAM_MUSIC puts the sounds on the music volume.
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool =  new SoundPool.Builder()
                .setMaxStreams(maxStreams)
                .setAudioAttributes(attributes)
                .build();

    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public Texture loadTexture(String path) {
        // Texture loads in its own constructor through TextureLoader, so each call loads the file
        // again and returns a new object.
        return new Texture(this.context, path);
    }

    public Sound loadSound(String path) {
        // Uses the static AssetLoader.loadSound with the engine's pool rather than the assetLoader
        // field, so every sound shares the one pool and its maxStreams limit.
        return new Sound(AssetLoader.loadSound(this.context, soundPool, path));
    }

    public TouchTracker getTouchTracker() {
        return touchTracker;
    }

    public GameView getView() {
        return view;
    }

    public AssetLoader getAssetLoader() {
        return assetLoader;
    }

    public LayoutHelper getLayoutHelper() {
        return layoutHelper;
    }

    public AnimationHelper getAnimationHelper() {
        return animationHelper;
    }
}
