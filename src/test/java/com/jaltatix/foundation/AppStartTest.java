package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.SharedPreferences;

import com.jaltatix.AppHost;
import com.jaltatix.MyApplication;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts: MyApplication.init on a first start and on later ones. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void firstStartSavesDefaultsAndLaterStartsRunPendingMigrations() {
        // Robolectric created MyApplication on empty preferences: a first start.
        Application app = AppHost.app();
        SharedPreferences prefs = app.getSharedPreferences("PocSettingFile", 0);
        assertEquals(161, prefs.getInt("OnceCodeVersion", 0));
        assertEquals(CountryMap.getCountry().getDefaultCountry(), prefs.getInt("CountryIndex", -1));
        assertEquals(1, prefs.getInt("LoginMode", 0));
        assertFalse("a fresh install skips the migrations", prefs.contains("VideoVolume"));

        // A later start of a device last migrated at step 3, its login mode unset, its area chosen.
        prefs.edit().putInt("OnceCodeVersion", 3).putInt("LoginMode", 0).putInt("CountryIndex", 5).commit();
        MyApplication.init(app);
        assertEquals(161, prefs.getInt("OnceCodeVersion", 0));
        assertEquals(Constant.getDefaultVideoVolume(), prefs.getInt("VideoVolume", -1));
        assertEquals(5, prefs.getInt("CountryIndex", -1));
        assertEquals(1, prefs.getInt("LoginMode", 0));

        // A static IP wins over the saved area on every start.
        AndroidUtil.saveSharedPreferences(app, Constant.StaticIp, "127.0.0.1");
        MyApplication.init(app);
        assertEquals(2, prefs.getInt("LoginMode", 0));
        assertEquals(CountryMap.getCountry().getCustom1(), prefs.getInt("CountryIndex", -1));
        assertEquals("127.0.0.1", prefs.getString("Ip1", null));
    }

    /** An area chosen before step 60 listed the Czech Republic keeps its country: from there on the indices move up by one. */
    @Test
    public void areaChosenBeforeStep60KeepsItsCountry() {
        SharedPreferences prefs = AppHost.app().getSharedPreferences("PocSettingFile", 0);
        int czech = CountryMap.getCountry().getCzechRepublic();
        prefs.edit().putInt("OnceCodeVersion", 59).putInt("CountryIndex", czech).commit();
        MyApplication.init(AppHost.app());
        assertEquals(czech + 1, prefs.getInt("CountryIndex", -1));
    }
}
