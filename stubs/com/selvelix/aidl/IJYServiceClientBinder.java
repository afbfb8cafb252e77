// Stand-in for the client token JyHardware registers with the vendor hardware service: not served
// by any registry. Binder interface in the plain shape its callers use. asInterface finds only an
// implementation in this process; a lookup that found no such service (null binder) gives null, as
// on a device without it.
package com.selvelix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IJYServiceClientBinder extends IInterface {
    String DESCRIPTOR = "com.selvelix.aidl.IJYServiceClientBinder";

    abstract class Stub extends Binder implements IJYServiceClientBinder {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IJYServiceClientBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IJYServiceClientBinder ? (IJYServiceClientBinder) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
