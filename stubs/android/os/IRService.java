// Stand-in for the vendor framework's hidden "IRCtrlService" binder service (laser, IR cut,
// breathing LEDs): not served by any registry. Binder interface in the plain shape its callers use.
// asInterface finds only an implementation in this process; a lookup that found no such service
// (null binder) gives null, as on a device without it.
package android.os;

public interface IRService extends IInterface {
    String DESCRIPTOR = "android.os.IRService";

    void BLNCTRLBrightness(int arg0, int arg1) throws RemoteException;
    void IRCUTForward() throws RemoteException;
    void IRCUTReverse() throws RemoteException;
    void LaserOff() throws RemoteException;
    void LaserOn() throws RemoteException;

    abstract class Stub extends Binder implements IRService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRService ? (IRService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
