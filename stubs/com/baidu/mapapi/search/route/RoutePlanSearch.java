// Stand-in for the Baidu map SDK (no registry serves it): with no road data no route is found; the
// answer ("result not found", no route lines) comes on the main thread unless the search was
// destroyed.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) return false;
        final DrivingRouteResult result = new DrivingRouteResult();
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetDrivingRouteResult(result);
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) return false;
        final WalkingRouteResult result = new WalkingRouteResult();
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetWalkingRouteResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
