/*
 * Drives the device's laser, indicator LEDs and infrared light through two system binder services,
 * and supplies the talk-state and key-code tables the adapter base class consumes. One lazily
 * created instance holds both service proxies. dealNight starts a handler loop that samples the
 * light sensor every 250 ms into a shared buffer. Once eight readings are collected, it averages
 * the middle four and switches night vision on or off. Readings that fall between the thresholds
 * drop three samples and keep sampling.
 */
package com.jaltatix.manager;

import android.os.IHardwareService;
import android.os.IRService;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.jaltatix.PocService;
import com.jaltatix.manager.zfyadapter.AbstractZfyAdapter;
import com.jaltatix.manager.zfyadapter.KeyCodeNameEnum;
import com.jaltatix.manager.zfyadapter.State;
import com.jaltatix.manager.zfyadapter.ZfyActiveSystemEventEnum;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NtdzZfyManager extends AbstractZfyAdapter {

    private static final String TAG = NtdzZfyManager.class.getSimpleName();
    /**
     * Samples gathered before a decision; the trimmed mean in LightNightCallBack reads sorted
     * indexes 2 to 5, so it depends on this being 8.
     */
    private static final int DEFAULT_LIMIT_COUNT = 8;
    private final IRService mIRService;
    private final IHardwareService mHardware;
    private static NtdzZfyManager ntdzManager;
    private LightNightCallBack lightNightCallBack;
    /**
     * Raw light readings shared between ticks of the sampling loop; cleared after a switch, partly
     * drained otherwise.
     */
    private List<Integer> lights ;
    public static final int KEY_CODE_PTT = 284;
    private static final int KEY_CODE_PICTURE = 27;
    private static final int KEY_CODE_SOS = 4;
    private static final int KEY_CODE_VIDEO = 287;
    private static final int KEY_CODE_AUDIO = 288;
    private static final int KEY_CODE_MARK = 174;
    /**
     * Averages above ON_LIMIT turn night vision on; averages strictly between 250,000 and
     * OFF_LIMIT turn it off; anything else changes nothing.
     */
    private static final int ON_LIMIT= 1000_000;
    private static final int OFF_LIMIT= 600_000;

    protected NtdzZfyManager(PocService pocService) {
        super(pocService);
        mIRService = IRService.Stub.asInterface(ServiceManager.getService("IRCtrlService"));
        mHardware = IHardwareService.Stub.asInterface(ServiceManager.getService("hardware"));
        lights=new ArrayList<>(DEFAULT_LIMIT_COUNT);
    }

    /**
     * Not synchronized; the pocService of the first call is kept and later arguments are ignored.
     */
    public static NtdzZfyManager getInstance(PocService pocService) {
        if (ntdzManager == null) {
            ntdzManager = new NtdzZfyManager(pocService);
        }
        return ntdzManager;
    }

    public enum NtdzStateEnum implements State {
        LED_OFF(0),
        LED_CONST_RED(1),
        LED_CONST_GREEN(2);

        private int state;

        NtdzStateEnum(int state) {
            this.state = state;
        }

        @Override
        public int getState() {
            return state;
        }
    }

    @Override
    public void laser(State state, List<String> extraParam) {
        try {
            // Any nonzero state turns the laser on; a RemoteException is only printed.
            if (state.getState() == 0) {
                mIRService.LaserOff();
            } else {
                mIRService.LaserOn();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void led(State state, List<String> extraParam) {
        try {
            int action = state.getState();
            // 0 clears everything, 2 lights green, 1 lights red, other values do nothing; lighting
            // one colour does not switch the other off.
            if (action == 0) {
                closeLed();
            } else if (action == 2) {
                mHardware.setGreenLedEnabled(true);
            } else if (action==1) {
                mHardware.setRedLedEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭三个指示灯
     */
    public void closeLed() {
        try {
            mHardware.setRedLedEnabled(false);
            mHardware.setGreenLedEnabled(false);
            mHardware.setBlueLedEnabled(false);
            // Besides the three LED enables, channels 0 to 2 of the IR service's BLNCTRLBrightness
            // are set to 0.
            mIRService.BLNCTRLBrightness(0, 0);
            mIRService.BLNCTRLBrightness(1, 0);
            mIRService.BLNCTRLBrightness(2, 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void night(State state, List<String> extraParam) {
        try {
            Log.i(TAG, " night state" + state.getState());
            // Any nonzero state enables the infrared LED.
            mHardware.setInfraredLedEnabled(state.getState() != 0);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
    }

    @Override
    public Map<Integer, State> getStateConfig() {
        Map<Integer, State> stateConfig = new HashMap<>(16);
        stateConfig.put(ZfyActiveSystemEventEnum.OTHER_TALK.getState(), NtdzStateEnum.LED_CONST_GREEN);//他人说话状态
        stateConfig.put(ZfyActiveSystemEventEnum.SELF_TALK.getState(), NtdzStateEnum.LED_CONST_RED);//自己说话状态
        stateConfig.put(ZfyActiveSystemEventEnum.NO_TALK.getState(), NtdzStateEnum.LED_OFF);//空闲状态
        // Common entries go in last, so they replace any of the three talk states above that share
        // a key.
        stateConfig.putAll(getCommomStateConfig());
        return stateConfig;
    }

    @Override
    public Map<KeyCodeNameEnum, Integer> getKeyCodeConfig() {
        Map<KeyCodeNameEnum, Integer> keyCodeConfig = new HashMap<>(16);
        //监听事件设置
        keyCodeConfig.put(KeyCodeNameEnum.PICTURE, KEY_CODE_PICTURE);
        keyCodeConfig.put(KeyCodeNameEnum.PTT, KEY_CODE_PTT);
        keyCodeConfig.put(KeyCodeNameEnum.VIDEO, KEY_CODE_VIDEO);
        keyCodeConfig.put(KeyCodeNameEnum.AUDIO, KEY_CODE_AUDIO);
        keyCodeConfig.put(KeyCodeNameEnum.SOS, KEY_CODE_SOS);
        keyCodeConfig.put(KeyCodeNameEnum.MARKIMPORTANT, KEY_CODE_MARK);
        return keyCodeConfig;
    }

    public void dealNight() {
        // Cancelling the pending tick first keeps a single loop running; otherwise each call would
        // start another loop feeding the same buffer.
        pocService.getHandler().removeCallbacks(this.lightNightCallBack);
        this.lightNightCallBack = new NtdzZfyManager.LightNightCallBack();
        pocService.getHandler().post(this.lightNightCallBack);
    }

    public void removeLightCallBack() {
        pocService.getHandler().removeCallbacks(lightNightCallBack);
    }

    class LightNightCallBack implements Runnable {

        @Override
        public void run() {
            try {
                // Logs the raw sensor string on every tick, including ticks that only add a
                // sample.
                Log.i(TAG, mHardware.getLightSenseValue());
                if (lights.size() == DEFAULT_LIMIT_COUNT) {
                    Log.i(TAG, lights.toString());
                    List<Integer> cloneList = new ArrayList<>(lights);
                    Collections.sort(cloneList);
                    long sum = 0L;
                    // Drops the two lowest and two highest of the eight readings, e.g. sorted 1..8
                    // keeps 3+4+5+6 = 18.
                    for (int i = 2; i < 6; i++) {
                        sum += cloneList.get(i);
                    }
                    // Shifting right by 2 divides by the four kept samples: 18 >> 2 = 4.
                    long limitValue = sum >> 2;
                    Log.i(TAG, "limitValue:" + limitValue);
                    //夜视
                    if (limitValue > ON_LIMIT) {
                    	pocService.getDeviceManager().setNightVision(true);
                        lights.clear();
                    } else if (limitValue > 250_000 && limitValue < OFF_LIMIT) {
                        //解除夜视
                    	pocService.getDeviceManager().setNightVision(false);
                        lights.clear();
                    } else {
                        // Each removal shifts the list, so [a,b,c,d,e,f,g,h] loses a, c and e,
                        // leaving [b,d,f,g,h]; three more ticks refill it to eight.
                        lights.remove(0);
                        lights.remove(1);
                        lights.remove(2);
                    }
                } else {
                    // Takes the first space-separated token of the sensor string, skips its first
                    // seven characters and parses the rest as an integer.
                    lights.add(Integer.valueOf(mHardware.getLightSenseValue().split(" ")[0].substring(7)));
                }
                // Reschedules itself 250 ms later as a new instance stored in lightNightCallBack,
                // so removeLightCallBack always cancels the current tick and stops the loop.
                removeLightCallBack();
                lightNightCallBack = new LightNightCallBack();
                pocService.getHandler().postDelayed(lightNightCallBack, 250);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
