/*
 * Polls sysfs nodes under phone_misc every 500 ms on a java.util.Timer thread, turns value changes
 * into service notifications, and writes some of the same nodes around PTT transmit and receive.
 * For abg1–3, broomup and dclose, each read value is compared with the last one, and the service
 * is notified only on a change. The foot switch instead arms a 2-second long-press callback, which
 * moves to the group named EMERGENCY GROUP through a HandlerPost. Group-change notifications
 * remember the last ordinary group, so that NotifyVideoEnd can return to it from the emergency
 * group. The audio-path nodes are only read and logged by the poll.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class T706Manager {

    private static final String TAG = T706Manager.class.getSimpleName();
    public PocService service;
    public Timer scanTimer;
    /**
     * Poll period in ms; each tick performs eleven sysfs reads.
     */
    public static final int ScanInterval = 500;
    private FootSWLongPressCallback footSWLongPressCallback = new FootSWLongPressCallback();

    /**
     * 0 is On and 1 is Off, matching the raw node values that the scans compare against.
     */
    public static final int On = 0;
    public static final int Off = 1;

    //GPIO扫描状态
    public int laststatus_abg1 = Off;
    /**
     * Every last value starts Off, so an input that already reads 0 at the first poll counts as a
     * change and is notified.
     */
    public int laststatus_abg2 = Off;
    public int laststatus_abg3 = Off;
    public int laststatus_broomup = Off;
    public int laststatus_dclose = Off;
    public int laststatus_footsw = Off;
    public int laststatus_lte_ptt = Off;

    public static T706Manager instance;
    private HandlerPost enterGroupHandlerPost;
    private long lastGroupId;

    /**
     * Creates the instance on the first call; the service passed on any later call is ignored.
     */
    public static T706Manager getInstance(PocService pocService) {
        if (instance == null)
            instance = new T706Manager(pocService);
        return instance;
    }

    private T706Manager(PocService service) {
        super();
        this.service = service;
    }

    public void init() {
        startScanTimer();
    }

    public void startScanTimer() {
        // Cancels any existing timer first, so repeated calls never leave two timers running. A
        // TimerTask that throws, for example a NumberFormatException from Integer.valueOf on a
        // non-numeric read, ends the Timer thread, and no further scans run.
        stopScanTimer();
        if (scanTimer == null) {
            scanTimer = new Timer();
            scanTimer.schedule(new TimerTask() {
                public void run() {
                    scan_abg1();
                    scan_abg2();
                    scan_abg3();
                    scan_broomup();
                    scan_dclose();
                    scan_footsw();

                    scan_mic_sw();
                    scan_tr_mic_sw_h();
                    scan_tr_mic_sw_l();
                    scan_mic_to_dmr_sw();
                    scan_lte_sw_sql();
                }
            }, 0, ScanInterval);
        }
    }

    public void stopScanTimer() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
    }

    protected void scan_lte_ptt() {
        String strStatus_lte_ptt = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/lte_ptt");
        if (strStatus_lte_ptt == null)
            return;

        int status_lte_ptt = Integer.valueOf(strStatus_lte_ptt);
        Log.i(TAG, "scan_lte_ptt,status:" + status_lte_ptt);
        if (status_lte_ptt != laststatus_lte_ptt) {
            Log.i(TAG, "scan_lte_ptt,status change");
            laststatus_lte_ptt = status_lte_ptt;
            service.notify_lte_ptt(status_lte_ptt);
        }
    }

    //脚踏开关
    protected void scan_footsw() {
        String strStatus_footsw = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/footsw");
        // A null read skips this tick and leaves the stored state untouched.
        if (strStatus_footsw == null)
            return;
        int status_footsw = Integer.valueOf(strStatus_footsw);
        Log.i(TAG, "scan_footsw,status:" + status_footsw);
        if (status_footsw != laststatus_footsw) {
            Log.i(TAG, "scan_footsw,status change");
            laststatus_footsw = status_footsw;
            // A press (0) posts the long-press callback 2000 ms ahead on the service handler, and
            // any other value removes it. The callback therefore fires only if no release is seen
            // within two seconds; a press and release within one 500 ms tick is never seen.
            if (status_footsw == 0) {
                service.getHandler().postDelayed(footSWLongPressCallback, 2000);
            } else {
                service.getHandler().removeCallbacks(footSWLongPressCallback);
            }
        }
    }

    //支架关闭
    protected void scan_dclose() {
        String strStatus_dclose = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/dclose");
        if (strStatus_dclose == null)
            return;

        int status_dclose = Integer.valueOf(strStatus_dclose);
        Log.i(TAG, "scan_dclose,status:" + status_dclose);
        // Uses the same change detection as the other scans: the service hears only transitions,
        // and it receives the new raw value.
        if (status_dclose != laststatus_dclose) {
            Log.i(TAG, "scan_dclose,status change");
            laststatus_dclose = status_dclose;
            service.notify_dclose(status_dclose);
        }
    }

    //扫把
    protected void scan_broomup() {
        String strStatus_broomup = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/broomup");
        if (strStatus_broomup == null)
            return;

        int status_broomup = Integer.valueOf(strStatus_broomup);
        Log.i(TAG, "scan_broomup,status:" + status_broomup);
        if (status_broomup != laststatus_broomup) {
            Log.i(TAG, "scan_broomup,status change");
            laststatus_broomup = status_broomup;
            service.notify_broomup(status_broomup);
        }
    }

    //机头上档按键
    protected void scan_abg3() {
        String strStatus_abg3 = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/abg3");
        if (strStatus_abg3 == null)
            return;

        int status_abg3 = Integer.valueOf(strStatus_abg3);
        Log.i(TAG, "scan_abg3,status:" + status_abg3);
        if (status_abg3 != laststatus_abg3) {
            Log.i(TAG, "scan_abg3,status change");
            laststatus_abg3 = status_abg3;
            service.notify_abg3(status_abg3);
        }
    }

    //机头后档按键
    protected void scan_abg2() {
        String strStatus_abg2 = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/abg2");
        if (strStatus_abg2 == null)
            return;

        int status_abg2 = Integer.valueOf(strStatus_abg2);
        Log.i(TAG, "scan_abg2,status:" + status_abg2);
        if (status_abg2 != laststatus_abg2) {
            Log.i(TAG, "scan_abg2,status change");
            laststatus_abg2 = status_abg2;
            service.notify_abg2(status_abg2);
        }
    }

    //机头下档按键
    protected void scan_abg1() {
        String strStatus_abg1 = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/abg1");
        if (strStatus_abg1 == null)
            return;

        int status_abg1 = Integer.valueOf(strStatus_abg1);
        Log.i(TAG, "scan_abg1,status:" + status_abg1);
        if (status_abg1 != laststatus_abg1) {
            Log.i(TAG, "scan_abg1,status change");
            laststatus_abg1 = status_abg1;
            service.notify_abg1(status_abg1);
        }
    }

    protected void scan_mic_sw() {
        String strStatus_mic_sw = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/mic_sw");
        // The audio-path nodes are only read and logged on each tick. Nothing reacts to their
        // values, and a null read is logged as is.
        Log.i(TAG, "scan_mic_sw,status:" + strStatus_mic_sw);
    }

    protected void scan_tr_mic_sw_h() {
        String strStatus_tr_mic_sw_h = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_h");
        Log.i(TAG, "scan_tr_mic_sw_h,status:" + strStatus_tr_mic_sw_h);
    }

    protected void scan_tr_mic_sw_l() {
        String strStatus_tr_mic_sw_l = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_l");
        Log.i(TAG, "scan_tr_mic_sw_l,status:" + strStatus_tr_mic_sw_l);
    }

    protected void scan_mic_to_dmr_sw() {
        String strStatus_mic_to_dmr_sw = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/mic_to_dmr_sw");
        Log.i(TAG, "scan_mic_to_dmr_sw,status:" + strStatus_mic_to_dmr_sw);
    }

    protected void scan_lte_sw_sql() {
        String strStatus_lte_sw_sql = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/lte_sw_sql");
        Log.i(TAG, "scan_lte_sw_sql,status:" + strStatus_lte_sw_sql);
    }

    public void NotifyVideoEnd() {
        //进了应急组开视频的,视频结束,回到原来的呼组
        if ("EMERGENCY GROUP".equals(service.GetActiveGroupName())) {
            Log.i(TAG, "NotifyVideoEnd:lastGroupId:" + lastGroupId);
            if (lastGroupId > 0) {
                service.EnterGroup(lastGroupId, false);
            }
        }
    }

    //反复尝试进入应急组
    public void postEnterGroupHandlerPost() {
        // Cancels any pending run first. The HandlerPost is built once and then reused, because
        // removing it does not clear the field. postDelayed(0) starts it immediately.
        removeEnterGroupHandlerPost();
        if (enterGroupHandlerPost == null) {
            enterGroupHandlerPost = new HandlerPost(service.getHandler(), 2000, 3, new HandlerPost.HandlerCallBack() {
                @Override
                public void run() {
                    Log.i(TAG, "postStartPTTHandlerPost run");
                    // The index is looked up again on every run rather than captured once.
                    service.EnterGroup(service.getGroupIdx("EMERGENCY GROUP"));
                }

                @Override
                public void onEnd() {
                }
            });
        }
        enterGroupHandlerPost.postDelayed(0);
    }

    public void removeEnterGroupHandlerPost() {
        service.getHandler().removeCallbacks(enterGroupHandlerPost);
    }

    public void onReceivePTTStart() {
        // Receive start writes 0 to lte_sw_sql and receive end writes 1. The poll only logs this
        // node, so these writes never lead to notifications.
        AndroidUtil.writeToDevice(0, "/sys/devices/virtual/phone_miscdrv/phone_misc/lte_sw_sql");
    }

    public void onReceivePTTEnd() {
        AndroidUtil.writeToDevice(1, "/sys/devices/virtual/phone_miscdrv/phone_misc/lte_sw_sql");
    }

    public void onSendPTTStart() {
        // Transmit start sets mic_sw 0, tr_mic_sw_h 0 and tr_mic_sw_l 1. Transmit end returns all
        // three, plus mic_to_dmr_sw, to 0.
        AndroidUtil.writeToDevice(0, "/sys/devices/virtual/phone_miscdrv/phone_misc/mic_sw");
        AndroidUtil.writeToDevice(0, "/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_h");
        AndroidUtil.writeToDevice(1, "/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_l");
    }

    public void onSendPTTEnd() {
        AndroidUtil.writeToDevice(0, "/sys/devices/virtual/phone_miscdrv/phone_misc/mic_sw");
        AndroidUtil.writeToDevice(0, "/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_h");
        AndroidUtil.writeToDevice(0, "/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_l");
        AndroidUtil.writeToDevice(0, "/sys/devices/virtual/phone_miscdrv/phone_misc/mic_to_dmr_sw");
    }

    //需要监听组状态改变了,如果组变了，记录当前的组
    public void NotifyUpdateGroup() {
        // A non-emergency active group is remembered for NotifyVideoEnd, and leaving all groups
        // clears it to 0. Entering the emergency group keeps the previous value, which is what
        // lets video end return to it.
        if (service.isInGroup() && (!"EMERGENCY GROUP".equals(service.GetActiveGroupName()))) {
            lastGroupId = service.GetActiveGroupId();
        } else if (service.isNotInGroup()) {
            lastGroupId = 0;
        }
        Log.i(TAG, "NotifyUpdateGroup:lastGroupId:" + lastGroupId);
        if (service.isInGroup()) {
            // Reaching the emergency group stops the entry attempts and sends notify_footsw(0),
            // the same call the long-press callback makes when no group change is needed.
            if ("EMERGENCY GROUP".equals(service.GetActiveGroupName())) {
                //如果进入到了应急组,取消进应急组的任务
                removeEnterGroupHandlerPost();
                service.notify_footsw(0);
            }
        }
    }

    /**
     * Runs on the service handler two seconds after a foot-switch press that has not been
     * released. If already in the emergency group, or if no such group exists (index not above 0),
     * it only sends notify_footsw(0). Otherwise it starts the entry attempts, and
     * NotifyUpdateGroup sends notify_footsw(0) once the emergency group is active.
     */
    class FootSWLongPressCallback implements Runnable {
        @Override
        public void run() {
            Log.i(TAG, "FootSWLongPressCallback");
            if ("EMERGENCY GROUP".equals(service.GetActiveGroupName())) {
                service.notify_footsw(0);
            } else {
                //进入应急组
                if (service.getGroupIdx("EMERGENCY GROUP") > 0) {
                    postEnterGroupHandlerPost();
                } else {
                    service.notify_footsw(0);
                }
            }
        }
    }
}
