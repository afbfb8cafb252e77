package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.AddBuddyActivity;
import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.Rows;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the contact list's add icon, adding a buddy by the account typed in or read from a QR code; or from a contact card. */
@RunWith(RobolectricTestRunner.class)
public class AddBuddyTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void buddyIsAddedByTypedAccountAndByScannedCode() throws Exception {
        AppHost.startPtt("bob", "bob-pass");
        AppHost.startPlatform();
        AndroidUtil.saveSharedPreferences(AppHost.app(), Constant.EnableAddBuddy, true);
        MainView mainView = AppHost.loginFromStart();
        Rows.click(mainView, PocService.BUDDY_GROUP_ID);
        AppHost.idle(300);
        View addBuddy = mainView.getGroupViewManager().getView().findViewById(R.id.ImageView_addBuddy);
        assertTrue(addBuddy.isShown());
        addBuddy.performClick();
        Intent started = shadowOf(mainView).getNextStartedActivity();
        assertEquals(AddBuddyActivity.class.getName(), started.getComponent().getClassName());
        AddBuddyActivity activity = Robolectric.buildActivity(AddBuddyActivity.class, started).setup().windowFocusChanged(true).get();
        EditText account = activity.findViewById(R.id.EditText_otherAccount);
        TextView tips = activity.findViewById(R.id.TextView_AddTips);

        activity.findViewById(R.id.Button_addBuddy).performClick();
        assertEquals(activity.getString(R.string.PleaseEnterAccount), tips.getText().toString());

        account.setText("dave");
        activity.findViewById(R.id.Button_addBuddy).performClick();
        AppHost.waitFor("added", 10000, () -> activity.getString(R.string.AddSuccess).equals(tips.getText().toString()));
        // the app logs in again, and the PTT stand-in's buddy list now has dave
        AppHost.waitFor("dave in the buddy list", 10000, () -> com.jaltatix.PocService.Self.getGroupUserIds(0).contains(1004L));

        // the scan button hands over to ZXing's scanner, whose result fills the account
        account.setText("");
        android.view.ViewGroup screen = (android.view.ViewGroup) account.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof TextView && activity.getString(R.string.ScanQrCode).equals(((TextView) screen.getChildAt(i)).getText().toString())) {
                screen.getChildAt(i).performClick();
            }
        }
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", " dave "));
        assertEquals("dave", account.getText().toString());
        activity.findViewById(R.id.Button_addBuddy).performClick();
        AppHost.waitFor("already added", 10000, () -> activity.getString(R.string.BuddyIsAdded).equals(tips.getText().toString()));

        // alice shares the card of an account the platform doesn't know: adding it from the card is refused
        Member.login("alice").client.sendMessage(5, 0, 1002, "pttcmd:ShareFriend:{\"userName\":\"Zed\",\"userId\":\"1999\"}");
        mainView.openDetailMessage(new MessageTag(1001, 0));
        ListView list = mainView.getContentView().findViewById(R.id.ListView_detailMessageList);
        AppHost.waitFor("the card", 10000, () -> list.getChildCount() == 1);
        ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.cardOtherMessageContainer)).getChildAt(0).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("no such account", 10000, () -> activity.getString(R.string.AccountNotExist).equals(ShadowToast.getTextOfLatestToast()));
    }
}
