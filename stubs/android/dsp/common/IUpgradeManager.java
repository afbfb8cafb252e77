// Stand-in for the DSP framework's firmware-upgrade binder interface; only the calls UpgradeManager makes.
package android.dsp.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUpgradeManager extends IInterface {
    int HRCPP_CT_EnterNBUpgradeModel(int opcode, byte[] filedata) throws RemoteException;
    int HRCPP_CT_Set_FileMode(int filemode, byte[] filemodemask) throws RemoteException;
    int HRCPP_CT_Write_UpgradeHead(int filesize, int blocksize, byte[] uniqueid, int blockcnt, int ack, int result, int version, byte[] reserved1, int mcc) throws RemoteException;
    int HRCPP_CT_Write_File(int index, byte[] filedata) throws RemoteException;
    int HRCPP_CT_Query_WriteStatus(int fileId) throws RemoteException;
    int HRCPP_CT_Read_FileHead(int fileId, byte[] filedata) throws RemoteException;
    int HRCPP_Read_File(int fileId) throws RemoteException;
    int HRCPP_CT_Query_DSP_Vocoder_Type() throws RemoteException;
    void registerUpgradeManagerListener(IUpgradeManagerListener listener) throws RemoteException;
    void unregisterUpgradeManagerListener(IUpgradeManagerListener listener) throws RemoteException;

    /** Local side only: a device without the service hands out no remote binder to wrap. */
    abstract class Stub extends Binder implements IUpgradeManager {
        private static final String DESCRIPTOR = "android.dsp.common.IUpgradeManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUpgradeManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUpgradeManager ? (IUpgradeManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
