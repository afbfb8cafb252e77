// Stand-in for the Baidu map SDK (no registry serves it): with no place data, an address lookup
// finds nothing and a point is described by its own coordinates ("lat,lng"). Answers come on the
// main thread, as the SDK's do, unless the coder was destroyed first.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null) return false;
        final GeoCodeResult result = new GeoCodeResult();
        result.address = option.address;
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetGeoCodeResult(result);
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.NO_ERROR;
        result.location = option.location;
        result.address = option.location.latitude + "," + option.location.longitude;
        result.sematicDescription = result.address;
        result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
