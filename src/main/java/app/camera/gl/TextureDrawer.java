/*
 * Renders an external OES texture into the current framebuffer as a quad that fills the viewport.
 * The constructor compiles and links a two-shader program and caches its attribute and uniform
 * locations. draw clears the target, binds the texture, applies the caller's 4x4 texture matrix,
 * draws a four-vertex triangle strip, and then unbinds. createTexture makes an external texture
 * with the parameters such textures accept.
 */
package app.camera.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws an external (camera) texture over the viewport with the texture's transform matrix. Must be
 * created and used on a thread with a current GL ES 2 context.
 */
public final class TextureDrawer {

    /**
     * The matrix maps the fixed quad coordinates onto the region and orientation the texture's
     * producer reports.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    /**
     * External textures need the OES extension and samplerExternalOES, because sampler2D cannot
     * read them.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * Clip-space corners in the order bottom-left, bottom-right, top-left, top-right, so a
     * four-vertex triangle strip covers the viewport.
     */
    private static final FloatBuffer VERTICES = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    /**
     * Texture coordinates in the same corner order as the vertices, before uTexMatrix transforms
     * them.
     */
    private static final FloatBuffer TEX_COORDS = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int texMatrixLoc;

    public TextureDrawer() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /** Creates the external texture the camera writes into. */
    public int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // External textures allow only nearest or linear minification, with no mipmaps, and
        // clamp-to-edge wrapping.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public void setViewport(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
    }

    public void draw(int textureId, float[] texMatrix) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // Two floats per vertex, giving a stride of 8 bytes.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, VERTICES);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, TEX_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Unbinds the texture and program so that no state from this draw remains for other GL
        // code on the context.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        // A program value of 0 marks the drawer as released, so a second release does nothing.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Uses a direct buffer in native byte order, as GL needs for client-side arrays. The position
     * is reset to 0 so GL reads from the first value.
     */
    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
