package com.jaltatix.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jaltatix.util.Log;

/**
 * Logs the app's activities as they come and go, so the log shows which screen was up.
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = MyActivityLifecycleCallbacks.class.getSimpleName();

    private static MyActivityLifecycleCallbacks instance;

    private boolean registered;

    public static synchronized MyActivityLifecycleCallbacks getInstance() {
        if (instance == null) {
            instance = new MyActivityLifecycleCallbacks();
        }
        return instance;
    }

    /** Registers once with the application; a second call does nothing. */
    public synchronized void init(Application application) {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated:" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i(TAG, "onActivityResumed:" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i(TAG, "onActivityDestroyed:" + activity.getClass().getSimpleName());
    }
}
