package com.jaltatix.entity;

/**
 * The app password answer of the platform: code is the result code, appPwd the password (null when none is set).
 */
public class AppPassword {
    private int code;
    private String appPwd;

    public int getCode() {
        return code;
    }

    public String getAppPwd() {
        return appPwd;
    }
}
