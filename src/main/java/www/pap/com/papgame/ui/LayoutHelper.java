/*
 * Changes the activity's FrameLayout container: it inflates layouts into it, toggles a view's
 * visibility inside one child, and removes children. Each change is queued through runOnUiThread,
 * so it runs later on the UI thread, in call order.
 */
package www.pap.com.papgame.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import www.pap.com.papgame.framework.GameView;

public class LayoutHelper 
{
	Activity activity;
	FrameLayout container;
	LayoutInflater inflater;
	GameView screen;

	public LayoutHelper(Activity activity, FrameLayout container, GameView screen)
	{
		this.activity = activity;
		this.container = container;
		inflater = activity.getLayoutInflater();
		this.screen = screen;
	}
	
	public void addLayout(final int layoutId)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// With a null parent, the inflated root's layout attributes are not applied.
				View v = inflater.inflate(layoutId, null);

				container.addView(v);
			}
			
		});
	}
	
	public void setChildVisible(final int index, final int viewId, final boolean visible)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(visible)
				{
					container.getChildAt(index).findViewById(viewId).setVisibility(View.VISIBLE);
				}
				else
				{
					// INVISIBLE hides the view but keeps its space in the layout.
					container.getChildAt(index).findViewById(viewId).setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	public void removeChildAt(final int index)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Children after this index move down by one.
				container.removeViewAt(index);
			}
			
		});
	}

}
