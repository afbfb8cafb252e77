// Stand-in for the device SDK's base MDM manager: no CPS parameters and no PoC configuration.
package com.dream.api.manager.common;

import android.content.Context;

import com.dream.api.manager.SDKManager;

public class MdmMangerImpl_Default {
    protected Context mContext = SDKManager.getApplicationContext();

    MdmMangerImpl_Default() {
    }

    public String getMdmCPSParam(int id) {
        return null;
    }

    public String getPocConfigInfo() {
        return "";
    }

    public boolean setPocConfigInfo(String s) {
        return false;
    }
}
