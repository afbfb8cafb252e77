/*
 * Reacts to telephony events for the whole service. Call state changes end PTT and restore the
 * audio mode. Signal and service-state changes update shared status, and on some device builds
 * they also drive automatic WiFi toggling or a delayed switch to another SIM card. One instance is
 * kept in a static field, and the last call state, service state and incoming number are held
 * statically for other code to read. SIM switching uses one pending Runnable on the service
 * handler: postDelayedChangeNetWork schedules it only when none is pending and more than one SIM
 * is available, and the Runnable clears itself after it runs.
 */
package com.jaltatix.listener;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.specialview.StatusBarInfo;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WifiUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

public class MyPhoneStateListener extends PhoneStateListener {
	private static final String TAG = MyPhoneStateListener.class.getSimpleName();
	private PocService service;
	/**
	 * Created lazily by getInstance; the service passed on any later call is ignored.
	 */
	private static MyPhoneStateListener instance = null;
	private static int lastState;
	/**
	 * Last ServiceState.getState() value; the WiFi and SIM logic treats 0 as in service.
	 */
	private static int lastServerState;
	private static int lastDataConnectionState;
	private static String lastPhoneNumber = "";
	/**
	 * Time of the last SIM switch. It is 0 when no switch has happened since the network was last
	 * seen in service and connected, and it selects the retry delay.
	 */
	private long lastChangeNetWorkTime = 0;
	private ChangeNetWorkCallback changeNetWorkCallback;
	/**
	 * Set when a SIM switch is scheduled, so that the next move into DATA_CONNECTED announces
	 * success. It is cleared by that announcement or when the callback finds no switch is needed.
	 */
	private boolean isChangeSimCard = false;
	private SimpleDateFormat timeFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private MyPhoneStateListener(PocService service) {
		this.service = service;
	}

	public static MyPhoneStateListener getInstance(PocService service) {
		if (instance == null) {
			instance = new MyPhoneStateListener(service);
		}
		return instance;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		// 手机无操作
		case TelephonyManager.CALL_STATE_IDLE:
			Log.i(TAG, "空闲状态");
			// The audio mode is reset only when the previous state was off-hook, that is, a call
			// just ended; going from ringing to idle leaves it alone.
			if (lastState == TelephonyManager.CALL_STATE_OFFHOOK) {
				AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
			service.setCallPhone(false);
			break;
		// 手机响铃
		case TelephonyManager.CALL_STATE_RINGING:
			Log.i(TAG, "来电状态");
			// An incoming ring stops Bluetooth SCO and ends any PTT so the call can take the
			// audio; a refresh is posted 1000 ms later.
			BluetoothUtil.stopBluetoothSco(service);
			service.OnEndPtt();
			service.postUpdateAfterCall(1000);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.i(TAG, "摘机状态");
			break;
		}

		// Recorded after the switch so that the idle branch above still sees the previous state.
		lastState = state;

		if (Config.IsVersionType(Config.VERSION_kirisun_T60) && service.getMainView() != null
				&& service.getMainView().getSpecialViewManager() != null) {
			service.getMainView().getSpecialViewManager().specialCallPhone();
		}

		Log.i(TAG, "incomingNumber:" + incomingNumber);
		// A null or empty number leaves the previously stored number in place.
		if (incomingNumber == null || incomingNumber.equals("")) {
			return;
		}
		lastPhoneNumber = incomingNumber;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalInfo) {
		super.onSignalStrengthsChanged(signalInfo);
		Log.i(TAG, "signalInfo:" + signalInfo.toString());


		int level = 0;
		// API 23 and later use the public getLevel(); older versions call getLteLevel by
		// reflection and keep level 0 if that fails.
		if (Build.VERSION.SDK_INT >= 23) {
			level = signalInfo.getLevel();
			Log.i(TAG, "level:" + level);
		}else{
			try {
				Method method = signalInfo.getClass().getMethod("getLteLevel");
				level = (int)method.invoke(signalInfo);
				Log.i(TAG, "level:" + level);
			}catch (Exception e){
				Log.i(TAG, "getLteLevel:" + e.getMessage());
			}
		}

		service.setNeedUploadSignalStrength(true);
		// The log entry and broadcast fire only when the level differs from the one in
		// StatusBarInfo. StatusBarInfo is then updated before switchNetworkMode reads it.
		if (level != StatusBarInfo.getSignalLevel()) {
			writeToLocationFile("onSignalStrengthsChanged:" + level);
			AndroidUtil.sendBroadcast(service, "com.jaltatix.phonestate.level", "level", level);
		}
		StatusBarInfo.setSignalLevel(level);

		switchNetworkMode();
	}

	public void switchNetworkMode() {
		// On qpatch N60 builds only WiFi is handled, 1500 ms later: while in service (state 0),
		// connected WiFi is turned off; otherwise WiFi is enabled if it is not connected. The SIM
		// logic below is skipped.
		if (Config.IsVersionType(Config.VERSION_qpatch) && Config.IsVersionType(Config.VERSION_N60)) {
			//有信号时关闭WIFI,无信号时打开wifi
			service.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (WifiUtil.isWifiConnect(service)) {
						if (lastServerState == 0) {
							WifiUtil.closeWifi(service);
						}
					} else {
						if (lastServerState != 0) {
							WifiUtil.enableWifi(service);
						}
					}
				}
			}, 1500);
			return;
		}

		if (Config.isVPModel() || Config.IsVersionType(Config.VERSION_Zfy_VT200E) || Config.isD950Device() ) {
			int networkMode = (int) AndroidUtil.loadSharedPreferences(service, "NetworkMode",
					Constant.getDefaultNetworkMode());
			// With NetworkMode 0, a SIM switch is scheduled when the network is disconnected,
			// service is lost, or the signal level is 1 or less, unless shutdown is pending. The
			// delay is 30000 ms within 30 s of PTT start-up, 10000 ms for a first switch and 30000
			// ms after an earlier one. A pending callback blocks new ones, so repeated signal
			// events do not push the delay back.
			if (networkMode == 0 && (!AndroidUtil.isNetWorkConnected(service) || lastServerState != 0 || StatusBarInfo.getSignalLevel() <= 1) && !service.isReadyShutDown()) {
				long startTime = (long) AndroidUtil.loadSharedPreferences(service, Constant.PttStartUpTime, 0L);
				if (System.currentTimeMillis() - startTime < 30000) {
					postDelayedChangeNetWork(30000);
				} else if (lastChangeNetWorkTime == 0) {
					postDelayedChangeNetWork(10000);
				} else if (lastChangeNetWorkTime > 0) {
					postDelayedChangeNetWork(30000);
				}
			} else if (lastServerState == 0 && AndroidUtil.isNetWorkConnected(service)) {
				// Back in service and connected: the switch history is reset and any pending
				// switch is cancelled.
				lastChangeNetWorkTime = 0;
				removeChangeNetWorkCallback();
			}
		}
	}

	public static int getLastState() {
		return lastState;
	}

	public static String getPhoneNumber() {
		return lastPhoneNumber;
	}

	public static int getLastServerState() {
		return lastServerState;
	}

	/**
	 * Only connectivity decides the result; the service state and signal level are just logged.
	 */
	private boolean needSwitchNetWork() {
		Log.i(TAG, "needSwitchNetWork:" + lastServerState);
		Log.i(TAG, "needSwitchNetWork:" + StatusBarInfo.getSignalLevel());
		Log.i(TAG, "needSwitchNetWork:" + AndroidUtil.isNetWorkConnected(service));

		return !AndroidUtil.isNetWorkConnected(service);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		// Stored before switchNetworkMode runs so that its checks use the new state.
		lastServerState = serviceState.getState();
		writeToLocationFile("onServiceStateChangeds:" + serviceState);
		switchNetworkMode();
		AndroidUtil.sendBroadcast(service, "com.jaltatix.network.change");
		Log.i(TAG, "onServiceStateChanged:" + lastServerState);
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		writeToLocationFile("onDataConnectionStateChanged:" + state);
		// Success is announced only on a move into DATA_CONNECTED after a scheduled switch.
		if (isChangeSimCard && lastDataConnectionState != TelephonyManager.DATA_CONNECTED && state == TelephonyManager.DATA_CONNECTED) {
			service.voice(service.getString(R.string.NetworkSwitchingSucceeded), true);
			isChangeSimCard = false;
		}
		lastDataConnectionState = state;
		Log.i(TAG, "onDataConnectionStateChanged:" + state);
	}


	@Override
	public void onCellLocationChanged(CellLocation location) {
		Log.i(TAG, "onCellLocationChanged:" + location);
	}

	public void postDelayedChangeNetWork(long delayTime) {
		// Scheduling needs at least two available SIMs and no callback already pending.
		if (AndroidUtil.getAvailableSimCardCount(service) > 1 && this.changeNetWorkCallback == null) {
			removeChangeNetWorkCallback();
			this.changeNetWorkCallback = new ChangeNetWorkCallback();
			service.getHandler().postDelayed(changeNetWorkCallback, delayTime);
			isChangeSimCard = true;
		}
	}

	/**
	 * Also called by the callback itself, so that a later postDelayedChangeNetWork can schedule
	 * again.
	 */
	public void removeChangeNetWorkCallback() {
		service.getHandler().removeCallbacks(changeNetWorkCallback);
		changeNetWorkCallback = null;
	}

	private void writeToLocationFile(String content) {
		// Lines go to NetWorkTest.txt in the package directory only on TYT_IP66 builds or on
		// models whose name starts with that prefix; each entry is appended with a timestamp.
		if (!Config.IsVersionType(Config.VERSION_TYT_IP66)
				&& !Build.MODEL.startsWith("sp9820e_2h10_ft02")) {
			return;
		}
		String time = timeFormat.format(System.currentTimeMillis());
		content = time + "= = " + content;
		String mergePath = AndroidUtil.getPackageDir(service) + "NetWorkTest.txt";
		boolean isAppend = true;
		CommonUtil.writeFileContent(mergePath, content, isAppend);
	}

	class ChangeNetWorkCallback implements Runnable {

		@Override
		public void run() {
			// Switches SIM only if the network is still disconnected when the delay expires;
			// otherwise the pending success announcement is dropped.
			if (needSwitchNetWork()) {
				service.switchSimcardBySubId();
				lastChangeNetWorkTime = System.currentTimeMillis();
			} else {
				isChangeSimCard = false;
			}
			removeChangeNetWorkCallback();
		}

	}
}
