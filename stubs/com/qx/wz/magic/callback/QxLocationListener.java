// Stand-in for the RTK SDK's listener of QXSdkInterface (status codes, satellites, NMEA, fixes,
// raw correction data for the receiver, and OTA).
package com.qx.wz.magic.callback;

import com.qx.wz.magic.bean.QxGnssLocation;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxSvStatus;

public interface QxLocationListener {
    void onStatusChanged(int status);

    void onSvStatusChanged(QxSvStatus svStatus);

    void onNmeaChanged(String nmea);

    void onLocationChanged(QxGnssLocation location);

    void onReportRaw(byte[] out);

    void onBoardOta(QxDeviceAttr deviceAttr);
}
