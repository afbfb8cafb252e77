/*
 * Custom view that draws one of two asset bitmaps, centred in its bounds, and uses the selected
 * one while the view is activated. setAssetImage only records file names, recycles the old bitmap
 * and invalidates. onDraw then decodes the file on first use and caches it, and
 * onDetachedFromWindow recycles both caches, so the next draw decodes them again.
 */
package com.jaltatix.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class DotImageView extends View {
  
  /**
   * Cached decodes; a recycled one is treated like a missing one and is decoded again from file or
   * fileSelected on the next draw.
   */
  private Bitmap bitmap;
  private Bitmap bitmapSelected;
  /**
   * Last exact measured size, 0 until onMeasure sees EXACTLY on both axes.
   */
  private int width;
  private int height;
  private Paint paint;
  private String file;
  private String fileSelected;
  
  public DotImageView(Context context) {
    super(context);
    width = 0;
    height = 0;
  }

  public DotImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    width = 0;
    height = 0;
  }

  public DotImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    width = 0;
    height = 0;
  }

  @Override
  protected void onDraw(Canvas canvas) {
      super.onDraw( canvas );
      if (paint == null) {
          paint = new Paint();
      }
      
      // The activated state picks the selected image. With neither a selected bitmap nor a
      // selected file, it falls back to a black background, while the normal state simply draws
      // nothing.
      if(isActivated()){
        if (bitmapSelected != null && !bitmapSelected.isRecycled()) {
          drawBitmap(bitmapSelected, canvas);
        }else if(!TextUtils.isEmpty(fileSelected)){
          InputStream is = null;
          try {
              AssetManager am = getContext().getAssets();
              is = am.open(fileSelected);
              // A null decode leaves the cache empty, so decoding is tried again on every draw.
              bitmapSelected = BitmapFactory.decodeStream(is);
              if (bitmapSelected != null){
                drawBitmap(bitmapSelected, canvas);
              }
              is.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
        }else{
          setBackgroundResource(android.R.color.black);
        }
      }else{
        
        if (bitmap != null && !bitmap.isRecycled()) {
          drawBitmap(bitmap, canvas);
        }else if(!TextUtils.isEmpty(file)){
          InputStream is = null;
          try {
              AssetManager am = getContext().getAssets();
              is = am.open(file);
              bitmap = BitmapFactory.decodeStream(is);
              if (bitmap != null){
                drawBitmap(bitmap, canvas);
              }
              is.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
        }
      }
  }
  
  private void drawBitmap(Bitmap bp ,Canvas canvas){
    // Centres the bitmap: a 100 px wide view and a 60 px bitmap give a left of 20. A bitmap larger
    // than the view gets a negative offset and spills equally past both edges.
    canvas.drawBitmap(bp, (width - bp.getWidth()) / 2.0f, (height - bp.getHeight()) / 2.0f, paint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      
      // Any non-exact spec, such as wrap_content, keeps the previous size, which is 0 by 0 on a
      // new view.
      if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
          width = widthSize;
          height = heightSize;
      }
      
      setMeasuredDimension(width, height);
  }
  
  public void setAssetImage(String file) {
	// An empty or unchanged name is ignored, so repeated calls do not drop the cached bitmap.
	if(!TextUtils.isEmpty(file)&&!file.equals(this.file)){
	    if(bitmap!=null&&!bitmap.isRecycled()){
	      bitmap.recycle();
	    }
	    this.file = file;
		invalidate();
	}
  }
  
  public void setAssetImage(String file,String fileSelected) {
    boolean change = false;
	// Each name is checked and recycled on its own, and invalidate runs once if either changed.
	if(!TextUtils.isEmpty(file)&&!file.equals(this.file)){
      change = true;
	    if(bitmap!=null&&!bitmap.isRecycled()){
	      bitmap.recycle();
	    }
	    this.file = file;
	}
    if(!TextUtils.isEmpty(fileSelected)&&!fileSelected.equals(this.fileSelected)){
        change = true;
        if(bitmapSelected!=null&&!bitmapSelected.isRecycled()){
          bitmapSelected.recycle();
        }
        this.fileSelected = fileSelected;
    }
    if(change){
      invalidate();
    }
  }
  
  @Override
  protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if(bitmap!=null&&!bitmap.isRecycled()){
        bitmap.recycle();
      }
      if(bitmapSelected!=null&&!bitmapSelected.isRecycled()){
        bitmapSelected.recycle();
      }
  }
  
  @Override
  public void setVisibility(int visibility) {
    // Forwards only real changes; setVisibilityCheck repeats the same test before calling here.
    if(visibility != getVisibility()){
      super.setVisibility(visibility);
    }
  }
  
  public void setVisibilityCheck(int visibility) {
    if(visibility != getVisibility()){
      setVisibility(visibility);
    }
  }
  
}
