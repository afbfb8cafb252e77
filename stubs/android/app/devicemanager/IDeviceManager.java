// Stand-in for the vendor framework's hidden "devicemanager" binder service: not served by any
// registry. Binder interface in the plain shape its callers use. asInterface finds only an
// implementation in this process; a lookup that found no such service (null binder) gives null, as
// on a device without it.
package android.app.devicemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceManager extends IInterface {
    String DESCRIPTOR = "android.app.devicemanager.IDeviceManager";

    void blueLightEnable(boolean arg0) throws RemoteException;
    void changeDiskToSD() throws RemoteException;
    void changeSDToDisk() throws RemoteException;
    void destroyDevice() throws RemoteException;
    boolean enableAdb(boolean arg0) throws RemoteException;
    boolean enableMtp(boolean arg0) throws RemoteException;
    long getBootTime() throws RemoteException;
    int getBrightnessValue() throws RemoteException;
    int getCameraMode() throws RemoteException;
    String getDeviceID() throws RemoteException;
    String getDeviceSN() throws RemoteException;
    String getExternalSDCard() throws RemoteException;
    boolean getFlashLightStatus() throws RemoteException;
    String getImei() throws RemoteException;
    String getInternalStorage() throws RemoteException;
    boolean getIpoSetting() throws RemoteException;
    boolean getIrCutStatus() throws RemoteException;
    boolean getIrLedState() throws RemoteException;
    int getLedColor() throws RemoteException;
    int getLedStatus(int arg0) throws RemoteException;
    int getMicrophoneChannel() throws RemoteException;
    boolean getNfcStatus() throws RemoteException;
    String getPoliceID() throws RemoteException;
    String getPoliceName() throws RemoteException;
    int getProximitySensorValue() throws RemoteException;
    String getSimIccid() throws RemoteException;
    int getSleepTime() throws RemoteException;
    String getSn() throws RemoteException;
    void getTtyMt() throws RemoteException;
    String getUnit() throws RemoteException;
    String getUnitName() throws RemoteException;
    boolean getWifiApEnabled() throws RemoteException;
    String getWifiApPassword() throws RemoteException;
    String getWifiApSsid() throws RemoteException;
    String getWifiMac() throws RemoteException;
    void goToSleep() throws RemoteException;
    void greenLightEnable(boolean arg0) throws RemoteException;
    void handleIrStatus(boolean arg0) throws RemoteException;
    void irCutEnable(boolean arg0) throws RemoteException;
    void irLedEnable(boolean arg0) throws RemoteException;
    boolean isAdbConfirmSkiped() throws RemoteException;
    boolean isAdbEnable() throws RemoteException;
    boolean isAdbOpened() throws RemoteException;
    boolean isAirplaneModeOn() throws RemoteException;
    boolean isBluetoothEnabled() throws RemoteException;
    boolean isCameraEnabled() throws RemoteException;
    boolean isChargeNotLimit() throws RemoteException;
    boolean isGPSEnabled() throws RemoteException;
    boolean isIRCutEnabled() throws RemoteException;
    boolean isInfraredOpen() throws RemoteException;
    boolean isInstallCdromModeOpen() throws RemoteException;
    boolean isJustCloseBacklightWhenSleep() throws RemoteException;
    boolean isLaserLightEnabled() throws RemoteException;
    boolean isMtpEnable() throws RemoteException;
    boolean isMtpOpened() throws RemoteException;
    boolean isSystemUIPanelDragDownEnable() throws RemoteException;
    boolean isUsbDiskOpen() throws RemoteException;
    boolean isWifiEnabled() throws RemoteException;
    boolean justCloseBacklightWhenSleep(boolean arg0) throws RemoteException;
    void laserLightEnabled(boolean arg0) throws RemoteException;
    void lightTrigger() throws RemoteException;
    boolean lockDevice() throws RemoteException;
    int nearPowerGetStatus() throws RemoteException;
    void nearPowerSetEnable(boolean arg0) throws RemoteException;
    void nearPowerSetLevel(int arg0) throws RemoteException;
    void openFlash(boolean arg0) throws RemoteException;
    boolean openOrCloseAdb(boolean arg0) throws RemoteException;
    boolean openOrCloseMtp(boolean arg0) throws RemoteException;
    byte[] readNvramData() throws RemoteException;
    void redLightEnable(boolean arg0) throws RemoteException;
    void resetDevice() throws RemoteException;
    void setAirplaneModeOn(boolean arg0) throws RemoteException;
    void setAnimationStatus() throws RemoteException;
    void setBatteryLedStatus(int arg0, int arg1, int arg2) throws RemoteException;
    void setBlueLightStatus(int arg0, int arg1, int arg2) throws RemoteException;
    boolean setBluetoothEnabled(boolean arg0) throws RemoteException;
    void setBrightnessValue(int arg0) throws RemoteException;
    void setCameraEffectMono(int arg0, boolean arg1) throws RemoteException;
    boolean setCameraEnabled(boolean arg0) throws RemoteException;
    boolean setCameraMode(int arg0) throws RemoteException;
    void setCameraWaterMarkEnable(boolean arg0) throws RemoteException;
    void setCameraWaterMarkText(int arg0, String arg1) throws RemoteException;
    boolean setChargeNotLimit(boolean arg0) throws RemoteException;
    void setDefaultPath(String arg0) throws RemoteException;
    void setDeviceID(String arg0) throws RemoteException;
    void setFlash(int arg0, int arg1, int arg2) throws RemoteException;
    void setFlashStatus(boolean arg0) throws RemoteException;
    boolean setGPSEnabled(boolean arg0) throws RemoteException;
    void setGreenLightStatus(int arg0, int arg1, int arg2) throws RemoteException;
    void setHideHomeKey(boolean arg0) throws RemoteException;
    boolean setIRCutEnabled(boolean arg0) throws RemoteException;
    boolean setInfraredBrightness(int arg0) throws RemoteException;
    boolean setInstallCdromModeOpen(boolean arg0) throws RemoteException;
    void setIpoSetting(boolean arg0) throws RemoteException;
    void setIrCurrentValue(boolean arg0) throws RemoteException;
    boolean setLaserLightEnabled(boolean arg0) throws RemoteException;
    boolean setLedColor(int arg0, boolean arg1) throws RemoteException;
    void setMicChoose(int arg0) throws RemoteException;
    void setNfcStatus(boolean arg0) throws RemoteException;
    void setPoliceID(String arg0) throws RemoteException;
    void setPoliceName(String arg0) throws RemoteException;
    void setRedLightStatus(int arg0, int arg1, int arg2) throws RemoteException;
    void setSleepTime(int arg0) throws RemoteException;
    void setStrobeLightStatus(int arg0, boolean arg1, boolean arg2) throws RemoteException;
    void setSystemLedEnabled(boolean arg0) throws RemoteException;
    boolean setSystemUIPanelDragDownEnable(boolean arg0) throws RemoteException;
    void setTime(long arg0) throws RemoteException;
    void setUnit(String arg0) throws RemoteException;
    void setUnitName(String arg0) throws RemoteException;
    boolean setUsbDisk(boolean arg0) throws RemoteException;
    boolean setWifiAp(boolean arg0, String arg1, String arg2) throws RemoteException;
    boolean setWifiEnabled(boolean arg0) throws RemoteException;
    void setWorkLight(int arg0, int arg1, int arg2) throws RemoteException;
    void shutdown(boolean arg0) throws RemoteException;
    void silenceInstallApk(String arg0) throws RemoteException;
    void silenceUnInstallApk(String arg0) throws RemoteException;
    void skipAdbConfirm(boolean arg0) throws RemoteException;
    boolean skipExteranlCameraConfirm(boolean arg0) throws RemoteException;
    void startAudio() throws RemoteException;
    void startTakePhoto() throws RemoteException;
    void startVideo() throws RemoteException;
    void stopAudio() throws RemoteException;
    void stopVideo() throws RemoteException;
    void strobeLightEnable(boolean arg0) throws RemoteException;
    boolean switchMicrophone(int arg0) throws RemoteException;
    boolean unlockDevice() throws RemoteException;
    void wakeUp() throws RemoteException;
    void writeNvramData(byte[] arg0) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceManager {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceManager ? (IDeviceManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
