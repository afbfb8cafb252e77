/*
 * Floating overlay icon, dragged and kept on screen in the same way as the audio-mode icon, whose
 * tap opens another screen from the service. The touch handler keeps the gesture start and the
 * last pointer position in fields, and moves the window through the shared layout parameters on
 * MOVE. On UP it tells a tap from the end of a drag. What a tap opens depends on the build's
 * version type and on the service's hasWindowFocus result.
 */
package com.jaltatix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

@SuppressLint("ClickableViewAccessibility")
public class BlueCamView extends LinearLayout implements View.OnTouchListener{

  public static final String TAG = "BlueCamView";
  private PocService service;
  private WindowManager.LayoutParams layoutParams;
  
  private ImageView imageView;
  
  
  private int lastX;  
  private int lastY;
  private int firstDisX;
  private int firstDisY;

 public  BlueCamView(PocService context, WindowManager.LayoutParams layoutParams){
   super(context);
   service = context;
   this.layoutParams = layoutParams;
   LayoutInflater.from(context).inflate(R.layout.image_view, this);
   LinearLayout contentLayout = (LinearLayout) findViewById(R.id.LinearLayout_content);
   imageView = (ImageView) findViewById(R.id.ImageView_icon);
   
   imageView.setImageResource(AndroidUtil.getDrawableResourceId("bluecam"));
   imageView.setAlpha(1.0f);
   
   //单击长按事件  
   contentLayout.setOnLongClickListener(null);
   // As in the audio-mode icon, the null long-click listener still makes the layout
   // long-clickable, which keeps MOVE and UP arriving here.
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
            
            // Travel from DOWN to the last MOVE; under 50 px on both axes the release counts as a
            // tap.
            int leadX = Math.abs(lastX - firstDisX);
            int leadY = Math.abs(lastY - firstDisY);
            
            Log.i(TAG, "leadX:"+leadX);
            Log.i(TAG, "leadY:"+leadY);
            
            if(leadY < 50 && leadX < 50){
              // With the Version_zbyj type, a focused window opens a web address in a viewer
              // activity; without focus, this app's own main activity is started instead.
              if(Config.IsVersionType(Config.Version_zbyj)){
                if(service.hasWindowFocus()){
                  Uri uri = Uri.parse("http://tv.example");  
                  Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                  // 重点  
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                  service.startActivity(intent);
                }else{
                  AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                }
                
              }else{
                // Otherwise a focused window launches the main activity of a fixed other package,
                // and an unfocused one falls back to this app's main activity.
                if(service.hasWindowFocus()){
                  AndroidUtil.startMainActivity(service.getApplicationContext(), "com.bluecam");
                }else{
                  AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                }
              }
              
            }

            // Stored on every release, under keys separate from the audio-mode icon's, so each
            // overlay keeps its own position.
            AndroidUtil.saveSharedPreferences(service, "LastBLUECAMX", layoutParams.x);
            AndroidUtil.saveSharedPreferences(service, "LastBLUECAMY", layoutParams.y);
            
            break;  
          case MotionEvent.ACTION_MOVE:  
             int dx =(int) (event.getRawX() - lastX);  
             int dy =(int) (event.getRawY() - lastY);
             
             layoutParams.x+=dx;  
             layoutParams.y+=dy;  
              
             //控制完全拖出去
             
             int screenWidth = AndroidUtil.getScreenWidthPixels(service);
             int screenHeight = AndroidUtil.getScreenHeightPixels(service);
             
             
             // Clamps each axis to 0 through screen size minus view size; for example, a 1920 px
             // tall screen and a 120 px view keep y within 0 to 1800.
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
             windowManager.updateViewLayout(BlueCamView.this, layoutParams);  
        
             // Rebased so each MOVE applies only the delta since the previous event.
             lastX = (int) event.getRawX();  
             lastY = (int) event.getRawY();  
                   
             break;  
        }  
        return false;
   }  
 
  
  
  
}
