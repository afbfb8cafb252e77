// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.camera.client;

import com.llvision.glxss.common.exception.BaseException;

public class CameraException extends BaseException {
    public CameraException(String message) {
        super(message);
    }
}
