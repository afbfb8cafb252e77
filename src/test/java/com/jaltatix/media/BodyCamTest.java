package com.jaltatix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.jaltatix.AppHost;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.manager.VideoCamera1Manager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

/** Body-cam video recording with a photo taken meanwhile, and an audio recording, to local files. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = MediaHost.DeviceCamera.class)
public class BodyCamTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    private static File[] files(String dir, String suffix) {
        return new File(dir).listFiles((d, name) -> name.endsWith(suffix));
    }

    @Test
    public void recordVideoTakePhotoRecordAudio() throws Exception {
        MediaHost.install();
        AppHost.startPtt("alice", "alice-pass");
        AppHost.loginFromStart();
        PocService service = PocService.Self;

        service.recordVideo();
        MediaHost.showPreview();
        assertTrue(service.isRecordingVideo());
        MediaHost.feedFramesUntil("video written", () -> files(Config.getVideoPath(service), ".mp4")[0].length() > 0);
        File video = files(Config.getVideoPath(service), ".mp4")[0];
        assertTrue(video.getName().startsWith("alice_"));
        service.takePhoto();
        AppHost.waitFor("photo", 5000, () -> files(Config.getPicturePath(service), ".jpg").length == 1);
        service.endRecordVideo();
        AppHost.idle(500);
        assertFalse(service.isRecordingVideo());
        assertTrue(video.length() > 0);

        service.recordAudio();
        AppHost.idle(1000);
        service.recordAudio();
        File[] audios = files(Config.getAudioPath(service), ".wav");
        assertEquals(1, audios.length);
        assertTrue(audios[0].length() > 44 + 4000);
    }

    /** On a B350 with one front camera, switching to it keeps its preview upright: only a second front camera is turned by 90. */
    @Test
    public void switchToOnlyFrontCameraKeepsPreviewRotation() throws Exception {
        ShadowBuild.setModel("B350");
        MediaHost.install();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        AppHost.startPtt("alice", "alice-pass");
        AppHost.loginFromStart();
        PocService service = PocService.Self;

        service.recordVideo();
        MediaHost.showPreview();
        MediaHost.videoWindow().findViewById(R.id.Button_videoSwitchCamera).performClick();
        MediaHost.showPreview();
        assertEquals(1, service.getVideoRecoderManager().getCurrentCameraId());
        Camera camera = VideoCamera1Manager.getInstance(service.getVideoRecoderManager()).getCamera();
        assertEquals(0, Shadows.shadowOf(camera).getDisplayOrientation());
        service.endRecordVideo();
        AppHost.idle(500);
    }
}
