/*
 * Wraps a device-control service interface so callers get plain return values instead of
 * exceptions or null checks. The constructor registers the object with the supplied LovUtility as
 * its connect listener, and serviceConnectSuccessful stores the service that listener receives.
 * The forwarding methods pass their calls to that stored service. Until the callback runs, and
 * after release, the reference is null, so each forwarding method returns its default (false, 0,
 * 0L or -1) or does nothing. Exceptions from a forwarded call are printed and swallowed, giving
 * the same default, so the expected order is construct, wait for the connect callback, use, then
 * release.
 */
package com.yy.apiservice;

import android.content.Context;
import android.util.Log;

import com.bramelio.devicemanager.ILovService;

public class DeviceManager implements LovUtility.OnServiceConnectListener {
    public static final int MIC_INDEX_MAIN = 0;
    public static final int MIC_INDEX_MEDIA = 2;
    public static final int MIC_INDEX_SUB = 1;
    private static final String TAG = "DeviceManager";
    private Context mContext;
    /**
     * Shared state read by every forwarding method; null until serviceConnectSuccessful assigns it
     * and null again after release. Checking it before each call is what lets callers invoke any
     * method at any time without a NullPointerException from this class.
     */
    private ILovService mILovServiceManager = null;
    /**
     * Kept so release can detach this listener and release the utility; it is set to null there,
     * so a second release skips that block.
     */
    private LovUtility mLovUtility;

    /**
     * Only registration happens here, and the service reference is not set during construction, so
     * calls made right after construction take the default path until serviceConnectSuccessful has
     * run.
     */
    public DeviceManager(Context context, LovUtility lovUtility){
    	mContext = context;
        mLovUtility = lovUtility;
        mLovUtility.setOnServiceConnectListener(this);
    }

    /**
     * Shows the pattern most methods follow: start with a default, and overwrite it only when the
     * service is present and the call returns normally. The catch takes any Exception, so a
     * failing call yields false just like a missing service, and the caller cannot tell the two
     * apart.
     */
    public boolean isLaserLightEnabled(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isLaserLightEnabled();
    		}    		
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
    }

    public boolean setLaserLightEnabled(boolean laserLight) {
    	// Logs the current reference before the check, so a call skipped for lack of a connection
    	// shows up as null in the log.
    	Log.i(TAG, "mILovServiceManager = " + mILovServiceManager);
    	boolean result = false;
    	if (mILovServiceManager != null) {
    		try {
    			result = mILovServiceManager.setLaserLightEnabled(laserLight);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return result;
    }

    public int getLedStatus(int index){
    	// Falls back to -1, while the other int getters in this class fall back to 0; with no
    	// service connected, getLedStatus(0) returns -1 but getBrightnessValue() returns 0.
    	int status = -1;
    	try {
    		if(this.mILovServiceManager != null){
    			status = this.mILovServiceManager.getLedStatus(index);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return status;
    }
    
    /**
     * Same -1 fallback as getLedStatus, used both when no service is stored and when the call
     * throws.
     */
    public int getLedColor(){
    	int color = -1;
    	try {
    		if (this.mILovServiceManager != null){
    			color = this.mILovServiceManager.getLedColor();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return color;
    }
    
    public boolean setLedColor(int color,boolean on){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			// The log line sits inside the null check, so a call skipped for lack of a service
    			// leaves no trace.
    			Log.i(TAG, "setLedColor:" + color);
    			result = this.mILovServiceManager.setLedColor(color,on);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * The index and both timing values are passed through unchanged; nothing here checks their
     * range.
     */
    public void setFlash(int index,int r_time,int g_time){
    	try {
    		if (this.mILovServiceManager != null){
    			this.mILovServiceManager.setFlash(index, r_time, g_time);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    public void setFlashStatus(boolean flash_on_off){
    	try {
    		if (this.mILovServiceManager != null){
    			this.mILovServiceManager.setFlashStatus(flash_on_off);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }

    public boolean isInfraredOpen(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isInfraredOpen();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean setInfraredBrightness(int value){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.setInfraredBrightness(value);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * Reads the state back from the service; false is also what a missing service or a thrown
     * exception produces, so false does not prove the feature is off.
     */
    public boolean isIRCutEnabled(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isIRCutEnabled();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * The returned boolean is whatever the service reports, or false when the call was skipped or
     * threw.
     */
    public boolean setIRCutEnabled(boolean on){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.setIRCutEnabled(on);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }

    public boolean isWifiEnabled(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isWifiEnabled();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean setWifiEnabled(boolean enabled){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.setWifiEnabled(enabled);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean isBluetoothEnabled(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isBluetoothEnabled();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean setBluetoothEnabled(boolean enabled){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.setBluetoothEnabled(enabled);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean isGPSEnabled(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isGPSEnabled();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean setGPSEnabled(boolean enabled){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.setGPSEnabled(enabled);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean isAirplaneModeOn(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isAirplaneModeOn();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * Void forwarders such as this one give the caller no success signal: a missing service, a
     * thrown exception and a normal call all return the same way.
     */
    public void setAirplaneModeOn(boolean enabled){
    	try {
    		if (this.mILovServiceManager != null){
    			this.mILovServiceManager.setAirplaneModeOn(enabled);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * The wait flag is handed to the service unchanged; whether this call returns before the
     * device goes down depends on the service, not on this method.
     */
    public void shutdown(boolean wait){
    	try {
    		if (this.mILovServiceManager != null){
    			this.mILovServiceManager.shutdown(wait);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }

    public void goToSleep(){
    	try {
    		if (this.mILovServiceManager != null){
    			this.mILovServiceManager.goToSleep();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    public void wakeUp(){
    	try {
    		if (this.mILovServiceManager != null){
    			this.mILovServiceManager.wakeUp();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    public void resetDevice(){
    	try {
    		if (this.mILovServiceManager != null){
    			this.mILovServiceManager.resetDevice();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Returns 0L when nothing could be read, so a zero result means either no service or a failed
     * call.
     */
    public long getBootTime(){
    	long result = 0l;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.getBootTime();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * The long is passed as-is; its unit and meaning are whatever the service defines.
     */
    public void setTime(long by){
    	try {
    		if (this.mILovServiceManager != null){
    			this.mILovServiceManager.setTime(by);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Same default-false pattern; a true result can only come from the service itself.
     */
    public boolean isSystemUIPanelDragDownEnable(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isSystemUIPanelDragDownEnable();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean setSystemUIPanelDragDownEnable(boolean enable){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.setSystemUIPanelDragDownEnable(enable);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean enableAdb(boolean enabled){
    	return false;
    }

    public boolean isAdbOpened(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isAdbOpened();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean isAdbEnable() {
    	return false;
    }

    /**
     * Forwards the open or close request and returns the service's result, or false on any
     * failure.
     */
    public boolean openOrCloseAdb(boolean open){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.openOrCloseAdb(open);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }

    public boolean isAdbConfirmSkiped(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isAdbConfirmSkiped();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public void skipAdbConfirm(boolean skip){
    	try {
    		if (this.mILovServiceManager != null){
    			this.mILovServiceManager.skipAdbConfirm(skip);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Getter paired with justCloseBacklightWhenSleep below; both go through the same stored
     * service reference.
     */
    public boolean isJustCloseBacklightWhenSleep(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isJustCloseBacklightWhenSleep();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean justCloseBacklightWhenSleep(boolean open){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.justCloseBacklightWhenSleep(open);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * Falls back to 0, so with no service connected the camera mode reads as 0.
     */
    public int getCameraMode(){
    	int result = 0;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.getCameraMode();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean setCameraMode(int mode){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.setCameraMode(mode);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean isCameraEnabled(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isCameraEnabled();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean setCameraEnabled(boolean enabled){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.setCameraEnabled(enabled);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean lockDevice(){
    	return false;
    }
    
    public boolean unlockDevice() {
    	return false;
    }
    
    public void setirfilter(boolean on){
    }

    public boolean isMtpEnable() {
    	return false;
    }

    public boolean enableMtp(boolean on){
    	return false;
    }
    
    public boolean isMtpOpened(){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.isMtpOpened();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public boolean openOrCloseMtp(boolean open){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.openOrCloseMtp(open);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }

    /**
     * The local is named enable, but it holds the service's answer, or false when the call was
     * skipped or threw.
     */
    public boolean isUsbDiskOpen(){
    	boolean enable = false;
    	try {
    		if (this.mILovServiceManager != null){
    			enable = this.mILovServiceManager.isUsbDiskOpen();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return enable;
    }
    
    /**
     * Returns the service's success flag; false covers both a refused request and a call that
     * never reached the service.
     */
    public boolean setUsbDisk(boolean enable){
    	boolean success = false;
    	try {
    		if (this.mILovServiceManager != null){
    			success = this.mILovServiceManager.setUsbDisk(enable);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return success;
    }
    
    public boolean setInstallCdromModeOpen(boolean enable){
    	return false;
    }
    
    public boolean isInstallCdromModeOpen(){
    	return false;
    }
    
    /**
     * ssid and pwd are passed to the service unchanged, null included; nothing here validates
     * them.
     */
    public boolean setWifiAp(boolean on, String ssid, String pwd){
    	boolean result = false;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.setWifiAp(on, ssid, pwd);
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * Falls back to 0; for example, before serviceConnectSuccessful has run this returns 0 without
     * contacting anything.
     */
    public int getBrightnessValue(){
    	int result = 0;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.getBrightnessValue();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }

    /**
     * Same 0 fallback as getBrightnessValue, applied when the service is absent or the call
     * throws.
     */
    public int getProximitySensorValue() {
    	int result = 0;
    	try {
    		if (this.mILovServiceManager != null){
    			result = this.mILovServiceManager.getProximitySensorValue();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }

	public boolean setChargeNotLimit(boolean notLimit) {
		return false;
	}

	public boolean isChargeNotLimit() {
		return false;
	}

	public void setSystemLedEnabled(boolean enable) {
	}

	/**
	 * Logs the service reference before the null check, and logs the flag only when a call is
	 * about to be made, so the log shows whether the request was forwarded.
	 */
	public void setHideHomeKey(boolean enable) {
        
		try {
			Log.i(TAG, "mILovServiceManager = " + mILovServiceManager);
			if (this.mILovServiceManager != null) {
				Log.i(TAG, "setHideHomeKey = " + enable);
				this.mILovServiceManager.setHideHomeKey(enable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean skipExteranlCameraConfirm(boolean skip) {
		return false;
	}

	public void startAudio() {
	}

	public void stopAudio() {
	}

	public void startVideo() {
	}

	public void stopVideo() {
	}

	public void startTakePhoto() {
	}

	/**
	 * The two trailing arguments are fixed at 0 here, so callers choose only the status tag; the
	 * red and blue methods below follow the same form.
	 */
	public void setGreenLightStatus(int statusTag) {
		try {
			if (this.mILovServiceManager != null){
				this.mILovServiceManager.setGreenLightStatus(statusTag, 0, 0);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setRedLightStatus(int statusTag) {
		try {
			if (this.mILovServiceManager != null){
				this.mILovServiceManager.setRedLightStatus(statusTag, 0, 0);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setBlueLightStatus(int statusTag) {
		try {
			if (this.mILovServiceManager != null){
				this.mILovServiceManager.setBlueLightStatus(statusTag, 0, 0);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * on selects the third argument: setStrobeLightStatus(3, true) forwards (3, false, true), and
	 * setStrobeLightStatus(3, false) forwards (3, false, false). The second argument is false in
	 * both branches.
	 */
	public void setStrobeLightStatus(int statusTag, boolean on) {
		try {
			if (on) {
				mILovServiceManager.setStrobeLightStatus(statusTag, false, true);
			} else {
                mILovServiceManager.setStrobeLightStatus(statusTag, false, false);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroyDevice(){}
	
	/**
	 * Clearing the service reference first makes every later forwarding call take its default
	 * path. The listener is detached from the utility before the utility is released, so this
	 * object is no longer registered with it. Both fields end up null, so a repeated call to
	 * release skips both blocks.
	 */
	public void release(){
		
		if (this.mILovServiceManager != null){
			this.mILovServiceManager = null;
		}
		
		if (this.mLovUtility != null){
			this.mLovUtility.setOnServiceConnectListener(null);
			this.mLovUtility.release();
			this.mLovUtility = null;
		}
	}

	/**
	 * Listener callback that stores the connected service. It overwrites any earlier reference, so
	 * if it runs again with a new service object, all later calls go to the new one.
	 */
	@Override
	public void serviceConnectSuccessful(ILovService service) {
		Log.i(TAG, "serviceConnectSuccessful lovService = " + service);
		mILovServiceManager = service;
	}

	public int getMicrophoneChannel() {
		return 0;
	}

    public boolean switchMicrophone(int microphone) {
        return false;
    }

}
