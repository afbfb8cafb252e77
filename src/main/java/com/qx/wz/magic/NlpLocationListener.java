/*
 * Callback for QxLocation updates and integer status changes with Bundle extras.
 */
package com.qx.wz.magic;

import android.os.Bundle;

public interface NlpLocationListener {
   void onLocationChanged(QxLocation location);
   void onStatusChanged(int state, Bundle bundle);
}
