package com.jaltatix.manager.zfyadapter;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base adapter: each function writes the state's value to the device nodes of its command
 * config. Subclasses override a function when their hardware works another way.
 */
public abstract class AbstractZfyAdapter implements ZfyAdapter {
    private static final String TAG = AbstractZfyAdapter.class.getSimpleName();
    protected PocService pocService;

    protected AbstractZfyAdapter(PocService pocService) {
        this.pocService = pocService;
    }

    @Override
    public void led(State state, List<String> commands) {
        doneCommand(state, commands);
    }

    @Override
    public void laser(State state, List<String> commands) {
        doneCommand(state, commands);
    }

    @Override
    public void flash(State state, List<String> commands) {
        doneCommand(state, commands);
    }

    @Override
    public void night(State state, List<String> commands) {
        doneCommand(state, commands);
    }

    @Override
    public Map<String, List<String>> getCommandConfig() {
        return new HashMap<>();
    }

    @Override
    public Map<KeyCodeNameEnum, Integer> getKeyCodeConfig() {
        return new HashMap<>();
    }

    /**
     * States every adapter shares: laser, flash and night vision switch plainly on and off.
     */
    protected Map<Integer, State> getCommomStateConfig() {
        Map<Integer, State> map = new HashMap<>(16);
        map.put(ZfyActiveSystemEventEnum.OPEN_LASER.getState(), StateEnum.ON);
        map.put(ZfyActiveSystemEventEnum.CLOSE_LASER.getState(), StateEnum.OFF);
        map.put(ZfyActiveSystemEventEnum.OPEN_FLASH.getState(), StateEnum.ON);
        map.put(ZfyActiveSystemEventEnum.CLOSE_FLASH.getState(), StateEnum.OFF);
        map.put(ZfyActiveSystemEventEnum.OPEN_NIGHT.getState(), StateEnum.ON);
        map.put(ZfyActiveSystemEventEnum.CLOSE_NIGHT.getState(), StateEnum.OFF);
        return map;
    }

    protected void doneCommand(State state, List<String> commands) {
        doneCommand(String.valueOf(state.getState()), commands);
    }

    protected void doneCommand(String value, List<String> commands) {
        if (commands == null) {
            return;
        }
        for (String path : commands) {
            Log.i(TAG, "doneCommand:" + value + " -> " + path);
            AndroidUtil.writeToDevice(value, path);
        }
    }
}
