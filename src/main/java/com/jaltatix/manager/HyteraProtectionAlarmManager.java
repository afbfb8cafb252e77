/*
 * Drives a timed protection alarm for PocService. On PNC370SE devices only, startProtectionAlarm
 * schedules a pending intent through KeepAliveUtil after a delay read from preferences, or cancels
 * everything when the preference is off. sendAlarm plays a sound and then loops a voice chosen by
 * language, and stopAlarm cancels both the timer and the loop. needAlarm tracks whether the voice
 * should sound, while isAlarming tracks whether the timer is armed.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;
import android.os.Build;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;

public class HyteraProtectionAlarmManager {
    private static final String TAG = HyteraProtectionAlarmManager.class.getSimpleName();
    private static HyteraProtectionAlarmManager instance;
    private PendingIntent PendingIntent_ProtectionFunction;
    private PocService service;
    private boolean needAlarm = false;
    private boolean isAlarming = false;

    private HyteraProtectionAlarmManager(PocService service) {
        this.service = service;
        this.PendingIntent_ProtectionFunction = KeepAliveUtil.getPendingIntent("com.jaltatix.ProtectionFunction", 8);
    }

    public static HyteraProtectionAlarmManager getInstance(PocService service) {
        if (instance == null) {
            instance = new HyteraProtectionAlarmManager(service);
        }
        return instance;
    }

    public void startAlarm() {
        // The delay is stored in seconds with 180 as the default, so an unset preference arms the
        // alarm 180000 ms from now.
        int delayTime = AndroidUtil.loadSharedPreferences(service, Constant.ProtectionFunctionTime, 180);
        KeepAliveUtil.setAlarm(PendingIntent_ProtectionFunction, delayTime * 1000);
        Log.i(TAG, "startAlarm:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
    }

    public void stopAlarm() {
        Log.i(TAG, "stopAlarm");
        KeepAliveUtil.cancelPendingIntent(PendingIntent_ProtectionFunction);
        // The loop is stopped under the same index that sendAlarm picks by language, 45 for
        // Chinese and 46 otherwise, so the two places must stay in step.
        if (AndroidUtil.IsZhLanguage(service)) {
            service.stopLoopPlay(45, "LoopVoice_CallAlarm");
        } else {
            service.stopLoopPlay(46, "LoopVoice_CallAlarm");
        }
        needAlarm = false;
    }

    public void checkNowAlarm() {
        if (needAlarm) {
            if (AndroidUtil.IsZhLanguage(service)) {
                service.stopLoopPlay(45, "LoopVoice_CallAlarm");
            } else {
                service.stopLoopPlay(46, "LoopVoice_CallAlarm");
            }
        }
    }

    public void sendAlarm() {
        // needAlarm is set before the delayed task runs. If stopAlarm clears it within those 3000
        // ms, the loop never starts.
        service.getSoundPlayManager().play(24, 2);
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!needAlarm) {
                    return;
                }
                if (AndroidUtil.IsZhLanguage(service)) {
                    service.loopPlayVoice(45, "LoopVoice_CallAlarm");
                } else {
                    service.loopPlayVoice(46, "LoopVoice_CallAlarm");
                }
            }
        }, 3000);
        needAlarm = true;
    }

    public boolean isAlarming() {
        return isAlarming;
    }

    public void setAlarming(boolean alarming) {
        isAlarming = alarming;
    }

    public void startProtectionAlarm() {
        boolean enable = AndroidUtil.loadSharedPreferences(service, Constant.ProtectionFunction, false);
        // Has no effect on other models, leaving both the timer and isAlarming untouched.
        if (Build.MODEL.equals("PNC370SE")) {
            if (enable) {
                startAlarm();
                isAlarming = true;
            } else {
                endProtectionAlarm();
            }
        }
    }

    public void endProtectionAlarm() {
        stopAlarm();
        isAlarming = false;
    }
}
