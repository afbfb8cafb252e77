// Stand-in for the UVC camera library (no registry serves it): watches the host's USB devices.
// Registering reports the devices already attached; a permission request connects a device the app
// may already use and is cancelled otherwise (a stand-in shows no permission dialog).
package com.hsj.camera;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public final class USBMonitor {
    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDetach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    public static final class UsbControlBlock {
        private final UsbDevice device;

        UsbControlBlock(UsbDevice device) {
            this.device = device;
        }

        public UsbDevice getDevice() {
            return device;
        }
    }

    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private boolean registered;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.listener = listener;
    }

    public void register() {
        if (registered) return;
        registered = true;
        for (UsbDevice device : usbManager.getDeviceList().values()) listener.onAttach(device);
    }

    public void unregister() {
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void destroy() {
        unregister();
    }

    public void requestPermission(UsbDevice device) {
        if (device != null && usbManager.hasPermission(device)) {
            listener.onConnect(device, new UsbControlBlock(device), true);
        } else {
            listener.onCancel(device);
        }
    }

    public List<UsbDevice> getDeviceList(List<DeviceFilter> filters) {
        List<UsbDevice> result = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (filters == null || filters.isEmpty()) {
                result.add(device);
                continue;
            }
            for (DeviceFilter f : filters) {
                if (f.matches(device)) {
                    if (!f.isExclude) result.add(device);
                    break;
                }
            }
        }
        return result;
    }
}
