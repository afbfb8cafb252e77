// Stand-in for the body camera SDK's settings constants; the program id is the constant's position.
package com.dream.autosdk;

public class AutoDeviceSettings {

    public enum AutoConst {
        PROGRAM_CAPTURE;

        public int id() {
            return ordinal();
        }
    }
}
