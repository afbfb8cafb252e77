// Stand-in for the device SDK's common manager hub: hands out the SDK's managers of this package,
// the narrowband ones where the device has the DSP service ("dsp_service"), else the business ones.
package com.dream.api.manager.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dream.api.infc.DeviceManager;
import com.dream.api.infc.LedVibrationManager;
import com.dream.api.infc.MandownManager;
import com.dream.api.infc.SettingManager;
import com.dream.api.infc.SideKeyManager;
import com.dream.api.manager.SDKManager;
import com.dream.api.utils.LogUtil;

public class CommonManager {
    private DeviceManager deviceManager;
    private SideKeyManager sideKeyManager;
    private MandownManager mandownManager;

    private static boolean hasDsp() {
        return SDKManager.getApplicationContext().getSystemService("dsp_service") != null;
    }

    /** NB networking exists only with the DSP radio. */
    public SettingManager getSettingManager() {
        return new SettingManager() {
            @Override
            public boolean getNBNetworkEnable() {
                return hasDsp();
            }
        };
    }

    public synchronized DeviceManager getDeviceManager() {
        if (deviceManager == null) {
            deviceManager = hasDsp() ? new DeviceManagerImpl_NB() : new DeviceManagerImpl_Default();
        }
        return deviceManager;
    }

    public synchronized SideKeyManager getSideKeyManager() {
        if (sideKeyManager == null) {
            sideKeyManager = hasDsp() ? new SideKeyManagerImpl_NB() : new SideKeyManagerImpl_Business();
        }
        return sideKeyManager;
    }

    /** No man-down sensor broadcasts reach a device without it, so the receiver listens for none. */
    public synchronized MandownManager getMandownManager() {
        if (mandownManager == null) {
            mandownManager = new MandownManagerImpl_Default() {
                @Override
                protected void addAction(IntentFilter intentFilter) {
                }

                @Override
                protected void onAnalysisBroadcast(Context context, Intent intent) {
                }
            };
        }
        return mandownManager;
    }

    /** Without the LED service the request is only logged. */
    public LedVibrationManager getLedVibrationManager() {
        return new LedVibrationManager() {
            @Override
            public void controlLED(int ledId, int state, int color, int onTime, int offTime, int repeat, int priority) {
                LogUtil.d("controlLED " + ledId + " state " + state + " color " + color);
            }
        };
    }
}
