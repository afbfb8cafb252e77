package com.jaltatix.manager.zfyadapter;

import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Runs events through an adapter: the config adapter says which state an event means, which
 * nodes it writes and which key codes the keys send; the device adapter carries it out. The
 * first pair passed to getInstance is kept.
 */
public class NtdzZfyExecute implements ZfyExecute {
    private static final String TAG = NtdzZfyExecute.class.getSimpleName();
    private static NtdzZfyExecute instance;
    private final ZfyAdapter adapter;
    private final ZfyAdapter config;

    private NtdzZfyExecute(ZfyAdapter adapter, ZfyAdapter config) {
        this.adapter = adapter;
        this.config = config;
    }

    public static NtdzZfyExecute getInstance(ZfyAdapter adapter, ZfyAdapter config) {
        if (instance == null) {
            instance = new NtdzZfyExecute(adapter, config);
        }
        return instance;
    }

    /**
     * Reads the KeyEvent the broadcast carries. PTT talks while held; the other keys act on
     * release. Any action of a configured key is consumed.
     */
    @Override
    public boolean handle(Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        PocService service = PocService.Self;
        if (event == null || service == null) {
            return false;
        }
        KeyCodeNameEnum key = null;
        for (Map.Entry<KeyCodeNameEnum, Integer> entry : config.getKeyCodeConfig().entrySet()) {
            if (entry.getValue() == event.getKeyCode()) {
                key = entry.getKey();
            }
        }
        if (key == null) {
            return false;
        }
        Log.i(TAG, "handle:" + key + " action:" + event.getAction());
        if (key == KeyCodeNameEnum.PTT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                service.OnStartPtt();
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                service.OnEndPtt();
            }
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        switch (key) {
            case PICTURE:
                service.takePhoto();
                break;
            case VIDEO:
                service.switchRecordVideo();
                break;
            case AUDIO:
                service.switchRecordAudio();
                break;
            case SOS:
                service.sendSOSData();
                break;
            case MARKIMPORTANT:
                service.markImportantVideo();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void handle(ZfyActiveSystemEventEnum event) {
        State state = config.getStateConfig().get(event.getState());
        if (state == null) {
            return;
        }
        List<String> commands = config.getCommandConfig().get(event.getServiceEvent().name());
        if (commands == null) {
            commands = Collections.emptyList();
        }
        Log.i(TAG, "handle:" + event + " state:" + state.getState());
        switch (event.getServiceEvent()) {
            case LED:
                adapter.led(state, commands);
                break;
            case LASER:
                adapter.laser(state, commands);
                break;
            case FLASH:
                adapter.flash(state, commands);
                break;
            case NIGHT:
                adapter.night(state, commands);
                break;
        }
    }
}
