/*
 * Per-satellite data held as parallel arrays, where index i in every array describes the same
 * satellite and mSvCount says how many leading slots are in use. It is passed to
 * QxLocationListener.onSatelliteStatusChanged. The no-arg constructor keeps 500-slot arrays with a
 * count of 0, while the full constructor and the setters replace arrays by reference with no
 * length or count check.
 */
package com.qx.wz.magic.location;

import java.util.Arrays;

/**
 * Satellite Status
 */
public class QxSvStatus {

    /**
     * Sv count
     */
    private int mSvCount = 0;

    /**
     * Satellite Maximum Value
     */
    private static final int MAX_SV_COUNT = 500;

    /**
     * Satellite SVID with flags
     */
    private int[] mSvidWithFlags = new int[MAX_SV_COUNT];

    /**
     * Signal-to-noise Ratio
     */
    private float[] mCn0s = new float[MAX_SV_COUNT];

    /**
     * Satellite Elevation
     */
    private float[] mSvElevations = new float[MAX_SV_COUNT];

    /**
     * Satellite Azimuth
     */
    private float[] mSvAzimuths = new float[MAX_SV_COUNT];

    /**
     * Carrier Frequency
     */
    private float[] mSvCarrierFreqs = new float[MAX_SV_COUNT];

    /**
     * The count stays 0 and all arrays keep their default 500 zeroed slots, so a reader that loops
     * from 0 to getSvCount() - 1 reads nothing.
     */
    public QxSvStatus() {
    }

    /**
     * The arrays are stored as given, not copied, and no check ties their lengths to svCount; a
     * count larger than any array length makes a reader's loop run past its end.
     */
    public QxSvStatus(int svCount, int[] svidWithFlags, float[] cn0s,
                      float[] svElevations, float[] svAzimuths, float[] svCarrierFreqs) {
        this.mSvCount = svCount;
        this.mSvidWithFlags = svidWithFlags;
        this.mCn0s = cn0s;
        this.mSvElevations = svElevations;
        this.mSvAzimuths = svAzimuths;
        this.mSvCarrierFreqs = svCarrierFreqs;
    }

    public int getSvCount() {
        return mSvCount;
    }

    /**
     * Changing the count does not resize any array, so it must stay within the length of every
     * array for index-based readers to work.
     */
    public void setSvCount(int mSvCount) {
        this.mSvCount = mSvCount;
    }

    /**
     * The getters return the internal arrays themselves, so writing into a returned array changes
     * this object.
     */
    public int[] getSvidWithFlags() {
        return mSvidWithFlags;
    }

    public void setSvidWithFlags(int[] mSvidWithFlags) {
        this.mSvidWithFlags = mSvidWithFlags;
    }

    public float[] getCn0s() {
        return mCn0s;
    }

    public void setCn0s(float[] mCn0s) {
        this.mCn0s = mCn0s;
    }

    public float[] getSvElevations() {
        return mSvElevations;
    }

    public void setSvElevations(float[] mSvElevations) {
        this.mSvElevations = mSvElevations;
    }

    public float[] getSvAzimuths() {
        return mSvAzimuths;
    }

    public void setSvAzimuths(float[] mSvAzimuths) {
        this.mSvAzimuths = mSvAzimuths;
    }

    public float[] getSvCarrierFreqs() {
        return mSvCarrierFreqs;
    }

    public void setSvCarrierFreqs(float[] mSvCarrierFreqs) {
        this.mSvCarrierFreqs = mSvCarrierFreqs;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every element, not just the first mSvCount, so a default instance
        // prints 500 values per array.
        return "QxSvStatus{" +
                "mSvCount=" + mSvCount +
                ", mSvidWithFlags=" + Arrays.toString(mSvidWithFlags) +
                ", mCn0s=" + Arrays.toString(mCn0s) +
                ", mSvElevations=" + Arrays.toString(mSvElevations) +
                ", mSvAzimuths=" + Arrays.toString(mSvAzimuths) +
                ", mSvCarrierFreqs=" + Arrays.toString(mSvCarrierFreqs) +
                '}';
    }
}
