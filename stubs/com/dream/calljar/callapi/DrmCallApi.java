// Stand-in for the radio call jar's API holder (com.dream.calljar): its connection state callback.
package com.dream.calljar.callapi;

public class DrmCallApi {

    public interface DrmCallApiConnectStateListener {
        void onApiConnected();

        void onApiConnectFailed();

        void onApiDisconnected();
    }
}
