/*
 * Passes device controls for lights, screen and key-light timeouts, key sounds, TTS, PTT state,
 * network mode, USB debugging, NV string storage, SIM cards, mobile data, GPS and power to an
 * IFlyscaleManager binder supplied at construction. Nearly every method is one remote call that
 * catches RemoteException, prints it, and returns a fixed fallback that differs between methods,
 * so callers never see a failure. Front-key locking, front-key unlocking and setNetworkMode go out
 * as broadcasts through the stored Context instead. Any call order works; the only state that
 * changes after construction is a static LED flag.
 */
package android.flyscale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;

public class Flyscale2Manager {
	private static final String TAG = "FlyscaleManager";
	private static boolean mLedLocked;

	public static final String AT_GET_SNVM_1001 = "AT+SNVM=0,1001";
	public static final String AT_SET_SNVM_1001 = "AT+SNVM=1,1001";

	/**
	 * Light types are passed unchanged to setLightColor, setLightFlashing, turnOffLight and
	 * setBrightness.
	 */
	public static final int LIGHT_TYPE_BATTERY = 0;
	public static final int LIGHT_TYPE_NOTIFICATIONS = 1;
	public static final int LIGHT_TYPE_ATTENTION = 2;

	public static final int PTT_STATE_IDLE = 0;
	public static final int PTT_STATE_SPEAK = 1;
	public static final int PTT_STATE_LISTEN = 2;

	/**
	 * getAllPreferredNetworkModes and the getNetworkMode fallback use these values as raw numbers.
	 */
	public static final int PREFERRED_NETWORK_MODE_4G_3G_2G = 0;
	public static final int PREFERRED_NETWORK_MODE_3G_2G = 1;
	public static final int PREFERRED_NETWORK_MODE_4G_ONLY = 2;
	public static final int PREFERRED_NETWORK_MODE_3G_ONLY = 3;
	public static final int PREFERRED_NETWORK_MODE_2G_ONLY = 4;
	public static final int PREFERRED_NETWORK_MODE_4G_2G = 5;
	public static final int PREFERRED_NETWORK_MODE_UNKNOWN = -1;

	public static final String FLYSCALE_SERVICE = "flyscale";

	private Context mContext;
	private IFlyscaleManager mService;

	public Flyscale2Manager(Context context,
			IFlyscaleManager service) {
		this.mContext = context;
		this.mService = service;
	}

	public int[] getAllPreferredNetworkModes() {
		// 5, 2 and 4 are PREFERRED_NETWORK_MODE_4G_2G, 4G_ONLY and 2G_ONLY. The list is fixed and
		// never comes from the service.
		return new int[] { 5, 2, 4 };
	}

	/**
	 * As in the three LED getters below, a failed remote call yields 0, which looks the same as a
	 * real brightness of 0.
	 */
	public int getFlashlightBrightness() {
		try {
			return this.mService.getFlashlightBrightness();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getRedLedBrightness() {
		try {
			return this.mService.getRedLedBrightness();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getGreenLedBrightness() {
		try {
			return this.mService.getGreenLedBrightness();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getBlueLedBrightness() {
		try {
			return this.mService.getBlueLedBrightness();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setScreenOffTimeOut(int timeOut) {
		Log.i(TAG, "setScreenOffTimeOut,timeOut=" + timeOut);
		try {
			this.mService.setScreenOffTimeOut(timeOut);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getScreenOffTimeOut() {
		Log.i(TAG, "getScreenOffTimeOut");
		try {
			return this.mService.getScreenOffTimeOut();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// The failure value here is -1, not the 0 the brightness getters use.
		return -1;
	}

	public int getButtonLightOffTimeOut() {
		Log.i(TAG, "getButtonLightOffTimeOut");
		try {
			return this.mService.getButtonLightOffTimeOut();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Failure returns Integer.MIN_VALUE, the smallest int, which differs from the -1 used by
		// getScreenOffTimeOut.
		return -2147483648;
	}

	public boolean isButtonVoiceEnable() {
		Log.i(TAG, "isButtonVoiceEnable");
		try {
			return this.mService.isButtonVoiceEnable();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setButtonVoice(boolean enable) {
		Log.i(TAG, "setButtonVoice,enable=" + enable);
		try {
			this.mService.setButtonVoice(enable);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean isTTSEnable() {
		Log.i(TAG, "isTTSEnable");
		try {
			return this.mService.isTTSEnable();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;

	}

	public void setTTSEnable(boolean enable) {
		Log.i(TAG, "setTTSEnable,enable=" + enable);
		try {
			this.mService.setTTSEnable(enable);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getNetworkMode() {
		Log.i(TAG, "getNetworkMode");
		try {
			// The phone id comes from a separate remote call that falls back to 0. If that call
			// fails, the query still goes out for phone 0.
			return this.mService.getNetworkMode(getDefaultPhoneId());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// The fallback 5 is PREFERRED_NETWORK_MODE_4G_2G, not PREFERRED_NETWORK_MODE_UNKNOWN.
		return 5;
	}

	public int getPTTState() {
		Log.i(TAG, "getPTTState");
		try {
			return this.mService.getPTTState();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void goToSleep() {
		Log.i(TAG, "goToSleep");
		try {
			// The current uptime is passed as the event time; wakeUp does the same.
			this.mService.goToSleep(SystemClock.uptimeMillis());
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean isAdbEnabled() {
		Log.i(TAG, "isAdbEnabled");
		try {
			String usbConfig = this.mService.getUsbConfig();
			if (usbConfig == null)
				return false;
			// The config is read as a comma list and each entry is matched exactly. For example,
			// "mtp,adb" gives true and "adbx" gives false.
			return Arrays.asList(usbConfig.split(",")).contains("adb");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isScreenOn() {
		Log.i(TAG, "isScreenOn");
		try {
			return this.mService.isScreenOn();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void lockFrontKey() {
		Log.i(TAG, "lockFrontKey");
		// This goes out as a broadcast with no binder call. Unlike unlockFrontKey, it has no
		// catch.
		Intent intent = new Intent("flyscale.support.frontkey.lock");
		this.mContext.sendBroadcast(intent);
	}

	public void lockNow(Bundle bundle) {
		Log.i(TAG, "lockNow");
		try {
			this.mService.lockNow(bundle);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public String readStringFromNV() {
		try {
			return this.mService.readStringFromNV();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void reboot(String reason) {
		Log.i(TAG, "reboot,reason=" + reason);
		try {
			this.mService.reboot(false, reason, true);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setAdbEnabled(boolean enable) {
		Log.i(TAG, "setAdbEnabled,enable=" + enable);
		try {
			// The whole USB config is replaced rather than appended to. After enabling, the config
			// is "adb" alone, so a prior "mtp,adb" loses "mtp".
			if (enable) {
				this.mService.setUsbConfig("adb");
			} else {
				this.mService.setUsbConfig("none");
			}
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setButtonLightOffTimeOut(int timeOut) {
		Log.i(TAG, "setButtonLightOffTimeOut,timeOut=" + timeOut);
		try {
			this.mService.setButtonLightOffTimeOut(timeOut);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setLightColor(int lightType, int color) {
		Log.i(TAG, "setLightColor,lightByte=" + lightType + ",color="
				+ color);
		try {
			this.mService.setLightColor(lightType, color);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setLightFlashing(int lightType, int color, int onMs,
			int offMs) {
		Log.i(TAG, "setLightFlashing,lightByte=" + lightType);
		try {
			this.mService.setLightFlashing(lightType, color, onMs,
					offMs);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setNetworkMode(int networkMode) {
		Log.i(TAG, "setNetworkMode,networkMode=" + networkMode);
		// The request goes out as a broadcast fixed to phone 0, while getNetworkMode reads the
		// default phone id. setNetworkMode2 below sends the binder call directly, also for phone
		// 0.
		Intent intent = new Intent("flyscale.intent.action.NETWORK_MODE");
		intent.putExtra("flyscale.intent.extra.NETWORK_MODE", networkMode);
		intent.putExtra("flyscale.intent.extra.PHONE_ID", 0);
		this.mContext.sendBroadcast(intent);
	}

	public void setNetworkMode2(int networkMode) {
		Log.i(TAG, "setNetworkMode2,networkMode=" + networkMode);
		try {
			this.mService.setNetworkMode(0, networkMode);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setPTTState(int pttState) {
		Log.i(TAG, "setPTTState,pttState=" + pttState);
		// The current state is read first, and an equal state returns with no remote call and no
		// broadcast. If that read fails it returns 0, so a request for PTT_STATE_IDLE is then
		// dropped.
		int state = getPTTState();
		if (pttState == state) {
			return;
		}
		try {
			this.mService.setPTTState(pttState);
			// The broadcast is sent only after setPTTState succeeds. A RemoteException skips it.
			Intent intent = new Intent(
					"flyscale.intent.action.PTT_STATE");
			intent.putExtra("flyscale.intent.extra.PTT_STATE", pttState);
			intent.addFlags(268435456);
			this.mContext.sendBroadcast(intent);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setSystemMuted(boolean mute) {
		Log.i(TAG, "setSystemMuted,mute=" + mute);
		try {
			this.mService.setSystemMuted(mute);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void shutdown() {
		Log.i(TAG, "shutdown");
		try {
			this.mService.shutdown(false, true);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void turnOffLight(int lightType) {
		Log.i(TAG, "turnOffLight,lightByte=" + lightType);
		try {
			this.mService.turnOffLight(lightType);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setBrightness(int lightType, int brightness) {
		Log.i(TAG, "setBrightness,lightByte=" + lightType + ",brightness="
				+ brightness);
		try {
			this.mService.setBrightness(lightType, brightness);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void unlockFrontKey() {
		Log.i(TAG, "unlockFrontKey");
		try {
			// Any Exception from sending is caught here.
			Intent intent = new Intent("flyscale.support.frontkey.unlock");
			this.mContext.sendBroadcast(intent);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void wakeUp() {
		Log.i(TAG, "wakeUp");
		try {
			this.mService.wakeUp(SystemClock.uptimeMillis());
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private int getStringLengthFromNV() {
		return 255;
	}

	public boolean writeStringToNV(String value) {
		try {
			return this.mService.writeStringToNV(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setLedLocked(boolean lock) {
		// The field is static, so its value is shared by every instance in the process.
		mLedLocked = lock;
	}

	/**
	 * 获取主卡
	 */
	public int getPrimaryCard() {
		try {
			return mService.getPrimaryCard();
		} catch (RemoteException e) {
			e.printStackTrace();
			// The fallback 0 is returned from inside the catch, with the same effect as the later
			// returns elsewhere.
			return 0;
		}
	}

	/**
	 * 设置主卡
	 * 
	 * @param phoneId
	 */
	public void setPrimaryCard(int phoneId) {
		try {
			mService.setPrimaryCard(phoneId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取插入的SimCard的信息
	 */
	public String getActiveSimInfos() {
		try {
			return mService.getActiveSimInfos();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置数据流量开关
	 * 
	 * @param phoneId
	 * @param enabled
	 */
	public void setMobileDataEnabledByPhoneId(int phoneId, boolean enabled) {
		// From here on the catches are empty, so failures leave no trace in the log.
		try {
			mService.setMobileDataEnabledByPhoneId(phoneId, enabled);
		} catch (RemoteException e) {
		}
	}

	/**
	 * 获取数据流量开关状态
	 * 
	 * @param phoneId
	 */
	public boolean getMobileDataEnabledByPhoneId(int phoneId) {
		try {
			return mService.getMobileDataEnabledByPhoneId(phoneId);
		} catch (RemoteException e) {
		}
		// A failure reports data as enabled (true), unlike the false fallbacks of the other
		// boolean getters.
		return true;
	}

	/**
	 * 设置默认数据流量开关状态
	 * 
	 * @param enabled
	 */
	public void setMobileDataEnabled(boolean enabled) {
		try {
			mService.setMobileDataEnabled(enabled);
		} catch (RemoteException e) {
		}
	}

	/**
	 * 获取默认数据流量开关状态
	 */
	public boolean getMobileDataEnabled() {
		try {
			return mService.getMobileDataEnabled();
		} catch (RemoteException e) {
		}
		return true;
	}

	public int getPhoneCount() {
		try {
			return mService.getPhoneCount();
		} catch (RemoteException e) {
		}
		// A failure reports one phone, which matches isMultiSim's fallback of false.
		return 1;
	}

	public boolean isMultiSim() {
		try {
			return mService.isMultiSim();
		} catch (RemoteException e) {
		}
		return false;
	}

	/**
	 * 获取默认卡
	 */
	public int getDefaultPhoneId() {
		try {
			return mService.getDefaultPhoneId();
		} catch (RemoteException e) {
		}
		// The fallback 0 also feeds getNetworkMode.
		return 0;
	}
	
	
	public void setGps(boolean enabled) {
		try {
			// A failure here is silent, and getGps then falls back to false.
			mService.setGps(enabled);
		} catch (RemoteException e) {
		}
	}

	public boolean getGps() {
		try {
			return mService.getGps();
		} catch (RemoteException e) {
		}
		return false;
	}
}
