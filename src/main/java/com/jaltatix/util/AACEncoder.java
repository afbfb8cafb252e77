/*
 * Encodes raw PCM chunks into AAC with an Android MediaCodec encoder and passes each encoded frame
 * to the AudioRecordManager, both raw and as a packet framed with a 7-byte ADTS header plus either
 * a 12-byte RTP-style header or a short FEC prefix; type 2 encoders also feed SrsPublisher.
 * Callers push PCM through encodeAAC into a queue. In asynchronous mode, chosen by a shared
 * preference, codec callbacks on a dedicated Looper thread move data in and out; otherwise two
 * polling threads do. Codec calls and the parked input-index list are guarded by lockObject.
 * Failures go through catchThrowable, which resets the codec in place up to three times and then
 * rebuilds it at most once per encoder.
 */
package com.jaltatix.util;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.MyApplication;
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

import net.ossrs.yasea.SrsPublisher;

public class AACEncoder {
    private static final String TAG = "AACEncoder";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    /**
     * Set after each released output buffer to wall-clock milliseconds minus the buffer's
     * presentation time in milliseconds; being static, it is shared by all instances and holds
     * whichever encoder released last.
     */
    public static long TimeDifference;
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;
    /**
     * Format reported for the codec's output, passed to handleAACData and SrsPublisher; set by
     * onOutputFormatChanged or, while still null, from the first output buffer's format.
     */
    private MediaFormat outputMediaFormat;
    private boolean isEncoding = false;
    private AudioRecordManager recordManager;
    private QueueInputBufferThread queueInputBufferThread;
    private ReleaseOutputBufferThread releaseOutputBufferThread;
    /**
     * PCM chunks waiting for a codec input buffer, oldest first; the queue is unbounded, so offer
     * never rejects a chunk. VideoFrame serves here only to carry the bytes and a presentation
     * time.
     */
    private BlockingQueue<VideoFrame> rawDataQueue = new LinkedBlockingQueue<>();
    /**
     * Shared by the caller's thread, the polling threads, the callback Looper thread and close();
     * Java monitors are reentrant, so recovery calls made while already holding it can lock it
     * again.
     */
    private Object lockObject = new Object();
    private int bitRate;
    private int aacProfile;
    /**
     * RTP sequence number, advanced once per header; as a short it wraps from 32767 to -32768, so
     * its two bytes keep counting continuously.
     */
    private short serialNumber;
    /**
     * Async mode only: input indices the codec handed over while no PCM was queued. reset and
     * release invalidate indices, so restartMediaCodec and closeMediaCodec clear this list.
     */
    private ArrayList<Integer> availableInputBufferIdList = new ArrayList<>();
    private boolean useFec;
    /**
     * 2 selects a fixed 11025 Hz stereo format and extra publishing through SrsPublisher; any
     * other value uses realFrequency and Config.ChannelCount.
     */
    private int type = 1;
    private byte[] bufferInputData = null;
    private int inCount;
    private int outCount;
    private PocService service;
    private long lastReleaseOutputTime;
    private long lastQueueInputBufferTime;
    private MediaCodecCallbackThread mediaCodecCallbackThread;
    private Handler mediaCodecCallbackHandler;
    /**
     * reCreateMediaCodecCount is never reset, so a full rebuild happens at most once;
     * restartMediaCodecCount is zeroed by each successful createMediaCodec and caps in-place
     * resets at three.
     */
    private int reCreateMediaCodecCount;
    private int restartMediaCodecCount;
    private int realFrequency;

    public AACEncoder(PocService service, AudioRecordManager recordManager, int bitRate, int type, int realFrequency) {
        this.recordManager = recordManager;
        this.bitRate = bitRate;
        this.service = service;
        this.type = type;
        this.realFrequency = realFrequency;
        Boolean openAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(
                service
                , Constant.EnableAsynchronousMediacodecMode
                , Constant.getDefaultEnableAsynchronousMediacodecMode());

        // The Looper thread must publish its Handler before createMediaCodec runs, because
        // setCallback binds codec callbacks to it; this loop polls every 20 ms until the handler
        // exists.
        if (openAsynchronousMediacodecMode) {
            mediaCodecCallbackThread = new MediaCodecCallbackThread();
            mediaCodecCallbackThread.setPriority(Thread.MAX_PRIORITY);
            mediaCodecCallbackThread.start();
            while (mediaCodecCallbackHandler == null) {
                CommonUtil.sleep(20);
            }
        }

        // Set before the polling threads start so their loops don't exit on the first check.
        isEncoding = true;
        createMediaCodec();

        // Polling threads are started only in synchronous mode; in asynchronous mode the codec
        // callbacks do their work.
        if (!openAsynchronousMediacodecMode) {
            releaseOutputBufferThread = new ReleaseOutputBufferThread();
            releaseOutputBufferThread.setPriority(Thread.MAX_PRIORITY);
            releaseOutputBufferThread.start();

            queueInputBufferThread = new QueueInputBufferThread();
            queueInputBufferThread.setPriority(Thread.MAX_PRIORITY);
            queueInputBufferThread.start();
        }
    }

    /**
     * Tears the codec down and builds a new one only on the first call; later calls do nothing. If
     * that rebuild fails, createMediaCodec calls back here as a no-op, so a failed rebuild is not
     * retried.
     */
    public void reCreateMediaCodec() {
        if (reCreateMediaCodecCount < 1) {
            reCreateMediaCodecCount++;
            closeMediaCodec();
            createMediaCodec();
        }
    }

    /**
     * Builds, configures and starts a new encoder under lockObject. Returns true only if this
     * attempt succeeded; on failure it triggers the one-time rebuild, whose outcome the return
     * value doesn't reflect.
     */
    public boolean createMediaCodec() {

        synchronized (lockObject) {
            boolean isSuccess = false;
            try {
                Log.e(TAG, "createMediaCodec begin");

                // Example: type 2 gives 11025 Hz with 2 channels; type 1 with realFrequency 16000
                // gives 16000 Hz with Config.ChannelCount channels. These same values later fill
                // every ADTS header.
                if (type == 2) {
                    mediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, 11025, 2);
                } else {
                    Log.i(TAG, "realFrequency:" + realFrequency);
                    mediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, realFrequency, Config.ChannelCount);
                }
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
                // AAC-LC; the profile is kept in a field because the ADTS header stores it minus
                // one.
                aacProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile);

                mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);

                // Read again on every creation, so callbacks are installed according to the
                // preference's value at that moment.
                Boolean openAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(
                        service
                        , Constant.EnableAsynchronousMediacodecMode
                        , Constant.getDefaultEnableAsynchronousMediacodecMode());

                // MediaCodec requires setCallback before configure for asynchronous operation;
                // callbacks then arrive on mediaCodecCallbackHandler's Looper thread.
                if (openAsynchronousMediacodecMode) {
                    mediaCodec.setCallback(new MediaCodec.Callback() {

                        @Override
                        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                            Log.e(TAG, "onOutputFormatChanged");

                            outputMediaFormat = format;
                        }

                        @Override
                        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                            Log.e(TAG, "onError");

                            synchronized (lockObject) {
                                catchThrowable("onError", e);
                            }
                        }

                        @Override
                        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                            Log.e(TAG, "onOutputBufferAvailable");
                            try {
                                ByteBuffer outputBuffer;
                                synchronized (lockObject) {
                                    // Only the buffer lookup is locked; releaseOutputBuffer takes
                                    // the lock itself around the codec calls it makes.
                                    outputBuffer = codec.getOutputBuffer(index);
                                }
                                releaseOutputBuffer(index, outputBuffer, info);
                            } catch (Throwable e) {
                                catchThrowable("onOutputBufferAvailable", e);
                            }
                        }

                        @Override
                        public void onInputBufferAvailable(MediaCodec codec, int index) {
                            Log.e(TAG, "onInputBufferAvailable");

                            synchronized (lockObject) {
                                try {
                                    // peek rather than poll: queueInputBuffer does the poll, so
                                    // the chunk stays queued until it is actually copied.
                                    VideoFrame lastVideoFrame = rawDataQueue.peek();

                                    if (lastVideoFrame != null) {
                                        ByteBuffer inputBuffer = codec.getInputBuffer(index);

                                        queueInputBuffer(index, inputBuffer);
                                    } else {
                                        // The index is parked; encodeAAC posts it to the handler
                                        // once a chunk arrives.
                                        availableInputBufferIdList.add(index);
                                    }
                                } catch (Throwable e) {
                                    catchThrowable("onInputBufferAvailable", e);
                                }
                            }
                        }
                    }, mediaCodecCallbackHandler);
                }

                mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mediaCodec.start();

                // A successful start grants restartMediaCodec three fresh in-place resets.
                restartMediaCodecCount = 0;

                isSuccess = true;
                Log.e(TAG, "createMediaCodec finish");
            } catch (Throwable e) {
                Log.e(TAG, "createMediaCodec：" + e.getMessage());
                reCreateMediaCodec();
            }

            return isSuccess;
        }
    }

    /**
     * FEC is chosen only when the preference is on, exactly one video session exists and a session
     * of mode 10, or failing that 16, is found; the flag then follows that session's
     * isUseAudioFec, otherwise it becomes false. It is called for each encoded frame, so the
     * choice tracks session changes.
     */
    public void updateUseFec() {
        boolean useFec = false;
        if (AndroidUtil.loadSharedPreferences(service, Constant.EnableAudioFEC, Constant.getDefaultEnableAudioFEC())) {
            if (service.getVideoSessionManager().getVideoSessionCount() == 1) {
                VideoSession videoSessionInvites = service.getVideoSessionManager().getVideoSessionByMode(10);
                if (videoSessionInvites == null) {
                    videoSessionInvites = service.getVideoSessionManager().getVideoSessionByMode(16);
                }
                if (videoSessionInvites != null) {
                    useFec = videoSessionInvites.isUseAudioFec();
                }
            }
        }

        if (this.useFec != useFec) {
            this.useFec = useFec;
            Log.e(TAG, "useFec:" + this.useFec);
        }
    }

    /**
     * Needs an input index and buffer from the current codec. Polls the oldest chunk, copies it in
     * and submits it with the chunk's presentation time, then drops the index from the parked
     * list; if the queue is empty, nothing is submitted.
     */
    protected void queueInputBuffer(int inputBufferIndex, ByteBuffer inputBuffer) throws Throwable {
        Log.i(TAG, "queueInputBuffer interval time:" + (System.currentTimeMillis() - lastQueueInputBufferTime));
        lastQueueInputBufferTime = System.currentTimeMillis();

        Log.e(TAG, "inputBufferIndex:" + inputBufferIndex);
        VideoFrame lastVideoFrame = rawDataQueue.poll();
        if (lastVideoFrame != null) {
            // clear() resets position and limit so put writes from offset 0, matching the offset
            // passed to the codec; a chunk larger than the buffer makes put throw, which every
            // caller routes to catchThrowable.
            inputBuffer.clear();
            inputBuffer.put(lastVideoFrame.data);

            Log.i(TAG, "queueInputBuffer presentationTimeMs:" + lastVideoFrame.presentationTimeUs / 1000);

            // Diagnostic only: with the TestVideoDelay preference on, logs wall-clock time minus
            // Test's start timestamp minus this chunk's presentation time.
            if (AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "TestVideoDelay", false)) {
                long timeDifference = System.currentTimeMillis() - Test.ReadStartTimeStampMs(PocService.Self.getId()) - lastVideoFrame.presentationTimeUs / 1000;
                Log.e(TAG, "编码输入:timeDifference:" + timeDifference);
            }
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, lastVideoFrame.data.length, lastVideoFrame.presentationTimeUs, 0);

            // Cast to Integer so ArrayList removes the element equal to this value, not the
            // element at this position.
            availableInputBufferIdList.remove((Integer) inputBufferIndex);
            inCount++;
        }
    }

    /**
     * Handles one encoded buffer: copies its bytes, forwards them in raw and framed form, then
     * returns the buffer to the codec. Both callers pass non-negative indices, from
     * dequeueOutputBuffer or from the callback.
     */
    protected void releaseOutputBuffer(int outputBufferIndex, ByteBuffer outputBuffer, MediaCodec.BufferInfo bufferInfo) throws Throwable {
        Log.e(TAG, "releaseOutputBuffer:outputBufferIndex:" + outputBufferIndex);
        Log.i(TAG, "releaseOutputBuffer presentationTimeMs:" + bufferInfo.presentationTimeUs / 1000);
        outCount++;
        Log.i(TAG, "releaseOutputBuffer interval time:" + (System.currentTimeMillis() - lastReleaseOutputTime));
        lastReleaseOutputTime = System.currentTimeMillis();
        Log.e(TAG, "bufferInfo.presentationTimeUs:" + bufferInfo.presentationTimeUs);
        int timeStamp = getRTPTimeStamp(bufferInfo.presentationTimeUs);

        // Copies bufferInfo.size bytes starting at the buffer's current position.
        byte[] outData = new byte[bufferInfo.size];
        int size = bufferInfo.size;
        outputBuffer.get(outData);
        MediaFormat newFormat = null;
        synchronized (lockObject) {
            if (mediaCodec != null) {
                // Where getOutputFormat(int) is absent on the platform, the call raises
                // NoSuchMethodError and the codec-wide getOutputFormat() is used instead.
                try {
                    newFormat = mediaCodec.getOutputFormat(outputBufferIndex);
                } catch (NoSuchMethodError e) {
                    Log.e(TAG, "getOutputFormat:" + e.getMessage());
                    newFormat = mediaCodec.getOutputFormat();
                }
            }
        }

        if (outputMediaFormat == null) {
            outputMediaFormat = newFormat;
        }

        if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            Log.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
            outputMediaFormat = newFormat;
        } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG");
        } else {
            if (AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "TestVideoDelay", false)) {
                long timeDifference = System.currentTimeMillis() - Test.ReadStartTimeStampMs(PocService.Self.getId()) - bufferInfo.presentationTimeUs / 1000;
                Log.e(TAG, "编码输出:timeDifference:" + timeDifference);
            }
            // handleAACData receives the raw frame without any header.
            if (outputMediaFormat != null) {
                recordManager.handleAACData(outputMediaFormat, outData, realFrequency);
            }
            // Type 2 output also goes to SrsPublisher as the raw frame with its BufferInfo.
            if (type == 2) {
                SrsPublisher.getInstance(PocService.Self).writeAACSampleData(outputMediaFormat
                        , ByteBuffer.wrap(outData)
                        , bufferInfo);
            }

            // ADTS framing: 7 header bytes, then the raw frame, using the rate and channel count
            // requested in mediaFormat. Example: a 200-byte frame becomes a 207-byte packet, and
            // 207 is the length written into the header.
            byte[] soundData = new byte[size + 7];
            addADTStoPacket(aacProfile, soundData, size + 7, mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    , mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));

            System.arraycopy(outData, 0, soundData, 7, size);

            //更新是否使用音频FEC
            updateUseFec();

            byte[] sendData;

            // FEC layout is 0x00 0x2A, then ByteUtil.int2BytesReverse of the timestamp, then the
            // ADTS packet. The normal layout puts the 12-byte header first, so a 207-byte packet
            // becomes 219 bytes.
            if (useFec) {
                Log.e(TAG, "sendData:fec");
                byte[] splitByte = new byte[]{0x00, 0x2A};
                byte[] timeStampByte = ByteUtil.int2BytesReverse(timeStamp);
                byte[] temp = ByteUtil.bytesMerger(splitByte, timeStampByte);
                sendData = ByteUtil.bytesMerger(temp, soundData);
            } else {
                Log.e(TAG, "sendData:normal");
                byte[] rtpHeader = getVoiceRtpheader(timeStamp);
                sendData = new byte[rtpHeader.length + soundData.length];
                System.arraycopy(rtpHeader, 0, sendData, 0, rtpHeader.length);
                System.arraycopy(soundData, 0, sendData, rtpHeader.length, soundData.length);
            }
            Log.e(TAG, "sendData:" + sendData.length);
            Log.e(TAG, "语音测试:send:" + timeStamp / 8 * 1000L);

            recordManager.sendAACData(sendData);
        }

        Log.e(TAG, "releaseOutputBuffer:" + outputBufferIndex);
        // outData is already a copy, so the codec may reuse the buffer from here on; if the codec
        // was closed meanwhile, nothing is released.
        synchronized (lockObject) {
            if (mediaCodec != null) {
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            }
        }
        TimeDifference = System.currentTimeMillis() - bufferInfo.presentationTimeUs / 1000;
    }

    /**
     * Synchronous-mode output loop: polls without waiting, handles at most one buffer per pass,
     * sleeps 20 ms when nothing came out, and runs until isEncoding is cleared.
     */
    class ReleaseOutputBufferThread extends Thread {
        @Override
        public void run() {
            int outputBufferIndex;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            ByteBuffer[] outputBuffers = null;

            while (isEncoding) {
                boolean isIdle = true;
                Log.d(TAG, "ReleaseOutputBufferThread run");
                try {
                    outputBufferIndex = -1;
                    synchronized (lockObject) {
                        if (mediaCodec != null) {
                            // Index and buffer array are read under one lock so both come from the
                            // same codec instance; negative results (no output yet, format or
                            // buffer changes) are skipped.
                            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                            outputBuffers = mediaCodec.getOutputBuffers();
                        }
                    }
                    if (outputBufferIndex >= 0) {
                        isIdle = false;

                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                        // Handled outside the lock, so encodeAAC isn't blocked while the frame is
                        // packed and sent.
                        releaseOutputBuffer(outputBufferIndex, outputBuffer, bufferInfo);
                    }
                } catch (Throwable e) {
                    catchThrowable("ReleaseOutputBufferThread", e);
                }

                if (isIdle) {
                    CommonUtil.sleep(20);
                }
            }
        }
    }

    /**
     * stop() failures are only logged so release() still runs. Afterwards mediaCodec is null,
     * which makes encodeAAC drop new chunks and both polling loops idle until a codec is created
     * again.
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
            }
        }
    }

    /**
     * Runs the shutdown on a new thread and returns at once, so the caller doesn't wait for
     * lockObject. Clearing isEncoding ends both polling loops, and quitting the Looper ends the
     * callback thread.
     */
    public void close() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lockObject) {
                    try {
                        isEncoding = false;
                        closeMediaCodec();

                        if (mediaCodecCallbackHandler != null) {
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
     * Entry point for raw PCM from any thread. The chunk is stamped with the video recorder
     * manager's presentation time and queued by reference, so the caller must not reuse the array
     * until it has been encoded. Chunks are dropped while no codec exists.
     */
    public void encodeAAC(final byte[] input) {
        Log.i(TAG, "encodeAAC：" + input.length);
        if (mediaCodec != null) {
            //加入队列
            long presentationTimeUs = service.getVideoRecoderManager().getPresentationTimeUs();

            if (AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "TestVideoDelay", false)) {
                Log.e(TAG, "采集:presentationTimeUs：" + presentationTimeUs);
            }

            VideoFrame newVideoFrame = new VideoFrame();
            newVideoFrame.data = input;
            newVideoFrame.presentationTimeUs = presentationTimeUs;
            rawDataQueue.offer(newVideoFrame);

            synchronized (lockObject) {
                Log.i(TAG, "offer begin");
                Log.i(TAG, "rawDataQueue:" + rawDataQueue.size());
                Log.i(TAG, "availableInputBufferIdList:" + availableInputBufferIdList.size());
                // Only the first parked index is posted and the list is left unchanged here;
                // queueInputBuffer removes the index once it is filled.
                if (availableInputBufferIdList.size() > 0) {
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
    }

    /**
     * Synchronous-mode input loop: holds the lock for each pass and dequeues an input buffer only
     * when a chunk is waiting, so no codec buffer is claimed without data; it sleeps 20 ms when
     * nothing was submitted.
     */
    class QueueInputBufferThread extends Thread {
        @Override
        public void run() {
            while (isEncoding) {
                Log.d(TAG, "QueueInputBufferThread run");
                boolean isIdle = true;
                synchronized (lockObject) {
                    try {
                        Log.i(TAG, "rawDataQueue.size:" + rawDataQueue.size());

                        VideoFrame lastVideoFrame = rawDataQueue.peek();

                        if (lastVideoFrame != null) {
                            if (mediaCodec != null) {
                                int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
                                if (inputBufferIndex >= 0) {
                                    isIdle = false;

                                    ByteBuffer inputBuffer = mediaCodec.getInputBuffers()[inputBufferIndex];
                                    queueInputBuffer(inputBufferIndex, inputBuffer);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        catchThrowable("QueueInputBufferThread", e);
                    }
                }

                if (isIdle) {
                    CommonUtil.sleep(20);
                }
            }
        }
    }

    //异步线程
    public class MediaCodecCallbackThread extends Thread {
        @Override
        public void run() {
            // Looper.prepare must run first because new Handler() binds to the calling thread's
            // Looper; Looper.loop then blocks this thread, dispatching codec callbacks and
            // messages until close() quits it.
            Looper.prepare();

            mediaCodecCallbackHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // what 0 is the only message kind, posted by encodeAAC with a parked index in
                    // arg1.
                    if (msg.what == 0) {
                        synchronized (lockObject) {
                            try {
                                if (mediaCodec != null) {
                                    int inputBufferIndex = msg.arg1;
                                    // The index may already have been used by
                                    // onInputBufferAvailable, or cleared by closeMediaCodec, since
                                    // the message was posted. Another parked index is then taken
                                    // instead; only indices still parked are filled.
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
     * Resets the existing codec in place and reconfigures it with the same format, at most three
     * times between successful creations; after that, or if a reset throws, it falls back to the
     * one-time rebuild. Example: errors one to three cause resets and the fourth rebuilds, zeroing
     * the count; three more resets follow, then further rebuild requests do nothing. With a null
     * codec and fewer than three resets, nothing happens.
     */
    public void restartMediaCodec() {
        synchronized (lockObject) {
            if (restartMediaCodecCount < 3) {
                if (mediaCodec != null) {
                    try {
                        Log.e(TAG, "restartMediaCodec:reset");
                        mediaCodec.reset();
                        availableInputBufferIdList.clear();
                        Log.e(TAG, "restartMediaCodec:configure");
                        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                        Log.e(TAG, "restartMediaCodec:start");
                        mediaCodec.start();
                        Log.e(TAG, "restartMediaCodec:success");

                        restartMediaCodecCount++;
                    } catch (Throwable e) {
                        reCreateMediaCodec();
                    }
                }
            } else {
                reCreateMediaCodec();
            }
        }
    }

    /**
     * Builds the header placed before each ADTS packet in non-FEC mode: byte 0 is 0x04, byte 1 is
     * 0x20 (payload type 32, marker clear), bytes 2-3 the sequence number, 4-7 the timestamp and
     * 8-11 a fixed SSRC of 10, written by ByteUtil. Each call advances the sequence number, so
     * call it once per sent packet.
     */
    public byte[] getVoiceRtpheader(int timeStamp) {
        serialNumber++;

        byte[] rtpHeader = new byte[12];
        rtpHeader[0] |= 4;
        rtpHeader[1] = 0;
        rtpHeader[1] |= 32;                                          // 7bit：payload type
        System.arraycopy(ByteUtil.short2Bytes(serialNumber), 0, rtpHeader, 2, 2);
        System.arraycopy(ByteUtil.int2Bytes(timeStamp), 0, rtpHeader, 4, 4);
        int ssrc = 10;
        System.arraycopy(ByteUtil.int2Bytes(ssrc), 0, rtpHeader, 8, 4);

        Log.i(TAG, "serialNumber:" + serialNumber);

        return rtpHeader;
    }

    /**
     * Mono variant: the channel configuration is fixed at 1.
     */
    public static void addADTStoPacket(int aacProfile, byte[] packet, int packetLen, int frequency) {
        addADTStoPacket(aacProfile, packet, packetLen, frequency, 1);
    }

    /**
     * packetLen must count the 7 header bytes and fit the 13-bit frame-length field, at most 8191.
     * Example: profile 2 (LC), 44100 Hz, 1 channel, packetLen 207 gives freqIdx 4 and bytes FF F9
     * 50 40 19 FF FC.
     */
    private static void addADTStoPacket(int aacProfile, byte[] packet, int packetLen, int frequency, int channelCount) {

        // Sampling-frequency index in the ADTS header: the position of frequency in the standard
        // ADTS rate table, otherwise 11 (8000 Hz). The channel configuration is channelCount.
        int freqIdx = 11;
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] == frequency) {
                freqIdx = i;
            }
        }
        int chanCfg = channelCount;
        packet[0] = (byte) 0xFF;// 11111111
        packet[1] = (byte) 0xF9;  // 1111 1 00 1
        // Two bits of profile (aacProfile minus 1, so LC's 2 becomes 1), four bits of frequency
        // index, and the top bit of the three-bit channel configuration.
        packet[2] = (byte) (((aacProfile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The low two channel bits, then the top two bits of the 13-bit frame length; bytes 4 and
        // 5 carry its remaining 11 bits.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        // The low five bits here and the top six of byte 6 form an all-ones 11-bit buffer fullness
        // (0x7FF); byte 6's last two bits are 0, meaning one raw data block per frame.
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }


    // RTP timestamp in 8 kHz clock units
    private int getRTPTimeStamp(long presentationTimeUs) {
        // Whole milliseconds times 8, so sub-millisecond parts are dropped: 2,500,999 us gives
        // 2500 ms and 20000. The long result is cast to int, so presentation times beyond about
        // 74.5 hours wrap negative.
        int timeStamp = (int) (presentationTimeUs / 1000 * 8);
        Log.e(TAG, "getRTPTimeStamp:" + timeStamp);
        return timeStamp;
    }

    /**
     * Picks a recovery for any failure on the encoding paths. A recoverable CodecException resets
     * the codec, a transient-only one is just logged, and a CodecException that is neither forces
     * the one-time rebuild; any other Throwable resets. Reset and rebuild each take lockObject
     * themselves.
     */
    public void catchThrowable(String tag, Throwable e) {
        Log.e(TAG, "catchThrowable:" + tag + ":" + e.getMessage());

        if (e instanceof MediaCodec.CodecException) {
            MediaCodec.CodecException codecException = (MediaCodec.CodecException) e;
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
}
