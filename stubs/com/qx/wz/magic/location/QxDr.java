// Stand-in for the RTK SDK's DR (dead reckoning) service handle; the client only receives it.
package com.qx.wz.magic.location;

public class QxDr {
}
