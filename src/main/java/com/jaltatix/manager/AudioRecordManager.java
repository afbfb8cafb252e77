/*
 * Captures microphone audio for the service while at least one caller flag is held, and hands each
 * fixed-size PCM frame to video handling and an AAC encoder. StartRecord and StopRecord keep a
 * list of flags, so recording starts on the first flag and stops only when the last one is
 * removed. realStartRecord releases any earlier AudioRecord, sets the audio mode and Bluetooth
 * SCO, and starts a RecordThread. That thread reads into the shared RecordRawBuf and cuts the data
 * into frames. Each frame may be denoised, resampled and silenced by VAD before it goes to
 * service.handlePCMData, sendPCM and the encoder. The static IsRecording flag is the loop
 * condition that every start, stop and restart path sets or clears, and lockObject keeps
 * StopRecord's teardown from running in the middle of a frame.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioSource;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.Freeme3288T;
import com.jaltatix.entity.WebRtcProcessResult;
import com.jaltatix.sdk.PocApi;
import com.jaltatix.util.AACEncoder;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.vad.VadManager;
import com.briralor.BriraLorManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Singleton with a private constructor; getInstance is the only way to get it, and the instance
 * holds all recording state.
 */
public class AudioRecordManager
{
    private static final String TAG = AudioRecordManager.class.getSimpleName();
    /**
     * Set by the first getInstance call; later calls return it and ignore their service argument.
     */
    public static AudioRecordManager instance;
    private AudioRecord audioRecord;
    /**
     * Set by StartRecord and realStartRecord, cleared by StopRecord and reStartRecordThread;
     * RecordThread loops while it is true, and checkAudioSource and bufferFarend do nothing while
     * it is false.
     */
    public static boolean IsRecording;
    /**
     * Created lazily inside the record loop, and only while the flags are not just "PTT"; closed
     * and nulled by closeAACEncoder when recording stops.
     */
    private AACEncoder aacEncoder;
    private PocService service;
    /**
     * One entry per distinct caller flag. Example: after StartRecord("PTT") and
     * StartRecord("iptt_audio"), StopRecord("PTT") leaves one flag, so recording goes on and only
     * the audio source is rechecked.
     */
    private ArrayList<String> flagArrayList = new ArrayList<>();
    private RecordThread recordThread;
    /**
     * Bytes passed through sendAACData since the last StartRecord call reset it.
     */
    private int AACDataCount = 0;
    /**
     * Silent playback track, created by StartRecord when the config asks for it. The loop writes
     * zeros to it while the source is VOICE_COMMUNICATION, and StopRecord closes it.
     */
    private AudioTrack playZeroDataAudioTrack;
    /**
     * Held by RecordThread for each read-and-frame pass and by StopRecord's teardown, so the
     * encoder and zero track are not closed while a frame is using them.
     */
    private Object lockObject = new Object();
    /**
     * Consecutive non-blocking reads that returned 0 bytes. It is not reset when a restart is
     * posted, so the next RecordThread still sees a value of 80 or more and can switch from MIC to
     * VOICE_COMMUNICATION.
     */
    private int noReadCount;
    /**
     * Set after a delay by setHandleYaesuHeadset and cleared by getTargetAudioSource when no wired
     * headset is on; while true on the Yaesu version type, each read is passed to
     * YaesuHeadsetManager.
     */
    private boolean needHandleYaesuData = false;
    private AudioTrack testAudioTrack;
    /**
     * Non-null only when the "TestAecm" preference was true at construction; the record loop
     * checks it for null to decide whether to queue frames for test playback.
     */
    private BlockingQueue<PlayData> testPlayDataQueue;
    private boolean isTestPlaying;
    /**
     * Milliseconds each recorded frame waits before it is queued for test playback.
     */
    private int testDelay = 5 * 1000;
    /**
     * Wall-clock time at which bufferFarend last drained a 160-sample far-end frame.
     */
    private long lastBufferFarendTime = 0;

    /**
     * Reads the test preference once. TestPlayThread can start before createTestAudioTrack
     * finishes, and playData skips writing while testAudioTrack is null.
     */
    private AudioRecordManager(PocService service)
    {
        this.service = service;
        if (AndroidUtil.loadSharedPreferences(service, "TestAecm", false))
        {
            testPlayDataQueue = new LinkedBlockingQueue<>();
            testPlayThread = new TestPlayThread();
            testPlayThread.setPriority(Thread.MAX_PRIORITY);
            isTestPlaying = true;
            testPlayThread.start();
            createTestAudioTrack();
        }
    }

    /**
     * AGC target level picked by device: 2 for the first matched models, 1 for the next model
     * string, and 20 for all others.
     */
    private int getAGCSetTargetLevelDbfs()
    {
        if (Build.MODEL.equals("T2S") || Config.isPocD22eDevice()) {
            return 2;
        }
        else if (Build.MODEL.equals("B8900")) {
            return 1;
        } else {
            return 20;
        }
    }

    /**
     * Fixed AGC compression gain of 30 dB for every device.
     */
    private int getAGCSetcompressionGainDb()
    {
        return 30;
    }

    /**
     * Lazy singleton accessor; the service passed in is used only when the instance is first
     * created.
     */
    public static AudioRecordManager getInstance(PocService service)
    {
        if (instance == null)
        {
            instance = new AudioRecordManager(service);
        }
        return instance;
    }

    public void StartRecord(String flag, int delay)
    {
        Log.i(TAG, "PTT:StartRecord:" + flag + ":" + delay);

        // Duplicates are not added, so a single StopRecord with the same flag releases it no
        // matter how many times it was started.
        if (!flagArrayList.contains(flag))
        {
            flagArrayList.add(flag);
            Log.el("StartAudioRecord", flagArrayList);
        }
        // Reset on every call, even when recording is already running for another flag.
        AACDataCount = 0;

        Log.i(TAG, "PTT:IsRecording:" + IsRecording);
        if (!IsRecording)
        {
            // Set before the possibly delayed start, so a second StartRecord during the delay
            // takes the already-recording branch instead of posting another start.
            IsRecording = true;
            Log.i(TAG, "PTT:StartRecord:createAudioTrack");
            // Created before the record thread so the loop can play silence when it records from
            // VOICE_COMMUNICATION.
            if (Config.needPlayZeroDataWhenUseCommunication())
            {
                createAudioTrack();
            }
            Log.i(TAG, "PTT:StartRecord:postDelayed");
            if (delay == 0)
            {
                realStartRecord();
            }
            else
            {
                // Posts the shared callback instance, so StopRecord can cancel it with
                // removeCallbacks if the last flag is released before the delay ends.
                service.getHandler().postDelayed(startRecordThreadCallBack, delay);
            }
        }
        else if (Config.IsVersionType(Config.VERSION_N60))
        {
            // On this version type the source recheck waits 5000 ms; StopRecord also cancels this
            // callback.
            service.getHandler().postDelayed(checkAudioSourceCallBack, 5 * 1000);
        }
        else
        {
            Log.i(TAG, "PTT:StartRecord:checkAudioSource");
            // The new flag can change the result of getTargetAudioSource, for example through
            // hasPTTFlag, so the running source is compared again.
            checkAudioSource();
        }
    }

    public void StopRecord(String flag)
    {
        // Runs on the service handler, so changes to the flag list and the teardown happen in the
        // same order as other posted work.
        service.getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Removes one occurrence; an unknown flag changes nothing but still leads to
                // teardown or a source check below.
                flagArrayList.remove(flag);
                Log.e(TAG, "StopRecord:flag:" + flag);
                Log.el(TAG + ":StopRecord", flagArrayList);

                if (flagArrayList.size() == 0)
                {
                    Log.e(TAG, "StopRecord:audioRecording:" + IsRecording);
                    // Cleared before taking the lock, so the record loop leaves at its in-lock
                    // check once the current frame ends.
                    IsRecording = false;

                    // The AudioRecord itself is not closed here; the thread's finally block posts
                    // that close once the loop has exited.
                    synchronized (lockObject)
                    {
                        Log.e(TAG, "StopRecord:removeCallbacks");
                        // Cancels pending starts and checks, so a delayed StartRecord cannot bring
                        // recording back after this stop.
                        service.getHandler().removeCallbacks(startRecordThreadCallBack);
                        service.getHandler().removeCallbacks(checkAudioSourceCallBack);
                        Log.e(TAG, "StopRecord:closeAACEncoder");
                        closeAACEncoder();
                        Log.e(TAG, "StopRecord:closeAudioTrack");
                        AndroidUtil.closeAudioTrack(playZeroDataAudioTrack);
                        playZeroDataAudioTrack = null;
                        boolean isBluetoothConnected = BluetoothUtil.isBluetoothConnected(service);
                        Log.e(TAG, "StopRecord:isBluetoothConnected:" + isBluetoothConnected);
                        // Restores the audio mode, and drops SCO unless BluetoothUtil.needKeepSco
                        // says to keep it.
                        if (isBluetoothConnected)
                        {
                            AndroidUtil.updateAudioMode(service);
                            if (!BluetoothUtil.needKeepSco(service))
                            {
                                BluetoothUtil.stopBluetoothSco(service);
                            }
                        }
                        AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                        Log.i(TAG, "StopRecord:audioManager" + audioManager.getMode());
                        // On the two models checked here, if the mode is still
                        // MODE_IN_COMMUNICATION, Freeme3288T.setMic(false) is called and the mode
                        // is updated again.
                        if (Build.MODEL.equals("3288T") || Build.MODEL.equals("IP-3588S"))
                        {
                            if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION)
                            {
                                Freeme3288T.setMic(false);
                                AndroidUtil.updateAudioMode(service);
                            }
                        }
                    }
                }
                else
                {
                    Log.i(TAG, "PTT:StopRecord:checkAudioSource");
                    // Other flags still hold recording open, but the source they need may differ
                    // from the one in use.
                    checkAudioSource();
                }
            }
        });
    }

    /**
     * Idempotent; nulling the field lets a running loop build a new encoder on its next frame if
     * the flags allow it.
     */
    public void closeAACEncoder()
    {
        if (aacEncoder != null)
        {
            aacEncoder.close();
            aacEncoder = null;
        }
    }

    /**
     * Kept as one field instance so StopRecord can remove a pending post of it.
     */
    class CheckAudioSourceCallBack implements Runnable
    {
        @Override
        public void run()
        {
            Log.i(TAG, "PTT:CheckAudioSourceCallBack:checkAudioSource");
            checkAudioSource();
        }
    }

    /**
     * Kept as one field instance so StopRecord can cancel a delayed start.
     */
    class StartRecordThreadCallBack implements Runnable
    {
        @Override
        public void run()
        {
            Log.i(TAG, "PTT:StartRecordThreadCallBack");
            realStartRecord();
        }
    }

    private StartRecordThreadCallBack startRecordThreadCallBack = new StartRecordThreadCallBack();
    private CheckAudioSourceCallBack checkAudioSourceCallBack = new CheckAudioSourceCallBack();

    /**
     * Restarts capture only when recording, a recorder exists, its source differs from
     * getTargetAudioSource, and the config enables the check. getTargetAudioSource can update the
     * Yaesu button and clear needHandleYaesuData as side effects. Exceptions are logged and
     * swallowed.
     */
    public void checkAudioSource()
    {
        Log.e(TAG, "checkAudioSource");
        try
        {
            if (IsRecording)
            {
                Log.e(TAG, "checkAudioSource,UVCCamera:" + service.getUVCCameraManager().isConnected());
                if (audioRecord != null)
                {
                    Log.e(TAG, "checkAudioSource,AudioSource:" + audioRecord.getAudioSource());
                }

                if (audioRecord != null && audioRecord.getAudioSource() != getTargetAudioSource())
                {
                    if (Config.needCheckAudioSourceWhenRecording())
                    {
                        reStartRecordThread();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "checkAudioSource:" + e.getMessage());
        }
    }

    /**
     * True only for the exact list ["PTT"]; the record loop uses it to skip creating the AAC
     * encoder. Example: ["PTT", "iptt_audio"] gives false, so the encoder is created.
     */
    public boolean onlyPTTFlag()
    {
        boolean result = flagArrayList.size() == 1 && flagArrayList.get(0).equals("PTT");
        Log.i(TAG, "onlyPTTFlag:" + result);
        return result;
    }

    /**
     * Checks for the "iptt_audio" flag anywhere in the list.
     */
    public boolean hasiPTTFlag()
    {
        boolean result = flagArrayList.contains("iptt_audio");
        Log.i(TAG, "hasiPTTFlag:" + result);
        return result;
    }

    /**
     * Clearing IsRecording lets the current loop exit and post its own close. 500 ms later
     * realStartRecord closes whatever recorder remains and sets IsRecording again. Nothing happens
     * if recording is not active.
     */
    public void reStartRecordThread()
    {
        if (IsRecording)
        {
            Log.e(TAG, "reStartRecordThread:IsRecording:" + IsRecording);
            IsRecording = false;
            service.getHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    realStartRecord();
                }
            }, 500);
            Log.e(TAG, "reStartRecordThread");
        }
    }

    /**
     * 开始录音
     */
    private void realStartRecord()
    {
        // Releases the earlier recorder before a new one is built, then marks recording as active
        // before any routing changes.
        close();
        Log.e(TAG, "audioRecord:close1");
        IsRecording = true;

        // With Bluetooth connected, the mode is updated and SCO is started so capture can route
        // through the headset; otherwise the mode is updated only when the config asks for it.
        boolean isBluetoothConnected = BluetoothUtil.isBluetoothConnected(service);
        Log.e(TAG, "PTT:realStartRecord:isBluetoothConnected:" + isBluetoothConnected);
        if (isBluetoothConnected)
        {
            Log.e(TAG, "PTT:realStartRecord:updateAudioMode");
            AndroidUtil.updateAudioMode(service);
            Log.e(TAG, "PTT:realStartRecord:startBluetoothSco");
            BluetoothUtil.startBluetoothSco(service, "audio record");
        } else if (Config.updateAudioModeWhenRecording()) {
            AndroidUtil.updateAudioMode(service);
        }
        Log.e(TAG, "PTT:realStartRecord:RecordThread");
        recordThread = new RecordThread();
        recordThread.setPriority(Thread.MAX_PRIORITY);
        // Bit 0 of TestValue decides whether the thread starts. Example: 3 & 1 = 1 starts it; 2 &
        // 1 = 0 returns with IsRecording true and no thread reading.
        int testValue = AndroidUtil.loadSharedPreferences(service, "TestValue", Constant.getDefaultTestValue());
        Log.i(TAG, "TestValue:" + testValue);
        int isTestRecord = testValue & 1;
        Log.i(TAG, "(TestValue&1):" + isTestRecord);
        if (isTestRecord == 0)
        {
            return;
        }
        recordThread.start();
    }

    /**
     * Writes length zero bytes, and only when the zero track exists and is playing; otherwise it
     * does nothing.
     */
    public void playZeroData(int length)
    {
        if (playZeroDataAudioTrack != null && playZeroDataAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
        {
            byte[] data = new byte[length];
            playZeroDataAudioTrack.write(data, 0, data.length);
            Log.i(TAG, "playZeroData");
        }
    }

    /**
     * Builds the silent playback track with a buffer of at least 1600 bytes; a platform minimum of
     * 640 becomes 1600. The session id is passed to openDeviceSpeak, and exceptions are logged,
     * not thrown.
     */
    public void createAudioTrack()
    {
        try
        {
            int realFrequency = Config.Frequency;
            Log.i(TAG, "realFrequency:" + realFrequency);
            int MinBufferSize = AudioTrack.getMinBufferSize(realFrequency, Config.ChannelConfiguration, Config.AudioEncoding);
            if (MinBufferSize < 1600)
            {
                MinBufferSize = 1600;
            }
            Log.e(TAG, "AudioTrack MinBufferSize:" + MinBufferSize);
            playZeroDataAudioTrack = new AudioTrack(Config.getCurrentStreamType(service), realFrequency, Config.ChannelConfiguration, Config.AudioEncoding, MinBufferSize, AudioTrack.MODE_STREAM);
            int audioSessionId = playZeroDataAudioTrack.getAudioSessionId();
            service.openDeviceSpeak("AudioTrack_" + audioSessionId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "createAudioTrack:" + e.getMessage());
        }
    }

    /**
     * Stop and release are in separate try blocks, so a failed stop still reaches release; the
     * field is nulled in every case, and calling it with no recorder is harmless.
     */
    public void close()
    {
        try
        {
            if (audioRecord != null)
            {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                {
                    audioRecord.stop();
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "close:" + e.getMessage());
        }
        try
        {
            if (audioRecord != null)
            {
                audioRecord.release();
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "close:" + e.getMessage());
        }
        Log.e(TAG, "closeing");
        audioRecord = null;
    }

    /**
     * 发送聊天AAC
     */
    public void sendAACData(byte[] data)
    {
        // Forwards an encoded chunk to service.SendVideoData and adds its length to AACDataCount.
        service.SendVideoData(data, data.length);
        AACDataCount += data.length;
    }

    public int getAACDataCount()
    {
        return AACDataCount;
    }

    /**
     * One capture session. It keeps threadRecord so its finally block closes the shared
     * audioRecord only if no newer session has replaced it.
     */
    public class RecordThread extends Thread
    {
        private AudioRecord threadRecord;

        @Override
        public void run()
        {
            try
            {
                // The denoiser is initialised once and reused by later threads.
                boolean enableBriraLor = AndroidUtil.loadSharedPreferences(service, "EnableBriraLor", Constant.getDefaultEnableBriraLor());
                if (enableBriraLor && !BriraLorManager.getInstance().isInited())
                {
                    BriraLorManager.getInstance().init();
                }

                int realFrequency = Config.Frequency;
                int bufferSize;
                // Frame size in bytes: 320 on DMR-capable service, 960 otherwise.
                if (service.GetIsDMRSupport())
                {
                    bufferSize = 320;
                }
                else
                {
                    bufferSize = 960;
                }

                // 降噪时按16k录音
                int recordFrequency = realFrequency;
                // BriraLor works on 16 kHz input, so each frame is twice as many bytes. After
                // processFrame, resample16kTo8k halves it again. Example: 960 bytes becomes 1920
                // bytes recorded, then 960 bytes after resampling. Frames downstream keep the same
                // size either way.
                if (enableBriraLor)
                {
                    bufferSize *= 2;
                    recordFrequency = 16000;
                    // realFrequency becomes the rate of frames after resampling. It drives VAD,
                    // the video resample choice and the encoder, so the later 16 kHz branch never
                    // resamples these frames a second time.
                    realFrequency = 8000;
                }
                Log.i(TAG, "realFrequency:" + realFrequency);

                boolean enableVideoVad = AndroidUtil.loadSharedPreferences(service, "EnableVideoVad", Constant.getDefaultEnableVideoVad());
                Log.i(TAG, "EnableVideoVad:" + enableVideoVad);
                // VAD is initialised on first use and reset on later threads, both at the
                // post-resample rate.
                if (enableVideoVad)
                {
                    if (VadManager.getInstance(service).isInited() == false)
                    {
                        VadManager.getInstance(service).init(realFrequency);
                    }
                    else
                    {
                        VadManager.getInstance(service).reset(realFrequency);
                    }
                }

                // The recorder buffer is at least one frame, even if the platform minimum is
                // smaller.
                int MinBufferSize = AudioRecord.getMinBufferSize(recordFrequency, Config.ChannelConfiguration, Config.AudioEncoding);
                if (MinBufferSize < bufferSize)
                {
                    MinBufferSize = bufferSize;
                }
                Log.e(TAG, "PTT:RecordThread:MinBufferSize:" + MinBufferSize);

                // The source is fixed for this thread's lifetime; a change needs a restart through
                // checkAudioSource.
                int source = getTargetAudioSource();
                Log.e(TAG, "PTT:RecordThread:source:" + source);
                Log.e(TAG, "PTT:RecordThread:noReadCount:" + noReadCount);

                // On these devices Freeme3288T.setMic is set from whether a bidirectional video
                // session is connected.
                if (Build.MODEL.equals("3288T") || Build.MODEL.equals("IP-3588S") || Config.isE8068Device())
                {
                    if (service.getVideoSessionManager().getConnectedBidirectionalVideoSessionCount() > 0)
                    {
                        Freeme3288T.setMic(true);
                    }
                    else
                    {
                        Freeme3288T.setMic(false);
                    }
                }

                // After a stall of 80 or more empty reads with a USB audio device present, MIC is
                // replaced by VOICE_COMMUNICATION.
                if (noReadCount >= 80 && source == MediaRecorder.AudioSource.MIC && service.getUVCCameraManager().hasAudioUsbDevice())
                {
                    source = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                }

                audioRecord = new AudioRecord(source, recordFrequency, Config.ChannelConfiguration, Config.AudioEncoding, MinBufferSize);
                threadRecord = audioRecord;
                int state = audioRecord.getState();
                Log.e(TAG, "PTT:RecordThread:state:" + state);
                // 1 is AudioRecord.STATE_INITIALIZED; any other state skips the loop and goes
                // straight to the finally block.
                if (state == 1)
                {
                    Log.i(TAG, "PTT:RecordThread:startRecording");
                    audioRecord.startRecording();

                    Log.i(TAG, "PTT:RecordThread:new WebRtcAecm");

                    // Resets the stall counter only after a successful start, so the check above
                    // could still see the old count.
                    noReadCount = 0;

                    // 25 * 40 = 1000 shorts, the same size as the field initialiser; bufferFarend
                    // appends into this fresh cache.
                    farEndDataCache = new short[25 * 40];
                    farEndDataLength = 0;

                    // Read once per thread; muting applies to the encoder and sendPCM copies, not
                    // to the copy already given to handlePCMData.
                    boolean isVideoMuted = service.isDeviceVideoMuted() && service.getVideoSessionManager().hasSaveLocalVideoSession();
                    Log.i(TAG, "PTT:RecordThread:begin read:" + service.isDeviceVideoMuted());
                    Log.i(TAG, "PTT:RecordThread:begin read:" + service.getVideoSessionManager().hasSaveLocalVideoSession());

                    // Bytes now held in RecordRawBuf, which is also the offset of the next read.
                    int audioHandler = 0;
				    // Last definite VAD result, reused when isSpeech returns null.
				    boolean isSpeech = false;
					// Sequence number for sendPCM; the short cast wraps it, so 32767 + 1 becomes
					// -32768.
					int seq = 0;

                    while (IsRecording)
                    {
                        synchronized (lockObject)
                        {
                            // Catches a stop that happened while this thread was waiting for the
                            // lock.
                            if (!IsRecording)
                            {
                                break;
                            }
                            Log.i(TAG, "PTT:RecordThread:run");
                            // On VOICE_COMMUNICATION the zero track is started on first use and
                            // fed 160 silent bytes each pass.
                            if (source == AudioSource.VOICE_COMMUNICATION && playZeroDataAudioTrack != null)
                            {
                                int state2 = playZeroDataAudioTrack.getState();
                                Log.e(TAG, "audioTrack state:" + state);
                                if (state2 == AudioTrack.STATE_INITIALIZED && playZeroDataAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
                                {
                                    playZeroDataAudioTrack.play();
                                }
                                playZeroData(160);
                            }

                            Log.i(TAG, "PTT:RecordThread:read");
                            int size;
                            // API 23 and later read up to one frame without blocking, and 0 bytes
                            // counts toward the stall; older APIs do a blocking read of 160 bytes.
                            if (Build.VERSION.SDK_INT >= 23)
                            {
                                Log.i(TAG, "audioRecord:" + audioRecord);
                                size = audioRecord.read(RecordRawBuf, audioHandler, bufferSize, AudioRecord.READ_NON_BLOCKING);
                                if (size == 0)
                                {
                                    noReadCount++;
                                    // Uses ==, so the restart is posted once per stall, when the
                                    // count reaches exactly 80.
                                    if (noReadCount == 80 && service.getUVCCameraManager().hasAudioUsbDevice())
                                    {
                                        service.getHandler().post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                Log.i(TAG, "PTT:RecordThread:noReadCount:checkAudioSource");
                                                reStartRecordThread();
                                            }
                                        });
                                    }
                                }
                                else
                                {
                                    noReadCount = 0;
                                }
                            }
                            else
                            {
                                size = audioRecord.read(RecordRawBuf, audioHandler, 160);
                            }

                            // On the Yaesu version type, RecordRawBuf is converted to shorts and
                            // checked for headset key data.
                            if (Config.IsVersionType(Config.VERSION_YAESU) && needHandleYaesuData)
                            {
                                short[] pcmShort = ByteUtil.toShortArray(RecordRawBuf);
                                YaesuHeadsetManager.getInstance(service).handleHeadSetKeyData(pcmShort);
                            }

                            Log.i(TAG, "PTT:RecordThread:length:" + size);

                            // 广播模式下正在播放广播时不处理录音数据
                            Integer voicePlayLevel = AndroidUtil.loadSharedPreferences(service, Constant.VoicePlayLevel, Integer.valueOf(Constant.getDefaultVoicePlayLevel()));
                            // While a broadcast plays in broadcast mode, the read bytes are not
                            // added to audioHandler, so the next read overwrites them.
                            if (voicePlayLevel == Constant.VoicePlayLevel_BroadCast)
                            {
                                if (AudioPlayManager.getInstance(service).isPlayBroadcast())
                                {
                                    continue;
                                }
                            }

                            if (size > 0)
                            {
                                audioHandler += size;
                                // Example: bufferSize 960, 400 bytes held plus 700 read gives
                                // 1100, which makes one frame; 140 bytes move to the front and 140
                                // remain.
                                while (audioHandler >= bufferSize)
                                {
                                    // A fresh array per frame, so later stages can keep it while
                                    // RecordRawBuf is reused.
                                    byte[] pcmData = new byte[bufferSize];
                                    System.arraycopy(RecordRawBuf, 0, pcmData, 0, pcmData.length);

                                    if (enableBriraLor)
                                    {
                                        // processFrame on the 16 kHz frame, then decimation, gives
                                        // bufferSize / 2 bytes at 8 kHz.
                                        pcmData = BriraLorManager.getInstance().processFrame(pcmData);
                                        pcmData = resample16kTo8k(pcmData);
                                    }

                                    // 非语音帧置零
                                    if (enableVideoVad)
                                    {
                                        // A null result keeps the previous decision; a non-speech
                                        // frame is replaced by zeros of the same length.
                                        Boolean isSpeechResult = VadManager.getInstance(service).isSpeech(pcmData);
                                        Log.i(TAG, "isSpeech:" + isSpeechResult);
                                        if (isSpeechResult == null)
                                        {
                                            isSpeechResult = isSpeech;
                                        }
                                        else
                                        {
                                            isSpeech = isSpeechResult;
                                        }

                                        if (!isSpeechResult)
                                        {
                                            pcmData = new byte[pcmData.length];
                                        }

                                    }

                                    // Test mode turns the frame into little-endian shorts and
                                    // queues them after testDelay, and TestPlayThread plays them
                                    // back.
                                    if (testPlayDataQueue != null)
                                    {
                                        final short[] outShorts = new short[pcmData.length / 2];
                                        ByteBuffer amrByteBuffer = ByteBuffer.wrap(pcmData);
                                        final ShortBuffer shortBuffer = amrByteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                                        shortBuffer.get(outShorts);
                                        service.getHandler().postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                PlayData playData = new PlayData();
                                                playData.data = outShorts;
                                                testPlayDataQueue.offer(playData);
                                            }
                                        }, testDelay);
                                    }

                                    // The video copy is brought to 8 kHz: 48 kHz divides the
                                    // length by 6 (960 bytes become 160), 16 kHz divides it by 2,
                                    // and other rates pass through unchanged.
                                    byte[] videoPcmData = CommonUtil.arrayCopy(pcmData);
                                    if (realFrequency == 48000)
                                    {
                                        videoPcmData = resample48kTo8k(videoPcmData);
                                    }
                                    else if (realFrequency == 16000)
                                    {
                                        videoPcmData = resample16kTo8k(videoPcmData);
                                    }

                                    service.handlePCMData(videoPcmData);

                                    if (isVideoMuted)
                                    {
                                        // Applied after handlePCMData, using raisePCM with factor
                                        // 0 on the frame sent to the encoder.
                                        CommonUtil.raisePCM(pcmData, 0.0f);
                                    }

                                    // The encoder is built on the first frame when the flags are
                                    // not only "PTT", as mono at realFrequency, with the bitrate
                                    // from preferences.
                                    if (aacEncoder == null)
                                    {
                                        if (!onlyPTTFlag())
                                        {
                                            Log.i(TAG, "new AACEncoder");
                                            int bitRate = AndroidUtil.loadSharedPreferences(service, Constant.AudioBitRate, Constant.getDefaultAudioBitRate(realFrequency));
                                            Log.i(TAG, "AudioBitRate:" + bitRate);
                                            aacEncoder = new AACEncoder(service, AudioRecordManager.this, bitRate, 1, realFrequency);
                                        }
                                    }
                                    if (aacEncoder != null)
                                    {
                                        Log.i(TAG, "encodeAAC");
                                        // Encodes in every case except one: the checked board, the
                                        // Halo PTT version, and a mode-10 session all present
                                        // while PTT is not down.
                                        if (!Build.BOARD.equals("DJ036") || !Config.IsHaloPTTVersion() || service.getVideoSessionManager().getVideoSessionByMode(10) == null || service.isPTTDown())
                                        {
                                            byte[] target = CommonUtil.arrayCopy(pcmData);
                                            // With EnableSpeexWhenVideo on, a copy is also sent as
                                            // raw PCM tagged with the next sequence number.
                                            if (AndroidUtil.loadSharedPreferences(service, "EnableSpeexWhenVideo", Constant.getDefaultEnableSpeexWhenVideo()))
                                            {
                                                seq++;
                                                seq = (short)seq;
                                                service.getVideoSessionManager().sendPCM(target, (short)seq);
                                            }

                                            aacEncoder.encodeAAC(pcmData);
                                        }
                                    }

                                    // Moves any bytes past the consumed frame to the front of the
                                    // buffer for the next round.
                                    if (audioHandler > bufferSize)
                                    {
                                        System.arraycopy(RecordRawBuf, bufferSize, RecordRawBuf, 0, audioHandler - bufferSize);
                                    }

                                    audioHandler -= bufferSize;
                                    Log.i(TAG, "handle pcm finish");
                                }
                            }
                            else
                            {
                                // No data was read, so the loop waits 10 ms before polling again.
                                CommonUtil.sleep(10);
                            }
                        }
                    }
                    Log.i(TAG, "release audioHandler");
                }
                else
                {
                    Log.e(TAG, "state error");
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "RecordThread:" + CommonUtil.getStackTrace(e));

                // On the Yaesu version type, a failure ends PTT, drops that flag, rechecks the
                // headset and announces the busy message.
                if (Config.IsVersionType(Config.VERSION_YAESU))
                {
                    service.OnEndPtt();
                    StopRecord("YaesuHeadset");
                    service.checkYaesuHeadSet();
                    service.voice(service.getString(R.string.patrolErrorCurrentRequestBusy));
                }
                else if (Build.MODEL.equals("V330"))
                {
                    StopRecord("V330_Audio");
                    StartRecord("V330_Audio", 1000);
                }
            }
            finally
            {
                // The recorder is closed on the handler thread after this delay, which is 1500 ms
                // on that board and 0 elsewhere, unless another session has replaced it by then.
                // On V330, if any flag is still held, recording is started again after the close.
                long recordCloseDelay = 0;
                if (Build.BOARD.equals("DJ079G") && !Build.MODEL.equals("BF-SCP810"))
                {
                    recordCloseDelay = 1500;
                }
                service.getHandler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (audioRecord == threadRecord)
                        {
                            close();
                            if (Build.MODEL.equals("V330") && flagArrayList.size() > 0)
                            {
                                realStartRecord();
                            }
                        }
                        Log.e(TAG, "close2");
                    }
                }, recordCloseDelay);
                // Sent on every exit, including failures and a recorder that never initialised.
                AndroidUtil.sendBroadcast(service, "com.jaltatix.bk2000.unregisterPermission", "isRecord", true);
                Log.e(TAG, "RecordThread end");
            }
        }
    }

    /**
     * Shared by every RecordThread, so two threads must never read into it at once. Reads land at
     * offset audioHandler, which stays below bufferSize between reads, so the largest write ends
     * before 2 * bufferSize. With BriraLor on a non-DMR device that is 2 * 1920 = 3840 bytes, well
     * inside 10000.
     */
    private static byte[] RecordRawBuf = new byte[10000];
    /**
     * Number of shorts now held in farEndDataCache; each new RecordThread resets it to 0.
     */
    private int farEndDataLength;

    /**
     * Splits data into 320-byte frames and passes each through little-endian shorts into
     * outputData at the same offset. Bytes past the last whole frame stay zero; for example 700
     * bytes give 2 frames and 60 zero bytes. The AecDelay preference is read once per frame for
     * the log.
     */
    private WebRtcProcessResult webRtcAecProcess(byte[] data)
    {

        Log.i(TAG, "webRtcProcess begin:" + data.length);
        WebRtcProcessResult result = new WebRtcProcessResult();

        int framelen = 320;
        int count = data.length / framelen;
        byte[] inputData = new byte[framelen];
        byte[] outputData = new byte[data.length];
        for (int i = 0; i < count; i++)
        {
            int length = i * framelen;
            System.arraycopy(data, length, inputData, 0, inputData.length);

            short[] recordShorts = new short[160];
            ByteBuffer.wrap(inputData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(recordShorts);
            byte[] tempData = new byte[framelen];
            int delay = AndroidUtil.loadSharedPreferences(service, "AecDelay", Constant.getDefaultAecDelay());
            Log.i(TAG, "webRtcProcess:delay:" + delay);
            ByteBuffer.wrap(tempData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(recordShorts);
            System.arraycopy(tempData, 0, outputData, length, tempData.length);
        }
        Log.i(TAG, "webRtcProcess finish");
        result.setAecmData(outputData);

        return result;
    }

    /**
     * Passes encoded AAC output to service.handleRecordData with both booleans false and 0 as the
     * fifth argument.
     */
    public void handleAACData(MediaFormat newFormat, byte[] output, int presentationTimeUs)
    {
        Log.e(TAG, "handleAACData:" + output.length);
        service.handleRecordData(newFormat, output, false, false, 0, presentationTimeUs);
    }

    /**
     * Source of the current recorder, or MIC when there is none.
     */
    public int getAudioSource()
    {
        if (audioRecord != null)
        {
            return audioRecord.getAudioSource();
        }
        return AudioSource.MIC;
    }

    /**
     * Far-end sample cache filled by bufferFarend; each RecordThread replaces it with a fresh
     * 1000-short array.
     */
    short[] farEndDataCache = new short[1000];

    /**
     * Runs only when EnableWebRtc is on, recording is active and data is non-null. All of
     * data.length is appended; pcmLength is only logged. The cache is then drained in 160-short
     * frames. Example: 100 held plus 320 gives two frames drained and 100 left. An append past
     * 1000 shorts throws, and the exception is logged.
     */
    public void bufferFarend(short[] data, int pcmLength)
    {
        try
        {
            Log.i(TAG, "bufferFarend:" + pcmLength);
            if (AndroidUtil.loadSharedPreferences(service, "EnableWebRtc", Constant.getDefaultEnableWebRtc()) && IsRecording && data != null)
            {
                System.arraycopy(data, 0, farEndDataCache, farEndDataLength, data.length);
                farEndDataLength += data.length;
                while (farEndDataLength >= 160)
                {
                    short[] tempData = new short[160];
                    System.arraycopy(farEndDataCache, 0, tempData, 0, tempData.length);

                    if (farEndDataLength > 160)
                    {
                        System.arraycopy(farEndDataCache, 160, farEndDataCache, 0, farEndDataLength - 160);
                    }
                    farEndDataLength -= 160;
                    Log.i(TAG, "bufferFarend:farEndDataLength:" + farEndDataLength);

                    int nEnd = 160;
                    Log.i(TAG, "bufferFarend:ProcessRenderStream:" + nEnd);

                    lastBufferFarendTime = System.currentTimeMillis();
                }
            }
        }
        catch (Exception e)
        {
            Log.i(TAG, "bufferFarend:Exception:" + e.getMessage());
        }
    }

    /**
     * Checks, in this order: AAR setting, wired headset, Bluetooth, then per-device rules, falling
     * back to VOICE_COMMUNICATION.
     */
    public int getTargetAudioSource()
    {
        if (Config.IsAAR)
        {
            return PocApi.getInstance().getPocSetting().getAudioSource();
        }
        AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
        Log.i(TAG, "getTargetAudioSource:isWiredHeadsetOn:" + isWiredHeadsetOn);
        if (isWiredHeadsetOn)
        {
            if (Config.IsVersionType(Config.VERSION_YAESU))
            {
                // On the Yaesu version type, SoundMode 1 selects VOICE_COMMUNICATION and sets the
                // speak button; any other mode resets the button and uses MIC.
                int soundMode = AndroidUtil.loadSharedPreferences(service, "SoundMode", 0);
                if (soundMode == 1)
                {
                    if (service.getMainView() != null)
                    {
                        service.getMainView().getMainViewManager().setYaesuSpeakButtonResource(true);
                    }
                    return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                }
                else
                {
                    if (service.getMainView() != null)
                    {
                        service.getMainView().getMainViewManager().setYaesuSpeakButtonResource(false);
                    }
                }
            }
            return AudioSource.MIC;
        }
        else
        {
            // Cleared whenever no wired headset is found, so headset key handling stops once the
            // source is evaluated again.
            needHandleYaesuData = false;

            boolean isBluetoothConnected = BluetoothUtil.isBluetoothConnected(service);
            Log.i(TAG, "getTargetAudioSource:isBluetoothConnected:" + isBluetoothConnected);

            if (isBluetoothConnected)
            {
                // Over Bluetooth, the configured PTT source is used for the matched model or a
                // device name with that prefix; all others use MIC.
                if (Build.MODEL.equals("e690") || BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_"))
                {
                    return Config.getPTTAudioSource(service);
                }
                else
                {
                    return AudioSource.MIC;
                }
            }
            else
            {
                if (Build.MODEL.equals("ch004_ek"))
                {
                    return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                }
                else if (Config.isV69Device())
                {
                    if (service.isV69Relay())
                    {
                        return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                    }
                    return AudioSource.MIC;
                }
                else if (Config.isV330Model() || Build.MODEL.equals("Q878") || Config.IsVersionType(Config.VERSION_TYT_IP66) || Config.isUnionHelmetDevice() || Build.MODEL.equals("VT 2020") || Build.MODEL.equals("M2") || Build.MODEL.equals("EC800") || Config.isN61Device() || Build.MODEL.equals("IRC380") || Build.MODEL.equals("m1_h")
                        || Config.IsVersionType(Config.VERSION_zfy_hytera_HYTV5A1) || Build.MODEL.equals("C2408") || Build.MODEL.equals("TH550"))
                {
                    return AudioSource.MIC;
                }
                else if (Build.MODEL.equals("TH370") || Config.isPocD22eQCDevice())
                {
                    return AudioSource.VOICE_COMMUNICATION;
                }
                else if (Config.isT706Device() || Config.IsVersionType(Config.VERSION_N60))
                {
                    if (service.getVideoSessionManager().hasSendVideoSession() && service.getUVCCameraManager().isConnected())
                    {
                        Log.i(TAG, "getTargetAudioSource:T706Device:MIC");
                        return AudioSource.MIC;
                    }
                    else
                    {
                        Log.i(TAG, "getTargetAudioSource:T706Device:VOICE_COMMUNICATION");
                    }
                }
                else
                {
                    // In the general case, a connected bidirectional session with its voice
                    // enabled comes first, then the PTT flag, then the one-way video source.
                    if (service.getVideoSessionManager().getConnectedBidirectionalVideoSessionCount() > 0 && Config.EnableBidirectionalVideoSessionVoice())
                    {
                        Log.i(TAG, "getTargetAudioSource:BidirectionalVideoAudioSource");
                        return Config.getBidirectionalVideoAudioSource(service);
                    }
                    else
                    {
                        if (hasPTTFlag())
                        {
                            Log.i(TAG, "getTargetAudioSource:PTTAudioSource");
                            return Config.getPTTAudioSource(service);
                        }
                        else
                        {
                            Log.i(TAG, "getTargetAudioSource:OneWayVideoAudioSource");
                            return Config.getOneWayVideoAudioSource(service);
                        }
                    }
                }
                // Reached by the T706/N60 branch when it does not return MIC.
                return AudioSource.VOICE_COMMUNICATION;
            }
        }
    }

    /**
     * Checks whether "PTT" is anywhere in the flag list; getTargetAudioSource uses it to pick the
     * PTT source.
     */
    public boolean hasPTTFlag()
    {
        boolean result = flagArrayList.contains("PTT");
        Log.i(TAG, "hasPTTFlag:" + result);
        return result;
    }

    public static boolean IsRecording()
    {
        return IsRecording;
    }

    public boolean needHandleYaesuHeadset()
    {
        return needHandleYaesuData;
    }

    /**
     * After delay, the flag is set from the state at that moment: false when the headset is off or
     * SoundMode is 1, true otherwise.
     */
    public void setHandleYaesuHeadset(boolean value, long delay)
    {
        service.getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int soundMode = AndroidUtil.loadSharedPreferences(service, "SoundMode", 0);
                if (!MyDynamicBroadcastReceiver.isHeadSetOn)
                {
                    needHandleYaesuData = false;
                    return;
                }
                if (soundMode == 1)
                {
                    needHandleYaesuData = false;
                }
                else
                {
                    needHandleYaesuData = true;
                }
            }
        }, delay);
    }

    private TestPlayThread testPlayThread;

    /**
     * Polls the test queue every 10 ms while isTestPlaying is true and plays each item; exceptions
     * are logged and the loop goes on.
     */
    public class TestPlayThread extends Thread
    {
        @Override
        public void run()
        {
            while (isTestPlaying)
            {
                try
                {
                    PlayData playData = testPlayDataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (playData != null)
                    {
                        playData(playData.data, playData.presentationTimeUs);
                        Log.e(TAG, "PlayThread:playDataQueue.size:" + testPlayDataQueue.size());
                    }
                    else
                    {
                        Log.e(TAG, "PlayThread:no data");
                    }
                }
                catch (Exception e)
                {
                    Log.e(TAG, "PlayThread:Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * The record loop sets only data; presentationTimeUs keeps its default of 0.
     */
    class PlayData
    {
        private long presentationTimeUs;
        private short[] data;
    }

    public AACEncoder getAACEncoder()
    {
        return aacEncoder;
    }

    private int testLastLoudnessEnhancerTargetGain;
    private LoudnessEnhancer testLoudnessEnhancer;

    /**
     * Copies the samples and scales volumes below 10 by volume / 10, so 5 gives 0.5. For 10 and
     * above the enhancer gain is (volume - 10) * 200 millibels, so 13 gives 600, and it is set
     * only when it changes. The copy is written and then fed to bufferFarend.
     */
    public void playData(short[] shorts, long presentationTimeUs)
    {
        try
        {
            if (testAudioTrack != null)
            {
                Log.i(TAG, "playData write");

                Log.i(TAG, "playData write data:" + shorts.length);

                short[] outputData = new short[shorts.length];
                System.arraycopy(shorts, 0, outputData, 0, shorts.length);

                int videoVolume = AndroidUtil.loadSharedPreferences(PocService.Self, "VideoVolume", Constant.getDefaultVideoVolume());

                Log.i(TAG, "VideoVolume:" + videoVolume);
                if (videoVolume < 10)
                {
                    CommonUtil.raisePCM(outputData, videoVolume / 10f);
                }
                else
                {
                    int enhancer = (videoVolume - 10) * 200;
                    if (testLoudnessEnhancer != null)
                    {
                        try
                        {
                            if (testLastLoudnessEnhancerTargetGain != enhancer)
                            {
                                Log.e(TAG, "setLoudnessEnhancerTargetGain:" + enhancer);
                                testLoudnessEnhancer.setTargetGain(enhancer);
                                testLastLoudnessEnhancerTargetGain = enhancer;
                            }
                        }
                        catch (Exception e)
                        {
                            Log.e(TAG, "" + e.getMessage());
                        }
                    }
                }

                testAudioTrack.write(outputData, 0, shorts.length);

                float pcmMaxVolume = CommonUtil.getMaxVolume(shorts);
                Log.i(TAG, "MaxVolume:" + pcmMaxVolume);
                bufferFarend(outputData, outputData.length);
            }
        }
        catch (Throwable e)
        {
            Log.i(TAG, "playData:" + e.getMessage());
        }
    }

    /**
     * Builds an 8000 Hz test track with a buffer of at least 1600 bytes, attaches a
     * LoudnessEnhancer when it can, and starts playback only if the track initialised.
     */
    public void createTestAudioTrack()
    {
        Log.e(TAG, "createTestAudioTrack");
        int sampleRate = 8000;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, 4, Config.AudioEncoding);

        Log.e(TAG, "createTestAudioTrack:minBufferSize:" + bufferSize);

        if (bufferSize < 1600)
        {
            bufferSize = 1600;
        }

        testAudioTrack = new AudioTrack(Config.getCurrentStreamType(service), sampleRate, Config.ChannelConfiguration, Config.AudioEncoding, bufferSize, AudioTrack.MODE_STREAM);

        int testAudioTrackState = testAudioTrack.getState();
        Log.e(TAG, "testAudioTrack state:" + testAudioTrackState);

        if (testAudioTrackState == AudioTrack.STATE_INITIALIZED)
        {
            try
            {
                // If this class is missing, the exception is logged, no enhancer is attached and
                // the track still plays.
                Class.forName("android.media.audiofx.LoudnessEnhancer");
                testLoudnessEnhancer = new LoudnessEnhancer(testAudioTrack.getAudioSessionId());
                testLoudnessEnhancer.setEnabled(true);
            }
            catch (Exception e)
            {
                Log.e(TAG, "" + e.getMessage());
            }

            testAudioTrack.play();
        }
    }

    /**
     * Keeps the first 16-bit sample of each pair, so the length is halved: 1920 bytes become 960.
     * The input length must be a multiple of 4, which the 320-, 960- and 1920-byte frames used
     * here are.
     */
    public static byte[] resample16kTo8k(byte[] inputData)
    {
        Log.i(TAG, "resample16kTo8k:inputData:" + inputData.length);
        // 计算输出数据的大小
        int outputSize = inputData.length / 2;
        byte[] outputData = new byte[outputSize];

        // 通过每两个样本保留一个实现简单的下采样
        int j = 0;
        for (int i = 0; i < inputData.length; i += 4)
        {
            outputData[j] = inputData[i];       // 第一个字节
            outputData[j + 1] = inputData[i + 1]; // 第二个字节
            j += 2;
        }

        Log.i(TAG, "resample16kTo8k:outputData:" + outputData.length);
        return outputData;
    }

    /**
     * Keeps one 16-bit sample out of every three, stepping 6 bytes, so 960 bytes become 320; the
     * input length must be a multiple of 6.
     */
    public static byte[] resample48kTo16k(byte[] inputData)
    {
        Log.i(TAG, "resample48kTo16k:inputData:" + inputData.length);
        // 计算输出数据的大小
        int outputSize = inputData.length / 3; // 每三个样本保留一个样本
        byte[] outputData = new byte[outputSize];

        // 通过每三个样本保留一个实现简单的下采样
        int j = 0;
        for (int i = 0; i < inputData.length; i += 6)
        {
            outputData[j] = inputData[i];       // 第一个字节
            outputData[j + 1] = inputData[i + 1]; // 第二个字节
            j += 2;
        }

        Log.i(TAG, "resample48kTo16k:outputData:" + outputData.length);
        return outputData;
    }

    /**
     * Keeps one 16-bit sample out of every six, stepping 12 bytes, so 960 bytes become 160; the
     * input length must be a multiple of 12.
     */
    public static byte[] resample48kTo8k(byte[] inputData)
    {
        Log.i(TAG, "resample48kTo8k:inputData:" + inputData.length);
        // 计算输出数据的大小
        int outputSize = inputData.length / 6; // 每六个样本保留一个样本
        byte[] outputData = new byte[outputSize];

        // 通过每六个样本保留一个实现简单的下采样
        int j = 0;
        for (int i = 0; i < inputData.length; i += 12)
        {
            outputData[j] = inputData[i];       // 第一个字节
            outputData[j + 1] = inputData[i + 1]; // 第二个字节
            j += 2;
        }

        Log.i(TAG, "resample48kTo8k:outputData:" + outputData.length);
        return outputData;
    }

}
