// Stand-in for the RCDB record EncryptKeyList that the DSP framework hands over; the client reads none of its fields.
package android.dsp.rcdb.Encrypt;

public class EncryptKeyList {
}
