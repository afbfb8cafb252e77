package com.jaltatix.media;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.TextureView;
import android.view.View;

import com.jaltatix.AppHost;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.manager.VideoCamera1Manager;
import com.jaltatix.manager.VideoRecoderManager;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.util.function.BooleanSupplier;

/**
 * The device parts Robolectric leaves out, for the media tests: a back camera that
 * reports its video sizes, encoders with input buffers as large as a device's (an H.264 encoder
 * whose every frame is a key frame), and the renderer that makes the preview surface available.
 */
final class MediaHost {
    private MediaHost() {
    }

    /** Robolectric's camera, listing its preview sizes as video sizes too, as a device's camera does. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters p = super.getParameters();
            if (p.get("video-size-values") == null) p.set("video-size-values", p.get("preview-size-values"));
            return p;
        }
    }

    /** The back camera (id 0) and the encoders; tests using the camera also name DeviceCamera in @Config. */
    static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("video/avc").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 21, 64, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[]{0, 0, 0, 1, 0x65, 0x11, 0x22, 0x33});
        }));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }

    /** The video window the app shows over the screen, or null. */
    static View videoWindow() {
        for (View v : AppHost.windows()) {
            if (v.findViewById(R.id.Button_videoEnd) != null) return v;
        }
        return null;
    }

    /** The camera delivers preview frames (NV21, blank), about 20 a second, until the condition holds. */
    static void feedFramesUntil(String what, BooleanSupplier condition) {
        Camera camera = VideoCamera1Manager.getInstance(PocService.Self.getVideoRecoderManager()).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        AppHost.waitFor(what, 10000, () -> {
            Shadows.shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            return condition.getAsBoolean();
        });
    }

    /** Once the camera waits for it, the renderer makes the preview's surface available, and the camera opens. */
    static void showPreview() {
        VideoRecoderManager recorder = PocService.Self.getVideoRecoderManager();
        AppHost.waitFor("camera start", 5000, () -> recorder.isHasStartVideoRecord() && videoWindow() != null
                && videoWindow().findViewById(R.id.Surface_preview) != null);
        TextureView preview = videoWindow().findViewById(R.id.Surface_preview);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        AppHost.waitFor("camera open", 5000, recorder::isRecording);
    }
}
