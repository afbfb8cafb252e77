/*
 * Defines a Binder IPC contract of 27 calls, most of which take one boolean and return a boolean,
 * plus a few that pass or return an int or a string. A service subclasses Stub and implements the
 * calls. Stub.onTransact decodes each incoming Parcel by its transaction code, invokes the
 * matching method and writes the result back. Clients call asInterface, which hands back the Stub
 * itself when it lives in the same process, or otherwise a Proxy that packs each call into a
 * Parcel and sends it with transact. Proxy and onTransact must agree on the transaction codes, the
 * descriptor token written first, and the order and encoding of every value; booleans travel as
 * the ints 1 and 0. Default answers every call with false, 0 or null.
 */
package com.y5.sdk;

import android.os.IInterface;
import android.os.RemoteException;

public interface Y5SDKAidl extends IInterface {

	/**
	 * Used in four places: Stub registers under it with attachInterface, asInterface looks it up
	 * with queryLocalInterface, each Proxy call writes it as the first item of the request, and
	 * onTransact checks it with enforceInterface. Changing it on only one side of the connection
	 * makes every user-range call fail that check.
	 */
	java.lang.String DESCRIPTOR = "com.y5.sdk.Y5SDKAidl";

	/**
	 * Takes no arguments and travels as FIRST_CALL_TRANSACTION + 0. The int result is copied into
	 * the reply unchanged, so any value the implementation returns reaches the caller as is.
	 */
	public int readAdcValue() throws RemoteException;

	/**
	 * The flag is sent as 1 or 0. On the receiving side any nonzero int is read as true.
	 */
	public boolean setAdc(boolean flag) throws RemoteException;

	/**
	 * Sends only the descriptor token. The boolean result comes back as an int, and any nonzero
	 * value reads as true.
	 */
	public boolean reboot() throws RemoteException;

	/**
	 * This setter and the other single-boolean setters below all use the same wire shape. The
	 * request holds the token and then one int, 1 or 0. The reply holds the exception header and
	 * then one int, 1 or 0.
	 */
	public boolean setCamEffect(boolean state) throws RemoteException;

	public boolean setIndicatorLight(boolean state) throws RemoteException;

	public boolean setIRCut(boolean state) throws RemoteException;

	public boolean setInfrared(boolean state) throws RemoteException;

	public boolean setLaserLight(boolean state) throws RemoteException;

	public boolean setLeftBlueLight(boolean state) throws RemoteException;

	public boolean setLeftGreenLight(boolean state) throws RemoteException;

	public boolean setLeftRedLight(boolean state) throws RemoteException;

	public boolean setRightBlueLight(boolean state) throws RemoteException;

	public boolean setRightGreenLight(boolean state) throws RemoteException;

	public boolean setRightRedLight(boolean state) throws RemoteException;

	public boolean setTorchLight(boolean state) throws RemoteException;

	public boolean setUsbUdisk(boolean state) throws RemoteException;

	/**
	 * Although this call carries a boolean argument, it is marshalled exactly like the light
	 * setters, as one int after the token.
	 */
	public boolean shutdown(boolean state) throws RemoteException;

	public boolean turnScreen(boolean state) throws RemoteException;

	public boolean setGps(boolean state) throws RemoteException;

	/**
	 * Takes no argument. The result is encoded as 1 or 0 in the reply.
	 */
	public boolean getScreenState() throws RemoteException;

	public boolean setYellowLight(boolean state) throws RemoteException;

	/**
	 * The int is written and read back without any range check in either Proxy or Stub. A value
	 * such as -5 reaches the implementation as -5.
	 */
	public boolean setScreenTimeOut(int time) throws RemoteException;

	/**
	 * The int in the reply is returned unchanged. Default yields 0 here.
	 */
	public int getScreenTimeOut() throws RemoteException;

	/**
	 * This call and stopExternKeyReceiver return nothing. Their reply carries only the exception
	 * header, which the Proxy still reads so that a service-side exception reaches the caller.
	 */
	public void startExternKeyReceiver() throws RemoteException;

	public void stopExternKeyReceiver() throws RemoteException;

	public boolean setNotificationBarSuportSlide(boolean state)
			throws RemoteException;

	/**
	 * The reply string may be null, since Parcel.writeString accepts null and readString then
	 * returns null. Default also returns null, so callers need to handle a null result.
	 */
	public String getSdkVersion() throws RemoteException;

	/**
	 * Abstract service-side base. Because it is itself a Binder, a concrete subclass supplies the
	 * 27 methods, and incoming calls arrive at onTransact. The subclass instance is also the
	 * interface object that asInterface returns in-process.
	 */
	public static abstract class Stub extends android.os.Binder implements
			com.y5.sdk.Y5SDKAidl {

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registering this object under DESCRIPTOR makes queryLocalInterface on this same
			// Binder return it. That is what lets asInterface skip the Proxy when the caller
			// shares the process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a com.y5.sdk.Y5SDKAidl
		 * interface, generating a proxy if needed.
		 */
		public static com.y5.sdk.Y5SDKAidl asInterface(android.os.IBinder obj) {
			// A null binder gives a null interface rather than a Proxy, so callers must check the
			// result before use.
			if ((obj == null)) {
				return null;
			}
			// This lookup is non-null only when the binder is a local object attached under this
			// exact descriptor. For a binder from another process it returns null.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof test guards the cast in case some other local interface was attached
			// under the same descriptor string.
			if (((iin != null) && (iin instanceof com.y5.sdk.Y5SDKAidl))) {
				return ((com.y5.sdk.Y5SDKAidl) iin);
			}
			// Falls through for remote binders. A new Proxy is created on each call and nothing is
			// cached, so two calls with the same binder yield two wrapper objects that share one
			// mRemote.
			return new com.y5.sdk.Y5SDKAidl.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			// Stub is both the Binder and the interface, so the object itself is returned.
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION is answered before the token check because that descriptor
			// query carries no interface token. Only the descriptor string is written to the
			// reply.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			}
			// The token is enforced only for codes in the user range. enforceInterface throws
			// SecurityException when the token differs from DESCRIPTOR. It also consumes the token
			// from the Parcel, so the readInt calls in the cases below see the arguments and not
			// the token.
			if (code >= FIRST_CALL_TRANSACTION
					&& code <= LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			// Each case reads arguments in the order the Proxy wrote them, calls the
			// implementation, then writes writeNoException followed by the value. The Proxy reads
			// readException and then the value, so adding a field on one side without the other
			// shifts every later read.
			switch (code) {
			case TRANSACTION_readAdcValue: {
				// The int comes back unconverted. For example, 512 from the implementation is read
				// by Proxy.readAdcValue as 512.
				int result = this.readAdcValue();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_reboot: {
				boolean result = this.reboot();
				reply.writeNoException();
				// True becomes 1 and false becomes 0. The Proxy maps any nonzero value back to
				// true.
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}

			case TRANSACTION_setAdc: {
				boolean state = false;
				// Any nonzero int, such as 1, 2 or -1, becomes true; only 0 gives false. The Proxy
				// only ever sends 1 or 0, but a foreign caller's other values are still accepted
				// as true.
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setAdc(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setCamEffect: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setCamEffect(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setIndicatorLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setIndicatorLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setInfrared: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setInfrared(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setIRCut: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setIRCut(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setLaserLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setLaserLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setLeftBlueLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setLeftBlueLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}

			case TRANSACTION_setLeftGreenLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setLeftGreenLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}

			case TRANSACTION_setLeftRedLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setLeftRedLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setRightBlueLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setRightBlueLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setRightGreenLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setRightGreenLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setRightRedLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setRightRedLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}

			case TRANSACTION_setTorchLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setTorchLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setUsbUdisk: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setUsbUdisk(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			// Decoded like the other boolean setters. The argument and the result are independent
			// ints in the request and the reply.
			case TRANSACTION_shutdown: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.shutdown(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			// No arguments are read and no value is written. The reply holds only the no-exception
			// header that Proxy.startExternKeyReceiver expects.
			case TRANSACTION_startExternKeyReceiver: {
				this.startExternKeyReceiver();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopExternKeyReceiver: {
				this.stopExternKeyReceiver();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_turnScreen: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.turnScreen(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setGps: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setGps(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getScreenState: {
				// The local named state holds the method's result, not an argument, because this
				// call reads nothing from data.
				boolean state = this.getScreenState();
				reply.writeNoException();
				reply.writeInt(((state) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setYellowLight: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setYellowLight(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setScreenTimeOut: {
				// The raw int is forwarded with no bounds check. Zero and negative values reach
				// setScreenTimeOut unchanged.
				int state = data.readInt();
				boolean result = this.setScreenTimeOut(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getScreenTimeOut: {
				// The int result is written as is, mirroring Proxy.getScreenTimeOut, which reads
				// one int.
				int rtn = this.getScreenTimeOut();
				reply.writeNoException();
				reply.writeInt(rtn);
				return true;
			}
			case TRANSACTION_setNotificationBarSuportSlide: {
				boolean state = false;
				if ((0 != data.readInt())) {
					state = true;
				}
				boolean result = this.setNotificationBarSuportSlide(state);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}

			case TRANSACTION_getSdkVersion: {
				String version = this.getSdkVersion();
				reply.writeNoException();
				// A null version is written as a null string, and Proxy.getSdkVersion then returns
				// null.
				reply.writeString(version);
				return true;
			}
			}

			// Codes not matched above go to Binder.onTransact. It handles the framework's own
			// codes and returns false for unknown ones, telling the sender that nothing handled
			// the call.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.y5.sdk.Y5SDKAidl {
			/**
			 * The binder of the service, possibly in another process. Every call goes through its
			 * transact.
			 */
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				// Returns the wrapped remote binder, not this wrapper. Passing it to asInterface
				// again produces another Proxy.
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Both Parcels come from the pool with obtain and must be returned with recycle. The
			 * finally block does that even when transact throws RemoteException, or when
			 * readException rethrows a service-side error.
			 */
			public int readAdcValue() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 means a two-way call: the thread blocks until the service has filled
					// _reply.
					mRemote.transact(TRANSACTION_readAdcValue, _data, _reply, 0);
					// The stub writes the exception header before the value. Reading it first both
					// rethrows a reported exception and positions the Parcel at the int result.
					_reply.readException();
					result = _reply.readInt();
				} finally {
					// Both Parcels are recycled before result is returned, which is why the value
					// is copied into a local first; after recycle the Parcels must not be read.
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setAdc(boolean flag) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The boolean is flattened to 1 or 0 because the stub decodes it with readInt.
					_data.writeInt((flag ? 1 : 0));
					mRemote.transact(TRANSACTION_setAdc, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int is read as true, matching the stub's 1 or 0 encoding.
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean reboot() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_reboot, _data, _reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setCamEffect(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					// The code must equal the one the stub switches on. Sending another code calls
					// a different method, or falls through to Binder.onTransact.
					mRemote.transact(TRANSACTION_setCamEffect, _data, _reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setIndicatorLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setIndicatorLight, _data,
							_reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setInfrared(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setInfrared, _data, _reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setIRCut(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setIRCut, _data, _reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setLaserLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setLaserLight, _data, _reply,
							0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setLeftBlueLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setLeftBlueLight, _data,
							_reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setLeftGreenLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setLeftGreenLight, _data,
							_reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setLeftRedLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setLeftRedLight, _data, _reply,
							0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setRightBlueLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setRightBlueLight, _data,
							_reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setRightGreenLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setRightGreenLight, _data,
							_reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setRightRedLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setRightRedLight, _data, _reply,
							0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setTorchLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setTorchLight, _data, _reply,
							0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setUsbUdisk(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setUsbUdisk, _data, _reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean shutdown(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_shutdown, _data, _reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public void startExternKeyReceiver() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_startExternKeyReceiver, _data,
							_reply, 0);
					// Even without a return value, readException is needed so that an exception
					// thrown by the service surfaces here rather than being dropped.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stopExternKeyReceiver() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_stopExternKeyReceiver, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean turnScreen(boolean state) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_turnScreen, _data, _reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public boolean setGps(boolean state) throws RemoteException {

				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					// Same sequence as the other setters: token, the 1/0 argument, a blocking
					// transact, the exception header, then a 1/0 result.
					mRemote.transact(TRANSACTION_setGps, _data, _reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public boolean getScreenState() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getScreenState, _data, _reply,
							0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public boolean setYellowLight(boolean state)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setYellowLight, _data, _reply,
							0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public boolean setScreenTimeOut(int time) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The int goes out unchanged. The stub reads it with readInt and forwards it
					// without any check.
					_data.writeInt(time);
					mRemote.transact(TRANSACTION_setScreenTimeOut, _data,
							_reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public int getScreenTimeOut() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int rtn;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getScreenTimeOut, _data,
							_reply, 0);
					_reply.readException();
					// The int is read after the exception header and returned as is.
					rtn = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return rtn;
			}

			@Override
			public boolean setNotificationBarSuportSlide(boolean state)
					throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((state ? 1 : 0));
					mRemote.transact(TRANSACTION_setNotificationBarSuportSlide,
							_data, _reply, 0);
					_reply.readException();
					result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public String getSdkVersion() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String version;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getSdkVersion, _data, _reply,
							0);
					_reply.readException();
					// readString can yield null when the service's version string was null.
					version = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return version;
			}
			
		}

		/**
		 * Offsets 0 to 26 above FIRST_CALL_TRANSACTION, which is 1, give codes 1 through 27;
		 * getSdkVersion, for example, is 1 + 26 = 27. All of them lie below LAST_CALL_TRANSACTION,
		 * so each passes the enforceInterface check in onTransact. The numbering follows this
		 * list, not the order of the interface declarations; setAdc is + 2 while reboot is + 1. A
		 * peer built with different offsets would reach a different method.
		 */
		static final int TRANSACTION_readAdcValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_reboot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_setAdc = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_setCamEffect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_setIndicatorLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_setInfrared = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_setIRCut = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_setLaserLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_setLeftBlueLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_setLeftGreenLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_setLeftRedLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_setRightBlueLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_setRightGreenLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_setRightRedLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_setTorchLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_setUsbUdisk = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_shutdown = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_startExternKeyReceiver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_stopExternKeyReceiver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_turnScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_setGps = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_getScreenState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_setYellowLight = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_setScreenTimeOut = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_getScreenTimeOut = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_setNotificationBarSuportSlide = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
		static final int TRANSACTION_getSdkVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);

	}

	/** No-op implementation that returns default values. */
	public static class Default implements com.y5.sdk.Y5SDKAidl {

		/**
		 * Each method returns the zero value of its type without any Binder call and never throws.
		 */
		@Override
		public android.os.IBinder asBinder() {
			// No Binder backs this object, so asBinder gives null. Code that needs the binder,
			// such as linkToDeath, cannot use a Default.
			return null;
		}

		@Override
		public boolean getScreenState() throws RemoteException {
			return false;
		}

		@Override
		public int getScreenTimeOut() throws RemoteException {
			return 0;
		}

		@Override
		public String getSdkVersion() throws RemoteException {
			// The null here matches what Proxy.getSdkVersion can also return, so callers handle
			// both the same way.
			return null;
		}

		@Override
		public int readAdcValue() throws RemoteException {
			return 0;
		}

		@Override
		public boolean reboot() throws RemoteException {
			return false;
		}

		@Override
		public boolean setAdc(boolean flag) throws RemoteException {
			return false;
		}

		@Override
		public boolean setCamEffect(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setGps(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setIRCut(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setIndicatorLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setInfrared(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setLaserLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setLeftBlueLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setLeftGreenLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setLeftRedLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setNotificationBarSuportSlide(boolean state)
				throws RemoteException {
			return false;
		}

		@Override
		public boolean setRightBlueLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setRightGreenLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setRightRedLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setScreenTimeOut(int time) throws RemoteException {
			return false;
		}

		@Override
		public boolean setTorchLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setUsbUdisk(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean setYellowLight(boolean state) throws RemoteException {
			return false;
		}

		@Override
		public boolean shutdown(boolean state) throws RemoteException {
			return false;
		}

		/**
		 * Both receiver calls do nothing here. Their void signature leaves the caller no way to
		 * tell this apart from a real service.
		 */
		@Override
		public void startExternKeyReceiver() throws RemoteException {
		}

		@Override
		public void stopExternKeyReceiver() throws RemoteException {
		}

		@Override
		public boolean turnScreen(boolean state) throws RemoteException {
			return false;
		}
	}

}
