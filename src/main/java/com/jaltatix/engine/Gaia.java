package com.jaltatix.engine;

/**
 * The part of the GAIA headset protocol that MyBluetoothSPPManager uses: the event ids (an id is
 * its constant's ordinal) and the framing of a command.
 * Frame: 0xFF, version 1, flags (bit 0: a checksum byte follows), payload length, vendor id (2 bytes),
 * command id (2 bytes), payload. All multi-byte values are big-endian.
 */
public class Gaia {
    public static final byte SOF = (byte) 0xff;
    public static final byte VERSION = 1;
    public static final int HEADER_LENGTH = 8;
    public static final int MAX_PAYLOAD = 254;

    /** Notification event ids; UNKNOWN stands for any id past USER_ACTION. */
    public enum EventId {
        START, RSSI_LOW_THRESHOLD, RSSI_HIGH_THRESHOLD, BATTERY_LOW_THRESHOLD, BATTERY_HIGH_THRESHOLD,
        DEVICE_STATE_CHANGED, PIO_CHANGED, DEBUG_MESSAGE, BATTERY_CHARGED, CHARGER_CONNECTION,
        CAPSENSE_UPDATE, USER_ACTION, UNKNOWN
    }

    /** A frame without checksum. */
    public static byte[] frame(int vendorId, int commandId, byte[] payload) {
        int length = payload == null ? 0 : payload.length;
        if (length > MAX_PAYLOAD) {
            throw new IllegalArgumentException("payload too long: " + length);
        }
        byte[] frame = new byte[HEADER_LENGTH + length];
        frame[0] = SOF;
        frame[1] = VERSION;
        frame[2] = 0;
        frame[3] = (byte) length;
        frame[4] = (byte) (vendorId >> 8);
        frame[5] = (byte) vendorId;
        frame[6] = (byte) (commandId >> 8);
        frame[7] = (byte) commandId;
        if (length > 0) {
            System.arraycopy(payload, 0, frame, HEADER_LENGTH, length);
        }
        return frame;
    }
}
