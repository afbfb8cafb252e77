// Stand-in for the DMR app's message types that the PoC app sends.
package com.external.pocdmr.bean;

public enum SMS_TYPE {
    SINGLE_CALL, ALL_CALL
}
