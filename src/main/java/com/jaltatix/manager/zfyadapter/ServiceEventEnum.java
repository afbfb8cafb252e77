package com.jaltatix.manager.zfyadapter;

/**
 * The device functions an adapter drives. The names key the adapter's command config.
 */
public enum ServiceEventEnum {
    LED,
    LASER,
    FLASH,
    NIGHT
}
