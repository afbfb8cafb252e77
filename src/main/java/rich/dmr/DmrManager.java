/*
 * Forwards radio settings and commands from callers to a remote IDmrManager service and hands back
 * the service's answers. Each public method apart from the constructor makes a single call on the
 * stored service and catches RemoteException. On failure it prints the stack trace and returns a
 * fallback: false for boolean methods, 0 for int and long getters, an empty string for string
 * methods, and nothing for void methods. The class keeps no state beyond the two final references
 * set in the constructor, and it imposes no call order. Several public pairs make the same remote
 * call under different names, so either member of a pair can be used.
 */
package rich.dmr;

import android.content.Context;
import android.os.RemoteException;

public class DmrManager {
    private static final String LOG_TAG = "DmrManager";

    private final Context mContext;

    /**
     * Final and assigned only in the constructor, so every call on one instance reaches the same
     * service object; each method is a thin forward onto it.
     */
    private final IDmrManager mService;

    /**
     * Stores both references as given without checking them. A null service is not rejected here;
     * it shows up as a NullPointerException on the first forwarded call, because the methods catch
     * RemoteException and nothing else.
     */
    public DmrManager(Context contextr, IDmrManager iDmrManagerService) {
        mContext = contextr;
        mService = iDmrManagerService;
    }

    /**
     * Returns the service's result, or false when the remote call fails, like setTransmitInfo,
     * which makes the same call.
     */
    public boolean sendDmrPTT(boolean enable) {
        try {
            return mService.setTransmitInfo(enable);

        } catch (RemoteException e) {
            // Printing the trace is the only record of the failure. Control then leaves the try
            // block and reaches the false below, so the caller sees the same value as a refusal
            // from the service.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service's result, or false when the remote call fails. setVolume makes the same
     * service call.
     */
    public boolean setStreamVolume(int lon_freq) {
        try {
            return mService.setVolume(lon_freq);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Makes the same remote call as getVolume. A failed call returns 0, which a caller cannot tell
     * apart from a real reading of 0.
     */
    public int getStreamVolume() {
        try {
            return mService.getVolume();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the service's result, or false when the remote call fails.
     * setTransmitFrequency makes the same call and reports the outcome.
     */
    public boolean setTxFreq(int lon_freq) {
        try {
            return mService.setTransmitFrequency(lon_freq);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service's result, or false when the remote call fails.
     * setReceiveFrequency makes the same call and reports the outcome.
     */
    public boolean setRxFreq(int lon_freq) {
        try {
            return mService.setReceiveFrequency(lon_freq);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Passes the value through unchanged. No range is checked on this side, so any validation of
     * the value is left to the service.
     */
    public boolean setMode(int I) {
        try {
            return mService.setMode(I);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Same forwarding shape as setMode: the int goes through unchanged, and false is returned both
     * for a refusal and for a RemoteException.
     */
    public boolean setHeadSetMic(int I) {
        try {
            return mService.setHeadSetMic(I);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Unlike most getters in this class, the 0 fallback sits after the try block rather than
     * inside the catch. The result is the same: 0 whenever the remote call throws.
     */
    public int getMode() {
        try {
            return mService.getMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same service call as setRxFreq; returns the service's result, or false when the remote call
     * fails.
     */
    public boolean setReceiveFrequency(int lon_freq) {
        try {
            return mService.setReceiveFrequency(lon_freq);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Same service call as setTxFreq; returns the service's result, or false when the remote call
     * fails.
     */
    public boolean setTransmitFrequency(int lon_freq) {
        try {
            return mService.setTransmitFrequency(lon_freq);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Reads back the value that setRxFreq or setReceiveFrequency sends. The result is 0 when the
     * call fails, so 0 is not proof that the service holds 0.
     */
    public int getReceiveFrequency() {
        try {
            return mService.getReceiveFrequency();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Counterpart of getReceiveFrequency for the value sent by setTxFreq or setTransmitFrequency,
     * with the same 0 fallback on failure.
     */
    public int getTransmitFrequency() {
        try {
            return mService.getTransmitFrequency();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Like each setter below, this returns the service's boolean unchanged. False can therefore
     * mean either that the service rejected the value or that the remote call threw.
     */
    public boolean setLocalId(int I) {
        try {
            return mService.setLocalId(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setGroup(int I) {
        try {
            return mService.setGroup(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * The whole list travels as one string and is not parsed or split on this side. getGroupList
     * reads the service's string back.
     */
    public boolean setGroupList(String strgrouplist) {
        try {
            return mService.setGroupList(strgrouplist);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forwards a single group value to the service. Any effect on the string returned by
     * getGroupList is decided by the service, not here.
     */
    public boolean removeGroup(int I) {
        try {
            return mService.removeGroup(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setTransmitContact(int I) {
        try {
            return mService.setTransmitContact(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setContactType(int I) {
        try {
            return mService.setContactType(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setPower(int I) {
        try {
            return mService.setPower(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setColorCode(int I) {
        try {
            return mService.setColorCode(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setInboundSlot(int I) {
        try {
            return mService.setInboundSlot(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setOutbountSlot(int I) {
        try {
            return mService.setOutbountSlot(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setChannelMode(int I) {
        try {
            return mService.setChannelMode(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setEncryptSw(int I) {
        try {
            return mService.setEncryptSw(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The key is carried as a long rather than an int and forwarded unchanged. setEncrypt also
     * sends a key, but paired with a channel value in the same call.
     */
    public boolean setEncryptKey(long I) {
        try {
            return mService.setEncryptKey(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setPowerSave(int I) {
        try {
            return mService.setPowerSave(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the service's result, like setStreamVolume, which makes the same call.
     */
    public boolean setVolume(int I) {
        try {
            return mService.setVolume(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setMicGain(int I) {
        try {
            return mService.setMicGain(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setRelay(int I) {
        try {
            return mService.setRelay(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Like every int getter below, this returns 0 when the remote call throws. Callers that must
     * tell a failure from a real 0 cannot do so through this class.
     */
    public int getLocalId() {
        try {
            return mService.getLocalId();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * On a RemoteException this returns an empty string rather than null. A successful call
     * returns whatever string the service gives.
     */
    public String getGroupList() {
        try {
            return mService.getGroupList();
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getGroup() {
        try {
            return mService.getGroup();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public int getTransmitContact() {
        try {
            return mService.getTransmitContact();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public int getContactType() {
        try {
            return mService.getContactType();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getPower() {
        try {
            return mService.getPower();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getColorCode() {
        try {
            return mService.getColorCode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getInboundSlot() {
        try {
            return mService.getInboundSlot();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getOutbountSlot() {
        try {
            return mService.getOutbountSlot();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getChannelMode() {
        try {
            return mService.getChannelMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getEncryptSw() {
        try {
            return mService.getEncryptSw();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Returns a long to match setEncryptKey. The int literal 0 in the catch widens to a long on
     * return.
     */
    public long getEncryptKey() {
        try {
            return mService.getEncryptKey();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getPowerSave() {
        try {
            return mService.getPowerSave();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Makes the same remote call as getStreamVolume, so the two can be used interchangeably.
     */
    public int getVolume() {
        try {
            return mService.getVolume();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public int getMicGain() {
        try {
            return mService.getMicGain();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public int getRelay() {
        try {
            return mService.getRelay();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Starts a group of int setters (band through monitor) with the same shape: value forwarded,
     * service boolean returned, false on a RemoteException. Their getters further down return 0 on
     * failure.
     */
    public boolean setBand(int I) {
        try {
            return mService.setBand(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setSq(int I) {
        try {
            return mService.setSq(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setReceiveType(int I) {
        try {
            return mService.setReceiveType(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setReceiveSubcode(int I) {
        try {
            return mService.setReceiveSubcode(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean setTransmitType(int I) {
        try {
            return mService.setTransmitType(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean setTransmitSubcode(int I) {
        try {
            return mService.setTransmitSubcode(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setMonitor(int I) {
        try {
            return mService.setMonitor(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    public int getBand() {
        try {
            return mService.getBand();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getSq() {
        try {
            return mService.getSq();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public int getReceiveType() {
        try {
            return mService.getReceiveType();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getReceiveSubcode() {
        try {
            return mService.getReceiveSubcode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getTransmitType() {
        try {
            return mService.getTransmitType();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public int getTransmitSubcode() {
        try {
            return mService.getTransmitSubcode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public int getMonitor() {
        try {
            return mService.getMonitor();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Takes no argument: the request is expressed only by which service method is called.
     * setSimulateChannel and setDigitalSimulateChannel follow the same pattern with their own
     * service methods.
     */
    public boolean setDigitalChannel() {
        try {
            return mService.setDigitalChannel();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setSimulateChannel() {
        try {
            return mService.setSimulateChannel();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setDigitalSimulateChannel() {
        try {
            return mService.setDigitalSimulateChannel();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns only the service's boolean result, not a data value. getSimulateInfo,
     * getDigitalSimulateInfo, getDigitalVoiceInfo, getSms, getSignal and getVersion are shaped the
     * same way and also return false when the call throws.
     */
    public boolean getDigitalInfo() {
        try {
            return mService.getDigitalInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean getSimulateInfo() {
        try {
            return mService.getSimulateInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean getDigitalSimulateInfo() {
        try {
            return mService.getDigitalSimulateInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Same service call and result as sendDmrPTT: the service's result, or false on a
     * RemoteException.
     */
    public boolean setTransmitInfo(boolean on) {
        try {
            return mService.setTransmitInfo(on);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns the service's boolean directly. A RemoteException yields false, which a caller
     * cannot tell apart from the service answering false.
     */
    public boolean getModuleInit() {
        try {
            return mService.getModuleInit();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Both ints are forwarded together in one remote call, so the service receives them as a pair
     * rather than through two separate setters.
     */
    public boolean setEnhance(int CH, int num) {
        try {
            return mService.setEnhance(CH, num);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Sends a channel value and a long key in one call. This differs from setEncryptKey, which
     * sends only the key.
     */
    public boolean setEncrypt(int CH, long key) {
        try {
            return mService.setEncrypt(CH, key);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean getDigitalVoiceInfo() {
        try {
            return mService.getDigitalVoiceInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The channel, ID and text go in a single remote call. The string is forwarded as given, with
     * no length or null check on this side.
     */
    public boolean sendSms(int channel, int ID, String Sms) {
        try {
            return mService.sendSms(channel, ID, Sms);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean getSms() {
        try {
            return mService.getSms();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean getSignal() {
        try {
            return mService.getSignal();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean getVersion() {
        try {
            return mService.getVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Forwards the ID unchanged. As with the other setters, false covers both a refusal and a
     * failed call.
     */
    public boolean setTransmitBreak(int ID) {
        try {
            return mService.setTransmitBreak(ID);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Same forwarding shape as setTransmitBreak, taking an ID and returning the service's boolean
     * or false on a RemoteException.
     */
    public boolean setCancelState(int ID) {
        try {
            return mService.setCancelState(ID);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean setPolite(int I) {
        try {
            return mService.setPolite(I);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * A generic string-in, string-out call: the command and value are forwarded as given and the
     * service's reply string is returned. A failed call returns an empty string, so an empty reply
     * and a failure look identical to the caller.
     */
    public String setCommonCommand(String strCommend,String strValue) {
        try {
            return mService.setCommonCommand(strCommend,strValue);
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Returns nothing, so a failed remote call leaves no signal for the caller beyond the printed
     * stack trace.
     */
    public void flush() {
        try {
            mService.flush();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as flush but calls the service's simulateFlush. Failures are visible only in
     * the printed trace.
     */
    public void simulateFlush() {
        try {
            mService.simulateFlush();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * The flag is forwarded unchanged. With a void return, the caller cannot learn whether the
     * service applied it.
     */
    public void skipAdbConfirm(boolean le) {
        try {
             mService.skipAdbConfirm(le);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards the flag and returns the service's boolean. The fallback false sits after the try
     * block, so a RemoteException and a false answer from the service reach the caller the same
     * way.
     */
    public boolean openOrCloseAdb(boolean le) {

        try {
            return mService.openOrCloseAdb(le);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same structure as openOrCloseAdb: flag forwarded, service result returned, and false after
     * the try block when the remote call throws.
     */
    public boolean openCloseDmrApp(boolean le) {

        try {
            return mService.openCloseDmrApp(le);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
