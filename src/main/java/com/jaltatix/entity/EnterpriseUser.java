/*
 * Plain holder for an enterprise user's numeric id, account and display name, read and written
 * through getters and setters, with a toString for logging.
 */
package com.jaltatix.entity;

public class EnterpriseUser {

    /**
     * A primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long user_id;
    private String user_account;
    private String user_name;

    public String getUserAccount() {
        return user_account;
    }

    public void setUserAccount(String user_account) {
        this.user_account = user_account;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public long getUserId() {
        return user_id;
    }

    public void setUserId(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "EnterpriseUser [userAccount=" + user_account + ", userName="
                + user_name + ", userId=" + user_id + "]";
    }

}
