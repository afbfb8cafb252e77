// Stand-in for the handset SDK's call API interface; the members HyteraPDCManager calls.
package com.hytera.callapi;

import com.hytera.call.listener.HyteraPhoneStateListener;

public interface HytCallApi {
    void addHyteraPhoneStateListener(HyteraPhoneStateListener listener);

    boolean isAllowedInitiateCall(int callType);

    boolean isAllowedAcceptCall(int callType);

    void setPocContactName(String name);

    void setPocCallingContact(String name, String id, int callType);

    void setCallStateRunning(int callType);

    void setCallStateIdle();

    void setRegisterStatus(boolean registered);
}
