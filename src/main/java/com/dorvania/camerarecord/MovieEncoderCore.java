/*
 * Records camera video, and optionally audio, into MP4 files through a MediaMuxer. It can keep a
 * rolling pre-record buffer. startRunning starts a worker thread that sets up the video and audio
 * writers, and blocks until that finishes. Encoded samples passed to addMuxerVideoData and
 * addMuxerAudioData wait in two static queues. While no recording is active, the queues are
 * trimmed to the last preRecTime seconds. startRecording opens the muxer and hands RecordRunnable
 * to an executor, which drains both queues into the file. The drain counts down the recording time
 * from video timestamps and stops the recording when that time is used up, reporting state to
 * camHandler.
 */
package com.dorvania.camerarecord;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class MovieEncoderCore implements Runnable {
    private static final String TAG = "MovieEncoderCore";

    private final static int MSG_VIDCORE_STOP_ERR = RecordManager.MSG_VIDCORE_STOP_ERR;
    private final static int MSG_REC_STARTED = RecordManager.MSG_REC_STARTED;

    /**
     * mReadyFence and mReady form the start-up handshake: startRunning waits on the fence until
     * run() has finished initEncoder and set mReady.
     */
    private Object mReadyFence = new Object();
    private boolean mReady;
    /**
     * mLock only parks and wakes the drain thread: lockOn waits on it while both queues are empty,
     * and lockNotify wakes it after new data or a stop.
     */
    private Object mLock = new Object();

    private ExecutorService mExecutorService = null;


    private boolean mInit = false;
    private boolean mRunning = false;
    private boolean mMuxerStarted = false;
    /**
     * Set by a delayed stop request; writeData reads it on the next video frame to shorten the
     * remaining time to delayRecTime.
     */
    private boolean mStopDelay = false;
    private boolean mRecording = false;
    private long firstTime = -1;

    private VideoCore videoCore;
    private AudiaoWriter audiaoWriter;

    private MediaMuxer mMuxer;
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;
    private String mFilePath;


    private MediaConfig mediaConfig;
    private MediaFormat mAudioFormat;
    private MediaFormat mVideoFormat;

    /**
     * While true, incoming samples are only buffered and trimmed to the pre-record window.
     * RecordRunnable clears it when a recording begins, and handleStopRecording sets it again when
     * preRecTime is above zero.
     */
    private boolean mNeedPutStack = true;

    /**
     * Static, so every instance shares the same queues. Audio samples must carry trackIndex 1 and
     * video samples trackIndex 0.
     */
    private static BlockingQueue<MuxerData> audioList = new LinkedBlockingQueue<>();
    private static BlockingQueue<MuxerData> videoList = new LinkedBlockingQueue<>();


    private RecordRunnable recordRunnable = new RecordRunnable();


    public static final class MediaSource {
        public static final int AUDIO = 1 << 0;
        public static final int VIDEO = 1 << 1;
    }

    public static class MediaConfig {
        public CameraSet camSet;
        public int mediaSource;
        public Context context;
        public Handler camHandler;

        public MediaConfig(Context context, CameraSet camSet, Handler camHandler) {
            this.context = context;
            this.camSet = camSet;
            this.camHandler = camHandler;
            // mediaSource is a bit mask: VIDEO is always set and AUDIO is added when recording
            // with audio, giving 2 or 3.
            this.mediaSource = MediaSource.VIDEO;
            if (camSet.recordWithAudio){
                mediaSource |= MediaSource.AUDIO;
            }
        }
    }

    /**
     * Runs on the worker thread inside the ready handshake, so both writers are started before
     * startRunning returns. The audio writer is created only when recordWithAudio is set.
     */
    private void initEncoder() {
        videoCore = new VideoCore();
        videoCore.prepareMediaRecorder(mediaConfig.context, this, mCamera
                , mediaConfig.camSet.recordW, mediaConfig.camSet.recordH
                , 3);
        videoCore.startMediaRecorder();

        if (mediaConfig.camSet.recordWithAudio) {
        audiaoWriter = new AudiaoWriter();
        audiaoWriter.prepareMediaRecorder(mediaConfig.context, this);
        audiaoWriter.startMediaRecorder();
        }
    }

    private void releaseEncoder() {
        if (audiaoWriter != null) {
            audiaoWriter.releaseMediaRecorder();
            audiaoWriter = null;
        }
        if (videoCore != null) {
            videoCore.releaseMediaRecorder();
            videoCore = null;
        }
    }

    private Camera mCamera;

    /**
     * Only the first call on an instance does anything, because mInit is never reset. The run()
     * thread cannot enter the fence until wait() releases it. The loop on mReady guards against
     * spurious wake-ups, and an interrupt is ignored so the caller keeps waiting.
     */
    public void startRunning(MediaConfig mediaConfig, Camera mCamera) {
        synchronized (mReadyFence) {
            if (mInit) {
                return;
            }
            this.mCamera = mCamera;
            this.mediaConfig = mediaConfig;
            mInit = true;
            mReady = false;
            new Thread(this).start();
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * @param delayStop true代表延时包含回溯帧的视频录制 false代表直接停止视频录制
     */
    public void stopRecording(boolean delayStop) {
        if (delayStop) {
            updateDelayStop();
        } else {
            handleStopRecording();
        }
    }


    /**
     * mediaType 0 stores the video format and 1 stores the audio format. startRecording needs
     * these before it can add muxer tracks.
     */
    public void setMediaFormat(int mediaType, MediaFormat mediaFormat) {
        if (mediaType == 1) {
            mAudioFormat = mediaFormat;
        }
        if (mediaType == 0) {
            mVideoFormat = mediaFormat;
        }

    }


    @Override
    public void run() {
        // Clears the queues, marks the core as running, then starts the writers, and only then
        // releases the caller blocked in startRunning.
        synchronized (mReadyFence) {
            handleStartEncoder();
            initEncoder();

            mReady = true;
            mReadyFence.notify();
        }
    }


    private void handleStartEncoder() {
        audioList.clear();
        videoList.clear();
        if (mediaConfig.camSet.preRecTime > 0) {
            mNeedPutStack = true;
        }
        mRunning = true;
    }

    /**
     * Any active recording is finalised before the writers are released, so the muxer is closed
     * first. The queues are then emptied.
     */
    public void stopRunning() {
        mRunning = false;
        if (mRecording) {
            handleStopRecording();
        }

        releaseEncoder();
        audioList.clear();
        videoList.clear();
        mReady = false;
    }


    /**
     * Does nothing unless the core is running and not already recording. The generated name is
     * appended directly to filePath, so filePath must end with a separator.
     */
    public void startRecording() {
        if (!mRecording  && mRunning) {
            FileUtils fileUtils = FileUtils.getInstance();
            String fileName = mediaConfig.camSet.filePath + fileUtils.getVideoName();
            Log.d(TAG, "record file name: " + fileName);
            mFilePath = fileName;
            try {
                mMuxer = new MediaMuxer(fileName,
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                if (mediaConfig.camHandler != null) {
                    Message message = new Message();
                    message.what = MSG_VIDCORE_STOP_ERR;
                    message.arg1 = 4;
                    message.obj = "record exception";
                    mediaConfig.camHandler.sendMessage(message);
                }
                return;
            }
            mRecording = true;
            // A missing video format aborts here and releases the muxer, because MediaMuxer needs
            // every track added before start().
            if (mVideoFormat == null) {
                mRecording = false;
                Log.e(TAG, "video format is null");
                mMuxer.release();
                mMuxer = null;
                return;
            }
            // Video is always added before audio, so the muxer's track indices follow that order.
            // writeData maps queue track 0 and 1 to these indices.
            mVideoTrackIndex = mMuxer.addTrack(mVideoFormat);
            if (mediaConfig.camSet.recordWithAudio) {
                if (mAudioFormat == null) {
                    Log.e(TAG, "audio format is null");
                    mRecording = false;
                    mMuxer.release();
                    mMuxer = null;
                    return;
                }
                mAudioTrackIndex = mMuxer.addTrack(mAudioFormat);
            }
            mMuxer.start();
            mMuxerStarted = true;
            Log.d(TAG, "muxer started");
            // The cached pool is created once and reused. The same RecordRunnable instance is
            // re-initialised for each recording.
            if (mExecutorService == null) {
                mExecutorService = Executors.newCachedThreadPool();
            }
            recordRunnable.init(mediaConfig.context, fileName, mediaConfig.camSet, mediaConfig.camHandler);
            mExecutorService.execute(recordRunnable);

            if (mediaConfig != null && mediaConfig.camHandler != null ) {
                mediaConfig.camHandler.sendMessage(mediaConfig.camHandler.obtainMessage(MSG_REC_STARTED));
            }
        }
    }

    /**
     * Only flags the delayed stop; the drain thread applies it to the next video frame it writes.
     */
    private void updateDelayStop() {
        lockNotify();
        mStopDelay = true;
    }

    /**
     * Synchronized on this, like the muxer write in writeData, so the muxer cannot be released in
     * the middle of writeSampleData.
     */
    private synchronized void handleStopRecording() {
        mStopDelay = false;
        mMuxerStarted = false;
        mRecording = false;

        if(mMuxer != null){
            mMuxer.release();
            mMuxer = null;
            audioList.clear();
            videoList.clear();

        }

        // Wakes a drain thread parked in lockOn so it sees mRecording false and leaves its loop.
        lockNotify();

        if (mediaConfig != null && mediaConfig.camHandler != null) {
            mediaConfig.camHandler.sendMessage(mediaConfig.camHandler.obtainMessage(RecordManager.MSG_REC_STOPED));
        }

        // In pre-record mode the config and formats are kept, so buffering resumes and the next
        // startRecording can reuse them. Otherwise they are cleared.
        if (mediaConfig != null && mediaConfig.camSet.preRecTime > 0) {
            mNeedPutStack = true;
        } else {
            mediaConfig = null;
            mAudioFormat = null;
            mVideoFormat = null;
        }
    }

    /**
     * Drops at most one head sample per incoming sample. Example: preRecTime 3, newest sample at
     * 10,000,000 µs, head at 6,500,000 µs gives a gap of 3,500,000, above 3,000,000, so the head
     * is polled.
     */
    private void removeAudioOutData(BlockingQueue<MuxerData> queue, long presentationTimeUs) {
        MuxerData outData = queue.peek();
        if (outData == null) {
            return;
        }

        long pts = (long) (presentationTimeUs - outData.bufferInfo.presentationTimeUs);
        if (pts > 1000000 * mediaConfig.camSet.preRecTime) {
            //移除队列头部的那个数据
            queue.poll();
        }
    }

    /**
     * Video is cut only at key frames so the kept data starts on a decodable frame. The queue may
     * hold up to about one second more than preRecTime before trimming starts.
     */
    private void removeVideoOutData(BlockingQueue<MuxerData> queue, long presentationTimeUs) {
        MuxerData outData = queue.peek();
        if (outData == null) {
            return;
        }

        long pts = (long) (presentationTimeUs - outData.bufferInfo.presentationTimeUs);
        //比指定该剔除的区间只多1秒钟
        if (pts > 1000000 * (mediaConfig.camSet.preRecTime + 1)) {
            int deleteIndex = -1;//需要删除数据的索引
            int deleteCount = 0;//已找到的关键帧数量
            int count = 0;
            Iterator<MuxerData> iterator = queue.iterator();
            MuxerData data;
            //查找第二个关键帧，删除它之前的所有数据
            while (iterator.hasNext() && deleteCount < 2) {
                data = iterator.next();
                // A buffer is treated as a key frame when its fifth byte is 0x65.
                byte byte4 = data.byteBuf.get(4);
                if (byte4 == 101) {//关键帧 0x65
                    deleteCount++;
                }
                count++;
            }
            //队列中确实有两个以上的关键帧
            if (deleteCount >= 2) {
                // count includes the second key frame, so count - 1 polls stop just before it.
                // Example: K P P K P gives count 4, polls K, P, P, and leaves the second K at the
                // head.
                deleteIndex = count - 1;
                for (int i = 0; i < deleteIndex; i++) {
                    queue.poll();
                }
            }
        }
    }

    public void addMuxerAudioData(MuxerData data) {
        if (data == null || !mRunning) {
            return;
        }
        // Samples with any other trackIndex are ignored. While recording, each sample wakes the
        // drain thread instead of being trimmed.
        if (data.trackIndex == 1) {
            audioList.offer(data);
            if (mNeedPutStack){//未开始写入时只做回溯缓存
                removeAudioOutData(audioList, data.bufferInfo.presentationTimeUs);
            }else{
                lockNotify();//录制的时候进，音频进一次解除等待状态一次
            }

        }//else not wanted track
    }

    public void addMuxerVideoData(MuxerData data) {
        if (data == null || !mRunning) {
            return;
        }
        if (data.trackIndex == 0) {
            videoList.offer(data);
            if (mNeedPutStack){//未开始写入时只做回溯缓存
                removeVideoOutData(videoList, data.bufferInfo.presentationTimeUs);
            }else{
                lockNotify();//录制的时候进，视频进一次解除等待状态一次
            }

        }//else not wanted track
    }

    private long getNanoTime() {
        return System.currentTimeMillis();
    }

    class RecordRunnable implements Runnable {
        @Override
        public void run() {
            mNeedPutStack = false;
            // Each pass writes at most one video and one audio sample, so the two tracks drain in
            // step.
            while (mRecording ) {
                int videoSize = videoList.size();
                int audioSize = audioList.size();
                // The sizes are re-checked under mLock inside lockOn, so a sample offered before
                // the wait is not slept through.
                if (videoSize == 0 && audioSize == 0) {
                    lockOn();//没有音视频数据的时候，进入睡眠。等到新数据来时唤醒
                }
                if (videoSize > 0) {
                    MuxerData outData = videoList.poll();
                    // After the time limit triggers a stop, any samples still dequeued are
                    // discarded rather than written.
                    if (!preareStop) {
                        writeData(outData);
                    }
                }
                if (audioSize > 0) {
                    MuxerData outData = audioList.poll();
                    if (!preareStop) {
                        writeData(outData);
                    }
                }
            }
            Log.d(TAG, "record exit");
            recordFirstTime = 0;
        }

        Context context;
        String fileName;
        long stopTime;
        CameraSet cameraSet;
        Handler viewHandler;
        boolean waiteStopSure = false;
        boolean preareStop = false;
        long recordFirstTime = 0;

        long recordPreTime = 0;
        public RecordRunnable() {
        }

        public void init(Context context, String fileName, CameraSet cameraSet, Handler viewHandler) {
            this.context = context;
            this.fileName = fileName;
            this.cameraSet = cameraSet;
            this.viewHandler = viewHandler;
            // stopTime is the remaining recording budget in microseconds; for example, recordTime
            // 10 gives 10,000,000.
            stopTime = cameraSet.recordTime * 1000000;
            waiteStopSure = true;
            preareStop = false;
            recordFirstTime = 0;
            recordPreTime = 0;
        }


        private void writeData(MuxerData outData) {
            if (outData == null) {
                return;
            }

            if (!mMuxerStarted) {
                Log.e(TAG, "muxer not started, can't write");
                return;
            }
            int writeIndex = -1;
            if (outData.trackIndex == 0){
                writeIndex = mVideoTrackIndex;
                long videoCurrTime = outData.bufferInfo.presentationTimeUs;
                // Elapsed time is measured from the first video frame written in this recording
                // and reported to the handler in microseconds.
                if (recordFirstTime == 0){
                    recordFirstTime = videoCurrTime;
                }
                /**从剩余录制时间中减去本帧经过的时间*/
                if (recordPreTime != 0){
                    // Only video timestamps consume the budget. Frames 33,333 µs apart take 33,333
                    // off stopTime each.
                    stopTime -= videoCurrTime - recordPreTime;
                    if (stopTime <= 0){
                        Log.d(TAG, "recordPreTime=" + recordPreTime + ", recordCurrTime=" + videoCurrTime);
                    }
                }
                recordPreTime = videoCurrTime;
                viewHandler.sendMessage(viewHandler.obtainMessage(RecordManager.MSG_VIDCORE_CHG_TIME
                        , videoCurrTime - recordFirstTime));
                /**延时停状态，且是第一次*/
                if (mStopDelay && waiteStopSure){
                    // The delay is applied once per recording and can only shorten the budget.
                    // Example: with 7,000,000 µs left and delayRecTime 2, stopTime becomes
                    // 2,000,000.
                    long delayTime = cameraSet.delayRecTime * 1000000;
                    if (stopTime - delayTime > 0) {
                        stopTime = delayTime;
                    }
                    waiteStopSure = false;
                }
            }

            if (outData.trackIndex == 1){
                writeIndex = mAudioTrackIndex;
            }
            if (writeIndex == -1)
                return;

            try {
                // mMuxerStarted is re-checked under the lock because handleStopRecording may have
                // released the muxer since the earlier check.
                synchronized (MovieEncoderCore.this) {
                    if (mMuxerStarted) {
                        mMuxer.writeSampleData(writeIndex, outData.byteBuf, outData.bufferInfo);
                    } else {
                        Log.d(TAG, "muxer not started or has stopped");
                    }
                }
                // The stop runs on the drain thread itself. It clears mRecording, so the loop
                // exits after this sample.
                if (stopTime <= 0){
                    Log.d(TAG, "stopTime=" + stopTime);
                    preareStop = true;
                    stopRecording(false);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                if (viewHandler != null) {
                    Message message = new Message();
                    message.what = MSG_VIDCORE_STOP_ERR;
                    message.arg1 = 4;
                    message.obj = ex.getMessage();
                    viewHandler.sendMessage(message);
                    stopRecording(false);
                }
            }
        }
    }

    private void lockNotify() {
        synchronized (mLock) {
            mLock.notify();
        }
    }

    private void lockOn() {
        synchronized (mLock) {
            try {
                // Waits only while still recording with both queues empty, so a stop or pending
                // data never leaves the thread parked.
                if (mRecording && videoList.isEmpty() && audioList.isEmpty()) {
                    mLock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
