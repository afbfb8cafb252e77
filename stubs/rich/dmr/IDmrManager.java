// Stand-in for the DMR module service interface that rich.dmr.DmrManager wraps; the calls it makes.
package rich.dmr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDmrManager extends IInterface {
    boolean setTransmitInfo(boolean on) throws RemoteException;
    boolean setVolume(int I) throws RemoteException;
    int getVolume() throws RemoteException;
    boolean setTransmitFrequency(int lon_freq) throws RemoteException;
    boolean setReceiveFrequency(int lon_freq) throws RemoteException;
    boolean setMode(int I) throws RemoteException;
    boolean setHeadSetMic(int I) throws RemoteException;
    int getMode() throws RemoteException;
    int getReceiveFrequency() throws RemoteException;
    int getTransmitFrequency() throws RemoteException;
    boolean setLocalId(int I) throws RemoteException;
    boolean setGroup(int I) throws RemoteException;
    boolean setGroupList(String strgrouplist) throws RemoteException;
    boolean removeGroup(int I) throws RemoteException;
    boolean setTransmitContact(int I) throws RemoteException;
    boolean setContactType(int I) throws RemoteException;
    boolean setPower(int I) throws RemoteException;
    boolean setColorCode(int I) throws RemoteException;
    boolean setInboundSlot(int I) throws RemoteException;
    boolean setOutbountSlot(int I) throws RemoteException;
    boolean setChannelMode(int I) throws RemoteException;
    boolean setEncryptSw(int I) throws RemoteException;
    boolean setEncryptKey(long I) throws RemoteException;
    boolean setPowerSave(int I) throws RemoteException;
    boolean setMicGain(int I) throws RemoteException;
    boolean setRelay(int I) throws RemoteException;
    int getLocalId() throws RemoteException;
    String getGroupList() throws RemoteException;
    int getGroup() throws RemoteException;
    int getTransmitContact() throws RemoteException;
    int getContactType() throws RemoteException;
    int getPower() throws RemoteException;
    int getColorCode() throws RemoteException;
    int getInboundSlot() throws RemoteException;
    int getOutbountSlot() throws RemoteException;
    int getChannelMode() throws RemoteException;
    int getEncryptSw() throws RemoteException;
    long getEncryptKey() throws RemoteException;
    int getPowerSave() throws RemoteException;
    int getMicGain() throws RemoteException;
    int getRelay() throws RemoteException;
    boolean setBand(int I) throws RemoteException;
    boolean setSq(int I) throws RemoteException;
    boolean setReceiveType(int I) throws RemoteException;
    boolean setReceiveSubcode(int I) throws RemoteException;
    boolean setTransmitType(int I) throws RemoteException;
    boolean setTransmitSubcode(int I) throws RemoteException;
    boolean setMonitor(int I) throws RemoteException;
    int getBand() throws RemoteException;
    int getSq() throws RemoteException;
    int getReceiveType() throws RemoteException;
    int getReceiveSubcode() throws RemoteException;
    int getTransmitType() throws RemoteException;
    int getTransmitSubcode() throws RemoteException;
    int getMonitor() throws RemoteException;
    boolean setDigitalChannel() throws RemoteException;
    boolean setSimulateChannel() throws RemoteException;
    boolean setDigitalSimulateChannel() throws RemoteException;
    boolean getDigitalInfo() throws RemoteException;
    boolean getSimulateInfo() throws RemoteException;
    boolean getDigitalSimulateInfo() throws RemoteException;
    boolean getModuleInit() throws RemoteException;
    boolean setEnhance(int CH, int num) throws RemoteException;
    boolean setEncrypt(int CH, long key) throws RemoteException;
    boolean getDigitalVoiceInfo() throws RemoteException;
    boolean sendSms(int channel, int ID, String Sms) throws RemoteException;
    boolean getSms() throws RemoteException;
    boolean getSignal() throws RemoteException;
    boolean getVersion() throws RemoteException;
    boolean setTransmitBreak(int ID) throws RemoteException;
    boolean setCancelState(int ID) throws RemoteException;
    boolean setPolite(int I) throws RemoteException;
    String setCommonCommand(String strCommend,String strValue) throws RemoteException;
    void flush() throws RemoteException;
    void simulateFlush() throws RemoteException;
    void skipAdbConfirm(boolean le) throws RemoteException;
    boolean openOrCloseAdb(boolean le) throws RemoteException;
    boolean openCloseDmrApp(boolean le) throws RemoteException;

    /** Local side only: a device without the service hands out no remote binder to wrap. */
    abstract class Stub extends Binder implements IDmrManager {
        private static final String DESCRIPTOR = "rich.dmr.IDmrManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDmrManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDmrManager ? (IDmrManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
