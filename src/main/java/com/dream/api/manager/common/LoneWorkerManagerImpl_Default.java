/*
 * Base for lone-worker managers that learn of state changes through broadcasts. Building an
 * instance registers one receiver on the application context. The subclass fills its filter in
 * addAction, and every matching broadcast goes to the subclass's onAnalysisBroadcast. Listeners
 * are kept in mListeners for subclasses to notify, and the command methods return false or 0, or
 * do nothing, unless a subclass overrides them.
 */
package com.dream.api.manager.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.RemoteException;

import com.dream.api.bean.LoneWorkerConfig;
import com.dream.api.infc.LoneWorkerListener;
import com.dream.api.infc.LoneWorkerManager;
import com.dream.api.manager.SDKManager;

import java.util.ArrayList;
import java.util.List;

abstract class LoneWorkerManagerImpl_Default implements LoneWorkerManager {
    private static final String TAG = "LoneWorkerManagerImpl_D";
    /**
     * A plain ArrayList. registerCallback drops null, but the same listener added twice is stored
     * twice, and each unregister removes one occurrence.
     */
    protected List<LoneWorkerListener> mListeners = new ArrayList<>();
    protected Context mContext = SDKManager.getApplicationContext();
    private LoneWorkerReceiver mLoneWorkerReceiver;

    public LoneWorkerManagerImpl_Default() {
        // This runs from the base constructor, so the subclass's addAction executes before the
        // subclass's own field initializers and constructor body, and must not depend on them.
        initReceiver();
    }

    private void initReceiver() {
        // The null check stops this instance from registering its receiver twice.
        if (mLoneWorkerReceiver == null) {
            mLoneWorkerReceiver = new LoneWorkerReceiver();
            final IntentFilter filter = new IntentFilter();
            addAction(filter);
            // Newer platform levels use the overload with RECEIVER_NOT_EXPORTED, so other apps
            // cannot deliver broadcasts to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                // Android 12L and later
                mContext.registerReceiver(mLoneWorkerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mLoneWorkerReceiver, filter);
            }
        }
    }

    @Override
    public boolean start(LoneWorkerConfig config) throws RemoteException, IllegalArgumentException, NullPointerException {
        return false;
    }

    @Override
    public boolean stop() throws RemoteException {
        return false;
    }

    @Override
    public int getState() throws RemoteException {
        return 0;
    }

    @Override
    public int isStarted() throws RemoteException {
        return 0;
    }

    @Override
    public void freeze(final int type) throws RemoteException, IllegalArgumentException {
    }

    @Override
    public int isFreezed() throws RemoteException {
        return 0;
    }

    @Override
    public void setMenuVisibility(final int visible) throws RemoteException, IllegalArgumentException {
    }

    @Override
    public int isMenuVisible() throws RemoteException {
        return 0;
    }

    @Override
    public void notifyPocIncallState(final int state) throws RemoteException, IllegalArgumentException {
    }

    @Override
    public void registerCallback(final LoneWorkerListener listener) throws RemoteException {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterCallback(final LoneWorkerListener listener) throws RemoteException {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    protected abstract void addAction(IntentFilter intentFilter);

    protected abstract void onAnalysisBroadcast(Context context, Intent intent);

    protected class LoneWorkerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onAnalysisBroadcast(context, intent);
        }
    }
}
