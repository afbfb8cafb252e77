// Stand-in for the RTK SDK's MC120M module configuration commands (hex text). Their content is not
// known here, so each is empty and nothing is written to the module.
package com.qx.wz.deviceadapter.usb.usbserial.driver;

public class Command {
    public static final String cmd10_str = "";
    public static final String cmd13_str = "";
    public static final String cmd15_str = "";
    public static final String cmd22_str = "";
    public static final String cmd23_str = "";
}
