/*
 * Spinner that can report reselection of the current item and tracks whether its drop-down was
 * opened. When repeatMonitor is on, both setSelection overloads call the OnItemSelectedListener
 * themselves on a reselect, because Spinner stays silent then. The spinnerMode attribute is read
 * once at construction from the raw AttributeSet so callers can query it.
 */
package com.jaltatix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.jaltatix.util.Log;

public class MySpinner extends Spinner{
	public final static String TAG = "MySpinner";
	
	private boolean isDropDownMenuShown = false;
	private boolean repeatMonitor = false;
	/**
	 * The one-argument constructor skips init and leaves this at 0, which equals
	 * Spinner.MODE_DIALOG. The other constructors begin from MODE_DROPDOWN.
	 */
	private int spinnerMode;
	
    public MySpinner(Context context) {
        super(context);
    }
    
	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	@SuppressLint("NewApi")
	public MySpinner(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}
	
 	/**
 	 * Finds the attribute by its plain name and parses the raw string as an integer, using only
 	 * the first match. A value that is not a number, such as a name or a resource reference, or a
 	 * null attrs throws; the exception is logged and MODE_DROPDOWN is kept.
 	 */
 	private void init(AttributeSet attrs) {
		spinnerMode = Spinner.MODE_DROPDOWN;
		try {
			int attributeCount = attrs.getAttributeCount();
			if (attributeCount>0) {
				for (int i = 0; i < attributeCount; i++) {
					String attrName = attrs.getAttributeName(i);
					if (attrName!=null && attrName.equals("spinnerMode")) {
						String attrValue = attrs.getAttributeValue(i);
						spinnerMode = Integer.valueOf(attrValue);
						break;
					}
				}
			}
		}catch(Exception e){
			Log.d(TAG, "init: "+e.getMessage());
		}		
		Log.d(TAG, "spinnerMode: "+spinnerMode);
	}
	
	public int getSpinnerMode(){
		return spinnerMode;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void setSelection(int position, boolean animate) {
		// Compared before the super call, because afterwards the position always matches.
		boolean sameSelection = position == getSelectedItemPosition();
		try {
			super.setSelection(position, animate);
			Log.d(TAG, "sameSelected: "+sameSelection);
			// Calls the listener with the selected view and id. With repeatMonitor off, reselects
			// stay silent as in Spinner. Exceptions, including any thrown by the listener, are
			// logged and swallowed.
			if (sameSelection && repeatMonitor) {
				// Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
				OnItemSelectedListener listener = getOnItemSelectedListener();
				Log.d(TAG, "OnItemSelectedListener: "+listener);
				if (listener != null)
					getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception: "+sameSelection);
		}
	}
	
	@Override
	public void setSelection(int position) {
		boolean sameSelected = position == getSelectedItemPosition();
		try {
			super.setSelection(position);
			Log.d(TAG, "sameSelected: "+sameSelected);
			if (sameSelected && repeatMonitor) {
				// Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
				OnItemSelectedListener listener = getOnItemSelectedListener();
				Log.d(TAG, "OnItemSelectedListener: "+listener);
				if (listener != null)
					getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception: "+sameSelected);
		}
	}
	
	@Override
	public boolean performClick() {
		// Set when the spinner is tapped to open its menu. Nothing here resets it, so callers
		// clear it through setDropDownMenuShown.
		isDropDownMenuShown = true;
		return super.performClick();
	}
	
	public boolean isDropDownMenuShown() {
		return isDropDownMenuShown;
	}
	
	public void setDropDownMenuShown(boolean isDropDownMenuShown){
		this.isDropDownMenuShown = isDropDownMenuShown;
	}
	
	public boolean isRepeatMonitor() {
		return repeatMonitor;
	}

	public void setRepeatMonitor(boolean repeatMonitor) {
		this.repeatMonitor = repeatMonitor;
	}
}
