package www.pap.com.papgame.framework.input;

public class TouchPoint {
    /** The ID of this pointer. i.e: first finger down, second finger down, etc... */
    public int pointerId = -1;
    /** The type of event: the masked MotionEvent action, 114 for a scroll or 115 for a long press. */
    public int action = -1;
    /** the x position. **/
    public int x;
    /** the y position. **/
    public int y;




    /**
     * In TouchTracker, scroll events (action 114) fill the down, up and velocity fields, while
     * other events fill only x and y. A new point holds 0 here until reset() sets -1.
     */
    public int previousX;
    public int velocityX;
    public int rawX;
    public int upX;
    public int downX;

    public int previousY;
    public int velocityY;
    public int rawY;
    public int upY;
    public int downY;

    /** Resets the touch point's fields such that it can be reused without garbage collection. */
    public void reset() {
        pointerId = -1;
        action = -1;
        previousX=-1;
        velocityX=-1;
        rawX=-1;
        upX=-1;
        downX=-1;

        previousY=-1;
        velocityY=-1;
        rawY=-1;
        upY=-1;
        downY=-1;

        x = y = -1;
    }
}
