package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

/**
 * PTT key of a wired headset that has no key line of its own: pressing the key drives the
 * microphone input to full scale. The recorder hands every frame read from the headset to
 * handleHeadSetKeyData, which turns a run of such frames into PTT down and the end of the run into
 * PTT up. Frames read just after the audio path changed are ignored, because switching the path
 * makes a burst of the same kind.
 */
public class YaesuHeadsetManager {
    private static final String TAG = "YaesuHeadsetManager";
    private static final int KEY_LEVEL = 25000;
    private static final int FRAMES_TO_SWITCH = 3;
    private static final long SETTLE_TIME = 1500;
    private static YaesuHeadsetManager instance;
    private PocService service;
    private long lastAudioChangeTime = 0;
    private boolean keyDown = false;
    private int frameCount = 0;

    private YaesuHeadsetManager(PocService service) {
        this.service = service;
    }

    public static synchronized YaesuHeadsetManager getInstance(PocService service) {
        if (instance == null) {
            instance = new YaesuHeadsetManager(service);
        }
        return instance;
    }

    /** Called when the audio mode or path changes; key detection pauses while it settles. */
    public void UpdateAudioTime() {
        lastAudioChangeTime = System.currentTimeMillis();
        frameCount = 0;
    }

    public void handleHeadSetKeyData(short[] pcm) {
        if (pcm == null || pcm.length == 0 || System.currentTimeMillis() - lastAudioChangeTime < SETTLE_TIME) {
            return;
        }
        long sum = 0;
        for (short s : pcm) {
            sum += Math.abs((int) s);
        }
        boolean pressed = sum / pcm.length >= KEY_LEVEL;
        if (pressed == keyDown) {
            frameCount = 0;
            return;
        }
        if (++frameCount < FRAMES_TO_SWITCH) {
            return;
        }
        frameCount = 0;
        keyDown = pressed;
        final boolean down = pressed;
        Log.i(TAG, "headset key:" + (down ? "down" : "up"));
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (down) {
                    service.OnStartPtt();
                } else {
                    service.OnEndPtt();
                }
            }
        });
    }
}
