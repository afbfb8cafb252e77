/*
 * Adapts the push-to-talk service to one handheld device by turning hardware button broadcasts
 * into talk, SOS, network-switch and voice-menu actions, and by driving LEDs and audio switches
 * through GPIO pins. onReceive is the entry point. It routes each button's down/up pair through
 * shared long-press logic (postDelayedLongClick, LongClickCallback, isShortPress) and then into
 * the menu navigator built by initMenu. That navigator keeps its position in currentShowMenu,
 * currentSelectedChildMenu and currentMode, speaks each move through the service and refreshes the
 * LEDs via updateLed. An idle timer (ResetCallback) puts the menu back at the top after 30 seconds
 * without keys. Network mode cycles among mobile data, Wi-Fi and both, and the choice is saved in
 * shared preferences so the constructor can restore it.
 */
package com.jaltatix.device.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Menu;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.GpioControl;
import com.jaltatix.util.Log;
import com.jaltatix.util.UartDevice;
import com.jaltatix.util.WifiAdmin;
import com.jaltatix.util.WifiUtil;

import java.lang.reflect.Method;

/**
 * Menu and network state live in the instance; service and the isShortPress flag are inherited
 * from DeviceHandler.
 */
public class T3801 extends DeviceHandler {

    private static final String TAG = T3801.class.getSimpleName();

    /**
     * currentMode starts at Mode_PlayVoice, the int default 0. In that mode, up/down at the top
     * level step through recorded voices instead of menu entries.
     */
    private static final int Mode_PlayVoice = 0;
    private static final int Mode_SelectMenu = 1;

    /**
     * GPIO pin numbers for the three LED colours, passed straight to GpioControl.SetGPIOCmd;
     * initGpioControl configures them as outputs.
     */
    private byte gnGpioRed = 100;
    private byte gnGpioGreen = 98;
    private byte gnGpioBlue = 99;

    /**
     * Audio pins: openDeviceSpeak raises gnGpioVoice, PTT holds gnGpioSpeak high while talking,
     * and gnGpioMic is the only pin set as an input. Values above 127 need the byte cast and are
     * stored as negative bytes.
     */
    private byte gnGpioVoice = (byte)141;
    private byte gnGpioMic = (byte) 143;
    private byte gnGpioSpeak = -117;

    private GpioControl mGpioControl;

    private UartDevice uartDevice;

    private ResetCallback resetCallback;

    /**
     * Only confirmMenu, at the top level with nothing highlighted, sets Mode_SelectMenu; only
     * reset sets it back to Mode_PlayVoice.
     */
    private int currentMode;

    /**
     * Menu tree nodes: initMenu names them and links parents to children. Navigation compares them
     * by identity (==), so each node must stay a single instance.
     */
    private Menu Menu_Top = new Menu();
    private Menu Menu_ChooseGroup = new Menu();
    private Menu Menu_ChooseFriend = new Menu();
    private Menu Menu_ChooseUser = new Menu();
    private Menu Menu_NetworkMode = new Menu();
    private Menu Menu_NetworkMode_Automatic = new Menu();
    private Menu Menu_NetworkMode_ThirdGenerationOnly = new Menu();
    private Menu Menu_NetworkMode_SecondGenerationOnly = new Menu();
    private Menu Menu_Information = new Menu();
    private Menu Menu_Information_GroupName = new Menu();
    private Menu Menu_Information_UserName = new Menu();
    private Menu Menu_Information_PowerRemaining = new Menu();
    private Menu Menu_Information_NetWorkState = new Menu();
    private Menu Menu_Information_GPSStatus = new Menu();
    private Menu Menu_Information_SoftwareVersion = new Menu();
    private Menu Menu_Language = new Menu();
    private Menu Menu_Language_Chinese = new Menu();
    private Menu Menu_Language_English = new Menu();
    private Menu Menu_Reset = new Menu();

    /**
     * The menu whose children up/down walk through; it starts at Menu_Top and changes only in
     * enterMenu, exitMenu and reset.
     */
    private Menu currentShowMenu;

    /**
     * Highlighted child of currentShowMenu, or null when none is chosen. In the group, contact and
     * user lists it holds that list menu itself as a marker. Any non-null value lets updateLed
     * show the menu-selection LED state.
     */
    private Menu currentSelectedChildMenu;

    private LongClickCallback longClickCallback;//长按事件
    /**
     * Delay in milliseconds before a held button counts as a long press, as Handler.postDelayed
     * reads it.
     */
    private static final int Time_LongClick = 1000;//长按时长

    private WifiAdmin mWifiAdmin;

    /**
     * These values are what setNetWorkType applies and stores under
     * Constant.LastSelectNetWorkType. The initial -1 lasts only until the constructor loads the
     * saved value, which defaults to 2 (auto).
     */
    private static final int NetWorkType_MobileData = 0;
    private static final int NetWorkType_WIFI = 1;
    private static final int NetWorkType_Auto = 2;
    private int currentNetWorkType = -1;

    private boolean isFactoryMode = false;

    /**
     * Order matters here. initMenu needs service for its strings and sets currentShowMenu, and the
     * pins are configured before any LED or audio write. mWifiAdmin must exist before
     * setNetWorkType uses it. The saved network type is re-applied on every start, which also
     * saves it again, and the UART is opened at 9600 baud.
     */
    public T3801(PocService pocService) {
        super(pocService);
        initMenu();
        initGpioControl();
        mWifiAdmin = new WifiAdmin(pocService);
        uartDevice = new UartDevice(pocService);
        uartDevice.openUartDevice(9600);
        startSystembgServer();
        this.currentNetWorkType = AndroidUtil.loadSharedPreferences(service, Constant.LastSelectNetWorkType, 2);
        setNetWorkType(currentNetWorkType);
        getPreferedNetworkType(pocService);
    }

    /**
     * Sets each pin's direction once; the GpioControl singleton is kept in mGpioControl for every
     * later write.
     */
    private void initGpioControl() {
        mGpioControl = GpioControl.getInstance();
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioRed);
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioGreen);
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioBlue);

        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioVoice);
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_INPUT_NOPULL, gnGpioMic);
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_OUTPUT_NOPULL, gnGpioSpeak);
    }

    /**
     * Builds a two-level tree: six entries under Menu_Top, with leaf lists under network mode,
     * information and language. The order of addChildMenu calls is the order up/down cycles
     * through; for example, Menu_Information's children run group name, user name, battery,
     * network state, GPS, version.
     */
    private void initMenu() {
        currentShowMenu = Menu_Top;
        Menu_Top.setMenuName("主菜单");

        Menu_ChooseGroup.setMenuName(service.getString(R.string.ChooseGroup));
        Menu_ChooseFriend.setMenuName(service.getString(R.string.ChooseContact));
        Menu_ChooseUser.setMenuName(service.getString(R.string.ChooseUser));
        Menu_NetworkMode.setMenuName(service.getString(R.string.NetworkMode));
        Menu_NetworkMode_Automatic.setMenuName(service.getString(R.string.Auto));
        Menu_NetworkMode_ThirdGenerationOnly.setMenuName(AndroidUtil.get3GString(service));
        Menu_NetworkMode_SecondGenerationOnly.setMenuName(AndroidUtil.get2GString(service));

        Menu_Information.setMenuName(service.getString(R.string.Information));
        Menu_Information_GroupName.setMenuName(service.getString(R.string.GroupName));
        Menu_Information_UserName.setMenuName(service.getString(R.string.UserName));
        Menu_Information_PowerRemaining.setMenuName(service.getString(R.string.battery));
        Menu_Information_NetWorkState.setMenuName(service.getString(R.string.NetworkStatus));
        Menu_Information_SoftwareVersion.setMenuName(service.getString(R.string.version));
        Menu_Information_GPSStatus.setMenuName("GPS");

        Menu_Language.setMenuName(service.getString(R.string.language));
        Menu_Language_Chinese.setMenuName(service.getString(R.string.Chinese));
        Menu_Language_English.setMenuName(service.getString(R.string.English));

        Menu_Reset.setMenuName(service.getString(R.string.Reset));

        //第一层
        addChildMenu(Menu_Top, Menu_ChooseGroup);
        addChildMenu(Menu_Top, Menu_ChooseFriend);
        addChildMenu(Menu_Top, Menu_ChooseUser);

        addChildMenu(Menu_Top, Menu_NetworkMode);
        addChildMenu(Menu_Top, Menu_Information);
        addChildMenu(Menu_Top, Menu_Language);

        //第二层
        addChildMenu(Menu_NetworkMode, Menu_NetworkMode_Automatic);
        addChildMenu(Menu_NetworkMode, Menu_NetworkMode_ThirdGenerationOnly);
        addChildMenu(Menu_NetworkMode, Menu_NetworkMode_SecondGenerationOnly);

        addChildMenu(Menu_Information, Menu_Information_GroupName);
        addChildMenu(Menu_Information, Menu_Information_UserName);
        addChildMenu(Menu_Information, Menu_Information_PowerRemaining);
        addChildMenu(Menu_Information, Menu_Information_NetWorkState);
        addChildMenu(Menu_Information, Menu_Information_GPSStatus);
        addChildMenu(Menu_Information, Menu_Information_SoftwareVersion);

        addChildMenu(Menu_Language, Menu_Language_Chinese);
        addChildMenu(Menu_Language, Menu_Language_English);

        logMenu();
    }

    /**
     * Keeps both directions of the link: the child list used for stepping, and the parent pointer
     * that getMenuPosition, getPreviousMenu, getNextMenu and exitMenu climb through.
     */
    private void addChildMenu(Menu parentMenu, Menu childMenu) {
        parentMenu.getChildMenuList().add(childMenu);
        childMenu.setParentMenu(parentMenu);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PTT_BUTTON_DOWN", "android.intent.action.PTT_BUTTON_UP",
                "android.intent.action.EMERGENCY_BUTTON_DOWN", "android.intent.action.EMERGENCY_BUTTON_UP",
                "android.intent.action.UP_BUTTON_DOWN", "android.intent.action.UP_BUTTON_UP",
                "android.intent.action.DOWN_BUTTON_DOWN", "android.intent.action.DOWN_BUTTON_UP",
                "android.intent.action.MENU_BUTTON_DOWN", "android.intent.action.MENU_BUTTON_UP"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "receiver:" + action);
        Log.i(TAG, "board:" + Build.BOARD);
        Log.i(TAG, "model:" + Build.MODEL);
        // The check is by service class name and runs on every broadcast, before any key handling.
        boolean isFactoryModeServiceRunning = AndroidUtil.isServiceRunning(context, "com.tesunho.pocservicetestservice.Pocservicetestservice");
        Log.i(TAG, "isFactoryModeServiceRunning:" + isFactoryModeServiceRunning);
        if (isFactoryModeServiceRunning) {
            return true;
        } else {
            if ("android.intent.action.PTT_BUTTON_DOWN".equals(action)) {//PTT键按下事件
                // The speak pin goes high before the talk starts and low only after it ends, so it
                // stays high for the whole talk.
                mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioSpeak);//打开通话
                service.OnStartPtt();
                return true;
            } else if ("android.intent.action.PTT_BUTTON_UP".equals(action)) {//PTT键弹起事件
                service.OnEndPtt();
                mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioSpeak);//关闭通话
                return true;
            } else if ("android.intent.action.EMERGENCY_BUTTON_DOWN".equals(action)) {//紧急键按下事件
                isShortPress = true;
                postDelayedLongClick(intent);//长按发送SOS
                return true;
            } else if ("android.intent.action.EMERGENCY_BUTTON_UP".equals(action)) {//紧急键弹起事件
                removeLongClickCallback();
                if (isShortPress) {
                    // A short emergency press cycles the network type; a long one sends SOS from
                    // the callback instead.
                    switchNetWorkType();
                }
                return true;
            } else if ("android.intent.action.UP_BUTTON_DOWN".equals(action)) {//上键按下事件
                // Pressing up only restarts the 30-second idle timer; the action happens on
                // release, and up has no long-press behaviour.
                postResetCallback();
                return true;
            } else if ("android.intent.action.UP_BUTTON_UP".equals(action)) {//上键弹起事件
                // In a list menu, up selects the previous entry in the service's list. A positive
                // id means a selection exists, so the list menu is marked as the selected child
                // and the LED reflects it.
                if (currentShowMenu == Menu_ChooseGroup) {
                    long groupId = service.selectPreviousGroup();//选择上一组
                    if (groupId > 0) {
                        setCurrentSelectedChildMenu(Menu_ChooseGroup);
                    }
                } else if (currentShowMenu == Menu_ChooseFriend) {
                    long buddyId = service.selectPreviousBuddy();//选择上一好友
                    if (buddyId > 0) {
                        setCurrentSelectedChildMenu(Menu_ChooseFriend);
                    }
                } else if (currentShowMenu == Menu_ChooseUser) {
                    long userId = service.selectPreviousUser();//选择上一用户
                    if (userId > 0) {
                        setCurrentSelectedChildMenu(Menu_ChooseUser);
                    }
                } else {
                    if (currentMode == Mode_PlayVoice) {//播放模式
                        service.playPreviousVoice();//播放上一通录音
                    } else {
                        selectPreviousMenu();
                    }
                }
                postResetCallback();
                return true;
            } else if ("android.intent.action.DOWN_BUTTON_DOWN".equals(action)) {//下键按下事件
                // Down also restarts the idle timer on press, so holding it to exit still counts
                // as activity.
                isShortPress = true;
                postDelayedLongClick(intent);//长按退出菜单
                postResetCallback();
                return true;
            } else if ("android.intent.action.DOWN_BUTTON_UP".equals(action)) {//下键弹起事件
                removeLongClickCallback();
                if (isShortPress) {
                    // Same list handling as up, but forward. It is skipped entirely when the long
                    // press has already run exitMenu.
                    if (currentShowMenu == Menu_ChooseGroup) {
                        long groupId = service.selectNextGroup();//选择下一组
                        if (groupId > 0) {
                            setCurrentSelectedChildMenu(Menu_ChooseGroup);
                        }
                    } else if (currentShowMenu == Menu_ChooseFriend) {
                        long buddyId = service.selectNextBuddy();//选择下一好友
                        if (buddyId > 0) {
                            setCurrentSelectedChildMenu(Menu_ChooseFriend);
                        }
                    } else if (currentShowMenu == Menu_ChooseUser) {
                        long userId = service.selectNextUser();//选择下一用户
                        if (userId > 0) {
                            setCurrentSelectedChildMenu(Menu_ChooseUser);
                        }
                    } else {
                        if (currentMode == Mode_PlayVoice) {//播放模式
                            service.playNextVoice();//播放下一通录音
                        } else {
                            selectNextMenu();
                        }
                    }
                }
                postResetCallback();
                return true;
            } else if ("android.intent.action.MENU_BUTTON_DOWN".equals(action)) {//菜单键按下事件
                // The MENU press does not restart the idle timer; only a short release does.
                isShortPress = true;
                postDelayedLongClick(intent);//长按进入工厂模式
                return true;
            } else if ("android.intent.action.MENU_BUTTON_UP".equals(action)) {//菜单键弹起事件
                removeLongClickCallback();
                // Only a short press confirms and restarts the timer; a long press that enters
                // factory mode leaves the timer as it was.
                if (isShortPress) {
                    confirmMenu();
                    postResetCallback();
                }
                return true;
            } else {
                // For any other action, the preferred network setting is read and logged, and
                // false is returned.
                getPreferedNetworkType(service);
                return false;
            }
        }
    }

    /**
     * Removing before posting makes the 30 000 ms count from the latest key event, so the menu
     * resets only after 30 seconds with no presses. The single ResetCallback is created on first
     * use and reused afterwards.
     */
    public void postResetCallback() {
        service.getHandler().removeCallbacks(resetCallback);//移除掉重置回调
        if (resetCallback == null) {
            resetCallback = new ResetCallback();
        }
        service.getHandler().postDelayed(resetCallback, 30 * 1000);//重置回调放置30秒后执行
    }

    /**
     * All selection changes go through here, so the LED is refreshed each time the highlight moves
     * or clears.
     */
    private void setCurrentSelectedChildMenu(Menu currentSelectedChildMenu) {
        this.currentSelectedChildMenu = currentSelectedChildMenu;
        updateLed();
    }

    private void logMenu() {
        Log.i(TAG, currentShowMenu.getMenuName() + ":" + (currentSelectedChildMenu == null ? "NULL" : currentSelectedChildMenu.getMenuName()));
    }

    /**
     * With nothing highlighted, both up and down start at index 0 rather than wrapping to the end.
     * Otherwise it steps back with wrap-around and speaks the entry: information leaves speak
     * their live value through the service, and every other entry speaks its name.
     */
    private void selectPreviousMenu() {
        if (currentSelectedChildMenu == null) {
            setCurrentSelectedChildMenu(currentShowMenu.getChildMenuList().get(0));//默认选中第一个
            // On the first pick only the group-name leaf gets special speech; other information
            // leaves are read by name until they are reached again by stepping.
            if (currentSelectedChildMenu == Menu_Information_GroupName) {
                service.voiceGroup(true);
            } else {
                service.voice(currentShowMenu.getChildMenuList().get(0).getMenuName());
            }
        } else {
            Menu previousMenu = getPreviousMenu(currentSelectedChildMenu);//获取上一菜单
            setCurrentSelectedChildMenu(previousMenu);
            if (currentSelectedChildMenu == Menu_Information_GroupName) {
                service.voiceGroup(true);
            } else if (currentSelectedChildMenu == Menu_Information_UserName) {
                service.voiceName(true);
            } else if (currentSelectedChildMenu == Menu_Information_PowerRemaining) {
                service.voiceBattery(true);
            } else if (currentSelectedChildMenu == Menu_Information_GPSStatus) {
                service.voiceGpsState(true);
            } else if (currentSelectedChildMenu == Menu_Information_SoftwareVersion) {
                service.voiceVersion(true);
            } else if (currentSelectedChildMenu == Menu_Information_NetWorkState) {
                service.voiceNetworkState(true);
            } else {
                service.voice(previousMenu.getMenuName());
            }
        }
        logMenu();
    }

    /**
     * Mirror of selectPreviousMenu using getNextMenu, with the same first-pick rule and the same
     * speech for each leaf.
     */
    private void selectNextMenu() {
        if (currentSelectedChildMenu == null) {
            setCurrentSelectedChildMenu(currentShowMenu.getChildMenuList().get(0));//默认选中第一个
            if (currentSelectedChildMenu == Menu_Information_GroupName) {
                service.voiceGroup(true);
            } else {
                service.voice(currentShowMenu.getChildMenuList().get(0).getMenuName());
            }
        } else {
            Menu nextMenu = getNextMenu(currentSelectedChildMenu);//获取下一菜单
            setCurrentSelectedChildMenu(nextMenu);
            if (currentSelectedChildMenu == Menu_Information_GroupName) {
                service.voiceGroup(true);
            } else if (currentSelectedChildMenu == Menu_Information_UserName) {
                service.voiceName(true);
            } else if (currentSelectedChildMenu == Menu_Information_PowerRemaining) {
                service.voiceBattery(true);
            } else if (currentSelectedChildMenu == Menu_Information_GPSStatus) {
                service.voiceGpsState(true);
            } else if (currentSelectedChildMenu == Menu_Information_SoftwareVersion) {
                service.voiceVersion(true);
            } else if (currentSelectedChildMenu == Menu_Information_NetWorkState) {
                service.voiceNetworkState(true);
            } else {
                service.voice(nextMenu.getMenuName());
            }
        }
        logMenu();
    }

    /**
     * Wraps to the last child. For example, in the three network-mode children, moving back from
     * Automatic (index 0) gives -1, which becomes 3 - 1 = 2,
     * Menu_NetworkMode_SecondGenerationOnly.
     */
    private Menu getPreviousMenu(Menu menu) {//获取上一菜单
        Menu parentMenu = menu.getParentMenu();
        int position = getMenuPosition(menu);
        position--;
        if (position < 0) {
            position = parentMenu.getChildMenuList().size() - 1;
        }
        return parentMenu.getChildMenuList().get(position);
    }

    /**
     * Wraps to the first child. For example, from the version entry, index 5 of Menu_Information's
     * six children, 6 reaches size 6 and becomes 0, the group-name entry.
     */
    private Menu getNextMenu(Menu menu) {//获取下一菜单
        Menu parentMenu = menu.getParentMenu();
        int position = getMenuPosition(menu);
        position++;
        if (position >= parentMenu.getChildMenuList().size()) {
            position = 0;
        }
        return parentMenu.getChildMenuList().get(position);
    }

    /**
     * Looks up by identity in the parent's list; a menu not found there yields 0, so stepping from
     * it behaves as if it stood first.
     */
    private int getMenuPosition(Menu menu) {//获取菜单索引位置
        Menu parentMenu = menu.getParentMenu();
        for (int i = 0; i < parentMenu.getChildMenuList().size(); i++) {
            if (parentMenu.getChildMenuList().get(i) == menu) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Acts on what MENU confirms. At the top it enters the highlighted submenu. In the group,
     * contact and user lists it joins or calls the service's current selection. In the other
     * submenus it speaks an information value, sends a network mode or changes language.
     */
    private void confirmMenu() {
        if (currentSelectedChildMenu == Menu_Reset) {
            reset();
        } else {
            if (currentShowMenu == Menu_Top) {//处于第一层
                if (currentSelectedChildMenu == null) {//尚未选中
                    service.voice(service.getString(R.string.PleaseSelectMenu));//请选择菜单
                    currentMode = Mode_SelectMenu;
                } else {
                    enterMenu(currentSelectedChildMenu);//进入某个子菜单
                }
            } else {
                // These branches ignore currentSelectedChildMenu and act on whatever the service
                // has selected.
                if (currentShowMenu == Menu_ChooseGroup) {
                    service.enterSelectedGroup(false);
                } else if (currentShowMenu == Menu_ChooseFriend) {
                    service.singleCallSelectedUser();//单呼
                } else if (currentShowMenu == Menu_ChooseUser) {
                    service.singleCallSelectedUser();//单呼
                } else {
                    if (currentSelectedChildMenu == null) {//尚未选中
                        service.voice(service.getString(R.string.PleaseSelectMenu));//请选择菜单
                    } else {
                        if (currentSelectedChildMenu == Menu_Information_GroupName) {
                            service.voiceGroup(true);//播放分组名
                        } else if (currentSelectedChildMenu == Menu_Information_UserName) {
                            service.voiceName(true);//播放用户名
                        } else if (currentSelectedChildMenu == Menu_Information_PowerRemaining) {
                            service.voiceBattery(true);//播放电池电量
                        } else if (currentSelectedChildMenu == Menu_Information_GPSStatus) {
                            service.voiceGpsState(true);//播放GPS状态
                        } else if (currentSelectedChildMenu == Menu_Information_SoftwareVersion) {
                            service.voiceVersion(true);//播放软件版本
                        } else if (currentSelectedChildMenu == Menu_Information_NetWorkState) {
                            service.voiceNetworkState(true);//播放网络状态
                        } else if (currentSelectedChildMenu == Menu_NetworkMode_Automatic) {
                            service.voice(service.getString(R.string.SwitchNetworkMode) + " " + service.getString(R.string.Auto));//切换为自动模式
                            set2G3GNetType(0);
                        } else if (currentSelectedChildMenu == Menu_NetworkMode_SecondGenerationOnly) {
                            service.voice(service.getString(R.string.SwitchNetworkMode) + " " + AndroidUtil.get2GString(service));//切换为2G模式
                            set2G3GNetType(1);
                        } else if (currentSelectedChildMenu == Menu_NetworkMode_ThirdGenerationOnly) {
                            service.voice(service.getString(R.string.SwitchNetworkMode) + " " + AndroidUtil.get3GString(service));//切换为3G模式
                            set2G3GNetType(2);
                        } else if (currentSelectedChildMenu == Menu_Language_Chinese) {
                            // The saved language is 1 after choosing Chinese and 4 after English,
                            // and reselecting the current language does nothing. Otherwise the
                            // choice is spoken and saved, the locale is changed directly below
                            // Android N, and the app is restarted.
                            int lang = AndroidUtil.loadSharedPreferences(service, Constant.AppLanguage, 0);//语言设置
                            Log.i(TAG, "confirmMenu:AppLanguage:" + lang);
                            if (lang != 1) {
                                service.voice(service.getString(R.string.Chinese));//中文
                                AndroidUtil.saveSharedPreferences(service, Constant.AppLanguage, 1);//保存本地语言
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    AndroidUtil.changeAppLanguage(service, 1);
                                }
                                AndroidUtil.restartApp(service.getApplicationContext());
                            }
                        } else if (currentSelectedChildMenu == Menu_Language_English) {
                            int lang = AndroidUtil.loadSharedPreferences(service, Constant.AppLanguage, 0);//语言设置
                            Log.i(TAG, "confirmMenu:AppLanguage:" + lang);
                            if (lang != 4) {
                                service.voice(service.getString(R.string.English));//英语
                                AndroidUtil.saveSharedPreferences(service, Constant.AppLanguage, 4);//保存本地语言
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    AndroidUtil.changeAppLanguage(service, 4);
                                }
                                AndroidUtil.restartApp(service.getApplicationContext());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns to the top menu in play-voice mode with nothing highlighted. Called from the idle
     * timer, from a long press at the top level, and when Menu_Reset is confirmed.
     */
    private void reset() {
        service.voice(service.getString(R.string.ExitMenu));//退出菜单
        setCurrentSelectedChildMenu(null);
        currentShowMenu = Menu_Top;
        currentMode = Mode_PlayVoice;
    }

    /**
     * Entering network mode is refused without a SIM card: the prompt is spoken and the position
     * stays. On entry the highlight is cleared, so the first up or down lands on index 0.
     */
    private void enterMenu(Menu selectedMenu) {
        if (selectedMenu == Menu_NetworkMode && !AndroidUtil.HasSimCard(service)) {//处于网络模式子菜单并且没有SIM卡
            service.voice(service.getString(R.string.PleaseInsertCard));//请插入SIM卡
        } else {
            service.voice(service.getString(R.string.EnterMenu) + ":" + selectedMenu.getMenuName());
            currentShowMenu = selectedMenu;
            setCurrentSelectedChildMenu(null);
            logMenu();
        }
    }

    /**
     * Goes up one level per long press. The submenu being left becomes the highlighted child of
     * its parent, so navigation continues from it; for example, leaving Menu_Language shows
     * Menu_Top with Menu_Language highlighted. At the top level it falls back to reset.
     */
    public void exitMenu() {
        if (currentShowMenu.getParentMenu() != null) {//退出菜单
            setCurrentSelectedChildMenu(currentShowMenu);
            currentShowMenu = currentShowMenu.getParentMenu();
            service.voice(service.getString(R.string.ExitMenu) + ":" + currentSelectedChildMenu.getMenuName());
        } else {
            reset();
        }
        logMenu();
    }

    /**
     * Keeps the DOWN intent so that run can tell which button was held; the intent's action
     * decides the long-press effect.
     */
    public class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            Log.i("LongClickCallback", "intent:" + intent);
            // Clearing the flag first tells the matching UP handler that the long press has
            // already been handled.
            isShortPress = false;
            String action = intent.getAction();

            if ("android.intent.action.EMERGENCY_BUTTON_DOWN".equals(action)) {
                service.sendSOSData();
            } else if ("android.intent.action.DOWN_BUTTON_DOWN".equals(action)) {
                exitMenu();//长按多层退出菜单
            } else if ("android.intent.action.MENU_BUTTON_DOWN".equals(action)) {
                //仅在首次播报语音后8秒内可切换到工厂模式
                if (System.currentTimeMillis() - service.getFirstVoiceTime() <= 8000) {
                    // The 8000 ms window is measured from service.getFirstVoiceTime(), and a later
                    // long press is ignored. Once the test service runs, onReceive swallows every
                    // key.
                    enterFactoryMode();
                    service.voice(service.getString(R.string.EnterFactoryMode));//进入工厂模式
                }
            }
        }
    }

    /**
     * Only one long-press callback is pending at a time: any earlier one is cancelled before a new
     * one, bound to this intent, is posted for Time_LongClick ms.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, Time_LongClick);
    }

    /**
     * Called on every UP of a long-press button; removing a callback that has already run does
     * nothing.
     */
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    @Override
    public boolean setRedLed(int type) {
        Log.i(TAG, "setRedLed:" + type);
        // A type of 1 drives the pin high and any other value drives it low; true is always
        // returned.
        if (type == 1) {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioRed);
        } else {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioRed);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int type) {
        Log.i(TAG, "setGreenLed:" + type);
        // Same rule as setRedLed: 1 drives the green pin high, anything else low, and true is
        // always returned.
        if (type == 1) {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioGreen);
        } else {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioGreen);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int type) {
        Log.i(TAG, "setGreenLed:" + type);
        // Same rule for the blue pin: 1 is high, any other value low, and the result is always
        // true.
        if (type == 1) {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioBlue);
        } else {
            mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioBlue);
        }
        return true;
    }

    @Override
    public boolean installApk(String path) {
        // The installer activity starts only when the build is neither of these two version types;
        // it receives the APK path in the path extra, and true is returned. For those two types
        // nothing is launched and false is returned.
        if (!Config.IsVersionType(Config.Version_Normal_NoLogo)
                && !Config.IsVersionType(Config.VERSION_BuluPTT)) {
            Log.i(TAG, "installApk:" + path);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(
                    "com.monkey.installer",
                    "com.monkey.installer.InstallerActivity"));
            intent.putExtra("path", path);
            service.startActivity(intent);
            return true;
        }
        return false;
    }

    private void set2G3GNetType(int type) {
        Log.i(TAG, "set2G3GNetType:" + type);
        // Hands the mode to the phone process as a broadcast extra; the value comes from
        // confirmMenu, and no result is checked.
        Intent it = new Intent("com.android.phone.NETWORK_MODE_CHANGE");
        it.putExtra("com.android.phone.NETWORK_MODE_CHANGE", type);
        service.sendBroadcast(it);
    }

    private void startSystembgServer() {
        // Starts a companion service by explicit package and action; called once from the
        // constructor.
        Log.i(TAG, "startSystembgServer");
        Intent intent = new Intent();
        intent.setAction("com.anter.systembridge");
        intent.setPackage("com.anter.systembridge");
        service.startService(intent);
    }

    private void setNetWorkType(int nNetWorkType) {
        Log.i(TAG, "initWork：" + nNetWorkType);
        // 0 keeps only mobile data and 1 only Wi-Fi. Any other value (auto) turns Wi-Fi on and
        // then enables mobile data again after it. The value is saved even if a toggle fails, so
        // it is restored on the next start.
        if (nNetWorkType == 0) {
            mWifiAdmin.closeWifi();
            gprsEnabled(service, true);
        } else if (nNetWorkType == 1) {
            gprsEnabled(service, false);
            mWifiAdmin.OpenWifi();
        } else {
            gprsEnabled(service, false);
            mWifiAdmin.OpenWifi();
            gprsEnabled(service, true);
        }

        AndroidUtil.saveSharedPreferences(service, Constant.LastSelectNetWorkType, nNetWorkType);
        this.currentNetWorkType = nNetWorkType;
    }

    private void switchNetWorkType() {
        Log.i(TAG, "switchNetWorkType:currentNetWorkType:" + currentNetWorkType);
        // A short emergency press cycles auto (2) to mobile data (0) to Wi-Fi (1) and back to
        // auto, speaking the new mode. A stored value outside 0..2 matches no branch and is
        // re-applied unchanged.
        if (currentNetWorkType == NetWorkType_Auto) {
            currentNetWorkType = NetWorkType_MobileData;
            service.voice(service.getString(R.string.ChangeToMobileDataMode));//切换移动数据模式
        } else if (currentNetWorkType == NetWorkType_MobileData) {
            currentNetWorkType = NetWorkType_WIFI;
            service.voice(service.getString(R.string.ChangeToWifiMode));
        } else if (currentNetWorkType == NetWorkType_WIFI) {
            currentNetWorkType = NetWorkType_Auto;
            service.voice(service.getString(R.string.ChangeToAutoMode));//切换自动模式
        }
        setNetWorkType(currentNetWorkType);
    }

    public boolean gprsEnabled(Context context, boolean bEnable) {
        // Calls ConnectivityManager.setMobileDataEnabled by reflection, and any exception, such as
        // a missing method, is only logged. The return value is the requested state, not whether
        // the call worked.
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class ownerClass = conn.getClass();
        Class[] argsClass = new Class[1];
        argsClass[0] = boolean.class;
        try {
            Method method = ownerClass.getMethod("setMobileDataEnabled",
                    argsClass);
            method.invoke(conn, bEnable);
        } catch (Exception e) {
            Log.i(TAG, "Exception:" + e.getMessage());
        }
        Log.i(TAG, "gprsEnabled:" + bEnable);
        return bEnable;
    }

    public void connectWifi(String ssid, String psw, int ciphermode) {
        Log.i(TAG, "connectWifi:ssid=" + ssid + ",ciphermode=" + ciphermode);
        WifiAdmin.WifiCipherType cipherType;
        // ciphermode 0 selects WEP, 1 selects WPA, and every other value means no password; for
        // example, 2 gives WIFICIPHER_NOPASS. The password is never logged, and the connect result
        // is only logged.
        if (ciphermode == 0) {
            cipherType = WifiAdmin.WifiCipherType.WIFICIPHER_WEP;
        } else if (ciphermode == 1) {
            cipherType = WifiAdmin.WifiCipherType.WIFICIPHER_WPA;
        } else {
            cipherType = WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS;
        }
        boolean flag = mWifiAdmin.Connect(ssid, psw, cipherType);
        Log.i(TAG, "connectWifi:flag:" + flag);
    }

    private int getPreferedNetworkType(Context context) {
        // Reads the secure setting preferred_network_mode and returns 0 if it does not exist.
        // Callers in this class ignore the value, so its only effect here is the log line.
        int nNetworkType = 0;
        try {
            nNetworkType = Settings.Secure.getInt(context.getContentResolver(), "preferred_network_mode");
        } catch (Settings.SettingNotFoundException e) {
            Log.i(TAG, "SettingNotFoundException:" + e.getMessage());
        }
        Log.i(TAG, "getPreferedNetworkType:" + nNetworkType);
        return nNetworkType;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // Returns false for every key event, leaving them unhandled here.
        return false;
    }

    @Override
    public boolean updateLed() {
        // LED priority runs SOS first, then own speech, then another speaker, then a highlighted
        // menu entry, and finally online or offline blinking. So while anyone is talking, a
        // highlighted entry does not change the LED.
        if (service.isSOSStatus()) {//SOS状态
            return startLedTimer(2, 500, 1, 1);
        } else {
            if (service.isOnlySelfSpeaker()) {//自己讲话
                Log.i(TAG, "updateLed:self talk");
                return setLed(2);
            } else if (service.getSpeakerIds().size() > 0) {//其他人讲话
                Log.i(TAG, "updateLed:other talk");
                return setLed(1);
            } else {
                if (currentSelectedChildMenu != null) {
                    return setLed(3);//选择菜单时灯常亮
                } else {
                    if (service.isOnLine()) {
                        return startLedTimer(1, 1000, 1, 4);
                    } else {
                        return startLedTimer(1, 500, 1, 1);
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After the base stop, the voice pin is left high.
        openDeviceSpeak();
    }

    @Override
    public void openDeviceSpeak() {
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE1, gnGpioVoice);
    }

    @Override
    public void closeDeviceSpeak() {
        mGpioControl.SetGPIOCmd(GpioControl.GPIO_WRITE0, gnGpioVoice);
    }

    @Override
    public void notifySelectGroupId(long groupId) {
        // A group id of 0 means the service has nothing selected. The marker is cleared only when
        // the group list is the one marked, so other highlights are left alone.
        if (groupId == 0 && currentSelectedChildMenu == Menu_ChooseGroup) {
            setCurrentSelectedChildMenu(null);
        }
    }

    @Override
    public void notifySelectUserId(long userId) {
        // Same rule for user ids, covering both the contact list and the user list.
        if (userId == 0 && (currentSelectedChildMenu == Menu_ChooseFriend || currentSelectedChildMenu == Menu_ChooseUser)) {
            setCurrentSelectedChildMenu(null);
        }
    }

    @Override
    public void notifyWifiStatusChanged(boolean open) {
        // Prompts only when Wi-Fi was turned on, no network is configured and the mode is Wi-Fi
        // only; in auto mode there is no prompt.
        if (open) {//如果开启WIFI并且没有配置过WIFI，则提示配置WIFI
            int count = WifiUtil.getConfiguredWifiCount(service);
            Log.i(TAG, "notifyWifiStatusChanged:configuredWifiCount:" + count);
            if (count == 0 && currentNetWorkType == NetWorkType_WIFI) {
                service.voice(service.getString(R.string.PleaseSetWifiSsid), false);
            }
        }
    }

    /**
     * Posted by postResetCallback; runs reset after 30 seconds without a key.
     */
    class ResetCallback implements Runnable {
        @Override
        public void run() {
            reset();
        }
    }

    /**
     * 进入工厂模式，读取wifi0.txt中的WIFI配置并传给工厂测试服务
     */
    private void enterFactoryMode() {
        //启动wifi ssid密码连接设置；
        Intent intent = new Intent();
        // The test service is started by explicit class name, with or without Wi-Fi extras.
        intent.setClassName("com.tesunho.pocservicetestservice", "com.tesunho.pocservicetestservice.Pocservicetestservice");
        intent.setAction("com.tesunho.pocservicetestservice");
        // wifi0.txt in the app files directory is read as key=value lines; when the content is
        // empty or null, no bundle is built and the service starts without extras.
        String fileContent = CommonUtil.readFileContent(service.getFilesDir() + "/wifi0.txt");
        if (!TextUtils.isEmpty(fileContent)) {
            Bundle bundle = new Bundle();
            // Splits on LF or CRLF. For example, "ssid0=Lab" gives ["ssid0", "Lab"] and becomes
            // SSID=Lab. A line with a second "=" splits into three parts and is skipped, as are
            // blank lines.
            String[] split = fileContent.split("\\r?\\n");
            for (String line : split) {
                String[] keyvalue = line.trim().split("=");
                if (keyvalue.length == 2) {
                    String key = keyvalue[0];
                    String value = keyvalue[1];
                    // The value logged for wifipwd0 is masked.
                    Log.e(TAG, "key: " + key + "value: " + (key.equals("wifipwd0") ? "***" : value));
                    if (key.equals("ssid0")) {
                        bundle.putString("SSID", value);
                    } else if (key.equals("wifipwd0")) {
                        bundle.putString("wifipwd", value);
                    } else if (key.equals("wificipther0")) {
                        // A non-numeric value makes Integer.valueOf throw NumberFormatException,
                        // which is not caught here.
                        int i = Integer.valueOf(value);
                        bundle.putInt("wificipther", i);
                    }
                }
            }
            intent.putExtras(bundle);
        }
        service.startService(intent);
        isFactoryMode = true;
    }
}
