/*
 * Holds RTP header values and packs them into the fixed 12-byte header placed before a media
 * payload. getData encodes only marker, payload, seq_no, timestamp and ssrc. It builds byte 1 from
 * marker and payload, then copies the other three values through ByteUtil into bytes 2–3, 4–7 and
 * 8–11.
 */
package com.jaltatix.entity;

import com.jaltatix.util.ByteUtil;

public class RtpHeader {
    private short csrc_len;
    private short extension;
    private short padding;
    private short vsersion;
    private short payload;
    private short marker;
    private short seq_no;
    private int timestamp;
    private int ssrc;

    public short getCsrc_len() {
        return csrc_len;
    }

    public void setCsrc_len(short csrc_len) {
        this.csrc_len = csrc_len;
    }

    public short getExtension() {
        return extension;
    }

    public void setExtension(short extension) {
        this.extension = extension;
    }

    public short getPadding() {
        return padding;
    }

    public void setPadding(short padding) {
        this.padding = padding;
    }

    public short getVsersion() {
        return vsersion;
    }

    public void setVsersion(short vsersion) {
        this.vsersion = vsersion;
    }

    public short getPayload() {
        return payload;
    }

    public void setPayload(short payload) {
        this.payload = payload;
    }

    public short getMarker() {
        return marker;
    }

    public void setMarker(short marker) {
        this.marker = marker;
    }

    public short getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(short seq_no) {
        this.seq_no = seq_no;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Widens the stored int to long, so an ssrc with its top bit set comes back negative.
     */
    public long getSsrc() {
        return ssrc;
    }

    public void setSsrc(int ssrc) {
        this.ssrc = ssrc;
    }

    // 12字节RTP头
    public byte[] getData() {
        byte[] buf = new byte[12];
        buf[0] |= 4;

        // The marker sets the top bit of byte 1 only when it is exactly 1; any other value leaves
        // that bit clear.
        if (marker == 1)
            buf[1] |= 0x80;
        else
            buf[1] = buf[1];

        // Payload is ORed into the remaining bits of byte 1: marker 1 with payload 96 gives 0xE0,
        // and a payload of 128 or more also sets the marker bit.
        buf[1] |= (payload << 0);

        System.arraycopy(ByteUtil.short2Bytes(seq_no), 0, buf, 2, 2);

        System.arraycopy(ByteUtil.int2Bytes(timestamp), 0, buf, 4, 4);

        System.arraycopy(ByteUtil.int2Bytes(ssrc), 0, buf, 8, 4);

        return buf;
    }
}
