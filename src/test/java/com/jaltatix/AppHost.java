package com.jaltatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatix.util.AndroidUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dispatchstub.PlatformServer;
import pttstub.PttServer;

/**
 * Plays the host's part for the tests and the start: it runs the services the app starts, turns
 * the main looper while the stand-ins answer on their own threads, and points the login and web
 * settings at the stand-ins on this machine.
 */
public final class AppHost {
    public static PttServer ptt;
    public static PlatformServer platform;

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the PTT stand-in and saves the login settings that reach it (LoginMode 2, custom area 1). */
    public static PttServer startPtt(String account, String password) throws Exception {
        ptt = PttServer.start(0, new File("stubs/pttstub/ptt-data.txt"));
        Application app = app();
        AndroidUtil.saveSharedPreferences(app, "LoginMode", 2);
        AndroidUtil.saveSharedPreferences(app, "CountryIndex", com.jaltatix.entity.CountryMap.getCountry().getCustom1());
        AndroidUtil.saveSharedPreferences(app, "Ip1", "127.0.0.1:" + ptt.getPort());
        AndroidUtil.saveSharedPreferences(app, "Account", account);
        AndroidUtil.saveSharedPreferences(app, "Password", password);
        return ptt;
    }

    /** Starts the platform stand-in and points the web calls at it (StaticIp and its port). */
    public static PlatformServer startPlatform() throws Exception {
        platform = PlatformServer.start(0);
        AndroidUtil.saveSharedPreferences(app(), "StaticIp", "127.0.0.1");
        AndroidUtil.saveSharedPreferences(app(), "CustomWebApiPort", platform.getPort());
        return platform;
    }

    public static void stopAll() throws Exception {
        if (PocService.Self != null) {
            PocService.Self.onDestroy();
        }
        if (ptt != null) {
            ptt.close();
            ptt = null;
        }
        if (platform != null) {
            platform.stop();
            platform = null;
        }
    }

    /** Creates and starts each service the app asked for, as the system would. */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !PocService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (PocService.Self == null) {
                Robolectric.buildService(PocService.class, intent).create().startCommand(0, 1);
            } else {
                PocService.Self.onStartCommand(intent, 0, 1);
            }
        }
    }

    /** Turns the main looper for the given time, in steps, running started services between them. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            runStartedServices();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Idles until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(100);
        }
    }

    /** The device's own identity, as a phone has it: an IMEI and an Android id. */
    public static void prepareDevice() {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) app().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("861234567890123");
        shadowOf(tm).setDeviceId("861234567890123");
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
    }

    /** Launches the launcher activity and lets the splash pass. */
    public static MainView launchMainView() {
        prepareDevice();
        ActivityController<MainView> controller = Robolectric.buildActivity(MainView.class).setup();
        idle(1500);
        return controller.get();
    }

    /** Logs in from the start (launch, splash, stored account) and waits until online. */
    public static MainView loginFromStart() {
        MainView mainView = launchMainView();
        waitFor("login", 15000, () -> PocService.Self != null && PocService.Self.isOnLine());
        idle(300);
        return mainView;
    }

    /** The visible texts under a view, one line each, indented by depth. */
    public static String visibleTexts(View v) {
        StringBuilder sb = new StringBuilder();
        appendTexts(v, "", sb);
        return sb.toString();
    }

    private static void appendTexts(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(indent).append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                appendTexts(g.getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
