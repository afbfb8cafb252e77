/*
 * Wraps the binder service registered as "devicemanager" in a process-wide client whose public
 * methods each forward one call to the IDeviceManager proxy held in mService, passing the
 * arguments through unchanged. getInstance must run first for the shared instance; it looks up the
 * service once under a class lock and caches the wrapper in sInstance. Every forwarding method
 * catches only RemoteException, logs its message at debug level and returns a fallback: false for
 * booleans, 0 for int and long, null for String and byte[], and nothing for void. Callers
 * therefore cannot tell a failed call from a genuine false, 0 or null answer.
 */
package android.app.devicemanager;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class DeviceManager {
    /**
     * Tag shared by every log line in the class, including the entry messages and the
     * RemoteException messages.
     */
    private static String TAG = "DeviceManager";
    /**
     * Stays null until a lookup in getInstance succeeds, and it is read and written only inside
     * that method's synchronized block.
     */
    private static DeviceManager sInstance;
    /**
     * Assigned only by the constructor and dereferenced by every method without a null check, so a
     * null service makes each call throw NullPointerException, which the RemoteException handlers
     * do not catch.
     */
    private IDeviceManager mService;

    /**
     * Public, so a caller can wrap its own IDeviceManager; such an instance is separate from the
     * cached sInstance and shares nothing with it.
     */
    public DeviceManager(IDeviceManager service) {
	mService = service;
    }

    /**
     * Returns the cached wrapper, creating it on first use, and throws IllegalStateException if
     * the service is not registered.
     */
    public static DeviceManager getInstance() {
	// Holding the class lock across the null check and the assignment means concurrent first
	// callers build only one instance; every later call still takes the lock before returning.
	synchronized (DeviceManager.class) {
	    if (sInstance == null) {
		try {
		    // getServiceOrThrow throws ServiceNotFoundException when no binder is registered under
		    // this name, so the constructor below is reached only after a successful lookup.
		    ServiceManager.getServiceOrThrow("devicemanager");
		    // Stub.asInterface turns the raw IBinder into the IDeviceManager interface that every
		    // forwarding method calls through.
		    sInstance = new DeviceManager(IDeviceManager.Stub.asInterface(ServiceManager
			    .getServiceOrThrow("devicemanager")));
		} catch (ServiceManager.ServiceNotFoundException e) {
		    // The checked lookup failure becomes an unchecked exception, and sInstance stays null,
		    // so a later getInstance call tries the lookup again.
		    throw new IllegalStateException(e);
		}
	    }
	    return sInstance;
	}
    }

    /**
     * Presets retValue to false, so a failed remote call returns false, the same as a genuine off
     * state.
     */
    public boolean getIrLedState() {
	boolean retValue = false;
	// Only this method and the ten after it, through isInfraredOpen, log an entry line before the
	// remote call; the later methods log only on failure.
	Log.d(TAG, "DeviceManager getIrLedState");
	try {
	    retValue = mService.getIrLedState();
	} catch (RemoteException e) {
	    // String.valueOf turns a null exception message into the text "null" rather than passing
	    // null to Log.d.
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
	return retValue;
    }

    /**
     * Void forwarder: a failed call leaves only the log line, and the caller gets no sign that the
     * state did not change.
     */
    public void irLedEnable(boolean enable) {
	Log.d(TAG, "DeviceManager irLedEnable");
	try {
	    mService.irLedEnable(enable);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    /**
     * Same pattern as irLedEnable; enable is passed unchanged and there is no result to check.
     */
    public void strobeLightEnable(boolean enable) {
	Log.d(TAG, "DeviceManager strobeLightEnable");
	try {
	    mService.strobeLightEnable(enable);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    /**
     * Forwards to the service method of the same name; setLaserLightEnabled further down is a
     * separate remote call that also reports a boolean result.
     */
    public void laserLightEnabled(boolean enable) {
	Log.d(TAG, "DeviceManager laserLightEnabled");
	try {
	    mService.laserLightEnabled(enable);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    /**
     * The red, blue and green methods each toggle one colour and return nothing; setRedLightStatus
     * and its blue and green siblings further down take a mode and intensity instead.
     */
    public void redLightEnable(boolean enable) {
	Log.d(TAG, "DeviceManager redLightEnable");
	try {
	    mService.redLightEnable(enable);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    public void blueLightEnable(boolean enable) {
	Log.d(TAG, "DeviceManager blueLightEnable");
	try {
	    mService.blueLightEnable(enable);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    public void greenLightEnable(boolean enable) {
	Log.d(TAG, "DeviceManager greenLightEnable");
	try {
	    mService.greenLightEnable(enable);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    /**
     * Unlike setIRCutEnabled further down, this toggle returns nothing, so failure is visible only
     * in the log.
     */
    public void irCutEnable(boolean enable) {
	Log.d(TAG, "DeviceManager irCutEnable");
	try {
	    mService.irCutEnable(enable);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    /**
     * Uses the same preset-false pattern as getIrLedState, so an unreachable service reads as
     * false.
     */
    public boolean getIrCutStatus() {
	boolean retValue = false;
	Log.d(TAG, "DeviceManager getIrCutStatus");
	try {
	    retValue = mService.getIrCutStatus();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
	return retValue;
    }

    /**
     * The flag is forwarded unchanged; this class does not check the flash state first.
     */
    public void openFlash(boolean enable) {
	Log.d(TAG, "DeviceManager openFlash");
	try {
	    mService.openFlash(enable);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    /**
     * Returns false both when the service reports false and when the remote call fails.
     */
    public boolean isInfraredOpen() {
	boolean retValue = false;
	Log.d(TAG, "DeviceManager isInfraredOpen");
	try {
	    retValue = mService.isInfraredOpen();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
	return retValue;
    }

    /**
     * brightness goes to the service without a range check here, and false covers both a rejected
     * value and a failed call.
     */
    public boolean setInfraredBrightness(int brightness) {
	try {
	    return mService.setInfraredBrightness(brightness);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * A separate remote method from getIrCutStatus, and like it this returns false on failure.
     */
    public boolean isIRCutEnabled() {
	try {
	    return mService.isIRCutEnabled();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Returns the service's own success flag, or false when the binder call throws.
     */
    public boolean setIRCutEnabled(boolean enabled) {
	try {
	    return mService.setIRCutEnabled(enabled);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Fallback 0 cannot be told apart from a service that actually reports mode 0.
     */
    public int getCameraMode() {
	try {
	    return mService.getCameraMode();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return 0;
	}
    }

    /**
     * mode is passed as-is; any validation is up to the service.
     */
    public boolean setCameraMode(int mode) {
	try {
	    return mService.setCameraMode(mode);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Returns 0 on failure, the same value a service could report as a real channel.
     */
    public int getMicrophoneChannel() {
	try {
	    return mService.getMicrophoneChannel();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return 0;
	}
    }

    /**
     * channel is forwarded unchanged, and false means either a refused switch or a failed call.
     */
    public boolean switchMicrophone(int channel) {
	try {
	    return mService.switchMicrophone(channel);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Reports false when the call fails, which reads the same as the panel being disabled.
     */
    public boolean isSystemUIPanelDragDownEnable() {
	try {
	    return mService.isSystemUIPanelDragDownEnable();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Returns the service's result, or false if the binder call throws.
     */
    public boolean setSystemUIPanelDragDownEnable(boolean enabled) {
	try {
	    return mService.setSystemUIPanelDragDownEnable(enabled);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * false covers both a refused lock and a failed remote call.
     */
    public boolean lockDevice() {
	try {
	    return mService.lockDevice();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Same fallback as lockDevice: false on RemoteException.
     */
    public boolean unlockDevice() {
	try {
	    return mService.unlockDevice();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }
    
    /**
     * confirm is passed straight through; with a void return, a failed call shows only in the log.
     */
    public void shutdown(final boolean confirm) {
        try {
            mService.shutdown(confirm);
        } catch (RemoteException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
    
    /**
     * No result is returned, so callers cannot confirm that sleep took effect.
     */
    public void goToSleep() {
	try {
	    mService.goToSleep();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    /**
     * Mirrors goToSleep: fire-and-forget, with failure only logged.
     */
    public void wakeUp() {
	try {
	    mService.wakeUp();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }
    
    /**
     * Void forwarder; a RemoteException here is swallowed after logging, so the caller continues
     * as if the call was made.
     */
    public void resetDevice() {
	try {
	    mService.resetDevice();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }

    /**
     * Same swallow-and-log handling as resetDevice; nothing signals success or failure.
     */
    public void destroyDevice() {
	try {
	    mService.destroyDevice();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }
    
    /**
     * Query wrappers in this radio group return false when the service is unreachable, which reads
     * the same as disabled.
     */
    public boolean isBluetoothEnabled() {
	try {
	    return mService.isBluetoothEnabled();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Returns the service's success flag, or false on RemoteException.
     */
    public boolean setBluetoothEnabled(boolean enabled) {
	try {
	    return mService.setBluetoothEnabled(enabled);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }
    
    /**
     * false when Wi-Fi is off or when the call fails.
     */
    public boolean isWifiEnabled() {
	try {
	    return mService.isWifiEnabled();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * enabled is forwarded unchanged, and the result is the service's flag or false.
     */
    public boolean setWifiEnabled(boolean enabled) {
	try {
	    return mService.setWifiEnabled(enabled);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Same fallback as the other radio queries: false on failure.
     */
    public boolean isGPSEnabled() {
	try {
	    return mService.isGPSEnabled();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Returns the service's answer, or false when the binder call throws.
     */
    public boolean setGPSEnabled(boolean enabled) {
	try {
	    return mService.setGPSEnabled(enabled);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }
    
    /**
     * false on failure, indistinguishable from airplane mode being off.
     */
    public boolean isAirplaneModeOn() {
	try {
	    return mService.isAirplaneModeOn();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Unlike the neighbouring setters this one is void, so the caller gets no success flag.
     */
    public void setAirplaneModeOn(boolean enabling) {
	try {
	    mService.setAirplaneModeOn(enabling);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }
    
    /**
     * Returns false on failure, the same as a disabled camera.
     */
    public boolean isCameraEnabled() {
	try {
	    return mService.isCameraEnabled();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }
    
    /**
     * Forwards enabled and returns the service flag, falling back to false.
     */
    public boolean setCameraEnabled(boolean enabled) {
	try {
	    return mService.setCameraEnabled(enabled);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }

    /**
     * Separate from laserLightEnabled above; this query returns false when the call fails.
     */
    public boolean isLaserLightEnabled() {
	try {
	    return mService.isLaserLightEnabled();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }
    
    /**
     * Boolean-returning setter: false means the service refused or the call failed.
     */
    public boolean setLaserLightEnabled(boolean enabled) {
	try {
	    return mService.setLaserLightEnabled(enabled);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }
    
    /**
     * No result; a failure shows only in the log.
     */
    public void setSystemLedEnabled(boolean enabled) {
	try {
	    mService.setSystemLedEnabled(enabled);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }
    
    /**
     * ledFlags is passed through unchanged; on failure 0 is returned, the same value a service
     * could report for no LEDs set.
     */
    public int getLedStatus(int ledFlags) {
	try {
	    return mService.getLedStatus(ledFlags);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return 0;
	}
    }
    
    /**
     * 0 on failure, which cannot be told apart from a colour value of 0.
     */
    public int getLedColor() {
	try {
	    return mService.getLedColor();
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return 0;
	}
    }
    
    /**
     * Forwards both the flags and the on state, and returns false if the call throws.
     */
    public boolean setLedColor(int ledFlags, boolean on) {
	try {
	    return mService.setLedColor(ledFlags, on);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	    return false;
	}
    }
    
    /**
     * The three ints are forwarded in order without checks; their meaning is defined by the
     * service.
     */
    public void setFlash(int mode, int intensityIndex,int value) {
	try {
	    mService.setFlash(mode, intensityIndex, value);
	} catch (RemoteException e) {
	    Log.d(TAG, String.valueOf(e.getMessage()));
	}
    }
    
    /**
     * Reports false on RemoteException, the same as a disabled setting.
     */
    public boolean isAdbEnable(){
    	 try {
 	    return mService.isAdbEnable();
    	 } catch (RemoteException e) {
    	     Log.d(TAG, String.valueOf(e.getMessage()));
    	    return false;
    	} 
    }
    
    /**
     * Returns the service's success flag, or false on failure.
     */
    public boolean enableAdb(boolean enabled){
    	 try {
     	    return mService.enableAdb(enabled);
        	 } catch (RemoteException e) {
        	     Log.d(TAG, String.valueOf(e.getMessage()));
        	    return false;
        	} 
     }
    
    /**
     * A separate remote query from isAdbEnable, with the same false fallback.
     */
    public boolean isAdbOpened(){
	 try {
    	    return mService.isAdbOpened();
    	 } catch (RemoteException e) {
    	     Log.d(TAG, String.valueOf(e.getMessage()));
    	    return false;
    	} 
    }
    
    /**
     * b is forwarded unchanged, and the result is the service flag or false.
     */
    public boolean openOrCloseAdb(boolean b){
    	 try {
     	    return mService.openOrCloseAdb(b);
        	 } catch (RemoteException e) {
        	     Log.d(TAG, String.valueOf(e.getMessage()));
        	    return false;
        	} 
     }
    
    /**
     * false on failure, matching the reading for a confirmation that is not skipped.
     */
    public boolean isAdbConfirmSkiped(){
    	 try {
     	    return mService.isAdbConfirmSkiped();
        	 } catch (RemoteException e) {
        	     Log.d(TAG, String.valueOf(e.getMessage()));
        	    return false;
        	} 
     }
    
    /**
     * Void forwarder; a failure to change the setting is only logged.
     */
    public void skipAdbConfirm(boolean b){
   	 try {
    	    mService.skipAdbConfirm(b);
    	 } catch (RemoteException e) {
    	     Log.d(TAG, String.valueOf(e.getMessage()));
    	} 
    }
    
    /**
     * Same false fallback as the adb queries above.
     */
    public boolean isMtpEnable(){
   	 try {
	    return mService.isMtpEnable();
   	 } catch (RemoteException e) {
   	     Log.d(TAG, String.valueOf(e.getMessage()));
   	    return false;
   	} 
   }
   
   /**
    * Returns the service flag, or false when the call throws.
    */
   public boolean enableMtp(boolean enabled){
   	 try {
    	    return mService.enableMtp(enabled);
       	 } catch (RemoteException e) {
       	     Log.d(TAG, String.valueOf(e.getMessage()));
       	    return false;
       	} 
    }
   
   /**
    * A separate query from isMtpEnable; false on failure.
    */
   public boolean isMtpOpened(){
	 try {
   	    return mService.isMtpOpened();
   	 } catch (RemoteException e) {
   	     Log.d(TAG, String.valueOf(e.getMessage()));
   	    return false;
   	} 
   }
   
   /**
    * b is forwarded unchanged, and false covers refusal or failure.
    */
   public boolean openOrCloseMtp(boolean b){
   	 try {
    	    return mService.openOrCloseMtp(b);
       	 } catch (RemoteException e) {
       	     Log.d(TAG, String.valueOf(e.getMessage()));
       	    return false;
       	} 
    }
   
   /**
    * Returns 0L on failure, so a zero boot time also signals an unreachable service.
    */
   public long getBootTime(){
	 try {
 	    return mService.getBootTime();
 	 } catch (RemoteException e) {
 	     Log.d(TAG, String.valueOf(e.getMessage()));
 	    return 0;
 	} 
   }
   /**
    * time is passed as-is; units and validation belong to the service.
    */
   public void setTime(long time){
	 try {
    	    mService.setTime(time);
    	 } catch (RemoteException e) {
    	     Log.d(TAG, String.valueOf(e.getMessage()));
    	} 
   }
   /**
    * Boolean-returning setter with the usual false fallback.
    */
   public boolean skipExteranlCameraConfirm(boolean b){
	 try {
 	    return mService.skipExteranlCameraConfirm(b);
 	 } catch (RemoteException e) {
 	     Log.d(TAG, String.valueOf(e.getMessage()));
 	    return false;
 	} 
   }
   
   /**
    * false on failure, the same as the setting being off.
    */
   public boolean isChargeNotLimit(){
       try {
           return mService.isChargeNotLimit();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return false;
       }
   }
   
   /**
    * Returns the service's flag, or false if the binder call throws.
    */
   public boolean setChargeNotLimit(boolean enabled){
       try {
           return mService.setChargeNotLimit(enabled);
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return false;
       }
   }
   
   /**
    * Query with the standard false fallback.
    */
   public boolean isInstallCdromModeOpen(){
       try {
           return mService.isInstallCdromModeOpen();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return false;
       }
   }
   
   /**
    * enabled is forwarded unchanged, and the result is the service flag or false.
    */
   public boolean setInstallCdromModeOpen(boolean enabled){
       try {
           return mService.setInstallCdromModeOpen(enabled);
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return false;
       }
   }
   
   /**
    * false when the call fails, which reads the same as the setting being off.
    */
   public boolean isJustCloseBacklightWhenSleep(){
       try {
           return mService.isJustCloseBacklightWhenSleep();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return false;
       }
   }
   
   /**
    * Despite the verb-style name, this is a setter that returns the service's success flag.
    */
   public boolean justCloseBacklightWhenSleep(boolean enabled){
       try {
           return mService.justCloseBacklightWhenSleep(enabled);
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return false;
       }
   }
   
   /**
    * false on failure.
    */
   public boolean isUsbDiskOpen(){
       try {
           return mService.isUsbDiskOpen();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return false;
       }
   }
   
   /**
    * Returns the service result, or false when the call throws.
    */
   public boolean setUsbDisk(boolean enabled){
       try {
           return mService.setUsbDisk(enabled);
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return false;
       }
   }
   
   /**
    * ssid and passwd are forwarded as given, nulls included, and neither is written to the log by
    * this class.
    */
   public boolean setWifiAp(boolean enabled , String ssid , String passwd) {
       try {
           return mService.setWifiAp(enabled, ssid , passwd);
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return false;
       }
   }
   
   /**
    * Start and stop calls are independent void forwarders; this class keeps no recording state to
    * pair them.
    */
   public void startVideo() {
       try {
    	   mService.startVideo();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
       }
   }
   
   /**
    * No result; a failed stop shows only in the log.
    */
   public void stopVideo() {
       try {
    	   mService.stopVideo();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
       }
   }
   
   /**
    * Same fire-and-forget handling as startVideo.
    */
   public void startAudio() {
       try {
    	   mService.startAudio();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
       }
   }
   
   /**
    * Void forwarder mirroring stopVideo.
    */
   public void stopAudio() {
       try {
    	   mService.stopAudio();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
       }
   }
   
   /**
    * Returns nothing, so the caller cannot learn from here whether a photo was taken.
    */
   public void startTakePhoto() {
	   try {
    	   mService.startTakePhoto();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
       }
   }
   
   /**
    * 0 on failure, which cannot be told apart from a zero sleep time.
    */
   public int getSleepTime() {
	   try {
    	  return mService.getSleepTime();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return 0;
       }
   }
   
   /**
    * time is forwarded unchanged; failure is only logged.
    */
   public void setSleepTime(int time) {
	   try {
		   mService.setSleepTime(time);
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
       }
   }
   
   /**
    * Returns 0 on failure, the same as a reading of zero brightness.
    */
   public int getBrightnessValue() {
	   try {
		   return mService.getBrightnessValue();
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
           return 0;
       }
   }
   
   /**
    * No range check here; value goes straight to the service.
    */
   public void setBrightnessValue(int value) {
	   try {
		   mService.setBrightnessValue(value);
       } catch (RemoteException e) {
           Log.d(TAG, String.valueOf(e.getMessage()));
       }
   }
   
   /**
    * Void setter; failure is only logged.
    */
   public void setHideHomeKey(boolean enabled){
       try {
           mService.setHideHomeKey(enabled);
        } catch (RemoteException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
   
   /**
    * Void setter; getFlashLightStatus is a separate remote query.
    */
   public void setFlashStatus(boolean enabled){
       	 try {
        	    mService.setFlashStatus(enabled);
           	 } catch (RemoteException e) {
           	     Log.d(TAG, String.valueOf(e.getMessage()));
           	} 
   }
   
   /**
    * false on failure, the same as a light reported off.
    */
   public boolean getFlashLightStatus() {
	   try {
 	    return mService.getFlashLightStatus();
 	 } catch (RemoteException e) {
 	     Log.d(TAG, String.valueOf(e.getMessage()));
 	    return false;
 	 } 
   }
   
   /**
    * Forwards all three arguments in order without checks.
    */
   public void setStrobeLightStatus(int value, boolean enabled, boolean overlap) {
	   try {
	    mService.setStrobeLightStatus(value, enabled, overlap);
	 } catch (RemoteException e) {
	     Log.d(TAG, String.valueOf(e.getMessage()));
	 } 	  
   }
   
   /**
    * Takes no arguments and returns nothing, so its effect depends entirely on the service.
    */
   public void setAnimationStatus() {
	   try {
	    mService.setAnimationStatus();
	 } catch (RemoteException e) {
	     Log.d(TAG, String.valueOf(e.getMessage()));
	 } 	   
   }
   
   /**
    * Void setter; a failure shows only in the log.
    */
   public void setNfcStatus(boolean enabled) {
	   try {
		    mService.setNfcStatus(enabled);
		 } catch (RemoteException e) {
		     Log.d(TAG, String.valueOf(e.getMessage()));
		 }  	  
   }
   
   /**
    * Returns false on failure, the same as NFC being reported off.
    */
   public boolean getNfcStatus() {
	   try {
		return mService.getNfcStatus();
		} catch (RemoteException e) {
		     Log.d(TAG, String.valueOf(e.getMessage()));
		     return false;
		 } 
   }
   
    /**
     * Query with the standard false fallback.
     */
    public boolean getIpoSetting(){
	  try {
		return mService.getIpoSetting();
		} catch (RemoteException e) {
		     Log.d(TAG, String.valueOf(e.getMessage()));
		     return false;
		 } 
   }
    
   /**
    * Void setter paired with getIpoSetting above.
    */
   public void setIpoSetting(boolean enabled){
 	  try {
 		 mService.setIpoSetting(enabled);
 		} catch (RemoteException e) {
 		    Log.d(TAG, String.valueOf(e.getMessage()));
 		 } 
    }
   
   /**
    * Despite the name, this takes only a boolean and returns nothing.
    */
   public void setIrCurrentValue(boolean enabled){
	   try {
			mService.setIrCurrentValue(enabled);
		} catch (RemoteException e) {
			    Log.d(TAG, String.valueOf(e.getMessage()));
		 } 
    }
 
   /**
    * Void forwarder; enabled is passed unchanged.
    */
   public void handleIrStatus(boolean enabled){
	   try {
		   mService.handleIrStatus(enabled);
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		 } 
   }
   
   /**
    * String getters from here on return null when the call fails, so callers must null-check
    * before using the value.
    */
   public String getDeviceSN() {
	   try {
	   	return mService.getDeviceSN();
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		    return null;
		 } 
   }
   
   /**
    * null on failure.
    */
   public String getDeviceID() {
	   try {
		   return mService.getDeviceID();
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		    return null;
		 } 		   
   }
   
   /**
    * id is forwarded as given; a null id is not rejected here.
    */
   public void setDeviceID(String id) {
	   try {
		   mService.setDeviceID(id);
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		 } 		   
   }
   
   /**
    * Returns null when the binder call throws.
    */
   public String getPoliceID() {
	   try {
		   return mService.getPoliceID();
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		    return null;
		 } 		   
   }
   
   /**
    * Void setter; the value is passed unchanged.
    */
   public void setPoliceID(String id) {
	   try {
		   mService.setPoliceID(id);
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		 } 		   
   }
    
   /**
    * null on failure.
    */
   public String getPoliceName() {
	   try {
		   return mService.getPoliceName();
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		    return null;
		 } 		   
  }
    
   /**
    * name is forwarded unchanged; failure is only logged.
    */
   public void setPoliceName(String name) {
	   try {
		   mService.setPoliceName(name);
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		 } 
  }
   
   /**
    * Void forwarder with no success flag; changeDiskToSD below is the separate reverse call.
    */
   public void changeSDToDisk() {
	   try {
		   mService.changeSDToDisk();
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		 } 
   }

    /**
     * Void forwarder; failure is only logged.
     */
    public void changeDiskToSD() {
	    try {
		    mService.changeDiskToSD();
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		 } 
   }
    
    /**
     * Returns null on failure, which may also be the service's answer when no card is present.
     */
    public String getExternalSDCard() {
	    try {
		    return mService.getExternalSDCard();
		} catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		    return null;
	    } 
    }
    
    /**
     * null on failure, so callers must check before building paths from it.
     */
    public String getInternalStorage() {
	    try {
		    return mService.getInternalStorage();
	    } catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		    return null;
	    } 	
    }
    /**
     * 0 on failure, the same as a zero reading.
     */
    public int getProximitySensorValue() {
    	 try {
 		    return mService.getProximitySensorValue();
 	    } catch (RemoteException e) {
 		    Log.d(TAG, String.valueOf(e.getMessage()));
 		    return 0;
 	    } 
    }
    /**
     * path is forwarded unchanged and not checked here.
     */
    public void setDefaultPath(String path) {
   	 try {
		   mService.setDefaultPath(path);
	    } catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
	    } 
    }
    
    /**
     * Returns null when the call throws.
     */
    public String getUnit() {
  	 try {
		   return mService.getUnit();
	    } catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
		    return null;
	    } 
   }
    /**
     * Void setter paired with getUnit.
     */
    public void setUnit(String unit) {
    	 try {
 		   mService.setUnit(unit);
 	    } catch (RemoteException e) {
 		    Log.d(TAG, String.valueOf(e.getMessage()));
 	    } 
     }
    /**
     * null on failure.
     */
    public String getUnitName() {
     	 try {
    		   return mService.getUnitName();
    	    } catch (RemoteException e) {
    		    Log.d(TAG, String.valueOf(e.getMessage()));
    		    return null;
    	    } 
      }
    /**
     * The parameter is named unit but is forwarded to setUnitName.
     */
    public void setUnitName(String unit) {
   	 try {
		   mService.setUnitName(unit);
	    } catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
	    } 
    }
    
    /**
     * All three ints go to the service in order, matching the blue and green variants below.
     */
    public void setRedLightStatus(int mode , int intensitySelected, int valueSwitch) {
    	 try {
 		   mService.setRedLightStatus(mode, intensitySelected, valueSwitch);
 	    } catch (RemoteException e) {
 		    Log.d(TAG, String.valueOf(e.getMessage()));
 	    } 
    }
    
    /**
     * Same argument order as setRedLightStatus.
     */
    public void setBlueLightStatus(int mode, int intensitySelected, int valueSwitch) {
   	 try {
		   mService.setBlueLightStatus(mode, intensitySelected, valueSwitch);
	    } catch (RemoteException e) {
		    Log.d(TAG, String.valueOf(e.getMessage()));
	    } 
   }
    
    /**
     * Same three-int pattern as the red and blue setters.
     */
    public void setGreenLightStatus(int mode, int intensitySelected,int valueSwitch) {
      	 try {
   		   mService.setGreenLightStatus(mode, intensitySelected, valueSwitch);
   	    } catch (RemoteException e) {
   		    Log.d(TAG, String.valueOf(e.getMessage()));
   	    } 
      }
    
    /**
     * Returns null on failure, which is not the same as an empty array the service might return.
     */
    public byte[] readNvramData() {
        try {
            return mService.readNvramData();
        } catch (RemoteException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            return null;
        }
    }
    
    /**
     * data is handed to the binder call as given, and the method returns nothing.
     */
    public void writeNvramData(byte[] data){
        try {
            mService.writeNvramData(data);
        } catch (RemoteException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
    
    /**
     * Takes no arguments; failure is only logged.
     */
    public void lightTrigger(){
    	 try {
             mService.lightTrigger();
         } catch (RemoteException e) {
             Log.d(TAG, String.valueOf(e.getMessage()));
         }
    }
    
    /**
     * The three ints are forwarded in order.
     */
    public void setWorkLight(int mode , int intensity, int valueSelected) { 
     	 try {
    		   mService.setWorkLight(mode, intensity, valueSelected);
    	    } catch (RemoteException e) {
    		    Log.d(TAG, String.valueOf(e.getMessage()));
    	    } 
    }
    
    /**
     * Despite the get prefix, this returns void, so any value the service produces is not passed
     * back to the caller.
     */
    public void getTtyMt() {
     	 try {
    		   mService.getTtyMt();
    	    } catch (RemoteException e) {
    		    Log.d(TAG, String.valueOf(e.getMessage()));
    	    } 
    }
    
    /**
     * Same mode, intensity and value order as the colour-light setters.
     */
    public void setBatteryLedStatus(int mode, int intensitySelected, int valueSwitch) {
     	 try {
    		   mService.setBatteryLedStatus(mode, intensitySelected, valueSwitch);
    	    } catch (RemoteException e) {
    		    Log.d(TAG, String.valueOf(e.getMessage()));
    	    } 
      }
    
    /**
     * effectType and valueSwitch are forwarded as-is.
     */
    public void  setCameraEffectMono(int effectType,boolean valueSwitch){
    	try {
    		mService.setCameraEffectMono(effectType, valueSwitch);
		} catch (RemoteException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
     
    /**
     * Void toggle; failure is only logged.
     */
    public void setCameraWaterMarkEnable(boolean valueSwitch){
    	try {
    		mService.setCameraWaterMarkEnable(valueSwitch);  
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    	}   			
    }
    
    /**
     * waterMarkType and words are forwarded unchanged; null words are not filtered here.
     */
    public void setCameraWaterMarkText(int waterMarkType, String words){
    	try {
    		mService.setCameraWaterMarkText(waterMarkType, words);  
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    	}  
    }
    /**
     * Returns nothing, so the caller gets no install result from this wrapper.
     */
    public void silenceInstallApk(String apkPath){
    	try {
    		mService.silenceInstallApk(apkPath); 
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    	}
    }
    
    /**
     * The package name is passed as given; there is no result.
     */
    public void silenceUnInstallApk(String packageName){
    	try {
    		mService.silenceUnInstallApk(packageName); 
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    	}
    }
    /**
     * Void toggle paired with nearPowerSetLevel and nearPowerGetStatus.
     */
    public void nearPowerSetEnable(boolean enable){
    	try{
    		mService.nearPowerSetEnable(enable);
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    	} 
    }
    /**
     * level is forwarded without a range check.
     */
    public void nearPowerSetLevel(int level){
    	try{
    		mService.nearPowerSetLevel(level);
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    	} 
    }
    
    /**
     * 0 on failure, the same as a status value of zero.
     */
    public int nearPowerGetStatus(){
    	try{
    		return mService.nearPowerGetStatus();
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    		return 0;
    	} 
    }  
    
    /**
     * Identifier getters return null on failure.
     */
    public String getImei(){
    	try{
    		return mService.getImei();
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    		return null;
    	} 
    }  
    /**
     * A separate remote call from getDeviceSN above, with the same null fallback.
     */
    public String getSn(){
    	try{
    		return mService.getSn();
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    		return null;
    	} 
    } 
    /**
     * null when the binder call throws.
     */
    public String getWifiMac(){
    	try{
    		return mService.getWifiMac();
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    		return null;
    	} 
    } 
    /**
     * null on failure, which also covers a missing value if the service returns null.
     */
    public String getSimIccid(){
    	try{
    		return mService.getSimIccid();
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    		return null;
    	} 
    } 
    
    /**
     * mic is forwarded unchanged; compare switchMicrophone, which reports a result.
     */
    public void setMicChoose(int mic) {
    	try{
    		mService.setMicChoose(mic);
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    	} 
    }
    
    /**
     * false on failure, the same as the hotspot being off.
     */
    public boolean getWifiApEnabled() {
    	try{
    		return mService.getWifiApEnabled();
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    		return false;
    	} 
    }
    
    /**
     * Returns null on failure; setWifiAp is the matching setter.
     */
    public String getWifiApSsid() {
    	try{
    		return mService.getWifiApSsid();
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    		return null;
    	} 
    }
    
    /**
     * Returns the stored password string, or null on failure.
     */
    public String getWifiApPassword() {
    	try{
    		return mService.getWifiApPassword();
    	} catch (RemoteException e) {
    		Log.d(TAG, String.valueOf(e.getMessage()));
    		return null;
    	} 
    }
}
