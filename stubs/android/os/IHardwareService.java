// Stand-in for the vendor framework's hidden "hardware" binder service of some body cameras (LEDs,
// infrared light, light sensor): not served by any registry. Binder interface in the plain shape
// its callers use. asInterface finds only an implementation in this process; a lookup that found no
// such service (null binder) gives null, as on a device without it.
package android.os;

public interface IHardwareService extends IInterface {
    String DESCRIPTOR = "android.os.IHardwareService";

    String getLightSenseValue() throws RemoteException;
    void setBlueLedEnabled(boolean arg0) throws RemoteException;
    void setGreenLedEnabled(boolean arg0) throws RemoteException;
    void setInfraredLedEnabled(boolean arg0) throws RemoteException;
    void setRedLedEnabled(boolean arg0) throws RemoteException;

    abstract class Stub extends Binder implements IHardwareService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHardwareService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHardwareService ? (IHardwareService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
