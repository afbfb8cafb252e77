package com.jaltatix.manager.zfyadapter;

/**
 * The hardware keys an adapter can map to a key code.
 */
public enum KeyCodeNameEnum {
    PTT,
    PICTURE,
    VIDEO,
    AUDIO,
    SOS,
    MARKIMPORTANT
}
