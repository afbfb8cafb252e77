// Stand-in for the vendor framework's binder service that drives a secondary LCD: not served by any
// registry. Binder interface in the plain shape its callers use. asInterface finds only an
// implementation in this process; a lookup that found no such service (null binder) gives null, as
// on a device without it.
package android.os;

public interface ISubLcdService extends IInterface {
    String DESCRIPTOR = "android.os.ISubLcdService";

    void closeLcd() throws RemoteException;
    void draw_bmp(byte[] arg0) throws RemoteException;
    void openLcd() throws RemoteException;
    void refresh(byte[] arg0) throws RemoteException;
    void setBacklight(int arg0) throws RemoteException;

    abstract class Stub extends Binder implements ISubLcdService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISubLcdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISubLcdService ? (ISubLcdService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
