package com.jaltatix.util;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One shader program for drawing the camera texture: the shared vertex shader (raw resource
 * base_vertex_shader) with the fragment shader given, and a full-screen quad as two triangles of
 * interleaved x, y, u, v floats.
 */
public class FilterEngine {
    private static final String TAG = "FilterEngine";
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f, -1f, 1f, 0f, 1f, 1f, -1f, 1f, 0f,
    };
    private final FloatBuffer buffer;
    private final int shaderProgram;

    public FilterEngine(int oesTextureId, Context context, int fragmentShaderRawId) {
        buffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(QUAD).position(0);
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, readRaw(context, AndroidUtil.getRawResourceId("base_vertex_shader")));
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, readRaw(context, fragmentShaderRawId));
        shaderProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(shaderProgram, vertex);
        GLES20.glAttachShader(shaderProgram, fragment);
        GLES20.glLinkProgram(shaderProgram);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(shaderProgram, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e(TAG, "link:" + GLES20.glGetProgramInfoLog(shaderProgram));
        }
    }

    public FloatBuffer getBuffer() {
        return buffer;
    }

    public int getShaderProgram() {
        return shaderProgram;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile:" + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static String readRaw(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "readRaw:" + e.getMessage());
            return "";
        }
    }
}
