package com.jaltatix;

import android.os.Binder;

/**
 * The binder PocService hands to the screens that bind it (SmallMainActivity, MainView). The
 * binding is in-process, so the screen takes the service itself from it.
 */
public class PocStubService extends Binder {
    private final PocService service;

    public PocStubService(PocService service) {
        this.service = service;
    }

    public PocService getService() {
        return service;
    }
}
