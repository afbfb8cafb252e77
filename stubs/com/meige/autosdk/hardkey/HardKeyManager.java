// Stand-in for the body camera SDK's hard key manager (com.meige build), as on a device without its key
// service: it keeps the listeners that the app registers, and no key event comes to them.
package com.meige.autosdk.hardkey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HardKeyManager {
    private static HardKeyManager sInstance;
    private final List<HardKeyListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized HardKeyManager getInstance() {
        if (sInstance == null) {
            sInstance = new HardKeyManager();
        }
        return sInstance;
    }

    public void addHardKeyListener(HardKeyListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeHardKeyListener(HardKeyListener listener) {
        listeners.remove(listener);
    }

    public interface HardKeyListener {
        void onPTTInputKeyEvent(boolean isLongKeyEvent, boolean keyDown);

        void onAlarmInputKeyEvent(boolean isLongKeyEvent, boolean keyDown);

        void onRecordVideoInputKeyEvent(boolean isLongKeyEvent, boolean keyDown);

        void onRecordAudioInputKeyEvent(boolean isLongKeyEvent, boolean keyDown);

        void onShutterInputKeyEvent(boolean isLongKeyEvent, boolean keyDown);
    }
}
