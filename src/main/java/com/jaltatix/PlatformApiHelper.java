/*
 * Gathers one-line static wrappers around platform APIs. These cover the flagged form of
 * registerReceiver, startForeground with a service type, notification channels and channel-bound
 * builders, LocaleList, the ICU BigDecimal and SimpleDateFormat classes, PlaybackParams and
 * getSystemService by class. Each wrapper only delegates, and the class has no fields. Callers put
 * their own SDK check around the call, as KeepAliveUtil does for registerReceiver at API 33. Four
 * methods have empty bodies.
 */
package com.jaltatix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.math.BigDecimal;
import android.icu.text.SimpleDateFormat;
import android.media.PlaybackParams;
import android.os.LocaleList;

import com.jaltatix.smallactivity.SmallChannelActivity;
import com.jaltatix.smallactivity.SmallGroupActivity;
import com.jaltatix.smallactivity.SmallMediaActivity;
import com.jaltatix.smallactivity.SmallMessageActivity;
import com.jaltatix.smallactivity.SmallSettingActivity;

import java.util.Locale;

/**
 * API shims
 */
public final class PlatformApiHelper {

    /**
     * The body is empty, so calling it has no effect; doNothing, skip and idle below behave the
     * same way.
     */
    public static void noOp() {
    }

    /**
     * Resolves a color resource through the instance's own getColor, so the instance's theme
     * applies.
     */
    public static int getColor(MainView instance, int id) {
        return instance.getColor(id);
    }

    public static int getColor(PatrolEventActivity instance, int id) {
        return instance.getColor(id);
    }

    public static int getColor(PocService instance, int id) {
        return instance.getColor(id);
    }

    /**
     * Each registerReceiver overload takes one concrete component type and passes the receiver,
     * the filter and flags such as Context.RECEIVER_NOT_EXPORTED through unchanged. The platform
     * returns the first matching sticky intent, or null if there is none.
     */
    public static Intent registerReceiver(FenceManagerActivity instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(HistoryOrderActivity instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(HyteraKeyService instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(MainView instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(PocService instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(VoiceRecordActivity instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(SmallChannelActivity instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(SmallGroupActivity instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(SmallMediaActivity instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(SmallMessageActivity instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    public static Intent registerReceiver(SmallSettingActivity instance, BroadcastReceiver receiver, IntentFilter filter, int type) {
        return instance.registerReceiver(receiver, filter, type);
    }

    /**
     * Passes the foreground service type as a third argument, which the two-argument
     * startForeground lacks. The id and notification go through unchanged.
     */
    public static void startForeground(PocService instance, int id, Notification notification, int type) {
        instance.startForeground(id, notification, type);
    }

    public static BigDecimal newBigDecimal(double value) {
        return new BigDecimal(value);
    }

    /**
     * Builds the ICU SimpleDateFormat from android.icu.text rather than the java.text one, with
     * the given pattern and locale.
     */
    public static SimpleDateFormat newSimpleDateFormat(String format, Locale newLocale) {
        return new SimpleDateFormat(format, newLocale);
    }

    public static PlaybackParams newPlaybackParams() {
        return new PlaybackParams();
    }

    /**
     * Ties the builder to channelId. newNotificationChannel below builds the kind of channel that
     * such an id names.
     */
    public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Looks up the system service by class rather than by name string, and the caller casts the
     * returned Object.
     */
    public static Object getSystemService(MainView instance, Class<?> type) {
        return instance.getSystemService(type);
    }

    /**
     * Wraps the array as a LocaleList, which keeps the given order with the first locale ranked
     * highest.
     */
    public static LocaleList newLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static void doNothing() {
    }

    public static void skip() {
    }

    public static void idle() {
    }
}
