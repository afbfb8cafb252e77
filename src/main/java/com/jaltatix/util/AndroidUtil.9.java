package com.jaltatix.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AndroidUtil {

	private static Camera camera;

	/**
	 * Returns null on any failure, for example when camera 0 is busy or missing.
	 */
	public static List<Camera.Size> getSupportedVideoSizes(final Activity activity) {
		try {
			Log.e("getSupportedPreviewSizes", "open camera 0");
			// The field keeps the instance after release() below, so on a later call getParameters
			// throws and the inner catch opens camera 0 again.
			if (camera == null)
				camera = Camera.open(0);
			Log.e("getSupportedPreviewSizes", "getParameters");
			Camera.Parameters parameters;
			try {
				parameters = camera.getParameters();
			} catch (Exception e) {
				camera = Camera.open(0);
				parameters = camera.getParameters();
			}
			camera.release();
			CameraUtil.getCameraOrientation(activity, 0);
			return parameters.getSupportedPreviewSizes();
		} catch (Exception e) {
			Log.e("getSupportedPreviewSizes", e.getMessage() + "");
		}
		return null;
	}

	/**
	 * A size matches when its resolution is at least minSize and below maxSize. Targets 360 and
	 * 320 also accept the next lower step (320 and 240). An empty list gives false.
	 */
	public static boolean isSupportedPreviewSize(List<Camera.Size> sizeList, int size) {
		int maxSize = getMaxResolution(size);
		int minSize = size;
		if (size == 360) {
			minSize = 320;
		} else if (size == 320) {
			minSize = 240;
		}
		boolean support = false;
		for (Camera.Size previewsize : sizeList) {
			int videoResolution = getVideoResolution(previewsize.width, previewsize.height);
			if (videoResolution >= minSize && videoResolution < maxSize) {
				support = true;
				break;
			}
		}
		Log.i("isSupportedPreviewSize", "targetSize:" + size + ",maxSize:" + maxSize + ",support:"
				+ support);
		return support;
	}

	/**
	 * Same range check as isSupportedPreviewSize, applied to UVC camera sizes.
	 */
	public static boolean isUVCCameraSupportedPreviewSize(List<Size> sizeList, int size) {
		int maxSize = getMaxResolution(size);
		int minSize = size;
		if (size == 360) {
			minSize = 320;
		} else if (size == 320) {
			minSize = 240;
		}

		boolean support = false;
		for (Size previewsize : sizeList) {
			int videoResolution = getVideoResolution(previewsize.getWidth(), previewsize.getHeight());
			if (videoResolution >= minSize && videoResolution < maxSize) {
				support = true;
				break;
			}
		}
		Log.e("isUVCCameraSupportedPreviewSize", "targetSize:" + size + ",maxSize:" + maxSize + ",support:"
				+ support);
		return support;
	}

	public static String getGlobalValue(Context context, String key) {
		String result = null;
		try {
			// Looked up by reflection; any failure, including a missing class, gives null.
			Class<?> clazz = Class.forName("android.provider.Settings$Global");
			result = (String) clazz.getMethod("getString", ContentResolver.class, String.class)
					.invoke(clazz, context.getContentResolver(), key);
			Log.i("getGlobalValue", "value:" + result);
		} catch (Exception e) {
			Log.i("getGlobalValue", "Exception:" + e.getMessage());
		}
		return result;
	}

	public static boolean isUrl(String msg) {
		if (msg == null) {
			return false;
		}
		return msg.startsWith("http://") || msg.startsWith("https://");
	}

	public static boolean isSpecialMessage(String text) {
		if (isUrl(text)) {
			return true;
		}
		return false;
	}

	public static void LogUsbDevices(Context context) {
		try {
			UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
			if (deviceList != null) {
				for (UsbDevice usbDevice : deviceList.values()) {
					Log.i("LogUsbDevices", "usbDevice:" + usbDevice.toString());
					int interfaceCount = usbDevice.getInterfaceCount();
					for (int i = 0; i < interfaceCount; i++) {
						Log.i("LogUsbDevices", "interface:" + usbDevice.getInterface(i).getName() + ",Class:"
								+ usbDevice.getInterface(i).getInterfaceClass());
					}
				}
			}
		} catch (Exception e) {
			Log.i("LogUsbDevices", "Exception:" + e.getMessage());
		}
	}

	public static int getCameraCount() {
		return CameraUtil.getNumberOfCameras();
	}

	public static void logActivitys(Context context) {
		try {
			List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
			for (PackageInfo packageInfo : packageInfos) {
				Log.e("logActivitys", "packageName:-----" + packageInfo.packageName + "-----");
				try {
					if (packageInfo.activities == null) {
						continue;
					}
					ActivityInfo[] activityInfos = packageInfo.activities;
					for (ActivityInfo activityInfo : activityInfos) {
						Log.e("logActivitys", "activityName:" + activityInfo.name);
					}
				} catch (Exception e) {
					Log.e("logActivitys", e.getMessage() + "");
				}
			}
		} catch (Exception e) {
			Log.e("logActivitys", e.getMessage() + "");
		}

	}

	public static boolean isSupportSensorLight(Context context) {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensors) {
			if (sensor.getType() == Sensor.TYPE_LIGHT) {
				Log.i("isSupportSensorLight", "true");
				return true;
			}
		}
		Log.i("isSupportSensorLight", "false");
		return false;
	}

	public static Address getAddress(Context context, float latitude, float longitude) {
		Log.i("getAddress", "isPresent:" + Geocoder.isPresent());
		if (Geocoder.isPresent()) {
			Geocoder coder = new Geocoder(context, AndroidUtil.getLocale(context));
			double latitudeValue = latitude;
			double longitudeValue = longitude;
			try {
				// Only the first match is used. Null is returned when there is no geocoder, no
				// result, or an IOException.
				List<Address> addresses = coder.getFromLocation(latitudeValue, longitudeValue, 1);
				Log.i("getAddress", "addresses.size:" + addresses.size());
				if (addresses.size() > 0) {
					return addresses.get(0);
				}
			} catch (IOException e) {
				Log.i("getAddress", "Exception:" + e.getMessage());
			}
		}
		return null;
	}

	public static boolean isApkInDebug(Context context) {
		boolean Debug = false;
		try {
			ApplicationInfo info = context.getApplicationInfo();
			Debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			Log.i("isApkInDebug", "Exception:" + e.getMessage());
		}
		Log.i("isApkInDebug", "Debug:" + Debug);
		return Debug;
	}

	public static void RaiseVolume(Context context) {
		RaiseVolume(context, AudioManager.FLAG_SHOW_UI);
	}

	public static void RaiseVolume(Context context, int ringType) {
		// At maximum volume no adjustment is made; the service is told through
		// onVolumeChange(true) instead.
		if (getVolumeLevel(context) == getMaxVolumeLevel(context)) {
			if (PocService.Self != null) {
				PocService.Self.onVolumeChange(true);
			}
			return;
		}
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_RAISE, ringType);
		Log.i("RaiseVolume", "volume:" + audioManager.getStreamVolume(Config.getDefaultStreamType()));
	}

	public static void LowerVolume(Context context, int ringType) {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		audioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_LOWER, ringType);
		Log.i("LowerVolume", "volume:" + audioManager.getStreamVolume(Config.getDefaultStreamType()));
	}

	public static void setStreamVolume(Context context, int volume, int ringType) {
		SetStreamVolume(context, Config.getDefaultStreamType(), volume, ringType);
		Log.i("setStreamVolume", "volume:" + volume);
	}

	public static void LowerVolume(Context context) {
		LowerVolume(context, AudioManager.FLAG_SHOW_UI);
	}

	public static void logAllFields(Class clz, Object obj) {
		try {
			// Only fields declared by clz itself, not inherited ones. Each field's failure is
			// logged separately so the rest are still listed.
			Field[] fields = clz.getDeclaredFields();
			Log.i("logAllFields", "共有" + fields.length + "个属性");
			for (Field field : fields) {
				field.setAccessible(true);
				try {
					Log.i("logAllFields", field.getName() + ":" + field.get(obj));
				} catch (Exception e) {
					Log.i("logAllFields", "Exception:" + e.getMessage());
				}
			}
		} catch (Exception e) {
			Log.i("logAllFields", "Exception:" + e.getMessage());
		}
	}

	public static void updateViewSize(View view, int width, int height) {
		try {
			// A null view is ignored. Missing layout params throw inside the try and are only
			// printed.
			if (view != null) {
				Log.i("updateViewSize", "view:" + width + "," + height);
				ViewGroup.LayoutParams Params = view.getLayoutParams();
				Params.height = height;
				Params.width = width;
				view.setLayoutParams(Params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateViewWeight(View view, float weight) {
		// The view's layout params must be LinearLayout params, otherwise the cast throws to the
		// caller.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.weight = weight;
		view.setLayoutParams(layoutParams);
	}

	public static boolean IsZhLanguage(Context context) {
		if (getLocale(context).getLanguage().startsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}

	public static Locale getLocale(Context context) {
		// The saved language is read before the checks below, but it is used only when the
		// language can be changed. A fixed language overrides it.
		int language = loadSharedPreferences(context, Constant.AppLanguage, 0).intValue();
		if (!Config.canChangeLanguage()) {
			return Locale.getDefault();
		}
		if (Config.getFixedLanguage() > 0) {
			language = Config.getFixedLanguage();
		}
		if (Config.isSOLIDNETTDPTT()) {
			return Locale.ENGLISH;
		} else if (Config.isTDPTTVersion()) {
			// TDPTT builds keep a separate "Language" index. 1 selects Polish. Any value above 1
			// is reset to 0 and English is returned.
			int localeLanguage = loadSharedPreferences(context, "Language", 0);
			Locale locale = Locale.ENGLISH;
			if (localeLanguage > 1) {
				saveSharedPreferences(context, "Language", 0);
			} else if (localeLanguage == 1) {
				locale = new Locale("pl", "PL");
			}
			return locale;
		}
		if (Config.isSimpleT100() && language > 1){
			language = 0;
		}
		Log.i("getLocale", "" + language);
		Locale locale = Locale.getDefault();
		try {
			// An index outside the locale table is caught, and the system default locale is kept.
			locale = ArrayUtil.getAppLocale()[language];
		} catch (Exception e) {
			Log.i("getLocale", "Exception:" + e.getMessage());
		}
		return locale;
	}

	public static byte[] BitmapToBytes(Bitmap bitmap) {
		// Copies the raw pixels in the bitmap's own config, not an encoded image.
		ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(buf);
		byte[] byteArray = buf.array();
		return byteArray;
	}

	/**
	 * Packs a 128-pixel-wide, 64-row image of one byte per pixel into 1024 bytes. Each group of 8
	 * rows becomes 128 column bytes, with the lowest bit holding the top row.
	 */
	public static byte[] EncodeBitmapArray(byte[] byte_arrayin) {
		byte[] out = new byte[1024];// 最终生成的1024字节数组
		int temp = 0;
		for (int j = 0; j < 8; j++) { // 行循环，每次处理8行
			for (int i = 0; i < 128; i++) { // 列循环
				temp = 0;
				for (int k = 0; k < 8; k++) {
					// Reads 8 input rows 128 bytes apart, so the input needs at least 8192 bytes.
					// Only bit 0 of each byte is used, and row k lands in bit k. For example,
					// out[0] packs the inputs at 0, 128, ..., 896, and out[128] starts the next
					// band at 1024.
					byte gg = byte_arrayin[j * 1024 + i + 128 * k];
					temp |= ((byte) (gg & 0x01) << k);
				}
				out[j * 128 + i] = (byte) temp;
			}
		}
		return out;
	}

	/**
	 * Spells out each digit for the current language. Null or empty names come back unchanged. In
	 * English, "A12" becomes "A one two".
	 */
	public static String getZhName(Context context, String name) {
		if (!TextUtils.isEmpty(name)) {
			Locale locale = getLocale(context);
			if (AndroidUtil.IsZhLanguage(context)) {
				name = name.replace("0", "零").replace("1", "一").replace("2", "二").replace("3", "三").replace("4", "四")
						.replace("5", "五").replace("6", "六").replace("7", "七").replace("8", "八").replace("9", "九");
			} else if (locale.getLanguage().equals("en")) {
				name = name.replace("0", " zero").replace("1", " one").replace("2", " two").replace("3", " three")
						.replace("4", " four").replace("5", " five").replace("6", " six").replace("7", " seven")
						.replace("8", " eight").replace("9", " nine");
			} else {
				name = name.replace("0", " 0").replace("1", " 1").replace("2", " 2").replace("3", " 3").replace("4", " 4")
						.replace("5", " 5").replace("6", " 6").replace("7", " 7").replace("8", " 8").replace("9", " 9");
			}
			if (android.os.Build.BOARD.equals("DJ016")) {
				// This runs after the digit words are added, so their letters get spaced too. In
				// English, "AB1" becomes "AB one" and then "A B  o n e ".
				name = name.replaceAll("[A-Za-z]", "$0 ");
			}
		}
		return name;
	}

	/**
	 * Prefers the IMEI in slot 0, then slot 1, then the ICCID, each prefixed with the device
	 * model. Returns null when none is usable. getIMEI must return at least two entries.
	 */
	public static String getOnlySign(Context context) {
		String sign = null;
		String[] imeiArray = getIMEI(context);
		if (CommonUtil.isAvailableIMEI(imeiArray[0])) {
			sign = android.os.Build.MODEL + "-" + imeiArray[0];
		} else if (CommonUtil.isAvailableIMEI(imeiArray[1])) {
			sign = android.os.Build.MODEL + "-" + imeiArray[1];
		}
		if (sign == null) {
			String iccId = AndroidUtil.getICCID(context);
			if (CommonUtil.isAvailableICCID(iccId)) {
				sign = android.os.Build.MODEL + "-" + iccId;
			}
		}
		Log.e("getOnlySign", sign);
		return sign;
	}

	/*
	 * 将时间转换为 时间格式
	 */
	public static String getDuration(int time) {
		// The hour part appears only when the value is at least one hour. For example, 3725 gives
		// "01:02:05", 65 gives "01:05", and 36000 gives "10:00:00".
		StringBuffer timBuffer = new StringBuffer();
		// 转换小时
		int temp = time / 3600;
		if (temp > 0 && temp < 10) {
			timBuffer.append("0" + temp + ":");
		} else if (temp >= 10) {
			timBuffer.append(temp + ":");
		}
		// 转换分钟
		temp = time % 3600;
		int minute = temp / 60;
		if (minute < 10) {
			timBuffer.append("0" + minute + ":");
		} else {
			timBuffer.append(minute + ":");
		}
		// 转换秒
		int second = temp % 60;
		if (second < 10) {
			timBuffer.append("0" + second);
		} else {
			timBuffer.append(second);
		}
		return timBuffer.toString();
	}

	public static void moveToFront(final Context context, final String packageName) {
		try {
			Intent component = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (component != null) {
				// NEW_TASK lets this start from a non-Activity context. Any failure is only
				// logged.
				component.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent.getActivity(context, 0, component, 0).send();
			}
		} catch (Exception e) {
			Log.e("moveToFront", e.getMessage() + "");
		}
	}

	/**
	 * The value of process picks the layout. For a date other than today, 1 gives "MM-dd" and
	 * "HH:mm" on two lines, 2 gives "MM-dd HH:mm", 3 gives "MM-dd", and anything else gives
	 * "HH:mm". For today, 3 gives "Today".
	 */
	public static String getMessageTime(String timeText, int process) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf5 = new SimpleDateFormat("hh:mm a");
		Calendar calendar = new GregorianCalendar();
		try {
			// If parsing fails, the calendar keeps the current time, so the message is shown as
			// today.
			calendar.setTime(format.parse(timeText));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar current = new GregorianCalendar();
		if (calendar.get(Calendar.YEAR) == current.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == current.get(Calendar.MONTH)
				&& calendar.get(Calendar.DATE) == current.get(Calendar.DATE)) {
			if (process == 3) {
				return "Today";
			}
			// Version type 566 uses a 12-hour clock with a lowercase am/pm marker.
			if (Config.IsVersionType(566)) {
				return sdf5.format(calendar.getTime()).toLowerCase();
			} else {
				return sdf4.format(calendar.getTime());
			}
		} else {
			if (process == 1) {
				return sdf2.format(calendar.getTime()) + "\n" + sdf4.format(calendar.getTime());
			} else if (process == 2) {
				return sdf3.format(calendar.getTime());
			} else if (process == 3) {
				return sdf2.format(calendar.getTime());
			}
			return sdf4.format(calendar.getTime());
		}
	}

	public static int getDp(Context context, int id) {
		// Truncates the dimension to whole pixels, while getSize rounds it.
		return context.getResources().getDimensionPixelOffset(id);
	}

	public static int getSize(Context context, int id) {
		return context.getResources().getDimensionPixelSize(id);
	}


	/**
	 * The preview is named after the source file with ".png" appended. It is generated only once.
	 * Null is returned when the source file is missing.
	 */
	public static String getPreviewPicturePath(Context context, String fullPath) {
		File file = new File(fullPath);
		if (file.exists()) {
			String pngPath = Config.getPreviewPicturePath(context) + "/" + file.getName() + ".png";
			File pngFile = new File(pngPath);
			if (!pngFile.exists()) {
				// On VT-760A no preview is generated, and null is returned when the PNG does not
				// exist yet.
				if (android.os.Build.MODEL.equals("VT-760A")) {
					return null;
				}
				savePreviewPicture(context, fullPath, pngPath, false);
			}
			return pngPath;
		}
		return null;
	}

	// 新建一个图片文件
	public static File getTakePictureFile(Context context) {
		// An empty file is created if needed. A failed create is only printed, and the file is
		// returned anyway.
		File file = new File(getPhotoPath(context));
		if (!file.exists()) {
			try {
				file.createNewFile();
				Log.d("getTmpPictureFile", "exists:" + file.exists());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}


	public static File getTmpPictureFile(Context context) {
		File file = new File(Config.getPicturePath(context), "TmpPicture.jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
				Log.d("getTmpPictureFile", "exists:" + file.exists());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public static void setSelection(AbsListView ListView, int position) {
		Log.i("setSelection", "ListView:" + ListView + ",getSelectedView:" + ListView.getSelectedView());
		if (ListView.getSelectedView() != null) {
			int ListViewHeight = ListView.getHeight();
			int ItemHeight = ListView.getSelectedView().getHeight();
			if (ListViewHeight > 0 && ItemHeight > 0) {
				// Centers the item in the list. For example, a list 500 tall and an item 100 tall
				// give a top offset of 200.
				int margin = (ListViewHeight - ItemHeight) / 2;
				if (!android.os.Build.MODEL.equals("F1L") && !Config.IsVersionType(151)
						&& Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
					ListView.setSelectionFromTop(position, margin);
				} else {
					ListView.setSelection(position);
				}
				return;
			}
		}
		// This is reached when nothing is selected yet or either height is 0, so no offset can be
		// worked out.
		ListView.setSelection(position);
		Log.i("setSelection", "ListView:" + ListView + ",position:" + position);
	}


	public static boolean isPresentMapbox(Context context) {
		if (Config.enableMapboxMap(context)) {
			return CommonUtil.isPresent("com.mapbox.mapboxsdk.Mapbox");
		}
		return false;
	}

	public static void sendKeyDownUpSync(final int keyCode) {
		Log.i("sendKeyDownUpSync", "" + keyCode);
		submitTask(new Runnable() {

			@Override
			public void run() {
				try {
					// The sync key call waits until the event is handled, so it is given to
					// submitTask instead of running inline.
					Instrumentation instrumentation = new Instrumentation();
					instrumentation.sendKeyDownUpSync(keyCode);
				} catch (Exception e) {
					Log.i("sendKeyDownUpSync", "" + e.getMessage());
				}
			}
		});
	}

	public static void sendKeySync(final KeyEvent keyEvent) {
		submitTask(new Runnable() {

			@Override
			public void run() {
				try {
					Instrumentation instrumentation = new Instrumentation();
					instrumentation.sendKeySync(keyEvent);
				} catch (Exception e) {
					Log.i("sendKeySync", "" + e.getMessage());
				}
			}
		});
	}

	public static void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static void setViewTag(View view, Object tag) {
		if (view != null) {
			view.setTag(tag);
		}
	}

	public static void setPikcerMargin(ViewGroup rootView, int left, int top, int right, int bottom) {
		ArrayList<View> arrayList = findNumberPicker(rootView);
		for (int i = 0; i < arrayList.size(); i++) {
			setViewMargin(arrayList.get(i), left, top, right, bottom);
		}
	}

	public static int getVolumeLevel(Context context) {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = audioManager.getStreamVolume(Config.getDefaultStreamType());
		Log.i("getVolumeLevel", "level:" + currentVolume);
		return currentVolume;
	}

	public static int getMaxVolumeLevel(Context context) {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(Config.getDefaultStreamType());
		Log.i("getMaxVolumeLevel", "level:" + maxVolume);
		return maxVolume;
	}

	public static int getMinVolumeLevel(Context context) {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int minVolume = audioManager.getStreamMinVolume(Config.getDefaultStreamType());
		Log.i("getMinVolumeLevel", "level:" + minVolume);
		return minVolume;
	}

	public static void removeView(View view) {
		// Assumes the parent is a ViewGroup.
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public static void addView(ViewGroup viewGroup, View view) {
		// Adding a view that already has a parent would throw, so such a view is left where it is.
		if (view.getParent() == null) {
			viewGroup.addView(view);
		}
	}


}
