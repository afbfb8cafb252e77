/*
 * Decodes a stream of compressed video frames onto a Surface with MediaCodec. A shared preference,
 * read at construction, picks one of two modes: two polling threads in synchronous mode, or codec
 * callbacks on a dedicated Looper thread in asynchronous mode. decodeAVC is the producer: it holds
 * back frames until a parameter-set or key frame arrives, then queues them. queueInputBuffer
 * copies the oldest queued frame into a codec input buffer. releaseOutputBuffer can wait to line
 * video up with the audio clock, then renders the frame. lockObject guards the codec and the list
 * of parked buffer indices, and codec errors go through catchThrowable, which resets or recreates
 * the codec.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.jaltatix.common.Constant;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.session.VideoSession;
import com.jaltatix.test.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AVCDecoder {
	private static final String TAG = "AVCDecoder";
	/**
	 * Unbounded queue of frames waiting for an input buffer; decodeAVC adds to it and
	 * queueInputBuffer removes one frame per call.
	 */
	private BlockingQueue<VideoFrame> codeDataQueue = new LinkedBlockingQueue<VideoFrame>();
	/**
	 * Loop condition for both polling threads; startTimer also checks it, and close clears it.
	 */
	private boolean isDecoding=false;
	private MediaCodec mediaCodec;
	private Surface surface;
	private MediaFormat mediaFormat;

	private VideoSession videoSession;
	private Context context;
	private long inputCount;
	private long outputCount;
	/**
	 * Guards mediaCodec and availableInputBufferIdList, so close, restart or recreate cannot
	 * release the codec while another thread is using it.
	 */
	private Object lockObject=new Object();
	/**
	 * Once set it is never cleared here, so every later frame passes the key-frame gate in
	 * decodeAVC.
	 */
	public boolean hasReceiveIframe=false;
	/**
	 * Input buffer indices that the async callback received while no frame was waiting; the
	 * callback thread fills them later.
	 */
	private ArrayList<Integer> availableInputBufferIdList=new ArrayList<Integer>();
	private String mimeType;
	private QueueInputBufferThread queueInputBufferThread;
	private ReleaseOutputBufferThread releaseOutputBufferThread;
	private long lastReleaseOutputTime;
	private long lastQueueInputBufferTime;
	private int reCreateMediaCodecCount;
	private MediaCodecCallbackThread mediaCodecCallbackThread;
	private Handler mediaCodecCallbackHandler;
	private int lastPlayFrameRate;
	private int restartMediaCodecCount;
	private Timer timer;
	private int playFrameCount;
	private long lastNotifyDropFrameTime;
	public AVCDecoder(Context context, VideoSession videoSession, Surface surface, String mimeType)
	{
		this.videoSession = videoSession;
		this.surface = surface;
		this.context=context;
		this.mimeType=mimeType;


		// The mode is read once here to decide which threads to start; createMediaCodec reads the
		// same preference again.
		boolean enableAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(context,Constant.EnableAsynchronousMediacodecMode,Constant.getDefaultEnableAsynchronousMediacodecMode());
		if(enableAsynchronousMediacodecMode) {
			mediaCodecCallbackThread = new MediaCodecCallbackThread();
			mediaCodecCallbackThread.setPriority(Thread.MAX_PRIORITY);
			mediaCodecCallbackThread.start();
			// Waits until the callback thread has built its Handler, because createMediaCodec
			// passes that handler to setCallback.
			while(mediaCodecCallbackHandler==null)
			{
				CommonUtil.sleep(20);
			}
		}

		// Set before createMediaCodec and before the threads start, so the polling loops run and
		// startTimer can create its timer.
		isDecoding=true;
		createMediaCodec();

		// Synchronous mode has no callbacks, so two threads dequeue input and output buffers
		// themselves.
		if(!enableAsynchronousMediacodecMode) {
			releaseOutputBufferThread = new ReleaseOutputBufferThread();
			releaseOutputBufferThread.setPriority(Thread.MAX_PRIORITY);
			releaseOutputBufferThread.start();
			queueInputBufferThread = new QueueInputBufferThread();
			queueInputBufferThread.setPriority(Thread.MAX_PRIORITY);
			queueInputBufferThread.start();
		}
	}
	/**
	 * 准备MediaCodec
	 */
	public void reCreateMediaCodec() {
		// At most one recreation over the decoder's lifetime: the counter is only ever increased,
		// so later calls return without touching the codec.
		if(reCreateMediaCodecCount>=1)
		{
			return;
		}
		reCreateMediaCodecCount++;
		// closeMediaCodec nulls the codec and clears parked indices before the new codec is built.
		closeMediaCodec();
		createMediaCodec();
	}
	/**
	 * Returns true once the codec has started. On a failure it calls reCreateMediaCodec, which
	 * closes the codec and calls back here. If the first attempt fails, the count goes from 0 to 1
	 * and a second attempt runs; if that also fails, reCreateMediaCodec returns at once and this
	 * returns false.
	 */
	public boolean createMediaCodec()
	{
		synchronized(lockObject) {
			boolean flag = false;
			try {
				Log.e(TAG, "createMediaCodec begin");

				AndroidUtil.getDecoders();
				mediaCodec = MediaCodec.createDecoderByType(mimeType);
				Log.e(TAG, "createMediaCodec:mediaCodec:" + mediaCodec.getName());

				// The size is only a starting value for configure; the real output size is read
				// from the output format in releaseOutputBuffer.
				int width = 480;
				int height = 640;
				mediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
				boolean enableAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(context,Constant.EnableAsynchronousMediacodecMode,Constant.getDefaultEnableAsynchronousMediacodecMode());
				// MediaCodec requires setCallback before configure, which is why it comes here.
				if(enableAsynchronousMediacodecMode){
					mediaCodec.setCallback(new MediaCodec.Callback() {
						@Override
						public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
							Log.e(TAG, "onOutputFormatChanged");
						}

						@Override
						public void onError(MediaCodec codec, MediaCodec.CodecException e) {
							Log.e(TAG, "onError");
							synchronized (lockObject) {
								catchThrowable("onError", e);
							}
						}

						@Override
						public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
							Log.e(TAG, "onOutputBufferAvailable");
							try {
								ByteBuffer outputBuffer;
								synchronized (lockObject) {
									 // Only the buffer lookup holds the lock; releaseOutputBuffer
									 // may sleep, and holding the lock then would block input
									 // callbacks and decodeAVC.
									 outputBuffer = codec.getOutputBuffer(index);
								}
								releaseOutputBuffer(index, outputBuffer, info);
							} catch (Throwable t) {
								catchThrowable("onOutputBufferAvailable", t);
							}
						}

						@Override
						public void onInputBufferAvailable(MediaCodec codec, int index) {
							Log.e(TAG, "onInputBufferAvailable:" + index);
							synchronized (lockObject) {
								try {
									VideoFrame videoFrame = codeDataQueue.peek();
									// If a frame is waiting the buffer is filled now; if not, the
									// index is parked for decodeAVC to post later.
									if(videoFrame != null) {
										ByteBuffer inputBuffer = codec.getInputBuffer(index);
										queueInputBuffer(index, inputBuffer);
									}
									else
									{
										availableInputBufferIdList.add(index);
									}
								} catch (Throwable t) {
									catchThrowable("onInputBufferAvailable", t);
								}
							}
						}
					},mediaCodecCallbackHandler);
				}
				// Passing the surface means releaseOutputBuffer(index, true) renders straight to
				// it.
				mediaCodec.configure(mediaFormat, surface, null, 0);
				mediaCodec.start();

				// A fresh codec gets the full quota of three in-place resets in restartMediaCodec.
				restartMediaCodecCount=0;

				flag = true;
				Log.e(TAG, "createMediaCodec finish");

			} catch (Throwable e) {
				Log.e(TAG, "createMediaCodec：" + e.getMessage());
				reCreateMediaCodec();
			}
			return flag;
		}
	}
	/**
	 * Every caller shown holds lockObject and owns inputBufferIndex. If the queue is empty,
	 * nothing is submitted.
	 */
	protected void queueInputBuffer(int inputBufferIndex,ByteBuffer inputBuffer) throws Throwable {
		Log.i(TAG, "queueInputBuffer interval time:"+(System.currentTimeMillis()-lastQueueInputBufferTime));
		lastQueueInputBufferTime=System.currentTimeMillis();
		Log.e(TAG,"inputBufferIndex:"+inputBufferIndex);

		VideoFrame vf= codeDataQueue.poll();
		if(vf!=null) {
			Log.e(TAG,"queueInputBuffer:"+inputBufferIndex);

			// clear sets the position to 0, matching the offset 0 passed to the codec. A frame
			// larger than the buffer makes put throw, and the callers send that to catchThrowable.
			inputBuffer.clear();
			inputBuffer.put(vf.data);

			boolean testVideoTestVideoDelay= AndroidUtil.loadSharedPreferences(context,"TestVideoDelay",false);
			if(testVideoTestVideoDelay) {
				Log.e(TAG, "解码输入:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs(videoSession.getUserId()) - vf.presentationTimeUs / 1000));
			}
			mediaCodec.queueInputBuffer(inputBufferIndex, 0, vf.data.length, vf.presentationTimeUs, 0);
			Log.e(TAG, "queueInputBuffer end");

			// The Integer cast selects List.remove(Object), so the index value is removed rather
			// than the element at that position.
			availableInputBufferIdList.remove((Integer)inputBufferIndex);

			inputCount++;
		}
	}
	protected void releaseOutputBuffer(int outputBufferIndex,ByteBuffer outputBuffer,MediaCodec.BufferInfo bufferInfo) throws Throwable  {
		Log.e(TAG, "outputBufferIndex:"+outputBufferIndex);
		Log.e(TAG, "presentationTimeUs:"+bufferInfo.presentationTimeUs/1000);
		// Bit 0x100 of TestValue switches rendering off; the else branch then returns the buffer
		// without drawing it.
		boolean enableDecode= (AndroidUtil.loadSharedPreferences(context,"TestValue", Constant.getDefaultTestValue())&0x100)==0;

		if(enableDecode)
		{

			boolean testVideoTestVideoDelay= AndroidUtil.loadSharedPreferences(context,"TestVideoDelay",false);
			if(testVideoTestVideoDelay) {
				Log.e(TAG, "解码输出:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs(videoSession.getUserId()) - bufferInfo.presentationTimeUs / 1000));
				Log.e(TAG, "sleepTime" + ":解码输出:presentationTimeUs:" + bufferInfo.presentationTimeUs);
			}
			// 延时时钟同步
			boolean enableVideoSync=AndroidUtil.loadSharedPreferences(context,"EnableVideoSync", Constant.getDefaultEnableVideoSync());
			if(enableVideoSync)
			{
				// Example: video at 2,040,000 µs and audio at 2,000,000 µs gives 40 ms. With a
				// maximum wait of 30 it sleeps 30 ms; above 1000 it sleeps 0; a negative value
				// means video is behind and there is no wait.
				long sleepDuration=bufferInfo.presentationTimeUs / 1000 - videoSession.getVideoSyncMark().lastPlayAudioPresentationTimeUs / 1000;
				Log.e(TAG, "releaseOutputBuffer:sleepTime:lastPlayAudioPresentationTimeUs:" +  videoSession.getVideoSyncMark().lastPlayAudioPresentationTimeUs);
				Log.e(TAG, "releaseOutputBuffer:sleepTime:" + (sleepDuration));
				int maxVideoFrameWaitTime = AndroidUtil.loadSharedPreferences(context,"MaxVideoFrameWaitTime", Constant.getDefaultMaxVideoFrameWaitTime());
				if(sleepDuration>0)
				{
					if (sleepDuration > 1000) {
						//时间太长或者跳变可能出问题了,这种情况不等待了
						sleepDuration=0;
					} else if (sleepDuration > maxVideoFrameWaitTime) {
						sleepDuration = maxVideoFrameWaitTime;
					}
					CommonUtil.sleep(sleepDuration);
				}
			}
			outputCount++;
			Log.i(TAG, "releaseOutputBuffer interval time:"+(System.currentTimeMillis()-lastReleaseOutputTime));
			lastReleaseOutputTime=System.currentTimeMillis();

			// The format is looked up for each buffer so the session receives the current width,
			// height and color format.
			MediaFormat outMediaFormat=null;
			try {
				synchronized (lockObject)
				{
					if(null != mediaCodec) {
						try {
							// 适用于API level 21+
							outMediaFormat = mediaCodec.getOutputFormat(outputBufferIndex);
						} catch (NoSuchMethodError nsme) {
							Log.e(TAG, "getOutputFormat:" + nsme.getMessage());
							// 适用于API level 16-20
							outMediaFormat = mediaCodec.getOutputFormat();
						}
					}
				}
				Log.e(TAG, "getOutputFormat:" + outMediaFormat);

				if (null != outMediaFormat) {
					// getInteger throws if a key is missing; the catch below lets the buffer still
					// be released.
					int outWidth = outMediaFormat.getInteger("width");
					int outHeight = outMediaFormat.getInteger("height");
					int colorFormat = outMediaFormat.getInteger("color-format");
					Log.e(TAG,"outWidth:"+outWidth);
					Log.e(TAG,"outHeight:"+outHeight);
					Log.e(TAG,"colorFormat:"+colorFormat);
					videoSession.handleAVCDecodeOut(outMediaFormat);
				}
			}catch (Exception e)
			{
				Log.e(TAG, "getOutputFormat:" + e.getMessage());
			}

			Log.e(TAG,"releaseOutputBuffer:"+outputBufferIndex);
			synchronized (lockObject)
			{
				// Checked again because close may have released the codec during the sleep above.
				if(null != mediaCodec) {
					mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
				}
			}

			Log.e(TAG,"releaseOutputBuffer end");
		}
		else
		{
			synchronized (lockObject)
			{
				// Releasing without rendering still returns the buffer, so the codec does not run
				// out of output buffers.
				if(null != mediaCodec) {
					mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
				}
			}
		}
	}

	/**
	 * In async mode, owns the Looper on which codec callbacks and decodeAVC messages run one after
	 * another.
	 */
	public class MediaCodecCallbackThread extends Thread
	{
		@Override
		public void run() {
			Looper.prepare();// 在定义handler之前，必须先执行Looper.prepare()语句
			// Built on this thread after Looper.prepare, so its messages are handled here; only
			// what == 0 is handled.
			mediaCodecCallbackHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if(msg.what==0)
					{
						synchronized (lockObject) {
							try {
								if(null != mediaCodec) {
									int inputBufferIndex = msg.arg1;
									// Only indices still parked are used; if the posted index was
									// filled already, another parked index is taken instead.
									if(!availableInputBufferIdList.contains(inputBufferIndex) && !availableInputBufferIdList.isEmpty())
									{
										inputBufferIndex = availableInputBufferIdList.get(0);
									}
									// If the list is empty, the message does nothing.
									if(availableInputBufferIdList.contains(inputBufferIndex))
									{
										ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
										queueInputBuffer(inputBufferIndex,inputBuffer);
									}
								}
							} catch (Throwable t) {
								catchThrowable("MediaCodecCallbackThread",t);
							}
						}
					}
				}
			};
			Looper.loop();// 系统规定必须执行这个消息循环才能开始执行发来的消息
		}
	}


	/**
	 * Polls output with a zero timeout and sleeps 20 ms whenever no buffer was ready.
	 */
	class ReleaseOutputBufferThread extends Thread
	{
		@Override
		public void run() {
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			while(isDecoding)
			{
				Log.d(TAG,"ReleaseOutputBufferThread run");
				boolean decodeOk=false;
				try {
					Log.e(TAG, "releaseOutputBuffer begin");

					int outputBufferIndex =  -1;
					ByteBuffer[] outputBufferArray =null;

					synchronized (lockObject) {
						if(null != mediaCodec) {
							// Negative results, such as no buffer yet or format or buffer changes,
							// leave the index below 0 and lead to the sleep.
							outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,0);
							// The array is fetched on every pass so the index refers to the
							// codec's current buffers.
							outputBufferArray = mediaCodec.getOutputBuffers();
						}
					}
					if(outputBufferIndex >=0) {
						decodeOk = true;
						ByteBuffer outputBuffer = outputBufferArray[outputBufferIndex];
						releaseOutputBuffer(outputBufferIndex, outputBuffer, bufferInfo);
					}
				} catch (Throwable t) {
					catchThrowable("ReleaseOutputBufferThread",t);
				}

				if(!decodeOk)
				{
					CommonUtil.sleep(20);
				}
			}

		}

	}
	/**
	 * Dequeues an input buffer only when a frame is waiting, so no buffer is held without data.
	 */
	class QueueInputBufferThread extends Thread
	{
		@Override
		public void run() {
			while(isDecoding)
			{
				Log.d(TAG,"QueueInputBufferThread run");
				boolean encodingOk=false;
				synchronized (lockObject) {
					try {
						// Checks for a frame before dequeuing, so an index is only taken when
						// queueInputBuffer has data to put in it.
						if (codeDataQueue.peek() != null && null != mediaCodec) {
							int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
							if (inputBufferIndex >= 0) {
								encodingOk = true;
								ByteBuffer inputBuffer =mediaCodec.getInputBuffers()[inputBufferIndex];
								queueInputBuffer(inputBufferIndex, inputBuffer);
							}
						}
					} catch (Throwable t) {
						catchThrowable("QueueInputBufferThread", t);
					}
				}

				if(!encodingOk) {
					CommonUtil.sleep(20);
				}
			}
		}
	}

	/**
	 * Returns at once; the shutdown runs on a new thread and waits for lockObject.
	 */
	public void close()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (lockObject) {
						// Both polling loops stop at their next check of the flag.
						isDecoding = false;
						Log.e(TAG, "queueInputBufferThread.join()");

						Log.e(TAG, "releaseOutputBufferThread.join()");
						stopTimer();

						closeMediaCodec();


						if(mediaCodecCallbackHandler!=null) {
							// Quitting the Looper lets the callback thread's run method return.
							mediaCodecCallbackHandler.getLooper().quit();
							mediaCodecCallbackThread=null;
						}
					}
					Log.e(TAG, "close");
				} catch (Exception e)
				{
					Log.e(TAG, "close:" + e.getMessage());
				} catch (Error e)
				{
					Log.e(TAG, "close:" + e.getMessage());
				}
			}
		}).start();
	}
	/**
	 * A failure in stop is only logged; release and clearing the reference still follow.
	 */
	public void closeMediaCodec()
	{
		if(mediaCodec!=null) {
			synchronized (lockObject) {
				try {
					mediaCodec.stop();
				} catch (Exception e) {
					Log.e(TAG, "closeMediaCodec:" + e.getMessage());
				}

				mediaCodec.release();
				mediaCodec = null;
				// Parked indices belong to the released codec and would not be valid for a new
				// one.
				availableInputBufferIdList.clear();
			}

			Log.e(TAG, "inputCount:" + inputCount);
			Log.e(TAG, "outputCount:" + outputCount);
			Log.e(TAG, "close");
		}
	}
	public void decodeAVC(VideoFrame vf)
	{

		// Bit 0x80 of TestValue must be set, or every frame is dropped here.
		boolean enableDecode= (AndroidUtil.loadSharedPreferences(context,"TestValue", Constant.getDefaultTestValue())&0x80)!=0;

		if(enableDecode) {
			// A 3-byte start code becomes a 4-byte one: [0,0,1,x] becomes [0,0,0,1,x]. The frame
			// needs at least four bytes, since the log line below reads data[3].
			if(vf.data[0]==0 && vf.data[1]==0 && vf.data[2]==1)
			{
				byte[] newData =new byte[vf.data.length+1];
				System.arraycopy(vf.data,0,newData,1,vf.data.length);
				vf.data=newData;
			}

			Log.e(TAG, "decodeAVC:header:" + vf.data[0] + vf.data[1] + vf.data[2] + vf.data[3]);
			boolean isSPSPPSFrame= VideoUtil.isSPSPPSFrame(this.mimeType, vf.data);
			boolean isIFrame = VideoUtil.IsIFrame(this.mimeType, vf.data);
			int naluType = VideoUtil.getNaluType(this.mimeType, vf.data);
			Log.e(TAG, "decodeAVC:isSPSPPSFrame:" + isSPSPPSFrame);
			Log.e(TAG, "decodeAVC:IsIFrame:" + isIFrame);
			Log.e(TAG,"decodeAVC:naluType:"+naluType);
			Log.e(TAG,"decodeAVC:presentationTimeUs:"+vf.presentationTimeUs);

			Log.i(TAG, "decodeAVC:codeDataQueue:" + codeDataQueue.size());

			boolean testVideoTestVideoDelay= AndroidUtil.loadSharedPreferences(context,"TestVideoDelay",false);
			if(testVideoTestVideoDelay) {
				Log.e(TAG, "接收:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs(videoSession.getUserId()) - vf.presentationTimeUs / 1000));
			}

			// Frames are discarded until the first parameter-set or key frame, so decoding starts
			// from a frame the codec can use.
			if(hasReceiveIframe || isSPSPPSFrame || isIFrame) {
				hasReceiveIframe = true;
				playFrameCount++;
				Log.i(TAG, "offer begin");
				Log.i(TAG, "视频性能：codeDataQueue:" + codeDataQueue.size());
				synchronized (lockObject) {
					codeDataQueue.offer(vf);

					// The timer is created on the first accepted frame only; later calls do
					// nothing while it exists.
					startTimer();

					Log.i(TAG, "availableInputBufferIdList:" + availableInputBufferIdList.size());
					// Only the first parked index is posted; the handler checks again and picks
					// another parked index if that one is already filled.
					if (availableInputBufferIdList.size() > 0) {
						int inputBufferIndex = availableInputBufferIdList.get(0);

						Message msg = new Message();
						msg.what = 0;
						msg.arg1 = inputBufferIndex;

						if (mediaCodecCallbackHandler != null) {
							mediaCodecCallbackHandler.sendMessage(msg);
						}
					}
				}
				Log.i(TAG, "offer end");
			}
		}
	}
	/**
	 * Once a second, records how many frames decodeAVC accepted and resets the count.
	 */
	public void startTimer()
	{
		if(isDecoding && timer == null)
		{
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					lastPlayFrameRate=playFrameCount;
					Log.e(TAG,"lastPlayFrameRate:"+lastPlayFrameRate);
					playFrameCount=0;
					// The session is told about a backed-up queue at most once every 3 seconds,
					// and only when more frames are waiting than the threshold.
					if(System.currentTimeMillis()-lastNotifyDropFrameTime>3000)
					{
						int notifyDropFrameValue = AndroidUtil.loadSharedPreferences(context,"NotifyDropFrameValue", Constant.getDefaultNotifyDropFrameValue());
						if(codeDataQueue.size()>notifyDropFrameValue)
						{
							videoSession.notifyDropFrame();
							lastNotifyDropFrameTime=System.currentTimeMillis();
						}
					}
				}
			}, 0, 1000);
		}
	}
	public void stopTimer()
	{
		if(timer != null)
		{
			timer.cancel();
			timer=null;
		}
	}
	/**
	 * Resets, reconfigures and restarts the same codec up to three times per created codec; the
	 * fourth call, or a failed reset, recreates the codec. If the codec is null and the count is
	 * below three, nothing happens.
	 */
	public void restartMediaCodec()
	{
		synchronized (lockObject) {
			if (restartMediaCodecCount < 3) {
				if(mediaCodec!=null)
				{
					try {
						Log.e(TAG, "restartMediaCodec:reset");
						mediaCodec.reset();
						// Parked indices belong to the codec state before the reset.
						availableInputBufferIdList.clear();
						Log.e(TAG, "restartMediaCodec:configure");
						mediaCodec.configure(mediaFormat, surface, null, 0);
						Log.e(TAG, "restartMediaCodec:start");
						mediaCodec.start();
						Log.e(TAG, "restartMediaCodec:success");
						restartMediaCodecCount++;
					} catch (Throwable t) {
						reCreateMediaCodec();
					}
				}
			} else {
				reCreateMediaCodec();
			}
		}
	}
	/**
	 * A recoverable CodecException restarts the codec. A transient one that is not recoverable
	 * changes nothing and the next loop tries again. A fatal one recreates the codec. Any other
	 * throwable restarts it.
	 */
	public void catchThrowable(String module,Throwable t)
	{
		Log.e(TAG,"catchThrowable:"+module+":"+t.getMessage());
		if(t instanceof MediaCodec.CodecException)
		{
			MediaCodec.CodecException codeExecption=(MediaCodec.CodecException)t;
			if(codeExecption.isRecoverable()||codeExecption.isTransient())
			{
				if(codeExecption.isRecoverable())
				{
					restartMediaCodec();
				}
			}
			else
			{
				//发生致命错误，MediaCodec资源已经无效了，不能再用，只能重新创建MediaCodec
				reCreateMediaCodec();
			}

		}
		else
		{
			restartMediaCodec();
		}
	}
}
