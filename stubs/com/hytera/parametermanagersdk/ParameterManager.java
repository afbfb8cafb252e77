// Stand-in for the body camera's parameter service client, as on a device without that service:
// binding never connects, and the LED and motor requests are only logged.
package com.hytera.parametermanagersdk;

import android.content.Context;
import android.util.Log;

public class ParameterManager {
    private static final String TAG = "ParameterManager";

    public interface PmServiceConnection {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    public ParameterManager(Context context) {
    }

    /** There is no service to bind to, so the connection callback never comes. */
    public boolean bindService(PmServiceConnection connection) {
        return false;
    }

    public void setLedFlashingMode(int led, boolean on) {
        Log.i(TAG, "setLedFlashingMode " + led + " " + on);
    }

    public void setMotorState(boolean open) {
        Log.i(TAG, "setMotorState " + open);
    }
}
