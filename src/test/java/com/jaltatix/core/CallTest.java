package com.jaltatix.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.Rows;
import com.jaltatix.common.Config;
import com.jaltatix.view.MicrophoneView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Private calls, temporary groups and dispatcher calls, with alice, bob and carol in Team-A (2001). */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private Member bob, carol;

    @Before
    public void setUp() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        bob = Member.login("bob", 2001);
        carol = Member.login("carol", 2001);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** Carol is checked, bob's menu calls both; back leaves the temporary group. */
    @Test
    public void privateCallWithCheckedUsers() {
        MainView mv = AppHost.loginFromStart(2001);
        Rows.click(mv, 2001);
        AppHost.waitFor("Team-A's members", 10000, () -> PocService.ShowType == 2);
        Rows.click(mv, 1003);
        Rows.longClick(mv, 1002);
        Rows.popup(R.id.Button_usermenu_inviteTmpGroup).performClick();
        bob.await("onTmpGroup 1001 [1001,");
        carol.await("onTmpGroup 1001 [1001,");
        AppHost.waitFor("in the temporary group", 10000, () -> PocService.Self.HasTmpGroup());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains("Temporary call with Alice"));

        mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        bob.await("onTmpGroup 1001 [1003,1002]");
        AppHost.waitFor("back in Team-A", 10000, () -> !PocService.Self.HasTmpGroup());
    }

    /** The dispatcher build (all call): the all-call icon's menu calls the group; its broadcast PTT button calls everyone and talks. */
    @Test
    public void dispatcherCalls() {
        Config.VersionType = Config.VERSION_normal_function;
        MainView mv = AppHost.loginFromStart(2001);
        assertTrue("the all-call icon is shown", mv.getGroupViewManager().getView().findViewById(R.id.ImageView_allCall).isShown());
        mv.getGroupViewManager().getView().findViewById(R.id.ImageView_allCall).performClick();
        Rows.popup(R.id.RelativeLayout_allCall).performClick();
        bob.await("onTmpGroup 1001 [1001,");
        carol.await("onTmpGroup 1001 [1001,");
        AppHost.waitFor("all call", 10000, () -> PocService.Self.currentIsAllcallGroup());
        bob.client.leaveTmpGroup();
        carol.client.leaveTmpGroup();
        AppHost.waitFor("all call over", 10000, () -> !PocService.Self.HasTmpGroup());

        mv.getGroupViewManager().getView().findViewById(R.id.ImageView_allCall).performClick();
        Rows.popup(R.id.RelativeLayout_BroadcastPTT).performClick();
        Rows.popup(R.id.RelativeLayout_exitMenu).performClick();
        View microphone = null;
        for (View v : AppHost.windows()) if (v instanceof MicrophoneView) microphone = v;
        assertTrue("the dispatcher's microphone is shown", microphone != null);
        View button = microphone.findViewById(R.id.LinearLayout_pttSpeak);
        // a quick tap, released before the broadcast call forms, talks not
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        bob.await("onTmpGroup 1001 [1001,");
        AppHost.waitFor("broadcast call", 10000, () -> PocService.Self.HasTmpGroup());
        AppHost.idle(500);
        assertFalse(PocService.isRecording());
        bob.client.leaveTmpGroup();
        carol.client.leaveTmpGroup();
        AppHost.waitFor("broadcast call over", 10000, () -> !PocService.Self.HasTmpGroup());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bob.await("onTalk 1001 1001 Alice true");
        carol.await("onTalk 1001 1001 Alice true");
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        bob.await("onTalk 1001 1001 null false");
        assertFalse(PocService.isRecording());
    }
}
