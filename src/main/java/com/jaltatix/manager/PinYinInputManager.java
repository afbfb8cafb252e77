package com.jaltatix.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;

/**
 * On-screen keyboard page for devices without a usable soft keyboard. showKeyBoardView pushes it
 * over the current page with the text of the field that asked for it; the keys type letters,
 * digits and symbols into password_entry, and complete_button writes the text back and closes the
 * page.
 */
public class PinYinInputManager {
    private MainView mainView;
    private View View_input;
    private TextView TextView_entry;
    private TextView targetView;
    private boolean showCapital = false;
    private boolean showNumber = false;

    public PinYinInputManager(MainView mainView) {
        this.mainView = mainView;
        View_input = mainView.getLayoutInflater().inflate(R.layout.pinyininput, null);
        TextView_entry = (TextView) View_input.findViewById(R.id.password_entry);
        bindKeys(View_input);
        updateKeyboard();
    }

    public View getView() {
        return View_input;
    }

    public void showKeyBoardView(TextView target) {
        targetView = target;
        TextView_entry.setText(target.getText());
        mainView.setContentView(View_input);
    }

    private void bindKeys(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindKeys(group.getChildAt(i));
            }
        } else if (view instanceof TextView && view != TextView_entry) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey((TextView) v);
                }
            });
        }
    }

    private void onKey(TextView key) {
        int id = key.getId();
        CharSequence text = TextView_entry.getText();
        if (id == R.id.del_button) {
            if (text.length() > 0) {
                TextView_entry.setText(text.subSequence(0, text.length() - 1));
            }
        } else if (id == R.id.caps_button) {
            showCapital = !showCapital;
            updateKeyboard();
        } else if (id == R.id.num_button) {
            showNumber = !showNumber;
            updateKeyboard();
        } else if (id == R.id.complete_button) {
            if (targetView != null) {
                targetView.setText(text);
            }
            mainView.removeTopContentView();
        } else {
            TextView_entry.setText(text.toString() + key.getText());
        }
    }

    /** Shows one key set: lower case, upper case, or digits and symbols. */
    private void updateKeyboard() {
        setVisible(R.id.ll_abc, !showNumber && !showCapital);
        setVisible(R.id.ll_ABC, !showNumber && showCapital);
        setVisible(R.id.ll_123, showNumber);
        setVisible(R.id.sv_123, showNumber);
    }

    private void setVisible(int id, boolean visible) {
        View view = View_input.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
