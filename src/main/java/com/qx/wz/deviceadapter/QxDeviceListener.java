package com.qx.wz.deviceadapter;

import com.qx.wz.QxLocation;

/**
 * @Description The related listener of data transmission between the device and device adapter
 *
 */
public interface QxDeviceListener {

    /**
     * Call this method when location changed
     * @param location qxlocation
     */
    void onLocationChanged(QxLocation location);

    /**
     * Call this method when received data from internal device
     * @param data received data
     * @param size data size
     */
    void onDataChanged(byte[] data, int size);

    /**
     * Call this method when received data from io
     * @param nmeaSnippet nmea snippet
     * @param useByGga use by gga flag
     */
    void onNmeaChanged(final String nmeaSnippet,boolean useByGga);

    /**
     * Call this method when device status changed
     * @param status device status code
     * @param message device status message
     */
    void onStatusChanged(int status, String message);

    /**
     * Call this method when device was connected to return device id
     * @param deviceId deviceId
     */
    void onReportDeviceId(String deviceId);
}
