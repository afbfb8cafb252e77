// Stand-in for the Baidu map SDK (no registry serves it): keeps the application context that the
// map stand-ins load assets with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(Context ctx, boolean agree) {
        agreePrivacy = agree;
    }

    /** Like the SDK, it refuses to start before the privacy consent. */
    public static void initialize(Context ctx) {
        if (!agreePrivacy) {
            throw new IllegalStateException("privacy consent not given");
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }
}
