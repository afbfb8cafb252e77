// Stand-in for the device SDK's ENS network manager. Without a narrowband radio the only network
// mode is PoC (0).
package com.dream.api.manager.ens;

public class EnsCommonManager {
    public static final int MODE_POC = 0;

    public int getCurrentMode() {
        return MODE_POC;
    }
}
