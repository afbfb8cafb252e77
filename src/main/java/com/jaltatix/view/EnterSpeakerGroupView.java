/*
 * A floating button that can be dragged around the screen and, when tapped, asks the service to
 * enter the speaker group. The view edits the WindowManager.LayoutParams it was built with in
 * place and passes them back to updateViewLayout on every move, so it follows the finger. On
 * release it stores the final x and y in shared preferences. The touch counts as a tap only if the
 * finger ended within 50 pixels of where it went down on both axes.
 */
package com.jaltatix.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class EnterSpeakerGroupView extends LinearLayout implements View.OnTouchListener{
    public static final String TAG=EnterSpeakerGroupView.class.getSimpleName();
    private int firstDisX;
    private int firstDisY;
    private int lastX;
    private int lastY;
    private WindowManager.LayoutParams layoutParams;
    private PocService service;
    public EnterSpeakerGroupView(PocService service,final WindowManager.LayoutParams layoutParams) {
        super(service);
        this.service=service;
        this.layoutParams=layoutParams;
        LinearLayout view=(LinearLayout)LayoutInflater.from(service).inflate(R.layout.enter_speaker_group, this);
        // A null long-click listener still marks the view long-clickable, so the view's own touch
        // handling claims the gesture. That keeps the move and up events arriving here even though
        // onTouch returns false.
        view.setOnLongClickListener(null);
        view.setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored twice: firstDis* stays fixed for the tap test, while
                // last* is advanced after each move.
                firstDisX=lastX = (int) event.getRawX();
                firstDisY=lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the down point, so each
                // move shifts the window by the finger's latest step.
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                layoutParams.x += dx;
                layoutParams.y += dy;
                //performs boundary checking
                int width = AndroidUtil.getScreenWidthPixels(service);
                int height = AndroidUtil.getScreenHeightPixels(service);
                // Right and bottom are clamped before left and top, so a view wider than the
                // screen ends at 0. Example: screen 1080 wide, view 200 wide, x 900 becomes 880.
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
                AndroidUtil.saveSharedPreferences(service, "LastEnterSpeakerGroupX",layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastEnterSpeakerGroupY",layoutParams.y);
                // The up event's own coordinates are not read; the last move point is used. Down
                // at (100,100) and last move at (130,140) gives 30 and 40, both under 50, so it is
                // a tap.
                int leadX=Math.abs(lastX-firstDisX);
                int leadY=Math.abs(lastY-firstDisY);
                Log.i(TAG, "leadX:"+leadX);
                Log.i(TAG, "leadY:"+leadY);
                if (leadY<50&&leadX<50){
                    Log.i(TAG, "enterSpeakerGroup");
                    service.enterSpeakerGroup();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
