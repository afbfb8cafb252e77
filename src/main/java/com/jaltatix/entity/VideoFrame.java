package com.jaltatix.entity;

/**
 * One audio or video frame on its way through the codecs.
 */
public class VideoFrame {
    public byte[] data;
    public long presentationTimeUs;
    public String mimeType;
    public int width;
    public int height;
    public int type;
    public int format;
}
