/*
 * Package-private interface: start with Options and RtcmListener, stop, query, send GGA.
 */
package com.qx.wz.locations.internal;

import com.qx.wz.locations.Options;

interface IRtcm {

    void startRtcm(Options options, RtcmListener listener);

    void stop();

    boolean isStarted();

    void sendGga(String gga);
}
