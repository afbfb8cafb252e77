package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.BOARD.equals("M1pro").
 * Same family as B0XCHIPZ1, whose key and LED mapping it keeps.
 */
public class B0XCHIPM1Pro extends B0XCHIPZ1 {

    public B0XCHIPM1Pro(PocService service) {
        super(service);
    }
}
