/*
 * Maps the H58P key broadcasts to PocService actions, splitting the SOS, P1 and P2 keys into short
 * and long presses with a timer. A down event sets the inherited isShortPress flag and posts a
 * LongClickCallback on the service handler for 1500 ms. The matching up event cancels that
 * callback and runs the short action only if the flag is still set. If the timer fires first, the
 * callback clears the flag and runs the long action, so the later up does nothing. All three keys
 * share the one flag and the one pending callback.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class H58P extends DeviceHandler {
    public H58P(PocService pocService) {
        super(pocService);
    }

    @Override
    public String[] getActions() {
        return new String[]{"comkv.bro.ptt.down", "comkv.bro.ptt.up", "comkv.bro.sos.down", "comkv.bro.sos.up",
                "comkv.bro.p1.down", "comkv.bro.p1.up", "comkv.bro.p2.down", "comkv.bro.p2.up",
                "comkv.bro.volumeup.down", "comkv.bro.volumeup.up", "comkv.bro.volumedown.down",
                "comkv.bro.volumedown.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // PTT is handled directly on down and up, without the long-press timer.
        if ("comkv.bro.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("comkv.bro.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("comkv.bro.sos.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("comkv.bro.sos.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.voiceGroup(true);
                service.voiceBattery(false);
            }
            return true;
        } else if ("comkv.bro.p1.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("comkv.bro.p1.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                if (service.getMainView() != null)
                    service.getMainView().toSystemSetting(null);
            }
            return true;
        } else if ("comkv.bro.p2.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("comkv.bro.p2.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.enterNextGroup();
            }
            return true;
        } else if ("comkv.bro.volumeup.down".equals(action)) {
            return true;
        } else if ("comkv.bro.volumeup.up".equals(action)) {
            return true;
        } else if ("comkv.bro.volumedown.down".equals(action)) {
            return true;
        } else if ("comkv.bro.volumedown.up".equals(action)) {
            return true;
        } else {
            return false;
        }
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancelling first keeps at most one pending callback, so pressing a second key within
        // 1500 ms drops the first key's long action.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    private LongClickCallback longClickCallback;

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag before acting is what stops the later up event from also running
            // the short action.
            isShortPress = false;
            if (intent.getAction().equals("comkv.bro.sos.down"))
                service.sendSOSData();
            else if (intent.getAction().equals("comkv.bro.p2.down"))
                service.enterPreviousGroup();
            else if (intent.getAction().equals("comkv.bro.p1.down")) {
                if (service.getMainView() != null)
                    service.getMainView().showMessageView();
            }
        }
    }
}
