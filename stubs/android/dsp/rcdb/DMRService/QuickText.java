// Stand-in for the RCDB record QuickText that the DSP framework hands over, with the one field the client reads.
package android.dsp.rcdb.DMRService;

public class QuickText {
    public String Quick_Text;
}
