/*
 * Drives one device model through a system service fetched by name, which supplies LEDs, screen
 * timeout and shutdown. Hardware keys arrive as broadcasts in onReceive; a long press on menu
 * toggles currentMode between volume adjustment and menu selection. In volume mode the up/down
 * long presses broadcast volume actions and handleKey turns D-pad up/down into volume steps.
 * isShortPress links each key's down, long and up broadcasts, so the up action runs only when no
 * long press came first.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.flyscale.FlyscaleManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class F1L extends DeviceHandler {
	/**
	 * Set in the constructor; every LED and shutdown call goes through it, so a null from
	 * getSystemService throws at construction on the timeout call.
	 */
	private FlyscaleManager flyscaleManager;
	private static final String TAG = F1L.class.getSimpleName();
	private static final int Mode_AdjustVolume = 0;
	private static final int Mode_SelectMenu = 1;
	/**
	 * Starts in menu selection, so up/down are not used for volume until menu is long-pressed.
	 */
	private int currentMode = Mode_SelectMenu;

	public F1L(PocService service) {
		super(service);
		flyscaleManager = (FlyscaleManager) service
				.getSystemService("flyscale");
		// Screen-off timeout of 30 000 ms.
		flyscaleManager.setScreenOffTimeOut(30 * 1000);
	}

	@Override
	public boolean onShutDown() {
		// Shuts the device down through the manager and reports it handled.
		flyscaleManager.shutdown();
		return true;
	}

	@Override
	public String[] getActions() {
		return new String[]{"flyscale.hotkey.ptt.down", "flyscale.hotkey.ptt.up", "flyscale.hotkey.sos.down",
				"flyscale.hotkey.sos.long", "flyscale.hotkey.sos.up", "flyscale.hotkey.up.down", "flyscale.hotkey.up.long",
				"flyscale.hotkey.up.up", "flyscale.hotkey.down.down", "flyscale.hotkey.down.long", "flyscale.hotkey.down.up",
				"flyscale.hotkey.menu.down", "flyscale.hotkey.menu.long", "flyscale.hotkey.menu.up",
				"flyscale.hotkey.power.down", "flyscale.hotkey.power.long", "flyscale.hotkey.power.up",
				"flyscale.hotkey.dpadcenter.down", "flyscale.hotkey.dpadcenter.long", "flyscale.hotkey.dpadcenter.up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		Log.i(TAG, "action" + action);
		if (action.equals("flyscale.hotkey.ptt.down")) {
			service.OnStartPtt();
			return true;
		} else if (action.equals("flyscale.hotkey.ptt.up")) {
			service.OnEndPtt();
			return true;
		} else if (action.equals("flyscale.hotkey.sos.down")) {
			return true;
		} else if (action.equals("flyscale.hotkey.sos.long")) {
			// The SOS report goes out only on a long press; down and up are consumed without
			// action.
			service.sendSOSData();
			return true;
		}else if (action.equals("flyscale.hotkey.sos.up")) {
			return true;
		} else if (action.equals("flyscale.hotkey.up.down")) {
			return true;
		} else if (action.equals("flyscale.hotkey.up.long")) {
			if (currentMode == Mode_AdjustVolume) {
				AndroidUtil.sendBroadcast(service, "flyscale.action.volume.up");
			}
			return true;
		} else if (action.equals("flyscale.hotkey.up.up")) {
			return true;
		} else if (action.equals("flyscale.hotkey.down.down")) {
			return true;
		} else if (action.equals("flyscale.hotkey.down.long")) {
			if (currentMode == Mode_AdjustVolume) {
				AndroidUtil.sendBroadcast(service,
						"flyscale.action.volume.down");
			}
			return true;
		} else if (action.equals("flyscale.hotkey.down.up")) {
			return true;
		} else if (action.equals("flyscale.hotkey.menu.down")) {
			isShortPress = true;
			return true;
		} else if (action.equals("flyscale.hotkey.menu.long")) {
			// Clearing isShortPress here keeps the following menu.up from also showing the user.
			isShortPress = false;
			if (currentMode == Mode_AdjustVolume) {
				currentMode = Mode_SelectMenu;
			} else {
				currentMode = Mode_AdjustVolume;
			}
			return true;
		} else if (action.equals("flyscale.hotkey.menu.up")) {
			// Short press shows the user only when a main view exists.
			if (isShortPress&& service.getMainView() != null) {
				service.displayUser();
			}
			return true;
		} else if (action.equals("flyscale.hotkey.power.down")) {
			isShortPress = true;
			return true;
		} else if (action.equals("flyscale.hotkey.power.long")) {
			isShortPress = false;
			// Long press on power shuts down; a short press becomes a Back key event on release.
			service.ShutDownForSystem();
			return true;
		} else if (action.equals("flyscale.hotkey.power.up")) {
			if (isShortPress)
				AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
			return true;
		} else if (action.equals("flyscale.hotkey.dpadcenter.down")) {
			return true;
		} else if (action.equals("flyscale.hotkey.dpadcenter.long")) {
			return true;
		} else if (action.equals("flyscale.hotkey.dpadcenter.up")) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean handleKey(KeyEvent event) {
		int KeyCode = event.getKeyCode();
		// currentMode 0 is Mode_AdjustVolume; both down and up events are consumed, but volume
		// changes only on ACTION_UP, so one press is one step.
		if (KeyCode == KeyEvent.KEYCODE_DPAD_UP && currentMode == 0) {
			if (event.getAction() == KeyEvent.ACTION_UP)// 耳机音量或者电话音量+
			{
				AndroidUtil.RaiseVolume(service);
			}
			return true;
		} else if (KeyCode == KeyEvent.KEYCODE_DPAD_DOWN && currentMode == 0) {
			if (event.getAction() == KeyEvent.ACTION_UP)// 耳机音量或者电话音量-
			{
				AndroidUtil.LowerVolume(service);
			}
			return true;
		}
		// Other keys, and up/down in menu mode, are left unhandled.
		return false;
	}

	@Override
	public boolean setRedLed(int state) {
		// Always returns true, so callers such as closeLed report success regardless of the
		// manager call.
		if (state == 1) {
			flyscaleManager.turnOnLed(1, 75); // 打开红灯
		} else {
			flyscaleManager.turnOffLed(1); // 关闭红灯
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int state) {
		// Returning true lets the base setYellowLed go on to light red, giving yellow.
		if (state == 1) {
			flyscaleManager.turnOnLed(2, 75); // 打开绿灯
		} else {
			flyscaleManager.turnOffLed(2); // 关闭绿灯
		}
		return true;
	}
}
