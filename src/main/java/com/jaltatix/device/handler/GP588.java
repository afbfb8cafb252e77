package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("GP-588") || Build.BOARD.equals("DJ039").
 * Same family as DJ035, whose key and LED mapping it keeps.
 */
public class GP588 extends DJ035 {

    public GP588(PocService service) {
        super(service);
    }
}
