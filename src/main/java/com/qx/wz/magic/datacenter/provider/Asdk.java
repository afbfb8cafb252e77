/*
 * Connects Java to a native positioning engine. A static block tries to load two native libraries,
 * and the singleton's underscore-suffixed wrappers pass GNSS data, sensor samples, locations and
 * lifecycle calls to native methods only when the first library loaded; two of them call static
 * AsdkJni methods otherwise. initAsdk must run before the data-sending wrappers, because it stores
 * the Options, callback, context and provider that they and the report methods read, builds the
 * native folder paths, derives service flags from the Options extras and calls initialize. The
 * private report methods have no Java callers; native code reaches them through JNI, and they turn
 * raw arrays and NMEA into QxLocation, QxSvStatus, QxDeviceAttr or status codes for the single
 * LocationCallback.
 */
package com.qx.wz.magic.datacenter.provider;

import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;

import com.qx.wz.QxLocation;
import com.qx.wz.locations.QxLocationSManager;
import com.qx.wz.logger.Logger;
import com.qx.wz.magic.AsdkJni;
import com.qx.wz.magic.BLog;
import com.qx.wz.deviceadapter.usb.Config;
import com.qx.wz.magic.ObjectUtil;
import com.qx.wz.QxSdkStatus;
import com.qx.wz.magic.SoStatus;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxSvStatus;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

/**
 * Final with a private constructor, so getInstance is the only way to obtain the object.
 */
public final class Asdk {
    final static String TAG = "ASDK_JAVA";
    /** Without the native library, calls go to the AsdkJni stand-in. */
    private static boolean sJni;
    static {
        // Each load is caught as Throwable because UnsatisfiedLinkError is an Error, not an
        // Exception, so class initialization never fails; only this first load sets sJni.
        try {
            System.loadLibrary("asdk_jni");
            sJni = true;
        }catch (Throwable t) {
            BLog.w("71201", t.toString());
            android.util.Log.w(TAG, "asdk_jni.so is not exist,or loadLibrary fail! \n" + t.getMessage());
        }

        // The result of this second load is not recorded anywhere; a failure is only logged and
        // leaves sJni as the first load set it.
        try {
            System.loadLibrary("qxinertial");
        }catch (Throwable t){
            BLog.w("71201", t.toString());
            android.util.Log.w(TAG, "qxinertial.so is not exist,or loadLibrary fail! \n" + t.getMessage());
        }
    }

    public native void setLogConfig(boolean enabled, String log_folder);

    /**
     * Each wrapper with a trailing underscore checks sJni first, because calling a native method
     * whose library did not load throws UnsatisfiedLinkError.
     */
    public void setLogConfig_(boolean enabled, String log_folder) {
        if (sJni) setLogConfig(enabled, log_folder);
    }
    public native void start();
    public void start_() {
        if (sJni) start();
    }

    public native void upgrade();
    public void upgrade_() {
        if (sJni) upgrade();
    }

    public native void triggerOTA(String model, String curr_hw_ver, String curr_sw_ver, String avail_sw_ver,
                                  int force_flag, int image_size, int image_crc32);

    public native void injectGnssData(byte[]param1 , int param2);
    /**
     * One of two wrappers with an else branch: without the library the bytes and length go to
     * AsdkJni.injectGnssData together with this instance.
     */
    public void  injectGnssData_(byte[]param1 , int param2) {
        if (sJni) injectGnssData(param1 , param2);
        else AsdkJni.injectGnssData(this, param1, param2);
    }

    public native void updateConnStatus(int param1);
    public void updateConnStatus_(int param) {
        if (sJni) updateConnStatus(param);
    }

    public native void stop();
    public void stop_() {
        if (sJni) stop();
    }

    public native void cleanUp();
    public void cleanUp_() {
        if (sJni) cleanUp();
    }


    public native void sendSenser(long timestamp, int senserType, float x, float y , float z);
    public void sendSenser_(long timestamp, int senserType, float x, float y, float z) {
        if (sJni) sendSenser(timestamp, senserType, x, y, z);
    }

    public native void sendSpeed(long timestamp, float forward_speed);

    public native void sendSensers(long timestamp, int []senserType, float []x);
    public void sendSensers_(long timestamp, int []senserType, float []x) {
        if (sJni) sendSensers(timestamp, senserType, x);
    }

    public native void sendLocation(Location location, int loc_flag, float age, float odo_speed);
    /**
     * mOptions is set only by initAsdk, so this needs initAsdk to have run with non-null options,
     * or the debug check throws NullPointerException.
     */
    public void sendLocation_(Location location, int loc_flag, float age, float odo_speed) {
        // In debug mode the send time is kept so reportLocation can log how long the engine took
        // to answer.
        if (mOptions.ismIsDebug()) {
            send_location_time = System.currentTimeMillis();
        }
        // The AsdkJni path receives only the Location; loc_flag, age and odo_speed are dropped
        // there.
        if (sJni) sendLocation(location, loc_flag, age, odo_speed);
        else AsdkJni.sendLocation(this, location);
    }

    public native void setSensorConfig(String distanceHoriz, String distanceVerti, String angleRoll, String anglePitch);
    public void setSensorConfig_(String distanceHoriz, String distanceVerti, String angleRoll, String anglePitch){
        if (sJni) setSensorConfig(distanceHoriz, distanceVerti, angleRoll, anglePitch);
    }

    public native void setPositionMode(int onoff, int type);
    public void setPositionMode_(int onoff, int type) {
        if (sJni) setPositionMode(onoff, type);
    }


    public native void sendMeaMsgs(GnssClock clock, Collection<GnssMeasurement> meas, Location loc, long timestamp);
    /**
     * Same debug timing as sendLocation_, but with no else branch: without the library the
     * measurements are discarded.
     */
    public void sendMeaMsgs_(GnssClock clock, Collection<GnssMeasurement> meas, Location loc, long timestamp) {
        if (mOptions.ismIsDebug()) {
            send_measurement_time = System.currentTimeMillis();
        }
        if (sJni) sendMeaMsgs(clock, meas, loc, timestamp);
    }

    /**
     * Receives everything initAsdk derives: the four identity strings, auth and device type, the
     * two folder paths, the logging switch, scenario, correction-stream settings, six service
     * flags and the private server address.
     */
    public native void initialize(String appKey, String appSecret, String deviceId, String deviceType,
                                  int authModel, int devType, String []filePathForSo, boolean isEnableNsdkLog,
                                  int Scenario, String host,
                                  String mountPoint, int port, String username , String password,
                                  boolean isPublic, boolean isOSS, boolean isDSK, boolean isNTRIP, boolean isDGK,
                                  boolean isStandard, String privateip , int server_port);

    public native String getNsdkVersion();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile Asdk sInstance = null;
    private Options mOptions;
    private Context mContext;
    private LocationCallback mLocationCallback;
    /**
     * Provider name given to each QxLocation; it is "device" until initAsdk replaces it with
     * whatever options.getProvider() returns.
     */
    private String mProvider = "device";

    /**
     * Static so getNsdkVersion_ can read it without the instance; it stays null until initAsdk
     * completes.
     */
    private static String nsdkVersion ;
    /**
     * Last GGA quality value seen by parseNmea; -1 until a GGA with a non-blank quality field
     * arrives, so that first value always differs from it.
     */
    private int mLocFlags = -1;
    /**
     * Wall-clock milliseconds of the most recent send, written only in debug mode; while still 0
     * the logged gap equals the whole current time in milliseconds.
     */
    private long send_location_time = 0;
    private long send_measurement_time = 0;


    private Asdk(){
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static Asdk getInstance() {
        if (sInstance == null) {
            synchronized (Asdk.class) {
                if (sInstance == null) {
                    sInstance = new Asdk();
                }
            }
        }
        return sInstance;
    }



    //出参处理回调 location
    //Java 类方法声明必须和 C/C++ 代码中定义的类方法签名相同
    private void reportLocation(float []confidence_flag, int locflag, double latitude, double longitude,
              double altitude, float speed, float bearing, float accuracy, long unixtime){
        BLog.w("11406", "reportLocation: flag:" + locflag
                +" latitude: " + latitude
                +" longitude: " + longitude
                +" altitude: " + altitude
                +" speed: " + speed
                +" bearing: " + bearing
                +" accuracy: " + accuracy
                +" timestamp: " + unixtime);
        // Both gaps run from the last debug-mode send; e.g. a location sent at 1000 ms and
        // reported at 1040 ms logs location_timegap 40.
        if (mOptions.ismIsDebug()) {
            long location_timegap = System.currentTimeMillis() - send_location_time;
            long measurement_timegap = System.currentTimeMillis() - send_measurement_time;
            BLog.w(TAG, "send_location_time: " + send_location_time + " location_timegap: " + location_timegap
                    + "    send_measurement_time: " + send_measurement_time + "  measurement_timegap: " + measurement_timegap);
        }
        // The confidence array moves from the first parameter to the last here.
        handleNativeLocation(locflag, latitude, longitude, altitude, speed, bearing, accuracy, unixtime, confidence_flag);
    }

    //出参处理回调 svStatus
    private void reportSvStatus(int svCount, int[] svidWithFlags, float[] cn0s, float[] svElevations,
                                float[] svAzimuths, float[] svCarrierFreqs){
        BLog.w("11414", "reportSvStatus: svcount:" + svCount);
        handleNativeSvStatus(svCount, svidWithFlags, cn0s,svElevations, svAzimuths, svCarrierFreqs);
    }

    //出参处理回调 nmea
    private void reportNmea(String nmea){
        BLog.w("11408", "nmea: " + nmea);
        // parseNmea runs first, so a quality-based status reaches the callback before
        // onNmeaChanged delivers the same sentence.
        parseNmea(nmea); //解析nmea，判断nssd结果码
        if (ObjectUtil.nonNull(mLocationCallback))
            mLocationCallback.onNmeaChanged(nmea);
    }

    //参处理回调 结果码
    private void reportStatus(int status){
        BLog.w("11409", "reportStatus: " + status);
        if (ObjectUtil.nonNull(mLocationCallback)) {
            // The native code is passed on unchanged, with SoStatus supplying its text.
            mLocationCallback.onStatusChanged(status, SoStatus.getMessageByCode(status));
        }
    }

    /**
     * With no callback set, the id is only logged.
     */
    private void reportDeviceId(String device_id) {
        BLog.w("11410", "deviceId: " + device_id);
        if (ObjectUtil.nonNull(mLocationCallback)) {
            mLocationCallback.onDeviceIdReceived(device_id);
        }
    }

    private void reportOta(String model, String curr_hw_ver, String curr_sw_ver, String avail_sw_ver,
                           int force_flag, int image_size, int image_crc32) {
        BLog.w("11415", "model: " + model
                +" currHwVer: " + curr_hw_ver
                +" currSwVer: " + curr_sw_ver
                +" availSwVer: " + avail_sw_ver
                +"forceFlag: " + force_flag
                +" imageSize: " + image_size
                +" imageCrc32: " + image_crc32);

        handleNatvieOTA(model, curr_hw_ver, curr_sw_ver, avail_sw_ver, force_flag, image_size, image_crc32);
    }

    private void reportRawData(byte[] rax_data, int rax_data_len) {
        // Null or zero-length payloads are dropped; otherwise the data is logged as text and as
        // hex and then passed with its length to QxLocationSManager.
        if (rax_data != null && rax_data_len > 0){
            BLog.w("11413", "reportRawData FOTA String data: " + new String(rax_data));
            BLog.w("11413", "reportRawData FOTA hex data: " + StringUtil.bytesToHex(rax_data));
            // This path does not use mLocationCallback, so raw data is forwarded even when no
            // callback is set.
            QxLocationSManager.getInstance().sendRawData(rax_data, rax_data_len);
        }
    }



    /**
     * nmea xxgga 定位质量标志
     0-定位不可用或无效(Fix not available or invalid)
     1-GPS定位(Autonomous GPS fix)
     2-差分定位(Differential GPS fix , OmniStar VBS)
     3-无效PPS(Not applicable)
     4-Fixed RTK
     5-Float RTK
     6-航位推测(Estimated(dead reckoning) (2.3 feature))
     7-手动输入模式(Manual input mode)
     8-模拟模式(Simulator mode)
     9-WAAS差分(WAAS differential GPS fix  (OmniSTAR HP/XP, CDGPS))
     15-Virtual Base Station (VBS)
     */
    private void parseNmea(String nmea) {
        // Stays -1 when the quality field is blank, a value no case below matches.
        int locFlag = -1;
        if (nmea == null )return;
        // Any sentence containing GGA anywhere enters; the split[0] test then requires the first
        // field itself to name GGA.
        if (nmea.contains("GGA")) {
            String[] split = nmea.split(",");
            if (split.length == 0) return;
            // Field 6 holds the fix quality, so at least seven fields are needed; e.g.
            // "$GNGGA,time,lat,N,lon,E,4,..." gives split[6] "4" and locFlag 4.
            if (split.length < 7) return;

            if (split[0].contains("GGA") && StringUtil.isNotBlank(split[6])) {
                // A non-numeric quality field makes parseInt throw, which ends reportNmea before
                // onNmeaChanged is called.
                locFlag = Integer.parseInt(split[6]);
            }

            // Outside debug mode a status is sent only when the quality changes, e.g. qualities
            // 4,4,5 yield statuses for 4 and 5; in debug mode every GGA sends one.
            if (!mOptions.ismIsDebug()) {
                if (mLocFlags == locFlag) return;
            }
            // Stored before the callback check, so the value is tracked even while no callback is
            // set.
            mLocFlags = locFlag;

            if (ObjectUtil.nonNull(mLocationCallback)) {
                // Only 0, 1, 2, 4, 5, 6 and 8 produce a status; any other value, such as 3, 7, 9
                // or -1, is stored in mLocFlags but reports nothing.
                switch (locFlag) {
                    case 0:
                        mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_0.getCode(),  QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_0.getMessage());
                        break;
                    case 1:
                        mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_1.getCode(),  QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_1.getMessage());
                        break;
                    case 2:
                        mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_2.getCode(),  QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_2.getMessage());
                        break;
                    case 4:
                        mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_4.getCode(),  QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_4.getMessage());
                        break;
                    case 5:
                        mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_5.getCode(),  QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_5.getMessage());
                        break;

                    case 6:
                        mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_6.getCode(),  QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_6.getMessage());
                        break;

                    case 8:
                        mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_8.getCode(),  QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_8.getMessage());
                        break;
                }
            }
        }
    }

    /**
     * svStatus出参处理
     */
    private void handleNativeSvStatus(int svCount, int[] svidWithFlags, float[] cn0s, float[] svElevations,
                              float[] svAzimuths, float[] svCarrierFreqs) {
        // Without a callback nothing is built; the log line at the end is skipped too.
        if (ObjectUtil.isNull(mLocationCallback)) return;

        QxSvStatus mQxSvStatus = new QxSvStatus();
        mQxSvStatus.setSvCount(svCount);
        mQxSvStatus.setCn0s(cn0s);
        mQxSvStatus.setSvElevations(svElevations);
        mQxSvStatus.setSvAzimuths(svAzimuths);
        mQxSvStatus.setSvidWithFlags(svidWithFlags);
        mQxSvStatus.setSvCarrierFreqs(svCarrierFreqs);
        mLocationCallback.onSvStatusChanged(mQxSvStatus);
        BLog.w("11414", "mQxSvStatus.SvCount: " + svCount);
    }

    /**
     * location出参数处理
     */
    private void handleNativeLocation(int flag, double latitude, double longitude,
                                      double altitude, float speed, float bearing,
                                      float accuracy, long timestamp, float[] confidence_flag) {
        // Returns before building the QxLocation when no callback is set.
        if (ObjectUtil.isNull(mLocationCallback)) return;
        QxLocation qxLocation = new QxLocation(mProvider);
        qxLocation.setLatitude(latitude);
        qxLocation.setLongitude(longitude);
        qxLocation.setAltitude(altitude);
        qxLocation.setSpeed(speed);
        qxLocation.setBearing(bearing);
        qxLocation.setAccuracy(accuracy);
        // The time comes from the native unixtime, while the elapsed-realtime clock is read here
        // on arrival.
        qxLocation.setTime(timestamp);
        qxLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);

        // Ten values are expected: index 0 is the flag, then three-value sets at 1 to 3, 4 to 6
        // and 7 to 9 for the 68, 95 and 99 keys; extra elements are ignored. E.g. {2, 0.1, 0.1,
        // 0.2, ...} gives confidence_flag 2 and confidence_68 {0.1, 0.1, 0.2}.
        if (confidence_flag != null && confidence_flag.length >= 10) {
            // The float is truncated by the cast, so 2.9 becomes 2.
            int confidence_flag1 = (int)confidence_flag[0];
            float []statistics_confidence_68 = new float[3];
            statistics_confidence_68[0] = confidence_flag[1]; // Enu 68 分别是 north , east ,up
            statistics_confidence_68[1] = confidence_flag[2];
            statistics_confidence_68[2] = confidence_flag[3];
            float []statistics_confidence_95 = new float[3];
            statistics_confidence_95[0] = confidence_flag[4]; // Enu 95
            statistics_confidence_95[1] = confidence_flag[5];
            statistics_confidence_95[2] = confidence_flag[6];
            float []statistics_confidence_99 = new float[3];
            statistics_confidence_99[0] = confidence_flag[7]; // Enu 99
            statistics_confidence_99[1] = confidence_flag[8];
            statistics_confidence_99[2] = confidence_flag[9];

            bundle.putInt("confidence_flag", confidence_flag1);
            bundle.putFloatArray("confidence_68", statistics_confidence_68);
            bundle.putFloatArray("confidence_95", statistics_confidence_95);
            bundle.putFloatArray("confidence_99", statistics_confidence_99);
        }else {
            // A null or shorter array yields flag 0 and one zero-filled array stored under all
            // three keys.
            float []statistics_confidence = new float[3];
            statistics_confidence[0] = 0.0f ;
            statistics_confidence[1] = 0.0f ;
            statistics_confidence[2] = 0.0f ;
            bundle.putInt("confidence_flag", 0);
            bundle.putFloatArray("confidence_68", statistics_confidence);
            bundle.putFloatArray("confidence_95", statistics_confidence);
            bundle.putFloatArray("confidence_99", statistics_confidence);
        }
        // Constant extra added to every location, alongside flag and the confidence entries.
        bundle.putString("qxwz", "qx");
        qxLocation.setExtras(bundle);
        mLocationCallback.onLocationChanged(qxLocation);
        BLog.w("11407", "qxLocation: " + qxLocation);
    }

    /**
     * OTA出参处理
     */
    private void handleNatvieOTA(String model, String curr_hw_ver, String curr_sw_ver,
                                 String avail_sw_ver, int force_flag, int image_size, int image_crc32) {
        if (ObjectUtil.isNull(mLocationCallback)) return;
        // The OTA values reach the callback unchanged, grouped into one QxDeviceAttr.
        QxDeviceAttr qxDeviceAttr = new QxDeviceAttr(model, curr_hw_ver, curr_sw_ver, avail_sw_ver,
                force_flag, image_size, image_crc32);
        mLocationCallback.onBoardOta(qxDeviceAttr);
    }

    // 初始化函数
    public void initAsdk(Options options, LocationCallback callback) {

        // Null options returns without touching any field, so mOptions keeps its earlier value, or
        // null.
        if (options == null) return;
        // The application context is kept, so the long-lived singleton does not hold a
        // shorter-lived context.
        Context context = options.getContext().getApplicationContext();
        String clientId = options.getAppKey();
        String clientSecret = options.getAppSecret();
        String deviceId = options.getDeviceId();
        String deviceSku = options.getDeviceType();
        int devType = options.getmDevType();
        int scenario = options.getScenario();
        String provider = options.getProvider();
        Bundle extras = options.getExtra();
        // Fields are assigned before getFolderPathForSo, which reads mContext.
        mOptions = options;
        mContext = context;
        mLocationCallback = callback;
        mProvider = provider;
        // Null if creating the folders threw; that null is passed on to initialize.
        String[] locationSoPaths = getFolderPathForSo();

        if (extras != null) {
            boolean isPublic = false;
            boolean isOSS = false;
            boolean isDSK = false;
            boolean isStandard = false;
            boolean isNTRIP = false;
            boolean isDGK = false;


            String mIp = extras.getString("IP");// 服务器ip地址
            String mPort = extras.getString("PORT");// 服务器端口
            String mHost = extras.getString("HOST");// mointPointpoint、username、password
            String mMointPoint = extras.getString("POINT"); 
            String mUserName = extras.getString("USERNAME");
            String mPassword = extras.getString("PASSWORD");
            int mAuthMode = options.getmAuthMode();
            // A non-numeric PORT makes parseInt throw here, before initialize is reached.
            int port = 0;
            if(StringUtil.isNotBlank(mPort)) {
                port = Integer.parseInt(mPort);
            }
            String posProvider=extras.getString("TYPE");

            // Private mode needs both IP and PORT non-blank; isPublic is false and TYPE sets at
            // most one of the OSS, DSK, DGK or NTRIP flags, while a null TYPE leaves all four
            // false.
            if (StringUtil.isNotBlank(mIp) && StringUtil.isNotBlank(mPort)) {//私有化
                BLog.w("11402", "private");
                isPublic = false;
                isOSS = "OSS".equals(posProvider);
                isDSK = "DSK".equals(posProvider);
                isDGK = "DGK".equals(posProvider);
                // isStandard is true only for NTRIP with host, mount point, user name and password
                // all non-blank; e.g. TYPE NTRIP with an empty PASSWORD gives isNTRIP true and
                // isStandard false.
                if ((isNTRIP = "NTRIP".equals(posProvider))) {
                    isStandard = StringUtil.isNotBlank(mHost) && StringUtil.isNotBlank(mMointPoint)
                            && StringUtil.isNotBlank(mUserName) && StringUtil.isNotBlank(mPassword);
                }

            } else {//公有云
                BLog.w("11402", "public");
                // Public mode: a missing TYPE defaults to OSS; otherwise the flags follow TYPE as
                // in the private branch, and an unknown TYPE leaves all four false.
                if (posProvider == null) {
                    isPublic = true;
                    isOSS = true;
                } else {
                    isPublic = true;
                    isOSS = posProvider.equals("OSS");
                    isDSK = posProvider.equals("DSK");
                    isDGK = posProvider.equals("DGK");

                    if ((isNTRIP = posProvider.equals("NTRIP"))) {
                        isStandard = StringUtil.isNotBlank(mHost) && StringUtil.isNotBlank(mMointPoint)
                                && StringUtil.isNotBlank(mUserName) && StringUtil.isNotBlank(mPassword);
                    }
                }
            }

            // Blank values become "" and 0; with IP set but PORT blank the public branch was
            // taken, yet that IP is still passed as the server address.
            String mNsssServerIp = StringUtil.isNotBlank(mIp) ? mIp : "";
            int nsssServerPort = StringUtil.isNotBlank(mPort) ? Integer.valueOf(mPort) : 0;
            BLog.w("11402", "initJni mAppKey: " + clientId
                    + " mAppSecret: ***"
                    + " mDeviceId: " + deviceId
                    + " mDeviceType: " + deviceSku
                    + "authMode: " + mAuthMode
                    + "devType: " + devType
                    + " filePathForSo: " + Arrays.toString(locationSoPaths)
                    + " enableJniLog: " + options.ismIsDebug()
                    + "scenario: " + scenario
                    + "host: " + mHost
                    + "mountPoint: " + mMointPoint
                    + "port: " + port
                    + "username: " + mUserName
                    + "password: ***"
                    + "isPublic: " + isPublic
                    + "isOSS: " + isOSS
                    + "isDSK: " + isDSK
                    + "isStandard: " + isStandard
                    + "ip" + mNsssServerIp
                    + "server_port" + nsssServerPort);
            // Only this branch checks the four identity strings with requireNotBlank; the
            // no-extras branch passes them unchecked.
            if (sJni) initialize(StringUtil.requireNotBlank(clientId, "appKey is black"),
                    StringUtil.requireNotBlank(clientSecret, "appSecret is black"),
                    StringUtil.requireNotBlank(deviceId, "deviceId is black"),
                    StringUtil.requireNotBlank(deviceSku, "deviceType is black"),
                    mAuthMode, devType,
                    locationSoPaths, options.ismIsDebug(), scenario,
                    mHost, mMointPoint, port, mUserName, mPassword,
                    isPublic, isOSS, isDSK, isNTRIP,isDGK, isStandard, mNsssServerIp, nsssServerPort);

        } else {
            // Without extras the engine gets fixed public OSS settings: empty host, mount point,
            // credentials and server IP, ports 0, and the DSK, NTRIP, DGK and standard flags
            // false.
            BLog.w("11402", "default oss");
            int authMode = options.getmAuthMode();
            BLog.w("11402", "initJni mAppKey: " + clientId
                    + " mAppSecret: ***"
                    + " mDeviceId: " + deviceId
                    + " mDeviceType: " + deviceSku
                    + "authMode: " + authMode
                    + "devType: " + devType
                    + " filePathForSo: " + Arrays.toString(locationSoPaths)
                    + " enableJniLog: " + options.ismIsDebug()
                    + "scenario: " + scenario
                    + "host: "
                    + "mountPoint: "
                    + "port: " + 0
                    + "username: "
                    + "password: "
                    + "isPublic: " + true
                    + "isOSS: " + true
                    + "isStandard: " + false);
            if (sJni) initialize(clientId, clientSecret, deviceId, deviceSku, authMode, devType,
                    locationSoPaths, options.ismIsDebug(), scenario, "", "",
                    0, "", "",true,
                    true, false, false, false, false, "", 0);
        }


        // Read after initialize; without the library the AsdkJni.VERSION constant is stored
        // instead.
        nsdkVersion = sJni ? getNsdkVersion() : AsdkJni.VERSION;
        BLog.w("11402", "nsdkVersion: " + nsdkVersion);
    }

    //获取引擎版本
    public static String getNsdkVersion_() {
        // Returns null until initAsdk has run once.
        BLog.w("11402", "getNsdkVersion_: " + nsdkVersion);
        return nsdkVersion;
    }

    /**
     * 获取so文件路径
     */
    private String[]getFolderPathForSo() {
        // Index 0 is the native-library folder and index 1 the log and config folder.
        String[] path = new String[2];
        // With Config.sIsQxGlp set both folders sit under the system data directory in .magic;
        // otherwise the first is the app cache plus ".magic/", e.g. cache dir "c" gives
        // "c/.magic/", and the second is Config.sLogFolder plus the package name.
        String soPath = (Config.sIsQxGlp?Environment.getDataDirectory().getPath():mContext.getCacheDir().getPath())
                +File.separator+".magic"+File.separator;
        String logAndConfigPath = (Config.sIsQxGlp?Environment.getDataDirectory().getPath()+File.separator+".magic":Config.sLogFolder+File.separator+mContext.getPackageName());
        try{
            File soPathFile = new File(soPath);
            // The mkdirs result is ignored, so a folder that was not created is still returned;
            // only a thrown exception leads to null.
            if(!soPathFile.exists()) {
                soPathFile.mkdirs();
            }
            File file = new File(logAndConfigPath);
            if(!file.exists()) {
                file.mkdirs();
            }

        }catch (Exception ex) {
            ex.printStackTrace();
            Logger.e("getFolderPathForSo Fail! \n "+ex.toString());
            return null;
        }
        path[0] = soPath;
        path[1] = logAndConfigPath;
        return path;
    }

}
