/*
 * Keeps a TCP connection to a chat server and exchanges length-prefixed binary frames with it on
 * two threads. Callers build frames through the synchronized sendMsg overload, which only appends
 * them to msgQueue; the outer thread's run loop connects, sends heartbeats and drains that queue
 * to the socket. The inner ReceiveThread reassembles frames from whichever input stream is current
 * and passes server results and notifications to ChatManager. Login is a chain: getRandom, then
 * the receiver answers the challenge with login, then on success requests unread messages. Frames
 * other than heartbeats stay in sendFailedMsgs until the server answers their msgId, and are
 * queued again after a reconnect.
 */
package com.jaltatix.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatix.PocService;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.manager.ChatManager;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The constructor starts only the receiver; the caller must start this thread for anything to be
 * connected or written, and call close to stop both loops.
 */
public class ChatServerThread extends Thread {
    private static final String Tag = "ChatServerThread";
    private PocService service;
    private static final String Url_EN = "flow.realptt.com";
    private static final String Url_CN = "flow.smartptt.cn";
    /**
     * Server port used with whichever host createConnect picks.
     */
    int PORT = 65006;
    byte deviceType = 0;
    Socket socket = null;
    OutputStream outputStream = null;
    InputStream inputStream = null;
    /**
     * Complete outgoing frames in send order; sendMsg(byte[]) and createConnect's resend add to
     * it, and run is the only consumer.
     */
    BlockingQueue<byte[]> msgQueue = new LinkedBlockingQueue<>();
    /**
     * Read by both threads' loops, so it is volatile; close is the only place that clears it.
     */
    volatile boolean runing = true;
    /**
     * Counter behind each non-heartbeat frame's msgId, advanced inside the synchronized sendMsg so
     * two callers never get the same id.
     */
    int currentMsgId;
    String account;
    String password;
    /**
     * Session id, challenge and chat id are taken from a successful random-number result and
     * reused in every later request header.
     */
    int currentSessionId;
    int currentRandom;
    long currentChatId;
    /**
     * Sent as the cursor field of each unread-messages request.
     */
    long lastMessageId;
    ChatServerThread.ReceiveThread receiveThread;
    byte[] heartData;
    /**
     * Heartbeats sent since the last heartbeat reply or reconnect; the receiver resets it to 0.
     */
    int sendHeartCount;
    long lastSendHeartTime;
    /**
     * Non-heartbeat frames written but not yet answered; guarded by its own monitor because both
     * threads touch it.
     */
    ArrayList<byte[]> sendFailedMsgs = new ArrayList<>();
    private static final int DefaultSendHeartInterval = 120000;
    /**
     * Drops to 5000 ms after each heartbeat and returns to the default only when the receiver gets
     * a heartbeat reply.
     */
    int sendHeartInterval = DefaultSendHeartInterval;

    /**
     * Reads raw bytes from the current input stream, cuts them into frames and handles each
     * frame's header and body.
     */
    class ReceiveThread extends Thread {
        /**
         * Unparsed bytes carried between reads; the first pendingLen bytes are valid.
         */
        private byte[] pending = new byte[1024 * 10];
        private int pendingLen;
        /**
         * Stream the pending bytes came from, so bytes from a closed connection are never joined
         * with a new one.
         */
        private InputStream pendingSource;

        /**
         * Grows to at least double when the new bytes do not fit; e.g. pendingLen 9000 plus len
         * 4000 is 13000 > 10240, so the buffer becomes max(20480, 13000) = 20480.
         */
        private void appendPending(byte[] data, int len) {
            if (pendingLen + len > pending.length) {
                pending = Arrays.copyOf(pending, Math.max(pending.length * 2, pendingLen + len));
            }
            System.arraycopy(data, 0, pending, pendingLen, len);
            pendingLen += len;
        }

        /**
         * Returns the size of the first complete frame, or 0 while fewer than 4 bytes or less than
         * a whole frame are buffered.
         */
        private int frameLength() {
            if (pendingLen < 4) {
                return 0;
            }
            // The length field counts bytes after the first four, and the mask reads it unsigned;
            // a field of 16 gives a 20-byte frame.
            int frameLen = (ByteUtil.bytes2Short(pending, 2) & 0xFFFF) + 4;
            return pendingLen >= frameLen ? frameLen : 0;
        }

        /**
         * The copy is at least 10 KB so the fixed-offset reads below on a short frame land in zero
         * padding instead of throwing.
         */
        private byte[] takeFrame(int frameLen) {
            byte[] frame = new byte[Math.max(frameLen, 1024 * 10)];
            System.arraycopy(pending, 0, frame, 0, frameLen);
            // Moves any bytes of the following frame to the front so the next pass can find them.
            System.arraycopy(pending, frameLen, pending, 0, pendingLen - frameLen);
            pendingLen -= frameLen;
            return frame;
        }

        public void run() {
            while (runing) {
                try {
                    // Copied to a local because closeSocket or createConnect on the other thread
                    // can replace or null the field at any time.
                    InputStream in = inputStream;
                    if (in != null) {
                        if (in != pendingSource) {
                            pendingSource = in;
                            pendingLen = 0;
                        }
                        byte[] buf = null;
                        // A frame already buffered is handled before reading again, so several
                        // frames from one read are all processed.
                        int count = frameLength();
                        if (count > 0) {
                            buf = takeFrame(count);
                        } else {
                            byte[] readBuf = new byte[1024 * 10];
                            // Blocks until data arrives; returns -1 at end of stream, which leaves
                            // count 0 and leads to the one-second sleep below.
                            int readCount = in.read(readBuf);
                            if (readCount > 0) {
                                appendPending(readBuf, readCount);
                                // Loops back to frameLength, since the appended bytes may now
                                // complete a frame.
                                continue;
                            }
                        }
                        if (count > 0) {
                            short length = ByteUtil.bytes2Short(buf, 2);
                            byte flag = buf[4];
                            byte cmdType = buf[5];
                            short cmdValue = ByteUtil.bytes2Short(buf, 6);
                            int msgId = ByteUtil.bytes2Int(buf, 8);
                            // Header layout: length at 2, flag at 4, type at 5, command at 6,
                            // msgId at 8, the 8-byte user id at 12; bodies start at 20.
                            long userId = ByteUtil.bytes2LongReverse(buf, 12);
                            if (cmdType == 1) {//服务结果
                                // The continue skips removeSendFailedMsg, which heartbeats do not
                                // need because run never retains them.
                                if (cmdValue == 0) {//心跳结果
                                    int randomNum = ByteUtil.bytes2Int(buf, 20);
                                    byte code = buf[24];
                                    sendHeartCount = 0;
                                    sendHeartInterval = DefaultSendHeartInterval;
                                    Log.i(Tag, "read result:心跳结果");
                                    continue;
                                } else {
                                    Log.i(Tag, "ReceiveThread:read:count:" + count);
                                    Log.i(Tag, "read result:服务器回应");
                                    Log.i(Tag, "read result:length:" + length);
                                    Log.i(Tag, "read result:flag:" + flag);
                                    Log.i(Tag, "read result:cmd_type:" + cmdType);
                                    Log.i(Tag, "read result:cmd_value:" + cmdValue);
                                    Log.i(Tag, "read result:msgId:" + msgId);
                                    Log.i(Tag, "read result:chatId:" + userId);
                                    if (cmdValue == 1) {
                                        Log.i(Tag, "read result:获取消息结果");
                                        int sessionId = ByteUtil.bytes2Int(buf, 20);
                                        Log.i(Tag, "read result:session_id:" + sessionId);
                                        short code = ByteUtil.bytes2Short(buf, 24);
                                        Log.i(Tag, "read result:code:" + code);
                                        if (code == 0) {
                                            short msgNum = ByteUtil.bytes2Short(buf, 26);
                                            Log.i(Tag, "read result:msgNum:" + msgNum);
                                            // Each message record has a 36-byte header: length 2,
                                            // time 4, id 8, type 1, command 2, sender 8, receiver
                                            // 8, message type 1, JSON length 2, then the JSON.
                                            int position = 28;
                                            for (int i = 0; i < msgNum; i++) {
                                                short messageLength = ByteUtil.bytes2Short(buf, position);
                                                Log.i(Tag, "read result:messageLength:" + messageLength);
                                                int messageTime = ByteUtil.bytes2Int(buf, position + 2);
                                                Log.i(Tag, "read result:messageTime:" + messageTime);
                                                long messageId = ByteUtil.bytes2LongReverse(buf, position + 6);
                                                Log.i(Tag, "read result:messageId:" + messageId);
                                                byte msgCmdType = buf[position + 14];
                                                Log.i(Tag, "read result:cmdType:" + msgCmdType);
                                                short msgCmdValue = ByteUtil.bytes2Short(buf, position + 15);
                                                Log.i(Tag, "read result:cmdValue:" + msgCmdValue);
                                                long fromUserId = ByteUtil.bytes2LongReverse(buf, position + 17);
                                                Log.i(Tag, "read result:fromUserId:" + fromUserId);
                                                long toUserId = ByteUtil.bytes2LongReverse(buf, position + 25);
                                                Log.i(Tag, "read result:toUserId:" + toUserId);
                                                byte msgType = buf[position + 33];
                                                Log.i(Tag, "read result:msgType:" + msgType);
                                                short jsonLength = ByteUtil.bytes2Short(buf, position + 34);
                                                Log.i(Tag, "read result:jsonLength:" + jsonLength);
                                                // The record's own length field is only logged; the
                                                // cursor advances by 36 plus the JSON length.
                                                position += 36;
                                                try {
                                                    byte[] jsonBytes = new byte[jsonLength];
                                                    System.arraycopy(buf, position, jsonBytes, 0, jsonLength);
                                                    position += jsonLength;
                                                    String msg = new String(jsonBytes, "utf-8");
                                                    Log.i(Tag, "read result:msg:" + msg);
                                                    // Only plain chat messages (command 22, message type
                                                    // 0) reach ChatManager; other records are just
                                                    // logged.
                                                    if (msgCmdValue == 22 && msgType == 0) {
                                                        ChatManager.NotifyMessage(messageId, messageTime, 0L, fromUserId, msg);
                                                    }
                                                } catch (Exception e) {
                                                    Log.i(Tag, "read result:msg:" + e.getMessage());
                                                    e.printStackTrace();
                                                }
                                                Log.i(Tag, "read result:position:" + position);
                                            }
                                        }
                                    } else if (cmdValue == 2) {
                                        Log.i(Tag, "read result:获取随机数结果");
                                        int sessionId = ByteUtil.bytes2Int(buf, 20);
                                        Log.i(Tag, "read result:session_id:" + sessionId);
                                        short code = ByteUtil.bytes2Short(buf, 24);
                                        Log.i(Tag, "read result:code:" + code);
                                        if (code == 0) {
                                            int random = ByteUtil.bytes2Int(buf, 26);
                                            Log.i(Tag, "read result:random:" + random);
                                            currentRandom = random;
                                            currentSessionId = sessionId;
                                            // The chat id comes from the reply's header user id,
                                            // since getRandom sent 0 there.
                                            currentChatId = userId;
                                            // Answers the challenge right away from this receive
                                            // thread; login reads the three fields just set.
                                            login();
                                        } else {
                                            ChatManager.NotifyOnLogin(code, "获取随机数失败");
                                        }
                                    } else if (cmdValue == 3) {
                                        Log.i(Tag, "read result:登录结果");
                                        int sessionId = ByteUtil.bytes2Int(buf, 20);
                                        Log.i(Tag, "read result:session_id:" + sessionId);
                                        short code = ByteUtil.bytes2Short(buf, 24);
                                        Log.i(Tag, "read result:code:" + code);
                                        int orgId = ByteUtil.bytes2Int(buf, 26);
                                        Log.i(Tag, "read result:org_id:" + orgId);
                                        // This local shadows the field, so the field keeps its own
                                        // value for later requests.
                                        byte deviceType = buf[30];
                                        Log.i(Tag, "read result:device_type:" + deviceType);
                                        if (code == 0) {
                                            short jsonLength = ByteUtil.bytes2Short(buf, 31);
                                            Log.i(Tag, "read result:jsonLength:" + jsonLength);
                                            byte[] jsonBytes = new byte[jsonLength];
                                            // The JSON length sits at 31, right after the 1-byte
                                            // device type at 30.
                                            System.arraycopy(buf, 33, jsonBytes, 0, jsonLength);
                                            Log.i(Tag, "read result:登录结果:json:" + new String(jsonBytes, "UTF-8"));
                                            ChatManager.NotifyOnLogin(code, "登录成功");
                                            // A successful login is followed at once by a fetch of
                                            // waiting messages.
                                            getUnreadMessages();
                                        } else {
                                            ChatManager.NotifyOnLogin(code, "登录失败");
                                        }
                                    } else if (cmdValue == 22) {
                                        Log.i(Tag, "read result:发消息结果");
                                        int sessionId = ByteUtil.bytes2Int(buf, 20);
                                        Log.i(Tag, "read result:session_id:" + sessionId);
                                        short code = ByteUtil.bytes2Short(buf, 24);
                                        Log.i(Tag, "read result:code:" + code);
                                        String text;
                                        if (code == 0) {
                                            text = "发消息成功";
                                        } else {
                                            text = "发消息失败";
                                        }
                                        // The sent frame must be looked up before
                                        // removeSendFailedMsg below drops it, or the caller's
                                        // message id could not be recovered.
                                        byte[] msgData = getMsgDataById(msgId);
                                        notifySendUserMsg(code, msgData, text);
                                    } else {
                                        Log.i(Tag, "read result:其他结果");
                                        try {
                                            int code = ByteUtil.bytes2Short(buf, 20);
                                            Log.i(Tag, "read result:code:" + code);
                                            int position = 22;
                                            Log.i(Tag, "read result:position:" + position);
                                            Log.i(Tag, "read result:data.length:" + count);
                                            // A result whose body ends at the code carries no
                                            // JSON; with count as the frame size, this skips
                                            // reading past it.
                                            if (position < count) {
                                                short jsonLength = ByteUtil.bytes2Short(buf, 22);
                                                Log.i(Tag, "read result:jsonLength:" + jsonLength);
                                                byte[] jsonBytes = new byte[jsonLength];
                                                System.arraycopy(buf, 24, jsonBytes, 0, jsonLength);
                                                Log.i(Tag, "read result:json:" + new String(jsonBytes, "UTF-8"));
                                            }
                                        } catch (Exception e) {
                                            Log.i(Tag, "read result:Exception:" + e.getMessage());
                                        }
                                    }
                                    // Any answered request is no longer resent after a reconnect.
                                    removeSendFailedMsg(msgId);
                                }
                            } else if (cmdType == 2) {
                                Log.i(Tag, "read result:服务器通知");
                                if (cmdValue == 1) {
                                    Log.i(Tag, "read result:有新消息通知");
                                    int time = ByteUtil.bytes2Int(buf, 20);
                                    Log.i(Tag, "read result:time:" + time);
                                    // A new-message notice only triggers a fetch; the messages
                                    // arrive in the following command-1 result.
                                    getUnreadMessages();
                                } else if (cmdValue == 23) {
                                    Log.i(Tag, "read result:在其他终端登录通知");
                                    int sessionId = ByteUtil.bytes2Int(buf, 20);
                                    Log.i(Tag, "read result:session_id:" + sessionId);
                                    ChatManager.NotifyDropLine("账号在其他终端登录");
                                }
                            }
                        } else {
                            // Reached when read returned -1 or 0; waits for createConnect to
                            // install a new stream.
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }
    }

    public ChatServerThread(PocService service) {
        this.service = service;
        receiveThread=new ChatServerThread.ReceiveThread();
        receiveThread.start();
        Log.i(Tag, "ReceiveThread start");
    }

    @Override
    public void run() {
        while (runing) {
            // Connects lazily, and reconnects after closeSocket has nulled the socket.
            if (socket == null) {
                createConnect();
            }

            if (socket == null) {
                Log.i(Tag, "connect error");
                doSleep(5000);
                continue;
            }
            // With the default interval a heartbeat goes every 120 s; after each send the next is
            // due in 5 s unless a reply restores the default.
            if (ChatManager.isOnline() && System.currentTimeMillis() - lastSendHeartTime >= sendHeartInterval) {
                sendHeart();
                sendHeartCount++;
                sendHeartInterval = 5000;
                Log.i(Tag, "sendHeartCount:" + sendHeartCount);
                // Reconnects on the sixth unanswered heartbeat: counts 1 to 5 pass, count 6 closes
                // the socket and connects again, which resets the count.
                if (sendHeartCount > 5) {
                    closeSocket();
                    createConnect();
                }
                if (socket == null) {
                    Log.i(Tag, "send heart error");
                    doSleep(1000);
                    continue;
                }
                // Not updated when reconnect failed, so the heartbeat is tried again on the next
                // pass.
                lastSendHeartTime = System.currentTimeMillis();
            }

            // drain the queue; sleep once it is empty or a write fails
            while (true) {
                byte[] data = msgQueue.poll();
                if (data != null) {
                    short cmdValue = getCmdValue(data);
                    int msgId = getMsgId(data);
                    // Heartbeat, random and login frames go out even while offline, since they are
                    // what brings the client online.
                    if (cmdValue == 0 || cmdValue == 2 || cmdValue == 3 || ChatManager.isOnline()) {
                        if (cmdValue != 0) {
                            // Retained before writing so a frame lost in a failed write is resent
                            // by the next createConnect.
                            synchronized (sendFailedMsgs) {
                                sendFailedMsgs.add(data);
                            }
                        }
                        writeData(data);
                        // writeData nulls the socket on failure; while it is intact, keep
                        // draining.
                        if (socket != null) {
                            continue;
                        }
                        Log.i(Tag, "send msg error");
                        // After the failure the loop also sleeps one more second and returns to
                        // the outer loop, which reconnects.
                        doSleep(5000);
                    } else {
                        if (cmdValue == 22) {
                            // An offline chat message is dropped and reported to the caller with
                            // code -100.
                            notifySendUserMsg(-100, data, "不在线");
                        }
                        continue;
                    }
                }
                doSleep(1000);
                break;
            }
        }
        closeSocket();
        Log.i(Tag, "End");
    }

    /**
     * Making the last send time 0 means the next pass of run sends a heartbeat at once if online.
     */
    public void resetLastSendHeartTime() {
        lastSendHeartTime = 0;
    }

    /**
     * Command value sits at offset 6 of every frame header.
     */
    private short getCmdValue(byte[] data) {
        return ByteUtil.bytes2Short(data, 6);
    }

    /**
     * msgId sits at offset 8, matching what the server echoes in its reply.
     */
    private int getMsgId(byte[] data) {
        return ByteUtil.bytes2Int(data, 8);
    }

    /**
     * For a chat frame the JSON starts at 35: 20 header bytes, session id 4, receiver id 8,
     * message type 1, JSON length 2.
     */
    private byte[] getUserMsgData(byte[] data) {
        int length = data.length - 35;
        byte[] bytes = new byte[length];
        System.arraycopy(data, 35, bytes, 0, length);
        return bytes;
    }

    public void doSleep(long times) {
        try {
            sleep(times);
        } catch (InterruptedException e) {
            Log.i(Tag, "doSleep:Exception:" + e.getMessage());
        }
    }

    /**
     * Called only from run; a failed write closes the connection and tells ChatManager the line
     * dropped.
     */
    public void writeData(byte[] bytes) {
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } catch (Exception e) {
            Log.i(Tag, "sendData:Exception:" + e.getMessage());
            Log.i(Tag, "isConnected：" + socket.isConnected());
            Log.i(Tag, "isClosed：" + socket.isClosed());
            Log.i(Tag, "isBound：" + socket.isBound());
            Log.i(Tag, "isOutputShutdown：" + socket.isOutputShutdown());
            Log.i(Tag, "isInputShutdown：" + socket.isInputShutdown());
            closeSocket();
            ChatManager.NotifyDropLine("网络变化，需要重新登录");
        }
    }

    /**
     * Does nothing while a socket exists; on success it installs new streams and requeues retained
     * frames, on failure it drops a pending login request.
     */
    public void createConnect() {
        try {
            if (socket == null) {
                try {
                    // The host depends on whether the service's country index maps to China.
                    boolean isChina = CountryMap.getCountry().isChina(PocService.getCountryIndex(service));
                    String Url = isChina ? Url_CN : Url_EN;
                    socket = new Socket();
                    InetSocketAddress socketAddress = new InetSocketAddress(Url, PORT);
                    // Gives up after 5 seconds so run can retry.
                    socket.connect(socketAddress, 5000);
                } catch (Exception e) {
                    Log.i(Tag, "connect:Exception:" + e.getMessage());
                    // Closing nulls the socket, which the check below treats as a failed connect.
                    closeSocket();
                }
                if (socket != null) {
                    Log.i(Tag, "connect success");
                    outputStream = socket.getOutputStream();
                    // Replacing the stream makes ReceiveThread discard bytes buffered from the old
                    // connection.
                    inputStream = socket.getInputStream();
                    synchronized (sendFailedMsgs) {
                        for (byte[] data : sendFailedMsgs) {
                            // Requeued behind anything already in msgQueue; run adds each one back
                            // to sendFailedMsgs when it writes it, which is why the list is
                            // cleared here.
                            sendMsg(data);
                        }
                        sendFailedMsgs.clear();
                    }
                    sendHeartCount = 0;
                    Log.i(Tag, "get stream success");
                } else {
                    // A login waiting on a connection that failed is removed and reported, so the
                    // caller is not left waiting.
                    removeLoginMsgFromQueue();
                }
            }
        } catch (IOException e) {
            Log.i(Tag, "get stream:Exception:" + e.getMessage());
            closeSocket();
        }
    }

    /**
     * Nulling the input stream makes the receiver idle until createConnect sets a new one.
     */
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
            Log.i(Tag, "close socket");
        } catch (IOException e) {
            Log.i(Tag, "closeSocket:Exception:" + e.getMessage());
        }
    }

    /**
     * Removes only the first random or login frame found, matched by array identity, and reports
     * code -34.
     */
    public void removeLoginMsgFromQueue() {
        byte[] loginData = null;
        for (byte[] data : msgQueue) {
            short cmdValue = getCmdValue(data);
            if (cmdValue == 2 || cmdValue == 3) {
                loginData = data;
                break;
            }
        }
        if (loginData != null) {
            Log.i(Tag, "连接服务器失败");
            msgQueue.remove(loginData);
            ChatManager.NotifyOnLogin(-34, "连接服务器失败");
        }
    }

    /**
     * Only queues the frame; run writes it later. offer fails only if the queue is full.
     */
    public boolean sendMsg(byte[] data) {
        boolean add = msgQueue.offer(data);
        if (!add) {
            Log.i(Tag, "queue add msg failed");
        }
        return add;
    }

    /**
     * run closes the socket when its loop ends, which also unblocks the receiver's read so it sees
     * the flag.
     */
    public void close() {
        Log.i(Tag, "close");
        runing = false;
    }

    /**
     * Drops the first retained frame whose msgId matches; unknown ids are ignored.
     */
    public void removeSendFailedMsg(int msgId) {
        synchronized (sendFailedMsgs) {
            byte[] tempMsgData = null;
            for (byte[] msgData : sendFailedMsgs) {
                int tempMsgId = getMsgId(msgData);
                if (msgId == tempMsgId) {
                    tempMsgData = msgData;
                    break;
                }
            }
            if (tempMsgData != null) {
                sendFailedMsgs.remove(tempMsgData);
            }
        }
    }

    /**
     * Returns the retained frame itself, not a copy, or null once it was answered or never
     * retained.
     */
    public byte[] getMsgDataById(int msgId) {
        synchronized (sendFailedMsgs) {
            for (byte[] msgData : sendFailedMsgs) {
                int tempMsgId = getMsgId(msgData);
                if (msgId == tempMsgId) {
                    return msgData;
                }
            }
            return null;
        }
    }

    /**
     * Builds one frame and queues it; optional fields are written in a fixed order, whatever the
     * parameter order: method, session id, receiver id, message type, random, device type, last
     * message id, then a 2-byte content length and the content.
     */
    public synchronized boolean sendMsg(int cmd, long userId, Byte methodNullable, int contentLength,
                                        byte[] contentData, Integer sessionIdNullable, Byte deviceTypeNullable,
                                        Integer randomNullable, Long lastMessageIdNullable,Long toIdNullable, Byte msgTypeNullable) {
        try {
            int msgId = 0;
            // Heartbeats always carry msgId 0 and do not advance the counter.
            if (cmd != 0) {
                currentMsgId++;
                // Wraps to 1 so ids run from 1 to 2147483646 and never collide with the
                // heartbeat's 0.
                if (currentMsgId == 2147483647) {
                    currentMsgId = 1;
                }
                msgId = currentMsgId;
                Log.i(Tag, "sendMsg:param:cmd:" + cmd);
                Log.i(Tag, "sendMsg:param:userId:" + userId);
                Log.i(Tag, "sendMsg:param:method:" + methodNullable);
                Log.i(Tag, "sendMsg:param:jsonLength:" + contentLength);
                Log.i(Tag, "sendMsg:param:jsonData:" + contentData);
                Log.i(Tag, "sendMsg:param:sessionIdNullable:" + sessionIdNullable);
                Log.i(Tag, "sendMsg:param:deviceTypeNullable:" + deviceTypeNullable);
                Log.i(Tag, "sendMsg:param:randomNullable:" + randomNullable);
                Log.i(Tag, "sendMsg:param:lastMessageIdNullable:" + lastMessageIdNullable);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Every frame starts with these two fixed bytes, ahead of the length field.
            byte MAGIC_01 = 0x4d;
            byte MAGIC_02 = 0x53;
            dos.writeByte(MAGIC_01);
            dos.writeByte(MAGIC_02);
            // Written as 0 and patched after the frame is complete, since the size is not known
            // yet.
            short length = 0;
            dos.writeShort(length);
            byte flag = 0;
            dos.writeByte(flag);
            byte cmdType = 0;
            dos.writeByte(cmdType);
            dos.writeShort(cmd);
            dos.writeInt(msgId);
            dos.writeLong(userId);
            if (methodNullable != null) {
                dos.writeByte(methodNullable);
            }
            if (sessionIdNullable != null) {
                dos.writeInt(sessionIdNullable);
            }
            if (toIdNullable != null) {
                dos.writeLong(toIdNullable);
            }
            if (msgTypeNullable != null) {
                dos.writeByte(msgTypeNullable);
            }
            if (randomNullable != null) {
                dos.writeInt(randomNullable);
            }
            if (deviceTypeNullable != null) {
                dos.writeByte(deviceTypeNullable);
            }
            if (lastMessageIdNullable != null) {
                dos.writeLong(lastMessageIdNullable);
            }
            // Without content, the length field is omitted as well; contentLength must equal
            // contentData's size.
            if (contentLength > 0) {
                dos.writeShort(contentLength);
                dos.write(contentData);
            }

            byte[] data = baos.toByteArray();
            // Stores the byte count after the first four; an online heartbeat is 20 header bytes
            // plus session id 4 and device type 1, so 25 bytes with length 21.
            byte[] lengthBytes = ByteUtil.short2Bytes((short) (data.length - 4));
            System.arraycopy(lengthBytes, 0, data, 2, 2);
            if (cmd != 0) {
                Log.i(Tag, "sendMsg:length:" + ByteUtil.bytes2Short(data, 2));
                Log.i(Tag, "sendMsg:flag:" + data[4]);
                Log.i(Tag, "sendMsg:cmd_type:" + data[5]);
                Log.i(Tag, "sendMsg:cmd_value:" + ByteUtil.bytes2Short(data, 6));
                Log.i(Tag, "sendMsg:msgId:" + ByteUtil.bytes2Int(data, 8));
                Log.i(Tag, "sendMsg:userId:" + ByteUtil.bytes2LongReverse(data, 12));
                // Walks the optional fields in the same order they were written, only for logging.
                int position = 20;
                if (methodNullable != null) {
                    Log.i(Tag, "sendMsg:methodNullable:" + data[position]);
                    position += 1;
                }
                if (sessionIdNullable != null) {
                    Log.i(Tag, "sendMsg:sessionIdNullable:" + ByteUtil.bytes2Int(data, position));
                    position += 4;
                }
                if (toIdNullable != null) {
                    Log.i(Tag, "sendMsg:toIdNullable:" + ByteUtil.bytes2LongReverse(data, position));
                    position += 8;
                }
                if (msgTypeNullable != null) {
                    Log.i(Tag, "sendMsg:msgTypeNullable:" + data[position]);
                    position += 1;
                }
                if (randomNullable != null) {
                    Log.i(Tag, "sendMsg:randomNullable:" + ByteUtil.bytes2Int(data, position));
                    position += 4;
                }
                if (deviceTypeNullable != null) {
                    Log.i(Tag, "sendMsg:deviceTypeNullable:" + data[position]);
                    position += 1;
                }
                if (lastMessageIdNullable != null) {
                    Log.i(Tag, "sendMsg:lastMessageIdNullable:" + ByteUtil.bytes2LongReverse(data, position));
                    position += 8;
                }
                Log.i(Tag, "sendMsg:position:" + position);
                Log.i(Tag, "sendMsg:data.length:" + data.length);
                if (contentLength > 0) {
                    short jsonLength = ByteUtil.bytes2Short(data, position);
                    Log.i(Tag, "sendMsg:jsonLength:" + jsonLength);
                    byte[] jsonBytes = new byte[jsonLength];
                    System.arraycopy(data, position + 2, jsonBytes, 0, jsonLength);
                    Log.i(Tag, "sendMsg:json:" + new String(jsonBytes,"UTF-8"));
                }
            }
            // True means the frame was built and handed to sendMsg(byte[]).
            sendMsg(data);
            return true;
        } catch (Exception e) {
            Log.i(Tag, "sendMsg:" + e.getMessage());
            return false;
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Online heartbeats carry the chat and session ids; otherwise the ids are zero.
     */
    public boolean sendHeart() {
        try {
            if (ChatManager.isOnline()) {
                Log.i(Tag, "发送心跳");
                return sendMsg(0, currentChatId, null, 0, null, currentSessionId, deviceType, null, null,null, null);
            }
            return sendMsg(0, 0, null, 0, null, 0, deviceType, null, null,null, null);
        } catch (Exception e) {
            Log.i(Tag, "sendHeart:" + e.getMessage());
            return false;
        }
    }

    /**
     * Starts login by asking the server for a challenge, sending the account as "Phone" in JSON
     * with session id 0.
     */
    public boolean getRandom() {
        try {
            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("Phone", account);
            String jsonString;
            jsonString = JSON.toJSONString(jsonMap);
            Log.i(Tag, "getRandom：jsonString:" + jsonString);
            byte[] jsonData = jsonString.getBytes("UTF-8");
            return sendMsg(2, 0, null, jsonData.length, jsonData, 0, deviceType, null, null,null, null);
        } catch (Exception e) {
            Log.i(Tag, "deleteUser:" + e.getMessage());
            return false;
        }
    }

    /**
     * Needs the session id, chat id and challenge stored by the random-number result; the auth
     * value is hmacSha1 over the challenge bytes and the password.
     */
    public boolean login() {
        try {
            String auth;
            auth = CommonUtil.hmacSha1(ByteUtil.int2BytesReverse(currentRandom), password);
            Log.i(Tag, "login：auth:" + auth);
            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("Auth", auth);
            String jsonString;
            jsonString = JSON.toJSONString(jsonMap);
            Log.i(Tag, "login：jsonString:" + jsonString);
            byte[] jsonData = jsonString.getBytes("UTF-8");
            // The challenge is echoed in the frame's random field next to the JSON auth value.
            return sendMsg(3, currentChatId, null, jsonData.length, jsonData, currentSessionId, deviceType, currentRandom, null,null, null);
        } catch (Exception e) {
            Log.i(Tag, "deleteUser:" + e.getMessage());
            return false;
        }
    }

    /**
     * The reply is handled by the receiver's command-1 branch, which passes each chat message to
     * ChatManager.
     */
    public boolean getUnreadMessages() {
        return sendMsg(1, currentChatId, null, 0, null, currentSessionId, deviceType, null, lastMessageId,null, null);
    }

    /**
     * msgId is the caller's own id, carried inside the JSON; notifySendUserMsg parses it back out
     * of the retained frame when the server replies.
     */
    public boolean sendUserMsg(long msgId, long toId, long groupId, String content) {
        try {
            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("MsgId", "" + msgId);
            jsonMap.put("GroupId", "" + groupId);
            jsonMap.put("Content", content);
            String jsonString;
            jsonString = JSON.toJSONString(jsonMap);
            Log.i(Tag, "sendMsg：jsonString:" + jsonString);
            byte[] jsonData = jsonString.getBytes("UTF-8");
            byte msgType=0;
            return sendMsg(22, currentChatId, null, jsonData.length, jsonData, currentSessionId, null, null, null,toId, msgType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null msgData, when the frame was not retained, leads to a log line only, with no callback.
     */
    public void notifySendUserMsg(int code, byte[] msgData, String text) {
        Log.i(Tag, "notifySendUserMsg:发消息结果:" + text);
        if (msgData != null) {
            try {
                byte[] jsonBytes = getUserMsgData(msgData);
                String userMsg = new String(jsonBytes, "utf-8");
                Log.i(Tag, "notifySendUserMsg:userMsg:" + userMsg);
                JSONObject jsonObject = JSONObject.parseObject(userMsg);
                long msgId = jsonObject.getLongValue("MsgId");
                Log.i(Tag, "notifySendUserMsg:userMsgId:" + msgId);
                ChatManager.NotifySendUserMsg(code, msgId);
            } catch (Exception e) {
                Log.e(Tag, "notifySendUserMsg:Exception:" + e.getMessage());
            }
        }
    }
}
