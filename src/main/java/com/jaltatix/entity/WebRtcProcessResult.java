package com.jaltatix.entity;

/**
 * The output of one echo cancelling / noise suppressing pass.
 */
public class WebRtcProcessResult {
    private byte[] aecmData;

    public byte[] getAecmData() {
        return aecmData;
    }

    public void setAecmData(byte[] aecmData) {
        this.aecmData = aecmData;
    }
}
