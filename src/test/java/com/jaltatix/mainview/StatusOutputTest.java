package com.jaltatix.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.R;
import com.jaltatix.Rows;
import com.jaltatix.common.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** What the app tells the device: spoken prompts, the status notification, LED and home-screen broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class StatusOutputTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    private static Intent lastBroadcast(String action) {
        Intent last = null;
        for (Intent i : shadowOf(AppHost.app()).getBroadcastIntents().toArray(new Intent[0])) {
            if (action.equals(i.getAction())) last = i;
        }
        return last;
    }

    @Test
    public void statusFollowsGroupAndTalker() throws Exception {
        Config.ChildVersionType = Config.VERSION_WLT;
        AppHost.startPtt("alice", "alice-pass");
        MainView mv = AppHost.loginFromStart(2001);
        assertEquals("the group on the home screen at login", "Team-A", lastBroadcast("com.jaltatix.home.info").getStringExtra("group"));
        assertEquals("Alice", lastBroadcast("com.jaltatix.user.info").getStringExtra("account"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        String spoken = String.join("|", shadowOf(tts).getSpokenTextList());
        assertTrue(spoken, spoken.contains(AppHost.app().getString(R.string.currentGroup) + ":Team-A"));

        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification status = shadowOf(nm).getNotification(1);
        assertTrue(String.valueOf(status.extras.get(Notification.EXTRA_TITLE)), String.valueOf(status.extras.get(Notification.EXTRA_TITLE)).contains("Team-A"));

        Member bob = Member.login("bob", 2001);
        bob.client.requestSpeak();
        bob.await("onSpeak true");
        AppHost.waitFor("the talker on the home screen", 5000,
                () -> lastBroadcast("com.jaltatix.home.info") != null && "Bob".equals(lastBroadcast("com.jaltatix.home.info").getStringExtra("talker")));
        assertEquals("Team-A", lastBroadcast("com.jaltatix.home.info").getStringExtra("group"));
        assertTrue("the LED shows another member talking", lastBroadcast("android.led.ptt.green") != null);
        status = shadowOf(nm).getNotification(1);
        assertEquals("Bob", String.valueOf(status.extras.get(Notification.EXTRA_TEXT)));

        bob.client.releaseSpeak();
        AppHost.waitFor("the talk ended", 5000, () -> lastBroadcast("com.jaltatix.home.info").getStringExtra("talker") == null);
        assertTrue(lastBroadcast("android.led.ptt.turn_off") != null);

        Rows.click(mv, 2002);
        AppHost.waitFor("the new group on the home screen", 5000, () -> "Team-B".equals(lastBroadcast("com.jaltatix.user.info").getStringExtra("group"))
                && "Team-B".equals(lastBroadcast("com.jaltatix.home.info").getStringExtra("group")));
    }
}
