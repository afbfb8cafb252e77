/*
 * Forwards device-control requests for LEDs, infrared and IR cut, Wi-Fi, Bluetooth, GPS, airplane
 * mode, power, system time, ADB, MTP, USB disk, camera mode, microphone and navigation keys to an
 * ILovServiceh5 interface. The interface reference is not obtained here: LovUtility hands it over
 * later through serviceConnectSuccessful, so it starts null, and release sets it back to null.
 * Most methods follow one pattern. If the reference is null, or the remote call throws
 * RemoteException (its stack trace is printed), they return a fixed fallback such as false, -1 or
 * 0, or do nothing for void calls. Callers therefore cannot tell "not connected" apart from a
 * genuine negative answer from the service.
 */
package com.ralleza.devicemanager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

/**
 * Implements the connect callback so that LovUtility can deliver the service reference. One
 * instance stays tied to the LovUtility passed to its constructor until release is called.
 */
public class DeviceManager implements LovUtility.OnServiceConnectListener {
    private static final String TAG = "DeviceManager";
    public static final int MIC_INDEX_MAIN = 1;
    public static final int MIC_INDEX_DENNOISE = 2;
    /**
     * Source of the service reference. It is set to null by release, so a second release call
     * skips the cleanup block.
     */
    private LovUtility mLovUtility;
    private Context mContext;
    /**
     * Null until serviceConnectSuccessful runs, and null again after release. The wrappers check
     * it before calling, so calls made in either window take their fallback path instead of
     * throwing NullPointerException.
     */
    private ILovServiceh5 mILovServiceManager = null;

    /**
     * mLovUtility must not be null, because the listener is registered on it at once. Since the
     * service arrives later through the callback, any call made right after construction still
     * sees a null reference and returns its fallback value.
     */
    public DeviceManager(Context context, LovUtility mLovUtility) {
        mContext = context;
        this.mLovUtility = mLovUtility;
        this.mLovUtility.setOnServiceConnectListener(this);
    }

    /**
     * -1 is returned both when no service is connected and when the remote call fails. A caller
     * that gets -1 cannot tell whether the service answered -1 or could not be reached.
     */
    public int getLedStatus() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.getLedStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Uses the same -1 fallback as getLedStatus, with the same ambiguity.
     */
    public int getLedColor() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.getLedColor();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * false covers three cases: no service yet, a RemoteException, or the service itself reporting
     * false. color and blink are passed on unchanged without validation.
     */
    public boolean setLedColor(int color, boolean blink) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setLedColor(color, blink);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns nothing, so a dropped request (no service or a remote failure) is invisible to the
     * caller apart from the printed stack trace.
     */
    public void setFlash(int flashType, int flashColor, int flashMode) {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.setFlash(flashType, flashColor, flashMode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isInfraredOpen() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isInfraredOpen();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * whichEyes is forwarded as given; this method performs no range check.
     */
    public boolean setInfraredBrightness(int whichEyes) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setInfraredBrightness(whichEyes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isIRCutEnabled() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isIRCutEnabled();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service's own result, or false when disconnected or when the call throws.
     */
    public boolean setIRCutEnabled(boolean enable) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setIRCutEnabled(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Wireless
    // Wifi
    public boolean isWifiEnabled() {
        // false may mean Wi-Fi is off or that the service could not be reached; setWifiEnabled
        // below has the same ambiguity in its result.
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isWifiEnabled();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The function used to enable or disable wifi.
     *
     * @param enable disable(false) or enable(true)
     */
    public boolean setWifiEnabled(boolean enable) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setWifiEnabled(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Bluetooth
    /**
     * The function get the state of bluetooth.
     *
     * @return If bluetooth is on, return true, else return false.
     */
    public boolean isBluetoothEnabled() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isBluetoothEnabled();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The function used to enable or disable bluetooth.
     */
    public boolean setBluetoothEnabled(boolean enable) {
        try {
            if (mILovServiceManager != null) {
                // The returned flag comes from the service. A local false also appears when no
                // service is connected, so it does not by itself confirm that Bluetooth is
                // unchanged.
                return mILovServiceManager.setBluetoothEnabled(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isGPSEnabled() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isGPSEnabled();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean setGPSEnabled(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setGPSEnabled(enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    // airplane
    // If system is open or close airplane mode.
    public boolean isAirplaneModeOn() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isAirplaneModeOn();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Open or close airplane mode.
     */
    public void setAirplaneModeOn(boolean enabled) {
        // No result is returned. To confirm the change, a caller must query isAirplaneModeOn,
        // which itself returns false when disconnected.
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.setAirplaneModeOn(enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // Power manager
    public void shutdown(boolean confirm) {
        // confirm is passed through unchanged. With no service connected the shutdown request is
        // silently dropped.
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.shutdown(confirm);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void goToSleep() {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.goToSleep();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void wakeUp() {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.wakeUp();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other power calls, this is skipped without notice when no service is connected.
     */
    public void resetDevice() {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.resetDevice();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 is the fallback, so a zero result means either the service was unreachable or it reported
     * 0.
     */
    public long getBootTime() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.getBootTime();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * set system time
     */
    public void setTime(long millis) {
        try {
            if (mILovServiceManager != null) {
                // millis is forwarded unchanged with no range check here; negative or out-of-range
                // values are left to the service to handle.
                mILovServiceManager.setTime(millis);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isSystemUIPanelDragDownEnable() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isSystemUIPanelDragDownEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Config whether the systemui panel can be dragged down.
     *
     * @param enable true is enabled ,false is disabled.
     */
    public boolean setSystemUIPanelDragDownEnable(boolean enable) {
        try {
            if (mILovServiceManager != null) {
                // Returns the service's own result; false when disconnected or on a remote
                // failure.
                return mILovServiceManager.setSystemUIPanelDragDownEnable(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isExteranlCameraConfirmSkiped() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isExteranlCameraConfirmSkiped();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A separate remote query from isAdbOpened; this class does not combine or cross-check the two
     * answers.
     */
    public boolean isAdbEnable() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isAdbEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean enableAdb(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.enableAdb(enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isAdbOpened() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isAdbOpened();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * isOpen is forwarded unchanged; the returned flag is the service's result, or false on
     * fallback.
     */
    public boolean openOrCloseAdb(boolean isOpen) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.openOrCloseAdb(isOpen);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isAdbConfirmSkiped() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isAdbConfirmSkiped();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Void call with no result, so a dropped request cannot be detected except by reading back
     * isAdbConfirmSkiped.
     */
    public void skipAdbConfirm(boolean enable) {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.skipAdbConfirm(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Whether to just close the backlight when system enter sleep mode.
     */
    public boolean isJustCloseBacklightWhenSleep() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isJustCloseBacklightWhenSleep();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Config whether to just close the backlight when system enter sleep mode.
     */
    public boolean justCloseBacklightWhenSleep(boolean enabled) {
        // Returns the service's result for the new setting, or false when no service is connected.
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.justCloseBacklightWhenSleep(enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Get camera mode.
     */
    public int getCameraMode() {
        // 0 is the fallback. If 0 is also a real mode, a caller cannot tell a disconnected service
        // from that mode.
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.getCameraMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Set camera mode.
     *
     * @return true if set successfully, otherwise return false .
     */
    public boolean setCameraMode(int cameraMode) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setCameraMode(cameraMode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Get microphone channel.
     */
    public int getMicrophoneChannel() {
        // 0 is the fallback here too, with the same ambiguity as getCameraMode.
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.getMicrophoneChannel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Switch microphone.
     *
     * @return if switch successfully, return true, otherwise return false.
     */
    public boolean switchMicrophone(int micChannel) {
        // micChannel is forwarded unchanged; this method does not check it against any set of
        // allowed values.
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.switchMicrophone(micChannel);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * lockDevice and unlockDevice are independent remote calls; no lock state is tracked in this
     * class.
     */
    public boolean lockDevice() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.lockDevice();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean unlockDevice() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.unlockDevice();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMtpEnable() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isMtpEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean enableMtp(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.enableMtp(enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Queries the service's isMtpOpened and returns false when disconnected or on failure.
     */
    public boolean isMtpbOpened() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isMtpOpened();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean openOrCloseMtp(boolean isOpen) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.openOrCloseMtp(isOpen);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Paired with isExteranlCameraConfirmSkiped above, which reads back the value this call sets.
     */
    public boolean skipExteranlCameraConfirm(boolean enable) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.skipExteranlCameraConfirm(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isUsbDiskOpen() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isUsbDiskOpen();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service's result, or false when no service is connected.
     */
    public boolean setUsbDisk(boolean isOpen) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setUsbDisk(isOpen);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    public void setHideHomeKey(boolean enabled) {
        try {
            // Logs the reference before the null check, so the log shows whether the request will
            // reach the service or be dropped.
            Log.i(TAG, "mILovServiceManager = " + mILovServiceManager);
            if (mILovServiceManager != null) {
                Log.i(TAG, "setHideHomeKey = " + enabled);
                mILovServiceManager.setHideHomeKey(enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void setHideMenuKey(boolean enabled) {
        try {
            // Same logging order as setHideHomeKey, so a null reference in the log marks a dropped
            // request.
            Log.i(TAG, "mILovServiceManager = " + mILovServiceManager);
            if (mILovServiceManager != null) {
                Log.i(TAG, "setHideMenuKey = " + enabled);
                mILovServiceManager.setHideMenuKey(enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the service reference, then unregisters this object and releases the utility.
     * Afterwards nothing registers the listener again, so every wrapper that checks the reference
     * takes its fallback path for the rest of the instance's life.
     */
    public void release() {
        if (mILovServiceManager != null) {
            mILovServiceManager = null;
        }
        if (mLovUtility != null) {
            mLovUtility.setOnServiceConnectListener(null);
            mLovUtility.release();
            // Nulling the field makes a repeated release call skip this block instead of releasing
            // the utility twice.
            mLovUtility = null;
        }
    }

    /**
     * Unlike most wrappers, a RemoteException thrown by the final call is not caught here; it
     * reaches the caller, as the throws clause declares.
     */
    public int getProximitySensorValue() throws RemoteException {
        if (mILovServiceManager != null) {
            try {
                mILovServiceManager.getProximitySensorValue();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mILovServiceManager.getProximitySensorValue();
    }

    @Override
    public void serviceConnectSuccessful(ILovServiceh5 mService) {
        // Stores the service handed over by LovUtility. A later callback simply replaces it, and
        // only release clears it.
        mILovServiceManager = mService;
    }

    /**
     * The null check sits outside the try here, which behaves the same as the other wrappers: the
     * call is skipped when no service is connected.
     */
    public void setFlashStatus(boolean on) {
        if (mILovServiceManager != null) {
            try {
                mILovServiceManager.setFlashStatus(on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSignalStatus(int flag, boolean blink, boolean on) {
        if (mILovServiceManager != null) {
            try {
                // flag, blink and on are forwarded unchanged; there is no return value, so a
                // failure shows only as a printed stack trace.
                mILovServiceManager.setSignalStatus(flag, blink, on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As with getProximitySensorValue, a RemoteException from the final call is not caught and
     * reaches the caller through the throws clause.
     */
    public String getExternalSdCard() throws RemoteException {
        if (mILovServiceManager != null) {
            try {
                mILovServiceManager.getExternalSdCard();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mILovServiceManager.getExternalSdCard();
    }

    /**
     * The only remote call sits inside the try block, so a RemoteException it throws is printed
     * and not rethrown, even though the method declares it.
     */
    public void setDisablePowerKeySleep(boolean disable) throws RemoteException {
        if (mILovServiceManager != null) {
            try {
                mILovServiceManager.setDisablePowerKeySleep(disable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


}
