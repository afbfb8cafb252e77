/*
 * Public control surface for camera recording, keeping its state as bit flags in recOption and
 * settings in the shared CameraSet. Public calls validate input and post messages to handler, and
 * MovieEncoderCore reports started, stopped, error and elapsed-time events back through the same
 * handler. changeRecording toggles between starting and stopping, deferred while a start or stop
 * is pending. When a recording ends without an explicit stop request, REC_CONTINUE_FLAG makes the
 * handler start the next one at once. In pre-record mode the encoder is created when preview
 * starts and kept between recordings, so the buffer stays filled.
 */
package com.dorvania.camerarecord;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.videowalkieApi.VideoCallback;

import java.io.File;

public class RecordManager{
    private final String TAG = "RecordManager";

    private Camera mCamera;
    private CameraSet cameraSet;

    /**
     * Static, so the last constructed instance's context is the one every instance passes to the
     * encoder.
     */
    public static Context mContext;
    private MovieEncoderCore movieEncoderCore;

    /**
     * A bit mask of the *_FLAG values, changed only through setOption and read with HasOption.
     */
    private int recOption = 0;
    private long rectime = 0;

    public static final int NONE = 6;
    public static final int REC_FLAG    = 0x00000001;
    public static final int REC_FIXED_FLAG   = 0x00000002;
    public static final int STOP = 4;

    public final static int PRE_REC_FLAG = 0x10;
    public final static int PRE_STOP_FLAG = 0x20;
    public final static int REC_CONTINUE_FLAG = 0x08;
    public final static int PREVIEW_DESTORY_FLAG = 0x40;

    public final static int MSG_RECORD = 1;
    public final static int MSG_REC_STARTED = 5;
    public final static int MSG_REC_STOPED = 7;
    public final static int MSG_VIDCORE_STOP_ERR = 3;
    public final static int MSG_START_PREVIEW = 9;
    public final static int MSG_STOP_PREVIEW = 10;
    public final static int MSG_CHG_SDSIZE = 2;
    public final static int MSG_VIDCORE_CHG_TIME = 8;

    private VideoCallback mVideoCallback;

    public RecordManager(Context mContext){
        Log.d(TAG, "constructor");
        RecordManager.mContext = mContext;
        cameraSet = CameraSet.getInstance();
    }

    public void setVideoCallback(VideoCallback mVideoCallback){
        this.mVideoCallback = mVideoCallback;
        FileUtils.getInstance().setVideoCallback(mVideoCallback);
    }

    /**
     * 设置录制文件的分辨率
     * @param recordW 宽
     * @param recordH 高
     */
    public void setVideoRecordSize(int recordW, int recordH){
        if (!cameraSet.isValidVideoSize(recordW, recordH)){
            Log.e(TAG, "video size invalid");
            return;
        }
        cameraSet.recordW = recordW;
        cameraSet.recordH = recordH;
    }

    public void setVideoRecordWithAudio(boolean recordWithAudio){
        cameraSet.recordWithAudio = recordWithAudio;
    }

    /**
     * 设置回溯时长，录制前n秒的视频
     * @param  preRecTime 以秒为单位，为0则取消回溯录制
     */
    public void setPreVideoRecordTime(int preRecTime){
        if (!cameraSet.isValidPreRecordTime(preRecTime)){
            Log.e(TAG, "video pre record time invalid");
            return;
        }
        cameraSet.preRecTime = preRecTime;
        // REC_FIXED_FLAG mirrors whether pre-recording is on, which decides whether the encoder
        // outlives each recording.
        setOption(REC_FIXED_FLAG, cameraSet.preRecTime > 0);
    }

    public void startCameraPreview(Camera mCamera){
        Log.d(TAG, "start camera preview");
        if (HasOption(REC_FLAG)){
            Log.i(TAG, "video recording, call this function when camera start preview");
            return;
        }

        if (mCamera == null){
            Log.e(TAG, "start camera preview, but camera is null");
            return;
        }
        setOption(PREVIEW_DESTORY_FLAG, false);
        this.mCamera = mCamera;
        // The preview start is handled on the handler's thread, where the encoder may be created
        // for pre-recording.
        handler.sendEmptyMessage(MSG_START_PREVIEW);
    }

    public void stopCameraPreview(){
        Log.d(TAG, "stop camera preview");
        handler.sendEmptyMessage(MSG_STOP_PREVIEW);
    }

    public void startVideoRecord(int recordTime, String filePath){
        Log.d(TAG, "start video record");
        if (HasOption(REC_FLAG)){
            Log.i(TAG, "video recording, skip");
            return;
        }

        if (mCamera == null){
            Log.e(TAG, "start video record, but camera is null");
            return;
        }

        if (!cameraSet.isValidRecordTime(recordTime)){
            Log.e(TAG, "video record time invalid");
            return;
        }

        if (filePath == null){
            Log.e(TAG, "video record file path null");
            return;
        }

        File path = new File(filePath);
        if (!path.exists()) {
            // mkdirs also creates missing parent directories. The file name is later appended to filePath
            // directly.
            path.mkdirs();
        }

        cameraSet.recordTime = recordTime;
        cameraSet.filePath = filePath;
        // Both start and stop post MSG_RECORD; changeRecording chooses the action from REC_FLAG.
        handler.sendEmptyMessage(MSG_RECORD);
    }

    public void stopVideoRecord(){
        Log.d(TAG, "stop video record");
        if (!HasOption(REC_FLAG)){
            Log.i(TAG, "has not any video recording");
            return;
        }
        handler.sendEmptyMessage(MSG_RECORD);
    }

    /**
     * True only when every bit of flag is set, so a multi-bit flag needs all of its bits.
     */
    public boolean HasOption(int flag) {
        return ((recOption & flag) == flag);
    }

    public void setOption(int flag, boolean is) {
        if (is == true) {
            recOption |= flag;
        } else {
            // recOption & (recOption ^ flag) equals recOption & ~flag. Example: 0x13 cleared of
            // 0x10 gives 0x13 & 0x03 = 0x03.
            recOption &= (recOption ^ flag);
        }
    }

    /**
     * Created with the no-argument constructor, so messages run on the Looper of the thread that
     * built this instance.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_VIDCORE_STOP_ERR://录制异常结束
                    Log.e(TAG, "vidcore stop error:" + (String) msg.obj);
                    break;
                case MSG_REC_STOPED://录制已结束，此时有两个情况，预览未停止和预览已停止
                    setOption(PRE_STOP_FLAG, false);
                    setOption(REC_FLAG, false);//下一次还可录制
                    Log.d(TAG, "rectime=" + rectime);
                    //如果预览不准备停止
                    if (!HasOption(PREVIEW_DESTORY_FLAG)){
                        // Without pre-recording, the encoder is torn down after each file, and the
                        // continue step below creates a new one.
                        if (!HasOption(REC_FIXED_FLAG)){//判断是否要释放录制资源，如果要回溯录制则不用，否则释放
                            releaseRecord();
                        }
                        //重启编码器--修改录制状态为录制
                        if (HasOption(REC_CONTINUE_FLAG)){
                            // REC_CONTINUE_FLAG is still set only when the encoder stopped by
                            // itself, for example at the time limit. That starts the next file,
                            // while a user stop has cleared it.
                            changeRecording();
                        }
                    }
                    break;
                case MSG_REC_STARTED://录制已开始，回溯录制一开始录制就送此消息
                    setOption(PRE_REC_FLAG, false);
                    rectime = 0;
                    break;
                case MSG_RECORD://录制请求
                    changeRecording();
                    break;
                case MSG_VIDCORE_CHG_TIME://正在录制，包括开始录制和停止录制过程
                    // The elapsed time arrives in microseconds and is truncated to whole seconds,
                    // so 2,500,000 becomes 2.
                    rectime = ((Long)(msg.obj))/1000/1000;
                    if (mVideoCallback != null){
                        mVideoCallback.videoTimeChange(rectime);
                    }
                    break;
                case MSG_START_PREVIEW:
                    setOption(PREVIEW_DESTORY_FLAG, false);
                    // Pre-record mode creates the encoder without recording so buffering starts
                    // with the preview.
                    if (HasOption(REC_FIXED_FLAG) && movieEncoderCore == null){
                        prepareRecord(false);
                    }
                    break;
                case MSG_STOP_PREVIEW:
                    setOption(PREVIEW_DESTORY_FLAG, true);
                    releaseResourse();
                    break;
            }
        }
    };

    //changeRecord会在未开启录制下载开启， 在录制中下次被关闭
   private void changeRecording(){
        // Requests that arrive while a start or stop is still pending are dropped rather than
        // queued.
        if (HasOption(PRE_STOP_FLAG)){//旧录制有在停止中，先暂停操作
            Log.d(TAG, "PRE_STOP_FLAG");
            return;
        }

        if (HasOption(PRE_REC_FLAG)){//新录制有在启动中，先暂停操作
            Log.d(TAG, "PRE_REC_FLAG");
            return;
        }

        if (HasOption(REC_FLAG)){
            Log.d(TAG, "stop record");
            //有开始，处理停止
            setOption(PRE_STOP_FLAG, true);
            setOption(REC_CONTINUE_FLAG, false);
            // PRE_STOP_FLAG stays set until MSG_REC_STOPED arrives; clearing REC_CONTINUE_FLAG
            // keeps that message from starting a new file.
            movieEncoderCore.stopRecording(false);
        } else {
            //没开始直接执行录制操作
            setOption(PRE_REC_FLAG, true);
            setOption(REC_CONTINUE_FLAG, true);
            setOption(REC_FLAG, true);
            if (movieEncoderCore == null) {
                // PRE_REC_FLAG stays set until the encoder posts MSG_REC_STARTED.
                prepareRecord(true);     //1，初始化编码器资源，启动线程。记录启动状态
            }
            else
                movieEncoderCore.startRecording();    //2, 开始录制。
            Log.w(TAG, "changeRecording ->startRecording()");
        }
    }

    private void prepareRecord(boolean isRecoded){
        MovieEncoderCore.MediaConfig config = new MovieEncoderCore.MediaConfig(mContext, cameraSet, handler);
        movieEncoderCore = new MovieEncoderCore();
        // Blocks until the encoder thread has started its writers, so startRecording below sees a
        // running core.
        movieEncoderCore.startRunning(config, mCamera);//配置完成才开始录制
        if (isRecoded) {
            movieEncoderCore.startRecording();
        }
        Log.w(TAG, "prepare record thread finish");
    }

    private void releaseResourse(){
        releaseRecord();
    }

    private void releaseRecord() {
        // REC_FLAG is cleared even when no encoder exists, so a later start request is not
        // rejected as already recording.
        setOption(REC_FLAG, false);
        if (movieEncoderCore != null) {
            movieEncoderCore.stopRunning();
            movieEncoderCore = null;
        }
    }
}
