// Stand-in for the DSP framework's DMR conventional-call binder interface; IDspManager only hands it on, so it has no calls here.
package android.dsp.dmr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDmrConventionalManager extends IInterface {

    /** Local side only: a device without the service hands out no remote binder to wrap. */
    abstract class Stub extends Binder implements IDmrConventionalManager {
        private static final String DESCRIPTOR = "android.dsp.dmr.IDmrConventionalManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDmrConventionalManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDmrConventionalManager ? (IDmrConventionalManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
