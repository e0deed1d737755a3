/*
 * Static slots for textures, image regions, sounds, shaders, camera, font and score file, shared
 * by every screen and game object. LoadingScreen.show fills each slot; GameScreen, Ball, Wall and
 * CollisionListener only read them. Each slot stays null until then, so camera must be set before
 * any Ball or Wall is built. Nothing here is ever cleared.
 */
package www.pap.com.papgame.game;

import www.pap.com.papgame.framework.audio.Sound;
import www.pap.com.papgame.framework.audio.SoundManager;
import www.pap.com.papgame.framework.graphics.camera.TextureRegion;
import www.pap.com.papgame.framework.graphics.shader.ShaderProgram;
import www.pap.com.papgame.framework.graphics.shader.TextShaderProgram;
import www.pap.com.papgame.framework.graphics.sprite.ImageRegion;
import www.pap.com.papgame.framework.graphics.sprite.Texture;
import www.pap.com.papgame.framework.graphics.text.Font;
import www.pap.com.papgame.framework.io.StorageFile;

public class Assets
{
	public static Texture loadingBgTexture;
	public static ImageRegion loadingBgRegion;
	public static Texture playBgTexture;
	public static ImageRegion playBgRegion;
	public static Texture ballTexture;
	public static ImageRegion ballRegion;
	public static Texture touchTexture;
	public static ImageRegion touchRegion;
	public static Texture retryTexture;
	public static ImageRegion retryRegion;
	public static Texture lifeTexture;
	public static ImageRegion lifeRegion;
	
	public static SoundManager soundPlayer;
	public static Sound kickSound;
	public static Sound bounceSound;
	
	public static ShaderProgram textureShader;
	public static TextShaderProgram textShader;
	
	//Matrices for camera views
	public static TextureRegion camera;
	
	public static StorageFile scoreFile;
	public static Font font;
}
