package com.jaltatix.api;

import java.util.List;

/**
 * Envelope of the car platform's JSON answers: {"event":"0","msg":"...","objList":[...]}.
 * Event "0" is success; any other event carries the server's reason in msg.
 */
public class ApiResponse<T> {

    private String event;
    private String msg;
    private List<T> objList;

    public boolean isSuccess() {
        return "0".equals(event);
    }

    public String getEvent() {
        return event;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getObjList() {
        return objList;
    }
}
