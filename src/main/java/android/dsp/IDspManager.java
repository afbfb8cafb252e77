/*
 * Defines a Binder interface with six calls, each returning another Binder interface, so a client
 * that holds one handle can fetch each of the other managers from it. Stub is the service side:
 * asInterface returns the local object when it lives in the same process and otherwise wraps the
 * binder in Proxy. Stub's onTransact checks the interface token for each call code, calls the
 * matching getter and writes the result's binder into the reply. Proxy is the client side: each
 * getter sends its code with only the token as the body, then converts the returned binder back
 * into its interface. The descriptor and the codes form the contract both sides must share.
 */
package android.dsp;

import android.dsp.common.IAccManager;
import android.dsp.common.IBlueToothManager;
import android.dsp.common.ICommonManager;
import android.dsp.common.IUpgradeManager;
import android.dsp.dmr.IDmrConventionalManager;
import android.dsp.rcdb.IRcdbManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * For a null getter result the stub writes a null binder into the reply. Each proxy getter passes
 * whatever binder comes back to the matching interface's Stub.asInterface.
 */
public interface IDspManager extends IInterface {

    IDmrConventionalManager getDmrConventionalManager()
            throws RemoteException;

    IRcdbManager getRcdbManager()
            throws RemoteException;

    ICommonManager getCommonManager()
            throws RemoteException;

    IBlueToothManager getIBlueToothManager()
            throws RemoteException;

    IUpgradeManager getUpgradeManager()
            throws RemoteException;

    IAccManager getAccManager()
            throws RemoteException;

    abstract class Stub extends Binder implements IDspManager {
        /**
         * Every proxy call writes this token first, and enforceInterface in onTransact checks it,
         * so a peer with a different string has its calls rejected. The same string is the key
         * that queryLocalInterface uses in asInterface.
         */
        private static final String DESCRIPTOR = "android.dsp.IDspManager";
        /**
         * These codes are the wire numbering shared by Stub and Proxy. They start at 1, the value
         * of IBinder.FIRST_CALL_TRANSACTION, and changing or reordering them breaks any peer that
         * still uses the other mapping.
         */
        static final int TRANSACTION_getDmrConventionalManager = 1;
        static final int TRANSACTION_getRcdbManager = 2;
        static final int TRANSACTION_getCommonManager = 3;
        static final int TRANSACTION_getIBlueToothManager = 4;
        static final int TRANSACTION_getUpgradeManager = 5;
        static final int TRANSACTION_getAccManager = 6;



        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the object
         * itself and asInterface can skip the proxy within one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }


        /**
         * Returns null for a null binder. It returns the object itself when the binder is local
         * and implements IDspManager, and otherwise a new Proxy that marshals every call, so
         * callers use the same interface either way.
         */
        public static IDspManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof IDspManager) return (IDspManager) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming call by its code. Codes not handled here fall through to
         * Binder.onTransact, which handles the framework's own codes and returns false for unknown
         * ones.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_getDmrConventionalManager: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR,
                    // before the implementation runs.
                    data.enforceInterface(DESCRIPTOR);
                    IDmrConventionalManager _result = this.getDmrConventionalManager();
                    // The no-exception header must come before the payload, because Proxy calls
                    // readException before it reads the binder.
                    reply.writeNoException();
                    reply.writeStrongBinder((_result == null ? null : _result.asBinder()));
                    return true;
                }
                case TRANSACTION_getRcdbManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IRcdbManager _result = this.getRcdbManager();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result == null ? null : _result.asBinder()));
                    return true;
                }
                case TRANSACTION_getCommonManager: {
                    data.enforceInterface(DESCRIPTOR);
                    ICommonManager _result = this.getCommonManager();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result == null ? null : _result.asBinder()));
                    return true;
                }
                case TRANSACTION_getIBlueToothManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IBlueToothManager _result = this.getIBlueToothManager();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result == null ? null : _result.asBinder()));
                    return true;
                }
                case TRANSACTION_getUpgradeManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IUpgradeManager _result = this.getUpgradeManager();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result == null ? null : _result.asBinder()));
                    return true;
                }
                case TRANSACTION_getAccManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IAccManager _result = this.getAccManager();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result == null ? null : _result.asBinder()));
                    return true;
                }
                // Answers the framework's descriptor query without a token check, since that query
                // carries no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDspManager {
            /**
             * Binder of the remote stub, returned by asBinder so the proxy can be passed on or
             * compared by binder.
             */
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IDmrConventionalManager getDmrConventionalManager()
                    throws RemoteException {
                // Both parcels come from the shared pool, and the finally block recycles them even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IDmrConventionalManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the remote onTransact returns; a dead remote process surfaces
                    // here as a RemoteException.
                    mRemote.transact(TRANSACTION_getDmrConventionalManager, _data, _reply, 0);
                    // Rethrows any exception the stub recorded in the reply header before the
                    // payload is read.
                    _reply.readException();
                    // The binder the stub wrote is turned back into the typed interface by that
                    // interface's Stub.asInterface.
                    _result = IDmrConventionalManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IRcdbManager getRcdbManager()
                    throws RemoteException {
                // Same sequence as getDmrConventionalManager, using code 2, with the reply
                // converted through IRcdbManager.Stub.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IRcdbManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getRcdbManager, _data, _reply, 0);
                    _reply.readException();
                    _result = IRcdbManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public ICommonManager getCommonManager()
                    throws RemoteException {
                // Same sequence using code 3, converted through ICommonManager.Stub.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ICommonManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCommonManager, _data, _reply, 0);
                    _reply.readException();
                    _result = ICommonManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBlueToothManager getIBlueToothManager()
                    throws RemoteException {
                // Same sequence using code 4, converted through IBlueToothManager.Stub.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBlueToothManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getIBlueToothManager, _data, _reply, 0);
                    _reply.readException();
                    _result = IBlueToothManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IUpgradeManager getUpgradeManager()
                    throws RemoteException {
                // Same sequence using code 5, converted through IUpgradeManager.Stub.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IUpgradeManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getUpgradeManager, _data, _reply, 0);
                    _reply.readException();
                    _result = IUpgradeManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IAccManager getAccManager()
                    throws RemoteException {
                // Same sequence using code 6, converted through IAccManager.Stub.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAccManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAccManager, _data, _reply, 0);
                    _reply.readException();
                    _result = IAccManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
