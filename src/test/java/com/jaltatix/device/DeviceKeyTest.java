package com.jaltatix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.device.handler.DeviceHandler;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.session.VideoSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hardware keys and LEDs of the device handlers, from the app's start: the vendor key broadcasts
 * reach the handler DeviceHandlerManager picked for Build.MODEL through MyDynamicBroadcastReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceKeyTest {
    private Member bob;

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    private MainView loginOn(String model) throws Exception {
        ShadowBuild.setModel(model);
        AppHost.startPtt("alice", "alice-pass");
        MainView mainView = AppHost.loginFromStart();
        bob = Member.login("bob", 2001);
        return mainView;
    }

    private static void key(String action, String extra, int code) {
        Intent intent = new Intent(action);
        if (extra != null) intent.putExtra(extra, code);
        AppHost.app().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** The PTT key of a Q878 (its own broadcasts) talks while held. */
    @Test
    public void talkByHardwarePttKey() throws Exception {
        loginOn("Q878");
        key("android.intent.action.ptt.down", null, 0);
        bob.await("onTalk 2001 1001 Alice true");
        key("android.intent.action.ptt.up", null, 0);
        bob.await("onTalk 2001 1001 null false");
    }

    /** A T3801: the service starts with its handler, which starts the system bridge service, and logs in. */
    @Test
    public void t3801StartsAndLogsIn() throws Exception {
        loginOn("T3801");
        assertEquals("T3801", PocService.Self.getDeviceHandler().getClass().getSimpleName());
    }

    /** Holding the SOS key sends SOS to the group; a short press does not. */
    @Test
    public void sosByKey() throws Exception {
        loginOn("Q878");
        key("android.intent.action.sos.down", null, 0);
        key("android.intent.action.sos.up", null, 0);
        AppHost.idle(2000);
        assertFalse(bob.got("onMessage"));
        key("android.intent.action.sos.down", null, 0);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        key("android.intent.action.sos.up", null, 0);
        bob.await("onMessage 1001 Alice 2001 SOS");
    }

    /** SOS on an SDJW-F1S, whose handler times the hold itself: a short SOS press sends nothing. */
    @Test
    public void sosTapOnSdjwF1sSendsNothing() throws Exception {
        loginOn("SDJW-F1S");
        key("lolaage.sos.down", null, 0);
        key("lolaage.sos.up", null, 0);
        AppHost.idle(3000);
        assertFalse(bob.got("onMessage"));
    }

    /** SOS on a VT200E build: its SOS key sends only a down broadcast, and holding it sends SOS. */
    @Test
    public void sosByKeyOnVt200e() throws Exception {
        Config.VersionType = Config.VERSION_Zfy_VT200E;
        loginOn("VT200E");
        key("android.intent.action.ACTION_SOS_DOWN", null, 0);
        bob.await("onMessage 1001 Alice 2001 SOS");
    }

    /** On a T11 body camera the photo key takes a photo and the video key records. */
    @Test
    public void photoAndVideoByKeyOnBodyCamera() throws Exception {
        loginOn("T11");
        VideoSessionManager vsm = PocService.Self.getVideoSessionManager();
        key("tangwei.intent.action.key_down", "down", 285);
        key("tangwei.intent.action.key_up", "up", 285);
        AppHost.waitFor("photo", 5000, () -> vsm.getVideoSessionByMode(VideoSession.VIDEO_MODE_GETPHOTO) != null);
        key("tangwei.intent.action.key_down", "down", 284);
        key("tangwei.intent.action.key_up", "up", 284);
        AppHost.waitFor("recording", 5000, PocService.Self::isRecordingVideo);
        key("tangwei.intent.action.key_down", "down", 284);
        key("tangwei.intent.action.key_up", "up", 284);
        AppHost.waitFor("recording ends", 5000, () -> !PocService.Self.isRecordingVideo());
    }

    /** The LED follows the talk state: red while this user talks, green while another does (Q878 LED broadcasts). */
    @Test
    public void ledFollowsTalkState() throws Exception {
        loginOn("Q878");
        key("android.intent.action.ptt.down", null, 0);
        AppHost.waitFor("red while talking", 5000, () -> led("red") && !led("green"));
        key("android.intent.action.ptt.up", null, 0);
        AppHost.waitFor("red off", 5000, () -> !led("red"));
        bob.client.requestSpeak();
        AppHost.waitFor("green while bob talks", 5000, () -> led("green") && !led("red"));
        bob.client.releaseSpeak();
    }

    /** The last state the app set for a Q878 LED colour ("com.intent.redled.on" / ".off"). */
    private static boolean led(String color) {
        List<Intent> sent = shadowOf(AppHost.app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            String a = sent.get(i).getAction();
            if (("com.intent." + color + "led.on").equals(a)) return true;
            if (("com.intent." + color + "led.off").equals(a)) return false;
        }
        return false;
    }

    /** On board DJ106G a long press of the volume key opens the device's settings app. */
    @Test
    public void volumeKeyLongPressOpensSettingsOnDj106g() throws Exception {
        ShadowBuild.setBoard("DJ106G");
        loginOn("X1");
        shadowOf(AppHost.app()).clearNextStartedActivities();
        key("unipro.hotkey.vb.long", null, 0);
        assertEquals("cc.unipro.usettings", shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getPackageName());
    }

    /** On board DJ106G the recording blink stops the online blink timer, and talk after it shows the talk colour again. */
    @Test
    public void recordingBlinkOnDj106g() throws Exception {
        ShadowBuild.setBoard("DJ106G");
        loginOn("X1");
        key("com.key.broadcast", "keyCode", 139);
        AppHost.waitFor("recording audio", 5000, PocService.Self::isRecordingAudio);
        Thread.sleep(2500); // two ticks of the 1000 ms online blink timer
        assertEquals("3 true", uniproLed());
        key("unipro.hotkey.ptt.down", null, 0);
        AppHost.waitFor("red while talking", 5000, () -> "1 false".equals(uniproLed()));
        key("unipro.hotkey.ptt.up", null, 0);
        AppHost.waitFor("yellow blink", 5000, () -> "3 true".equals(uniproLed()));
        key("unipro.hotkey.ptt.down", null, 0);
        AppHost.waitFor("red again", 5000, () -> "1 false".equals(uniproLed()));
        key("unipro.hotkey.ptt.up", null, 0);
    }

    /** The colour and flicker of the last "unipro.led.set" the app sent. */
    private static String uniproLed() {
        List<Intent> sent = shadowOf(AppHost.app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent in = sent.get(i);
            if ("unipro.led.set".equals(in.getAction())) return in.getIntExtra("color", -1) + " " + in.getBooleanExtra("flicker", false);
        }
        return null;
    }

    /** A model with no handler: its PTT key reaches DeviceHandlerManager.handleOtherDeviceKeyEvent from the screen's key dispatch. */
    @Test
    public void modelWithoutHandlerFallsToOtherDeviceKeys() throws Exception {
        MainView mainView = loginOn("L2Ks");
        assertNull(PocService.Self.getDeviceHandler());
        mainView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 299));
        bob.await("onTalk 2001 1001 Alice true");
        mainView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 299));
        bob.await("onTalk 2001 1001 null false");
    }

    /** Model and board pick the handler: first match wins, exact names, prefixes, model with board. */
    @Test
    public void handlerChoiceByModelAndBoard() throws Exception {
        String[][] cases = {
                {"TID715", "", "Tid715"}, {"TID930", "", "Tid730"}, {"TIDG11", "", "Tid750"},
                {"T11", "", "ZfyT11"}, {"DSJ-BWC", "", "ZfyDsjP2"}, {"DSJ-HIS50A1", "", "ZfyDSJHIS60A1"},
                {"X1", "DJ035", "DJ035"}, {"X1", "DJ097G", "DJ079G"}, {"3288T", "Freeme", "Freeme3288T"},
                {"3288T", "other", "Q3288T"}, {"DS5000-2", "", "DS4000"}, {"Pixel 8", "", null}};
        AppHost.prepareDevice();
        for (String[] c : cases) {
            ShadowBuild.setModel(c[0]);
            ShadowBuild.setBoard(c[1]);
            AppHost.createPocService();
            DeviceHandler h = PocService.Self.getDeviceHandler();
            assertEquals(c[0] + "/" + c[1], c[2], h == null ? null : h.getClass().getSimpleName());
            AppHost.stopAll();
        }
    }
}
