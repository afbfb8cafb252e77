package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsTalkpodTouchScreenDevice().
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class TalkpodTouchScreenDevice extends DeviceHandler {

    public TalkpodTouchScreenDevice(PocService service) {
        super(service);
    }
}
