/*
 * Connects broadcast intents to a DMR radio module on a serial link and to the push-to-talk
 * service. The constructor opens the serial port, starts listening on it and initialises the radio
 * manager, in that order, before any intent is handled. onReceive maps each PTT status, hotkey and
 * test action to a call on the radio manager or the service. OnPTTDown reads the working mode and
 * stores it in curWorkMode, and OnPTTUp ends the same path or paths. A changed preference in the
 * middle of a press therefore cannot leave one side talking.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.MD9700DMRManager;
import com.jaltatix.util.AndroidUtil;

public class MD9700 extends DeviceHandler{
	private static final String TAG = "MD9700";
	public static boolean dmrDeviceIsIDLE;
	/**
	 * Working mode captured at the last PTT press and read by OnPTTUp; it starts at 0, so an up
	 * with no earlier down ends service talk.
	 */
	private int curWorkMode;
	public MD9700(PocService service) {
		super(service);
		// Stores false under "DisplaySoundMode" each time this handler is built.
		AndroidUtil.saveSharedPreferences(service, "DisplaySoundMode", false);
		// Each call goes to the same manager singleton, and listening and init come only after the
		// port is opened.
		MD9700DMRManager.getInstance(service).openSerialPort();
        MD9700DMRManager.getInstance(service).startListenerSerialPort();
        MD9700DMRManager.getInstance(service).init();
	}
	@Override
	public String[] getActions() {
		return new String[]{"android.ptt.online", "android.ptt.offline", "android.ptt.recv.start",
				"android.ptt.recv.over", "android.ptt.send.over", "unipro.hotkey.ptt.down", "unipro.hotkey.ptt.up",
				"com.jaltatix.test3", "com.jaltatix.test4"};
	}

    @Override
	public boolean onReceive(String action, Context arg0, Intent intent) {
		if (action.equals("android.ptt.online")) {
			// Going online queues a fixed AT command for the radio rather than sending it at once.
			MD9700DMRManager.getInstance(service).addCommadToQueue("AT+DMO_CTSDC=0,0,0,1,0");
			return true;
		}
		else if (action.equals("android.ptt.offline")) {
			return true;
		}
		else if (action.equals("android.ptt.recv.start")) {
			MD9700DMRManager.getInstance(service).onPocReceiveStart();
			return true;
		}
		else if (action.equals("android.ptt.recv.over")) {
			MD9700DMRManager.getInstance(service).onPocReceiveEnd();
			return true;
		}
		else if (action.equals("android.ptt.send.over")) {
			return true;
		} 
		else if (action.equals("unipro.hotkey.ptt.down")) {
			OnPTTDown();
			return true;
		} 
		else if (action.equals("unipro.hotkey.ptt.up")) {
			OnPTTUp();
			return true;
		}
		else if (action.equals("com.jaltatix.test3")) {
			String code = intent.getStringExtra("code");
			// The raw command from the "code" extra reaches the radio only in a debuggable build;
			// otherwise the action is still consumed and nothing is sent.
			if ((service.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				MD9700DMRManager.getInstance(service).addCommadToQueue(code);
			}
			return true;
		}
		else if (action.equals("com.jaltatix.test4")) {
			// A missing "type" extra defaults to 1.
			int type = intent.getIntExtra("type", 1);
			MD9700DMRManager.getInstance(service).setAudioParameters(type);
			return true;
		}
		// Any action not listed above returns false.
		return false;
	}
    @Override
	public boolean updateLed() {
		return true;
	}

	@Override
	public boolean setUsbStorageMode(int mode) {
		// Any mode other than 1 writes 0 to the property.
		if(mode == 1){
			AndroidUtil.setSystemProperty("vendor.usb.disk",1);
		}else{
			AndroidUtil.setSystemProperty("vendor.usb.disk",0);
		}
		return true;
	}
	public void OnPTTDown() {
    	// Mode 0 drives service PTT, 1 drives the DMR radio and 2 drives both; other values start
    	// nothing but are still stored for the release.
    	int workingMode = AndroidUtil.loadSharedPreferences(service,"WorkingMode", Constant.getDefaultWorkingMode());
		curWorkMode = workingMode;

    	if(workingMode == 0) {//POC按键
    		service.OnStartPtt();
    	}
		else if(workingMode == 1) {//对讲机按键
			MD9700DMRManager.getInstance(service).onDMRStartPTT();
    	}
		else if(workingMode == 2){
			// In mode 2 service PTT starts before the radio's, and OnPTTUp ends them in the same
			// order.
			service.OnStartPtt();
    		MD9700DMRManager.getInstance(service).onDMRStartPTT();
        }
    }
    public void OnPTTUp() {
    	// use the mode that was active when PTT was pressed
    	if(curWorkMode == 0) {	// POC按键
    		service.OnEndPtt();
    	}
		else if(curWorkMode == 1) {	// 讲机按键
			MD9700DMRManager.getInstance(service).onDMREndPTT();
    	}
		else if(curWorkMode == 2){	// POC+讲机按键
			service.OnEndPtt();
    		MD9700DMRManager.getInstance(service).onDMREndPTT();
        }
    }
	
}
