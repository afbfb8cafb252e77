// Stand-in for the Baidu map SDK (no registry serves it): the offline-map manager, as on a machine
// that cannot reach the catalogue: no city is found and no download starts.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Null: no city of that name in the (absent) catalogue. */
    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        return null;
    }

    public boolean start(int cityId) {
        return false;
    }

    public boolean update(int cityId) {
        return false;
    }

    public boolean remove(int cityId) {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
