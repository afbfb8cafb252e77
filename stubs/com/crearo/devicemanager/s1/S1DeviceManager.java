// Stand-in for the vendor body-camera device manager: not served by any registry. It drives
// hardware this device does not have, so each call changes nothing.
package com.crearo.devicemanager.s1;

public class S1DeviceManager {
    private static S1DeviceManager instance;

    public static synchronized S1DeviceManager getInstance() {
        if (instance == null) {
            instance = new S1DeviceManager();
        }
        return instance;
    }

    public void setLed(int color, int onMillis, int offMillis) {
    }

    public void setWarningLightEnabled(boolean on) {
    }

    public void setInfraredBrightness(int brightness) {
    }

    public void setIRCutEnabled(boolean on) {
    }

    public void setTime(long millis) {
    }

    public void openOrCloseUisk(boolean open) {
    }
}
