package com.jaltatix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.media.MediaFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.device.handler.DeviceHandler;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.MyPosition;
import com.jaltatix.entity.User;
import com.jaltatix.listener.MyHyteraDreamHardKeyListener;
import com.jaltatix.listener.MyHyteraHardKeyListener;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.manager.AudioSaveManager;
import com.jaltatix.manager.BaiduLocationManager;
import com.jaltatix.manager.BluetoothPatrolManager;
import com.jaltatix.manager.DataMessageManager;
import com.jaltatix.manager.DeskTopManager;
import com.jaltatix.manager.DeviceHandlerManager;
import com.jaltatix.manager.DeviceManager;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.engine.MyBluetoothSPPManager;
import com.jaltatix.manager.EnterFirstGroupManager;
import com.jaltatix.manager.FloatWindowManager;
import com.jaltatix.manager.HyteraLedManager;
import com.jaltatix.manager.HyteraP50ProManager;
import com.jaltatix.manager.LLVisionManager;
import com.jaltatix.manager.LedManager;
import com.jaltatix.manager.MediaMuxerManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MonitorGroupManager;
import com.jaltatix.manager.MyLocationManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.PocPlayManager;
import com.jaltatix.manager.PocRecordManager;
import com.jaltatix.manager.PrivateCallAlarmManager;
import com.jaltatix.manager.RollawayDetectManager;
import com.jaltatix.manager.SendMessageManager;
import com.jaltatix.manager.SendSOSManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.VoiceBroadcastManager;
import com.jaltatix.manager.VoicePlayManager;
import com.jaltatix.manager.flydata.FlyDataManager;
import com.jaltatix.manager.zfyadapter.NtdzZfyExecute;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyAdapter;
import com.jaltatix.manager.zfyadapter.ZfyExecute;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.service.NormalUVCCameraService;
import com.jaltatix.service.UVCCameraService;
import com.jaltatix.session.VideoSession;
import com.jaltatix.smallactivity.SmallMainActivity;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.FileUploadThread;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyGroupComparator;
import com.jaltatix.util.MySmallGroupComparator;
import com.jaltatix.util.MyTTS;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The PTT service at the centre of the app. It logs in through PocEngine, keeps the login state,
 * the groups and their members, the active, temporary and monitored groups, the own privileges
 * and the talkers, turns engine events into UI updates, tones and speech, and owns the managers
 * that the screens and device handlers reach through it.
 *
 * Group indexes: 0 is the buddy list (id 0xFFFFFFFF), 1..n the server's groups in its order, and
 * a temporary group, while there is one, comes last. User status: 1 offline, 2 online in another
 * group, 3 online in the group in question.
 */
public class PocService extends Service {
    private static final String TAG = "PocService";

    public static final long BUDDY_GROUP_ID = 0xFFFFFFFFL;
    /** Server port when no "PttPort" setting is saved: the code names none, so this is a plain choice. */
    public static final int DEFAULT_PORT = 29100;

    public static PocService Self;
    /** 1 group list, 2 users of a group, 3 buddies, 4 single-call list, 5 online users, 6 add-buddy list. */
    public static int ShowType = 1;
    /** Users of the active group. */
    public static HashMap<Long, User> UserMap = new HashMap<>();
    /** Every user the account knows, status relative to the active group. */
    public static HashMap<Long, User> AllUserMap = new HashMap<>();
    public static ArrayList<User> UserList = new ArrayList<>();
    public static ArrayList<User> FilterUserList = new ArrayList<>();
    public static ArrayList<Group> FilterGroupList = new ArrayList<>();
    public static ArrayList<String> RealGroupNameList = new ArrayList<>();
    public static ArrayList<Long> singleCallIdList = new ArrayList<>();
    /** 1 while the media button holds the floor. */
    public static int PTTFlag = 0;
    /** 0 starting, 1 offline, 2 logging in, 3 online. */
    public static int Status_Current = 0;
    private static boolean recording;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PocEngine pocEngine;
    private MainView mainView;
    private SmallMainActivity smallMainActivity;
    private DeviceHandlerManager deviceHandlerManager;
    private MyDynamicBroadcastReceiver myDynamicBroadcastReceiver;
    private BroadcastReceiver serviceReceiver;
    private boolean taskRun;

    // login
    private int currentState;
    private String url, account, password, lastSelfName, selfName;
    private long selfId, privilege;
    private int loginResult = -1;
    private boolean autoLogin;

    // groups and users
    private final ArrayList<Group> groups = new ArrayList<>();
    private final HashMap<Long, long[]> groupMembers = new HashMap<>();
    private final HashMap<Long, Long> userActiveGroup = new HashMap<>();
    private final HashMap<Long, Integer> userPrivileges = new HashMap<>();
    private long[] buddyIds = new long[0];
    private long activeGroupId, tmpGroupId, lastEnterGroupId, lastGroupIdExcludeFirstGroupId, firstGroupId;
    private final Set<Long> monitorGroupIds = new HashSet<>();
    private boolean monitorAllGroup;
    private int clickShowGroupIdx = -1, currentShowVirtualGroupIdx = -1;
    private String groupFilter = "", userFilter = "";
    private final ArrayList<Long> checkedUserIds = new ArrayList<>();
    private long selectedUserId, selectGroupId;
    private boolean singleCallMode, allCallInitiator;
    private int allCallUserCount;

    // talk
    private final ArrayList<Long> speakerIds = new ArrayList<>();
    private boolean speakSuccess, touchingPTT, enablePTT = true, needSpeakAfterEnter;
    private long stopRecordTime, lastEndSpeakingTime, lastSpeakUserId, lastSpeakerGroupId;
    private String lastOtherSpeakUserName, talkInfo;

    // position and device state
    private float lastLat = -1, lastLng = -1, networkLat = -1, networkLng = -1;
    private double lastAltitude;
    private long lastGpsTime, networkLocationTime, lastGetUserLocationTime;
    private int pocLocationType;
    private ArrayList<MyPosition> myPositionList = new ArrayList<>();
    private String addressLine;
    private int batteryPercent = -1, batteryStatus, bluetoothState;
    private float heartRate;
    private final ArrayList<Long> sosUserIds = new ArrayList<>(), fellUserIds = new ArrayList<>();
    private boolean sosStatus, callPhone, readyShutDown, firstHasWindowFocusAndService = true;
    private boolean deviceMuted, deviceVideoMuted, needUploadSignalStrength;
    private final HashSet<String> canNotReleaseCpuFlags = new HashSet<>();
    private final HashSet<String> deviceSpeaks = new HashSet<>();
    private long deviceLastActionTime, firstVoiceTime, nowCallAlertId;
    private String lastVoiceText = "", nowTaskTTSFlag, bluetoothRssi;
    private final ArrayList<String> uploadedFiles = new ArrayList<>();
    private final Set<Long> videoPeers = new HashSet<>();
    private int lastPatrolMode;

    // owned managers
    private MyTTS myTTS;
    private SoundPlayManager soundPlayManager;
    private FloatWindowManager floatWindowManager;
    private FileUploadThread fileUploadThread;
    private MyLocationManager locationManager;
    private MediaMuxerManager mediaMuxerManager;
    private AudioSaveManager audioSaveManager;
    private VideoRecoderManager videoRecoderManager;
    private VideoSessionManager videoSessionManager;
    private ZfyExecute zfyExecute;
    private final ExitSingleCallManager exitSingleCallManager = new ExitSingleCallManager();
    private final MustPlayVoiceManager mustPlayVoiceManager = new MustPlayVoiceManager();
    private Object hardKeyListener;

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        Self = this;
        Status_Current = 1;
        pocEngine = new PocEngine(this);
        // The codec switches the setting screens save.
        SetAudioFormat(AndroidUtil.loadSharedPreferences(this, "Speex", Constant.getDefaultSpeex()) ? 0 : 1);
        SetAudioAdaptive(AndroidUtil.loadSharedPreferences(this, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding()) ? 1 : 0);
        deviceHandlerManager = DeviceHandlerManager.getInstance(this);
        KeepAliveUtil.init(this);
        registerReceivers();
        registerHardKeyListener();
        soundPlayManager = new SoundPlayManager(this);
        myTTS = new MyTTS(this);
        locationManager = new MyLocationManager(this);
        PocPlayManager.getInstance(this).OpenPlay();
        com.jaltatix.manager.SetUserCustomNameManager.getInstance(this).initUserCustomName();
        if (AndroidUtil.loadSharedPreferences(this, Constant.FallDetection, Constant.getDefaultFallDetection())) {
            com.jaltatix.manager.MySensorManager.getInstance(this).registerAccSensorListener(Constant.SensorFlag_FallDetection);
            com.jaltatix.manager.FallDetectionManager2.getInstance(this).startTimer();
        }
        if (AndroidUtil.loadSharedPreferences(this, Constant.EnableStepCounter, Constant.getDefaultEnableStepCounter())) {
            com.jaltatix.manager.MySensorManager.getInstance(this).registerStepCounterSensorListener(Constant.SensorFlag_StepCounter);
        }
        taskRun = true;
        KeepAliveUtil.wakeUp(true);
        MyNotificationManager.getInstance(this).updateNotification();
    }

    /**
     * "showUI" false (boot, com.jaltatix.login) runs the service without a screen: it logs in by
     * itself with the saved account. A screen that starts the service (showUI absent or true)
     * binds it and drives the login itself.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean showUI = intent != null && intent.getBooleanExtra("showUI", true);
        Log.i(TAG, "onStartCommand:showUI:" + showUI);
        if (!showUI) delayStartUpLogin();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PocStubService(this);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        taskRun = false;
        if (isRecording()) OnEndPtt();
        pocEngine.Logout();
        try {
            if (myDynamicBroadcastReceiver != null) unregisterReceiver(myDynamicBroadcastReceiver);
            if (serviceReceiver != null) unregisterReceiver(serviceReceiver);
        } catch (Exception e) {
            Log.e(TAG, "unregisterReceiver:" + e.getMessage());
        }
        KeepAliveUtil.cancelWakeUpAlarm();
        com.jaltatix.manager.FallDetectionManager2.getInstance(this).stopTimer();
        MyBluetoothSPPManager.release();
        if (myTTS != null) myTTS.destroy();
        if (Self == this) Self = null;
        Status_Current = 0;
        super.onDestroy();
    }

    private void registerReceivers() {
        myDynamicBroadcastReceiver = new MyDynamicBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : MyDynamicBroadcastReceiver.ACTIONS) filter.addAction(action);
        if (getDeviceHandler() != null) for (String action : getDeviceHandler().getActions()) filter.addAction(action);
        register(myDynamicBroadcastReceiver, filter);
        serviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    OnBatteryChanged(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1), scale <= 0 ? 100 : scale);
                } else if ("com.jaltatix.nfc.pushcard".equals(action) && intent.getIntExtra("code", -1) == 0) {
                    pushCard(intent.getStringExtra("info"), 0);
                }
            }
        };
        IntentFilter own = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        own.addAction("com.jaltatix.nfc.pushcard");
        register(serviceReceiver, own);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33)
            PlatformApiHelper.registerReceiver(this, receiver, filter, Config.RECEIVER_TYPE);
        else
            registerReceiver(receiver, filter);
    }

    /** The Hytera builds' hardware keys reach the app through their SDK's key manager. */
    private void registerHardKeyListener() {
        if (Config.VersionType == Config.VERSION_zfy_hytera) {
            MyHyteraHardKeyListener l = new MyHyteraHardKeyListener(this);
            com.meige.autosdk.hardkey.HardKeyManager.getInstance().addHardKeyListener(l);
            hardKeyListener = l;
        } else if (Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580)) {
            MyHyteraDreamHardKeyListener l = new MyHyteraDreamHardKeyListener(this);
            com.dream.autosdk.hardkey.HardKeyManager.getInstance().addHardKeyListener(l);
            hardKeyListener = l;
        }
    }

    public boolean hasRegisteDynamicBroadcastReceiver() {
        return myDynamicBroadcastReceiver != null;
    }

    public boolean isTaskRun() {
        return taskRun;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setMainView(MainView mainView) {
        this.mainView = mainView;
    }

    public MainView getMainView() {
        return mainView;
    }

    public void setSmallMainActivity(SmallMainActivity activity) {
        this.smallMainActivity = activity;
    }

    public SmallMainActivity getSmallMainActivity() {
        return smallMainActivity;
    }

    /** The group screen once MainView has built it. */
    private com.jaltatix.manager.GroupViewManager groupView() {
        return mainView != null && mainView.hasInit() ? mainView.getGroupViewManager() : null;
    }

    public boolean hasWindowFocus() {
        return (mainView != null && mainView.hasWindowFocus()) || (smallMainActivity != null && smallMainActivity.hasWindowFocus());
    }

    public boolean isFirstHasWindowFocusAndService() {
        return firstHasWindowFocusAndService;
    }

    public void setFirstHasWindowFocusAndService(boolean value) {
        firstHasWindowFocusAndService = value;
    }

    // ---------------------------------------------------------------- login

    public static int getCountryIndex(Context context) {
        return AndroidUtil.loadSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
    }

    public static String[] getCountryNames(Context context) {
        return CountryMap.getCountryNames();
    }

    public static String[] getOldCountryNames(Context context) {
        return CountryMap.getOldCountryNames();
    }

    public static String[] getCountryUrls(Context context) {
        return CountryMap.getCountryUrls();
    }

    /** The server address the next login uses: an area's URL in login mode 1, the custom IP in mode 2. */
    public String GetUrl() {
        if (AndroidUtil.loadSharedPreferences(this, "LoginMode", Constant.LoginMode_County) == Constant.LoginMode_Custom) {
            return Config.getStaticIp(this);
        }
        if (!TextUtils.isEmpty(url)) return url;
        String saved = AndroidUtil.loadSharedPreferences(this, Constant.URL, (String) null);
        if (!TextUtils.isEmpty(saved)) return saved;
        String[] urls = getCountryUrls(this);
        int index = getCountryIndex(this);
        return index >= 0 && index < urls.length ? urls[index] : null;
    }

    public void SetUrl(String url) {
        Log.i(TAG, "SetUrl:" + url);
        this.url = url;
    }

    /** Area chosen by another app (com.jaltatix.set.account): its index selects login mode 1. */
    public void setArea(int areaId, String areaName) {
        String[] names = getCountryNames(this);
        int index = areaId;
        for (int i = 0; areaName != null && i < names.length; i++) if (areaName.equalsIgnoreCase(names[i])) index = i;
        if (index >= 0 && index < names.length && !CountryMap.getCountry().isUserDefined(index)) {
            AndroidUtil.saveSharedPreferences(this, "CountryIndex", index);
            AndroidUtil.saveSharedPreferences(this, "LoginMode", Constant.LoginMode_County);
            SetUrl(getCountryUrls(this)[index]);
        }
    }

    /** A server IP from another app: login mode 2 on the first custom slot. */
    public void setIP(String ip) {
        if (TextUtils.isEmpty(ip)) return;
        AndroidUtil.saveSharedPreferences(this, "Ip1", ip);
        AndroidUtil.saveSharedPreferences(this, "CountryIndex", CountryMap.getCountry().getCustom1());
        AndroidUtil.saveSharedPreferences(this, "LoginMode", Constant.LoginMode_Custom);
        if (mainView != null) mainView.setIP(ip);
    }

    /** Account and password written by another app or the serial port; the dealer password guards a change of account. */
    public void setV2(String account, String password, String dealerPassword, int dealerPasswordMode) {
        com.jaltatix.manager.WriteAccountManager.getInstance(this).setV2(account, password, dealerPassword, dealerPasswordMode);
    }

    /** The dealer password is kept in a local file (mode 1) or on the platform (mode 2). */
    public void saveDealerPassword(String oldPassword, String newPassword, int mode) {
        com.jaltatix.manager.WriteAccountManager.getInstance(this).saveDealerPassword(oldPassword, newPassword, mode);
    }

    public void showAccount() {
        voiceAccount(true);
        ShowToast(getString(R.string.account) + ":" + GetAccount());
    }

    /** Logs in with the saved account and password; a blank field is sent as " ". */
    public void OnLogin(boolean manual) {
        account = AndroidUtil.loadSharedPreferences(this, "Account", (String) null);
        password = AndroidUtil.loadSharedPreferences(this, "Password", (String) null);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(account.trim())) account = " ";
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password.trim())) password = " ";
        String address = GetUrl();
        Log.i(TAG, "OnLogin:" + manual + ":" + account + "@" + address);
        autoLogin = true;
        setState(Constant.PocStatus_Logining);
        if (TextUtils.isEmpty(address)) {
            NotifyLogin(3, 0, null, 0);
            return;
        }
        pocEngine.Login(address, AndroidUtil.loadSharedPreferences(this, "PttPort", DEFAULT_PORT), account, password);
    }

    public void CancelLogin(boolean needVoice) {
        Log.i(TAG, "CancelLogin");
        autoLogin = false;
        pocEngine.Logout();
        clearSession();
        setState(Constant.PocStatus_Offline);
        if (needVoice) voice(getString(R.string.Canceled), true);
    }

    public void LogOut() {
        Log.i(TAG, "LogOut");
        if (isRecording()) OnEndPtt();
        autoLogin = false;
        pocEngine.Logout();
        clearSession();
        setState(Constant.PocStatus_Offline);
        voice(getString(R.string.offline), true);
    }

    /** Auto-login after start-up, when the build allows it and an account is saved. */
    public void delayStartUpLogin() {
        if (currentState != Constant.PocStatus_Offline || TextUtils.isEmpty(AndroidUtil.loadSharedPreferences(this, "Account", (String) null))) return;
        boolean force = AndroidUtil.loadSharedPreferences(this, "ForceAutoLogin", false);
        if (!force && !AndroidUtil.loadSharedPreferences(this, Constant.AutoLogin, Constant.getAutoLogin(this))) return;
        AndroidUtil.saveSharedPreferences(this, "ForceAutoLogin", false);
        handler.removeCallbacks(startUpLoginCallback);
        handler.postDelayed(startUpLoginCallback, 500);
    }

    private final Runnable startUpLoginCallback = new Runnable() {
        @Override
        public void run() {
            if (currentState == Constant.PocStatus_Offline) OnLogin(false);
        }
    };

    public void onStartUpLogin() {
        delayStartUpLogin();
    }

    public void postCheckLoginCallback() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentState == Constant.PocStatus_Online) LogOut();
                OnLogin(false);
            }
        }, 1000);
    }

    public int GetCurrentState() {
        return currentState;
    }

    public int getCurrentStatus() {
        return Status_Current;
    }

    public boolean isOnLine() {
        return currentState == Constant.PocStatus_Online;
    }

    public boolean isOffLine() {
        return currentState == Constant.PocStatus_Offline;
    }

    /** Texts for the login results and states, indexed by result code (0 online ... 5 logged in elsewhere, 6 offline, 7 logging in). */
    public String[] getPocStrings() {
        return new String[]{getString(R.string.online), getString(R.string.AccountNotExist), getString(R.string.IncorrectPassword),
                getString(R.string.ConnectionTimeOut), getString(R.string.InterruptedConnectionToServer),
                getString(R.string.AccountDeletion), getString(R.string.offline), getString(R.string.logining)};
    }

    private void setState(int state) {
        currentState = state;
        Status_Current = state == Constant.PocStatus_Online ? 3 : state == Constant.PocStatus_Logining ? 2 : 1;
        if (mainView != null) {
            if (state == Constant.PocStatus_Offline) mainView.ConstructLoginView();
            else if (state == Constant.PocStatus_Logining) mainView.ConstructLoginingView();
            else mainView.ConstructMainView();
        }
        if (smallMainActivity != null) {
            if (state == Constant.PocStatus_Logining) smallMainActivity.ConstructLoginingView();
            else if (state == Constant.PocStatus_Online) smallMainActivity.notifyOnline();
            else smallMainActivity.setLoginInfo(loginResult > 0 ? loginResult : 6);
        }
        AndroidUtil.sendBroadcast(this, state == Constant.PocStatus_Online ? "com.jaltatix.online" : "com.jaltatix.offline");
        if (state == Constant.PocStatus_Online) HyteraP50ProManager.getInstance(this).notifyLogged();
        else if (state == Constant.PocStatus_Offline) HyteraP50ProManager.getInstance(this).notifyLogout();
        MyNotificationManager.getInstance(this).updateNotification();
        updateLed();
        updateDesktop();
    }

    private void clearSession() {
        groups.clear();
        groupMembers.clear();
        userActiveGroup.clear();
        AllUserMap.clear();
        speakerIds.clear();
        monitorGroupIds.clear();
        videoPeers.clear();
        activeGroupId = tmpGroupId = 0;
        speakSuccess = false;
        ShowType = 1;
        currentShowVirtualGroupIdx = -1;
        rebuildLists();
    }

    /** Engine: login answered. 0 ok (groups and users follow), else the failure reason. */
    void NotifyLogin(int result, long selfId, String name, long privilege) {
        Log.i(TAG, "NotifyLogin:" + result);
        loginResult = result;
        if (result == 0) {
            this.selfId = selfId;
            AndroidUtil.saveSharedPreferences(this, Constant.LastAccount, account);
            AndroidUtil.saveSharedPreferences(this, Constant.LastId, selfId);
            AndroidUtil.saveSharedPreferences(this, Constant.LastName, name);
            this.selfName = name;
            this.lastSelfName = name;
            this.privilege = privilege;
            groups.clear();
            groupMembers.clear();
            AllUserMap.clear();
            return;
        }
        clearSession();
        if (isRecording()) OnEndPtt();
        setState(Constant.PocStatus_Offline);
        String info = getPocStrings()[Math.min(result, 5)];
        if (mainView != null) mainView.setLoginInfo(info);
        voice(info, true);
        // An unreachable server or a lost connection is retried by the wake-up timer (execTimedTask) while auto-login is on.
        if (result != 3 && result != 4) autoLogin = false;
    }

    void NotifyBuddies(long[] ids) {
        buddyIds = ids;
    }

    void NotifyUser(long id, int type, int privilege, String name, boolean online, long activeGroupId) {
        User user = new User(id, name, online ? 2 : 1);
        user.setUserType(type);
        user.setUserPrivilege(privilege);
        AllUserMap.put(id, user);
        userPrivileges.put(id, privilege);
        userActiveGroup.put(id, online ? activeGroupId : -1L);
    }

    /** Engine: all groups and users are in; the account is online. */
    void NotifyLoginEnd() {
        groups.clear();
        groups.add(new Group(BUDDY_GROUP_ID, getString(R.string.buddyList)));
        groupMembers.put(BUDDY_GROUP_ID, buddyIds);
        for (PocEngine.Node n : PocEngine.getGroups()) {
            Group g = new Group(n.id, n.name);
            g.setGroupTopIndex(AndroidUtil.loadSharedPreferences(this, "GroupTopIndex-" + n.id, 0));
            groups.add(g);
            groupMembers.put(n.id, n.members);
        }
        firstGroupId = groups.size() > 1 ? groups.get(1).getGroupId() : 0;
        for (int i = 1; i < groups.size(); i++) {
            if (!PocEngine.GroupIsVirtualGroupByProxy(groups.get(i).getGroupId())) {
                firstGroupId = groups.get(i).getGroupId();
                break;
            }
        }
        AndroidUtil.saveSharedPreferences(this, Constant.PttStartUpTime, System.currentTimeMillis());
        // The login form's account list (LoginViewManager.selectAccount) offers each account that logged in, with its saved password.
        java.util.LinkedHashMap<String, String> accounts = new com.google.gson.Gson().fromJson(AndroidUtil.loadSharedPreferences(this, Constant.LoginAccountList, "{}"),
                new com.google.gson.reflect.TypeToken<java.util.LinkedHashMap<String, String>>() { }.getType());
        accounts.put(account, AndroidUtil.loadSharedPreferences(this, "Password", ""));
        AndroidUtil.saveSharedPreferences(this, Constant.LoginAccountList, new com.google.gson.Gson().toJson(accounts));
        setState(Constant.PocStatus_Online);
        rebuildLists();
        long last = AndroidUtil.loadSharedPreferences(this, account + "-LastGroupId", 0L);
        long target = getGroupIdx(last) > 0 ? last : firstGroupId;
        if (target != 0) pocEngine.EnterGroup(target);
        if (groupView() != null) groupView().notifyOnline();
        if (groupView() != null) groupView().updateAllCallVisibility(android.view.View.VISIBLE);
        MonitorGroupManager.getInstance(this).autoMonitorGroup();
        MyBluetoothBLEManager.getInstance(this).autoStartLeScan();
        if (RollawayDetectManager.getInstance() != null) RollawayDetectManager.getInstance().onOnline();
        getLocationManager().requestLocationUpdates();
        if (Config.IsVersionType(Config.Version_TaskReminder)) com.jaltatix.manager.TaskHandleManager.getInstance(this).getTaskList();
        voice(getString(R.string.online), true);
        updateGroupUI();
    }

    // ---------------------------------------------------------------- groups and users

    private Group groupAt(int idx) {
        return idx >= 0 && idx < groups.size() ? groups.get(idx) : null;
    }

    private long[] membersOf(long groupId) {
        long[] m = groupMembers.get(groupId);
        return m == null ? new long[0] : m;
    }

    private void removeGroup(long groupId) {
        int idx = getGroupIdx(groupId);
        if (idx > 0) groups.remove(idx);
        groupMembers.remove(groupId);
    }

    public int GroupCount() {
        return groups.size();
    }

    public int getGroupIdx(long groupId) {
        for (int i = 0; i < groups.size(); i++) if (groups.get(i).getGroupId() == groupId) return i;
        return 0;
    }

    public int getGroupIdx(String groupName) {
        for (int i = 1; i < groups.size(); i++) if (groups.get(i).getGroupName().equals(groupName)) return i;
        return 0;
    }

    public long GetGroupId(int idx) {
        Group g = groupAt(idx);
        return g == null ? 0 : g.getGroupId();
    }

    public long GetRealGroupId(int idx) {
        return GetGroupId(idx);
    }

    public String GetGroupName(int idx) {
        Group g = groupAt(idx);
        return g == null ? "" : g.getGroupName();
    }

    public String GetGroupNameFromAllGroup(long groupId) {
        for (Group g : groups) if (g.getGroupId() == groupId) return g.getGroupName();
        return "";
    }

    public ArrayList<Long> getAllGroupIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 1; i < groups.size(); i++) if (groups.get(i).getGroupId() != tmpGroupId) ids.add(groups.get(i).getGroupId());
        return ids;
    }

    public long GetActiveGroupId() {
        return tmpGroupId != 0 ? tmpGroupId : activeGroupId;
    }

    public int getActiveGroupIdx() {
        return getGroupIdx(GetActiveGroupId());
    }

    public String GetActiveGroupName() {
        if (tmpGroupId != 0) return getString(R.string.temporaryGroup);
        return activeGroupId == 0 ? getString(R.string.notInGroup) : GetGroupNameFromAllGroup(activeGroupId);
    }

    public long getFirstGroupId() {
        return firstGroupId;
    }

    public long getLastEnterGroupId() {
        return lastEnterGroupId;
    }

    public long getLastGroupIdExcludeFirstGroupId() {
        return lastGroupIdExcludeFirstGroupId;
    }

    public boolean isInGroup() {
        return GetActiveGroupId() != 0;
    }

    public boolean isNotInGroup() {
        return !isInGroup();
    }

    public boolean HasTmpGroup() {
        return tmpGroupId != 0;
    }

    /** 1 when the group at idx is the temporary group. */
    public int IsTmpGroup(int idx) {
        Group g = groupAt(idx);
        return g != null && tmpGroupId != 0 && g.getGroupId() == tmpGroupId ? 1 : 0;
    }

    public boolean isBuddyGroup(long groupId) {
        return groupId == BUDDY_GROUP_ID;
    }

    public boolean currentIsAllcallGroup() {
        return tmpGroupId != 0 && allCallUserCount > 0;
    }

    public boolean isAllCallInitiator() {
        return currentIsAllcallGroup() && allCallInitiator;
    }

    public int getAllcallGroupUserCount() {
        return allCallUserCount;
    }

    /** Status of a user as seen from a group: 1 offline, 2 online elsewhere, 3 online in it. */
    private int statusIn(long userId, long groupId) {
        Long at = userId == selfId ? (Long) GetActiveGroupId() : userActiveGroup.get(userId);
        if (at == null || at < 0) return 1;
        if (groupId == tmpGroupId && tmpGroupId != 0) {
            for (long id : membersOf(tmpGroupId)) if (id == userId) return 3;
            return 2;
        }
        return at == groupId && groupId != 0 ? 3 : 2;
    }

    private User userIn(long userId, long groupId) {
        User known = AllUserMap.get(userId);
        User u = new User(userId, getUserName(userId), statusIn(userId, groupId));
        if (known != null) {
            u.setUserType(known.getUserType());
            u.setUserPrivilege(known.getUserPrivilege());
        }
        return u;
    }

    public List<User> getGroupUsers(int idx) {
        List<User> users = new ArrayList<>();
        Group g = groupAt(idx);
        if (g != null) for (long id : membersOf(g.getGroupId())) users.add(userIn(id, g.getGroupId()));
        return users;
    }

    public ArrayList<Long> getGroupUserIds(int idx) {
        ArrayList<Long> ids = new ArrayList<>();
        Group g = groupAt(idx);
        if (g != null) for (long id : membersOf(g.getGroupId())) ids.add(id);
        return ids;
    }

    public int getGroupUserCount(int idx) {
        Group g = groupAt(idx);
        return g == null ? 0 : membersOf(g.getGroupId()).length;
    }

    public long getGroupUserId(int idx, int position) {
        Group g = groupAt(idx);
        long[] m = g == null ? new long[0] : membersOf(g.getGroupId());
        return position >= 0 && position < m.length ? m[position] : 0;
    }

    /** Members of the group at idx that are online (for the buddy list: online anywhere). */
    public int getOnlineUserCount(int idx) {
        Group g = groupAt(idx);
        int count = 0;
        if (g != null) for (long id : membersOf(g.getGroupId())) if (statusIn(id, g.getGroupId()) != 1) count++;
        return count;
    }

    public int getOnlineUserCount() {
        return getOnlineUserCount(getActiveGroupIdx());
    }

    /** "(online/total)" of a group, e.g. "(3/5)". */
    public String getUserCountString(long groupId) {
        int idx = getGroupIdx(groupId);
        return "(" + getOnlineUserCount(idx) + "/" + getGroupUserCount(idx) + ")";
    }

    public User getUser(long userId) {
        return AllUserMap.containsKey(userId) ? userIn(userId, GetActiveGroupId()) : null;
    }

    public User getActiveGroupUser(long userId) {
        return UserMap.get(userId);
    }

    public User getActiveGroupUser(Long userId) {
        return userId == null ? null : getActiveGroupUser(userId.longValue());
    }

    public String getUserName(long userId) {
        if (userId == selfId && selfName != null) return selfName;
        if (getCustomNames().containsKey(userId) && Config.needCustomUserName()) return getCustomNames().get(userId);
        User u = AllUserMap.get(userId);
        return u == null ? String.valueOf(userId) : u.getName();
    }

    public String getUserName(Long userId) {
        return userId == null ? "" : getUserName(userId.longValue());
    }

    /** The local names SetUserCustomNameManager keeps (its "UserCustomName" preference). */
    public HashMap<Long, String> getCustomNames() {
        return com.jaltatix.manager.SetUserCustomNameManager.getInstance(this).getCustomNames();
    }

    public ArrayList<User> getActiveGroupOnlineUsers() {
        ArrayList<User> list = new ArrayList<>();
        for (User u : UserList) if (u.getStatus() != 1 && u.getId() != selfId) list.add(u);
        return list;
    }

    public ArrayList<Long> getActiveGroupOnlineUserIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (User u : getActiveGroupOnlineUsers()) ids.add(u.getId());
        return ids;
    }

    public String[] getActiveGroupOnlineUserNames() {
        ArrayList<User> users = getActiveGroupOnlineUsers();
        String[] names = new String[users.size()];
        for (int i = 0; i < users.size(); i++) names[i] = users.get(i).getName();
        return names;
    }

    /** Names for the map's user spinner, which puts its own "Me" entry before them: UserList's, in order. */
    public String[] getShowUserNames() {
        String[] names = new String[UserList.size()];
        for (int i = 0; i < UserList.size(); i++) names[i] = UserList.get(i).getName();
        return names;
    }

    /** Position of the user in UserList, -1 when absent. */
    public int getShowUserItemIdx(long userId) {
        for (int i = 0; i < UserList.size(); i++) if (UserList.get(i).getId() == userId) return i;
        return -1;
    }

    /** Online users whose privilege marks a dispatcher (bit 2). */
    public ArrayList<Long> getDispatcherOnlineUserIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (User u : AllUserMap.values()) {
            if (u.getId() != selfId && statusIn(u.getId(), 0) != 1 && hasGroupUserPrivilege(u.getUserPrivilege(), 2)) ids.add(u.getId());
        }
        return ids;
    }

    public ArrayList<Long> getCheckedUserIds() {
        return checkedUserIds;
    }

    public ArrayList<Long> getSpeakerIds() {
        return speakerIds;
    }

    public ArrayList<Long> getSOSUserIds() {
        return sosUserIds;
    }

    public ArrayList<Long> getFellUserIds() {
        return fellUserIds;
    }

    public void updateUserData() {
        rebuildLists();
        updateGroupUI();
    }

    /** A buddy was added or removed on the platform: log in again for the new buddy list. */
    public void notifyUserUpdateData(long userId) {
        Log.i(TAG, "notifyUserUpdateData:" + userId);
        if (isOnLine()) postCheckLoginCallback();
    }

    public void notifyUserUpdateData(String account) {
        Log.i(TAG, "notifyUserUpdateData:" + account);
        if (isOnLine()) postCheckLoginCallback();
    }

    /** The add-buddy list (ShowType 6): known users who are not buddies yet. */
    public void updateAllUserItemlList() {
        rebuildLists();
    }

    // ---- the lists the screens show

    public int getShowGroupIdx() {
        if (ShowType == 3) return 0;
        if (ShowType == 2 && clickShowGroupIdx >= 0 && clickShowGroupIdx < groups.size()) return clickShowGroupIdx;
        return getActiveGroupIdx();
    }

    /** A row position of FilterGroupList (-1: the temporary or active group). */
    public void setClickShowGroupIdx(int position) {
        clickShowGroupIdx = position >= 0 && position < FilterGroupList.size() ? getGroupIdx(FilterGroupList.get(position).getGroupId()) : -1;
    }

    public int getCurrentShowVirtualGroupIdx() {
        return currentShowVirtualGroupIdx;
    }

    public void setCurrentShowVirtualGroupIdx(int idx) {
        currentShowVirtualGroupIdx = idx;
    }

    public boolean isShowingVirtualGroupChildren() {
        return currentShowVirtualGroupIdx > 0;
    }

    public String getGroupFilter() {
        return groupFilter;
    }

    public void setGroupFilter(String filter) {
        groupFilter = filter == null ? "" : filter;
        rebuildLists();
        notifyListChanged();
    }

    public String getUserFilter() {
        return userFilter;
    }

    public void setUserFilter(String filter) {
        userFilter = filter == null ? "" : filter;
        rebuildLists();
        notifyListChanged();
    }

    public void AddUserFilterCode(String code) {
        setUserFilter(userFilter + code);
    }

    public void ClearUserFilter() {
        setUserFilter("");
    }

    private boolean matches(String name, String filter) {
        return TextUtils.isEmpty(filter) || (name != null && name.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT)));
    }

    /** Rebuilds the static lists from the current state and ShowType. */
    private void rebuildLists() {
        long active = GetActiveGroupId();
        UserMap.clear();
        UserList.clear();
        for (long id : membersOf(active)) {
            if (id == selfId) continue;
            User u = userIn(id, active);
            UserMap.put(id, u);
            UserList.add(u);
        }
        for (User u : AllUserMap.values()) u.setStatus(statusIn(u.getId(), active));
        RealGroupNameList.clear();
        ArrayList<Group> shown = new ArrayList<>();
        long folder = currentShowVirtualGroupIdx > 0 ? GetGroupId(currentShowVirtualGroupIdx) : 0;
        for (int i = 0; i < groups.size(); i++) {
            Group g = groups.get(i);
            if (i > 0) RealGroupNameList.add(g.getGroupName());
            if (g.getGroupId() == tmpGroupId && tmpGroupId != 0) {
                shown.add(g);
                continue;
            }
            if (i > 0 && PocEngine.hasTreeGroups()) {
                PocEngine.Node parentOf = null;
                for (PocEngine.Node n : PocEngine.getGroups()) if (n.id == g.getGroupId()) parentOf = n;
                long parent = parentOf == null ? 0 : parentOf.parentId;
                if (parent != folder) continue;
            } else if (i == 0 && folder != 0) {
                continue;
            }
            if (i == 0 || matches(g.getGroupName(), groupFilter)) shown.add(g);
        }
        Collections.sort(shown, AndroidUtil.isSmallScreen(this) ? new MySmallGroupComparator() : new MyGroupComparator());
        FilterGroupList.clear();
        FilterGroupList.addAll(shown);

        ArrayList<User> users = new ArrayList<>();
        if (ShowType == 3) {
            for (long id : buddyIds) users.add(userIn(id, BUDDY_GROUP_ID));
        } else if (ShowType == 5) {
            for (User u : AllUserMap.values()) if (u.getId() != selfId && u.getStatus() != 1) users.add(userIn(u.getId(), active));
        } else if (ShowType == 6) {
            Set<Long> buddies = new HashSet<>();
            for (long id : buddyIds) buddies.add(id);
            for (User u : AllUserMap.values()) if (u.getId() != selfId && !buddies.contains(u.getId())) users.add(userIn(u.getId(), active));
        } else if (ShowType == 4) {
            for (User u : UserList) if (u.getStatus() != 1) users.add(u);
        } else {
            Group g = groupAt(getShowGroupIdx());
            if (g != null) for (long id : membersOf(g.getGroupId())) if (id != selfId) users.add(userIn(id, g.getGroupId()));
        }
        FilterUserList.clear();
        for (User u : users) if (matches(u.getName(), userFilter)) FilterUserList.add(u);
        // Online first, then by name.
        Collections.sort(FilterUserList, (a, b) -> a.getStatus() != b.getStatus() ? b.getStatus() - a.getStatus() : String.valueOf(a.getName()).compareTo(String.valueOf(b.getName())));
        singleCallIdList.clear();
        for (User u : FilterUserList) singleCallIdList.add(u.getId());
    }

    private void notifyListChanged() {
        if (groupView() != null) groupView().notifyDataSetChanged();
        AndroidUtil.sendBroadcast(this, "com.jaltatix.smallactivity.action", "notify", "UpdateGroup");
    }

    /** Refreshes everything that shows groups, users or the active group. */
    private void updateGroupUI() {
        rebuildLists();
        if (groupView() != null) {
            groupView().updateTitle();
            groupView().notifyDataSetChanged();
        }
        if (mainView != null && mainView.hasInit() && mainView.needShowMap()) mainView.getMapManager().updateSpinnerUser();
        if (smallMainActivity != null) smallMainActivity.updateGroup();
        AndroidUtil.sendBroadcast(this, "com.jaltatix.smallactivity.action", "notify", "UpdateGroup");
        DeviceHandler h = getDeviceHandler();
        if (h != null) h.notifyUpdateGroup();
        MyNotificationManager.getInstance(this).updateNotification();
        updateDesktop();
    }

    public void changeShowType(int type) {
        Log.i(TAG, "changeShowType:" + type);
        ShowType = type;
        if (type != 2) clickShowGroupIdx = -1;
        if (type == 1 && !isShowingVirtualGroupChildren()) currentShowVirtualGroupIdx = -1;
        rebuildLists();
        if (groupView() != null) {
            groupView().onChangeUserListShow(type);
            groupView().updateTitle();
        }
        AndroidUtil.sendBroadcast(this, "com.jaltatix.smallactivity.action", "notify", "changeShowType");
    }

    // ---- engine events about presence

    void NotifyPresence(long userId, boolean online, long activeGroupId) {
        userActiveGroup.put(userId, online ? activeGroupId : -1L);
        if (!online) speakerIds.remove(userId);
        updateGroupUI();
    }

    // ---------------------------------------------------------------- group moves

    /** Enters a group by id. The group list passes true, keys and small screens false: both enter alike, without talking. */
    public void EnterGroup(long groupId, boolean fromGroupList) {
        enterGroup(groupId, false);
    }

    /** needSpeak asks for the floor as soon as the group is entered. */
    private void enterGroup(long groupId, boolean needSpeak) {
        Log.i(TAG, "EnterGroup:" + groupId);
        if (!isOnLine()) {
            voice(getString(R.string.nowIsNotLogged), true);
            return;
        }
        if (groupId == tmpGroupId && tmpGroupId != 0) return;
        if (groupId == activeGroupId && tmpGroupId == 0) {
            if (needSpeak) OnStartPtt();
            else VoiceBroadcastManager.getInstance(this).voiceAlreadyInTheGroup(true);
            return;
        }
        if (getGroupIdx(groupId) <= 0 || PocEngine.GroupIsVirtualGroupByProxy(groupId)) {
            voice(getString(R.string.noGroup), true);
            return;
        }
        if (tmpGroupId != 0) pocEngine.LeaveTmpGroup();
        needSpeakAfterEnter = needSpeak;
        pocEngine.EnterGroup(groupId);
    }

    /** Enters the group at an index of the group list (as typed on a keypad). */
    public void EnterGroup(int idx) {
        EnterGroup(GetGroupId(idx), false);
    }

    public void EnterRealGroup(int idx) {
        EnterGroup(GetGroupId(idx), false);
    }

    public void EnterFirstGroup() {
        if (firstGroupId != 0 && GetActiveGroupId() != firstGroupId) EnterGroup(firstGroupId, false);
    }

    public void LeaveGroup() {
        if (isRecording()) OnEndPtt();
        if (tmpGroupId != 0) pocEngine.LeaveTmpGroup();
        pocEngine.EnterGroup(0);
    }

    /** The next (or previous) enterable group after the active one, wrapping round. */
    private long neighbourGroup(int step) {
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 1; i < groups.size(); i++) {
            long id = groups.get(i).getGroupId();
            if (id != tmpGroupId && !PocEngine.GroupIsVirtualGroupByProxy(id)) ids.add(id);
        }
        if (ids.isEmpty()) return 0;
        int at = ids.indexOf(selectGroupId != 0 ? selectGroupId : activeGroupId);
        if (at < 0) return ids.get(step > 0 ? 0 : ids.size() - 1);
        return ids.get((at + step + ids.size()) % ids.size());
    }

    public void enterNextGroup() {
        long id = neighbourGroup(1);
        if (id != 0) EnterGroup(id, false);
    }

    public void enterPreviousGroup() {
        long id = neighbourGroup(-1);
        if (id != 0) EnterGroup(id, false);
    }

    /** Selects (and voices) the next group; returns its id. */
    public long selectNextGroup() {
        selectNextGroup(true);
        return selectGroupId;
    }

    public long selectPreviousGroup() {
        selectPreviousGroup(true);
        return selectGroupId;
    }

    public void selectNextGroup(boolean needVoice) {
        selectGroup(neighbourGroup(1), needVoice);
    }

    public void selectPreviousGroup(boolean needVoice) {
        selectGroup(neighbourGroup(-1), needVoice);
    }

    private void selectGroup(long groupId, boolean needVoice) {
        if (groupId == 0) return;
        selectGroupId = groupId;
        if (needVoice) voice(GetGroupNameFromAllGroup(groupId), true);
        DeviceHandler h = getDeviceHandler();
        if (h != null) h.notifySelectGroupId(groupId);
        if (groupView() != null && ShowType == 1) groupView().setGroupListSelection(getGroupIdx(groupId) - 1);
    }

    public long getSelectGroupId() {
        return selectGroupId;
    }

    public void resetSelectedGroupId() {
        selectGroupId = 0;
    }

    public void enterSelectedGroup(boolean needVoice) {
        if (selectGroupId != 0) {
            EnterGroup(selectGroupId, false);
        } else if (needVoice) {
            voice(getString(R.string.noGroup), true);
        }
        selectGroupId = 0;
    }

    /** Talks in another group at once: enters it and asks for the floor there. */
    public void SingleGroupStartPTT(long groupId) {
        if (groupId == 0 || groupId == GetActiveGroupId()) OnStartPtt();
        else enterGroup(groupId, true);
    }

    /** Enters the group of the last speaker from another group. */
    public void enterSpeakerGroup() {
        if (lastSpeakerGroupId != 0 && lastSpeakerGroupId != GetActiveGroupId()) EnterGroup(lastSpeakerGroupId, false);
        if (floatWindowManager != null) floatWindowManager.removeEnterSpeakerGroupView();
    }

    /** Engine: the active group changed (0: in no group). */
    void NotifyEnterGroup(long groupId, boolean success) {
        if (!success) {
            voice(getString(R.string.operationFailed), true);
            return;
        }
        activeGroupId = groupId;
        speakerIds.clear();
        if (groupId != 0) {
            lastEnterGroupId = groupId;
            if (groupId != firstGroupId) lastGroupIdExcludeFirstGroupId = groupId;
            AndroidUtil.saveSharedPreferences(this, account + "-LastGroupId", groupId);
            VoiceBroadcastManager.getInstance(this).voiceGroup(true);
            EnterFirstGroupManager.getInstance(this).postDelayEnterFirstGroup();
        } else {
            voice(getString(R.string.notInGroup), true);
        }
        updateGroupUI();
        if (needSpeakAfterEnter && groupId != 0) OnStartPtt();
        needSpeakAfterEnter = false;
    }

    // ---- monitored groups

    public boolean hasMonitorGroup(int idx) {
        return monitorAllGroup ? idx > 0 : monitorGroupIds.contains(GetGroupId(idx));
    }

    public boolean hasMonitorGroup(long groupId) {
        return monitorAllGroup ? getGroupIdx(groupId) > 0 : monitorGroupIds.contains(groupId);
    }

    /** Queued: MonitorGroupManager hands the ids on to realAddMonitorGroup one at a time. */
    public void AddMonitorGroup(long groupId) {
        MonitorGroupManager.getInstance(this).addMonitorGroupId(groupId);
    }

    public void realAddMonitorGroup(Long groupId) {
        if (groupId != null && getGroupIdx(groupId) > 0) pocEngine.MonitorGroup(groupId, true);
    }

    public void RemoveMonitorGroup(long groupId) {
        MonitorGroupManager.getInstance(this).cancelMonitorGroupId(groupId);
        pocEngine.MonitorGroup(groupId, false);
    }

    /** Monitors every group, or stops monitoring all of them. */
    public void switchMonitorAllGroup() {
        monitorAllGroup = !monitorAllGroup;
        for (long id : getAllGroupIds()) pocEngine.MonitorGroup(id, monitorAllGroup);
        voice(getString(monitorAllGroup ? R.string.monitorGroup : R.string.cancelMonitorGroup), true);
    }

    void NotifyMonitorGroups(long[] ids) {
        monitorGroupIds.clear();
        for (long id : ids) monitorGroupIds.add(id);
        MonitorGroupManager.getInstance(this).saveMonitorGroupIds();
        notifyListChanged();
    }

    // ---------------------------------------------------------------- calls and temporary groups

    public void InviteTmpGroup(long[] userIds) {
        if (!isOnLine() || userIds == null || userIds.length == 0) return;
        allCallUserCount = 0;
        pocEngine.InviteTmpGroup(userIds);
    }

    public void inviteTmpGroup(ArrayList<Long> userIds) {
        InviteTmpGroup(toArray(userIds));
    }

    /** A dispatcher's action on users: "PULL" into the active group, "OUT" of it, "KICK" off the server. */
    public void dispatchUsers(String command, ArrayList<Long> userIds) {
        if (isOnLine() && !userIds.isEmpty()) pocEngine.DispatchUsers(command, GetActiveGroupId(), toArray(userIds));
    }

    private static long[] toArray(List<Long> userIds) {
        long[] ids = new long[userIds.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = userIds.get(i);
        return ids;
    }

    /** Calls the checked users; in a temporary group it leaves it instead (the back key's meaning). */
    public void inviteTmpGroup() {
        if (HasTmpGroup()) {
            LeaveTmpGroup();
        } else if (!checkedUserIds.isEmpty()) {
            inviteTmpGroup(new ArrayList<>(checkedUserIds));
            checkedUserIds.clear();
        } else {
            ShowToast(getString(R.string.PleaseSelectUser));
        }
    }

    public void singleCall(long userId) {
        if (userId == selfId || userId == 0) return;
        InviteTmpGroup(new long[]{userId});
    }

    public void singleCall(Long userId) {
        if (userId != null) singleCall(userId.longValue());
    }

    public void LeaveTmpGroup() {
        if (tmpGroupId == 0) return;
        if (isRecording()) OnEndPtt();
        pocEngine.LeaveTmpGroup();
    }

    /** Calls every online member of the active group at once (the dispatcher's all-call). */
    public void allCall() {
        ArrayList<Long> ids = getActiveGroupOnlineUserIds();
        if (ids.isEmpty()) {
            ShowToast(getString(R.string.TheUserWasNotFound));
            return;
        }
        inviteTmpGroup(ids);
        allCallInitiator = true;
        allCallUserCount = ids.size() + 1;
    }

    /** Calls the users picked on the map by a circle. */
    public void CircleSelectCallUser(ArrayList<Long> userIds) {
        if (userIds != null && !userIds.isEmpty()) inviteTmpGroup(userIds);
    }

    /** Broadcast call: every online user hears this talker. */
    public void StartBCastPTT() {
        ArrayList<Long> ids = new ArrayList<>();
        for (User u : AllUserMap.values()) if (u.getId() != selfId && statusIn(u.getId(), 0) != 1) ids.add(u.getId());
        needSpeakAfterTmp = true;
        inviteTmpGroup(ids);
    }

    /** Group broadcast: every online member of the active group hears this talker. */
    public void StartGroupBCastPTT() {
        needSpeakAfterTmp = true;
        allCall();
    }

    /** Speech-recognition dispatch talks in the active group at once. */
    public void FastAsrStartPTT() {
        OnStartPtt();
    }

    private boolean needSpeakAfterTmp;

    /** Engine: this user is in a temporary group (its id is the inviter's id). */
    void NotifyTmpGroup(long tmpId, long[] members) {
        boolean isNew = tmpGroupId != tmpId;
        if (tmpGroupId != 0 && isNew) removeGroup(tmpGroupId);
        tmpGroupId = tmpId;
        groupMembers.put(tmpId, members);
        if (isNew) {
            groups.add(new Group(tmpId, getString(R.string.temporaryGroup)));
            allCallInitiator = allCallInitiator && tmpId == selfId;
            speakerIds.clear();
            PrivateCallAlarmManager.getInstance(this).notifyHasTmpGroup();
            voice(getString(R.string.TemporaryCall, getUserName(tmpId)), true);
            exitSingleCallManager.postDelayExitSingleCall();
        }
        clickShowGroupIdx = -1;
        if (ShowType != 2) changeShowType(2);
        updateGroupUI();
        if (needSpeakAfterTmp && tmpId == selfId) OnStartPtt();
        needSpeakAfterTmp = false;
    }

    void NotifyTmpGroupExit(long tmpId) {
        needSpeakAfterTmp = false;
        if (tmpId == 0) {
            voice(getString(R.string.OtherIsBusy), true);
            return;
        }
        if (tmpId != tmpGroupId) return;
        if (isRecording()) OnEndPtt();
        removeGroup(tmpGroupId);
        tmpGroupId = 0;
        allCallInitiator = false;
        allCallUserCount = 0;
        speakerIds.clear();
        if (groupView() != null) groupView().clearAllCallUsers();
        PrivateCallAlarmManager.getInstance(this).notifyLeaveTmpGroup();
        voice(GetActiveGroupName(), true);
        clickShowGroupIdx = -1;
        changeShowType(isInGroup() ? 2 : 1);
        updateGroupUI();
    }

    // ---- single-call mode: browse users and call the selected one

    public boolean isSingleCallMode() {
        return singleCallMode;
    }

    public void switchSingleCallMode() {
        if (singleCallMode) exitSingleMode();
        else enterSingleMode();
    }

    public void enterSingleMode() {
        singleCallMode = true;
        selectedUserId = 0;
        voice(getString(R.string.SingleCallList), true);
        changeShowType(4);
        KeepAliveUtil.setAlarm(KeepAliveUtil.getPendingIntent(KeepAliveUtil.Action_ExitSingleCallMode, KeepAliveUtil.RequestCode_ExitSingleCallMode), 30 * 1000);
    }

    public void exitSingleMode() {
        if (HasTmpGroup()) LeaveTmpGroup();
        if (!singleCallMode) return;
        singleCallMode = false;
        selectedUserId = 0;
        userFilter = "";
        voice(GetActiveGroupName(), true);
        changeShowType(isInGroup() ? 2 : 1);
    }

    /** Bit 0x02 of the flag asks for single-call mode, anything else leaves it. */
    public void toggleSingleMode(int flag) {
        if ((flag & 0x02) != 0) switchSingleCallMode();
        else exitSingleMode();
    }

    public long getSelectedUserId() {
        return selectedUserId;
    }

    public void setSelectedUserId(long userId) {
        selectedUserId = userId;
    }

    private long neighbourUser(List<Long> ids, int step) {
        if (ids.isEmpty()) return 0;
        int at = ids.indexOf(selectedUserId);
        return ids.get(at < 0 ? (step > 0 ? 0 : ids.size() - 1) : (at + step + ids.size()) % ids.size());
    }

    private void selectUser(long userId, boolean needVoice) {
        if (userId == 0) return;
        selectedUserId = userId;
        if (needVoice) voice(getUserName(userId), true);
        DeviceHandler h = getDeviceHandler();
        if (h != null) h.notifySelectUserId(userId);
        if (singleCallMode) KeepAliveUtil.setAlarm(KeepAliveUtil.getPendingIntent(KeepAliveUtil.Action_ExitSingleCallMode, KeepAliveUtil.RequestCode_ExitSingleCallMode), 30 * 1000);
    }

    /** Selects (and voices) the next online user of the active group; returns its id. */
    public long selectNextUser() {
        selectNextUser(true);
        return selectedUserId;
    }

    public long selectPreviousUser() {
        selectPreviousUser(true);
        return selectedUserId;
    }

    public void selectNextUser(boolean needVoice) {
        selectUser(neighbourUser(getActiveGroupOnlineUserIds(), 1), needVoice);
    }

    public void selectPreviousUser(boolean needVoice) {
        selectUser(neighbourUser(getActiveGroupOnlineUserIds(), -1), needVoice);
    }

    private ArrayList<Long> buddyIdList() {
        ArrayList<Long> ids = new ArrayList<>();
        for (long id : buddyIds) ids.add(id);
        return ids;
    }

    public long selectNextBuddy() {
        selectUser(neighbourUser(buddyIdList(), 1), true);
        return selectedUserId;
    }

    public long selectPreviousBuddy() {
        selectUser(neighbourUser(buddyIdList(), -1), true);
        return selectedUserId;
    }

    public void singleCallSelectedUser() {
        if (selectedUserId != 0) singleCall(selectedUserId);
        else voice(getString(R.string.PleaseSelectUser), true);
    }

    /** Voices the selected user, or the active group, and shows who is there. */
    public void displayUser() {
        if (selectedUserId != 0) voice(getUserName(selectedUserId), true);
        else VoiceBroadcastManager.getInstance(this).voiceNameAndGroup(true);
        if (groupView() != null) groupView().notifyDataSetChanged();
    }

    public void showSimpleLoginView() {
        if (mainView != null) mainView.showSimpleLoginView();
    }

    public void handleKeyBack() {
        if (groupView() != null && mainView.isShowingGroupView()) {
            groupView().handleBackKeyOnGroupView();
        } else {
            AndroidUtil.sendKeyDownUpSync(android.view.KeyEvent.KEYCODE_BACK);
        }
    }

    /** Exits single calls automatically after the AutoExitPrivateCall time once no one talks. */
    public class ExitSingleCallManager {
        public void postDelayExitSingleCall() {
            if (tmpGroupId == 0) return;
            // The setting is a list position: 0 never, then 30, 60, 90 or 120 seconds.
            int position = AndroidUtil.loadSharedPreferences(PocService.this, Constant.AutoExitPrivateCall, Constant.getDefaultAutoExitPrivateCall());
            int delay = position > 0 ? position * 30 * 1000 : Config.getAutoExitPrivateCallTime();
            if (delay > 0) {
                KeepAliveUtil.setAlarm(KeepAliveUtil.getPendingIntent(KeepAliveUtil.Action_ExitSingleCall, KeepAliveUtil.RequestCode_ExitSingleCall), delay);
            }
        }
    }

    public ExitSingleCallManager getExitSingleCallManager() {
        return exitSingleCallManager;
    }

    // ---------------------------------------------------------------- talk

    public static boolean isRecording() {
        return recording;
    }

    /** PTT pressed: asks the server for the floor and starts the recorder. */
    public void OnStartPtt() {
        Log.i(TAG, "OnStartPtt");
        if (!enablePTT || recording) return;
        if (!isOnLine()) {
            voice(getString(R.string.nowIsNotLogged), true);
            return;
        }
        if (singleCallMode && !HasTmpGroup() && selectedUserId != 0) {
            needSpeakAfterTmp = true;
            singleCall(selectedUserId);
            return;
        }
        if (isNotInGroup()) {
            voice(getString(R.string.notInGroup), true);
            return;
        }
        recording = true;
        speakSuccess = false;
        pocEngine.StartPTT();
        PocRecordManager.getInstance(this).StartRecord();
        handler.removeCallbacks(pttLimitCallback);
        if (Config.needLimitPTTTime()) handler.postDelayed(pttLimitCallback, getPttLimitTime());
        EnterFirstGroupManager.getInstance(this).removeEnterFirstGroup();
    }

    /** PTT released: stops the recorder and gives the floor back. */
    public void OnEndPtt() {
        Log.i(TAG, "OnEndPtt");
        needSpeakAfterTmp = needSpeakAfterEnter = false;
        if (!recording) return;
        recording = false;
        speakSuccess = false;
        stopRecordTime = System.currentTimeMillis();
        handler.removeCallbacks(pttLimitCallback);
        PocRecordManager.getInstance(this).StopRecord();
        pocEngine.EndPTT();
        if (speakerIds.remove(selfId)) {
            lastEndSpeakingTime = System.currentTimeMillis();
            talkInfo = null;
            updateSpeakerUI(null, false);
        }
        exitSingleCallManager.postDelayExitSingleCall();
        EnterFirstGroupManager.getInstance(this).postDelayEnterFirstGroup();
        updateLed();
    }

    public void StartPTT() {
        OnStartPtt();
    }

    public void EndPTT() {
        OnEndPtt();
    }

    /** A key that toggles talking: down while idle starts, down while talking ends. */
    public void switchPTTDown() {
        if (recording) OnEndPtt();
        else OnStartPtt();
    }

    public void setEnablePTT(boolean enable) {
        enablePTT = enable;
        if (!enable && recording) OnEndPtt();
    }

    public boolean isAllowButtonPtt() {
        return enablePTT && isOnLine() && !callPhone;
    }

    public boolean IsSpeakSuccess() {
        return speakSuccess;
    }

    public boolean isSelfSpeaking() {
        return speakerIds.contains(selfId);
    }

    public boolean isOnlySelfSpeaker() {
        return speakerIds.size() == 1 && speakerIds.get(0) == selfId;
    }

    public boolean hasOtherUserSpeaker() {
        for (long id : speakerIds) if (id != selfId) return true;
        return false;
    }

    public boolean isPTTDown() {
        return recording;
    }

    public boolean isTouchingPTT() {
        return touchingPTT;
    }

    public void setIsTouchingPTT(boolean touching) {
        touchingPTT = touching;
    }

    public long getStopRecordTime() {
        return stopRecordTime;
    }

    public long getLastEndSpeakingTime() {
        return lastEndSpeakingTime;
    }

    public long getLastSpeakUserId() {
        return lastSpeakUserId;
    }

    public long getLastSpeakerGroupId() {
        return lastSpeakerGroupId;
    }

    public String getLastOtherSpeakUserName() {
        return lastOtherSpeakUserName;
    }

    /** Who holds the floor now, as shown on status screens; null when nobody talks. */
    public String getTalkInfo() {
        return talkInfo;
    }

    public boolean isHiddenSpeaker() {
        return !hasPrivilege(0x80) && Config.IsVersionType(Config.VERSION_NEXL);
    }

    /** The PTTLimitTime setting is a list position: 40, 60, 120 or 180 seconds. */
    private long getPttLimitTime() {
        int[] seconds = {40, 60, 120, 180};
        int position = AndroidUtil.loadSharedPreferences(this, Constant.PTTLimitTime, Constant.getDefaultPTTLimitTime());
        return seconds[Math.max(0, Math.min(position, 3))] * 1000L;
    }

    private final Runnable pttLimitCallback = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                OnEndPtt();
                voice(getString(R.string.SpeechWasInterrupted), true);
            }
        }
    };

    public void updatePttTimeLimit() {
        handler.removeCallbacks(pttLimitCallback);
        if (recording && Config.needLimitPTTTime()) handler.postDelayed(pttLimitCallback, getPttLimitTime());
    }

    /** Engine: the floor was granted, or refused because another member holds it. */
    void NotifySpeak(boolean granted, long groupOrHolderId) {
        if (!recording) {
            if (granted) pocEngine.EndPTT();
            return;
        }
        if (granted) {
            speakSuccess = true;
            if (!speakerIds.contains(selfId)) speakerIds.add(selfId);
            lastSpeakerGroupId = GetActiveGroupId();
            talkInfo = GetSelfName();
            playVoice(1);
            updateSpeakerUI(talkInfo, false);
        } else {
            OnEndPtt();
            playVoice(5);
            voice(getString(R.string.OtherIsBusy), true);
        }
        updateLed();
    }

    /** Engine: another member started or stopped talking in a group this user hears. */
    void NotifyTalk(long groupId, long userId, String name, boolean start) {
        PocPlayManager player = PocPlayManager.getInstance(this);
        if (start) {
            if (!speakerIds.contains(userId)) speakerIds.add(userId);
            lastSpeakUserId = userId;
            lastSpeakerGroupId = groupId;
            lastOtherSpeakUserName = name;
            talkInfo = name;
            player.startSpeak(userId, name);
            player.startPlay();
            updateSpeakerUI(name, true);
            if (groupView() != null)
                groupView().updateLastSpeaker(userId, name, getString(R.string.speaking), false);
            if (groupId != GetActiveGroupId() && floatWindowManager != null) floatWindowManager.showEnterSpeakerGroupView();
        } else if (speakerIds.remove(userId)) {
            player.stopPlay();
            player.endSpeak(userId, getUserName(userId));
            lastEndSpeakingTime = System.currentTimeMillis();
            talkInfo = null;
            updateSpeakerUI(null, true);
        }
        exitSingleCallManager.postDelayExitSingleCall();
        notifyListChanged();
        updateLed();
    }

    /** Engine: a voice frame of the current talker (coded in the format it came in, and decoded). */
    void NotifyVoice(final long userId, final byte[] coded, final byte[] pcm, final int format) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!speakerIds.contains(userId)) return;
                PocPlayManager player = PocPlayManager.getInstance(PocService.this);
                player.NotifyPlayDataCompress(coded, format);
                player.PlayData(pcm);
            }
        });
    }

    private void updateSpeakerUI(String talker, boolean isRx) {
        if (mainView != null && mainView.hasInit() && mainView.getMainViewManager() != null) mainView.getMainViewManager().updateSpeakerView(talker != null, isRx, talker);
        if (smallMainActivity != null) smallMainActivity.setTalker(talker);
        if (floatWindowManager != null) {
            if (talker != null) floatWindowManager.showSpeakerView(talker, true);
            else floatWindowManager.removeSpeakerView();
        }
        updateDesktop();
    }

    /** The device's LCD and the launchers of the builds that DeskTopManager names follow login, group and talk. */
    private void updateDesktop() {
        updateSpecialView(null);
        DeskTopManager desktop = DeskTopManager.getInstance(this);
        String user = isOnLine() ? GetSelfName() : null, group = GetActiveGroupName();
        int talking = talkInfo != null ? 1 : 0;
        if (Build.MODEL.equals("T3")) desktop.updateT3Desktop();
        else desktop.updateNormalDesktop(group, talkInfo);
        if (Config.IsVersionType(Config.VERSION_WLT)) desktop.updateWLTDesktop(user, group);
        if (Config.IsVersionType(Config.VERSION_t5)) {
            desktop.T5SendUserToDesktop(user);
            desktop.T5SendGroupToDesktop(group);
        }
        if (Build.MODEL.equals("A3")) desktop.setA3Talking(talking);
        if (Build.MODEL.equals("P8700")) desktop.updateP8700Desktop(group, user, talkInfo);
        if (Build.MODEL.equals("A6L")) desktop.updateA6LDesktop(user, group, talkInfo);
        if (Config.isTianHengDevice()) desktop.updateTianhengDesktop(user, group);
        desktop.updateBozhouDesktop(user, group);
        desktop.updateYiYunDesktop(talkInfo != null ? talkInfo : group);
        desktop.updateCtyonDesktop(talking, group, user);
        desktop.updateTIDDesktop(group, user);
    }

    public void showSpeakerView(String text) {
        getFloatWindowManager().showSpeakerView(text != null ? text : (talkInfo != null ? talkInfo : GetActiveGroupName()), false);
    }

    /** Stops everything this device plays: the talker's voice and TTS. */
    public void stopPlay() {
        PocPlayManager.getInstance(this).stopPlay();
        if (myTTS != null) myTTS.stop();
    }

    /** Plays a saved voice record (PCM); the flag names it so stopPlayMessageData can end it. */
    public void PlayData(byte[] data, boolean isPCM, boolean broadcast, String flag) {
        byte[] pcm = isPCM ? data : SpeexCodec.Decode(data);
        AudioPlayManager.getInstance(this).play(new com.jaltatix.entity.Voice(pcm, flag), broadcast);
    }

    /** Plays a coded voice record in the format it was saved in: 0 Speex, 1 the 4K codec (decoded as the engine decodes 4K frames). */
    public void playEncodedData(byte[] data, int format, boolean needSave, boolean broadcast, boolean continuePlay, String flag) {
        PlayData(format == 1 ? pttstub.PttClient.doubled(pttstub.PttClient.decode(data)) : SpeexCodec.Decode(data), true, broadcast, flag);
    }

    public void playEncodedData(byte[] data, int format, boolean needSave, boolean broadcast, String flag) {
        playEncodedData(data, format, needSave, broadcast, false, flag);
    }

    public void playEncodedData(byte[] data, int format, boolean broadcast, String flag) {
        playEncodedData(data, format, false, broadcast, false, flag);
    }

    /** True when the record with this id was playing and is now stopped. */
    public boolean stopPlayMessageData(int id) {
        com.jaltatix.entity.Voice voice = AudioPlayManager.getInstance(this).getCurrentVoice();
        if (voice != null && String.valueOf(id).equals(voice.getFlag())) {
            AudioPlayManager.getInstance(this).stop();
            return true;
        }
        return false;
    }

    public void stopPlayMessageData() {
        AudioPlayManager.getInstance(this).stop();
    }

    public void ttsStop(String flag, boolean stopAudio) {
        Log.i(TAG, "ttsStop:" + flag);
        if (myTTS != null) myTTS.stop();
        if (stopAudio) AudioPlayManager.getInstance(this).stop();
    }

    public boolean isAudioPlaying() {
        return AudioPlayManager.getInstance(this).getCurrentVoice() != null || PocPlayManager.getInstance(this).isPlaying();
    }

    public boolean isSelfPlaying() {
        return PocPlayManager.getInstance(this).isPlaying();
    }

    /** Muted while the device mute is on, except in a voice call (callers pass existVoiceCallSession). */
    public boolean isMuted(boolean inVoiceCall) {
        return deviceMuted && !inVoiceCall;
    }

    public void switchDeviceMute() {
        deviceMuted = !deviceMuted;
        voice(getString(deviceMuted ? R.string.Mute : R.string.Unmute), true);
    }

    public boolean isDeviceVideoMuted() {
        return deviceVideoMuted;
    }

    public void switchDeviceVideoMute() {
        deviceVideoMuted = !deviceVideoMuted;
        voice(getString(deviceVideoMuted ? R.string.Mute : R.string.Unmute), true);
    }

    /** Every recorded PCM frame (8 kHz): to the PTT path, the audio recorder, the patrol audio and the car view while it records. */
    public void handlePCMData(byte[] pcm) {
        PocRecordManager.getInstance(this).handlePCMData(pcm);
        if (audioSaveManager != null && audioSaveManager.isSaving()) audioSaveManager.handlePCMData(pcm);
        if (videoSessionManager != null) videoSessionManager.handlePCMData(pcm);
        if (mainView != null && mainView.getCarViewManager().isRecording()) mainView.getCarViewManager().handlePCMData(pcm);
    }

    /** Saves 8 kHz 16-bit mono PCM as a WAV file. */
    public void saveWavFile(byte[] pcm, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new com.jaltatix.util.WavHeader().AsBytes());
            out.write(pcm);
        } catch (Exception e) {
            Log.e(TAG, "saveWavFile:" + e.getMessage());
        }
        AndroidUtil.updateWavDataLength(path, pcm.length);
    }

    /** A voice record finished (own talk or another member's): stored and shown as a message. */
    public void NotifyData(byte[] data, long otherId, String otherName, int dataType, String audioFilePath, String audioUrl, int codeFormat, long groupId) {
        getMessageManager().NotifyData(data, otherId, otherName, dataType, audioFilePath, audioUrl, codeFormat, groupId);
    }

    // ---------------------------------------------------------------- messages and data

    public boolean checkNetWork(boolean needVoice) {
        boolean ok = (isOnLine() || !needVoice) && AndroidUtil.isNetWorkConnected(this);
        if (!ok && needVoice) {
            String info = getString(isOnLine() ? R.string.NetworkNotAvailable : R.string.nowIsNotLogged);
            ShowToast(info);
            voice(info, true);
        }
        return ok;
    }

    public boolean isNetWorkConnected() {
        return AndroidUtil.isNetWorkConnected(this);
    }

    public void SendGroupMsg(int msgId, long groupId, String message) {
        pocEngine.SendMsg(msgId, 1, groupId, message);
    }

    public void SendUserMsg(int msgId, long userId, String message) {
        pocEngine.SendMsg(msgId, 0, userId, message);
    }

    /** A queued text of SendMessageManager; its result comes back through HandleSendResult. */
    public void SendChat(long targetId, int isGroup, String message) {
        pocEngine.SendMsg(CHAT_MSG_ID, isGroup, targetId, message);
    }

    private static final int CHAT_MSG_ID = -2;

    public void SendUserData(long userId, byte[] data) {
        pocEngine.SendData(0, userId, data);
    }

    public void sendDataToGroup(String data) {
        if (isInGroup()) pocEngine.SendData(1, GetActiveGroupId(), data.getBytes(StandardCharsets.UTF_8));
    }

    /** A text to every online dispatcher. */
    public void sendDispatchMsg(String msg) {
        for (long id : getDispatcherOnlineUserIds()) SendUserMsg(-1, id, msg);
    }

    /** Extended upload: type and payload go to the dispatchers as data "type:upload<type>;" plus the bytes. */
    public void UserUploadMsgEx(int type, byte[] data) {
        byte[] all = withHead("type:upload" + type + ";", data, data.length);
        for (long id : getDispatcherOnlineUserIds()) pocEngine.SendData(0, id, all);
    }

    /** The UTF-8 head followed by the first length bytes of data. */
    private static byte[] withHead(String head, byte[] data, int length) {
        byte[] h = head.getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[h.length + length];
        System.arraycopy(h, 0, all, 0, h.length);
        System.arraycopy(data, 0, all, h.length, length);
        return all;
    }

    /**
     * A picture or file of a conversation: pictures through the platform upload; other files, as
     * MessageManager.retrySendFile splits them, to the "my upload" list (user 1) through
     * FileUploadThread and to every other conversation through SendMessageManager.
     */
    public void sendFile(File file, MessageTag messageTag, long sqlId, String remark) {
        if (com.jaltatix.util.MediaFile.isImageFileType(file.getAbsolutePath())) {
            if (messageTag.getType() == 1) getMessageManager().SendPhotoGroup(messageTag.getId(), file, sqlId, remark);
            else getMessageManager().SendPhotoUser(messageTag.getId(), file, sqlId, remark);
        } else if (messageTag.getType() != 1 && messageTag.getId() == 1) {
            getFileUploadThread().addFile(file, sqlId, false);
        } else {
            getSendMessageManager().addSendMsgId(sqlId);
        }
    }

    /** Sends a file's bytes to a user or group over the engine; SendMessageManager gets the result. */
    public void realSendFile(String path, long targetId, int isGroup) {
        int result = 1;
        try {
            File file = new File(path);
            byte[] content = java.nio.file.Files.readAllBytes(file.toPath());
            pocEngine.SendData(isGroup, targetId, withHead("type:file;name:" + file.getName() + ";", content, content.length));
            result = 0;
        } catch (Exception e) {
            Log.e(TAG, "realSendFile:" + e.getMessage());
        }
        final int code = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                getSendMessageManager().HandleSendResult(code);
            }
        });
    }

    public void autoUploadFile(File file, long sqlId, boolean silent) {
        getFileUploadThread().addFile(file, sqlId, silent);
    }

    public ArrayList<String> getUploadedFiles() {
        return uploadedFiles;
    }

    public void updateMessage(MyMessage message) {
        getMessageManager().updateMessage(message);
        if (message.getState() == MyMessage.STATE_SUCCESS && message.getUriString() != null && message.getOtherId() == 1 && !uploadedFiles.contains(message.getUriString())) {
            uploadedFiles.add(message.getUriString());
        }
    }

    public void retrySendPhoto(int sqlId) {
        getMessageManager().retrySendPhoto(sqlId);
    }

    public void NotifyPhotoToUser(long userId) {
        pocEngine.SendData(0, userId, "type:newphoto;".getBytes(StandardCharsets.UTF_8));
    }

    public void NotifyPhotoToGroup(long groupId) {
        pocEngine.SendData(1, groupId, "type:newphoto;".getBytes(StandardCharsets.UTF_8));
    }

    public void updateUploadFileProcess(long id, int progress) {
        MyMessage message = getDataBaseManager().getMessage((int) id);
        if (message != null) getSendMessageManager().notifyFileProgressBar(message.getUriString(), progress);
    }

    public void updateUnreadGroupMessageNumber(long groupId) {
        getMessageManager().updateUnreadGroupMessageNumber(groupId);
    }

    public void updateUnreadUserMessageNumber(long userId) {
        getMessageManager().updateUnreadUserMessageNumber(userId);
    }

    /** Text of a video call record: the record's text and, once ended, its length. */
    public String getVideoCallMessage(MyMessage message) {
        String text = message.getMessage() == null ? "" : message.getMessage();
        int seconds = message.getProcess();
        return seconds > 0 ? text + String.format(Locale.ROOT, " %02d:%02d", seconds / 60, seconds % 60) : text;
    }

    /** Engine: a text from a user (groupId 0) or to a group. */
    void NotifyMsg(String text, long fromId, String fromName, long groupId) {
        Log.i(TAG, "NotifyMsg:" + fromId + ":" + groupId);
        getMessageManager().NotifyMsg(text, fromId, fromName, groupId, null);
    }

    void NotifyMsgAck(int msgId, int result) {
        if (msgId == CHAT_MSG_ID) {
            getSendMessageManager().HandleSendResult(result);
        } else if (msgId > 0) {
            MyMessage message = getDataBaseManager().getMessage(msgId);
            if (message != null) {
                message.setState(result == 0 ? MyMessage.STATE_SUCCESS : MyMessage.STATE_FAILURE);
                updateMessage(message);
            }
        }
    }

    /** Engine: data from a user: files, video signalling and media, else the data commands. */
    void NotifyUserData(long fromId, String fromName, long groupId, byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        if (text.startsWith("type:file;name:")) {
            int end = text.indexOf(';', 15);
            int headLength = text.substring(0, end + 1).getBytes(StandardCharsets.UTF_8).length;
            File dir = new File(Config.getAudioPath(this)).getParentFile();
            File file = new File(dir, new File(text.substring(15, end)).getName());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data, headLength, data.length - headLength);
                getMessageManager().NotifyFileMsg(fromId, groupId, file.getAbsolutePath());
            } catch (Exception e) {
                Log.e(TAG, "NotifyUserData:file:" + e.getMessage());
            }
        } else if (text.startsWith(VIDEO_MEDIA)) {
            byte[] packet = new byte[data.length - VIDEO_MEDIA.length()];
            System.arraycopy(data, VIDEO_MEDIA.length(), packet, 0, packet.length);
            if (packet.length > 12) {
                byte[] payload = new byte[packet.length - 12];
                System.arraycopy(packet, 12, payload, 0, payload.length);
                int payloadType = packet[1] & 0x7f;
                if (payloadType == 11) getVideoSessionManager().handleAudioData(fromId, payload, false);
                else getVideoSessionManager().handleVideoData(fromId, payload, payloadType);
            }
        } else if (text.startsWith("type:video;")) {
            String cmd = value(text, "cmd");
            int arg = Integer.parseInt(value(text, "arg"));
            if ("invite".equals(cmd)) {
                videoPeers.add(fromId);
                getVideoSessionManager().notifyInviteVideo(fromId, fromName, arg);
            } else if ("reply".equals(cmd) && arg == VideoSession.VIDEO_REPLY_ACCEPT) {
                getVideoSessionManager().notifyVideoStart(fromId, arg);
            } else {
                videoPeers.remove(fromId);
                getVideoSessionManager().notifyVideoEnd(fromId, true);
            }
        } else if (!getDataMessageManager().handleMessage(text, fromId, null)) {
            Log.i(TAG, "NotifyUserData:unhandled:" + text);
        }
    }

    private static String value(String data, String key) {
        for (String part : data.split(";")) if (part.startsWith(key + ":")) return part.substring(key.length() + 1);
        return "0";
    }

    /** Answers a dispatcher's "type:getaltitude;" with the last altitude. */
    public void getAltitude(long senderId) {
        SendUserData(senderId, ("type:setaltitude;value:" + lastAltitude + ";").getBytes(StandardCharsets.UTF_8));
    }

    public void notifyAltitude(double altitude) {
        lastAltitude = altitude;
    }

    public void getHeartrate(long senderId) {
        SendUserData(senderId, ("type:setheartrate;value:" + heartRate + ";").getBytes(StandardCharsets.UTF_8));
    }

    public void notifyHeartRate(float value) {
        heartRate = value;
    }

    /** A dispatcher's "type:setkey": stores a setting sent over the air. keytype 0 int, 1 boolean, 2 long, 3 float, else text. */
    public void saveSharedPreferences(String key, String value, int keyType, boolean notify) {
        try {
            if (keyType == 0) AndroidUtil.saveSharedPreferences(this, key, Integer.parseInt(value));
            else if (keyType == 1) AndroidUtil.saveSharedPreferences(this, key, Boolean.parseBoolean(value));
            else if (keyType == 2) AndroidUtil.saveSharedPreferences(this, key, Long.parseLong(value));
            else if (keyType == 3) AndroidUtil.saveSharedPreferences(this, key, Float.parseFloat(value));
            else AndroidUtil.saveSharedPreferences(this, key, value);
            if (notify) ShowToast(key + ":" + value);
        } catch (Exception e) {
            Log.e(TAG, "saveSharedPreferences:" + e.getMessage());
        }
    }

    /** Another user's safety-protection alarm ("JTKD_ALARM:<times>", 0 ends it): JTKDAlarmManager sounds it. */
    public void receiveJTKDAlarm(String fromName, String message) {
        com.jaltatix.manager.JTKDAlarmManager.getInstance(this).receiveJTKDAlarm(fromName, message);
    }

    public void setNowCallAlertId(long userId) {
        nowCallAlertId = userId;
    }

    public void stopLoopAlertCallPlay() {
        getSoundPlayManager().stopLoopPlay(42, "LoopVoice_CallAlarm");
        nowCallAlertId = 0;
    }

    // ---------------------------------------------------------------- SOS

    /** SOS key: sends at once, or after the configured delay when SendSOSManager posts it. */
    public void sendSOSData() {
        realSendSOSData();
    }

    /** Sends "SOS" with the position to the active group and to the online dispatchers, then the SOS follow-ups. */
    public void realSendSOSData() {
        if (!isOnLine()) {
            voice(getString(R.string.nowIsNotLogged), true);
            return;
        }
        String sos = "SOS" + (lastLat != -1 ? " " + getShortLastLat() + "," + getShortLastLng() : "");
        if (isInGroup()) pocEngine.SendMsg(addSentSOS(GetActiveGroupId(), 0, sos), 1, GetActiveGroupId(), sos);
        for (long id : getDispatcherOnlineUserIds()) {
            if (!isInGroup() || !contains(membersOf(GetActiveGroupId()), id)) pocEngine.SendMsg(addSentSOS(0, id, sos), 0, id, sos);
        }
        sosStatus = true;
        playVoice(6);
        voice("SOS", true);
        SendSOSManager.getInstance(this).sendSOS2AllUserAndSingleCall();
        DeviceHandler h = getDeviceHandler();
        if (h != null) h.updateLed();
    }

    /** Stores and shows the sent SOS as DetailMessageViewManager.sendMessage stores a sent text; the row id is the message id. */
    private int addSentSOS(long groupId, long userId, String sos) {
        MyMessage message = new MyMessage();
        message.setMyId(getId());
        message.setMessage(sos);
        message.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()));
        message.setType(MyMessage.TYPE_SEND);
        message.setState(AndroidUtil.loadSharedPreferences(this, Constant.EnableNewMessageProtocol, Constant.getDefaultEnableNewMessageProtocol()) ? MyMessage.STATE_WAITING : MyMessage.STATE_SUCCESS);
        message.setContentType(MyMessage.CONTENT_TYPE_TEXT);
        message.setGroupId(groupId);
        message.setGroupName(groupId > 0 ? GetGroupName(getGroupIdx(groupId)) : null);
        message.setOtherId(userId);
        message.setOtherName(userId > 0 ? getUserName(userId) : null);
        message.setId((int) getDataBaseManager().addMessage(message));
        updateMessage(message);
        return message.getId();
    }

    private static boolean contains(long[] ids, long id) {
        for (long i : ids) if (i == id) return true;
        return false;
    }

    public boolean isSOSStatus() {
        return sosStatus;
    }

    public void setSOSStatus(boolean status) {
        sosStatus = status;
    }

    public void dismissSendSOSAlertDialog() {
        SendSOSManager.getInstance(this).remove();
        getMessageManager().removeAllSOSAlertDialog();
    }

    /** Another user cancelled its SOS ("type:canclesos;"): its alert ends here. */
    public void cancelSOSAlarm(long userId) {
        sosUserIds.remove(userId);
        getMessageManager().removeSOSAlertDialog(userId);
        if (sosUserIds.isEmpty()) stopSOSLoopPlay();
        if (mainView != null && mainView.hasInit() && mainView.getMapManager() != null) mainView.getMapManager().updateMapImageView();
    }

    public void stopSOSLoopPlay() {
        getSoundPlayManager().stopLoopPlay(6, "LoopVoice_SOS");
        sosStatus = false;
    }

    /** A fall ("man down") reported by another user's device. */
    public void handleUserManDown(long userId, String key) {
        if (!fellUserIds.contains(userId)) fellUserIds.add(userId);
        voice(getUserName(userId) + "," + key, true);
        getSoundPlayManager().loopPlay(6, "LoopVoice_Fall");
    }

    /** This device's fall detection: 1 fell, 0 upright again; dispatchers get "type:mandown". */
    public void notify_fell(int state) {
        String data = "type:mandown;status:" + state + ";";
        for (long id : getDispatcherOnlineUserIds()) SendUserData(id, data.getBytes(StandardCharsets.UTF_8));
    }

    /** A device status report (JSON, e.g. the helmet's off-hat sensor) for the dispatchers. */
    public void notify(String json) {
        for (long id : getDispatcherOnlineUserIds()) SendUserData(id, json.getBytes(StandardCharsets.UTF_8));
    }

    public void notify_rollover(int angle) {
        sendDispatchMsg("type:rollover;angle:" + angle + ";");
    }

    public void notify_ElectricityDangerous() {
        sendDispatchMsg(getString(R.string.ElectricityDangerous));
    }

    /** The vehicle terminal's sensor lines (T706) as data to the dispatchers. */
    public void notify_abg1(int state) {
        notifyVehicle("abg1", state);
    }

    public void notify_abg2(int state) {
        notifyVehicle("abg2", state);
    }

    public void notify_abg3(int state) {
        notifyVehicle("abg3", state);
    }

    public void notify_broomup(int state) {
        notifyVehicle("broomup", state);
    }

    public void notify_dclose(int state) {
        notifyVehicle("dclose", state);
    }

    public void notify_footsw(int state) {
        notifyVehicle("footsw", state);
    }

    public void notify_lte_ptt(int state) {
        notifyVehicle("lteptt", state);
        if (state == 1) OnStartPtt();
        else OnEndPtt();
    }

    private void notifyVehicle(String name, int state) {
        byte[] data = ("type:" + name + ";status:" + state + ";").getBytes(StandardCharsets.UTF_8);
        for (long id : getDispatcherOnlineUserIds()) SendUserData(id, data);
    }

    /** Alarm distance in km for the SOS call of nearby users; 0 turns it off. */
    public int getAppSOSAlertDistance() {
        return AndroidUtil.loadSharedPreferences(this, "AppSOSAlertDistance", 0);
    }

    // ---------------------------------------------------------------- position

    /** A position fix: kept, reported to the server, and shown on the map. */
    public void SetGps(float lat, float lng, double altitude, float bearing, float speed, int type) {
        lastLat = lat;
        lastLng = lng;
        lastAltitude = altitude;
        lastGpsTime = System.currentTimeMillis();
        pocLocationType = type;
        if (isOnLine()) pocEngine.SetGps(lat, lng, altitude, bearing, speed);
        if (isOnLine() && mainView != null && Config.VersionType == Config.VERSION_watch_position) mainView.getWatchPositionViewManager().notifyRealSetGps(lng, lat);
        if (smallMainActivity != null) smallMainActivity.updateGpsStatus();
        // With a long report interval the receiver is switched off between fixes and asked again by alarm.
        if (GetGpsInterval() > 60) {
            handler.removeCallbacks(stopSystemLocationCallback);
            handler.postDelayed(stopSystemLocationCallback, 30 * 1000);
            KeepAliveUtil.setAlarm(KeepAliveUtil.getPendingIntent(KeepAliveUtil.Action_RequestLocationUpdates, KeepAliveUtil.RequestCode_RequestLocationUpdates), GetGpsInterval() * 1000);
        }
    }

    /** A fix from a location listener: MyLocationManager reports it and shows it on the map. */
    public void onReceiveLocation(Location location) {
        getLocationManager().onReceiveLocation(location);
    }

    /** Result of a one-time location request; null when it failed. */
    public void updateOnceLocation(Location location) {
        if (location != null) onReceiveLocation(location);
        else voice(getString(R.string.NoLatestPositioning), true);
    }

    public void setNetworkLocation(float lat, float lng) {
        networkLat = lat;
        networkLng = lng;
        networkLocationTime = System.currentTimeMillis();
    }

    /** The serving and neighbour cells as the position of a device without a fix; the dispatchers get them. */
    public void SendLocationBaseStation(String cellInfo, String nearInfo) {
        byte[] data = ("type:basestation;cell:" + cellInfo + ";near:" + nearInfo + ";").getBytes(StandardCharsets.UTF_8);
        for (long id : getDispatcherOnlineUserIds()) SendUserData(id, data);
    }

    public void SetPocLocationType(int type) {
        pocLocationType = type;
    }

    public void setRtkLocationStatus(String status) {
        Log.i(TAG, "setRtkLocationStatus:" + status);
    }

    public void setBluetoothRssi(String rssis) {
        bluetoothRssi = rssis;
    }

    /** Seconds between position reports. */
    public int GetGpsInterval() {
        return AndroidUtil.loadSharedPreferences(this, "GpsInterval", 30);
    }

    public boolean needLocation() {
        return isOnLine() || AndroidUtil.loadSharedPreferences(this, "EnableLocation", false);
    }

    public boolean isGpsGetLocation() {
        return lastGpsTime > 0 && System.currentTimeMillis() - lastGpsTime < (GetGpsInterval() + 60) * 1000L;
    }

    public long getLastGpsTime() {
        return lastGpsTime;
    }

    public float getLastLat() {
        return lastLat;
    }

    public float getLastLng() {
        return lastLng;
    }

    public String getShortLastLat() {
        return String.format(Locale.ROOT, "%.5f", lastLat);
    }

    public String getShortLastLng() {
        return String.format(Locale.ROOT, "%.5f", lastLng);
    }

    public float getLastNetworkLocationLat() {
        return networkLat;
    }

    public float getLastNetworkLocationLng() {
        return networkLng;
    }

    public long getLastNetworkLocationTime() {
        return networkLocationTime;
    }

    public String getAddressLine() {
        return addressLine;
    }

    /** Looks the last position up as an address, then runs the callback. */
    public void reverseGeoCode(final Runnable callback) {
        if (lastLat == -1) {
            callback.run();
            return;
        }
        getLocationManager().reverseGeoCode(lastLat, lastLng, new com.jaltatix.callback.ReverseGeoCodeCallback() {
            @Override
            public void setAddress(String address) {
                addressLine = address;
                callback.run();
            }

            @Override
            public void setMileage(String mileage) {
            }
        });
    }

    public long getLastGetUserLocationTime() {
        return lastGetUserLocationTime;
    }

    public void setLastGetUserLocationTime() {
        lastGetUserLocationTime = System.currentTimeMillis();
    }

    public ArrayList<MyPosition> getMyPositionList() {
        return myPositionList;
    }

    public void setMyPositionList(ArrayList<MyPosition> list) {
        myPositionList = list == null ? new ArrayList<MyPosition>() : list;
    }

    private final Runnable stopSystemLocationCallback = new Runnable() {
        @Override
        public void run() {
            getLocationManager().stopSystemLocationUpdates();
        }
    };

    public void removeStopSystemLocationCallback() {
        handler.removeCallbacks(stopSystemLocationCallback);
    }

    public void reRequestLocationUpdates() {
        getLocationManager().reRequestLocationUpdates();
    }

    public void stopBaiduLocation() {
        BaiduLocationManager.getInstance(this).stopBaiduLocation();
    }

    /** Turns position reporting on or off. */
    public void switchGPSLocation() {
        boolean enable = !AndroidUtil.loadSharedPreferences(this, "EnableLocation", false);
        AndroidUtil.saveSharedPreferences(this, "EnableLocation", enable);
        if (enable) getLocationManager().requestLocationUpdates();
        else getLocationManager().stopSystemLocationUpdates();
        VoiceBroadcastManager.getInstance(this).voiceGpsState(true);
    }

    // ---------------------------------------------------------------- patrol

    public int getLastPatrolMode() {
        return lastPatrolMode;
    }

    /** A card, beacon or position from a patrol source goes to the patrol screen when it takes one. */
    public void pushCard(String data, int mode) {
        if (data != null && mainView != null && mainView.getPatrolManager() != null && mainView.getPatrolManager().canPushCard(mode)) {
            mainView.getPatrolManager().pushCard(data, mode);
        }
    }

    /**
     * Checks in at a patrol point: mode 0 NFC card, 2 beacon address (matched against the rules'
     * site value), 1 "lat;lng" (the nearest GPS rule). The result goes back to Patrol2Manager.
     */
    public void patrol(String value, int mode) {
        lastPatrolMode = mode;
        com.jaltatix.patrol2.PatrolRule match = null;
        if (mainView != null && mainView.getPatrolManager() != null && mainView.getPatrolManager().getRules() != null) {
            for (com.jaltatix.patrol2.PatrolRule rule : mainView.getPatrolManager().getRules()) {
                int t = rule.getSite_type();
                boolean gps = t == 2 || t == 5;
                if ((mode == 1) == gps && (mode == 1 ? near(value, rule.getSite_value()) : value.equalsIgnoreCase(rule.getSite_value()))) {
                    match = rule;
                    break;
                }
            }
        }
        String latLng = mode == 1 ? value : lastLat + ";" + lastLng;
        patrolResult(match, latLng, mode == 0 ? -2 : mode == 1 ? -3 : -4);
    }

    /** A GPS site's value is "lat,lng"; a position "lat;lng" checks in there within 200 m. */
    private static boolean near(String latLng, String site) {
        try {
            String[] a = latLng.split(";"), b = site.split(",");
            float[] d = new float[1];
            Location.distanceBetween(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(b[0]), Double.parseDouble(b[1]), d);
            return d[0] <= 200;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void patrolSite(long siteId, String latLng, int mode) {
        lastPatrolMode = mode;
        com.jaltatix.patrol2.PatrolRule match = null;
        if (mainView != null && mainView.getPatrolManager() != null && mainView.getPatrolManager().getRules() != null) {
            for (com.jaltatix.patrol2.PatrolRule rule : mainView.getPatrolManager().getRules()) if (rule.getSite_id() == siteId && near(latLng, rule.getSite_value())) match = rule;
        }
        patrolResult(match, latLng, -3);
    }

    /** The answer comes later on the service's thread, as the engine's would. */
    private void patrolResult(com.jaltatix.patrol2.PatrolRule rule, String latLng, int failCode) {
        if (mainView == null || mainView.getPatrolManager() == null) return;
        final com.jaltatix.manager.Patrol2Manager patrol = mainView.getPatrolManager();
        if (rule == null) {
            handler.post(() -> patrol.handlePatrolRequestResult(failCode, null));
            return;
        }
        String[] ll = latLng.split(";");
        String json = "{\"name\":\"" + rule.getSite_name() + "\",\"time\":\"" + CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance())
                + "\",\"latlng\":\"" + (ll.length > 1 ? ll[1] + "," + ll[0] : "") + "\",\"site_id\":" + rule.getSite_id()
                + ",\"rule_id\":" + rule.getRule_id() + "}";
        handler.post(() -> patrol.handlePatrolRequestResult(0, json));
    }

    /**
     * A patrol event goes to the dispatchers: a text as it is, a photo, audio or video file (type 3
     * and up) first to the platform, as FileUploadThread uploads, then by its name. Patrol2Manager
     * gets the progress and the result.
     */
    public void patrolEvent(String data, int type) {
        final com.jaltatix.manager.Patrol2Manager patrol = mainView == null ? null : mainView.getPatrolManager();
        if (type > 2) {
            final File file = new File(data);
            // started on the service's thread; its answer comes after what the caller posts next (the report's row)
            handler.post(() -> com.jaltatix.api.AppAction.getInstance(this).UploadFile(getId(), file.getName(), 2, file, -1, new com.jaltatix.api.ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String result) {
                    sendDispatchMsg("type:patrolevent;kind:" + type + ";data:" + file.getName() + ";");
                    if (patrol != null) {
                        patrol.updateProgress(data, 100);
                        patrol.HandlePatrolEvent(0, data);
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (patrol != null) patrol.HandlePatrolEvent(-96, data);
                }
            }));
            return;
        }
        sendDispatchMsg("type:patrolevent;kind:" + type + ";data:" + data + ";");
        final int code = isOnLine() ? 0 : -1;
        // answered on the service's thread after what the caller posts next (the report's row)
        if (patrol != null) handler.post(() -> handler.post(() -> patrol.HandlePatrolEvent(code, data)));
    }

    /** The patrol rules the server sent after login, for the patrol screen and the beacon scan. */
    void handlePatrolList(String json) {
        if (mainView != null) mainView.getPatrolManager().handlePatrolList(json);
        BluetoothPatrolManager.getInstance(this).handlePatrolList(json);
    }

    /** The server's reminder that a rule's patrol time has come: {"rule_id","name","time"}. */
    void NotifyTimeToPatrol(String json) {
        if (mainView != null) mainView.getPatrolManager().NotifyTimeToPatrol(json);
    }

    /** A car order the server offers; the engine holds it as a note under this id. Only a build with the car page takes it. */
    void NotifyIncomeOrder(long id) {
        if (mainView != null && mainView.needShowCar() && mainView.getCarViewManager() != null) mainView.getCarViewManager().incomeOrder(id);
    }

    public void PatrolAlarmCancel(int ruleId) {
        getSoundPlayManager().stopLoopPlay(28, "LoopVoice_Patrol" + ruleId);
    }

    // ---------------------------------------------------------------- camera, recording and lights

    public void switchRecordVideo() {
        getVideoSessionManager().switchRecordVideo();
    }

    public boolean isRecordingVideo() {
        return videoSessionManager != null && videoSessionManager.hasSaveLocalRecordVideoSession();
    }

    public void recordVideo() {
        if (!isRecordingVideo()) switchRecordVideo();
    }

    public void endRecordVideo() {
        if (isRecordingVideo()) switchRecordVideo();
    }

    public void startRecordVideo() {
        recordVideo();
    }

    public void stopRecordVideo() {
        endRecordVideo();
    }

    public void previewVideo() {
        if (getVideoSessionManager().getPreviewVideoSession() == null) {
            getVideoSessionManager().InviteVideo(VideoSession.VIDEO_ID_PREVIEW, getString(R.string.VideoRecord), VideoSession.VIDEO_MODE_PREVIEW, false);
        }
    }

    public void switchUploadVideo() {
        getVideoSessionManager().switchUploadVideo();
    }

    public void uploadVideo() {
        if (!getVideoSessionManager().hasUploadModeVideoSession()) switchUploadVideo();
    }

    public void startUploadVideo() {
        uploadVideo();
    }

    public void stopUploadVideo() {
        getVideoSessionManager().stopUploadVideo();
    }

    public void endUploadVideo() {
        stopUploadVideo();
    }

    public void takePhoto() {
        getVideoSessionManager().takePhoto();
    }

    public void takePhoto(boolean needVoice) {
        if (needVoice) voice(getString(R.string.TakePhoto), true);
        takePhoto();
    }

    /** Takes a photo and closes the photo camera after keepMillis. */
    public void takePhoto(boolean needVoice, long keepMillis) {
        takePhoto(needVoice);
        handler.removeCallbacks(endTakePhotoCallback);
        handler.postDelayed(endTakePhotoCallback, keepMillis);
    }

    public void takePhoto(boolean needVoice, int keepMillis) {
        takePhoto(needVoice, (long) keepMillis);
    }

    private final Runnable endTakePhotoCallback = new Runnable() {
        @Override
        public void run() {
            endTakePhoto();
        }
    };

    public void endTakePhoto() {
        getVideoSessionManager().endTakePhoto();
    }

    public void markImportantVideo() {
        getVideoSessionManager().setImportant(true);
        voice(getString(R.string.MarkImportant), true);
    }

    /** A bidirectional video call to the selected user, else the last speaker. */
    public void videoChat() {
        videoChat(VideoSession.VIDEO_MODE_CALL);
    }

    public void videoChat(int mode) {
        long userId = selectedUserId != 0 ? selectedUserId : lastSpeakUserId;
        if (userId == 0 || userId == selfId) {
            voice(getString(R.string.PleaseSelectUser), true);
            return;
        }
        getVideoSessionManager().InviteVideo(userId, getUserName(userId), mode, false);
    }

    public void answerOrEndVideoCall() {
        VideoSessionManager v = getVideoSessionManager();
        if (v.getWaitingAcceptVideoSessionCount() > 0) v.acceptVideoSession();
        else if (v.getBidirectionalVideoSessionCount() > 0) v.endBidirectionalVideoSession();
        else videoChat(VideoSession.VIDEO_MODE_VOICECALL);
    }

    public boolean existVoiceCallSession() {
        return videoSessionManager != null && videoSessionManager.getVideoSessionByMode(VideoSession.VIDEO_MODE_VOICECALL) != null;
    }

    public void endVideoSessionNeedCamera() {
        stopUploadVideo();
        endRecordVideo();
        endTakePhoto();
    }

    private static final String VIDEO_MEDIA = "type:videomedia;";

    /** Video signalling to another user over the engine; server-side sessions (upload, local ids) start at once, an upload's media going to the server. */
    public void InviteVideo(final long userId, final int mode) {
        if (userId > 0 && userId != VideoSession.VIDEO_ID_UPLOAD) {
            videoPeers.add(userId);
            SendUserData(userId, ("type:video;cmd:invite;arg:" + mode + ";").getBytes(StandardCharsets.UTF_8));
        } else {
            if (userId == VideoSession.VIDEO_ID_UPLOAD) videoPeers.add(userId);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getVideoSessionManager().notifyVideoStart(userId, mode);
                }
            });
        }
    }

    public void ReplyVideo(long userId, int reply) {
        if (userId <= 0 || userId == VideoSession.VIDEO_ID_UPLOAD) return;
        if (reply == VideoSession.VIDEO_REPLY_ACCEPT) videoPeers.add(userId);
        else videoPeers.remove(userId);
        SendUserData(userId, ("type:video;cmd:" + (reply == VideoSession.VIDEO_REPLY_ACCEPT ? "reply" : "end") + ";arg:" + reply + ";").getBytes(StandardCharsets.UTF_8));
    }

    public void EndVideo(long userId) {
        if (videoPeers.remove(userId)) SendUserData(userId, "type:video;cmd:end;arg:0;".getBytes(StandardCharsets.UTF_8));
    }

    /** Media packets (RTP style) of the running sessions go to every connected peer. */
    public void SendVideoData(byte[] data, int length) {
        if (videoPeers.isEmpty()) return;
        byte[] all = withHead(VIDEO_MEDIA, data, length);
        for (long id : new ArrayList<>(videoPeers)) pocEngine.SendData(0, id, all);
    }

    /** A control packet (e.g. an I-frame request) to one peer. */
    public void SendVideoControlData(byte[] data, int length, long userId) {
        byte[] all = new byte[length + 1];
        all[0] = (byte) 0xff;
        System.arraycopy(data, 0, all, 1, length);
        SendUserData(userId, all);
    }

    public void notifyInviteVideo(long userId, String userName, int mode) {
        getVideoSessionManager().notifyInviteVideo(userId, userName, mode);
    }

    public void notifyVideoStart(long userId, int mode) {
        getVideoSessionManager().notifyVideoStart(userId, mode);
    }

    public void notifyVideoEnd(long userId, boolean needVoice) {
        getVideoSessionManager().notifyVideoEnd(userId, needVoice);
    }

    private static final byte[] SEI_UUID = "jaltatix-sei-msg".getBytes(StandardCharsets.US_ASCII);

    /** An SEI unit (user data unregistered) carrying data, for H.264 (codecId 0) or H.265. */
    public byte[] BuildVideoSeiMsg(int codecId, byte[] data) {
        byte[] head = codecId == 0 ? new byte[]{0, 0, 0, 1, 0x06, 0x05} : new byte[]{0, 0, 0, 1, 0x4e, 0x01, 0x05};
        byte[] sei = new byte[head.length + 1 + SEI_UUID.length + data.length + 1];
        System.arraycopy(head, 0, sei, 0, head.length);
        sei[head.length] = (byte) (SEI_UUID.length + data.length);
        System.arraycopy(SEI_UUID, 0, sei, head.length + 1, SEI_UUID.length);
        System.arraycopy(data, 0, sei, head.length + 1 + SEI_UUID.length, data.length);
        sei[sei.length - 1] = (byte) 0x80;
        return sei;
    }

    /** The data of this app's SEI unit in a frame, null when there is none. */
    public byte[] GetVideoSeiMsg(int codecId, byte[] frame) {
        for (int i = 1; i + SEI_UUID.length <= frame.length; i++) {
            boolean match = true;
            for (int j = 0; j < SEI_UUID.length && match; j++) match = frame[i + j] == SEI_UUID[j];
            if (!match) continue;
            int length = (frame[i - 1] & 0xff) - SEI_UUID.length;
            if (length < 0 || i + SEI_UUID.length + length > frame.length) return null;
            byte[] data = new byte[length];
            System.arraycopy(frame, i + SEI_UUID.length, data, 0, length);
            return data;
        }
        return null;
    }

    /** Encoded audio or video of the local recorder goes into the running local files: 3 record and upload, 4 patrol, 6 face. */
    public void handleRecordData(MediaFormat format, byte[] data, boolean isVideo, boolean isIFrame, int mode, int presentationTimeUs) {
        long[] setIds = {3L, 4L, 6L};
        for (long setId : setIds) {
            if (getMediaMuxerManager().isSaving(setId)) getMediaMuxerManager().handleRecordData(setId, format, data, isVideo, isIFrame, 0);
        }
    }

    public void restartMediaMuxer() {
        getMediaMuxerManager().restartMediaMuxer(3L);
    }

    public void handleTakePicture(String path) {
        AndroidUtil.RefreshSystemAlbumFile(this, path);
        DeviceHandler h = getDeviceHandler();
        if (h != null) h.onPictureTaken();
        if (RollawayDetectManager.getInstance() != null) RollawayDetectManager.getInstance().handleTakePicture(path);
    }

    /** "<account>_<yyyyMMddHHmmss>", the base name of recorded files. */
    public String getRecordFileName() {
        return GetAccount().trim() + "_" + CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance());
    }

    public void notifyCameraOpen(int cameraId) {
        updateLed();
    }

    public void notifyCameraRelease(int cameraId) {
        updateLed();
    }

    public void notifyStartRecordVideo() {
        DeviceHandler h = getDeviceHandler();
        if (h != null) h.notifyStartRecordVideo();
        if (RollawayDetectManager.getInstance() != null) RollawayDetectManager.getInstance().notifyStartRecordVideo();
        updateLed();
    }

    public void notifyStopRecordVideo() {
        if (RollawayDetectManager.getInstance() != null) RollawayDetectManager.getInstance().notifyStopRecordVideo();
        updateLed();
    }

    public void notifyMediaMuxerStart() {
        updateLed();
    }

    public void notifyMediaMuxerStop() {
        updateLed();
    }

    public void notifyUvcCameraConnect(boolean connected) {
        DeviceHandler h = getDeviceHandler();
        if (h != null) h.notifyUvcCameraConnect(connected);
    }

    public void updateUVCCameraStatus() {
        if (videoSessionManager != null) videoSessionManager.updateVideoView();
    }

    public void updateUVCCameraResolutionVisibility() {
        if (videoSessionManager != null) videoSessionManager.updateSpinnerResolution();
    }

    public void updateCameraColorEffect() {
        getVideoRecoderManager().updateColorEffect();
    }

    public boolean HasCamera() {
        return getDeviceManager().HasCamera();
    }

    public boolean hasUVCCamera() {
        return getDeviceManager().hasUVCCamera();
    }

    public boolean isSilentRecordingMode() {
        return videoSessionManager != null && videoSessionManager.isSilentRecordingMode();
    }

    // ---- audio recording

    public boolean isRecordingAudio() {
        return audioSaveManager != null && audioSaveManager.isSaving();
    }

    public void startRecordAudio() {
        if (isRecordingAudio()) return;
        getAudioSaveManager().startAudioSave();
        com.jaltatix.manager.AudioRecordManager.getInstance(this).StartRecord("AudioSave", 0);
        voice(getString(R.string.AudioRecord), true);
        updateLed();
    }

    public void stopRecordAudio() {
        if (!isRecordingAudio()) return;
        com.jaltatix.manager.AudioRecordManager.getInstance(this).StopRecord("AudioSave");
        audioSaveManager.stopAudioSave();
    }

    public void switchRecordAudio() {
        if (isRecordingAudio()) stopRecordAudio();
        else startRecordAudio();
    }

    public void recordAudio() {
        switchRecordAudio();
    }

    public void notifyAudioSaveStop() {
        updateLed();
    }

    // ---- lights

    public void switchFlash() {
        getDeviceManager().switchFlash();
    }

    public void switchFlash(boolean hasVoice) {
        getDeviceManager().switchFlash(hasVoice);
    }

    public void switchLaser() {
        getDeviceManager().switchLaser();
    }

    public void switchLaser(boolean hasVoice) {
        getDeviceManager().switchLaser(hasVoice);
    }

    public void switchNightVision() {
        if (getDeviceManager().isNightVisionOpen()) closeNightVision(true);
        else openNightVision(true);
    }

    public void openNightVision(boolean needVoice) {
        if (getDeviceManager().setNightVision(true) && needVoice) voice(getString(R.string.NightVision), true);
    }

    public void closeNightVision(boolean needVoice) {
        if (getDeviceManager().setNightVision(false) && needVoice) voice(getString(R.string.NightVisionOff), true);
    }

    public void switchWarningLight() {
        getDeviceManager().switchWarningLight();
    }

    public void switchWarningLightTimer() {
        getDeviceManager().switchWarningLightTimer();
    }

    public void setUsbStorageMode(boolean open) {
        getDeviceManager().setUsbStorageMode(open);
    }

    /**
     * The device's LED follows talk, recording and charge: LedManager asks the handler first, and
     * drives the models without one itself.
     */
    public void updateLed() {
        if (isSelfSpeaking()) getLedManager().openRedLed(talkInfo);
        else if (!speakerIds.isEmpty()) getLedManager().openGreenLed(talkInfo);
        else getLedManager().closeLed();
    }

    // ---------------------------------------------------------------- voice prompts and sounds

    public void voice(String text) {
        voice(text, true);
    }

    public void voice(String text, boolean ignoreCurrentVoice) {
        VoiceBroadcastManager.getInstance(this).voice(text, ignoreCurrentVoice);
    }

    public void voice(String text, boolean ignoreCurrentVoice, boolean autoVolume) {
        VoiceBroadcastManager.getInstance(this).voice(text, ignoreCurrentVoice, autoVolume);
    }

    public void voice(String text, boolean ignoreCurrentVoice, boolean autoVolume, boolean relateVoiceSetting) {
        VoiceBroadcastManager.getInstance(this).voice(text, ignoreCurrentVoice, autoVolume, relateVoiceSetting);
    }

    public void voice(String text, boolean ignoreCurrentVoice, boolean autoVolume, boolean relateVoiceSetting, boolean mute, String tag) {
        VoiceBroadcastManager.getInstance(this).voice(text, ignoreCurrentVoice, autoVolume, relateVoiceSetting, mute, tag);
    }

    /** Speaks the text the given number of times. */
    public void voice(String text, boolean ignoreCurrentVoice, int times) {
        for (int i = 0; i < times; i++) voice(text, i == 0 && ignoreCurrentVoice);
    }

    /** The TTS end of every prompt: flush drops what is queued; the tag is tracked. */
    public void TTSSpeak(String text, boolean flush, boolean autoVolume, boolean mute, String tag) {
        if (TextUtils.isEmpty(text)) return;
        lastVoiceText = text;
        if (firstVoiceTime == 0) firstVoiceTime = System.currentTimeMillis();
        if (tag != null) nowTaskTTSFlag = tag;
        if (myTTS != null) myTTS.speak(text, flush);
    }

    public String getLastVoiceText() {
        return lastVoiceText;
    }

    public long getFirstVoiceTime() {
        return firstVoiceTime;
    }

    public boolean isMyTTSPlaying() {
        return myTTS != null && myTTS.isPlaying();
    }

    public void onPlayTTSEnd(String text) {
        AndroidUtil.sendBroadcast(this, "com.jaltatix.tts.finish");
    }

    /** A prompt finished for real: the next must-play text, if any, is spoken. */
    public void onVoiceRealPlayEnd(String text) {
        mustPlayVoiceManager.getVoiceList().remove(text);
        if (!mustPlayVoiceManager.getVoiceList().isEmpty() && !isAudioPlaying()) voice(mustPlayVoiceManager.getVoiceList().get(0), false);
    }

    public void removeSameTextPlayTTSCallback(String text) {
        mustPlayVoiceManager.getVoiceList().remove(text);
    }

    public void setNowTaskTTSFlag(String flag) {
        nowTaskTTSFlag = flag;
    }

    /** Text that must be heard: queued, and spoken now when nothing else plays. */
    public void mustPlayInfo(String text) {
        mustPlayVoiceManager.getVoiceList().add(text);
        if (!isMyTTSPlaying() && !isAudioPlaying()) voice(text, true);
    }

    public class MustPlayVoiceManager {
        private final ArrayList<String> voiceList = new ArrayList<>();

        public ArrayList<String> getVoiceList() {
            return voiceList;
        }
    }

    public MustPlayVoiceManager getMustPlayVoiceManager() {
        return mustPlayVoiceManager;
    }

    public void playVoice(int tone) {
        getSoundPlayManager().play(tone);
    }

    public void playMuteVoice() {
        getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("jingyin"));
    }

    public void loopPlayVoice(int tone, String loopName) {
        getSoundPlayManager().loopPlay(tone, loopName);
    }

    public void stopLoopPlay(int tone, String loopName) {
        getSoundPlayManager().stopLoopPlay(tone, loopName);
    }

    public void stopAllLoopPlay() {
        getSoundPlayManager().stopAllLoopPlay();
    }

    public void stopPrivateCallWarn() {
        PrivateCallAlarmManager.getInstance(this).stopPrivateCallWarn();
    }

    /** The amplifier is on while any player (tag) is open. */
    public void openDeviceSpeak(String tag) {
        if (deviceSpeaks.add(tag) && deviceSpeaks.size() == 1) {
            DeviceHandler h = getDeviceHandler();
            if (h != null) h.openDeviceSpeak();
        }
    }

    public void closeDeviceSpeak(String tag) {
        if (deviceSpeaks.remove(tag) && deviceSpeaks.isEmpty()) {
            DeviceHandler h = getDeviceHandler();
            if (h != null) h.closeDeviceSpeak();
        }
    }

    /** The audio path for Bluetooth playback: SCO on when a headset is connected. */
    public void checkPlay() {
        AndroidUtil.updateAudioMode(this);
    }

    public void checkIpttAudio() {
        AndroidUtil.updateAudioMode(this);
        if (isRecording()) com.jaltatix.manager.AudioRecordManager.getInstance(this).checkAudioSource();
    }

    public void checkYaesuHeadSet() {
        com.jaltatix.manager.AudioRecordManager.getInstance(this).setHandleYaesuHeadset(false, 0);
    }

    /** The T5G records from the camcorder source while its audio channel switch is open. */
    public boolean openAudch(boolean open) {
        return open && Build.MODEL.equals("T5G");
    }

    public boolean isV69Relay() {
        return com.jaltatix.manager.PocRelayManager.getInstance(this).isReceiving();
    }

    public void postPlayVolumeChangeVoiceCallBack() {
        handler.removeCallbacks(volumeVoiceCallback);
        handler.postDelayed(volumeVoiceCallback, 500);
    }

    private final Runnable volumeVoiceCallback = new Runnable() {
        @Override
        public void run() {
            VoiceBroadcastManager.getInstance(PocService.this).voiceVolume(true);
        }
    };

    public void onVolumeChange(boolean isMax) {
        if (isMax) playVoice(1);
        postPlayVolumeChangeVoiceCallBack();
    }

    public void voiceBattery(boolean ignoreCurrentVoice) {
        VoiceBroadcastManager.getInstance(this).voiceBatery(ignoreCurrentVoice);
    }

    public void voiceAccount(boolean ignoreCurrentVoice) {
        voice(getString(R.string.account) + "," + GetAccount(), ignoreCurrentVoice);
    }

    public void voiceGroup(boolean ignoreCurrentVoice) {
        VoiceBroadcastManager.getInstance(this).voiceGroup(ignoreCurrentVoice);
    }

    public void voiceName(boolean ignoreCurrentVoice) {
        VoiceBroadcastManager.getInstance(this).voiceName(ignoreCurrentVoice);
    }

    public void voiceNameAndGroup(boolean ignoreCurrentVoice) {
        VoiceBroadcastManager.getInstance(this).voiceNameAndGroup(ignoreCurrentVoice);
    }

    public void voiceGpsState(boolean ignoreCurrentVoice) {
        VoiceBroadcastManager.getInstance(this).voiceGpsState(ignoreCurrentVoice);
    }

    public void voiceNetworkState(boolean ignoreCurrentVoice) {
        voice(getString(R.string.NetworkStatus) + "," + getString(isNetWorkConnected() ? R.string.Connected : R.string.NetworkNotAvailable), ignoreCurrentVoice);
    }

    public void voiceVersion(boolean ignoreCurrentVoice) {
        voice(AndroidUtil.getVersionName(this), ignoreCurrentVoice);
    }

    public void playLastVoice() {
        VoicePlayManager.getInstance(this).playLastVoice();
    }

    public void playNextVoice() {
        VoicePlayManager.getInstance(this).playNextVoice();
    }

    public void playPreviousVoice() {
        VoicePlayManager.getInstance(this).playPreviousVoice();
    }

    public void playNextVoiceInNumber(int number) {
        VoicePlayManager.getInstance(this).playNextVoiceInNumber(number);
    }

    public void playPreviousVoiceInNumber(int number) {
        VoicePlayManager.getInstance(this).playPreviousVoiceInNumber(number);
    }

    public void ShowToast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PocService.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** An alert box over the current screen, or a toast when no screen is up. */
    public void alert(String text) {
        if (mainView != null) AndroidUtil.alert(mainView, null, text, getResources().getColor(R.color.info), null, null);
        else ShowToast(text);
    }

    // ---------------------------------------------------------------- timers, power and device state

    /** Runs on every wake-up alarm: reconnects a lost login and checks the battery. */
    public void execTimedTask(boolean isSelf) {
        Log.i(TAG, "execTimedTask:" + isSelf);
        com.jaltatix.manager.GetAccountByIMEIManager.getInstance(this).getAccountByIMEI(true);
        if (currentState == Constant.PocStatus_Offline && autoLogin && AndroidUtil.isNetWorkConnected(this)) OnLogin(false);
        VoiceBroadcastManager.getInstance(this).checkLowBattery();
        com.jaltatix.manager.StepManager.getInstance(this).uploadStepCountTimed(true);
        if (Config.IsVersionType(Config.Version_TaskReminder)) com.jaltatix.manager.TaskHandleManager.getInstance(this).checkTaskList();
        if (needUploadSignalStrength && isOnLine()) {
            needUploadSignalStrength = false;
            sendDispatchMsg("type:signal;level:" + getCurrentSignalLevel() + ";");
        }
    }

    public void notifyTimerTimeout() {
        execTimedTask(false);
    }

    /** The CPU may sleep when nobody talks, nothing records and no holder (sensor, ...) asked to keep it. */
    public boolean canReleaseCpu() {
        return Config.EnableSleep(this) && !recording && speakerIds.isEmpty() && canNotReleaseCpuFlags.isEmpty()
                && !isRecordingAudio() && !isRecordingVideo();
    }

    public void setCanReleaseCpu(boolean canRelease, String flag) {
        if (canRelease) canNotReleaseCpuFlags.remove(flag);
        else canNotReleaseCpuFlags.add(flag);
    }

    /** Seconds between wake-ups while the CPU sleeps. */
    public int getSleepTime() {
        return isOnLine() ? 60 : 30;
    }

    public void setDeviceLastActionTime() {
        deviceLastActionTime = System.currentTimeMillis();
    }

    public void OnBatteryChanged(int level, int scale) {
        int percent = level < 0 ? -1 : level * 100 / scale;
        if (percent == batteryPercent) return;
        batteryPercent = percent;
        VoiceBroadcastManager.getInstance(this).checkLowBattery();
        updateLed();
    }

    public int getCurrentPowerPercent() {
        return batteryPercent;
    }

    public int getLastBatteryStatus() {
        return batteryStatus;
    }

    public boolean isBatteryCharging() {
        return batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING && batteryPercent < 100;
    }

    public boolean isLowBattery() {
        return batteryPercent >= 0 && batteryPercent <= Config.getLowBatteryValue(this);
    }

    public int getCurrentSignalLevel() {
        return com.jaltatix.specialview.StatusBarInfo.getSignalLevel();
    }

    public void setNeedUploadSignalStrength(boolean need) {
        needUploadSignalStrength = need;
    }

    public void onBluetoothBatteryChange(byte battery) {
        if (battery >= 0 && battery <= 20) voice(getString(R.string.battery) + "," + battery + "%", true);
    }

    /** The Bluetooth PTT button's state (MyBluetoothBLEManager): the settings row and the search dialog follow it. */
    public void onBlueToothStateChange(final int state) {
        bluetoothState = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView == null) return;
                mainView.getBlueToothSearchDialogManager().onBlueToothStateChange();
                if (state == MyBluetoothBLEManager.DisConnected) mainView.getBlueToothSearchDialogManager().onBluetoothDisConnected();
            }
        });
    }

    public int getCurrentBluetoothState() {
        return bluetoothState;
    }

    public void notifyBluetoothSppConnecting(String name) {
        voice(getString(R.string.Connecting) + "," + name, true);
    }

    public void notifyBluetoothSppConnected(String name) {
        voice(getString(R.string.ConnectSuccess) + "," + name, true);
    }

    public void notifyBluetoothSppDisConnected() {
        voice(getString(R.string.NetworkNotAvailable), true);
    }

    public boolean isCallPhone() {
        return callPhone;
    }

    /** A phone call holds the audio: talking stops while it rings or runs. */
    public void setCallPhone(boolean callPhone) {
        this.callPhone = callPhone;
        if (callPhone && recording) OnEndPtt();
    }

    public void postUpdateAfterCall(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.updateAudioMode(PocService.this);
                updateGroupUI();
            }
        }, delay);
    }

    public boolean isReadyShutDown() {
        return readyShutDown;
    }

    public void OnBootComplete() {
        Log.i(TAG, "OnBootComplete");
        delayStartUpLogin();
    }

    public void OnShutDown() {
        readyShutDown = true;
        DeviceHandler h = getDeviceHandler();
        if (h != null) h.onShutDown();
        stopRecordAudio();
        endRecordVideo();
        if (isOnLine()) LogOut();
    }

    public void ShutDownForSystem() {
        ShutDownForSystem(true);
    }

    /** Ends the session, then turns the device off. */
    public void ShutDownForSystem(boolean needVoice) {
        if (needVoice) voice(getString(R.string.PleaseWait), true);
        OnShutDown();
        AndroidUtil.systemShutdown(this);
    }

    /** Power key short press on some body cameras: the screen goes off. */
    public void onScreenOff() {
        AndroidUtil.sendKeyDownUpSync(android.view.KeyEvent.KEYCODE_POWER);
    }

    /** Ends the app: logs out, stops the service and the screens. */
    public void closeApplication() {
        Log.i(TAG, "closeApplication");
        if (isOnLine()) LogOut();
        if (mainView != null) mainView.finish();
        if (smallMainActivity != null) smallMainActivity.finish();
        stopSelf();
    }

    /** Switches the data SIM to the other card when the network is poor (two-SIM devices). */
    public void switchSimcardBySubId() {
        int current = AndroidUtil.getDefaultDataSubId(this);
        android.telephony.SubscriptionManager sm = (android.telephony.SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            for (android.telephony.SubscriptionInfo info : sm.getActiveSubscriptionInfoList()) {
                if (info.getSubscriptionId() != current) {
                    AndroidUtil.setDefaultDataSubId(this, info.getSubscriptionId());
                    return;
                }
            }
        } catch (SecurityException | NullPointerException e) {
            Log.e(TAG, "switchSimcardBySubId:" + e.getMessage());
        }
    }

    /** Turns Wi-Fi on and off (GP700 key). */
    public void switchWifiConnect() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean enable = !wifi.isWifiEnabled();
        wifi.setWifiEnabled(enable);
        voice(getString(enable ? R.string.Connecting : R.string.NetworkNotAvailable), true);
    }

    public void updateSpecialView(String info) {
        if (mainView != null) mainView.updateSpecialViewContent(info);
    }

    public void updateTimingReminderMode() {
        handler.removeCallbacks(timingReminderCallback);
        if (Config.IsTimingReminderMode()) {
            int minutes = AndroidUtil.loadSharedPreferences(this, Constant.TimingReminderTime, 0);
            if (minutes > 0) handler.postDelayed(timingReminderCallback, minutes * 60 * 1000L);
        }
    }

    private final Runnable timingReminderCallback = new Runnable() {
        @Override
        public void run() {
            VoiceBroadcastManager.getInstance(PocService.this).voiceTime(true);
            updateTimingReminderMode();
        }
    };

    // ---------------------------------------------------------------- identity and privileges

    public long getId() {
        return selfId;
    }

    public String GetAccount() {
        return account != null ? account : AndroidUtil.loadSharedPreferences(this, "Account", "");
    }

    public String GetPassword() {
        return password != null ? password : AndroidUtil.loadSharedPreferences(this, "Password", "");
    }

    public String getPwd() {
        return GetPassword();
    }

    public String GetSelfName() {
        return selfName != null ? selfName : GetAccount();
    }

    public String getLastSelfName() {
        return lastSelfName != null ? lastSelfName : GetAccount();
    }

    public String[] getIMEI() {
        DeviceHandler h = getDeviceHandler();
        String[] imei = h != null ? h.getIMEI() : null;
        return imei != null ? imei : AndroidUtil.getIMEI(this);
    }

    /** The own privilege bits the server gave at login. */
    public boolean hasPrivilege(int bit) {
        return (privilege & (bit & 0xffffffffL)) != 0;
    }

    /** The privilege of the last login, also while offline. */
    public boolean hasLastPrivilege(int bit) {
        if (isOnLine()) AndroidUtil.saveSharedPreferences(this, "LastPrivilege", privilege);
        return (AndroidUtil.loadSharedPreferences(this, "LastPrivilege", privilege) & (bit & 0xffffffffL)) != 0;
    }

    public boolean hasGroupUserPrivilege(int userPrivilege, int bit) {
        return (userPrivilege & bit) != 0;
    }

    /** The own video rights: bit 1 monitor, bit 2 video call (shifted above the PTT privileges). */
    public boolean hasSelfVideoPrivilege(int bit) {
        return (privilege & ((long) bit << 16)) != 0;
    }

    /** True when the selected user refuses this video kind (its privilege bits, shifted as above). */
    public boolean hasVideoPrivilege(int bit) {
        Integer p = userPrivileges.get(selectedUserId != 0 ? selectedUserId : lastSpeakUserId);
        return p != null && (p & (bit << 20)) != 0;
    }

    public boolean GetIsDMRSupport() {
        return Config.isLordatiaDMRDevice() || Config.IsVersionType(Config.VERSION_Simple_MD9700);
    }

    // ---------------------------------------------------------------- codec and engine settings

    /** 0 Speex, 1 the 4K codec. */
    public void SetAudioFormat(int format) {
        pocEngine.SetAudioFormat(format);
    }

    public void SetAudioAdaptive(int adaptive) {
        pocEngine.SetAudioAdaptive(adaptive);
    }

    /** Frames the player buffers before it starts. */
    public void SetAudioCacheCount(int count) {
        AndroidUtil.saveSharedPreferences(this, "AudioCacheCount", count);
    }

    // ---------------------------------------------------------------- the managers this service owns

    public PocEngine getPocEngine() {
        return pocEngine;
    }

    public DeviceHandler getDeviceHandler() {
        return deviceHandlerManager == null ? null : deviceHandlerManager.getDeviceHandler();
    }

    public DeviceManager getDeviceManager() {
        return DeviceManager.getInstance(this);
    }

    public DataBaseManager getDataBaseManager() {
        return DataBaseManager.getInstance(this);
    }

    public DataMessageManager getDataMessageManager() {
        return DataMessageManager.getInstance(this);
    }

    public MessageManager getMessageManager() {
        return MessageManager.getInstance(this);
    }

    public SendMessageManager getSendMessageManager() {
        return SendMessageManager.getInstance(this);
    }

    public SendSOSManager getSOSManager() {
        return SendSOSManager.getInstance(this);
    }

    public MyNotificationManager getMyNotificationManager() {
        return MyNotificationManager.getInstance(this);
    }

    public LedManager getLedManager() {
        return LedManager.getInstance(this);
    }

    /** Only the Hytera builds (162, 583) have the LED service. */
    public HyteraLedManager getHyteraLedManager() {
        return Config.VersionType == Config.VERSION_zfy_hytera || Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580) ? HyteraLedManager.getInstance(this) : null;
    }

    public LLVisionManager getLLVisionManager() {
        return com.jaltatix.util.DexUtil.IsLLVisionLibraryExist() ? LLVisionManager.getInstance(this) : null;
    }

    public synchronized SoundPlayManager getSoundPlayManager() {
        if (soundPlayManager == null) soundPlayManager = new SoundPlayManager(this);
        return soundPlayManager;
    }

    public synchronized FloatWindowManager getFloatWindowManager() {
        if (floatWindowManager == null) floatWindowManager = new FloatWindowManager(this);
        return floatWindowManager;
    }

    public WindowManager getFloatWindowWindowManager() {
        return (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public synchronized FileUploadThread getFileUploadThread() {
        if (fileUploadThread == null) {
            fileUploadThread = new FileUploadThread(this);
            fileUploadThread.start();
        }
        return fileUploadThread;
    }

    public synchronized MyLocationManager getLocationManager() {
        if (locationManager == null) locationManager = new MyLocationManager(this);
        return locationManager;
    }

    public synchronized MediaMuxerManager getMediaMuxerManager() {
        if (mediaMuxerManager == null) mediaMuxerManager = new MediaMuxerManager(this, VideoSession.SceneType_Default);
        return mediaMuxerManager;
    }

    public synchronized AudioSaveManager getAudioSaveManager() {
        if (audioSaveManager == null) audioSaveManager = new AudioSaveManager(this, VideoSession.SceneType_Default);
        return audioSaveManager;
    }

    public synchronized VideoRecoderManager getVideoRecoderManager() {
        if (videoRecoderManager == null) videoRecoderManager = new VideoRecoderManager(this);
        return videoRecoderManager;
    }

    public synchronized VideoSessionManager getVideoSessionManager() {
        if (videoSessionManager == null) videoSessionManager = new VideoSessionManager(this);
        return videoSessionManager;
    }

    /** The drone's video receiver (UAV builds). */
    public FlyDataManager getVideoReceiveManager() {
        return FlyDataManager.getInstance(this);
    }

    /** The HaiSi camera module on the builds that have it, else the USB (UVC) camera. */
    public UVCCameraService getUVCCameraManager() {
        return Config.VersionType == Config.VERSION_zfy_M520 ? HaiSiUVCCameraService.getInstance(this) : NormalUVCCameraService.getInstance(this);
    }

    public ZfyExecute getZfyExecute() {
        if (zfyExecute == null && VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
            ZfyAdapter adapter = VersionZfyAdapterFactory.getInstance(this).getZfyAdapter();
            zfyExecute = NtdzZfyExecute.getInstance(adapter, adapter);
        }
        return zfyExecute;
    }

    public void setZfyExecute(ZfyExecute execute) {
        zfyExecute = execute;
    }
}
