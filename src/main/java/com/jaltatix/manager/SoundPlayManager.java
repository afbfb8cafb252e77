package com.jaltatix.manager;

import android.content.Context;
import android.media.SoundPool;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Prompt tones and alarm loops on a SoundPool. Tones are named by number and played from the raw
 * resources; a loop runs under a name until it is stopped, and getLoopPlayFag reports the name of
 * the loop a tone runs in. Volumes follow Config.getSoundPoolVolume unless a call asks for full
 * volume.
 */
public class SoundPlayManager {

    private static final String TAG = "SoundPlayManager";

    /** Tone numbers whose sound has a name of its own; any other n plays raw "voice<n>". */
    private static final Map<Integer, String> TONES = new HashMap<>();

    static {
        TONES.put(6, "alarm");
        TONES.put(24, "callalarm");
        TONES.put(25, "screenshot");
        TONES.put(28, "patrol");
        TONES.put(35, "alarm2");
        TONES.put(42, "callalarm");
    }

    private final Context context;
    private final SoundPool soundPool;
    // raw resource -> SoundPool sample, the samples loaded so far and the plays waiting for a load
    private final Map<Integer, Integer> samples = new HashMap<>();
    private final Set<Integer> loadedSamples = new HashSet<>();
    private final Map<Integer, List<Runnable>> waiting = new HashMap<>();
    // running loops by name: their tone number and their stream
    private final Map<String, Integer> loopTones = new HashMap<>();
    private final Map<String, Integer> loopStreams = new HashMap<>();

    public SoundPlayManager(Context context) {
        this.context = context;
        soundPool = new SoundPool.Builder().setMaxStreams(8).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                onLoaded(sampleId, status);
            }
        });
    }

    private static int getRawId(int tone) {
        String name = TONES.get(tone);
        return AndroidUtil.getRawResourceId(name != null ? name : "voice" + tone);
    }

    private float volume(boolean fullVolume) {
        return fullVolume ? 1.0f : Config.getSoundPoolVolume(context);
    }

    private synchronized void onLoaded(int sampleId, int status) {
        loadedSamples.add(sampleId);
        List<Runnable> plays = waiting.remove(sampleId);
        if (plays != null && status == 0) {
            for (Runnable play : plays) {
                play.run();
            }
        }
    }

    /**
     * Plays a raw resource loop+1 times (-1 forever); a named loop is played only while it is still
     * registered, so one stopped before its sample loaded never sounds.
     */
    private synchronized void start(final int resId, final float left, final float right, final int loop, final String loopName) {
        Integer sample = samples.get(resId);
        if (sample == null) {
            sample = soundPool.load(context, resId, 1);
            samples.put(resId, sample);
        }
        if (!loadedSamples.contains(sample)) {
            List<Runnable> plays = waiting.get(sample);
            if (plays == null) {
                plays = new ArrayList<>();
                waiting.put(sample, plays);
            }
            plays.add(new Runnable() {
                @Override
                public void run() {
                    start(resId, left, right, loop, loopName);
                }
            });
            return;
        }
        if (loopName != null && (!loopTones.containsKey(loopName) || loopStreams.containsKey(loopName))) {
            return;
        }
        int stream = soundPool.play(sample, left, right, 1, loop, 1.0f);
        if (loopName != null) {
            loopStreams.put(loopName, stream);
        }
    }

    public void play(int tone) {
        play(tone, 1);
    }

    public void play(int tone, int times) {
        Log.i(TAG, "play:" + tone + "," + times);
        float v = volume(false);
        start(getRawId(tone), v, v, times - 1, null);
    }

    public void play(int tone, boolean fullVolume) {
        Log.i(TAG, "play:" + tone);
        float v = volume(fullVolume);
        start(getRawId(tone), v, v, 0, null);
    }

    public void playRaw(int resId) {
        playRaw(resId, false);
    }

    public void playRaw(int resId, boolean fullVolume) {
        float v = volume(fullVolume);
        start(resId, v, v, 0, null);
    }

    /**
     * With loop set, loopResId loops under loopName as tone number tone; otherwise resId plays once.
     */
    public void playRaw(int resId, int loopResId, int tone, float leftVolume, float rightVolume, String loopName, boolean loop) {
        if (loop) {
            loop(tone, loopResId, leftVolume, rightVolume, loopName);
        } else {
            start(resId, leftVolume, rightVolume, 0, null);
        }
    }

    public void loopPlay(int tone, String loopName) {
        loopPlay(tone, loopName, false);
    }

    public void loopPlay(int tone, String loopName, boolean fullVolume) {
        float v = volume(fullVolume);
        loop(tone, getRawId(tone), v, v, loopName);
    }

    public void loopPlay(int tone, float leftVolume, float rightVolume, String loopName) {
        loop(tone, getRawId(tone), leftVolume, rightVolume, loopName);
    }

    /** A loop already running under the name is left as it is. */
    private synchronized void loop(int tone, int resId, float left, float right, String loopName) {
        Log.i(TAG, "loop:" + tone + "," + loopName);
        if (loopTones.containsKey(loopName)) {
            return;
        }
        loopTones.put(loopName, tone);
        start(resId, left, right, -1, loopName);
    }

    public synchronized void stopLoopPlay(int tone, String loopName) {
        Log.i(TAG, "stopLoopPlay:" + tone + "," + loopName);
        loopTones.remove(loopName);
        Integer stream = loopStreams.remove(loopName);
        if (stream != null) {
            soundPool.stop(stream);
        }
    }

    public synchronized void stopAllLoopPlay() {
        for (String loopName : new ArrayList<>(loopTones.keySet())) {
            stopLoopPlay(loopTones.get(loopName), loopName);
        }
    }

    /** The name of a loop running tone, or null. */
    public synchronized String getLoopPlayFag(int tone) {
        for (Map.Entry<String, Integer> entry : loopTones.entrySet()) {
            if (entry.getValue() == tone) {
                return entry.getKey();
            }
        }
        return null;
    }
}
