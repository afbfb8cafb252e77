package com.jaltatix.entity;

/**
 * A member's last position as the platform reports it.
 */
public class MyPosition {
    private long userId;
    private double lat;
    private double lng;
    private double direction;
    private double speed;
    private String uploadTime;

    @Override
    public String toString() {
        return "MyPosition{" + userId + "," + lat + "," + lng + "," + uploadTime + "}";
    }

    public long getUserId() {
        return userId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getDirection() {
        return direction;
    }

    public double getSpeed() {
        return speed;
    }

    public String getUploadTime() {
        return uploadTime;
    }
}
