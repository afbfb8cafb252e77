package com.jaltatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that video layouts hold where the camera preview or a session's picture is drawn
 * into a SurfaceTexture (VideoRecoderManager and VideoSession take it as a TextureViewInterface).
 */
public class MyTextureView extends TextureView implements TextureViewInterface {

    public MyTextureView(Context context) {
        super(context);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
