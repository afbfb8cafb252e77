package com.jaltatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.jaltatix.util.Log;

/**
 * ViewPager for full-screen photos. A pinch on a zoomed PhotoView can hand the pager a pointer it
 * never saw go down, which makes ViewPager throw; such events are dropped instead.
 */
public class PhotoViewPager extends ViewPager {
    private static final String TAG = "PhotoViewPager";

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onInterceptTouchEvent:" + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onTouchEvent:" + e.getMessage());
            return false;
        }
    }
}
