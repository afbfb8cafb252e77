package com.jaltatix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import androidx.core.content.ContextCompat;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AndroidUtil {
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
        Intent localIntent = new Intent();
        // NEW_TASK lets this start from a non-Activity context. There is no catch, so a missing
        // settings screen throws to the caller.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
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

    private static Boolean IsMSM8909Cpu = null;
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

    private static HashMap<String, Integer> drawableResourceIdMap = new HashMap<String, Integer>();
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
}
