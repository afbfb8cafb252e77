// Stand-in for the vendor hardware service's key event callback: not served by any registry.
// Binder interface in the plain shape its callers use. asInterface finds only an implementation in
// this process; a lookup that found no such service (null binder) gives null, as on a device
// without it.
package com.selvelix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IKeyEventCallback extends IInterface {
    String DESCRIPTOR = "com.selvelix.aidl.IKeyEventCallback";

    void onKeyClick(int code, KeyEvent event) throws RemoteException;

    abstract class Stub extends Binder implements IKeyEventCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeyEventCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IKeyEventCallback ? (IKeyEventCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
