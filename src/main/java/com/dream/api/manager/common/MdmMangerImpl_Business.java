/*
 * Reads and writes the decrypted POC configuration through the platform's DreamInterfaceManager.
 * Both methods choose how to get that manager by device mode. The two HYT-P50 models use
 * getInstance, and every other mode asks mContext for the "dream_interface_service" system
 * service.
 */
package com.dream.api.manager.common;

import android.dream.DreamInterfaceManager;
import android.util.Log;

import com.dream.api.utils.PropUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MdmMangerImpl_Business extends MdmMangerImpl_Default {
    private static final String TAG = "MdmMangerImpl_Business";

    MdmMangerImpl_Business() {
        super();
    }

    @Override
    public String getPocConfigInfo() {
        DreamInterfaceManager dm;
        if (!PropUtil.getDeviceMode().equals("HYT-P50 Pro") && !PropUtil.getDeviceMode().equals("HYT-P50")) {
            dm = (DreamInterfaceManager) mContext.getSystemService("dream_interface_service");
        } else {
            dm = DreamInterfaceManager.getInstance();
        }

        String pocCongigInfo = dm.getMdmCPSParamDecrypt();
        Log.d(TAG, "getPocConfigInfo: " + pocCongigInfo);
        // There are three outcomes. Null from the manager gives "", text that parses as a JSON
        // object comes back re-serialized by JSONObject, and text that does not parse gives null.
        if (pocCongigInfo != null) {
            try {
                return new JSONObject(pocCongigInfo).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return "";
        }
    }

    @Override
    public boolean setPocConfigInfo(String s) {
        DreamInterfaceManager dm;
        if (!PropUtil.getDeviceMode().equals("HYT-P50 Pro") && !PropUtil.getDeviceMode().equals("HYT-P50")) {
            dm = (DreamInterfaceManager) mContext.getSystemService("dream_interface_service");
        } else {
            dm = DreamInterfaceManager.getInstance();
        }
        // Only null is refused. Any other string, JSON or not, is passed on and reported as true.
        if (s != null) {
            dm.setMdmCPSParamDecrypt(s);
            return true;
        }
        return false;
    }
}
