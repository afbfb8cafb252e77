package com.jaltatix.entity;

/**
 * A custom user type icon of an organisation: its id, the icon's URL and its version time stamp.
 */
public class OrgIcon {
    private int id;
    private String url;
    private long timeStamp;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
