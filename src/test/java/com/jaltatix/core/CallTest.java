package com.jaltatix.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.view.MicrophoneView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 13 (private call, temporary group) and 14 (dispatcher calls); alice, bob and carol in Team-A (2001). */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final int versionType = Config.VersionType;
    private Member bob, carol;

    @Before
    public void setUp() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        bob = Member.login("bob", 2001);
        carol = Member.login("carol", 2001);
    }

    @After
    public void tearDown() throws Exception {
        Config.VersionType = versionType;
        AppHost.stopAll();
    }

    private static MainView aliceOnline() {
        MainView mv = AppHost.loginFromStart();
        AppHost.waitFor("alice in Team-A", 10000, () -> PocService.Self.GetActiveGroupId() == 2001);
        return mv;
    }

    private static View popup(int id) {
        PopupWindow menu = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(id);
    }

    /** Carol is checked, bob's menu calls both; back leaves the temporary group. */
    @Test
    public void privateCallWithCheckedUsers() {
        MainView mv = aliceOnline();
        Rows.click(mv, 2001);
        AppHost.waitFor("Team-A's members", 10000, () -> PocService.ShowType == 2);
        Rows.click(mv, 1003);
        Rows.longClick(mv, 1002);
        popup(R.id.Button_usermenu_inviteTmpGroup).performClick();
        bob.await("onTmpGroup 1001 [1001,");
        carol.await("onTmpGroup 1001 [1001,");
        AppHost.waitFor("in the temporary group", 10000, () -> PocService.Self.HasTmpGroup());

        mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        bob.await("onTmpGroup 1001 [1003,1002]");
        AppHost.waitFor("back in Team-A", 10000, () -> !PocService.Self.HasTmpGroup());
    }

    /** The dispatcher build (all call): the all-call icon's menu calls the group; its broadcast PTT button calls everyone and talks. */
    @Test
    public void dispatcherCalls() {
        Config.VersionType = Config.VERSION_normal_function;
        MainView mv = aliceOnline();
        mv.getGroupViewManager().getView().findViewById(R.id.ImageView_allCall).performClick();
        popup(R.id.RelativeLayout_allCall).performClick();
        bob.await("onTmpGroup 1001 [1001,");
        carol.await("onTmpGroup 1001 [1001,");
        AppHost.waitFor("all call", 10000, () -> PocService.Self.currentIsAllcallGroup());
        bob.client.leaveTmpGroup();
        carol.client.leaveTmpGroup();
        AppHost.waitFor("all call over", 10000, () -> !PocService.Self.HasTmpGroup());

        mv.getGroupViewManager().getView().findViewById(R.id.ImageView_allCall).performClick();
        popup(R.id.RelativeLayout_BroadcastPTT).performClick();
        popup(R.id.RelativeLayout_exitMenu).performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(AppHost.app().getSystemService(Context.WINDOW_SERVICE));
        View microphone = null;
        for (View v : windows.getViews()) if (v instanceof MicrophoneView) microphone = v;
        assertTrue("the dispatcher's microphone is shown", microphone != null);
        View button = microphone.findViewById(R.id.LinearLayout_pttSpeak);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bob.await("onTalk 1001 1001 Alice true");
        carol.await("onTalk 1001 1001 Alice true");
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        bob.await("onTalk 1001 1001 null false");
        assertFalse(PocService.isRecording());
    }
}
