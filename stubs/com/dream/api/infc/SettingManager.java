// Stand-in for the device SDK's settings interface.
package com.dream.api.infc;

public interface SettingManager {
    boolean getNBNetworkEnable();
}
