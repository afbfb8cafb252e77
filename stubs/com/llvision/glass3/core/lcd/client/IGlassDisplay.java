// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.lcd.client;

import android.content.Context;
import android.view.View;

public interface IGlassDisplay {
    void createCaptureScreen(Context context, View view);

    void stopCaptureScreen();
}
