package com.qx.wz.magic.location;

import android.os.Bundle;

import com.qx.wz.QxLocation;

/**
 * QxLocation Listener
 */
public interface QxLocationListener {

    /**
     * OTA
     *
     * @param info device attributes
     */
    void onBoardOta(QxDeviceAttr info);

    /**
     * Location Status(QxLocation)
     *
     * @param location QxLocation
     */
    void onLocationChanged(QxLocation location);

    /**
     * Nmea(string)
     *
     * @param nmea NMEA sentence
     */
    void onNmeaReceived(String nmea);

    /**
     * Status(Satellite List)
     *
     * @param status Satellite List
     */
    void onSatelliteStatusChanged(QxSvStatus status);

    /**
     * Status
     *
     * @param mStatus status code
     * @param extra   extra data
     */
    void onStatusChanged(int mStatus, Bundle extra);
}
