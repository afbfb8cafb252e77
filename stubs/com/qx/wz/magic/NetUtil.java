// Stand-in for the RTK SDK's network helper: the active network's state from ConnectivityManager,
// and connectivity broadcasts handed to the registered listeners.
package com.qx.wz.magic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetUtil {

    public enum ConnectStatus {
        NO_NETWORK, NO_CONNECTED, WIFI, MOBILE, MOBILE_UNKNOWN, OTHER
    }

    public interface NetConnChangedListener {
        void onNetConnChanged(ConnectStatus status);
    }

    private static final List<NetConnChangedListener> sListeners = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver sReceiver;

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static ConnectStatus getConnectStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null) return ConnectStatus.NO_NETWORK;
        if (!info.isConnected()) return ConnectStatus.NO_CONNECTED;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return ConnectStatus.WIFI;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return info.getSubtype() == TelephonyManager.NETWORK_TYPE_UNKNOWN
                    ? ConnectStatus.MOBILE_UNKNOWN : ConnectStatus.MOBILE;
        }
        return ConnectStatus.OTHER;
    }

    public static boolean isNetConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return getConnectStatus(context) == ConnectStatus.WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectStatus status = getConnectStatus(context);
        return status == ConnectStatus.MOBILE || status == ConnectStatus.MOBILE_UNKNOWN;
    }

    public static void addNetConnChangedListener(NetConnChangedListener listener) {
        if (listener != null && !sListeners.contains(listener)) sListeners.add(listener);
    }

    public static synchronized void registerNetConnChangedReceiver(Context context) {
        if (sReceiver != null) return;
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectStatus status = getConnectStatus(c);
                for (NetConnChangedListener l : sListeners) l.onNetConnChanged(status);
            }
        };
        context.getApplicationContext().registerReceiver(sReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregisterNetConnChangedReceiver(Context context) {
        if (sReceiver == null) return;
        context.getApplicationContext().unregisterReceiver(sReceiver);
        sReceiver = null;
        sListeners.clear();
    }
}
