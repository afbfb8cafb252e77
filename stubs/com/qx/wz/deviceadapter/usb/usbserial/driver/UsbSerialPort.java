// Stand-in for the RTK SDK's USB serial port, as a CDC ACM port: the data interface's bulk
// endpoints carry the bytes, SET_LINE_CODING on the control interface sets the line.
package com.qx.wz.deviceadapter.usb.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

public class UsbSerialPort {
    private static final int SET_LINE_CODING = 0x20;
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
    private final UsbSerialDriver driver;
    private UsbDeviceConnection connection;
    private UsbInterface controlInterface;
    private UsbInterface dataInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;

    UsbSerialPort(UsbSerialDriver driver) {
        this.driver = driver;
    }

    public UsbSerialDriver getDriver() {
        return driver;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        UsbDevice device = driver.getDevice();
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) controlInterface = intf;
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) dataInterface = intf;
        }
        if (dataInterface == null || !connection.claimInterface(dataInterface, true)) {
            throw new IOException("cannot claim the CDC data interface");
        }
        if (controlInterface != null) connection.claimInterface(controlInterface, true);
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint ep = dataInterface.getEndpoint(i);
            if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep;
            else out = ep;
        }
        if (in == null || out == null) throw new IOException("no bulk endpoints");
        this.connection = connection;
    }

    /** stopBits: 1, 2 (or 3 for 1.5); parity: 0 none, 1 odd, 2 even, 3 mark, 4 space. */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        if (connection == null) throw new IOException("port not open");
        byte stop = (byte) (stopBits == 2 ? 2 : stopBits == 3 ? 1 : 0);
        byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                stop, (byte) parity, (byte) dataBits};
        int index = controlInterface != null ? controlInterface.getId() : 0;
        if (connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0, index, coding, coding.length, 5000) < 0) {
            throw new IOException("SET_LINE_CODING failed");
        }
    }

    public int read(byte[] dest, int timeoutMillis) throws IOException {
        if (connection == null) throw new IOException("port not open");
        int n = connection.bulkTransfer(in, dest, dest.length, timeoutMillis);
        return Math.max(n, 0);
    }

    public int write(byte[] src, int timeoutMillis) throws IOException {
        if (connection == null) throw new IOException("port not open");
        int n = connection.bulkTransfer(out, src, src.length, timeoutMillis);
        if (n < 0) throw new IOException("write failed");
        return n;
    }

    public void close() throws IOException {
        if (connection == null) return;
        if (dataInterface != null) connection.releaseInterface(dataInterface);
        if (controlInterface != null) connection.releaseInterface(controlInterface);
        connection = null;
    }
}
