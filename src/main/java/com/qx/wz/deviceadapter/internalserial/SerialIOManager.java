/*
 * Runs a read-and-write loop over an InternalSerialPort on whatever thread executes it. A state
 * machine lets run() start only from STOPPED and lets stop() request an exit, which the loop
 * notices on its next pass. run() returns to STOPPED however the loop ends. Empty reads are
 * counted, and long runs of them are reported to the listener.
 */
package com.qx.wz.deviceadapter.internalserial;

import android.util.Log;

import com.qx.wz.QxSdkStatus;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.util.BuildInfo;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Runnable that polls the driver every READ_SERIAL_TIME_GAP ms, passes each chunk read to the
 * adapter's handleRawData and then writes out what writeAsync queued.
 */
public class SerialIOManager implements Runnable {
    private static final String TAG = "SerialIOManager";
    private static final boolean DEBUG = true;
    private final InternalSerialPort mDriver;
    /**
     * Reads go straight into the backing array, so the position stays 0 and the get() in step()
     * copies from index 0.
     */
    private final ByteBuffer mReadBuffer = ByteBuffer.allocate(4096);
    /**
     * Filled by writeAsync and drained by step(), both under this buffer's lock. A put past the
     * 4096 bytes still pending throws BufferOverflowException to the writeAsync caller.
     */
    private final ByteBuffer mWriteBuffer = ByteBuffer.allocate(4096);
    /**
     * Counts consecutive empty reads; any non-empty read resets it.
     */
    private int mReadEmptyCount = 0;
    private QxDeviceListener mListener;
    private InternalSerialAdapter mCallback;

    private enum State {
        STOPPED,
        RUNNING,
        STOPPING
    }

    private State mState = State.STOPPED;

    public SerialIOManager(InternalSerialPort driver, QxDeviceListener listener) {
        mDriver = driver;
        mListener = listener;
    }

    /**
     * @param driver serialPort
     */
    public SerialIOManager(InternalSerialPort driver) {
        this(driver, null);
    }

    public synchronized void setListener(QxDeviceListener listener) {
        mListener = listener;
    }

    public synchronized void setCallback(InternalSerialAdapter callback) {
        mCallback = callback;
    }

    public synchronized QxDeviceListener getListener() {
        return mListener;
    }

    public void writeAsync(byte[] data) {
        synchronized (mWriteBuffer) {
            mWriteBuffer.put(data);
        }
    }

    /**
     * stop ReadThread
     */
    public synchronized void stop() {
        // Only a running loop moves to STOPPING; stopping a manager that is not running does
        // nothing.
        if (getState() == State.RUNNING) {
            Log.i(TAG, "Stop requested");
            mState = State.STOPPING;
        }
    }

    private synchronized State getState() {
        return mState;
    }

    @Override
    public void run() {
        synchronized (this) {
            // A second run() while a loop is active returns at once, so only one loop reads the
            // driver.
            if (getState() != State.STOPPED) {
                return;
            }
            mState = State.RUNNING;
        }

		Log.i(TAG, "Running ..READ_SERIAL_TIME_GAP == " + BuildInfo.READ_SERIAL_TIME_GAP);

        try {
            try{
                for ( ; ; ) {
                    if (getState() != State.RUNNING) {
                        Log.i(TAG, "Stopping mState=" + getState());
                        break;
                    }
                    step();
                    // An interrupt from the executor's shutdownNow usually lands here, and the
                    // resulting InterruptedException ends the loop.
                    Thread.sleep(BuildInfo.READ_SERIAL_TIME_GAP);
                }
            } catch (Exception e) {
                getListener();
                Log.e(TAG, "Run ending due to exception: " + e.getMessage(), e);
                if (e instanceof InterruptedException) {
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    Thread.currentThread().interrupt();
                }
            }
        }finally {
            synchronized (this) {
                mState = State.STOPPED;
                Log.i(TAG, "Stopped.");
            }
        }
    }

    private void step() throws IOException {

        QxDeviceListener listener = getListener();

        byte[] buffer = mReadBuffer.array();
        int len = mDriver.read(buffer, 1000);
        if (len > 0) {
            // Data read while no listener is set is dropped, though the buffer is still cleared.
            if (listener != null) {
                byte[] data = new byte[len];
                mReadBuffer.get(data, 0, len);

				if(mCallback != null) {
                    mCallback.handleRawData(data);
                }
            }
            mReadEmptyCount = 0;
            ((Buffer) mReadBuffer).clear();
        } else {
            // The count stops at 10000, and reports start after 100 empty reads, so the 101st
            // through the 10000th empty read each send a READ_DATA_EMPTY status and log a warning.
            if (mReadEmptyCount < 10000) {
                mReadEmptyCount = mReadEmptyCount + 1;
                if (mReadEmptyCount > 100) {
                    if (mListener != null) {
                        mListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_READ_DATA_EMPTY.getCode(), QxSdkStatus.QXWZ_STATUS_READ_DATA_EMPTY.getMessage() + ",count: " + mReadEmptyCount + "+");
                    }
                    Log.w("qxsdk", "step read error,device point may lost, ReadEmptyCount= " + mReadEmptyCount + " date: " + getDate());
                }
            }
        }

        byte[] outBuff = null;
        synchronized (mWriteBuffer) {
            // position() is the number of queued bytes; flip and get copy them out, and clear
            // empties the buffer for new writes.
            int pending = mWriteBuffer.position();
            if (pending > 0) {
                outBuff = new byte[pending];
                ((Buffer) mWriteBuffer).flip();
                mWriteBuffer.get(outBuff, 0, pending);
                ((Buffer) mWriteBuffer).clear();
            }
        }
        // The driver write happens outside the lock, so writeAsync is not held up by a slow write.
        if (outBuff != null) {
            mDriver.write(outBuff, 2000);
        }
    }

    private String getDate () {
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd :HH:mm:ss");
        return sdf.format(date);
    }
}
