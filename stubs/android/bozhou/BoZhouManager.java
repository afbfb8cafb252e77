// Stand-in for the vendor framework's "bozhou" system service manager (lights, screen timeout,
// key tones): not served by any registry. Context.getSystemService("bozhou") hands it out only on
// that vendor's devices; this one drives no hardware.
package android.bozhou;

public class BoZhouManager {
    public void setScreenOffTimeOut(int millis) {
    }

    public void setButtonVoice(boolean on) {
    }

    public void turnOffLight(int light) {
    }

    public void setLightColor(int light, int color) {
    }

    public void setLightFlashing(int light, int color, int onMillis, int offMillis) {
    }
}
