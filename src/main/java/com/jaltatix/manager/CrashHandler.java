package com.jaltatix.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.jaltatix.PatchDialogActivity;
import com.jaltatix.log.LogUtils;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

/**
 * Catches what no one else caught. The stack trace is logged and handed to PatchDialogActivity
 * (its own process, ":patch"), which sends the report and offers restart or exit; this process
 * then ends.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private static CrashHandler instance;

    private final Context context;

    private CrashHandler(Context context) {
        this.context = context;
    }

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new CrashHandler(application.getApplicationContext());
        }
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String content = "Thread:" + thread.getName() + "\n" + CommonUtil.getStackTrace(ex);
        Log.e(TAG, "uncaughtException:" + content);
        LogUtils.close();
        try {
            Intent intent = new Intent(context, PatchDialogActivity.class);
            intent.putExtra("ErrorContent", content);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Log.e(TAG, "start PatchDialogActivity:" + e.getMessage());
        }
        Process.killProcess(Process.myPid());
    }
}
