// Stand-in for the RCDB record BasicSetting that the DSP framework hands over, with the one field the client reads.
package android.dsp.rcdb.BasicSetting;

public class BasicSetting {
    public String RadioAlias;
}
