/*
 * Runs one location provider through a small state machine and relays its callbacks, plus network
 * changes, to a WrapperQxLocationListener. The constructor copies credentials and the provider
 * kind from Options, then init picks a provider from that kind, registers for network changes and
 * marks the instance as inited. Only the "device" kind builds a provider: the
 * DeviceLocationProvider singleton, given the Options and an InnerLocationCallback, with the
 * current network type pushed to it at once. After that, the command methods pass straight through
 * to the provider and are guarded by mState. close tears the provider down and returns the state
 * to none.
 */
package com.qx.wz.magic.datacenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qx.wz.QxLocation;
import com.qx.wz.logger.Logger;
import com.qx.wz.magic.BLog;
import com.qx.wz.magic.NetUtil;
import com.qx.wz.magic.ObjectUtil;
import com.qx.wz.magic.datacenter.provider.AbLocationProvider;
import com.qx.wz.magic.datacenter.provider.DeviceLocationProvider;
import com.qx.wz.magic.datacenter.provider.LocationCallback;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxSvStatus;

/**
 * 主要用于工厂类中创建住逻辑的对象，不要直接实例化
 */
final class BizProcessor {

    private final String TAG = "BizProcessor";

    private Context mContext;

    private String mAppKey;
    private String mAppSecret;
    private String mDeviceId;
    private String mDeviceType;
    private String mProvider;

    private String mSerialPath;
    private String mType;
    private int mScenario;
    private String mLogPath;

    private Options mOptions;

    private WrapperQxLocationListener mQxLocationListener;

    private AbLocationProvider mLocationProvider;

    /**
     * Transitions: NONE to INITED in init, then INITED or REMOVED to UPDATING, UPDATING to
     * REMOVED, and any state to NONE in close.
     */
    private static final int STATE_NONE = 0;                              // 未初始化
    private static final int STATE_INITED = 1;                            // 初始化完成
    private static final int STATE_LOCATION_UPDATING = 2;                 // 解析请求中
    private static final int STATE_LOCATION_REMOVED = 3;                  // 解析结束

    private int mState = STATE_NONE;                                // 初始状态为未初始化

    /**
     * Both fields are optional, and create always runs the full init through the constructor.
     */
    static final class Builder {

        private Options options;

        private WrapperQxLocationListener qxLocationListener;

        Builder options(Options options) {
            this.options = options;
            return this;
        }

        Builder qxLocationListener(WrapperQxLocationListener listener) {
            this.qxLocationListener = listener;
            return this;
        }

        BizProcessor create() {
            return new BizProcessor(this);
        }
    }

    BizProcessor(Builder builder) {
        Log.d(TAG, "------" + "BizProcessor");
        mOptions = builder.options;
        // With null options every field stays null, so mProvider matches no branch and no provider
        // is built, yet init still runs.
        if (null != mOptions) {
            // The application context is the one later used for receiver registration, network
            // queries and unregistering in close.
            mContext = mOptions.getContext().getApplicationContext();

            mAppKey = mOptions.getAppKey();
            mAppSecret = mOptions.getAppSecret();
            mDeviceId = mOptions.getDeviceId();
            mDeviceType = mOptions.getDeviceType();
            mProvider = mOptions.getProvider();

            mQxLocationListener = builder.qxLocationListener;
        }

        init();
    }

    private void init() {
        BLog.e("11200", "init");
        // The constructor is the only caller, so this guard makes init run once per instance; a
        // closed instance is never re-inited.
        if (STATE_NONE != mState) {
            return;
        }
        initLocationProvider();
        initNetConnChangeListener();
        updateState(STATE_INITED);
    }


    private void initLocationProvider() {
        BLog.e("11201", "mProvider: " + mProvider);
        // Only "device" does anything here; the other recognised kinds and any unknown kind leave
        // mLocationProvider null.
        if ("gps".equals(mProvider)) {
        } else if ("device".equals(mProvider)) {
            initDeviceLocationProvider();
            // This must follow initDeviceLocationProvider, because initNetState returns early
            // while the provider is null.
            initNetState();
        } else if ("mock".equals(mProvider)) {
        } else if ("gnss".equals(mProvider)) {
        } else if ("common".equals(mProvider)) {
        }
    }

    /**
     * The raw status always reaches the wrapper listener first, even with no provider. The
     * provider gets a mapped code: MOBILE becomes NETWORK_TYPE_GSM (3), WIFI becomes 2, OTHER or
     * MOBILE_UNKNOWN become 0, and NO_CONNECTED or NO_NETWORK become 1.
     */
    private final NetUtil.NetConnChangedListener mNetConnListener = new NetUtil.NetConnChangedListener() {
        @Override
        public void onNetConnChanged(NetUtil.ConnectStatus status) {
            if (null != mQxLocationListener) {
                mQxLocationListener.onInternalNetworkChanged(status);
            }

            if (ObjectUtil.isNull(mLocationProvider)) {
                return;
            }
            switch (status) {
                case OTHER:
                case MOBILE_UNKNOWN:
                    mLocationProvider.updateNetState(AbLocationProvider.NETWORK_TYPE_UNKNOWN);
                    break;

                case WIFI:
                    mLocationProvider.updateNetState(AbLocationProvider.NETWORK_TYPE_WIFI);
                    break;

                case MOBILE:
                    mLocationProvider.updateNetState(AbLocationProvider.NETWORK_TYPE_GSM);
                    break;

                case NO_CONNECTED:
                case NO_NETWORK:
                    mLocationProvider.updateNetState(AbLocationProvider.NETWORK_TYPE_NO_NETWORK);
                    break;
                default:
                    break;
            }
        }
    };

    private void initNetConnChangeListener() {
        NetUtil.registerNetConnChangedReceiver(mContext);
        NetUtil.addNetConnChangedListener(mNetConnListener);
    }

    private void initDeviceLocationProvider() {
        BLog.e("11202", "initDeviceLocationProvider");
        mLocationProvider = DeviceLocationProvider.getInstance();
        // The whole Options object is handed over, and InnerLocationCallback routes the provider's
        // events back through this processor.
        AbLocationProvider.Builder builder = new AbLocationProvider.Builder<>()
                .options(mOptions)
                .locationCallback(new InnerLocationCallback());
        mLocationProvider.init(builder);
    }

    /**
     * Mobile is tested before Wi-Fi, so if both report connected the provider is told GSM (3).
     */
    private void initNetState() {
        if (null == mLocationProvider) {
            return;
        }
        if (NetUtil.isNetConnected(mContext)) {
            // 网络连接
            if (NetUtil.isMobileConnected(mContext)) {
                mLocationProvider.updateNetState(AbLocationProvider.NETWORK_TYPE_GSM);
            } else if (NetUtil.isWifiConnected(mContext)) {
                mLocationProvider.updateNetState(AbLocationProvider.NETWORK_TYPE_WIFI);
            } else {
                mLocationProvider.updateNetState(AbLocationProvider.NETWORK_TYPE_UNKNOWN);
            }
        } else {
            mLocationProvider.updateNetState(AbLocationProvider.NETWORK_TYPE_NO_NETWORK);
        }
    }

    /**
     * This is accepted from INITED or REMOVED, so updates can be restarted after a remove. The
     * state still becomes UPDATING when no provider exists.
     */
    void requestLocationUpdate() {
        BLog.e("11203", "requestLocationUpdate");
        if (mState == STATE_NONE) {
            Logger.e("BizProcessor is not inited");
            return;
        }
        if (mState == STATE_LOCATION_UPDATING) {
            Logger.e("BizProcessor is updating");
            return;
        }

        if (null != mLocationProvider) {
            mLocationProvider.requestLocationUpdate();
        }

        updateState(STATE_LOCATION_UPDATING);
    }

    /**
     * This only acts while UPDATING, so a repeated remove, or a remove before any request, does
     * nothing.
     */
    void removeLocationUpdate() {
        BLog.e("11204", "removeLocationUpdate");
        if (mState == STATE_NONE) {
            return;
        }
        if (mState != STATE_LOCATION_UPDATING) {
            return;
        }
        if (null != mLocationProvider) {
            mLocationProvider.removeLocationUpdate();
        }
        updateState(STATE_LOCATION_REMOVED);
    }

    /**
     * This and the following pass-through commands only need a state other than NONE, so they work
     * whether or not updates are running.
     */
    void setPositionMode(int mode, int baudrate) {
        if (mState == STATE_NONE) {
            return;
        }
        if (null != mLocationProvider) {
            mLocationProvider.setPostionMode(mode, baudrate);
        }
    }

    void sendSpeed(long time, float speed) {
        if (mState == STATE_NONE) {
            return;
        }
        if (null != mLocationProvider) {
            mLocationProvider.sendSpeed(time, speed);
        }
    }

    public void requestUpgrade() {
        if (mState == STATE_NONE) {
            return;
        }
        if (null != mLocationProvider) {
            mLocationProvider.requestUpgrade();
        }
    }

    public void triggerOTA(QxDeviceAttr attr) {
        if (mState == STATE_NONE) {
            return;
        }
        if (null != mLocationProvider) {
            mLocationProvider.triggerOTA(attr);
        }
    }

    public void sendCommand(byte[] cmd, int len) {
        if (mState == STATE_NONE) {
            return;
        }
        if (null != mLocationProvider) {
            mLocationProvider.sendCommand(cmd, len);
        }
    }


    /**
     * After this, mState is NONE, so every command becomes a no-op; build a new processor to use
     * the provider again.
     */
    void close() {
        BLog.e("11205", "close");
        if (mState == STATE_NONE) {
            return;
        }
        // The receiver is unregistered before the provider is closed and dropped.
        NetUtil.unregisterNetConnChangedReceiver(mContext);
        if (null != mLocationProvider) {
            mLocationProvider.close();
            mLocationProvider = null;
        }
        // 注意：这里不推送 status 状态回调
        updateState(STATE_NONE);
    }

    /**
     * mState is written only here.
     */
    private void updateState(int state) {
        mState = state;
    }

    /**
     * Each event is forwarded only when a wrapper listener was supplied; otherwise it is dropped.
     */
    private final class InnerLocationCallback implements LocationCallback {

        @Override
        public void onStatusChanged(int status, String desc) {
            if (null != mQxLocationListener) {
                // The status description travels in the Bundle under the key "message", as the
                // listener interface documents.
                Bundle extras = new Bundle();
                extras.putString("message", desc);
                mQxLocationListener.onInternalStatusChanged(status, extras);
            }
        }

        @Override
        public void onLocationChanged(QxLocation location) {
            if (null != mQxLocationListener) {
                mQxLocationListener.onInternalLocationChanged(location);
            }
        }

        @Override
        public void onSvStatusChanged(QxSvStatus status) {
            if (null != mQxLocationListener) {
                mQxLocationListener.onInternalSvStatusChanged(status);
            }
        }

        @Override
        public void onNmeaChanged(String nmea) {
            if (null != mQxLocationListener) {
                mQxLocationListener.onInternalNmeaReceived(nmea);
            }
        }

        @Override
        public void onDeviceIdReceived(String deviceId) {
            if (null != mQxLocationListener) {
                mQxLocationListener.onInternalDeviceIdReceived(deviceId);
            }
        }

        @Override
        public void onBoardOta(QxDeviceAttr deviceAttr) {
            if (null != mQxLocationListener) {
                mQxLocationListener.onInternalOTAReceived(deviceAttr);
            }
        }
    }

    @Override
    public String toString() {
        // mSerialPath, mType, mScenario and mLogPath are never assigned in this class, so they
        // print as null or 0.
        return "BizProcessor{" +
                "" +
                ", mAppKey='" + mAppKey + '\'' +
                ", mAppSecret='" + mAppSecret + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mProvider='" + mProvider + '\'' +
                ", mSerialPath='" + mSerialPath + '\'' +
                ", mType='" + mType + '\'' +
                ", mScenario='" + mScenario + '\'' +
                ", mLogPath='" + mLogPath + '\'' +
                ", mQxLocationListener=" + mQxLocationListener +
                '}';
    }

}
