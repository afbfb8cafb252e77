/*
 * Drives night mode, LEDs, flash and laser on one device through path strings under /sys/devices.
 * It supplies AbstractZfyAdapter with an event-to-state table and a service-event-to-path table.
 * night and led turn a State into on/off values or color strings and pass them to doneCommand. One
 * lazily created instance is kept in a static field.
 */
package com.jaltatix.manager;

import android.util.Log;

import com.jaltatix.PocService;
import com.jaltatix.manager.zfyadapter.AbstractZfyAdapter;
import com.jaltatix.manager.zfyadapter.ServiceEventEnum;
import com.jaltatix.manager.zfyadapter.State;
import com.jaltatix.manager.zfyadapter.StateEnum;
import com.jaltatix.manager.zfyadapter.ZfyActiveSystemEventEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BADZfyManager extends AbstractZfyAdapter {
    private static final String TAG = BADZfyManager.class.getSimpleName();

    /**
     * These value strings are passed unchanged to doneCommand for the LED path.
     */
    private static final String LIGHT_COLOR_GREEN = "0x007000 0 0 0 0 0 0";
    private static final String LIGHT_COLOR_RED = "0x007000 1 2 2 2 2 2";


    private static final String NIGHT_LED_COMMAND = "/sys/devices/platform/zzx-misc/ir_led_stats";
    private static final String NIGHT_CUT_COMMAND = "/sys/devices/platform/zzx-misc/ir_cut_stats";
    private static final String LED_COMMAND = "/sys/devices/platform/zzx-misc/rgb_led_stats";

    private static final String FLASH_COMMAND = "/sys/devices/platform/zzx-misc/flash_stats";
    private static final String LASER_COMMAND = "/sys/devices/platform/zzx-misc/lazer_stats";

    private static BADZfyManager badManager;

    protected BADZfyManager(PocService service) {
        super(service);
    }

    /**
     * The first call's service is kept; later service arguments are ignored.
     */
    public static BADZfyManager getInstance(PocService service) {
        if (badManager == null) {
            badManager = new BADZfyManager(service);
        }
        return badManager;
    }

    @Override
    public void night(State state, List<String> commands) {
        // The two night paths always get opposite states: state 1 turns the LED path on and the
        // cut path off, and any other value reverses both.
        if (state.getState() == 1) {
            doneCommand(StateEnum.ON, Arrays.asList(NIGHT_LED_COMMAND));
            doneCommand(StateEnum.OFF, Arrays.asList(NIGHT_CUT_COMMAND));
        } else {
            doneCommand(StateEnum.OFF, Arrays.asList(NIGHT_LED_COMMAND));
            doneCommand(StateEnum.ON, Arrays.asList(NIGHT_CUT_COMMAND));
        }
    }

    @Override
    public void led(State state, List<String> commands) {
        Log.i(TAG, "led src:" + state.getState());
        if (state.getState() == 1) {
            // A state of 1 is cast to BADStateEnum so that its color string, not a plain on value,
            // is sent.
            BADStateEnum stateEnum = (BADStateEnum) state;
            Log.i(TAG, "led:" + stateEnum.getStateString());
            doneCommand(stateEnum.getStateString(), commands);
        } else {
            super.led(state, commands);
        }
    }

    @Override
    public Map<Integer, State> getStateConfig() {
        // The custom entries go in first, so putAll lets the common config overwrite them on any
        // shared key.
        Map<Integer, State> map = new HashMap(16);

        //先自定义部分
        map.put(ZfyActiveSystemEventEnum.OTHER_TALK.getState(), BADStateEnum.GREEN_ON);
        map.put(ZfyActiveSystemEventEnum.SELF_TALK.getState(), BADStateEnum.GREEN_ON);
        map.put(ZfyActiveSystemEventEnum.NO_TALK.getState(), BADStateEnum.GREEN_ON);
        //追加公用状态
        map.putAll(getCommomStateConfig());


        return map;
    }

    @Override
    public Map<String, List<String>> getCommandConfig() {
        Map<String, List<String>> map = new HashMap(16);
        // Keys are the enum constant names; NIGHT lists both paths, which night() addresses one by
        // one.
        map.put(ServiceEventEnum.NIGHT.name(), Arrays.asList(NIGHT_LED_COMMAND, NIGHT_CUT_COMMAND));
        map.put(ServiceEventEnum.FLASH.name(), Arrays.asList(FLASH_COMMAND));
        map.put(ServiceEventEnum.LASER.name(), Arrays.asList(LASER_COMMAND));
        map.put(ServiceEventEnum.LED.name(), Arrays.asList(LED_COMMAND));
        return map;
    }


    /**
     * Pairs the number returned by getState, which led() tests for 1, with the string sent for
     * that state.
     */
    private enum BADStateEnum implements State {
        GREEN_ON(1, LIGHT_COLOR_GREEN),
        RED_ON(1, LIGHT_COLOR_RED),
        ALL_OFF(0, "0");
        private int state;
        private String stateStr;

        @Override
        public int getState() {
            return state;
        }

        public String getStateString() {
            return stateStr;
        }

        BADStateEnum(int state, String stateStr) {
            this.state = state;
            this.stateStr = stateStr;
        }
    }

}
