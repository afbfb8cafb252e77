/*
 * Base for man-down managers with the same broadcast wiring as the lone-worker base. Construction
 * registers a receiver whose filter comes from the subclass's addAction and whose broadcasts go to
 * onAnalysisBroadcast. Listeners are collected in mListeners for subclasses to call. The query and
 * control methods return 0 or an all-zero config unless a subclass overrides them.
 */
package com.dream.api.manager.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dream.MandownConfig;
import android.os.Build;
import android.os.RemoteException;

import com.dream.api.bean.MandownConfigBean;
import com.dream.api.infc.MandownListener;
import com.dream.api.infc.MandownManager;
import com.dream.api.manager.SDKManager;

import java.util.ArrayList;
import java.util.List;

abstract class MandownManagerImpl_Default implements MandownManager {
    public static final String SERVICE_NAME = "mandown_service";
    /**
     * Resolves to the runtime subclass's simple name, not this class's.
     */
    private final String TAG = getClass().getSimpleName();
    public android.dream.MandownManager mandownManager;
    protected List<MandownListener> mListeners = new ArrayList<>();
    protected Context mContext = SDKManager.getApplicationContext();
    private MandownReceiver mandownReceiver;

    public MandownManagerImpl_Default() {
        // Called from the base constructor, so subclass field initializers have not run yet when
        // addAction fills the filter.
        initReceiver();
    }

    private void initReceiver() {
        if (mandownReceiver == null) {
            mandownReceiver = new MandownReceiver();
            final IntentFilter filter = new IntentFilter();
            addAction(filter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                // Android 12L and later
                mContext.registerReceiver(mandownReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mandownReceiver, filter);
            }
        }
    }

    @Override
    public int getMandownStatus() throws RemoteException {
        return 0;
    }

    @Override
    public int stopMandown() throws RemoteException {
        return 0;
    }

    @Override
    public int startMandown(MandownConfigBean config) throws RemoteException {
        // Copies the bean's preAlertTime, enterDelayTime, exitDelayTime and tiltAngle into a
        // platform MandownConfig, then returns 0. A null config throws NullPointerException at the
        // first read.
        MandownConfig configB = new MandownConfig();
        configB.preAlertTime = config.preAlertTime;
        configB.enterDelayTime = config.enterDelayTime;
        configB.exitDelayTime = config.exitDelayTime;
        configB.tiltAngle = config.tiltAngle;
        return 0;
    }

    @Override
    public MandownConfigBean getMandownConfig() throws RemoteException {
        // All four values are zero in this default.
        return new MandownConfigBean(0, 0, 0, 0);
    }

    @Override
    public int resetMandown() throws RemoteException {
        return 0;
    }

    @Override
    public int isMandownEnabled() throws RemoteException {
        return 0;
    }

    @Override
    public void addMandownListener(MandownListener listener) {
        // Nulls are ignored. Duplicates are kept, and each removal takes out one occurrence.
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeMandownListener(MandownListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    protected abstract void addAction(IntentFilter intentFilter);

    protected abstract void onAnalysisBroadcast(Context context, Intent intent);

    protected class MandownReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onAnalysisBroadcast(context, intent);
        }
    }
}
