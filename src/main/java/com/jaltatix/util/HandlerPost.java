/*
 * Repeats a callback on an Android Handler. postDelayed schedules the first run, and each run
 * calls callBack.run and reposts itself after delayMillis until totalRunTime runs have happened,
 * then calls onEnd. With totalRunTime 3, callBack.run fires three times and onEnd follows the
 * third.
 */
package com.jaltatix.util;

import android.os.Handler;

public class HandlerPost implements Runnable{
	private int totalRunTime; 
	private int currentRunTime;
	private int delayMillis;
	private Handler handler;
	private static final String TAG = "HandlerPost";
	private HandlerCallBack callBack;

	public HandlerPost(Handler handler,int delayMillis,int totalRunTime,HandlerCallBack callBack){
		this.totalRunTime = totalRunTime;
		this.handler = handler;
		this.callBack = callBack;
		this.delayMillis = delayMillis;
	}
	/**
	 * This constructor leaves callBack null, so setHandlerCallBack must be called before any run
	 * with totalRunTime above 0.
	 */
	public HandlerPost(Handler handler,int delayMillis,int totalRunTime){
		this.totalRunTime = totalRunTime;
		this.handler = handler;
		this.delayMillis = delayMillis;
	}
	@Override
	public void run() {
		Log.i(TAG, "run");
		if(totalRunTime>0){
			currentRunTime++;
			callBack.run();
			if(currentRunTime<totalRunTime){
				handler.postDelayed(this, delayMillis);
			}else {
				callBack.onEnd();
			}
		}
	}
	
	/**
	 * Restarts the count and drops any pending run; the argument sets only the first delay, and
	 * later runs use the delayMillis field.
	 */
	public void postDelayed(int delayMillis){
		currentRunTime = 0;
		handler.removeCallbacks(this);
		handler.postDelayed(this, delayMillis);
	}
	
	public int getCurrentRunTime() {
		return currentRunTime;
	}
	public void setCurrentRunTime(int currentRunTime) {
		this.currentRunTime = currentRunTime;
	}
	public void cancel(){
		currentRunTime = totalRunTime;
		handler.removeCallbacks(this);
	}
	
	public static interface HandlerCallBack{
		public void run();
		public void onEnd();
	}

	public void setHandlerCallBack(HandlerCallBack callBack) {
		this.callBack = callBack;
	}
	
}
