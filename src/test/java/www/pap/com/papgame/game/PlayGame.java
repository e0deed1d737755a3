/*
 * Replays a script of moves against the game's real activity and prints the screen's status after
 * each one. play reads the moves, start builds the activity and finds its view, and each line goes
 * through move to frames, clicks, touches or lifecycle calls. Every touch ends with one drawn
 * frame, so the status printed afterwards already reflects it. status and ballPoint reach the
 * current screen through reflection on the view.
 */
package www.pap.com.papgame.game;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import www.pap.com.papgame.R;
import www.pap.com.papgame.framework.GameView;
import www.pap.com.papgame.framework.screen.Screen;

/**
 * The start example: Robolectric builds MainGameActivity as Android would, and this plays the GL
 * thread's part (surface created and changed once, then onDrawFrame for each frame) and the
 * player's. Run: mvn -q test -Dtest=PlayGame [-Dmoves=file], one move a line:
 * frames N | play | down X Y | move X Y | up X Y | pause | resume | restart. X Y are view pixels,
 * or "ball" for the point just under the ball's centre. Without moves it plays "play" and "frames 200".
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    /**
     * Both fields are set by start and replaced on each restart, so later moves always act on the
     * newest activity and view.
     */
    ActivityController<MainGameActivity> controller;
    GameView view;

    @Test
    public void play() throws Exception {
        String file = System.getProperty("moves");
        // Every line of the file is read up front; blank lines are skipped below, and surrounding
        // whitespace is trimmed before splitting.
        List<String> moves = file == null ? Arrays.asList("play", "frames 200") : Files.readAllLines(Paths.get(file));
        start();
        System.out.println("start -> " + status());
        for (String line : moves) {
            if (!line.trim().isEmpty()) {
                // Words are split on runs of whitespace; a touch move with fewer than three words,
                // or with a non-number, throws before any event is sent.
                move(line.trim().split("\\s+"));
                System.out.println(line.trim() + " -> " + status());
            }
        }
    }

    /** Creates, starts, resumes and shows the activity, then draws the first frame. */
    void start() throws Exception {
        controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Relies on the layout nesting: the content's first child must be a ViewGroup whose first
        // child is the GameView, else the cast throws.
        view = (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Surface creation and the size change run once, in the GL thread's order, before any
        // frame is drawn; the GL and config arguments are null throughout this test.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        frames(1);
    }

    void move(String[] word) throws Exception {
        switch (word[0]) {
            case "frames":
                frames(Integer.parseInt(word[1]));
                break;
            case "play":
                controller.get().findViewById(R.id.playBtn).performClick();
                break;
            case "down":
            case "move":
            case "up":
                // "ball" only works while the current screen is a GameScreen; on any other screen
                // the cast in ballPoint throws.
                float[] at = word[1].equals("ball") ? ballPoint()
                        : new float[]{Float.parseFloat(word[1]), Float.parseFloat(word[2])};
                int action = word[0].equals("down") ? MotionEvent.ACTION_DOWN
                        : word[0].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                touch(action, at[0], at[1]);
                break;
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "restart":
                // Restart tears the old activity down fully before start builds a new one, so no
                // old controller is left running.
                controller.pause().stop().destroy();
                start();
                break;
            default:
                throw new IllegalArgumentException("Unknown move: " + word[0]);
        }
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            view.onDrawFrame(null);
        }
    }

    /** A finger at view pixels (x, y), as the view gets it, then one frame. */
    void touch(int action, float x, float y) {
        // Down time and event time are the same instant, so each event stands alone rather than
        // extending an earlier gesture.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to the pool only after dispatch has finished with it.
        event.recycle();
        frames(1);
    }

    /** Just under the ball's centre where the screen shows it, in view pixels. */
    float[] ballPoint() throws Exception {
        Ball ball = ((GameScreen) screen()).ball;
        // Scales by view size over 854 and 480 and adds 10 to y before scaling; on a 1708x960 view
        // a ball at (427, 230) gives (854, 480).
        return new float[]{ball.getX() * view.getWidth() / 854.0f, (ball.getY() + 10) * view.getHeight() / 480.0f};
    }

    Screen screen() throws Exception {
        // Finds the private field by name, so renaming it in GameView makes this throw
        // NoSuchFieldException.
        Field field = GameView.class.getDeclaredField("screen");
        field.setAccessible(true);
        return (Screen) field.get(view);
    }

    String status() throws Exception {
        Screen screen = screen();
        String status = screen.getClass().getSimpleName();
        if (screen instanceof GameScreen) {
            GameScreen game = (GameScreen) screen;
            float[] ball = ballPoint();
            // The y printed subtracts the scaled 10 again, so it shows the ball's centre, not the
            // touch point; state, score and lives are read as static fields.
            status += String.format(" state=%d score=%d lives=%d highScore=%d ball=(%.0f, %.0f) touch=%s",
                    GameScreen.state, GameScreen.score, GameScreen.lives, game.highScore,
                    ball[0], ball[1] - 10 * view.getHeight() / 480.0f, game.showTouch);
        }
        return status;
    }
}
