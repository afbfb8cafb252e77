// Stand-in for the device SDK's LED and vibration interface.
package com.dream.api.infc;

public interface LedVibrationManager {
    void controlLED(int ledId, int state, int color, int onTime, int offTime, int repeat, int priority);
}
