// Stand-in for the vendor body-camera SDK: not served by any registry. Its media client drives
// lights this device does not have: the switches change nothing and the light sensor reads 0.
package com.hikvision.hiksdk;

import android.content.ContentResolver;
import android.content.Context;

public class HikSdk {
    private static HikSdk instance;
    private final MediaClient mediaClient = new MediaClient();

    public static synchronized HikSdk getInstance(ContentResolver resolver, Context context) {
        if (instance == null) {
            instance = new HikSdk();
        }
        return instance;
    }

    public MediaClient getMediaInterface() {
        return mediaClient;
    }

    public static class MediaClient {
        public void setLBCLaserSwitch(int on) {
        }

        public void setLBCTorchSwitch(int on) {
        }

        public void setLBCIRSwitch(int on) {
        }

        public void setLBCLEDSwitch(int led, int on) {
        }

        public int getAdcValue() {
            return 0;
        }
    }
}
