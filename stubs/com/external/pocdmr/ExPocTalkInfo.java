// Stand-in for the DMR app's ExPocTalkInfo record: PTT status (0 idle) and direction (0 talking, 1 listening).
package com.external.pocdmr;

public class ExPocTalkInfo {
    private int pttStatus;
    private int direct;
    private boolean sosAlarm;

    public int getPttStatus() {
        return pttStatus;
    }

    public int getDirect() {
        return direct;
    }

    public boolean isSosAlarm() {
        return sosAlarm;
    }

    /** Copies the other record's values into this one. */
    public void clone(ExPocTalkInfo other) {
        pttStatus = other.pttStatus;
        direct = other.direct;
        sosAlarm = other.sosAlarm;
    }
}
