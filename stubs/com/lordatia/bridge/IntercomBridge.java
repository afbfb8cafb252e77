// Stand-in for the DMR bridge library's intercom state: which side is master, the PoC and DMR
// intercom status, the active side and the repeater, dual transmission and fixed PTT modes. On a
// device without the DMR radio no DMR app takes the requests meant for it, so they are logged.
package com.lordatia.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class IntercomBridge {
    private static final String TAG = "IntercomBridge";
    private static final String DMR_PACKAGE = "com.lordatia.dmr";

    private boolean masterPoc = true;
    private boolean repeaterMode;
    private boolean dualTransmission;
    private boolean fixedPTT;
    private PocBridgeManager.DMR_TALK_STATE dmrTalkState = PocBridgeManager.DMR_TALK_STATE.IDLE;
    private PocBridgeManager.INTERCOM_STATUS pocStatus = PocBridgeManager.INTERCOM_STATUS.IDLE;
    private PocBridgeManager.INTERCOM_STATUS dmrStatus = PocBridgeManager.INTERCOM_STATUS.IDLE;
    private PocBridgeManager.ACTIVE_MODE activeMode = PocBridgeManager.ACTIVE_MODE.ACTIVE_IDLE;
    private PocBridgeManager.POC_CALL_TYPE pocCallType = PocBridgeManager.POC_CALL_TYPE.NONE;

    /** True when a service of the DMR app is running. */
    public static boolean isDmrServiceRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (DMR_PACKAGE.equals(info.service.getPackageName())) return true;
        }
        return false;
    }

    public void setMasterDmr(Context context, boolean masterDmr) {
        masterPoc = !masterDmr;
    }

    public void setMasterMode(Context context, boolean isMasterPoc) {
        masterPoc = isMasterPoc;
    }

    public boolean isPocMaster(Context context) {
        return masterPoc;
    }

    public void notifyPocStatus(Context context, PocBridgeManager.INTERCOM_STATUS status,
                                PocBridgeManager.POC_TALK_STATE talkState) {
        pocStatus = status;
        Log.i(TAG, "notifyPocStatus " + status + " " + talkState);
    }

    public void setPocStatus(PocBridgeManager.INTERCOM_STATUS status) {
        pocStatus = status;
    }

    public PocBridgeManager.INTERCOM_STATUS getPocStatus() {
        return pocStatus;
    }

    public void setDmrStatus(PocBridgeManager.INTERCOM_STATUS status) {
        dmrStatus = status;
    }

    public PocBridgeManager.INTERCOM_STATUS getDmrStatus() {
        return dmrStatus;
    }

    public boolean isPocIdle() {
        return pocStatus == PocBridgeManager.INTERCOM_STATUS.IDLE;
    }

    public boolean isPocBusy() {
        return pocStatus == PocBridgeManager.INTERCOM_STATUS.BUSY;
    }

    public boolean isPocSos() {
        return pocCallType == PocBridgeManager.POC_CALL_TYPE.SOS;
    }

    public boolean isDmrIdle() {
        return dmrStatus == PocBridgeManager.INTERCOM_STATUS.IDLE;
    }

    public boolean isDmrBusy() {
        return dmrStatus == PocBridgeManager.INTERCOM_STATUS.BUSY;
    }

    public void setPocCallType(PocBridgeManager.POC_CALL_TYPE callType) {
        pocCallType = callType;
    }

    public PocBridgeManager.ACTIVE_MODE getActiveMode() {
        return activeMode;
    }

    public void setActiveMode(PocBridgeManager.ACTIVE_MODE mode) {
        activeMode = mode;
    }

    public void enterRepeaterMode(Context context) {
        repeaterMode = true;
    }

    public void exitRepeaterMode(Context context) {
        repeaterMode = false;
    }

    public boolean isRepeaterMode() {
        return repeaterMode;
    }

    public void enterDualTransmission(Context context) {
        dualTransmission = true;
    }

    public void exitDualTransmission(Context context) {
        dualTransmission = false;
    }

    public boolean isDualTransmission() {
        return dualTransmission;
    }

    public void setFixedPTT(Context context, boolean fixed) {
        fixedPTT = fixed;
    }

    public boolean isFixedPTT() {
        return fixedPTT;
    }

    public void setDmrTalkState(PocBridgeManager.DMR_TALK_STATE state) {
        dmrTalkState = state;
    }

    public PocBridgeManager.DMR_TALK_STATE getDmrTalkState() {
        return dmrTalkState;
    }

    public void setPocDisplayInfo(Context context, String frequency, String channel, String zone) {
        Log.i(TAG, "setPocDisplayInfo " + frequency + " " + channel + " " + zone);
    }

    public void modifyMp3RecordPath(Context context) {
        Log.i(TAG, "modifyMp3RecordPath");
    }

    public void applyPTTKey(Context context, PocBridgeManager.KEY_TYPE keyType, PocBridgeManager.KEY_STATE keyState) {
        Log.i(TAG, "applyPTTKey " + keyType + " " + keyState);
    }

    public void startDmrPtt(Context context, boolean down) {
        Log.i(TAG, "startDmrPtt " + down);
    }
}
