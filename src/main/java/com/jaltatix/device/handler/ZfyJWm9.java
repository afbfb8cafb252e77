package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.VERSION_zfy_jwM9.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyJWm9 extends DeviceHandler {

    public ZfyJWm9(PocService service) {
        super(service);
    }

    /**
     * Posted when a key goes down; running it marks the press as long, so the release that
     * follows skips the short-press action.
     */
    class LongClickCallback implements Runnable {
        @Override
        public void run() {
            isShortPress = false;
        }
    }
}
