package com.jaltatix.entity;

/**
 * A function icon of the grid menu: drawable and caption.
 */
public class Icon {
    private int drawableId;
    private String name;

    public Icon(int drawableId, String name) {
        this.drawableId = drawableId;
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }
}
