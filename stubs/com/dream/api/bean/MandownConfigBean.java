// Stand-in for the device SDK's man-down settings (times and tilt angle).
package com.dream.api.bean;

public class MandownConfigBean {
    public int preAlertTime;
    public int enterDelayTime;
    public int exitDelayTime;
    public int tiltAngle;

    public MandownConfigBean(int preAlertTime, int enterDelayTime, int exitDelayTime, int tiltAngle) {
        this.preAlertTime = preAlertTime;
        this.enterDelayTime = enterDelayTime;
        this.exitDelayTime = exitDelayTime;
        this.tiltAngle = tiltAngle;
    }
}
