/*
 * Turns two side-button broadcasts into display-mode changes and drives the indicator LED through
 * flash and close broadcasts rather than by writing hardware files. Button-down events are
 * consumed with no action, and only the release calls changeShowType: 1 for the first button and 2
 * for the second. updateLed chooses one LED state by priority: own talk, then someone else
 * talking, then online, then off.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class A310 extends DeviceHandler {
	private static final String TAG = A310.class.getSimpleName();
	public A310(PocService service) {
		super(service);
	}
	
	@Override
	public String[] getActions() {
		return new String[]{"com.android.action.gwsd.button1Key.down", "com.android.action.gwsd.button1Key.up",
				"com.android.action.gwsd.button2Key.down", "com.android.action.gwsd.button2Key.up"};
	}

	@Override
	public boolean onReceive(String action,Context context, Intent intent){
		if(action.equals("com.android.action.gwsd.button1Key.down")){
			return true;
		}else if (action.equals("com.android.action.gwsd.button1Key.up"))
		{
			service.changeShowType(1);
			return true;
		}
		else if(action.equals("com.android.action.gwsd.button2Key.down")){
			return true;
		}
		else if (action.equals("com.android.action.gwsd.button2Key.up"))
		{
			service.changeShowType(2);;
			return true;
		}
		// Any other action returns false, so it is reported as not handled by this device.
		return false;
	}
	
	@Override
	public boolean setRedLed(int state){
		if(state==1){
			// An off time of 0 asks for no dark phase between the 1000 ms lit phases, and any
			// state other than 1 sends the close broadcast.
			flashLedByBroadcast(Color.RED, 1000, 0);
		}else{
			closeLedByBroadcast();
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int state){
		if(state==1){
			flashLedByBroadcast(Color.GREEN, 1000, 0);
		}else{
			closeLedByBroadcast();
		}
		return true;
	}
	
	@Override
	public boolean updateLed() {
		if(service.isOnlySelfSpeaker()){
			Log.i(TAG, "updateLed:self talk");
			setLed(2);
			return true;
		}else if(service.getSpeakerIds().size()>0){
			Log.i(TAG, "updateLed:other talk");
			setLed(1);
			return true;
		}else if(service.isOnLine()){
			Log.i(TAG, "updateLed:OnLine");
			// setLed(0) runs before the flash broadcast, so the green blink of 1000 ms on and 1000
			// ms off is the last LED command sent in the online case.
			setLed(0);
			flashLedByBroadcast(Color.GREEN, 1000, 1000);
		}else {
			Log.i(TAG, "updateLed:OFF");
			setLed(0);
		}
		return true;
	}
	
	// 开启led灯广播
	// 参数：color：led灯颜色；onMS：点亮时间，单位ms；offMS：熄灭时间，单位ms
	public static void flashLedByBroadcast(int color, int onMS, int offMS) {
		Intent intent = new Intent();
		intent.setAction("com.android.action.led.flash");
		intent.putExtra("color", color);
		intent.putExtra("onMS", onMS);
		intent.putExtra("offMS", offMS);

		service.sendBroadcast(intent);
	}

	// 关闭led灯广播
	public static void closeLedByBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.android.action.led.close");

		service.sendBroadcast(intent);
	}
}
