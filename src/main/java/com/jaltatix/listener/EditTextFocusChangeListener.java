/*
 * When a view loses focus, waits half a second and then hides the soft keyboard for the activity's
 * window. The keyboard stays up only if focus has moved to another EditText, so moving between
 * text fields keeps it showing.
 */
package com.jaltatix.listener;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class EditTextFocusChangeListener implements View.OnFocusChangeListener {

    private Activity activity;

    public EditTextFocusChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.i("EditTextFocusChangeListener", "hasFocus:" + hasFocus + "," + v);
        if (!hasFocus) {
            // The 500 ms delay lets any new focus settle before getCurrentFocus is checked.
            // Gaining focus does nothing.
            v.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.i("EditTextFocusChangeListener", "CurrentFocus:" + activity.getCurrentFocus());
                    if (activity.getCurrentFocus() != null && activity.getCurrentFocus() instanceof EditText) {
                        return;
                    }

                    AndroidUtil.hideSoftInputFromWindow(activity, activity.getWindow().getDecorView()
                            .getWindowToken());
                }
            }, 500);
        }
    }
}
