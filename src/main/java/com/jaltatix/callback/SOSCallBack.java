package com.jaltatix.callback;

import com.jaltatix.PocService;
import com.jaltatix.manager.SendSOSManager;

/**
 * Posted by SendSOSManager after an SOS: when it runs, the SOS goes on to the dispatchers and the
 * nearby users.
 */
public class SOSCallBack implements Runnable {
    private final PocService service;

    public SOSCallBack(PocService service) {
        this.service = service;
    }

    @Override
    public void run() {
        SendSOSManager.getInstance(service).sendSOS2AllUserAndSingleCall();
    }
}
