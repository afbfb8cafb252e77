package com.jaltatix.entity;

/**
 * One cell the phone sees. getStationInfo gives the form sent to the server.
 */
public class BaseStation {
    private int mcc;
    private int mnc;
    private int lac;
    private String cellid;
    private int signal;

    /** "mcc,mnc,lac,cellid,signal" */
    public String getStationInfo() {
        return mcc + "," + mnc + "," + lac + "," + cellid + "," + signal;
    }

    @Override
    public String toString() {
        return getStationInfo();
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
