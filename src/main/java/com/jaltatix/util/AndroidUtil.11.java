package com.jaltatix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Size;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AndroidUtil {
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
     * Same as the String overload, but looks up a (String, Integer) signature with the value
     * boxed. Any lookup or invoke failure is printed and gives false.
     */
    public static boolean setSystemProperty(String key, int value) {
        boolean result = false;
        try {
            Class<?> adbMgrCls = Class.forName("android.os.SystemProperties");
            Class<?>[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = Integer.class;
            Method setOnInformationListenerMethod = adbMgrCls.getMethod("set", typeArgs);
            Object[] valueArgs = new Object[2];
            valueArgs[0] = key;
            valueArgs[1] = value;
            setOnInformationListenerMethod.invoke(adbMgrCls, valueArgs);
            result = true;
            Log.e("setProperty", key + ":" + value);
        } catch (Exception e) {

            e.printStackTrace();

        }
        return result;
    }

    /**
     * Process-wide flag that is false until setCanRequestPermission is called.
     */
    private static boolean CanRequestPermission = false;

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
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            intent.setComponent(new ComponentName("com.dahuatech.filemanager", "com.dahuatech.filemanager.ui.OtherMediaFilesActivity"));
            Log.i("getPickVideoIntent", "OtherMediaFilesActivity:" + AndroidUtil.hasActivity(context, intent));
            return intent;
        } else if (AndroidUtil.getRemovableSdCardPath(context) == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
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
                    Log.i("callByName", "phoneNumber:" + phoneNumber);
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));

                    if (AndroidUtil.checkCallPhonePermission(context)) {
                        context.startActivity(intent);
                    }
                    // Returns true once a number is found, even when the permission check fails
                    // and no call is started.
                    return true;
                }
            }
        }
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
                    return phoneNumber;
                }
            }
        }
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
}
