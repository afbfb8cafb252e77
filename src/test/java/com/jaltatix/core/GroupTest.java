package com.jaltatix.core;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.Rows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Groups: 2001 Team-A, 2002 Team-B, the folder 2003 Sites with 2004 and 2005. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    private static void awaitGroup(long groupId) {
        AppHost.waitFor("group " + groupId, 10000, () -> PocService.Self.GetActiveGroupId() == groupId);
    }

    @Test
    public void enterGroupFromList() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        Member bob = Member.login("bob", 2002);
        MainView mv = AppHost.loginFromStart(2001);
        Rows.click(mv, 2002);
        bob.await("onPresence 1001 true 2002");
        awaitGroup(2002);
        AppHost.idle(300);
        assertFalse("entering does not talk", PocService.isRecording());
    }

    /** The key broadcasts step through the groups one can enter: the folder is skipped, the ends wrap round. */
    @Test
    public void nextAndPreviousGroup() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        AppHost.loginFromStart(2001);
        long[] next = {2002, 2004, 2005, 2001};
        for (long id : next) {
            AppHost.app().sendBroadcast(new Intent("com.jaltatix.group.next"));
            awaitGroup(id);
        }
        AppHost.app().sendBroadcast(new Intent("com.jaltatix.group.previous"));
        awaitGroup(2005);
    }

    @Test
    public void monitorAndLeaveGroup() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        Member bob = Member.login("bob", 2002);
        MainView mv = AppHost.loginFromStart(2001);

        Rows.longClick(mv, 2002);
        Rows.popup(R.id.Button_monitorGroup).performClick();
        AppHost.waitFor("monitoring", 10000, () -> PocService.Self.hasMonitorGroup(2002L));
        bob.client.requestSpeak();
        AppHost.waitFor("bob heard", 10000, () -> PocService.Self.getSpeakerIds().contains(1002L));
        bob.client.releaseSpeak();

        Rows.longClick(mv, 2001);
        Rows.popup(R.id.Button_leaveGroup).performClick();
        bob.await("onPresence 1001 true 0");
        AppHost.idle(200);
        assertFalse(PocService.Self.isInGroup());
    }
}
