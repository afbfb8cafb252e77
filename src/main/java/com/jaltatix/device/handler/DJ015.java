/*
 * Maps one device's hotkey broadcasts and key events onto PocService actions. onReceive picks a
 * branch by comparing the action string with each name in turn, and handleKey acts only on key
 * release events. The p1 and p2 keys share the inherited isShortPress flag. The down action sets
 * it, the long action clears it and runs the long-press work, and the up action runs the
 * short-press work only if the flag is still set. Both methods return true when they take the
 * input and false when they don't.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;

public class DJ015 extends DeviceHandler {


    public DJ015(PocService service) {
        super(service);
        // Set at construction, so the value is in place before any broadcast or key event reaches
        // this handler.
        service.SetAudioCacheCount(10);
    }


    @Override
    public String[] getActions() {
        // Each string here has a matching branch in onReceive, so adding an action means adding
        // both.
        return new String[]{"unipro.hotkey.p2.down", "unipro.hotkey.p2.long", "unipro.hotkey.p2.up",
                "unipro.hotkey.p1.down", "unipro.hotkey.p1.long", "unipro.hotkey.p1.up", "unipro.hotkey.sos.down",
                "unipro.hotkey.sos.long", "unipro.hotkey.sos.up", "unipro.hotkey.menu.down"};
    }

    @Override
    public boolean onReceive(final String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.p2.down")) {
            isShortPress = true;

            return true;
        } else if (action.equals("unipro.hotkey.p2.long")) {
            isShortPress = false;

            service.voiceAccount(true);
            service.voiceBattery(false);

            return true;
        } else if (action.equals("unipro.hotkey.p2.up")) {
            // A long action between down and up clears the flag, so this release then does
            // nothing.
            if (isShortPress) {
                service.changeShowType(1);
            }

            return true;
        } else if (action.equals("unipro.hotkey.p1.down")) {
            isShortPress = true;

            return true;
        } else if (action.equals("unipro.hotkey.p1.long")) {
            isShortPress = false;
            service.changeShowType(2);
            return true;
        } else if (action.equals("unipro.hotkey.p1.up")) {
            if (isShortPress) {
                service.changeShowType(3);
            }

            return true;
        } else if (action.equals("unipro.hotkey.sos.down")) {

            // The sos down and up actions are taken with no effect; only the long action sends SOS
            // data.
            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            // The sos branches never touch isShortPress, so the flag left by p1 or p2 stays as it
            // was.
            service.sendSOSData();

            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {

            return true;
        } else if (action.equals("unipro.hotkey.menu.down")) {
            // The main view can be null, and then the settings key is taken without effect.
            if (service.getMainView() != null) {
                service.getMainView().openSettings(null);
            }

            return true;
        }

        return false;
    }



    @Override
    public boolean handleKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Digits 0 to 9 enter this branch, except KEYCODE_9 when isGP700YModel() is true and
            // ShowType is neither 2 nor 3. That key goes to the else branch to open settings.
            if (event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9
                    && !(event.getKeyCode() == KeyEvent.KEYCODE_9 && Config.isGP700YModel()
                    && PocService.ShowType != 3 && PocService.ShowType != 2)) {
                // Outside show types 2 and 3, or without a main view, a digit is not taken and the
                // method returns false.
                if ((PocService.ShowType == 3 || PocService.ShowType == 2) && service.getMainView() != null) {
                    // digit keys feed the user list filter as '0'..'9'
                    int c = '0' + event.getKeyCode() - KeyEvent.KEYCODE_0;
                    // KEYCODE_0 to KEYCODE_9 are consecutive, so KEYCODE_5 gives '0' + 5, which is
                    // '5'.
                    service.getMainView().addUserListFilterCode((char) c);

                    return true;
                }
            } else {
                if (event.getKeyCode() == KeyEvent.KEYCODE_F2) {
                    service.changeShowType(2);

                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // In the Wi-Fi and pinyin manager views, left and right are taken without
                    // changing group.
                    if (service.getMainView() != null 
					&& (service.getMainView().currentIsWifiManagerView() 
					|| service.getMainView().currentIsPinYinManagerView())) {
                        return true;
                    }

                    service.enterPreviousGroup();

                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (service.getMainView() != null 
					&& (service.getMainView().currentIsWifiManagerView() 
					|| service.getMainView().currentIsPinYinManagerView())) {
                        return true;
                    }

                    service.enterNextGroup();

                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
                    if (service.getMainView() != null && Config.isGP700YModel()) {
                        service.getMainView().openSettings(null);
                    }
                }
            }
        }

        return false;
    }
}
