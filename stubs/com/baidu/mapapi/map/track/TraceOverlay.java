// Stand-in for the Baidu map SDK (no registry serves it): an animated track. The animation has no
// frames to draw, so the listener hears 0 % at once and 100 % (with the last point) when the
// animation time is over.
package com.baidu.mapapi.map.track;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class TraceOverlay {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points;
    private boolean removed;

    public TraceOverlay(TraceOptions options, final TraceAnimationListener listener) {
        points = options.points;
        if (listener == null || points == null || points.isEmpty()) return;
        handler.post(() -> {
            if (!removed) listener.onTraceAnimationUpdate(0);
        });
        handler.postDelayed(() -> {
            if (removed) return;
            listener.onTraceUpdatePosition(points.get(points.size() - 1));
            listener.onTraceAnimationUpdate(100);
            listener.onTraceAnimationFinish();
        }, options.animate ? options.animationTime : 0);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        removed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
