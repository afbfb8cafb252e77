// Stand-in for the device SDK's call manager interface (PoC call arbitration with the radio and phone calls); the members the SDK's implementations and the app use.
package com.dream.api.infc;

import com.dream.api.bean.GroupBean;

public interface CallManager {
    void addCallManagerListener(CallManagerListener listener);
    void removeCallManagerListener(CallManagerListener listener);
    void notifyPocCallStatus(String callId, int groupId, boolean inPoc);
    void notifyPocCallStatus(String callId, int groupId, boolean inPoc, int calltype);
    int getNbCallStatus();
    int getPocCallStatus();
    void setupNBCCall(String ipAddress, int port);
    void registerNBCallInfoListener(NBCallInfoListener listener);
    void unRegisterNBCallInfoListener(NBCallInfoListener listener);
    void releaseNBCCall();
    void notifyPocId(String pocId, String authToken);
    void notifyPocShortcut(String shortcut);
    void notifyNormalCallPriorityLevel(int priority);
    void notifyPocConnected();
    void notifyPocDisconnected();
    void notifyPocValidDate(String validDate);
    void setCallingContactName(String name, String contactId, int displayType);
    boolean isPocAllowedAcceptCall(int priority);
    boolean isPocAllowedInitiateCall(int priority);
    void notifyPocDetailCallStatus(int priority, int state);
    void notifyPocInfoToNb(String pocId, String shortCut, int priority);
    GroupBean isAllowedInitiateCallForGroupInfo(int idInt);
    GroupBean isAllowedAcceptCallForGroupInfo(int idInt);
    void setGroupCallName(String groupName);
    void notifyPocActivityStatus(boolean isCallFloat);
    void setCallTypeStatus(int type, int callStatus);
    void setEmegencyCall();
    void setDefaultContactName(String name);
    void registerTTalkAroundListener(TCallTalkAroundStatusListener listener);
    void unRegisterTTalkAroundListener(TCallTalkAroundStatusListener listener);
}
