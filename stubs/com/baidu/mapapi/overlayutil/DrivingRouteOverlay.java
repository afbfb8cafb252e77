// Stand-in for the Baidu map SDK (no registry serves it): shows a driving route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {
    public DrivingRouteOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(DrivingRouteLine line) {
        points.clear();
        for (DrivingRouteLine.DrivingStep step : line.getAllStep()) points.addAll(step.getWayPoints());
    }
}
