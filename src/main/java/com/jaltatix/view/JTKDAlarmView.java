/*
 * A draggable floating icon that switches the alarm kept by JTKDAlarmManager on or off. The icon
 * is picked from the manager's state when the view is built; later changes must come through
 * setImageResource, since toggling here does not swap the image itself. Dragging moves the window
 * through the shared layout params within the screen bounds. Release first checks for a tap, then
 * saves the position.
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
import com.jaltatix.manager.JTKDAlarmManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class JTKDAlarmView extends LinearLayout implements View.OnTouchListener{
    private static final String TAG = JTKDAlarmView.class.getSimpleName();
    
    private WindowManager.LayoutParams layoutParams;
    private PocService service;
    private int lastX;
    private int lastY;
    private int firstDisX;
    private int firstDisY;

    private ImageView imageView;
    public JTKDAlarmView(PocService service,final WindowManager.LayoutParams layoutParams) {
        super(service);
        this.service=service;
        this.layoutParams=layoutParams;
        // The layout is inflated into this view. The touch listener goes on the inner
        // LinearLayout_content, while the window position is updated for this outer view.
        LayoutInflater.from(service).inflate(R.layout.image_view, this);
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.LinearLayout_content);
        imageView=(ImageView)findViewById(R.id.ImageView_icon);
        // The drawable is looked up by name through AndroidUtil, not by a generated R constant.
        if (JTKDAlarmManager.getInstance(service).isAlarming()){
            imageView.setImageResource(AndroidUtil.getDrawableResourceId("safetyprotection_start"));
        }else{
            imageView.setImageResource(AndroidUtil.getDrawableResourceId("safetyprotection_stop"));
        }
        // A null long-click listener still sets long-clickable. That lets the inner layout keep
        // the gesture, so later events reach onTouch.
        linearLayout.setOnLongClickListener(null);
        linearLayout.setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstDisX=lastX = (int) event.getRawX();
                firstDisY=lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                // The step delta is added to the current window position and then clamped.
                // Example: x 0 with a step of -40 gives -40, which is reset to 0.
                layoutParams.x += dx;
                layoutParams.y += dy;
                //performs boundary checking
                int width = AndroidUtil.getScreenWidthPixels(service);
                int height = AndroidUtil.getScreenHeightPixels(service);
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
                // A tap is under 50 pixels on both axes between the down point and the last move
                // point. Example: 49 and 10 toggles the alarm; 50 does not.
                int leadX=Math.abs(lastX-firstDisX);
                int leadY=Math.abs(lastY-firstDisY);
                Log.i(TAG, "leadX:"+leadX);
                Log.i(TAG, "leadY:"+leadY);
                if (leadY<50&&leadX<50){
                    switchJTKDAlamr();
                }
                // Saving comes after the toggle and runs for taps and drags alike.
                AndroidUtil.saveSharedPreferences(service, "LastJTKDAlarmX",layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastJTKDAlarmY",layoutParams.y);
                break;
            default:
                break;
        }
        return false;
    }
    
    /**
     * Chooses end or start by asking the manager for its current state at the time of the tap, so
     * repeated taps alternate.
     */
    private void switchJTKDAlamr() {
        if (JTKDAlarmManager.getInstance(service).isAlarming()){
            Log.i(TAG, "endJTKDAlarm");
            JTKDAlarmManager.getInstance(service).endJTKDAlarm();
        }else{
            Log.i(TAG, "startJTKDAlarm");
            JTKDAlarmManager.getInstance(service).startJTKDAlarm();
        }
    }
    
    /**
     * Lets the owner change the icon after a toggle, since this view does not react to alarm state
     * on its own.
     */
    public void setImageResource(int id){
        imageView.setImageResource(id);
    }
}
