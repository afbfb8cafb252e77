// Stand-in for the DSP framework's three-int record (programmable key functions); the client only passes it on.
package android.dsp.bean;

public class CInt3Pracel {
}
