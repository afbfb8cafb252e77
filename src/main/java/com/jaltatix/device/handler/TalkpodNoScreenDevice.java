package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsTalkpodNoScreenDevice().
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class TalkpodNoScreenDevice extends DeviceHandler {

    public TalkpodNoScreenDevice(PocService service) {
        super(service);
    }
}
