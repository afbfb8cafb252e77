// Stand-in for the vendor device library's NMEA listener: not served by any registry.
package com.veltedex.huadean;

public interface GpsInterface {
    void getGpsMessage(long arg0, String arg1);
}
