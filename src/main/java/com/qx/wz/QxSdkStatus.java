/*
 * Maps SDK, device, positioning and Bluetooth statuses to fixed integer codes with readable
 * messages. The constructor sets each constant's code and message once in final fields. getCode
 * and getMessage read them back, toString joins them, and getMessageByCode turns a bare integer
 * back into a message by scanning the constants in declaration order. Codes are not unique, so
 * declaration order decides which message a repeated integer resolves to.
 */
package com.qx.wz;

/**
 * @Description
 *      QxSdkStatus : QxSdk's statuses
 */
public enum  QxSdkStatus {

    /**
     * QxSDK Status
     **/
    QXWZ_STATUS_NETWORK_UNAVAILABLE(1004, "Network Unavailable"),
    /**
     * The null-options code is 11000, outside the 1004 to 1030 run used by the neighbouring
     * null-argument statuses.
     */
    QXWZ_STATUS_NULL_OPTIONS(11000, "Null Options"),
    QXWZ_STATUS_NULL_APP_KEY(1023, "Null AppKey"),
    QXWZ_STATUS_NULL_APP_SECRET(1024, "Null AppSecret"),
    QXWZ_STATUS_NULL_DEVICE_TYPE(1025, "Null DeviceType"),
    QXWZ_STATUS_NULL_DEVICE_ID(1026, "Null DeviceId"),
    QXWZ_STATUS_NULL_RTCMTYPE(1027, "Null RtcmType"),
    QXWZ_STATUS_NULL_CONTEXT(1028, "Null Context"),
    QXWZ_STATUS_ILLEGAL_LISTENER(1029, "Null Listener"),
    QXWZ_STATUS_NULL_MOUNTPOINT(1030, "Null Mountpoint"),
    QXWZ_STATUS_LOCATIONS_INITIAL_SUCCESS(11001, "QxLocationSManager initial success"),
    QXWZ_STATUS_LOCATIONS_SDK_CLOSE_SUCCESS(11002, "QxLocationSManager close success"),
    QXWZ_STATUS_REALRTCM_INITIAL_SUCCESS(11003, "RealRtcm initial success"),
    QXWZ_STATUS_REALRTCM_STOP_SUCCESS(11004, "RealRtcm stop success"),
    /**
     * Failure codes in this block are negative and count up from -11999, while the success and
     * informational codes count up from 11001.
     */
    QXWZ_STATUS_REALRTCM_INITIAL_FAILURE(-11999, "RealRtcm initial failure"),
    QXWZ_STATUS_REALRTCM_STOP_FAILURE(-11998, "RealRtcm stop failure"),
    /**
     * The message starts with a space and ends with "= ", so toString yields "11005  deviceAdapter
     * type = " with two spaces after the code.
     */
    QXWZ_STATUS_DEVICEADAPTER_TYPE(11005, " deviceAdapter type = "),
    QXWZ_STATUS_SET_DEVICEID_SUCCESS(11006, "Set deviceid success"),
    QXWZ_STATUS_SEND_GGA_SUCCESS(11007, "Send gga success"),
    QXWZ_STATUS_DEVICE_CALLBACKDATA_SUCCESS(11008, "Device callbackdata success"),
    QXWZ_STATUS_DEVICE_QXLOCATION_SUCCESS(11009, "Device callback qxlocation success"),
    QXWZ_STATUS_CREATE_TRACK_SUCESS(11010, "Create track success, track json = "),
    /**
     * The value is wrapped onto a second line only for length and is still a single (code,
     * message) pair.
     */
    QXWZ_STATUS_STOP_INTERNAL_RTCM_AFTER_DEVICE_DISCONNECTED_TIME_OUT(11011,
            "stop internal rtcm after device disconnected time out"),
    QXWZ_STATUS_REQUEST_RTCM_DATA_SUCCESS(11012, "Request rtcm data success"),

    QXWZ_STATUS_LOCATIONS_NOT_INITIAL(-11997, "QxLocationSManager not initial"),
    QXWZ_STATUS_LOCATIONS_INITIALIZED(11013, "QxLocationSManager has been initialized"),
    QXWZ_STATUS_INVALID_GGA_FORMAT(-11996, "Invalid gga,please check gga format"),
    QXWZ_STATUS_LOCATIONS_SDK_CLOSED(-11995, "QxLocationSManager has been closed"),
    QXWZ_STATUS_LOCATIONS_NULL_DEVICE_ADAPTER(-11994, "Null DeviceAdapter"),
    QXWZ_STATUS_SET_DEVICEID_FAILURE(-11993, "Set deviceid failure"),
    QXWZ_STATUS_REALRTCM_NOT_INITIAL(-11992, "RealRtcm not initial"),
    QXWZ_STATUS_REALRTCM_ALREADY_START(11014, "RealRtcm work mode already start"),
    QXWZ_STATUS_SEND_GGA_FAILURE(-11991, "Send gga failure"),
    QXWZ_STATUS_DEVICE_CALLBACKDATA_NULL(-11990, "Device callbackdata null"),
    QXWZ_STATUS_DEVICE_QXLOCATION_NULL(-11989, "Device callback qxlocation null"),
    QXWZ_STATUS_CREATE_TRACK_FAILURE(-11988, "Create track failure"),
    QXWZ_STATUS_NULL_RTCM_SNIPPET(-11987, "Rtcm data is null"),
    QXWZ_STATUS_EMPTY_RTCM_DATA(-11986, "Rtcm data is empty"),
    QXWZ_STATUS_NOT_USE_INTERNAL_RTCM(11015, "Options.isUseInternalRtcm == false"),



    QXWZ_STATUS_DEVICE_INITIAL(11016, "Device initial..."),
    QXWZ_STATUS_DEVICE_CONNECT_SUCESS(11017, "Device connected success"),
    QXWZ_STATUS_DEVICE_DISCONNECT(11018, "Device disconnected"),
    QXWZ_STATUS_WRITE_DEVICE_SUCESS(11019, "Write data to device success"),
    QXWZ_STATUS_DEVICE_SDK_REQUEST_DISCONNECT(11020, "Device sdk request disconnect"),
    QXWZ_STATUS_USB_INPUT_ENDPOINT_NOT_FOUND(-11985, "Usb input endpoint not found"),
    QXWZ_STATUS_USB_OUTPUT_ENDPOINT_NOT_FOUND(-11984, "Usb output endpoint not found"),
    QXWZ_STATUS_DEVICE_NO_USB_PERMISS(-11983, "No usb permission"),
    QXWZ_STATUS_USB_DEVICE_ATTACHED(11021, "Usb device attached"),
    QXWZ_STATUS_USB_DEVICE_DETACHED(11022, "Usb device detached"),
    QXWZ_STATUS_DEVICE_RECONNECTING(11023, "Device reconnecting..."),
    QXWZ_STATUS_DEVICE_CONNECTING(11024, "Device connecting..."),
    /**
     * Code -11982 is also used by QXWZ_STATUS_OPEN_SERIAL_FAILURE further down, and
     * getMessageByCode(-11982) returns "Device connect fail" because this constant is declared
     * first.
     */
    QXWZ_STATUS_DEVICE_CONNECT_FAIL(-11982, "Device connect fail"),
    QXWZ_STATUS_DEVICE_CONNECT_FAIL_DO_NOTHING(11025, "Device connect fail do nothing"),
    QXWZ_STATUS_DEVICE_CONNECT_FAIL_WAITING_DEVICE_ATTACH(11026, "Device connect fail waiting device attach"),
    QXWZ_STATUS_DEVICE_CONNECT_FAIL_DISCONNECT(11027, "Device connect fail disconnect"),
    QXWZ_STATUS_DEVICE_SENDING_COMMAND(11028, "Device command sending..."),
    QXWZ_STATUS_DEVICE_SENDED_COMMAND(11029, "Device command send finish"),
    QXWZ_STATUS_READ_DATA_EMPTY(11030, "Read data is empty"),
    /**
     * The message ends in "by " and carries no further text inside this enum.
     */
    QXWZ_STATUS_USB_PERMISSION_LOST(11031, "Usb port control by "),
    QXWZ_STATUS_WRITE_DEVICE_FAILURE(-11981, "Write data to device failure"),
    QXWZ_STATUS_OPEN_SERIAL_FAILURE(-11982, "Open serial failure"),
    /**
     * Code -11983 repeats QXWZ_STATUS_DEVICE_NO_USB_PERMISS, so a lookup by -11983 returns "No usb
     * permission", never this message.
     */
    QXWZ_SDK_STATUS_DEVICE_ADAPTER_NOT_FOUND(-11983, "Device Adapter Not Found!"),
    QXWZ_STATUS_DEVICE_LOCATION_PROVIDER_LOAD_SO_FAILED(-11980, "device location provider load so failed"),




    /**
     * Location SDK Status
     **/
    QXWZ_SDK_STATUS_LOCATION_0(12000, "Unable to locate"),
    QXWZ_SDK_STATUS_LOCATION_1(12001, "Single point location"),
    QXWZ_SDK_STATUS_LOCATION_2(12002, "RTK positioning"),
    /**
     * The digit in these names does not match the code offset: LOCATION_4 has code 12003 and
     * LOCATION_8 has 12006, so callers must go by getCode, not by the name.
     */
    QXWZ_SDK_STATUS_LOCATION_4(12003, "RTK Fixed location"),
    QXWZ_SDK_STATUS_LOCATION_5(12004, "RTK Floating-point positioning"),
    QXWZ_SDK_STATUS_LOCATION_6(12005, "Fusion positioning"),
    QXWZ_SDK_STATUS_LOCATION_8(12006, "Original location"),





    /**
     * Bluetooth status
     **/
    QXWZ_SDK_STATUS_BLUETOOTH_ON(15001, "Bluetooth STATE_ON"),
    /**
     * Bluetooth codes run in steps of one from 15001 to 15007.
     */
    QXWZ_SDK_STATUS_BLUETOOTH_OFF(15002, "Bluetooth STATE_OFF"),
    QXWZ_SDK_STATUS_BLUETOOTH_FOUND(15003, "Bluetooth STATE_FOUND"),
    QXWZ_SDK_STATUS_BLUETOOTH_NO_FOUND(15004, "Bluetooth STATE_NO_FOUND"),
    QXWZ_SDK_STATUS_BLUETOOTH_CONNECTED(15005, "Bluetooth STATE_CONNECTED"),
    QXWZ_SDK_STATUS_BLUETOOTH_DISCONNECTED(15006, "Bluetooth STATE_DISCONNECTED"),
    QXWZ_SDK_STATUS_BLUETOOTH_LEAVE(15007, "Bluetooth STATE_LEAVE");


    /**
     * Numeric status value. It is not a unique key, since some codes are shared by two constants.
     */
    private final int code;
    private final String message;

    QxSdkStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the message of the first constant whose code equals the argument, for example 12000
     * gives "Unable to locate".
     */
    public static String getMessageByCode(int code){
        // values() returns a fresh copy of the constants array on each call, so every lookup
        // allocates and scans all constants linearly.
        QxSdkStatus[] values = values();
        for (QxSdkStatus value : values){
            if (value!=null&&code == value.getCode()){
                return value.getMessage();
            }
        }
        // An unknown code such as 99 yields null rather than an exception, so callers must check
        // the result.
        return null;
    }

    @Override
    public String toString() {
        // Produces code and message separated by one space, for example "1004 Network
        // Unavailable".
        return code + " " + message;
    }
}
