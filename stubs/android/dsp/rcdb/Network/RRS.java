// Stand-in for the RCDB record RRS that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.Network;

public class RRS {
}
