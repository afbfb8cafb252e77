// Stand-in for the handset SDK's phone and key state callback.
package com.hytera.call.listener;

public interface HyteraPhoneStateListener {
    void onTopButton(boolean press);

    void onIncomingCall();

    void onNewCallSetup(String num);

    void hangUp();

    void onCallEnd();

    void onPTT(boolean press);

    void onTopButtonLongClick();

    void onChannelButtonChanged(boolean press);

    void onSetDefaultContact(String num);

    void onTopButtonShortClick();

    void onNBRssiChange(int level);
}
