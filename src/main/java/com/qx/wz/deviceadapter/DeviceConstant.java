package com.qx.wz.deviceadapter;

/**
 * @Description Device about all constant as follows
 *
 */
public class DeviceConstant {

    /**NMEA end flag**/
    public static final String NMEA_END_FLAG = "NMEA-END";

    /**NTRIP end flag**/
    public static final String NTRIP_END_FLAG = "NTRIP-END";

    /**device id code**/
    public static final int DEVICE_ID_CODE = -20000;


    /**exception flag**/
    public static final String EXCEPTION_CODE = "20001";


    /**Usb usb receiver's given action**/
    public static final String ACTION_USB_PERMISSION = "com.qx.wz.com.qx.wz.locations.usb.UsbReceiver.USB_PERMISSION";

    /**Usb usb receiver's given action**/
    public static final String ACTION_USB_DEVICE_ATTACHED = "com.qx.wz.com.qx.wz.locations.ACTION_USB_DEVICE_ATTACHED";


    //device data source type
    public static final int SOURCE_UNKNOWN = 0;
    /**
     * Values continue from SOURCE_UNKNOWN at 0 in steps of one up to SOURCE_BT_CLASSIC at 4; a new
     * source type needs a value not already taken.
     */
    public static final int SOURCE_RAW_DATA = 1;
    public static final int SOURCE_HIGH_ACCURACY = 2;
    public static final int SOURCE_BT_LE = 3;
    public static final int SOURCE_BT_CLASSIC = 4;

}
