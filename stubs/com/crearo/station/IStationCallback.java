// Stand-in for the vendor docking-station service's callback: not served by any registry.
// Binder interface in the plain shape its callers use. asInterface finds only an implementation in
// this process; a lookup that found no such service (null binder) gives null, as on a device
// without it.
package com.crearo.station;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IStationCallback extends IInterface {
    String DESCRIPTOR = "com.crearo.station.IStationCallback";

    void writeZFYInfo(String entityJson) throws RemoteException;
    void syncDevTime(String timeInfoJson) throws RemoteException;
    void setMSDC() throws RemoteException;
    Map getZFYInfo() throws RemoteException;
    String getIDCode() throws RemoteException;

    abstract class Stub extends Binder implements IStationCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IStationCallback ? (IStationCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
