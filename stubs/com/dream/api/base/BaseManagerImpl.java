// Stand-in for the device SDK's base of the narrowband managers: the application context and the
// DSP service's CommonManager (null on a device without the DSP service).
package com.dream.api.base;

import android.content.Context;
import android.dsp.proxy.CommonManager;
import android.dsp.proxy.DspManager;

import com.dream.api.manager.SDKManager;

public abstract class BaseManagerImpl {
    protected Context mContext = SDKManager.getApplicationContext();
    protected CommonManager mCommonManager;

    protected BaseManagerImpl() {
        initManager();
    }

    public abstract void initManager();

    protected void initCommonManager() {
        DspManager dspManager = (DspManager) mContext.getSystemService("dsp_service");
        if (dspManager != null) {
            mCommonManager = dspManager.getCommonManager();
        }
    }
}
