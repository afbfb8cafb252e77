// Stand-in for the handset SDK's common manager: hands out the call manager.
package com.hytera.api.base.common;

import android.content.Context;

public class CommonManager {
    private final Context context;

    public CommonManager(Context context) {
        this.context = context;
    }

    public CallManager getCallManager(CallManager.CallManagerConnectStateListener listener) {
        return new CallManager(context, listener);
    }
}
