/*
 * Writes encoded video and audio samples into one MPEG-4 file through Android's MediaMuxer, with
 * all writes and the final stop done on a dedicated looper thread. The constructor creates the
 * file and the muxer and starts that thread. Each add-track call tries to start the muxer, but it
 * only starts once both a video and an audio track exist. writeSampleData wraps each sample in a
 * MuxerData and posts it to the thread, which drops samples that arrive before start, codec-config
 * buffers, empty buffers and out-of-order timestamps. close posts a stop message; the thread then
 * stops and releases the muxer, asks AndroidUtil to refresh the album entry for the file, and
 * quits its looper.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MyMediaMuxer {
    private static final String TAG = MyMediaMuxer.class.getSimpleName();

    /**
     * Null until createMediaMuxer succeeds, and null again once ActStopWrite has released it; most
     * methods check it and do nothing while it is null.
     */
    private android.media.MediaMuxer mediaMuxer;

    /**
     * Each index stays -1 until its add call succeeds and can be set only once; while either is
     * -1, startMediaMuxer does nothing and every sample is dropped as "not start".
     */
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;
    private int orientationHint;

    private ArrayList<String> flagArrayList = new ArrayList<>();

    /**
     * isStarted becomes true only after MediaMuxer.start succeeds. isWriting is true from
     * startWriteDataThread until close, and ActWriteData writes nothing while it is false.
     */
    private boolean isStarted = false;
    private boolean isWriting = false;

    private String filePath;
    private Context context;
    private int videoFrameCount;
    private int audioFrameCount;

    /**
     * -1 means no sample yet on that track; after that each holds the highest presentation time
     * seen on its track.
     */
    private long lastAudioPresentationTime = -1L;
    private long lastVideoPresentationTime = -1L;

    private WriteDataThread writeDataThread;

    private boolean needSaveMessage = false;

    private int sceneType;

    public MyMediaMuxer(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
        createMediaMuxer();

    }

    /**
     * If file creation or muxer construction throws IOException or NoClassDefFoundError, the error
     * is only logged, mediaMuxer stays null so isReady returns false, and no writer thread is
     * started because that call comes after the constructor.
     */
    public void createMediaMuxer() {
        if (filePath != null) {
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                this.mediaMuxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                startWriteDataThread();

                Log.e(TAG, "createMediaMuxer:" + filePath);
            } catch (IOException e) {
                Log.e(TAG, "createMediaMuxer:" + e.getMessage());
            } catch (NoClassDefFoundError e) {
                Log.e(TAG, "createMediaMuxer:" + e.getMessage());
            }
        }
    }

    public boolean isReady() {
        return this.mediaMuxer != null;
    }

    /**
     * Once a video track exists, or while there is no muxer, the call is ignored. The orientation
     * is kept for startMediaMuxer because MediaMuxer takes the hint only before start.
     */
    public synchronized void addVideoTrack(MediaFormat mediaFormat, int orientationHint) {
        try {
            if (mediaMuxer != null && videoTrackIndex == -1) {
                videoTrackIndex = mediaMuxer.addTrack(mediaFormat);
                this.orientationHint = orientationHint;
                startMediaMuxer();
                Log.e(TAG, "addVideoTrack:" + videoTrackIndex);
            }
        } catch (Exception e) {
            Log.e(TAG, "addVideoTrack:" + e.getMessage());
        }
    }

    /**
     * Whichever add call comes second starts the muxer. The first call's startMediaMuxer returns
     * without doing anything.
     */
    public synchronized void addAudioTrack(MediaFormat mediaFormat) {
        try {
            if (mediaMuxer != null && audioTrackIndex == -1) {
                audioTrackIndex = mediaMuxer.addTrack(mediaFormat);
                startMediaMuxer();
                Log.e(TAG, "addAudioTrack:" + audioTrackIndex);
            }
        } catch (Exception e) {
            Log.e(TAG, "addAudioTrack:" + e.getMessage());
        }
    }

    /**
     * MediaMuxer needs every track added and the orientation hint set before start, so both
     * indices are checked first. Exceptions from start are logged and leave isStarted false.
     */
    public synchronized void startMediaMuxer() {
        try {
            if (mediaMuxer != null && videoTrackIndex != -1 && audioTrackIndex != -1) {
                mediaMuxer.setOrientationHint(orientationHint);
                mediaMuxer.start();
                isStarted = true;
                Log.e(TAG, "startMediaMuxer");
            }
        } catch (Exception e) {
            Log.e(TAG, "startMediaMuxer:" + e.getMessage());
        }
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Nothing is written here: only references to the buffer and info are queued, so the caller
     * must not reuse them before the writer thread has handled them.
     */
    public synchronized void writeSampleData(final ByteBuffer byteBuffer, final MediaCodec.BufferInfo bufferInfo, final boolean isVideo) {
        if (mediaMuxer != null) {
            try {
                if (writeDataThread != null) {
                    writeDataThread.writeData(new MuxerData(byteBuffer, bufferInfo, isVideo));
                }
            } catch (Exception e) {
                Log.e(TAG, "writeSampleData:" + e.getMessage());
            }
        }
    }

    /**
     * 0 means no timestamp has been issued yet; the first call to getPresentationTimeUs sets it.
     */
    private long startPts = 0;

    /**
     * The first call returns 0, and later calls return the microseconds elapsed since then. For
     * example, if the first call sees nanoTime 5,000,000,000, startPts becomes 5,000,000, and a
     * call 2 s later returns 2,000,000.
     */
    public long getPresentationTimeUs() {
        if (startPts == 0) {
            startPts = System.nanoTime() / 1000;
        }
        long presentationTimeUs = (System.nanoTime() / 1000 - startPts);
        Log.e(TAG, "getPresentationTimeUs," + "startPts:" + startPts + ",presentationTimeUs:" + presentationTimeUs);
        return presentationTimeUs;
    }

    /**
     * isWriting is cleared before the stop is posted, so write messages still queued ahead of the
     * stop are skipped. A second call does nothing because isWriting is already false.
     */
    public synchronized void close() {
        Log.e(TAG, "close" + ",isWriting:" + isWriting);
        if (isWriting) {
            isWriting = false;
            if (writeDataThread != null) {
                writeDataThread.stopWrite();
            }
        }
    }

    /**
     * Carries one sample from writeSampleData to the writer thread inside Message.obj.
     */
    class MuxerData {
        private ByteBuffer byteBuffer;
        private MediaCodec.BufferInfo bufferInfo;
        private boolean isVideo;

        MuxerData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, boolean isVideo) {
            this.byteBuffer = byteBuffer;
            this.bufferInfo = bufferInfo;
            this.isVideo = isVideo;
        }
    }

    /**
     * Looper thread that handles MSG_WRITE_DATA and MSG_STOP_WRITE one at a time, so muxer writes
     * and stop never overlap.
     */
    public class WriteDataThread extends Thread {
        public static final int MSG_WRITE_DATA = 2;
        public static final int MSG_STOP_WRITE = 1;

        public Handler handler;

        /**
         * Holds a stop asked for before run() had built the handler. It is read and written only
         * under this thread's monitor, so run() sees it and replays the stop.
         */
        private boolean stopPending = false;

        /**
         * Unlike stopWrite, this has no pending fallback: a sample sent before the handler exists
         * is not queued.
         */
        public void writeData(MuxerData object) {
            Log.d("WriteDataThread", "run");
            Log.e(TAG, "writeData");
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_WRITE_DATA);
                msg.obj = object;
                handler.sendMessage(msg);
            }
        }

        public void stopWrite() {
            Log.e(TAG, "stopWrite");
            synchronized (this) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(MSG_STOP_WRITE);
                    handler.sendMessage(msg);
                } else {
                    stopPending = true;
                }
            }
        }

        /**
         * Checks run in order: no muxer or closed, muxer not started, codec-config flag, then zero
         * size. Each of them drops the sample without writing it.
         */
        public void ActWriteData(Message msg) {
            Log.e(TAG, "ActWriteData");
            MuxerData muxerData = (MuxerData) msg.obj;
            final ByteBuffer byteBuffer = muxerData.byteBuffer;
            final MediaCodec.BufferInfo bufferInfo = muxerData.bufferInfo;
            final boolean isVideo = muxerData.isVideo;
            try {
                if (mediaMuxer != null && isWriting) {
                    if (!isStarted) {
                        Log.e(TAG, String.format("pumpStream [%s] but muxer is not start.ignore...", isVideo ? "video" : "audio"));
                        return;
                    }

                    // Config buffers are not written as samples; the muxer takes codec setup from
                    // the MediaFormat given to addTrack.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG");
                        return;
                    }
                    if (bufferInfo.size != 0) {
                        Log.e(TAG, "ActWriteSampleData:" + (isVideo ? "video" : "audio"));
                        if (isVideo) {
                            Log.e(TAG, "Video presentationTimeUs:" + bufferInfo.presentationTimeUs);
                            // Raises the stored time to the newest timestamp, so the check below
                            // fails only for a timestamp older than one already written. For
                            // example, 1000, 2000, 1500 writes the first two, drops 1500, and
                            // still accepts an equal 2000.
                            if (lastVideoPresentationTime == -1) {
                                lastVideoPresentationTime = bufferInfo.presentationTimeUs;
                            } else if (lastVideoPresentationTime < bufferInfo.presentationTimeUs) {
                                lastVideoPresentationTime = bufferInfo.presentationTimeUs;
                            }
                            if (lastVideoPresentationTime <= bufferInfo.presentationTimeUs) {
                                mediaMuxer.writeSampleData(videoTrackIndex, byteBuffer, bufferInfo);
                                videoFrameCount++;
                                Log.e(TAG, "write video:" + byteBuffer.limit());
                                Log.e(TAG, "videoFrameCount:" + videoFrameCount);
                            } else {
                                Log.e(TAG, "write video error");
                            }
                        } else {
                            Log.e(TAG, "Audio presentationTimeUs:" + bufferInfo.presentationTimeUs);
                            if (lastAudioPresentationTime == -1) {
                                lastAudioPresentationTime = bufferInfo.presentationTimeUs;
                            } else if (lastAudioPresentationTime < bufferInfo.presentationTimeUs) {
                                lastAudioPresentationTime = bufferInfo.presentationTimeUs;
                            }
                            if (lastAudioPresentationTime <= bufferInfo.presentationTimeUs) {
                                mediaMuxer.writeSampleData(audioTrackIndex, byteBuffer, bufferInfo);
                                Log.e(TAG, "write audio:" + byteBuffer.limit());
                                audioFrameCount++;
                                Log.e(TAG, "audioFrameCount:" + audioFrameCount);
                            } else {
                                Log.e(TAG, "write audio error");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "ActWriteSampleData:" + e.getMessage());
            }
        }

        /**
         * MediaMuxer.stop is called only when the muxer was started, but release always runs.
         * Quitting the looper ends run(), and clearing writeDataThread means later writeSampleData
         * calls queue nothing.
         */
        public void ActStopWrite(Message msg) {
            Log.e(TAG, "ActStopWrite");
            if (mediaMuxer != null) {
                if (isStarted) {
                    try {
                        mediaMuxer.stop();
                    } catch (Exception e) {
                        Log.e(TAG, "ActStopWrite:" + CommonUtil.getStackTrace(e));
                    }
                }
                try {
                    mediaMuxer.release();
                } catch (Exception e) {
                    Log.e(TAG, "ActStopWrite:" + e.getMessage());
                }
                mediaMuxer = null;
                if (filePath != null && new File(filePath).exists()) {
                    AndroidUtil.RefreshSystemAlbumFile(context, filePath);
                }
            }
            handler.getLooper().quit();
            writeDataThread = null;
            Log.e(TAG, "ActRelease");
        }

        @Override
        public void run() {
            // Looper.prepare must come before the Handler is built, so the handler binds to this
            // thread. The stopPending check after the handler exists closes the gap with
            // stopWrite.
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_WRITE_DATA:
                            ActWriteData(msg);
                            break;
                        case MSG_STOP_WRITE:
                            ActStopWrite(msg);
                            break;
                    }
                }
            };
            synchronized (this) {
                if (stopPending) {
                    handler.sendMessage(handler.obtainMessage(MSG_STOP_WRITE));
                }
            }
            Looper.loop();
        }
    }

    /**
     * The isWriting guard allows one writer thread per open muxer. Because close clears the flag,
     * a later createMediaMuxer can start a new thread.
     */
    public void startWriteDataThread() {
        Log.e(TAG, "startWriteDataThread" + ",isWriting:" + isWriting);
        if (!isWriting) {
            isWriting = true;
            writeDataThread = new WriteDataThread();
            writeDataThread.setPriority(Thread.MAX_PRIORITY);
            writeDataThread.start();
        }
    }

    /**
     * The buffer's position is offset and its limit is offset + size, while its capacity is the
     * whole array. For example, a 100-byte array with offset 10 and size 50 gives capacity 100 and
     * limit 60.
     */
    public ByteBuffer getByteBuffer(byte[] buffer, MediaCodec.BufferInfo bufferInfo) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, bufferInfo.offset, bufferInfo.size);
        Log.i(TAG, "getByteBuffer,capacity:" + byteBuffer.capacity() + ",size:" + bufferInfo.size);
        return byteBuffer;
    }

    /**
     * Describes the whole array as one sample starting at offset 0. Only video I-frames get the
     * key-frame flag, and audio flags are always 0.
     */
    public MediaCodec.BufferInfo getBufferInfo(byte[] sampleDataReceived, long presentationTimeUs, boolean isVideo, boolean isIFrame) {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.offset = 0;
        bufferInfo.size = sampleDataReceived.length;

        if (isVideo) {
            if (isIFrame) {
                Log.i(TAG, "getBufferInfo:IsIFrame");
                bufferInfo.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
            } else {
                Log.i(TAG, "getBufferInfo:other");
                bufferInfo.flags = 0;
            }
        } else {
            bufferInfo.flags = 0;
        }

        bufferInfo.presentationTimeUs = presentationTimeUs;
        return bufferInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getVideoFrameCount() {
        return videoFrameCount;
    }

    public int getAudioFrameCount() {
        return audioFrameCount;
    }

    /**
     * Returns 0 when the file does not exist.
     */
    public long getFileLength() {
        File file1 = new File(filePath);
        Log.i(TAG, "file.exists():" + file1.exists());
        long length = 0L;
        if (file1.exists()) {
            length = file1.length();
        }
        Log.i(TAG, "getFileLength:" + length);
        return length;
    }

    public boolean isNeedSaveMessage() {
        return needSaveMessage;
    }

    public void setNeedSaveMessage(boolean needSaveMessage) {
        this.needSaveMessage = needSaveMessage;
    }

    public ArrayList<String> getFlagArrayList() {
        return flagArrayList;
    }

    public void setFlagArrayList(ArrayList<String> flagArrayList) {
        this.flagArrayList = flagArrayList;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Values for setType; nothing in this class reads type.
     */
    public static final int Type_Local = 0;
    public static final int Type_Receive = 1;

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    private boolean isSaveReceiveUpload = false;

    public boolean isSaveReceiveUpload() {
        return isSaveReceiveUpload;
    }

    public void setSaveReceiveUpload(boolean saveReceiveUpload) {
        isSaveReceiveUpload = saveReceiveUpload;
    }
}
