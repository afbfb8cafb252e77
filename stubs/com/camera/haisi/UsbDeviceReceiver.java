// Stand-in for the vendor UVC camera library's USB attach receiver: not served by any registry.
// Only its type is used.
package com.camera.haisi;

import android.content.BroadcastReceiver;

public abstract class UsbDeviceReceiver extends BroadcastReceiver {
}
