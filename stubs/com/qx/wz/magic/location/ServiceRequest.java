// Stand-in for the RTK SDK's location request: provider, fastest interval, smallest displacement,
// number of updates (1 for a single shot) and expiry (elapsed-realtime ms, never by default).
package com.qx.wz.magic.location;

import android.os.Bundle;

public class ServiceRequest {
    private String provider = QxLocationManager.DEVICE_PROVIDER;
    private long fastestInterval;
    private float smallestDisplacement;
    private int numUpdates = Integer.MAX_VALUE;
    private long expireAt = Long.MAX_VALUE;

    public static ServiceRequest createFromServiceProvider(String provider, long minTimeMs, float minDistanceM,
                                                           Bundle extras, boolean singleShot) {
        ServiceRequest request = new ServiceRequest();
        request.provider = provider;
        request.fastestInterval = minTimeMs;
        request.smallestDisplacement = minDistanceM;
        if (singleShot) request.numUpdates = 1;
        return request;
    }

    public String getProvider() {
        return provider;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public void decrementNumUpdates() {
        if (numUpdates != Integer.MAX_VALUE && numUpdates > 0) numUpdates--;
    }

    public long getExpireAt() {
        return expireAt;
    }

    @Override
    public String toString() {
        return "ServiceRequest[" + provider + " interval=" + fastestInterval + " displacement="
                + smallestDisplacement + " updates=" + numUpdates + "]";
    }
}
