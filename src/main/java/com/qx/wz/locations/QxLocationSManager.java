/*
 * Process-wide entry point that forwards every public call to one ManagerService held in a static
 * field. getInstance() creates the manager lazily, and its private constructor creates the
 * service. Each forwarding method checks the service for null and otherwise does nothing, while
 * getDeviceAdapter then returns null. close() shuts the service down and drops the singleton, so
 * the next getInstance() starts over with a fresh manager and service.
 */
package com.qx.wz.locations;

import com.qx.wz.deviceadapter.DeviceAdapter;
import com.qx.wz.locations.internal.ManagerService;

public final class QxLocationSManager {

    /**
     * Static rather than per-instance: each new QxLocationSManager replaces it. After close(), the
     * next getInstance() swaps in a fresh service, and any manager reference still held from
     * before also forwards to that new service.
     */
    private volatile static ManagerService mManagerService;
    private volatile static QxLocationSManager sInstance;

    public final static QxLocationSManager getInstance() {
        // The unlocked first check avoids synchronizing once the instance exists. The second check
        // inside the lock stops two racing threads from both constructing a manager, and so from
        // both replacing mManagerService.
        if (sInstance == null) {
            synchronized (QxLocationSManager.class) {
                if (sInstance == null) {
                    sInstance = new QxLocationSManager();
                }
            }
        }
        return sInstance;
    }

    private QxLocationSManager() {
        mManagerService = new ManagerService();
    }

    /**
     * Init the Options
     *
     * @param options
     */
    public void init(Options options) {
        if (null != mManagerService) {
            mManagerService.init(options);
        }
    }

    public void setDeviceAdapter(DeviceAdapter deviceAdapter) {
        if (null != mManagerService) {
            mManagerService.setDeviceAdapter(deviceAdapter);
        }
    }

    public DeviceAdapter getDeviceAdapter() {
        if (null != mManagerService) {
            return mManagerService.getDeviceAdapter();
        }
        return null;
    }

    public void setDeviceId(final String deviceId) {
        if (null != mManagerService) {
            mManagerService.setDeviceId(deviceId);
        }
    }

    public void sendGga(String gga) {
        if (null != mManagerService) {
            mManagerService.sendGga(gga);
        }
    }

    public void close() {
        if (null != mManagerService) {
            mManagerService.close();
        }
        // Cleared after ManagerService.close(), so the next getInstance() builds a new manager and
        // service instead of returning the closed one.
        sInstance = null;
    }

    /**
     * Connect server
     */
    public void connect() {
        if (null != mManagerService) {
            mManagerService.connect();
        }
    }

    /***
     * disConnect server
     */
    public void disconnect() {
        if (null != mManagerService) {
            mManagerService.disconnect();
        }
    }

    /**
     * @param buffer
     * @param size
     */
    public void sendRawData(byte[] buffer, int size) {
        if (null != mManagerService) {
            mManagerService.sendRawData(buffer, size);
        }
    }
}
