package com.jaltatix.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.StorageInfo;
import com.jaltatix.manager.AudioRecordManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AndroidUtil {
    public static String specifySavePath;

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
                    Build.VERSION.SDK_INT < 28 && !Build.MODEL.equals("F2-4") && (Config.IsVersionType(342) || Config.IsVersionType(540) || BluetoothUtil.getConnecteDeviceName().startsWith("EP30") || Config.IsVersionType(465) || Config.isBoxchipDevices() ||
                    (Config.IsVersionType(7) && AudioRecordManager.getInstance(PocService.Self).hasiPTTFlag()) || (PocService.Self != null && PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0 && (Config.isTE590Device() || Build.MODEL.equals("3288T") || Build.MODEL.equals("PR6K8") || BluetoothUtil.getConnecteDeviceName().startsWith("DellKing Police") || Build.MODEL.equals("T400"))) ||
                    (PocService.Self.isSelfPlaying() && BluetoothUtil.getConnecteDeviceName().startsWith("DellKing Police")) ||
                    ((!AudioRecordManager.IsRecording || !Config.needSetNormalAudioModeWhenStartSco()) && (PocService.Self == null || PocService.Self.isSelfPlaying() || !Config.isTE590Device())))){
                mode = AudioManager.MODE_IN_COMMUNICATION;
            }
        } else if(BluetoothUtil.isBluetoothConnected(context)){
            if(!Build.MODEL.equals("F2-4") && !BluetoothUtil.getConnecteDeviceName().equals("YHD-AUDIO") && !BluetoothUtil.getConnecteDeviceName().equals("B02PTT") && !BluetoothUtil.getConnecteDeviceName().equals("B01") && !BluetoothUtil.getConnecteDeviceName().equals("HWN001") && !BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_") && !Config.IsVersionType(262) && !Build.MODEL.equals("T400") && Build.VERSION.SDK_INT < 28 && !BluetoothUtil.getConnecteDeviceName().equals("TID-PTTCB1451")){
                mode = AudioManager.MODE_IN_COMMUNICATION;
            }
        } else if(isEarMode(context) || Build.MODEL.equals("P1000")){
            mode = AudioManager.MODE_IN_COMMUNICATION;
        } else {
            boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
            Log.i("updateAudioMode", "isWiredHeadsetOn:" + isWiredHeadsetOn);
            // Version type 656 ignores a plugged headset, so it always reaches the branch below
            // that selects communication mode.
            if(Config.IsVersionType(656)){
                isWiredHeadsetOn = false;
            }
            if(isWiredHeadsetOn) {
                if(!Config.IsVersionType(237) && !Build.MODEL.equals("M16T") && Build.VERSION.SDK_INT < 28 && !Build.MODEL.startsWith("KTW262") && !Config.IsVersionType(536)
                        && !Config.isQ3588SDevice() && !Build.MODEL.equals("T200") && !Build.MODEL.equals("T200s") && !Build.MODEL.equals("E220") && !Build.MODEL.equals("N90") && !Config.IsVersionType(589)
                        && !Build.MODEL.equals("T8") && !Build.MODEL.equals("smartphone") && !Config.IsVersionType(555) && !Build.BOARD.equals("DOOGEE") && !Build.MODEL.equals("PNC360S") && !Config.IsVersionType(451) && !Config.IsVersionType(151)){
                    mode = AudioManager.MODE_IN_COMMUNICATION;
                }
            } else if(Build.MODEL.equals("TS818") || Build.MODEL.equals("TELOX_MT100") || Config.IsVersionType(653) || Config.IsVersionType(603) || Config.IsVersionType(656)) {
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
                    Config.IsVersionType(342) || Config.IsVersionType(292) || Build.BOARD.equals("DJ079G") || Build.MODEL.equals("TELOX_TE620") ||
                    Config.IsVersionType(343) || Config.IsVersionType(335) || Build.MODEL.equals("T6")) && PocService.Self != null &&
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
        boolean speakerphoneOn = Config.VersionType == 105 || Config.IsVersionType(597);
        if(!speakerphoneOn) {
            // Audio already routed to A2DP, SCO or the earpiece keeps the speaker off.
            if(BluetoothUtil.isBluetoothA2dpOn(context) || audioManager.isBluetoothScoOn() || isEarMode(context)){
                speakerphoneOn = false;
            } else {
                boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
                Log.i("updateSpeakerphoneOn", "isWiredHeadsetOn:" + isWiredHeadsetOn);
                // With no wired headset the speaker is used. Version type 593 also uses it with a
                // headset plugged in.
                if(!isWiredHeadsetOn || (Config.IsVersionType(593) && !isEarMode(context))){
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
        return (loadSharedPreferences(context, "DisplaySoundMode", false) || Config.IsVersionType(566) || Config.IsVersionType(593)) && loadSharedPreferences(context, "SoundMode", 0) == 1;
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
            } else if(Config.IsVersionType(529)) {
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
            if (Config.IsVersionType(618) || Config.isL2408Device()){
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
            if (Config.IsVersionType(618) || Config.isL2408Device()){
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
}
