/*
 * Opens a keyboard when an EditText is clicked, choosing by device. GP700 devices get the app's
 * pinyin keyboard view, and the TP7661 model gets the system soft input.
 */
package com.jaltatix.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jaltatix.MainView;
import com.jaltatix.common.Config;

public class EditTextOnClickListener implements View.OnClickListener {

    private Activity activity;

    public EditTextOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 拼音输入键盘未显示时弹出
        if (Config.isGP700Device() && MainView.Self != null) {
            // Skipped when the pinyin keyboard is already the main view's content, so repeated
            // clicks do not reopen it.
            if (MainView.Self.getContentView() != MainView.Self.getPinYinInputManager().getView())
                MainView.Self.getPinYinInputManager().showKeyBoardView((EditText) v);
        }

        if (Build.MODEL.equals("TP7661")) {
            // Both branches cast v to EditText, so this listener belongs only on EditText views.
            // Focus is requested first so that showSoftInput has a focused target.
            EditText editText = (EditText) v;
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
