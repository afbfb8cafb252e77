/*
 * Shows short text messages in a popup that does not take focus, centred over the main view.
 * Messages stack in a vertical container, so several can be on screen at once. The constructor
 * builds the popup and its container once. Each showInfo call inflates a note view, appends it,
 * shows the popup and posts a removal two seconds later on the main view's handler. A null or
 * empty message closes the popup instead of adding a note.
 */
package com.jaltatix.manager;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ShowInfoManager {
    private static final String TAG = "ShowInfoManager";

    private PopupWindow PopWindow_info;
    private LinearLayout PopView_info;

    private MainView mainView;

    /**
     * Delay in milliseconds before each note is taken out of the popup.
     */
    private static final int Time_ShowInfo = 2000;

    public ShowInfoManager(MainView mainView) {
        this.mainView = mainView;
        initView();
    }

    public void initView() {
        PopView_info = new LinearLayout(mainView);
        PopView_info.setOrientation(LinearLayout.VERTICAL);
        // The last argument false makes the popup non-focusable, so key events keep going to the
        // main view.
        PopWindow_info = new PopupWindow(PopView_info, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
    }

    public void dismissPopupWindow() {
        AndroidUtil.dismissPopupWindow(PopWindow_info);
    }

    public void showInfo(String info) {
        Log.i(TAG, "showInfo:" + info);
        if (TextUtils.isEmpty(info)) {
            AndroidUtil.dismissPopupWindow(PopWindow_info);
            return;
        }
        View v = mainView.getLayoutInflater().inflate(R.layout.note, null);
        TextView textView = (TextView) v.findViewById(R.id.textNote);
        textView.setText(info);
        if (Config.isIRC590Device()) {
            textView.setTextSize(75);
        }
        // Notes pile up: three calls within two seconds leave three notes stacked until their
        // timers fire one by one.
        PopView_info.addView(v);
        try {
            AndroidUtil.showAtLocation(mainView, PopWindow_info, Gravity.CENTER, 0, 0);

            // Each message is removed after a delay; the popup closes once none are left
            mainView.getHandler().postDelayed(new Runnable() {
                public void run() {
                    // Notes are appended in order, so the first child is always the oldest note
                    // still shown.
                    AndroidUtil.removeFirstChild(PopView_info);
                    if (PopView_info.getChildCount() == 0) {
                        AndroidUtil.dismissPopupWindow(PopWindow_info);
                    }
                }
            }, Time_ShowInfo);
        } catch (Exception e) {
            Log.e("showInfo", e.getMessage() + "");
        }
    }
}
