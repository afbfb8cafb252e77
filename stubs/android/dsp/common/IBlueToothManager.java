// Stand-in for the DSP framework's Bluetooth binder interface; only the calls BlueToothManager makes.
package android.dsp.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBlueToothManager extends IInterface {
    void ConnetBT(Bundle data) throws RemoteException;
    void DsiconnectBT(Bundle data) throws RemoteException;

    /** Local side only: a device without the service hands out no remote binder to wrap. */
    abstract class Stub extends Binder implements IBlueToothManager {
        private static final String DESCRIPTOR = "android.dsp.common.IBlueToothManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBlueToothManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBlueToothManager ? (IBlueToothManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
