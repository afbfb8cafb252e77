package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when 463 == Config.VersionType.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class XiaTuoK770 extends DeviceHandler {

    public XiaTuoK770(PocService service) {
        super(service);
    }
}
