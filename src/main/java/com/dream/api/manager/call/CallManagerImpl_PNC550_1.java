/*
 * Binds the PoC arbitration hooks to DreamInterfaceManager for this device variant. It reaches the
 * active-call-priority getter and setter by reflection, so when the method is absent this shows up
 * as the NoSuchMethodError that the parent's safe wrappers catch and fall back from. It also
 * forwards a media-release broadcast to every listener.
 */
package com.dream.api.manager.call;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dream.DreamInterfaceManager;
import android.provider.Settings;

import com.dream.api.infc.CallManagerListener;
import com.dream.api.utils.ClassUtil;

class CallManagerImpl_PNC550_1 extends CallManagerImpl_PNC {
    private DreamInterfaceManager mDreamManager;

    private CallManagerImpl_PNC550_1() {
        mDreamManager = DreamInterfaceManager.getInstance();
    }

    @Override
    protected void addBroadcastActions(IntentFilter intentFilter) {
        super.addBroadcastActions(intentFilter);
        intentFilter.addAction("com.media.release");
    }

    @Override
    protected void onAnalysisBroadcast(Context context, Intent intent) {
        // Calls the parent first so that active-call-type changes are still handled; the
        // media-release check is separate because the actions differ.
        super.onAnalysisBroadcast(context, intent);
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
    protected int getActiveCallPriority() throws NoSuchMethodError {
        try {
            Object result = ClassUtil.reflectMethod(mDreamManager, "handup_getActiveCallPriority", null, null);
            // A null reflective result is read as 0, which is the NONE priority.
            if (result == null)
                return 0;
            return (int) result;
        } catch (NoSuchMethodException e) {
            // Converts the checked reflection exception into the error type the parent's wrappers
            // catch.
            throw new NoSuchMethodError(e.getMessage());
        }
    }

    @Override
    protected int setActiveCallType(int i) {
        return mDreamManager.handup_setActiveCallType(i);
    }

    @Override
    protected int setActiveCallTypePriority(int priority, int devicePri) throws NoSuchMethodError {
        try {
            Object result = ClassUtil.reflectMethod(mDreamManager, "handup_setActiveCallTypePriority",
                    new Class[]{int.class, int.class}, new Object[]{priority, devicePri});
            if (result == null)
                return 0;
            return (int) result;
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(e.getMessage());
        }
    }

    @Override
    protected void clearActiveCallType(int i) {
        mDreamManager.handup_clearActiveCallType(i);
    }

    @Override
    protected int getPreferredCallPriority() {
        // With the setting absent the value is 2 (PREFERRED_NONE), so ties between PoC and a phone
        // call refuse PoC.
        return Settings.Secure.getInt(mContext.getContentResolver(), "preferred_voice_call_and_poc_priority_mode", 2);
    }

    @Override
    protected String getActiveCallTypeChangedBroadcastAction() {
        return "com.dream.action.ACTIVE_CALL_TYPE_CHANGED";
    }
}
