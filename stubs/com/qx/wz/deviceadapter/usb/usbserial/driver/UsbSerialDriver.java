// Stand-in for the RTK SDK's USB serial driver: one CDC ACM port on the device.
package com.qx.wz.deviceadapter.usb.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

public class UsbSerialDriver {
    private final UsbDevice device;
    private final UsbSerialPort port;

    UsbSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new UsbSerialPort(this);
    }

    public UsbDevice getDevice() {
        return device;
    }

    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }
}
