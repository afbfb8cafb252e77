// Stand-in for the RCDB record AnalogChannel that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.Channel;

public class AnalogChannel {
}
