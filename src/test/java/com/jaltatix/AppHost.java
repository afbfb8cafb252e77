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
    public static io.moquette.broker.Server mqtt;

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the PTT stand-in and saves the login settings that reach it (LoginMode 2, custom area 1, its port). */
    public static PttServer startPtt(String account, String password) throws Exception {
        ptt = PttServer.start(0, new File("stubs/pttstub/ptt-data.txt"));
        Application app = app();
        AndroidUtil.saveSharedPreferences(app, "LoginMode", 2);
        AndroidUtil.saveSharedPreferences(app, "CountryIndex", com.jaltatix.entity.CountryMap.getCountry().getCustom1());
        AndroidUtil.saveSharedPreferences(app, "Ip1", "127.0.0.1");
        AndroidUtil.saveSharedPreferences(app, "PttPort", ptt.getPort());
        AndroidUtil.saveSharedPreferences(app, "Account", account);
        AndroidUtil.saveSharedPreferences(app, "Password", password);
        return ptt;
    }

    /** Starts the platform stand-in and points the web calls at it (StaticIp and its port); a PTT stand-in started before shares its data. */
    public static PlatformServer startPlatform() throws Exception {
        return startPlatform(PlatformServer.DEFAULT_DATA);
    }

    /** As startPlatform(), serving another data file (a test's own positions, fences...). */
    public static PlatformServer startPlatform(File data) throws Exception {
        platform = PlatformServer.start(0, data);
        if (ptt != null) ptt.platform = platform;
        AndroidUtil.saveSharedPreferences(app(), "StaticIp", "127.0.0.1");
        AndroidUtil.saveSharedPreferences(app(), "CustomWebApiPort", platform.getPort());
        return platform;
    }

    /** Starts the MQTT broker (moquette, a served package) on loopback and points the MqttUrl setting at it. */
    public static io.moquette.broker.Server startMqtt() throws Exception {
        java.util.Properties config = new java.util.Properties();
        config.setProperty("host", "127.0.0.1");
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        mqtt = new io.moquette.broker.Server();
        mqtt.startServer(config);
        AndroidUtil.saveSharedPreferences(app(), com.jaltatix.common.Constant.MqttUrl, "tcp://127.0.0.1:" + port);
        return mqtt;
    }

    public static void stopAll() throws Exception {
        Member.closeAll();
        if (PocService.Self != null) {
            PocService.Self.onDestroy();
        }
        if (mqtt != null) {
            mqtt.stopServer();
            mqtt = null;
        }
        if (ptt != null) {
            ptt.close();
            ptt = null;
        }
        if (platform != null) {
            platform.stop();
            platform = null;
        }
        resetSingletons();
        PocService.ShowType = 1;
        // The build's identity, which a test may have switched.
        com.jaltatix.common.Config.VersionType = BuildConfig.VersionType;
        com.jaltatix.common.Config.ChildVersionType = BuildConfig.ChildVersionType;
        com.jaltatix.common.Config.SupportCar = BuildConfig.SupportCar;
        // A microphone stop still posted when the test ends would leave the next test's recorder "running".
        com.jaltatix.manager.AudioRecordManager.IsRecording = false;
    }

    /**
     * Robolectric keeps statics between tests: forgets each singleton the app made (a static
     * field of its own class's type, in a class already initialized), so the next test's
     * managers take the next PocService.
     */
    public static void resetSingletons() throws Exception {
        java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        java.nio.file.Path root = java.nio.file.Paths.get("target/classes");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(root.resolve("com/jaltatix"))) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files::iterator) {
                String name = root.relativize(p).toString();
                if (!name.endsWith(".class")) continue;
                try {
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, AppHost.class.getClassLoader());
                    if (unsafe.shouldBeInitialized(c)) continue;
                    for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m) && f.getType() == c) {
                            f.setAccessible(true);
                            f.set(null, null);
                        }
                    }
                } catch (Throwable ignored) {
                    // A class that cannot load here holds no singleton of this run.
                }
            }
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
                createPocService();
            }
            PocService.Self.onStartCommand(intent, 0, 1);
        }
    }

    /** Creates PocService as the system does on its first start or bind, and hands its binder to the screens that bind it. */
    public static void createPocService() {
        Intent bind = new Intent(app(), PocService.class);
        Robolectric.buildService(PocService.class, bind).create();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), PocService.Self.onBind(bind));
        // The device's TTS engine reports ready, as it does once the service has bound to it.
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null) shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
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

    /** The device's own identity, as a phone has it: an IMEI and an Android id; and free storage. */
    public static void prepareDevice() {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) app().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("861234567890123");
        shadowOf(tm).setDeviceId("861234567890123");
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
        org.robolectric.shadows.ShadowStatFs.registerStats(AndroidUtil.getExternalStorageDirectory(app()), 1 << 22, 1 << 21, 1 << 21);
    }

    /** Launches the launcher activity and lets the splash pass. */
    public static MainView launchMainView() {
        prepareDevice();
        // Resumed and shown, the window has the focus, as on a device.
        ActivityController<MainView> controller = Robolectric.buildActivity(MainView.class).setup().windowFocusChanged(true);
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

    /** As loginFromStart(), then waits until the app is in the group it enters on login. */
    public static MainView loginFromStart(long groupId) {
        MainView mainView = loginFromStart();
        waitFor("group " + groupId, 10000, () -> PocService.Self.GetActiveGroupId() == groupId);
        return mainView;
    }

    /** The GPS receiver reports a position, some minutes after the device started. */
    public static void gpsFix(double lat, double lng, int minute) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(minute));
        shadowOf((android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(300);
    }

    /** The windows the app put over the screen (floating buttons, the video window). */
    public static java.util.List<View> windows() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
    }

    /** Devices take AudioManager parameters without the closing ';' that Robolectric's shadow demands (@Config(shadows = ...)). */
    @org.robolectric.annotation.Implements(android.media.AudioManager.class)
    public static class DeviceAudioManager extends org.robolectric.shadows.ShadowAudioManager {
        @org.robolectric.annotation.Implementation
        protected void setParameters(String keyValuePairs) {
            super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
        }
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
