package com.jaltatix.util;

/**
 * Reads NAL unit headers of Annex-B H.264 ("video/avc") and H.265 ("video/hevc") frames.
 */
public class VideoUtil {
    private static final String HEVC = "video/hevc";

    /** Offset of the first NAL header after a 3 or 4 byte start code at or after from, or -1. */
    private static int nextNal(byte[] data, int from) {
        for (int i = from; i + 3 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0) {
                if (data[i + 2] == 1) {
                    return i + 3;
                }
                if (data[i + 2] == 0 && data[i + 3] == 1 && i + 4 < data.length) {
                    return i + 4;
                }
            }
        }
        return -1;
    }

    private static int typeAt(String mimeType, byte[] data, int offset) {
        return HEVC.equals(mimeType) ? (data[offset] & 0x7E) >> 1 : data[offset] & 0x1F;
    }

    /** The type of the frame's first NAL unit, or -1 when there is none. */
    public static int getNaluType(String mimeType, byte[] data) {
        if (data == null) {
            return -1;
        }
        int offset = nextNal(data, 0);
        return offset < 0 ? -1 : typeAt(mimeType, data, offset);
    }

    /** The frame starts with the parameter sets (SPS for H.264, VPS for H.265). */
    public static boolean isSPSPPSFrame(String mimeType, byte[] data) {
        int type = getNaluType(mimeType, data);
        return HEVC.equals(mimeType) ? type == 32 : type == 7;
    }

    /** The frame's first picture NAL unit is an IDR (H.264 type 5; H.265 types 19 to 21). */
    public static boolean IsIFrame(String mimeType, byte[] data) {
        if (data == null) {
            return false;
        }
        boolean hevc = HEVC.equals(mimeType);
        int offset = nextNal(data, 0);
        while (offset >= 0) {
            int type = typeAt(mimeType, data, offset);
            boolean picture = hevc ? type < 32 : (type >= 1 && type <= 5);
            if (picture) {
                return hevc ? (type >= 19 && type <= 21) : type == 5;
            }
            offset = nextNal(data, offset + 1);
        }
        return false;
    }
}
