// Stand-in for the vendor framework's talk-mode switch service: not served by any registry. The
// mode comes from a hardware switch this device lacks, so it stays NONE; the mic/horn choice is
// kept as set and reported to the listeners when it changes.
package com.bozhou.mode;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModeManager {
    private static ModeManager instance;
    private final List<ModeListener> modeListeners = new CopyOnWriteArrayList<>();
    private final List<MicHornUseListener> micHornUseListeners = new CopyOnWriteArrayList<>();
    private Mode currentMode = Mode.NONE;
    private int micHornUse;

    public enum Mode {
        NONE, SINGLE_PUBLIC, SINGLE_PRIVATE, MULTI_PUBLIC, MULTI_PRIVATE
    }

    public interface ModeListener {
        void onModeChanged(Mode mode);
    }

    public interface MicHornUseListener {
        void onMicHornUseChanged(int micHornUse);
    }

    public static synchronized ModeManager getInstance() {
        if (instance == null) {
            instance = new ModeManager();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public int getMicHornUse() {
        return micHornUse;
    }

    public void setMicHornUse(int micHornUse) {
        if (this.micHornUse == micHornUse) {
            return;
        }
        this.micHornUse = micHornUse;
        for (MicHornUseListener listener : micHornUseListeners) {
            listener.onMicHornUseChanged(micHornUse);
        }
    }

    public void registerListener(ModeListener listener) {
        modeListeners.add(listener);
    }

    public void unRegisterListener(ModeListener listener) {
        modeListeners.remove(listener);
    }

    public void registerMicHornUseListener(MicHornUseListener listener) {
        micHornUseListeners.add(listener);
    }

    public void unRegisterMicHornUseListener(MicHornUseListener listener) {
        micHornUseListeners.remove(listener);
    }
}
