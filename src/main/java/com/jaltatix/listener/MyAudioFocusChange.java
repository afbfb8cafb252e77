/*
 * Shared audio focus listener that only logs each focus change by name at error level. No playback
 * is paused, ducked or resumed here.
 */
package com.jaltatix.listener;

import android.media.AudioManager;

import com.jaltatix.util.Log;

public class MyAudioFocusChange implements AudioManager.OnAudioFocusChangeListener {

    private static MyAudioFocusChange instance = null;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so repeated
     * requests pass AudioManager one listener.
     */
    public static MyAudioFocusChange getInstance() {
        if (instance == null) {
            instance = new MyAudioFocusChange();
        }
        return instance;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus codes other than the six listed are ignored without any log line.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Log.e("onAudioFocusChange", "AUDIOFOCUS_GAIN");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            Log.e("onAudioFocusChange", "AUDIOFOCUS_GAIN_TRANSIENT");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
            Log.e("onAudioFocusChange", "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Log.e("onAudioFocusChange", "AUDIOFOCUS_LOSS");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Log.e("onAudioFocusChange", "AUDIOFOCUS_LOSS_TRANSIENT");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Log.e("onAudioFocusChange", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        }
    }
}
