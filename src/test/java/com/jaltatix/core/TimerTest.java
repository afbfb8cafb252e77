package com.jaltatix.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.jaltatix.AppHost;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

import pttstub.PttServer;

/** KeepAliveUtil's alarms (a device that lets the app set exact alarms). */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    @Before
    public void setUp() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** Fires the scheduled alarm with this action, as its time has come. */
    private static void fire(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm due = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) due = a;
        }
        assertTrue("alarm " + action + " is set", due != null);
        alarms.fireAlarm(due);
        AppHost.idle(200);
    }

    /** The server is down at the start; once it is back, the wake-up alarm logs in (nothing else retries). */
    @Test
    public void wakeUpReconnects() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        int port = AppHost.ptt.getPort();
        AppHost.ptt.close();
        com.jaltatix.MainView mv = AppHost.launchMainView();
        String noConnection = AppHost.app().getString(com.jaltatix.R.string.ConnectionTimeOut);
        AppHost.waitFor("failed login", 10000, () -> AppHost.visibleTexts(mv.getContentView()).contains(noConnection));
        AppHost.ptt = PttServer.start(port, new File("stubs/pttstub/ptt-data.txt"));
        AppHost.idle(500);
        assertFalse(PocService.Self.isOnLine());
        for (int i = 0; i < 2 && PocService.Self.GetCurrentState() == 0; i++) fire("com.jaltatix.wakeup");
        AppHost.waitFor("online", 10000, () -> PocService.Self.isOnLine());
    }

    @Test
    public void exitGroupAndExitSingleCallAlarms() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        AndroidUtil.saveSharedPreferences(AppHost.app(), "AutoReturnDefaultGroup", 1);
        Member bob = Member.login("bob", 2002);
        AppHost.loginFromStart(2001);

        AppHost.app().sendBroadcast(new Intent("com.jaltatix.group.next"));
        AppHost.waitFor("alice in Team-B", 10000, () -> PocService.Self.GetActiveGroupId() == 2002);
        fire("com.jaltatix.ExitGroup");
        AppHost.waitFor("back in the first group", 10000, () -> PocService.Self.GetActiveGroupId() == 2001);

        bob.client.inviteTmpGroup(new long[]{1001});
        AppHost.waitFor("bob's call", 10000, () -> PocService.Self.HasTmpGroup());
        fire("com.jaltatix.ExitSingleCall");
        bob.await("onTmpGroupExit 1002");
        assertFalse(PocService.Self.HasTmpGroup());
    }
}
