package com.jaltatix.patrol2;

/**
 * The JSON of a type 1 patrol upload, {"event":"...","result":"...","flag":n}, read back for
 * display.
 */
public class PatrolUploadResultMsg {

    private String event;
    private String result;

    public String getEvent() {
        return event;
    }

    public String getResult() {
        return result;
    }
}
