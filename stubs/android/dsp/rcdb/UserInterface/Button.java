// Stand-in for the RCDB record Button that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.UserInterface;

public class Button {
}
