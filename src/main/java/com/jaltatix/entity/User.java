package com.jaltatix.entity;

import android.content.Context;
import com.jaltatix.R;

/**
 * A member as the PTT engine, the platform or a list row knows it. status: 1 offline, 2 online in another group, 3 online in this group. userType picks the icon family (ArrayUtil), userPrivilege the dispatcher rights. Position fields are kept as the server's text (latitude, longitude, time "yyyy-MM-dd HH:mm:ss", speed in m/s) and bearing in degrees.
 */
public class User {
    private long id;
    private String name;
    private String account;
    private String password;
    private int status;
    private int userType;
    private int userPrivilege;
    private String latitude;
    private String longitude;
    private String time;
    private String speed;
    private double bearing;

    public User() {
    }

    public User(long id, String name, int status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }

    public String getStatusName(Context context) {
        return context.getString(status == 1 ? R.string.offline : R.string.online);
    }

    @Override
    public String toString() {
        return "User{" + id + "," + name + ",status:" + status + "}";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserPrivilege() {
        return userPrivilege;
    }

    public void setUserPrivilege(int userPrivilege) {
        this.userPrivilege = userPrivilege;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }
}
