package com.jaltatix.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * Floating SOS button. A tap sends the SOS alarm, a drag moves the window; the position is kept
 * under LastSOSX/LastSOSY for the next time it is shown.
 */
@SuppressLint("ClickableViewAccessibility")
public class SOSView extends LinearLayout implements View.OnTouchListener {
    private static final String TAG = "SOSView";
    private PocService service;
    private WindowManager.LayoutParams layoutParams;
    private int lastX;
    private int lastY;
    private int firstDisX;
    private int firstDisY;

    public SOSView(PocService service, WindowManager.LayoutParams layoutParams) {
        super(service);
        this.service = service;
        this.layoutParams = layoutParams;
        View view = LayoutInflater.from(service).inflate(R.layout.sos, this);
        // A null long-click listener makes the view long-clickable, so MOVE and UP keep coming.
        view.setOnLongClickListener(null);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstDisX = lastX = (int) event.getRawX();
                firstDisY = lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                layoutParams.x += (int) event.getRawX() - lastX;
                layoutParams.y += (int) event.getRawY() - lastY;
                layoutParams.x = Math.max(0, Math.min(layoutParams.x, AndroidUtil.getScreenWidthPixels(service) - getWidth()));
                layoutParams.y = Math.max(0, Math.min(layoutParams.y, AndroidUtil.getScreenHeightPixels(service) - getHeight()));
                WindowManager windowManager = (WindowManager) service.getSystemService(PocService.WINDOW_SERVICE);
                windowManager.updateViewLayout(this, layoutParams);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                AndroidUtil.saveSharedPreferences(service, "LastSOSX", layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastSOSY", layoutParams.y);
                // Less than 50 px from the press on both axes is a tap.
                if (Math.abs(lastX - firstDisX) < 50 && Math.abs(lastY - firstDisY) < 50) {
                    Log.i(TAG, "sendSOSData");
                    service.sendSOSData();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
