/*
 * Runs app-wide startup: stores the application context and sets up lifecycle tracking,
 * parameters, one-time code, and crash and log handling. It then seeds or overrides shared
 * preferences (login mode, country index, server IP, volume, language) according to build flags,
 * creates storage folders, and starts optional SDKs and a network test. Later steps overwrite
 * earlier ones, so a configured static IP always ends with the custom login mode whatever was
 * saved before. getContext exposes the stored context to code that has none.
 */
package com.jaltatix;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.bozhou.mode.ModeManager;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.listener.MyActivityLifecycleCallbacks;
import com.jaltatix.log.LogUtils;
import com.jaltatix.manager.CrashHandler;
import com.jaltatix.manager.OnceCodeManager;
import com.jaltatix.manager.ParamsManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.NetworkTest;

import java.io.File;

public final class MyApplication extends MultiDexApplication {
    private static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Application context set by init; getContext returns null until init has run.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    /**
     * Static so it can be run with any Application, not only from onCreate.
     */
    public static void init(Application application) {
        Log.i(TAG, "init");
        // The log tag is set first so every later log line uses the package name.
        com.jaltatix.util.Log.setTag(application.getPackageName());

        mContext = application.getApplicationContext();
        MyActivityLifecycleCallbacks.getInstance().init(application);
        ParamsManager.getInstance(application).init();
        OnceCodeManager.getInstance().doOnceCode(application);
        AndroidUtil.closeAndroidPDialog();

        // The crash handler is installed only when Config.IsAAR is false.
        if (!Config.IsAAR) {
            CrashHandler.init(application);
        }

        LogUtils.init(application);

        if (Config.VersionType == Config.VERSION_DongAng) {
            // The saved account and password are cleared on every start of this variant.
            AndroidUtil.saveSharedPreferences(application, "Account", null);
            AndroidUtil.saveSharedPreferences(application, "Password", null);
        }

        if (Config.VersionType == Config.Version_cd) {
            // Sets the default stream to its maximum volume once; the HasSetVolume flag stops
            // later starts from overriding the user's level.
            boolean hasSetVolume = AndroidUtil.loadSharedPreferences(application, "HasSetVolume", false);
            if (!hasSetVolume) {
                AudioManager audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(Config.getDefaultStreamType());
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), maxVolume, 0);
                AndroidUtil.saveSharedPreferences(application, "HasSetVolume", true);
            }
        }

        Config.SetSystemLogType(application);

        if (Config.isQuanShengMaxDevice()) {
            Log.i(TAG, "bozhou init");
            if (!Build.MODEL.equals("C4X")) {
                ModeManager.getInstance().init(application);
            }
        }

        int CountryIndex = AndroidUtil.loadSharedPreferences(application, "CountryIndex", Integer.valueOf(-1));
        Log.i(TAG, "CountryIndex:" + CountryIndex);
        // -1 marks no saved country, so the default from PocService is stored only when none
        // exists.
        if (CountryIndex == -1) {
            Log.i(TAG, "saveDefaultCountryIndex");
            AndroidUtil.saveSharedPreferences(application, "CountryIndex", PocService.getCountryIndex(application));
        }

        int LoginMode = AndroidUtil.loadSharedPreferences(application, "LoginMode", Integer.valueOf(0));
        Log.i(TAG, "LoginMode:" + LoginMode);
        // 0 marks no saved mode, in which case the county login mode becomes the default.
        if (LoginMode == 0) {
            Log.i(TAG, "saveDefaultLoginMode");
            AndroidUtil.saveSharedPreferences(application, "LoginMode", Integer.valueOf(Constant.LoginMode_County));
        }

        File dcimFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/");
        if (!dcimFile.exists()) {
            CommonUtil.makeDir(dcimFile.getAbsolutePath());
        }
        File downloadFile = new File(AndroidUtil.getPackageDir(application));
        if (!downloadFile.exists()) {
            CommonUtil.makeDir(downloadFile.getAbsolutePath());
        }

        // Below API 24 the saved app language is applied here at startup.
        if (Build.VERSION.SDK_INT < 24) {
            int AppLanguage = AndroidUtil.loadSharedPreferences(application, Constant.AppLanguage, Integer.valueOf(0));
            AndroidUtil.changeAppLanguage(application, AppLanguage);
        }

        if (Config.IsPuxingVersion()) {
            AndroidUtil.saveSharedPreferences(application, "CanGetAccountByIMEI", true);
        }

        if (Config.SupportCar) {
            AndroidUtil.saveSharedPreferences(application, "SkinType", Constant.SkinType_Normal);
        }

        if (Config.IsVersionType(Config.VERSION_MiniServer)) {
            AndroidUtil.saveSharedPreferences(application, "LoginMode", Constant.LoginMode_Custom);
        }

        String StaticIp = AndroidUtil.loadSharedPreferences(application, Constant.StaticIp, Constant.getDefaultStaticIp());
        // A non-null static IP, saved or default, forces custom login with the custom country
        // entry and stores the IP as Ip1, replacing the defaults set above.
        if (StaticIp != null) {
            AndroidUtil.saveSharedPreferences(application, "LoginMode", Constant.LoginMode_Custom);
            AndroidUtil.saveSharedPreferences(application, "CountryIndex", CountryMap.getCountry().getCustom1());
            AndroidUtil.saveSharedPreferences(application, "Ip1", StaticIp);
        }

        if (Config.isZfyYiYunDevice() || Config.IsVersionType(Config.VERSION_Zfy_TianLongL310)) {
            // The consent flag is set before initialize is called.
            SDKInitializer.setAgreePrivacy(application, true);
            SDKInitializer.initialize(application);
        }

        int count = AndroidUtil.getAvailableSimCardCount(application);
        // The network test starts only when at least one usable SIM card is present.
        if (count > 0) {
            NetworkTest.startTestNet();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        Log.i(TAG, "attachBaseContext");
        super.attachBaseContext(base);
        // Installs secondary dex files right after the base context is attached, before other app
        // classes load.
        MultiDex.install(this);
    }


    @Override
    public void onTerminate() {
        Log.i(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        Log.i(TAG, "onLowMemory");
        super.onLowMemory();
    }

    public static Context getContext() {
        return mContext;
    }
}
