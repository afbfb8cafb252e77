package com.jaltatix.entity;

import java.util.ArrayList;

/**
 * A reverse geocoding answer: status and results.
 */
public class GoogleGeoReverse {
    private String status;
    private ArrayList<ReverseResult> results;

    public String getStatus() {
        return status;
    }

    public ArrayList<ReverseResult> getResults() {
        return results;
    }
}
