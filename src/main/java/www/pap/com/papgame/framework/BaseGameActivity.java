/*
 * Builds the activity's view tree as a FrameLayout whose first child is the GameView, so layouts
 * added later sit above the game. It then creates the Engine from the activity, the view and a
 * LayoutHelper over that container. Next it runs the subclass hooks in a fixed order: showSplash,
 * then setupLayout, then getStartScreen. Pause and resume go to the view, so its GL thread and
 * current screen follow the activity lifecycle.
 */
package www.pap.com.papgame.framework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import www.pap.com.papgame.framework.core.Engine;
import www.pap.com.papgame.framework.screen.Screen;
import www.pap.com.papgame.ui.LayoutHelper;

/**
 * Puts the game view into a frame container (child 0, layouts go above it), builds the engine and
 * hands the start screen to the view.
 */
public abstract class BaseGameActivity extends Activity {

    protected Engine engine;
    private GameView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        view = new GameView(this);
        container.addView(view);
        setContentView(container);

        engine = new Engine(this, view, new LayoutHelper(this, container, view));
        showSplash();
        setupLayout();
        // setScreen only queues the screen, so it is shown on the first GL frame, after both hooks
        // have run on the UI thread.
        view.setScreen(getStartScreen());
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    public abstract void setupLayout();

    public abstract Screen getStartScreen();

    public abstract void showSplash();
}
