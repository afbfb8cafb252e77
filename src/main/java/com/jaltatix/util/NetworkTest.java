package com.jaltatix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.jaltatix.MyApplication;

/**
 * The start-up network check: once, off the main thread, it logs whether the active network is
 * there and whether the system has validated it (reached the internet). It sends nothing itself.
 */
public class NetworkTest {
    private static final String TAG = NetworkTest.class.getSimpleName();

    public static void startTestNet() {
        final Context context = MyApplication.getContext();
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "testNet:" + NetworkUtils.getNetWorkString(context) + ",validated:" + isValidated(context));
            }
        }, TAG).start();
    }

    private static boolean isValidated(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
