// Stand-in for the call jar's call manager (com.hytera.calljar), as on a device without its call
// service: the connection is reported failed, no PTT event ever comes, and nothing blocks PoC.
package com.hytera.calljar.callapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hytera.calljar.listener.IPttEventListener;

public class CallManager {
    private static final String TAG = "CallManager";

    public CallManager(Context context, final HytCallApi.HytCallApiConnectStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onApiConnectFailed();
            }
        });
    }

    public boolean isPocAllowedInitiateCall(int callType) {
        return true;
    }

    public void notifyPocActivityStatus(boolean active) {
        Log.i(TAG, "notifyPocActivityStatus " + active);
    }

    public void notifyPocConnected() {
        Log.i(TAG, "notifyPocConnected");
    }

    public void notifyPocDisconnected() {
        Log.i(TAG, "notifyPocDisconnected");
    }

    public void addPttEventListener(IPttEventListener listener) {
    }

    public void removePttEventListener(IPttEventListener listener) {
    }
}
