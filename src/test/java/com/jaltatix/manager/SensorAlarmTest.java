package com.jaltatix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.widget.GridView;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Sensor input from Robolectric's sensor manager, the alarms and reports through PocService to a dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class SensorAlarmTest {
    private Member alice;

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
        FallDetectionManager2.setAccelerometerValues(null);
    }

    @Test
    public void fallAlarmAndUprightReachTheDispatcherButASmallTiltRaisesNone() throws Exception {
        Sensor acc = sensor(Sensor.TYPE_ACCELEROMETER);
        AndroidUtil.saveSharedPreferences(AppHost.app(), Constant.FallDetection, true);
        AndroidUtil.saveSharedPreferences(AppHost.app(), Constant.FallDetectionTime, 1);
        startBobWithDispatcher();

        send(acc, 0, 3f, 9f);
        AppHost.idle(3000);
        assertFalse(alice.received("type:mandown"));

        send(acc, 0, 9.5f, 1f);
        AppHost.waitFor("fall alarm", 8000, () -> alice.received("type:mandown;status:1;"));
        send(acc, 0, 0.5f, 9.7f);
        AppHost.waitFor("upright", 8000, () -> alice.received("type:mandown;status:0;"));
    }

    @Test
    public void stepsAndLowBatteryAreReported() throws Exception {
        Sensor steps = sensor(Sensor.TYPE_STEP_COUNTER);
        AndroidUtil.saveSharedPreferences(AppHost.app(), Constant.EnableStepCounter, true);
        AndroidUtil.saveSharedPreferences(AppHost.app(), "StepStart1", 0);
        AndroidUtil.saveSharedPreferences(AppHost.app(), "StepEnd1", 24 * 60);
        AndroidUtil.saveSharedPreferences(AppHost.app(), Constant.VoiceLowBatteryIntervalTime, 0);
        startBobWithDispatcher();

        send(steps, 100);
        send(steps, 130);
        AppHost.waitFor("steps", 5000, () -> alice.received("type:upload5;"));
        byte[] data = null;
        for (String d : alice.data) if (d.startsWith("type:upload5;")) data = d.getBytes(StandardCharsets.ISO_8859_1);
        assertEquals(30, ByteBuffer.wrap(data, data.length - 4, 4).getInt());

        AppHost.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 8).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AppHost.idle(300);
        assertEquals(8, PocService.Self.getCurrentPowerPercent());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains(AppHost.app().getString(R.string.pleaseCharge)));
    }

    @Test
    public void rollawayAlarmReachesTheDispatcher() throws Exception {
        Config.VersionType = Config.VERSION_Zfy_Rollaway;
        Sensor linear = sensor(Sensor.TYPE_LINEAR_ACCELERATION);
        MainView mainView = startBobWithDispatcher();
        GridView grid = mainView.getContentView().findViewById(R.id.GridView_main);
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        mainView.getContentView().findViewById(R.id.rollDetectionContainer).performClick();
        // The vehicle stands still (the detector calibrates), then rolls forward for a second.
        for (int i = 0; i < 130; i++) {
            shadowOf((SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(linear).setValues(new float[]{0, 0, i < 80 ? 0 : -0.5f}).setTimestamp(System.nanoTime()).build());
            Thread.sleep(15);
        }
        alice.await("onMessage 1002 Bob 0 type:detectRolling;status:2;");
    }

    @Test
    public void anotherDevicesSafetyAlarmLoopsHereUntilItEnds() throws Exception {
        startBobWithDispatcher();
        alice.client.sendMessage(9, 0, 1002, "JTKD_ALARM:3");
        AppHost.waitFor("alarm", 5000, () -> "JTKD_ALARM".equals(PocService.Self.getSoundPlayManager().getLoopPlayFag(6)));
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList()
                .contains("Alice " + AppHost.app().getString(R.string.SafetyProtectionBegins)));
        alice.client.sendMessage(10, 0, 1002, "JTKD_ALARM:0");
        AppHost.waitFor("alarm ended", 5000, () -> PocService.Self.getSoundPlayManager().getLoopPlayFag(6) == null);
    }

    /** Bob's device logs in from the start; alice, a dispatcher, is online elsewhere and keeps what bob's device sends her. */
    private MainView startBobWithDispatcher() throws Exception {
        AppHost.startPtt("bob", "bob-pass");
        alice = Member.login("alice");
        return AppHost.loginFromStart();
    }

    private static Sensor sensor(int type) {
        Sensor s = ShadowSensor.newInstance(type);
        shadowOf((SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE)).addSensor(s);
        return s;
    }

    private static void send(Sensor s, float... values) {
        shadowOf((SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(values).setTimestamp(System.nanoTime()).build());
        AppHost.idle(100);
    }
}
