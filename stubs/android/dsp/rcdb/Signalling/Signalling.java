// Stand-in for the RCDB record Signalling that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.Signalling;

public class Signalling {
}
