// Stand-in for the vendor framework's "sublcd" system service manager (secondary display): not
// served by any registry. Context.getSystemService("sublcd") hands it out only on a device with
// that display; there is none here, so nothing is drawn.
package android.os;

import android.content.Context;

public class SublcdManager {
    public void registerEvent(Context context) {
    }

    public void unregisterEvent(Context context) {
    }

    public void clearContentArea(Context context, boolean all) {
    }

    public void drawText(Context context, int x, int y, int width, int height, int textSize,
            String text, int color, int align, int style) {
    }

    public void drawPicture(Context context, int x, int y, int width, int height, int[] pixels) {
    }
}
