/*
 * Coordinates push-to-talk between a public-network (POC) intercom app and a DMR radio app on the
 * same device. It decides which side currently holds the active talk mode (POC, DMR or idle) and
 * tells the DMR side through DmrRemoteInterfaceManager or broadcasts. It also forwards DMR-side
 * events to registered IIntercomStatusCallback listeners. initial() accepts only DMR devices and
 * then start() registers the receiver, announces the app and begins a periodic state broadcast.
 * Events from outside are posted through updateHandlerMsg and run one at a time on a private
 * HandlerThread. The statics sInstance and mContext act as the "initialised" flag that almost
 * every static method checks; deInit() clears both.
 */
package com.lordatia.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton. The static API always works on sInstance, never on the receiver of an instance call,
 * and most calls do nothing until initial() has set mContext.
 */
public class PocBridgeManager {
    public enum DMR_TALK_STATE {
        IDLE, TALKING, LISTENING;
    }

    public enum INTERCOM_STATUS {
        IDLE, BUSY;
    }

    public enum POC_TALK_STATE {
        IDLE, TALKING, LISTENING;
    }

    public enum POC_CALL_TYPE {
        NONE, GROUP, SINGLE, SOS, ALL, DUPLEX;
    }

    public enum KEY_TYPE {
        POC_PTT_KEY, DMR_PTT_KEY;
    }

    public enum KEY_STATE {
        DOWN, UP;
    }

    public enum DEVICE_TYPE {
        POC, DMR_368, DMR_380;
    }

    private static final String TAG = "PocBridgeManager";

    /**
     * Private because only start() and the handler itself post this message. It drives the
     * periodic state broadcast to the DMR side.
     */
    private static final int HANDLER_LOOP_BROADCAST_TO_DMR = 1;
    /**
     * Public so callers of updateHandlerMsg can use them. Each code expects a matching obj: 2
     * takes a String compared with "master_poc"; 3 and 5 take the exact name of an
     * INTERCOM_STATUS, because valueOf throws IllegalArgumentException otherwise; 7 takes a
     * Boolean; 8 and 9 ignore obj.
     */
    public static final int HANDLER_CHANGE_MASTER_POC_DMR = 2;
    public static final int HANDLER_CHANGE_INTERCOM_STATUS = 3;
    public static final int HANDLER_DMR_APP_START = 4;
    public static final int HANDLER_SYNC_STATUS = 5;
    public static final int HANDLER_RESET_ACTIVE_IDLE = 6;
    public static final int HANDLER_TTYMT0_STATUS_CHANGE = 7;
    public static final int HANDLER_HEARTBEAT_DMR_TO_POC_REP = 8;
    public static final int HANDLER_HEARTBEAT_DMR_TO_POC_REP_TIMEOUT = 9;

    private static final String MODELBRIDGE_THREADNAME = "PocBridge_ThreadName";

    /**
     * Set true by dmrHasClose and false when the DMR app starts or a heartbeat reply arrives.
     * isDmrOffline reads it only when the AIDL interface is not supported.
     */
    public static boolean sDmrOffline = false;
    /**
     * Delay in milliseconds before a busy-to-quiet transition drops the active mode to idle.
     * Handler clamps a negative delay to 0, so such a value means an immediate reset.
     */
    public static long sActiveKeepTime = 4000;
    public static final long DEFAULT_ACTIVE_KEEP_TIME = 4000;

    /**
     * The value itself is stored in IntercomBridge. This class only decides when it changes and
     * who is told.
     */
    public enum ACTIVE_MODE {
        ACTIVE_IDLE,  // 默认处于空闲模式。
        ACTIVE_POC,
        ACTIVE_DMR,
    }

    private IntercomBridge mIntercomBridge;
    private HandlerThread mHandlerThread;
    private EventHandler mHandler;
    private PocModeReceiver mPocModeReceiver;

    /**
     * Null until initial() accepts the device, and null again after deInit(). Static methods use
     * this null check to mean "not running".
     */
    private static Context mContext;
    private static PocBridgeManager sInstance;

    /**
     * Set by the two-argument initial() before the device check. DMR_368 or DMR_380 make
     * isDmrDevice true whatever the hardware model.
     */
    private static DEVICE_TYPE sDeviceType = DEVICE_TYPE.POC;

    /**
     * Set when the PTT of the currently active side is released. While it is set, a quiet
     * updateActiveMode drops to idle at once instead of arming the keep-time timer. A PTT press or
     * forceResetIdle clears it.
     */
    private boolean forceResetIdleIfReleasePtt = false;

    /**
     * All EventHandler messages run on this single background thread, so they are handled in order
     * and never on the caller's thread.
     */
    private PocBridgeManager() {
        mHandlerThread = new HandlerThread(MODELBRIDGE_THREADNAME);
        mHandlerThread.start();
        mHandler = new EventHandler(mHandlerThread.getLooper());
        mIntercomBridge = new IntercomBridge();
    }

    /**
     * Creates the instance lazily even on non-DMR devices. Such an instance has no context, so the
     * guarded static methods still return their defaults.
     */
    public static PocBridgeManager getInstance() {
        if (sInstance == null) {
            sInstance = new PocBridgeManager();
        }
        return sInstance;
    }

    /**
     * 初始化PocBridgeManager模块，方便兼容Dmr与公网，
     * 启动发送给DMR的欢迎广播.
     */
    public static void initial(Context context) {
        // When the device is rejected mContext stays null, so later static calls become no-ops and
        // return their defaults.
        if (!isDmrDevice(context)) {
            Log.w(TAG, "initial不是DMR机器，不初始化。");
            return;
        }
        mContext = context;
        getInstance().start();
    }

    /**
     * The type is stored before the check, so passing DMR_368 or DMR_380 makes the check below
     * succeed on any model.
     */
    public static void initial(Context context, DEVICE_TYPE deviceType) {
        sDeviceType = deviceType;
        if (!isDmrDevice(context)) {
            Log.w(TAG, "initial不是DMR机器，不初始化。");
            return;
        }
        mContext = context;
        getInstance().start();
    }

    /**
     * 获取aidl接口，方便公网APP自己进行逻辑业务，包括Poc，Dmr模式，
     * 各个功能与DMR的aidl接口请参考DmrRemoteInterfaceManager类。
     */
    public static DmrRemoteInterfaceManager getDmrRemoteInterfaceManager() {
        // Returns null until initial() has accepted the device, so callers must check for null.
        if (mContext == null) return null;
        return DmrRemoteInterfaceManager.getInstance();
    }

    public static interface IIntercomStatusCallback {
        public void onIntercomStatusChange(INTERCOM_STATUS status);

        public void onRequestPocPtt(boolean down, String where);

        public void onMasterChange(boolean isMaster);

        public void onTtyMT0UseChange(boolean using);
    }

    /**
     * A copy-on-write list lets the handler thread and the static notifiers iterate over a
     * snapshot while listeners are added or removed from other threads.
     */
    private List<IIntercomStatusCallback> mCallbackList = new CopyOnWriteArrayList<IIntercomStatusCallback>();

    /**
     * Duplicate registrations are ignored. The callback is also remembered in mCallback as the
     * most recent one registered.
     */
    public void setIntercomStatusListener(IIntercomStatusCallback callback) {
        if (!sInstance.mCallbackList.contains(callback)) {
            synchronized (sInstance.mCallbackList) {
                sInstance.mCallbackList.add(callback);
            }
        }
        sInstance.mCallback = callback;
    }

    private IIntercomStatusCallback mCallback;

    /**
     * Removing a callback that was never registered has no effect.
     */
    public void removeIntercomStatusListener(IIntercomStatusCallback callback) {
        if (sInstance.mCallbackList.contains(callback)) {
            synchronized (sInstance.mCallbackList) {
                sInstance.mCallbackList.remove(callback);
            }
        }
    }

    /**
     * 配合initial方法。
     */
    public static void deInit() {
        // Order matters. The bridge is first told to make DMR master and that POC is idle, and the
        // active mode is reset while the handler and context still exist, so the DMR side and the
        // listeners see the final state. Only then are the receiver and thread released and the
        // statics cleared, so a later initial() builds a fresh instance.
        if (mContext != null) {
            if (!isDmrDevice(mContext)) {
                Log.w(TAG, "deInit 不是DMR机器,直接返回。");
                return;
            }
            if (sInstance != null) {
                sInstance.mIntercomBridge.setMasterDmr(mContext, true);
                sInstance.mIntercomBridge.notifyPocStatus(mContext, INTERCOM_STATUS.IDLE, POC_TALK_STATE.IDLE);
                sInstance.forceResetIdle();
                sInstance.release();
                sInstance = null;
                mContext = null;
            }
        }
    }

    /**
     * 如果说PocBridgeManager提供的接口无法使用的情况。
     * 可以直接调用IntercomBridge内部类实现更为底层的逻辑。
     */
    public IntercomBridge getIntercomBridge() {
        return this.mIntercomBridge;
    }

    /**
     * forceResetIdle clears whichever side was active, then updateActiveMode re-evaluates using
     * the new master priority. For example, a busy DMR can take over at once when DMR becomes
     * master.
     */
    public static void setMasterMode(boolean isMasterPoc) {
        Log.i(TAG, "====setMasterMode-->" + isMasterPoc + " -- " + sInstance);
        if (sInstance != null && mContext != null) {
            sInstance.mIntercomBridge.setMasterMode(mContext, isMasterPoc);
            sInstance.forceResetIdle();
            sInstance.updateActiveMode();
        }
    }

    /**
     * Each listener gets the current DMR status after the switch. While repeater mode is on,
     * updateActiveMode leaves the active mode untouched.
     */
    public static void enterRepeateMode() {
        if (sInstance != null && mContext != null) {
            Log.i(TAG, "enterRepeateMode----------");
            sInstance.mIntercomBridge.enterRepeaterMode(mContext);
            if (sInstance != null) {
                if (sInstance.mCallbackList != null) {
                    IIntercomStatusCallback callback;
                    for (Iterator<IIntercomStatusCallback> it = sInstance.mCallbackList.iterator(); it.hasNext(); ) {
                        callback = it.next();
                        callback.onIntercomStatusChange(sInstance.mIntercomBridge.getDmrStatus());
                    }
                }
            }
        }
    }

    /**
     * 可以不通过对讲框的方式退出临时中转。
     */
    public static void exitRepeateMode() {
        // The active mode is forced to idle before leaving repeater mode, so the DMR side and the
        // listeners are told about an idle state rather than a stale active one.
        if (sInstance != null && mContext != null) {
            sInstance.forceResetIdle();
            Log.i(TAG, "exitRepeateMode----------");
            sInstance.mIntercomBridge.exitRepeaterMode(mContext);
            if (sInstance != null) {
                if (sInstance.mCallbackList != null) {
                    IIntercomStatusCallback callback;
                    for (Iterator<IIntercomStatusCallback> it = sInstance.mCallbackList.iterator(); it.hasNext(); ) {
                        callback = it.next();
                        callback.onIntercomStatusChange(sInstance.mIntercomBridge.getDmrStatus());
                    }
                }
            }
        }
    }

    public static boolean isRepeateMode() {
        if (sInstance == null) return false;
        return sInstance.mIntercomBridge.isRepeaterMode();
    }

    public static void enterDualTransmission() {
        Log.i(TAG, "enterDualTransmission----");
        if (sInstance != null && mContext != null) {
            sInstance.mIntercomBridge.enterDualTransmission(mContext);
        }
    }

    public static void exitDualTransmission() {
        if (sInstance != null && mContext != null) {
            Log.i(TAG, "exitDualTransmission----------");
            sInstance.mIntercomBridge.exitDualTransmission(mContext);
        }
    }

    public static boolean isDualTransmission() {
        if (sInstance != null && mContext != null) {
            return sInstance.mIntercomBridge.isDualTransmission();
        }
        return false;
    }

    /**
     * 此方法只是设置mDmrTalkState。
     */
    public static void setDmrTalkState(DMR_TALK_STATE dmrTalkState) {
        // Only the stored state changes. The active mode is not recomputed here, unlike
        // notifyPocStatus.
        if (sInstance != null && mContext != null) {
            sInstance.mIntercomBridge.setDmrTalkState(dmrTalkState);
        }
    }

    /**
     * 获取DMR的对讲状态，未初始化时返回空闲。
     */
    public static DMR_TALK_STATE getDmrTalkState() {
        if (sInstance != null && mContext != null) {
            return sInstance.mIntercomBridge.getDmrTalkState();
        }
        return DMR_TALK_STATE.IDLE;
    }

    /**
     * pocFrequency：频点,pocZone：分组
     */
    public static void setPocDisplayInfo(String pocFrequency, String pocChannel, String pocZone) {
        if (sInstance != null && mContext != null) {
            sInstance.mIntercomBridge.setPocDisplayInfo(mContext, pocFrequency, pocChannel, pocZone);
        }
    }

    /**
     * Passes a null talk state, and the next overload passes call type NONE.
     */
    public static void notifyPocStatus(INTERCOM_STATUS intercomStatus) {
        notifyPocStatus(intercomStatus, null);
    }

    public static void notifyPocStatus(INTERCOM_STATUS intercomStatus, POC_TALK_STATE pocTalkState) {
        notifyPocStatus(intercomStatus, pocTalkState, POC_CALL_TYPE.NONE);
    }

    /**
     * pocTalkState 可能是 POC_TALK_STATE：IDLE、TALKING、LISTENING.
     * callType 可以是GROUP,SINGLE,SOS,ALL,DUPLEX
     * 设置Poc的对讲状态。
     */
    public static void notifyPocStatus(INTERCOM_STATUS intercomStatus, POC_TALK_STATE pocTalkState, POC_CALL_TYPE callType) {
        // The call type and POC status are written to the bridge before updateActiveMode, so the
        // new active mode is computed from the new values. Only after that is the status pushed to
        // the DMR side.
        if (sInstance != null && mContext != null) {
            sInstance.setPocCallType(callType);
            sInstance.mIntercomBridge.setPocStatus(intercomStatus);
            sInstance.updateActiveMode();
            sInstance.mIntercomBridge.notifyPocStatus(mContext, intercomStatus, pocTalkState);
        }
    }

    public static void modifyMp3RecordPath() {
        if (sInstance != null && mContext != null) {
            sInstance.mIntercomBridge.modifyMp3RecordPath(mContext);
        }
    }

    /**
     * 松开当前活跃模式对应的PTT时，立即恢复为空闲。
     */
    public static void applyPTTKey(KEY_TYPE keyType, KEY_STATE keyState) {
        // Example: with POC active, releasing the POC PTT forces idle at once and sets the flag. A
        // later quiet notifyPocStatus then stays idle instead of restarting the keep-time timer.
        // Releasing the key of the inactive side changes nothing, and any press clears the flag
        // first.
        if (sInstance != null && mContext != null) {
            sInstance.mIntercomBridge.applyPTTKey(mContext, keyType, keyState);
            if (keyState == KEY_STATE.DOWN) {
                sInstance.forceResetIdleIfReleasePtt = false;
            }
            if (isPocActive()) {
                if (keyType == KEY_TYPE.POC_PTT_KEY && keyState == KEY_STATE.UP) {
                    Log.i(TAG, "applyPTTKey reset idle if poc active.");
                    sInstance.forceResetIdle();
                    sInstance.forceResetIdleIfReleasePtt = true;
                }
            } else if (isDmrActive()) {
                if (keyType == KEY_TYPE.DMR_PTT_KEY && keyState == KEY_STATE.UP) {
                    Log.i(TAG, "applyPTTKey reset idle if dmr active.");
                    sInstance.forceResetIdle();
                    sInstance.forceResetIdleIfReleasePtt = true;
                }
            }
        }
    }

    /**
     * 非DMR设备或mContext为空时默认返回true.
     */
    public static boolean isPocMaster() {
        // When isDmrDevice is true only through sDeviceType while mContext is null, the inner
        // check fails and true is returned.
        if (isDmrDevice(mContext)) {
            if (mContext != null) {
                return sInstance.mIntercomBridge.isPocMaster(mContext);
            }
        }
        return true;
    }

    /**
     * 对讲框是否处于空闲状态。
     */
    public static boolean isDmrIdle() {
        // Returns false when the module is not running, so isDmrIdle and isDmrBusy can both be
        // false at once.
        if (sInstance != null && sInstance.mIntercomBridge != null) {
            return sInstance.mIntercomBridge.isDmrIdle();
        }
        return false;
    }

    /**
     * 对讲框是否处于忙碌状态。
     */
    public static boolean isDmrBusy() {
        if (sInstance != null && sInstance.mIntercomBridge != null) {
            return sInstance.mIntercomBridge.isDmrBusy();
        }
        return false;
    }

    /**
     * 公网POC模块是否空闲
     */
    public static boolean isPocIdle() {
        if (sInstance != null && sInstance.mIntercomBridge != null) {
            return sInstance.mIntercomBridge.isPocIdle();
        }
        return false;
    }

    /**
     * 判断是否为DMR设备。
     */
    public static boolean isDmrDevice(Context context) {
        // The forced device types short-circuit before any model lookup.
        return sDeviceType == DEVICE_TYPE.DMR_368
                || sDeviceType == DEVICE_TYPE.DMR_380
                || isDmr(context);
    }

    /**
     * 判断DMR是否未启动
     */
    public static boolean isDmrOffline() {
        // With the AIDL interface, "offline" means the remote service is not bound. Otherwise it
        // is the heartbeat-driven flag.
        if (PocBridgeManager.supportDmrAidlInterface()) {
            return !isDmrRemoteServiceHadBind();
        }
        return sDmrOffline;
    }


    /**
     * The flavor property only matters for the T320 model: deviceName becomes "t368" if the flavor
     * contains it, and null otherwise. With a null context only the Build.MODEL comparisons can
     * succeed.
     */
    private static boolean isDmr(Context context) {
        String deviceName = null;
        if (context != null) {
            deviceName = SystemPropertiesProxy.get(context, "ro.build.flavor");
            if (!TextUtils.isEmpty(deviceName)) {
                deviceName = deviceName.contains("t368") ? "t368" : null;
            }
        }
        return ("tvz803".equals(Build.MODEL))
                || ("T368".equals(Build.MODEL))
                || (Build.MODEL.equals("T320") && ("t368".equals(deviceName)))
                || isPD03Phone();
    }

    private static boolean isPD03Phone() {
        return (Build.MODEL.equals("PD03") || Build.MODEL.equals("IRC380"));
    }

    /**
     * Synchronized on the class so that the handler thread and callers cannot interleave mode
     * changes. Setting the current mode again notifies no one. The DMR side is told before the
     * listeners, and listeners receive the DMR status, not the active mode. The logged Throwable
     * records the caller's stack.
     */
    private static synchronized void setActiveMode(ACTIVE_MODE activeMode) {
        if (sInstance == null || sInstance.mIntercomBridge == null) return;
        Log.i(TAG, "setActiveMode activeMode=" + activeMode + " callbackList=" + sInstance.mCallbackList, new Throwable());
        if (sInstance.mIntercomBridge.getActiveMode() != activeMode) {
            sInstance.mIntercomBridge.setActiveMode(activeMode);
            sInstance.notifyActiveMode(activeMode);
            if (sInstance != null) {
                if (sInstance.mCallbackList != null) {
                    IIntercomStatusCallback callback;
                    for (Iterator<IIntercomStatusCallback> it = sInstance.mCallbackList.iterator(); it.hasNext(); ) {
                        callback = it.next();
                        callback.onIntercomStatusChange(sInstance.mIntercomBridge.getDmrStatus());
                    }
                }
            }
        }
    }

    /**
     * Fans a POC PTT request out to every listener without touching the active mode. Whether to
     * press is left to the listeners.
     */
    public static void dispatcherPocPttRequest(boolean pressed, String dispatcherFrom) {
        if (sInstance == null || sInstance.mIntercomBridge == null) return;
        if (sInstance != null) {
            if (sInstance.mCallbackList != null) {
                IIntercomStatusCallback callback;
                for (Iterator<IIntercomStatusCallback> it = sInstance.mCallbackList.iterator(); it.hasNext(); ) {
                    callback = it.next();
                    callback.onRequestPocPtt(pressed, dispatcherFrom);
                }
            }
        }
    }

    public static void setActiveKeepTime(long sActiveKeepTime) {
        PocBridgeManager.sActiveKeepTime = sActiveKeepTime;
    }

    /**
     * Returns the value last delivered with HANDLER_TTYMT0_STATUS_CHANGE, or false when not
     * running.
     */
    public static boolean isDmrUseTtyMT0() {
        if (sInstance == null || sInstance.mIntercomBridge == null) return false;
        return sInstance.mTtyMT0DmrUsing;
    }

    public boolean mTtyMT0DmrUsing = false;

    /**
     * With the AIDL interface the mode goes through the remote manager. Otherwise a broadcast
     * carrying the enum name as a string is sent, but only when the DMR service is found running.
     */
    private void notifyActiveMode(ACTIVE_MODE activeMode) {

        if (mContext != null) {
            if (supportDmrAidlInterface()) {
                DmrRemoteInterfaceManager.getInstance().setActiveMode(activeMode);
            } else {
                boolean hasDmrService = IntercomBridge.isDmrServiceRunning(mContext);
                if (hasDmrService) {
                    Intent loopBroadcastIntent = new Intent();
                    loopBroadcastIntent.setAction("lordatia.action.ACTIVE_MODE_CHAGE");
                    loopBroadcastIntent.putExtra("key_change_active_mode", "" + activeMode);
                    mContext.sendBroadcast(loopBroadcastIntent);
                }
            }
        }
    }
    /**
     * The master side wins when both are busy. With POC master, POC busy gives ACTIVE_POC even if
     * DMR is busy. With DMR master and both busy, DMR wins unless the POC call is SOS. Busy
     * branches cancel any pending idle timer so an ongoing call is not dropped. When neither side
     * is busy, the mode goes idle now or after sActiveKeepTime. In repeater mode nothing changes.
     */
    private void updateActiveMode() {
        if (sInstance == null || sInstance.mIntercomBridge == null) return;
        Log.i(TAG, "isPocMaster=" + isPocMaster() + " isDmrBusy=" + isDmrBusy()
                + " isPocBusy=" + sInstance.mIntercomBridge.isPocBusy() + " mPocCallType=" + mPocCallType, new Throwable());
        if (!isRepeateMode()) {
            if (isPocMaster()) {
                if (sInstance.mIntercomBridge.isPocBusy()) {
                    mHandler.removeMessages(HANDLER_RESET_ACTIVE_IDLE);
                    setActiveMode(ACTIVE_MODE.ACTIVE_POC);
                } else if (isDmrBusy()) {
                    mHandler.removeMessages(HANDLER_RESET_ACTIVE_IDLE);
                    setActiveMode(ACTIVE_MODE.ACTIVE_DMR);
                } else {
                    if (sInstance.forceResetIdleIfReleasePtt) {
                        forceResetIdle();
                    } else {
                        resetIdleAfter4Sec();
                    }
                }
            } else {
                if (isDmrBusy()) {
                    mHandler.removeMessages(HANDLER_RESET_ACTIVE_IDLE);
                    if (sInstance.mIntercomBridge.isPocSos()) {
                        setActiveMode(ACTIVE_MODE.ACTIVE_POC);
                    } else {
                        setActiveMode(ACTIVE_MODE.ACTIVE_DMR);
                    }
                } else if (sInstance.mIntercomBridge.isPocBusy()) {
                    mHandler.removeMessages(HANDLER_RESET_ACTIVE_IDLE);
                    setActiveMode(ACTIVE_MODE.ACTIVE_POC);
                } else {
                    if (sInstance.forceResetIdleIfReleasePtt) {
                        forceResetIdle();
                    } else {
                        resetIdleAfter4Sec();
                    }
                }
            }
        }
        Log.i(TAG, "当前活跃状态，activeStatus: " + getActiveMode());
    }

    private POC_CALL_TYPE mPocCallType = POC_CALL_TYPE.NONE;

    private void setPocCallType(PocBridgeManager.POC_CALL_TYPE pocCallType) {
        mPocCallType = pocCallType;
        mIntercomBridge.setPocCallType(pocCallType);
    }

    /**
     * Each quiet update restarts the timer, so with the default 4000 ms the reset fires 4 s after
     * the last such update. Nothing is scheduled when the mode is already idle.
     */
    private void resetIdleAfter4Sec() {
        if (getActiveMode() != ACTIVE_MODE.ACTIVE_IDLE) {
            if (mHandler != null) {
                mHandler.removeMessages(HANDLER_RESET_ACTIVE_IDLE);
                mHandler.sendEmptyMessageDelayed(HANDLER_RESET_ACTIVE_IDLE, sActiveKeepTime);
            }
        }
    }

    /**
     * The PTT-release flag is cleared even when the mode is already idle.
     */
    public void forceResetIdle() {
        sInstance.forceResetIdleIfReleasePtt = false;
        if (getActiveMode() != ACTIVE_MODE.ACTIVE_IDLE) {
            if (mHandler != null) {
                mHandler.removeMessages(HANDLER_RESET_ACTIVE_IDLE);
            }
            Log.i(TAG, "forceResetIdle======");
            setActiveMode(ACTIVE_MODE.ACTIVE_IDLE);
        }
    }

    public static ACTIVE_MODE getActiveMode() {
        if (sInstance != null && sInstance.mIntercomBridge != null) {
            return sInstance.mIntercomBridge.getActiveMode();
        }
        return ACTIVE_MODE.ACTIVE_IDLE;
    }

    /**
     * Decides whether a PTT press belongs to POC. A non-DMR device gives true. When idle: POC
     * master gives true; DMR master gives true only if the DMR power is not ON (AIDL) or DMR is
     * offline (broadcast mode). POC active gives true and DMR active gives false. Not running on a
     * DMR device gives false.
     */
    public static boolean pttInPoc() {
        if (!isDmrDevice(mContext)) {
            //公网设备
            return true;
        } else {
            if (sInstance != null && sInstance.mIntercomBridge != null) {
                if (isActiveIdle()) {
                    if (isPocMaster()) {
                        return true;
                    } else {
                        if (PocBridgeManager.supportDmrAidlInterface()) {
                            POWER_STATUS powerStatus = DmrRemoteInterfaceManager.getInstance().getDmrStatus();
                            if (powerStatus != POWER_STATUS.ON) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return isDmrOffline();
                        }
                    }
                } else if (isPocActive()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Either the remote manager reports an interface version above 0, or the installed DMR
     * package's version code is above a fixed threshold. This is checked on many paths, including
     * every loop message.
     */
    public static boolean supportDmrAidlInterface() {
        if (mContext == null) return false;
        return (DmrRemoteInterfaceManager.getInstance().getDmrInterfaceVersion() > 0 ||
                DmrUtils.getVersionCode(mContext, "com.lordatia.dmr") > 6071);
    }

    public static boolean isDmrRemoteServiceHadBind() {
        if (mContext == null) return false;
        return DmrRemoteInterfaceManager.getInstance().isBind();
    }

    public static boolean isPocActive() {
        return (sInstance != null && sInstance.mIntercomBridge != null &&
                getActiveMode() == ACTIVE_MODE.ACTIVE_POC);
    }

    private boolean mDmrPttDown = false;

    /**
     * A release is forwarded only if the last call here was a press, so repeated or stray releases
     * do not reach the DMR side.
     */
    public static void startDmrPtt(Context context, boolean down) {
        if (sInstance != null && sInstance.mIntercomBridge != null) {
            if (down) {
                sInstance.mIntercomBridge.startDmrPtt(context, down);
            } else {
                if (sInstance.mDmrPttDown) {
                    sInstance.mIntercomBridge.startDmrPtt(context, down);
                }
            }
            sInstance.mDmrPttDown = down;
        }
    }

    /**
     * Always forwards a release and, unlike startDmrPtt, leaves mDmrPttDown as it was.
     */
    public static void stopDmrPtt(Context context) {
        if (sInstance != null && sInstance.mIntercomBridge != null) {
            sInstance.mIntercomBridge.startDmrPtt(context, false);
        }
    }

    public static boolean isDmrActive() {
        return (sInstance != null && sInstance.mIntercomBridge != null &&
                getActiveMode() == ACTIVE_MODE.ACTIVE_DMR);
    }

    public static boolean isActiveIdle() {
        return (sInstance != null && sInstance.mIntercomBridge != null &&
                getActiveMode() == ACTIVE_MODE.ACTIVE_IDLE);
    }

    /**
     * The stored value is sent again whenever the DMR app announces a start (see
     * HANDLER_DMR_APP_START).
     */
    public static void setFixedPTT(boolean fixed) {
        if (sInstance != null && sInstance.mIntercomBridge != null) {
            sInstance.mIntercomBridge.setFixedPTT(mContext, fixed);
        }
    }

    public static boolean isFixedPTT() {
        if (sInstance != null && sInstance.mIntercomBridge != null) {
            return sInstance.mIntercomBridge.isFixedPTT();
        }
        return false;
    }

    public static void pocLogout() {

    }

    /**
     * The remote manager is initialised first so that supportDmrAidlInterface can answer. The
     * first loop broadcast runs 10 ms later on the handler thread. The receiver is registered
     * before the start broadcast so that responses from the DMR side can be received.
     */
    private void start() {
        DmrRemoteInterfaceManager.initial(mContext);
        mHandler.removeMessages(HANDLER_LOOP_BROADCAST_TO_DMR);
        mHandler.sendEmptyMessageDelayed(HANDLER_LOOP_BROADCAST_TO_DMR, 10);
        registerReceiver();
        appStartSendBroadcast();
    }

    /**
     * removeHandler drops the listed pending messages and nulls mHandler before the looper is
     * quit. The thread reference is then dropped so the instance holds no running thread.
     */
    private void release() {
        unregisterReceiver();
        removeHandler();
        if (mHandlerThread != null) {
            if (mHandlerThread.isAlive()) {
                mHandlerThread.quit();
            }
            mHandlerThread.interrupt();
            mHandlerThread = null;
        }
    }

    /**
     * Registration happens once per receiver instance. From API 33 the flagged overload is used,
     * and RECEIVER_EXPORTED lets broadcasts sent by the other app reach it.
     */
    private void registerReceiver() {
        if (mPocModeReceiver == null) {
            mPocModeReceiver = new PocModeReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("lordatia.action.CHANGE_MASTER_POC_DMR");
            intentFilter.addAction("lordatia.action.LOOP_BROADCAST_POC_REP");
            intentFilter.addAction("lordatia.action.DMR_POC_CHANGE_INTERCOM_STATUS");
            intentFilter.addAction("lordatia.action.SYNC_STATUS");
            //监听DMR APP启动和关闭的广播。
            intentFilter.addAction("lordatia.action.DMR_APP_START");
            intentFilter.addAction("lordatia.action.DMR_APP_CLOSE");
            intentFilter.addAction("lordatia.action.DMR_USE_TTYMT0_STATUS");
            intentFilter.addAction("lordatia.action.DMR_PRESS_POC_PTT_DOWN");
            intentFilter.addAction("lordatia.action.DMR_PRESS_POC_PTT_UP");


            intentFilter.addAction("com.android.extKey.Hangup.shortpress");
            if (Build.VERSION.SDK_INT >= 33)
                mContext.registerReceiver(mPocModeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            else
                mContext.registerReceiver(mPocModeReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (mPocModeReceiver != null) {
            mContext.unregisterReceiver(mPocModeReceiver);
            mPocModeReceiver = null;
        }
    }

    /**
     * Posts asynchronously to the handler thread. The obj must be of the type that the matching
     * case casts to (see the constants above).
     */
    public void updateHandlerMsg(int what, Object obj) {
        mHandler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * The POC_APP_START broadcast is sent unconditionally on the AIDL path. On the broadcast path
     * it is sent only when the DMR service is seen running.
     */
    private void appStartSendBroadcast() {
        if (mContext != null) {
            if (supportDmrAidlInterface()) {
                Intent startBroadcastIntent = new Intent();
                startBroadcastIntent.setAction("lordatia.action.POC_APP_START");
                mContext.sendBroadcast(startBroadcastIntent);
            } else {
                boolean hasDmrService = IntercomBridge.isDmrServiceRunning(mContext);
                Log.d(TAG, "公网APP启动，向DMR发送启动广播.....isDmrServiceRunning=" + hasDmrService);
                if (hasDmrService) {
                    Intent startBroadcastIntent = new Intent();
                    startBroadcastIntent.setAction("lordatia.action.POC_APP_START");
                    mContext.sendBroadcast(startBroadcastIntent);
                }
            }
        }
    }

    /**
     * Both paths recompute the active mode, then broadcast the master mode as "master_poc" or
     * "master_dmr", the POC status name and the repeater flag, and reapply the master mode to the
     * bridge. Only the broadcast path arms a 2000 ms heartbeat timeout. A reply (code 8) cancels
     * it; otherwise code 9 runs dmrHasClose. With the 20 s loop, each cycle allows 2 s for a
     * reply.
     */
    private void sendLoopBroadcast() {
        if (supportDmrAidlInterface()) {
            if (mContext != null) {
                updateActiveMode();
                Intent loopBroadcastIntent = new Intent();
                loopBroadcastIntent.setAction("lordatia.action.LOOP_BROADCAST_POC");
                loopBroadcastIntent.putExtra("key_change_master_mode",
                        isPocMaster() ? "master_poc" : "master_dmr");
                loopBroadcastIntent.putExtra("key_change_intercom_status", "" + mIntercomBridge.getPocStatus());
                loopBroadcastIntent.putExtra("repeater_mode", isRepeateMode());
                mContext.sendBroadcast(loopBroadcastIntent);
                mIntercomBridge.setMasterMode(mContext, isPocMaster());
            }
        } else {
            boolean hasDmrService = IntercomBridge.isDmrServiceRunning(mContext);
            Log.d(TAG, "sendLoopBroadcast 向DMR循环发送广播.....pocStatus: " + mIntercomBridge.getPocStatus() + " isDmrServiceRunning=" + hasDmrService);
            if (mContext != null) {
                updateActiveMode();
                if (hasDmrService) {
                    Intent loopBroadcastIntent = new Intent();
                    loopBroadcastIntent.setAction("lordatia.action.LOOP_BROADCAST_POC");
                    loopBroadcastIntent.putExtra("key_change_master_mode",
                            isPocMaster() ? "master_poc" : "master_dmr");
                    loopBroadcastIntent.putExtra("key_change_intercom_status", "" + mIntercomBridge.getPocStatus());
                    loopBroadcastIntent.putExtra("repeater_mode", isRepeateMode());
                    mContext.sendBroadcast(loopBroadcastIntent);
                }
                mIntercomBridge.setMasterMode(mContext, isPocMaster());
                // 等待DMR心跳回复，超时则认为DMR已退出
                if (mHandler != null) {
                    mHandler.removeMessages(HANDLER_HEARTBEAT_DMR_TO_POC_REP_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(HANDLER_HEARTBEAT_DMR_TO_POC_REP_TIMEOUT, 2000);
                }
            }
        }
    }

    /**
     * A public route to the same handling as a missed heartbeat.
     */
    public static void setDmrAppClose() {
        if (sInstance != null) sInstance.dmrHasClose();
    }

    private void removeHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_LOOP_BROADCAST_TO_DMR);
            mHandler.removeMessages(HANDLER_CHANGE_MASTER_POC_DMR);
            mHandler.removeMessages(HANDLER_CHANGE_INTERCOM_STATUS);
            mHandler.removeMessages(HANDLER_DMR_APP_START);
            mHandler.removeMessages(HANDLER_SYNC_STATUS);
            mHandler.removeMessages(HANDLER_RESET_ACTIVE_IDLE);
            mHandler = null;
        }
    }

    /**
     * An inner class, so it reads the outer instance's fields directly. It always runs on
     * mHandlerThread.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // With the AIDL interface only one state broadcast is sent. Otherwise it repeats
                // every 20000 ms until removeHandler cancels it.
                case HANDLER_LOOP_BROADCAST_TO_DMR:
                    sendLoopBroadcast();
                    if (supportDmrAidlInterface()) {
                        Log.i(TAG, "use the dmr aidl interface,needn't loop");
                        return;
                    }
                    mHandler.sendEmptyMessageDelayed(HANDLER_LOOP_BROADCAST_TO_DMR, 20000);//隔一段时间循环发送一次广播
                    break;
                // Any value other than "master_poc", null included, is reported to listeners as
                // "not POC master".
                case HANDLER_CHANGE_MASTER_POC_DMR:
                    String masterMode = (String) msg.obj;
                    if (mCallbackList != null) {
                        Log.i(TAG, "master poc or dmr,callbackList=" + mCallbackList.size());
                        for (Iterator iterator = mCallbackList.iterator(); iterator.hasNext(); ) {
                            IIntercomStatusCallback callback = (IIntercomStatusCallback) iterator.next();
                            callback.onMasterChange("master_poc".equals(masterMode));
                        }
                    }
                    break;
                // The DMR status is stored before the listeners are called, so a listener querying
                // the bridge sees the new value. The active mode is recomputed afterwards.
                case HANDLER_CHANGE_INTERCOM_STATUS:
                    INTERCOM_STATUS intercomStatus = INTERCOM_STATUS.valueOf((String) msg.obj);
                    sInstance.mIntercomBridge.setDmrStatus(intercomStatus);
                    if (mCallbackList != null) {
                        for (Iterator iterator = mCallbackList.iterator(); iterator.hasNext(); ) {
                            IIntercomStatusCallback callback = (IIntercomStatusCallback) iterator.next();
                            callback.onIntercomStatusChange(intercomStatus);
                        }
                    }
                    sInstance.updateActiveMode();
                    break;
                // A restarted DMR app is brought up to date: offline is cleared, the state
                // broadcast is sent again, and the dual-transmission, fixed-PTT and repeater
                // settings held on this side are replayed to it.
                case HANDLER_DMR_APP_START:
                    sDmrOffline = false;
                    sendLoopBroadcast();
                    if (sInstance.mIntercomBridge.isDualTransmission()) {
                        sInstance.mIntercomBridge.enterDualTransmission(mContext);
                    }
                    sInstance.mIntercomBridge.setFixedPTT(mContext, sInstance.mIntercomBridge.isFixedPTT());
                    if (sInstance.mIntercomBridge.isRepeaterMode()) {
                        sInstance.mIntercomBridge.enterRepeaterMode(mContext);
                    }
                    break;
                // Same handling as HANDLER_CHANGE_INTERCOM_STATUS, except the status name is
                // parsed again for each listener.
                case HANDLER_SYNC_STATUS:
                    sInstance.mIntercomBridge.setDmrStatus(INTERCOM_STATUS.valueOf((String) msg.obj));
                    if (mCallbackList != null) {
                        for (Iterator iterator = mCallbackList.iterator(); iterator.hasNext(); ) {
                            IIntercomStatusCallback callback = (IIntercomStatusCallback) iterator.next();
                            callback.onIntercomStatusChange(INTERCOM_STATUS.valueOf((String) msg.obj));
                        }
                    }
                    sInstance.updateActiveMode();
                    break;
                // Goes through setActiveMode, so notifications are sent only if the mode has not
                // already become idle another way.
                case HANDLER_RESET_ACTIVE_IDLE:
                    Log.i(TAG, "时间到啦，将活跃状态恢复为空闲");
                    setActiveMode(ACTIVE_MODE.ACTIVE_IDLE);
                    break;
                case HANDLER_TTYMT0_STATUS_CHANGE:
                    mTtyMT0DmrUsing = (Boolean) msg.obj;
                    if (mCallbackList != null) {
                        for (Iterator iterator = mCallbackList.iterator(); iterator.hasNext(); ) {
                            IIntercomStatusCallback callback = (IIntercomStatusCallback) iterator.next();
                            callback.onTtyMT0UseChange(mTtyMT0DmrUsing);
                        }
                    }
                    break;
                // A reply that arrives within 2000 ms of a loop broadcast cancels the pending
                // timeout.
                case HANDLER_HEARTBEAT_DMR_TO_POC_REP:
                    sDmrOffline = false;
                    removeMessages(HANDLER_HEARTBEAT_DMR_TO_POC_REP_TIMEOUT);
                    break;
                case HANDLER_HEARTBEAT_DMR_TO_POC_REP_TIMEOUT:
                    dmrHasClose();
                    break;
            }
        }
    }

    /**
     * The active mode is cleared only if DMR held it, and the DMR status is set to idle first. A
     * POC-active mode is left alone. The UPDATE_DMR_STATE broadcast is always sent, so mContext
     * must still be set.
     */
    private void dmrHasClose() {
        sDmrOffline = true;
        if (mIntercomBridge != null && mIntercomBridge.getActiveMode() == ACTIVE_MODE.ACTIVE_DMR) {
            Log.i(TAG, "超时未收到DMR的心跳，说明DMR异常退出。");
            mIntercomBridge.setDmrStatus(INTERCOM_STATUS.IDLE);
            setActiveMode(ACTIVE_MODE.ACTIVE_IDLE);
        }
        Intent updateDmrIntent = new Intent("intent.action.UPDATE_DMR_STATE");
        updateDmrIntent.putExtra("action_type", "UPDATE_POWER");
        mContext.sendBroadcast(updateDmrIntent);
    }
}
