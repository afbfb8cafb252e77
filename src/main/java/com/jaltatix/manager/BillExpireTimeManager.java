package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

/**
 * The expiry date of the account's bill, as last stored under "BillExpireTime" ("" when none is
 * known). VoiceBroadcastManager speaks it.
 */
public class BillExpireTimeManager {
    private static BillExpireTimeManager instance;

    private final PocService service;

    private BillExpireTimeManager(PocService service) {
        this.service = service;
    }

    public static synchronized BillExpireTimeManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BillExpireTimeManager(service);
        }
        return instance;
    }

    public String getBillbillExpireTime() {
        return AndroidUtil.loadSharedPreferences(service, "BillExpireTime", "");
    }
}
