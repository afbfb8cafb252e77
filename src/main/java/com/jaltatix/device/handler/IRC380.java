/*
 * Connects the IRC380 keys to PocService and, when the PocBridge dex is present, coordinates
 * push-to-talk with a DMR radio through PocBridgeManager. The constructor initialises the bridge;
 * on a DMR device it registers a status listener and restores the repeat and dual-transmission
 * modes saved in shared preferences. That listener keeps the static dmrDeviceIsIDLE flag current.
 * The static allowUsePTT and allowUsePTT1 checks read that flag to decide whether either PTT key
 * may start a POC talk. The mode key toggles POC priority or dual transmission, and the bridge can
 * itself start or end POC PTT through the listener.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.lordatia.bridge.PocBridgeManager;

public class IRC380 extends DeviceHandler {
    private static final String TAG = "IRC380";
    /**
     * Starts false and becomes true only after the listener reports IDLE, so the idle route in the
     * PTT checks stays closed until then.
     */
    public static boolean dmrDeviceIsIDLE = false;

    public IRC380(PocService pocService) {
        super(pocService);
        // Without the bridge dex no PocBridgeManager call is made here, and the static checks
        // below return false in the same case.
        if (DexUtil.IsPocBridgeDexExist()) {
            PocBridgeManager.initial(pocService);
            if (PocBridgeManager.isDmrDevice(pocService)) {
                PocBridgeManager.getInstance().setIntercomStatusListener(new PocIIntercomStatusCallbackClass());
                // Both modes default to false when nothing is saved, so with no saved settings the
                // radio is told to exit repeat and dual transmission.
                Boolean isRepeateMode = AndroidUtil.loadSharedPreferences(pocService, "RepeateMode", false);
                Boolean isDualTransmissionMode = AndroidUtil.loadSharedPreferences(pocService, "DualTransmissionMode", false);
                if (isRepeateMode)
                    PocBridgeManager.enterRepeateMode();
                else
                    PocBridgeManager.exitRepeateMode();

                if (isDualTransmissionMode)
                    PocBridgeManager.enterDualTransmission();
                else
                    PocBridgeManager.exitDualTransmission();
            }
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PTT.down", "android.intent.action.PTT.up",
                "android.intent.action.PTT.down1", "android.intent.action.PTT.up1",
                "com.android.extKey.modeChange.down", "com.android.extKey.modeChange.longpress",
                "com.android.extKey.modeChange.up", "com.android.extKey.two.down",
                "com.android.extKey.two.longpress", "com.android.extKey.two.up", "com.android.extKey.MENU.down",
                "com.android.extKey.MENU.longpress", "com.android.extKey.MENU.up",
                "com.android.extKey.Telephone.down", "com.android.extKey.Telephone.longpress",
                "com.android.extKey.Telephone.up", "com.android.knob.add", "com.android.knob.sub",
                "android.ptt.recv.start", "android.ptt.recv.over", "com.jaltatix.app.login"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.PTT.down".equals(action)) {
            // Down is gated but release always ends PTT, so a release after a refused press still
            // calls OnEndPtt.
            if (allowUsePTT())
                service.OnStartPtt();
            return true;
        } else if ("android.intent.action.PTT.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.PTT.down1".equals(action)) {
            // The second PTT key is gated by allowUsePTT1, which needs the opposite master state
            // from the first key.
            if (allowUsePTT1())
                service.OnStartPtt();
            return true;
        } else if ("android.intent.action.PTT.up1".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.android.extKey.modeChange.down".equals(action)) {
            isShortPress = true;
            return true;

        } else if ("com.android.extKey.modeChange.longpress".equals(action)) {
            // A long press toggles dual transmission and clears the flag, so the release does not
            // also switch priority.
            isShortPress = false;
            switchDualTransmissionMode();
            return true;
        } else if ("com.android.extKey.modeChange.up".equals(action)) {
            if (isShortPress)
                switchPocPriority();
            return true;

        } else if ("com.android.extKey.two.down".equals(action)) {
            return true;

        } else if ("com.android.extKey.two.longpress".equals(action)) {
            return true;

        } else if ("com.android.extKey.two.up".equals(action)) {
            return true;

        } else if ("com.android.extKey.MENU.down".equals(action)) {
            isShortPress = true;
            return true;

        } else if ("com.android.extKey.MENU.longpress".equals(action)) {
            isShortPress = false;
            return true;

        } else if ("com.android.extKey.MENU.up".equals(action)) {
            if (isShortPress)
                AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
            return true;

        } else if ("com.android.extKey.Telephone.down".equals(action)) {
            isShortPress = true;
            return true;

        } else if ("com.android.extKey.Telephone.longpress".equals(action)) {
            isShortPress = false;
            return true;

        } else if ("com.android.extKey.Telephone.up".equals(action)) {
            if (isShortPress)
                service.inviteTmpGroup();
            return true;
        } else if ("com.android.knob.add".equals(action)) {
            // The knob changes groups only when POC is master on a DMR device; add goes to the
            // previous group and sub to the next.
            if (PocBridgeManager.isDmrDevice(service) && PocBridgeManager.isPocMaster())
                service.enterPreviousGroup();
            return true;

        } else if ("com.android.knob.sub".equals(action)) {
            if (PocBridgeManager.isDmrDevice(service) && PocBridgeManager.isPocMaster())
                service.enterNextGroup();
            return true;
        } else if ("android.ptt.recv.start".equals(action)) {
            // Received-call start and end, and app login, all forward to the DMR PTT request;
            // login always requests a stop.
            onRequestDMRPTT(true);
            return true;
        } else if ("android.ptt.recv.over".equals(action)) {
            onRequestDMRPTT(false);
            return true;
        } else if ("com.jaltatix.app.login".equals(action)) {
            onRequestDMRPTT(false);
            return true;
        }
        return false;
    }

    private void onRequestDMRPTT(boolean isRequest) {
        // Only in repeat mode does the request reach the radio; otherwise these broadcasts are
        // claimed but do nothing.
        if (PocBridgeManager.isDmrDevice(service) && PocBridgeManager.isRepeateMode()) {
            PocBridgeManager.startDmrPtt(service, isRequest);
        }
    }

    private void switchPocPriority() {
        if (PocBridgeManager.isDmrDevice(service)) {
            // The master state is read before flipping, so !isPocMaster is the new value stored in
            // the settings.
            boolean isPocMaster = PocBridgeManager.isPocMaster();
            if (isPocMaster) {
                service.voice(service.getString(R.string.DMRPriority), true);
                PocBridgeManager.setMasterMode(false);
            } else {
                PocBridgeManager.setMasterMode(true);
                service.voice(service.getString(R.string.PocPriority));
            }
            if (service.getMainView() != null)
                service.getMainView().getSettingManager().setPocPriority(!isPocMaster);
        }
    }

    private void switchDualTransmissionMode() {
        if (PocBridgeManager.isDmrDevice(service)) {
            // Same pattern as switchPocPriority: read, announce, flip, then store the new value in
            // the settings when a main view exists.
            boolean isDualTransmission = PocBridgeManager.isDualTransmission();
            if (isDualTransmission) {
                service.voice(service.getString(R.string.ExitDualTransmissionMode), true);
                PocBridgeManager.exitDualTransmission();
            } else {
                PocBridgeManager.enterDualTransmission();
                service.voice(service.getString(R.string.EnterDualTransmissionMode));
            }
            if (service.getMainView() != null)
                service.getMainView().getSettingManager().setDualTransmissionMode(!isDualTransmission);
        }
    }

    /**
     * This and the other static checks return false when the bridge dex is absent.
     */
    public static boolean isDmrT320Device() {
        if (!DexUtil.IsPocBridgeDexExist())
            return false;
        return PocBridgeManager.isDmrDevice(service);
    }

    public static boolean hasCallPrivilage() {
        if (!DexUtil.IsPocBridgeDexExist())
            return false;
        return PocBridgeManager.isDmrDevice(service) && PocBridgeManager.pttInPoc();
    }

    /**
     * Example: a DMR device not in repeat mode, with dual transmission on and a talk state other
     * than LISTENING, gives true; with dual off it needs the radio idle and POC master. Repeat
     * mode refuses in every case.
     */
    public static boolean allowUsePTT() {
        if (!DexUtil.IsPocBridgeDexExist())
            return false;
        boolean isRepeate = PocBridgeManager.isRepeateMode();
        boolean isDual = PocBridgeManager.isDualTransmission();
        boolean isDmrMaster = PocBridgeManager.isPocMaster();
        PocBridgeManager.DMR_TALK_STATE state = PocBridgeManager.getDmrTalkState();
        Log.i(TAG, "allowUsePTT:DMR_TALK_STATE:" + state);
        Log.i(TAG, "allowUsePTT:isRepeateMode:" + isRepeate);
        Log.i(TAG, "allowUsePTT:isPocMaster:" + isDmrMaster);
        Log.i(TAG, "allowUsePTT:isDualTransmission:" + isDual);
        Log.i(TAG, "allowUsePTT:dmrDeviceIsIDLE:" + dmrDeviceIsIDLE);
        if (PocBridgeManager.isDmrDevice(service)) {
            if (isRepeate)
                return false;
            if (state != PocBridgeManager.DMR_TALK_STATE.LISTENING && isDual)
                return true;
            else if (dmrDeviceIsIDLE && isDmrMaster) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as allowUsePTT, except the idle route needs POC not to be master, so with dual off
     * and the radio idle exactly one of the two PTT keys is allowed.
     */
    public static boolean allowUsePTT1() {
        if (!DexUtil.IsPocBridgeDexExist())
            return false;
        boolean isRepeate = PocBridgeManager.isRepeateMode();
        boolean isDual = PocBridgeManager.isDualTransmission();
        boolean isDmrMaster = PocBridgeManager.isPocMaster();
        PocBridgeManager.DMR_TALK_STATE state = PocBridgeManager.getDmrTalkState();
        Log.i(TAG, "allowUsePTT1:DMR_TALK_STATE:" + state);
        Log.i(TAG, "allowUsePTT1:isRepeateMode:" + isRepeate);
        Log.i(TAG, "allowUsePTT1:isPocMaster:" + isDmrMaster);
        Log.i(TAG, "allowUsePTT1:isDualTransmission:" + isDual);
        Log.i(TAG, "allowUsePTT1:dmrDeviceIsIDLE:" + dmrDeviceIsIDLE);
        if (PocBridgeManager.isDmrDevice(service)) {
            if (isRepeate)
                return false;
            if (state != PocBridgeManager.DMR_TALK_STATE.LISTENING && isDual)
                return true;
            else if (dmrDeviceIsIDLE && !isDmrMaster) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPocMaster() {
        if (!DexUtil.IsPocBridgeDexExist())
            return false;
        return PocBridgeManager.isDmrDevice(service) && PocBridgeManager.isPocMaster();
    }

    /**
     * Only status changes and PTT requests change state here; master and tty changes are just
     * logged.
     */
    public class PocIIntercomStatusCallbackClass implements PocBridgeManager.IIntercomStatusCallback {
        @Override
        public void onIntercomStatusChange(PocBridgeManager.INTERCOM_STATUS intercom_status) {
            Log.i(TAG, "onIntercomStatusChange:" + intercom_status);
            // Statuses other than IDLE and BUSY leave the flag as it was.
            if (intercom_status == PocBridgeManager.INTERCOM_STATUS.IDLE)
                dmrDeviceIsIDLE = true;
            else if (intercom_status == PocBridgeManager.INTERCOM_STATUS.BUSY)
                dmrDeviceIsIDLE = false;
        }


        @Override
        public void onMasterChange(boolean isMaster) {
            Log.i(TAG, "onMasterChange:" + isMaster);
        }

        @Override
        public void onTtyMT0UseChange(boolean inUse) {
            Log.i(TAG, "onTtyMT0UseChange:" + inUse);
        }

        @Override
        public void onRequestPocPtt(boolean start, String pocGroupId) {
            Log.i(TAG, "onRequestPocPtt:" + start + ":" + pocGroupId);
            // The bridge starts and ends POC talk directly, without the allowUsePTT checks.
            if (start) service.OnStartPtt();
            else service.OnEndPtt();
        }
    }

    @Override
    public boolean setRedLed(int value) {
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        return true;
    }
}
