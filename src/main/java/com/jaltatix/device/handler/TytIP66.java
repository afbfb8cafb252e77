/*
 * Handles one device's key and VOX broadcasts: push-to-talk, SOS, single-call mode, user or group
 * stepping, configurable custom keys and voice-activated recording. The p1, p2, p3 and sos keys
 * share the inherited isShortPress flag. Down sets it, the long event clears it and acts, and up
 * acts only if it is still set, so a press gives either a short or a long action. The VOX setting
 * lives in shared preferences: the constructor re-sends it after a delay, and incoming
 * "unipro.vox.set" broadcasts store it and start or stop recording.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;

public class TytIP66 extends DeviceHandler {

    private static final String TAG = TytIP66.class.getSimpleName();

    private ZfyJWm9.LongClickCallback longClickCallback;

    public TytIP66(PocService service) {
        super(service);
        // The stored VOX state is sent 1500 ms after construction on the service's handler, not
        // during the constructor.
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initTytVox();
            }
        },1500);
    }

    /**
     * A stored true becomes open 0x02 and false becomes 0x00; with nothing stored, the default
     * comes from Constant.getDefaultAutoPTT(). The same action is listed in getActions, and
     * onReceive treats any open value above zero as on.
     */
    private void initTytVox() {
        boolean isAutoPTT = AndroidUtil.loadSharedPreferences(service, Constant.AutoPTT,
                Constant.getDefaultAutoPTT());
        if (isAutoPTT) {
            AndroidUtil.sendBroadcast(service, "unipro.vox.set", "open", 0x02);
        } else {
            AndroidUtil.sendBroadcast(service, "unipro.vox.set", "open", 0x00);
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{"unipro.hotkey.p3.down", "unipro.hotkey.p3.long", "unipro.hotkey.p3.up",
                "unipro.hotkey.sos.down", "unipro.hotkey.sos.long", "unipro.hotkey.sos.up",
                "unipro.hotkey.ptt.down", "unipro.hotkey.ptt.up", "unipro.hotkey.vox.down", "unipro.hotkey.vox.up",
                "unipro.hotkey.p1.down", "unipro.hotkey.p1.long", "unipro.hotkey.p1.up", "unipro.hotkey.p2.down",
                "unipro.hotkey.p2.long", "unipro.hotkey.p2.up", "unipro.hotkey.left.down",
                "unipro.hotkey.right.down", "unipro.vox.set"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("unipro.hotkey.p3.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("unipro.hotkey.p3.long".equals(action)) {
            // The long press sends SOS at once, and clearing the flag keeps the following up event
            // from also running custom function 3.
            service.sendSOSData();
            isShortPress = false;
            return true;
        } else if ("unipro.hotkey.p3.up".equals(action)) {
            if (isShortPress) {
                handleCustomKey(0x03);
            }
            return true;
        } else if ("unipro.hotkey.sos.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("unipro.hotkey.sos.long".equals(action)) {
            service.sendSOSData();
            isShortPress = false;
            return true;
        } else if ("unipro.hotkey.sos.up".equals(action)) {
            if (isShortPress) {

            }
            return true;
        } else if ("unipro.hotkey.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("unipro.hotkey.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("unipro.hotkey.vox.down".equals(action)) {
            // VOX starts talking only while this device is not playing its own audio, but the up
            // event always ends PTT.
            if (!service.isSelfPlaying()) {
                service.OnStartPtt();
            }
            return true;
        } else if ("unipro.hotkey.vox.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("unipro.hotkey.p1.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("unipro.hotkey.p1.long".equals(action)) {
            // A long p1 press toggles single mode with 0x02; a short one runs custom function 1.
            service.toggleSingleMode(0x02);
            isShortPress = false;
            return true;
        } else if ("unipro.hotkey.p1.up".equals(action)) {
            if (isShortPress) {
                handleCustomKey(0x01);
            }
            return true;
        } else if ("unipro.hotkey.p2.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("unipro.hotkey.p2.long".equals(action)) {
            isShortPress = false;
            return true;
        } else if ("unipro.hotkey.p2.up".equals(action)) {
            if (isShortPress) {
            }
            return true;
        } else if ("unipro.hotkey.left.down".equals(action)) {
            // In single-call mode with no temporary group, left and right step through users;
            // otherwise they step through groups.
            if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                service.selectNextUser();
            } else{
                service.enterNextGroup();
            }
            return true;
        } else if ("unipro.hotkey.right.down".equals(action)) {
            if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                service.selectPreviousUser();
            } else{
                service.enterPreviousGroup();
            }
            return true;
        } else if ("unipro.vox.set".equals(action)) {
            // A missing extra reads as 0x00, so it turns VOX off and stops the "TYT_VOX"
            // recording.
            int isOpen = intent.getIntExtra("open", 0x00);
            if (isOpen > 0) {
                AndroidUtil.saveSharedPreferences(service, Constant.AutoPTT, true);
                AudioRecordManager.getInstance(service).StartRecord("TYT_VOX",0);
            } else {
                AndroidUtil.saveSharedPreferences(service, Constant.AutoPTT, false);
                AudioRecordManager.getInstance(service).StopRecord("TYT_VOX");
            }
            return true;
        }
        return false;
    }

    /**
     * sosNum 0x01 reads CustomFuction1 (default 0x00) and 0x03 reads CustomFuction3 (default
     * 0x01); any other number leaves -1, which matches no case. Example: a short p3 press with
     * nothing stored gives 0x01, so SOS data is sent, while p1 gives 0x00 and calls
     * playPreviousVoiceInNumber(20). Stored values outside 0x00 to 0x04 do nothing.
     */
    private void handleCustomKey(int sosNum) {
        int customFunction = -1;
        if (sosNum == 0x01) {
            customFunction = AndroidUtil.loadSharedPreferences(service, Constant.CustomFuction1, 0x00);
        } else if (sosNum == 0x03) {
            customFunction = AndroidUtil.loadSharedPreferences(service, Constant.CustomFuction3, 0x01);
        }
        Log.i(TAG, "handleCustomKey:" + customFunction);
        switch (customFunction) {
            case 0x00:
                service.playPreviousVoiceInNumber(20);
                break;
            case 0x01:
                service.sendSOSData();
                break;
            case 0x02:
                switchBluetooth();
                break;
            case 0x03:
                switchNFC();
                break;
            case 0x04:
                switchGPS();
                break;
        }
    }

    /**
     * Requests the opposite of the current state, open 0x00 when enabled and 0x01 when disabled,
     * and leaves the change itself to whatever handles the broadcast. The NFC and GPS methods
     * below follow the same rule.
     */
    private void switchBluetooth() {
        Intent intent = new Intent("unipro.bluetooth.set");
        if (BluetoothUtil.isBluetoothEnabled()) {
            intent.putExtra("open", 0x00);
        } else {
            intent.putExtra("open", 0x01);
        }
        service.sendBroadcast(intent);
    }

    private void switchNFC() {
        Intent intent = new Intent("unipro.nfc.set");
        if (AndroidUtil.isNFCEnable(service)) {
            intent.putExtra("open", 0x00);
        } else {
            intent.putExtra("open", 0x01);
        }
        service.sendBroadcast(intent);
    }

    private void switchGPS() {
        Intent intent = new Intent("unipro.gps.set");
        if (AndroidUtil.isGPSOn(service)) {
            intent.putExtra("open", 0x00);
        } else {
            intent.putExtra("open", 0x01);
        }
        service.sendBroadcast(intent);
    }

}
