/*
 * Adapts the call manager to a device whose call arbitration runs through the calljar CallManager
 * client. The constructor creates that client, and its connection callbacks record
 * apiConnectedStatus and forward it to listeners. Listeners added later get the recorded state
 * replayed at once. Caller-supplied POC priorities are turned into device priority codes before
 * they reach the client, and POC call status read from a system property is turned back the other
 * way. Five broadcast actions are registered, and each one becomes a listener callback.
 */
package com.dream.api.manager.call;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dream.api.infc.CallManagerListener;
import com.dream.api.utils.LogUtil;
import com.dream.api.utils.PropUtil;
import com.dream.calljar.callapi.CallManager;
import com.dream.calljar.callapi.DrmCallApi;

class CallManagerImpl_PDC550 extends CallManagerImpl {
    private static final String ACTION_DREAM_CALL_STATUS = "com.dream.action.DREAM_CALL_STATUS";
    private static final String ACTION_HAS_ONE_MORE_CALL = "com.dream.action.DREAM_NB_OR_PHONE_CALL_ENTER";
    private static final String ACTION_NB_AND_PHONE_CALL_END = "com.dream.action.DREAM_NB_AND_PHONE_CALL_END";
    private static final String ACTION_END_ALL_POC_CALL = "com.dream.action.END_ALL_POC_CALL";
    /**
     * Device priority codes exchanged with CallManager; getDevicePriority and getPocPriority
     * translate between these and POC values.
     */
    private static final int NONE = 0;
    private static final int COMMON = 1;
    private static final int EMERGENCY = 2;
    private static final int ADVANCE = 3;
    private static final int ENVIRONMENT = 4;
    private CallManager callManager;

    private CallManagerImpl_PDC550(){
        init();
    }

    @Override
    protected void addBroadcastActions(IntentFilter intent) {
        super.addBroadcastActions(intent);
        intent.addAction("com.dream.action.DREAM_POC_CALL_STATUS");
        intent.addAction(ACTION_END_ALL_POC_CALL);
        intent.addAction(ACTION_NB_AND_PHONE_CALL_END);
        intent.addAction(ACTION_HAS_ONE_MORE_CALL);
        intent.addAction(ACTION_DREAM_CALL_STATUS);
    }

    @Override
    protected void onAnalysisBroadcast(Context context, Intent intent) {
        // The parent's dispatch is not called, so only the five actions below are handled;
        // separate ifs mean each check runs on every broadcast.
        String action = intent.getAction();
        if("com.dream.action.DREAM_POC_CALL_STATUS".equals(action)) {
            for(CallManagerListener l:listenerList) {
                // Status is read from the property when the broadcast arrives, not from the
                // intent's extras.
                l.unsolPocCallStatus(getPocCallStatus());
            }
        }
        if(ACTION_END_ALL_POC_CALL.equals(action)){
            for(CallManagerListener l:listenerList){
                l.endAllPocCall();
            }
        }
        if(ACTION_NB_AND_PHONE_CALL_END.equals(action)){
            for(CallManagerListener l:listenerList){
                l.onNbAndPhoneCallEnd();
            }
        }

        if(ACTION_HAS_ONE_MORE_CALL.equals(action)){
            for(CallManagerListener l:listenerList){
                // Either flag defaults to false when the sender left its extra out.
                l.onNbOrPhoneCallEnter(intent.getBooleanExtra("call_in_nb_call", false),
                        intent.getBooleanExtra("call_in_phone_call", false));
            }
        }

        if(ACTION_DREAM_CALL_STATUS.equals(action)) {
            for(CallManagerListener l:listenerList) {
                l.unsolNbCallStatus(getNbCallStatus());
            }
        }
    }

    /**
     * Runs once from the constructor; connection callbacks may arrive later and update
     * apiConnectedStatus shared with addCallManagerListener.
     */
    private void init(){
        // apiConnectedStatus: 0 = connect failed, 1 = connected, 2 = disconnected
        callManager = new CallManager(mContext, new DrmCallApi.DrmCallApiConnectStateListener() {
            @Override
            public void onApiConnected() {
                // Stored before notifying so that a listener added during or after this callback
                // is replayed the same state.
                apiConnectedStatus = 1;
                for(CallManagerListener l:listenerList) {
                    l.onApiConnected(true);
                }
            }

            @Override
            public void onApiConnectFailed() {
                apiConnectedStatus = 0;
                for(CallManagerListener l:listenerList) {
                    l.onApiConnected(false);
                }
            }

            @Override
            public void onApiDisconnected() {
                apiConnectedStatus = 2;
                for(CallManagerListener l:listenerList) {
                    l.onApiDisconnected();
                }
            }
        });
    }

    @Override
    public void addCallManagerListener(CallManagerListener listener) {

        LogUtil.d("impl_pdc550 addCallManagerListener listener=" + listener);

        // A null listener is ignored and never added.
        if(listener != null) {
            listenerList.add(listener);
            // Replays the last known connection state to the new listener; any status value other
            // than 0, 1 or 2 triggers no callback.
            if (apiConnectedStatus == 0) {
                listener.onApiConnected(false);
            } else if (apiConnectedStatus == 1) {
                listener.onApiConnected(true);
            } else if (apiConnectedStatus == 2) {
                listener.onApiDisconnected();
            }
        }
    }

    @Override
    public void notifyPocConnected() {
        callManager.notifyPocConnected();
    }

    @Override
    public void notifyPocDisconnected() {
        callManager.notifyPocDisconnected();
    }

    @Override
    public boolean isPocAllowedInitiateCall(int pocCallPriority) {
        // The POC value is translated first; for example a POC priority of 3 reaches the client as
        // COMMON (1), and an unmapped value as NONE (0).
        int devicePriority = getDevicePriority(pocCallPriority);
        return callManager.isPocAllowedInitiateCall(devicePriority);
    }

    @Override
    public boolean isPocAllowedAcceptCall(int pocCallPriority) {
        int devicePriority = getDevicePriority(pocCallPriority);
        return callManager.isPocAllowedAcceptCall(devicePriority);
    }

    @Override
    public void notifyPocActivityStatus(boolean active) {
        callManager.notifyPocActivityStatus(active);
    }

    @Override
    public void notifyPocCallStatus(String userId, int pocCallPriority, boolean active) {
        int devicePriority = getDevicePriority(pocCallPriority);
        callManager.notifyPocCallStatus(userId, devicePriority, active);
    }

    @Override
    public int getNbCallStatus() {
        // Returned as read from the property, with no priority translation.
        return PropUtil.getDreamCallStatus();
    }

    @Override
    public int getPocCallStatus() {
        // The property holds a device code; for example 2 (EMERGENCY) is returned as POC priority
        // 1, and an unknown code as 0.
        return getPocPriority(PropUtil.getThirdCallStatus());
    }

    @Override
    public void notifyPocCallStatus(String userId, int pocCallPriority, boolean unTrusted, int pocCallType) {
        notifyPocCallStatus(userId, pocCallPriority, unTrusted);
    }

    // Maps a POC call priority to the device call priority
    @Override
    protected int getDevicePriority(int pocPriority) {
        // POC 3, 1, 2 and 20 map to COMMON, EMERGENCY, ADVANCE and ENVIRONMENT; any other value,
        // including 0, becomes NONE.
        switch(pocPriority) {
            case 3:
                return COMMON;
            case 1:
                return EMERGENCY;
            case 2:
                return ADVANCE;
            case 20:
                return ENVIRONMENT;
            default:
                return NONE;
        }
    }

    // Maps a device call priority back to the POC call priority
    @Override
    protected int getPocPriority(int devicePriority) {
        // Inverse of getDevicePriority for the four mapped codes, so 1, 2, 3 and 20 round-trip
        // unchanged; NONE or any unknown code yields 0.
        switch(devicePriority) {
            case COMMON:
                return 3;
            case EMERGENCY:
                return 1;
            case ADVANCE:
                return 2;
            case ENVIRONMENT:
                return 20;
            default:
                return 0;
        }
    }
}
