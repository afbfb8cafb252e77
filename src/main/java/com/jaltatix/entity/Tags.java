package com.jaltatix.entity;

/**
 * A complaint tag of the car dispatch platform; ids of chosen tags are summed into one mask.
 */
public class Tags {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
