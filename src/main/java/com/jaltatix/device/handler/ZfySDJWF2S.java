package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.isSDJWF2SDevice().
 * Same family as ZfySDJWF2, whose key and LED mapping it keeps.
 */
public class ZfySDJWF2S extends ZfySDJWF2 {

    public ZfySDJWF2S(PocService service) {
        super(service);
    }
}
