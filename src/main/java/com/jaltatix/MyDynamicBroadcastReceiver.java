/*
 * Turns broadcasts into actions on the owning PocService, such as PTT, group moves, SOS, account
 * setup, media and flash. onReceive lets the body-camera executor and then the device's
 * DeviceHandler claim each intent first. What neither claims is either acted on at once or, for
 * key broadcasts, posted one second later on the service's Handler as a LongClickCallback. Static
 * flags such as isShortPress and CurrentMode are shared by every instance, so a press started on
 * one receiver reads the same values another receiver writes. The receiver needs a service whose
 * getHandler() is ready before any broadcast arrives.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.DeviceHandler;
import com.jaltatix.manager.zfyadapter.NtdzZfyExecute;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyAdapter;
import com.jaltatix.manager.zfyadapter.ZfyExecute;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.crearo.devicemanager.s1.S1DeviceManager;
import java.lang.reflect.Method;

/**
 * Holds only the service passed to its constructor; all work runs either on the broadcast thread
 * or on that service's Handler.
 */
public class MyDynamicBroadcastReceiver extends BroadcastReceiver {
    private final String EXTRA_PACKAGE_NAME = "pkgname";
    private final static int TIME_LONGCLICK = 1000;
    private static final String TAG = MyDynamicBroadcastReceiver.class.getSimpleName();

    public static final int MODE_NONE = 0;
    public static final int MODE_SELECTGROUP = 1; //激活组选择模式
    public static final int MODE_SELECTUSER = 2; //激活单呼选择模式
    public static final int MODE_SELECTBUDDY = 3; //激活好友选择模式
    public static final int MODE_PLAYVOICE = 4; //激活语音播放模式

    /**
     * The isSco helpers compare this with the local values 0, 1 and 2. These match AudioManager's
     * SCO_AUDIO_STATE constants, so at first it reads as disconnected.
     */
    private static int CurrentScoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;

    public static boolean isUSBConnected; //是否有USB盒子插入
    public static boolean isHeadSetOn; //是否有耳机插入

    private static boolean isBluetoothConnected;//蓝牙耳机是否连接
    private static boolean isBluetoothOpened;//蓝牙是否已经打开

    private static boolean isWifiConnected; //无线热点是否有连接
    private static boolean isWifiOpened; //无线热点是否开启

    public static boolean handleLongPress;

    /**
     * Static, so it is shared by all instances: onReceive sets it true for each key broadcast and
     * any delayed callback sets it false when it runs, so it reads true only until that hold has
     * lasted long enough to fire.
     */
    private static boolean isShortPress = true; //该次按键是否为短按

    /**
     * Holds 0 for no mode or one of the MODE_ constants 1 to 4; clearSelectMode puts it back to 0.
     */
    private static int CurrentMode = 0; //当前PTT系统模式

    public static boolean testmode;

    /**
     * Every action is carried out through this service, and its Handler is where each delayed
     * callback is posted and removed.
     */
    private PocService service;

    /**
     * Time of the last press b01StartPtt accepted, used to ignore presses that follow within
     * DOWN_INTERVAL.
     */
    private long keyDownTime;  //ptt按键按下时间
    private long lastLongUpTime;
    /**
     * The one pending key callback; postDelayedLongClick replaces it, so only the most recent key
     * can fire.
     */
    private LongClickCallback longClickCallback;

    private int keyFlag;
    /**
     * Alternates between 0 and 1 in b01StartPtt so that successive accepted presses start and then
     * end a PTT.
     */
    private int pttFlag;
    private int voiceFlag;
    private int sosFlag;

    private boolean isKeyDown = false;
    private boolean isFirstPttKeyUp = true;
    /**
     * Tracks the warning light state this receiver last set, 0 for off and 1 for on, since the
     * KEY_EVENT branch toggles from this value rather than reading the light back.
     */
    private int warningLightFlag = 0;
    private boolean isBluetoothPttPressed = false;
    private int currentNetMode = 0;
    private boolean isFirstSetNetMode = true;
    private boolean notAllowVoiceWifiConnect = false;
    private boolean resetKey = false;

    /**
     * These runnables are built once so that Handler.removeCallbacks, which matches by instance,
     * can cancel the same object that was posted.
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

    // The actions onReceive handles itself, then the key broadcasts that LongClickCallback handles.
    public static final String[] ACTIONS = {"com.jaltatix.ptt.down", "com.jaltatix.ptt.up",
            "com.jaltatix.group.next", "com.jaltatix.group.previous", "com.jaltatix.voice.last",
            "android.intent.action.sos", "com.jaltatix.set.account",
            "com.android.action.F4", "com.android.action.F5", "android.intent.action.ACTION_LASER_DOWN",
            "android.intent.action.side_key.keydown.SOS", "android.intent.action.side_key.keydown.FN",
            "com.android.action.F8", "com.tonmx.app.key.event.Action", "com.android.action.selfkey",
            "android.intent.action.android.SOS", "com.simware.action.KEY_DOWN_F2", "com.simware.action.KEY_DOWN_F3",
            "com.android.intent.sos.down", "com.runbo.sos.key.down", "com.fm.sos_down", "android.intent.action.SOS",
            "com.sdream.ls.OPEN.down", "com.sdream.ls.VOLUME_DOWN.down", "com.android.action.wlstal.sos",
            "com.android.action.wlstal.camera", "com.android.SOS.ACTION_DOWN", "com.android.extKey.voice.down",
            "com.android.extKey.two.down", "key.intent.action.onkeyevent", "android.intent.action.GLOBAL_BUTTON",
            "com.passion.keyevent.keycode", "com.aoro.sos.key.down", "com.dfl.voice.down",
            "android.intent.action.KEY_EVENT", "android.intent.action.SIDE_KEY_INTENT", "android.intent.action.key2.up",
            "unipro.hotkey.menu.down", "com.key.broadcast", "com.creator.android.KEYCODE_F5_DOWN",
            "com.creator.android.KEYCODE_F1_DOWN", "com.creator.android.KEYCODE_F3_DOWN",
            "com.creator.android.KEYCODE_F6_DOWN", "com.chivin.action.MEDIA_CAMERA_DOWN",
            "android.intent.action.ACTION_VIDEO_DOWN", "android.intent.action.ACTION_CAMERA_DOWN",
            "com.android.cusKey.upward.down", "com.android.cusKey.downward.down", "com.lolaage.keyEvent",
            "com.android.ctyon.RIGHT.KEY_DOWN", "android.intent.action.p1.down", "android.intent.action.p2.down",
            "android.intent.action.EXT_P1.down", "android.intent.action.EXT_P2.down", "android.intent.action.EXT_P3.down",
            "android.net.wifi.STATE_CHANGE", "com.android.SOS_KEY_DOWN", "android.intent.action.BSOS.down",
            "android.net.conn.CONNECTIVITY_CHANGE", "lolaage.take.picture.down", "lolaage.video.down",
            "com.hebs.action.ACTION_SHUTTER_NOW"};

    /**
     * The body-camera adapter and then the device's handler see each broadcast first; what neither
     * takes goes to the handler below for its action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action is dropped below before any handler sees the intent.
        String action = intent.getAction();
        Log.i(TAG, "onReceive:" + action);
        // When the body-camera executor claims the intent, the device handler and the branches
        // below are skipped.
        if (action == null || handleNewZfyAdapter(intent)) return;
        DeviceHandler deviceHandler = service.getDeviceHandler();
        // The device handler can be absent; when it returns true the broadcast is consumed and
        // nothing below runs.
        if (deviceHandler != null && deviceHandler.onReceive(action, context, intent)) return;
        if ("com.jaltatix.ptt.down".equals(action)) {
            service.OnStartPtt();
        } else if ("com.jaltatix.ptt.up".equals(action)) {
            service.OnEndPtt();
        } else if ("com.jaltatix.group.next".equals(action)) {
            service.enterNextGroup();
        } else if ("com.jaltatix.group.previous".equals(action)) {
            service.enterPreviousGroup();
        } else if ("com.jaltatix.voice.last".equals(action)) {
            service.playLastVoice();
        } else if ("android.intent.action.sos".equals(action)) {
            sendSOSData(intent);
        } else if ("com.jaltatix.set.account".equals(action)) {
            setV2(intent);
        } else if ("android.net.wifi.STATE_CHANGE".equals(action) || "android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // Network changes get a fresh LongClickCallback rather than the longClickCallback
            // field, so they neither cancel a pending key callback nor get cancelled by
            // removeLongClickCallback, though their run still clears isShortPress.
            service.getHandler().postDelayed(new LongClickCallback(intent), 1000);
        } else {
            // A key broadcast: LongClickCallback runs its action a second later.
            isShortPress = true;
            // A second key broadcast within the second cancels the first one's callback, so only
            // the latest key acts; if removeLongClickCallback runs first, isShortPress stays true
            // and nothing fires.
            postDelayedLongClick(intent);
        }
    }

    private boolean initDevice = false;

    //进行设备初始化
    class InitDeviceCallback implements Runnable {

        @Override
        public void run() {
            // Marks the press as long, announces the initialisation prompt and raises initDevice,
            // in that order.
            isShortPress = false;
            service.voice(service.getString(R.string.sureInit), true);
            initDevice = true;
        }
    }

    class StartPttCallBack implements Runnable {

        @Override
        public void run() {
            // Clearing isShortPress before starting PTT lets isShortPress() report that this press
            // became a hold.
            isShortPress = false;
            service.OnStartPtt();
        }
    }

    //切换单呼模式
    class ToggleSingleModeCallback implements Runnable {

        @Override
        public void run() {
            // Leaves group selection and cancels the pending exit timer before switching, so the
            // exit announcement cannot fire later over the new mode.
            isShortPress = false;
            isSelectGroupMode = false;
            removeExitSelectGroupMode();
            service.switchSingleCallMode();
        }
    }

    /**
     * Set while the user is choosing a group; onEnterGroup, ToggleSingleModeCallback and the exit
     * timer clear it.
     */
    private boolean isSelectGroupMode = false;

    class ExitSelectGroupModeCallback implements Runnable {
        @Override
        public void run() {
            // The check keeps the exit announcement from playing if the mode already ended by
            // another path before the timer ran.
            if (isSelectGroupMode) {
                isSelectGroupMode = false;
                service.voice(service.getString(R.string.ExitGroupSelection), true);
            }
        }
    }

    /**
     * Latches for a held F4 and a held F5: the second one to fire while the other is still set
     * sends SOS and clears both.
     */
    private boolean isLongClickF4 = false;
    private boolean isLongClickF5 = false;

    /**
     * Counts key presses; LongClickCallback resets it to 0 for two actions.
     */
    private int clickTimes = 0; //用于统计按键次数
    private long lastControlUsbTime = 0L;

    class SetFlashTorchCallback implements Runnable {
        @Override
        public void run() {
            // Marks the press as long, then flips the flashlight through the static helper.
            isShortPress = false;
            setFlashTorch();
        }
    }

    class AdjustStreamVolumeCallback implements Runnable {
        /**
         * Passed straight to adjustStreamVolume as its direction, with the stream from
         * Config.getDefaultStreamType().
         */
        public int direction;
        public boolean continuous;

        public AdjustStreamVolumeCallback() {
            continuous = false;
        }

        @Override
        public void run() {
            AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(Config.getDefaultStreamType(), direction, AudioManager.FLAG_SHOW_UI);
            // While continuous stays true the callback reposts itself every 300 ms, so a repeat
            // stops only when continuous is cleared or the callback is removed from the Handler.
            if (continuous) {
                service.getHandler().postDelayed(this, 300);
            }
        }
    }

    private static final long DOWN_INTERVAL = 1000;
    /**
     * Toggles PTT on alternate accepted presses. Example: keyDownTime 0, a press at 5000 starts
     * PTT and sets pttFlag to 1; one at 5600 is ignored because 600 is not over 1000; one at 6200
     * ends PTT and sets pttFlag back to 0.
     */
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
        // The old callback must be removed before the field is overwritten, since afterwards
        // nothing holds it to cancel.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);

        service.getHandler().postDelayed(longClickCallback, delayMillis);
    }

    public void postDelayedLongClick(Intent intent) {
        // Defaults the delay to one second, the hold time after which a key counts as long.
        postDelayedLongClick(intent, 1000);
    }



    /**
     * Asks the system to wipe the device through the MASTER_CLEAR broadcast, keeping external
     * storage, and returns at once without waiting for the result.
     */
    private void doFactoryReset(Context context) {
        Intent intent = new Intent("android.intent.action.MASTER_CLEAR");
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        intent.putExtra("android.intent.extra.REASON", "MasterClearConfirm");
        intent.putExtra("android.intent.extra.WIPE_EXTERNAL_STORAGE", false);
        context.sendBroadcast(intent);
        // Intent handling is asynchronous -- assume it will happen soon.
    }

    /**
     * Reads the current flashlight state and writes the opposite through the hidden ServiceManager
     * "hardware" service found by reflection. Any exception is printed and dropped; because
     * getFlashTorch returns false on failure, a failed read leads to an attempt to switch the
     * light on.
     */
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

            // The setter is looked up on the runtime class of the object that asInterface
            // returned, not on the interface.
            m = iHardwareService.getClass().getMethod("setFlashlightEnabled", new Class[]{boolean.class});
            m.invoke(iHardwareService, flashTorch);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reflective lookup as setFlashTorch and returns the reported state, or false on
     * any exception, so false can mean either off or not available.
     */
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

    /**
     * Entering a group ends group selection and cancels its pending exit timer, so no exit
     * announcement follows.
     */
    public void onEnterGroup() {
        isSelectGroupMode = false;
        removeExitSelectGroupMode();
    }

    /**
     * Arms the exit timer only while group selection is active, and only on two listed models.
     * Removing the callback first means each call restarts the full 7 seconds instead of adding a
     * second timer.
     */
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

    /**
     * Three extra shapes are handled, and "keycode" is checked first. A keycode of 2 sends SOS at
     * once and other values do nothing. An "action" of 0 posts to the SOS manager and 1 removes
     * it. With neither extra it calls post(3000).
     */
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


    /**
     * Reads account, server and dealer settings from the extras and applies them in the order
     * account, area, then IP. Absent string extras pass as null, a missing area passes -1, and a
     * missing DealerPasswordType falls back to the saved preference.
     */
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

    /**
     * Missing passwords pass as null, and a missing DealerPasswordType falls back to the stored
     * mode, as in setV2.
     */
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
    //退出选择模式  mode=-1点了一次上下键退出 点了选择模式
    public void clearSelectMode(int modeType,boolean isTipVoice){
        // A modeType of -1 clears whatever mode is active, and any other value clears only when it
        // equals CurrentMode. Example: with CurrentMode 1, -1 or 1 clears it and 2 does nothing. A
        // 0 while no mode is active also passes, resetting selections and redrawing with no
        // announcement.
        if((modeType == -1 && CurrentMode !=0) || modeType==CurrentMode){
            service.resetSelectedGroupId();

            service.setSelectedUserId(0L);

            if(isTipVoice){
                // Picks the exit announcement by mode number, using the same numbers as the MODE_
                // constants.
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

            // The view is redrawn and the mode reset only after the announcement is queued, so the
            // spoken text still matches the mode being left.
            service.showSimpleLoginView();
            CurrentMode=0;
        }
    }


    private static final int SCO_STATE_CONNECTED = 1;
    private static final int SCO_STATE_DISCONNECTED = 0;
    private static final int SCO_STATE_CONNECTING = 2;
    public static boolean isScoConnected(){
        // These compare against the local 0, 1 and 2 values rather than AudioManager's constants,
        // which carry the same numbers.
        return SCO_STATE_CONNECTED==CurrentScoState;
    }
    public static boolean isScoDisConnected(){
        return SCO_STATE_DISCONNECTED==CurrentScoState;
    }
    public static boolean isScoConnecting(){
        return SCO_STATE_CONNECTING==CurrentScoState;
    }
    /**
     * Only raises the flag; this class offers no call that lowers it.
     */
    public static void setIsBluetoothConnected() {
        isBluetoothConnected = true;
    }

    public static void setIsBluetoothOpened() {
        MyDynamicBroadcastReceiver.isBluetoothOpened = true;
    }

    public static boolean isShortPress() {
        // Lets other code ask whether the current hold ended before its delayed callback fired.
        return isShortPress;
    }

    public void removeLongClickCallback() {
        // Cancels only the callback most recently stored by postDelayedLongClick; the network
        // callbacks posted in onReceive are not affected.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Takes the service's executor, except for the VERSION_zfy_ntdz build, where it builds an
     * NtdzZfyExecute from the factory's adapter. Any executor it ends up with is stored back on
     * the service. It returns whether that executor handled the intent, or false when there is
     * none.
     */
    private boolean handleNewZfyAdapter(Intent intent) {
        ZfyExecute execute = service.getZfyExecute();
        if (Config.VersionType == Config.VERSION_zfy_ntdz) {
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

	
	/**
	 * Runs one second after a key or network broadcast and carries that intent. Running at all
	 * marks the press as long, and the action picks the service call.
	 */
	public class LongClickCallback implements Runnable {
		private Intent intent;
		public LongClickCallback(Intent intent){
			this.intent = intent;
		}
		
		@Override
		public void run() {
			Log.i("LongClickCallback", "intent:"+intent);
			isShortPress = false;
			notAllowVoiceWifiConnect = false;
			String action = intent.getAction();
			if("com.android.action.F4".equals(action)){
				// Example: a held F4 sets its latch and speaks the battery; a later held F5 finds
				// both latches set, sends SOS and clears them. F4 speaks the battery on every
				// hold, even the one that completes the pair.
				isLongClickF4 = true;
				if(isLongClickF4 && isLongClickF5){
					service.sendSOSData();
					isLongClickF4 = false;
					isLongClickF5 = false;
				}
				service.voiceBattery(true);
			}else if("com.android.action.F5".equals(action)){
				isLongClickF5 = true;
				if(isLongClickF4 && isLongClickF5){
					service.sendSOSData();
					isLongClickF4 = false;
					isLongClickF5 = false;
				}
			}else if("android.intent.action.ACTION_LASER_DOWN".equals(action)){
				service.markImportantVideo();
			}else if("android.intent.action.side_key.keydown.SOS".equals(action)){
				// The same side key switches video upload on one version type, sends SOS on every
				// other type except Version_L243_NotSave, and does nothing there.
				if(Config.VersionType == Config.VERSION_L243_Front){
					service.switchUploadVideo();
				}else if(Config.VersionType != Config.Version_L243_NotSave){
					service.sendSOSData();
				}
			}else if("android.intent.action.side_key.keydown.FN".equals(action)){
				service.switchUploadVideo();
			}else if("com.android.action.F8".equals(action)){
				service.sendSOSData();
			}else if("com.tonmx.app.key.event.Action".equals(action)){
				KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
				// The service call is chosen from the key code inside the KeyEvent extra; other
				// codes do nothing.
				int keyCode = keyEvent.getKeyCode();
				if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){//左键
					service.switchUploadVideo();
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){//确认键
					service.sendSOSData();
				}else if(keyCode == KeyEvent.KEYCODE_F1){//F1键
					service.switchFlash();
				}
			}else if("com.android.action.selfkey".equals(action)){
				service.sendSOSData();
			}else if("android.intent.action.android.SOS".equals(action)){
				service.sendSOSData();
			}else if("com.simware.action.KEY_DOWN_F2".equals(action)){//睿云通对讲机
				service.voiceNameAndGroup(true);
			}else if("com.simware.action.KEY_DOWN_F3".equals(action)){//睿云通对讲机
				service.voiceBattery(true);				
			}else if("com.android.intent.sos.down".equals(action)){
				service.sendSOSData();
			}else if("com.runbo.sos.key.down".equals(action)){
				service.sendSOSData();
			}else if("com.fm.sos_down".equals(action)){
				service.sendSOSData();
			}else if("android.intent.action.SOS".equals(action)){
				// Only key code 141 reads the "action" extra, where 0 posts and 1 removes as in
				// sendSOSData and any other value sends SOS directly; every other key code sends
				// SOS directly.
				int keyCode = intent.getIntExtra("keyCode", 0);
				if(keyCode == 141){
					int type = intent.getIntExtra("action", -1);
					if(type == 0){//长按实现的按钮
						service.getSOSManager().post();
					}else if(type == 1){
						service.getSOSManager().remove();
					}else{
						service.sendSOSData();
					}
				}else{
					service.sendSOSData();
				}
			}else if("com.sdream.ls.OPEN.down".equals(action)){
				service.switchUploadVideo();
			}else if("com.sdream.ls.VOLUME_DOWN.down".equals(action)){
				service.markImportantVideo();
			}else if("com.android.action.wlstal.sos".equals(action)){
				service.sendSOSData();
			}else if("com.android.action.wlstal.camera".equals(action)){
				service.voiceBattery(true);
			}else if("com.android.SOS.ACTION_DOWN".equals(action)){
				service.sendSOSData();
			}else if("com.android.extKey.voice.down".equals(action)){
				Config.isLordatiaTvz805Device();
			}else if("com.android.extKey.two.down".equals(action)){
				if(Config.isLordatiaTvz805Device()){
					service.changeShowType(2);
				}
			}else if("key.intent.action.onkeyevent".equals(action)){
				int keyCode = intent.getIntExtra("keycode", 0);
				// One model is excluded before its key code is checked, so on it this broadcast
				// does nothing.
				if(Build.MODEL.equals("MNC360")){
					//该设备不通过该编号实现
				}else if(keyCode == 132){//MINI8
					service.sendSOSData();
				}
			}else if("android.intent.action.GLOBAL_BUTTON".equals(action)){
				if(Build.MODEL.equals("SHX9400")){
					//该设备不通过该编号实现
				}else{
					KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
					int keyCode = keyEvent.getKeyCode();
					if(keyCode == 286){
						service.sendSOSData();
					}else if(keyCode == 137){//F2
						service.sendSOSData();
					}				
				}
			}else if("com.passion.keyevent.keycode".equals(action)){
				int keyCode = intent.getIntExtra("keycode_value", 0);
				if(keyCode == 292){
					service.sendSOSData();
				}else if(keyCode == 27){//SHX918 关闭键
					service.endTakePhoto();
				}else if(keyCode == 130){
					service.switchUploadVideo();
				}
			}else if("com.aoro.sos.key.down".equals(action)){
				service.sendSOSData();
			}else if("com.dfl.voice.down".equals(action)){
				if(Config.VersionType == Config.VERSION_tid || Config.VersionType == Config.VERSION_TID_Halo)
					service.playLastVoice();
			}else if("android.intent.action.KEY_EVENT".equals(action)){
				KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
				int keyCode = keyEvent.getKeyCode();
				if(keyCode == 130){
					service.switchUploadVideo();
				}else if(keyCode == 119){//启用警报灯
					// Flips the light through S1DeviceManager and records the new state, so the
					// next press with this code reverses it.
					if(warningLightFlag == 1){
						S1DeviceManager.getInstance().setWarningLightEnabled(false);
						warningLightFlag = 0;						
					}else{
						S1DeviceManager.getInstance().setWarningLightEnabled(true);
						warningLightFlag = 1;
					}
				}else if(keyCode == 27){
				}else if(keyCode == 173){
				}else if(keyCode == 89){
				}else if(keyCode == 284){
					service.sendSOSData();
				}
			}else if("android.intent.action.SIDE_KEY_INTENT".equals(action)){
				// All three extras are logged, but only key_code 284 on one model causes an
				// action.
				int key_code = intent.getIntExtra("key_code", 0);
				int key_event = intent.getIntExtra("key_event", 0);
				int key_status = intent.getIntExtra("key_status", 0);
				Log.i("SIDE_KEY_INTENT", "key_code:"+key_code);
				Log.i("SIDE_KEY_INTENT", "key_event:"+key_event);
				Log.i("SIDE_KEY_INTENT", "key_status:"+key_status);
				if(key_code == 284 && Build.MODEL.equals("L450")){//L450,F3,SOS键
					service.sendSOSData();
				}
			}else if("android.intent.action.key2.up".equals(action)){
				service.switchSingleCallMode();
			}else if("unipro.hotkey.menu.down".equals(action)){
				//针对T292设备，启动系统设置界面
				if(Build.DEVICE.equals("ZRK_T292")){
					// The settings screen opens only when the screen is on and unlocked.
					if(AndroidUtil.isScreenOn(service) && !AndroidUtil.isScreenLocked(service)){
						AndroidUtil.startActivity(service.getApplicationContext(), Settings.ACTION_SETTINGS);
					}			
				}
			}else if("com.key.broadcast".equals(action)){
				int keyCode = intent.getIntExtra("keyCode", 0);
				if( keyCode == 139){//F8键
					service.switchRecordAudio();
				}else if(keyCode == 141){//F6键
					service.sendSOSData();
				}else if(keyCode == 27){//F7键
					service.endTakePhoto();
				}
			}else if("com.creator.android.KEYCODE_F5_DOWN".equals(action)){
				service.sendSOSData();
			}else if("com.creator.android.KEYCODE_F1_DOWN".equals(action)){
				service.switchUploadVideo();
			}else if("com.creator.android.KEYCODE_F3_DOWN".equals(action)){
				//拍照键F3
				service.endTakePhoto();			
			}else if("com.creator.android.KEYCODE_F6_DOWN".equals(action)){
				service.switchLaser();			
			}else if("com.chivin.action.MEDIA_CAMERA_DOWN".equals(action)){
				service.switchUploadVideo();
			}else if("android.intent.action.ACTION_VIDEO_DOWN".equals(action)){
				service.switchUploadVideo();
			}else if("android.intent.action.ACTION_CAMERA_DOWN".equals(action)){
				service.endTakePhoto();
			}else if("com.android.cusKey.upward.down".equals(action)){
				service.sendSOSData();
			}else if("com.android.cusKey.downward.down".equals(action)){
				service.voiceNameAndGroup(true);
				service.voiceBattery(false);
			}else if("com.lolaage.keyEvent".equals(action)){
				int keyCode = intent.getIntExtra("com.lolaage.keyEvent.keyCode", 0);
				if(keyCode == 27){
					service.endTakePhoto();
				}else if(keyCode == 318){
					service.switchUploadVideo();
				}
			}else if("com.android.ctyon.RIGHT.KEY_DOWN".equals(action)){
				service.sendSOSData();
			}else if("android.intent.action.p1.down".equals(action)){
				service.voiceNameAndGroup(true);
				service.voiceBattery(false);
			}else if("android.intent.action.p2.down".equals(action)){
				service.switchUploadVideo();
			}else if("android.intent.action.EXT_P1.down".equals(action)){
				if(Build.MODEL.equals("GP700")){
					service.switchWifiConnect();
				}else{
					service.voiceBattery(true);						
				}
			}else if("android.intent.action.EXT_P2.down".equals(action)){
				if(!Build.MODEL.equals("GP700")){
					service.switchSingleCallMode();
				}
			}else if("android.intent.action.EXT_P3.down".equals(action)){
				if(!Config.IsVersionType(Config.VERSION_kirisun_M50)){
					service.sendSOSData();
				}
			}else if("android.net.wifi.STATE_CHANGE".equals(intent.getAction())){
				NetworkInfo info = intent.getParcelableExtra("networkInfo"); 
				Log.i(TAG, "sisWifiConnected:"+isWifiConnected);
				// Speaks the disconnect notice only for the VERSION_kirisun_T60 build, when the
				// extra reports DISCONNECTED and isWifiConnected is false; a missing extra is
				// skipped.
				if(info != null && info.getState() == NetworkInfo.State.DISCONNECTED && !isWifiConnected && Config.VersionType == Config.VERSION_kirisun_T60){
					String text = service.getString(R.string.WifiDisConnetced);
					service.voice(text, false);							
				}
			}else if("com.android.SOS_KEY_DOWN".equals(action)){
				service.sendSOSData();
			}else if("android.intent.action.BSOS.down".equals(action)){
				if(Config.isBoxchipDevices()){
					service.sendSOSData();
				}
			}else if("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())){
				// Restarts the app on a connectivity change only for the VERSION_kirisun_T60 build
				// and only while Status_Current is 2.
				if(PocService.Status_Current == 2 && Config.IsVersionType(Config.VERSION_kirisun_T60)){
					AndroidUtil.restartApp(service.getApplicationContext());
				}
			}else if("lolaage.take.picture.down".equals(action)){
				service.endTakePhoto();
			}else if("lolaage.video.down".equals(action)){
				service.switchUploadVideo();
			}else if("com.jaltatix.ptt.down".equals(action)){
				// Both of these actions only reset the key-press counter.
				clickTimes = 0;
			}else if("com.hebs.action.ACTION_SHUTTER_NOW".equals(action)){
				clickTimes = 0;
			}
		}
	}
	
	class ShowSettingViewCallback implements Runnable {
		@Override
		public void run() {
			// Marks the press as long, then opens the system settings screen from the application
			// context.
			isShortPress = false;			
			AndroidUtil.startActivity(service.getApplicationContext(), Settings.ACTION_SETTINGS);			
		}
	}

}
