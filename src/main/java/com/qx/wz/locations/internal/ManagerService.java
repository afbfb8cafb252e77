/*
 * Runs the SDK's control calls one at a time on a background HandlerThread and reports status,
 * data, NMEA and location events to a listener on a looper the caller picks. Public methods only
 * post WH_ messages to the work handler, and WorkHandlerCallback dispatches them to do* methods on
 * that thread. Those methods check mCurrentState, drive the DeviceAdapter and RTCM stream, and
 * post LH_ messages that ListenerHandlerCallback turns into QxLocationSListener calls. Init must
 * be processed before the other do* methods act. Once close has run, each public method logs
 * SDK-closed and returns without effect. DeviceListener receives adapter callbacks and re-posts
 * them to the same two handlers.
 */
package com.qx.wz.locations.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qx.wz.QxLocation;
import com.qx.wz.QxSdkStatus;
import com.qx.wz.deviceadapter.DeviceAdapter;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.util.ObjectUtil;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.locations.Options;
import com.qx.wz.locations.QxLocationSListener;
import com.qx.wz.logger.Logger;
import com.qx.wz.magic.BLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 后台线程操作。
 */
public final class ManagerService {

    private static final String TAG = "ManagerService";

    private static final String WORK_THREAD_NAME = "work-thread";

    //work-handler what
    private static final int WH_MSG_INIT = 100;
    private static final int WH_MSG_SET_DEVICE_ADAPTER = 101;
    private static final int WH_MSG_SET_DEVICE_ID = 102;
    private static final int WH_MSG_SEND_GGA = 103;
    private static final int WH_MSG_CLOSE = 104;
    private static final int WH_MSG_STOP_RTCM_AND_NOTIFY = 105;
    private static final int WH_MSG_CONNECT = 106;
    private static final int WH_MSG_DISCONNECT = 107;
    private static final int WH_MSG_SEND_RAW_DATA = 108;


    /**
     * Dispatched by the same work callback as the 100-range codes, so it only needs to differ from
     * them.
     */
    private static final int WH_MSG_TRACK_RESULT = 24;

    /**
     * Codes for the listener handler; ListenerHandlerCallback maps each one to a status or data
     * callback on the listener.
     */
    private static final int LH_MSG_INITIALIZED = 200;
    private static final int LH_MSG_SET_NULL_DEVICE_ADAPTER = 201;
    private static final int LH_MSG_SET_NULL_DEVICE_ID = 202;
    private static final int LH_MSG_NULL_RTCM_SNIPPET = 203;
    private static final int LH_MSG_EMPTY_RTCM_DATA = 204;
    private static final int LH_MSG_RTCM_ON_STATUS_CHANGED = 205;
    private static final int LH_MSG_DEVICE_ON_STATUS_CHANGED = 206;
    private static final int LH_MSG_DEVICE_ON_DATA_CHANGED = 207;
    private static final int LH_MSG_NOT_USE_INTERNAL_RTCM = 208;
    private static final int LH_MSG_INVALID_GGA_FORMAT = 209;
    private static final int LH_MSG_SET_DEVICE_ID_SUCCESS = 210;
    private static final int LH_MSG_DEVICE_ON_LOCATION_CHANGED = 211;
    private static final int LH_MSG_DEVICE_ON_NMEA_CHANGED = 212;


    /*
     * 服务(关闭,初始化成功,...)状态变化,KEY:
     */
    private static final int STATE_NONE = 300;
    /**
     * STATE_NONE is the only value the do* methods treat as uninitialized; connected and
     * disconnected both count as initialized.
     */
    private static final int STATE_INITIALIZED = 301;
    private static final int STATE_CONNECTED = 302;
    private static final int STATE_DISCONNECTED = 303;


    /**
     * Written on the work thread but read by getDeviceAdapter on the caller's thread, hence
     * volatile.
     */
    private volatile DeviceAdapter mDeviceAdapter;

    private volatile QxLocationSListener mLocationSListener;

    /**
     * Created in doInit on the listener looper and nulled in doClose; every DeviceListener
     * callback checks it for null before posting.
     */
    private volatile Handler mListenerHandler;

    /**
     * Checked for null before each use; doSendGga reports a missing stream with the null-device-id
     * status.
     */
    private volatile IRtcm mRtcm;

    /**
     * Started in the constructor; doClose quits its looper and clears it.
     */
    HandlerThread mWorkThread;
    /**
     * Null after close; the public methods take a null value here to mean the SDK is closed.
     */
    private volatile Handler mWorkHandler;

    /**
     * Non-null whenever mCurrentState is not STATE_NONE, because doInit sets it before leaving
     * STATE_NONE and doClose clears it in the same step that resets the state.
     */
    private Options mOptions;

    /**
     * Empty until init or setDeviceId supplies one; cleared on close and on
     * WH_MSG_STOP_RTCM_AND_NOTIFY, so the same id can then be set again without being ignored as a
     * repeat.
     */
    private String mCurrentDeviceId = "";

    /**
     * Only written through updateState on the work thread, where every do* method also reads it.
     */
    private int mCurrentState = STATE_NONE;

    /**
     * Reset to false by doClose.
     */
    private boolean mIsTracking;

    /**
     * The work thread starts here, so each instance owns a running thread until close; getLooper
     * blocks until that thread's looper exists.
     */
    public ManagerService() {
        mWorkThread = new HandlerThread(WORK_THREAD_NAME);
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper(), new WorkHandlerCallback());
    }

    /**
     * Runs on the work thread, so the do* methods run one after another in posting order, which is
     * why state fields are read and written without locks.
     */
    private final class WorkHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WH_MSG_INIT:
                    doInit((Options) msg.obj);
                    break;
                case WH_MSG_SET_DEVICE_ADAPTER:
                    doSetDeviceAdapter((DeviceAdapter) msg.obj);
                    break;
                case WH_MSG_SET_DEVICE_ID:
                    doSetDeviceId((String) msg.obj);
                    break;
                case WH_MSG_SEND_GGA:
                    doSendGga((String) msg.obj);
                    break;
                case WH_MSG_CLOSE:
                    doClose();
                    break;
                // Runs on the work thread, so this status reaches the listener from there rather
                // than from the listener looper. Clearing the id lets a later setDeviceId with the
                // same value go through.
                case WH_MSG_STOP_RTCM_AND_NOTIFY:
                    stopRtcm();
                    mCurrentDeviceId = "";
                    broadcastStatus(QxSdkStatus.QXWZ_STATUS_STOP_INTERNAL_RTCM_AFTER_DEVICE_DISCONNECTED_TIME_OUT);
                    break;
                case WH_MSG_CONNECT:
                    doConnect();
                    break;
                case WH_MSG_DISCONNECT:
                    doDisconnect();
                    break;
                case WH_MSG_TRACK_RESULT:
                    // The unboxing cast needs msg.obj to be a non-null Boolean.
                    doTrackResult((boolean) msg.obj);
                    break;
                // The length travels in the bundle, and doSendRawData writes only that many bytes.
                case WH_MSG_SEND_RAW_DATA:
                    Bundle bundle = (Bundle) msg.obj;
                    // These keys must match the ones sendRawData puts into the bundle.
                    byte[] data = bundle.getByteArray("data");
                    int len = bundle.getInt("len");
                    doSendRawData(data, len);
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }

    }

    /**
     * Runs on the looper from the options, or on the main looper, so every listener callback
     * posted through here arrives on that thread.
     */
    private class ListenerHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LH_MSG_INITIALIZED:
                    broadcastStatus(QxSdkStatus.QXWZ_STATUS_LOCATIONS_INITIALIZED);
                    break;
                case LH_MSG_SET_NULL_DEVICE_ADAPTER:
                    broadcastStatus(QxSdkStatus.QXWZ_STATUS_LOCATIONS_NULL_DEVICE_ADAPTER);
                    break;
                case LH_MSG_SET_NULL_DEVICE_ID:
                    broadcastStatus(QxSdkStatus.QXWZ_STATUS_NULL_DEVICE_ID);
                    Log.e("ManagerService"+70102, "NULL_DEVICE_ID");
                    break;
                case LH_MSG_NULL_RTCM_SNIPPET:
                    broadcastStatus(QxSdkStatus.QXWZ_STATUS_NULL_RTCM_SNIPPET);
                    Log.e("ManagerService"+70100, "NULL_RTCM_SNIPPET");
                    break;
                case LH_MSG_EMPTY_RTCM_DATA:
                    broadcastStatus(QxSdkStatus.QXWZ_STATUS_EMPTY_RTCM_DATA);
                    Log.e("ManagerService"+70103, "EMPTY_RTCM_DATA");
                    break;
                case LH_MSG_RTCM_ON_STATUS_CHANGED:
                    // Code and text arrive as arg1 and obj, the same layout
                    // DeviceListener.onStatusChanged uses.
                    broadcastStatus(msg.arg1, (String) msg.obj);
                    break;
                case LH_MSG_DEVICE_ON_STATUS_CHANGED:
                    broadcastStatus(msg.arg1, (String) msg.obj);
                    Log.e("ManagerService"+10208, String.format("%s %s", msg.arg1, msg.obj));
                    break;
                case LH_MSG_DEVICE_ON_DATA_CHANGED:
                    // The list is built by DeviceListener.onDataChanged as the byte array followed
                    // by the boxed length, in that order.
                    List<Object> dataList = (List<Object>) msg.obj;
                    byte[] data = (byte[]) dataList.get(0);
                    int len = (int) dataList.get(1);
                    broadcastDeviceData(data, len);
                    break;
                case LH_MSG_NOT_USE_INTERNAL_RTCM:
                    broadcastStatus(QxSdkStatus.QXWZ_STATUS_NOT_USE_INTERNAL_RTCM);
                    break;
                case LH_MSG_INVALID_GGA_FORMAT:
                    broadcastStatus(QxSdkStatus.QXWZ_STATUS_INVALID_GGA_FORMAT);
                    break;
                case LH_MSG_SET_DEVICE_ID_SUCCESS:
                    broadcastStatus(QxSdkStatus.QXWZ_STATUS_SET_DEVICEID_SUCCESS);
                    Log.e("ManagerService"+10215, QxSdkStatus.QXWZ_STATUS_SET_DEVICEID_SUCCESS.getMessage());
                    break;
                case LH_MSG_DEVICE_ON_LOCATION_CHANGED:
                    broadcastDeviceLocation((QxLocation) msg.obj);
                    break;
                case LH_MSG_DEVICE_ON_NMEA_CHANGED:
                    broadcastDeviceNmea((String) msg.obj);
                    break;
            }
            return false;
        }
    }


    /**
     * Only queues the options; the null check on them and all setup happen later in doInit on the
     * work thread, so problems there never reach this caller.
     */
    public void init(Options options) {
        Log.e("ManagerService"+10200, "options: "+options);
        // Reads the volatile handler once, so the null check and the post use the same value even
        // if close clears the field in between.
        Handler h = mWorkHandler;
        if (ObjectUtil.isNull(h)) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            return;
        }
        Message.obtain(h, WH_MSG_INIT, options).sendToTarget();
    }

    public void setDeviceAdapter(DeviceAdapter deviceAdapter) {
        Log.e("ManagerService"+10202, "deviceAdapter: "+deviceAdapter);
        Handler h = mWorkHandler;
        if (ObjectUtil.isNull(h)) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            return;
        }
        Message.obtain(h, WH_MSG_SET_DEVICE_ADAPTER, deviceAdapter).sendToTarget();
    }

    /**
     * Reads the field directly on the caller's thread, so an adapter whose setDeviceAdapter
     * message is still queued is not returned yet.
     */
    public DeviceAdapter getDeviceAdapter() {
        Handler h = mWorkHandler;
        if (ObjectUtil.isNull(h)) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            return null;
        }
        return mDeviceAdapter;
    }

    public void setDeviceId(String deviceId) {
        Log.e("ManagerService"+10216, "deviceId: "+deviceId);
        Handler h = mWorkHandler;
        if (ObjectUtil.isNull(h)) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            return;
        }
        Message.obtain(h, WH_MSG_SET_DEVICE_ID, deviceId).sendToTarget();
    }

    public void sendGga(String ggaSentence) {
        Log.e("ManagerService"+10218, "gga: "+ggaSentence);
        Handler h = mWorkHandler;
        if (ObjectUtil.isNull(h)) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            return;
        }
        Message.obtain(h, WH_MSG_SEND_GGA, ggaSentence).sendToTarget();
    }

    /**
     * The length goes in separately so doSendRawData can trim the array before writing it to the
     * device.
     */
    public void sendRawData(byte[] data, int len) {
        Handler h = mWorkHandler;
        if (ObjectUtil.isNull(h)) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        bundle.putInt("len", len);
        Message.obtain(h, WH_MSG_SEND_RAW_DATA, bundle).sendToTarget();
    }

    /**
     * Removing a pending close first leaves at most one queued; messages posted before it still
     * run before the shutdown.
     */
    public void close() {
        Log.e("ManagerService"+10212, "ManagerService close");
        Handler h = mWorkHandler;
        if (ObjectUtil.isNull(h)) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            return;
        }
        h.removeMessages(WH_MSG_CLOSE);
        Message.obtain(h, WH_MSG_CLOSE).sendToTarget();
    }

    /**
     * Drops an already queued connect so repeated calls collapse into one.
     */
    public void connect() {
        Log.e("ManagerService"+10204, "connect");
        Handler h = mWorkHandler;
        if (ObjectUtil.isNull(h)) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            return;
        }
        h.removeMessages(WH_MSG_CONNECT);
        Message.obtain(h, WH_MSG_CONNECT).sendToTarget();
    }

    /**
     * Repeated calls collapse into one queued disconnect, the same way as connect.
     */
    public void disconnect() {
        Log.e("ManagerService"+10210, "ManagerService disconnect");
        Handler h = mWorkHandler;
        if (ObjectUtil.isNull(h)) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString());
            e.printStackTrace();
            Log.e(TAG, "" + QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED);
            return;
        }
        h.removeMessages(WH_MSG_DISCONNECT);
        Message.obtain(h, WH_MSG_DISCONNECT).sendToTarget();
    }

    /**
     * A repeat init while already initialized only re-announces INITIALIZED and does not apply the
     * new options; the first init posts no INITIALIZED message.
     */
    private void doInit(Options options) {
        Log.e("ManagerService"+10201, "options: "+options);
        if (mCurrentState != STATE_NONE) {
            Message.obtain(mListenerHandler, LH_MSG_INITIALIZED).sendToTarget();
            return;
        }
        // Runs each time the state leaves STATE_NONE, so a close followed by init wraps the
        // previous wrapper again.
        setupDefaultUncaughtExceptionHandler();

        Log.e("ManagerServicedoInit: ", options.toString());
        checkOptions(options);

        // With no looper in the options, listener callbacks are delivered on the main thread.
        Looper listenerLooper = options.getLooper();
        mListenerHandler = new Handler(
                null == listenerLooper ? Looper.getMainLooper() : listenerLooper,
                new ListenerHandlerCallback()
        );

        mLocationSListener = options.getQxLocationSListener();
        mOptions = options;
        if (null != options) {
            mCurrentDeviceId = options.getDeviceId();
        }
        // The state changes last, so if any step above throws the service stays in STATE_NONE.
        updateState(STATE_INITIALIZED);
        Log.e("ManagerService"+10206, QxSdkStatus.QXWZ_STATUS_LOCATIONS_INITIAL_SUCCESS.getMessage());
    }

    /**
     * Replacing a different adapter disconnects and destroys the old one through closeDevice.
     * Passing the current instance again skips that but installs a fresh listener and calls init
     * again.
     */
    private void doSetDeviceAdapter(DeviceAdapter deviceAdapter) {
        BLog.e("10203", "doSetDeviceAdapter: "+deviceAdapter);
        if (mCurrentState == STATE_NONE) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            return;
        }
        if (ObjectUtil.isNull(deviceAdapter)) {
            Message.obtain(mListenerHandler, LH_MSG_SET_NULL_DEVICE_ADAPTER).sendToTarget();
            return;
        }
        if (ObjectUtil.nonNull(mDeviceAdapter) && mDeviceAdapter != deviceAdapter) {
            closeDevice();
        }
        mDeviceAdapter = deviceAdapter;
        DeviceListener l = new DeviceListener();
        mDeviceAdapter.setListener(l);
        //Listener需要在init()方法前设置;
        mDeviceAdapter.init();
        BLog.e("10207", QxSdkStatus.QXWZ_STATUS_DEVICEADAPTER_TYPE.toString()+" "+mDeviceAdapter.getClass().getSimpleName());
    }

    /**
     * A blank id reports NULL_DEVICE_ID; an id equal to the current one is only logged, with no
     * status; a new id reports success and then calls startRtcm. Example: with "A" current, "A"
     * does nothing and "B" succeeds and becomes current.
     */
    private void doSetDeviceId(String deviceId) {
        Log.w("ManagerService"+10217,"deviceId: "+deviceId);
        if (mCurrentState == STATE_NONE) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            return;
        }
        if (StringUtil.isBlank(deviceId)) {
            Message.obtain(mListenerHandler, LH_MSG_SET_NULL_DEVICE_ID).sendToTarget();
            Logger.e(QxSdkStatus.QXWZ_STATUS_SET_DEVICEID_FAILURE.toString()+"deviceId:" + deviceId + " mPrevDeviceId:" + mCurrentDeviceId);
            return;
        }
        if (deviceId.equals(mCurrentDeviceId)) {
            Logger.e(QxSdkStatus.QXWZ_STATUS_SET_DEVICEID_FAILURE.toString()+"deviceId:" + deviceId + " mPrevDeviceId:" + mCurrentDeviceId);
            return;
        }
        mCurrentDeviceId = deviceId;
        Message.obtain(mListenerHandler, LH_MSG_SET_DEVICE_ID_SUCCESS).sendToTarget();
        startRtcm();
    }

    /**
     * The checks run in order: initialized, internal RTCM enabled, RTCM stream present, GGA
     * format; only a sentence passing all four reaches the stream.
     */
    private void doSendGga(String gga) {
        Log.e("ManagerService"+10219, "gga: "+gga);
        if (mCurrentState == STATE_NONE) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            return;
        }
        // mOptions is non-null here because the state check above passed.
        if (!mOptions.isUseInternalRtcm()) {
            Message.obtain(mListenerHandler, LH_MSG_NOT_USE_INTERNAL_RTCM).sendToTarget();
            return;
        }
        if (ObjectUtil.isNull(mRtcm)) {
            Message.obtain(mListenerHandler, LH_MSG_SET_NULL_DEVICE_ID).sendToTarget();
            return;
        }
        if (!GgaUtil.isGgaSentence(gga)) {
            Message.obtain(mListenerHandler, LH_MSG_INVALID_GGA_FORMAT).sendToTarget();
            return;
        }
        mRtcm.sendGga(gga);
    }

    /**
     * Data is dropped without any report when no adapter is set.
     */
    private void doSendRawData(byte[] data, int len) {
        if (mCurrentState == STATE_NONE) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString()+"or "+QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            e.printStackTrace();
            Log.e(TAG, "" + QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL);
            return;
        }
        if (ObjectUtil.nonNull(mDeviceAdapter)) {
            // Only a length strictly inside the array trims it. Example: a 10-byte array with len
            // 4 writes the first 4 bytes; len 10, len 12 or len -1 writes the array unchanged, and
            // null data is passed on as is.
            if (data != null && len >= 0 && len < data.length) {
                data = Arrays.copyOf(data, len);
            }
            mDeviceAdapter.writeData(data);
        }
    }

    private void doClose() {
        Log.e("ManagerService"+10213, "ManagerService  doClose");
        if (null != mWorkThread) {
            // Quitting stops the loop after this message returns, so the rest of doClose still
            // runs but any messages queued behind it are discarded.
            mWorkThread.getLooper().quit();
            mWorkThread = null;
        }
        if (null != mWorkHandler) {
            mWorkHandler.removeCallbacksAndMessages(null);
            mWorkHandler = null;
        }
        // If never initialized, only the thread is shut down and no other field is reset.
        if (mCurrentState == STATE_NONE) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString()+"or "+QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            e.printStackTrace();
            Logger.e(QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            return;
        }
        closeDevice();
        // Drops events not yet delivered, so the listener gets nothing more after close.
        mListenerHandler.removeCallbacksAndMessages(null);
        mWorkHandler = null;
        mListenerHandler = null;
        mLocationSListener = null;
        mOptions = null;
        mDeviceAdapter = null;
        mRtcm = null;
        mCurrentDeviceId = "";
        mIsTracking = false;

        updateState(STATE_NONE);
    }

    /**
     * The state becomes CONNECTED even with no adapter set; the device's actual connection result
     * arrives later through DeviceListener.onStatusChanged.
     */
    private void doConnect() {
        Log.w("ManagerService"+10205, "doConnect mDeviceAdapter: "+mDeviceAdapter);
        Log.w("ManagerService"+10205, "doConnect mCurrentState: "+mCurrentState);
        if (mCurrentState == STATE_NONE) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString()+"or "+QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            e.printStackTrace();
            Log.e(TAG, "" + QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL);
            return;
        }
        if (ObjectUtil.nonNull(mDeviceAdapter)) {
            mDeviceAdapter.connect();
        }
        updateState(STATE_CONNECTED);
    }

    /**
     * RTCM is stopped whether or not an adapter is set; STATE_DISCONNECTED still counts as
     * initialized, so connect can be called again.
     */
    private void doDisconnect() {
        Log.e("ManagerService"+10211, "ManagerService  doDisconnect mDeviceAdapter: "+mDeviceAdapter+" mCurrentState: "+mCurrentState);
        if (mCurrentState == STATE_NONE) {
            IllegalStateException e = new IllegalStateException(QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED.toString()+"or "+QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL.toString());
            e.printStackTrace();
            Log.e(TAG, "" + QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL);
            return;
        }
        if (ObjectUtil.nonNull(mDeviceAdapter)) {
            Log.e("ManagerService"+10211, "ManagerService  real disconnectDevice mDeviceAdapter == "+mDeviceAdapter.toString());
            mDeviceAdapter.disconnect();
        }
        stopRtcm();
        updateState(STATE_DISCONNECTED);
    }

    /**
     * Only logs the outcome; any failure while reading the stored result message is logged instead
     * of escaping to the work thread.
     */
    private void doTrackResult(boolean isSuccess) {
        Logger.e("doTrackResult: "+isSuccess);
        try {
            if (isSuccess) {
                Logger.e(QxSdkStatus.QXWZ_STATUS_CREATE_TRACK_SUCESS.toString() + SharedUtil.getPreferStr(mOptions.getContext(), "resultMessage"));
            } else {
                Logger.e(QxSdkStatus.QXWZ_STATUS_CREATE_TRACK_FAILURE.toString());
            }
        } catch (Throwable e) {
            Logger.e("doTrackResult failed: "+e);
        }
    }

    /**
     * Hands the null check on the options to ObjectUtil.checkNonNull, passing the null-options
     * status text.
     */
    private void checkOptions(Options options) {
        ObjectUtil.checkNonNull(options, QxSdkStatus.QXWZ_STATUS_NULL_OPTIONS.toString());
    }

    /**
     * Disconnects only a connected adapter but always destroys it. It does not clear
     * mDeviceAdapter: doSetDeviceAdapter replaces it and doClose nulls it afterwards.
     */
    private void closeDevice() {
        Log.w(TAG, " closeDevice  mDeviceAdapter: "+mDeviceAdapter);
        if (ObjectUtil.nonNull(mDeviceAdapter)) {
            if (mDeviceAdapter.isConnected()) {
                mDeviceAdapter.disconnect();
            }
            mDeviceAdapter.destroy();
        }
    }

    private void startRtcm() {
    }

    /**
     * The isStarted guard makes stopping an idle or absent stream do nothing, so both disconnect
     * paths can call this freely.
     */
    private void stopRtcm() {
        Logger.w("stopRtcm: "+mRtcm);
        if (ObjectUtil.nonNull(mRtcm) && mRtcm.isStarted()) {
            mRtcm.stop();
            Logger.w("real stopRtcm");
        }
    }

    /**
     * rtcmData must be non-null because its length is read for the log first; the adapter is read
     * once into a local before the null check.
     */
    private void writeRtcmDataToDevice(byte[] rtcmData) {
        Logger.w("writeRtcmDataToDevice rtcmData: "+rtcmData.length);
        DeviceAdapter device = mDeviceAdapter;
        if (ObjectUtil.nonNull(device)) {
            Logger.w("real writeRtcmDataToDevice");
            device.writeData(rtcmData);
        }
    }

    /**
     * The single place the state is written.
     */
    private void updateState(int state) {
        mCurrentState = state;
    }

    /**
     * The listener is copied to a local so a concurrent close that nulls the field cannot clear it
     * between the check and the call.
     */
    private void broadcastStatus(QxSdkStatus status) {
        if (ObjectUtil.isNull(status)) {
            return;
        }
        QxLocationSListener listener = mLocationSListener;
        if (ObjectUtil.nonNull(listener)) {
            listener.onStatusChanged(status.getCode(), status.getMessage());
        }
    }

    /**
     * Passes a raw code and message through unchanged, as received from the device or RTCM
     * callbacks.
     */
    private void broadcastStatus(int code, String message) {
        QxLocationSListener listener = mLocationSListener;
        if (ObjectUtil.nonNull(listener)) {
            listener.onStatusChanged(code, message);
        }
    }

    /**
     * len is forwarded with the array, so the listener must read only the first len bytes.
     */
    private void broadcastDeviceData(byte[] data, int len) {
        QxLocationSListener listener = mLocationSListener;
        if (ObjectUtil.nonNull(listener)) {
            listener.onDeviceDataChanged(data, len);
        }
    }

    /**
     * Same local-copy pattern as the other broadcast methods.
     */
    private void broadcastDeviceLocation(QxLocation location) {
        QxLocationSListener listener = mLocationSListener;
        if (ObjectUtil.nonNull(listener)) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * Delivers each NMEA sentence whether or not it carried a location change.
     */
    private void broadcastDeviceNmea(String nmea) {
        QxLocationSListener listener = mLocationSListener;
        if (ObjectUtil.nonNull(listener)) {
            listener.onNmeaChanged(nmea);
        }
    }

    //捕获UncaughtException时的回调接口
    private static class WrapperExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Holds whatever default handler was installed before this wrapper.
         */
        private Thread.UncaughtExceptionHandler mDefaultHandler;

        public WrapperExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
            mDefaultHandler = defaultHandler;
        }

        /**
         * Logs the thread name and the error, then hands both to the previous default handler.
         */
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Log.e("ManagerService"+70101, "Thread : "+t.getName()+" "+e);
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * 设置默认的UncaughtExceptionHandler;
     */
    private void setupDefaultUncaughtExceptionHandler() {
        // Installs the wrapper process-wide, affecting every thread that has no handler of its
        // own.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new WrapperExceptionHandler(uncaughtExceptionHandler));
    }

    /**
     * Called on whatever thread the adapter uses. Most callbacks only post to the two handlers,
     * but startRtcm and stopRtcm can run directly on that thread.
     */
    private class DeviceListener implements QxDeviceListener {

        @Override
        public void onStatusChanged(int statusCode, String statusMsg) {
            // The raw status always reaches the listener first; the RTCM handling below happens
            // only while the SDK is open and initialized.
            Handler inHandler = mListenerHandler;
            if (ObjectUtil.nonNull(inHandler)) {
                Message message = Message.obtain();
                message.what = LH_MSG_DEVICE_ON_STATUS_CHANGED;
                message.arg1 = statusCode;
                message.obj = statusMsg;
                inHandler.sendMessage(message);
            }
            /*
             * 设备连接成功或断开时的特殊处理
             */
            Handler workHandler = mWorkHandler;
            if (ObjectUtil.isNull(workHandler)) {
                return;
            }
            Options options = mOptions;
            if (ObjectUtil.isNull(options)) {
                return;
            }
            // A successful connect starts RTCM only when a device id is already known; a plain
            // disconnect stops it at once on this thread. A disconnect requested by the SDK goes
            // through the work queue instead, where the id is also cleared and the listener
            // notified.
            if (statusCode == QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS.getCode() && options.isUseInternalRtcm()) {
                if (StringUtil.isNotBlank(mCurrentDeviceId)) {
                    startRtcm();
                }
            }
            if (statusCode == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode() && options.isUseInternalRtcm()) {
                stopRtcm();
            }
            if (statusCode == QxSdkStatus.QXWZ_STATUS_DEVICE_SDK_REQUEST_DISCONNECT.getCode() && options.isUseInternalRtcm()) {
                Message.obtain(workHandler, WH_MSG_STOP_RTCM_AND_NOTIFY).sendToTarget();
            }
        }

        @Override
        public void onDataChanged(byte[] data, int len) {
            Handler inHandler = mListenerHandler;
            if (ObjectUtil.nonNull(inHandler)) {
                List<Object> list = new ArrayList<>(2);
                list.add(data);
                list.add(len);
                Message.obtain(inHandler, LH_MSG_DEVICE_ON_DATA_CHANGED, list).sendToTarget();
            }
        }

        @Override
        public void onNmeaChanged(String nmea, boolean isLocationChanged) {
            Handler inHandler = mListenerHandler;
            if (ObjectUtil.nonNull(inHandler)) {
                Message.obtain(inHandler, LH_MSG_DEVICE_ON_NMEA_CHANGED, nmea).sendToTarget();
            }

            // Only sentences that carry a location change and contain GGA are also forwarded,
            // through the public sendGga, so they pass through the work queue and doSendGga's
            // checks. Example: a GGA sentence with isLocationChanged true is queued; an RMC
            // sentence reaches only the listener.
            if (isLocationChanged && null != mOptions && mOptions.isUseInternalRtcm() && null != nmea && nmea.contains("GGA")) {
                sendGga(nmea);
            }
        }

        @Override
        public void onLocationChanged(QxLocation location) {
            Handler inHandler = mListenerHandler;
            if (ObjectUtil.nonNull(inHandler)) {
                Message.obtain(inHandler, LH_MSG_DEVICE_ON_LOCATION_CHANGED, location).sendToTarget();
            }
        }

        @Override
        public void onReportDeviceId(String deviceId) {
            // While the current id is the literal QXSDKAUTO, a non-blank id reported by the device
            // replaces it through the normal setDeviceId path.
            if ("QXSDKAUTO".equals(mCurrentDeviceId) && StringUtil.isNotBlank(deviceId)) {
                setDeviceId(deviceId);
            }
        }
    }

}
