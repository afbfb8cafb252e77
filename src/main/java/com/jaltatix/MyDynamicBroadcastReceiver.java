package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;

import com.jaltatix.common.Config;

public class MyDynamicBroadcastReceiver extends BroadcastReceiver {
    private final String EXTRA_PACKAGE_NAME = "pkgname";
    private final static int TIME_LONGCLICK = 1000;
    private static final String TAG = MyDynamicBroadcastReceiver.class.getSimpleName();

    public static final int MODE_NONE = 0;
    public static final int MODE_SELECTGROUP = 1; //激活组选择模式
    public static final int MODE_SELECTUSER = 2; //激活单呼选择模式
    public static final int MODE_SELECTBUDDY = 3; //激活好友选择模式
    public static final int MODE_PLAYVOICE = 4; //激活语音播放模式

    private static int CurrentScoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;

    public static boolean isUSBConnected; //是否有USB盒子插入
    public static boolean isHeadSetOn; //是否有耳机插入

    private static boolean isBluetoothConnected;//蓝牙耳机是否连接
    private static boolean isBluetoothOpened;//蓝牙是否已经打开

    private static boolean isWifiConnected; //无线热点是否有连接
    private static boolean isWifiOpened; //无线热点是否开启

    public static boolean handleLongPress;

    private static boolean isShortPress = true; //该次按键是否为短按

    private static int CurrentMode = 0; //当前PTT系统模式

    public static boolean testmode;

    private PocService service;

    private long keyDownTime;  //ptt按键按下时间
    private long lastLongUpTime;
    private LongClickCallback longClickCallback;

    private int keyFlag;
    private int pttFlag;
    private int voiceFlag;
    private int sosFlag;

    private boolean isKeyDown = false;
    private boolean isFirstPttKeyUp = true;
    private int warningLightFlag = 0;
    private boolean isBluetoothPttPressed = false;
    private int currentNetMode = 0;
    private boolean isFirstSetNetMode = true;
    private boolean notAllowVoiceWifiConnect = false;
    private boolean resetKey = false;

    /**
     * Each callback is created once per receiver, so the same instance can be posted and later
     * removed, because Handler.removeCallbacks matches by instance.
     */
    StartPttCallBack startPttCallBack = new StartPttCallBack();
    private ExitSelectGroupModeCallback exitSelectGroupModeCallback = new ExitSelectGroupModeCallback();
    private SetFlashTorchCallback setFlashTorchCallback = new SetFlashTorchCallback();
    private InitDeviceCallback initDeviceCallback = new InitDeviceCallback();
    private ToggleSingleModeCallback toggleSingleModeCallback = new ToggleSingleModeCallback();
    private AdjustStreamVolumeCallback adjustStreamVolumeCallback = new AdjustStreamVolumeCallback();

    public MyDynamicBroadcastReceiver(PocService service) {
        this.service = service;
    }

    private boolean initDevice = false;

    //进行设备初始化
    class InitDeviceCallback implements Runnable {

        @Override
        public void run() {
            // Clearing isShortPress records that this press already fired its long-hold action.
            isShortPress = false;
            service.voice(service.getString(R.string.sureInit), true);
            initDevice = true;
        }
    }

    class StartPttCallBack implements Runnable {

        @Override
        public void run() {
            isShortPress = false;
            service.OnStartPtt();
        }
    }

    //切换单呼模式
    class ToggleSingleModeCallback implements Runnable {

        @Override
        public void run() {
            isShortPress = false;
            // Group selection is cleared before switching, so ExitSelectGroupModeCallback stays
            // silent if it still runs afterwards.
            isSelectGroupMode = false;
            removeExitSelectGroupMode();
            service.switchSingleCallMode();
        }
    }

    private boolean isSelectGroupMode = false;

    class ExitSelectGroupModeCallback implements Runnable {
        @Override
        public void run() {
            // The announcement plays only while selection is still active, so a late or repeated
            // run does nothing.
            if (isSelectGroupMode) {
                isSelectGroupMode = false;
                service.voice(service.getString(R.string.ExitGroupSelection), true);
            }
        }
    }

    private boolean isLongClickF4 = false;
    private boolean isLongClickF5 = false;

    private int clickTimes = 0; //用于统计按键次数
    private long lastControlUsbTime = 0L;

    class SetFlashTorchCallback implements Runnable {
        @Override
        public void run() {
            isShortPress = false;
            setFlashTorch();
        }
    }

    class AdjustStreamVolumeCallback implements Runnable {
        public int direction;
        public boolean continuous;

        public AdjustStreamVolumeCallback() {
            // By default one run makes a single volume step; setting continuous makes it repeat.
            continuous = false;
        }

        @Override
        public void run() {
            AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            // direction is passed straight to adjustStreamVolume, so it must be one of the
            // AudioManager ADJUST_ constants.
            audioManager.adjustStreamVolume(Config.getDefaultStreamType(), direction, AudioManager.FLAG_SHOW_UI);
            // The check comes after the step, so a run always adjusts once before deciding whether
            // to repeat.
            if (continuous) {
                // While continuous is true this reposts itself every 300 ms, so each second of
                // holding gives about three steps.
                service.getHandler().postDelayed(this, 300);
            }
        }
    }

}
