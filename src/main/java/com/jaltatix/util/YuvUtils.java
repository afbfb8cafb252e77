package com.jaltatix.util;

import android.graphics.Bitmap;

/**
 * Operations on 4:2:0 frames: a Y plane of width x height, then the chroma at half size. The
 * recorder's frames are the camera's NV21 (chroma interleaved V,U), and the rotate, mirror and
 * watermark calls work on that layout; the converters turn NV21 or YV12 into what the encoder
 * takes (I420 planar, NV12 semi-planar).
 */
public class YuvUtils {

    public static int getYuvBufferSize(int width, int height) {
        return width * height * 3 / 2;
    }

    /** Rotates clockwise by 90, 180 or 270 degrees into dst; width and height are the source's. */
    public static void YUVI420Rotate(byte[] src, byte[] dst, int width, int height, int degree) {
        int frame = width * height;
        int cw = width / 2;
        int ch = height / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[rotatedIndex(x, y, width, height, degree)] = src[y * width + x];
            }
        }
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int to = frame + rotatedIndex(x, y, cw, ch, degree) * 2;
                int from = frame + (y * cw + x) * 2;
                dst[to] = src[from];
                dst[to + 1] = src[from + 1];
            }
        }
    }

    /** Index of (x, y) of a w x h plane after rotating it clockwise. */
    private static int rotatedIndex(int x, int y, int w, int h, int degree) {
        switch (degree) {
            case 90:
                return x * h + (h - 1 - y);
            case 180:
                return (h - 1 - y) * w + (w - 1 - x);
            case 270:
                return (w - 1 - x) * h + y;
            default:
                return y * w + x;
        }
    }

    /** Mirrors left to right in place. */
    public static void YUVNV21Mirror(byte[] data, int width, int height) {
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int i = 0, j = width - 1; i < j; i++, j--) {
                byte t = data[row + i];
                data[row + i] = data[row + j];
                data[row + j] = t;
            }
        }
        int frame = width * height;
        int cw = width / 2;
        for (int y = 0; y < height / 2; y++) {
            int row = frame + y * width;
            for (int i = 0, j = cw - 1; i < j; i++, j--) {
                byte v = data[row + i * 2];
                byte u = data[row + i * 2 + 1];
                data[row + i * 2] = data[row + j * 2];
                data[row + i * 2 + 1] = data[row + j * 2 + 1];
                data[row + j * 2] = v;
                data[row + j * 2 + 1] = u;
            }
        }
    }

    public static void YUVNV21ToI420(byte[] src, byte[] dst, int width, int height) {
        int frame = width * height;
        int quarter = frame / 4;
        System.arraycopy(src, 0, dst, 0, frame);
        for (int i = 0; i < quarter; i++) {
            dst[frame + i] = src[frame + i * 2 + 1];
            dst[frame + quarter + i] = src[frame + i * 2];
        }
    }

    public static void YUVNV21ToNV12(byte[] src, byte[] dst, int width, int height) {
        int frame = width * height;
        System.arraycopy(src, 0, dst, 0, frame);
        for (int i = frame; i + 1 < frame * 3 / 2; i += 2) {
            dst[i] = src[i + 1];
            dst[i + 1] = src[i];
        }
    }

    /** YV12 is Y, V, U planar; I420 is Y, U, V. */
    public static void YUVYV12ToI420(byte[] src, byte[] dst, int width, int height) {
        int frame = width * height;
        int quarter = frame / 4;
        System.arraycopy(src, 0, dst, 0, frame);
        System.arraycopy(src, frame + quarter, dst, frame, quarter);
        System.arraycopy(src, frame, dst, frame + quarter, quarter);
    }

    public static void YUVYV12ToNV12(byte[] src, byte[] dst, int width, int height) {
        int frame = width * height;
        int quarter = frame / 4;
        System.arraycopy(src, 0, dst, 0, frame);
        for (int i = 0; i < quarter; i++) {
            dst[frame + i * 2] = src[frame + quarter + i];
            dst[frame + i * 2 + 1] = src[frame + i];
        }
    }

    /** The bitmap as an NV21 frame (transparent pixels come out black). Sides should be even. */
    public static byte[] getYUVByBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[getYuvBufferSize(width, height)];
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int a = (c >>> 24) & 0xff;
                int r = ((c >> 16) & 0xff) * a / 255;
                int g = ((c >> 8) & 0xff) * a / 255;
                int b = (c & 0xff) * a / 255;
                yuv[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int index = frame + (y / 2) * width + x;
                    yuv[index] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    yuv[index + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * Lays the watermark's bright pixels (its text) over the frame's Y plane at (x, y): white text
     * on the picture as it is.
     */
    public static void addWatermark(byte[] frame, int frameWidth, byte[] watermark, int wmWidth, int wmHeight, int x, int y) {
        for (int row = 0; row < wmHeight; row++) {
            int dst = (y + row) * frameWidth + x;
            int src = row * wmWidth;
            if (dst < 0 || dst + wmWidth > frame.length) {
                continue;
            }
            for (int col = 0; col < wmWidth && x + col < frameWidth; col++) {
                int luma = watermark[src + col] & 0xff;
                if (luma > 32) {
                    frame[dst + col] = watermark[src + col];
                }
            }
        }
    }

    /**
     * Paints the watermark's text pixels (Y at or above threshold) in color (ARGB) at (x, y) and
     * darkens the rest of its box by shade (0..1), so the text reads on any picture.
     */
    public static void addWatermark2(byte[] frame, int frameWidth, int frameHeight, byte[] watermark, int wmWidth, int wmHeight,
                                     int x, int y, int color, int threshold, float shade) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        byte cy = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
        byte cv = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
        byte cu = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
        int framePixels = frameWidth * frameHeight;
        for (int row = 0; row < wmHeight && y + row < frameHeight; row++) {
            if (y + row < 0) {
                continue;
            }
            for (int col = 0; col < wmWidth && x + col < frameWidth; col++) {
                int dst = (y + row) * frameWidth + x + col;
                boolean text = (watermark[row * wmWidth + col] & 0xff) >= threshold;
                if (text) {
                    frame[dst] = cy;
                    if (((y + row) & 1) == 0 && ((x + col) & 1) == 0) {
                        int c = framePixels + ((y + row) / 2) * frameWidth + (x + col);
                        frame[c] = cv;
                        frame[c + 1] = cu;
                    }
                } else {
                    frame[dst] = (byte) ((frame[dst] & 0xff) * (1 - shade));
                }
            }
        }
    }
}
