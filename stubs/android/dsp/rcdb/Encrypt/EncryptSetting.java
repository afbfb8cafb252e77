// Stand-in for the RCDB record EncryptSetting that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.Encrypt;

public class EncryptSetting {
}
