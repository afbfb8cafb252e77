// Stand-in for the handset SDK's entry point (com.hytera.api): hands out its common manager.
package com.hytera.api;

import android.content.Context;

import com.hytera.api.base.common.CommonManager;

public class SDKManager {

    public static CommonManager getCommonManager(Context context) {
        return new CommonManager(context);
    }
}
