package com.jaltatix.vad.config;

/** Samples per frame the voice activity model takes: 256 at 8 kHz, 512 at 16 kHz. */
public enum FrameSize {
    FRAME_SIZE_256(256),
    FRAME_SIZE_512(512);

    private final int value;

    FrameSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
