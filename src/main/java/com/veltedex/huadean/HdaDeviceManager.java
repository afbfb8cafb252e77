/*
 * Exposes device hardware controls by writing integer values to LightPath files through
 * LightFilePathUtils, and by sending broadcasts for USB mode, GPS power, device id and watermark
 * requests. The flash uses legacy Camera torch mode, and vibration is passed to VibratorHelper.
 * Turning GPS on sends a broadcast and also registers location updates and an NMEA listener. That
 * listener forwards each sentence to the GpsInterface from the latest openGprs call. Building an
 * instance registers a headset plug receiver on the given context.
 */
package com.veltedex.huadean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.usb.UsbManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

public class HdaDeviceManager implements LightInterface {
    private Context context;
    private UsbManager usbManager;
    private Camera.Parameters mParameters;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private GpsInterface gpsInterface;
    private LocationManager mLocationManager;
    private GpsStatus.NmeaListener mNmeaListener;

    /**
     * The receiver is registered in the constructor, so each new instance adds another
     * registration on the context.
     */
    public HdaDeviceManager(Context context) {
        this.context = context;
        registerHeadsetPlugReceiver();
    }

    /**
     * 注册耳机插拔广播
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /**
     * Returns the first line of the battery ADC file as an int, or -1 when it can't be read.
     */
    public int getVoltage() {
        return LightFilePathUtils.Read(LightPath.VBAT_ADC);
    }

    /**
     * Only 0 and 1 are written; any other value leaves the laser file unchanged.
     */
    public void setlaserLight(int type) {
        if (type == 0) {
            LightFilePathUtils.Write(LightPath.LASER, 0);
        } else if (type == 1) {
            LightFilePathUtils.Write(LightPath.LASER, 1);
        }
    }

    /**
     * Both branches write the given value, so any int, not just 0 or 1, reaches the infrared file.
     */
    public void setinfraredLight(int type) {
        if (type == 0) {
            LightFilePathUtils.Write(LightPath.IRDA, 0);
        } else {
            LightFilePathUtils.Write(LightPath.IRDA, type);
        }
    }

    /**
     * Code 0 writes 0 to all six LEDs. Each other listed code writes 255 to one LED without
     * clearing the rest, so after 11 then 12 both red and green hold 255. Unlisted codes write
     * nothing.
     */
    public void setIndicatorLight(int type) {
        switch (type) {
            case 0://全部熄灭
                Log.d("haokai", "------>lighttype" + type);
                LightFilePathUtils.Write(LightPath.REDLIGHT, 0);
                LightFilePathUtils.Write(LightPath.GREENLIGHT, 0);
                LightFilePathUtils.Write(LightPath.BLUELIGHT, 0);
                LightFilePathUtils.Write(LightPath.RED2LIGHT, 0);
                LightFilePathUtils.Write(LightPath.GREEN2LIGHT, 0);
                LightFilePathUtils.Write(LightPath.YELLOWLIGHT, 0);

                break;
            case 11://红
                Log.d("haokai", "------>lighttype" + type);
                LightFilePathUtils.Write(LightPath.REDLIGHT, 255);
                break;
            case 12://绿
                Log.d("haokai", "------>lighttype" + type);
                LightFilePathUtils.Write(LightPath.GREENLIGHT, 255);
                break;
            case 21://蓝
                Log.d("haokai", "------>lighttype" + type);
                LightFilePathUtils.Write(LightPath.BLUELIGHT, 255);
                break;
            case 31://左红
                LightFilePathUtils.Write(LightPath.RED2LIGHT, 255);
                break;
            case 32://左绿
                Log.d("haokai", "------>lighttype" + type);
                LightFilePathUtils.Write(LightPath.GREEN2LIGHT, 255);
                break;
            case 33://左黄
                Log.d("haokai", "------>lighttype" + type);
                LightFilePathUtils.Write(LightPath.YELLOWLIGHT, 255);
                break;
        }
    }

    /**
     * Only 0 and 1 are written; other values are ignored.
     */
    public void setIrcut(int type) {
        if (type == 0) {
            Log.d("haokai", "------>ircut" + type);
            LightFilePathUtils.Write(LightPath.IRCUT, 0);
        } else if (type == 1) {
            Log.d("haokai", "------>ircut1" + type);
            LightFilePathUtils.Write(LightPath.IRCUT, 1);
        }
    }

    /**
     * Turning on with 1 opens the camera and keeps it in the field, so that 0 can later switch the
     * torch off and release it. Calling 0 while camera is null throws inside the try and is
     * swallowed, as is any other failure.
     */
    public void setflash(int type) {
        try {
            if (type == 0) {
                mParameters = camera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(mParameters);
                camera.release();
                camera = null;
            } else if (type == 1) {
                camera = Camera.open();
                Camera.Parameters parameter = camera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameter);
            }
        } catch (Exception e) {
        }

    }

    public void setVibrate(long time) {
        VibratorHelper.Vibrate(context, time);
    }

    /**
     * 0:充电模式  1：文件传输模式
     */
    public void changeUsbMode(int type) {
        // Values other than 0 and 1 send no broadcast.
        if (type == 0) {
            Intent sendusbmode = new Intent("com.android.setting.charge");
            context.sendBroadcast(sendusbmode);
        } else if (type == 1) {
            Intent sendusbmode = new Intent("com.android.setting.filetransfer");
            context.sendBroadcast(sendusbmode);
        }
    }

    /**
     * refrashtime is the minimum interval in milliseconds between updates, and cmd goes to the GPS
     * provider as an extra command with an empty bundle. Turning off sends the broadcast and
     * removes the listeners.
     */
    public void openGprs(GpsInterface gpsInterface, boolean type, long refrashtime, String cmd) {
        // Stored before the branch, so the NMEA listener always forwards to the callback from the
        // most recent call, even a turn-off call.
        this.gpsInterface = gpsInterface;
        if (type) {
            Intent intent = new Intent("com.hda.gps.turnOn");
            context.sendBroadcast(intent);
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Bundle bundle = new Bundle();
            // cmd is passed as given, with an empty Bundle, to the GPS provider.
            mLocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, cmd, bundle);
            if (mLocationManager != null) {
                // Created once and reused, since turning off keeps the field; removal must use the
                // same instance that was added.
                if (mNmeaListener == null)
                    mNmeaListener = new NmeaListenClass();
                // A minimum distance of 0 means updates are limited only by refrashtime in
                // milliseconds.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, refrashtime, 0, mLocListener);
                mLocationManager.addNmeaListener(mNmeaListener);
            }
        } else {
            Intent intent = new Intent("com.hda.gps.turnOff");
            context.sendBroadcast(intent);
            // mLocationManager is set only by a turn-on call, so turning off first just sends the
            // broadcast.
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(mLocListener);
                if (mNmeaListener != null)
                    mLocationManager.removeNmeaListener(mNmeaListener);
            }
        }
    }

    /**
     * As a non-static inner class it reads the outer gpsInterface field on every sentence, so
     * openGprs can change the target without re-registering.
     */
    public class NmeaListenClass implements GpsStatus.NmeaListener {
        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            if (gpsInterface != null)
                gpsInterface.getGpsMessage(timestamp, nmea);
        }
    }

    public void getGpsMessage() {

    }

    /**
     * Every callback is empty. The object exists because requestLocationUpdates needs a listener
     * and removeUpdates must get that same instance. Position data reaches the caller only as NMEA
     * text.
     */
    public final LocationListener mLocListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * These request methods only broadcast; nothing here waits for or returns a reply.
     */
    public void writeDeviceId(String deviceId) {
        Intent intent = new Intent("com.hda.write.deviceid");
        intent.putExtra("deviceid", deviceId);
        context.sendBroadcast(intent);
    }

    public void readDeiceId(int type) {
        Intent intent = new Intent("com.hda.read.deviceid");
        // The type argument travels as the numb extra.
        intent.putExtra("numb", type);
        context.sendBroadcast(intent);
    }

    public void setWaterMark(String watermarkdata, String watermarkTime) {
        Intent intent = new Intent("com.hda.watermark");
        intent.putExtra("watermarkdata", watermarkdata);
        intent.putExtra("watermarktime", watermarkTime);
        context.sendBroadcast(intent);
    }
}
