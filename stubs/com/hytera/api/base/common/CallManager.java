// Stand-in for the handset SDK's call manager, as on a device without its call service: the
// connection is reported failed, no radio call or key event ever comes, and nothing blocks PoC.
package com.hytera.api.base.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hytera.call.listener.HyteraPhoneStateListener;
import com.hytera.callapi.HytCallApi;

public class CallManager implements HytCallApi {
    private static final String TAG = "CallManager";
    public static final int CONNECT_NO_SERVICE = -1;

    public interface CallManagerConnectStateListener {
        void onApiConnectResult(int code);

        void onApiDisconnected(int code);
    }

    public CallManager(Context context, final CallManagerConnectStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onApiConnectResult(CONNECT_NO_SERVICE);
            }
        });
    }

    @Override
    public void addHyteraPhoneStateListener(HyteraPhoneStateListener listener) {
    }

    @Override
    public boolean isAllowedInitiateCall(int callType) {
        return true;
    }

    @Override
    public boolean isAllowedAcceptCall(int callType) {
        return true;
    }

    @Override
    public void setPocContactName(String name) {
        Log.i(TAG, "setPocContactName " + name);
    }

    @Override
    public void setPocCallingContact(String name, String id, int callType) {
        Log.i(TAG, "setPocCallingContact " + name + " " + id + " " + callType);
    }

    @Override
    public void setCallStateRunning(int callType) {
        Log.i(TAG, "setCallStateRunning " + callType);
    }

    @Override
    public void setCallStateIdle() {
        Log.i(TAG, "setCallStateIdle");
    }

    @Override
    public void setRegisterStatus(boolean registered) {
        Log.i(TAG, "setRegisterStatus " + registered);
    }
}
