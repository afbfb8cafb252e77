/*
 * Decodes incoming Speex audio frames for a video session and plays them through an AudioTrack.
 * decode holds back a first run of frames and then feeds codeDataQueue. DecodeThread polls that
 * queue, calls SpeexCodec.Decode and hands the output to handleDecodeResult, which cuts it into
 * 320-byte frames and queues them on playDataQueue. PlayThread drains that queue into playData,
 * which sets playback speed from the queue depth, writes samples or silence and records the last
 * played timestamp. Both threads loop while isDecoding is true; close clears it and releases the
 * track and the enhancer.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.SpeexCodec;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.test.Test;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class  SpeexDecoder {

    private static final String TAG = SpeexDecoder.class.getSimpleName();

    /**
     * 解码缓存
     */
    private byte[] decodeCache = new byte[320];
    /**
     * 编码缓存
     */
    private byte[] SpeexCodeFrame = new byte[20];
    /**
     * 解码缓存长度
     */
    private int decodeCacheLength = 0;
    /**
     * Frames waiting for DecodeThread, filled by decode; the queue is unbounded, so offer does not
     * fail here.
     */
    private BlockingQueue<VideoFrame> codeDataQueue = new LinkedBlockingQueue<>();
    /**
     * Shared run flag for DecodeThread, PlayThread and the frame loop in handleDecodeResult;
     * volatile so each thread sees close clearing it.
     */
    private volatile boolean isDecoding = false;
    private DecodeThread decodeThread;
    private PlayThread playThread;
    private VideoSession videoSession;
    private Context context;
    private AudioTrack audioTrack;
    private int realFrequency;
    private long lastReleaseOutputTime;
    private LoudnessEnhancer loudnessEnhancer;
    /**
     * Last gain given to the enhancer, in millibels; it starts at 0, so a first request of 0 makes
     * no call.
     */
    private int lastLoudnessEnhancerTargetGain;

    /**
     * Runs on DecodeThread for each decoded packet. It joins the leftover bytes with outData,
     * sends on every complete 320-byte frame and keeps the rest for the next call. Example: 100
     * cached bytes plus 640 new bytes make 740, which gives two frames (640 bytes) and 100 bytes
     * carried over. Every frame from one packet carries the same presentationTimeUs.
     */
    protected void handleDecodeResult(byte[] outData, long presentationTimeUs) {

        if(AndroidUtil.loadSharedPreferences(context,"TestVideoDelay",false)) {
            // Delay in ms: the current time, minus the recorded start time for this user, minus
            // the frame's presentation time in ms.
            long sleepTime = System.currentTimeMillis() - Test.ReadStartTimeStampMs(videoSession.getUserId()) - presentationTimeUs / 1000;
            Log.e(TAG, "解码输出:timeDifference:" + sleepTime);
            Log.e(TAG, "sleepTime:解码输出:presentationTimeUs:" + presentationTimeUs);
        }

        Log.i(TAG,"handleDecodeResult:interval time:"+(System.currentTimeMillis()-lastReleaseOutputTime));
        lastReleaseOutputTime = System.currentTimeMillis();
        Log.i(TAG,"handleDecodeResult:outData:"+outData.length);

        byte[] bytes = new byte[outData.length + this.decodeCacheLength];
        if (this.decodeCacheLength > 0) {
            System.arraycopy(this.decodeCache, 0, bytes, 0, this.decodeCacheLength);
            System.arraycopy(outData, 0, bytes, this.decodeCacheLength, outData.length);
        } else {
            System.arraycopy(outData, 0, bytes, 0, outData.length);
        }

        int frameCount = bytes.length / 320;
        int copyLen = frameCount * 320;
        this.decodeCacheLength = bytes.length - copyLen;
        Log.d(TAG, "handleDecodeResult:decodeCacheLen:" + this.decodeCacheLength);
        if (this.decodeCacheLength > 0) {
            System.arraycopy(bytes, copyLen, this.decodeCache, 0, this.decodeCacheLength);
        }

        byte[] data = new byte[320];
        // The loop stops partway through a packet once isDecoding is cleared, so no frames are
        // queued after close.
        for (int i = 0; i < frameCount && isDecoding; i++) {
            System.arraycopy(bytes, i * 320, data, 0, 320);
            // Volume scaling applies only to bidirectional sessions, and it changes the bytes in
            // place before they are converted to shorts.
            if(videoSession.isBidirectionalVideoSession()){
                adjustVolume(data);
            }
            short[] pcmData = ByteUtil.toShortArray(data);
            // With a play thread, frames are queued so that AudioTrack.write does not hold up
            // decoding; otherwise they are played on this thread.
            if (playThread != null) {
                PlayData playData = new PlayData();
                playData.data = pcmData;
                playData.presentationTimeUs = presentationTimeUs;
                if (!playDataQueue.offer(playData)) {
                    Log.i(TAG,"playDataQueue:full");
                }
            } else {
                playData(pcmData, presentationTimeUs);
            }
        }
    }

    /**
     * Unbounded, so the full branch after offer is not reached; its depth drives the speed changes
     * in playData.
     */
    private BlockingQueue<PlayData> playDataQueue = new LinkedBlockingQueue<PlayData>();

    class PlayData {
        private short[] data;
        private long presentationTimeUs;
    }

    /**
     * Polls with a 10 ms timeout so the loop checks isDecoding again even when no audio arrives.
     */
    public class PlayThread extends Thread {
        @Override
        public void run() {
            while (isDecoding) {
                try {
                    PlayData playData = playDataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (playData != null) {
                        playData(playData.data, playData.presentationTimeUs);
                        Log.e(TAG, "PlayThread:playDataQueue.size:" + playDataQueue.size());
                    } else {
                        Log.e(TAG, "PlayThread:no data");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "PlayThread:Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Does nothing while audioTrack is null, as before createAudioTrack finishes or after close,
     * so frames that arrive then are dropped. Any error is logged and swallowed.
     */
    public void playData(short[] playData, long presentationTimeUs) {
        try{
            if (audioTrack != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PlaybackParams playbackParams = audioTrack.getPlaybackParams();
                    float currentSpeed = playbackParams.getSpeed();
                    Log.i(TAG,"playData:currentSpeed:"+currentSpeed);

                    // The speed has a gap between its two thresholds. At 40 or more queued frames
                    // it moves once from 1.0 to the configured SpeedUpAudio, and it goes back to
                    // 1.0 only at 20 or fewer. At 30 queued frames the current speed is kept.
                    if (playDataQueue.size() >= 40) {
                        if (currentSpeed == 1.0f) {
                            float speedUpAudio = AndroidUtil.loadSharedPreferences(PocService.Self, "SpeedUpAudio", Constant.getDefaultSpeedUpAudio());
                            Log.i(TAG,"playData:SpeedUpAudio:"+speedUpAudio);
                            playbackParams = new PlaybackParams();
                            playbackParams.setSpeed(speedUpAudio);
                            audioTrack.setPlaybackParams(playbackParams);
                        }
                    } else if (playDataQueue.size() <= 20) {
                        if (currentSpeed != 1.0f) {
                            playbackParams = new PlaybackParams();
                            playbackParams.setSpeed(1.0f);
                            audioTrack.setPlaybackParams(playbackParams);
                        }
                    }
                }

                Log.i(TAG,"playData:write:"+playData.length);

                // When muted, writes the same amount of zero bytes (two per short), so the track
                // keeps advancing and its timing stays unbroken.
                if (PocService.Self.isMuted(true) || videoSession.isMute()) {
                    byte[] zeroData = new byte[2 * playData.length];
                    Log.i(TAG,"playData:write zero");
                    audioTrack.write(zeroData, 0, zeroData.length);
                } else {
                    Log.i(TAG,"playData:write data");
                    audioTrack.write(playData, 0, playData.length);
                }

                Log.i(TAG,"playData:playbackHeadPosition:"+audioTrack.getPlaybackHeadPosition());
                // Records the timestamp of the last audio written, for audio and video sync; muted
                // writes set it too.
                videoSession.getVideoSyncMark().lastPlayAudioPresentationTimeUs = presentationTimeUs;
                // Passes the real samples, not the zeroed ones, to bufferFarend, and does so even
                // when muted.
                AudioRecordManager.getInstance(PocService.Self).bufferFarend(playData, playData.length);
            }
        }catch (Throwable e){
            Log.i(TAG,"playData:"+e.getMessage());
        }
    }

    /**
     * A VideoVolume of 10 leaves samples untouched and the gain at 0. Above 10, each step adds 200
     * mB (15 gives 1000 mB, 10 dB). Below 10, raisePCM gets volume/10 (5 gives 0.5).
     */
    private void adjustVolume(byte[] data) {
        // On these devices a fixed factor of 0.125 is applied and the VideoVolume setting is
        // ignored.
        if (Config.isXWELLT8Devices()) {
            CommonUtil.raisePCM(data, 0.125f);
        } else if (PocService.Self != null) {
            if (Config.canControlVideoVolume()) {
                int videoVolume = AndroidUtil.loadSharedPreferences(PocService.Self, "VideoVolume", Constant.getDefaultVideoVolume());
                Log.i(TAG,"adjustVolume:VideoVolume:"+videoVolume);
                if (videoVolume > 10) {
                    setLoudnessEnhancerTargetGain((videoVolume - 10) * 200);
                } else {
                    setLoudnessEnhancerTargetGain(0);
                    if (videoVolume < 10) {
                        CommonUtil.raisePCM(data, (float) videoVolume / 10);
                    }
                }
            }
        }
    }

    /**
     * Calls setTargetGain only when the value changes, so it is not called once per frame; it does
     * nothing if no enhancer was created.
     */
    public void setLoudnessEnhancerTargetGain(int targetGain) {
        if(loudnessEnhancer !=null) {
            try {
                if(lastLoudnessEnhancerTargetGain != targetGain) {
                    Log.e(TAG,"setLoudnessEnhancerTargetGain:" + targetGain);
                    loudnessEnhancer.setTargetGain(targetGain);
                    lastLoudnessEnhancerTargetGain = targetGain;
                }
            }catch (Exception e){
                Log.e(TAG,""+e.getMessage());
            }
        }
    }

    /**
     * 解码线程
     */
    public class DecodeThread extends Thread {
        @Override
        public void run() {
            while (isDecoding) {
                // A Throwable from decoding or handling one frame is logged and the loop goes on
                // to the next frame.
                try {
                    VideoFrame videoFrame = codeDataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (videoFrame != null){
                        if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay", false)) {
                            long timeDifference = System.currentTimeMillis() - Test.ReadStartTimeStampMs(videoSession.getUserId()) - videoFrame.presentationTimeUs / 1000;
                            Log.i(TAG, "解码输入:timeDifference:" + timeDifference);
                        }
                        byte[] s_data = SpeexCodec.Decode(videoFrame.data);
                        handleDecodeResult(s_data,videoFrame.presentationTimeUs);
                        Log.e(TAG, "DecodeThread:codeDataQueue.size:" + codeDataQueue.size());
                    } else {
                        Log.e(TAG, "DecodeThread:no data");
                    }
                } catch ( Throwable e) {
                    Log.e(TAG, "DecodeThread:Exception:" + e.getMessage());
                }
            }
        }
    }

    private ArrayList<VideoFrame> cache = new ArrayList<>();
    /**
     * Set once the held frames have been flushed and never reset, so frames are held back only at
     * the start of the stream.
     */
    private boolean hasWriteCache = false;

    /**
     * Both threads start before the track exists, so playData drops frames until createAudioTrack
     * returns. realFrequency is the sample rate of the track.
     */
    public SpeexDecoder(Context context, VideoSession videoSession,int realFrequency) {
        this.videoSession = videoSession;
        this.context = context;
        this.realFrequency = realFrequency;
        isDecoding = true;
        decodeThread = new DecodeThread();
        decodeThread.setPriority(Thread.MAX_PRIORITY);
        decodeThread.start();
        playThread = new PlayThread();
        playThread.setPriority(Thread.MAX_PRIORITY);
        playThread.start();
        createAudioTrack();
    }

    public void createAudioTrack() {
        Log.e(TAG,"createAudioTrack");
        Log.e(TAG,"createAudioTrack:realFrequency:"+realFrequency);
        int minBufferSize = AudioTrack.getMinBufferSize(realFrequency, Config.ChannelConfiguration, Config.AudioEncoding);
        // Raises the buffer to at least 1600 bytes when the platform minimum is smaller.
        if (minBufferSize < 1600) {
            minBufferSize = 1600;
        }
        Log.e(TAG,"createAudioTrack:minBufferSize:"+minBufferSize);
        int streamType = Config.getCurrentStreamType(PocService.Self);
        Log.e(TAG,"createAudioTrack:streamType:"+streamType);
        audioTrack = new AudioTrack(streamType, realFrequency, Config.ChannelConfiguration, Config.AudioEncoding, minBufferSize, AudioTrack.MODE_STREAM);
        if (PocService.Self != null) {
            PocService.Self.openDeviceSpeak("AudioTrack_" + audioTrack.getAudioSessionId());
        }

        Log.e(TAG,"createAudioTrack:setStereoVolume");
        audioTrack.setStereoVolume(1.0f, 1.0f);
        final int state = audioTrack.getState();
        Log.e(TAG,"createAudioTrack:state:"+state);
        // Only an initialized track gets an enhancer and is started; any other track is neither
        // played nor enhanced.
        if (state == AudioTrack.STATE_INITIALIZED) {
            if (Config.EnableLoudnessEnhancer()) {
                try {
                    // Throws ClassNotFoundException where the class is absent, which leaves
                    // loudnessEnhancer null, so gain requests are ignored.
                    Class.forName("android.media.audiofx.LoudnessEnhancer");
                    loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                    loudnessEnhancer.setEnabled(true);
                } catch (Exception e) {
                    Log.e(TAG, "" + e.getMessage());
                }
            }
            audioTrack.play();
        }

    }

    /**
     * 关闭
     */
    public void close() {
        // Runs on a new thread so the caller is not blocked while the track is released. Clearing
        // isDecoding makes both worker loops end within their 10 ms poll, and frames still queued
        // are never played.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    isDecoding = false;
                    try {
                        // The enhancer is released before the track whose audio session it is
                        // attached to.
                        if (loudnessEnhancer != null)
                            loudnessEnhancer.release();
                        loudnessEnhancer = null;
                        AndroidUtil.closeAudioTrack(audioTrack);
                        audioTrack = null;
                    }catch (Exception e){
                        Log.e(TAG, "Exception:" + e.getMessage());
                    }

                    Log.e(TAG, "closeAudioTrack");
                    Log.e(TAG, "close");
                }catch (Exception e){
                    Log.e(TAG, "close:" + e.getMessage());
                }catch (Error e){
                    Log.e(TAG, "close:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 接收待解码的音频帧，先缓存，达到缓存数量后放入解码队列
     */
    public void decode(VideoFrame videoFrame) {
        try{
            Log.i(TAG, "offer begin");
            if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay", false)) {
                long timeDifference = System.currentTimeMillis() - Test.ReadStartTimeStampMs(videoSession.getUserId()) - videoFrame.presentationTimeUs / 1000;
                Log.i(TAG, "接收:timeDifference:" + timeDifference);
            }
            int audioCacheCount = AndroidUtil.loadSharedPreferences(context, "AudioCacheCount", Constant.getDefaultAudioCacheCount());
            Log.i(TAG,"AudioCacheCount:"+audioCacheCount);
            if (cache.size() < audioCacheCount) {
                cache.add(videoFrame);
            } else {
                if (!hasWriteCache) {
                    hasWriteCache = true;
                    for(int i=0;i<cache.size();i++){
                        codeDataQueue.offer(cache.get(i));
                    }
                }
                codeDataQueue.offer(videoFrame);
            }
        }catch (Throwable e){
            Log.i(TAG, "decode:" + e.getMessage());
        }
        Log.i(TAG, "offer end");
    }

}
