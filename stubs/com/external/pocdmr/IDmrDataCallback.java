// Stand-in for the DMR app's callback interface (DMR state reaching the PoC app); the callbacks DmrRemoteInterfaceManager receives.
package com.external.pocdmr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

public interface IDmrDataCallback extends IInterface {
    void onDmrInfoChanged(ExDmrInfo info) throws RemoteException;
    void onDmrPowerStatusChanged(String status) throws RemoteException;
    void onDmrChannelChanged(ExDmrChannel info) throws RemoteException;
    void onDmrChannelListChanged(List<ExDmrChannel> channels) throws RemoteException;
    void onDmrZoneChanged(ExDmrZone info) throws RemoteException;
    void onDmrZoneListChanged(List<ExDmrZone> zones) throws RemoteException;
    void onDmrContactListChanged(List<ExDmrContact> contacts) throws RemoteException;
    void onDmrSmsUnreadCountChanged(int count) throws RemoteException;
    void onDmrSmsNewContent(String content) throws RemoteException;
    ExPocInfo getPocInfo() throws RemoteException;
    ExPocTalkInfo getPocTalkInfo() throws RemoteException;
    void onDmrTalkInfoChanged(ExDmrTalkInfo info) throws RemoteException;
    int getActiveMode() throws RemoteException;
    String getMasterMode() throws RemoteException;
    void onRequestPocPtt(boolean down, String speakerId) throws RemoteException;
    void dmrToPocBypass(String data) throws RemoteException;
    boolean isRepeateMode() throws RemoteException;
    boolean isDualTransmission() throws RemoteException;
    boolean isFixedPTT() throws RemoteException;
    void onReceiveOtherDeviceGps(String tarId, long lat, long lng) throws RemoteException;

    /** Local side only: a device without the service hands out no remote binder to wrap. */
    abstract class Stub extends Binder implements IDmrDataCallback {
        private static final String DESCRIPTOR = "com.external.pocdmr.IDmrDataCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDmrDataCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDmrDataCallback ? (IDmrDataCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
