/*
 * Base for the side-key managers. It registers one broadcast receiver for a shared base action
 * plus the actions its subclass adds, and fans each key event out to registered listeners and to a
 * local broadcast. Intents on the base action already carry final codes and skip the subclass. All
 * other intents go to dealReceiveData, where the subclass calls callBackKey with translated
 * values.
 */
package com.dream.api.manager.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dream.api.broadcast.LocalBroadcastManager;
import com.dream.api.infc.SideKeyListener;
import com.dream.api.infc.SideKeyManager;
import com.dream.api.manager.SDKManager;
import com.dream.api.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class SideKeyManagerImpl_Default implements SideKeyManager {
    /**
     * Copy-on-write, so listeners may add or remove themselves while callBackKey iterates; a
     * listener added twice is called twice.
     */
    protected List<SideKeyListener> mListeners = new CopyOnWriteArrayList<>();
    protected static final int ACTION_DOWN = 0, ACTION_UP = 1;
    private SideKeyReceiver mSideKeyReceiver;
    private static final String BASE_SIDE_KEY_ACTION = "com.dream.side.key.action";

    private Context mContext = SDKManager.getApplicationContext();

    /**
     * Registration happens in this constructor, so the subclass's addAction runs before any
     * subclass field initializer or constructor body.
     */
    SideKeyManagerImpl_Default() {
        initReceiver();
    }

    /**
     * The null check means the receiver is registered only once, even though addSideKeyListener
     * calls this again.
     */
    private void initReceiver() {
        if (null == mSideKeyReceiver) {
            mSideKeyReceiver = new SideKeyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BASE_SIDE_KEY_ACTION);
            addAction(intentFilter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.registerReceiver(mSideKeyReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mSideKeyReceiver, intentFilter);
            }
        }
    }

    protected abstract void addAction(IntentFilter intentFilter);

    @Override
    public void addSideKeyListener(SideKeyListener sideKeyLister) {
        initReceiver();
        if (sideKeyLister != null) {
            mListeners.add(sideKeyLister);
        }
    }

    @Override
    public void removeSideKeyListener(SideKeyListener sideKeyLister) {
        if (null != sideKeyLister) {
            mListeners.remove(sideKeyLister);
        }
    }

    /**
     * Listeners are called synchronously, in insertion order, on the caller's thread; the same
     * pair is then re-sent as a local broadcast with keyCode and operator extras.
     */
    protected void callBackKey(int keycode, int action) {
        LogUtil.d("callBackKey, keycode: " + keycode + " keyOperation: " + action);
        for (SideKeyListener sideKeyListener : mListeners) {
            sideKeyListener.unsolKeyStatus(keycode, action);
        }
        sendKeyBroadcast(keycode, action);
    }

    private class SideKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                LogUtil.d("SideKeyManager action= " + action);
                if (BASE_SIDE_KEY_ACTION.equals(action)) {
                    // Missing extras give keycode 0 and operation -1, which are forwarded
                    // unchanged.
                    int keycode = intent.getIntExtra("keyCode", 0);
                    int doAction = intent.getIntExtra("operator", -1);
                    callBackKey(keycode, doAction);
                    return;
                }
                dealReceiveData(intent);
            }
        }
    }

    private void sendKeyBroadcast(int keycode, int doAction) {
        Intent intent = new Intent();
        intent.setAction("com.dream.api.keyEvent");
        intent.putExtra("keyCode", keycode);
        intent.putExtra("operator", doAction);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    protected abstract void dealReceiveData(Intent intent);
}
