/*
 * Decodes AAC audio frames for a video session with Android's MediaCodec and plays the resulting
 * PCM through an AudioTrack. Frames enter through decodeAAC and are held back until a set number
 * have arrived. They then wait in codeDataQueue until an input buffer takes them. A preference
 * chooses the mode: in asynchronous mode, codec callbacks run on a looper thread and decoded audio
 * reaches PlayThread through playDataQueue; otherwise two polling threads feed and drain the
 * codec, and audio is written on the draining thread. Codec calls are made while holding
 * lockObject, and failures go through catchThrowable, which resets the codec up to three times
 * before falling back to recreating it. close stops the worker loops and releases the codec,
 * enhancer and track on a separate thread.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.PlaybackParams;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.test.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AACDecoder {
    /**
     * Holds the tail of decoded PCM that did not fill a whole 320-byte play frame; its length is
     * decodeCacheLength, which stays below 320, and these bytes are put in front of the next
     * decoder output.
     */
    private byte[] decodeCache = new byte[320];
    private int decodeCacheLength = 0;
    private static final String TAG = "AACDecoder";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    /**
     * Compressed frames waiting for a codec input buffer; decodeAAC appends to it and only
     * queueInputBuffer removes from it.
     */
    private BlockingQueue<VideoFrame> codeDataQueue = new LinkedBlockingQueue();
    /**
     * Decoded 320-byte frames waiting for PlayThread; it is only filled when PlayThread exists, so
     * in polling mode it stays empty.
     */
    private BlockingQueue<PlayData> playDataQueue = new LinkedBlockingQueue();
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;
    private AudioTrack audioTrack;
    private VideoSession videoSession;
    private Context context;
    /**
     * Volatile because the worker loops read it on their own threads and leave their loops once
     * close clears it.
     */
    private volatile boolean isDecoding = false;
    /**
     * Guards mediaCodec, mediaFormat and availableInputBufferIdList; the monitor is reentrant, so
     * createMediaCodec can call reCreateMediaCodec and closeMediaCodec while already holding it.
     */
    private Object lockObject = new Object();
    /**
     * Serializes close with setLoudnessEnhancerTargetGain, so the enhancer is not used while it is
     * being released.
     */
    private Object closeLockObject = new Object();
    /**
     * Input buffer indices the codec offered in asynchronous mode while no frame was waiting; they
     * are filled later, when decodeAAC sends a message to the callback handler.
     */
    private ArrayList<Integer> availableInputBufferIdList = new ArrayList<>();
    private int inCount, outCount;
    private boolean hasWriteCache = false;
    /**
     * Prebuffer for the first AudioCacheCount frames, moved into codeDataQueue once, at the moment
     * hasWriteCache becomes true.
     */
    private ArrayList<VideoFrame> cache = new ArrayList<>();
    private int lastLoudnessEnhancerTargetGain;
    private LoudnessEnhancer loudnessEnhancer;
    private boolean enableAACObjectLD = false;
    private PlayThread playThread;
    private MediaCodecCallbackThread mediaCodecCallbackThread;
    private Handler mediaCodecCallbackHandler;
    /**
     * Counts recreations and is never reset, which caps recreation at one per decoder.
     */
    private int reCreateMediaCodecCount;
    /**
     * Counts resets since the last successful createMediaCodec, which sets it back to zero.
     */
    private int restartMediaCodecCount;
    private int realFrequency;
    private QueueInputBufferThread queueInputBufferThread;
    private ReleaseOutputBufferThread releaseOutputBufferThread;

    public AACDecoder(Context context, VideoSession videoSession, boolean enableAACObjectLD, int realFrequency) {
        this.videoSession = videoSession;
        this.context = context;
        this.enableAACObjectLD = enableAACObjectLD;
        this.realFrequency = realFrequency;

        Log.e(TAG, "enableAACObjectLD:" + enableAACObjectLD);

        // Set before any worker thread starts, because each loop exits as soon as it reads false.
        isDecoding = true;
        // The same preference is read again in createMediaCodec to decide whether to install the
        // callback.
        boolean enableAsynchronousMediaCodecMode = AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode, Constant.getDefaultEnableAsynchronousMediacodecMode());
        if (enableAsynchronousMediaCodecMode) {
            // The callback handler must exist before createMediaCodec passes it to setCallback, so
            // its thread starts first, and the constructor polls every 20 ms until the handler
            // field is set.
            mediaCodecCallbackThread = new MediaCodecCallbackThread();
            mediaCodecCallbackThread.setPriority(Thread.MAX_PRIORITY);
            mediaCodecCallbackThread.start();
            //等待创建Handler
            while (mediaCodecCallbackHandler == null) {
                CommonUtil.sleep(20);
            }

            playThread = new PlayThread();
            playThread.setPriority(Thread.MAX_PRIORITY);
            playThread.start();
        }

        createMediaCodec();
        createAudioTrack();

        // The polling threads start only after the codec and track exist, so their first pass
        // already finds a codec to dequeue from.
        if (!enableAsynchronousMediaCodecMode) {
            releaseOutputBufferThread = new ReleaseOutputBufferThread();
            releaseOutputBufferThread.setPriority(Thread.MAX_PRIORITY);
            releaseOutputBufferThread.start();

            queueInputBufferThread = new QueueInputBufferThread();
            queueInputBufferThread.setPriority(Thread.MAX_PRIORITY);
            queueInputBufferThread.start();
        }
    }

    //MediaCodecCallback处理线程
    public class MediaCodecCallbackThread extends Thread {
        @Override
        public void run() {
            /*
            Thread线程内新建Handler必须先调用Looper.prepare()，为当前线程创建Looper对象.
            Looper.prepare()方法，就在当前线程中保存一个Looper实例，然后
            Looper的Looper.loop()，就会让该线程一直处于循环工作中（即已经在work线程中了）
             */
            Looper.prepare();
            // The Handler is bound to this thread's Looper, so codec callbacks and decodeAAC
            // messages are handled here one at a time; output processing in
            // onOutputBufferAvailable therefore delays any pending input message.
            mediaCodecCallbackHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // decodeAAC sends what 0 with a parked input index. Between sending and
                    // handling, that index may already have been filled by onInputBufferAvailable
                    // or cleared by closeMediaCodec, so another parked index is taken instead, and
                    // the message is dropped when none is left.
                    if (msg.what == 0) {
                        synchronized (lockObject) {
                            try {
                                if (mediaCodec != null) {
                                    int inputBufferIndex = msg.arg1;
                                    if (!availableInputBufferIdList.contains(inputBufferIndex) && !availableInputBufferIdList.isEmpty())
                                        inputBufferIndex = availableInputBufferIdList.get(0);
                                    if (!availableInputBufferIdList.contains(inputBufferIndex))
                                        return;
                                    ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                                    queueInputBuffer(inputBufferIndex, inputBuffer);
                                }
                            } catch (Throwable throwable) {
                                catchThrowable("MediaCodecCallbackThread", throwable);
                            }
                        }
                    }
                }
            };
            //循环处理消息，直到looper退出
            Looper.loop();
        }
    }

    /**
     * Because the count is only ever incremented, the codec is rebuilt at most once over this
     * decoder's life, and later calls return without doing anything.
     */
    public void reCreateMediaCodec() {
        if (reCreateMediaCodecCount >= 1)
            return;
        reCreateMediaCodecCount++;
        closeMediaCodec();
        createMediaCodec();
    }

    /**
     * Builds the format, then creates, configures and starts a decoder, returning true only when
     * start succeeds. On any failure it goes through reCreateMediaCodec, which may call back into
     * this method once; the outer call still returns false.
     */
    public boolean createMediaCodec() {
        synchronized (lockObject) {
            boolean result = false;
            try {
                Log.e(TAG, "createMediaCodec begin");
                mediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, realFrequency, Config.ChannelCount);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, 16);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1600);//max-input-size指定每个输入缓冲区的最大大小。这通常是流中允许的最大值
                mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);

                //csd-0：AudioSpecificConfig
                ByteBuffer bb;
                // csd-0 is a two-byte header chosen by profile and by whether the rate equals
                // 16000; every other rate shares the second header of each pair.
                if (enableAACObjectLD) {
                    Log.e(TAG, "createMediaCodec:AACObjectLD");
                    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLD);
                    if (realFrequency == 16000) {
                        byte[] header = new byte[]{(byte) 0xBC, (byte) 0x08};
                        bb = ByteBuffer.wrap(header);
                    } else {
                        byte[] header = new byte[]{(byte) 0xBD, (byte) 0x88};
                        bb = ByteBuffer.wrap(header);
                    }
                    mediaFormat.setByteBuffer("csd-0", bb);
                } else {
                    Log.e(TAG, "createMediaCodec:AACObjectLC");
                    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    if (realFrequency == 16000) {
                        byte[] header = new byte[]{(byte) 0x14, (byte) 0x08};
                        bb = ByteBuffer.wrap(header);
                    } else {
                        byte[] header = new byte[]{(byte) 0x15, (byte) 0x88};
                        bb = ByteBuffer.wrap(header);
                    }
                    mediaFormat.setByteBuffer("csd-0", bb);
                }

                // createDecoderByType throws if no decoder handles the MIME type, and that failure
                // lands in the catch below.
                mediaCodec = MediaCodec.createDecoderByType(MIME_TYPE);
                boolean enableAsynchronousMediaCodecMode = AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode, Constant.getDefaultEnableAsynchronousMediacodecMode());
                if (enableAsynchronousMediaCodecMode) {
                    // In asynchronous mode the callback has to be set before configure; its
                    // methods then run on mediaCodecCallbackHandler's thread.
                    mediaCodec.setCallback(new MediaCodec.Callback() {
                        @Override
                        public void onInputBufferAvailable(MediaCodec codec, int inputBufferIndex) {
                            Log.e(TAG, "onInputBufferAvailable");
                            synchronized (lockObject) {
                                try {
                                    // Peek rather than poll, so queueInputBuffer does the single
                                    // removal; with no frame waiting, the index is parked for
                                    // decodeAAC to use later.
                                    VideoFrame videoFrame = codeDataQueue.peek();
                                    if (videoFrame != null) {
                                        ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
                                        queueInputBuffer(inputBufferIndex, inputBuffer);
                                    } else {
                                        availableInputBufferIdList.add(inputBufferIndex);
                                    }
                                } catch (Throwable throwable) {
                                    catchThrowable("onInputBufferAvailable", throwable);
                                }
                            }
                        }

                        @Override
                        public void onOutputBufferAvailable(MediaCodec codec, int outputBufferIndex, MediaCodec.BufferInfo info) {
                            Log.e(TAG, "onOutputBufferAvailable");
                            try {
                                ByteBuffer outputBuffer;
                                // Only fetching the buffer is locked; releaseOutputBuffer takes
                                // the lock itself around codec calls, so PCM processing runs
                                // without holding it.
                                synchronized (lockObject) {
                                    outputBuffer = codec.getOutputBuffer(outputBufferIndex);
                                }
                                releaseOutputBuffer(outputBufferIndex, outputBuffer, info);
                            } catch (Throwable throwable) {
                                catchThrowable("onOutputBufferAvailable", throwable);
                            }
                        }

                        @Override
                        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                            Log.e(TAG, "onError");
                            synchronized (lockObject) {
                                catchThrowable("onError", e);
                            }
                        }

                        @Override
                        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                            Log.e(TAG, "onOutputFormatChanged");
                        }
                    }, mediaCodecCallbackHandler);
                }
                mediaCodec.configure(mediaFormat, null, null, 0);
                mediaCodec.start();
                // A successful start restores the reset budget, so catchThrowable may again reset
                // the new codec up to three times.
                restartMediaCodecCount = 0;
                result = true;
                Log.e(TAG, "createMediaCodec finish");
            } catch (Throwable throwable) {
                Log.e(TAG, "createMediaCodec：" + throwable.getMessage());
                reCreateMediaCodec();
            }
            return result;
        }
    }

    /**
     * The inner block only groups statements: it builds a streaming track at the stream's rate,
     * adds a loudness enhancer on its session when enabled, and starts playback.
     */
    public void createAudioTrack() {
        {
            Log.e(TAG, "createAudioTrack");
            int minBufferSize = AudioTrack.getMinBufferSize(realFrequency,
                    Config.ChannelConfiguration, Config.AudioEncoding);

            // Floors the buffer at 1600 bytes; an error code from getMinBufferSize is negative, so
            // it also ends up as 1600.
            if (minBufferSize < 1600)
                minBufferSize = 1600;
            Log.e(TAG, "createAudioTrack:minBufferSize:" + minBufferSize);

            audioTrack = new AudioTrack(Config.getCurrentStreamType(PocService.Self), realFrequency,
                    Config.ChannelConfiguration, Config.AudioEncoding,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);
            if (PocService.Self != null)
                PocService.Self.openDeviceSpeak("AudioTrack_" + audioTrack.getAudioSessionId());
            Log.e(TAG, "CreateAudioTrack:setStereoVolume");
            audioTrack.setStereoVolume(Config.getPTTStereoVolume(context), Config.getPTTStereoVolume(context));
            int state = audioTrack.getState();
            Log.e(TAG, "audioTrack state:" + state);
            // Playback and the enhancer start only for an initialized track; otherwise the track
            // is kept but never played.
            if (state == AudioTrack.STATE_INITIALIZED) {
                if (Config.EnableLoudnessEnhancer() == true) {
                    try {
                        // Probes that the enhancer class exists; a ClassNotFoundException or a
                        // failed construction is logged, and playback continues without gain
                        // control.
                        Class.forName("android.media.audiofx.LoudnessEnhancer");
                        loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                        loudnessEnhancer.setEnabled(true);
                    } catch (Exception throwable) {
                        Log.e(TAG, "" + throwable.getMessage());
                    }
                }

                audioTrack.play();
            }
        }
    }

    /**
     * Moves one waiting frame into the given input buffer and submits it with the frame's
     * presentation time. With codeDataQueue empty, nothing is submitted and the index is left as
     * it was. A frame larger than the buffer's capacity makes put throw, and callers route that to
     * catchThrowable.
     */
    protected void queueInputBuffer(int inputBufferIndex, ByteBuffer inputBuffer) throws Throwable {
        Log.i(TAG, "queueInputBuffer interval time:" + (System.currentTimeMillis() - lastQueueInputBufferTime));
        lastQueueInputBufferTime = System.currentTimeMillis();
        Log.e(TAG, "inputBufferIndex:" + inputBufferIndex);
        VideoFrame videoFrame = codeDataQueue.poll();
        if (videoFrame != null) {
            // clear resets position and limit, so the frame is written from offset 0, matching the
            // offset 0 passed to the codec.
            inputBuffer.clear();
            inputBuffer.put(videoFrame.data);
            Log.i(TAG, "queueInputBuffer presentationTimeMs:" + videoFrame.presentationTimeUs / 1000);
            inCount++;
            if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay", false)) {
                Log.e(TAG, "解码输入:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs(videoSession.getUserId()) - videoFrame.presentationTimeUs / 1000));
            }
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, videoFrame.data.length, videoFrame.presentationTimeUs, 0);
            // The Object cast picks remove by value instead of remove by position; in polling mode
            // the index was never parked, so nothing is removed.
            availableInputBufferIdList.remove((Object) inputBufferIndex);
        }
    }

    /**
     * Only used to log the gap between successive input submissions.
     */
    private long lastQueueInputBufferTime;

    /**
     * Handles one decoded buffer: it reports the output format to the session, cuts the PCM into
     * 320-byte frames, plays or queues them, then returns the buffer to the codec. Each codec call
     * re-checks mediaCodec under lockObject because close may release the codec in the meantime.
     */
    protected void releaseOutputBuffer(int outputBufferIndex, ByteBuffer outputBuffer, MediaCodec.BufferInfo BufferInfo) throws Throwable {
        {
            Log.i(TAG, "releaseOutputBuffer:interval time:" + (System.currentTimeMillis() - lastReleaseOutputTime));
            Log.i(TAG, "releaseOutputBuffer:presentationTimeMs:" + BufferInfo.presentationTimeUs / 1000);
            lastReleaseOutputTime = System.currentTimeMillis();
            outCount++;

            // When bit 64 of the TestValue preference is clear, decoded audio is discarded and the
            // buffer is returned at once.
            if ((AndroidUtil.loadSharedPreferences(context, "TestValue", Constant.getDefaultTestValue()) & 64) == 0) {
                synchronized (lockObject) {
                    if (mediaCodec != null)
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                }
                return;
            }

            if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay", false)) {
                Log.e(TAG, "解码输出:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs(videoSession.getUserId()) - BufferInfo.presentationTimeUs / 1000));
            }

            try {
                MediaFormat decodeOutMediaFormat = null;
                synchronized (lockObject) {
                    if (mediaCodec != null) {
                        try {
                            // getOutputFormat(int) is missing on older API levels, so
                            // NoSuchMethodError falls back to the codec-wide output format.
                            decodeOutMediaFormat = mediaCodec.getOutputFormat(outputBufferIndex);
                        } catch (NoSuchMethodError e) {
                            Log.e(TAG, "getOutputFormat:" + e.getMessage());
                            decodeOutMediaFormat = mediaCodec.getOutputFormat();
                        }
                    }

                }
                Log.e(TAG, "releaseOutputBuffer:getOutputFormat:" + decodeOutMediaFormat);
                if (decodeOutMediaFormat != null)
                    videoSession.handleAACDecodeOut(decodeOutMediaFormat);
            } catch (Exception exception) {
                Log.e(TAG, "releaseOutputBuffer:getOutputFormat:" + exception.getMessage());
            }
            // While the session plays Speex, decoded AAC is dropped without touching decodeCache.
            if (videoSession.isPlaySpeex()) {
                Log.i(TAG, "releaseOutputBuffer:clear");
                outputBuffer.clear();
                synchronized (lockObject) {
                    if (mediaCodec != null) {
                        Log.i(TAG, "releaseOutputBuffer");
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    }
                }
                return;
            }

            int outDataLen = BufferInfo.size;
            // Copies BufferInfo.size bytes starting at the buffer's current position.
            byte[] outData = new byte[outDataLen];
            outputBuffer.get(outData);
            Log.e(TAG, "releaseOutputBuffer:outData:" + outDataLen);
            //拼接上次剩余数据，按320字节一帧播放，余下的存入缓存
            byte[] newData = new byte[decodeCacheLength + outDataLen];
            if (decodeCacheLength > 0) {
                System.arraycopy(decodeCache, 0, newData, 0, decodeCacheLength);
                System.arraycopy(outData, 0, newData, decodeCacheLength, outDataLen);
            } else
                System.arraycopy(outData, 0, newData, 0, outDataLen);
            // Example: with 100 cached bytes and 2048 new ones, newData holds 2148 bytes, giving 6
            // frames of 320 (1920 bytes) and 228 bytes carried into decodeCache; remainderLen and
            // decodeCacheLength come out equal.
            int remainderLen = newData.length % 320;
            int playFrameCount = newData.length / 320;
            decodeCacheLength = newData.length - playFrameCount * 320;
            Log.d(TAG, "releaseOutputBuffer:decodeCacheLen:" + decodeCacheLength);
            if (decodeCacheLength > 0) {
                System.arraycopy(newData, newData.length - remainderLen, decodeCache, 0, decodeCacheLength);
            }

            byte[] streamData = new byte[320];
            for (int i = 0; i < playFrameCount; i++) {
                // Stopping mid-loop drops the remaining frames, but control still falls through to
                // return the codec buffer.
                if (isDecoding == false)
                    break;
                System.arraycopy(newData, i * 320, streamData, 0, streamData.length);

                // Volume is adjusted only for bidirectional sessions, and before conversion, so
                // the adjusted frame is what gets played and passed on as far-end audio.
                if (videoSession.isBidirectionalVideoSession()) {
                    //双向视频，动态控制音量
                    adjustVolume(streamData);
                }

                short[] shortArray = ByteUtil.toShortArray(streamData);

                // With PlayThread running, each frame carries the buffer's presentation time into
                // playDataQueue; the queue has no capacity bound, so offer fails only at
                // Integer.MAX_VALUE entries. Without PlayThread, frames are written on this
                // thread.
                if (playThread != null) {
                    PlayData playData = new PlayData();
                    playData.data = shortArray;
                    playData.presentationTimeUs = BufferInfo.presentationTimeUs;
                    boolean result = playDataQueue.offer(playData);
                    if (!result)
                        Log.i(TAG, "playDataQueue:full");
                } else
                    playData(shortArray, BufferInfo.presentationTimeUs);
            }

            {
                Log.i(TAG, "releaseOutputBuffer:clear");
                outputBuffer.clear();
                synchronized (lockObject) {
                    if (mediaCodec != null) {
                        Log.i(TAG, "releaseOutputBuffer");
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    }
                }

                Log.i(TAG, "releaseOutputBuffer:release use time:" + (System.currentTimeMillis() - lastReleaseOutputTime));
            }
        }
    }

    /**
     * One 320-byte PCM frame as shorts, plus the presentation time of the decoder buffer it came
     * from; frames cut from the same buffer share that time.
     */
    class PlayData {
        private short[] data;
        private long presentationTimeUs;
    }

    /**
     * Writes one frame to the track, changing speed to work off a backlog. It then records the
     * frame's presentation time on the session's sync mark and passes the samples to
     * AudioRecordManager.bufferFarend. Any throwable is logged and the frame is lost.
     */
    public void playData(short[] shortArray, long presentationTimeUs) {
        try {
            if (audioTrack != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    float currentSpeed = audioTrack.getPlaybackParams().getSpeed();
                    Log.i(TAG, "playData:currentSpeed:" + currentSpeed);
                    // Speed uses hysteresis: at 40 or more queued frames it switches to the
                    // SpeedUpAudio preference, at 20 or fewer it returns to 1.0, and between 21
                    // and 39 the current speed is kept. Example: a backlog of 45 speeds up, 30
                    // stays fast, and 20 goes back to normal. In polling mode the queue is empty,
                    // so the speed-up branch is never taken.
                    if (playDataQueue.size() >= 40) {
                        if (currentSpeed == 1.0f) {
                            float SpeedUpAudio = AndroidUtil.loadSharedPreferences(PocService.Self, "SpeedUpAudio", Constant.getDefaultSpeedUpAudio());
                            Log.i(TAG, "playData:SpeedUpAudio:" + SpeedUpAudio);
                            PlaybackParams param = new PlaybackParams();
                            param.setSpeed(SpeedUpAudio);
                            audioTrack.setPlaybackParams(param);
                        }
                    } else if (playDataQueue.size() <= 20) {
                        if (currentSpeed != 1.0f) {
                            PlaybackParams param = new PlaybackParams();
                            param.setSpeed(1.0f);
                            audioTrack.setPlaybackParams(param);
                        }
                    }
                }
                Log.i(TAG, "playData write:" + shortArray.length);
                // Muted playback still writes silence of equal length, two bytes per sample, so
                // the track's position keeps advancing.
                if (PocService.Self.isMuted(true) || videoSession.isMute()) {
                    byte[] data = new byte[shortArray.length * 2];
                    Log.i(TAG, "playData write zero");
                    audioTrack.write(data, 0, data.length);
                } else {
                    Log.i(TAG, "playData write data");
                    audioTrack.write(shortArray, 0, shortArray.length);
                }
                Log.i(TAG, "playData:PlaybackHeadPosition:" + audioTrack.getPlaybackHeadPosition());
                videoSession.getVideoSyncMark().lastPlayAudioPresentationTimeUs = presentationTimeUs;
                AudioRecordManager.getInstance(PocService.Self).bufferFarend(shortArray, shortArray.length);
            }
        } catch (Throwable throwable) {
            Log.i(TAG, "playData:" + throwable.getMessage());
        }
    }

    /**
     * Example: VideoVolume 13 sets an enhancer gain of 600 millibels and does not call raisePCM; 7
     * sets gain 0 and passes factor 0.7 to raisePCM; 10 only sets gain 0. On devices matched by
     * Config.isXWELLT8Devices, a fixed factor of 0.125 is passed and the preference is ignored.
     */
    private void adjustVolume(byte[] streamData) {
        if (Config.isXWELLT8Devices()) {
            CommonUtil.raisePCM(streamData, 0.125f);
            return;
        }
        if (PocService.Self == null)
            return;
        if (Config.canControlVideoVolume()) {
            int volume = AndroidUtil.loadSharedPreferences(PocService.Self, "VideoVolume", Constant.getDefaultVideoVolume());
            Log.i(TAG, "VideoVolume:" + volume);
            if (volume > 10) {
                setLoudnessEnhancerTargetGain((volume - 10) * 200);
            } else {
                setLoudnessEnhancerTargetGain(0);
                if (volume < 10) {
                    CommonUtil.raisePCM(streamData, volume / 10f);
                }
            }
        }
    }

    /**
     * The gain is applied only when it differs from the last one set, and that value starts at 0,
     * so a first request for 0 makes no call. If setTargetGain throws, the stored value is left
     * unchanged and the next call tries again.
     */
    public void setLoudnessEnhancerTargetGain(int targetGain) {
        synchronized (closeLockObject) {
            if (loudnessEnhancer != null) {
                try {
                    if (lastLoudnessEnhancerTargetGain != targetGain) {
                        Log.e(TAG, "setLoudnessEnhancerTargetGain:" + targetGain);
                        loudnessEnhancer.setTargetGain(targetGain);
                        lastLoudnessEnhancerTargetGain = targetGain;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }

    /**
     * Stop errors are ignored so that release still runs. Nulling mediaCodec makes the other
     * threads' null checks skip codec calls, and parked indices are dropped because they belong to
     * the released codec.
     */
    public void closeMediaCodec() {
        if (mediaCodec != null) {
            synchronized (lockObject) {
                try {
                    mediaCodec.stop();
                } catch (Exception e) {
                    Log.e(TAG, "closeMediaCodec:" + e.getMessage());
                }
                Log.e(TAG, "closeMediaCodec:inCount:" + inCount);
                Log.e(TAG, "closeMediaCodec:outCount:" + outCount);
                mediaCodec.release();
                mediaCodec = null;
                availableInputBufferIdList.clear();
                Log.e(TAG, "closeMediaCodec");
            }
        }
    }

    /**
     * Runs on a new thread so the caller does not wait for codec and track teardown. Clearing
     * isDecoding makes PlayThread and the polling threads leave their loops on their next check,
     * and quitting the looper ends the callback thread.
     */
    public void close() {
        Thread closeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (closeLockObject) {
                        isDecoding = false;
                        closeMediaCodec();
                        //退出looper
                        if (mediaCodecCallbackHandler != null) {
                            mediaCodecCallbackHandler.getLooper().quit();
                            mediaCodecCallbackThread = null;
                        }
                        Log.e(TAG, "mediaCodecCallbackHandler quit");

                        try {
                            if (loudnessEnhancer != null)
                                loudnessEnhancer.release();
                            loudnessEnhancer = null;
                            AndroidUtil.closeAudioTrack(audioTrack);
                            audioTrack = null;
                        } catch (Exception e) {
                            Log.e(TAG, "Exception:" + e.getMessage());
                        }
                        Log.e(TAG, "closeAudioTrack");
                    }
                    Log.e(TAG, "close");
                } catch (Exception e) {
                    Log.e(TAG, "close:" + e.getMessage());
                } catch (Error e) {
                    Log.e(TAG, "close:" + e.getMessage());
                }
            }
        });
        closeThread.start();
    }

    /**
     * Start of the current output handling, used for the interval and duration logs in
     * releaseOutputBuffer.
     */
    private long lastReleaseOutputTime;

    /**
     * When bit 32 of TestValue is clear, the frame is dropped. Example with AudioCacheCount 3:
     * frames 1 to 3 are held in cache, frame 4 pushes 1, 2, 3 and then 4 into codeDataQueue, and
     * later frames go straight in. With a count of 0, the first frame flushes the empty cache and
     * is queued directly.
     */
    public void decodeAAC(VideoFrame videoFrame) {
        if ((AndroidUtil.loadSharedPreferences(context, "TestValue", Constant.getDefaultTestValue()) & 32) == 0)
            return;
        try {
            Log.i(TAG, "offer begin");
            if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay", false)) {
                Log.i(TAG, "接收:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs(videoSession.getUserId()) - videoFrame.presentationTimeUs / 1000));
            }

            int VideoCacheCount = AndroidUtil.loadSharedPreferences(context, "AudioCacheCount", Constant.getDefaultAudioCacheCount());
            Log.i(TAG, "AudioCacheCount:" + VideoCacheCount);
            if (cache.size() < VideoCacheCount) {
                cache.add(videoFrame);
                return;
            } else if (!hasWriteCache) {
                hasWriteCache = true;
                for (int i = 0; i < cache.size(); i++) {
                    codeDataQueue.offer(cache.get(i));
                }
            }
            codeDataQueue.offer(videoFrame);

            synchronized (lockObject) {
                Log.i(TAG, "codeDataQueue:" + codeDataQueue.size());
                Log.i(TAG, "availableInputBufferIdList:" + availableInputBufferIdList.size());
                // Only asynchronous mode parks indices, so in polling mode no message is sent and
                // QueueInputBufferThread picks the frame up. The message names the first parked
                // index, which the handler checks again before use.
                if (availableInputBufferIdList.size() > 0) {
                    int inputBufferIndex = availableInputBufferIdList.get(0);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = inputBufferIndex;
                    if (mediaCodecCallbackHandler != null)
                        mediaCodecCallbackHandler.sendMessage(message);
                }
            }
        } catch (Exception exception) {
            Log.i(TAG, "decodeAAC:" + exception.getMessage());
        }
        Log.i(TAG, "offer end");
    }

    /**
     * Resets and reconfigures the existing codec with the saved format while fewer than three
     * restarts have happened since the last create. After that, or if the reset sequence throws,
     * it falls back to reCreateMediaCodec. With no codec and budget left, it does nothing.
     */
    public void restartMediaCodec() {
        Log.e(TAG, "restartMediaCodec:begin");
        synchronized (lockObject) {
            if (restartMediaCodecCount < 3) {
                if (mediaCodec != null) {
                    try {
                        Log.e(TAG, "restartMediaCodec:reset");
                        mediaCodec.reset();
                        // Indices from before the reset are invalid afterwards, so parked ones are
                        // discarded.
                        availableInputBufferIdList.clear();
                        Log.e(TAG, "restartMediaCodec:configure");
                        mediaCodec.configure(mediaFormat, null, null, 0);
                        Log.e(TAG, "restartMediaCodec:start");
                        mediaCodec.start();
                        Log.e(TAG, "restartMediaCodec:success");
                        restartMediaCodecCount++;
                    } catch (Throwable throwable) {
                        reCreateMediaCodec();
                    }
                }
            } else {
                reCreateMediaCodec();
            }
        }
    }

    /**
     * Recoverable codec errors trigger a reset; errors that are only transient are logged and left
     * for the next attempt; codec errors that are neither trigger recreation. Any other throwable
     * triggers a reset.
     */
    public void catchThrowable(String label, Throwable throwable) {
        Log.e(TAG, "catchThrowable:" + label + ":" + throwable.getMessage());
        if (throwable instanceof MediaCodec.CodecException) {
            MediaCodec.CodecException exception = (MediaCodec.CodecException) throwable;
            if (exception.isRecoverable() || exception.isTransient()) {
                if (exception.isRecoverable()) {
                    restartMediaCodec();
                }
            } else {
                reCreateMediaCodec();
            }
        } else {
            restartMediaCodec();
        }
    }

    /**
     * Drains playDataQueue in asynchronous mode; the 10 ms poll timeout lets it notice isDecoding
     * turning false without needing a wake-up.
     */
    public class PlayThread extends Thread {
        @Override
        public void run() {
            while (isDecoding) {
                PlayData playData = null;
                try {
                    playData = playDataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (playData != null) {
                        AACDecoder.this.playData(playData.data, playData.presentationTimeUs);
                        Log.e(TAG, "PlayThread:playDataQueue.size:" + playDataQueue.size());
                    } else {
                        Log.e(TAG, "PlayThread:no data");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "PlayThread:Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Polling-mode feeder: it dequeues an input buffer, without waiting, only when a frame is
     * pending, and sleeps 20 ms whenever nothing was submitted. Holding lockObject across peek and
     * queueInputBuffer means the peeked frame is the one that gets polled.
     */
    class QueueInputBufferThread extends Thread {
        @Override
        public void run() {
            while (isDecoding) {
                Log.d(TAG, "QueueInputBufferThread run");
                boolean sleep = true;
                synchronized (lockObject) {
                    try {
                        VideoFrame videoFrame = codeDataQueue.peek();
                        if (videoFrame != null && mediaCodec != null) {
                            Log.i(TAG, "codeDataQueue.size:" + codeDataQueue.size());
                            int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
                            Log.e(TAG, "inputBufferIndex:" + inputBufferIndex);
                            if (inputBufferIndex >= 0) {
                                sleep = false;
                                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                                queueInputBuffer(inputBufferIndex, inputBuffer);
                            }
                        }
                    } catch (Throwable throwable) {
                        catchThrowable("QueueInputBufferThread", throwable);
                    }
                }
                if (sleep)
                    CommonUtil.sleep(20);
            }
        }
    }

    /**
     * Polling-mode drain: dequeueOutputBuffer with a zero timeout returns at once. Negative
     * results, such as INFO_TRY_AGAIN_LATER or format and buffer change notices, are skipped with
     * a 20 ms sleep, and a valid index is handled outside the lock by releaseOutputBuffer. The
     * same BufferInfo is refilled by each dequeue.
     */
    class ReleaseOutputBufferThread extends Thread {
        @Override
        public void run() {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (isDecoding) {
                Log.d(TAG, "ReleaseOutputBufferThread run");
                boolean sleep = true;
                int outputBufferIndex;
                try {
                    if (mediaCodec != null) {
                        ByteBuffer[] outputBuffers = null;
                        synchronized (lockObject) {
                            // The codec is checked again inside the lock because close may have
                            // released it after the outer check.
                            if (mediaCodec != null) {
                                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                                outputBuffers = mediaCodec.getOutputBuffers();
                            } else {
                                outputBufferIndex = MediaCodec.INFO_TRY_AGAIN_LATER;
                            }
                        }
                        Log.e(TAG, "outputBufferIndex:" + outputBufferIndex);
                        if (outputBufferIndex >= 0) {
                            sleep = false;
                            ByteBuffer byteBuffer = outputBuffers[outputBufferIndex];
                            AACDecoder.this.releaseOutputBuffer(outputBufferIndex, byteBuffer, bufferInfo);
                        }
                    }
                } catch (Throwable throwable) {
                    catchThrowable("ReleaseOutputBufferThread", throwable);
                }
                if (sleep)
                    CommonUtil.sleep(20);
            }
        }
    }
}
