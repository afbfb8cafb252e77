package com.jaltatix.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.jaltatix.util.CameraV2Renderer;

/**
 * GL view that draws a camera (or decoded video) texture through CameraV2Renderer. It renders on
 * demand: the renderer asks for a frame whenever its SurfaceTexture has a new one.
 */
public class MyGLSurfaceView extends GLSurfaceView implements TextureViewInterface {
    private CameraV2Renderer renderer;
    private Object belongObject;
    private boolean cameraRender = false;

    public MyGLSurfaceView(Context context) {
        this(context, null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        renderer = new CameraV2Renderer();
        renderer.init(context, this);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Each call hands out a new texture (the renderer releases the previous one).
     */
    public SurfaceTexture getSurfaceTexture() {
        return renderer.getSurfaceTexture();
    }

    /**
     * True while the picture comes from the local camera, which lets the renderer apply the
     * camera colour effect.
     */
    public void setCameraRender(boolean cameraRender) {
        this.cameraRender = cameraRender;
    }

    public boolean isCameraRender() {
        return cameraRender;
    }

    /** The recorder or video session that currently draws into this view. */
    public void setBelongObject(Object belongObject) {
        this.belongObject = belongObject;
    }

    public Object getBelongObject() {
        return belongObject;
    }
}
