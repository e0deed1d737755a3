/*
 * Creates OpenGL textures from bitmaps. It reads an image from assets, uploads it to a new texture
 * object and frees the bitmap. All calls issue GL commands, so they must run on the thread that
 * holds the GL context, such as the GameView's GL thread. After it returns, the new texture stays
 * bound to GL_TEXTURE_2D.
 */
package www.pap.com.papgame.framework.graphics.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import www.pap.com.papgame.util.AssetLoader;

import static android.opengl.GLES20.*;

public class TextureLoader {

    /**
     * Loads an image from the assets directory into a new OpenGL texture.
     *
     * @return the texture id, the width and the height, in that order.
     */
    public static int[] load(Context context, String path) {
        Bitmap bitmap = AssetLoader.loadBitmap(context, path);
        // Array elements are evaluated left to right, so the upload finishes before width and
        // height are read, and all of this happens before recycle.
        int[] details = {load(bitmap), bitmap.getWidth(), bitmap.getHeight()};
        bitmap.recycle();
        return details;
    }

    /**
     * Uploads the bitmap to a new texture with linear filtering, clamped at the edges, and returns
     * its id.
     */
    public static int load(Bitmap bitmap) {
        int[] textureIds = new int[1];
        glGenTextures(1, textureIds, 0);
        // The texture must be bound first: the parameter calls and the upload all act on the bound
        // texture.
        glBindTexture(GL_TEXTURE_2D, textureIds[0]);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        // Only level 0 is uploaded. This works with the GL_LINEAR minification filter, which needs
        // no mipmaps.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        return textureIds[0];
    }
}
