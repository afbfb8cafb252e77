/*
 * Connects the push-to-talk service to the Hytera P50 Pro device SDK. When the configured version
 * matches, the constructor sets up the SDK and listens for SDK key events that start and end PTT,
 * send SOS and switch groups. It also maps man-down state changes to fall notifications. Login,
 * logout and call status are reported back to the SDK's call manager. LED requests are shown as
 * notification lights. On other versions the SDK fields stay null and the version-checked methods
 * do nothing, while the LED methods still post notifications.
 */
package com.jaltatix.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.dream.api.broadcast.LocalBroadcastManager;
import com.dream.api.infc.CallManager;
import com.dream.api.infc.LedVibrationManager;
import com.dream.api.infc.MandownListener;
import com.dream.api.infc.MandownManager;
import com.dream.api.infc.SettingManager;
import com.dream.api.manager.SDKManager;
import com.dream.api.manager.ens.EnsCommonManager;

public class HyteraP50ProManager {

    private static final String TAG = "HyteraP50ProManager";
    public PocService service;
    public static HyteraP50ProManager instance;

    private SettingManager settingManager;
    private CallManager callManager;
    private com.dream.api.infc.DeviceManager deviceManager;
    private LocalBroadcastManager localBroadcastManager;
    private MandownManager mandownManager;
    private EnsCommonManager ensCommonManager;
    private LedVibrationManager ledVibrationManager;


    private HyteraP50ProManager(PocService service){
        this.service = service;

        // Every SDK field is set only here. Each method that uses them checks the same version
        // first, so on other devices they are never dereferenced.
        if(Config.IsVersionType(Config.VERSION_Hytera_P50_Pro)){
            SDKManager.init(service);
            settingManager = SDKManager.getCommonManager().getSettingManager();
            deviceManager = SDKManager.getCommonManager().getDeviceManager();
            callManager = SDKManager.getCallManager();
            callManager.notifyPocId("123","123");

            localBroadcastManager = LocalBroadcastManager.getInstance(service);
            // Must run after localBroadcastManager is assigned, because registerReceiver uses it.
            registerReceiver();
            mandownManager = SDKManager.getCommonManager().getMandownManager();
            addMandownListener();
        }
    }

    private void registerReceiver(){
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both extras default to -1, so a broadcast missing them matches no branch.
                int keycode = intent.getIntExtra("keyCode", -1);
                int action = intent.getIntExtra("operator",-1);
                Log.i(TAG,"onReceive:keycode:"+keycode);
                Log.i(TAG,"onReceive:operator:"+action);
                // key codes and operators are the values sent by the device SDK
                if(keycode == 1001 && needStartHyteraPTT()){
                    if (action == 0) {
                        service.OnStartPtt();
                    } else if (action == 1) {
                        service.OnEndPtt();
                    }
                }
                if(action == 4 && keycode == 1002){
                    service.sendSOSData();
                }
                // For key 1006, operator 5 moves to the next group and 6 to the previous one;
                // other operators are ignored.
                if(keycode == 1006){
                    if(action == 5){
                        service.enterNextGroup();
                    }else if(action == 6){
                        service.enterPreviousGroup();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver,new IntentFilter("com.dream.api.keyEvent"));
    }

    private void addMandownListener(){
        mandownManager.addMandownListener(new MandownListener() {
            @Override
            public void notifyMandownStarted() {

            }

            @Override
            public void notifyMandownStopped() {

            }

            @Override
            public void notifyMandownStateChange(int state) {
                Log.i(TAG,"notifyMandownStateChange:"+state);
                // State 0 reports notify_fell(0) and state 2 reports notify_fell(1); every other
                // state is only logged.
                if(state == 0){
                    service.notify_fell(0);
                }else if(state == 2){
                    service.notify_fell(1);
                }
            }
        });
    }

    public static HyteraP50ProManager getInstance(PocService service){
        if(instance == null)
            instance = new HyteraP50ProManager(service);
        return instance;
    }

    /**
     * Returns true only on this version, when the SDK allows a call of type 3 and the NB network
     * is disabled. For example, allow=true with nbEnable=true gives false, and allow=false always
     * gives false.
     */
    public boolean needStartHyteraPTT(){
        if(Config.IsVersionType(Config.VERSION_Hytera_P50_Pro)){
            boolean nbEnable = settingManager.getNBNetworkEnable();
            boolean allow = callManager.isPocAllowedInitiateCall(3);
            Log.i(TAG,"needStartHyteraPTT:allow:"+allow);
            if(!allow){
                return false;
            } else if(!nbEnable){
                return true;
            }
        }
        return false;
    }

    public void notifyLogged(){
        if(Config.IsVersionType(Config.VERSION_Hytera_P50_Pro))
            callManager.notifyPocConnected();
    }

    public void notifyLogout(){
        if(Config.IsVersionType(Config.VERSION_Hytera_P50_Pro))
            callManager.notifyPocDisconnected();
    }

    /**
     * Only logs; no LED is changed.
     */
    public void setBlueLed(int arg){
        Log.i(TAG,"setBlueLed:"+arg);
    }

    /**
     * 1 flashes colour value 2 for 200 ms on and 500 ms off; any other value posts colour value 0.
     */
    public void setGreenLed(int arg){
        Log.i(TAG,"setGreenLed:"+arg);
        if(arg ==1)
            showLed(service,2, 200, 500);
        else
            showLed(service,0, 200, 500);

    }
    public void setRedLed(int arg){
        Log.i(TAG,"setRedLed:"+arg);
        if(arg ==1)
            showLed(service,1, 200, 500);
        else
            showLed(service,0, 200, 500);
    }

    /**
     * Works only on API 26 and above; on older versions nothing is posted. The channel is created
     * again on each call. The notification uses the fixed id Constant.Notification_Device_LED, so
     * each call replaces the previous light.
     */
    private void showLed(Context context, int color, int ms_on, int ms_off) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.i(TAG,"showLed:"+color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "led_notification_channel";
            String channelName = "led_notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(color);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(context, channelId)
                    .setSmallIcon(AndroidUtil.getDrawableResourceId("normal"))
                    .setContentTitle("")
                    .setContentText("")
                    .setLights(color, ms_on, ms_off) // 设置闪灯的颜色，亮灯时长和灭灯时长
                    .build();
            // Assigning the field replaces the flags the builder set, leaving only
            // FLAG_SHOW_LIGHTS.
            notification.flags = Notification.FLAG_SHOW_LIGHTS;

            try {
                // An exception from notify is printed and swallowed, so an LED request never
                // breaks the caller.
                notificationManager.notify(Constant.Notification_Device_LED, notification);
            } catch (Exception _ex) {
                _ex.printStackTrace();
            }
        }

    }

    /**
     * On start, the name is given as both contact name arguments before status false is reported;
     * on stop, status true is reported.
     */
    public void notifyPocCallStatus(boolean start, String name){
        if(Config.IsVersionType(Config.VERSION_Hytera_P50_Pro)){
            if(start){
                callManager.setCallingContactName(name,name,5);
                callManager.notifyPocCallStatus("flag",0, false);
            }else{
                callManager.notifyPocCallStatus("flag",0, true);
            }
        }
    }

}
