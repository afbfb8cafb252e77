/*
 * Wraps an Android MediaCodec video encoder that takes raw preview frames, encodes them as H.264,
 * or as HEVC when the device supports it and the preference allows it, and hands the output to a
 * recorder manager, the SrsPublisher singleton and a framed network send path. Frames enter
 * through encodeAVC into rawDataQueue. In asynchronous mode, a looper thread with a Handler runs
 * both the codec callbacks and messages posted by encodeAVC; in synchronous mode, two polling
 * threads dequeue input and output buffers. Codec calls and the parked input-index list are
 * serialized on lockObject. Failures go through catchThrowable, which escalates from
 * reset-and-restart to a single full recreation, after which the manager is told the encoder
 * failed; handleH264Frame packs already-encoded frames into the same packet layout.
 */
package com.jaltatix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.MyApplication;
import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.test.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.ossrs.yasea.SrsPublisher;

/**
 * Call order: the constructor creates and starts the codec and its worker threads, encodeAVC is
 * called once per frame, updateBitrate and requestIFrame may be called while running, and close
 * ends the session; clearing isEncoding in close stops the polling loops and the frame-rate timer
 * from being started again.
 */
@SuppressLint("NewApi")
public class AVCEncoder {

    private static final String TAG = AVCEncoder.class.getSimpleName();

    /**
     * Shared by all instances; each constructor resets it to zero.
     */
    public static int frameNum = 0;

    /**
     * Loop condition for both polling threads and the guard in startTimer; true from the
     * constructor until close runs.
     */
    private boolean isEncoding = false;
    private QueueInputBufferThread queueInputBufferThread;
    private ReleaseOutputBufferThread releaseOutputBufferThread;
    /**
     * Unbounded queue between encodeAVC and queueInputBuffer. Frames are never dropped here; a
     * long queue only sets the overload flag.
     */
    private BlockingQueue<VideoFrame> rawDataQueue = new LinkedBlockingQueue<VideoFrame>();
    /**
     * Set by the one-second timer to the number of encodeAVC calls counted in previewFrameCount
     * during the last period.
     */
    private int lastPreviewFrameRate;
    private int previewFrameCount;
    private MediaCodec mediaCodec;
    private Timer timer;
    private int width;
    private int height;
    /**
     * Last codec-config buffer (parameter sets with their start code). It is prepended to every
     * key frame sent and used to strip duplicate parameter sets from the front of output buffers.
     */
    private byte[] spsAndpps;
    private VideoRecoderManager videoRecoderManager;
    private int bitrate;
    /**
     * Serializes codec calls, codec replacement and access to availableInputBufferIdList across
     * the caller, callback, timer and worker threads.
     */
    private Object lockObject = new Object();
    private int colorFormat;
    private boolean firstIFrame = true;
    /**
     * Asynchronous mode only: input indices the codec offered while no frame was waiting. They are
     * consumed through Handler messages and cleared on reset or close, because old indices are
     * invalid after either.
     */
    private ArrayList<Integer> availableInputBufferIdList = new ArrayList<Integer>();
    private long lastQueueInputBufferTime;
    private long lastReleaseOutputTime;
    private int outCount;
    private int inCount;
    /**
     * Only ever set to true, in encodeAVC, so once set it stays true for this instance.
     */
    private boolean overload = false;
    /**
     * Counts successful resets since the last successful creation; createMediaCodec sets it back
     * to zero.
     */
    private int restartMediaCodecCount;
    /**
     * Never reset, so a full recreation happens at most once per instance; later failures only
     * report through handleEncoderFailed.
     */
    private int reCreateMediaCodecCount;
    private String mimeType;
    /**
     * Together with lastGetIFrameTime and requestIFrameMark, limits key-frame requests in the type
     * 2 path: one pending request at a time, and at most three in total.
     */
    private boolean hasRequestIFrame = false;
    private long lastGetIFrameTime;
    private long lastRequestIFrameTime = 0;
    private int requestIFrameMark;
    private MediaFormat mediaFormat;
    private int orientation;
    private long lastSendSPSPPSTime = 0;
    private MediaFormat outputMediaFormat;
    /**
     * Nothing is sent over the connection until this is set. That happens at the first key frame
     * produced while connected.
     */
    private boolean hasSendIFrameData;
    /**
     * Chooses the output route in releaseOutputBuffer. Type 1 only records and publishes. Type 2
     * sends framed packets, and also records and publishes when DoubleCodeStreams is off.
     */
    private int type;
    /**
     * Volatile because the constructor busy-waits for the callback thread to assign it.
     */
    private volatile Handler mediaCodecCallbackHandler;
    private MediaCodecCallbackThread mediaCodecCallbackThread;
    private Context context;

    private double sumData = 1;
    private double iFramedata = 0;
    private double avgPercent = 0;
    private int countTimes =1;
    private int frameNum2 = 0;

    /**
     * Order matters here. The callback thread and its Handler must exist before createMediaCodec,
     * because setCallback is given that Handler. In synchronous mode, the polling threads start
     * only after the codec exists.
     */
    public AVCEncoder(Context context, VideoRecoderManager videoRecoderManager, int width, int height, int bitrate, int frameRate, int orientation, int type) {
        this.videoRecoderManager = videoRecoderManager;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.orientation = orientation;
        this.type = type;
        this.context = context;

        boolean enableAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode, Constant.getDefaultEnableAsynchronousMediacodecMode());
        if (enableAsynchronousMediacodecMode) {
            // The thread publishes its Handler only after Looper.prepare; the loop below polls
            // every 20 ms until it appears.
            mediaCodecCallbackThread = new MediaCodecCallbackThread();
            mediaCodecCallbackThread.setPriority(Thread.MAX_PRIORITY);
            mediaCodecCallbackThread.start();
            // 等待回调线程创建Handler
            while (mediaCodecCallbackHandler == null) {
                CommonUtil.sleep(20);
            }
        }
        // Set before the polling threads start, so their while loops run.
        isEncoding = true;
        frameNum = 0;
        createMediaCodec();
        if (!enableAsynchronousMediacodecMode) {
            releaseOutputBufferThread = new ReleaseOutputBufferThread();
            releaseOutputBufferThread.setPriority(Thread.MAX_PRIORITY);
            releaseOutputBufferThread.start();
            queueInputBufferThread = new QueueInputBufferThread();
            queueInputBufferThread.setPriority(Thread.MAX_PRIORITY);
            queueInputBufferThread.start();
        }
    }

    /**
     * Decision table: a CodecException that is recoverable leads to a reset and restart; one that
     * is only transient is logged, and the next buffer operation simply tries again; one that is
     * neither leads to a full recreation. Any other throwable leads to a restart.
     */
    public void catchThrowable(String methodName, Throwable throwable) {
        Log.e(TAG, "catchThrowable:" + methodName + ":" + throwable.getMessage());
        if (throwable instanceof MediaCodec.CodecException) {
            MediaCodec.CodecException codecException = (MediaCodec.CodecException) throwable;
            if (codecException.isRecoverable() || codecException.isTransient()) {
                if (codecException.isRecoverable()) {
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
     * On the first call, handleEncoderFailed does not report, the count becomes 1 and the codec is
     * closed and rebuilt. Any later call reports to the manager and returns. Because
     * createMediaCodec calls back here when it fails, this recursion stops after one retry.
     */
    public void reCreateMediaCodec() {
        handleEncoderFailed();

        if (reCreateMediaCodecCount >= 1) {
            return;
        }
        reCreateMediaCodecCount += 1;
        closeMediaCodec();
        createMediaCodec();
    }

    /**
     * Builds, configures and starts a new codec under lockObject and stores the format for later
     * restarts. Returns false after any failure, once the bounded recreation path has run.
     */
    public boolean createMediaCodec() {
        synchronized (lockObject) {
            try {
                Log.e(TAG,"createMediaCodec begin");

                AndroidUtil.getEncoders();
                boolean h265EncoderSupport = AndroidUtil.isH265EncoderSupport();
                Log.e(TAG,"isH265EncoderSupport："+h265EncoderSupport);

                // Defaults to AVC and switches to HEVC only when the device has an HEVC encoder
                // and the preference enables it.
                mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
                boolean enableH265 = AndroidUtil.loadSharedPreferences(context, Constant.EnableH265, Constant.getDefaultEnableH265());
                if (h265EncoderSupport&&enableH265) {
                    mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
                }

                Log.e(TAG,"mimeType:"+mimeType);
                // Cleared so the lookup by type below runs whenever the model-specific lookup does
                // not apply or fails.
                mediaCodec = null;
                // NT-F3 使用软件编码器 c2.android.avc.encoder
                if (Build.MODEL.endsWith("NT-F3")){
                    try {
                        if (AndroidUtil.isSupportMediaCoder("c2.android.avc.encoder")) {
                            mediaCodec = MediaCodec.createByCodecName("c2.android.avc.encoder");
                        }
                    }catch (Exception e){
                    }
                }
                if (mediaCodec==null)
                    mediaCodec = MediaCodec.createEncoderByType(mimeType);

                Log.e(TAG, "createMediaCodec:" + (mediaCodec.getCodecInfo()).getName());

                // If the running platform lacks a method used here, this falls back to scanning
                // MediaCodecList for the first encoder of the type.
                try {
                    colorFormat = selectColorFormat(mediaCodec.getCodecInfo(), mimeType);
                } catch (NoSuchMethodError e) {
                    Log.e("createMediaCodec", "" + e.getMessage());
                    MediaCodecInfo mediaCodecInfo = selectCodec(mimeType);
                    colorFormat = selectColorFormat(mediaCodecInfo, mimeType);
                }
                // A 90 or 270 degree orientation swaps the encoded dimensions. For example, a
                // 1280x720 source at 90 is encoded 720 wide and 1280 high.
                if (orientation == 90 || orientation == 270) {
                    this.mediaFormat = MediaFormat.createVideoFormat(mimeType, height, width);
                    Log.e(TAG, "createMediaCodec:" + height + ":" + width);
                } else {
                    this.mediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
                    Log.e(TAG, "createMediaCodec:" + width + ":" + height);
                }

                // 当前mimeType为H265编码,码率只给H264的2/3
                int bitrate = this.bitrate;
                // Integer division happens first. For example, 1,000,000 becomes 333,333 * 2 =
                // 666,666. The scaled value goes only into mediaFormat; the field keeps the
                // unscaled value.
                if (mimeType == MediaFormat.MIMETYPE_VIDEO_HEVC) {
                    bitrate = bitrate / 3 * 2;
                }

                this.mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                Log.e(TAG, "createMediaCodec,bitrate:" + bitrate);
                // Constant-bitrate mode is requested only on the first creation and only if the
                // constant exists at runtime; after a recreation, the codec's default mode
                // applies.
                if (reCreateMediaCodecCount == 0 && CommonUtil.hasField(MediaCodecInfo.EncoderCapabilities.class, "BITRATE_MODE_CBR"))
                    this.mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
                // The declared frame rate is always 30 here.
                this.mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);

                // 设置I帧间隔
                boolean enableDynamicIFrame = AndroidUtil.loadSharedPreferences(context, Constant.EnableDynamicIFrame, Constant.getDefaultEnableDynamicIFrame());
                // KEY_I_FRAME_INTERVAL is in seconds. Without dynamic I-frames, a key frame is
                // requested every second.
                if (enableDynamicIFrame) {
                    int iFrameInterval = AndroidUtil.loadSharedPreferences(context, "IFrameInterval", Constant.getDefautlIFrameInterval());
                    Log.i(TAG, "IFrameInterval:" + iFrameInterval);
                    this.mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
                } else {
                    this.mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                }

                // A value of 0 means no recognized layout was found; the key is then left out and
                // the codec's default applies.
                if (colorFormat > 0) {
                    this.mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                }

                boolean enableAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode, Constant.getDefaultEnableAsynchronousMediacodecMode());
                // Callbacks run on the MediaCodecCallbackThread looper. MediaCodec requires
                // setCallback to be called before configure, as it is here.
                if (enableAsynchronousMediacodecMode) {
                    mediaCodec.setCallback(new MediaCodec.Callback() {
                        @Override
                        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                            Log.e(TAG, "onOutputFormatChanged");
                            // Caches the format that the recorder and publisher need in
                            // releaseOutputBuffer.
                            outputMediaFormat = format;
                        }

                        @Override
                        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                            Log.e(TAG, "onError");
                            // Errors take the lock so recovery cannot overlap other codec calls.
                            synchronized (lockObject) {
                                catchThrowable("onError", e);
                            }
                        }

                        @Override
                        public void onOutputBufferAvailable(MediaCodec codec, int outputBufferIndex, MediaCodec.BufferInfo info) {
                            Log.e(TAG, "onOutputBufferAvailable:" + outputBufferIndex);
                            try {
                                ByteBuffer outputBuffer = null;
                                // Only the buffer lookup holds the lock. releaseOutputBuffer takes
                                // the lock itself for its codec calls, so copying and sending
                                // happen without it.
                                synchronized (lockObject) {
                                    Log.e(TAG, "outputBufferIndex:" + outputBufferIndex);
                                    outputBuffer = codec.getOutputBuffer(outputBufferIndex);
                                }
                                releaseOutputBuffer(outputBufferIndex, outputBuffer, info);
                            } catch (Throwable e) {
                                catchThrowable("onOutputBufferAvailable", e);
                            }
                        }

                        @Override
                        public void onInputBufferAvailable(MediaCodec codec, int inputBufferIndex) {
                            Log.e(TAG, "onInputBufferAvailable");
                            // If a frame is waiting, the offered buffer is filled at once.
                            // Otherwise the index is parked until encodeAVC posts it back to the
                            // Handler.
                            synchronized (lockObject) {
                                try {
                                    VideoFrame videoFrame = rawDataQueue.peek();
                                    if (videoFrame != null) {
                                        Log.e(TAG, "inputBufferIndex:" + inputBufferIndex);
                                        ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
                                        queueInputBuffer(inputBufferIndex, inputBuffer);
                                    } else {
                                        availableInputBufferIdList.add(Integer.valueOf(inputBufferIndex));
                                    }
                                } catch (Throwable e) {
                                    catchThrowable("onInputBufferAvailable", e);
                                }
                            }
                        }
                    }, mediaCodecCallbackHandler);
                }

                // The codec is started with the stored mediaFormat, which restartMediaCodec later
                // reuses unchanged.
                mediaCodec.configure(this.mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mediaCodec.start();
                Log.e(TAG, "createMediaCodec:mediaCodec start");
                restartMediaCodecCount = 0;

                Log.e(TAG,"createMediaCodec finish");
                return true;
            } catch (Throwable t) {
                Log.e(TAG, "createMediaCodec：" + t.getClass().getSimpleName() + ":" + t.getMessage());
                // Any failure above goes through the bounded recreation path; see
                // reCreateMediaCodec.
                reCreateMediaCodec();
                return false;
            }
        }
    }

    /**
     * Idempotent while mediaCodec is null. A failed stop is only logged, so release still runs.
     * Because the lock is reentrant, this works when called from close or reCreateMediaCodec,
     * which already hold it.
     */
    public void closeMediaCodec() {
        if (mediaCodec != null) {
            synchronized (lockObject) {
                try {
                    Log.e(TAG, "stop");
                    mediaCodec.stop();
                } catch (Exception e) {
                    Log.e(TAG, "closeMediaCodec:" + e.getMessage());
                }
                Log.e(TAG, "release");
                mediaCodec.release();
                mediaCodec = null;
                availableInputBufferIdList.clear();

                // The publisher is stopped on every close, including the close that is part of a
                // recreation.
                SrsPublisher.getInstance(PocService.Self).stopPublish();
            }
        }
    }

    /**
     * Does the shutdown on a new thread, so the caller never waits for the lock held by the
     * encoder threads; the method returns before the codec is released.
     */
    public void close() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lockObject) {
                    try {
                        isEncoding = false;
                        Log.e(TAG, "stopTimer");
                        stopTimer();
                        Log.e(TAG, "closeMediaCodec");
                        closeMediaCodec();
                        Log.e(TAG, "inCount:" + inCount + ",outCount:" + outCount);

                        if (mediaCodecCallbackHandler != null) {
                            // Quitting the looper ends MediaCodecCallbackThread.run; messages
                            // still queued there are not handled.
                            mediaCodecCallbackHandler.getLooper().quit();
                            mediaCodecCallbackThread = null;
                        }

                        Log.e(TAG, "close");
                    } catch (Exception e) {
                        Log.e(TAG, "close:" + e.getMessage());
                    } catch (Error e) {
                        Log.e(TAG, "close:" + e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * Producer side: stamps each frame at capture time, queues it and, in asynchronous mode, wakes
     * the Handler with a parked input index. In synchronous mode the list stays empty, so no
     * message is sent.
     */
    public void encodeAVC(byte[] data, String threadName) {
        previewFrameCount += 1;
        long presentationTimeUs = videoRecoderManager.getPresentationTimeUs();

        if (AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "TestVideoDelay", false)) {
            Log.e(TAG, "采集:presentationTimeUs：" + presentationTimeUs);
        }

        VideoFrame videoFrame = new VideoFrame();
        videoFrame.data = data;
        videoFrame.presentationTimeUs = presentationTimeUs;

        Log.i(TAG, "offer begin");
        Log.i("视频性能","AVC rawDataQueue:"+rawDataQueue.size());
        Log.i(TAG, "availableInputBufferIdList:" + availableInputBufferIdList.size());
        Log.i(TAG, "overload:" + overload);

        int notifyDropFrameValue = AndroidUtil.loadSharedPreferences(context, "NotifyDropFrameValue", Constant.getDefaultNotifyDropFrameValue());
        // The size is checked before this frame is added. For example, with a threshold of 5, six
        // frames already waiting set overload.
        if (rawDataQueue.size() > notifyDropFrameValue)
            overload = true;
        rawDataQueue.offer(videoFrame);
        // The first call starts the frame-rate timer; later calls find it already running.
        synchronized (lockObject) {
            startTimer();
            if (availableInputBufferIdList.size() > 0) {
                // The index stays listed until queueInputBuffer removes it, so repeated calls may
                // post the same index; the Handler copes by taking another listed index.
                int inputBufferIndex = availableInputBufferIdList.get(0);
                Message message = new Message();
                message.what = 0;
                message.arg1 = inputBufferIndex;
                if (mediaCodecCallbackHandler != null) {
                    mediaCodecCallbackHandler.sendMessage(message);
                }
            }
        }
        Log.i(TAG, "offer end");
    }

    /**
     * Starts at most one timer, and only while encoding. The first tick runs immediately with
     * delay 0, so the first sample may cover less than a second.
     */
    public void startTimer() {
        if (isEncoding && timer == null) {
            Log.e(TAG, "startTimer");
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    lastPreviewFrameRate = previewFrameCount;
                    Log.e("视频性能", "AVC lastPreviewFrameRate:" + lastPreviewFrameRate);
                    previewFrameCount = 0;
                }
            };
            // previewFrameCount is read and reset on the Timer's own thread without the lock.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Every shown caller holds lockObject. This takes at most one frame; with none waiting,
     * nothing is queued and a parked index stays listed. The whole frame is copied, so put throws
     * if the buffer is smaller than the frame, and the caller's catch then routes the error to
     * catchThrowable.
     */
    @SuppressLint("NewApi")
    public void queueInputBuffer(int inputBufferIndex, ByteBuffer inputBuffer) throws Throwable {
        Log.i(TAG, "queueInputBuffer interval time:" + (System.currentTimeMillis() - lastQueueInputBufferTime));
        lastQueueInputBufferTime = System.currentTimeMillis();
        VideoFrame videoFrame = rawDataQueue.poll();
        if (videoFrame != null) {
            inputBuffer.clear();
            inputBuffer.put(videoFrame.data);
            // Delay test: milliseconds elapsed since the recorded start minus the frame's
            // timestamp in milliseconds.
            if (AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "TestVideoDelay", false)) {
                long curTime = System.currentTimeMillis();

                long start = Test.ReadStartTimeStampMs(PocService.Self.getId());
                long p = videoFrame.presentationTimeUs;
                p = p / 1000;
                long timeDifference = curTime - start - p;
                Log.e(TAG, "编码输入:" + "timeDifference:" + timeDifference);
            }
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, videoFrame.data.length, videoFrame.presentationTimeUs, 0);
            // Removes by value, not by position. In synchronous mode the index was never listed,
            // so nothing changes.
            availableInputBufferIdList.remove(Integer.valueOf(inputBufferIndex));

            inCount += 1;

            Log.i(TAG, "视频编码：输入：" + inputBufferIndex);
        }
    }

    /**
     * Consumer side for one encoded buffer: copies it out, strips duplicate leading parameter
     * sets, routes it by type and finally returns the buffer to the codec. Every path ends in
     * mediaCodec.releaseOutputBuffer, unless processing throws first.
     */
    public void releaseOutputBuffer(int outputBufferIndex, ByteBuffer outputBuffer, MediaCodec.BufferInfo bufferInfo) throws Throwable {
        Log.i(TAG, "视频编码：输出：" + outputBufferIndex);
        // Unless bit 0x10 of TestValue is set, the buffer is released unprocessed. For example,
        // 0x11 processes the buffer and 0x01 drops it.
        if ((AndroidUtil.loadSharedPreferences(context, "TestValue", Constant.getDefaultTestValue()) & 0x10) == 0) {
            synchronized (lockObject) {
                if (mediaCodec != null)
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            }
            return;
        }
        outCount += 1;
        Log.i(TAG, "releaseOutputBuffer interval time:" + (System.currentTimeMillis() - lastReleaseOutputTime));
        lastReleaseOutputTime = System.currentTimeMillis();
        Log.e(TAG, "bufferInfo.presentationTimeUs:" + bufferInfo.presentationTimeUs);

        // Computed from the codec's timestamp; see getRTPTimeStamp.
        int timeStamp = getRTPTimeStamp(bufferInfo.presentationTimeUs);
        byte[] outData = new byte[bufferInfo.size];
        Log.e(TAG, "outData:" + outData.length);
        outputBuffer.get(outData);

        // 去掉帧头部重复的spsAndpps
        if (spsAndpps != null && VideoUtil.isSPSPPSFrame(mimeType, outData)) {
            // The first spsAndpps.length bytes are taken to be the stored parameter sets; they are
            // cut off and the buffer is marked as a key frame. For example, with 30 stored bytes,
            // a 5,030-byte buffer becomes a 5,000-byte frame. A shorter buffer makes the array
            // size negative; that exception is logged and outData stays as it was.
            if (outData.length != spsAndpps.length) {
                try {
                    byte[] frameData = new byte[outData.length - spsAndpps.length];
                    System.arraycopy(outData, spsAndpps.length, frameData, 0, frameData.length);
                    bufferInfo.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    outData = frameData;
                } catch (Exception e) {
                    Log.e(TAG, "Exception:" + e.getMessage());
                }
            }
        }

        // Classification is done after stripping, so a stripped buffer is judged by the frame that
        // follows the parameter sets.
        boolean isSPSPPSFrame = VideoUtil.isSPSPPSFrame(mimeType, outData);
        boolean isIFrame = VideoUtil.IsIFrame(mimeType, outData);
        int nalu = VideoUtil.getNaluType(mimeType, outData);
        Log.e(TAG, "isSPSPPSFrame:" + isSPSPPSFrame + ",isIFrame:" + isIFrame + ",naluType:" + nalu + ",length:" + outData.length);

        // Exact equality tests, so a buffer with several flags set falls to OTHER. The result is
        // only logged.
        if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
            Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG");
        } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
            Log.e(TAG, "BUFFER_FLAG_KEY_FRAME");
        } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
            Log.e(TAG, "BUFFER_FLAG_END_OF_STREAM");
        } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_PARTIAL_FRAME) {
            Log.e(TAG, "BUFFER_FLAG_PARTIAL_FRAME");
        } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_SYNC_FRAME) {
            Log.e(TAG, "BUFFER_FLAG_SYNC_FRAME");
        } else {
            Log.e(TAG, "BUFFER_FLAG OTHER");
        }

        boolean doubleCodeStreams = AndroidUtil.loadSharedPreferences(context, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
        Log.e(TAG, "type:" + type);
        Log.e(TAG, "DoubleCodeStreams:" + doubleCodeStreams);
        // Type 1 always records and publishes; type 2 does so only when DoubleCodeStreams is off.
        // Type 1 then returns inside this block, while type 2 continues to the network path below.
        if ((!doubleCodeStreams && type == 2) || type == 1) {

            MediaFormat outputFormat = null;
            synchronized (lockObject) {
                if (mediaCodec != null) {
                    try {
                        // Uses the per-buffer format, and falls back to the codec-wide format on
                        // platforms without that method.
                        outputFormat = mediaCodec.getOutputFormat(outputBufferIndex);
                    } catch (NoSuchMethodError e) {
                        Log.e(TAG, "getOutputFormat:" + e.getMessage());
                        outputFormat = mediaCodec.getOutputFormat();
                    }
                }
            }

            // The first format seen is kept; only the format-changed branch below or
            // onOutputFormatChanged replaces it.
            if (outputMediaFormat == null) {
                outputMediaFormat = outputFormat;
            }

            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Log.e(TAG, "INFO_TRY_AGAIN_LATER");
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                outputMediaFormat = outputFormat;
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
            } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG");
            } else {
                // Config buffers are not passed to the recorder, and other buffers are passed only
                // once a format is known. A parameter-set buffer also counts as a key frame.
                if (outputMediaFormat != null) {
                    Log.i(TAG, "handleAVCData:" + "bufferInfo.flags:" + bufferInfo.flags +",isSPSPPSFrame:"+ VideoUtil.isSPSPPSFrame(mimeType,outData));
                    videoRecoderManager.handleAVCData(outputMediaFormat, outData, isIFrame || isSPSPPSFrame, 0);
                }
            }

            // The publisher receives every buffer, config buffers included, whenever it reports
            // that it needs publishing.
            if (SrsPublisher.getInstance(PocService.Self).isNeedPublish()) {
                SrsPublisher.getInstance(PocService.Self).writeH264SampleData(outputMediaFormat, ByteBuffer.wrap(outData), bufferInfo);
            }

            // Type 1 ends here after returning the buffer.
            if (type == 1) {
                Log.e(TAG, "releaseOutputBuffer:" + outputBufferIndex);
                synchronized (lockObject) {
                    if (mediaCodec != null)
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                }
                return;
            }
        }
        Log.e(TAG, "outputMediaFormat:" + outputMediaFormat);
        Log.e(TAG, "isTCPConnected:" + isTCPConnected() + ":" + hasSendIFrameData);

        // Only buffers whose first four bytes read as 1 through ByteUtil.bytes2Int are stored or
        // sent; others are only released.
        int naluHead = ByteUtil.bytes2Int(outData, 0);
        Log.e(TAG, "naluHead:" + naluHead);
        if (naluHead == 1) {
            // A config buffer becomes the new spsAndpps; its bytes are logged one by one.
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                spsAndpps = new byte[outData.length];
                System.arraycopy(outData, 0, spsAndpps, 0, outData.length);

                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < spsAndpps.length; i++) {
                    stringBuffer.append(spsAndpps[i] + ",");
                }
                Log.e(TAG, "spsAndpps:" + stringBuffer.toString());
            } else {
                if (AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "TestVideoDelay", false)) {
                    long curTime = System.currentTimeMillis();
                    long start = Test.ReadStartTimeStampMs(PocService.Self.getId());
                    long p = bufferInfo.presentationTimeUs;
                    p = p / 1000;
                    long timeDifference = curTime - start - p;
                    Log.e(TAG, "编码输出:" + "timeDifference:" + timeDifference);
                }

                // Packet layout: a frame-kind byte (0x05 for key frames, 0x01 otherwise), a codec
                // id byte (0x60 for AVC, 0x62 for HEVC) and a resolution byte, then four timestamp
                // bytes, then spsAndpps for key frames only, then the frame. For example, a
                // 720-line AVC key frame starts 05 60 14.
                byte isIFrameByte = 0x01;
                if (isIFrame) {
                    isIFrameByte = 0x05;
                }
                int codecId = 0x60;
                if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    codecId = 0x62;
                }

                byte[] newOutData = new byte[]{isIFrameByte, (byte) codecId, (byte) getResolution(height)};
                newOutData = ByteUtil.bytesMerger(newOutData, ByteUtil.int2BytesReverse(timeStamp));

                if (isIFrame) {
                    // 关键帧前附加spsAndpps
                    newOutData = ByteUtil.bytesMerger(newOutData, spsAndpps);
                    // The send latch opens only when a key frame occurs while connected. Frames
                    // before that are built but not sent.
                    if (isTCPConnected()) {
                        hasSendIFrameData = true;
                    }
                }
                newOutData = ByteUtil.bytesMerger(newOutData, outData);

                // Requires a connection now and the latch from an earlier or current key frame.
                if (videoRecoderManager != null && hasSendIFrameData && isTCPConnected())
                    videoRecoderManager.sendData(newOutData);

                Log.i(TAG, "sendData:" + newOutData.length + ":" + isIFrame);
                // Each key frame records its time and clears the pending-request flag.
                if (isIFrame) {
                    lastGetIFrameTime = System.currentTimeMillis();
                    hasRequestIFrame = false;
                }
                // For type 2, a request is made when more than a second has passed since the last
                // key frame, no request is pending and fewer than three have been made.
                // requestIFrameMark is never reset, so at most three such requests are made per
                // instance. Example: a key frame at 0 s and a delta frame at 1.2 s lead to request
                // 1.
                if (type == 2 && System.currentTimeMillis() - lastGetIFrameTime > 1000 && !hasRequestIFrame && requestIFrameMark < 3) {
                    hasRequestIFrame = true;
                    requestIFrame();
                    requestIFrameMark++;
                }
            }
        }
        Log.e(TAG, "releaseOutputBuffer:" + outputBufferIndex);
        // Reached by the type 2 path and by any type other than 1.
        synchronized (lockObject) {
            if (mediaCodec != null) {
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            }
        }
    }

    public boolean isTCPConnected() {
        return videoRecoderManager.isTCPConnected();
    }

    /**
     * Maps a height to a resolution code: 1080 and above gives 0x18, 720 and above 0x14, 480 and
     * above 0x0A, anything lower 0x08. For example, 600 gives 0x0A. The callers pass the
     * constructor's height, not the rotated one.
     */
    public static int getResolution(int height) {
        int resolutionValue = 0;
        if (height >= 1080)
            resolutionValue = 0x18;
        else if (height >= 720)
            resolutionValue = 0x14;
        else if (height >= 480)
            resolutionValue = 0x0A;
        else
            resolutionValue = 0x08;
        Log.e(TAG, "resolutionValue:" + resolutionValue);
        return resolutionValue;
    }

    /**
     * Soft recovery: reset, reconfigure with the saved mediaFormat, then start. After three
     * successful restarts since the last creation, the next call escalates to recreation instead,
     * and a failure during the restart does the same.
     */
    public void restartMediaCodec() {
        synchronized (lockObject) {
            handleEncoderFailed();
            if (restartMediaCodecCount >= 3) {
                reCreateMediaCodec();
            } else {
                if (mediaCodec != null) {
                    try {
                        Log.e(TAG, "restartMediaCodec:reset");
                        // reset returns the codec to its uninitialized state, so configure and
                        // start must both follow.
                        mediaCodec.reset();
                        // Indices listed before the reset are no longer valid.
                        availableInputBufferIdList.clear();
                        Log.e(TAG, "restartMediaCodec:configure");
                        this.mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                        Log.e(TAG, "restartMediaCodec:start");
                        mediaCodec.start();
                        Log.e(TAG, "restartMediaCodec:success");
                        // Counted only when all three steps succeed.
                        restartMediaCodecCount++;
                    } catch (Throwable t) {
                        reCreateMediaCodec();
                    }
                }
            }
        }
    }

    /**
     * Reports only once a recreation has happened, so every restart or recreate attempt after that
     * point reaches the manager.
     */
    private void handleEncoderFailed() {
        Log.e(TAG, "handleEncoderFailed:reCreateMediaCodecCount:" + reCreateMediaCodecCount);
        if (reCreateMediaCodecCount >= 1 && videoRecoderManager != null) {
            videoRecoderManager.handleEncoderFailed();
        }
    }

    /**
     * Converts microseconds to 90 kHz ticks by truncating to milliseconds and multiplying by 90.
     * For example, 1,000,000 µs gives 1,000 ms and then 90,000. The product is computed in int
     * arithmetic, so it wraps once the milliseconds exceed about 23.8 million (roughly 6.6 hours).
     */
    public int getRTPTimeStamp(long presentationTimeUs) {
        presentationTimeUs /= 1000;
        int timeStamp = (int) presentationTimeUs*90;//RTP的clock rate 为90000 Hz 就是说 在一秒钟的时间间隔内时间戳增加的值为90000,
        Log.e("AvcEncoder getRTPTimeStamp", "TimeStamp:" + timeStamp);
        return timeStamp;
    }

    // find the first encoder that supports the specified MIME type
    public static MediaCodecInfo selectCodec(String mimeType) {
        // Walks MediaCodecList in index order, skips decoders and compares types
        // case-insensitively; returns null when no encoder matches.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder())
                continue;

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType))
                    return codecInfo;
            }
        }
        return null;
    }


    /**
     * Returns the first color format supported by the codec that is recognized here.
     * If no match is found, returns 0.
     */
    public static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        // The codec's own order of formats decides the result. For example, if it lists a vendor
        // format, then COLOR_FormatYUV420SemiPlanar, then COLOR_FormatYUV420Planar, the
        // semi-planar one is returned. A failing capability lookup is logged and leads to 0.
        int colorFormat = 0;
        try {
            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
            for (int i = 0; i < capabilities.colorFormats.length; i++) {
                colorFormat = capabilities.colorFormats[i];
                Log.e(TAG,"colorFormat:"+colorFormat);
                if (isRecognizedFormat(colorFormat)) {
                    Log.e(TAG, "isRecognizedFormat:" + colorFormat);
                    return colorFormat;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "selectColorFormat:" + e.getMessage());
        }
        Log.e(TAG, "Couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return 0;
    }

    /**
     * Returns true if this is a color format that this code understands (YUV420 planar or semi-planar).
     */
    public static boolean isRecognizedFormat(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                return true;
            default:
                return false;
        }
    }


    /**
     * The value chosen at the last codec creation; 0 means neither of the two recognized YUV420
     * layouts was found.
     */
    public int getColorFormat() {
        return colorFormat;
    }

    /**
     * Changes the bitrate on the running codec with the value as given, without the HEVC 2/3
     * scaling. restartMediaCodec keeps the bitrate in the saved mediaFormat; the stored field
     * takes effect, scaled, at the next createMediaCodec.
     */
    public void updateBitrate(int bitrate) {
        try {
            synchronized (lockObject) {
                if (this.mediaCodec != null) {
                    Bundle params = new Bundle();
                    params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
                    this.mediaCodec.setParameters(params);

                    // Stored only when a codec exists to take the change.
                    this.bitrate = bitrate;
                }
            }
            Log.i(TAG, "updateBitrate:" + bitrate);
        } catch (Exception e) {
            Log.i(TAG, "updateBitrate:" + e.getMessage());
        }
    }

    /**
     * Requests a sync frame from the running codec at most once per second across all callers;
     * calls inside that window are ignored, though "requestIFrame" is still logged.
     */
    public void requestIFrame() {
        try {
            synchronized (lockObject) {
                if (System.currentTimeMillis() - lastRequestIFrameTime > 1000 && this.mediaCodec != null) {
                    Bundle params = new Bundle();
                    params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                    this.mediaCodec.setParameters(params);
                    lastRequestIFrameTime = System.currentTimeMillis();
                }
            }
            Log.i(TAG, "requestIFrame");
        } catch (Exception e) {
            Log.i(TAG, "requestIFrame:" + e.getMessage());
        }
    }

    /**
     * Latched flag from encodeAVC; see the overload field.
     */
    public boolean isOverload() {
        return overload;
    }

    public void updateBitrateByLossRate(int lossRate) {
    }


    /**
     * Entry point for frames that are already encoded. It does not use rawDataQueue; it tracks
     * parameter sets, builds the muxer format once, records non-config frames with the given
     * orientation and sends packets in the same layout as releaseOutputBuffer, with the pts used
     * directly as the timestamp.
     */
    public void handleH264Frame(byte[] video, long pts, int orientation, int width, int height) {
        Log.e(TAG, "handleH264Frame:" + width + ":" + height);

        byte[] outData = video;
        // A parameter-set buffer under 100 bytes whose length differs from the stored one is
        // treated as new parameters: the stored sets and format are dropped and the muxer is
        // restarted, so the format is rebuilt below.
        if (spsAndpps != null && VideoUtil.isSPSPPSFrame(mimeType, video) && video.length != spsAndpps.length && video.length < 100) {
            spsAndpps = null;
            outputMediaFormat = null;
            PocService.Self.restartMediaMuxer();
            Log.e(TAG, "spsAndpps:" + spsAndpps);
        }

        // Same prefix stripping as in releaseOutputBuffer, but the frame is not re-flagged.
        if (spsAndpps != null && VideoUtil.isSPSPPSFrame(mimeType, video)) {
            if (video.length != spsAndpps.length) {
                try {
                    byte[] spsAndPpsTemp = new byte[video.length - spsAndpps.length];
                    System.arraycopy(video, spsAndpps.length, spsAndPpsTemp, 0, spsAndPpsTemp.length);
                    outData = spsAndPpsTemp;
                } catch (Exception e) {
                    Log.e(TAG, "Exception:" + e.getMessage());
                }
            }
        }

        boolean isSPSPPSFrame = VideoUtil.isSPSPPSFrame(mimeType, outData);
        boolean isIFrame = VideoUtil.IsIFrame(mimeType, outData);
        int nalu = VideoUtil.getNaluType(mimeType, outData);
        Log.e(TAG, "isSPSPPSFrame:" + isSPSPPSFrame + ",isIFrame:" + isIFrame + ",naluType:" + nalu + ",length:" + outData.length);

        // Built once, from the first parameter-set buffer, on top of the codec's current output
        // format; this needs mediaCodec to be non-null.
        if (outputMediaFormat == null && isSPSPPSFrame) {
            outputMediaFormat = mediaCodec.getOutputFormat();
            if(mimeType == MediaFormat.MIMETYPE_VIDEO_AVC) {
                // Scans backward from length-5 for a 00 00 00 01 start code and splits there. For
                // example, start+10 SPS bytes+start+4 PPS bytes (22 bytes) matches at 14, so csd-0
                // is 14 bytes and csd-1 is 8.
                byte[] csd0 = null;
                byte[] csd1 = null;
                // 从后向前查找起始码，拆分SPS与PPS
                for (int i = outData.length - 5; i > 0; i--) {
                    if (outData[i] == 0 && outData[i + 1] == 0 && outData[i + 2] == 0 && outData[i + 3] == 1) {
                        csd0 = new byte[i];
                        csd1 = new byte[outData.length - i];
                        System.arraycopy(outData, 0, csd0, 0, csd0.length);
                        System.arraycopy(outData, i, csd1, 0, csd1.length);
                        break;
                    }
                }
                ByteBuffer csd0Buffer = ByteBuffer.wrap(csd0);
                ByteBuffer csd1Buffer = ByteBuffer.wrap(csd1);
                outputMediaFormat.setByteBuffer("csd-0", csd0Buffer);
                outputMediaFormat.setByteBuffer("csd-1", csd1Buffer);
            }
            else if(mimeType == MediaFormat.MIMETYPE_VIDEO_HEVC){
                // For HEVC, the whole parameter-set buffer becomes csd-0.
                ByteBuffer csd0Buffer = ByteBuffer.wrap(outData);
                outputMediaFormat.setByteBuffer("csd-0", csd0Buffer);
            }

            // The caller's dimensions override whatever the codec's format held.
            outputMediaFormat.setInteger("width", width);
            outputMediaFormat.setInteger("height", height);
            Log.e(TAG, "outputFormat:" + outputMediaFormat);
        }

        // Parameter sets are kept out of the recorder; other frames reach it only once the format
        // exists.
        if (isSPSPPSFrame) {
            Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG");
        } else {
            if (outputMediaFormat != null && videoRecoderManager != null) {
                videoRecoderManager.handleAVCData(outputMediaFormat, outData, isIFrame, orientation);
            }
        }

        // The same start-code check as in releaseOutputBuffer decides what is stored or sent.
        int naluHead = ByteUtil.bytes2Int(outData, 0);
        Log.e(TAG, "naluHead:" + naluHead);
        if (naluHead == 1) {

            if (isSPSPPSFrame) {
                spsAndpps = new byte[outData.length];
                System.arraycopy(outData, 0, spsAndpps, 0, outData.length);
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < spsAndpps.length; i++) {
                    stringBuffer.append(spsAndpps[i] + ",");
                }
                Log.e(TAG, "spsAndpps:" + stringBuffer.toString());
            } else {

                byte[] sendOutData = null;
                int codecId = 0x60;
                if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    codecId = 0x62;
                }
                byte isIFrameByte = 0x01;
                if (isIFrame) {
                    isIFrameByte = 0x05;
                }
                byte[] newOutData = new byte[]{isIFrameByte, (byte) codecId, (byte) getResolution(height)};
                // Unlike the encoder path, pts is cast to int directly, without the 90 kHz
                // conversion.
                newOutData = ByteUtil.bytesMerger(newOutData, ByteUtil.int2BytesReverse((int) pts));

                // A positive orientation inserts an SEI message after the timestamp, so the order
                // is header, timestamp, SEI, parameter sets for key frames, then the frame.
                if (orientation > 0) {
                    Log.e(TAG, "orientationHint:" + orientation);
                    byte[] orientationBytes = ByteUtil.int2Bytes(orientation);
                    byte[] sei = PocService.Self.BuildVideoSeiMsg(codecId, orientationBytes);
                    newOutData =  ByteUtil.bytesMerger(newOutData, sei);
                }
                Log.e(TAG, "sendData:"+newOutData);
                Log.e(TAG, "spsAndpps:"+spsAndpps);
                if (isIFrame) {
                    newOutData = ByteUtil.bytesMerger(newOutData, spsAndpps);
                }
                newOutData = ByteUtil.bytesMerger(newOutData, outData);
                sendOutData = newOutData;
                Log.i(TAG, "sendData:" + sendOutData.length);

                // Unlike releaseOutputBuffer, this path sends without checking the connection or
                // waiting for a first key frame.
                if (videoRecoderManager != null)
                    videoRecoderManager.sendData(sendOutData);
            }
        }
    }

    /**
     * Looper thread for asynchronous mode. Codec callbacks and messages from encodeAVC run on it
     * one at a time, and the Handler is visible to other threads only after it is assigned here.
     */
    public class MediaCodecCallbackThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            // The no-argument Handler binds to this thread's Looper, which prepare has just
            // created.
            mediaCodecCallbackHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // Message 0 carries an input index posted by encodeAVC in arg1.
                    if (message.what == 0) {
                        synchronized (lockObject) {
                            try {
                                if (mediaCodec != null) {
                                    int inputBufferIndex = message.arg1;
                                    // The posted index may already have been consumed or cleared
                                    // by closeMediaCodec. encodeAVC can also post the same index
                                    // more than once, so another listed index is then taken
                                    // instead; only indices still listed are used.
                                    if (!availableInputBufferIdList.contains(inputBufferIndex) && !availableInputBufferIdList.isEmpty()) {
                                        inputBufferIndex = availableInputBufferIdList.get(0);
                                    }
                                    if (availableInputBufferIdList.contains(inputBufferIndex)) {
                                        ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                                        queueInputBuffer(inputBufferIndex, inputBuffer);
                                    }
                                }
                            } catch (Throwable e) {
                                catchThrowable("MediaCodecCallbackThread", e);
                            }
                        }
                    }
                }
            };
            Looper.loop();
        }
    }

    /**
     * Synchronous-mode output loop: dequeues with a zero timeout under the lock, processes outside
     * it and sleeps 20 ms after any pass that produced nothing.
     */
    class ReleaseOutputBufferThread extends Thread {
        @Override
        public void run() {
            // One BufferInfo is reused; each dequeue refills it, including any flags
            // releaseOutputBuffer changed.
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (isEncoding) {
                Log.d(TAG, "ReleaseOutputBufferThread run");
                boolean idle = true;
                try {
                    int outputBufferIndex;
                    ByteBuffer[] outputBuffers;
                    synchronized (lockObject) {
                        if (mediaCodec != null) {
                            // The buffer array is read right after the dequeue, in the same locked
                            // step, so the index matches the array currently in use.
                            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                            outputBuffers = mediaCodec.getOutputBuffers();
                        } else {
                            outputBufferIndex = -1;
                            outputBuffers = null;
                        }
                    }
                    Log.e(TAG, "outputBufferIndex:" + outputBufferIndex);
                    // Negative results such as try-again or format-changed count as idle and cause
                    // a sleep.
                    if (outputBufferIndex >= 0) {
                        idle = false;
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                        releaseOutputBuffer(outputBufferIndex, outputBuffer, bufferInfo);
                    }
                } catch (Throwable e) {
                    catchThrowable("ReleaseOutputBufferThread", e);
                }
                // The sleep happens outside the lock, so the input thread and callers can use the
                // codec meanwhile.
                if (idle) {
                    CommonUtil.sleep(20);
                }
            }
        }
    }

    /**
     * Synchronous-mode input loop: asks the codec for an input buffer only when a frame is
     * waiting, so no buffer is held empty.
     */
    class QueueInputBufferThread extends Thread {
        @Override
        public void run() {
            while (isEncoding) {
                Log.d(TAG, "QueueInputBufferThread run");
                boolean idle;
                // Dequeuing, filling and queuing happen in one locked step, so no recreation can
                // happen between dequeue and queue.
                synchronized (lockObject) {
                    idle = true;
                    try {
                        if (rawDataQueue.peek() != null && mediaCodec != null) {
                            int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
                            Log.d(TAG, "inputBufferIndex:" + inputBufferIndex);
                            if (inputBufferIndex >= 0) {
                                idle = false;
                                ByteBuffer inputBuffer = mediaCodec.getInputBuffers()[inputBufferIndex];
                                queueInputBuffer(inputBufferIndex, inputBuffer);
                            }
                        }
                    } catch (Throwable e) {
                        catchThrowable("QueueInputBufferThread", e);
                    }
                }
                // Sleeps 20 ms outside the lock when no frame was waiting or no buffer was free.
                if (idle) {
                    CommonUtil.sleep(20);
                }
            }
        }
    }
  }
