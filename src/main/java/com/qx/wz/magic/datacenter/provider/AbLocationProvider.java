/*
 * Base class for location providers. It declares the commands BizProcessor forwards and offers
 * shared sensor and NMEA helpers. For sensors, initSensor starts a HandlerThread that receives
 * events, initSensors selects sensors and reports their names through setSensorConfig, startSensor
 * registers a listener that turns accelerometer and gyroscope events into sendSensor calls, and
 * stopSensor and closeSensor undo this. parseNmea keeps static GGA and RMC sentence types and the
 * latest HDOP, shared by every instance. The generic Builder collects configuration that a
 * subclass's init reads.
 */
package com.qx.wz.magic.datacenter.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.qx.wz.magic.BLog;
import com.qx.wz.magic.ObjectUtil;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxDeviceAttr;

/**
 * define location provider
 */
public abstract class AbLocationProvider {
    private static String TAG = "AbLocationProvider";

    private HandlerThread sensorThread;
    public SensorManager mSensorManager;
    public Sensor mAccelerometer;
    public Sensor mGyroscope;
    public Sensor mMagnetic;
    public Sensor mPressure;
    public SensorListener mSensorListener;
    private Handler mHandler;
    /**
     * These statics are shared by all providers and rewritten by each parseNmea call. The two type
     * fields keep these defaults until a matching sentence arrives.
     */
    public static float mHdop=0f;
    public static String mGGAType = "$GPGGA";
    public static String mRMCType ="$GPRMC";


    /**
     * These are the codes passed to updateNetState, derived from the connection kind in
     * BizProcessor.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_NO_NETWORK = 1;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_TYPE_GSM = 3;
    protected Bundle mExtra;
    protected int mRealBaudRate;
    protected int mDefaultBaudRate;
    protected boolean mIsDebug ;
    protected int mDataSource;
    protected int mConnect;

    protected String mAppKey;
    protected String mAppSecret;
    protected String mDeviceId;
    protected String mDeviceType;

    protected String mSerialPath;
    protected String mType;
    protected int mScenario;
    protected String mLogPath;
    protected String mModule;

    protected Context mContext;

    protected LocationCallback mLocationCallback;

    /**
     * This is passed to registerListener as a sampling period in microseconds: 2000 µs asks for
     * about 500 events per second. It is a hint to the system.
     */
    private static int SENSOR_DELAY = 2000;

    protected AbLocationProvider() {
    }

    public abstract void init(Builder builder);
    public abstract void requestLocationUpdate();
    public abstract void removeLocationUpdate();
    public abstract void setPostionMode(int  mode,int  data);
    public abstract void sendSpeed(long time,float  speed);
    public abstract void updateNetState(int state);
    public abstract void close();
    public abstract void requestUpgrade();
    public abstract void triggerOTA(QxDeviceAttr attr);
    public abstract  void sendCommand(byte[]buffer, int len);
    /**
     * initSensor must run before startSensor so that mHandler exists; with a null handler,
     * SensorManager delivers events on the main thread. The callback returns false, so the handler
     * does no message work of its own and serves as the sensor delivery thread.
     */
    public void initSensor(){
        sensorThread = new HandlerThread(TAG);
        sensorThread.start();
        mHandler = new Handler(sensorThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    /**
     * Fields are split on commas. In GGA, index 8 is HDOP:
     * "$GNGGA,123519,4807.038,N,01131.000,E,1,08,0.9,..." sets mGGAType to "$GNGGA" and mHdop to
     * 0.9. A blank HDOP resets mHdop to 0. A parse failure keeps the old mHdop, but the new type
     * has already been stored.
     */
    public static void parseNmea(String nmea) {
        if (nmea != null) {
            // GGA is tested first, so a string containing both markers is treated as GGA only.
            // Sentences with fewer than 9 fields change nothing.
            if (nmea.contains("GGA")) {
                String[] strs = nmea.split(",");
                if (strs != null && strs.length >= 9) {
                    try {
                        mGGAType = strs[0];
                        if (StringUtil.isNotBlank(strs[8])) {
                            mHdop = Float.parseFloat(strs[8]);
                        }else{
                            mHdop=0f;
                        }
                    } catch (Exception e) {

                    }

                }
            }else if (nmea.contains("RMC")) {
                String[] strs = nmea.split(",");
                if (strs != null&&strs.length>0) {
                    mRMCType = strs[0];
                }
            }
        }
    }

    /**
     * 传感器回调
     *
     * @param timestamp 时间戳
     * @param type      1:加速度计，2:陀螺仪
     */
    public void sendSensor(long timestamp, int type, float data0, float data1, float data2) {

    }


    /**
     * 初始化传感器数据
     */
    public void initSensors() {
        // The first call needs mContext set, since the manager is fetched from it lazily.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }
        // Each sensor prefers its uncalibrated variant and falls back to the calibrated one, or
        // stays null if neither exists.
        mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED); //陀螺仪（未校准）
        if (mGyroscope == null) {
            mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);  //陀螺仪
        }
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED); //加速计（未校准）
        if (mAccelerometer == null) {
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //加速计
        }
        mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED); //磁力计（未校准）
        if (mMagnetic == null) {
            mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD); //磁力计
        }
        // An absent sensor is reported to setSensorConfig as an empty name.
        String GyroscopeNmae = mGyroscope == null ? "" : mGyroscope.getName();
        String AccelerometerNmae = mAccelerometer == null ? "" : mAccelerometer.getName();
        String MagneticNmae = mMagnetic == null ? "" : mMagnetic.getName();
        String Pressure = mPressure == null ? "" : mPressure.getName();
        setSensorConfig(GyroscopeNmae, AccelerometerNmae, MagneticNmae, Pressure);
    }



    /**
     * 开始传感器数据收集
     */
    public void startSensor() {
        // This needs initSensors (or a set mSensorManager) first; otherwise it does nothing.
        // registerListener returns false when the uncalibrated sensor is unavailable, which
        // triggers the calibrated fallback. Only accelerometer and gyroscope are registered.
        if (mSensorManager != null) {
            mSensorListener = new SensorListener();
            //注册监听器,类型为加速计（未校准）
            if (!mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED), SENSOR_DELAY, mHandler)) {
                mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SENSOR_DELAY, mHandler); //按照加速计设置
            }
            if (!mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED), SENSOR_DELAY, mHandler)) {
                mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SENSOR_DELAY, mHandler);
            }
        }
    }

    /**
     * 停止传感器数据收集
     */
    public void stopSensor() {
        // Both variants of each sensor are unregistered, because startSensor keeps no record of
        // which registration succeeded.
        if (mSensorManager != null && mSensorListener != null) {
            mSensorManager.unregisterListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED));
            mSensorManager.unregisterListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            mSensorManager.unregisterListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED));
            mSensorManager.unregisterListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
        }
    }

    public void setSensorConfig(String GyroscopeNmae, String AccelerometerNmae, String MagneticNmae, String Pressure) {

    }


    /**
     * 传感器监听器
     */
    private class SensorListener implements SensorEventListener {

        /**
         * Accelerometer events map to type 1 and gyroscope events to type 2; any other sensor is
         * ignored. The timestamp is elapsedRealtime in milliseconds at delivery, not
         * event.timestamp.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] data = event.values;
            int type = -1;
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_ACCELEROMETER_UNCALIBRATED:
                    type = 1;
                    break;
                case Sensor.TYPE_GYROSCOPE:
                case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                    type = 2;
                    break;
                default:
                    return;
            }
            // The first three values are the axes for both sensor kinds.
            sendSensor(SystemClock.elapsedRealtime(), type, data[0], data[1], data[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }
    @Override
    public String toString() {
        return "AbLocationProvider{" +
                "mContext=" + mContext +
                ", mAppKey='" + mAppKey + '\'' +
                ", mAppSecret='" + mAppSecret + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mSerialPath='" + mSerialPath + '\'' +
                ", mLogPath='" + mLogPath + '\'' +
                ", mType='" + mType + '\'' +
                ", mScenario='" + mScenario + '\'' +
                '}';
    }

    /**
     * Pending messages are cleared before the thread quits. Call stopSensor first so that no
     * listener still targets this handler.
     */
    public void closeSensor() {
        quitHandler(mHandler);
        quitHandlerThread(sensorThread);
    }


    /**
     * quitSafely lets messages already due finish before the looper stops. A failure is only
     * logged.
     */
    public void quitHandlerThread(HandlerThread thread) {
        try {
            if (thread != null && thread.isAlive()) {
                thread.quitSafely();
            }
        } catch (Exception e) {
            BLog.d(TAG, "quitHandlerThread:" + e.toString());
        }
    }


    public void quitHandler(Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * T is the concrete builder type, so subclass setters chain without casts. context, appKey,
     * appSecret and deviceType are rejected at set time by requireNonNull or requireNotBlank,
     * using the given message. The other fields accept anything, and unset fields stay null or 0.
     */
    public static class Builder<T extends Builder> {
        protected Context context;
        protected String appKey;
        protected String appSecret;
        protected String deviceId;
        protected String deviceType;
        protected String serialPath;
        protected String logPath;
        protected String type;
        protected int scenario;

        protected Options options;

        protected LocationCallback locationCallback;

        public T context(Context context) {
            this.context = ObjectUtil.requireNonNull(context, "context == null");
            return (T) this;
        }

        public T appKey(String appKey) {
            this.appKey = StringUtil.requireNotBlank(appKey, "appKey is blank");
            return (T) this;
        }

        public T appSecret(String appSecret) {
            this.appSecret = StringUtil.requireNotBlank(appSecret, "appSecret is blank");
            return (T) this;
        }

        public T deviceId(String deviceId) {
            this.deviceId = deviceId;
            return (T) this;
        }

        public T deviceType(String deviceType) {
            this.deviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return (T) this;
        }

        public T serialPath(String serialPath) {
            this.serialPath = serialPath;
            return (T) this;
        }

        public T logPath(String logPath) {
            this.logPath = logPath;
            return (T) this;
        }

        public T type(String type) {
            this.type = type;
            return (T) this;
        }

        public T scenario(int scenario) {
            this.scenario = scenario;
            return (T) this;
        }

        public T options(Options options) {
            this.options = options;
            return (T) this;
        }

        public T locationCallback(LocationCallback locationCallback) {
            this.locationCallback = locationCallback;
            return (T) this;
        }
    }
}
