/*
 * Wraps the native jni_msccamera library as one shared camera controller, most of whose public
 * methods pass their arguments straight to a matching static native call, log the outcome and
 * return it. Two flags kept here gate streaming: startStream refuses to run twice and
 * setWidHeighFps refuses to change the format while the main stream is flagged, until
 * stopSpecStream or release clears the flags. Frames come back through the static frameCallback
 * and frameCallback_MJ methods, which forward them to whichever DataCallback was last registered.
 * A few static helpers convert between byte arrays and hex or character strings.
 */
package com.dorvodex.usbcamera;

import android.util.Log;
import android.view.Surface;

public class mscCamera {
	private static final String TAG = mscCamera.class.getSimpleName();

	private static final boolean DEBUG = true;

	/**
	 * Set only by initFd: true when the native init returned 0 or -2, false for any other code.
	 */
	private boolean bConnected = false;
	/**
	 * Created on the first getInstance call and never cleared, not even by release, so every later
	 * getInstance call returns this same object.
	 */
	private static mscCamera mUsbCamera;
	public static final int MODE_NORMAL = 1;
	public static final int MODE_PLAYBACK = 2;
	//mMode: record = 1, UDiskMode = 2
	public static final int MODE_REC = 1;
	public static final int MODE_Udisk = 2;
	/**
	 * Stream selectors; changeCameraStream compares its argument with Mjpeg_Stream to decide
	 * whether the MJPEG flag applies.
	 */
	public static final int Main_Camera_Stream = 0;
	public static final int Mjpeg_Stream = 1;
	public static final int PlayBack_Stream = 2;
	public static final int Back_Camera_Stream = 3;
	/**
	 * Command codes for setDevCMD, which passes them unchanged to the native layer.
	 */
	public static final int CMD_RESTART_DEVICE           = 238;
	public static final int CMD_CHANGE_UDISK           = 237;
	public static final int CMD_USB_HEART           = 234;
	public static final int CMD_ADAS_CAR            = 62;
	public static final int CMD_ADAS_LANE           = 63;
	public static final int CMD_ADAS_STOPGO           = 64;
	public static final int CMD_SET_ADAS_DEV_VOICE           = 65;
	public static final int CMD_GET_ADAS_DEV_VOICE           = 66;

	/**
	 * True after a startStream call succeeds. Cleared by stopSpecStream with type 0 or 4 and by
	 * release; while it is true, startStream and setWidHeighFps return -1 without calling native
	 * code.
	 */
	boolean isStartStream;
	/**
	 * True after changeCameraStream(Mjpeg_Stream) succeeds, which makes later identical calls
	 * return true at once. Cleared by stopSpecStream with type 1 or 4 and by release.
	 */
	boolean isStartMjStream;


    static {
        // Loading in the static initializer binds the native methods before any of them can be
        // called; if the library is absent, class initialization throws UnsatisfiedLinkError.
        System.loadLibrary("jni_msccamera");
	}

	private native static int GMInit(int mMode, int szModel);
	
	private native static boolean GMAudioCtrl(int bCtrl);
	private native static boolean GMStartRecord();
	private native static boolean GMStopRecord();
	private native static int GMInitFd(int mMode, int szModel, int fd, String usbPath);
	private native static void GMCmdSet(int cmd);
	private native static void GMDeinit();
	private native static int GMStartStream(int type, int width, int height);
	private native static boolean GMChangeMode(int mMode);
	private native static int GMChangeStream(int streamType);
	private native static int GMSetPreviewDisplay(Surface surface, int w, int h, int fmt);
	private native static void GMCmdDeleteFile(int type, String filename);
	private native static void GMDownloadFile(String dstPath, int fileSrc);
	private native static int GMGetFormatProgress();
	private native static boolean GMSetRecordLength(int time);
	private native static boolean GMSetRes(int tYpe);
	private native static int GMSetFormat(int width, int height, int flag);
	private native static byte[] GMGetFileInfo(String fileName, int fileSrc);
	private native static boolean GMSnapshot();
	private native static int GMGetFileNum(int type);
	private native static String GMGetFileName(int index, int fileSrc);
	private native static boolean GMSetTime(int year, int month, int day, int hour, int min, int sec);
	private native static boolean GMFormatCard();
	private native static boolean GMGetVideoStatus();
	private native static boolean GMGetAudioStatus();
	private native static boolean GMGetTFCardStatus();
	private native static boolean GMGetGsensorStatus();
	private native static void GMStopSpecStream(int streamType);
	private native static int GMGetRecordLength();
	private native static int GMGetDevResolution();
	private native static boolean GMPlayFile(String file, int playRate);
	private native static boolean GMSeekPlayTime(int time);
	private native static boolean GMPausePlayFile();
	private native static boolean GMResumePlayFile();
	private native static boolean GMStopPlayFile();

	/**
	 * Lazily creates the single instance; release does not null it, so a released object is handed
	 * out again.
	 */
	public static mscCamera getInstance() {
		if (mUsbCamera == null) {
			mUsbCamera = new mscCamera();
		}
		return mUsbCamera;
	}

	/**
	 * Detaches the frame callback before deinitialising, so frames arriving afterwards are dropped
	 * in frameCallback, and then resets both stream flags so a new startStream or
	 * changeCameraStream is not rejected.
	 */
	public synchronized void release() {
		Log.e(TAG, "bearlog release called");
		if (mUsbCamera != null) {
			mUsbCamera.setCallback(null);
			mUsbCamera.deInit();
			mUsbCamera.isStartStream = false;
			mUsbCamera.isStartMjStream = false;
		}
	}

	/**
	 * Returns the raw native code; unlike initFd, it does not update bConnected.
	 */
	public synchronized int init(int mode, int flag) {
		int rval = GMInit(mode, flag);
		Log.e(TAG, "bearlog GMInit result = " + rval);
		return  rval;
	}

	/**
	 * Maps the native code to a connection state: 0 and -2 count as connected, so initFd returns
	 * true for either. For example, rval -1 gives false.
	 */
	public synchronized boolean initFd(int mode, int flag, int fd, String usbPath) {
		int rval = GMInitFd(mode, flag, fd, usbPath);
		Log.e(TAG, "bearlog GMInitFd initFd usbPath : " + usbPath + "    rval  result:" + rval);
		if(rval ==0 || rval == -2){
			bConnected = true;
		}else {
			bConnected = false;
		}
		return bConnected;
	}

	public synchronized void deInit() {
		Log.e(TAG, "bearlog deInit called");
		GMDeinit();
	}

	public synchronized boolean snapshot() {
		boolean blResult = false;
		blResult = GMSnapshot();
		Log.e(TAG, "bearlog GMSnapshot result = " + blResult);
		return blResult;
	}

	public synchronized boolean startRecord() {
		boolean blResult = false;
		blResult = GMStartRecord();
		Log.e(TAG, "bearlog GMStartRecord result = " + blResult);
		return blResult;
	}

	public synchronized boolean stopRecord() {
		boolean blResult = false;
		blResult = GMStopRecord();
		Log.e(TAG, "bearlog GMStopRecord result = " + blResult);
		return blResult;
	}

	public synchronized boolean audioCtrl(int opt) {
		boolean blResult = false;
		blResult = GMAudioCtrl(opt);
		Log.e(TAG, "bearlog GMAudioCtrl result = " + blResult);
		return blResult;
	}

	public boolean formatCard() {
		boolean blResult = false;
		blResult = GMFormatCard();
		Log.e(TAG, "bearlog GMFormatCard result = " + blResult);
		return blResult;
	}

	public boolean setTime(int year, int month, int day, int hour, int min, int sec) {
		boolean blResult = false;
		blResult = GMSetTime(year, month, day, hour, min, sec);
		Log.e(TAG, "bearlog GMSetTime result = " + blResult);
		return blResult;
	}

	public boolean getVideoStatus() {
		boolean blResult = false;
		blResult = GMGetVideoStatus();
		Log.e(TAG, "bearlog GMGetVideoStatus result = " + blResult);
		return blResult;
	}

	public boolean getAudioStatus() {
		boolean blResult = false;
		blResult = GMGetAudioStatus();
		Log.e(TAG, "bearlog GMGetAudioStatus result = " + blResult);
		return blResult;
	}

	public boolean getTFCardStatus() {
		boolean blResult = false;
		blResult = GMGetTFCardStatus();
		Log.e(TAG, "bearlog GMGetTFCardStatus result = " + blResult);
		return blResult;
	}

	public boolean getGsensorStatus() {
		boolean blResult = false;
		blResult = GMGetGsensorStatus();
		Log.e(TAG, "bearlog GMGetGsensorStatus result = " + blResult);
		return blResult;
	}

	public int getResolution() {
		int tYpe = 0;
		tYpe = GMGetDevResolution();
		Log.e(TAG, "bearlog GMGetDevResolution result = " + tYpe);
		return tYpe;
	}

	public int getRecordLength() {
		return GMGetRecordLength();
	}

	/**
	 * Returns the native format-progress value unchanged.
	 */
	public int CheckForMatTFCardStatus() {
		return GMGetFormatProgress();
	}

	/**
	 * Always passes format 0 to the native preview call.
	 */
	public int setMjpegPreviewDisplay(Surface surface, int w, int h) {
		return GMSetPreviewDisplay(surface, w, h, 0);
	}

	static DevUpgradeCallback mDevUpgradeCallback;

	/**
	 * Static, so it is shared by every instance; setCallback(null) stops frame forwarding because
	 * both frame methods check it for null.
	 */
	static DataCallback callback;

	static DataErrorCallback dataErroeCallback;

	public void setCallback(DataCallback cb) {
		Log.e(TAG, "bearlog setCallback callback isNull ?= " + (cb == null));
		callback = cb;
	}

	public void setDevUpgradeCallback(DevUpgradeCallback cb) {
		mDevUpgradeCallback = cb;
	}

	public void setErrorCallback(DataErrorCallback cb) {
		dataErroeCallback = cb;
	}

	//byte数组转换为16进制字符串
	public String byte2String(byte[] b) {
		// Masks each byte with 0xFF so negative bytes print as two hex digits, and pads single
		// digits with a leading zero: bytes {0x0A, -1} give "0aff". An empty array gives an empty
		// string.
		StringBuffer hs = new StringBuffer();
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs.append(("0" + stmp));
			else
				hs.append(stmp);
		}
		return hs.toString();
	}


	public static String bytesToStr(byte[] bytes){
		// Casts each byte straight to char, so 0x41 becomes 'A', but a negative byte is
		// sign-extended: -1 becomes U+FFFF rather than U+00FF.
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			chars[i] = (char) (bytes[i]);
		}
		return String.valueOf(chars);
	}

	//16进制字符串转换为byte数组
	public byte[] String2byte(String s) {
		// Expects an even-length hex string; each pass reads two characters and advances i by 2
		// inside the substring call. "0aff" gives {10, -1}, because parseInt returns 255 and the
		// cast wraps it. With an odd length, the last substring runs past the end and throws.
		byte[] b = new byte[s.length() / 2];
		int j = 0;
		for (int i = 0; i < s.length(); ) {
			b[j] = (byte)Integer.parseInt(s.substring(i, i += 2),16);
			j++;
		}
		return b;
	}

	public  synchronized void setDevCMD(int cmd){
		Log.e(TAG, "bearlog  setDevCMD : " + cmd);
		GMCmdSet(cmd);
	}


	//'type' ; 0 main stream ,1 mjpeg stream
	public synchronized void stopSpecStream(int type) {
		// Type 0 clears the main-stream flag, 1 clears the MJPEG flag and 4 clears both; any other
		// type leaves the flags alone. The native stop call is still made in every case.
		if(type == 0 ) {
			isStartStream = false;
		}else if(type == 1 ){
			isStartMjStream = false;
		}else if(type == 4 ){
			isStartStream = false;
			isStartMjStream = false;
		}
		Log.e(TAG, "bearlog stopSpecStream  ------->>>  type  = " + type);
		GMStopSpecStream(type);
	}

	public synchronized int getFileNum(int fileSrc) {
		int  num = GMGetFileNum(fileSrc);
		Log.e(TAG, "bearlog GMGetFileNum result = " + num);
		return num;
	}

	public synchronized String getFileName(int index, int fileSrc) {
		return GMGetFileName(index, fileSrc);
	}


	// mMode: record = 1, UDiskMode = 2
	public synchronized boolean changeMode(int mode) {
		boolean blResult = false;
		blResult = GMChangeMode(mode);
		Log.e(TAG, "bearlog GMChangeMode  : mode->" + mode + "  result = " + blResult);
		return blResult;
	}

	public synchronized boolean changeCameraStream(int type) {
		boolean blResult = true;
		int rval = -1;
		// Short-circuits only for MJPEG: a repeat request returns true without touching the
		// device. Other stream types always reach the native call.
		if (type == Mjpeg_Stream && isStartMjStream) {
			Log.e(TAG, "bearlog changeCameraStream    param cameraId ; " + type + "     MJPEG_Stream  has already started  ");
			return blResult;

		}
		rval = GMChangeStream(type);
		// A native result of 0 means success; only an MJPEG success sets a flag. Any non-zero
		// result makes the method return false.
		if (rval == 0) {
			if(type == Mjpeg_Stream ){
				isStartMjStream = true;
			}
		} else {
			blResult = false;
		}

		Log.e(TAG, "bearlog changeCameraStream    param cameraId ; " + type + "      resultInt : " + rval);
		return blResult;
	}

	public synchronized int startStream(int type, int render_type,int res) {
		int rval = -1;
		// A second start while the main stream is flagged returns -1 without calling native code.
		if (isStartStream) {
			Log.e(TAG, "bearlog   ------->>>   startStream  result=" + rval + "  MainStream  has already started");
			return rval;
		}

		rval = GMStartStream(type, render_type,res);

		// Only -1 counts as failure. Any other native result marks the stream started and is
		// normalised to 0, so the caller never sees the native code on success.
		if (rval != -1) {
			isStartStream  = true;
			Log.e(TAG, "bearlog GMStartStream ------->>>   GMStartStream  success  result=" + rval);
			return 0;
		} else {
			Log.e(TAG, "bearlog   ------->>>   GMStartStream  false  result=" + rval);
		}

		Log.e(TAG, "bearlog   ------->>>   startStream  result=" + rval + "  MainStream  has already started");
		return rval;
	}

	public synchronized int setWidHeighFps(int width, int height, int flag) {
		// The format can be changed only while the main stream is not flagged, so call this before
		// startStream or after stopSpecStream(0 or 4).
		if (isStartStream) {
			return -1;
		}
		int ret = GMSetFormat(width, height, flag);
		Log.e(TAG, "bearlog GMSetFormat  -->> : W:" + width + "  h:" + height + "  fps:" + flag + "   result:" + ret);
		return ret;
	}



	public static void frameCallback(byte[] data, int len, int fileSrc) {
		// Reads the static field once, so the null check and the call use the same reference even
		// if setCallback runs meanwhile.
		DataCallback cb = callback;
		if (cb != null) {
			// Drops null frames, frames of 5 bytes or fewer by array length, and any frame whose
			// fileSrc is 10.
			if (data != null && data.length > 5) {
				if (fileSrc != 10) {
					cb.frameCallback(data, len, fileSrc);
				}
			}
		}
	}

	public static void frameErrorCallback(int result) {
	}

	public static void frameCallback_MJ(byte[] data, int len) {
		DataCallback cb = callback;
		if (cb != null) {
			// Unlike frameCallback, this checks the len argument rather than the array length, and
			// it has no source filter.
			if (data != null && len > 5) {
				cb.MJframeCallback(data, len);
			}
		}
	}

	public static void upgradeCallback(int data, int result) {
	}


	public interface DataCallback {
		void frameCallback(byte[] frame, int len, int fileSrc);
		void MJframeCallback(byte[] frame, int len);
	}

	public interface DevUpgradeCallback {
		void UpgradeCallback(int lengthProgress, int result);
	}

	public interface DataErrorCallback {
		void frameErrorCallback(int result);
	}

	/**
	 * Takes the file source first and the name second, the same order as the native call.
	 */
	public synchronized  void deleteGMCmdDeleteFile(int nFileSrc, String strFileName) {

		Log.e(TAG, "lucky  ---------------->>>   type : " +nFileSrc +
				"     filename : " +strFileName);
		 GMCmdDeleteFile(nFileSrc, strFileName);

	}

	public synchronized  void downGMDownloadFile(String strFileName , int nFileSrc ) {
		// Takes the name first; the name is passed as the native dstPath argument.
		GMDownloadFile(strFileName, nFileSrc);
	}

	/**
	 * The minutes value is forwarded unchanged as the native time argument.
	 */
	public synchronized boolean setRecordLength(int minutes) {
		boolean blResult = false;
		blResult = GMSetRecordLength(minutes);
		Log.e(TAG, "bearlog GMSetRecordLength result = " + blResult);
		return blResult;
	}

	public synchronized boolean setRes(int tYpe) {
		boolean blResult = false;
		blResult = GMSetRes(tYpe);
		Log.e(TAG, "bearlog GMSetRes result = " + blResult);
		return blResult;
	}

	public synchronized  byte[] GetFileInfo(String strFileName , int fileSrc) {
		Log.e(TAG, "bearlog GetFileInfo called ");
		return GMGetFileInfo(strFileName, fileSrc);
	}

	/**
	 * The second argument is forwarded as the native playRate.
	 */
	public synchronized  boolean playFile(String fileName, int type) {
		boolean blResult = false;
		blResult = GMPlayFile(fileName, type);
		Log.e(TAG, "bearlog GMPlayFile result = " + blResult);
		return blResult;
	}

	public boolean setSeekPlayingTime(int millutes) {
		boolean blResult = false;
		blResult = GMSeekPlayTime(millutes);
		Log.e(TAG, "bearlog GMSeekPlayTime result = " + blResult);
		return blResult;
	}

	public synchronized  boolean pausePlayFile() {
		boolean blResult = false;
		blResult = GMPausePlayFile();
		Log.e(TAG, "bearlog GMPausePlayFile result = " + blResult);
		return blResult;
	}

	public synchronized boolean stopPlayFile() {
		boolean blResult = false;
		blResult = GMStopPlayFile();
		Log.e(TAG, "bearlog GMStopPlayFile result = " + blResult);
		return blResult;
	}

	public synchronized boolean resumePlayFile() {
		boolean blResult = false;
		blResult = GMResumePlayFile();
		Log.e(TAG, "bearlog GMResumePlayFile result = " + blResult);
		return blResult;
	}



}
