package com.jaltatix.util;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AndroidUtil {

	public static boolean saveBitmapFile(Bitmap bitmap, String filepath) {
		File file = new File(filepath);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			Log.e("saveBitmapFile", "compress");
			int i = 100;
			// JPEG quality depends on the device model: 100 by default, 60 on PL07, and 30 on A19S
			// and DL10.
			if (android.os.Build.MODEL.equals("PL07")) {
				i = 60;
			} else if (android.os.Build.MODEL.equals("A19S") || android.os.Build.MODEL.equals("DL10")) {
				i = 30;
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, i, bos);
			Log.e("saveBitmapFile", "flush");
			bos.flush();
			bos.close();
			return true;
		} catch (Exception e) {
			Log.e("saveBitmapFile", "" + e.getMessage());
			return false;
		}
	}

	public static void checkFileISExit(String path) {
		File file = new File(path);
		Log.i("checkFileISExit", "path:" + path + "file.exists():" + file.exists() + "file.isDirectory():" + file.isDirectory());
		if (file.exists()) {
			if (file.isDirectory()) {

			}
		}

	}

	public static void writeToDevice(int data, String path) {
		File file = new File(path);
		if (!file.exists()) {
			Log.i("writeToDevice", "path:" + path + ":no exist");
			return;
		} else {
			if (file.isDirectory()) {
				Log.i("writeToDevice", "path:" + path + ":isDirectory");
				return;
			}

		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(file);
			// Opening FileWriter already truncates the file, so a negative value leaves it empty
			// and 0 is written as "0". This method never creates the file. A missing path or a
			// directory is only logged.
			if (data > 0) {
				fw.write("" + data);
			} else if (data == 0) {
				fw.write("0");
			}
			fw.flush();
			Log.i("writeToDevice", "path:" + path + ",data:" + data);
		} catch (Exception e) {
			Log.e("writeToDevice", "path:" + path + e.getMessage());
		} finally {
			try {
				if (fw != null)
					fw.close();
			} catch (IOException e) {
				Log.e("writeToDevice", "path:" + path + e.getMessage() + "");
			}
		}
	}

	public static void writeOrCreateToDevice(int data, String path) {
		File file = new File(path);
		// An existing directory also lands here. createNewFile then returns false, so the method
		// returns without writing.
		if (!file.exists() || file.isDirectory()) {
			Log.i("writeToDevice", "path:" + path + ":no exist");
			try {
				File parentDir = file.getParentFile();
				if (parentDir != null && !parentDir.exists()) {
					parentDir.mkdirs();
					Log.i("writeToDevice", "Created Directory");
				}
				boolean fileCreated = file.createNewFile();
				if (fileCreated){
					Log.i("writeToDevice", "Created file: " + path);
					try {
						Path filePath = Paths.get(path);
						Set<PosixFilePermission> permissions = new HashSet<>();
						permissions.add(PosixFilePermission.OWNER_READ);
						permissions.add(PosixFilePermission.OWNER_WRITE);
						permissions.add(PosixFilePermission.OWNER_EXECUTE);
						// Restricts the new file to owner rwx------. A failure here is logged and
						// the write still goes ahead.
						Files.setPosixFilePermissions(filePath, permissions);
						Log.i("writeToDevice", "Set permissions: rwx------ for: " + path);
					} catch (Exception e) {
						Log.e("writeToDevice", "Failed to set permissions: " + e.getMessage());
					}
				} else {
					Log.e("writeToDevice", "Failed to create file: " + path);
					return;
				}
			} catch (IOException e) {
				// After an IOException during creation, the method still tries the write below.
				e.printStackTrace();
			}
		}
		FileWriter fw = null;
		try {
			fw =new FileWriter(file);
			if (data > 0) {
				fw.write("" + data);
			} else if (data == 0) {
				fw.write("0");
			}
			fw.flush();
			Log.i("writeToDevice", "path:" + path + ",data:" + data);
		} catch (Exception e) {
			Log.e("writeToDevice", "path:" + path + e.getMessage());
		} finally {
			try {
				if (fw != null)
					fw.close();
			} catch (IOException e) {
				Log.e("writeToDevice", "path:" + path + e.getMessage() + "");
			}
		}
	}

	public static void writeToDevice(byte[] data, String path) {
		File file = new File(path);
		if (!file.exists() || file.isDirectory()) {
			Log.i("writeToDevice", "file not exist");
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			Log.i("writeToDevice", "path:" + path + ",data length:" + data.length);
		} catch (Exception e) {
			Log.e("writeToDevice", "" + e.getMessage());
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				Log.e("writeToDevice", "" + e.getMessage() + "");
			}
		}
	}

	public static void writeToDevice(String data, String path) {
		File file = new File(path);
		// Logs the data before the existence check, so it appears even when nothing is written.
		Log.i("writeToDevice", "path:" + path + ",data:" + data);
		if (!file.exists() || file.isDirectory()) {
			Log.i("writeToDevice", "file not exist");
			return;
		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(file);
			fw.write(data);
			fw.flush();
			Log.i("writeToDevice", path + "：True");
		} catch (Exception e) {
			Log.e("writeToDevice", "" + e.getMessage());
		} finally {
			try {
				if (fw != null)
					fw.close();
			} catch (IOException e) {
				Log.e("writeToDevice", "" + e.getMessage() + "");
			}
		}
	}

	public static void closeAndroidPDialog() {
		try {
			Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			Log.e("closeAndroidPDialog", "" + e.getMessage());
		}
		try {
			Class<?> cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			// The same lookup reaches the framework's ActivityThread, whose mHiddenApiWarningShown
			// flag is set to true below. Each block has its own try, so a failure in the first
			// still lets this one run.
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			Log.e("closeAndroidPDialog", "" + e.getMessage());
		}
	}

	public static boolean IsIpAddress(String ipString) {
		String IP_REGEX = "((25[0-5]|2[0-4]\\d|[1]{1}\\d{1}\\d{1}|[1-9]{1}\\d{1}|\\d{1})($|(?!\\.$)\\.)){4}";
		return ipString.matches(IP_REGEX);
	}

	public static String getResourcesUri(@NonNull Context context,int id) {
		Resources resources = context.getResources();
		return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
				resources.getResourcePackageName(id) + '/' +
				resources.getResourceTypeName(id) + '/' +
				resources.getResourceEntryName(id);
	}

	public static boolean saveBitmapFile(Bitmap bitmap, File file) {
		if (bitmap == null)
			return false;
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			return true;
		} catch (IOException e) {
			Log.e("saveBitmapFile", "" + e.getMessage());
			return false;
		}
	}

	public static void VibratorOnce(Context context, long milliseconds) {
		if (!Config.isTYT88Device()) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// On SDK 34 and above, any one-shot of 1000 ms or less is raised to 1001 ms, so a
			// request for 200 gives 1001.
			if (Build.VERSION.SDK_INT >= 34 && milliseconds <= 1000) {
				milliseconds = 1001;
			}
			vibrator.vibrate(milliseconds);
		}
	}

	public static void VibratorLoop(Context context, long milliseconds, long milliseconds1, int times) {
		Log.i("AndroidUtil", "VibratorLoop 震动");
		if (!Config.isTYT88Device()) {
			// The pattern alternates milliseconds and milliseconds1. The vibrator treats the first
			// entry as a wait before turning on, so milliseconds is the off gap and milliseconds1
			// the on time. For times=2, (100, 200) gives [100, 200, 100, 200]. A negative times
			// throws NegativeArraySizeException.
			long[] pattern = new long[2 * times];// 震动模式
			for (int i = 0; i < 2 * times; i++) {
				if (i % 2 == 0) {
					pattern[i] = milliseconds;
				} else {
					pattern[i] = milliseconds1;
				}
			}
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);//-1不重复，非-1为从pattern的指定下标开始重复
		}
	}

	public static void cancelVibrator(Context context) {
		Log.i("AndroidUtil", "cancelVibrator 取消震动");
		if (!Config.isTYT88Device()) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
		}
	}

	public static boolean IsCallStateIDLE(Context context) {
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int state = telephony.getCallState();
			Log.e("IsCallStateIDLE", "CallState:" + state);
			// Returns false only when a non-idle state is read and the permission check does not
			// apply. A missing READ_PHONE_STATE or any exception also counts as idle.
			if (state == TelephonyManager.CALL_STATE_IDLE)
				return true;
			else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && 
					context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return true;
			} else
				return false;
		} catch (Exception e) {
			Log.i("TelephonyManager", "IsCallStateIDLE:" + e.getMessage());
			return true;
		}
	}

	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		boolean sIsScreenLight = pm.isInteractive();
		Log.e("isScreenOn", "" + sIsScreenLight);
		return sIsScreenLight;
	}

	public static boolean isScreenLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		boolean isKeyguardOn = km.inKeyguardRestrictedInputMode();
		Log.e("isScreenLocked", "" + isKeyguardOn);
		return isKeyguardOn;
	}

	public static void unlockScreen(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("keyguard");
		kl.disableKeyguard();
	}

	public static long[] getLongArray(List list) {
		if (list == null)
			return null;
		long[] longArray = new long[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Every element must be a Long. A null element fails on unboxing, and any other type
			// throws ClassCastException.
			longArray[i] = (Long) list.get(i);
		}
		return longArray;
	}

	public static @NonNull Bitmap DrawableToBitmap(@NonNull Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Drawables that are not opaque need an alpha channel (ARGB_8888). Opaque ones use RGB_565
		// at 2 bytes per pixel. A drawable with no intrinsic size reports -1, and createBitmap
		// rejects that.
		boolean isARGB888 = drawable.getOpacity() != PixelFormat.OPAQUE;
		Log.w("DrawableToBitmap", "isARGB888:" + isARGB888);
		Bitmap bitmap = Bitmap.createBitmap(width, height, isARGB888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static boolean hasActivity(Context context, @NonNull Intent intent) {
		boolean hasActivity = intent.resolveActivity(context.getPackageManager()) != null;
		Log.i("hasActivity", "" + intent.getAction() + ":" + hasActivity);
		return hasActivity;
	}

	public static void LogIntent(Intent data) {
		if (!Config.isVPModel()) {
			Bundle bundle = data.getExtras();
			Log.i("LogIntent", "Action=" + data.getAction());
			try {
				// A null extras Bundle throws here, and the catch below logs it.
				Set<String> keySet = bundle.keySet();
				for (String key : keySet) {
					Log.i("LogIntent", "Key=" + key + ",value=" + bundle.get(key));
				}
			} catch (Exception e) {
				Log.i("LogIntent", "" + e.getMessage());
			}
		}
	}

	public static void RefreshSystemAlbumFile(Context context, String file) {
		try {
	        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	        Uri uri = Uri.fromFile(new File(file));
	        intent.setData(uri);
	        context.sendBroadcast(intent);
	        Log.i("RefreshSystemAlbumFile", uri.toString());
            // The scan broadcast and a direct MediaScannerConnection request are both issued. If
            // the broadcast throws, the direct scan is skipped.
            MediaScannerConnection.scanFile(context, new String[]{file}, null, null);
		} catch (Exception e) {
			Log.i("RefreshSystemAlbumFile", "Exception:" + e.getMessage());
		}
	}

	public static void alert(Activity activity, String info) {
		if (Config.isProhibitAlertDialog()) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// 加载视图
		final View view;
		// Layout choice: version type 158 uses the black-and-white layout, small screens use the
		// scrolling marquee with focus set, and all others use the plain TextView.
		if (Config.VersionType == 158) {// 黑白款
			view = LayoutInflater.from(activity).inflate(R.layout.alert_view_blackwhite, null);
			// 文本
			MarqueeTextViewInterface tv_message = view.findViewById(R.id.TextView_message);
			tv_message.setText(info);
		}
		else if (AndroidUtil.isSmallScreen(activity)) {// 小屏幕
			view = LayoutInflater.from(activity).inflate(R.layout.alert_view_scroll, null);
			// 文本
			MarqueeTextViewInterface tv_message = view.findViewById(R.id.TextView_message);
			tv_message.setText(info);
			tv_message.setIsFocused(true);
		} else {
			view = LayoutInflater.from(activity).inflate(R.layout.alert_view, null);
			// 文本
			TextView tv_message = view.findViewById(R.id.TextView_message);
			tv_message.setText(info);
			if (Config.IsVersionType(593)) {
				tv_message.setTextColor(AndroidUtil.getColorResourceId("black"));
			}
		}
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		setAlertDialogWindow(dialog);
		Button ok = view.findViewById(R.id.Button_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AndroidUtil.dismissDialog(dialog);
			}
		});
		MyAlertDialog alertDialog = new MyAlertDialog(activity, dialog, view);
		// Shown now only while the activity has window focus and is not finishing. Otherwise the
		// dialog is handed to addUndisplayAlertDialogList instead.
		if (activity.hasWindowFocus() && activity.isFinishing() == false)
			showAlertDialog(activity, dialog, view);
		else
			addUndisplayAlertDialogList(alertDialog);
	}


	public static void setTextViewPadding(TextView textView, int left, int top, int right, int bottom) {
		textView.setPadding(left, top, right, bottom);
		// Min sizes are cleared so that smaller padding can actually shrink the view.
		textView.setMinHeight(0);
		textView.setMinWidth(0);
	}

	// 调整npLL内可见NumberPicker的左边距与宽度
	public static void resizePikcer(Context context, FrameLayout npLL, int marginLeft) {
		ArrayList<View> nps = findNumberPicker(npLL);
		// The first picker is dp40 wide and the rest dp20. Each keeps its top and bottom margins,
		// gets a zero right margin and loses its horizontal padding. The cast on the next line is
		// not guarded.
		for (int i = 0; i < nps.size(); i++) {
			View numberPicker = nps.get(i);
			int width = (i == 0) ? context.getResources().getDimensionPixelOffset(R.dimen.dp40) : context.getResources().getDimensionPixelOffset(R.dimen.dp20);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) numberPicker.getLayoutParams();
			setViewMargin(numberPicker, marginLeft, mlp.topMargin, 0, mlp.bottomMargin);
			updateViewSize(numberPicker, width, FrameLayout.LayoutParams.WRAP_CONTENT);
			numberPicker.setPadding(0, numberPicker.getPaddingTop(), 0, numberPicker.getPaddingBottom());// 清除左右间距
		}
	}

	// 寻找NumberPicker
	public static ArrayList<View> findNumberPicker(ViewGroup viewGroup){
		ArrayList<View> npList = new ArrayList<>();
		if (viewGroup == null)
			return npList;
		View child;
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			child = viewGroup.getChildAt(i);
			// NumberPicker is tested before ViewGroup so the search never descends into a picker's
			// own children. Hidden pickers are skipped, and results come in depth-first child
			// order.
			if (child instanceof NumberPicker) {
				if (child.getVisibility() == View.VISIBLE)
					npList.add((NumberPicker) child);
			}else if(child instanceof ViewGroup){
				ArrayList<View> result = findNumberPicker((ViewGroup) child);
				if(result.size()>0){
					npList.addAll(result);
				}
			}
		}
		return npList;
	}

	public static void setViewMargin(View view, int left, int top, int right, int bottom) {
		try {// getLayoutParams（）得到的是所在布局的LayoutParams，强转可能抛出ClassCastException
			ViewGroup.MarginLayoutParams marginLayoutPara = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			marginLayoutPara.setMargins(left, top, right, bottom);
			// The params are changed in place, and setLayoutParams makes the change take effect.
			view.setLayoutParams(marginLayoutPara);
		} catch (Exception e) {
			Log.e("resizeViewMargins", "" + e.getMessage());
		}
	}

	public static void setViewPadding(View view, int left, int top, int right, int bottom) {
		if (view == null)
			return;
		try {
			view.setPadding(left,top,right,bottom);
		} catch (Exception e) {
			Log.e("resizeViewMargins", "" + e.getMessage());
		}
	}
}
