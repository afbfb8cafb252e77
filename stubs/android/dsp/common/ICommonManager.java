// Stand-in for the DSP framework's common binder interface (audio path, volume, LEDs, keys, network); only the calls CommonManager makes.
package android.dsp.common;

import android.dsp.bean.CInt3Pracel;
import android.dsp.common.bean.DSRegisterKeyStatus;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICommonManager extends IInterface {
    int GetConnectState() throws RemoteException;
    int HRCPP_Switch_AudioPath(int ap_ReplayWays) throws RemoteException;
    int HRCPP_Adjust_VolumeLevel(int ap_operate, int ap_VolumeType, int ap_VolumeLevel) throws RemoteException;
    int HRCPP_Notify_APAudioUsingStatus(int status, int type) throws RemoteException;
    int HRCPP_Sync_Volume(int reservedPatam2, int reservedPatam1, int volumeValue, int replayPath) throws RemoteException;
    int HRCPP_Control_Indicator(int ap_Indicator, int ap_state, int onTimes) throws RemoteException;
    int HRCPP_Control_LED(int ledType, int redvalue, int greenvalue, int bluevalue, int onTime, int offTime, int loopCount) throws RemoteException;
    int HRCPP_Set_NormalModeVoiceType(int voiceType) throws RemoteException;
    int HRCPP_Set_SenceMode(int sceneMode, int msgType) throws RemoteException;
    int HRCPP_Notify_PowerupState(int power, int state) throws RemoteException;
    int HRCPP_PowerDown(int type1, int type2, int type3) throws RemoteException;
    int HRCPP_Get_NBPowerupSelfTestState() throws RemoteException;
    int HRCPP_Get_RadioPowerOnStatus() throws RemoteException;
    int HRCPP_Operate_Key(int keyValue, int keyStatus) throws RemoteException;
    int HRCPP_Register_KeyStatus(DSRegisterKeyStatus[] mDSKeyRegisterList) throws RemoteException;
    int HRCPP_Unregister_KeyStatus(int[] mDSKeyUnregisterList) throws RemoteException;
    int HRCPP_Get_CurrentAccType() throws RemoteException;
    int HRCPP_Get_RSSIValue(int rssi) throws RemoteException;
    int HRCPP_Set_ProgramFunction(CInt3Pracel[] mProgramFunctions) throws RemoteException;
    int HRCPP_Get_NBNetwork(int reserved1) throws RemoteException;
    int HRCPP_Set_NBNetwork(int flag, int reserved) throws RemoteException;
    int HRCPP_CT_C_SetAlertTones(int alertID, int keyValue) throws RemoteException;
    int HRCPP_CT_C_Set_NBSilentMode(int silentMode) throws RemoteException;
    int HRCPP_CT_C_EncryptKeyID_Operation(int cpID, int apID) throws RemoteException;
    int HRCPP_WB_Broadcast_CallStatus(int callState, int callType, int callID, int callDirection, String callCode, String callerName) throws RemoteException;
    int HRCPP_WB_Broadcast_MissNotificationState(int type, int count) throws RemoteException;
    int getDspBootState() throws RemoteException;
    int getChannelModeStatus() throws RemoteException;
    int HRCPP_NotifyApSwitchBtToNb_Reply(int result) throws RemoteException;
    int HRCPP_SetTDIO_Status(int status) throws RemoteException;
    int HRCPP_Set_PTT_Key_Status(int status) throws RemoteException;
    int HRCPP_CT_Train_Tail_Query(int requestOrSetType, int requestEquipmentType, byte[] setTrainTailID, byte[] setTrainID, byte[] setTime) throws RemoteException;
    int HRCPP_CT_C_Set_EncoderKey_Mode(int encoderMode) throws RemoteException;
    int HRCPP_CT_C_Command_RecordInfor(byte[] mPacels) throws RemoteException;
    int HRCPP_CT_C_Request_RecordInfor_Reply(byte[] mPacels) throws RemoteException;
    int HRCPP_CT_C_Train_Broadcasting_App_Request(int flg, int packNumber, byte[] content) throws RemoteException;
    void registerCommonManagerListener(ICommonManagerListener listener) throws RemoteException;
    void unregisterCommonManagerListener(ICommonManagerListener listener) throws RemoteException;

    /** Local side only: a device without the service hands out no remote binder to wrap. */
    abstract class Stub extends Binder implements ICommonManager {
        private static final String DESCRIPTOR = "android.dsp.common.ICommonManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICommonManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICommonManager ? (ICommonManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
