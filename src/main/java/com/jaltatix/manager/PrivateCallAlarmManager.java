/*
 * When the active group id differs from the own id, the active id is remembered as a caller. When
 * that group is left, a looping alarm sound plays, an alert with the caller name and time is
 * shown, and a repeat is scheduled through a pending intent. notifyHasTmpGroup sets the caller and
 * the flag, notifyLeaveTmpGroup acts on them, cancelPrivateCallAlarm clears the flag, and
 * stopPrivateCallWarn stops the loop sound.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrivateCallAlarmManager {

    private static final String TAG = PrivateCallAlarmManager.class.getSimpleName();

    /**
     * Lazily created singleton that keeps the service from the first getInstance call.
     */
    private static PrivateCallAlarmManager instance;

    /**
     * Set by notifyHasTmpGroup and cleared by cancelPrivateCallAlarm or a later notifyHasTmpGroup.
     * It is read only in notifyLeaveTmpGroup.
     */
    private boolean needPrivateCallAlarm = false;

    private PocService service;

    /**
     * Active group id captured in notifyHasTmpGroup and resolved to a user name for the alert
     * text.
     */
    private long callerId;

    /**
     * Created on first use and then reused, so each reschedule cancels and re-arms the same
     * intent.
     */
    private PendingIntent PendingIntent_stopPrivateCallAlarm;

    private PrivateCallAlarmManager(PocService service) {
        this.service = service;
    }

    public static PrivateCallAlarmManager getInstance(PocService service) {
        if (instance == null) {
            instance = new PrivateCallAlarmManager(service);
        }
        return instance;
    }

    public void stopPrivateCallWarn() {
        Log.i(TAG, "stopPrivateCallWarn");
        service.getSoundPlayManager().stopLoopPlay(35,
                "LoopVoice_Alarm2");
    }

    /**
     * The alert appears only when a main view exists. Its confirm callback routes through the
     * service's stopPrivateCallWarn. Every call ends by scheduling the next alarm.
     */
    public void playPrivateCallAlarm() {
        Log.i(TAG, "playPrivateCallAlarm");
        service.getSoundPlayManager().loopPlay(35, 1.0F, 1.0F,
                "LoopVoice_Alarm2");

        String name = service.getUserName(callerId);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        String content = String.format(service.getString(R.string.TemporaryCall), name) + "," + service.getString(R.string.Time) + ":" + time;

        if (service.getMainView() != null) {
            AndroidUtil.alert(service.getMainView(), service.getString(R.string.prompt), content,
                    service.getResources().getColor(R.color.danger),
                    new AndroidUtil.AlertCallBack() {

                        @Override
                        public void Callback() {
                            service.stopPrivateCallWarn();
                        }
                    }, null);
        }

        postDelayPlayPrivateCallAlarm();
    }

    public void postDelayPlayPrivateCallAlarm() {
        Log.i(TAG, "postDelayPlayPrivateCallAlarm");

        // Any pending alarm is cancelled first, then re-armed for 1,800,000 ms, which is 30
        // minutes.
        removePlayPrivateCallAlarm();

        if (PendingIntent_stopPrivateCallAlarm == null) {
            PendingIntent_stopPrivateCallAlarm = KeepAliveUtil.getPendingIntent("com.jaltatix.PlayPrivateCallAlarm",
                    6);
        }

        KeepAliveUtil.setAlarm(PendingIntent_stopPrivateCallAlarm, 1800000);
    }

    public void removePlayPrivateCallAlarm() {
        Log.i(TAG, "removePlayPrivateCallAlarm");

        KeepAliveUtil.cancelPendingIntent(PendingIntent_stopPrivateCallAlarm);
    }

    public void notifyLeaveTmpGroup() {
        Log.i(TAG, "notifyLeaveTmpGroup");

        if (needPrivateCallAlarm) {
            playPrivateCallAlarm();
        }
    }

    public void notifyHasTmpGroup() {
        Log.i(TAG, "notifyHasTmpGroup");

        Log.i(TAG, "ActiveGroupId:" + service.GetActiveGroupId());
        Log.i(TAG, "selfId:" + service.getId());

        // The caller is recorded only when the feature is enabled and the active group id is not
        // the own id; otherwise the flag is cleared.
        if (service.GetActiveGroupId() != service.getId() && Config.enablePrivateCallAlarm()) {
            callerId = service.GetActiveGroupId();
            needPrivateCallAlarm = true;
            Log.i(TAG, "callerId:" + callerId);
        } else {
            needPrivateCallAlarm = false;
        }
    }

    public void cancelPrivateCallAlarm() {
        Log.i(TAG, "cancelPrivateCallAlarm");
        needPrivateCallAlarm = false;
    }
}
