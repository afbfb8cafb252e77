// Stand-in for the RCDB record EmergencySetting that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.Emergency;

public class EmergencySetting {
}
