// Stand-in for the call jar's PTT key callback (event 1 press, 0 release).
package com.hytera.calljar.listener;

public interface IPttEventListener {
    void onPttEvent(int callType, int event);
}
