// Stand-in for the vendor device library's vibrator helper: not served by any registry. It runs
// the system vibrator, if the device has one, for the given time.
package com.veltedex.huadean;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {
    public static void Vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
