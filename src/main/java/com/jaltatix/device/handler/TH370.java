/*
 * Handles one handset's key broadcasts and volume keys, switching between a volume mode and a
 * group-selection mode. Holding the camera key for 1.5 s enters selection mode. After that, the
 * volume keys move the selection and a short camera press enters the chosen group. Each of these
 * actions restarts an 8 s timer; when it expires, the handler returns to volume mode and resets
 * the selection. Both delayed Runnables run on the service handler and share currentMode and the
 * inherited isShortPress flag.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class TH370 extends DeviceHandler {
    private static final String TAG = TH370.class.getSimpleName();
    /**
     * Values of currentMode: in Mode_AdjustVolume handleKey leaves volume keys unconsumed, and in
     * Mode_SelectGroup it uses them to move the selection.
     */
    private static final int Mode_AdjustVolume = 0;
    private static final int Mode_SelectGroup = 1;
    private LongClickCallback longClickCallback;
    private ModeTimingCallback modeTimingCallback;
    private int currentMode = Mode_AdjustVolume;


    public TH370(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.ptt.down", "android.intent.action.ptt.up",
                "android.intent.action.SOS.down", "android.intent.action.SOS.up",
                "com.zello.intent.buttonSOS.down", "com.zello.intent.buttonSOS.up",
                "android.intent.action.ACTION_VIDEO_DOWN", "android.intent.action.ACTION_VIDEO_UP",
                "android.intent.action.ACTION_CAMERA_DOWN", "android.intent.action.ACTION_CAMERA_UP",
                "com.jaltatix.test3", "android.intent.action.PTT.down", "com.zello.ptt.down",
                "com.caltta.echat.hotkey.ptt.down", "android.intent.action.PTT.up", "com.zello.ptt.up",
                "com.caltta.echat.hotkey.ptt.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, final Intent intent) {

        // PTT and SOS key edges map straight to service calls; the SOS manager gets post on press
        // and remove on release.
        if (action.equals("android.intent.action.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.SOS.down")) {
            service.getSOSManager().post();
            return true;
        } else if (action.equals("android.intent.action.SOS.up")) {
            service.getSOSManager().remove();
            return true;
        } else if (action.equals("com.zello.intent.buttonSOS.down")) {
            // These listed actions are consumed with no effect, so onReceive still returns true
            // for them.
            return true;
        } else if (action.equals("com.zello.intent.buttonSOS.up")) {
            return true;
        } else if (action.equals("android.intent.action.ACTION_VIDEO_DOWN")) {
            return true;
        } else if (action.equals("android.intent.action.ACTION_VIDEO_UP")) {
            service.switchUploadVideo();
            return true;
        } else if (action.equals("android.intent.action.ACTION_CAMERA_DOWN")) {
            // Stays short until LongClickCallback fires after 1500 ms; the up event cancels that
            // timer first.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.ACTION_CAMERA_UP")) {
            removeLongClickCallback();
            if (isShortPress) {
                // In selection mode, a short press enters the selected group only while groups are
                // shown (ShowType 1), and it keeps the mode alive; in volume mode it goes straight
                // to the next group.
                if (currentMode == Mode_SelectGroup) { //群组选择
                    if (PocService.ShowType == 1) {
                        service.enterSelectedGroup(true);
                    }
                    postDelayedModeTiming();
                } else {
                    service.enterNextGroup();
                }
            }
            return true;
        } else if (action.equals("com.jaltatix.test3")) {
            // Same as a short camera press, except that with no selected group (id 0 or less) it
            // calls changeShowType(2) while in a group.
            if (currentMode == Mode_SelectGroup) { //群组选择
                Log.i(TAG,"PocService.ShowType:"+PocService.ShowType);
                if (PocService.ShowType == 1) {
                    if (service.getSelectGroupId() > 0) {
                        service.enterSelectedGroup(true);
                    }else if(service.isInGroup()){
                        service.changeShowType(2);
                    }
                }
                postDelayedModeTiming();
            } else {
                service.enterNextGroup();
            }
            return true;
        } else if (action.equals("android.intent.action.PTT.down")) {
            return true;
        } else if (action.equals("com.zello.ptt.down")) {
            return true;
        } else if (action.equals("com.caltta.echat.hotkey.ptt.down")) {
            return true;
        } else if (action.equals("android.intent.action.PTT.up")) {
            return true;
        } else if (action.equals("com.zello.ptt.up")) {
            return true;
        } else if (action.equals("com.caltta.echat.hotkey.ptt.up")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        event.getRepeatCount();

        // Volume keys act only on release; the down event is also consumed (returns true) with no
        // action. ShowType decides which list moves: 1 for groups, 3 for buddies, any other value
        // for users.
        if (currentMode == Mode_SelectGroup) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (action == KeyEvent.ACTION_DOWN) {

                } else if (action == KeyEvent.ACTION_UP) {
                    // The selection moves only when the main view exists and shows the group view,
                    // but the mode timer restarts either way.
                    if (service.getMainView() != null && service.getMainView().isShowingGroupView()) {
                        if (PocService.ShowType == 1) {
                            service.selectNextGroup();
                        } else if (PocService.ShowType == 3) {
                            service.selectNextBuddy();
                        } else {
                            service.selectNextUser();
                        }
                    }
                    postDelayedModeTiming();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (action == KeyEvent.ACTION_DOWN) {

                } else if (action == KeyEvent.ACTION_UP) {
                    if (service.getMainView() != null && service.getMainView().isShowingGroupView()) {
                        if (PocService.ShowType == 1) {
                            service.selectPreviousGroup();
                        } else if (PocService.ShowType == 3) {
                            service.selectPreviousBuddy();
                        } else {
                            service.selectPreviousUser();
                        }
                    }
                    postDelayedModeTiming();
                }
                return true;
            } else {
                return false;
            }
        } else {
            // Outside selection mode no key is consumed here.
            return false;
        }
    }

    @Override
    public boolean setRedLed(int on) {
        if (on == 1) {
            flashLedByBroadcast(1, 1);
        } else {
            flashLedByBroadcast(1, 0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int on) {
        if (on == 1) {
            flashLedByBroadcast(2, 1);
        } else {
            flashLedByBroadcast(2, 0);
        }

        return true;
    }

    @Override
    public boolean setYellowLed(int on) {
        if (on == 1) {
            flashLedByBroadcast(3, 1);
        } else {
            flashLedByBroadcast(3, 0);
        }

        return true;
    }

    /**
     * Color codes follow the setters: 1 is red, 2 green and 3 yellow; ctrl 1 is on and 0 off.
     * Because this method is static, the service it uses is a static field of the base class.
     */
    public static void flashLedByBroadcast(int color, int ctrl) {
        Intent intent = new Intent();
        intent.setAction("com.emaylink.flashlight");
        intent.putExtra("color", color);
        intent.putExtra("ctrl", ctrl);
        service.sendBroadcast(intent);
    }

    public void postDelayedLongClick(Intent intent) {
        // Removing the previous Runnable first leaves only one long-press timer pending.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    public void postDelayedModeTiming() {
        // Restarting rather than adding means selection mode ends 8 s after the last action, not
        // after the first.
        removeModeTimingCallback();
        modeTimingCallback = new ModeTimingCallback();
        service.getHandler().postDelayed(modeTimingCallback, 8000);
    }

    public void removeModeTimingCallback() {
        service.getHandler().removeCallbacks(modeTimingCallback);

    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Marks the press as long, so CAMERA_UP skips its short action.
            isShortPress = false;
            if ("android.intent.action.ACTION_CAMERA_DOWN".equals(intent.getAction())) {
                // Entering selection mode announces it, shows groups, arms the 8 s exit timer and
                // injects a DPAD_DOWN key event; holding the key again while already in selection
                // mode does nothing.
                if (currentMode == Mode_AdjustVolume) { //选择群组
                    currentMode = Mode_SelectGroup;
                    service.voice(service.getString(R.string.EnterGroupSelection), true);
                    service.changeShowType(1);
                    postDelayedModeTiming();
                    AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
                }
            }
        }
    }

    class ModeTimingCallback implements Runnable {
        @Override
        public void run() {
            // Acts only if still in selection mode; the exit prompt is skipped while a temporary
            // group exists, but the selection is reset either way.
            if (currentMode == Mode_SelectGroup) {
                currentMode = Mode_AdjustVolume;
                if (!service.HasTmpGroup()) {
                    service.voice(service.getString(R.string.ExitGroupSelection), true);
                }
                service.resetSelectedGroupId();
            }
        }
    }
}
