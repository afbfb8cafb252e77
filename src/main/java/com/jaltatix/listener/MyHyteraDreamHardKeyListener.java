/*
 * Turns hardware key events from the com.dream.autosdk HardKeyManager into actions on the shared
 * PocService. Each handler picks its action from two flags: whether the event is a long press, and
 * whether the key is going down or coming up. The constructor reads the device's A, B and M
 * programmable key assignments for the log, then sets the A key to the capture program through the
 * SDK's ProgramManager singleton. The alarm, audio, shutter and highlight keys act on a long press
 * when it goes down and on a short press when it is released.
 */
package com.jaltatix.listener;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.dream.autosdk.AutoDeviceSettings;
import com.dream.autosdk.hardkey.HardKeyManager;
import com.dream.autosdk.programmable.ProgramManager;

public class MyHyteraDreamHardKeyListener implements HardKeyManager.HardKeyListener {
	
	private PocService service;
	private static final String TAG = MyHyteraDreamHardKeyListener.class.getSimpleName();

	/**
	 * Taken from the SDK singleton when the listener is created; only the constructor uses it, to
	 * read and change key assignments.
	 */
	private ProgramManager programManager = ProgramManager.getInstance();

	/**
	 * The three program ids are read before the A key is reassigned, so the log shows the
	 * assignment in place before this listener changed it; the B and M keys are left as they were.
	 */
	public MyHyteraDreamHardKeyListener(PocService service) {
		this.service = service;
		int aProgramId = programManager.getAProgram();
    	int bProgramId = programManager.getBProgram();
    	int mProgramId = programManager.getMProgram();
    	programManager.setAProgram(AutoDeviceSettings.AutoConst.PROGRAM_CAPTURE.id());


    	Log.i(TAG,"getAProgram:"+aProgramId+":"+bProgramId+":"+mProgramId);

	}

	/**
	 * A long key-down is ignored and a long release only ends PTT; a short press starts PTT on
	 * down and ends it on up, so every release ends talking whichever kind of press it was.
	 */
	@Override
	public void onPTTInputKeyEvent(boolean isLongKeyEvent, boolean keyDown) {
		Log.e(TAG, "onPTTInputKeyEvent,longPress：" + isLongKeyEvent + ",down:" + keyDown);
		if (isLongKeyEvent) {
			if (keyDown) {
				return;
			} else {
				service.OnEndPtt();
				return;
			}
		}
		if (keyDown) {
			service.OnStartPtt();
		} else {
			service.OnEndPtt();
		}
	}

	/**
	 * A long press sends SOS data at key-down and does nothing on release; a short press marks the
	 * current video as important, but only when released.
	 */
	@Override
	public void onAlarmInputKeyEvent(boolean isLongKeyEvent, boolean keyDown) {
		Log.e(TAG, "onAlarmInputKeyEvent,longPress：" + isLongKeyEvent + ",down:" + keyDown);
		if (isLongKeyEvent) {
			if (keyDown) {
				service.sendSOSData();
			}
			return;
		}
		if (!keyDown) {
			service.markImportantVideo();
		}
	}

	@Override
	public void onRecordVideoInputKeyEvent(boolean isLongKeyEvent, boolean keyDown) {
		Log.e(TAG, "onRecordVideoInputKeyEvent,longPress：" + isLongKeyEvent + ",down:" + keyDown);
		if (isLongKeyEvent) {
			if (!keyDown) {
				service.endRecordVideo();
			}
			return;
		}
		// Recording lasts only while the key is held. A long press never starts it, but its release ends it.
		if (keyDown) {
			service.recordVideo();
		} else {
			service.endRecordVideo();
		}
	}

	/**
	 * A long press toggles the flash at key-down; a short press toggles audio recording on
	 * release; the other two combinations do nothing.
	 */
	@Override
	public void onRecordAudioInputKeyEvent(boolean isLongKeyEvent, boolean keyDown) {
		Log.e(TAG, "onRecordAudioInputKeyEvent,longPress：" + isLongKeyEvent + ",down:" + keyDown);
		if (isLongKeyEvent) {
			if (keyDown) {
				service.switchFlash();
			}
		} else if (!keyDown) {
			service.switchRecordAudio();
		}

	}

	/**
	 * A long press toggles video upload at key-down; a short press takes a photo when released.
	 */
	@Override
	public void onShutterInputKeyEvent(boolean isLongKeyEvent, boolean keyDown) {
		Log.e(TAG, "onShutterInputKeyEvent,longPress：" + isLongKeyEvent + ",down:" + keyDown);
		if (isLongKeyEvent) {
			if (keyDown) {
				service.switchUploadVideo();
			}
		} else if (!keyDown) {
			service.takePhoto();
		}
	}

	/**
	 * Same shape as the shutter key: a long key-down toggles night vision, and a short release
	 * marks the video as important, the same action as a short alarm press.
	 */
	@Override
	public void onHighLightsKeyEvent(boolean isLongKeyEvent, boolean keyDown) {
		Log.e(TAG, "onShutterInputKeyEvent,longPress：" + isLongKeyEvent + ",down:" + keyDown);
		Log.e(TAG, "onHighLightsKeyEvent");
		if (isLongKeyEvent) {
			if (keyDown) {
				service.switchNightVision();
			}
		} else if (!keyDown) {
			service.markImportantVideo();
		}
	}

	/**
	 * The int argument is not used; the event is only logged.
	 */
	@Override
	public void onRadioKeyEvent(int i) {
		Log.e(TAG, "onRadioKeyEvent");
	}
}
