package com.jaltatix.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.PocService;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.flydata.PuZhouFlyDataReceiveThread;
import com.jaltatix.util.AVCEncoder;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.Log;

/**
 * Video of the S400 Pro drone: its link sends H.264 over UDP like the other drones of the maker
 * (PuZhouFlyDataReceiveThread), with its own SPS and PPS in the stream. Each NAL unit is sent on
 * as video data with the same header FlyDataManager puts on drone frames.
 */
public class GDUDroneManager {
    private static final String TAG = GDUDroneManager.class.getSimpleName();
    private static final int VIDEO_PORT = 4089;
    private static GDUDroneManager instance;
    private final PocService service;
    private PuZhouFlyDataReceiveThread receiveThread;

    private final Handler videoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 2) {
                return;
            }
            VideoFrame videoFrame = (VideoFrame) msg.obj;
            int naluType = videoFrame.data[4] & 0x1f;
            int timeStamp = (int) (service.getVideoRecoderManager().getPresentationTimeUs() / 1000) * 90;
            byte[] sendBuf = new byte[]{(byte) naluType, (byte) 96, (byte) AVCEncoder.getResolution(720)};
            sendBuf = ByteUtil.bytesMerger(sendBuf, ByteUtil.int2BytesReverse(timeStamp));
            sendBuf = ByteUtil.bytesMerger(sendBuf, videoFrame.data);
            service.SendVideoData(sendBuf, sendBuf.length);
        }
    };

    private GDUDroneManager(PocService service) {
        this.service = service;
    }

    public static GDUDroneManager getInstance(PocService service) {
        if (instance == null) {
            instance = new GDUDroneManager(service);
        }
        return instance;
    }

    public void startReceiveVideoData() {
        if (receiveThread == null) {
            Log.i(TAG, "startReceiveVideoData");
            receiveThread = new PuZhouFlyDataReceiveThread(videoHandler, VIDEO_PORT);
            receiveThread.start();
        }
    }

    public void stopReceiveVideoData() {
        if (receiveThread != null) {
            Log.i(TAG, "stopReceiveVideoData");
            receiveThread.stopThread();
            receiveThread = null;
        }
    }
}
