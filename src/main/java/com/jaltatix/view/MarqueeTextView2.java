/*
 * A TextView that scrolls its text leftward in steps driven by delayed Handler messages. setText
 * measures the text, resets the position and queues the first step. The handler moves mCoordinateX
 * by speed and calls invalidate, and onDraw paints the text at that x whenever it is wider than
 * the view. Message 0 is a scroll step; message 1 holds the text at x 0 before scrolling again.
 * postMessage always clears pending messages first, so only one timer chain runs. Detaching stops
 * the chain.
 */
package com.jaltatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MarqueeTextView2 extends TextView implements MarqueeTextViewInterface {
	public static final String TAG = MarqueeTextView2.class.getSimpleName();

	private String mText; // 绘制的文本
	private float mCoordinateX; // 当前x坐标
	private float mTextWidth; // 绘制文本的宽度
	/**每次滚动的offset**/
	private int speed=30;
	private Context context;
	private int mScrollWidth; // 滚动重新开始的x坐标
	private boolean mStopMarquee; // 是否停止滚动

	public MarqueeTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public MarqueeTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
	}
	public MarqueeTextView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context=context;
	}
	@Override
	public void setCurrentPosition(float c){
		this.mCoordinateX = c;
	}
	@Override
	public float getCurrentPosition(){
		return mCoordinateX;
	}

	@Override
	public void Context(int scrollWidth){
		this.mScrollWidth=scrollWidth;
	}

	@Override
	public int getScrollWidth(){
		return mScrollWidth;
	}

	/**
	 * 设置滚动的步长
	 * @param speed
	 */
	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public int getSpeed() {
		return speed;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					// Text that fits the view is pinned at x 0 and no further message is posted,
					// so scrolling stops.
					if (getWidth() >= mTextWidth) {
						mCoordinateX = 0;
						invalidate();
					} else {
						// Once the text has left the view on the left, it restarts at mScrollWidth
						// on the right. The next step is posted with no delay.
						if (mCoordinateX < -mTextWidth) { // -mCoordinateX >
							// mTextWidth
							mCoordinateX = mScrollWidth;
							invalidate();
							if (!mStopMarquee) {
								postMessage(0, 0);
							}
						} else {
							mCoordinateX -= speed;
							invalidate();
							if (!mStopMarquee) {
								// Example: speed 30 and scroll width 1000 step x down to 10.
								// Because 10 - 30 is below 0, message 1 snaps x to 0 and pauses
								// there before the next step.
								if (mCoordinateX>=0 && (mCoordinateX-speed)<0){     //如果此次文本的起始x坐标不小于0 并且下次的x坐标将小于0 ，则稍作停留 让文本先展示完整再继续滚动
									postMessage(1,1000);
								}else{
									postMessage(0, 1000);
								}
							}
						}
					}
				}
				break;
				case 1:{
						// Snaps to 0 so the start of the text is fully shown, then waits 4000 ms
						// before resuming. This branch reposts without checking mStopMarquee.
						mCoordinateX=0;
						invalidate();
						postMessage(0,4000);
				}
				break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	public MarqueeTextView2(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public void setIsFocused(boolean isFocused) {

	}

	@Override
	public void setText(String text) {
		// A null text is treated as empty, giving a width of 0 and no drawing of its own.
		if (text == null) {
			text = "";
		}
		mText = text;
		Log.i(TAG, "text:" + mText);

		// 计算绘制文本所需宽度
		mTextWidth = getPaint().measureText(mText);
		Log.i(TAG, "TextWidth:" + mTextWidth);
		mCoordinateX = 0;

		int screenWidth = AndroidUtil.getScreenWidthPixels(context);
		Log.i(TAG, "screenWidth:" + screenWidth);
		// The restart point is the screen width for long text, else the text width. Example: text
		// 1500 wide on a 1080 screen restarts at 1080.
		if (mTextWidth > screenWidth) {
			mScrollWidth = screenWidth;
		} else {
			mScrollWidth = (int) mTextWidth;
		}

		// The first step waits 3000 ms, and any pending step from earlier text is dropped.
		postMessage(0,3000);

		super.setText(text);
	}

	@Override
	protected void onAttachedToWindow() {
		postScroll();
		super.onAttachedToWindow();
	}

	public void postScroll() {
		// Clears the stop flag and restarts the chain only when there is text. An empty text
		// leaves nothing queued.
		mStopMarquee = false;
		if (!TextUtils.isEmpty(mText)) {
			postMessage(0, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The flag is set before clearing messages so steps in progress do not post again after
		// detaching.
		mStopMarquee = true;
		removeMessages();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This check matches the handler's: text that fits is drawn by TextView, otherwise
		// manually at mCoordinateX.
		if (getWidth() >= mTextWidth) {
			super.onDraw(canvas);
		} else {
			if (!TextUtils.isEmpty(mText)) {
				TextPaint tp = getPaint();
				// getPaint 获取的是同一个Paint引用,可能在其他地方修改了,这里需要再次进行设置
				tp.setColor(getCurrentTextColor());
				Paint.FontMetricsInt fm = tp.getFontMetricsInt();
				// Centres the text vertically. Example: height 60, top -30, bottom 8, descent 7
				// gives 30 - 7 + 19 = 42.
				int baseline = getHeight() / 2 - fm.descent
						+ (fm.bottom - fm.top) / 2;
				canvas.drawText(mText, mCoordinateX, baseline, tp);
			}
		}
	}

	/**
	 * 移除尚未处理的滚动消息后，延时发送新的消息
	 */
	public void postMessage(int what,int delayMillis) {
		removeMessages();
		mHandler.sendEmptyMessageDelayed(what, delayMillis);
	}
	public void removeMessages(){
		// Both message kinds are cleared, since either one can be pending at a time.
		if (mHandler.hasMessages(0)) {
			mHandler.removeMessages(0);
		}
		if (mHandler.hasMessages(1)) {
			mHandler.removeMessages(1);
		}
	}

	@ViewDebug.CapturedViewProperty
	public CharSequence getText() {
		return super.getText();
	}
}
