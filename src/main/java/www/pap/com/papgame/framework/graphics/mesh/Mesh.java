/*
 * Holds vertex and index data in direct, native-order buffers that GL reads from client memory.
 * Callers set indices once or per batch, replace vertices, then bind against a shader before draw.
 * bind points each attribute at its own float offset within the interleaved vertex. draw reads
 * indices from a chosen offset. Both methods restore the buffer position to 0 afterwards.
 */
package www.pap.com.papgame.framework.graphics.mesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import www.pap.com.papgame.framework.graphics.shader.ShaderProgram;
import www.pap.com.papgame.framework.graphics.shader.TextShaderProgram;

import static android.opengl.GLES20.*;

/**
 * Vertices and indices in native-order buffers. Each vertex is the position, then four colour
 * floats when hasColor, then the texture coordinates when hasTexCoords.
 */
public class Mesh {

    private final boolean hasColor;
    private final boolean hasTexCoords;
    private final FloatBuffer vertices;
    private final ShortBuffer indices;

    public Mesh(int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords) {
        this.hasColor = hasColor;
        this.hasTexCoords = hasTexCoords;
        // The size is counted in floats. With colour and texture coordinates it is 2 + 4 + 2 = 8
        // floats, which is 32 bytes per vertex.
        int vertexSize = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0);
        vertices = ByteBuffer.allocateDirect(maxVertices * vertexSize * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        indices = ByteBuffer.allocateDirect(maxIndices * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    public void setVertices(float[] data) {
        // clear, put and flip set the limit to the data's length. Data longer than the capacity
        // throws BufferOverflowException.
        vertices.clear();
        vertices.put(data);
        vertices.flip();
    }

    public void setIndices(short[] data) {
        indices.clear();
        indices.put(data);
        indices.flip();
    }

    /**
     * Points the shader's attributes at the vertex buffer.
     */
    public void bind(ShaderProgram shader, int positionSize, int texCoordSize) {
        int colorSize = hasColor ? 4 : 0;
        // The stride is in bytes, and it uses the positionSize the caller passes, not the 2
        // assumed by the constructor. Position 2, colour 4 and texture 2 give 32 bytes.
        int stride = (positionSize + colorSize + (hasTexCoords ? texCoordSize : 0)) * 4;

        vertices.position(0);
        glVertexAttribPointer(shader.positionLocation, positionSize, GL_FLOAT, false, stride, vertices);
        glEnableVertexAttribArray(shader.positionLocation);

        if (hasColor) {
            // A mesh with colour must be bound with a TextShaderProgram, or this cast throws
            // ClassCastException.
            int colorLocation = ((TextShaderProgram) shader).colorLocation;
            // The buffer position is where GL starts reading this attribute. Here that is the
            // float just after the position.
            vertices.position(positionSize);
            glVertexAttribPointer(colorLocation, colorSize, GL_FLOAT, false, stride, vertices);
            glEnableVertexAttribArray(colorLocation);
        }

        if (hasTexCoords) {
            vertices.position(positionSize + colorSize);
            glVertexAttribPointer(shader.texCoordLocation, texCoordSize, GL_FLOAT, false, stride, vertices);
            glEnableVertexAttribArray(shader.texCoordLocation);
        }
        vertices.position(0);
    }

    /**
     * Draws count indices from offset.
     */
    public void draw(int mode, int offset, int count) {
        // The offset counts indices, not bytes. Resetting the position afterwards keeps later
        // draws and setIndices starting from 0.
        indices.position(offset);
        glDrawElements(mode, count, GL_UNSIGNED_SHORT, indices);
        indices.position(0);
    }
}
