/*
 * Connects the device-adapter framework to an internal serial port. The constructor and init()
 * take the first port the prober finds for the option's module and IC, then give that port the
 * listener and the option. reallyConnect() opens the port on an OpenThread and blocks on a
 * ConditionVariable until that thread, or disconnect(), releases it. If the port then has a file
 * descriptor, it starts a SerialIOManager on a single-thread executor, and that manager passes
 * each chunk it reads back to this adapter through handleRawData. parseRawData() splits bytes into
 * NMEA sentences, broadcasts them, and builds a location from a synced GGA/RMC set. The port lives
 * in a static field, so all instances share it.
 */
package com.qx.wz.deviceadapter.internalserial;

import android.os.ConditionVariable;
import android.os.Message;
import android.util.Log;

import com.qx.wz.QxLocation;
import com.qx.wz.QxSdkStatus;
import com.qx.wz.deviceadapter.internal.AbDeviceAdapter;
import com.qx.wz.deviceadapter.usb.UsbDeviceOption;
import com.qx.wz.deviceadapter.util.DeviceUtils;
import com.qx.wz.logger.Logger;
import com.qx.wz.magic.BLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InternalSerialAdapter extends AbDeviceAdapter {

    private static final String TAG = "InternalSerialAdapter";
    private static final int STATUS_CODE = 6303;
    private UsbDeviceOption mUsbDeviceOption;

    /**
     * Static, so every adapter instance reads and replaces the same port; the constructor and
     * reallyConnect() both overwrite it.
     */
    private static InternalSerialPort mSPort = null;

    private SerialIOManager mSerialIoManager;
    private ExecutorService mExecutor = null;
    /**
     * Opened by OpenThread when the open attempt finishes and by disconnect(), so a waiting
     * reallyConnect() is released in either case.
     */
    private final ConditionVariable mUsbCond = new ConditionVariable();
    /** Without the native library, SerialPort goes to the SerialPortJni stand-in. */
    static boolean sJni;
    static {
        try {
            // On failure sJni stays false; catching Throwable also covers UnsatisfiedLinkError,
            // and InternalSerialPortImpl.close() then closes through SerialPortJni as well.
            System.loadLibrary("serial_port");
            sJni = true;
            Log.w(TAG,"serial_port.so success");
        } catch (Throwable e) {
            Log.w(TAG,"serial_port.so is not exist,or loadLibrary fail! \n" + e.getMessage());
        }
        mSPort= null;
    }

    public InternalSerialAdapter(UsbDeviceOption option) {
        super(option);
        DEVICENAME ="magic_internalSerial";
        mUsbDeviceOption = option;
        // Null when no port matches; reallyConnect() repeats the lookup in that case.
        mSPort = findSerialPort();
    }

    /**
     * 通过UsbDeviceOption查找对应的InternalSerialPortImpl
     * @return
     */
    private InternalSerialPortImpl findSerialPort() {
        InternalSerialPortImpl sPort = null;
        List<InternalSerialPortImpl> portList = new ArrayList<InternalSerialPortImpl>();
        // 1. 查找所有智能适配到的Port
        portList = InternalSerialProber.getDefaultProber().findAllPorts(mUsbDeviceOption.getModule(), mUsbDeviceOption.getIC());

        // Only the first match is used; with no match the method returns null.
        if (portList.size() > 0) {
            sPort = portList.get(0);
        }
        Log.w(TAG,"findSerialPort sPort == " + sPort + " UsbDeviceOption: " + mUsbDeviceOption.toString());
        return sPort;
    }

    /**
     * Runs the open off the connecting thread. An IOException is only printed, and mUsbCond is
     * opened regardless, so success is judged afterwards by isSerialEnable().
     */
    private class OpenThread extends Thread {
        @Override
        public void run() {
            try {
                BLog.e(TAG,TAG + " mSPort.open()");
                mSPort.open();

            } catch (IOException e) {
                e.printStackTrace();
            }
            mUsbCond.open();
        }
    }
    @Override
    public void connect() {
        super.connect();
    }

    @Override
    public void disconnect() {
        // Releases a reallyConnect() that is still blocked on a slow open before the base class
        // disconnects.
        if(mUsbCond != null){
            mUsbCond.open();
        }
        super.disconnect();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void init() {

        // Without a port, init() does nothing and no DEVICE_INITIAL status is reported.
        if (mSPort != null) {
            mSPort.setListener(mListener);
            mSPort.init(mUsbDeviceOption);
            onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_INITIAL.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_INITIAL.getMessage());
        }
    }

    @Override
    public void parseRawData(byte[] buf, final int len) {

        // The whole buf is split; len is not consulted.
        List<String> nmeaList = DeviceUtils.splitToNmeaStrings(buf);

        if(nmeaList != null) {

            broadcastNmeas(nmeaList, true);

            List<String> ggaAndRmc = DeviceUtils.syncGgaAndRmc(nmeaList);
            BLog.e(STATUS_CODE, "InternalSerialAdapter ggarmc size: " + ggaAndRmc.size());

            // A location is attempted only when the sync returns at least two sentences; with one,
            // the chunk is only broadcast.
            if(ggaAndRmc != null && ggaAndRmc.size() >= 2) {
                QxLocation qxLocation = DeviceUtils.transferLocationFromNmeas(ggaAndRmc);
                if (qxLocation != null) {
                    onLocationChanged(qxLocation);
                }
                else {
                    BLog.e(STATUS_CODE,"InternalSerialAdapter" + "invalid qxLocation : " + qxLocation);
                }
                ggaAndRmc.clear();
            }
        }
    }

    @Override
    protected boolean reallyConnect() {
        Log.d(TAG,"------reallyConnect");
        // A port missing at construction is looked up again here and prepared the same way init()
        // does it, but without the status report.
        if (mSPort == null) {
            mSPort = findSerialPort();
            if (mSPort == null) {
                Log.e(TAG,"reallyConnect fail, because mSPort is null !");
                return false;
            }
            mSPort.setListener(mListener);
            mSPort.init(mUsbDeviceOption);
        }
        Log.d(TAG,"------OpenThread start");
        // Reset before the thread starts, so block() waits until OpenThread or disconnect() opens
        // it, even when the open is done at once.
        if (mUsbCond != null) mUsbCond.close();
        new OpenThread().start();

        if (mUsbCond != null) {
            Log.d(TAG,"------mUsbCond != null");
            mUsbCond.block();
        }

        // The outcome is read from the port itself: no file descriptor means failure, and no I/O
        // manager is started.
        if (!mSPort.isSerialEnable()) {
            Log.d(TAG,"-----!mSPort.isSerialEnable()");
            return false;
        }
        startIoManager();
        return true;
    }

    @Override
    protected boolean reallyDisConnect() {
        // Stops the read loop before closing the port it reads from.
        stopIoManager();
        closePort();
        return true;
    }

    private void closePort() {
        if (mSPort != null) {
            try {
                mSPort.close();
            } catch (IOException e) {
                Logger.e("closePort Error : " + e.getMessage());
            }
        }
    }

    @Override
    protected boolean reallyWriteData(byte[] data) {
        // With no port, nothing is written and true is still returned; only an IOException from
        // write yields false.
        if (mSPort != null) {
            try{
                mSPort.write(data, 2000);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void recieverMessage(Message msg) {
        super.recieverMessage(msg);
    }

    private void stopIoManager() {
        // Each part is null-checked, so a call when nothing was started does nothing. shutdownNow
        // interrupts the reader's sleep so its loop ends.
        if (mSerialIoManager != null) {
            mSerialIoManager.stop();
            mSerialIoManager = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
    }

    private void startIoManager() {
        Log.d(TAG,"------startIoManager");
        if (mSPort != null) {
            // Each connect builds a new manager and executor, and the adapter registers itself as
            // callback so read chunks reach handleRawData.
            mSerialIoManager = new SerialIOManager(mSPort, mListener);
            mSerialIoManager.setCallback(this);
            mExecutor = Executors.newSingleThreadExecutor();
            mExecutor.submit(mSerialIoManager);
        }
    }
}
