/*
 * Loads view animations from resource IDs and starts them on a view. The start is passed to
 * runOnUiThread, so it runs on the UI thread.
 */
package www.pap.com.papgame.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper 
{
	Activity activity;
		
	public AnimationHelper(Activity activity)
	{
		this.activity = activity;
	}
	
	public Animation loadAnimation(int animId)
	{
		return AnimationUtils.loadAnimation(activity, animId);
	}
	
	/**
	 * runOnUiThread runs the code at once when already on the UI thread and queues it otherwise.
	 */
	public void playAnimation(final View view, final Animation animation)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				view.startAnimation(animation);
			}
			
		});
	}
}
