/*
 * Runs the main screen of the small-screen intercom client and the soft-key menus around it.
 * onCreate sets the layout, starts and binds PocService, and polls PocService.Self in case the
 * binding callback does not arrive. Whichever path reaches the service first calls
 * onServiceConnected, which looks up the views once and marks the activity initialised. Until then
 * no view fields are set and key events are swallowed. After that, the service pushes login,
 * talker, radio and message updates into the public methods. The stored "WorkingMode" preference
 * and the build's version type decide which status areas show, what the right soft key does, and
 * which audio type is sent to the audio system. The soft keys switch between the main view, a
 * camera pop-up menu and a menu list, and menu items open sub-activities with a one-second
 * debounce.
 */
package com.jaltatix.smallactivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jaltatix.BaseActivity;
import com.jaltatix.PocService;
import com.jaltatix.PocStubService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Channel;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.log.LogUtils;
import com.jaltatix.manager.MD9700DMRManager;
import com.jaltatix.specialview.StatusBarInfo;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SmallMainActivity extends BaseActivity {
	/**
	 * enterSelectMenuView drops any call that comes less than this many milliseconds after the
	 * last accepted one. For example, clicks at t=0 and t=600 open one screen; a click at t=1000
	 * is accepted because 1000 < 1000 is false.
	 */
	private static final long CLICK_INTERVAL = 1000; // 1秒冷却时间
	private DataBaseManager dataBaseManager;
	/**
	 * destroy compares this static handle with the current instance, and only the instance it
	 * points to closes the shared log and stops the infrared light timer.
	 */
	public static SmallMainActivity Self;
	/**
	 * Both are java.util.Timer, so their tasks run on a background thread and must post UI work
	 * through handler. timer counts talk seconds; timeUpdateTimer refreshes the clock.
	 */
	private Timer timer, timeUpdateTimer;
	/**
	 * Assigned only in onServiceConnected, and never cleared on unbind. Many methods below
	 * dereference it without a null check, so they must run only after a connection.
	 */
	public PocService service;
	/**
	 * Set to true right after bindService is called, before the connection callback arrives, so a
	 * second doBindService call does not bind twice.
	 */
	private boolean isBound = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so runnables posted from timer threads update views safely.
	 */
	private Handler handler = new Handler();
	private static final String TAG = "SmallMainActivity";
	private ImageView ImageView_RadioStatus, ImageView_DMRMode, ImageView_message, ImageView_PowerStatus,ImageView_PowerStatus_Single;
	private TextView TextView_speakUserName, TextView_speakDuration, TextView_currentGroupName,TextView_ChannelFrequency,TextView_ChannelName,TextView_ChannelNumber_Right;
	private TextView  TextView_groupName,  TextView_maininfo,TextView_userName,TextView_MenuLeft,TextView_MenuRight,TextView_SystemTime,TextView_ChannelName_Single,TextView_ChannelNumber_Right_Single,TextView_ChannelFrequency_Single,TextView_groupName_Single,TextView_userName_Single;
	private TextView TextView_messageInfo,TextView_SQ3Text,TextView_SQ3Text_Single,TextView_WorkModeStatus,TextView_MixedPublicLabel,TextView_MixedPrivateLabel,TextView_BatteryLevel, TextView_TakePhoto, TextView_RecordVideo,TextView_PublicModeLabel,TextView_PrivateModeLabel;
	private LinearLayout LinearLayout_speakInfo,LinearLayout_group,LinearLayout_PublicArea,LinearLayout_PublicArea_Single, LinearLayout_ChannelNumber,LinearLayout_ChannelNumber_Single,LinearLayout_StatusBar, LinearLayout_Battery,LinearLayout_user,LinearLayout_MixedContainer,LinearLayout_cameraMenu, LinearLayout_channelMenu, LinearLayout_channelList, LinearLayout_groupList, LinearLayout_voiceRecords, LinearLayout_messageList, LinearLayout_Media, LinearLayout_setting,LinearLayout_systemSetting;
	private RelativeLayout RelativeLayout_main,RelativeLayout_menulist;
	private ImageView ImageView_NetworkStatus,ImageView_LocationStatus,ImageView_BatteryStatus;
	/**
	 * Created on first use and reused by every later postConnectServiceCallBack call.
	 */
	private HandlerPost postConnectServiceCallBack;
	/**
	 * Stays false until the first onServiceConnected. It makes initView run only once and makes
	 * dispatchKeyEvent ignore keys before the views exist.
	 */
	private boolean hasInit = false;
	private long serverConnectTime = 0;
	/**
	 * Elapsed talk seconds. The timer thread increments it and stopTimer resets it to 0.
	 */
	private int speakingTime = 0;
	/**
	 * Reused buffer that dataBaseManager.getSortMessages fills. checkNewMessage walks it to sum
	 * unread counts.
	 */
	private ArrayList<MyMessage> sortMessageList = new ArrayList<>();
	private long lastClickTime = 0; // 添加上次点击时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "onCreate");

		// Must run before setContentView: Android throws if requestWindowFeature is called after
		// the content is set.
		initOnCreate();

		// The layout is inflated here, but the view fields stay null until initView runs on the
		// first service connection.
		setContentView(R.layout.main_small);

		AndroidUtil.requestPermissions(this);

		initService();

		dataBaseManager = DataBaseManager.getInstance(this);
	}

	private void initOnCreate() {
		if(Config.VersionType == Config.VERSION_L5){
			requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
		}
		// Full screen and no title apply only to the L5 version. Orientation is reset for every
		// version.
		AndroidUtil.resetOrientation(this);
		if(Build.MODEL.equals("e320")){
			// On the "e320" model, ORs the top bit 0x80000000 into the decor view's system UI
			// visibility flags and keeps every existing bit.
			int systemPara = getWindow().getDecorView().getSystemUiVisibility();
			systemPara |= 0x80000000;
			getWindow().getDecorView().setSystemUiVisibility(systemPara);
		}
	}

	/**
	 * The connected path casts the binder to PocStubService, so it only works when the service
	 * returns that in-process binder. A disconnect is only logged, and the service field keeps its
	 * last value.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		// This is called when the connection with the service has been

		// established, giving us the service object we can use to

		// interact with the service.

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			Log.i(TAG, "onServiceConnected");

			PocService s = ((PocStubService) service).getService();

			SmallMainActivity.this.onServiceConnected(s);

		}

		// This is called when the connection with the service has been

		// unexpectedly disconnected.

		@Override
		public void onServiceDisconnected(ComponentName className) {

			Log.i(TAG, "onServiceDisconnected");
		}

	};

	public void initService() {

		Log.i(TAG, "initService");

		// Starting the service before binding keeps it running after onStop unbinds. A service
		// that is only bound would stop once its last client unbinds.
		startService(new Intent(this, PocService.class));

		doBindService();

	}

	/**
	 * Called once from the first onServiceConnected. It finds every view field and wires the
	 * soft-key and menu listeners, then configures the menu for the version type.
	 */
	private void initView() {
		TextView_maininfo = (TextView) findViewById(R.id.TextView_maininfo);
		LinearLayout_group = (LinearLayout) findViewById(R.id.LinearLayout_group);
		LinearLayout_user = (LinearLayout) findViewById(R.id.LinearLayout_user);
		LinearLayout_PublicArea = (LinearLayout) findViewById(R.id.LinearLayout_PublicArea);
		LinearLayout_MixedContainer = (LinearLayout) findViewById(R.id.LinearLayout_MixedContainer);
		LinearLayout_ChannelNumber_Single=(LinearLayout) findViewById(R.id.LinearLayout_ChannelNumber_Single);
		LinearLayout_PublicArea_Single=(LinearLayout) findViewById(R.id.LinearLayout_PublicArea_Single);
		LinearLayout_speakInfo = (LinearLayout) findViewById(R.id.LinearLayout_speakInfo);
		TextView_currentGroupName = (TextView) findViewById(R.id.TextView_currentGroupName);
		TextView_speakUserName = (TextView) findViewById(R.id.TextView_speakUserName);
		TextView_speakDuration = (TextView) findViewById(R.id.TextView_speakDuration);
		TextView_groupName = (TextView) findViewById(R.id.TextView_groupName);
		TextView_userName = (TextView) findViewById(R.id.TextView_userName);
		TextView_MenuLeft = (TextView) findViewById(R.id.TextView_MenuLeft);
		TextView_MenuRight = (TextView) findViewById(R.id.TextView_MenuRight);
		LinearLayout_cameraMenu = (LinearLayout) findViewById(R.id.LinearLayout_cameraMenu);
		TextView_TakePhoto = (TextView) findViewById(R.id.TextView_TakePhoto);
		TextView_RecordVideo = (TextView) findViewById(R.id.TextView_RecordVideo);
		LinearLayout_channelMenu = (LinearLayout) findViewById(R.id.LinearLayout_channelMenu);
		RelativeLayout_main=(RelativeLayout) findViewById(R.id.RelativeLayout_main);
		RelativeLayout_menulist=(RelativeLayout) findViewById(R.id.RelativeLayout_menulist);
		LinearLayout_groupList=(LinearLayout) findViewById(R.id.LinearLayout_groupList);
		LinearLayout_voiceRecords=(LinearLayout) findViewById(R.id.LinearLayout_voiceRecords);
		LinearLayout_messageList=(LinearLayout) findViewById(R.id.LinearLayout_messageList);
		LinearLayout_Media=(LinearLayout) findViewById(R.id.LinearLayout_Media);
		LinearLayout_channelList=(LinearLayout) findViewById(R.id.LinearLayout_channelList);
		LinearLayout_setting=(LinearLayout) findViewById(R.id.LinearLayout_setting);
		LinearLayout_systemSetting=(LinearLayout) findViewById(R.id.LinearLayout_systemSetting);
		ImageView_RadioStatus=(ImageView) findViewById(R.id.ImageView_RadioStatus);
		ImageView_DMRMode=(ImageView) findViewById(R.id.ImageView_DMRMode);
		ImageView_PowerStatus=(ImageView) findViewById(R.id.ImageView_PowerStatus);
		TextView_SQ3Text=(TextView) findViewById(R.id.TextView_SQ3Text);

		// One click listener and one focus listener serve all seven menu items. Both choose their
		// action from the view id, so a new item needs a branch in each.
		MenuOnClickListener mocl = new MenuOnClickListener();
		MenuOnFocusChangeListener mofcl = new MenuOnFocusChangeListener();
		LinearLayout_groupList.setOnClickListener(mocl);
		LinearLayout_voiceRecords.setOnClickListener(mocl);
		LinearLayout_messageList.setOnClickListener(mocl);
		LinearLayout_Media.setOnClickListener(mocl);
		LinearLayout_channelList.setOnClickListener(mocl);
		LinearLayout_setting.setOnClickListener(mocl);
		LinearLayout_systemSetting.setOnClickListener(mocl);
		LinearLayout_groupList.setOnFocusChangeListener(mofcl);
		LinearLayout_voiceRecords.setOnFocusChangeListener(mofcl);
		LinearLayout_messageList.setOnFocusChangeListener(mofcl);
		LinearLayout_Media.setOnFocusChangeListener(mofcl);
		LinearLayout_channelList.setOnFocusChangeListener(mofcl);
		LinearLayout_setting.setOnFocusChangeListener(mofcl);
		LinearLayout_systemSetting.setOnFocusChangeListener(mofcl);
		ImageView_message=(ImageView) findViewById(R.id.ImageView_message);
		TextView_messageInfo=(TextView) findViewById(R.id.TextView_messageInfo);
		LinearLayout_ChannelNumber=(LinearLayout) findViewById(R.id.LinearLayout_ChannelNumber);
		TextView_ChannelNumber_Right=(TextView) findViewById(R.id.TextView_ChannelNumber_Right);
		TextView_ChannelFrequency=(TextView) findViewById(R.id.TextView_ChannelFrequency);
		TextView_ChannelName=(TextView) findViewById(R.id.TextView_ChannelName);
		TextView_ChannelNumber_Right_Single=(TextView) findViewById(R.id.TextView_ChannelNumber_Right_Single);
		TextView_ChannelFrequency_Single=(TextView) findViewById(R.id.TextView_ChannelFrequency_Single);
		TextView_ChannelName_Single=(TextView) findViewById(R.id.TextView_ChannelName_Single);
		TextView_groupName_Single=(TextView) findViewById(R.id.TextView_groupName_Single);
		TextView_userName_Single=(TextView) findViewById(R.id.TextView_userName_Single);
		ImageView_PowerStatus_Single=(ImageView) findViewById(R.id.ImageView_PowerStatus_Single);
		TextView_SQ3Text_Single=(TextView) findViewById(R.id.TextView_SQ3Text_Single);
		TextView_MixedPublicLabel=(TextView) findViewById(R.id.TextView_MixedPublicLabel);
		TextView_MixedPrivateLabel=(TextView) findViewById(R.id.TextView_MixedPrivateLabel);

		LinearLayout_StatusBar=(LinearLayout) findViewById(R.id.LinearLayout_StatusBar);
		TextView_WorkModeStatus=(TextView) findViewById(R.id.TextView_WorkModeStatus);
		ImageView_NetworkStatus=(ImageView) findViewById(R.id.ImageView_NetworkStatus);
		ImageView_LocationStatus=(ImageView) findViewById(R.id.ImageView_LocationStatus);
		TextView_SystemTime=(TextView) findViewById(R.id.TextView_SystemTime);
		LinearLayout_Battery=(LinearLayout) findViewById(R.id.LinearLayout_Battery);
		ImageView_BatteryStatus=(ImageView) findViewById(R.id.ImageView_BatteryStatus);
		TextView_BatteryLevel=(TextView) findViewById(R.id.TextView_BatteryLevel);

		// 设置菜单按钮点击事件
		TextView_MenuLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickMenu(true);
			}
		});
		TextView_MenuRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickMenu(false);
			}
		});

		// 设置拍照和录视频菜单项的焦点监听器
		CameraMenuOnFocusChangeListener cameraMenuOnFocusChangeListener = new CameraMenuOnFocusChangeListener();
		TextView_TakePhoto.setOnFocusChangeListener(cameraMenuOnFocusChangeListener);
		TextView_RecordVideo.setOnFocusChangeListener(cameraMenuOnFocusChangeListener);

		// The MD9700 variant turns the right soft key into a channel list and shows system
		// settings instead of media, messages and voice records. It then sends the stored work
		// mode to the audio system and builds the status area. Other versions use the right key
		// for the camera menu.
		if(Config.IsVersionType(Config.VERSION_Simple_MD9700)){
			TextView_MenuRight.setText(getString(R.string.ChannelList));
			LinearLayout_channelList.setVisibility(View.VISIBLE);
			AndroidUtil.setViewVisibility(LinearLayout_Media,View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_messageList,View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_systemSetting,View.VISIBLE);
			AndroidUtil.setViewVisibility(LinearLayout_voiceRecords,View.GONE);
			updateWorkMode();
			checkShowStateView();
		}else {
			// 其他版本，菜单右侧显示"拍照"
			TextView_MenuRight.setText(getString(R.string.TakePhoto));
			AndroidUtil.setViewVisibility(LinearLayout_Media,View.VISIBLE);
			AndroidUtil.setViewVisibility(LinearLayout_systemSetting,View.GONE);
			LinearLayout_channelList.setVisibility(View.GONE);
		}

		// The dimension value is only logged.
		int dpTest=getResources().getDimensionPixelOffset(R.dimen.dptest);
		Log.e(TAG,"dpTest"+dpTest);
	}


	/**
	 * 切换拍照视频菜单的显示状态
	 */
	private void toggleCameraMenu() {
		// The camera menu is toggled by its current visibility, so this call needs no separate
		// open/closed flag.
		Log.i(TAG, "toggleCameraMenu:"+LinearLayout_cameraMenu.getVisibility());
		if (LinearLayout_cameraMenu.getVisibility() == View.VISIBLE) {
			hideCameraMenu();
		} else {
			showCameraMenu();
		}
	}

	/**
	 * 显示拍照视频菜单
	 */
	private void showCameraMenu() {
		LinearLayout_cameraMenu.setVisibility(View.VISIBLE);
		// Giving the menu focus lets the device keys move between the photo and video items, whose
		// focus listener records the current choice.
		LinearLayout_cameraMenu.requestFocus(); // 获取焦点
	}

	/**
	 * 隐藏拍照视频菜单
	 */
	private void hideCameraMenu() {
		LinearLayout_cameraMenu.setVisibility(View.GONE);
	}

	/**
	 * Position code of the last focused menu-list item, using the same codes as
	 * enterSelectMenuView: 0 groups, 1 voice records, 2 messages, 3 media, 4 settings, 5 channel
	 * list, 6 system settings. The left soft key opens this item while the menu list is shown.
	 */
	private int lastFocusMenuPosition=0;
	public class MenuOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus updates the position. Losing focus leaves the previous value, so
			// the last focused item wins.
			if (hasFocus) {
			if (v.getId() == R.id.LinearLayout_groupList) {
				lastFocusMenuPosition = 0;
			} else if (v.getId() == R.id.LinearLayout_voiceRecords) {
				lastFocusMenuPosition= 1;
			} else if (v.getId() == R.id.LinearLayout_messageList) {
				lastFocusMenuPosition = 2;
			} else if (v.getId() == R.id.LinearLayout_Media) {
				lastFocusMenuPosition = 3;
			}else if (v.getId() == R.id.LinearLayout_channelList) {
				lastFocusMenuPosition = 5;
			} else if (v.getId() == R.id.LinearLayout_setting) {
				lastFocusMenuPosition = 4;
			} else if (v.getId() == R.id.LinearLayout_systemSetting) {
				lastFocusMenuPosition = 6;
			}
			}
		}
		
	}

	/**
	 * 0 for take photo and 1 for record video. It is read by enterSelectCameraMenuView when the
	 * left soft key is pressed while the camera menu is visible.
	 */
	private int lastFocusCameraMenuPosition=0;
	/**
	 * 拍照视频菜单项焦点监听器
	 */
	public class CameraMenuOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v.getId() == R.id.TextView_TakePhoto) {
					lastFocusCameraMenuPosition = 0;
				} else if (v.getId() == R.id.TextView_RecordVideo) {
					lastFocusCameraMenuPosition = 1;
				}
			}
		}
	}
	/**
	 * 拍照视频菜单项点击监听器
	 */
	public class MenuItemOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Each capture starts first, and then the pop-up menu is hidden so the main view is
			// left clean when the capture app returns.
			if (v.getId() == R.id.TextView_TakePhoto) {
				startTakePhoto();
				hideCameraMenu(); // 关闭菜单
			} else if (v.getId() == R.id.TextView_RecordVideo) {
				startVideoRecording();
				hideCameraMenu(); // 关闭菜单
			}

		}
	}

	/**
	 * 菜单项点击监听器
	 */
	public class MenuOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// These position codes match MenuOnFocusChangeListener, so tapping an item and
			// pressing the left soft key on it open the same screen.
			if (v.getId() == R.id.LinearLayout_groupList) {
				enterSelectMenuView(0);
			} else if (v.getId() == R.id.LinearLayout_voiceRecords) {
				enterSelectMenuView(1);
			} else if (v.getId() == R.id.LinearLayout_messageList) {
				enterSelectMenuView(2);
			} else if (v.getId() == R.id.LinearLayout_Media) {
				enterSelectMenuView(3);
			}else if (v.getId() == R.id.LinearLayout_channelList) {
				enterSelectMenuView(5);
			} else if (v.getId() == R.id.LinearLayout_setting) {
				enterSelectMenuView(4);
			}else if (v.getId() == R.id.LinearLayout_systemSetting) {
				enterSelectMenuView(6);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unbinds on every stop, but the service field keeps its reference, so later calls still
		// reach the started service.
		doUnbindService();
		Log.i(TAG, "onStop");
	}

	/**
	 * Binds only once per bound period. If no service object is known yet, it also starts the
	 * polling fallback so the activity can connect through PocService.Self.
	 */
	void doBindService() {
		if (!isBound) {
			Log.i(TAG, "bindService");

			bindService(new Intent(this, PocService.class), mConnection, Context.BIND_AUTO_CREATE);

			isBound = true;

			if (service == null) {
				postConnectServiceCallBack();
			}
		}
	}

	void doUnbindService() {
		Log.i(TAG, "doUnbindService:isBound:" + isBound);
		if (isBound) {
			unbindService(mConnection);
			isBound = false;
		}
	}

	/**
	 * The poller is built with handler, 1000 and 5. Each run checks PocService.Self and connects
	 * as soon as it is set. On the run whose counter reads 5 with Self still null, it restarts the
	 * application.
	 */
	public void postConnectServiceCallBack() {
		Log.i(TAG, "postConnectServiceCallBack");
		if (postConnectServiceCallBack == null) {
			postConnectServiceCallBack = new HandlerPost(handler, 1000, 5, new HandlerPost.HandlerCallBack() {
				@Override
				public void run() {
					Log.i(TAG, "postConnectServiceCallBack:CurrentRunTime" + postConnectServiceCallBack.getCurrentRunTime());
					if (PocService.Self != null) {
						Log.i(TAG, "postConnectServiceCallBack:onServiceConnected");
						onServiceConnected(PocService.Self);
					} else {
						if (postConnectServiceCallBack.getCurrentRunTime() == 5) {// 重启应用
							Log.i(TAG, "postConnectServiceCallBack:restartApp");
							AndroidUtil.restartApp(getApplicationContext());
						}
					}
				}

				@Override
				public void onEnd() {

				}
			});
		}
		// Each call schedules another run one second later on the same poller object.
		postConnectServiceCallBack.postDelayed(1000);
	}

	public void setLoginInfo(int position){
		// An out-of-range position, negative or not less than the array length, shows the
		// not-logged text. For example, with 3 strings, positions 0 to 2 show a name and position
		// 3 shows the fallback.
		if(position>=0&&position<service.getPocStrings().length) {
			TextView_maininfo.setText(service.getPocStrings()[position]);
			TextView_userName.setText(service.getPocStrings()[position]);
		}else{
			TextView_maininfo.setText(getString(R.string.nowIsNotLogged));
			TextView_userName.setText(getString(R.string.nowIsNotLogged));
		}
		checkShowStateView();
	}

	public void onServiceConnected(PocService service) {
		Log.i(TAG, "onServiceConnected");
		// Cancels any pending poll run, because this method can be reached from both the binder
		// callback and the poller.
		handler.removeCallbacks(postConnectServiceCallBack);

		this.service = service;

		// Registers this activity with the service so that it can push later updates to it.
		this.service.setSmallMainActivity(this);

		Log.e(TAG,"onServiceConnected,hasInit:"+hasInit);
		// initView is guarded by hasInit, so a second connection, for example from the poller
		// after the binder callback, does not look up the views and listeners again.
		if (!hasInit) {
			initView();
			this.service.delayStartUpLogin();
		}
		int state = 0;
		// An UnsatisfiedLinkError from GetCurrentState is caught and logged, so state stays 0 and
		// connection setup continues. The value is only logged.
		try{
			state=this.service.GetCurrentState();
		}catch (UnsatisfiedLinkError e){
			Log.e("GetCurrentState", e.getMessage() + "");
		}
		Log.e(TAG,"onServiceConnected,state:"+state);

		// Needs both window focus and the service's first-time flag, and clears that flag. The
		// permission request therefore happens once per service lifetime, and only while this
		// window has focus.
		HasWindowFocusAndService();

		hasInit = true;

		serverConnectTime = System.currentTimeMillis();

		this.service.delayStartUpLogin();
	}
	public void destroy() {
		// Any exception stops the teardown at that step and is only logged, so the later steps,
		// including unbinding, do not run.
		try {
			Log.t(this,TAG, "onDestroy:" + this);
			Log.t(this,TAG, "onDestroy:Self:" + Self);
			// Only the instance held in Self closes the shared log and stops the infrared timer.
			if(Self==this) {
				LogUtils.close();
				if(service!=null&&service.getDeviceHandler()!=null){
					service.getDeviceHandler().stopInfraredLightTimer();
				}
			}
			if(service!=null) {
				service.getVideoSessionManager().endAllVideoSession();
			}

			dismissPopupWindow();
			stopTimer();
			Log.i(TAG, "service：" + service);

			if (service != null && service.getFloatWindowManager() != null) {
				service.getFloatWindowManager().removeAllView();
			}

			// Dismisses every queued dialog and removes it through the iterator, which lets the
			// list be changed during the loop without a ConcurrentModificationException.
			Iterator<MyAlertDialog> iterator1 = AndroidUtil.getUndisplayAlertDialogList().iterator();
			while (iterator1.hasNext()) {
				MyAlertDialog myAlertDialog = iterator1.next();
				AndroidUtil.dismissMyAlertDialog(myAlertDialog);
				iterator1.remove();
			}
			service.getSoundPlayManager().stopAllLoopPlay();

			service.getMessageManager().removeAllSOSAlertDialog();
			service.getDataMessageManager().clearAlertDialog();

			doUnbindService();

			// On Tianlong devices the application restarts as the last teardown step.
			if (Config.isTianlongDevice()) {// 重启应用
				AndroidUtil.restartApp(getApplicationContext());
			}
		} catch (Exception e) {
			Log.i("destroy", "Exception:" + e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		destroy();
	}

	/**
	 * Name kept as called from onServiceConnected. It does nothing unless the window has focus and
	 * the service still reports its first-time flag.
	 */
	public void HasWindowFocusAndService() {
		if(hasWindowFocus()) {
			if (service != null&&service.isFirstHasWindowFocusAndService()) {
				Log.e(TAG,"FirstHasWindowFocusAndService");
				service.setFirstHasWindowFocusAndService(false);
				AndroidUtil.requestPermissions(this);
			}
		}
	}


	/**
	 * 根据不同工作模式，显示不同的状态界面
	 */
	private void checkShowStateView() {
		Log.i(TAG, "checkShowStateView");

		// 隐藏所有可能的状态视图
		TextView_maininfo.setVisibility(View.GONE);
		LinearLayout_MixedContainer.setVisibility(View.GONE);
		LinearLayout_ChannelNumber_Single.setVisibility(View.GONE);
		LinearLayout_PublicArea_Single.setVisibility(View.GONE);
		LinearLayout_speakInfo.setVisibility(View.GONE);

		// 先显示混合模式的两个区域（默认）
		if (LinearLayout_ChannelNumber != null) LinearLayout_ChannelNumber.setVisibility(View.VISIBLE);
		if (LinearLayout_PublicArea != null) LinearLayout_PublicArea.setVisibility(View.VISIBLE);
		if (LinearLayout_group != null) LinearLayout_group.setVisibility(View.VISIBLE);
		if (LinearLayout_user != null) LinearLayout_user.setVisibility(View.VISIBLE);

		// 隐藏标签
		if(TextView_MixedPublicLabel!=null) {
			TextView_MixedPublicLabel.setVisibility(View.GONE); // 默认隐藏
		}
		if(TextView_MixedPrivateLabel!=null) {
			TextView_MixedPrivateLabel.setVisibility(View.GONE); // 默认隐藏
		}

		// 其他版本按原逻辑处理
		if (!Config.IsVersionType(Config.VERSION_Simple_MD9700)) {
			// Non-MD9700 builds pick one area in this order: speak info while any speaker id is
			// listed, the single public area when online, and otherwise the main info text. The
			// non-MD9700 path always returns here.
			if (service.getSpeakerIds().size() > 0) {
				LinearLayout_speakInfo.setVisibility(View.VISIBLE);
			} else if (service.isOnLine()) {
				LinearLayout_PublicArea_Single.setVisibility(View.VISIBLE);
				updatePublicAreaInfoSingle();
			} else {
				TextView_maininfo.setVisibility(View.VISIBLE);
			}
			return;
		}

		// 获取当前工作模式
		int workingMode = AndroidUtil.loadSharedPreferences(this, "WorkingMode", Constant.getDefaultWorkingMode());

		switch (workingMode) {
			case 0: // 公网模式
				Log.i(TAG, "checkShowStateView: 公网模式");
				// 只显示地域和用户
				LinearLayout_PublicArea_Single.setVisibility(View.VISIBLE);
				updatePublicAreaInfoSingle();
				updateStatusBar();
				// In public mode the right key says group list and handleRightMenuClick opens
				// groups (code 0), so the channel list item is hidden.
				TextView_MenuRight.setText(getString(R.string.GroupList));
				AndroidUtil.setViewVisibility(LinearLayout_channelList, View.GONE);
				AndroidUtil.setViewVisibility(LinearLayout_groupList, View.VISIBLE);
				break;

			case 1: // 专网模式
				Log.i(TAG, "checkShowStateView: 专网模式");
				// 只显示频率和信道
				LinearLayout_ChannelNumber_Single.setVisibility(View.VISIBLE);
				updateChannelInfoSingle();
				updateStatusBar();
				AndroidUtil.setViewVisibility(LinearLayout_groupList, View.GONE);
				AndroidUtil.setViewVisibility(LinearLayout_channelList, View.VISIBLE);
				TextView_MenuRight.setText(getString(R.string.ChannelList));
				break;

			// Modes 2 and 3 share one layout: both the channel and public areas with their labels,
			// and both list items visible.
			case 2: // 混合模式
			case 3: // 中继模式
				// 同时显示频率和地域
				LinearLayout_MixedContainer.setVisibility(View.VISIBLE);
				updateChannelInfo();
				updatePublicAreaInfo();
				updateStatusBar();
				AndroidUtil.setViewVisibility(LinearLayout_groupList, View.VISIBLE);
				AndroidUtil.setViewVisibility(LinearLayout_channelList, View.VISIBLE);
				// 显示标签
				if(TextView_MixedPublicLabel!=null) {
					TextView_MixedPublicLabel.setVisibility(View.VISIBLE);
				}
				if(TextView_MixedPrivateLabel!=null) {
					TextView_MixedPrivateLabel.setVisibility(View.VISIBLE);
				}
				TextView_MenuRight.setText(getString(R.string.ChannelList));
				break;

			// Any other stored mode shows the public area but labels the right key channel list,
			// which matches handleRightMenuClick sending every mode except 0 to the channel list.
			default:
				LinearLayout_PublicArea_Single.setVisibility(View.VISIBLE);
				updatePublicAreaInfoSingle();
				updateStatusBar();
				TextView_MenuRight.setText(getString(R.string.ChannelList));
				break;
		}
	}

	/**
	 * 根据当前频率更新信息显示
	 */
	private void updateChannelInfo() {
		Log.i(TAG, "updateChannelInfo called");
		String frequency = getString(R.string.Empty);
		String channelName = getString(R.string.Empty);
		String channelNumber = getString(R.string.Empty);

		Channel curChannel = MD9700DMRManager.getInstance(service).getCurChannel();
		if(curChannel!=null){
			frequency = curChannel.getFrequency();
			channelName = curChannel.getName();
			channelNumber = "信道"+curChannel.getIndex();
			if(TextView_SQ3Text!=null) {
				if (curChannel.getType() == 1) {
					TextView_SQ3Text.setVisibility(View.VISIBLE);
					TextView_SQ3Text.setText("SQ" + MD9700DMRManager.getInstance(service).getCurSQL());
				} else {
					TextView_SQ3Text.setVisibility(View.GONE);
				}
			}
		}else{
			TextView_SQ3Text.setVisibility(View.GONE);
		}
		if(TextView_ChannelFrequency!=null) {
			TextView_ChannelFrequency.setText(frequency);
		}
		if(TextView_ChannelName!=null) {
			TextView_ChannelName.setText(channelName);
		}
		if(TextView_ChannelNumber_Right!=null) {
			TextView_ChannelNumber_Right.setText(channelNumber);
		}
	}
	/**
	 * 更新公网/混合模式右侧信息
	 */
	private void updatePublicAreaInfo() {
		// Without a service nothing changes. When offline, the group name is still written, but
		// the user field shows the not-logged text.
		if (service != null) {
			if(TextView_groupName!=null) {
				TextView_groupName.setText(service.GetActiveGroupName());
			}
			if(TextView_userName!=null) {
				if(!service.isOnLine()){
					TextView_userName.setText(getString(R.string.nowIsNotLogged));
				}else {
					TextView_userName.setText(service.GetSelfName());
				}
			}
		}
	}

	/**
	 * 更新公网模式单独显示的群组和用户信息
	 */
	private void updatePublicAreaInfoSingle() {
		// When offline or without a service it returns at once, so the single-area fields keep
		// whatever text they had before.
		if (service == null||!service.isOnLine()) {
			return;
		}
		if(TextView_groupName_Single!=null) {
			TextView_groupName_Single.setText(service.GetActiveGroupName());
		}
		if(TextView_userName_Single!=null) {
			TextView_userName_Single.setText(service.GetSelfName());
		}
	}

	/**
	 * 根据当前频率更新信息显示
	 */
	private void updateChannelInfoSingle() {
		Log.i(TAG, "updateChannelInfo called");
		String frequency = getString(R.string.Empty);
		String channelName = getString(R.string.Empty);
		String channelNumber = getString(R.string.Empty);
		// The channel line gets a type prefix: "数字信道" by default and "模拟信道" for type 1. For
		// example, an analog channel named X shows as "模拟信道: X".
		String channelType="数字信道";

		Channel curChannel = MD9700DMRManager.getInstance(service).getCurChannel();
		if(curChannel!=null){
			frequency = curChannel.getFrequency();
			channelName = curChannel.getName();
			channelNumber = "信道"+curChannel.getIndex();
			if (curChannel.getType() == 1) {
				channelType="模拟信道";
			}
			if(TextView_SQ3Text_Single!=null) {
				if (curChannel.getType() == 1) {
					TextView_SQ3Text_Single.setVisibility(View.VISIBLE);
					TextView_SQ3Text_Single.setText("SQ" + MD9700DMRManager.getInstance(service).getCurSQL());
				} else {
					TextView_SQ3Text_Single.setVisibility(View.GONE);
				}
			}
		}else{
			TextView_SQ3Text_Single.setVisibility(View.GONE);
		}
		if(TextView_ChannelFrequency_Single!=null) {
			TextView_ChannelFrequency_Single.setText(frequency);
		}
		if(TextView_ChannelName_Single!=null) {
			TextView_ChannelName_Single.setText(channelType+": "+channelName);
		}
		if(TextView_ChannelNumber_Right_Single!=null) {
			TextView_ChannelNumber_Right_Single.setText(channelNumber);
		}
	}
	/**
	 * Non-MD9700 builds always hide the status bar. For MD9700, modes 0 to 3 show it and any other
	 * stored mode hides it. The mode text is read through service, so the service must be
	 * connected.
	 */
	public void updateStatusBar() {
		if(!Config.IsVersionType(Config.VERSION_Simple_MD9700)){
			if (LinearLayout_StatusBar != null) {
				LinearLayout_StatusBar.setVisibility(View.GONE);
			}
			return;
		}
		int workingMode = AndroidUtil.loadSharedPreferences(this, "WorkingMode", Constant.getDefaultWorkingMode());
		Log.i(TAG, "updateStatusBar: workingMode=" + workingMode);
		// 模式0-3都显示状态栏
		if (workingMode == 0 || workingMode == 1 || workingMode == 2 || workingMode == 3) {
			Log.i(TAG, "updateStatusBar: 显示状态栏");

			if (LinearLayout_StatusBar != null) {
				LinearLayout_StatusBar.setVisibility(View.VISIBLE);
			}

			if (TextView_WorkModeStatus != null) {
				TextView_WorkModeStatus.setVisibility(View.VISIBLE);
				if(workingMode == 0 ){
					TextView_WorkModeStatus.setText(service.getString(R.string.PublicNetwork));
				}else if(workingMode == 1 ){
					TextView_WorkModeStatus.setText(service.getString(R.string.PrivateNetwork));
				}else if(workingMode == 2 ){
					TextView_WorkModeStatus.setText(service.getString(R.string.Mix));
				}else if(workingMode == 3 ){
					TextView_WorkModeStatus.setText(service.getString(R.string.Transfer));
				}
			}
			if(ImageView_NetworkStatus!=null){
				ImageView_NetworkStatus.setVisibility(View.VISIBLE);
				updateNetworkStatus();
			}
			// Called with no null check on the location view, unlike its neighbours, so
			// ImageView_LocationStatus must exist in the layout.
			updateGpsStatus();
			if (TextView_SystemTime != null) {
				TextView_SystemTime.setVisibility(View.VISIBLE);
				updateSystemTime();
			}
			if (LinearLayout_Battery != null) {
				LinearLayout_Battery.setVisibility(View.VISIBLE);
				updateBatteryLevel();
			}
		} else {
			if (LinearLayout_StatusBar != null) {
				LinearLayout_StatusBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 更新系统时间
	 */
	private void updateSystemTime() {
		if (TextView_SystemTime != null) {
			// Uses a 24-hour "HH:mm" pattern with the default locale, so 14:05 shows as "14:05".
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String currentTime = sdf.format(new Date());
			TextView_SystemTime.setText(currentTime);
		}
	}

	public void updateGpsStatus() {
		if(service!=null) {
			boolean gpsIsPositioning = service.isGpsGetLocation();
			Log.i(TAG, "updateGpsStatus:" + gpsIsPositioning);
			if (gpsIsPositioning) {
				ImageView_LocationStatus.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the icon's space so the other status icons do not shift. Without
				// a service the icon is left as it is.
				ImageView_LocationStatus.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 网络状态
	 */
	private void updateNetworkStatus() {
		if (ImageView_BatteryStatus != null) {
			int signalLevel = StatusBarInfo.getSignalLevel();

			// Wi-Fi takes precedence over the mobile signal. On mobile, levels 1 to 4 choose
			// signal_1 to signal_4; level 0 or no connection shows signal_no; a level above 4
			// leaves the icon unchanged.
			if (AndroidUtil.isWifiConnect(this)) {
				ImageView_NetworkStatus.setImageResource(AndroidUtil.getDrawableResourceId("wifi_small"));
			} else {
				// 移动网络，使用信号强度
				if (signalLevel > 0 && AndroidUtil.isNetWorkConnected(this)) {
					// 有信号，根据信号强度显示
					if (signalLevel == 1) {
						ImageView_NetworkStatus.setImageResource(AndroidUtil.getDrawableResourceId("signal_1"));
					} else if(signalLevel == 2) {
						ImageView_NetworkStatus.setImageResource(AndroidUtil.getDrawableResourceId("signal_2"));
					}else if(signalLevel == 3) {
						ImageView_NetworkStatus.setImageResource(AndroidUtil.getDrawableResourceId("signal_3"));
					}else if(signalLevel == 4) {
						ImageView_NetworkStatus.setImageResource(AndroidUtil.getDrawableResourceId("signal_4"));
					}
				} else {
					// 无信号
					ImageView_NetworkStatus.setImageResource(AndroidUtil.getDrawableResourceId("signal_no"));
				}
			}
		}
	}

	/**
	 * 更新电池电量
	 */
	private void updateBatteryLevel() {
		// Writes a constant 85% and a constant icon; no battery data is read here.
		if (TextView_BatteryLevel != null) {
			// 暂时显示固定的电量值
			int batteryLevel = 85;

			TextView_BatteryLevel.setText(batteryLevel + "%");

			if (ImageView_BatteryStatus != null) {
				ImageView_BatteryStatus.setImageResource(AndroidUtil.getDrawableResourceId("battery_100pre"));
			}
		}
	}

	/**
	 * 更新功率状态图标
	 */
	private void updatePowerStatusIcon() {
		if (ImageView_PowerStatus != null) {
			// Power levels 0, 1 and 2 map to the low, medium and high icons. Any other value
			// leaves the current icon unchanged.
			int powerLevel = MD9700DMRManager.getInstance(service).getCurPowerLevel();
			if(powerLevel==0){
				ImageView_PowerStatus.setImageResource(AndroidUtil.getDrawableResourceId("low_power"));
			}else if(powerLevel==1){
				ImageView_PowerStatus.setImageResource(AndroidUtil.getDrawableResourceId("medium_power"));
			}else if(powerLevel==2){
				ImageView_PowerStatus.setImageResource(AndroidUtil.getDrawableResourceId("high_power"));
			}
		}
	}
	/**
	 * 更新功率状态图标
	 */
	private void updatePowerStatusIconSingle() {
		if (ImageView_PowerStatus_Single != null) {
			int powerLevel = MD9700DMRManager.getInstance(service).getCurPowerLevel();
			if(powerLevel==0){
				ImageView_PowerStatus_Single.setImageResource(AndroidUtil.getDrawableResourceId("low_power"));
			}else if(powerLevel==1){
				ImageView_PowerStatus_Single.setImageResource(AndroidUtil.getDrawableResourceId("medium_power"));
			}else if(powerLevel==2){
				ImageView_PowerStatus_Single.setImageResource(AndroidUtil.getDrawableResourceId("high_power"));
			}
		}
	}

	/**
	 * 启动时间更新定时器
	 */
	private void startTimeUpdateTimer() {
		// Stopping first ensures only one clock timer exists. The first run has zero delay and
		// then repeats every 60000 ms, posting to handler because TimerTask runs off the main
		// thread.
		stopTimeUpdateTimer(); // 先停止之前的定时器

		timeUpdateTimer = new Timer();
		timeUpdateTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateSystemTime();
					}
				});
			}
		}, 0, 60000); // 每分钟更新一次时间
	}

	/**
	 * 停止时间更新定时器
	 */
	private void stopTimeUpdateTimer() {
		if (timeUpdateTimer != null) {
			// A cancelled Timer cannot be scheduled again, so the field is nulled and the next
			// start creates a new one.
			timeUpdateTimer.cancel();
			timeUpdateTimer = null;
		}
	}

	public void ConstructLoginingView() {
			checkShowStateView();
		Log.i(TAG,"ConstructLoginingView");
	}

	public void notifyOnline() {
		Log.i(TAG, "notifyOnline");
		checkShowStateView();
		updateAllAreaInfo();
		// Loads the message list so the unread summary has data once the user is online.
		dataBaseManager.getSortMessages(sortMessageList, service.getId(),"");
	}

	/**
	 * 更新所有配置区域的显示
	 */
	private void updateAllAreaInfo() {
		// Both the mixed and the single widgets are refreshed whatever is visible, so switching
		// working modes later shows current values.
		updatePublicAreaInfo();

		updatePublicAreaInfoSingle();

		updateChannelInfo();

		updateChannelInfoSingle();
	}

	public void updateGroup() {
		if (TextView_groupName != null) {
			TextView_groupName.setText(service.GetActiveGroupName());
		}
		// The group name is written directly, and the full public-area refresh runs only while the
		// mixed public area is visible.
		if (LinearLayout_PublicArea != null && LinearLayout_PublicArea.getVisibility() == View.VISIBLE) {
			updatePublicAreaInfo();
		}
	}

	public void updateWorkingModeDisplay(){
		if(Config.ChildVersionType==Config.VERSION_Simple_MD9700){
			checkShowStateView();
		}
	}

	public void updatePowerModeDisplay(){
		updatePowerStatusIcon();
		updatePowerStatusIconSingle();
	}

	/**
	 * A null talker means nobody is speaking. On MD9700 the float window always shows the speaker,
	 * and the main view is rebuilt only while it is visible.
	 */
	public void setTalker(String talker) {
		if(Config.ChildVersionType==Config.VERSION_Simple_MD9700){
			service.getFloatWindowManager().showSmallSpeakerView(talker);
			if(AndroidUtil.isVisible(RelativeLayout_main)) {
				checkShowStateView();
			}
		}else{
			if(AndroidUtil.isVisible(RelativeLayout_main)) {
				if (talker != null) {
					// startTimer is a no-op while a timer runs, so repeated talker updates keep
					// one duration count going.
					startTimer();
					LinearLayout_speakInfo.setVisibility(View.VISIBLE);
					TextView_currentGroupName.setText(service.GetActiveGroupName());
					TextView_speakUserName.setText(talker);
				} else {
					stopTimer();
					LinearLayout_speakInfo.setVisibility(View.GONE);
				}
				// checkShowStateView runs last and shows speak info only while the service lists
				// any speaker id, so the final visibility follows that list rather than the talker
				// argument.
				checkShowStateView();
			}else{
				service.getFloatWindowManager().showSmallSpeakerView(talker);
			}
		}
	}

	public void startTimer() {
		Log.e(TAG, "startTimer");
		// Starts only when no timer exists. The first tick runs at once and increments the count,
		// so the first text shown is getDuration(1), and speakingTime starts from whatever
		// stopTimer last reset it to.
		if (timer == null) {
			TextView_speakDuration.setText(null);
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					speakingTime++;
					final String durationStr = AndroidUtil.getDuration(speakingTime);
					handler.post(new Runnable() {
						@Override
						public void run() {
							TextView_speakDuration.setText(durationStr);
						}
					});

				}

			}, 0, 1000);
		}

	}

	public void stopTimer() {

		Log.e(TAG, "stopTimer");

		// Resets the count before cancelling, so the next talk starts from one second again.
		speakingTime = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}
	public void notifyRadioStatus(int state) {

		if(ImageView_RadioStatus!=null) {
			// State 1 shows yellow, state 2 red, and any other value green. The icon is made
			// visible in every case.
			if (state == 1) {
				ImageView_RadioStatus.setImageResource(AndroidUtil.getDrawableResourceId("notify_yel"));
			} else if (state == 2) {
				ImageView_RadioStatus.setImageResource(AndroidUtil.getDrawableResourceId("notify_red"));
			} else {
				ImageView_RadioStatus.setImageResource(AndroidUtil.getDrawableResourceId("notify_gre"));
			}
			AndroidUtil.setViewVisibility(ImageView_RadioStatus, View.VISIBLE);
		}

	}
	public void NotifyDMRMode(int mode) {
		if(ImageView_DMRMode!=null){
			// Mode 1 shows the dual icon, mode 2 the relay icon, and any other mode the DMR icon.
			// Mode 3 then hides the icon altogether.
			if(mode== 1) {
				ImageView_DMRMode.setImageResource(AndroidUtil.getDrawableResourceId("notify_dual_small"));
			}else if(mode== 2) {
				ImageView_DMRMode.setImageResource(AndroidUtil.getDrawableResourceId("notify_relay_small"));
			}else{
				ImageView_DMRMode.setImageResource(AndroidUtil.getDrawableResourceId("notify_dmr_small"));
			}
			if(mode== 3){
				AndroidUtil.setViewVisibility(ImageView_DMRMode, View.GONE);
			}else{
				AndroidUtil.setViewVisibility(ImageView_DMRMode, View.VISIBLE);
			}
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Before the first service connection every key is reported unhandled without reaching
		// super, so the views, which do not exist yet, get no key events.
		if(!hasInit){
			return false;
		}
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		int repCount = event.getRepeatCount();
		View currentFocus = getCurrentFocus();
		Log.i(TAG, "dispatchKeyEvent:hasInit:" + hasInit);
		Log.i(TAG, "dispatchKeyEvent:KeyCode:" + keyCode);
		Log.i(TAG, "dispatchKeyEvent:Action:" + action);
		Log.i(TAG, "dispatchKeyEvent:RepeatCount:" + repCount);
		Log.i(TAG, "dispatchKeyEvent:currentFocus:" + currentFocus);

		// On the T5G model the delete key acts as back.
		if(Build.MODEL.equals("T5G")){
			if(keyCode== KeyEvent.KEYCODE_DEL){
				keyCode= KeyEvent.KEYCODE_BACK;
			}
		}

		// Both DOWN and UP of these keys are consumed, but the action runs only on UP. One press
		// therefore gives one action, and auto-repeat, which sends only DOWN events, does nothing.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(action==KeyEvent.ACTION_UP){
				onClickMenu(false);
			}
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_ENTER
				|| keyCode== KeyEvent.KEYCODE_MENU
		){
			if(action==KeyEvent.ACTION_UP){
				onClickMenu(true);
			}
			return true;
		}else if(Config.IsVersionType(Config.VERSION_Simple_MD9700)&&keyCode== KeyEvent.KEYCODE_DPAD_CENTER){
			if(action==KeyEvent.ACTION_UP){
				onClickMenu(true);
			}
			return true;
		} else {
			Log.i("dispatchKeyEvent", "end");
			return super.dispatchKeyEvent(event);
		}
	}
	/**
	 * 处理右侧菜单点击事件
	 */
	private void handleRightMenuClick() {
		// Mode 0 opens the group list (code 0). Every other stored mode opens the channel list
		// (code 5), matching the labels set in checkShowStateView.
		int workingMode = AndroidUtil.loadSharedPreferences(this, "WorkingMode", Constant.getDefaultWorkingMode());

		if (workingMode == 0) { // 公网模式
			enterSelectMenuView(0);
		} else {
			enterSelectMenuView(5);
		}
	}

	public void changeShowTypeView(boolean isShowMain) {
		if (isShowMain) {
			// Returning to the main view restores the soft-key labels. On MD9700
			// checkShowStateView sets the right label from the working mode; other builds set it
			// to take photo.
			RelativeLayout_main.setVisibility(View.VISIBLE);
			RelativeLayout_menulist.setVisibility(View.GONE);
			TextView_MenuLeft.setText(getString(R.string.menu));
			if(Config.ChildVersionType==Config.VERSION_Simple_MD9700){
				checkShowStateView();
			}else {
				TextView_MenuRight.setText(getString(R.string.TakePhoto));
			}
		} else {
			RelativeLayout_main.setVisibility(View.GONE);
			RelativeLayout_menulist.setVisibility(View.VISIBLE);
			TextView_MenuLeft.setText(getString(R.string.ok));
			TextView_MenuRight.setText(getString(R.string.Return));
			// Focusing the group list after layout also fires the focus listener, which resets
			// lastFocusMenuPosition to 0 each time the menu list opens.
			AndroidUtil.requestFocusAfterLayout(LinearLayout_groupList);
			checkNewMessage();
		}
	}

	public void onClickMenu(boolean isLeft) {
		// Left key: on the main view without the camera menu it opens the menu list; with the
		// camera menu shown it runs the focused capture item; on the menu list it opens the
		// focused item.
		if (isLeft) {
			if(AndroidUtil.isVisible(RelativeLayout_main)&&!AndroidUtil.isVisible(LinearLayout_cameraMenu)) {
				changeShowTypeView(false);
			} else if(AndroidUtil.isVisible(LinearLayout_cameraMenu)){
				enterSelectCameraMenuView(lastFocusCameraMenuPosition);
			}else{
				enterSelectMenuView(lastFocusMenuPosition);
			}
		} else {
			// Right key: on the menu list it always returns to the main view. On the main view,
			// MD9700 opens the group or channel list and other builds toggle the camera menu.
			if(Config.ChildVersionType==Config.VERSION_Simple_MD9700){
				if(AndroidUtil.isVisible(RelativeLayout_main)) {
					handleRightMenuClick();
				}else{
					changeShowTypeView(true);
				}
			}else {
				if (AndroidUtil.isVisible(RelativeLayout_main)) {
					toggleCameraMenu();
				} else {
					changeShowTypeView(true);
				}
			}
		}
	}

	public void enterSelectCameraMenuView(int position){
		Log.i(TAG, "position:" + position);
		// Position 0 takes a photo and 1 records video. Any other value does nothing and leaves
		// the menu open.
		if(position==0){
			startTakePhoto();
			hideCameraMenu();
		}else if(position==1){
			startVideoRecording();
			hideCameraMenu();
		}
	}

	/**
	 * 此方法用于根据用户在菜单页面的选择，跳转到相应的功能页面。
	 *
	 * @param position 用户在菜单页面选择的项，从0开始计数。
	 */
	public void enterSelectMenuView(int position) {
		// The debounce timestamp is updated only when a call is accepted, so fast repeated presses
		// cannot extend the blocked window.
		long currentTime = System.currentTimeMillis();
		// 检查是否在冷却时间内
		if (currentTime - lastClickTime < CLICK_INTERVAL) {
			return;
		}
		lastClickTime = currentTime;
		Log.i(TAG, "position:" + position);
		// 根据不同的位置，启动相应的活动页面。
		if (position == 0) {
			Intent intent = new Intent();
			intent.setClass(this, SmallGroupActivity.class);
			startActivity(intent);
		} else if (position == 1) {// 说话记录
			Intent intent = new Intent();
			intent.setClass(this, SmallMediaActivity.class);
			// Voice records and media share SmallMediaActivity and differ only in the MediaType
			// extra: 0 for voice records and 1 for media.
			intent.putExtra("MediaType", 0);
			startActivity(intent);
		} else if (position == 2) {
			Intent intent = new Intent();
			intent.setClass(this, SmallMessageActivity.class);
			startActivity(intent);
		} else if (position == 3) {
			Intent intent = new Intent();
			intent.setClass(this, SmallMediaActivity.class);
			intent.putExtra("MediaType", 1);
			startActivity(intent);
		} else if (position == 4) {// 设置
			Intent intent = new Intent();
			intent.setClass(this, SmallSettingActivity.class);
			startActivity(intent);
		}else if (position == 5) {// 信道列表
			Intent intent = new Intent();
			intent.setClass(this, SmallChannelActivity.class);
			startActivity(intent);
		}else if (position == 6) {// 系统设置
			// Code 6 opens the system settings screen through the settings action string, using
			// the application context.
			AndroidUtil.startActivity(getApplicationContext(), "android.settings.SETTINGS");
		}
	}

	public void NotifyMsg(MyMessage in) {
		// Only messages with a positive other id bump a counter. A positive group id selects the
		// group counter; otherwise the user counter for the other id is bumped. The badge is then
		// recomputed either way.
		if (in.getOtherId() > 0) {
			if (in.getGroupId() > 0) {
				service.updateUnreadGroupMessageNumber(in.getGroupId());
			} else {
				service.updateUnreadUserMessageNumber(in.getOtherId());
			}
		}
		checkNewMessage();
	}

	public void checkNewMessage() {
		// While offline the badge shows the plain icon and text without reading any counts.
		if(!service.isOnLine()) {
			ImageView_message.setImageResource(AndroidUtil.getDrawableResourceId("message_small"));
			TextView_messageInfo.setText(getString(R.string.MessageList));
		}else{
			// Sums the unread count stored in preferences for each conversation in the sorted
			// list, under "message_group_<id>" or "message_user_<id>", with 0 when a key is
			// missing.
			dataBaseManager.getSortMessages(sortMessageList, service.getId(),"");
			int unreadTotal = 0;
			for (MyMessage message : sortMessageList) {
				if (message.getGroupId() > 0) {
					unreadTotal += AndroidUtil.loadSharedPreferences(this, "message_group_" + message.getGroupId(),0);
				} else {
					unreadTotal += AndroidUtil.loadSharedPreferences(this, "message_user_" + message.getOtherId(),0);
				}
			}
			if(unreadTotal>0) {
				ImageView_message.setImageResource(AndroidUtil.getDrawableResourceId("message_dot_small"));
				// Totals above 99 are capped in the text. For example, counts of 40 and 70 give
				// 110 and show "(99+)", while a total of exactly 99 shows "(99)".
				if(unreadTotal>99){
					TextView_messageInfo.setText(getString(R.string.MessageList)+"(99+)");
				}else {
					TextView_messageInfo.setText(getString(R.string.MessageList) + "(" + unreadTotal + ")");
				}
			}else{
				ImageView_message.setImageResource(AndroidUtil.getDrawableResourceId("message_small"));
				TextView_messageInfo.setText(getString(R.string.MessageList));
			}

		}
	}

	// 开始拍照
	private File currentPhotoFile;
	private void startTakePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 检查是否有相机应用来处理 Intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			try {
				currentPhotoFile = createImageFile();
				if(currentPhotoFile == null) return;
			} catch (IOException e) {
				Log.e(TAG, e.getMessage() + "");
				return; // 文件创建失败
			}

			// 使用 FileProvider 创建 URI
			Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", currentPhotoFile);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			// 启动拍照活动
			startActivityForResult(takePictureIntent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 检查请求代码
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// Request code 1 is the photo capture. On success only an empty file is removed;
				// on cancel or failure the file is removed. In both cases the reference is cleared
				// so a later result cannot touch it.
				if (currentPhotoFile != null && currentPhotoFile.exists() && currentPhotoFile.length() <= 0) {
					currentPhotoFile.delete(); // 删除文件
				}
			}else{
				if (currentPhotoFile != null && currentPhotoFile.exists()) {
					currentPhotoFile.delete(); // 删除文件
				}
			}
			currentPhotoFile = null;
		}
	}

	// 创建保存照片的文件
	private File createImageFile() throws IOException {
		// 创建一个唯一的文件名
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES); // 获取外部存储目录
		return File.createTempFile(imageFileName, /* 前缀 */ ".jpg", /* 后缀 */ storageDir      /* 目录 */);
	}

	// 开始录视频
	private void startVideoRecording() {
		// No output file is given, so the capture app chooses where the video is stored. Its
		// request code 0 has no branch in onActivityResult.
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
			// 启动录视频活动
			startActivityForResult(takeVideoIntent, 0);
		}
	}

	public void dismissPopupWindow() {}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
		// Refreshes the unread badge and the state view when returning from a sub-activity. Both
		// need the service and views from the first connection.
		checkNewMessage();
		checkShowStateView();
	}

	public void updateWorkMode() {
		if(Config.IsVersionType(Config.VERSION_Simple_MD9700)){
			// Reads the preference through the service as the context, so it must run after the
			// service is connected. Modes 0, 1 and 2 map to audio types 1, 2 and 3, and any other
			// mode, including relay mode 3, maps to 2.
			int workMode = AndroidUtil.loadSharedPreferences(service, "WorkingMode", Constant.getDefaultWorkingMode());
			if (workMode == 0) { // 公网模式
				setAudioParameters(1);
			} else if (workMode == 1) {
				setAudioParameters(2);
			} else if (workMode == 2) {
				setAudioParameters(3);
			} else { // 默认模式
				setAudioParameters(2);
			}
		}
	}

	public void setAudioParameters(int workingMode) {
		if(Config.IsVersionType(Config.VERSION_Simple_MD9700)) {
			// Sends a "TYPE=n" key-value string through AudioManager.setParameters. Types 1 to 3
			// pass through and any other value becomes TYPE=4. Nothing is sent on non-MD9700
			// builds.
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (workingMode == 1) { // 公网对讲模式
				audioManager.setParameters("TYPE=1");
			} else if (workingMode == 2) { //专网对讲模式
				audioManager.setParameters("TYPE=2");
			} else if (workingMode == 3) { //混合对讲模式
				audioManager.setParameters("TYPE=3");
			} else{
				audioManager.setParameters("TYPE=4");
			}
		}
	}

}
