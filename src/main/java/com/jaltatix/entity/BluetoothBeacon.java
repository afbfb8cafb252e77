package com.jaltatix.entity;

/**
 * A beacon of the organisation's indoor map, as the platform lists it under "devices".
 */
public class BluetoothBeacon {
    private int major;
    private int minor;

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
