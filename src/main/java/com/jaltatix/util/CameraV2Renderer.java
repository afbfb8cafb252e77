/*
 * Renders the camera preview with OpenGL ES 2.0: a SurfaceTexture streams camera frames into an
 * external OES texture, and each draw latches the newest frame and draws it with one of two
 * FilterEngine shader programs. init supplies the context and view first; onSurfaceCreated, on the
 * GL thread, then creates the texture, the SurfaceTexture and both engines; onDrawFrame picks the
 * engine built from the blackwhite shader resource only when
 * VideoRecoderManager.CurrentColorEffect is "mono" and the view reports camera rendering. Each new
 * camera frame triggers requestRender through the frame listener, and getSurfaceTexture hands a
 * fresh SurfaceTexture to whoever produces the frames.
 */
package com.jaltatix.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.view.MyGLSurfaceView;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraV2Renderer implements GLSurfaceView.Renderer {
    /**
     * Stays -1 until onSurfaceCreated runs; createSurfaceTexture and both engines use whatever
     * value it holds when they are called.
     */
    private int mOESTextureId = -1;
    private SurfaceTexture mSurfaceTexture;
    private MyGLSurfaceView glSurfaceView;

    private FilterEngine mFilterEngineNormal;
    private FilterEngine mFilterEngineBlackWhite;
    /**
     * Texture transform read from the SurfaceTexture each frame and uploaded as uTextureMatrix;
     * when no SurfaceTexture exists the last stored matrix is reused.
     */
    private float[] transformMatrix = new float[16];

    private int aPositionLocation = -1;
    private int aTextureCoordLocation = -1;
    private int uTextureMatrixLocation = -1;
    private int uTextureSamplerLocation = -1;

    private int[] mFBOIds = new int[1];

    private Context mContext;

    public static final String TAG = "Filter_CameraV2Renderer";

    /**
     * Must run before onSurfaceCreated. Both filter engines are built with mOESTextureId, which
     * onSurfaceCreated sets on the GL thread before building them.
     */
    public void init(Context context, MyGLSurfaceView glSurfaceView) {
        Log.i(TAG, "init");
        this.mContext = context;
        this.glSurfaceView = glSurfaceView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // The generated id has no attachments, so the default framebuffer stays bound for drawing.
        GLES20.glGenFramebuffers(1, mFBOIds, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        Log.i(TAG, "onSurfaceCreated: mFBOId: " + mFBOIds[0]);

        // The texture id has to exist before createSurfaceTexture, because the SurfaceTexture
        // streams into that texture name. It is created here, where the GL context is current.
        mOESTextureId = Utils.createOESTextureObject();
        createSurfaceTexture();

        mFilterEngineBlackWhite = new FilterEngine(mOESTextureId, mContext, AndroidUtil.getRawResourceId("base_fragment_shader_blackwhite"));
        mFilterEngineNormal = new FilterEngine(mOESTextureId, mContext, AndroidUtil.getRawResourceId("base_fragment_shader_normal"));
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        Log.i(TAG, "onSurfaceChanged: " + width + ", " + height);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        try {
            Log.i(TAG, "onDrawFrame:isCameraRender:" + glSurfaceView.isCameraRender());
            Long start_time = System.currentTimeMillis();
            Log.i(TAG, "onDrawFrame:mSurfaceTexture:" + mSurfaceTexture);
            if (mSurfaceTexture != null) {
                // updateTexImage must run on the thread that owns the GL context, as onDrawFrame
                // does; it latches the newest frame into the OES texture, and the transform matrix
                // is read after it because it belongs to that frame.
                mSurfaceTexture.updateTexImage();
                mSurfaceTexture.getTransformMatrix(transformMatrix);
            }
            GLES20.glClearColor(1.0f, 0, 0, 0);

            FloatBuffer buffer;
            int shaderProgram;

            // Chosen per frame, so a change to CurrentColorEffect takes effect on the next draw
            // without rebuilding anything.
            if ("mono".equals(VideoRecoderManager.CurrentColorEffect) && glSurfaceView.isCameraRender()) {
                buffer = mFilterEngineBlackWhite.getBuffer();
                shaderProgram = mFilterEngineBlackWhite.getShaderProgram();
                Log.i(TAG, "onDrawFrame:BlackWhite");
            } else {
                buffer = mFilterEngineNormal.getBuffer();
                shaderProgram = mFilterEngineNormal.getShaderProgram();
                Log.i(TAG, "onDrawFrame:Normal");
            }
            // Locations are looked up again every frame because the active program can switch
            // between the two engines from one frame to the next.
            GLES20.glUseProgram(shaderProgram);
            aPositionLocation = GLES20.glGetAttribLocation(shaderProgram, "aPosition");
            aTextureCoordLocation = GLES20.glGetAttribLocation(shaderProgram, "aTextureCoordinate");
            uTextureMatrixLocation = GLES20.glGetUniformLocation(shaderProgram, "uTextureMatrix");
            uTextureSamplerLocation = GLES20.glGetUniformLocation(shaderProgram, "uTextureSampler");
            Log.i(TAG, "onDrawFrame: mShaderProgram");

            // The external texture is bound on unit 0 and the sampler uniform set to 0 to match;
            // an OES texture needs the GL_TEXTURE_EXTERNAL_OES target rather than GL_TEXTURE_2D.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOESTextureId);
            GLES20.glUniform1i(uTextureSamplerLocation, 0);
            GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, transformMatrix, 0);
            // Each vertex is 16 bytes, four floats: two position floats then two texture
            // coordinates, so the same buffer is read from float offset 0 for positions and offset
            // 2 for coordinates, both with a 16-byte stride.
            if (buffer != null) {
                buffer.position(0);
                GLES20.glEnableVertexAttribArray(aPositionLocation);
                GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 16, buffer);
                buffer.position(2);
                GLES20.glEnableVertexAttribArray(aTextureCoordLocation);
                GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 16, buffer);
            }
            // Six vertices, drawn as two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            Log.i(TAG, "onDrawFrame: time: " + (System.currentTimeMillis() - start_time));
        } catch (Exception err) {
            Log.i(TAG, "onDrawFrame:Exception:" + err.getMessage());
        }
    }

    public void createSurfaceTexture() {
        mSurfaceTexture = new SurfaceTexture(mOESTextureId);
        // Each new frame only asks the view to render; the texture update itself waits for
        // onDrawFrame on the GL thread.
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                Log.i(TAG, "surfaceTexture:onFrameAvailable");
                glSurfaceView.requestRender();//自动请求刷新
            }
        });
        Log.i(TAG, "createSurfaceTexture:mSurfaceTexture:" + mSurfaceTexture);
    }

    public SurfaceTexture getSurfaceTexture() {
        // Every call releases the current SurfaceTexture and returns a new one on the same texture
        // id, so an instance returned earlier must not be used after a later call.
        Log.i(TAG, "reCreateSurfaceTexture:mSurfaceTexture:" + mSurfaceTexture);
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        createSurfaceTexture();
        return mSurfaceTexture;
    }
}
