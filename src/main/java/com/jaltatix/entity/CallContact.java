package com.jaltatix.entity;

/**
 * A DMR contact as the radio module lists it (AT+CSCL): index, target id and name.
 */
public class CallContact {
    private int index;
    private int targetId;
    private String name;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
