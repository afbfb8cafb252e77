/*
 * A floating lock overlay that is dismissed by a vertical swipe. While dragged it moves its window
 * through the shared WindowManager.LayoutParams, clamped to the screen like the other floating
 * views. Its position is not saved. On release, a vertical distance over 170 pixels asks the
 * service's float window manager to remove the lock view; shorter moves leave it in place.
 */
package com.jaltatix.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class LockScreenView extends LinearLayout implements View.OnTouchListener{
    private static final String TAG = LockScreenView.class.getSimpleName();
    private WindowManager.LayoutParams layoutParams;
    private PocService service;
    private int lastX;
    private int lastY;
    private int firstDisX;
    private int firstDisY;
    private ImageView imageView;
    public LockScreenView(PocService service,final WindowManager.LayoutParams layoutParams) {
        super(service);
        this.service=service;
        this.layoutParams=layoutParams;
        // The touch listener is attached to the inner LinearLayout_lockview, while
        // updateViewLayout moves this outer view.
        LayoutInflater.from(service).inflate(R.layout.lockview, this);
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.LinearLayout_lockview);
        imageView=(ImageView)findViewById(R.id.ImageView_icon);
        // The null long-click listener still makes the layout long-clickable, so it keeps
        // receiving the move and up events of a gesture.
        linearLayout.setOnLongClickListener(null);
        linearLayout.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point stays in firstDis* for the swipe test, and last* advances with
                // each move.
                firstDisX=lastX = (int) event.getRawX();
                firstDisY=lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                layoutParams.x += dx;
                layoutParams.y += dy;
                //performs boundary checking
                int width = AndroidUtil.getScreenWidthPixels(service);
                int height = AndroidUtil.getScreenHeightPixels(service);
                // Upper bounds are applied before lower bounds. A view taller than the screen
                // therefore ends with y at 0.
                if (layoutParams.x > width - this.getWidth()) {
                    layoutParams.x = width - this.getWidth();
                }
                if (layoutParams.y > height - this.getHeight()) {
                    layoutParams.y = height - this.getHeight();
                }
                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                }
                if (layoutParams.y < 0) {
                    layoutParams.y = 0;
                }
                Log.i(TAG, "x:"+layoutParams.x);
                Log.i(TAG, "y:"+layoutParams.y);
                //updates suspension window position
                WindowManager wm = (WindowManager) this.service.getSystemService(this.service.WINDOW_SERVICE);
                wm.updateViewLayout(this, layoutParams);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Distances use the last move point, so a press with no moves gives 0. Horizontal
                // distance is logged but not used in the test.
                int leadX=Math.abs(lastX-firstDisX);
                int leadY=Math.abs(lastY-firstDisY);
                Log.i(TAG, "leadX:"+leadX);
                Log.i(TAG, "leadY:"+leadY);
                // The absolute value means a swipe up or down unlocks. Example: down at y 900 and
                // last move at y 700 gives 200, which is over 170.
                if (leadY>170){
                    service.getFloatWindowManager().removeLockView();   //removes lockview
                }
                break;
            default:
                break;
        }
        return false;
    }
}
