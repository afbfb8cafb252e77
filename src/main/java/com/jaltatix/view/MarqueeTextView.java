/*
 * A TextView that reports focus from a styled attribute instead of real focus. Reporting focus is
 * what lets a marquee-ellipsized TextView scroll without holding focus. It reports false while the
 * main screen's focused view is an EditText. The interface's position, scroll-width and speed
 * members carry no state here: setters ignore their argument and getters return 0.
 */
package com.jaltatix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.util.Log;

public class MarqueeTextView extends TextView implements MarqueeTextViewInterface {
	public static final String TAG = MarqueeTextView.class.getSimpleName();

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		Log.i(TAG,"MarqueeTextView4");
	}
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Log.i(TAG,"MarqueeTextView3");
		// Reads the isFocused attribute only in the constructors that take an AttributeSet and
		// call this method; the others keep the default false.
		setAttribute(context, attrs);
	}
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i(TAG,"MarqueeTextView2");
		setAttribute(context,attrs);
	}
	public MarqueeTextView(Context context) {
		super(context);
		Log.i(TAG,"MarqueeTextView1");
	}

	private boolean isFocused=false;
	/**
	 * obtainStyledAttributes returns a TypedArray that must be recycled once read, which is why
	 * recycle follows right after.
	 */
	private void setAttribute(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
		isFocused=typedArray.getBoolean(R.styleable.MarqueeTextView_isFocused, false);
		typedArray.recycle();
	}
	/*
	 * 主界面中EditText持有焦点时不视为获得焦点
	 */
	public boolean isFocused(){
		// The stored flag is the default answer. Only a focused EditText in MainView.Self
		// overrides it to false, and a null MainView.Self or null focus leaves the flag as is.
		boolean result=isFocused;
		if (MainView.Self!=null){
			View focusedView=MainView.Self.getCurrentFocus();
			if (focusedView!=null){
				if (focusedView instanceof EditText) {
					Log.i(TAG,"isFocused:EditText hasFocus");
					result=false;
				}
			}
		}
		return result;
	}

	/**
	 * Changes what isFocused reports, but nothing here triggers a redraw or restarts scrolling.
	 */
	public void setIsFocused(boolean isFocused){
		this.isFocused=isFocused;
	}

	@Override
	public void setCurrentPosition(float currentPosition) {

	}

	@Override
	public float getCurrentPosition() {
		return 0;
	}

	@Override
	public void Context(int scrollWidth) {

	}

	@Override
	public int getScrollWidth() {
		return 0;
	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public int getSpeed() {
		return 0;
	}

	@Override
	public void setText(String text) {
		super.setText(text);
	}

	@Override
	public void setTextColor(int color){
		super.setTextColor(color);
	}

	@ViewDebug.CapturedViewProperty
	public CharSequence getText() {
		return super.getText();
	}
}
