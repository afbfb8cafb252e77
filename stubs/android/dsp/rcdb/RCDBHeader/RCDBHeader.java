// Stand-in for the RCDB record RCDBHeader that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.RCDBHeader;

public class RCDBHeader {
}
