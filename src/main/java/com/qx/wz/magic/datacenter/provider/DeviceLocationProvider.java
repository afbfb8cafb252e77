/*
 * Sets up and drives a device-based location source as a process-wide singleton. init copies the
 * builder's Options into inherited fields. It then attaches an internal-serial or USB adapter to
 * QxLocationSManager, or none at all for connect type 2, and afterwards initialises Asdk. Later
 * calls send connect, disconnect, raw commands and close to QxLocationSManager, and network state,
 * position mode, upgrade, OTA and speed to Asdk. The inner listener relays status, location and
 * NMEA to mLocationCallback and starts or stops Asdk when the device connects or disconnects, so
 * init must run before requestLocationUpdate.
 */
package com.qx.wz.magic.datacenter.provider;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.qx.wz.QxLocation;
import com.qx.wz.deviceadapter.internalserial.InternalSerialAdapter;
import com.qx.wz.deviceadapter.usb.UsbDeviceAdapter;
import com.qx.wz.deviceadapter.usb.UsbDeviceOption;
import com.qx.wz.deviceadapter.util.BuildInfo;
import com.qx.wz.locations.QxLocationSListener;
import com.qx.wz.locations.QxLocationSManager;
import com.qx.wz.magic.BLog;
import com.qx.wz.magic.ObjectUtil;
import com.qx.wz.QxSdkStatus;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxDeviceAttr;

public final class DeviceLocationProvider extends AbLocationProvider {
    static final String TAG = "DeviceLocationProvider";
    /**
     * Volatile so that double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile DeviceLocationProvider sInstance;

    private DeviceLocationProvider() {
    }

    public static DeviceLocationProvider getInstance() {
        // The unlocked check avoids taking the lock once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (null == sInstance) {
            synchronized (DeviceLocationProvider.class) {
                if (null == sInstance) {
                    sInstance = new DeviceLocationProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * Provider name stamped on every QxLocation handed to mLocationCallback.
     */
    private String mMyProvider = "device";

    @Override
    public void init(AbLocationProvider.Builder builder) {
        Log.d(TAG, "------init");
        Options options = builder.options;
        // With null options every copied field keeps its previous value, yet the callback is still
        // taken from the builder and the device is still initialised.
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
            mDataSource = options.getDataSource();
            mExtra = options.getExtra();
            mConnect = options.getConnect();
            mDefaultBaudRate = options.getdefaultBaudRate();
            mRealBaudRate = options.getRealBaudRate();
            mModule = options.getModule();
            mIsDebug = options.ismIsDebug();
        }
        mLocationCallback = builder.locationCallback;

        BLog.w("11300","DeviceLocationProvider init");
        // Asdk is initialised after the device adapter is chosen, and it is initialised even when
        // initDevice returns early for connect type 2.
        initDevice();
        Asdk.getInstance().initAsdk(options,mLocationCallback);
    }

    private void initDevice() {
        BLog.w("qxsdk","DeviceLocationProvider initDevice");

        // A non-blank serial path wins over any connect value, so connect 2 with a serial path
        // still takes the internal-serial branch; only a blank path with connect 2 sets up
        // nothing, and every other case falls to USB.
        if (StringUtil.isNotBlank(mSerialPath) || mConnect == 4) { // 内部串口
            initForInternalSerial();
        } else if (mConnect == 2) { // connect type 2: no device adapter is set up here
            return;
        } else {
            initForUSBDevice();
        }

    }

    private void initForInternalSerial() {
        Log.d(TAG, "------initForInternalSerial");

        // Static shared setting, assigned before the adapter below is built so that adapter sees
        // the new value.
        BuildInfo.READ_SERIAL_TIME_GAP = 20;

        // Baud rates are passed through unchanged here, with no 115200 fallback as in the USB
        // path, and a disconnect time of 0 is used instead of 10.
        UsbDeviceOption usbDeviceOption = new UsbDeviceOption.Builder()
                .context(mContext)
                .serialPath(mSerialPath)
                .defaultBaudRate(mDefaultBaudRate)
                .realBaudRate(mRealBaudRate)
                .disconnectTime(0)
                .dataSource(mDataSource)
                .build();
        com.qx.wz.locations.Options options = new com.qx.wz.locations.Options.Builder()
                .context(mContext)
                .appKey(mAppKey)
                .appSecret(mAppSecret)
                .deviceType(mDeviceType)
                .isDebug(mIsDebug)
                .isUseInternalRtcm(false)
                .looper(Looper.myLooper())
                .qxLocationSListener(new LocationSListener())
                .build();
        // The manager is initialised before the adapter is attached, and the adapter is attached
        // before requestLocationUpdate calls connect.
        QxLocationSManager.getInstance().init(options);
        InternalSerialAdapter adapter = new InternalSerialAdapter(usbDeviceOption);
        QxLocationSManager.getInstance().setDeviceAdapter(adapter);
    }

    private void initForUSBDevice() {
        Log.d(TAG, "initForUSBDevice");
        int usbDefaultBaudrate= 115200;
        int usbRealBaudrate= 115200;
        // A rate of 0 means "not set" and keeps 115200; for example, default 9600 and real 0 give
        // 9600 and 115200.
        if (mDefaultBaudRate!=0 ) {
            usbDefaultBaudrate=mDefaultBaudRate;
        }
        if (mRealBaudRate!=0 ) {
            usbRealBaudrate=mRealBaudRate;
        }
        UsbDeviceOption usbDeviceOption = new UsbDeviceOption.Builder()
                .context(mContext)
                .defaultBaudRate(usbDefaultBaudrate)
                .realBaudRate(usbRealBaudrate)
                .module("MC280M")
                .ic("QX")
                .disconnectTime(10)
                .dataSource(mDataSource).build();
        com.qx.wz.locations.Options options = new com.qx.wz.locations.Options.Builder()
                .context(mContext)
                .appKey(mAppKey)
                .appSecret(mAppSecret)
                .deviceType(mDeviceType)
                .isUseInternalRtcm(false)
                .looper(Looper.myLooper())
                .qxLocationSListener(new LocationSListener())
                .build();
        QxLocationSManager.getInstance().init(options);
        UsbDeviceAdapter adapter = new UsbDeviceAdapter
                (usbDeviceOption);
        QxLocationSManager.getInstance().setDeviceAdapter(adapter);
    }

    @Override
    public void requestLocationUpdate() {
        BLog.e("11303","DeviceLocationProvider requestLocationUpdate");
        // Needs a prior init so that the manager has options and a device adapter; with connect
        // type 2 no adapter was attached.
        QxLocationSManager.getInstance().connect();
    }

    @Override
    public void removeLocationUpdate() {
        BLog.e("11311","removeLocationUpdate");
        QxLocationSManager.getInstance().disconnect();
    }

    @Override
    public void updateNetState(int netState) {
        BLog.e("11305","netState: "+netState);
        Asdk.getInstance().updateConnStatus_(netState);
    }

    @Override
    public void setPostionMode(int fixMode, int fixFilter) {
        Asdk.getInstance().setPositionMode_(fixMode, fixFilter);
    }

    @Override
    public void requestUpgrade() {
        Asdk.getInstance().upgrade_();
    }

    @Override
    public void triggerOTA(QxDeviceAttr qxDeviceAttr) {
        // A null attribute object is ignored, so no OTA is triggered.
        if (qxDeviceAttr != null){
            Asdk.getInstance().triggerOTA(qxDeviceAttr.getModel(), qxDeviceAttr.getCurrHwVer(), qxDeviceAttr.getCurrSwVer(),
                    qxDeviceAttr.getAvailSwVer(), qxDeviceAttr.getForceFlag(), qxDeviceAttr.getImageSize(),
                    qxDeviceAttr.getImageCrc32());
        }
    }

    @Override
    public void close() {
        BLog.e("11312","DeviceLocationProvider  close");
        // The manager is closed before Asdk cleans up, so it stops producing status callbacks that
        // would call Asdk start_ or stop_ during cleanup.
        QxLocationSManager.getInstance().close();
        Asdk.getInstance().cleanUp_();
    }

    @Override
    public void sendSpeed(long time, float speed) {
        Asdk.getInstance().sendSpeed(time, speed);
    }

    @Override
    public void sendCommand(byte[] command, int len) {
        // Null commands and non-positive lengths are dropped without reaching the manager.
        if (null != command && len > 0) {
            QxLocationSManager.getInstance().sendRawData(command, len);
        }
    }

    private void handleNativeLocation(int mode, double latitude, double longitude, double altitude,
                                      float speed, float azimuth, float precision, long time, float[] status) {
        // Without a callback no location is built at all.
        if (ObjectUtil.isNull(mLocationCallback)) {
            return;
        }

        QxLocation qxLocation = new QxLocation(mMyProvider);
        qxLocation.setLatitude(latitude);
        qxLocation.setLongitude(longitude);
        qxLocation.setAltitude(altitude);
        qxLocation.setSpeed(speed);
        qxLocation.setBearing(azimuth);
        qxLocation.setAccuracy(precision);
        qxLocation.setTime(time);
        Bundle extras = new Bundle();
        extras.putInt("flag", mode);

        // At least ten entries are required: index 0 is the confidence flag, and indices 1–3, 4–6
        // and 7–9 are the 68, 95 and 99 percent triples. A shorter or null array yields flag 0 and
        // zero triples.
        if (status != null && status.length >= 10) {
            extras.putInt("confidence_flag", (int) status[0]);
            extras.putFloatArray("confidence_68", new float[]{status[1], status[2], status[3]});
            extras.putFloatArray("confidence_95", new float[]{status[4], status[5], status[6]});
            extras.putFloatArray("confidence_99", new float[]{status[7], status[8], status[9]});
        } else {
            float[] zeros = {0, 0, 0};
            extras.putInt("confidence_flag", 0);
            extras.putFloatArray("confidence_68", zeros);
            extras.putFloatArray("confidence_95", zeros);
            extras.putFloatArray("confidence_99", zeros);
        }
        qxLocation.setExtras(extras);
        mLocationCallback.onLocationChanged(qxLocation);
        BLog.e("11307","qxLocation: "+qxLocation);
    }

    private final class LocationSListener implements QxLocationSListener {
        @Override
        public void onStatusChanged(int code, String des) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                mLocationCallback.onStatusChanged(code, des);
            }

            // The callback is told first; Asdk then starts on a successful device connect and
            // stops on disconnect, and other codes only reach the callback.
            if (code == QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS.getCode()) {
                Asdk.getInstance().start_();
            }else if(code == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode()){
                Asdk.getInstance().stop_();
            }

        }

        @Override
        public void onDeviceDataChanged(byte[] dataBuffer, int len) {
            // Only one-byte deliveries are handled, treated as FOTA data; Asdk receives the whole
            // buffer length rather than len, and all other lengths are ignored.
            if(len == 1){ // FOTA
                BLog.w("11413","reportRawData inject FOTA hex data: "+StringUtil.bytesToHex(dataBuffer));
                BLog.w("11413","reportRawData inject FOTA string data: "+new String(dataBuffer));
                Asdk.getInstance().injectGnssData_(dataBuffer,dataBuffer.length);
            }
        }

        @Override
        public void onLocationChanged(QxLocation qxLocation) {
            if (mLocationCallback != null && qxLocation != null) {
                // Overwrites whatever provider the manager set, so consumers always see "device".
                qxLocation.setProvider(mMyProvider);
                mLocationCallback.onLocationChanged(qxLocation);
            }
        }

        @Override
        public void onNmeaChanged(String nmea) {
            if (mLocationCallback != null) {
                mLocationCallback.onNmeaChanged(nmea);
            }
        }

    }
}
