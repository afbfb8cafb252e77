// Stand-in for the vendor MC device service that MCDeviceManager binds to: not served by any
// registry. Binder interface in the plain shape its callers use. asInterface finds only an
// implementation in this process; a lookup that found no such service (null binder) gives null, as
// on a device without it.
package com.android.mcmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMCService extends IInterface {
    String DESCRIPTOR = "com.android.mcmanager.IMCService";

    void changeDiskToSD() throws RemoteException;
    void changeSDToDisk() throws RemoteException;
    void closeFloodlightAndInfrared() throws RemoteException;
    void destroyDevice() throws RemoteException;
    long getBootTime() throws RemoteException;
    String getDeviceSerialNo() throws RemoteException;
    int getSleepTime() throws RemoteException;
    void goToSleep() throws RemoteException;
    boolean isAdbOpened() throws RemoteException;
    boolean isAirplaneModeOn() throws RemoteException;
    boolean isBluetoothEnabled() throws RemoteException;
    boolean isCameraDisabled() throws RemoteException;
    boolean isGPSEnabled() throws RemoteException;
    boolean isIRCutEnabled() throws RemoteException;
    boolean isMtpEnable() throws RemoteException;
    boolean isSystemUIPanelDragDownEnable() throws RemoteException;
    boolean isWifiEnabled() throws RemoteException;
    void ledgpio20Control(boolean arg0) throws RemoteException;
    void ledgpio6Control(boolean arg0) throws RemoteException;
    void ledgpio7Control(boolean arg0) throws RemoteException;
    void ledgpio88Control(boolean arg0) throws RemoteException;
    void ledgpio8Control(boolean arg0) throws RemoteException;
    void openFloodlight() throws RemoteException;
    void openInfrared() throws RemoteException;
    void setADBEnabled(boolean arg0) throws RemoteException;
    void setAirplaneModeOn(boolean arg0) throws RemoteException;
    void setBluetoothEnabled(boolean arg0) throws RemoteException;
    void setCameraEnabled(boolean arg0) throws RemoteException;
    void setDeviceReboot() throws RemoteException;
    void setDeviceShutDown() throws RemoteException;
    void setFloodlightElectricity() throws RemoteException;
    void setGPSEnabled(boolean arg0) throws RemoteException;
    void setIRCutEnabled(boolean arg0) throws RemoteException;
    void setInfraredElectricity() throws RemoteException;
    void setMTPEnabled(boolean arg0) throws RemoteException;
    void setSleepTime(int arg0) throws RemoteException;
    void setSystemLedEnabled(boolean arg0) throws RemoteException;
    void setSystemUIPanelDragDownEnable(boolean arg0) throws RemoteException;
    void setTime(long arg0) throws RemoteException;
    void setWifiEnabled(boolean arg0) throws RemoteException;
    void silentInstall(String arg0, boolean arg1) throws RemoteException;
    void silentUninstall(String arg0) throws RemoteException;
    void wakeUp() throws RemoteException;

    abstract class Stub extends Binder implements IMCService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMCService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMCService ? (IMCService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
