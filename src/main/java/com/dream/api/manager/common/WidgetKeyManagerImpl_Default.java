/*
 * Listens for the widget key broadcast and passes its widget_code extra to every registered
 * WidgetKeyListener. The receiver is registered in the constructor against the application
 * context, so adding and removing listeners only changes who is notified.
 */
package com.dream.api.manager.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dream.api.infc.WidgetKeyListener;
import com.dream.api.infc.WidgetKeyManager;
import com.dream.api.manager.SDKManager;
import com.dream.api.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WidgetKeyManagerImpl_Default implements WidgetKeyManager {
    protected WidgetKeyReceiver mWidgetKeyReceiver;
    private Context mContext = SDKManager.getApplicationContext();
    /**
     * Copy-on-write, so a listener can remove itself inside widgetKeyStatus without disturbing the
     * loop over the list.
     */
    protected List<WidgetKeyListener> mListeners = new CopyOnWriteArrayList<>();

    WidgetKeyManagerImpl_Default() {
        initReceiver();
    }

    /**
     * The null check means repeated calls from addWidgetKeyListener register nothing new. The
     * exported flag is passed only from API level S_V2 upward.
     */
    private void initReceiver() {
        LogUtil.d("WidgetKeyManager action 111");
        if (null == mWidgetKeyReceiver) {
            mWidgetKeyReceiver = new WidgetKeyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dream.widget.keyEvent");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                mContext.registerReceiver(mWidgetKeyReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mWidgetKeyReceiver, intentFilter);
            }
        }
    }

    @Override
    public void addWidgetKeyListener(WidgetKeyListener widgetKeyLister) {
        initReceiver();
        if (widgetKeyLister != null) {
            mListeners.add(widgetKeyLister);
        }
    }

    @Override
    public void removeWidgetKeyListener(WidgetKeyListener widgetKeyLister) {
        if (null != widgetKeyLister) {
            mListeners.remove(widgetKeyLister);
        }
    }

    protected class WidgetKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                LogUtil.d("WidgetKeyManager action = " + action);
                if ("com.dream.widget.keyEvent".equals(action)) {
                    // A missing extra yields -1, which is still delivered to every listener;
                    // intents with any other action are ignored.
                    int code = intent.getIntExtra("widget_code", -1);
                    for (WidgetKeyListener widgetKeyListener : mListeners) {
                        widgetKeyListener.widgetKeyStatus(code);
                    }
                }
            }
        }
    }

}
