package com.jaltatix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jaltatix.util.Log;

/**
 * Listens for the Hytera key broadcast, which the system sends to exported receivers only, and
 * hands it to the running device's handler.
 */
public class HyteraKeyService extends Service {
    private static final String TAG = HyteraKeyService.class.getSimpleName();

    private final BroadcastReceiver keyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive:" + intent.getAction());
            if (PocService.Self != null && PocService.Self.getDeviceHandler() != null) {
                PocService.Self.getDeviceHandler().onReceive(intent.getAction(), context, intent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("com.hytera.action.ACTION_KEYEVENT");
        PlatformApiHelper.registerReceiver(this, keyReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(keyReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
