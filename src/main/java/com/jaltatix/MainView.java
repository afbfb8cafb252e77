package com.jaltatix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.device.handler.DeviceHandler;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.manager.AppListManager;
import com.jaltatix.manager.BlueToothSearchDialogManager;
import com.jaltatix.manager.CCTManager;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.DeviceHandlerManager;
import com.jaltatix.manager.FangzoushiViewManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.IndoorMapViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.LogoLoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.MyFileManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.PinYinInputManager;
import com.jaltatix.manager.SettingManager;
import com.jaltatix.manager.ShowInfoManager;
import com.jaltatix.manager.SimpleBluetoothViewManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.SortMessageManager;
import com.jaltatix.manager.TdPTTViewManager;
import com.jaltatix.manager.WatchPositionViewManager;
import com.jaltatix.manager.WelcomeViewManager;
import com.jaltatix.manager.WifiConnectManager;
import com.jaltatix.manager.WorkflowViewManager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.specialview.SpecialViewManager;
import com.jaltatix.tidmanager.TidInfoViewManager;
import com.jaltatix.tidmanager.TidMainViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.util.UriToFilePath;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The launcher activity. It starts and binds PocService, shows the splash, then the login screen
 * of this build and, once online, the tabbed home. Its content is a stack of views: the managers
 * push their pages with setContentView(View) and go back with removeTopContentView or
 * returnMainView. It owns the page managers and hands them to each other through its getters.
 */
public class MainView extends BaseActivity {
    private static final String TAG = "MainView";
    public static MainView Self;

    /** Screen status: splash (nothing built yet), login screen, home after login. */
    public static final int Status_None = 0;
    public static final int Status_Login = 1;
    public static final int Status_Main = 2;

    private PocService service;
    private boolean isBound = false;
    private boolean initRequested = false;
    private boolean hasInit = false;
    private int currentStatus = Status_None;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<View> contentViewList = new ArrayList<>();
    private final HashSet<String> keepScreenOnFlags = new HashSet<>();
    private boolean needInterceptUniproBackKey = false;
    private ProgressDialog loadingDialog;
    private Bitmap lastNameWatermarkBitmap;
    private int photoSceneType;
    private Uri photoUri;
    private BroadcastReceiver wifiStateReceiver;

    private final MySeekBarChangeListener mySeekBarChangeListener = new MySeekBarChangeListener();
    private final MyCompondButtonCheckedChangeListener myCompondButtonCheckedChangeListener = new MyCompondButtonCheckedChangeListener();
    private final MyAdapterViewSelectedListener myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();

    private WelcomeViewManager welcomeViewManager;
    private LoginViewManager loginManager;
    private LogoLoginViewManager logoLoginViewManager;
    private SimpleLoginViewManager simpleLoginViewManager;
    private ZfyViewManager zfyViewManager;
    private SimpleBluetoothViewManager simpleBluetoothViewManager;
    private FangzoushiViewManager fangzoushiViewManager;
    private BlueToothSearchDialogManager blueToothSearchDialogManager;
    private TidMainViewManager tidMainViewManager;
    private TidInfoViewManager tidInfoViewManager;
    private WatchPositionViewManager watchPositionViewManager;
    private MainViewManager mainViewManager;
    private GroupViewManager groupViewManager;
    private MapViewManager mapManager;
    private SortMessageManager sortMessageManager;
    private SettingManager settingManager;
    private SimpleSettingViewManager simpleSettingViewManager;
    private CarViewManager carViewManager;
    private WorkflowViewManager workflowViewManager;
    private IndoorMapViewManager indoorMapViewManager;
    private DetailMessageViewManager detailMessageManager;
    private MyFileManager fileManager;
    private AppListManager appListManager;
    private Patrol2Manager patrolManager;
    private PinYinInputManager pinYinInputManager;
    private WifiConnectManager wifiConnectManager;
    private SpecialViewManager specialViewManager;
    private TdPTTViewManager tdPTTViewManager;
    private ShowInfoManager showInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        Self = this;
        welcomeViewManager = new WelcomeViewManager(this);
        welcomeViewManager.showWelcomeView();
        initService();
    }

    // ------------------------------------------------------------------ service

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.i(TAG, "onServiceConnected");
            MainView.this.onServiceConnected(binder instanceof PocStubService ? ((PocStubService) binder).getService() : PocService.Self);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "onServiceDisconnected");
        }
    };

    /** Polls PocService.Self in case the binding is slow to answer. */
    private final Runnable connectServiceCallBack = new Runnable() {
        @Override
        public void run() {
            if (service == null) {
                if (PocService.Self != null) {
                    onServiceConnected(PocService.Self);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Starts the service (so it keeps running when the activity unbinds) with showUI set, then
     * binds to it.
     */
    public void initService() {
        Intent intent = new Intent(this, PocService.class);
        intent.putExtra("showUI", true);
        startService(intent);
        if (!isBound) {
            isBound = bindService(new Intent(this, PocService.class), mConnection, Context.BIND_AUTO_CREATE);
        }
        handler.postDelayed(connectServiceCallBack, 1000);
    }

    public void onServiceConnected(PocService pocService) {
        if (pocService == null || service == pocService) {
            return;
        }
        handler.removeCallbacks(connectServiceCallBack);
        service = pocService;
        service.setMainView(this);
        if (initRequested && !hasInit) {
            doInit();
        }
    }

    public PocService getService() {
        return service != null ? service : PocService.Self;
    }

    public Handler getHandler() {
        return handler;
    }

    // ------------------------------------------------------------------ init and login state

    /**
     * Called by the splash when it ends. The screens need the service, so when it is not bound yet
     * the work waits for onServiceConnected.
     */
    public void init() {
        Log.i(TAG, "init");
        initRequested = true;
        if (service != null && !hasInit) {
            doInit();
        }
    }

    private void doInit() {
        if (Config.isSpecialScreen()) {
            specialViewManager = new SpecialViewManager(this);
        }
        if (Config.isTDPTTVersion()) {
            tdPTTViewManager = new TdPTTViewManager(this);
        }
        if (Config.IsLogoLoginViewVersion()) {
            logoLoginViewManager = new LogoLoginViewManager(this);
            logoLoginViewManager.initViewNeedService();
        } else if (!hasOwnLoginView()) {
            getLoginManager().initViewNeedService();
        }
        if (!hasOwnLoginView()) {
            getMainViewManager();
        }
        // Built here on the main thread: the voice player asks for it from its own thread.
        getCarViewManager();
        hasInit = true;
        int state = 0;
        try {
            state = service.GetCurrentState();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "GetCurrentState:" + e.getMessage());
        }
        if (state == Constant.PocStatus_Online) {
            ConstructMainView();
        } else if (state == Constant.PocStatus_Logining) {
            ConstructLoginingView();
        } else {
            ConstructLoginView();
        }
        if (service.isFirstHasWindowFocusAndService()) {
            service.setFirstHasWindowFocusAndService(false);
            AndroidUtil.requestPermissions(this);
        }
        // The floating buttons whose settings are on (each show checks its own setting).
        service.getFloatWindowManager().showSOSView();
        service.getFloatWindowManager().showSoundModeView();
        service.getFloatWindowManager().showNetworkSpeedView();
        service.getFloatWindowManager().showHangUpGroupViewView();
        service.getFloatWindowManager().showMicrophone();
        service.delayStartUpLogin();
    }

    /** Builds whose one screen shows both the logged-out and the logged-in state. */
    private boolean hasOwnLoginView() {
        return Config.isSimpleViewVersion() || Config.IsZfyVersion() || Config.IsVersionType(Config.VERSION_Simple_Bluetooth);
    }

    private boolean isTidVersion() {
        return Config.IsVersionType(Config.Version_3DPTT_TDM6) || Config.VersionType == Config.VERSION_tid
                || Config.VersionType == Config.VERSION_TID_Halo;
    }

    public boolean hasInit() {
        return hasInit;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** Offline: the login screen of this build. */
    public void ConstructLoginView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!hasInit) {
                    return;
                }
                currentStatus = Status_Login;
                if (logoLoginViewManager != null) {
                    logoLoginViewManager.ConstructLoginView();
                } else if (Config.isSimpleViewVersion()) {
                    getSimpleLoignViewManager().ConstructLoginView();
                } else if (Config.IsZfyVersion()) {
                    getZfyViewManager().ConstructLoginView();
                } else if (Config.IsVersionType(Config.VERSION_Simple_Bluetooth)) {
                    setBaseContentView(getSimpleBluetoothViewManager().getView());
                    simpleBluetoothViewManager.ConstructLoginView();
                } else {
                    setBaseContentView(getLoginManager().getView());
                    getLoginManager().setLoginInfo("");
                    getLoginManager().updateAccountMap();
                    getLoginManager().requestFocus();
                    if (Config.needLockAccount() && !AndroidUtil.loadSharedPreferences(MainView.this, "Account", "").trim().isEmpty()) {
                        getLoginManager().lockAccount();
                    }
                }
                if (workflowViewManager != null) {
                    workflowViewManager.onOffline();
                }
                if (groupViewManager != null) {
                    groupViewManager.onOffline();
                }
                if (carViewManager != null) {
                    carViewManager.onOffline();
                }
                if (settingManager != null) {
                    settingManager.updateAccount();
                }
            }
        });
    }

    /** Logging in: the login screen with the "logining" text. */
    public void ConstructLoginingView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!hasInit) {
                    return;
                }
                currentStatus = Status_Login;
                if (logoLoginViewManager != null) {
                    logoLoginViewManager.ConstructLoginingView();
                } else if (Config.isSimpleViewVersion()) {
                    getSimpleLoignViewManager().ConstructLoginingView();
                } else if (Config.IsZfyVersion()) {
                    getZfyViewManager().ConstructLoginingView();
                } else if (Config.IsVersionType(Config.VERSION_Simple_Bluetooth)) {
                    contentViewList.clear();
                    getSimpleBluetoothViewManager().ConstructLoginingView();
                } else {
                    if (currentIsOfflineView()) {
                        setBaseContentView(getLoginManager().getView());
                    }
                    getLoginManager().setLoginInfo(getString(R.string.logining));
                    if (isTidVersion()) {
                        getTidInfoViewManager().ConstructLoginingView();
                    }
                }
            }
        });
    }

    /** Online: the home of this build with its pages rebuilt for the account's privileges. */
    public void ConstructMainView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!hasInit) {
                    return;
                }
                currentStatus = Status_Main;
                if (Config.isSimpleViewVersion()) {
                    getSimpleLoignViewManager().ConstructMainView();
                } else if (Config.IsZfyVersion()) {
                    getZfyViewManager().ConstructMainView();
                } else if (Config.IsVersionType(Config.VERSION_Simple_Bluetooth)) {
                    getSimpleBluetoothViewManager().ConstructMainView();
                } else if (Config.VersionType == Config.VERSION_Fangzoushi) {
                    if (fangzoushiViewManager == null) {
                        fangzoushiViewManager = new FangzoushiViewManager(MainView.this);
                    }
                    setBaseContentView(fangzoushiViewManager.getView());
                } else if (Config.VersionType == Config.VERSION_watch_position) {
                    contentViewList.clear();
                    getWatchPositionViewManager().ConstructMainView();
                } else if (isTidVersion()) {
                    if (tidMainViewManager == null) {
                        tidMainViewManager = new TidMainViewManager(MainView.this);
                    }
                    contentViewList.clear();
                    tidMainViewManager.ConstructMainView();
                } else if (specialViewManager != null && specialViewManager.getView() != null) {
                    setBaseContentView(specialViewManager.getView());
                } else {
                    setBaseContentView(getMainViewManager().getView());
                    mainViewManager.setPageViewList();
                    mainViewManager.updateBottomVisibility();
                    mainViewManager.initFrameLayoutBackGroup();
                }
                if (groupViewManager != null) {
                    groupViewManager.notifyOnline();
                }
                if (workflowViewManager != null) {
                    workflowViewManager.onOnline();
                }
                if (carViewManager != null) {
                    carViewManager.onOnline();
                }
                if (sortMessageManager != null) {
                    sortMessageManager.updateMessageList();
                }
                if (settingManager != null) {
                    settingManager.updateAccount();
                }
                onUpdatePrivilege();
            }
        });
    }

    public void setLoginInfo(final String info) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (Config.isSimpleViewVersion()) {
                    getSimpleLoignViewManager().setLoginInfo(info);
                } else if (logoLoginViewManager != null) {
                    logoLoginViewManager.setLoginInfo(info);
                } else if (loginManager != null) {
                    loginManager.setLoginInfo(info);
                }
            }
        });
    }

    /** The pages and rows that depend on the account's privileges. */
    public void onUpdatePrivilege() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mainViewManager != null && currentStatus == Status_Main) {
                    mainViewManager.setPageViewList();
                }
                if (groupViewManager != null) {
                    groupViewManager.onUpdatePrivilege();
                }
                if (settingManager != null) {
                    settingManager.onUpdatePrivilege();
                }
                if (simpleSettingViewManager != null) {
                    simpleSettingViewManager.onUpdatePrivilege();
                }
                if (mapManager != null) {
                    mapManager.updateIndoorMapButton();
                }
            }
        });
    }

    // ------------------------------------------------------------------ content view stack

    /**
     * Shows the view on top of the stack. A view already in the stack comes back to the top and
     * the views above it are dropped; the splash is replaced rather than covered.
     */
    @Override
    public void setContentView(View view) {
        if (view == null) {
            return;
        }
        int index = contentViewList.indexOf(view);
        if (index >= 0) {
            while (contentViewList.size() > index + 1) {
                contentViewList.remove(contentViewList.size() - 1);
            }
        } else {
            if (!contentViewList.isEmpty() && welcomeViewManager != null
                    && contentViewList.get(contentViewList.size() - 1) == welcomeViewManager.getView()) {
                contentViewList.remove(contentViewList.size() - 1);
            }
            contentViewList.add(view);
        }
        showContentView(view);
    }

    /** Makes the view the only one in the stack, e.g. the home after login. */
    private void setBaseContentView(View view) {
        contentViewList.clear();
        setContentView(view);
    }

    private void showContentView(View view) {
        if (view.getParent() instanceof ViewGroup && view.getParent() != getWindow().getDecorView().findViewById(android.R.id.content)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.setContentView(view);
        if (mainViewManager != null && view == mainViewManager.getView()) {
            // A page may have been shown on its own meanwhile and left the pager.
            mainViewManager.notifyDataSetChanged();
        }
    }

    public View getContentView() {
        return contentViewList.isEmpty() ? null : contentViewList.get(contentViewList.size() - 1);
    }

    public int getContentViewListSize() {
        return contentViewList.size();
    }

    /** Drops the top view and shows the one under it. The last view always stays. */
    public void removeTopContentView() {
        if (contentViewList.size() > 1) {
            contentViewList.remove(contentViewList.size() - 1);
            showContentView(getContentView());
        }
    }

    /** Back to the bottom of the stack: the home when online, else the login screen. */
    public void returnMainView() {
        if (!contentViewList.isEmpty()) {
            View base = contentViewList.get(0);
            contentViewList.clear();
            contentViewList.add(base);
            showContentView(base);
        }
    }

    /** Shows the top view again, e.g. after it was taken out of the window by a page change. */
    public void resetContentView() {
        if (getContentView() != null) {
            showContentView(getContentView());
        }
    }

    public void setCurrentPage(int pageType) {
        returnMainView();
        if (mainViewManager != null) {
            mainViewManager.setCurrentPage(pageType);
        }
    }

    private boolean isHomeShowing() {
        return mainViewManager != null && getContentView() == mainViewManager.getView();
    }

    public boolean currentIsOfflineView() {
        View view = getContentView();
        return view == null || (welcomeViewManager != null && view == welcomeViewManager.getView())
                || (loginManager != null && view == loginManager.getView())
                || (logoLoginViewManager != null && view == logoLoginViewManager.getView());
    }

    public boolean currentIsPinYinManagerView() {
        return pinYinInputManager != null && getContentView() == pinYinInputManager.getView();
    }

    public boolean currentIsWifiManagerView() {
        return wifiConnectManager != null && getContentView() == wifiConnectManager.getView();
    }

    public boolean isShowingGroupView() {
        return groupViewManager != null && (getContentView() == groupViewManager.getView()
                || (isHomeShowing() && mainViewManager.isShowingGroup()));
    }

    public boolean isShowingMap() {
        return mapManager != null && (getContentView() == mapManager.getView()
                || (isHomeShowing() && mainViewManager.isShowingMap()));
    }

    public boolean isShowingCarView() {
        return carViewManager != null && (getContentView() == carViewManager.getView()
                || (isHomeShowing() && mainViewManager.isShowingCar()));
    }

    public boolean isShowingDetailMessageView() {
        return detailMessageManager != null && getContentView() == detailMessageManager.getView();
    }

    // ------------------------------------------------------------------ pages of the home

    public boolean needShowCar() {
        return Config.SupportCar;
    }

    /** The map page itself checks the position privileges; small screens keep it too. */
    public boolean needShowMap() {
        return true;
    }

    public boolean needShowMessage() {
        return Config.enableMessageFunction();
    }

    /** MainViewManager adds it only where the layout has the settings icon. */
    public boolean needShowWorkflow() {
        return true;
    }

    /** The map's indoor map button (privilege 262144) turns to this page. */
    public boolean needShowIndoorMap() {
        return getService() != null && getService().hasLastPrivilege(262144);
    }

    public void doOnShowGroup() {
        getGroupViewManager().listViewRequestFocus();
    }

    public void doOnShowMap() {
        if (mapManager != null) {
            mapManager.checkShowUsersPosition();
        }
    }

    public void doOnShowMessage() {
        getSortMessageManager().updateMessageList();
        sortMessageManager.listViewRequestFocus();
    }

    public void doOnShowSetting() {
        getSettingManager().updateSettingChecked();
        settingManager.updateAccount();
    }

    public void doOnShowCar() {
        if (carViewManager != null) {
            carViewManager.doOnShowCar();
        }
    }

    public void doOnShowWorkflow() {
        getWorkflowViewManager().doOnShowWorkflow();
    }

    public void doOnShowIndoorMap() {
        getIndoorMapViewManager().doOnShowIndoorMap();
    }

    public View getMainViewPager() {
        return mainViewManager == null ? null : mainViewManager.getViewPager();
    }

    public void setCurrentBackMode(int backMode) {
        getMainViewManager().setCurrentBackMode(backMode);
    }

    /** Opens the settings: its tab when it has one, else the page over the current one. */
    public void openSettings(View view) {
        if (groupViewManager != null) {
            groupViewManager.dismissPopupWindow();
        }
        if (Config.isSimpleViewVersion()) {
            showSimpleSetting(view);
        } else if (mainViewManager != null && mainViewManager.getPagePosition(MainViewManager.Page_Setting) >= 0) {
            setCurrentPage(MainViewManager.Page_Setting);
        } else {
            setContentView(getSettingManager().getView());
            settingManager.updateBackVisibility(View.VISIBLE);
            doOnShowSetting();
        }
    }

    public void showSimpleSetting(View view) {
        if (simpleSettingViewManager == null) {
            getSimpleSettingViewManager().initViewNeedService();
        }
        simpleSettingViewManager.updateSettingChecked();
        setContentView(simpleSettingViewManager.getView());
    }

    public void showSimpleLoginView() {
        setContentView(getSimpleLoignViewManager().getView());
        simpleLoginViewManager.doOnShowSimpleLoginView();
    }

    public void showMessageView() {
        if (mainViewManager != null && mainViewManager.getPagePosition(MainViewManager.Page_Message) >= 0) {
            setCurrentPage(MainViewManager.Page_Message);
        } else {
            setContentView(getSortMessageManager().getView());
            doOnShowMessage();
        }
    }

    public void showMapView() {
        returnMainView();
        if (mainViewManager != null) {
            mainViewManager.showMapView();
        }
    }

    public void showWifiManager() {
        if (wifiStateReceiver == null) {
            // The Wi-Fi page shows the connection state as it changes (CONNECTING, CONNECTED, ...).
            wifiStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && wifiConnectManager != null) {
                        wifiConnectManager.notifyWifiConnectStatus(networkInfo.getState().name());
                    }
                }
            };
            registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        getWifiConnectManager().initData();
        setContentView(wifiConnectManager.getView());
    }

    /** The simple settings' voice-records row (android:onClick). */
    public void showVoiceRecords(View view) {
        startActivity(new Intent(this, VoiceRecordActivity.class));
    }

    public void openLanguageSettings() {
        AndroidUtil.startActivity(getApplicationContext(), Settings.ACTION_LOCALE_SETTINGS);
    }

    public void toSystemSetting(View view) {
        if (groupViewManager != null) {
            groupViewManager.dismissPopupWindow();
        }
        AndroidUtil.startActivity(getApplicationContext(), Settings.ACTION_SETTINGS);
    }

    public void showInfo(String info) {
        if (showInfoManager == null) {
            showInfoManager = new ShowInfoManager(this);
        }
        showInfoManager.showInfo(info);
    }

    public void updateSpecialViewContent(String message) {
        if (specialViewManager != null) {
            specialViewManager.updateContentView(message);
        }
    }

    // ------------------------------------------------------------------ messages

    /** Opens a conversation over the current page. */
    public void openDetailMessage(MessageTag messageTag) {
        getDetailMessageManager().notifyShowView();
        setContentView(detailMessageManager.getView());
        detailMessageManager.notifyOpenView(messageTag);
        if (mainViewManager != null) {
            mainViewManager.resetTabView();
        }
    }

    /** The conversation's send button (android:onClick). */
    public void sendMessage(View view) {
        getDetailMessageManager().sendMessage(detailMessageManager.getMessageTag());
    }

    /** The conversation's function icons (android:onClick) carry their DetailMessageViewManager as tag. */
    public void OnMessageMoreFunctions(View view) {
        ((DetailMessageViewManager) view.getTag()).OnMessageMoreFunctions();
    }

    public void OnMessageCloseFunctions(View view) {
        ((DetailMessageViewManager) view.getTag()).OnMessageCloseFunctions();
    }

    /** Picks a picture to send: in the app's file list when no picker app is there, else with the picker (result 1002). */
    public void OnMessageMoreFunctionsPhoto(View view) {
        if (Config.EnablePickPhotoOnMessage(this)) {
            boolean enableMultiple = AndroidUtil.loadSharedPreferences(this, Constant.EnableSendFile, Boolean.valueOf(Constant.getDefaultEnableSendFile()));
            getFileManager().showView(true, 1, enableMultiple ? 7 : 2, false, false);
        } else {
            startActivityForResult(AndroidUtil.getPickPictureIntent(this), 1002);
        }
    }

    /** Records a video with the camera app; it comes back, and is sent, as a picked picture does (result 1002). */
    public void OnMessageMoreFunctionsFilming(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1002);
    }

    /** Picks any file to send (result 1002); the icon shows only where a picker is there. */
    public void OnMessageMoreFunctionsFile(View view) {
        startActivityForResult(AndroidUtil.getPickFileIntent(this), 1002);
    }

    public void OnMessageMoreFunctionsCard(View view) {
        ((DetailMessageViewManager) view.getTag()).shareFriend();
    }

    /** User menu (android:onClick): a call alarm to the user, a text marked as one, sent by SendMessageManager. */
    public void callAlarm(View view) {
        getGroupViewManager().dismissPopupWindow();
        MessageTag messageTag = (MessageTag) view.getTag();
        MyMessage message = newSentMessage(messageTag.getId(), 1, 6);
        message.setOtherName(getService().getUserName(messageTag.getId()));
        message.setMessage(getString(R.string.CallAlarmMessage));
        message.setData(MyMessage.CallAlarm.getBytes());
        getService().getSendMessageManager().addSendMsgId(DataBaseManager.getInstance(this).addMessage(message));
        updateMessageList(message, false);
    }

    /** A message of this user to otherId (type 1, sent), timed now. */
    private MyMessage newSentMessage(long otherId, int contentType, int state) {
        MyMessage message = new MyMessage();
        message.setMyId(getService().getId());
        message.setOtherId(otherId);
        message.setType(MyMessage.TYPE_SEND);
        message.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
        message.setContentType(contentType);
        message.setState(state);
        return message;
    }

    /** The conversation of a message, with its name: the message's group, else the other user. */
    public static MessageTag getMessageTag(MyMessage message) {
        MessageTag messageTag = message.getGroupId() > 0 ? new MessageTag(message.getGroupId(), 1) : new MessageTag(message.getOtherId(), 0);
        messageTag.setName(message.getGroupId() > 0 ? message.getGroupName() : message.getOtherName());
        return messageTag;
    }

    public void updateMessageList(MyMessage message, boolean isSetSelection) {
        updateMessageByMessageTag(getMessageTag(message), isSetSelection);
    }

    /** Refreshes the conversation list and, when it is open, the conversation itself. */
    public void updateMessageByMessageTag(final MessageTag messageTag, final boolean isSetSelection) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sortMessageManager != null) {
                    sortMessageManager.updateMessageList();
                }
                if (detailMessageManager != null) {
                    detailMessageManager.updateListView(messageTag, isSetSelection);
                }
                if (mainViewManager != null) {
                    mainViewManager.resetTabView();
                }
            }
        });
    }

    /** A new message arrived (text, picture, file). */
    public void UI_NotifyMsg(MyMessage message) {
        updateMessageList(message, true);
    }

    /** A new voice message arrived. */
    public void UI_NotifyData(MyMessage message) {
        updateMessageList(message, true);
    }

    /** Clears the messages of the conversation the view is tagged with (or the open one). */
    public void clearRealMessage(View view) {
        MessageTag messageTag = view != null && view.getTag() instanceof MessageTag ? (MessageTag) view.getTag()
                : getDetailMessageManager().getMessageTag();
        DataBaseManager dataBaseManager = DataBaseManager.getInstance(this);
        if (messageTag.getType() == 1) {
            dataBaseManager.deleteGroupMessageFile(messageTag.getId(), getService().getId());
            dataBaseManager.deleteGroupMessages(messageTag.getId(), getService().getId());
        } else {
            dataBaseManager.deleteUserMessageFile(messageTag.getId(), getService().getId());
            dataBaseManager.deleteUserMessages(messageTag.getId(), getService().getId());
        }
        if (detailMessageManager != null) {
            detailMessageManager.notifyClearMessage();
        }
        updateMessageByMessageTag(messageTag, false);
    }

    /** Sends a picked file into the open conversation, or adds it to the patrol report. */
    public void sendFile(File file) {
        if (patrolManager != null && getContentView() == patrolManager.getView()) {
            String path = file.getAbsolutePath();
            patrolManager.addPatrolUpload(MediaFile.isImageFileType(path) ? 3 : MediaFile.isVideoFileType(path) ? 5 : 4, path);
            return;
        }
        MessageTag messageTag = getDetailMessageManager().getMessageTag();
        getService().getMessageManager().compressAndSendPicture(file, messageTag.getId(), messageTag.getType(), true, null);
    }

    public void sendFiles(List<File> files) {
        for (File file : new ArrayList<>(files)) {
            sendFile(file);
        }
    }

    /**
     * Uploads files to the platform. Each gets a row in the "my upload" list (user id 1), which
     * the upload thread updates as it goes.
     */
    public void uploadFile(List<File> files, boolean silent) {
        for (File file : new ArrayList<>(files)) {
            String path = file.getAbsolutePath();
            MyMessage message = newSentMessage(1L, MediaFile.isImageFileType(path) ? 3 : MediaFile.isVideoFileType(path) ? 4 : 5, 6);
            message.setUriString(path);
            message.setSize(file.length());
            long sqlId = DataBaseManager.getInstance(this).addMessage(message);
            getService().getFileUploadThread().addFile(file, sqlId, silent);
        }
        if (!silent) {
            AndroidUtil.showToast(this, getString(R.string.PleaseWait));
        }
    }

    public void deleteFiles(List<File> files) {
        DataBaseManager dataBaseManager = DataBaseManager.getInstance(this);
        for (File file : new ArrayList<>(files)) {
            dataBaseManager.deleteFile(file.getAbsolutePath());
        }
    }

    /**
     * A recording ended: a patrol video joins the patrol report, a session recording is kept as a
     * video message with that user, and a received video set to upload is uploaded.
     */
    public void notifyMediaMuxerStop(boolean isNeedSaveMessage, long setId, boolean saveReceiveUpload, File file,
                                     int sceneType, String previewPicturePath, String path) {
        if (sceneType == VideoSession.SceneType_Patrol) {
            getPatrolManager().addPatrolUpload(5, path);
            return;
        }
        if (sceneType == VideoSession.SceneType_Message) {
            sendFile(file);
            return;
        }
        if (isNeedSaveMessage && setId > 0) {
            MyMessage message = newSentMessage(setId, 4, 0);
            message.setOtherName(getService().getUserName(setId));
            message.setUriString(path);
            message.setSize(file.length());
            DataBaseManager.getInstance(this).addMessage(message);
            updateMessageList(message, false);
        }
        if (saveReceiveUpload) {
            ArrayList<File> files = new ArrayList<>();
            files.add(file);
            uploadFile(files, true);
        }
    }

    public void notifyAudioSaveFilePath(int sceneType, String filePath) {
        if (sceneType == VideoSession.SceneType_Patrol) {
            getPatrolManager().addPatrolUpload(4, filePath);
        } else if (sceneType == VideoSession.SceneType_Message) {
            sendFile(new File(filePath));
        }
    }

    /** Takes a photo with the camera app for the patrol report or the open conversation. */
    public void getPhoto(int sceneType) {
        photoSceneType = sceneType;
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            startActivityForResult(intent, 1005);
        } catch (Exception e) {
            Log.e(TAG, "getPhoto:" + e.getMessage());
        }
    }

    public void notifyPatrolViewChanged() {
        if (patrolManager != null && getContentView() != patrolManager.getView()) {
            setContentView(patrolManager.getView());
        }
    }

    // ------------------------------------------------------------------ contacts and calls

    /** True when the user is among this account's buddies (group index 0). */
    public boolean checkBuddyAdded(long userId) {
        return getService().getGroupUserIds(0).contains(userId);
    }

    public void addBuddyById(long buddyId) {
        AppAction.getInstance(this).addBuddyById(getService().getId(), buddyId, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (data.startsWith("addBuddySuccess")) {
                    AndroidUtil.showToast(MainView.this, getString(R.string.AddSuccess));
                    getService().updateUserData();
                } else if (data.equals("accountNull") || data.equals("userNotExist") || data.equals("userNotSameOrg") || data.equals("userNotSameProxy")) {
                    AndroidUtil.showToast(MainView.this, getString(R.string.AccountNotExist));
                } else if (data.equals("addBuddyFailed")) {
                    AndroidUtil.showToast(MainView.this, getString(R.string.BuddyIsAdded));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                AndroidUtil.showToast(MainView.this, errorMessage);
            }
        });
    }

    public void callPhone(String phoneNumber) {
        AndroidUtil.callPhone(this, phoneNumber);
    }

    /** Video call with the user (VIDEO_MODE_FUN, the mode VideoSession shows as "VideoCall"). */
    public void videoCall(long userId) {
        if (getService().isOnLine()) {
            getService().getVideoSessionManager().InviteVideo(userId, getService().getUserName(userId), VideoSession.VIDEO_MODE_FUN, false);
        } else {
            AndroidUtil.showToast(this, getString(R.string.nowIsNotLogged));
        }
    }

    /** Monitors the group, or stops monitoring it when it already is. */
    public void monitorGroup(long groupId) {
        if (getService().hasMonitorGroup(groupId)) {
            getService().RemoveMonitorGroup(groupId);
        } else {
            getService().AddMonitorGroup(groupId);
        }
    }

    public void addUserListFilterCode(char code) {
        getService().AddUserFilterCode(String.valueOf(code));
    }

    public HashMap<Long, Integer> getQuickGroupMap() {
        HashMap<Long, Integer> quickGroupMap = new HashMap<>();
        for (int i = 0; i <= 9; i++) {
            long groupId = AndroidUtil.loadSharedPreferences(this, Constant.QuickGroupIndex + "-" + i, 0L);
            if (groupId > 0) {
                quickGroupMap.put(groupId, i);
            }
        }
        return quickGroupMap;
    }

    public void voiceBroadcast(String text, boolean interrupt) {
        getService().voice(text, interrupt);
    }

    public void checkShowUsersPosition() {
        if (mapManager != null && isShowingMap()) {
            mapManager.checkShowUsersPosition();
        }
    }

    public void onReceiveLocation(float latitude, float longitude, float accuracy) {
        if (mapManager != null) {
            mapManager.onReceiveLocation(latitude, longitude, accuracy);
        }
    }

    public String getName() {
        return getService().GetSelfName();
    }

    public String getAccount() {
        return getService().GetAccount();
    }

    // ------------------------------------------------------------------ login, logout, exit

    public void OnLogin() {
        if (loginManager != null && getContentView() == loginManager.getView()) {
            loginManager.OnLogin();
        } else {
            getService().OnLogin(true);
        }
    }

    public void CancelLogin() {
        getService().CancelLogin(true);
        ConstructLoginView();
    }

    public void logout(View view) {
        if (groupViewManager != null) {
            groupViewManager.dismissPopupWindow();
        }
        getService().LogOut();
        ConstructLoginView();
    }

    /** Asks before closing the application. */
    public void OnExit() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.sureExit))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exit();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    public void exit() {
        Log.i(TAG, "exit");
        finish();
        if (getService() != null) {
            getService().getFloatWindowManager().removeAllView();
            getService().closeApplication();
        }
    }

    public void moveTaskToBack() {
        moveTaskToBack(true);
    }

    public void setArea(int index) {
        if (loginManager != null) {
            loginManager.setArea(index);
        }
        if (simpleSettingViewManager != null) {
            simpleSettingViewManager.setArea(index);
        }
    }

    public void setIP(String ip) {
        if (loginManager != null) {
            loginManager.setIP(ip);
        }
    }

    public void updateAccountPwdTextView() {
        if (loginManager != null) {
            loginManager.updateAccountPwdTextView();
        }
    }

    // ------------------------------------------------------------------ group and user menu (android:onClick)

    /** The group menu's entries; each closes the menu first. The tag holds the group id. */
    public void enterGroup(View view) {
        getGroupViewManager().dismissPopupWindow();
        groupViewManager.enterGroup((Long) view.getTag());
    }

    public void leaveGroup(View view) {
        getGroupViewManager().dismissPopupWindow();
        getService().LeaveGroup();
    }

    /** User menu: a temporary call with the checked users and the user the entry is tagged with. */
    public void inviteTmpGroup(View view) {
        getService().inviteTmpGroup(takeCheckedUserIds(view));
    }

    /** Closes the menu and hands over the checked users with the entry's tagged user; the checks are cleared. */
    private ArrayList<Long> takeCheckedUserIds(View view) {
        getGroupViewManager().dismissPopupWindow();
        ArrayList<Long> ids = new ArrayList<>(getService().getCheckedUserIds());
        if (view.getTag() != null && !ids.contains((Long) view.getTag())) {
            ids.add((Long) view.getTag());
        }
        getService().getCheckedUserIds().clear();
        return ids;
    }

    public void monitorGroup(View view) {
        getGroupViewManager().dismissPopupWindow();
        monitorGroup((Long) view.getTag());
    }

    /** User menu: dispatcher actions on the tagged user and the checked users (PocService.dispatchUsers). */
    public void pullUserToGroup(View view) {
        dispatchUsers("PULL", view);
    }

    public void forceUserOutGroup(View view) {
        dispatchUsers("OUT", view);
    }

    public void forceExit(View view) {
        dispatchUsers("KICK", view);
    }

    private void dispatchUsers(String command, View view) {
        getService().dispatchUsers(command, takeCheckedUserIds(view));
    }

    /** User menu: listens to the user's microphone. */
    public void audioMonitor(View view) {
        inviteVideo(view, VideoSession.VIDEO_MODE_AUDIOMONITOR);
    }

    /** User menu: the video and voice sessions with the tagged user, each entry in its session mode. */
    public void videoCall(View view) {
        getGroupViewManager().dismissPopupWindow();
        videoCall((Long) view.getTag());
    }

    public void videoChat(View view) {
        inviteVideo(view, VideoSession.VIDEO_MODE_CALL);
    }

    public void videoMonitor(View view) {
        inviteVideo(view, VideoSession.VIDEO_MODE_MONITOR);
    }

    public void videoBackhaul(View view) {
        inviteVideo(view, VideoSession.VIDEO_MODE_UPLOAD_TOUSER);
    }

    public void audioChat(View view) {
        inviteVideo(view, VideoSession.VIDEO_MODE_AUDIO);
    }

    public void autoChat(View view) {
        inviteVideo(view, VideoSession.VIDEO_MODE_HANDFREE);
    }

    private void inviteVideo(View view, int mode) {
        getGroupViewManager().dismissPopupWindow();
        long userId = (Long) view.getTag();
        getService().getVideoSessionManager().InviteVideo(userId, getService().getUserName(userId), mode, false);
    }

    /** User menu (contact list): deletes, blocks or mutes the tagged buddy. */
    public void deleteContact(View view) {
        getGroupViewManager().dismissPopupWindow();
        com.jaltatix.manager.BuddyManager.getInstance(getService()).deleteContact((Long) view.getTag());
    }

    public void blockContact(View view) {
        getGroupViewManager().dismissPopupWindow();
        com.jaltatix.manager.BuddyManager.getInstance(getService()).blockContact((Long) view.getTag());
    }

    public void muteContact(View view) {
        getGroupViewManager().dismissPopupWindow();
        com.jaltatix.manager.BuddyManager.getInstance(getService()).muteContact((Long) view.getTag());
    }

    /** User menu: a local name for the user, the reminder time, a phone call. */
    public void editName(View view) {
        getGroupViewManager().dismissPopupWindow();
        if (view.getTag() != null) {
            com.jaltatix.manager.SetUserCustomNameManager.getInstance(getService()).setUserCustomName((Long) view.getTag());
        }
    }

    public void setMonitorTime(View view) {
        getGroupViewManager().dismissPopupWindow();
        if (view.getTag() != null) {
            groupViewManager.setUserMonitorTime((Long) view.getTag());
        }
    }

    public void callPhone(View view) {
        getGroupViewManager().dismissPopupWindow();
        com.jaltatix.manager.CallPhoneManager.getInstance(this).showCallPhoneDialog();
    }

    /** Group or user menu: opens the conversation whose MessageTag the entry holds. */
    public void openMessagePopup(View view) {
        getGroupViewManager().dismissPopupWindow();
        openDetailMessage((MessageTag) view.getTag());
    }

    public void openMap(View view) {
        getGroupViewManager().dismissPopupWindow();
        showMapView();
    }

    public void closeApplication(View view) {
        getGroupViewManager().dismissPopupWindow();
        OnExit();
    }

    // ------------------------------------------------------------------ window helpers

    public boolean isSmallScreen() {
        return AndroidUtil.isSmallScreen(this);
    }

    public boolean isBigScreen() {
        return AndroidUtil.isBigScreen(this);
    }

    /** Keypad devices navigate lists with up and down keys. */
    public boolean hasUpDownKey() {
        return getResources().getConfiguration().navigation == Configuration.NAVIGATION_DPAD;
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public void hideSoftInputFromWindow() {
        View focus = getCurrentFocus();
        if (focus != null) {
            hideSoftInputFromWindow(focus.getWindowToken());
        }
    }

    public void hideSoftInputFromWindow(IBinder windowToken) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
    }

    /** The screen stays on while any flag is set. */
    public void keepScreenOn(String flag) {
        keepScreenOnFlags.add(flag);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void cancelKeepScreenOn(String flag) {
        keepScreenOnFlags.remove(flag);
        if (keepScreenOnFlags.isEmpty()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void showLoadingDialog(String text) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(text);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void setNeedInterceptUniproBackKey(boolean needIntercept) {
        needInterceptUniproBackKey = needIntercept;
    }

    /** The account name drawn diagonally, repeated over a screen-sized transparent bitmap. */
    public Bitmap getNameWatermark() {
        DisplayMetrics dm = getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextSize(16 * dm.density);
        String name = getService() != null ? getService().GetSelfName() : "";
        canvas.rotate(-30, dm.widthPixels / 2f, dm.heightPixels / 2f);
        float step = 120 * dm.density;
        for (float y = -dm.heightPixels; y < dm.heightPixels * 2; y += step) {
            for (float x = -dm.widthPixels; x < dm.widthPixels * 2; x += step * 1.5f) {
                canvas.drawText(name == null ? "" : name, x, y, paint);
            }
        }
        lastNameWatermarkBitmap = bitmap;
        return bitmap;
    }

    public Bitmap getLastNameWatermarkBitmap() {
        return lastNameWatermarkBitmap;
    }

    // ------------------------------------------------------------------ keys and life cycle

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!hasInit || getService() == null) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // The simple builds' number keys pick a group on the status screen (back deletes a digit).
        if (simpleLoginViewManager != null && simpleLoginViewManager.checkNumberKeyEnterGroup(keyCode, action)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_UP) {
                if (needInterceptUniproBackKey && (Config.IsVersionType(Config.Version_unipro_normal)
                        || Config.IsVersionType(Config.Version_unipro_normal_custom1))) {
                    needInterceptUniproBackKey = false;
                } else {
                    handleBackKey();
                }
            }
            return true;
        }
        if (specialViewManager != null && action == KeyEvent.ACTION_DOWN && specialViewManager.onKeyDown(keyCode, event)) {
            return true;
        }
        if (currentIsWifiManagerView() && wifiConnectManager.handleKey(event)) {
            return true;
        }
        if (isShowingGroupView() && groupViewManager.dispatchKeyEvent(keyCode, action)) {
            return true;
        }
        if (isShowingCarView() && carViewManager.dispatchKeyEvent(keyCode, action)) {
            return true;
        }
        DeviceHandler deviceHandler = getService().getDeviceHandler();
        if (deviceHandler != null && deviceHandler.handleKey(event)) {
            return true;
        }
        if (DeviceHandlerManager.getInstance(getService()).handleOtherDeviceKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Back goes to the page that is shown. */
    public void handleBackKey() {
        View view = getContentView();
        if (view == null) {
            return;
        }
        if (currentIsPinYinManagerView()) {
            removeTopContentView();
        } else if (loginManager != null && view == loginManager.getView()) {
            loginManager.handleBackKeyOnLoginView();
        } else if (isShowingDetailMessageView()) {
            detailMessageManager.handleBackKeyOnMainView();
        } else if (patrolManager != null && view == patrolManager.getView()) {
            patrolManager.handleBackKeyOnPatrol2Manager();
        } else if (currentIsWifiManagerView()) {
            wifiConnectManager.handleBackBroadCast();
        } else if (groupViewManager != null && view == groupViewManager.getView()) {
            groupViewManager.handleBackKeyOnGroupView();
        } else if (isHomeShowing()) {
            mainViewManager.handleBackKeyOnMainView();
        } else if (fangzoushiViewManager != null && view == fangzoushiViewManager.getView()) {
            fangzoushiViewManager.handleBackKeyOnFangzoushiView();
        } else if (contentViewList.size() > 1) {
            removeTopContentView();
        } else {
            moveTaskToBack();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tap on the new-message notification opens that conversation.
        if ("com.jaltatix.notify.message".equals(intent.getAction()) && hasInit && currentStatus == Status_Main) {
            MyMessage message = (MyMessage) intent.getSerializableExtra("data");
            if (message != null) {
                openDetailMessage(getMessageTag(message));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005) {
            if (resultCode == RESULT_OK && photoUri != null) {
                String path = UriToFilePath.getPath(this, photoUri);
                if (path != null) {
                    if (photoSceneType == VideoSession.SceneType_Patrol) {
                        getPatrolManager().addPatrolUpload(3, path);
                    } else {
                        sendFile(new File(path));
                    }
                }
            }
        } else if (requestCode == 1002) {
            String path = resultCode == RESULT_OK && data != null ? UriToFilePath.getPath(this, data.getData()) : null;
            if (path != null) {
                sendFile(new File(path));
            }
        } else if (requestCode >= 1004 && requestCode <= 1009) {
            getPatrolManager().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1018 && workflowViewManager != null) {
            workflowViewManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Self = this;
        if (workflowViewManager != null) {
            workflowViewManager.onResume();
        }
        if (indoorMapViewManager != null) {
            indoorMapViewManager.onResume();
        }
        if (mapManager != null) {
            mapManager.resumeMap();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (workflowViewManager != null) {
            workflowViewManager.onPause();
        }
        if (indoorMapViewManager != null) {
            indoorMapViewManager.onPause();
        }
        if (mapManager != null) {
            mapManager.pauseMap();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        handler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        if (workflowViewManager != null) {
            workflowViewManager.onDestroy();
        }
        if (indoorMapViewManager != null) {
            indoorMapViewManager.onDestroy();
        }
        if (mapManager != null) {
            mapManager.destroyMap();
        }
        if (groupViewManager != null) {
            groupViewManager.dismissPopupWindow();
        }
        if (service != null && service.getMainView() == this) {
            service.setMainView(null);
        }
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
        if (isBound) {
            unbindService(mConnection);
            isBound = false;
        }
        if (Self == this) {
            Self = null;
        }
    }

    // ------------------------------------------------------------------ managers

    public WelcomeViewManager getWelcomeViewManager() {
        return welcomeViewManager;
    }

    public LoginViewManager getLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginViewManager(this);
        }
        return loginManager;
    }

    public SimpleLoginViewManager getSimpleLoignViewManager() {
        if (simpleLoginViewManager == null) {
            simpleLoginViewManager = new SimpleLoginViewManager(this);
        }
        return simpleLoginViewManager;
    }

    private SimpleBluetoothViewManager getSimpleBluetoothViewManager() {
        if (simpleBluetoothViewManager == null) {
            simpleBluetoothViewManager = new SimpleBluetoothViewManager(this);
        }
        return simpleBluetoothViewManager;
    }

    /** The Bluetooth PTT key search dialog; PocService hands it the BLE state changes. */
    public BlueToothSearchDialogManager getBlueToothSearchDialogManager() {
        if (blueToothSearchDialogManager == null) {
            blueToothSearchDialogManager = new BlueToothSearchDialogManager(this);
        }
        return blueToothSearchDialogManager;
    }

    private ZfyViewManager getZfyViewManager() {
        if (zfyViewManager == null) {
            zfyViewManager = new ZfyViewManager(this);
        }
        return zfyViewManager;
    }

    public MainViewManager getMainViewManager() {
        if (mainViewManager == null) {
            // The home's pages must exist before the home lists them.
            getGroupViewManager();
            getSortMessageManager();
            getSettingManager();
            mainViewManager = new MainViewManager(this);
            View settingIcon = mainViewManager.getView().findViewById(R.id.ImageView_setting);
            if (settingIcon != null) {
                settingIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSettings(v);
                    }
                });
            }
        }
        return mainViewManager;
    }

    public GroupViewManager getGroupViewManager() {
        if (groupViewManager == null) {
            groupViewManager = new GroupViewManager(this);
        }
        return groupViewManager;
    }

    public MapViewManager getMapManager() {
        if (mapManager == null) {
            mapManager = new MapViewManager(this);
        }
        return mapManager;
    }

    public SortMessageManager getSortMessageManager() {
        if (sortMessageManager == null) {
            sortMessageManager = new SortMessageManager(this);
        }
        return sortMessageManager;
    }

    public SettingManager getSettingManager() {
        if (settingManager == null) {
            settingManager = new SettingManager(this);
        }
        return settingManager;
    }

    public SimpleSettingViewManager getSimpleSettingViewManager() {
        if (simpleSettingViewManager == null) {
            simpleSettingViewManager = new SimpleSettingViewManager(this);
        }
        return simpleSettingViewManager;
    }

    public CarViewManager getCarViewManager() {
        if (carViewManager == null) {
            carViewManager = new CarViewManager(this);
        }
        return carViewManager;
    }

    public WorkflowViewManager getWorkflowViewManager() {
        if (workflowViewManager == null) {
            workflowViewManager = new WorkflowViewManager(this);
        }
        return workflowViewManager;
    }

    public IndoorMapViewManager getIndoorMapViewManager() {
        if (indoorMapViewManager == null) {
            indoorMapViewManager = new IndoorMapViewManager(this);
        }
        return indoorMapViewManager;
    }

    public DetailMessageViewManager getDetailMessageManager() {
        if (detailMessageManager == null) {
            detailMessageManager = new DetailMessageViewManager(this);
        }
        return detailMessageManager;
    }

    public MyFileManager getFileManager() {
        if (fileManager == null) {
            fileManager = new MyFileManager(this);
        }
        return fileManager;
    }

    public AppListManager getAppListManager() {
        if (appListManager == null) {
            appListManager = new AppListManager(this);
        }
        return appListManager;
    }

    public Patrol2Manager getPatrolManager() {
        if (patrolManager == null) {
            patrolManager = new Patrol2Manager(this);
        }
        return patrolManager;
    }

    public PinYinInputManager getPinYinInputManager() {
        if (pinYinInputManager == null) {
            pinYinInputManager = new PinYinInputManager(this);
        }
        return pinYinInputManager;
    }

    public WifiConnectManager getWifiConnectManager() {
        if (wifiConnectManager == null) {
            wifiConnectManager = new WifiConnectManager(this);
        }
        return wifiConnectManager;
    }

    public WatchPositionViewManager getWatchPositionViewManager() {
        if (watchPositionViewManager == null) {
            watchPositionViewManager = new WatchPositionViewManager(this);
        }
        return watchPositionViewManager;
    }

    public TidInfoViewManager getTidInfoViewManager() {
        if (tidInfoViewManager == null) {
            tidInfoViewManager = new TidInfoViewManager(this);
        }
        return tidInfoViewManager;
    }

    public SpecialViewManager getSpecialViewManager() {
        return specialViewManager;
    }

    public TdPTTViewManager getTdPTTViewManager() {
        return tdPTTViewManager;
    }

    public MyBluetoothBLEManager getBluetoothEngine() {
        return getService() == null ? null : MyBluetoothBLEManager.getInstance(getService());
    }

    public MySeekBarChangeListener getSeekBarChangeListener() {
        return mySeekBarChangeListener;
    }

    public MyCompondButtonCheckedChangeListener getCompondButtonCheckedChangeListener() {
        return myCompondButtonCheckedChangeListener;
    }

    public MyAdapterViewSelectedListener getAdapterViewSelectedListener() {
        return myAdapterViewSelectedListener;
    }

    // ------------------------------------------------------------------ shared listeners

    /** The seek bars of the settings pages. */
    public class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            int id = seekBar.getId();
            if (id == R.id.SeekBar_loudnessEnhance_simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "LoudnessEnhance", progress);
            } else if (id == R.id.SeekBar_promptVolumeControl_simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PromptVolumeControl", progress);
            } else if (id == R.id.SeekBar_volumeControl_simple) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(Config.getDefaultStreamType(), progress, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The switches of the settings pages, the Wi-Fi page and the map: each saves its setting and
     * applies it at once.
     */
    public class MyCompondButtonCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            Log.i(TAG, "onCheckedChanged:" + id + ":" + isChecked);
            PocService service = getService();
            if (id == R.id.Switch_savePower) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SavePower", isChecked);
            } else if (id == R.id.Switch_speechPromptingStart || id == R.id.Switch_speechPromptingStart_simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingStart", isChecked);
            } else if (id == R.id.Switch_speechPromptingEnd || id == R.id.Switch_speechPromptingEnd_simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingEnd", isChecked);
            } else if (id == R.id.Switch_uploadGPSOnly || id == R.id.Switch_uploadGPSOnly_simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "UploadGPSOnly", isChecked);
            } else if (id == R.id.Switch_Speex || id == R.id.Switch_Speex_simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "Speex", isChecked);
                // Speex on is audio format 0, off is 1.
                service.SetAudioFormat(isChecked ? 0 : 1);
            } else if (id == R.id.Switch_adaptiveDecoding || id == R.id.Switch_AdaptiveDecoding_simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AdaptiveDecoding", isChecked);
                service.SetAudioAdaptive(isChecked ? 1 : 0);
            } else if (id == R.id.Switch_BrightScreenWhenReceiving) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BrightScreenWhenReceiving", isChecked);
            } else if (id == R.id.Switch_BrightScreenWhenCalling) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BrightScreenWhenCalling", isChecked);
            } else if (id == R.id.Switch_voiceBroadcast) {
                AndroidUtil.saveSharedPreferences(MainView.this, "VoiceBroadcast", isChecked);
            } else if (id == R.id.Switch_messageBroadcast) {
                AndroidUtil.saveSharedPreferences(MainView.this, "MessageBroadcast", isChecked);
            } else if (id == R.id.Switch_saveAudio || id == R.id.Switch_saveAudio_simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.SaveAudio, isChecked);
            } else if (id == R.id.Switch_displayPTT) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.DisplayPTT, isChecked);
                if (mainViewManager != null) {
                    mainViewManager.updatePTTButtonVisibility();
                }
            } else if (id == R.id.Switch_displaySOS) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.DisplaySOS, isChecked);
                if (isChecked) {
                    service.getFloatWindowManager().showSOSView();
                } else {
                    service.getFloatWindowManager().removeSOSView();
                }
            } else if (id == R.id.Switch_displaySoundMode) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.DisplaySoundMode, isChecked);
                if (isChecked) {
                    service.getFloatWindowManager().showSoundModeView();
                } else {
                    service.getFloatWindowManager().removeSoundModeView();
                }
            } else if (id == R.id.Switch_showNetworkSpeed) {
                AndroidUtil.saveSharedPreferences(MainView.this, "ShowNetworkSpeed", isChecked);
                if (isChecked) {
                    service.getFloatWindowManager().showNetworkSpeedView();
                } else {
                    service.getFloatWindowManager().removeNetworkSpeedView();
                }
            } else if (id == R.id.Switch_hangUpGroup) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.HangUpGroup, isChecked);
                if (isChecked) {
                    service.getFloatWindowManager().showHangUpGroupViewView();
                } else {
                    service.getFloatWindowManager().removeHangUpGroupView();
                }
            } else if (id == R.id.Switch_wifiSwitch) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled() != isChecked) {
                    wifiManager.setWifiEnabled(isChecked);
                    getWifiConnectManager().initData();
                }
            } else if (id == R.id.CheckBox_focusOnSpeaker) {
                AndroidUtil.saveSharedPreferences(MainView.this, "FocusOnSpeaker", isChecked);
                if (mapManager != null) {
                    mapManager.setNeedFocusOnSpeaker(isChecked);
                }
            }
        }
    }

    /**
     * The spinners of the settings pages, the login screens and the Wi-Fi page. A selection that
     * equals the stored one changes nothing, so restoring a spinner applies nothing twice.
     */
    public class MyAdapterViewSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int viewId = parent.getId();
            Log.i(TAG, "onItemSelected:" + viewId + ":" + position);
            if (viewId == R.id.Spinner_country_simple || viewId == R.id.Spinner_country_logo) {
                if (position != PocService.getCountryIndex(MainView.this)) {
                    AndroidUtil.saveSharedPreferences(MainView.this, "LoginMode", Constant.LoginMode_County);
                    AndroidUtil.saveSharedPreferences(MainView.this, "CountryIndex", position);
                    AndroidUtil.saveSharedPreferences(MainView.this, "HasManualSetCountry", true);
                    CCTManager.LocationToLauncherBrocast(MainView.this, position + "");
                    getService().SetUrl(PocService.getCountryUrls(MainView.this)[position]);
                }
            } else if (viewId == R.id.Spinner_language_simple) {
                String item = String.valueOf(parent.getItemAtPosition(position));
                // Item lists hold Simplified Chinese and English; in the T100 list the position is
                // the locale index itself.
                int language = Config.isSimpleT100() ? position : ("English".equals(item) ? 4 : 1);
                if (language != AndroidUtil.loadSharedPreferences(MainView.this, Constant.AppLanguage, 0)) {
                    AndroidUtil.changeAppLanguage(MainView.this, language);
                    recreate();
                }
            } else if (viewId == R.id.Spinner_style_simple) {
                if (position != AndroidUtil.loadSharedPreferences(MainView.this, "SkinType", Constant.getDefaultSkinType())) {
                    AndroidUtil.saveSharedPreferences(MainView.this, "SkinType", position);
                    recreate();
                }
            } else if (viewId == R.id.Spinner_StartSendPrompt_Simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "StartSendPrompt", position);
            } else if (viewId == R.id.Spinner_EndSendPrompt_Simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "EndSendPrompt", position);
            } else if (viewId == R.id.Spinner_PTTLimitTime_Simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PTTLimitTime", position);
                getService().updatePttTimeLimit();
            } else if (viewId == R.id.Spinner_AutoExitPrivateCall_simple) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoExitPrivateCall", position);
            } else if (viewId == R.id.Spinner_wifiLists) {
                getWifiConnectManager().setSelectWifi(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
