/*
 * Reports connect failure 1 to each listener registered on the given headset at the moment it
 * runs.
 */
package com.rennotia.blueparrottsdk;

class ConnectFailure1Notifier implements Runnable {
    final BPHeadsetImpl headset;

    ConnectFailure1Notifier(BPHeadsetImpl h) {
        this.headset = h;

    }

    public void run() {
        for (BPHeadsetListener l : headset.headsetListeners) {
            l.onConnectFailure(1);

        }
    }
}
