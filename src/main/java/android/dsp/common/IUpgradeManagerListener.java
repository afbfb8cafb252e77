/*
 * Defines a Binder callback contract of nine one-way notifications, each carrying int values and,
 * for file reads, a byte array. A caller holding a remote IBinder gets a Proxy from asInterface.
 * The Proxy's methods pack their arguments into a Parcel and send them with a fixed transaction
 * code. The receiving side extends Stub, whose onTransact reads the same fields back in the same
 * order and calls the matching abstract method. Codes 1 through 9 must agree across the constants,
 * the Proxy's transact calls and the onTransact switch.
 */
package android.dsp.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpgradeManagerListener extends IInterface {

    abstract class Stub extends Binder implements IUpgradeManagerListener {
        /**
         * Interface token written first into every outgoing Parcel and checked by enforceInterface
         * on receipt, so a sender and receiver built with different strings reject each other's
         * calls instead of dispatching them.
         */
        private static final String DESCRIPTOR = "android.dsp.common.IUpgradeManagerListener";
        /**
         * The Proxy and onTransact use literal codes rather than these constants, so changing a
         * value here does not change the wire code. Each constant currently equals the literal
         * used for its method; for example, Set_FileMode_Reply is 3 both in transact(3, ...) and
         * in case 3.
         */
        static final int TRANSACTION_HRCPP_CT_Broadcast_NBEnteredBOOTModel = 2;
        static final int TRANSACTION_HRCPP_CT_EnterNBUpgradeModelReply = 1;
        static final int TRANSACTION_HRCPP_CT_Query_DSP_Vocoder_Type_Reply = 9;
        static final int TRANSACTION_HRCPP_CT_Query_WriteStatus_Reply = 6;
        static final int TRANSACTION_HRCPP_CT_Read_FileHead_Reply = 7;
        static final int TRANSACTION_HRCPP_CT_Set_FileMode_Reply = 3;
        static final int TRANSACTION_HRCPP_CT_Write_File_Reply = 5;
        static final int TRANSACTION_HRCPP_CT_Write_UpgradeHead_Reply = 4;
        static final int TRANSACTION_HRCPP_Read_File_Reply = 8;

        private static class Proxy implements IUpgradeManagerListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void HRCPP_CT_EnterNBUpgradeModelReply(int result, int operation, int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeInt(operation);
                    _data.writeInt(data);
                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply is null, so the call returns
                    // once queued, without waiting for the listener. No result comes back. The
                    // write order (result, operation, data) must match the three readInt calls in
                    // case 1.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws, so _data must not be used after this point.
                    _data.recycle();
                }
            }

            public void HRCPP_CT_Broadcast_NBEnteredBOOTModel(int modelType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(modelType);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void HRCPP_CT_Set_FileMode_Reply(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    this.mRemote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void HRCPP_CT_Write_UpgradeHead_Reply(int result, int fileID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeInt(fileID);
                    this.mRemote.transact(4, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void HRCPP_CT_Write_File_Reply(int result, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeInt(index);
                    this.mRemote.transact(5, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void HRCPP_CT_Query_WriteStatus_Reply(int result, int fileID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeInt(fileID);
                    this.mRemote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void HRCPP_CT_Read_FileHead_Reply(int result, int fileId, int fileLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeInt(fileId);
                    _data.writeInt(fileLen);
                    this.mRemote.transact(7, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void HRCPP_Read_File_Reply(int result, int index, byte[] filedata) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeInt(index);
                    // The array is written with its length, so case 8 rebuilds it with
                    // createByteArray rather than readInt; the receiver therefore gets its own
                    // array instance.
                    _data.writeByteArray(filedata);
                    this.mRemote.transact(8, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void HRCPP_CT_Query_DSP_Vocoder_Type_Reply(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    this.mRemote.transact(9, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        /**
         * When the binder was created in this process, returns the local Stub itself, so calls
         * reach the Java object directly without parceling. Any other binder, including one whose
         * local interface is of another type, is wrapped in a new Proxy. A null binder yields
         * null.
         */
        public static IUpgradeManagerListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IUpgradeManagerListener)) {
                return new Proxy(obj);
            }
            return (IUpgradeManagerListener) iin;
        }

        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return it, which
            // is what lets asInterface skip the Proxy within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Runs on a binder thread of the receiving process, so the abstract methods below are
         * invoked off the main thread; an implementation that needs a particular thread must hand
         * the work off itself.
         */
        public boolean onTransact(int code, Parcel data_real, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data_real.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three reads take result,
                    // operation and data in the order the Proxy wrote them. Reordering the writes
                    // or the parameters would silently swap values.
                    HRCPP_CT_EnterNBUpgradeModelReply(data_real.readInt(), data_real.readInt(), data_real.readInt());
                    return true;
                case 2:
                    data_real.enforceInterface(DESCRIPTOR);
                    HRCPP_CT_Broadcast_NBEnteredBOOTModel(data_real.readInt());
                    return true;
                case 3:
                    data_real.enforceInterface(DESCRIPTOR);
                    HRCPP_CT_Set_FileMode_Reply(data_real.readInt());
                    return true;
                case 4:
                    data_real.enforceInterface(DESCRIPTOR);
                    HRCPP_CT_Write_UpgradeHead_Reply(data_real.readInt(), data_real.readInt());
                    return true;
                case 5:
                    data_real.enforceInterface(DESCRIPTOR);
                    HRCPP_CT_Write_File_Reply(data_real.readInt(), data_real.readInt());
                    return true;
                case 6:
                    data_real.enforceInterface(DESCRIPTOR);
                    HRCPP_CT_Query_WriteStatus_Reply(data_real.readInt(), data_real.readInt());
                    return true;
                case 7:
                    data_real.enforceInterface(DESCRIPTOR);
                    HRCPP_CT_Read_FileHead_Reply(data_real.readInt(), data_real.readInt(), data_real.readInt());
                    return true;
                case 8:
                    data_real.enforceInterface(DESCRIPTOR);
                    // Reads the two ints first, then the length-prefixed array, mirroring the
                    // Proxy's write order for code 8.
                    HRCPP_Read_File_Reply(data_real.readInt(), data_real.readInt(), data_real.createByteArray());
                    return true;
                case 9:
                    data_real.enforceInterface(DESCRIPTOR);
                    HRCPP_CT_Query_DSP_Vocoder_Type_Reply(data_real.readInt());
                    return true;
                // This value is IBinder.INTERFACE_TRANSACTION, the platform's descriptor query; it
                // is answered with DESCRIPTOR without checking an interface token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes other than 1 to 9 and the descriptor query go to Binder's default
                    // handling.
                    return super.onTransact(code, data_real, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Subclasses of Stub implement these methods; each is called once per received transaction,
     * with the values the sender passed.
     */
    void HRCPP_CT_Broadcast_NBEnteredBOOTModel(int modelType) throws RemoteException;

    void HRCPP_CT_EnterNBUpgradeModelReply(int result, int operation, int data) throws RemoteException;

    void HRCPP_CT_Query_DSP_Vocoder_Type_Reply(int result) throws RemoteException;

    void HRCPP_CT_Query_WriteStatus_Reply(int result, int fileID) throws RemoteException;

    void HRCPP_CT_Read_FileHead_Reply(int result, int fileId, int fileLen) throws RemoteException;

    void HRCPP_CT_Set_FileMode_Reply(int result) throws RemoteException;

    void HRCPP_CT_Write_File_Reply(int result, int index) throws RemoteException;

    void HRCPP_CT_Write_UpgradeHead_Reply(int result, int fileID) throws RemoteException;

    void HRCPP_Read_File_Reply(int result, int index, byte[] filedata) throws RemoteException;
}
