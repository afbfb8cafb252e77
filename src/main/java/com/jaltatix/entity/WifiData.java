package com.jaltatix.entity;

/**
 * A Wi-Fi network read from the serial configuration: ssid, password and cipher type (WifiAdmin's 1 none, 2 WEP, 3 WPA).
 */
public class WifiData {
    private String ssid;
    private String wifipwd;
    private Integer wificipther;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getWifipwd() {
        return wifipwd;
    }

    public void setWifipwd(String wifipwd) {
        this.wifipwd = wifipwd;
    }

    public Integer getWificipther() {
        return wificipther;
    }

    public void setWificipther(Integer wificipther) {
        this.wificipther = wificipther;
    }
}
