// Stand-in for the vendor framework's "flyscale" system service manager: not served by any
// registry. Context.getSystemService hands it out only on that vendor's devices; this one drives
// no hardware.
package android.flyscale;

public class FlyscaleManager {
    public void setScreenOffTimeOut(int millis) {
    }

    public void shutdown() {
    }

    public void turnOnLed(int led, int brightness) {
    }

    public void turnOffLed(int led) {
    }
}
