// Stand-in for the later DSP framework's CommonManagerListener (android.dsp.proxy): key status
// broadcasts arrive as unsolKeyStatus.
package android.dsp.proxy;

public class CommonManagerListener extends android.dsp.common.CommonManager.CommonManagerListener {

    @Override
    public void HRCPP_Broadcast_KeyStatus(int key, int shortOrLong) {
        unsolKeyStatus(key, shortOrLong);
    }

    public void unsolKeyStatus(int keyCode, int operator) {
    }

    public void HRCPP_SendtoTF_Reply(byte[] bytes) {
    }
}
