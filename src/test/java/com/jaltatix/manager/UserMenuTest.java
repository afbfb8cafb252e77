package com.jaltatix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltatix.AppHost;
import com.jaltatix.BuildConfig;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pttstub.PttClient;

/** Jobs 16, 21 and 22: a dispatcher's actions on a user from the user menu of the group page. */
@RunWith(RobolectricTestRunner.class)
public class UserMenuTest {
    private final List<String> carolEvents = new CopyOnWriteArrayList<>();
    private PttClient carol;
    private MainView mainView;

    @After
    public void tearDown() throws Exception {
        if (carol != null) carol.close();
        AppHost.stopAll();
        Config.VersionType = BuildConfig.VersionType;
        Config.ChildVersionType = BuildConfig.ChildVersionType;
        for (Class<?> c : new Class<?>[]{SetUserCustomNameManager.class, CallPhoneManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void dispatcherForcesOutPullsInMonitorsAndForcesExit() throws Exception {
        startWithCarol();
        menuButton(R.id.Button_usermenu_froceUserOutGroup).performClick();
        awaitCarol("onEntered 0 true");
        menuButton(R.id.Button_usermenu_pullUserToGroup).performClick();
        awaitCarol("onEntered 2001 true");
        menuButton(R.id.Button_usermenu_audioMonitor).performClick();
        awaitCarol("onData 1001 Alice 0 type:video;cmd:invite;arg:23;");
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
        assertTrue(AppHost.visibleTexts(userList()).contains("Carol C"));

        menuButton(R.id.Button_usermenu_setMonitorTime).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_monitorTime)).setText("1");
        ((EditText) dialog.findViewById(R.id.EditText_monitorSecond)).setText("30");
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.idle(300);
        assertTrue(AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, "").contains("1003"));
        assertTrue(AppHost.visibleTexts(userList()), AppHost.visibleTexts(userList()).contains("1.5'"));
    }

    @Test
    public void phoneUserDialsTheTypedNumber() throws Exception {
        Config.ChildVersionType = 69;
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
        carol = new PttClient((PttClient.Events) Proxy.newProxyInstance(PttClient.Events.class.getClassLoader(),
                new Class<?>[]{PttClient.Events.class}, (proxy, method, args) -> {
                    StringBuilder sb = new StringBuilder(method.getName());
                    for (Object a : args == null ? new Object[0] : args) {
                        sb.append(' ').append(a instanceof byte[] ? new String((byte[]) a) : a instanceof long[] ? "" : String.valueOf(a));
                    }
                    carolEvents.add(sb.toString());
                    return null;
                }));
        carol.login("127.0.0.1", AppHost.ptt.getPort(), "carol", "carol-pass");
        awaitCarol("onLoginEnd");
        carol.enterGroup(2001);
        awaitCarol("onEntered 2001 true");
        mainView = AppHost.loginFromStart();
        AppHost.waitFor("Team-A", 5000, () -> PocService.Self.GetActiveGroupId() == 2001);
        click(row(g -> g instanceof Group && ((Group) g).getGroupId() == 2001));
        AppHost.idle(300);
    }

    /** Long-presses carol's row and returns the entry of the user menu. */
    private View menuButton(int id) {
        View row = row(u -> u instanceof User && ((User) u).getId() == 1003);
        ListView list = userList();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        AppHost.idle(300);
        View button = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        return button;
    }

    private ListView userList() {
        return mainView.getGroupViewManager().getView().findViewById(R.id.UserListView);
    }

    private View row(java.util.function.Predicate<Object> tag) {
        ListView list = userList();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (tag.test(list.getChildAt(i).getTag())) return list.getChildAt(i);
        }
        throw new AssertionError("no row in " + AppHost.visibleTexts(list));
    }

    private void click(View row) {
        ListView list = userList();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private void awaitCarol(String prefix) {
        AppHost.waitFor(prefix + " in " + carolEvents, 10000, () -> carolEvents.stream().anyMatch(e -> e.startsWith(prefix)));
        carolEvents.clear();
    }
}
