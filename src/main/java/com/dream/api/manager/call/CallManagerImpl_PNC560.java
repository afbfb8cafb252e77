/*
 * Binds the PoC arbitration hooks directly to DreamInterfaceManager and, unlike the parent's empty
 * overrides, turns PoC status updates into broadcasts. Each public notify or set method delegates
 * to a private sender. The sender builds an intent with one of the action constants, limits it to
 * a widget package, adds extras and sends it through mContext. setCallTypeStatus here does not
 * call the parent, so only the broadcast happens.
 */
package com.dream.api.manager.call;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dream.DreamInterfaceManager;
import android.provider.Settings;
import android.util.Log;

import com.dream.api.infc.CallManagerListener;
import com.dream.api.manager.SDKManager;
import com.dream.api.utils.PropUtil;

class CallManagerImpl_PNC560 extends CallManagerImpl_PNC {
    private static final String TAG = "CallManagerImpl_PNC560";
    
    /**
     * Broadcast actions sent to the widget packages; receivers must match these exact strings.
     */
    public static final String POC_DEFAULT_CONTACT_NAME_BROADCAST = "com.dream.poc.default_contact_name";
    public static final String POC_CONNECTED_BROADCAST = "com.dream.poc.connected";
    public static final String POC_DISCONNECTED_BROADCAST = "com.dream.poc.disconneted";
    public static final String POC_NOTIFY_POC_ID = "com.dream.poc.notify_poc_id";
    public static final String POC_CALLING_CONTACT_NAME = "com.dream.poc_calling_contact_name";
    public static final String POC_NOTIFY_DETAIL_CALL_STATUS = "com.dream.poc_notify_detail_call_status";
    public static final String POC_SET_CALL_TYEPE_STATUS = "com.dream.set_call_type_status";
    private DreamInterfaceManager mDreamManager;
    public static final String POC_SHORTCUT = "com.dream.notify_poc_shortcut";

    private CallManagerImpl_PNC560() {
        mDreamManager = DreamInterfaceManager.getInstance();
    }

    @Override
    protected void addBroadcastActions(IntentFilter intentFilter) {
        super.addBroadcastActions(intentFilter);
        intentFilter.addAction("com.media.release");
    }

    @Override
    protected void onAnalysisBroadcast(Context context, Intent intent) {
        super.onAnalysisBroadcast(context, intent);
        // Same media-release forwarding as the parent chain plus the active-call-type handling
        // from CallManagerImpl_PNC via super.
        if ("com.media.release".equals(intent.getAction())) {
            for (CallManagerListener l : listenerList)
                l.recordOrVideoRelease();
        }
    }

    @Override
    protected int getActiveCallType() {
        return mDreamManager.handup_getActiveCallType();
    }

    @Override
    protected int getActiveCallPriority() {
        // A direct call; on a device without this method the JVM raises NoSuchMethodError at call
        // time, which the parent's safeGetActiveCallPriority still catches.
        return mDreamManager.handup_getActiveCallPriority();
    }

    @Override
    protected int setActiveCallType(int i) {
        return mDreamManager.handup_setActiveCallType(i);
    }

    @Override
    protected int setActiveCallTypePriority(int priority, int devicePri) {
        return mDreamManager.handup_setActiveCallTypePriority(priority, devicePri);
    }

    @Override
    protected void clearActiveCallType(int i) {
        mDreamManager.handup_clearActiveCallType(i);
    }

    @Override
    protected int getPreferredCallPriority() {
        // The default 2 is PREFERRED_NONE, so PoC loses ties with phone calls unless the setting
        // is 0.
        return Settings.Secure.getInt(mContext.getContentResolver(),
                "preferred_voice_call_and_poc_priority_mode",
                2);
    }

    @Override
    protected String getActiveCallTypeChangedBroadcastAction() {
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
    public void setDefaultContactName(String contactName) {
        sendDefaultContactNameBroadcast(contactName);
    }
    
    @Override
    public void setCallingContactName(String talkingName, String contactName, int callingType) {
        sendSetCallingContactName(talkingName, contactName, callingType);
    }
    
    @Override
    public void notifyPocId(String pocId, String pocName) {
        sendNotifyPocId(pocId, pocName);
    }
    
    @Override
    public void notifyPocDetailCallStatus(int state, int callStatus) {
        sendNotifyDetailCallStatus(state, callStatus);
    }
    
    @Override
    public void setCallTypeStatus(int callType, int callStatus) {
        // Replaces the parent behaviour entirely; only callType is put into the broadcast.
        sendSetCallTypeStatus(callType, callStatus);
    }
    
    @Override
    public void notifyPocShortcut(String shortcut) {
        sendNotifyPocShortcut(shortcut);
    }

    private void sendNotifyPocShortcut(String shortcut) {
        Log.d(TAG, "sendNotifyPocShortcut: ");
        Intent intent = new Intent(POC_SHORTCUT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.dream.pocwidget");
        // setPackage replaces the earlier value, so this intent targets only the quick-actions
        // widget; the copy sent below reaches the other widget.
        intent.setPackage("com.dream.pocquickactionswidget");
        intent.putExtra("poc_shortcut", shortcut);

        // Only on the PNC660 device mode is the shortcut also stored as a persistent system
        // property, so it is available without the broadcast.
        if (PropUtil.getDeviceMode().equals("PNC660")){
            SDKManager.getConfigManager().setSystemProp("persist.sys.poc.short.cut",shortcut);
        }

        // new Intent(intent) copies the extras and flags, so re-targeting the copy leaves the
        // original addressed to the quick-actions widget for the next send.
        mContext.sendBroadcast(new Intent(intent).setPackage("com.dream.pocwidget"));
        mContext.sendBroadcast(intent);
    }
    
    private void sendSetCallTypeStatus(int callType, int callStatus) {
        Log.d(TAG, "sendSetCallTypeStatus: ");
        Intent intent = new Intent(POC_SET_CALL_TYEPE_STATUS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.dream.pocwidget");
        intent.putExtra("poc_call_type", callType);
        mContext.sendBroadcast(intent);
    }

    private static final int POC_CALL_STATUS_SPECIAL = 7;
    private void sendNotifyDetailCallStatus(int state, int callStatus) {
        Log.d(TAG, "sendNotifyDetailCallStatus: ");
        Intent intent = new Intent(POC_NOTIFY_DETAIL_CALL_STATUS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.dream.pocwidget");

        // The state passes through unchanged except in the case below; e.g. state 2 with
        // callStatus 1 on PNC560 is sent as 7, while poc_calling_status still carries 1.
        int newState = state;
        // PNC560 reports the special call status while calling status is 1
        if (PropUtil.getDeviceMode().equals("PNC560") && callStatus == 1) {
            newState = POC_CALL_STATUS_SPECIAL;
        }

        intent.putExtra("poc_call_status", newState);
        intent.putExtra("poc_calling_status", callStatus);
        mContext.sendBroadcast(intent);
    }
    
    private void sendNotifyPocId(String pocId, String pocName) {
        Log.d(TAG, "sendNotifyPocId: ");
        Intent intent = new Intent(POC_NOTIFY_POC_ID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.dream.pocwidget");
        intent.putExtra("poc_notify_id", pocId);
        intent.putExtra("poc_notify_name", pocName);
        mContext.sendBroadcast(intent);
    }
    
    private void sendSetCallingContactName(String talkingName, String contactName, int callType) {
        Log.d(TAG, "sendSetCallingContactName: ");
        Intent intent = new Intent(POC_CALLING_CONTACT_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.dream.pocwidget");
        intent.putExtra("talking_name", talkingName);
        intent.putExtra("call_contact_name", contactName);
        intent.putExtra("call_type", callType);
        mContext.sendBroadcast(intent);
    }
    
    private void sendDefaultContactNameBroadcast(String callContactName) {
        Log.d(TAG, "sendDefaultContactNameBroadcast: ");
        Intent intent = new Intent(POC_DEFAULT_CONTACT_NAME_BROADCAST);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.dream.pocwidget");
        intent.putExtra("default_contact_name", callContactName);
        mContext.sendBroadcast(intent);
    }
    
    private void sendPocDisConnectedBroadcast() {
        Log.d(TAG, "sendPocDisConnectedBroadcast: ");
        Intent intent = new Intent(POC_DISCONNECTED_BROADCAST);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.dream.pocwidget");
        // The connection flag is a String ("0" here, "1" when connected), so receivers must read
        // it as a string extra, not a boolean.
        intent.putExtra("isConneted", "0");
        mContext.sendBroadcast(intent);
    }

    private void sendPocConnectedBroadcast() {
        Log.d(TAG, "sendPocConnectedBroadcast: ");
        Intent intent = new Intent(POC_CONNECTED_BROADCAST);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.dream.pocwidget");
        intent.putExtra("isConneted", "1");
        mContext.sendBroadcast(intent);
    }
}
