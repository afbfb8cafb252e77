/*
 * Static status values shared between the code that observes battery, charging and signal and the
 * status bar views that draw them. setBatteryLevel turns a percentage into a bucket from 0 to 5,
 * or -1 for unknown; for example 65 gives 4, 4 gives 0 and -3 gives -1. Signal level and charging
 * flag are stored unchanged.
 */
package com.jaltatix.specialview;

/**
 *  状态栏相关信息
 */
public class StatusBarInfo {
    /**
     * Stays -1 (unknown) until setBatteryLevel first runs, so views keep their default battery
     * image until then.
     */
    private static int BatteryLevel = -1;
    private static boolean IsCharging = false;
    /**
     * Stored as given with no range check; the views treat zero or below as no signal.
     */
    private static int SignalLevel = 0;

    public static void setBatteryLevel(int level) {
        if (level >= 80) {
            BatteryLevel = 5;
        } else if (level >= 60) {
            BatteryLevel = 4;
        } else if (level >= 40) {
            BatteryLevel = 3;
        } else if (level >= 20) {
            BatteryLevel = 2;
        } else if (level >=5) {
            BatteryLevel = 1;
        } else if (level >=0) {
            BatteryLevel = 0;
        } else
            BatteryLevel = -1;
    }

    public static int getBatteryLevel() {
        return BatteryLevel;
    }

    public static void setSignalLevel(int level){
        SignalLevel = level;
    }

    public static int getSignalLevel(){
        return SignalLevel;
    }

    public static boolean isIsCharging() {
        return IsCharging;
    }

    public static void setIsCharging(boolean isCharging) {
        IsCharging = isCharging;
    }
}
