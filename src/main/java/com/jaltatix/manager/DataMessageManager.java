/*
 * Interprets text commands received from other users, shaped like "type:NAME;field:value;...", and
 * dispatches each one to the service, sound player, preferences or UI. handleMessage returns true
 * when a command is recognised and false when none matches or any step throws. Work that shows
 * dialogs or plays prompts is posted to the service handler. Fixed-value replies, such as
 * preference reads, are sent straight back to the sender. The out-of-range dialog is kept in a
 * field so that a later fence-clear command, the dialog's callback or clearAlertDialog can close
 * it or drop it.
 */
package com.jaltatix.manager;

import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;

import java.util.Calendar;

public class DataMessageManager {
	private static final String TAG = DataMessageManager.class.getSimpleName();
	private static DataMessageManager dataMessageManager;
	private PocService service;
	/**
	 * This is set only by the fence-out alert on the handler thread. It is cleared by the dialog
	 * callback or by clearAlertDialog.
	 */
	private MyAlertDialog outOfRangeAlertDialog;
	private Gson gson = new Gson();
	
	private DataMessageManager(PocService service) {
		this.service = service;
	}
	
	public static DataMessageManager getInstance(PocService service){
		if(dataMessageManager == null){
			dataMessageManager = new DataMessageManager(service);
		}
		return dataMessageManager;
	}

	/**
	 * Commands without parameters must match exactly. Commands with parameters match by prefix and
	 * read each value by splitting on ";" and then ":" and taking the second piece. For example,
	 * "type:setaltitude;h:12.5;" yields "12.5". A missing piece or a bad number throws, is caught
	 * at the end, and makes the method return false.
	 */
	public boolean handleMessage(String data, final long senderId, String kindExtra) {
		try {
			Log.i(TAG, "handleMessage:" + data);
			if(data.equals("type:fenceout;status:1;")){
				service.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						// Any earlier out-of-range dialog is closed first, so repeated fence-out
						// commands leave only one alert open.
						AndroidUtil.dismissMyAlertDialog(outOfRangeAlertDialog);
						Log.e(TAG, "NotifyData:fenceout:alert");
						outOfRangeAlertDialog = AndroidUtil.alert(service.getMainView(), service.getString(R.string.Warning), service.getString(R.string.OutOfRange),service.getResources().getColor(R.color.danger), new OutOfRangeAlertCallBack(), null, true, true,null);
						AndroidUtil.ScreenOn(service);
						service.voice(AndroidUtil.getZhName(service, service.getString(R.string.OutOfRange)), false);
						
						Log.e(TAG, "NotifyData:fenceout:startMainActivity");
						AndroidUtil.startMainActivity(service,service.getPackageName());
						
						Log.e(TAG, "NotifyData:fenceout:loopPlay");
						service.getSoundPlayManager().loopPlay(6, "LoopVoice_OutOfRange");
					}
				});
				return true;
			} else if(data.equals("type:fenceout;status:0;")){
				// This closes the alert and stops the looping voice started by the status-1
				// command.
				AndroidUtil.dismissMyAlertDialog(outOfRangeAlertDialog);
				service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_OutOfRange");
				return true;
			} else if(data.equals("type:getheartrate;")){
				service.getHeartrate(senderId);
				return true;
			} else if(data.equals("type:getDetectRolling;")){
				// The command is reported as handled even when no rollaway detector exists.
				if(RollawayDetectManager.getInstance() != null){
					RollawayDetectManager.getInstance().getDetectRolling();
				}
				return true;
			} else if(data.equals("type:startDetectRolling;")){
				if(RollawayDetectManager.getInstance() != null){
					RollawayDetectManager.getInstance().startDetectRolling();
				}
				return true;
			} else if(data.equals("type:stopDetectRolling;")){
				if(RollawayDetectManager.getInstance() != null){
					RollawayDetectManager.getInstance().stopDetectRolling();
				}
				return true;
			} else if(data.equals("type:takePhoto;")){
				if(RollawayDetectManager.getInstance() != null){
					RollawayDetectManager.getInstance().takePhoto();
				}
				return true;
			} else if(data.equals("type:canclesos;")){
				service.cancelSOSAlarm(senderId);
				return true;
			} else if(data.equals("type:getaltitude;")){
				service.getAltitude(senderId);
				return true;
			} else if(data.startsWith("type:setaltitude;")){
				String s = data.split(";")[1].split(":")[1];
				Float bheight = Float.valueOf(s);
				Log.i(TAG, "type:setaltitude:" + bheight);
				AndroidUtil.saveSharedPreferences(service, Constant.BaseHeight, bheight);
				service.voice(service.getString(R.string.SuccessfulSetup));
				return true;
			} else if(data.startsWith("type:getkey;")){
				// The message has the form "type:getkey;key:NAME;keytype:N;". An empty key makes
				// split(":") drop the trailing empty piece, so reading index 1 throws and the
				// method returns false. Keytypes 1 to 5 read an int, String, boolean, float or
				// long preference with a zero, null or false default. Any other keytype replies
				// with value null.
				String[] infos = data.split(";");
				String key = infos[1].split(":")[1];
				int keytype = Integer.valueOf(infos[2].split(":")[1]);
				Log.i(TAG, "type:getkey:key:" + key);
				Log.i(TAG, "type:getkey:keyType:" + keytype);
				if(!TextUtils.isEmpty(key)){
					if(!TextUtils.isEmpty(key)){
						Object value = null;
						if(keytype == 1){
							value = AndroidUtil.loadSharedPreferences(service, key, 0);
						} else if(keytype == 2){
							value = AndroidUtil.loadSharedPreferences(service, key, (String) null);
						} else if(keytype == 3){
							value = AndroidUtil.loadSharedPreferences(service, key, false);
						} else if(keytype == 4){
							value = AndroidUtil.loadSharedPreferences(service, key, 0f);
						} else if(keytype == 5){
							value = AndroidUtil.loadSharedPreferences(service, key, 0L);
						}
						// The reply repeats the request and appends the value. For example,
						// keytype 1 with a stored value of 3 gives
						// "type:getkey;key:NAME;keytype:1;value:3;", which is sent to the sender
						// as UTF-8.
						String dataKey = "type:getkey;key:" + key + ";keytype:" + keytype + ";value:" + value + ";";
						Log.i(TAG, "type:getkey:" + dataKey);
						service.SendUserData(senderId, dataKey.getBytes("utf-8"));
					}
				}
				return true;
			}  else if(data.startsWith("type:VideoChatObject;")){
				String s = data.split(";")[1].split(":")[1];
				Long id = Long.valueOf(s);
				Log.i(TAG, "type:VideoChatObject:" + id);
				AndroidUtil.saveSharedPreferences(service, "VideoChatObject", id);
				service.getMainView().getSettingManager().updateVideoSpinner();
				service.voice(service.getString(R.string.SuccessfulSetup));
				return true;
			} else if(data.startsWith("type:VideoDispatcher;")){
				String s = data.split(";")[1].split(":")[1];
				Long id = Long.valueOf(s);
				Log.i(TAG, "type:VideoDispatcher:" + id);
				AndroidUtil.saveSharedPreferences(service, "VideoDispatcher", id);
				service.getMainView().getSettingManager().updateVideoSpinner();
				service.voice(service.getString(R.string.SuccessfulSetup));
				return true;
			} else if(data.startsWith("type:SetSystemVolume;")){
				String s = data.split(";")[1].split(":")[1];
				Double volumeRatio = Double.valueOf(s);
				// The value is a percentage of the maximum level, and the int cast truncates. For
				// example, a maximum of 15 and a value of 50 gives 7.5, so the volume is set to 7.
				int volume = (int) (AndroidUtil.getMaxVolumeLevel(service) * (volumeRatio / 100));
				AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), volume, 0);
				return true;
			} else if(data.startsWith("type:setkey;")){
				String[] infos = data.split(";");
				String key = infos[1].split(":")[1];
				int keytype = Integer.parseInt(infos[2].split(":")[1]);
				// The value stays a string here; converting it according to keytype is left to
				// service.saveSharedPreferences.
				String value = infos[3].split(":")[1];
				Log.i(TAG, "key:" + key);
				Log.i(TAG, "keytype:" + keytype);
				Log.i(TAG, "value:" + value);
				if(!TextUtils.isEmpty(key)){
					service.saveSharedPreferences(key, value, keytype, true);
				}
				return true;
			} else if(data.equals("type:remindspeak;")){
				service.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						AndroidUtil.alert(service.getMainView()
								, service.getMainView().getString(R.string.MonitorTimeNotSpeaker));
						service.getSoundPlayManager().play(6, 4);
					}
				});
				return true;
			} else if(data.startsWith("type:fell;")){
				// The parsed key is captured for the posted task, which handles the fall on the
				// handler thread.
				String key = data.split(";")[1].split(":")[1];
				service.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						service.handleUserManDown(senderId, key);
					}
				});
				return true;
			} else if(data.startsWith("type:abg3;")){
				String key = data.split(";")[1].split(":")[1];
				service.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						// Only the value "1" shows the dispatcher-reply alert. Any other value is
						// still counted as handled.
						if(key.equals("1")){
							String time = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss",Calendar.getInstance());
							String info = service.getString(R.string.BusSweepInfo) + service.getString(R.string.Time) + ":" + time;
							if(service.getMainView() != null){
								AndroidUtil.alert(service.getMainView()
										, service.getString(R.string.DispatcherReply)
										, info, service.getResources().getColor(R.color.success)
										, null
										, null);
							}
						}
					}
				});
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "NotifyData:" + e.getMessage());
		}
		// The method reaches this line for any unrecognised command or after any caught exception.
		return false;
	}
	
	/**
	 * Runs through the alert's callback hook. It stops the out-of-range loop voice and forgets the
	 * dialog, so the next fence-out command has no dialog to dismiss.
	 */
	class OutOfRangeAlertCallBack implements AndroidUtil.AlertCallBack{

		@Override
		public void Callback() {
			Log.e(TAG, "OutOfRangeAlertCallBack");
			service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_OutOfRange");
			outOfRangeAlertDialog = null;
		}
		
	}
	
	/**
	 * This only drops the reference and does not dismiss any dialog that is still showing.
	 */
	public void clearAlertDialog(){
		outOfRangeAlertDialog = null;
	}
	
}
