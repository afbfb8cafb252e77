/*
 * Handles fixes from Android's passive provider, which relays fixes obtained for other requesters,
 * and uses them as a network-location fallback for PocService. Outside Baidu mode, each passive
 * fix is stored on the service as the network position and stops Baidu location. It is reported as
 * a location only when GPS has been silent for more than a fixed 60000 ms plus the GPS interval.
 * The fix then stamps the shared last-location time held by MyNetworkLocationListener.
 */
package com.jaltatix.listener;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MyPassiveLocationListener implements LocationListener {
	private static final String TAG = MyPassiveLocationListener.class.getSimpleName();
	private PocService service;

	public MyPassiveLocationListener(PocService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// Unlike the network listener, this one stops Baidu location only after the mode check
			// passes, and it has no board check and no network-mode shortcut.
			if (location.getProvider().equals("passive")) {
				Log.e(TAG, "onLocationChanged");
				Integer locationMode = AndroidUtil.loadSharedPreferences(service, Constant.LocationMode,
						Constant.getDefaultLocationMode());
				int mode = locationMode;
				if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
					mode = Constant.RTKLocationMaps.get(locationMode);
				}
				if (mode == Constant.LocationMode_Baidu)
					return;

				service.setNetworkLocation((float) location.getLatitude(), (float) location.getLongitude());
				service.stopBaiduLocation();
				long gpsLocationTimeInterval = System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime();
				Log.e(TAG, "gpsLocationTimeInterval:" + gpsLocationTimeInterval);
				// The wait here is a fixed 60000 ms: with GetGpsInterval() 10, a fix is reported
				// only after more than 70000 ms without a GPS fix.
				if (gpsLocationTimeInterval > (60000 + service.GetGpsInterval() * 1000)) {
					boolean uploadGpsOnly = (boolean) AndroidUtil.loadSharedPreferences(service, "UploadGPSOnly",
							Constant.getDefaultUploadGPSOnly());
					// UploadGPSOnly drops the fallback report and also skips the timestamp below.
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
				// Writes the network listener's shared time rather than a field of its own, so
				// both providers count as the last network-type fix.
				MyNetworkLocationListener.setLastLocationTime(System.currentTimeMillis());
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e(TAG, "onStatusChanged");
	}

	/**
	 * The notification is refreshed only for the passive provider, both here and in
	 * onProviderDisabled.
	 */
	@Override
	public void onProviderEnabled(String provider) {
		Log.e(TAG, "onProviderEnabled:" + provider);
		if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
			service.getMyNotificationManager().updateLocationNotification();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.e(TAG, "onProviderDisabled:" + provider);
		if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
			service.getMyNotificationManager().updateLocationNotification();
		}
	}

}
