// Stand-in for the vendor hardware SDK's light sensor callback: not served by any registry.
package com.selvelix.jysdk.listener;

public interface LightSenseCallback {
    void lightSense(int value);
}
