package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.Rows;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account bound to the device's IMEI, the dealer password and the account lock. */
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

    /** The Xinwh2 build locks a stored account on the login screen; its clear icons open it with the account's auth password only. */
    @Test
    public void storedAccountIsLockedUntilTheAuthPassword() throws Exception {
        Config.VersionType = Config.Version_Xinwh2;
        AppHost.startPtt("alice", "wrong");
        AppHost.startPlatform();
        MainView mainView = AppHost.launchMainView();
        View screen = mainView.getLoginManager().getView();
        AppHost.waitFor("login refused", 15000, () -> AppHost.visibleTexts(screen).contains(mainView.getString(R.string.IncorrectPassword)));
        assertSame(screen, mainView.getContentView());
        EditText account = screen.findViewById(R.id.EditText_account);
        assertFalse("the stored account is locked", account.isFocusable());

        enterAuth(screen, "1111");
        assertEquals(AppHost.app().getString(R.string.IncorrectPassword),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView_message)).getText().toString());
        assertFalse(account.isFocusable());

        enterAuth(screen, "8888");
        assertTrue(account.isFocusable());
        EditText password = screen.findViewById(R.id.EditText_password);
        password.setText("alice-pass");
        click(screen, R.id.ImageButton_clearPassword);
        assertEquals("", password.getText().toString());
    }

    /** Clearing the locked account asks for the platform's auth password of the stored account. */
    private static void enterAuth(View screen, String password) {
        click(screen, R.id.ImageButton_clearAccount);
        AppHost.waitFor("auth dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.EditText_auth) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_auth)).setText(password);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.idle(300);
    }

    /** A saved account is picked from the login screen's list; the dealer password typed at login is changed from its icon. */
    @Test
    public void savedAccountPickedAndDealerPasswordChanged() throws Exception {
        Config.VersionType = Config.VERSION_Normal_ShowDealearPassword;
        AppHost.startPtt("", "");
        MainView mainView = AppHost.launchMainView();
        View screen = mainView.getLoginManager().getView();
        ((EditText) screen.findViewById(R.id.EditText_account)).setText("bob");
        ((EditText) screen.findViewById(R.id.EditText_password)).setText("bob-pass");
        ((EditText) screen.findViewById(R.id.EditText_dealearPassword)).setText("6666");
        screen.findViewById(R.id.LoginBtn).performClick();
        AppHost.waitFor("login as bob", 15000, () -> PocService.Self.isOnLine() && "bob".equals(PocService.Self.GetAccount()));
        mainView.getSettingManager().getView().findViewById(R.id.Button_logout).performClick();
        AppHost.idle(300);
        // bob, who logged in, is offered in the account list
        ((EditText) screen.findViewById(R.id.EditText_account)).setText("");
        ((EditText) screen.findViewById(R.id.EditText_password)).setText("");
        click(screen, R.id.ImageButton_selectAccount);
        ListView accounts = (ListView) Rows.popup(R.id.ListView_account);
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        assertEquals("bob", ((EditText) screen.findViewById(R.id.EditText_account)).getText().toString());
        assertEquals(AndroidUtil.loadSharedPreferences(mainView, "Password", ""), ((EditText) screen.findViewById(R.id.EditText_password)).getText().toString());

        click(screen, R.id.ImageButton_dealearPassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_oldPassword)).setText("6666");
        ((EditText) dialog.findViewById(R.id.EditText_newPassword)).setText("7777");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(200);
        assertEquals(mainView.getString(R.string.changePasswordSuccessfully), ShadowToast.getTextOfLatestToast());
        assertEquals(AndroidUtil.getSha1("7777"), CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(mainView)));
    }

    private static void click(View screen, int id) {
        View icon = screen.findViewById(id);
        assertTrue(icon.isShown());
        icon.performClick();
    }
}
