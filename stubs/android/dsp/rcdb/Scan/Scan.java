// Stand-in for the RCDB record Scan that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.Scan;

public class Scan {
}
