// Stand-in for the glasses SDK (no registry serves it). With no glasses attached the service
// connects with an empty device list, and every client it hands out has no device to talk to.
package com.llvision.glass3.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LLVisionGlass3SDK {
    private static final LLVisionGlass3SDK INSTANCE = new LLVisionGlass3SDK();
    private final List<IGlass3Device> devices = new ArrayList<>();
    private boolean serviceConnected;

    public static LLVisionGlass3SDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final ConnectionStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            serviceConnected = true;
            listener.onServiceConnected(new ArrayList<>(devices));
        });
    }

    public boolean isServiceConnected() {
        return serviceConnected;
    }

    public List<IGlass3Device> getGlass3DeviceList() throws GlassException {
        if (!serviceConnected) throw new GlassException("service not connected");
        return new ArrayList<>(devices);
    }

    /** The camera, LCD, sensor and key clients exist only for a connected device. */
    public Object getGlass3Client(int type) throws GlassException {
        throw new GlassException("no glass device connected");
    }

    public void destroy() {
        serviceConnected = false;
    }
}
