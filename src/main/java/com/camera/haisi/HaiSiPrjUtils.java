/*
 * Groups board-level switches for power, laser, hand light, camera, download mode, OTG, SD card
 * and USB routing. As written, each setter has an empty body and each query returns a fixed value.
 * The one derived result is getUsbRoad, which reads three GPIO lines through getGpio and maps
 * their combined bits to a USB_ROAD value.
 */
package com.camera.haisi;

import android.content.Context;
import android.hardware.usb.UsbDevice;

public class HaiSiPrjUtils {

	//通道接口
	public enum USB_ROAD {
		MIC5PIN_PLAT,// MIC上的5PIN(主板上的串口)

		HAISI_PLAT,// 海思的OTG到android平台

		MIC5PIN_HAISI,// MIC5PIN到海思

		/**
		 * Chosen by getUsbRoad when only the third line, UART_OTG_SEL, reads 1, giving key 001.
		 */
		PIN13_PLAT, }

	private Object mLock = new Object();

	public HaiSiPrjUtils(Context context) {
		
	}

	public static void unRegisterReceiver(Context context,
			UsbDeviceReceiver usbReceiver) {
		
	}

	public static void registerReceiver(Context context,
			UsbDeviceReceiver usbReceiver) {

	}

	public void enableHaisiPower(boolean enable) {
		
	}

	public boolean isHaisiPowerOn() {
		return false;
	}

	public void enableLaser(boolean enable) {
		
	}

	public boolean isLaserOn() {
		return false;
	}

	public void enableHandLight(boolean enable) {
		
	}

	public boolean isHandLightOn() {
		return false;
	}

	public void enableHaiSiCamera(boolean enable) {
		
	}

	public boolean isEnableHaiSiCamera() {
		return false;
	}

	public boolean isHaiSiCameraOK() {
		return false;
	}

	public void enableHaiSiDownload(boolean enable) {
		
	}

	public boolean isInHaiSiDownload() {
		return false;
	}

	public void enableOTG(boolean enable) {
	
	}

	public UsbDevice getUsbDevice(int vid, int pid) {
		return null;
	}

	public void switchSdCardToAndroid(boolean switchToAndroid) {
	}

	public boolean isSdCardOnAndroid() {
		return false;
	}

	public void deleteFile(String path) {
	
	}

	public static String byteBufferToHexString(byte[] subBuff, int num) {
		return "";
	}

	public static String byteBufferToHexString(byte[] subBuff) {
		return "";
	}

	public static String byteToHexString(byte data) {
		return "";
	}

	/**
	 * Switching on a null roadtype throws NullPointerException before any case runs, and each case
	 * breaks without any side effect.
	 */
	public void usbSwitch(USB_ROAD roadtype) {
		switch (roadtype) {
		case MIC5PIN_PLAT:// MIC上的5PIN(主板上的串口)
		
			break;
		case HAISI_PLAT:// 海思的OTG到android平台
			
			break;
		case MIC5PIN_HAISI:// MIC5PIN到海思
			
			break;
		case PIN13_PLAT:
			break;
		}
	}

	public int getUsbDeviceCount() {
		return 0;
	}

	public USB_ROAD getUsbRoad() {

		// This default is kept for any key not matched below, such as 110 or 111.
		USB_ROAD toReturn = USB_ROAD.MIC5PIN_PLAT;
		int USB_HOST_A = getGpio(173);
		int USB_HOST_B = getGpio(164);
		int UART_OTG_SEL = getGpio(170);
		// Starting with a string literal makes each + a concatenation, so A=1, B=0 and SEL=0 give
		// key 100 rather than the integer sum 1. A line value other than 0 or 1 produces a key
		// that matches no case.
		String key = "" + USB_HOST_A + USB_HOST_B + UART_OTG_SEL;
		switch (key) {
		case "000":
			toReturn = USB_ROAD.MIC5PIN_PLAT;
			break;
		case "100":
			toReturn = USB_ROAD.HAISI_PLAT;
			break;
		case "010":
			toReturn = USB_ROAD.MIC5PIN_HAISI;
			break;
		case "001":
			toReturn = USB_ROAD.PIN13_PLAT;
			break;
		}
		return toReturn;
	}

	private void setGPIO(int gpio, int value) {
		
	}

	/**
	 * Returns 0 for every pin, so getUsbRoad builds key 000 and reports MIC5PIN_PLAT.
	 */
	private int getGpio(int gpio) {
		int value = 0;
		
		return value;
	}
}
