/*
 * Callback receiving RtcmSnippet data and integer status codes with messages.
 */
package com.qx.wz.locations.internal;

import com.qx.wz.locations.RtcmSnippet;

public interface RtcmListener {

    void onRtcmDataChanged(RtcmSnippet snippet);

    void onStatusChanged(int i, String errMsg);
}
