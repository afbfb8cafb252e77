/*
 * Creates one Paho MqttClient on the first connect() call, then, on a background thread, sets its
 * options, connects, subscribes to the topic filter at QoS 2 and starts the reconnect timer. The
 * isClosed flag, guarded by the instance lock, is shared between that thread and close(). If
 * close() ran first, the thread disconnects and closes the client itself instead of starting the
 * timer. The inner callback only logs incoming messages and connection events.
 */
package com.jaltatix.manager.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Keeps one Paho client for the app's account, subscribes to every topic under
 * com/jaltatix/mqtt/topic/, and runs a 5 s timer that retries the connection when it is down.
 */
public class ClientMQTT {
    private static final String TAG = "ClientMQTT";
    private static final String ClientId = "com.jaltatix.mqtt.client";
    private String host;
    private MqttClient mqttClient;
    private MqttConnectOptions mqttConnectOptions;
    private MemoryPersistence memoryPersistence;
    /**
     * Set to true only after connect and subscribe have both succeeded; the timer task checks it
     * before calling reconnect.
     */
    private boolean isRuning = false;
    private Timer timer;
    /**
     * Written by close() under the instance lock and read by the connect thread under the same
     * lock. A close() racing with that thread either stops the timer the thread already started,
     * or makes the thread close the client itself.
     */
    private boolean isClosed = false;

    private Context context;

    /**
     * Only stores the arguments, with host later passed as the server URI; nothing connects until
     * connect() is called.
     */
    public ClientMQTT(Context context,String host) {
        this.context = context;
        this.host = host;
    }

     /**
      * Acts only while mqttClient is null. The client is built on the caller's thread, but
      * connecting runs on a new thread, so the call returns at once. If the MqttClient constructor
      * throws, the error is only logged and mqttClient stays null.
      */
     public void connect () {
        if (mqttClient == null) {
            memoryPersistence = new MemoryPersistence();
            try {
                // The client id is this prefix, a dot, then the stored Account, e.g.
                // "com.jaltatix.mqtt.client.1001". With no Account saved, the current millis are
                // used instead, so the id changes on every launch.
                String realClientId = ClientId + "." + AndroidUtil.loadSharedPreferences(context, "Account", System.currentTimeMillis() + "");
                Log.i(TAG, "realClientId:" + realClientId);
                mqttClient = new MqttClient(host, realClientId, memoryPersistence);
            } catch (MqttException e) {
                Log.i(TAG, "connect:" + e.getMessage());
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mqttConnectOptions = new MqttConnectOptions();
                        // With clean session off, the broker keeps subscriptions and queued QoS
                        // 1/2 messages for this client id between connections, which relies on the
                        // id staying the same.
                        mqttConnectOptions.setCleanSession(false);

                        //用户名和密码 可以用来做访问鉴权
                        String mqttAccount = AndroidUtil.loadSharedPreferences(context, "MqttAccount", null);
                        String mqttPassword = AndroidUtil.loadSharedPreferences(context, "MqttPassword", null);
                        Log.i(TAG, "MqttAccount:" + mqttAccount);
                        // Credentials are set only when both stored values are non-empty;
                        // otherwise the connection is made without a user name.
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

                        // Registering the callback before connect lets connectComplete and any
                        // message that arrives right after subscribing reach it.
                        mqttClient.setCallback(new MqttManagerCallback());

                        Log.i(TAG,"connect:"+ host);
                        // Blocks this thread until connected or until the 10 s timeout; a failure
                        // here skips subscribing and the timer and is only logged.
                        mqttClient.connect(mqttConnectOptions);

                        //订阅消息
                        Log.i(TAG, "订阅消息");
                        // QoS 2 requests exactly-once delivery; a filter ending in # matches
                        // com/jaltatix/mqtt/topic itself and every level below it.
                        int[] Qos = {2};
                        String[] topics = {"com/jaltatix/mqtt/topic/#"};
                        mqttClient.subscribe(topics, Qos);

                        // Holding the same lock as close() makes the isClosed check and starting
                        // the timer one step with respect to close().
                        synchronized (ClientMQTT.this) {
                            if (!isClosed) {
                                isRuning = true;
                                startTimer();
                            } else {
                                mqttClient.disconnect();
                                mqttClient.close();
                            }
                        }
                        Log.i(TAG, "connect end");
                    } catch (Exception e) {
                        Log.i(TAG, "connect:" + e.getMessage());
                    }
                }
            }).start();
        }
    }


    /**
     * Can be called before connect(), because each step checks for null first.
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
                Log.i(TAG, "close：" + e.getMessage());
            }
        }

        // A client that is not connected is forcibly disconnected and closed, which also ends
        // automatic reconnect. mqttClient is never cleared, so connect() after close() does
        // nothing.
        if (mqttClient != null) {
            if (mqttClient.isConnected()) {
                try {
                    mqttClient.disconnect();
                    mqttClient.close();
                } catch (MqttException e) {
                    Log.i(TAG, "close：" + e.getMessage());
                }
            }else{
                Log.i(TAG, "close:mqttClient is not connect");
                try {
                    mqttClient.disconnectForcibly();
                    mqttClient.close();
                } catch (MqttException e) {
                    Log.i(TAG, "close：" + e.getMessage());
                }
            }
        }
    }

    /**
     * Does nothing while a timer already exists. The task first runs 5 s after scheduling and then
     * every 5 s on the Timer's own thread. A failed reconnect is logged and tried again on the
     * next tick.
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
                        Log.i(TAG, "reconnect:" + e.getMessage());
                    }
                }
            };
            timer.schedule(timerTask, 5000, 5000);
        }
    }

    /**
     * Cancelling ends the timer's thread; clearing the field lets a later startTimer create a new
     * timer.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Paho invokes these methods on its own threads. connectionLost starts no reconnect itself;
     * recovery comes from automatic reconnect and the timer.
     */
    class MqttManagerCallback implements MqttCallback, MqttCallbackExtended {
        @Override
        public void connectionLost(Throwable cause) {
            Log.i(TAG, "connectionLost：连接断开，可以做重连:" + cause.getMessage());
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            Log.i(TAG, "messageArrived：收到消息");
            Log.i(TAG, "messageArrived：消息主题 : " + topic);
            Log.i(TAG, "messageArrived：消息Qos : " + message.getQos());
            // The payload bytes are decoded with the platform default charset, which is UTF-8 on
            // Android.
            Log.i(TAG, "messageArrived：消息内容 : " + new String(message.getPayload()));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.i(TAG, "deliveryComplete：发送状态：" + token.isComplete());
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.i(TAG, "连接完成");
        }
    }
}
