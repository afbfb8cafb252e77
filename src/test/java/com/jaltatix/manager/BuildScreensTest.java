package com.jaltatix.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login and home screens of the other builds, each picked by MainView from Config.VersionType:
 * offline (no account yet) the build's own login screen, online its own home.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildScreensTest {
    private MainView mainView;

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void logoBuildShowsTheAreaLogoScreenThenTheHome() throws Exception {
        View login = offline(Config.Version_JTSD);
        assertNotNull(login.findViewById(R.id.Spinner_country_logo));
        assertSame(mainView.getMainViewManager().getView(), onlineBySetAccount());
    }

    @Test
    public void simpleBuildShowsOneStatusScreenOfflineAndOnline() throws Exception {
        View login = offline(Config.VERSION_yl_simple);
        assertTrue(texts(login).contains(mainView.getString(R.string.nowIsNotLogged)));
        assertSame(login, onlineBySetAccount());
        assertTrue(texts(login).contains("Bob"));
    }

    @Test
    public void simpleBluetoothBuildShowsTheAccountState() throws Exception {
        View login = offline(Config.VERSION_Simple_Bluetooth);
        assertTrue(texts(login).contains(mainView.getString(R.string.nowIsNotLogged)));
        assertSame(login, onlineBySetAccount());
        assertTrue(texts(login).contains("bob") && texts(login).contains(mainView.getString(R.string.online)));
    }

    @Test
    public void bodyCameraBuildShowsItsGridOfflineAndOnline() throws Exception {
        View login = offline(Config.VERSION_zfy);
        assertNotNull(login.findViewById(R.id.GridView_main));
        assertSame(login, onlineBySetAccount());
        assertTrue(texts(login).contains("Bob"));
    }

    @Test
    public void tidBuildLogsInFromTheFormToItsHome() throws Exception {
        offline(Config.VERSION_tid);
        View home = onlineByForm();
        assertTrue(texts(home), texts(home).contains("Bob"));
    }

    @Test
    public void watchBuildLogsInFromTheFormToTheAccountAndPositionScreen() throws Exception {
        offline(Config.VERSION_watch_position);
        View home = onlineByForm();
        assertTrue(texts(home), texts(home).contains("bob"));
        AppHost.gpsFix(31.25, 121.5, 1);
        AppHost.idle(200);
        assertTrue(texts(home), texts(home).contains("121.5") && texts(home).contains("31.25"));
    }

    @Test
    public void specialScreenBuildLogsInFromTheFormToTheDeviceView() throws Exception {
        offline(Config.VERSION_kirisun_T60);
        View home = onlineByForm();
        assertSame(mainView.getSpecialViewManager().getView(), home);
        // The LCD follows the group entered at login and the talker.
        AppHost.waitFor("the group on the LCD", 5000, () -> texts(home).contains(mainView.getString(R.string.group) + ":Team-A"));
        Member alice = Member.login("alice", 2001);
        alice.client.requestSpeak();
        AppHost.waitFor("the talker on the LCD", 5000, () -> texts(home).contains("Alice"));
    }

    /** Launches MainView of the build with no account saved: it stays on the build's login screen. */
    private View offline(int versionType) throws Exception {
        Config.VersionType = versionType;
        AppHost.startPtt("", "");
        mainView = AppHost.launchMainView();
        return mainView.getContentView();
    }

    /** Another app sets the account (com.jaltatix.set.account), as the builds without a form take it. */
    private View onlineBySetAccount() {
        AppHost.app().sendBroadcast(new Intent("com.jaltatix.set.account").putExtra("account", "bob")
                .putExtra("password", "bob-pass").putExtra("DealerPasswordType", 0));
        return waitOnline();
    }

    private View onlineByForm() {
        View login = mainView.getContentView();
        ((EditText) login.findViewById(R.id.EditText_account)).setText("bob");
        ((EditText) login.findViewById(R.id.EditText_password)).setText("bob-pass");
        ((Button) login.findViewById(R.id.LoginBtn)).performClick();
        return waitOnline();
    }

    private View waitOnline() {
        AppHost.waitFor("login", 15000, () -> PocService.Self.isOnLine());
        AppHost.idle(500);
        return mainView.getContentView();
    }

    private static String texts(View v) {
        return AppHost.visibleTexts(v);
    }
}
