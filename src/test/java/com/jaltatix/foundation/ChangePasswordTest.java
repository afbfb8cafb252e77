package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.AppHost;
import com.jaltatix.ChangePasswordActivity;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dispatchstub.PlatformServer;

/** A new password with the code the platform mails, from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void mailedCodeSetsTheNewPasswordAndAWrongCodeIsRefused() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        PlatformServer platform = AppHost.startPlatform();
        MainView mainView = AppHost.loginFromStart();
        mainView.getSettingManager().getView().findViewById(R.id.Button_logout).performClick();
        AppHost.idle(300);
        ((EditText) mainView.getContentView().findViewById(R.id.EditText_account)).setText("alice");
        mainView.getContentView().findViewById(R.id.TextView_changePassword).performClick();
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().windowFocusChanged(true).get();
        TextView info = activity.findViewById(R.id.TextView_Info);

        activity.findViewById(R.id.TextView_send).performClick();
        AppHost.waitFor("code sent", 10000, () -> activity.getString(R.string.VerificationCodeHasSentToMailbox).equals(info.getText().toString()));
        ((EditText) activity.findViewById(R.id.EditText_newPassword)).setText("alice-new");

        ((EditText) activity.findViewById(R.id.EditText_code)).setText("wrong");
        activity.findViewById(R.id.OkBtn).performClick();
        AppHost.waitFor("refusal", 10000, () -> alertText().equals(activity.getString(R.string.IncorrectVerificationCode)));

        ((EditText) activity.findViewById(R.id.EditText_code)).setText(platform.sentCode("alice"));
        activity.findViewById(R.id.OkBtn).performClick();
        AppHost.waitFor("success", 10000, () -> alertText().equals(activity.getString(R.string.changePasswordSuccessfully)));
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_ok).performClick();
        AppHost.idle(200);
        assertTrue(activity.isFinishing());
        assertEquals(null, platform.sentCode("alice"));

        // the PTT stand-in takes the new password alone
        View login = mainView.getLoginManager().getView();
        ((EditText) login.findViewById(R.id.EditText_password)).setText("alice-pass");
        login.findViewById(R.id.LoginBtn).performClick();
        AppHost.waitFor("old password refused", 10000, () -> AppHost.visibleTexts(login).contains(mainView.getString(R.string.IncorrectPassword)));
        ((EditText) login.findViewById(R.id.EditText_password)).setText("alice-new");
        login.findViewById(R.id.LoginBtn).performClick();
        AppHost.waitFor("online with the new password", 10000, () -> PocService.Self.isOnLine());
    }

    @Test
    public void unreachablePlatformIsReportedAndTheCodeCanBeAskedAgain() throws Exception {
        AppHost.startPlatform().stop();
        AppHost.platform = null;
        AppHost.launchMainView();
        Intent intent = new Intent(AppHost.app(), ChangePasswordActivity.class).putExtra("account", "alice");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        TextView info = activity.findViewById(R.id.TextView_Info);
        TextView send = activity.findViewById(R.id.TextView_send);

        send.performClick();
        AppHost.waitFor("failure", 10000, () -> activity.getString(R.string.errorResponseFailed).equals(info.getText().toString()));
        assertEquals(activity.getString(R.string.send), send.getText().toString());
    }

    private static String alertText() {
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            return "";
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.TextView_message);
        return message == null ? "" : message.getText().toString();
    }
}
