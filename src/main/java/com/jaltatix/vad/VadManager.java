/*
 * Collects raw audio bytes from the caller, cuts them into fixed-size frames and runs each frame
 * through one shared VadSilero to report whether speech was heard. Settings come from shared
 * preferences through service. init reads them to build the detector, and reset reapplies them to
 * the existing detector. isSpeech yields only null until init succeeds, and again after close
 * drops the detector.
 */
package com.jaltatix.vad;

import ai.onnxruntime.OrtException;

import java.util.Arrays;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.vad.config.FrameSize;
import com.jaltatix.vad.config.Mode;
import com.jaltatix.vad.config.SampleRate;

public class VadManager {
    private static final String TAG= VadManager.class.getSimpleName();

    private int DEFAULT_SILENCE_DURATION_MS = 1000;
    private int DEFAULT_SPEECH_DURATION_MS= 30;

    private static VadManager instance;
    private VadSilero vadSilero;
    private PocService service;
    /**
     * Holds bytes not yet consumed as a full frame, and only the first recordLength bytes are
     * valid; it grows in isSpeech when needed and returns to 2048 bytes on reset.
     */
    private byte[] recordBuf=new byte[2048];
    private int recordLength;

    private VadManager(PocService service) {
        this.service = service;
    }

    /**
     * Only the first call's service is kept; later arguments are ignored.
     */
    public static VadManager getInstance(PocService service) {
        if (instance == null) {
            instance = new VadManager(service);
        }
        return instance;
    }

    public void init(int encodingSamplerate){
        try {
            Log.i(TAG,"init");
            // Exactly 8000 selects the 8 kHz rate with FRAME_SIZE_256; any other value, such as
            // 44100, selects 16 kHz with FRAME_SIZE_512.
            SampleRate sampleRate=encodingSamplerate==8000?SampleRate.SAMPLE_RATE_8K:SampleRate.SAMPLE_RATE_16K;
            Mode mode = Mode.fromValue(AndroidUtil.loadSharedPreferences(service, "VideoVadMode", Mode.NORMAL.getValue()));
            FrameSize frameSize = encodingSamplerate==8000?FrameSize.FRAME_SIZE_256:FrameSize.FRAME_SIZE_512;
            int speechDurationMs=AndroidUtil.loadSharedPreferences(service, "SpeechDurationMs", DEFAULT_SPEECH_DURATION_MS);
            int silenceDurationMs=AndroidUtil.loadSharedPreferences(service, "SilenceDurationMs", DEFAULT_SILENCE_DURATION_MS);
            vadSilero= new VadSilero(service,sampleRate, frameSize, mode, speechDurationMs, silenceDurationMs);
            Log.i(TAG,"init:end");
        }catch (Exception e){
            Log.i(TAG,"init:Exception："+e.getMessage());
        }
    }

    public boolean isInited(){
        return vadSilero!= null;
    }

    public void reset(int encodingSamplerate){
        recordLength=0;
        recordBuf=new byte[2048];
        if(vadSilero!=null){
            vadSilero.reset();
            SampleRate sampleRate=encodingSamplerate==8000?SampleRate.SAMPLE_RATE_8K:SampleRate.SAMPLE_RATE_16K;
            Mode mode = Mode.fromValue(AndroidUtil.loadSharedPreferences(service, "VideoVadMode", Mode.NORMAL.getValue()));
            FrameSize frameSize = encodingSamplerate==8000?FrameSize.FRAME_SIZE_256:FrameSize.FRAME_SIZE_512;
            int speechDurationMs=AndroidUtil.loadSharedPreferences(service, "SpeechDurationMs", DEFAULT_SPEECH_DURATION_MS);
            int silenceDurationMs=AndroidUtil.loadSharedPreferences(service, "SilenceDurationMs", DEFAULT_SILENCE_DURATION_MS);
            // Rate and frame size are set before the durations because the duration setters
            // recompute frame counts from them; a preference outside 0 to 300000 ms makes those
            // setters throw, uncaught here.
            vadSilero.setSampleRate(sampleRate);
            vadSilero.setMode(mode);
            vadSilero.setFrameSize(frameSize);
            vadSilero.setSilenceDurationMs(silenceDurationMs);
            vadSilero.setSpeechDurationMs(speechDurationMs);
        }
    }

    /**
     * Returns null when there is no detector or too few bytes for one frame, true if any frame
     * consumed in this call was judged speech, and false only if every evaluated frame was not.
     */
    public Boolean isSpeech(byte[] recordData){
        if(vadSilero==null){
            return null;
        }
        if(recordLength+recordData.length>recordBuf.length){
            recordBuf=Arrays.copyOf(recordBuf,recordLength+recordData.length);
        }
        System.arraycopy(recordData,0,recordBuf,recordLength,recordData.length);
        recordLength+=recordData.length;
        // Two bytes per sample: with a frame size value of 512 a frame takes 1024 bytes, so 1500
        // buffered bytes yield one frame and leave 476.
        int frame_length=vadSilero.getFrameSize().getValue()*2;
        Boolean isSpeech=null;
        while(recordLength>=frame_length){
            byte[] frameData = new byte[frame_length];
            System.arraycopy(recordBuf,0,frameData,0,frame_length);
            // Shifts the remainder to the front so the next frame always starts at index 0.
            if(recordLength>frame_length){
                System.arraycopy(recordBuf,frame_length,recordBuf,0,recordLength-frame_length);
            }
            recordLength-=frame_length;
            try {
                if(vadSilero.isSpeech(frameData)){
                    isSpeech=true;
                }else{
                    if(isSpeech==null){
                        isSpeech=false;
                    }
                }
            }catch (OrtException e){
                Log.i(TAG,"isSpeech:OrtException: "+e.getMessage());
            }
        }
        return isSpeech;
    }

    public void close(){
        if(vadSilero!=null){
            vadSilero.close();
            vadSilero=null;
        }
    }
}
