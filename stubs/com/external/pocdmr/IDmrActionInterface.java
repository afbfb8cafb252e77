// Stand-in for the DMR app's service interface ("android.intent.action.Dmr_Data_Service"); the calls DmrRemoteInterfaceManager makes.
package com.external.pocdmr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

public interface IDmrActionInterface extends IInterface {
    void registerCallback(IDmrDataCallback callback) throws RemoteException;
    void unregisterCallback(IDmrDataCallback callback) throws RemoteException;
    int getDmrInterfaceVersion() throws RemoteException;
    void setPocSdkVersion(int versionCode) throws RemoteException;
    void dmrPttDown() throws RemoteException;
    void dmrPttUp() throws RemoteException;
    String getDmrStatus() throws RemoteException;
    List<ExDmrChannel> getZoneChannelList() throws RemoteException;
    ExDmrChannel getCurrentChannel() throws RemoteException;
    List<ExDmrZone> getZoneList() throws RemoteException;
    ExDmrZone getCurrentZone() throws RemoteException;
    int setChannel(int index) throws RemoteException;
    int setZone(int index) throws RemoteException;
    int setPowerType(String type) throws RemoteException;
    ExDmrInfo getDmrInfo() throws RemoteException;
    List<ExDmrContact> getDmrContactList() throws RemoteException;
    ExDmrContact getContactById(int type, String contactId) throws RemoteException;
    int getSmsUnreadCount() throws RemoteException;
    String getLatestSmsContent() throws RemoteException;
    int sendSms(int type, String remoteNumber, String content) throws RemoteException;
    void setPocInfo(ExPocInfo info) throws RemoteException;
    void setPocTalkInfo(ExPocTalkInfo info) throws RemoteException;
    ExDmrTalkInfo getDmrTalkInfo() throws RemoteException;
    void setActiveMode(int mode) throws RemoteException;
    void setMasterMode(String mode) throws RemoteException;
    void pocToDmrBypass(String data) throws RemoteException;
    void enterDualTransmission() throws RemoteException;
    void exitDualTransmission() throws RemoteException;
    void enterRepeateMode() throws RemoteException;
    void exitRepeateMode() throws RemoteException;
    void setFixedPTT(boolean fixed) throws RemoteException;
    int requestOtherDeviceGps(String targetId) throws RemoteException;

    /** Local side only: a device without the service hands out no remote binder to wrap. */
    abstract class Stub extends Binder implements IDmrActionInterface {
        private static final String DESCRIPTOR = "com.external.pocdmr.IDmrActionInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDmrActionInterface asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDmrActionInterface ? (IDmrActionInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
