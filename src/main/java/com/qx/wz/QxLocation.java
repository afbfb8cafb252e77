package com.qx.wz;

import android.location.Location;

public class QxLocation extends Location {


    /** this flag is confidenceFlag string  **/
    public static final String CONFIDENCE_FLAG = "confidence_flag";
    /** this flag is confidence68 string  **/
    public static final String CONFIDENCE_68 = "confidence_68";
    /** this flag is confidence95 string  **/
    public static final String CONFIDENCE_95 = "confidence_95";
    /** this flag is confidence99 string  **/
    public static final String CONFIDENCE_99 = "confidence_99";

    public static final String EXTRA_FLAG = "flag";

    private String address = "";

    /**
     * Copies the Location fields but not the address, which starts empty.
     */
    public QxLocation(Location location) {
        super(location);
    }

    public QxLocation(String provider) {
        super(provider);
    }

    public String getAddress(){
        return address;
    }

    public void setAddress(String addr){
        this.address = addr;
    }

    /**
     * Location flag stored in the extras under {@link #EXTRA_FLAG}.
     */
    public int getLocationFlag() {
        // Bundle.getInt gives 0 when the key is absent; getExtras() must not be null, and a
        // Location has extras only once they are set.
        return getExtras().getInt(EXTRA_FLAG);
    }

    /**
     * Confidence flag stored in the extras under {@link #CONFIDENCE_FLAG}.
     */
    public int getConfidenceFlag() {
        return getExtras().getInt(CONFIDENCE_FLAG);
    }

    public float[] getConfidence68() {
        // Null when the extras hold no array under this key.
        return getExtras().getFloatArray(CONFIDENCE_68);
    }

    public float[] getConfidence95() {
        return getExtras().getFloatArray(CONFIDENCE_95);
    }

    public float[] getConfidence99() {
        return getExtras().getFloatArray(CONFIDENCE_99);
    }

}
