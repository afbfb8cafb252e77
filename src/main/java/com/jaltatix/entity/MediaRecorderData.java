package com.jaltatix.entity;

/**
 * One encoded frame waiting for the recorder.
 */
public class MediaRecorderData {
    private byte[] outData;
    private long timestamp;
    private int orientationHint;
    private int width;
    private int height;

    public byte[] getOutData() {
        return outData;
    }

    public void setOutData(byte[] outData) {
        this.outData = outData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getOrientationHint() {
        return orientationHint;
    }

    public void setOrientationHint(int orientationHint) {
        this.orientationHint = orientationHint;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
