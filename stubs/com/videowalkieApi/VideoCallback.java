// Stand-in for the vendor body-camera library's recording callback: not served by any registry.
package com.videowalkieApi;

public interface VideoCallback {
    void videoTimeChange(long arg0);
}
