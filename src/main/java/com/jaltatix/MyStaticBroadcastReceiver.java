/*
 * Reacts to system and app broadcasts delivered to this receiver, mostly by writing shared
 * preferences and then either forwarding the event to the running PocService.Self instance or
 * launching the service or main activity when no instance exists. Boot and shutdown both reset the
 * IMEI-based account keys. Boot then calls StartUp, which checks the auto-start setting and device
 * conditions before it chooses between opening the main activity and starting PocService without
 * UI. The static isStartup flag records that a startup path was taken, and other code can read it.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bozhou.mode.ModeManager;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MyStaticBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = MyStaticBroadcastReceiver.class.getSimpleName();

    /**
     * Set to true on boot or reboot and when StartUp opens the main activity; nothing in this
     * class sets it back to false.
     */
    public static boolean isStartup = false;

	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "receiver:" + action);
        Log.i(TAG, "PocService:" + PocService.Self);
        // Boot and reboot clear any stored IMEI credentials and allow fetching them again, so the
        // account is looked up anew after each start.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "android.intent.action.REBOOT".equals(action)) {
            AndroidUtil.saveSharedPreferences(context, "CanGetAccountByIMEI", true);
            AndroidUtil.saveSharedPreferences(context, "IMEIAccount", null);
            AndroidUtil.saveSharedPreferences(context, "IMEIPassword", null);
            if (PocService.Self != null) {
                PocService.Self.OnBootComplete();
            }
            isStartup = true;
            // When the device is on the home screen and the service already runs, nothing more is
            // done; in every other case StartUp runs.
            if (AndroidUtil.IsHome(context) && PocService.Self != null) return;
            int startUpDelayTime = AndroidUtil.loadSharedPreferences(context, Constant.StartUpDelayTime, Constant.getDefaultStartUpDelayTime());
            // A stored delay of zero or below passes true, so StartUp may open the main activity;
            // a positive delay such as 5 passes false and only the service is started.
            StartUp(context, startUpDelayTime <= 0);
            return;
        } else if ("android.intent.action.ACTION_SHUTDOWN".equals(action) || "com.hytera.action.ACTION_POWER_OFF".equals(action)) {
            AndroidUtil.saveSharedPreferences(context, "CanGetAccountByIMEI", true);
            AndroidUtil.saveSharedPreferences(context, "IMEIAccount", null);
            AndroidUtil.saveSharedPreferences(context, "IMEIPassword", null);
            if (PocService.Self != null) {
                PocService.Self.OnShutDown();
            }
            return;
        } else if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            AndroidUtil.startMainActivity(context.getApplicationContext(), context.getPackageName());
            return;
        } else if ("com.android.action.START_PTT".equals(action)) {
            AndroidUtil.startMainActivity(context.getApplicationContext(), context.getPackageName());
            return;
        } else if ("com.jaltatix.login".equals(action)) {
            // Login by broadcast applies only while the service is not running: it stores the
            // non-empty credentials, forces auto login and starts the service with no UI.
            if (PocService.Self != null) return;
            String account = intent.getStringExtra("account");
            String password = intent.getStringExtra("password");
            boolean forceAutoLogin = true;
            if (!TextUtils.isEmpty(account)) {
                AndroidUtil.saveSharedPreferences(context, "Account", account);
            }
            if (!TextUtils.isEmpty(password)) {
                AndroidUtil.saveSharedPreferences(context, "Password", password);
            }
            AndroidUtil.saveSharedPreferences(context, "ForceAutoLogin", forceAutoLogin);
            Intent service = new Intent(context, PocService.class);
            service.putExtra("showUI", false);
            Log.i(TAG, "startService");
            context.startService(service);
            return;
        } else if ("com.jaltatix.set.account".equals(action)) {
            String account = intent.getStringExtra("account");
            String password = intent.getStringExtra("password");
            // If the running service has registered its own dynamic receiver, this receiver leaves
            // the action to it. An empty account or password keeps the value already stored.
            if (PocService.Self != null && PocService.Self.hasRegisteDynamicBroadcastReceiver()) return;
            if (!TextUtils.isEmpty(account)) {
                AndroidUtil.saveSharedPreferences(context, "Account", account);
            }
            if (!TextUtils.isEmpty(password)) {
                AndroidUtil.saveSharedPreferences(context, "Password", password);
            }
            return;
        } else if ("com.jaltatix.ircut.on".equals(action)) {
            AndroidUtil.saveSharedPreferences(context, "ColorEffect", "mono");
            if (PocService.Self != null) {
                PocService.Self.updateCameraColorEffect();
            }
        } else if ("com.jaltatix.ircut.off".equals(action)) {
            AndroidUtil.saveSharedPreferences(context, "ColorEffect", "none");
            if (PocService.Self != null) {
                PocService.Self.updateCameraColorEffect();
            }
        } else if ("android.intent.action.PTT.down".equals(action) && Build.MODEL.equals("i615")) {
            if (PocService.Self != null) return;
            StartUp(context, false);
        }
    }

    /**
     * Returns early when auto start is off, or when Config.isQuanShengMaxDevice() holds and MAX11
     * reports SINGLE_PRIVATE mode. On TE390 devices the calling thread sleeps for 5 seconds before
     * anything is launched. The main activity opens only when the config asks for it and the
     * caller passed true; every other case starts PocService with showUI set to false.
     */
    private void StartUp(Context context, boolean isStartMainActivity) {
        if (!Constant.getAutoStart(context)) return;
        if (Config.isQuanShengMaxDevice()) {
            if (MAX11.getCurrentMode() == ModeManager.Mode.SINGLE_PRIVATE) {
                return;
            }
        }
        try {
            if (Config.isTE390Device()) {
                Thread.sleep(5000);
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        if (Config.needStartMainActivityWhenBootComplete() && isStartMainActivity) {
            Log.i(TAG, "MainActivity");
            AndroidUtil.startMainActivity(context.getApplicationContext(), context.getPackageName());
            isStartup = true;
        } else {
            Intent intent = new Intent(context, PocService.class);
            intent.putExtra("showUI", false);
            Log.i(TAG, "startService");
            context.startService(intent);
        }
        Log.i(TAG, "startMainActivity:over");
    }
}
