package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("GP-569").
 * Same family as DJ101, whose key and LED mapping it keeps.
 */
public class GP569 extends DJ101 {

    public GP569(PocService service) {
        super(service);
    }
}
