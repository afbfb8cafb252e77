package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.BOARD.equals("Z20") || Build.BOARD.equals("Z7").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyZ20 extends DeviceHandler {

    public ZfyZ20(PocService service) {
        super(service);
    }
}
