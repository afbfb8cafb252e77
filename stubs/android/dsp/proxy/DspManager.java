// Stand-in for the later DSP framework's service manager (android.dsp.proxy): the same service as
// android.dsp.DspManager, plus the radio type and the Tetra manager.
package android.dsp.proxy;

import android.dsp.IDspManager;

public class DspManager extends android.dsp.DspManager {
    /** Type of the narrowband radio (1 is Tetra); -1: no narrowband radio is known to this stand-in. */
    public static final int DSP_TYPE_NONE = -1;

    public DspManager(IDspManager service) {
        super(service);
    }

    @Override
    public CommonManager getCommonManager() {
        return new CommonManager(mService);
    }

    public int getDspType() {
        return DSP_TYPE_NONE;
    }

    public TftsbManager getTftsbManager() {
        return new TftsbManager();
    }
}
