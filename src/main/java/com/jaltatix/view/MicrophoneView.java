/*
 * Floating push-to-talk button shown through the window manager. The constructor inflates one of
 * three layouts and attaches the touch listener to its inner layout, and onTouch then drives the
 * whole talk cycle. A press starts a call on the shared service; a dispatcher button instead picks
 * broadcast, group broadcast or speech recognition from a stored mode. Dragging moves the window
 * within the screen. Lifting or cancelling ends the call and saves the position under separate
 * keys for dispatcher and normal buttons.
 */
package com.jaltatix.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MicrophoneView extends LinearLayout implements View.OnTouchListener {
	public final static String TAG = "MicrophoneView";
	private PocService service;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Decides the layout, the kind of call started on press, and which preference keys store the
	 * position.
	 */
	private boolean isDispatcher;
	private float lastX;
	private float lastY;
	
	/**
	 * Call mode read from preferences on each dispatcher press; it keeps the last loaded value
	 * between touches.
	 */
	private int dispathchMode = 0;

	public MicrophoneView(PocService service,WindowManager.LayoutParams layoutParams,boolean isDispatcher) {
		super(service);
		this.service = service;
		this.layoutParams = layoutParams;
		this.isDispatcher = isDispatcher;
		
		if (Config.isTDPTTVersion()) {
			LayoutInflater.from(service).inflate(R.layout.ptt_speak_3dptt, this);
		}else {			
			if (isDispatcher) {
				LayoutInflater.from(service).inflate(R.layout.ptt_speak_dispatcher, this);
			}else {
				LayoutInflater.from(service).inflate(R.layout.ptt_speak, this);
			}
		}
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.LinearLayout_pttSpeak);
		// Setting a long-click listener, even a null one, marks the view long-clickable. Its own
		// touch handling then consumes ACTION_DOWN, so later MOVE and UP events still reach this
		// listener even though onTouch returns false.
		linearLayout.setOnLongClickListener(null);
		linearLayout.setOnTouchListener(this);	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Re-reading the mode on every press means a changed setting takes effect on the next
			// touch. A mode that matches none of the three branches starts no call, and this
			// branch does not set setIsTouchingPTT.
			if (isDispatcher) {
				dispathchMode = AndroidUtil.loadSharedPreferences(service
						, Constant.DispatchCallMode, Constant.DispatchCallMode_Null);
				if(dispathchMode == Constant.DispatchCallMode_BroadCastCall){
					service.StartBCastPTT();
				}else if(dispathchMode == Constant.DispatchCallMode_GroupBroadcastCall){
					service.StartGroupBCastPTT();
				}else if(dispathchMode == Constant.DispatchCallMode_SpeechRecognition){
					service.FastAsrStartPTT();
				}
			}else {
				service.OnStartPtt();
				service.setIsTouchingPTT(true);
			}

			// Raw screen coordinates are needed because the window itself moves, so view-relative
			// coordinates would shift under the finger. The int cast drops the fraction, so 120.7
			// is stored as 120.0.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset since the last event is added to the window position, then clamped so the
			// whole view stays on screen. With a 1080-pixel screen and a 200-pixel view, an x of
			// 950 becomes 880 and an x of -15 becomes 0.
			int dx = (int) (event.getRawX() - lastX);
			int dy = (int) (event.getRawY() - lastY);
			layoutParams.x += dx;
			layoutParams.y += dy;
			
			int width = AndroidUtil.getScreenWidthPixels(service);
			int height = AndroidUtil.getScreenHeightPixels(service);
			if (layoutParams.x > width-getWidth()) {
				layoutParams.x = width-getWidth();
			}
			if (layoutParams.y > height-getHeight()) {
				layoutParams.y = height-getHeight();
			}
			if (layoutParams.x < 0) {
				layoutParams.x = 0;
			}
			if (layoutParams.y < 0) {
				layoutParams.y = 0;
			}
			Log.i(TAG, "x:"+layoutParams.x);
			Log.i(TAG, "y:"+layoutParams.y);
			WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
			// The changed x and y only move the window once updateViewLayout applies the
			// LayoutParams.
			windowManager.updateViewLayout(this, layoutParams);
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// UP and CANCEL both end the call, so a gesture taken over by the system still
			// releases talk. OnEndPtt runs in both modes, even though dispatcher presses start
			// through other service methods.
			service.OnEndPtt();
			service.setIsTouchingPTT(false);
			if (isDispatcher) {
				AndroidUtil.saveSharedPreferences(service, Constant.LastDispatchPTTX, layoutParams.x);
				AndroidUtil.saveSharedPreferences(service, Constant.LastDispatchPTTY, layoutParams.y);
			}else {
				AndroidUtil.saveSharedPreferences(service, "LastPTTX", layoutParams.x);
				AndroidUtil.saveSharedPreferences(service, "LastPTTY", layoutParams.y);
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyDown:"+keyCode);
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyUp:"+keyCode);
		return super.onKeyUp(keyCode, event);
	}
}
