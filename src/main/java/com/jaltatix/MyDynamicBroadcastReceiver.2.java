package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.zfyadapter.NtdzZfyExecute;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyAdapter;
import com.jaltatix.manager.zfyadapter.ZfyExecute;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Method;

public class MyDynamicBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG;

    private PocService service;
    private LongClickCallback longClickCallback;
    private ExitSelectGroupModeCallback exitSelectGroupModeCallback;
    private boolean initDevice;
    private boolean isSelectGroupMode;

    private static final long DOWN_INTERVAL = 1000;
    private int pttFlag;
    private long keyDownTime = 0;
    private void b01StartPtt() {
        if (System.currentTimeMillis() - keyDownTime > DOWN_INTERVAL) {
            if (pttFlag == 0) {
                service.OnStartPtt();
                pttFlag ++;
            } else if (pttFlag == 1) {
                service.OnEndPtt();
                pttFlag = 0;
            }
            keyDownTime = System.currentTimeMillis();
        }
    }

    public void postDelayedLongClick(Intent intent, int delayMillis) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);

        service.getHandler().postDelayed(longClickCallback, delayMillis);
    }

    public void postDelayedLongClick(Intent intent) {
        postDelayedLongClick(intent, 1000);
    }



    private void doFactoryReset(Context context) {
        Intent intent = new Intent("android.intent.action.MASTER_CLEAR");
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        intent.putExtra("android.intent.extra.REASON", "MasterClearConfirm");
        intent.putExtra("android.intent.extra.WIPE_EXTERNAL_STORAGE", false);
        context.sendBroadcast(intent);
        // Intent handling is asynchronous -- assume it will happen soon.
    }

    public static void setFlashTorch(){
        try {
            boolean currentFlashTorch = getFlashTorch();
            boolean flashTorch = !currentFlashTorch;

            String name = "android.os.ServiceManager";
            Class<?> forName = Class.forName(name);
            String method = "getService";
            Method m = forName.getMethod(method, new Class[]{String.class});
            IBinder iBinder = (IBinder) m.invoke(null, new Object[]{"hardware"});

            forName = Class.forName("android.os.IHardwareService$Stub");
            method = "asInterface";
            m = forName.getMethod(method, new Class[]{IBinder.class});
            Object iHardwareService = m.invoke(null, new Object[]{iBinder});

            m = iHardwareService.getClass().getMethod("setFlashlightEnabled", new Class[]{boolean.class});
            m.invoke(iHardwareService, flashTorch);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getFlashTorch(){
        try {
            String name = "android.os.ServiceManager";
            Class<?> forName = Class.forName(name);
            String method = "getService";
            Method m = forName.getMethod(method, new Class[]{String.class});
            IBinder iBinder = (IBinder) m.invoke(null, new Object[]{"hardware"});

            forName = Class.forName("android.os.IHardwareService$Stub");
            method = "asInterface";
            m = forName.getMethod(method, new Class[]{IBinder.class});
            Object iHardwareService = m.invoke(null, new Object[]{iBinder});

            m = iHardwareService.getClass().getMethod("getFlashlightEnabled", new Class[]{});
            return (Boolean) m.invoke(iHardwareService, new Object[]{});


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onEnterGroup() {
        isSelectGroupMode = false;
        removeExitSelectGroupMode();
    }

    public void postDelayExitSelectGroupMode() {
        if (!isSelectGroupMode) return;

        if (Build.MODEL.equals("q633") || Build.MODEL.equals("q634")) {
            removeExitSelectGroupMode();
            service.getHandler().postDelayed(exitSelectGroupModeCallback, 7 * 1000);
        }
    }

    public void removeExitSelectGroupMode() {
        service.getHandler().removeCallbacks(exitSelectGroupModeCallback);
    }

    public void sendSOSData(Intent intent) {
        if (intent.hasExtra("keycode")) {
            int keycode = intent.getIntExtra("keycode", 0);
            if (keycode == 2) {
                service.sendSOSData();
            }
        } else if (intent.hasExtra("action")) {
            int action = intent.getIntExtra("action", 0);
            if (action == 0) {
                service.getSOSManager().post();
            } else if (action == 1) {
                service.getSOSManager().remove();
            }
        } else {
            service.getSOSManager().post(3000);
        }
    }


    public void setV2(Intent intent) {
        String account = intent.getStringExtra("account");
        String password = intent.getStringExtra("password");
        String dealerPassword = intent.getStringExtra("DealerPassword");
        int dealerPasswordModel = intent.getIntExtra("DealerPasswordType",
                AndroidUtil.loadSharedPreferences(service, Constant.DealerPasswordMode, Constant.getDefaultDealerPasswordMode()));
        int serverAreaID = intent.getIntExtra("area", -1);
        String serverIP = intent.getStringExtra("ip");
        String serverAreaName = intent.getStringExtra("areaName");

        service.setV2(account, password, dealerPassword, dealerPasswordModel);

        service.setArea(serverAreaID, serverAreaName);

        service.setIP(serverIP);
    }

    public void saveDealerPassword(Intent intent) {
        String oldDealerPassword = intent.getStringExtra("oldPassword");
        String newDealerPassword = intent.getStringExtra("newPassword");
        int dealerPasswordModel = intent.getIntExtra("DealerPasswordType",
                AndroidUtil.loadSharedPreferences(service, Constant.DealerPasswordMode, Constant.getDefaultDealerPasswordMode()));

        service.saveDealerPassword(oldDealerPassword, newDealerPassword, dealerPasswordModel);
    }

    public void showAccount() {
        service.showAccount();
    }


    private static int CurrentMode;
    //退出选择模式  mode=-1点了一次上下键退出 点了选择模式
    public void clearSelectMode(int modeType,boolean isTipVoice){
        if((modeType == -1 && CurrentMode !=0) || modeType==CurrentMode){
            service.resetSelectedGroupId();

            service.setSelectedUserId(0L);

            if(isTipVoice){
                if(CurrentMode==4)
                {
                    service.voice(service.getString(R.string.exit)+ " "+ service.getString(R.string.VoicePlayback), true);

                }else if(CurrentMode==1)
                {
                    service.voice(service.getString(R.string.ExitGroupSelection), true);

                }else if(CurrentMode==3)
                {
                    service.voice(service.getString(R.string.ExitFriendSelection), true);

                }else if(CurrentMode==2)
                {
                    service.voice(service.getString(R.string.ExitUserSelection), true);

                }
            }

            service.showSimpleLoginView();
            CurrentMode=0;
        }
    }


    private static final int SCO_STATE_CONNECTED = 1;
    private static final int SCO_STATE_DISCONNECTED = 0;
    private static final int SCO_STATE_CONNECTING = 2;
    private static int CurrentScoState;
    public static boolean isScoConnected(){
        return SCO_STATE_CONNECTED==CurrentScoState;
    }
    public static boolean isScoDisConnected(){
        return SCO_STATE_DISCONNECTED==CurrentScoState;
    }
    public static boolean isScoConnecting(){
        return SCO_STATE_CONNECTING==CurrentScoState;
    }

    private static boolean isBluetoothOpened;
    private static boolean isBluetoothConnected;
    public static void setIsBluetoothConnected() {
        isBluetoothConnected = true;
    }

    public static void setIsBluetoothOpened() {
        MyDynamicBroadcastReceiver.isBluetoothOpened = true;
    }

    private static boolean isShortPress;

    public static boolean isShortPress() {
        return isShortPress;
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class StartPttCallBack implements Runnable {

        @Override
        public void run() {
            MyDynamicBroadcastReceiver.isShortPress = false;
            service.OnStartPtt();
        }
    }

    class AdjustStreamVolumeCallback implements Runnable {
        public boolean continuous = false;
        public int direction;

        @Override
        public void run() {
            AudioManager am = (AudioManager)service.getSystemService(Context.AUDIO_SERVICE);
            am.adjustStreamVolume(Config.getDefaultStreamType(), direction, AudioManager.FLAG_SHOW_UI);
            if (continuous) {
                service.getHandler().postDelayed(this, 300L);
            }
        }
    }

    private boolean handleNewZfyAdapter(Intent intent) {
        ZfyExecute execute = service.getZfyExecute();
        if (Config.VersionType == 363) {
            ZfyAdapter adapter = VersionZfyAdapterFactory.getInstance(service).getZfyAdapter();
            execute = NtdzZfyExecute.getInstance(adapter, adapter);
        }

        boolean shadow = false;
        if (execute != null) {
            service.setZfyExecute(execute);
            shadow = execute.handle(intent);
        }

        Log.i(TAG, "handleNewZfyAdapter:" + shadow);
        return shadow;
    }

    class ExitSelectGroupModeCallback implements Runnable {
        @Override
        public void run() {
            if (isSelectGroupMode) {
                isSelectGroupMode = false;
                service.voice(service.getString(R.string.ExitGroupSelection), true);
            }
        }
    }

    class SetFlashTorchCallback implements Runnable {
        @Override
        public void run() {
            isShortPress = false;
            setFlashTorch();
        }
    }

    class InitDeviceCallback implements Runnable{

        @Override
        public void run() {
            isShortPress = false;
            service.voice(service.getString(R.string.sureInit),true);
            initDevice = true;
        }
    }

    class ToggleSingleModeCallback implements Runnable {
        @Override
        public void run() {
            isShortPress = false;
            isSelectGroupMode = false;
            removeExitSelectGroupMode();
            service.switchSingleCallMode();
        }
    }
}
