// Stand-in for the RCDB record DMRServiceBasic that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.DMRService;

public class DMRServiceBasic {
}
