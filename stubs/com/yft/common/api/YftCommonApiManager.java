// Stand-in for the vendor common API ("yft.common_api_service"): not served by any registry.
// Context.getSystemService hands it out only on that vendor's devices. With no other audio user
// on this device, an audio permission is never taken away, so a listener is never called.
package com.yft.common.api;

public class YftCommonApiManager {
    public interface OnAudioPermissionRemovedListener {
        void onAudioPermissionChanged(int valid);
    }

    public void registerAudioPlayPermission(int id, OnAudioPermissionRemovedListener listener) {
    }

    public void unregisterAudioPlayPermission(int id) {
    }

    public void registerAudioRecordPermission(int id, OnAudioPermissionRemovedListener listener) {
    }

    public void unregisterAudioRecordPermission(int id) {
    }
}
