package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("NFT10").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class NFT10 extends DeviceHandler {

    public NFT10(PocService service) {
        super(service);
    }
}
