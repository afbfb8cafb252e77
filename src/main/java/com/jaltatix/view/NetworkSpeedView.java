package com.jaltatix.view;

import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.listener.DragTouchListener;

import java.util.Locale;

/**
 * Floating view with the current upload and download speed. It can be dragged; the position is
 * kept under LastNetworkSpeedX/LastNetworkSpeedY.
 */
public class NetworkSpeedView extends LinearLayout {
    private TextView TextView_txNetworkSpeed;
    private TextView TextView_rxNetworkSpeed;

    public NetworkSpeedView(PocService service, WindowManager.LayoutParams layoutParams) {
        super(service);
        LayoutInflater.from(service).inflate(R.layout.network_speed, this);
        TextView_txNetworkSpeed = (TextView) findViewById(R.id.TextView_txNetworkSpeed);
        TextView_rxNetworkSpeed = (TextView) findViewById(R.id.TextView_rxNetworkSpeed);
        updateNetworkSpeed(0, 0);
        new DragTouchListener(service, this, "LastNetworkSpeedX", "LastNetworkSpeedY");
    }

    /**
     * Speeds in MB/s, shown with two decimals, e.g. 0.125 as "↑0.13M/s".
     */
    public void updateNetworkSpeed(float txNetworkSpeedM, float rxNetworkSpeedM) {
        TextView_txNetworkSpeed.setText(String.format(Locale.US, "\u2191%.2fM/s", txNetworkSpeedM));
        TextView_rxNetworkSpeed.setText(String.format(Locale.US, "\u2193%.2fM/s", rxNetworkSpeedM));
    }
}
