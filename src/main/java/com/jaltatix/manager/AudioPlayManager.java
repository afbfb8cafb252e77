package com.jaltatix.manager;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.jaltatix.PocService;
import com.jaltatix.entity.Voice;
import com.jaltatix.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays queued voices (8 kHz, 16-bit mono PCM in Voice.getData) one after another on its own
 * thread. Each voice's flag goes out with the broadcasts com.jaltatix.tts.start, .progress (extra
 * "position": bytes played, as text), .end and .finish, which the order screens follow.
 */
public class AudioPlayManager {

    private static final String TAG = "AudioPlayManager";
    private static final int SAMPLE_RATE = 8000;
    private static final int CHUNK = 1600;

    private static AudioPlayManager instance;

    private final PocService service;
    private final LinkedBlockingQueue<Voice> playDataQueue = new LinkedBlockingQueue<>();
    // queued voices that are broadcasts
    private final Set<Voice> broadcastVoices = Collections.synchronizedSet(new HashSet<Voice>());
    private volatile Voice currentVoice;
    private volatile boolean continuePlay;
    private volatile boolean playBroadcast;
    private Thread playThread;

    private AudioPlayManager(PocService service) {
        this.service = service;
    }

    public static synchronized AudioPlayManager getInstance(PocService service) {
        if (instance == null) {
            instance = new AudioPlayManager(service);
        }
        return instance;
    }

    public Voice getCurrentVoice() {
        return currentVoice;
    }

    /** False once stop() has cut the current voice short. */
    public boolean isContinuePlay() {
        return continuePlay;
    }

    public LinkedBlockingQueue<Voice> getPlayDataQueue() {
        return playDataQueue;
    }

    /** True while a voice queued as a broadcast is playing. */
    public boolean isPlayBroadcast() {
        return playBroadcast;
    }

    /** Queues a voice; a broadcast voice makes isPlayBroadcast true while it plays. */
    public synchronized void play(Voice voice, boolean broadcast) {
        if (broadcast) {
            broadcastVoices.add(voice);
        }
        playDataQueue.offer(voice);
        if (playThread == null) {
            playThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    playLoop();
                }
            }, TAG);
            playThread.setDaemon(true);
            playThread.start();
        }
    }

    /** Drops the queue and cuts the current voice short. */
    public void stop() {
        playDataQueue.clear();
        broadcastVoices.clear();
        continuePlay = false;
    }

    private void sendBroadcast(String action, String flag, String position) {
        Intent intent = new Intent(action);
        intent.putExtra("flag", flag);
        if (position != null) {
            intent.putExtra("position", position);
        }
        service.sendBroadcast(intent);
    }

    private void playLoop() {
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        while (true) {
            Voice voice;
            try {
                voice = playDataQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            currentVoice = voice;
            continuePlay = true;
            playBroadcast = broadcastVoices.remove(voice);
            String flag = voice.getFlag();
            byte[] data = voice.getData();
            Log.i(TAG, "play:" + flag);
            sendBroadcast("com.jaltatix.tts.start", flag, null);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, CHUNK), AudioTrack.MODE_STREAM);
            try {
                track.play();
                int played = 0;
                while (data != null && played < data.length && continuePlay) {
                    int n = Math.min(CHUNK, data.length - played);
                    track.write(data, played, n);
                    played += n;
                    sendBroadcast("com.jaltatix.tts.progress", flag, String.valueOf(played));
                }
                sendBroadcast("com.jaltatix.tts.end", flag, null);
                track.stop();
            } catch (Exception e) {
                Log.e(TAG, "play:" + e.getMessage());
            } finally {
                track.release();
            }
            sendBroadcast("com.jaltatix.tts.finish", flag, null);
            playBroadcast = false;
            currentVoice = null;
        }
    }
}
