// Stand-in for the device SDK's lone-worker interface.
package com.dream.api.infc;

import android.os.RemoteException;
import com.dream.api.bean.LoneWorkerConfig;

public interface LoneWorkerManager {
    boolean start(LoneWorkerConfig config) throws RemoteException, IllegalArgumentException, NullPointerException;
    boolean stop() throws RemoteException;
    int getState() throws RemoteException;
    int isStarted() throws RemoteException;
    void freeze(int type) throws RemoteException, IllegalArgumentException;
    int isFreezed() throws RemoteException;
    void setMenuVisibility(int visible) throws RemoteException, IllegalArgumentException;
    int isMenuVisible() throws RemoteException;
    void notifyPocIncallState(int state) throws RemoteException, IllegalArgumentException;
    void registerCallback(LoneWorkerListener listener) throws RemoteException;
    void unregisterCallback(LoneWorkerListener listener) throws RemoteException;
}
