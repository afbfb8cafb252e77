package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;

/**
 * Voice-operated PTT: while it is on, PocRecordManager hands recorded frames to the engine's
 * voice PTT. It is on for the builds that offer it (Config.needVoxPTT) when the "VOXPTT" setting
 * is set.
 */
public class VOXPTTManager {
    private static VOXPTTManager instance;

    private final PocService service;

    private VOXPTTManager(PocService service) {
        this.service = service;
    }

    public static synchronized VOXPTTManager getInstance(PocService service) {
        if (instance == null) {
            instance = new VOXPTTManager(service);
        }
        return instance;
    }

    public boolean isEnable() {
        return Config.needVoxPTT() && AndroidUtil.loadSharedPreferences(service, Constant.Flag_VOXPTT, false);
    }
}
