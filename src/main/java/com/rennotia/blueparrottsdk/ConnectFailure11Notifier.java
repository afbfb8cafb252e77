/*
 * When run, calls onConnectFailure(11) on every listener currently registered on the headset it
 * holds.
 */
package com.rennotia.blueparrottsdk;

class ConnectFailure11Notifier implements Runnable {
    final BPHeadsetImpl headset;

    ConnectFailure11Notifier(BPHeadsetImpl h) {
        this.headset = h;

    }

    public void run() {
        for (BPHeadsetListener l : headset.headsetListeners) {
            l.onConnectFailure(11);

        }
    }
}
