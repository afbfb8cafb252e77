// Stand-in for the vendor device service behind this package's DeviceManager (also used by
// com.yy.apiservice): not served by any registry. A binder interface the vendor service implements;
// callers reach it only through that service, which a device without it never hands out.
package com.bramelio.devicemanager;

import android.os.RemoteException;

public interface ILovService {
    long getBootTime() throws RemoteException;
    int getBrightnessValue() throws RemoteException;
    int getCameraMode() throws RemoteException;
    int getLedColor() throws RemoteException;
    int getLedStatus(int arg0) throws RemoteException;
    int getProximitySensorValue() throws RemoteException;
    void goToSleep() throws RemoteException;
    boolean isAdbConfirmSkiped() throws RemoteException;
    boolean isAdbOpened() throws RemoteException;
    boolean isAirplaneModeOn() throws RemoteException;
    boolean isBluetoothEnabled() throws RemoteException;
    boolean isCameraEnabled() throws RemoteException;
    boolean isGPSEnabled() throws RemoteException;
    boolean isIRCutEnabled() throws RemoteException;
    boolean isInfraredOpen() throws RemoteException;
    boolean isJustCloseBacklightWhenSleep() throws RemoteException;
    boolean isLaserLightEnabled() throws RemoteException;
    boolean isMtpOpened() throws RemoteException;
    boolean isSystemUIPanelDragDownEnable() throws RemoteException;
    boolean isUsbDiskOpen() throws RemoteException;
    boolean isWifiEnabled() throws RemoteException;
    boolean justCloseBacklightWhenSleep(boolean arg0) throws RemoteException;
    boolean openOrCloseAdb(boolean arg0) throws RemoteException;
    boolean openOrCloseMtp(boolean arg0) throws RemoteException;
    void resetDevice() throws RemoteException;
    void setAirplaneModeOn(boolean arg0) throws RemoteException;
    void setBlueLightStatus(int arg0, int arg1, int arg2) throws RemoteException;
    boolean setBluetoothEnabled(boolean arg0) throws RemoteException;
    boolean setCameraEnabled(boolean arg0) throws RemoteException;
    boolean setCameraMode(int arg0) throws RemoteException;
    void setFlash(int arg0, int arg1, int arg2) throws RemoteException;
    void setFlashStatus(boolean arg0) throws RemoteException;
    boolean setGPSEnabled(boolean arg0) throws RemoteException;
    void setGreenLightStatus(int arg0, int arg1, int arg2) throws RemoteException;
    void setHideHomeKey(boolean arg0) throws RemoteException;
    boolean setIRCutEnabled(boolean arg0) throws RemoteException;
    boolean setInfraredBrightness(int arg0) throws RemoteException;
    boolean setLaserLightEnabled(boolean arg0) throws RemoteException;
    boolean setLedColor(int arg0, boolean arg1) throws RemoteException;
    void setRedLightStatus(int arg0, int arg1, int arg2) throws RemoteException;
    void setStrobeLightStatus(int arg0, boolean arg1, boolean arg2) throws RemoteException;
    boolean setSystemUIPanelDragDownEnable(boolean arg0) throws RemoteException;
    void setTime(long arg0) throws RemoteException;
    boolean setUsbDisk(boolean arg0) throws RemoteException;
    boolean setWifiAp(boolean arg0, String arg1, String arg2) throws RemoteException;
    boolean setWifiEnabled(boolean arg0) throws RemoteException;
    void shutdown(boolean arg0) throws RemoteException;
    void skipAdbConfirm(boolean arg0) throws RemoteException;
    void wakeUp() throws RemoteException;
}
