// Stand-in for the DSP framework's callback interface for AccManager (accessory and audio-path events).
package android.dsp.common;

import android.dsp.bean.CInt2Pracel;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccManagerListener extends IInterface {
    void HRCPP_Switch_AudioPath_Reply(int eResult, int eAudioType) throws RemoteException;
    void HRCPP_Broadcast_AudioPath(int eAudioType) throws RemoteException;
    void HRCPP_Get_CurrentAccType_Reply(int eResult, CInt2Pracel[] paraAccType) throws RemoteException;
    void HRCPP_Broadcast_AccState(int eAccState, int eAccType, int eAuthResult) throws RemoteException;
    void updateAvailableAccArray(int[] accTypes) throws RemoteException;

    /** Local side only: a device without the service hands out no remote binder to wrap. */
    abstract class Stub extends Binder implements IAccManagerListener {
        private static final String DESCRIPTOR = "android.dsp.common.IAccManagerListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccManagerListener asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccManagerListener ? (IAccManagerListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
