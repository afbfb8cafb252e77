/*
 * Extends UvcCamera with device-side MP4 recording, two text overlay slots, LED and battery
 * queries, clock setting and T-card upgrade. Results are reported through three callback
 * interfaces. As written, the open and close overrides and every other method return fixed values
 * or do nothing, and no callback is invoked.
 */
package com.camera.haisi;

import android.content.Context;
import android.view.SurfaceView;

public class UvcCameraHaiSi extends UvcCamera {
	

	public enum UPGRADE_CODE{TCARD_NOTEXIST,UPGRADE_SUCCESS,UPGRADE_FAILED}
	public enum LED_STATUS {
		VIDEO_RECORDING_NOMAL, RECORD_RECORDING_NOMAL, NOMAL
	}

	public enum STOP_ERROR_CODE {

		NO_ERROR, STOP_RECORD_ERROR, TCARD_FULL, UNKNOW_ERROR

	}

	private static final String TAG = "UvcCameraHaiSi";
	/**
	 * 7531 is written in decimal (hex 0x1D6B), while the product id is written in hex.
	 */
	public static final int HAISI_UVC_VENDOR_ID = 7531;
	public static final int HAISI_UVC_PRODUCT_ID = 0x0102;

	public boolean isCanAndroidSleepRecord() {
		return false;
	}

	public void resumeFromAndroidSleepRecord(SurfaceView view) {
	
	}

	/**
	 * Callers implement this to receive upgrade progress, a version comparison and a final
	 * UPGRADE_CODE.
	 */
	public interface IHaiSiTcardUpdradeCallback {
		void onTCardUpgradeProgress(final int precent);

		void onHaiSiNewVersion(final boolean isAndroidNewerthanHaiSi);

		void onIsHaiSiUpgradeSuccess(final UPGRADE_CODE upgradeCode);
	}

	public interface IHaiSiRecordCallback {
		void onStartRecording(boolean isStart);

		void onSleepAndroidRecording(boolean isSleep);

		void onStopRecording(boolean isStop, STOP_ERROR_CODE code);
	}

	public interface IHaiSiGetDataCallback {
		void onGetLightSensitive(final int value);
	}

	public UvcCameraHaiSi(Context context) {

	}

	public void onDestory() {
		
	}

	public void setHaiSiOsdEnable(Boolean enable) {
		
	}

	/**
	 * Declares the checked Exception, so callers of either position setter must catch or rethrow
	 * it even though this body throws nothing.
	 */
	public void setHaiSiOsdPosition(int x, int y) throws Exception {
		
	}

	public void setHaiSiOsdCharSize(int size) {
		
	}

	public void setHaiSiOsdString(String str) {
	
	}

	public void setHaiSiOsd2Enable(Boolean enable) {
	
	}

	public void setHaiSiOsd2Position(int x, int y) throws Exception {
		
	}

	public void setHaiSiOsd2CharSize(int size) {
		
	}

	
	public void setHaiSiOsd2String(String str) {
		
	}

	public void setHaiSiPreRecordSec(int second) {
		
	}

	/**
	 * Returns 0 for any pixfmt without calling the UvcCamera version.
	 */
	@Override
	public int open(int pixfmt) {
		return 0;
	}

	@Override
	public void close() {
		
	}

	public String getHaiSiVersion() {
		return "";
	}

	/**
	 * Returns false for any preRecordSec and never calls callback, so onStartRecording is not
	 * reported.
	 */
	public boolean startHaiSiRecordMp4(int preRecordSec,
			IHaiSiRecordCallback callback) {
		return false;
	}

	public void stopHaiSiRecordMp4() {
		
	}

	public boolean isHaiSiRecordingMp4() {
		return false;
	}

	/*
	 * 获取海思电池电量
	 */

	public int getElectricity() {
			// Returns 0 whatever the device state.
			return 0;
	}

	/*
	 * 设置时间到海思
	 */
	public void setHaiSiTime(final long second) {
	
	}

	/**
	 * 开启或关闭录像LED灯
	 * 
	 * @param type
	 *            录像LED灯类型
	 */
	public void openVideoRecordLed(LED_STATUS type) {
	
	}

	/**
	 * 
	 * @param lightPrecent
	 *            百分比进行关闭android录像
	 */
	public void setStopRecordBatPercent(int lightPrecent) {

	}

	public void startAndroidSleepRecordMp4() {
		
	}

	public void getHaiSiLightValue() {
	
	}

	/**
	 * callback is neither stored nor called, so onGetLightSensitive never fires from here.
	 */
	public void getHaiSiData(IHaiSiGetDataCallback callback) {
		
	}

	public void autoCheckUpgrade(IHaiSiTcardUpdradeCallback callback) {
		
	}

	public void startTcardUpgrade(IHaiSiTcardUpdradeCallback callback) {
		
	}

	public void directStartTcardUpgrade(IHaiSiTcardUpdradeCallback callback) {
		
	}

	public void unregisterBcIntent() {
		
	}
}
