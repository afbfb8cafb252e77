// Stand-in for the vendor framework status service behind YYStatusManager: not served by any
// registry. A binder interface the vendor service implements; callers reach it only through that
// service, which a device without it never hands out.
package android.app;

import android.os.RemoteException;

public interface IYYStatusManager {
    boolean getBooleanValue(String arg0, boolean arg1) throws RemoteException;
    int getBrightnessValue() throws RemoteException;
    int getIntValue(String arg0, int arg1) throws RemoteException;
    int getSleepTime() throws RemoteException;
    String getStringValue(String arg0, String arg1) throws RemoteException;
    String getValue(String arg0) throws RemoteException;
    int irfilterCtrl(int arg0, int arg1) throws RemoteException;
    boolean isAirplaneModeOn() throws RemoteException;
    boolean isLocationEnabled() throws RemoteException;
    void setAirplaneModeOn(boolean arg0) throws RemoteException;
    void setBrightnessValue(int arg0) throws RemoteException;
    void setHideHomeKey(boolean arg0) throws RemoteException;
    void setIrfilterStatus(int arg0) throws RemoteException;
    void setLaserStatus(boolean arg0) throws RemoteException;
    void setLedOff() throws RemoteException;
    void setLedOn(int arg0, int arg1, int arg2) throws RemoteException;
    void setSignalOff() throws RemoteException;
    void setSignalOn(int arg0, int arg1, int arg2) throws RemoteException;
    void setSleepTime(int arg0) throws RemoteException;
    void setTorchOnOff(boolean arg0) throws RemoteException;
    void setValue(String arg0, String arg1) throws RemoteException;
    void setYellowOff() throws RemoteException;
    void setYellowOn(int arg0, int arg1, int arg2) throws RemoteException;
}
