// Stand-in for the vendor device control service: not served by any registry.
// A binder interface the vendor service implements; callers reach it only through that service,
// which a device without it never hands out.
package com.rmicro.devcontrol.service;

import android.os.RemoteException;

public interface IDevControlService {
    void setFlashLightEnable(boolean arg0) throws RemoteException;
    void setIRCutEnable(boolean arg0) throws RemoteException;
    void setLedIREnable(boolean arg0) throws RemoteException;
    void setStatusLedsEnable(int arg0, boolean arg1) throws RemoteException;
    void setXrayEnable(boolean arg0) throws RemoteException;
}
