/*
 * A floating button for hanging up a group call that can also be dragged. Moves shift the shared
 * WindowManager.LayoutParams by the finger's travel, clamp them to the screen and apply them
 * through updateViewLayout. Release always saves the position under its own preference keys. Only
 * a release within 50 pixels of the down point on both axes hangs up the group through
 * HangUpGroupManager and then brings up the app's main activity.
 */
package com.jaltatix.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.manager.HangUpGroupManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class HangUpGroupView extends LinearLayout implements View.OnTouchListener{
    public static final String TAG=HangUpGroupView.class.getSimpleName();
    private int firstDisX;
    private int firstDisY;
    private int lastX;
    private int lastY;
    private WindowManager.LayoutParams layoutParams;
    private PocService service;
    public HangUpGroupView(PocService service,final WindowManager.LayoutParams layoutParams) {
        super(service);
        this.service=service;
        this.layoutParams=layoutParams;
        LinearLayout view=(LinearLayout)LayoutInflater.from(service).inflate(R.layout.hangup_group, this);
        // Setting a null long-click listener makes the view long-clickable. The gesture is then
        // kept after ACTION_DOWN, so move and up events keep coming to onTouch despite its false
        // return.
        view.setOnLongClickListener(null);
        view.setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // firstDis* anchors the tap test for the whole gesture; last* tracks the previous
                // event for step deltas.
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
                // Clamping keeps x in [0, screenWidth - viewWidth] and y likewise. The lower bound
                // is applied last, so it wins when the view is larger than the screen.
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
                // The position is saved whether or not the release counts as a tap, so a drag
                // alone also moves the remembered spot.
                AndroidUtil.saveSharedPreferences(service, "LastHangUpGroupX",layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastHangUpGroupY",layoutParams.y);
                // The distance is from the down point to the last move point. Down at (200,300)
                // with no moves gives 0 and 0, which counts as a tap.
                int leadX=Math.abs(lastX-firstDisX);
                int leadY=Math.abs(lastY-firstDisY);
                Log.i(TAG, "leadX:"+leadX);
                Log.i(TAG, "leadY:"+leadY);
                if (leadY<50&&leadX<50){
                    Log.i(TAG, "hangUpGroup");
                    HangUpGroupManager.getInstance(service).hangUpGroup();
                    // Runs only after a tap's hang-up call, on the application context from the
                    // service.
                    AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                }
                break;
            default:
                break;
        }
        return false;
    }
}
