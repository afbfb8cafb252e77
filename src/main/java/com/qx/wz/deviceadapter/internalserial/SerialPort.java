/*
 * Wraps the file descriptor of a serial device, opened either natively with baud rate and
 * flow-control flag or through SerialPortJni with only the path. Input and output file streams are
 * built on that descriptor on demand. It can also write 0 or 1 to the file at UART_PATHS, chosen
 * from a system property.
 */
package com.qx.wz.deviceadapter.internalserial;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private static final String TAG = "SerialPort";
    private String UART_PATHS = "/sys/devices/platform/battery/uart_switch";
    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;
    public SerialPort(String path, int baudrate, boolean isFlowCon) throws SecurityException, IOException {
        // SerialPortJni gets neither the baud rate nor the flow-control flag. A null descriptor is
        // only logged, not thrown, so callers check getFd().
        mFd = InternalSerialAdapter.sJni ? open(path, baudrate, isFlowCon) : SerialPortJni.open(path);
        if (mFd == null) {
            Log.e("qxsdk","SerialPort open fail,path : " + path + " baudrate: " + baudrate + " debug: " + isFlowCon);
        }
    }

    public InputStream getInputStream() {
        // Each stream is created once and then reused; with no descriptor the getters return null.
        if (mFileInputStream == null && mFd != null) {
            mFileInputStream = new FileInputStream(mFd);
        }
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        if (mFileOutputStream == null && mFd != null) {
            mFileOutputStream = new FileOutputStream(mFd);
        }
        return mFileOutputStream;
    }

    public FileDescriptor getFd() {
        return mFd;
    }

    private native FileDescriptor open(String path, int baudrate, boolean isFlowCon);
    public native int close();
    public native void sendCommand(int data);

    public void initUartPort()
    {
        // Writes 1 only when the property equals "1"; a missing property counts as 0.
        if("1".equals(System.getProperty("persist.sys.uart.port.id", "0"))){
            teSetUartPortWrite(1);
        }
        else{
            teSetUartPortWrite(0);
        }
    }

    public int teSetUartPortWrite(int state)
    {

        BufferedWriter out = null;
        try
        {
            // Returns 0 after writing the state and recording it in the property, or -1 if opening
            // or writing the file throws; the writer is closed in the finally block either way.
            out = new BufferedWriter(new FileWriter(UART_PATHS));
            out.write(Integer.toString(state));
            System.setProperty("persist.sys.uart.port.id", Integer.toString(state));
            return 0;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return -1;

    }

}
