package com.jaltatix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in from the login screen, auto-login by broadcast, log out and exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    private static void loginWith(MainView mv, String account, String password) {
        View screen = mv.getLoginManager().getView();
        assertSame("the login screen is shown", screen, mv.getContentView());
        ((EditText) screen.findViewById(R.id.EditText_account)).setText(account);
        ((EditText) screen.findViewById(R.id.EditText_password)).setText(password);
        screen.findViewById(R.id.LoginBtn).performClick();
    }

    /** Waits until the login is answered with a failure, and returns the login screen's texts. */
    private static String failedLogin(MainView mv, String account, String password) {
        loginWith(mv, account, password);
        AppHost.waitFor("login answer", 10000, () -> PocService.Self.GetCurrentState() == 0);
        AppHost.idle(200);
        assertSame(mv.getLoginManager().getView(), mv.getContentView());
        return AppHost.visibleTexts(mv.getContentView());
    }

    @Test
    public void loginScreen() throws Exception {
        AppHost.startPtt("", "");
        MainView mv = AppHost.launchMainView();

        String texts = failedLogin(mv, "alice", "wrong");
        assertTrue(texts, texts.contains(mv.getString(R.string.IncorrectPassword)));

        texts = failedLogin(mv, "", "alice-pass");
        assertEquals(" ", AndroidUtil.loadSharedPreferences(mv, "Account", ""));
        assertTrue(texts, texts.contains(mv.getString(R.string.AccountNotExist)));

        loginWith(mv, "alice", "alice-pass");
        AppHost.waitFor("online", 10000, () -> PocService.Self.isOnLine());
        AppHost.idle(300);
        assertSame(mv.getMainViewManager().getView(), mv.getContentView());
        assertEquals(1001, PocService.Self.getId());
        // build 27 has no car page: the orders the server offers at login are not held
        AppHost.idle(700);
        assertNull(CarDataBaseManager.getInstance(mv).getOrder(9001));
    }

    @Test
    public void autoLoginByBroadcast() throws Exception {
        AppHost.startPtt("", "");
        Member alice = Member.login("alice", 2001);
        AppHost.app().sendBroadcast(new Intent("com.jaltatix.login").putExtra("account", "bob").putExtra("password", "bob-pass"));
        AppHost.waitFor("headless login", 10000, () -> PocService.Self != null && PocService.Self.isOnLine());
        assertNull(PocService.Self.getMainView());
        alice.await("onPresence 1002 true");
    }

    @Test
    public void logoutAndExit() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        Member bob = Member.login("bob", 2001);
        MainView mv = AppHost.loginFromStart();
        PocService service = PocService.Self;

        mv.getSettingManager().getView().findViewById(R.id.Button_logout).performClick();
        AppHost.idle(300);
        assertFalse(service.isOnLine());
        assertSame(mv.getLoginManager().getView(), mv.getContentView());
        bob.await("onPresence 1001 false");

        // Back twice on the login screen closes the app: the screen and the service end.
        for (int i = 0; i < 2; i++) {
            mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        AppHost.idle(300);
        assertTrue(mv.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
