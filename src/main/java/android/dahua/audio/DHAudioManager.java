/*
 * Wraps a remote audio service reached over Binder, giving callers recording control, source
 * selection, engine start and stop, echo cancellation, status queries and callbacks that deliver
 * encoded audio bytes or 16-bit PCM samples. Each public service call first runs checkPrepare(),
 * which looks the service up again when the cached proxy is missing or its binder is dead, links a
 * death notification and notifies the prepared listener. When that lookup fails, or the remote
 * call throws, the method returns a fallback value (false, -1, 0 or null). The engine flag and the
 * two data listeners together decide, in setupDvrChannelReader(), whether each of two DVR channel
 * readers is open. release() stops the engine, closes both readers and drops the service, tokens
 * and prepared listener.
 */
package android.dahua.audio;

import android.content.Context;
import android.lamy.dvrchannel.DvrChannelFrame;
import android.lamy.dvrchannel.DvrChannelReader;
import android.lamy.os.LamyServiceManager;
import android.lamy.utils.LamyLog;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public class DHAudioManager {
    private static final String TAG = "DHAudioManager";
    private final boolean DEBUG = true;
    /**
     * Both readers use channel 2 and differ only by stream id: stream 1 carries encoded audio and
     * stream 2 carries raw PCM.
     */
    private final int AUDIO_ENCODE_CHANNEL_ID = 2;
    private final int AUDIO_ENCODE_STREAM_ID = 1;
    private final int AUDIO_PCM_CHANNEL_ID = 2;
    private final int AUDIO_PCM_STREAM_ID = 2;

    public static final int AUDIO_ENC_SOURCE_MAIN_MIC = 0;
    public static final int AUDIO_ENC_SOURCE_EXTCAM_MIC = 1;
    public static final int AUDIO_ENC_SOURCE_HDMI = 2;
    public static final int AUDIO_ENC_SOURCE_HEADSET_MIC = 3;
    public static final int AUDIO_ENC_SOURCE_BT = 4;

    /**
     * mToken is passed to both startEngine and stopEngine, and mAECToken to both enableAEC and
     * disableAEC, so each start/stop pair sends the same object to the service.
     */
    private Binder mToken = new Binder();
    private Binder mAECToken = new Binder();
    private OnPreparedListener mPreparedListener = null;
    /**
     * Cached proxy, refreshed by checkPrepare() whenever it is null or its binder is no longer
     * alive.
     */
    private IAudioService mAudioService = null;
    /**
     * Callback interface for prepared
     */
    public interface OnPreparedListener {
        /**
         * Called when the audio service has been obtained.
         */
        void onPrepared();
    }

    /**
     * checkPrepare() runs right away, so onPrepared() can fire before this constructor returns. If
     * the service is not registered yet, the listener is not called until a later method succeeds
     * in obtaining it.
     */
    public DHAudioManager(OnPreparedListener onPreparedListener) {
        mPreparedListener = onPreparedListener;
        checkPrepare();
    }

    public DHAudioManager(Context context, OnPreparedListener onPreparedListener) {
        this(onPreparedListener);
    }

    /**
     * Returns true at once when a live proxy is cached. Otherwise it fetches a new one, and
     * onPrepared() fires again every time a fresh proxy is obtained, for example after the service
     * process restarts.
     */
    public boolean checkPrepare() {
        if (mAudioService == null || !mAudioService.asBinder().isBinderAlive()) {
            IBinder binder = LamyServiceManager.getInstance().getService("ILamyAudio");
            IAudioService service = null;
            if (binder != null) {
                service = IAudioService.Stub.asInterface(binder);
            } else {
                LamyLog.e(TAG, "Can't get rpcserver");
            }
            if (service == null) {
                LamyLog.e(TAG, "mAudioService init failed, NOT get mAudioService");
                return false;
            } else {
                mAudioService = service;
                try {
                    // A failed link is only printed: the new proxy is still kept and true is
                    // returned, and a dead binder will then be caught by the isBinderAlive() check
                    // on the next call.
                    binder.linkToDeath(mDeathNotify, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
                return true;
            }
        } else {
            return mAudioService != null;
        }
    }

    private IBinder.DeathRecipient mDeathNotify = new IBinder.DeathRecipient() {
        // The dead reference is kept, so calls in flight fail with a RemoteException, and the
        // next checkPrepare() sees the binder is not alive and fetches the service again.
        public void binderDied() {
            if (DEBUG) LamyLog.d(TAG, "mAudioService Service Died");
            IAudioService service = mAudioService;
            if (service != null) {
                service.asBinder().unlinkToDeath(mDeathNotify, 0);
            }
        }
    };

    /**
     * stopEngine() runs first while mAudioService and mToken are still set, since it needs both.
     * When the stop fails, the engine flag stays true and setupDvrChannelReader() leaves the
     * readers open, so the blocks below close them anyway.
     */
    public void release() {
        if (mIsAudioEngineRunning) {
            stopEngine();
        }
        if (mDvrChannelAudioEncoderReader != null) {
            mDvrChannelAudioEncoderReader.setOnFrameCbListener(null);
            mDvrChannelAudioEncoderReader.disConnect();
            mDvrChannelAudioEncoderReader.release();
            mDvrChannelAudioEncoderReader = null;
        }
        if (mDvrChannelAudioPCMReader != null) {
            mDvrChannelAudioPCMReader.setOnFrameCbListener(null);
            mDvrChannelAudioPCMReader.disConnect();
            mDvrChannelAudioPCMReader.release();
            mDvrChannelAudioPCMReader = null;
        }
        // Unlinking here keeps the death recipient from firing for a manager that has already been
        // released.
        if (mAudioService != null) {
            mAudioService.asBinder().unlinkToDeath(mDeathNotify, 0);
            mAudioService = null;
        }

        mAudioService = null;
        mToken = null;
        mAECToken = null;
        mPreparedListener = null;
    }

    public boolean startRecord() {
        if (checkPrepare()) {
            try {
                return mAudioService.startRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean stopRecord() {
        if (checkPrepare()) {
            try {
                return mAudioService.stopRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int getCurAudioSource() {
        if (checkPrepare()) {
            try {
                return mAudioService.getCurAudioSource();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns false without any remote call when the service cannot be obtained or recordType is
     * neither 1 nor 5.
     */
    public boolean setAudioSource(int recordType) {
        if (checkPrepare()) {
            // only these two source types are accepted by the service
            if ((1 == recordType) || 5 == recordType) {
                try {
                    return mAudioService.setAudioSource(recordType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Null means the service could not be reached or the remote call threw.
     */
    public int[] getAudioSourceArray() {
        if (checkPrepare()) {
            try {
                return mAudioService.getAudioSourceArray();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getMaxAmplitude() {
        if (checkPrepare()) {
            try {
                return mAudioService.getMaxAmplitude();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getRecordingTime() {
        if (checkPrepare()) {
            try {
                return mAudioService.getRecordingTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getTalkTime() {
        if (checkPrepare()) {
            try {
                return mAudioService.getTalkTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean isRecording() {
        if (checkPrepare()) {
            try {
                return mAudioService.isRecording();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isTalking() {
        if (checkPrepare()) {
            try {
                return mAudioService.isTalking();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Set only from the service's answers in startEngine() and stopEngine(). It gates whether
     * setupDvrChannelReader() may open readers.
     */
    private boolean mIsAudioEngineRunning = false;

    /**
     * The flag follows the service's result, and the readers are reconciled afterwards, so a data
     * listener registered before the engine started gets its reader opened here. If the remote
     * call throws, neither the flag nor the readers change.
     */
    public boolean startEngine() {
        boolean isSuccess = false;
        if (checkPrepare()) {
            try {
                isSuccess = mAudioService.startEngine(mToken);
                mIsAudioEngineRunning = isSuccess;
                setupDvrChannelReader();
                return isSuccess;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * The flag is cleared only on success, so only then does the following setupDvrChannelReader()
     * close both readers; after a failed stop they stay open.
     */
    public boolean stopEngine() {
        boolean isSuccess = false;
        if (checkPrepare()) {
            try {
                isSuccess = mAudioService.stopEngine(mToken);
                if (isSuccess) {
                    mIsAudioEngineRunning = false;
                }
                setupDvrChannelReader();
                return isSuccess;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public boolean enableAEC() {
        if (checkPrepare()) {
            try {
                return mAudioService.enableAEC(mAECToken);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean disableAEC() {
        if (checkPrepare()) {
            try {
                return mAudioService.disableAEC(mAECToken);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int setFileFormat(String fileFormat) {
        if (checkPrepare()) {
            try {
                return mAudioService.setFileFormat(fileFormat);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int getAudioSamplingRate() {
        if (checkPrepare()) {
            try {
                return mAudioService.getAudioSamplingRate();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private OnPCMDataCbListener mPCMDataListener = null;
    private OnEncodedDataCbListener mEncodedDataListener = null;

    /**
     * set PCM Data Call Back
     *
     * @param listener PCM Data Call Back
     */
    public void setOnPCMDataCbListener(OnPCMDataCbListener listener) {
        // With the engine stopped, this only stores the listener and the reader opens at the next
        // successful startEngine(). Passing null closes the PCM reader.
        mPCMDataListener = listener;
        setupDvrChannelReader();
    }

    /**
     * set Encoded Data Call Back
     *
     * @param listener Encoded Data Call Back
     */
    public void setOnEncodedDataCbListener(OnEncodedDataCbListener listener) {
        // Same rules as the PCM setter: null closes the encoded reader, and a listener set before
        // the engine runs waits for startEngine().
        mEncodedDataListener = listener;
        setupDvrChannelReader();
    }

    public interface OnPCMDataCbListener {

        public void onData(short[] frame);
    }

    public interface OnEncodedDataCbListener {

        public void onData(byte[] data);
    }

    private DvrChannelReader mDvrChannelAudioEncoderReader = null;
    private DvrChannelReader mDvrChannelAudioPCMReader = null;
    /**
     * Drops null frames and null or empty payloads. Otherwise it hands the frame's own byte array
     * to the encoded-data listener.
     */
    private DvrChannelReader.OnFrameCbListener mEncChannelDataListener = new DvrChannelReader.OnFrameCbListener() {
        @Override
        public void onFrame(DvrChannelFrame dvrFrame) {
            if (dvrFrame == null) {
                return;
            } else {
                byte[] data = dvrFrame.mData;
                if (mEncodedDataListener != null && data != null && data.length > 0) {
                    mEncodedDataListener.onData(data);
                }
            }
        }
    };

    /**
     * Converts each non-empty payload into a new short array of little-endian 16-bit samples
     * before calling the PCM listener.
     */
    private DvrChannelReader.OnFrameCbListener mPCMChannelDataListener = new DvrChannelReader.OnFrameCbListener() {
        @Override
        public void onFrame(DvrChannelFrame dvrFrame) {
            if (dvrFrame == null) {
                return;
            } else {
                byte[] data = dvrFrame.mData;
                if (mPCMDataListener != null && data != null && data.length > 0) {

                    // An odd byte count loses its last byte: 5 bytes give 2 samples, and byte
                    // index 4 is ignored.
                    short[] pcmFrame = new short[data.length / 2];
                    byte2short(data, pcmFrame, data.length / 2);
                    mPCMDataListener.onData(pcmFrame);
                }
            }
        }
    };

    /**
     * Reconciles each reader with the current state. A reader is created, connected and given its
     * frame callback only when the engine is running and its listener is non-null; otherwise it is
     * unhooked, disconnected, released and nulled. Repeated calls open nothing new, because an
     * existing reader is left alone.
     */
    private void setupDvrChannelReader() {
        if (mIsAudioEngineRunning && mEncodedDataListener != null) {
            if (mDvrChannelAudioEncoderReader == null) {
                mDvrChannelAudioEncoderReader = new DvrChannelReader(AUDIO_ENCODE_CHANNEL_ID, AUDIO_ENCODE_STREAM_ID);
                mDvrChannelAudioEncoderReader.connect();
                mDvrChannelAudioEncoderReader.setOnFrameCbListener(mEncChannelDataListener);
            }
        } else {
            if (mDvrChannelAudioEncoderReader != null) {
                mDvrChannelAudioEncoderReader.setOnFrameCbListener(null);
                mDvrChannelAudioEncoderReader.disConnect();
                mDvrChannelAudioEncoderReader.release();
                mDvrChannelAudioEncoderReader = null;
            }
        }
        if (mIsAudioEngineRunning && mPCMDataListener != null) {
            if (mDvrChannelAudioPCMReader == null) {
                mDvrChannelAudioPCMReader = new DvrChannelReader(AUDIO_PCM_CHANNEL_ID, AUDIO_PCM_STREAM_ID);
                mDvrChannelAudioPCMReader.connect();
                mDvrChannelAudioPCMReader.setOnFrameCbListener(mPCMChannelDataListener);
            }
        } else {
            if (mDvrChannelAudioPCMReader != null) {
                mDvrChannelAudioPCMReader.setOnFrameCbListener(null);
                mDvrChannelAudioPCMReader.disConnect();
                mDvrChannelAudioPCMReader.release();
                mDvrChannelAudioPCMReader = null;
            }
        }
    }

    /**
     * Reads size little-endian 16-bit values, low byte first. For example, bytes 0x34, 0x12 give
     * 0x1234 = 4660, and bytes 0x00, 0xFF give 0xFF00, which becomes -256 as a short. bData needs
     * at least 2 * size bytes and sData at least size slots, or an ArrayIndexOutOfBoundsException
     * is thrown.
     */
    private static void byte2short(byte[] bData, short[] sData, int size) {
        for (int i = 0; i < size; i++) {
            short sh1 = (short) ((bData[2 * i + 1] & 0x000000FF) << 8);
            // Masking the low byte with 0xFF stops sign extension. Without it, a low byte of 0xFF
            // would add -1 instead of 255.
            short sh2 = (short) (bData[2 * i] & 0x000000FF);
            sData[i] = (short) (sh1 + sh2);
        }
    }
}
