// Stand-in for the RCDB record Zone that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.Zone;

public class Zone {
}
