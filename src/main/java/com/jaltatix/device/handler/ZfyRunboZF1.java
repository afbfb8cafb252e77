/*
 * Turns a device's key-down and key-up broadcasts into service actions, telling short presses from
 * holds of 1500 ms or more. A key-down sets the inherited isShortPress flag and posts a
 * LongClickCallback on the service handler. The matching key-up cancels that callback and runs the
 * short action only if the flag is still true. If the callback fires first, it clears the flag and
 * runs the long action for its key, if it has one. All keys share one pending callback and one
 * flag.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class ZfyRunboZF1 extends DeviceHandler {
    private boolean isRedWarningLightOn = false;
    public ZfyRunboZF1(PocService service) {
        super(service);
    }

    /**
     * The single pending hold callback, replaced on each key-down.
     */
    private LongClickCallback longClickCallback;

    @Override
    public String[] getActions() {
        return new String[]{"com.runbo.poc.key.down", "com.runbo.poc.key.up", "com.runbo.video.key.down",
                "com.runbo.video.key.up", "com.runbo.camera.key.down", "com.runbo.camera.key.up",
                "com.runbo.mark.key.down", "com.runbo.mark.key.up", "com.runbo.flashlight.key.down",
                "com.runbo.flashlight.key.up", "com.runbo.audio.key.down", "com.runbo.audio.key.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.runbo.poc.key.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("com.runbo.poc.key.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("com.runbo.video.key.down")) {
            // Release after 800 ms and the callback is cancelled, so video recording toggles. Hold
            // for 2 s and the callback at 1500 ms calls switchUploadVideo, so the release does not
            // toggle recording.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("com.runbo.video.key.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        } else if (action.equals("com.runbo.camera.key.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("com.runbo.camera.key.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if (action.equals("com.runbo.mark.key.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("com.runbo.mark.key.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.markImportantVideo();
            }
            return true;
        } else if (action.equals("com.runbo.flashlight.key.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("com.runbo.flashlight.key.up")) {
            // The flashlight and audio releases act whatever the hold time, because they never
            // check isShortPress.
            service.switchFlash();
            return true;
        } else if (action.equals("com.runbo.audio.key.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("com.runbo.audio.key.up")) {
            service.switchRecordAudio();
            return true;
        }
        return false;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancelling first means a second key-down replaces the earlier pending hold rather than
        // leaving two callbacks queued.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            // Chooses by the action of the down intent. The mark key has no branch here, so
            // holding it only stops markImportantVideo on release.
            if (intent.getAction().equals("com.runbo.video.key.down")) {
                service.switchUploadVideo();
            } else if (intent.getAction().equals("com.runbo.camera.key.down")) {
                service.endTakePhoto();
            }
        }
    }
}
