/*
 * Accepts one client at a time on a LocalServerSocket supplied by the caller, reads a text
 * handshake, then cuts the following byte stream into fixed-size raw frames and posts each one to
 * a Handler. run() loops: it drops any previous connection, blocks in accept(), reads the
 * handshake that sets frame width, height and byte size, replies with an acknowledgement, and from
 * then on appends each read to byteArrayOutputStream for processBuffer() to slice. stopThread()
 * runs on another thread and ends the loops through the shared IsThreadDisable flag and socket
 * fields.
 */
package com.jaltatix.manager.flydata;

import android.graphics.ImageFormat;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Handler;
import android.os.Message;

import com.jaltatix.entity.VideoFrame;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class DJiFlyDataReceiveThread extends Thread {
    private static final String TAG = DJiFlyDataReceiveThread.class.getSimpleName();
    private Handler handler;
    private int width = 1280, height = 720;
    private LocalServerSocket localServerSocket;
    private LocalSocket receiverSocket;
    private int KRawBufferSize = 0;
    private int port;
    private Boolean IsThreadDisable = false;
    private VideoFrame videoFrame;
    private InputStream inputStream;
    private OutputStream outputStream;
    private ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    /**
     * Bytes per frame; the default 1280*720*3/2 = 1382400 is the size of a 1280x720 NV21 image,
     * and a handshake replaces it. It also sizes each read buffer.
     */
    private int THRESHOLD = 1280 * 720 * 3 / 2;
    /**
     * False until a valid handshake arrives on the current connection; while false, each read is
     * treated as handshake text, not frame data.
     */
    private boolean isInitData = false;

    public DJiFlyDataReceiveThread(Handler handler, int port, LocalServerSocket localServerSocket) {
        this.handler = handler;
        this.port = port;
        this.localServerSocket = localServerSocket;
        // Template whose fields are copied into every emitted frame; type 0 sends frames down the
        // raw preview path of VideoReceiveHandler.
        videoFrame = new VideoFrame();
        videoFrame.width = width;
        videoFrame.height = height;
        videoFrame.type = 0;
        videoFrame.format = ImageFormat.NV21;
    }

    @Override
    public void run() {
        int bytesRead = 0;
        while (!IsThreadDisable) {
            try {
                // Each pass starts clean, closing any previous connection and clearing partial
                // frame bytes and the handshake flag, so a reconnecting client must handshake
                // again.
                closeSocket();
                byteArrayOutputStream.reset();
                isInitData = false;
                Log.e(TAG, "创建接收socket");
                if (receiverSocket == null) {
                    Log.e(TAG, "创建接收socket:" + localServerSocket);
                    // Blocks until a client connects; stopThread() connects a throwaway socket to
                    // make this return when stopping.
                    receiverSocket = localServerSocket.accept();
                    Log.e(TAG, "创建接收socket:accept:" + receiverSocket);
                    inputStream = receiverSocket.getInputStream();
                    outputStream = receiverSocket.getOutputStream();
                }

                while (!IsThreadDisable) {
                    // A read returns at most THRESHOLD bytes but may return fewer, so frames are
                    // assembled across reads.
                    byte buffer[] = new byte[THRESHOLD];
                    bytesRead = inputStream.read(buffer);
                    Log.e(TAG, "bytesRead" + bytesRead);
                    if (bytesRead < 0) {
                        // peer closed the socket: reconnect in the outer loop
                        break;
                    }
                    if (bytesRead > 0) {
                        byte[] bufferTemp = new byte[bytesRead];
                        System.arraycopy(buffer, 0, bufferTemp, 0, bytesRead);
                        if (isInitData) {
                            byteArrayOutputStream.write(bufferTemp);
                            processBuffer();
                        } else {
                            // The handshake must arrive as one read whose whole text matches the
                            // pattern; "com.jaltatix:1280:720:1382400:dji" splits into five parts,
                            // giving width 1280, height 720 and frame size 1382400. The handshake
                            // bytes themselves are never added to the frame buffer.
                            String temp = new String(buffer, 0, bytesRead);
                            if (temp.matches("^com\\.jaltatix(:\\d+)+:dji$")) {
                                String[] strings = temp.split(":");
                                String packageName = strings[0];
                                String type = strings[strings.length - 1];
                                String widthStr;
                                String heightStr;
                                String thresholdStr;
                                // With fewer than five parts, as in "com.jaltatix:1:dji", nothing
                                // is set and the connection stays uninitialized; with more, only
                                // parts 1 to 3 are read.
                                if (strings.length >= 5) {
                                    widthStr = strings[1];
                                    heightStr = strings[2];
                                    thresholdStr = strings[3];
                                } else {
                                    widthStr = null;
                                    thresholdStr = null;
                                    heightStr = null;
                                }
                                if (widthStr != null) {
                                    videoFrame.width = Integer.parseInt(widthStr);
                                    videoFrame.height = Integer.parseInt(heightStr);
                                    THRESHOLD = Integer.parseInt(thresholdStr);
                                    Log.i(TAG, "videoFrame:" + videoFrame.width + ":" + videoFrame.height + ":" + THRESHOLD);
                                    // The acknowledgement is sent only after all three numbers
                                    // parse; a number too large for int throws instead, and the
                                    // outer catch reconnects.
                                    outputStream.write("com.jaltatix.dji.init.success".getBytes());
                                    isInitData = true;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Failures, including a read that throws after stopThread() closes the streams,
                // land here; the one-second pause keeps a failing accept from spinning before the
                // stop flag is checked again.
                Log.e(TAG, "异常：" + e.getMessage());
                CommonUtil.sleep(1000);
            }
        }
        closeSocket();
        Log.e(TAG, "End:" + IsThreadDisable);
    }

    /**
     * Each pass copies the first THRESHOLD bytes out as a new frame and rewrites the buffer with
     * the rest; with THRESHOLD 1382400 and 1500000 bytes buffered, one frame goes out and 117600
     * bytes wait for the next read.
     */
    private void processBuffer() {
        try {
            while (byteArrayOutputStream.size() >= THRESHOLD) {
                byte[] data = byteArrayOutputStream.toByteArray();
                byte[] chunk = Arrays.copyOfRange(data, 0, THRESHOLD);
                VideoFrame frame = new VideoFrame();
                frame.width = videoFrame.width;
                frame.height = videoFrame.height;
                frame.type = videoFrame.type;
                frame.format = videoFrame.format;
                frame.data = chunk;
                receiveFram(frame);
                // 移除已处理部分
                data = Arrays.copyOfRange(data, THRESHOLD, data.length);
                byteArrayOutputStream.reset();
                byteArrayOutputStream.write(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses what = 2, the code VideoReceiveHandler checks; since the handler runs on another
     * thread, each frame is a new VideoFrame with its own array.
     */
    private void receiveFram(VideoFrame videoFrame) {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = videoFrame;
        handler.sendMessage(message);
        Log.e(TAG, "sendMessage");
    }

    /**
     * The flag is set first so whichever loop wakes next exits. With no client connected, the run
     * thread sits in accept() and the short connect releases it; otherwise closing the socket
     * makes the pending read fail.
     */
    public void stopThread() {
        IsThreadDisable = true;
        if (receiverSocket == null) {
            // 唤醒阻塞中的 accept
            try {
                LocalSocket wakeSocket = new LocalSocket();
                wakeSocket.connect(localServerSocket.getLocalSocketAddress());
                wakeSocket.close();
            } catch (Exception e) {
                Log.e(TAG, "stopThread:" + e.getMessage());
            }
        }
        closeSocket();
        Log.e(TAG, "stopThread");
    }

    /**
     * Nulls each field after closing it, so it can run repeatedly from either thread; run() takes
     * a null receiverSocket as the cue to accept a new client.
     */
    private void closeSocket() {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (receiverSocket != null) {
                Log.e(TAG, "closeSocket");
                receiverSocket.close();
                receiverSocket = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "closeSocket:" + e.getMessage());
        }
    }

}
