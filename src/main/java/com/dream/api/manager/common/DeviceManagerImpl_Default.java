/*
 * Answers device identity and capability queries for the default device implementation. Model and
 * serial come straight from PropUtil. IMEI, IMSI and the POC color and turnOff calls reach the
 * DreamInterfaceManager singleton only when the reported device mode equals one specific model
 * string, and otherwise return a fixed fallback. The build-version checks read a system property
 * by reflection and parse two fixed character positions with tryParse. The only shared state is
 * mContext, which subclasses such as the NB variant also use.
 */
package com.dream.api.manager.common;

import android.content.Context;
import android.dream.DreamInterfaceManager;
import android.telephony.TelephonyManager;

import com.dream.api.infc.DeviceManager;
import com.dream.api.manager.SDKManager;
import com.dream.api.utils.PropUtil;

import java.lang.reflect.Method;

class DeviceManagerImpl_Default implements DeviceManager {
    /**
     * Taken from the SDK's application context when the object is built. Field initializers run
     * before a subclass constructor body, so subclasses can already use it there.
     */
    protected Context mContext = SDKManager.getApplicationContext();

    @Override
    public String getCurrentDevice() {
        return PropUtil.getDeviceMode();
    }

    @Override
    public String getDeviceSN() {
        return PropUtil.getDeviceSN();
    }

    @Override
    public String getDeviceImei() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // flushLeft pads the empty string to length 17, so the result is always seventeen '0'
        // characters.
        return flushLeft(17, "");
    }

    @Override
    public String getDefaultImei() {
        String s = "";
        // There are three outcomes on "PNC560". The result is the manager's value, null when
        // getInstance returns null, or "" when the manager lacks the method, because
        // NoSuchMethodError is caught and s keeps its initial "". Every other mode returns "".
        if (PropUtil.getDeviceMode().equals("PNC560")) {
            DreamInterfaceManager dreamInterfaceManager = DreamInterfaceManager.getInstance();
            if (dreamInterfaceManager != null) {
                try {
                    s = dreamInterfaceManager.getDefaultImei();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            } else {
                s = null;
            }
            return s;
        } else {
            return "";
        }
    }

    @Override
    public String getImeis(int slotId) {
        // Same three-way result as getDefaultImei, with slotId forwarded unchanged.
        String s = "";
        if (PropUtil.getDeviceMode().equals("PNC560")) {
            DreamInterfaceManager dreamInterfaceManager = DreamInterfaceManager.getInstance();
            if (dreamInterfaceManager != null) {
                try {
                    s = dreamInterfaceManager.getImeis(slotId);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            } else {
                s = null;
            }
            return s;
        } else {
            return "";
        }
    }

    @Override
    public String getDefaultImsi() {
        // Same gating and fallbacks as getDefaultImei: null for a missing manager, "" for a
        // missing method or another mode.
        String s = "";
        if (PropUtil.getDeviceMode().equals("PNC560")) {
            DreamInterfaceManager dreamInterfaceManager = DreamInterfaceManager.getInstance();
            if (dreamInterfaceManager != null) {
                try {
                    s = dreamInterfaceManager.getDefaultImsi();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            } else {
                s = null;
            }
            return s;
        } else {
            return "";
        }
    }

    @Override
    public String getImsis(int slotId) {
        // Same pattern as getImeis, with slotId forwarded unchanged to the manager.
        String s = "";
        if (PropUtil.getDeviceMode().equals("PNC560")) {
            DreamInterfaceManager dreamInterfaceManager = DreamInterfaceManager.getInstance();
            if (dreamInterfaceManager != null) {
                try {
                    s = dreamInterfaceManager.getImsis(slotId);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            } else {
                s = null;
            }
            return s;
        } else {
            return "";
        }
    }

    /**
     * Left-pads str with '0' until it is num characters long. Longer strings come back unchanged,
     * null comes back as null, and a num of zero or less skips the loop. Example: flushLeft(5,
     * "42") gives "00042".
     */
    private static String flushLeft(int num, String str) {
        if (null == str) {
            return str;
        }
        // 定义返回值
        StringBuffer strRet = new StringBuffer(str);
        while (strRet.length() < num) {
            strRet.insert(0, '0');
        }
        return strRet.toString();
    }

    /* get system build version is >= OS2.10 */
    @Override
    public boolean isVersionAfterTwo() {
        String tempVersion = getSystemProper("ro.build.dream.version", null);
        // The length check keeps both substring calls in range, since index 6 needs at least seven
        // characters.
        if (tempVersion == null || tempVersion.length() < 7) {
            return false;
        }
        // The character at index 1 is read as major and characters 5–6 as customer. Either one
        // being non-numeric makes tryParse return null, and the null checks then give false.
        Integer major = tryParse(tempVersion.substring(1, 2));
        Integer customer = tryParse(tempVersion.substring(5, 7));
        // Example: a value with '2' at index 1 and "12" at indices 5–6 gives major 2 and customer
        // 12, so true. Major 3 with customer 12 gives false, because major must equal 2 exactly.
        boolean shieldMode = (major != null && customer != null && customer >= 10 && major == 2);
        return shieldMode;
    }

    @Override
    public boolean isSafeVersion() {
        return false;
    }

    @Override
    public boolean isExistShelterMode() {
        boolean flag = false;
        String mVersion = getSystemProper("ro.build.dream.version", null);
        if (mVersion != null && mVersion.length() >= 7) {
            try {
                // Same rule as isVersionAfterTwo, but tryParse's Integer is unboxed into int. A
                // non-numeric field makes that unboxing throw NullPointerException, which the
                // empty catch turns into false.
                int major = tryParse(mVersion.substring(1, 2));
                int customer = tryParse(mVersion.substring(5, 7));
                flag = (customer >= 10 && major == 2);
                return flag;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    @Override
    public int setColorForPoc(int color) {
        int ret = 0;
        // Only the "PNC660" mode reaches the manager. Other modes, a null manager or a missing
        // method all return the initial 0.
        if (PropUtil.getDeviceMode().equals("PNC660")) {
            DreamInterfaceManager dreamInterfaceManager = DreamInterfaceManager.getInstance();
            if (dreamInterfaceManager != null)
                try {
                    ret = dreamInterfaceManager.setColorForPoc(color);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            return ret;
        } else {
            return ret;
        }
    }

    @Override
    public int turnOff(int color) {
        // Same gating as setColorForPoc, but the fallback for other modes, a null manager or a
        // missing method is 1.
        int ret = 1;
        if (PropUtil.getDeviceMode().equals("PNC660")) {
            DreamInterfaceManager dreamInterfaceManager = DreamInterfaceManager.getInstance();
            if (dreamInterfaceManager != null)
                try {
                    ret = dreamInterfaceManager.turnOff(color);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            return ret;
        } else {
            return ret;
        }
    }

    @Override
    public int getDeviceType() {
        // The default device type is -1; DeviceManagerImpl_NB overrides it with the DSP type.
        return -1;
    }

    /**
     * Reads an Android system property by reflection, since SystemProperties is not in the public
     * SDK. Any reflection failure returns defaultValue instead of throwing.
     */
    private String getSystemProper(String key, String defaultValue) {
        String value = "";
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", new Class<?>[]{String.class, String.class});
            // SystemProperties.get is static, so the class object passed as receiver is ignored.
            // An unset key yields defaultValue, so the null default reaches both version checks,
            // which test for it.
            value = (String) getMethod.invoke(classType, new Object[]{key, defaultValue});
        } catch (Exception e) {
            value = defaultValue;
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null rather than throwing for any non-integer text, including null, since
     * Integer.parseInt reports both as NumberFormatException.
     */
    public static Integer tryParse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
