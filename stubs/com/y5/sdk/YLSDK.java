// Stand-in for the vendor SDK's connection to its Y5SDKAidl device service: not served by any
// registry. That service exists only on the vendor's devices, so getService() stays null here.
package com.y5.sdk;

import android.content.Context;

public class YLSDK {
    private Y5SDKAidl service;

    public YLSDK(Context context) {
    }

    public Y5SDKAidl getService() {
        return service;
    }
}
