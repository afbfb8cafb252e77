/*
 * Receives Android GPS fixes and GPS status events on behalf of the PocService. A fix from the GPS
 * provider reaches the service only when the configured location mode is not the Baidu mode, with
 * the mode remapped first on RTK builds. Each forwarded fix is logged, optionally appended to a
 * test file, and stamps a static last-fix time shared by all instances. GPS provider on/off events
 * refresh the service's location notification, and satellite status events are counted and logged.
 */
package com.jaltatix.listener;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;
import java.util.Iterator;

public class MyGpsLocationListener implements LocationListener, GpsStatus.Listener {

    private static final String TAG = "MyGpsLocationListener";

    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 上次接收到GPS定位信息的时间
     */
    private static long LastLocationTime = 0;

    /**
     * 是否可以请求GPS
     */
    public static boolean canRequestGPSLocation = true;

    private PocService service;

    public MyGpsLocationListener(PocService service) {
        this.service = service;
        // Construction resets the shared timestamp to now, so until a fix arrives, elapsed time is
        // measured from when the listener was created.
        LastLocationTime = System.currentTimeMillis();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Fixes from any other provider are ignored entirely and do not update the last-fix
            // time.
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                Log.e(TAG, "onLocationChanged");

                int locationMode = AndroidUtil.loadSharedPreferences(service,
                        Constant.LocationMode, Constant.getDefaultLocationMode());
                // On RTK builds the stored mode is translated through RTKLocationMaps before the
                // Baidu check.
                if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
                    locationMode = Constant.RTKLocationMaps.get(locationMode);
                }

                // In Baidu mode the fix is neither logged, written to file, forwarded nor
                // timestamped.
                if (locationMode != Constant.LocationMode_Baidu) {

                    double altitude = location.getAltitude();//位置海拔  
                    float bearing = location.getBearing();//位置的偏离正北的方向  
                    double latitude = location.getLatitude();//纬度  
                    double longitude = location.getLongitude();//经度  
                    double accuracy = location.getAccuracy();
                    float speed = location.getSpeed();

                    Log.e(TAG, "Altitude：" + altitude);
                    Log.e(TAG, "Bearing：" + bearing);
                    Log.e(TAG, "Latitude：" + latitude);
                    Log.e(TAG, "Longitude：" + longitude);
                    Log.e(TAG, "Speed：" + speed);
                    Log.e(TAG, "Accuracy：" + accuracy);

                    // Latitude 22.5, longitude 113.9 and accuracy 5 give
                    // 22.5:113.9:MyGpsLocationListener:5.0.
                    String message = latitude + ":" + longitude + ":MyGpsLocationListener:" + accuracy;
                    writeToLocationFile("onReceiveLocation:" + message);

                    service.onReceiveLocation(location);

                    // Stamped after the service call, so only fixes handed to the service move the
                    // last-fix time.
                    LastLocationTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Provider status codes are only logged; no state changes here.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                Log.i(TAG, "当前GPS状态为服务区外状态");
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Log.i(TAG, "当前GPS状态为暂停服务状态");
                break;
            case LocationProvider.AVAILABLE:
                Log.i(TAG, "当前GPS状态为可见状态");
                break;
        }

    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.i(TAG, "onProviderEnabled:" + provider);
        // Only the GPS provider triggers a notification refresh; other providers are just logged.
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            service.getMyNotificationManager().updateLocationNotification();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.i(TAG, "onProviderDisabled:" + provider);
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            service.getMyNotificationManager().updateLocationNotification();
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        LocationManager locationManager = (LocationManager) service
                .getSystemService(Context.LOCATION_SERVICE);
        // The status snapshot is fetched on every event, including start and stop, where it is not
        // read.
        GpsStatus gpsStatus = locationManager.getGpsStatus(null);
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                Log.i(TAG, "第一次定位");
                Log.i(TAG, "自GPS系统模块被开启至第一次定位所消耗的时间：" + gpsStatus.getTimeToFirstFix());
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                gpsStatus.getMaxSatellites();
                Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                int count = 0;
                int valid_count_1 = 0;
                int valid_count_2 = 0;

                // Counts every reported satellite, those whose SNR reaches the configured
                // threshold, and those with any signal at all. With SNRs 35, 20 and 0 and a
                // threshold of 30, the log shows 3, 1 and 2.
                int availableSnr = AndroidUtil.loadSharedPreferences(service,
                        Constant.AvailableSatelliteSnr, Constant.getDefaultAvailableSatelliteSnr()).intValue();
                while (iters.hasNext()) {
                    GpsSatellite next = iters.next();

                    count++;

                    if (next.getSnr() >= availableSnr)
                        valid_count_1++;

                    if (next.getSnr() > 0)
                        valid_count_2++;
                }

                Log.i(TAG, "搜索到：" + count + "颗卫星,有效卫星数1：" + valid_count_1 + ",有效卫星数2：" + valid_count_2);
                break;
            case GpsStatus.GPS_EVENT_STARTED:
                Log.i(TAG, "定位启动");
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                Log.i(TAG, "定位结束");
                break;
        }

    }


    /**
     * Millisecond wall-clock time of the last forwarded fix, or of the latest construction if no
     * fix has come since. setLastLocationTime can overwrite it from outside.
     */
    public static long getLastLocationTime() {
        return LastLocationTime;
    }

    public static void setLastLocationTime(long lastLocationTime) {
        LastLocationTime = lastLocationTime;
    }

    /**
     * 写入日志到文件
     */
    private void writeToLocationFile(String msg) {
        // Writes only when Config.needInuptLocationLog allows it. Each entry is the formatted
        // time, "= = " and the message, appended to LocationTest.txt under the package directory.
        if (Config.needInuptLocationLog()) {
            String time = timeFormat.format(System.currentTimeMillis());
            String content = time + "= = " + msg;
            CommonUtil.writeFileContent(AndroidUtil.getPackageDir(service) + "LocationTest.txt", content, true);
        }
    }
}
