package com.jaltatix.manager;

import android.content.Context;

import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * "Hang up" the group: for HangUpGroupTime seconds (a setting, 30 by default) the group's talk is
 * not played and the speaker window stays closed. Hanging up again restarts the period.
 */
public class HangUpGroupManager {
    private static final String TAG = "HangUpGroupManager";
    private static HangUpGroupManager instance;
    private Context context;
    private long hangUpUntil = 0;

    private HangUpGroupManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized HangUpGroupManager getInstance(Context context) {
        if (instance == null) {
            instance = new HangUpGroupManager(context);
        }
        return instance;
    }

    public void hangUpGroup() {
        int seconds = AndroidUtil.loadSharedPreferences(context, Constant.HangUpGroupTime, Constant.getDefaultHangUpGroupTime());
        hangUpUntil = System.currentTimeMillis() + seconds * 1000L;
        Log.i(TAG, "hangUpGroup:" + seconds);
    }

    public boolean isHangUpGroup() {
        return System.currentTimeMillis() < hangUpUntil;
    }
}
