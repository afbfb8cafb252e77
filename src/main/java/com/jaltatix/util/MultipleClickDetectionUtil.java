package com.jaltatix.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Detects a key pressed several times in a row: onReveive counts the presses of one key, each
 * within interval ms of the one before, and runs the callback at once when count is reached.
 */
public class MultipleClickDetectionUtil {
    private static final Map<String, long[]> clicks = new HashMap<String, long[]>();

    /** long[0] time of the last press, long[1] presses so far in this run. */
    public static synchronized void onReveive(String key, int count, int interval, Runnable callback) {
        long now = SystemClock.uptimeMillis();
        long[] state = clicks.get(key);
        if (state == null || now - state[0] > interval) {
            state = new long[]{now, 1};
        } else {
            state[0] = now;
            state[1]++;
        }
        if (state[1] >= count) {
            clicks.remove(key);
            callback.run();
        } else {
            clicks.put(key, state);
        }
    }
}
