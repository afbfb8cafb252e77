package com.qx.wz.locations;

import com.qx.wz.QxLocation;

/**
 * qxsdk location source
 */
public interface QxLocationSListener {

    /**
     * Callback invoked when location has changed.
     *
     * @param location The new location, as a Location object.
     */
    void onLocationChanged(QxLocation location);

    /**
     * Callback invoked with source data.
     *
     * @param buffer
     * @param size
     */
    void onDeviceDataChanged(byte[] buffer, int size);

    /**
     * Callback invoked with NMEA.
     *
     * @param nmaea
     */
    void onNmeaChanged(String nmaea);

    /***
     * Connection Service status callback
     * @param i Status Code
     * @param errMsg Fail reason
     */
    void onStatusChanged(int i, String errMsg);
}
