/*
 * Merges three key sources into the base class's callBackKey: broadcasts handled in
 * dealReceiveData, events from a dsp_service CommonManager listener, and raw events pushed through
 * ClassUtil's key-listener hook. Broadcast and CommonManager events are translated by changeValue
 * through a keycode switch and an operation switch. Hook events are forwarded untouched. The
 * CommonManager listener is registered only while at least one side-key listener is present.
 */
package com.dream.api.manager.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dsp.proxy.CommonManager;
import android.dsp.proxy.CommonManagerListener;
import android.dsp.proxy.DspManager;
import android.os.Looper;

import com.dream.api.infc.SideKeyListener;
import com.dream.api.manager.SDKManager;
import com.dream.api.utils.ClassUtil;
import com.dream.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

class SideKeyManagerImpl_NB extends SideKeyManagerImpl_Default implements ClassUtil.NbKeyListener {
    private final static String ACTION_NB_SIDE_KEY = "com.dream.thirdpartyDefine";
    private final static String ACTION_NB_SK1_DOWN = "com.dream.sk1_down";
    private final static String ACTION_NB_SK1_UP = "com.dream.sk1_up";

    /**
     * Raw operation values of the incoming events; changeOperation rewrites 0, 2 and 5 to the
     * SDK's 2, 4 and 3.
     */
    private final int ACTION_SHORT_PRESS = 0;
    private final int ACTION_LONG_PRESS = 2;
    private final int ACTION_DOUBLE_CLICK = 5;

    private final static int KEY_SK2 = 11;
    private final static int KEY_SK3 = 12;
    private final static int KEY_Front_P1_Button = 2;
    private final static int KEY_Front_P2_Button = 3;
    private final static int KEY_VOICE_DOWN = 23;
    private final static int KEY_VOICE_UP = 22;

    private final static int KEY_P1 = 224;
    private final static int KEY_P2 = 225;
    private final static int KEY_P3 = 226;
    /**
     * A raw list of boxed Integers; contains(keycode) autoboxes the int, so the lookup matches by
     * value.
     */
    private List callManagerControlKey = new ArrayList();

    private boolean shouldBTKey = true;

    private Context mContext;

    SideKeyManagerImpl_NB() {
        mContext = SDKManager.getApplicationContext();
        ClassUtil.setNbKeyListener(this);
        initControlData();
        initBlueRingListener();
    }

    /**
     * Broadcasts whose key extra is one of these seven values are dropped in dealReceiveData
     * before any other check.
     */
    private void initControlData() {
        callManagerControlKey.clear();
        callManagerControlKey.add(16);
        callManagerControlKey.add(17);
        callManagerControlKey.add(90);
        callManagerControlKey.add(91);
        callManagerControlKey.add(92);
        callManagerControlKey.add(93);
        callManagerControlKey.add(103);
    }

    private CommonManager commonManager;
    private CommonManagerListener blueRingKeyListener;

    /**
     * When dsp_service is missing, commonManager stays null and the add and remove overrides skip
     * registration, which leaves broadcasts and hook events as the only sources.
     */
    private void initBlueRingListener() {
        DspManager dspManager = (DspManager) SDKManager.getApplicationContext().getSystemService("dsp_service");
        if (dspManager != null) {
            commonManager = dspManager.getCommonManager();
        }
        blueRingKeyListener = new CommonManagerListener() {
            @Override
            public void unsolKeyStatus(int keyCode, int operator) {
                // Only long presses of keys 22 and 23 and short presses of keys 2 and 3 pass, and
                // only while shouldBTKey is set. For example, key 22 with operator 2 reaches
                // listeners as (1010, 4), while key 22 with operator 0 is ignored.
                if ((keyCode == KEY_VOICE_DOWN || keyCode == KEY_VOICE_UP) && operator == ACTION_LONG_PRESS) {
                    if (shouldBTKey) {
                        changeValue(keyCode, operator);
                    }
                } else if ((keyCode == KEY_Front_P1_Button || keyCode == KEY_Front_P2_Button) && operator == ACTION_SHORT_PRESS) {
                    if (shouldBTKey) {
                        changeValue(keyCode, operator);
                    }
                }
            }
        };
    }

    /**
     * The size check runs before super adds, so the CommonManager listener is registered only for
     * the first non-null listener. It is attached to the calling thread's Looper if there is one,
     * otherwise to the main Looper.
     */
    @Override
    public void addSideKeyListener(SideKeyListener sideKeyLister) {
        if (sideKeyLister != null && mListeners.size() == 0 && commonManager != null) {
            if (Looper.myLooper() != null) {
                commonManager.registerCommonManagerListener(blueRingKeyListener);
            } else {
                commonManager.registerCommonManagerListener(blueRingKeyListener, mContext.getMainLooper());
            }
        }
        super.addSideKeyListener(sideKeyLister);
    }

    @Override
    public void removeSideKeyListener(SideKeyListener sideKeyLister) {
        // Runs before the size check, so unregistering happens once the list has become empty; a
        // null listener never triggers it.
        super.removeSideKeyListener(sideKeyLister);
        if (sideKeyLister != null && mListeners.size() == 0 && commonManager != null) {
            commonManager.unregisterCommonManagerListener(blueRingKeyListener);
        }
    }

    @Override
    protected void addAction(IntentFilter intentFilter) {
        intentFilter.addAction(ACTION_NB_SIDE_KEY);
        intentFilter.addAction(ACTION_NB_SK1_DOWN);
        intentFilter.addAction(ACTION_NB_SK1_UP);
    }

    @Override
    protected void dealReceiveData(Intent intent) {
        String action = intent.getAction();
        int keycode = intent.getIntExtra("key", 0);
        int doAction = intent.getIntExtra("operation", -1);
        LogUtil.d("SideKeyManager keycode= " + keycode + " doAction: " + doAction);
        // The control-key check comes first, so even SK1 down or up intents are ignored when their
        // key extra is one of the listed values.
        if (callManagerControlKey.contains(keycode)) {
            LogUtil.d("CallManager control current keycode= " + keycode + ", so return it from broadcastReceiver ");
            return;
        }
        // SK1 actions bypass both switches and always report key 1001, with 0 for down and 1 for
        // up.
        if (ACTION_NB_SK1_DOWN.equals(action)) {
            callBackKey(1001, 0);
            return;
        }
        if (ACTION_NB_SK1_UP.equals(action)) {
            callBackKey(1001, 1);
            return;
        }
        // Example: key 11 with operation 5 becomes (1004, 3), and missing extras give (0, -1)
        // after passing through both switches unchanged.
        changeValue(keycode, doAction);
    }

    @Override
    public void onNbKeyEvent(int keyCode, int operator) {
        callBackKey(keyCode, operator);
    }

    private void changeValue(int keycode, int doAction) {
        int code = changeKeyCode(keycode);
        int event = changeOperation(doAction);
        callBackKey(code, event); //返回转换后值
    }

    private int changeOperation(int operator) {
        switch (operator) {
            case ACTION_SHORT_PRESS:
                operator = 2;
                break;
            case ACTION_LONG_PRESS:
                operator = 4;
                break;
            case ACTION_DOUBLE_CLICK:
                operator = 3;
                break;
        }
        return operator;
    }

    /**
     * Keys 11 and 12 become 1004 and 1005, front buttons 2 and 3 become 1017 and 1018, volume keys
     * 23 and 22 become 1011 and 1010, and 224 to 226 become 1007 to 1009. Any other code passes
     * through as is.
     */
    private int changeKeyCode(int keycode) {
        switch (keycode) {
            case KEY_SK2:
                keycode = 1004;
                break;
            case KEY_SK3:
                keycode = 1005;
                break;
            case KEY_Front_P1_Button:
                keycode = 1017;
                break;
            case KEY_Front_P2_Button:
                keycode = 1018;
                break;
            case KEY_VOICE_DOWN:
                keycode = 1011;
                break;
            case KEY_VOICE_UP:
                keycode = 1010;
                break;
            case KEY_P1:
                keycode = 1007;
                break;
            case KEY_P2:
                keycode = 1008;
                break;
            case KEY_P3:
                keycode = 1009;
                break;
        }
        return keycode;
    }
}
