package com.jaltatix.callback;

/**
 * Receives the answer of an address lookup (null when none was found) or of a track mileage
 * query (in km).
 */
public interface ReverseGeoCodeCallback {
    void setAddress(String address);

    void setMileage(String mileage);
}
