package com.jaltatix.manager.flydata;

import android.os.Handler;

import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Listens on a UDP port for the H.264 stream (Annex B) the drone link sends and hands each NAL
 * unit to the handler as a type 1 VideoFrame, as AEEFlyDataReceiveThread does for TCP.
 */
public class PuZhouFlyDataReceiveThread extends Thread {
    private static final String TAG = PuZhouFlyDataReceiveThread.class.getSimpleName();
    private final Handler handler;
    private final int port;
    private volatile boolean isThreadDisable = false;
    private DatagramSocket socket;

    public PuZhouFlyDataReceiveThread(Handler handler, int port) {
        this.handler = handler;
        this.port = port;
    }

    @Override
    public void run() {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        try {
            socket = new DatagramSocket(port);
            Log.e(TAG, "listening:" + port);
            while (!isThreadDisable) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                AEEFlyDataReceiveThread.splitNalUnits(pending, packet.getData(), packet.getLength(), handler);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception:" + e.getMessage());
        } finally {
            stopThread();
        }
        Log.e(TAG, "End");
    }

    public void stopThread() {
        isThreadDisable = true;
        if (socket != null) {
            socket.close();
        }
    }
}
