// Stand-in for the RTK SDK's combined RTD and DR service handle; the client only receives it.
package com.qx.wz.magic.location;

public class QxDrRtd {
}
