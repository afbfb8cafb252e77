/*
 * Holds the settings for one location session: an Android context, app credentials, device
 * identity, serial-port and baud settings, a data-source code, an extra Bundle and a
 * QxLocationListener. Values are collected on the nested Builder, whose fluent setters check some
 * arguments as they arrive. build() then copies every builder field into a new Options through the
 * private constructor. newBuilder() works the other way, seeding a Builder from an existing
 * Options so a changed copy can be built while the original is left alone. After construction,
 * most fields can still be changed through public setters, so an Options shared between components
 * can change under them.
 */
package com.qx.wz.magic.location;

import android.content.Context;
import android.os.Bundle;

import com.qx.wz.magic.ObjectUtil;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.magic.callback.QxLocationListener;

/**
 * Location Options
 */
public final class Options {

    /**
     * Builder.context() stores the application context, but setmContext() stores whatever context
     * it is given.
     */
    private Context mContext;
    /**
     * App Key
     */
    private String mAppKey;

    /**
     * App Secret
     */
    private String mAppSecret;

    /**
     * Device Type
     */
    private String mDeviceType;

    /**
     * Device ID
     */
    private String mDeviceId;

    /**
     * Serial Port Path
     */
    private String mSerialPath;

    /**
     * Device Provider
     */
    private String mProvider;

    /**
     * Log File Path
     */
    private String mLogPath;

    private String mType;

    /**
     * Use Scenario
     */
    private int mScenario;
    /**
     * Unless dataSource() is called, this is 1, because the Builder field starts at 1; every other
     * int field starts at 0.
     */
    private int mDataSource;
    /**
     * The Bundle is held by reference, so the Builder, every Options built from it and the caller
     * all see the same Bundle and any changes made to it.
     */
    private Bundle mExtra;
    private int mConnect;
    /**
     * The default and real baud rates are stored separately, and nothing here ties one to the
     * other; either stays 0 unless it is set.
     */
    private int mDefaultBaudRate;
    private int mRealBaudRate;
    private String mModule;
    private boolean mIsDebug;
    private int mDevType;
    private int mAuthMode;
    /**
     * mDevInfo and mLocationListener have getters but no setters on Options, so they can only be
     * set through the Builder.
     */
    private String mDevInfo;
    private QxLocationListener mLocationListener;

    /**
     * This constructor is reached only through Builder.build(). It copies values and references,
     * so later builder calls reassign the builder's own fields and leave this Options alone, while
     * shared objects such as the Bundle and the listener stay common to both.
     */
    private Options(Builder builder) {
        this.mContext = builder.mContext;
        this.mAppKey = builder.mAppKey;
        this.mAppSecret = builder.mAppSecret;
        this.mDeviceType = builder.mDeviceType;
        this.mDeviceId = builder.mDeviceId;
        this.mSerialPath = builder.mSerialPath;
        this.mLogPath = builder.mLogPath;
        this.mType = builder.mType;
        this.mScenario = builder.mScenario;
        this.mProvider = builder.mProvider;
        this.mDataSource = builder.mDataSource;
        this.mExtra = builder.mExtra;
        this.mConnect = builder.mConnect;
        this.mDefaultBaudRate = builder.mDefaultBaudRate;
        this.mRealBaudRate = builder.mRealBaudRate;
        this.mModule = builder.mModule;
        this.mIsDebug = builder.mIsDebug;
        this.mDevType = builder.mDevType;
        this.mAuthMode = builder.mAuthMode;
        this.mDevInfo = builder.mDevInfo;
        this.mLocationListener = builder.mLocationListener;
    }

    /**
     * Options to Builder
     *
     * @return {@link Builder}
     */
    public Builder newBuilder() {
        // The returned Builder copies the current values directly, including any set through the
        // unchecked setters below, so values that would fail the builder's blank checks are
        // carried over without being checked again.
        return new Builder(this);
    }

    /**
     * Each getX/getmX pair reads the same field, so getContext() and getmContext(), getAppKey()
     * and getmAppKey(), and so on always agree.
     */
    public Context getContext() {
        return mContext;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getSerialPath() {
        return mSerialPath;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getLogPath() {
        return mLogPath;
    }

    public String getType() {
        return mType;
    }

    public int getScenario() {
        return mScenario;
    }

    /**
     * Unlike Builder.provider(), this setter does no blank check, so a null or blank provider can
     * be set after build; the same holds for the other setters on Options.
     */
    public void setProvider(String mProvider) {
        this.mProvider = mProvider;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public void setAppSecret(String mAppSecret) {
        this.mAppSecret = mAppSecret;
    }

    public int getDataSource() {
        return mDataSource;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public int getConnect() {
        return mConnect;
    }

    /**
     * This returns the same field as getmDefaultBaudRate().
     */
    public int getdefaultBaudRate() {
        return mDefaultBaudRate;
    }

    public int getRealBaudRate() {
        return mRealBaudRate;
    }

    public String getModule() {
        return mModule;
    }

    public boolean ismIsDebug() {
        return mIsDebug;
    }

    public void setmIsDebug(boolean mIsDebug) {
        this.mIsDebug = mIsDebug;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * No application-context conversion happens here, so passing an Activity keeps that Activity
     * referenced for as long as this Options lives.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmAppSecret() {
        return mAppSecret;
    }

    public void setmAppSecret(String mAppSecret) {
        this.mAppSecret = mAppSecret;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getmSerialPath() {
        return mSerialPath;
    }

    public void setmSerialPath(String mSerialPath) {
        this.mSerialPath = mSerialPath;
    }

    public String getmProvider() {
        return mProvider;
    }

    public void setmProvider(String mProvider) {
        this.mProvider = mProvider;
    }

    public String getmLogPath() {
        return mLogPath;
    }

    public void setmLogPath(String mLogPath) {
        this.mLogPath = mLogPath;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public int getmScenario() {
        return mScenario;
    }

    public void setmScenario(int mScenario) {
        this.mScenario = mScenario;
    }

    public int getmDataSource() {
        return mDataSource;
    }

    public void setmDataSource(int mDataSource) {
        this.mDataSource = mDataSource;
    }

    public Bundle getmExtra() {
        return mExtra;
    }

    public void setmExtra(Bundle mExtra) {
        this.mExtra = mExtra;
    }

    public int getmConnect() {
        return mConnect;
    }

    public void setmConnect(int mConnect) {
        this.mConnect = mConnect;
    }

    public int getmDefaultBaudRate() {
        return mDefaultBaudRate;
    }

    public void setmDefaultBaudRate(int mDefaultBaudRate) {
        this.mDefaultBaudRate = mDefaultBaudRate;
    }

    public int getmRealBaudRate() {
        return mRealBaudRate;
    }

    public void setmRealBaudRate(int mRealBaudRate) {
        this.mRealBaudRate = mRealBaudRate;
    }

    public String getmModule() {
        return mModule;
    }

    public void setmModule(String mModule) {
        this.mModule = mModule;
    }

    public int getmDevType() {
        return mDevType;
    }

    public void setmDevType(int mDevType) {
        this.mDevType = mDevType;
    }

    public String getmDevInfo() {
        return mDevInfo;
    }

    public QxLocationListener getmLocationListener() {
        return mLocationListener;
    }

    public int getmAuthMode() {
        return mAuthMode;
    }

    public void setmAuthMode(int mAuthMode) {
        this.mAuthMode = mAuthMode;
    }

    @Override
    public String toString() {
        // Fields are joined by plain concatenation, so a null field prints as "null" and the
        // Bundle prints through its own toString.
        return "Options{" +
                "mContext=" + mContext +
                ", mAppKey='" + mAppKey + '\'' +
                ", mAppSecret='" + mAppSecret + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mSerialPath='" + mSerialPath + '\'' +
                ", mProvider='" + mProvider + '\'' +
                ", mLogPath='" + mLogPath + '\'' +
                ", mType='" + mType + '\'' +
                ", mScenario=" + mScenario +
                ", mDataSource=" + mDataSource +
                ", mExtra=" + mExtra +
                ", mConnect=" + mConnect +
                ", mDefaultBaudRate=" + mDefaultBaudRate +
                ", mRealBaudRate=" + mRealBaudRate +
                ", mModule='" + mModule + '\'' +
                ", mIsDebug=" + mIsDebug +
                ", mDevType=" + mDevType +
                '}';
    }

    /**
     * Each setter returns this, so calls chain. build() checks for no required field, so anything
     * never set stays null or 0, except provider and dataSource, which have defaults.
     */
    public static class Builder {

        private Context mContext;
        private String mAppKey;
        private String mAppSecret;
        private String mDeviceType;
        private String mDeviceId;
        private String mSerialPath;
        /**
         * Provider starts as an empty string rather than null, so an Options built without calling
         * provider() returns a non-null provider; provider() itself only accepts a value that
         * passes the blank check.
         */
        private String mProvider = "";
        private String mLogPath;
        private String mType;
        private int mScenario;
        private int mDataSource = 1;
        private Bundle mExtra;
        private int mConnect;
        private int mDefaultBaudRate;
        private int mRealBaudRate;
        private String mModule;
        private boolean mIsDebug;
        /**
         * mDevType and mAuthMode are public, so code can write them directly as well as through
         * devType() and authMode(), skipping the fluent chain.
         */
        public int mDevType;
        public int mAuthMode;
        private String mDevInfo;
        private QxLocationListener mLocationListener;

        public Builder() {
        }

        /**
         * This copies all fields straight from the Options without validation. The provider copied
         * here replaces the "" default, so a null set through setProvider() stays null in the new
         * builder.
         */
        public Builder(Options options) {
            this.mContext = options.mContext;
            this.mAppKey = options.mAppKey;
            this.mAppSecret = options.mAppSecret;
            this.mDeviceType = options.mDeviceType;
            this.mDeviceId = options.mDeviceId;
            this.mProvider = options.mProvider;
            this.mSerialPath = options.mSerialPath;
            this.mLogPath = options.mLogPath;
            this.mType = options.mType;
            this.mDataSource = options.mDataSource;
            this.mScenario = options.mScenario;
            this.mExtra = options.mExtra;
            this.mConnect = options.mConnect;
            this.mDefaultBaudRate = options.mDefaultBaudRate;
            this.mRealBaudRate = options.mRealBaudRate;
            this.mModule = options.mModule;
            this.mIsDebug = options.mIsDebug;
            this.mDevType = options.mDevType;
            this.mAuthMode = options.mAuthMode;
            this.mDevInfo = options.mDevInfo;
            this.mLocationListener = options.mLocationListener;
        }

        /**
         * Android Context
         *
         * @param context Android Context
         * @return Builder
         */
        public Builder context(Context context) {
            // The argument goes through ObjectUtil.requireNonNull with the message "context ==
            // null" before getApplicationContext() is called. The stored value is the
            // application-wide context, not the one passed in, so keeping Options does not keep an
            // Activity referenced.
            this.mContext = ObjectUtil.requireNonNull(context, "context == null").getApplicationContext();
            return this;
        }

        /**
         * App Key
         *
         * @param appKey App Key
         * @return Builder
         */
        public Builder appKey(String appKey) {
            // The key is run through StringUtil.requireNotBlank with a message that names the
            // field, and the value it returns is what gets stored; appSecret, deviceType, deviceId
            // and provider follow the same pattern.
            this.mAppKey = StringUtil.requireNotBlank(appKey, "appKey is blank");
            return this;
        }

        /**
         * App Secret
         *
         * @param appSecret App Secret
         * @return Builder
         */
        public Builder appSecret(String appSecret) {
            this.mAppSecret = StringUtil.requireNotBlank(appSecret, "appSecret is blank");
            return this;
        }

        public Builder deviceType(String deviceType) {
            this.mDeviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.mDeviceId = StringUtil.requireNotBlank(deviceId, "deviceId is blank");
            return this;
        }

        /**
         * serialPath, logPath, type and module are stored as given, with no check, so null or
         * blank values are accepted.
         */
        public Builder serialPath(String serialPath) {
            this.mSerialPath = serialPath;
            return this;
        }

        public Builder logPath(String logPath) {
            this.mLogPath = logPath;
            return this;
        }

        public Builder type(String type) {
            this.mType = type;
            return this;
        }

        public Builder scenario(int scenario) {
            this.mScenario = scenario;
            return this;
        }

        public Builder authMode(int authMode) {
            this.mAuthMode = authMode;
            return this;
        }

        public Builder dataSource(int dataSource) {
            this.mDataSource = dataSource;
            return this;
        }

        /**
         * The Bundle is stored by reference, not copied, so changes the caller makes to it
         * afterwards show up in every Options built later.
         */
        public Builder extra(Bundle mExtra) {
            this.mExtra = mExtra;
            return this;
        }

        public Builder connect(int connect) {
            this.mConnect = connect;
            return this;
        }

        /**
         * No range check is made, so 0, negative or any other int baud rate is accepted as is.
         */
        public Builder defaultBaudRate(int baudRate) {
            this.mDefaultBaudRate = baudRate;
            return this;
        }

        public Builder realBaudRate(int realBaudRate) {
            this.mRealBaudRate = realBaudRate;
            return this;
        }

        public Builder module(String module) {
            this.mModule = module;
            return this;
        }

        public Builder devType(int devType) {
            this.mDevType = devType;
            return this;
        }

        public Builder provider(String provider) {
            this.mProvider = StringUtil.requireNotBlank(provider, "provider is blank");
            return this;
        }

        public Builder devInfo(String devInfo) {
            this.mDevInfo = devInfo;
            return this;
        }

        /** Listener of QXSdkInterface. */
        public Builder LocationListener(QxLocationListener listener) {
            // The listener may be null; it is stored as given and exposed through
            // getmLocationListener().
            this.mLocationListener = listener;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.mIsDebug = isDebug;
            return this;
        }

        /**
         * Each call creates a new Options from the builder's current values, so one builder can
         * produce several independent instances that share only the referenced objects.
         */
        public Options build() {
            return new Options(this);
        }
    }
}
