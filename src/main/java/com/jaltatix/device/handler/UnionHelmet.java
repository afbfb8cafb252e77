/*
 * Connects a helmet's camera, PTT and SOS broadcasts to PocService, and switches a laser light by
 * broadcast. The SOS broadcast depends on state kept by handleKey: isSOSKeyDown is true only
 * between a down and an up event for key code 264, so SOS data goes out only while that key is
 * held. A static helper switches a USB OTG setting off and on, then requests camera permission
 * again on timed steps.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class UnionHelmet extends DeviceHandler {

    private static final String TAG = UnionHelmet.class.getSimpleName();

    public UnionHelmet(PocService service) {
        super(service);
    }

    private boolean isSOSKeyDown = false;

    @Override
    public String[] getActions() {
        return new String[]{"com.hebs.action.ACTION_SHUTTER_NOW", "com.hebs.action.ACTION_START_VIDEO_RECORD",
                "com.hebs.action.ACTION_STOP_VIDEO_RECORD", "com.hebs.action.ACTION_SWITCH_CHANNEL",
                "com.unionbroad.sos.down", "com.unionbroad.ptt.down", "com.unionbroad.ptt.longpress",
                "com.unionbroad.ptt.up", "com.unionbroad.ptt.doubletip", "com.android.intent.cam.down",
                "com.android.intent.cam.longpress", "com.android.intent.cam.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Every action is logged, including ones that match no branch.
        Log.i(TAG, "onReceive:" + action);
        if ("com.hebs.action.ACTION_SHUTTER_NOW".equals(action)) {
            service.takePhoto(true);
            return true;
        } else if ("com.hebs.action.ACTION_START_VIDEO_RECORD".equals(action)) {
            service.startUploadVideo();
            return true;
        } else if ("com.hebs.action.ACTION_STOP_VIDEO_RECORD".equals(action)) {
            service.stopUploadVideo();
            return true;
        } else if ("com.hebs.action.ACTION_SWITCH_CHANNEL".equals(action)) {
            service.enterNextGroup();
            return true;
        } else if ("com.unionbroad.sos.down".equals(action)) {
            if (isSOSKeyDown) {
                service.sendSOSData();
            }
            return true;
        } else if ("com.unionbroad.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.unionbroad.ptt.longpress".equals(action)) {
            // A long press starts PTT as well, with the same call the down event makes.
            service.OnStartPtt();
            return true;
        } else if ("com.unionbroad.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.unionbroad.ptt.doubletip".equals(action)) {
            return true;
        } else if ("com.android.intent.cam.down".equals(action)) {
            service.takePhoto(true);
            return true;
        } else if ("com.android.intent.cam.longpress".equals(action)) {
            service.switchUploadVideo();
            return true;
        } else if ("com.android.intent.cam.up".equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * Consumes only the down and up events of key code 264 by returning true; any other key or
     * event type returns false so it can be handled elsewhere.
     */
    @Override
    public boolean handleKey(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == 264) {
                isSOSKeyDown = true;
                return true;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            if (keyCode == 264) {
                isSOSKeyDown = false;
                return true;
            }
        }
        return false;
    }

    /**
     * State 1 opens the laser and any other value closes it. Always returns true.
     */
    @Override
    public boolean setLaser(int state) {
        if (state == 1) {
            AndroidUtil.sendBroadcast(service, "com.unionbroad.laserlight.open");
        } else {
            AndroidUtil.sendBroadcast(service, "com.unionbroad.laserlight.close");
        }
        return true;
    }

    /**
     * Writes "0" to the OTG file, then posts "1" at 200 ms and the permission request at 600 ms.
     * Both delays count from the same moment, so the request comes about 400 ms after re-enabling.
     * The catch covers only the first write and the posting; the delayed steps run later, outside
     * it.
     */
    public static void resetCameraService() {
        try {
            AndroidUtil.writeToDevice("0", "sys/bus/platform/devices/mt_usb/otg_en");
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.writeToDevice("1", "sys/bus/platform/devices/mt_usb/otg_en");
                }
            }, 200);
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    service.getUVCCameraManager().requestPermission();
                }
            }, 600);

        } catch (Exception e) {
            Log.i(TAG, "resetCameraService:" + e.getMessage());
        }
    }
}
