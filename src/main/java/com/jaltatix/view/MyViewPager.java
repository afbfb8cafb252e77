/*
 * ViewPager that can lock swiping, switches pages without animation, lets listed map views pan
 * instead of turning pages, and can size its height to the current page. Pages register through
 * setViewForPosition. onMeasure measures the page at currentIndex and caches its height, and
 * resetHeight selects a page and pushes the cached height into the layout params of a LinearLayout
 * parent.
 */
package com.jaltatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.jaltatix.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyViewPager extends ViewPager{
	public final static String TAG = "MyViewPager";
	private boolean isCanScroll = true;
	private int currentIndex = 0;
	/**
	 * Cached height of the current page, updated only when autoHeight is on and that page is
	 * registered. Once any page is registered, it is used as the exact height.
	 */
	private int height = 0;

	private boolean autoHeight = false;
	/**
	 * Keyed by page position. Once it is non-empty, onMeasure switches to a fixed height.
	 */
	private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();//每个页面的view集合 

	public MyViewPager(Context context) {
		super(context);
	}
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setCurrentItem(int item) {
		try{
			// Always switches without smooth scrolling, and any exception is logged instead of
			// thrown.
			super.setCurrentItem(item,false);
		}catch (Exception e) {
			Log.i(TAG, "setCurrentItem:"+e.getMessage());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
		try {
			//下面代码会根据每个页面的高度不同来调整ViewPager的高度 
			if(autoHeight && mChildrenViews.get(currentIndex) != null){			
				View mChildView = mChildrenViews.get(currentIndex);
				// UNSPECIFIED lets the page report its natural height whatever the pager's own
				// height is, so a 600-pixel page in a 400-pixel pager gives 600.
				mChildView.measure(widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));  
				height = mChildView.getMeasuredHeight();
				Log.i(TAG, "onMeasure:currentIndex:"+currentIndex);   
				Log.i(TAG, "onMeasure:height:"+height); 
			}

			// With no registered pages, the parent's spec is kept. Otherwise the cached height is
			// forced with EXACTLY, so with autoHeight off it stays at its last value, which is 0
			// if it was never measured.
			heightMeasureSpec = mChildrenViews.size() == 0 ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception e) {
			Log.i(TAG, "onMeasure:"+e.getMessage());  
		}
	}
	
	public void resetHeight(int current) {	
		try {
			currentIndex = current;
			Log.i(TAG, "resetHeight:getChildCount():"+mChildrenViews.size());       
			Log.i(TAG, "resetHeight:current:"+current);   

			if (mChildrenViews.get(current) != null) {
				// Assumes a LinearLayout parent; any other params type throws ClassCastException,
				// which is logged. The height is the one cached by the last onMeasure, and
				// setLayoutParams requests a new layout that measures the page at current.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)getLayoutParams();
				if(layoutParams == null){
					layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, height);
				}else{		
					layoutParams.height = height;
				}
				setLayoutParams(layoutParams);
				Log.i(TAG, "resetHeight:setLayoutParams"); 

			} else {
				Log.i(TAG, "resetHeight:error"); 

			}
		} catch (Exception e) {
			Log.i(TAG, "resetHeight:"+e.getMessage());   

		}

	}
	public void setViewForPosition(View view,int position) {	
		Log.i(TAG, "setViewForPosition:"+position); 
		
		mChildrenViews.put(position, view);
		// Re-applies the height for the current page, not for the newly registered position.
		resetHeight(currentIndex);
		
	}
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		Log.i("canScroll","boolean:"+checkV+":"+dx+":"+x+":"+y);
		// Returning true tells ViewPager the child can scroll by dx, so the pager starts no page
		// drag and these map views receive horizontal pans.
		if (v.getClass().getName().equals("com.baidu.mapapi.map.MapView") || 
				v.getClass().getName().equals("com.baidu.mapapi.map.TextureMapView") ||
				v.getClass().getName().equals("com.amap.api.maps.TextureMapView") ||
				v.getClass().getName().equals("com.jaltatix.view.MyMapBoxView")) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
	
	/**
	 * With isCanScroll false, super is never called, so the pager neither intercepts nor handles
	 * drags and touches go only to the pages.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/* 是否可以滚动 */
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent ev) {
		/* 是否可以滚动 */
		return isCanScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// D-pad left and right return false without being dispatched, so neither ViewPager's arrow
		// paging nor the focused page sees them.
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT){
			return super.dispatchKeyEvent(event);
		}
		return false;
	}
	

	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}
	public void setAutoHeight(boolean autoHeight) {	
		this.autoHeight = autoHeight;
	}

}
