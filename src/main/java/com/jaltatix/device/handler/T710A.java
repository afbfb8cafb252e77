package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.Version_Lordatia_T710A) || Build.MODEL.equals("T710A").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class T710A extends DeviceHandler {

    public T710A(PocService service) {
        super(service);
    }
}
