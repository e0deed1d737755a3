/*
 * Turns Android touch events and GestureDetector callbacks into pooled TouchPoint records that a
 * game loop can poll. handleTouchEvent and the scroll and long-press callbacks append to
 * pendingEvents. drainEvents recycles the points it returned last time, moves the pending points
 * into events and returns that list. All producers and drainEvents synchronize on the tracker, so
 * a poll takes every event queued so far as one batch. Per-pointer position and down state are
 * also kept in ten-slot arrays indexed by pointer id, except for down and up, which use slot 0.
 */
package www.pap.com.papgame.framework.input;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import www.pap.com.papgame.util.ObjectFactory;
import www.pap.com.papgame.util.ObjectPool;

/**
 * Tracks touch events and matches up the ACTION_UP, DOWN, and MOVEMENT events.
 * <p>
 * Usage:
 * <p>
 * - Instantiate the TouchTracker class.
 * <p>
 * - Pass the tracker to a GestureDetector instance.
 * <p>
 * - On every onTouch event, call handleTouchEvent().
 * <p>
 * - When polling for touch events, call drainEvents() to give you a list of the touch events since the last poll. This list
 * <b>is not thread-safe</b> - use it in only one thread.
 */

public class TouchTracker implements GestureDetector.OnGestureListener {

   /** Pool of TouchPoint objects. */
    private ObjectPool<TouchPoint> pointPool;

    /** List of touch events that occurred since the last time the game-loop polled them. */
    private List<TouchPoint> events;

    /** List of new touch events during the last OnTouchEvent call. */
    private List<TouchPoint> pendingEvents;

    /** The ID of the currently active pointer. */
    private int activePointer = 0;

    /** Whether a touch is still down. */
    boolean touchActive = false;

    /** Array of all active pointers. */
    private boolean[] pointerDown = new boolean[10];

    /** The x coordinates for each pointer. */
    private int[] pointerX = new int[10];

    /** The y coordinates for each pointer. */
    private int[] pointerY = new int[10];

    /** The id stored for each pointer while it is down, -1 once it is released. */
    private int[] pointerDownIndex = new int[10];

    /**
     * Applied only to coordinates from onScroll and onLongPress; handleTouchEvent stores raw
     * truncated positions.
     */
    private float scaleX;
    private float scaleY;

    /**
     * Creates a TouchTracker instance.
     */
    public TouchTracker(Context ctx, float scaleX, float scaleY) {

        // Pool factory: create delegates to createPoint, so each call yields a fresh TouchPoint.
        ObjectFactory factory = new ObjectFactory() {
            public TouchPoint createPoint() {
                return new TouchPoint();
            }
            @Override
            public Object create() {
                return createPoint();
            }
        };

        this.scaleX = scaleX;
        this.scaleY = scaleY;

        pointPool = new ObjectPool<TouchPoint>(factory, 500);

        events = new ArrayList<TouchPoint>();
        pendingEvents = new ArrayList<TouchPoint>();
    }

    /** Return a list of touch events since this method was called last time. */
    public List<TouchPoint> drainEvents() {
        // Points handed out by the previous call are reset and recycled here. A caller must be
        // finished with that list and its points before polling again, because the same list
        // object is returned every time.
        synchronized (this) {
            TouchPoint point;
            int len = events.size();
            for (int i = 0; i < len; i++) {
                point = events.get(i);
                point.reset();
                pointPool.recycle(events.get(i));
            }
            events.clear();
            // Pending points move over in arrival order, and pendingEvents is emptied so that
            // later input starts a new batch.
            events.addAll(pendingEvents);
            pendingEvents.clear();
            return events;
        }
    }

    private TouchPoint currentPoint;

    /** Track a new touch event. */
    public boolean handleTouchEvent(MotionEvent event) {
        synchronized (this) {
            // The masked action strips the pointer-index bits, so POINTER_DOWN and POINTER_UP for
            // any finger reach the cases below.
            int action = MotionEventCompat.getActionMasked(event);
            // Reset to 1 on each event; the move, cancel and pointer cases overwrite it with the
            // id they handle.
            activePointer = 1;

            switch (action) {
                // The first finger is read at event index 0 and always stored in slot 0 of the
                // per-pointer arrays.
                case MotionEvent.ACTION_DOWN: {
                    TouchPoint point = pointPool.obtain();
                    point.pointerId = event.getPointerId(0);
                    point.action = MotionEvent.ACTION_DOWN;
                    // Float positions are truncated to int, so 123.7 becomes 123; no scale factor
                    // is applied here.
                    pointerX[0] = (int) MotionEventCompat.getX(event, 0);
                    pointerY[0] = (int) MotionEventCompat.getY(event, 0);
                    point.x = pointerX[0];
                    point.y = pointerY[0];
                    pointerDown[0] = true;
                    pendingEvents.add(point);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    TouchPoint point = pointPool.obtain();
                    point.pointerId = event.getPointerId(0);
                    point.action = MotionEvent.ACTION_UP;
                    pointerX[0] = (int) MotionEventCompat.getX(event, 0);
                    pointerY[0] = (int) MotionEventCompat.getY(event, 0);
                    point.x = pointerX[0];
                    point.y = pointerY[0];
                    // A pointerDownIndex of -1 marks the slot as released.
                    pointerDownIndex[0] = -1;
                    pointerDown[0] = false;
                    pendingEvents.add(point);
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                    // One MOVE event carries every pointer still down, so one TouchPoint is queued
                    // per pointer. Slots are indexed by pointer id, so ids must be 0 to 9 or the
                    // array access throws.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        TouchPoint point = pointPool.obtain();
                        point.pointerId = activePointer = event.getPointerId(i);
                        point.action = MotionEvent.ACTION_MOVE;
                        pointerX[activePointer] = (int) MotionEventCompat.getX(event, i);
                        pointerY[activePointer] = (int) MotionEventCompat.getY(event, i);
                        point.x = pointerX[activePointer];
                        point.y = pointerY[activePointer];
                        pointerDown[activePointer] = true;
                        pendingEvents.add(point);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL: {
                    TouchPoint point = pointPool.obtain();
                    // The action index picks the pointer that this action refers to.
                    int idx = MotionEventCompat.getActionIndex(event);
                    point.pointerId = activePointer = event.getPointerId(idx);
                    point.action = MotionEvent.ACTION_CANCEL;
                    pointerX[activePointer] = (int) MotionEventCompat.getX(event, idx);
                    pointerY[activePointer] = (int) MotionEventCompat.getY(event, idx);
                    point.x = pointerX[activePointer];
                    point.y = pointerY[activePointer];
                    pointerDownIndex[activePointer] = -1;
                    pointerDown[activePointer] = false;
                    pendingEvents.add(point);
                    break;
                }

                // Multitouch.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    TouchPoint point = pointPool.obtain();
                    // The action index finds the finger that went down among the event's pointers.
                    // Its id, not the index, selects the slot, because indices shift when other
                    // fingers lift while an id stays fixed for as long as its finger is down.
                    int idx = MotionEventCompat.getActionIndex(event);

                    point.pointerId = activePointer = event.getPointerId(idx);
                    // Storing the id in its own slot means any value other than -1 marks that
                    // pointer as down.
                    pointerDownIndex[activePointer] = activePointer;
                    point.action = MotionEvent.ACTION_POINTER_DOWN;

                    pointerX[activePointer] = (int) MotionEventCompat.getX(event, idx);
                    pointerY[activePointer] = (int) MotionEventCompat.getY(event, idx);
                    point.x = pointerX[activePointer];
                    point.y = pointerY[activePointer];

                    pointerDown[activePointer] = true;

                    pendingEvents.add(point);
                    break;
                }

                // Multitouch.
                case MotionEvent.ACTION_POINTER_UP: {
                    TouchPoint point = pointPool.obtain();
                    int idx = MotionEventCompat.getActionIndex(event);
                    point.pointerId = activePointer = event.getPointerId(idx);
                    point.action = MotionEvent.ACTION_POINTER_UP;
                    pointerX[activePointer] = (int) MotionEventCompat.getX(event, idx);
                    pointerY[activePointer] = (int) MotionEventCompat.getY(event, idx);
                    point.x = pointerX[activePointer];
                    point.y = pointerY[activePointer];
                    pointerDownIndex[activePointer] = -1;
                    pointerDown[activePointer] = false;
                    pendingEvents.add(point);
                    break;
                }

                default:
                    break;
            }
            // Always reports the event as handled; GestureRecognizer ignores this result and
            // returns the GestureDetector's own.
            return true;
        }
    } // end of method handleTouchEvent.

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector returns this value for a down event, so true keeps the view delivering
        // the rest of the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Flings queue nothing and report unhandled.
        return false;
    }

    @Override
    public synchronized void onLongPress(MotionEvent event) {
        // Only reached when long press is enabled on the detector, which GestureRecognizer turns
        // off. Coordinates are scaled, and action 115 marks a long press.
        currentPoint = pointPool.obtain();
        pointerIndex=MotionEventCompat.getActionIndex(event);
        currentPoint.pointerId =  event.getPointerId(pointerIndex);
        currentPoint.action = 115;
        currentPoint.x = (int) (MotionEventCompat.getX(event,pointerIndex)* scaleX);
        currentPoint.y = (int)( MotionEventCompat.getY(event,pointerIndex)* scaleY);
        pendingEvents.add(currentPoint);
    }

    /**
     * Index of the long-pressed pointer within its event, set by onLongPress.
     */
    int pointerIndex ;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        synchronized (this) {
            // e1 is the event that started the scroll and e2 the current one. The distance
            // scrolled since the previous callback, measured as last position minus current, goes
            // into velocityX and velocityY, all scaled; a finger moving from x 100 to 110 with
            // scale 1 stores -10. pointerId, x and y keep whatever the obtained point holds, and
            // action 114 marks a scroll.
            currentPoint = pointPool.obtain();
            currentPoint.downX = (int)(e1.getX()* scaleX);
            currentPoint.downY = (int)(e1.getY()* scaleY);
            currentPoint.upX =(int) (e2.getX()* scaleX);
            currentPoint.upY =(int) (e2.getY()* scaleY);
            currentPoint.velocityX =(int) (distanceX* scaleX);
            currentPoint.velocityY =(int)(distanceY* scaleY);
            currentPoint.action = 114;
            Log.d("hgh"," " + currentPoint.downX+ " " + currentPoint.downY);
            Log.d("hgh"," " + currentPoint.upX+ " " + currentPoint.upY);
            Log.d("hgh"," " + currentPoint.velocityX+ " " + currentPoint.velocityY);
            pendingEvents.add(currentPoint);
        }
        return true;
    }


    @Override
    public void onShowPress(MotionEvent e) {

    }



    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps queue nothing of their own, because their down and up events already reach the
        // tracker through handleTouchEvent.
        return true;
    }
}
