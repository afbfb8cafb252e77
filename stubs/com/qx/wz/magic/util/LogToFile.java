// Stand-in for the RTK SDK's file log: in debug mode, text lines go to the asdk log file and injected
// bytes to the inject log file, appended with a time stamp by one writer thread.
package com.qx.wz.magic.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {
    private static HandlerThread sThread;
    private static Handler sHandler;
    private static File sLogFile;
    private static File sInjectFile;

    public static synchronized void init(boolean debug, String logPath, String injectPath) {
        if (!debug) return;
        sLogFile = new File(logPath);
        sInjectFile = new File(injectPath);
        if (sThread == null) {
            sThread = new HandlerThread("qx-log-file");
            sThread.start();
            sHandler = new Handler(sThread.getLooper());
        }
    }

    public static void w(String msg) {
        append(sLogFile, (stamp() + " " + msg + "\n").getBytes());
    }

    public static void w(byte[] data) {
        append(sInjectFile, data);
    }

    public static synchronized void quitSafely() {
        if (sThread != null) {
            sThread.quitSafely();
            sThread = null;
            sHandler = null;
        }
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    private static synchronized void append(final File file, final byte[] data) {
        if (sHandler == null || file == null) return;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                File dir = file.getParentFile();
                if (dir != null) dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(file, true)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
