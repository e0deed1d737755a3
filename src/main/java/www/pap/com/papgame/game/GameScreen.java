/*
 * Runs the play screen as a five-state machine held in the static state. update steps physics and
 * runs the state's logic, handleInput drains touches, render fills sprite batches and the font,
 * and lateUpdate draws them with the shared shaders. show builds a new physics world with four
 * walls and a ball, loads the high score, then jumps straight to launching. lives, score and
 * hitGround are static so that Ball and CollisionListener can change them directly.
 */
package www.pap.com.papgame.game;

import android.graphics.Color;
import android.view.MotionEvent;

import java.util.List;
import java.util.Random;
import java.util.Scanner;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;
import www.pap.com.papgame.framework.core.Engine;
import www.pap.com.papgame.framework.graphics.sprite.SpriteBatch;
import www.pap.com.papgame.framework.input.TouchPoint;
import www.pap.com.papgame.framework.math.Vector2;
import www.pap.com.papgame.framework.screen.Screen;

class GameScreen extends Screen
{
	/**
	 * Selects the branch in update, handleInput, render and lateUpdate: 0 intro, 1 launching, 2
	 * failed, 3 game over, 4 win. Only 0, 1 and 3 are ever assigned.
	 */
	static int state = 0;
	
	/**
	 * Lowered only by CollisionListener and tested for exactly 0 in updateLaunch.
	 */
	public static int lives = 3;
	public static int score = 0;
	/**
	 * True once the current fall has cost a life; Ball.onTouch clears it on a kick.
	 */
	public static boolean hitGround = false;
	
	static boolean ready = false;
	
	//Box2D Physics
	World world;
	Ball ball;
	Wall floor;
	Wall ceiling;
	Wall leftWall;
	Wall rightWall;
	
	SpriteBatch backgroundBatch;
	SpriteBatch ballBatch;
	SpriteBatch touchBatch;
	SpriteBatch lifeBatch;
	SpriteBatch retryBatch;
	
	boolean showTouch = false;
	/**
	 * Starts off-screen so the touch marker cannot show before the first tap.
	 */
	float touchX = -100.0f;
	float touchY = -100.0f;
	
	int highScore = 0;
	
	//General world
	Engine host;
	
	//Returns the last line of the score file, or null if it is empty
	private String loadHighScore()
	{
		// Keeps only the last line. If that line is not a whole number, the Integer.parseInt calls
		// that use it throw.
		Scanner s = new Scanner(Assets.scoreFile.read());
		
		String scr = null;
		
		while(s.hasNextLine())
		{
			scr = s.nextLine();
		}
		
		return scr;
	}

	public GameScreen(Engine host)
	{
		super(host);
		this.host = host;
	}
	

	private void updateIntro(float delta)
	{

	}

	private void updateLaunch(float delta)
	{
		// Checked every launching frame. Score is zeroed here, before the high-score check below
		// runs.
		if(lives == 0)
		{
			//reset score to zero and go to gameover screen
			score = 0;
			
			String hSc = loadHighScore();
			
			if(hSc != null)
			{
				highScore = Integer.parseInt(hSc);
			}
			else
			{
				highScore = 0;
			}
			
			// Game over: update then runs updateReady, and handleInput reads touches through
			// handleGameOverInput.
			state = 3;
		}
		
		// highScore is not raised here. It is reloaded only at game over, show and pause, so this
		// write repeats on every frame while score stays above it.
		if(highScore < score)
		{
			Assets.scoreFile.write(String.valueOf(score));
		}
		
		ball.reset();
	}

	private void updateFailed(float delta)
	{
		
	}

	private void updateReady(float delta)
	{
		showTouch = false;
	}

	private void updateWin(float delta)
	{

	}

	private void renderIntro()
	{

	}

	private void renderLaunch()
	{
		backgroundBatch.begin(Assets.playBgTexture);
		// Fills the 854×480 area, matching the background region size set in LoadingScreen.
		backgroundBatch.addQuad(0, 0, 854.0f, 480.0f, Assets.playBgRegion);
		backgroundBatch.flush();

		ballBatch.begin(Assets.ballTexture);
		// Centre minus radius 40 gives the top-left corner. The 80×80 ball region is exactly twice
		// that radius.
		ballBatch.addRotatedQuad(
				ball.getX()-ball.radius, 
				ball.getY()-ball.radius, 
				Assets.ballRegion.width, 
				Assets.ballRegion.height, 
				ball.body.getAngle(), 
				Assets.ballRegion);
		ballBatch.flush();
		
		if(showTouch)
		{
			touchBatch.begin(Assets.touchTexture);
			touchBatch.addQuad(touchX, touchY, Assets.touchRegion.width, Assets.touchRegion.height, Assets.touchRegion);
			touchBatch.flush();
		}
		
		lifeBatch.begin(Assets.lifeTexture);
		for(int i = 0; i<lives; i++)
		{
			// With camera x at 0 and three lives, the icons land at x 760, 785 and 810.
			lifeBatch.addQuad(Assets.camera.getX() + 740 + (20 + i*25), 12, 20, 20, Assets.lifeRegion);
		}
		lifeBatch.flush();
		
		Assets.font.begin();
		Assets.font.draw("SCORE : "+score, Assets.camera.getX()+20, 5, Color.WHITE);
		Assets.font.draw("HIGHSCORE : "+highScore, Assets.camera.getX()+360, 5, Color.WHITE);
		Assets.font.end();
	}

	private void renderFailed()
	{
		
	}

	private void renderWin()
	{
				
	}

	private void drawIntroFx(float delta)
	{

	}

	private void drawLaunchFx(float delta)
	{
		// Draws the batches that renderLaunch filled. The touch batch is skipped under the same
		// showTouch test, so an unfilled batch is not drawn.
		backgroundBatch.render();
		ballBatch.render();
		if(showTouch)
		{
			touchBatch.render();
		}
		lifeBatch.render();
		
		// The font needs the text shader, so it is switched after the sprite batches, which used
		// the texture shader set in lateUpdate.
		Assets.textShader.useProgram();
		Assets.textShader.setMatrix(Assets.camera.matrix);
		Assets.font.render();
		
	}

	private void drawFailedFx(float delta)
	{
			
	}

	private void drawWinFx(float delta)
	{
		
	}

	private void handleIntroInput()
	{

	}

	private void handleLaunchInput()
	{
		List<TouchPoint> touchPoints = host.getTouchTracker().drainEvents();

		// One vector is reused for every touch point, and each point overwrites its x and y.
		Vector2 convert = new Vector2(1, 1);
		
		int len = touchPoints.size();
		
		for(int i = 0; i<len; i++)
		{
			TouchPoint tp = touchPoints.get(i);
			
			convert.x = tp.x;
			convert.y = tp.y;

			// Turns screen coordinates into the same pixel space that Ball and the walls use.
			Assets.camera.unproject(convert);

			//touch down
			if(tp.action == MotionEvent.ACTION_DOWN)
			{
				ball.onTouch(convert.x, convert.y);
				// Minus 50 centres the 100×100 touch marker on the finger.
				touchX = convert.x-50;
				touchY = convert.y-50;
				showTouch = true;
			}
			
			//touch up
			if(tp.action == MotionEvent.ACTION_UP)
			{
				showTouch = false;
			}
		}
	}

	private void handleFailedInput()
	{

	}

	private void handleWinInput()
	{
		
	}
	
	private void drawGameOverFx(float delta)
	{
		backgroundBatch.render();
		ballBatch.render();
		if(showTouch)
		{
			touchBatch.render();
		}
		lifeBatch.render();
		retryBatch.render();
		
		Assets.textShader.useProgram();
		Assets.textShader.setMatrix(Assets.camera.matrix);
		Assets.font.render();
	}
	
	private void renderGameOver()
	{
		backgroundBatch.begin(Assets.playBgTexture);
		backgroundBatch.addQuad(0, 0, 854.0f, 480.0f, Assets.playBgRegion);
		backgroundBatch.flush();

		ballBatch.begin(Assets.ballTexture);
		ballBatch.addRotatedQuad(
				ball.getX()-ball.radius, 
				ball.getY()-ball.radius, 
				Assets.ballRegion.width, 
				Assets.ballRegion.height, 
				ball.body.getAngle(), 
				Assets.ballRegion);
		ballBatch.flush();
		
		if(showTouch)
		{
			touchBatch.begin(Assets.touchTexture);
			touchBatch.addQuad(touchX, touchY, Assets.touchRegion.width, Assets.touchRegion.height, Assets.touchRegion);
			touchBatch.flush();
		}
		
		lifeBatch.begin(Assets.lifeTexture);
		for(int i = 0; i<lives; i++)
		{
			lifeBatch.addQuad(Assets.camera.getX() + 740 + (20 + i*25), 12, 20, 20, Assets.lifeRegion);
		}
		lifeBatch.flush();
		
		retryBatch.begin(Assets.retryTexture);
		retryBatch.addQuad(275.0f, 190.0f, Assets.retryRegion.width, Assets.retryRegion.height, Assets.retryRegion);
		retryBatch.flush();
		
		Assets.font.begin();
		Assets.font.draw("SCORE : "+score, Assets.camera.getX()+20, 5, Color.WHITE);
		Assets.font.draw("HIGHSCORE : "+highScore, Assets.camera.getX()+360, 5, Color.WHITE);
		Assets.font.end();
	}
	
	private void handleGameOverInput()
	{
		List<TouchPoint> touchPoints = host.getTouchTracker().drainEvents();

		Vector2 convert = new Vector2(1, 1);
		
		int len = touchPoints.size();
		
		for(int i = 0; i<len; i++)
		{
			TouchPoint tp = touchPoints.get(i);
			
			convert.x = tp.x;
			convert.y = tp.y;

			Assets.camera.unproject(convert);

			//touch up restarts the game
			if(tp.action == MotionEvent.ACTION_UP)
			{
				// Restart changes only these counters. The world and ball carry on from where they
				// were.
				lives = 3;
				score = 0;
				state = 1;
			}
		}

	}

	@Override
	public void show()
	{

		// These statics survive from an earlier GameScreen and must be reset here.
		ready = false;
		
		state = 0;
		lives = 3;
		score = 0;
		hitGround = false;
		
		//Create world here
		world = new World(new Vec2(0.0f, 9.8f));
		world.setContactListener(new CollisionListener());
		
		//Create all the walls
		floor = new Wall(world, 0, -8, 854, 10, false);
		// This wall, at y 480, is the one the ball falls onto, and it is the one tagged as the
		// ground sensor.
		ceiling = new Wall(world, 0, 480, 854, 10, true);
		leftWall = new Wall(world, -6, 0, 10, 480, false);
		rightWall = new Wall(world, 862, 0, 10, 480, false);
		
		
		//Ball
		int x = new Random().nextInt(750) + 50;
		ball = new Ball(world, x, 100, 40);
		
		Assets.camera.setPosition(0, 0); //Set position at zero
		
		/*Load from storage*/
		
		String hSc = loadHighScore();
		
		if(hSc != null)
		{
			highScore = Integer.parseInt(hSc);
		}
		else
		{
			highScore = 0;
		}
		
		/*Load sprite batches*/
		
		//Sprite batches
		backgroundBatch = new SpriteBatch(
				Assets.camera,
				Assets.textureShader, 
				1);
		
		ballBatch = new SpriteBatch(
				Assets.camera,
				Assets.textureShader,
				1);
		
		touchBatch = new SpriteBatch(
				Assets.camera,
				Assets.textureShader,
				1);
		
		lifeBatch = new SpriteBatch(
				Assets.camera,
				Assets.textureShader,
				3);
		
		retryBatch = new SpriteBatch(
				Assets.camera,
				Assets.textureShader,
				1);
		
		// Skips the intro state and starts in launching.
		state = 1;
		
	}
		

	@Override
	public void update(float delta)
	{
		// Advances the world a fixed 1/60 s per call whatever delta is, with 6 velocity and 3
		// position iterations.
		world.step(0.0166666668f, 6, 3);
		
		Assets.camera.moveTo(0, 0);
		
		switch(state)
		{
		case 0: // Intro
			updateIntro(delta);
			break;
		case 1: // Launching
			updateLaunch(delta);
			break;
		case 2: // Ball Failed
			updateFailed(delta);
			break;
		case 3: // Game over
			updateReady(delta);
			break;
		case 4: // Voila!!
			updateWin(delta);
			break;

		}
	}
	
	@Override
	public void handleInput() 
	{
		switch(state)
		{
		case 0: // Intro
			handleIntroInput();
			break;
		case 1: // Launching
			handleLaunchInput();
			break;
		case 2: // Ball Failed
			handleFailedInput();
			break;
		case 3: // Game over
			handleGameOverInput();
			break;
		case 4: // Voila!!
			handleWinInput();
			break;

		}
	}

	@Override
	public void render(float delta)
	{
		// The view and projection are refreshed before any batch is filled, so they use this
		// frame's camera.
		Assets.camera.updateView();
		Assets.camera.updateProjection();

		switch(state)
		{
		case 0: // Intro
			renderIntro();
			break;
		case 1: // Launching
			renderLaunch();
			break;
		case 2: // Ball Failed
			renderFailed();
			break;
		case 3: // Game over
			renderGameOver();
			break;
		case 4: // Voila!!
			renderWin();
			break;

		}
	}

	@Override
	public void pause() 
	{
		// Same reload as in show and at game over; an empty file gives 0.
		String hSc = loadHighScore();
		
		if(hSc != null)
		{
			highScore = Integer.parseInt(hSc);
		}
		else
		{
			highScore = 0;
		}
	}

	@Override
	public void lateUpdate(float delta)
	{
		// The texture shader and camera matrix are bound once here for all the sprite batches in
		// the state's draw method.
		Assets.textureShader.useProgram();
		Assets.textureShader.setMatrix(Assets.camera.matrix);
		
		switch (state)
		{
		case 0: // Intro
			drawIntroFx(delta);
			break;
		case 1: // Launching
			drawLaunchFx(delta);
			break;
		case 2: // Ball Failed
			drawFailedFx(delta);
			break;
		case 3: // Game over
			drawGameOverFx(delta);
			break;
		case 4: // Voila!!
			drawWinFx(delta);
			break;
		}
	}

	@Override
	public void resume() 
	{
		//Call to save score
		if(highScore < score)
		{
			Assets.scoreFile.write(String.valueOf(score));
			highScore = score;
		}
	}

	@Override
	public void dispose()
	{
	}

}
