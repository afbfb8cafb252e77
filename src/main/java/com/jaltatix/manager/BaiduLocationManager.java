/*
 * Wraps one Baidu LocationClient for the service and decides when to run it. initBaiduLocation
 * builds the client and its shared option object. startBaiduLocation and restartBaiduLocation
 * check neendStartBaiduLocation before asking for fixes, and MyBaiduLocationListener filters each
 * result before forwarding it to PocService. requestOnceBaiduLocation sets isRequestOnce so the
 * next result goes to updateOnceLocation and the client stops. reverseGeoCode runs a GeoCoder
 * search whose listener falls back to the location manager's system API on error. The start,
 * restart, one-shot and stop calls do nothing until initBaiduLocation has created the client.
 */
package com.jaltatix.manager;

import android.location.Location;
import android.os.Build;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jaltatix.PocService;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.listener.MyGpsLocationListener;
import com.jaltatix.listener.MyNetworkLocationListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class BaiduLocationManager {
    private static final String TAG = BaiduLocationManager.class.getSimpleName();
    /**
     * Created on the first getInstance call; later calls ignore their argument and return this
     * same object.
     */
    private static BaiduLocationManager instance = null;
    private PocService service;
    private LocationClient locationClient;
    private LocationClientOption option;
    /**
     * Loc type of the most recent result seen by the listener, kept for getLastLocationType.
     */
    private int lastLocationType;
    /**
     * Largest accuracy radius for which a type 66 or 161 result is forwarded to the service; 999
     * unless initBaiduLocation lowers it to 40 or 60 for particular device models.
     */
    private int minRadius = 999;
    /**
     * Wall-clock milliseconds of the last result of type 61, 66 or 161; static, and 0 until one
     * arrives.
     */
    private static long LastBaiduLocationTime;
    /**
     * Set by requestOnceBaiduLocation and cleared by the listener on the next result, which marks
     * that result as the one-shot answer.
     */
    private boolean isRequestOnce = false;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Deletes LocationTest.txt on creation, so each process starts the location log from empty.
     */
    private BaiduLocationManager(PocService pocService) {
        service = pocService;
        clearLocationFile();
    }

    public static BaiduLocationManager getInstance(PocService pocService) {
        if (instance == null) {
            instance = new BaiduLocationManager(pocService);
        }
        return instance;
    }

    /**
     * Creates the client only once; the same option object is later changed in place by the start
     * and one-shot paths. The scan span of 1440000 ms gives one periodic fix every 24 minutes.
     */
    public void initBaiduLocation() {
        try {
            if (Config.EnableBaiduLocation()) {
                LocationClient.setAgreePrivacy(true);
                if (locationClient == null) {
                    option = new LocationClientOption();
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    option.setCoorType("bd09ll"); // 设置返回经纬度坐标类型
                    option.setScanSpan(1440000);// 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
                    option.setIsNeedAddress(false);// 设置返回的定位结果是否包含地址信息
                    option.setOpenGps(true);// 打开GPS
                    option.setLocationNotify(false); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
                    option.setIsNeedLocationDescribe(false);// 设置是否需要位置语义化结果，可以在BDLocation.
                    option.setIsNeedLocationPoiList(false); // 设置是否需要POI结果，可以在BDLocation.
                    option.setIgnoreKillProcess(false);// 设置是否当service处于定位状态时，退出程序时是否杀死service
                    option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息，默认收集
                    option.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果，默认需要
                    option.setNeedNewVersionRgc(false);// 设置是否需要最新版本rgc信息
                    locationClient = new LocationClient(service);
                    locationClient.setLocOption(option);
                    locationClient.registerLocationListener(new MyBaiduLocationListener());
                }
                Log.i(TAG, "initBaiduLocation:" + locationClient + ":" + option);
            }
            // This minRadius adjustment runs even when Baidu location is disabled.
            if (Build.MODEL.equals("F2-4")) {
                minRadius = 40;
            } else if (Config.IsVersionType(Config.VERSION_TYT_IP66) || Build.MODEL.startsWith("sp9820e_2h10_ft02")) {
                minRadius = 60;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the stored mode is not Base, Baidu or Mixed, the service is offline, or
     * Baidu location is disabled. Baidu mode and the listed model or boards always get true.
     * Otherwise it returns false when the network listener has ever produced a fix and a "network"
     * provider exists. It also returns false when the last GPS fix is within interval*1000+60000
     * ms and the service has a GPS time; e.g. with a 30 s interval, a fix 50 s ago (50000 ≤ 90000)
     * gives false.
     */
    private boolean neendStartBaiduLocation() {
        int locationMode = (int) AndroidUtil.loadSharedPreferences(service, Constant.LocationMode, Constant.getDefaultLocationMode());
        boolean result = true;
        if ((locationMode == Constant.LocationMode_Base || locationMode == Constant.LocationMode_Baidu || locationMode == Constant.LocationMode_Mixed) && !service.isOffLine() && Config.EnableBaiduLocation()) {
            if (locationMode != Constant.LocationMode_Baidu && !Build.MODEL.equals("F2-4") && !Build.BOARD.equals("DJ035") && !Build.BOARD.equals("DJ058") && !Build.BOARD.equals("SMARTPHONE")) {
                if (MyNetworkLocationListener.getLastLocationTime() != 0 && service.getLocationManager().getAllProviders().contains("network")) {
                    result = false;
                } else {
                    long durningTime = System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime();
                    Log.i(TAG, "neendStartBaiduLocation:Interval:" + durningTime);
                    if (durningTime <= service.GetGpsInterval() * 1000 + 60000 && service.getLastGpsTime() != 0) {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }
        Log.i(TAG, "neendStartBaiduLocation:" + result);
        return result;
    }

    public void startBaiduLocation() {
        if (!Config.isTELOTE300Device() && locationClient != null) {
            if (neendStartBaiduLocation()) {
                writeToLocationFile("startBaiduLocation");
                // Uses Hight_Accuracy only when GPS-only upload is off and GPS has been silent for
                // at least interval*1000+30000 ms; otherwise it uses Device_Sensors. For example,
                // a 60 s interval sets the threshold at 90000 ms.
                if (!(boolean) AndroidUtil.loadSharedPreferences(service, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly()) && (System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime()) >= (service.GetGpsInterval() * 1000 + 30000)) {
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    writeToLocationFile("setLocationMode:Hight_Accuracy");
                } else {
                    option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                    writeToLocationFile("setLocationMode:Device_Sensors");
                }
                // setLocOption is called again because the mode was changed on the shared option
                // object. A client that is already started only gets a new request, not a second
                // start.
                locationClient.setLocOption(option);
                if (!locationClient.isStarted()) {
                    locationClient.start();
                    Log.i("startBaiduLocation", "start:" + locationClient.getLocOption());
                } else {
                    locationClient.requestLocation();
                    Log.i("startBaiduLocation", "requestLocation");
                }
            }
        }
    }

    /**
     * Unlike startBaiduLocation, this also requires system location to be enabled, and it keeps
     * whatever mode the option last had.
     */
    public void restartBaiduLocation() {
        if (!Config.isTELOTE300Device() && AndroidUtil.isLocationEnabled(service) && locationClient != null) {
            if (neendStartBaiduLocation()) {
                locationClient.restart();
                Log.i("restartBaiduLocation", "restart");
            }
        }
    }


    public void stopBaiduLocation() {
        if (locationClient != null) {
            locationClient.stop();
            Log.i(TAG, "stopBaiduLocation");
        }
    }

    /**
     * Converts a Baidu result into an android Location. Loc type 161 gets the provider "network"
     * and every other type gets "gps". Coordinates are kept as they are when getLocationWhere() is
     * 0 and otherwise converted with bd2wgs. They pass through float, so some precision is lost.
     * Radius, direction, speed and altitude are copied into accuracy, bearing, speed and altitude.
     */
    private Location BDLocation2DefaultLocation(BDLocation location) {
        Location result = null;
        if (location.getLocType() == 161) {
            result = new Location("network");
        } else if (location.getLocType() == 61) {
            result = new Location("gps");
        }
        if (result == null) {
            result = new Location("gps");
        }
        float lat;
        float lng;
        if (location.getLocationWhere() == 0) {
            lat = (float) location.getLatitude();
            lng = (float) location.getLongitude();
        } else {
            double[] gps = CoordinateUtil.bd2wgs(location.getLatitude(), location.getLongitude());
            lat = (float) gps[0];
            lng = (float) gps[1];
        }
        result.setLatitude(lat);
        result.setLongitude(lng);
        result.setAccuracy(location.getRadius());
        result.setBearing(location.getDirection());
        result.setSpeed(location.getSpeed());
        result.setAltitude(location.getAltitude());
        return result;
    }

    /**
     * Returns false without searching when the GeoCoder class, the map dex or the native library
     * is missing, so the caller can use another route. True only means a search started; the
     * address arrives later through the callback. The WGS input is converted to Baidu coordinates
     * before the search. initBaiduMap runs first whenever a main view exists.
     */
    public boolean reverseGeoCode(final float lat, final float lng, final ReverseGeoCodeCallback reverseGeoCodeCallback) {
        if (CommonUtil.isPresent("com.baidu.mapapi.search.geocode.GeoCoder") && DexUtil.isBaiduMapDexExist() && AndroidUtil.isBaiduMapLibraryExist()) {
            if (service.getMainView() != null)
                service.getMainView().getMapManager().initBaiduMap();
            GeoCoder mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new MyGetGeoCoderResultListener(lat, lng, reverseGeoCodeCallback));
            LatLng latLng = CoordinateUtil.wgs2bdLatLng(lat, lng);
            ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latLng);
            mSearch.reverseGeoCode(option);
            return true;
        }
        return false;
    }

    public int getLastLocationType() {
        return lastLocationType;
    }

    public long getLastBaiduLocationTime() {
        return LastBaiduLocationTime;
    }

    /**
     * Forces Hight_Accuracy and skips neendStartBaiduLocation, so a one-shot fix is requested even
     * when the periodic logic would not run Baidu.
     */
    public void requestOnceBaiduLocation() {
        if (locationClient != null) {
            isRequestOnce = true;
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClient.setLocOption(option);
            if (!locationClient.isStarted()) {
                locationClient.start();
                Log.i("startBaiduLocation", "start:" + locationClient.getLocOption());
            } else {
                locationClient.requestLocation();
                Log.i("startBaiduLocation", "requestLocation");
            }
        }
    }

    /**
     * Keeps the original WGS coordinates so that a failed search can be retried with the system
     * geocoder for the same point.
     */
    class MyGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        float lng, lat;
        ReverseGeoCodeCallback reverseGeoCodeCallback;

        public MyGetGeoCoderResultListener(float lat, float lng, ReverseGeoCodeCallback reverseGeoCodeCallback) {
            this.reverseGeoCodeCallback = reverseGeoCodeCallback;
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            try {
                Log.e(TAG, "onGetReverseGeoCodeResult:result:" + result);
                Log.e(TAG, "onGetReverseGeoCodeResult:result.error:" + (result == null ? null : result.error));
                // A null or failed result hands the same callback to getAddressUseSystemApi and
                // returns, leaving the reply to that path.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    service.getLocationManager().getAddressUseSystemApi(lat, lng, reverseGeoCodeCallback);
                    return;
                }
                ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
                Log.e(TAG, "onGetReverseGeoCodeResult:addressComponent:" + addressComponent);
                String address;
                // The address is the first POI name when a POI list exists, otherwise the semantic
                // description. If the address detail is missing, the callback receives null.
                if (addressComponent != null) {
                    List<PoiInfo> poiInfos = result.getPoiList();
                    Log.e(TAG, "onGetReverseGeoCodeResult:poiList:" + poiInfos);
                    if (poiInfos != null && poiInfos.size() > 0) {
                        address = poiInfos.get(0).name;
                        Log.e(TAG, "onGetReverseGeoCodeResult:poiList.size:" + poiInfos.size());
                    } else {
                        address = result.getSematicDescription();
                    }
                    Log.e(TAG, "onGetReverseGeoCodeResult:address:" + address);
                    reverseGeoCodeCallback.setAddress(address);
                } else {
                    reverseGeoCodeCallback.setAddress(null);
                }
            } catch (Exception e) {
                Log.e(TAG, "onGetReverseGeoCodeResult:exception:" + e.toString());
                e.printStackTrace();
                reverseGeoCodeCallback.setAddress(null);
            }

        }
    }

    /**
     * 实现定位回调监听
     */
    public class MyBaiduLocationListener implements BDLocationListener {

        /**
         * Handles each fix from the client. It logs the fix and first serves a pending one-shot
         * request. It then routes by loc type: 61 may go straight to the service, 66 and 161 are
         * stored as the network location and filtered by GPS recency and radius, and any other
         * type stops the client.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                Log.e(TAG, "onReceiveLocation");
                if (location != null) {
                    //读取gps信息
                    double altitude = location.getAltitude();
                    float direction = location.getDirection();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    float speed = location.getSpeed();
                    float radius = location.getRadius();
                    Log.e(TAG, "Altitude：" + altitude);
                    Log.e(TAG, "Direction：" + direction);
                    Log.e(TAG, "Latitude：" + latitude);
                    Log.e(TAG, "Longitude：" + longitude);
                    Log.e(TAG, "Speed：" + speed);
                    Log.e(TAG, "Describe：" + location.getLocationDescribe());
                    Log.e(TAG, "AddrStr：" + location.getAddrStr());
                    Log.e(TAG, "LocType:" + location.getLocType());
                    Log.e(TAG, "District:" + location.getDistrict());
                    Log.e(TAG, "StreetNumber:" + location.getStreetNumber());
                    Log.e(TAG, "radius:" + radius);
                    // Read once per result; it is unboxed when the 66/161 branch checks it.
                    Boolean uploadGpsOnly = AndroidUtil.loadSharedPreferences(service, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                    Log.e(TAG, "UploadGPSOnly:" + uploadGpsOnly);
                    StringBuilder logStr = new StringBuilder();
                    logStr.append(latitude).append(":");
                    logStr.append(longitude).append(":");
                    logStr.append(location.getLocType()).append(":");
                    logStr.append(radius);
                    writeToLocationFile("onReceiveLocation:" + logStr.toString());
                    // Types 61, 66 and 161 are converted for the one-shot caller, and any other
                    // type sends null. The client is then stopped, but this same result still
                    // continues through the periodic branches below.
                    if (isRequestOnce) {
                        isRequestOnce = false;
                        if (location.getLocType() == 61 || location.getLocType() == 66 || location.getLocType() == 161) {
                            Location location1 = BDLocation2DefaultLocation(location);
                            service.updateOnceLocation(location1);
                        } else {
                            service.updateOnceLocation(null);
                        }
                        stopBaiduLocation();
                    }
                    lastLocationType = location.getLocType();
                    Log.i(TAG, "onReceiveLocation:" + radius + ":" + (radius <= minRadius));
                    // A type 61 fix is forwarded only if GPS has been silent longer than one
                    // interval or the mode is Baidu. Under the RTK version the stored mode is
                    // first remapped through RTKLocationMaps. Example: with a 30 s interval and
                    // the last GPS fix 45 s ago, 45000 > 30000, so the fix is forwarded.
                    if (location.getLocType() == 61) {
                        LastBaiduLocationTime = System.currentTimeMillis();
                        Location location1 = BDLocation2DefaultLocation(location);
                        Integer locationMode = AndroidUtil.loadSharedPreferences(service, Constant.LocationMode, Constant.getDefaultLocationMode());
                        if (Config.IsVersionType(Config.VERSION_RTKLocation))
                            locationMode = Constant.RTKLocationMaps.get(locationMode);
                        long durningTime = System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime();
                        if (durningTime > service.GetGpsInterval() * 1000 || locationMode == Constant.LocationMode_Baidu)
                            service.onReceiveLocation(location1);
                    } else if (location.getLocType() == 66 || location.getLocType() == 161) {
                        // Types 66 and 161 update the timestamp and convert coordinates the same
                        // way as BDLocation2DefaultLocation. The service's network location is set
                        // even when GPS-only upload is on.
                        LastBaiduLocationTime = System.currentTimeMillis();
                        float lat, lng;
                        if (location.getLocationWhere() == 0) {
                            lat = (float) location.getLatitude();
                            lng = (float) location.getLongitude();
                        } else {
                            double[] gps = CoordinateUtil.bd2wgs(location.getLatitude(), location.getLongitude());
                            lat = (float) gps[0];
                            lng = (float) gps[1];
                        }

                        service.setNetworkLocation(lat, lng);
                        if (!uploadGpsOnly) {
                            int gpsInterval = service.GetGpsInterval();
                            long waitingNetworkLocationTime = (long) AndroidUtil.loadSharedPreferences(service, "WaitingNetWorkLocationTime", Constant.getDefaultWaitingNetWorkLocationTime());
                            long maxWaitingTime;
                            // Below 120 s the wait is the interval plus the stored waiting time;
                            // otherwise it is a flat 180000 ms. For example, a 60 s interval with
                            // a 20000 ms wait gives 80000 ms.
                            if (gpsInterval < 120) {
                                maxWaitingTime = gpsInterval * 1000 + waitingNetworkLocationTime;
                            } else {
                                maxWaitingTime = 180 * 1000;
                            }
                            long durningTime = System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime();
                            Log.i(TAG, "durningTime:" + durningTime);
                            // A GPS fix inside that window makes this result unnecessary, so the
                            // client is stopped and nothing is forwarded.
                            if (durningTime <= maxWaitingTime && service.getLastGpsTime() != 0) {
                                stopBaiduLocation();
                                return;
                            }
                            Location location1 = BDLocation2DefaultLocation(location);
                            // Forwards the fix only when its radius is at most minRadius; a radius
                            // of 55 passes the default 999 but is dropped when minRadius is 40.
                            if (!(radius > minRadius))
                                service.onReceiveLocation(location1);
                        }
                    } else {
                        // Any other loc type stops the client without forwarding or updating
                        // LastBaiduLocationTime.
                        stopBaiduLocation();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends a line of the form "<time>= = <content>" to LocationTest.txt in the package
     * directory, and only when location logging is enabled in Config.
     */
    private void writeToLocationFile(String content) {
        if (Config.needInuptLocationLog()) {
            StringBuilder logStr = new StringBuilder();
            logStr.append(timeFormat.format(System.currentTimeMillis()));
            logStr.append("= ");
            logStr.append("= ");
            logStr.append(content);
            String logFile = AndroidUtil.getPackageDir(service) + "LocationTest.txt";
            CommonUtil.writeFileContent(logFile, logStr.toString(), true);
        }
    }

    /**
     * Deletes the log file whether or not logging is enabled.
     */
    private void clearLocationFile() {
        String locationFile = AndroidUtil.getPackageDir(service) + "LocationTest.txt";
        File logFile = new File(locationFile);
        CommonUtil.deleteFile(service, logFile);
    }

}
