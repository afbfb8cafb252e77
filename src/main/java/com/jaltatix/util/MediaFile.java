package com.jaltatix.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Tells audio, video and image files apart by their extension, and gives their MIME type. */
public class MediaFile {
    private static final Map<String, String> AUDIO = new HashMap<String, String>();
    private static final Map<String, String> VIDEO = new HashMap<String, String>();
    private static final Map<String, String> IMAGE = new HashMap<String, String>();

    static {
        AUDIO.put("wav", "audio/x-wav");
        AUDIO.put("aac", "audio/aac");
        AUDIO.put("amr", "audio/amr");
        AUDIO.put("mp3", "audio/mpeg");
        AUDIO.put("m4a", "audio/mp4");
        AUDIO.put("ogg", "audio/ogg");
        VIDEO.put("mp4", "video/mp4");
        VIDEO.put("3gp", "video/3gpp");
        VIDEO.put("avi", "video/avi");
        VIDEO.put("mkv", "video/x-matroska");
        IMAGE.put("jpg", "image/jpeg");
        IMAGE.put("jpeg", "image/jpeg");
        IMAGE.put("png", "image/png");
        IMAGE.put("bmp", "image/bmp");
        IMAGE.put("gif", "image/gif");
        IMAGE.put("webp", "image/webp");
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isAudioFileType(String path) {
        return AUDIO.containsKey(extension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.containsKey(extension(path));
    }

    public static boolean isImageFileType(String path) {
        return IMAGE.containsKey(extension(path));
    }

    /** null for an extension none of the three knows. */
    public static String getMimeTypeForFile(String path) {
        String ext = extension(path);
        if (AUDIO.containsKey(ext)) {
            return AUDIO.get(ext);
        }
        if (VIDEO.containsKey(ext)) {
            return VIDEO.get(ext);
        }
        return IMAGE.get(ext);
    }
}
