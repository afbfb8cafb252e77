// Stand-in for the device SDK's side key callback.
package com.dream.api.infc;

public interface SideKeyListener {
    void unsolKeyStatus(int keyCode, int operator);
}
