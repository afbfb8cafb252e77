/*
 * Schedules an alarm that returns the service to its first group after a configurable delay.
 * postDelayEnterFirstGroup cancels any pending alarm and, when auto-return is enabled and the
 * active group is not the first group, sets a new alarm whose delay comes from the
 * AutoReturnDefaultGroup setting. removeEnterFirstGroup cancels that alarm, and the PendingIntent
 * is created once and reused.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class EnterFirstGroupManager {
    private final static String TAG = EnterFirstGroupManager.class.getSimpleName();
    private PocService service;
    private static EnterFirstGroupManager instance;
    private PendingIntent PendingIntent_enterFirstGroup;

    public static EnterFirstGroupManager getInstance(PocService service) {
        if (instance == null) {
            instance = new EnterFirstGroupManager(service);
        }
        return instance;
    }

    private EnterFirstGroupManager(PocService service) {
        this.service = service;
    }

    /**
     * When run, this calls EnterFirstGroup on the service.
     */
    class ExitFirstGroupCallBack implements Runnable {
        @Override
        public void run() {
            service.EnterFirstGroup();
        }
    }

    public void postDelayEnterFirstGroup() {
        Log.e(TAG, "postDelayEnterFirstGroup");
        if (AndroidUtil.loadSharedPreferences(service, Constant.EnableAutoReturnDefaultGroup, Constant.getDefaultEnableAutoReturnDefaultGroup())) {
            // Cancelling first means that being in the first group already, or having a zero
            // setting, leaves no alarm pending from an earlier call.
            removeEnterFirstGroup();
            if (service.GetActiveGroupId() != service.getFirstGroupId()) {
                int AutoReturnDefaultGroup = AndroidUtil.loadSharedPreferences(service, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
                Log.i(TAG, "AutoReturnDefaultGroup:" + AutoReturnDefaultGroup);
                // A setting of zero or below disables the return.
                if (AutoReturnDefaultGroup > 0) {
                    int delayTime = 0;
                    if (PendingIntent_enterFirstGroup == null)
                        PendingIntent_enterFirstGroup = KeepAliveUtil.getPendingIntent("com.jaltatix.ExitGroup", 2);
                    // For red PTT the setting maps 1 to 6 s, 2 to 10 s, 3 to 15 s and n≥4 to
                    // (n−3)×30 s, so 4 gives 30 s and 5 gives 60 s; otherwise it is n×30 s, so 2
                    // gives 60 s.
                    if (Config.IsRedPTTVersion()) {  //红色ptt硬件版本的返回默认组的时间设为6秒、10秒、15秒、30秒、60秒...
                        if (AutoReturnDefaultGroup == 1) {
                            delayTime = 6000;
                        } else if (AutoReturnDefaultGroup == 2) {
                            delayTime = 10000;
                        } else if (AutoReturnDefaultGroup == 3) {
                            delayTime = 15000;
                        } else {
                            delayTime = (AutoReturnDefaultGroup - 3) * 30000;
                        }
                    } else {
                        delayTime = AutoReturnDefaultGroup * 30000;
                    }
                    KeepAliveUtil.setAlarm(PendingIntent_enterFirstGroup, delayTime);
                }
            }
        }
    }

    public void removeEnterFirstGroup() {
        KeepAliveUtil.cancelPendingIntent(PendingIntent_enterFirstGroup);
    }
}
