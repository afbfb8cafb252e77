// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.lcd.client;

import com.llvision.glass3.platform.IGlass3Device;
import com.llvision.glxss.common.exception.BaseException;

public interface ILCDClient {
    IGlassDisplay getGlassDisplay(IGlass3Device device) throws BaseException;
}
