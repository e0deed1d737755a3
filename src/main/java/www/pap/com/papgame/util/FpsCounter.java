/*
 * Counts calls to tick and logs the count once at least one second has passed since the window
 * began, then starts a new window. Example: 58 ticks in that second logs "fps: 58".
 */
package www.pap.com.papgame.util;

import android.util.Log;

public class FpsCounter
{
	long windowStart;
	long startTime;
	int frames;
	
	public FpsCounter()
	{
		windowStart = System.nanoTime();
		startTime = System.nanoTime();
		frames = 0;
	}
	
	public void tick()
	{
		frames++;
		
		if(System.nanoTime() - windowStart >= 1000000000)
		{
			Log.d("FPSCounter", "fps: "+frames);
			frames = 0;
			windowStart = System.nanoTime();
		}
	}

}
