// Stand-in for the device SDK's device information interface.
package com.dream.api.infc;

public interface DeviceManager {
    String getCurrentDevice();
    String getDeviceSN();
    String getDeviceImei();
    String getDefaultImei();
    String getImeis(int slotId);
    String getDefaultImsi();
    String getImsis(int slotId);
    boolean isVersionAfterTwo();
    boolean isSafeVersion();
    boolean isExistShelterMode();
    int setColorForPoc(int color);
    int turnOff(int color);
    int getDeviceType();
}
