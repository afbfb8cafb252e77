package com.jaltatix.entity;

/**
 * A user leaving (event 1) or re-entering (event 0) a fence, kept in the fence event table.
 */
public class FenceEvent {
    private int id;
    private long fenceUserId;
    private String fenceName;
    private String warnUserName;
    private int event;
    private String positionTime;

    public void setId(int id) {
        this.id = id;
    }

    public long getFenceUserId() {
        return fenceUserId;
    }

    public void setFenceUserId(long fenceUserId) {
        this.fenceUserId = fenceUserId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getWarnUserName() {
        return warnUserName;
    }

    public void setWarnUserName(String warnUserName) {
        this.warnUserName = warnUserName;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getPositionTime() {
        return positionTime;
    }

    public void setPositionTime(String positionTime) {
        this.positionTime = positionTime;
    }
}
