package com.jaltatix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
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

/** A video call with another member through the PTT stand-in: invite, answer and end. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void videoCallInviteAnswerEnd() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        MainView mainView = AppHost.loginFromStart();
        Member bob = Member.login("bob");

        mainView.videoCall(1002);
        AppHost.waitFor("invite at bob", 5000, () -> bob.received("type:video;cmd:invite;arg:13;"));
        VideoSessionManager vsm = PocService.Self.getVideoSessionManager();
        assertEquals(VideoSession.VIDEO_STATUS_SEND, vsm.getVideoSession(1002).getStatus());

        bob.send(1001, "type:video;cmd:reply;arg:1;");
        AppHost.waitFor("session connected", 5000, () -> vsm.getVideoSession(1002).getStatus() == VideoSession.VIDEO_STATUS_CONNECTED);

        MediaHost.videoWindow().findViewById(R.id.Button_videoEnd).performClick();
        AppHost.waitFor("end at bob", 5000, () -> bob.received("type:video;cmd:end;"));
        assertNull(vsm.getVideoSession(1002));

        bob.send(1001, "type:video;cmd:invite;arg:26;");
        AppHost.waitFor("voice call rings", 5000, () -> vsm.getWaitingAcceptVideoSessionCount() == 1);
        MediaHost.videoWindow().findViewById(R.id.Button_videoAccept).performClick();
        AppHost.waitFor("reply at bob", 5000, () -> bob.received("type:video;cmd:reply;arg:1;"));
        AppHost.waitFor("voice at bob", 5000, () -> bob.received("type:videomedia;"));
        bob.send(1001, "type:video;cmd:end;arg:0;");
        AppHost.waitFor("call ended, microphone released", 5000, () -> vsm.getVideoSessionCount() == 0 && !AudioRecordManager.IsRecording);
    }

    /** A call the other side refuses closes the window; a call refused here tells the caller so. */
    @Test
    public void refusedCallsEnd() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        MainView mainView = AppHost.loginFromStart();
        Member bob = Member.login("bob");
        VideoSessionManager vsm = PocService.Self.getVideoSessionManager();

        mainView.videoCall(1002);
        AppHost.waitFor("invite at bob", 5000, () -> bob.received("type:video;cmd:invite;"));
        bob.send(1001, "type:video;cmd:end;arg:0;");
        AppHost.waitFor("window closed", 5000, () -> vsm.getVideoSessionCount() == 0 && MediaHost.videoWindow() == null);

        bob.send(1001, "type:video;cmd:invite;arg:10;");
        AppHost.waitFor("call rings", 5000, () -> vsm.getWaitingAcceptVideoSessionCount() == 1);
        MediaHost.videoWindow().findViewById(R.id.Button_videoEnd).performClick();
        AppHost.waitFor("refusal at bob", 5000, () -> bob.received("type:video;cmd:end;arg:0;"));
        assertEquals(0, vsm.getVideoSessionCount());
    }
}
