/*
 * Binder interface for the service that AccManager wraps: three calls return an int, and two
 * register or unregister an IAccManagerListener callback binder. Stub decodes each transaction on
 * the service side, and Proxy encodes the same layout on the client side. A request holds the
 * interface token, then either one int argument for the audio path call or one strong binder for
 * the listener calls. A reply holds the no-exception header and, for the three query calls, one
 * int. The descriptor and the codes must match on both sides.
 */
package android.dsp.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccManager extends IInterface {

    int     HRCPP_Switch_AudioPath(int eAudioPath)
            throws RemoteException;

    int     HRCPP_Get_CurrentAccType()
            throws RemoteException;

    int     HRCPP_Get_AudioMode()
            throws RemoteException;

    void    registerAccManagerListener(IAccManagerListener listener)
            throws RemoteException;

    void    unregisterAccManagerListener(IAccManagerListener listener)
            throws RemoteException;

    abstract class Stub extends Binder implements IAccManager {
        /**
         * Token that every call except INTERFACE_TRANSACTION checks, and the key for the
         * in-process lookup in asInterface.
         */
        private static final String DESCRIPTOR = "android.dsp.common.IAccManager";
        /**
         * Wire numbering shared with Proxy; changing a value breaks any peer that still uses the
         * other mapping.
         */
        static final int TRANSACTION_HRCPP_Switch_AudioPath = 1;
        static final int TRANSACTION_HRCPP_Get_CurrentAccType = 2;
        static final int TRANSACTION_HRCPP_Get_AudioMode = 3;
        static final int TRANSACTION_registerAccManagerListener = 4;
        static final int TRANSACTION_unregisterAccManagerListener = 5;

        /**
         * Registers this object under DESCRIPTOR, so asInterface within one process returns it
         * directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local object when it is in-process, and otherwise a new
         * Proxy.
         */
        public static IAccManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof IAccManager) return (IAccManager)local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor query from the framework, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_HRCPP_Switch_AudioPath: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the argument after the token, in the same order that Proxy writes it.
                    int eAudioPath = data.readInt();
                    int result = HRCPP_Switch_AudioPath(eAudioPath);
                    reply.writeNoException();
                    // The result int follows the no-exception header, matching the order in which
                    // Proxy reads them.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_HRCPP_Get_CurrentAccType: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = HRCPP_Get_CurrentAccType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_HRCPP_Get_AudioMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = HRCPP_Get_AudioMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_registerAccManagerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The caller's binder is converted by IAccManagerListener.Stub.asInterface
                    // before it reaches the implementation. A null binder from Proxy is passed
                    // along as whatever that conversion yields.
                    registerAccManagerListener(IAccManagerListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterAccManagerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // AccManager sends the same transport binder it registered, because it keeps
                    // one transport per listener.
                    unregisterAccManagerListener(IAccManagerListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side encoder: each method writes the token and its arguments, makes a synchronous
         * call and reads the reply.
         */
        private static class Proxy implements IAccManager {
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
            public int HRCPP_Switch_AudioPath(int eAudioPath)
                    throws RemoteException {
                // Pooled parcels are recycled in finally, even when transact or readException
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eAudioPath);
                    // Synchronous call (flags 0) that blocks until the service writes the int.
                    mRemote.transact(TRANSACTION_HRCPP_Switch_AudioPath, _data, _reply, 0);
                    // Rethrows a service-side exception before the int is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int HRCPP_Get_CurrentAccType()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token; the reply carries only the header and one
                    // int.
                    mRemote.transact(TRANSACTION_HRCPP_Get_CurrentAccType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int HRCPP_Get_AudioMode()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as HRCPP_Get_CurrentAccType, using code 3.
                    mRemote.transact(TRANSACTION_HRCPP_Get_AudioMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerAccManagerListener(IAccManagerListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder instead of failing here.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Waits for the reply even though only the exception header comes back, so a
                    // service-side exception still reaches the caller.
                    mRemote.transact(TRANSACTION_registerAccManagerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterAccManagerListener(IAccManagerListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Sends the same binder that was registered, so the service can match it
                    // against what it stored.
                    mRemote.transact(TRANSACTION_unregisterAccManagerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }
}
