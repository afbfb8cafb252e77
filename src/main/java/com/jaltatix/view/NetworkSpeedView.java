package com.jaltatix.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;

import java.util.Locale;

/**
 * Floating view with the current upload and download speed. It can be dragged; the position is
 * kept under LastNetworkSpeedX/LastNetworkSpeedY.
 */
@SuppressLint("ClickableViewAccessibility")
public class NetworkSpeedView extends LinearLayout implements View.OnTouchListener {
    private PocService service;
    private WindowManager.LayoutParams layoutParams;
    private TextView TextView_txNetworkSpeed;
    private TextView TextView_rxNetworkSpeed;
    private int lastX;
    private int lastY;

    public NetworkSpeedView(PocService service, WindowManager.LayoutParams layoutParams) {
        super(service);
        this.service = service;
        this.layoutParams = layoutParams;
        View view = LayoutInflater.from(service).inflate(R.layout.network_speed, this);
        TextView_txNetworkSpeed = (TextView) findViewById(R.id.TextView_txNetworkSpeed);
        TextView_rxNetworkSpeed = (TextView) findViewById(R.id.TextView_rxNetworkSpeed);
        updateNetworkSpeed(0, 0);
        view.setOnLongClickListener(null);
        view.setOnTouchListener(this);
    }

    /**
     * Speeds in MB/s, shown with two decimals, e.g. 0.125 as "↑0.13M/s".
     */
    public void updateNetworkSpeed(float txNetworkSpeedM, float rxNetworkSpeedM) {
        TextView_txNetworkSpeed.setText(String.format(Locale.US, "\u2191%.2fM/s", txNetworkSpeedM));
        TextView_rxNetworkSpeed.setText(String.format(Locale.US, "\u2193%.2fM/s", rxNetworkSpeedM));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                layoutParams.x += (int) event.getRawX() - lastX;
                layoutParams.y += (int) event.getRawY() - lastY;
                layoutParams.x = Math.max(0, Math.min(layoutParams.x, AndroidUtil.getScreenWidthPixels(service) - getWidth()));
                layoutParams.y = Math.max(0, Math.min(layoutParams.y, AndroidUtil.getScreenHeightPixels(service) - getHeight()));
                WindowManager windowManager = (WindowManager) service.getSystemService(PocService.WINDOW_SERVICE);
                windowManager.updateViewLayout(this, layoutParams);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                AndroidUtil.saveSharedPreferences(service, "LastNetworkSpeedX", layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastNetworkSpeedY", layoutParams.y);
                break;
            default:
                break;
        }
        return false;
    }
}
