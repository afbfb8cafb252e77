/*
 * Sends queued chat messages and files one at a time on a single worker thread. addSendMsgId
 * enqueues a message id and starts the worker if none is running. The worker loads each message
 * from the database, marks it in progress, hands it to the service, then blocks on the shared lock
 * object until HandleSendResult records the outcome and calls notify. sendMsgId names the message
 * in flight so HandleSendResult and notifyFileProgressBar can find it. The worker exits once it
 * finds the queue empty while holding the lock.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SendMessageManager {
    private static final String TAG = SendMessageManager.class.getSimpleName();
    private static SendMessageManager instance;
    private PocService service;
    /**
     * Ids waiting to be sent, in arrival order; the worker takes them with a non-blocking poll, so
     * an empty queue ends the worker instead of parking it.
     */
    private BlockingQueue<Long> msgIdQueue = new LinkedBlockingQueue<Long>();
    /**
     * True while a worker thread exists or is about to start; it is set under object in
     * StartSendMessageThread and cleared under object at the empty-queue exit.
     */
    private boolean isSending = false;
    private SendMessageThread sendMessageThread;
    /**
     * Id of the message currently handed to the service, or -1 once its result has been handled.
     */
    private long sendMsgId = -1l;
    /**
     * Lock shared by the enqueue path and the worker, and also the monitor the worker waits on
     * until a send result arrives.
     */
    private Object object = new Object();
    private long lastUpdateTime;

    private SendMessageManager(PocService service) {
        this.service = service;
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore the service passed
     * in.
     */
    public static SendMessageManager getInstance(PocService service) {
        if (instance == null) {
            instance = new SendMessageManager(service);
        }
        return instance;
    }

    /**
     * The flag check and the thread start happen under one lock, so two callers cannot start two
     * workers.
     */
    public void StartSendMessageThread() {
        synchronized (object) {
            if (isSending == false) {
                Log.e(TAG, "StartSendMessageThread");
                isSending = true;
                sendMessageThread = new SendMessageThread();
                sendMessageThread.setPriority(Thread.MAX_PRIORITY);
                sendMessageThread.start();
            }
        }
    }

    /**
     * Marks the message failed without handing it to the service, so the worker does not wait and
     * moves on to the next id.
     */
    public void sendFileFailed(MyMessage myMessage) {
        myMessage.setState(MyMessage.STATE_FAILURE);
        service.updateMessage(myMessage);
    }

    public class SendMessageThread extends Thread {
        @Override
        public void run() {
            Log.e(TAG, "SendMessageThread begin");
            while (isSending) {
                Log.d(TAG, "SendMessageThread run");
                try {
                    Log.e(TAG, "msgIdQueue size:" + msgIdQueue.size());
                    Long msgId = msgIdQueue.poll();
                    if (msgId != null) {
                        Log.e(TAG, "send:" + msgId);
                        MyMessage message = service.getDataBaseManager().getMessage(msgId);
                        // An id with no database row is dropped and the loop takes the next one.
                        if (message == null)
                            continue;
                        message.setState(MyMessage.STATE_ING);
                        if (message.getUriString() != null) {
                            File file = new File(message.getUriString());
                            // The size is refreshed from the file on disk before the in-progress
                            // state is saved.
                            if (file.exists()) {
                                message.setSize(file.length());
                            }
                        }
                        service.updateMessage(message);
                        synchronized (object) {
                            // The lock is held from here until wait releases it, so
                            // HandleSendResult can only acquire it and call notify after the
                            // worker is already waiting.
                            sendMsgId = msgId;
                            long id = message.getOtherId();
                            boolean isGroup = false;
                            // A positive group id wins over the peer id: group 12 with peer 5
                            // sends to 12 with flag 1, and group 0 with peer 5 sends to 5 with
                            // flag 0.
                            if (message.getGroupId() > 0) {
                                id = message.getGroupId();
                                isGroup = true;
                            }
                            if (message.getContentType() == MyMessage.CONTENT_TYPE_TEXT) {
                                String messageContent = message.getMessage();
                                // For the two version types, a text message whose data bytes read
                                // as UTF-8 equal the call-alarm marker is sent with the localized
                                // incoming-alert string instead of its stored text.
                                if (message.getData() != null
                                        && new String(message.getData(), StandardCharsets.UTF_8).equals("com.jaltatix.callalarm")) {
                                    if (Config.IsVersionType(Config.VERSION_Prip) || Config.IsVersionType(Config.VERSION_NEXL)) {
                                        messageContent = service.getString(R.string.IncomingAlert);
                                    }
                                }

                                service.SendChat(id, isGroup ? 1 : 0, messageContent);
                                // Blocks until HandleSendResult calls notify; wait releases object
                                // meanwhile, so addSendMsgId can still enqueue.
                                object.wait();
                            } else {
                                //发送的是文件
                                if (message.getUriString() != null) {
                                    File file = new File(message.getUriString());
                                    if (file.exists()) {
                                        String uriString = message.getUriString();
                                        service.realSendFile(uriString, id, isGroup ? 1 : 0);
                                        object.wait();
                                    } else
                                        sendFileFailed(message);
                                } else
                                    sendFileFailed(message);
                            }
                        }
                    } else {
                        // The empty queue is checked again and the flag cleared under the lock
                        // addSendMsgId holds, so an id added after the poll is either sent by this
                        // worker or finds the flag cleared and starts a new one.
                        synchronized (object) {
                            if (msgIdQueue.isEmpty()) {
                                isSending = false;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "SendMessageThread：" + e.getMessage());
                }
            }
            Log.e(TAG, "SendMessageThread end");
        }
    }

    /**
     * Enqueues under the same lock the worker uses for its final empty check. Calling
     * StartSendMessageThread from here re-enters that lock, which Java monitors allow.
     */
    public void addSendMsgId(long msgId) {
        synchronized (object) {
            try {
                Log.e(TAG, "addSendMsgId:" + msgId);
                msgIdQueue.add(msgId);
                if (isSending == false)
                    StartSendMessageThread();
            } catch (Exception e) {
                Log.e(TAG, "addSendMsgId：" + e.getMessage());
            }
        }
    }

    /**
     * Removes one queued occurrence of the id and returns false if the worker has already polled
     * it; a send already in progress is not affected.
     */
    public boolean cancelSendMsgId(long msgId) {
        boolean result = msgIdQueue.remove(msgId);
        Log.e(TAG, "cancelSendMsgId:" + result);
        return result;
    }

    /**
     * Clears pending ids and the flag, so the worker loop ends at its next check; a worker blocked
     * in wait returns only after HandleSendResult notifies it.
     */
    public void StopSend() {
        Log.e(TAG, "StopSend");
        msgIdQueue.clear();
        this.isSending = false;
    }

    public int getQueueSize() {
        return msgIdQueue.size();
    }

    /**
     * A state of 0 marks the in-flight message sent and any other value marks it failed. A file
     * with the same name in the app's external files directory is then deleted if present; a null
     * URI string makes the File constructor throw, which is only logged. notify runs even when no
     * message is found, so a waiting worker is released.
     */
    public void HandleSendResult(int state) {
        Log.e(TAG, "code:" + state);
        MyMessage message = service.getDataBaseManager().getMessage(sendMsgId);
        if (message != null) {
            message.setState(state == 0 ? MyMessage.STATE_SUCCESS : MyMessage.STATE_FAILURE);
            service.updateMessage(message);
            this.sendMsgId = -1;
            try {
                File sendfile = new File(message.getUriString());
                String fileName = service.getExternalFilesDir(null).getAbsolutePath() + "/" + sendfile.getName();
                File file = new File(fileName);
                if (file.exists()) {
                    Log.e(TAG, "HandleSendResult:deleteFile:" + file);
                    CommonUtil.deleteFile(service, file);
                    Log.e(TAG, "HandleSendResult:deleteFile end");
                }
            } catch (Exception e) {
                Log.e(TAG, "HandleSendResult:" + e.getMessage());
            }
        }
        synchronized (object) {
            object.notify();
        }
    }

    /**
     * Progress is forwarded only for the in-flight message's file and at most once per second.
     * With an update at 5000 ms, a call at 5600 ms is dropped and one at 6001 ms passes, since the
     * gap must exceed 1000.
     */
    public void notifyFileProgressBar(String uriString, int progress) {
        Log.e(TAG, "notifyFileProgressBar:" + uriString + "," + progress);
        MyMessage message = service.getDataBaseManager().getMessage(sendMsgId);
        if (message != null) {
            Log.e(TAG, "notifyFileProgressBar:UriString:" + message.getUriString());
            if (uriString.equals(message.getUriString()) == true) {
                if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                    lastUpdateTime = System.currentTimeMillis();
                    service.updateUploadFileProcess(message.getId(), progress);
                }
            }
        }
    }
}
