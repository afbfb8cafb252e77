/*
 * Translates this device's key broadcasts into push-to-talk service calls, with separate
 * short-press and long-press actions for the programmable, camera and back keys. A key-down sets
 * the shared isShortPress flag and posts a LongClickCallback that fires after 1500 ms. The
 * callback clears the flag and runs the long action. The key-up removes any pending callback and
 * runs the short action only if the flag is still set. The menu key uses only the flag and posts
 * no callback.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class Freeme3588S extends DeviceHandler {
    /**
     * The only pending long-press Runnable; each postDelayedLongClick cancels and replaces it.
     */
    private LongClickCallback longClickCallback;

    public Freeme3588S(PocService pocService) {
        super(pocService);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.ptt.down", "android.intent.action.ptt.up",
                "android.intent.action.p2.down", "android.intent.action.p2.up", "android.intent.action.p1.down",
                "android.intent.action.p1.up", "android.intent.action.camera.down",
                "android.intent.action.camera.up", "android.intent.action.menu.down",
                "android.intent.action.menu.up", "android.intent.action.back.down",
                "android.intent.action.back.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.p2.down")) {
            // P2 short press switches the display with changeShowType(3); a long press toggles
            // video upload in the callback.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.p2.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.changeShowType(3);
            }
            return true;
        } else if (action.equals("android.intent.action.p1.down")) {
            // Posting before setting the flag is harmless, because the callback cannot run until
            // 1500 ms later, after this method has returned.
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        } else if (action.equals("android.intent.action.p1.up")) {
            removeLongClickCallback();
            // A short press speaks the current group when one is joined, otherwise enters the
            // first group, and in both cases switches the display with changeShowType(1).
            if (isShortPress) {
                if (service.isInGroup()) {
                    service.voiceGroup(true);
                } else {
                    service.EnterFirstGroup();
                }
                service.changeShowType(1);
            }
            return true;
        } else if (action.equals("android.intent.action.camera.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.camera.up")) {
            removeLongClickCallback();

            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if (action.equals("android.intent.action.menu.down")) {
            // Menu has no long action, so menu.up sees the flag set here unless a pending callback
            // from another key has cleared it in between.
            isShortPress = true;
            return true;
        } else if (action.equals("android.intent.action.menu.up")) {
            // The main view may be absent, for example when no UI is attached, so it is checked
            // before opening system settings.
            if (isShortPress && service.getMainView() != null) {
                service.getMainView().toSystemSetting(null);
            }
            return true;
        } else if (action.equals("android.intent.action.back.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.back.up")) {
            removeLongClickCallback();
            // A short back press goes to the service's back handling; a long press sends SOS data
            // instead.
            if (isShortPress) {
                service.handleKeyBack();
            }
            return true;
        } else {
            return false;
        }
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        public void run() {
            // Clearing the flag makes the key-up for this key skip its short action.
            isShortPress = false;

            // A long press on p1 speaks the account and not the battery.
            if ("android.intent.action.p1.down".equals(intent.getAction())) {
                service.voiceAccount(true);
                service.voiceBattery(false);
            } else if (intent.getAction().equals("android.intent.action.camera.down")) {
                service.switchRecordVideo();
            } else if (intent.getAction().equals("android.intent.action.back.down")) {
                service.sendSOSData();
            } else if (intent.getAction().equals("android.intent.action.p2.down")) {
                service.switchUploadVideo();
            }
        }
    }

    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        // For example, a key released at 1400 ms still counts as short, while one held for 1600 ms
        // has already run its long action.
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }
}
