/*
 * Keeps one shared set of Android sensor subscriptions for the service and turns sensor readings
 * into device actions such as night-vision switching, camera orientation, proximity screen-off and
 * altitude or heart-rate reports. The constructor scans the device's sensor list once and keeps
 * one Sensor per supported type. Callers subscribe and unsubscribe with a string flag, and each
 * type keeps its own flag list, so the platform listener is attached only when the first flag
 * arrives and detached only when the last one leaves. Continuous readings go to the inner
 * MySensorEventListener and one-shot triggers go to myTriggerEventListener. Both run their work on
 * the service and its managers.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.ZfyC08;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MySensorManager {
	private static final String TAG = "MySensorManager";

	/**
	 * Lazily created singleton. getInstance builds it with the first service it is given.
	 */
	private static MySensorManager instance;

	private PocService service;

	private MySensorEventListener mySensorEventListener;

	/**
	 * Receives one-shot trigger sensors, which registerSensorListener hands to
	 * requestTriggerSensor instead of registerListener.
	 */
	private TriggerEventListener myTriggerEventListener = new TriggerEventListener() {
		@Override
		public void onTrigger(TriggerEvent triggerEvent) {
			try {
				if (triggerEvent.sensor.getType() == Sensor.TYPE_SIGNIFICANT_MOTION){
					int type = (int)triggerEvent.values[0];
					Log.i(TAG, "检测到显著运动:" + type);
					AndroidUtil.showToast(service, "检测到显著运动:" + type);
					// A trigger sensor is cancelled by the platform once it fires. Removing and
					// re-adding the default flag takes the flag list from one entry to zero and
					// back to one, so the trigger is requested again.
					unregisterSignificantMotionSensorListener(Constant.SensorFlag_Default);
					registerSignificantMotionSensorListener(Constant.SensorFlag_Default);
				}else if (triggerEvent.sensor.getType() == Sensor.TYPE_STATIONARY_DETECT){
					int type = (int)triggerEvent.values[0];
					Log.i(TAG, "静止/运动状态检测:" + type);
					AndroidUtil.showToast(service, "静止/运动状态检测:" + type);
				}
			}catch (Exception exception){
				Log.i(TAG, "exception:" + exception.getMessage());
			}
		}
	};

	/**
	 * Each Sensor field stays null when the device reports no sensor of that type.
	 * registerSensorListener and unregisterSensorListener then do nothing for it.
	 */
	private Sensor proximitySensor;
	private Sensor lightSensor;
	private Sensor accSensor;
	private Sensor magneticSensor;
	private Sensor orientationSensor;
	private Sensor pressureSensor;
	private Sensor heartRateSensor;
	private Sensor stepCounterSensor;
	private Sensor significantMotionSensor;
	private Sensor stationaryDetectSensor;
	private Sensor linearAccSensor;

	/**
	 * Shared between the proximity branch of onSensorChanged and
	 * unregisterProximitySensorListener, so the screen-off wake lock is released on whichever path
	 * comes first.
	 */
	private boolean isProximityScreenOff = false;

	/**
	 * Reference lists of caller flags, one per sensor type. A flag appears at most once, and the
	 * list size decides when the platform listener is attached (size 1) or detached (size 0).
	 */
	private ArrayList<String> flagArrayList_LightSensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_ProximitySensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_AccSensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_MagneticSensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_OrientationSensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_PressureSensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_HeartRateSensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_StepCounterSensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_SignificantMotionSensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_StationaryDetectSensor = new ArrayList<String>();
	private ArrayList<String> flagArrayList_LinearAccSensor = new ArrayList<String>();

	/**
	 * Fetches the SensorManager, logs every sensor the device reports and stores the ones this
	 * class handles. Registration happens later, per flag.
	 */
	public MySensorManager(PocService service){
		this.service = service;
		mySensorEventListener = new MySensorEventListener();
		SensorManager sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);

		//返回传感器的数量
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);
		Log.i("Sensor", "数量：" + list.size());
		// Logging sits in its own try block, so a failure while reading sensor details still lets
		// the type checks below run for that sensor.
		for(Sensor s:list){
			try {
				Log.i("Sensor", "名字：" + s.getName());
				Log.i("Sensor", "type:" + s.getType());
				Log.i("Sensor", "vendor:" + s.getVendor());
				Log.i("Sensor", "version:" + s.getVersion());
				Log.i("Sensor", "resolution:" + s.getResolution());
				Log.i("Sensor", "max range:" + s.getMaximumRange());
				Log.i("Sensor", "power:" + s.getPower());
			}catch (Exception ex){
				Log.i("Sensor", "Exception：" + list.size());
			}

			// The checks are independent assignments. If the device lists two sensors of one type,
			// the later one in the list is kept.
			if (s.getType() == Sensor.TYPE_PROXIMITY){
				proximitySensor = s;
			}
			if (s.getType() == Sensor.TYPE_LIGHT){
				lightSensor=s;
			}
			if (s.getType() == Sensor.TYPE_ACCELEROMETER){
				accSensor=s;
			}
			if (s.getType() == Sensor.TYPE_MAGNETIC_FIELD){
				magneticSensor=s;
			}
			if (s.getType() == Sensor.TYPE_ORIENTATION){
				orientationSensor=s;
			}
			if (s.getType() == Sensor.TYPE_PRESSURE){
				pressureSensor=s;
			}
			if (s.getType() == Sensor.TYPE_HEART_RATE){
				heartRateSensor=s;
			}
			if (s.getType() == Sensor.TYPE_STEP_COUNTER){
				stepCounterSensor=s;
			}
			if (s.getType() == Sensor.TYPE_SIGNIFICANT_MOTION){
				significantMotionSensor=s;
			}
			if (s.getType() == Sensor.TYPE_STATIONARY_DETECT){
				stationaryDetectSensor=s;
			}
			if (s.getType() == Sensor.TYPE_LINEAR_ACCELERATION){
				linearAccSensor=s;
			}
		}
	}

	/**
	 * Later calls return the existing instance and ignore the service argument.
	 */
	public static MySensorManager getInstance(PocService service) {
		if (instance == null) {
			instance = new MySensorManager(service);
		}

		return instance;
	}

	/**
	 * Attaches the shared listener to one sensor and asks the service to keep the CPU awake for
	 * it. The accuracy argument is passed to registerListener as the sampling-delay constant.
	 */
	private void registerSensorListener(Sensor sensor, int accuracy){
		if (sensor != null){
			try {
				Log.i(TAG, "registerSensorListener");
				Log.i(TAG, "sensor FifoMaxEventCount:" + sensor.getFifoMaxEventCount());
				Log.i(TAG, "sensor FifoReservedEventCount:" + sensor.getFifoReservedEventCount());
				Log.i(TAG, "sensor MaximumRange:" + sensor.getMaximumRange());
				Log.i(TAG, "sensor Name:" + sensor.getName());
				Log.i(TAG, "sensor Power:" + sensor.getPower());
				Log.i(TAG, "sensor Resolution:" + sensor.getResolution());
				Log.i(TAG, "sensor StringType:" + sensor.getStringType());
				Log.i(TAG, "sensor Type:" + sensor.getType());
				Log.i(TAG, "sensor Vendor:" + sensor.getVendor());
				Log.i(TAG, "sensor Version:" + sensor.getVersion());
			}catch (Exception exception){
				Log.i(TAG, "sensor Exception:" + exception.getMessage());
			} catch (Error error) {
				Log.i(TAG, "sensor Error:" + error.getMessage());
			}
			SensorManager sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
			// One-shot sensors, such as significant motion, must use requestTriggerSensor.
			// registerListener is used for continuous and on-change sensors.
			if (sensor.getReportingMode() == Sensor.REPORTING_MODE_ONE_SHOT){
				sensorManager.requestTriggerSensor(myTriggerEventListener, sensor);
			}else {
				sensorManager.registerListener(mySensorEventListener, sensor, accuracy);
			}
			// The CPU hold is keyed by the sensor type, so unregisterSensorListener releases
			// exactly the hold taken here for the same type.
			service.setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Sensor + sensor.getType());
		}
	}

	/**
	 * Mirrors registerSensorListener. It picks cancelTriggerSensor or unregisterListener by
	 * reporting mode and releases the per-type CPU hold.
	 */
	private void unregisterSensorListener(Sensor sensor){
		if (sensor != null){
			SensorManager sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
			if (sensor.getReportingMode() == Sensor.REPORTING_MODE_ONE_SHOT){
				sensorManager.cancelTriggerSensor(myTriggerEventListener, sensor);
			}else {
				sensorManager.unregisterListener(mySensorEventListener, sensor);
			}
			service.setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Sensor + sensor.getType());
		}
	}

	/**
	 * Every register method follows the same pattern: add the flag if new, then attach the
	 * listener only when this flag made the list size exactly 1. A repeated flag leaves the size
	 * unchanged and attaches nothing.
	 */
	public void registerLightSensorListener(String flag){
		Log.d(TAG, "registerLightSensorListener");
		if (!flagArrayList_LightSensor.contains(flag)){
			flagArrayList_LightSensor.add(flag);
		}
		if (flagArrayList_LightSensor.size() == 1){
			// The sampling rate depends on the build variant. One version type uses
			// SENSOR_DELAY_NORMAL and all others use the faster SENSOR_DELAY_GAME.
			if(Config.VersionType == Config.VERSION_zfy_aqy){
				registerSensorListener(lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
			}else{
				registerSensorListener(lightSensor, SensorManager.SENSOR_DELAY_GAME);
			}

			// For this version type, the adapter's dealNight runs after the light listener is
			// first attached. unregisterLightSensorListener undoes it with removeLightCallBack.
			if (Config.VersionType == Config.VERSION_zfy_ntdz){
				((NtdzZfyManager)VersionZfyAdapterFactory.getInstance(service).getZfyAdapter()).dealNight();
			}
		}
	}

	public void registerAccSensorListener(String flag){
		Log.d(TAG, "registerAccSensorListener");
		if (!flagArrayList_AccSensor.contains(flag)){
			flagArrayList_AccSensor.add(flag);
		}
		if (flagArrayList_AccSensor.size() == 1){
			registerSensorListener(accSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Proximity readings may acquire a screen-off wake lock in onSensorChanged. The matching
	 * unregister method releases it.
	 */
	public void registerProximitySensorListener(String flag){
		Log.d(TAG, "registerProximitySensorListener");
		if (!flagArrayList_ProximitySensor.contains(flag)){
			flagArrayList_ProximitySensor.add(flag);
		}
		if (flagArrayList_ProximitySensor.size() == 1){
			registerSensorListener(proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void registerMagneticSensorListener(String flag){
		Log.d(TAG, "registerMagneticSensorListener");
		if (!flagArrayList_MagneticSensor.contains(flag)){
			flagArrayList_MagneticSensor.add(flag);
		}
		if (flagArrayList_MagneticSensor.size() == 1){
			registerSensorListener(magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void registerOrientationSensorListener(String flag){
		Log.d(TAG, "registerOrientationSensorListener");
		if (!flagArrayList_OrientationSensor.contains(flag)){
			flagArrayList_OrientationSensor.add(flag);
		}
		if (flagArrayList_OrientationSensor.size() == 1){
			registerSensorListener(orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void registerPressureSensorListener(String flag){
		Log.d(TAG, "registerPressureSensorListener");
		if (!flagArrayList_PressureSensor.contains(flag)){
			flagArrayList_PressureSensor.add(flag);
		}
		if (flagArrayList_PressureSensor.size() == 1){
			registerSensorListener(pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void registerHeartRateSensorListener(String flag){
		Log.d(TAG, "registerHeartRateSensorListener");
		if (!flagArrayList_HeartRateSensor.contains(flag)){
			flagArrayList_HeartRateSensor.add(flag);
		}
		if (flagArrayList_HeartRateSensor.size() == 1){
			registerSensorListener(heartRateSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void registerStepCounterSensorListener(String flag){
		Log.d(TAG, "registerStepCounterSensorListener");
		if (!flagArrayList_StepCounterSensor.contains(flag)){
			flagArrayList_StepCounterSensor.add(flag);
		}
		if (flagArrayList_StepCounterSensor.size() == 1){
			registerSensorListener(stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregisterStepCounterSensorListener(String flag){
		Log.d(TAG, "unregisterHeartRateSensorListener:" + flag);
		// Every unregister method removes the flag and detaches only when the list is empty.
		// Removing a flag that was never added on an already empty list still calls
		// unregisterSensorListener again.
		flagArrayList_StepCounterSensor.remove(flag);
		if (flagArrayList_StepCounterSensor.size() == 0){
			Log.d(TAG, "unregisterStepCounterSensorListener");
			unregisterSensorListener(stepCounterSensor);
		}
	}

	public void unregisterHeartRateSensorListener(String flag){
		Log.d(TAG, "unregisterHeartRateSensorListener:" + flag);
		flagArrayList_HeartRateSensor.remove(flag);
		if (flagArrayList_HeartRateSensor.size() == 0){
			Log.d(TAG, "unregisterHeartRateSensorListener");
			unregisterSensorListener(heartRateSensor);
		}
	}

	public void unregisterPressureSensorListener(String flag){
		Log.d(TAG, "unregisterPressureSensorListener:" + flag);
		flagArrayList_PressureSensor.remove(flag);
		if (flagArrayList_PressureSensor.size() == 0){
			Log.d(TAG, "unregisterPressureSensorListener");
			unregisterSensorListener(pressureSensor);
		}
	}

	public void unregisterOrientationSensorListener(String flag){
		Log.d(TAG, "unregisterOrientationSensorListener:" + flag);
		flagArrayList_OrientationSensor.remove(flag);
		if (flagArrayList_OrientationSensor.size() == 0){
			Log.d(TAG, "unregisterOrientationSensorListener");
			unregisterSensorListener(orientationSensor);
		}
	}

	public void unregisterProximitySensorListener(String flag){
		Log.d(TAG, "unregisterProximitySensorListener:" + flag);
		flagArrayList_ProximitySensor.remove(flag);
		if (flagArrayList_ProximitySensor.size() == 0){
			Log.d(TAG, "unregisterProximitySensorListener");
			unregisterSensorListener(proximitySensor);
			// Detaching stops further proximity events, so the wake lock taken by the listener has
			// to be released here or it would stay held.
			if (isProximityScreenOff){
				AndroidUtil.releaseProximityScreenOffWakeLock();
				isProximityScreenOff = false;
			}
		}
	}

	public void unregisterLightSensorListener(String flag){
		Log.d(TAG, "unregisterLightSensorListener:" + flag);
		flagArrayList_LightSensor.remove(flag);
		if (flagArrayList_LightSensor.size() == 0){
			Log.d(TAG, "unregisterLightSensorListener");
			unregisterSensorListener(lightSensor);

			if (Config.VersionType == Config.VERSION_zfy_ntdz){
				((NtdzZfyManager)VersionZfyAdapterFactory.getInstance(service).getZfyAdapter()).removeLightCallBack();
			}
		}
	}

	public void unregisterAccSensorListener(String flag){
		Log.d(TAG, "unregisterAccSensorListener:" + flag);
		flagArrayList_AccSensor.remove(flag);
		if (flagArrayList_AccSensor.size() == 0){
			Log.d(TAG, "unregisterAccSensorListener");
			unregisterSensorListener(accSensor);
		}
	}

	public void unregisterMagneticSensorListener(String flag){
		Log.d(TAG, "unregisterMagneticSensorListener:" + flag);
		flagArrayList_MagneticSensor.remove(flag);
		if (flagArrayList_MagneticSensor.size() == 0){
			Log.d(TAG, "unregisterMagneticSensorListener");
			unregisterSensorListener(magneticSensor);
		}
	}

	/**
	 * Significant motion is a one-shot sensor, so this path leads to requestTriggerSensor and the
	 * re-arm logic in the trigger listener.
	 */
	public void registerSignificantMotionSensorListener(String flag){
		Log.d(TAG, "registerSignificantMotionSensorListener");
		if (!flagArrayList_SignificantMotionSensor.contains(flag)){
			flagArrayList_SignificantMotionSensor.add(flag);
		}
		if (flagArrayList_SignificantMotionSensor.size() == 1){
			registerSensorListener(significantMotionSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregisterSignificantMotionSensorListener(String flag){
		Log.d(TAG, "unregisterSignificantMotionSensorListener:" + flag);
		flagArrayList_SignificantMotionSensor.remove(flag);
		if (flagArrayList_SignificantMotionSensor.size() == 0){
			Log.d(TAG, "unregisterSignificantMotionSensorListener");
			unregisterSensorListener(significantMotionSensor);
		}
	}

	public void registerStationaryDetectSensorListener(String flag){
		Log.d(TAG, "registerStationaryDetectSensorListener");
		if (!flagArrayList_StationaryDetectSensor.contains(flag)){
			flagArrayList_StationaryDetectSensor.add(flag);
		}
		if (flagArrayList_StationaryDetectSensor.size() == 1){
			registerSensorListener(stationaryDetectSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregisterStationaryDetectSensorListener(String flag){
		Log.d(TAG, "unregisterStationaryDetectSensorListener:" + flag);
		flagArrayList_StationaryDetectSensor.remove(flag);
		if (flagArrayList_StationaryDetectSensor.size() == 0){
			Log.d(TAG, "unregisterStationaryDetectSensorListener");
			unregisterSensorListener(stationaryDetectSensor);
		}
	}

	/**
	 * The caller chooses the delay, but only the call that brings the list to one flag applies it.
	 * Later flags join without changing the rate.
	 */
	public void registerLinearAccSensorListener(String flag, int sensorDelay){
		Log.d(TAG, "registerLinearAccSensorListener");
		if (!flagArrayList_LinearAccSensor.contains(flag)){
			flagArrayList_LinearAccSensor.add(flag);
		}
		if (flagArrayList_LinearAccSensor.size() == 1){
			registerSensorListener(linearAccSensor, sensorDelay);
		}
	}

	public void unregisterLinearAccSensorListener(String flag){
		Log.d(TAG, "unregisterLinearAccSensorListener:" + flag);
		flagArrayList_LinearAccSensor.remove(flag);
		if (flagArrayList_LinearAccSensor.size() == 0){
			Log.d(TAG, "unregisterLinearAccSensorListener");
			unregisterSensorListener(linearAccSensor);
		}
	}

	// 判断某个传感器是否存在
	public static boolean hasSensor(Context context, int sensorType) {
		// Static check that needs no instance. It returns true at the first sensor whose type
		// matches and false for an empty list.
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		boolean result = false;
		for (Sensor sensor : sensors) {
			if (sensor.getType() == sensorType) {
				result = true;
				break;
			}
		}
		Log.d(TAG, "hasSensor:" + result);
		return result;
	}

	/**
	 * One listener object serves every continuous sensor this class registers. onSensorChanged
	 * branches on the event's sensor type, and state kept in fields persists between events.
	 */
	class MySensorEventListener implements SensorEventListener {
		/**
		 * Night-vision thresholds in lux. Each light branch overwrites them before comparing.
		 * Readings between ON and OFF leave the current state unchanged. With 10 and 40, a reading
		 * of 25 changes nothing.
		 */
		private int LIGHT_INTEN_REDCUT_ON = 10;
		private int LIGHT_INTEN_REDCUT_OFF = 100;
		/**
		 * Band used by the fallback light branch. A bright average within plus or minus 30 of
		 * swIntenBuf[0] is ignored.
		 */
		private static final int LIGHT_INTENT_VALVE_VALUE_LOW = -30;//灯切换生效值
		private static final int LIGHT_INTENT_VALVE_VALUE_HIGH = 30;//灯切换生效值
		/**
		 * Two remembered averages for that branch. Slot 1 holds the last bright value, and slot 0
		 * takes slot 1's value when the scene goes dark.
		 */
		private float[] swIntenBuf = new float[2];
		private int lightCount;
		private float lastActiveLightStrength;
		private int diff_flag = 0;

		/**
		 * Window of eight light samples filled by lightCount. Sorting in place reorders it, and
		 * the next window then overwrites the sorted values slot by slot.
		 */
		private float[] lightArray = new float[8];

		/**
		 * Time of the last night-vision change in one branch, so that branch switches at most once
		 * per 1000 ms.
		 */
		private long lastsetNightVisionTime = 0;
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			Log.d(TAG, "onAccuracyChanged:" + sensor.getName() + ":" + accuracy);
		}

		/**
		 * Degree is the orientation from the latest accelerometer event, and startDegree is the
		 * last value passed to the camera. They are compared so the camera is updated only on
		 * change.
		 */
		private int Degree = 0;
		private int startDegree = 0;

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			try {
				if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT){
					float sum = 0;
					float light_strength = sensorEvent.values[0];
					Log.i(TAG, "light_strength:" + light_strength);
					// Light handling runs only when the "NightVision" preference equals 2 and the
					// recorder reports a camera that supports night vision. Otherwise light events
					// are only logged.
					if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2 && service.getVideoRecoderManager().isUsingSupportNightVisionCamera()) {
						// The first branch matches by device model and uses fixed thresholds of
						// 200 on and 1500 off.
						if (Build.MODEL.equals("tvz580")){
							LIGHT_INTEN_REDCUT_ON = 200;
							LIGHT_INTEN_REDCUT_OFF = 1500;

							// Samples go into slots 0 to 4. When lightCount reaches 4, the counter
							// resets and the level is the sum over the whole array divided by 5.
							lightArray[lightCount] = light_strength;
							if (lightCount == 4){
								lightCount = 0;
								for (int i=0;i<lightArray.length;i++){
									sum = sum + lightArray[i];
								}
								float currentValue = sum / 5;
								Log.i(TAG, "currentValue:" + currentValue);
								if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
									if (!service.getDeviceManager().isNightVisionOpen()){
										service.getDeviceManager().setNightVision(true);
									}
								}else if (currentValue >= LIGHT_INTEN_REDCUT_OFF) {
									if (service.getDeviceManager().isNightVisionOpen()){
										service.getDeviceManager().setNightVision(false);
									}
								}
							} else {
								lightCount++;
							}
						}else if (Config.VersionType == Config.VERSION_zfy_hytera || Config.isZfyYiYun() || Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580)){
							lightArray[lightCount] = light_strength;
							if (service.getDeviceHandler().getRedCutOn() > 0){
								LIGHT_INTEN_REDCUT_ON = service.getDeviceHandler().getRedCutOn();
							}
							if (service.getDeviceHandler().getRedCutOff() > 0){
								LIGHT_INTEN_REDCUT_OFF = service.getDeviceHandler().getRedCutOff();
							}
							// The average is evaluated only when the window is full, on the eighth
							// sample. The other seven events only store a sample and advance the
							// counter.
							if (lightCount == lightArray.length-1){
								lightCount = 0;
								// The sort drops outliers. For readings 1 to 8, indices 2 to 5
								// hold 3, 4, 5 and 6, and 18 divided by 4 gives 4.5.
								Arrays.sort(lightArray);
								for (int i=2;i<lightArray.length-2;i++){
									sum = sum + lightArray[i];
								}
								float currentValue = sum / (lightArray.length - 4);
								Log.i(TAG, "currentValue:" + currentValue);
								// The SC580 and YiYun-device cases use plain hysteresis. Only the
								// remaining versions use the swIntenBuf band logic below.
								if (Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580)){
									if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
										if (!service.getDeviceManager().isNightVisionOpen()){
											service.getDeviceManager().setNightVision(true);
										}
									}else if (currentValue >= LIGHT_INTEN_REDCUT_OFF) {
										if (service.getDeviceManager().isNightVisionOpen()){
											service.getDeviceManager().setNightVision(false);
										}
									}
								} else if (Config.isZfyYiYunDevice()) {
									if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
										if (!service.getDeviceManager().isNightVisionOpen()){
											service.getDeviceManager().setNightVision(true);
										}
									}else if (currentValue >= LIGHT_INTEN_REDCUT_OFF) {
										if (service.getDeviceManager().isNightVisionOpen()){
											service.getDeviceManager().setNightVision(false);
										}
									}
								} else {
									if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
										// Going dark copies the last stored bright value into slot
										// 0, which becomes the reference for the next bright
										// reading.
										swIntenBuf[0] = swIntenBuf[1];
										if (!service.getDeviceManager().isNightVisionOpen()){
											service.getDeviceManager().setNightVision(true);
										}
									}else if (currentValue >= LIGHT_INTEN_REDCUT_OFF){
										// Example: with reference 120, an average of 140 gives a
										// difference of 20, which lies inside (-30, 30). The
										// method then returns and leaves night vision as it is.
										float differ = currentValue - swIntenBuf[0];
										Log.i(TAG, "differ:" + differ);
										if(differ <LIGHT_INTENT_VALVE_VALUE_HIGH && differ >LIGHT_INTENT_VALVE_VALUE_LOW){
											Log.i(TAG, "light sensor do nothing " + swIntenBuf[0]);
											return;
										}

										Log.i(TAG, "diff_flag:" + diff_flag);

										// diff_flag alternates between bright readings that pass
										// the band check. Both paths turn night vision off. One
										// stores the current average as the next reference and the
										// other clears it to 0.
										if(diff_flag ==1){
											swIntenBuf[1] = 0;
											diff_flag = 0;
											if (service.getDeviceManager().isNightVisionOpen()){
												service.getDeviceManager().setNightVision(false);
											}
										}else{
											swIntenBuf[1] = currentValue;
											diff_flag = 1;
											if (service.getDeviceManager().isNightVisionOpen()){
												service.getDeviceManager().setNightVision(false);
											}

										}
									}
								}
							}else {
								lightCount++;
							}
						}else if (Config.VersionType == Config.VERSION_zfy_aqy){
							// This variant compares single readings with no buffering. A reading
							// of exactly 133 is skipped. Readings of 80 or more turn night vision
							// off, 50 or less turn it on, and 51 to 79 change nothing.
							if (light_strength == 133){

							}else {
								if (light_strength >= 80){
									if (service.getDeviceManager().isNightVisionOpen()){
										service.getDeviceManager().setNightVision(false);
									}
								}else if (light_strength <= 50){
									if (!service.getDeviceManager().isNightVisionOpen()){
										service.getDeviceManager().setNightVision(true);
									}
								}
							}
						} else if (Config.isC8QDevice()){
							LIGHT_INTEN_REDCUT_ON = 10;
							LIGHT_INTEN_REDCUT_OFF = 40;
							if (service.getDeviceHandler().getRedCutOn() > 0){
								LIGHT_INTEN_REDCUT_ON = service.getDeviceHandler().getRedCutOn();
							}
							if (service.getDeviceHandler().getRedCutOff() > 0){
								LIGHT_INTEN_REDCUT_OFF = service.getDeviceHandler().getRedCutOff();
							}
							// Readings at or above 10000 take the same path as dark readings and
							// turn night vision on.
							if (light_strength <= LIGHT_INTEN_REDCUT_ON || light_strength >= 10000) {
								if (!service.getDeviceManager().isNightVisionOpen()){
									service.getDeviceManager().setNightVision(true);
								}
							}else if (light_strength >= LIGHT_INTEN_REDCUT_OFF) {
								if (service.getDeviceManager().isNightVisionOpen()){
									service.getDeviceManager().setNightVision(false);
								}
							}
						}else if(Build.MODEL.equals("ums9230_1h10_Natv")){
							// This model switches cameras instead of calling setNightVision. It
							// uses the same 8-sample trimmed mean.
							LIGHT_INTEN_REDCUT_ON = 10;
							LIGHT_INTEN_REDCUT_OFF = 40;

							lightArray[lightCount] = light_strength;
							if (lightCount == lightArray.length-1){
								lightCount = 0;
								Arrays.sort(lightArray);
								for (int i=2;i<lightArray.length-2;i++){
									sum = sum + lightArray[i];
								}
								float currentValue = sum / (lightArray.length - 4);
								Log.i(TAG, "currentValue:" + currentValue);
								if (service.getDeviceHandler().getRedCutOn() > 0){
									LIGHT_INTEN_REDCUT_ON = service.getDeviceHandler().getRedCutOn();
								}
								if (service.getDeviceHandler().getRedCutOff() > 0){
									LIGHT_INTEN_REDCUT_OFF = service.getDeviceHandler().getRedCutOff();
								}
								// Camera switches wait at least 2000 ms after
								// ZfyC08.lastSwitchNightTime. A window that completes sooner is
								// discarded, because the counter has already reset.
								long current = System.currentTimeMillis() - ZfyC08.lastSwitchNightTime;
								Log.i(TAG, "current:" + current);
								if (current > 2000){
									if (currentValue <= LIGHT_INTEN_REDCUT_ON) {
										// A dark average converts to camera id 3. A bright average
										// converts to the id from
										// CameraUtil.getSecondBackCameraId.
										service.getVideoSessionManager().convertCamera(3);
									}else if (currentValue >= LIGHT_INTEN_REDCUT_OFF){
										service.getVideoSessionManager().convertCamera(CameraUtil.getSecondBackCameraId());
									}
								}
							}else {
								lightCount++;
							}
						}else {
							// Default thresholds of 10 on and 40 off. Two models use 1 and 4, and
							// positive device-handler values override both.
							LIGHT_INTEN_REDCUT_ON = 10;
							LIGHT_INTEN_REDCUT_OFF = 40;
							if (Build.MODEL.equals("et922_lwctg_bsp1g") || Build.MODEL.equals("DQSD-F1P")){
								LIGHT_INTEN_REDCUT_ON = 1;
								LIGHT_INTEN_REDCUT_OFF = 4;
							}
							if (service.getDeviceHandler().getRedCutOn() > 0){
								LIGHT_INTEN_REDCUT_ON = service.getDeviceHandler().getRedCutOn();
							}
							if (service.getDeviceHandler().getRedCutOff() > 0){
								LIGHT_INTEN_REDCUT_OFF = service.getDeviceHandler().getRedCutOff();
							}
							if (Config.isZfyYiYunDevice()){
                                if (light_strength <= LIGHT_INTEN_REDCUT_ON) {
									// On YiYun devices a switch in either direction must come more
									// than 1000 ms after the previous one, and the timestamp is
									// updated only when a switch happens.
									if (!service.getDeviceManager().isNightVisionOpen() && System.currentTimeMillis() - lastsetNightVisionTime > 1000) {
										lastsetNightVisionTime = System.currentTimeMillis();
										service.getDeviceManager().setNightVision(true);
									}
                                } else if (light_strength >= LIGHT_INTEN_REDCUT_OFF) {
									if ((System.currentTimeMillis() - lastsetNightVisionTime) > 1000 && service.getDeviceManager().isNightVisionOpen()) {
										lastsetNightVisionTime = System.currentTimeMillis();
										service.getDeviceManager().setNightVision(false);
									}
                                }
                            }else {
								if (light_strength <= LIGHT_INTEN_REDCUT_ON) {
									if (!service.getDeviceManager().isNightVisionOpen()){
										service.getDeviceManager().setNightVision(true);
									}
								}else if (light_strength >= LIGHT_INTEN_REDCUT_OFF) {
									if (service.getDeviceManager().isNightVisionOpen()){
										service.getDeviceManager().setNightVision(false);
									}
								}
							}
						}
					}
				}else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
					float x = sensorEvent.values[0];
					float y = sensorEvent.values[1];
					float z = sensorEvent.values[2];
					Log.i(TAG, " ACCELEROMETER:" + x + "," + y + "," + z);
					// Raw accelerometer values go to fall detection on every event, before the
					// orientation check.
					FallDetectionManager2.setAccelerometerValues(sensorEvent.values);

					// When the x axis has the largest magnitude, Degree is left unchanged.
					if(Math.abs(x) > Math.abs(y) && Math.abs(x) > Math.abs(z)){

					}else {
						// Orientation follows the sign of whichever of y or z has the larger
						// magnitude. For y = -9.8 and z = 0.5, y dominates and is negative, so
						// Degree becomes 180.
						if (Math.abs(y) > Math.abs(z)) {
							if (y > 0) {
								Degree = 0;
							} else {
								Degree = 180;
							}
						} else if (z > 0) {
							Degree = 0;
						} else {
							Degree = 180;
						}
						// The camera orientation is pushed only when the computed Degree differs
						// from the last one sent, and only for versions where
						// Config.needRegisterAccSensorListener is true.
						if (startDegree != Degree) {
							startDegree = Degree;
							Log.i(TAG, " startDegree = " + startDegree);
							if (Config.needRegisterAccSensorListener()) {
								service.getVideoRecoderManager().setHytraCameraOrientation(startDegree);
							}
						}
					}
				}else if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
					Log.d(TAG, "PROXIMITY：" + sensorEvent.values[0]);

					// Two models treat proximity as a wear check. A reading of 1 announces failure
					// and sends an offhat notification, and 0 announces success.
					if (Build.MODEL.equals("H1") || Build.MODEL.equals("H8-WAPI")){
						if (sensorEvent.values[0] == 1){
							service.voice(service.getString(R.string.FailedWearing), true);
							service.notify("{\"type\":\"offhat\",\"status\":0}");
						}else if (sensorEvent.values[0] == 0){
							service.voice(service.getString(R.string.SuccessfulWearing), true);
						}

					}else {
						// For other devices, a distance of 3 or less takes the wake lock, but only
						// if the screen is on and the lock is not already held. A larger distance
						// releases it.
						if (sensorEvent.values[0] <= 3){
							if (!isProximityScreenOff && AndroidUtil.isScreenOn(service)){
								isProximityScreenOff = true;
								AndroidUtil.acquireProximityScreenOffWakeLock(service);
							}
						}else {
							if (isProximityScreenOff){
								AndroidUtil.releaseProximityScreenOffWakeLock();
							}
							isProximityScreenOff = false;
						}
					}
				}else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){

				}else if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
					Log.d(TAG, "方位角：" + Math.round(sensorEvent.values[0] * 100.0F) / 100.0F);
					Log.d(TAG, "倾斜角：" + Math.round(sensorEvent.values[1] * 100.0F) / 100.0F);
					Log.d(TAG, "滚动角：" + Math.round(sensorEvent.values[2] * 100.0F) / 100.0F);

					float x = sensorEvent.values[0];

					// The car view gets the azimuth only when it moves by more than 5 degrees from
					// the last value sent. With lastX at 100, a reading of 104 is skipped and 106
					// is sent.
					if (Math.abs(x - lastX) > 5) {
						lastX = x;
						if (service.getMainView() != null) {
							service.getMainView().getCarViewManager().setOrientation(x);
						}
					}
				}else if (sensorEvent.sensor.getType() == Sensor.TYPE_PRESSURE) {
					float value = sensorEvent.values[0];
					Log.d(TAG, "气压:" + value);

					DecimalFormat df=new DecimalFormat("0.00");

					df.getRoundingMode();//得到当前小数输出的方式

					//海拔高度=44330000*（1-（气压值/1013.25）的1/5255次方）
					double standardP = 1013.25;
					// The pressure is rounded to two decimals and divided by 1013.25. The ratio is
					// raised to the power 1/5255, and 44330000 times one minus that result is
					// rounded again. A reading of 1013.25 gives 0.
					double altitude = 44330000 * (1 - Math.pow(Double.parseDouble(df.format(value)) / standardP, (1 / 5255d)));

					altitude = Double.valueOf(df.format(altitude));

					Log.d(TAG, "海拔:" + altitude);
					if (Config.VersionType == Config.VERSION_ZIVER){
						service.notifyAltitude(altitude);
					}
				}else if (sensorEvent.sensor.getType() == Sensor.TYPE_HEART_RATE){
					float value = sensorEvent.values[0];
					Log.d(TAG, "心率:" + value);
					if (Config.VersionType == Config.VERSION_ZIVER){
						// Heart rate is reported only for ZIVER builds and only for readings
						// strictly between 0 and 1000.
						if (value > 0 && value < 1000){
							service.notifyHeartRate(value);
						}
					}
				}else if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_COUNTER){
					// The step counter value is passed to StepManager as an int, truncated from
					// the float reading.
					int stepCount = (int)sensorEvent.values[0];
					Log.i(TAG, "stepCount:" + stepCount);
					StepManager.getInstance(service).setStepCount(stepCount);
				}else if (sensorEvent.sensor.getType() == Sensor.TYPE_SIGNIFICANT_MOTION){
					int type = (int)sensorEvent.values[0];
					Log.i(TAG, "检测到显著运动:" + type);
					AndroidUtil.showToast(service, "检测到显著运动:" + type);

					// The same re-arm sequence as the trigger listener, for events that reach this
					// listener instead.
					unregisterSignificantMotionSensorListener(Constant.SensorFlag_Default);
					registerSignificantMotionSensorListener(Constant.SensorFlag_Default);
				}else if (sensorEvent.sensor.getType() == Sensor.TYPE_STATIONARY_DETECT){
					int type = (int)sensorEvent.values[0];
					Log.i(TAG, "静止/运动状态检测:" + type);
					AndroidUtil.showToast(service, "静止/运动状态检测:" + type);
				}else if(sensorEvent.sensor.getType() ==Sensor.TYPE_LINEAR_ACCELERATION){
					float x = sensorEvent.values[0];
					float y = sensorEvent.values[1];
					float z = sensorEvent.values[2];
					Log.i(TAG, " 线性加速度:" + x + "," + y + "," + z);
					// Linear acceleration is forwarded only while a RollawayDetectManager instance
					// exists.
					if (RollawayDetectManager.getInstance() != null){
						RollawayDetectManager.getInstance().onSensorChanged(x, y, z);
					}
				}
			}catch (Exception exception){
				// Any exception in a branch, such as an index beyond the values array, is logged
				// and dropped. The listener keeps receiving events.
				Log.i(TAG, "exception:" + exception.getMessage());
			}
		}

		/**
		 * Starts at -360 so that the first azimuth reading, from 0 to 360, always differs by more
		 * than 5 and is sent.
		 */
		private float lastX = -360;
	}
}
