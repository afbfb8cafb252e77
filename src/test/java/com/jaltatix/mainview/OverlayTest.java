package com.jaltatix.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltatix.AppHost;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.view.AudioModeView;
import com.jaltatix.view.EnterSpeakerGroupView;
import com.jaltatix.view.HangUpGroupView;
import com.jaltatix.view.LockScreenView;
import com.jaltatix.view.MicrophoneView;
import com.jaltatix.view.NetworkSpeedView;
import com.jaltatix.view.SOSView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The floating buttons that FloatWindowManager puts over the screen. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** The floating window of that type, or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T overlay(Class<T> type) {
        for (View v : AppHost.windows()) {
            if (type.isInstance(v)) return (T) v;
        }
        return null;
    }

    /** The floating speaker window with the talker's name, or null. */
    static View speakerWindow(String talker) {
        for (View v : AppHost.windows()) {
            View note = v.findViewById(R.id.textNote);
            if (note instanceof TextView && ((TextView) note).getText().toString().contains(talker)) return v;
        }
        return null;
    }

    static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN);
        touch(v, MotionEvent.ACTION_UP);
        AppHost.idle(200);
    }

    @Test
    public void floatingButtons() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        for (String setting : new String[]{Constant.DisplaySOS, Constant.DisplaySoundMode, "ShowNetworkSpeed",
                Constant.HangUpGroup, Constant.DisplayMicrophone, Constant.EnterSpeakerGroup}) {
            AndroidUtil.saveSharedPreferences(AppHost.app(), setting, true);
        }
        AppHost.startPtt("alice", "alice-pass");
        AppHost.loginFromStart();
        PocService alice = PocService.Self;
        Member bob = Member.login("bob", 2001);

        View mic = overlay(MicrophoneView.class).findViewById(R.id.LinearLayout_pttSpeak);
        touch(mic, MotionEvent.ACTION_DOWN);
        bob.await("onTalk 2001 1001 Alice true");
        touch(mic, MotionEvent.ACTION_UP);
        bob.await("onTalk 2001 1001 null false");
        // A touch that the system cancels ends the talk, as a release does.
        bob.events.clear();
        touch(mic, MotionEvent.ACTION_DOWN);
        bob.await("onTalk 2001 1001 Alice true");
        touch(mic, MotionEvent.ACTION_CANCEL);
        bob.await("onTalk 2001 1001 null false");

        tap(overlay(SOSView.class));
        bob.await("onMessage 1001 Alice 2001 SOS");

        tap(overlay(AudioModeView.class).findViewById(R.id.LinearLayout_content));
        assertEquals(1, (int) AndroidUtil.loadSharedPreferences(alice, "SoundMode", 0));

        String speed = ((TextView) overlay(NetworkSpeedView.class).findViewById(R.id.TextView_txNetworkSpeed)).getText().toString();
        assertTrue(speed, speed.endsWith("M/s"));

        // Bob talks in a group Alice only monitors: the button takes her there.
        alice.AddMonitorGroup(2002);
        bob.client.enterGroup(2002);
        bob.await("onEntered 2002");
        AppHost.idle(500);
        bob.client.requestSpeak();
        AppHost.waitFor("the enter-speaker-group button", 5000, () -> overlay(EnterSpeakerGroupView.class) != null);
        assertTrue(speakerWindow("Bob") != null);
        bob.client.releaseSpeak();
        tap(overlay(EnterSpeakerGroupView.class));
        AppHost.waitFor("Alice in Team-B", 5000, () -> alice.GetActiveGroupId() == 2002);
        assertNull(overlay(EnterSpeakerGroupView.class));

        // Hung up, the group's talk opens no speaker window.
        tap(overlay(HangUpGroupView.class));
        bob.client.requestSpeak();
        bob.await("onSpeak true");
        AppHost.waitFor("Bob talking", 5000, () -> alice.getSpeakerIds().contains(1002L));
        AppHost.idle(200);
        assertNull(speakerWindow("Bob"));
        bob.client.releaseSpeak();
    }

    @Test
    public void lockScreenOnBodyCam() throws Exception {
        Config.VersionType = Config.VERSION_Zfy_DSJBODYCAM;
        ShadowSettings.setCanDrawOverlays(true);
        AppHost.startPtt("alice", "alice-pass");
        AppHost.launchMainView();
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle(300);
        View lock = overlay(LockScreenView.class).findViewById(R.id.LinearLayout_lockview);
        long t = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 400, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 100, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 100, 0));
        assertNull("a swipe unlocks", overlay(LockScreenView.class));
    }
}
