package com.jaltatix.manager.zfyadapter;

/**
 * Plain on/off states: 1 on, 0 off.
 */
public enum StateEnum implements State {
    ON(1),
    OFF(0);

    private final int state;

    StateEnum(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }
}
