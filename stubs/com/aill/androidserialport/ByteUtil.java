// Stand-in for the serial-port library's byte helpers: not served by any registry.
package com.aill.androidserialport;

public class ByteUtil {
    /**
     * "0a1B" gives {0x0a, 0x1b}; an odd last digit is dropped, and null or "" gives an empty array.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
