// Stand-in for the vendor SDK's connector to its device control service: not served by any
// registry. That service exists only on the vendor's devices, so binding finds nothing and
// getiDevControlService() stays null.
package com.rmicro.devcontrol.service;

import android.content.Context;

public class DevControlService {
    private static DevControlService instance;
    private IDevControlService iDevControlService;

    public static synchronized DevControlService getInstance() {
        if (instance == null) {
            instance = new DevControlService();
        }
        return instance;
    }

    public void bindDevControlService(Context context) {
    }

    public IDevControlService getiDevControlService() {
        return iDevControlService;
    }
}
