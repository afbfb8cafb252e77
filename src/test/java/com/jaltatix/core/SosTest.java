package com.jaltatix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pttstub.PttServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** SOS, with alice and bob in Team-A (2001). */
@RunWith(RobolectricTestRunner.class)
public class SosTest {
    private Member bob;
    private MainView mainView;

    @Before
    public void setUp() throws Exception {
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        AppHost.startPtt("alice", "alice-pass");
        // the PTT stand-in's data, where carol (offline unless a test logs her in) is a dispatcher
        File data = File.createTempFile("ptt", ".txt");
        Files.write(data.toPath(), Files.readString(Paths.get("stubs/pttstub/ptt-data.txt")).replace("Carol 0 52", "Carol 2 52").getBytes(StandardCharsets.UTF_8));
        AppHost.ptt.close();
        AppHost.ptt = PttServer.start(0, data);
        AndroidUtil.saveSharedPreferences(AppHost.app(), "PttPort", AppHost.ptt.getPort());
        bob = Member.login("bob", 2001);
        mainView = AppHost.loginFromStart(2001);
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

        // the own SOS is a row of the group's conversation; a tap on it cancels it
        mainView.openDetailMessage(new MessageTag(2001, 1));
        ListView list = mainView.getContentView().findViewById(R.id.ListView_detailMessageList);
        AppHost.waitFor("the own SOS row", 5000, () -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        bob.await("onData 1001 Alice 2001 type:canclesos;");
    }

    @Test
    public void heldSosKeysSendThroughANetworkChangeAndF4AloneDoesNot() {
        // each key's long press runs a second after its broadcast; a network change meanwhile keeps it
        AppHost.app().sendBroadcast(new Intent("com.android.SOS_KEY_DOWN"));
        holdKey("android.net.conn.CONNECTIVITY_CHANGE");
        bob.await("onMessage 1001 Alice 2001 SOS");
        holdKey("com.android.action.F4");
        holdKey("com.android.action.F5");
        AppHost.waitFor("the second SOS", 10000, () -> sosCount() == 2);
        holdKey("com.android.action.F4");
        AppHost.idle(1000);
        assertEquals(2, sosCount());
    }

    /** With no own position, the SOS group still takes the online dispatchers. */
    @Test
    public void sosWithoutOwnPositionInvitesTheOnlineDispatchers() throws Exception {
        AppHost.startPlatform();
        AndroidUtil.saveSharedPreferences(AppHost.app(), "AppSOSAlertDistance", 5);
        Member carol = Member.login("carol", 2003);
        AppHost.waitFor("carol online", 5000, () -> PocService.Self.getDispatcherOnlineUserIds().contains(1003L));
        AppHost.app().sendBroadcast(new Intent("android.intent.action.sos"));
        carol.await("onTmpGroup 1001 [1001,1003]");
    }

    private long sosCount() {
        return bob.events.stream().filter(e -> e.startsWith("onMessage 1001 Alice 2001 SOS")).count();
    }

    private static void holdKey(String action) {
        AppHost.app().sendBroadcast(new Intent(action));
        AppHost.idle(1500);
    }
}
