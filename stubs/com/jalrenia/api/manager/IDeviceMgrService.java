// Stand-in for the vendor device-manager service that the vendor's SysUtility binds to: not served
// by any registry. Binder interface in the plain shape its callers use. asInterface finds only an
// implementation in this process; a lookup that found no such service (null binder) gives null, as
// on a device without it.
package com.jalrenia.api.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceMgrService extends IInterface {
    String DESCRIPTOR = "com.jalrenia.api.manager.IDeviceMgrService";

    void ar_BlueLightEnable(boolean arg0) throws RemoteException;
    void ar_LaserLightEnable(boolean arg0) throws RemoteException;
    boolean ar_isBlueLightEnable() throws RemoteException;
    boolean ar_isLaserLightEnable() throws RemoteException;
    void blueLightEnable(boolean arg0) throws RemoteException;
    void chargeLightEnable(boolean arg0) throws RemoteException;
    void flashLightEnable(boolean arg0) throws RemoteException;
    String getAlsAdcValue() throws RemoteException;
    String getExternalSDCard() throws RemoteException;
    String getImei(int arg0) throws RemoteException;
    String getMeid(int arg0) throws RemoteException;
    void greenLightEnable(boolean arg0) throws RemoteException;
    void irLightEnable(boolean arg0) throws RemoteException;
    boolean isAirplaneModeOn() throws RemoteException;
    boolean isFlashLightEnabled() throws RemoteException;
    boolean isGPSEnabled() throws RemoteException;
    boolean isIrLightEnabled() throws RemoteException;
    boolean isLaserLightEnabled() throws RemoteException;
    boolean isMTPModeOpen() throws RemoteException;
    boolean isUsbDiskOpen() throws RemoteException;
    void laserLightEnable(boolean arg0) throws RemoteException;
    byte[] readNvramData() throws RemoteException;
    void reboot() throws RemoteException;
    void redLightEnable(boolean arg0) throws RemoteException;
    void setAirplaneModeOn(boolean arg0) throws RemoteException;
    void setGPSEnabled(boolean arg0) throws RemoteException;
    void setMTPMode(boolean arg0) throws RemoteException;
    void setMicChoose(int arg0) throws RemoteException;
    void setScreenBrightness(int arg0) throws RemoteException;
    void setSystemLanguage(String arg0, String arg1) throws RemoteException;
    void setUsbDisk(boolean arg0) throws RemoteException;
    void setWifiAp(boolean arg0, String arg1, String arg2) throws RemoteException;
    void shutdown() throws RemoteException;
    boolean silentInstallApp(String arg0) throws RemoteException;
    void strobeBlueLightEnable(boolean arg0) throws RemoteException;
    void strobeRedLightEnable(boolean arg0) throws RemoteException;
    boolean unSilentInstallApp(String arg0) throws RemoteException;
    void writeNvramData(byte[] arg0) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceMgrService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceMgrService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceMgrService ? (IDeviceMgrService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
