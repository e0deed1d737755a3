/*
 * Starts the game by adding the loading layout to the engine's layout helper and returning
 * LoadingScreen as the first screen; it shows no splash.
 */
package www.pap.com.papgame.game;

import www.pap.com.papgame.R;
import www.pap.com.papgame.framework.BaseGameActivity;
import www.pap.com.papgame.framework.screen.Screen;

public class MainGameActivity extends BaseGameActivity
{
	@Override
	public void setupLayout() 
	{
		engine.getLayoutHelper().addLayout(R.layout.loading_screen);
	}
	
	@Override
	public Screen getStartScreen() 
	{
		return new LoadingScreen(engine);
	}
	
	@Override
	public void showSplash() 
	{
	}
}
