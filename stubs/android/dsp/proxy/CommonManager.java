// Stand-in for the later DSP framework's CommonManager (android.dsp.proxy): the android.dsp.common one,
// with listener registration on a given looper and the TF-card data call.
package android.dsp.proxy;

import android.dsp.IDspManager;
import android.os.Handler;
import android.os.Looper;

public class CommonManager extends android.dsp.common.CommonManager {

    public CommonManager(IDspManager dspManager) {
        super(dspManager);
    }

    /** Registers from the given looper's thread, so the callbacks are delivered there. */
    public void registerCommonManagerListener(final CommonManagerListener listener, Looper looper) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                registerCommonManagerListener(listener);
            }
        });
    }

    public void unregisterCommonManagerListener(CommonManagerListener listener) {
        unregisterCommonListener(listener);
    }

    /** The common service has no TF-card channel, so the data reaches no card. */
    public int HRCPP_SendtoTF(byte[] data) {
        return BINDER_SERVICE_ERROR;
    }
}
