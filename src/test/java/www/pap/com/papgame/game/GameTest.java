/*
 * Drives the game through PlayGame: start, named moves such as play, pause and resume, a set
 * number of frames, and touches. It then checks scoring, lives, game over, the saved high score,
 * drawing counts, lifecycle and touch tracking. Several checks reach private state with
 * Robolectric's ReflectionHelpers and read the shadow SoundPool. Assets and GameScreen keep static
 * fields, so a test can set them directly, and their values carry across activities.
 */
package www.pap.com.papgame.game;

import android.media.SoundPool;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import www.pap.com.papgame.R;
import www.pap.com.papgame.framework.input.TouchPoint;
import www.pap.com.papgame.framework.input.TouchTracker;
import www.pap.com.papgame.framework.math.Vector2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game through MainGameActivity with frames driven as PlayGame drives them, then checks
 * the rules the game rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    PlayGame game = new PlayGame();

    /**
     * One frame is needed after the play move, because GameView only swaps in a queued screen at
     * the start of a frame.
     */
    GameScreen play() throws Exception {
        game.start();
        game.move(new String[]{"play"});
        game.frames(1);
        return (GameScreen) game.screen();
    }

    int soundsPlayed() {
        // Reads the private soundPool field and counts the plays recorded by Robolectric's shadow.
        SoundPool pool = ReflectionHelpers.getField(Assets.soundPlayer, "soundPool");
        return ((List<?>) ReflectionHelpers.getField(shadowOf(pool), "playedSounds")).size();
    }

    @Test
    public void startShowsTheLoadedLoadingScreen() throws Exception {
        // Assets outlive activities.
        Assets.lifeTexture = null;
        Assets.bounceSound = null;
        game.start();
        LoadingScreen loading = (LoadingScreen) game.screen();
        View logo = game.controller.get().findViewById(R.id.loading_logo);
        View playButton = game.controller.get().findViewById(R.id.playBtn);
        assertEquals(View.INVISIBLE, logo.getVisibility());
        assertEquals(View.VISIBLE, playButton.getVisibility());
        assertNotNull(playButton.getAnimation());
        assertEquals(50, Assets.lifeTexture.width);
        assertNotNull(Assets.bounceSound);
        assertEquals(1, loading.spriteBatch.quadCount);
    }

    @Test
    public void playHandsOverToTheGame() throws Exception {
        game.start();
        LoadingScreen loading = (LoadingScreen) game.screen();
        ViewGroup container = (ViewGroup) game.view.getParent();
        game.move(new String[]{"play"});
        // After the play move, the container holds only the game view.
        assertEquals(1, container.getChildCount());
        game.frames(1);
        GameScreen screen = (GameScreen) game.screen();
        assertNull(loading.spriteBatch);
        assertEquals(1, GameScreen.state);
        assertEquals(5, screen.world.getBodyCount());
        assertEquals(0, screen.highScore);
    }

    @Test
    public void fingerUnderTheBallKicksIt() throws Exception {
        GameScreen screen = play();
        int sounds = soundsPlayed();
        float[] ball = game.ballPoint();
        // The touch actions 0 and 1 match MotionEvent's ACTION_DOWN and ACTION_UP.
        game.touch(0, ball[0], ball[1]);
        assertEquals(1, GameScreen.score);
        assertEquals(sounds + 1, soundsPlayed());
        assertTrue(screen.ball.body.getLinearVelocity().y < 0);
        assertTrue(screen.showTouch);
        game.touch(1, ball[0], ball[1]);
        assertFalse(screen.showTouch);
        // A touch away from the ball adds no score.
        game.touch(0, 1, 1);
        assertEquals(1, GameScreen.score);
    }

    @Test
    public void firstLandingAfterAKickCostsALife() throws Exception {
        Ball ball = play().ball;
        int sounds = soundsPlayed();
        game.frames(150);
        assertEquals(2, GameScreen.lives);
        assertTrue(soundsPlayed() > sounds);
        // A further 100 frames cost no further life.
        game.frames(100);
        assertEquals(2, GameScreen.lives);
        // The drawn ball rests on the ground's top edge at y = 470.
        assertEquals(470, ball.getY() + ball.radius, 1);
    }

    @Test
    public void noLivesLeftIsGameOverAndLiftingRestarts() throws Exception {
        GameScreen screen = play();
        GameScreen.lives = 1;
        GameScreen.score = 5;
        game.frames(150);
        assertEquals(3, GameScreen.state);
        assertEquals(0, GameScreen.score);
        assertEquals(5, screen.highScore);
        // After game over, the score returns to 0, but the high score keeps the 5 reached.
        assertEquals(1, screen.retryBatch.quadCount);
        game.touch(1, 10, 10);
        assertEquals(1, GameScreen.state);
        assertEquals(3, GameScreen.lives);
    }

    @Test
    public void highScoreOutlivesTheGameAndTheApp() throws Exception {
        play();
        GameScreen.score = 4;
        game.frames(1);
        assertEquals("4", Assets.scoreFile.read());
        // A second start reads the high score back from the file.
        assertEquals(4, play().highScore);
    }

    @Test
    public void frameDrawsEverySprite() throws Exception {
        GameScreen screen = play();
        GameScreen.lives = 2;
        game.frames(1);
        assertEquals(1, screen.backgroundBatch.quadCount);
        assertEquals(1, screen.ballBatch.quadCount);
        assertEquals(2, screen.lifeBatch.quadCount);
        // "SCORE : 0" and "HIGHSCORE : 0"
        assertEquals(22, (int) ReflectionHelpers.getField(Assets.font, "charCount"));
        float[] ball = game.ballPoint();
        game.touch(0, ball[0], ball[1]);
        assertEquals(1, screen.touchBatch.quadCount);
    }

    @Test
    public void pauseAndResumeReachTheCurrentScreen() throws Exception {
        game.start();
        LoadingScreen loading = (LoadingScreen) game.screen();
        game.move(new String[]{"pause"});
        game.move(new String[]{"resume"});
        // The count is reset so that the single frame after resume must draw the screen again.
        loading.spriteBatch.quadCount = 0;
        game.frames(1);
        assertEquals(1, loading.spriteBatch.quadCount);

        game.move(new String[]{"play"});
        game.frames(1);
        GameScreen screen = (GameScreen) game.screen();
        Assets.scoreFile.write("9");
        game.move(new String[]{"pause"});
        // Pausing reads the high score from the file, giving 9. Resuming then writes the current
        // score of 12 and takes it as the new high score.
        assertEquals(9, screen.highScore);
        GameScreen.score = 12;
        game.move(new String[]{"resume"});
        assertEquals("12", Assets.scoreFile.read());
        assertEquals(12, screen.highScore);
    }

    @Test
    public void gameLoopLogsTheFrameRate() throws Exception {
        game.start();
        ShadowLog.clear();
        // FpsCounter reads the real clock.
        Thread.sleep(1000);
        game.frames(1);
        assertEquals(1, ShadowLog.getLogsForTag("FPSCounter").size());
    }

    MotionEvent touchEvent(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids are the index times 3, so a check can tell an id from an index. The
            // second pointer has index 1 and id 3.
            properties[i].id = i * 3;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void drainHandsOverEveryTouchSinceTheLastPoll() throws Exception {
        game.start();
        TouchTracker tracker = ((LoadingScreen) game.screen()).host.getTouchTracker();
        // This shifts pointer index 1 into the action's index bits, for the second pointer's down
        // and up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        game.view.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, 10, 20));
        game.view.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 60, 80));
        game.view.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_POINTER_DOWN | second, 60, 80, 200, 100));
        game.view.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_POINTER_UP | second, 60, 80, 200, 100));
        game.view.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_UP, 60, 80));
        game.view.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_CANCEL, 5, 6));

        List<TouchPoint> points = tracker.drainEvents();
        int[] actions = new int[points.size()];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = points.get(i).action;
        }
        // The actions are recorded without the pointer index bits, so POINTER_DOWN and POINTER_UP
        // appear as 5 and 6. One extra entry follows the move.
        assertArrayEquals(new int[]{0, 2, 114, 5, 6, 1, 3}, actions);
        TouchPoint scroll = points.get(2);
        // The velocity is down minus up: 10 − 60 = −50 and 20 − 80 = −60.
        assertArrayEquals(new int[]{10, 20, 60, 80, -50, -60},
                new int[]{scroll.downX, scroll.downY, scroll.upX, scroll.upY, scroll.velocityX, scroll.velocityY});
        TouchPoint secondDown = points.get(3);
        assertArrayEquals(new int[]{3, 200, 100}, new int[]{secondDown.pointerId, secondDown.x, secondDown.y});

        // The next poll recycles these points and hands them out again.
        TouchPoint last = points.get(points.size() - 1);
        // Draining again returns nothing and marks the earlier points with action −1. The next
        // event reuses the same object.
        assertTrue(tracker.drainEvents().isEmpty());
        assertEquals(-1, last.action);
        game.view.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, 1, 2));
        assertSame(last, tracker.drainEvents().get(0));
    }

    @Test
    public void kickPushesAwayFromTheSideTouchedWithinReach() throws Exception {
        Ball ball = play().ball;
        float x = ball.getX();
        float y = ball.getY() + 10;
        ball.onTouch(x + 30, y);
        assertTrue(ball.body.getLinearVelocity().x < 0);
        ball.onTouch(x - 30, y);
        assertTrue(ball.body.getLinearVelocity().x > 0);
        ball.onTouch(x + 70, y);
        ball.onTouch(x, y - 20);
        // Only the first two touches, at 30 pixels to either side, score. The other two add
        // nothing.
        assertEquals(2, GameScreen.score);
    }

    @Test
    public void highScoreIsTheScoreFilesLastLineOrZero() throws Exception {
        GameScreen screen = play();
        Assets.scoreFile.write("3\n8\n");
        game.move(new String[]{"pause"});
        // The high score comes from the last line, 8. An empty file gives 0.
        assertEquals(8, screen.highScore);
        Assets.scoreFile.write("");
        game.move(new String[]{"pause"});
        assertEquals(0, screen.highScore);
    }

    @Test
    public void cameraUnprojectsViewPixelsAndFollowsItsPosition() throws Exception {
        game.start();
        Vector2 point = new Vector2(game.view.getWidth(), game.view.getHeight() / 2.0f);
        Assets.camera.setPosition(100, 0);
        Assets.camera.unproject(point);
        // The view's width maps to 854, and the camera adds 100, giving 954. Half the view's
        // height maps to 240.
        assertEquals(954, point.x, 0.01f);
        assertEquals(240, point.y, 0.01f);

        Assets.camera.updateView();
        Assets.camera.updateProjection();
        float[] clip = new float[4];
        Matrix.multiplyMV(clip, 0, Assets.camera.matrix, 0, new float[]{0, 0, 0, 1}, 0);
        // The origin moves by −100 × 2 / 854 in clip space.
        assertEquals(-200 / 854.0f, clip[0], 1e-5f);
    }
}
