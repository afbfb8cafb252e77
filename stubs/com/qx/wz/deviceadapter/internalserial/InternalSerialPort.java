// Stand-in for the RTK SDK's internal serial port interface, as InternalSerialPortImpl implements it.
package com.qx.wz.deviceadapter.internalserial;

import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.usb.UsbDeviceOption;

import java.io.IOException;

public interface InternalSerialPort {
    void setDefaultBaudrate(int defaultBaudrate);

    int getDefaultBaudrate();

    void setRealBaudrate(int realBaudrate);

    int getRealBaudrate();

    void setSerialPath(String path);

    String getSerialPath();

    void setVendor(String vendor);

    String getVendor();

    void setProduct(String product);

    String getProduct();

    void init(UsbDeviceOption usbDeviceOption);

    void open() throws IOException;

    void close() throws IOException;

    int read(byte[] dest, int timeoutMillis) throws IOException;

    int write(byte[] src, int timeoutMillis) throws IOException;

    void setListener(QxDeviceListener listener);

    boolean isSerialEnable();
}
