// Stand-in for the radio framework's man-down settings record.
package android.dream;

public class MandownConfig {
    public int preAlertTime;
    public int enterDelayTime;
    public int exitDelayTime;
    public int tiltAngle;
}
