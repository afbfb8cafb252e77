// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.sensor.client;

public interface IGlassSensor {
    void unregisterSensorListener(SensorListener listener);
}
