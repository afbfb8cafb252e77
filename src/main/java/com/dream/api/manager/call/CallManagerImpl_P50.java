/*
 * Adapts the PNC call manager to a device whose active-call arbitration goes through
 * DreamInterfaceManager handup_ calls, and relays POC client state to other apps as broadcasts.
 * Each public notify or set method hands off to a private sender. The sender builds an Intent with
 * a fixed action and extras and sends it through mContext. Broadcast handling extends the parent's
 * filter and dispatch with one media-release action, which is passed to every registered listener.
 */
package com.dream.api.manager.call;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dream.DreamInterfaceManager;
import android.provider.Settings;
import android.util.Log;

import com.dream.api.infc.CallManagerListener;

class CallManagerImpl_P50 extends CallManagerImpl_PNC {
    private static final String TAG = "CallManagerImpl_P50";
    /**
     * Fetched once per instance; every call-type query and update below goes through this
     * singleton.
     */
    private DreamInterfaceManager mDreamManager = DreamInterfaceManager.getInstance();
    /**
     * Receivers match these action strings exactly, so changing any value cuts off whoever filters
     * on it.
     */
    public static final String POC_CONNECTED_BROADCAST = "com.dream.poc.connected";
    public static final String POC_DISCONNECTED_BROADCAST = "com.dream.poc.disconneted";
    public static final String POC_DEFAULT_CONTACT_NAME_BROADCAST = "com.dream.poc.default_contact_name";
    public static final String POC_CALLING_CONTACT_NAME = "com.dream.poc_calling_contact_name";
    public static final String POC_NOTIFY_POC_ID = "com.dream.poc.notify_poc_id";
    public static final String POC_NOTIFY_DETAIL_CALL_STATUS = "com.dream.poc_notify_detail_call_status";
    public static final String POC_VALID_DATE = "com.dream.notify_poc_valid_date";
    public static final String POC_SHORTCUT = "com.dream.notify_poc_shortcut";
    public static final String GROUP_CALL_NAME = "com.dream.poc.group_call_name";
    
    private CallManagerImpl_P50 () {
    }

    @Override
    protected void addBroadcastActions(IntentFilter intent) {
        // Calling the parent first keeps all of its registered actions; this class only appends
        // one more.
        super.addBroadcastActions(intent);
        intent.addAction("com.media.release");
    }

    @Override
    protected void onAnalysisBroadcast(Context context, Intent intent) {
        // The parent's dispatch runs for every action before the media-release check here, so
        // parent-handled actions still reach listeners.
        super.onAnalysisBroadcast(context, intent);

        String action = intent.getAction();
        if("com.media.release".equals(action)) {
            // Each registered listener gets one recordOrVideoRelease call per received broadcast,
            // with no extras read from the intent.
            for(CallManagerListener l:listenerList) {
                l.recordOrVideoRelease();
            }
        }
    }

    @Override
    protected int getActiveCallType() {
        // Result comes straight from the device manager; no caching, so each call reflects current
        // state.
        return mDreamManager.handup_getActiveCallType();
    }

    @Override
    protected int getActiveCallPriority() {
        return mDreamManager.handup_getActiveCallPriority();
    }

    @Override
    protected int setActiveCallType(int calltype) {
        return mDreamManager.handup_setActiveCallType(calltype);
    }

    @Override
    protected int setActiveCallTypePriority(int calltype, int priority) {
        return mDreamManager.handup_setActiveCallTypePriority(calltype, priority);
    }

    @Override
    protected void clearActiveCallType(int calltype) {
        mDreamManager.handup_clearActiveCallType(calltype);
    }

    @Override
    protected int getPreferredCallPriority() {
        // Read from secure settings on every call; 0 is returned when the key has never been
        // written.
        return Settings.Secure.getInt(mContext.getContentResolver(),
                                      "preferred_voice_call_and_poc_priority_mode", 0);
    }
    
    @Override
    protected String getActiveCallTypeChangedBroadcastAction() {
        // Overrides the parent's action for call-type change notifications; receivers must listen
        // for this exact string.
        return "com.dream.action.ACTIVE_CALL_TYPE_CHANGED";
    }

    @Override
    public void notifyPocConnected() {
        sendPocConnectedBroadcast();
    }

    @Override
    public void notifyPocDisconnected() {
        sendPocDisConnectedBroadcast();
    }

    @Override
    public void setDefaultContactName(String name) {
        sendDefaultContactNameBroadcast(name);
    }
    
    @Override
    public void setCallingContactName(String name, String contactname, int type) {
        sendSetCallingContactName(name, contactname, type);
    }

    @Override
    public void notifyPocId(String pocid, String pocname) {
        sendNotifyPocId(pocid, pocname);
    }

    @Override
    public void notifyPocDetailCallStatus(int CallStatus, int isRemote) {
        sendNotifyDetailCallStatus(CallStatus, isRemote);
    }

    @Override
    public void notifyPocValidDate(String validDate) {
        sendNotifyPocValidDate(validDate);
    }

    @Override
    public void notifyPocShortcut(String shortCut) {
        sendNotifyPocShortcut(shortCut);
    }

    @Override
    public void setGroupCallName(String isStartPoc) {
        sendSetGroupCallName(isStartPoc);
    }

    @Override
    public void setEmegencyCall() {
        // The type is set before its priority, and both return codes are discarded, so a failed
        // update goes unreported to the caller.
        setActiveCallType(4);
        setActiveCallTypePriority(4, 100);
    }

    private void sendSetGroupCallName(String isStartPoc) {
        Log.d(TAG, "sendSetGroupCallName: 111");
        // The argument is forwarded unchanged under the group_call_name extra; a null string is
        // stored as a null extra.
        Intent intent = new Intent(GROUP_CALL_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("group_call_name", isStartPoc);
        mContext.sendBroadcast(intent);
    }

    private void sendNotifyPocShortcut(String shortCut) {
        Log.d(TAG, "sendNotifyPocValidDate: 111");
        Intent intent = new Intent(POC_SHORTCUT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Receivers read the value under poc_shortcut.
        intent.putExtra("poc_shortcut", shortCut);
        mContext.sendBroadcast(intent);
    }

    private void sendNotifyPocValidDate(String validDate) {
        Log.d(TAG, "sendNotifyPocValidDate: 111");
        Intent intent = new Intent(POC_VALID_DATE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The date string is passed as given, with no parsing or format check.
        intent.putExtra("poc_valid_date", validDate);
        mContext.sendBroadcast(intent);
    }

    private void sendNotifyDetailCallStatus(int CallStatus, int isRemote) {
        Log.d(TAG, "sendNotifyDetailCallStatus: 111");
        Intent intent = new Intent(POC_NOTIFY_DETAIL_CALL_STATUS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both values travel as int extras; receivers must read the second one with the same key
        // as written on the next line.
        intent.putExtra("poc_call_status", CallStatus);
        intent.putExtra(":;", isRemote);
        mContext.sendBroadcast(intent);
    }

    private void sendNotifyPocId(String pocid, String pocname) {
        Log.d(TAG, "sendNotifyPocId: 111");
        Intent intent = new Intent(POC_NOTIFY_POC_ID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id and the name go in separate extras, so a receiver can read one even if the other
        // is null.
        intent.putExtra("poc_notify_id", pocid);
        intent.putExtra("poc_notify_name", pocname);
        mContext.sendBroadcast(intent);
    }

    private void sendSetCallingContactName(String name, String contactname, int type) {
        Log.d(TAG, "sendSetCallingContactName: 111");
        Intent intent = new Intent(POC_CALLING_CONTACT_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // All three values share one broadcast, so receivers see them together; call_type is an
        // int, the two names are strings.
        intent.putExtra("talking_name", name);
        intent.putExtra("call_contact_name", contactname);
        intent.putExtra("call_type", type);
        mContext.sendBroadcast(intent);
    }

    private void sendDefaultContactNameBroadcast(String name) {
        Log.d(TAG, "sendDefaultContactNameBroadcast: 111");
        Intent intent = new Intent(POC_DEFAULT_CONTACT_NAME_BROADCAST);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The name is forwarded unchanged under default_contact_name.
        intent.putExtra("default_contact_name", name);
        mContext.sendBroadcast(intent);
    }

    private void sendPocDisConnectedBroadcast() {
        Log.d(TAG, "sendPocDisConnectedBroadcast: 111");
        Intent intent = new Intent(POC_DISCONNECTED_BROADCAST);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The flag is the string "0", not a boolean, so receivers must use getStringExtra.
        intent.putExtra("isConneted", "0");
        mContext.sendBroadcast(intent);
    }

    private void sendPocConnectedBroadcast() {
        Log.d(TAG, "sendPocConnectedBroadcast: 111");
        Intent intent = new Intent(POC_CONNECTED_BROADCAST);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Mirrors the disconnected sender with the string "1" under the same extra key.
        intent.putExtra("isConneted", "1");
        mContext.sendBroadcast(intent);
    }

}
