// Stand-in for the DSP framework's key-registration record; the client only passes it on.
package android.dsp.common.bean;

public class DSRegisterKeyStatus {
}
