// Stand-in for the device SDK's entry point: keeps the application context and hands out the SDK's
// managers, taking each model's call manager among the SDK's implementations in this tree (they are
// built by reflection, as their constructors are private).
package com.dream.api.manager;

import android.content.Context;
import android.os.SystemProperties;

import com.dream.api.infc.CallManager;
import com.dream.api.manager.common.CommonManager;
import com.dream.api.manager.ens.EnsManager;
import com.dream.api.utils.LogUtil;
import com.dream.api.utils.PropUtil;

import java.lang.reflect.Constructor;

public class SDKManager {
    private static final String CALL_IMPL = "com.dream.api.manager.call.CallManagerImpl_";
    private static Context sContext;
    private static CommonManager sCommonManager;
    private static EnsManager sEnsManager;
    private static CallManager sCallManager;
    private static ConfigManager sConfigManager;

    /** Side key broadcasts are forwarded to the SDK's key event from here on. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        getCommonManager().getSideKeyManager();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static synchronized CommonManager getCommonManager() {
        if (sCommonManager == null) {
            sCommonManager = new CommonManager();
        }
        return sCommonManager;
    }

    public static synchronized EnsManager getEnsManager() {
        if (sEnsManager == null) {
            sEnsManager = new EnsManager();
        }
        return sEnsManager;
    }

    public static synchronized CallManager getCallManager() {
        if (sCallManager == null) {
            String model = PropUtil.getDeviceMode();
            String impl;
            if ("PDC550".equals(model)) {
                impl = "PDC550";
            } else if ("PNC550".equals(model)) {
                impl = "PNC550_1";
            } else if ("PNC560".equals(model) || "PNC660".equals(model)) {
                impl = "PNC560";
            } else {
                impl = "P50";
            }
            try {
                Constructor<?> constructor = Class.forName(CALL_IMPL + impl).getDeclaredConstructor();
                constructor.setAccessible(true);
                sCallManager = (CallManager) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            LogUtil.d("call manager " + impl + " for " + model);
        }
        return sCallManager;
    }

    public static synchronized ConfigManager getConfigManager() {
        if (sConfigManager == null) {
            sConfigManager = new ConfigManager();
        }
        return sConfigManager;
    }

    public static class ConfigManager {
        public void setSystemProp(String key, String value) {
            SystemProperties.set(key, value);
        }
    }
}
