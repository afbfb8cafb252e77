// Stand-in for the vendor device service behind this package's DeviceManager: not served by any
// registry. A binder interface the vendor service implements; callers reach it only through that
// service, which a device without it never hands out.
package com.ralleza.devicemanager;

import android.os.RemoteException;

public interface ILovServiceh5 {
    boolean enableAdb(boolean arg0) throws RemoteException;
    boolean enableMtp(boolean arg0) throws RemoteException;
    long getBootTime() throws RemoteException;
    int getCameraMode() throws RemoteException;
    String getExternalSdCard() throws RemoteException;
    int getLedColor() throws RemoteException;
    int getLedStatus() throws RemoteException;
    int getMicrophoneChannel() throws RemoteException;
    int getProximitySensorValue() throws RemoteException;
    void goToSleep() throws RemoteException;
    boolean isAdbConfirmSkiped() throws RemoteException;
    boolean isAdbEnable() throws RemoteException;
    boolean isAdbOpened() throws RemoteException;
    boolean isAirplaneModeOn() throws RemoteException;
    boolean isBluetoothEnabled() throws RemoteException;
    boolean isExteranlCameraConfirmSkiped() throws RemoteException;
    boolean isGPSEnabled() throws RemoteException;
    boolean isIRCutEnabled() throws RemoteException;
    boolean isInfraredOpen() throws RemoteException;
    boolean isJustCloseBacklightWhenSleep() throws RemoteException;
    boolean isMtpEnable() throws RemoteException;
    boolean isMtpOpened() throws RemoteException;
    boolean isSystemUIPanelDragDownEnable() throws RemoteException;
    boolean isUsbDiskOpen() throws RemoteException;
    boolean isWifiEnabled() throws RemoteException;
    boolean justCloseBacklightWhenSleep(boolean arg0) throws RemoteException;
    boolean lockDevice() throws RemoteException;
    boolean openOrCloseAdb(boolean arg0) throws RemoteException;
    boolean openOrCloseMtp(boolean arg0) throws RemoteException;
    void resetDevice() throws RemoteException;
    void setAirplaneModeOn(boolean arg0) throws RemoteException;
    boolean setBluetoothEnabled(boolean arg0) throws RemoteException;
    boolean setCameraMode(int arg0) throws RemoteException;
    void setDisablePowerKeySleep(boolean arg0) throws RemoteException;
    void setFlash(int arg0, int arg1, int arg2) throws RemoteException;
    void setFlashStatus(boolean arg0) throws RemoteException;
    boolean setGPSEnabled(boolean arg0) throws RemoteException;
    void setHideHomeKey(boolean arg0) throws RemoteException;
    void setHideMenuKey(boolean arg0) throws RemoteException;
    boolean setIRCutEnabled(boolean arg0) throws RemoteException;
    boolean setInfraredBrightness(int arg0) throws RemoteException;
    boolean setLedColor(int arg0, boolean arg1) throws RemoteException;
    void setSignalStatus(int arg0, boolean arg1, boolean arg2) throws RemoteException;
    boolean setSystemUIPanelDragDownEnable(boolean arg0) throws RemoteException;
    void setTime(long arg0) throws RemoteException;
    boolean setUsbDisk(boolean arg0) throws RemoteException;
    boolean setWifiEnabled(boolean arg0) throws RemoteException;
    void shutdown(boolean arg0) throws RemoteException;
    void skipAdbConfirm(boolean arg0) throws RemoteException;
    boolean skipExteranlCameraConfirm(boolean arg0) throws RemoteException;
    boolean switchMicrophone(int arg0) throws RemoteException;
    boolean unlockDevice() throws RemoteException;
    void wakeUp() throws RemoteException;
}
