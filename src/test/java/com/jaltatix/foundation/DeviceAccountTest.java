package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the account bound to the device's IMEI, the dealer password and the account lock. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAccountTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void aFreshDeviceLogsInWithTheAccountBoundToItsImei() throws Exception {
        AppHost.startPtt(null, null);
        AppHost.startPlatform();
        // the platform binds this device (the IMEI of its first slot) to alice
        TelephonyManager tm = (TelephonyManager) AppHost.app().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei(0, "861234567890124");

        // no account is saved, so nothing logs in before the lookup that the service's start runs
        AppHost.launchMainView();
        AppHost.waitFor("login by IMEI", 15000, () -> PocService.Self.isOnLine() && "alice".equals(PocService.Self.GetAccount()));
        assertEquals("alice", AndroidUtil.loadSharedPreferences(AppHost.app(), "IMEIAccount", ""));
    }

    @Test
    public void accountFromAnotherAppNeedsTheDealerPassword() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        AppHost.startPlatform();
        AppHost.loginFromStart();

        setAccount("1111");
        assertEquals(AppHost.app().getString(R.string.DealearPasswordError), PocService.Self.getLastVoiceText());
        assertEquals("alice", AndroidUtil.loadSharedPreferences(AppHost.app(), "Account", ""));

        setAccount("8888");
        assertEquals("bob", AndroidUtil.loadSharedPreferences(AppHost.app(), "Account", ""));
        AppHost.waitFor("login as bob", 15000, () -> PocService.Self.isOnLine() && "bob".equals(PocService.Self.GetAccount()));
    }

    private static void setAccount(String dealerPassword) {
        AppHost.app().sendBroadcast(new Intent("com.jaltatix.set.account").putExtra("account", "bob").putExtra("password", "bob-pass")
                .putExtra("DealerPassword", dealerPassword).putExtra("DealerPasswordType", 2));
        AppHost.idle(1500);
    }

    @Test
    public void lockedAccountOpensWithTheDealerPasswordOnly() throws Exception {
        AppHost.startPlatform();
        MainView mainView = AppHost.launchMainView();
        LoginViewManager login = mainView.getLoginManager();
        EditText account = mainView.getContentView().findViewById(R.id.EditText_account);
        login.lockAccount();

        enterAuth(login, "1111");
        assertEquals(AppHost.app().getString(R.string.IncorrectPassword),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView_message)).getText().toString());
        assertFalse(account.isFocusable());

        enterAuth(login, "8888");
        assertTrue(account.isFocusable());
    }

    /** Clearing the locked account asks for the platform's dealer password of this device. */
    private static void enterAuth(LoginViewManager login, String password) {
        login.clearAccount();
        AppHost.waitFor("auth dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.EditText_auth) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_auth)).setText(password);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.idle(300);
    }
}
