/*
 * Loads every shared asset into Assets when shown, then shows the play button on the loading
 * layout. Tapping it removes that layout and swaps the view to a new GameScreen. Until then it
 * draws only the loading background, and pause and resume turn drawing off and on. The order
 * inside show matters: shaders, then camera, then font and sprite batch, because each later one
 * takes the earlier ones.
 */
package www.pap.com.papgame.game;

import android.view.View;
import android.widget.ImageButton;

import www.pap.com.papgame.R;
import www.pap.com.papgame.framework.core.Engine;
import www.pap.com.papgame.framework.graphics.camera.TextureRegion;
import www.pap.com.papgame.framework.graphics.shader.ShaderProgram;
import www.pap.com.papgame.framework.graphics.shader.TextShaderProgram;
import www.pap.com.papgame.framework.graphics.sprite.ImageRegion;
import www.pap.com.papgame.framework.graphics.sprite.SpriteBatch;
import www.pap.com.papgame.framework.graphics.text.Font;
import www.pap.com.papgame.framework.screen.Screen;
import www.pap.com.papgame.ui.ResourceIds;

public class LoadingScreen extends Screen
{
	ImageButton playButton;
	
	boolean loading;
	boolean active;
	
	SpriteBatch spriteBatch;
	
	public LoadingScreen(final Engine host)
	{
		super(host);
		this.host = host;
		loading = true;
		active = true;
	}

	//General world
	Engine host;

	@Override
	public void show() 
	{
		loading = true;
		
		//Get sound player
		Assets.soundPlayer = host.getSoundManager();
		
		//Load sounds
		Assets.kickSound = host.loadSound("kick.wav");
		Assets.bounceSound = host.loadSound("bounce.wav");

		//Load other assets
		//LOADING BACKGROUND
		Assets.loadingBgTexture = host.loadTexture("loadingBG.png");
		// The region covers the whole 854×480 texture and matches the full-screen quad drawn in
		// render.
		Assets.loadingBgRegion = new ImageRegion(Assets.loadingBgTexture, 0, 0, 854.0f, 480.0f);
		
		Assets.playBgTexture = host.loadTexture("playBG.png");
		Assets.playBgRegion = new ImageRegion(Assets.playBgTexture, 0, 0, 854.0f, 480.0f);
		
		//GAMEPLAY SPRITES AND OTHRE ASSETS
		Assets.ballTexture = host.loadTexture("soccerBall.png");
		// Blending is turned on only for the ball and life textures.
		Assets.ballTexture.enableBlend();
		Assets.ballRegion = new ImageRegion(Assets.ballTexture, 0, 0, 80.0f, 80.0f);
		
		Assets.touchTexture = host.loadTexture("touch.png");
		Assets.touchRegion = new ImageRegion(Assets.touchTexture, 0, 0, 100.0f, 100.0f);
		
		Assets.retryTexture = host.loadTexture("tryagain.png");
		Assets.retryRegion = new ImageRegion(Assets.retryTexture, 0, 0, 300.0f, 60.0f);
		
		Assets.lifeTexture = host.loadTexture("life.png");
		Assets.lifeTexture.enableBlend();
		Assets.lifeRegion = new ImageRegion(Assets.lifeTexture, 0, 0, 50.0f, 50.0f);
		
		//Create shader
		Assets.textureShader = new ShaderProgram(host.context, R.raw.texture_vertex_shader, R.raw.texture_fragment_shader);
		Assets.textShader = new TextShaderProgram(host.context, R.raw.text_vertex_shader, R.raw.text_fragment_shader);

		// The camera must exist before the font, the sprite batch below, and any Wall or Ball,
		// since all of them convert through it.
		Assets.camera = new TextureRegion(host, 40.0f);
		
		Assets.font = new Font(host, Assets.camera, 
				Assets.textShader);
		
		Assets.font.load("Unique.ttf", 30, 2, 2);

		//Create SpriteBatches
		spriteBatch = new SpriteBatch(Assets.camera, Assets.textureShader, 1);
		
		// Child 1 of the container is the loading layout. The logo is hidden and the play button
		// shown. These changes run later on the UI thread.
		host.getLayoutHelper().setChildVisible(1, R.id.loading_logo, false);
		host.getLayoutHelper().setChildVisible(1, R.id.playBtn, true);
		
		// Opened here but only read and written by GameScreen. The file need not exist yet.
		Assets.scoreFile = host.getAssetLoader().openFile("score.txt");
		
		playButton = host.activity.findViewById(R.id.playBtn);
		host.getAnimationHelper().playAnimation(playButton, host.getAnimationHelper().loadAnimation(ResourceIds.playPulse));
		playButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Removes the loading layout and hands the view a new GameScreen, whose show then
				// builds the game.
				host.getLayoutHelper().removeChildAt(1);
				
				host.getView().setScreen(new GameScreen(host));
				
			}
			
		});
		
		loading = false;
		
	}

	@Override
	public void update(float delta) 
	{
		
	}

	@Override
	public void handleInput() 
	{
		
	}

	@Override
	public void render(float delta) 
	{
		// Drawing happens only while active. pause clears it and resume sets it again.
		if(active)
		{
			// Same camera refresh and shader binding that GameScreen does each frame.
			Assets.camera.updateView();
			Assets.camera.updateProjection();
			
			Assets.textureShader.useProgram();
			Assets.textureShader.setMatrix(Assets.camera.matrix);
			
			spriteBatch.begin(Assets.loadingBgTexture);
			spriteBatch.addQuad(0, 0, 854.0f, 480.0f, Assets.loadingBgRegion);
			spriteBatch.flush();
		
		}
	}

	@Override
	public void pause() 
	{
		active = false;
	}

	@Override
	public void lateUpdate(float delta) 
	{
		// Draws what render flushed into the batch.
		spriteBatch.render();
	}

	@Override
	public void resume() 
	{
		active = true;
	}

	@Override
	public void dispose() 
	{
		// Drops the references so the host, batch and button can be collected.
		host = null;
		spriteBatch = null;
		playButton = null;
	}

}
