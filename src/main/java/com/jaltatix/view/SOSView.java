package com.jaltatix.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.listener.DragTouchListener;

/**
 * Floating SOS button. A tap sends the SOS alarm, a drag moves the window; the position is kept
 * under LastSOSX/LastSOSY for the next time it is shown.
 */
public class SOSView extends LinearLayout {

    public SOSView(final PocService service, WindowManager.LayoutParams layoutParams) {
        super(service);
        LayoutInflater.from(service).inflate(R.layout.sos, this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service.sendSOSData();
            }
        });
        new DragTouchListener(service, this, "LastSOSX", "LastSOSY");
    }
}
