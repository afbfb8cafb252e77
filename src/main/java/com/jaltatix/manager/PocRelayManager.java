/*
 * Connects on demand to a TCP port on the local host and passes PCM in both directions between it
 * and the push-to-talk path. setReceiving or setSending calls createConnect, whose background
 * thread opens the socket and then loops, calling readFromSocket while receiving. Read bytes are
 * cached and handed to the service in 320-byte frames, and can also be played. PocRecordManager
 * calls writeData to send frames while sending. The socket and its streams are shared between that
 * thread and callers; closeSocket sets them to null, which ends the loop.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PocRelayManager {
    private static final String TAG = PocRelayManager.class.getSimpleName();
    private static PocRelayManager instance;
    private PocService service;
    /**
     * Non-null means connected. isReceiving and isSending report false while it is null.
     */
    private volatile Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    private volatile boolean isReceiving = false;
    private volatile boolean isSending = false;
    /**
     * Keeps a second connect thread from starting while one is opening the socket.
     */
    private volatile boolean connecting = false;

    /**
     * Every byte read while receiving, guarded by its own monitor. It is cleared when receiving is
     * switched off.
     */
    private ByteArrayOutputStream cacheDataStream = new ByteArrayOutputStream();

    /**
     * Number of 320-byte frames from the cache already handed to the service.
     */
    private int writeIndex = 0;

    private PocRelayManager(PocService service) {
        this.service = service;
    }

    public static PocRelayManager getInstance(PocService service) {
        if (instance == null) {
            instance = new PocRelayManager(service);
        }
        return instance;
    }

    /**
     * Starts a thread only if there is no socket, no connect in progress and the service is
     * online; otherwise it does nothing.
     */
    public synchronized void createConnect() {
        try {
            if (socket == null && !connecting && service.isOnLine()) {
                connecting = true;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Log.i(TAG, "connecting");
                            socket = new Socket("127.0.0.1", 5680);// 创建Socket对象
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared whether or not the socket opened. On failure the socket stays
                        // null, the loop is skipped and the thread closes down.
                        connecting = false;

                        try {
                            if (socket != null) {
                                Log.i(TAG, "connect success");
                                outputStream = new BufferedOutputStream(
                                        socket.getOutputStream());
                                inputStream = new BufferedInputStream(
                                        socket.getInputStream());

                                Log.i(TAG, "get stream success");

                                // Runs until closeSocket sets socket to null, and reads only while
                                // isReceiving is set.
                                while (socket != null) {

                                    if (isReceiving) {
                                        readFromSocket();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after an exception or after the loop ends, releasing the socket
                        // and streams.
                        closeSocket();
                    }
                });

                thread.start();
            }

        } catch (Exception e) {
            Log.i(TAG, "get stream:Exception:" + e.getMessage());
            connecting = false;
            closeSocket();
        }
    }

    public boolean isConnected() {
        return socket != null;
    }

    /**
     * Requires a prior successful connect. Any failure, including a null stream, closes the
     * socket.
     */
    public void writeData(byte[] data) {
        try {
            Log.i(TAG, "writeData:" + data.length);
            outputStream.write(data);
            outputStream.flush();
        } catch (Exception e) {
            closeSocket();
            e.printStackTrace();
        }
    }

    /**
     * Reads up to 1600 bytes and returns a copy of what was read. Returns null at end of stream or
     * on error; both end of stream and IOException close the socket.
     */
    public byte[] readFromSocket() {
        byte[] dataToRead = new byte[1600];
        try {
            int numReadedBytes = inputStream.read(dataToRead, 0, dataToRead.length);
            Log.e(TAG, "numReadedBytes = " + numReadedBytes);
            if (numReadedBytes < 0) {
                closeSocket();
                return null;
            }
            byte[] playData = new byte[numReadedBytes];
            System.arraycopy(dataToRead, 0, playData, 0, numReadedBytes);

            synchronized (cacheDataStream) {
                cacheDataStream.write(playData);
            }

            if (AndroidUtil.loadSharedPreferences(service, "PlayVoiceWhenRelay", false).booleanValue()) {
                PocPlayManager.getInstance(service).PlayData(playData);
            }
            if (service.isOnLine()) {
                byte[] dataToPlay = new byte[320];
                synchronized (cacheDataStream) {
                    Log.i(TAG, "writeIndex:" + writeIndex + ":" + cacheDataStream.size());
                    // Emits a frame only while the cache extends past its end. With 1000 cached
                    // bytes and writeIndex 0, frames 0–2 (bytes 0–959) go out. With exactly 960
                    // bytes, only two go out, because 960 < 960 fails.
                    while ((writeIndex + 1) * dataToPlay.length < cacheDataStream.size()) {

                        System.arraycopy(cacheDataStream.toByteArray(), writeIndex * dataToPlay.length, dataToPlay, 0, dataToPlay.length);

                        writeIndex++;
                        // The same 320-byte array is refilled and passed for every frame.
                        service.handlePCMData(dataToPlay);
                    }
                }
            }
            return playData;

        } catch (IOException e) {
            e.printStackTrace();
            closeSocket();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void closeSocket() {
        try {

            if (socket != null) {
                socket.close();
                socket = null;
            }

            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            Log.i(TAG, "close socket");
        } catch (IOException e) {
            Log.i(TAG, "closeSocket:Exception:" + e.getMessage());
        }
    }

    public boolean isReceiving() {
        if (socket == null) {
            return false;
        }

        return isReceiving;
    }

    /**
     * Switching receiving off resets the cache and writeIndex under the cache lock; the socket
     * stays open.
     */
    public void setReceiving(boolean isReceiving) {
        this.isReceiving = isReceiving;
        if (isReceiving) {
            createConnect();
        } else {
            synchronized (cacheDataStream) {
                cacheDataStream.reset();
                writeIndex = 0;
            }
        }
    }

    public boolean isSending() {
        if (socket == null) {
            return false;
        }

        return isSending;
    }

    /**
     * Switching sending off only clears the flag.
     */
    public void setSending(boolean isSending) {
        this.isSending = isSending;
        if (isSending) {
            createConnect();
        }
    }


}
