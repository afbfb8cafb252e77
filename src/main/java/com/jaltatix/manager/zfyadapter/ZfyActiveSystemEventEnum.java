package com.jaltatix.manager.zfyadapter;

/**
 * Events the app raises towards the device. getState() is the event's key in an adapter's state
 * config, and getServiceEvent() the function that carries it out.
 */
public enum ZfyActiveSystemEventEnum {
    NO_TALK(0, ServiceEventEnum.LED),
    SELF_TALK(1, ServiceEventEnum.LED),
    OTHER_TALK(2, ServiceEventEnum.LED),
    OPEN_LASER(3, ServiceEventEnum.LASER),
    CLOSE_LASER(4, ServiceEventEnum.LASER),
    OPEN_FLASH(5, ServiceEventEnum.FLASH),
    CLOSE_FLASH(6, ServiceEventEnum.FLASH),
    OPEN_NIGHT(7, ServiceEventEnum.NIGHT),
    CLOSE_NIGHT(8, ServiceEventEnum.NIGHT);

    private final int state;
    private final ServiceEventEnum serviceEvent;

    ZfyActiveSystemEventEnum(int state, ServiceEventEnum serviceEvent) {
        this.state = state;
        this.serviceEvent = serviceEvent;
    }

    public int getState() {
        return state;
    }

    public ServiceEventEnum getServiceEvent() {
        return serviceEvent;
    }
}
