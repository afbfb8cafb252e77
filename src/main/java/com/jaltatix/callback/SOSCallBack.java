package com.jaltatix.callback;

import com.jaltatix.PocService;

/**
 * Posted by SendSOSManager when an SOS key is held (removed when it is let go early): when it
 * runs, the SOS is sent, and from there goes on to the dispatchers and the nearby users.
 */
public class SOSCallBack implements Runnable {
    private final PocService service;

    public SOSCallBack(PocService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.sendSOSData();
    }
}
