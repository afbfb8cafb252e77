/*
 * Wraps a LamyCameraManager and a LamyStateManager behind a camera API. Most methods check that
 * the service field is set, then forward to the service, often with camera id 0 in place of their
 * own arguments. Listener registration turns two service event codes into calls on an
 * IDHCameraListener. Picture bytes come from a DvrChannelReader that exists only while a callback
 * is set, and each frame is handed to that callback. Status words combine the state manager's list
 * of recording channels with a local MP4 flag, which startMP4Record and stopMP4Record keep and
 * isMP4Recording reads back.
 */
package android.dahua.camera;

import android.lamy.dvrchannel.DvrChannelFrame;
import android.lamy.dvrchannel.DvrChannelReader;
import android.lamy.media.LamyCameraManager;
import android.lamy.media.camera.ICameraListener;
import android.lamy.media.camera.ICameraParameters;
import android.lamy.media.camera.IEventParcelable;
import android.lamy.media.camera.ISurface;
import android.lamy.media.utils.LogUtils;
import android.lamy.state.LamyStateInfo;
import android.lamy.state.LamyStateManager;
import android.lamy.utils.LamyLog;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MPTCameraManager implements DvrChannelReader.OnFrameCbListener {

    private static final String TAG = "MPTCameraManager";
    /**
     * Assigned in the constructor. The null checks at the top of each method guard every call made
     * on it.
     */
    private LamyCameraManager mCameraService = null;
    private DvrChannelReader mChannelReader;
    private CameraServiceListener cameraServiceListener;
    private LamyStateManager lamyStateManager;
    /**
     * Set true only after startMP4Record gets 0 from the service and false only after
     * stopMP4Record gets 0. getStatus reads it for camera index 0 only.
     */
    private boolean mMP4Recording;
    /**
     * The binder argument is not read. Both managers are created directly here.
     */
    public MPTCameraManager(IBinder bin) throws Exception {
        mCameraService = new LamyCameraManager();
        lamyStateManager = new LamyStateManager();

    }

    /**
     * Used by startMediaRecord and stopMediaRecord in place of the longer null check with logging.
     */
    private boolean checkPrepare() {
        return mCameraService != null;
    }

    public void release() {
        LamyLog.d(TAG, "release");
        // Clearing the callback first disconnects and releases the channel reader before the
        // service itself is released.
        setMPTCameraCallBack(null);
        mCameraService.release();
    }

    /**
     * Runs release when the garbage collector finalizes this object.
     */
    protected void finalize() {
        LamyLog.e(TAG, "finalize:");
        release();
    }

    /**
     * A status word keeps camera state flags in the low byte and action flags in the high byte, so
     * the two masks below split it.
     */
    public static final class MPTCameraStatus {
        public static final int CAMERA_STATUS_CLOSE = 0x0001;
        public static final int CAMERA_STATUS_SNAP_PREVIEW = 0x0002;
        public static final int CAMERA_STATUS_RECORD_PREVIEW = 0x0004;
        public static final int CAMERA_STATUS_SYNCRETIZE_RPEVIEW = 0x0010;
        public static final int CAMERA_STATUS_MEDIAERROR_RESET = 0x0020;
        public static final int CAMERA_STATUS_OTHER_APP_CONTROL = 0x0040;
        public static final int CAMERA_STATUS_EXTCAMERA_RESET = 0x0008;
        public static final int CAMERA_STATUS_LOWMASK = 0x00FF;


        /**
         * Every action constant is one bit inside this mask, from 0x0100 up to 0x8000.
         */
        public static final int CAMERA_ACTION_LOWMASK = 0xFF00;
        public static final int CAMERA_ACTION_SNAP = 0x0100;// 普通拍照进行中，包括连拍和间隔拍照
        public static final int CAMERA_ACTION_RECORDING = 0x0200;// 普通录像进行中
        public static final int CAMERA_ACTION_UPLOAD_RECORD = 0x0400;// 上传录像进行中
        public static final int CAMERA_ACTION_LEDSTATUS = 0x0800;//补光灯状态 0灭,1亮
        public static final int CAMERA_ACTION_DELAY_STOP_RECORD = 0x1000;//延时录像标志
        public static final int CAMERA_ACTION_PRERECORD = 0x2000;	//预录标志
        public static final int CAMERA_ACTION_STAR_RECORDING = 0x4000;// 星空录像进行中
        public static final int CAMERA_ACTION_MP4_RECORDING = 0x8000;//MP4录像
    }

    /**
     * For example, a status of 0x8204 gives the action 0x8200 here and the camera status 0x0004
     * below.
     */
    public static int getStatusCameraAction(int status) {
        return (status & MPTCameraStatus.CAMERA_ACTION_LOWMASK);
    }

    public static int getStatusCameraStatus(int status) {
        return (status & MPTCameraStatus.CAMERA_STATUS_LOWMASK);
    }

    /**
     * Tests a single action bit, so any other bits set in the status do not affect the result.
     */
    public static boolean isVideoDelayRecord(int status) {
        return (status & MPTCameraStatus.CAMERA_ACTION_DELAY_STOP_RECORD) != 0;
    }

    public static boolean isVideoPreRecord(int status) {
        return (status & MPTCameraStatus.CAMERA_ACTION_PRERECORD) != 0;
    }

    /**
     * Turns service events into the two abstract callbacks. Registration in
     * regCameraServiceListener supplies their bodies.
     */
    private static abstract class CameraServiceListener extends ICameraListener.Stub {
        public abstract void connectCameraDone();

        public abstract void disConnectCameraDone();

        @Override
        public void onEvent(IEventParcelable iEventParcelable) throws RemoteException {

            if (iEventParcelable == null) {
                LogUtils.w("MPTCameraManager", "null event");
                return;
            }
            // Codes other than the two handled below match no case and are ignored.
            int event = iEventParcelable.getEvent();
            // 100004: camera connected, 100001: camera disconnected
            switch (event) {
                case 100004: {
                    connectCameraDone();
                    break;
                }
                case 100001:{
                    disConnectCameraDone();
                    break;
                }
            }
        }
    }

    /**
     * Each call builds a new wrapper, stores it in cameraServiceListener, and opens the given
     * camera with it. The result of open is not read, so the method returns true whenever the
     * service is set.
     */
    public boolean regCameraServiceListener(int index, IDHCameraListener listener) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "regCameraServiceListener MPTCamera service not binder!");
            return false;
        }
      cameraServiceListener=  new CameraServiceListener() {

          @Override
          public void connectCameraDone() {
              // A RemoteException from the client listener is printed and swallowed, so one
              // failing listener call does not disturb the service's event delivery.
              try {
                  // Reports camera id 0 whatever index was opened.
                  listener.connectCameraDone(0);
              } catch (RemoteException e) {
                  e.printStackTrace();
              }
          }

          @Override
          public void disConnectCameraDone() {

              try {
                  listener.disConnectCameraDone(0);
              } catch (RemoteException e) {
                  e.printStackTrace();
              }
          }


      };
        mCameraService.open(index,0,cameraServiceListener);
        return true;
    }

    /**
     * Snaps on camera 0 and returns the service's result.
     */
    public boolean snap() {
        if (mCameraService == null) {
            LamyLog.e(TAG, "snap MPTCamera service not binder!");
            return false;
        }
        return mCameraService.snap(0);
    }

    /**
     * The audio flag is not read. Recording starts on camera 0.
     */
    public boolean startRecord(boolean audio) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "startRecord MPTCamera service not binder!");
            return false;
        }

        return mCameraService.startRecord(0);
    }

    public boolean stopRecord(boolean audio) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "stopRecord MPTCamera service not binder!");
            return false;
        }
        return mCameraService.stopRecord(0);
    }

    /**
     * The passed parameters are not read. A fresh ICameraParameters is fetched from the service.
     * When the service returns null, the result is built from an empty string.
     */
    public DHParameters getCameraParameters(DHParameters parameters) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "getCameraParameters MPTCamera service not binder!");
            return null;
        }
        ICameraParameters iParameters = new ICameraParameters();
        ICameraParameters result = mCameraService.getParameters(iParameters);
        String value = "";
        if (result != null) {
            value = result.flatten();
        }
        return new DHParameters(value);
    }

    /**
     * Copies the parameters through their flattened string form. The return of setParameters is
     * not read, so the result is true whenever the service is set.
     */
    public boolean setCameraParameters(DHParameters parameters) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "setCameraParameters MPTCamera service not binder!");
            return false;
        }
        ICameraParameters iDHCameraParameters = new ICameraParameters(parameters.flatten());
        mCameraService.setParameters(iDHCameraParameters);
        return true;
    }

    public void autoFocus() {
        if (mCameraService == null) {
            LamyLog.e(TAG, "autoFocus MPTCamera service not binder!");
            return;
        }
        mCameraService.autofocus();
    }

    public void cancelAutoFocus() throws RemoteException {
        if (mCameraService == null) {
            LamyLog.e(TAG, "cancelAutoFocus MPTCamera service not binder!");
            return;
        }

        mCameraService.cancelAutoFocus();
    }

    public void connectCamera(int index) {
    }

    public void disConnectCamera() {
        if (mCameraService == null) {
            LamyLog.e(TAG, "disConnectCamera MPTCamera service not binder!");
            return;
        }

        mCameraService.close();
    }

    /**
     * Releases the whole camera service. The listener argument is not read.
     */
    public boolean unRegCameraServiceListener(IDHCameraListener listener) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "unRegCameraServiceListener MPTCamera service not binder!");
            return false;
        }

        mCameraService.release();

        return true;
    }

    /**
     * streamType is not read. The surface is wrapped and passed with stream 0.
     */
    public int setPreviewDisplay(Surface surface, int streamType, int w, int h) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "setPreviewDisplay MPTCamera service not binder!");
            return 0;
        }

        ISurface iSurface = new ISurface(surface);
        return mCameraService.setPreviewDisplay(iSurface, 0, w, h);
    }

    public int onPreviewSizeChange(int w, int h) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "onPreviewSizeChange MPTCamera service not binder!");
            return 0;
        }
        return mCameraService.onPreviewSizeChange(w, h);
    }

    public DHChannelReader getChannelReader(boolean istream) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "getChannelReader MPTCamera service not binder!");
            return null;
        }

        return null;
    }
    public void initCameraMode(int mod) throws RemoteException {
    }
    public boolean OneShotPreview() {
        if (mCameraService == null) {
            LamyLog.e(TAG, "OneShotPreview MPTCamera service not binder!");
            return false;
        }

        return false;
    }

    private MPTCameraCallBack mCallBack;

    public interface MPTCameraCallBack {
        void onPictureTaken(byte data[]);
    }

    /**
     * A non-null callback creates and connects the reader only if none exists, so swapping one
     * callback for another keeps the same reader. Null disconnects, releases and clears the
     * reader, so a later non-null callback builds a new one.
     */
    public void setMPTCameraCallBack(MPTCameraCallBack cb) {
        mCallBack = cb;
        if (cb != null) {
            if (mChannelReader == null) {
                mChannelReader = new DvrChannelReader(0, 3);
                // The frame listener is attached before connect is called.
                mChannelReader.setOnFrameCbListener(this);
                mChannelReader.connect();
            }
        } else {
            if (mChannelReader != null) {
                mChannelReader.disConnect();
                mChannelReader.release();
                mChannelReader = null;
            }
        }
    }

    /**
     * Frames that are null or carry no data are dropped. Otherwise the frame's mData array itself
     * is passed to the current callback, if one is set.
     */
    @Override
    public void onFrame(DvrChannelFrame dvrChannelFrame) {
        if (dvrChannelFrame != null && dvrChannelFrame.mData != null) {
            if (mCallBack != null) {
                mCallBack.onPictureTaken(dvrChannelFrame.mData);
            }
        }
    }

    /**
     * width and height are not read. A return of 0 counts as success and sets the MP4 flag. Any
     * other value leaves the flag as it was and yields false.
     */
    public boolean startMP4Record(String strFile, int width, int height) {
        if (mCameraService == null) {
            LamyLog.e(TAG, "startRecord MPTCamera service not binder!");
            return false;
        }
        int ret = mCameraService.startOtherRecord(0, strFile, 2);
        if (ret == 0) {
            mMP4Recording = true;
        }
        return ret == 0 ? true : false;
    }

    public boolean stopMP4Record() {
        if (mCameraService == null) {
            LamyLog.e(TAG, "stopRecord MPTCamera service not binder!");
            return false;
        }
        int ret = mCameraService.stopOtherRecord(0);
        if (ret == 0) {
            mMP4Recording = false;
        }
        return ret == 0 ? true : false;
    }

    /**
     * Unlike startRecord, this passes the caller's index to the service. streamType is not read.
     */
    public boolean startMediaRecord(int index, int streamType){
        return checkPrepare()?mCameraService.startRecord(index):false;
    }

    public boolean stopMediaRecord(int index, int streamtype){
        return checkPrepare()?mCameraService.stopRecord(index):false;
    }

    /**
     * Builds the status word: record preview and the recording action while the camera is in the
     * recording list, record preview and the MP4 action while an MP4 recording started here runs
     * on camera 0.
     */
    public int getStatus(int index) {
        // Worked example: for index 0, with channel 0 in the recording list and an MP4 recording
        // started here, the result is 0x0004 | 0x0200 | 0x8000 = 0x8204.
        int status = 0;
        if (isRecording(index)) {
            status |= MPTCameraStatus.CAMERA_STATUS_RECORD_PREVIEW | MPTCameraStatus.CAMERA_ACTION_RECORDING;
        }
        if (index == 0 && mMP4Recording) {
            status |= MPTCameraStatus.CAMERA_STATUS_RECORD_PREVIEW | MPTCameraStatus.CAMERA_ACTION_MP4_RECORDING;
        }
        return status;
    }

    /**
     * getRecordCameraIds can return null, and that case counts as not recording.
     */
    public boolean isRecording(int i) {
        List<Integer> recordCameraIds = getRecordCameraIds();
        return recordCameraIds != null && recordCameraIds.contains(i);
    }
    /**
     * Queries the state manager with type 1. A null array yields an empty list, but an empty array
     * yields null, so callers must handle both. Channels whose state flag is set are collected in
     * ascending realtime order. A channel that appears in several entries is added once per entry.
     */
    public List<Integer> getRecordCameraIds() {
        List<Integer> mCameraIds = new ArrayList<>();
        LamyStateInfo[] infos = lamyStateManager.getStateInfo(1);
        LogUtils.d("AppModel", "infos" + infos);
        if (infos != null) {
            if (infos.length == 0) {
                return null;
            } else {
                // Orders entries by realtime, earliest first, with null entries after all non-null
                // ones. With o1 null and o2 present the result is 1, with o1 present and o2 null
                // it is -1, and with both null it is 0.
                Arrays.sort(infos, new Comparator<LamyStateInfo>() {
                    @Override
                    public int compare(LamyStateInfo o1, LamyStateInfo o2) {
                        if (o1 == null || o2 == null) {
                            if (o1 == null && o2 != null) {
                                return 1;
                            }
                            if (o1 != null) {
                                return -1;
                            }
                            return 0;
                        }
                        // Equal realtimes compare as 0.
                        if (o1.getRealtime() < o2.getRealtime()) {
                            return -1;
                        }
                        if (o1.getRealtime() > o2.getRealtime()) {
                            return 1;
                        }
                        return 0;
                    }
                });

                    // Because of the sort, the returned ids run from the earliest realtime to the
                    // latest.
                    for (LamyStateInfo info : infos) {
                        if (info.isState()) {
                            mCameraIds.add(info.getChannel());
                        }
                    }

            }
        }
        return mCameraIds;
    }

    /**
     * Requires a preview bit and the MP4 action bit. getStatus sets the MP4 bit only together with
     * record preview, and only for index 0. So this is true exactly when index is 0, the service
     * is set, and mMP4Recording is true.
     */
    public boolean isMP4Recording(int index) {
        if (mCameraService != null) {
            int status = getStatus(index);

            // For a status of 0x8204 this logs camerastatus 4 and cameraaction 33280, which is
            // 0x8200.
            LamyLog.d(TAG, "isMP4Recording: cameraid:" + index + " camerastatus:" + getStatusCameraStatus(status) + " cameraaction:" + getStatusCameraAction(status));
            return (((status & MPTCameraStatus.CAMERA_STATUS_RECORD_PREVIEW) != 0) ||
                    ((status & MPTCameraStatus.CAMERA_STATUS_SYNCRETIZE_RPEVIEW) != 0)) &&
                    ((status & MPTCameraStatus.CAMERA_ACTION_MP4_RECORDING) != 0);
        } else {
            LamyLog.e(TAG, "isMP4Recording MPTCamera service not binder!");
        }
        return false;
    }

}
