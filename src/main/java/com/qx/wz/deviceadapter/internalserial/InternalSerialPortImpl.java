/*
 * Holds the settings for one internal serial port and opens, reads, writes and closes it through a
 * SerialPort. init() copies the path and any non-zero baud rates from a UsbDeviceOption. open()
 * first opens at the default rate and calls sendCommands(); realOpen() then reopens at the real
 * rate when one is set and differs. Open failures are reported to the listener as an
 * open-serial-failure status rather than thrown. read, write and close share the instance lock, so
 * they never run at the same time.
 */
package com.qx.wz.deviceadapter.internalserial;

import android.util.Log;

import com.qx.wz.QxSdkStatus;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.usb.UsbDeviceOption;
import com.qx.wz.magic.StringUtil;

import java.io.IOException;

public class InternalSerialPortImpl implements InternalSerialPort{
    private final String TAG = InternalSerialPortImpl.class.getName();
    public UsbDeviceOption mUsbDeviceOption;

    public SerialPort mSerialPort;
    protected QxDeviceListener mListener;

    /**
     * Until init() runs, the path is empty and both rates are 0, which the code treats as unset.
     */
    public String mSerialPath = "";
    public int mDefaultBaudrate = 0;
    public int mRealBaudrate = 0;
    public String mVendor = "";
    public String mProduct = "";

    public InternalSerialPortImpl() {

    }
    
    @Override
    public void setDefaultBaudrate(int defaultBaudrate) {
        mDefaultBaudrate = defaultBaudrate;
    }

    @Override
    public int getDefaultBaudrate() {
        return mDefaultBaudrate;
    }

    @Override
    public void setRealBaudrate(int realBaudrate) {
        mRealBaudrate = realBaudrate;
    }

    @Override
    public int getRealBaudrate() {
        return mRealBaudrate;
    }

    @Override
    public void setSerialPath(String path) {
        mSerialPath = path;
    }

    @Override
    public String getSerialPath() {
        return mSerialPath;
    }

    @Override
    public void setVendor(String vendor) {
        mVendor = vendor;
    }

    @Override
    public String getVendor() {
        return mVendor;
    }

    @Override
    public void setProduct(String product) {
        mProduct = product;
    }

    @Override
    public String getProduct() {
        return mProduct;
    }

    /**
     * Empty hook, public and overridable. init() calls it after the path is set and before the
     * baud rates are applied.
     */
    public void setConfig() {

    }

    @Override
    public void init(UsbDeviceOption usbDeviceOption) {
        if(usbDeviceOption != null) {
            mUsbDeviceOption = usbDeviceOption;
            if (usbDeviceOption != null) {
                setSerialPath(usbDeviceOption.getSerialPath());
                setConfig();
                // A zero in the option keeps the current value; for example, a real rate of 0
                // leaves mRealBaudrate at 0, so realOpen() does not reopen.
                if (usbDeviceOption.getDefaultBaudRate() != 0) {
                    setDefaultBaudrate(usbDeviceOption.getDefaultBaudRate());
                }
                if (usbDeviceOption.getRealBaudRate() != 0) {
                    setRealBaudrate(usbDeviceOption.getRealBaudRate());
                }
            }
        }
    }

    /**
     * Empty hook run by open() between the default-rate open and realOpen().
     */
    public void sendCommands() {

    }

    @Override
    public void open() throws IOException {
        try {
            // An existing SerialPort is reused. A construction error is printed and leaves
            // mSerialPort null, which the check below reports.
            if (mSerialPort == null) {
                mSerialPort = new SerialPort(getSerialPath(), getDefaultBaudrate(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure means no SerialPort, or one whose descriptor is null; with a listener set, the
        // status is reported and the method returns before sendCommands().
        if (mSerialPort == null || mSerialPort.getFd() == null) {
            if (mListener != null) {
                mListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_OPEN_SERIAL_FAILURE.getCode(), QxSdkStatus.QXWZ_STATUS_OPEN_SERIAL_FAILURE.getMessage() + ",Path: " + getSerialPath() + ",Baudrate: " + getDefaultBaudrate());
                return;
            }
        }
        sendCommands();
        realOpen();
    }

    public void realOpen() throws IOException {
        // Example: a default of 9600 and a real rate of 115200 closes the port and reopens it at
        // 115200; a real rate of 0, or two equal rates, leaves the first open in place.
        if (getRealBaudrate() != 0 && getDefaultBaudrate() != getRealBaudrate()) {
            // close() nulls mSerialPort, so the check below always constructs a new port at the
            // real rate.
            close();
            try {
                if (mSerialPort == null) {
                    mSerialPort = new SerialPort(getSerialPath(), getRealBaudrate(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mSerialPort == null || mSerialPort.getFd() == null) {
                if (mListener != null) {
                    mListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_OPEN_SERIAL_FAILURE.getCode(), QxSdkStatus.QXWZ_STATUS_OPEN_SERIAL_FAILURE.getMessage() + ",Path: " + getSerialPath() + ",Baudrate: " + getRealBaudrate());
                }
            }
        }
    }

    @Override
    public synchronized void close() throws IOException {
        // The streams are closed before the descriptor, and the reference is then dropped, so
        // isSerialEnable() reports false and a later open() creates a new port.
        if (mSerialPort != null) {
            if (mSerialPort.getOutputStream() != null) {
                mSerialPort.getOutputStream().close();
            }
            if (mSerialPort.getInputStream() != null) {
                mSerialPort.getInputStream().close();
            }
            if (mSerialPort.getFd() != null) {
                // Uses the native close when the library loaded, otherwise SerialPortJni.
                if (InternalSerialAdapter.sJni) mSerialPort.close();
                else SerialPortJni.close(mSerialPort.getFd());
            }
            mSerialPort = null;
        }
    }

    @Override
    public synchronized int read(byte[] dest, int timeoutMillis)
            throws IOException {

        Log.e(TAG+"10220", "mSerialPort ---read---: "+ StringUtil.bytesToHex(dest));
        // Stays -1 when there is no port or stream, or when the read throws; timeoutMillis is not
        // used.
        int result  = -1;
        try {
            if (mSerialPort != null && mSerialPort.getInputStream() != null) {
                // Reads up to dest.length bytes; it may itself return -1 at end of stream.
                result = mSerialPort.getInputStream().read(dest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public synchronized int write(byte[] src, int timeoutMillis)
            throws IOException {
        boolean writeResult = false;
        try {
            if (mSerialPort != null && mSerialPort.getOutputStream() != null) {
                Log.e(TAG+"10220", "mSerialPort ---write---: "+StringUtil.bytesToHex(src));
                mSerialPort.getOutputStream().write(src);
                writeResult = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    
        // src.length after a complete write, or -1 with no port or a failed write; the IOException
        // is caught, not thrown.
        return writeResult ? src.length : -1;
    }

    @Override
    public void setListener(QxDeviceListener listener) {
        mListener = listener;
    }

    public QxDeviceListener getListener() {
        return mListener;
    }

    @Override
    public boolean isSerialEnable() {
        // True only while a SerialPort with a descriptor is held; the adapter checks this after
        // opening.
        return   (mSerialPort != null && mSerialPort.getFd() != null);
    }
}
