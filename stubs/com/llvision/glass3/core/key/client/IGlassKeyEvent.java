// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.key.client;

public interface IGlassKeyEvent {
    void registerKeyEventLister(KeyEventListener listener);

    void unregisterKeyEventListener(KeyEventListener listener);
}
