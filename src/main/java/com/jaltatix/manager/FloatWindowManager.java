/*
 * Manages the app's floating overlay windows for the push-to-talk service: draggable buttons, the
 * speaker notice, the full-screen video window with its background, and short-lived hints. Each
 * view lives in a field, and a non-null field is what stops a show method from adding that view
 * again. Most show methods build fresh WindowManager.LayoutParams, restore a saved position from
 * shared preferences (-1 means never saved), and add the view through
 * service.getFloatWindowWindowManager(). The remove methods act only when the view is attached,
 * remove it through the system WINDOW_SERVICE and clear the field. The video and background
 * windows are shrunk and restored through stored LayoutParams, and the speaker notice hides while
 * video is maximized.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bozhou.mode.ModeManager;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.listener.DragTouchListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkSpeedHandler;
import com.jaltatix.view.AudioModeView;
import com.jaltatix.view.BlueCamView;
import com.jaltatix.view.EnterSpeakerGroupView;
import com.jaltatix.view.HangUpGroupView;
import com.jaltatix.view.JTKDAlarmView;
import com.jaltatix.view.LockScreenView;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MicrophoneView;
import com.jaltatix.view.NetworkSpeedView;
import com.jaltatix.view.SOSView;

/**
 * 浮动窗口管理器
 */
public class FloatWindowManager {


    /**
     * Log tag used by most calls here; showSpeakerView also logs under its own literal tag.
     */
    private static final String TAG = FloatWindowManager.class.getSimpleName();

    /**
     * Supplies the Context, preferences, the overlay WindowManager, the Handler and the call and
     * PTT state, so nearly every method needs it to be non-null.
     */
    private PocService service;// poc 服务
    /**
     * Each view field also serves as the shown flag: the show methods test it for null before
     * building anything, and the remove methods set it back to null.
     */
    private AudioModeView audioModeView; //声音模式视图
    private NetworkSpeedView networkSpeedView; //网络速度视图
    /**
     * Created the first time the speed view is shown and kept afterwards, so later show and remove
     * cycles only start and stop it.
     */
    private NetworkSpeedHandler networkSpeedHandler; // samples the traffic while the speed view shows
    private SOSView sosView; //SOS视图
    private MicrophoneView microphoneView; // 快速呼叫小麦克风视图
    private MicrophoneView dispatchMicrophoneView; // 全呼小麦克风视图
    private JTKDAlarmView jtkdAlarmView; //JTKD报警视图
    private LockScreenView lockScreenView; //锁屏 视图
    /**
     * Full-screen video window. A non-null value is what isShowingVideoView reports, including
     * while the window is shrunk by minimizeNewVideoView.
     */
    private View newVideoView;//新的视频界面
    /**
     * Set by showSolidnetSpeakerView; removeSolidnetSpeakerView clears it whether or not it was
     * attached.
     */
    private View SolidnetSpeakerView;
    /**
     * Hint window that showGettingLocationBackgroundView removes two seconds after adding it.
     */
    private View gettingLocationBackgroundView;
    /**
     * Shared by showSpeakerView and showSmallSpeakerView, so whichever runs first decides the
     * layout until removeSpeakerView or removeSmallSpeakerView clears the field.
     */
    private View speakerView;//说话人窗口
    private View minimizeVideoView;//最小化视频界面
    /**
     * True while the video window fills the screen; showSpeakerView shows and updates nothing
     * while it is true.
     */
    private boolean isMaximizeVideoView = false;
    /**
     * Text saved by showSpeakerView(text, true), replayed when video is minimized or removed so
     * that the notice returns.
     */
    private String lastSpeakerInfo;
    private View backgroundView;//视频界面的背景View
    /**
     * Both LayoutParams are kept as fields so the minimize and maximize methods can edit the same
     * objects and pass them to updateViewLayout.
     */
    private WindowManager.LayoutParams LayoutParams_background;
    private WindowManager.LayoutParams LayoutParams_video;
    private View blueCamView;
    private EnterSpeakerGroupView enterSpeakerGroupView;
    private HangUpGroupView hangUpGroupView;

    /**
     * Only stores the service; no window is created until a show method runs.
     */
    public FloatWindowManager(PocService service) {
        this.service = service;
    }


    /**
     * 显示快速呼叫的小麦克风按钮
     */
    public void showMicrophone() {
        // Any exception from reading preferences or adding the window is logged and swallowed
        // here.
        try {
            // The default comes from Constant; the button appears only when this is true and the
            // other guards pass.
            Boolean DisplayMicrophone = AndroidUtil.loadSharedPreferences(service, "DisplayMicrophone", Constant.getDefaultDisplayMicrophone());
            // Because of the null check, calling this again while the button exists does nothing.
            if (!Config.IsPuxingVersion() && !AndroidUtil.isSmallScreen(service) && microphoneView == null && DisplayMicrophone) {
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                windowParams.type = getFloatWindowType();
                windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
                // These flags show the window over the lock screen, let touches outside it reach
                // the windows below, and keep key focus away from it. The same set is used by most
                // small buttons here.
                windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ;
                // With LEFT|TOP gravity, x and y are offsets from the top-left corner, the same
                // form as the saved coordinates.
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // -1 marks a coordinate that was never saved.
                int lastPTTX = AndroidUtil.loadSharedPreferences(service, "LastPTTX", -1);
                int lastPTTY = AndroidUtil.loadSharedPreferences(service, "LastPTTY", -1);
                // The default is used only when both values are negative; if only one is negative
                // the saved pair is used as it stands. For example, on a 1080x1920 screen the
                // default is x = 1080, the right edge, and y = 1920 / 3 = 640.
                if (lastPTTX < 0 && lastPTTY < 0) {
                    windowParams.x = AndroidUtil.getScreenWidthPixels(service);
                    windowParams.y = AndroidUtil.getScreenHeightPixels(service) / 3;
                } else {
                    windowParams.x = lastPTTX;
                    windowParams.y = lastPTTY;
                }
                // false marks the quick-call button; showDispatchMicrophone passes true. The view
                // gets the same params object it is added with.
                microphoneView = new MicrophoneView(service, windowParams, false);
                // When this returns null, the view is still built and stored but never attached.
                WindowManager windowManager = service.getFloatWindowWindowManager();
                if (windowManager != null) {
                    windowManager.addView(microphoneView, windowParams);
                }
                Log.i(TAG, "showMicrophone");
            }
        } catch (Exception e) {
            Log.e(TAG, "showMicrophone:" + e.getMessage());
        }
    }

    /**
     * 移除 快速呼叫的小麦克风按钮
     */
    public void removeMicrophone() {
        try {
            // getParent() != null means the view is actually in a window; otherwise nothing is
            // removed and the field keeps its value.
            if (microphoneView != null && microphoneView.getParent() != null) {
                WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
                windowManager.removeView(microphoneView);
                microphoneView = null;
                Log.i(TAG, "removeMicrophone");
            }
        } catch (Exception e) {
            Log.e(TAG, "removeMicrophone:" + e.getMessage());
        }
    }

    /**
     * Keeps the all-call button in step with the saved dispatch call mode. Any positive mode shows
     * it and zero or below removes it; when nothing is saved, the DispatchCallMode_Null default
     * decides.
     */
    public void checkDispatchMicrophone() {
        int callMode = AndroidUtil.loadSharedPreferences(service, Constant.DispatchCallMode, Constant.DispatchCallMode_Null);
        Log.i(TAG, "checkDispatchMicrophone:" + callMode);
        if (callMode > 0) {
            showDispatchMicrophone();
        } else {
            removeDispatchMicrophone();
        }
    }

    /**
     * 显示全呼的小麦克风按钮
     */
    public void showDispatchMicrophone() {
        try {
            // There is no display preference here. Config.needAllCall() is required, and the call
            // mode read in checkDispatchMicrophone plays the role of the user switch.
            if (!Config.IsPuxingVersion() && !AndroidUtil.isSmallScreen(service) && Config.needAllCall() && dispatchMicrophoneView == null) {
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                windowParams.type = getFloatWindowType();
                windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
                windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The keys differ from the quick-call button's, so the two can be placed apart,
                // but the default spot is the same and both start there until moved.
                int lastPTTX = AndroidUtil.loadSharedPreferences(service, Constant.LastDispatchPTTX, -1);
                int lastPTTY = AndroidUtil.loadSharedPreferences(service, Constant.LastDispatchPTTY, -1);
                if (lastPTTX < 0 && lastPTTY < 0) {
                    windowParams.x = AndroidUtil.getScreenWidthPixels(service);
                    windowParams.y = AndroidUtil.getScreenHeightPixels(service) / 3;
                } else {
                    windowParams.x = lastPTTX;
                    windowParams.y = lastPTTY;
                }
                // true marks the all-call variant of MicrophoneView.
                dispatchMicrophoneView = new MicrophoneView(service, windowParams, true);
                WindowManager windowManager = service.getFloatWindowWindowManager();
                if (windowManager != null) {
                    windowManager.addView(dispatchMicrophoneView, windowParams);
                }
                Log.i(TAG, "showMicrophone");
            }
        } catch (Exception e) {
            Log.e(TAG, "showMicrophone:" + e.getMessage());
        }
    }

    /**
     * 移除 全呼的小麦克风按钮
     */
    public void removeDispatchMicrophone() {
        try {
            if (dispatchMicrophoneView != null && dispatchMicrophoneView.getParent() != null) {
                WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
                windowManager.removeView(dispatchMicrophoneView);
                dispatchMicrophoneView = null;
                Log.i(TAG, "removeMicrophone");
            }
        } catch (Exception e) {
            Log.e(TAG, "removeMicrophone:" + e.getMessage());
        }
    }

    /**
     * 判断是否显示小麦克风按钮
     */
    public boolean isShowingMicrophone() {
        // Reports only the quick-call button; the all-call button is not counted.
        return microphoneView != null;
    }


    /**
     * 显示SOS按钮
     */
    public void showSOSView() {
        // This method has no try/catch, so an exception from addView reaches the caller after
        // sosView has been set.
        Boolean DisplaySOS = AndroidUtil.loadSharedPreferences(service, "DisplaySOS", Constant.getDefaultDisplaySOS());
        if (!Config.isSimpleViewVersion() && sosView == null && DisplaySOS) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = getFloatWindowType();
            windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
            windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int lastSOSX = AndroidUtil.loadSharedPreferences(service, "LastSOSX", -1);
            int lastSOSY = AndroidUtil.loadSharedPreferences(service, "LastSOSY", -1);
            // The default stacks the button above the speak button: screen height minus a 60dp
            // margin, the status bar and the SpeakButton height. Example at 3x density: 1920 - 180
            // - 72 - 240 = 1428.
            if (lastSOSX < 0 && lastSOSY < 0) {
                windowParams.x = AndroidUtil.getScreenWidthPixels(service);
                int soscvoerheight = service.getResources().getDimensionPixelOffset(R.dimen.dp60);
                int speakButton = service.getResources().getDimensionPixelOffset(R.dimen.SpeakButton);
                int statusbarHeight = AndroidUtil.getStatusBarHeight(service);
                windowParams.y = AndroidUtil.getScreenHeightPixels(service) - soscvoerheight - statusbarHeight - speakButton;
            } else {
                windowParams.x = lastSOSX;
                windowParams.y = lastSOSY;
            }
            sosView = new SOSView(service, windowParams);
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(sosView, windowParams);
            }
            Log.i(TAG, "showSOSView");
        }
    }


    /**
     * 移除SOS按钮
     */
    public void removeSOSView() {
        if (sosView != null && sosView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(sosView);
            sosView = null;
            Log.i(TAG, "removeSOSView");
        }
    }

    /**
     * 显示声音模式按钮
     */
    public void showSoundModeView() {
        // Off unless the user turned it on, since the default is false.
        Boolean DisplaySoundMode = AndroidUtil.loadSharedPreferences(service, "DisplaySoundMode", false);
        //类型451不添加音频模式选项
        if (Config.IsVersionType(Config.VERSION_YAESU)) {
            DisplaySoundMode = false;
        }
        if (audioModeView == null && DisplaySoundMode) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = getFloatWindowType();
            windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
            windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            //566类型默认在左下角
            if (Config.IsVersionType(Config.VERSION_NEXL)) {
                windowParams.y = AndroidUtil.getScreenHeightPixels(service) - AndroidUtil.getDp(service,R.dimen.dp80);
            }else {
                int lastX = AndroidUtil.loadSharedPreferences(service, "LastAudioModeX", -1);
                int lastY = AndroidUtil.loadSharedPreferences(service, "LastAudioModeY", -1);
                if (lastX < 0 && lastY < 0) {
                    windowParams.x = AndroidUtil.getScreenWidthPixels(service);
                    // Same formula as SOS but with a 150dp margin, so the default sits 90dp
                    // higher. Example at 3x: 1920 - 450 - 72 - 240 = 1158.
                    int othergroupHeight = service.getResources().getDimensionPixelOffset(R.dimen.dp150);
                    int speakButton = service.getResources().getDimensionPixelOffset(R.dimen.SpeakButton);
                    int statusbarHeight = AndroidUtil.getStatusBarHeight(service);
                    windowParams.y = AndroidUtil.getScreenHeightPixels(service) - othergroupHeight - statusbarHeight - speakButton;
                } else {
                    windowParams.x = lastX;
                    windowParams.y = lastY;
                }
            }

            audioModeView = new AudioModeView(service, windowParams);
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(audioModeView, windowParams);
            }
            Log.i(TAG, "showSoundModeView");
        }
    }


    /**
     * 移除声音模式按钮
     */
    public void removeSoundModeView() {
        if (audioModeView != null && audioModeView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(audioModeView);
            audioModeView = null;
            Log.i(TAG, "removeSoundModeView");
        }
    }


    /**
     * 显示网络速度视图
     */
    public void showNetworkSpeedView() {
        // Read before the guards so the value appears in the logs below.
        Boolean showNetworkSpeed = AndroidUtil.loadSharedPreferences(service, "ShowNetworkSpeed", false);
        if (!Config.IsPuxingVersion() && !AndroidUtil.isSmallScreen(service)) {
            Log.i(TAG, "networkSpeedView:" + networkSpeedView);
            Log.i(TAG, "ShowNetworkSpeed:" + showNetworkSpeed);
            if (networkSpeedView == null && showNetworkSpeed) {
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                windowParams.type = getFloatWindowType();
                windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
                windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                int lastX = AndroidUtil.loadSharedPreferences(service, "LastNetworkSpeedX", -1);
                int lastY = AndroidUtil.loadSharedPreferences(service, "LastNetworkSpeedY", -1);
                if (lastX < 0 && lastY < 0) {
                    windowParams.x = AndroidUtil.getScreenWidthPixels(service);
                    // Both defaults are the full screen size, which aims the view at the
                    // bottom-right corner.
                    windowParams.y = AndroidUtil.getScreenHeightPixels(service);
                } else {
                    windowParams.x = lastX;
                    windowParams.y = lastY;
                }
                networkSpeedView = new NetworkSpeedView(service, windowParams);
                WindowManager windowManager = service.getFloatWindowWindowManager();
                if (windowManager != null) {
                    windowManager.addView(networkSpeedView, windowParams);
                }
                // The handler is built only once and reused; each later show just restarts
                // sampling.
                if (networkSpeedHandler == null) {
                    // The handler reports KB/s; the view shows M/s.
                    networkSpeedHandler = new NetworkSpeedHandler(service.getHandler(), new NetworkSpeedHandler.NetworkSpeedCallBack() {
                        @Override
                        public void OnSpeed(float down, float up) {
                            // The callback gives (down, up) but updateNetworkSpeed takes (tx, rx),
                            // so up goes first. Example: down 2048 and up 512 give tx 0.5 and rx
                            // 2.0.
                            updateNetworkSpeed(up / 1024f, down / 1024f);
                        }
                    });
                }
                // Sampling restarts on every show that creates the view.
                networkSpeedHandler.startCalculateSpeed();
                Log.i(TAG, "showNetworkSpeedView");
            }
        }
    }

    /**
     * 移除网络速度视图
     */
    public void removeNetworkSpeedView() {
        if (networkSpeedView != null && networkSpeedView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(networkSpeedView);
            networkSpeedView = null;
            // Sampling stops only when the view was attached; the handler object stays for the
            // next show.
            networkSpeedHandler.stopCalculateSpeed();
            Log.i(TAG, "removeNetworkSpeedView");
        }
    }

    /**
     * 更新网络速度
     *
     * @param txNetworkSpeedM
     * @param rxNetworkSpeedM
     */
    public void updateNetworkSpeed(float txNetworkSpeedM, float rxNetworkSpeedM) {
        // Updates that arrive after removal are dropped because the field is null by then.
        if (networkSpeedView != null) {
            networkSpeedView.updateNetworkSpeed(txNetworkSpeedM, rxNetworkSpeedM);
            Log.i(TAG, "updateNetworkSpeed");
        }
    }

    /**
     * 显示JTKD报警视图
     */
    public void showJTKDAlarmView() {
        // No preference or version guard applies; the only condition is that the view is not
        // already present.
        if (jtkdAlarmView == null) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = getFloatWindowType();
            windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
            windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            // Only vertical gravity is given, so x is not taken from the left edge as it is for
            // the LEFT|TOP buttons.
            windowParams.gravity = Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int lastX = AndroidUtil.loadSharedPreferences(service, "LastJTKDAlarmX", -1);
            int lastY = AndroidUtil.loadSharedPreferences(service, "LastJTKDAlarmY", -1);
            // Defaults to the top of the screen (y = 0) until a position has been saved.
            if (lastX < 0 && lastY < 0) {
                windowParams.x = AndroidUtil.getScreenWidthPixels(service);
                windowParams.y = 0;
            } else {
                windowParams.x = lastX;
                windowParams.y = lastY;
            }
            jtkdAlarmView = new JTKDAlarmView(service, windowParams);
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(jtkdAlarmView, windowParams);
            }
            Log.i(TAG, "showJTKDAlarmView");
        }
    }

    /**
     * 移除JTKD报警视图
     */
    public void removeJTKDView() {
        if (jtkdAlarmView != null && jtkdAlarmView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(jtkdAlarmView);
            jtkdAlarmView = null;
            Log.i(TAG, "removeJTKDView");
        }
    }

    /**
     * 更新JTKD报警图标
     */
    public void setJTKDAlarmViewIcon(int resId) {
        // Ignored while the alarm view is absent; the icon is not kept for a later show.
        if (jtkdAlarmView != null) {
            jtkdAlarmView.setImageResource(resId);
            Log.i(TAG, "setJTKDAlarmViewIcon");
        }
    }

    /**
     * 显示锁屏视图
     */
    public void showLockScreenView() {
        // The lock view always opens at the default top position because no coordinates are read
        // from preferences.
        if (lockScreenView == null) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = getFloatWindowType();
            windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
            windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            windowParams.gravity = Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.x = AndroidUtil.getScreenWidthPixels(service);
            windowParams.y = 0;
            lockScreenView = new LockScreenView(service, windowParams);
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(lockScreenView, windowParams);
            }
            Log.i(TAG, "showLockScreenView");
        }
    }

    /**
     * 移除锁屏视图
     */
    public void removeLockView() {
        if (lockScreenView != null && lockScreenView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(lockScreenView);
            lockScreenView = null;
            Log.i(TAG, "removeLockView");
        }
    }

    /**
     * 显示视频界面
     */
    public synchronized void showNewVideoView(View newVideoView) {
        // synchronized stops two concurrent callers from both seeing a null field and adding two
        // video windows; the other video methods are not synchronized.
        try {
            if (this.newVideoView == null) {
                // Only surface view type 1 gets the separate full-screen background window. It is
                // added before the video window.
                if (Config.GetSurfaceViewType() == 1) {
                    showBackgroundView();
                }

                // New params on each show, stored so minimize and maximize can edit them in place
                // later.
                LayoutParams_video = new WindowManager.LayoutParams();
                LayoutParams_video.type = getFloatWindowType();
                LayoutParams_video.flags = android.R.drawable.ic_lock_idle_low_battery;
                LayoutParams_video.format = 1;//相当于给这个浮动窗口设置透明背景的
                LayoutParams_video.gravity = Gravity.CENTER;
                LayoutParams_video.width = WindowManager.LayoutParams.MATCH_PARENT;
                LayoutParams_video.height = WindowManager.LayoutParams.MATCH_PARENT;

                this.newVideoView = newVideoView;
                // addView throws if the view still belongs to another ViewGroup, so the view is
                // detached from it first.
                if (this.newVideoView.getParent() != null) {
                    ((ViewGroup) this.newVideoView.getParent()).removeView(this.newVideoView);
                }
                Log.i(TAG, "newVideoView isHardwareAccelerated:" + this.newVideoView.isHardwareAccelerated());
                WindowManager windowManager = service.getFloatWindowWindowManager();
                if (windowManager != null) {
                    windowManager.addView(this.newVideoView, LayoutParams_video);
                }
                // Lets the video content lay out under the status bar.
                this.newVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                Log.i(TAG, "showNewVideoView");
                // A push-to-talk press still in progress is ended when video opens.
                if (service.isTouchingPTT()) {
                    service.OnEndPtt();
                }
                // Marks the window maximized and passes null to hide the speaker notice;
                // lastSpeakerInfo is not touched, so the notice can come back later.
                isMaximizeVideoView = true;
                showSpeakerView(null);
            }
        } catch (Exception e) {
            // Failures are logged at info level, and any step after the failing one, such as
            // setting isMaximizeVideoView, does not run.
            Log.i(TAG, "HandleReplyVideo:" + e.getMessage());
        }
    }

    /**
     * 显示说话人视图
     */
    private void showSpeakerView(String text) {
        // Acts only when the main view exists. It passes saveAsLast = false, so clearing or
        // replaying the notice never overwrites lastSpeakerInfo.
        if (service.getMainView() != null) {
            showSpeakerView(text, false);
        }
    }


    /**
     * 显示SolidnetSpeaker
     */
    public void showSolidnetSpeakerView(boolean isPlay, String speakerName) {
        // Built only when absent; while it exists, later calls change neither the name nor the
        // icon, so a caller must remove it and show it again to change them.
        try {
            if (SolidnetSpeakerView == null) {
                SolidnetSpeakerView = LayoutInflater.from(service).inflate(R.layout.speaker_solidnet, null);
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                windowParams.type = getFloatWindowType();
                // A full-screen window without FLAG_NOT_TOUCH_MODAL, so it receives touches across
                // the whole screen while still not taking key focus.
                windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ;
                windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
                windowParams.gravity = Gravity.CENTER;
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                WindowManager windowManager = service.getFloatWindowWindowManager();
                if (windowManager != null) {
                    windowManager.addView(SolidnetSpeakerView, windowParams);
                }
                ImageView ImageView_action = (ImageView) SolidnetSpeakerView.findViewById(R.id.ImageView_action);
                TextView TextView_speakerName = (TextView) SolidnetSpeakerView.findViewById(R.id.TextView_speakerName);
                // A null name leaves the layout's own text in place.
                if(speakerName != null){
                    TextView_speakerName.setText(speakerName);
                }
                // isPlay picks the receive icon and false picks the transmit icon; both are looked
                // up by drawable name.
                if (isPlay) {
                    if (ImageView_action != null) {
                        ImageView_action.setImageResource(AndroidUtil.getDrawableResourceId("show_rx"));
                    }
                } else {
                    if (ImageView_action != null) {
                        ImageView_action.setImageResource(AndroidUtil.getDrawableResourceId("show_tx"));
                    }
                }
                SolidnetSpeakerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {
            Log.i(TAG, "showSolidnetSpeakerView:" + e.getMessage());
        }
    }

    /**
     * 移除SolidnetSpeaker
     */
    public void removeSolidnetSpeakerView() {
        if (SolidnetSpeakerView != null && SolidnetSpeakerView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(SolidnetSpeakerView);
            Log.i(TAG, "removeSolidnetSpeakerView");
        }
        // Cleared even when the view was not attached, so the next show always inflates a new one.
        SolidnetSpeakerView = null;
    }


    /**
     * 移除视频界面
     */
    public void removeNewVideoView() {
        // The order matters: the flag is cleared and the saved speaker text replayed first, then
        // the window is removed, the main window's decor is set to white, and the background
        // window goes last.
        if (newVideoView != null && newVideoView.getParent() != null) {
            isMaximizeVideoView = false;
            showSpeakerView(lastSpeakerInfo);
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(newVideoView);
            newVideoView = null;
            if (service.getMainView() != null) {
                service.getMainView().getWindow().getDecorView().setBackgroundColor(service.getResources().getColor(R.color.white));
            }
            Log.i(TAG, "removeNewVideoView");
            removeBackgroundView();
        }
    }


    /**
     * 最小化视频界面
     */
    public void minimizeNewVideoView() {
        // The video view stays attached and is shrunk to 1x1 and made non-focusable, so
        // maximizeVideoView can restore it with the same params and no rebuild.
        try {
            if (newVideoView != null) {
                isMaximizeVideoView = false;
                showSpeakerView(lastSpeakerInfo);
                // Needs LayoutParams_video from showNewVideoView; a non-null newVideoView implies
                // that method has run.
                LayoutParams_video.width = 1;
                LayoutParams_video.height = 1;
                // Sets FLAG_NOT_FOCUSABLE with OR so that keys go back to the app while minimized;
                // maximizeVideoView clears the same bit.
                LayoutParams_video.flags = LayoutParams_video.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
                windowManager.updateViewLayout(newVideoView, LayoutParams_video);
                Log.i(TAG, "minimizeNewVideoView");
                // The background follows the video's size; that method checks for its own missing
                // view.
                minimizeBackgroundView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 最大化视频界面
     */
    public void maximizeVideoView() {
        try {
            if (newVideoView != null) {
                isMaximizeVideoView = true;
                // null hides the speaker notice while video covers the screen; the saved text
                // comes back on the next minimize or remove.
                showSpeakerView(null);
                LayoutParams_video.width = WindowManager.LayoutParams.MATCH_PARENT;
                LayoutParams_video.height = WindowManager.LayoutParams.MATCH_PARENT;
                // AND with the inverted mask clears only that bit, leaving the other flags as they
                // were set at show time.
                LayoutParams_video.flags = LayoutParams_video.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
                windowManager.updateViewLayout(newVideoView, LayoutParams_video);
                Log.i(TAG, "maximizeVideoView");
                maximizeBackgroundView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMaximizeVideoView() {
        return isMaximizeVideoView;
    }

    /**
     * 显示说话人
     *
     * @param text
     * @param saveAsLast 是否记录为最后的说话人信息
     */
    public void showSpeakerView(String text, boolean saveAsLast) {
        // Errors anywhere below, including a failed cast or addView, are caught and logged.
        try {
            Log.i("showSpeakerView", "text:" + text);
            // The text is saved before any suppression check, so text suppressed now (for example
            // during maximized video) is still replayed later by minimize or remove.
            if (saveAsLast) {
                lastSpeakerInfo = text;
            }
            // These versions and one model never show the notice; this return also leaves an
            // existing notice as it is.
            if (Config.IsVersionType(Config.Version_3DPTT_TDM6) || Build.MODEL.equals("W33") || Config.isTDPTTVersion()) {//525版本、W33和TDPTT版本禁止悬浮窗
                return;
            }
            // On this version's simple login screen the notice is removed instead of updated.
            if (Config.IsVersionType(Config.VERSION_Simple_VP760) && service.getMainView() != null && service.getMainView().getContentView() == service.getMainView().getSimpleLoignViewManager().getView()) {
                // 615版本登录界面不显示悬浮说话窗口
                removeSpeakerView();
            } else if (text == null) {
                removeSpeakerView();
            } else if (!BuddyManager.getInstance(service).needMute()) {
                // For this version the notice is skipped unless the DMR manager currently allows
                // POC play or record.
                if (Config.IsVersionType(Config.VERSION_BK2000) && !BK2000DMRManager.getInstance(service).isCanPOCPlay() && !BK2000DMRManager.getInstance(service).isCanPOCRecord()) {
                    return;
                }
                Boolean isHangUpGroup = AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroup, Constant.getDefaultHangUpGroup());
                // Uses the same HangUpGroup preference as showHangUpGroupViewView. When the user's
                // own id is not among the current speakers and the group manager reports the mode
                // active, the notice is removed.
                if (isHangUpGroup) {
                    //如果是仅听组内时，自己不在该组内不弹出喇叭
                    if (!service.getSpeakerIds().contains(service.getId()) && HangUpGroupManager.getInstance(service).isHangUpGroup()) {
                        removeSpeakerView();
                        return;
                    }
                }
                // While video is maximized nothing is shown or updated; lastSpeakerInfo carries
                // the text until video shrinks or closes.
                if (!isMaximizeVideoView()) {
                    if(Config.isQuanShengMaxDevice()){//私呼模式不弹出喇叭
                        // Private-call modes suppress the notice without removing one that is
                        // already showing.
                        ModeManager.Mode mode = MAX11.getCurrentMode();
                        if(mode == ModeManager.Mode.SINGLE_PRIVATE || mode== ModeManager.Mode.MULTI_PRIVATE){
                            return;
                        }
                    }
                    try {
                        // Any non-idle phone state, ringing or off-hook, suppresses the notice. If
                        // reading the state throws (for example a SecurityException), the
                        // exception is printed and the notice is shown anyway.
                        boolean inCalling = ((TelephonyManager) (service.getSystemService(Context.TELEPHONY_SERVICE))).getCallState() != TelephonyManager.CALL_STATE_IDLE;
                        if (inCalling) {//如果正在通话，不显示说话人窗口
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //如果是182版本且当前没有焦点，或简洁版在登录界面且有焦点时，不显示说话人窗口
                    if (Config.VersionType == Config.VERSION_fangyuan && !service.hasWindowFocus() || (Config.isSimpleViewVersion() && service.getMainView() != null && service.hasWindowFocus() && service.getMainView().getContentView() == service.getMainView().getSimpleLoignViewManager().getView())) {
                        return;
                    }
                    // The first call builds and adds the window. Later calls reuse it, so the
                    // layout, colors and window params stay fixed until the speaker view is
                    // removed.
                    if (speakerView == null) {
                        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                        int skinType = AndroidUtil.loadSharedPreferences(service, "SkinType", Constant.getDefaultSkinType());
                        // && binds tighter than ||: (locked AND first model) OR second model OR
                        // third model OR (not simple view AND skin not black AND neither of the
                        // last two models). True picks the centered note layout and false the
                        // bottom marquee layout.
                        if (AndroidUtil.isScreenLocked(service) && Build.MODEL.equals("SHX9400") || Build.MODEL.equals("T2Pro") || Build.MODEL.equals("F1L")
                                || !Config.isSimpleViewVersion() && skinType != Constant.SkinType_Black && !Build.MODEL.equals("G510") && !Build.MODEL.equals("GP51-S")) {
                            if (Config.VersionType == Config.VERSION_yl_blackwhite) {
                                speakerView = LayoutInflater.from(service).inflate(R.layout.speaker_balckwhite, null);
                            } else {
                                speakerView = LayoutInflater.from(service).inflate(R.layout.note, null);
                            }
                            TextView textView = (TextView) speakerView.findViewById(R.id.textNote);
                            textView.setText(text);
                            AndroidUtil.autoSplitText(service.getMainView(), textView);
                            // Outside the two listed versions, colors change only for the black
                            // skin on one model, which gets a fully opaque background; the two
                            // listed versions get 30sp text on a dark background.
                            if (Config.VersionType != Config.Version_Q8A6 && Config.VersionType != Config.VERSION_Q8A6_NotTouch) {
                                if (skinType == Constant.SkinType_Black && Build.MODEL.equals("T2Pro")) {
                                    int backgroundColor = Color.parseColor("#ff0000ff");
                                    speakerView.setBackgroundColor(backgroundColor);
                                    windowParams.alpha = 1.0f;
                                    speakerView.setAlpha(1.0f);
                                    textView.setBackgroundColor(backgroundColor);
                                    Log.i(TAG, "alpha:" + windowParams.alpha);
                                }
                            } else {
                                textView.setTextSize(30.0f);
                                textView.setBackgroundColor(service.getResources().getColor(R.color.shallowBlack));
                            }
                            // A tap can cancel login only on this layout; the marquee layout gets
                            // no listener.
                            speakerView.setOnClickListener(new SuspendViewClickEvent());
                            windowParams.gravity = Gravity.CENTER;
                            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            // This device centers the notice by measuring it: with top gravity, y
                            // = (screen height - notice height) / 2, e.g. (800 - 200) / 2 = 300.
                            if (Config.isLordatiaTvz805Device()) {
                                windowParams.gravity = Gravity.TOP;
                                int height = AndroidUtil.getScreenHeightPixels(service);
                                int[] measureSpeakerViewSize = AndroidUtil.getMeasuredSize(speakerView);
                                int speakerViewHeight = measureSpeakerViewSize[1];
                                Log.i("showSpeakerView", "ScreenHeight:" + height);
                                Log.i("showSpeakerView", "speakerViewHeight:" + speakerViewHeight);
                                windowParams.y = (height - speakerViewHeight) / 2;
                            }else if(Config.isIRC590Device()){//IRC590调整字体的大小
                                textView.setTextSize(75.0f);
                                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                            }
                        } else {
                            speakerView = LayoutInflater.from(service).inflate(R.layout.speaker, null);
                            TextView textView = (TextView) speakerView.findViewById(R.id.textNote);
                            if (Build.MODEL.equals("G510") || Build.MODEL.equals("GP51-S")) {
                                textView.setBackgroundColor(service.getColor(R.color.black));
                                textView.setTextColor(service.getColor(R.color.white));
                            }
                            textView.setText(text);
                            ((MarqueeTextViewInterface) textView).setIsFocused(true);
                            AndroidUtil.autoSplitText(service.getMainView(), textView);
                            windowParams.gravity = Gravity.BOTTOM;
                            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                            // The text size comes from the screen height by integer division and
                            // is passed in sp. Example: (480 - 24) / 5 = 91, or 45 with the
                            // divisor of 10.
                            if (Config.isUniproDevice() && Config.IsPuxingVersion()) {
                                //E8068使用更小的文字尺寸
                                int size = 5;
                                if (Config.isE8068Device()) {
                                    size = 10;
                                }
                                int statusBarHeight = AndroidUtil.getStatusBarHeight(service);
                                textView.setTextSize((AndroidUtil.getScreenHeightPixels(service) - statusBarHeight) / size);
                            }
                        }
                        // Window type, flags and format are shared by both layouts; only gravity
                        // and size differ between the branches.
                        windowParams.type = getFloatWindowType();
                        windowParams.flags =
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        ;

                        windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
                        WindowManager windowManager = service.getFloatWindowWindowManager();
                        if (windowManager != null) {
                            windowManager.addView(speakerView, windowParams);
                        }
                        // Looked up again because each branch above declared its own local
                        // textView.
                        TextView textView = (TextView) speakerView.findViewById(R.id.textNote);
                        // The 20-unit top margin is applied only when the notice is created on
                        // this model with the screen locked; updates do not redo it.
                        if (AndroidUtil.isScreenLocked(service)) {
                            if (Build.MODEL.equals("SHX9400")) {
                                AndroidUtil.setViewMargin(textView, 0, 20, 0, 0);
                            }
                        }
                        // Searched under textNote, so the group label is found only as a
                        // descendant of it and is null in layouts without one.
                        TextView TextView_groupName = (TextView) textView.findViewById(R.id.TextView_groupName);
                        if(TextView_groupName!=null){
                            boolean isScreenOn = AndroidUtil.isScreenOn(service);
                            // The active group name shows only for this version while the screen
                            // is off; otherwise the label is hidden.
                            if (Config.VersionType == Config.VERSION_Ctyon_GT && !isScreenOn) {
                                TextView_groupName.setVisibility(View.VISIBLE);
                                TextView_groupName.setText(service.GetActiveGroupName());
                            }else{
                                TextView_groupName.setVisibility(View.GONE);
                            }
                        }
                        Log.i(TAG, "showSpeakerView");
                    } else {
                        // Update path: the view is made visible, its text replaced and the group
                        // label judged again for the current screen state, while the layout and
                        // position stay as first built.
                        speakerView.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) speakerView.findViewById(R.id.textNote);
                        textView.setText(text);
                        AndroidUtil.autoSplitText(service.getMainView(), textView);
                        TextView TextView_groupName = (TextView) textView.findViewById(R.id.TextView_groupName);
                        if(TextView_groupName!=null){
                            boolean isScreenOn = AndroidUtil.isScreenOn(service);
                            if (Config.VersionType == Config.VERSION_Ctyon_GT && !isScreenOn) {
                                TextView_groupName.setVisibility(View.VISIBLE);
                                TextView_groupName.setText(service.GetActiveGroupName());
                            }else{
                                TextView_groupName.setVisibility(View.GONE);
                            }
                        }

                        Log.i(TAG, "update SpeakerView");
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "showSpeakerView:" + e.getMessage());
        }
    }

    /**
     * Except on two version types, a tap while offline or logging in cancels the login through the
     * main view; in any other state a tap does nothing.
     */
    class SuspendViewClickEvent implements View.OnClickListener {

        //单击事件，取消登录
        @Override
        public void onClick(View v) {
            if (Config.VersionType != Config.VERSION_MACM && Config.VersionType != Config.VERSION_Fangzoushi) {
                if ((service.GetCurrentState() == Constant.PocStatus_Offline || service.GetCurrentState() == Constant.PocStatus_Logining) && service.getMainView() != null) {
                    service.getMainView().CancelLogin();
                }
            }
        }
    }

    /**
     * 移除说话人
     */
    public void removeSpeakerView() {
        if (speakerView != null && speakerView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(speakerView);
            speakerView = null;
            Log.i(TAG, "removeSpeakerView");
        }
        // Cleared even when the view was not attached, so the next show inflates the notice again.
        speakerView = null;
    }

    /**
     * 显示小说话人
     */
    public void showSmallSpeakerView(final String text) {
        // None of showSpeakerView's suppression checks apply here. Because speakerView is shared,
        // an existing full notice is only updated with this text and keeps its own layout.
        if (text == null) {
            removeSpeakerView();
        } else {
            if (speakerView == null) {
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                speakerView = LayoutInflater.from(service).inflate(R.layout.speaker_small, null);
                TextView textView = (TextView) speakerView.findViewById(R.id.textNote);
                textView.setText(text);
                ((MarqueeTextViewInterface) textView).setIsFocused(true);
                // Text splitting uses the small main activity and is skipped when it is absent.
                if (service.getSmallMainActivity() != null) {
                    AndroidUtil.autoSplitText(service.getSmallMainActivity(), textView);
                }
                windowParams.gravity = Gravity.CENTER;
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.type = getFloatWindowType();
                windowParams.flags =
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ;
                windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
                WindowManager windowManager = service.getFloatWindowWindowManager();
                if (windowManager != null) {
                    windowManager.addView(speakerView, windowParams);
                }
                // The group label is always hidden in this variant.
                TextView TextView_groupName = (TextView) textView.findViewById(R.id.TextView_groupName);
                if (TextView_groupName != null) {
                    TextView_groupName.setVisibility(View.GONE);
                }
            } else {
                speakerView.setVisibility(View.VISIBLE);
                TextView textView = (TextView) speakerView.findViewById(R.id.textNote);
                textView.setText(text);
                if (service.getSmallMainActivity() != null) {
                    AndroidUtil.autoSplitText(service.getSmallMainActivity(), textView);
                }
                TextView TextView_groupName = (TextView) textView.findViewById(R.id.TextView_groupName);
                if (TextView_groupName != null) {
                    TextView_groupName.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 移除说话人
     */
    public void removeSmallSpeakerView() {
        // Has the same effect on the shared speakerView field as removeSpeakerView.
        if (speakerView != null && speakerView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(speakerView);
            speakerView = null;
            Log.i(TAG, "removeSpeakerView");
        }
        speakerView = null;
    }

    /**
     * 显示最小化后的视频界面
     *
     * @param videoView 最小化的视频视图
     */

    public void showMinimizeVideoView(View videoView) {
        // Nothing detaches the given view first as showNewVideoView does, so the view must not
        // already have a parent.
        if (minimizeVideoView == null) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = getFloatWindowType();
            windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
            windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //上次悬浮窗的位置坐标
            int lastX = AndroidUtil.loadSharedPreferences(service, "FLOATVIEW_X_MINIMIZE_VIDEOVIEW", -1);
            int lastY = AndroidUtil.loadSharedPreferences(service, "FLOATVIEW_Y_MINIMIZE_VIDEOVIEW", -1);
            if (lastX < 0 && lastY < 0) {
                windowParams.x = AndroidUtil.getScreenWidthPixels(service);
                windowParams.y = 0;
            } else {
                windowParams.x = lastX;
                windowParams.y = lastY;
            }
            // For example, a saved y of 3, or the default of 0, becomes 10; x is unchanged.
            if (Config.isL283Device() && windowParams.y < 10) {//L283 设备的y坐标至少为10
                windowParams.y = 10;
            }
            minimizeVideoView = videoView;
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(minimizeVideoView, windowParams);
            }
            // The listener receives the view and the same two preference keys read above; it is
            // not stored in a field here.
            new DragTouchListener(service, minimizeVideoView, "FLOATVIEW_X_MINIMIZE_VIDEOVIEW", "FLOATVIEW_Y_MINIMIZE_VIDEOVIEW");
            Log.i(TAG, "showMinimizeVideoView");
        } else {
            Log.i(TAG, "showMinimizeVideoView is not null");
        }
    }

    /**
     * 移除最小化视频界面
     */
    public void removeMinimizeVideoView() {
        if (minimizeVideoView != null && minimizeVideoView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(minimizeVideoView);
            minimizeVideoView = null;
            Log.i(TAG, "removeMinimizeVideoView");
        }
    }

    /**
     * 显示悬浮窗口
     */
    public void showBlueCamView() {
        // Shown only when the named package is installed; the default corner is the top left (0,
        // 0) instead of the right edge.
        if (blueCamView == null && AndroidUtil.isPackageExist(service, "com.bluecam")) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = getFloatWindowType();
            windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
            windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int lastX = AndroidUtil.loadSharedPreferences(service, "LastBLUECAMX", -1);
            int lastY = AndroidUtil.loadSharedPreferences(service, "LastBLUECAMY", -1);
            if (lastX < 0 && lastY < 0) {
                windowParams.x = 0;
                windowParams.y = 0;
            } else {
                windowParams.x = lastX;
                windowParams.y = lastY;
            }
            blueCamView = new BlueCamView(service, windowParams);
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(blueCamView, windowParams);
            }
            Log.i(TAG, "showBlueCamView");
        }
    }

    /**
     * 移除悬浮窗口
     */
    public void removeBlueCamView() {
        if (blueCamView != null && blueCamView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(blueCamView);
            blueCamView = null;
            Log.i(TAG, "removeBlueCamView");
        }
    }

    /**
     * Also true while the video is minimized, because minimizing keeps the view and the field.
     */
    public boolean isShowingVideoView() {
        return newVideoView != null;
    }


    /**
     * 获取悬浮窗类型
     */
    public int getFloatWindowType() {
        // With overlay permission, API 26 and later use TYPE_APPLICATION_OVERLAY because apps may
        // not add the older system types there, and earlier releases use TYPE_SYSTEM_ERROR.
        // Without permission the type is TYPE_APPLICATION_PANEL, an application sub-window type
        // rather than a system overlay.
        if (AndroidUtil.hasFloatPermission(service)) {
            int windowType;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
            return windowType;
        } else {
            return WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        }
    }


    /**
     * 显示视频界面的背景
     */
    public void showBackgroundView() {
        // Inflates through service.getMainView(), so a missing main view throws; when called from
        // showNewVideoView, that method's catch logs it.
        if (backgroundView == null) {
            LayoutParams_background = new WindowManager.LayoutParams();
            LayoutParams_background.type = getFloatWindowType();
            LayoutParams_background.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            LayoutParams_background.format = 1;//相当于给这个浮动窗口设置透明背景的
            LayoutParams_background.gravity = Gravity.CENTER;
            LayoutParams_background.width = WindowManager.LayoutParams.MATCH_PARENT;
            LayoutParams_background.height = WindowManager.LayoutParams.MATCH_PARENT;
            backgroundView = service.getMainView().getLayoutInflater().inflate(R.layout.background, null);
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(backgroundView, LayoutParams_background);
            }
            Log.i(TAG, "showBackgroundView");
        }
    }

    /**
     * 移除视频界面的背景图
     */
    public void removeBackgroundView() {
        if (backgroundView != null && backgroundView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(backgroundView);
            backgroundView = null;
            Log.i(TAG, "removeBackgroundView");
        }
    }

    /**
     * 最小化视频界面的背景图
     */
    public void minimizeBackgroundView() {
        // Shrinks the background to 1x1 together with the video; it needs the
        // LayoutParams_background stored by showBackgroundView.
        if (backgroundView != null) {
            LayoutParams_background.width = 1;
            LayoutParams_background.height = 1;
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.updateViewLayout(backgroundView, LayoutParams_background);
            Log.i(TAG, "minimizeBackgroundView");
        }
    }

    /**
     * 最大化视频界面的背景图
     */
    public void maximizeBackgroundView() {
        // Restores the full-screen size and passes the same stored params object back to
        // updateViewLayout.
        if (backgroundView != null) {
            LayoutParams_background.width = WindowManager.LayoutParams.MATCH_PARENT;
            LayoutParams_background.height = WindowManager.LayoutParams.MATCH_PARENT;
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.updateViewLayout(backgroundView, LayoutParams_background);
            Log.i(TAG, "maximizeBackgroundView");
        }
    }


    public void showEnterSpeakerGroupView() {
        // Gated by a user preference with a default taken from Constant, the same way as the SOS
        // and microphone buttons.
        Boolean EnterSpeakerGroup = AndroidUtil.loadSharedPreferences(service, Constant.EnterSpeakerGroup, Constant.getDefaultEnterSpeakerGroup());
        if (enterSpeakerGroupView == null && EnterSpeakerGroup) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = getFloatWindowType();
            windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
            windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int lastX = AndroidUtil.loadSharedPreferences(service, "LastEnterSpeakerGroupX", -1);
            int lastY = AndroidUtil.loadSharedPreferences(service, "LastEnterSpeakerGroupY", -1);
            if (lastX < 0 && lastY < 0) {
                windowParams.x = AndroidUtil.getScreenWidthPixels(service);
                int othergroupHeight = service.getResources().getDimensionPixelOffset(R.dimen.dp60);
                int speakButton = service.getResources().getDimensionPixelOffset(R.dimen.SpeakButton);
                int statusbarHeight = AndroidUtil.getStatusBarHeight(service);
                // Sits one SpeakButton height above the SOS default. Example at 3x: 1920 - 180 -
                // 72 - 480 = 1188.
                windowParams.y = AndroidUtil.getScreenHeightPixels(service) - othergroupHeight - statusbarHeight - speakButton * 2;
            } else {
                windowParams.x = lastX;
                windowParams.y = lastY;
            }
            enterSpeakerGroupView = new EnterSpeakerGroupView(service, windowParams);
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(enterSpeakerGroupView, windowParams);
            }
            Log.i(TAG, "showEnterSpeakerGroupView");
        }
    }


    /**
     * 移除进入说话人组按钮
     */
    public void removeEnterSpeakerGroupView() {
        if (enterSpeakerGroupView != null && enterSpeakerGroupView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(enterSpeakerGroupView);
            enterSpeakerGroupView = null;
            Log.i(TAG, "removeEnterSpeakerGroupView");
        }
    }

    public void showHangUpGroupViewView() {
        // The same HangUpGroup preference that showSpeakerView reads decides whether the button
        // appears.
        Boolean hangUpGroup = AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroup, Constant.getDefaultHangUpGroup());
        if (hangUpGroupView == null && hangUpGroup) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = getFloatWindowType();
            windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
            windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int lastX = AndroidUtil.loadSharedPreferences(service, "LastHangUpGroupX", -1);
            int lastY = AndroidUtil.loadSharedPreferences(service, "LastHangUpGroupY", -1);
            if (lastX < 0 && lastY < 0) {
                windowParams.x = AndroidUtil.getScreenWidthPixels(service);
                int othergroupHeight = service.getResources().getDimensionPixelOffset(R.dimen.dp60);
                int speakButton = service.getResources().getDimensionPixelOffset(R.dimen.SpeakButton);
                int statusbarHeight = AndroidUtil.getStatusBarHeight(service);
                // Sits one more SpeakButton height up again: 1920 - 180 - 72 - 720 = 948 at 3x.
                windowParams.y = AndroidUtil.getScreenHeightPixels(service) - othergroupHeight - statusbarHeight - speakButton * 3;
            } else {
                windowParams.x = lastX;
                windowParams.y = lastY;
            }
            hangUpGroupView = new HangUpGroupView(service, windowParams);
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(hangUpGroupView, windowParams);
            }
            Log.i(TAG, "showHangUpGroupViewView");
        }
    }

    /**
     * 移除仅听组内按钮
     */
    public void removeHangUpGroupView() {
        if (hangUpGroupView != null && hangUpGroupView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(hangUpGroupView);
            hangUpGroupView = null;
            Log.i(TAG, "removeHangUpGroupView");
        }
    }

    /**
     * While the hint is showing, another call is ignored because the field is non-null.
     */
    public void showGettingLocationBackgroundView() {
        if (gettingLocationBackgroundView == null) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.type = getFloatWindowType();
            windowParams.format = 1;//相当于给这个浮动窗口设置透明背景的
            windowParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            // Centered across the top; the message is a format string filled with the app name.
            windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            gettingLocationBackgroundView = LayoutInflater.from(service).inflate(R.layout.note_white, null);
            TextView textView = (TextView) gettingLocationBackgroundView.findViewById(R.id.textNote);
            textView.setText(String.format(service.getString(R.string.GettingYourLocationInTheBackground),service.getString(R.string.app_name)));
            WindowManager windowManager = service.getFloatWindowWindowManager();
            if (windowManager != null) {
                windowManager.addView(gettingLocationBackgroundView, windowParams);
            }
            Log.i(TAG, "showGettingLocationBackgroundView");
            // Removed 2000 ms later by a Runnable posted to the service's Handler; if it was
            // already removed, that call finds the field null and does nothing.
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeGettingLocationBackgroundView();
                }
            }, 2000);
        }
    }

    /**
     * 移除后台获取位置提示
     */
    public void removeGettingLocationBackgroundView() {
        if (gettingLocationBackgroundView != null && gettingLocationBackgroundView.getParent() != null) {
            WindowManager windowManager = (WindowManager) service.getSystemService(service.WINDOW_SERVICE);
            windowManager.removeView(gettingLocationBackgroundView);
            gettingLocationBackgroundView = null;
            Log.i(TAG, "removeGettingLocationBackgroundView");
        }
    }

    /**
     * 移除所有视图
     */
    public void removeAllView() {
        // Not included here: the all-call microphone, lock screen, Solidnet speaker and location
        // hint windows, which need their own remove calls. removeNewVideoView already removes the
        // background, so the later removeBackgroundView only matters for a background left without
        // a video.
        Log.i(TAG, "removeAllView");
        removeBlueCamView();
        removeJTKDView();
        removeMicrophone();
        removeMinimizeVideoView();
        removeNetworkSpeedView();
        removeNewVideoView();
        removeSOSView();
        removeSoundModeView();
        removeSpeakerView();
        removeBackgroundView();
        removeEnterSpeakerGroupView();
        removeHangUpGroupView();
    }

}
