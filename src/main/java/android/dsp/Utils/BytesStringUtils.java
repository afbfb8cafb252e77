package android.dsp.Utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class BytesStringUtils {

    public static byte[] StringTobyteUTF_16BE(String str){
        if(str == null){
            return null;
        }
        try {
            return  str.getBytes("UTF-16BE");
        } catch (UnsupportedEncodingException e) {
            Log.v("ByteToStringUtil","UnsupportedEncodingException");
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] StringTobyteUS_ASCII (String str){
        if(str == null){
            return null;
        }
        try {
            return  str.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            Log.v("ByteToStringUtil","UnsupportedEncodingException");
            e.printStackTrace();
        }
        return null;
    }

    public static String byteToStringUTF_16BE(byte[] bytes ){
        if(bytes == null){
            return null;
        }
        byte[] buffer = bytes;

        // Stop at the first UTF-16 NUL terminator, if any
        int Count = buffer.length;
        for (int i = 0; i < buffer.length; i=i+2) {
            if((i+1 > buffer.length - 1)){
                break;
            }
            if (buffer[i] == '\u0000' && buffer[i+1] == '\u0000') {
                Count = i;
                break;
            }
        }
        try {
            return new String(bytes, 0, Count, "UTF-16BE");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String byteToStringUS_ASCII (byte[] bytes){
        if(bytes == null){
            return null;
        }
        try {
            return new String(bytes, 0, bytes.length, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

}
