// Stand-in for the Baidu map SDK (no registry serves it): one driving route, as steps of way
// points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    public static class DrivingStep {
        List<LatLng> wayPoints = new ArrayList<>();

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    List<DrivingStep> steps = new ArrayList<>();

    public List<DrivingStep> getAllStep() {
        return steps;
    }
}
