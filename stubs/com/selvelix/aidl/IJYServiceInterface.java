// Stand-in for the vendor hardware service that JyHardware binds to: not served by any registry.
// Binder interface in the plain shape its callers use. asInterface finds only an implementation in
// this process; a lookup that found no such service (null binder) gives null, as on a device
// without it.
package com.selvelix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.selvelix.mode.IJColorEffectType;
import com.selvelix.mode.IJInfraredType;
import com.selvelix.mode.IJYLightState;
import com.selvelix.mode.IJYLightType;

import java.util.List;

public interface IJYServiceInterface extends IInterface {
    String DESCRIPTOR = "com.selvelix.aidl.IJYServiceInterface";

    boolean closeInfrared() throws RemoteException;
    boolean formatSD() throws RemoteException;
    String getImei() throws RemoteException;
    IJYLightState getLightState(IJYLightType arg0) throws RemoteException;
    List<IJYLightType> getLightType() throws RemoteException;
    String getSN() throws RemoteException;
    String getStoragePath() throws RemoteException;
    String getSysVersionName() throws RemoteException;
    String getVersionName() throws RemoteException;
    boolean isDisableDownMenu(boolean arg0) throws RemoteException;
    boolean keyBack() throws RemoteException;
    boolean openIRCUT(boolean arg0) throws RemoteException;
    boolean openInfrared(IJInfraredType arg0) throws RemoteException;
    boolean reboot() throws RemoteException;
    void registerBinder(IJYServiceClientBinder arg0) throws RemoteException;
    boolean removeEventCallback(String arg0, IKeyEventCallback arg1) throws RemoteException;
    boolean restoreFactory() throws RemoteException;
    boolean screenOn(boolean arg0) throws RemoteException;
    boolean setColorEffect(IJColorEffectType arg0) throws RemoteException;
    void setEventCallback(String arg0, IKeyEventCallback arg1) throws RemoteException;
    void setJyAppKeyEventEnable(int[] arg0) throws RemoteException;
    boolean setLightState(IJYLightType arg0, IJYLightState arg1) throws RemoteException;
    boolean setNtpService(List<String> arg0) throws RemoteException;
    boolean setTimeZone(String arg0) throws RemoteException;
    boolean setUsbMode(boolean arg0) throws RemoteException;
    boolean shutDown() throws RemoteException;
    boolean silentInstall(String arg0) throws RemoteException;
    boolean startLightSense(ILightSenseCallback arg0) throws RemoteException;
    boolean startNtpUpdateSysTime() throws RemoteException;
    boolean stopLightSense() throws RemoteException;
    boolean tpWake() throws RemoteException;
    boolean updateSysTime(String arg0) throws RemoteException;
    boolean upgrade(String arg0) throws RemoteException;

    abstract class Stub extends Binder implements IJYServiceInterface {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IJYServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IJYServiceInterface ? (IJYServiceInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
