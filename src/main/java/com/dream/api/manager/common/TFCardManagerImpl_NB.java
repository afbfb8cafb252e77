/*
 * Sends byte payloads to the TF card through the inherited CommonManager and reports each reply to
 * the registered TFCardListeners. initManager runs the base class's initCommonManager, which is
 * the only setup this class performs before sending or registering.
 */
package com.dream.api.manager.common;

import android.dsp.proxy.CommonManagerListener;
import android.os.Looper;

import com.dream.api.base.BaseManagerImpl;
import com.dream.api.infc.TFCardListener;
import com.dream.api.infc.TFCardManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class TFCardManagerImpl_NB extends BaseManagerImpl implements TFCardManager {
    private List<TFCardListener> mListeners = new CopyOnWriteArrayList<>();

    @Override
    public void initManager() {
        initCommonManager();
    }

    @Override
    public void sendDatatoTFCard(byte[] bytes) {
        mCommonManager.HRCPP_SendtoTF(bytes);
    }

    @Override
    public void registerListener(TFCardListener listener) {
        // A null listener is ignored. Each non-null add registers the same CommonManager listener
        // again, on the calling thread's Looper if it has one, otherwise on the main Looper.
        if (null != listener) {
            mListeners.add(listener);
            if (Looper.myLooper() != null) {
                mCommonManager.registerCommonManagerListener(mCommonManagerListener);
            } else {
                mCommonManager.registerCommonManagerListener(mCommonManagerListener, mContext.getMainLooper());
            }
        }
    }

    @Override
    public void unregisterListener(TFCardListener listener) {
        if (null != listener) {
            mListeners.remove(listener);
            // The CommonManager listener is unregistered only once the last TFCardListener has
            // been removed.
            if (mListeners.size() == 0) {
                mCommonManager.unregisterCommonManagerListener(mCommonManagerListener);
            }
        }
    }

    CommonManagerListener mCommonManagerListener = new CommonManagerListener() {
        /**
         * @param bytes 数据
         * @brief 发送数据给TF卡后的状态回调。
         */
        @Override
        public void HRCPP_SendtoTF_Reply(byte[] bytes) {
            super.HRCPP_SendtoTF_Reply(bytes);
            // Every listener receives the same byte array instance.
            for (TFCardListener listener : mListeners) {
                listener.SendDatatoTFCard_Reply(bytes);
            }
        }
    };
}
