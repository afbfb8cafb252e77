package com.jaltatix.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.jaltatix.AppHost;
import com.jaltatix.Member;
import com.jaltatix.PocService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** Jobs 29-30 (SOS); alice and bob in Team-A (2001). */
@RunWith(RobolectricTestRunner.class)
public class SosTest {
    private Member bob;

    @Before
    public void setUp() throws Exception {
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        AppHost.startPtt("alice", "alice-pass");
        bob = Member.login("bob", 2001);
        AppHost.loginFromStart(2001);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void sosSendReceiveAndCancel() {
        // The SOS key held: the broadcast without extras sends after 3 s.
        AppHost.app().sendBroadcast(new Intent("android.intent.action.sos"));
        bob.await("onMessage 1001 Alice 2001 SOS");
        assertTrue(PocService.Self.isSOSStatus());

        bob.client.sendMessage(9, 1, 2001, "SOS");
        AppHost.waitFor("bob's SOS alert", 10000, () -> PocService.Self.getSOSUserIds().contains(1002L));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());

        bob.client.sendData(1, 2001, "type:canclesos;".getBytes(StandardCharsets.UTF_8));
        AppHost.waitFor("bob's SOS cancelled", 10000, () -> PocService.Self.getSOSUserIds().isEmpty());
        assertFalse(alert.isShowing());
    }
}
