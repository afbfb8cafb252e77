// Stand-in for the vendor hardware SDK's init callback: not served by any registry.
package com.selvelix.jysdk.listener;

public interface JyHardwareInitCallback {
    void callBack(int state);
}
