/*
 * Converts between shorts, ints, longs and byte arrays, in big-endian order or, in the methods
 * named Reverse, little-endian order. It also renders bytes as text: zero-terminated strings,
 * dotted IPv4 addresses, bit strings and hex. All methods are static and share only the constant
 * hex table. Most of them index the array without checking its length.
 */
package com.jaltatix.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtil {

    /**
     * Writes the high byte first: 0x1234 puts 0x12 at offset and 0x34 at offset+1.
     */
    public static void short2Bytes(short x, byte[] bb, int offset) {
        bb[offset] = (byte) (x >> 8);
        bb[offset + 1] = (byte) (x >> 0);
    }

    public static byte[] short2Bytes(short x) {
        byte[] bb = new byte[2];
        bb[0] = (byte) (x >> 8);
        bb[1] = (byte) (x >> 0);
        return bb;
    }

    /**
     * The & 0xff masks stop sign extension. Without them a byte 0x80 becomes 0xFFFFFF80, and its
     * high bits would overwrite the other byte. With them, {0x12, 0x80} gives 0x1280.
     */
    public static short bytes2Short(byte[] b, int offset) {
        return (short) (((b[offset] & 0xff) << 8) | (b[offset + 1] & 0xff));
    }

    /**
     * Low byte first: {0x34, 0x12} gives 0x1234.
     */
    public static short bytes2ShortReverse(byte[] b, int offset) {
        return (short) (((b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8));
    }

    public static void int2Bytes(int x, byte[] bb, int offset) {
        bb[offset] = (byte) (x >> 24);
        bb[offset + 1] = (byte) (x >> 16);
        bb[offset + 2] = (byte) (x >> 8);
        bb[offset + 3] = (byte) (x >> 0);
    }

    public static byte[] int2Bytes(int x) {
        byte[] bb = new byte[4];
        bb[0] = (byte) (x >> 24);
        bb[1] = (byte) (x >> 16);
        bb[2] = (byte) (x >> 8);
        bb[3] = (byte) (x >> 0);
        return bb;
    }

    /**
     * Little-endian: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
     */
    public static byte[] int2BytesReverse(int x) {
        byte[] bb = new byte[4];
        bb[3] = (byte) (x >> 24);
        bb[2] = (byte) (x >> 16);
        bb[1] = (byte) (x >> 8);
        bb[0] = (byte) (x >> 0);
        return bb;
    }

    /**
     * Reads big-endian. It returns 0 rather than throwing when fewer than four bytes remain after
     * offset, so a real zero and a too-short array look the same.
     */
    public static int bytes2Int(byte[] b, int offset) {
        if (offset + 3 >= b.length) {
            return 0;
        }
        return ((b[offset] & 0xff) << 24)
                | ((b[offset + 1] & 0xff) << 16)
                | ((b[offset + 2] & 0xff) << 8)
                | (b[offset + 3] & 0xff);
    }

    public static int bytes2IntReverse(byte[] b, int offset) {
        return ((b[offset + 3] & 0xff) << 24)
                | ((b[offset + 2] & 0xff) << 16)
                | ((b[offset + 1] & 0xff) << 8)
                | (b[offset] & 0xff);
    }

    /**
     * Copies bytes from offset up to the first zero byte, treating length as an end index into
     * data rather than a count. Returns null when length is 0 or the first scanned byte is zero.
     * Decoding uses the platform default charset. Example: data {'h','i',0,'x'}, length 4, offset
     * 0 gives "hi".
     */
    public static String getStringData(byte[] data, int length, int offset) {
        if (length == 0) {
            return null;
        }
        int realLength = 0;
        for (int i = offset; i < length; i++) {
            if (data[i] == 0) {
                break;
            }
            realLength++;
        }

        if (realLength == 0) {
            return null;
        }

        byte[] stringData = new byte[realLength];
        for (int i = offset; i < offset + realLength; i++) {
            stringData[i - offset] = data[i];
        }
        return new String(stringData);
    }

    /**
     * Reads little-endian although the name lacks Reverse: b[offset] is the lowest byte.
     */
    public static long bytes2Long(byte[] b, int offset) {
        return (b[offset + 7] & 0xFFL) << 56 |
                (b[offset + 6] & 0xFFL) << 48 |
                (b[offset + 5] & 0xFFL) << 40 |
                (b[offset + 4] & 0xFFL) << 32 |
                (b[offset + 3] & 0xFFL) << 24 |
                (b[offset + 2] & 0xFFL) << 16 |
                (b[offset + 1] & 0xFFL) << 8 |
                (b[offset] & 0xFFL);
    }

    /**
     * Reads big-endian: b[offset] becomes the highest byte.
     */
    public static long bytes2LongReverse(byte[] b, int offset) {
        return (b[offset] & 0xFFL) << 56 |
                (b[offset + 1] & 0xFFL) << 48 |
                (b[offset + 2] & 0xFFL) << 40 |
                (b[offset + 3] & 0xFFL) << 32 |
                (b[offset + 4] & 0xFFL) << 24 |
                (b[offset + 5] & 0xFFL) << 16 |
                (b[offset + 6] & 0xFFL) << 8 |
                (b[offset + 7] & 0xFFL);
    }

    public static byte[] longToBytes(long x) {
        byte[] b = new byte[8];
        b[7] = (byte) (x >> 0);
        b[6] = (byte) (x >> 8);
        b[5] = (byte) (x >> 16);
        b[4] = (byte) (x >> 24);
        b[3] = (byte) (x >> 32);
        b[2] = (byte) (x >> 40);
        b[1] = (byte) (x >> 48);
        b[0] = (byte) (x >> 56);
        return b;
    }

    /**
     * Keeps only the low 32 bits, lowest byte first, so 0x100000002L gives {0x02, 0, 0, 0}.
     */
    public static byte[] longTo4BytesReverse(long x) {
        byte[] b = new byte[4];
        b[0] = (byte) (x >> 0);
        b[1] = (byte) (x >> 8);
        b[2] = (byte) (x >> 16);
        b[3] = (byte) (x >> 24);
        return b;
    }

    /**
     * Returns a new array holding bt1 followed by bt2, and neither input is changed.
     */
    public static byte[] bytesMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);

        return bt3;
    }

    public static short[] bytesMerger(short[] bt1, short[] bt2) {
        short[] bt3 = new short[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);

        return bt3;
    }

    /**
     * Reads the first eight bytes big-endian: each pass shifts the accumulated value left one byte
     * and ORs in the next.
     */
    public static long bytes2Long(byte[] b) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    public static String bytes2Ip(byte[] address, int offset) {
        if (address == null || offset + 4 > address.length) {
            return null;
        }
        return byte2Short(address[offset]) + "." + byte2Short(address[offset + 1]) + "." +
                byte2Short(address[offset + 2]) + "." + byte2Short(address[offset + 3]);
    }

    /**
     * Pairs bytes little-endian and drops an odd trailing byte, so 5 bytes give 2 shorts.
     */
    public static short[] toShortArray(byte[] src) {
        short[] dest = new short[src.length / 2];
        ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(dest);
        return dest;
    }

    /**
     * Inverse of toShortArray: each short is written low byte first.
     */
    public static byte[] toByteArray(short[] src) {
        byte[] dest = new byte[src.length * 2];
        ByteBuffer.wrap(dest).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(src);
        return dest;
    }

    /**
     * Most significant bit first: 0xA5 gives "10100101". The leading "" makes + concatenate
     * strings instead of adding numbers.
     */
    public static String byteToBit(byte b) {
        return "" + (byte) ((b >> 7) & 0x1) +
                (byte) ((b >> 6) & 0x1) +
                (byte) ((b >> 5) & 0x1) +
                (byte) ((b >> 4) & 0x1) +
                (byte) ((b >> 3) & 0x1) +
                (byte) ((b >> 2) & 0x1) +
                (byte) ((b >> 1) & 0x1) +
                (byte) ((b >> 0) & 0x1);
    }

    /**
     * Returns the unsigned value: (byte) 0xFF gives 255, not -1.
     */
    public static short byte2Short(byte b) {
        return (short) (b & 0xff);
    }

    public static int byte2Int(byte b) {
        return b & 0xff;
    }

    /**
     * Swaps each pair before decoding it big-endian, so pairs are in effect read little-endian:
     * {0x34, 0x12} gives 0x1234. An odd last byte is ignored.
     */
    public static short[] byte2Shorts(byte[] list) {
        int count = list.length / 2;
        short[] values = new short[count];
        byte[] byteShort;
        for (int i = 0; i < count; i++) {
            byteShort = new byte[]{list[i * 2 + 1], list[i * 2]};
            values[i] = bytes2Short(byteShort, 0);
        }
        return values;
    }

    public static final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();

    /**
     * Writes two lowercase hex digits per byte, high nibble first: {0x0F, 0xA0} gives "0fa0".
     * Shifting the masked value with >>> keeps the index within 0–15.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
}
