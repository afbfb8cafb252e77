/*
 * Holds the settings passed to QxLocationSManager.init: credentials, device identity, the
 * QxLocationSListener for location, raw-data, NMEA and status callbacks, the Looper, and the RTCM
 * source choices. The constructor is private, so instances come only from Builder.build(), which
 * copies each builder field once. Every field except isDebug is final, so later builder calls do
 * not change an Options already built. Some setters check their input when called; build() adds no
 * checks of its own.
 */
package com.qx.wz.locations;

import android.content.Context;
import android.os.Looper;

import com.qx.wz.deviceadapter.util.ObjectUtil;
import com.qx.wz.magic.StringUtil;

public final class Options {
    private final Context context;

    private final String appKey;
    private final String appSecret;
    private final String deviceType;
    private final String deviceId;
    private final QxLocationSListener qxLocationSListener;
    private final Looper looper;
    private final boolean isUseInternalRtcm;
    private final String mountpoint;
    private final int point;
    private boolean isDebug;

    private Options(Builder builder) {
        context = builder.mContext;
        appKey = builder.mAppKey;
        appSecret = builder.mAppSecret;
        deviceType = builder.mDeviceType;
        deviceId = builder.mDeviceId;
        isUseInternalRtcm = builder.mIsUseInternalRtcm;
        looper = builder.mLooper;
        qxLocationSListener = builder.mQxLocationSListener;
        mountpoint = builder.mountpoint;
        point = builder.mPoint;
        isDebug = builder.mIsDebug;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }


    public QxLocationSListener getQxLocationSListener() {
        return qxLocationSListener;
    }

    public Looper getLooper() {
        return looper;
    }

    public boolean isUseInternalRtcm() {
        return isUseInternalRtcm;
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public int getPoint() {
        return point;
    }


    /**
     * Reports every field except isDebug; context, listener and looper appear through their own
     * toString().
     */
    @Override
    public String toString() {
        return "Options{" +
                "context=" + context +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", qxLocationSListener=" + qxLocationSListener +
                ", looper=" + looper +
                ", mountpoint=" + mountpoint +
                ", point=" + point +
                ", isUseInternalRtcm=" + isUseInternalRtcm +
                '}';
    }

    /**
     * A bare build() gets these defaults: the main Looper, mountpoint "RTCM32_GGB", point 8001 and
     * internal RTCM on. Context, the listener and the four strings stay null unless set, and debug
     * stays false.
     */
    public static class Builder {
        private Context mContext;

        private String mAppKey;
        private String mAppSecret;
        private String mDeviceType;
        private String mDeviceId;
        /**
         * Looper.getMainLooper() is evaluated when the Builder is constructed, so this default
         * holds if looper() is never called or is called only with null.
         */
        private Looper mLooper = Looper.getMainLooper();
        private QxLocationSListener mQxLocationSListener;
        private String mountpoint = "RTCM32_GGB";
        private int mPoint = 8001;
        private boolean mIsUseInternalRtcm = true;
        private boolean mIsDebug;

        public Builder() {

        }

        /**
         * application context for api calls
         *
         * @param context An Application Context
         * @return the {@link Builder}
         * @throws NullPointerException if context is null
         */
        public Builder context(Context context) {
            // Keeps only getApplicationContext(), not the Context passed in, so Options holds the
            // application-wide context.
            mContext = ObjectUtil.requireNonNull(context, "context == null").getApplicationContext();
            return this;
        }

        public Builder appKey(String appKey) {
            // appKey, appSecret and deviceType each pass through StringUtil.requireNotBlank with a
            // message naming the field before being stored, so that check runs at the setter call,
            // not at build().
            mAppKey = StringUtil.requireNotBlank(appKey, "appKey is blank");
            return this;
        }

        public Builder appSecret(String appSecret) {
            mAppSecret = StringUtil.requireNotBlank(appSecret, "appSecret is blank");
            return this;
        }

        public Builder deviceType(String deviceType) {
            mDeviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return this;
        }

        public Builder deviceId(String deviceId) {
            // Unlike the other string setters, this stores the value as given, null or blank
            // included; if it is never called, deviceId stays null in the built Options.
            mDeviceId = deviceId;
            return this;
        }

        /**
         * @param isUseInternalRtcm 是否使用内部基站源，默认为true
         */
        public Builder isUseInternalRtcm(boolean isUseInternalRtcm) {
            mIsUseInternalRtcm = isUseInternalRtcm;
            return this;
        }

        /**
         * @param mountpoint mountpoint
         * @return
         */
        public Builder mountpoint(String mountpoint) {
            // Replaces the default "RTCM32_GGB"; unlike looper(), a null argument is not skipped
            // but handed to ObjectUtil.requireNonNull.
            this.mountpoint = ObjectUtil.requireNonNull(mountpoint, "mountpoint == null");
            return this;
        }

        /**
         * This int overload sets point, read back by getPoint() with default 8001, and leaves the
         * mountpoint string alone: mountpoint("X").mountpoint(1234) yields getMountpoint() "X" and
         * getPoint() 1234.
         */
        public Builder mountpoint(int point) {
            this.mPoint = point;
            return this;
        }

        /**
         * Sets the Looper; a null value keeps the current one.
         *
         * @param looper A Looper object
         * @return the {@link Builder}
         */
        public Builder looper(Looper looper) {
            if (ObjectUtil.isNull(looper)) {
                return this;
            }

            mLooper = looper;
            return this;
        }

        /**
         * It is called back when there is location source data
         *
         * @param qxLocationSListener
         * @return the {@link Builder}
         * @throws NullPointerException if qxLocationSListener is null
         */
        public Builder qxLocationSListener(QxLocationSListener qxLocationSListener) {
            mQxLocationSListener = ObjectUtil.requireNonNull(qxLocationSListener, "qxLocationSListener == null");
            return this;
        }

        /**
         * switch debug
         *
         * @param isDebug
         * @return the {@link Builder}
         */
        public Builder isDebug(boolean isDebug) {
            mIsDebug = isDebug;
            return this;
        }

        /**
         * Performs no cross-field checks: a Builder on which only context() was called still
         * builds, with appKey, appSecret, deviceType, deviceId and the listener all null.
         */
        public Options build() {
            return new Options(this);
        }
    }

}
