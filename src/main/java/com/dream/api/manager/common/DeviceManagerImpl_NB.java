/*
 * Reports the device type from the "dsp_service" system service, looked up once at construction.
 * When that service is absent, it keeps the default -1.
 */
package com.dream.api.manager.common;

import android.dsp.proxy.DspManager;

class DeviceManagerImpl_NB extends DeviceManagerImpl_Default {
    private DspManager mDspManager = null;

    DeviceManagerImpl_NB() {
        super();
        mDspManager = (DspManager) mContext.getSystemService("dsp_service");
    }

    @Override
    public int getDeviceType() {
        if (mDspManager != null)
            return mDspManager.getDspType();
        return -1;
    }
}
