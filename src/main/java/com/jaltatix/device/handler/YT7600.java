package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("YT_7600").
 * Same family as YT760A, whose key and LED mapping it keeps.
 */
public class YT7600 extends YT760A {

    public YT7600(PocService service) {
        super(service);
    }
}
