// Stand-in for the RTK SDK's RTD (differential) service handle; the client only receives it.
package com.qx.wz.magic.location;

public class QxRtd {
}
