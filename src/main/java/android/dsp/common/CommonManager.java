/*
 * Gives app code a local handle on a remote common-control service obtained from an IDspManager,
 * and a way to receive that service's callbacks on a chosen thread. Each command method forwards
 * its arguments over Binder to the single ICommonManager held in mService and returns the
 * service's int, or BINDER_SERVICE_ERROR when the service is absent or the call fails. For
 * callbacks, a CommonManagerListener is wrapped in one CommonManagerListenerTransport, kept in a
 * map keyed by the listener, and the service is given that transport. When the service calls the
 * transport, each transport method packs its arguments into a Bundle under string keys, tags it
 * with a message code and posts it to a Handler, whose _handleMessage unpacks the same keys and
 * calls the listener. Unregistering removes the map entry, clears the transport's listener so
 * queued messages are discarded, and then tells the service.
 */
package android.dsp.common;

import android.dsp.IDspManager;
import android.dsp.bean.CInt2Pracel;
import android.dsp.bean.CInt3Pracel;
import android.dsp.common.bean.DSRegisterKeyStatus;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

/**
 * Holds one service reference for its whole life and one transport per registered listener. The
 * command methods share no state other than mService, so they can be called in any order, and the
 * listener map is the only structure that is locked.
 */
public class CommonManager {
    public static final String TAG = "CommonManager";
    public final boolean DEBUG = false;

    /**
     * Boot state values. getDspBootState returns whatever int the service reports, so a caller can
     * compare its result with these and must also allow for BINDER_SERVICE_ERROR, which is -1 and
     * so cannot clash with any value from 0 to 3.
     */
    public static final int DSP_BOOT_STATE_BOOTING = 0;
    public static final int DSP_BOOT_STATE_BOOTED_FAILED = 1;
    public static final int DSP_BOOT_STATE_BOOTED_WORKING = 2;
    public static final int DSP_BOOT_STATE_BOOTED_POWER_OFF = 3;

    /**
     * Returned by every int command method when mService is null or the remote call throws
     * RemoteException. A service that itself answers -1 gives the same value, so the result alone
     * cannot tell the two cases apart.
     */
    public static final int BINDER_SERVICE_ERROR = -1;

    /**
     * Assigned only in the constructor and never changed afterwards. It stays null when
     * getCommonManager throws RemoteException; then every command returns BINDER_SERVICE_ERROR,
     * and registration logs and returns.
     */
    private ICommonManager mService;
    /**
     * Maps each registered listener to its transport. A listener that registers again reuses the
     * same Binder object, and unregister can find that object again. All reads and writes happen
     * inside synchronized blocks on this map.
     */
    private HashMap<CommonManagerListenerInternal, CommonManagerListenerTransport> mCommonManagerListeners =
            new HashMap<CommonManagerListenerInternal, android.dsp.common.CommonManager.CommonManagerListenerTransport>();

    /**
     * Fetches the remote service once and never retries, so a failure here leaves this instance
     * without a service for good.
     */
    public CommonManager(IDspManager dspManager){
        try {
            Log.v("xingfeng", "for test framework");
            mService = dspManager.getCommonManager();
        } catch (RemoteException e) {
            // The exception is only printed. Construction still succeeds, and mService keeps its
            // default of null.
            e.printStackTrace();
        }
    }

    // 获取Binder连接状态
    public int GetConnectState() {
        // Every command method below follows this shape. With no service it skips straight to
        // BINDER_SERVICE_ERROR; otherwise it returns the remote result directly. A RemoteException
        // is printed and also ends in BINDER_SERVICE_ERROR. For example, on an instance whose
        // constructor failed, GetConnectState returns -1 without any Binder traffic.
        if (mService != null) {
            try {
                // A successful call returns here, so the final return is reached only on the
                // null-service path or after the catch.
                return mService.GetConnectState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // AP通知cp切换回放方式
    public int HRCPP_Switch_AudioPath(int ap_ReplayWays) {
        // Passes the replay-way value unchanged. The listener interface has a matching
        // HRCPP_Switch_AudioPath_Reply callback, which carries a result and an audio type read
        // under "Result" and "AudioType".
        if (mService != null) {
            try {
                return mService.HRCPP_Switch_AudioPath(ap_ReplayWays);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // AP通知cp调节某种音量
    public int HRCPP_Adjust_VolumeLevel(int ap_operate, int ap_VolumeType,
            int ap_VolumeLevel) {
        // The three ints keep their order: operation, volume type, then level. The matching reply
        // callback carries a result followed by the same three kinds of value.
        if (mService != null) {
            try {
                return mService.HRCPP_Adjust_VolumeLevel(ap_operate,
                        ap_VolumeType, ap_VolumeLevel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // AP通知CP对外音频正在被占用的状态，和占用的外部音频的类别
    public int HRCPP_Notify_APAudioUsingStatus(int status, int type) {
        // Status and type are forwarded as given, with no range checking in this method.
        if (mService != null) {
            try {
                return mService.HRCPP_Notify_APAudioUsingStatus(status, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 同步指定类型对应回放方式的音量值设置
    public int HRCPP_Sync_Volume(int reservedPatam2, int reservedPatam1,
            int volumeValue, int replayPath) {
        // Note the argument order: reservedPatam2 is passed before reservedPatam1, matching this
        // method's own parameter order, and volumeValue and replayPath come last. Swapping the two
        // reserved values at a call site would go unnoticed, since all four are plain ints.
        if (mService != null) {
            try {
                return mService.HRCPP_Sync_Volume(reservedPatam2,
                        reservedPatam1, volumeValue, replayPath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // AP通知CP控制终端的指示灯
    public int HRCPP_Control_Indicator(int ap_Indicator, int ap_state,
            int onTimes) {
        // Indicator, state and onTimes are passed in that order. The matching reply callback
        // carries a single status int.
        if (mService != null) {
            try {
                return mService.HRCPP_Control_Indicator(ap_Indicator, ap_state,
                        onTimes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 控制终端LED灯显示
    public int HRCPP_Control_LED(int ledType, int redvalue, int greenvalue,
            int bluevalue, int onTime, int offTime, int loopCount) {
        // All seven ints go to the service in declaration order: LED type, red, green and blue
        // values, on time, off time and loop count. Nothing is clamped here, so any colour or
        // timing value reaches the service unchanged.
        if (mService != null) {
            try {
                return mService.HRCPP_Control_LED(ledType, redvalue,
                        greenvalue, bluevalue, onTime, offTime, loopCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 识别普通模式下支持的信令或语音类型
    public int HRCPP_Set_NormalModeVoiceType(int voiceType) {
        // Forwards one voice-type int. The listener interface has both a reply,
        // HRCPP_Set_NormalModeVoiceType_Reply, and a separate broadcast,
        // HRCPP_Broadcast_NormalModeVoiceType, whose value travels under the "Type" key.
        if (mService != null) {
            try {
                return mService.HRCPP_Set_NormalModeVoiceType(voiceType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // AP设置场景模式下支持的信令或语音类型
    public int HRCPP_Set_SenceMode(int sceneMode, int msgType) {
        // Scene mode first, message type second. The listener interface pairs this with
        // HRCPP_Set_SenceMode_Reply and HRCPP_Broadcast_SceneMode; the broadcast carries the mode
        // under the "SceneMode" key.
        if (mService != null) {
            try {
                return mService.HRCPP_Set_SenceMode(sceneMode, msgType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 上报AP的上电状态
    public int HRCPP_Notify_PowerupState(int power, int state) {
        // Power and state are forwarded as two separate ints, in that order.
        if (mService != null) {
            try {
                return mService.HRCPP_Notify_PowerupState(power, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // AP通知CP关机，CP需要释放相应的外设资源让AP断电
    public int HRCPP_PowerDown(int type1, int type2, int type3) {
        // Three type values are forwarded unchanged. A BINDER_SERVICE_ERROR result means either
        // there was no service or the remote call threw.
        if (mService != null) {
            try {
                return mService.HRCPP_PowerDown(type1, type2, type3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 获取NB的上电自检状态
    public int HRCPP_Get_NBPowerupSelfTestState() {
        // Takes no arguments and returns whatever the service returns. The listener interface also
        // has HRCPP_Get_NBPowerupSelfTestState_Reply, which carries a result and a state read
        // under "Result" and "State".
        if (mService != null) {
            try {
                return mService.HRCPP_Get_NBPowerupSelfTestState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 获取无线电上电状态
    public int HRCPP_Get_RadioPowerOnStatus() {
        // No arguments. The related reply callback carries a result and a state. A separate
        // broadcast, HRCPP_Broadcast_RadioPowerOnStatus, carries two ints under "Status" and
        // "Reserve".
        if (mService != null) {
            try {
                return mService.HRCPP_Get_RadioPowerOnStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 模拟物理键的按下，弹起操作
    public int HRCPP_Operate_Key(int keyValue, int keyStatus) {
        // Forwards the key value and key status in that order and returns the service's int.
        if (mService != null) {
            try {
                return mService.HRCPP_Operate_Key(keyValue, keyStatus);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // AP注册多个按键状态监听，需要传递注册的键值和注册的长短按的时长
    public int HRCPP_Register_KeyStatus(
            DSRegisterKeyStatus[] mDSKeyRegisterList) {
        // The array is handed to the service as it is. A null or empty array is not rejected here,
        // and its elements are not inspected.
        if (mService != null) {
            try {
                return mService.HRCPP_Register_KeyStatus(mDSKeyRegisterList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // AP解除一个或多个按键状态的监听关系
    public int HRCPP_Unregister_KeyStatus(int[] mDSKeyUnregisterList) {
        // Takes plain key values rather than DSRegisterKeyStatus objects. As with registration,
        // the array is not checked for null or emptiness before the call.
        if (mService != null) {
            try {
                return mService
                        .HRCPP_Unregister_KeyStatus(mDSKeyUnregisterList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 获取当前通道接入账号
    public int HRCPP_Get_CurrentAccType() {
        // No arguments. The listener interface's HRCPP_Get_CurrentAccType_Reply carries a result
        // and a CInt2Pracel array.
        if (mService != null) {
            try {
                return mService.HRCPP_Get_CurrentAccType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 获取当前让AP显示的RSSI值
    public int HRCPP_Get_RSSIValue(int rssi) {
        // Forwards the rssi argument unchanged. The matching reply carries three ints read under
        // "Result", "Type" and "Value".
        if (mService != null) {
            try {
                return mService.HRCPP_Get_RSSIValue(rssi);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 识别AP设置可编程功能
    public int HRCPP_Set_ProgramFunction(CInt3Pracel[] mProgramFunctions) {
        if (mService != null) {
            try {
                return mService.HRCPP_Set_ProgramFunction(mProgramFunctions);
            } catch (RemoteException e) {
                // Unlike the other command methods, this catch logs a fixed error line under TAG
                // instead of printing the stack trace. The method still falls through to
                // BINDER_SERVICE_ERROR.
                Log.e(TAG, "[HRCPP_Set_ProgramFunction] RemoteException");
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 获取CP的4G信令状态
    public int HRCPP_Get_NBNetwork(int reserved1) {
        // Forwards a single reserved int. The matching reply carries a result plus values read
        // from "TargetValue" and "Reserved".
        if (mService != null) {
            try {
                return mService.HRCPP_Get_NBNetwork(reserved1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 控制CP的相关4G信令连接
    public int HRCPP_Set_NBNetwork(int flag, int reserved) {
        // Flag first, reserved second. The Set and Get replies both put their second value under
        // "TargetValue", but each reply travels in its own Bundle, so the shared key does not
        // collide.
        if (mService != null) {
            try {
                return mService.HRCPP_Set_NBNetwork(flag, reserved);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 识别是否重置音频提示音
    public int HRCPP_CT_C_SetAlertTones(int alertID, int keyValue) {
        // Alert id first, key value second, both forwarded unchanged.
        if (mService != null) {
            try {
                return mService.HRCPP_CT_C_SetAlertTones(alertID, keyValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 识别NB的静默模式的设置或取消
    public int HRCPP_CT_C_Set_NBSilentMode(int silentMode) {
        // Forwards one silent-mode int. Its reply reaches the listener as a single int read under
        // "Result".
        if (mService != null) {
            try {
                return mService.HRCPP_CT_C_Set_NBSilentMode(silentMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 获取、设置加密KEYID
    public int HRCPP_CT_C_EncryptKeyID_Operation(int cpID, int apID) {
        // Forwards cpID then apID unchanged. The matching reply carries a status and a key id
        // under "Result" and "KeyID".
        if (mService != null) {
            try {
                return mService.HRCPP_CT_C_EncryptKeyID_Operation(cpID, apID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // 广播通话状态
    public int HRCPP_WB_Broadcast_CallStatus(int callState, int callType,
            int callID, int callDirection, String callCode, String callerName) {
        // Four ints followed by two strings, in declaration order. The strings are not checked, so
        // a null callCode or callerName is passed through to the Binder call.
        if (mService != null) {
            try {
                return mService.HRCPP_WB_Broadcast_CallStatus(callState,
                        callType, callID, callDirection, callCode, callerName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // CP向AP播未接来电入状态和个数
    public int HRCPP_WB_Broadcast_MissNotificationState(int type, int count) {
        // Type then count, forwarded unchanged. Only the int result comes back on this path.
        if (mService != null) {
            try {
                return mService
                        .HRCPP_WB_Broadcast_MissNotificationState(type, count);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    // DSP启动状态
    public int getDspBootState() {
        // Returns the service's boot state; see the DSP_BOOT_STATE_ constants. A result of -1 here
        // means no state was obtained.
        if (mService != null) {
            try {
                return mService.getDspBootState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    public int getChannelModeStatus() {
        // Queries the current channel mode from the service. The listener interface also has
        // HRCPP_CT_C_Broadcast_ChannelModeStatus, whose value is read under the "Status" key.
        if (mService != null) {
            try {
                return mService.getChannelModeStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    /**
     * 通知接收方是否成功切换通路
     */
    public int HRCPP_NotifyApSwitchBtToNb_Reply(int result) {
        // Forwards the switch result unchanged. The listener's HRCPP_SwitchApBtPath callback
        // carries two ints under "SwitchType" and "VoiceType".
        if (mService != null) {
            try {
                return mService.HRCPP_NotifyApSwitchBtToNb_Reply(result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    /**
     * 通知NB开启或者关闭对讲键PTT
     */
    public int HRCPP_SetTDIO_Status(int status) {
        // Forwards one status int. The matching HRCPP_SetTDIO_StatusReply callback has no
        // underscore before Reply, and its value is read under "Result".
        if (mService != null) {
            try {
                return mService.HRCPP_SetTDIO_Status(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    /**
     * 设置PTT按键状态
     */
    public int HRCPP_Set_PTT_Key_Status(int status) {
        // Forwards one status int. In the transport, its reply and the PTT key broadcast use
        // literal message codes rather than base-plus-offset codes.
        if (mService != null) {
            try {
                return mService.HRCPP_Set_PTT_Key_Status(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    /**
     * 列车尾部查询
     */
    public int HRCPP_CT_Train_Tail_Query(int requestOrSetType,
            int requestEquipmentType, byte[] setTrainTailID, byte[] setTrainID,
            byte[] setTime) {
        // Two ints then three byte arrays, all forwarded as given; null arrays are not rejected
        // here. The reply callback HRCPP_CT_Train_Tail_Query_Reply carries six values, the last
        // four of them byte arrays.
        if (mService != null) {
            try {
                return mService.HRCPP_CT_Train_Tail_Query(requestOrSetType,
                        requestEquipmentType, setTrainTailID, setTrainID,
                        setTime);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    /**
     * Encoder模式切换
     */
    public int HRCPP_CT_C_Set_EncoderKey_Mode(int encoderMode) {
        // Forwards one mode int unchanged. The reply is a single int under "Result".
        if (mService != null) {
            try {
                return mService.HRCPP_CT_C_Set_EncoderKey_Mode(encoderMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    /**
     * AP向CP指令录音录放
     */
    public int HRCPP_CT_C_Command_RecordInfor(byte[] mPacels) {
        // The byte array is passed as is. Record data coming back uses the "InforParam" key in
        // three callbacks: the command reply, the request and the broadcast.
        if (mService != null) {
            try {
                return mService.HRCPP_CT_C_Command_RecordInfor(mPacels);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    /**
     * 回复录音信息请求
     */
    public int HRCPP_CT_C_Request_RecordInfor_Reply(byte[] mPacels) {
        // Answers a record-information request with the caller's bytes. There is no length or null
        // check here.
        if (mService != null) {
            try {
                return mService.HRCPP_CT_C_Request_RecordInfor_Reply(mPacels);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    /**
     * AP发送列车广播文件数据包
     */
    public int HRCPP_CT_C_Train_Broadcasting_App_Request(int flg,
            int packNumber, byte[] content) {
        // Forwards flag, packet number and content in that order. The listener's
        // HRCPP_CT_C_Train_Broadcasting_PC_Reply carries a packet count, a packet number and a
        // byte array under "PackNumberCount", "PackNumer" and "Data".
        if (mService != null) {
            try {
                return mService.HRCPP_CT_C_Train_Broadcasting_App_Request(flg,
                        packNumber, content);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return BINDER_SERVICE_ERROR;
    }

    /**
     * Returns the transport for a listener, creating it on first use. If the listener is already
     * in the map, its existing transport is returned and the looper argument is ignored, so
     * callbacks keep running on the thread chosen at the first registration. A null listener
     * yields null without touching the map.
     */
    private CommonManagerListenerTransport wrapCommonListener(
            CommonManagerListenerInternal listener, Looper looper) {
        if (listener == null) {
            Log.e(TAG, "wrapCommonListener listener == null");
            return null;
        }
        // The get and put run under one lock, so two threads registering the same listener end up
        // sharing one transport.
        synchronized (mCommonManagerListeners) {
            CommonManagerListenerTransport transport = null;

            transport = mCommonManagerListeners.get(listener);

            if (transport == null) {
                transport = new CommonManagerListenerTransport(listener, looper);
            }
            // For an existing entry this stores the same transport again, so the map holds exactly
            // one transport per listener.
            mCommonManagerListeners.put(listener, transport);
            return transport;
        }
    }

    /**
     * 注册回调，在调用注册的线程上被调用.
     */
    public void registerCommonManagerListener(CommonManagerListener listener) {
        // The transport's Handler is bound to the calling thread's Looper, so all callbacks for
        // this listener run on that thread, or on the main thread when the caller has no Looper.
        registerCommonListener(listener, Looper.myLooper());
    }

    /**
     * Checks for the service before wrapping, so a listener is never put in the map while there is
     * no service to register with. If the remote call throws, the transport stays in the map, and
     * a later unregisterCommonListener still finds and removes it.
     */
    private void registerCommonListener(CommonManagerListener listener,
            Looper looper) {
        if (mService == null) {
            Log.e(TAG, "[registerCommonManagerListener] mService == null");
            return;
        }
        try {
            CommonManagerListenerTransport transport = wrapCommonListener(
                    listener, looper);
            // The service holds the transport, not the listener. Its calls arrive on the
            // transport's methods and are re-posted to the transport's Handler.
            mService.registerCommonManagerListener(transport);
        } catch (RemoteException e) {
            Log.e(TAG, "[registerCommonManagerListener] RemoteException");
        }
    }

    /**
     * 解除回调
     */
    public void unregisterCommonListener(CommonManagerListener listener) {
        // Unregistering works from the map alone. A listener that was never registered, or was
        // already removed, is logged and ignored, so repeated calls are harmless.
        if (listener == null)
            return;
        CommonManagerListenerTransport transport;
        synchronized (mCommonManagerListeners) {
            // Removal happens under the lock, but the remote call below runs after the lock is
            // released, so a slow Binder call does not block other register or unregister calls.
            transport = mCommonManagerListeners.remove(listener);
        }
        if (transport == null) {
            Log.e(TAG, "unregisterCommonListener transport == null return");
            return;
        }

        // Clearing mListener makes _handleMessage drop messages already posted for this
        // transport. It is cleared before the remote call, so it also applies when that call
        // throws RemoteException.
        transport.mListener = null;
        try {
            // A transport is in the map only after registerCommonListener passed its mService
            // check, and mService is set only in the constructor, so it is non-null at this point.
            mService.unregisterCommonManagerListener(transport);
        } catch (RemoteException e) {
            Log.e(TAG, "[unregisterCommonManagerListener] RemoteException");
        }
    }

    /**
     * Adapter with an empty body for every callback, so a caller can subclass it and override only
     * the events it needs. Overrides run on the Looper thread chosen at registration, never
     * directly on the thread that called the transport.
     */
    public static class CommonManagerListener implements
            CommonManagerListenerInternal {

        /**
         * The state value comes from the "State" key of a connection-state message.
         */
        @Override
        public void UpdateConnectState(int state) {
        }

        @Override
        public void HRCPP_Switch_AudioPath_Reply(int result, int ap_ReplwyWays) {
        }

        @Override
        public void HRCPP_Adjust_VolumeLevel_Reply(int result,
                int ap_operation, int ap_VolumeType, int ap_VolumeLevel) {
        }

        @Override
        public void HRCPP_Notify_APAudioUsingStatus_Reply(int result) {
        }

        @Override
        public void HRCPP_Sync_Volume_Reply(int operate_status) {
        }

        @Override
        public void HRCPP_Control_Indicator_Reply(int operate_status) {
        }

        @Override
        public void HRCPP_Control_LED_Reply(int operate_status) {
        }

        @Override
        public void HRCPP_Set_NormalModeVoiceType_Reply(int operate_status) {
        }

        @Override
        public void HRCPP_Set_SenceMode_Reply(int operate_status) {
        }

        @Override
        public void HRCPP_Notify_PowerupState_Reply(int operate_status) {
        }

        @Override
        public void HRCPP_PowerDown_Reply(int operate_status) {
        }

        @Override
        public void HRCPP_Get_NBPowerupSelfTestState_Reply(int result,
                int operate_status) {
        }

        @Override
        public void HRCPP_Operate_Key_Reply(int operate_status) {
        }

        @Override
        public void HRCPP_Register_KeyStatus_Reply(int operate_status) {
        }

        @Override
        public void HRCPP_Unregister_KeyStatus_Reply(int operate_status) {
        }

        /**
         * mCInt2Pracels can be null: the array is taken from the Bundle as the transport received
         * it, and nothing replaces a null array.
         */
        @Override
        public void HRCPP_Get_CurrentAccType_Reply(int dSResult,
                CInt2Pracel[] mCInt2Pracels) {
        }

        @Override
        public void HRCPP_Get_RadioPowerOnStatus_Reply(int result, int status) {
        }

        @Override
        public void HRCPP_Set_ProgramFunction_Reply(int result) {
        }

        /**
         * reserved1 holds the value the transport stored under "TargetValue", and reserved2 the
         * one under "Reserved".
         */
        @Override
        public void HRCPP_Get_NBNetwork_Reply(int result, int reserved1,
                int reserved2) {
        }

        @Override
        public void HRCPP_Set_NBNetwork_Reply(int result, int status,
                int reserved) {
        }

        /**
         * msgID comes from the "Type" key and rssi from the "Value" key.
         */
        @Override
        public void HRCPP_Get_RSSIValue_Reply(int result, int msgID, int rssi) {
        }

        // 获取录音
        @Override
        public void HRCPP_CT_C_Command_RecordInfor_Reply(byte[] mByte) {
        }

        @Override
        public void HRCPP_CT_C_Request_RecordInfor(byte[] mByte) {
        }

        @Override
        public void HRCPP_CT_C_SetAlertTones_Reply(int status) {
        }

        @Override
        public void HRCPP_CT_C_Set_NBSilentMode_Reply(int status) {
        }

        // 获取、设置加密KEYID
        @Override
        public void HRCPP_CT_C_EncryptKeyID_Operation_Reply(int status,
                int keyID) {
        }

        @Override
        public void HRCPP_Broadcast_RSSIValue(int iRSSILevel) {
        }

        @Override
        public void HRCPP_Broadcast_AudioPath(int ap_ReplayWays) {
        }

        @Override
        public void HRCPP_Broadcast_NormalModeVoiceType(int ap_voiceType) {
        }

        @Override
        public void HRCPP_Broadcast_SceneMode(int iSceneMode) {
        }

        /**
         * power is read from the "Status" key and state from the "Reserve" key.
         */
        @Override
        public void HRCPP_Broadcast_RadioPowerOnStatus(int power, int state) {
        }

        @Override
        public void HRCPP_Broadcast_KeyStatus(int key, int shortOrLong) {
        }

        /**
         * The three ints are read from "KeyType", "Operation" and "Key", in that order.
         */
        @Override
        public void HRCPP_Broadcast_PTTStatus(int typePTT, int status, int ptt) {
        }

        @Override
        public void HRCPP_Broadcast_AccState(int status, int authType,
                int result) {
        }

        /**
         * Carries no values; the message that triggers it holds an empty Bundle.
         */
        @Override
        public void HRCPP_Notify_NBPowerOnStatus() {
        }

        @Override
        public void HRCPP_Broadcast_NB_Network(int status, int reserved) {
        }

        @Override
        public void HRCPP_Broadcast_BatteryChargingStatus(int iAlertMode) {
        }

        @Override
        public void HRCPP_CT_C_Broadcast_RecordInfor(byte[] mByte) {
        }

        @Override
        public void HRCPP_CT_C_Broadcast_ModelName(String iModelName) {
        }

        @Override
        public void HRCPP_CT_C_Train_Broadcasting_PC_Reply(
                int packNumberCount, int packNumer, byte[] mByte) {
        }

        @Override
        public void HRCPP_CT_C_Broadcast_Train_Broadcasting_FileInfo(
                String[] mStrings) {
        }

        @Override
        public void HRCPP_CT_C_Broadcast_BatteryState(int value) {
        }

        @Override
        public void HRCPP_CT_C_Broadcast_ChannelModeStatus(int value) {
        }

        /**
         * No values are passed. This callback and the two XML-data callbacks below are pure
         * signals.
         */
        @Override
        public void HRCPP_CT__C_Broadcast_Clear_CallUI() {
        }

        @Override
        public void HRCPP_CT_Broadcast_ChannelParameter_XmlData() {
        }

        @Override
        public void HRCPP_CT_Broadcast_One_Dimensional_XmlData() {
        }

        /**
         * stateSwitch comes from "SwitchType" and swtichCpPath from "VoiceType".
         */
        @Override
        public void HRCPP_SwitchApBtPath(int stateSwitch, int swtichCpPath) {
        }

        @Override
        public void HRCPP_SetTDIO_StatusReply(int result) {
        }

        /**
         * currentZone is filled from the "ChannelType" key and currentChannel from "ChannelID".
         */
        @Override
        public void HRCPP_DMR_C_Broadcast_JumpChannelInfo(int isChannelJump,
                int currentZone, int currentChannel) {
        }

        @Override
        public void HRCPP_Set_PTT_Key_Status_Reply(int status) {
        }

        @Override
        public void HRCPP_CT_C_Broadcast_PTT_Key_Status(int PTTStatus) {
        }

        /**
         * Any of the four byte arrays may be null if the transport received null. The last
         * argument is read from the "Data" key.
         */
        @Override
        public void HRCPP_CT_Train_Tail_Query_Reply(int queryReplyType,
                int queryEquipmentType, byte[] trainTailID, byte[] trainID,
                byte[] time, byte[] data) {
        }

        @Override
        public void HRCPP_CT_C_Set_EncoderKey_Mode_Reply(int result) {
        }

    }

    /**
     * Binder stub handed to the service for one listener. Its methods can be entered on Binder
     * threads, so each one only copies its arguments into a Bundle and posts a message. The
     * listener is called later from _handleMessage on the Handler's thread, in the order the
     * messages were posted.
     */
    class CommonManagerListenerTransport extends ICommonManagerListener.Stub {
        /**
         * Message codes are private to this class. They link each posting method to its case in
         * _handleMessage and never leave the process. Codes are grouped by bases 0x100, 0x200 and
         * 0x300; a duplicate value would make two case labels equal, which the compiler rejects.
         */
        private final static int TYPE_COMMOM_BASE = 0x100;
        /**
         * 0x100 + 1 gives 257, the code for connection-state changes.
         */
        private static final int TYPE_Update_Connect_State_Change = TYPE_COMMOM_BASE + 1;
        private static final int TYPE_HRCPP_Switch_AudioPath_Reply = TYPE_COMMOM_BASE + 7;
        private static final int TYPE_HRCPP_Broadcast_AudioPath = TYPE_COMMOM_BASE + 8;
        private static final int TYPE_HRCPP_Adjust_VolumeLevel_Reply = TYPE_COMMOM_BASE + 10;
        private static final int TYPE_HRCPP_Notify_APAudioUsingStatus_Reply = TYPE_COMMOM_BASE + 16;
        private static final int TYPE_HRCPP_Sync_Volume_Reply = TYPE_COMMOM_BASE + 18;
        private static final int TYPE_HRCPP_Control_Indicator_Reply = TYPE_COMMOM_BASE + 20;
        private static final int TYPE_HRCPP_Control_LED_Reply = TYPE_COMMOM_BASE + 21;
        private static final int TYPE_HRCPP_Set_NormalModeVoiceType_Reply = TYPE_COMMOM_BASE + 40;
        private static final int TYPE_HRCPP_Broadcast_NormalModeVoiceType = TYPE_COMMOM_BASE + 41;
        private static final int TYPE_HRCPP_Set_SenceMode_Reply = TYPE_COMMOM_BASE + 42;
        private static final int TYPE_HRCPP_Broadcast_SceneMode = TYPE_COMMOM_BASE + 43;
        private static final int TYPE_HRCPP_Notify_PowerupState_Reply = TYPE_COMMOM_BASE + 50;
        private static final int TYPE_HRCPP_PowerDown_Reply = TYPE_COMMOM_BASE + 51;
        private static final int TYPE_HRCPP_Get_NBPowerupSelfTestState_Reply = TYPE_COMMOM_BASE + 52;
        private static final int TYPE_HRCPP_Get_RadioPowerOnStatus_Reply = TYPE_COMMOM_BASE + 53;
        private static final int TYPE_HRCPP_Broadcast_RadioPowerOnStatus = TYPE_COMMOM_BASE + 54;

        private static final int TYPE_HRCPP_Operate_Key_Reply = TYPE_COMMOM_BASE + 60;
        private static final int TYPE_HRCPP_Register_KeyStatus_Reply = TYPE_COMMOM_BASE + 61;
        private static final int TYPE_HRCPP_Unregister_KeyStatus_Reply = TYPE_COMMOM_BASE + 62;
        private static final int TYPE_HRCPP_Broadcast_KeyStatus = TYPE_COMMOM_BASE + 63;
        private static final int TYPE_HRCPP_Broadcast_PTTStatus = TYPE_COMMOM_BASE + 64;

        private static final int TYPE_HRCPP_Broadcast_BatteryChargingStatus = TYPE_COMMOM_BASE + 100;

        private static final int TYPE_HRCPP_Get_CurrentAccType_Reply = TYPE_COMMOM_BASE + 110;
        private static final int TYPE_HRCPP_Broadcast_AccState = TYPE_COMMOM_BASE + 111;
        private static final int TYPE_HRCPP_Notify_NBPowerOnStatus = TYPE_COMMOM_BASE + 112;

        private final static int TYPE_NB_COMMOM_BASE = 0x200;
        /**
         * 0x200 + 4 gives 516.
         */
        private static final int TYPE_HRCPP_Get_RSSIValue_Reply = TYPE_NB_COMMOM_BASE + 4;
        private static final int TYPE_HRCPP_Set_ProgramFunction_Reply = TYPE_NB_COMMOM_BASE + 5;
        private static final int TYPE_HRCPP_Broadcast_RSSIValue = TYPE_NB_COMMOM_BASE + 6;

        private static final int TYPE_HRCPP_Get_NBNetwork_Reply = TYPE_NB_COMMOM_BASE + 7;
        private static final int TYPE_HRCPP_Broadcast_NB_Network = TYPE_NB_COMMOM_BASE + 8;
        private static final int TYPE_HRCPP_Set_NBNetwork_Reply = TYPE_NB_COMMOM_BASE + 14;

        private final static int TYPE_CT_BASE = 0x300;
        /**
         * 0x300 + 1 gives 769; the CT group counts up from here.
         */
        private static final int TYPE_HRCPP_CT_C_SetAlertTones_Reply = TYPE_CT_BASE + 1;
        private static final int TYPE_HRCPP_CT_C_Set_NBSilentMode_Reply = TYPE_CT_BASE + 2;
        private static final int TYPE_HRCPP_CT_C_EncryptKeyID_Operation_Reply = TYPE_CT_BASE + 3;
        private static final int TYPE_HRCPP_CT_C_Broadcast_BatteryState = TYPE_CT_BASE + 4;

        private static final int TYPE_HRCPP_CT_C_Broadcast_ChannelModeStatus = TYPE_CT_BASE + 5;
        private static final int TYPE_HRCPP_CT__C_Broadcast_Clear_CallUI = TYPE_CT_BASE + 6;
        private static final int TYPE_HRCPP_CT_Broadcast_ChannelParameter_XmlData = TYPE_CT_BASE + 7;
        private static final int TYPE_HRCPP_CT_Broadcast_One_Dimensional_XmlData = TYPE_CT_BASE + 8;
        private static final int TYPE_HRCPP_SwitchApBtPath = TYPE_CT_BASE + 9;
        private static final int TYPE_HRCPP_SetTDIO_StatusReply = TYPE_CT_BASE + 10;
        private static final int TYPE_HRCPP_DMR_C_Broadcast_JumpChannelInfo = TYPE_CT_BASE + 11;
        /**
         * A literal code rather than base plus offset. It only has to differ from every other code
         * in this class.
         */
        private static final int TYPE_HRCPP_Set_PTT_Key_Status_Reply = 486547465;
        private static final int TYPE_HRCPP_CT_C_Broadcast_PTT_Key_Status = 1023418376;
        /**
         * 0x300 + 14 gives 782.
         */
        private static final int TYPE_HRCPP_CT_Train_Tail_Query_Reply = TYPE_CT_BASE + 14;
        private static final int TYPE_HRCPP_CT_C_Set_EncoderKey_Mode_Reply = 486547469;
        private static final int TYPE_HRCPP_CT_C_Command_RecordInfor_Reply = 486547467;
        private static final int TYPE_HRCPP_CT_C_Request_RecordInfor = 218112012;
        private static final int TYPE_HRCPP_CT_C_Broadcast_RecordInfor = 1023418378;
        private static final int TYPE_HRCPP_CT_C_Broadcast_ModelName = 1023418379;
        private static final int TYPE_HRCPP_CT_C_Broadcast_Train_Broadcasting_FileInfo = 1023418380;

        /**
         * Another literal code; like the others, it is only compared within this class.
         */
        private static final int TYPE_HRCPP_CT_C_Train_Broadcasting_PC_Reply = 218112015;


        /**
         * Not final, because unregisterCommonListener sets it to null. Once it is null, no further
         * callback reaches the listener.
         */
        private CommonManagerListenerInternal mListener;
        /**
         * Bound to one Looper at construction and never replaced, so all callbacks for this
         * transport run on that single thread.
         */
        private final Handler mListenerHandler;

        /**
         * Stores the listener and builds the Handler that will run its callbacks.
         */
        CommonManagerListenerTransport(CommonManagerListenerInternal listener,
                Looper looper) {
            mListener = listener;
            // A null looper means the registering thread has none, so the main looper is used.
            if (looper == null) {
                // Both branches create the same delegating Handler and differ only in the Looper
                // they bind to.
                mListenerHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        _handleMessage(msg);
                    }
                };
            } else {
                mListenerHandler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        _handleMessage(msg);
                    }
                };
            }
        }

        /**
         * Runs on the Handler's thread and turns one posted message back into a listener call. The
         * Bundle keys read in each case must match, character for character, the keys the
         * corresponding posting method put. A mismatched key reads as 0 or null rather than
         * failing.
         */
        private void _handleMessage(Message msg) {
            // Reading the field once into a local means a concurrent unregister cannot change
            // which listener this dispatch uses partway through.
            final CommonManagerListenerInternal listener = mListener;
            if (listener == null)
                return;

            // Every posting method sets obj to a Bundle, including those with no payload, so this
            // cast and the reads below never meet a missing Bundle.
            final Bundle data = (Bundle) msg.obj;
            // There is no default branch, so a message whose code has no case is dropped silently.
            switch (msg.what) {
            case TYPE_Update_Connect_State_Change: {
                // Bundle.getInt returns 0 when the key is absent, so a misspelled key here would
                // deliver 0 rather than throw.
                int connectState = data.getInt("State");
                listener.UpdateConnectState(connectState);
                break;
            }
            case TYPE_HRCPP_Switch_AudioPath_Reply: {
                int result = data.getInt("Result");
                int ap_ReplwyWays = data.getInt("AudioType");
                listener.HRCPP_Switch_AudioPath_Reply(result, ap_ReplwyWays);
                break;
            }
            case TYPE_HRCPP_Adjust_VolumeLevel_Reply: {
                int result = data.getInt("Result");
                int ap_operation = data.getInt("Operation");
                int ap_VolumeType = data.getInt("VolumeType");
                int ap_VolumeValue = data.getInt("Level");
                listener.HRCPP_Adjust_VolumeLevel_Reply(result, ap_operation,
                        ap_VolumeType, ap_VolumeValue);
                break;
            }
            case TYPE_HRCPP_Notify_APAudioUsingStatus_Reply: {
                int result = data.getInt("Result");
                listener.HRCPP_Notify_APAudioUsingStatus_Reply(result);
                break;
            }
            case TYPE_HRCPP_Sync_Volume_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_Sync_Volume_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_Control_Indicator_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_Control_Indicator_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_Control_LED_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_Control_LED_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_Set_NormalModeVoiceType_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_Set_NormalModeVoiceType_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_Broadcast_NormalModeVoiceType: {
                int voiceType = data.getInt("Type");
                listener.HRCPP_Broadcast_NormalModeVoiceType(voiceType);
                break;
            }
            case TYPE_HRCPP_Set_SenceMode_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_Set_SenceMode_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_Broadcast_SceneMode: {
                int sceneMode = data.getInt("SceneMode");
                listener.HRCPP_Broadcast_SceneMode(sceneMode);
                break;
            }
            case TYPE_HRCPP_Notify_PowerupState_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_Notify_PowerupState_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_PowerDown_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_PowerDown_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_Get_NBPowerupSelfTestState_Reply: {
                int result = data.getInt("Result");
                int operate_status = data.getInt("State");
                listener.HRCPP_Get_NBPowerupSelfTestState_Reply(result,
                        operate_status);
                break;
            }
            case TYPE_HRCPP_Get_RadioPowerOnStatus_Reply: {
                int result = data.getInt("Result");
                int Status = data.getInt("State");
                listener.HRCPP_Get_RadioPowerOnStatus_Reply(result, Status);
                break;
            }
            // The keys differ from the parameter names: "Status" holds power and "Reserve" holds
            // state.
            case TYPE_HRCPP_Broadcast_RadioPowerOnStatus: {
                int power = data.getInt("Status");
                int state = data.getInt("Reserve");
                listener.HRCPP_Broadcast_RadioPowerOnStatus(power, state);
                break;
            }
            case TYPE_HRCPP_Operate_Key_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_Operate_Key_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_Register_KeyStatus_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_Register_KeyStatus_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_Unregister_KeyStatus_Reply: {
                int operate_status = data.getInt("Result");
                listener.HRCPP_Unregister_KeyStatus_Reply(operate_status);
                break;
            }
            case TYPE_HRCPP_Broadcast_KeyStatus: {
                int key = data.getInt("Key");
                int shortOrLong = data.getInt("Operation");
                listener.HRCPP_Broadcast_KeyStatus(key, shortOrLong);
                break;
            }
            // "KeyType" becomes typePTT, "Operation" becomes status and "Key" becomes ptt; this
            // order matches the callback's parameters.
            case TYPE_HRCPP_Broadcast_PTTStatus: {
                int typePTT = data.getInt("KeyType");
                int status = data.getInt("Operation");
                int ptt = data.getInt("Key");
                listener.HRCPP_Broadcast_PTTStatus(typePTT, status, ptt);
                break;
            }
            case TYPE_HRCPP_Get_CurrentAccType_Reply: {
                int dsResult = data.getInt("Result");
                // getParcelableArray hands back the array stored by
                // HRCPP_Get_CurrentAccType_Reply, which was declared CInt2Pracel[], and that is
                // what lets this cast succeed. A null array stays null.
                CInt2Pracel[] mCInt2Pracels = (CInt2Pracel[]) data
                        .getParcelableArray("data");
                listener.HRCPP_Get_CurrentAccType_Reply(dsResult,
                        mCInt2Pracels);
                break;
            }
            case TYPE_HRCPP_Broadcast_AccState: {
                int status = data.getInt("Status");
                int authType = data.getInt("AccType");
                int result = data.getInt("AuthResult");
                listener.HRCPP_Broadcast_AccState(status, authType, result);
                break;
            }
            // No values are read; the empty Bundle is ignored.
            case TYPE_HRCPP_Notify_NBPowerOnStatus: {
                listener.HRCPP_Notify_NBPowerOnStatus();
                break;
            }
            case TYPE_HRCPP_Get_RSSIValue_Reply: {
                int result = data.getInt("Result");
                int iMsgID = data.getInt("Type");
                int iRSSIValue = data.getInt("Value");
                listener.HRCPP_Get_RSSIValue_Reply(result, iMsgID, iRSSIValue);
                break;
            }
            case TYPE_HRCPP_Set_ProgramFunction_Reply: {
                int result = data.getInt("Result");
                listener.HRCPP_Set_ProgramFunction_Reply(result);
                break;
            }
            case TYPE_HRCPP_Get_NBNetwork_Reply: {
                int result = data.getInt("Result");
                // Here "TargetValue" feeds reserved1, while the Set reply below passes the same
                // key as status.
                int reserved1 = data.getInt("TargetValue");
                int reserved2 = data.getInt("Reserved");
                listener.HRCPP_Get_NBNetwork_Reply(result, reserved1, reserved2);
                break;
            }
            case TYPE_HRCPP_Set_NBNetwork_Reply: {
                int result = data.getInt("Result");
                int status = data.getInt("TargetValue");
                int reserved = data.getInt("Reserved");
                listener.HRCPP_Set_NBNetwork_Reply(result, status, reserved);
                break;
            }
            case TYPE_HRCPP_CT_C_Command_RecordInfor_Reply: {
                byte[] mBytes = data.getByteArray("InforParam");
                listener.HRCPP_CT_C_Command_RecordInfor_Reply(mBytes);
                break;
            }
            case TYPE_HRCPP_CT_C_Request_RecordInfor: {
                byte[] mBytes = data.getByteArray("InforParam");
                listener.HRCPP_CT_C_Request_RecordInfor(mBytes);
                break;
            }
            case TYPE_HRCPP_CT_C_SetAlertTones_Reply: {
                int result = data.getInt("Result");
                listener.HRCPP_CT_C_SetAlertTones_Reply(result);
                break;
            }
            case TYPE_HRCPP_CT_C_Set_NBSilentMode_Reply: {
                int status = data.getInt("Result");
                listener.HRCPP_CT_C_Set_NBSilentMode_Reply(status);
                break;
            }
            case TYPE_HRCPP_CT_C_EncryptKeyID_Operation_Reply: {
                int status = data.getInt("Result");
                int keyID = data.getInt("KeyID");
                listener.HRCPP_CT_C_EncryptKeyID_Operation_Reply(status, keyID);
                break;
            }
            case TYPE_HRCPP_Broadcast_RSSIValue: {
                int iRSSILevel = data.getInt("Level");
                listener.HRCPP_Broadcast_RSSIValue(iRSSILevel);
                break;
            }
            case TYPE_HRCPP_Broadcast_AudioPath: {
                int ap_ReplayWays = data.getInt("AudioType");
                listener.HRCPP_Broadcast_AudioPath(ap_ReplayWays);
                break;
            }
            case TYPE_HRCPP_Broadcast_NB_Network: {
                int status = data.getInt("Status");
                int reserved = data.getInt("Reserved");
                listener.HRCPP_Broadcast_NB_Network(status, reserved);
                break;
            }
            case TYPE_HRCPP_CT_C_Broadcast_BatteryState: {
                int state = data.getInt("State");
                listener.HRCPP_CT_C_Broadcast_BatteryState(state);
                break;
            }
            case TYPE_HRCPP_CT_C_Broadcast_ChannelModeStatus: {
                int state = data.getInt("Status");
                listener.HRCPP_CT_C_Broadcast_ChannelModeStatus(state);
                break;
            }
            // This case and the next two carry no payload and just call through.
            case TYPE_HRCPP_CT__C_Broadcast_Clear_CallUI: {
                listener.HRCPP_CT__C_Broadcast_Clear_CallUI();
                break;
            }
            case TYPE_HRCPP_CT_Broadcast_ChannelParameter_XmlData: {
                listener.HRCPP_CT_Broadcast_ChannelParameter_XmlData();
                break;
            }
            case TYPE_HRCPP_CT_Broadcast_One_Dimensional_XmlData: {
                listener.HRCPP_CT_Broadcast_One_Dimensional_XmlData();
                break;
            }
            // "SwitchType" and "VoiceType" arrive as the two arguments of HRCPP_SwitchApBtPath.
            case TYPE_HRCPP_SwitchApBtPath: {
                int state = data.getInt("SwitchType");
                int ellPath = data.getInt("VoiceType");
                listener.HRCPP_SwitchApBtPath(state, ellPath);
                break;
            }
            case TYPE_HRCPP_SetTDIO_StatusReply: {
                int state = data.getInt("Result");
                listener.HRCPP_SetTDIO_StatusReply(state);
                break;
            }
            case TYPE_HRCPP_DMR_C_Broadcast_JumpChannelInfo: {
                int state = data.getInt("Status");
                // "ChannelType" is passed as the zone argument and "ChannelID" as the channel.
                int mCurrentZone = data.getInt("ChannelType");
                int mCurrentChannel = data.getInt("ChannelID");
                listener.HRCPP_DMR_C_Broadcast_JumpChannelInfo(state,
                        mCurrentZone, mCurrentChannel);
                break;
            }
            case TYPE_HRCPP_Broadcast_BatteryChargingStatus: {
                int iAlertMode = data.getInt("Status");
                listener.HRCPP_Broadcast_BatteryChargingStatus(iAlertMode);
                break;
            }
            // Matches a literal code; this works because the posting method below sends the same
            // constant.
            case TYPE_HRCPP_Set_PTT_Key_Status_Reply: {
                int state = data.getInt("Result");
                listener.HRCPP_Set_PTT_Key_Status_Reply(state);
                break;
            }
            case TYPE_HRCPP_CT_C_Broadcast_PTT_Key_Status: {
                int state = data.getInt("PTTStatus");
                listener.HRCPP_CT_C_Broadcast_PTT_Key_Status(state);
                break;
            }
            case TYPE_HRCPP_CT_Train_Tail_Query_Reply: {
                int queryReplyType = data.getInt("QueryReplyType");
                int queryEquipmentType = data.getInt("QueryEquipmentType");
                // getByteArray returns null for an absent key, and a null array put by the posting
                // method also comes back as null.
                byte[] trainTailID = data.getByteArray("TrainTailID");
                byte[] trainID = data.getByteArray("TrainID");
                byte[] time = data.getByteArray("Time");
                // "Data" is also used by the train broadcasting reply, but each message has its
                // own Bundle, so the two do not mix.
                byte[] coachLength = data.getByteArray("Data");
                listener.HRCPP_CT_Train_Tail_Query_Reply(queryReplyType,
                        queryEquipmentType, trainTailID, trainID, time,
                        coachLength);
                break;
            }
            case TYPE_HRCPP_CT_C_Set_EncoderKey_Mode_Reply: {
                int result = data.getInt("Result");
                listener.HRCPP_CT_C_Set_EncoderKey_Mode_Reply(result);
                break;
            }
            case TYPE_HRCPP_CT_C_Broadcast_RecordInfor: {
                byte[] mBytes = data.getByteArray("InforParam");
                listener.HRCPP_CT_C_Broadcast_RecordInfor(mBytes);
                break;
            }
            case TYPE_HRCPP_CT_C_Broadcast_ModelName: {
                // The key is spelled "Modelname" on both sides; changing its case on one side
                // would give the listener null.
                String modelname = data.getString("Modelname");
                listener.HRCPP_CT_C_Broadcast_ModelName(modelname);
                break;
            }
            case TYPE_HRCPP_CT_C_Train_Broadcasting_PC_Reply: {
                int count = data.getInt("PackNumberCount");
                // "PackNumer" is spelled the same way in HRCPP_CT_C_Train_Broadcasting_PC_Reply;
                // if the two drifted apart, getInt would return 0.
                int packNumber = data.getInt("PackNumer");
                byte[] mBytes = data.getByteArray("Data");
                listener.HRCPP_CT_C_Train_Broadcasting_PC_Reply(count,
                        packNumber, mBytes);
                break;
            }
            case TYPE_HRCPP_CT_C_Broadcast_Train_Broadcasting_FileInfo: {
                // getStringArray returns null for a missing key or a null array.
                String[] mStrings = data.getStringArray("FileName");
                listener.HRCPP_CT_C_Broadcast_Train_Broadcasting_FileInfo(mStrings);
                break;
            }

            }
        }

        /**
         * Every posting method follows this pattern: take a pooled Message, set the code, attach a
         * fresh Bundle and send it. sendMessage queues the message at the end of the Handler's
         * queue and returns at once, so the calling thread does not wait for the listener.
         */
        @Override
        public void UpdateConnectState(int ion_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_Update_Connect_State_Change;

            // A new Bundle per call keeps each message's values separate, even when several
            // messages of the same kind are queued.
            final Bundle data = new Bundle();
            data.putInt("State", ion_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Puts "Result" and "AudioType", the two keys the matching case reads.
         */
        @Override
        public void HRCPP_Switch_AudioPath_Reply(
                int dsResult, int ap_ReplayWays) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Switch_AudioPath_Reply;

            final Bundle data = new Bundle();
            data.putInt("Result", dsResult);
            data.putInt("AudioType", ap_ReplayWays);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * "AudioType" is shared with the switch reply; the message code, not the key, tells the
         * two apart.
         */
        @Override
        public void HRCPP_Broadcast_AudioPath(int ap_ReplayWays) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_AudioPath;

            final Bundle data = new Bundle();
            data.putInt("AudioType", ap_ReplayWays);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);

        }

        /**
         * Four ints go under "Result", "Operation", "VolumeType" and "Level"; the matching case
         * reads "Level" back as the volume value.
         */
        @Override
        public void HRCPP_Adjust_VolumeLevel_Reply(
                int dsResult, int ap_operation, int ap_VolumeType,
                int ap_VolumeValue) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Adjust_VolumeLevel_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", dsResult);
            data.putInt("Operation", ap_operation);
            data.putInt("VolumeType", ap_VolumeType);
            data.putInt("Level", ap_VolumeValue);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * A single result under "Result", like most one-int replies in this class.
         */
        @Override
        public void HRCPP_Notify_APAudioUsingStatus_Reply(
                int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Notify_APAudioUsingStatus_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Same single-key layout; the code TYPE_HRCPP_Sync_Volume_Reply selects the listener
         * method.
         */
        @Override
        public void HRCPP_Sync_Volume_Reply(int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Sync_Volume_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Posts code 0x100 + 20, which is 276, with the status under "Result".
         */
        @Override
        public void HRCPP_Control_Indicator_Reply(
                int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Control_Indicator_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x100 + 21, which is 277.
         */
        @Override
        public void HRCPP_Control_LED_Reply(int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Control_LED_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x100 + 40, which is 296.
         */
        @Override
        public void HRCPP_Set_NormalModeVoiceType_Reply(int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Set_NormalModeVoiceType_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x100 + 42, which is 298.
         */
        @Override
        public void HRCPP_Set_SenceMode_Reply(int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Set_SenceMode_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void HRCPP_Notify_PowerupState_Reply(
                int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Notify_PowerupState_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void HRCPP_PowerDown_Reply(int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_PowerDown_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * dsStatus goes under "Result" and operate_status under "State", so the listener receives
         * them as result and state.
         */
        @Override
        public void HRCPP_Get_NBPowerupSelfTestState_Reply(int dsStatus,
                int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Get_NBPowerupSelfTestState_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", dsStatus);
            data.putInt("State", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Same key pair as the self-test reply, posted with its own code, 0x100 + 53, which is
         * 309.
         */
        @Override
        public void HRCPP_Get_RadioPowerOnStatus_Reply(int dsStatus,
                int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Get_RadioPowerOnStatus_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", dsStatus);
            data.putInt("State", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * "Status" holds power and "Reserve" holds state, the pairing the matching case unpacks.
         */
        @Override
        public void HRCPP_Broadcast_RadioPowerOnStatus(int power,
                int state) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_RadioPowerOnStatus;
            final Bundle data = new Bundle();
            data.putInt("Status", power);
            data.putInt("Reserve", state);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x100 + 60, which is 316; the key-related codes run from 60 to 64 above the base.
         */
        @Override
        public void HRCPP_Operate_Key_Reply(int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Operate_Key_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void HRCPP_Register_KeyStatus_Reply(int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Register_KeyStatus_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void HRCPP_Unregister_KeyStatus_Reply(int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Unregister_KeyStatus_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * shortOrLong travels under "Operation", the same key the PTT broadcast uses for its
         * status.
         */
        @Override
        public void HRCPP_Broadcast_KeyStatus(int key, int shortOrLong) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_KeyStatus;
            final Bundle data = new Bundle();
            data.putInt("Key", key);
            data.putInt("Operation", shortOrLong);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Three ints go under "KeyType", "Operation" and "Key".
         */
        @Override
        public void HRCPP_Broadcast_PTTStatus(int typePTT, int status,
                int ptt) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_PTTStatus;
            final Bundle data = new Bundle();
            data.putInt("KeyType", typePTT);
            data.putInt("Operation", status);
            data.putInt("Key", ptt);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * iAlertMode travels under "Status"; the code is 0x100 + 100, which is 356.
         */
        @Override
        public void HRCPP_Broadcast_BatteryChargingStatus(int iAlertMode) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_BatteryChargingStatus;
            final Bundle data = new Bundle();
            data.putInt("Status", iAlertMode);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * The array goes under the lowercase key "data", distinct from the "Data" key used for
         * byte arrays elsewhere, because Bundle keys are case-sensitive.
         */
        @Override
        public void HRCPP_Get_CurrentAccType_Reply(int dSResult,
                CInt2Pracel[] mCInt2Pracels) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Get_CurrentAccType_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", dSResult);
            data.putParcelableArray("data", mCInt2Pracels);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public void HRCPP_Broadcast_AccState(int status, int authType,
                int result) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_AccState;
            final Bundle data = new Bundle();
            data.putInt("Status", status);
            data.putInt("AccType", authType);
            data.putInt("AuthResult", result);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * There are no values to carry, but an empty Bundle is still attached so _handleMessage
         * can cast obj the same way for every code.
         */
        @Override
        public void HRCPP_Notify_NBPowerOnStatus() {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Notify_NBPowerOnStatus;
            final Bundle data = new Bundle();
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x200 + 4, which is 516. The message id goes under "Type" and the value under
         * "Value".
         */
        @Override
        public void HRCPP_Get_RSSIValue_Reply(int dsResult, int iMsgID,
                int iRSSIValue) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Get_RSSIValue_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", dsResult);
            data.putInt("Type", iMsgID);
            data.putInt("Value", iRSSIValue);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x200 + 5, which is 517.
         */
        @Override
        public void HRCPP_Set_ProgramFunction_Reply(int operate_status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Set_ProgramFunction_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", operate_status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * reserved1 is stored under "TargetValue" and reserved2 under "Reserved".
         */
        @Override
        public void HRCPP_Get_NBNetwork_Reply(int dsResult,
                int reserved1, int reserved2) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Get_NBNetwork_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", dsResult);
            data.putInt("TargetValue", reserved1);
            data.putInt("Reserved", reserved2);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * status shares the "TargetValue" key with the Get reply's reserved1.
         */
        @Override
        public void HRCPP_Set_NBNetwork_Reply(int dsResult, int status,
                int reserved) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Set_NBNetwork_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", dsResult);
            data.putInt("TargetValue", status);
            data.putInt("Reserved", reserved);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * The byte array is stored under "InforParam" as received. Null is allowed and reaches the
         * listener as null.
         */
        @Override
        public void HRCPP_CT_C_Command_RecordInfor_Reply(byte[] pLegHand) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_Command_RecordInfor_Reply;
            final Bundle data = new Bundle();
            data.putByteArray("InforParam", pLegHand);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Uses the same key as the command reply, but a literal message code selects
         * HRCPP_CT_C_Request_RecordInfor.
         */
        @Override
        public void HRCPP_CT_C_Request_RecordInfor(byte[] pLegHand) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_Request_RecordInfor;
            final Bundle data = new Bundle();
            data.putByteArray("InforParam", pLegHand);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x300 + 1, which is 769.
         */
        @Override
        public void HRCPP_CT_C_SetAlertTones_Reply(int status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_SetAlertTones_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x300 + 2, which is 770.
         */
        @Override
        public void HRCPP_CT_C_Set_NBSilentMode_Reply(int status) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_Set_NBSilentMode_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", status);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * "Result" and "KeyID" are read back as status and keyID.
         */
        @Override
        public void HRCPP_CT_C_EncryptKeyID_Operation_Reply(int status,
                int keyID) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_EncryptKeyID_Operation_Reply;
            final Bundle data = new Bundle();
            data.putInt("Result", status);
            data.putInt("KeyID", keyID);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x200 + 6, which is 518, with the level under "Level". The volume reply also uses
         * "Level", but in its own message.
         */
        @Override
        public void HRCPP_Broadcast_RSSIValue(int iRSSILevel) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_RSSIValue;
            final Bundle data = new Bundle();
            data.putInt("Level", iRSSILevel);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * ap_voiceType goes under "Type", the key the RSSI reply also uses for its message id.
         */
        @Override
        public void HRCPP_Broadcast_NormalModeVoiceType(int ap_voiceType) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_NormalModeVoiceType;
            final Bundle data = new Bundle();
            data.putInt("Type", ap_voiceType);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x100 + 43, which is 299.
         */
        @Override
        public void HRCPP_Broadcast_SceneMode(int iSceneMode) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_SceneMode;
            final Bundle data = new Bundle();
            data.putInt("SceneMode", iSceneMode);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x200 + 8, which is 520, with "Status" and "Reserved".
         */
        @Override
        public void HRCPP_Broadcast_NB_Network(int status, int reserved) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_Broadcast_NB_Network;
            final Bundle data = new Bundle();
            data.putInt("Status", status);
            data.putInt("Reserved", reserved);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Broadcast record data shares "InforParam" with the other two record callbacks.
         */
        @Override
        public void HRCPP_CT_C_Broadcast_RecordInfor(byte[] mByte) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_Broadcast_RecordInfor;
            final Bundle data = new Bundle();
            data.putByteArray("InforParam", mByte);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * The string may be null; getString on the handler side returns it as is.
         */
        @Override
        public void HRCPP_CT_C_Broadcast_ModelName(String iModelName) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_Broadcast_ModelName;
            final Bundle data = new Bundle();
            data.putString("Modelname", iModelName);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * The misspelled key "PackNumer" must stay identical to the one read in _handleMessage.
         */
        @Override
        public void HRCPP_CT_C_Train_Broadcasting_PC_Reply(int packNumberCount, int packNumer, byte[] mByte) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_Train_Broadcasting_PC_Reply;
            final Bundle data = new Bundle();
            data.putInt("PackNumberCount", packNumberCount);
            data.putInt("PackNumer", packNumer);
            data.putByteArray("Data",mByte);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * The names array travels under "FileName"; a null array is delivered as null.
         */
        @Override
        public void HRCPP_CT_C_Broadcast_Train_Broadcasting_FileInfo(String[] mStrings) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_Broadcast_Train_Broadcasting_FileInfo;
            final Bundle data = new Bundle();
            data.putStringArray("FileName",mStrings);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x300 + 4, which is 772; the value goes under "State".
         */
        @Override
        public void HRCPP_CT_C_Broadcast_BatteryState(int value) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_Broadcast_BatteryState;
            final Bundle data = new Bundle();
            data.putInt("State", value);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x300 + 5, which is 773; the value goes under "Status".
         */
        @Override
        public void HRCPP_CT_C_Broadcast_ChannelModeStatus(int value) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_C_Broadcast_ChannelModeStatus;
            final Bundle data = new Bundle();
            data.putInt("Status", value);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Attaches an empty Bundle again, for the same reason as HRCPP_Notify_NBPowerOnStatus.
         */
        @Override
        public void HRCPP_CT__C_Broadcast_Clear_CallUI() {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT__C_Broadcast_Clear_CallUI;
            final Bundle data = new Bundle();
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x300 + 7, which is 775, with no payload.
         */
        @Override
        public void HRCPP_CT_Broadcast_ChannelParameter_XmlData() {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_Broadcast_ChannelParameter_XmlData;
            final Bundle data = new Bundle();
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x300 + 8, which is 776, with no payload.
         */
        @Override
        public void HRCPP_CT_Broadcast_One_Dimensional_XmlData() {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_CT_Broadcast_One_Dimensional_XmlData;
            final Bundle data = new Bundle();
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x300 + 9, which is 777. stateSwitch goes under "SwitchType" and swtichCpPath under
         * "VoiceType".
         */
        @Override
        public void HRCPP_SwitchApBtPath(int stateSwitch, int swtichCpPath) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_SwitchApBtPath;
            final Bundle data = new Bundle();
            data.putInt("SwitchType", stateSwitch);
            data.putInt("VoiceType", swtichCpPath);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * Code 0x300 + 10, which is 778.
         */
        @Override
        public void HRCPP_SetTDIO_StatusReply(int dsResult) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_SetTDIO_StatusReply;
            final Bundle data = new Bundle();
            data.putInt("Result", dsResult);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

        /**
         * The parameter names do not match the keys: stateSwitch goes under "Status", swtichCpPath
         * under "ChannelType" and channelID under "ChannelID".
         */
        @Override
        public void HRCPP_DMR_C_Broadcast_JumpChannelInfo(int stateSwitch,
                int swtichCpPath, int channelID) {
            Message msg = Message.obtain();
            msg.what = TYPE_HRCPP_DMR_C_Broadcast_JumpChannelInfo;
            final Bundle data = new Bundle();
            data.putInt("Status", stateSwitch);
            data.putInt("ChannelType", swtichCpPath);
            data.putInt("ChannelID", channelID);
            msg.obj = data;
            mListenerHandler.sendMessage(msg);
        }

		/**
		 * Posts the literal code TYPE_HRCPP_Set_PTT_Key_Status_Reply with the result under
		 * "Result".
		 */
		@Override
		public void HRCPP_Set_PTT_Key_Status_Reply(int result) {
			Message msg = Message.obtain();
			msg.what = TYPE_HRCPP_Set_PTT_Key_Status_Reply;
			final Bundle data = new Bundle();
			data.putInt("Result", result);
			msg.obj = data;
			mListenerHandler.sendMessage(msg);
		}

		/**
		 * No other message in this class uses the "PTTStatus" key.
		 */
		@Override
		public void HRCPP_CT_C_Broadcast_PTT_Key_Status(int PTTStatus) {
			Message msg = Message.obtain();
			msg.what = TYPE_HRCPP_CT_C_Broadcast_PTT_Key_Status;
			final Bundle data = new Bundle();
			data.putInt("PTTStatus", PTTStatus);
			msg.obj = data;
			mListenerHandler.sendMessage(msg);
		}

		/**
		 * coachLength is stored under "Data" and reaches the listener as the last argument of the
		 * query reply.
		 */
		@Override
		public void HRCPP_CT_Train_Tail_Query_Reply(int queryReplyType,
				int queryEquipmentType, byte[] trainTailID, byte[] trainID,
				byte[] time, byte[] coachLength) {
			Message msg = Message.obtain();
			msg.what = TYPE_HRCPP_CT_Train_Tail_Query_Reply;
			final Bundle data = new Bundle();
			data.putInt("QueryReplyType", queryReplyType);
			data.putInt("QueryEquipmentType", queryEquipmentType);
			data.putByteArray("TrainTailID", trainTailID);
			data.putByteArray("TrainID", trainID);
			data.putByteArray("Time", time);
			data.putByteArray("Data", coachLength);
			msg.obj = data;
			mListenerHandler.sendMessage(msg);
		}

		/**
		 * Another literal code; the result goes under "Result".
		 */
		@Override
		public void HRCPP_CT_C_Set_EncoderKey_Mode_Reply(int result) {
			Message msg = Message.obtain();
			msg.what = TYPE_HRCPP_CT_C_Set_EncoderKey_Mode_Reply;
			final Bundle data = new Bundle();
			data.putInt("Result", result);
			msg.obj = data;
			mListenerHandler.sendMessage(msg);
		}
    }



    /**
     * The full callback set. Adding a callback means adding a method here, an empty override in
     * CommonManagerListener, a message code, a posting method on the transport and a case in
     * _handleMessage, all using the same Bundle keys. The interface is private, so outside code
     * supplies listeners only by subclassing CommonManagerListener.
     */
    private interface CommonManagerListenerInternal {
        void UpdateConnectState(int ion_status);

        void HRCPP_Switch_AudioPath_Reply(int dsResult,
                int ap_ReplayWays);

        void HRCPP_Broadcast_AudioPath(int ap_ReplayWays);

        void HRCPP_Adjust_VolumeLevel_Reply(int dsResult,
                int ap_operation, int ap_VolumeType, int ap_VolumeValue);

        void HRCPP_Notify_APAudioUsingStatus_Reply(int operate_status);

        void HRCPP_Sync_Volume_Reply(int operate_status);

        void HRCPP_Control_Indicator_Reply(int operate_status);

        void HRCPP_Control_LED_Reply(int operate_status);

        void HRCPP_Set_NormalModeVoiceType_Reply(int operate_status);

        /**
         * The parameter is named iRSSILevel, but the value passed is the one read under "Type".
         */
        void HRCPP_Broadcast_NormalModeVoiceType(int iRSSILevel);

        void HRCPP_Set_SenceMode_Reply(int operate_status);

        /**
         * Also named iRSSILevel; it receives the value read under "SceneMode".
         */
        void HRCPP_Broadcast_SceneMode(int iRSSILevel);

        void HRCPP_Notify_PowerupState_Reply(int operate_status);

        void HRCPP_PowerDown_Reply(int operate_status);

        void HRCPP_Get_NBPowerupSelfTestState_Reply(int dsStatus,
                int operate_status);

        void HRCPP_Get_RadioPowerOnStatus_Reply(int dsStatus,
                int operate_status);

        void HRCPP_Broadcast_RadioPowerOnStatus(int power, int state);

        void HRCPP_Operate_Key_Reply(int operate_status);

        void HRCPP_Register_KeyStatus_Reply(int operate_status);

        void HRCPP_Unregister_KeyStatus_Reply(int operate_status);

        void HRCPP_Broadcast_KeyStatus(int key, int shortOrLong);

        void HRCPP_Broadcast_PTTStatus(int typePTT, int status, int ptt);

        void HRCPP_Get_CurrentAccType_Reply(int dSResult,
                CInt2Pracel[] mCInt2Pracels);

        void HRCPP_Broadcast_AccState(int status, int authType,
                int results);

        void HRCPP_Notify_NBPowerOnStatus();

        void HRCPP_Get_RSSIValue_Reply(int dsResult, int iMsgID,
                int iRSSIValue);

        void HRCPP_Set_ProgramFunction_Reply(int dsResult);

        void HRCPP_Get_NBNetwork_Reply(int dsResult,
                int reserved1, int reserved2);

        void HRCPP_Set_NBNetwork_Reply(int dsResult, int status,
                int reserved);

        // 录音接收下来的bytep[]
        void HRCPP_CT_C_Command_RecordInfor_Reply(byte[] pLegHand);

        void HRCPP_CT_C_Request_RecordInfor(byte[] pLegHand);

        void HRCPP_CT_C_SetAlertTones_Reply(int status);

        void HRCPP_CT_C_Set_NBSilentMode_Reply(int status);

        void HRCPP_CT_C_EncryptKeyID_Operation_Reply(int status,
                int keyID);

        void HRCPP_Broadcast_RSSIValue(int iRSSILevel);

        /**
         * The second argument is the value read under "Reserved".
         */
        void HRCPP_Broadcast_NB_Network(int status, int i);

        void HRCPP_Broadcast_BatteryChargingStatus(int iAlertMode);

        /**
         * 广播录音信息
         * @param mBytes
         */
        void HRCPP_CT_C_Broadcast_RecordInfor(byte[] mBytes);

        void HRCPP_CT_C_Broadcast_ModelName(String iModelName);

        /**
         * 列车广播数据包回复
         */
        void HRCPP_CT_C_Train_Broadcasting_PC_Reply(int packNumberCount, int packNumer, byte[] mByte);

        void HRCPP_CT_C_Broadcast_Train_Broadcasting_FileInfo(String[] mStrings);

        void HRCPP_CT_C_Broadcast_BatteryState(int value);

        void HRCPP_CT_C_Broadcast_ChannelModeStatus(int value);

        void HRCPP_CT__C_Broadcast_Clear_CallUI();

        void HRCPP_CT_Broadcast_ChannelParameter_XmlData();

        void HRCPP_CT_Broadcast_One_Dimensional_XmlData();

        void HRCPP_SwitchApBtPath(int stateSwitch, int swtichCpPath);

        void HRCPP_SetTDIO_StatusReply(int dsResult);

        void HRCPP_DMR_C_Broadcast_JumpChannelInfo(int status, int channelType, int channelID);

        void HRCPP_Set_PTT_Key_Status_Reply(int result);

        void HRCPP_CT_C_Broadcast_PTT_Key_Status(int PTTStatus);

        void HRCPP_CT_Train_Tail_Query_Reply(int queryReplyType,
				int queryEquipmentType, byte[] trainTailID, byte[] trainID,
				byte[] time, byte[] coachLength);

        void HRCPP_CT_C_Set_EncoderKey_Mode_Reply(int result);

    }

}
