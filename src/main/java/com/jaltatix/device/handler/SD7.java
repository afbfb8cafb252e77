/*
 * Maps this handset's broadcasts to PocService actions and mirrors login and group state onto an
 * LED text display. The rotary knob steps through groups. The group, online and offline broadcasts
 * each redraw one message built from the user's name and either a group name or a status string.
 * onReceive returns true when it consumed an action, and false for unknown actions or when any
 * step throws. The three color setters report success without driving a light, and updateLed hands
 * off to the base class with setLed(0).
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.display.LedDisplayController;
import com.jaltatix.util.Log;

public class SD7 extends DeviceHandler {

    private static final String TAG = "SD7";
    /**
     * Created once in the constructor from the service and reused for every redraw.
     */
    private LedDisplayController ledDisplayController;

    public SD7(PocService service) {
        super(service);

        this.ledDisplayController = new LedDisplayController(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.siyata.intent.action.ROTARY_KNOB", "com.jaltatix.ptt.group",
                "com.jaltatix.ptt.online", "com.jaltatix.ptt.offline"};
    }

    @Override
    public boolean onReceive(String action, Context context, android.content.Intent intent) {
        // Any exception in a branch is caught below and printed, and the method then returns
        // false, so a failed redraw looks like an unhandled action.
        try {
            if (action.equals("com.siyata.intent.action.ROTARY_KNOB")) {
                // The knob sends its direction as a string extra, not as a KeyEvent. Any value
                // other than next or prev is still consumed without changing group.
                String keyDown = intent.getStringExtra("android.intent.extra.KEY_EVENT");
                if ("android.intent.action.CHANNEL.next".equals(keyDown)) {
                    service.enterNextGroup();
                } else if ("android.intent.action.CHANNEL.prev".equals(keyDown)) {
                    service.enterPreviousGroup();
                }
                return true;
            } else if ("com.jaltatix.ptt.group".equals(action)) {
                String group = intent.getStringExtra("group");
                // With no group extra, the localized notInGroup text is drawn in place of a group
                // name. In both cases nothing is drawn while offline.
                if (group == null) {
                    if (service.isOnLine()) {
                        ledDisplayController.drawMsgText(ledDisplayController.getdrawMsgText("0", service.GetSelfName(), service.getString(R.string.notInGroup)));
                    }
                } else {
                    if (service.isOnLine()) {
                        ledDisplayController.drawMsgText(ledDisplayController.getdrawMsgText("0", service.GetSelfName(), group));
                    }
                }
                return true;
            } else if ("com.jaltatix.ptt.online".equals(action)) {
                // Unlike the group broadcast, this reads the active group from the service and
                // draws without checking online state.
                String groupName = service.GetActiveGroupName();
                ledDisplayController.drawMsgText(ledDisplayController.getdrawMsgText("0", service.GetSelfName(), groupName));
                return true;
            } if ("com.jaltatix.ptt.offline".equals(action)) {
                // Passes "1" as the first argument where every other redraw passes "0", together
                // with the localized not-logged-in text.
                ledDisplayController.drawMsgText(ledDisplayController.getdrawMsgText("1", service.GetSelfName(), service.getString(R.string.nowIsNotLogged)));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    void sendBroadCast(Context mContext, boolean turnOn, int color) {
        try {
            Intent intent = new Intent("com.android.action.PTT_LIGHT_CONTROL_ACTION");
            intent.putExtra("on", turnOn);
            intent.putExtra("color", color);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    @Override
    public boolean updateLed() {
        return setLed(0);
    }

    @Override
    public boolean setBlueLed(int onOff) {
        return true;
    }

    @Override
    public boolean setGreenLed(int onOff) {
        return true;
    }

    @Override
    public boolean setRedLed(int onOff) {
        return true;
    }
}
