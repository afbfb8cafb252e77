// Stand-in for the vendor body-camera library: not served by any registry. It drives lights this
// device does not have: the switches change nothing and the ambient light sensor reads 0.
package com.videowalkieApi;

import android.content.Context;

public class BodyCamera {
    public BodyCamera(Context context) {
    }

    public int getAlsValue() {
        return 0;
    }

    public void setIRCutEnabled(boolean on) {
    }

    public void setLaserLightEnabled(boolean on) {
    }

    public void setLedColor(int color, boolean on) {
    }

    public void setStrobeBlueLightStatus(boolean on) {
    }

    public void setStrobeRedLightStatus(int value) {
    }
}
