package com.jaltatix.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.ZfyH5GB426;
import com.jaltatix.device.handler.ZfyJYG7;
import com.jaltatix.device.handler.ZfyJYX6;
import com.jaltatix.device.handler.ZfyJyG1B;
import com.jaltatix.device.handler.ZfyY5;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.manager.ParamsManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

//跟Android有关的平台工具类
public class AndroidUtil {
    public static final int UNKNOW_APP = 0;
    public static final int USER_APP = 1;
    public static final int SYSTEM_APP = 2;
    public static final int SYSTEM_UPDATE_APP = 4;
    public static final int SYSTEM_REF_APP = 6;
    public static String specifySavePath = null;

    public static final String DOC = "application/msword";
    public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String PDF = "application/pdf";
    public static final String PPT = "application/vnd.ms-powerpoint";
    public static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static final String TXT = "text/plain";
    public static final String XLS = "application/vnd.ms-excel";
    public static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final int Permissions_Request = 0;
    private static final int Permissions_Request_Record_Audio = 1;
    private static final int Permissions_Request_Location = 2;
    private static final int Permissions_Request_Storage = 3;
    private static final int Permissions_Request_Phone = 4;
    private static final int Permissions_Request_Camera = 5;
    private static final int Permissions_Request_Call_Phone = 6;
    private static final int Permissions_Request_Bluetooth = 7;
    private static final int Permissions_Request_SMS = 8;
    private static final int Permissions_Request_NOTIFICATION = 9;
    private static PowerManager.WakeLock CPUWakeLock;
    private static PowerManager.WakeLock ProximityScreenOffWakeLock;
    private static PowerManager.WakeLock ScreenWakeLock;
    private static int Dpi;
    private static long LastPromptMemoryTime;
    private static Camera camera;
    private static String deviceInfo;
    private static AlertDialog lastAlertDialog;
    private static String lastShowMessage;
    private static int statusBarHeight;
    private static boolean test = true;
    private static MediaCodecInfo.VideoCapabilities videoCapabilities;
    private static final String[] PermissionsArray = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO", "android.permission.POST_NOTIFICATIONS",
            "android.permission.READ_SMS", "android.permission.RECORD_AUDIO",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.CAMERA",
            "android.permission.CALL_PHONE"};
    private static ArrayList<MyAlertDialog> UndisplayAlertDialogList = new ArrayList<>();
    private static Boolean IsMSM8909Cpu = null;
    private static boolean CanRequestPermission = false;
    private static HashMap<String, Integer> drawableResourceIdMap = new HashMap<>();
    private static String SCHEDULE_EXACT_ALARM = "android.permission.SCHEDULE_EXACT_ALARM";

    /**
     * Wakes the screen. The model checks run first, and matching devices use their own handler and
     * return early, so they never touch the wake lock. The T6 sends a broadcast and then falls
     * through to the wake lock as well.
     */
    public static void ScreenOn(Context context, boolean release) {
        try {
            if (Build.MODEL.equals("T6")) {
                Log.i("ScreenOn", "context:" + context.getClass().getName());
                // On T6, calls within 1800 ms of the last accepted call return at once. The
                // timestamp is updated even when no broadcast is sent.
                if (System.currentTimeMillis() - lastSceenOnTime < 1800)
                    return;
                // The broadcast is skipped when the screen is already on or when the caller is
                // PocService.
                if (!ZfyJYG7.isScreenOn && !context.getClass().getName().equals("com.jaltatix.PocService"))
                    sendBroadcast(context, "com.selvelix.service.action.screenOn");
                lastSceenOnTime = System.currentTimeMillis();
            } else if (Build.MODEL.equals("H5_GB426")) {
                ZfyH5GB426.ScreenOn();
                return;
            } else if (Build.MODEL.equals("G1B")) {
                ZfyJyG1B.ScreenOn();
                return;
            } else if (Config.isJyZfyX6() || Config.isG7BDevice()) {
                ZfyJYX6.ScreenOn();
                return;
            } else if (Config.IsVersionType(592)) {
                ZfyY5.ScreenOn();
                return;
            }
            // The lock is created once and reused for every later call.
            if (ScreenWakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                ScreenWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ScreenOn");
            }
            Log.e("ScreenOn", "isHeld:" + ScreenWakeLock.isHeld());
            // Acquires only when not held, so repeated calls never stack the reference count. With
            // release true, the lock is dropped right after acquiring. ACQUIRE_CAUSES_WAKEUP has
            // already lit the screen, so nothing stays held. With release false, the lock stays
            // held until releaseScreen.
            if (!ScreenWakeLock.isHeld()) {
                ScreenWakeLock.acquire();
                Log.e("ScreenOn", "release:" + release);
                if (release)
                    ScreenWakeLock.release();
            }
        } catch (Exception e) {

        }
    }

    private static long lastSceenOnTime = 0;

    /**
     * The default wakes the screen without keeping the lock.
     */
    public static void ScreenOn(Context context) {
        ScreenOn(context, true);
    }

    public static void releaseScreen() {
        try {
            Log.e("releaseScreen", "isHeld：" + ScreenWakeLock.isHeld());
            if (ScreenWakeLock != null) {
                if (ScreenWakeLock.isHeld())
                    ScreenWakeLock.release();
            }
        } catch (Exception e) {
            Log.e("releaseScreen", "" + e.getMessage());
        }
    }

    /**
     * Wake locks are reference-counted by default. The isHeld guard keeps the count at one, so a
     * single releaseProximityScreenOffWakeLock frees it.
     */
    public static void acquireProximityScreenOffWakeLock(Context context) {
        try {
            if (ProximityScreenOffWakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                ProximityScreenOffWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ProximityScreenOff");
            }
            Log.e("acquireProximityScreenOffWakeLock", "isHeld:" + ProximityScreenOffWakeLock.isHeld());
            if (!ProximityScreenOffWakeLock.isHeld()) {
                ProximityScreenOffWakeLock.acquire();
            }
        } catch (Exception e) {

        }
    }

    public static void releaseProximityScreenOffWakeLock() {
        try {
            Log.e("releaseProximityScreenOffWakeLock", "isHeld：" + ProximityScreenOffWakeLock.isHeld());
            if (ProximityScreenOffWakeLock != null) {
                if (ProximityScreenOffWakeLock.isHeld())
                    ProximityScreenOffWakeLock.release();
            }
        } catch (Exception e) {
            Log.e("releaseProximityScreenOffWakeLock", "Exception:" + e.getMessage());
        }
    }

    //存储
    @SuppressWarnings("unchecked")
    public static <T> void saveSharedPreferences(Context context, String key, T value) {
        // Account and Password accept null only when Config allows empty credentials. Any
        // non-String value is dropped without a write.
        if (key.equals("Account") || key.equals("Password")) {
            if (value == null) {
                boolean Flag = Config.CanSetEmptyAccountPassword();
                if (!Flag) {
                    Log.i("saveSharedPreferences", "can not set empty account or password");
                    return;
                }
            } else if (!(value instanceof String)) {
                Log.i("saveSharedPreferences", "account or password error");
                return;
            }
        }

        // Sensitive string values are stored encrypted. EnableEncryption is set to true first, so
        // a later load knows to decrypt. That key is not sensitive, so the recursive call does not
        // loop.
        boolean sensitive = key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList") || key.equals(Constant.UnencryptedPassword);
        try {
            if (sensitive && value != null) {
                if (value instanceof String) {
                    saveSharedPreferences(context, Constant.EnableEncryption, true);
                    value = (T) AESUtil.getInstance().encrypt((String) value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // credentials are not written to the log
        Log.i("saveSharedPreferences", "key:" + key + ",value:" + (sensitive && value != null ? "***" : value));
        SharedPreferences.Editor editor = context.getSharedPreferences("PocSettingFile", Context.MODE_PRIVATE).edit();
        // putString with null removes the key from SharedPreferences.
        if (value == null) {
            editor.putString(key, null);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // commit is synchronous, so the preference file is written before the mirror is updated.
        editor.commit();
        // These two keys live only in preferences and are never mirrored.
        if (!key.equals("ProxyAccount") && !key.equals("OnceCodeVersion")) {
            ParamsManager.getInstance(context).save(key, value);
        }
    }

    /**
     * Removes the key from both stores.
     */
    public static void delSharedPreferences(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PocSettingFile", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
        ParamsManager.getInstance(context).del(key);
    }

    /**
     * Clears both stores entirely.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PocSettingFile", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        ParamsManager.getInstance(context).clear();
    }

    //获取
    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T loadSharedPreferences(Context context, String key, T defaultValue) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("PocSettingFile", Context.MODE_PRIVATE);
            if (preferences.contains(key)) {
                if (defaultValue == null || defaultValue instanceof String) {

                    // An empty stored value falls back to the ParamsManager copy. Decryption runs
                    // only while EnableEncryption is true.
                    if (key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList") || key.equals(Constant.UnencryptedPassword)) {
                        String tmp = preferences.getString(key, null);
                        if (TextUtils.isEmpty(tmp)) {
                            tmp = ParamsManager.getInstance(context).getValue(key, null);
                        }
                        if (tmp == null) {
                            return (T) "";
                        } else {
                            //解密
                            try {
                                boolean flag = (boolean) loadSharedPreferences(context, Constant.EnableEncryption, false);
                                if (tmp != null && tmp instanceof String) {
                                    if (flag) {
                                        tmp = AESUtil.getInstance().decrypt(tmp);
                                    }
                                }
                                if (TextUtils.isEmpty(tmp)) {
                                    return (T) "";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If decryption throws, the stored string is returned as it was read.
                            return (T) tmp;
                        }
                    } else {
                        String account = preferences.getString(key, (String) defaultValue);

                        return (T) account;
                    }
                }
                if (defaultValue instanceof Boolean) {
                    return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defaultValue));
                } else if (defaultValue instanceof Float) {
                    return (T) Float.valueOf(preferences.getFloat(key, (Float) defaultValue));
                } else if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf(preferences.getInt(key, (Integer) defaultValue));
                } else if (defaultValue instanceof Long) {
                    return (T) Long.valueOf(preferences.getLong(key, (Long) defaultValue));
                }
                // The key exists, but the default is of another type, such as Double.
                return null;
            }
            // The key is absent from preferences, so the ParamsManager copy is used. A sensitive
            // value is turned into a string before decryption.
            try {
                if (key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList") || key.equals(Constant.UnencryptedPassword)) {
                    Object tmp = ParamsManager.getInstance(context).getValue(key, defaultValue);
                    if (tmp == null) {
                        return (T) "";
                    }
                    tmp = String.valueOf(tmp);
                    //解密
                    boolean flag = (boolean) loadSharedPreferences(context, Constant.EnableEncryption, false);

                    if (tmp != null && tmp instanceof String) {
                        if (flag) {
                            tmp = AESUtil.getInstance().decrypt((String) tmp);
                        }
                    }
                    if (!TextUtils.isEmpty((String) tmp) && tmp != null) {
                        return (T) tmp;
                    }
                    return (T) "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For non-sensitive keys, whatever ParamsManager holds is returned, or defaultValue if
            // it holds nothing.
            return (T) ParamsManager.getInstance(context).getValue(key, defaultValue);
        } catch (Exception e) {
            Log.i("loadSharedPreferences", "Exception:" + e.getMessage());
        }
        // Reached only after an exception. The caller's default is not returned: Boolean gives
        // true, numbers give 0, and String or null gives null.
        if (defaultValue != null && !(defaultValue instanceof String)) {
            if (Boolean.class.isInstance(defaultValue))
                return (T) Boolean.valueOf(true);
            else if (Float.class.isInstance(defaultValue))
                return (T) Float.valueOf(0);
            else if (Integer.class.isInstance(defaultValue))
                return (T) Integer.valueOf(0);
            else if (Long.class.isInstance(defaultValue))
                return (T) Long.valueOf(0);
        }
        return null;
    }

    /**
     * With isToSdcard false, the asset is copied only when the target file is missing. With true,
     * the target is always overwritten.
     */
    public static void copyFromAssetsToSdcard(Context context, boolean isToSdcard, String assetsfileName, String sdcardfilePath) {
        if (!isToSdcard) {
            File desFile = new File(sdcardfilePath);
            if (!desFile.exists()) {
                isToSdcard = true;
            }
        }
        if (!isToSdcard) {
            Log.i("copyFromAssetsToSdcard", "no need");
            return;
        }
        FileOutputStream os = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(assetsfileName);
            os = new FileOutputStream(sdcardfilePath);
            byte[] data = new byte[1024];
            int length;
            // read returns -1 at end of stream. A zero-length read writes nothing and the loop
            // continues.
            while ((length = is.read(data, 0, data.length)) >= 0) {
                os.write(data, 0, length);
            }
            Log.i("copyFromAssetsToSdcard", "end");
        } catch (FileNotFoundException e) {
            Log.i("copyFromAssetsToSdcard", "Exception:" + e.getMessage());
        } catch (IOException e) {
            Log.i("copyFromAssetsToSdcard", "Exception:" + e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Log.i("copyFromAssetsToSdcard", "Exception:" + e.getMessage());
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.i("copyFromAssetsToSdcard", "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Scales to the exact target size; the aspect ratio is not kept. For example, 200x100 to
     * 100x100 uses factors 0.5 and 1.0. The filter flag gives smoothed scaling.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null)
            return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width,
                (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("getVersionCode", "Exception:" + e.getMessage());
        }
        int versionCode = 0;
        if (pi != null) {
            versionCode = pi.versionCode;
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // This version always reports the fixed name "8.7.1".
        if (Config.isTDPTTVersion()) {
            return "8.7.1";
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("getVersionName", "Exception:" + e.getMessage());
        }
        String versionName = "";
        if (pi != null) {
            versionName = pi.versionName;
        }
        return versionName;
    }

    /**
     * Returns false only when there is no active network or it is not available and connected. An
     * exception, or IsRedPTTVersion, yields true.
     */
    public static boolean isNetWorkConnected(Context context) {
        if (Config.IsRedPTTVersion()) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                Log.i("isNetWorkConnected", "true");
                return true;
            }
        } catch (Exception e) {
            Log.i("isNetWorkConnected", "Exception:" + e.getMessage());
            return true;
        }
        Log.i("isNetWorkConnected", "false");
        return false;
    }

    /**
     * Any network in CONNECTED state counts, not only the active one. An exception yields false
     * here.
     */
    public static boolean isAvailableConnected(Context context) {
        if (Config.IsRedPTTVersion()) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    Log.i("isAvailableConnected", "info:" + networkInfos[i]);
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        } catch (Exception e) {
            Log.i("isAvailableConnected", "Exception:" + e.getMessage());
        }
        Log.i("isAvailableConnected", "false");
        return false;
    }

    public static void backHome(Application context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an Application
        // context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * Does nothing when the path is null, missing, or a directory. -r replaces an installed
     * package. On API 24 and above, the installer package and user 0 are passed as well. The
     * process is started without waiting or reading its output, so failures go unseen.
     */
    public static void installSilently(String reference, String apkPath) {
        if (apkPath != null && new File(apkPath).exists() && !new File(apkPath).isDirectory()) {
            String cmd = "";
            if (Build.VERSION.SDK_INT >= 24) {
                cmd = "pm install -r -i " + reference + " --user 0 " + apkPath;
            } else {
                cmd = "pm install -r " + apkPath;
            }

            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(cmd);
            } catch (IOException e) {
                Log.i("installSilently", "Exception:" + e.getMessage());
            }
        }
    }

    public static void removeFirstChild(ViewGroup viewGroup) {
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeViewAt(0);
        }
    }

    public static void installApk(final Context context, String apkPath) {
        Log.i("installApk", "path:" + apkPath);
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i("installApk", "7.0以上，正在安装apk...");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri conentUri = getUriFromFile(context, apkFile);
            intent.setDataAndType(conentUri, "application/vnd.android.package-archive");
        } else {
            Log.i("installApk", "7.0以下，正在安装apk...");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

}
