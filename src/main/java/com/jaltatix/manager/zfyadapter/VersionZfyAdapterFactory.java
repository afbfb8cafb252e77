package com.jaltatix.manager.zfyadapter;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.manager.NtdzZfyManager;

/**
 * Picks the ZfyAdapter of the build's version type. The first service passed is kept.
 */
public class VersionZfyAdapterFactory {
    private static VersionZfyAdapterFactory instance;
    private final PocService service;

    private VersionZfyAdapterFactory(PocService service) {
        this.service = service;
    }

    public static VersionZfyAdapterFactory getInstance(PocService service) {
        if (instance == null) {
            instance = new VersionZfyAdapterFactory(service);
        }
        return instance;
    }

    /**
     * True for the builds whose device is driven through an adapter rather than the older
     * per-model code.
     */
    public static boolean isNewZfyAdapterVersion() {
        return Config.VersionType == Config.VERSION_zfy_ntdz;
    }

    /**
     * Null when the build has no adapter.
     */
    public ZfyAdapter getZfyAdapter() {
        if (Config.VersionType == Config.VERSION_zfy_ntdz) {
            return NtdzZfyManager.getInstance(service);
        }
        return null;
    }
}
