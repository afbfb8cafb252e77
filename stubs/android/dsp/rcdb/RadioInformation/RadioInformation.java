// Stand-in for the RCDB record RadioInformation that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.RadioInformation;

public class RadioInformation {
}
