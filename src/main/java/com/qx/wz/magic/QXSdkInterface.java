/*
 * Wraps a native positioning library behind one process-wide singleton. Callers configure it
 * through init(Options), which turns an Options object and its optional Bundle of network settings
 * into a flat list of strings, ints and flags for the native init, then drive it with start,
 * injectGnssData, stop and cleanUp. The native side calls back into the private report methods,
 * which wrap raw values in location, satellite-status or device objects and forward them to the
 * listener captured during init. Whether the JNI bridge loaded is recorded once at class load, and
 * when it did not, start, stop, cleanUp and the long init return 0 without reaching native code.
 * The listener and options fields are shared state, so init(Options) must run before callbacks can
 * be delivered, and cleanUp drops the listener so later reports are only logged.
 */
package com.qx.wz.magic;

import android.os.Bundle;
import android.os.Environment;

import com.qx.wz.magic.bean.QxGnssLocation;
import com.qx.wz.magic.callback.QxLocationListener;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxSvStatus;
import com.qx.wz.magic.util.LogToFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * This class is used to manage sdk user authorize,obtain rtcm correction and
 * receive device sv info and location info.
 */
public final class QXSdkInterface {
    /**
     * Bundle keys read by init(Options) from Options.getExtra(). KEY_TYPE selects the service
     * flavour by an exact, case-sensitive match against OSS, DSK, DGK or NTRIP.
     */
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_HOST = "HOST";
    /**
     * Mount point, username and password must all be non-blank together with the host for an NTRIP
     * type to be treated as standard.
     */
    public static final String KEY_MOUNT_POINT = "POINT";
    /**
     * Read with Bundle.getInt, so a missing entry yields 0, which alone sends init(Options) down
     * the public-network path.
     */
    public static final String KEY_PORT = "PORT";
    public static final String KEY_USERNAME = "USERNAME";
    public static final String KEY_PASSWORD = "PASSWORD";
    /**
     * A non-blank IP paired with a non-zero port selects the private-network branch. A blank or
     * missing IP is normalised to an empty string before the native call.
     */
    public static final String KEY_IP = "IP";
    /**
     * 未识别模组型号
     */
    public static final int QXWZ_DEV_TYPE_OTHERS = -1;
    /**
     * 模组型号 MC120M（封装M）
     */
    public static final int QXWZ_DEV_TYPE_MC120M = 0;
    /**
     * 模组型号 MC120A（封装A）
     */
    public static final int QXWZ_DEV_TYPE_MC120A = 1;
    /**
     * 模组型号 MC160A（封装A）
     */
    public static final int QXWZ_DEV_TYPE_MC160A = 2;
    /**
     * 模组型号 MC262M（封装M）
     */
    public static final int QXWZ_DEV_TYPE_MC262M = 3;
    /**
     * 模组型号 MC262A（封装A）
     */
    public static final int QXWZ_DEV_TYPE_MC262A = 4;
    /**
     * 模组型号 MC262Mpro（封装M）
     */
    public static final int QXWZ_DEV_TYPE_MC262MPRO = 5;
    /**
     * 模组型号 MC270A（封装A）
     */
    public static final int QXWZ_DEV_TYPE_MC270A = 6;
    /**
     * 模组型号 MC270M（封装M）
     */
    public static final int QXWZ_DEV_TYPE_MC270M = 7;
    /**
     * 模组型号 MC270Mpro（封装M）
     */
    public static final int QXWZ_DEV_TYPE_MC270MPRO = 8;
    /**
     * 模组型号 MC272M（封装M）
     */
    public static final int QXWZ_DEV_TYPE_MC272M = 9;
    /**
     * 模组型号 MC272A（封装A）
     */
    public static final int QXWZ_DEV_TYPE_MC272A = 10;
    /**
     * 模组型号 MC272H（封装A）
     */
    public static final int QXWZ_DEV_TYPE_MC272H = 11;
    /**
     * 模组型号 MC280M（封装M）
     */
    public static final int QXWZ_DEV_TYPE_MC280M = 12;
    /**
     * 模组型号 MC200（封装M，EXT）
     */
    public static final int QXWZ_DEV_TYPE_MC200 = 13;
    /**
     * 模组型号 MC180M（封装M）
     */
    public static final int QXWZ_DEV_TYPE_MC180M = 14;
    /**
     * 模组型号 MC281M（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC281M = 15;
    /**
     * 模组型号 MC201（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC201 = 16;
    /**
     * 模组型号 MC280A（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280A = 17;
    /**
     * 模组型号 MC282M（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282M = 18;
    /**
     * 模组型号 MC282A（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282A = 19;
    /**
     * 模组型号 MC282H（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282H = 20;
    /**
     * 模组型号 MC382（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC382 = 21;
    /**
     * 模组型号 MC110M（封装M）
     */
    public static final int QXWZ_DEV_TYPE_MC110M = 22;
    /**
     * 模组型号 MC262U（封装A）
     */
    public static final int QXWZ_DEV_TYPE_MC262U = 23;
    /**
     * 模组型号 MC200_00（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC200_00 = 24;
    /**
     * 模组型号 MC200_01（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC200_01 = 25;
    /**
     * 模组型号 MC200_02（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC200_02 = 26;
    /**
     * 模组型号 MC200_10（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC200_10 = 27;
    /**
     * 模组型号 MC180M_00（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC180M_00 = 28;
    /**
     * 模组型号 MC280M_00（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280M_00 = 29;
    /**
     * 模组型号 MC280M_01（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280M_01 = 30;
    /**
     * 模组型号 MC280M_02（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280M_02 = 31;
    /**
     * 模组型号 MC280M_10（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280M_10 = 32;
    /**
     * 模组型号 MC281M_00（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC281M_00 = 33;
    /**
     * 模组型号 MC281M_01（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC281M_01 = 34;
    /**
     * 模组型号 MC281M_02（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC281M_02 = 35;
    /**
     * 模组型号 MC281M_10（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC281M_10 = 36;
    /**
     * 模组型号 MC201_00（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC201_00 = 37;
    /**
     * 模组型号 MC201_01（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC201_01 = 38;
    /**
     * 模组型号 MC201_02（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC201_02 = 39;
    /**
     * 模组型号 MC201_10（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC201_10 = 40;
    /**
     * 模组型号 MC280A_00（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280A_00 = 41;
    /**
     * 模组型号 MC280A_01（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280A_01 = 42;
    /**
     * 模组型号 MC280A_02（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280A_02 = 43;
    /**
     * 模组型号 MC280A_03（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280A_03 = 44;
    /**
     * 模组型号 MC280A_10（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC280A_10 = 45;
    /**
     * 模组型号 MC282M_00（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282M_00 = 46;
    /**
     * 模组型号 MC282M_01（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282M_01 = 47;
    /**
     * 模组型号 MC282M_10（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282M_10 = 48;
    /**
     * 模组型号 MC282A_00（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282A_00 = 49;
    /**
     * 模组型号 MC282A_10（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282A_10 = 50;
    /**
     * 模组型号 MC282H_00（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282H_00 = 51;
    /**
     * 模组型号 MC380（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC380 = 52;
    /**
     * 模组型号 MC380_00（封装M，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC380_00 = 53;
    /**
     * 模组型号 BG1101（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_BG1101 = 54;
    /**
     * 模组型号 BG1101_00（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_BG1101_00 = 55;
    /**
     * 模组型号 BG1101_01（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_BG1101_01 = 56;
    /**
     * 模组型号 BG1101_02（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_BG1101_02 = 57;
    /**
     * 模组型号 MC282H_01（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC282H_01 = 58;
    /**
     * 模组型号 MC200A（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC200A = 59;
    /**
     * 模组型号 MC200A_00（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC200A_00 = 60;
    /**
     * 模组型号 MC382_00（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_MC382_00 = 61;
    /**
     * 模组型号 LB01（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_LB01 = 62;
    /**
     * 模组型号 LB01_00（封装A，ROM）
     */
    public static final int QXWZ_DEV_TYPE_LB01_00 = 63;
    /**
     * 模组型号 MC280M-B0（封装A，B0版本）
     */
    public static final int QXWZ_DEV_TYPE_MC280M_B0 = 64;
    /**
     * 模组型号 MC280M-B2（封装A，B2版本）
     */
    public static final int QXWZ_DEV_TYPE_MC280M_B2 = 65;
    /**
     * 模组型号 MC280A-B2（封装A，B2版本）
     */
    public static final int QXWZ_DEV_TYPE_MC280A_B2 = 66;


    /**
     * Custom chip codes. When Options reports either of these two module types, init(Options)
     * demands a non-blank device-info string; for every other type it passes an empty one.
     */
    public static final int QXWZ_DEV_TYPE_XCHIP_1_CUSTOME = 200;
    public static final int QXWZ_DEV_TYPE_XCHIP_2_CUSTOME = 201;


    /**
     * 设备网络状态未知
     */
    public static final int QXWZ_NET_TYPE_UNKNOWN = 0x00000000;
    /**
     * 设备网络状态无网络
     */
    public static final int QXWZ_NET_TYPE_NONETWORK = 0x00000001;
    /**
     * 设备网络状态为 WIFI
     */
    public static final int QXWZ_NET_TYPE_WIFI = 0x00000002;
    /**
     * 设备网络状态为 GSM
     */
    public static final int QXWZ_NET_TYPE_GSM = 0x00000003;

    /**
     * 定位模式为RTK
     */
    public static final int QXWZ_POS_MODE_RTK = 0x00000001;
    /**
     * 定位模式为RTK_DR
     */
    public static final int QXWZ_POS_MODE_RTK_DR = 0x00000002;
    /**
     * 定位模式为chip定位（单点）
     */
    public static final int QXWZ_POS_MODE_CHIP = 0x00000003;
    /**
     * 鉴权方式为 APPKEY 方式
     */
    public static final int QXWZ_AUTH_MODE_APPKEY = 0x00000000;
    /**
     * 鉴权方式为 DSK 方式
     */
    public static final int QXWZ_AUTH_MODE_DSK = 0x00000001;
    /**
     * 鉴权方式为 DGK 方式
     */
    public static final int QXWZ_AUTH_MODE_DGK = 0x00000002;
    /**
     * 鉴权方式为 NTRIP Caster 方式
     */
    public static final int QXWZ_AUTH_MODE_NTRIP = 0x00000003;
    /**
     * 表示车顶场景
     */
    public static final int QXWZ_GNSS_APPLY_SCENE_AUTOROOF = 0x00000001;
    /**
     * 表示车内场景
     */
    public static final int QXWZ_GNSS_APPLY_SCENE_AUTOINSIDE = 0x00000002;
    /**
     * 表示车其他场景
     */
    public static final int QXWZ_GNSS_APPLY_SCENE_BIKE = 0x00000003;
    /**
     * 表示摄影摄像场景
     */
    public static final int QXWZ_GNSS_APPLY_SCENE_CAMERA = 0x00000004;
    /**
     * 表示手表场景
     */
    public static final int QXWZ_GNSS_APPLY_SCENE_WATCH = 0x00000005;
    /**
     * 表示其他场景
     */
    public static final int QXWZ_GNSS_APPLY_SCENE_ANYWHERE = 0x00000000;
    /**
     * 星历（Ephemeris）
     */
    public static final char QXWZ_GNSS_DEL_EPHEMERIS = 0x00000001;
    /**
     * 历书（Almanac）
     */
    public static final char QXWZ_GNSS_DEL_ALMANAC = 0x00000002;
    /**
     * 位置（Position）
     */
    public static final char QXWZ_GNSS_DEL_POSITION = 0x00000004;
    /**
     * 时间（Time）
     */
    public static final char QXWZ_GNSS_DEL_TIME = 0x00000008;
    /**
     * 星座运行状态（健康）（SV Health）
     */
    public static final char QXWZ_GNSS_DEL_HEALTH = 0x00000040;
    /**
     * 星座运行状态（卫星方向数据）（SV Direction）
     */
    public static final char QXWZ_GNSS_DEL_SVDIR = 0x00000080;
    /**
     * 星座运行状态（星座标定数据）（SV Steer）
     */
    public static final char QXWZ_GNSS_DEL_SVSTEER = 0x00000100;
    /**
     * 星座运行状态
     */
    public static final char QXWZ_GNSS_DEL_SADATA = 0x00000200;
    /**
     * 电离层参数（Iono）
     */
    public static final char QXWZ_GNSS_DEL_IONO = 0x00000010;
    /**
     * UTC
     */
    public static final char QXWZ_GNSS_DEL_UTC = 0x00000020;
    /**
     * RTI
     */
    public static final char QXWZ_GNSS_DEL_RTI = 0x00000400;
    /**
     * CellDbInfo
     */
    public static final char QXWZ_GNSS_DEL_CELLDB_INFO = 0x00008000;
    /**
     * 所有辅助数据
     */
    public static final char QXWZ_GNSS_DEL_ALL = 0xffff;


    private static final String TAG = "ASDK_JAVA";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile QXSdkInterface sInstance;

    /** Without the native library, calls go to the AsdkJni stand-in. */
    private static boolean sJni;

    static {

        // Only a successful load of the JNI bridge sets sJni. Any Throwable, including
        // UnsatisfiedLinkError, is caught so class initialisation does not fail, and the wrapper
        // falls back to its non-native paths.
        try {
            System.loadLibrary("asdk_jni");
            sJni = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Loaded independently of the first library. A failure here is printed and ignored, and it
        // does not affect sJni.
        try {
            System.loadLibrary("qxinertial");
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Listener from the latest init(Options). Every report method checks it for null and drops the
     * event with a log line when it is absent, and cleanUp resets it.
     */
    private QxLocationListener mLocationCallback;
    /**
     * Options from the latest init(Options). getFolderPathForSo reads its debug flag, so this must
     * be assigned before that helper runs.
     */
    private Options mOptions;

    /**
     * Lazily creates the single instance. The unsynchronised first check keeps later calls
     * lock-free, and the second check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static QXSdkInterface getInstance() {
        if (sInstance == null) {
            synchronized (QXSdkInterface.class) {
                if (sInstance == null) {
                    sInstance = new QXSdkInterface();
                }
            }
        }

        return sInstance;
    }

    /**
     * Low-level entry that init(Options) resolves its settings into; the argument order must match
     * nativeInit exactly. It returns 0 without contacting native code when the JNI library did not
     * load, so 0 alone does not show that native initialisation ran.
     */
    public int init(String appKey, String appSecret, String deviceId,
                    String deviceType, int authMode, int devType, String devInfo,
                    String[] filePathForSo, boolean enableJniLog, int scenario, String host,
                    String mountPoint, int port, String username, String password,
                    boolean isPublic, boolean isOSS, boolean isDSK, boolean isNTRIP,
                    boolean isDGK, boolean isStandard, String ip, int extraPort) {
        if (!sJni) return 0;
        return nativeInit(appKey, appSecret, deviceId, deviceType, authMode, devType, devInfo,
                filePathForSo, enableJniLog, scenario, host, mountPoint,
                port, username, password, isPublic, isOSS, isDSK,
                isNTRIP, isDGK, isStandard, ip, extraPort);
    }


    /**
     * Is used to start the sdk.
     */
    public int start() {
        LogToFile.w("------start()-------");
        // Returns 0 when the JNI library is missing; otherwise it returns the native result
        // unchanged.
        return sJni ? nativeStart() : 0;
    }


    /**
     * Correction bytes are written to the inject log only when the array is non-empty, then
     * forwarded. Unlike the other lifecycle calls, the non-native path hands this instance and the
     * data to AsdkJni.injectGnssData instead of returning 0. size is forwarded unchanged and is
     * not compared with rtcm.length here.
     */
    public int injectGnssData(byte[] rtcm, int size) {
        if (rtcm != null && rtcm.length > 0) {
            LogToFile.w(rtcm);
        }
        return sJni ? nativeInjectGnssData(rtcm, size) : AsdkJni.injectGnssData(this, rtcm, size);
    }

    /**
     * Is used to close the connection with server.
     */
    public int stop() {
        LogToFile.w("-----stop()-------");
        return sJni ? nativeStop() : 0;
    }

    /**
     * Is used to  clean
     */
    public int cleanUp() {
        LogToFile.w("-----cleanUp()-------");
        // Clearing the listener before native cleanup makes any callback arriving afterwards take
        // the null-listener path and only log.
        if (mLocationCallback != null) {
            mLocationCallback = null;
        }

        LogToFile.quitSafely();
        return sJni ? nativeCleanUp() : 0;
    }

    /**
     * aidingDataFlags is a bitmask of the QXWZ_GNSS_DEL_* chars. For example, EPHEMERIS with TIME
     * gives 0x0009, and DEL_ALL sets all 16 bits. Or-ing two chars in Java yields an int, so a
     * combined value needs a (char) cast before it is passed.
     */
    @Deprecated
    public void deleteAidingData(char aidingDataFlags) {
        LogToFile.w("-----deleteAidingData()-------");
        nativeDeleteAidingData(aidingDataFlags);
    }


    /**
     * Get the sdk version information
     */
    public String getVersion() {
        // A blank native version short-circuits to an empty string, so callers never get a partly
        // built version line.
        final String version = nativeGetVersion();
        if (StringUtil.isBlank(version)) {
            return "";
        }

        // Otherwise it joins five parts with underscores: the literal prefix, getAppVersion,
        // getCurTime, getGitRevision and a second nativeGetVersion call. The result has the shape
        // asdk_version_<app>_<time>_<rev>_<native>.
        return "asdk_version" + "_" + getAppVersion() + "_" + getCurTime() + "_" + getGitRevision() + "_" + nativeGetVersion();
    }

    /**
     * Forwards status to native unchanged. No range check is done on the Java side, and nothing is
     * returned.
     */
    @Deprecated
    public void updateConnStatus(int status) {
        LogToFile.w("-----updateConnStatus()-------");
        nativeUpdateConnStatus(status);
    }

    /**
     * posMode is meant to take the QXWZ_POS_MODE_* values (RTK, RTK_DR, CHIP). Both arguments go
     * to native without checks.
     */
    @Deprecated
    public void setPositionMode(int posMode, int rtkDropOutTime) {
        LogToFile.w("-----setPositionMode()-------");
        nativeSetPositionMode(posMode, rtkDropOutTime);
    }

    /**
     * A null device description returns Integer.MAX_VALUE, the same sentinel init(Options) uses
     * for null options, without touching native code. Otherwise the seven QxDeviceAttr fields are
     * passed positionally, and the native return value is handed back.
     */
    public int triggerOTA(QxDeviceAttr deviceAttr) {
        if (ObjectUtil.isNull(deviceAttr)) {
            LogToFile.w("------triggerOTA deviceAttr is null------");
            return Integer.MAX_VALUE;
        }
        LogToFile.w("-----triggerOTA() deviceAttr-------" + deviceAttr.toString());
        return nativeTriggerOTA(deviceAttr.model,
                deviceAttr.currHwVer,
                deviceAttr.currSwVer,
                deviceAttr.availSwVer,
                deviceAttr.forceFlag,
                deviceAttr.imageSize,
                deviceAttr.imageCrc32);
    }

    // JNI callbacks implement
    private void reportLocation(float[] filterFlag, int posStatus, double latitude, double longitude,
                                double altitude, float speed, float bearing,
                                float accuracy, long currTime, float hdop, float pdop, int satellites) {
        // The listener is copied into a local once, so the null check and the onLocationChanged
        // call act on the same reference even if cleanUp clears the field in between.
        final QxLocationListener callback = mLocationCallback;
        if (ObjectUtil.isNull(callback)) {
            LogToFile.w("------reportLocation mLocationCallback is null------");

            return;
        }

        // All native values, including the filterFlag array, go into QxGnssLocation as received.
        // No unit conversion or validation happens here.
        QxGnssLocation qxGnssLocation = new QxGnssLocation(filterFlag, posStatus,
                latitude,
                longitude,
                altitude,
                speed,
                bearing,
                accuracy,
                currTime,
                hdop,
                pdop,
                satellites);

        LogToFile.w("------reportLocation QxGnssLocation------" + qxGnssLocation.toString());

        callback.onLocationChanged(qxGnssLocation);
    }

    /**
     * Parallel arrays from native describe numSat satellites. They go into QxSvStatus without any
     * length check against numSat.
     */
    private void reportSvStatus(int numSat, int[] satideVec, float[] elvVec,
                                float[] azVec, float[] snrVec, float[] carrierFreqVec) {
        if (ObjectUtil.isNull(mLocationCallback)) {
            LogToFile.w("------reportSvStatus mLocationCallback is null------");

            return;
        }

        QxSvStatus qxGnssSvStatus = new QxSvStatus(numSat,
                satideVec,
                elvVec,
                azVec,
                snrVec,
                carrierFreqVec);

        LogToFile.w("------reportSvStatus mQxSvStatus------" + qxGnssSvStatus.toString());

        mLocationCallback.onSvStatusChanged(qxGnssSvStatus);
    }


    /**
     * A null nmea string is still forwarded to the listener; only its logging is skipped.
     */
    private void reportNmea(String nmea) {
        if (ObjectUtil.isNull(mLocationCallback)) {

            LogToFile.w("------reportNmea mLocationCallback is null------");
            return;
        }
        if (nmea != null) {
            LogToFile.w("------reportNmea nmea------" + nmea);
        }

        mLocationCallback.onNmeaChanged(nmea);
    }

    /**
     * status is a native code that is logged and forwarded unchanged.
     */
    private void reportStatus(int status) {
        if (ObjectUtil.isNull(mLocationCallback)) {
            LogToFile.w("------reportStatus mLocationCallback is null------");

            return;
        }

        LogToFile.w("------reportStatus status------" + status);

        mLocationCallback.onStatusChanged(status);
    }

    /**
     * size is used only in the log line. The listener receives the whole rtcm array, not a slice
     * of size bytes.
     */
    private void reportRawData(byte[] rtcm, int size) {
        if (ObjectUtil.isNull(mLocationCallback)) {
            LogToFile.w("------reportRawData mLocationCallback is null------");

            return;
        }
        LogToFile.w("------reportRawData length------" + size);
        mLocationCallback.onReportRaw(rtcm);
    }

    // OTA callback
    private void reportOta(String model, String currentSwVer,
                           String currentHwVer, String availSwVer, int forceFlag,
                           int imageSize, int imageCrc32) {
        // Native OTA details are rebuilt into a QxDeviceAttr, the same type triggerOTA accepts,
        // before they reach the listener's onBoardOta.
        if (ObjectUtil.isNull(mLocationCallback)) {
            LogToFile.w("------reportOta mLocationCallback is null------");
            return;
        }

        QxDeviceAttr qxDeviceAttr = new QxDeviceAttr(model,
                currentSwVer,
                currentHwVer,
                availSwVer,
                forceFlag,
                imageSize,
                imageCrc32);
        LogToFile.w("------reportOta qxDeviceAttr------" + qxDeviceAttr.toString());

        mLocationCallback.onBoardOta(qxDeviceAttr);
    }

    private void reportDeviceId(String deviceId) {

    }


    /**
     * Null options return Integer.MAX_VALUE before any state changes. Otherwise the listener and
     * options are stored first, so callbacks and getFolderPathForSo see them. Then logging is set
     * up, and the Bundle extras, if any, decide the network and service flags passed to the long
     * init.
     */
    public int init(final Options options) {
        if (options == null) {
            return Integer.MAX_VALUE;
        }
        options.getContext().getApplicationContext();


        String appKey = options.getAppKey();
        String appSecret = options.getAppSecret();
        String deviceId = options.getDeviceId();
        String deviceType = options.getDeviceType();
        int modType = options.getmDevType();
        String modIfo = options.getmDevInfo();
        int scenario = options.getScenario();

        Bundle extra = options.getExtra();
        mLocationCallback = options.getmLocationListener();
        mOptions = options;

        // Each init gets its own folder, named by a 14-digit yyyyMMddHHmmss stamp in the default
        // time zone, under the log path. asdk_log and inject_log sit inside it, and in debug mode
        // the same folder becomes the second entry of filePathForSo.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String formatStr = simpleDateFormat.format(new Date());

        // Must follow the assignment of mOptions above, because getFolderPathForSo throws
        // IllegalArgumentException when mOptions is null.
        String[] filePathForSo = getFolderPathForSo(options.getLogPath() + File.separator + formatStr);
        LogToFile.init(options.ismIsDebug(), options.getLogPath() + File.separator + formatStr + "/asdk_log", options.getLogPath() + File.separator + formatStr + "/inject_log");


        // Defaults used when no extras are given: public OSS service with every other flag off,
        // empty connection strings and port 0.
        String host = "";
        String mountPoint = "";
        int port = 0;
        String username = "";
        String password = "";
        String ip = "";
        boolean isPublic = true;
        boolean isOSS = true;
        boolean isDSK = false;
        boolean isDGK = false;
        boolean isNTRIP = false;
        boolean isStandard = false;
        if (extra != null) {
            LogToFile.w("------init 已配置extra-------".getBytes());

            ip = extra.getString(KEY_IP);
            port = extra.getInt(KEY_PORT);
            host = extra.getString(KEY_HOST);
            mountPoint = extra.getString(KEY_MOUNT_POINT);
            username = extra.getString(KEY_USERNAME);
            password = extra.getString(KEY_PASSWORD);
            // Auth mode comes from Options, not from the Bundle, and is passed through unchanged.
            int mAuthMode = mOptions.getmAuthMode();
            String type = extra.getString(KEY_TYPE);


            // A blank IP or a zero port selects the public path. For example, ip "" with port 8002
            // is public, and a set ip with port 0 is also public. Only a non-blank ip with a
            // non-zero port reaches the private branch.
            if (!StringUtil.isNotBlank(ip) || port == 0) {
                LogToFile.w("------init 公网-------");
                // With no type entry the public OSS defaults are restated, and isNTRIP keeps its
                // false default.
                if (type == null) {
                    isPublic = true;
                    isOSS = true;
                    isDSK = false;
                    isDGK = false;
                    isStandard = false;
                } else {
                    // These are exact, case-sensitive comparisons. A type such as "oss", or any
                    // unknown string, leaves OSS, DSK, DGK and NTRIP all false while isPublic
                    // stays true.
                    isOSS = type.equals("OSS");
                    isDSK = type.equals("DSK");
                    isDGK = type.equals("DGK");
                    isNTRIP = type.equals("NTRIP");
                    if (isNTRIP) {
                        // Standard NTRIP needs host, mount point, username and password all
                        // non-blank. For example, a missing password downgrades type NTRIP to
                        // isStandard false, while isNTRIP stays true.
                        if (StringUtil.isNotBlank(host) && StringUtil.isNotBlank(mountPoint) && StringUtil.isNotBlank(username) && StringUtil.isNotBlank(password)) {
                            isPublic = true;
                            isStandard = true;
                            LogToFile.w("------init 标准ntrip-------");
                        } else {
                            isPublic = true;
                            isStandard = false;
                            LogToFile.w("------init 普通ntrip-------");
                        }
                    } else {
                        isPublic = true;
                        isStandard = false;
                    }
                }
            } else {
                LogToFile.w("------init 专网-------");
                // Constant-first equals keeps a missing type from throwing here, unlike the public
                // branch, which tests for null first. A null type leaves all four service flags
                // false.
                isOSS = "OSS".equals(type);
                isDSK = "DSK".equals(type);
                isDGK = "DGK".equals(type);
                isNTRIP = "NTRIP".equals(type);
                // Same four-field rule as the public NTRIP case, but isPublic is false in every
                // outcome of this branch.
                if (isNTRIP) {
                    if (StringUtil.isNotBlank(host) && StringUtil.isNotBlank(mountPoint) && StringUtil.isNotBlank(username) && StringUtil.isNotBlank(password)) {
                        isPublic = false;
                        isStandard = true;
                    } else {
                        isPublic = false;
                        isStandard = false;
                    }
                } else {
                    isPublic = false;
                    isStandard = false;
                }
            }
            // Bundle.getString yields null for a missing key, so a blank or absent IP becomes an
            // empty string before logging and the native call.
            ip = StringUtil.isNotBlank(ip) ? ip : "";

            // The app secret and password are masked in this line; the other values, including
            // username, are logged as given.
            LogToFile.w("------init options------"
                    + "mAppKey: " + appKey
                    + " mAppSecret: ******"
                    + " mDeviceId: " + deviceId
                    + " mDeviceType: " + deviceType
                    + "authMode: " + mAuthMode
                    + "modType: " + modType
                    + "modIfo: " + modIfo
                    + " filePathForSo: " + Arrays.toString(filePathForSo)
                    + " enableJniLog: " + options.ismIsDebug()
                    + "scenario: " + scenario
                    + "host: " + host
                    + "mountPoint: " + mountPoint
                    + "port: " + port
                    + "username: " + username
                    + "password: ******"
                    + "isPublic: " + isPublic
                    + "isOSS: " + isOSS
                    + "isDSK: " + isDSK
                    + "isStandard: " + isStandard
                    + "ip" + ip
            );
            // With extras present, the four identity strings must be non-blank, or requireNotBlank
            // fails before native init is reached. The port is sent twice, as port and as
            // extraPort.
            return init(StringUtil.requireNotBlank(appKey, "appKey is blank"),
                    StringUtil.requireNotBlank(appSecret, "appSecret is black"),
                    StringUtil.requireNotBlank(deviceId, "deviceId is blank"),
                    StringUtil.requireNotBlank(deviceType, "deviceType is black"),
                    mAuthMode,
                    modType,
                    modType == QXWZ_DEV_TYPE_XCHIP_1_CUSTOME || modType == QXWZ_DEV_TYPE_XCHIP_2_CUSTOME ? StringUtil.requireNotBlank(modIfo, "devInfo is blank") : "",
                    filePathForSo, options.ismIsDebug(), scenario,
                    host, mountPoint, port, username, password,
                    isPublic, isOSS, isDSK, isNTRIP, isDGK, isStandard, ip, port);
        } else {
            // Without extras, the identity strings are passed without the blank checks used above,
            // and the IP and extra port go out as an empty string and 0.
            LogToFile.w("------默认 oss-------");

            int mAuthMode = mOptions.getmAuthMode();

            LogToFile.w("------init options------"
                    + "mAppKey: " + appKey
                    + " mAppSecret: ******"
                    + " mDeviceId: " + deviceId
                    + " mDeviceType: " + deviceType
                    + "authMode: " + mAuthMode
                    + "modType: " + modType
                    + "modInfo: " + modIfo
                    + " filePathForSo: " + Arrays.toString(filePathForSo)
                    + " enableJniLog: " + options.ismIsDebug()
                    + "scenario: " + scenario
                    + "host: " + host
                    + "mountPoint: " + mountPoint
                    + "port: " + port
                    + "username: " + username
                    + "password: " + password
                    + "isPublic: " + isPublic
                    + "isOSS: " + isOSS
                    + "isStandard: " + isStandard
            );

            // Device info follows the same rule as the extras branch: it is required only for the
            // two custom chip codes and is an empty string otherwise.
            return init(appKey, appSecret, deviceId, deviceType, mAuthMode,
                    modType, modType == QXWZ_DEV_TYPE_XCHIP_1_CUSTOME || modType == QXWZ_DEV_TYPE_XCHIP_2_CUSTOME ? StringUtil.requireNotBlank(modIfo, "devInfo is blank") : "",
                    filePathForSo, options.ismIsDebug(), scenario,
                    host, mountPoint, port, username, password,
                    isPublic, isOSS, isDSK, isNTRIP, isDGK, isStandard, "", 0);
        }
    }


    /**
     * Parameter order mirrors the public long init one to one, with ip and extraPort last.
     */
    private native int nativeInit(String appKey, String appSecret,
                                  String deviceId, String deviceType,
                                  int authMode, int modType,
                                  String modInfo,
                                  String[] filePathForSo, boolean enableJniLog,
                                  int scenario, String host, String mountPoint,
                                  int port, String username, String password,
                                  boolean isPublic, boolean isOSS, boolean isDSK,
                                  boolean isNTRIP, boolean isDGK, boolean isStandard, String ip,
                                  int extraPort);

    /**
     * Reached through start, as the next two are through stop and cleanUp, each only when sJni is
     * true.
     */
    private native int nativeStart();

    private native int nativeStop();

    private native int nativeCleanUp();

    /**
     * Receives the QXWZ_GNSS_DEL_* bitmask as a 16-bit char.
     */
    private native void nativeDeleteAidingData(char aidingDataFlags);

    /**
     * 获取版本号
     */
    private native String nativeGetVersion();

    /**
     * Used by injectGnssData when sJni is true; the non-native path goes to AsdkJni instead.
     */
    private native int nativeInjectGnssData(byte[] rtcm, int size);

    private native void nativeUpdateConnStatus(int connStatus);

    private native void nativeSetPositionMode(int posMode, int rtkDropOutTime);

    private native int nativeTriggerOTA(String model,
                                        String currentSwVer,
                                        String currentHwVer,
                                        String availSwVer,
                                        int forceFlag,
                                        int imageSize,
                                        int imageCrc32);

    /**
     * Fixed string placed in the getVersion output; it is returned as-is, not read from the build
     * at run time.
     */
    private String getGitRevision() {
        return "a0872532";
    }

    /**
     * Fixed timestamp string for getVersion, returned as-is rather than computed from the clock.
     */
    private String getCurTime() {
        return "20240415172029";
    }

    /**
     * Fixed app version string, used as the second part of the getVersion output.
     */
    private String getAppVersion() {
        return "2.0.1";
    }

    /**
     * Builds the two-entry path array passed to native init. In debug mode it holds the magic
     * folder and the per-session log folder, and both are created if absent; otherwise it holds
     * two empty strings.
     */
    private String[] getFolderPathForSo(String logPath) {

        // Despite the local's name, the base path is Environment.getDataDirectory, not external
        // storage.
        String externalStorageDirectory = Environment.getDataDirectory().getPath();
        String filePath = externalStorageDirectory + File.separator + "magic";
        String[] arr = new String[2];

        // init(Options) assigns mOptions before calling here, so this throw guards that ordering.
        if (ObjectUtil.isNull(mOptions)) {
            throw new IllegalArgumentException("null option");
        }

        if (mOptions.ismIsDebug()) {
            arr[0] = filePath;
            arr[1] = logPath;

            // The results of mkdirs are not checked, so a path stays in the array even if its
            // directory was not created. Only an exception makes the method return null, and that
            // null array is what native init then receives.
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File file1 = new File(logPath);
                if (!file1.exists()) {
                    file1.mkdirs();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {
            // Non-debug mode yields two empty strings rather than nulls, and no directories are
            // created.
            arr[0] = "";
            arr[1] = "";
        }

        return arr;
    }
}
