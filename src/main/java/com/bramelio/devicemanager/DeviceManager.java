package com.bramelio.devicemanager;

import android.content.Context;
import android.util.Log;

/**
 * This class describes interfaces to manage devices such as laser, leds and radios
 */
public class DeviceManager implements LovUtility.OnServiceConnectListener{
	
    /** Main mic sound channel */
    public static final int MIC_INDEX_MAIN = 0;

    /** Noise cancelling mic sound quality channel */
    public static final int MIC_INDEX_SUB = 1;

    /** High quality mic sound occasion channel */
    public static final int MIC_INDEX_MEDIA = 2;

	private static final String TAG = "DeviceManager";
	private LovUtility mLovUtility;
	private Context mContext;
	/**
	 * Stays null until serviceConnectSuccessful supplies the service, and release sets it back to
	 * null. Every forwarding method checks it and returns its default while it is null.
	 */
	private ILovService mILovServiceManager = null;
	

	public DeviceManager(Context context,  LovUtility lovUtility) {
		mContext = context;
		mLovUtility = lovUtility;
		// The listener is registered only after both fields are assigned. Calls made before the
		// connection callback arrives return defaults instead of failing.
		mLovUtility.setOnServiceConnectListener(this);
	}

    /** Not supported; does nothing. */
    public void destroyDevice() {
    	
    }

    /**
	 * Query if laser light is enabled
	 * @return: true if laser is on, false otherwise.
	 */
    public boolean isLaserLightEnabled(){
    	// Any exception from the service is printed and swallowed, so the caller only sees false.
    	// False is therefore "unknown" as well as "off".
    	boolean status = false;
    			 
    	try {
    		if(null!=mILovServiceManager)
    			status = mILovServiceManager.isLaserLightEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 
    	return status;
    }
    
    /**
	 * Set laser light enabled or disabled.
	 * @param status: true to turn the laser on, false to turn it off
	 */
    public boolean setLaserLightEnabled(boolean status){
    	// false covers three cases alike: no service yet, the service reporting failure, or the
    	// call throwing.
    	boolean isSuccess  = false;
    	// This logs the current service reference, which shows null when the call comes before the
    	// connection.
    	Log.i("DeviceManager","mILovServiceManager = "+mILovServiceManager );
    	if(null!=mILovServiceManager){
    		try {
    			isSuccess = mILovServiceManager.setLaserLightEnabled(status);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	return isSuccess;
    }
    
    /**
   	 * Query the status of the first LED.
   	 * @return ledStatus, -1 if it could not be read
   	 */
       public int getLedStatus(){
    	    // Only LED index 0 is queried. -1 results both when no service is connected and when
    	    // the call throws.
    	    int status =  -1;
    	  
    	   	try {
	    		if(null!=mILovServiceManager){
	    			status = mILovServiceManager.getLedStatus(0);
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	   
        	return status;
        }
       
     /**
      * Get led color.
      * @return the led color, -1 if it could not be read
      */
       public int getLedColor(){
    	      // -1 results both when no service is connected and when the call throws, as in
    	      // getLedStatus.
    	      int ledColor = -1;
    	      try {
    	    	  if(null!=mILovServiceManager){
    	    		  ledColor = mILovServiceManager.getLedColor();
    	    	  }
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    	   	
    	      return ledColor;
       }
       
       /**
 	 * Set led  status,
 	 * @param ledColor the led color
 	 * @param status ,true: on , false: off
 	 */
    public boolean setLedColor(int ledColor, boolean status){
    	// The service result is returned from inside the try. The method falls through to false
    	// when disconnected or when the call throws.
    	try {
    		if(null!=mILovServiceManager){
    			Log.i("DeviceManager", "setLedColor:"+ ledColor);
    			return  mILovServiceManager.setLedColor(ledColor, status);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	return false;
    }
    
    /**
     * Set the flash light.
     * @param color the light color
     * @param mode the flash mode
     * @param value the flash value
     */
    public void setFlash(int color, int mode, int value){
    	// Nothing is returned, so the caller cannot tell whether the flash was set or the call was
    	// skipped.
    	try {
    		if(null!=mILovServiceManager)
    			mILovServiceManager.setFlash(color, mode, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Turn the flash light on or off
     * @param isOn: true turn on , false off
     */
    public void setFlashStatus( boolean isOn){
    	// The on/off request is dropped silently when no service is connected.
    	try {
    		if(null!=mILovServiceManager)
    			mILovServiceManager.setFlashStatus(isOn);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
   	 * Query if IR is on
   	 * @return: true if IR is on, false otherwise.
   	 */
       public boolean isInfraredOpen(){
    	    // false here also stands for "could not be read", not only for IR being off.
    	    boolean isInfraredOpen = false;
    	    try {
    	    	if(null!=mILovServiceManager){
    	    		isInfraredOpen = mILovServiceManager.isInfraredOpen();
    	    	}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	    
    	    return isInfraredOpen;
       }

       
       /**
     	 * 
     	 * set IR brightness
     	 * @param value: the brightness
     	 * @return: true if successfully set, false otherwise.
     	 */
    public boolean setInfraredBrightness(int value){
    	   // The brightness value is forwarded with no range check here. false also results when
    	   // no service is connected.
    	   boolean isOpenSuccess  = false;
    	   try {
    		   if(null!=mILovServiceManager){
    			   isOpenSuccess = mILovServiceManager.setInfraredBrightness(value);
    		   }
		} catch (Exception e) {
			e.printStackTrace();
		}
    	   
    	    return isOpenSuccess;
       }
    
    /**
	 * Query if ir cut is enabled
	 * @return: true if ir cut is enabled, false otherwise.
	 */
    public boolean isIRCutEnabled(){
    	boolean isIRCutEnabled = false;
    	 try {
    		 if(null!=mILovServiceManager){
    			 isIRCutEnabled = mILovServiceManager.isIRCutEnabled();
    		 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 
    	 return isIRCutEnabled;
    }
    
    /**
   	 * Set ir cut enabled or disabled
   	 * @param open: true to turn ir cut on, false to turn it off.
   	 */
    public boolean setIRCutEnabled(boolean open){
    	boolean isOpenSuccess  = false;
    	try {
    		if(null!=mILovServiceManager){
    			isOpenSuccess =  mILovServiceManager.setIRCutEnabled(open);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 
    	 return isOpenSuccess;
    }
    
    /**
	 * Query if wifi is enabled
	 * @return: true if wifi is on, false otherwise.
	 */
    public boolean isWifiEnabled(){
    	// false also means "unknown" when disconnected, not only that Wi-Fi is off.
    	boolean isWifiEnabled = false;
    	
    	try {
    		if(null!=mILovServiceManager)
    			isWifiEnabled = mILovServiceManager.isWifiEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return isWifiEnabled;
    }
    
    /**
	 * Set wifi enabled or disabled
	 * @param enable: true to turn wifi on, false to turn it off.
	 */
    public boolean setWifiEnabled(boolean enable){
    	boolean isOpenSuccess  = false;
    	try {
    		if(null!=mILovServiceManager)
    			isOpenSuccess = mILovServiceManager.setWifiEnabled(enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return isOpenSuccess;
    }
    
    /**
	 * Query if Bluetooth is enabled
	 * @return: true if Bluetooth is enabled, false otherwise.
	 */
    public boolean isBluetoothEnabled(){
    	boolean isBlueToothEnabled = false;
    	
    	try {
    		if(null!=mILovServiceManager)
    		isBlueToothEnabled = mILovServiceManager.isBluetoothEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return isBlueToothEnabled;
    }
    
    /**
	 * Set Bluetooth enabled or disabled
	 * @param enable: true to turn Bluetooth on, false to turn it off.
	 */
    public boolean setBluetoothEnabled(boolean enable){
    	boolean isOpenSuccess  = false;
    	
    	try {
    		if(null!=mILovServiceManager)
    			isOpenSuccess = mILovServiceManager.setBluetoothEnabled(enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return isOpenSuccess;
    }
    
    /**
	 * Set red led status
	 * @param type: the light type
	 * @param frequency: the blink frequency
	 * @param duration_line: the duration
	 */
    public void setRedLightStatus(int type, int frequency, int duration_line){
    	// The arguments are forwarded unchecked, and nothing reports whether the light changed.
    	// The green and blue variants behave the same way.
    	try {
    		if(null!=mILovServiceManager)
    			mILovServiceManager.setRedLightStatus(type, frequency, duration_line);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
	 * Set green led status
	 * @param type: the light type
	 * @param frequency: the blink frequency
	 * @param duration_line: the duration
	 */
    public void setGreenLightStatus(int type, int frequency, int duration_line){
    	try {
    		if(null!=mILovServiceManager)
    			mILovServiceManager.setGreenLightStatus(type, frequency, duration_line);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
	 * Set blue led status
	 * @param type: the light type
	 * @param frequency: the blink frequency
	 * @param duration_line: the duration
	 */
    public void setBlueLightStatus(int type, int frequency, int duration_line){
    	try {
    		if(null!=mILovServiceManager)
    			mILovServiceManager.setBlueLightStatus(type, frequency, duration_line);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
	 * Set Strobe light
	 * @param onoff the strobe light state
	 * @param isBackLight passed to the service as its last flag
	 */
	public void setStrobeLightStatus(int onoff, boolean isBackLight) {
        try {
        	// The second argument is always false. Only the last flag follows isBackLight.
        	if (isBackLight) {
        		mILovServiceManager.setStrobeLightStatus(onoff, false, true);
        	} else {
        		mILovServiceManager.setStrobeLightStatus(onoff, false, false);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	  /**
		 * Not supported; does nothing.
		 */
	 public void setSystemLedEnabled(boolean enable){
	   }

    /**
	 * Query if GPS is enabled
	 * @return: true if GPS is enabled, false otherwise.
	 */
    public boolean isGPSEnabled(){
    	// false is returned for a disconnected service as well as for GPS being off.
    	boolean isGPSEnabled = false;
    	try {
    		if(null!=mILovServiceManager)
    			isGPSEnabled = mILovServiceManager.isGPSEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return isGPSEnabled;
    }
    
    /**
	 * Set GPS enabled or disabled
	 * @param enable: true to turn GPS on, false to turn it off.
	 */
    public boolean setGPSEnabled(boolean enable){
    	boolean isSetGPSSuccess = false;
    	
    	try {
    		if(null!=mILovServiceManager)
    			isSetGPSSuccess = mILovServiceManager.setGPSEnabled(enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return isSetGPSSuccess ;
    }
    
    /**
  	 * Query airplane mode is on
  	 * @return: true if airplane mode is on, false otherwise.
  	 */
      public boolean isAirplaneModeOn(){
    	  // false does not prove airplane mode is off. It is also what a missing service or a
    	  // failed call yields.
    	  boolean isAirplaneModeOn = false;
    	  try {
    		  if(null!=mILovServiceManager)
    			  isAirplaneModeOn  = mILovServiceManager.isAirplaneModeOn();
    			 
			} catch (Exception e) {
				e.printStackTrace();
			}
    	
    	return isAirplaneModeOn;
      }
      
      /**
	 * Turn airplane mode on or off
	 */
    public void setAirplaneModeOn(boolean enable){
    	// Nothing is returned, so a skipped call looks the same as a successful one.
    	try {
    		if(null!=mILovServiceManager)
    			mILovServiceManager.setAirplaneModeOn(enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
	 * Shutdown the device.
	 * @param confirm: Whether to pop up an confirmation dialog.
	 */
    public void shutdown(boolean confirm){
    	// The confirm flag is passed through unchanged. With no service connected, nothing
    	// happens.
    	try {
    		if(null!=mILovServiceManager)
    			mILovServiceManager.shutdown(confirm);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
   	 * Put the device to sleep.
   	 */
       public void goToSleep(){
       	// Like wakeUp and resetDevice, this does nothing while the service is null.
       	try {
       		if(null!=mILovServiceManager)
       			mILovServiceManager.goToSleep();
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
       }
       
       /**
   	 * Wake the device up.
   	 */
       public void wakeUp(){
       	try {
       		if(null!=mILovServiceManager)
       			mILovServiceManager.wakeUp();
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
   
       }
       
       /**
   	 * Reset the device.
   	 */
       public void resetDevice(){
       	try {
       		if(null!=mILovServiceManager)
       			mILovServiceManager.resetDevice();
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
       }
       
       /**
   	 * Get boot time
   	 * @return boot time
   	 */
       public long getBootTime(){
   		// 0 is returned when no service is connected or the call fails, so callers cannot tell
   		// that from a reported boot time of 0.
   		long bootTime = 0 ;
    	
   		try {
       		if(null!=mILovServiceManager)
       			bootTime = mILovServiceManager.getBootTime();
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
       	
       	return bootTime;
       }
       
       /**
   	 * Set system time.
   	 * @param time the new time
   	 */
       public void setTime(long time){
       	// The time is passed to the service as given, with no validation here.
       	try {
       		if(null!=mILovServiceManager)
       			mILovServiceManager.setTime(time);
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
       }
       
       /**
   	 * Check if systemui Panel Drag Down Enable.
   	 * @return true if enable, false otherwise
   	 */
       public boolean isSystemUIPanelDragDownEnable(){
       	boolean isSystemUIPanelDragDownEnable = false;
   		
   		try {
       		if(null!=mILovServiceManager)
       			isSystemUIPanelDragDownEnable = mILovServiceManager.isSystemUIPanelDragDownEnable();
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
       	return isSystemUIPanelDragDownEnable;
       }
       
       /**
   	 * Set systemui drag down enable/ disable
   	 * @param status true to enable it, false to disable.
   	 */
       public boolean setSystemUIPanelDragDownEnable(boolean status){
       	// false covers both a refused change and a missing service.
       	boolean isSetSystemUIPanelDragDownSuccess = false;
    	
   		try {
       		if(null!=mILovServiceManager)
       			isSetSystemUIPanelDragDownSuccess = mILovServiceManager.setSystemUIPanelDragDownEnable(status);
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
       	
       	return isSetSystemUIPanelDragDownSuccess;
       }
    /**
     * Check if Adb is opened or not
     * @return true if adb is opened, false otherwise
     */
    public boolean isAdbOpened() {
    	// false is also returned when no service is connected, not only when adb is closed.
    	boolean isAdbOpened = false;
    	
        try {
        	if(null!=mILovServiceManager)
        		isAdbOpened = mILovServiceManager.isAdbOpened();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return isAdbOpened;
    }

    /**
     * Open or close adb.
     * @param flag
     * @return false if setting failed, true otherwise
     */
    public boolean openOrCloseAdb(boolean flag) {
    	// false covers a failed switch, a missing service and an exception alike.
    	boolean isSuccess = false;
    	
        try {
        	if(null!=mILovServiceManager)
        		isSuccess = mILovServiceManager.openOrCloseAdb(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }
    
    /**
     * Check if adb confirmation is skiped
     * @return true if adb confirmation is skiped, false otherwise
     */
    public boolean isAdbConfirmSkiped() {
    	boolean isAdbConfirmSkiped = false;
        try {
        	if(null!=mILovServiceManager)
        		isAdbConfirmSkiped = mILovServiceManager.isAdbConfirmSkiped();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return isAdbConfirmSkiped;
    }

    /**
     * Skip adb confirmation, with confirmation skiped, and adb is opened, system won't popup any adb debug dialog
     * boxes, otherwise, there may be a dialog box asking for permission. 
     * 
     * @param flag
     */
    public void skipAdbConfirm(boolean flag) {
        // The flag is forwarded only when a service is present. The caller gets no result either
        // way.
        try {
        	if(null!=mILovServiceManager)
        		mILovServiceManager.skipAdbConfirm(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Check if just closing back light or not
     * @return true if it is just closing back light
     */
    public boolean isJustCloseBacklightWhenSleep() {
    	boolean isJustCloseBacklightWhenSleep = false;
        try {
        	if(null!=mILovServiceManager)
        		isJustCloseBacklightWhenSleep = mILovServiceManager.isJustCloseBacklightWhenSleep();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return isJustCloseBacklightWhenSleep;
    }

    /**
     * Just close back light when sleep.
     * @param flag
     */
    public boolean justCloseBacklightWhenSleep(boolean flag) {
    	// The result is false unless the service is connected and reports success.
    	boolean isSuccess = false;
    	
        try {
        	if(null!=mILovServiceManager)
        		isSuccess = mILovServiceManager.justCloseBacklightWhenSleep(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
     
    /**
     * Get the proximity sensor's value
     * @return the proximity sensor's value
     */
    public int getProximitySensorValue() {
        // A default of 0 looks the same as a real reading of 0.
        int value = 0;
        
        try {
        	if(null!=mILovServiceManager)
        		value = mILovServiceManager.getProximitySensorValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
    
    /**
     * Set camera mode
     * @param mode
     * @return true if success
     */
    public boolean setCameraMode(int mode) {
    	 // The mode is forwarded unchecked. false also means no service was connected.
    	 boolean isSuccess = false;
    	 
    	 try {
        	if(null!=mILovServiceManager)
        		isSuccess = mILovServiceManager.setCameraMode(mode);
         } catch (Exception e) {
             e.printStackTrace();
         }
    	return isSuccess;
    }

    /**
     * Get camera mode
     * @return the camera mode
     */
    public int getCameraMode() {
    	// 0 is returned both for a failed read and for a service that reports mode 0.
    	int cameraMode = 0;
    	
        try {
        	if(null!=mILovServiceManager)
        		cameraMode = mILovServiceManager.getCameraMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cameraMode;
    }
    
    /**
     * Check if camera is enabled or not
     * @return true if camera is enabled
     */
    public boolean isCameraEnabled() {
    	boolean isEnbaled = false;
    	
        try {
        	if(null!=mILovServiceManager)
        		isEnbaled = mILovServiceManager.isCameraEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnbaled;
    }
    
    /**
     * Enable or disable camera
     * @return true if success
     */
    public  boolean setCameraEnabled(boolean enable) {
    	// false covers a refused change and a missing service alike.
    	boolean isSuccess = false;
    	
        try {
        	if(null!=mILovServiceManager)
        		isSuccess = mILovServiceManager.setCameraEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }
    
    /**
     * Not supported; does nothing.
     */
    public void startVideo() {
    }

    /**
     * Not supported; does nothing.
     */
    public  void stopVideo() {
    }

    /**
     * Not supported; does nothing.
     */
    public void startAudio() {
    }

    /**
     * Not supported; does nothing.
     */
    public void stopAudio() {
    }

    /**
     * Not supported; always returns false.
     * @param type
     */
    public boolean switchMicrophone(int type) {
        // The type argument is ignored, including the MIC_INDEX constants declared above.
        return false;
    }

    /**
     * Not supported; always returns 0.
     */
    public int getMicrophoneChannel() {
        return 0;
    }

    /**
     * Not supported; always returns false.
     */
    public boolean isMtpEnable() {
        return false;
    }

    /**
     * Not supported; always returns false.
     * @param flag
     */
    public boolean enableMtp(boolean flag) {
        return false;
    }
    
    /**
   	 * Query if MTP mode is open
   	 */
       public boolean isMtpbOpened() {
       	// This forwards to the service, unlike isMtpEnable, which always returns false.
       	try {
       		if(null!=mILovServiceManager)
           		return mILovServiceManager.isMtpOpened();
       	} catch (Exception e) {
       		e.printStackTrace();
       	}

          return false;
       }

       
       
       /**
   	 * Switch MTP mode .
   	 */
       public boolean openOrCloseMtp(boolean flag) {
       	// Like isMtpbOpened, the service result is returned from inside the try, with false as the
       	// fallback.
       	try {
       		if(null!=mILovServiceManager)
           		return mILovServiceManager.openOrCloseMtp(flag);
       	} catch (Exception e) {
       		e.printStackTrace();
       	}
       	return false;
       }

    /**
     * Not supported; always returns false.
     */
    public boolean isAdbEnable() {
        return false;
    }

    /**
     * Not supported; always returns false.
     * @param flag
     */
    public boolean enableAdb(boolean flag) {
        return false;
    }
    
    /**
   	 * Not supported; always returns false.
   	 */
       public boolean isInstallCdromModeOpen() {
       	return false;
       }

       /**
   	 * Not supported; always returns false.
   	 */
       public  boolean setInstallCdromModeOpen(boolean flag){
       	return false;
       }
       
	/**
	 * get usbDisk status
	 */
	public boolean isUsbDiskOpen() {
		// false is both the disconnected default and a possible service answer.
		try {
       		if(null!=mILovServiceManager)
       			return mILovServiceManager.isUsbDiskOpen();
       	} catch (Exception e) {
       		e.printStackTrace();
       	}
		return false;
	}

	/**
	 * set usbdisk status 
	 * 
	 */
	public boolean setUsbDisk(boolean flag) {
		try {
       		if(null!=mILovServiceManager)
       			return mILovServiceManager.setUsbDisk(flag);
       	} catch (Exception e) {
       		e.printStackTrace();
       	}
		return false;
	}
    
	/**
   	 * Not supported; always returns false.
   	 */
       public boolean isChargeNotLimit(){
    	   return false;
       }
       
       /**
     	 * Not supported; always returns false.
     	 */
    public boolean setChargeNotLimit(boolean enable){
    	    return false;
       }
    
    /**
     * Wifi ap enable or disble
     * @return if enable success
     */
    public boolean  setWifiAp(boolean enabled, String ssid, String passwd) {
    	// ssid and passwd are passed on as given, with no check made here.
    	boolean enableSuccess = false;
    	try {
    		if(null!=mILovServiceManager)
    			enableSuccess = mILovServiceManager.setWifiAp(enabled, ssid, passwd);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return enableSuccess;
    }
    
    /**
     * Hide home Key
     *  @param hideHomeKey true to hide, false to display
     */
    public void setHideHomeKey(boolean hideHomeKey) {
        try {
        	// This logs the reference even when it is null. The second log line is reached only
        	// when a service is present.
        	Log.i(TAG,"mILovServiceManager = "+mILovServiceManager);
        	if(null!=mILovServiceManager){
        		Log.i(TAG,"setHideHomeKey = " +hideHomeKey);
        		mILovServiceManager.setHideHomeKey(hideHomeKey);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Not supported; does nothing.
     */ 
    public void setYellowLightStatus(int type, int frequency, int duration_line){
    }
    
    /**
     * Not supported; always returns false.
     */
    public boolean lockDevice(){
    	return false;
    }
   
    /**
     * Not supported; always returns false.
     */
	public boolean unlockDevice() {
		return false;
	}
    
    public void release(){
    
    	// Once the reference is dropped, every later call on this object returns its default.
    	if(mILovServiceManager!=null)
    		mILovServiceManager=null;
    	
    	if(mLovUtility!=null){
    		// The listener is cleared before the utility is released, so this object is no longer
    		// registered with it afterwards.
    		mLovUtility.setOnServiceConnectListener(null);
    		mLovUtility.release();
    		// With the utility nulled, a second call to release skips this block.
    		mLovUtility = null;
    	}
    }

	@Override
	public void serviceConnectSuccessful(ILovService ilovService) {
		Log.i(TAG, "serviceConnectSuccessful lovService = " + ilovService);
		// This replaces any earlier reference. From here on, the forwarding methods reach this
		// service instead of returning their defaults.
		mILovServiceManager = ilovService;
	}
	 
	 /**
	 * Not supported; does nothing.
	 */
	public void startTakePhoto() {
	}

	/**
	 * Not supported; always returns false.
	 * @param isSkip true to skip the external camera confirmation, false otherwise
	 */
	public boolean skipExteranlCameraConfirm(boolean isSkip) {
		return false;
	}
    
	/**
	 * Not supported; does nothing.
	 */
	public void setirfilter(boolean enablefilter) {
	}
    
}
