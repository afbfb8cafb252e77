/*
 * Runs an escalating safety-protection alarm through one PendingIntent that KeepAliveUtil
 * schedules. startAlarm arms the first firing. Each sendAlarm is one step: it increases the count,
 * sends "JTKD_ALARM:<count>" to each user id in the "PromptedUser" preference, plays the matching
 * local sound and schedules the next step, with none after step three. stopAlarm cancels the
 * PendingIntent and, if any step was sent, sends "JTKD_ALARM:0" to the same users.
 * receiveJTKDAlarm maps the number after the colon to a sound.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;
import android.text.TextUtils;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;

public class JTKDAlarmManager {
    private static final String TAG = JTKDAlarmManager.class.getSimpleName();
    private PendingIntent PendingIntent_JTKDAlarm;

    private boolean isAlarming = false;
    private int times = 0;
    private static JTKDAlarmManager instance = null;
    private PocService service;

    private JTKDAlarmManager(PocService service) {
        this.service = service;
        PendingIntent_JTKDAlarm = KeepAliveUtil.getPendingIntent("com.jaltatix.JTKDAlarm", 4);
    }

    /**
     * The service from the first call is kept; later arguments are ignored.
     */
    public static JTKDAlarmManager getInstance(PocService service) {
        if (instance == null) {
            instance = new JTKDAlarmManager(service);
        }
        return instance;
    }

    /**
     * 开始定时警报
     */
    public void startAlarm() {
        times = 0;
        isAlarming = true;
        //设置下次触发警报的时间，以及警报间隔时间
        int alarmTimeIntervalFirst = AndroidUtil.loadSharedPreferences(service, "AlarmTimeIntervalFirst", Constant.getDefaultAlarmTimeIntervalFirst());
        // The preference is in minutes; for example, 5 becomes 300000 ms.
        KeepAliveUtil.setAlarm(PendingIntent_JTKDAlarm, alarmTimeIntervalFirst * 60 * 1000);
        Log.i(TAG, "startAlarm:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
    }

    /**
     * 停止定时警报
     */
    public void stopAlarm() {
        Log.i(TAG, "stopAlarm");
        sendStopAlarm();
        KeepAliveUtil.cancelPendingIntent(PendingIntent_JTKDAlarm);
        isAlarming = false;
        times = 0;
    }

    /**
     * 发送取消信令
     */
    public void sendStopAlarm() {
        // Users are told to stop only if a step was sent; the local stop sound below plays in
        // every case.
        if (times > 0) {
            String PromptedUser = AndroidUtil.loadSharedPreferences(service, "PromptedUser", null);
            Log.i(TAG, "selectedIdsStr:" + PromptedUser);
            if (!TextUtils.isEmpty(PromptedUser)) {
                // Comma-separated ids; an id that fails to parse is logged and skipped.
                String[] strs = PromptedUser.split(",");
                for (int i = 0; i < strs.length; i++) {
                    try {
                        long selectedUserId = Long.parseLong(strs[i]);
                        Log.i(TAG, "alarm:" + selectedUserId);
                        service.SendUserMsg(-1, selectedUserId, "JTKD_ALARM:0");
                    } catch (Exception e) {
                        Log.i(TAG, "alarm:" + e.getMessage());
                    }
                }
            }
        }
        receiveJTKDAlarm(null, "JTKD_ALARM:0");
    }

    /**
     * 发送警报信令
     */
    public void sendAlarm() {
        times++;
        Log.i(TAG, "times:" + times);
        String PromptedUser = AndroidUtil.loadSharedPreferences(service, "PromptedUser", null);
        Log.i(TAG, "selectedIdsStr:" + PromptedUser);
        if (!TextUtils.isEmpty(PromptedUser)) {
            String[] strs = PromptedUser.split(",");
            for (int i = 0; i < strs.length; i++) {
                try {
                    long selectedUserId = Long.parseLong(strs[i]);
                    Log.i(TAG, "alarm:" + selectedUserId);
                    service.SendUserMsg(-1, selectedUserId, "JTKD_ALARM:" + times);
                } catch (Exception e) {
                    Log.i(TAG, "alarm:" + e.getMessage());
                }
            }
        }
        receiveJTKDAlarm("", "JTKD_ALARM:" + times);
        int interval = 0;
        // After step 1 the delay is the second interval plus 30 s, after step 2 the third interval
        // plus 60 s; for example, 2 minutes gives 150000 ms. Step 3 returns before scheduling,
        // which ends the chain.
        if (times == 1) {
            int alarmTimeIntervalSecond = AndroidUtil.loadSharedPreferences(service, "AlarmTimeIntervalSecond", Constant.getDefaultAlarmTimeIntervalSecond());
            interval = alarmTimeIntervalSecond * 60 * 1000 + 30 * 1000;
        } else if (times == 2) {
            int alarmTimeIntervalThird = AndroidUtil.loadSharedPreferences(service, "AlarmTimeIntervalThird", Constant.getDefaultAlarmTimeIntervalThird());
            interval = alarmTimeIntervalThird * 60 * 1000 + 60 * 1000;
        } else if (times > 2) {
            return;
        }
        KeepAliveUtil.setAlarm(PendingIntent_JTKDAlarm, interval);
        Log.i(TAG, "alarm:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
    }

    public boolean isAlarming() {
        return isAlarming;
    }

    public void setAlarming(boolean alarming) {
        isAlarming = alarming;
    }

    public void receiveJTKDAlarm(String id, String msg) {
        Log.i(TAG, "JTKDAlarm:" + msg);
        // Defaults to "1", so a message with no part after the colon plays the first-step sound.
        String tag = "1";
        try {
            tag = msg.split(":")[1];
        } catch (Exception e) {
            Log.i(TAG, "exception:" + e.getMessage());
        }
        // "0" plays the stop sound, ends the loop that step 3 started and skips the voice prompt.
        if (tag.equals("0")) {
            service.getSoundPlayManager().play(34);
            service.getSoundPlayManager().stopLoopPlay(6, "JTKD_ALARM");
            return;
        } else if (tag.equals("1")) {
            service.getSoundPlayManager().play(6, 39);
        } else if (tag.equals("2")) {
            service.getSoundPlayManager().play(6, 79);
        } else if (tag.equals("3")) {
            service.getSoundPlayManager().loopPlay(6, "JTKD_ALARM");
        }
        // sendAlarm passes an empty id, so this prompt starts with a space.
        service.voice(id + " " + service.getString(R.string.SafetyProtectionBegins), true);
    }

    public void startJTKDAlarm() {
        service.voice(service.getString(R.string.SafetyProtectionBegins), true);
        startAlarm();
        service.getFloatWindowManager().setJTKDAlarmViewIcon(AndroidUtil.getDrawableResourceId("safetyprotection_start"));
    }

    public void endJTKDAlarm() {
        stopAlarm();
        service.getFloatWindowManager().setJTKDAlarmViewIcon(AndroidUtil.getDrawableResourceId("safetyprotection_stop"));
    }
}
