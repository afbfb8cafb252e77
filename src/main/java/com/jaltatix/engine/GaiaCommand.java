package com.jaltatix.engine;

/**
 * A GAIA frame received from the headset (see Gaia for the layout), as MyBluetoothSPPManager
 * collects it: the command id and the payload, whose first byte is the event id of a notification.
 */
public class GaiaCommand {
    private final int commandId;
    private final byte[] payload;

    public GaiaCommand(byte[] packet, int length) {
        commandId = ((packet[6] & 0xff) << 8) | (packet[7] & 0xff);
        int payloadLength = Math.min(packet[3] & 0xff, length - Gaia.HEADER_LENGTH);
        payload = new byte[Math.max(payloadLength, 0)];
        System.arraycopy(packet, Gaia.HEADER_LENGTH, payload, 0, payload.length);
    }

    public int getCommandId() {
        return commandId;
    }

    public Gaia.EventId getEventId() {
        Gaia.EventId[] ids = Gaia.EventId.values();
        if (payload.length == 0) {
            return Gaia.EventId.UNKNOWN;
        }
        int id = payload[0] & 0xff;
        return id < ids.length ? ids[id] : Gaia.EventId.UNKNOWN;
    }

    /** The big-endian short at this payload offset. */
    public short getShort(int offset) {
        return (short) (((payload[offset] & 0xff) << 8) | (payload[offset + 1] & 0xff));
    }
}
