package www.pap.com.papgame.game;

import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import www.pap.com.papgame.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job of JOBS.md, through MainGameActivity with frames driven as PlayGame drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    PlayGame game = new PlayGame();

    @Before
    public void resetStatics() {
        // GameScreen keeps these across games and activities.
        GameScreen.score = 0;
        GameScreen.hitGround = false;
    }

    GameScreen play() throws Exception {
        game.start();
        game.move(new String[]{"play"});
        game.frames(1);
        return (GameScreen) game.screen();
    }

    int soundsPlayed() {
        SoundPool pool = ReflectionHelpers.getField(Assets.soundPlayer, "soundPool");
        return ((List<?>) ReflectionHelpers.getField(shadowOf(pool), "playedSounds")).size();
    }

    @Test
    public void startShowsTheLoadedLoadingScreen() throws Exception {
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
        game.touch(0, ball[0], ball[1]);
        assertEquals(1, GameScreen.score);
        assertEquals(sounds + 1, soundsPlayed());
        assertTrue(screen.ball.body.getLinearVelocity().y < 0);
        assertTrue(screen.showTouch);
        game.touch(1, ball[0], ball[1]);
        assertFalse(screen.showTouch);
        game.touch(0, 1, 1);
        assertEquals(1, GameScreen.score);
    }

    @Test
    public void firstLandingAfterAKickCostsALife() throws Exception {
        play();
        int sounds = soundsPlayed();
        game.frames(150);
        assertEquals(2, GameScreen.lives);
        assertTrue(soundsPlayed() > sounds);
        game.frames(100);
        assertEquals(2, GameScreen.lives);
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
        GameScreen.score = 0;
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
    public void pauseReadsAndResumeSavesTheHighScore() throws Exception {
        GameScreen screen = play();
        Assets.scoreFile.write("9");
        game.move(new String[]{"pause"});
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
}
