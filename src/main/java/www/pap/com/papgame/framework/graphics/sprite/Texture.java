package www.pap.com.papgame.framework.graphics.sprite;

import android.content.Context;

import www.pap.com.papgame.framework.graphics.loader.TextureLoader;

import static android.opengl.GLES20.*;

public class Texture {

    Context context;
    String path;

    /**
     * OpenGL id of the texture buffer.
     */
    public int textureId;
    /**
     * Width of the texture
     */
    public int width;
    /**
     * Height of the texture
     */
    public int height;

    /**
     * Creates a new texture object.
     *
     * @param context The app context.
     * @param path    The path to the texture in assets directory.
     */
    public Texture(Context context, String path) {
        this.context = context;
        this.path = path;
        loadTexture();
    }

    /**
     * Loads a texture from the assets directory into OpenGL.
     */
    private void loadTexture() {
        // The loader result is read by position: index 0 is the GL texture id, 1 the width, 2 the
        // height.
        int[] txtDetails = TextureLoader.load(context, path);
        textureId = txtDetails[0];
        width = txtDetails[1];
        height = txtDetails[2];
    }

    /**
     * Enables texturing and blending and disables the depth test.
     */
    public void enableBlend() {
        // Enable texture options
        glEnable(GL_TEXTURE_2D);
        // With depth testing off, layering follows draw order, so whatever is drawn later covers
        // what came before.
        glDisable(GL_DEPTH_TEST);

        // To enable blending
        glEnable(GL_BLEND);
        // Source factor GL_ONE expects colors already multiplied by alpha; straight-alpha textures
        // blend too bright at soft edges.
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
    }

}
