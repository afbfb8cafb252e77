/*
 * Handles a device whose keys all arrive as one broadcast carrying a key code and a long-press
 * flag, and maps each code to PocService actions. For the four non-PTT keys, a long-press event
 * runs the long action and clears the inherited isShortPress. A plain event runs the short action
 * only while that flag is still set, then sets it again.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class ZfyDSJN1 extends DeviceHandler {
	private final static String TAG="ZfyDSJN1";
    private final static byte[] ON = { '1' };
    private final static byte[] OFF = { '0' };


    public ZfyDSJN1(PocService service) {
        super(service);
    }

	@Override
	public String[] getActions() {
		return new String[]{"android.dahua.action.KEY_PRESS"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if(action.equals("android.dahua.action.KEY_PRESS")){
            final int keyCode = intent.getIntExtra("android.dahua.extra.KEY_CODE", 0);
            boolean isLongPress = intent.getBooleanExtra("android.dahua.extra.LONG_PRESS", false);
            Log.i(TAG, "action:" + keyCode + ":" + isLongPress);
            if (keyCode == 752) {
                // For this code the flag itself marks PTT start and stop: true starts talking and
                // false ends it.
                if (isLongPress) {
                    service.OnStartPtt();
                } else {
                    service.OnEndPtt();
                }
            } else if (keyCode == 756) {
                if (isLongPress) {
                    service.switchUploadVideo();
                    isShortPress = false;
                } else {
                    // A long press is followed by a plain event that must not also act: the long
                    // press runs switchUploadVideo and clears the flag, the next plain event is
                    // skipped and sets the flag again, and a later plain event runs
                    // switchRecordVideo. The flag is shared, so a long press on one key also skips
                    // the next plain event of any other key.
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                    isShortPress = true;
                }
            } else if (keyCode == 755) {
                if (isLongPress) {
                    service.endTakePhoto();
                    isShortPress = false;
                } else {
                    if (isShortPress) {
                        service.takePhoto();
                    }
                    isShortPress = true;

                }

            } else if (keyCode == 757) {
                if (isLongPress) {
                    service.switchFlash();
                    isShortPress = false;
                } else {
                    if (isShortPress) {
                        service.switchRecordAudio();
                    }
                    isShortPress = true;
                }
            } else if (keyCode == 753){
                if (isLongPress) {
                    service.sendSOSData();
                    isShortPress = false;
                } else {
                    if (isShortPress) {
                        service.switchNightVision();
                    }
                    isShortPress = true;
                }

            }
			return true;
		}
		return false;
	}

    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            // Self-only talk and video recording share one setLed value, and other speakers share
            // theirs with the idle case.
            setLed(2);
        } else if (service.getSpeakerIds().size()>0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            setLed(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            setLed(4);
        } else {
            Log.i(TAG, "updateLed:normal");
            setLed(1);
        }
        return true;
    }

    @Override
	public boolean setNightVision(int state) {
		// Night vision requests are accepted and reported as done, but nothing is sent to the
		// hardware.
		return true;
	}
}
