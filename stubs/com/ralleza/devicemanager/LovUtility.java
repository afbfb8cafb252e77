// Stand-in for the vendor SDK's connector to its device service: not served by any registry.
// That service exists only on the vendor's devices, so this connector never connects: the
// listener is kept but serviceConnectSuccessful is never called, and the DeviceManager built on
// it answers with its defaults.
package com.ralleza.devicemanager;

import android.content.Context;

public class LovUtility {
    private OnServiceConnectListener listener;

    public interface OnServiceConnectListener {
        void serviceConnectSuccessful(ILovServiceh5 service);
    }

    public LovUtility(Context context) {
    }

    public void setOnServiceConnectListener(OnServiceConnectListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }
}
