package com.jaltatix.util;

import android.app.Application;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.MediaCodecInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodecList;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Range;
import android.view.ViewGroup;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.DialogTitle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import com.jaltatix.common.Config;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.alibaba.fastjson.JSON;
import com.android.internal.telephony.ITelephony;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bozhou.mode.ModeManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.ZfyH5GB426;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.device.handler.ZfyJYG7;
import com.jaltatix.device.handler.ZfyJYX6;
import com.jaltatix.device.handler.ZfyJyG1B;
import com.jaltatix.device.handler.ZfyY5;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.Size;
import com.jaltatix.entity.StorageInfo;
import com.jaltatix.listener.MyAudioFocusChange;
import com.jaltatix.manager.ParamsManager;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.HyteraPDC680Manager;
import com.jaltatix.manager.LimitLocalFileMemoryManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.view.MarqueeTextViewInterface;
import dalvik.system.PathClassLoader;
import java.io.File;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Static helpers. All state here lives for the whole process: the wake lock, the queued dialogs,
 * the cached device info and the last alert.
 *
 * Static helpers for runtime permissions, device identifiers, screen metrics and broadcasts. Most
 * methods catch every exception, log it and fall back to a default instead of throwing.
 */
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
	/**
	 * Created lazily by keepCPU and reused. Android wake locks are reference-counted by default,
	 * so each acquire needs its own release.
	 */
    private static PowerManager.WakeLock CPUWakeLock;
    private static PowerManager.WakeLock ProximityScreenOffWakeLock;
    private static PowerManager.WakeLock ScreenWakeLock;
    /**
     * Cached density. 0 means not read yet.
     */
    private static int Dpi;
    private static long LastPromptMemoryTime;
    private static Camera camera;
    private static String deviceInfo;
    private static AlertDialog lastAlertDialog;
    private static String lastShowMessage;
	/**
	 * 0 means not resolved yet. Only a found value is cached, so a device without the dimen
	 * repeats the lookup on every call and gets 0.
	 */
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
	/**
	 * Dialogs built while their activity had no window focus or was finishing. This class only
	 * adds to the list; it never shows them from here.
	 */
    private static ArrayList<MyAlertDialog> UndisplayAlertDialogList = new ArrayList<>();
    private static Boolean IsMSM8909Cpu = null;
    /**
     * Process-wide flag that is false until setCanRequestPermission is called.
     */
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
            } else if (Config.IsVersionType(Config.VERSION_Zfy_DaHua)) {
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
            return ParamsManager.getInstance(context).getValue(key, defaultValue);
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
		needStartActivity = needStartActivity || (Config.VersionType != Config.Version_cd && Config.VersionType != Config.Version_yl_huarun && Config.VersionType != Config.VERSION_lg && Config.VersionType != Config.VERSION_FireControl && !Config.isC8QDevice() && !Config.IsAAR && !Config.IsVersionType(Config.VERSION_UAV_DJI));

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
			if (Config.IsVersionType(Config.VERSION_JingDian)) {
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
						if (Config.needEnlargeTextSize() || Build.BOARD.equals("DJ016") || Config.VersionType == Config.VERSION_Flyscale) {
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
		if (Config.VersionType == Config.VERSION_zfy_M520) {
			HaiSiUVCCameraService.enableHaiSiCamera(context, false);
		}
		BluetoothUtil.stopBluetoothSco(context);
		Log.i("exit", "killProcess:" + tag);
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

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
		} else if (Config.VersionType == Config.VERSION_yl_blackwhite) {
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
			if (Config.IsVersionType(Config.VERSION_Prip)) {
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

    public static void setAlertDialogWindow(View view, AlertDialog alertDialog, boolean resetLayout) {
        String alertDialogType = Constant.AlertDialogType_None;
        // The view's tag, when set, must be a String naming the dialog type, or the cast throws.
        if (view != null && view.getTag() != null) {
            alertDialogType = (String) view.getTag();
        }
        Window dialogWindow = alertDialog.getWindow();
        if (resetLayout) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            // The layout is only changed when resetLayout is set; the background below is applied
            // every time.
            if (Config.enableFullAlert(alertDialog.getContext(), alertDialogType)) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Model FG800 takes its background colour ahead of the full-alert rule.
        if (Build.MODEL.equals("FG800")) {
            dialogWindow.setBackgroundDrawableResource(R.color.colorPrimaryDark);
        } else if (Config.enableFullAlert(alertDialog.getContext(), alertDialogType)) {
            dialogWindow.setBackgroundDrawableResource(R.color.danger);
        } else {
            dialogWindow.setBackgroundDrawableResource(android.R.color.white);
        }
    }

    public static void setAlertDialogButton(final AlertDialog alertDialog) {
        setAlertDialogButton(alertDialog, true);
    }

    public static void setAlertDialogButton(final AlertDialog alertDialog, boolean fitNaNeSize) {
        Context mContext = alertDialog.getContext();

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(mContext.getResources().getColor(R.color.info));
            setDeviceOnKeyListener(positiveButton);
        }
        if (negativeButton != null) {
            negativeButton.setTextColor(mContext.getResources().getColor(R.color.info));
            setDeviceOnKeyListener(negativeButton);
        }
        if (neutralButton != null) {
            neutralButton.setTextColor(mContext.getResources().getColor(R.color.info));
            setDeviceOnKeyListener(neutralButton);
        }
        if (fitNaNeSize) {
            // The focus order wraps with up and down. With all three buttons shown, moving down
            // goes negative, neutral, positive, then back to negative. With two shown, each points
            // at the other both ways. Buttons that are null or not shown are left out of the
            // chain.
            if (positiveButton != null && negativeButton != null && neutralButton != null &&
                    positiveButton.isShown() && negativeButton.isShown() && neutralButton.isShown()) {
                negativeButton.setNextFocusUpId(positiveButton.getId());
                negativeButton.setNextFocusDownId(neutralButton.getId());
                neutralButton.setNextFocusUpId(negativeButton.getId());
                neutralButton.setNextFocusDownId(positiveButton.getId());
                positiveButton.setNextFocusUpId(neutralButton.getId());
                positiveButton.setNextFocusDownId(negativeButton.getId());
            } else if (positiveButton != null && negativeButton != null && positiveButton.isShown() &&
                    negativeButton.isShown()) {
                negativeButton.setNextFocusUpId(positiveButton.getId());
                negativeButton.setNextFocusDownId(positiveButton.getId());
                positiveButton.setNextFocusUpId(negativeButton.getId());
                positiveButton.setNextFocusDownId(negativeButton.getId());
            } else if (positiveButton != null && neutralButton != null && positiveButton.isShown() &&
                    neutralButton.isShown()) {
                neutralButton.setNextFocusUpId(positiveButton.getId());
                neutralButton.setNextFocusDownId(positiveButton.getId());
                positiveButton.setNextFocusUpId(neutralButton.getId());
                positiveButton.setNextFocusDownId(neutralButton.getId());
            } else if (neutralButton != null && negativeButton != null && negativeButton.isShown() &&
                    neutralButton.isShown()) {
                negativeButton.setNextFocusUpId(neutralButton.getId());
                negativeButton.setNextFocusDownId(neutralButton.getId());
                neutralButton.setNextFocusUpId(negativeButton.getId());
                neutralButton.setNextFocusDownId(negativeButton.getId());
            }
        }
        // The first matching device rule wins: Ctyon 13, then board DJ016 10, then enlarged text
        // 25. The size is in sp. Zero means the theme size is kept.
        int textSize = 0;
        if (Config.isCtyonDevice()) {
            textSize = 13;
        } else if (Build.BOARD.equals("DJ016")) {
            textSize = 10;
        } else if (Config.needEnlargeTextSize()) {
            textSize = 25;
        }
        if (textSize > 0) {
            if (positiveButton != null) {
                positiveButton.setTextSize(textSize);
            }
            if (negativeButton != null) {
                negativeButton.setTextSize(textSize);
            }
            if (neutralButton != null) {
                neutralButton.setTextSize(textSize);
            }
        }
        // On FG800 every TextView in the dialog, not just the buttons, gets the info colour.
        if (Build.MODEL.equals("FG800")) {
            Window window = alertDialog.getWindow();
            ViewGroup viewGroup = (ViewGroup)window.getDecorView();
            ArrayList<TextView> textviews = findTextview(viewGroup);
            for (TextView textview : textviews) {
                textview.setTextColor(alertDialog.getContext().getResources().getColor(R.color.info));
            }
        }
    }

    public static int requestAudioFocus(Context context) {
        int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        result = audioManager.requestAudioFocus(MyAudioFocusChange.getInstance(), Config.getDefaultStreamType(),
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Log.i("requestAudioFocus", "result:" + result);
        return result;
    }

    public static int abandonAudioFocus(Context context) {
        int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        result = audioManager.abandonAudioFocus(MyAudioFocusChange.getInstance());
        Log.i("abandonAudioFocus", "result:" + result);
        return result;
    }

    public static int getAppType(Context context) {
        boolean isSystemApp = false;
        boolean isSystemAppUpdate = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            isSystemAppUpdate = (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getAppType", "" + e.getMessage());
            return 0;
        }
        // Returns 6 for a system app or an updated system app and 1 otherwise. It returns 0 when
        // the package lookup fails.
        if (isSystemApp || isSystemAppUpdate) {
            return 6;
        } else {
            return 1;
        }
    }

    public static boolean isSystemApp(Context context) {
        boolean result = false;
        Log.i("isSystemApp", "uid:" + context.getApplicationInfo().uid);
        // Uid 1000 is the Android system uid; only an app running under it counts here.
        if (context.getApplicationInfo().uid == 1000) {
            result = true;
        }
        Log.i("isSystemApp", "" + result);
        return result;
    }

    public static boolean isListViewReachBottomEdge(ListView listview) {
        boolean result = false;
        // Counts as the bottom when the last visible row is the second-to-last item and its bottom
        // edge fits inside the list. It also counts when that child cannot be found.
        if (listview.getLastVisiblePosition() == (listview.getCount() - 2)) {
            final View bottomChildView = listview.getChildAt(
                    listview.getLastVisiblePosition() - listview.getFirstVisiblePosition());
            if (bottomChildView == null) {
                result = true;
            } else if (listview.getHeight() >= bottomChildView.getBottom()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the class name is compared, so a same-named service in another package also
        // matches. Since Android O this list holds only the caller's own services.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningService : runningServices) {
            String tmpClassName = runningService.service.getClassName();
            Log.i("Allservices",tmpClassName+":"+runningService.service.getPackageName());
            if (tmpClassName.equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static int[] getMeasuredSize(View view) {
        int width = 0, height = 0;
        int[] viewsize = new int[2];
        try {
            // UNSPECIFIED lets the view report its natural size with no parent limit. If measuring
            // throws, the result is {0, 0}.
            int uuwSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int uuhSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            Log.e("getMeasuredSize", "" + uuwSpec + "," + uuhSpec);
            view.measure(uuwSpec, uuhSpec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            Log.e("getMeasuredSize", "" + view.toString() + ":" + width + "," + height);
        } catch (Exception e) {
            Log.e("getMeasuredSize", "" + e.getMessage());
        } finally {
            viewsize[0] = width;
            viewsize[1] = height;
        }
        return viewsize;
    }

    public static String getCacheDir(Context context) {
        String path = null;
        try {
            // getExternalCacheDir returns null when external storage is unavailable. The resulting
            // exception is caught and the internal cache is used instead.
            File outDir = context.getExternalCacheDir();
            path = outDir.getPath();
        } catch (Exception e) {
            Log.e("getCacheDir", "" + e.getMessage());
        }
        if (path == null) {
            path = context.getCacheDir().getPath();
        }
        return path;
    }

    public static String getFilesDir(Context context) {
        String path;
        File outDir = null, inDir = null;
        try {
            outDir = context.getExternalFilesDir(null);
        } catch (Exception e) {
            Log.e("getFilesDir", "" + e.getMessage());
        }
        try {
            inDir = context.getFilesDir();
        } catch (Exception e) {
            Log.e("getFilesDir", "" + e.getMessage());
        }
        // With no external files directory, the internal one is used without any size check.
        if (outDir == null) {
            path = inDir.getPath();
        } else {
            // Both sizes are truncated to whole MiB before comparing, so a tie goes to the
            // external directory. E.g. external 500 MiB and internal 800 MiB pick internal; 1.9
            // MiB against 1.2 MiB counts as equal and picks external.
            long AvailableMemorySize_OutDir = MemoryUtil.getAvailableMemorySize(outDir)/1024/1024;
            long AvailableMemorySize_InDir = MemoryUtil.getAvailableMemorySize(inDir)/1024/1024;
            Log.i("getFilesDir", "AvailableMemorySize_ExternalFilesDir:" + AvailableMemorySize_OutDir);
            Log.i("getFilesDir", "AvailableMemorySize_FilesDir:" + AvailableMemorySize_InDir);
            if (AvailableMemorySize_OutDir < AvailableMemorySize_InDir) {
                path = inDir.getPath();
            } else {
                path = outDir.getPath();
            }
        }
        Log.i("getFilesDir", "path:" + path);
        return path;
    }

    // SHA1转换16进制字符串
    public static String getSha1(String info) {
        // Null or empty input returns null rather than a digest, and so does a missing algorithm
        // or encoding.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA1");
            algorithm.update(info.getBytes("UTF-8"));
            byte[] messageDigest = algorithm.digest();
            StringBuilder builder = new StringBuilder();
            for (byte temp : messageDigest) {
                // The shift sign-extends a negative byte, so the mask keeps only the high nibble;
                // e.g. byte 0xA7 (-89) gives 'a' then '7'. The 20-byte digest always yields 40
                // lowercase hex characters.
                builder.append(hexDigits[(temp >> 4) & 0x0f]);
                builder.append(hexDigits[temp & 0x0f]);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("getSha1", "" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("getSha1", "" + e.getMessage());
        }
        return null;
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean result = true;
        try {
            // Below Android M this always returns true. Apps targeting below M use
            // PermissionChecker, which also consults app-ops, because checkSelfPermission reports
            // install-time grants for them. Any exception also yields true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                    int ret = context.checkSelfPermission(permission);
                    return ret == PackageManager.PERMISSION_GRANTED;
                } else {
                    int ret = PermissionChecker.checkSelfPermission(context, permission);
                    return ret == PermissionChecker.PERMISSION_GRANTED;
                }
            }
        } catch (Exception e) {
            Log.e("checkPermission", "" + e.getMessage());
        }
        return result;
    }

    public static void showAtLocation(Activity activity, PopupWindow popupWindow,
                                      int gravity, int x, int y) {
        // A finishing activity's window is going away, so showing a popup on it is skipped.
        if (activity.isFinishing()) {
            return;
        }
        if (gravity == Gravity.CENTER) {
            // For centred popups, y moves down by half the status bar height, e.g. a 50 px bar
            // adds 25.
            y += getStatusBarHeight(activity) / 2;
            // Version type 146 drops the centre gravity and places the popup at an explicit top
            // offset. E.g. screen height 1280 and popup height 400 give y = 440, and the caller's
            // y is overwritten.
            if (Config.VersionType == Config.VERSION_zfy_jy) {
                int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
                // A measure spec of 0 is size 0 with mode UNSPECIFIED, so this yields the popup's
                // natural content height.
                popupWindow.getContentView().measure(0, 0);
                int popHeight = popupWindow.getContentView().getMeasuredHeight();
                y = (screenHeight - popHeight) / 2;
                gravity = Gravity.TOP;
            }
        }
        Log.i("showAtLocation", "success");
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
    }

    public static void showAsDropDown(Activity activity, PopupWindow popupWindow,
                                      View anchor, int xoff, int yoff) {
        // A finishing activity's window is going away, so showing a popup on it is skipped.
        if (activity.isFinishing()) {
            return;
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public static void dismissDialog(AlertDialog alertDialog) {
        Log.i("dismissDialog", "dialog:" + alertDialog);
        // dismiss runs only while showing, but cancel always runs, so a cancel listener can still
        // fire on a dialog that is already hidden.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog.cancel();
            Log.i("dismissDialog", "end");
        }
    }

    public static void dismissMyAlertDialog(MyAlertDialog myAlertDialog) {
        if (myAlertDialog != null) {
            try {
                dismissDialog(myAlertDialog.getAlertDialog());
                // The flag is set only when dismissing did not throw.
                myAlertDialog.setDismiss(true);
            } catch (Exception e) {
                Log.i("dismissMyAlertDialog", "Exception:" + e.getMessage());
            }
        }
    }

    public static void dismissPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    //判断是否Home
    public static boolean IsHome(Context mContext) {
        // Version type 659 always counts as a home app. Otherwise it is enough for this package to
        // be one of the HOME handlers, whether or not it is the default.
        if(Config.IsVersionType(Config.VERSION_Zfy_VT200E)) {
            return true;
        }
        PackageManager mPackageManager = mContext.getPackageManager();
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> mResolveInfo = mPackageManager.queryIntentActivities(mHomeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : mResolveInfo) {
            if (ri.activityInfo.packageName.equals(mContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    //获取默认Home包名
    public static String resolveHomeActivity(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // When no default launcher is chosen, this may resolve to the system chooser's package
        // rather than a launcher. It is null only when nothing resolves.
        ResolveInfo r = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (r != null) {
            String packageName = r.activityInfo.packageName;
            return packageName;
        }
        return null;
    }

    //判断设备是否有SIM卡
    public static boolean HasSimCard(Context mContext) {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = mTelephonyManager.getSimState();
            // Only ABSENT and UNKNOWN count as no SIM. Locked or not-ready states count as
            // present, and so does an exception while reading the state.
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    Log.e("HasSimCard", "SIM_STATE_ABSENT");
                    return false;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    Log.e("HasSimCard", "SIM_STATE_UNKNOWN");
                    return false;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.i("HasSimCard", "TelephonyManager:" + e.getMessage());
        }
        return true;
    }

    //判断Id是否本机
    public static boolean isLocalMachine(Context context, String imei) {
        // Two entries are read from getIMEI, and null ones are skipped. A null imei argument never
        // matches.
        String[] Imeis = getIMEI(context);
        String Imei1 = Imeis[0];
        if (Imei1 != null) {
            if (Imei1.equals(imei)) {
                return true;
            }
        }
        String Imei2 = Imeis[1];
        if (Imei2 != null) {
            if (Imei2.equals(imei)) {
                return true;
            }
        }
        return false;
    }

    //获取系统版本
    public static int getSystemVersion() {
        int selfversion = 0;
        try {
            String display = android.os.Build.DISPLAY;
            Log.e("getSystemVersion", "DISPLAY:" + display);
            // Only Puxing builds are parsed. The first character of Build.DISPLAY is dropped and
            // the rest must be a plain integer, e.g. "V123" gives 123. Anything unparsable, and
            // every other build, gives 0.
            if (Config.IsPuxingVersion()) {
                display = display.substring(1);
                selfversion = Integer.valueOf(display).intValue();
            }
        } catch (Exception e) {
            Log.e("getSystemVersion", "" + e.getMessage());
        }
        Log.e("getSystemVersion", "version:" + selfversion);
        return selfversion;
    }

    // 空间不足
    public static boolean isLowMemory(final Context context) {
        boolean isLow = false;
        try {
            long availableExternalMemorySize;
            // Fangyuan builds use a separate size source and a separate prompt threshold. Dropping
            // below it only queues a toast 500 ms later on the service handler, and only while the
            // service instance exists. The return value depends solely on the min-storage check
            // below.
            if (Config.isFangyuanVersion()) {
                availableExternalMemorySize = MemoryUtil.getAvailableRealExternalMemorySize(context);
                Log.e("isLowMemory", "availableExternalMemorySize:" + availableExternalMemorySize);
                if (availableExternalMemorySize < Config.getMinStoragePrompt(context)) {
                    if (PocService.Self != null) {
                        PocService.Self.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(context, "数据空间不足，为保证数据安全有效请务必恢复空间再使用！");
                            }
                        }, 500);
                    }
                }
            } else {
                availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);
                Log.e("isLowMemory", "availableExternalMemorySize:" + availableExternalMemorySize);
            }
            if (availableExternalMemorySize < Config.getMinStorage(context)) {
                isLow = true;
            }
        } catch (Exception e) {
            Log.e("isLowMemory", "Exception:" + e.getMessage());
        }
        return isLow;
    }

    public static File getSendPicturesDir(Context context, String localId, long userid, int type) {
        // type 1 is a group conversation, anything else a private one
        String localId_div = type == 1 ? localId + "-group-" + userid : localId + "-user-" + userid;
        File sDownloadMedia = new File(Config.getPicturePath(context), localId_div);
        // The File is returned whether or not mkdirs succeeds.
        if (!sDownloadMedia.exists()) {
            sDownloadMedia.mkdirs();
        }
        return sDownloadMedia;
    }

    public static File getRecvPicturesDir(Context context, String localId,
                                          long sender, int type, long groupid) {
        // Received pictures live under a separate root. Group chats are keyed by groupid and
        // private chats by sender, so both sides of a private chat do not share a folder.
        String localId_div = type == 1 ? localId + "-group-" + groupid : localId + "-user-" + sender;
        File sDownloadMedia = new File(Config.getPicturePath(context, true), localId_div);
        if (!sDownloadMedia.exists()) {
            sDownloadMedia.mkdirs();
        }
        return sDownloadMedia;
    }

    //根据文件获取URI
    public static Uri getUriFromFile(Context context, File file) {
        Uri uri = null;
        try {
            if (AndroidUtil.isSystemApp(context)) {
                uri = Uri.fromFile(file);
            } else {
                Log.i("getUriFromFile1", file.getPath());
                Log.i("getUriFromFile1", file.getAbsolutePath());
                Log.i("getUriFromFile1", file.getCanonicalPath());
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider", file);
                    Log.i("getUriFromFile", "getUriForFile:" + uri);
                    if (Build.MODEL.equals("MPT320")) {
                        uri = Uri.fromFile(file);
                        Log.i("getUriFromFile", "fromFile:" + uri);
                    }
                } else {
                    uri = Uri.fromFile(file);
                    Log.i("getUriFromFile", "fromFile:" + uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getUriFromFile", "" + uri);
        return uri;
    }

    //文件是否存在
    public static boolean isFileExists(String pathname) {
        try {
            File f = new File(pathname);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            Log.e("isFileExists", "" + e.getMessage());
        }
        return false;
    }

    //打开本地录音功能
    public static void localAudio(Context contextIn) {
        startMainActivity(contextIn, "com.android.soundrecorder");
    }

    //打开系统拍照功能
    public static void localPhoto(Context contenx) {
        try {
            Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contenx.startActivity(intent);
        } catch (Exception e) {
            Log.e("localPhoto", "" + e.getMessage());
        }
    }

    //打开系统摄像功能
    public static void localVideo(Context contenx) {
        try {
            Intent intent = new Intent("android.media.action.VIDEO_CAMERA");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contenx.startActivity(intent);
        } catch (Exception e) {
            Log.e("localPhoto", "" + e.getMessage());
        }
    }

    //获取视频第一帧
    public static Bitmap getFirstFrame(String path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // The time is in microseconds, so this asks for the sync frame nearest to 2 s. A clip
            // too short or unreadable there falls back to the retriever's default frame.
            bitmap = mmr.getFrameAtTime(2000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap == null) {
                bitmap = mmr.getFrameAtTime();
            }
        } catch (Exception ex) {
            Log.e("getFirstFrame", "" + ex.getMessage());
        } finally {
            // Errors from release are ignored so that the bitmap already fetched is still
            // returned.
            try {
                mmr.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    //播放视频
    public static void playVideo(Context context, File file) {
        try {
            if (file != null && file.exists()) {
                // These configurations and TELOX_CP680 return without opening anything and without
                // a toast.
                if (Config.isHearclearAndZFYVersion() || Build.MODEL.equals("TELOX_CP680")) {
                    return;
                }
                Uri uri = getUriFromFile(context, file);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setDataAndType(uri, "video/*");
                // The grant flags pass URI permission to the receiving activity, which a
                // FileProvider content URI needs.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Log.i("playVideo", "uri:" + uri.getPath() + ":" + uri);
                if (hasActivity(context, intent) && !Config.needAPPVideoPlay()) {
                    context.startActivity(intent);
                } else {
                    if (MainView.Self != null) {
                    }
                }
            } else {
                showToast(context, context.getString(R.string.FileNotExist));
            }
        } catch (Exception e) {
            Log.e("playVideo", "" + e.getMessage());
            if (MainView.Self != null) {
            }
        }
    }

    //播放音频
    public static void playAudio(Context context, File file) {
        try {
            if (file != null && file.exists()) {
                Uri uri = getUriFromFile(context, file);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setDataAndType(uri, "audio/*");
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } else {
                showToast(context, context.getString(R.string.FileNotExist));
            }
        } catch (Exception e) {
            Log.e("playAudio", "" + e.getMessage());
            AndroidUtil.playVideo(context, file);
            if (MainView.Self != null) {
            }
        }
    }

    //打开图片
    public static void openPhoto(Context context, File file) {
        try {
            if (file != null && file.exists()) {
                Uri uri = getUriFromFile(context, file);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
                context.startActivity(intent);
            } else {
                showToast(context, context.getString(R.string.FileNotExist));
            }
        } catch (Exception e) {
            Log.e("openPhoto", "" + e.getMessage());
        }
    }

	public static boolean saveBitmapFile(Bitmap bitmap, String filepath) {
		File file = new File(filepath);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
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
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ex) {
					Log.e("saveBitmapFile", "" + ex.getMessage());
				}
			}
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
		if (Config.VersionType == Config.VERSION_yl_blackwhite) {// 黑白款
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
			if (Config.IsVersionType(Config.VERSION_Prip)) {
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

    /**
     * Returns 0 when the framework defines no config_showNavigationBar resource, or when any
     * lookup throws. Only the resource's presence is tested here, not its boolean value.
     */
    public static int getNavigationBarHeight(Context context) {
        int height = 0;
        try{
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasNavigationBar = id != 0;
            if(!hasNavigationBar){
                return height;
            }

            int resourceId = context.getResources().getIdentifier("navigation_bar_height","dimen", "android");
            Log.i("getNavigationBarHeight","resourceId:"+resourceId);
            // A resourceId of 0 makes this throw. The catch below then leaves height at 0.
            height = context.getResources().getDimensionPixelSize(resourceId);
            Log.i("getNavigationBarHeight","height:"+height);
        } catch (Exception e) {
            Log.i("getNavigationBarHeight",""+e.getMessage());
        }
        return height;
    }

    /**
     * Runs once. The listener removes itself on the first layout pass, and the focus request is
     * posted so it runs after that pass finishes.
     */
    public static void requestFocusAfterLayout(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setFocusable(true);
                        view.requestFocus();
                        Log.i("requestFocusAfterLayout",view.toString());
                    }
                });
            }
        });
    }

    /**
     * Keeps listening until the ImageView has a non-zero size, then picks a scale type once and
     * unregisters.
     */
    public static void setScaleTypeAfterLayout(Context context,String filePath,ImageView iv) {
        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = iv.getWidth();
                int height = iv.getHeight();
                Log.e("setScaleTypeAfterLayout","width:"+width);
                Log.e("setScaleTypeAfterLayout","height:"+height);
                if(width>0&&height>0){
                    BitmapFactory.Options options = getBitmapOptions(filePath);
                    // A zero or negative size means the file's bounds could not be read. This
                    // guard also prevents division by zero below. The listener is still removed
                    // without changing the scale type.
                    if(options.outWidth>0&&options.outHeight>0){
                        Log.e("setScaleTypeAfterLayout","options.outWidth:"+options.outWidth);
                        Log.e("setScaleTypeAfterLayout","options.outHeight:"+options.outHeight);
                        // This is the image width scaled to full screen height, in integer math
                        // with the multiplication first. For example, screen height 800 and an
                        // image of 600x400 give 800*600/400 = 1200.
                        int new_width = getScreenHeightPixels(context)*options.outWidth/options.outHeight;
                        Log.e("setScaleTypeAfterLayout","new_width:"+new_width);
                        if(Config.needSetCenterCropScaleType(getScreenWidthPixels(context), getScreenHeightPixels(context), new_width)){
                            Log.e("setScaleTypeAfterLayout","ScaleType:"+ ImageView.ScaleType.CENTER_CROP);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }else{
                            Log.e("setScaleTypeAfterLayout","ScaleType:"+ ImageView.ScaleType.FIT_CENTER);
                            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }

                    iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Runs the task once, after the view's first layout pass. The listener removes itself before
     * posting.
     */
    public static void postAfterLayout(View view,Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                view.post(runnable);
            }
        });
    }

    /**
     * When removeGlobalOnLayoutListenerAfterLayout is false, the listener stays registered. It
     * then rebuilds the bitmap and resets the layout params on every layout pass in which the size
     * is non-zero.
     */
    public static void setBackgroundResource(View view, int resid, boolean removeGlobalOnLayoutListenerAfterLayout) {
        if(view==null)
            return;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = 0;
                int widthWithMargin = 0;
                // For a TextView the width is the measured text width, not the view width. The
                // dp20 dimension is added on top of it in the layout params below.
                if(view instanceof TextView){
                    Paint p = ((TextView)view).getPaint();
                    width = (int)p.measureText(((TextView)view).getText().toString());
                    widthWithMargin = view.getResources().getDimensionPixelOffset(R.dimen.dp20);
                }else{
                    width = view.getWidth();
                }
                int height = view.getHeight();

                Log.i("setBackgroundResource","width:"+width);
                Log.i("setBackgroundResource","height:"+height);
                // A zero size means the view is not laid out yet. Nothing is changed and the
                // listener stays registered for the next pass.
                if(width>0&&height>0){
                    view.setBackground(createBitmapDrawable(view.getContext(),resid,width,height));
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = width+widthWithMargin;
                    lp.height = height;
                    view.setLayoutParams(lp);

                    if (removeGlobalOnLayoutListenerAfterLayout) {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Every caller shares the one "PocSettingFile" preferences
     * file.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("PocSettingFile",0);
    }
    public static ArrayList<MyAlertDialog> getUndisplayAlertDialogList() {
        return UndisplayAlertDialogList;
    }


    public static void openUniproSetting(Context context) {
        // Opens the settings app only while the screen is on and unlocked. The application context
        // is passed on instead of the caller's context.
        if(isScreenOn(context)&&!isScreenLocked(context)){
            String pkgName = "cc.unipro.usettings";
            startMainActivity(context.getApplicationContext(),pkgName);
        }
    }

    // Reads a system property through the hidden android.os.SystemProperties class.
    public static String getProperties(String key, String defaultValue) {
        String value = defaultValue;

        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver argument is ignored. defaultValue is
            // returned if the class or method cannot be reached by reflection.
            value = (String)(get.invoke(c, key, defaultValue));
            Log.e("getProperties", key+":"+value);
        } catch (Exception e) {
            Log.e("getProperties", ""+e.getMessage());
        }
        return value;
    }

    /**
     * Returns null only when the reflective call fails. Otherwise it returns whatever
     * SystemProperties.get(key) returns.
     */
    public static String getProperties(String key){
        String value = null;

        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String)(get.invoke(c, key));
            Log.e("getProperties", key+":"+value);
        } catch (Exception e) {
            Log.e("getProperties", "Exception: " + e.getMessage());
        }
        return value;
    }

    public static String getProduct(){
        // Returns "" when the property cannot be read.
        return getProperties("ro.build.product", "");
    }

    public static void LogAvailableRAMSize(Context context) {
        Log.e("LogAvailableRAMSize", "availableRAMSize:"+MemoryUtil.getAvailableRAMSize(context));
    }

    /**
     * Links the views into a vertical focus chain in list order. The first view gets no up target
     * and the last gets no down target. An empty list changes nothing, and the first loop only
     * logs.
     */
    public static void refreshNextFocusUpDownId(List<View> focusableViewList){
        Log.e("refreshNextFocusUpDownId", "focusableViewList:"+focusableViewList.size());
        for (View child: focusableViewList) {
            if(child instanceof TextView){
                Log.e("refreshNextFocusUpDownId", "child:" + child.getId() + ((TextView)child).getText());
            }else{
                Log.e("refreshNextFocusUpDownId", "child:" + child.getId()+",class:"+child.getClass().getSimpleName());
            }

        }
        for (int i=0;i<focusableViewList.size();i++) {
            View child = focusableViewList.get(i);
            if(i!=0){
                child.setNextFocusUpId(focusableViewList.get(i-1).getId());
            }
            if(i<focusableViewList.size()-1){
                child.setNextFocusDownId(focusableViewList.get(i+1).getId());
            }
        }
    }

    /**
     * Same chain as refreshNextFocusUpDownId, but using left and right targets.
     */
    public static void refreshNextFocusLeftRightId(List<View> focusableViewList){
        Log.e("refreshNextFocusLeftRightId", "focusableViewList:"+focusableViewList.size());
        for (View child: focusableViewList) {
            if(child instanceof TextView){
                Log.e("refreshNextFocusLeftRightId", "child:" + child.getId() + ((TextView)child).getText());
            }else{
                Log.e("refreshNextFocusLeftRightId", "child:" + child.getId()+",class:"+child.getClass().getSimpleName());
            }
        }
        for (int i=0;i<focusableViewList.size();i++) {
            View child = focusableViewList.get(i);
            if(i!=0){
                child.setNextFocusLeftId(focusableViewList.get(i-1).getId());
            }
            if(i<focusableViewList.size()-1){
                child.setNextFocusRightId(focusableViewList.get(i+1).getId());
            }
        }
    }

    /**
     * Depth-first search in child order that returns leaf views which are focusable and VISIBLE.
     * ViewGroups themselves are never added. Only each view's own visibility is tested, not that
     * of its ancestors. A null parent yields an empty list.
     */
    public static ArrayList<View> findFocusableView(ViewGroup viewParent){
        ArrayList<View> focusableViewList = new ArrayList<View>();
        if(viewParent==null){
            return focusableViewList;
        }
        for (int i = 0; i < viewParent.getChildCount(); i++) {
            View child = viewParent.getChildAt(i);
            // Spinner is a ViewGroup, so it must be tested before the ViewGroup branch. Otherwise
            // its internal children would be collected instead of the Spinner.
            if(child instanceof Spinner){
                Log.e("findFocusableView", "Spinner:" + child.toString());
                Log.e("findFocusableView", "Spinner:" + child.isFocusable());
                Log.e("findFocusableView", "Spinner:" + child.getVisibility());
                if(child.isFocusable()&&child.getVisibility()==View.VISIBLE&&!focusableViewList.contains(child)){
                    focusableViewList.add(child);
                }
            }else if(child instanceof EditText){
                Log.e("findFocusableView", "EditText:" + child.toString());
                Log.e("findFocusableView", "EditText:" + child.isFocusable());
                Log.e("findFocusableView", "EditText:" + child.getVisibility());
                if(child.isFocusable()&&child.getVisibility()==View.VISIBLE&&!focusableViewList.contains(child)){
                    focusableViewList.add(child);
                }
            }else if(child instanceof ViewGroup){
                ArrayList<View> childList = findFocusableView((ViewGroup)child);
                Log.e("findFocusableView", "childList:" + childList.size());
                // contains() keeps the list free of duplicates, at quadratic cost on large trees.
                for (int j=0;j<childList.size();j++) {
                    if(!focusableViewList.contains(childList.get(j)))
                        focusableViewList.add(childList.get(j));
                }
            }else{
                Log.e("findFocusableView", "child:" + child.toString());
                Log.e("findFocusableView", "child:" + child.isFocusable());
                Log.e("findFocusableView", "child:" + child.getVisibility());
                if(child.isFocusable()&&child.getVisibility()==View.VISIBLE) {
                    Log.e("findFocusableView", "child contains:" + focusableViewList.contains(child));
                    if(!focusableViewList.contains(child)) {
                        Log.e("findFocusableView", "child add");
                        focusableViewList.add(child);
                    }
                }
            }

        }
        return focusableViewList;
    }

    public static void submitTask(Runnable task) {
         ThreadPoolUtil.execute(task);
    }

    public static BitmapDrawable createBitmapDrawable(Context context, int resId, int width, int height){
        Log.d("createBitmapDrawable", "Begin");
        Bitmap bitmap = getBitmap(context.getResources(), resId, width, height);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        Log.d("createBitmapDrawable", "finish\uff0cBitmapDrawable " + (bitmapDrawable == null ? "==null" : "!=null"));
        return bitmapDrawable;
    }

    /**
     * Thresholds are in raw pixels and the check is an OR. For example, landscape 320x240 is not
     * small, while 320x200 is small. Any orientation other than portrait or landscape returns
     * false.
     */
    public static boolean isSmallScreen(Context context){
        int x = getScreenWidthPixels(context);
        int y = getScreenHeightPixels(context);
        Log.i("isSmallScreen","x:"+x+",y:"+y);
        int ori = getOrientation(context);
        Log.i("isSmallScreen","ori:"+ori);
        if(ori==Configuration.ORIENTATION_LANDSCAPE){
            if(x<280||y<240){
                Log.i("isSmallScreen","true");
                return true;
            }
        }else if(ori==Configuration.ORIENTATION_PORTRAIT){
            if(x<240||y<280){
                Log.i("isSmallScreen","true");
                return true;
            }
        }

        Log.i("isSmallScreen","false");
        return false;
    }

    /**
     * Returns true if either dimension reaches the threshold. For example, portrait 320x240 counts
     * as big because x >= 320.
     */
    public static boolean isBigScreen(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int ori = getOrientation(activity);
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            if(screenSize.x>=480||screenSize.y>=320){
                return true;
            }
        }else if(ori == Configuration.ORIENTATION_PORTRAIT){
            if(screenSize.x>=320||screenSize.y>=480){
                return true;
            }
        }
        return false;

    }

    /**
     * Same OR rule as isBigScreen, with thresholds of 1280 and 720.
     */
    public static boolean isLargeBigScreen(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int ori = getOrientation(context);
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            if(screenSize.x>=1280||screenSize.y>=720){
                return true;
            }
        }else if(ori == Configuration.ORIENTATION_PORTRAIT){
            if(screenSize.x>=720||screenSize.y>=1280){
                return true;
            }
        }

        return false;
    }

    public static int getOrientation(Context context){
        // Version type 146 is always treated as landscape
        if (Config.VersionType==Config.VERSION_zfy_jy) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }else {
            // This may also be ORIENTATION_UNDEFINED. The screen-size checks treat that value as
            // neither portrait nor landscape.
            int screenOrientation = context.getResources().getConfiguration().orientation;
            Log.e("getOrientation", "ori:"+screenOrientation);
            return screenOrientation;
        }
    }


    /**
     * Diagnostic only. Any exception is swallowed.
     */
    public static void LogActivity(Context context,Intent intent) {
        try {
            List<ResolveInfo> mAllApps = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_ALL);
            for(ResolveInfo r:mAllApps){
                Log.i("LogActivity",r.activityInfo.name);
            }
        }catch(Exception e) {
        }
    }

    /**
     * Returns every descendant in pre-order, each parent before its children, and excludes
     * viewParent itself. Unlike the find methods, this one does not check for a null viewParent.
     */
    public static ArrayList<View> getAllChildViews(ViewGroup viewParent){
        ArrayList<View> childViewList = new ArrayList<View>();
        for (int i = 0; i < viewParent.getChildCount(); i++) {
            View child = viewParent.getChildAt(i);
            childViewList.add(child);
            if(child instanceof ViewGroup){
                ArrayList<View> childList = getAllChildViews((ViewGroup)child);
                childViewList.addAll(childList);
            }
        }
        return childViewList;
    }

    public static void startTextToSpeechSettingsActivity(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            // NEW_TASK is needed because the context may not be an Activity. A failure, such as no
            // matching activity, is only logged.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e) {
            Log.e("startTextToSpeechSettingsActivity",""+e.getMessage());
        }
    }

    public static boolean isPackageExist(Context context,String pkg){
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (int j = 0; j < packageInfos.size(); j++) {
            // Package names are compared case-insensitively.
            if (packageInfos.get(j).packageName.equalsIgnoreCase(pkg)) {
                Log.e("isPackageExist", pkg+":true");
                return true;
            }
        }
        Log.e("isPackageExist", pkg+":false");
        return false;
    }

    public static String readFromDevice(String path) {

        if (path == null) {
            return null;
        }
        File file = new File(path);
        Log.e("readFromDevice", "" + file.exists());
        if (file.exists() && !file.isDirectory()) {

            BufferedReader bufferedReader = null;
            String content = null;

            try {
                bufferedReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file), "UTF-8"));

                StringBuffer stringBuffer = new StringBuffer();
                String line;
                // readLine strips line terminators and nothing is added back, so lines are joined
                // directly. For example, "a\nb\n" becomes "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);

                }
                content = stringBuffer.toString();
                Log.e("readFromDevice", path+":"+content);

            } catch (Exception e) {
                Log.e("readFromDevice", "" + e.getMessage());
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    Log.e("readFromDevice", "" + e.getMessage());
                }
            }
            // This is null when the read threw before completion. Null is also returned for a null
            // path, a missing file or a directory.
            return content;
        }
        return null;
    }

    public static void restartApp(Context context){
        Log.i("AndroidUtil", "restart");
        if (PocService.Self != null) {
            PocService.Self.getDeviceManager().closeLaser();
        }
        try{
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            PendingIntent restartIntent = null;
            // From Android 12 (S) a PendingIntent must declare mutability, so FLAG_IMMUTABLE is
            // used there instead of FLAG_ONE_SHOT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                restartIntent = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                restartIntent = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT);
            }

            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The relaunch alarm is set before the service is stopped and the process exits. This
            // way the launch intent fires one second later, after the app is gone.
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000,
                    restartIntent);
            context.stopService(new Intent(context, PocService.class));
            MyNotificationManager.CancelAllNotification(context);
            exit("restartApp",context);
        } catch (Exception e) {
            Log.i("restartPTT",""+e.getMessage());
        }
    }
    /**
     * Spinner is tested before ViewGroup, so a Spinner's own children are never searched.
     */
    public static List<View> findSpinner(ViewGroup viewParent) {
        List<View> spinnerList = new ArrayList<View>();
        if(viewParent==null){
            return spinnerList;
        }
        for (int i = 0; i < viewParent.getChildCount(); i++) {
            View child = viewParent.getChildAt(i);
            if(child instanceof Spinner){
                spinnerList.add(child);
            }else if(child instanceof ViewGroup){
                List<View> childList = findSpinner((ViewGroup)child);
                if(childList.size()>0){
                    spinnerList.addAll(childList);
                }
            }

        }
        return spinnerList;
    }

    public static List<View> findCompoundButton(ViewGroup viewParent) {
        List<View> compoundButtonList = new ArrayList<View>();
        if(viewParent==null){
            return compoundButtonList;
        }
        for (int i = 0; i < viewParent.getChildCount(); i++) {
            View child = viewParent.getChildAt(i);
            if(child instanceof CompoundButton){
                compoundButtonList.add(child);
            }else if(child instanceof ViewGroup){
                List<View> childList = findCompoundButton((ViewGroup)child);
                if(childList.size()>0){
                    compoundButtonList.addAll(childList);
                }
            }

        }
        return compoundButtonList;
    }

    public static ArrayList<View> findClickableView(ViewGroup viewParent){
        ArrayList<View> clickableViewList = new ArrayList<View>();
        if(viewParent==null){
            return clickableViewList;
        }
        for (int i = 0; i < viewParent.getChildCount(); i++) {
            View child = viewParent.getChildAt(i);
            // Spinner is tested before ViewGroup so the Spinner itself is collected. Clickable
            // ViewGroups are never added, only searched.
            if(child instanceof Spinner){
                Log.e("findFocusableView", "Spinner:" + child.isClickable());
                Log.e("findFocusableView", "Spinner:" + child.getVisibility());
                if(child.isClickable()&&child.getVisibility()==View.VISIBLE&&!clickableViewList.contains(child)){
                    clickableViewList.add(child);
                }
            }else if(child instanceof ViewGroup){
                ArrayList<View> childList = findClickableView((ViewGroup)child);
                Log.e("findFocusableView", "childList:" + childList.size());
                for (int j=0;j<childList.size();j++) {
                    if(!clickableViewList.contains(childList.get(j)))
                        clickableViewList.add(childList.get(j));
                }
            }else{
                Log.e("findFocusableView", "child:" + child.isClickable());
                Log.e("findFocusableView", "child:" + child.getVisibility());
                if(child.isClickable()&&child.getVisibility()==View.VISIBLE) {
                    if(!clickableViewList.contains(child)) {
                        clickableViewList.add(child);
                    }
                    if(child instanceof TextView){
                        Log.e("findFocusableView", "child:" + child.getId() + ((TextView)child).getText());
                    }

                }
            }

        }
        return clickableViewList;
    }

    public static MyAlertDialog alert(Activity activity, String message, View view, int neutralButtonId, DialogInterface.OnClickListener neutralListener,
                                      int positiveButtonId, DialogInterface.OnClickListener positiveListener,
                                      int negativeButtonId, DialogInterface.OnClickListener negativeListener, DialogInterface.OnDismissListener dismissListener) {
        // Callers must accept null here: when dialogs are prohibited, nothing is built or shown.
        if(Config.isProhibitAlertDialog()){
            return null;
        }
        // A View can only have one parent. Reusing a view that is still attached elsewhere would
        // make setView fail, so it is detached first.
        if (view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(getDrawableResourceId("alert"));
        builder.setTitle(message);
        builder.setView(view);
        builder.setCancelable(false);
        // Only ids greater than 0 add a button, so passing 0 leaves that button out.
        if(negativeButtonId > 0){
            builder.setNegativeButton(negativeButtonId, negativeListener);
        }
        if(positiveButtonId > 0) {
            builder.setPositiveButton(positiveButtonId, positiveListener);
        }
        if(neutralButtonId > 0){
            builder.setNeutralButton(neutralButtonId, neutralListener);
        }
        AlertDialog alertDialog = builder.create();
        setAlertDialogWindow(alertDialog);
        if(dismissListener != null){
            alertDialog.setOnDismissListener(dismissListener);
        }
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity, alertDialog, view);
        // A dialog is only shown on a focused activity that is not finishing. Otherwise it goes to
        // addUndisplayAlertDialogList, and the wrapper is returned either way.
        if(activity.hasWindowFocus() && !activity.isFinishing()) {
            showAlertDialog(activity, alertDialog, view);
        } else {
            addUndisplayAlertDialogList(myAlertDialog);
        }
        return myAlertDialog;
    }

    /**
     * Bare dialog with only the view: no prohibit check, no title, icon, buttons or window setup,
     * and it stays cancelable.
     */
    public static MyAlertDialog alert(Activity activity, View view) {
        if (view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity, alertDialog, view);
        if(activity.hasWindowFocus() && !activity.isFinishing()) {
            showAlertDialog(activity, alertDialog, view);
        } else {
            addUndisplayAlertDialogList(myAlertDialog);
        }
        return myAlertDialog;
    }

    @SuppressWarnings("unused")
    public static int getApplicationIconId(Context context){
        int id = 0;
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            id = packageInfo.applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e){
            Log.i("getApplicationIconId", "Exception:" + e.getMessage());
        }
        return id;
    }

    /**
     * Picks an audio mode from the current routing and device rules. Nothing changes when
     * BluetoothPTTStatus is 0 (default 1), when the call state is not idle, or when Config.IsAAR
     * is set.
     */
    public static void updateAudioMode(Context context){
        int bluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
        Log.i("updateAudioMode", "BluetoothPTTStatus:" + bluetoothPTTStatus);
        if(bluetoothPTTStatus == 0){
            return;
        }
        // A call in progress owns the audio mode, so it is left untouched.
        if(!IsCallStateIDLE(context)){
            return;
        }
        if(Config.IsAAR){
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // MODE_NORMAL is kept unless a branch below picks another mode. Branch order is the
        // priority: SCO on, then any Bluetooth connection, then ear mode or model P1000, then
        // wired headset and device rules.
        int mode = AudioManager.MODE_NORMAL;
        Log.i("AndroidUtil:updateAudioMode", "isBluetoothScoOn:" + audioManager.isBluetoothScoOn());
        if(audioManager.isBluetoothScoOn()){
            if(!Config.isHyteraDevice() && !BluetoothUtil.getConnecteDeviceName().startsWith("TID-PTT") && !BluetoothUtil.getConnecteDeviceName().startsWith("M8") && !BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_") &&
                    Build.VERSION.SDK_INT < 28 && !Build.MODEL.equals("F2-4") && (Config.IsVersionType(Config.VERSION_ZIVER) || Config.IsVersionType(Config.Version_HOMTRAK) || BluetoothUtil.getConnecteDeviceName().startsWith("EP30") || Config.IsVersionType(Config.VERSION_zfy_JYG7) || Config.isBoxchipDevices() ||
                    (Config.IsVersionType(Config.Version_iPTT) && AudioRecordManager.getInstance(PocService.Self).hasiPTTFlag()) || (PocService.Self != null && PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0 && (Config.isTE590Device() || Build.MODEL.equals("3288T") || Build.MODEL.equals("PR6K8") || BluetoothUtil.getConnecteDeviceName().startsWith("DellKing Police") || Build.MODEL.equals("T400"))) ||
                    (PocService.Self != null && PocService.Self.isSelfPlaying() && BluetoothUtil.getConnecteDeviceName().startsWith("DellKing Police")) ||
                    ((!AudioRecordManager.IsRecording || !Config.needSetNormalAudioModeWhenStartSco()) && (PocService.Self == null || PocService.Self.isSelfPlaying() || !Config.isTE590Device())))){
                mode = AudioManager.MODE_IN_COMMUNICATION;
            }
        } else if(BluetoothUtil.isBluetoothConnected(context)){
            if(!Build.MODEL.equals("F2-4") && !BluetoothUtil.getConnecteDeviceName().equals("YHD-AUDIO") && !BluetoothUtil.getConnecteDeviceName().equals("B02PTT") && !BluetoothUtil.getConnecteDeviceName().equals("B01") && !BluetoothUtil.getConnecteDeviceName().equals("HWN001") && !BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_") && !Config.IsVersionType(Config.VERSION_JTKD) && !Build.MODEL.equals("T400") && Build.VERSION.SDK_INT < 28 && !BluetoothUtil.getConnecteDeviceName().equals("TID-PTTCB1451")){
                mode = AudioManager.MODE_IN_COMMUNICATION;
            }
        } else if(isEarMode(context) || Build.MODEL.equals("P1000")){
            mode = AudioManager.MODE_IN_COMMUNICATION;
        } else {
            boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
            Log.i("updateAudioMode", "isWiredHeadsetOn:" + isWiredHeadsetOn);
            // Version type 656 ignores a plugged headset, so it always reaches the branch below
            // that selects communication mode.
            if(Config.IsVersionType(Config.VERSION_P68)){
                isWiredHeadsetOn = false;
            }
            if(isWiredHeadsetOn) {
                if(!Config.IsVersionType(Config.VERSION_kirisun_T60) && !Build.MODEL.equals("M16T") && Build.VERSION.SDK_INT < 28 && !Build.MODEL.startsWith("KTW262") && !Config.IsVersionType(Config.Version_T100)
                        && !Config.isQ3588SDevice() && !Build.MODEL.equals("T200") && !Build.MODEL.equals("T200s") && !Build.MODEL.equals("E220") && !Build.MODEL.equals("N90") && !Config.IsVersionType(Config.VERSION_Q603)
                        && !Build.MODEL.equals("T8") && !Build.MODEL.equals("smartphone") && !Config.IsVersionType(Config.Version_H28Y_MTK) && !Build.BOARD.equals("DOOGEE") && !Build.MODEL.equals("PNC360S") && !Config.IsVersionType(Config.VERSION_YAESU) && !Config.IsVersionType(Config.VERSION_tid)){
                    mode = AudioManager.MODE_IN_COMMUNICATION;
                }
            } else if(Build.MODEL.equals("TS818") || Build.MODEL.equals("TELOX_MT100") || Config.IsVersionType(Config.VERSION_Zfy_DSJBODYCAM) || Config.IsVersionType(Config.VERSION_BK2000) || Config.IsVersionType(Config.VERSION_P68)) {
                mode = AudioManager.MODE_IN_COMMUNICATION;
            } else if(Build.MODEL.equals("T2S") && PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0) {
                mode = AudioManager.MODE_IN_CALL;
            } else if(AudioRecordManager.IsRecording && Config.updateAudioModeWhenRecording()){
                if(Config.isJyZfyX6()) {
                    audioManager.setParameters("sprd_voip_start=true");
                }
                mode = AudioManager.MODE_IN_COMMUNICATION;
            } else if(((Build.MODEL.equals("3288T") && !Build.BOARD.equals("Freeme")) || Build.MODEL.equals("IP-3588S") ||
                    Config.isQ3288TDevice() ||
                    Config.IsVersionType(Config.VERSION_ZIVER) || Config.IsVersionType(Config.VERSION_jzga) || Build.BOARD.equals("DJ079G") || Build.MODEL.equals("TELOX_TE620") ||
                    Config.IsVersionType(Config.VERSION_Fangzoushi) || Config.IsVersionType(Config.VERSION_zfy_hytera_HYTV5A1) || Build.MODEL.equals("T6")) && PocService.Self != null &&
                    PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0){
                mode = AudioManager.MODE_IN_COMMUNICATION;
            }
        }
        // These IRC380 parameters are sent on every call, whatever mode was chosen.
        if(Build.MODEL.equals("IRC380")){
            audioManager.setParameters("sub_ptt_mic_sel=on");
            audioManager.setParameters("NC_Module_mode=POC_half_duplex");
        }
        Log.i("updateAudioMode", "mode:" + mode);
        int currentMode = audioManager.getMode();
        Log.i("updateAudioMode", "currentMode:" + currentMode);
        // setMode is also called when the mode already matches, whenever a Bluetooth device is
        // connected but A2DP is off. Dropping that clause would leave the mode alone whenever it
        // is already equal.
        if(currentMode != mode || (BluetoothUtil.isBluetoothConnected(context) && !BluetoothUtil.isBluetoothA2dpOn(context))) {
            Log.i("AndroidUtil:updateAudioMode", "setMode:" + mode);
            audioManager.setMode(mode);
        }
    }

    public static boolean isWiredHeadsetOn(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
        Log.i("isWiredHeadsetOn", ":" + isWiredHeadsetOn);
        return isWiredHeadsetOn;
    }

    /**
     * Applies the given mode as is, only when no call is active, and skips setMode if it already
     * matches.
     */
    public static void updateAudioCOMMUNICATIONMode(Context context, int mode) {
        if (!IsCallStateIDLE(context))
            return;
        int currentMode = mode;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Log.i("AndroidUtil:updateAudioMode", "isBluetoothScoOn:" + audioManager.isBluetoothScoOn());
        Log.i("updateAudioMode", "mode:" + mode);
        if (audioManager.getMode() != currentMode) {
            Log.i("AndroidUtil:updateAudioMode", "setMode:" + mode);
            audioManager.setMode(currentMode);
        }
    }
    /**
     * Same early exits as updateAudioMode: Bluetooth PTT status 0, a call in progress, or
     * Config.IsAAR.
     */
    public static void updateSpeakerphoneOn(Context context){
        int bluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
        Log.i("updateSpeakerphoneOn", "BluetoothPTTStatus:" + bluetoothPTTStatus);
        if(bluetoothPTTStatus == 0){
            return;
        }
        if(!IsCallStateIDLE(context)){
            return;
        }
        if(Config.IsAAR){
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Version types 105 and 597 always start with the speaker on. Only the V330 check below
        // can turn it off.
        boolean speakerphoneOn = Config.VersionType == Config.VERSION_puxing_speaker || Config.IsVersionType(Config.VERSION_Tpoc);
        if(!speakerphoneOn) {
            // Audio already routed to A2DP, SCO or the earpiece keeps the speaker off.
            if(BluetoothUtil.isBluetoothA2dpOn(context) || audioManager.isBluetoothScoOn() || isEarMode(context)){
                speakerphoneOn = false;
            } else {
                boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
                Log.i("updateSpeakerphoneOn", "isWiredHeadsetOn:" + isWiredHeadsetOn);
                // With no wired headset the speaker is used. Version type 593 also uses it with a
                // headset plugged in.
                if(!isWiredHeadsetOn || (Config.IsVersionType(Config.VERSION_Prip) && !isEarMode(context))){
                    speakerphoneOn = true;
                }
            }
        }
        // V330 models always end with the speaker off, even for version types 105 and 597.
        if (Config.isV330Model()) {
            speakerphoneOn = false;
        }
        Log.i("AndroidUtil:updateSpeakerphoneOn", "setSpeakerphoneOn:" + speakerphoneOn);
        Log.i("AndroidUtil:updateSpeakerphoneOn", "isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
        audioManager.setSpeakerphoneOn(speakerphoneOn);
    }

    /**
     * Unlike updateSpeakerphoneOn, this does not check Config.IsAAR.
     */
    public static void closeSpeakerphone(Context context){
        int bluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
        Log.i("updateSpeakerphoneOn", "BluetoothPTTStatus:" + bluetoothPTTStatus);
        if(bluetoothPTTStatus == 0){
            return;
        }
        if(!IsCallStateIDLE(context)){
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean speakerphoneOn = false;
        audioManager.setSpeakerphoneOn(speakerphoneOn);
        Log.i("AndroidUtil:updateSpeakerphoneOn", "setSpeakerphoneOn:" + speakerphoneOn);
        Log.i("AndroidUtil:updateSpeakerphoneOn", "isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
    }

    public static void openSpeakerphone(Context context){
        int bluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
        Log.i("updateSpeakerphoneOn", "BluetoothPTTStatus:" + bluetoothPTTStatus);
        if(bluetoothPTTStatus == 0){
            return;
        }
        if(!IsCallStateIDLE(context)){
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The mode is switched to MODE_IN_CALL before the speaker is turned on. Nothing here
        // restores the previous mode.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        boolean speakerphoneOn = true;
        audioManager.setSpeakerphoneOn(speakerphoneOn);
        Log.i("AndroidUtil:updateSpeakerphoneOn", "setSpeakerphoneOn:" + speakerphoneOn);
        Log.i("AndroidUtil:updateSpeakerphoneOn", "isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
    }

    public static boolean isEarMode(Context context) {
        // Ear mode requires SoundMode == 1, together with either the DisplaySoundMode preference
        // or version type 566 or 593.
        return (loadSharedPreferences(context, "DisplaySoundMode", false) || Config.IsVersionType(Config.VERSION_NEXL) || Config.IsVersionType(Config.VERSION_Prip)) && loadSharedPreferences(context, "SoundMode", 0) == 1;
    }

    @SuppressWarnings("unused")
    public static boolean isSupportTouch(Context context){
        PackageManager packageManager = context.getPackageManager();
        //有无触摸屏
        boolean isSupport_TOUCHSCREEN = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        //是否有多点触摸屏
        boolean isSupport_TOUCHSCREEN_MULTITOUCH = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        //有无触摸屏，且是否能够跟踪两个或更多的不同的触摸输入
        boolean isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
        //是否能够独立跟踪五个或更多的触摸点
        boolean isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND);
        Log.i("isSupportTouch", "isSupport_TOUCHSCREEN:" + isSupport_TOUCHSCREEN);
        Log.i("isSupportTouch", "isSupport_TOUCHSCREEN_MULTITOUCH:" + isSupport_TOUCHSCREEN_MULTITOUCH);
        Log.i("isSupportTouch", "isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT:" + isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT);
        Log.i("isSupportTouch", "isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND:" + isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND);
        // True if any of the touch features is reported.
        return isSupport_TOUCHSCREEN || isSupport_TOUCHSCREEN_MULTITOUCH || isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT
                || isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND;
    }

    /**
     * Loads the whole asset into memory in 1024-byte chunks. It returns null on any failure, such
     * as a missing file, so callers must check for null.
     */
    public static byte[] readAssets(Context context, String fileName) {
        byte[] b = null;
        Log.i("readAssets", "fileName:" + fileName);
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byteArrayOutputStream.flush();
            b = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Log.i("readAssets", "exception:" + e.getMessage());
        } finally {
            // The stream is closed on every path, and a close failure is only logged.
            try {
                if(inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.i("readAssets", "exception:" + e.getMessage() + "");
            }
        }
        return b;
    }

    public static void playRaw(Context context, int id){
        Log.i("playRaw", "id:" + id);
        MediaPlayer mediaPlayer = MediaPlayer.create(context, id);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * Returns the folder for saved media. It proves the folder is writable by creating and
     * deleting a probe file. Any failure falls back to the app-specific folder under the storage
     * root.
     */
    public static File getSaveExternalStorageDirectory(Context context) {
        File externalStorageDirectory = getExternalStorageDirectory(context);
        File path;
        Log.i("getExternalStorageDirectory", "canWrite:" + externalStorageDirectory.canWrite());
        // Writability is checked on the storage root, not on the subfolder. The probe below checks
        // the subfolder itself.
        if (externalStorageDirectory.canWrite()) {
            if(Config.isTianlongDevice()) {
                path = new File(externalStorageDirectory.getAbsolutePath() + "/MCU/");
            } else if(Config.IsVersionType(Config.Version_zfy_dsjA5)) {
                path = new File(externalStorageDirectory.getAbsolutePath());
            } else if(Build.MODEL.equals("SDJW-S1")) {
                // The SDJW-S1 path is searched once and cached in the static specifySavePath for
                // the rest of the process.
                if(specifySavePath == null){
                    specifySavePath = searchPath();
                }
                path = new File(specifySavePath + "/DCIM/");
            } else {
                path = new File(externalStorageDirectory.getAbsolutePath() + "/DCIM/");
            }
            File existsFile;
            if (!path.exists()) {
                CommonUtil.makeDir(path.getAbsolutePath());
            }
            if (path.exists()) {
                existsFile = null;
                try {
                    // The probe file is named after the current time in milliseconds, so it does
                    // not collide with existing media files. It is deleted at once on success.
                    existsFile = new File(path.getAbsolutePath() + "/" + System.currentTimeMillis());
                    existsFile.createNewFile();
                } catch (Exception e) {
                    Log.i("getExternalStorageDirectory", "Exception:" + externalStorageDirectory);
                }
                Log.i("getExternalStorageDirectory", "tryCreateFile:" + (existsFile == null ? "null" : existsFile.exists()));
                if (existsFile != null && existsFile.exists()) {
                    existsFile.delete();
                } else {
                    path = getExternalStorageDirectory(context, true);
                }
            } else {
                path = getExternalStorageDirectory(context, true);
            }
        } else {
            path = getExternalStorageDirectory(context, true);
        }
        Log.i("getExternalStorageDirectory", "path:" + path);
        return path;
    }

    public static File getExternalStorageDirectory(Context context) {
        return getExternalStorageDirectory(context, false);
    }
    /**
     * The DefaultStorageLocation preference selects the root: 0 internal, 1 external or custom, 2
     * external. Any other value, or a lookup that finds nothing or a path that does not exist,
     * ends at Environment.getExternalStorageDirectory(). The result is never null.
     */
    public static File getExternalStorageDirectory(Context context, boolean inAppData) {
        int storage = loadSharedPreferences(context, "DefaultStorageLocation", Constant.getDefaultStorageLocation());
        Log.i("getExternalStorageDirectory", "DefaultStorageLocation:" + storage);
        // Fangyuan versions always use location 1, whatever the preference says.
        if(Config.isFangyuanVersion()){
            storage = 1;
        }
        File result = null;
        // Value 2 only sets a result for version type 618 and L2408 devices, and only when
        // external storage is found. Other builds fall through to the default root.
        if(storage == 2 && getExternalStorage(context) != null){
            if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310) || Config.isL2408Device()){
                StorageInfo storageInfo1 = getExternalStorage(context);
                if(storageInfo1 != null){
                    result = new File(storageInfo1.path);
                } else {
                    storageInfo1 = getCustomStorage(context);
                    if(storageInfo1 != null){
                        Log.i("getExternalStorageDirectory", "getCustomStorage:" + storageInfo1);
                        result = new File(storageInfo1.path);
                    } else {
                        storageInfo1 = getInternalStorage(context);
                        if(storageInfo1 != null){
                            Log.i("getExternalStorageDirectory", "getInternalStorage:" + storageInfo1);
                            result = new File(storageInfo1.path);
                        }
                    }
                }
            }
        } else if(storage == 0){
            StorageInfo storageInfo = getInternalStorage(context);
            Log.i("getExternalStorageDirectory", "getInternalStorage:" + storageInfo);
            if(storageInfo != null){
                result = new File(storageInfo.path);
            }
        } else if(storage == 1){
            if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310) || Config.isL2408Device()){
                StorageInfo storageInfo = getCustomStorage(context);
                Log.i("getExternalStorageDirectory", "getCustomStorage:" + storageInfo);
                if(storageInfo != null){
                    result = new File(storageInfo.path);
                } else {
                    storageInfo = getInternalStorage(context);
                    if(storageInfo != null){
                        Log.i("getExternalStorageDirectory", "getInternalStorage:" + storageInfo);
                        result = new File(storageInfo.path);
                    }
                }
            } else {
                StorageInfo storageInfo = getExternalStorage(context);
                Log.i("getExternalStorageDirectory", "getExternalStorage:" + storageInfo);
                if(storageInfo != null){
                    result = new File(storageInfo.path);
                } else {
                    storageInfo = getInternalStorage(context);
                    if(storageInfo != null){
                        Log.i("getExternalStorageDirectory", "getInternalStorage:" + storageInfo);
                        result = new File(storageInfo.path);
                    }
                }
            }
        }
        if(result == null || !result.exists()) {
            result = Environment.getExternalStorageDirectory();
        }
        // inAppData switches to the app-specific folder under the chosen root. For example, root
        // /storage/emulated/0 with package pkg gives /storage/emulated/0/Android/data/pkg.
        if(inAppData){
            File inAppDataFile = getAndroidDataFile(context, result.getAbsolutePath());
            Log.i("getExternalStorageDirectory", "inAppData:" + inAppDataFile.getAbsolutePath());
            result  = inAppDataFile;
        }
        return result;
    }
    /**
     * Returns the File for root + /Android/data/ + package name even when it still does not exist.
     * getFilesDir is only called when the directory is missing.
     */
    public static File getAndroidDataFile(Context context, String path){
        path = path + "/Android/data/" + context.getPackageName();
        File androidDataFile = new File(path);
        Log.i("getExternalStorageDirectory", "exists /Android/data/:" + androidDataFile.exists());
        if(!androidDataFile.exists()){
            getFilesDir(context);
        }
        return androidDataFile;
    }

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
			if(!Config.IsVersionType(Config.VERSION_Zfy_TianLongL310) && !Config.isL2408Device()) return storageInfo2;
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
				Log.i("getAddress", "addresses.size:" + (addresses == null ? 0 : addresses.size()));
				if (addresses != null && addresses.size() > 0) {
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
				PendingIntent.getActivity(context, 0, component,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0).send();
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
			if (Config.IsVersionType(Config.VERSION_NEXL)) {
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
				if (!android.os.Build.MODEL.equals("F1L") && !Config.IsVersionType(Config.VERSION_tid)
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

    public static void enableAccessibilityService(Context context, boolean enable) {
        try {
            // This replaces the whole enabled-services list with just this one entry, so any other
            // accessibility service that was enabled ends up off. Disabling clears the list
            // entirely. Writing secure settings throws without the system permission, and that
            // case only reaches the catch below.
            String serviceName = "com.jaltatix/com.jaltatix.MyAccessibilityService";
            Log.i("enableAccessibilityService", "serviceString:" + serviceName);

            String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Log.i("enableAccessibilityService", "enabledServicesSetting:" + enabledServicesSetting);

            if (enable) {
                    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, serviceName);
                    Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
            } else {
                    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
                    Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            }

            Log.i("enableAccessibilityService", "ACCESSIBILITY_ENABLED");
        } catch (Exception ex) {
            Log.i("enableAccessibilityService", "Exception:" + ex.getMessage());
        }
    }


    public static void logMemorySize(Context context) {
        long ramSize = MemoryUtil.getTotalRAMSize(context);
        long availableRamSize = MemoryUtil.getAvailableRAMSize(context);
        long totalInternalStorage = MemoryUtil.getTotalInternalMemorySize();
        long availableInternalMemorySize = MemoryUtil.getAvailableInternalMemorySize();
        long totalExternalMemorySize = MemoryUtil.getTotalExternalMemorySize(context);
        long availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);

        Log.e("totalRAMSize", ramSize + "");
        Log.e("availableRAMSize", availableRamSize + "");
        Log.e("totalInternalMemorySize", totalInternalStorage + "");
        Log.e("availableInternalMemorySize", availableInternalMemorySize + "");

        Log.e("totalExternalMemorySize", totalExternalMemorySize + "");
        Log.e("availableExternalMemorySize", availableExternalMemorySize + "");
    }

    public static void closeAudioTrack(final AudioTrack audioTrack) {
            if (audioTrack != null) {
                try{
                    if(PocService.Self != null){
                        // The speak key is built from the session id while the track is still
                        // live, before release(). The key must match the one used when speaking
                        // started.
                        PocService.Self.closeDeviceSpeak("AudioTrack_" + audioTrack.getAudioSessionId());
                    }
                    // stop() is only called while the track is playing, but release() always runs,
                    // whatever the play state.
                    if(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
                        audioTrack.stop();
                    }
                    audioTrack.release();
                    Log.e("closeAudioTrack", "end");

                    if(PocService.Self != null){
                        // The service re-checks playback one second after the track is freed, on
                        // its own handler thread.
                        PocService.Self.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PocService.Self.checkPlay();
                            }
                        }, 1000);
                    }
                }catch (Exception ex){
                    Log.e("closeAudioTrack", ex.getMessage() + "");
                }
            }
    }

    public static void openAppSettingActivity(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from a non-Activity context. There is no catch, so a missing
        // settings screen throws to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }



    public static void startManagePermissionsActivity(Context context) {
        Intent intent = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
        intent.putExtra("android.intent.extra.PACKAGE_NAME", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("startManagePermissionsActivity", "No app can handle android.intent.action.MANAGE_APP_PERMISSIONS");
        }
    }

    public static boolean checkPermissionDeniedException(Context context, Exception ex){
        // The match is case-sensitive on the message text, and a null message gives false.
        boolean permissionDeniedException = ex.getMessage() != null
                && (ex.getMessage().contains("Permission denied"));
        return permissionDeniedException;
    }

    public static void updateWavDataLength(String fileName, int dataLength) {
        Log.e("updateWavDataLength", fileName);
        Log.e("updateWavDataLength", "pcmDataSize:" + dataLength);

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(fileName, "rw");
            // The header is taken to be the plain 44-byte layout, so the RIFF size is total file
            // size minus 8, which is dataLength + 36. For example, 32000 bytes of PCM gives 32036
            // here and 32000 at offset 40. A dataLength above Integer.MAX_VALUE - 36 wraps to a
            // negative value.
            int wavDataLength = (dataLength + 44) - 8;
            Log.e("updateWavDataLength", "fileSize:" + wavDataLength);

            byte[] pcmDataSizeInfo = new byte[4];
            // WAV size fields are little-endian, so the lowest byte is written first.
            pcmDataSizeInfo[0] = (byte) (wavDataLength);
            pcmDataSizeInfo[1] = (byte) (wavDataLength >> 8);
            pcmDataSizeInfo[2] = (byte) (wavDataLength >> 16);
            pcmDataSizeInfo[3] = (byte) (wavDataLength >> 24);
            /*RIFF chunk size (file size minus 8) in the wav header*/
            raf.seek(4);
            raf.write(pcmDataSizeInfo);

            byte[] dataSizeInfo = new byte[4];
            dataSizeInfo[0] = (byte) (dataLength);
            dataSizeInfo[1] = (byte) (dataLength >> 8);
            dataSizeInfo[2] = (byte) (dataLength >> 16);
            dataSizeInfo[3] = (byte) (dataLength >> 24);
            /*size of the pcm data chunk in the wav header*/
            raf.seek(40);
            raf.write(dataSizeInfo);
            Log.e("updateWavDataLength", "end");
        } catch (IOException ex) {
            Log.e("updateWavDataLength", ex.getMessage() + "");
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ex) {
                    Log.e("updateWavDataLength", ex.getMessage() + "");
                }
            }
        }
    }


    public static ArrayList<View> findAbsListView(ViewGroup viewGroup) {
        ArrayList<View> viewArrayList = new ArrayList<View>();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                // An AbsListView is a ViewGroup too, but the search does not descend into one, so
                // lists nested inside a list are not returned. A null group yields an empty list.
                if (view instanceof AbsListView) {
                    viewArrayList.add(view);
                } else if (view instanceof ViewGroup) {
                    ArrayList<View> childViewGroups = findAbsListView((ViewGroup) view);
                    if (childViewGroups.size() > 0) {
                        viewArrayList.addAll(childViewGroups);
                    }
                }
            }
        }
        return viewArrayList;
    }


    public static void savePreviewPicture(Context context, String videoPath, String previewPicturePath, boolean over20MB){
        File file = new File(videoPath);
        if (file.exists()) {

            // Nothing is written when the video is missing or no frame can be decoded. The bitmap
            // is recycled only after it has been saved.
            Bitmap bitmap = getFirstFrame(videoPath);
            if (bitmap != null) {
                saveBitmapFile(bitmap, previewPicturePath);
                bitmap.recycle();
            }
        }
    }




    public static File getRecvAudioDir(Context context, String from, long userId, int talkGroupType, long toTalkGroupId){
        // Type 1 names the folder after the group, and any other type uses the user. For example,
        // from "123" with group 45 gives "123-group-45".
        String name = talkGroupType == 1 ? from + "-group-" + toTalkGroupId : from + "-user-" + userId;
        File dir = new File(Config.getAudioPath(context, true), name);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    public static File getRecvVideoDir(Context context, String from, long userId, int talkGroupType, long toTalkGroupId){
        String name = talkGroupType == 1 ? from + "-group-" + toTalkGroupId : from + "-user-" + userId;
        File dir = new File(Config.getVideoPath(context, true), name);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    public static File getRecvFileDir(Context context, String from, long userId, int talkGroupType, long toTalkGroupId){
        String name = talkGroupType == 1 ? from + "-group-" + toTalkGroupId : from + "-user-" + userId;
        File dir = new File(Config.getFilePath(context, true), name);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }


    public static DisplayMetrics getRealMetric(Context context) {
        //获取屏幕的分辨率
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // getRealMetrics includes areas taken by system bars, which getMetrics leaves out.
        display.getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    public static boolean GooglePlayServicesAvailable(Activity activity, boolean showDialog){
        boolean googlePlayServicesAvailable = false;
        try{
            // Google Play services classes are only touched when their dex is present. Error is
            // caught as well as Exception, so a missing class still yields false rather than a
            // crash.
            if(DexUtil.isGooglePlayServiceDexExist()){
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                int isAvailable = googleApiAvailability.isGooglePlayServicesAvailable(activity);
                if (isAvailable != ConnectionResult.SUCCESS) {
                    if(showDialog){
                        // The request code 0 is passed to the error dialog, which only appears
                        // when showDialog is set.
                        Dialog d = GooglePlayServicesUtil.getErrorDialog(isAvailable, activity, 0);
                        if (d != null) {
                            d.show();
                        }
                    }
                } else {
                    googlePlayServicesAvailable = true;
                }
            }
        } catch (Exception ex) {
            Log.e("GooglePlayServicesAvailable", "Exception:" + ex.getMessage());
        } catch (Error ex) {
            Log.e("GooglePlayServicesAvailable", "Error:" + ex.getMessage());
        }


        Log.e("GooglePlayServicesAvailable", "Available:" + googlePlayServicesAvailable);
        return googlePlayServicesAvailable;
    }

    public static String getKeyboardChar(int keyCode){
        if (keyCode == KeyEvent.KEYCODE_0) {
            return "0";
        }else if (keyCode == KeyEvent.KEYCODE_1) {
            return "1";
        }else if (keyCode == KeyEvent.KEYCODE_2) {
            return "2";
        }else if (keyCode == KeyEvent.KEYCODE_3) {
            return "3";
        }else if (keyCode == KeyEvent.KEYCODE_4) {
            return "4";
        }else if (keyCode == KeyEvent.KEYCODE_5) {
            return "5";
        }else if (keyCode == KeyEvent.KEYCODE_6) {
            return "6";
        }else if (keyCode == KeyEvent.KEYCODE_7) {
            return "7";
        }else if (keyCode == KeyEvent.KEYCODE_8) {
            return "8";
        }else if (keyCode == KeyEvent.KEYCODE_9) {
            return "9";
        }else{
            // Only the top-row digit keys map to a character. Numpad and all other keys give null.
            return null;
        }
    }


    public static File getTmpVideoFile(Context context) {
        // Every call reuses the same fixed file name, so a new recording overwrites the previous
        // temporary video. If creation fails, that is only printed, and the File is still
        // returned.
        File pictureFile = new File(Config.getPreviewPicturePath(context), "TmpVideo.mp4");
        if(!pictureFile.exists()){
            try{
                pictureFile.createNewFile();
                Log.d("getTmpPictureFile" , "exists:" + pictureFile.exists() );
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return pictureFile;
    }


    public static void setListViewHeight(ListView listView, int totalCount, int maxCount, View itemView, int itemHeightOffset) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the list is left unchanged.
        if (adapter == null) {
            return;
        }
        Log.i("setListViewHeight", "totalCount:" + totalCount);
        Log.i("setListViewHeight", "maxCount:" + maxCount);

        int totalHeight = 0;
        int height = 0;
        if (totalCount > 0) {
            int itemHeight = 0;
            if(itemView == null){
                // With no sample view, adapter position 0 is inflated and measured. This is why
                // totalCount must be above 0 to reach here.
                itemView = adapter.getView(0, null, listView);
                int[] size = getMeasuredSize(itemView);
                itemHeight = size[1];
            }else{
                int[] size = getMeasuredSize(itemView);
                itemHeight = size[1];
            }
            Log.i("setListViewHeight", "itemHeightOffSet:" + itemHeightOffset);
            Log.i("setListViewHeight", "itemHeight:" + itemHeight);

            int itemTotalHeight = itemHeight + itemHeightOffset;
            if (totalCount <= maxCount) {//设置显示子视图的次数
                totalHeight = itemTotalHeight * totalCount;
            } else if (totalCount > maxCount) {
                totalHeight = itemTotalHeight * maxCount;
            }
            // All rows are assumed to share the height of one measured row. For example, a 40 px
            // row with offset 2, totalCount 5, maxCount 3, a 1 px divider and no padding gives
            // 42*3 + 1*4 = 130. Divider space is always counted for totalCount - 1 rows, even when
            // the row count is capped at maxCount.
            height = totalHeight + (listView.getDividerHeight() * (totalCount - 1) + listView.getPaddingTop() + listView.getPaddingBottom());
            // The list's parent must lay it out with LinearLayout.LayoutParams, or this cast
            // throws.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.height = height;
            listView.setLayoutParams(params);
            Log.i("setListViewHeight", "height:" + height);
        } else {
            // A count of zero or less collapses the list to 0 height and replaces its layout
            // params.
            listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            Log.i("setListViewHeight", "height:0");
        }
    }

    public static boolean isCover(View view) {
        Rect rect = new Rect();
        boolean isCover = true;
        // A view with no visible area at all counts as covered. Otherwise it is covered when it is
        // clipped in either width or height against its measured size.
        if(view.getGlobalVisibleRect(rect)){
            int[] measureSize = getMeasuredSize(view);
            final int MeasuredWidth = measureSize[0];
            final int MeasuredHeight = measureSize[1];
            Log.i("isCover", view.toString());
            Log.i("isCover", "MeasuredWidth:" + MeasuredWidth + ",MeasuredHeight:" + MeasuredHeight);
            Log.i("isCover", "rect.width:" + rect.width() + ",rect.height:" + rect.height());

            if(rect.width() < MeasuredWidth || rect.height() < MeasuredHeight){
                isCover = true;
            }else{
                isCover = false;
            }
        }

        Log.i("isCover", "" + isCover);
        return isCover;
    }

    public static boolean isVerticalCover(View view) {
        Rect rect = new Rect();
        boolean isCover = true;
        if(view.getGlobalVisibleRect(rect)){
            int[] measureSize = getMeasuredSize(view);
            final int MeasuredWidth = measureSize[0];
            final int MeasuredHeight = measureSize[1];
            Log.i("isCover", view.toString());
            Log.i("isCover", "MeasuredWidth:" + MeasuredWidth + ",MeasuredHeight:" + MeasuredHeight);
            Log.i("isCover", "rect.width:" + rect.width() + ",rect.height:" + rect.height());

            // Only height is checked, with 5 px of slack. For example, with a measured height of
            // 100, 96 visible is not covered but 94 visible is.
            if(rect.height() < MeasuredHeight - 5){
                isCover = true;
            }else{
                isCover = false;
            }
        }

        Log.i("isCover", "" + isCover);
        return isCover;
    }

    public static ArrayList<ApplicationInfo> getAllHomeLauncherApp(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveinfo = pm.queryIntentActivities(intent, 0);

        ArrayList<ApplicationInfo> list = new ArrayList<>();
        ArrayList<String> packageNameList = new ArrayList<>();
        // Several home activities can share one package, so only the first entry for each package
        // is kept, in query order.
        for(ResolveInfo info: resolveinfo){
            Log.i("getAllHomeLauncherApp", "packageName:" + info.activityInfo.applicationInfo.packageName);
            if(!packageNameList.contains(info.activityInfo.applicationInfo.packageName)){
                list.add(info.activityInfo.applicationInfo);
                packageNameList.add(info.activityInfo.applicationInfo.packageName);
            }
        }

        return list;
    }

    public static ActivityInfo getDefaultHomeLauncherApp(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveinfo = pm.queryIntentActivities(intent, 0);
        for(ResolveInfo info: resolveinfo){
            // This picks the first home activity whose package name contains "launcher", matched
            // case-sensitively. It does not consult which home app the user chose, and it returns
            // null when none matches.
            if(info.activityInfo.applicationInfo.packageName.contains("launcher"))
            {
                Log.i("getDefaultHomeLauncherApp", "packageName:" + info.activityInfo.applicationInfo.packageName);
                return info.activityInfo;
            }
        }
        return null;
    }

    public static boolean checkHasInstallPermissionWithO(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The result is the state before the settings screen opens, not after the user returns
            // from it. The context must be an Activity, or the cast below throws.
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (!b) {
                //请求安装未知应用来源的权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                ((Activity)context).startActivity(intent);
            }
            return b;
        } else {
            // Before Android O, installing from unknown sources has no per-app grant, so this
            // reports true.
            return true;
        }
    }

    public static String getCpuInfo() {
    	StringBuffer sb = new StringBuffer();
        // The result is empty when the file is absent or unreadable. If reading fails partway,
        // only the lines read so far are returned.
        if(new File("/proc/cpuinfo").exists()){
        	try{
                BufferedReader bi=new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                String line;
                while((line = bi.readLine())!=null){
                    sb.append(line+"\n");
                }
                bi.close();
            }catch(IOException e){
                Log.i("getCpuInfo", "Exception:" + e.getMessage());
            }
        }
        return sb.toString();
    }
    public static boolean isMSM8909Cpu() {
        // The result is computed once and cached for the life of the process. Setting false first
        // means a missing or unreadable file also caches false.
        if(IsMSM8909Cpu == null){
            IsMSM8909Cpu = false;
            if(new File("/proc/cpuinfo").exists()){
                try{
                    BufferedReader bi = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                    String line;
                    while ((line = bi.readLine()) != null) {
                        if (line.contains("MSM8909")) {
                            IsMSM8909Cpu = true;
                            break;
                        }
                    }
                    bi.close();
                }catch(Exception ex){
                    Log.i("isMSM8909Cpu", "Exception:" + ex.getMessage());
                }
            }
        }
        return IsMSM8909Cpu;
    }

    public static void setImageResource(ImageView imageView, String fieldname) {
        try{
            if(imageView != null){
                // Drawables are looked up by field name on R.drawable. An unknown name leaves the
                // image unchanged.
                boolean hasField = CommonUtil.hasField(R.drawable.class, fieldname);
                Log.i("setImageResource", "hasField:" + "fieldname:" + fieldname);
                if (hasField) {
                    Field field = R.drawable.class.getField(fieldname);
                    int drawableResourceId = field.getInt(null);
                    imageView.setImageResource(drawableResourceId);
                }
            }
        }catch (Exception ex){
            Log.i("setImageResource", "Exception:" + ex.getMessage());
        }
    }
    public static int getDrawableResourceId(String fieldname) {
        try{
            // Only successful lookups are cached, so unknown names are resolved by reflection
            // again on every call.
            if(drawableResourceIdMap.get(fieldname) != null){
                return drawableResourceIdMap.get(fieldname);
            }

            Log.i("getDrawableResourceId", "begin");
            boolean hasField = CommonUtil.hasField(R.drawable.class, fieldname);
            Log.i("getDrawableResourceId", "hasField:" + "fieldname:" + fieldname + "," + hasField);
            if (hasField) {
                Field field = R.drawable.class.getField(fieldname);
                int drawableResourceId = field.getInt(null);
                drawableResourceIdMap.put(fieldname, drawableResourceId);
                return drawableResourceId;
            }
            Log.i("getDrawableResourceId", "end");
        }catch (Exception ex){
            Log.i("getDrawableResourceId", "Exception:" + ex.getMessage());
        }
        // An unknown name or a reflection failure falls back to the noimage drawable.
        return R.drawable.noimage;
    }

    public static Drawable getDrawableResource(Context context, String fieldname) {
        int resId = AndroidUtil.getDrawableResourceId(fieldname);
        try{
            // If the context returns nothing or throws, the same id is retried through
            // ContextCompat.
            Drawable drawable = context.getDrawable(resId);
            if(drawable == null){
                return ContextCompat.getDrawable(context, resId);
            }else{
                return drawable;
            }
        }catch (Exception ex){
            Log.i("getDrawableResourceId", "Exception:" + ex.getMessage());
            return ContextCompat.getDrawable(context, resId);
        }
    }

    public static Drawable getDrawableResourceByColor(Context context, String fieldname) {
        int colorResourceId = AndroidUtil.getColorResourceId(fieldname);
        try{
            Drawable drawable = context.getDrawable(colorResourceId);
        }catch (Exception ex){
            Log.i("getDrawableResourceId", "Exception:" + ex.getMessage());
        }
        return ContextCompat.getDrawable(context, colorResourceId);
    }

    /**
     * Unlike the other lookups, this returns null for an unknown name. Callers that unbox the
     * result into an int would then throw.
     */
    public static Integer getLayoutResourceId(String fieldname) {
        try {
            boolean hasField = CommonUtil.hasField(R.layout.class, fieldname);
            Log.i("getLayoutResourceId", "hasField:" + "fieldname:" + fieldname + "," + hasField);
            if (hasField) {
                Field field = R.layout.class.getField(fieldname);
                int resId = field.getInt(null);
                return resId;
            }
        }catch (Exception ex){
            Log.i("getDrawableResourceId", "Exception:" + ex.getMessage());
        }
        return null;
    }

    public static int getRawResourceId(String fieldname) {
        try{
            boolean hasField = CommonUtil.hasField(R.raw.class, fieldname);
            Log.i("getRawResourceId", "hasField:" + "fieldname:" + fieldname + "," + hasField);
            if (hasField) {
                Field field = R.raw.class.getField(fieldname);
                int resId = field.getInt(null);
                return resId;
            }
        }catch (Exception ex){
            Log.i("getRawResourceId", "Exception:" + ex.getMessage());
        }
        // An unknown name falls back to the error raw resource.
        return R.raw.error;
    }

    public static int getColorResourceId(String fieldname) {
        try{
            boolean hasField = CommonUtil.hasField(R.color.class, fieldname);
            Log.i("getColorResourceId", "hasField:" + "fieldname:" + fieldname + "," + hasField);
            if (hasField) {
                Field field = R.color.class.getField(fieldname);
                int resId = field.getInt(null);
                return resId;
            }
        }catch (Exception ex){
            Log.i("getColorResourceId", "Exception:" + ex.getMessage());
        }
        // An unknown name falls back to the gray color.
        return R.color.color_gray;
    }


    /**
     * UnsatisfiedLinkError is an Error, not an Exception, so both are caught and turned into
     * false.
     */
    public static boolean loadLibrary(String libName) {
        try{
            System.loadLibrary(libName);
            Log.i("loadLibrary", "libraryName:" + libName);
            return true;
        } catch (Exception ex) {
            Log.i("loadLibrary", "Exception:" + ex.getMessage());
            return false;
        } catch (Error ex) {
            Log.i("loadLibrary", "Error:" + ex.getMessage());
            return false;
        }
    }

    public static boolean isBaiduMapLibraryExist(){
        // The version is part of the library file name, so shipping a different SDK version makes
        // this report false. A successful check also leaves the library loaded.
        return loadLibrary("BaiduMapSDK_base_v7_5_7");
    }

    public static boolean isGaodeMapLibraryExist(){
        return loadLibrary("AMapSDK_MAP_v9_0_0");
    }

    /**
     * Any TextView subclass, such as EditText or Button, is collected and not descended into.
     * Visibility is ignored, and a null group gives an empty list.
     */
    public static ArrayList<TextView> findTextview(ViewGroup view) {
        ArrayList<TextView> array = new ArrayList<>();
        if(view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child instanceof TextView) {
                    array.add((TextView) child);
                } else if (child instanceof ViewGroup) {
                    ArrayList<TextView> childArray = findTextview((ViewGroup) child);
                    if (childArray.size() > 0) {
                        array.addAll(childArray);
                    }
                }
            }
        }
        return array;
    }

    /**
     * Counts the SIM slots that hold an active subscription. Without phone-state permission, or on
     * a platform lacking these classes, the exception or Error is caught and the count reached so
     * far is returned, often 0.
     */
    public static int getAvailableSimCardCount(Context context) {
        int count = 0;
        try {
            SubscriptionManager sm = SubscriptionManager.from(context);
            for (int i = 0; i < getSimCardCount(context); i++) {
                SubscriptionInfo sir = sm.getActiveSubscriptionInfoForSimSlotIndex(i);
                Log.i("getAvailableSimCardCount", "sir:" + sir);
                if(sir!=null){
                    count++;
                }
            }

            Log.i("getAvailableSimCardCount", "count:" + count);
        } catch (Exception e) {
            Log.i("getAvailableSimCardCount", "Exception:" + count);
        }catch (Error e) {
            Log.i("getAvailableSimCardCount", "Exception:" + count);
        }
        return count;
    }

    /**
     * Uses reflection because getSimCount is not public API. Any failure leaves the result at 0,
     * and the caller then checks no slots at all.
     */
    public static int getSimCardCount(Context context) {
        int count = 0;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = mTelephonyManager.getClass();
            Method getSimCount = telephonyManagerClass.getMethod("getSimCount");
            getSimCount.setAccessible(true);
            Object objSimLength = getSimCount.invoke(mTelephonyManager);
            count = (Integer) objSimLength;
            Log.i("getSimCardCount", "count:" + count);
        } catch (Exception e) {
            Log.i("getSimCardCount", "Exception:" + e.getMessage());
        }catch (Error e) {
            Log.i("getSimCardCount", "Exception:" + count);
        }
        return count;
    }

    public static String getPhotoPath(Context context) {
        // Names are unique only to the second, so two photos taken within one second get the same
        // path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String filename = sdf.format(new Date()) + ".jpg";
        String photoPath = Config.getPicturePath(context) + "/" + filename;
        Log.i("getPhotoPath", "path:" + photoPath);
        return photoPath;
    }

    /**
     * shells must have at least three elements, because element 2 is logged. A shorter array
     * throws ArrayIndexOutOfBoundsException, which is not caught here. The process is started but
     * never waited for.
     */
    public static void exec(String[] shells) {
        try {
            Log.i("exec", shells[2]);
            Runtime.getRuntime().exec(shells);
        } catch (IOException e) {
            Log.i("exec", "" + e.getMessage());
        }
    }

    /**
     * Calls the hidden SystemProperties.set through reflection. Returns true only if the invoke
     * did not throw, and false on any exception.
     */
    public static boolean setSystemProperty(String key, String value) {
        boolean result = false;
        try {
            Class<?> adbMgrCls = Class.forName("android.os.SystemProperties");
            Class<?>[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method setOnInformationListenerMethod = adbMgrCls.getMethod("set", typeArgs);
            Object[] valueArgs = new Object[2];
            valueArgs[0] = key;
            valueArgs[1] = value;
            setOnInformationListenerMethod.invoke(adbMgrCls, valueArgs);
            result = true;
            Log.e("setProperty", key + ":" + value);
        } catch (Exception e) {
            Log.e("setProperty", "" + e.getMessage());
        }
        return result;
    }

    /**
     * Same as the String overload, with the value passed as its decimal string. Any lookup or
     * invoke failure is printed and gives false.
     */
    public static boolean setSystemProperty(String key, int value) {
        boolean result = false;
        try {
            Class<?> adbMgrCls = Class.forName("android.os.SystemProperties");
            Class<?>[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method setOnInformationListenerMethod = adbMgrCls.getMethod("set", typeArgs);
            Object[] valueArgs = new Object[2];
            valueArgs[0] = key;
            valueArgs[1] = String.valueOf(value);
            setOnInformationListenerMethod.invoke(adbMgrCls, valueArgs);
            result = true;
            Log.e("setProperty", key + ":" + value);
        } catch (Exception e) {

            e.printStackTrace();

        }
        return result;
    }

    public static boolean isCanRequestPermission() {
        return CanRequestPermission;
    }

    public static void setCanRequestPermission(boolean canRequestPermission) {
        CanRequestPermission = canRequestPermission;
    }

    public static String[] getPermissionsarray() {
        return PermissionsArray;
    }

    //获取系统图片选择页面
    public static Intent getPickPictureIntent(Context context) {
        if (AndroidUtil.isPackageExist(context, "com.dahuatech.filemanager")) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.setComponent(new ComponentName("com.dahuatech.filemanager", "com.dahuatech.filemanager.ui.OtherMediaFilesActivity"));
            // The dedicated picker is returned even when hasActivity is false. The result is only
            // logged.
            Log.i("getPickPictureIntent", "OtherMediaFilesActivity:" + AndroidUtil.hasActivity(context, intent));
            return intent;
        } else if (AndroidUtil.getRemovableSdCardPath(context) == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            boolean hasActivity = AndroidUtil.hasActivity(context, intent);
            Log.i("getPickPictureIntent", "ACTION_PICK:" + hasActivity);
            if (hasActivity) {
                return intent;
            }
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        boolean hasActivity = AndroidUtil.hasActivity(context, intent);
        Log.i("getPickPictureIntent", "ACTION_GET_CONTENT:" + hasActivity);
        if (hasActivity) {
            return intent;
        } else {
            return null;
        }
    }

    //获取系统视频选择页面
    public static Intent getPickVideoIntent(Context context) {
        if (AndroidUtil.isPackageExist(context, "com.dahuatech.filemanager")) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            intent.setComponent(new ComponentName("com.dahuatech.filemanager", "com.dahuatech.filemanager.ui.OtherMediaFilesActivity"));
            Log.i("getPickVideoIntent", "OtherMediaFilesActivity:" + AndroidUtil.hasActivity(context, intent));
            return intent;
        } else if (AndroidUtil.getRemovableSdCardPath(context) == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            boolean hasActivity = AndroidUtil.hasActivity(context, intent);
            Log.i("getPickVideoIntent", "ACTION_PICK:" + hasActivity);
            if (hasActivity) {
                return intent;
            }
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        boolean hasActivity = AndroidUtil.hasActivity(context, intent);
        Log.i("getPickVideoIntent", "ACTION_GET_CONTENT:" + hasActivity);
        if (hasActivity) {
            return intent;
        } else {
            return null;
        }
    }

    //获取系统音频选择页面
    public static Intent getPickAudioIntent(Context context) {
        if (android.os.Build.MODEL.equals("MPT320")) {
            return null;
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            if (AndroidUtil.hasActivity(context, intent)) {
                return intent;
            } else {
                return null;
            }
        }
    }

    //显示AlertDialog
    public static void showAlertDialog(Activity activity, AlertDialog alertDialog, final View view) {
        try {
            // show() comes first because the dialog's buttons and text views exist only after it
            // has been shown, and the two helpers below style them.
            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog);
            AndroidUtil.setAlertDialogTextSize(alertDialog);
            if (view != null) {
                if (view.getTag() != null) {
                    if (Config.enableFullAlert(activity, (String) view.getTag())) {
                        view.setBackgroundResource(R.color.danger);
                        view.setBackgroundResource(R.color.danger);
                        TextView message = view.findViewById(R.id.TextView_message);
                        message.setTextColor(activity.getResources().getColor(R.color.white));
                        final View rootView = AndroidUtil.getAlertDialogRootView(alertDialog);
                        // The root view has no size until the first layout pass, so the padding is
                        // computed in a layout listener rather than right away.
                        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int width = rootView.getWidth();
                                int height = rootView.getHeight();
                                // Zero-size passes are ignored, and the listener removes itself on
                                // the first sized pass so the padding is applied exactly once.
                                if (width > 0 && height > 0) {
                                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // The top padding is half the height the parent has left over,
                                    // which centres the content vertically. For example, a parent
                                    // of 1000 px and a root of 600 px give 200 px of top padding.
                                    rootView.setPadding(0, (((View) rootView.getParent()).getHeight() - rootView.getHeight()) / 2, 0, 0);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Log.e("showAlertDialog", "Exception："  + e.getMessage());
        }
    }

    /**
     * Grants read, write and execute to every user on the path. The command runs asynchronously,
     * and its exit status is not checked.
     */
    public static void chmodPath(String filePath) {
        try {
            String[] args = new String[3];
            args[0] = "chmod";
            args[1] = "777";
            args[2] = filePath;
            Runtime.getRuntime().exec(args);
        } catch (IOException e) {
            Log.e("chmodPath", "Exception："  + e.getMessage());
        }catch (Error e) {
            Log.e("chmodPath", "Exception："  + e.getMessage());
        }
    }

    /**
     * Reads the system font scale through a hidden API. 0 means the read failed, while the normal
     * scale is 1.0.
     */
    public static float getFontSize() {
        float fontSize = 0;
        try {
            Configuration config = new Configuration();
            config.updateFrom(ActivityManagerNative.getDefault().getConfiguration());
            fontSize = config.fontScale;
        } catch (Exception e) {
            Log.e("getFontSize", "Exception:" + e.getMessage());
        }
        Log.i("getFontSize", "fontSize:" + fontSize);
        return fontSize;
    }

    public static void setTextSize(TextView textView, int size) {
        if (textView != null) {
            textView.setTextSize(size);
        }
    }

    /**
     * Looks only at the top task. On newer platforms getRunningTasks returns just the caller's own
     * tasks, so this reliably detects only this app.
     */
    public static boolean isRunningForeground(Context context, String packageName) {
        Log.e("isRunningForeground", "packageName:" + packageName);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        Log.e("isRunningForeground", "runningTaskInfos:" + runningTaskInfos);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            Log.e("isRunningForeground", "runningTaskInfos:PackageName:" + cn.getPackageName());
            if (packageName.equals(cn.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMediaCodecSizeSupported(int width, int height) {
        Log.e("isMediaCodecSizeSupported", "" + width + "," + height + ":" + true);
        return true;
    }

    /**
     * For 90 and 270 degrees, width and height are swapped before the check so it sees the rotated
     * frame. The original, unswapped size is what gets kept.
     */
    public static List<Size> getMediacodecSupportedPreviewSizes(List<Size> previewSizes, int orientation) {
        List<Size> newPreviewSizes = new ArrayList<>();
        for (Size size : previewSizes) {
            int width = size.getWidth();
            int height = size.getHeight();
            if (orientation == 90 || orientation == 270) {
                width = size.getHeight();
                height = size.getWidth();
            }
            if (isMediaCodecSizeSupported(width, height)) {
                newPreviewSizes.add(size);
            }
        }
        for (Size size : newPreviewSizes) {
            Log.e("getMediacodecSupportedPreviewSizes", "" + size.getWidth() + "," + size.getHeight());
        }
        return newPreviewSizes;
    }

    /**
     * Kept sizes are copied into the app's own Size type with their unswapped dimensions.
     */
    public static List<Size> getMediacodecSupportedUVCPreviewSizes(List<com.hsj.camera.Size> previewSizes, int orientation) {
        List<Size> newPreviewSizes = new ArrayList<>();
        for (com.hsj.camera.Size size : previewSizes) {
            int width = size.width;
            int height = size.height;
            if (orientation == 90 || orientation == 270) {
                width = size.height;
                height = size.width;
            }
            if (isMediaCodecSizeSupported(width, height)) {
                newPreviewSizes.add(new Size(size.width, size.height));
            }
        }
        for (Size size : newPreviewSizes) {
            Log.e("getMediacodecSupportedUVCPreviewSizes", "" + size.getWidth() + "," + size.getHeight());
        }
        return newPreviewSizes;
    }

    public static List<com.llvision.glass3.library.camera.entity.Size> getMediacodecSupportedLLVisionPreviewSizes(List<com.llvision.glass3.library.camera.entity.Size> previewSizes, int orientation) {
        List<com.llvision.glass3.library.camera.entity.Size> newPreviewSizes = new ArrayList<>();
        for (com.llvision.glass3.library.camera.entity.Size size : previewSizes) {
            int width = size.width;
            int height = size.height;
            if (orientation == 90 || orientation == 270) {
                width = size.height;
                height = size.width;
            }
            if (isMediaCodecSizeSupported(width, height)) {
                newPreviewSizes.add(size);
            }
        }
        for (com.llvision.glass3.library.camera.entity.Size size : newPreviewSizes) {
            Log.e("getMediacodecSupportedLLVisionPreviewSizes", "" + size.width + "," + size.height);
        }
        return newPreviewSizes;
    }

    /**
     * Collects visible leaf views without duplicates, keeping first-seen order. Nested groups are
     * not tested for visibility here. Their views come from findFocusableView.
     */
    public static ArrayList<View> findVisibleView(ViewGroup view) {
        ArrayList<View> array = new ArrayList<>();
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child instanceof Spinner) {
                    Log.e("findFocusableView", "Spinner:" + child.toString());
                    Log.e("findFocusableView", "Spinner:" + child.isFocusable());
                    Log.e("findFocusableView", "Spinner:" + child.getVisibility());
                    if (child.getVisibility() == View.VISIBLE && !array.contains(child)) {
                        array.add(child);
                    }
                } else if (child instanceof EditText) {
                    Log.e("findFocusableView", "EditText:" + child.toString());
                    Log.e("findFocusableView", "EditText:" + child.isFocusable());
                    Log.e("findFocusableView", "EditText:" + child.getVisibility());
                    if (child.getVisibility() == View.VISIBLE && !array.contains(child)) {
                        array.add(child);
                    }
                } else if (child instanceof ViewGroup) {
                    ArrayList<View> childList = findFocusableView((ViewGroup) child);
                    Log.e("findFocusableView", "childList:" + childList.size());
                    for (int j = 0; j < childList.size(); j++) {
                        if (!array.contains(childList.get(j))) {
                            array.add(childList.get(j));
                        }
                    }
                } else {
                    Log.e("findFocusableView", "child:" + child.toString());
                    Log.e("findFocusableView", "child:" + child.isFocusable());
                    Log.e("findFocusableView", "child:" + child.getVisibility());
                    if (child.getVisibility() == View.VISIBLE) {
                        Log.e("findFocusableView", "child contains:" + array.contains(child));
                        if (!array.contains(child)) {
                            Log.e("findFocusableView", "child add");
                            array.add(child);
                        }
                    }
                }
            }
        }
        return array;
    }

    /**
     * Uses the first contact whose display name equals name exactly, case-sensitive, and that
     * contact's first number. Contacts with that name but no number are skipped and the scan goes
     * on.
     */
    @SuppressLint("Range")
    public static boolean callByName(Context context, String name) {
        Cursor contactCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (contactCursor.moveToNext()) {
            String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
            String contactName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            Log.i("callByName", "contactId:" + contactId);
            Log.i("callByName", "contactName:" + contactName);
            if (name.equals(contactName)) {
                Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                if (phoneCursor.moveToNext()) {
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneCursor.close();
                    contactCursor.close();
                    Log.i("callByName", "phoneNumber:" + phoneNumber);
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));

                    if (AndroidUtil.checkCallPhonePermission(context)) {
                        context.startActivity(intent);
                    }
                    // Returns true once a number is found, even when the permission check fails
                    // and no call is started.
                    return true;
                }
                phoneCursor.close();
            }
        }
        contactCursor.close();
        // Reached when no contact matches or no matching contact has a number.
        return false;
    }

    @SuppressLint("Range")
    public static String getPhoneNumberByName(Context context, String name) {
        Cursor contactCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (contactCursor.moveToNext()) {
            String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
            String contactName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            Log.i("callByName", "contactId:" + contactId);
            Log.i("callByName", "contactName:" + contactName);
            if (name.equals(contactName)) {
                Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                if (phoneCursor.moveToNext()) {
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Log.i("callByName", "phoneNumber:" + phoneNumber);
                    phoneCursor.close();
                    contactCursor.close();
                    return phoneNumber;
                }
                phoneCursor.close();
            }
        }
        contactCursor.close();
        return null;
    }

    //直接拨打电话
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent;
        if (phoneNumber.equals("")) {
            intent = new Intent(Intent.ACTION_DIAL);
        } else {
            intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
        }
        Log.i("callPhone", "tel：" + phoneNumber);
        if (AndroidUtil.checkCallPhonePermission(context)) {
            Log.i("callPhone", "startActivity");
            context.startActivity(intent);
        }
    }

    /**
     * Reads ro.build.touchui through reflection with an empty default. The result stays "" on any
     * failure.
     */
    public static String getSyatemTouchUI() {
        String touchUI = "";
        try {
            Class<?> adbMgrCls = Class.forName("android.os.SystemProperties");
            Class<?>[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method setOnInformationListenerMethod = adbMgrCls.getMethod("get", typeArgs);
            Object[] valueArgs = new Object[2];
            valueArgs[0] = "ro.build.touchui";
            valueArgs[1] = "";
            touchUI = (String) setOnInformationListenerMethod.invoke(adbMgrCls, valueArgs);
        } catch (Exception e) {
            Log.i("getSyatemTouchUI", "Exception:" + e.getMessage());
        }

        Log.i("getSyatemTouchUI", "touchUI:" + touchUI);
        return touchUI;
    }

    /**
     * Writing LOCATION_MODE needs WRITE_SECURE_SETTINGS, which ordinary apps are not granted at
     * install. Without it, only a log line is written.
     */
    public static void setLocationMode(Context context, int mode) {
        try {
            if (AndroidUtil.checkPermission(context, "android.permission.WRITE_SECURE_SETTINGS")) {
                Settings.Secure.putInt(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE, mode);
                Log.i("setLocationMode", "mode:" + mode);
            } else {
                Log.i("setLocationMode", "no permission");
            }
        } catch (Exception e) {
            Log.i("setLocationMode", "Exception:" + e.getMessage());
        }
    }

    /**
     * A missing setting counts as disabled. Any mode other than LOCATION_MODE_OFF counts as
     * enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int mode;
        try {
            mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return mode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Below API 23 nothing happens, because write-settings access is granted at install there.
     */
    public static void requestWriteSettings(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(activity.getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    // The result comes back to onActivityResult with request code 1016.
                    activity.startActivityForResult(intent, 1016);
                }
            }
        } catch (Exception e) {
            Log.i("requestWriteSettings", "Exception:" + e.getMessage());
        }
    }

    public static boolean canWriteSettings(Activity activity) {
        // Defaults to true because below API 23 no runtime grant exists. On an exception the
        // default is kept.
        boolean canWriteSettings = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                canWriteSettings = Settings.System.canWrite(activity.getApplicationContext());
            }
        } catch (Exception e) {
            Log.i("canWriteSettings", "Exception:" + e.getMessage());
        }
        Log.i("canWriteSettings", "" + canWriteSettings);
        return canWriteSettings;
    }

    public static void requestNotificationPermission(Activity activity) {
        try {
            // Notification permission is a runtime request only from API 33. The result arrives in
            // onRequestPermissionsResult with request code 9.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    String[] permission = new String[1];
                    permission[0] = Manifest.permission.POST_NOTIFICATIONS;
                    ActivityCompat.requestPermissions(activity, permission, 9);
                }
            }
        } catch (Exception e) {
            Log.i("requestWriteSettings", "Exception:" + e.getMessage());
        }
    }

    public static void setDeviceOnKeyListener(View view) {
        if (android.os.Build.MODEL.equals("e320")) {
            if (view != null) {
                // The view must be able to take focus, otherwise its key listener receives no key
                // events.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                // Volume keys are remapped on one device model: volume down sends DPAD up and
                // volume up sends DPAD down, both on key release. Returning false lets the
                // original volume event carry on as usual.
                view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        Log.i("onKey", "keyCode:" + event.getKeyCode());
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                                sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
                            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                                sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Any Throwable yields false, so false means either not in power-save mode or unknown.
     */
    public static boolean isGooglePowerSaveMode(Context context) {
        boolean powerSaveMode = false;
        try {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            powerSaveMode = pm.isPowerSaveMode();
            Log.i("isGooglePowerSaveMode", "" + pm.isPowerSaveMode());
        } catch (Throwable e) {
            Log.i("isGooglePowerSaveMode", "Exception:" + e.getMessage());
        }
        return powerSaveMode;
    }

    public static void setGooglePowerSaveMode(Context context, boolean value) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Class<?> cl = PowerManager.class;
            Method method = cl.getDeclaredMethod("setPowerSaveMode", boolean.class);
            // Calls the hidden setPowerSaveMode by reflection. Every Throwable, including errors,
            // is swallowed and logged.
            method.invoke(pm, value);
            Log.i("setGooglePowerSaveMode", "value:" + value);
        } catch (Throwable e) {
            Log.i("setGooglePowerSaveMode", CommonUtil.getStackTrace(e));
        }
    }

    public static boolean isMTKBgPowerSave(Context context) {
        boolean value = false;
        try {
            // A missing setting reads as 0, and only the value exactly 1 counts as enabled.
            int ret = Settings.System.getInt(context.getContentResolver(), "background_power_saving_enable", 0);
            value = ret == 1 ? true : false;
        }
        catch (Throwable e)
        {
            Log.i("isMTKBgPowerSave", "Exception:" + e.getMessage());
        }
        Log.i("isMTKBgPowerSave", value + "");
        return value;
    }

    public static void setMTKBgPowerSave(Context context, boolean value) {
        try {
            Settings.System.putInt(context.getContentResolver(),"background_power_saving_enable", value ? 1 : 0);
            Log.i("setMTKBgPowerSave", "value:" + value);
        }
        catch (Throwable e)
        {
            Log.i("setMTKBgPowerSave", "Exception:" + e.getMessage());
        }
    }

    public static boolean isH265EncoderSupport() {

        // This version type always reports no H.265 encoder, without scanning codecs.
        if (Config.IsVersionType(Config.VERSION_Zfy_NJXV5))
            return false;

        try {
            final int numberOfCodecs = MediaCodecList.getCodecCount();

            for (int i = 0; i < numberOfCodecs; i++) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                String name = mediaCodecInfo.getName();

                boolean isEncoder = mediaCodecInfo.isEncoder();

                Log.i("isH265EncoderSupport", "name:" + name + ",isEncoder:" + isEncoder);

                String[] types = mediaCodecInfo.getSupportedTypes();
                for (String supportedType : types) {

                    Log.i("isH265EncoderSupport", "supportedType:" + supportedType);

                    // Returns on the first encoder that lists "video/hevc". An exception during
                    // the scan yields false.
                    if (isEncoder && supportedType.equals("video/hevc"))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.i("isH265EncoderSupport", "Exception:" + e.getMessage());
        }

        return false;
    }

    public static ArrayList<MediaCodecInfo> getEncoders() {
        ArrayList<MediaCodecInfo> encoders = new ArrayList<>();
        try {
            final int numberOfCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numberOfCodecs; i++) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                boolean isEncoder = mediaCodecInfo.isEncoder();
                if (!isEncoder)
                {
                    continue;
                }

                String[] types = mediaCodecInfo.getSupportedTypes();
                for (String supportedType : types) {
                    if (supportedType.equals("video/avc") || supportedType.equals("video/hevc"))
                    {
                        encoders.add(mediaCodecInfo);
                        Log.i("getEncoders", "info:" + JSON.toJSONString(mediaCodecInfo));
                        // The break adds each codec once even if it supports both AVC and HEVC. An
                        // exception stops the scan but keeps the codecs already collected.
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.i("getEncoders", "Exception:" + e.getMessage());
        }
        return encoders;
    }

    public static boolean isSupportMediaCoder(String name) {
        boolean result = false;
        try {
            final int numberOfCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numberOfCodecs; i++) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                String codeName = mediaCodecInfo.getName();
                // Matches by case-sensitive name suffix. An empty name matches the first codec, so
                // it returns true whenever any codec exists.
                if (codeName.endsWith(name))
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            Log.i("isSupportMediaCoder", "Exception:" + e.getMessage());
        }
        return result;
    }

    public static ArrayList<MediaCodecInfo> getDecoders() {
        ArrayList<MediaCodecInfo> decoders = new ArrayList<>();
        try {
            final int numberOfCodecs = MediaCodecList.getCodecCount();
            Log.i("getDecoders", "count:" + numberOfCodecs);

            for (int i = 0; i < numberOfCodecs; i++) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);

                boolean isEncoder = mediaCodecInfo.isEncoder();
                Log.i("getDecoders", "isEncoder:" + isEncoder);
                if (isEncoder)
                {
                    continue;
                }

                String[] types = mediaCodecInfo.getSupportedTypes();
                for (String supportedType : types) {
                    if (supportedType.equals("video/avc") || supportedType.equals("video/hevc"))
                    {
                        decoders.add(mediaCodecInfo);
                        Log.i("getEncoders", "info:" + JSON.toJSONString(mediaCodecInfo));

                        String name = mediaCodecInfo.getName();
                        Log.i("getDecoders", "name:" + name);

                        MediaCodecInfo.CodecCapabilities cc = mediaCodecInfo.getCapabilitiesForType(supportedType);
                        MediaCodecInfo.VideoCapabilities vc = cc.getVideoCapabilities();
                        Range<Integer> widthRange = vc.getSupportedWidths();
                        Range<Integer> heightRange = vc.getSupportedHeights();

                        Log.i("getDecoders", "widthRange:" + widthRange);
                        Log.i("getDecoders", "heightRange:" + heightRange);
                        // Same single-add rule as getEncoders. The width and height ranges are
                        // only logged, not stored.
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.i("getDecoders", "Exception:" + e.getMessage());
        }
        return decoders;
    }

    public static void goToSleep(Context context){
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        try {
            Class<?> pmClass = pm.getClass();
            Method wakeupMethod = pmClass.getMethod("goToSleep", long.class);

            // Calls hidden PowerManager methods by reflection, with the current uptime as the
            // event time. Any failure, such as a missing method or a denied permission, is only
            // logged.
            wakeupMethod.invoke(pm, SystemClock.uptimeMillis());
        }
        catch (Exception e)
        {
            Log.i("goToSleep", "Exception:" + e.getMessage());
        }
    }

    public static void wakeUp(Context context){
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        try {
            Class<?> pmClass = pm.getClass();
            Method wakeupMethod = pmClass.getMethod("wakeUp", long.class);

            wakeupMethod.invoke(pm, SystemClock.uptimeMillis());
        }
        catch (Exception e)
        {
            Log.i("wakeUp", "Exception:" + e.getMessage());
        }
    }

    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Maps the Surface rotation constants to degrees. Any other value is treated as 0.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    public static String get2GString(Context context) {
        if(IsZhLanguage(context))
        {
            return "移动网络2G";
        }
        else
        {
            return "2 G";
        }
    }

    public static String get3GString(Context context) {
        if(IsZhLanguage(context))
        {
            return "移动网络3G";
        }
        else
        {
            return "3 G";
        }
    }

    public static String get4GString(Context context) {
        if(IsZhLanguage(context))
        {
            return "移动网络4G";
        }
        else
        {
            return "4 G";
        }
    }

    public static String get2G3GString(Context context) {
        if(IsZhLanguage(context))
        {
            return "移动网络2G3G";
        }
        else
        {
            return "2G , 3 G";
        }
    }

    public static void setNetworkMode(Context context, int mode) {
        try {
            // Writes to Settings.Secure need a system-level permission; the resulting
            // SecurityException is only logged.
            Settings.Secure.putInt(context.getContentResolver(), "preferred_network_mode", mode);
            Log.i("setNetworkMode", "mode:" + mode);
        }
        catch(Exception e) {
            Log.i("setNetworkMode", "Exception:" + e.getMessage());
        }
    }

    public static void initNativeDirectory(Application app){
        // Skips the reflective change entirely when BaseDexClassLoader cannot be loaded. Other
        // failures are only logged.
        if (!hasDexClassLoader()) {
            return;
        }
        try {
            createNewNativeDir(app);
        } catch (Exception e) {
            Log.i("initNativeDirectory", "Exception:" + e.getMessage());
        }
    }

    // Appends the app's files directory to the class loader's native library search path
    public static void createNewNativeDir(Context context)
            throws Exception {
        // Throws ClassCastException if the loader is not a PathClassLoader or the field is not an
        // ArrayList. initNativeDirectory catches and logs this.
        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        Object pathList = getPathList(pathClassLoader);
        Log.i("createNewNativeDir", "pathList:" + pathList);
        Field field = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
        field.setAccessible(true);

        // Mutates the loader's own list in place, and setting it back stores the same object. Each
        // call appends the files directory again, so repeated calls leave duplicates. It is
        // appended at the end, after the existing entries.
        ArrayList<File> nativeLibraryDirectories = (ArrayList<File>) field.get(pathList);
        nativeLibraryDirectories.add(context.getFilesDir());
        field.set(pathList, nativeLibraryDirectories);

        nativeLibraryDirectories = (ArrayList<File>) field.get(pathList);
        Iterator<File> iterator = nativeLibraryDirectories.iterator();
        while (iterator.hasNext()) {
            File nativeLibraryDirectory = iterator.next();
            Log.i("createNewNativeDir", "path:" + nativeLibraryDirectory);
        }
    }

    public static Object getPathList(Object baseDexClassLoaderObject)
            throws ClassNotFoundException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        // Reads a private field of the runtime's class loader by name and throws if that field or
        // class is absent.
        Class<?> baseDexClassLoaderClass = Class.forName("dalvik.system.BaseDexClassLoader");
        Field pathListField = baseDexClassLoaderClass
                .getDeclaredField("pathList");
        pathListField.setAccessible(true);
        Object pathListObject = pathListField
                .get(baseDexClassLoaderObject);

        return pathListObject;
    }

    public static Object getField(Object obj, Class<?> cl, String field)
            throws NoSuchFieldException, IllegalArgumentException,
            IllegalAccessException {

        Field declaredField = cl.getDeclaredField(field);
        declaredField.setAccessible(true);
        Object object = declaredField.get(obj);
        return object;
    }

    public static boolean hasDexClassLoader() {
        boolean hasDex = true;
        try {
            Class.forName("dalvik.system.BaseDexClassLoader");
        } catch (ClassNotFoundException e) {
            hasDex = false;
            Log.i("hasDexClassLoader", "Exception:" + e.getMessage());
        }
        Log.i("hasDexClassLoader", "hasDexClassLoader:" + hasDex);
        return hasDex;
    }

    public static void openFile(Context context, File file) {
        try {
            // A null or missing file shows a toast instead of throwing.
            if (file == null || !file.exists())
            {
                AndroidUtil.showToast(context, context.getString(R.string.FileNotExist));
                return;
            }

            Uri uri = AndroidUtil.getUriFromFile(context, file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory("android.intent.category.DEFAULT");
            // Lets the receiving app read the URI, which may be a content URI rather than a file
            // path.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String mimeType = MediaFile.getMimeTypeForFile(file.getName());
            if(mimeType != null) {
                intent.setDataAndType(uri, mimeType);
            }
            else
            {
                // Falls back to the wildcard type when no MIME type is known for the extension.
                intent.setDataAndType(uri, "*/*");
            }
            // With no matching activity this throws ActivityNotFoundException, which is caught and
            // logged.
            context.startActivity(intent);
        }
        catch (Exception e){
            Log.e("openFile", e.getMessage() + "");
        }
    }

    public static Intent getPickFileIntent(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Returns null when no installed activity handles the pick request, so callers must check
        // for null.
        if (AndroidUtil.hasActivity(context, intent)) {
            return intent;
        }
        return null;
    }

    public static File getNewFile(File parentPath, File src)
    {
        String newPath = parentPath.getAbsolutePath() + "/" + src.getName();
        Log.i("getNewFile", "newPath:" + newPath);
        File file = new File(newPath);
        int i = 1;
        while(file.exists()) {
            // The counter restarts at 1 per call and the first unused name wins, e.g. "(1)", then
            // "(2)", placed between the name and extension parts. No file is created; only the
            // path is chosen.
            newPath = parentPath.getAbsolutePath() + "/" + CommonUtil.getFileNameNoEx(src.getName()) + "(" + i + ")." + CommonUtil.getFileNameEx(src.getName());
            Log.i("getNewFile", "newPath:" + newPath);
            file = new File(newPath);
            i++;
        }
        return file;
    }

    public static void SetStreamVolume(int streamType, int index, int flags)
    {
        try {
            // Depends on PocService.Self. Any failure, including Self being unset, is only logged.
            AudioManager audioManager = (AudioManager)PocService.Self.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(streamType, index, flags);
        }
        catch (Exception e)
        {
            Log.i("setStreamVolume", "" + e.getMessage());
        }
    }

    public static void SetStreamVolume(Context context, int streamType, int index, int flags)
    {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(streamType, index, flags);
        }
        catch (Exception e)
        {
            Log.i("setStreamVolume", "" + e.getMessage());
        }
    }

    public static Context setLanguage(Context context) {
        if (Config.canChangeLanguage() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = AndroidUtil.getLocale(context);
            return updateResources(context, locale);
        }
        return context;
    }

    private static Context updateResources(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        // Returns a new context carrying the locale. Callers must use the returned context rather
        // than the one passed in.
        context = context.createConfigurationContext(config);
        return context;
    }

    public static void changeAppLanguage(Context context, int language) {

        if (Config.isTDPTTVersion())
            AndroidUtil.saveSharedPreferences(context, "Language", language);
        else
            AndroidUtil.saveSharedPreferences(context, Constant.AppLanguage, language);

        // From API 24 on this only stores the preference. The locale is then applied through
        // setLanguage when a context is created.
        if (Build.VERSION.SDK_INT < 24)
        {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();

            Locale locale = null;

            int index = language;
            if(Config.isSimpleT100())
            {
                // On this build only indices 0 and 1 are kept; any higher value falls back to
                // index 0.
                if (language > 1)
                    index = 0;
                else
                    index = language;
            }
            try {
                // An index outside the locale array throws here and falls back to the device
                // default locale.
                locale = ArrayUtil.getAppLocale()[index];
            }catch (Exception e){
                locale = Locale.getDefault();
                Log.i("changeAppLanguage", "locale:" + e.getMessage());
            }

            Log.i("changeAppLanguage", "locale:" + locale);
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, dm);
        }
    }

    public static void setViewWeight(View view, float weight) {
        // Requires LinearLayout parameters; otherwise the cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    public static boolean IsPTTKey(int keyCode) {
        boolean result = false;
        // Only these five key codes count as PTT. Every call is logged.
        if(keyCode == 137
                || keyCode == 228
                || keyCode == 230
                || keyCode == 260
                || keyCode == 164)
        {
            result = true;
        }
        else
        {
            result = false;
        }
        Log.i("IsPTTKey", "" + keyCode + ":" + result);
        return result;
    }

    public static boolean isTablet(Context mContext) {
        boolean isTablet = false;
        try {
            //只要Configuration.SCREENLAYOUT_SIZE_LARGE平板
            isTablet = (mContext.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            Log.i("isTablet", "" + isTablet);
        }
        catch (Exception e)
        {
            Log.i("isTablet", "Exception:" + e.getMessage());
        }
        return isTablet;
    }

    public static String getIncreaseFileName(String folder, String name)
    {
        int i = 1;
        String newName = name;
        File file = new File(folder + "/" + newName);
        while (file.exists())
        {
            // The suffix goes after the whole name, extension included: "a.txt" becomes "a.txt-1",
            // then "a.txt-2".
            newName = name + "-" + i;
            i++;
            file = new File(folder + "/" + newName);
        }
        return newName;
    }

    public static String getPackageDir(Context context) {
        try {
            // Falls back to Android/data when the storage root is not writable. If the check
            // itself throws, the root path is returned.
            if (!Environment.getExternalStorageDirectory().canWrite())
                return getAndroidDataPackageDir(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/";
    }

    public static String getAndroidDataPackageDir(Context context) {
        return Environment.getExternalStorageDirectory() + "/" + "Android/data" + "/" + context.getPackageName() + "/";
    }

    public static void setViewBGColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setButtonTextColor(Button button, int color) {
        if (button != null) {
            button.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_menuitem_black"));
            button.setTextColor(color);
        }
    }

    /**
     * 判断栈顶任务是否属于指定包名
     */
    public static boolean getRunningTask(Context context, String packageName) {
        boolean isAppRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the single top task is inspected. An empty or null package name always gives
            // false.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
            if (runningTaskInfoList != null && runningTaskInfoList.size() > 0) {
                ComponentName taskTop = runningTaskInfoList.get(0).topActivity;
                if (!TextUtils.isEmpty(packageName) && packageName.equals(taskTop.getPackageName())) {
                    isAppRunning = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAppRunning;
    }

    public static void autoSplitText(final Activity activity, final TextView tv) {
        // Does nothing, and registers no listener, while the activity lacks window focus or is
        // finishing.
        if(!activity.hasWindowFocus() || activity.isFinishing()) return;
        final ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before splitting. setText triggers another layout,
                // and without this the text would be re-split on every pass.
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                realAutoSplitText(tv);
            }
        });
    }

    public static void realAutoSplitText(final TextView tv) {
        final String oldText = tv.getText().toString();
        final Paint tvPaint = tv.getPaint();
        // This width is only meaningful after layout. Before layout it is zero or negative, so
        // every character would go on its own line. This is why autoSplitText waits for a global
        // layout pass.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();

        // 按行分割
        String paragraphs[] = oldText.replaceAll("\r", "").split("\n");
        StringBuilder newText = new StringBuilder();

        for (String paragraph : paragraphs) {
            // 如果这一段超过View的宽度,需要将这一段分成几行显示
            if (tvPaint.measureText(paragraph) <= tvWidth) {
                // 如果这一段长度没有超过,不需要换行
                newText.append(paragraph);

            } else {
                // 将段落分成几行,直到每行显示的长度小于TextView的长度
                float lineWidthMeasured = 0;

                for (int i = 0; i != paragraph.length(); ++i) {
                    // 逐个字符测量宽度,如果超出View宽度就换行,结果添加到newText
                    char word = paragraph.charAt(i);
                    float wordWidth = tvPaint.measureText(String.valueOf(word));
                    lineWidthMeasured += wordWidth;
                    // 单个字符已超出宽度时仍放在本行,避免无限换行
                    if (lineWidthMeasured <= tvWidth || lineWidthMeasured == wordWidth) {
                        // 如果行的长度没有超出,继续加字符
                        newText.append(word);

                    } else {
                        // 如果行的长度超出了,换行,并且将当前字符作为下一行的第一个字符
                        newText.append("\n");
                        // Stepping back one index makes the character that overflowed be measured
                        // again as the first character of the new line, so no character is lost or
                        // duplicated.
                        --i;
                        lineWidthMeasured = 0;
                    }
                }
            }
            // Every paragraph gets a trailing line break, including the last one; the check below
            // removes that extra break again.
            newText.append("\n");
        }

        // split drops trailing empty strings, so "ab\n" becomes ["ab"] and then "ab\n", which is
        // kept as is. "ab\ncd" becomes "ab\ncd\n" and loses the final break. Empty text gives
        // [""], then "\n", then "" again.
        if(!oldText.endsWith("\n")) {
            newText.deleteCharAt(newText.length()-1);
        }

        tv.setText(newText.toString());
    }

    public static void updateAudioModeByDispather(Context mContext, int newMode) {
        // Defaults to 1 when the preference is unset, so only an explicit 0 disables mode
        // switching.
        int bluetoothPTTStatus = loadSharedPreferences(mContext, "BluetoothPTTStatus", 1).intValue();
        Log.i("updateAudioMode", "BluetoothPTTStatus:" + bluetoothPTTStatus);
        if(bluetoothPTTStatus == 0)
        {
            return;
        }

        // The audio mode is left alone while a call is not idle.
        if (!AndroidUtil.IsCallStateIDLE(mContext))
                return;

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        Log.i("updateAudioModeByDispather", "isBluetoothScoOn:" + audioManager.isBluetoothScoOn());
        Log.i("updateAudioModeByDispather", "mode:" + newMode);

        // setMode is only called when the mode actually changes.
        if (audioManager.getMode() != newMode) {
            Log.i("AndroidUtil:updateAudioMode", "setMode:" + newMode);
            audioManager.setMode(newMode);
        }
    }

    public static ArrayList<ImageView> findImageView(ViewGroup viewGroup) {
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        if(viewGroup != null) {
            for (int i=0; i<viewGroup.getChildCount();i++){
                View view = viewGroup.getChildAt(i);
                // Depth-first: images in nested groups are added in child order after the images
                // that precede that group.
                if (view instanceof ImageView){
                    imageViews.add((ImageView)view);
                }
                else if (view instanceof ViewGroup){
                    ArrayList<ImageView> items= findImageView((ViewGroup)view);
                    if (items.size() > 0) {
                        imageViews.addAll(items);
                    }
                }
            }
        }
        return imageViews;
    }

    public static Intent getBaiduMapIntent(Context context, Double latitude, Double longitude, String label) {
        String url;
        Intent intent = new Intent();
        // Without a latitude only the label is used as the destination. This app gets the
        // coordinates unchanged.
        if (latitude != null) {
            url = "baidumap://map/direction?mode=driving&destination=latlng:" + latitude + "," + longitude + "|name:" + label;
        } else {
            url = "baidumap://map/direction?mode=driving&destination=" + label;
        }
        intent.setData(Uri.parse(url));
        return intent;
    }

    public static Intent getGaodeMapIntent(Context context, Double lat, Double lon, String name) {
        Intent intent = new Intent();
        String url;
        if (lat != null) {
            // The coordinates are converted with CoordinateUtil.bd2gcj before being placed in the
            // URI; the same holds for the next app.
            double[] doubles = CoordinateUtil.bd2gcj(lat, lon);
            url = "amapuri://route/plan/?dev=0&t=0&dlat=" + doubles[0] + "&dlon=" + doubles[1] + "&dname=" + name;
        } else {
            url = "amapuri://route/plan/?dev=0&t=0&dname=" + name;
        }
        intent.setData(Uri.parse(url));
        return intent;
    }

    public static Intent getTencentMapIntent(Context context, Double lat, Double lon, String name) {
        Intent intent = new Intent();
        String url;
        if (lat != null) {
            double[] doubles = CoordinateUtil.bd2gcj(lat, lon);
            url = "qqmap://map/routeplan?type=drive&tocoord=" + doubles[0] + "," + doubles[1] + "&to=" + name;
        } else {
            url = "qqmap://map/routeplan?type=drive&to=" + name;
        }
        intent.setData(Uri.parse(url));
        return intent;
    }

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
				ITelephony.class.getMethod("answerRingingCall").invoke(iTelephony);
			}else if(context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
				TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
				telecomManager.acceptRingingCall();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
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
                ITelephony.class.getMethod("endCall").invoke(iTelephony);
            }else if(context.checkSelfPermission(android.Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            	TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
				telecomManager.endCall();
			}
		} catch (NoSuchMethodException e) {
		e.printStackTrace();
		}catch(ClassNotFoundException e) {
			e.printStackTrace();
		}catch(InvocationTargetException e) {
			e.printStackTrace();
		}catch(IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isRealVisible(View v) {
		// 获取可见区域
		Rect rect = new Rect();
		// True when any part of the view is visible on screen. The rectangle itself is not used.
		boolean visible = v.getGlobalVisibleRect(rect);
		return visible;
	}

	public static void toggleAirplaneMode(Context context, boolean enable) {
		Log.d("", "toggleAirplaneMode: " + enable);
		String value;
		if (enable) {
			value = "1";
		} else {
			value = "0";
		}
		Log.d("", "toggleAirplaneMode: " + value);
		// This write happens outside the try block, so a refusal from the settings provider
		// propagates to the caller. Only the broadcast failure is caught.
		Settings.Global.putString(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, value);
		try {
			context.sendBroadcast(new Intent("android.intent.action.AIRPLANE_MODE"));
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads /proc/mounts and keeps only vfat mount lines. Returns null when none are found or the
	 * file cannot be read.
	 */
	private static String searchPath() {
		File mountsFile = new File("/proc/mounts");
		FileInputStream inputStream = null;
		ArrayList vfatLines = new ArrayList();
		try {
			inputStream = new FileInputStream(mountsFile);
			InputStreamReader reader = new InputStreamReader(inputStream, "GBK");
			BufferedReader bufferedReader = new BufferedReader(reader);
			for (;;) {
				String line = bufferedReader.readLine();
				if (line == null)
					break;
				if (line.contains("vfat")) 
					vfatLines.add(line);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i("SelectBusLineDialog", "size: " + vfatLines.size());
		if (vfatLines.size() > 0) {
			String lastLine = (String) vfatLines.get(vfatLines.size() - 1);
			int mntIndex = lastLine.indexOf("/mnt");
			int vfatIndex = lastLine.indexOf(" vfat");
			// Takes the text from "/mnt" up to " vfat" in the last vfat line. For example,
			// "/dev/block/vold/179:1 /mnt/sdcard vfat rw" gives "/mnt/sdcard". If that line has no
			// "/mnt", indexOf returns -1 and substring throws.
			String path = lastLine.substring(mntIndex, vfatIndex);
			Log.i("SelectBusLineDialog", "path: " + path);
			return path;
		}
		return null;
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
	
	public static boolean isNFCEnable(Context context){
		NfcAdapter nfcAdapter = ((NfcManager) context.getSystemService(Context.NFC_SERVICE))
				.getDefaultAdapter();
		// False when the device has no NFC adapter.
		return (nfcAdapter != null) && (nfcAdapter.isEnabled());
	}
	
	public static void openSystemCamera(Context context) {
		Intent intent = new Intent();
		intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
		// Not caught here, so this throws if no camera activity exists.
		context.startActivity(intent);
	}
	
	public static String getFrontActivityName(Context context) {
		String className;
		ComponentName topActivity = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
		className = topActivity.getClassName();
		topActivity.getPackageName();
		Log.i("getRunningTasks", className);
		return className;
	}
	
	public static void setDefaultDataSubId(Context context, int subId) {
		SubscriptionManager mSubscriptionManager = ((SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));
		try {
			// getDeclaredMethod only sees methods declared on the runtime class itself. Any
			// reflection failure is logged and swallowed, and then mobile data is not switched on.
			java.lang.reflect.Method setDefaultDataSubIdMethod = mSubscriptionManager.getClass().getDeclaredMethod("setDefaultDataSubId", new Class[] { Integer.TYPE });
			setDefaultDataSubIdMethod.invoke(mSubscriptionManager, new Object[] { subId });
			TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			java.lang.reflect.Method setDataEnabledMethod = tm.getClass().getDeclaredMethod("setDataEnabled", new Class[] { Boolean.TYPE });
			setDataEnabledMethod.invoke(tm, new Object[] { true });
			Log.i("setDefaultDataSubId", "subId" + subId);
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
			java.lang.reflect.Method getSubIdMethod = mSubscriptionManager.getClass().getDeclaredMethod("getSubId", new Class[] { Integer.TYPE });
			int[] zeros = ((int[]) getSubIdMethod.invoke(mSubscriptionManager, new Object[] { 0 }));
			int[] ones = ((int[]) getSubIdMethod.invoke(mSubscriptionManager, new Object[] { 1 }));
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean toggleGprs(Context context, boolean enable) {
		boolean succeeded;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			connectivityManager.getClass()
					.getMethod("setMobileDataEnabled", new Class[] { Boolean.TYPE })
					.invoke(connectivityManager, new Object[] { Boolean.valueOf(enable) });
			// True only when the reflective setMobileDataEnabled call returned without throwing.
			succeeded = true;
		} catch (Exception e) {
			e.printStackTrace();
			succeeded = false;
		}
		return succeeded;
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
	
	public static boolean isFileOnExternalStorage(String path) {
		boolean onExternalStorage = false;
		File file = new File(path);
		File externalStorageDirectory = Environment.getExternalStorageDirectory();
		// This is a plain string prefix test. With external storage at "/storage/emulated/0", the
		// path "/storage/emulated/01/x" also matches.
		if (file.getAbsolutePath().startsWith(externalStorageDirectory.getAbsolutePath())) {
			onExternalStorage = true;
		}
		return onExternalStorage;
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

	public static long getScreenOffTimeout(ContentResolver contentResolver) {
		long timeout = -1L;
		try {
			timeout = Settings.System.getInt(contentResolver, "screen_off_timeout");
			Log.i("getScreenOffTimeout", "" + timeout);
			return timeout;
		} catch (Exception e) {
			e.printStackTrace();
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
			Object custService = context
					.getSystemService("custservice");
			Log.i("custservice", "" + custService);
			Class custServiceManagerClass = Class
					.forName("android.app.CustServiceManager");
			Method writeSysFileStatusIntMethod = custServiceManagerClass.getDeclaredMethod(
					"writeSysFileStatusInt", new Class[] { String.class,
							Integer.TYPE });
			writeSysFileStatusIntMethod.setAccessible(true);
			if (writeSysFileStatusIntMethod != null) {
				writeSysFileStatusIntMethod.invoke(custService, new Object[] { interfaceName, status });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void systemShutdown(Context context) {
		Object powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		try {
			// Calls PowerManager.shutdown by reflection with (false, null, true). Failures are
			// only printed.
			powerManager.getClass().getMethod("shutdown",
					new Class[] { Boolean.TYPE, String.class, Boolean.TYPE })
					.invoke(powerManager, new Object[] { Boolean.valueOf(false),
							null, Boolean.valueOf(true) });
		} catch (Exception e) {
			e.printStackTrace();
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
