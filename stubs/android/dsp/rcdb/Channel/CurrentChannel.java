// Stand-in for the RCDB record CurrentChannel that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.Channel;

public class CurrentChannel {
}
