// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.platform;

import com.llvision.glxss.common.exception.BaseException;

public interface IGlass3Device {
    boolean setAudioEchoCancelation(boolean enable) throws BaseException;
}
