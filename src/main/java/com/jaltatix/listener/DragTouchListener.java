package com.jaltatix.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

/**
 * Lets the user drag a floating window. It installs itself on the view; each move shifts the
 * window's layout, and on release the position is saved under the two preference keys given,
 * which the window's owner reads to place it next time. A touch that does not move is a click.
 */
public class DragTouchListener implements View.OnTouchListener {
    private final PocService service;
    private final String keyX;
    private final String keyY;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    public DragTouchListener(PocService service, View view, String keyX, String keyY) {
        this.service = service;
        this.keyX = keyX;
        this.keyY = keyY;
        this.touchSlop = ViewConfiguration.get(service).getScaledTouchSlop();
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return false;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) v.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                params.x = downX + dx;
                params.y = downY + dy;
                WindowManager windowManager = service.getFloatWindowWindowManager();
                if (windowManager != null && v.getParent() != null) {
                    windowManager.updateViewLayout(v, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    AndroidUtil.saveSharedPreferences(service, keyX, params.x);
                    AndroidUtil.saveSharedPreferences(service, keyY, params.y);
                } else {
                    v.performClick();
                }
                return true;
            default:
                return false;
        }
    }
}
