/*
 * Wraps Android's GestureDetector so each touch event reaches TouchTracker's own tracking before
 * gesture detection, with long-press detection switched off from construction.
 */
package www.pap.com.papgame.framework.input;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureRecognizer extends GestureDetector {

    private TouchTracker listener;

    public GestureRecognizer(Context context, TouchTracker listener) {
        super(context, listener);
        this.listener = listener;
        this.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        listener.handleTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
