/*
 * Arbitrates between push-to-talk (PoC) calls and phone calls by tracking each reported PoC call's
 * priority and writing the highest one into the device's active-call state through abstract hooks
 * that subclasses bind to the device. Callers report calls by id through notifyPocCallStatus. The
 * lazily created PoCManager updates its list, recomputes the maximum, sets or clears the PTT call
 * type on the device, and posts the SDK-level priority to listeners on the main-thread handler.
 * Active-call-type broadcasts become phone enter/end events, and they end all PoC calls when a
 * non-PoC call replaces PTT. Priorities move between SDK codes 1, 2, 3 and 20 and device values
 * 100, 60, 30 and 10.
 */
package com.dream.api.manager.call;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dream.DreamInterfaceManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dream.api.infc.CallManagerListener;
import com.dream.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CallManagerImpl_PNC extends CallManagerImpl {
    protected static final String TAG = "CallManager";

    protected abstract int getActiveCallType();

    /**
     * Implementations may throw NoSuchMethodError when the device lacks this call;
     * safeGetActiveCallPriority catches it and substitutes a value.
     */
    protected abstract int getActiveCallPriority() throws NoSuchMethodError ;

    protected abstract int setActiveCallType(int priority);

    /**
     * May throw NoSuchMethodError like getActiveCallPriority; safeSetActiveCallTypePriority falls
     * back to setActiveCallType when it does.
     */
    protected abstract int setActiveCallTypePriority(int priority, int devicePri) throws NoSuchMethodError;

    protected abstract void clearActiveCallType(int callType);

    protected abstract int getPreferredCallPriority();

    protected abstract String getActiveCallTypeChangedBroadcastAction();

    private DreamInterfaceManager mDreamManager;
    /**
     * Created on first use by getPoCManager, whose constructor clears the device's PTT call type,
     * so that clearing happens the first time any PoC path runs.
     */
    private PoCManager mPoCManager;

    CallManagerImpl_PNC() {
    }

    public PoCManager getPoCManager() {
        if (mPoCManager == null)
            mPoCManager = new PoCManager();
        return mPoCManager;
    }

    @Override
    public int getPocCallStatus() {
        // isInPocCall yields the highest device priority among tracked calls, mapped back to SDK
        // codes; for example 60 becomes 2, and an empty list gives 0.
        return getPocPriority(getPoCManager().isInPocCall());
    }

    @Override
    public boolean isPocAllowedInitiateCall(int pocPriority) {
        LogUtil.d("CallManagerImpl_PNC pocPriority= " + pocPriority);
        return isPoCAllowParticipate(pocPriority);
    }

    @Override
    public boolean isPocAllowedAcceptCall(int pocPriority) {
        LogUtil.d("CallManagerImpl_PNC pocPriority= " + pocPriority);
        return isPoCAllowParticipate(pocPriority);
    }

    /**
     * Allows PoC when nothing or a PTT call is active. Otherwise it compares on the device scale:
     * SDK 1 maps to 100, which beats an active 30 (100-30>0). On a tie with a 3G or VoLTE call,
     * the preferred-priority setting decides. All other cases, including ties with FMC calls, are
     * refused.
     */
    private boolean isPoCAllowParticipate(int pocCallPriority) {
        int currentCallType = getActiveCallType();
        if (CallType.isNoCall(currentCallType) || CallType.isPoCCall(currentCallType))
            return true;

        int devicePriority = getDevicePriority(pocCallPriority);
        int activeCallPriority = safeGetActiveCallPriority();
        if (CallPriority.compare(devicePriority, activeCallPriority) > 0) {
            return true;
        } else if (CallPriority.compare(devicePriority, activeCallPriority) == 0 && CallType.isPhoneCall(currentCallType)) {
            return PreferredPriority.isPoCPreferred(getPreferredCallPriority());
        }

        return false;
    }

    @Override
    public void notifyPocCallStatus(String callId, int pocCallStatus, boolean isK20Call) {
        // isK20Call is passed as PoCManager's isEnd flag, so true removes the call with this id
        // and false adds or updates it.
        int devicePriority = getDevicePriority(pocCallStatus);
        getPoCManager().notifyPocCallStatus(callId, devicePriority, isK20Call);
    }

    @Override
    public void notifyPocCallStatus(String callId, int pocCallStatus, boolean isK20Call, int mPocCallType) {
        // mPocCallType is not used; this overload behaves exactly like the three-argument one.
        notifyPocCallStatus(callId, pocCallStatus, isK20Call);
    }

    @Override
    protected int getDevicePriority(int pocPriority) {
        // Unknown SDK codes map to NONE (0), which PoCManager's max computation never counts as an
        // active call.
        return CallPriority.formSDK(pocPriority);
    }

    @Override
    protected int getPocPriority(int devicePriority) {
        return CallPriority.toSDK(devicePriority);
    }

    @Override
    protected void addBroadcastActions(IntentFilter intentFilter) {
        super.addBroadcastActions(intentFilter);
        // Adds the subclass-supplied action so that onAnalysisBroadcast receives active-call-type
        // changes as well as the base actions.
        intentFilter.addAction(getActiveCallTypeChangedBroadcastAction());
    }

    @Override
    protected void onAnalysisBroadcast(Context context, Intent intent) {
        if (intent.getAction().equals(getActiveCallTypeChangedBroadcastAction())) {
            // PRE_FLAG and NEW_FLAG carry call types in the CallType encoding; a missing extra
            // reads as no active call.
            int previousType = intent.getIntExtra("PRE_FLAG", CallType.NO_ACTIVE_CALL);
            intent.getIntExtra("PRE_PRIORITY", CallPriority.NORMAL);
            int currentType = intent.getIntExtra("NEW_FLAG", CallType.NO_ACTIVE_CALL);
            intent.getIntExtra("NEW_PRIORITY", CallPriority.NORMAL);

            // Only moves into or out of the phone-call set fire events; for example, VOLTE to
            // VOICE_3G fires nothing, while PTT to VOLTE fires onPhoneCallEnter.
            if (!CallType.isPhoneCall(previousType) && CallType.isPhoneCall(currentType)) {
                mUIHandler.obtainMessage(MSG_ON_PHONE_CALL_ENTER).sendToTarget();
            } else if (CallType.isPhoneCall(previousType) && !CallType.isPhoneCall(currentType)) {
                mUIHandler.obtainMessage(MSG_ON_PHONE_CALL_END).sendToTarget();
            }

            // reset PoC CallList and End or Cancel all PoC Calls
            if (CallType.isPoCCall(previousType)) {
                // The list is cleared only when another call type takes over from PTT; PTT to no
                // call leaves the tracked PoC calls in place.
                if (!CallType.isNoCall(currentType) && !CallType.isPoCCall(currentType)) {
                    getPoCManager().endCall();
                }
            }
        }
    }

    @Override
    public void setCallTypeStatus(int callType, int callStatus) {
        super.setCallTypeStatus(callType, callStatus);
    }

    /**
     * Call-type values as reported by the device; only 3G and VoLTE count as phone calls and only
     * PTT_CALL counts as PoC, so FMC and PTT_V2 are neither here.
     */
    private static final class CallType {
        public static final int NO_ACTIVE_CALL = 0;
        public static final int VOICE_3G_CALL = 1;
        public static final int VOLTE_CALL = 2;
        public static final int PTT_CALL = 4;
        public static final int FMC_CALL = 8;
        public static final int PTT_V2 = 22;

        public static boolean isNoCall(int type) {
            return type == NO_ACTIVE_CALL;
        }

        public static boolean isPhoneCall(int type) {
            return type == VOICE_3G_CALL
                    || type == VOLTE_CALL;
        }

        public static boolean isPoCCall(int type) {
            return type == PTT_CALL;
        }
    }

    /**
     * Values of the preferred-priority setting; isPoCAllowParticipate consults it only when
     * priorities tie with a phone call.
     */
    protected static final class PreferredPriority {
        public static final int PREFERRED_PHONE = 1;
        public static final int PREFERRED_POC = 0;
        public static final int PREFERRED_NONE = 2;

        public static boolean isPhonePreferred(int preferred) {
            return preferred == PREFERRED_PHONE;
        }

        public static boolean isPoCPreferred(int preferred) {
            return preferred == PREFERRED_POC;
        }
    }

    private static final class CallPriority {
        public static final int NONE = 0;
        public static final int EMERGENCY = 100;
        public static final int PRE_EMPTIVE = 60;
        public static final int NORMAL = 30;
        public static final int ENVIRONMENT_MONITOR = 10;

        /**
         * Plain subtraction gives positive when the device priority is higher, e.g. compare(60,
         * 30) = 30; the values are small enough that it cannot overflow.
         */
        public static int compare(int devicePriority, int activeCallPriority) {
            return devicePriority - activeCallPriority;
        }

        // Maps a device priority to the SDK call type
        public static int toSDK(int pocPriority) {
            switch (pocPriority) {
                case EMERGENCY:
                    return 1;
                case PRE_EMPTIVE:
                    return 2;
                case NORMAL:
                    return 3;
                case ENVIRONMENT_MONITOR:
                    return 20;
                default:
                    // NONE and unrecognised values give 0, which is what getPocCallStatus reports
                    // when no PoC call is tracked.
                    return 0;
            }
        }

        // Maps an SDK call type to the device priority
        public static int formSDK(int eCallType) {
            switch (eCallType) {
                case 1:
                    return EMERGENCY;
                case 2:
                    return PRE_EMPTIVE;
                case 3:
                    return NORMAL;
                case 20:
                    return ENVIRONMENT_MONITOR;
                default:
                    return NONE;
            }
        }
    }

    /**
     * Message codes handled by mUIHandler; each dispatches to one CallManagerListener callback.
     */
    protected final static int MSG_UNSOL_POC_CALL_STATUS = 1;
    protected static final int MSG_END_ALL_POC_CALL = 2;
    protected final static int MSG_ON_PHONE_CALL_ENTER = 3;
    protected final static int MSG_ON_PHONE_CALL_END = 4;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread whichever thread
     * reported the change; for MSG_UNSOL_POC_CALL_STATUS, obj holds the SDK priority as an
     * Integer.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UNSOL_POC_CALL_STATUS:
                    for (CallManagerListener l : listenerList)
                        l.unsolPocCallStatus((Integer) msg.obj);
                    break;
                case MSG_END_ALL_POC_CALL:
                    for (CallManagerListener l : listenerList)
                        l.endAllPocCall();
                    break;
                case MSG_ON_PHONE_CALL_ENTER:
                    for (CallManagerListener l : listenerList)
                        l.onPhoneCallEnter();
                    break;
                case MSG_ON_PHONE_CALL_END:
                    for (CallManagerListener l : listenerList)
                        l.onPhoneCallEnd();
                    break;
            }
        }
    };

    protected void logd(String s) {
        LogUtil.d(String.format("%s: %s", TAG, s));
    }

    /**
     * Holds the PoC calls that are in progress, keyed by id string. All list access goes through
     * its synchronized methods, so the list and the device update stay consistent across threads.
     */
    private class PoCManager {
        private List<CallData> mCallDataList;

        public PoCManager() {
            // Resets the device's PTT call type so that no priority left from before this manager
            // existed stays active.
            clearActiveCallType(CallType.PTT_CALL);
            mCallDataList = new ArrayList<>();
        }

        /**
         * Returns the largest stored priority, or NONE when the list is empty; e.g. calls at 30
         * and 60 give 60.
         */
        public synchronized int isInPocCall() {
            int result = CallPriority.NONE;
            for (CallData data : mCallDataList) {
                if (result < data.getPriority())
                    result = data.getPriority();
            }
            logd("isInPocCall result=" + result);
            return result;
        }

        public synchronized void notifyPocCallStatus(String callFlag, int notificationPriority, boolean isEnd) {
            logd("notifyPocCallStatus callFlag=" + callFlag + ",priority=" + notificationPriority + ",isEnd=" + isEnd);

            if (TextUtils.isEmpty(callFlag)) {
                logd("notifyPocCallStatus error callFlag==null");
                return;
            }

            CallData activeCallData = null;
            for (CallData data : mCallDataList) {
                // Ids match by exact string equality; the first match wins, and duplicates cannot
                // arise because a new entry is added only when no match exists.
                if (data.getNumber().equals(callFlag)) {
                    activeCallData = data;
                    logd("activeCallData: " + activeCallData);
                    break;
                }
            }

            if (!isEnd) {
                if (activeCallData != null) {
                    activeCallData.setPriority(notificationPriority);
                    logd("updateCallData: " + activeCallData);
                } else {
                    activeCallData = new CallData(callFlag, notificationPriority);
                    mCallDataList.add(activeCallData);
                    logd("addCallData: " + activeCallData);
                }
            } else {
                if (activeCallData != null) {
                    // The priority is updated before removal so that the log line shows the value
                    // reported with the end.
                    activeCallData.setPriority(notificationPriority);
                    mCallDataList.remove(activeCallData);
                    logd("removeCallData: " + activeCallData);
                }
            }

            // Ending an id that was never tracked is ignored: no device update and no listener
            // event.
            if (isEnd && activeCallData == null)
                return;

            notifyPocCallStatusInternal(true);
        }

        /**
         * Runs inside the caller's lock; isInPocCall re-enters the same monitor, which Java
         * permits.
         */
        private void notifyPocCallStatusInternal(boolean updateDevice) {
            int currentPriority = isInPocCall();

            if (updateDevice) {
                // When the last call is gone, the PTT type is cleared; otherwise it is set with
                // the current maximum, e.g. remaining calls at 30 give PTT_CALL with 30.
                if (currentPriority == CallPriority.NONE) {
                    clearActiveCallType(CallType.PTT_CALL);
                } else {
                    safeSetActiveCallTypePriority(CallType.PTT_CALL, currentPriority);
                }
            }

            int sdkPriority = getPocPriority(currentPriority);
            // Listeners receive the SDK code, so a device maximum of 30 is posted as 3 and an
            // empty list as 0.
            mUIHandler.obtainMessage(MSG_UNSOL_POC_CALL_STATUS, sdkPriority).sendToTarget();

        }

        /**
         * In this code it is reached only after a broadcast shows another call replacing PTT, so
         * the device state is left as reported (false). Listeners get endAllPocCall, then a status
         * of 0, in that order through the handler queue.
         */
        public synchronized void endCall() {
            mCallDataList.clear();
            mUIHandler.obtainMessage(MSG_END_ALL_POC_CALL).sendToTarget();
            notifyPocCallStatusInternal(false);
        }

        private class CallData {
            private String number;
            private int priority;

            public CallData(String number, int priority) {
                this.number = number;
                this.priority = priority;
            }

            public String getNumber() {
                return number;
            }

            public int getPriority() {
                return priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            @Override
            public String toString() {
                return "CallData{" +
                        "number='" + number + '\'' +
                        ", priority=" + priority +
                        '}';
            }
        }

    }

    /**
     * If the device lacks the priority query, any active call is assumed to be NORMAL (30) and no
     * call is NONE; so an SDK-2 request (60) then beats any active phone call.
     */
    private int safeGetActiveCallPriority() {
        try {
            return getActiveCallPriority();
        } catch (NoSuchMethodError e) {
            logd("Not support getActiveCallPriority");
            if (getActiveCallType() != CallType.NO_ACTIVE_CALL) {
                return CallPriority.NORMAL;
            }
            return CallPriority.NONE;
        }
    }

    /**
     * The first argument carries the call type (PTT_CALL from the caller). The fallback sets only
     * that type and drops the device priority.
     */
    private int safeSetActiveCallTypePriority(int priority, int devicePri) {
        try {
            return setActiveCallTypePriority(priority, devicePri);
        } catch (NoSuchMethodError e) {
            logd("Not support setActiveCallTypePriority");
            return setActiveCallType(priority);
        }
    }

    /**
     * These PoC notification hooks do nothing in this class; CallManagerImpl_PNC560 overrides
     * several of them to send broadcasts.
     */
    @Override
    public void notifyPocConnected() {
    }

    @Override
    public void notifyPocDetailCallStatus(int state, int callStatus) {
    }

    @Override
    public void notifyPocDisconnected() {
    }

    @Override
    public void notifyPocId(String pocId, String pocName) {
    }

    @Override
    public void notifyPocShortcut(String shortcut) {
    }

    @Override
    public void notifyPocValidDate(String validDate) {
    }

    @Override
    public void setCallingContactName(String talkingName, String contactName, int callingType) {
    }

    @Override
    public void setDefaultContactName(String contactName) {
    }

    @Override
    public void setEmegencyCall() {
    }

    @Override
    public void setGroupCallName(String groupName) {
    }
}
