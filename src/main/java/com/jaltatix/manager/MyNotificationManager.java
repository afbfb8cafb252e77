/*
 * Builds and posts Android notifications for the service: an ongoing main status notification with
 * optional LED, plus dismissible location, workflow and new-message notifications. The constructor
 * registers six channels, and on API 26+ each post names one of them. The two static
 * NotifyNotification overloads build and post the notification and record it in notificationMap by
 * id, so CancelNotification and CancelAllNotification can remove it. The LED overload stores its
 * LED values in static fields, so a later refresh with updateLed false reuses the last pattern.
 * The location notification is cancelled by a Handler callback after a delay taken from the GPS
 * interval.
 */
package com.jaltatix.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyNotificationManager {

    private final static String TAG = MyNotificationManager.class.getSimpleName();
    private static MyNotificationManager instance;
    private PocService service;
    private Runnable resetLocationSuccessNotificationCallBack;
    /**
     * Last message passed to notifyNewMessageNotification; the plain NotifyNotification overload
     * reads it to build the tap intent for the message notification.
     */
    private static MyMessage myMessage;

    private String JALTATIX_CHANNELID = "JALTATIX_CHANNELID", JALTATIX_CHANNELNAME = "JALTATIX_CHANNELNAME";
    private String JALTATIX_CHANNELID_RED = "JALTATIX_CHANNELID_RED", JALTATIX_CHANNELNAME_RED = "JALTATIX_CHANNELNAME_RED";
    private String JALTATIX_CHANNELID_GREEN = "JALTATIX_CHANNELID_GREEN", JALTATIX_CHANNELNAME_GREEN = "JALTATIX_CHANNELNAME_GREEN";
    private String JALTATIX_CHANNELID_LOCATION = "JALTATIX_CHANNELID_LOCATION", JALTATIX_CHANNELNAME_LOCATION = "JALTATIX_CHANNELNAME_LOCATION";
    private String JALTATIX_CHANNELID_WORKFLOW = "JALTATIX_CHANNELID_WORKFLOW", JALTATIX_CHANNELNAME_WORKFLOW = "JALTATIX_CHANNELNAME_WORKFLOW";
    private String JALTATIX_CHANNELID_MESSAGE = "JALTATIX_CHANNELID_MESSAGE", JALTATIX_CHANNELNAME_MESSAGE = "JALTATIX_CHANNELNAME_MESSAGE";

    private MyNotificationManager(PocService service) {
        this.service = service;
        // The sound flag is false for all six channels, and only the workflow channel is public on
        // the lock screen with maximum importance.
        createNotificationChannel(service, JALTATIX_CHANNELID, JALTATIX_CHANNELNAME, false, 0, NotificationManager.IMPORTANCE_DEFAULT, false, Notification.VISIBILITY_PRIVATE);
        createNotificationChannel(service, JALTATIX_CHANNELID_RED, JALTATIX_CHANNELNAME_RED, true, Color.RED, NotificationManager.IMPORTANCE_DEFAULT, false, Notification.VISIBILITY_PRIVATE);
        createNotificationChannel(service, JALTATIX_CHANNELID_GREEN, JALTATIX_CHANNELNAME_GREEN, true, Color.GREEN, NotificationManager.IMPORTANCE_DEFAULT, false, Notification.VISIBILITY_PRIVATE);
        createNotificationChannel(service, JALTATIX_CHANNELID_LOCATION, JALTATIX_CHANNELNAME_LOCATION, false, 0, NotificationManager.IMPORTANCE_LOW, false, Notification.VISIBILITY_PRIVATE);
        createNotificationChannel(service, JALTATIX_CHANNELID_WORKFLOW, JALTATIX_CHANNELNAME_WORKFLOW, false, 0, NotificationManager.IMPORTANCE_MAX, false, Notification.VISIBILITY_PUBLIC);
        createNotificationChannel(service, JALTATIX_CHANNELID_MESSAGE, JALTATIX_CHANNELNAME_MESSAGE, false, 0, NotificationManager.IMPORTANCE_DEFAULT, false, Notification.VISIBILITY_PRIVATE);
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName, boolean enableLight, int ledColor, int importance, boolean enableSound, int visibility) {
        // Below API 26 nothing happens, since channels do not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(enableLight);// # 开启指示灯，如果设备有的话。
            notificationChannel.setLightColor(ledColor);// # 设置指示灯颜色
            notificationChannel.setLockscreenVisibility(visibility);
            // Each channel may sound or show through Do Not Disturb and never shows a launcher
            // badge.
            notificationChannel.setBypassDnd(true);
            notificationChannel.setShowBadge(false);

            if (enableSound) {// 3.1允许提示音 3.2指定铃声
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
            } else {//关闭提示音
                notificationChannel.setSound(null, null);
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    /**
     * Lazily creates the single instance without locking; the service from the first call is kept,
     * and construction registers the channels.
     */
    public static MyNotificationManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MyNotificationManager(service);
        }
        return instance;
    }

    public void updateNotification(String content, int ledColor, int ledDuration, int ledInterval) {
        // This form always applies the given LED values and stores them for later refreshes.
        updateNotification(content, ledColor, ledDuration, ledInterval, true);
    }

    public void updateNotification(String content, int ledColor, int ledDuration, int ledInterval, boolean updateLed) {
        String currentState = service.getString(R.string.offline);
        String title;
        String text;
        int currentStatus = 0;

        // Shown as online only when the task runs and the state is PocStatus_Online; otherwise the
        // title is the status label plus "offline".
        if (service.isTaskRun() && service.GetCurrentState() == Constant.PocStatus_Online) {
            currentState = service.getString(R.string.online);
            currentStatus = 1;
        }

        title = service.getString(R.string.currentStatus) + currentState;
        if (currentStatus == 1) {
            String currentGroup = service.GetGroupNameFromAllGroup(service.getLastEnterGroupId());
            // When online, a temporary group title takes precedence, then "not in group" if the
            // last entered group id has no name, else the group name.
            if (service.HasTmpGroup()) {
                title = service.getString(R.string.temporaryGroup);
            } else if (currentGroup == null) {
                title = service.getString(R.string.notInGroup);
            } else {
                title = service.getString(R.string.currentGroup) + ":" + currentGroup;
            }
        }

        if (content == null) {
            text = service.getString(R.string.touchCanOpenSoftware);
        } else {
            text = content;
        }


        // The previous main notification is cancelled before the new one is built, so the early
        // return below leaves none showing.
        CancelNotification(service, Constant.Notification_Main);
        String channelId = JALTATIX_CHANNELID;
        // A positive LED duration picks a lit channel: Color.GREEN goes to the green channel and
        // any other colour to the red one, so updateNotification("x", Color.BLUE, 500, 1000) posts
        // on the red channel.
        if (ledDuration > 0) {
            if (ledColor == Color.GREEN) {
                channelId = JALTATIX_CHANNELID_GREEN;
            } else {
                channelId = JALTATIX_CHANNELID_RED;
            }
        } else {
            // On this device type a refresh without LED duration only removes the main
            // notification and posts nothing.
            if (Config.isV69Device()) {
                return;
            }
            channelId = JALTATIX_CHANNELID;
        }

        NotifyNotification(service, Constant.Notification_Main, title, text, title, BitmapFactory.decodeResource(service.getResources(), getIcon()), getSmallIcon(), channelId, ledColor, ledDuration, ledInterval, updateLed);
        Log.i("updateNotification", "channelId:" + channelId + ",ledARGB:" + ledColor + ",ledOnMS:" + ledDuration + ",ledOffMS:" + ledInterval);
    }

    /**
     * Refresh with the default text and updateLed false, so NotifyNotification reapplies the
     * stored LED values; with zero duration it uses the default channel.
     */
    public void updateNotification() {
        updateNotification(null, 0, 0, 0, false);
    }

    public int getIcon() {
        return service.getApplicationInfo().icon;
    }


    /**
     * The first matching build variant picks a named drawable; otherwise the app icon is used,
     * except that the "normal" and "normal_middle" launcher icons map to "smalllogo".
     */
    public int getSmallIcon() {
        int smallIcon = 0;

        if (Config.VersionType == Config.VERSION_409) {
            smallIcon = AndroidUtil.getDrawableResourceId("i409_small");
        } else if (Config.isToooairVersion()) {
            smallIcon = AndroidUtil.getDrawableResourceId("toooair2");
        } else if (Config.VersionType == Config.VERSION_iptalkie) {
            smallIcon = AndroidUtil.getDrawableResourceId("iptalkie_small");
        } else if (Config.VersionType == Config.VERSION_pmr) {
            smallIcon = AndroidUtil.getDrawableResourceId("pmr_small");
        } else if (Config.VersionType == Config.Version_SIYABUSA) {
            smallIcon = AndroidUtil.getDrawableResourceId("mic_icon");
        } else if (Config.VersionType == Config.VERSION_emcomptt) {
            smallIcon = AndroidUtil.getDrawableResourceId("emcom");
        } else if (Config.VersionType == Config.Version_alk_home || Config.VersionType == Config.VERSION_alk) {
            smallIcon = AndroidUtil.getDrawableResourceId("smallicon_alk");
        } else if (Config.IsRedPTTVersion()) {
            smallIcon = AndroidUtil.getDrawableResourceId("red");
        } else {
            int applicationIcon = getIcon();
            if (applicationIcon == AndroidUtil.getDrawableResourceId("normal") || applicationIcon == AndroidUtil.getDrawableResourceId("normal_middle")) {
                smallIcon = AndroidUtil.getDrawableResourceId("smalllogo");
            } else {
                smallIcon = applicationIcon;
            }
        }

        return smallIcon;
    }

    /**
     * Last LED values passed with updateLed true; shared by every caller of the LED overload
     * because they are static.
     */
    private static int lastLedARGB;
    private static int lastLedOnMS;
    private static int lastLedOffMS;


    /**
     * Records each notification posted through the NotifyNotification overloads, keyed by id, so
     * CancelAllNotification can cancel only those; a repost replaces the entry.
     */
    private static HashMap<Integer, Notification> notificationMap = new HashMap<Integer, Notification>();

    public static void NotifyNotification(Context context, int id, String title, String text, String tiker, Bitmap largeIcon, int smallicon, String channelId, int ledARGB, int ledOnMS, int ledOffMS, boolean updateLed) {

        boolean noNeedNotifyNotification = Config.noNeedNotifyNotification();
        Log.i("NotifyNotification", "noNeedNotifyNotification:" + noNeedNotifyNotification);
        // Nothing is posted when the build config says no notification is needed, in AAR builds,
        // or on L283 devices.
        if (!noNeedNotifyNotification && !Config.IsAAR && !Config.isL283Device()) {
            try {
                Notification.Builder builder = new Notification.Builder(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(context, channelId);
                }

                builder.setContentTitle(title)
                        .setContentText(text).setTicker(tiker)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(smallicon)
                        .setOngoing(true)
                        .setLargeIcon(largeIcon)
                        .setAutoCancel(false)
                        .setPriority(Notification.PRIORITY_HIGH);
                Notification notification = builder.build();
                // Lights are flagged even without LED values; the fields set below decide what, if
                // anything, lights.
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                Log.i("NotifyNotification", "updateLed:" + updateLed + ",ledARGB:" + ledARGB + ",ledOnMS:" + ledOnMS + ",ledOffMS:" + ledOffMS);

                if (updateLed) {
                    // With updateLed the values are stored even when ledOnMS is 0, so a later
                    // refresh without updateLed finds lastLedOnMS 0 and sets no lights; after
                    // (RED, 500, 1500) it reapplies red 500/1500.
                    if (ledOnMS > 0) {
                        notification.ledARGB = ledARGB;
                        notification.ledOnMS = ledOnMS;
                        notification.ledOffMS = ledOffMS;

                        builder.setLights(ledARGB, ledOnMS, ledOffMS);
                    }

                    lastLedARGB = ledARGB;
                    lastLedOnMS = ledOnMS;
                    lastLedOffMS = ledOffMS;
                } else {
                    if (lastLedOnMS > 0) {
                        notification.ledARGB = lastLedARGB;
                        notification.ledOnMS = lastLedOnMS;
                        notification.ledOffMS = lastLedOffMS;

                        builder.setLights(lastLedARGB, lastLedOnMS, lastLedOffMS);
                    }
                }

                // getLaunchIntentForPackage returns null if the package has no launcher activity;
                // putExtra then throws, the catch logs it and nothing is posted.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.putExtra("type", "wanglei");

                // Android 12+ requires a mutability flag, so the immutable flag is used there and
                // the update flag on older versions; the request code is 0 in both overloads.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_IMMUTABLE);
                } else {
                    notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(id, notification);

                notificationMap.put(id, notification);
                Log.i("NotifyNotification", "ledARGB:" + ledARGB + ",ledOnMS:" + ledOnMS + ",ledOffMS:" + ledOffMS);
            } catch (Exception e) {
                Log.e("NotifyNotification", "" + e.getMessage());
            }
        }
    }

    /**
     * Posts a dismissible low-priority notification with no sound, vibration or lights; needRing
     * only decides whether a tap removes it.
     */
    public static void NotifyNotification(Context context, int id, String title, String text, String tiker, Bitmap largeIcon, int smallicon, String channelId, boolean needRing) {
        if (Config.isL283Device()) {
            return;
        }
        try {
            Notification.Builder builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, channelId);
            }

            builder.setContentTitle(title)
                    .setContentText(text).setTicker(tiker)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(smallicon)
                    .setOngoing(false)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(needRing)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setVibrate(null).setSound(null).setLights(0, 0, 0);

            Notification notification = builder.build();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

            // For the message id with a stored message, tapping opens MainView with the message
            // action and the message as extra "data"; otherwise it opens the app's launcher
            // activity.
            if (id == Constant.Notification_Message) {
                if (myMessage != null) {
                    intent = new Intent(context, MainView.class);
                    intent.setAction("com.jaltatix.notify.message");
                    intent.putExtra("data", myMessage);
                }
            }

            // Request code 0 and the update flag mean a pending intent equal to an earlier one
            // under Intent.filterEquals gets its extras replaced rather than a new one being made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            manager.notify(id, notification);

            notificationMap.put(id, notification);
            Log.i(TAG, "NotifyNotification:" + id);

        } catch (Exception e) {
            Log.e("NotifyNotification", "" + e.getMessage());
        }
    }


    public static void CancelNotification(Context context, int id) {
        Log.i(TAG, "CancelNotification:" + id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removing the map entry too keeps CancelAllNotification from cancelling an id that is
        // already gone.
        manager.cancel(id);

        notificationMap.remove(id);
    }

    public static void CancelAllNotification(Context context) {
        // Only ids recorded in notificationMap are cancelled; entries are removed through the
        // iterator so the map can change while it is traversed.
        Iterator<Map.Entry<Integer, Notification>> iterator = notificationMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Notification> next = iterator.next();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(next.getKey());
            iterator.remove();
        }
    }

    public static Notification getNotification(int id) {
        return notificationMap.get(id);
    }

    public void postResetLocationSuccessNotificationCallBack(int time) {
        // Removing the pending runnable first makes each call restart the timer instead of
        // stacking cancels; the same instance is reused so removeCallbacks matches it, and time is
        // in milliseconds.
        service.getHandler().removeCallbacks(resetLocationSuccessNotificationCallBack);

        if (resetLocationSuccessNotificationCallBack == null) {
            resetLocationSuccessNotificationCallBack = new ResetLocationSuccessNotificationCallBack();
        }
        service.getHandler().postDelayed(resetLocationSuccessNotificationCallBack, time);
    }

    class ResetLocationSuccessNotificationCallBack implements Runnable {

        @Override
        public void run() {
            CancelNotification(service, Constant.Notification_Location);
        }

    }

    public void notifyLocationNotification() {
        if (Config.IsAAR) {
            return;
        }

        // Posts only when the GPS provider is enabled.
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        boolean isLocationActive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isLocationActive) {
            return;
        }

        Log.i(TAG, "notifyLocationSuccessNotification");
        NotifyNotification(service, Constant.Notification_Location, service.getString(R.string.SuccessfulPositioning), null, null, null, AndroidUtil.getDrawableResourceId("location_success"), JALTATIX_CHANNELID_LOCATION, true);

        // The GPS interval is halved with integer division and floored at 5, then used as seconds:
        // 30 gives 15 s, 7 gives 3 and then 5, and 0 or less gives 5.
        int delay = service.GetGpsInterval();
        if (delay > 0) {
            delay /= 2;
        }

        if (delay < 5) {
            delay = 5;
        }

        Log.i(TAG, "notifyLocationSuccessNotification:delay:" + delay);
        postResetLocationSuccessNotificationCallBack(delay * 1000);
    }

    public void updateLocationNotification() {
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        // Only cancels when GPS is off; an enabled provider leaves any current notification to its
        // timed cancel.
        boolean isLocationActive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isLocationActive) {
            CancelNotification(service, Constant.Notification_Location);
        }
    }

    public void notifyWorkFlowNotification() {
        if (Config.IsAAR) {
            return;
        }

        Log.i(TAG, "notifyWorkFlowNotification");
        // Cancels and reposts so the workflow notification shows afresh on its maximum-importance
        // channel; needRing true lets a tap dismiss it.
        CancelNotification(service, Constant.Notification_Workflow);
        NotifyNotification(service, Constant.Notification_Workflow, service.getString(R.string.Workflow), service.getString(R.string.WorkflowNotificationInfo), service.getString(R.string.WorkflowNotificationInfo), BitmapFactory.decodeResource(service.getResources(), getIcon()), getSmallIcon(), JALTATIX_CHANNELID_WORKFLOW, true);
    }

    public void notifyNewMessageNotification(MyMessage message) {
        if (Config.IsAAR) {
            return;
        }

        // Must be stored before NotifyNotification runs, because that method reads it to build the
        // tap intent.
        myMessage = message;
        int drawableId = getIcon();
        // The NEXL variant uses a "notify_msg" large icon instead of the app icon.
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            drawableId = AndroidUtil.getDrawableResourceId("notify_msg");
        }
        String name = message.getOtherName();
        String messageContent = message.getMessage();
        CancelNotification(service, Constant.Notification_Message);
        NotifyNotification(service, Constant.Notification_Message, name, messageContent, service.getString(R.string.YouHaveANewMessage), BitmapFactory.decodeResource(service.getResources(), drawableId), getSmallIcon(), JALTATIX_CHANNELID_MESSAGE, true);
    }

}
