/*
 * Flashes a red/blue warning light by sending start and stop broadcasts, and sends them only when
 * the given action equals the single lamp action checked here. getInstance creates one shared
 * instance on first use, and later calls ignore their argument. switchWarningLightTimer starts or
 * stops a java.util.Timer that ticks every 400 ms. Each tick is posted to the service handler and
 * uses the toggling isRedWarningLightOn and the warnningLightTime counter to choose the pattern:
 * phases where both colours blink together alternate with phases where red and blue take turns.
 * Stopping cancels the timer and turns both colours off.
 */
package com.jaltatix.device.handler;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class OtherDeviceHandle {
    private static final String TAG = "OtherDeviceHandle";
    /**
     * Null means stopped; switchWarningLightTimer uses this field to choose start or stop.
     */
    private Timer warningLightTimer;
    protected TimerTask warningLightTimerTask;
    /**
     * Counts the ticks on which the toggle returned true; whether its value divided by 4 is even
     * or odd picks the phase.
     */
    private int warnningLightTime = 0;
    private PocService service;
    private static OtherDeviceHandle instance;
    private boolean isRedWarningLightOn = false;
    public OtherDeviceHandle(PocService service){
        this.service = service;
    }

    public static OtherDeviceHandle getInstance(PocService service){
        if(instance == null){
            instance = new OtherDeviceHandle(service);
        }
        return instance;
    }
    /**
     * 定时开闭警灯计时器
     * */
    public void switchWarningLightTimer(final String action){
        if(warningLightTimer == null){
            startWarningLightTimer(action);
        }else{
            stopWarningLightTimer(action);
        }
    }

    /**
     * 开启警灯的计时器
     * */
    public void startWarningLightTimer(final String action){
        Log.i(TAG,"startWarningLightTimer");
        // A start while a timer already exists does nothing, and the action from the first start
        // stays in use.
        if(warningLightTimer == null){
            warningLightTimer = new Timer();
            warningLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on the timer's own thread, so each tick is handed to the
                    // service handler and the broadcasts are sent from its thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Counts 0–3: ticks alternate between both colours on and both
                                // off, which gives four joint flashes in 3.2 s. Counts 4–7 skip
                                // this block, and ticks alternate blue and red. At 8 the cycle
                                // repeats.
                                if(warnningLightTime / 4 % 2 == 0){
                                    if(isRedWarningLightOn()){
                                        // setRedBlueWarningLight returns true, so this phase
                                        // always returns here and never falls through.
                                        if(setRedBlueWarningLight(action, 1)){
                                            warnningLightTime++;
                                            return;
                                        }
                                    }else{
                                        if(setRedBlueWarningLight(action, 0)){
                                            return;
                                        }
                                    }

                                }
                                if(isRedWarningLightOn()){
                                    setWarningLight(action, 3);
                                    warnningLightTime++;
                                }else{
                                    setWarningLight(action, 2);
                                }

                            } catch (Exception e) {
                                Log.e(TAG,"startWarningLightTimer:"+e.getMessage());
                            }
                        }
                    });
                }
            };
            // The first tick runs at once, then one every 400 ms.
            warningLightTimer.schedule(warningLightTimerTask, 0, 400);
        }
    }

    /**
     * 关闭警灯的计时器
     * */
    public void stopWarningLightTimer(String action){
        Log.i(TAG,"stopWarningLightTimer");
        if(warningLightTimerTask != null){
            warningLightTimerTask.cancel();
            warningLightTimerTask = null;
        }
        if(warningLightTimer != null){
            warningLightTimer.cancel();
            warningLightTimer = null;
        }
        // The counter and the toggle are not reset, so a later start resumes the pattern where it
        // stopped.
        setWarningLight(action,0);
    }

    /**
     * 开启/关闭 警灯
     * 2：红灯
     * 3：蓝灯
     * 其他：都关闭
     * */
    private void setWarningLight(String action, int mode){
        // Both colours stop first, so only the requested colour stays lit.
        closeWarningLight(action);
        if(mode == 2){
            setRedWarningLight(action, 1) ;
        }else if(mode == 3){
            setBlueWarningLight(action, 1);
        }
    }

    /**
     * 蓝色警灯
     * */
    public void setBlueWarningLight(String action, int mode){
        if(action.equals("com.hebs.action.ACTION_FLASH_LAMP_UP")) {
            if(mode == 1){
                AndroidUtil.sendBroadcast(service, "com.hebs.action.BLUE_START");
            }else {
                AndroidUtil.sendBroadcast(service, "com.hebs.action.BLUE_STOP");
            }
        }
    }

    /**
     * 红色警灯
     * */
    public void setRedWarningLight(String action,int mode){
        if(action.equals("com.hebs.action.ACTION_FLASH_LAMP_UP")) {
            if(mode == 1){
                AndroidUtil.sendBroadcast(service, "com.hebs.action.RED_START");
            }else {
                AndroidUtil.sendBroadcast(service, "com.hebs.action.RED_STOP");
            }
        }
    }

    /**
     * 红蓝警灯
     * */
    public boolean setRedBlueWarningLight(String action, int mode){
        if(action.equals("com.hebs.action.ACTION_FLASH_LAMP_UP")) {
            if(mode == 1){
                AndroidUtil.sendBroadcast(service, "com.hebs.action.BLUE_START");
                AndroidUtil.sendBroadcast(service, "com.hebs.action.RED_START");
            }else {
                AndroidUtil.sendBroadcast(service, "com.hebs.action.BLUE_STOP");
                AndroidUtil.sendBroadcast(service, "com.hebs.action.RED_STOP");
            }
        }
        return true;
    }

    /**
     * 关闭警灯
     * */
    public void closeWarningLight(String action){
        setRedWarningLight(action, 0);
        setBlueWarningLight(action, 0);
    }

    // toggles the state on every call and returns the new value
    public boolean isRedWarningLightOn() {
        if(isRedWarningLightOn){
            isRedWarningLightOn = false;
        }else{
            isRedWarningLightOn = true;
        }
        return isRedWarningLightOn;
    }
}
