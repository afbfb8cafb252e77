// Stand-in for the Baidu location SDK (no registry serves it). With no positioning service of its
// own it reports the host's last known fix (GPS when the mode and openGps allow, else network) as a
// GPS (61) or network (161) result with its WGS-84 coordinates, or "no result" (62); answers come
// on the main thread, again every scan span (at least 1 s) while started.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = this::report;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) {
        if (!agreePrivacy) throw new IllegalStateException("privacy consent not given");
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void restart() {
        stop();
        start();
    }

    /** 0 when a request is queued, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        handler.removeCallbacks(report);
        handler.post(report);
        return 0;
    }

    private void report() {
        if (!started) return;
        BDLocation location = locate();
        for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        if (started && option.scanSpan >= 1000) handler.postDelayed(report, option.scanSpan);
    }

    private BDLocation locate() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
                Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gps != null) return new BDLocation(gps, BDLocation.TypeGpsLocation);
            }
            if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
                Location net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (net != null) return new BDLocation(net, BDLocation.TypeNetWorkLocation);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: no fix
        }
        return new BDLocation();
    }
}
