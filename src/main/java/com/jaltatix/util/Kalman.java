package com.jaltatix.util;

/**
 * A one-dimensional Kalman filter for a beacon's RSSI: the signal is taken as constant between
 * readings with process noise q, and each reading carries measurement noise r. The first reading
 * is taken as it is.
 */
public class Kalman {
    private final double q;
    private final double r;
    private double estimate;
    private double errorCovariance = 1;
    private boolean initialized;

    public Kalman(double q, double r) {
        this.q = q;
        this.r = r;
    }

    /** Feeds one reading and returns the smoothed value. */
    public double filter(double measurement) {
        if (!initialized) {
            estimate = measurement;
            initialized = true;
            return estimate;
        }
        errorCovariance += q;
        double gain = errorCovariance / (errorCovariance + r);
        estimate += gain * (measurement - estimate);
        errorCovariance *= (1 - gain);
        return estimate;
    }
}
