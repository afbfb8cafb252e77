package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.jaltatix.AppHost;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored credentials: encrypted through AESUtil on save, plain again on load, from either store. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceEncryptionTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void credentialsAreStoredEncryptedAndLoadPlain() {
        SharedPreferences prefs = AppHost.app().getSharedPreferences("PocSettingFile", 0);
        AndroidUtil.saveSharedPreferences(AppHost.app(), "Account", "alice");
        AndroidUtil.saveSharedPreferences(AppHost.app(), "Password", "alice-pass");
        AndroidUtil.saveSharedPreferences(AppHost.app(), "Ip1", "127.0.0.1");
        assertNotEquals("alice", prefs.getString("Account", null));
        assertNotEquals("alice-pass", prefs.getString("Password", null));
        assertTrue(prefs.getBoolean("EnableEncryption", false));
        assertEquals("other settings stay plain", "127.0.0.1", prefs.getString("Ip1", null));
        assertEquals("alice", AndroidUtil.loadSharedPreferences(AppHost.app(), "Account", ""));
        assertEquals("alice-pass", AndroidUtil.loadSharedPreferences(AppHost.app(), "Password", ""));

        // the copy in ParamsManager answers when the preference file lost the key
        prefs.edit().remove("Password").commit();
        assertEquals("alice-pass", AndroidUtil.loadSharedPreferences(AppHost.app(), "Password", ""));

        // a value stored plain (by an older version or another app) is read as it is
        prefs.edit().putString("Account", "bob").commit();
        assertEquals("bob", AndroidUtil.loadSharedPreferences(AppHost.app(), "Account", ""));
    }
}
