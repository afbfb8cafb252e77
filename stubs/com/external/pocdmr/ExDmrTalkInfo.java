// Stand-in for the DMR app's ExDmrTalkInfo record: PTT status (0 idle) and direction (0 talking, 1 listening).
package com.external.pocdmr;

public class ExDmrTalkInfo {
    private int pttStatus;
    private int direct;

    public int getPttStatus() {
        return pttStatus;
    }

    public int getDirect() {
        return direct;
    }

    /** Copies the other record's values into this one. */
    public void clone(ExDmrTalkInfo other) {
        pttStatus = other.pttStatus;
        direct = other.direct;
    }
}
