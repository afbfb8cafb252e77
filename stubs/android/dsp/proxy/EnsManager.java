// Stand-in for the DSP framework's ENS manager; the client only declares a field of this type.
package android.dsp.proxy;

public class EnsManager {
}
