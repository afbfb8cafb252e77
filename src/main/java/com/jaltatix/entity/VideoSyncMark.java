package com.jaltatix.entity;

/**
 * Timing shared by a video session's audio and video paths.
 */
public class VideoSyncMark {
    public boolean hasStartVideo;
    public long startTimeStamp;
    public long lastPlayAudioPresentationTimeUs;
}
