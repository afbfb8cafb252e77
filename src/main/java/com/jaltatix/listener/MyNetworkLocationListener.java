/*
 * Receives fixes from Android's network provider and decides whether each one is passed on to
 * PocService as a reported location. Each network fix stops Baidu location and is stored on the
 * service as the network position. It is then reported directly in network mode. In other modes it
 * is reported as a fallback, but only when GPS has been silent longer than a configured wait plus
 * the GPS interval, or has never reported. The static last-location time is shared with the
 * passive listener, which also writes it through the static setter.
 */
package com.jaltatix.listener;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MyNetworkLocationListener implements LocationListener {
	private static final String TAG = MyNetworkLocationListener.class.getSimpleName();
	private PocService service;
	/**
	 * Wall-clock millis of the last network fix that passed the Baidu-mode and board checks and
	 * was not dropped by the GPS-only setting; it stays 0 until then. Because it is static, every
	 * instance and the passive listener share it.
	 */
	public static long LastLocationTime = 0;

	public MyNetworkLocationListener(PocService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.e(TAG, "onLocationChanged:" + location);
		service.stopBaiduLocation();
		if (location != null) {
			// Fixes from other providers are ignored, although Baidu location has already been
			// stopped above.
			if (location.getProvider().equals("network")) {
				Log.e(TAG, "onReceiveLocation:" + location.getLatitude() + "," + location.getLongitude());
				Integer locationMode = AndroidUtil.loadSharedPreferences(service, Constant.LocationMode,
						Constant.getDefaultLocationMode());
				int mode = locationMode;
				// On RTK builds the stored mode is translated through RTKLocationMaps before it is
				// compared with the mode constants.
				if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
					mode = Constant.RTKLocationMaps.get(locationMode);
				}
				// In Baidu mode, or on a board reporting SMARTPHONE, the fix is unused and
				// LastLocationTime is not updated.
				if (mode == Constant.LocationMode_Baidu || Build.BOARD.equals("SMARTPHONE"))
					return;
				service.setNetworkLocation((float) location.getLatitude(), (float) location.getLongitude());
				long gpsLocationTimeInterval = System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime();
				long WaitingNetWorkLocationTime = (long) AndroidUtil
						.loadSharedPreferences(service, "WaitingNetWorkLocationTime", Constant.getDefaultWaitingNetWorkLocationTime());
				Log.e(TAG, "gpsLocationTimeInterval:" + gpsLocationTimeInterval);
				// Network mode reports every network fix. Other modes fall back to the fix only
				// when GPS is stale or getLastGpsTime() is 0. For example, with
				// WaitingNetWorkLocationTime 60000 and GetGpsInterval() 5, the fix is reported
				// once GPS has been silent for more than 65000 ms.
				if (mode == Constant.LocationMode_NetWork) {
					Log.e(TAG, "onReceiveLocation:" + location.getLatitude() + "," + location.getLongitude());
					service.onReceiveLocation(location);
				} else if (gpsLocationTimeInterval > (WaitingNetWorkLocationTime + service.GetGpsInterval() * 1000)
						|| service.getLastGpsTime() == 0) {
					boolean uploadGpsOnly = (boolean) AndroidUtil.loadSharedPreferences(service, "UploadGPSOnly",
							Constant.getDefaultUploadGPSOnly());
					// With UploadGPSOnly set, the fallback report is skipped and LastLocationTime
					// is left unchanged.
					if (uploadGpsOnly)
						return;

					double Altitude = location.getAltitude();
					float Bearing = location.getBearing();
					double Latitude = location.getLatitude();
					double Longitude = location.getLongitude();
					double Accuracy = location.getAccuracy();
					float Speed = location.getSpeed();
					Log.e(TAG, "Altitude：" + Altitude);
					Log.e(TAG, "Bearing：" + Bearing);
					Log.e(TAG, "Latitude：" + Latitude);
					Log.e(TAG, "Longitude：" + Longitude);
					Log.e(TAG, "Speed：" + Speed);
					Log.e(TAG, "Accuracy：" + Accuracy);
					Log.e(TAG, "onReceiveLocation:" + location.getLatitude() + "," + location.getLongitude());
					service.onReceiveLocation(location);
				}
				// Stamped in network mode, and also after the fallback check, even when that check
				// reported nothing because GPS was still fresh.
				LastLocationTime = System.currentTimeMillis();
			}
		}

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e(TAG, "onStatusChanged");
	}

	/**
	 * Enabling the network provider refreshes the location notification; any other provider is
	 * only logged.
	 */
	@Override
	public void onProviderEnabled(String provider) {
		Log.e(TAG, "onProviderEnabled:" + provider);
		if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
			service.getMyNotificationManager().updateLocationNotification();
		}
	}

	/**
	 * Disabling the network provider refreshes the location notification too.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		Log.e(TAG, "onProviderDisabled:" + provider);
		if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
			service.getMyNotificationManager().updateLocationNotification();
		}
	}

	public static long getLastLocationTime() {
		return LastLocationTime;
	}

	public static void setLastLocationTime(long lastLocationTime) {
		LastLocationTime = lastLocationTime;
	}

}
