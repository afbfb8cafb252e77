/*
 * Runs a location service whose public entry points, except isProviderEnabled and
 * doHandleTrackResult, post a message to one background HandlerThread instead of doing the work on
 * the caller's thread. A Handler.Callback then runs the matching do* or handle* method on that
 * thread, so init, registration and event fan-out happen one at a time in queue order. Each
 * listener is wrapped in a Receiver keyed by the listener object. Each request becomes an
 * UpdateRecord, which is listed both in its receiver's per-provider map and in mRecordsByProvider.
 * Events from the BizProcessor come in through QxLocationInnerListener, are posted back to the
 * handler, and are delivered to the registered records; location fixes are first filtered per
 * record. init must be handled before request, remove or close take effect, and close clears every
 * registration and returns the state to none so init can run again.
 */
package com.qx.wz.magic.datacenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.qx.wz.QxLocation;
import com.qx.wz.magic.BLog;
import com.qx.wz.magic.NetUtil;
import com.qx.wz.QxSdkStatus;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxLocationListener;
import com.qx.wz.magic.location.QxSvStatus;
import com.qx.wz.magic.location.ServiceRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QxLocationManagerService {

    private static final String TAG = "ManagerService";
    private static final long NANOS_PER_MILLI = 1000000L;
    /**
     * Tolerance taken off a request's fastest interval in shouldBroadcastSafe. With a 1000 ms
     * interval, fixes 600 ms apart still pass, because 600 is not below 1000 - 500.
     */
    private static final int MAX_PROVIDER_SCHEDULING_JITTER_MS = 500;

    public static int GLOBAL_SDK_STATUS = 0;

    /**
     * Lifecycle values held in mState: doInit sets INITIALIZED, a request sets UPDATE, a removal
     * sets REMOVE_UPDATE, and doClose sets NONE again. Only NONE is ever tested, as the gate for
     * init, request, remove and close.
     */
    private static final int STATE_NONE = 10;
    private static final int STATE_INITIALIZED = 11;
    private static final int STATE_UPDATE = 12;
    private static final int STATE_REMOVE_UPDATE = 13;

    /**
     * The values must stay distinct, since each is the Message.what that mWorkspaceHandlerCallback
     * switches on and that removeMessages uses to drop pending work.
     */
    private static final int MSG_INIT = 20;
    private static final int MSG_REQUEST_LOCATION_UPDATES = 21;
    private static final int MSG_REMOVE_UPDATES = 22;
    private static final int MSG_CLOSE = 23;
    private static final int MSG_TRACK_RESULT = 24;
    private static final int MSG_LOCATION_CHANGED = 25;
    private static final int MSG_STATUS_CHANGED = 26;
    private static final int MSG_NMEA_CHANGED = 27;
    private static final int MSG_NETWORK_UNAVAILABLE = 28;
    private static final int MSG_SET_POSITION_MODE = 29;
    private static final int MSG_SEND_SPEED = 30;
    private static final int MSG_SVSTATUS_CHANGED = 32;
    private static final int MSG_SEND_COMMAND = 33;
    private static final int MSG_UPGRADE = 34;
    private static final int MSG_OTA_CHANGED = 35;
    private static final int MSG_OTA = 36;
    /**
     * A zero delay with sendMessageDelayed queues the message for handling at once, behind
     * anything already queued, so calls keep their order.
     */
    private static final int WORK_DELAY_TIME = 0;

    /**
     * Used in place of a null request. This one instance is shared by every such registration, so
     * decrementNumUpdates on it lowers the count seen by all of them.
     */
    private static final ServiceRequest DEFAULT_SERVICE_REQUEST = new ServiceRequest();
    /**
     * Keyed by the listener object itself, so repeated requests with the same listener reuse one
     * Receiver, and lookups depend on that listener's equals and hashCode.
     */
    private final HashMap<Object, Receiver> mReceivers = new HashMap<>();
    /**
     * Provider name to the records that want its events. The UpdateRecord constructor fills it,
     * disposeLocked takes single records out, and clearReceivers empties it.
     */
    private final HashMap<String, ArrayList<UpdateRecord>> mRecordsByProvider = new HashMap<>();
    /**
     * Held while events fan out to receivers and while removals change the maps, including
     * binderDied, which may come from another thread.
     */
    private final Object mLock = new Object();
    private int mState = STATE_NONE;
    private Options mOptions;
    /**
     * Volatile because the public methods read it from caller threads before posting.
     */
    private volatile Handler mWorkspaceHandler;
    private BizProcessor mBizProcessor;
    /**
     * Reset to true by doInit and doClose, and switched by doHandleTrackResult from the boolean
     * that a MSG_TRACK_RESULT message carries.
     */
    private volatile boolean mIsNeedActiveTrack = true;
    private volatile boolean mIsTracking = false;

    /**
     * Runs on the qxlms-workspace thread. It unpacks each payload in the layout its sender built:
     * a two-item list for requests, or Bundles with fixed keys.
     */
    private Handler.Callback mWorkspaceHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case MSG_INIT:
                    Options options = (Options) message.obj;
                    doInit(options);
                    break;
                case MSG_REQUEST_LOCATION_UPDATES:
                    // Index 0 holds the request and index 1 the listener, matching the list built
                    // in requestLocationUpdates.
                    List<Object> obj = (List<Object>) message.obj;
                    ServiceRequest request = (ServiceRequest) obj.get(0);
                    QxLocationListener listener = (QxLocationListener) obj.get(1);
                    doRequestLocationUpdates(request, listener);
                    break;
                case MSG_REMOVE_UPDATES:
                    QxLocationListener qxLocationListener = (QxLocationListener) message.obj;
                    doRemoveUpdates(qxLocationListener);
                    break;
                case MSG_CLOSE:
                    doClose();
                    break;
                case MSG_TRACK_RESULT:
                    doHandleTrackResult(message);
                    break;
                case MSG_LOCATION_CHANGED:
                    // The shown sender uses Message.obtain without setting arg1, so arg1 stays 0
                    // and hasLatLong arrives false.
                    handleLocationChanged((QxLocation) message.obj, message.arg1 == 1);
                    break;
                case MSG_STATUS_CHANGED:
                    Bundle statusBundle = (Bundle) message.obj;
                    // The keys "status" and "extras" must match the Bundle built in
                    // onInternalStatusChanged.
                    int status = statusBundle.getInt("status");
                    Bundle bundle = statusBundle.getBundle("extras");
                    handleStatusChanged(status, bundle);
                    break;
                case MSG_NMEA_CHANGED:
                    String nmea = (String) message.obj;
                    handleNmeaChanged(nmea);
                    break;
                case MSG_SET_POSITION_MODE:
                    Bundle modeBundle = (Bundle) message.obj;
                    int mode = modeBundle.getInt("mode");
                    int freq = modeBundle.getInt("freq");
                    doSetPositionMode(mode, freq);
                    break;
                case MSG_SEND_SPEED:
                    Bundle speedBundle = (Bundle) message.obj;
                    long time = speedBundle.getLong("time");
                    float speed = speedBundle.getFloat("speed");
                    doSendSpeed(time, speed);
                    break;
                case MSG_SVSTATUS_CHANGED:
                    handleSatelliteStatusChanged((QxSvStatus) message.obj);
                    break;
                case MSG_SEND_COMMAND:
                    Bundle commandBundle = (Bundle) message.obj;
                    byte[] cmd = commandBundle.getByteArray("cmd");
                    int len = commandBundle.getInt("len");
                    doSendCommand(cmd, len);
                    break;
                case MSG_UPGRADE:
                    doUpgrade();
                    break;
                case MSG_OTA:
                    Bundle otaBundle = (Bundle) message.obj;
                    QxDeviceAttr attr = (QxDeviceAttr) otaBundle.getSerializable("obj");
                    doOTA(attr);
                    break;
                case MSG_OTA_CHANGED:
                    handleOTA((QxDeviceAttr) message.obj);
                    break;
                // Codes with no case, such as MSG_NETWORK_UNAVAILABLE, end here and nothing is
                // done with them.
                default:
            }
            // Returning false lets the Handler's own handleMessage run as well. The plain Handler
            // built in the constructor does nothing there.
            return false;
        }
    };

    private HandlerThread mHandlerThread = null;

    /**
     * A second init without a close in between is refused with a printed stack trace instead of a
     * thrown exception, so the handler thread keeps running.
     */
    private void doInit(Options options) {
        BLog.e("11101", "options: " + options);
        if (mState != STATE_NONE) {
            new IllegalStateException("QxLocationManager already initialized").printStackTrace();
            return;
        }

        // Having no network only posts a notice; init still goes on.
        if (!NetUtil.isNetConnected(options.getContext())) {
            Message.obtain(mWorkspaceHandler, MSG_NETWORK_UNAVAILABLE).sendToTarget();
        }

        // mOptions must be set before initBizProcessor, which builds the processor from this
        // field. The state changes last, so request, remove and close stay gated until setup has
        // finished.
        this.mOptions = options;
        mIsNeedActiveTrack = true;
        initServerTime();
        // Each successful init wraps whatever default handler is installed at that moment,
        // including a wrapper left by an earlier init.
        setupDefaultUncaughtExceptionHandler();
        initBizProcessor();
        updateState(STATE_INITIALIZED);
    }

    private void initServerTime() {
        Log.d(TAG, "------initServerTime");
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
    }

    /**
     * Satellite, OTA, status and NMEA fan-out pick records by the provider in mOptions. Location
     * fan-out picks them by the fix's own provider.
     */
    private void handleSatelliteStatusChanged(QxSvStatus svStatus) {
        synchronized (mLock) {
            handleSatelliteStatusChangedLocked(svStatus);
        }
    }

    private void handleSatelliteStatusChangedLocked(QxSvStatus svStatus) {
        // An empty map means nothing is registered, and returning here also avoids reading
        // mOptions.
        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) {
            return;
        }
        String provide = mOptions.getProvider();

        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provide);
        if (records == null) {
            return;
        }
        for (UpdateRecord record : records) {
            record.mReceiver.callSatelliteStatusChangedLocked(svStatus);
        }
    }

    /**
     * Takes mLock like the other fan-out paths, so delivery cannot interleave with a removal done
     * by binderDied.
     */
    private void handleOTA(QxDeviceAttr attr) {
        synchronized (mLock) {
            handleOTAChangedLocked(attr);
        }
    }

    private void handleOTAChangedLocked(QxDeviceAttr attr) {
        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) {
            return;
        }
        String provide = mOptions.getProvider();
        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provide);
        if (records == null) {
            return;
        }
        for (UpdateRecord record : records) {
            record.mReceiver.callOTAChangedLocked(attr);
        }
    }

    /**
     * These callbacks come on whatever thread the BizProcessor uses, and each one posts to the
     * workspace handler so handling is serialized. Location and satellite updates first remove any
     * still-queued message of their kind, so only the newest is delivered. Status, NMEA and OTA
     * events are queued every time.
     */
    private class QxLocationInnerListener implements WrapperQxLocationListener {
        @Override
        public void onInternalLocationChanged(QxLocation location) {

            if (mWorkspaceHandler == null) {
                new IllegalStateException("QxLocationManager already closed").printStackTrace();
                return;
            }
            mWorkspaceHandler.removeMessages(MSG_LOCATION_CHANGED);
            Message.obtain(mWorkspaceHandler, MSG_LOCATION_CHANGED, location).sendToTarget();
        }

        @Override
        public void onInternalSvStatusChanged(QxSvStatus s) {
            if (mWorkspaceHandler == null) {
                new IllegalStateException("QxLocationManager already closed").printStackTrace();
                return;
            }
            mWorkspaceHandler.removeMessages(MSG_SVSTATUS_CHANGED);
            Message.obtain(mWorkspaceHandler, MSG_SVSTATUS_CHANGED, s).sendToTarget();
        }

        @Override
        public void onInternalStatusChanged(int code, Bundle bundle) {
            BLog.e("qxsdk", "status: " + code + " message000000: " + bundle.getString("message"));
            if (mWorkspaceHandler == null) {
                new IllegalStateException("QxLocationManager already closed").printStackTrace();
                return;
            }

            Bundle b = new Bundle();
            b.putInt("status", code);
            b.putBundle("extras", bundle);
            Message.obtain(mWorkspaceHandler, MSG_STATUS_CHANGED, b).sendToTarget();
        }

        @Override
        public void onInternalNmeaReceived(String msg) {

            if (mWorkspaceHandler == null) {
                new IllegalStateException("QxLocationManager already closed").printStackTrace();
                return;
            }
            Message.obtain(mWorkspaceHandler, MSG_NMEA_CHANGED, msg).sendToTarget();
        }

        /**
         * Only the two disconnected states post a notice; every other status is ignored.
         */
        @Override
        public void onInternalNetworkChanged(NetUtil.ConnectStatus status) {
            switch (status) {
                case NO_CONNECTED:
                case NO_NETWORK:
                    if (mWorkspaceHandler == null) {
                        new IllegalStateException("QxLocationManager already closed").printStackTrace();
                        return;
                    }
                    Message.obtain(mWorkspaceHandler, MSG_NETWORK_UNAVAILABLE).sendToTarget();
                    break;
                default:
                    break;
            }
        }

        /**
         * Runs on the callback thread, not the handler thread. It swaps mOptions for a copy
         * carrying the device id and ignores blank ids. The BizProcessor already built keeps the
         * options it was given.
         */
        @Override
        public void onInternalDeviceIdReceived(String deviceId) {
            if (StringUtil.isBlank(deviceId)) {
                return;
            }
            mOptions = mOptions.newBuilder().deviceId(deviceId).build();
        }

        @Override
        public void onInternalOTAReceived(QxDeviceAttr attr) {
            if (mWorkspaceHandler == null) {
                new IllegalStateException("QxLocationManager already closed").printStackTrace();
                return;
            }
            Message.obtain(mWorkspaceHandler, MSG_OTA_CHANGED, attr).sendToTarget();
        }
    }

    /**
     * Logs the throwable's message, then hands the same thread and throwable to the handler it
     * replaced.
     */
    private static class WrapperExceptionHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler mDefaultHandler;

        public WrapperExceptionHandler(Thread.UncaughtExceptionHandler def) {
            mDefaultHandler = def;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            BLog.e("71001", e.getMessage());
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * mHandlerThread is always null here, because field initializers run first, so each instance
     * starts its own thread.
     */
    public QxLocationManagerService() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("qxlms-workspace");
            mHandlerThread.start();
        }
        mWorkspaceHandler = new Handler(mHandlerThread.getLooper(), mWorkspaceHandlerCallback);
    }

    /**
     * pid and uid are passed as 0 and packageName as null, so every Receiver built here carries
     * those values.
     */
    private void doRequestLocationUpdates(ServiceRequest request, QxLocationListener listener) {
        BLog.e("11105", "request: " + request + " listener: " + listener);

        if (mState == STATE_NONE) {
            new IllegalStateException("init should be called first").printStackTrace();
            return;
        }

        Receiver recevier = checkListenerLocked(listener, 0, 0, null);
        if (recevier == null) {
            return;
        }

        requestLocationUpdatesLocked(request, recevier, 0, 0, null);

        updateState(STATE_UPDATE);
    }

    /**
     * For a listener that was never registered, checkListenerLocked creates a Receiver and
     * removeUpdatesLocked takes it out again at once. No records are disposed in that case, but
     * the state still becomes REMOVE_UPDATE.
     */
    private void doRemoveUpdates(QxLocationListener listener) {

        BLog.e("11108", "listener: " + listener);

        if (mState == STATE_NONE) {
            new IllegalStateException("init should be called first").printStackTrace();
            return;
        }

        synchronized (mLock) {
            Receiver recevier = checkListenerLocked(listener, 0, 0, null);
            if (recevier == null) {
                return;
            }

            removeUpdatesLocked(recevier);

            updateState(STATE_REMOVE_UPDATE);
        }
    }

    /**
     * clearReceivers stops updates while the processor still exists, and only then is the
     * processor closed and dropped. Listeners get no notice that they were removed.
     */
    private void doClose() {
        BLog.e("11111", "doClose");

        if (mState == STATE_NONE) {
            new IllegalStateException("init should be called first").printStackTrace();
            return;
        }

        clearReceivers();

        if (mBizProcessor != null) {
            mBizProcessor.close();
            mBizProcessor = null;
        }
        mIsNeedActiveTrack = true;
        updateState(STATE_NONE);
    }

    private void clearReceivers() {
        if (mBizProcessor != null) {
            mBizProcessor.removeLocationUpdate();
        }
        mReceivers.clear();
        mRecordsByProvider.clear();
    }


    /**
     * This and the forwarders below drop the call silently when no processor exists, that is,
     * before init or after close.
     */
    private void doSetPositionMode(int mode, int frequency) {
        if (mBizProcessor != null) {
            mBizProcessor.setPositionMode(mode, frequency);
        }
    }

    private void doSendSpeed(long time, float speed) {
        if (mBizProcessor != null) {
            mBizProcessor.sendSpeed(time, speed);
        }
    }

    private void doSendCommand(byte[] cmd, int len) {
        if (mBizProcessor != null) {
            mBizProcessor.sendCommand(cmd, len);
        }
    }

    private void doUpgrade() {
        if (mBizProcessor != null) {
            mBizProcessor.requestUpgrade();
        }
    }

    private void doOTA(QxDeviceAttr attr) {
        if (mBizProcessor != null) {
            mBizProcessor.triggerOTA(attr);
        }
    }

    /**
     * Puts the status message under the "message" key and reports it to the records of the
     * mOptions provider.
     */
    private void broadcastStatus(QxSdkStatus status) {
        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) {
            return;
        }
        String provide = mOptions.getProvider();

        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provide);

        for (UpdateRecord record : records) {
            Receiver r = record.mReceiver;
            Bundle b = new Bundle();
            b.putString("message", status.getMessage());
            r.callStatusChangedLocked(provide, status.getCode(), b);
        }
    }

    /**
     * Removes any init still in the queue, so only the newest options queued before the handler
     * runs are used.
     */
    public void init(Options options) {
        BLog.e("11100", "options: " + options);
        if (mWorkspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        mWorkspaceHandler.removeMessages(MSG_INIT);
        Message msg = Message.obtain();
        msg.what = MSG_INIT;
        msg.obj = options;
        mWorkspaceHandler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }

    /**
     * Each processor gets a new inner listener, which routes its events back through
     * mWorkspaceHandler.
     */
    private void initBizProcessor() {
        BLog.e("11103", "options: " + mOptions);
        mBizProcessor = new BizProcessor.Builder()
                .options(mOptions)
                .qxLocationListener(new QxLocationInnerListener())
                .create();
    }

    /**
     * A null listener gives null with a printed trace, and callers stop there. Any other listener
     * gets its existing or a new Receiver.
     */
    private Receiver checkListenerLocked(QxLocationListener listener, int pid, int uid, String packageName) {
        if (listener == null) {
            new IllegalArgumentException(
                    "need either listener or intent")
                    .printStackTrace();
            return null;
        }

        Receiver recevier = getReceiverLocked(listener, pid, uid, packageName);

        return recevier;
    }

    /**
     * Creates and stores a Receiver the first time a listener is seen. Later calls return the same
     * object.
     */
    private Receiver getReceiverLocked(QxLocationListener listener, int pid, int uid, String packageName) {
        Receiver receiver = mReceivers.get(listener);
        if (receiver == null) {
            receiver = new Receiver(listener, pid, uid, packageName);
            mReceivers.put(listener, receiver);
        }
        return receiver;
    }

    /**
     * Drops a mode change still in the queue, so after a burst of calls only the last mode and
     * frequency reach the processor.
     */
    public void setPositionMode(int mode, int frequency) {
        if (mWorkspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        mWorkspaceHandler.removeMessages(MSG_SET_POSITION_MODE);
        Bundle b = new Bundle();
        b.putInt("mode", mode);
        b.putInt("freq", frequency);
        Message.obtain(mWorkspaceHandler, MSG_SET_POSITION_MODE, b).sendToTarget();
    }

    /**
     * Keeps only the newest queued speed sample; older samples not yet handled are discarded.
     */
    public void sendSpeed(long time, float speed) {
        if (mWorkspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        mWorkspaceHandler.removeMessages(MSG_SEND_SPEED);
        Bundle b = new Bundle();
        b.putLong("time", time);
        b.putFloat("speed", speed);
        Message.obtain(mWorkspaceHandler, MSG_SEND_SPEED, b).sendToTarget();
    }

    /**
     * Not coalesced: every command is queued and forwarded in call order.
     */
    public void sendCommand(byte[] cmd, int len) {
        if (mWorkspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        Bundle b = new Bundle();
        b.putByteArray("cmd", cmd);
        b.putInt("len", len);
        Message.obtain(mWorkspaceHandler, MSG_SEND_COMMAND, b).sendToTarget();
    }

    /**
     * Repeated upgrade requests still in the queue collapse into one.
     */
    public void requestUpgrade() {
        if (mWorkspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        mWorkspaceHandler.removeMessages(MSG_UPGRADE);
        mWorkspaceHandler.sendEmptyMessageDelayed(MSG_UPGRADE, WORK_DELAY_TIME);
    }

    /**
     * Not coalesced: every OTA request is queued and forwarded.
     */
    public void requestOTA(QxDeviceAttr attr) {
        if (mWorkspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        Bundle b = new Bundle();
        b.putSerializable("obj", attr);
        Message.obtain(mWorkspaceHandler, MSG_OTA, b).sendToTarget();
    }

    /**
     * Every request is queued, none are dropped. A null request is allowed and replaced later by
     * the default; a null listener is refused later, on the handler thread.
     */
    public void requestLocationUpdates(ServiceRequest request, QxLocationListener listener) {
        BLog.e("11104", "request: " + request + " listener: " + listener);
        if (mWorkspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        List<Object> obj = new ArrayList<Object>(2);
        obj.add(0, request);
        obj.add(1, listener);
        Message msg = Message.obtain();
        msg.what = MSG_REQUEST_LOCATION_UPDATES;
        msg.obj = obj;
        mWorkspaceHandler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }

    /**
     * One record per provider per receiver. A second request for the same provider replaces the
     * first, and the old record leaves the provider list with removeReceiver false, so the
     * receiver stays registered. The new record adds itself to mRecordsByProvider in its
     * constructor, and the processor is asked for updates on every call, replacements included.
     */
    private void requestLocationUpdatesLocked(ServiceRequest request,
                                              Receiver recevier, int pid, int uid, String packageName) {

        if (request == null) request = DEFAULT_SERVICE_REQUEST;

        String provide = request.getProvider();

        UpdateRecord updateRecord = new UpdateRecord(provide, request, recevier);

        UpdateRecord oldRecord = recevier.mUpdateRecords.put(provide, updateRecord);
        if (oldRecord != null) {
            oldRecord.disposeLocked(false);
        }

        if (mBizProcessor != null) {
            mBizProcessor.requestLocationUpdate();
        }
    }

    /**
     * Queued without coalescing, so it runs after any requests queued before it.
     */
    public void removeUpdates(QxLocationListener listener, String packageName) {
        BLog.e("11107", "listener: " + listener);
        if (mWorkspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_REMOVE_UPDATES;
        msg.obj = listener;
        mWorkspaceHandler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }

    /**
     * The receiver is taken out of mReceivers first. If it was not there, its records are left
     * alone; otherwise each one leaves its provider list, using false because the receiver has
     * already been removed.
     */
    private void removeUpdatesLocked(Receiver recevier) {
        if (removeReceiver(recevier) == null) {
            return;
        }
        if (recevier.mUpdateRecords != null) {
            Collection<UpdateRecord> updateRecords = recevier.mUpdateRecords.values();
            for (UpdateRecord record : updateRecords) {
                record.disposeLocked(false);
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message, including queued requests and
     * events, before the close is queued. So close runs right after whatever message is being
     * handled now.
     */
    public void close() {
        BLog.e("11110", "close");
        if (mWorkspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        mWorkspaceHandler.removeCallbacksAndMessages(null);

        Message msg = Message.obtain();
        msg.what = MSG_CLOSE;
        mWorkspaceHandler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }

    private void updateState(int state) {
        mState = state;
    }

    /**
     * Removal is by mKey, the listener. When the last receiver goes, the processor is told to stop
     * location updates.
     */
    private Receiver removeReceiver(Receiver recevier) {
        Receiver oldReceiver = mReceivers.remove(recevier.mKey);

        if (oldReceiver == null) return null;// not in mReceivers

        BLog.e("11109", "result: " + oldReceiver);
        if (mReceivers.size() == 0) {
            if (mBizProcessor != null) {
                mBizProcessor.removeLocationUpdate();
            }
        }

        return oldReceiver;
    }

    private void handleLocationChanged(QxLocation location, boolean hasLatLong) {
        logConcernedLocation(location);
        synchronized (mLock) {
            handleLocationChangedLocked(location, hasLatLong);
        }
    }

    /**
     * The checks run in order, and the first failing one stops the broadcast. A record's first fix
     * skips all of them, including the count and expiry checks.
     */
    private static boolean shouldBroadcastSafe(QxLocation loc, QxLocation lastLoc, UpdateRecord record) {
        // Always broadcast the first update
        long now = SystemClock.elapsedRealtime();
        // A null lastLoc means this record has not yet been sent a fix.
        if (lastLoc == null) {
            return true;
        }

        // Check whether sufficient time has passed
        long minTime = record.mRequest.getFastestInterval();
        // Both timestamps are turned into milliseconds before subtracting. With a fastest interval
        // of 1000 ms and fixes at 0 and 400 ms, delta 400 is below 500, so the fix is held back.
        long delta = (TimeUnit.NANOSECONDS.toMillis(loc.getElapsedRealtimeNanos()))
                - (TimeUnit.NANOSECONDS.toMillis(lastLoc.getElapsedRealtimeNanos()));
        if (delta < minTime - MAX_PROVIDER_SCHEDULING_JITTER_MS) {
            return false;
        }

        // Check whether sufficient distance has been traveled
        double minDistance = record.mRequest.getSmallestDisplacement();
        if (minDistance > 0.0) {
            // With a smallest displacement of 10 m, a move of exactly 10 m is held back, because
            // the test is less than or equal.
            if (loc.distanceTo(lastLoc) <= minDistance) {
                return false;
            }
        }

        // Check whether sufficient number of udpates is left
        if (record.mRequest.getNumUpdates() <= 0) {
            return false;
        }

        // Check whether the expiry date has passed
        if (record.mRequest.getExpireAt() < now) {
            return false;
        }

        BLog.e("11106", "loc: " + loc + " lastLoc: " + lastLoc
                + " record: " + record
                + " minTime: " + minTime
                + " delta: " + delta
                + " minDistance: " + minDistance
                + "loc.distanceTo(lastLoc): " + loc.distanceTo(lastLoc)
                + "record.mRequest.getNumUpdates(): " + record.mRequest.getNumUpdates()
                + "record.mRequest.getExpireAt(): " + record.mRequest.getExpireAt()
                + " now: " + now
                + " provider: " + record.mRequest.getProvider());

        return true;
    }

    /**
     * msg.obj is unboxed to a boolean. True clears mIsNeedActiveTrack, and false sets it. Either
     * way tracking is marked finished, and the method always returns false.
     */
    public boolean doHandleTrackResult(Message msg) {
        boolean isNeedLocating = (boolean) msg.obj;
        if (isNeedLocating) {
            mIsNeedActiveTrack = false;
        } else {
            mIsNeedActiveTrack = true;
        }
        mIsTracking = false;
        return false;
    }

    /**
     * Records are looked up by the fix's own provider. Finished records are gathered first and
     * disposed after the loop, because removing from the list while iterating it would throw
     * ConcurrentModificationException.
     */
    private void handleLocationChangedLocked(QxLocation location, boolean hasLatLong) {

        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0 || location == null) {
            return;
        }

        String provider = location.getProvider();

        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);

        if (records == null || records.size() == 0) {
            return;
        }

        ArrayList<UpdateRecord> deadUpdateRecords = null;
        // Broadcast location to all listeners
        for (UpdateRecord r : records) {
            Receiver receiver = r.mReceiver;

            QxLocation lastLoc = r.mLastFixBroadcast;

            boolean needBroadcast = shouldBroadcastSafe(location, lastLoc, r);

            if (needBroadcast) {
                r.mLastFixBroadcast = location;
                receiver.callLocationChangedLocked(location);
                // The count drops only for fixes actually sent. With numUpdates 1, the first fix
                // is sent, the count falls to 0, and the record is marked dead in the same pass.
                r.mRequest.decrementNumUpdates();
            }

            // Also catches records whose count was already used up, even when this fix was not
            // sent to them.
            if (r.mRequest.getNumUpdates() <= 0) {
                if (deadUpdateRecords == null) {
                    deadUpdateRecords = new ArrayList<UpdateRecord>();
                }
                deadUpdateRecords.add(r);
            }
        }

        if (deadUpdateRecords != null) {
            for (UpdateRecord record : deadUpdateRecords) {
                // Passing true also removes the whole receiver from mReceivers, which stops
                // processor updates if it was the last one. The stop notice then calls the
                // listener directly, outside the Receiver's synchronized wrappers.
                record.disposeLocked(true);
                // send stop status
                Bundle b = new Bundle();
                b.putBoolean("removelistener", true);
                record.mReceiver.mListener.onStatusChanged(8000, b);
            }
        }
    }

    private void handleStatusChanged(int status, Bundle bundle) {
        synchronized (mLock) {
            handleStatusChangedLocked(status, bundle);
        }
    }

    private void handleStatusChangedLocked(int status, Bundle bundle) {
        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) {
            return;
        }
        String provide = mOptions.getProvider();

        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provide);

        // A provider with no list means no registrations for it, so nothing is delivered.
        if (records == null) {
            return;
        }
        for (UpdateRecord record : records) {
            record.mReceiver.callStatusChangedLocked(provide, status, bundle);
        }
    }

    private void handleNmeaChanged(String nmea) {
        synchronized (mLock) {
            handleNmeaChangedLocked(nmea);
        }
    }

    private void handleNmeaChangedLocked(String nmea) {
        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) {
            return;
        }
        String provide = mOptions.getProvider();

        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provide);
        if (records == null) {
            return;
        }
        for (UpdateRecord record : records) {
            record.mReceiver.callNmeaChangedLocked(nmea);
        }
    }

    /**
     * Returns true whatever provider name is passed.
     */
    public boolean isProviderEnabled(String provider) {
        return true;
    }

    private void logConcernedLocation(QxLocation loc) {

    }

    /**
     * Installs the wrapper process-wide, so uncaught exceptions on every thread go through it.
     */
    private void setupDefaultUncaughtExceptionHandler() {
        WrapperExceptionHandler excpHandler = new WrapperExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(excpHandler);

    }

    private void logConcernedStatus(int status) {

    }

    /**
     * equals and hashCode use mKey, the listener, so two Receivers for the same listener count as
     * equal. binderDied removes all of this receiver's updates while holding mLock.
     */
    private final class Receiver implements IBinder.DeathRecipient {
        final HashMap<String, UpdateRecord> mUpdateRecords = new HashMap<String, UpdateRecord>();
        final QxLocationListener mListener;
        final Object mKey;
        final int mUid;
        final int mPid;
        final String mPackageName;

        Receiver(QxLocationListener listener, int pid, int uid, String packageName) {
            mListener = listener;
            mKey = listener;
            mUid = uid;
            mPid = pid;
            mPackageName = packageName;
        }

        public boolean equals(Object otherObj) {
            if (otherObj instanceof Receiver) {
                return mKey.equals(((Receiver) otherObj).mKey);
            }
            return false;
        }

        public int hashCode() {
            return mKey.hashCode();
        }

        public String toString() {
            StringBuilder s = new StringBuilder();
            s.append("Reciever[");
            s.append(Integer.toHexString(System.identityHashCode(this)));
            if (mListener != null) s.append(" listener");
            else s.append(" intent");

            for (String p : mUpdateRecords.keySet()) {
                s.append(" ").append(mUpdateRecords.get(p).toString());
            }
            s.append("]");
            return s.toString();
        }

        public boolean isListener() {
            return mListener != null;
        }

        public QxLocationListener getListener() {
            if (mListener != null) return mListener;
            throw new IllegalStateException("Request for non-existent listener");
        }

        /**
         * Each call* method locks on the receiver, so callbacks to one listener never overlap even
         * when called from different threads. Each returns true whether or not a listener is
         * present.
         */
        public boolean callStatusChangedLocked(String provider, int status, Bundle extras) {
            if (mListener != null) {
                synchronized (this) {
                    mListener.onStatusChanged(status, extras);
                }
            }

            return true;
        }

        public boolean callLocationChangedLocked(QxLocation location) {
            if (mListener != null) {
                synchronized (this) {
                    mListener.onLocationChanged(location);
                }
            }
            return true;
        }

        public boolean callNmeaChangedLocked(String nmea) {
            if (mListener != null) {
                synchronized (this) {
                    mListener.onNmeaReceived(nmea);
                }
            }
            return true;
        }

        public boolean callSatelliteStatusChangedLocked(QxSvStatus svStatus) {
            if (mListener != null) {
                synchronized (this) {
                    mListener.onSatelliteStatusChanged(svStatus);
                }
            }
            return true;
        }

        public boolean callOTAChangedLocked(QxDeviceAttr attr) {
            if (mListener != null) {
                synchronized (this) {
                    mListener.onBoardOta(attr);
                }
            }
            return true;
        }

        public boolean callProviderEnabledLocked(String provider, boolean enabled) {
            if (mListener != null) {
                synchronized (this) {
                }
            }
            return true;
        }

        @Override
        public void binderDied() {
            synchronized (mLock) {
                removeUpdatesLocked(this);
            }
        }
    }

    /**
     * Building a record has a side effect: it adds itself to mRecordsByProvider. UpdateRecord does
     * not override equals, so contains compares identity, and a new record is always added.
     */
    private class UpdateRecord {
        final String mProvider;
        final Receiver mReceiver;
        final ServiceRequest mRequest;

        long mLastStatusBroadcast;
        /**
         * The last fix sent to this record. While it is null, the next fix is sent without
         * filtering.
         */
        QxLocation mLastFixBroadcast;

        UpdateRecord(String provider, ServiceRequest request, Receiver receiver) {
            mProvider = provider;
            mReceiver = receiver;
            mRequest = request;

            ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);
            if (records == null) {
                records = new ArrayList<UpdateRecord>();
            }

            if (!records.contains(this)) {
                records.add(this);
                mRecordsByProvider.put(provider, records);
            }
        }

        /**
         * Takes the record out of the provider list but leaves it in the receiver's
         * mUpdateRecords. A list that ends up empty stays in the map, which is why the location
         * path also checks for size zero.
         */
        void disposeLocked(boolean removeReceiver) {

            ArrayList<UpdateRecord> records = mRecordsByProvider.get(mProvider);
            if (records != null) {
                records.remove(this);
            }

            if (removeReceiver) {
                // remove the receiver from mReceivers
                if (mReceiver != null) {
                    removeReceiver(mReceiver);
                }
            }
        }

        @Override
        public String toString() {
            // With the shown callers, the package name is null and the uid is 0.
            return "UpdateRecord["
                    + mProvider + " " + mReceiver.mPackageName + "(" + mReceiver.mUid + ") " + mRequest + "]";
        }
    }
}
