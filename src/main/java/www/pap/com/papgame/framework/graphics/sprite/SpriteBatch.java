/*
 * Collects textured quads for one texture into a float array, converts their pixel positions to
 * clip-space coordinates using values copied from a TextureRegion, and draws them all with one
 * indexed triangle call. Calls go in this order: begin chooses the texture and resets the
 * counters, addQuad or addRotatedQuad adds each sprite, flush copies the array into the mesh, and
 * render draws quadCount quads. The index buffer is built once in the constructor, because each
 * quad's two triangles follow the same pattern and only the vertex data changes between frames.
 */
package www.pap.com.papgame.framework.graphics.sprite;

import android.util.Log;

import www.pap.com.papgame.framework.graphics.camera.TextureRegion;
import www.pap.com.papgame.framework.graphics.mesh.Mesh;
import www.pap.com.papgame.framework.graphics.shader.ShaderProgram;

import static android.opengl.GLES20.GL_TRIANGLES;

public class SpriteBatch {

    public final float textureWidth;
    public final float textureHeight;
    /**
     * Four floats per vertex (x, y, u, v) and four vertices per quad, so each quad takes 16
     * floats.
     */
    final float[] vertices;
    /**
     * Scale for x positions, set once from the camera values.
     */
    private float diagonal;
    final Mesh mesh;
    ShaderProgram shader;
    /**
     * Next free slot in vertices; it grows by 16 for each quad added.
     */
    int writeIndex;
    public int quadCount;
    private int textureId;
    private TextureRegion camera;
    private float offsetX;
    private float offsetY;
    private float cellWidth;
    private float cellHeight;

    /**
     * Creates a new instance of the SpriteBatch class.
     *
     * @param camera  The camera whose layout the quads are placed in.
     * @param shader  The shader used to render the sprites.
     * @param maxQuad The maximum number of quads to draw in one render call.
     */
    public SpriteBatch(TextureRegion camera, ShaderProgram shader, int maxQuad) {
        this.camera = camera;
        textureWidth = camera.textureWidth;
        textureHeight = camera.textureHeight;
        offsetX = camera.offsetX;
        offsetY = camera.offsetY;
        cellWidth = camera.cellWidth;
        cellHeight = camera.cellHeight;
        // For example, offsetX 1 and offsetY 1 give 2, so with textureWidth 480 an x of 240 maps
        // to 240*2/480-1 = 0.
        diagonal=offsetX*offsetY*2;

        this.shader = shader;
        // Holds exactly maxQuad quads; another add past that writes beyond the array and throws
        // ArrayIndexOutOfBoundsException, and begin is the only reset.
        vertices = new float[maxQuad * 4 * 4];
        mesh = new Mesh(maxQuad * 4, maxQuad * 6, false, true);
        writeIndex = 0;
        quadCount = 0;

        short indices[] = new short[maxQuad * 6];
        int len = indices.length;
        int i, j;
        // Quad k owns vertices 4k..4k+3, ordered bottom-left, top-left, top-right, bottom-right,
        // and is split into triangles (0,1,2) and (0,2,3) of those; quad 1, for example, gives
        // 4,5,6,4,6,7. Vertex numbers are cast to short, so maxQuad*4 must stay below 32768.
        for (i = 0, j = 0; i < len; i += 6, j += 4) {
            indices[i + 0] = (short) (j + 0);
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 0);
            indices[i + 4] = (short) (j + 2);
            indices[i + 5] = (short) (j + 3);

        }
        mesh.setIndices(indices);
    }

    /**
     * Renders the quads to the screen. Must be called after something is
     * drawn to the batch.
     */
    public void render() {
        shader.bindTexture(textureId);
        mesh.bind(shader, 2, 2);
        // Six indices per quad. Only the first quadCount quads are drawn, even though the mesh may
        // hold older vertices beyond them.
        mesh.draw(GL_TRIANGLES, 0, quadCount * 6);
    }

    /**
     * Initiates the SpriteBatch for drawing.
     */
    public void begin(Texture texture) {
        // Clear the quad buffer.
        textureId = texture.textureId;
        // Only the texture and counters are reset; old vertex values stay in the array but are
        // overwritten or left undrawn.
        quadCount = 0;
        writeIndex = 0;
    }


    public void addRotatedQuad(float xPos, float yPos, float width, float height, float angle, ImageRegion coords) {

        float xPos1, yPos1; // Bottom left.
        float xPos2, yPos2; // Top left.
        float xPos3, yPos3; // Top right.
        float xPos4, yPos4; // Bottom right.

        float cosAngle = (float) Math.cos(angle);
        float sinAngle = (float) Math.sin(angle);

        // Corners are rotated about the sprite's centre by angle in radians. With angle 0, x1 =
        // -w/2 and y1 = +h/2, which after adding the centre gives (xPos, yPos+h), the bottom-left
        // corner since y grows downward here, the same point addQuad uses.
        float x1 = -width / 2 * cosAngle - height / 2 * sinAngle;
        float y1 = -width / 2 * sinAngle + height / 2 * cosAngle;

        float x2 = -width / 2 * cosAngle - -height / 2 * sinAngle;
        float y2 = -width / 2 * sinAngle + -height / 2 * cosAngle;

        float x3 = width / 2 * cosAngle - -height / 2 * sinAngle;
        float y3 = width / 2 * sinAngle + -height / 2 * cosAngle;

        float x4 = width / 2 * cosAngle - height / 2 * sinAngle;
        float y4 = width / 2 * sinAngle + height / 2 * cosAngle;

        // Moves the rotated corners to the sprite position and maps them to clip space.
        xPos1 = (x1 + xPos + width / 2) * diagonal/textureWidth- offsetX;
        // Y uses the same mapping as addQuad: times -2*cellHeight/textureHeight, then plus 1, so y
        // grows downward in pixels but upward in clip space.
        yPos1 = +(-2*(y1 + yPos + height / 2) * cellHeight/textureHeight) + 1;

        xPos2 = (x2 + xPos + width / 2) * diagonal/textureWidth - offsetX;
        yPos2 =(-2* (y2 + yPos + height / 2) * cellHeight/textureHeight) + 1;

        xPos3 = (x3 + xPos + width / 2) * diagonal/textureWidth- offsetX;
        yPos3 = (-2*(y3 + yPos + height / 2)* cellHeight/textureHeight) + 1;

        xPos4 =(x4 + xPos + width / 2) * diagonal/textureWidth- offsetX;
        yPos4=(-2*(y4 + yPos + height / 2)* cellHeight/textureHeight) + 1;

        Log.d("Rendered","x1 :"+xPos1+" y1 :"+yPos1);
        Log.d("Rendered","x2 :"+xPos2+" y2 :"+yPos2);
        Log.d("Rendered","x3 :"+xPos3+" y3 :"+yPos3);
        Log.d("Rendered","x4 :"+xPos4+" y4 :"+yPos4);

        // Vertex order and u/v pairing match addQuad: v2 for the lower corners and v1 for the
        // upper ones.
        vertices[writeIndex++] = xPos1;
        vertices[writeIndex++] = yPos1;
        vertices[writeIndex++] =coords.u1;
        vertices[writeIndex++] = coords.v2;

        vertices[writeIndex++] = xPos2;
        vertices[writeIndex++] = yPos2;
        vertices[writeIndex++] = coords.u1;
        vertices[writeIndex++] = coords.v1;

        vertices[writeIndex++] = xPos3;
        vertices[writeIndex++] = yPos3;
        vertices[writeIndex++] = coords.u2;
        vertices[writeIndex++] = coords.v1;

        vertices[writeIndex++] = xPos4;
        vertices[writeIndex++] = yPos4;
        vertices[writeIndex++] = coords.u2;
        vertices[writeIndex++] = coords.v2;

        quadCount++;
    }

    /**
     * Adds a quad to the batch render list.
     *
     * @param coords The texture coordinates of the quad.
     */
    public void addQuad(float xPos, float yPos, float width, float height, ImageRegion coords) {


        float top = yPos;
        float bottom = yPos + height;
        float left = xPos;
        float right = xPos + width;

        // Worked example with textureHeight 480 and cellHeight 1: a top of 0 gives 1, y 240 gives
        // 0 and y 480 gives -1, so pixel y runs down from the top clip edge. X scales by diagonal
        // and shifts by offsetX instead.
        float leftX = (left * diagonal) / textureWidth - offsetX;
        float topY = (top * -2 * cellHeight) / textureHeight + 1;
        float rightX = (right * diagonal) / textureWidth - offsetX;
        float bottomY = (bottom * -2 * cellHeight) / textureHeight + 1;

        // Bottom left
        vertices[writeIndex++] = leftX;
        vertices[writeIndex++] = bottomY;
        vertices[writeIndex++] = coords.u1;
        vertices[writeIndex++] = coords.v2;

        // Top left
        vertices[writeIndex++] = leftX;
        vertices[writeIndex++] = topY;
        vertices[writeIndex++] = coords.u1;
        vertices[writeIndex++] = coords.v1;

        // Top right
        vertices[writeIndex++] = rightX;
        vertices[writeIndex++] = topY;
        vertices[writeIndex++] = coords.u2;
        vertices[writeIndex++] = coords.v1;

        // Bottom right
        vertices[writeIndex++] = rightX;
        vertices[writeIndex++] = bottomY;
        vertices[writeIndex++] = coords.u2;
        vertices[writeIndex++] = coords.v2;

        quadCount++;
    }

    /**
     * Uploads the batched vertices to the mesh.
     */
    public void flush() {
        // Copies the whole array, including slots beyond writeIndex. It has to run after the last
        // add and before render for new quads to show, since render draws only from the mesh.
        mesh.setVertices(vertices);
    }

}
