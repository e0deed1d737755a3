/*
 * Renders with OpenGL ES 2 and runs the game loop on the GL thread, one frame per onDrawFrame.
 * Other threads hand over a screen through the volatile nextScreen. The GL thread swaps it in at
 * the next frame, disposing the old screen before showing the new one. Each frame computes the
 * time since the last frame, clears the colour buffer and drives the current screen.
 */
package www.pap.com.papgame.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import www.pap.com.papgame.framework.screen.Screen;
import www.pap.com.papgame.util.FpsCounter;

import static android.opengl.GLES20.*;

/**
 * OpenGL ES 2 view that renders itself and runs the game loop on the GL thread.
 */
public class GameView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private Screen screen;
    /**
     * Set from any thread; shown at the start of the next frame on the GL thread.
     */
    private volatile Screen nextScreen;
    private long lastFrameTime;
    private final FpsCounter fpsCounter = new FpsCounter();

    public GameView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
    }

    public void setScreen(Screen screen) {
        nextScreen = screen;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        lastFrameTime = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The volatile field is read once, so the null check and the swap work on the same screen.
        Screen next = nextScreen;
        if (next != null) {
            nextScreen = null;
            if (screen != null) {
                screen.dispose();
            }
            screen = next;
            screen.show();
        }

        long now = System.nanoTime();
        // Nanoseconds become seconds. A frame 16,666,667 ns after the last gives a delta of about
        // 0.0167. The first frame measures from onSurfaceCreated.
        float delta = (now - lastFrameTime) / 1000000000.0f;
        lastFrameTime = now;

        glClear(GL_COLOR_BUFFER_BIT);
        if (screen != null) {
            // The order is the same every frame: update, handleInput, render, then lateUpdate, all
            // with the same delta.
            screen.update(delta);
            screen.handleInput();
            screen.render(delta);
            screen.lateUpdate(delta);
        }
        fpsCounter.tick();
    }

    /**
     * The screen pauses after the GL thread has, so no frame runs beside it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (screen != null) {
            screen.pause();
        }
    }

    @Override
    public void onResume() {
        // The screen resumes before the GL thread restarts, so it is ready before the next
        // onDrawFrame runs.
        if (screen != null) {
            screen.resume();
        }
        super.onResume();
    }
}
