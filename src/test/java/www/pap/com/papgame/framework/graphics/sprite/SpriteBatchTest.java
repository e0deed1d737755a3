/*
 * Checks that SpriteBatch turns quads in 854 by 480 layout pixels into clip-space corners and
 * texture coordinates, including a quad turned in place.
 */
package www.pap.com.papgame.framework.graphics.sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import www.pap.com.papgame.framework.graphics.camera.TextureRegion;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class SpriteBatchTest {

    @Test
    public void quadsMapLayoutPixelsToClipSpace() {
        // The camera's engine is read only by unproject, which this test never calls, so null is
        // enough here.
        SpriteBatch batch = new SpriteBatch(new TextureRegion(null, 40.0f), null, 2);
        Texture texture = new Texture(RuntimeEnvironment.getApplication(), "life.png");
        ImageRegion leftHalf = new ImageRegion(texture, 0, 0, 25, 50);
        batch.begin(texture);
        // The top-left quarter of the 854 by 480 layout; corners bottom left, top left, top right,
        // bottom right as x, y, u, v.
        batch.addQuad(0, 0, 427, 240, leftHalf);
        // Layout (0, 240) maps to clip (-1, 0) and (427, 0) maps to (0, 1). The region is half the
        // texture's width, so u runs from 0 to 0.5.
        assertArrayEquals(new float[]{-1, 0, 0, 1, -1, 1, 0, 0, 0, 1, 0.5f, 0, 0, 0, 0.5f, 1},
                Arrays.copyOf(batch.vertices, 16), 1e-5f);
        // The bottom-right quarter turned half a turn in place: its bottom-left corner lands on its
        // top right, its top left on its bottom right.
        batch.addRotatedQuad(427, 240, 427, 240, (float) Math.PI, leftHalf);
        // After the half turn, the first corner sits at layout (854, 240), clip (1, 0), and the
        // second at (854, 480), clip (1, -1). The texture coordinates stay the same.
        assertArrayEquals(new float[]{1, 0, 0, 1, 1, -1, 0, 0}, Arrays.copyOfRange(batch.vertices, 16, 24), 1e-5f);
    }
}
