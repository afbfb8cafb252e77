// Stand-in for the DMR bridge library's DMR power states, as the DMR app names them.
package com.lordatia.bridge;

public enum POWER_STATUS {
    ON, OFF
}
