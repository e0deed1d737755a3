/*
 * Converts a pixel rectangle of a texture into normalized texture coordinates and keeps its pixel
 * size.
 */
package www.pap.com.papgame.framework.graphics.sprite;

/**
 * A rectangle of a texture, in pixels, with its texture coordinates.
 */
public class ImageRegion {

    public final float width;
    public final float height;
    public final float u1;
    public final float v1;
    public final float u2;
    public final float v2;

    public ImageRegion(Texture texture, float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
        // Coordinates divide by the texture size. On a texture 50 wide, x = 0 and width = 25 give
        // u1 = 0 and u2 = 0.5.
        u1 = x / texture.width;
        v1 = y / texture.height;
        u2 = (x + width) / texture.width;
        v2 = (y + height) / texture.height;
    }
}
