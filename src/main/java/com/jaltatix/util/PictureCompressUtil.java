package com.jaltatix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shrinks a picture file into a JPEG at outPath, optionally deleting the source afterwards. */
public class PictureCompressUtil {

    /** Lowers the JPEG quality in steps of 10 until the result is at most maxSizeKB (or 10 is reached). */
    public static void compressByQuality(String srcPath, String outPath, int maxSizeKB, boolean deleteSrc) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxSizeKB && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        write(out.toByteArray(), outPath);
        if (deleteSrc) {
            new File(srcPath).delete();
        }
    }

    /** Decodes with the largest power-of-two sample size that keeps both sides at least reqWidth x reqHeight (either way round). */
    public static void compressBySampleSize(String srcPath, String outPath, int reqWidth, int reqHeight, boolean deleteSrc) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int reqLong = Math.max(reqWidth, reqHeight);
        int reqShort = Math.min(reqWidth, reqHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= reqLong && shortSide / (sampleSize * 2) >= reqShort) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        write(out.toByteArray(), outPath);
        if (deleteSrc) {
            new File(srcPath).delete();
        }
    }

    private static void write(byte[] data, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
        }
    }
}
