// Stand-in for the RTK SDK's RTCM correction data record; no correction service feeds one here.
package com.qx.wz.locations;

public class RtcmSnippet {
}
