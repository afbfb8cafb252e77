package com.jaltatix.manager;

import android.os.Build;
import android.os.Bundle;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.qx.wz.QxLocation;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxLocationListener;
import com.qx.wz.magic.location.QxLocationManager;
import com.qx.wz.magic.location.QxSvStatus;

/**
 * RTK position through the RTK SDK's location manager and its device provider (MyLocationManager picks
 * it on model P9000): the receiver is on the serial device that the "QxSerialPath" setting names, or,
 * without one, on USB. The SDK is set up on the first start; its fixes go to PocService like those
 * of XchipRTKLocationManager.
 */
public class RTKLocationManager {
    private static final String TAG = "RTKLocationManager";
    private static RTKLocationManager instance;
    private final PocService service;
    private QxLocationManager qxLocationManager;
    private boolean isStartReceive = false;

    private final QxLocationListener listener = new QxLocationListener() {
        @Override
        public void onBoardOta(QxDeviceAttr info) {
            Log.i(TAG, "onBoardOta:" + info);
        }

        @Override
        public void onLocationChanged(QxLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Log.i(TAG, "onLocationChanged:" + latitude + ":" + longitude);
            if (latitude == 0.0 && longitude == 0.0) return;
            service.SetGps((float) latitude, (float) longitude, location.getAltitude(), location.getBearing(), location.getSpeed(), 0);
            if (service.getMainView() != null) {
                service.getMainView().onReceiveLocation((float) latitude, (float) longitude, 0);
            }
        }

        @Override
        public void onNmeaReceived(String nmea) {
            Log.i(TAG, "onNmeaReceived:" + nmea);
        }

        @Override
        public void onSatelliteStatusChanged(QxSvStatus status) {
            Log.i(TAG, "onSatelliteStatusChanged:" + status);
        }

        @Override
        public void onStatusChanged(int status, Bundle extra) {
            Log.i(TAG, "onStatusChanged:" + status);
        }
    };

    private RTKLocationManager(PocService service) {
        this.service = service;
    }

    public static RTKLocationManager getInstance(PocService service) {
        if (instance == null) {
            instance = new RTKLocationManager(service);
        }
        return instance;
    }

    public void startRTKReceive() {
        Log.i(TAG, "startRTKReceive");
        if (isStartReceive) return;
        isStartReceive = true;
        if (qxLocationManager == null) {
            qxLocationManager = QxLocationManager.getInstance();
            qxLocationManager.init(new Options.Builder()
                    .context(service)
                    .appKey(AndroidUtil.loadSharedPreferences(service, "QxAppKey", "YOUR_QX_APP_KEY"))
                    .appSecret(AndroidUtil.loadSharedPreferences(service, "QxAppSecret", "YOUR_QX_APP_SECRET"))
                    .deviceId("QXSDKAUTO")
                    .deviceType(Build.MODEL)
                    .provider(QxLocationManager.DEVICE_PROVIDER)
                    .serialPath(AndroidUtil.loadSharedPreferences(service, "QxSerialPath", ""))
                    .build());
        }
        qxLocationManager.requestLocationUpdates(listener, null);
    }

    public void stopRTKreceive() {
        Log.i(TAG, "stopRTKreceive");
        if (!isStartReceive) return;
        isStartReceive = false;
        qxLocationManager.removeUpdates(listener);
    }
}
