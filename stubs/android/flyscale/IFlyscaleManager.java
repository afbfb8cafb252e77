// Stand-in for the vendor framework's flyscale service behind Flyscale2Manager: not served by any
// registry. A binder interface the vendor service implements; callers reach it only through that
// service, which a device without it never hands out.
package android.flyscale;

import android.os.Bundle;
import android.os.RemoteException;

public interface IFlyscaleManager {
    String getActiveSimInfos() throws RemoteException;
    int getBlueLedBrightness() throws RemoteException;
    int getButtonLightOffTimeOut() throws RemoteException;
    int getDefaultPhoneId() throws RemoteException;
    int getFlashlightBrightness() throws RemoteException;
    boolean getGps() throws RemoteException;
    int getGreenLedBrightness() throws RemoteException;
    boolean getMobileDataEnabled() throws RemoteException;
    boolean getMobileDataEnabledByPhoneId(int arg0) throws RemoteException;
    int getNetworkMode(int arg0) throws RemoteException;
    int getPTTState() throws RemoteException;
    int getPhoneCount() throws RemoteException;
    int getPrimaryCard() throws RemoteException;
    int getRedLedBrightness() throws RemoteException;
    int getScreenOffTimeOut() throws RemoteException;
    String getUsbConfig() throws RemoteException;
    void goToSleep(long arg0) throws RemoteException;
    boolean isButtonVoiceEnable() throws RemoteException;
    boolean isMultiSim() throws RemoteException;
    boolean isScreenOn() throws RemoteException;
    boolean isTTSEnable() throws RemoteException;
    void lockNow(Bundle arg0) throws RemoteException;
    String readStringFromNV() throws RemoteException;
    void reboot(boolean arg0, String arg1, boolean arg2) throws RemoteException;
    void setBrightness(int arg0, int arg1) throws RemoteException;
    void setButtonLightOffTimeOut(int arg0) throws RemoteException;
    void setButtonVoice(boolean arg0) throws RemoteException;
    void setGps(boolean arg0) throws RemoteException;
    void setLightColor(int arg0, int arg1) throws RemoteException;
    void setLightFlashing(int arg0, int arg1, int arg2, int arg3) throws RemoteException;
    void setMobileDataEnabled(boolean arg0) throws RemoteException;
    void setMobileDataEnabledByPhoneId(int arg0, boolean arg1) throws RemoteException;
    void setNetworkMode(int arg0, int arg1) throws RemoteException;
    void setPTTState(int arg0) throws RemoteException;
    void setPrimaryCard(int arg0) throws RemoteException;
    void setScreenOffTimeOut(int arg0) throws RemoteException;
    void setSystemMuted(boolean arg0) throws RemoteException;
    void setTTSEnable(boolean arg0) throws RemoteException;
    void setUsbConfig(String arg0) throws RemoteException;
    void shutdown(boolean arg0, boolean arg1) throws RemoteException;
    void turnOffLight(int arg0) throws RemoteException;
    void wakeUp(long arg0) throws RemoteException;
    boolean writeStringToNV(String arg0) throws RemoteException;
}
