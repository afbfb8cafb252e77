package android.app;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

/**
 * Client-side wrapper over IYYStatusManager. A null service or a RemoteException never reaches the
 * caller: getters fall back to a default and setters only log.
 */
public class YYStatusManager
{
	private static final String TAG = "YYStatusManager";

	private Context mContext;
	private IYYStatusManager mService;

	public YYStatusManager(Context context, IYYStatusManager service) {
		mContext = context;
		mService = service;
	}

	public String getValue(String key) {
		// Logs the service reference on every call, so a null service shows up in the log.
		Log.i(TAG, "mService = " + mService);
		if (mService != null) {
			try {
				return mService.getValue(key);
			} catch (RemoteException e) {
				Log.e(TAG, "requestAction: RemoteException!", e);
			}
		}
		// Null means either that there is no service or that the remote call failed.
		return null;
	}
	
	public String getStringValue(String key, String defValue) {
		if (mService != null) {
			try {
				// defValue is passed to the service and is also returned here if the call cannot
				// be made.
				return mService.getStringValue(key, defValue);
			} catch (RemoteException e) {
				Log.e(TAG, "requestAction: RemoteException!", e);
			}
		}
		return defValue;
	}
	
	public int getIntValue(String key, int defValue) {
		if (mService != null) {
			try {
				return mService.getIntValue(key, defValue);
			} catch (RemoteException e) {
				Log.e(TAG, "requestAction: RemoteException!", e);
			}
		}
		return defValue;
	}
	
	public boolean getBooleanValue(String key, boolean defValue) {
		if (mService != null) {
			try {
				return mService.getBooleanValue(key, defValue);
			} catch (RemoteException e) {
				Log.e(TAG, "requestAction: RemoteException!", e);
			}
		}
		return defValue;
	}
	
	public void setValue(String key, String value) {
		
		// The caller gets no signal whether the value was stored. A null service makes this a
		// silent no-op.
		if (mService != null) {
			try {
				mService.setValue(key, value);
			} catch (RemoteException e) {
				Log.e(TAG, "setSystemPerprotiesValue requestAction: RemoteException!", e);
			}
		}
	} 

	public void setLedOn(int color, int onTime, int offTime)
	{
		if (mService != null) {
			try {
				mService.setLedOn(color, onTime, offTime);
			} catch (RemoteException e) {
				Log.e(TAG, "setLedOn requestAction: RemoteException!", e);
			}
		}
	}
	
	public void setLedOff()
	{
		if (mService != null) {
			try {
				mService.setLedOff();
			} catch (RemoteException e) {
				Log.e(TAG, "setLedOff requestAction: RemoteException!", e);
			}
		}
	}
	
	public boolean isLocationEnabled()
	{
		// False is also the answer when the service is missing or unreachable.
		boolean isEnabled = false;
		if (mService != null) {
			try {
				isEnabled = mService.isLocationEnabled();
			} catch (RemoteException e) {
				Log.e(TAG, "isLocationEnabled requestAction: RemoteException!", e);
			}
		}
		
		return isEnabled;
	}
	
	public int getSleepTime() {
		// 15 * 1000 = 15000 ms is returned when there is no service or the remote call fails.
		// Failures here are logged at debug level only, unlike the other methods.
		int sleepTime = 15 * 1000;
		if (mService != null) {
			try {
				sleepTime = mService.getSleepTime();
			} catch (RemoteException e) {
				Log.d(TAG, "getSleepTime: " + e);
			}
		}
		return sleepTime;
	}
	
	public void setSleepTime(int ms) {
		if (mService != null) {
			try {
				mService.setSleepTime(ms);
			} catch (RemoteException e) {
				Log.e(TAG, "setSleepTime requestAction: RemoteException!", e);
			}
		}
	}
	
	public void setLaserStatus(boolean open)
	{
		if (mService != null) {
			try {
				mService.setLaserStatus(open);
			} catch (RemoteException e) {
				Log.e(TAG, "setLaserStatus requestAction: RemoteException!", e);
			}
		}
	}

	public void setSignalOn(int color, int onTime, int offTime)
	{
		if (mService != null) {
			try {
				mService.setSignalOn(color, onTime, offTime);
			} catch (RemoteException e) {
				Log.e(TAG, "setSignalStatus requestAction: RemoteException!", e);
			}
		}
	}

	public void setSignalOff()
	{
		if (mService != null) {
			try {
				mService.setSignalOff();
			} catch (RemoteException e) {
				Log.e(TAG, "setSignalOff requestAction: RemoteException!", e);
			}
		}
	}

	public void setTorchOnOff(boolean open)
	{
		if (mService != null) {
			try {
				mService.setTorchOnOff(open);
			} catch (RemoteException e) {
				Log.e(TAG, "setTorchOnOff requestAction: RemoteException!", e);
			}
		}
	}

	public void setIrfilterStatus(int status)
	{
		if (mService != null) {
			try {
				mService.setIrfilterStatus(status);
			} catch (RemoteException e) {
				Log.e(TAG, "setTorchOnOff requestAction: RemoteException!", e);
			}
		}
	}
	
	/**
	 * 获取屏幕亮度
	 */
	public int getBrightnessValue()
	{
		// 110 is returned as-is when there is no service or the remote call fails.
		int values = 110;
		if (mService != null) {
			try {
				values = mService.getBrightnessValue();
			} catch (RemoteException e) {
				Log.e(TAG, "getBrightnessValue requestAction: RemoteException!", e);
			}
		}
		
		return values;
	}
	
	/**
	 * 设置屏幕亮度
	 */
	public void setBrightnessValue(int value) {
		if (mService != null) {
			try {
				mService.setBrightnessValue(value);
			} catch (RemoteException e) {
				Log.e(TAG, "setBrightnessValue requestAction: RemoteException!", e);
			}
		}
	}
	
	public boolean isAirplaneModeOn()
	{
		// False is also the answer when the service is missing or unreachable.
		boolean isAirplaneModeOn = false;
		if (mService != null) {
			try {
				isAirplaneModeOn = mService.isAirplaneModeOn();
			} catch (RemoteException e) {
				Log.e(TAG, "isAirplaneModeOn requestAction: RemoteException!", e);
			}
		}

		return isAirplaneModeOn;
	}

    public void setAirplaneModeOn(boolean on)
    {
        if (mService != null) {
            try {
                mService.setAirplaneModeOn(on);
            } catch (RemoteException e) {
                Log.e(TAG, "setAirplaneModeOn requestAction: RemoteException!", e);
            }
        }

    }
    
    public void setHideHomeKey(boolean hide)
    {
        if (mService != null) {
            try {
                mService.setHideHomeKey(hide);
            } catch (RemoteException e) {
                Log.e(TAG, "setHideHomeKey requestAction: RemoteException!", e);
            }
        }
        
    }

	public int irfilterCtrl(int command, int para1)
	{
		// -1 is returned when there is no service or the call fails, so a caller cannot tell that
		// apart from a service result of -1.
		int retval = -1;
		if (mService != null) {
            try {
                retval = mService.irfilterCtrl(command, para1);
            } catch (RemoteException e) {
                Log.e(TAG, "irfilterCtrl requestAction: RemoteException!", e);
            }
		}

		return retval;
	}

    public void setYellowOn(int port, int onMs, int offMs)
    {
        if (mService != null) {
            try {
                mService.setYellowOn(port, onMs, offMs);
            } catch (RemoteException e) {
                Log.e(TAG, "setYellowOn requestAction: RemoteException!", e);
			}
		}
	}

    public void setYellowOff()
    {
        if (mService != null) {
            try {
                mService.setYellowOff();
            } catch (RemoteException e) {
                Log.e(TAG, "setYellowOff requestAction: RemoteException!", e);
			}
		}
	}
}
