/*
 * Registers one broadcast receiver, using the SDK application context, as soon as the object is
 * built, and passes received call broadcasts to the registered CallManagerListener objects and to
 * the subclass. Subclasses can add actions through addBroadcastActions and must handle every
 * intent in onAnalysisBroadcast. The receiver and the add/remove methods share the copy-on-write
 * listener list. Most CallManager methods here are empty or return fixed values (-1, false, null)
 * until a subclass overrides them.
 */
package com.dream.api.manager.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.dream.api.bean.GroupBean;
import com.dream.api.infc.CallManager;
import com.dream.api.infc.CallManagerListener;
import com.dream.api.infc.NBCallInfoListener;
import com.dream.api.infc.TCallTalkAroundStatusListener;
import com.dream.api.manager.SDKManager;
import com.dream.api.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
* @ClassName: CallManagerImpl 
* @Description: 呼叫管理实现类
 */
abstract class CallManagerImpl implements CallManager{
    private final String TAG = getClass().getSimpleName();
    /**录像资源释放广播*/
    protected static final String ACTION_RECORD_VIDEO_RELEASE         = "com.media.release";
    /**第三方获取呼叫类型广播*/
    protected static final String ACTION_THIRD_CALL_STATUS = "com.dream.action.DREAM_POC_CALL_STATUS";
    /**通知ptt卡活动类型*/
    protected static final String ACTION_DREAM_ACTIVE_CALL_TYPE_CHANGED = "com.dream.action.ACTIVE_CALL_TYPE_CHANGED";
    /**通话接收广播*/
    private CallTypeReceiver callTypeReceiver;
    /**请求硬件资源*/
    protected static final String ACTION_NEED_ENVIRONMENT_BREAK = "com.dream.REQUEST_HARDWARE_ACTION";
    /**tftsb_p 呼叫记录*/
    protected static final String ACTION_TFTSB_P_CALL_LOG = "com.dream.action.tftsb_p_call_log";

    protected static final String RESULT_UNSOL_DATA  = "result_unsol_data";

    /**
     * A copy-on-write list lets onReceive iterate a snapshot while listeners are added or removed
     * on other threads, without a ConcurrentModificationException. Duplicates are allowed, so a
     * listener added twice is notified twice.
     */
    protected List<CallManagerListener> listenerList = new CopyOnWriteArrayList<CallManagerListener>();

    protected Context mContext = null;

    protected int apiConnectedStatus = -1;

    /**
     * The context must be set before initReceiver runs, because registration uses it. Subclass
     * overrides of addBroadcastActions run here, before the subclass's own field initializers.
     */
    CallManagerImpl() {
        this.mContext = SDKManager.getApplicationContext();
        initReceiver();
    }

    /**
     * 初始化监听广播
     */
    private void initReceiver() {
        // The null check makes a repeated call a no-op instead of registering a second receiver.
        if (callTypeReceiver == null) {
            callTypeReceiver = new CallTypeReceiver();
            IntentFilter filter = new IntentFilter();
            addBroadcastActions(filter);
            // From API level 32 up, the receiver is registered with RECEIVER_NOT_EXPORTED, so
            // broadcasts sent by other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                mContext.registerReceiver(callTypeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(callTypeReceiver, filter);
            }
        }
    }

    /**
     * Subclasses that override this should call super, or these two actions are no longer
     * received.
     */
    protected void addBroadcastActions(IntentFilter filter) {
        //第三方获取呼叫类型广播
        filter.addAction(ACTION_THIRD_CALL_STATUS);
        //请求硬件资源
        filter.addAction(ACTION_NEED_ENVIRONMENT_BREAK);
    }

    /**
     * 广播处理类
     *
     */
    protected class CallTypeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, " action= " + intent.getAction());
            // A missing "type" extra is passed as 0. Every listener is told before the subclass
            // sees the intent.
            if (ACTION_NEED_ENVIRONMENT_BREAK.equals(action)) {
                for (CallManagerListener listener : listenerList) {
                    listener.releaseEnvironmentCall (intent.getIntExtra("type", 0));
                }
            }
            // Runs for every action, including the hardware-request action handled above.
            onAnalysisBroadcast(context, intent);
        }
    }

    protected abstract void onAnalysisBroadcast(Context context, Intent intent);

    @Override
    public void removeCallManagerListener(CallManagerListener listener) {
        if (listener != null) {
            LogUtil.d("removeCallManagerListener listener=" + listener.toString());
            // Removes one matching entry, found with equals; a listener added twice needs two
            // removals.
            listenerList.remove(listener) ;
        }
    }

    @Override
    public void addCallManagerListener(CallManagerListener listener) {
        // The log runs before the null check, so a null listener is logged and then ignored.
        LogUtil.d("impl addCallManagerListener listener=" + listener);
        if (listener != null) {
            listenerList.add(listener);
            // The callback runs at once on the caller's thread, so a new listener is told the API
            // is connected without waiting for a broadcast.
            listener.onApiConnected(true);
        }
    }

    /**
     * 构建Poc优先级参数
     */
    protected int getPocPriority(int priority) {
        // Identity mapping: a priority of 3 comes back as 3 unless a subclass overrides this.
        return priority;
    }

    /**
     * 构建nb优先级参数
     */
    protected int getDevicePriority(int priority) {
        // Also an identity mapping, kept separate from getPocPriority so the two priority kinds
        // can be overridden independently.
        return priority;
    }

    /**
     * The notify and setup methods below do nothing in this class; only subclass overrides give
     * them effect.
     */
    @Override
    public void notifyPocCallStatus(String callId,int groupId, boolean inPoc) {
    }

    @Override
    public void notifyPocCallStatus(String callId,int groupId, boolean inPoc, int calltype) {
    }

    @Override
    public int getNbCallStatus() {
        // Callers get -1 from both status queries unless a subclass overrides them.
        return -1;
    }

    @Override
    public int getPocCallStatus() {
        return -1;
    }

    @Override
    public void setupNBCCall(String ipAddress, int port) {
    }
    @Override
    public void registerNBCallInfoListener(NBCallInfoListener listener) {
    }
    @Override
    public void unRegisterNBCallInfoListener(NBCallInfoListener listener) {
    }

    @Override
    public void releaseNBCCall() {
    }

    @Override
    public void notifyPocId(String pocId, String authToken) {
    }

    @Override
    public void notifyPocShortcut(String shortcut) {
    }
    
    @Override
    public void notifyNormalCallPriorityLevel(int priority) {
    }

    @Override
    public void notifyPocConnected() {
    }

    @Override
    public void notifyPocDisconnected() {
    }

    @Override
    public void notifyPocValidDate(String validDate) {
    }
    @Override
    public void setCallingContactName(String name, String contactId, int displayType) {
    }

    @Override
    public boolean isPocAllowedAcceptCall(int priority) {
        // With these defaults, accepting or starting a call is refused at every priority.
        return false;
    }

    @Override
    public boolean isPocAllowedInitiateCall(int priority) {
        return false;
    }

    @Override
    public void notifyPocDetailCallStatus(int priority, int state) {
    }

    @Override
    public void notifyPocInfoToNb(String pocId, String shortCut, int priority) {
    }

    @Override
    public GroupBean isAllowedInitiateCallForGroupInfo(int idInt) {
        // Both group checks return null here, so callers must handle a missing GroupBean.
        return null;
    }

    @Override
    public GroupBean isAllowedAcceptCallForGroupInfo(int idInt) {
        return null;
    }

    @Override
    public void setGroupCallName(String groupName) {
    }

    @Override
    public void notifyPocActivityStatus(boolean isCallFloat) {
    }

    @Override
    public void setCallTypeStatus(int type, int callStatus) {
    }

    @Override
    public void setEmegencyCall() {
    }

    @Override
    public void setDefaultContactName(String name) {
    }

    /**
     * Talk-around listeners are not stored here, so registering one has no effect unless a
     * subclass overrides this.
     */
    @Override
    public void registerTTalkAroundListener(TCallTalkAroundStatusListener listener) {
    }

    @Override
    public void unRegisterTTalkAroundListener(TCallTalkAroundStatusListener listener) {
    }
}
