/*
 * Receives the positioning engine's output: status changes, fixes, raw NMEA, new device IDs, board
 * OTA attributes and satellite status.
 */
package com.qx.wz.magic.datacenter.provider;

import com.qx.wz.QxLocation;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxSvStatus;

public interface LocationCallback {

    /**
     * GpsLocationProvider's AlgoCallback forwards status type and message unchanged.
     */
    void onStatusChanged(int type, String msg);


    /**
     * 提供位置数据回调
     * @param qxLocation
     */
    void onLocationChanged(QxLocation qxLocation);

    /**
     * 提供nmea原始数据回调
     * @param nmea
     */
    void onNmeaChanged(String nmea);


    void onDeviceIdReceived(String newDeviceId);


    void onBoardOta(QxDeviceAttr deviceAttr);


    void onSvStatusChanged(QxSvStatus qxSvStatus);
}
