/*
 * Singleton that feeds position data and video into the PocService. A ContentObserver on the
 * FlyDataProviders URI re-reads that provider on each change and passes every row to
 * service.SetGps and the main view. startVideoReceiveThread() picks a receiver by Config;
 * receivers post frames as what = 2 messages to VideoReceiveHandler, which hands raw frames (type
 * 0) to the recorder manager and wraps encoded frames (type 1) in a short header before
 * service.SendVideoData(). stopVideoReceiveThread() casts the stored thread using the same Config
 * checks, so Config must not change in between.
 */
package com.jaltatix.manager.flydata;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.LocalServerSocket;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.GDUDroneManager;
import com.jaltatix.util.AVCEncoder;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.Log;

public class FlyDataManager {
    private static final String TAG = FlyDataManager.class.getSimpleName();
    private PocService service;
    private Thread videoReceiveThread;
    private Handler videoReceiveHandler;

    /**
     * Built on the first getInstance call; later calls return it and ignore their service
     * argument.
     */
    private static FlyDataManager instance;
    /**
     * Bound to the name "com.jaltatix-dji" for the manager's lifetime; stopping
     * DJiFlyDataReceiveThread closes only its client socket, so a later start accepts on this same
     * server socket.
     */
    private LocalServerSocket localServerSocket;

    private byte[] puZhouSPSAndPPSData;
    private final static byte[] spsAndpps_720_puzhou = {(byte) 0x67, (byte) 0x42, (byte) 0x80, (byte) 0x1F
            , (byte) 0xDA, (byte) 0x01, (byte) 0x40, (byte) 0x16, (byte) 0xE8, (byte) 0x06, (byte) 0xD0
            , (byte) 0xA1, (byte) 0x35, (byte) 0x04, (byte) 0x68, (byte) 0xCE, (byte) 0x06, (byte) 0xE2
    };
    private final static byte[] spsAndpps_720 = {(byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x1, (byte) 0x67, (byte) 0x64, (byte) 0x0, (byte) 0x1f
            , (byte) 0xac, (byte) 0xb4, (byte) 0x05, (byte) 0xa0, (byte) 0x50, (byte) 0xd2, (byte) 0x90, (byte) 0x50
            , (byte) 0x20, (byte) 0x20, (byte) 0x6d, (byte) 0xa, (byte) 0x13, (byte) 0x50, (byte) 0x0, (byte) 0x0
            , (byte) 0x0, (byte) 0x01, (byte) 0x68, (byte) 0xee, (byte) 0x06, (byte) 0xf2, (byte) 0xc0
    };

    private FlyDataManager(PocService service) {
        this.service = service;
        init();
        puZhouSPSAndPPSData = getPuZhouSPSAndPPS();
    }

    public static FlyDataManager getInstance(PocService service) {
        if (instance == null) {
            instance = new FlyDataManager(service);
        }
        return instance;
    }

    /**
     * Also called from the constructor; each call registers another observer and replaces the
     * handler, while the server socket is created only once. Both new Handler() calls bind to the
     * calling thread's Looper, so observer callbacks and frames are handled on that thread.
     */
    public void init() {
        Log.e(TAG, "init");
        registerFlyDataObserver();
        videoReceiveHandler = new VideoReceiveHandler();
        if (Config.IsVersionType(Config.VERSION_UAV_DJI)) {
            try {
                if (localServerSocket == null) {
                    // A failure is only printed and leaves the field null, so
                    // startVideoReceiveThread() tries again.
                    localServerSocket = new LocalServerSocket("com.jaltatix-dji");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerFlyDataObserver() {
        Log.e(TAG, "registerFlyDataObserver");
        try {
            // False means only notifications for exactly this URI, not its descendants, reach the
            // observer.
            service.getContentResolver().registerContentObserver(FlyDataProviders.getURI(), false, new ContentObserver(new Handler()) {
                @Override
                public boolean deliverSelfNotifications() {
                    Log.e(TAG, "deliverSelfNotifications");
                    return super.deliverSelfNotifications();
                }

                @Override
                public void onChange(boolean selfChange) {
                    Log.e(TAG, "onChange: " + selfChange);
                    super.onChange(selfChange);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    Log.e(TAG, "onChange: " + selfChange + ",Uri:" + uri);
                    getFlyData();
                    super.onChange(selfChange, uri);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Exception：" + e.getMessage());
        }
    }

    /**
     * Rows are applied in order, so with several rows the last one is the position left in the
     * service and the only one logged.
     */
    public void getFlyData() {
        Cursor query = null;
        try {
            query = service.getContentResolver().query(FlyDataProviders.getURI(), null, null, null, null);
            Log.e(TAG, "getFlyData：query:" + query);
            if (query != null) {
                double lat = 0, lon = 0, speed = 0, height = 0, bearing = 0;
                while (query.moveToNext()) {
                    lat = query.getDouble(query.getColumnIndex("lat"));
                    lon = query.getDouble(query.getColumnIndex("lon"));
                    speed = query.getInt(query.getColumnIndex("speed"));
                    bearing = query.getDouble(query.getColumnIndex("yaw"));
                    // Looks up "hight" first and falls back to "height" when getColumnIndex
                    // returns -1.
                    int indexHight = query.getColumnIndex("hight");
                    Log.e(TAG, "heightIndex：" + indexHight);
                    if (indexHight < 0) {
                        indexHight = query.getColumnIndex("height");
                    }
                    Log.e(TAG, "heightIndex：" + indexHight);
                    height = query.getInt(indexHight);

                    // A raw speed of 50 becomes 50 * 0.1 * 3.6 = 18.0 and a raw height of 1234
                    // becomes 123.4.
                    speed = speed * 0.1 * 3.6f;
                    height = height * 0.1;

                    // One shift into 0..360, so -90 becomes 270.
                    if (bearing < 0) {
                        bearing = bearing + 360;
                    }

                    service.SetGps((float) lat, (float) lon, height, (float) bearing, (float) speed, 0);
                    if (service.getMainView() != null) {
                        service.getMainView().onReceiveLocation((float) lat, (float) lon, 0);
                    }
                }

                Log.e(TAG, "getFlyData：" + "lat:" + lat + ", lon:" + lon + ", speed:" + speed
                        + ", height:" + height + ", bearing:" + bearing
                );
            }
        } catch (Exception e) {
            Log.e(TAG, "getFlyData：" + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Converts microseconds to counts of 90 per millisecond: 2,000,000 becomes 2000 ms and then
     * 180000. The product is int arithmetic, so it wraps once the milliseconds pass about 23.8
     * million.
     */
    public int getRTPTimeStamp(long presentationTimeUs) {
        int PaketTimeStamp = (int) (presentationTimeUs / 1000) * 90;
        Log.e("AvcEncoder getRTPTimeStamp", "TimeStamp:" + PaketTimeStamp);
        return PaketTimeStamp;
    }

    public void startVideoReceiveThread() {
        // stopVideoReceiveThread() repeats these checks in the same order, so its cast matches the
        // class created here.
        if (Config.VersionType == Config.VERSION_UAV_AEE || Config.ChildVersionType == Config.VERSION_UAV_AEE) {
            Log.e(TAG, "ip:" + "127.0.0.1");
            videoReceiveThread = new AEEFlyDataReceiveThread(videoReceiveHandler, "127.0.0.1", 8055);
            videoReceiveThread.start();
        } else if (Config.VersionType == Config.VERSION_UAV_PUZHOU || Config.ChildVersionType == Config.VERSION_UAV_PUZHOU) {
            Log.e(TAG, "ip:" + "127.0.0.1");
            videoReceiveThread = new PuZhouFlyDataReceiveThread(videoReceiveHandler, 4089);
            videoReceiveThread.start();
        } else if (Config.IsVersionType(Config.VERSION_UAV_PUZHOU_S400PRO)) {
            // Starts no thread here, so videoReceiveThread stays unchanged; stopping uses the
            // separate check at the end of stopVideoReceiveThread().
            GDUDroneManager.getInstance(service).startReceiveVideoData();
        } else if (Config.IsVersionType(Config.VERSION_UAV_DJI)) {
            try {
                if (localServerSocket == null) {
                    localServerSocket = new LocalServerSocket("com.jaltatix-dji");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Unlike the other branches, a repeat call is ignored while a thread is stored, so
                // only one thread accepts on the shared server socket, and the broadcast goes out
                // only on a real start.
                if (videoReceiveThread == null) {
                    videoReceiveThread = new DJiFlyDataReceiveThread(videoReceiveHandler, 0, localServerSocket);
                    videoReceiveThread.start();
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.dji-thread.start");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.e(TAG, "startVideoReceiveThread");
    }

    public void stopVideoReceiveThread() {
        if (videoReceiveThread != null) {
            if (Config.VersionType == Config.VERSION_UAV_AEE || Config.ChildVersionType == Config.VERSION_UAV_AEE) {
                ((AEEFlyDataReceiveThread) videoReceiveThread).stopThread();
            } else if (Config.VersionType == Config.VERSION_UAV_PUZHOU || Config.ChildVersionType == Config.VERSION_UAV_PUZHOU) {
                ((PuZhouFlyDataReceiveThread) videoReceiveThread).stopThread();
            }else if (Config.IsVersionType(Config.VERSION_UAV_DJI) ) {
                ((DJiFlyDataReceiveThread) videoReceiveThread).stopThread();
                AndroidUtil.sendBroadcast(service, "com.jaltatix.dji-thread.stop");
            }
            // Cleared even when no branch matched, so a later start can create a new thread.
            videoReceiveThread = null;
            Log.e(TAG, "stopVideoReceiveThread");
        }

        // Outside the null test because that branch never stores a thread.
        if (Config.IsVersionType(Config.VERSION_UAV_PUZHOU_S400PRO)) {
            GDUDroneManager.getInstance(service).stopReceiveVideoData();
        }

    }

    /**
     * From the 18-byte table, a 17-byte array gets 0,0,0,1 then table bytes 0 to 12, and an 8-byte
     * array gets 0,0,0,1 then bytes 14 to 17; byte 13 is not copied, and the two arrays go to
     * bytesMerger in that order.
     */
    public byte[] getPuZhouSPSAndPPS() {
        byte[] puZhouSPSAndPPS = new byte[spsAndpps_720_puzhou.length - 1];
        puZhouSPSAndPPS[0] = 0x0;
        puZhouSPSAndPPS[1] = 0x0;
        puZhouSPSAndPPS[2] = 0x0;
        puZhouSPSAndPPS[3] = 0x1;
        System.arraycopy(spsAndpps_720_puzhou, 0, puZhouSPSAndPPS, 4, spsAndpps_720_puzhou.length - 5);

        byte[] PPS = new byte[8];
        PPS[0] = 0x0;
        PPS[1] = 0x0;
        PPS[2] = 0x0;
        PPS[3] = 0x1;
        System.arraycopy(spsAndpps_720_puzhou, spsAndpps_720_puzhou.length - 4, PPS, 4, 4);
        return ByteUtil.bytesMerger(puZhouSPSAndPPS, PPS);
    }

    /**
     * Runs on the Looper of the thread that created it in init(), so frame handling, including the
     * recorder call, happens there rather than on the receive threads.
     */
    class VideoReceiveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                VideoFrame videoFrame = (VideoFrame) msg.obj;
                // 这里可以处理接收到的YUV数据
                Log.e(TAG, "VideoReceive:" + videoFrame.data.length);

                if (videoFrame.type == 0) {
                    service.getVideoRecoderManager().handlePreviewFrame(videoFrame.data, videoFrame.width, videoFrame.height, videoFrame.format);
                } else if (videoFrame.type == 1) {
                    // Low five bits of the fifth byte, the one after a four-byte prefix; type 1
                    // frames must be at least five bytes long.
                    int nalutype = videoFrame.data[4] & 0x1f;
                    // Header of that value, 96 and the resolution code for 720, followed by four
                    // bytes from the recorder's presentation time.
                    byte[] sendBuf = new byte[]{(byte) nalutype, (byte) 96, (byte) AVCEncoder.getResolution(720)};
                    sendBuf = ByteUtil.bytesMerger(sendBuf, ByteUtil.int2BytesReverse(getRTPTimeStamp(service.getVideoRecoderManager().getPresentationTimeUs())));
                    Log.i(TAG, "nalutype:" + nalutype);
                    // Only frames whose value is 5 get the prefix from getPuZhouSPSAndPPS()
                    // between header and frame data.
                    if (nalutype == 5) {
                        sendBuf = ByteUtil.bytesMerger(sendBuf, puZhouSPSAndPPSData);
                    }
                    sendBuf = ByteUtil.bytesMerger(sendBuf, videoFrame.data);
                    Log.i(TAG, "sendData:" + sendBuf.length);
                    service.SendVideoData(sendBuf, sendBuf.length);
                }
            }
        }
    }

}
