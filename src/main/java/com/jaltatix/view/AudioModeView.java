/*
 * Floating overlay icon, placed through the window layout parameters it is given, that cycles a
 * stored sound mode on tap and can be dragged around the screen. DOWN records the start point,
 * MOVE shifts and clamps the window, and UP treats a short travel as a tap. The mode is kept in
 * shared preferences under "SoundMode", and both the tap handler and setAudioModeViewImage read it
 * from there. The window position is saved on every release.
 */
package com.jaltatix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.YaesuHeadsetManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

@SuppressLint("ClickableViewAccessibility")
public class AudioModeView extends LinearLayout implements View.OnTouchListener{

  private static final String TAG = "AudioModeView";
  private PocService service;
  /**
   * Same object the window manager holds for this view; the drag code edits its x and y and then
   * pushes it back with updateViewLayout.
   */
  private WindowManager.LayoutParams layoutParams;
  
  private ImageView imageView;
  
  
  /**
   * Raw screen position of the latest DOWN or MOVE event; firstDisX and firstDisY keep the DOWN
   * point for the tap test.
   */
  private int lastX;  
  private int lastY;  
  private int firstDisX;
  private int firstDisY; 

 public  AudioModeView(PocService context, WindowManager.LayoutParams layoutParams){
   super(context);
   service = context;
   this.layoutParams = layoutParams;
   LayoutInflater.from(context).inflate(R.layout.image_view, this);
   LinearLayout contentLayout = (LinearLayout) findViewById(R.id.LinearLayout_content);
   imageView = (ImageView) findViewById(R.id.ImageView_icon);
   
   setAudioModeViewImage();
   
   //单击长按事件  
   contentLayout.setOnLongClickListener(null);
   // Setting a long-click listener, even null, marks the layout long-clickable. Its own touch
   // handling then claims the gesture, so MOVE and UP keep reaching onTouch although it returns
   // false.
   contentLayout.setOnTouchListener(this);  
 }
 
 
@SuppressLint("ClickableViewAccessibility")
@Override  
public boolean onTouch(View arg0, MotionEvent event) {  
 
      int action = event.getAction();
        switch (action) {  
          case MotionEvent.ACTION_DOWN:  
                 
             lastX = (int) event.getRawX();  
             lastY = (int) event.getRawY();
             firstDisX = lastX;
             firstDisY = lastY;
             
             break;  
          case MotionEvent.ACTION_UP:  
            
            // lastX and lastY change only on MOVE, so this is the travel up to the last move; a
            // release with no move gives 0 and counts as a tap.
            int leadX = Math.abs(lastX - firstDisX);
            int leadY = Math.abs(lastY - firstDisY);
            
            Log.i(TAG, "leadX:"+leadX);
            Log.i(TAG, "leadY:"+leadY);
            
            // Under 50 px on both axes is a tap: the mode steps 0, 1, 2 and back to 0. A stored
            // value outside these is left as it is, but the icon and audio mode are still
            // refreshed.
            if(leadY < 50 && leadX < 50){
              int SoundMode = AndroidUtil.loadSharedPreferences(service, "SoundMode", 0);
              
              if(SoundMode == 0){
                AndroidUtil.saveSharedPreferences(service, "SoundMode", 1);
                
                
                
                AudioRecordManager.getInstance(service).setHandleYaesuHeadset(false,0L);
              }else if(SoundMode == 1){
                AndroidUtil.saveSharedPreferences(service, "SoundMode", 2);
                
                
                AudioRecordManager.getInstance(service).setHandleYaesuHeadset(true,1500L);
              }else if(SoundMode == 2){
                AndroidUtil.saveSharedPreferences(service, "SoundMode", 0);
                
                
                AudioRecordManager.getInstance(service).setHandleYaesuHeadset(true,1500L);
              }
              setAudioModeViewImage();
              AndroidUtil.updateAudioMode(service);

              if(Config.IsVersionType(Config.VERSION_YAESU)&&MyDynamicBroadcastReceiver.isHeadSetOn){
                YaesuHeadsetManager.getInstance(service).UpdateAudioTime();
                AudioRecordManager.getInstance(service).reStartRecordThread();
              }

              
            }
            
            // Stored on every release, after a drag or a tap alike.
            AndroidUtil.saveSharedPreferences(service, "LastAudioModeX", layoutParams.x);
            AndroidUtil.saveSharedPreferences(service, "LastAudioModeY", layoutParams.y);
            break;  
          case MotionEvent.ACTION_MOVE:  
             
             int dx =(int) (event.getRawX() - lastX);  
             int dy =(int) (event.getRawY() - lastY);  
              
             layoutParams.x+=dx;  
             layoutParams.y+=dy;  
              
             //控制完全拖出去
             
             int screenWidth = AndroidUtil.getScreenWidthPixels(service);
             int screenHeight = AndroidUtil.getScreenHeightPixels(service);
             
             
             // Keeps the whole view on screen: with a 1080 px wide screen and a 100 px view, x
             // stays within 0 to 980. The lower bound is applied last, so a view wider than the
             // screen ends at 0.
             if(layoutParams.x > screenWidth - getWidth()){
               layoutParams.x = screenWidth - getWidth();
             }
             if(layoutParams.y > screenHeight - getHeight()){
               layoutParams.y = screenHeight - getHeight();
             }
             
             if(layoutParams.x < 0){
               layoutParams.x = 0;
             }
             if(layoutParams.y < 0){
               layoutParams.y = 0;
             }
             
             Log.i(TAG, "x:"+layoutParams.x);
             Log.i(TAG, "y:"+layoutParams.y);
             
             WindowManager windowManager=(WindowManager) service.getSystemService(Context.WINDOW_SERVICE);  
             //刷新  
             windowManager.updateViewLayout(AudioModeView.this, layoutParams);  
        
             // Rebased so the next MOVE adds only its own delta, not the total since DOWN.
             lastX = (int) event.getRawX();  
             lastY = (int) event.getRawY();  
                   
             break;  
        }  
        return false;  
   }  
 
 
 /**
  * Maps mode 0, 1 and 2 to the speak, ear and mute drawables; any other value leaves the image
  * unchanged.
  */
 private void setAudioModeViewImage(){
   
   int SoundMode = AndroidUtil.loadSharedPreferences(service, "SoundMode", 0);
   
   if(SoundMode==0){
     imageView.setImageResource(AndroidUtil.getDrawableResourceId("mode_speak"));
   }else if(SoundMode==1){
     imageView.setImageResource(AndroidUtil.getDrawableResourceId("mode_ear"));
   }else if(SoundMode==2){
     imageView.setImageResource(AndroidUtil.getDrawableResourceId("mode_mute"));
   }
   
 }

  
  
  
}
