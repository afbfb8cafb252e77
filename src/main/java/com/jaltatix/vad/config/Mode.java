package com.jaltatix.vad.config;

/**
 * How sure the detector must be before a frame counts as speech; the value is what the
 * "VideoVadMode" setting stores.
 */
public enum Mode {
    NORMAL(1),
    AGGRESSIVE(2),
    VERY_AGGRESSIVE(3);

    private final int value;

    Mode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value gives NORMAL. */
    public static Mode fromValue(int value) {
        for (Mode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return NORMAL;
    }
}
