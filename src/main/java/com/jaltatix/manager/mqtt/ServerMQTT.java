/*
 * Publishes string payloads through one Paho MqttClient, queueing messages while that client is
 * not connected. The constructor calls connect(), which builds the client synchronously and
 * connects on a background thread; no topics are subscribed. publish() checks the connection and
 * either sends or enqueues while holding queueLock, and pollQueued takes from the queue under the
 * same lock. Each connectComplete starts a thread that sends queued messages oldest first. A 5 s
 * timer retries the connection, and close() uses the same isClosed handshake as the connect
 * thread, under the instance lock.
 */
package com.jaltatix.manager.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatix.common.Config;
import com.jaltatix.entity.MyMqttMessage;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class ServerMQTT {

    private static final String TAG = "ServerMQTT";
    private static final String ClientId = "com.jaltatix.mqtt.server";
    private String host;
    private MqttClient mqttClient;
    private MemoryPersistence memoryPersistence;

    //未连接时待发送的消息
    private BlockingQueue<MyMqttMessage> messageQueue;

    private boolean isRuning = false;
    private Timer timer;
    private boolean isClosed = false;
    /**
     * Guards creating, offering to and polling messageQueue, and the connected check in publish,
     * so that check and the enqueue are never split by a poll.
     */
    private final Object queueLock = new Object();


    private Context context;

    /**
     * Connecting starts here, and the MqttClient is built before this returns. If building it
     * failed, mqttClient stays null and each publish() ends in its logged catch.
     */
    public ServerMQTT(Context context,String host) {
        this.host = host;
        this.context = context;

        connect();
    }

    public void  connect () {
        if (mqttClient == null) {
            memoryPersistence = new MemoryPersistence();
            try {
                // The id is the prefix, a dot, then the stored Account, e.g.
                // "com.jaltatix.mqtt.server.1001". The current millis are used when no Account is
                // saved.
                String realClientId = ClientId + "." +  AndroidUtil.loadSharedPreferences(context,"Account",System.currentTimeMillis()+"");
                Log.i(TAG, "realClientId:"+realClientId);
                mqttClient = new MqttClient(host, realClientId, memoryPersistence);
            } catch (MqttException e) {
                Log.i(TAG, "connect:"+e.getMessage());
            }

            new Thread(new Runnable() {
                @Override
                public void run(){
                    Log.i(TAG, "connect:mqttClient:"+ mqttClient);
                    try {
                        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
                        mqttConnectOptions.setCleanSession(false);

                        //用户名和密码 可以用来做访问鉴权
                        if (Config.IsVersionType(Config.VERSION_Mqtt_Hytera)) {
                            mqttConnectOptions.setUserName("test");
                            mqttConnectOptions.setPassword("MQTT_PASSWORD_PLACEHOLDER".toCharArray());
                        }

                        String mqttAccount = AndroidUtil.loadSharedPreferences(context,"MqttAccount",null);
                        String mqttPassword = AndroidUtil.loadSharedPreferences(context,"MqttPassword",null);
                        Log.i(TAG,"MqttAccount:"+ mqttAccount);
                        if (!TextUtils.isEmpty(mqttAccount) && !TextUtils.isEmpty(mqttPassword)) {
                            mqttConnectOptions.setUserName(mqttAccount);
                            mqttConnectOptions.setPassword(mqttPassword.toCharArray());
                        }

                        //超时时间 单位为秒 默认是30s 超时时间内未建立连接 会抛出异常
                        mqttConnectOptions.setConnectionTimeout(10);
                        //心跳包 单位为秒
                        mqttConnectOptions.setKeepAliveInterval(20);
                        //自动重连
                        mqttConnectOptions.setAutomaticReconnect(true);

                        mqttClient.setCallback(new MqttManagerCallback());

                        Log.i(TAG,"connect:"+ host);
                        // Blocks until connected or until the 10 s timeout; a failure is only
                        // logged, and then the timer never starts.
                        mqttClient.connect(mqttConnectOptions);

                        // Same handshake as in ClientMQTT: if close() already ran, this thread
                        // disconnects and closes the client instead of starting the timer.
                        synchronized (ServerMQTT.this) {
                            if (!isClosed) {
                                isRuning = true;
                                startTimer();
                            } else {
                                mqttClient.disconnect();
                                mqttClient.close();
                            }
                        }

                    }catch ( Exception e){
                        Log.i(TAG, "connect:"+e.getMessage());
                    }
                }
            }).start();
        }
    }
    /**
     * When connected, realPublish runs on the caller's thread while queueLock is held, so the
     * caller waits for delivery to complete and other publishers wait too. Otherwise the message
     * goes to the queue and is sent after the next connectComplete.
     */
    public void publish(String topic,String content) {
            try {
                Log.i(TAG, "publish:"+ content);
                MqttMessage mqttMessage = new MqttMessage();
                mqttMessage.setQos(1);
                mqttMessage.setRetained(true);
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                mqttMessage.setPayload(content.getBytes());
                mqttMessage.setRetained(false);
                // getTopic throws on topic names containing wildcards; the catch below logs that
                // and the message is dropped.
                MqttTopic mqttTopic = mqttClient.getTopic(topic);

                MyMqttMessage myMqttMessage = new MyMqttMessage();
                myMqttMessage.setMqttMessage(mqttMessage);
                myMqttMessage.setMqttTopic(mqttTopic);

                synchronized (queueLock) {
                    if (mqttClient.isConnected()) {
                        realPublish(myMqttMessage);
                    }else{
                        if (messageQueue == null) {
                            messageQueue = new LinkedBlockingQueue<>();
                        }
                        messageQueue.offer(myMqttMessage);
                    }
                }


            } catch (Exception e) {
                Log.i(TAG, "publish:"+ e.getMessage());
            }
    }

    /**
     * Waits until the returned token completes. Any error is logged and the message is not put
     * back in the queue.
     */
    private void realPublish(MyMqttMessage myMqttMessage) {
        try {
            MqttDeliveryToken token = myMqttMessage.publish();
            Log.i(TAG, "waitForCompletion");
            token.waitForCompletion();
            Log.i(TAG, "message is published completely");
        } catch (Exception e) {
            Log.i(TAG, "realPublish:"+ e.getMessage());
        }
    }

    /**
     * messageQueue is not cleared here, and mqttClient stays set, so a later connect() does
     * nothing.
     */
    public void close() {
        synchronized (this) {
            isClosed = true;
            stopTimer();
        }

        if (memoryPersistence != null) {
            try {
                memoryPersistence.close();
            } catch (MqttPersistenceException e) {
                Log.i(TAG, "close："+ e.getMessage());
            }
        }

        if (mqttClient != null) {
            try {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }else{
                    Log.i(TAG, "close:mqttClient is not connect");
                }
                mqttClient.close();
            } catch (MqttException e) {
                Log.i(TAG, "close："+ e.getMessage());
            }

        }
    }

    /**
     * Does nothing while a timer exists. The task first runs 5 s after scheduling and then every 5
     * s on the Timer's thread, reconnecting only when the client is down and isRuning is true.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (!mqttClient.isConnected() && isRuning) {
                            Log.i(TAG, "reconnect");
                            mqttClient.reconnect();
                        }else{
                            Log.i(TAG, "already connected");
                        }
                    } catch (MqttException e) {
                        Log.i(TAG, "reconnect:"+e.getMessage());
                    }
                }
            };
            timer.schedule(timerTask, 5000, 5000);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns null both when nothing was ever queued and when the queue is empty, and either case
     * ends the drain loop.
     */
    private MyMqttMessage pollQueued() {
        synchronized (queueLock) {
            return messageQueue != null ? messageQueue.poll() : null;
        }
    }

    class MqttManagerCallback implements MqttCallback, MqttCallbackExtended {
        @Override
        public void connectionLost(Throwable cause) {
            Log.i(TAG, "connectionLost：连接断开，可以做重连:"+ cause.getMessage());
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            Log.i(TAG, "messageArrived：收到消息");
            Log.i(TAG, "messageArrived：消息主题 : " + topic);
            Log.i(TAG, "messageArrived：消息Qos : " + message.getQos());
            Log.i(TAG, "messageArrived：消息内容 : " + new String(message.getPayload()));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.i(TAG, "deliveryComplete：发送状态："+token.isComplete());
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.i(TAG, "连接完成");
            //连接完成后发送排队中的消息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MyMqttMessage myMqttMessage = pollQueued();
                    while (myMqttMessage != null) {
                        realPublish(myMqttMessage);
                        myMqttMessage = pollQueued();
                    }
                }
            }).start();

        }
    }


}
