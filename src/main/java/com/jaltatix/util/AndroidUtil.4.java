package com.jaltatix.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.listener.MyAudioFocusChange;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AndroidUtil {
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
        return 0;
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
            if (Config.VersionType == 146) {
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
        if(Config.IsVersionType(659)) {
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
        Log.d("getUriFromFile",uri.toString());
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

}
