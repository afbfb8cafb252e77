package com.jaltatix.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jaltatix.AppHost;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.session.VideoSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A dispatcher (alice, a second member) monitors this device's camera, then the device
 * uploads its video to the server, which hands it to the online dispatchers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaHost.DeviceCamera.class)
public class VideoMonitorTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** Whether a session's media packet that is not voice (RTP payload type 11) came. */
    private static boolean videoAt(Member dispatcher) {
        String head = "type:videomedia;";
        return dispatcher.data.stream().anyMatch(d -> d.startsWith(head) && d.length() > head.length() + 1 && (d.charAt(head.length() + 1) & 0x7f) != 11);
    }

    @Test
    public void dispatcherMonitorsThenDeviceUploads() throws Exception {
        MediaHost.install();
        AppHost.startPtt("bob", "bob-pass");
        AppHost.loginFromStart();
        Member alice = Member.login("alice");
        VideoSessionManager vsm = PocService.Self.getVideoSessionManager();

        alice.send(1002, "type:video;cmd:invite;arg:12;");
        AppHost.waitFor("monitor accepted", 5000, () -> alice.received("type:video;cmd:reply;arg:1;"));
        MediaHost.showPreview();
        MediaHost.feedFramesUntil("video at the dispatcher", () -> videoAt(alice));
        alice.send(1002, "type:video;cmd:end;arg:0;");
        AppHost.waitFor("monitor ended", 5000, () -> vsm.getVideoSessionCount() == 0);
        assertFalse(PocService.Self.getVideoRecoderManager().isRecording());

        alice.data.clear();
        PocService.Self.uploadVideo();
        MediaHost.showPreview();
        MediaHost.feedFramesUntil("upload at the dispatcher", () -> videoAt(alice));
        PocService.Self.stopUploadVideo();
        AppHost.waitFor("upload end at the dispatcher", 5000, () -> alice.received("type:video;cmd:end;"));
        assertNull(vsm.getVideoSession(VideoSession.VIDEO_ID_UPLOAD));
        AppHost.waitFor("camera and microphone released", 5000, () -> !PocService.Self.getVideoRecoderManager().isRecording() && !AudioRecordManager.IsRecording);

        // a hands-free call, once answered, sends this device's camera as a video chat does
        alice.data.clear();
        alice.send(1002, "type:video;cmd:invite;arg:16;");
        AppHost.waitFor("hands-free call rings", 5000, () -> vsm.getWaitingAcceptVideoSessionCount() == 1);
        MediaHost.videoWindow().findViewById(R.id.Button_videoAccept).performClick();
        MediaHost.showPreview();
        MediaHost.feedFramesUntil("video of the hands-free call", () -> videoAt(alice));
        alice.send(1002, "type:video;cmd:end;arg:0;");
        AppHost.waitFor("call ended, camera off", 5000, () -> vsm.getVideoSessionCount() == 0 && !PocService.Self.getVideoRecoderManager().isRecording());
    }
}
