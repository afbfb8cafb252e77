/*
 * Abstract base for device adapters that runs connect, disconnect, write, loss-retry, connect-fail
 * timeout and destroy requests one at a time on a single background HandlerThread, and forwards
 * device callbacks to one registered listener. Public methods post message codes. The Handler
 * callback dispatches each code to a do* method, and those call the subclass's reallyConnect,
 * reallyDisConnect and reallyWriteData. mStatus (1 connected, 2 disconnected, 4 connecting) is
 * shared between caller threads and the handler thread. After a failed connect, the option's
 * first-connect-fail action chooses between doing nothing, retrying every 500 ms up to a time or
 * count limit, waiting for the device to attach, or disconnecting.
 */
package com.qx.wz.deviceadapter.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.qx.wz.QxLocation;
import com.qx.wz.deviceadapter.DeviceAdapter;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.option.DeviceOption;
import com.qx.wz.deviceadapter.util.ObjectUtil;
import com.qx.wz.magic.BLog;
import com.qx.wz.QxSdkStatus;

import java.util.List;

public abstract class AbDeviceAdapter implements DeviceAdapter, QxDeviceListener {
    private static final String TAG = "AbDeviceAdapter";

    protected QxDeviceListener mListener;
    /**
     * Read when the handler thread is named in the constructor. Subclass field initializers have
     * not run yet at that point, so the thread is named with this value.
     */
    protected String DEVICENAME = TAG;
    /**
     * Runs on the handler thread, so every do* method and each subclass hook it calls runs
     * serially there. Returning false lets Handler's own handleMessage run afterwards.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT:
                    doConnect();
                    break;
                case DISCONNECT:
                    doDisConnect(msg);
                    break;
                case WRITEDATA:
                    doWrite((byte[]) msg.obj);
                    break;
                case LOSTANDRETRY:
                    lostDevice();
                    break;
                case CONNECTFAIL:
                    connectFailDisConnect();
                    break;
                case DESTROY:
                    doDestroy();
                    break;
                case MSG_HANDLE_RAW_DATA:
                    byte[] msgData = (byte[]) msg.obj;
                    Log.e(TAG, "handleMessage,currentThread:" + Thread.currentThread().getName());
                    // 数据源为2时交给子类解析
                    if (null != mDefaultOption && mDefaultOption.getDataSource() == 2) {
                        parseRawData(msgData, mDefaultOption.getDataSource());
                    } else {
                        // 返回自己的二进制数据
                        onDataChanged(msgData, 1);
                    }
                    break;
                default:
                    // Codes with no case here, such as CONNECTING or any code a subclass defines,
                    // go to recieverMessage.
                    recieverMessage(msg);
                    break;
            }
            return false;
        }
    };
    protected Handler mHandler;
    /**
     * Message codes for mHandler. Subclass codes must avoid these values, or the switch above will
     * catch them before recieverMessage.
     */
    protected final int CONNECT = 1;
    protected final int DISCONNECT = 2;
    protected final int WRITEDATA = 3;
    protected final int CONNECTING = 4;
    protected final int LOSTANDRETRY = 5;
    protected final int CONNECTFAIL = 6;
    protected final int DESTROY = 7;

    protected final int MSG_HANDLE_RAW_DATA = 8;

    /**
     * Any raw chunk still queued is removed before the new one is posted, so a lagging handler
     * thread handles only the newest chunk and drops the older ones. The logging line decodes the
     * bytes with the platform default charset.
     */
    public void handleRawData(byte[] msg) {
        Log.d(TAG,new String(msg));
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HANDLE_RAW_DATA);
            Message.obtain(mHandler, MSG_HANDLE_RAW_DATA, msg).sendToTarget();
        }
    }

    /**
     * No-op by default. Subclasses override it to parse data when the option's data source is 2.
     */
    public void parseRawData(byte[] msg, int source) {
    }

    // 状态: 1 已连接, 2 已断开, 4 连接中
    protected volatile int mStatus = 2;
    /**
     * mCurConnectCount counts retries in count-limited mode. mCurIsRetrying marks that a retry
     * sequence has started. Both are cleared by resetTryAttr and doDisConnect.
     */
    protected volatile int mCurConnectCount = 0;
    protected volatile boolean mCurIsRetrying = false;
    protected DeviceOption mDefaultOption;
    protected final int REASON_NONE = 0;
    protected final int REASON_NO_USB = 100;
    protected final int REASON_NO_USB_PERMISSION = 101;
    /**
     * Reset to REASON_NONE at the start of each doConnect and checked after the failure handling.
     * Only a value set during reallyConnect or connectFailAction is reported, and only
     * REASON_NO_USB_PERMISSION triggers a status.
     */
    protected int mPendingReason = REASON_NONE;

    /**
     * The handler thread is started before the option is stored.
     */
    public AbDeviceAdapter(DeviceOption deviceOption) {
        initHandler();
        mDefaultOption = ObjectUtil.requireNonNull(deviceOption, "deviceOption == null");
        BLog.w("12000", "deviceOption: " + deviceOption + " adapter: " + getClass().getSimpleName());
    }

    /**
     * initHandler builds a new thread only when mHandler is null, that is after destroy.
     * Connection state and retry counters are left as they are.
     */
    public void resetDeviceOption(DeviceOption deviceOption) {
        initHandler();
        mDefaultOption = ObjectUtil.requireNonNull(deviceOption, "resetDeviceOption deviceOption == null");
        BLog.w("12000", "resetDeviceOption deviceOption: " + deviceOption + " adapter: " + getClass().getSimpleName());
    }

    protected abstract boolean reallyConnect();

    protected abstract boolean reallyDisConnect();

    protected abstract boolean reallyWriteData(byte[] data);

    protected void recieverMessage(Message msg) {

    }

    @Override
    public void connect() {
        connect(mDefaultOption);
    }

    @Override
    public void connect(DeviceOption option) {
        BLog.e("12001", TAG + "  connect deviceOption: " + option);
        // A null option keeps the previous one, which lets connect() reuse mDefaultOption.
        if (null != option) {
            mDefaultOption = option;
        }

        BLog.e("12001", TAG + "  connect  mHandler: " + mHandler);
        // Copying to a local keeps the check and the sends on the same reference even if
        // closeHandler nulls mHandler meanwhile.
        Handler handler = mHandler;
        if (handler != null) {
            //杀掉之前的连接请求
            handler.removeMessages(CONNECT);
            handler.sendEmptyMessage(CONNECT);
        }
    }

    @Override
    public boolean isConnected() {
        return mStatus == 1;
    }

    @Override
    public void disconnect() {
        BLog.e("12003", TAG + "   disconnect  mHandler: " + mHandler);
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeMessages(DISCONNECT);
            handler.sendEmptyMessage(DISCONNECT);
        }
    }

    @Override
    public void setListener(QxDeviceListener listener) {
        mListener = listener;
    }

    @Override
    public void writeData(byte[] data) {
        // Rejected writes report a failure status synchronously on the caller's thread. Accepted
        // writes are queued without deduplication, so they reach reallyWriteData in order.
        if (data == null || data.length == 0 || !isConnected()) {
            onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_WRITE_DEVICE_FAILURE.getCode(), QxSdkStatus.QXWZ_STATUS_WRITE_DEVICE_FAILURE.getMessage());
            return;
        }
        Message msg = Message.obtain();
        msg.what = WRITEDATA;
        msg.obj = data;
        setHandlerMessage(msg);
    }

    private void initHandler() {
        BLog.e("12003", TAG + "   initHandler mHandler-old: " + mHandler);
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread(DEVICENAME);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper(), mCallback);
        }
        BLog.e("12003", TAG + "   initHandler mHandler-new: " + mHandler);
    }

    /**
     * Clears every queued message, including delayed retries and timers, then quits the looper.
     * Nulling mHandler turns later posts into no-ops until initHandler runs again.
     */
    private synchronized void closeHandler() {
        BLog.e("12003", TAG + "   closeHandler mHandler: " + mHandler);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    /**
     * This int variant drops an identical pending code first. The Message variant below does not,
     * so it keeps every write.
     */
    protected synchronized void setHandlerMessage(int msg) {

        if (mHandler != null) {
            mHandler.removeMessages(msg);
            mHandler.sendEmptyMessage(msg);
        }
    }

    protected synchronized void setHandlerMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    protected boolean doConnect() {
        BLog.w("12002", TAG + "  doConnect mStatus: " + mStatus);
        // A CONNECT arriving while already connected or connecting is ignored. reallyConnect
        // blocks the handler thread, so other queued messages wait until it returns.
        if (mStatus == 1 || mStatus == 4) {
            return false;
        }
        this.mStatus = 4;
        mPendingReason = REASON_NONE;
        onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECTING.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECTING.getMessage());
        BLog.e("12100", QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECTING.getMessage());
        boolean isConnectSuc = reallyConnect();

        if (isConnectSuc) {
            this.mStatus = 1;
            // Clears the retry state and cancels any CONNECTFAIL timeout armed by a retry
            // sequence.
            resetTryAttr();
            onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS.getMessage());
            BLog.e("12101", QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS.getMessage());
            return true;
        } else {
            // Order of listener events on failure: connect-fail, then the action's own status,
            // then no-USB-permission if it was flagged.
            this.mStatus = 2;
            onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL.getMessage());
            BLog.e("12103", "connectFailAction: " + mDefaultOption.getFirstConnectFailAction());
            connectFailAction();
            if (mPendingReason == REASON_NO_USB_PERMISSION) {
                onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_NO_USB_PERMISS.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_NO_USB_PERMISS.getMessage());
            }
        }
        return false;
    }

    // 0: 不处理, 1: 重连, 2: 等待设备接入, 3: 断开
    private void connectFailAction() {
        // Case 3 calls disconnect(), which only posts DISCONNECT, so the disconnect runs after
        // this message has finished.
        switch (mDefaultOption.getFirstConnectFailAction()) {
            case 0:
                onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DO_NOTHING.getCode(),
                        QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DO_NOTHING.getMessage());
                break;
            case 1:
                tryConnect();
                break;
            case 2:
                onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_WAITING_DEVICE_ATTACH.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_WAITING_DEVICE_ATTACH.getMessage());
                break;
            case 3:
                onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DISCONNECT.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DISCONNECT
                        .getMessage());
                disconnect();
                break;
            default:
                break;
        }
    }

    /**
     * Handles LOSTANDRETRY on the handler thread. With action 2 (wait for attach), it arms a
     * CONNECTFAIL timeout of disconnectTime ms, so the wait ends in connectFailDisConnect unless a
     * connect succeeds first and resetTryAttr cancels it.
     */
    protected void lostDevice() {
        connectFailAction();
        if (mDefaultOption.getFirstConnectFailAction() == 2 && mHandler != null && mDefaultOption.getDisconnectTime() >= 0) {
            mHandler.sendEmptyMessageDelayed(CONNECTFAIL, mDefaultOption.getDisconnectTime());
        }
    }

    /**
     * Status is reported before reallyDisConnect runs, so the listener sees the disconnect even if
     * closing the device takes time.
     */
    protected void doDisConnect(Message msg) {
        Log.w("12004", "AbDeviceAdapter  doDisConnect");
        mStatus = 2;
        mCurConnectCount = 0;
        mCurIsRetrying = false;
        onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getMessage());
        boolean result = reallyDisConnect();
        BLog.e("12102", QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.toString() + " result: " + result);
    }

    /**
     * Runs on the handler thread and quits that thread's own looper. Anything posted after it is
     * never handled.
     */
    protected void doDestroy() {
        BLog.w("12004", "AbDeviceAdapter  doDestroy");
        closeHandler();
    }

    protected void doWrite(byte[] data) {
        reallyWriteData(data);
    }

    /**
     * The adapter is itself a QxDeviceListener, so components that report through these methods
     * reach the user listener via the same null-checked forwarding.
     */
    @Override
    public void onStatusChanged(int status, String msg) {
        onStatusChangedToUser(status, msg);
    }

    @Override
    public void onDataChanged(byte[] data, int source) {

        if (null != mListener) {
            mListener.onDataChanged(data, source);
        }
    }

    @Override
    public void onNmeaChanged(String nmea, boolean isV1) {

        if (null != mListener) {
            mListener.onNmeaChanged(nmea, isV1);
        }
    }

    @Override
    public void onLocationChanged(QxLocation location) {

        if (null != mListener) {
            mListener.onLocationChanged(location);
        }
    }

    @Override
    public void onReportDeviceId(String deviceId) {

        if (null != mListener) {
            mListener.onReportDeviceId(deviceId);
        }
    }

    /**
     * Listener calls happen on whichever thread triggers them: the handler thread for do* methods,
     * or the caller for rejected writes.
     */
    protected void onStatusChangedToUser(int status, String msg) {

        if (null != mListener) {
            mListener.onStatusChanged(status, msg);
        }
    }

    /**
     * Deduplicated CONNECT, used when a device appears, for example while waiting under action 2.
     */
    protected void onDeviceAttach() {
        setHandlerMessage(CONNECT);
    }

    protected void deviceLoseConnect() {
        // Set immediately on the caller's thread, so isConnected() turns false and writes are
        // rejected before LOSTANDRETRY is handled.
        this.mStatus = 2;
        setHandlerMessage(LOSTANDRETRY);
    }

    /**
     * Time mode, for example disconnectTime 5000: the first failure sets mCurIsRetrying and arms
     * CONNECTFAIL at 5000 ms. Each failure then reposts CONNECT at 500 ms until the timeout runs
     * connectFailDisConnect. Count mode, for example disconnectTime -1 and tryConnectCount 3:
     * later failures raise the count to 1, 2 and then 3, which stops retrying. That makes four
     * attempts in all.
     */
    protected void tryConnect() {
        onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_RECONNECTING.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_RECONNECTING.getMessage());
        if (mCurIsRetrying) {
            //本次不是第一次重连，检测重连规则
            if (mDefaultOption.getDisconnectTime() >= 0) {
                connectWithTime();
            } else {
                //有次数限制的情况才加这个判断
                connectWithCount();
            }
        } else {
            //第一次重连,开始连接时间的统计
            mCurIsRetrying = true;
            if (mDefaultOption.getDisconnectTime() >= 0) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(CONNECTFAIL, mDefaultOption.getDisconnectTime());
                }
            }
        }
        // Checked again because connectWithCount may have cleared mCurIsRetrying through
        // connectFailDisConnect. In that case no further CONNECT is posted.
        if (mCurIsRetrying) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(CONNECT, 500);
            }
        }
    }

    /**
     * Empty by default. In time mode the armed CONNECTFAIL message alone ends the retries.
     */
    protected void connectWithTime() {

    }

    protected void connectWithCount() {
        mCurConnectCount++;
        if (mCurConnectCount >= mDefaultOption.getTryConnectCount()) {
            connectFailDisConnect();
        }
    }

    /**
     * Removing CONNECT stops a pending 500 ms retry from reconnecting after the DISCONNECT that
     * disconnect() posts.
     */
    protected void connectFailDisConnect() {
        resetTryAttr();
        if (mHandler != null) {
            mHandler.removeMessages(CONNECT);
        }
        disconnect();
    }

    protected void resetTryAttr() {
        mCurIsRetrying = false;
        mCurConnectCount = 0;
        if (mHandler != null) {
            mHandler.removeMessages(CONNECTFAIL);
        }
    }

    /**
     * Posted as a message, so work already queued ahead of it still runs before the looper quits.
     */
    @Override
    public void destroy() {
        BLog.w("12004", "AbDeviceAdapter  destroy");
        if (mHandler != null) {
            mHandler.removeMessages(DESTROY);
            mHandler.sendEmptyMessage(DESTROY);
        }
    }

    /**
     * 接收二进制处理后的NMEA串
     *
     * @param nmeas
     */
    public void broadcastNmeas(List<String> nmeas, boolean isV2) {
        // A null list is ignored. Each sentence is forwarded in list order through onNmeaChanged
        // with the same flag.
        if (null != nmeas) {
            for (int i = 0; i < nmeas.size(); i++) {
                onNmeaChanged(nmeas.get(i), isV2);
            }
        }
    }
}
