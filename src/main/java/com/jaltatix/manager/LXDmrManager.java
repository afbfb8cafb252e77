/*
 * Runs a DMR radio module wired to two serial ports, and acts only on devices whose model is T5G.
 * init switches on the module's power and UART supply through two sysfs nodes, opens /dev/ttyS2
 * (AT commands, 115200 baud) and /dev/ttyS3 (audio, 230400 baud), then starts four polling
 * threads. Callers queue outgoing bytes with send, and everything read from the module goes to the
 * engine's RecLXDMRUart, tagged with channel 0 for AT or 1 for audio. The threads share the
 * running flag, the port and stream fields, and the AT handshake fields. destroy powers the module
 * off, clears running and closes both ports.
 */
package com.jaltatix.manager;

import android.os.Build;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class LXDmrManager {
    private final static String TAG = LXDmrManager.class.getSimpleName();

    /**
     * Created on the first getInstance call; the service passed to later calls is ignored.
     */
    private static LXDmrManager instance;

    private PocService service;

    private static final String AM_PATH_POWER_CS = "/sys/class/misc/flyscale_misc/dmr_pwd_en";
    private static final String AM_PATH_UART_VDD3V = "/sys/class/misc/flyscale_misc/dmr_vdd3v_en";

    private volatile boolean running = true;

    private SerialPort atSerialPort;
    private InputStream atInputStream;
    private OutputStream atOutputStream;
    private ATReadThread atReadThread;
    private ATSendThread atSendThread;
    /**
     * Holds the unterminated tail of earlier AT reads. For example, reading "X:O" and then "K\r\n"
     * joins them into "X:OK\r\n", which yields one complete line and leaves this empty again.
     */
    private String atPending = "";

    private SerialPort audioSerialPort;
    private InputStream audioInputStream;
    private OutputStream audioOutputStream;
    private AudioReadThread audioReadThread;
    private AudioSendThread audioSendThread;

    //发送队列
    private BlockingQueue<byte[]> atSendQueue = new LinkedBlockingDeque();
    private BlockingQueue<byte[]> audioSendQueue = new LinkedBlockingDeque();

    /**
     * These three fields are shared by the AT threads. The writer clears canSendAT before each
     * write, and the reader sets it again on a terminal reply, so at most one AT command is in
     * flight.
     */
    public volatile boolean canSendAT = true;
    public volatile boolean resend = false;
    /**
     * Counts consecutive error retries of the command at the head of the AT queue. It is reset to
     * 0 when that command is finally removed.
     */
    public int resendCount = 0;

    /**
     * "MALLOC FAILED" also contains "ALLOC FAILED", so a line with the first string matches both
     * checks below.
     */
    private static final String LXDMR_CMD_ERR = "MALLOC FAILED";
    private static final String LXDMR_CMD_OTHER_ERR = "ALLOC FAILED";

    private LXDmrManager(PocService service) {
        this.service = service;
    }

    public static LXDmrManager getInstance(PocService service) {
        if(instance == null) {
            instance = new LXDmrManager(service);
        }
        return instance;
    }

    public void init() {
        // On any other model nothing is powered or opened and no thread is started.
        if (Build.MODEL.equals("T5G")) {
            // The module's power comes up first and its UART supply second, with short pauses,
            // before the ports are opened.
            AndroidUtil.writeOrCreateToDevice(1, AM_PATH_POWER_CS);
            CommonUtil.sleep(100);
            AndroidUtil.writeOrCreateToDevice(1, AM_PATH_UART_VDD3V);
            CommonUtil.sleep(50);
            openSerialPort();
            startThread();
        }
    }

    public void destroy() {
        if (Build.MODEL.equals("T5G")) {
            // Only running is cleared here; the threads are not joined, so a thread can still be
            // inside its loop when the ports are closed.
            AndroidUtil.writeToDevice(0, AM_PATH_POWER_CS);
            AndroidUtil.writeToDevice(0, AM_PATH_UART_VDD3V);
            stopThread();
            closeSerialPort();
        }
    }

    private void closeSerialPort() {
        if (atSerialPort != null) {
            atSerialPort.close();
            atSerialPort = null;
        }
        if (audioSerialPort != null) {
            audioSerialPort.close();
            audioSerialPort = null;
        }
        // The threads fetch a stream only while its field is null, so clearing these makes them
        // pick up the streams of newly opened ports after a restart.
        atInputStream = null;
        atOutputStream = null;
        audioInputStream = null;
        audioOutputStream = null;
    }

    /**
     * Each port is opened only if its field is still null and its device node exists after the
     * chmod. A failure is logged and leaves the port null, so the threads keep looping every 10 ms
     * without doing I/O.
     */
    public void openSerialPort() {
        try {
            if (atSerialPort == null) {
                File ttyS2 = new File("/dev/ttyS2");
                Log.i(TAG, "ttyS2:" + ttyS2.exists());
                AndroidUtil.chmodPath(ttyS2.getAbsolutePath());
                if (ttyS2.exists()) {
                    atSerialPort = new SerialPort(ttyS2, 115200, 0);
                    Log.i(TAG, "openSerialPort:atSerialPort:" + atSerialPort);
                }
            }
            if (audioSerialPort == null) {
                File ttyS3 = new File("/dev/ttyS3");
                Log.i(TAG, "ttyS3:" + ttyS3.exists());
                AndroidUtil.chmodPath(ttyS3.getAbsolutePath());
                if (ttyS3.exists()) {
                    audioSerialPort = new SerialPort(ttyS3, 230400, 0);
                }
                Log.i(TAG, "openSerialPort:audioSerialPort:" + audioSerialPort);
            }
        } catch (Exception ex) {
            Log.i(TAG, "openSerialPort:" + CommonUtil.getStackTrace(ex));
        }
    }

    /**
     * Clears any partial AT line and creates four new threads on every call.
     */
    public void startThread() {
        running = true;
        atPending = "";
        atReadThread = new ATReadThread();
        atReadThread.start();
        atSendThread = new ATSendThread();
        atSendThread.start();
        audioReadThread = new AudioReadThread();
        audioReadThread.start();
        audioSendThread = new AudioSendThread();
        audioSendThread.start();
    }

    public void stopThread() {
        // startThread sets running back to true for threads started after this call.
        running = false;
    }

    // type 0: AT command, type 1: audio
    public void send(int type, byte[] data) {
        if (type == 0) {
            atSendQueue.offer(data);
        } else if (type == 1) {
            audioSendQueue.offer(data);
        }
    }

    private class ATReadThread extends Thread {
        public void run() {
            while (running) {
                if (atSerialPort != null && atSerialPort.getInputStream() != null && atInputStream == null) {
                    atInputStream = atSerialPort.getInputStream();
                }
                Log.d(TAG, "ATReadThread:atInputStream: " + atInputStream);
                if (atInputStream != null) {
                    try {
                        byte[] buffer = new byte[1024];
                        int size = atInputStream.read(buffer);
                        if (size > 0) {
                            Log.d(TAG, "ATReadThread:size:" + size);
                            byte[] correctBuffer = new byte[size];
                            System.arraycopy(buffer, 0, correctBuffer, 0, size);
                            // The raw bytes reach the engine before line parsing, so the engine
                            // sees every byte whether or not a line is complete.
                            service.getPocEngine().RecLXDMRUart(0, correctBuffer, size);
                            String msg = atPending + new String(correctBuffer, "UTF-8");
                            Log.d(TAG, "ATReadThread:msg:" + msg);
                            int start = 0;
                            // Only complete \r\n-terminated lines are examined. A trailing
                            // partial line is kept for the next read.
                            while (start < msg.length()) {
                                int end = msg.indexOf("\r\n", start);
                                if (end == -1) {
                                    break;
                                }
                                String find = msg.substring(start, end);
                                Log.d(TAG, "ATReadThread:line:" + find);
                                // Skips the two-character \r\n terminator.
                                start = end + 2;

                                // A line counts as the final reply to the command in flight only
                                // if it contains one of these markers. Other lines are logged and
                                // skipped.
                                if (find.contains(":OK")
                                        || find.contains(":ERR")
                                        || find.contains(":SUCCESS")
                                        || find.contains(LXDMR_CMD_ERR)
                                        || find.contains(LXDMR_CMD_OTHER_ERR)
                                ) {
                                    // power-cycle the module on allocation failure
                                    if (find.contains(LXDMR_CMD_ERR) || find.contains(LXDMR_CMD_OTHER_ERR)) {
                                        // Both supplies are switched off and back on, then the
                                        // thread waits 2 s for the module to settle. This read
                                        // loop is blocked for about 2.15 s.
                                        AndroidUtil.writeToDevice(0, AM_PATH_POWER_CS);
                                        CommonUtil.sleep(50);
                                        AndroidUtil.writeToDevice(0, AM_PATH_UART_VDD3V);
                                        CommonUtil.sleep(50);
                                        AndroidUtil.writeToDevice(1, AM_PATH_POWER_CS);
                                        CommonUtil.sleep(50);
                                        AndroidUtil.writeToDevice(1, AM_PATH_UART_VDD3V);
                                        CommonUtil.sleep(2000);
                                    }
                                    // Only ":ERR" and "MALLOC FAILED" are retried, at most three
                                    // times. With repeated errors the count goes 0→1→2→3 with a
                                    // resend each time; a fourth error finds the count at 3, so
                                    // the command is dropped and the count is reset. A command is
                                    // therefore written at most four times.
                                    if ((find.contains(":ERR") || find.contains(LXDMR_CMD_ERR))
                                            && resendCount < 3) {
                                        // The toast shows the whole decoded buffer, not just the
                                        // failing line.
                                        AndroidUtil.showToast(service, "错误：" + msg);
                                        resend = true;
                                        resendCount++;
                                    } else {
                                        resendCount = 0;
                                        // Removes the command the writer only peeked at, so the
                                        // next queued command becomes the head.
                                        atSendQueue.poll();
                                    }
                                    Log.d(TAG, "ATReadThread:reset canSendAT");
                                    // Lets the writer send again: the head is resent after an
                                    // error, or the next command goes out otherwise.
                                    canSendAT = true;
                                }
                            }
                            // Keeps whatever follows the last \r\n for the next read.
                            atPending = msg.substring(start);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CommonUtil.sleep(10);
            }
        }
    }

    private class ATSendThread extends Thread {
        public void run() {
            while (running) {
                if (atSerialPort != null && atSerialPort.getOutputStream() != null && atOutputStream == null) {
                    atOutputStream = atSerialPort.getOutputStream();
                }
                Log.d(TAG, "ATSendThread:atOutputStream: " + atOutputStream);
                if (atOutputStream != null) {
                    try {
                        // The command is only peeked; it stays at the head until the read thread
                        // removes it on a final reply. That is what makes a resend possible.
                        byte[] data = atSendQueue.peek();
                        if (data != null && canSendAT) {
                            String msg = new String(data, "UTF-8");
                            Log.d(TAG, "ATSendThread:size:" + atSendQueue.size());
                            Log.d(TAG, "ATSendThread:msg:" + msg);
                            // A retry waits 50 ms before writing the same head again.
                            if (resend) {
                                Log.d(TAG, "ATSendThread:resend");
                                CommonUtil.sleep(50);
                                resend = false;
                            }
                            byte[] sendBytes = atSendQueue.peek();
                            if (sendBytes != null) {
                                Log.d(TAG, "ATSendThread:write:" + sendBytes.length);
                                // Cleared before the write so that the next loop pass does not
                                // send the same head again while its reply is pending.
                                canSendAT = false;
                                atOutputStream.write(sendBytes);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CommonUtil.sleep(10);
            }
        }
    }

    private class AudioReadThread extends Thread {
        public void run() {
            while (running) {
                if (audioSerialPort != null && audioSerialPort.getInputStream() != null && audioInputStream == null) {
                    audioInputStream = audioSerialPort.getInputStream();
                }
                Log.d(TAG, "AudioReadThread:audioInputStream: " + audioInputStream);
                if (audioInputStream != null) {
                    try {
                        byte[] buffer = new byte[1024];
                        int size = audioInputStream.read(buffer);
                        if (size > 0) {
                            Log.d(TAG, "AudioReadThread:size:" + size);
                            byte[] correctBuffer = new byte[size];
                            System.arraycopy(buffer, 0, correctBuffer, 0, size);
                            // Audio bytes are forwarded raw with channel 1; no framing is applied.
                            service.getPocEngine().RecLXDMRUart(1, correctBuffer, size);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CommonUtil.sleep(10);
            }
        }
    }

    private class AudioSendThread extends Thread {
        public void run() {
            while (running) {
                if (audioSerialPort != null && audioSerialPort.getOutputStream() != null && audioOutputStream == null) {
                    audioOutputStream = audioSerialPort.getOutputStream();
                }
                Log.d(TAG, "AudioSendThread:audioOutputStream: " + audioOutputStream);
                if (audioOutputStream != null) {
                    try {
                        // The 1 s timeout lets the loop recheck running even when no audio is
                        // queued.
                        byte[] data = audioSendQueue.poll(1000, TimeUnit.MILLISECONDS);
                        if (data != null) {
                            byte[] send = new byte[14];
                            byte[] send2 = new byte[4];
                            // The frame must be at least 338 bytes long. A shorter one makes these
                            // copies throw, and the catch below logs it without writing the frame.
                            System.arraycopy(data, 0, send, 0, 14);
                            System.arraycopy(data, 334, send2, 0, 4);
                            audioOutputStream.write(data);
                            audioOutputStream.flush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CommonUtil.sleep(10);
            }
        }
    }

}
