package com.jaltatix.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.appcompat.widget.DialogTitle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import com.android.internal.telephony.ITelephony;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.StorageInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class AndroidUtil {
	private static String SCHEDULE_EXACT_ALARM = "android.permission.SCHEDULE_EXACT_ALARM";
	public static void toTencentMap(Context context, Double latitude, Double longitude, String address) {
        try{
            // Keeps the address up to and including the first "市". When there is no "市", indexOf
            // gives -1, so the city is the empty string.
            String city = address.substring(0, address.indexOf("市") + 1);
            GeoCoder mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    if (result != null && result.getLocation() != null) {
                        if (result != null&& result.error == SearchResult.ERRORNO.NO_ERROR) {

                            double latitude = result.getLocation().latitude;
                            double longitude = result.getLocation().longitude;
                            context.startActivity(getTencentMapIntent(context, latitude, longitude, address));
                        }
                    }
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                }
            });
            mSearch.geocode(new GeoCodeOption().city(city).address(address));
            mSearch.destroy();
        }catch (Exception e){

        }
    }
	
	/**
	 * Tries Gaode, then Baidu, then Tencent, using the first app that can handle its intent. If
	 * none can, a toast asks the user to install a map.
	 */
	public static void naviToAddress(Context context,Double latitude, Double longitude, String address){
        if(hasActivity(context, getGaodeMapIntent(context, latitude, longitude, address))) {
            context.startActivity(getGaodeMapIntent(context, latitude, longitude, address));
        }else if(hasActivity(context, getBaiduMapIntent(context, latitude, longitude, address))){
            context.startActivity(getBaiduMapIntent(context, latitude, longitude, address));
        }else if(hasActivity(context, getTencentMapIntent(context, latitude, longitude, address))){
            if(latitude != null)
                context.startActivity(getTencentMapIntent(context, latitude, longitude, address));
            else{
                // Tencent Map is called here without coordinates, so the address is geocoded first
                // and the map is opened from the result callback.
                toTencentMap(context, latitude, longitude, address);
            }
        }else{
        	showToast(context, context.getString(R.string.PleaseInstallMap));
        }
    }
	
	public static void answerPhone(Context context){
		try{
			// Before P, the call is answered through the hidden telephony binder found by
			// reflection. From P on, it goes through TelecomManager, and only when
			// ANSWER_PHONE_CALLS is granted; otherwise nothing happens.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
				Method m = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
				android.os.IBinder b = (android.os.IBinder) m.invoke(null, new Object[] { Context.TELEPHONY_SERVICE });
				ITelephony iTelephony = ITelephony.Stub.asInterface(b);
				iTelephony.answerRingingCall();
			}else if(context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
				TelecomManager localTelecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
				localTelecomManager.acceptRingingCall();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same split by version as answerPhone. This method has no catch for Exception, so unchecked
	 * exceptions such as SecurityException reach the caller.
	 */
	public static void endPhone(Context context){
		try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                Method m;
                m = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
                android.os.IBinder b = (android.os.IBinder) m.invoke(null, new Object[] { Context.TELEPHONY_SERVICE });
                ITelephony iTelephony = ITelephony.Stub.asInterface(b);
                iTelephony.endCall();
            }else if(context.checkSelfPermission(android.Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            	TelecomManager localTelecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
				localTelecomManager.endCall();
			}
		} catch (NoSuchMethodException e) {
		e.printStackTrace();
		}catch(ClassNotFoundException e2) {
			e2.printStackTrace();
		}catch(InvocationTargetException e3) {
			e3.printStackTrace();
		}catch(IllegalAccessException e4) {
			e4.printStackTrace();
		} catch(RemoteException e5) {
			e5.printStackTrace();
		}
	}
	
	public static boolean isRealVisible(View v) {
		// 获取可见区域
		Rect rect = new Rect();
		// True when any part of the view is visible on screen. The rectangle itself is not used.
		boolean visible = v.getGlobalVisibleRect(rect);
		return visible;
	}

	public static void toggleAirplaneMode(Context paramContext, boolean paramBoolean) {
		Log.d("", "toggleAirplaneMode: " + paramBoolean);
		String str;
		if (paramBoolean) {
			str = "1";
		} else {
			str = "0";
		}
		Log.d("", "toggleAirplaneMode: " + str);
		// This write happens outside the try block, so a refusal from the settings provider
		// propagates to the caller. Only the broadcast failure is caught.
		Settings.Global.putString(paramContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, str);
		try {
			paramContext.sendBroadcast(new Intent("android.intent.action.AIRPLANE_MODE"));
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	
	/**
	 * Reads /proc/mounts and keeps only vfat mount lines. Returns null when none are found or the
	 * file cannot be read.
	 */
	private static String searchPath() {
		File localFile = new File("/proc/mounts");
		FileInputStream localFileInputStream = null;
		ArrayList localArrayList = new ArrayList();
		try {
			localFileInputStream = new FileInputStream(localFile);
			InputStreamReader localReader = new InputStreamReader(localFileInputStream, "GBK");
			BufferedReader localBufferedReader = new BufferedReader(localReader);
			for (;;) {
				String str = localBufferedReader.readLine();
				if (str == null)
					break;
				if (str.contains("vfat")) 
					localArrayList.add(str);
			}
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}finally{
			if (localFileInputStream != null) {
				try {
					localFileInputStream.close();
				} catch (IOException localIOException3) {
					localIOException3.printStackTrace();
				}
			}
		}
		Log.i("SelectBusLineDialog", "size: " + localArrayList.size());
		if (localArrayList.size() > 0) {
			String str = (String) localArrayList.get(localArrayList.size() - 1);
			int int1 = str.indexOf("/mnt");
			int int2 = str.indexOf(" vfat");
			// Takes the text from "/mnt" up to " vfat" in the last vfat line. For example,
			// "/dev/block/vold/179:1 /mnt/sdcard vfat rw" gives "/mnt/sdcard". If that line has no
			// "/mnt", indexOf returns -1 and substring throws.
			String str1 = str.substring(int1, int2);
			Log.i("SelectBusLineDialog", "path: " + str1);
			return str1;
		}
		return null;
	}
	
	public static interface AlertCallBack {
		public abstract void Callback();
	}
	
	public static void stopAppByForce(Context context, String packageName){
		// Does nothing for a package that is not installed. The force stop is a reflective call,
		// and failures are only printed.
		if(isPackageExist(context, packageName)){
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			try {
				Class.forName("android.app.ActivityManager").getMethod("forceStopPackage", String.class).invoke(am, packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void copyToClipboard(Context context,String content)
    {
        try{
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE) ;
            clipboard.setText(content);
            // The toast is shown only after the text was set.
            showToast(context, context.getString(R.string.Copied));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
	
	//获取是否具有权限
    public static boolean hasExactAlarmPermission(Context ctx) {
        // Below Android S the permission is treated as granted. A failure during the check counts
        // as not granted.
        boolean result= true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        	try{
        		result=ActivityCompat.checkSelfPermission(ctx, SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED;
        	}catch(Exception e){
        		Log.e("hasExactAlarmPermission", "" + e.getMessage());
        		result= false;
        	}
        }
        Log.e("hasExactAlarmPermission", "" + result);
        return result;
    }
	
	public static boolean isNFCEnable(Context paramContext){
		NfcAdapter localNfcAdapter = ((NfcManager) paramContext.getSystemService(Context.NFC_SERVICE))
				.getDefaultAdapter();
		// False when the device has no NFC adapter.
		return (localNfcAdapter != null) && (localNfcAdapter.isEnabled());
	}
	
	public static void openSystemCamera(Context context) {
		Intent intent = new Intent();
		intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
		// Not caught here, so this throws if no camera activity exists.
		context.startActivity(intent);
	}
	
	public static String getFrontActivityName(Context paramContext) {
		String str;
		ComponentName localComponentName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) paramContext
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0)).topActivity;
		str = localComponentName.getClassName();
		localComponentName.getPackageName();
		Log.i("getRunningTasks", str);
		return str;
	}
	
	public static void setDefaultDataSubId(Context context, int paramInt) {
		SubscriptionManager mSubscriptionManager = ((SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));
		try {
			// getDeclaredMethod only sees methods declared on the runtime class itself. Any
			// reflection failure is logged and swallowed, and then mobile data is not switched on.
			java.lang.reflect.Method m2 = mSubscriptionManager.getClass().getDeclaredMethod("setDefaultDataSubId", new Class[] { Integer.TYPE });
			m2.invoke(mSubscriptionManager, new Object[] { paramInt });
			TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			java.lang.reflect.Method localMethod0 = tm.getClass().getDeclaredMethod("setDataEnabled", new Class[] { Boolean.TYPE });
			localMethod0.invoke(tm, new Object[] { true });
			Log.i("setDefaultDataSubId", "subId" + paramInt);
		} catch (Exception e) {
			Log.i("setDefaultDataSubId", "error is " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public static int getDefaultDataSubId(Context context) {
		SubscriptionManager mSubscriptionManager = ((SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));
		// Stays 0 if any reflective call fails. The sub IDs for slots 0 and 1 are only logged.
		int defaultDataSubId = 0;
		try {
			java.lang.reflect.Method m2 = mSubscriptionManager.getClass().getDeclaredMethod("getSubId", new Class[] { Integer.TYPE });
			int[] zeros = ((int[]) m2.invoke(mSubscriptionManager, new Object[] { 0 }));
			int[] ones = ((int[]) m2.invoke(mSubscriptionManager, new Object[] { 1 }));
			for(int zero : zeros)
				Log.i("getDefaultDataSubId0", "zeros:" + zero);
			for(int one : ones)
				Log.i("getDefaultDataSubId1", "ones:" + one);
			defaultDataSubId = (Integer) mSubscriptionManager.getClass().getDeclaredMethod("getDefaultDataSubscriptionId", new Class[]{}).invoke(mSubscriptionManager, new Object[]{});
		} catch (Exception e) {
			Log.i("getDefaultDataSubId", "error is " + e.getMessage());
		}
		return defaultDataSubId;
	}

	public static void setOrientation(Activity activity, int orientation) {
		// On ZFY builds an unspecified orientation is ignored. On TDPTT builds no orientation is
		// ever applied.
		if(Config.IsZfyVersion() && orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
			return;
		if(Config.isTDPTTVersion()){
			return;
		}
		activity.setRequestedOrientation(orientation);
		Log.i("setOrientation", "orientation" + ":" + orientation);
	}
	
	public static void resetOrientation(Activity activity){
		// Applies the saved orientation, or the default one when nothing is saved.
		setOrientation(activity, AndroidUtil.loadSharedPreferences(activity, Constant.ScreenOrientation, Constant.getDefaultScreenOrientation(activity)));
	}
	
	public static DialogTitle findDialogTitle(ViewGroup root) {
		DialogTitle res = null;
		if (root != null) {
			// Depth-first search in child order. It returns the first DialogTitle found, or null
			// for a null root or no match.
			for (int i = 0; i < root.getChildCount(); i++) {
				View v = root.getChildAt(i);
				if (v instanceof DialogTitle) {
					res = (DialogTitle) v;
					break;
				}
				if (v instanceof ViewGroup) {
					res = findDialogTitle((ViewGroup) v);
					if (res != null)
						break;
				}
			}
		}
		return res;
	}
	
	public static ImageView findDialogIcon(ViewGroup root) {
		ImageView res = null;
		if (root != null) {
			for (int i = 0; i < root.getChildCount(); i++) {
				View v = root.getChildAt(i);
				// Returns the first ImageView in depth-first order, whatever its role in the
				// dialog.
				if (v instanceof ImageView) {
					res = (ImageView) v;
					break;
				}
				if (v instanceof ViewGroup) {
					res = findDialogIcon((ViewGroup) v);
					if (res != null)
						break;
				}
			}
		}
		return res;
	}
	
	public static void toggleGPS(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory("android.intent.category.ALTERNATIVE");
		intent.setData(Uri.parse("custom:3"));
		try {
			// The broadcast goes to the settings app's widget provider with the data "custom:3".
			// Errors while sending are only printed.
			PendingIntent.getBroadcast(context, 0, intent, 0).send();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	
	public static boolean toggleGprs(Context paramContext, boolean paramBoolean) {
		boolean bool;
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			localConnectivityManager.getClass()
					.getMethod("setMobileDataEnabled", new Class[] { Boolean.TYPE })
					.invoke(localConnectivityManager, new Object[] { Boolean.valueOf(paramBoolean) });
			// True only when the reflective setMobileDataEnabled call returned without throwing.
			bool = true;
		} catch (Exception localException) {
			localException.printStackTrace();
			bool = false;
		}
		return bool;
	}

	public static int getNumOfCores() {
		// Falls back to 8 if availableProcessors throws.
		int numOfCores = 8;
		try {
			numOfCores = Runtime.getRuntime().availableProcessors();
		} catch (Exception e) {
			Log.i("getNumOfCores", "Exception" + ":"
					+ e.getMessage());
		}
		// These devices use a fixed count of 3
		if(Build.MODEL.equals("ET398") || Config.isL283Device())
			numOfCores = 3;
		Log.i("getNumOfCores", "numOfCores" + ":"
				+ numOfCores);
		
		return numOfCores;
	}

	public static void requestPermissions(Activity activity){
		// The order is: write settings on MTK background power-save devices, then the overlay
		// permission, then runtime permissions, then battery optimization exemption.
		if (isMTKBgPowerSave(activity)) {
			requestWriteSettings(activity);
		}
		checkFloatPermission(activity);
		requestPermission(activity);
		requestIgnoringBatteryOptimizations(activity);
	}
	
	public static void requestManageAllFilesPermission(Activity activity){
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// Opens the settings screen only when the app does not already have all-files
				// access.
				if (!Environment.isExternalStorageManager()) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
			Log.i("requestWriteSettings", "Exception" + ":"
					+ e.getMessage());
		}
	}
	
	
	public static void setAndroidSystemTime(Context context, long time) {
		try {
			Log.i("setAndroidSystemTime", "" + time);
			SystemClock.setCurrentTimeMillis(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getSimCardInfo(Context context) {
		// Logs the SIM operator only when the phone permission is granted.
		if (checkPhonePermission(context)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String operatorString = telephonyManager.getSimOperator();
				String operatorName = telephonyManager.getSimOperatorName();
				Log.i("getSimCardInfo", operatorString + ":" + operatorName);
			} catch (Exception e) {
				Log.e("getSimCardInfo", "" + e.getMessage());
			}
		}
	}

	public static boolean isVibrateModeEnabled(Context context) {
		boolean result = false;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		Log.e("isVibrateModeEnabled:ringerMode:", "" + ringerMode);
		// True only in vibrate mode, not in silent mode.
		result = (ringerMode == AudioManager.RINGER_MODE_VIBRATE);
		Log.e("isVibrateModeEnabled", "" + result);
		return result;
	}
	
	public static boolean isFileOnExternalStorage(String paramString) {
		boolean bool = false;
		File localFile1 = new File(paramString);
		File localFile2 = Environment.getExternalStorageDirectory();
		// This is a plain string prefix test. With external storage at "/storage/emulated/0", the
		// path "/storage/emulated/01/x" also matches.
		if (localFile1.getAbsolutePath().startsWith(localFile2.getAbsolutePath())) {
			bool = true;
		}
		return bool;
	}
	
	
	
	public static boolean checkAlarmPermission(Context context) {
	    boolean result = true;
	    try {
	        if (Build.VERSION.SDK_INT >= 23) {
	            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	            // Apps targeting below 23 are checked through PermissionChecker rather than
	            // Context.checkSelfPermission.
	            if (packageInfo.applicationInfo.targetSdkVersion >= 23) {
	                result = (context.checkSelfPermission(SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED);
	            } else {
	                result = (PermissionChecker.checkSelfPermission(context, SCHEDULE_EXACT_ALARM) == PermissionChecker.PERMISSION_GRANTED);
	            }
	        }
	    } catch (Exception e) {
	        Log.e("checkPhonePermission", "Exception" + e.getMessage());
	        // Unlike hasExactAlarmPermission, a failure here counts as granted. Below API 23 the
	        // result is also true.
	        result = true;
	    }
	    return result;
	}
	

	public static void copyAssetsToDst(Context context, String srcPath, String dstPath) {
		try {
			// The listing result is discarded. srcPath is opened as a single asset file, and
			// dstPath is overwritten.
			context.getAssets().list(srcPath);
			File outFile = new File(dstPath);
			InputStream is = context.getAssets().open(srcPath);
			FileOutputStream fos = new FileOutputStream(outFile);
			byte[] buffer = new byte[1024];
			int byteCount = 0;
			while((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
				fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
			}
			fos.flush();//刷新缓冲区
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static long getTotalAvailableStorage(Context context){
		long result = 0;
		StorageInfo internalStorage = getInternalStorage(context);
		StorageInfo externalStorage = getExternalStorage(context);
		if(internalStorage != null){
			// Sums totalSizeMB, so the result is in megabytes. A missing storage adds 0.
			result += internalStorage.totalSizeMB;
		}
		if(externalStorage != null){
			result += externalStorage.totalSizeMB;
		}
		return result;
	}

	public static long getScreenOffTimeout(ContentResolver paramContentResolver) {
		long i = -1L;
		try {
			i = Settings.System.getInt(paramContentResolver, "screen_off_timeout");
			Log.i("getScreenOffTimeout", "" + i);
			return i;
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.i("getScreenOffTimeout", "" + (-1));
		}
		// The -1 from the catch block is only logged; on failure the caller gets 15000 ms.
		return 15000;
	}

	public static void openSecuritySettings(Context context) {
		try {
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            // Falls back to the general settings screen when no activity handles security
            // settings.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
	}
	
	public static void writeSysFileStatusInt(Context context, int status, String interfaceName) {
		try {
			Object localObject = context
					.getSystemService("custservice");
			Log.i("custservice", "" + localObject);
			Class localClass = Class
					.forName("android.app.CustServiceManager");
			Method localMethod = localClass.getDeclaredMethod(
					"writeSysFileStatusInt", new Class[] { String.class,
							Integer.TYPE });
			localMethod.setAccessible(true);
			if (localMethod != null) {
				localMethod.invoke(localObject, new Object[] { interfaceName, status });
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void systemShutdown(Context paramContext) {
		Object localObject = (PowerManager) paramContext
				.getSystemService(Context.POWER_SERVICE);
		try {
			// Calls PowerManager.shutdown by reflection with (false, null, true). Failures are
			// only printed.
			localObject.getClass().getMethod("shutdown",
					new Class[] { Boolean.TYPE, String.class, Boolean.TYPE })
					.invoke(localObject, new Object[] { Boolean.valueOf(false),
							null, Boolean.valueOf(true) });
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	
	/**
	 * Returns the next step above the current height. For example, 500 gives 720, 720 gives 1080,
	 * and 1080 or more gives no limit.
	 */
	public static int getMaxResolution(int curResolution) {
		if (curResolution >= 1080)
			return Integer.MAX_VALUE;
		if (curResolution >= 720)
			return 1080;
		if (curResolution >= 480)
			return 720;
		return 480;
	}
	
	public static int getMinResolution(int curResolution) {
		// Only 320 steps down, to 240. Every other value is returned unchanged.
		if (curResolution == 320)
			return 240;
		return curResolution;
	}
	
	/**
	 * The smaller of the two values.
	 */
	public static int getVideoResolution(int used, int all) {
		if(used < all)
			return used;
		else
			return all;
	}
	
}
