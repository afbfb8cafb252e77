/*
 * Connects a handset's vendor SDK to the service. The constructor builds a YLSDK and wraps it in a
 * static YLSDKService, which the USB, light, IR and shutdown overrides and the static ScreenOn all
 * go through. External keys arrive as one broadcast carrying a KeyEvent. A key down posts a
 * one-second long-press callback on the service handler. A key up cancels it and runs the
 * short-press action only if the callback has not fired. Key 5 starts PTT on press and ends it on
 * release, however long it is held.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.y5.sdk.YLSDK;
import com.y5.sdk.YLSDKService;

public class ZfyY5 extends DeviceHandler {
    private static final String TAG = "ZfyY5";
    private YLSDK ylsdk;
    /**
     * It is static so ScreenOn can reach it without an instance; each constructor overwrites it,
     * and one whose YLSDKService call throws leaves the earlier value in place.
     */
    private static YLSDKService mYLSDKService;
    /**
     * Holds the pending long-press Runnable so a key up can cancel it and the next key down can
     * replace it.
     */
    private LongClickCallback longClickCallback;
    public  ZfyY5(PocService service) {
        super(service);
        ylsdk = new YLSDK(service);
        try {
            mYLSDKService= new YLSDKService(service, ylsdk);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String[] getActions() {
        return new String[]{"com.y5.sdk.externkey"};
    }

    @Override
    public boolean onReceive(String action,Context context,Intent intent) {
        try{
            if ("com.y5.sdk.externkey".equals(action)){

                // A missing keyevent extra makes getKeyCode throw; the outer catch prints it and
                // the method returns false.
                KeyEvent key = intent.getParcelableExtra("keyevent");
                int keyCode = key.getKeyCode();
                int keyAction = key.getAction();
                Log.i(TAG, "onReceive:"+keyCode+":"+keyAction);
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    // isShortPress is inherited. It is set true here and cleared by
                    // LongClickCallback after one second, and ACTION_UP reads it. For example,
                    // holding key 2 for 1.5 s runs switchUploadVideo from the callback and no
                    // switchRecordVideo on release.
                    isShortPress=true;
                    postDelayedLongClick(intent);
                    if (keyCode == 5){
                        //PTT按下
                        service.OnStartPtt();
                    }
                } else if (keyAction == KeyEvent.ACTION_UP) {
                    // Cancelling first means a release before one second stops the long-press
                    // action from running later.
                    removeLongClickCallback();
                    if(isShortPress) {
                        if (keyCode == 0) {
                            // Key 0 on a short press toggles the screen, based on the SDK's
                            // current screen state.
                            if(mYLSDKService.getScreenState()) {
                                mYLSDKService.turnScreen(false);
                            } else {
                                mYLSDKService.turnScreen(true);
                            }
                        } else if (keyCode == 1) {
                            service.switchRecordAudio();
                        } else if (keyCode == 2) {
                            service.switchRecordVideo();
                        } else if (keyCode == 3) {
                            service.takePhoto();
                        } else if (keyCode == 4) {
                            service.switchLaser();
                        }

                    }
                    // This sits outside the isShortPress check, so PTT ends on release even after
                    // a long hold.
                    if (keyCode == 5) {
                        //PTT抬起
                        service.OnEndPtt();
                    }
                }
                // Every externkey broadcast is reported as handled, whatever its code.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int openUsb) {
        try {
            if (openUsb == 1) {
                mYLSDKService.setUsbUdisk(true);
            } else {
                mYLSDKService.setUsbUdisk(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setFlash(int status) {
        try {
            if (status == 1) {
                mYLSDKService.setTorchLight(true);
            } else {
                mYLSDKService.setTorchLight(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean setNightVision(int openNightVision) {
        try {
            if (openNightVision == 1) {
                // All three SDK switches follow the same flag. An exception from one skips the
                // rest and is only printed.
                mYLSDKService.setIRCut(true);
                mYLSDKService.setCamEffect(true);
                mYLSDKService.setInfrared(true);
            } else {
                mYLSDKService.setIRCut(false);
                mYLSDKService.setCamEffect(false);
                mYLSDKService.setInfrared(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        try {
            if (status == 1) {
                mYLSDKService.setLaserLight(true);
            } else {
                mYLSDKService.setLaserLight(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        try {
            if (status == 1) {
                mYLSDKService.setRightRedLight(true);
            } else {
                mYLSDKService.setRightRedLight(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "setRedLed:"+status);
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        try {
            if (status == 1) {
                mYLSDKService.setRightGreenLight(true);
            } else {
                mYLSDKService.setRightGreenLight(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "setGreenLed:"+status);
        return true;
    }
    /**
     * Reads the KeyEvent again from the intent captured at key down, so the long-press action
     * matches the key that started the press.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            //这里响应长按事件
            isShortPress = false;
            if("com.y5.sdk.externkey".equals(intent.getAction())) {
                KeyEvent key = intent.getParcelableExtra("keyevent");
                int keyCode = key.getKeyCode();
                int keyAction = key.getAction();
                // It acts only if the stored event is ACTION_DOWN, as it is when posted from
                // onReceive. Key 0, for example, toggles the screen when short and calls
                // ShutDownForSystem when held.
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    if (keyCode ==0){
                        service.ShutDownForSystem();
                    }else if (keyCode == 1){
                        service.markImportantVideo();
                    }else if (keyCode == 2){
                        service.switchUploadVideo();
                    }else if (keyCode == 3){
                        service.endTakePhoto();
                    }else if (keyCode == 4){
                        service.sendSOSData();
                    }
                }
            }
        }
    }

    public void postDelayedLongClick(Intent intent) {
        // Any pending callback is removed before posting, so at most one long-press callback from
        // this handler is queued at a time.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }


    public void removeLongClickCallback() {
        // Removes only the Runnable currently held in longClickCallback from the service handler's
        // queue.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    @Override
    public boolean onShutDown() {
        try {
            mYLSDKService.shutdown(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void ScreenOn(){
        try {
            // Turns the screen on only when getScreenState reports it off. It uses whichever
            // YLSDKService the latest constructor stored, and any SDK exception is printed and
            // ignored.
            if (mYLSDKService.getScreenState()==false){
                mYLSDKService.turnScreen(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
