// Stand-in for the device SDK's call event listener; the callbacks its call managers make.
package com.dream.api.infc;

public interface CallManagerListener {
    void onApiConnected(boolean connected);
    void onApiDisconnected();
    void releaseEnvironmentCall(int type);
    void unsolPocCallStatus(int status);
    void unsolNbCallStatus(int status);
    void endAllPocCall();
    void onPhoneCallEnter();
    void onPhoneCallEnd();
    void onNbOrPhoneCallEnter(boolean inNbCall, boolean inPhoneCall);
    void onNbAndPhoneCallEnd();
    void recordOrVideoRelease();
}
