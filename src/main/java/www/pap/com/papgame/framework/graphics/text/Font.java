/*
 * Renders text in two phases. load measures the printable ASCII characters, draws each white into
 * its own cell of a 16-column bitmap and uploads that bitmap as a texture. Each frame, begin
 * resets the batch, and draw adds one coloured quad per character, already in clip space. end
 * uploads the vertices and render draws the quads written since begin. load must run before draw,
 * because draw depends on the cell size.
 */
package www.pap.com.papgame.framework.graphics.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import www.pap.com.papgame.framework.core.Engine;
import www.pap.com.papgame.framework.graphics.camera.TextureRegion;
import www.pap.com.papgame.framework.graphics.loader.TextureLoader;
import www.pap.com.papgame.framework.graphics.mesh.Mesh;
import www.pap.com.papgame.framework.graphics.shader.TextShaderProgram;

import static android.opengl.GLES20.GL_TRIANGLES;

/**
 * The printable ASCII characters of a font asset drawn into one texture, one cell each, and a
 * batch of coloured quads, one per character. Each vertex is x, y, r, g, b, a, u, v.
 */
public class Font {

    /**
     * Characters 32 to 126, which is 95 in all, each have a cell. Any other character indexes
     * outside charWidths and throws.
     */
    private static final int FIRST_CHAR = 32;
    private static final int CHAR_COUNT = 95;
    /**
     * With 16 columns, the 95 characters need (95 + 15) / 16 = 6 rows.
     */
    private static final int COLUMNS = 16;
    /**
     * At most 100 characters may be drawn between begin and end. That needs 100 quads × 4 vertices
     * × 8 floats = 3,200 floats.
     */
    private static final int MAX_CHARS = 100;

    private Engine engine;
    private TextureRegion camera;
    private TextShaderProgram shader;
    private final Mesh mesh;
    private final float[] vertices = new float[MAX_CHARS * 4 * 8];
    private final float[] charWidths = new float[CHAR_COUNT];
    private int textureId;
    private int cellWidth;
    private int cellHeight;
    private int padX;
    private int padY;
    /**
     * The next float slot to write in vertices. charCount counts quads.
     */
    private int writeIndex;
    private int charCount;

    public Font(Engine engine, TextureRegion camera, TextShaderProgram shader) {
        this.engine = engine;
        this.camera = camera;
        this.shader = shader;
        mesh = new Mesh(MAX_CHARS * 4, MAX_CHARS * 6, true, true);
        short[] indices = new short[MAX_CHARS * 6];
        short[] quad = {0, 1, 2, 0, 2, 3};
        for (int i = 0; i < indices.length; i++) {
            // Quad n uses vertices 4n to 4n+3 as two triangles. Indices 6 to 11 become 4, 5, 6, 4,
            // 6, 7. The highest index, 399, fits in a short.
            indices[i] = (short) (i / 6 * 4 + quad[i % 6]);
        }
        mesh.setIndices(indices);
    }

    /**
     * Draws the characters at the given text size into a texture, each in a cell padded by padX
     * and padY.
     */
    public void load(String assetFile, int size, int padX, int padY) {
        this.padX = padX;
        this.padY = padY;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.createFromAsset(engine.context.getAssets(), assetFile));

        float maxWidth = 0;
        for (int i = 0; i < CHAR_COUNT; i++) {
            charWidths[i] = paint.measureText(String.valueOf((char) (FIRST_CHAR + i)));
            maxWidth = Math.max(maxWidth, charWidths[i]);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The cell fits the widest glyph, rounded up, plus padding on both sides. A widest glyph
        // of 20.3 with padX = 2 gives a cell 25 pixels wide.
        cellWidth = (int) Math.ceil(maxWidth) + 2 * padX;
        // metrics.top is negative, so bottom minus top is the full line height.
        cellHeight = (int) Math.ceil(metrics.bottom - metrics.top) + 2 * padY;

        int rows = (CHAR_COUNT + COLUMNS - 1) / COLUMNS;
        Bitmap bitmap = Bitmap.createBitmap(COLUMNS * cellWidth, rows * cellHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < CHAR_COUNT; i++) {
            // The baseline sits padY − metrics.top below the cell top, so the tallest glyph starts
            // exactly padY into the cell.
            canvas.drawText(String.valueOf((char) (FIRST_CHAR + i)),
                    i % COLUMNS * cellWidth + padX, i / COLUMNS * cellHeight + padY - metrics.top, paint);
        }
        textureId = TextureLoader.load(bitmap);
        bitmap.recycle();
    }

    public void begin() {
        writeIndex = 0;
        charCount = 0;
    }

    /**
     * Adds the text with its top-left at (x, y) in layout pixels.
     */
    public void draw(String text, float x, float y, int color) {
        float[] rgba = {Color.red(color) / 255.0f, Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f};
        float textureWidth = COLUMNS * cellWidth;
        // The integer division runs first: 6 rows times cellHeight gives the same height as the
        // bitmap.
        float textureHeight = (CHAR_COUNT + COLUMNS - 1) / COLUMNS * cellHeight;
        float top = y - padY;
        float bottom = top + cellHeight;

        for (int i = 0; i < text.length(); i++) {
            int index = text.charAt(i) - FIRST_CHAR;
            // The quad starts padX left of x, so the glyph, which sits padX into its cell, begins
            // at x.
            float left = x - padX;
            float right = left + cellWidth;
            float u1 = index % COLUMNS * cellWidth / textureWidth;
            float v1 = index / COLUMNS * cellHeight / textureHeight;
            float u2 = u1 + cellWidth / textureWidth;
            float v2 = v1 + cellHeight / textureHeight;

            // Bottom left, top left, top right, bottom right, as SpriteBatch orders them.
            putVertex(left, bottom, rgba, u1, v2);
            putVertex(left, top, rgba, u1, v1);
            putVertex(right, top, rgba, u2, v1);
            putVertex(right, bottom, rgba, u2, v2);
            charCount++;
            // The pen advances by the glyph's measured width, not by the cell width, so
            // neighbouring quads overlap by their padding.
            x += charWidths[index];
        }
    }

    private void putVertex(float x, float y, float[] rgba, float u, float v) {
        // Layout pixels to clip space as SpriteBatch maps them: x to -1..1, y flipped.
        vertices[writeIndex++] = x * 2 / camera.textureWidth - 1;
        // On the 854 by 480 layout, x = 427 maps to 0 and y = 0 maps to 1.
        vertices[writeIndex++] = 1 - y * 2 / camera.textureHeight;
        for (float channel : rgba) {
            vertices[writeIndex++] = channel;
        }
        vertices[writeIndex++] = u;
        vertices[writeIndex++] = v;
    }

    /**
     * Uploads the text added since begin().
     */
    public void end() {
        // The whole array is uploaded, including stale quads beyond writeIndex. render draws only
        // charCount quads, so those stale quads are never drawn.
        mesh.setVertices(vertices);
    }

    /**
     * Draws the uploaded text; the text shader must be in use with the camera's matrix set.
     */
    public void render() {
        shader.bindTexture(textureId);
        mesh.bind(shader, 2, 2);
        // Each character draws six indices.
        mesh.draw(GL_TRIANGLES, 0, charCount * 6);
    }
}
