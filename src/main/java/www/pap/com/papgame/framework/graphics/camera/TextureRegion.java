/*
 * Acts as the camera. It scales between pixels and physics meters with a fixed ratio and keeps a
 * position in layout pixels. updateView turns that position into a clip-space shift, and
 * updateProjection combines it into the public matrix. Call updateView before updateProjection, or
 * the matrix keeps the previous view. unproject maps view pixels to layout pixels, using the
 * engine's view size.
 */
package www.pap.com.papgame.framework.graphics.camera;

import android.opengl.Matrix;

import www.pap.com.papgame.framework.core.Engine;
import www.pap.com.papgame.framework.math.Vector2;

/**
 * The camera over the game's 854 by 480 layout: converts between pixels and physics meters, gives
 * SpriteBatch the layout it maps to clip space and turns touches into layout pixels.
 */
public class TextureRegion {

    /**
     * SpriteBatch maps x from 0 to textureWidth to -1..1 and y from 0 to textureHeight to 1..-1.
     */
    public final float textureWidth = 854.0f;
    public final float textureHeight = 480.0f;
    public final float offsetX = 1.0f;
    public final float offsetY = 1.0f;
    public final float cellWidth = 1.0f;
    public final float cellHeight = 1.0f;

    /**
     * Projection times view, set by updateProjection.
     */
    public final float[] matrix = new float[16];
    private final float[] view = new float[16];
    private final float[] projection = new float[16];

    private Engine engine;
    /**
     * The ratio used by both conversions. At 40, 80 pixels are 2 meters and 0.5 meters are 20
     * pixels. A zero ratio makes toMeters divide by zero.
     */
    private float pixelsPerMeter;
    private float x;
    private float y;

    public TextureRegion(Engine engine, float pixelsPerMeter) {
        this.engine = engine;
        this.pixelsPerMeter = pixelsPerMeter;
    }

    public float toMeters(float pixels) {
        return pixels / pixelsPerMeter;
    }

    public float toPixels(float meters) {
        return meters * pixelsPerMeter;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Jumps straight to the position, with no easing, exactly as setPosition does.
     */
    public void moveTo(float x, float y) {
        setPosition(x, y);
    }

    public float getX() {
        return x;
    }

    /**
     * Shifts the view by the camera position, turned from layout pixels into clip units.
     */
    public void updateView() {
        Matrix.setIdentityM(view, 0);
        // Layout pixels become clip units, at two clip units per layout width. A camera at x = 100
        // shifts by -200/854. The y shift keeps its sign because layout y grows downward and clip
        // y grows upward.
        Matrix.translateM(view, 0, -x * 2 / textureWidth, y * 2 / textureHeight, 0);
    }

    public void updateProjection() {
        // An ortho box of -1..1 on every axis leaves x and y unchanged, so matrix moves x and y by
        // the view shift alone.
        Matrix.orthoM(projection, 0, -1, 1, -1, 1, -1, 1);
        Matrix.multiplyMM(matrix, 0, projection, 0, view, 0);
    }

    /**
     * Turns a point in view pixels into layout pixels, plus the camera position.
     */
    public void unproject(Vector2 point) {
        // Each axis is scaled by layout size over view size, then offset by the camera. At the
        // right edge of the view with the camera at x = 100, the result is x = 854 + 100 = 954.
        point.x = point.x * textureWidth / engine.getView().getWidth() + x;
        point.y = point.y * textureHeight / engine.getView().getHeight() + y;
    }
}
