/*
 * Bridges Android's GPS provider and an Asdk engine to an app-supplied LocationCallback, as a
 * lazily created singleton. init copies options, creates the handler and LocationManager, and
 * initializes Asdk with an AlgoCallback; it must run before requestLocationUpdate, which reads
 * mContext and the manager. requestLocationUpdate registers location, satellite-status and NMEA
 * listeners and starts sensors and Asdk, removeLocationUpdate undoes those steps, and close drops
 * the manager and cleans Asdk up. Satellite count and average C/N0 from the GNSS callback, and
 * accuracy from onReportLocation, live in static fields that go with every location handed to
 * Asdk, whether it comes from the system provider or is rebuilt from GGA/RMC sentences.
 */
package com.qx.wz.magic.datacenter.provider;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qx.wz.QxLocation;
import com.qx.wz.deviceadapter.util.DeviceUtils;
import com.qx.wz.logger.Logger;
import com.qx.wz.deviceadapter.usb.Config;
import com.qx.wz.magic.ObjectUtil;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxSvStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class GpsLocationProvider extends AbLocationProvider implements LocationListener {
    private static String TAG = "GpsLocationProvider";
    /**
     * Recreated on every init; its QxHandler reacts only to messages whose what equals
     * SET_SYSTEM_LOCATION_REPORT_DELAY.
     */
    private static Handler mHandler;
    /**
     * Set to true by QxHandler on a SET_SYSTEM_LOCATION_REPORT_DELAY message; static, so it is
     * shared across the whole class.
     */
    private static boolean mReportSystemLocation;
    private String mMyProvider = LocationManager.GPS_PROVIDER;

    private LocationManager mLocationManager;
    private GpsStatus.Listener mGpsStatusListener;

    private static final int SET_SYSTEM_LOCATION_REPORT_DELAY = 200;
    private static final int WAIT_SYSTEM_LOCATION_REPORT_TIMEOUT = 3000;

    //keys
    private String myAppkey;
    /**
     * Filled from /data/account.xml by getAccoutFromXml; each stays null when the file is absent
     * or lacks that key.
     */
    private String myAppSecret;
    private String myDeviceType;
    private String myDeviceId;


    /**
     * Holds the list returned by DeviceUtils.syncGgaAndRmc in onNmeaReceived; it is replaced on
     * each sync and cleared once converted.
     */
    private static List<String> mGgaRmcSys = new ArrayList<>();
    /**
     * Scratch list that onNmeaReceived clears and refills with only the current sentence before
     * each sync.
     */
    private static List<String> mNmeasSys = new ArrayList<>();

    private static final String KEY_RANDOM_DEVICE_ID = "qx_key_random_device_id";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile GpsLocationProvider sInstance = null;

    /**
     * Handed to Asdk in init; Asdk's results reach mLocationCallback through it.
     */
    private AlgoCallback mAlgoCallback = new AlgoCallback();
    private static final boolean IMU_SUPPORT = true;

    private GpsLocationProvider() {}

    @Override
    public void onLocationChanged(Location location) {
        // System GPS fixes go to Asdk together with the latest satellite statistics from
        // mStatusCallback and the current mHdop.
        Asdk.getInstance().sendLocation_(location, mSatNums, mAvgCn0, mHdop);
    }

    private static Location mSystemLocation;
    /**
     * Last accuracy seen by onReportLocation; onNmeaReceived copies it onto locations rebuilt from
     * NMEA.
     */
    private static float mAccuracy = 0f;
    /**
     * Counts only satellites reporting positive C/N0, not every visible satellite; see
     * mStatusCallback.
     */
    private static int mSatNums = 0;
    private static float mAvgCn0 = 0f;

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    public static GpsLocationProvider getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // keeps two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (GpsLocationProvider.class) {
                if (sInstance == null) {
                    sInstance = new GpsLocationProvider();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Builder builder) {
        Logger.d("GpsLocationProvider init");
        Options options = builder.options;
        // Null options leave context, keys and paths as they were, so mContext must already be set
        // for the LocationManager lookup below.
        if (options != null) {
            mContext = options.getContext();
            mAppKey = options.getAppKey();
            mAppSecret = options.getAppSecret();
            mDeviceId = options.getDeviceId();
            mDeviceType = options.getDeviceType();
            mSerialPath = options.getSerialPath();
            mLogPath = options.getLogPath();
            mType = options.getType();
            mScenario = options.getScenario();
        }

        mLocationCallback = builder.locationCallback;
        mHandler = new QxHandler();

        // Fetched only when absent; close nulls it, so a later init fetches it again.
        if (mLocationManager == null)
            mLocationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // Asdk receives the same options, possibly null, together with mAlgoCallback.
        Asdk.getInstance().initAsdk(options, mAlgoCallback);
        initSensors();
    }

    @Override
    public void setSensorConfig(String deviceId, String deviceType, String appKey, String appSecret) {
        Asdk.getInstance().setSensorConfig_(deviceId, deviceType, appKey, appSecret);
    }

    @Override
    public void sendSensor(long timeStamp, int sensorId, float x, float y, float z) {
        Asdk.getInstance().sendSenser_(timeStamp, sensorId, x, y, z);
    }

    /**
     * Calls the static get of android.os.SystemProperties by reflection; any of the caught
     * reflection errors is printed and the initial empty value is returned.
     */
    private String getSystemProperties(String name) {
        String systemProperties = "";
        try {
            Class systemProperties1 = Class.forName("android.os.SystemProperties");
            Object systemPropertiesInstance = systemProperties1.newInstance();
            Method getMethod = systemProperties1.getDeclaredMethod("get",
                    String.class);
            systemProperties = (String) getMethod.invoke(systemPropertiesInstance, name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return systemProperties;
    }


    /**
     * The static set method is invoked with the Class object as its receiver, which reflection
     * ignores for static methods; every exception is printed and swallowed.
     */
    private void setSystemProperty(String key, String value) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method set = props.getMethod("set", String.class, String.class);

            set.invoke(props, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads key=value lines into the my* fields; a missing file returns early and leaves them
     * unchanged, and read errors are printed, not thrown.
     */
    private void getAccoutFromXml() {
        File file = new File("/data/account.xml");

        //文件不存在
        if (!file.exists()) {
            return;
        }

        BufferedReader bufferedReader = null;
        try {
            try {
                //读取内容
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/data/account.xml")));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // 解析行 (假设格式为 key=value)
                    String[] parts = line.split("=");
                    // Only the first two split parts count, so "appsecret=ab=cd" yields "ab", and
                    // a line with no '=' is skipped.
                    if (parts.length < 2) {
                        continue; // 跳过不符合格式的行
                    }

                    String key = parts[0];
                    String value = parts[1];
                    // Keys are matched untrimmed and case-sensitively, unknown keys are ignored,
                    // and a repeated key keeps its last value.
                    switch (key) {
                        case "appkey":
                            myAppkey = value.trim();
                            break;
                        case "appsecret":
                            myAppSecret = value.trim();
                            break;
                        case "devicetype":
                            myDeviceType = value.trim();
                            break;
                        case "deviceid":
                            myDeviceId = value.trim();
                            break;
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            // Closed in finally so the file handle is released even after a read error.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdate() {
        Logger.d("GpsLocationProvider requestLocationUpdate mLocationManager == " + mLocationManager);

        //判断权限
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without fine location permission it returns silently: no listener is registered,
            // sensors are not started and Asdk.start_ is not called.
            return;
        }

        //监听位置的改变
        if (mLocationManager != null) {
            // With Config.sIsQxGlp set, no system fixes are requested; otherwise they arrive about
            // every 1000 ms with no minimum distance.
            if(!Config.sIsQxGlp)
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);

            // API 24 and later feed satellite statistics through mStatusCallback; older releases
            // get a GpsStatus listener kept in a field so removeLocationUpdate can remove it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mLocationManager.registerGnssStatusCallback(mStatusCallback);
            } else {
                mLocationManager.addGpsStatusListener(mGpsStatusListener = new GpsStatus.Listener() {
                    @Override
                    public void onGpsStatusChanged(int event) {
                        GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
                        int maxSatellites = gpsStatus.getMaxSatellites();
                    }
                });
            }
        }

        // Uses the same conditions as the removal in removeLocationUpdate, so registration and
        // removal stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !Config.sIsQxGlp && mLocationManager != null) {
            mLocationManager.addNmeaListener(nmeaListener);
        }
        // Sensors and Asdk start only after the listeners are in place.
        startSensor();
        Asdk.getInstance().start_();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeLocationUpdate() {
        Logger.d("GpsLocationProvider removeLocationUpdate");

        // Mirrors requestLocationUpdate; with a null manager, as after close, the listeners are
        // not unregistered, but sensors and Asdk still stop.
        if (mLocationManager != null) {
            if (!Config.sIsQxGlp)
                mLocationManager.removeUpdates(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mLocationManager.unregisterGnssStatusCallback(mStatusCallback);
            } else if (mGpsStatusListener != null) {
                mLocationManager.removeGpsStatusListener(mGpsStatusListener);
                mGpsStatusListener = null;
            }
        }
        stopSensor();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !Config.sIsQxGlp && mLocationManager != null) {
            mLocationManager.removeNmeaListener(nmeaListener);
        }
        Asdk.getInstance().stop_();
    }

    @Override
    public void updateNetState(int netState) {
        Logger.d("GpsLocationProvider updateNetState: " + netState);
        Asdk.getInstance().updateConnStatus_(netState);
    }

    @Override
    public void setPostionMode(int appScenario, int platformScenario) {
        Asdk.getInstance().setPositionMode_(appScenario, platformScenario);
    }

    @Override
    public void requestUpgrade() {

    }

    @Override
    public void close() {
        Logger.d("GpsLocationProvider close");
        // Only the reference is dropped; removeLocationUpdate can unregister listeners only while
        // the manager is still set.
        if (mLocationManager != null) {
            mLocationManager = null;
        }
        Asdk.getInstance().cleanUp_();
    }

    @Override
    public void triggerOTA(QxDeviceAttr attr) {

    }

    @Override
    public void sendCommand(byte[] bytes, int len) {

    }

    @Override

    public void sendSpeed(long timeStamp, float speed) {

    }

    /**
     * Bound to the thread that ran init, since it is created there with the default Looper
     * constructor.
     */
    private final class QxHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_SYSTEM_LOCATION_REPORT_DELAY:
                    mReportSystemLocation = true;
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Relays each Asdk event to mLocationCallback when one is set; board OTA and satellite status
     * events are dropped.
     */
    private final class AlgoCallback implements LocationCallback {
        @Override
        public void onStatusChanged(int status, String msg) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                mLocationCallback.onStatusChanged(status, msg);
            }
        }

        @Override
        public void onLocationChanged(QxLocation qxLocation) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                mLocationCallback.onLocationChanged(qxLocation);
            }
        }

        @Override
        public void onNmeaChanged(String nmea) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                if (nmea != null) {
                    // Only one substitution runs, and the GGA one wins; with mGGAType "$GNGGA",
                    // "$GPGGA,..." becomes "$GNGGA,...", and replace rewrites every occurrence in
                    // the string.
                    if (nmea.contains("$GPGGA") && StringUtil.isNotBlank(mGGAType) && !"$GPGGA".equals(mGGAType)) {
                        nmea = nmea.replace("$GPGGA", mGGAType);
                    } else if (nmea.contains("$GPRMC") && StringUtil.isNotBlank(mRMCType) && !"$GPRMC".equals(mRMCType)) {
                        nmea = nmea.replace("$GPRMC", mRMCType);
                    }
                }
                // A null sentence is still forwarded, unchanged.
                mLocationCallback.onNmeaChanged(nmea);
            }
        }

        @Override
        public void onDeviceIdReceived(String newDeviceId) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                mLocationCallback.onDeviceIdReceived(newDeviceId);
            }
        }

        @Override
        public void onBoardOta(QxDeviceAttr arg0) {

        }

        @Override
        public void onSvStatusChanged(QxSvStatus qxSvStatus) {

        }
    };

    /**
     * Matches the substring anywhere, so "$GNGGA" and "$GPRMC" match while "$GPGSV" does not.
     */
    public static boolean isQxSdkSupportNmea(String nmea) {
        return nmea != null &&
                (nmea.contains("GGA") || nmea.contains("RMC") || nmea.contains("ACCUR"));
    }

    private final OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String message, long timestamp) {
            parseNmea(message);
            // Sentences that isQxSdkSupportNmea accepts are not forwarded here; all others go
            // straight to the app after parsing.
            if (!isQxSdkSupportNmea(message) && ObjectUtil.nonNull(mLocationCallback))
                mLocationCallback.onNmeaChanged(message);
            Log.w(TAG, "onNmeaMessage mHdop: " + mHdop);
        }
    };

    public static void sendLocation(Location location) {
        Asdk.getInstance().sendLocation_(location, mSatNums, mAvgCn0, mHdop);
    }

    /**
     * The timestamp is ignored; only parseNmea runs.
     */
    public static void sendNmea(String nmea, long timeStamp) {
        parseNmea(nmea);
    }

    private GnssStatus.Callback mStatusCallback = new GnssStatus.Callback() {

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            if (status == null) return;
            int satellitesNums = status.getSatelliteCount();
            float sumCn0 = 0f;
            int validCn0Numbers = 0;

            // Example: three satellites at 30, 40 and 0 dB-Hz give sumCn0 70 over 2 valid
            // readings, so mAvgCn0 is 35 and mSatNums is 2.
            for (int satPos = 0; satPos < satellitesNums; ++satPos) {
                float cn0DbHz = 0f;
                try {
                    cn0DbHz = status.getCn0DbHz(satPos);
                } catch (Exception e) {
                    // A failing read is logged and leaves cn0DbHz at 0, so that satellite is left
                    // out of the count and the average.
                    Log.i(TAG, "onSatelliteStatusChanged getCn0DbHz Exception:" + e.toString());
                }

                if (cn0DbHz > 0f) {
                    sumCn0 = sumCn0 + cn0DbHz;
                    validCn0Numbers++;
                }
            }
            if (validCn0Numbers > 0) {
                mAvgCn0 = sumCn0 / validCn0Numbers;
            } else {
                // Reset so that no stale average survives a status with no usable readings.
                mAvgCn0 = 0f;
            }
            mSatNums = validCn0Numbers;
        }

        @Override
        public void onFirstFix(int ttffMillis) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }
    };

    /**
     * The location must be non-null; only its accuracy is kept, for onNmeaReceived.
     */
    public static void onReportLocation(Location location) {
        mAccuracy = location.getAccuracy();
    }

    public static void onNmeaReceived(String nmea, long timestamp) {
        parseNmea(nmea);
        // Every sentence is parsed, but only those containing GGA or RMC go on to rebuild a
        // location.
        if (StringUtil.isNotBlank(nmea) && (nmea.contains("GGA") || nmea.contains("RMC"))) {
            Log.w(TAG, "getLocationFromGga nmea : " + nmea);
            // Holds just this one sentence; pairing GGA with RMC is left to
            // DeviceUtils.syncGgaAndRmc.
            if (mNmeasSys != null) {
                mNmeasSys.clear();
                mNmeasSys.add(nmea);
            }
            mGgaRmcSys = DeviceUtils.syncGgaAndRmc(mNmeasSys);
            // Conversion runs only when the sync returns at least two sentences; the list is then
            // cleared so those sentences are not converted again.
            if (mGgaRmcSys != null && mGgaRmcSys.size() >= 2) {
                Location systemLocation = DeviceUtils.transferLocationFromNmeas(mGgaRmcSys);
                mGgaRmcSys.clear();
                if (systemLocation != null) {
                    systemLocation.setAccuracy(mAccuracy);
                    Asdk.getInstance().sendLocation_(systemLocation, mSatNums, mAvgCn0, mHdop);
                } else {
                    // A failed conversion still notifies Asdk, with an empty-provider Location and
                    // zero satellites, C/N0 and HDOP.
                    Asdk.getInstance().sendLocation_(new Location(""), 0, 0f, 0f);
                }
            }
        }
    }
}
