package com.jaltatix.util;

/**
 * Conversions between the coordinate systems the maps use: WGS-84 (GPS, Google and Mapbox outside
 * China), GCJ-02 (the Chinese offset grid, used by Google and other maps in China) and BD-09 (the
 * Baidu map). Points outside China have no GCJ-02 offset. Arrays are {latitude, longitude}.
 */
public class CoordinateUtil {
    private static final double PI = Math.PI;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /** Krasovsky 1940 ellipsoid, as GCJ-02 uses it. */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double EARTH_RADIUS = 6378137.0;

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    private static double[] wgs2gcj(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /** The inverse of wgs2gcj, refined until it is within about a millimetre. */
    private static double[] gcj2wgs(double lat, double lng) {
        double wgsLat = lat;
        double wgsLng = lng;
        for (int i = 0; i < 10; i++) {
            double[] gcj = wgs2gcj(wgsLat, wgsLng);
            double dLat = gcj[0] - lat;
            double dLng = gcj[1] - lng;
            wgsLat -= dLat;
            wgsLng -= dLng;
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) {
                break;
            }
        }
        return new double[]{wgsLat, wgsLng};
    }

    private static double[] gcj2bd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static double[] bd2gcj(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    public static double[] wgs2bd(double lat, double lng) {
        double[] gcj = wgs2gcj(lat, lng);
        return gcj2bd(gcj[0], gcj[1]);
    }

    public static double[] bd2wgs(double lat, double lng) {
        double[] gcj = bd2gcj(lat, lng);
        return gcj2wgs(gcj[0], gcj[1]);
    }

    public static com.baidu.mapapi.model.LatLng wgs2bdLatLng(double lat, double lng) {
        double[] bd = wgs2bd(lat, lng);
        return new com.baidu.mapapi.model.LatLng(bd[0], bd[1]);
    }

    /** The Google map's grid: GCJ-02 in China, WGS-84 elsewhere. */
    public static com.google.android.gms.maps.model.LatLng wgs2ggLatLng(double lat, double lng) {
        double[] gcj = wgs2gcj(lat, lng);
        return new com.google.android.gms.maps.model.LatLng(gcj[0], gcj[1]);
    }

    /** Great-circle distance in metres. */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
