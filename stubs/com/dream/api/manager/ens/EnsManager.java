// Stand-in for the device SDK's ENS manager hub.
package com.dream.api.manager.ens;

public class EnsManager {
    private final EnsCommonManager ensCommonManager = new EnsCommonManager();

    public EnsCommonManager getEnsCommonManager() {
        return ensCommonManager;
    }
}
