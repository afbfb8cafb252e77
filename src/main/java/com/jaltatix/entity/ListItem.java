package com.jaltatix.entity;

/**
 * One row of a list dialog: caption and icon.
 */
public class ListItem {
    private String name;
    private int iconResId;

    public ListItem(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
