package com.jaltatix.manager.zfyadapter;

import java.util.List;
import java.util.Map;

/**
 * One body camera's hardware: how it drives each function, which state each event means and
 * which key codes its keys send.
 */
public interface ZfyAdapter {
    void led(State state, List<String> commands);

    void laser(State state, List<String> commands);

    void flash(State state, List<String> commands);

    void night(State state, List<String> commands);

    /**
     * Keyed by ZfyActiveSystemEventEnum.getState(); an event without an entry does nothing.
     */
    Map<Integer, State> getStateConfig();

    /**
     * Keyed by ServiceEventEnum name: the device nodes a function writes.
     */
    Map<String, List<String>> getCommandConfig();

    Map<KeyCodeNameEnum, Integer> getKeyCodeConfig();
}
