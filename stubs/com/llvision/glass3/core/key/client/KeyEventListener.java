// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.key.client;

public interface KeyEventListener {
    void onKeyChanged(int keyStatus, int keyCode);
}
