/*
 * Compiles a vertex and a fragment shader from raw resource text, links them into one program, and
 * then looks up the fixed attribute and uniform names. Every call issues GL commands, so
 * construction and use must happen on the GL thread with a current context. Call useProgram before
 * setMatrix or bindTexture, because uniforms are set on the program currently in use.
 */
package www.pap.com.papgame.framework.graphics.shader;

import android.content.Context;

import www.pap.com.papgame.util.ResourceReader;

import static android.opengl.GLES20.*;

/**
 * A linked vertex and fragment shader pair read from res/raw, with a matrix, a texture and the
 * position and texture coordinate attributes.
 */
public class ShaderProgram {

    protected final int program;
    public final int positionLocation;
    public final int texCoordLocation;
    private final int matrixLocation;
    private final int textureLocation;

    public ShaderProgram(Context context, int vertexRawId, int fragmentRawId) {
        program = glCreateProgram();
        glAttachShader(program, compile(GL_VERTEX_SHADER, ResourceReader.readRawResource(context, vertexRawId)));
        glAttachShader(program, compile(GL_FRAGMENT_SHADER, ResourceReader.readRawResource(context, fragmentRawId)));
        glLinkProgram(program);

        // A name that is absent from the shaders, or unused by them, gives the location -1.
        positionLocation = glGetAttribLocation(program, "a_Position");
        texCoordLocation = glGetAttribLocation(program, "a_TexCoord");
        matrixLocation = glGetUniformLocation(program, "u_Matrix");
        textureLocation = glGetUniformLocation(program, "u_Texture");
    }

    private static int compile(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        return shader;
    }

    public void useProgram() {
        glUseProgram(program);
    }

    public void setMatrix(float[] matrix) {
        // The matrix is read as one column-major 4x4 from index 0, without transposing, which
        // matches android.opengl.Matrix.
        glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
    }

    /**
     * Binds the texture to unit 0 and points the sampler at it.
     */
    public void bindTexture(int textureId) {
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(textureLocation, 0);
    }
}
