// Stand-in for the Baidu map SDK (no registry serves it): shows a walking route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {
    public WalkingRouteOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(WalkingRouteLine line) {
        points.clear();
        for (WalkingRouteLine.WalkingStep step : line.getAllStep()) points.addAll(step.getWayPoints());
    }
}
