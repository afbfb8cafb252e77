// Stand-in for the call jar's API holder (com.hytera.calljar): its connection state callback.
package com.hytera.calljar.callapi;

public class HytCallApi {

    public interface HytCallApiConnectStateListener {
        void onApiConnected();

        void onApiDisconnected();

        void onApiConnectFailed();
    }
}
