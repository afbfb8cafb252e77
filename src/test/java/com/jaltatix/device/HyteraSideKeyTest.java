package com.jaltatix.device;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaltatix.AppHost;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.manager.LedManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/**
 * Hytera radios: on the P50 Pro build (version type 648) the side keys come through its SDK's side
 * key manager to HyteraP50ProManager and the handler shows the talk state on the LED notification;
 * the PNC 370 has no handler and LedManager drives its LED.
 */
@RunWith(RobolectricTestRunner.class)
public class HyteraSideKeyTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** The side key broadcast of the radio: key code and 0 down, 1 up, 4 long press. */
    private static void sideKey(int keycode, int action) {
        Intent intent = new Intent("com.meigsmart.meigkeyaccessibility.onkeyevent");
        intent.putExtra("keycode", keycode);
        intent.putExtra("action", action);
        AppHost.app().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** The light colour of a notification: the P50 Pro's LED one (id 5: 1 red, 2 green, 0 off), the PNC 370's (id 1, ARGB). */
    private static int ledColor(int id) {
        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        return n == null ? -1 : n.ledARGB;
    }

    @Test
    public void sideKeysTalkAndSendSosWhileTheLedFollows() throws Exception {
        Config.VersionType = Config.VERSION_Hytera_P50_Pro;
        ShadowBuild.setModel("HYT-P50 Pro");
        AppHost.startPtt("alice", "alice-pass");
        AppHost.loginFromStart();
        Member bob = Member.login("bob", 2001);

        sideKey(142, 0);
        bob.await("onTalk 2001 1001 Alice true");
        AppHost.waitFor("red while talking", 5000, () -> ledColor(5) == 1);
        sideKey(142, 1);
        bob.await("onTalk 2001 1001 null false");
        AppHost.waitFor("off after", 5000, () -> ledColor(5) == 0);

        bob.client.requestSpeak();
        AppHost.waitFor("green while bob talks", 5000, () -> ledColor(5) == 2);
        bob.client.releaseSpeak();

        sideKey(132, 4);
        bob.await("onMessage 1001 Alice 2001 SOS");
    }

    /** The PNC 370 has no handler: LedManager itself lights its notification LED while another member talks. */
    @Test
    public void pnc370LedFollowsTalkWithoutHandler() throws Exception {
        ShadowBuild.setModel("PNC 370");
        AppHost.startPtt("alice", "alice-pass");
        AppHost.loginFromStart();
        assertNull(PocService.Self.getDeviceHandler());
        Member bob = Member.login("bob", 2001);
        bob.client.requestSpeak();
        AppHost.waitFor("green while bob talks", 5000, () -> ledColor(1) == LedManager.LED_GREEN_ON);
        bob.client.releaseSpeak();
        AppHost.waitFor("off after", 5000, () -> ledColor(1) == LedManager.LED_OFF);
    }
}
