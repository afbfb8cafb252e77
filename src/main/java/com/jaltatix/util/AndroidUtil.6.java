package com.jaltatix.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.manager.MyNotificationManager;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AndroidUtil
{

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

    /**
     * A single static list shared by the whole process. The getter returns this same instance, so
     * callers modify it directly.
     */
    private static ArrayList<MyAlertDialog> UndisplayAlertDialogList = new ArrayList<MyAlertDialog>();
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
    public static void refreshNextFocusUpDownId(ArrayList<View> focusableViewList){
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
    public static void refreshNextFocusLeftRightId(ArrayList<View> focusableViewList){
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
        if (Config.VersionType==146) {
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
}
