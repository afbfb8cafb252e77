// Stand-in for the DSP framework's callback interface for CommonManager; the callbacks its transport receives.
package android.dsp.common;

import android.dsp.bean.CInt2Pracel;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICommonManagerListener extends IInterface {
    void UpdateConnectState(int ion_status) throws RemoteException;
    void HRCPP_Switch_AudioPath_Reply(int dsResult, int ap_ReplayWays) throws RemoteException;
    void HRCPP_Broadcast_AudioPath(int ap_ReplayWays) throws RemoteException;
    void HRCPP_Adjust_VolumeLevel_Reply(int dsResult, int ap_operation, int ap_VolumeType, int ap_VolumeValue) throws RemoteException;
    void HRCPP_Notify_APAudioUsingStatus_Reply(int operate_status) throws RemoteException;
    void HRCPP_Sync_Volume_Reply(int operate_status) throws RemoteException;
    void HRCPP_Control_Indicator_Reply(int operate_status) throws RemoteException;
    void HRCPP_Control_LED_Reply(int operate_status) throws RemoteException;
    void HRCPP_Set_NormalModeVoiceType_Reply(int operate_status) throws RemoteException;
    void HRCPP_Set_SenceMode_Reply(int operate_status) throws RemoteException;
    void HRCPP_Notify_PowerupState_Reply(int operate_status) throws RemoteException;
    void HRCPP_PowerDown_Reply(int operate_status) throws RemoteException;
    void HRCPP_Get_NBPowerupSelfTestState_Reply(int dsStatus, int operate_status) throws RemoteException;
    void HRCPP_Get_RadioPowerOnStatus_Reply(int dsStatus, int operate_status) throws RemoteException;
    void HRCPP_Broadcast_RadioPowerOnStatus(int power, int state) throws RemoteException;
    void HRCPP_Operate_Key_Reply(int operate_status) throws RemoteException;
    void HRCPP_Register_KeyStatus_Reply(int operate_status) throws RemoteException;
    void HRCPP_Unregister_KeyStatus_Reply(int operate_status) throws RemoteException;
    void HRCPP_Broadcast_KeyStatus(int key, int shortOrLong) throws RemoteException;
    void HRCPP_Broadcast_PTTStatus(int typePTT, int status, int ptt) throws RemoteException;
    void HRCPP_Broadcast_BatteryChargingStatus(int iAlertMode) throws RemoteException;
    void HRCPP_Get_CurrentAccType_Reply(int dSResult, CInt2Pracel[] mCInt2Pracels) throws RemoteException;
    void HRCPP_Broadcast_AccState(int status, int authType, int result) throws RemoteException;
    void HRCPP_Notify_NBPowerOnStatus() throws RemoteException;
    void HRCPP_Get_RSSIValue_Reply(int dsResult, int iMsgID, int iRSSIValue) throws RemoteException;
    void HRCPP_Set_ProgramFunction_Reply(int operate_status) throws RemoteException;
    void HRCPP_Get_NBNetwork_Reply(int dsResult, int reserved1, int reserved2) throws RemoteException;
    void HRCPP_Set_NBNetwork_Reply(int dsResult, int status, int reserved) throws RemoteException;
    void HRCPP_CT_C_Command_RecordInfor_Reply(byte[] pLegHand) throws RemoteException;
    void HRCPP_CT_C_Request_RecordInfor(byte[] pLegHand) throws RemoteException;
    void HRCPP_CT_C_SetAlertTones_Reply(int status) throws RemoteException;
    void HRCPP_CT_C_Set_NBSilentMode_Reply(int status) throws RemoteException;
    void HRCPP_CT_C_EncryptKeyID_Operation_Reply(int status, int keyID) throws RemoteException;
    void HRCPP_Broadcast_RSSIValue(int iRSSILevel) throws RemoteException;
    void HRCPP_Broadcast_NormalModeVoiceType(int ap_voiceType) throws RemoteException;
    void HRCPP_Broadcast_SceneMode(int iSceneMode) throws RemoteException;
    void HRCPP_Broadcast_NB_Network(int status, int reserved) throws RemoteException;
    void HRCPP_CT_C_Broadcast_RecordInfor(byte[] mByte) throws RemoteException;
    void HRCPP_CT_C_Broadcast_ModelName(String iModelName) throws RemoteException;
    void HRCPP_CT_C_Train_Broadcasting_PC_Reply(int packNumberCount, int packNumer, byte[] mByte) throws RemoteException;
    void HRCPP_CT_C_Broadcast_Train_Broadcasting_FileInfo(String[] mStrings) throws RemoteException;
    void HRCPP_CT_C_Broadcast_BatteryState(int value) throws RemoteException;
    void HRCPP_CT_C_Broadcast_ChannelModeStatus(int value) throws RemoteException;
    void HRCPP_CT__C_Broadcast_Clear_CallUI() throws RemoteException;
    void HRCPP_CT_Broadcast_ChannelParameter_XmlData() throws RemoteException;
    void HRCPP_CT_Broadcast_One_Dimensional_XmlData() throws RemoteException;
    void HRCPP_SwitchApBtPath(int stateSwitch, int swtichCpPath) throws RemoteException;
    void HRCPP_SetTDIO_StatusReply(int dsResult) throws RemoteException;
    void HRCPP_DMR_C_Broadcast_JumpChannelInfo(int stateSwitch, int swtichCpPath, int channelID) throws RemoteException;
    void HRCPP_Set_PTT_Key_Status_Reply(int result) throws RemoteException;
    void HRCPP_CT_C_Broadcast_PTT_Key_Status(int PTTStatus) throws RemoteException;
    void HRCPP_CT_Train_Tail_Query_Reply(int queryReplyType, int queryEquipmentType, byte[] trainTailID, byte[] trainID, byte[] time, byte[] coachLength) throws RemoteException;
    void HRCPP_CT_C_Set_EncoderKey_Mode_Reply(int result) throws RemoteException;

    /** Local side only: a device without the service hands out no remote binder to wrap. */
    abstract class Stub extends Binder implements ICommonManagerListener {
        private static final String DESCRIPTOR = "android.dsp.common.ICommonManagerListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICommonManagerListener asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICommonManagerListener ? (ICommonManagerListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
