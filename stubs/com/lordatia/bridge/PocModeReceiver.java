// Stand-in for the DMR bridge library's receiver of the DMR app's broadcasts: hands each one to
// PocBridgeManager's handler (master mode, intercom status, app start and heartbeat), to the DMR
// service binding (app start) and to the PTT request callbacks.
package com.lordatia.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PocModeReceiver extends BroadcastReceiver {
    private static final String FROM_DMR = "dmr";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PocBridgeManager manager = PocBridgeManager.getInstance();
        if ("lordatia.action.CHANGE_MASTER_POC_DMR".equals(action)) {
            manager.updateHandlerMsg(PocBridgeManager.HANDLER_CHANGE_MASTER_POC_DMR,
                    intent.getStringExtra("key_change_master_mode"));
        } else if ("lordatia.action.DMR_POC_CHANGE_INTERCOM_STATUS".equals(action)) {
            manager.updateHandlerMsg(PocBridgeManager.HANDLER_CHANGE_INTERCOM_STATUS,
                    intent.getStringExtra("key_change_intercom_status"));
        } else if ("lordatia.action.SYNC_STATUS".equals(action)) {
            manager.updateHandlerMsg(PocBridgeManager.HANDLER_SYNC_STATUS,
                    intent.getStringExtra("key_change_intercom_status"));
        } else if ("lordatia.action.DMR_APP_START".equals(action)) {
            DmrRemoteInterfaceManager.getInstance().rcvDmrAppStart();
            manager.updateHandlerMsg(PocBridgeManager.HANDLER_DMR_APP_START, null);
        } else if ("lordatia.action.DMR_APP_CLOSE".equals(action)) {
            PocBridgeManager.setDmrAppClose();
        } else if ("lordatia.action.LOOP_BROADCAST_POC_REP".equals(action)) {
            manager.updateHandlerMsg(PocBridgeManager.HANDLER_HEARTBEAT_DMR_TO_POC_REP, null);
        } else if ("lordatia.action.DMR_PRESS_POC_PTT_DOWN".equals(action)) {
            PocBridgeManager.dispatcherPocPttRequest(true, FROM_DMR);
        } else if ("lordatia.action.DMR_PRESS_POC_PTT_UP".equals(action)) {
            PocBridgeManager.dispatcherPocPttRequest(false, FROM_DMR);
        }
    }
}
