/*
 * Converts 16-bit little-endian PCM between byte, short and float arrays, and counts whole frames
 * in a chunk of samples. The float values are either scaled to about [-1, 1] or left as raw sample
 * values. The scaled pair toFloatArray/toByteArray and the raw pair
 * toFloatArrayDirect/toByteArrayDirect read and write the same low-byte-first order. Each method
 * is stateless and returns a new array.
 */
package com.jaltatix.vad.utils;

import com.jaltatix.util.Log;

public class AudioUtils {
    
    /**
     * Reads each pair as low byte then high byte, sign-extends through the short cast and divides
     * by 32768. So 0x00,0x80 gives -32768 and -1.0, and 0xFF,0x7F gives 32767 and about 0.99997;
     * an odd trailing byte is dropped.
     */
    public static float[] toFloatArray(byte[] buffer) {
        float[] result = new float[buffer.length / 2];

        for (int i = 0; i + 1 < buffer.length; i += 2) {
            // 将两个byte转换为short
            short sample = (short) ((buffer[i + 1] & 0xFF) << 8 | (buffer[i] & 0xFF));
            if(i==0){
                Log.i("FloatByteConvert","sample:"+(int)sample);
            }
            // 进行归一化到 [-1.0, 1.0]
            result[i / 2] = sample / 32768.0f;
            if(i==0){
                Log.i("FloatByteConvert","sample2:"+String.format("%.6f", result[i / 2]));
            }
        }

        return result;
    }
    
    /**
     * Scales by 32767 instead, so Short.MAX_VALUE maps to exactly 1.0 and Short.MIN_VALUE to
     * slightly below -1.0.
     */
    public static float[] toFloatArray(short[] buffer) {
        float[] result = new float[buffer.length];

        for (int i = 0; i < buffer.length; i++) {
            result[i] = buffer[i] / 32767.0f;
        }

        return result;
    }
    
    /**
     * Integer division at both steps: 16000 Hz and 30 ms give 480 samples per frame, so a
     * 1600-sample chunk gives 3 whole frames. If rate times length is under 1000, the per-frame
     * count is 0 and the division throws ArithmeticException.
     */
    public static int getFramesCount(int frameLengthInMilliseconds,int sampleRate , int audioChunk ){
        int effectiveSamplingRate = sampleRate * frameLengthInMilliseconds / 1000; // 每帧的采样点数
        return audioChunk / effectiveSamplingRate;
    }
    
    
    
    public static byte[] toByteArray(float[] samples) {
        byte[] result = new byte[samples.length * 2]; // 每个浮点数转换为16位整数，占用2个字节

        // Logs the first sample only when there is one.
        if (samples.length > 0) {
            Log.i("FloatByteConvert","result1:"+String.format("%.6f", samples[0]));
        }
        
        for (int i = 0; i < samples.length; i++) {
            // 将浮点数范围 [-1.0f, 1.0f] 转换为 [-32768, 32767]
            int intValue = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) (samples[i] * 32767.0f)));
            if(i==0){
                Log.i("FloatByteConvert","result2:"+intValue);
            }
            // 将整数值转换为两个字节
            result[i * 2] = (byte) (intValue & 0xFF);
            result[i * 2 + 1] = (byte) ((intValue >> 8) & 0xFF);
            
        }

        return result;
    }
    
    
    public static float[] toFloatArrayDirect(byte[] buffer) {
        float[] result = new float[buffer.length / 2];

        for (int i = 0; i + 1 < buffer.length; i += 2) {
            // 将两个byte转换为short
            short sample = (short) ((buffer[i + 1] & 0xFF) << 8 | (buffer[i] & 0xFF));
            if(i==0){
                Log.i("FloatByteConvert","sample:"+(int)sample);
            }
            result[i / 2] = sample;
        }

        return result;
    }
    
    
    public static byte[] toByteArrayDirect(float[] samples) {
        byte[] result = new byte[samples.length * 2]; // 每个浮点数转换为16位整数，占用2个字节

        for (int i = 0; i < samples.length; i++) {
            // The cast truncates and nothing clamps, so values outside the short range keep only
            // their low 16 bits; for example, 32768 is written as the bytes of -32768.
            int intValue = (int) (samples[i] );
            if(i==0){
                Log.i("FloatByteConvert","result:"+intValue);
            }
            result[i * 2] = (byte) (intValue & 0xFF);
            result[i * 2 + 1] = (byte) ((intValue >> 8) & 0xFF);
            
        }

        return result;
    }
    
    
}
