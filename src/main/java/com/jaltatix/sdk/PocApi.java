package com.jaltatix.sdk;

import com.jaltatix.util.Log;

import java.util.ArrayList;

/**
 * Entry point of the library build (Config.IsAAR): the embedding app's settings for the engine,
 * and the results it is told about.
 */
public class PocApi {
    private static final String TAG = "PocApi";
    private static PocApi instance;
    private final PocSetting pocSetting = new PocSetting();
    private ArrayList<Object> lastSendPhotoResult;

    public static synchronized PocApi getInstance() {
        if (instance == null) instance = new PocApi();
        return instance;
    }

    public PocSetting getPocSetting() {
        return pocSetting;
    }

    /** Result of a picture upload: [code, message id]; kept for the embedding app to read. */
    public static void HandleSendPhoto(ArrayList<Object> result) {
        Log.i(TAG, "HandleSendPhoto:" + result);
        getInstance().lastSendPhotoResult = result;
    }

    public ArrayList<Object> getLastSendPhotoResult() {
        return lastSendPhotoResult;
    }

    /** What the embedding app sets: camera API and microphone source. */
    public static class PocSetting {
        private boolean useCameraApi2;
        private int audioSource = android.media.MediaRecorder.AudioSource.VOICE_COMMUNICATION;

        public boolean isUseCameraApi2() {
            return useCameraApi2;
        }

        public void setUseCameraApi2(boolean useCameraApi2) {
            this.useCameraApi2 = useCameraApi2;
        }

        public int getAudioSource() {
            return audioSource;
        }

        public void setAudioSource(int audioSource) {
            this.audioSource = audioSource;
        }
    }
}
