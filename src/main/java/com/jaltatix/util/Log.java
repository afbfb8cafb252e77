package com.jaltatix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.log.LogUtils;

import java.util.List;

/**
 * The app's log wrapper. Every line goes out under one process-wide tag (the package name once
 * MyApplication has set it), with the caller's tag in front of the message. Nothing is written
 * while Config.SystemLogType is Constant.LogType_NO. Each line is also handed to LogUtils, which
 * keeps it in the log file while that is open.
 */
public class Log {
    private static String mTag = "jaltatix";

    public static void setTag(String tag) {
        if (tag != null) {
            mTag = tag;
        }
    }

    private static boolean enabled() {
        return Config.SystemLogType != Constant.LogType_NO;
    }

    private static String line(String tag, Object msg) {
        return tag + ":" + msg;
    }

    public static void v(String tag, Object msg) {
        if (enabled()) {
            android.util.Log.v(mTag, line(tag, msg));
            LogUtils.write("V", line(tag, msg));
        }
    }

    public static void d(String tag, Object msg) {
        if (enabled()) {
            android.util.Log.d(mTag, line(tag, msg));
            LogUtils.write("D", line(tag, msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (enabled()) {
            android.util.Log.i(mTag, line(tag, msg));
            LogUtils.write("I", line(tag, msg));
        }
    }

    public static void w(String tag, Object msg) {
        if (enabled()) {
            android.util.Log.w(mTag, line(tag, msg));
            LogUtils.write("W", line(tag, msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (enabled()) {
            android.util.Log.e(mTag, line(tag, msg));
            LogUtils.write("E", line(tag, msg));
        }
    }

    public static void e(String tag, Object msg, Throwable tr) {
        if (enabled()) {
            android.util.Log.e(mTag, line(tag, msg), tr);
            LogUtils.write("E", line(tag, msg) + "\n" + android.util.Log.getStackTraceString(tr));
        }
    }

    /** At assert priority ("A" in logcat), written whatever SystemLogType says. */
    public static void a(String tag, Object msg) {
        android.util.Log.println(android.util.Log.ASSERT, mTag, line(tag, msg));
        LogUtils.write("A", line(tag, msg));
    }

    /** Logs each element of a list, one line each, with its index. */
    public static void el(String tag, List<?> list) {
        if (list == null) {
            e(tag, "null");
            return;
        }
        e(tag, "size:" + list.size());
        for (int i = 0; i < list.size(); i++) {
            e(tag, i + ":" + list.get(i));
        }
    }

    /** Logs the line and, while logging is on, shows it as a toast too. */
    public static void t(Context context, String tag, Object msg) {
        i(tag, msg);
        if (enabled() && context != null) {
            final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(appContext, String.valueOf(msg), Toast.LENGTH_SHORT).show());
        }
    }
}
