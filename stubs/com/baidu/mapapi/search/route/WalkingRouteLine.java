// Stand-in for the Baidu map SDK (no registry serves it): one walking route, as steps of way
// points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine {
    public static class WalkingStep {
        List<LatLng> wayPoints = new ArrayList<>();

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    List<WalkingStep> steps = new ArrayList<>();

    public List<WalkingStep> getAllStep() {
        return steps;
    }
}
