// Stand-in for the vendor hardware SDK's key event callback: not served by any registry.
package com.selvelix.jysdk.listener;

public interface KeyEventCallback {
    void eventBack(android.view.KeyEvent event);
}
