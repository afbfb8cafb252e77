package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.crearo.devicemanager.s1.S1DeviceManager;

/**
 * Keeps key-press state for vendor hardware-key and network broadcasts and maps each one to a
 * PocService action. service must be set before any callback runs.
 */
public class MyDynamicBroadcastReceiver extends BroadcastReceiver {
	private final static String TAG = "MyDynamicBroadcastReceiver";
		
	private int clickTimes = 0;

	private PocService service;
	
	/**
	 * Static, so every receiver instance shares one short-press flag.
	 */
	private static boolean isShortPress = false;
	
	private boolean isLongClickF5;
	private boolean isLongClickF4;
	private boolean notAllowVoiceWifiConnect;

	private static boolean isWifiConnected = false;
	
	private int warningLightFlag = 0;
	
	/**
	 * Runs the long-press action for one key broadcast. Running it marks the press as long: it
	 * clears the static isShortPress and notAllowVoiceWifiConnect before dispatching on the
	 * intent's action.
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
				// SOS needs both long-press flags, so whichever of F4 and F5 finishes its long
				// press second sends it. F4 also voices the battery every time.
				isLongClickF4 = true;
				if(isLongClickF4 && isLongClickF5){
					service.sendSOSData();
				}
				service.voiceBattery(true);
			}else if("com.android.action.F5".equals(action)){
				isLongClickF5 = true;
				if(isLongClickF4 && isLongClickF5){
					service.sendSOSData();
				}
			}else if("android.intent.action.ACTION_LASER_DOWN".equals(action)){
				service.markImportantVideo();
			}else if("android.intent.action.side_key.keydown.SOS".equals(action)){
				// Version 261 turns the SOS key into a video-upload toggle, and 266 ignores it.
				// Every other version sends SOS.
				if(Config.VersionType == 261){
					service.switchUploadVideo();
				}else if(Config.VersionType != 266){
					service.sendSOSData();
				}
			}else if("android.intent.action.side_key.keydown.FN".equals(action)){
				service.switchUploadVideo();
			}else if("com.android.action.F8".equals(action)){
				service.sendSOSData();
			}else if("com.tonmx.app.key.event.Action".equals(action)){
				KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
				int keyCode = keyEvent.getKeyCode();
				if(keyCode == 21){//左键
					service.switchUploadVideo();
				}else if(keyCode == 23){//确认键
					service.sendSOSData();
				}else if(keyCode == 131){//F1键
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
				// If the keyCode extra is absent it reads as 0, so the intent falls through to a
				// direct SOS send.
				int keyCode = intent.getIntExtra("keyCode", 0);
				if(keyCode == 141){
					// For keyCode 141, an action of 0 posts to the SOS manager and 1 removes from
					// it. Any other value, including the missing default -1, sends SOS directly.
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
				// On MNC360 this broadcast does nothing, whatever the keycode.
				if(Build.MODEL.equals("MNC360")){
					//该设备不通过该编号实现
				}else if(keyCode == 132){//MINI8
					service.sendSOSData();
				}
			}else if("android.intent.action.GLOBAL_BUTTON".equals(action)){
				// On SHX9400 this broadcast is ignored, and its key event is never read.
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
				// Only versions 151 and 312 replay the last voice. Other versions ignore this key.
				if(Config.VersionType == 151 || Config.VersionType == 312)
					service.playLastVoice();
			}else if("android.intent.action.KEY_EVENT".equals(action)){
				KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
				int keyCode = keyEvent.getKeyCode();
				if(keyCode == 130){
					service.switchUploadVideo();
				}else if(keyCode == 119){//启用警报灯
					// Toggles between 0 and 1. Any value other than 1 counts as off, so the light
					// is turned on.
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
				int key_code = intent.getIntExtra("key_code", 0);
				int key_event = intent.getIntExtra("key_event", 0);
				int key_status = intent.getIntExtra("key_status", 0);
				Log.i("SIDE_KEY_INTENT", "key_code:"+key_code);
				Log.i("SIDE_KEY_INTENT", "key_event:"+key_event);
				Log.i("SIDE_KEY_INTENT", "key_status:"+key_status);
				// Sends SOS only on model L450. Other models just log the extras.
				if(key_code == 284 && Build.MODEL.equals("L450")){//L450,F3,SOS键
					service.sendSOSData();
				}
			}else if("android.intent.action.key2.up".equals(action)){
				service.switchSingleCallMode();
			}else if("unipro.hotkey.menu.down".equals(action)){
				//针对T292设备，启动系统设置界面
				if(Build.DEVICE.equals("ZRK_T292")){
					// Settings open only when the screen is on and unlocked, so a locked device
					// does not show them.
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
				// On GP700, P1 toggles the Wi-Fi connection and P2 does nothing. Other models
				// voice the battery on P1 and switch the single-call mode on P2.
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
				// Version 214 ignores P3. Every other version sends SOS.
				if(!Config.IsVersionType(214)){
					service.sendSOSData();
				}
			}else if("android.net.wifi.STATE_CHANGE".equals(intent.getAction())){
				NetworkInfo info = intent.getParcelableExtra("networkInfo"); 
				Log.i(TAG, "sisWifiConnected:"+isWifiConnected);
				// Speaks only when the state is DISCONNECTED, isWifiConnected is false and the
				// version type is 237. The extra may be missing, hence the null check.
				if(info != null && info.getState() == NetworkInfo.State.DISCONNECTED && !isWifiConnected && Config.VersionType == 237){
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
				// On version 237, every connectivity change restarts the app while
				// PocService.Status_Current equals 2.
				if(PocService.Status_Current == 2 && Config.IsVersionType(237)){
					AndroidUtil.restartApp(service.getApplicationContext());
				}
			}else if("lolaage.take.picture.down".equals(action)){
				service.endTakePhoto();
			}else if("lolaage.video.down".equals(action)){
				service.switchUploadVideo();
			}else if("com.jaltatix.ptt.down".equals(action)){
				// These actions reset clickTimes to 0 and trigger nothing else.
				clickTimes = 0;
			}else if("com.hebs.action.ACTION_SHUTTER_NOW".equals(action)){
				clickTimes = 0;
			}
		}
	}
	
	/**
	 * Ends the short press, then opens the system settings screen from the application context.
	 */
	class ShowSettingViewCallback implements Runnable {
		@Override
		public void run() {
			isShortPress = false;			
			AndroidUtil.startActivity(service.getApplicationContext(), Settings.ACTION_SETTINGS);			
		}
	}

}
