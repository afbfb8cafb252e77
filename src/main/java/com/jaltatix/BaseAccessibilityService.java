package com.jaltatix;

import android.accessibilityservice.AccessibilityService;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.jaltatix.device.handler.DeviceHandler;
import com.jaltatix.manager.DeviceHandlerManager;

/**
 * Hands every filtered hardware key to the running device's handler first, then to the
 * model-specific keys of DeviceHandlerManager. True means the key was consumed.
 */
public abstract class BaseAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        PocService service = PocService.Self;
        if (service == null) {
            return false;
        }
        DeviceHandler handler = service.getDeviceHandler();
        if (handler != null && handler.handleKey(event)) {
            return true;
        }
        return DeviceHandlerManager.getInstance(service).handleOtherDeviceKeyEvent(event);
    }
}
