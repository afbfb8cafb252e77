package com.jaltatix.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Range;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;

import dalvik.system.PathClassLoader;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AndroidUtil {

    private static MediaCodecInfo.VideoCapabilities videoCapabilities;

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
        if (Config.IsVersionType(602))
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
        Iterator<File> localIterator = nativeLibraryDirectories.iterator();
        while (localIterator.hasNext()) {
            File localFile = (File) localIterator.next();
            Log.i("createNewNativeDir", "path:" + localFile);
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

        Field localField = cl.getDeclaredField(field);
        localField.setAccessible(true);
        Object object = localField.get(obj);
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
                View view = (View) viewGroup.getChildAt(i);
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
}
