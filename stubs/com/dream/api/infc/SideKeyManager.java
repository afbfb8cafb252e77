// Stand-in for the device SDK's side key interface.
package com.dream.api.infc;

public interface SideKeyManager {
    void addSideKeyListener(SideKeyListener sideKeyLister);
    void removeSideKeyListener(SideKeyListener sideKeyLister);
}
