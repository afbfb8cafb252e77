package com.jaltatix.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.HyteraPDC680Manager;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Static helpers for runtime permissions, device identifiers, screen metrics and broadcasts. Most
 * methods catch every exception, log it and fall back to a default instead of throwing.
 */
public class AndroidUtil {

    /**
     * Requests whichever location permissions are still missing. Nothing is requested below API
     * 23. Any failure, including getPackageInfo, is only logged.
     */
    public static void checkLocationPermission(final Activity mainActivity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final List<String> permissionsList = new ArrayList<String>();
                boolean isRequestApi23 = true;
                int targetSdkVersion = 0;
                PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
                // Apps targeting below 23 get permissions at install time, so
                // Context.checkSelfPermission always reports them as granted. The legacy branch
                // uses PermissionChecker, which also reflects app-op state.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    isRequestApi23 = true;
                } else {
                    isRequestApi23 = false;
                }

                if (isRequestApi23) {
                    String LocationPermissions[] = null;
                    // On API 30+ with target R, background location is left out of this batch.
                    // Only Q-targeting apps get it bundled with the foreground permissions.
                    if (Build.VERSION.SDK_INT >= 30 && targetSdkVersion >= Build.VERSION_CODES.R) {
                        LocationPermissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION
                        };
                    } else if (targetSdkVersion >= Build.VERSION_CODES.Q) {
                        LocationPermissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        };
                    } else {
                        LocationPermissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                        };
                    }

                    for (String Permission : LocationPermissions) {
                        if (mainActivity.checkSelfPermission(Permission) != PackageManager.PERMISSION_GRANTED) {
                            permissionsList.add(Permission);
                        }
                    }
                } else {
                    // Legacy targets check the whole PermissionsArray, not just location.
                    for (String Permission : PermissionsArray) {
                        if (PermissionChecker.checkSelfPermission(mainActivity, Permission)
                                != PackageManager.PERMISSION_GRANTED) {
                            permissionsList.add(Permission);
                        }
                    }
                }

                // An empty list means everything is granted, so no dialog is shown.
                if (permissionsList.size() > 0) {
                    String[] permissions = permissionsList.toArray(new String[0]);
                    Log.e("checkLocationPermission", "" + permissions.length);
                    // Request code 0 is shared with requestPermission, so a result handler cannot
                    // tell the two callers apart.
                    ActivityCompat.requestPermissions(
                            mainActivity, permissions, 0);
                }
            }
        } catch (final Exception e) {
            Log.e("checkLocationPermission", "" + e.getMessage());
        }
    }

    /**
     * Only COARSE is checked; FINE and background are not. The flag starts true, so it is also
     * true below API 23 and when getPackageInfo throws.
     */
    public static boolean hasLocationPermission(final Activity mainActivity) {
        boolean Permission_Location = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                    Permission_Location = mainActivity.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                } else {
                    Permission_Location = PermissionChecker.checkSelfPermission(mainActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED;
                }
            } else {
                Permission_Location = true;
            }
        } catch (Exception e) {
            Log.e("checkLocationPermission", "Exception" + e.getMessage());
        }
        Log.e("checkLocationPermission", "Permission_Location" + Permission_Location);
        return Permission_Location;
    }

    /**
     * Returns whether storage write access is held, and may request it or show a toast. Returns
     * true when no check applies.
     */
    public static boolean checkStoragePermission(final Activity mainActivity) {
        boolean Permission_Storage = true;
        try {
            boolean isRequestApi23 = true;
            int targetSdkVersion = 0;
            PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
            // On API 33+ with target 33+, WRITE_EXTERNAL_STORAGE is no longer granted, so it is
            // skipped and true is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                isRequestApi23 = false;
            } else {
                isRequestApi23 = true;
            }

            if (isRequestApi23) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (targetSdkVersion >= Build.VERSION_CODES.M) {
                        Permission_Storage =
                                mainActivity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    } else {
                        Permission_Storage = PermissionChecker.checkSelfPermission(mainActivity,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    }

                    if (!Permission_Storage) {
                        // A dialog is only shown when the system would show a rationale and
                        // CanRequestPermission is set. Otherwise the user only gets a toast.
                        // requestPermission clears the flag before its own batch request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) && CanRequestPermission) {
                            // Request code 3 identifies the storage request in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(
                                    mainActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
                        } else {
                            showToast(mainActivity, mainActivity.getString(R.string.needStoragePermission));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("checkStoragePermission", "Exception" + e.getMessage());
        }
        return Permission_Storage;
    }

    /**
     * Only BLUETOOTH_SCAN decides the result, but all four permissions are requested together with
     * request code 7. Below API 31 this always returns true.
     */
    public static boolean checkBluetoothPermission(final Activity mainActivity) {
        boolean permission_Bluetooth = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                permission_Bluetooth = mainActivity.checkSelfPermission(android.Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
                if (!permission_Bluetooth) {
                    ActivityCompat.requestPermissions(mainActivity,
                            new String[]{Manifest.permission.BLUETOOTH_SCAN,
                                    Manifest.permission.BLUETOOTH_ADVERTISE,
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS},
                            7);
                }
            }
        } catch (Exception e) {
            Log.e("checkBluetoothPermission", "Exception" + e.getMessage());
        }
        return permission_Bluetooth;
    }

    /**
     * Same pattern as storage: checked from API 23, request code 5, and a toast when no dialog is
     * allowed.
     */
    public static boolean checkCameraPermission(final Activity mainActivity) {
        boolean Permission_Camera = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                    Permission_Camera = mainActivity.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                } else {
                    Permission_Camera = PermissionChecker.checkSelfPermission(mainActivity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                }

                if (!Permission_Camera) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity,
                            Manifest.permission.CAMERA) && CanRequestPermission) {
                        ActivityCompat.requestPermissions(
                                mainActivity,
                                new String[]{Manifest.permission.CAMERA},
                                5);
                    } else {
                        showToast(mainActivity, mainActivity.getString(R.string.needCameraPermission));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("checkCameraPermission", "Exception" + e.getMessage());
        }
        return Permission_Camera;
    }

    public static int getScreenWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        return width;
    }

    public static int getScreenHeightPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        return height;
    }

    /**
     * Uses the default display of the WindowManager. This can differ from the resource
     * DisplayMetrics used by the width and height helpers above.
     */
    public static Point getSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Cached density. 0 means not read yet.
     */
    private static int Dpi = 0;

    /**
     * The first nonzero densityDpi is cached for the process lifetime, so later configuration
     * changes are not seen. A read of 0 is retried on the next call. Returns 0 on failure.
     */
    public static int getScreenDPI(Context context) {
        try {
            if (Dpi == 0) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                Dpi = metrics.densityDpi;
            }
            return Dpi;
        } catch (Exception e) {
            Log.e("getScreenWidthPixels", "" + e.getMessage());
        }
        return 0;
    }

    /**
     * Gate for the storage and camera request dialogs. requestPermission sets it to false before
     * requesting.
     */
    private static boolean CanRequestPermission = false;

    /**
     * Returns whether the app already ignores battery optimizations. The answer reflects the state
     * before any request, because the system dialog opens asynchronously and reports back with
     * request code 1013. Returns true when alert dialogs are prohibited, and also below API 23.
     */
    public static boolean requestIgnoringBatteryOptimizations(Activity activity) {
        if (Config.isProhibitAlertDialog()) {
            return true;
        }
        boolean hasPermission = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) activity.getSystemService(
                        Context.POWER_SERVICE);
                hasPermission = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
                if (!hasPermission) {
                    Intent intent = new Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivityForResult(intent, 1013);
                }
            }
        } catch (Exception e) {
            Log.e("requestIgnoringBatteryOptimizations", "" + e.getMessage());
        }
        return hasPermission;
    }

    public static void hideSoftInputFromWindow(Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void sendBroadcast(Context context, String action) {
        Intent intent = new Intent();
        try {
            intent = new Intent(action);
            context.sendBroadcast(intent);
            Log.i("POCSendBroadcast", action);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    public static void sendBroadcast(Context context, String action, String key, String value) {
        Intent intent = new Intent();
        try {
            intent = new Intent(action);
            intent.putExtra(key, value);
            // This one action is made explicit with a fixed component, so only that receiver gets
            // it. Every other action is sent implicitly.
            if (action.equals("com.gdu.gimbal_control")) {
                Log.i("sendBroadcast", "setComponent:" + "com.gdu.server");
                intent.setComponent(new ComponentName("com.gdu.server", "com.gdu.server.GimbalControlReceiver"));
            }
            context.sendBroadcast(intent);
            Log.i("sendBroadcast", action + ":name:" + key + ":value:" + value);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    public static void sendBroadcast(Context context, String action, String key, int value) {
        Intent intent = new Intent();
        try {
            intent = new Intent(action);
            intent.putExtra(key, value);
            context.sendBroadcast(intent);
            Log.i("sendBroadcast", action + ":name:" + key + ":value:" + value);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    public static void sendBroadcast(Context context, String action, String key, boolean value) {
        Intent intent = new Intent();
        try {
            intent = new Intent(action);
            intent.putExtra(key, value);
            context.sendBroadcast(intent);
            Log.i("sendBroadcast", action + ":name:" + key + ":value:" + value);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    /**
     * values must have at least keys.length entries. Otherwise the index exception is caught after
     * some extras were added, and the broadcast is not sent.
     */
    public static void sendBroadcast(Context context, String action, String[] keys, long[] values) {
        Intent intent = new Intent();
        try {
            intent = new Intent(action);
            //设置定义的属性和值
            for (int i = 0; i < keys.length; i++) {
                intent.putExtra(keys[i], values[i]);
            }
            context.sendBroadcast(intent);
            Log.i("sendBroadcast", action);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    /**
     * Same length rule as the long[] overload. The log line lists every name/value pair in order.
     */
    public static void sendBroadcast(Context context, String action, String[] keys, String[] values) {
        Intent intent = new Intent();
        try {
            intent = new Intent(action);
            StringBuffer stringBuffer = new StringBuffer();
            //设置定义的属性和值
            for (int i = 0; i < keys.length; i++) {
                intent.putExtra(keys[i], values[i]);
                stringBuffer.append(",name:" + keys[i] + ",value:" + values[i]);
            }
            context.sendBroadcast(intent);

            Log.i("sendBroadcast", action + stringBuffer.toString());
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    /**
     * setPackage limits delivery to receivers in packageName.
     */
    public static void sendBroadcast(Context context, String action, String packageName) {
        Intent intent = new Intent();
        try {
            intent = new Intent(action);
            intent.setPackage(packageName);
            context.sendBroadcast(intent);
            Log.i("sendBroadcast", action);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    /**
     * Returns a two-element array for slots 0 and 1. Any entry may be null, and both are null
     * without phone permission.
     */
    public static String[] getIMEI(Context context) {
        int count = 2;
        String[] imeis = new String[count];

        // On the Hytera device both slots hold the same IMEI from its manager.
        if (HyteraPDC680Manager.isEnable()) {
            imeis[0] = HyteraPDC680Manager.getInstance(PocService.Self).getImei();
            imeis[1] = HyteraPDC680Manager.getInstance(PocService.Self).getImei();
            return imeis;
        }

        if (checkPhonePermission(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getImei(int) is looked up by reflection. If the lookup or either call fails,
                // both slots keep their earlier values.
                Method method = TelephonyManager.class.getDeclaredMethod("getImei", int.class);
                String imei0 = (String) method.invoke(telephonyManager, 0);
                String imei1 = (String) method.invoke(telephonyManager, 1);
                imeis[0] = imei0;
                imeis[1] = imei1;

                Log.i("IMEI0", imei0);
                Log.i("IMEI1", imeis[1]);
            } catch (Exception e) {
                Log.e("getIMEI", "" + e.getMessage());
            }

            try {
                // Only slot 0 falls back, first to getDeviceId and then to ANDROID_ID. Slot 1 can
                // stay null.
                if (TextUtils.isEmpty(imeis[0])) {
                    imeis[0] = telephonyManager.getDeviceId();
                    Log.i("IMEI0:DeviceId:", imeis[0]);
                }
            } catch (Exception E) {
                Log.e("getIMEI", "" + E.getMessage());
            }

            if (TextUtils.isEmpty(imeis[0])) {
                String android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Matcher m = Constant.LetterPattern.matcher(android_id);
                if (m.find()) {
                    // an id containing letters is read as hex and stored as its decimal form
                    imeis[0] = new BigInteger(android_id, 16).toString();
                } else {
                    imeis[0] = android_id;
                }
                Log.i("IMEI0:ANDROID_ID", imeis[0]);
            }
        }

        return imeis;
    }

    /**
     * Same as getIMEI without the ANDROID_ID fallback, so slot 0 can stay null or empty.
     */
    public static String[] getIMEIAndNoID(Context context) {
        int count = 2;
        String[] imeis = new String[count];

        if (HyteraPDC680Manager.isEnable()) {
            imeis[0] = HyteraPDC680Manager.getInstance(PocService.Self).getImei();
            imeis[1] = HyteraPDC680Manager.getInstance(PocService.Self).getImei();
            return imeis;
        }

        if (checkPhonePermission(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Method method = TelephonyManager.class.getDeclaredMethod("getImei", int.class);
                String imei0 = (String) method.invoke(telephonyManager, 0);
                String imei1 = (String) method.invoke(telephonyManager, 1);
                imeis[0] = imei0;
                imeis[1] = imei1;

                Log.i("IMEI0", imei0);
                Log.i("IMEI1", imeis[1]);
            } catch (Exception e) {
                Log.e("getIMEI", "" + e.getMessage());
            }

            try {
                if (TextUtils.isEmpty(imeis[0])) {
                    imeis[0] = telephonyManager.getDeviceId();
                    Log.i("IMEI0:DeviceId:", imeis[0]);
                }
            } catch (Exception E) {
                Log.e("getIMEI", "" + E.getMessage());
            }
        }

        return imeis;
    }

    /**
     * Returns "" without phone permission or on any exception.
     */
    public static String getAndroidId(Context context) {
        try {
            if (checkPhonePermission(context)) {
                String android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.i("getAndroidId", android_id);
                return android_id;
            }
        } catch (Exception e) {
            Log.e("getAndroidId", "" + e.getMessage());
        }
        return "";
    }

    /**
     * Logs each declared method name and its parameter types. Returns the array from
     * getDeclaredMethods unchanged.
     */
    public static Method[] GetClassMethods(Class<?> clazz) {
        Method[] methods = clazz.getDeclaredMethods();

        for (Method method : methods) {
            //获取方法的名称
            Log.i("getClassMethods", "方法名：" + method.getName());
            Class<?>[] params = method.getParameterTypes();   //获取方法所有的参数
            if (params.length == 0) {
                Log.i("getClassMethods", "此方法无参数");
            }
            //遍历输出方法的参数
            for (Class c : params) {
                Log.i("getClassMethods", "参数类型：" + c.getName());
            }
        }

        return methods;
    }

    /**
     * Returns the slot 0 ICCID, or "" without phone permission or on error. Never returns null.
     */
    public static String getICCID(Context context) {
        if (checkPhonePermission(context)) {
            try {
                String iccid0 = getICCID1(context);
                Log.i("getICCID", "iccid0:" + iccid0);
                // A value shorter than 8 characters is treated as missing and replaced by
                // getSimSerialNumber.
                if (TextUtils.isEmpty(iccid0) || iccid0.length() < 8) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    iccid0 = tm.getSimSerialNumber();
                    Log.i("getICCID", "SimSerialNumber:" + iccid0);
                }

                if (iccid0 == null) {
                    iccid0 = "";
                }

                Log.i("getICCID", iccid0);
                return iccid0;
            } catch (Exception e) {
                Log.e("getICCID", "" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Reads slot 0 only, and only when at least one SIM is counted and API 23+. Otherwise returns
     * "".
     */
    public static String getICCID1(Context context) {
        String iccid = "";
        try {
            if (getAvailableSimCardCount(context) > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SubscriptionManager subManager = SubscriptionManager.from(context);
                    SubscriptionInfo sub = subManager.getActiveSubscriptionInfoForSimSlotIndex(0);
                    if (sub != null) {
                        iccid = sub.getIccId();
                        Log.i("getICCID1", "iccid1:" + iccid);
                    }
                }
            }
        } catch (Exception e) {
            Log.i("getICCID1", "" + e.getMessage());
        }
        Log.i("getICCID1", iccid);
        return iccid;
    }

    /**
     * Slot 1 counterpart. It needs at least two SIMs counted.
     */
    public static String getICCID2(Context context) {
        String iccid = "";
        try {
            if (getAvailableSimCardCount(context) > 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SubscriptionManager subManager = SubscriptionManager.from(context);
                    SubscriptionInfo sub = subManager.getActiveSubscriptionInfoForSimSlotIndex(1);
                    if (sub != null) {
                        iccid = sub.getIccId();
                        Log.i("getICCID2", "iccid1:" + iccid);
                    }
                }
            }
        } catch (Exception e) {
            Log.i("getICCID2", "" + e.getMessage());
        }
        Log.i("getICCID2", iccid);
        return iccid;
    }

    /**
     * Batch-requests every missing permission in PermissionsArray with request code 0.
     */
    public static void requestPermission(final Activity mainActivity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final List<String> permissionsList = new ArrayList<String>();
                boolean isRequestApi23 = true;
                int targetSdkVersion = 0;
                PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    isRequestApi23 = true;
                } else {
                    isRequestApi23 = false;
                }

                if (isRequestApi23) {
                    for (String Permission : PermissionsArray) {
                        if (mainActivity.checkSelfPermission(Permission) != PackageManager.PERMISSION_GRANTED) {
                            // AAR builds request all permissions.
                            if (Config.IsAAR) {
                                permissionsList.add(Permission);
                            } else {
                                // App builds on big screens in release mode skip both location
                                // permissions.
                                if (isBigScreen(mainActivity) && !isApkInDebug(mainActivity)
                                        && (Permission.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                        || Permission.equals(android.Manifest.permission.ACCESS_FINE_LOCATION))) {
                                    // location is not requested on big screens in release builds
                                } else {
                                    permissionsList.add(Permission);
                                }
                            }
                        }
                    }
                } else {
                    for (String Permission : PermissionsArray) {
                        if (PermissionChecker.checkSelfPermission(mainActivity, Permission)
                                != PackageManager.PERMISSION_GRANTED) {
                            permissionsList.add(Permission);
                        }
                    }
                }


                if (permissionsList.size() > 0) {
                    // Cleared before the dialog, so later storage and camera checks show a toast
                    // instead of opening a second request.
                    CanRequestPermission = false;
                    String[] permissions = permissionsList.toArray(new String[0]);
                    Log.e("requestPermission", "" + permissions.length);
                    ActivityCompat.requestPermissions(
                            mainActivity, permissions, 0);
                }
            }
        } catch (final Exception e) {
            Log.e("requestPermission", "" + e.getMessage());
        }
    }

    /**
     * Offers to open the location settings when the GPS provider is off. Does nothing when alert
     * dialogs are prohibited or when GPS is already on.
     */
    public static void promptGPS(final Activity activity) {
        if (Config.isProhibitAlertDialog()) {
            return;
        }
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnable) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.opengps));
                builder.setPositiveButton(activity.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //This method will be invoked when the Yes button is clicked
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                                try {
                                    // Request code 1003 identifies the return from settings.
                                    activity.startActivityForResult(intent, 1003);
                                } catch (ActivityNotFoundException exce) {
                                    Log.e("promptGPS", exce.getMessage());
                                    // If no activity handles the location settings action, the
                                    // same intent falls back to the general settings screen.
                                    intent.setAction(Settings.ACTION_SETTINGS);
                                    try {
                                        activity.startActivityForResult(intent, 1003);
                                    } catch (Exception e) {
                                        Log.e("promptGPS", "" + e.getMessage());
                                    }
                                }
                            }
                        });
                builder.setNeutralButton(activity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                final AlertDialog alertDialog = builder.create();
                // The window is set up before show(). Button and text styling come after show(),
                // because AlertDialog creates its buttons and views only when it is shown.
                setAlertDialogWindow(alertDialog);
                alertDialog.show();
                setAlertDialogButton(alertDialog);
                setAlertDialogTextSize(alertDialog);
            }
        } catch (Exception e) {
            Log.e("promptGPS", "" + e.getMessage());
        }
    }

    /**
     * Applies the window settings with a null first argument and false for the flag.
     */
    public static void setAlertDialogWindow(final AlertDialog alertDialog) {
        setAlertDialogWindow(null, alertDialog, false);
    }
}
