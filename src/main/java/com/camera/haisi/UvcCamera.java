/*
 * Wraps a UVC camera for opening in one of four pixel formats, preview to a SurfaceView, pictures,
 * MP4 recording with optional pre-recording, and image controls read through CtrlParam objects
 * keyed by the CTRL_* ids. As written, the methods have empty bodies or return fixed values such
 * as false, 0, -1, null or an empty string, so no state is shared between calls and no call order
 * is enforced.
 */
package com.camera.haisi;

import android.util.Size;
import android.view.SurfaceView;

import com.kfree.video.Mp4RecordCallback;
import com.kfree.video.Mp4RecorderWithPreRec;

import java.util.ArrayList;

public class UvcCamera implements Runnable {

	public static class CtrlParamItem {

	}

	/**
	 * Control ids fall in two ranges, as in V4L2: 0x9809xx for user controls such as brightness,
	 * and 0x9A09xx for camera-class controls such as exposure, focus and zoom.
	 */
	public static class CtrlParamItems {
		public static final int CTRL_BRIGHTNESS = 0x980900;
		public static final int CTRL_CONTRAST = 0x980901;
		public static final int CTRL_HUE = 0x980903;
		public static final int CTRL_SATURATION = 0x980902;
		public static final int CTRL_SHARPNESS = 0x98091B;
		public static final int CTRL_GAMMA_ID = 0x980910;
		
		public static final int CTRL_WHITE_BALANCE_TEMP = 0x98091A;
		public static final int CTRL_BACKLIGHT_COMPENSATION = 0x98091C;
		/**
		 * Has the same value, 0x98091B, as CTRL_SHARPNESS, so any lookup by id treats the two as
		 * one control.
		 */
		public static final int CTRL_KFREE_CUST_DEV_CONTROL = 0x98091B;
		public static final int CTRL_POWER_LINE_FREQUENCY = 0x980918;
		public static final int CTRL_EXPOSURE_AUTO = 0x9A0901;
		public static final int CTRL_EXPOSURE_ABSOLUTE = 0x9A0902;
		public static final int CTRL_EXPOSURE_AUTO_PRIORITY = 0x9A0903;
		public static final int CTRL_PAN_RELATIVE = 0x9A0904;
		public static final int CTRL_TILT_RELATIVE = 0x9A0905;
		public static final int CTRL_PAN_RESET = 0x9A0906;
		public static final int CTRL_TILT_RESET = 0x9A0907;
		public static final int CTRL_PAN_ABSOLUTE = 0x9A0908;
		public static final int CTRL_TILT_ABSOLUTE = 0x9A0909;
		public static final int CTRL_FOCUS_ABSOLUTE = 0x9A090A;
		public static final int CTRL_FOCUS_RELATIVE = 0x9A090B;
		public static final int CTRL_FOCUS_AUTO = 0x9A090C;
		public static final int CTRL_ZOOM_ABSOLUTE = 0x9A090D;
		public static final int CTRL_ZOOM_RELATIVE = 0x9A090E;
		public static final int CTRL_ZOOM_CONTINUOUS = 0x9A090F;
		public static final int CTRL_PRIVACY = 0x9A0910;
		public static final int CTRL_IRIS_ABSOLUTE = 0x9A0911;
		public static final int CTRL_IRIS_RELATIVE = 0x9A0912;
		public static final int CTRL_AUTO_EXPOSURE_BIAS = 0x9A0913;
		public static final int CTRL_AUTO_N_PRESET_WHITE_BALANCE = 0x9A0914;

		public static ArrayList<UvcCamera.CtrlParamItem> getCtrlParams() {
			return null;
		}

		public static String[] getCtrlParamNames() {
			return null;
		}

		/**
		 * Returns 0 for every index, and 0 is not one of the CTRL_* ids.
		 */
		public static int getCtrlParamId(int index) {
			return 0;
		}

		public static String getCtrlParamName(int CtrlId) {
			return "";
		}
	}

	public static class CtrlParam {

		/**
		 * The camera and id are not stored, so every getter below returns 0 or an empty string,
		 * and setValue changes nothing.
		 */
		public CtrlParam(UvcCamera camera, int ctrlParamId) {
			
		}

		public String getName() {
			return "";
		}

		public int getId() {
			return 0;
		}

		public int getType() {
			return 0;
		}

		public int getMinimum() {
			return 0;
		}

		public int getMaximum() {
			return 0;
		}

		public int getStep() {
			return 0;
		}

		public int getDefaultValue() {
			return 0;
		}

		public int getValue() {
			return 0;
		}

		public void setValue(int value) {
			
		}

		/**
		 * Takes a name and seven int values; none are kept, so later getters still return 0.
		 */
		public void initValues(String ctrlName, int ctrlParamId,
				int ctrlParamType, int ctrlParamMin, int ctrlParamMax,
				int ctrlParamStep, int ctrlParamDfv, int ctrlParamCv) {
		

		}

		@Override
		public String toString() {
			return "";
		}
	}
	/**
	 * A new instance starts in automatic mode, with isIrcutOn and isLedOn both false.
	 */
	public static class IrcutLedStatus {
		public boolean isIrcutOn = false;
		public boolean isLedOn = false;
		public boolean isAuto = true;

		@Override
		public String toString() {
			return "";
		}
	}

	//选择支持的格式分辨率对象
	public class SupportFmtSize {
	}

	/**
	 * These format codes are plain indices 0 to 3, not V4L2 four-character codes.
	 */
	public static final int V4L2_PIX_FMT_YUYV = 0;
	public static final int V4L2_PIX_FMT_MJPEG = 1;
	public static final int V4L2_PIX_FMT_H264 = 2;
	public static final int V4L2_PIX_FMT_H265 = 3;

	public interface IFrameCallback {
	}

	public static String getSDKVersion() {
		return "";
	}

	/**
	 * Both pre-record overloads return false whatever preRecordSec is, including zero or negative
	 * values.
	 */
	public boolean startPreRecorderMp4(int preRecordSec) {
		return false;
	}

	public void exitRecorderMp4(){
		}

	// 设置是否编码预览帧
	public void setPreviewEncodeFrame(boolean isEncode) {
	
	}

	// 获取是否预览编码状态
	public boolean isPreviewEncodeFrame() {
		return false;
	}

	// 设置是否编码MP4录像帧
	public void setMp4RecEncodeFrame(boolean isEncode) {
		
	}

	// 获取是否编码MP4录像
	public boolean isMp4RecEncodeFrame() {
		return false;
	}

	// 获取是否将原始数据保存到文件
	public boolean isSaveOrignalDataToFileEnable() {
		return false;
	}

	// 设置是否将原始数据保存到文件
	public void setSaveOrignaDataToFileEnable(boolean enable) {
		
	}

	/**
	 * Returns false without calling cb, so a caller waiting on the callback hears nothing.
	 */
	public boolean takePicture(String path, VideoDecoder.PictureCallback cb) {
		return false;
	}

	public void stopRecorderMp4() {
		
	}

	public boolean startRecorderMp4(String pathName, Mp4RecordCallback cb) {
		return false;
	}

	public boolean startPreRecorderMp4(int preRecordSec,
			Mp4RecorderWithPreRec.PreviewEncodeFrameCallback cb) {
		return false;
	}

	public boolean isRecordingMp4() {
		return false;
	}

	public boolean isPreRecordingMp4() {
		return false;
	}

	/**
	 * Returns 0 for every pixfmt while isOpen stays false, so 0 here does not mean the camera is
	 * open.
	 */
	public int open(int pixfmt) {
		return 0;
	}

	public boolean isOpen() {
		return false;
	}

	public void close() {
		
	}

	public boolean startPreview(SurfaceView surface) {
		return false;
	}

	/**
	 * The extra previewTypeOffset and flags are ignored; like the one-argument form, this returns
	 * false.
	 */
	public boolean startPreview(int previewTypeOffset, int flags,
			SurfaceView surface) {
		return false;
	}

	/**
	 * 监听一个callback
	 */
	public void setFrameCallback(IFrameCallback callback) {
		
	}

	public IFrameCallback getFrameCallback() {
		return null;
	}

	/**
	 * stop preview
	 */
	public void stopPreview() {
		
	}

	/**
	 * get supported preview sizes
	 */
	public ArrayList<Size> getH265SupportFmtSize() {
		return null;
	}

	/**
	 * get supported preview sizes
	 */
	public String[] getH265SupportFmtSizeString() {
		return null;
	}

	public Size getParameterSize() {
		return null;
	}

	/**
	 * Returns -1, unlike the 0 from getPixFmt, so using it directly as an array index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getParameterSizeIndex() {
		return -1;
	}

	public int getPixFmt() {
		return 0;
	}

	/**
	 * The size string is not parsed; both overloads return false for any input, null included.
	 */
	public boolean setParameterSize(String size) {
		return false;
	}

	public boolean setParameterSize(int width, int height) {
		return false;
	}

	public void setPixFmt(int pix_fmt) {
		
	}

	/**
	 * 功  能: 获取相机控制参数
	 * 输  入: paramKey 控制参数键码
	 * 输  出: 控制参数对象 CtrlParam
	 */
	public CtrlParam getCtrlParam(int paramKey) {
		// Returns null for every paramKey rather than a CtrlParam built from it.
		return null;
	}

	@Override
	public void run() {
		
	}

	/**
	 * Implemented natively; a call throws UnsatisfiedLinkError unless a loaded library provides
	 * it.
	 */
	public native String getProperty();

	public void setSurfaceView(SurfaceView mSurfaceView) {
		
	}

	public boolean reOpenAndStartPreviewNoClose(SurfaceView mSurfaceView) {
		return false;
	}

	public boolean reOpenAndStartPreview() {
		return false;
	}

	public void setBitRateKb(int bitRate) {
	
	}

	public void setIrcutLedStatus(IrcutLedStatus ircutLedStatus) {
		
	}

	/**
	 * Takes the same two int arguments as IRCutLightThreshold below, and neither method keeps
	 * them.
	 */
	public void setIrcutLedThreshold(int lightThreshold, int ircutValue) {
		
	}

	public void IRCutLightThreshold(int lightThreshold, int ircutValue) {
		
	}

}
