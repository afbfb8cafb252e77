// Stand-in for the vendor SDK's calls on its Y5SDKAidl device service: not served by any
// registry. Each call is forwarded to the service YLSDK holds and returns its answer; without a
// service, or when the call fails, it returns false.
package com.y5.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class YLSDKService {
    private static final String TAG = "YLSDKService";
    private final YLSDK sdk;

    private interface Call {
        boolean on(Y5SDKAidl service) throws RemoteException;
    }

    public YLSDKService(Context context, YLSDK sdk) {
        this.sdk = sdk;
    }

    private boolean call(String name, Call call) {
        Y5SDKAidl service = sdk.getService();
        if (service == null) {
            return false;
        }
        try {
            return call.on(service);
        } catch (RemoteException e) {
            Log.e(TAG, name + ":" + e.getMessage());
            return false;
        }
    }

    public boolean getScreenState() {
        return call("getScreenState", s -> s.getScreenState());
    }

    public boolean turnScreen(boolean on) {
        return call("turnScreen", s -> s.turnScreen(on));
    }

    public boolean shutdown(boolean confirm) {
        return call("shutdown", s -> s.shutdown(confirm));
    }

    public boolean setUsbUdisk(boolean on) {
        return call("setUsbUdisk", s -> s.setUsbUdisk(on));
    }

    public boolean setTorchLight(boolean on) {
        return call("setTorchLight", s -> s.setTorchLight(on));
    }

    public boolean setIRCut(boolean on) {
        return call("setIRCut", s -> s.setIRCut(on));
    }

    public boolean setCamEffect(boolean on) {
        return call("setCamEffect", s -> s.setCamEffect(on));
    }

    public boolean setInfrared(boolean on) {
        return call("setInfrared", s -> s.setInfrared(on));
    }

    public boolean setLaserLight(boolean on) {
        return call("setLaserLight", s -> s.setLaserLight(on));
    }

    public boolean setRightRedLight(boolean on) {
        return call("setRightRedLight", s -> s.setRightRedLight(on));
    }

    public boolean setRightGreenLight(boolean on) {
        return call("setRightGreenLight", s -> s.setRightGreenLight(on));
    }
}
