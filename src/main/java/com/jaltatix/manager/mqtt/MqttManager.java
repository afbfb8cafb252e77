package com.jaltatix.manager.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * The app's MQTT link: a ServerMQTT that publishes and a ClientMQTT subscribed to the app's topics,
 * both on the broker that the MqttUrl setting names (e.g. "tcp://127.0.0.1:1883"), else on the
 * build's default broker. With the setting empty nothing connects and publish only logs.
 */
public class MqttManager {

    private static final String TAG = "MqttManager";

    private static MqttManager instance;

    private ServerMQTT serverMQTT;
    private ClientMQTT clientMQTT;

    private MqttManager(Context context) {
        String host = getUrl(context);
        Log.i(TAG, "host:" + host);
        if (!TextUtils.isEmpty(host)) {
            serverMQTT = new ServerMQTT(context, host);
            clientMQTT = new ClientMQTT(context, host);
            clientMQTT.connect();
        }
    }

    /** The broker: the MqttUrl setting, else the build's default. */
    public static String getUrl(Context context) {
        return AndroidUtil.loadSharedPreferences(context, Constant.MqttUrl, Constant.getDefaultMqttUrl());
    }

    /**
     * The first call's context fixes the broker setting for the life of the process.
     */
    public static synchronized MqttManager getInstance(Context context) {
        if (instance == null) {
            instance = new MqttManager(context.getApplicationContext());
        }
        return instance;
    }

    public void publish(String topic, String content) {
        if (serverMQTT == null) {
            Log.i(TAG, "publish:no broker set:" + topic);
            return;
        }
        serverMQTT.publish(topic, content);
    }
}
