/*
 * Defines a Binder interface of thirty-four commands, each returning an int, plus the code that
 * carries those calls between processes. A client turns an IBinder into this interface with
 * Stub.asInterface. That returns the service object itself when it lives in the same process and
 * otherwise wraps the binder in Proxy. Each Proxy method packs the interface token and any byte or
 * int arguments into a Parcel, sends them under a numeric transaction code, and reads back an
 * exception header and one int. On the service side, Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the matching abstract method and writes its result back,
 * while Default answers every call with 0 and has no binder.
 */
package com.service.pelcodprotocol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extends IInterface so every implementation, local or proxy, can hand out the binder behind it
 * through asBinder.
 */
public interface IPelcoDProtocolService extends IInterface {
	/**
	 * Written as the interface token on every outgoing call and checked by onTransact. It is also
	 * the key for attachInterface and queryLocalInterface, so client and service must use this
	 * exact string.
	 */
	String DESCRIPTOR = "com.service.pelcodprotocol.IPelcoDProtocolService";

	/**
	 * Base class a service extends to implement the commands. It is itself a Binder, so an
	 * instance can be returned to clients, and onTransact routes each incoming call to the
	 * subclass's methods.
	 */
	public static abstract class Stub extends Binder implements IPelcoDProtocolService {
		/**
		 * Transaction codes, listed by name rather than by number; each value from 1 to 34 is used
		 * exactly once. Proxy passes the same numbers as literals and onTransact switches on them,
		 * so changing a code here means changing both places to match.
		 */
		static final int TRANSACTION_controlCameraDown = 1;
		static final int TRANSACTION_controlCameraLeft = 3;
		static final int TRANSACTION_controlCameraRight = 4;
		static final int TRANSACTION_controlCameraStop = 5;
		static final int TRANSACTION_controlCameraUp = 2;
		static final int TRANSACTION_controlClearAuxiliary = 24;
		static final int TRANSACTION_controlClearPreset = 19;
		static final int TRANSACTION_controlGetZoom = 34;
		static final int TRANSACTION_controlGotoPreset = 20;
		static final int TRANSACTION_controlGotoZeroPan = 22;
		static final int TRANSACTION_controlQueryMagnification = 31;
		static final int TRANSACTION_controlQueryPanPosition = 28;
		static final int TRANSACTION_controlQueryTiltPosition = 29;
		static final int TRANSACTION_controlQueryZoomPosition = 30;
		static final int TRANSACTION_controlSetAutoScan = 8;
		static final int TRANSACTION_controlSetAuxiliary = 23;
		static final int TRANSACTION_controlSetCameraOff = 11;
		static final int TRANSACTION_controlSetCameraOn = 10;
		static final int TRANSACTION_controlSetFlip = 21;
		static final int TRANSACTION_controlSetFocusFar = 15;
		static final int TRANSACTION_controlSetFocusNear = 14;
		static final int TRANSACTION_controlSetIrisClose = 13;
		static final int TRANSACTION_controlSetIrisOpen = 12;
		static final int TRANSACTION_controlSetManualScan = 9;
		static final int TRANSACTION_controlSetPanSpeed = 6;
		static final int TRANSACTION_controlSetPreset = 18;
		static final int TRANSACTION_controlSetTiltSpeed = 7;
		static final int TRANSACTION_controlSetZoom = 33;
		static final int TRANSACTION_controlSetZoomPosition = 32;
		static final int TRANSACTION_controlSetZoomTele = 17;
		static final int TRANSACTION_controlSetZoomWide = 16;
		static final int TRANSACTION_controlUSBAdb = 25;
		static final int TRANSACTION_controlUSBSdcard = 26;
		static final int TRANSACTION_controlUSBWlan = 27;

		private static class Proxy implements IPelcoDProtocolService {
			/**
			 * The binder every call is sent through; asBinder returns it so the proxy can be
			 * passed on as a binder again.
			 */
			private IBinder mRemote;

			Proxy(IBinder iBinder) {
				this.mRemote = iBinder;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			/**
			 * Pattern shared by every Proxy method: token first, then arguments, then transact
			 * with flags 0, which waits for the service's reply. readException rethrows any
			 * exception the service reported, so on failure no int is read.
			 */
			public int controlCameraDown() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Literal 1 must stay equal to TRANSACTION_controlCameraDown, because case 1
					// in onTransact is the one that calls controlCameraDown.
					this.mRemote.transact(1, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends code 2 even though the interface declares this method after
			 * controlCameraRight. Codes follow the order Down, Up, Left, Right, Stop, not the
			 * alphabetical order of the declarations.
			 */
			public int controlCameraUp() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(2, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlCameraLeft() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(3, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlCameraRight() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(4, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlCameraStop() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(5, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The byte is written right after the token, matching case 6, where onTransact reads
			 * exactly one byte after enforceInterface. An extra or missing write here would shift
			 * what the service reads.
			 */
			public int controlSetPanSpeed(byte value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeByte(value);
					this.mRemote.transact(6, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetTiltSpeed(byte value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeByte(value);
					this.mRemote.transact(7, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetAutoScan() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(8, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetManualScan() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(9, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetCameraOn() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(10, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetCameraOff() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(11, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetIrisOpen() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(12, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetIrisClose() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(13, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetFocusNear() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(14, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetFocusFar() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(15, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The calls without arguments differ from one another only in the literal passed to
			 * transact; for example, ZoomWide sends 16 and ZoomTele 17. A wrong literal would
			 * quietly run the other command.
			 */
			public int controlSetZoomWide() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(16, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetZoomTele() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(17, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Uses the same one-byte layout as the speed setters, under code 18.
			 * controlClearPreset and controlGotoPreset send the same payload under codes 19 and
			 * 20, so the service tells the three apart by code alone.
			 */
			public int controlSetPreset(byte value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeByte(value);
					this.mRemote.transact(18, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlClearPreset(byte value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeByte(value);
					this.mRemote.transact(19, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlGotoPreset(byte value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeByte(value);
					this.mRemote.transact(20, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlSetFlip() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(21, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlGotoZeroPan() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(22, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Codes 23 and 24 also carry one byte, which this side passes through unchanged with
			 * no range check.
			 */
			public int controlSetAuxiliary(byte value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeByte(value);
					this.mRemote.transact(23, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlClearAuxiliary(byte value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeByte(value);
					this.mRemote.transact(24, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * As with the other calls without arguments, the data parcel holds only the token, so
			 * the code number alone selects what the service runs.
			 */
			public int controlUSBAdb() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(25, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlUSBSdcard() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(26, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlUSBWlan() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(27, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The query calls send only the token and return whatever int the service puts in its
			 * reply. The result travels the same way as the status ints of the commands, so
			 * nothing in the transport separates a reading from a status.
			 */
			public int controlQueryPanPosition() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(28, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlQueryTiltPosition() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(29, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlQueryZoomPosition() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(30, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlQueryMagnification() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(31, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Writes first, then second. Case 32 reads them with two readByte calls in one
			 * argument list, and Java evaluates arguments left to right, so first lands in the
			 * service's first parameter. Swapping the writes would swap the values on the service
			 * side: first 0x01 and second 0x20 would arrive as 0x20 and 0x01.
			 */
			public int controlSetZoomPosition(byte first, byte second) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeByte(first);
					data.writeByte(second);
					this.mRemote.transact(32, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The only call with an int argument. It is written with writeInt and read with
			 * readInt in case 33, so all 32 bits cross unchanged, unlike the byte parameters
			 * elsewhere.
			 */
			public int controlSetZoom(int zoom) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					data.writeInt(zoom);
					this.mRemote.transact(33, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int controlGetZoom() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(Stub.DESCRIPTOR);
					this.mRemote.transact(34, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Not one of the commands; it reports the same descriptor the Stub checks tokens
			 * against.
			 */
			public String getInterfaceDescriptor() {
				return Stub.DESCRIPTOR;
			}
		}

		/**
		 * Registers this object under DESCRIPTOR, so queryLocalInterface(DESCRIPTOR) on it later
		 * returns the object itself. That is what lets asInterface skip Proxy within the same
		 * process.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. Otherwise it returns the local object directly or wraps
		 * the binder in a new Proxy, and each call that takes the Proxy path creates another
		 * wrapper.
		 */
		public static IPelcoDProtocolService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			// The instanceof test covers a local object registered under this descriptor that does
			// not implement this interface; such a binder is wrapped in Proxy instead of being
			// cast.
			return (queryLocalInterface == null || !(queryLocalInterface instanceof IPelcoDProtocolService)) ? new Proxy(iBinder) : (IPelcoDProtocolService) queryLocalInterface;
		}

		/**
		 * The stub is its own binder, so this object is what a service hands to its clients.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each handled case reads arguments in the order Proxy wrote them, calls the subclass
		 * method, and writes a no-exception header followed by the int result. It then returns
		 * true to mark the call as handled.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The token is checked only for codes 1 through 16777215. The descriptor query near
			// the end of the switch uses a code above that range, so it is answered without a
			// token.
			if (code >= 1 && code <= 16777215) {
				data.enforceInterface(DESCRIPTOR);
			}
			// Holds the return value of whichever method the chosen case calls, not only
			// controlCameraDown's.
			int controlCameraDown;
			switch (code) {
				case 1:
					controlCameraDown = controlCameraDown();
					// writeNoException must come before the int, because Proxy calls readException
					// before readInt. Reversing the two writes would make the client read the
					// result as the header.
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 2:
					controlCameraDown = controlCameraUp();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 3:
					controlCameraDown = controlCameraLeft();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 4:
					controlCameraDown = controlCameraRight();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 5:
					controlCameraDown = controlCameraStop();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 6:
					// Reads exactly the one byte the proxy wrote. The same one-byte layout serves
					// cases 7, 18, 19, 20, 23 and 24.
					controlCameraDown = controlSetPanSpeed(data.readByte());
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 7:
					controlCameraDown = controlSetTiltSpeed(data.readByte());
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 8:
					controlCameraDown = controlSetAutoScan();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 9:
					controlCameraDown = controlSetManualScan();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 10:
					controlCameraDown = controlSetCameraOn();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 11:
					controlCameraDown = controlSetCameraOff();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 12:
					controlCameraDown = controlSetIrisOpen();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 13:
					controlCameraDown = controlSetIrisClose();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 14:
					controlCameraDown = controlSetFocusNear();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 15:
					controlCameraDown = controlSetFocusFar();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 16:
					controlCameraDown = controlSetZoomWide();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 17:
					controlCameraDown = controlSetZoomTele();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case 18:
					controlCameraDown = controlSetPreset(data.readByte());
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlClearPreset /*19*/:
					controlCameraDown = controlClearPreset(data.readByte());
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlGotoPreset /*20*/:
					controlCameraDown = controlGotoPreset(data.readByte());
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlSetFlip /*21*/:
					controlCameraDown = controlSetFlip();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlGotoZeroPan /*22*/:
					controlCameraDown = controlGotoZeroPan();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlSetAuxiliary /*23*/:
					controlCameraDown = controlSetAuxiliary(data.readByte());
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlClearAuxiliary /*24*/:
					controlCameraDown = controlClearAuxiliary(data.readByte());
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlUSBAdb /*25*/:
					controlCameraDown = controlUSBAdb();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlUSBSdcard /*26*/:
					controlCameraDown = controlUSBSdcard();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlUSBWlan /*27*/:
					controlCameraDown = controlUSBWlan();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlQueryPanPosition /*28*/:
					controlCameraDown = controlQueryPanPosition();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlQueryTiltPosition /*29*/:
					controlCameraDown = controlQueryTiltPosition();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlQueryZoomPosition /*30*/:
					controlCameraDown = controlQueryZoomPosition();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlQueryMagnification /*31*/:
					controlCameraDown = controlQueryMagnification();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlSetZoomPosition /*32*/:
					// The two reads run left to right, so the byte written first becomes first and
					// the byte written second becomes second.
					controlCameraDown = controlSetZoomPosition(data.readByte(), data.readByte());
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlSetZoom /*33*/:
					// Reads the full int written by the proxy's writeInt; no narrowing happens on
					// either side.
					controlCameraDown = controlSetZoom(data.readInt());
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				case TRANSACTION_controlGetZoom /*34*/:
					controlCameraDown = controlGetZoom();
					reply.writeNoException();
					reply.writeInt(controlCameraDown);
					return true;
				// Replies with the descriptor string alone, with no exception header, and returns
				// true; no subclass method runs.
				case 1598968902:
					reply.writeString(DESCRIPTOR);
					return true;
				default:
					// Any other code is handed to Binder's own onTransact. That includes 35 and
					// higher within the checked range, which reach this point only after the token
					// check has passed.
					return super.onTransact(code, data, reply, flags);
			}
		}
	}

	/**
	 * Through a Proxy, these methods throw RemoteException both for transport failures and for
	 * exceptions the service reported. A direct call within the process throws only what the
	 * implementation itself throws.
	 */
	int controlCameraDown() throws RemoteException;

	int controlCameraLeft() throws RemoteException;

	int controlCameraRight() throws RemoteException;

	int controlCameraStop() throws RemoteException;

	int controlCameraUp() throws RemoteException;

	/**
	 * Byte parameters are signed Java bytes, so values above 127 arrive as negatives: 0xC8 reads
	 * back as -56, and value & 0xFF turns it back into 200.
	 */
	int controlClearAuxiliary(byte value) throws RemoteException;

	int controlClearPreset(byte value) throws RemoteException;

	int controlGetZoom() throws RemoteException;

	int controlGotoPreset(byte value) throws RemoteException;

	int controlGotoZeroPan() throws RemoteException;

	int controlQueryMagnification() throws RemoteException;

	int controlQueryPanPosition() throws RemoteException;

	int controlQueryTiltPosition() throws RemoteException;

	int controlQueryZoomPosition() throws RemoteException;

	int controlSetAutoScan() throws RemoteException;

	int controlSetAuxiliary(byte value) throws RemoteException;

	int controlSetCameraOff() throws RemoteException;

	int controlSetCameraOn() throws RemoteException;

	int controlSetFlip() throws RemoteException;

	int controlSetFocusFar() throws RemoteException;

	int controlSetFocusNear() throws RemoteException;

	int controlSetIrisClose() throws RemoteException;

	int controlSetIrisOpen() throws RemoteException;

	int controlSetManualScan() throws RemoteException;

	int controlSetPanSpeed(byte value) throws RemoteException;

	int controlSetPreset(byte value) throws RemoteException;

	int controlSetTiltSpeed(byte value) throws RemoteException;

	int controlSetZoom(int zoom) throws RemoteException;

	int controlSetZoomPosition(byte first, byte second) throws RemoteException;

	int controlSetZoomTele() throws RemoteException;

	int controlSetZoomWide() throws RemoteException;

	int controlUSBAdb() throws RemoteException;

	int controlUSBSdcard() throws RemoteException;

	int controlUSBWlan() throws RemoteException;

	/**
	 * Implementation that does nothing: every command returns 0 and asBinder returns null, so it
	 * cannot be handed to another process. A caller cannot tell its 0 apart from a 0 returned by a
	 * real service.
	 */
	class Default implements IPelcoDProtocolService {
		public IBinder asBinder() {
			return null;
		}

		/**
		 * Ignores its arguments and has no side effects, as does every other method in this class.
		 */
		public int controlCameraDown() throws RemoteException {
			return 0;
		}

		public int controlCameraLeft() throws RemoteException {
			return 0;
		}

		public int controlCameraRight() throws RemoteException {
			return 0;
		}

		public int controlCameraStop() throws RemoteException {
			return 0;
		}

		public int controlCameraUp() throws RemoteException {
			return 0;
		}

		public int controlClearAuxiliary(byte value) throws RemoteException {
			return 0;
		}

		public int controlClearPreset(byte value) throws RemoteException {
			return 0;
		}

		public int controlGetZoom() throws RemoteException {
			return 0;
		}

		public int controlGotoPreset(byte value) throws RemoteException {
			return 0;
		}

		public int controlGotoZeroPan() throws RemoteException {
			return 0;
		}

		public int controlQueryMagnification() throws RemoteException {
			return 0;
		}

		public int controlQueryPanPosition() throws RemoteException {
			return 0;
		}

		public int controlQueryTiltPosition() throws RemoteException {
			return 0;
		}

		public int controlQueryZoomPosition() throws RemoteException {
			return 0;
		}

		public int controlSetAutoScan() throws RemoteException {
			return 0;
		}

		public int controlSetAuxiliary(byte value) throws RemoteException {
			return 0;
		}

		public int controlSetCameraOff() throws RemoteException {
			return 0;
		}

		public int controlSetCameraOn() throws RemoteException {
			return 0;
		}

		public int controlSetFlip() throws RemoteException {
			return 0;
		}

		public int controlSetFocusFar() throws RemoteException {
			return 0;
		}

		public int controlSetFocusNear() throws RemoteException {
			return 0;
		}

		public int controlSetIrisClose() throws RemoteException {
			return 0;
		}

		public int controlSetIrisOpen() throws RemoteException {
			return 0;
		}

		public int controlSetManualScan() throws RemoteException {
			return 0;
		}

		public int controlSetPanSpeed(byte value) throws RemoteException {
			return 0;
		}

		public int controlSetPreset(byte value) throws RemoteException {
			return 0;
		}

		public int controlSetTiltSpeed(byte value) throws RemoteException {
			return 0;
		}

		public int controlSetZoom(int zoom) throws RemoteException {
			return 0;
		}

		public int controlSetZoomPosition(byte first, byte second) throws RemoteException {
			return 0;
		}

		public int controlSetZoomTele() throws RemoteException {
			return 0;
		}

		public int controlSetZoomWide() throws RemoteException {
			return 0;
		}

		public int controlUSBAdb() throws RemoteException {
			return 0;
		}

		public int controlUSBSdcard() throws RemoteException {
			return 0;
		}

		/**
		 * Last of the methods that return 0. Because Default is a concrete class, any method added
		 * to the interface needs a matching method here, or this class stops compiling.
		 */
		public int controlUSBWlan() throws RemoteException {
			return 0;
		}
	}
}
