package com.jaltatix.manager.zfyadapter;

/**
 * A device state an adapter acts on; getState() is the value it writes or switches by.
 */
public interface State {
    int getState();
}
