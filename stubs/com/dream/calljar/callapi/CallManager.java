// Stand-in for the radio call jar's call manager (com.dream.calljar), as on a device without its call
// service: the connection is reported failed, no radio call is ever active, so nothing blocks PoC.
package com.dream.calljar.callapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class CallManager {
    private static final String TAG = "CallManager";

    public CallManager(Context context, final DrmCallApi.DrmCallApiConnectStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onApiConnectFailed();
            }
        });
    }

    public void notifyPocConnected() {
        Log.i(TAG, "notifyPocConnected");
    }

    public void notifyPocDisconnected() {
        Log.i(TAG, "notifyPocDisconnected");
    }

    public boolean isPocAllowedInitiateCall(int priority) {
        return true;
    }

    public boolean isPocAllowedAcceptCall(int priority) {
        return true;
    }

    public void notifyPocActivityStatus(boolean active) {
        Log.i(TAG, "notifyPocActivityStatus " + active);
    }

    public void notifyPocCallStatus(String callId, int priority, boolean active) {
        Log.i(TAG, "notifyPocCallStatus " + callId + " " + priority + " " + active);
    }
}
