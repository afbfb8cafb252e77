// Stand-in for the RCDB record BatterySave that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.BasicSetting;

public class BatterySave {
}
