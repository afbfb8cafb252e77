package com.jaltatix.manager.flydata;

import android.os.Handler;
import android.os.Message;

import com.jaltatix.entity.VideoFrame;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * Reads the H.264 stream (Annex B) that the drone's ground app serves over TCP at ip:port and
 * hands each NAL unit, with a 4-byte start code, to the handler as a type 1 VideoFrame (message 2).
 * A lost connection is retried every second until stopThread.
 */
public class AEEFlyDataReceiveThread extends Thread {
    private static final String TAG = AEEFlyDataReceiveThread.class.getSimpleName();
    static final int WIDTH = 1280, HEIGHT = 720;
    private final Handler handler;
    private final String ip;
    private final int port;
    private volatile boolean isThreadDisable = false;
    private Socket socket;

    public AEEFlyDataReceiveThread(Handler handler, String ip, int port) {
        this.handler = handler;
        this.ip = ip;
        this.port = port;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[64 * 1024];
        while (!isThreadDisable) {
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            try {
                socket = new Socket();
                socket.connect(new InetSocketAddress(ip, port), 3000);
                Log.e(TAG, "connected:" + ip + ":" + port);
                InputStream in = socket.getInputStream();
                for (int n; !isThreadDisable && (n = in.read(buffer)) >= 0; ) {
                    splitNalUnits(pending, buffer, n, handler);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e.getMessage());
            }
            closeSocket();
            if (!isThreadDisable) {
                CommonUtil.sleep(1000);
            }
        }
        Log.e(TAG, "End");
    }

    public void stopThread() {
        isThreadDisable = true;
        closeSocket();
        Log.e(TAG, "stopThread");
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "closeSocket:" + e.getMessage());
        }
    }

    /**
     * Appends data to the stream seen so far and sends every NAL unit that a following start code
     * closes; the unfinished tail stays in pending.
     */
    static void splitNalUnits(ByteArrayOutputStream pending, byte[] data, int length, Handler handler) {
        pending.write(data, 0, length);
        byte[] stream = pending.toByteArray();
        int start = -1, i = 0;
        while (i + 3 <= stream.length) {
            if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 1) {
                int codeStart = (i > 0 && stream[i - 1] == 0) ? i - 1 : i;
                if (start >= 0 && codeStart > start) {
                    sendNal(Arrays.copyOfRange(stream, start, codeStart), handler);
                }
                start = i + 3;
                i += 3;
            } else {
                i++;
            }
        }
        pending.reset();
        if (start >= 0) {
            pending.write(new byte[]{0, 0, 1}, 0, 3);
            pending.write(stream, start, stream.length - start);
        } else {
            pending.write(stream, 0, stream.length);
        }
    }

    private static void sendNal(byte[] nal, Handler handler) {
        VideoFrame videoFrame = new VideoFrame();
        videoFrame.type = 1;
        videoFrame.width = WIDTH;
        videoFrame.height = HEIGHT;
        videoFrame.data = new byte[nal.length + 4];
        videoFrame.data[3] = 1;
        System.arraycopy(nal, 0, videoFrame.data, 4, nal.length);
        Message message = handler.obtainMessage(2, videoFrame);
        handler.sendMessage(message);
    }
}
