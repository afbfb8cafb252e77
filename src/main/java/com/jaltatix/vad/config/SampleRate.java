package com.jaltatix.vad.config;

/** The sample rates the voice activity model takes, in Hz. */
public enum SampleRate {
    SAMPLE_RATE_8K(8000),
    SAMPLE_RATE_16K(16000);

    private final int value;

    SampleRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
