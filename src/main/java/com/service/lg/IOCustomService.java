/*
 * Defines a Binder IPC interface whose eight calls each send one int to a service and return
 * nothing. A client gets an instance from Stub.asInterface: in the same process this is the
 * service object itself, otherwise it is a Proxy. Each Proxy call writes the interface token and
 * the int into a Parcel, makes a blocking transaction with a per-method code, and then reads the
 * reply's exception header. On the service side, Stub.onTransact checks the token, reads the int
 * in the same order and dispatches by code to the implementation. Default is an implementation in
 * which every call does nothing.
 */
package com.service.lg;

import android.os.IInterface;

public interface IOCustomService extends IInterface
{
    /**
     * Written first into every request by Proxy and checked by Stub.onTransact through
     * enforceInterface; both sides must use the same string, or the call is rejected.
     */
    public static final java.lang.String DESCRIPTOR = "com.service.lg.IOCustomService";
    /** Default implementation for IOCustomService. */
    public static class Default implements com.service.lg.IOCustomService
    {
        /**
         * Every Default method ignores its argument and returns at once.
         */
        @Override public void setIrCut(int bIRMode) throws android.os.RemoteException
        {
        }
        @Override public void setInfraredLed(int bIRLedMode) throws android.os.RemoteException
        {
        }
        @Override public void setLedGreen(int value) throws android.os.RemoteException
        {
        }
        @Override public void setLedYellow(int value) throws android.os.RemoteException
        {
        }
        @Override public void setLedRed(int value) throws android.os.RemoteException
        {
        }
        @Override public void setWhiteLed(int bWhiteLedMode) throws android.os.RemoteException
        {
        }
        @Override public void setExposureRedLed(int bRedExp) throws android.os.RemoteException
        {
        }
        @Override public void setExposureBlueLed(int bBlueExp) throws android.os.RemoteException
        {
        }
        @Override
        public android.os.IBinder asBinder() {
            // A null binder means a Default instance cannot be passed to another process.
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.service.lg.IOCustomService
    {
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it and asInterface in the same process skips the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.service.lg.IOCustomService interface,
         * generating a proxy if needed.
         */
        public static com.service.lg.IOCustomService asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null interface rather than a Proxy around null.
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the service object is returned directly, so calls are plain Java
            // method calls that never go through a Parcel.
            if (((iin!=null)&&(iin instanceof com.service.lg.IOCustomService))) {
                return ((com.service.lg.IOCustomService)iin);
            }
            // Binders from another process are wrapped in a new Proxy on each call; no instance is
            // cached.
            return new com.service.lg.IOCustomService.Stub.Proxy(obj);
        }
        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Codes 1 to 16777215 are the range reserved for user transactions and must carry the
            // interface token; system codes outside that range, such as INTERFACE_TRANSACTION,
            // skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers a descriptor query with the interface name and no token check.
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code)
            {
                case TRANSACTION_setIrCut:
                {
                    int _arg0;
                    // Reads happen in the order Proxy wrote the data: the token, which
                    // enforceInterface has already consumed, then exactly one int.
                    _arg0 = data.readInt();
                    this.setIrCut(_arg0);
                    // Marks the reply as successful; Proxy's readException reads this header and
                    // returns normally.
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setInfraredLed:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    // Same read-dispatch-reply sequence as setIrCut, for the infrared LED code.
                    this.setInfraredLed(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setLedGreen:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    // Same sequence for the green LED code; the int is passed on unchanged.
                    this.setLedGreen(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setLedYellow:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    // Same sequence for the yellow LED code.
                    this.setLedYellow(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setLedRed:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    // Same sequence for the red LED code.
                    this.setLedRed(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setWhiteLed:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    // Same sequence for the white LED code.
                    this.setWhiteLed(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setExposureRedLed:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    // Same sequence for the red exposure code.
                    this.setExposureRedLed(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setExposureBlueLed:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    // Same sequence for the blue exposure code.
                    this.setExposureBlueLed(_arg0);
                    reply.writeNoException();
                    break;
                }
                default:
                {
                    // Codes not listed here go to Binder's own handler, which returns false for
                    // codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Returning true tells the binder layer that the transaction was handled and the reply
            // is valid.
            return true;
        }
        private static class Proxy implements com.service.lg.IOCustomService
        {
            /**
             * Binder of the remote service; every call is sent through it.
             */
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void setIrCut(int bIRMode) throws android.os.RemoteException
            {
                // Both Parcels come from a shared pool and are recycled in the finally block, so
                // they are returned even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must come first, because Stub enforces it before reading the int.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bIRMode);
                    // Flags 0 make this a two-way call: the caller blocks until the service
                    // replies, and a dead remote process surfaces as a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_setIrCut, _data, _reply, 0);
                    // Rethrows any exception the service recorded in the reply; otherwise it
                    // consumes the success header.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setInfraredLed(int bIRLedMode) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bIRLedMode);
                    // Same framing as setIrCut, using the infrared LED transaction code.
                    mRemote.transact(Stub.TRANSACTION_setInfraredLed, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setLedGreen(int value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    // Same framing, using the green LED code.
                    mRemote.transact(Stub.TRANSACTION_setLedGreen, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setLedYellow(int value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    // Same framing, using the yellow LED code.
                    mRemote.transact(Stub.TRANSACTION_setLedYellow, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setLedRed(int value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    // Same framing, using the red LED code.
                    mRemote.transact(Stub.TRANSACTION_setLedRed, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setWhiteLed(int bWhiteLedMode) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bWhiteLedMode);
                    // Same framing, using the white LED code.
                    mRemote.transact(Stub.TRANSACTION_setWhiteLed, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setExposureRedLed(int bRedExp) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bRedExp);
                    // Same framing, using the red exposure code.
                    mRemote.transact(Stub.TRANSACTION_setExposureRedLed, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setExposureBlueLed(int bBlueExp) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bBlueExp);
                    // Same framing, using the blue exposure code.
                    mRemote.transact(Stub.TRANSACTION_setExposureBlueLed, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, which is 1, in declaration order; for
         * example, setLedRed is 1 + 4 = 5. Both Stub and Proxy use these constants, so changing
         * the order changes the codes sent and received, and both ends must agree.
         */
        static final int TRANSACTION_setIrCut = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setInfraredLed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setLedGreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setLedYellow = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setLedRed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setWhiteLed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setExposureRedLed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setExposureBlueLed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    }
    /**
     * Each call carries a single int; callers going through a Proxy must handle RemoteException.
     */
    public void setIrCut(int bIRMode) throws android.os.RemoteException;
    public void setInfraredLed(int bIRLedMode) throws android.os.RemoteException;
    public void setLedGreen(int value) throws android.os.RemoteException;
    public void setLedYellow(int value) throws android.os.RemoteException;
    public void setLedRed(int value) throws android.os.RemoteException;
    public void setWhiteLed(int bWhiteLedMode) throws android.os.RemoteException;
    public void setExposureRedLed(int bRedExp) throws android.os.RemoteException;
    public void setExposureBlueLed(int bBlueExp) throws android.os.RemoteException;
}
