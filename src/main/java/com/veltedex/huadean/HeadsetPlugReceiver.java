/*
 * Turns system headset plug broadcasts into app-level ones: state 0 sends com.android.headset.OUT
 * and state 1 sends com.android.headset.INSERT.
 */
package com.veltedex.huadean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a state extra, and states other than 0 or 1, send nothing.
        if (intent.hasExtra("state")) {
            String deviceid = intent.getStringExtra("deviceid");
            int numb = intent.getIntExtra("numb", 0);
            if (intent.getIntExtra("state", 0) == 0) {
                Intent intent2=new Intent("com.android.headset.OUT");
                context.sendBroadcast(intent2);
            } else if (intent.getIntExtra("state", 0) == 1) {
                Intent intent2=new Intent("com.android.headset.INSERT");
                context.sendBroadcast(intent2);
            }
        }
    }
}
