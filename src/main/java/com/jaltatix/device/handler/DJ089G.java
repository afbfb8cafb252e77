package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("IP-3588S") ||
 * Build.BOARD.equals("DJ089G").
 * Same family as DJ106G, whose key and LED mapping it keeps.
 */
public class DJ089G extends DJ106G {

    public DJ089G(PocService service) {
        super(service);
    }
}
