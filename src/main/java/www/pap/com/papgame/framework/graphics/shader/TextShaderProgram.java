/*
 * Looks up the a_Color attribute once the parent constructor has linked the program. Mesh reads
 * this location when binding a mesh that has colour.
 */
package www.pap.com.papgame.framework.graphics.shader;

import android.content.Context;

import static android.opengl.GLES20.glGetAttribLocation;

/**
 * The texture shader with a per-vertex colour, for text.
 */
public class TextShaderProgram extends ShaderProgram {

    public final int colorLocation;

    public TextShaderProgram(Context context, int vertexRawId, int fragmentRawId) {
        super(context, vertexRawId, fragmentRawId);
        colorLocation = glGetAttribLocation(program, "a_Color");
    }
}
