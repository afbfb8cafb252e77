/*
 * Wraps Android TextToSpeech for the service and also acts as its init and utterance listener.
 * onInit prefers the Google TTS engine when it is installed, then sets the device locale and the
 * stream type from Config. speak uses the text itself as the utterance id. onStart increments
 * count and opens the device speaker under the tag "MyTTS_" plus count. onDone, onError and manual
 * interruption report the end to the service and close the speaker with the same tag.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;

import java.util.HashMap;
import java.util.Locale;

public class MyTTS extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    private static final String TAG = MyTTS.class.getSimpleName();
    private TextToSpeech tts;

    private PocService service;
    /**
     * Set only when init reports SUCCESS; until then speak logs and returns without speaking.
     */
    private boolean initSuccess = false;
    private String lastText;
    /**
     * Incremented on each utterance start. The open in onStart and the close in onDone, onError or
     * stop use the same "MyTTS_" + count tag.
     */
    private int count;

    public MyTTS(PocService service) {
        super();
        this.service = service;
        try {
            tts = new TextToSpeech(service, this);
        } catch (Exception e) {
            Log.i(TAG, "new TextToSpeech:" + e.getMessage());
        }
    }

    /**
     * initSuccess is set before the engine is configured, so a speak call that comes in meanwhile
     * is already accepted.
     */
    @Override
    public void onInit(int status) {
        Log.i(TAG, "onInit:" + status);
        if (status == TextToSpeech.SUCCESS) {
            initSuccess = true;
            if (AndroidUtil.isPackageExist(service, "com.google.android.tts")) {
                tts.setEngineByPackageName("com.google.android.tts");
            }

            Locale locale = AndroidUtil.getLocale(service);
            Log.i(TAG, "getLocale:" + locale);
            tts.setLanguage(locale);
            tts.setOnUtteranceProgressListener(this);

            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setLegacyStreamType(Config.getCurrentStreamType(service));
            tts.setAudioAttributes(builder.build());
            Log.i(TAG, "onInit:" + "PackageName:" + tts.getDefaultEngine());
            IsLanguageAvailable();
        }
    }

    /**
     * Counts only an exact SUCCESS result as available. Here the result is only logged.
     */
    private boolean IsLanguageAvailable() {
        Locale locale = AndroidUtil.getLocale(service);
        int LanguageAvailable = tts.isLanguageAvailable(locale);
        Log.i(TAG, "isLanguageAvailable:" + LanguageAvailable);
        if (LanguageAvailable == TextToSpeech.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty text, or a Config that asks for silent prompts, returns at once. On iPTT builds with
     * Bluetooth connected, the audio mode is switched to communication and SCO is started before
     * speaking.
     */
    public void speak(String text, boolean flush) {
        if (TextUtils.isEmpty(text) || Config.needSilentPrompt()) {
            return;
        }
        if (Config.IsVersionType(Config.Version_iPTT)) {
            try {
                if (BluetoothUtil.isBluetoothConnected(service)) {
                    AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "speak:" + text);
        if (initSuccess && tts != null) {
            HashMap<String, String> myHashAlarm = new HashMap();
            // These keys are the TextToSpeech.Engine utterance-id and volume parameters. Using the
            // text as the id means two identical texts share one id.
            myHashAlarm.put("utteranceId", text);

            float volume = Config.getVoiceStereoVolume(service);
            Log.i(TAG, "tts.volume:" + volume);
            myHashAlarm.put("volume", "" + volume);

            if (flush) {
                Log.i(TAG, "tts.isSpeaking:" + tts.isSpeaking());
                // A flush cuts off the current utterance, and this listener has no onStop
                // override, so its end and the speaker close are reported here using lastText and
                // the current count.
                if (tts.isSpeaking()) {
                    //手动进行关闭代码
                    service.onPlayTTSEnd(lastText);

                    service.closeDeviceSpeak("MyTTS_" + count);
                }
                tts.speak("" + text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
            } else {
                tts.speak("" + text, TextToSpeech.QUEUE_ADD, myHashAlarm);
            }
            Log.i(TAG, "speak end");
        }
    }

    /**
     * As with a flushed speak, an utterance in progress has its end reported and the speaker
     * closed before the engine is stopped.
     */
    public void stop() {
        Log.i(TAG, "stop");
        if (tts != null) {
            if (tts.isSpeaking()) {
                service.onPlayTTSEnd(lastText);

                service.closeDeviceSpeak("MyTTS_" + count);
            }
            tts.stop();
        }
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        tts.stop();
        tts.shutdown();
        tts = null;
    }

    @Override
    public void onDone(String utteranceId) {
        // 也就是播放完以后回调此函数
        Log.i(TAG, "onDone:" + utteranceId);
        Log.i(TAG, "onDone:tts.isSpeaking:" + tts.isSpeaking());
        service.onPlayTTSEnd(utteranceId);

        service.closeDeviceSpeak("MyTTS_" + count);

        service.onVoiceRealPlayEnd(utteranceId);
    }

    @Override
    public void onError(String utteranceId) {
        Log.i(TAG, "onError:" + utteranceId);
        service.onPlayTTSEnd(utteranceId);

        service.closeDeviceSpeak("MyTTS_" + count);

        service.onVoiceRealPlayEnd(utteranceId);
    }

    /**
     * lastText keeps the id, which is the text, so an interruption can report which utterance
     * ended.
     */
    @Override
    public void onStart(String utteranceId) {
        Log.i(TAG, "onStart:" + utteranceId);
        lastText = utteranceId;
        count++;
        service.openDeviceSpeak("MyTTS_" + count);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Unlike the private check, this accepts any result except missing data or not supported, so a
     * match on language alone also counts as available.
     */
    public boolean isLanguageAvailable(Locale locale) {
        int languageAvailable = tts.isLanguageAvailable(locale);
        Log.i(TAG, "isLanguageAvailable:" + languageAvailable);
        return languageAvailable != TextToSpeech.LANG_MISSING_DATA
                && languageAvailable != TextToSpeech.LANG_NOT_SUPPORTED;
    }

    public boolean isLanguageAvailable() {
        int languageAvailable = tts.isLanguageAvailable(AndroidUtil.getLocale(service));
        Log.i(TAG, "isLanguageAvailable:" + languageAvailable);
        return languageAvailable != TextToSpeech.LANG_MISSING_DATA
                && languageAvailable != TextToSpeech.LANG_NOT_SUPPORTED;
    }

    public boolean isPlaying() {
        return tts.isSpeaking();
    }
}
