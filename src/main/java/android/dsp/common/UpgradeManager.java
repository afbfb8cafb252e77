/*
 * Gives apps a client for a DSP upgrade service obtained from IDspManager. Request methods forward
 * to IUpgradeManager and return its int, or -1 when the service is missing or the binder call
 * throws. Replies arrive separately through listener callbacks. Each registered
 * UpgradeManagerListener is wrapped in one UpgradeManagerListenerTransport, a Binder stub that
 * receives calls on binder threads, packs each into a Bundle inside a Message, and posts it to a
 * Handler on the registering thread's looper, where _handleMessage unpacks it for the listener. A
 * listener-to-transport map, locked on itself, lets unregistration hand the service the same
 * binder it was given.
 */
package android.dsp.common;

import android.dsp.IDspManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

public class UpgradeManager {
    /**
     * Equals the -1 returned by each request method below on failure; those methods use the
     * literal rather than this name.
     */
    public static final int BINDER_SERVICE_ERROR = -1;
    public static final String TAG = "UpgradeManager";
    public final boolean DEBUG = false;
    /**
     * Keyed by the app's listener; the value is the Binder object handed to the service, so
     * unregistration must find this same transport again. Each access happens inside a block
     * synchronized on this map.
     */
    private HashMap<UpgradeManagerListenerInternal, UpgradeManagerListenerTransport> mUpgradeManagerListeners = new HashMap();
    /**
     * Stays null if fetching it in the constructor failed. In that case each request returns -1
     * and register and unregister skip the service call.
     */
    private IUpgradeManager mService;

    /**
     * Adapter with empty bodies, so an app overrides only the replies it cares about; every
     * callback runs on the looper chosen at registration.
     */
    public static class UpgradeManagerListener implements UpgradeManagerListenerInternal {
        public void HRCPP_CT_EnterNBUpgradeModelReply(int result, int opcode, int data) {
        }

        public void HRCPP_CT_Broadcast_NBEnteredBOOTModel(int modelType) {
        }

        public void HRCPP_CT_Set_FileMode_Reply(int result) {
        }

        public void HRCPP_CT_Write_UpgradeHead_Reply(int result, int fileId) {
        }

        public void HRCPP_CT_Write_File_Reply(int result, int fileId) {
        }

        public void HRCPP_CT_Query_WriteStatus_Reply(int result, int fileId) {
        }

        public void HRCPP_CT_Read_FileHead_Reply(int result, int fileId, int fileLen) {
        }

        public void HRCPP_Read_File_Reply(int result, int fileId, byte[] data) {
        }

        public void HRCPP_CT_Query_DSP_Vocoder_Type_Reply(int result) {
        }
    }

    /**
     * Callback set that UpgradeManagerListener implements and the transport holds; because it is
     * private, apps can only register UpgradeManagerListener instances.
     */
    private interface UpgradeManagerListenerInternal {
        void HRCPP_CT_Broadcast_NBEnteredBOOTModel(int modelType);

        void HRCPP_CT_EnterNBUpgradeModelReply(int result, int opcode, int data);

        void HRCPP_CT_Query_DSP_Vocoder_Type_Reply(int result);

        void HRCPP_CT_Query_WriteStatus_Reply(int result, int fileId);

        void HRCPP_CT_Read_FileHead_Reply(int result, int fileId, int fileLen);

        void HRCPP_CT_Set_FileMode_Reply(int result);

        void HRCPP_CT_Write_File_Reply(int result, int index);

        void HRCPP_CT_Write_UpgradeHead_Reply(int result, int fileId);

        void HRCPP_Read_File_Reply(int result, int index, byte[] fileData);
    }

    /**
     * Binder stub the service calls into. It owns the Handler that moves each callback from the
     * binder thread to the listener's looper.
     */
    class UpgradeManagerListenerTransport extends IUpgradeManagerListener.Stub {
        /**
         * Message what codes, each being the matching binder transaction code plus 100; for
         * example, Write_File_Reply is transaction 5 and what 105. Only the vocoder reply uses its
         * constant; the other posting methods and _handleMessage use literals, so a changed value
         * must be edited in both places.
         */
        private static final int TYPE_HRCPP_CT_Broadcast_NBEnteredBOOTModel = 102;
        private static final int TYPE_HRCPP_CT_EnterNBUpgradeModelReply = 101;
        private static final int TYPE_HRCPP_CT_Query_DSP_Vocoder_Type_Reply = 109;
        private static final int TYPE_HRCPP_CT_Query_WriteStatus_Reply = 106;
        private static final int TYPE_HRCPP_CT_Read_FileHead_Reply = 107;
        private static final int TYPE_HRCPP_CT_Set_FileMode_Reply = 103;
        private static final int TYPE_HRCPP_CT_Write_File_Reply = 105;
        private static final int TYPE_HRCPP_CT_Write_UpgradeHead_Reply = 104;
        private static final int TYPE_HRCPP_Read_File_Reply = 108;
        /**
         * Cleared on unregistration.
         */
        private UpgradeManagerListenerInternal mListener = null;
        /**
         * Final and built in the constructor, so a transport's looper is fixed when it is first
         * created.
         */
        private final Handler mListenerHandler;

        private void _handleMessage(Message msg) {
            // Reading the field once into a local means a concurrent unregister that nulls
            // mListener cannot cause a null call halfway through. A message that has already
            // passed this check is still delivered.
            UpgradeManagerListenerInternal listener = this.mListener;
            if (listener != null) {
                // Every posting method below stores a Bundle in obj, so the cast holds for codes
                // 101 to 109. The keys read here must match the keys put there.
                Bundle bundle = (Bundle) msg.obj;
                int what = msg.what;
                int result;
                int operation;
                int data;
                int fileLen;
                int index;
                // 101 and 108 are handled outside the switch; the others go through it, with 109
                // in the nested switch. Any other code is dropped without calling the listener.
                if (what == 101) {
                    result = bundle.getInt("Result");
                    operation = bundle.getInt("Operation");
                    data = bundle.getInt("Data");
                    listener.HRCPP_CT_EnterNBUpgradeModelReply(result, operation, data);
                } else if (what != 108) {
                    int value;
                    switch (what) {
                        case 102:
                            // 102 is the only reply without a "Result" key; its single value
                            // travels under "ModelType".
                            value = bundle.getInt("ModelType");
                            listener.HRCPP_CT_Broadcast_NBEnteredBOOTModel(value);
                            return;
                        case 103:
                            value = bundle.getInt("Result");
                            listener.HRCPP_CT_Set_FileMode_Reply(value);
                            return;
                        case 104:
                            result = bundle.getInt("Result");
                            // For 104, 106 and 107 the second argument is the "FileID" value, even
                            // though the local is named index.
                            index = bundle.getInt("FileID");
                            listener.HRCPP_CT_Write_UpgradeHead_Reply(result, index);
                            return;
                        case 105:
                            result = bundle.getInt("Result");
                            // 105 reads "Index", so the second argument of the public listener's
                            // Write_File_Reply, named fileId there, carries the index the service
                            // sent.
                            index = bundle.getInt("Index");
                            listener.HRCPP_CT_Write_File_Reply(result, index);
                            return;
                        case 106:
                            result = bundle.getInt("Result");
                            index = bundle.getInt("FileID");
                            listener.HRCPP_CT_Query_WriteStatus_Reply(result, index);
                            return;
                        case 107:
                            result = bundle.getInt("Result");
                            index = bundle.getInt("FileID");
                            fileLen = bundle.getInt("FileLen");
                            listener.HRCPP_CT_Read_FileHead_Reply(result, index, fileLen);
                            return;
                        default:
                            switch (what) {
                                case TYPE_HRCPP_CT_Query_DSP_Vocoder_Type_Reply /*109*/:
                                    value = bundle.getInt("Result");
                                    listener.HRCPP_CT_Query_DSP_Vocoder_Type_Reply(value);
                                    return;
                                default:
                                    return;
                            }
                    }
                } else {
                    result = bundle.getInt("Result");
                    index = bundle.getInt("Index");
                    // "FileData" is the only non-int entry among the replies, and it is passed to
                    // the listener as read from the Bundle.
                    byte[] fileData = bundle.getByteArray("FileData");
                    listener.HRCPP_Read_File_Reply(result, index, fileData);
                }
            }
        }

        /**
         * A null looper means the registering thread has none, so the main looper is used.
         */
        UpgradeManagerListenerTransport(UpgradeManagerListenerInternal l, Looper looper) {
            // The listener is stored before the handler is built. No callback can arrive yet,
            // because the transport reaches the service only after wrapCommonListener returns it.
            this.mListener = l;
            if (looper == null) {
                this.mListenerHandler = new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message msg) {
                        UpgradeManagerListenerTransport.this._handleMessage(msg);
                    }
                };
            } else {
                this.mListenerHandler = new Handler(looper) {
                    public void handleMessage(Message msg) {
                        UpgradeManagerListenerTransport.this._handleMessage(msg);
                    }
                };
            }
        }

        /**
         * Runs on a binder thread and only packs and posts, so app code never runs on the binder
         * thread. Each posting method below follows this shape with its own what code and keys.
         */
        public void HRCPP_CT_EnterNBUpgradeModelReply(int result, int opcode, int data) {
            Message msg = Message.obtain();
            msg.what = 101;
            Bundle bundle = new Bundle();
            bundle.putInt("Result", result);
            bundle.putInt("Operation", opcode);
            bundle.putInt("Data", data);
            msg.obj = bundle;
            // Messages are queued at the end of the looper's queue, so the listener sees replies
            // in the order these posting methods enqueued them.
            this.mListenerHandler.sendMessage(msg);
        }

        public void HRCPP_CT_Broadcast_NBEnteredBOOTModel(int modelType) {
            Message msg = Message.obtain();
            msg.what = 102;
            Bundle bundle = new Bundle();
            bundle.putInt("ModelType", modelType);
            msg.obj = bundle;
            this.mListenerHandler.sendMessage(msg);
        }

        public void HRCPP_CT_Set_FileMode_Reply(int result) {
            Message msg = Message.obtain();
            msg.what = 103;
            Bundle bundle = new Bundle();
            bundle.putInt("Result", result);
            msg.obj = bundle;
            this.mListenerHandler.sendMessage(msg);
        }

        public void HRCPP_CT_Write_UpgradeHead_Reply(int result, int fileId) {
            Message msg = Message.obtain();
            msg.what = 104;
            Bundle bundle = new Bundle();
            bundle.putInt("Result", result);
            bundle.putInt("FileID", fileId);
            msg.obj = bundle;
            this.mListenerHandler.sendMessage(msg);
        }

        public void HRCPP_CT_Write_File_Reply(int result, int Index) {
            Message msg = Message.obtain();
            msg.what = 105;
            Bundle bundle = new Bundle();
            bundle.putInt("Result", result);
            bundle.putInt("Index", Index);
            msg.obj = bundle;
            this.mListenerHandler.sendMessage(msg);
        }

        public void HRCPP_CT_Query_WriteStatus_Reply(int result, int fileId) {
            Message msg = Message.obtain();
            msg.what = 106;
            Bundle bundle = new Bundle();
            bundle.putInt("Result", result);
            bundle.putInt("FileID", fileId);
            msg.obj = bundle;
            this.mListenerHandler.sendMessage(msg);
        }

        public void HRCPP_CT_Read_FileHead_Reply(int result, int fileId, int fileLen) {
            Message msg = Message.obtain();
            msg.what = 107;
            Bundle bundle = new Bundle();
            bundle.putInt("Result", result);
            bundle.putInt("FileID", fileId);
            bundle.putInt("FileLen", fileLen);
            msg.obj = bundle;
            this.mListenerHandler.sendMessage(msg);
        }

        public void HRCPP_Read_File_Reply(int result, int index, byte[] filedata) {
            Message msg = Message.obtain();
            msg.what = 108;
            Bundle bundle = new Bundle();
            bundle.putInt("Result", result);
            bundle.putInt("Index", index);
            bundle.putByteArray("FileData", filedata);
            msg.obj = bundle;
            this.mListenerHandler.sendMessage(msg);
        }

        public void HRCPP_CT_Query_DSP_Vocoder_Type_Reply(int result) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_Query_DSP_Vocoder_Type_Reply;
            Bundle bundle = new Bundle();
            bundle.putInt("Result", result);
            msg.obj = bundle;
            this.mListenerHandler.sendMessage(msg);
        }
    }

    /**
     * Fetches the upgrade service once. A RemoteException is printed and leaves mService null for
     * the lifetime of this object; there is no retry.
     */
    public UpgradeManager(IDspManager service) {
        try {
            this.mService = service.getUpgradeManager();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every request method follows this pattern: the service's int is returned unchanged, and -1
     * covers both a missing service and a failed binder call. A caller therefore cannot tell
     * either case apart from a service that itself returns -1.
     */
    public int HRCPP_CT_EnterNBUpgradeModel(int opcode, byte[] filedata) {
        if (this.mService != null) {
            try {
                return this.mService.HRCPP_CT_EnterNBUpgradeModel(opcode, filedata);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int HRCPP_CT_Set_FileMode(int filemode, byte[] filemodemask) {
        if (this.mService != null) {
            try {
                return this.mService.HRCPP_CT_Set_FileMode(filemode, filemodemask);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int HRCPP_CT_Write_UpgradeHead(int filesize, int blocksize, byte[] uniqueid, int blockcnt, int ack, int result, int version, byte[] reserved1, int mcc) {
        if (this.mService != null) {
            try {
                return this.mService.HRCPP_CT_Write_UpgradeHead(filesize, blocksize, uniqueid, blockcnt, ack, result, version, reserved1, mcc);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int HRCPP_CT_Write_File(int index, byte[] filedata) {
        if (this.mService != null) {
            try {
                return this.mService.HRCPP_CT_Write_File(index, filedata);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int HRCPP_CT_Query_WriteStatus(int fileId) {
        if (this.mService != null) {
            try {
                return this.mService.HRCPP_CT_Query_WriteStatus(fileId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int HRCPP_CT_Read_FileHead(int fileId, byte[] filedata) {
        if (this.mService != null) {
            try {
                return this.mService.HRCPP_CT_Read_FileHead(fileId, filedata);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int HRCPP_Read_File(int fileId) {
        if (this.mService != null) {
            try {
                return this.mService.HRCPP_Read_File(fileId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int HRCPP_CT_Query_DSP_Vocoder_Type() {
        if (this.mService != null) {
            try {
                return this.mService.HRCPP_CT_Query_DSP_Vocoder_Type();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * A listener already in the map gets its existing transport back, keeping the looper from its
     * first registration and ignoring the looper argument. Only a new listener gets a transport on
     * the given looper. When the entry was found, the put leaves the map unchanged.
     */
    private UpgradeManagerListenerTransport wrapCommonListener(UpgradeManagerListenerInternal l, Looper looper) {
        if (l == null) {
            Log.e("UpgradeManager", "wrapCommonListener listener == null");
            return null;
        }
        UpgradeManagerListenerTransport wrapper;
        synchronized (this.mUpgradeManagerListeners) {
            // The lookup and insert share one lock, so two threads registering the same listener
            // end up with a single transport.
            wrapper = this.mUpgradeManagerListeners.get(l);
            if (wrapper == null) {
                wrapper = new UpgradeManagerListenerTransport(l, looper);
            }
            this.mUpgradeManagerListeners.put(l, wrapper);
        }
        return wrapper;
    }

    /**
     * Callbacks run on the calling thread's looper, or on the main looper when the caller has none.
     */
    public void registerUpgradeManagerListener(UpgradeManagerListener listener) {
        // Looper.myLooper() returns null on a thread without a looper, and the transport
        // constructor turns that null into the main looper.
        registerCommonListener(listener, Looper.myLooper());
    }

    /**
     * Wrapping happens only when the service exists, so nothing is added to the map otherwise.
     * Because the entry is added before the binder call, it remains in the map even if that call
     * throws.
     */
    private void registerCommonListener(UpgradeManagerListener listener, Looper looper) {
        try {
            if (this.mService != null) {
                this.mService.registerUpgradeManagerListener(wrapCommonListener(listener, looper));
            }
        } catch (RemoteException e) {
            Log.e("UpgradeManager", "[registerUpgradeManagerListener] RemoteException");
        }
    }

    public void unregisterCommonListener(UpgradeManagerListener listener) {
        // Null listeners and listeners that were never registered are ignored, apart from a log
        // line for the latter.
        if (listener != null) {
            UpgradeManagerListenerTransport transport = null;
            synchronized (this.mUpgradeManagerListeners) {
                // Removing under the lock before talking to the service means a registration
                // racing with this call builds a fresh transport instead of reusing the one being
                // torn down.
                transport = this.mUpgradeManagerListeners.remove(listener);
            }
            if (transport == null) {
                Log.e("UpgradeManager", "unregisterCommonListener transport == null return");
                return;
            }
            // From here on, messages already posted to the handler are dropped in _handleMessage.
            transport.mListener = null;
            try {
                if (this.mService != null) {
                    // The service receives the same transport object that registration passed it,
                    // found through the map entry just removed.
                    this.mService.unregisterUpgradeManagerListener(transport);
                }
            } catch (RemoteException e) {
                Log.e("UpgradeManager", "[unregisterUpgradeManagerListener] RemoteException");
            }
        }
    }
}
