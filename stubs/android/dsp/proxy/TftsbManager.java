// Stand-in for the DSP framework's Tetra manager; a device without a Tetra radio has no ISSI.
package android.dsp.proxy;

public class TftsbManager {
    public static final int NO_ISSI = -1;

    public int getTftsbISSI() {
        return NO_ISSI;
    }
}
