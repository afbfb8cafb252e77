// Stand-in for the RTK SDK's USB read loop: reads the port until stopped and hands each chunk to the
// adapter's handleRawData.
package com.qx.wz.deviceadapter.usb;

import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

public class UsbIOManager extends Thread {
    private volatile UsbSerialPort mDriver;
    private volatile QxDeviceListener mListener;
    private volatile UsbDeviceAdapter mCallback;
    private volatile boolean mRunning;

    public UsbIOManager(UsbSerialPort driver, QxDeviceListener listener) {
        mDriver = driver;
        mListener = listener;
    }

    public void setListener(QxDeviceListener listener) {
        mListener = listener;
    }

    public void setDriver(UsbSerialPort driver) {
        mDriver = driver;
    }

    public void setCallback(UsbDeviceAdapter callback) {
        mCallback = callback;
    }

    public void startLoop() {
        mRunning = true;
    }

    public void stopLoop() {
        mRunning = false;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        while (mRunning) {
            try {
                UsbSerialPort port = mDriver;
                int len = port == null ? 0 : port.read(buffer, 1000);
                if (len > 0 && mListener != null && mCallback != null) {
                    mCallback.handleRawData(Arrays.copyOf(buffer, len));
                }
            } catch (IOException e) {
                mRunning = false;
            }
        }
    }
}
