// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.platform;

import com.llvision.glxss.common.exception.BaseException;

public class GlassException extends BaseException {
    public GlassException(String message) {
        super(message);
    }
}
