package com.jaltatix.util;

import android.content.Context;
import android.graphics.Paint;
import android.media.MediaScannerConnection;

import com.jaltatix.entity.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small helpers shared by the whole app: files, time zones, PCM gain, hex and string forms.
 */
public class CommonUtil {
    private static final String TAG = "CommonUtil";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    // ---- threads and errors ----

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static String getStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** Whether a class of that name can be loaded (an optional SDK is on the class path). */
    public static boolean isPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Whether the class has a public field of that name (a resource id, an API constant...). */
    public static boolean hasField(Class<?> clazz, String fieldName) {
        try {
            clazz.getField(fieldName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    // ---- files ----

    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** "a.b.mp4" gives "a.b". */
    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** "a.b.mp4" gives "mp4"; a name without a dot gives "". */
    public static String getFileNameEx(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }

    /** Deletes the file and tells the media store, so galleries drop it too. */
    public static boolean deleteFile(Context context, File file) {
        boolean deleted = file.delete();
        if (deleted && context != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
        return deleted;
    }

    public static byte[] File2Bytes(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return off == data.length ? data : Arrays.copyOf(data, off);
        } catch (IOException e) {
            Log.e(TAG, "File2Bytes:" + e.getMessage());
            return null;
        }
    }

    public static boolean writeFile(String path, byte[] data, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeFile:" + e.getMessage());
            return false;
        }
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readFileContent(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = File2Bytes(path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static boolean writeFileContent(String path, String content) {
        return writeFileContent(path, content, false);
    }

    public static boolean writeFileContent(String path, String content, boolean append) {
        return writeFile(path, (content == null ? "" : content).getBytes(StandardCharsets.UTF_8), append);
    }

    /** Adds every file under path, sub folders included, to files. */
    public static void getFiles(String path, ArrayList<File> files) {
        File[] list = new File(path).listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            if (file.isDirectory()) {
                getFiles(file.getAbsolutePath(), files);
            } else {
                files.add(file);
            }
        }
    }

    /** The files under path by modification time: order below 0 oldest first, else newest first. */
    public static ArrayList<File> getFileSort(String path, int order) {
        return getFileSort(new String[]{path}, order);
    }

    public static ArrayList<File> getFileSort(String[] paths, int order) {
        ArrayList<File> files = new ArrayList<File>();
        for (String path : paths) {
            if (path != null) {
                getFiles(path, files);
            }
        }
        SortFiles(files, order);
        return files;
    }

    /** Sorts by modification time: order below 0 oldest first, else newest first. */
    public static void SortFiles(ArrayList<File> files, final int order) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                int c = Long.compare(f1.lastModified(), f2.lastModified());
                return order < 0 ? c : -c;
            }
        });
    }

    // ---- time ----

    public static String getTimeString(String pattern, Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /** month is zero based, as Calendar.MONTH. */
    public static Calendar getCalendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    /**
     * Moves a wall-clock time between the server's zone (GMT+serverTimeZone hours) and this
     * device's zone. direction 1 reads time as server time and gives the local Calendar of the same
     * moment; -1 reads it as local time and gives a Calendar whose local fields show the server's
     * clock. time is "yyyy-MM-dd HH:mm:ss"; an unreadable time is taken as now.
     */
    public static Calendar transTime(int serverTimeZone, String time, int direction) {
        long millis;
        try {
            millis = new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            Log.e(TAG, "transTime:" + time);
            millis = System.currentTimeMillis();
        }
        return transTimeInMillis(serverTimeZone, millis, direction);
    }

    /** As transTime, for a local time in milliseconds. */
    public static Calendar transTimeInMillis(int serverTimeZone, long millis, int direction) {
        long localOffset = TimeZone.getDefault().getOffset(millis);
        long serverOffset = serverTimeZone * 3600000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis + direction * (localOffset - serverOffset));
        return calendar;
    }

    // ---- audio ----

    /** Scales 16-bit little endian PCM in place, clipping at the sample range. */
    public static void raisePCM(byte[] pcm, float gain) {
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            int raised = clip(Math.round(sample * gain));
            pcm[i] = (byte) raised;
            pcm[i + 1] = (byte) (raised >> 8);
        }
    }

    public static void raisePCM(short[] pcm, float gain) {
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) clip(Math.round(pcm[i] * gain));
        }
    }

    private static int clip(int sample) {
        return Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
    }

    /** The loudest sample's magnitude. */
    public static float getMaxVolume(short[] pcm) {
        int max = 0;
        for (short s : pcm) {
            max = Math.max(max, Math.abs((int) s));
        }
        return max;
    }

    /**
     * Seconds of speech in an order's voice data: the vocoder turns each 20 ms of audio into a
     * 10-byte frame, so one second is 500 bytes. A part of a second counts as a whole one.
     */
    public static int getVoiceSecond(int bytes) {
        return bytes <= 0 ? 0 : (bytes + 499) / 500;
    }

    public static byte[] arrayCopy(byte[] data) {
        return data == null ? null : data.clone();
    }

    // ---- strings ----

    public static ArrayList<String> ArrayToArrayList(String[] array) {
        return new ArrayList<String>(Arrays.asList(array));
    }

    public static String getMaxLengthString(String[] strings) {
        String max = "";
        for (String s : strings) {
            if (s != null && s.length() > max.length()) {
                max = s;
            }
        }
        return max;
    }

    /** The widest of the strings as the paint draws them, in pixels. */
    public static int getMaxWidth(String[] strings, Paint paint) {
        float max = 0;
        for (String s : strings) {
            if (s != null) {
                max = Math.max(max, paint.measureText(s));
            }
        }
        return (int) Math.ceil(max);
    }

    public static String UpperFirstLatter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /** Line breaks become spaces, so the text fits one line of a protocol message. */
    public static String replaceEnter(String text) {
        return text == null ? null : text.replaceAll("\r\n|\r|\n", " ");
    }

    /** Four hex digits per UTF-16 unit, as the radio module sends names: "4F60597D" is "你好". */
    public static String hexToUnicode(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 4 <= hex.length(); i += 4) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
        }
        return sb.toString();
    }

    /** Two upper-case hex digits. */
    public static String toHexString(byte b) {
        return String.format("%02X", b & 0xff);
    }

    public static String printHexBinary(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(toHexString(b));
        }
        return sb.toString();
    }

    /** HMAC-SHA1 of data under key, as lower-case hex. */
    public static String hmacSha1(byte[] data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return printHexBinary(mac.doFinal(data)).toLowerCase(Locale.US);
        } catch (Exception e) {
            Log.e(TAG, "hmacSha1:" + e.getMessage());
            return null;
        }
    }

    /** 14 to 17 digits, not all the same digit (a blank modem reports zeros). */
    public static boolean isAvailableIMEI(String imei) {
        return imei != null && imei.matches("\\d{14,17}") && !imei.matches("(\\d)\\1*");
    }

    /** 19 or 20 letters or digits, not all zeros. */
    public static boolean isAvailableICCID(String iccid) {
        return iccid != null && iccid.matches("[0-9A-Za-z]{19,20}") && !iccid.matches("0+");
    }

    /** Loopback, or an address of the private ranges 10/8, 172.16/12 and 192.168/16. */
    public static boolean isInternalIp(String ip) {
        if (ip == null) {
            return false;
        }
        if (ip.equals("localhost")) {
            return true;
        }
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return false;
        }
        try {
            int a = Integer.parseInt(parts[0]);
            int b = Integer.parseInt(parts[1]);
            return a == 127 || a == 10 || (a == 172 && b >= 16 && b <= 31) || (a == 192 && b == 168);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- camera sizes ----

    /** Sorts by pixel count, smallest first. orientation is the caller's; sizes stay as given. */
    public static void sortPictureSize(List<Size> sizes, int orientation) {
        Collections.sort(sizes, new Comparator<Size>() {
            @Override
            public int compare(Size s1, Size s2) {
                return Long.compare((long) s1.getWidth() * s1.getHeight(), (long) s2.getWidth() * s2.getHeight());
            }
        });
    }

    /**
     * The sizes ordered for a preferred resolution: those whose resolution (the smaller side) lies
     * in [min, max) first, then the rest, each part from the smallest up. The list given is not
     * changed.
     */
    public static List<Size> sortUvcPreviewSize(List<Size> sizes, final int min, final int max, int orientation) {
        List<Size> sorted = new ArrayList<Size>(sizes);
        Collections.sort(sorted, new Comparator<Size>() {
            @Override
            public int compare(Size s1, Size s2) {
                return compareSizes(s1.getWidth(), s1.getHeight(), s2.getWidth(), s2.getHeight(), min, max);
            }
        });
        return sorted;
    }

    /**
     * The camera's preview sizes in the order sortUvcPreviewSize gives. The callers pass whether a
     * face session runs; nothing tells a different order for it.
     */
    public static List<Size> sortPreviewSize(List<Size> sizes, int min, int max, int orientation, boolean face) {
        return sortUvcPreviewSize(sizes, min, max, orientation);
    }

    /** As sortUvcPreviewSize, for the glasses camera's sizes; among equal sizes the higher frame rate comes first. */
    public static List<com.llvision.glass3.library.camera.entity.Size> sortLLVisionPreviewSize(
            List<com.llvision.glass3.library.camera.entity.Size> sizes, final int min, final int max, int orientation) {
        List<com.llvision.glass3.library.camera.entity.Size> sorted = new ArrayList<com.llvision.glass3.library.camera.entity.Size>(sizes);
        Collections.sort(sorted, new Comparator<com.llvision.glass3.library.camera.entity.Size>() {
            @Override
            public int compare(com.llvision.glass3.library.camera.entity.Size s1, com.llvision.glass3.library.camera.entity.Size s2) {
                int c = compareSizes(s1.width, s1.height, s2.width, s2.height, min, max);
                return c != 0 ? c : Float.compare(s2.getCurrentFrameRate(), s1.getCurrentFrameRate());
            }
        });
        return sorted;
    }

    private static int compareSizes(int w1, int h1, int w2, int h2, int min, int max) {
        int r1 = Math.min(w1, h1);
        int r2 = Math.min(w2, h2);
        boolean in1 = r1 >= min && r1 < max;
        boolean in2 = r2 >= min && r2 < max;
        if (in1 != in2) {
            return in1 ? -1 : 1;
        }
        if (r1 != r2) {
            return Integer.compare(r1, r2);
        }
        return Integer.compare(w1 * h1, w2 * h2);
    }
}
