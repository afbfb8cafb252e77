/*
 * Polls this app's received and sent byte counters once a second on a Timer. It turns each change
 * into kilobytes per tick, rounded to two decimals, and posts the pair to the given Handler, which
 * calls the callback. Start and stop are synchronized on this object and share the previous-count
 * fields with the timer task. Each task checks that its own timer is still current before changing
 * that state.
 */
package com.jaltatix.util;

import android.net.TrafficStats;
import android.os.Handler;

import com.jaltatix.common.Config;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkSpeedHandler {
    private static final String TAG = NetworkSpeedHandler.class.getSimpleName();
    private Handler handler;
    private NetworkSpeedCallBack calculateNetworkSpeedCallBack;
    private Timer Timer_calculateNetworkSpeed;

    public NetworkSpeedHandler(Handler handler, NetworkSpeedCallBack calculateNetworkSpeedCallBack) {
        super();
        this.handler = handler;
        this.calculateNetworkSpeedCallBack = calculateNetworkSpeedCallBack;
    }

    public synchronized void startCalculateSpeed() {
        // Simple-view and no-screen builds never start the timer.
        if (Config.isSimpleViewVersion() || Config.isNoScreenDevice()) {
            return;
        }
        if (Timer_calculateNetworkSpeed == null) {
            Timer_calculateNetworkSpeed = new Timer();
            // Captured so a task from a cancelled timer, if still running, sees that
            // Timer_calculateNetworkSpeed has changed and returns without touching the counters.
            final Timer timer = Timer_calculateNetworkSpeed;
            try {
                Timer_calculateNetworkSpeed.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        long rxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                        long txBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
                        Log.e(TAG, "RxBytes: " + rxBytes);
                        Log.e(TAG, "TxBytes: " + txBytes);

                        float downSpeed = 0;
                        float upSpeed = 0;
                        synchronized (NetworkSpeedHandler.this) {
                            if (Timer_calculateNetworkSpeed != timer) {
                                return;
                            }
                            // The previous count is 0 on the first tick after a start, so that
                            // tick reports 0. After that, a change from 10240 to 12288 bytes gives
                            // 2048 / 1024 = 2.0.
                            if (previousRxBytes > 0) {
                                downSpeed = (rxBytes - previousRxBytes) / 1024f;
                            }
                            if (previousTxBytes > 0) {
                                upSpeed = (txBytes - previousTxBytes) / 1024f;
                            }
                            previousRxBytes = rxBytes;
                            previousTxBytes = txBytes;
                        }
                        Log.i(TAG, "previousRxBytes:" + downSpeed + ":" + upSpeed);
                        // Rounds to two decimals. For example, 1.23456 becomes 123.456, which
                        // rounds to 123, and 123 / 100 gives 1.23.
                        final float down = (float) Math.round(downSpeed * 100) / 100;
                        final float up = (float) Math.round(upSpeed * 100) / 100;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                calculateNetworkSpeedCallBack.OnSpeed(down, up);
                            }
                        });
                    }
                }, 0, 1000);
            } catch (Exception e) {
                Log.e(TAG, "startCalculateSpeed: " + e.getMessage());
            }
        }
    }

    private long previousRxBytes;
    private long previousTxBytes;

    /**
     * Resetting the previous counts makes the first tick after a restart report 0 rather than the
     * traffic since the last stop.
     */
    public synchronized void stopCalculateSpeed() {
        previousRxBytes = 0;
        previousTxBytes = 0;
        if (Timer_calculateNetworkSpeed != null) {
            Timer_calculateNetworkSpeed.cancel();
            Timer_calculateNetworkSpeed = null;
        }
    }

    public interface NetworkSpeedCallBack {
        void OnSpeed(float down, float up);
    }
}
