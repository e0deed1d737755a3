/*
 * Mutable two-dimensional float vector with public x and y.
 */
package www.pap.com.papgame.framework.math;

public class Vector2 {

    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
