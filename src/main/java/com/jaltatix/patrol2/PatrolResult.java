package com.jaltatix.patrol2;

/**
 * One possible result of a patrol event (gson). status 1 marks it ticked; remind_flag goes with it
 * into the upload.
 */
public class PatrolResult {

    private String content;
    private int status;
    private int remind_flag;

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRemind_flag() {
        return remind_flag;
    }
}
