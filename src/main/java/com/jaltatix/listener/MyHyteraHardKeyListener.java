/*
 * Maps hard key events from the com.meige.autosdk HardKeyManager onto PocService actions, choosing
 * each action from the long-press flag and the key direction. It handles the PTT, alarm, video and
 * shutter keys the same way as the Dream listener, but does no programmable-key setup and has no
 * highlight or radio handlers.
 */
package com.jaltatix.listener;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.meige.autosdk.hardkey.HardKeyManager;

public class MyHyteraHardKeyListener implements HardKeyManager.HardKeyListener {

	private PocService service;
	private static final String TAG = MyHyteraHardKeyListener.class.getSimpleName();

	public MyHyteraHardKeyListener(PocService service) {
		this.service = service;
	}

	/**
	 * Only a short key-down starts PTT; every release, long or short, ends it, and a long key-down
	 * is ignored.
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
	 * A long key-down sends SOS data; a short release marks the current video as important.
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

	/**
	 * A short press records only while the key is held; a long release also ends recording, and a
	 * long key-down does nothing.
	 */
	@Override
	public void onRecordVideoInputKeyEvent(boolean isLongKeyEvent, boolean keyDown) {
		Log.e(TAG, "onRecordVideoInputKeyEvent,longPress：" + isLongKeyEvent + ",down:" + keyDown);
		if (isLongKeyEvent) {
			if (!keyDown) {
				service.endRecordVideo();
			}
			return;
		}
		if (keyDown) {
			service.recordVideo();
		} else {
			service.endRecordVideo();
		}
	}

	/**
	 * Unlike the other keys, both a long and a short press toggle audio recording, and both act on
	 * release; key-down does nothing.
	 */
	@Override
	public void onRecordAudioInputKeyEvent(boolean isLongKeyEvent, boolean keyDown) {
		Log.e(TAG, "onRecordAudioInputKeyEvent,longPress：" + isLongKeyEvent + ",down:" + keyDown);
		if (isLongKeyEvent) {
			if (!keyDown) {
				service.switchRecordAudio();
			}
		} else if (!keyDown) {
			service.switchRecordAudio();
		}

	}

	/**
	 * A long key-down toggles video upload; a short release takes a photo.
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

}
