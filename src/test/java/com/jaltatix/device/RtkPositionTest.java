package com.jaltatix.device;

import static org.junit.Assert.assertTrue;

import com.jaltatix.AppHost;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The position report on a P9000, whose location comes from the RTK receiver: MyLocationManager chooses
 * RTKLocationManager, the receiver's NMEA on the serial device that "QxSerialPath" names becomes
 * a fix, and the position reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkPositionTest {
    @After
    public void tearDown() throws Exception {
        // The receiver's reader keeps polling until location stops; the app's process would end here.
        if (PocService.Self != null) PocService.Self.getLocationManager().stopLocationUpdates();
        AppHost.stopAll();
    }

    private static String nmea(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) sum ^= c;
        return "$" + body + String.format("*%02X\r\n", sum);
    }

    @Test
    public void positionFromTheRtkReceiver() throws Exception {
        ShadowBuild.setModel("P9000");
        File receiver = File.createTempFile("rtk", ".nmea");
        receiver.deleteOnExit();
        Files.write(receiver.toPath(), (nmea("GPGGA,083015.00,3113.9400,N,12128.5200,E,1,10,0.9,12.5,M,8.0,M,,")
                + nmea("GPRMC,083015.00,A,3113.9400,N,12128.5200,E,0.0,0.0,171226,,,A")).getBytes(StandardCharsets.US_ASCII));
        AndroidUtil.saveSharedPreferences(AppHost.app(), "QxSerialPath", receiver.getPath());
        AppHost.startPtt("alice", "alice-pass");
        AppHost.loginFromStart();
        Member bob = Member.login("bob", 2001);
        AppHost.waitFor("alice's position at the server", 10000, () -> {
            bob.client.queryPositions(new long[]{1001});
            AppHost.idle(200);
            return bob.got("onPositions 1001:31.232");
        });
        assertTrue(bob.events.toString(), bob.events.stream().anyMatch(e -> e.startsWith("onPositions 1001:31.232") && e.contains(":121.475")));
    }
}
