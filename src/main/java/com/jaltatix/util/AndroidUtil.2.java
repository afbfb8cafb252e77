package com.jaltatix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import com.bozhou.mode.ModeManager;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.view.MarqueeTextViewInterface;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Static helpers. All state here lives for the whole process: the wake lock, the queued dialogs,
 * the cached device info and the last alert.
 */
public class AndroidUtil {

	/**
	 * Dialogs built while their activity had no window focus or was finishing. This class only
	 * adds to the list; it never shows them from here.
	 */
	private static ArrayList<MyAlertDialog> UndisplayAlertDialogList = new ArrayList<MyAlertDialog>();

	/**
	 * Created lazily by keepCPU and reused. Android wake locks are reference-counted by default,
	 * so each acquire needs its own release.
	 */
	private static PowerManager.WakeLock CPUWakeLock;

	private static String deviceInfo;

	/**
	 * Starts false and is never set in this class. While false, the permission checks never call
	 * requestPermissions; they only show a toast.
	 */
	private static boolean CanRequestPermission = false;

	/**
	 * Acquires with no timeout. A second call while the lock is held does nothing, so one
	 * releaseCPU balances any number of keepCPU calls. Exceptions are logged and swallowed.
	 */
	public static void keepCPU(Context context) {
		try {
			if (CPUWakeLock == null) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				CPUWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KeepCPU");
			}
			Log.e("keepCPU", "isHeld：" + CPUWakeLock.isHeld());
			// Skipping a second acquire keeps the reference count at one. Otherwise a single
			// release would leave the CPU held.
			if (CPUWakeLock.isHeld()) {
				return;
			}
			CPUWakeLock.acquire();
		} catch (Exception e) {
			Log.e("keepCPU", "" + e.getMessage());
		}
	}

	/**
	 * Returns false both when the lock was never created and when it has been released.
	 */
	public static boolean isHeldCPU() {
		try {
			if (CPUWakeLock != null) {
				return CPUWakeLock.isHeld();
			}
		} catch (Exception e) {
			Log.e("isHeldCPU", "" + e.getMessage());
		}
		return false;
	}

	public static void releaseCPU() {
		try {
			Log.e("releaseCPU", "isHeld：" + CPUWakeLock.isHeld());
			if (CPUWakeLock != null && CPUWakeLock.isHeld()) {
				CPUWakeLock.release();
			}
		} catch (Exception e) {
			Log.e("releaseCPU", "" + e.getMessage());
		}
	}


	/**
	 * UNSPECIFIED specs let the view take its own content size regardless of any parent. The
	 * returned bitmap is the view's drawing cache, so it belongs to the view rather than the
	 * caller.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		if (view == null) {
			return null;
		}
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Turning the cache off first discards any old cache, so buildDrawingCache renders the
		// current content.
		view.setDrawingCacheEnabled(false);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * Uses 4 bytes per pixel, so a 200x100 view needs 80,000 bytes. A zero width or height makes
	 * createBitmap throw.
	 */
	public static Bitmap getViewBitmap(View v) {
		int[] size = getMeasuredSize(v);
		Bitmap b = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/**
	 * Content outside w by h is clipped, not scaled.
	 */
	public static Bitmap getViewBitmap(View v, int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	// 检查是否有悬浮框权限
	public static boolean checkFloatPermission(Activity activity) {
		if (Config.isSpecialScreen()) return true;
		if (Config.isNoScreenDevice()) return true;
		if (Config.isGP700YModel()) return true;
		if (Config.isL283Device()) return true;
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				boolean hasPermission = Settings.canDrawOverlays(activity);
				if (!"RG360".equals(Build.MODEL) && !hasPermission) {
					AndroidUtil.showToast(activity, activity.getString(R.string.needFloatPermission));
					Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
					activity.startActivityForResult(intent, 1014);
				}
				return hasPermission;
			} catch (Exception e) {
				Log.e("checkFloatPermission", "" + e.getMessage());
				return false;
			}
		} else {
			return true;
		}
	}

	// 判断是否有悬浮框权限
	public static boolean hasFloatPermission(Context context) {
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				return Settings.canDrawOverlays(context);
			} catch (Exception e) {
				Log.e("hasFloatPermission", "" + e.getMessage());
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * NEW_TASK lets a non-Activity context such as a service start the activity. Failures are
	 * logged, not thrown.
	 */
	public static void startActivity(Context context, Class<? extends Activity> activityClass) {
		try {
			Intent intent = new Intent(context, activityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("startActivity", "" + e.getMessage());
		}
	}

	public static void startActivity(Context context, String action) {
		try {
			Intent intent = new Intent(action);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			Log.e("startActivity", action);
		} catch (Exception e) {
			Log.e("startActivity", "" + e.getMessage());
		}
	}

	/**
	 * Does nothing when either name is empty.
	 */
	public static void startActivity(Context context, String packageName, String className) {
		Log.e("startActivity", "packageName:" + packageName + ",className" + className);
		try {
			if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
				Intent intent = new Intent();
				intent.setClassName(packageName, className);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Log.e("startActivity", "" + e.getMessage());
		}
	}

	public static void startMainActivity(Context context, String packageName) {
		startMainActivity(context, packageName, false);
	}

	public static void startMainActivity(Context context, String packageName, boolean needStartActivity) {
		// A caller's true stays true here. The two checks below can still force it to false.
		needStartActivity = needStartActivity || (Config.VersionType != 139 && Config.VersionType != 168 && Config.VersionType != 80 && Config.VersionType != 439 && !Config.isC8QDevice() && !Config.IsAAR && !Config.IsVersionType(658));

		// packageName must be non-null when this configuration is active.
		if (Config.isSOLIDNETSimple() && packageName.equals(context.getPackageName())) {
			needStartActivity = false;
		}

		if (Config.isQuanShengMaxDevice() && (MAX11.getCurrentMode() == ModeManager.Mode.SINGLE_PRIVATE || MAX11.getCurrentMode() == ModeManager.Mode.MULTI_PRIVATE)) {
			needStartActivity = false;
		}

		Log.e("startActivity", "needStartActivity:" + needStartActivity);

		if (needStartActivity) {
			// Returns without launching anything, even though needStartActivity is true.
			if (Config.IsVersionType(642)) {
				Log.e("startMainActivity", "方式3");
				return;
			}

			Log.e("startMainActivity", "方式1");
			try {
				PackageManager packageManager = context.getPackageManager();
				// Returns null for a package with no launcher activity. The exception that follows
				// is caught, and moveToFront and ScreenOn still run.
				Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				Log.e("startMainActivity", "" + e.getMessage());
			}
			Log.e("startMainActivity", "方式2");
			moveToFront(context, packageName);

			ScreenOn(context);
			Log.i("startMainActivity", "finish");
		}
	}

	/**
	 * The message is dropped silently when context is null, when toasts are disabled in
	 * preferences, or when the needed owner (MainView.Self while locked, PocService.Self
	 * otherwise) is null. Posting to a handler lets any thread call this. While the screen is
	 * locked, the message goes to showInfo instead of a toast.
	 */
	public static void showToast(final Context context, final String message) {
		if (context == null) return;
		Boolean enableToast = AndroidUtil.loadSharedPreferences(context, Constant.EnableToast, Constant.getDefaultEnableToast());
		if (!enableToast) return;

		boolean isScreenLocked = isScreenLocked(context);
		if (isScreenLocked) {//锁屏
			if (MainView.Self != null) {
				MainView.Self.getHandler().post(new Runnable() {
					@Override
					public void run() {
						MainView.Self.showInfo(message);
					}
				});
			}
		} else {
			if (PocService.Self != null) {
				PocService.Self.getHandler().post(new Runnable() {
					public void run() {
						Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
						if (Config.needEnlargeTextSize() || Build.BOARD.equals("DJ016") || Config.VersionType == 391) {
							try {
								// This assumes the default toast view is a LinearLayout whose
								// first child is the message text. Where getView returns null or
								// another layout, the exception is caught and the default size
								// stays.
								LinearLayout linearLayout = (LinearLayout) toast.getView();
								TextView messageTextView = (TextView) linearLayout.getChildAt(0);
								messageTextView.setTextSize(25);
							} catch (Exception e) {
								Log.e("showToast setTextSize", "" + e.getMessage());
							}
						}
						Log.i("showToast", message);
						try {
							toast.show();
						} catch (Exception e) {
							Log.e("showToast:Exception:", "" + e.getMessage());
						}
					}
				});
			}
		}
	}


	/**
	 * Nothing after killProcess runs, so all cleanup must come before it.
	 */
	public static void exit(String tag, Context context) {
		if (Config.VersionType == 459) {
			HaiSiUVCCameraService.enableHaiSiCamera(context, false);
		}
		BluetoothUtil.stopBluetoothSco(context);
		Log.i("exit", "killProcess:" + tag);
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	/**
	 * 0 means not resolved yet. Only a found value is cached, so a device without the dimen
	 * repeats the lookup on every call and gets 0.
	 */
	private static int statusBarHeight = 0;

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		try {
			if (statusBarHeight == 0) {
				// 获得状态栏高度
				int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
					Log.e("getStatusBarHeight", "statusBarHeight:" + statusBarHeight);
				}
			}
			return statusBarHeight;
		} catch (Exception e) {
			Log.e("getStatusBarHeight", "" + e.getMessage());
			return 0;
		}
	}

	/**
	 * Reads every field declared directly on Build, not nested classes such as Build.VERSION.
	 * Instance fields and null values throw on get(null) or toString and are skipped silently. A
	 * Build field named versionName or versionCode would overwrite the entries above.
	 */
	public static HashMap<String, String> getDeviceInfoMap(Context context) {
		HashMap<String, String> informationmap = new HashMap<String, String>();
		informationmap.put("versionName", getVersionName(context));
		informationmap.put("versionCode", "" + getVersionCode(context));
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				informationmap.put(name, value);
			} catch (Exception e) {
			}
		}
		return informationmap;
	}

	/**
	 * Built once per process and never refreshed. Lines follow HashMap order, which is
	 * unspecified.
	 */
	public static String getDeviceInfo(Context context) {
		if (deviceInfo == null) {
			StringBuffer buff = new StringBuffer();
			HashMap<String, String> informationmap = getDeviceInfoMap(context);
			Set<?> set = informationmap.keySet();
			for (Object key : set) {
				buff.append(key + "=" + informationmap.get(key) + "\n");
			}
			deviceInfo = buff.toString();
		}
		return deviceInfo;
	}

	/**
	 * Each button whose resource id is not positive is left out. Nothing happens when dialogs are
	 * prohibited. If the activity lacks focus or is finishing, the dialog is queued instead of
	 * shown.
	 */
	public static void alert(Activity activity, String title, String messageStr, int resIdNeutral,
							 DialogInterface.OnClickListener clickListenerNeutral, int resIdPositive,
							 DialogInterface.OnClickListener clickListenerPositive, int resIdNegative,
							 DialogInterface.OnClickListener clickListenerNegative,
							 DialogInterface.OnDismissListener onDismissListener) {
		if (Config.isProhibitAlertDialog()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (!isSmallScreen(activity) && title != null) {
			builder.setTitle(title);
			builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
		}
		builder.setMessage(messageStr);
		if (resIdNegative > 0) {
			builder.setNegativeButton(resIdNegative, clickListenerNegative);
		}
		if (resIdPositive > 0) {
			builder.setPositiveButton(resIdPositive, clickListenerPositive);
		}
		if (resIdNeutral > 0) {
			builder.setNeutralButton(resIdNeutral, clickListenerNeutral);
		}
		final AlertDialog alertDialog = builder.create();
		setAlertDialogWindow(alertDialog);

		if (onDismissListener != null) {
			alertDialog.setOnDismissListener(onDismissListener);
		}

		if (!activity.hasWindowFocus() || activity.isFinishing()) {
			addUndisplayAlertDialogList(new MyAlertDialog(activity, alertDialog, null));
		} else {
			showAlertDialog(activity, alertDialog, null);
		}
	}

	/**
	 * 添加未显示的AlertDialog
	 */
	private static void addUndisplayAlertDialogList(MyAlertDialog alertDialog) {
		UndisplayAlertDialogList.add(alertDialog);
	}

	public static void alert(Activity activity, String title, String messageStr,
							 int resIdPositive, AlertCallBack alertCallBack,
							 DialogInterface.OnKeyListener onkeylistener) {
		alert(activity, title, messageStr, resIdPositive,
				alertCallBack, onkeylistener, false);
	}

	public static void alert(Activity activity, String title, String messageStr,
							 int resIdPositive, AlertCallBack alertCallBack,
							 DialogInterface.OnKeyListener onkeylistener, boolean isTouchOutSideCancelAble) {
		alert(activity, title, messageStr, resIdPositive,
				alertCallBack, onkeylistener, isTouchOutSideCancelAble, true, null);
	}

	public interface AlertCallBack {
		void Callback();
	}

	private static AlertDialog lastAlertDialog;
	private static String lastShowMessage;

	/**
	 * Returns null when dialogs are prohibited. In VP760 versions it also returns null when the
	 * same message is already showing or the app is not in the foreground.
	 */
	public static MyAlertDialog alert(Activity activity, String title,
									  String messageStr, int resIdPositive, final AlertCallBack alertCallBack,
									  DialogInterface.OnKeyListener onkeylistener, boolean isTouchOutSideCancelAble,
									  boolean isAutoCloseDialog, String tag) {
		if (Config.isProhibitAlertDialog()) {
			return null;
		}
		if (Config.isVP760Version()) {
			if (lastShowMessage != null && lastShowMessage.equals(messageStr)) {
				if (lastAlertDialog != null && lastAlertDialog.isShowing()) {
					return null;
				}
			}
			if (!isRunningForeground(activity, activity.getPackageName())) {
				return null;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		if (!isSmallScreen(activity)) {
			if (title != null) {
				builder.setTitle(title);
			} else if (!isSmallScreen(activity)) {
				builder.setTitle(activity.getString(R.string.prompt));
			}
			builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
		}
		View v;

		if (Config.enableFullAlert(activity, tag)) {
			LayoutInflater factory = LayoutInflater.from(activity);
			v = factory.inflate(R.layout.alert_view, null);
			TextView textView_message = (TextView) v.findViewById(R.id.TextView_message);
			textView_message.setText(messageStr);
		} else if (Config.VersionType == 158) {
			LayoutInflater factory = LayoutInflater.from(activity);
			v = factory.inflate(R.layout.alert_view_blackwhite, null);
			MarqueeTextViewInterface textView_message = (MarqueeTextViewInterface) v.findViewById(R.id.TextView_message);
			textView_message.setText(messageStr);
		} else if (isSmallScreen(activity)) {
			LayoutInflater factory = LayoutInflater.from(activity);
			v = factory.inflate(R.layout.alert_view_scroll, null);
			MarqueeTextViewInterface textView_message = (MarqueeTextViewInterface) v.findViewById(R.id.TextView_message);
			textView_message.setText(messageStr);
			textView_message.setIsFocused(true);
		} else {
			LayoutInflater inflater = LayoutInflater.from(activity);
			v = inflater.inflate(R.layout.alert_view, null);
			TextView textView_message = (TextView) v.findViewById(R.id.TextView_message);
			textView_message.setText(messageStr);
			if (Config.IsVersionType(593)) {
				textView_message.setTextColor(AndroidUtil.getColorResourceId("black"));
			}
		}
		v.setTag(tag);

		builder.setView(v);
		final AlertDialog alertDialog = builder.create();
		setAlertDialogWindow(v, alertDialog, isTouchOutSideCancelAble);

		// Android follows a cancel with a dismiss, so alertCallBack can run from both listeners.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.i("alert", "onDismiss:" + dialog);
				if (alertCallBack != null) {
					alertCallBack.Callback();
				}
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.i("alert", "OnCancelListener:" + dialog);
				if (alertCallBack != null) {
					alertCallBack.Callback();
				}
			}
		});

		if (onkeylistener != null) {
			alertDialog.setOnKeyListener(onkeylistener);
		}

		Button button = (Button) v.findViewById(R.id.Button_ok);
		button.setBackgroundColor(resIdPositive);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(alertDialog);
			}
		});

		// With false, the OK button is hidden and the dialog closes only by key listener, touching
		// outside or code.
		if (!isAutoCloseDialog) {
			button.setVisibility(View.GONE);
		}

		MyAlertDialog myAlertDialog = new MyAlertDialog(activity, alertDialog, v);

		Log.i("alert", "hasWindowFocus:" + activity.hasWindowFocus());
		if (!activity.hasWindowFocus() || activity.isFinishing()) {
			addUndisplayAlertDialogList(myAlertDialog);
		} else {
			showAlertDialog(activity, alertDialog, v);
		}

		// Recorded even when the dialog was only queued. The VP760 duplicate check compares
		// against these.
		lastAlertDialog = alertDialog;
		lastShowMessage = messageStr;

		return myAlertDialog;
	}

	/**
	 * Returns the first child of the window's content frame, or null (logged) when the window or
	 * frame cannot be read.
	 */
	public static View getAlertDialogRootView(AlertDialog alertDialog) {
		View view = null;
		try {
			view = ((ViewGroup) alertDialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		} catch (Exception e) {
			Log.e("getAlertDialogRootView", "Exception:" + e.getMessage());
		}
		Log.e("getAlertDialogRootView", "view:" + view);
		return view;
	}


	/**
	 * 判断录音权限
	 */
	public static boolean checkRecordPermission(Activity activity) {
		// The initial true is also what an exception returns.
		boolean hasRecordAudioPermission = true;
		try {
			if (Build.VERSION.SDK_INT < 23) {
				return true;
			}
			// Apps targeting 23+ use the runtime check. Older targets go through
			// PermissionChecker, which also reflects app-ops.
			if (activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion >= 23) {
				hasRecordAudioPermission = (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
			} else {
				hasRecordAudioPermission = (PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED);
			}
			Log.e("checkRecordPermission", "Permission_RECORD_AUDIO:" + hasRecordAudioPermission);

			if(!hasRecordAudioPermission){
				// Requests only when a rationale should be shown and CanRequestPermission is set.
				// Otherwise it only toasts. Request codes 1, 4 and 6 identify the reply in
				// onRequestPermissionsResult.
				if(ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.RECORD_AUDIO) && CanRequestPermission){
					ActivityCompat.requestPermissions(activity,
							new String[]{Manifest.permission.RECORD_AUDIO}, 1);
				}else {
					showToast(activity, activity.getString(R.string.needRecordPermission));
				}
			}
			return hasRecordAudioPermission;
		} catch (Exception e) {
			Log.e("checkRecordPermission", "Exception" + e.getMessage());
			return hasRecordAudioPermission;
		}
	}

	/**
	 * API 31+ and below 23 are reported granted without checking. Only an Activity context gets a
	 * prompt or toast.
	 */
	public static boolean checkPhonePermission(Context context) {
		boolean hasPermission = true;
		try {
			if (Build.VERSION.SDK_INT >= 31) {
				return true;
			}
			if (Build.VERSION.SDK_INT < 23) {
				return true;
			}
			if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion >= 23) {
				hasPermission = (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
			} else {
				hasPermission = (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED);
			}

			if (!hasPermission && context instanceof Activity) {
				Activity activity = (Activity) context;
				if(ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.READ_PHONE_STATE) && CanRequestPermission){
					ActivityCompat.requestPermissions(activity,
							new String[]{Manifest.permission.READ_PHONE_STATE}, 4);
				}else {
					showToast(context, context.getString(R.string.needPhonePermission));
				}
			}
			return hasPermission;
		} catch (Exception e) {
			Log.e("checkPhonePermission", "Exception" + e.getMessage());
			return hasPermission;
		}
	}

	/**
	 * Never prompts or toasts. Unlike the other checks, an exception returns true.
	 */
	public static boolean checkReadSMSPermission(Context context) {
		try {
			if (Build.MODEL.equals("DSJ-ANDS8A1")) {
				return true;
			}
			if (Build.VERSION.SDK_INT < 23) {
				return true;
			}
			boolean hasPermission = false;
			if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion >= 23) {
				hasPermission = (context.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED);
			} else {
				hasPermission = (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_SMS) == PermissionChecker.PERMISSION_GRANTED);
			}
			return hasPermission;
		} catch (Exception e) {
			Log.e("checkPhonePermission", "Exception" + e.getMessage());
			return true;
		}
	}

	public static boolean checkCallPhonePermission(Context context) {
		boolean hasPermission = true;
		try {
			if (Build.VERSION.SDK_INT < 23) {
				return true;
			}
			if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion >= 23) {
				hasPermission = (context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
			} else {
				hasPermission = (PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED);
			}

			if (!hasPermission && context instanceof Activity) {
				Activity activity = (Activity) context;
				if(ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.CALL_PHONE) && CanRequestPermission){
					ActivityCompat.requestPermissions(activity,
							new String[]{Manifest.permission.CALL_PHONE}, 6);
				}else {
					showToast(context, context.getString(R.string.needPhonePermission));
				}
			}
			return hasPermission;
		} catch (Exception e) {
			Log.e("checkCallPhonePermission", "Exception" + e.getMessage());
			return hasPermission;
		}
	}
}
