/*
 * Drives push-to-talk from text markers read over a USB serial port at /dev/ttyUSB10, 9600 baud.
 * The constructor opens the port and starts a listener thread; the thread reads chunks, and
 * processCode starts PTT on the on marker and ends it on the off marker. On a read error or end of
 * stream, the thread closes the port and checkSerialPort schedules a reopen and a new thread after
 * 2 s. USB detach closes the port, and attach schedules the same reopen. The port is a static
 * field, so every instance shares it.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;

public class YT760A extends DeviceHandler {
    private static final String TAG = YT760A.class.getSimpleName();
    private static SerialPort serialPort;
    private String filePath = "";
    private ListenerSerialPortThread listenerSerialPortThread;
    /**
     * Loop condition for the listener. It is set when the port opens and cleared by
     * closeSerialPort, so a detach stops the loop once the blocking read returns.
     */
    private boolean isListenerSerialPort = false;

    public YT760A(PocService service) {
        super(service);
        openSerialPort();
        startListenerSerialPort();
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.hardware.usb.action.USB_DEVICE_DETACHED",
                "android.hardware.usb.action.USB_DEVICE_ATTACHED", "com.jaltatix.test2"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
            closeSerialPort();
            return true;
        } else if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
            checkSerialPort();
            return true;
        } else if (action.equals("com.jaltatix.test2")) {
            filePath = "/dev/ttyUSB10";
            File file = new File(filePath);
            Log.i(TAG, "serialPort:" + file.exists());
            return true;
        }
        return false;
    }

    /**
     * Does nothing if a port is already open. The delayed run checks again, so if the port
     * reopened within the 2000 ms, no second thread is started.
     */
    private void checkSerialPort() {
        if (serialPort == null) {
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (serialPort != null) {
                        return;
                    }
                    filePath = "/dev/ttyUSB10";
                    File file = new File(filePath);
                    Log.i(TAG, "serialPort:" + file.exists());
                    openSerialPort();
                    startListenerSerialPort();
                }
            }, 2000);
        }
    }

    public void openSerialPort() {
        try {
            filePath = "/dev/ttyUSB10";
            File file = new File(filePath);
            Log.i(TAG, "serialPort:" + file.exists());
            // Permissions are changed before the existence check. If the file is missing,
            // serialPort keeps its old value, which is null after a close, and the listener then
            // exits without reading.
            AndroidUtil.chmodPath(file.getAbsolutePath());
            if (file.exists()) {
                int BAUDRATE = 9600;
                serialPort = new SerialPort(file, BAUDRATE, 0);
                isListenerSerialPort = true;
            }
            Log.i(TAG, "serialPort:" + serialPort);
        } catch (Exception e) {
            Log.i(TAG, "openSerialPort:" + CommonUtil.getStackTrace(e));
        }
    }

    public void closeSerialPort() {
        try {
            if (serialPort != null) {
                serialPort.close();
                serialPort = null;
            }
            isListenerSerialPort = false;
        } catch (Exception e) {
            Log.i(TAG, "closeSerialPort:" + CommonUtil.getStackTrace(e));
        }
    }

    private void processCode(String message) {
        Log.i(TAG, "code:" + message);
        if (message.contains("#darveenon#")) {
            service.StartPTT();
        } else if (message.contains("#darveenoff#")) {
            service.EndPTT();
        }
    }

    public class ListenerSerialPortThread extends Thread {

        @Override
        public void run() {
            if (serialPort == null) {
                openSerialPort();
            }
            if (serialPort != null) {
                try {
                    byte[] readData = new byte[12];
                    InputStream inputStream = serialPort.getInputStream();
                    while (isListenerSerialPort) {
                        // Each read returns up to 12 bytes and is matched on its own after
                        // trimming, so a marker must arrive within one read to trigger PTT.
                        int count = inputStream.read(readData);
                        if (count < 0) {
                            throw new EOFException("end of stream");
                        }
                        String message = new String(readData, 0, count);
                        processCode(message.trim());
                    }
                } catch (Exception e) {
                    Log.i(TAG, "readSerialPort:" + e.getMessage());
                    closeSerialPort();
                    checkSerialPort();
                }
            }
        }
    }

    public void startListenerSerialPort() {
        listenerSerialPortThread = new ListenerSerialPortThread();
        listenerSerialPortThread.start();
    }
}
