// Stand-in for the vendor device library's table of light and sensor device nodes: not served by
// any registry. The vendor's node names are unknown, so these are the generic Linux LED and power
// supply nodes; where a node is missing, writing fails and reading gives -1 (LightFilePathUtils).
package com.veltedex.huadean;

public class LightPath {
    public static final String REDLIGHT = "/sys/class/leds/red/brightness";
    public static final String GREENLIGHT = "/sys/class/leds/green/brightness";
    public static final String BLUELIGHT = "/sys/class/leds/blue/brightness";
    public static final String RED2LIGHT = "/sys/class/leds/red2/brightness";
    public static final String GREEN2LIGHT = "/sys/class/leds/green2/brightness";
    public static final String YELLOWLIGHT = "/sys/class/leds/yellow/brightness";
    public static final String LASER = "/sys/class/leds/laser/brightness";
    public static final String IRDA = "/sys/class/leds/irda/brightness";
    public static final String IRCUT = "/sys/class/leds/ircut/brightness";
    public static final String VBAT_ADC = "/sys/class/power_supply/battery/voltage_now";
}
