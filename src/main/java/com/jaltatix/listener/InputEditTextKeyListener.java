package com.jaltatix.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltatix.MainView;

/**
 * For keypad devices: the confirm key (centre or enter) on a text field brings up the soft
 * keyboard for it, as a touch would.
 */
public class InputEditTextKeyListener implements View.OnKeyListener {
    private final MainView mainView;

    public InputEditTextKeyListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) mainView.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return true;
    }
}
