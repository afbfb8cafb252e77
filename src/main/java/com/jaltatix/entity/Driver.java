package com.jaltatix.entity;

import java.util.ArrayList;

/**
 * The driver's record from the car dispatch platform.
 */
public class Driver {
    private long id;
    private String name;
    private String tel;
    private String service_unit;
    private int todayOrderCount;
    private int monthOrderCount;
    private int receiveNumber;
    private ArrayList<Long> orderIds;
    private double lat;
    private double lng;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getService_unit() {
        return service_unit;
    }

    public int getTodayOrderCount() {
        return todayOrderCount;
    }

    public int getMonthOrderCount() {
        return monthOrderCount;
    }

    public int getReceiveNumber() {
        return receiveNumber;
    }

    public ArrayList<Long> getOrderIds() {
        return orderIds;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
