/*
 * Translates vendor key-event broadcasts into the SDK's own key codes and press types, then hands
 * them to the base class's callBackKey. The base class builds its receiver's filter through
 * addAction and routes every intent except its own base action to dealReceiveData. There, the
 * device model string decides which actions are accepted. Press-type actions are reported directly
 * as key 1003 with a fixed operation. Raw key events go through changeValue, which runs the
 * keycode and the action through two separate lookup switches.
 */
package com.dream.api.manager.common;

import android.content.Intent;
import android.content.IntentFilter;

import com.dream.api.utils.LogUtil;
import com.dream.api.utils.PropUtil;

class SideKeyManagerImpl_Business extends SideKeyManagerImpl_Default {
    private final static String ACTION_SIDE_KEY = "key.intent.action.onkeyevent";
    private final static String ACTION_SIDE_KEY_DEFAULT = "key.intent.action.onkeyevent";
    private static final String ACTION_OPERATION_SHORT_PRESS = "key.intent.action.smartkey.shortdefine";
    private static final String ACTION_OPERATION_LONG_PRESS = "key.intent.action.smartkey.longdefine";
    private static final String ACTION_OPERATION_DOUBLE_PRESS = "key.intent.action.smartkey.doubledefine";

    private final static int KEY_TOP_BUTTON = 132;
    private final static int KEY_LOCK = 134;

    private final static String ACTION_SIDE_KEY_MEIG = "com.meigsmart.meigkeyaccessibility.onkeyevent";

    private final static int KEY_PTT = 142;
    private final static int KEY_HAND_MICROPHONE = 138;
    private final static int KEY_PDC550_BLUETOOTH_RING = 139;
    private final static int KEY_PDC550_WIRELESS_HEADSET = 140;
    private final static int KEY_PDC550_WIRE_HEADSET = 141;
    private final static int KEY_PDC550_TOP_BUTTON = 285;
    private final static int KEY_PDC550_CHANNEL_DOWN = 167;
    private final static int KEY_PDC550_CHANNEL_UP = 166;
    private final static int KEY_PDC550_SK1 = 288;
    private final static int KEY_PDC550_SK2 = 289;

    private final static int KEY_PNC560_SK1 = 338;
    public final static int KEY_PNC560_CHANNEL_UP = 292;
    private final static int KEY_PNC560_CHANNEL_DOWN = 293;

    private final static int KEY_PDC550_CHANNEL_SWITCH = 292;
    private final static int KEY_BEEP_VOLUME = 294;

    /**
     * Called from the base constructor before this class's instance fields exist, so it can only
     * rely on static constants like the ones it uses.
     */
    @Override
    protected void addAction(IntentFilter intentFilter) {
        intentFilter.addAction(ACTION_OPERATION_SHORT_PRESS);
        intentFilter.addAction(ACTION_OPERATION_LONG_PRESS);
        intentFilter.addAction(ACTION_OPERATION_DOUBLE_PRESS);
        intentFilter.addAction(ACTION_SIDE_KEY);
        intentFilter.addAction(ACTION_SIDE_KEY_MEIG);
    }

    /**
     * Each model check is a separate if, so a model outside every list gets no callback. Missing
     * extras fall back to keycode 0 and action -1, which both switches return unchanged.
     */
    @Override
    protected void dealReceiveData(Intent intent) {
        String action = intent.getAction();
        int keycode = intent.getIntExtra("keycode", 0);
        int doAction = intent.getIntExtra("action", -1);
        LogUtil.d("SideKeyManager keycode= " + keycode + " doAction: " + doAction);
        // In the first group of models, short press is reported as (1003, 2) and long press as
        // (1003, 4), while raw key events come from ACTION_SIDE_KEY; double press is registered
        // but not forwarded here.
        if (PropUtil.getDeviceMode().startsWith("PNC380") || "PNC360S".equals(PropUtil.getDeviceMode()) || "RPC 360s".equals(PropUtil.getDeviceMode()) || "PNC370SE".equals(PropUtil.getDeviceMode()) || "POC868".equals(PropUtil.getDeviceMode()) || "RT-580".equals(PropUtil.getDeviceMode()) || "MNC360".equals(PropUtil.getDeviceMode()) || "TR5POC".equals(PropUtil.getDeviceMode()) || "POC5".equals(PropUtil.getDeviceMode())) {
            if (ACTION_OPERATION_SHORT_PRESS.equals(action)) {
                callBackKey(1003, 2);
            }
            if (ACTION_OPERATION_LONG_PRESS.equals(action)) {
                callBackKey(1003, 4);
            }
            if (ACTION_SIDE_KEY.equals(action)) {
                changeValue(keycode, doAction);
            }
        }
        // The second group also reports double press, as (1003, 3), and takes raw key events from
        // the alternate accessibility action instead of ACTION_SIDE_KEY.
        if ("PNC560".equals(PropUtil.getDeviceMode()) || "PNC460".equals(PropUtil.getDeviceMode()) || "ST-500R".equals(PropUtil.getDeviceMode()) || "ST-400R".equals(PropUtil.getDeviceMode()) || "HYT-P50 Pro".equals(PropUtil.getDeviceMode()) || "HYT-P50".equals(PropUtil.getDeviceMode()) || "PNC660".equals(PropUtil.getDeviceMode())) {
            if (ACTION_OPERATION_SHORT_PRESS.equals(action)) {
                callBackKey(1003, 2);
            }
            if (ACTION_OPERATION_LONG_PRESS.equals(action)) {
                callBackKey(1003, 4);
            }
            if (ACTION_OPERATION_DOUBLE_PRESS.equals(action)) {
                callBackKey(1003, 3);
            }
            if (ACTION_SIDE_KEY_MEIG.equals(action)) {
                changeValue(keycode, doAction);
            }
        }

        // Key code 292 is dropped for this model. The same value is also KEY_PNC560_CHANNEL_UP, so
        // on other paths it becomes key 1006 with operation 5.
        if ("PDC550".equals(PropUtil.getDeviceMode()) && ACTION_SIDE_KEY.equals(action) && keycode != KEY_PDC550_CHANNEL_SWITCH) {
            // channel keys carry their direction through the key code
            if (keycode == KEY_PDC550_CHANNEL_DOWN || keycode == KEY_PDC550_CHANNEL_UP) {
                // Example: keycode 167 arrives with action 1, doAction becomes 167, and
                // changeValue reports (1006, 6) rather than (1006, 1).
                doAction = keycode;
            }
            changeValue(keycode, doAction);
        }

        // This model takes raw events only from the alternate action and has no press-type
        // handling.
        if ("PNC550".equals(PropUtil.getDeviceMode()) && ACTION_SIDE_KEY_MEIG.equals(action)) {
            changeValue(keycode, doAction);
        }
    }

    /**
     * Example: keycode 288 with action 0 gives changeKeyCode 1004 and changeOperation 0, so
     * listeners receive (1004, 0).
     */
    private void changeValue(int keycode, int doAction) {
        int code = changeKeyCode(keycode);
        int event = changeOperation(doAction);
        callBackKey(code, event); //返回转换后值
    }

    /**
     * 0 and 1 map to themselves, the channel-down codes 167 and 293 give 6, and codes 166 and 292
     * give 5. Every other value, including the default -1, is returned unchanged.
     */
    private int changeOperation(int doAction) {
        int code = doAction;
        switch (doAction) {
            case 0:
                code = 0;
                break;
            case 1:
                code = 1;
                break;
            case KEY_PDC550_CHANNEL_DOWN:
            case KEY_PNC560_CHANNEL_DOWN:
                code = 6;
                break;
            case KEY_PDC550_CHANNEL_UP:
            case KEY_PDC550_CHANNEL_SWITCH:
                code = 0x05;
                break;
        }
        return code;
    }

    /**
     * Several hardware codes collapse onto one SDK code: 142, 138, 139, 140 and 141 all become
     * 1001, and both 338 and 134 become 1003. An unlisted code is returned as is, so listeners can
     * receive raw hardware values.
     */
    private int changeKeyCode(int keycode) {
        switch (keycode) {
            case KEY_PTT:
            case KEY_HAND_MICROPHONE:
            case KEY_PDC550_BLUETOOTH_RING:
            case KEY_PDC550_WIRELESS_HEADSET:
            case KEY_PDC550_WIRE_HEADSET:
                keycode = 1001;
                break;
            case KEY_PNC560_SK1:
                keycode = 1003;
                break;
            case KEY_PDC550_CHANNEL_UP:
            case KEY_PNC560_CHANNEL_UP:
            case KEY_PNC560_CHANNEL_DOWN:
            case KEY_PDC550_CHANNEL_DOWN:
                keycode = 1006;
                break;
            case KEY_TOP_BUTTON:
                keycode = 1002;
                break;
            case KEY_LOCK:
                keycode = 1003;
                break;
            case KEY_PDC550_TOP_BUTTON:
                keycode = 1002;
                break;
            case KEY_PDC550_SK1:
                keycode = 1004;
                break;
            case KEY_PDC550_SK2:
                keycode = 1005;
                break;
            case KEY_BEEP_VOLUME:
                keycode = 2005;
                break;
        }
        return keycode;
    }
}
