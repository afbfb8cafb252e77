// Stand-in for the vendor docking-station service: not served by any registry.
// Binder interface in the plain shape its callers use. asInterface finds only an implementation in
// this process; a lookup that found no such service (null binder) gives null, as on a device
// without it.
package com.crearo.station;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IStationService extends IInterface {
    String DESCRIPTOR = "com.crearo.station.IStationService";

    boolean getConnectServerState() throws RemoteException;
    void registerStationCallback(IStationCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IStationService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IStationService ? (IStationService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
