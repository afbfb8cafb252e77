package com.jaltatix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.Rows;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** A dispatcher's actions, calls and video sessions on a user from the user menu of the group page. */
@RunWith(RobolectricTestRunner.class)
public class UserMenuTest {
    private Member carol;
    private MainView mainView;

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void dispatcherForcesOutPullsInMonitorsAndForcesExit() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        startWithCarol();
        menuButton(R.id.Button_usermenu_froceUserOutGroup).performClick();
        awaitCarol("onEntered 0 true");
        menuButton(R.id.Button_usermenu_pullUserToGroup).performClick();
        awaitCarol("onEntered 2001 true");
        // each video or voice entry invites carol in its session mode; she hangs up before the next
        int[][] entryModes = {{R.id.Button_usermenu_audioMonitor, 23}, {R.id.Button_usermenu_videoMonitor, 12}, {R.id.Button_usermenu_videoCall, 13},
                {R.id.Button_usermenu_videoChat, 10}, {R.id.Button_usermenu_AudioChat, 11}, {R.id.Button_usermenu_AutoChat, 16}, {R.id.Button_usermenu_videoBackhaul, 15}};
        for (int[] entryMode : entryModes) {
            menuButton(entryMode[0]).performClick();
            awaitCarol("onData 1001 Alice 0 type:video;cmd:invite;arg:" + entryMode[1] + ";");
            carol.send(1001, "type:video;cmd:end;arg:0;");
            AppHost.waitFor("session ended, camera off", 5000, () -> PocService.Self.getVideoSessionManager().getVideoSessionCount() == 0
                    && !PocService.Self.getVideoRecoderManager().isRecording());
        }
        menuButton(R.id.Button_usermenu_forceExit).performClick();
        awaitCarol("onLogin 5");
    }

    @Test
    public void renameUserLocallyAndSetMonitorTime() throws Exception {
        Config.VersionType = Config.VERSION_Prip;
        Config.ChildVersionType = Config.VERSION_normal_function;
        startWithCarol();
        menuButton(R.id.Button_usermenu_editName).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_userName)).setText("Carol C");
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.idle(300);
        assertEquals("Carol C", PocService.Self.getUserName(1003));
        assertTrue(AppHost.visibleTexts(Rows.list(mainView)).contains("Carol C"));

        menuButton(R.id.Button_usermenu_setMonitorTime).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_monitorTime)).setText("1");
        ((EditText) dialog.findViewById(R.id.EditText_monitorSecond)).setText("30");
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.idle(300);
        assertTrue(AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, "").contains("1003"));
        assertTrue(AppHost.visibleTexts(Rows.list(mainView)), AppHost.visibleTexts(Rows.list(mainView)).contains("1.5'"));
    }

    /** With monitor times on, the menu of an offline user (dave) acts on the checked user (carol); its monitor-time entry has no one to set. */
    @Test
    public void offlineUsersMenuForcesTheCheckedUserOut() throws Exception {
        Config.ChildVersionType = Config.VERSION_normal_function;
        startWithCarol();
        Rows.click(mainView, 1003);
        Rows.longClick(mainView, 1004);
        AppHost.idle(300);
        Rows.popup(R.id.Button_usermenu_setMonitorTime).performClick();
        Rows.longClick(mainView, 1004);
        AppHost.idle(300);
        Rows.popup(R.id.Button_usermenu_forceExit).performClick();
        awaitCarol("onLogin 5");
    }

    @Test
    public void phoneUserDialsTheTypedNumber() throws Exception {
        Config.ChildVersionType = Config.VERSION_qpatch;
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        startWithCarol();
        menuButton(R.id.Button_usermenu_callPhone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText number = (EditText) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        number.setText("5551234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
        Intent call = shadowOf(mainView).getNextStartedActivity();
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) call = shadowOf(mainView).getNextStartedActivity();
        assertEquals("tel:5551234", call.getDataString());
    }

    /** Alice (a dispatcher) logs in from the start into Team-A, where carol is, and opens Team-A's users. */
    private void startWithCarol() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        carol = Member.login("carol", 2001);
        carol.events.clear();
        mainView = AppHost.loginFromStart(2001);
        Rows.click(mainView, 2001);
        AppHost.idle(300);
    }

    /** Long-presses carol's row and returns the entry of the user menu. */
    private View menuButton(int id) {
        Rows.longClick(mainView, 1003);
        AppHost.idle(300);
        View button = Rows.popup(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        return button;
    }

    private void awaitCarol(String prefix) {
        carol.await(prefix);
        carol.events.clear();
    }
}
