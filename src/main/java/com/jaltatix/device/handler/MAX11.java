/*
 * Links the PTT service to the ModeManager mode system and the BoZhouManager light service. When
 * Config.isQuanShengMaxDevice() holds, the constructor registers a mode listener and a mic/horn
 * listener and syncs PTT enablement with the current mode. Later mode changes re-sync PTT and log
 * out, cancel login or log in. Channel broadcasts are handled only when Config.isPocD22eDevice()
 * holds. unRegister must be called to remove the listeners that init registered, because nothing
 * else shown removes them.
 */
package com.jaltatix.device.handler;

import android.bozhou.BoZhouManager;
import android.content.Context;
import android.content.Intent;

import com.bozhou.mode.ModeManager;
import com.bozhou.mode.config.GlobalConfig;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.Log;

public class MAX11 extends DeviceHandler {

    private static final String TAG = "MAX11";

    private ModeListener modeListener;

    private MicHornUseListener micHornUseListener;

    public MAX11(PocService service) {
        super(service);
        // init runs from the constructor, so each instance registers its own listeners; unRegister
        // is the matching teardown.
        init();
    }

    public void init() {
        if (Config.isQuanShengMaxDevice()) {
            Log.i(TAG, "init");
            modeListener = new ModeListener();
            ModeManager.getInstance().registerListener(modeListener);
            micHornUseListener = new MicHornUseListener();
            ModeManager.getInstance().registerMicHornUseListener(micHornUseListener);
            // The listener reports only changes, so the current mode is applied once here to set
            // the initial PTT state.
            setEnablePTT(getCurrentMode());
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.CHANNELUP.down", "android.intent.action.CHANNELUP",
                "com.zello.intent.channelUp", "android.intent.action.CHANNELDOWN.down",
                "android.intent.action.CHANNELDOWN", "com.zello.intent.channelDown"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "action:" + action);
        // On other devices every action falls through to false, so none of these broadcasts is
        // consumed here.
        if (Config.isPocD22eDevice()) {
            if (action.equals("android.intent.action.CHANNELUP.down")) {
                // A key-down sets the inherited isShortPress flag, and the matching release steps
                // a group only if the flag is set.
                isShortPress = true;
                return true;
            } else if (action.equals("android.intent.action.CHANNELUP")) {
                if (isShortPress) {
                    service.enterPreviousGroup();
                }
                return true;
            } else if (action.equals("com.zello.intent.channelUp")) {
                return true;
            } else if (action.equals("android.intent.action.CHANNELDOWN.down")) {
                isShortPress = true;
                return true;
            } else if (action.equals("android.intent.action.CHANNELDOWN")) {
                if (isShortPress) {
                    service.enterNextGroup();
                }
                return true;
            } else if (action.equals("com.zello.intent.channelDown")) {
                return true;
            }
        }
        return false;
    }

    public static ModeManager.Mode getCurrentMode() {
        ModeManager.Mode mode = ModeManager.getInstance().getCurrentMode();
        Log.i(TAG, "getCurrentMode:" + mode);
        return mode;
    }

    public static int getMicHornUse() {
        int micHornUse = ModeManager.getInstance().getMicHornUse();
        Log.i(TAG, "getMicHornUse:" + micHornUse);
        return micHornUse;
    }

    public static String getNotifyPattern() {
        String notifyPattern = GlobalConfig.getNotifyPattern(service);
        Log.i(TAG, "getNotifyPattern:" + notifyPattern);
        return notifyPattern;
    }

    public void setEnablePTT(ModeManager.Mode mode) {
        // PTT is enabled only in SINGLE_PUBLIC, MULTI_PUBLIC and NONE; every other mode, including
        // both private modes, disables it.
        if (mode == ModeManager.Mode.SINGLE_PUBLIC || mode == ModeManager.Mode.MULTI_PUBLIC || mode == ModeManager.Mode.NONE) {
            Log.i(TAG, "setEnablePTT:true");
            service.setEnablePTT(true);
        } else {
            Log.i(TAG, "setEnablePTT:false");
            service.setEnablePTT(false);
        }
    }

    public void unRegister() {
        if (Config.isQuanShengMaxDevice()) {
            Log.i(TAG, "unRegister");
            ModeManager.getInstance().unRegisterListener(modeListener);
            ModeManager.getInstance().unRegisterMicHornUseListener(micHornUseListener);
        }
    }

    @Override
    public boolean updateLed() {
        // Lights 25, 27 and 107 are turned off first, so at most one of them ends up lit. When
        // nobody is speaking and the service is offline, all three stay off. Each getCurrentMode()
        // call queries ModeManager again and logs.
        BoZhouManager boZhouManager = (BoZhouManager) service.getSystemService("bozhou");
        boZhouManager.turnOffLight(25);
        boZhouManager.turnOffLight(27);
        boZhouManager.turnOffLight(107);
        if (service.isOnlySelfSpeaker()) {
            // Own speech lights 25 only in the public modes or NONE, so in a private mode no light
            // is set.
            if (getCurrentMode() == ModeManager.Mode.SINGLE_PUBLIC || getCurrentMode() == ModeManager.Mode.MULTI_PUBLIC || getCurrentMode() == ModeManager.Mode.NONE) {
                boZhouManager.setLightColor(25, 0xFFFF0000);
            }
        } else {
            if (service.getSpeakerIds().size() > 0) {
                if (getCurrentMode() == ModeManager.Mode.SINGLE_PUBLIC || getCurrentMode() == ModeManager.Mode.MULTI_PUBLIC || getCurrentMode() == ModeManager.Mode.NONE) {
                    boZhouManager.setLightColor(25, 0xFF0000FF);
                } else {
                    boZhouManager.setLightColor(27, 0xFF0000FF);
                }
            } else {
                if (service.isOnLine()) {
                    boZhouManager.setLightFlashing(107, 0xFF0000FF, 500, 6500);
                }
            }
        }
        return true;
    }

    public static void setMicHornUse(int micHornUse) {
        ModeManager.getInstance().setMicHornUse(micHornUse);
    }

    public static boolean isTTSEnable() {
        boolean ttsOn = GlobalConfig.isTTSOn(service);
        Log.i(TAG, "isTTSEnable:" + ttsOn);
        return ttsOn;
    }

    /**
     * This callback from ModeManager applies the new mode's PTT rule and then changes the login
     * state to match the mode.
     */
    class ModeListener implements ModeManager.ModeListener {
        @Override
        public void onModeChanged(ModeManager.Mode mode) {
            Log.i(TAG, "onModeChanged:" + mode);
            setEnablePTT(mode);
            // SINGLE_PRIVATE takes the app off the network. If it is online it logs out, otherwise
            // it cancels a pending login, and it uses the main view when one exists so the UI
            // follows. MULTI_PRIVATE stays connected but stops any transmission and shows the
            // speaker view.
            if (mode == ModeManager.Mode.SINGLE_PRIVATE) {
                if (service.GetCurrentState() == Constant.PocStatus_Online) {
                    if (service.getMainView() != null) {
                        service.getMainView().logout(null);
                    } else {
                        service.LogOut();
                    }
                } else {
                    if (service.getMainView() != null) {
                        service.getMainView().CancelLogin();
                    } else {
                        service.CancelLogin(true);
                    }
                }
            } else {
                if (mode == ModeManager.Mode.MULTI_PRIVATE) {
                    service.OnEndPtt();
                    service.showSpeakerView(null);
                }
            }
            // SINGLE_PRIVATE is left out of this list, so the logout above is not followed by an
            // automatic login.
            if (mode == ModeManager.Mode.SINGLE_PUBLIC || mode == ModeManager.Mode.MULTI_PUBLIC || mode == ModeManager.Mode.MULTI_PRIVATE || mode == ModeManager.Mode.NONE) {
                if (!service.isOnLine()) {
                    if (service.getMainView() != null) {
                        service.getMainView().OnLogin();
                    } else {
                        service.OnLogin(true);
                    }
                }
            }
        }
    }

    class MicHornUseListener implements ModeManager.MicHornUseListener {
        @Override
        public void onMicHornUseChanged(int micHornUse) {
            Log.i(TAG, "onMicHornUseChanged:" + micHornUse);
        }
    }
}
