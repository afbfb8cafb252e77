package com.jaltatix.patrol2;

/**
 * One item waiting to be sent as a patrol event: type 1 a ticked result (JSON), 2 free text,
 * 3 picture, 4 audio, 5 video (data is then the file's path).
 */
public class PatrolUpload {

    private int type;
    private String data;

    public PatrolUpload(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
