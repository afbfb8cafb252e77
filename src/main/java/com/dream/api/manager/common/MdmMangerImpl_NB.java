/*
 * Serves the NB variant's MDM parameters through a DreamInterfaceManager fetched once at
 * construction from the "dream_interface_service" system service. On every call, getPocConfigInfo
 * also queries the DSP service. For DSP type 1 it adds the TFTSB ISSI to the returned JSON.
 */
package com.dream.api.manager.common;

import android.dream.DreamInterfaceManager;
import android.dsp.proxy.DspManager;
import android.dsp.proxy.EnsManager;
import android.dsp.proxy.TftsbManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MdmMangerImpl_NB extends MdmMangerImpl_Default {
    protected DspManager mDspManager = null;
    protected TftsbManager mTftsbManager = null;
    protected EnsManager mEnsManager = null;
    DreamInterfaceManager mDreamInterfaceManager;

    MdmMangerImpl_NB() {
        super();
        mDreamInterfaceManager = (DreamInterfaceManager) mContext.getSystemService("dream_interface_service");
    }

    @Override
    public String getMdmCPSParam(int id) {
        return mDreamInterfaceManager.getMdmCPSParam(id);
    }

    @Override
    public String getPocConfigInfo() {
        mDspManager = (DspManager) mContext.getSystemService("dsp_service");
        String issi = null;
        if (mDspManager.getDspType() == 1) {//Tetra
            // The TftsbManager is fetched once and kept in the field for later calls.
            if (mTftsbManager == null) {
                mTftsbManager = mDspManager.getTftsbManager();
            }
            issi = String.valueOf(mTftsbManager.getTftsbISSI());
        }
        String resString = mDreamInterfaceManager.getMdmCPSParamDecrypt("poc_config");
        if (resString != null) {
            try {
                JSONObject jsonObject = new JSONObject(resString);
                // When issi is null, org.json's put removes the "issi" key instead of storing
                // null, so other DSP types get the stored config without it. Unparsable text
                // returns null, and a missing parameter returns "".
                jsonObject.put("issi", issi);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return "";
        }

    }

}
