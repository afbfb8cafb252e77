package com.jaltatix.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.StorageInfo;
import com.jaltatix.manager.LimitLocalFileMemoryManager;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AndroidUtil{

	/**
	 * Walks the volume list by reflection and returns the path of the first removable volume, in
	 * list order. Returns null when none is removable or when any reflective call throws.
	 */
	public static String getRemovableSdCardPath(final Context context){
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try{
			Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume"); 
			Method getVolumeList = storageManager.getClass().getMethod("getVolumeList"); 
			Method getPath = storageVolumeClazz.getMethod("getPath"); 
			Method isRemovable = storageVolumeClazz.getMethod("isRemovable"); 
			Object result = getVolumeList.invoke(storageManager); 
			// The result is typed only as Object, so java.lang.reflect.Array reads its length and
			// elements.
			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) { 
				Object storageVolumeElement = Array.get(result, i); 
				String path = (String)getPath.invoke(storageVolumeElement); 
				Log.i("StorageVolume", "path:"+path);
				Boolean removable = (Boolean)isRemovable.invoke(storageVolumeElement); 
				if (removable){ 
					return path; 
				} 
			} 
		}catch (Exception e){ 
			Log.e("getRemovableSdCardPath","Exception:"+e.getMessage()); 
		} 
		return null; 
	}
	
	

	
	public static void CheckAudioMemory(Context context){
		boolean isLowMemory = isLowMemory(context);
		Log.e("CheckAudioMemory","isLowMemory:"+isLowMemory);
		// Cleanup runs only when memory is low and the NeedLimitLocalFileMemory preference is
		// enabled.
		if (isLowMemory&&loadSharedPreferences(context, Constant.NeedLimitLocalFileMemory, Constant.getDefaultNeedLimitLocalFileMemory())){
			limitLocalFileMemory(context);
		}
	}
	
	public static void CheckVideoMemory(Context context){
		boolean isLowMemory = isLowMemory(context);
		Log.e("CheckVideoMemory","isLowMemory:"+isLowMemory);
		if (isLowMemory&&loadSharedPreferences(context, Constant.NeedLimitLocalFileMemory, Constant.getDefaultNeedLimitLocalFileMemory())){
			limitLocalFileMemory(context);
		}
	}
	

	public static void limitLocalFileMemory(Context context){
		LimitLocalFileMemoryManager.getInstance(context).startLimitLocalFile();
	}
	
	public static String formatFileSize(long size){
		String value = "";
		DecimalFormat decimalFormat=new DecimalFormat("#.00");
		if(size < 1024l){
			// DecimalFormat("#.00") prints zero as ".00", so zero gets its own "0 B" text; any
			// other byte count keeps two decimals, e.g. 5 gives "5.00 B".
			if(size == 0){
				value = "0 B";
			}else{
				value = decimalFormat.format(size) + " B";
			}
		}else if(size < 1048576l){
			// Binary units, e.g. 1536 gives "1.50 KB" and 1073741824 gives "1.00 GB". Each branch
			// divides only values at or above its unit, so the missing leading digit of "#.00"
			// never shows.
			value = decimalFormat.format(size / 1024d) + " KB";
		}else if(size < 1073741824l){
			value = decimalFormat.format(size / 1048576d) + " MB";
		}else{
			value = decimalFormat.format(size / 1073741824d) + " GB";
		}
		
		return value;
	}
	 
	 public static String formatAudioTime(long time){ 
	        StringBuffer audioTime=new StringBuffer();
		  // time is in seconds. Minutes are zero-padded only when hours come before them, and
		  // seconds whenever anything comes before them. Example: 3725 gives "1:02'05″", 65 gives
		  // "1'05″" and 5 gives "5″".
		  long hour=time/3600;
		  long min=time%3600/60;
		  long sec=time%3600%60;
		  if (hour>0) audioTime.append(hour+":");
		  if (min>0){
			  if(audioTime.length()>0){
				  if (min<10) audioTime.append("0");
			  }
			  audioTime.append(min+"'");
		  }
		  if (audioTime.length()>0){
			  if (sec<10) audioTime.append("0");
		  }
		  audioTime.append(sec+"″");
		  return audioTime.toString();
	}
	 
	 public static ArrayList<ApplicationInfo> getAllLauncherApp(Context context,ArrayList<String> packageNameList){
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos=context.getPackageManager().queryIntentActivities(intent, 0);
		ArrayList<ApplicationInfo> applications=new ArrayList<ApplicationInfo>();
		ArrayList<String> names=new ArrayList<String>();
		for (ResolveInfo resolveInfo:resolveInfos){
			// Packages are de-duplicated by name because one package can have several launcher
			// activities. The app's own package is always excluded.
			if (!names.contains(resolveInfo.activityInfo.applicationInfo.packageName)
				&&!resolveInfo.activityInfo.applicationInfo.packageName.equals(context.getPackageName())){
				// A null or empty filter accepts every package. Rejected packages are still logged
				// below.
				if (packageNameList==null||packageNameList.size()==0||packageNameList.contains(resolveInfo.activityInfo.applicationInfo.packageName)){
					applications.add(resolveInfo.activityInfo.applicationInfo);
					names.add(resolveInfo.activityInfo.applicationInfo.packageName);
				}
				Log.i("getAllLauncherApp", "packageName:"+resolveInfo.activityInfo.applicationInfo.packageName);
			}
		}
		return applications;
	 }
	 
	 
	public static void startUsbStorageActivity(Context context){
		ComponentName comp = new ComponentName("com.android.systemui","com.android.systemui.usb.UsbStorageActivity");
        Intent usbStorageIntent = new Intent();
        usbStorageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        usbStorageIntent.setComponent(comp);
        context.startActivity(usbStorageIntent);
	}
	
	public static void startUsbSettingsActivity(Context context){
		ComponentName componentName = new ComponentName("com.android.settings","com.android.settings.UsbSettings");
        Intent intent=new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        context.startActivity(intent);
	}
	
	
	 public static void startLocationSettingsActivity(Context context) {
			try {
				Intent intent = new Intent();
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		        context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }
	
	public static List<StorageInfo> listAllStorage(Context context){
		ArrayList<StorageInfo> storageInfos=new ArrayList<StorageInfo>();
		try {
			StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
			// Any exception ends the loop, so the returned list holds only the volumes read before
			// the failure and can be empty.
			Object[] values=(Object[])getVolumeList.invoke(storageManager);
			if (values!=null){
				for (int i = 0; i < values.length; i++) {
					Object storageValue = values[i];
					Method getPath = storageValue.getClass().getMethod("getPath");
					String path=(String)getPath.invoke(storageValue);
					Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
					String state=(String)getVolumeState.invoke(storageManager, path);
					Method isRemovable = storageValue.getClass().getMethod("isRemovable");
					Boolean removeable=(Boolean)isRemovable.invoke(storageValue);
					StorageInfo storageInfo=new StorageInfo();
					storageInfo.path=path;
					storageInfo.state=state;
					storageInfo.isRemoveable=removeable;
					storageInfos.add(storageInfo);
				}
			}
		} catch (Exception e) {
			Log.e("listAllStorage","Exception:"+e.toString());
		}
		storageInfos.trimToSize();
		return storageInfos;
	}
	
	
	
	public static List<StorageInfo> getAvaliableStorage(List<StorageInfo> storageInfos){
		List<StorageInfo> storageInfos2=new ArrayList<StorageInfo>(); 
		for (StorageInfo storageInfo3:storageInfos) {
			File file=new File(storageInfo3.path);
			if (file.exists() && file.isDirectory() && storageInfo3.isMounted()){
				try {
					StatFs fs = new StatFs(file.getPath());
					// Block counts are multiplied as long, so volumes larger than 2 GB do not
					// overflow.
					long blockSize = fs.getBlockSize();
					long availableBlocks = fs.getAvailableBlocks();
					long totalBlocks = fs.getBlockCount();
					String availableSize=formatFileSize(availableBlocks * blockSize);
					String totalSize=formatFileSize(totalBlocks * blockSize);
					storageInfo3.availableSize=availableSize;
					storageInfo3.totalSize=totalSize;
				} catch (Exception e) {
					Log.i("getAvaliableStorage", ""+e.getMessage());
					String availableSize=formatFileSize(0l);
					String totalSize=formatFileSize(0l);
					storageInfo3.availableSize=availableSize;
					storageInfo3.totalSize=totalSize;
				}
				storageInfos2.add(storageInfo3);
			}
		}
		return storageInfos2;
	}
	
	/**
	 * Returns the first existing, mounted, removable directory, or null. If StatFs throws after
	 * the object is created, that partly filled object is returned.
	 */
	public static StorageInfo getExternalStorage(Context context){
		StorageInfo storageInfo2 = null;
		try {
			StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
			Object[] values=(Object[])getVolumeList.invoke(storageManager);
			if (values!=null){
				for (int i = 0; i < values.length; i++) {
					Object storageValue = values[i];
					Method getPath = storageValue.getClass().getMethod("getPath");
					String path=(String)getPath.invoke(storageValue);
					Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
					String state=(String)getVolumeState.invoke(storageManager, path);
					Method isRemovable = storageValue.getClass().getMethod("isRemovable");
					Boolean removeable=(Boolean)isRemovable.invoke(storageValue);
					Log.i("getExternalStorage", "path:"+path);
					Log.i("getExternalStorage", "state:"+state);
					Log.i("getExternalStorage", "removeable:"+removeable);
					File file=new File(path);
					Log.i("getExternalStorage", "exists:"+file.exists());
					Log.i("getExternalStorage", "isDirectory:"+file.isDirectory());
					Log.i("getExternalStorage", "canWrite:"+file.canWrite());
					if (file.exists() && file.isDirectory() && Environment.MEDIA_MOUNTED.equals(state) && removeable){
						storageInfo2=new StorageInfo();
						storageInfo2.path=path;
						storageInfo2.state=state;
						storageInfo2.isRemoveable=removeable;
						StatFs fs = new StatFs(file.getPath());
						long blockSize = fs.getBlockSize();
						long availableBlocks = fs.getAvailableBlocks();
						long totalBlocks = fs.getBlockCount();
						String availableSize=formatFileSize(availableBlocks * blockSize);
						String totalSize=formatFileSize(totalBlocks * blockSize);
						storageInfo2.availableSize=availableSize;
						storageInfo2.totalSize=totalSize;
						// Whole megabytes, truncated, e.g. 17179869184 bytes gives 16384.
						storageInfo2.totalSizeMB=totalBlocks * blockSize/(1024*1024);
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e("getExternalStorage","Exception:"+e.toString());
		}
		return storageInfo2;
	}
	
	/**
	 * Same scan as getExternalStorage, but it accepts only non-removable volumes.
	 */
	public static StorageInfo getInternalStorage(Context context){
		StorageInfo storageInfo2 = null;
		try {
			StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
			Object[] values=(Object[])getVolumeList.invoke(storageManager);
			if (values!=null){
				for (int i = 0; i < values.length; i++) {
					Object storageValue = values[i];
					Method getPath = storageValue.getClass().getMethod("getPath");
					String path=(String)getPath.invoke(storageValue);
					Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
					String state=(String)getVolumeState.invoke(storageManager, path);
					Method isRemovable = storageValue.getClass().getMethod("isRemovable");
					Boolean removeable=(Boolean)isRemovable.invoke(storageValue);
					Log.i("getInternalStorage", "path:"+path);
					Log.i("getInternalStorage", "state:"+state);
					Log.i("getInternalStorage", "removeable:"+removeable);
					File file=new File(path);
					if (file.exists() && file.isDirectory() && Environment.MEDIA_MOUNTED.equals(state) && !removeable){
						storageInfo2=new StorageInfo();
						storageInfo2.path=path;
						storageInfo2.state=state;
						storageInfo2.isRemoveable=removeable;
						StatFs fs = new StatFs(file.getPath());
						long blockSize = fs.getBlockSize();
						long availableBlocks = fs.getAvailableBlocks();
						long totalBlocks = fs.getBlockCount();
						
						// On this model, available space is reduced by 128000 blocks when more
						// than that are free. Total size and totalSizeMB are left unchanged.
						if(Config.isW7FlashModel() && availableBlocks>256000/2){
							availableBlocks-=256000/2;
						}
						
						String availableSize=formatFileSize(availableBlocks * blockSize);
						String totalSize=formatFileSize(totalBlocks * blockSize);
						storageInfo2.availableSize=availableSize;
						storageInfo2.totalSize=totalSize;
						storageInfo2.totalSizeMB=totalBlocks * blockSize/(1024*1024);
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e("getInternalStorage","Exception:"+e.toString());
		}
		return storageInfo2;
	}
	
	
	public static StorageInfo getCustomStorage(Context context){
		StorageInfo storageInfo2 = null;
		try {
			// Only this version type or device gets the fixed path. For every other device the
			// method returns null.
			if(!Config.IsVersionType(618) && !Config.isL2408Device()) return storageInfo2;
			String path="/mnt/udisk";
			File file=new File(path);
			Log.i("getCustomStorage", "exists:"+file.exists());
			Log.i("getCustomStorage", "isDirectory:"+file.isDirectory());
			Log.i("getCustomStorage", "canWrite:"+file.canWrite());
			if (file.exists() && file.isDirectory()){
					
					// state and isRemoveable stay unset here. Sizes come from File rather than
					// StatFs, and totalSizeMB is not filled.
					storageInfo2=new StorageInfo();
					storageInfo2.path=path;
					
					String totalSize=formatFileSize(file.getTotalSpace());
					String availableSize=formatFileSize(file.getFreeSpace());
					storageInfo2.availableSize=availableSize;
					storageInfo2.totalSize=totalSize;
			}
		} catch (Exception e) {
			Log.e("getExternalStorage","Exception:"+e.toString());
		}
		return storageInfo2;
	}
	
	public static int getWifiState(Context context){
		// -1 means Wi-Fi is not connected, as distinct from 0, the weakest connected signal.
		int state=-1;
		if(isWifiConnect(context)){
			try {
				WifiManager wifiManager;
				wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			    int rssi=wifiInfo.getRssi();
			    // Both bounds of each range are exclusive, so an rssi of exactly -50, -70, -80 or
			    // -100, or any value of zero and above, falls through to 0. Example: -60 gives 3.
			    if (rssi>-50&&rssi<0){ //最强
			    	state=4;
			    	Log.d("getWifiState", "State:"+state);
			    }else if (rssi>-70&&rssi<-50){//较强
			    	state=3;
			    	Log.d("getWifiState", "State:"+state);
			    }else if (rssi>-80&&rssi<-70){//较弱
			    	state=2;
			    	Log.d("getWifiState", "State:"+state);
			    }else if (rssi>-100&&rssi<-80){//微弱
			    	state=1;
			    	Log.d("getWifiState", "State:"+state);
			    }else {
			    	state=0;//最差
			    	Log.d("getWifiState", "State:"+state);
			    }
			} catch (Exception e) {
				Log.e("getWifiState","Exception:"+e.toString());
			}
		}
		return state;
	}
	
	public static boolean isWifiConnect(Context context){
		boolean isWifiConnect=false;
		try {
			ConnectivityManager connectManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any exception, including a null NetworkInfo being dereferenced, leaves the result
			// false.
			isWifiConnect=connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		} catch (Exception e) {
			Log.e("isWifiConnect","Exception:"+e.toString());
		}
		return isWifiConnect;
	}
	

	
	public static boolean isGPSOn(Context context){
		boolean isGpsOn=false;
		try {
			LocationManager locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			isGpsOn=locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			Log.e("isGPSOn","Exception:"+e.toString());
		}
		Log.e("isGPSOn","on:"+isGpsOn);
		return isGpsOn;
	}
	

	

	
	public static int getBattery(Context context){
		int battery=0;
		try {
			BatteryManager batteryManager=(BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
			// Returns 0 when the battery service or property cannot be read.
			battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
		} catch (Exception e) {
			Log.e("getBattery","Exception:"+e.toString());
		}
		return battery;
	}
	
	
	
	
	
	
	public static boolean isHKLanguage(){
		// Compares the country of the default locale, not its language.
		if(Locale.getDefault().getCountry().equals("HK")){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isTWLanguage(){
		if(Locale.getDefault().getCountry().equals("TW")){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isCNLanguage(){
		if(Locale.getDefault().getCountry().equals("CN")){
			return true;
		}else{
			return false;
		}
	}
	
	
	
	public static boolean isVisible(View view){
		return view!=null&&view.getVisibility()== View.VISIBLE;
	}
	
	
	public static void performChildClick(View view){
		// view must be a ViewGroup; the cast is outside any try. The first focusable descendant is
		// clicked, otherwise the first direct child, and nothing happens when there are no
		// children.
		ViewGroup viewGroup=(ViewGroup)view;
		ArrayList<View> views=findFocusableView(viewGroup);
		if (views.size()>0){
			Log.i("onChildClick", ""+views.get(0).toString());
			views.get(0).performClick();
		}else{
			View childView=viewGroup.getChildAt(0);
			if (childView!=null) childView.performClick();
		}
	}
	
	
	
	
	public static boolean SupportARM64(){
		boolean supportArm64=false;
		try {
	        // Only the 64-bit ABI list is checked, so a 32-bit-only device returns false.
	        for( String abi : Build.SUPPORTED_64_BIT_ABIS) {
	            if("arm64-v8a".equals(abi)) {
	            	supportArm64=true;
	                break;
	            }
	        }
		} catch (Exception e) {
			Log.i("supportARM64", ""+e.getMessage());
		}
		Log.i("supportARM64", supportArm64+"");
		return supportArm64;
	}
	
	
	
	public static void setDropDownWidth(Context context,Spinner spinner,String[] strings){
		int spinnerDropDownWidth=spinner.getWidth();
		View vg=LayoutInflater.from(context).inflate(R.layout.note, null);
		TextView textView=(TextView)vg.findViewById(R.id.textNote);
		int padding=context.getResources().getDimensionPixelOffset(R.dimen.dp15);
		textView.setPadding(padding, 0, padding, 0);
		textView.setText(CommonUtil.getMaxLengthString(strings));
		int[] measuredSize=getMeasuredSize(textView);
		// Widens the drop-down only when the longest entry, measured with 15dp side padding, is
		// wider than the spinner, and then adds 50dp to that measured width.
		if (measuredSize[0]>spinnerDropDownWidth) spinnerDropDownWidth=measuredSize[0]+getDp(context, R.dimen.dp50);
		spinner.setDropDownWidth(spinnerDropDownWidth);
	}

	public static void setAlertDialogTextSize(AlertDialog dialog){
		try {
			// The enlarge setting wins over the board check. Sizes go through setTextSize(int),
			// which uses sp.
			int textSize=20;
			if(Config.needEnlargeTextSize()){
				textSize=25;
			}else{
				if (android.os.Build.BOARD.equals("DJ016")){
					textSize=13;
				}
			}
		
			setAlertDialogMessageTextSize(dialog, textSize);
			setAlertDialogTitleTextSize(dialog, textSize);
		} catch (Exception e) {
			Log.i("setAlertDialogTextSize",""+e.getMessage());
		}
	}
	
	public static void setAlertDialogMessageTextSize(AlertDialog dialog,int textSize){
		try {
			// The message view is looked up from the dialog, so this only takes effect once the
			// dialog's content exists. Any failure is only logged.
			TextView messageTextView=(TextView)dialog.findViewById(android.R.id.message);
			messageTextView.setTextSize(textSize);
		} catch (Exception e) {
			Log.i("setAlertDialogMessageTextSize",""+e.getMessage());
		}
	}
	
	
	public static void setAlertDialogMessageTextGravity(AlertDialog dialog,int gravity){
		try {
			TextView messageTextView=(TextView)dialog.findViewById(android.R.id.message);
			messageTextView.setGravity(gravity);
		} catch (Exception e) {
			Log.i("setAlertDialogMessageTextGravity",""+e.getMessage());
		}
	}
	
	public static void setAlertDialogTitleTextSize(AlertDialog dialog,int textSize){
		try {
				ViewGroup vg=(ViewGroup)dialog.getWindow().getDecorView();
				findDialogTitle(vg).setTextSize(textSize);
				Log.i("setAlertDialogTitleTextSize", "size:"+textSize);
		
		} catch (Exception e) {
			Log.i("setAlertDialogTitleTextSize",""+e.getMessage());
		}
	}
	
	public static void setAlertDialogIconSize(AlertDialog dialog,int iconSize){
		try {
			ViewGroup vg=(ViewGroup)dialog.getWindow().getDecorView();
			updateViewSize(findDialogIcon(vg), iconSize, iconSize);
			Log.i("setAlertDialogIconSize", "size:"+iconSize);
		} catch (Exception e) {
			Log.i("setAlertDialogIconSize",""+e.getMessage());
		}
	}
	
	
	public static Bitmap getBitmap(String path,int reqWidth,int reqHeight){
		//-----采样原图--------
		final BitmapFactory.Options options=new BitmapFactory.Options();
		 options.inJustDecodeBounds=true;//read the dimensions and type of the image data prior to construction 后，最终会设置为false
		Log.e("getBitmap", "decodeFile:"+path);
		// Bounds-only pass. Only outWidth and outHeight are filled here, so the sample size is
		// worked out before any pixel memory is used. The second decode returns null for an
		// unreadable file.
		BitmapFactory.decodeFile(path,options);
		Log.e("getBitmap", "calculateInSampleSize");
		options.inSampleSize=calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds=false;
		Log.e("getBitmap", "decodeFile");
		return BitmapFactory.decodeFile(path,options);
	}
	
	// 只读取图片尺寸，不解码位图
	public static BitmapFactory.Options getBitmapOptions(String photoPath){
		final BitmapFactory.Options options=new BitmapFactory.Options();
		 options.inJustDecodeBounds=true;//read the dimensions and type of the image data prior to construction
		Log.e("getBitmap", "decodeFile:"+photoPath);
		BitmapFactory.decodeFile(photoPath,options);
		Log.e("getBitmap", "outWidth:"+options.outWidth);
		Log.e("getBitmap", "outHeight:"+options.outHeight);
		return options;
	}
	
	
	public static Bitmap getBitmap(Resources res,int resId,int reqWidth,int reqHeight){
		final BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;//read the dimensions and type of the image data prior to construction 后，最终会设置为false
		BitmapFactory.decodeResource(res, resId,options);
		options.inSampleSize=calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds=false;
		options.outWidth=reqWidth;
		options.outHeight=reqHeight;
		return BitmapFactory.decodeResource(res, resId,options);
	}
	
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
		// Zero in either dimension falls back to a 400x400 request, which also keeps the ratio
		// divisions below finite.
		if (reqWidth==0||reqHeight==0){
			reqWidth=400;
			reqHeight=400;
		}
		
		final int height=options.outHeight,width=options.outWidth;
		int inSampleSize=1;
		// The image may hold at most twice the requested pixel count, e.g. 400x400 allows 320000
		// pixels.
		int wanted=reqHeight*reqWidth*2;
		// Example: a 4000x3000 image with a 400x400 request gives ratios 10 and 8, so the sample
		// size starts at 8. 12000000/64 = 187500 is within 320000, so it stays 8.
		if(height>reqHeight||width>reqWidth){
			final int heightRatio=Math.round((float)height/(float)reqHeight);
			final int widthRatio=Math.round((float)width/(float)reqWidth);
			inSampleSize=Math.min(widthRatio, heightRatio);
			
			
			float totalPixels=width*height;
			// 增大采样率，直到像素数不超过请求尺寸的两倍
			while(totalPixels/(inSampleSize*inSampleSize)>wanted){
				inSampleSize++;
			}
		}
		Log.i("calculateInSampleSize", "outHeight:"+options.outHeight+",outWidth:"+options.outWidth+",reqWidth:"+reqWidth+",reqHeight:"+reqHeight+",inSampleSize:"+inSampleSize);
		return inSampleSize;
	}
	
	
	
	
	
	public static void switchMute(Context context){
		 try {
			 	AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				// On this device type, muting saves the current volume under "LastVolume".
				// Unmuting restores it, defaulting to 0 if nothing was saved. Both paths vibrate
				// for 100 ms, and all exceptions are discarded.
				if(Config.isTianlongDevice()){
					
					int currentVolume = manager.getStreamVolume(Config.getDefaultStreamType());
					if(currentVolume>0){
						SetStreamVolume(Config.getDefaultStreamType(), 0, AudioManager.FLAG_SHOW_UI);
						saveSharedPreferences(context, "LastVolume", currentVolume);
					}else {
						Integer lastVolume = loadSharedPreferences(context, "LastVolume", 0);
						SetStreamVolume(Config.getDefaultStreamType(), lastVolume, AudioManager.FLAG_SHOW_UI);
					}
					
					VibratorOnce(context, 100L);
				}
				else{
					manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 101, AudioManager.FLAG_SHOW_UI);
					VibratorOnce(context, 100L);
				}
		} catch (Exception e) {
			
		}
	}
	
}
