// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.camera.client;

import com.llvision.glass3.platform.IGlass3Device;
import com.llvision.glxss.common.exception.BaseException;

public interface ICameraClient {
    ICameraDevice openCamera(IGlass3Device device, CameraStatusListener listener) throws BaseException;
}
