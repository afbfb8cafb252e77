/*
 * Handles the hardware keys of T320 and PU1Z devices from two sources: broadcast intents, acted on
 * only when the model is T320, and 4-byte frames read from a serial port by a background thread.
 * On a T320 where the bridge dex exists, the constructor registers a DMR intercom listener whose
 * status feeds the static idle flag, then opens the port and starts the reader thread. Decoded
 * frames drive PTT, recording, SOS and camera actions. When the USB camera is not connected, the
 * wanted action is saved in videoOperate and an openCamera frame is written, and
 * notifyUvcCameraConnect performs the action later. LED changes and camera requests go back out
 * over the same port.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.lordatia.bridge.PocBridgeManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class B04 extends DeviceHandler {
	private final static String TAG = B04.class.getSimpleName();
	/**
	 * Static so the static writeSerialPort can reach it; it stays null when the device file is
	 * missing or opening fails, and then every write is skipped.
	 */
	private static SerialPort serialPort;
    private ListenerSerialPortThread listenerSerialPortThread;
    private LongClickCallback longClickCallback;
	/**
	 * Camera action waiting for the camera to connect: "UploadVideo", "RecordVideo" or
	 * "TakePhoto". It is set before an openCamera frame is sent and set back to null once
	 * notifyUvcCameraConnect runs it.
	 */
	private String videoOperate;
	/**
	 * Device file path, chosen by model in openSerialPort; only T320 and PU1Z set it.
	 */
	private String filePath="";
	/**
	 * Last intercom state from the bridge listener: true after IDLE, false after BUSY, and
	 * unchanged for any other status. It is read by allowPocPlay.
	 */
	public static boolean dmrDeviceIsIDLE; 

	public B04(PocService service) {
		super(service);
		// The bridge is initialised only on a T320 with its dex present, and the intercom listener
		// is added only if the bridge reports a DMR device.
		if (Build.MODEL.equals("T320") && DexUtil.IsPocBridgeDexExist()) {
			PocBridgeManager.initial(service);
			if (PocBridgeManager.isDmrDevice(service)) {
				PocBridgeManager.getInstance().setIntercomStatusListener(new PocIIntercomStatusCallbackClass());
			}
		}
		// The port is opened before the thread starts; the thread retries the open itself if
		// serialPort is still null.
		openSerialPort();
		startListenerSerialPort();
	}
	
	/**
	 * Of the four callbacks only status changes are used; master changes, PTT requests and tty use
	 * changes are ignored.
	 */
	public class PocIIntercomStatusCallbackClass implements PocBridgeManager.IIntercomStatusCallback{

		@Override
		public void onIntercomStatusChange(PocBridgeManager.INTERCOM_STATUS status) {
			Log.i(TAG, "onIntercomStatusChange:"+status);
			if (status==PocBridgeManager.INTERCOM_STATUS.IDLE) {
				dmrDeviceIsIDLE=true;
			}else if (status==PocBridgeManager.INTERCOM_STATUS.BUSY) {
				dmrDeviceIsIDLE=false;
			}
		}

		@Override
		public void onMasterChange(boolean isMaster) {

		}

		@Override
		public void onRequestPocPtt(boolean isPressed, String name) {

		}

		@Override
		public void onTtyMT0UseChange(boolean isOpen) {

		}

	}

	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.ptt.down", "android.intent.action.ptt.up",
				"android.intent.zrk.button1.down", "android.intent.zrk.button1.longpress", "android.intent.zrk.button1.up",
				"android.intent.zrk.button2.down", "android.intent.zrk.button2.longpress", "android.intent.zrk.button2.up",
				"android.intent.action.volume.down", "android.intent.action.volume.up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		// On any other model every action returns false, so only serial frames are handled there.
		if (Build.MODEL.equals("T320")) {
			if ("android.intent.action.ptt.down".equals(action)) {
				service.OnStartPtt();
				return true;
			} else if ("android.intent.action.ptt.up".equals(action)) {
				service.OnEndPtt();
				return true;
			} else if ("android.intent.zrk.button1.down".equals(action)) {
				// Button 1: down sets the flag, the system longpress intent clears it, and up
				// replays earlier voice messages only if no longpress came in between.
				isShortPress=true;
				return true;
			} else if ("android.intent.zrk.button1.longpress".equals(action)) {
				isShortPress=false;
				return true;
			} else if ("android.intent.zrk.button1.up".equals(action)) {
				if (isShortPress) {
					service.playPreviousVoiceInNumber(10);
				}
				return true;
			} else if ("android.intent.zrk.button2.down".equals(action)) {
				// Button 2 ignores the system longpress intent and uses a local 3-second timer
				// instead. If the callback fires before up, it clears isShortPress and sends SOS;
				// otherwise up cancels the timer and toggles priority.
				isShortPress=true;
				postDelayedLongClick(intent);
				return true;
			} else if ("android.intent.zrk.button2.longpress".equals(action)) {
				return true;
			} else if ("android.intent.zrk.button2.up".equals(action)) {
				removeLongClickCallback();
				if (isShortPress) {
					switchPocPriority();
				}
				return true;
			} else if ("android.intent.action.volume.down".equals(action)) {
				return true;
			} else if ("android.intent.action.volume.up".equals(action)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * On a DMR device, when POC is master this announces DMR priority and leaves master mode;
	 * otherwise it takes master mode and announces POC priority. The settings view receives
	 * !isMaster, which matches the mode just set. On a non-DMR device it does nothing.
	 */
	private void switchPocPriority() {
		if (PocBridgeManager.isDmrDevice(service)) {
			boolean isMaster = PocBridgeManager.isPocMaster();
			if (isMaster==true) {
				service.voice(service.getString(R.string.DMRPriority),true);
				PocBridgeManager.setMasterMode(false);
			} else {
				PocBridgeManager.setMasterMode(true);
				service.voice(service.getString(R.string.PocPriority));
			}
			if (service.getMainView()!=null) {
				service.getMainView().getSettingManager().setPocPriority(!isMaster);
			}
		}
	}
	
	/**
	 * Cancels any pending callback first so only one timer is live. E.g. a down at 0 ms and an up
	 * at 1200 ms removes the callback before the 3000 ms mark, so isShortPress stays true and the
	 * short action runs.
	 */
	public void postDelayedLongClick(Intent intent) {
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback,3000);
    }
	
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }
 
    /**
     * 长按处理跳转
     */
    class LongClickCallback implements Runnable {
    	private Intent intent;
        public LongClickCallback(Intent intent) {
        	this.intent=intent;
        }
        public void run() {
        	// Clearing the flag makes the later up event skip its short-press action.
        	isShortPress=false;
        	if (intent.getAction().equals("android.intent.zrk.button2.down")) {
    			service.sendSOSData();
        	}
        }
    }

	/**
	 * Picks the device path by model, runs the chmod helper on it, and opens the port at 115200
	 * baud only if the file exists. Any exception is logged and leaves serialPort as it was.
	 */
	public void openSerialPort() {
		try {
			if (Build.MODEL.equals("T320")) {
				filePath="/dev/ttyMT0";
			}else if (Build.MODEL.equals("PU1Z")) {
				filePath="/dev/ttyMTSHOUMI";
			}
			File serialPortDevice = new File(filePath);
			Log.i(TAG, "serialPort:" + serialPortDevice.exists());
			String path = serialPortDevice.getAbsolutePath();
			AndroidUtil.chmodPath(path);
			if (serialPortDevice.exists()) {
				serialPort = new SerialPort(serialPortDevice, 115200, 0);
			}
			Log.i(TAG, "serialPort:" + serialPort);
		} catch (Exception e) {
			Log.i(TAG, "openSerialPort:" + CommonUtil.getStackTrace(e));
		}
	}

	/**
	 * Reads the port in an endless loop, turning each chunk into hex text and passing each
	 * complete frame that starts with 7E to processCode. The loop ends only when a read throws.
	 */
	public class ListenerSerialPortThread extends Thread {
		@Override
		public void run() {
			// Retries the open in case the constructor's attempt failed; if the port is still
			// null, the thread ends at once.
			if (serialPort == null) {
				openSerialPort();
			}
			if (serialPort != null) {
				try {
					// Eight bytes, so a single read can deliver up to two 4-byte frames.
					byte[] buffer = new byte[8];
					InputStream inputStream = serialPort.getInputStream();
					String pending = "";
					while (true) {
						// A size of -1 (end of stream) skips the loop below and adds nothing.
						int size = inputStream.read(buffer);
						String valueString = "";
						for (int i = 0; i < size; i++) {
							Log.i(TAG, "buffer:" + buffer[i]);
							// The frame matching below consumes two characters per byte and
							// compares against upper-case literals.
							valueString = valueString + CommonUtil.toHexString(buffer[i]);
						}
						// Bytes are kept across reads and cut into 4-byte frames starting at 7E,
						// so a frame split across reads or frames joined in one read still match.
						pending = pending + valueString;
						// E.g. pending "007E0211EF7E02" drops "00", sends "7E0211EF", and keeps
						// "7E02" (4 characters) until the next read completes it.
						while (pending.length() >= 8) {
							if (pending.startsWith("7E")) {
								processCode(pending.substring(0, 8));
								pending = pending.substring(8);
							} else {
								// A byte that is not 7E is dropped, two characters at a time,
								// until the text lines up on a frame start again.
								pending = pending.substring(2);
							}
						}
						Log.i(TAG, "valueString:" + valueString + ":" + size);
					}
				} catch (Exception e) {
					Log.i(TAG, "readSerialPort:" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Maps a whole frame's text to an action; unlisted frames, and listed frames with empty
	 * branches, are ignored. Press and release pairs share isShortPress: the press frame sets it,
	 * and the release acts only if nothing cleared it in between.
	 */
	private void processCode(String valueString) {
		Log.i(TAG, "code:"+valueString);
		if(valueString.equals("7E0211EF")) {
			service.StartPTT();
		}else if(valueString.equals("7E0289EF")) {
			service.EndPTT();
		}else if(valueString.equals("7E0282EF") || valueString.equals("7E0202EF")) { 
			//按下“音频留言键”
		}else if(valueString.equals("7E0212EF")) {
			//释放“音频留言键”
			service.switchRecordAudio();
		}else if(valueString.equals("7E0283EF")) {
			//按下“SOS键”
			service.sendSOSData();
		}else if(valueString.equals("7E0203EF") || valueString.equals("7E0213EF")) {
			//SOS发送结束
		}else if(valueString.equals("7E0284EF")) { 
			//按下“视频留言键”
			isShortPress=false;
			// If the camera is not connected, the action is stored and an openCamera frame is
			// sent, and notifyUvcCameraConnect completes it. The recording and photo keys below
			// follow the same path.
			if (service.getUVCCameraManager().isConnected()==false) {
				videoOperate="UploadVideo";
				writeSerialPort("openCamera");
			} else {
				service.switchUploadVideo();
			}
		}else if(valueString.equals("7E0204EF")) { 
			//按下“视频录制键”
			isShortPress=true;
		}else if(valueString.equals("7E0214EF")) { 
			//释放“视频录制键”
			if(isShortPress) {
				if (service.getUVCCameraManager().isConnected()==false) {
					videoOperate="RecordVideo";
					writeSerialPort("openCamera");
				} else {
					service.switchRecordVideo();
				}
			}
		}else if(valueString.equals("7E0285EF")) { 
			// Clearing the flag means a later 0215 release takes no photo until a new 0205 press
			// sets it again.
			service.endTakePhoto();
			isShortPress=false;
		}else if(valueString.equals("7E0205EF")) { 
			//按下“拍照键”
			isShortPress=true;
		}else if(valueString.equals("7E0215EF")) { 
			//释放“拍照键”
			if(isShortPress) {
				if (service.getUVCCameraManager().isConnected()==false) {
					videoOperate="TakePhoto";
					writeSerialPort("openCamera");
				} else {
					service.takePhoto();
				}
			}
		}else if(valueString.equals("7E0286EF")) { 
			//按下“供电提醒键”
		}else if(valueString.equals("7E0206EF")) { 
			//停止供电提醒
		}else if(valueString.equals("7E0216EF")) { 
			//T320长按供电按键关机
		}
	}
	
	@Override
	public boolean setRedLed(int level) {
		// Level 1 turns the LED on and any other level turns it off. The method returns true even
		// when the port is closed and nothing is sent.
		if (level==1) {
			writeSerialPort("openred");
		} else {
			writeSerialPort("closered");
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int level) {
		if (level==1) {
			writeSerialPort("opengreen");
		} else {
			writeSerialPort("closegreen");
		}
		return true;
	}
	
	/**
	 * Sends the frame 7E 02 <op> EF, where the op byte is chosen by name as below. An unknown name
	 * leaves byte 2 at 0, and that frame is still sent. Nothing is sent when the port is not open,
	 * and an IOException is printed, not thrown.
	 */
	public static void writeSerialPort(String operate) {
		if(serialPort!=null) {
			try{
	    		OutputStream  outputStream = serialPort.getOutputStream();
	    		byte[] buffer = new byte[4];
	    		buffer[0]=(byte)Integer.parseInt("7E", 16);
	    		buffer[1]=(byte)Integer.parseInt("02", 16);
	    		buffer[3]=(byte)Integer.parseInt("EF", 16);
	    		if (operate.equals("openred")) {
	    			buffer[2]=(byte)Integer.parseInt("21", 16);
				} else if (operate.equals("closered")) {
					buffer[2]=(byte)Integer.parseInt("22", 16);
	    		} else if (operate.equals("opengreen")) {
	    			buffer[2]=(byte)Integer.parseInt("23", 16);
				} else if (operate.equals("closegreen")) {
					buffer[2]=(byte)Integer.parseInt("24", 16);
	    		} else if (operate.equals("openCamera")) {
	    			buffer[2]=(byte)Integer.parseInt("25", 16);
				} else if (operate.equals("closeCamera")) {
					buffer[2]=(byte)Integer.parseInt("26", 16);
				}
	    		Log.i(TAG, "data:" + buffer[2]);
	    		outputStream.write(buffer);
	    		outputStream.flush();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
	}
	
	@Override
	public void notifyUvcCameraConnect(boolean isConnect) {
		Log.i(TAG, "notifyUvcCameraConnect:"+videoOperate);
		if (isConnect) {
			if (videoOperate!=null) {
				if (videoOperate.equals("UploadVideo")) {
					service.switchUploadVideo();
				} else if (videoOperate.equals("RecordVideo")) {
					service.switchRecordVideo();
				} else if (videoOperate.equals("TakePhoto")) {
					service.takePhoto();
				}
				videoOperate=null;
			}
		}
	}
	
	public void startListenerSerialPort() {
		listenerSerialPortThread = new ListenerSerialPortThread();
		listenerSerialPortThread.start();
	}
	
	/**
	 * True only when the bridge dex exists and the bridge reports a DMR device; because of the
	 * short-circuit &&, the bridge is asked only when the dex exists.
	 */
	public static boolean isDmrT320Device() {
		if (DexUtil.IsPocBridgeDexExist() && PocBridgeManager.isDmrDevice(service)) {
			return true;
		}
		return false;
	}
	
	/**
	 * True without the bridge dex or on a non-DMR device; on a DMR device the result is
	 * pttInPoc().
	 */
	public static boolean hasCallPrivilage() {
		if (!DexUtil.IsPocBridgeDexExist()) {
			return true;
		}
		if (PocBridgeManager.isDmrDevice(service)==false) {
			return true;
		}
		if (!DexUtil.IsPocBridgeDexExist() || PocBridgeManager.isDmrDevice(service) == false ||
				PocBridgeManager.pttInPoc()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Play is allowed without the dex or on a non-DMR device; on a DMR device it is allowed while
	 * the intercom is idle or while POC holds master mode.
	 */
	public static boolean allowPocPlay() {
		if (!DexUtil.IsPocBridgeDexExist()) {
			return true;
		}
		if (!DexUtil.IsPocBridgeDexExist() || PocBridgeManager.isDmrDevice(service) == false 
				|| dmrDeviceIsIDLE || PocBridgeManager.isPocMaster()) {
			return true;
		} else {
			return false;
		}
	}

}
