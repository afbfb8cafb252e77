/*
 * Maps this device's hotkey and rotary-knob broadcasts to push-to-talk service actions and UI
 * navigation, and binds an update service that can install APK files silently. The knob has two
 * modes held in the static CurrentKnobFunction: Custom turns rotation into D-pad keys, and
 * ChangeVolume turns it into volume steps. Releasing the knob schedules a delayed D-pad center key
 * and also reports the release to MultipleClickDetectionUtil along with a mode-toggle callback.
 * When that callback runs, it flips the mode and cancels the pending center key. Most UI actions
 * first require the screen on and the main view focused.
 */
package com.jaltatix.device.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MultipleClickDetectionUtil;
import com.cyvolio.mcptt.update.IUpdateService;

public class GaoDaE320 extends DeviceHandler {
	private final static String TAG = GaoDaE320.class.getSimpleName();
	
	public static final int KnobFunction_ChangeVolume=1;
	public static final int KnobFunction_Custom=2;
	
	private SendEnterKeyCallBack sendEnterKeyCallBack;
	private ChangeKnobFunctionCallBack changeKnobFunctionCallBack;
	/**
	 * The knob mode is static, so it is shared by all instances and persists while the class is
	 * loaded; it starts in Custom mode.
	 */
	private static int CurrentKnobFunction=KnobFunction_Custom;
	
	public GaoDaE320(PocService pocService) {
		super(pocService);
		// The update service is bound once here, when the handler is created; updateApk does
		// nothing until the connection arrives.
		startUpdateService();
	}

	@Override
	public String[] getActions() {
		return new String[]{"alk.hotkey.ptt.down", "alk.hotkey.ear.ptt.down", "alk.hotkey.ptt.up",
				"alk.hotkey.ear.ptt.up", "alk.hotkey.p1.down", "alk.hotkey.p1.long", "alk.hotkey.p1.up", "alk.hotkey.p2.down",
				"alk.hotkey.p2.long", "alk.hotkey.p2.up", "alk.hotkey.sos.down", "alk.hotkey.sos.long", "alk.hotkey.sos.up",
				"alk.hotkey.rotary.down", "alk.hotkey.rotary.long", "alk.hotkey.rotary.up", "alk.hotkey.rotary.left",
				"alk.hotkey.rotary.right", "android.intent.action.knob.left", "android.intent.action.knob.right"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		// The wired-earpiece PTT events are handled the same way as the built-in PTT key.
		if (action.equals("alk.hotkey.ptt.down")||action.equals("alk.hotkey.ear.ptt.down")) {
			service.OnStartPtt();
			return true;
		} else if (action.equals("alk.hotkey.ptt.up")||action.equals("alk.hotkey.ear.ptt.up")) {
			service.OnEndPtt();
			return true;
		} else if (action.equals("alk.hotkey.p1.down")) {

			return true;
		} else if (action.equals("alk.hotkey.p1.long")) {
			return true;
		} else if (action.equals("alk.hotkey.p1.up")) {
			// Key injection and view changes only happen with the screen on and the main view
			// focused, so presses with the app in the background do nothing.
			if(AndroidUtil.isScreenOn(context)&&service.getMainView()!=null&&service.getMainView().hasWindowFocus()) {
				// When the group view is showing, p1 opens the simple login view; on any other
				// view it switches the display with changeShowType(1).
				if (service.getMainView().getContentView() == service.getMainView().getGroupViewManager().getView()) {
					service.getMainView().showSimpleLoginView();
				} else {
					service.changeShowType(1);
				}
			}
			
			return true;
		} else if (action.equals("alk.hotkey.p2.down")) {

			return true;
		} else if (action.equals("alk.hotkey.p2.long")) {
			return true;
		} else if (action.equals("alk.hotkey.p2.up")) {
			
			if(AndroidUtil.isScreenOn(context)&&service.getMainView()!=null&&service.getMainView().hasWindowFocus()) {
				AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
			}
			
			return true;
		} else if (action.equals("alk.hotkey.sos.down")) {
			
			return true;
		} else if (action.equals("alk.hotkey.sos.long")) {
			service.sendSOSData();
			return true;
		} else if (action.equals("alk.hotkey.sos.up")) {
			
			return true;
		} else if (action.equals("alk.hotkey.rotary.down")) {
			
			return true;
		} else if (action.equals("alk.hotkey.rotary.long")) {
			if(AndroidUtil.isScreenOn(context)&&service.getMainView()!=null&&service.getMainView().hasWindowFocus()) {
				// In the simple-view version the menu opens only from the group view; otherwise it
				// opens from any view.
				if (Config.isSimpleViewVersion()) {
					if (service.getMainView().getContentView() == service.getMainView().getGroupViewManager()
							.getView()) {
						service.getMainView().getGroupViewManager().showMenu();
					}
				} else {
					service.getMainView().getGroupViewManager().showMenu();
				}
			}
			
			return true;
		} else if (action.equals("alk.hotkey.rotary.up")) {
			// The center key is delayed by 500 ms so that ChangeKnobFunctionCallBack can cancel it
			// if the release turns into a mode toggle.
			postDelayedSendEnterKeyCallBack(500);
			if(changeKnobFunctionCallBack==null) {
				changeKnobFunctionCallBack = new ChangeKnobFunctionCallBack();
			}
			// The util receives the action, 2 and 300 together with the single reused toggle
			// callback.
			MultipleClickDetectionUtil.onReveive(action,2,300, changeKnobFunctionCallBack);
			return true;
		} else if (action.equals("alk.hotkey.rotary.left")) {
			// Left rotation means D-pad down in Custom mode and one volume step up in ChangeVolume
			// mode; right rotation below mirrors this.
			if (CurrentKnobFunction == KnobFunction_Custom) {
				if(AndroidUtil.isScreenOn(context)&&service.getMainView()!=null&&service.getMainView().hasWindowFocus()) {
					AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
				}
			} else if (CurrentKnobFunction == KnobFunction_ChangeVolume) {
				AndroidUtil.RaiseVolume(context, 1);
				service.postPlayVolumeChangeVoiceCallBack();
			}
			
			return true;
		} else if (action.equals("alk.hotkey.rotary.right")) {
			if (CurrentKnobFunction == KnobFunction_Custom) {
				if(AndroidUtil.isScreenOn(context)&&service.getMainView()!=null&&service.getMainView().hasWindowFocus()) {
					AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
				}
			} else if (CurrentKnobFunction == KnobFunction_ChangeVolume) {
				AndroidUtil.LowerVolume(context, 1);
				service.postPlayVolumeChangeVoiceCallBack();
			}
			
			return true;
		} else if (action.equals("android.intent.action.knob.left")) {
			
			return true;
		} else if (action.equals("android.intent.action.knob.right")) {
			
			return true;
		} else {
			return false;
		}
	}
	
	public void postDelayedSendEnterKeyCallBack(long delayMillis) {
		// Restarts the delay instead of queueing a second key. For example, releases at 0 ms and
		// 200 ms produce one center key at 700 ms, unless the toggle cancels it.
		service.getHandler().removeCallbacks(sendEnterKeyCallBack);
		if(sendEnterKeyCallBack==null) {
			sendEnterKeyCallBack = new SendEnterKeyCallBack();
		}
		service.getHandler().postDelayed(sendEnterKeyCallBack,delayMillis);
	}
	
	public void removeSendEnterKeyCallBack() {
		service.getHandler().removeCallbacks(sendEnterKeyCallBack);
	}
	
	class SendEnterKeyCallBack implements Runnable {
		public void run() {
			AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}
	
	class ChangeKnobFunctionCallBack implements Runnable {
		public void run() {
			// Flips between the two modes; any other value would be left unchanged.
			if(CurrentKnobFunction==KnobFunction_Custom) {
				CurrentKnobFunction=KnobFunction_ChangeVolume;
			} else if(CurrentKnobFunction==KnobFunction_ChangeVolume) {
				CurrentKnobFunction=KnobFunction_Custom;
			}
			// Refreshes the LED for the new mode, plays the "turn" sound and drops the pending
			// center key, so the release that caused the toggle does not also select an item.
			service.getLedManager().setGaoDaE320Led();
			service.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("turn"));
			removeSendEnterKeyCallBack();
		}
	}
	
	public static int getCurrentKnobFunction() {
		// Exposes the static mode so that other code, such as the LED manager, can read it.
		return CurrentKnobFunction;
	}
	
	//-----------------------------------------------------------------------------------------
	//Update
	private ServiceConnection mServiceConnUpdate;
	private final String UPDATESERVICEINTENT = "com.cyvolio.mcptt.update.updateservice_aidl";
	private IUpdateService mIUpdateService;
	
	private void startUpdateService() {
		Log.i(TAG, "startUpdateService");
		// The stub is set when the connection is made and cleared when it is lost, so updateApk's
		// null check reflects whether the service is currently usable.
		mServiceConnUpdate = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				Log.i(TAG, "onServiceDisconnected");

				mIUpdateService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.i(TAG, "onServiceConnected");
				mIUpdateService = IUpdateService.Stub.asInterface(service);
			}
		};
		Intent intent = new Intent();
		intent.setAction(UPDATESERVICEINTENT);
		// The intent names an explicit package together with the action, and BIND_AUTO_CREATE
		// starts the service if it is not running.
		intent.setPackage("com.cyvolio.mcptt.update");
		service.bindService(intent, mServiceConnUpdate, Context.BIND_AUTO_CREATE);
	}

	public void updateApk(String file) {
		// Copying the field to a local keeps the null check and the call on the same reference,
		// even if a disconnect clears the field in between.
		IUpdateService updateService = mIUpdateService;
		if (updateService == null) {
			Log.i(TAG, "updateApk: update service not connected");
			return;
		}
		try {
			updateService.silentInstall(file);
			Log.i(TAG, "updateApk:"+file);
		} catch (RemoteException e) {
			Log.i(TAG, "updateApk:"+e.getMessage());
		}
	}
}
