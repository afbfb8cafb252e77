package com.jaltatix.entity;

/**
 * How big a video view is shown. STATUS_MAX, the default 0, leaves the layout as it is.
 */
public class SizeStatus {


    public static final int STATUS_MAX = 0;
    public static final int STATUS_MIDDLE = 1;
    public static final int STATUS_MIN = 2;
}
