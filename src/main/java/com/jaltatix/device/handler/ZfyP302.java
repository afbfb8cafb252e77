/*
 * Turns this device model's global button broadcasts into service actions, and drives its LEDs,
 * laser, IR light and IR-cut filter. Button presses arrive in onReceive, where a down event on
 * most keys schedules a delayed LongClickCallback. The matching up event then either cancels that
 * callback and runs the short-press action or, if the callback has already fired, does nothing
 * more. The hardware service handles are bound in the constructor and reused by the setters.
 * startInfraredLightTimer polls the light sensor and switches night vision on or off when the
 * automatic mode is selected.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IHardwareService;
import android.os.IRService;
import android.os.ServiceManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

//zfy p302
public class ZfyP302 extends DeviceHandler {
    private static final String TAG = ZfyP302.class.getSimpleName();

    /**
     * Hardware service proxy, used for the light-sensor reading and as the target of the
     * reflective IR LED call.
     */
    private final IHardwareService mHardware;
    /**
     * Looked up by reflection in the constructor and left null if that lookup fails. In that case
     * the non-P326 path of setNightVision throws, and the exception is caught and logged there.
     */
    private Method mInfrared;
    /**
     * Last state sent to the IR LED. It starts false, so the constructor's call switches the LED
     * off.
     */
    private boolean mInfraredOpen = false;
    /**
     * Used directly for the LED channels, the laser and the P326 IR-cut calls.
     */
    private final IRService mIRService;
    /**
     * Reflective handle on the same IR control service, obtained by name. setNightVision invokes
     * mIRCUTForward and mIRCUTReverse on it for models other than P326.
     */
    private Object mIRCUT;
    private Method mIRCUTForward;
    private Method mIRCUTReverse;
    private Object rHardware;
    /**
     * Only one long press can be pending at a time, because a new down on any handled key cancels
     * the stored callback before replacing it.
     */
    private LongClickCallback longClickCallback;
    /**
     * Index of the next slot in lightArray. It cycles 0, 1, 2 and is reset to 0 after the third
     * sample.
     */
    private int lightCount;
    /**
     * Only slots 0 to 2 are ever written. The other five stay 0, so they add nothing to the sum
     * that is divided by three.
     */
    private float[] lightArray = new float[8];

    public ZfyP302(PocService service) {
        super(service);
        mIRService = IRService.Stub.asInterface(ServiceManager.getService("IRCtrlService"));
        mHardware = IHardwareService.Stub.asInterface(ServiceManager.getService("hardware"));
        // If the setInfraredLedEnabled lookup or the first call fails, the stack trace is printed
        // and construction continues with mInfrared possibly null. When the lookup succeeds, the
        // call switches the IR LED off at startup because mInfraredOpen is false.
        try {
            //获取对象
            rHardware = Class.forName("android.os.IHardwareService$Stub").getMethod("asInterface", IBinder.class).invoke(null, Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, "hardware"));
            //获取方法
            mInfrared = mHardware.getClass().getMethod("setInfraredLedEnabled", boolean.class);
            //调用公用红外灯,公红灯
            mInfrared.invoke(mHardware, mInfraredOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //以下是对IRCUT硬外设遮光板的操作
        try {
            // A failure here leaves the IR-cut method handles null, and the constructor still
            // completes.
            mIRCUT = Class.forName("android.os.IRService$Stub").getMethod("asInterface", IBinder.class).invoke(null, Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, "IRCtrlService"));
            mIRCUTForward = mIRCUT.getClass().getMethod("IRCUTForward");
            mIRCUTReverse = mIRCUT.getClass().getMethod("IRCUTReverse");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] getActions() {
        // Only this action is registered, so every key arrives through it with its KeyEvent in an
        // extra.
        return new String[]{"android.intent.action.GLOBAL_BUTTON"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        String qmstar = "android.intent.action.GLOBAL_BUTTON";
        if (qmstar.equals(action)) {
            // Action 0 is KeyEvent.ACTION_DOWN and 1 is KeyEvent.ACTION_UP, the two edges handled
            // below.
            KeyEvent event = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            int action_event = event.getAction();
            int key_event = event.getKeyCode();
            Log.i(TAG, "key_event:" + action_event + ":" + key_event);
            if (action_event == 0) {
                // Key 284 drives push-to-talk directly: down starts it and up ends it, with no
                // long-press timer.
                if (key_event == 284) {
                    service.OnStartPtt();
                } else if (key_event == 174) {
                    // For each remaining key, the down edge schedules the long-press check 1500 ms
                    // ahead and marks the press as short until that check runs.
                    postDelayedLongClick(intent);
                    isShortPress = true;
                } else if (key_event == 287) {
                    postDelayedLongClick(intent);
                    isShortPress = true;
                } else if (key_event == 27) {
                    postDelayedLongClick(intent);
                    isShortPress = true;
                } else if (key_event == 288) {
                    postDelayedLongClick(intent);
                    isShortPress = true;
                }
                else if (key_event == 4) {
                    postDelayedLongClick(intent);
                    isShortPress = true;
                }
            } else if (action_event == 1) {
                if (key_event == 284) {
                    service.OnEndPtt();
                } else if (key_event == 174) {
                    // Release cancels the pending check, and isShortPress is still true only if
                    // 1500 ms had not elapsed. For example, a 400 ms press of 174 switches night
                    // vision, while a 2 s press has already toggled the laser and does nothing
                    // here.
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchNightVision();
                    }
                } else if (key_event == 287) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                } else if (key_event == 27) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                    }
                } else if (key_event == 288) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordAudio();
                    }
                }else if (key_event == 4) {
                    // Key 4 has only a long-press action, so its release just cancels the timer.
                    removeLongClickCallback();
                }
            }
            // Any GLOBAL_BUTTON broadcast is reported as handled, including key codes with no
            // branch.
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The timer is created only once. Later calls return true without rescheduling while
        // infraredLightTimer is set.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts work. The sensor read and the night-vision
                    // switching run on the service handler, which is the only place lightArray and
                    // lightCount change.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The preference is re-read on every tick, so a change of mode
                                // takes effect within one period without restarting the timer.
                                int value = (int) AndroidUtil.loadSharedPreferences(
                                        service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())
                                );
                                float value2 = 0;
                                // 2: automatic night vision
                                if (value == 2) {
                                    if (Build.MODEL.equals("P326")) {
                                        if (value2 < 0.12)
                                            service.closeNightVision(false);
                                        else if (value2 > 0.15)
                                            service.openNightVision(false);
                                    }else if(Build.MODEL.equals("P302")) {
                                        // Takes the first space-separated token of the sensor
                                        // string, drops its first seven characters and parses the
                                        // rest as an integer. A malformed string throws, and the
                                        // catch below logs it.
                                        value2 = Integer.parseInt(mHardware.getLightSenseValue().split(" ")[0].substring(7));
                                        lightArray[lightCount] = value2;
                                        // Every third sample the three readings are averaged,
                                        // which at the 500 ms period gives a decision about every
                                        // 1.5 s.
                                        if (lightCount == 2) {
                                            lightCount = 0;
                                            float currentValue = 0;
                                            for (int i = 0; i < lightArray.length; i++) {
                                                currentValue += lightArray[i];
                                            }
                                            currentValue = currentValue / 3;
                                            Log.i(TAG, "currentValue:" + currentValue);
                                            // The two thresholds leave a band with no change. For
                                            // example, samples 700000, 800000 and 900000 average
                                            // 800000 and keep the current state. An average of
                                            // 500000 closes night vision, and 1200000 opens it.
                                            if (currentValue < 600000)
                                                service.closeNightVision(false);
                                            else if (currentValue > 1000000)
                                                service.openNightVision(false);
                                        } else {
                                            lightCount++;
                                        }
                                    }
                                    Log.i(TAG, "lightArray:" + value2);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // Runs first immediately, then every 500 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 500);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int open) {
        // Any open value other than 1 turns the channel off. IRService errors are only logged, and
        // the method still returns true.
        try {
            // 0 红灯 255 100%
            if (open == 1) {
                mIRService.BLNCTRLBrightness(0, 255);
            } else {
                mIRService.BLNCTRLBrightness(0, 0);
            }
        } catch (Exception e) {
            Log.i(TAG, "setRedLed:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int open) {
        // Same on/off mapping as the red LED, on channel 1.
        try {
            // 1 绿灯
            if (open == 1) {
                mIRService.BLNCTRLBrightness(1, 255);
            } else {
                mIRService.BLNCTRLBrightness(1, 0);
            }
        } catch (Exception e) {
            Log.i(TAG, "setGreenLed:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int open) {
        try {
            // 2 黄灯
            if (open == 1) {
                mIRService.BLNCTRLBrightness(2, 255);
            } else {
                mIRService.BLNCTRLBrightness(2, 0);
            }
        } catch (Exception e) {
            Log.i(TAG, "setYellowLed:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setLaser(int open) {
        // LaserOn and LaserOff are called directly on the IR control service, and failures are
        // only logged.
        try {
            if (open == 1) {
                mIRService.LaserOn();
            } else {
                mIRService.LaserOff();
            }
        } catch (Exception e) {
            Log.i(TAG, "setLaser:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setNightVision(int open) {
        // P326 switches only the IR-cut filter through IRService and returns early. Other models
        // also drive the IR LED through the reflective handles.
        try {
            //打开或关闭夜视仪
            if(Build.MODEL.equals("P326")) {
                if (open == 1) {
                    mIRService.IRCUTForward();
                } else {
                    mIRService.IRCUTReverse();
                }
                return true;
            }
            // 红外灯和IRCUT的双重逻辑
            if (open == 1) {
                // 调用公用红外灯,公红灯
                mInfraredOpen = true;
                // Opening switches the LED on before reversing the filter, and closing turns the
                // LED off before moving the filter forward. If a reflective handle is null, invoke
                // throws and the catch logs it, but any step before that call has already taken
                // effect.
                mInfrared.invoke(mHardware, mInfraredOpen);
                mIRCUTReverse.invoke(mIRCUT);
            } else {
                // 调用公用红外灯,公红灯
                mInfraredOpen = false;
                mInfrared.invoke(mHardware, mInfraredOpen);
                mIRCUTForward.invoke(mIRCUT);
            }
        } catch (Exception e) {
            Log.i(TAG, "setNightVision:" + e.getMessage());
        }
        // Returns true whether or not the hardware calls succeeded.
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancels any pending check first, so only the newest key down can lead to a long press.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        // The callback fires 1500 ms after the down unless removeLongClickCallback runs first.
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        // Removes whichever callback is currently stored, regardless of which key posted it.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Keeps the down-event intent so that, when the delay expires, the key that was pressed can be
     * read again.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing isShortPress first stops the later key up from also running the short-press
            // action.
            isShortPress = false;
            String qmstar = "android.intent.action.GLOBAL_BUTTON";
            if (qmstar.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                int action_event = event.getAction();
                int key_event = event.getKeyCode();
                Log.i(TAG, "key_event:" + action_event + ":" + key_event);
                // Only down intents are posted here, so this check passes for callbacks made by
                // postDelayedLongClick. Key 288 has no branch, so holding it does nothing.
                if (action_event == 0) {
                    if (key_event == 174) {
                        service.switchLaser();
                    } else if (key_event == 287) {
                        service.switchUploadVideo();
                    }
                    else if(key_event == 4) {
                        service.sendSOSData();
                    }else if (key_event == 27) {
                        service.endTakePhoto();
                    }
                }
            }
        }
    }
}
