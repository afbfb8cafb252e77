package com.jaltatix.manager.zfyadapter;

import android.content.Intent;

/**
 * Runs key broadcasts and app events through a ZfyAdapter.
 */
public interface ZfyExecute {
    /**
     * Returns true when the intent carried one of the adapter's keys and was handled.
     */
    boolean handle(Intent intent);

    void handle(ZfyActiveSystemEventEnum event);
}
