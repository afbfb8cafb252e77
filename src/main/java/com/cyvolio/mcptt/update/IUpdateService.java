/*
 * Defines a Binder interface with three calls (a string-taking silentInstall,
 * silentInstallNoReboot and reboot), plus the two sides that carry them between processes. Callers
 * turn an IBinder into an IUpdateService with Stub.asInterface, which returns either the local
 * Stub or a Proxy. The Proxy writes the interface token and any string into a Parcel and transacts
 * under a fixed code. Stub.onTransact reads the same layout back and calls the matching abstract
 * method, so codes 1, 2 and 3 must agree on both sides. Default does nothing.
 */
package com.cyvolio.mcptt.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpdateService extends IInterface
{
    /**
     * The Proxy writes this value as the interface token and onTransact checks it; the literal
     * repeated in the methods must stay equal to it, or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.cyvolio.mcptt.update.IUpdateService";

    public static abstract class Stub extends Binder implements IUpdateService
    {
        /**
         * Client side used when the binder is not local; each method marshals its arguments, sends
         * them under a fixed code and waits for the reply.
         */
        private static class Proxy
            implements IUpdateService
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.cyvolio.mcptt.update.IUpdateService";
            }

            public void reboot()
                throws RemoteException
            {
                android.os.Parcel parcel;
                android.os.Parcel parcel1;
                parcel = android.os.Parcel.obtain();
                parcel1 = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.cyvolio.mcptt.update.IUpdateService");
                    // Code 2 selects reboot in onTransact; flag 0 makes this a two-way call, so
                    // the caller blocks until the reply arrives.
                    mRemote.transact(2, parcel, parcel1, 0);
                    // Rethrows an exception the remote side wrote into the reply, so a failure
                    // there surfaces here.
                    parcel1.readException();
                } finally {
                    // Recycled in finally so both parcels return to the pool even when transact
                    // throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void silentInstall(String s)
                throws RemoteException
            {
                android.os.Parcel parcel;
                android.os.Parcel parcel1;
                parcel = android.os.Parcel.obtain();
                parcel1 = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.cyvolio.mcptt.update.IUpdateService");
                    // The string follows the token, and onTransact reads it in that same order.
                    parcel.writeString(s);
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void silentInstallNoReboot(String s)
                throws RemoteException
            {
                android.os.Parcel parcel;
                android.os.Parcel parcel1;
                parcel = android.os.Parcel.obtain();
                parcel1 = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.cyvolio.mcptt.update.IUpdateService");
                    parcel.writeString(s);
                    // Same layout as silentInstall but code 3, which onTransact routes to
                    // silentInstallNoReboot.
                    mRemote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            private IBinder mRemote;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }


        /**
         * Returns null for a null binder; if a Stub in this process registered the descriptor,
         * queryLocalInterface yields it and calls skip parceling, otherwise a Proxy wraps the
         * binder.
         */
        public static IUpdateService asInterface(IBinder ibinder)
        {
            if (ibinder == null)
                return null;
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.cyvolio.mcptt.update.IUpdateService");
            if (iinterface != null && (iinterface instanceof IUpdateService))
                return (IUpdateService)iinterface;
            else
                return new Proxy(ibinder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            // Only codes in the user-call range 1 to 0xffffff must carry the interface token;
            // framework codes skip the check.
            if (i >= 1 && i <= 0xffffff)
                parcel.enforceInterface("com.cyvolio.mcptt.update.IUpdateService");
            // This is the framework's interface-descriptor query, answered before any dispatch.
            if (i == 0x5f4e5446) {
                parcel1.writeString("com.cyvolio.mcptt.update.IUpdateService");
                return true;
            }
            switch (i) {
                default:
                    // Codes other than 1, 2 and 3 go to Binder's own handling.
                    return super.onTransact(i, parcel, parcel1, j);

                case 1: // '\001'
                    silentInstall(parcel.readString());
                    parcel1.writeNoException();
                    return true;

                case 2: // '\002'
                    reboot();
                    parcel1.writeNoException();
                    return true;

                case 3: // '\003'
                    silentInstallNoReboot(parcel.readString());
                    // Breaks instead of returning, then shares the no-exception reply below, so
                    // the reply matches cases 1 and 2.
                    break;
            }
            parcel1.writeNoException();
            return true;
        }

        static final int TRANSACTION_reboot = 2;
        static final int TRANSACTION_silentInstall = 1;
        static final int TRANSACTION_silentInstallNoReboot = 3;

        public Stub()
        {
            // Registers this object under the descriptor so asInterface in the same process finds
            // it directly.
            attachInterface(this, "com.cyvolio.mcptt.update.IUpdateService");
        }
    }

    /**
     * Implementation whose calls do nothing and whose asBinder returns null, for places needing an
     * IUpdateService with no bound service.
     */
    public static class Default
        implements IUpdateService
    {

        public IBinder asBinder()
        {
            return null;
        }

        public void reboot()
            throws RemoteException
        {
        }

        public void silentInstall(String s)
            throws RemoteException
        {
        }

        public void silentInstallNoReboot(String s)
            throws RemoteException
        {
        }

        public Default()
        {
        }
    }


    public abstract void reboot()
        throws RemoteException;

    public abstract void silentInstall(String s)
        throws RemoteException;

    public abstract void silentInstallNoReboot(String s)
        throws RemoteException;
}
