/*
 * Wraps each device-manager service call in a guard that checks the proxy has arrived, so callers
 * get a neutral default instead of an exception. The constructor creates a SysUtility, which
 * starts binding, and registers this object as its listener. The proxy field stays null until
 * serviceDeviceMgrConnected stores it, so any call made before then returns early. Each
 * service-backed method checks the guard, makes the remote call, and on RemoteException prints the
 * stack trace and falls through to false, "" or null; void methods do nothing. getScreenBrightness
 * is the exception: it reads the system setting directly.
 */
package com.jalrenia.apidemo.api.devicemanager;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.jalrenia.api.manager.IDeviceMgrService;
import com.jalrenia.apidemo.api.SysUtility;

public class DeviceManager implements SysUtility.OnServiceConnectListener {

    private final String TAG = DeviceManager.class.getSimpleName();

    private SysUtility mSysUtility;
    /**
     * Null until the first connect callback; isDeviceMgrServiceOk checks this before every remote
     * call.
     */
    private IDeviceMgrService mDeviceMgrService;

    public DeviceManager(Context context) {
        super();
        // The constructor of SysUtility calls bindService right away, so the listener is attached
        // while the bind is still pending.
        this.mSysUtility = new SysUtility(context);
        this.mSysUtility.setOnServiceConnectListener(this);
    }

    /**
     * Setter pattern used throughout: with no proxy yet, setRedLightEnable(true) logs a warning,
     * returns, and the light is left unchanged.
     */
    public void setRedLightEnable(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.redLightEnable(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setGreenLightEnable(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.greenLightEnable(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setBlueLightEnable(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.blueLightEnable(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setChargeLightEnable(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.chargeLightEnable(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public void setIrLightEnable(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.irLightEnable(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public void setLaserLightEnable(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.laserLightEnable(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public void setFlashLightEnable(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.flashLightEnable(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public void setStrobeRedLightEnable(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.strobeRedLightEnable(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public void setStrobeBlueLightEnable(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.strobeBlueLightEnable(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * false covers three cases: light off, service not connected, or remote call failed, so
     * callers cannot tell "off" from "unknown".
     */
    public boolean isLaserLightEnabled() {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.isLaserLightEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    public boolean isIrLightEnabled() {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.isIrLightEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    public boolean isFlashLightEnabled() {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.isFlashLightEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * simcard is forwarded without checking its range; "" is returned both when unbound and on
     * remote failure.
     */
    public String getImei(int simcard) {
        if (!isDeviceMgrServiceOk()) {
            return "";
        }
        try {
            return mDeviceMgrService.getImei(simcard);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }
    public String getMeid(int simcard) {
        if (!isDeviceMgrServiceOk()) {
            return "";
        }
        try {
            return mDeviceMgrService.getMeid(simcard);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * The same guard and catch shape as the light setters; the value reaches the service only if
     * the proxy is present.
     */
    public void setUsbDisk(boolean on) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.setUsbDisk(on);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public boolean isUsbDiskOpen() {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.isUsbDiskOpen();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    public void setMTPMode(boolean on) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.setMTPMode(on);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public boolean isMTPModeOpen() {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.isMTPModeOpen();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * choose is passed through unchanged; any range rules live in the service.
     */
    public void setMicChoose(int choose) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.setMicChoose(choose);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The service returns the reading as a String; "" here means no reading was obtained.
     */
    public String getAlsAdcValue() {
        if (!isDeviceMgrServiceOk()) {
            return "";
        }
        try {
            return mDeviceMgrService.getAlsAdcValue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs only if connected; on failure the stack trace is printed and the caller is not told.
     */
    public void shutdown() {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.shutdown();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void reboot() {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.reboot();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty array, when unbound or on failure, so callers must null-check
     * before reading the length.
     */
    public byte[] readNvramData() {
        if (!isDeviceMgrServiceOk()) {
            return null;
        }
        try {
            return mDeviceMgrService.readNvramData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * data is forwarded as given, including null or empty arrays; no size check happens here.
     */
    public void writeNvramData(byte[] data) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.writeNvramData(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String getExternalSDCard() {
        if (!isDeviceMgrServiceOk()) {
            return "";
        }
        try {
            return mDeviceMgrService.getExternalSDCard();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The request is delegated to the service rather than made through local settings APIs.
     */
    public void setAirplaneModeOn(boolean enabled) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.setAirplaneModeOn(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isAirplaneModeOn() {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.isAirplaneModeOn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Setter and getter for GPS follow the same shape; isGPSEnabled returns false when unbound.
     */
    public void setGPSEnabled(boolean enable) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.setGPSEnabled(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public boolean isGPSEnabled() {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.isGPSEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * false covers a missing service, a remote failure, or the service reporting that the install
     * failed.
     */
    public boolean silentInstallApp(String path) {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.silentInstallApp(path);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * pkg is forwarded unchanged; the result is false under the same three conditions as
     * silentInstallApp.
     */
    public boolean unSilentInstallApp(String pkg) {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.unSilentInstallApp(pkg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * brightness is forwarded without clamping; the accepted range is decided by the service.
     */
    public void setScreenBrightness(int brightness) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.setScreenBrightness(brightness);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the system setting directly and does not need the binding, so it works before connect;
     * 0 is the default when the setting is missing or unreadable.
     */
    public int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * ssid and psw are forwarded together with enabled in a single remote call.
     */
    public void setWifiAp(boolean enabled, String ssid, String psw) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.setWifiAp(enabled, ssid, psw);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * language and country are passed as separate strings; the service builds the locale from
     * them.
     */
    public void setSystemLanguage(String language, String country) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.setSystemLanguage(language, country);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the service's ar_LaserLightEnable, a separate remote method from the one used by
     * setLaserLightEnable.
     */
    public void ar_setLaserLightEnable(boolean enable) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.ar_LaserLightEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the state through ar_isLaserLightEnable, the counterpart of the ar_ setter above;
     * false also when unbound.
     */
    public boolean ar_isLaserLightEnable() {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.ar_isLaserLightEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls ar_BlueLightEnable, distinct from the blueLightEnable call in setBlueLightEnable.
     */
    public void ar_setBlueLightEnable(boolean enable) {
        if (!isDeviceMgrServiceOk()) {
            return;
        }
        try {
            mDeviceMgrService.ar_BlueLightEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean ar_isBlueLightEnable() {
        if (!isDeviceMgrServiceOk()) {
            return false;
        }
        try {
            return mDeviceMgrService.ar_isBlueLightEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Unbinds through SysUtility and nulls it, so a second release does nothing; mDeviceMgrService
     * is not cleared here, and the wrappers still see the last proxy.
     */
    public void release() {
        if (mSysUtility != null) {
            mSysUtility.release();
            mSysUtility = null;
        }
    }

    /**
     * Central guard for all service-backed methods; it logs a warning on every failed check, so
     * calls made before connecting show up in the log.
     */
    private boolean isDeviceMgrServiceOk() {
        if (mDeviceMgrService == null) {
            Log.w(TAG, "mDeviceMgrService ===========>>> null");
            return false;
        } else {
            return true;
        }

    }

    /**
     * Invoked from SysUtility's connect callback, and again on each reconnect, replacing the
     * stored proxy; the parameter shadows the field, hence this.
     */
    @Override
    public void serviceDeviceMgrConnected(IDeviceMgrService mDeviceMgrService) {
        this.mDeviceMgrService = mDeviceMgrService;

    }
}
