// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glxss.common.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
