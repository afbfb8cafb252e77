/*
 * Wraps the remote IAccManager service for client code. The service handle is fetched once from
 * IDspManager, and the three int queries are forwarded with -1 standing for no service or a failed
 * transport. Each registered AccManagerListener is paired in a map with a Binder callback object,
 * which the service calls on a binder thread. That object packs each callback's arguments into a
 * Bundle and posts it to a Handler on the registering thread's looper, or on the main looper. On
 * that thread the Bundle is unpacked and passed to the listener. Unregistering removes the pairing
 * and cuts the link to the listener before telling the service.
 */
package android.dsp.common;

import android.dsp.IDspManager;
import android.dsp.bean.CInt2Pracel;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

public class AccManager {

    public static final String  TAG = "AccManager";
    public final boolean DEBUG = false;
    /**
     * Returned when there is no service handle or the remote call throws; any value the service
     * returns, including its own -1, is passed through unchanged.
     */
    public static final int BINDER_SERVICE_ERROR = -1 ;

    /**
     * Stays null when the lookup in the constructor throws. The three forwarding methods then
     * return BINDER_SERVICE_ERROR, and registration records nothing.
     */
    private IAccManager mService = null;

    public AccManager(IDspManager manager) {
        try {

            Log.v("xingfeng","for test framework");
            // Fetched once; a RemoteException is only printed, which leaves mService null.
            mService = manager.getAccManager();

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes eAudioPath through unchanged and returns the service's int, or -1 when there is no
     * service or the transport throws.
     */
    public int  HRCPP_Switch_AudioPath(int eAudioPath)
    {
        int ret = BINDER_SERVICE_ERROR;

        if (mService != null)
        {
            try {

                ret = mService.HRCPP_Switch_AudioPath(eAudioPath);

            } catch (RemoteException e) {

                e.printStackTrace();
                return ret;
            }
        }

        return ret;
    }

    /**
     * Returns the service's int, or -1 when there is no service or the remote call throws.
     */
    public int  HRCPP_Get_AudioMode()
    {
        int ret = BINDER_SERVICE_ERROR;

        if (mService != null)
        {
            try {

                ret = mService.HRCPP_Get_AudioMode();

            } catch (RemoteException e) {

                e.printStackTrace();
                return ret;
            }
        }

        return ret;
    }

    /**
     * Returns the service's int result, which is separate from the list delivered later through
     * HRCPP_Get_CurrentAccType_Reply; returns -1 on the same failures as above.
     */
    public int  HRCPP_Get_CurrentAccType()
    {
        int ret = BINDER_SERVICE_ERROR;

        if (mService != null)
        {
            try {

                ret = mService.HRCPP_Get_CurrentAccType();

            } catch (RemoteException e) {

                e.printStackTrace();
                return ret;
            }
        }

        return ret;
    }

    /**
     * Maps each user listener to its Binder callback. Registering the same listener again reuses
     * one transport, and unregister can find the exact object the service holds. All access
     * synchronizes on the map itself.
     */
    private HashMap<AccManagerListenerInternal, AccManagerListenerTransport> mAccManagerListeners
            = new HashMap<AccManagerListenerInternal, AccManagerListenerTransport>();


    /**
     * Binder callback handed to the service. Each incoming call only packs its arguments into a
     * Bundle and posts it, and _handleMessage unpacks them on the handler's thread in the order
     * they were posted.
     */
    class AccManagerListenerTransport extends IAccManagerListener.Stub {
        /**
         * Message codes 0x101 to 0x105, one per callback; they only need to be distinct within
         * this handler.
         */
        private static final int TYPE_ACC_BASE = 0x100;
        private static final int TYPE_HRCPP_Switch_AudioPath_Reply = TYPE_ACC_BASE + 1;
        private static final int TYPE_HRCPP_Broadcast_AudioPath = TYPE_ACC_BASE + 2;
        private static final int TYPE_HRCPP_Get_CurrentAccType_Reply = TYPE_ACC_BASE + 3;
        private static final int TYPE_HRCPP_Broadcast_AccState = TYPE_ACC_BASE + 4;
        private static final int TYPE_HRCPP_updateAvailableAccArray = TYPE_ACC_BASE + 5;

        /**
         * Not final, because unregister sets it to null so that messages already queued are
         * dropped instead of reaching the listener.
         */
        private AccManagerListenerInternal mListener;
        private final Handler mListenerHandler;


        AccManagerListenerTransport(AccManagerListenerInternal listener, Looper looper) {
            mListener = listener;
            // A null looper means the registering thread has none, so the main looper is used.
            if (looper == null) {
                mListenerHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        _handleMessage(msg);
                    }
                };
            } else {
                mListenerHandler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        _handleMessage(msg);
                    }
                };
            }
        }

        /**
         * Reads mListener once into a local, so an unregister between the check and the call can't
         * turn it null. The Bundle keys read here must match those written by the posting methods
         * below.
         */
        private void _handleMessage(Message msg) {
            AccManagerListenerInternal listener = mListener;
            if (listener != null) {
                Bundle bundle = (Bundle)msg.obj;
                switch (msg.what) {
                    case TYPE_HRCPP_Switch_AudioPath_Reply: {
                        int eResult = bundle.getInt("Result");
                        int eAudioType = bundle.getInt("AudioType");
                        listener.HRCPP_Switch_AudioPath_Reply(eResult, eAudioType);
                    }
                    break;
                    case TYPE_HRCPP_Broadcast_AudioPath: {
                        int eAudioType = bundle.getInt("AudioType");
                        listener.HRCPP_Broadcast_AudioPath(eAudioType);
                    }
                    break;
                    case TYPE_HRCPP_Get_CurrentAccType_Reply: {
                        int eResult = bundle.getInt("Result");
                        // The key "data" is also used by the int-array case; msg.what alone
                        // decides which getter reads it.
                        CInt2Pracel[] paraAccType = (CInt2Pracel[]) bundle.getParcelableArray("data");
                        listener.HRCPP_Get_CurrentAccType_Reply(eResult, paraAccType);
                    }
                    break;
                    case TYPE_HRCPP_Broadcast_AccState: {

                        int eAccState  = bundle.getInt("Status");
                        int eAccType  = bundle.getInt("AccType");
                        int eAuthResult = bundle.getInt("AuthResult");
                        listener.HRCPP_Broadcast_AccState(eAccState,eAccType, eAuthResult);

                    }
                    break;
                    case TYPE_HRCPP_updateAvailableAccArray: {
                        int accTypes[] =  bundle.getIntArray("data");
                        listener.updateAvailableAccArray(accTypes);
                        break;
                    }
                }
            }
        }

        /**
         * Runs on a binder thread; posting to the handler keeps user code off that thread.
         */
        @Override
        public void HRCPP_Switch_AudioPath_Reply(int eResult, int eAudioType) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Switch_AudioPath_Reply;

            Bundle bundle = new Bundle();
            bundle.putInt("Result", eResult);
            bundle.putInt("AudioType", eAudioType);


            msg.obj = bundle;
            // sendMessage queues at the back, so callbacks reach the listener in the order they
            // arrived.
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void HRCPP_Broadcast_AudioPath(int eAudioType) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_AudioPath;

            Bundle bundle = new Bundle();
            bundle.putInt("AudioType", eAudioType);

            msg.obj = bundle;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void HRCPP_Get_CurrentAccType_Reply(int eResult, CInt2Pracel[] paraAccType) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Get_CurrentAccType_Reply;

            Bundle bundle = new Bundle();
            bundle.putInt("Result", eResult);
            bundle.putParcelableArray("data", paraAccType);


            msg.obj = bundle;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void HRCPP_Broadcast_AccState(int eAccState, int eAccType, int eAuthResult) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_AccState;

            Bundle bundle = new Bundle();
            bundle.putInt("Status", eAccState);
            bundle.putInt("AccType", eAccType);
            bundle.putInt("AuthResult", eAuthResult);


            msg.obj = bundle;
            mListenerHandler.sendMessage(msg);

        }

        @Override
        public void updateAvailableAccArray(int[] accTypes) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_updateAvailableAccArray;
            Bundle bundle = new Bundle();
            bundle.putIntArray("data", accTypes);
            msg.obj = bundle;
            mListenerHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the transport already mapped to this listener, or else creates one bound to the
     * given looper. A second registration keeps the first transport and its looper. A null
     * listener yields null.
     */
    private AccManagerListenerTransport wrapCommonListener(AccManagerListenerInternal listener,Looper looper) {
        if (listener == null) {
            Log.e(TAG, "wrapCommonListener listener == null");
            return null;
        }
        synchronized (mAccManagerListeners) {
            AccManagerListenerTransport transport = mAccManagerListeners.get(listener);
            if (transport == null) {
                transport = new AccManagerListenerTransport(listener, looper);
            }
            mAccManagerListeners.put(listener, transport);
            return transport;
        }
    }

    /**
     * Registering the same listener twice reuses its transport, so the service receives the same
     * callback binder both times.
     */
    public void registerAccManagerListener(AccManagerListener listener) {
        // Captures the calling thread's looper, so callbacks are delivered on this thread, or on
        // the main thread when it has no looper.
        registerCommonListener(listener, Looper.myLooper());
    }

    private void registerCommonListener(AccManagerListener listener, Looper looper) {
        // With no service handle nothing is recorded, so a later unregister finds no transport and
        // returns early.
        if (mService == null) return;

        try {
            // The map entry is created before the remote call and stays in place if that call
            // throws.
            AccManagerListenerTransport transport = wrapCommonListener(listener, looper);
            mService.registerAccManagerListener(transport);

        } catch (RemoteException e) {
            Log.e(TAG, "[registerAccManagerListener] RemoteException");
        }

    }

    /**
     * The map entry is removed before the service call.
     */
    public void unregisterCommonListener(AccManagerListener listener) {
        if (listener == null) return;
        AccManagerListenerTransport transport;
        synchronized (mAccManagerListeners) {
            transport = mAccManagerListeners.remove(listener);
        }
        // A listener that was never registered, or was already removed, is only logged, so a
        // second unregister just logs.
        if (transport == null) {
            Log.e(TAG, "unregisterCommonListener transport == null return");
            return;
        }
        // Cleared before the remote call, so queued messages are dropped even if the service call
        // fails.
        transport.mListener = null;
        try {
            mService.unregisterAccManagerListener(transport);
        } catch (RemoteException e) {
            Log.e(TAG, "[unregisterAccManagerListener] RemoteException");
        }
    }

    /**
     * Callback set shared by the transport and the public adapter. It is private, so outside code
     * extends AccManagerListener instead.
     */
    private interface AccManagerListenerInternal {


        void HRCPP_Switch_AudioPath_Reply(int eResult, int eAudioType);

        void HRCPP_Broadcast_AudioPath(int eAudioType);

        void HRCPP_Get_CurrentAccType_Reply(int eResult, CInt2Pracel[] paraAccType);

        void HRCPP_Broadcast_AccState(int eAccState, int eAccType, int eAuthResult);

        public void  updateAvailableAccArray(int[] accTypes);
    }

    /**
     * Adapter with empty bodies: subclasses override only the callbacks they need, and the rest
     * ignore their arguments.
     */
    public static class AccManagerListener implements AccManagerListenerInternal {

        public void HRCPP_Switch_AudioPath_Reply(int eResult, int eAudioType){

        }

        public void HRCPP_Broadcast_AudioPath(int eAudioType){

        }

        public void HRCPP_Get_CurrentAccType_Reply(int eResult, CInt2Pracel[] paraAccType){

        }

        public void HRCPP_Broadcast_AccState(int eAccState, int eAccType, int eAuthResult){

        }

        public void  updateAvailableAccArray(int[] accTypes){

        }
    }

}
