// Stand-in for the RTK SDK's device adapter interface (a GNSS receiver link: USB or internal serial).
package com.qx.wz.deviceadapter;

import com.qx.wz.deviceadapter.option.DeviceOption;

public interface DeviceAdapter {
    void init();

    void connect();

    void connect(DeviceOption option);

    void disconnect();

    boolean isConnected();

    void setListener(QxDeviceListener listener);

    void writeData(byte[] data);

    void destroy();
}
