package com.jaltatix.log;

import android.content.Context;

import java.io.File;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The log file. init opens one file a day under the app's files dir (log/yyyy-MM-dd.txt) and
 * com.jaltatix.util.Log appends every line to it until close. Lines are buffered; an error line
 * and close write them out.
 */
public class LogUtils {
    private static Writer writer;
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public static synchronized void init(Context context) {
        if (writer != null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        try {
            writer = new BufferedWriter(new FileWriter(new File(dir, day + ".txt"), true));
        } catch (IOException e) {
            writer = null;
        }
    }

    public static synchronized void write(String level, String line) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(TIME.format(new Date()) + " " + level + " " + line + "\n");
            if ("E".equals(level)) {
                writer.flush();
            }
        } catch (IOException e) {
            close();
        }
    }

    public static synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
