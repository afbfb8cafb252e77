/*
 * Builds a binary control frame for remote file transfer and holds the values that go into it. The
 * frame has a two-byte marker, a length, the command, session, counter, result, total length,
 * sequence, sender and receiver ids, and then an optional body. Callers fill the fields through
 * the setters, and getData writes them big-endian through DataOutputStream. Because the length
 * depends on the body, getData patches it in after the frame is assembled.
 */
package com.jaltatix.entity;

import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RemoteFileControlData {
    private static final String TAG = "RemoteFileControlData";
    private short msgLength;
    private byte cmd;
    private int sessionId;
    private short counter;
    private byte result;
    private int sumLength;
    private int seq;
    private int fromUserId;
    private int toUserId;
    private byte[] body;

    public short getMsgLength() {
        return msgLength;
    }

    public void setMsgLength(short msgLength) {
        this.msgLength = msgLength;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public short getCounter() {
        return counter;
    }

    public void setCounter(short counter) {
        this.counter = counter;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public int getSumLength() {
        return sumLength;
    }

    public void setSumLength(int sumLength) {
        this.sumLength = sumLength;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getData() {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bo);
        byte[] buf = null;
        try {
            dos.writeByte(0x4D);
            dos.writeByte(0x53);
            // 24 counts the bytes after the length field: cmd 1, session 4, counter 2, result 1,
            // sumLength 4, seq 4, fromUserId 4 and toUserId 4. The marker and length add 4 more,
            // so a frame without a body is 28 bytes.
            short msgLength = 24;
            dos.writeShort(msgLength);
            dos.writeByte(cmd);
            dos.writeInt(sessionId);
            dos.writeShort(counter);
            dos.writeByte(result);
            dos.writeInt(sumLength);
            dos.writeInt(seq);
            dos.writeInt(fromUserId);
            dos.writeInt(toUserId);

            if (body != null) {
                // With a 100-byte body the length becomes 124 and the whole frame 128 bytes. A
                // body over 32743 bytes wraps the short to a negative value.
                msgLength = (short) (24 + body.length);
                dos.write(body);
            }
            buf = bo.toByteArray();
            // 回填实际消息长度
            System.arraycopy(ByteUtil.short2Bytes(msgLength), 0, buf, 2, 2);

            // Any msgLength set through the setter is ignored when the frame is written and is
            // replaced here by the computed value.
            this.msgLength = msgLength;
        } catch (IOException e) {
            // On IOException the error is only logged, and getData returns null.
            Log.i(TAG, "IOException:" + e.getMessage());
        }

        return buf;
    }
}
