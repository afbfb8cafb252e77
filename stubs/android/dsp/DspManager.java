// Stand-in for the DSP framework's service manager (the "dsp_service" system service): hands out the
// client wrappers over the service's IDspManager binder.
package android.dsp;

import android.dsp.common.CommonManager;

public class DspManager {
    protected final IDspManager mService;

    public DspManager(IDspManager service) {
        mService = service;
    }

    public CommonManager getCommonManager() {
        return new CommonManager(mService);
    }
}
