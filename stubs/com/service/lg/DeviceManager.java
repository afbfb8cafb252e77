// Stand-in for the vendor SDK's device manager: not served by any registry. It forwards each
// setting to the vendor's IOCustomService; without that service (null) a call changes nothing,
// and a remote failure is logged.
package com.service.lg;

import android.os.RemoteException;
import android.util.Log;

public class DeviceManager {
    private static final String TAG = "DeviceManager";
    private final IOCustomService service;

    private interface Call {
        void on(IOCustomService service) throws RemoteException;
    }

    public DeviceManager(IOCustomService service) {
        this.service = service;
    }

    private void call(String name, Call call) {
        if (service == null) {
            return;
        }
        try {
            call.on(service);
        } catch (RemoteException e) {
            Log.e(TAG, name + ":" + e.getMessage());
        }
    }

    public void setIrCut(int mode) {
        call("setIrCut", s -> s.setIrCut(mode));
    }

    public void setInfraredLed(int mode) {
        call("setInfraredLed", s -> s.setInfraredLed(mode));
    }

    public void setLedGreen(int value) {
        call("setLedGreen", s -> s.setLedGreen(value));
    }

    public void setLedRed(int value) {
        call("setLedRed", s -> s.setLedRed(value));
    }

    public void setWhiteLed(int mode) {
        call("setWhiteLed", s -> s.setWhiteLed(mode));
    }

    public void setExposureRedLed(int value) {
        call("setExposureRedLed", s -> s.setExposureRedLed(value));
    }

    public void setExposureBlueLed(int value) {
        call("setExposureBlueLed", s -> s.setExposureBlueLed(value));
    }
}
