/*
 * Starts and binds an external station service by its explicit component name. Once connected, it
 * registers a callback that answers the station's queries (device info, ID code, video resolution)
 * and carries out its commands (setting the device clock, switching USB storage on).
 * stationService is only set after onServiceConnected runs, so nothing here can call the station
 * before binding completes. USB storage switching acts only when the device model is exactly
 * "DSJ-S1".
 */
package com.jaltatix.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.crearo.devicemanager.s1.S1DeviceManager;
import com.crearo.station.IStationCallback;
import com.crearo.station.IStationService;
import com.crearo.station.StationEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DSJS1StationServiceManager {
	private static final String TAG = DSJS1StationServiceManager.class.getSimpleName();
	private static DSJS1StationServiceManager instance;
	/**
	 * This is null until the binder arrives, and is set back to null on disconnect.
	 */
	private IStationService stationService;
	private PocService service;
	private Gson gson = new Gson();

	/**
	 * This holds the result of bindService: true means the bind was accepted, not that the
	 * connection is already up.
	 */
	private boolean isBindStationService = false;

	private DSJS1StationServiceManager(PocService context) {
		this.service = context;
	}

	public static DSJS1StationServiceManager getInstance(PocService service) {
		if (instance == null) {
			instance = new DSJS1StationServiceManager(service);
		}
		return instance;
	}

	/**
	 * startService runs before bindService, so the station service stays started even after this
	 * side unbinds.
	 */
	public void bindStationService() {
		Intent intent = new Intent();
		intent.setClassName("com.crearo.station", "com.crearo.station.service.StationService");
		intent.setAction("com.crearo.station.StationService");
		service.startService(intent);
		isBindStationService = service.bindService(intent, this.stationServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection stationServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder binder) {
			stationService = IStationService.Stub.asInterface(binder);
			try {
				// The connection state is only logged; registration goes ahead whatever it
				// returns.
				boolean state = stationService.getConnectServerState();
				Log.a(TAG, "StationService:state:" + state);

				// An exception from the state query or from registration is caught below and
				// logged, and in that case no callback is left registered.
				stationService.registerStationCallback(new IStationCallback.Stub() {
					@Override
					public void writeZFYInfo(String entityJson) throws RemoteException {
						Log.a(TAG, "StationService:" + "writeZFYInfo:" + entityJson);
					}

					@Override
					public void syncDevTime(String timeInfoJson) throws RemoteException {
						try {
							Log.a(TAG, "StationService:" + "syncDevTime:" + timeInfoJson);
							// The entity's time fields are joined in year-to-second order and
							// parsed with the pattern yyyyMMddHHmmss. A bad JSON string, a null
							// entity or a parse failure is caught and logged, and the device time
							// stays unchanged.
							Type type = new TypeToken<StationEntity>() {}.getType();
							StationEntity entity = gson.fromJson(timeInfoJson, type);
							String string = entity.getYear() + entity.getMonth() + entity.getDay() + entity.getHour() + entity.getMinute() + entity.getSecond();
							Date date = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(string);
							S1DeviceManager.getInstance().setTime(date.getTime());
						} catch (Exception e) {
							Log.e(TAG, "StationService:" + "syncDevTime failed:" + e.getMessage());

						}
					}

					@Override
					public void setMSDC() throws RemoteException {
						Log.a(TAG, "StationService:" + "setMSDC");
						// The station's storage request always asks to open USB storage;
						// setUsbStorageMode ignores it on any model other than DSJ-S1.
						setUsbStorageMode(true);
					}

					// The stored video call resolution value, or the default from Constant, goes
					// in "width", and "height" is always "*". Both values are strings.
					public Map readDeviceResolution() throws RemoteException {
						Log.a(TAG, "StationService:" + "readDeviceResolution");
						int resolution = AndroidUtil.loadSharedPreferences(service, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
						Map map = new HashMap<>();
						map.put("width", String.valueOf(resolution));
						map.put("height", "*");
						return map;
					}

					@Override
					public Map getZFYInfo() throws RemoteException {
						Log.a(TAG, "StationService:" + "getZFYInfo");
						Map map = new HashMap<>();
						map.put("cSerial", android.os.Build.SERIAL);
						map.put("userNo", "-");
						map.put("userName", "-");
						map.put("unitNo", "-");
						map.put("unitName", "-");
						return map;
					}

					@Override
					public String getIDCode() throws RemoteException {
						Log.a(TAG, "StationService:" + "getIDCode");
						return android.os.Build.MODEL + ":" + AndroidUtil.getVersionName(service);
					}
				});

			} catch (Exception e) {
				Log.a(TAG, "StationService:" + "RemoteException:" + e.getMessage());
			}
		}

		// Only the interface reference is cleared; isBindStationService keeps its earlier value.
		public void onServiceDisconnected(ComponentName name) {
			stationService = null;
		}
	};

	/**
	 * The model name must match "DSJ-S1" exactly, including case; on any other model the call only
	 * logs.
	 */
	public void setUsbStorageMode(boolean open) {
		Log.e(TAG, "setMTP:" + open);
		if ((android.os.Build.MODEL.equals("DSJ-S1"))) {
			S1DeviceManager.getInstance().openOrCloseUisk(open);
			Log.e(TAG, "S1DeviceManager enableMtp:" + open);
		}
	}

}
