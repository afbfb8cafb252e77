/*
 * Singleton front end that takes location calls from any thread, packs their arguments into
 * Messages and hands them to one worker HandlerThread, where ForwardCallback unpacks each message
 * and calls the matching do* method, which forwards to QxLocationManagerService. Because the
 * constructor queues MSG_OPEN first and one looper runs messages in order, the service and the
 * listener map exist before any later request is handled. init must be processed before location
 * requests, since doRequestLocationUpdates refuses to run while mContext is null; close clears the
 * listener map and nulls mContext again. Each caller listener is wrapped in a ListenerTransport
 * kept in the shared static map, and callbacks are reposted through it onto the listener's looper.
 */
package com.qx.wz.magic.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.qx.wz.QxLocation;
import com.qx.wz.magic.BLog;
import com.qx.wz.deviceadapter.usb.Config;
import com.qx.wz.magic.ObjectUtil;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.magic.datacenter.QxLocationManagerService;
import com.qx.wz.magic.datacenter.provider.Asdk;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QxLocationManager {
	/**
	 * Declared volatile so that the double-checked locking in getInstance hands other threads a
	 * fully built instance.
	 */
	private static volatile QxLocationManager sInstance;
	/**
	 * Set by doInit and cleared by doClose; the do* methods treat null as "not initialised or
	 * already closed".
	 */
	private Context mContext;
	private QxLocationManagerService mQxService;
	private String mProvider;
	/**
	 * Static and shared, keyed by the caller's listener; doOpen replaces it, and every access in
	 * this file happens under a lock on the map object itself.
	 */
	private static HashMap<QxLocationListener, ListenerTransport> mListeners;
	/**
	 * Bound to the worker thread's looper; each public method reads it into a local and checks it
	 * for null before posting.
	 */
	private Handler mForwardHandler;
	private static String TAG = QxLocationManager.class.getSimpleName();

	private static final String WORK_DIR = ".magic";

	public static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;

	public static final String GNSS_PROVIDER = "gnss";

	public final static String MOCK_PROVIDER = "mock";

	public final static String DEVICE_PROVIDER = "device";

	public final static String COMMON_PROVIDER = "common";

	public final static int QXWZ_DEV_TYPE_MC120M = 0;

	public final static int QXWZ_DEV_TYPE_MC120A = 1;

	public final static int QXWZ_DEV_TYPE_MC160A = 2;

	public final static int QXWZ_DEV_TYPE_MC262M = 3;

	public final static int QXWZ_DEV_TYPE_MC262A = 4;

	public final static int QXWZ_DEV_TYPE_MC262MPRO = 5;

	public final static int QXWZ_DEV_TYPE_MC270A = 6;

	public final static int QXWZ_DEV_TYPE_MC270M = 7;

	public final static int QXWZ_DEV_TYPE_MC270MPRO = 8;

	public final static int QXWZ_DEV_TYPE_MC272M = 9;

	public final static int QXWZ_DEV_TYPE_MC272A = 10;

	public final static int QXWZ_DEV_TYPE_MC272H = 11;

	public final static int QXWZ_DEV_TYPE_MC280M = 12;

	public final static int QXWZ_DEV_TYPE_MC200 = 13;

	public final static int QXWZ_DEV_TYPE_MC180M = 14;

	public final static int QXWZ_DEV_TYPE_MC281M = 15;

	public final static int QXWZ_DEV_TYPE_MC201 = 16;

	public final static int QXWZ_DEV_TYPE_MC280A = 17;

	public final static int QXWZ_DEV_TYPE_MC282M = 18;

	public final static int QXWZ_DEV_TYPE_MC282A = 19;

	public final static int QXWZ_DEV_TYPE_MC282H = 20;

	public final static int QXWZ_DEV_TYPE_MC382 = 21;

	public final static int QXWZ_DEV_TYPE_MC110M = 22;

	public final static int QXWZ_DEV_TYPE_MC262U = 23;

	public static final int QXWZ_DEV_TYPE_MC200_00 = 24;

	public static final int QXWZ_DEV_TYPE_MC200_01 = 25;

	public static final int QXWZ_DEV_TYPE_MC200_02 = 26;

	public static final int QXWZ_DEV_TYPE_MC200_10 = 27;

	public static final int QXWZ_DEV_TYPE_MC180M_00 = 28;

	public static final int QXWZ_DEV_TYPE_MC280M_00 = 29;

	public static final int QXWZ_DEV_TYPE_MC280M_01 = 30;

	public static final int QXWZ_DEV_TYPE_MC280M_02 = 31;

	public static final int QXWZ_DEV_TYPE_MC280M_10 = 32;

	public static final int QXWZ_DEV_TYPE_MC281M_00 = 33;

	public static final int QXWZ_DEV_TYPE_MC281M_01 = 34;

	public static final int QXWZ_DEV_TYPE_MC281M_02 = 35;

	public static final int QXWZ_DEV_TYPE_MC281M_10 = 36;

	public static final int QXWZ_DEV_TYPE_MC201_00 = 37;

	public static final int QXWZ_DEV_TYPE_MC201_01 = 38;

	public static final int QXWZ_DEV_TYPE_MC201_02 = 39;

	public static final int QXWZ_DEV_TYPE_MC201_10 = 40;

	public static final int QXWZ_DEV_TYPE_MC280A_00 = 41;

	public static final int QXWZ_DEV_TYPE_MC280A_01 = 42;

	public static final int QXWZ_DEV_TYPE_MC280A_02 = 43;

	public static final int QXWZ_DEV_TYPE_MC280A_03 = 44;

	public static final int QXWZ_DEV_TYPE_MC280A_10 = 45;

	public static final int QXWZ_DEV_TYPE_MC282M_00 = 46;

	public static final int QXWZ_DEV_TYPE_MC282M_01 = 47;

	public static final int QXWZ_DEV_TYPE_MC282M_10 = 48;

	public static final int QXWZ_DEV_TYPE_MC282A_00 = 49;

	public static final int QXWZ_DEV_TYPE_MC282A_10 = 50;

	public static final int QXWZ_DEV_TYPE_MC282H_00 = 51;

	public static final int QXWZ_DEV_TYPE_MC380 = 52;

	public static final int QXWZ_DEV_TYPE_MC380_00 = 53;

	public static final int QXWZ_DEV_TYPE_BG1101 = 54;

	public static final int QXWZ_DEV_TYPE_BG1101_00 = 55;

	public static final int QXWZ_DEV_TYPE_BG1101_01 = 56;

	public static final int QXWZ_DEV_TYPE_BG1101_02 = 57;

	public static final int QXWZ_REPORT_FREQ_0_1_HZ = 1;

	public static final int QXWZ_REPORT_FREQ_0_2_HZ = 2;

	public static final int QXWZ_REPORT_FREQ_1_HZ = 3;

	public static final int QXWZ_REPORT_FREQ_5_HZ = 4;

	public static final int QXWZ_REPORT_FREQ_10_HZ = 5;

	public static final int QXWZ_POS_MODE_RTK = 1;

	public static final int QXWZ_POS_MODE_RTK_DR = 2;

	public static final int QXWZ_POS_MODE_CHIP = 3;

	public static final int CONNECT_USB = 1;

	public static final int CONNECT_BLE = 2;

	public static final int CONNECT_WIFI = 3;

	public static final String MODULE_YUNZHUO = "YUNZHUO";

	public static final String MODULE_MC120M = "MC120M";

	public static final String MODULE_MC120A = "MC120A";

	public static final String MODULE_BEIJIA = "BEIJIA";

	public static final String MODULE_GMOUSE = "GMOUSE";

	public final static String KEY_USERNAME = "USERNAME";

	public final static String KEY_PASSWORD = "PASSWORD";

	public final static String KEY_HOST = "HOST";

	public final static String KEY_PORT = "PORT";

	public final static String KEY_MOUNT_POINT = "POINT";

	public final static String KEY_MODULE = "MODULE";

	public final static String KEY_BTNAME = "BTNAME";

	public final static String KEY_BTMAC = "BTMAC";

	public final static String KEY_IP = "IP";

	public final static String KEY_TYPE = "TYPE";

	public static final String TYPE_GLP = "QXGLP";

	public static int SERVICE_RTD = 1;

	public static int SERVICE_DR = 2;

	public static int SERVICE_RTD_DR = 3;

	public final static int CONNECT_INTERNAL_SERIAL=4;

	/**
	 * Message codes handled by ForwardCallback, running consecutively from 100 to 109.
	 */
	private static final int MSG_OPEN = 100;
	private static final int MSG_INIT = MSG_OPEN + 1;
	private static final int MSG_REQUEST_LOCATION_UPDATES = MSG_OPEN + 2;
	private static final int MSG_REMOVE_UPDATES = MSG_OPEN + 3;
	private static final int MSG_CLOSE = MSG_OPEN + 4;
	private static final int MSG_SET_POSITION_MODE = MSG_OPEN + 5;
	private static final int MSG_SEND_SPEED = MSG_OPEN + 6;
	private static final int MSG_SEND_COMMAND = MSG_OPEN + 7;
	private static final int MSG_UPGRADE = MSG_OPEN + 8;
	private static final int MSG_OTA = MSG_OPEN + 9;



	public final static String JAVA_LOG_DIR = "asdk_log";

	/**
	 * entity with raw data .
	 */
	public final static int SOURCE_RAW_DATA = 1;

	/**
	 * entity with high accuracy data .
	 */
	public final static int SOURCE_HIGH_ACCURACY = 1 << 1;

	/**
	 * 1 << 1 equals 2, so the scene values run 0 to 5 with no gaps.
	 */
	public final static int APPLY_SCENE_ANYWHERE = 0;

	public final static int APPLY_SCENE_AUTOROOF = 1;

	public final static int APPLY_SCENE_AUTOINSIDE = 1 << 1;

	public final static int APPLY_SCENE_BIKE = 3;

	public final static int APPLY_SCENE_CAMERA = 4;

	public final static int APPLY_SCENE_WATCH = 5;

	/**
	 * As with the scenes, 1 << 1 makes the DGK mode 2, so the auth modes are 0, 1, 2 and 3.
	 */
	public final static int QXWZ_AUTH_MODE_APPKEY = 0;

	public final static int QXWZ_AUTH_MODE_DSK = 1;

	public final static int QXWZ_AUTH_MODE_DGK = 1 << 1;
	public final static int QXWZ_AUTH_MODE_NTRIP = 3;

	/**
	 * Starts the worker thread and queues MSG_OPEN before any other message can be posted, so
	 * doOpen always runs first on that looper.
	 */
	private QxLocationManager() {
		HandlerThread handlerThread = new HandlerThread("qx-location-manager");
		handlerThread.start();
		mForwardHandler = new Handler(handlerThread.getLooper(), new ForwardCallback());
		Message.obtain(mForwardHandler, MSG_OPEN).sendToTarget();
	}

	/**
	 * Lazy double-checked singleton; the first caller pays for starting the worker thread.
	 */
	public static QxLocationManager getInstance() {
		if (null == sInstance) {
			synchronized (QxLocationManager.class) {
				if (null == sInstance) {
					sInstance = new QxLocationManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Log folders are set only when debug is on. Device id and provider are filled in on the
	 * caller's thread, while provider validation happens later in doInit on the worker thread, so
	 * a bad provider only prints a stack trace there.
	 */
	public void init(Options options) {
		if (options.ismIsDebug()) {
			initFolderPath(options);
			BLog.init(options.ismIsDebug());
		}
		BLog.e( "sdk_java","------init------resetOptionsIfNeed");
		BLog.e( "sdk_java","------init------options "+options.toString());
		// Fills in fields of the same Options object and returns it, so the caller's object is
		// changed too.
		Options optionsIfNeed = resetOptionsIfNeed(options);
		BLog.e( "sdk_java","------init------mForwardHandler ");
		Handler handler = mForwardHandler;
		if (ObjectUtil.isNull(handler)) {
			new IllegalStateException("QxLocationManager has been closed");
			return;
		}
		BLog.e( "sdk_java","------init------MSG_INIT ");
		Message.obtain(handler, MSG_INIT, optionsIfNeed).sendToTarget();
		BLog.e( "sdk_java","------init------end");
	}


	/**
	 * reqparams is not used; this overload asks for 1000 ms and 0 m, with a null looper that later
	 * becomes the main looper.
	 */
	public void requestLocationUpdates(QxLocationListener listener, Object reqparams) {
		BLog.e( "sdk_java","------requestLocationUpdates------start");
		requestLocationUpdates(1000L, 0, listener);
		BLog.e( "sdk_java","------requestLocationUpdates------end");
	}

	public void requestLocationUpdates(long minTimeMs, float minDistanceM,
			QxLocationListener listener) {
		requestLocationUpdates(minTimeMs, minDistanceM, listener, null);
	}

	public void requestLocationUpdates(long minTimeMs, float minDistanceM, QxLocationListener listener,
			Looper looper) {
		requestLocationUpdates(minTimeMs, minDistanceM, listener, looper, false);
	}

	/**
	 * The five arguments go into the list in a fixed order, index 0 to 4, which ForwardCallback
	 * reads back by position. The primitives are boxed to Long, Float and Boolean here and unboxed
	 * by its casts, so changing the order or a type breaks that cast.
	 */
	public void requestLocationUpdates(long minTimeMs, float minDistanceM, QxLocationListener listener,
			Looper looper, boolean singleshot) {
		BLog.e( "sdk_java","------rHequestLocationUpdates------long minTime, float minDistance, QxLocationListener listener, Looper looper, boolean singleshot");
		Handler handler = mForwardHandler;
		if (ObjectUtil.isNull(handler)) {
			new IllegalStateException("QxLocationManager has been closed");
			return;
		}
		List<Object> objs = new ArrayList<>(5);
		objs.add(minTimeMs);
		objs.add(minDistanceM);
		objs.add(listener);
		objs.add(looper);
		objs.add(singleshot);
		Message.obtain(handler, MSG_REQUEST_LOCATION_UPDATES, objs).sendToTarget();
		BLog.e( "sdk_java","------requestLocationUpdates----end--long minTime, float minDistance, QxLocationListener listener, Looper looper, boolean singleshot");
	}

	/**
	 * The Bundle keys "mode" and "freq" must match the keys ForwardCallback reads; a missing key
	 * would read back as 0.
	 */
	public void setPositionMode(int mode, int hz) {
		BLog.e( "sdk_java","------setPositionMode------start");
		BLog.e( "sdk_java","------setPositionMode------mode="+mode+"freq="+hz);
		Handler handler = mForwardHandler;
		if (ObjectUtil.isNull(handler)) {
			new IllegalStateException("QxLocationManager has been closed");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		bundle.putInt("freq",hz);
		Message.obtain(handler, MSG_SET_POSITION_MODE, bundle).sendToTarget();
		BLog.e( "sdk_java","------setPositionMode------end");
	}

	/**
	 * Time and speed travel in a Bundle under "time" and "speed" and are forwarded unchanged to
	 * the service.
	 */
	public void sendSpeed(long time,float speed) {
		BLog.e( "sdk_java","------sendSpeed------start");
		Handler handler = mForwardHandler;
		if (ObjectUtil.isNull(handler)) {
			new IllegalStateException("QxLocationManager has been closed");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putLong("time", time);
		bundle.putFloat("speed",speed);
		Message.obtain(handler, MSG_SEND_SPEED, bundle).sendToTarget();
	}

	/**
	 * The byte array and its length are passed separately; this code does not check len against
	 * the array size, leaving that to the service.
	 */
	public void sendCommand(byte[] commands,int len) {
		BLog.e( "sdk_java","------sendCommand------start");
		Handler handler = mForwardHandler;
		if (ObjectUtil.isNull(handler)) {
			new IllegalStateException("QxLocationManager has been closed");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putByteArray("cmd", commands);
		bundle.putInt("len",len);
		Message.obtain(handler, MSG_SEND_COMMAND, bundle).sendToTarget();
	}

	/**
	 * Posts the device attributes as msg.obj; the worker thread hands them to the service's
	 * requestOTA.
	 */
	public void boardOtaTrigger(QxDeviceAttr qxDeviceAttr) {
		BLog.e( "sdk_java","------removeUpdates------start");
		Handler handler = mForwardHandler;
		if (ObjectUtil.isNull(handler)) {
			new IllegalStateException("QxLocationManager has been closed");
			return;
		}
		Message.obtain(handler, MSG_OTA, qxDeviceAttr).sendToTarget();
	}



	/**
	 * The listener itself is the message object; doRemoveUpdates later looks up its transport by
	 * it.
	 */
	public void removeUpdates(QxLocationListener listener) {
		BLog.e( "sdk_java","------removeUpdates------start");
		Handler handler = mForwardHandler;
		if (ObjectUtil.isNull(handler)) {
			new IllegalStateException("QxLocationManager has been closed");
			return;
		}
		Message.obtain(handler, MSG_REMOVE_UPDATES, listener).sendToTarget();
	}

	/**
	 * Only queues MSG_CLOSE. mForwardHandler is not cleared and the worker thread keeps running,
	 * so calls made after close are still posted and a later init can set mContext again.
	 */
	public void close() {
		BLog.e( "sdk_java","------close------start");
		Handler handler = mForwardHandler;
		if (ObjectUtil.isNull(handler)) {
			new IllegalStateException("QxLocationManager has been closed");
			return;
		}
		Message.obtain(handler, MSG_CLOSE).sendToTarget();
	}

	/**
	 * Reuses an existing transport, so the looper passed on a listener's first registration stays
	 * in effect for later registrations. Putting the same transport back leaves the map unchanged.
	 */
	private ListenerTransport wrapListener(QxLocationListener listener, Looper looper) {
		BLog.e( "sdk_java","------wrapListener------start");
		synchronized (mListeners) {
			ListenerTransport transport = mListeners.get(listener);
			if (transport == null) {
				transport = new ListenerTransport(listener, looper);
			}
			mListeners.put(listener, transport);
			return transport;
		}
	}


	/**
	 * Listener that the service calls back; it turns each callback into a Message on
	 * mListenerHandler so the caller's listener runs on the chosen looper.
	 */
	private static final class ListenerTransport implements QxLocationListener {

		private static final int TYPE_LOCATION_CHANGED = 1;
		private static final int TYPE_STATUS_CHANGED = 2;
		private static final int TYPE_PROVIDER_ENABLED = 3;
		private static final int TYPE_PROVIDER_DISABLED = 4;
		private static final int TYPE_NMEA_CHANGED = 5;
		private static final int TYPE_SVSTATUS_CHANGED = 7;
		private static final int TYPE_OTA_CHANGED = 8;

		/**
		 * Handler whose _handleMessage calls the caller's listener on the looper chosen in the
		 * constructor.
		 */
		private final Handler mListenerHandler;


		/**
		 * Held through a WeakReference; _handleMessage and onStatusChanged reach the listener only
		 * through get().
		 */
		private WeakReference<QxLocationListener> mListener;


		/**
		 * With a null looper the Handler binds to the current thread's looper.
		 * doRequestLocationUpdates always passes a non-null looper, defaulting to the main one, so
		 * from this file the second branch is the one taken.
		 */
		ListenerTransport(QxLocationListener listener, Looper looper) {
			BLog.e( "sdk_java","------ListenerTransport------construct start");
			mListener = new WeakReference<>(listener);
			if (looper == null) {
				mListenerHandler = new ListenerHandler() {
					@Override
					public void handleMessage(Message msg) {
						_handleMessage(msg);
					}
				};
			} else {
				mListenerHandler = new ListenerHandler(looper) {
					@Override
					public void handleMessage(Message msg) {
						_handleMessage(msg);
					}
				};
			}
		}


		@Override
		public void onLocationChanged(QxLocation location) {
			BLog.e( "sdk_java","------onLocationChanged------location="+location.toString());
			Message message = Message.obtain();
			message.what = TYPE_LOCATION_CHANGED;
			message.obj = location;
			mListenerHandler.sendMessage(message);
		}


		@Override
		public void onStatusChanged(int code, Bundle state) {
			BLog.e( "sdk_java","------onStatusChanged------status="+code);
			if (code == 8000) {
				if (null != state && state.getBoolean("removelistener", false)) {
					synchronized (mListeners) {
						mListeners.remove(mListener.get());
						return;
					}
				}
			}
			Message message = Message.obtain();
			message.what = TYPE_STATUS_CHANGED;
			Bundle bundle = new Bundle();
			bundle.putInt("status", code);
			if (state != null) {
				bundle.putBundle("extras", state);
			}
			message.obj = bundle;
			mListenerHandler.sendMessage(message);
		}


		@Override
		public void onNmeaReceived(String content) {
			BLog.e( "sdk_java","------onNmeaReceived------nmea="+content);
			Message message = Message.obtain();
			message.what = TYPE_NMEA_CHANGED;
			message.obj = content;
			mListenerHandler.sendMessage(message);
		}


		@Override
		public void onSatelliteStatusChanged(QxSvStatus status) {
			BLog.e( "sdk_java","------onSatelliteStatusChanged------qxSvStatus="+status.toString());
			Message message = Message.obtain();
			message.what = TYPE_SVSTATUS_CHANGED;
			message.obj = status;
			mListenerHandler.sendMessage(message);
		}

		@Override
		public void onBoardOta(QxDeviceAttr qxDeviceAttr) {
			BLog.e( "sdk_java","------onBoardOta------qxSvStatus="+qxDeviceAttr.toString());
			Message message = Message.obtain();
			message.what = TYPE_OTA_CHANGED;
			message.obj = qxDeviceAttr;
			mListenerHandler.sendMessage(message);
		}

		/**
		 * Runs on the listener's looper and casts msg.obj back to the type that the matching
		 * callback stored, keyed by message.what.
		 */
		private void _handleMessage(Message message) {
			switch (message.what) {
				case TYPE_LOCATION_CHANGED:
					QxLocation location = (QxLocation) message.obj;
					mListener.get().onLocationChanged(location);
					break;
				case TYPE_STATUS_CHANGED:
					Bundle bundle = (Bundle) message.obj;

					int status = bundle.getInt("status");
					Bundle state = bundle.getBundle("extras");
					mListener.get().onStatusChanged(status, state);
					break;
				case TYPE_NMEA_CHANGED:
					String content = (String) message.obj;
					mListener.get().onNmeaReceived(content);

					break;
				case TYPE_SVSTATUS_CHANGED:
					QxSvStatus qxSvStatus = (QxSvStatus) message.obj;
					mListener.get().onSatelliteStatusChanged(qxSvStatus);
					break;
				// This case has no break and falls into default, which only breaks, so it ends the
				// same way as the other cases.
				case TYPE_OTA_CHANGED:
					QxDeviceAttr qxDeviceAttr = (QxDeviceAttr) message.obj;
					mListener.get().onBoardOta(qxDeviceAttr);
				default:
					break;
			}
		}
	}

	/**
	 * Returns a new object on each call: 1 gives QxRtd, 2 gives QxDr and 3 gives QxDrRtd. Any
	 * other value, for example 7, falls to getDefaultLocationService and also gives QxRtd.
	 */
	public Object getQxLocationService(int serviceType){
		if(serviceType==SERVICE_RTD){
			return new QxRtd();
		}else if(serviceType==SERVICE_DR){
			return new QxDr();
		}else if(serviceType==SERVICE_RTD_DR){
			return new QxDrRtd();
		}
		return getDefaultLocationService();
	}

	private Object getDefaultLocationService(){
		BLog.e( "sdk_java","------getDefaultLocationService------start");
		return new QxRtd();
	}

	/**
	 * Runs once per instance from the constructor's MSG_OPEN; the service is created only if
	 * absent, while the listener map is always replaced with an empty one.
	 */
	private void doOpen() {
		BLog.e( "sdk_java","------doOpen------start");
		if (null == mQxService) {
			mQxService = new QxLocationManagerService();
		}
		mListeners = new HashMap<>();
	}

	/**
	 * An illegal provider returns before mContext is set, so later requests and removals print
	 * "already closed" and return until a valid init is processed.
	 */
	private void doInit(Options options) {
		BLog.e( "sdk_java","------doInit------start");
		try {
			checkOptions(options);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return;
		}
		mContext = options.getContext();
		mProvider = options.getProvider();
		mQxService.init(options);
	}

	private void doRequestLocationUpdates(long minTimeMs, float minDistanceM, QxLocationListener listener,
			Looper looper, boolean singleshot) {
		BLog.e( "sdk_java","------doRequestLocationUpdates------start");
		// Requests posted before MSG_INIT is handled, or after MSG_CLOSE, are dropped here because
		// mContext is null.
		if (null == mContext) {
			new IllegalStateException("QxLocationManager already closed").printStackTrace();
			return;
		}
		if (ObjectUtil.isNull(listener)) {
			new IllegalArgumentException("listener == null").printStackTrace();
			return;
		}
		// A new registration is refused once the map holds 20 entries.
		synchronized (mListeners) {
			// A listener already in the map passes even at 20 entries; with 20 entries,
			// re-registering one of them succeeds while a 21st distinct listener is rejected.
			if (mListeners.size() >= 20 && !mListeners.containsKey(listener)) {
				new IllegalStateException("the maximum of QxLocationListener is 20").printStackTrace();
				return;
			}
		}
		// A null looper becomes the main looper, so by default callbacks reach the caller on the
		// main thread.
		ListenerTransport transport = wrapListener(listener, looper == null ? Looper.getMainLooper() : looper);
		// The provider comes from the last processed init, through mProvider.
		ServiceRequest request = ServiceRequest.createFromServiceProvider(mProvider, minTimeMs, minDistanceM, null,
				singleshot);
		if (null != mQxService) {
			mQxService.requestLocationUpdates(request, transport);
		}
	}

	/**
	 * The transport is removed from the map before the service is told, and only if one existed,
	 * so removing an unknown listener does nothing. The app package name is passed along with the
	 * transport.
	 */
	private void doRemoveUpdates(QxLocationListener listener) {
		BLog.e( "sdk_java","------doRemoveUpdates------start");
		if (ObjectUtil.isNull(listener)) {
			new IllegalArgumentException("listener == null").printStackTrace();
			return;
		}
		if (null == mContext) {
			new IllegalStateException("QxLocationManager already closed").printStackTrace();
			return;
		}
		String packageName = mContext.getPackageName();
		ListenerTransport transport;

		synchronized (mListeners) {
			transport = mListeners.remove(listener);
		}
		if (transport == null) {
			return;
		}
		if (null != mQxService) {
			mQxService.removeUpdates(transport, packageName);
		}
	}

	/**
	 * All five forwarding helpers below skip silently when mQxService is null; after MSG_OPEN it
	 * is always set.
	 */
	private void doSetPositionMode(int mode,int hz) {
		if (null != mQxService) {
			mQxService.setPositionMode(mode,hz);
		}
	}

	private void doSendSpeed(long time,float speed) {
		if (null != mQxService) {
			mQxService.sendSpeed(time,speed);
		}
	}

	private void doSendCommand(byte[] commands,int len) {
		if (null != mQxService) {
			mQxService.sendCommand(commands,len);
		}
	}

	private void doUpgrade() {
		if (null != mQxService) {
			mQxService.requestUpgrade();
		}
	}

	private void doOTA(QxDeviceAttr qxDeviceAttr) {
		if (null != mQxService) {
			mQxService.requestOTA(qxDeviceAttr);
		}
	}



	/**
	 * Closes the service, empties the listener map and nulls mContext. A second close finds
	 * mContext null, prints a stack trace and returns, so the service's close is called only once
	 * per init.
	 */
	private void doClose() {
		BLog.e( "sdk_java","------doClose------start");
		if (null == mContext) {
			new IllegalStateException("QxLocationManager already closed").printStackTrace();
			return;
		}
		if (null != mQxService) {
			mQxService.close();
		}
		synchronized (mListeners) {
			mListeners.clear();
		}
		mContext = null;
	}

	/**
	 * Five provider strings are accepted: device, gps, mock, gnss and common. Anything else,
	 * including null, throws IllegalArgumentException, which doInit catches.
	 */
	private void checkOptions(Options options) {
		BLog.e( "sdk_java","------checkOptions------start");
		ObjectUtil.checkNonNull(options, "options == null");

		String pro = options.getProvider();
		if (!DEVICE_PROVIDER.equals(pro) && !GPS_PROVIDER.equals(pro) && !MOCK_PROVIDER.equals(pro)
				&& !GNSS_PROVIDER.equals(pro)&&!COMMON_PROVIDER.equals(pro)) {
			throw new IllegalArgumentException("illegal provider " + pro);
		}
	}

	/**
	 * Runs on the worker thread, so every do* method runs serially in posting order. It returns
	 * false, so the Handler then also calls its own handleMessage, which for a plain Handler does
	 * nothing.
	 */
	private final class ForwardCallback implements Handler.Callback {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_OPEN:
					doOpen();
					break;
				case MSG_INIT:
					doInit((Options) msg.obj);
					break;
				case MSG_REQUEST_LOCATION_UPDATES:
					// The casts rely on the fixed element order built in requestLocationUpdates.
					List<Object> objects = (List<Object>) msg.obj;
					long minTimeMs = (long) objects.get(0);
					float minDistanceM = (float) objects.get(1);
					QxLocationListener listener = (QxLocationListener) objects.get(2);
					Looper looper = (Looper) objects.get(3);
					boolean singleshot = (boolean) objects.get(4);
					doRequestLocationUpdates(minTimeMs, minDistanceM, listener, looper, singleshot);
					break;
				case MSG_REMOVE_UPDATES:
					doRemoveUpdates((QxLocationListener) msg.obj);
					break;
				case MSG_CLOSE:
					doClose();
					break;
				case MSG_SET_POSITION_MODE:
					Bundle bundlePosMode = (Bundle) msg.obj;
					int mode = bundlePosMode.getInt("mode");
					int hz = bundlePosMode.getInt("freq");
					doSetPositionMode(mode,hz);
					break;
				case MSG_SEND_SPEED:
					Bundle bundleSpeed = (Bundle) msg.obj;
					long time = bundleSpeed.getLong("time");
					float speed = bundleSpeed.getFloat("speed");
					doSendSpeed(time,speed);
					break;
				case MSG_SEND_COMMAND:
					Bundle bundleCmd = (Bundle) msg.obj;
					byte[] cmd = bundleCmd.getByteArray("cmd");
					int len = bundleCmd.getInt("len");
					doSendCommand(cmd,len);
					break;
				case MSG_UPGRADE:
					doUpgrade();
					break;
				case MSG_OTA:
					doOTA((QxDeviceAttr) msg.obj);
					break;
				default:
					break;
			}
			return false;
		}
	}

	/**
	 * Plain Handler subclass; ListenerTransport overrides handleMessage in anonymous subclasses to
	 * route messages to _handleMessage.
	 */
	private static class ListenerHandler extends Handler {
		public ListenerHandler(Looper looper) {
			super(looper);
		}

		public ListenerHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	/**
	 * Sets the global Config log paths in three ways: an explicit log path, the QXGLP type, or the
	 * default. Any exception is swallowed, so the folders may stay unset. For example, log path
	 * "/x" and package "p" give a Java log folder of "/x/p/asdk_log".
	 */
	private void initFolderPath(Options options) {
		Log.e("sdk_java","------initFolderPath------start");
		try {
			if (null != options) {
				//初始化基本信息

				Config.sIsQxGlp = TYPE_GLP.equals(options.getType());

				if (!StringUtil.isBlank(options.getLogPath())) {
					Config.sLogFolder = options.getLogPath();
					Config.sJavaLogFolder = Config.sLogFolder + File.separator
							+ options.getContext().getPackageName() + File.separator + JAVA_LOG_DIR;
				} else {
					// Both branches call setRootPath and use getLogPath; only the non-GLP branch
					// adds the package name between the log folder and "asdk_log".
					if (Config.sIsQxGlp) {
						Config.setRootPath();
						Config.sLogFolder = getLogPath();
						Config.sJavaLogFolder = Config.sLogFolder + File.separator + JAVA_LOG_DIR;
					} else {
						Config.setRootPath();
						Config.sLogFolder = getLogPath();
						Config.sJavaLogFolder = Config.sLogFolder
								+ File.separator + options.getContext().getPackageName() + File.separator + JAVA_LOG_DIR;
					}
				}
			}

		} catch (Exception e) {
		}
		Log.e("sdk_java","------initFolderPath------sJavaLogFolder="+Config.sJavaLogFolder);
	}

	/**
	 * Result is Config.ROOT_PATH followed by "/.magic", which depends on setRootPath having run
	 * when it is called from initFolderPath.
	 */
	public static String getLogPath() {
		return Config.ROOT_PATH + File.separator + WORK_DIR;
	}

	/**
	 * The device id is always run through getDeviceId. The provider is filled in only when blank:
	 * "GNSS" gives gnss, "REDMI" gives gps, "COMMON" gives common, and every other type, listed or
	 * not, gives device. For example, a blank provider with type "REDMI" ends as "gps".
	 */
	private Options resetOptionsIfNeed(Options options) {
		BLog.e( "sdk_java","------resetOptionsIfNeed------start");
		BLog.e( "sdk_java","------resetOptionsIfNeed------options="+options.toString());
		if(options!=null) {
			Context applicationContext = options.getContext().getApplicationContext();
			String deviceId = options.getDeviceId();
			deviceId = getDeviceId(applicationContext, deviceId);
			BLog.e( "sdk_java","------resetOptionsIfNeed------deviceId="+deviceId);
			options.setDeviceId(deviceId);

			if (StringUtil.isBlank(options.getProvider())) {
				options.setProvider(QxLocationManager.DEVICE_PROVIDER);
				if (MODULE_MC120A.equals(options.getDeviceType()) || MODULE_MC120M.equals(options.getDeviceType())
						||"FLP".equals(options.getDeviceType())||"MC290M".equals(options.getDeviceType())
						||"MC270M".equals(options.getDeviceType())||"MC262M".equals(options.getDeviceType())
						||"MC262A".equals(options.getDeviceType()))
				 {
					options.setProvider(QxLocationManager.DEVICE_PROVIDER);
				} else if ("GNSS".equals(options.getDeviceType())){
					options.setProvider(QxLocationManager.GNSS_PROVIDER);
				} else if ("REDMI".equals(options.getDeviceType())){
					options.setProvider(QxLocationManager.GPS_PROVIDER);
				}else if("COMMON".equals(options.getDeviceType())){
					options.setProvider(QxLocationManager.COMMON_PROVIDER);
				} else {
					options.setProvider(QxLocationManager.DEVICE_PROVIDER);
				}
			}
		}
		return options;
	}

	@SuppressLint("HardwareIds")
	public static String getDeviceId(Context context,String deviceid) {
		if("QXSDKAUTO".equals(deviceid)){
			if (Build.VERSION.SDK_INT>=29){
				deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}else {
				if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return "";
				}
				TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String DEVICEID = phoneMgr.getDeviceId();
				if (DEVICEID != null) {
					if (Build.VERSION.SDK_INT>=26){
						deviceid =  phoneMgr.getImei();
					}else {
						deviceid =  phoneMgr.getDeviceId();
					}
				} else {
					deviceid =  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				}
			}
		}
		return deviceid;
	}

	/**
	 * Joins a fixed Java-side version and the native version from Asdk with a newline.
	 */
	public String getVersion() {
		return "asdkversion_1.0.1" + "\n" + Asdk.getNsdkVersion_() ;
	}
}
