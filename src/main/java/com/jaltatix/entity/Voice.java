package com.jaltatix.entity;

/**
 * A piece of audio queued for playing; flag tells what it belongs to ("OrderId:<id>" for an order's voice).
 */
public class Voice {
    private byte[] data;
    private String flag;

    public Voice(byte[] data, String flag) {
        this.data = data;
        this.flag = flag;
    }

    public byte[] getData() {
        return data;
    }

    public String getFlag() {
        return flag;
    }
}
