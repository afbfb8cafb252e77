/*
 * Decides when and how the service asks the platform for position fixes, and turns each fix into a
 * call to service.SetGps. requestLocationUpdates picks the sources from the stored location mode:
 * platform GPS and network listeners, an RTK receiver, the baiduLocationManager helper, or a
 * cell-tower lookup. Two alarms drive a cycle: a stop alarm (PendingIntent_LimitLocationTime) ends
 * a request that runs too long, and a restart alarm (PendingIntent_RequestLocationUpdates) starts
 * the next request. Each fix cancels the stop alarm. In single-update mode each fix also stops the
 * listeners and schedules the next request. lastRequestLocationUpdatesTime is shared by these
 * paths to measure how much of the interval is left.
 */
package com.jaltatix.manager;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.BaseStation;
import com.jaltatix.listener.MyGpsLocationListener;
import com.jaltatix.listener.MyNetworkLocationListener;
import com.jaltatix.listener.MyPassiveLocationListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listener objects, the two alarm intents and the request timestamp that all request,
 * stop and reschedule paths read and write; it has no lock except on
 * postDelayRequestOnceLocationUpdates.
 */
public class MyLocationManager {

    private static final String TAG = MyLocationManager.class.getSimpleName();

    //定位类型
    public static final int LocationType_GPS = 0;
    /**
     * Codes passed to service.SetGps as the location type: 0 for GPS, 1 for the network provider,
     * 2 for the passive provider.
     */
    public static final int LocationType_BaseStation = 1;
    public static final int LocationType_Passive = 2;

    private PocService service;

    /**
     * Stays null unless Config.EnableBaiduLocation() was true at construction, so every use of it
     * is null-checked.
     */
    private BaiduLocationManager baiduLocationManager;
    /**
     * Each listener is built with the service and is the object later handed to, and removed from,
     * the platform LocationManager; removeUpdates only works because the same instances are kept.
     */
    private MyGpsLocationListener myGpsLocationListener;
    private MyNetworkLocationListener myNetworkLocationListener;
    private MyPassiveLocationListener myPassiveLocationListener;

    /**
     * Wall-clock milliseconds of the last request start; both reschedule methods and
     * checkRequestLocation subtract it from now to find how much of the interval has passed.
     */
    private long lastRequestLocationUpdatesTime;
    /**
     * Built lazily on first use and reused, so cancelling and re-arming always targets the same
     * alarm rather than stacking new ones.
     */
    private PendingIntent PendingIntent_RequestLocationUpdates;
    /**
     * Alarm that fires when a running request has gone on too long; armed by
     * postDelayedStopRequestLocation and cancelled when a fix arrives or updates stop.
     */
    private PendingIntent PendingIntent_LimitLocationTime;

    private boolean isRequestLocationUpdates = false;
    /**
     * Replaced by the provider list each time requestLocationUpdates reaches the platform branch;
     * it starts as an empty list.
     */
    private List<String> allProviders = new ArrayList<>();

    private boolean isRequestGPSLocation = false;

    /**
     * The helper is fetched and initialised before the listeners are created; the two provider
     * dumps only log capabilities and change no state.
     */
    public MyLocationManager(PocService service) {
        this.service = service;
        if (Config.EnableBaiduLocation()) {
            baiduLocationManager = BaiduLocationManager.getInstance(service);
            initBaiduLocation();
        }
        myGpsLocationListener = new MyGpsLocationListener(service);
        myNetworkLocationListener = new MyNetworkLocationListener(service);
        myPassiveLocationListener = new MyPassiveLocationListener(service);

        printGpsProvider();
        printNetworkProvider();
    }
    /**
     * Logs the GPS provider's capability flags under the GPS_PROVIDER tag; a missing provider logs
     * nothing, and any exception from the platform is logged instead of thrown.
     */
    public void printGpsProvider() {
        try {
            LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
            LocationProvider gpsProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
            if (gpsProvider != null) {
                int accuracy = gpsProvider.getAccuracy();
                String name = gpsProvider.getName();
                int powerRequirement = gpsProvider.getPowerRequirement();
                boolean hasMonetaryCost = gpsProvider.hasMonetaryCost();
                boolean requiresCell = gpsProvider.requiresCell();
                boolean requiresNetwork = gpsProvider.requiresNetwork();
                boolean requiresSatellite = gpsProvider.requiresSatellite();
                boolean supportsAltitude = gpsProvider.supportsAltitude();
                boolean supportsBearing = gpsProvider.supportsBearing();
                boolean supportsSpeed = gpsProvider.supportsSpeed();
                Log.d("GPS_PROVIDER", "Accuracy:" + accuracy);
                Log.d("GPS_PROVIDER", "Name:" + name);
                Log.d("GPS_PROVIDER", "PowerRequirement:" + powerRequirement);
                Log.d("GPS_PROVIDER", "hasMonetaryCost:" + hasMonetaryCost);
                Log.d("GPS_PROVIDER", "requiresCell:" + requiresCell);
                Log.d("GPS_PROVIDER", "requiresNetwork:" + requiresNetwork);
                Log.d("GPS_PROVIDER", "requiresSatellite:" + requiresSatellite);
                Log.d("GPS_PROVIDER", "supportsAltitude:" + supportsAltitude);
                Log.d("GPS_PROVIDER", "supportsBearing:" + supportsBearing);
                Log.d("GPS_PROVIDER", "supportsSpeed:" + supportsSpeed);
            }
        } catch (Exception e) {
            Log.d(TAG, "printGpsProvider:" + e.getMessage());
        }
    }
    /**
     * Same capability dump for the network provider, logged under the NETWORK_PROVIDER tag.
     */
    public void printNetworkProvider() {
        try {
            LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
            LocationProvider gpsProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
            if (gpsProvider != null) {
                int accuracy = gpsProvider.getAccuracy();
                String name = gpsProvider.getName();
                int powerRequirement = gpsProvider.getPowerRequirement();
                boolean hasMonetaryCost = gpsProvider.hasMonetaryCost();
                boolean requiresCell = gpsProvider.requiresCell();
                boolean requiresNetwork = gpsProvider.requiresNetwork();
                boolean requiresSatellite = gpsProvider.requiresSatellite();
                boolean supportsAltitude = gpsProvider.supportsAltitude();
                boolean supportsBearing = gpsProvider.supportsBearing();
                boolean supportsSpeed = gpsProvider.supportsSpeed();
                Log.d("NETWORK_PROVIDER", "Accuracy:" + accuracy);
                Log.d("NETWORK_PROVIDER", "Name:" + name);
                Log.d("NETWORK_PROVIDER", "PowerRequirement:" + powerRequirement);
                Log.d("NETWORK_PROVIDER", "hasMonetaryCost:" + hasMonetaryCost);
                Log.d("NETWORK_PROVIDER", "requiresCell:" + requiresCell);
                Log.d("NETWORK_PROVIDER", "requiresNetwork:" + requiresNetwork);
                Log.d("NETWORK_PROVIDER", "requiresSatellite:" + requiresSatellite);
                Log.d("NETWORK_PROVIDER", "supportsAltitude:" + supportsAltitude);
                Log.d("NETWORK_PROVIDER", "supportsBearing:" + supportsBearing);
                Log.d("NETWORK_PROVIDER", "supportsSpeed:" + supportsSpeed);
            }
        } catch (Exception e) {
            Log.d(TAG, "printNetworkProvider:" + e.getMessage());
        }
    }
    /**
     * Entry point for fixes from all three listeners; a null location is ignored entirely, so no
     * alarm is touched and nothing is reported.
     */
    public void onReceiveLocation(Location location) {
        Log.i(TAG, "onReceiveLocation");
        if (location != null) {
            double altitude = location.getAltitude();
            float bearing = location.getBearing();
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // Platform speed is metres per second; multiplying by 3.6 gives km/h, so 10 m/s
            // becomes 36 km/h.
            float speed = location.getSpeed() * 3.6f;
            //定位类型
            int locationType = LocationType_GPS;
            // A null provider name, or any name other than network or passive, keeps the GPS type.
            if (location.getProvider() != null) {
                if (!location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                    if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                        locationType = LocationType_BaseStation;
                    } else if (location.getProvider().equals(LocationManager.PASSIVE_PROVIDER)) {
                        locationType = LocationType_Passive;
                    }
                }
            }
            // The RTK status is cleared before the plain fix is stored, and latitude and longitude
            // are narrowed from double to float for SetGps.
            service.setRtkLocationStatus(null);
            service.SetGps((float) lat, (float) lon, altitude, bearing, speed, locationType);
            // A fix arrived, so the pending stop alarm is no longer needed; without this it would
            // fire later and stop whatever request is running then.
            removeStopRequestLocationCallback();
            // A single-update request has had its fix: the next one is asked for after the interval.
            if (Config.EnableRequestLocationOnce(service)) {
                reStartRequestLocationUpdates();
            }
            // The view callback also gets the accuracy radius; it is skipped when no main view is
            // attached.
            if (service.getMainView() != null) {
                service.getMainView().onReceiveLocation((float) lat, (float) lon, location.getAccuracy());
            }
        }
    }

    /**
     * Cancels the restart alarm first, so the early returns for AAR builds and the excluded
     * devices leave no restart pending at all.
     */
    public void postDelayRequestLocationUpdates(int time) {
        Log.e(TAG, "postDelayRequestLocationUpdates");
        KeepAliveUtil.cancelPendingIntent(PendingIntent_RequestLocationUpdates);
        if (Config.IsAAR) {
            return;
        }
        if (Build.MODEL.equals("T8") || Config.IsVersionType(Config.Version_T100)||Config.isPocD22eDevice()) {
            return;
        }

        // Example: an interval of 60 s gives 60000 ms; if the last request was 20000 ms ago, dTime
        // is 40000, and a requested time of 5000 is raised to 40000.
        int GpsInterval = service.GetGpsInterval() * 1000;
        long now = System.currentTimeMillis();
        long diffTime = now - lastRequestLocationUpdatesTime;
        int dTime = GpsInterval > diffTime ? (int) (GpsInterval - diffTime) : 0;
        time = Math.max(dTime, time);
        Log.e(TAG, "postDelayRequestLocationUpdates:time:" + time);
        if (PendingIntent_RequestLocationUpdates == null) {
            // Broadcast action and request code identify the restart alarm; the intent is created
            // once and reused.
            PendingIntent_RequestLocationUpdates = KeepAliveUtil.getPendingIntent("com.jaltatix.RequestLocationUpdates", 5);
        }
        KeepAliveUtil.setAlarm(PendingIntent_RequestLocationUpdates, time);
    }

    /**
     * Schedules the next request. It measures from the later of the last request start and the
     * last fix, and falls back to a 5000 ms wait when the interval has already passed.
     */
    public synchronized void postDelayRequestOnceLocationUpdates(int delay) {
        Log.i(TAG, "postDelayRequestOnceLocationUpdates:" + isRequestLocationUpdates);
        Log.i(TAG, "postDelayRequestOnceLocationUpdates:minDelay:" + delay);

        if (Config.IsAAR) {
            return;
        }
        if (Build.MODEL.equals("T8") || Config.IsVersionType(Config.Version_T100) || Config.isPocD22eDevice()) {
            return;
        }
        if (!service.needLocation()) {
            return;
        }
        // GpsInterval is in milliseconds from here on; interval keeps the raw seconds for the band
        // checks below.
        int GpsInterval = service.GetGpsInterval() * 1000;

        long now = System.currentTimeMillis();
        long diffTime_all = now - lastRequestLocationUpdatesTime;
        // If a fix came after the last request started, the wait counts from that fix instead, so
        // a fresh fix pushes the next request further out.
        if (service.getLastGpsTime() > lastRequestLocationUpdatesTime) {
            diffTime_all = now - service.getLastGpsTime();
        }

        int interval = service.GetGpsInterval();
        // Only callers passing a positive delay (stopLongTimeLocation passes 1) get this
        // adjustment; reStartRequestLocationUpdates passes 0 and uses the plain interval.
        if (delay > 0) {
            // long intervals are shortened, short ones are stretched when no fix arrived for a while
            int dTime = 0;
            // Example: 3600 s gives a 600000 ms wait; 900 s gives 450000 ms. Intervals from 301 to
            // 599 s fall through every branch unchanged.
            if (interval >= 1800) {
                dTime = 10 * 60 * 1000;
            } else if (interval >= 600) {
                dTime = (interval / 2) * 1000;
            } else if (interval <= 120) {
                if ((System.currentTimeMillis() - service.getLastGpsTime()) > 5 * 60 * 1000) {
                    GpsInterval += 60 * 1000;
                }
            } else if (interval <= 300) {
                if ((System.currentTimeMillis() - service.getLastGpsTime()) > 5 * 60 * 1000) {
                    GpsInterval += 120 * 1000;
                }
            }
            // The shortened value replaces the interval only when it is positive and smaller; the
            // bands leave dTime at zero, so stretched intervals pass through.
            dTime = dTime >= GpsInterval ? 0 : dTime;
            GpsInterval = dTime > 0 ? dTime : GpsInterval;
        }

        int Interval = 5000;

        // Example: a 600000 ms interval with the last fix 200000 ms ago waits 400000 ms; if 700000
        // ms have passed, the 5000 ms default is kept.
        if (diffTime_all < GpsInterval) {
            Interval = (int) (GpsInterval - diffTime_all);
        }
        // One device model has its GPS switched on ahead of the alarm.
        if (Build.MODEL.equals("NT-F3")) {
            openGps();
        }
        Log.i(TAG, "postDelayRequestOnceLocationUpdates:" + Interval);
        // Same intent as postDelayRequestLocationUpdates, so the two methods overwrite each
        // other's alarm rather than adding a second one.
        if (PendingIntent_RequestLocationUpdates == null) {
            PendingIntent_RequestLocationUpdates = KeepAliveUtil.getPendingIntent("com.jaltatix.RequestLocationUpdates", 5);
        }
        KeepAliveUtil.setAlarm(PendingIntent_RequestLocationUpdates, Interval);
    }

    /**
     * Sends each device-specific off switch. The two broadcasts are unconditional, the device
     * handler is set to 0 when one exists, and the system location mode is changed only on the
     * device Config.isJyZfyX6 matches.
     */
    public void closeGPS() {
        setHuafeiGps(0);
        setTELOTE300GPS(false);
        if (service.getDeviceHandler() != null) {
            service.getDeviceHandler().setGps(0);
        }
        if (Config.isJyZfyX6()) {
            closeLocationBySystem();
        }
    }

    /**
     * Mirror of closeGPS with the on values (1, true, handler value 3), plus a direct write that
     * enables the GPS provider in secure settings.
     */
    public void openGps() {
        setHuafeiGps(1);
        setTELOTE300GPS(true);

        openNTF3Gps();

        if (service.getDeviceHandler() != null) {
            service.getDeviceHandler().setGps(3);
        }

        if (Config.isJyZfyX6()) {
            openLocationBySystem();
        }
        Log.i(TAG, "openGps");
    }

    /**
     * Writing secure settings needs a system-level permission; without it the exception is only
     * printed and the provider stays as it was.
     */
    public void openNTF3Gps() {
        try {
            Settings.Secure.setLocationProviderEnabled(
                    service.getContentResolver(), LocationManager.GPS_PROVIDER, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current mode is read only for the log line. If the setting is missing, getInt throws and
     * the catch skips the write, so the mode is forced to high accuracy only when a value already
     * exists.
     */
    public void openLocationBySystem() {
        try {
            ContentResolver resolver = service.getContentResolver();
            int gpsState = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE);
            Log.d(TAG, "gps state: " + gpsState);
            gpsState = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
            Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, gpsState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-then-overwrite pattern as openLocationBySystem, writing the off mode instead.
     */
    public void closeLocationBySystem() {
        try {
            ContentResolver resolver = service.getContentResolver();
            int gpsState = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE);
            Log.d(TAG, "gps state: " + gpsState);
            gpsState = Settings.Secure.LOCATION_MODE_OFF;
            Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, gpsState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value other than 1 sends the off action, so 0 and unknown values both turn it off.
     */
    public void setHuafeiGps(int gpsType) {
        Intent intent = new Intent();
        if (gpsType == 1) {
            intent.setAction("android.intent,action.GPS_ON");
        } else {
            intent.setAction("android.intent,action.GPS_OFF");
        }
        service.sendBroadcast(intent);
    }

    /**
     * Broadcast whose enabled extra carries the requested switch state.
     */
    private void setTELOTE300GPS(boolean enable) {
        Intent intent = new Intent("android.app.action.SetGpsSwitch");
        intent.putExtra("enabled", enable);
        service.sendBroadcast(intent);
    }

    /**
     * Broadcasts the given mode in the gps_mode extra; it is not called from any method in this
     * class.
     */
    public void setUniproGps(int mode) {
        Intent intent = new Intent("unipro.gps.set");
        intent.putExtra("gps_mode", mode);
        service.sendBroadcast(intent);
        Log.i(TAG, "setUniproGps");
    }

    /**
     * Starts one request cycle. The gates run in order: service status 3, location enabled on the
     * device, needLocation, and a positive interval. Any failed gate returns before the timestamp
     * is updated.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {

        if (service.getCurrentStatus() != 3) {
            return;
        }

        Log.i(TAG, "isLocationEnabled" + AndroidUtil.isLocationEnabled(service));
        if (!AndroidUtil.isLocationEnabled(service)) {
            return;
        }

        int GpsInterval = service.GetGpsInterval();
        // Without privilege 2048 the configured interval is ignored and 5 s is used for the
        // listeners and the stop-alarm choice below.
        if (!service.hasPrivilege(2048)) {
            GpsInterval = 5;
        }
        boolean needLocation = service.needLocation();
        Log.i(TAG, "requestLocationUpdates");
        Log.i("requestLocationUpdates", "GpsInterval:" + GpsInterval);
        Log.i("requestLocationUpdates", "needLocation:" + needLocation);

        if (!needLocation) {
            return;
        }
        if (GpsInterval <= 0) {
            return;
        }
        // The stored mode picks which sources run; it falls back to
        // Constant.getDefaultLocationMode() when nothing is saved.
        Integer locationMode = AndroidUtil.loadSharedPreferences(service, Constant.LocationMode, Constant.getDefaultLocationMode());
        Log.i("requestLocationUpdates", "locationMode:" + locationMode);
        // The RTK paths return early after marking the request active and stamping the time, so no
        // platform listener, stop alarm or cell lookup is started for them.
        if (Build.MODEL.equals("P9000")) {
            boolean useRTKLocation = AndroidUtil.loadSharedPreferences(service, Constant.UseRTKLocation, true);
            if (useRTKLocation) {
                isRequestLocationUpdates = true;
                RTKLocationManager.getInstance(service).startRTKReceive();
                lastRequestLocationUpdatesTime = System.currentTimeMillis();
                return;
            }
        } else if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
            // For RTK builds the stored mode is first translated through Constant.RTKLocationMaps,
            // and the translated value drives every mode check that follows.
            locationMode = Constant.RTKLocationMaps.get(locationMode);
            if (locationMode == Constant.LocationMode_RTK) {
                isRequestLocationUpdates = true;
                XchipRTKLocationManager.getInstance(service).startRTKReceive();
                lastRequestLocationUpdatesTime = System.currentTimeMillis();
                return;
            }
        }

        if (locationMode != Constant.LocationMode_Baidu) {
            try {
                Log.i("requestLocationUpdates", "EnableRequestLocationOnce:" + Config.EnableRequestLocationOnce(service));
                LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
                // The provider list is cached for getAllProviders before any listener is
                // registered.
                allProviders = locationManager.getAllProviders();
                Log.i("requestLocationUpdates", "AllProviders:" + allProviders
                        + "NETWORK_PROVIDER:" + allProviders.contains(LocationManager.NETWORK_PROVIDER));
                //gps
                if (locationMode == Constant.LocationMode_Base
                        || locationMode == Constant.LocationMode_GPS
                        || locationMode == Constant.LocationMode_BeiDou
                        || locationMode == Constant.LocationMode_Mixed
                ) {
                    // Single-update mode asks for one fix with no Looper (null), so the callback
                    // uses the calling thread's Looper; otherwise updates repeat every GpsInterval
                    // seconds, converted to milliseconds, with a 0 m distance filter so only time
                    // limits them.
                    if (Config.EnableRequestLocationOnce(service)) {
                        Log.i("requestLocationUpdates", "requestSingleUpdate:GPS_PROVIDER");
                        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, myGpsLocationListener, null);
                    } else {
                        Log.i("requestLocationUpdates", "requestLocationUpdates:GPS_PROVIDER");
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GpsInterval * 1000, 0, myGpsLocationListener);
                    }
                }
                //network
                try {
                    // The network request is skipped when the device has no network provider. Its
                    // own try keeps a failure here from skipping the GPS status listener added
                    // after it.
                    if ((locationMode == Constant.LocationMode_Base
                            || locationMode == Constant.LocationMode_NetWork
                            || locationMode == Constant.LocationMode_Mixed
                    ) && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                        if (Config.EnableRequestLocationOnce(service)) {
                            Log.i("requestLocationUpdates", "requestSingleUpdate:NETWORK_PROVIDER");
                            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, myNetworkLocationListener, null);
                        } else {
                            Log.i("requestLocationUpdates", "requestLocationUpdates:NETWORK_PROVIDER");
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, GpsInterval * 1000, 0, myNetworkLocationListener);
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "Exception:" + e.getMessage());
                }
                Log.i("requestLocationUpdates", "request");
                locationManager.addGpsStatusListener(myGpsLocationListener);
            } catch (Exception e) {
                Log.i("requestLocationUpdates", "Exception:" + e.getMessage());
            }
        }
        // Arms the stop alarm by interval band. Example: 3600 s stops after 300 s; 600 s stops
        // after 100 s; in single-update mode a 60 s interval stops after 20 s and a 10 s interval
        // after 8 s.
        if (GpsInterval >= 30 * 60) {
            postDelayedStopRequestLocation(5 * 60);
        } else if (GpsInterval >= 2 * 60) {
            postDelayedStopRequestLocation(GpsInterval / 6);
        } else if (Build.MODEL.equals("F2-4")) {
            // For one device model the stop alarm is armed only when more than five minutes have
            // passed since the stored start-up time.
            int lastStartUpTime = AndroidUtil.loadSharedPreferences(service, Constant.PttStartUpTime, 0);
            if (System.currentTimeMillis() - lastStartUpTime > 5 * 60 * 1000) {
                postDelayedStopRequestLocation(20);
            }
        } else if (Config.EnableRequestLocationOnce(service)) {
            if (GpsInterval >= 30) {
                postDelayedStopRequestLocation(20);
            } else {
                postDelayedStopRequestLocation(8);
            }
        }
        // The helper runs alongside the platform listeners in the base and mixed modes and alone
        // in its own mode.
        if (locationMode == Constant.LocationMode_Base
                || locationMode == Constant.LocationMode_Baidu
                || locationMode == Constant.LocationMode_Mixed
        ) {
            if (baiduLocationManager != null) {
                baiduLocationManager.startBaiduLocation();
            }
        }
        // The cell-tower lookup runs only in the base mode when
        // Config.needbaseStationPositioning() allows it.
        if (Config.needbaseStationPositioning() && locationMode == Constant.LocationMode_Base) {
            requestBaseStationLocation(GpsInterval);
        }
        // Stamped only after the sources have started, so the reschedule methods measure from this
        // attempt.
        lastRequestLocationUpdatesTime = System.currentTimeMillis();
    }
    /**
     * Falls back to cell-tower data when GPS has been silent. Example: with a 60 s interval it
     * returns early if the last GPS fix is under 120000 ms old.
     */
    public void requestBaseStationLocation(int GpsInterval) {
        try {
            long now = System.currentTimeMillis();
            long dTime = now - MyGpsLocationListener.getLastLocationTime();
            if (dTime < GpsInterval * 1000L + 60 * 1000) {
                return;
            }
            TelephonyManager telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
            ArrayList<BaseStation> infoList = new ArrayList<BaseStation>();
            List<CellInfo> infoLists = null;
            // getAllCellInfo may return null; the list then stays empty and nothing is sent.
            infoLists = telephonyManager.getAllCellInfo();
            Log.i(TAG, "infoLists:" + infoLists + ":" + (infoLists != null ? infoLists.size() : ""));
            if (infoLists != null) {
                for (CellInfo cellInfo : infoLists) {
                    // A cell of any other type still adds an empty BaseStation, so the list size
                    // matches the platform's list.
                    BaseStation baseStation = new BaseStation();
                    if (cellInfo instanceof CellInfoGsm)  {
                        CellSignalStrengthGsm css = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                        CellIdentityGsm identityGsm = ((CellInfoGsm) cellInfo).getCellIdentity();
                        baseStation.setSignal(css.getDbm());
                        baseStation.setCellid(identityGsm.getCid() + "");
                        baseStation.setMcc(identityGsm.getMcc());
                        baseStation.setMnc(identityGsm.getMnc());
                        baseStation.setLac(identityGsm.getLac());
                    } else if (cellInfo instanceof CellInfoCdma) {
                        CellSignalStrengthCdma css = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                        CellIdentityCdma identityCdma = ((CellInfoCdma) cellInfo).getCellIdentity();
                        baseStation.setSignal(css.getDbm());
                        // CDMA cells store the system id as MNC and the network id as LAC and set
                        // no MCC.
                        baseStation.setCellid(identityCdma.getBasestationId() + "");
                        baseStation.setMnc(identityCdma.getSystemId());
                        baseStation.setLac(identityCdma.getNetworkId());
                    } else if (cellInfo instanceof CellInfoLte)  {
                        CellSignalStrengthLte css = ((CellInfoLte) cellInfo).getCellSignalStrength();
                        CellIdentityLte identityLte = ((CellInfoLte) cellInfo).getCellIdentity();
                        baseStation.setSignal(css.getDbm());
                        baseStation.setMcc(identityLte.getMcc());
                        baseStation.setMnc(identityLte.getMnc());
                        baseStation.setCellid(identityLte.getCi() + "");
                        baseStation.setLac(identityLte.getTac());
                    } else if (cellInfo instanceof CellInfoWcdma) {
                        CellSignalStrengthWcdma css = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                        CellIdentityWcdma identityWcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();
                        baseStation.setSignal(css.getDbm());
                        baseStation.setLac(identityWcdma.getLac());
                        baseStation.setMcc(identityWcdma.getMcc());
                        baseStation.setMnc(identityWcdma.getMnc());
                        baseStation.setCellid(identityWcdma.getCid() + "");
                    } else if (cellInfo instanceof CellInfoNr) {
                        CellIdentityNr cellIdentity = (CellIdentityNr)((CellInfoNr) cellInfo).getCellIdentity();
                        CellSignalStrengthNr css = (CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength();
                        baseStation.setSignal(css.getDbm());
                        baseStation.setLac(cellIdentity.getTac());
                        // A missing MCC/MNC string leaves both unset. A non-numeric one makes
                        // parseInt throw, and the catch below ends the whole lookup.
                        if (cellIdentity.getMccString() != null && cellIdentity.getMncString() != null) {
                            baseStation.setMcc(Integer.parseInt(cellIdentity.getMccString()));
                            baseStation.setMnc(Integer.parseInt(cellIdentity.getMncString()));
                        }
                        baseStation.setCellid(cellIdentity.getNci() + "");
                    }
                    infoList.add(baseStation);
                }
            }
            // Only the first cell's station string is sent; the rest appear only in the log. An
            // empty or null string sends nothing and leaves the location type unchanged.
            String thisInfo = "";
            if(infoList.size()>0){
                thisInfo = infoList.get(0).getStationInfo();
            }
            Log.i(TAG, "thisInfo:" + thisInfo + "-nearInfo:" + infoList);
            if (thisInfo != null && !thisInfo.equals("")) {
                service.SetPocLocationType(2);
                service.SendLocationBaseStation(thisInfo, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called after each single-update fix: it stops the listeners and cancels both alarms, then
     * schedules the next request with delay 0, so the interval is not adjusted.
     */
    public void reStartRequestLocationUpdates() {
        stopSystemLocationUpdates();
        postDelayRequestOnceLocationUpdates(0);
    }
    /**
     * Full stop: removes all three listeners, both RTK receivers and the helper, and cancels both
     * alarms, so nothing restarts until a new request is made.
     */
    public void stopLocationUpdates() {
        Log.i(TAG, "stopLocationUpdates");

        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(myGpsLocationListener);
        locationManager.removeUpdates(myNetworkLocationListener);
        locationManager.removeUpdates(myPassiveLocationListener);

        // The first RTK manager is used without a null check while the second is checked.
        RTKLocationManager.getInstance(service).stopRTKreceive();
        if (XchipRTKLocationManager.getInstance(service)!=null){
            XchipRTKLocationManager.getInstance(service).stopRTKreceive();
        }
        if (baiduLocationManager != null) {
            baiduLocationManager.stopBaiduLocation();
        }
        KeepAliveUtil.cancelPendingIntent(PendingIntent_LimitLocationTime);
        KeepAliveUtil.cancelPendingIntent(PendingIntent_RequestLocationUpdates);
        try {
            locationManager.removeGpsStatusListener(myGpsLocationListener);
        } catch (Exception e) {
            Log.i(TAG, "removeGpsStatusListener:" + e.getMessage());
        }
        service.getMyNotificationManager();
        MyNotificationManager.CancelNotification(service, Constant.Notification_Location);
        isRequestLocationUpdates = false;
        isRequestGPSLocation = false;
    }

    /**
     * Cancels only the restart alarm; running listeners and the stop alarm are left as they are.
     */
    public void stopPendingIntentRequestLocation() {
        KeepAliveUtil.cancelPendingIntent(PendingIntent_RequestLocationUpdates);
    }

    /**
     * Partial stop used between cycles. It removes the platform listeners and the first RTK
     * receiver and cancels both alarms. It leaves the second RTK receiver running, and the helper
     * too except on the listed device groups.
     */
    public void stopSystemLocationUpdates() {
        Log.i(TAG, "stopSystemLocationUpdates");
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(myGpsLocationListener);
        locationManager.removeUpdates(myNetworkLocationListener);
        locationManager.removeUpdates(myPassiveLocationListener);

        RTKLocationManager.getInstance(service).stopRTKreceive();
        KeepAliveUtil.cancelPendingIntent(PendingIntent_LimitLocationTime);

        // These two device checks do nothing, which keeps the helper running on them.
        if (Config.isVersaPTTT100() || Config.isVersaPTTT200H()) {

        } else if (Config.IsVersionType(Config.Version_T100)) {
            // On this version the helper is stopped only when the interval is 30 s or longer;
            // shorter intervals leave it running continuously.
            int GpsInterval = service.GetGpsInterval();
            if (GpsInterval >= 30) {
                if (baiduLocationManager != null) {
                    baiduLocationManager.stopBaiduLocation();
                }
            }
        } else if (Build.MODEL.equals("W33") || Config.isQ3288TDevice() || Build.MODEL.equals("F1L")
                || Config.isPocD22eDevice() ||Config.IsVersionType(Config.VERSION_Q603)
                ||Build.MODEL.equals("T8")) {
            if (baiduLocationManager != null) {
                baiduLocationManager.stopBaiduLocation();
            }
        }

        // The restart alarm is cancelled here as well, so callers that want another cycle must
        // schedule it afterwards, as reStartRequestLocationUpdates and stopLongTimeLocation do.
        KeepAliveUtil.cancelPendingIntent(PendingIntent_RequestLocationUpdates);
        try {
            locationManager.removeGpsStatusListener(myGpsLocationListener);
        } catch (Exception e) {
            Log.i(TAG, "removeGpsStatusListener:" + e.getMessage());
        }

        service.getMyNotificationManager();
        MyNotificationManager.CancelNotification(service, Constant.Notification_Location);
        isRequestLocationUpdates = false;
        isRequestGPSLocation = false;
    }

    /**
     * Removes only the GPS listener; the network listener and alarms are untouched.
     */
    public void stopGpsLocationUpdates() {
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(myGpsLocationListener);
        isRequestGPSLocation = false;
    }

    public void stopNetWorkLocationUpdates() {
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(myNetworkLocationListener);
    }

    /**
     * True only while an RTK receiver started by requestLocationUpdates is active or a caller has
     * set it; both stop methods reset it to false.
     */
    public boolean isRequestLocationUpdates() {
        return isRequestLocationUpdates;
    }

    public void setRequestLocationUpdates(boolean requestLocationUpdates) {
        isRequestLocationUpdates = requestLocationUpdates;
    }

    /**
     * Does nothing when the helper was not created at construction.
     */
    public void initBaiduLocation() {
        if (baiduLocationManager == null) {
            return;
        }
        baiduLocationManager.initBaiduLocation();
        Log.i(TAG, "initBaiduLocation");
    }

    public void restartBaiduLocation() {
        if (baiduLocationManager != null) {
            baiduLocationManager.restartBaiduLocation();
        }
    }

    public void stopBaiduLocation() {
        if (baiduLocationManager != null) {
            baiduLocationManager.stopBaiduLocation();
        }
    }

    public void startBaiduLocation() {
        if (baiduLocationManager != null) {
            baiduLocationManager.startBaiduLocation();
        }
    }

    /**
     * Clears the service's own pending stop callback before starting a fresh request, so that
     * callback cannot cancel the new request.
     */
    public void reRequestLocationUpdates() {
        service.removeStopSystemLocationCallback();
        requestLocationUpdates();
    }

    /**
     * Cancels any earlier stop alarm before arming, so only one is pending. The delay is in
     * seconds plus a 2 s margin: 20 gives 22000 ms. The listed devices never get a stop alarm.
     */
    public void postDelayedStopRequestLocation(int delay) {
        if (Config.IsVersionType(Config.VERSION_Q603)
                ||Build.MODEL.equals("T8")
                || Config.IsVersionType(Config.Version_T100)
        ) {
            return;
        }
        if (Build.MODEL.equals("DSJ-ANDS8A1")) {
            return;
        }
        if (Config.isPocD22eDevice()) {
            return;
        }
        KeepAliveUtil.cancelPendingIntent(PendingIntent_LimitLocationTime);
        if (PendingIntent_LimitLocationTime == null) {
            PendingIntent_LimitLocationTime = KeepAliveUtil.getPendingIntent("com.jaltatix.LimitLocationTime", 9);
        }
        KeepAliveUtil.setAlarm(PendingIntent_LimitLocationTime, (delay + 2) * 1000);
    }
    /**
     * Called on every fix so a request that has produced a result is not cut off.
     */
    public void removeStopRequestLocationCallback() {
        KeepAliveUtil.cancelPendingIntent(PendingIntent_LimitLocationTime);
    }

    /**
     * Never returns null, so callers can test membership directly.
     */
    public List<String> getAllProviders() {
        return allProviders == null ? new ArrayList<>() : allProviders;
    }

    /**
     * Stops the current cycle and schedules the next with delay 1, which turns on the interval
     * adjustment in postDelayRequestOnceLocationUpdates.
     */
    public void stopLongTimeLocation() {
        stopSystemLocationUpdates();
        postDelayRequestOnceLocationUpdates(1);
    }

    /**
     * The helper is tried first; a true return means it handles the callback itself, otherwise the
     * lookup falls back to getAddressUseSystemApi.
     */
    public void reverseGeoCode(float lat, float lon, ReverseGeoCodeCallback tempCallback) {
        Log.e(TAG, "onGetReverseGeoCodeResult:" + "reverseGeoCode:" + lat + "," + lon);
        if (baiduLocationManager != null && baiduLocationManager.reverseGeoCode(lat, lon, tempCallback)) {
            return;
        }
        getAddressUseSystemApi(lat, lon, tempCallback);
    }

    /**
     * Builds the address from locality followed directly by the feature name, or the thoroughfare
     * when the feature name is null, with no separator. For example "X" and "Y" give "XY". The
     * callback gets null when no address is found.
     */
    public void getAddressUseSystemApi(float lat, float lon, ReverseGeoCodeCallback reverseGeoCodeCallToUI) {
        Address address = AndroidUtil.getAddress(service, lat, lon);
        Log.i(TAG, "getAddressUseSystemApi:" + address);
        if (address != null) {
            String thoroughfare = address.getFeatureName();
            if (thoroughfare == null)
                thoroughfare = address.getThoroughfare();
            //地址
            String formattedAddress = (address.getLocality() != null ? address.getLocality() : "") + thoroughfare;
            Log.i(TAG, "getAddress:address:" + formattedAddress);
            reverseGeoCodeCallToUI.setAddress(formattedAddress);
        } else {
            reverseGeoCodeCallToUI.setAddress(null);
        }
    }

    /**
     * Only the listed devices use this polling check. Example: with a 60 s interval, a re-request
     * happens once more than 60000 ms have passed since the last request.
     */
    public void checkRequestLocation() {
        if (Build.MODEL.equals("T8") ||Config.IsVersionType(Config.Version_T100)||Config.isPocD22eDevice()) {
            // these devices get no alarm-driven requests, so re-request once the interval has passed
            int GpsInterval = service.GetGpsInterval();
            if (System.currentTimeMillis() - lastRequestLocationUpdatesTime > GpsInterval * 1000) {
                reRequestLocationUpdates();
            }
        }
    }

    private boolean needStartSystemLocation() {
        return true;
    }
}
