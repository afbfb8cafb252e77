// Stand-in for the device SDK's man-down callback.
package com.dream.api.infc;

public interface MandownListener {
    void notifyMandownStarted();
    void notifyMandownStopped();
    void notifyMandownStateChange(int state);
}
