package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.Rows;
import com.jaltatix.common.Config;
import com.jaltatix.manager.BuddyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the contact list's user menu, deleting a buddy on the platform; blocking and muting contacts on this device. */
@RunWith(RobolectricTestRunner.class)
public class BuddyListTest {
    private MainView mainView;

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void buddyIsDeletedOnceAndBlockAndMuteToggleAndLast() throws Exception {
        Config.ChildVersionType = Config.VERSION_NEXL;
        AppHost.startPtt("alice", "alice-pass");
        AppHost.startPlatform();
        mainView = AppHost.loginFromStart();
        PocService service = PocService.Self;
        Rows.click(mainView, PocService.BUDDY_GROUP_ID);
        AppHost.idle(300);

        menuButton(1003, R.id.Button_usermenu_BlockContact).performClick();
        menuButton(1003, R.id.Button_usermenu_MuteContact).performClick();
        assertEquals(service.getString(R.string.UnblockContact), ((Button) menuButton(1003, R.id.Button_usermenu_BlockContact)).getText().toString());
        BuddyManager.getInstance(service).blockContact(1004);
        BuddyManager.getInstance(service).blockContact(1004);

        menuButton(1002, R.id.Button_usermenu_DeleteContact).performClick();
        AppHost.waitFor("deleted", 10000, () -> service.getString(R.string.DeleteSuccess).equals(ShadowToast.getTextOfLatestToast()));
        BuddyManager.getInstance(service).deleteContact(1002);
        AppHost.waitFor("no longer a buddy", 10000, () -> service.getString(R.string.operationFailed).equals(ShadowToast.getTextOfLatestToast()));

        AppHost.resetSingletons();
        BuddyManager buddies = BuddyManager.getInstance(service);
        assertTrue(buddies.isExistBlockContact(1001, 1003));
        assertTrue(buddies.isExistMuteContact(1001, 1003));
        assertFalse(buddies.isExistBlockContact(1001, 1004));
        assertFalse("the lists are the own account's", buddies.isExistBlockContact(1002, 1003));
        assertEquals("[1003]", AppHost.app().getSharedPreferences("PocSettingFile", 0).getString("1001-BlockContactString", null));
    }

    /** Long-presses the contact's row and returns the shown entry of the user menu. */
    private View menuButton(long userId, int id) {
        Rows.longClick(mainView, userId);
        AppHost.idle(300);
        View button = Rows.popup(id);
        assertTrue(button.isShown());
        return button;
    }
}
