package com.jaltatix.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatix.AppHost;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.service.NormalUVCCameraService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * External cameras. With no UVC camera and no glasses attached, a dispatcher's monitor of
 * a drone build (AEE, version 367) shows the drone's H.264 stream, which its ground app serves on
 * loopback port 8055.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalCameraTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void droneVideoReachesTheDispatcher() throws Exception {
        MediaHost.install();
        AppHost.startPtt("bob", "bob-pass");
        AppHost.loginFromStart();
        Member alice = Member.login("alice");
        assertTrue(PocService.Self.getUVCCameraManager() instanceof NormalUVCCameraService);
        assertFalse(PocService.Self.getUVCCameraManager().isConnected());
        assertNull(PocService.Self.getLLVisionManager().getGlass3Device());

        Config.ChildVersionType = Config.VERSION_UAV_AEE;
        try (ServerSocket groundApp = new ServerSocket(8055, 1, InetAddress.getLoopbackAddress())) {
            groundApp.setSoTimeout(10000);
            alice.send(1002, "type:video;cmd:invite;arg:12;");
            MediaHost.showPreview();
            try (Socket drone = groundApp.accept()) {
                OutputStream out = drone.getOutputStream();
                for (int i = 0; i < 3; i++) {
                    out.write(new byte[]{0, 0, 0, 1, 0x65, 0x4a, 0x4b, 0x4c, 0x4d});
                }
                out.flush();
                // the frame's bytes 65 4a 4b 4c 4d, as the member keeps data
                AppHost.waitFor("drone video at the dispatcher", 5000, () -> alice.data.stream().anyMatch(d -> d.contains("eJKLM")));
            }
            alice.send(1002, "type:video;cmd:end;arg:0;");
            AppHost.waitFor("monitor ended", 5000, () -> !PocService.Self.getVideoRecoderManager().isRecording());
        }
    }
}
