package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatix.AppHost;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.manager.BuddyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 20: deleting a buddy on the platform; blocking and muting contacts on this device. */
@RunWith(RobolectricTestRunner.class)
public class BuddyListTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void buddyIsDeletedOnceAndBlockAndMuteToggleAndLast() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        AppHost.startPlatform();
        AppHost.loginFromStart();
        PocService service = PocService.Self;

        BuddyManager.getInstance(service).deleteContact(1002);
        AppHost.waitFor("deleted", 10000, () -> service.getString(R.string.DeleteSuccess).equals(ShadowToast.getTextOfLatestToast()));
        BuddyManager.getInstance(service).deleteContact(1002);
        AppHost.waitFor("no longer a buddy", 10000, () -> service.getString(R.string.operationFailed).equals(ShadowToast.getTextOfLatestToast()));

        BuddyManager.getInstance(service).blockContact(1003);
        BuddyManager.getInstance(service).muteContact(1003);
        BuddyManager.getInstance(service).blockContact(1004);
        BuddyManager.getInstance(service).blockContact(1004);
        AppHost.resetSingletons();
        BuddyManager buddies = BuddyManager.getInstance(service);
        assertTrue(buddies.isExistBlockContact(1001, 1003));
        assertTrue(buddies.isExistMuteContact(1001, 1003));
        assertFalse(buddies.isExistBlockContact(1001, 1004));
        assertFalse("the lists are the own account's", buddies.isExistBlockContact(1002, 1003));
        assertEquals("[1003]", AppHost.app().getSharedPreferences("PocSettingFile", 0).getString("1001-BlockContactString", null));
    }
}
