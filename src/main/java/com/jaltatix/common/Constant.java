/*
 * Holds the preference key names, numeric mode codes, fixed bitrate tables and default-value
 * methods behind the app's settings. Most string fields are keys: getAutoStart, getSaveAudio and
 * getDefaultScreenOrientation pass such a key and its getDefault value to
 * AndroidUtil.loadSharedPreferences, so the default applies only when nothing is stored yet. Each
 * getDefault method checks Config version flags and Build.MODEL, Build.BOARD or Build.DEVICE in
 * turn and returns at the first match, so for a device matching several checks the earliest one
 * decides. Some defaults call other defaults, and the static block fills RTKLocationMaps once when
 * the class loads.
 */
package com.jaltatix.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;

import com.bk.webrtc.Apm;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Every field and method is static, so callers use Constant.X directly and all state here is
 * shared process-wide.
 */
public class Constant {

    /**
     * The tag is the simple class name, "Constant". getDefaultPromptVolume and
     * getDefaultVideoVolume log under it, while getDefaultStaticIp logs under its own literal tag.
     */
    private static final String TAG = Constant.class.getSimpleName();

    /**
     * Encoder selection codes 1 and 2; neither uses 0, so a zero value matches neither name.
     */
    public static final int AvcEncoder_Local = 1;
    public static final int AvcEncoder_Default = 2;

    public static final String DealearPasswordFileName = "dp";

    /**
     * Dealer password modes run 0 to 2, and getDefaultDealerPasswordMode returns
     * DealearPasswordMode_Local (1). The key holding the chosen mode is the DealerPasswordMode
     * field below, which is spelled differently from these constants.
     */
    public static final int DealearPasswordMode_None = 0;
    public static final int DealearPasswordMode_Local = 1;
    public static final int DealearPasswordMode_Server = 2;
    /**
     * This key and the other String keys declared without final (MqttUrl, SleepTimeRate,
     * SpeechNoiseReduction and more) are ordinary static fields. Any assignment to one changes the
     * key for every later reader. Unlike final String constants, they are not inlined into other
     * classes at compile time, so each reader fetches the value when it runs.
     */
    public static String DealerPasswordMode = "DealerPasswordMode";

    public static final String LastHeadphonevolume = "LastHeadphonevolume";


    public static final String NetworkMode = "NetworkMode";

    public static String MqttUrl = "MqttUrl";

    public static final String MqttPassword = "MqttPassword";

    public static final String MqttAccount = "MqttAccount";

    public static final String PocLogType = "PocLogType";

    public static final String SystemLogType = "SystemLogType";

    public static final String AutoDeleteAfterUploading = "AutoDeleteAfterUploading";

    public static final String AutoUploadFile = "AutoUploadFile";


    /**
     * Upload policy codes 0 to 2. They carry the same numbers as the AutoUpload_* constants
     * further down, and getDefaultAutoUploadFile returns the AutoUpload_ names, so values from
     * either set compare equal.
     */
    public static final int AutoUploadFile_NotUpload = 0;
    public static final int AutoUploadFile_Upload = 1;
    public static final int AutoUploadFile_UploadWhenWifi = 2;

    public static final String Enable16KSampleRate = "Enable16KSampleRate";

    public static final String EnableSpeexWhenVideo = "EnableSpeexWhenVideo";

    public static final String EnableBriraLor = "EnableBriraLor";



    public static final String LogLineNumber = "LogLineNumber";

    /**
     * Log output codes returned by getDefaultPocLogType and getDefaultSystemLogType: 0 for none, 1
     * for output.
     */
    public static final int LogType_NO = 0;
    public static final int LogType_OUT = 1;


    public static final String TestModuleValue = "TestModuleValue";

    public static final String TestModuleOne = "TestModuleOne";

    public static final String TestModuleTwo = "TestModuleTwo";

    public static final String TestModuleThree = "TestModuleThree";

    public static final String LimitShowVoiceMessageCount = "LimitShowVoiceMessageCount";

    public static String SleepTimeRate = "SleepTimeRate";

    public static final String StandbyDisplayLine1 = "StandbyDisplayLine1";

    public static final String StandbyDisplayLine2 = "StandbyDisplayLine2";

    public static final String EnableWebRtc = "EnableWebRtc";

    public static final String DualTransmissionMode = "DualTransmissionMode";

    public static final String StandbyFlashingLight = "StandbyFlashingLight";

    public static final String AppType = "AppType";

    /**
     * Language codes run from 0 to 18 with no gaps. getDefaultLanguage returns Language_System (0)
     * unless a version check makes it return 18, which is Language_TR here.
     */
    public static final int Language_System = 0;

    public static final int Language_ZH = 1;

    public static final int Language_HK = 2;

    public static final int Language_TW = 3;

    public static final int Language_EN = 4;

    public static final int Language_CS_CZ = 5;

    public static final int Language_ES = 6;

    public static final int Language_FI_FI = 7;

    public static final int Language_FR = 8;

    public static final int Language_IT_IT = 9;

    public static final int Language_IW_IL = 10;

    public static final int Language_KO_KR = 11;

    public static final int Language_NL = 12;

    public static final int Language_PL_PI = 13;

    public static final int Language_PT_BR = 14;

    public static final int Language_PT_PT = 15;

    public static final int Language_SV = 16;

    public static final int Language_TH = 17;

    public static final int Language_TR = 18;

    public static final String UserCustomName = "UserCustomName";

    public static final String IMEI = "IMEI";
    public static final String IMEIAccount = "IMEIAccount";
    public static final String IMEIPassword = "IMEIPassword";

    public static final String CanGetAccountByIMEI = "CanGetAccountByIMEI";

    public static final String LoginAccountList = "LoginAccountList";

    public static final String IgnoreVersionCode = "IgnoreVersionCode";

    public static final String DownlinkNoiseReduction = "DownlinkNoiseReduction";

    public static final String UplinkNoiseReduction = "UplinkNoiseReduction";

    public static String SpeechNoiseReduction = "SpeechNoiseReduction";

    public static final String EnableForceUpload = "EnableForceUpload";

    public static final String SendStepCountInterval = "SendStepCountInterval";

    public static String AddRemark = "AddRemark";


    public static final String QxAppKey = "QxAppKey";

    public static final String QxAppSecret = "QxAppSecret";

    public static final String EnableStepCounter = "EnableStepCounter";

    public static final String SettingFileName = "PocSettingFile";

    public static final String LoginMode = "LoginMode";

    public static final String ShowOnlineUserlist = "ShowOnlineUserlist";

    public static final String PatrolServerPort = "PatrolServerPort";

    public static final String PictureServerPort = "PictureServerPort";

    public static final String UDiskMode = "UDiskMode";

    /**
     * Status codes 0 and 1. The CurrentMyStatus key further down is the matching preference name.
     */
    public static final int MyStatus_Online = 0;

    public static final int MyStatus_Busy = 1;

    public static final String WorkingMode = "WorkingMode";

    public static final String ForceAutoLogin = "ForceAutoLogin";

    public static final String LastAccount = "LastAccount";

    public static String LastSelectNetWorkType = "LastSelectNetWorkType";

    public static String LastName = "LastName";

    public static String LastPage = "LastPage";

    public static final String LastVolume = "LastVolume";

    public static final String LastPTTX = "LastPTTX";

    public static final String LastPTTY = "LastPTTY";


    public static final String LastAudioModeX = "LastAudioModeX";

    public static final String LastAudioModeY = "LastAudioModeY";

    public static final String LastBLUECAMX = "LastBLUECAMX";

    public static final String LastBLUECAMY = "LastBLUECAMY";

    public static final String LastSOSX = "LastSOSX";

    public static final String LastSOSY = "LastSOSY";

    public static final String LastHangUpGroupX = "LastHangUpGroupX";

    public static final String LastHangUpGroupY = "LastHangUpGroupY";

    public static final String LastEnterSpeakerGroupX = "LastEnterSpeakerGroupX";

    public static final String LastEnterSpeakerGroupY = "LastEnterSpeakerGroupY";

    public static final String LastJTKDAlarmX = "LastJTKDAlarmX";

    public static final String LastJTKDAlarmY = "LastJTKDAlarmY";

    public static final String LastNetworkSpeedX = "LastNetworkSpeedX";

    public static final String LastNetworkSpeedY = "LastNetworkSpeedY";

    public static final String LastPositionSwitch = "LastPositionSwitch";

    public static final String OnlineAccount = "OnlineAccount";

    public static final String OnlineName = "OnlineName";

    public static final String OnlineGroupName = "OnlineGroupName";

    public static final String FLOATVIEW_X_MINIMIZE_VIDEOVIEW = "FLOATVIEW_X_MINIMIZE_VIDEOVIEW";

    public static final String FLOATVIEW_Y_MINIMIZE_VIDEOVIEW = "FLOATVIEW_Y_MINIMIZE_VIDEOVIEW";

    public static final String LastUserUpdateName = "LastUserUpdateName";

    public static String LastId = "LastId";

    public static String LastSelfName = "LastSelfName";

    public static String LastPrivilege = "LastPrivilege";

    public static String LastDispatchPTTX = "LastDispatchPTTX";

    public static String LastDispatchPTTY = "LastDispatchPTTY";

    public static String LastConnectedBlueToothDevice = "LastConnectedBlueToothDevice";

    public static final String ZFYMinStorage = "ZFYMinStorage";

    public static final String ZFYMinStorageCache = "ZFYMinStorageCache";

    public static final String NormalMinStorage = "NormalMinStorage";

    public static final String NormalMinStorageCache = "NormalMinStorageCache";

    public static String Multiple2 = "Multiple2";

    public static String Multiple3 = "Multiple3";

    public static String Multiple4 = "Multiple4";

    /**
     * LED colour codes 0 to 4, with LED_OFF as 0.
     */
    public static final int LED_OFF = 0;

    public static final int LED_GREEN = 1;

    public static final int LED_RED = 2;

    public static final int LED_BLUE = 3;

    public static final int LED_YELLOW = 4;

    public static final String Flag_Car = "Car";

    public static final String Flag_PTT = "PTT";

    public static final String Flag_VOXPTT = "VOXPTT";

    public static final String BigPTT = "BigPTT";

    public static final String DisplayPTT = "DisplayPTT";

    public static final String DisplaySOS = "DisplaySOS";

    public static final String DisplaySoundMode = "DisplaySoundMode";

    public static final String SOSAlarmVolume = "SOSAlarmVolume";

    public static final String PressVolume = "PressVolume";

    public static final String RecordingVolume = "RecordingVolume";

    public static final String DisplayMicrophone = "DisplayMicrophone";

    public static String EnableEncryption = "EnableEncryption";

    public static final int BigScreen_Width = 320;

    public static final int BigScreen_Height = 480;

    public static final int LargeBigScreen_Width = 720;

    public static final int LargeBigScreen_Height = 1280;

    /**
     * The field is named SaveAudio, but its stored key text is "RecordAudio". getSaveAudio reads
     * the setting through this field. VoiceFlag_LoopPlay holds the same text, so comparing the
     * strings cannot tell the two apart.
     */
    public static final String SaveAudio = "RecordAudio";

    public static final String SavePower = "SavePower";

    public static final String SaveAppPassword = "SaveAppPassword";

    public static final String SaveAudioLocal = "SaveAudioLocal";

    public static final String DefaultStorageLocation = "DefaultStorageLocation";

    public static final String ShowType = "ShowType";

    /**
     * Settings display types start at 1, not 0.
     */
    public static final int Setting_ShowType_Normal = 1;

    public static final int Setting_ShowType_Expand = 2;

    public static String ShowMapAfterReceiveOrder = "ShowMapAfterReceiveOrder";

    public static final String SkinType = "SkinType";

    public static final String TTSEngine = "TTSEngine";

    public static String VoicePlayLevel = "VoicePlayLevel";

    public static final String BluetoothAudioMode = "BluetoothAudioMode";

    public static final String TestMode = "TestMode";

    public static final String TestValue = "TestValue";

    public static final String Password = "Password";

    public static final String QuickEnterGroup = "QuickEnterGroup";

    public static final String Account = "Account";

    public static final String SavePassword = "SavePassword";

    public static final String VoiceBroadcast = "VoiceBroadcast";

    public static final String AlarmTimeIntervalFirst = "AlarmTimeIntervalFirst";

    public static final String AlarmTimeIntervalSecond = "AlarmTimeIntervalSecond";

    public static final String AlarmTimeIntervalThird = "AlarmTimeIntervalThird";

    public static final String ChatIp = "ChatIp";

    public static final String ChatPort = "ChatPort";

    public static final String HasManualSetCountry = "HasManualSetCountry";

    public static final String CountryIndex = "CountryIndex";

    public static final String Map = "Map";

    public static String InternalMap = "InternalMap";

    /**
     * Map provider codes 0 to 2, returned by both getDefaultMap overloads.
     */
    public static final int MAP_GOOGLE = 0;

    public static final int MAP_MAPBOX = 1;

    public static final int MAP_BAIDU = 2;


    public static final String AutoLogin = "AutoLogin";

    /**
     * The field is named AutoStart, but the key text is "AutoStartUI". getAutoStart reads it with
     * getDefaultAutoStart as the fallback, then may override the stored result.
     */
    public static final String AutoStart = "AutoStartUI";

    public static final String HasSetVolume = "HasSetVolume";

    public static final String UseWebRtcDeNoise = "UseWebRtcDeNoise";

    public static final String PromptedUser = "PromptedUser";

    public static String TestWebRtcAecm = "TestWebRtcAecm";

    public static final String LimitVideoTrafficMode = "LimitVideoTrafficMode";

    public static final String LimitVideoTrafficSize = "LimitVideoTrafficSize";

    public static final String PromptVolumeControl = "PromptVolumeControl";

    public static final String LoudnessEnhance = "LoudnessEnhance";

    public static final String MuteContactString = "MuteContactString";

    public static final String BlockContactString = "BlockContactString";

    public static final String PLAYONCE = "PLAYONCE";

    public static final String WaitingNetWorkLocationTime = "WaitingNetWorkLocationTime";

    public static final String RecordAudioDelay = "RecordAudioDelay";

    public static final String BuKongQiuSpeed = "BuKongQiuSpeed";

    public static String AECMLevel = "AECMLevel";

    public static String EnableAutomaticGainControl = "EnableAutomaticGainControl";

    public static String EnableNoiseSuppressor = "EnableNoiseSuppressor";

    public static String EnableAcousticEchoCanceler = "EnableAcousticEchoCanceler";

    public static final String OnceCodeVersion = "OnceCodeVersion";

    public static final String OfflineRecording = "OfflineRecording";

    public static final String EnableAudioChat = "EnableAudioChat";

    public static String EnableQRCode = "EnableQRCode";

    public static final String DefaultMenu = "DefaultMenu";

    public static final String VideoChatObject = "VideoChatObject";

    public static String LimitVideoResolution = "LimitVideoResolution";

    public static final String SpeexClickable = "SpeexClickable";

    public static final String SavePowerClickable = "SavePowerClickable";

    public static String AutoReturnDefaultGroup = "AutoReturnDefaultGroup";

    public static final String AdaptiveDecoding = "AdaptiveDecoding";

    public static final String AdaptiveDecodingClickable = "AdaptiveDecodingClickable";

    public static String TimingReminderMode = "TimingReminderMode";

    public static String TimingReminderTime = "TimingReminderTime";

    public static final String AppPassword = "AppPassword";

    /**
     * Surface view kinds: TextureView is 0, SurfaceView is 1.
     */
    public static final int SurfaceViewType_TextureView = 0;

    public static final int SurfaceViewType_SurfaceView = 1;

    public static final String EarMode = "EarMode";

    public static final String TakePictureResolution = "TakePictureResolution";

    public static final String TakePictureResolutionLevel = "TakePictureResolutionLevel";

    public static final String NotifyDropFrameValue = "NotifyDropFrameValue";

    public static final String AutoExitPrivateCall = "AutoExitPrivateCall";

    /**
     * Skin codes returned by getDefaultSkinType: Normal is 0, Black is 1.
     */
    public static final int SkinType_Normal = 0;

    public static final int SkinType_Black = 1;

    public static String Force2SHeartTime = "Force2SHeartTime";

    public static final String UploadGPSOnly = "UploadGPSOnly";

    public static String AutoReceiveVoiceCall = "AutoReceiveVoiceCall";

    public static String AutoPTT = "AutoPTT";

    public static String AutoVideoRecord = "AutoVideoRecord";

    public static String ReceiveFallAlarm = "ReceiveFallAlarm";

    public static final String NightVision = "NightVision";

    public static String InfraredMode = "InfraredMode";

    /**
     * Infrared modes: Manual is 0, Auto is 1. The InfraredMode key above stores the choice.
     */
    public static final int InfraredMode_Manual = 0;

    public static final int InfraredMode_Auto = 1;

    public static final String MessageBroadcast = "MessageBroadcast";

    public static final String StartSendPrompt = "StartSendPrompt";

    public static final String EndSendPrompt = "EndSendPrompt";

    public static String DisUser = "DisUser";

    public static String DisPwd = "DisPwd";

    public static final String TestVideoDelay = "TestVideoDelay";

    public static String FilterType = "FilterType";

    public static String NeedLimitLocalFileMemory = "NeedLimitLocalFileMemory";

    /**
     * Storage location codes 0 to 2. getDefaultStorageLocation only ever returns INTERNAL (0) or
     * EXTERNAL (1), never AUTO.
     */
    public static final int STORAGE_LOCATION_INTERNAL = 0;

    public static final int STORAGE_LOCATION_EXTERNAL = 1;

    public static final int STORAGE_LOCATION_AUTO = 2;

    public static String MaxSendFileLength = "MaxSendFileLength";

    public static String StaticIp = "StaticIp";

    public static String HotSpot = "HotSpot";

    public static String UnencryptedPassword = "UnencryptedPassword";

    public static String IPTest = "IPTest";

    public static String FocusOnUser = "FocusOnUser";

    /**
     * Map focus behaviour codes 0 to 2, stored under the FocusOnUser key above.
     */
    public static final int FocusOnUser_NotFocus = 0;

    public static final int FocusOnUser_FocusSpeaker = 1;

    public static final int FocusOnUser_FocusNewPostion = 2;

    public static final String ShowOfflineUser = "ShowOfflineUser";

    public static final String GroupTopIndex = "GroupTopIndex";

    public static final String MaxGroupTopIndex = "MaxGroupTopIndex";

    public static final String QuickGroupIndex = "QuickGroupIndex";

    public static String MaxMessageCount = "MaxMessageCount";

    public static String PatrolType = "PatrolType";


    /**
     * Patrol mode codes returned by getDefaultPatrolType: Task is 0, Sign is 1.
     */
    public static final int PatrolType_Task = 0;

    public static final int PatrolType_Sign = 1;

    public static final String PatrolReminder = "PatrolReminder";


    public static String PatrolGpsTime = "PatrolGpsTime";

    public static String StartPTTIntervalTime = "StartPTTIntervalTime";

    public static String SaveWaitingOrderTime = "SaveWaitingOrderTime";

    public static String MaxOrderRecordCount = "MaxOrderRecordCount";

    public static final String MaxVideoFrameRate = "MaxVideoFrameRate";

    public static final String MaxVideoFrameWaitTime = "MaxVideoFrameWaitTime";

    public static String ReverseGeoCode = "ReverseGeoCode";

    public static final String TrackTime = "TrackTime";

    public static final String UploadPhoto = "UploadPhoto";

    public static final String FirstZoom = "FirstZoom";

    public static final String RelaySwitch = "RelaySwitch";

    public static final String EnableVideoVad = "EnableVideoVad";

    public static final String VideoVadMode = "VideoVadMode";

    public static final String SpeechDurationMs = "SpeechDurationMs";

    public static final String SilenceDurationMs = "SilenceDurationMs";

    public static final String EnableVideoSync = "EnableVideoSync";

    public static String UserTopIndex = "UserTopIndex";

    public static String MaxUserTopIndex = "MaxUserTopIndex";

    public static final String EndReceivePrompt = "EndReceivePrompt";

    public static final String StartReceivePrompt = "StartReceivePrompt";

    public static final String DelayStopLocationTime = "DelayStopLocationTime";

    public static final String FaceRecognitionSimilarity = "FaceRecognitionSimilarity";

    public static final String FaceRecognitionHeadSize = "FaceRecognitionHeadSize";

    public static final String PlayVoiceWhenRelay = "PlayVoiceWhenRelay";

    /**
     * Six distinct notification ids, 1 through 6.
     */
    public static final int Notification_Main = 1;

    public static final int Notification_Location = 2;

    public static final int Notification_Workflow = 3;

    public static final int Notification_Foreground = 4;

    public static final int Notification_Device_LED = 5;

    public static final int Notification_Message = 6;

    public static String EnableLocation = "EnableLocation";

    public static String URL = "URL";

    public static final String WorkfolwUrl = "WorkfolwUrl";

    public static final String NeedShowWorkflowRedDot = "NeedShowWorkflowRedDot";

    public static String EnableVideoSound = "EnableVideoSound";

    public static String VideoWidth = "VideoWidth";

    public static String VideoHeight = "VideoHeight";

    public static String VideoIFrameInterval = "VideoIFrameInterval";

    /**
     * The BitRate*P strings are key names. The matching numeric defaults are the BitRate_*
     * constants near the end of the fields, returned through the getDefaultBitRate* methods.
     */
    public static String BitRateLow480P = "BitRateLow480P";

    public static String BitRateMiddle480P = "BitRateMiddle480P";

    public static String BitRateHigh480P = "BitRateHigh480P";

    public static String BitRateLow1080P = "BitRateLow1080P";

    public static String BitRateMiddle1080P = "BitRateMiddle1080P";

    public static String BitRateHigh1080P = "BitRateHigh1080P";

    public static final String VideoLocaleBitrateLevel = "VideoLocaleBitrateLevel";

    public static final String VideoBitrateLevel = "VideoBitrateLevel";

    public static String BitRateLow720P = "BitRateLow720P";

    public static String BitRateMiddle720P = "BitRateMiddle720P";

    public static String BitRateHigh720P = "BitRateHigh720P";

    public static String BitRateLow360P = "BitRateLow360P";

    public static String BitRateMiddle360P = "BitRateMiddle360P";

    public static String BitRateHigh360P = "BitRateHigh360P";

    public static String BitRateLocalMiddle720P = "BitRateLocalMiddle720P";

    public static String BitRateLocalHigh720P = "BitRateLocalHigh720P";

    public static String BitRateLocalMiddle480P = "BitRateLocalMiddle480P";

    public static String BitRateLocalHigh480P = "BitRateLocalHigh480P";

    public static String BitRateLocalMiddle1080P = "BitRateLocalMiddle1080P";

    public static String BitRateLocalHigh1080P = "BitRateLocalHigh1080P";

    public static String BitRateLocalMiddle360P = "BitRateLocalMiddle360P";

    public static String BitRateLocalHigh360P = "BitRateLocalHigh360P";


    /**
     * Returns true for one model only. getDefaultEnableWebRtcVad further down differs from this
     * name only in letter case and always returns false, so check which one a caller uses.
     */
    public static boolean getDefaultEnableWebRtcVAD() {
        if (Build.MODEL.equals("T2S"))
            return true;
        return false;
    }

    /**
     * Returns false for one device family and two models, and true everywhere else.
     */
    public static boolean getDefaultEnableWebRtcNs() {
        if (Config.isQuanShengMaxDevice() || Build.MODEL.equals("TH550") || Build.MODEL.equals("TH370"))
            return false;
        return true;
    }

    /**
     * The false groups are checked before the true groups. A device that matches both an early
     * false check and a later true check therefore gets false. Anything matching none gets false.
     */
    public static boolean getDefaultEnableWebRtcAgc() {
        if (Config.isJyZfyX6() || Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Config.IsVersionType(Config.VERSION_Zfy_VT200E))
            return false;
        if (Build.BOARD.equals("DJ072G"))
            return false;
        if (Build.MODEL.equals("B8900"))
            return false;
        if (Build.MODEL.equals("T2S"))
            return true;
        if (Build.MODEL.equals("MD7500"))
            return true;
        if (Config.isQ3588SDevice())
            return true;
        if (Config.isV69Device() || Build.MODEL.equals("TELOX_CP680") || Build.MODEL.equals("ums9230_1h10_Natv") || Config.IsVersionType(Config.VERSION_PocD32) || Config.IsVersionType(Config.Version_T100))
            return true;
        return false;
    }

    /**
     * Key names for the WebRTC voice activity, gain, noise and noise-on-play switches. Their
     * defaults come from the getDefaultEnableWebRtc* methods.
     */
    public static String EnableWebRtcVad = "EnableWebRtcVad";

    public static String EnableWebRtcAgc = "EnableWebRtcAgc";

    public static String EnableWebRtcNs = "EnableWebRtcNs";

    public static String EnableWebRtcNsWhenPlay = "EnableWebRtcNsWhenPlay";

    public static final String AecDelay = "AecDelay";

    public static String AutoExitAPPTime = "AutoExitAPPTime";

    public static String AecmDelay = "AecmDelay";

    public static final String WebRtc_MsInSndCardBuf = "WebRtc_MsInSndCardBuf";

    public static final String IndoorLocationInterval = "IndoorLocationInterval";

    public static final String IndoorMapGroupUserRssisInterval = "IndoorMapGroupUserRssisInterval";

    public static String EnableWebRtcAecm = "EnableWebRtcAecm";

    public static final String BitRate320P = "BitRate320P";

    public static final String BitRate480P = "BitRate480P";

    public static final String BitRate720P = "BitRate720P";

    public static final String BitRate1080P = "BitRate1080P";




    /**
     * Bitrate levels 0 to 2. getDefaultVideoBitrateLevel and getDefaultVideoLocaleBitrateLevel
     * return only Middle (1) or High (2).
     */
    public static final int VideoBitrateLevel_Low = 0;
    public static final int VideoBitrateLevel_Middle = 1;
    public static final int VideoBitrateLevel_High = 2;

    public static final String SoundMode = "SoundMode";

    public static final String SpeedUpAudio = "SpeedUpAudio";

    /**
     * Audio format codes: Speex is 0, EVRC is 1.
     */
    public static final int FormatType_Speex = 0;

    public static final int FormatType_EVRC = 1;

    public static boolean getDefaultDisplaySoundMode() {
        return false;
    }


    public static final String TestAecm = "TestAecm";



    /**
     * Enabled from API level 23 (Android 6.0) upward. For example, SDK 22 gives false and SDK 23
     * gives true.
     */
    public static boolean getDefaultEnableAsynchronousMediacodecMode() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Returns 15 only when Config.VersionType equals one version exactly. The == test does not
     * consult ChildVersionType the way IsVersionType might. Every other version gets 0.
     */
    public static int getDefaultVideoIFrameInterval() {
        if (Config.VersionType == Config.VERSION_fl_spddt) {
            return 15;
        } else {
            return 0;
        }
    }

    /**
     * Both branches return true, so the version check does not change the result.
     */
    public static boolean getDefaultEnableDynamicIFrame() {
        if (Config.isFangyuanVersion()) {
            return true;
        } else {
            return true;
        }
    }


    public static final String ColorEffect = "ColorEffect";

    public static final String AutoRestartBeaconScan = "AutoRestartBeaconScan";

    public static final String AutoRestartBeaconScanTime = "AutoRestartBeaconScanTime";

    public static String DriverTel = "DriverTel";

    public static String VoiceReceivedOrderDriver = "VoiceReceivedOrderDriver";

    public static String ShowNearbyDriver = "ShowNearbyDriver";

    public static String VoiceReceivedOrderDriverAddress = "VoiceReceivedOrderDriverAddress";

    public static String AutoCallAfterReceiveOrder = "AutoCallAfterReceiveOrder";

    public static String RequestOrderDelay = "RequestOrderDelay";

    public static String AutoToMyPositionTime = "AutoToMyPositionTime";

    public static String OrderTimeout = "OrderTimeout";

    public static String EnableSleep = "EnableSleep";

    public static final String AutoPTTTimeAfterSpeak = "AutoPTTTimeAfterSpeak";

    public static String AutoLogOff = "AutoLogOff";

    public static final String AutomaticScreenOff = "AutomaticScreenOff";

    public static final String RepeateMode = "RepeateMode";

    public static String BackLight = "BackLight";

    public static String KeepScreenOnWhenVideo = "KeepScreenOnWhenVideo";

    public static final String FanFunction = "FanFunction";

    public static String Palette = "Palette";

    public static String MaxInviteCount = "MaxInviteCount";

    public static String CompassModeAfterReceiveOrder = "CompassModeAfterReceiveOrder";

    public static String ReceiveVibration = "ReceiveVibration";

    public static String ReceiveVibrationTimes = "ReceiveVibrationTimes";

    public static String NeedLoadFenceOnMap = "NeedLoadFenceOnMap";

    public static String MaxFenceEventMessageCount = "MaxFenceEventMessageCount";

    public static String FenceColor = "FenceColor";

    public static final String FallDetection = "FallDetection";

    public static String FallDetectionAngle = "FallDetectionAngle";

    public static String FallDetectionTime = "FallDetectionTime";

    public static String ClimbingHeight = "ClimbingHeight";

    public static String MaxOrderCount = "MaxOrderCount";

    public static String MinOrderCountDownTime = "MinOrderCountDownTime";

    public static String MaxOrderCountDownTime = "MaxOrderCountDownTime";

    public static String CurrentMyStatus = "CurrentMyStatus";

    public static String UserLastSpeakTime = "UserLastSpeakTime";

    public static String WarnReceiveOrderNumber = "WarnReceiveOrderNumber";

    public static String ShowSpeakerGroupName = "ShowSpeakerGroupName";

    public static String BaseHeight = "BaseHeight";

    public static String EnterSpeakerGroup = "EnterSpeakerGroup";

    public static String UserMonitorTime = "UserMonitorTime";

    /**
     * A separate language numbering from 1 to 3. It overlaps the Language_* codes only in part:
     * Language_ZH and Language_lod_ZH are both 1, but Language_EN is 4 while Language_lod_EN is 2.
     * A value from one set must not be read as the other.
     */
    public static final int Language_lod_ZH = 1;

    public static final int Language_lod_EN = 2;

    public static final int Language_lod_PT = 3;

    /**
     * Audio source codes 0 and 1. They are non-final ints, and getDefaultAudioSource returns them
     * boxed as Integer.
     */
    public static int AudioSource_Normal = 0;

    public static int AudioSource_NoiseReduction = 1;

    public static String VolumeWhenVideo = "VolumeWhenVideo";

    public static final String AudioSource = "AudioSource";

    public static String EnableGetPhotoOnMessage = "EnableGetPhotoOnMessage";

    public static String EnablePickPhotoOnMessage = "EnablePickPhotoOnMessage";

    public static final String CustomPTTKeyCode = "CustomPTTKeyCode";

    public static final String CustomSOSKeyCode = "CustomSOSKeyCode";

    public static final String CustomLastVoiceKeyCode = "CustomLastVoiceKeyCode";

    public static final String BlueToothFunction = "BlueToothFunction";

    public static final String BlueToothPTTAddress = "BlueToothPTTAddress";

    public static final String Language = "Language";

    public static String VideoDispatcherName = "VideoDispatcherName";

    public static final String VideoDispatcher = "VideoDispatcher";

    public static final String FocusOnSpeaker = "FocusOnSpeaker";

    public static String UseRTKLocation = "UseRTKLocation";

    public static final String DoubleCodeStreams = "DoubleCodeStreams";

    /**
     * RTK location modes are numbered 0 to 4 in a different order from the LocationMode_* codes 0
     * to 6. RTKLocationMaps converts one numbering to the other.
     */
    public static final int RTKLocationMode_RTK = 0;

    public static final int RTKLocationMode_Baidu = 1;

    public static final int RTKLocationMode_Mixed = 2;

    public static final int RTKLocationMode_GPS = 3;

    public static final int RTKLocationMode_NetWork = 4;

    /**
     * Location mode codes 0 to 6. getDefaultLocationMode returns only Base (0), Baidu (1) or GPS
     * (2).
     */
    public static final int LocationMode_Base = 0;

    public static final int LocationMode_Baidu = 1;

    public static final int LocationMode_GPS = 2;

    public static final int LocationMode_BeiDou = 3;

    public static final int LocationMode_NetWork = 4;

    public static final int LocationMode_Mixed = 5;

    public static final int LocationMode_RTK = 6;

    public static HashMap<Integer, Integer> LocationType = new HashMap<Integer, Integer>();

    public static final String AddWatermark = "AddWatermark";

    public static final String BrightScreenWhenCalling = "BrightScreenWhenCalling";

    public static final String BrightScreenWhenReceiving = "BrightScreenWhenReceiving";

    public static String MaxVideoVolume = "MaxVideoVolume";

    public static final String VideoSegmentationStorage = "VideoSegmentationStorage";

    /**
     * Segmentation codes 0 to 2. getDefaultVideoSegmentationStorage also returns the literal 3 for
     * some versions, and that value has no name here.
     */
    public static final int VIDEO_SEGMENTATION_STORAGE_ONEMINUTE = 0;

    public static final int VIDEO_SEGMENTATION_STORAGE_FIVEMINUTE = 1;

    public static final int VIDEO_SEGMENTATION_STORAGE_TENMINUTE = 2;

    /**
     * Traffic limit modes 0 to 2 as non-final ints. getDefaultLimitVideoTrafficMode returns 0, the
     * same number as VideoTrafficMode_LimitDay.
     */
    public static int VideoTrafficMode_LimitDay = 0;

    public static int VideoTrafficMode_LimitMonth = 1;

    public static int VideoTrafficMode_NoLimit = 2;

    public static final String TodayVideoTraffic = "TodayVideoTraffic";

    public static final String ThisMonthVideoTraffic = "ThisMonthVideoTraffic";

    public static String AutomaticRotation = "AutomaticRotation";

    public static String ScreenOrientation = "ScreenOrientation";

    public static String ToFrontWhenIncomeOrder = "ToFrontWhenIncomeOrder";

    public static String PlayOrderSpeed = "PlayOrderSpeed";

    public static String ShowPatrolPoint = "ShowPatrolPoint";

    public static String VoiceLowBatteryIntervalTime = "VoiceLowBatteryIntervalTime";

    public static final String AutoPatrol = "AutoPatrol";


    public static final String OrgIcon = "OrgIcon";

    public static final String ShowNameOnMap = "ShowNameOnMap";

    public static final String ShowNetworkSpeed = "ShowNetworkSpeed";

    public static String ValidGpsTime = "ValidGpsTime";

    public static final String AuthPassword = "AuthPassword";

    public static String DispatchCallMode = "DispatchCallMode";


    public static String RemoteFileServerIp = "RemoteFileServerIp";

    public static String RemoteFileServerPort = "RemoteFileServerPort";

    public static String ProtectionFunction = "ProtectionFunction";

    public static String ProtectionFunctionTime = "ProtectionFunctionTime";

    public static String AppLanguage = "AppLanguage";

    public static final String BluetoothPTTStatus = "BluetoothPTTStatus";

    public static String LastCustomUVCCameraResolution = "LastCustomUVCCameraResolution";

    public static String EnableBaiduTTS = "EnableBaiduTTS";

    public static String EnableLocaleLog = "EnableLocaleLog";

    public static String EnablePatrolRecord = "EnablePatrolRecord";

    public static final String EnableMediaMuxer = "EnableMediaMuxer";

    public static String EnableMediaRecorder = "EnableMediaRecorder";

    public static String MonitorResponseTime = "MonitorResponseTime";

    public static String StartUpDelayTime = "StartUpDelayTime";

    public static String AudioBitRate = "AudioBitRate";

    public static String HeartTimeLevel = "HeartTimeLevel";

    public static String EnablePlay = "EnablePlay";

    public static String EnableToast = "EnableToast";

    public static final String IFrameInterval = "IFrameInterval";

    public static final String MonitorGroupIds = "MonitorGroupIds";

    public static String EnableSaveLocalAudio = "EnableSaveLocalAudio";

    public static String EnableNewAudioProtocol = "EnableNewAudioProtocol";

    public static final String EnableAACObjectLD = "EnableAACObjectLD";

    public static String EnableNewMessageProtocol = "EnableNewMessageProtocol";

    public static String EnableAudioFEC = "EnableAudioFEC";

    public static String EnableDynamicIFrame = "EnableDynamicIFrame";

    public static final String BackCamera = "BackCamera";

    public static String KnobFunction = "KnobFunction";

    /**
     * These two arrays are parallel: the label at an index matches the number at the same index.
     * For example, index 2 pairs "10s" with 10. Both must keep the same length and order. The
     * array references are not final, and their elements can be changed.
     */
    public static String MonitorResponseTime_Normal[] = new String[]{"0s", "5s", "10s", "15s", "30s"};

    public static int MonitorResponseTime_ValueInt[] = new int[]{0, 5, 10, 15, 30};

    public static String SendSOSAlarmType = "SendSOSAlarmType";

    public static String ShowReceiveOrderDriverTime = "ShowReceiveOrderDriverTime";

    public static String SetSpkAddGroupName = "SetSpkAddGroupName";

    public static String HangUpGroup = "HangUpGroup";

    public static String HangUpGroupTime = "HangUpGroupTime";

    public static String UVCFormat = "UVCFormat";

    public static String UvcFrameFormat = "UvcFrameFormat";

    public static String MaxBluetoothLoudnessEnhance = "MaxBluetoothLoudnessEnhance";

    public static String BluetoothLoudnessEnhance = "BluetoothLoudnessEnhance";

    public static String MaxLoudnessEnhance = "MaxLoudnessEnhance";

    public static String UploadFileProcessInterval = "UploadFileProcessInterval";

    public static final String RecordVideoAutoUpload = "RecordVideoAutoUpload";

    public static final String AGCMLevel = "AGCMLevel";

    public static final String AudioCacheCount = "AudioCacheCount";

    public static final String AutoConnectBluetoothBLE = "AutoConnectBluetoothBLE";

    /**
     * Same numbers as AutoUploadFile_*: 0 means no upload, 1 means upload, 2 means upload only on
     * Wi-Fi. getDefaultAutoUploadFile returns these names.
     */
    public static final int AutoUpload_NoUpload = 0;
    public static final int AutoUpload_Upload = 1;
    public static final int AutoUpload_UploadWhenWifi = 2;

    public static String AvailableAccuracy = "AvailableAccuracy";

    public static String AvailableSatelliteCount = "AvailableSatelliteCount";

    public static String AvailableSatelliteSnr = "AvailableSatelliteSnr";

    /**
     * Stream bitrate table. Within a resolution each level is 1.5 times the one below. For 360P
     * that gives 400000, 600000 and 900000. High 1080P, at 3040000, sits slightly above 1.5 ×
     * 2025000 = 3037500. The levels line up across resolutions: Low 720P, Middle 480P and High
     * 360P all equal 900000.
     */
    public static final int BitRate_High_1080P = 3040000;
    public static final int BitRate_High_360P = 900000;
    public static final int BitRate_High_480P = 1350000;
    public static final int BitRate_High_720P = 2025000;
    /**
     * The local rates follow a simple pattern. Middle doubles with each resolution step (1000000,
     * 2000000, 4000000, 8000000 from 360P to 1080P), and High is twice Middle at the same
     * resolution.
     */
    public static final int BitRate_Local_High_1080P = 16000000;
    public static final int BitRate_Local_High_360P = 2000000;
    public static final int BitRate_Local_High_480P = 4000000;
    public static final int BitRate_Local_High_720P = 8000000;
    public static final int BitRate_Local_Middle_1080P = 8000000;
    public static final int BitRate_Local_Middle_360P = 1000000;
    public static final int BitRate_Local_Middle_480P = 2000000;
    public static final int BitRate_Local_Middle_720P = 4000000;
    /**
     * The local rates for the Zfy variant rise 4000000, 6000000, 8000000, 9100000 from 360P to
     * 1080P. They do not double the way the Middle and High local rates do.
     */
    public static final int BitRate_Local_Zfy_1080P = 9100000;
    public static final int BitRate_Local_Zfy_360P = 4000000;
    public static final int BitRate_Local_Zfy_480P = 6000000;
    public static final int BitRate_Local_Zfy_720P = 8000000;
    public static final int BitRate_Low_1080P = 1350000;
    public static final int BitRate_Low_360P = 400000;
    public static final int BitRate_Low_480P = 600000;
    public static final int BitRate_Low_720P = 900000;
    public static final int BitRate_Middle_1080P = 2025000;
    public static final int BitRate_Middle_360P = 600000;
    public static final int BitRate_Middle_480P = 900000;
    public static final int BitRate_Middle_720P = 1350000;

    public static final String BusyAlert = "BusyAlert";

    public static String CanSendSOS = "CanSendSOS";

    public static String CarRolloverMax = "CarRolloverMax";

    public static String CarRolloverMin = "CarRolloverMin";

    public static String ClosePTT = "ClosePTT";

    public static String CustomFuction1 = "CustomFuction1";

    public static String CustomFuction2 = "CustomFuction2";

    public static String CustomFuction3 = "CustomFuction3";

    public static final String CustomGPSServerPort = "CustomGPSServerPort";

    public static final String CustomWebApiPort = "CustomWebApiPort";

    public static final String DMRMessageType = "DMRMessageType";

    public static final String Del_REDPTT = "2018-05-09";

    public static String EnableAddBuddy = "EnableAddBuddy";

    public static String EnableAecmWebRtcNs = "EnableAecmWebRtcNs";

    public static String EnableAsynchronousMediacodecMode = "EnableAsynchronousMediacodecMode";

    public static String EnableAutoReturnDefaultGroup = "EnableAutoReturnDefaultGroup";

    public static String EnableCallPhone = "EnableCallPhone";

    public static String EnableChangePassword = "EnableChangePassword";

    public static String EnableFence = "EnableFence";

    public static String EnableH265 = "EnableH265";

    public static String EnableSendFile = "EnableSendFile";

    public static final String ErrorContent = "ErrorContent";

    public static final String ErrorTitle = "ErrorTitle";

    public static String FileVersion = "FileVersion";

    /**
     * getDefaultFilterType returns one of these: Keyboard is 1, EditText is 2.
     */
    public static final int FilterType_EditText = 2;

    public static final int FilterType_Keyboard = 1;

    public static String HoldCpuWhenPatrol = "HoldCpuWhenPatrol";

    public static final String IP1 = "Ip1";

    public static final String IP2 = "Ip2";

    public static final String IP3 = "Ip3";

    public static final String JTKDALARM = "JTKD_ALARM";

    public static String KeepAudioTrackWhenVideo = "KeepAudioTrackWhenVideo";

    public static String KeepScreenOnAllTime = "KeepScreenOnAllTime";

    public static String LocationMode = "LocationMode";

    public static String LockButton = "LockButton";

    /**
     * Login modes start at 1: County is 1, Custom is 2.
     */
    public static final int LoginMode_County = 1;

    public static final int LoginMode_Custom = 2;

    public static final String LoopVoice_Alarm = "LoopVoice_Alarm";

    public static final String LoopVoice_Alarm2 = "LoopVoice_Alarm2";

    public static final String LoopVoice_AlpsH1Alarm = "LoopVoice_AlpsH1Alarm";

    public static final String LoopVoice_CallAlarm = "LoopVoice_CallAlarm";

    public static final String LoopVoice_Fall = "LoopVoice_Fall";

    public static final String LoopVoice_MessageRemind = "LoopVoice_MessageRemind";

    public static final String LoopVoice_OutOfRange = "LoopVoice_OutOfRange";

    public static final String LoopVoice_SOS = "LoopVoice_SOS";

    public static String LowBatteryAlerts = "LowBatteryAlerts";

    public static String LowBatteryValue = "LowBatteryValue";

    /**
     * These MIME strings are the MediaCodec and MediaFormat types for H.264/AVC and H.265/HEVC
     * video.
     */
    public static final String MIMETYPE_H264 = "video/avc";

    public static final String MIMETYPE_H265 = "video/hevc";

    public static String MaxPatrolEventMessageCount = "MaxPatrolEventMessageCount";

    public static String OrientationEvent = "OrientationEvent";

    public static final String PTTLimitTime = "PTTLimitTime";

    public static String PTTVibrations = "PTTVibrations";

    public static String PicturePixelFront = "PicturePixelFront";

    public static String PicturePixelRear = "PicturePixelRear";

    private static final int PreferredResolution_Other = 720;

    private static final int PreferredResolution_VideoCall = 480;

    public static String PrivacyPolicyLink = "PrivacyPolicyLink";

    public static final String PrivateCallAlarm = "PrivateCallAlarm";

    public static final String ProxyAccount = "ProxyAccount";

    public static String PttStartUpTime = "PttStartUpTime";

    public static final String ReceivingPriority = "ReceivingPriority";

    /**
     * Result codes: 0 for success, -1 for failure.
     */
    public static final int Result_Failed = -1;

    public static final int Result_Success = 0;

    public static String SOSOnly = "SOSOnly";

    public static final String SavePowerLevel = "SavePowerLevel";

    public static String SendAlarmDelayTime = "SendAlarmDelayTime";

    public static String ServerTimeZoneCn = "ServerTimeZoneCn";

    public static String ServerTimeZoneEn = "ServerTimeZoneEn";

    /**
     * Member list filters 0 to 3.
     */
    public static final int ShowMemberType_All = 0;

    public static final int ShowMemberType_Offline = 1;

    public static final int ShowMemberType_Online = 2;

    public static final int ShowMemberType_RealTime = 3;

    public static String SingleCallUserMap = "SingleCallUserMap";

    public static final String SoundEffect = "SoundEffect";

    public static final String SpeechPromptingEnd = "SpeechPromptingEnd";

    public static final String SpeechPromptingStart = "SpeechPromptingStart";

    public static final String Speex = "Speex";

    public static final String StandbyDisplay = "StandbyDisplay";

    public static final String Suffix_Video = ".mp4";

    /**
     * Fixed temporary file names for audio, picture and video. The recorded video also uses the
     * Suffix_Video extension.
     */
    public static final String TmpAudioName = "TmpAudio.mp3";

    public static final String TmpPictureName = "TmpPicture.jpg";

    public static final String TmpVideoName = "TmpVideo.mp4";

    public static String ToFrontWhenReceive = "ToFrontWhenReceive";

    public static String TogglePushToTalk = "TogglePushToTalk";

    public static String UploadMyStatus = "UploadMyStatus";

    public static final String VideoCallResolution = "VideoCallResolution";

    public static final String VideoDefaultCamera = "VideoDefaultCamera";

    public static final String VideoFullScreen = "VideoFullScreen";

    public static final String VideoRecordResolution = "VideoRecordResolution";

    public static final String VideoTimeOutSecond = "VideoTimeOutSecond";

    public static final String VideoUploadResolution = "VideoUploadResolution";

    public static final String VideoVolume = "VideoVolume";

    public static String VoiceCallFec = "VoiceCallFec";

    public static String VoiceNetworkStatusPrompt = "VoiceNetworkStatusPrompt";

    public static String WatermarkLocation = "WatermarkLocation";

    /**
     * View types start at 1: Normal is 1, Colour is 2.
     */
    public static final int ZfyViewType_Colour = 2;

    public static final int ZfyViewType_Normal = 1;

    public static final String ZiverMode = "ZiverMode";

    /**
     * Mode codes 1 and 2. getDefaultZiverMode returns ZiverMode_RecordVideo.
     */
    public static final int ZiverMode_RecordVideo = 1;

    public static final int ZiverMode_UploadVideo = 2;

    public static String needCustomUVCCameraResolution = "needCustomUVCCameraResolution";

    public static String needOpenVideo = "needOpenVideo";

    /**
     * Outcome codes: 0 for success and negative numbers from -1 to -4 for errors. They are
     * non-final ints, so they are read each time they are used.
     */
    public static int SUCCESS = 0;

    public static int ERROR_OFFLINE = -1;

    public static int ERROR_NOT_IN_GROUP = -2;

    public static int ERROR_NO_GROUP = -3;

    public static int ERROR_NO_OTHER_GROUP = -4;

    /**
     * Connection states in order from 0 to 3: offline, logging in, online, logging out.
     */
    public static int PocStatus_Offline = 0;

    public static int PocStatus_Logining = 1;

    public static int PocStatus_Online = 2;

    public static int PocStatus_Logouting = 3;

    /**
     * Dispatch call modes 0 to 3, stored under the DispatchCallMode key.
     */
    public static int DispatchCallMode_Null = 0;

    public static int DispatchCallMode_BroadCastCall = 1;

    public static int DispatchCallMode_GroupBroadcastCall = 2;

    public static int DispatchCallMode_SpeechRecognition = 3;

    /**
     * Audio file formats read by getAudioSuffix: WAV is 1, AAC is 2.
     */
    public static int AudioFormat_AAC = 2;

    public static int AudioFormat_WAV = 1;

    /**
     * Voice playback levels: BroadCast is 0, Poc is 1. getDefaultVoicePlayLevel picks one.
     */
    public static int VoicePlayLevel_BroadCast = 0;

    public static int VoicePlayLevel_Poc = 1;

    public static String Suffix_Important = "_IMP";

    public static String Suffix_SendTmp_Picture = "_SEND_TMP.jpg";

    /**
     * Dialog type names. AlertDialogType_FallDetection has the same text as
     * SensorFlag_FallDetection and the FallDetection key, so a string comparison alone cannot
     * separate them.
     */
    public static String AlertDialogType_None = "None";

    public static String AlertDialogType_SOS = "SOS";

    public static String AlertDialogType_FallDetection = "FallDetection";

    public static String AlertDialogType_CallAlarm = "CallAlarm";

    public static String AlertDialogType_ManDown = "ManDown";

    /**
     * Sensor user flags. The text "Video" is also used by CanReleaseCPUFlag_Video and
     * KeepScreenOnFlag_Video, and "Car" matches Flag_Car.
     */
    public static String SensorFlag_Default = "Default";

    public static String SensorFlag_Video = "Video";

    public static String SensorFlag_FallDetection = "FallDetection";

    public static String SensorFlag_Ziver = "Ziver";

    public static String SensorFlag_Get = "Get";

    public static String SensorFlag_Car = "Car";

    public static String SensorFlag_StepCounter = "StepCounter";

    /**
     * Flag names for the reasons the CPU may or may not be released.
     */
    public static String CanReleaseCPUFlag_Login = "Login";

    public static String CanReleaseCPUFlag_Speak = "Speak";

    public static String CanReleaseCPUFlag_SendHeart = "SendHeart";

    public static String CanReleaseCPUFlag_Video = "Video";

    public static String CanReleaseCPUFlag_Patrol = "Patrol";

    public static String CanReleaseCPUFlag_FellAlarm = "FellAlarm";

    public static String CanReleaseCPUFlag_Sensor = "Sensor";

    public static String CanReleaseCPUFlag_RemoteFileControl = "RemoteFileControl";

    public static String VoiceFlag_None = "None";

    /**
     * Its text is "RecordAudio", the same as the SaveAudio key.
     */
    public static String VoiceFlag_LoopPlay = "RecordAudio";

    /**
     * Watermark target codes 0 to 2.
     */
    public static int WaterMarkType_None = 0;

    public static int WaterMarkType_Picture = 1;

    public static int WaterMarkType_Video = 2;

    /**
     * Reason flags for keeping the screen on.
     */
    public static String KeepScreenOnFlag_Video = "Video";

    public static String KeepScreenOnFlag_TmpGroup = "TmpGroup";

    public static String KeepScreenOnFlag_Force = "Force";

    public static String KeepScreenOnFlag_AllTime = "AllTime";

    public static String KeepScreenOnFlag_TidBackLight = "TidBackLight";

    public static String Flag_Jingyin_Video = "Jingyin_Video";

    /**
     * Watermark content codes 0 and 1. getDefaultWatermarkLocation picks one.
     */
    public static int WatermarkLocation_LatitudeAndLongitude = 0;

    public static int WatermarkLocation_GeographicLocation = 1;

    /**
     * SOS alarm codes start at 1: Success is 1, Alarm is 2. getDefaultSendSOSAlarmType returns one
     * of these.
     */
    public static int SendSOSAlarmType_Success = 1;

    public static int SendSOSAlarmType_Alarm = 2;

    /**
     * Regex alternation tries "\r\n" first at each position, so a CRLF pair counts as one break,
     * while a lone "\r" or "\n" counts once. For example, splitting "a\r\nb\nc" gives "a", "b" and
     * "c".
     */
    public static Pattern WrapPattern = Pattern.compile("(\r\n|\r|\n|\n\r)");

    /**
     * Matches a single ASCII letter only. For example, find() on "3a" is true, but accented or
     * non-Latin letters never match.
     */
    public static Pattern LetterPattern = Pattern.compile("[A-Za-z]");

    /**
     * The static block below fills this map once at class load. For example,
     * get(RTKLocationMode_GPS), key 3, returns LocationMode_GPS, which is 2. A key outside 0 to 4
     * returns null from HashMap.get.
     */
    public static HashMap<Integer, Integer> RTKLocationMaps = new HashMap<>();

    // RTK location mode -> matching location mode
    static {
        // RTK mode 0 maps to LocationMode_RTK, which is 6, the highest location code.
        RTKLocationMaps.put(RTKLocationMode_RTK, LocationMode_RTK);
        RTKLocationMaps.put(RTKLocationMode_Baidu, LocationMode_Baidu);
        RTKLocationMaps.put(RTKLocationMode_Mixed, LocationMode_Mixed);
        RTKLocationMaps.put(RTKLocationMode_GPS, LocationMode_GPS);
        RTKLocationMaps.put(RTKLocationMode_NetWork, LocationMode_NetWork);
    }

    /**
     * Two display labels at indexes 0 and 1. The second is written as Unicode escapes.
     */
    public static final String[] Languages_T100 = new String[]{"EngLish", "\u7b80\u4f53\u4e2d\u6587"};

    public static final boolean getDefaultVoiceReceivedOrderDriver() {
        return true;
    }

    public static final boolean getDefaultShowNearbyDriver() {
        return true;
    }

    /**
     * Chooses by whether CountryMap says the country index from PocService.getCountryIndex is
     * China. Both branches return the same literal, so a change for one region must edit that
     * region's branch.
     */
    public static String getDefaultWorkfolwUrl(Context context) {
        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(context))) {
            return "http://203.0.113.20:8899";
        } else {
            return "http://203.0.113.20:8899";
        }
    }

    /**
     * Uses the same country test as getDefaultWorkfolwUrl. Both the China branch and the fallback
     * return the same literal.
     */
    public static String getDefaultChatIp(Context context) {
        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(context))) {
            return "203.0.113.20";
        }
        return "203.0.113.20";
    }

    /**
     * Returns -1 as the default for the TestValue key.
     */
    public static final int getDefaultTestValue() {
        return -1;
    }

    public static final boolean getDefaultTestMode() {
        return false;
    }

    public static final boolean getDefaultDedicatedNetworkFrequencyWriting() {
        return false;
    }

    public static final int getDefaultDedicatedNetworkBurning() {
        return 0;
    }

    public static final boolean getDefaultIPTest() {
        return false;
    }

    /**
     * Every path returns true, so the two device checks do not change the result.
     */
    public static final boolean getDefaultQuickEnterGroup() {
        if (Config.isSimpleViewVersion())
            return true;
        if (Config.isNoScreenDevice())
            return true;
        return true;
    }

    public static final boolean getDefaultSpeechNoiseReduction() {
        return false;
    }

    public static final boolean getDefaultDownlinkNoiseReduction() {
        return false;
    }

    public static final boolean getDefaultUplinkNoiseReduction() {
        return false;
    }


    public static final boolean getDefaultEnableQRCode() {
        return false;
    }

    /**
     * The listed versions turn message broadcast off outright. Only a device past all of them gets
     * true, and only when Config.enableMessageFunction() is true.
     */
    public static final boolean getDefaultMessageBroadcast() {
        if (Config.VersionType == Config.Version_oubiao)
            return false;
        if (Config.VersionType == Config.VERSION_CryptoPTT)
            return false;
        if (Config.isNextelVersion())
            return false;
        if (Config.IsRedPTTVersion())
            return false;
        if (Config.IsVersionType(Config.VERSION_YAESU))
            return false;
        if (Config.IsVersionType(Config.VERSION_NEXL))
            return false;
        if (Config.IsVersionType(Config.Version_HOMTRAK))
            return false;
        if (Config.isSOLIDNETSimple())
            return false;

        if (Config.enableMessageFunction()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for two model checks, one board check and two version types. Everything else
     * gets false.
     */
    public static boolean getDefaultKeepScreenOnAllTime() {
        if (Build.MODEL.equals("A7"))
            return true;

        if (Config.VersionType == Config.Version_G715)
            return true;

        if (Config.VersionType == Config.VERSION_ZIVER)
            return true;

        if (Build.BOARD.equals("DJ081"))
            return true;

        if (Build.MODEL.equals("T640A"))
            return true;

        return false;
    }

    /**
     * Fourteen version and family checks each return false. Only a device matching none of them
     * gets true.
     */
    public static final boolean getDefaultVoiceBroadcast() {
        if (Config.VersionType == Config.VERSION_lordatia)
            return false;
        if (Config.IsVersionType(Config.VERSION_spender))
            return false;
        if (Config.VersionType == Config.Version_oubiao)
            return false;
        if (Config.VersionType == Config.VERSION_izafe)
            return false;
        if (Config.VersionType == Config.VERSION_CryptoPTT)
            return false;
        if (Config.isNextelVersion()) {
            return false;
        }
        if (Config.IsVersionType(Config.Version_HOMTRAK))
            return false;
        if (Config.VersionType == Config.VERSION_watch_position)
            return false;
        if (Config.VersionType == Config.Version_hearclearPTT) {
            return false;
        }
        if (Config.VersionType == Config.Version_CENTREX) {
            return false;
        }
        if (Config.IsRedPTTVersion())
            return false;
        if (Config.IsVersionType(Config.VERSION_Prip))
            return false;
        if (Config.IsVersionType(Config.Version_3DPTT_Normal))
            return false;
        if (Config.IsVersionType(Config.VERSION_kirisun_T60))
            return false;
        if (Config.IsVersionType(Config.VERSION_NEXL))
            return false;
        if (Config.isSOLIDNETSimple())
            return false;
        if (Config.IsVersionType(Config.VERSION_ZNYW)) {
            return false;
        }
        return true;
    }


    public static final boolean getDefaultShowMapAfterReceiveOrder() {
        return false;
    }

    /**
     * Returns 720 as the picture resolution default.
     */
    public static final int getDefaultTakePictureResolution() {
        return 720;
    }


    /**
     * Returns level 4.
     */
    public static final int getDefaultTakePictureResolutionLevel() {
        return 4;
    }

    /**
     * Returns 10 as the dropped-frame threshold default.
     */
    public static final int getDefaultNotifyDropFrameValue() {
        return 10;
    }

    /**
     * The first matching check decides among 1, 4, 2 and 1 again; anything unmatched gets 0. The
     * order matters: a device matching both an early "2" check and a later "1" check gets 2.
     */
    public static final int getDefaultAutoExitPrivateCall() {
        if (Config.IsRedPTTVersion())
            return 1;
        if (Config.VersionType == Config.VERSION_ZIVER)
            return 4;
        if (Config.VersionType == Config.VERSION_t5)
            return 2;
        if (Config.VersionType == Config.VERSION_yl)
            return 2;
        if (Config.VersionType == Config.VERSION_yl_ntxt)
            return 2;
        if (Build.MODEL.equals("SHX9400"))
            return 2;
        if (Build.MODEL.equals("K67A"))
            return 2;
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            return 2;
        }
        if (Config.IsUniproNormalVersion())
            return 1;
        if (Config.VersionType == Config.VERSION_yl_blackwhite)
            return 1;
        if (Config.IsT522ADevice()) {
            return 1;
        }
        if (Config.VersionType == Config.VERSION_alk)
            return 1;
        if (Config.VersionType == Config.Version_alk_home)
            return 1;
        if (Config.isToooairVersion())
            return 1;
        if (Config.isT620Device())
            return 1;
        if (Config.isTELOTE300Device())
            return 1;
        if (Config.isSOLIDNETSimple()) {
            return 1;
        }
        if (Config.isE8068Device()) {
            return 1;
        }
        if (Config.isSimpleT100()) {
            return 1;
        }
        if (Config.isQ3288TDevice()) {
            return 1;
        }
        if (Config.isQuanShengMaxDevice()) {
            return 1;
        }
        if (Config.IsVersionType(Config.Version_H28Y_MTK)) {
            return 1;
        }
        return 0;
    }

    /**
     * Fixed values of 20, 15, 12, 8, 7 or 5 apply to the listed devices. Any other device takes
     * Config.getMaxRecordVolume(), so the default follows whatever maximum Config reports for it.
     */
    public static final int getDefaultRecordingVolume() {
        if (Config.IsVersionType(Config.VERSION_JTKD))
            return 20;
        if (Config.AllAudioLoudnessEnhance())
            return 20;
        if (Build.MODEL.equals("Neutral"))
            return 20;
        if (Config.isV330Model()) {
            return 20;
        }
        if (Build.BOARD.equals("DJ062"))
            return 7;
        if (Config.IsVersionType(Config.VERSION_YAESU))
            return 15;
        if (Config.IsVersionType(Config.VERSION_TYT_IP66))
            return 5;
        if (Build.MODEL.equals("PNC460"))
            return 5;
        if (Build.MODEL.equals("G393"))
            return 5;
        if (Config.IsVersionType(Config.VERSION_JingDian)) {
            return 12;
        }
        if (Build.MODEL.equals("NT-C06")) {
            return 8;
        }
        return Config.getMaxRecordVolume();
    }

    /**
     * Ignores its MainView argument and always returns 20.
     */
    public static final int getDefaultShowReceiveOrderDriverTime(MainView mainView) {
        return 20;
    }

    /**
     * The board check at the top applies only when the device is not in one version family. Such a
     * family device on that board falls through to the later checks and, matching none, gets 0.
     */
    public static final int getDefaultStartSendPrompt() {
        if (Build.BOARD.equals("DJ062") && !Config.isNextelVersion())
            return 4;
        if (Config.IsVersionType(Config.VERSION_JinHaiGe))
            return 15;
        if (Build.MODEL.equals("G16-Ex"))
            return 15;
        if (Config.IsVersionType(Config.VERSION_lau))
            return 16;
        if (Config.IsVersionType(Config.VERSION_spender))
            return 9;
        if (Build.MODEL.equals("K67A")) {
            return 12;
        }
        if (Config.isAP100ProDevice()) {
            return 9;
        }
        return 0;
    }

    /**
     * The same version family that getDefaultStartSendPrompt excludes is checked first here and
     * gets 8. On the board that gives 4, that family device therefore gets 8, not 4.
     */
    public static final int getDefaultEndSendPrompt() {
        if (Config.isNextelVersion())
            return 8;
        if (Config.IsVersionType(Config.VERSION_JinHaiGe))
            return 8;
        if (Build.MODEL.equals("G16-Ex"))
            return 8;
        if (Config.IsVersionType(Config.VERSION_lau))
            return 8;
        if (Build.BOARD.equals("DJ062"))
            return 4;
        if (Config.IsVersionType(Config.VERSION_NEXL))
            return 16;
        if (Config.IsVersionType(Config.VERSION_PatrolComm))
            return 16;
        if (Config.IsVersionType(Config.VERSION_spender))
            return 9;
        if (Build.MODEL.equals("K67A")) {
            return 12;
        }
        if (Config.isAP100ProDevice()) {
            return 9;
        }
        return 0;
    }

    /**
     * Returns 16 for one version family, 4 for one board, and 0 otherwise. The family test comes
     * first.
     */
    public static final int getDefaultStartReceivePrompt() {
        if (Config.isNextelVersion())
            return 16;
        if (Build.BOARD.equals("DJ062"))
            return 4;
        return 0;
    }

    /**
     * Same order as getDefaultStartReceivePrompt, but the family gets 8 instead of 16.
     */
    public static final int getDefaultEndReceivePrompt() {
        if (Config.isNextelVersion())
            return 8;
        if (Build.BOARD.equals("DJ062"))
            return 4;
        return 0;
    }

    /**
     * Playback speed factor 1.1 as a float.
     */
    public static float getDefaultSpeedUpAudio() {
        return 1.1f;
    }

    /**
     * One version gets FIVEMINUTE (1). Four checks return the literal 3. The model check and the
     * fallback both give TENMINUTE (2).
     */
    public static final int getDefaultVideoSegmentationStorage() {
        if (Config.VersionType == Config.VERSION_ZIVER)
            return VIDEO_SEGMENTATION_STORAGE_FIVEMINUTE;
        if (Config.isToooairVersion())
            return 3;
        if (Config.IsVersionType(Config.VERSION_Zfy_VT988E))
            return 3;
        if (Config.IsVersionType(Config.VERSION_Zfy_VT200E))
            return 3;
        if (Build.MODEL.equals("VT680Q"))
            return 3;
        if (Build.MODEL.equals("S3711"))
            return VIDEO_SEGMENTATION_STORAGE_TENMINUTE;
        return VIDEO_SEGMENTATION_STORAGE_TENMINUTE;
    }

    public static boolean getDefaultSetSpkAddGroupName() {
        return false;
    }

    /**
     * Returns INTERNAL for two version types and EXTERNAL for everything else, boxed as Integer.
     */
    public static final Integer getDefaultStorageLocation() {
        if (Config.VersionType == Config.VERSION_zfy_haixin)
            return STORAGE_LOCATION_INTERNAL;
        if (Config.IsVersionType(Config.VERSION_P68))
            return STORAGE_LOCATION_INTERNAL;
        else
            return STORAGE_LOCATION_EXTERNAL;
    }

    /**
     * Special-screen and simple-view builds get Keyboard before screen size is checked. On a small
     * screen, three device families get EditText and the rest get Keyboard. Larger screens get
     * EditText.
     */
    public static int getDefaultFilterType(Activity activity) {
        if (Config.isSpecialScreen()) {
            return FilterType_Keyboard;
        }
        if (Config.isSimpleViewVersion()) {
            return FilterType_Keyboard;
        }
        if (AndroidUtil.isSmallScreen(activity)) {
            if (Config.IsRedPTTVersion()) {
                return FilterType_EditText;
            }
            if (Config.isTYT88Device()) {
                return FilterType_EditText;
            }
            if (Config.isTalkpodDevice()) {
                return FilterType_EditText;
            }
            return FilterType_Keyboard;
        }
        return FilterType_EditText;
    }

    /**
     * Returns Alarm (2) for one model and one device family, and Success (1) otherwise.
     */
    public static final Integer getDefaultSendSOSAlarmType() {
        if (Build.MODEL.equals("T3801"))
            return SendSOSAlarmType_Alarm;
        if (Config.isMytetraDevices())
            return SendSOSAlarmType_Alarm;
        return SendSOSAlarmType_Success;
    }

    /**
     * The three false checks run before the long true list, so a device in both gets false.
     * getSaveAudio uses this value only when needSaveAudio is false, storage is not low, and
     * nothing is stored under the key.
     */
    public static boolean getDefaultSaveAudio() {
        if (Config.isSOLIDNETSimple()) {
            return false;
        }
        if (Build.MODEL.equals("K67A")) {
            return false;
        }
        if (Config.isVersaPTTT100()) {
            return false;
        }
        if (Build.MODEL.equals("Q5"))
            return true;
        if (Config.isMytetraDevices())
            return true;
        if (Config.IsVersionType(Config.VERSION_qmstar))
            return true;
        if (Config.VersionType == Config.VERSION_V128)
            return true;
        if (Config.VersionType == Config.VERSION_L5)
            return true;
        if (Config.VersionType == Config.VERSION_pmr) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_nanfeng)
            return true;
        if (Config.VersionType == Config.VERSION_t780)
            return true;
        if (Config.IsVersionType(Config.VERSION_spender))
            return true;
        if (Config.VersionType == Config.Version_sw)
            return true;
        if (Config.IsT522ADevice())
            return true;
        if (Config.VersionType == Config.VERSION_tid)
            return true;
        if (Config.VersionType == Config.VERSION_TID_Halo)
            return true;
        if (Build.BOARD.equals("DJ027"))
            return true;
        if (Build.BOARD.equals("DJ029"))
            return true;
        if (Build.BOARD.equals("DJ062"))
            return true;
        if (Build.BOARD.equals("DJ051"))
            return true;
        if (Build.BOARD.equals("DJ083")) {
            return true;
        }
        if (Build.MODEL.equals("D03"))
            return true;
        if (Build.MODEL.equals("LTE-880PLUS"))
            return true;
        if (Config.isT292()) {
            return true;
        }
        if (Config.isT620Device()) {
            return true;
        }
        if (Config.isLordatiaTvz805Device()) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_kirisun_T60)
            return true;
        if (Config.VersionType == Config.Version_normal_noscreen)
            return true;
        if (Build.MODEL.equals("DATANG T31"))
            return true;
        if (Config.VersionType == Config.Version_G750)
            return true;
        if (Config.VersionType == Config.Version_G715)
            return true;
        if (Config.IsVersionType(Config.VERSION_G720A))
            return true;
        if (Build.MODEL.equals("SHX9400"))
            return true;
        if (Build.MODEL.equals("T3801"))
            return true;
        if (Config.VersionType == Config.VERSION_Abell) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_Abell_Apoc_Cn) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_Abell_En) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_Abell_Apoc_En) {
            return true;
        }
        if (Config.ChildVersionType == Config.VERSION_Abell) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_Abell_Kom) {
            return true;
        }
        if (Build.MODEL.equals("V920")) {
            return true;
        }
        if (Build.MODEL.equals("V120")) {
            return true;
        }
        if (Config.IsVersionType(Config.VERSION_JTKD)) {
            return true;
        }
        if (Config.isT199EM30Device()) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_V920) {
            return true;
        }
        if (Config.isD950Device()) {
            return true;
        }
        if (Build.MODEL.equals("T10-X9")) {
            return true;
        }
        return false;
    }

    /**
     * The true list comes first, so the false checks near the end only affect devices matching
     * none of the earlier true checks. A device matching nothing defaults to true.
     */
    public static boolean getDefaultSavePower() {
        if (Config.VersionType == Config.VERSION_yl_noscreen)
            return true;
        if (Config.VersionType == Config.VERSION_shks)
            return true;
        if (Config.isMytetraDevices())
            return true;
        if (Config.VersionType == Config.VERSION_yl)
            return true;
        if (Config.VersionType == Config.VERSION_yl_ntxt)
            return true;
        if (Config.VersionType == Config.VERSION_yl_noscreen)
            return true;
        if (Config.VersionType == Config.VERSION_shks_3300)
            return true;
        if (Config.VersionType == Config.VERSION_sy)
            return true;
        if (Config.VersionType == Config.Version_Xinwh2)
            return true;
        if (Config.VersionType == Config.VERSION_alk)
            return true;
        if (Config.VersionType == Config.Version_alk_home)
            return true;
        if (Config.IsVersionType(Config.VERSION_spender))
            return true;
        if (Config.VersionType == Config.Version_Q8A6) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_Q8A6_NotTouch) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_yl_CircularScreen) {
            return true;
        }
        if (Config.isT620Device())
            return true;
        if (Config.isTe320ADevice())
            return true;
        if (Build.MODEL.equals("A6L"))
            return true;
        if (Config.isNextelVersion())
            return true;
        if (Config.VersionType == Config.VERSION_shks)
            return true;
        if (Config.IsVersionType(Config.VERSION_qpatch))
            return false;
        if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart))
            return false;
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            return false;
        }
        if (Config.isSOLIDNETSimple()) {
            return false;
        }
        if (Config.IsPeakPTTVersion()) {
            return false;
        }
        return true;
    }

    /**
     * Config.canControlScreenOnWhenCalling gates everything: without that capability the result is
     * false whatever the device.
     */
    public static final boolean getDefaultBrightScreenWhenCalling() {
        if (!Config.canControlScreenOnWhenCalling()) {
            return false;
        }
        if (Config.isXWELLT8Devices()) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_T570))
            return false;
        if (Config.VersionType == Config.VERSION_Chenyida_PR1)
            return false;
        if (Config.VersionType == Config.VERSION_Chenyida_PR2)
            return false;
        if (Config.isToooairVersion())
            return false;
        if (Config.isNextelVersion())
            return false;
        if (Config.isW7FlashModel())
            return false;
        if (Build.MODEL.equals("A19S")) {
            return false;
        }
        if (Build.MODEL.equals("DL10")) {
            return false;
        }
        if (Config.isV69Device()) {
            return false;
        }
        if (Build.MODEL.equals("DSJ-ANDS8A1")) {
            return false;
        }
        return true;
    }

    /**
     * The model and family list is the same as in getDefaultBrightScreenWhenCalling. Here there is
     * no capability gate, and it starts with its own version check instead.
     */
    public static final boolean getDefaultBrightScreenWhenReceiving() {
        if (Config.VersionType == Config.VERSION_izafe)
            return false;
        if (Config.isXWELLT8Devices()) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_T570))
            return false;
        if (Config.VersionType == Config.VERSION_Chenyida_PR1)
            return false;
        if (Config.VersionType == Config.VERSION_Chenyida_PR2)
            return false;
        if (Config.isToooairVersion())
            return false;
        if (Config.isNextelVersion())
            return false;
        if (Config.isW7FlashModel())
            return false;
        if (Build.MODEL.equals("A19S")) {
            return false;
        }
        if (Build.MODEL.equals("DL10")) {
            return false;
        }
        if (Config.isV69Device()) {
            return false;
        }
        if (Build.MODEL.equals("DSJ-ANDS8A1")) {
            return false;
        }
        return true;
    }

    /**
     * Turns automatic BLE connection off for three version types and on for all others.
     */
    public static final boolean getDefaultAutoConnectBluetoothBLE() {
        if (Config.IsRedPTTVersion())
            return false;
        if (Config.VersionType == Config.VERSION_lordatia)
            return false;
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            return false;
        }
        return true;
    }

    /**
     * The first check returns true before any exclusion is reached. A device in that group
     * therefore keeps the start prompt even if a later check would turn it off.
     */
    public static final boolean getDefaultSpeechPromptingStart() {
        if (Config.isT910AndDirectPTT()) {
            return true;
        }
        if (Config.VersionType == Config.Version_oubiao)
            return false;
        if (Config.isVersaPTTT100()) {
            return false;
        }
        if (Config.isVersaPTTT200H()) {
            return false;
        }
        if (Config.VersionType == Config.VERSION_puxing_NoSpeechPrompting)
            return false;
        if (Build.BOARD.equals("DJ059"))
            return false;
        if (Build.MODEL.equals("T901"))
            return false;
        if (Build.BOARD.equals("DJ053"))
            return false;
        if (Config.isSOLIDNETSimple()) {
            return false;
        }
        if (Build.BOARD.equals("DJ062") && !Config.isNextelVersion())
            return false;
        return true;
    }

    /**
     * There is no early true check here. Any listed version, board or model turns the end prompt
     * off, and only unmatched devices get true.
     */
    public static final boolean getDefaultSpeechPromptingEnd() {
        if (Config.VersionType == Config.VERSION_sy)
            return false;
        if (Config.VersionType == Config.Version_oubiao)
            return false;
        if (Config.isVersaPTTT100()) {
            return false;
        }
        if (Config.isVersaPTTT200H()) {
            return false;
        }
        if (Config.VersionType == Config.VERSION_puxing_NoSpeechPrompting)
            return false;
        if (Build.BOARD.equals("DJ059"))
            return false;
        if (Build.MODEL.equals("T901"))
            return false;
        if (Build.BOARD.equals("DJ053"))
            return false;
        if (Config.IsVersionType(Config.Version_HOMTRAK))
            return false;
        if (Config.IsVersionType(Config.Version_hearclearPTT))
            return false;
        if (Config.isSOLIDNETSimple())
            return false;
        if (Build.MODEL.equals("V930")) {
            return false;
        }
        if (Build.BOARD.equals("DJ062") && !Config.isNextelVersion())
            return false;
        return true;
    }

    /**
     * Config.SupportCar is checked first, so car builds get 10 whatever their model. Values range
     * from 5 to 30. Unmatched devices get 0, which means no boost by default.
     */
    public static final int getDefaultLoudnessEnhance() {
        if (Config.SupportCar) {
            return 10;
        }
        if (Config.AllAudioLoudnessEnhance())
            return 20;
        if (Config.IsVersionType(Config.VERSION_JTKD))
            return 20;
        if (Config.IsVersionType(Config.VERSION_YAESU))
            return 20;
        if (Build.MODEL.equals("T901"))
            return 20;
        if (Build.MODEL.equals("n96"))
            return 18;
        if (Build.DEVICE.equals("X1") || Build.DEVICE.equals("Z3"))
            return 30;
        if (Config.VersionType == Config.VERSION_zfy_JYG7)
            return 30;
        if (Config.VersionType == Config.VERSION_zfy_JYG6)
            return 30;
        if (Build.MODEL.equals("X100"))
            return 30;
        if (Config.VersionType == Config.VERSION_lordatia)
            return 15;
        if (Build.MODEL.equals("PNC460"))
            return 15;
        if (Config.VersionType == Config.Version_cd)
            return 9;
        if (Config.isTianlongDevice()) {
            return 30;
        }
        if (Build.MODEL.equals("e320")) {
            return 30;
        }
        if (Config.isNextelVersion())
            return 5;
        if (Build.MODEL.equals("3288T"))
            return 5;
        if (Build.MODEL.equals("IP-3588S"))
            return 5;
        if (Config.VersionType == Config.VERSION_puxing_highvolume)
            return 10;
        if (Config.IsVersionType(Config.VERSION_Prip))
            return 10;
        if (Build.MODEL.equals("CRUISE2 5G"))
            return 10;
        if (Build.MODEL.equals("K59"))
            return 10;
        if (Build.MODEL.equals("Neutral"))
            return 10;
        if (Build.BOARD.equals("DJ016"))
            return 15;
        if (Build.MODEL.equals("G16-Ex"))
            return 15;
        if (Config.isTELOTE300Device()) {
            return 15;
        }
        if (Build.MODEL.equals("T2S")) {
            return 15;
        }
        if (Config.isSOLIDNETSimple()) {
            return 7;
        }
        return 0;
    }

    /**
     * The cap is 20 unless a check matches. For example, a build where
     * Config.AllAudioLoudnessEnhance() is true gets a default boost of 20 from
     * getDefaultLoudnessEnhance and a cap of 50 here.
     */
    public static final int getDefaultMaxLoudnessEnhance() {
        if (Build.MODEL.equals("e320")) {
            return 25;
        }
        if (Config.IsVersionType(Config.VERSION_YAESU))
            return 25;
        if (Config.VersionType == Config.Version_cd)
            return 9;
        if (Build.DEVICE.equals("X1") || Build.DEVICE.equals("Z3"))
            return 30;
        if (Config.AllAudioLoudnessEnhance())
            return 50;
        if (Config.IsVersionType(Config.VERSION_JTKD))
            return 40;
        if (Config.IsVersionType(Config.Version_zfy_I9)) {
            return 40;
        }
        if (Build.MODEL.equals("EDA52")) {
            return 100;
        }
        if (Build.MODEL.equals("PD680")) {
            return 11;
        }
        return 20;
    }

    /**
     * One version type returns true before the false check is reached, and the fallback is also
     * true.
     */
    public static final boolean getDefaultAdaptiveDecoding() {
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            return true;
        }
        if (Config.isSOLIDNETSimple()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true for one version only.
     */
    public static final boolean getDefaultDisplaySOS() {
        if (Config.VersionType == Config.VERSION_Telesur)
            return true;
        return false;
    }

    /**
     * Non-touch devices are excluded before anything else, then specific builds, small screens and
     * models. The last version check defers to AndroidUtil.isLargeBigScreen, and unmatched devices
     * get false.
     */
    public static final boolean getDefaultDisplayBigPTT(Context context) {
        if (!Config.isTouchScreenDevice(context)) {
            return false;
        }
        if (Config.IsZfyVersion()) {
            return false;
        }
        if (Config.isHyteraDevice()) {
            return false;
        }
        if (AndroidUtil.isSmallScreen(context)) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_XTheEverything)) {
            return false;
        }
        if (Build.MODEL.equals("i615"))
            return false;
        if (Build.MODEL.equals("A1")) {
            return false;
        }
        if (Build.MODEL.equals("A1Pro")) {
            return false;
        }
        if (Build.MODEL.equals("A1Pro-A")) {
            return false;
        }
        if (Build.MODEL.equals("A1Pro-C")) {
            return false;
        }
        if (Build.MODEL.equals("i800")) {
            return false;
        }
        if (Config.isNextelVersion()) {
            return true;
        }
        if (Config.IsVersionType(Config.Version_Normal_BigPTT)) {
            return true;
        }
        if (Config.IsVersionType(Config.VERSION_YAESU))
            return true;
        if (Config.IsVersionType(Config.VERSION_Prip))
            return true;
        if (Build.MODEL.equals("PK3568"))
            return true;
        if (Config.IsVersionType(Config.Version_hearclearPTT)) {
            return AndroidUtil.isLargeBigScreen(context);
        }
        return false;
    }

    /**
     * Turns auto start off for the listed versions and models. getAutoStart uses this value as the
     * fallback for the stored setting.
     */
    public static final boolean getDefaultAutoStart() {
        if (Config.VersionType == Config.VERSION_sy)
            return false;
        if (Config.IsVersionType(Config.VERSION_spender))
            return false;
        if (Config.VersionType == Config.Version_fl_spddt_notautostart)
            return false;
        if (Config.VersionType == Config.Version_cd)
            return false;
        if (Config.IsVersionType(Config.VERSION_T570))
            return false;
        if (Config.IsVersionType(Config.VERSION_JTKD))
            return false;
        if (Build.MODEL.equals("N90"))
            return false;
        if (Build.MODEL.equals("YT7600"))
            return false;
        if (Config.VersionType == Config.VERSION_Bitexing_I8) {
            return false;
        }
        return true;
    }

    /**
     * The two unbraced ifs combine, so the first rule returns false only when the version is of
     * that type and also not a member of the second family. The model test uses endsWith, so it
     * matches any model text ending with that suffix. The context argument is not read.
     */
    public static final boolean getAutoLogin(Context context) {
        if (Config.IsVersionType(Config.VERSION_spender))
            if (!Config.IsPuxingVersion())
                return false;
        if (Config.VersionType == Config.Version_cd)
            return false;
        if (Config.isW7FlashModel())
            return false;
        if (Build.MODEL.endsWith("A19S"))
            return false;
        if (Build.MODEL.equals("DL10"))
            return false;
        return true;
    }

    /**
     * The stored value, or the default if none is stored, is read first. It is returned only if
     * none of the version overrides below apply.
     */
    public static final boolean getAutoStart(Context context) {
        boolean temp = AndroidUtil.loadSharedPreferences(context, AutoStart,
                Constant.getDefaultAutoStart());

        if (Config.IsVersionType(Config.Version_XinShengPhone)) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_spender)) {
            if (Config.isSimpleViewVersion()) {
                return false;
            }
        }
        if (Config.IsVersionType(Config.VERSION_YAESU)) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_T570)) {
            return false;
        }

        // For these two versions the stored preference is ignored. The result depends only on the
        // system setting read next.
        if (Config.VersionType == Config.Version_Q8A6 || Config.VersionType == Config.VERSION_Q8A6_NotTouch) {
            // Settings.System.getInt returns the given 0 when the setting is missing, so auto
            // start is true only when the setting holds exactly 1.
            if (Settings.System.getInt(context.getContentResolver(), "settings_qchat_lock", 0) == 1) {
                return true;
            } else {
                return false;
            }
        }

        return temp;
    }

    /**
     * Returns true for one version and one family only.
     */
    public static final boolean getDefaultSaveAudioLocal() {
        if (Config.VersionType == Config.VERSION_L5)
            return true;
        if (Config.isToooairVersion())
            return true;
        return false;
    }

    /**
     * After three exclusions the result simply follows the caller's isSmallScreen flag.
     */
    public static final boolean getDefaultDisplayPTT(boolean isSmallScreen) {
        if (Config.VersionType == Config.VERSION_toooair_nomap)
            return false;
        if (Config.IsVersionType(Config.VERSION_qpatch))
            return false;
        if (Config.IsPeakPTTVersion()) {
            return false;
        }
        if (isSmallScreen) {
            return true;
        }
        return false;
    }

    /**
     * Returns 150 as the interval default.
     */
    public static final int getDefaultStartPTTIntervalTime() {
        return 150;
    }


    /**
     * Returns 300 as the waiting-order time default.
     */
    public static final int getDefaultSaveWaitingOrderTime() {
        return 300;
    }

    public static final int getDefaultMaxOrderRecordCount() {
        return 100;
    }

    public static final int getDefaultMaxVideoFrameWaitTime() {
        return 200;
    }


    /**
     * Two checks return true. Every other path, including the explicit one, returns false.
     */
    public static final boolean getDefaultEnableChangePassword() {
        if (Config.isNextelVersion()) {
            return true;
        }
        if (Config.IsVersionType(Config.VERSION_Prip))
            return true;
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            return false;
        }
        return false;
    }

    public static final String getDefaultPrivacyPolicyLink() {
        return "https://www.privacy-policy.example/PTTPrivacyPolicy";
    }

    public static final boolean getDefaultLowBatteryAlerts() {
        if (Config.IsVersionType(Config.VERSION_ZIVER)) {
            return false;
        }
        if (Build.MODEL.equals("V67")) {
            return false;
        }
        return true;
    }

    /**
     * Returns 5, then 10, for two specific builds, and 15 as the threshold otherwise.
     */
    public static final int getDefaultLowBatteryValue() {
        if (Config.VersionType == Config.VERSION_nanfeng) {
            return 5;
        }
        if (Config.IsT522ADevice()) {
            return 10;
        }
        return 15;
    }

    public static final int getDefaultReceivingPriority() {
        return 0;
    }

    public static final int getDefaultHeartTimeLevel() {
        return 5;
    }

    /**
     * The first check returns 0 for its family before the combined check runs, so the combined
     * check can only yield 2 through its second operand. Results are 0, 1 or 2.
     */
    public static final int getDefaultAutoReturnDefaultGroup() {
        if (Config.IsRedPTTVersion()) {
            return 0;
        }
        if (Config.IsVersionType(Config.VERSION_Prip)) {
            return 1;
        }
        if (Config.IsRedPTTVersion() || Config.IsVersionType(Config.VERSION_NEXL)) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns 30 as the hang-up group time default.
     */
    public static final int getDefaultHangUpGroupTime() {
        return 30;
    }

    /**
     * Matches on either VersionType or ChildVersionType. The matching build gets a TLS endpoint
     * with the ssl scheme; all others get a plain tcp endpoint.
     */
    public static final String getDefaultMqttUrl() {
        if (Config.VersionType == Config.VERSION_Mqtt_Hytera || Config.ChildVersionType == Config.VERSION_Mqtt_Hytera) {
            return "ssl://www.mqtt-server.example:8443";
        }
        return "tcp://203.0.113.10:11883";
    }

    /**
     * Returns 5000 for one board and 1000 otherwise.
     */
    public static final int getDefaultMaxMessageCount() {
        if (Build.BOARD.equals("DJ015")) {
            return 5000;
        }
        return 1000;
    }

    public static final boolean getDefaultEnableSetMonitorTime() {
        return false;
    }

    public static final int getDefaultNetworkMode() {
        return 0;
    }

    /**
     * Returns 24 for that family and 30 otherwise.
     */
    public static final int getDefaultMaxVideoFrameRate() {
        if (Config.isFangyuanVersion()) {
            return 24;
        }
        return 30;
    }

    /**
     * The first family qualifies only when it is not also part of a second family. Two more checks
     * enable automatic recording, and the rest get false.
     */
    public static final boolean getDefaultAutoVideoRecord() {
        if (Config.isTianlongDevice() && !Config.isToooairVersion())
            return true;
        if (Config.VersionType == Config.VERSION_zfy_hytera) {
            return true;
        }

        if (Config.isZfyH6A1Device()) {
            return true;
        }
        return false;
    }

    public static final boolean getDefaultToFrontWhenIncomeOrder() {
        return true;
    }

    public static final boolean getDefaultCompassModeAfterReceiveOrder() {
        return false;
    }

    public static final int getDefaultMinOrderCountDownTime() {
        return 3;
    }

    public static final int getDefaultMaxOrderCountDownTime() {
        return 3;
    }

    public static final boolean getDefaultEnableVideoSync() {
        return true;
    }

    public static final boolean getDefaultEnableVideoVad() {
        return false;
    }

    /**
     * Returns false only where IsVersionType matches that version.
     */
    public static final boolean getDefaultEnableWebRtc() {
        if (Config.IsVersionType(Config.VERSION_fl_spddt))
            return false;
        return true;
    }

    /**
     * Returns true for one version type and one model.
     */
    public static final boolean getDefaultEnableBriraLor() {
        if (Config.IsVersionType(Config.VERSION_zfy_hytera)) {
            return true;
        }

        if (Build.MODEL.equals("PNC460")) {
            return true;
        }
        return false;
    }

    public static final boolean getDefaultEnable16KSampleRate() {
        return true;
    }

    public static final boolean getDefaultEnableSpeexWhenVideo() {
        return true;
    }

    /**
     * Both paths return false.
     */
    public static final boolean getDefaultEnableWebRtcAecm() {
        if (Config.VersionType == Config.VERSION_anxun) {
            return false;
        }
        return false;
    }

    /**
     * Stores the enum's ordinal, so the default follows the declaration order of
     * Apm.AECM_RoutingMode. Reordering that enum would change what a stored number means.
     */
    public static final int getDefaultAECMLevel() {
        return Apm.AECM_RoutingMode.LoudSpeakerphone.ordinal();
    }

    public static final boolean getDefaultEnableAutomaticGainControl() {
        return true;
    }

    public static final boolean getDefaultEnableNoiseSuppressor() {
        return true;
    }

    public static final boolean getDefaultEnableAcousticEchoCanceler() {
        return false;
    }

    /**
     * Returns a boxed Integer typed as Object. Only the first group of checks gives
     * AudioSource_NoiseReduction; every later path, including the fallback, gives
     * AudioSource_Normal. The order matters only for a device that matches both groups, which then
     * gets noise reduction.
     */
    public static final Object getDefaultAudioSource(Context context) {
        if (Config.VersionType == Config.VERSION_L5)
            return AudioSource_NoiseReduction;
        if (Config.isT706Device()) {
            return AudioSource_NoiseReduction;
        }
        if (Config.IsVersionType(Config.VERSION_N60)) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("PDC760")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("TD-M6")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("V200")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("T2S")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("D511")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("H8")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.startsWith("AUTOID")) {
            return AudioSource_NoiseReduction;
        }
        if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310)) {
            return AudioSource_NoiseReduction;
        }
        if (Config.IsVersionType(Config.Version_T100))
            return AudioSource_NoiseReduction;
        if (Config.isQ3588SDevice()) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("CRUISE2 5G")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("QH-A66")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("Hisense D8")) {
            return AudioSource_NoiseReduction;
        }
        if (Config.isGP700Device()) {
            return AudioSource_NoiseReduction;
        }
        if (Config.isGP700YModel()) {
            return AudioSource_NoiseReduction;
        }
        if (Config.IsVersionType(Config.VERSION_kirisun_T60)) {
            return AudioSource_NoiseReduction;
        }
        if (Config.IsVersionType(Config.VERSION_Prip)) {
            return AudioSource_NoiseReduction;
        }
        if (Config.isVP760Version()) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("V930")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("NT-C06")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("A310")) {
            return AudioSource_NoiseReduction;
        }
        if (Build.MODEL.equals("TELOX_CP680")) {
            return AudioSource_NoiseReduction;
        }
        if (Config.IsVersionType(Config.VERSION_TDM6)) {
            return AudioSource_NoiseReduction;
        }
        if (Config.isTYT88Device()) {
            return AudioSource_Normal;
        }

        if (Config.isTalkpodDevice()) {
            return AudioSource_Normal;
        }

        if (Config.VersionType == Config.Version_cd) {
            return AudioSource_Normal;
        }
        if (Build.MODEL.equals("T3801")) {
            return AudioSource_Normal;
        }
        // Screen size is checked only after the explicit noise-reduction list, so a small-screen
        // device on that list still gets noise reduction.
        if (AndroidUtil.isSmallScreen(context)) {
            return AudioSource_Normal;
        }
        if (Config.isUniproDevice()) {
            return AudioSource_Normal;
        }
        if (Config.isTE590Device()) {
            return AudioSource_Normal;
        }
        if (Config.isPocD22eDevice()) {
            return AudioSource_Normal;
        }
        if (Config.IsVersionType(Config.VERSION_CarStation)) {
            return AudioSource_Normal;
        }
        if (Build.MODEL.equals("T780")) {
            return AudioSource_Normal;
        }
        if (Config.VersionType == Config.VERSION_zfy_M520) {
            return AudioSource_Normal;
        }
        if (Config.IsVersionType(Config.VERSION_BlackBGNextel)) {
            return AudioSource_Normal;
        }
        if (Config.IsVersionType(Config.VERSION_XTheEverything)) {
            return AudioSource_Normal;
        }
        if (Build.MODEL.equals("i615"))
            return AudioSource_Normal;
        if (Build.MODEL.equals("RS815D"))
            return AudioSource_Normal;
        if (Build.MODEL.equals("RS805"))
            return AudioSource_Normal;
        if (Config.IsVersionType(Config.VERSION_zfy_JYG7))
            return AudioSource_Normal;
        if (Build.MODEL.equals("Q878"))
            return AudioSource_Normal;
        if (Build.MODEL.equals("PNC460"))
            return AudioSource_Normal;
        if (Config.IsVersionType(Config.VERSION_JTKD))
            return AudioSource_Normal;
        return AudioSource_Normal;
    }

    /**
     * Returns 300 as the app auto-exit default.
     */
    public static final int getDefaultAutoExitAPPTime() {
        return 300;
    }

    public static final boolean getDefaultAutoLogOff() {
        return true;
    }

    public static final boolean getDefaultAutoPTT() {
        return false;
    }

    /**
     * Returns 100 as the send-file limit default.
     */
    public static final int getDefaultMaxSendFileLength() {
        return 100;
    }

    public static final boolean getDefaultEnableLocation() {
        return true;
    }

    public static final boolean getDefaultEnableAudioFEC() {
        return false;
    }

    public static final boolean getDefaultEnableLocaleLog() {
        return false;
    }

    public static final boolean getDefaultEnableNewMessageProtocol() {
        return true;
    }

    public static final boolean getDefaultEnableNewAudioProtocol() {
        return true;
    }

    public static final boolean getDefaultEnableAACObjectLD() {
        return false;
    }

    public static final boolean getDefaultEnableMediaMuxer() {
        return true;
    }

    /**
     * Returns 1 for one family and 0 otherwise.
     */
    public static final int getDefaultMonitorResponseTime() {
        if (Config.IsHaloPTTVersion()) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 12 for two versions. -1 marks every other device.
     */
    public static final int getDefaultVolumeWhenVideo() {
        if (Config.VersionType == Config.VERSION_zfy_vt980)
            return 12;
        if (Config.VersionType == Config.Version_zfy_vt980M)
            return 12;
        return -1;
    }

    /**
     * An 8000 Hz source gets 32000. Any other rate, 16000 for example, gets 64000.
     */
    public static final int getDefaultAudioBitRate(int audioSourceRate) {
        if (audioSourceRate == 8000)
            return 32000;
        return 64000;
    }

    /**
     * The true checks at the top beat the family rule below. Members of that family get false
     * unless ChildVersionType equals one particular version, in which case they continue to the
     * remaining checks.
     */
    public static final boolean getDefaultUploadGPSOnly() {
        if (Config.isSOLIDNETSimple()) {
            return false;
        }
        if (Build.MODEL.equals("CPS CP828"))
            return true;
        if (Build.BOARD.equals("DJ071"))
            return true;
        if (Build.BOARD.equals("DJ035"))
            return true;
        if (Config.isVersaPTTT100()) {
            return true;
        }
        if (Config.isVersaPTTT200H()) {
            return true;
        }
        if (Build.MODEL.equals("CPS CP720"))
            return true;
        if (Config.IsPuxingVersion()) {
            if (Config.ChildVersionType != Config.VERSION_nextel)
                return false;
        }
        if (Config.VersionType == Config.VERSION_watch_position)
            return false;
        if (Config.VersionType == Config.VERSION_Datang_T31)
            return false;
        if (Build.MODEL.equals("S3711"))
            return false;
        if (Config.IsVersionType(Config.VERSION_ZIVER))
            return false;
        if (Build.MODEL.equals("P9000")) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_Boxchip_Z1))
            return false;
        if (Config.SupportCar)
            return false;
        if (Config.IsVersionType(Config.VERSION_spender))
            return true;
        if (Config.isToooairVersion())
            return true;
        return false;
    }

    public static final boolean getDefaultShowOffLineUser() {
        if (Config.VersionType == Config.VERSION_yl_noscreen)
            return false;
        if (Config.isSOLIDNETSimple()) {
            return false;
        }
        return true;
    }

    /**
     * Black skin for three boards, two models and two version types; Normal otherwise.
     */
    public static final int getDefaultSkinType() {
        if (Build.BOARD.equals("DJ029"))
            return SkinType_Black;
        if (Build.BOARD.equals("DJ027"))
            return SkinType_Black;
        if (Build.BOARD.equals("DJ062"))
            return SkinType_Black;
        if (Build.MODEL.equals("n96"))
            return SkinType_Black;
        if (Config.IsVersionType(Config.Version_puxing_noSetting))
            return SkinType_Black;
        if (Config.IsVersionType(Config.VERSION_puxing_en))
            return SkinType_Black;
        if (Build.MODEL.equals("T2Pro"))
            return SkinType_Black;
        return SkinType_Normal;
    }

    /**
     * Returns 2 for one version and 0 otherwise.
     */
    public static final int getDefaultFanFunctionPosition() {
        if (Config.VersionType == Config.VERSION_kirisun_M50)
            return 2;
        return 0;
    }

    public static final int getDefaultSleepTimeRate(){
        return 10;
    }

    /**
     * Calls Config.addWatermarkLocation() before returning false, so reading this default has a
     * side effect through Config on every call.
     */
    public static final boolean getDefaultReverseGeoCode() {
        Config.addWatermarkLocation();
        return false;
    }

    public static final int getDefaultWarnReceiveOrderNumber() {
        return 20;
    }

    /**
     * Both checks return 18, which is Language_TR in this class. All others get Language_System
     * (0).
     */
    public static final int getDefaultLanguage() {
        if (Config.IsVersionType(Config.VERSION_DongAng))
            return 18;
        if (Config.IsVersionType(Config.Version_TurkishLanguage))
            return 18;
        return 0;
    }

    public static final boolean getDefaultReceiveFallAlarm() {
        if (Config.IsVersionType(Config.Version_CommzPTTPro))
            return true;
        if (Config.IsVersionType(Config.VERSION_AnzusTechPTT)) {
            return true;
        }
        if (Config.IsVersionType(Config.VERSION_Syco)) {
            return true;
        }

        return false;
    }


    public static final int getDefaultAutoPTTTimeAfterSpeak() {
        return 1000;
    }

    /**
     * Returns true for one version, one family and one version type.
     */
    public static final boolean getDefaultPatrolReminder() {
        if (Config.VersionType == Config.VERSION_huafei)
            return true;
        if (Config.IsHaloPTTVersion())
            return true;
        if (Config.IsVersionType(Config.VERSION_Patrols)) {
            return true;
        }
        return false;
    }

    /**
     * Versions and families matched here get Sign, no-screen devices included. All others get
     * Task.
     */
    public static final int getDefaultPatrolType() {
        if (Config.VersionType == Config.VERSION_Lordatia_T199)
            return PatrolType_Sign;

        if (Config.VersionType == Config.VERSION_Lordatia_T196) {
            return PatrolType_Sign;
        }

        if (Config.VersionType == Config.VERSION_Lordatia_T199_Gps)
            return PatrolType_Sign;

        if (Config.VersionType == Config.VERSION_kirisun_T60)
            return PatrolType_Sign;
        if (Config.VersionType == Config.Version_Lordatia_T529A)
            return PatrolType_Sign;
        if (Config.isTE390Device())
            return PatrolType_Sign;
        if (Config.isNoScreenDevice())
            return PatrolType_Sign;

        return PatrolType_Task;
    }

    /**
     * 3 × 60 × 1000 = 180000.
     */
    public static final int getDefaultPatrolGpsTime() {
        return 3 * 60 * 1000;
    }

    /**
     * Returns 1 for four version types and 0 otherwise.
     */
    public static final int getDefaultUniproLanguage() {
        if (Config.VersionType == Config.VERSION_puxing_en)
            return 1;
        if (Config.VersionType == Config.Version_puxing_en2)
            return 1;
        if (Config.VersionType == Config.VERSION_puxing_en_2sheart) {
            return 1;
        }
        if (Config.VersionType == Config.VERSION_puxing_en2_2sheart) {
            return 1;
        }
        return 0;
    }

    /**
     * Depends on getDefaultOfflineRecording: if that default ever returned true, every device
     * would get VoicePlayLevel_Poc from this method. As that method stands, Poc comes only from
     * the version and model checks.
     */
    public static final int getDefaultVoicePlayLevel() {
        if (Config.IsVersionType(Config.Version_TaskReminder)) {
            return VoicePlayLevel_Poc;
        }
        if (Config.IsVersionType(Config.Version_HOMTRAK)) {
            return VoicePlayLevel_Poc;
        }
        if (Config.IsVersionType(Config.VERSION_normal_function)) {
            return VoicePlayLevel_Poc;
        }
        if (getDefaultOfflineRecording()) {
            return VoicePlayLevel_Poc;
        }
        if (Config.isGP700Device()) {
            return VoicePlayLevel_Poc;
        }
        if (Config.isGP700YModel()) {
            return VoicePlayLevel_Poc;
        }
        if (Build.MODEL.equals("T320")) {
            return VoicePlayLevel_Poc;
        }
        return VoicePlayLevel_BroadCast;
    }

    /**
     * Returns 1 for one model and 0 otherwise.
     */
    public static final int getDefaultTTSEngine() {
        if (Build.MODEL.equals("OK DOEL K9"))
            return 1;
        return 0;
    }

    /**
     * An else-if chain, so only the first matching branch assigns. Several branches share one
     * address, and any device matching none returns null. The value is logged before it is
     * returned.
     */
    public static final String getDefaultStaticIp() {
        String ip = null;
        if (Config.VersionType == Config.VERSION_puxing_fl)
            ip = "192.168.99.99";
        else if (Config.VersionType == Config.VERSION_zfy_klx_M9_fl)
            ip = "192.168.99.99";
        else if (Config.VersionType == Config.VERSION_zfy_fl)
            ip = "192.168.99.99";
        else if (Config.VersionType == Config.VERSION_fl_spddt)
            ip = "192.168.99.99";
        else if (Config.VersionType == Config.Version_fl_spddt_bukongqiu)
            ip = "192.168.99.99";
        else if (Config.VersionType == Config.Version_fl_spddt_notautostart)
            ip = "192.168.99.99";
        else if (Build.MODEL.equals("ZZD ZX"))
            ip = "192.168.99.99";
        else if (Config.VersionType == Config.VERSION_TYT98_FL)
            ip = "192.168.99.99";
        else if (Config.VersionType == Config.Version_fcg)
            ip = "203.0.113.30";
        else if (Config.VersionType == Config.VERSION_jzga || Config.ChildVersionType == Config.VERSION_jzga)
            ip = "203.0.113.60";
        else if (Config.VersionType == Config.VERSION_zfy_panjin) {
            ip = "203.0.113.40";
        } else if (Config.VersionType == Config.VERSION_YAESU) {
            ip = "203.0.113.50";
        } else if (Config.IsVersionType(Config.VERSION_IASPTT)) {
            ip = "172.24.233.59";
        }
        Log.i("getDefaultStaticIp", ip);
        return ip;
    }

    /**
     * The model check uses contains and runs first, so that model gets false even on a new SDK.
     * Otherwise the result is true on any SDK above O (API 26), or for one model on any SDK.
     */
    public static final boolean getDefaultNetworkStatusPrompt() {
        if (Build.MODEL.contains("TELO_TE390")) {
            return false;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O || Build.MODEL.equals("L503")) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for one version type and true otherwise.
     */
    public static final boolean getDefaultSpeexClickable() {
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            return false;
        }
        return true;
    }

    /**
     * Both paths return true.
     */
    public static final boolean getDefaultSavePowerClickable() {
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            return true;
        }

        return true;
    }

    /**
     * Returns false for one version type and true otherwise.
     */
    public static boolean getDefaultAdaptiveDecodingClickable() {
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            return false;
        }
        return true;
    }

    /**
     * Returns false for three models and two version types, and true otherwise.
     */
    public static final boolean getDefaultLimitVideoResolution() {
        if (Build.MODEL.equals("A19S")) {
            return false;
        }
        if (Build.MODEL.equals("DL10")) {
            return false;
        }
        if (Build.MODEL.equals("3288T")) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_Zfy_DSJF1Q)) {
            return false;
        }
        return true;
    }

    public static final boolean getDefaultEnablePatrolRecord() {
        return true;
    }

    public static final int getDefaultMaxFenceEventMessageCount() {
        return 1000;
    }

    public static final int getDefaultMaxPatrolEventMessageCount() {
        return 1000;
    }

    public static final int getDefaultAutoRestartBeaconScanTime() {
        return 8000;
    }

    public static final boolean getDefaultAutoRestartBeaconScan() {
        return true;
    }


    /**
     * Returns 13312 (13 × 1024), 1024 or 500, depending on the build.
     */
    public static final int getDefaultNormalMinStorage() {
        if (Config.IsVersionType(Config.VERSION_JTKD))
            return 13312;
        if (Config.isVP760Version()) {
            return 1024;
        }
        return 500;
    }

    /**
     * Returns 0 for one version type, 100 for two families, and 500 otherwise.
     */
    public static final int getDefaultNormalMinStorageCache() {
        if (Config.IsVersionType(Config.VERSION_JTKD))
            return 0;
        if (Config.isGP700Device()) {
            return 100;
        }
        if (Config.isGP700YModel()) {
            return 100;
        }
        return 500;
    }

    /**
     * This method and getDefaultZFYMinStorageCache both give 300 for one model family and 500
     * otherwise.
     */
    public static final int getDefaultZFYMinStorage() {
        if (Config.isDSJP2CModel()) {
            return 300;
        }
        return 500;
    }


    public static final int getDefaultZFYMinStorageCache() {
        if (Config.isDSJP2CModel()) {
            return 300;
        }
        return 500;
    }


    public static final int getDefaultUploadFileProcessInterval() {
        return 1000;
    }

    /**
     * Returns a boolean even though the key name suggests a delay. It is true only for one version
     * type.
     */
    public static final boolean getDefaultRequestOrderDelay() {
        if (Config.IsVersionType(Config.VERSION_PTTCar_Delay3S_Request)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for two version types and one model family, and true otherwise.
     */
    public static final boolean getDefaultNeedLimitLocalFileMemory() {
        if (Config.IsVersionType(Config.VERSION_zfy_fangyuan))
            return false;
        if (Config.IsVersionType(Config.VERSION_zfy_fangyuan_ptt))
            return false;
        if (Config.isDSJP2CModel())
            return false;
        return true;
    }

    public static final boolean getDefaultAutoDeleteAfterUploading() {
        return false;
    }

    /**
     * Returns AutoUpload_Upload (1) for one version and AutoUpload_NoUpload (0) otherwise.
     */
    public static final int getDefaultAutoUploadFile() {
        if (Config.VersionType == Config.VERSION_ZIVER)
            return AutoUpload_Upload;
        return AutoUpload_NoUpload;
    }

    /**
     * Returns 0 when Config.enableSavePowerLevel() is true and -1 otherwise.
     */
    public static final int getDefaultSavePowerLevel() {
        if (Config.enableSavePowerLevel())
            return 0;
        return -1;
    }

    /**
     * The second rule needs both VersionType and ChildVersionType to match before it returns true.
     */
    public static final boolean getDefaultEnableCallPhone() {
        if (Config.VersionType == Config.VERSION_Yudongjianyu)
            return true;

        if (Config.VersionType == Config.VERSION_VT880 && Config.ChildVersionType == Config.Version_CommzPTTPro) {
            return true;
        }

        return false;
    }

    public static final boolean getDefaultHangUpGroup() {
        if (Config.VersionType == Config.VERSION_Yudongjianyu)
            return true;
        return false;
    }

    public static final boolean getDefaultShowSpeakerGroupName() {
        if (Config.VersionType == Config.VERSION_Yudongjianyu)
            return true;

        if (Config.IsVersionType(Config.VERSION_spender)) {
            return true;
        }
        return false;
    }

    public static final boolean getDefaultToFrontWhenReceive() {
        return false;
    }

    public static final boolean getDefaultEnableStepCounter() {
        if (Config.VersionType == Config.VERSION_Tongliang)
            return true;
        return false;
    }

    /**
     * Returns a fixed account name for one version type and null for all others.
     */
    public static final String getDefaultProxyAccount() {
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            return "demoproxy";
        }
        return null;
    }

    /**
     * Returns true for five exact VersionType matches and false otherwise.
     */
    public static final boolean getDefaultForce2SHeartTime() {
        if (Config.VersionType == Config.VERSION_puxing_en_2sheart)
            return true;
        if (Config.VersionType == Config.VERSION_puxing_2sheart)
            return true;
        if (Config.VersionType == Config.VERSION_puxing_en2_2sheart)
            return true;
        if (Config.VersionType == Config.VERSION_puxing_sos_2sheart)
            return true;
        if (Config.VersionType == Config.VERSION_Normal_2sheart)
            return true;
        return false;
    }

    /**
     * Returns true only when isSTDevice() is true, meaning the model starts with "ST-". Every
     * other path returns false.
     */
    public static final boolean getDefaultEnableBaiduTTS() {
        if (isSTDevice()) {
            return true;
        }
        if (Config.IsPeakPTTVersion()) {
            return false;
        }
        return false;
    }

    public static final boolean getDefaultNoiseReductionChipUpgrade() {
        return false;
    }

    /**
     * Four versions and models get Baidu, one family gets GPS, and all others get Base.
     */
    public static int getDefaultLocationMode() {
        if (Config.IsVersionType(Config.VERSION_ZIVER))
            return LocationMode_Baidu;
        if (Config.IsVersionType(Config.VERSION_Q603))
            return LocationMode_Baidu;
        if (Config.IsVersionType(Config.Version_T100))
            return LocationMode_Baidu;
        if (Build.MODEL.equals("T8"))
            return LocationMode_Baidu;
        if (Build.MODEL.equals("F2-4"))
            return LocationMode_Baidu;
        if (Config.isQ3588SDevice()) {
            return LocationMode_GPS;
        }
        return LocationMode_Base;
    }

    /**
     * Returns 720, 240 or the fallback 480.
     */
    public static final int getDefaultVideoCallResolution() {
        if (Config.isToooairVersion()) {
            return 720;
        }
        if (Build.MODEL.equals("W33"))
            return 720;
        if (Config.isT706Device())
            return 240;
        if (Config.IsVersionType(Config.VERSION_N60))
            return 240;
        if (Config.VersionType == Config.VERSION_Anguxin)
            return 240;
        return 480;
    }

    /**
     * The order decides the result. The 720 and 240 groups run before the CPU test, so a matching
     * device keeps its value even on an MSM8909 CPU. The fallback is 720.
     */
    public static final int getDefaultVideoUploadResolution() {
        if (Config.isToooairVersion() || Build.MODEL.equals("S3711") || Build.MODEL.equals("W33")) {
            return 720;
        }

        if (Config.isT706Device() || Config.IsVersionType(Config.VERSION_N60)) {
            return 240;
        }

        if (AndroidUtil.isMSM8909Cpu()) {
            return 480;
        }

        if (Config.VersionType == Config.VERSION_ZIVER) {
            return 480;
        }

        if (Config.isUnionHelmetDevice()) {
            return 480;
        }
        if (Config.IsVersionType(Config.VERSION_fl_spddt))
            return 480;
        if (Config.isW7FlashModel()) {
            return 1080;
        }
        if (Config.isDSJP2CModel()) {
            return 1080;
        }
        return 720;
    }

    /**
     * Same pattern as getDefaultVideoUploadResolution, with one more model in the 720 group and
     * one more version type added to the 1080 group.
     */
    public static final int getDefaultVideoRecordResolution() {
        if (Config.isToooairVersion() || Build.MODEL.equals("S3711") || Build.MODEL.equals("W33") || Build.MODEL.equals("VT680Q")) {
            return 720;
        }

        if (Config.isT706Device()) {
            return 240;
        }

        if (Config.IsVersionType(Config.VERSION_N60)) {
            return 240;
        }

        if (AndroidUtil.isMSM8909Cpu()) {
            return 480;
        }

        if (Config.VersionType == Config.VERSION_ZIVER) {
            return 480;
        }

        if (Config.isUnionHelmetDevice()) {
            return 480;
        }

        if (Config.isW7FlashModel()) {
            return 1080;
        }
        if (Config.isDSJP2CModel()) {
            return 1080;
        }
        if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
            return 1080;
        }
        return 720;
    }


    public static final boolean getDefaultHoldCpuWhenPatrol() {
        return true;
    }

    public static final boolean getDefaultHotSpot() {
        return false;
    }

    /**
     * Returns true for two versions, one family and one version type.
     */
    public static final boolean getDefaultShowNameOnMap() {
        if (Config.IsVersionType(Config.VERSION_spender))
            return true;
        if (Config.VersionType == Config.VERSION_Digi) {
            return true;
        }
        if (Config.isNextelVersion()) {
            return true;
        }
        if (Config.isNextelVersion() || Config.IsVersionType(Config.VERSION_Prip))
            return true;
        return false;
    }

    public static final boolean getDefaultShowNetworkSpeed() {
        if (Config.IsVersionType(Config.VERSION_spender))
            return true;
        return false;
    }


    /**
     * Returns boxed 3 for the IFrameInterval key. This is separate from
     * getDefaultVideoIFrameInterval, which returns 15 or 0 for the VideoIFrameInterval key.
     */
    public static final Integer getDefautlIFrameInterval() {
        return 3;
    }


    /**
     * Returns 15 for one model and 20 otherwise.
     */
    public static final int getDefaultMaxVideoVolume() {
        if (Build.MODEL.equals("3288T"))
            return 15;
        return 20;
    }

    /**
     * One version type returns true first. After that, any screen that is not small gets true, as
     * do two more builds. Small screens outside those cases get false.
     */
    public static boolean getDefaultEnableAudioChat(Context context) {

        if (Config.IsVersionType(Config.VERSION_Sanchar)) {
            return true;
        }

        if (!AndroidUtil.isSmallScreen(context) || Config.IsZfyVersion() || Config.IsVersionType(Config.Version_CommzPTTPro)) {
            return true;
        }

        return false;
    }

    /**
     * Returns 60 for one version type and 0 otherwise.
     */
    public static final int getDefaultStartUpDelayTime() {
        if (Config.IsVersionType(Config.VERSION_qpatch)) {
            return 60;
        }
        return 0;
    }

    public static final boolean getDefaultEnablePlay() {
        return true;
    }

    public static final boolean getDefaultEnableToast() {
        return true;
    }

    /**
     * Returns 2 as the audio cache count default.
     */
    public static final int getDefaultAudioCacheCount() {
        return 2;
    }

    /**
     * Returns false. getDefaultVoicePlayLevel calls this, so changing it changes that default too.
     */
    public static final boolean getDefaultOfflineRecording() {
        return false;
    }

    /**
     * High for the listed versions and models, Middle otherwise. Remote streaming bitrates follow
     * from this level.
     */
    public static final int getDefaultVideoBitrateLevel() {
        if (Config.VersionType == Config.VERSION_ZIVER) {
            return VideoBitrateLevel_High;
        }

        if (Config.isFangyuanVersion()) {
            return VideoBitrateLevel_High;
        }
        if (Build.MODEL.equals("T8L")) {
            return VideoBitrateLevel_High;
        }
        if (Build.MODEL.equals("DSJ-A1")) {
            return VideoBitrateLevel_High;
        }
        if (Build.MODEL.equals("DSJ-TSP26A1")) {
            return VideoBitrateLevel_High;
        }
        if (Config.IsVersionType(Config.VERSION_zfy_J1Plus)) {
            return VideoBitrateLevel_High;
        }
        if (Config.IsVersionType(Config.VERSION_Boxchip_Z1))
            return VideoBitrateLevel_High;
        if (Config.IsVersionType(Config.VERSION_zfy_hytera))
            return VideoBitrateLevel_High;
        if (Build.MODEL.equals("DSJ-HIS50A1"))
            return VideoBitrateLevel_High;
        if (Build.MODEL.equals("T400"))
            return VideoBitrateLevel_High;
        if (Build.MODEL.equals("EC800"))
            return VideoBitrateLevel_High;
        if (Build.MODEL.equals("G1B"))
            return VideoBitrateLevel_High;
        return VideoBitrateLevel_Middle;
    }

    /**
     * Same idea for local recording, with a partly different model list. The result is still only
     * High or Middle.
     */
    public static final int getDefaultVideoLocaleBitrateLevel() {
        if (Config.isFangyuanVersion()) {
            return VideoBitrateLevel_High;
        }
        if (Build.MODEL.equals("T400")) {
            return VideoBitrateLevel_High;
        }
        if (Build.MODEL.equals("P326")) {
            return VideoBitrateLevel_High;
        }
        if (Build.MODEL.equals("DSJ-TSP26A1")) {
            return VideoBitrateLevel_High;
        }
        if (Config.IsVersionType(Config.VERSION_Boxchip_Z1))
            return VideoBitrateLevel_High;

        if (Build.MODEL.equals("C240"))
            return VideoBitrateLevel_High;

        if (Build.MODEL.equals("G1B"))
            return VideoBitrateLevel_High;

        return VideoBitrateLevel_Middle;
    }

    /**
     * Three models get LogType_NO; all others get LogType_OUT.
     */
    public static final int getDefaultPocLogType() {
        if (Build.MODEL.equals("PNC460")) {
            return LogType_NO;
        }
        if (Build.MODEL.equals("EDA52")) {
            return LogType_NO;
        }
        if (Build.MODEL.equals("K67A")) {
            return LogType_NO;
        }
        return LogType_OUT;
    }

    /**
     * Returns LogType_NO for one version and LogType_OUT otherwise.
     */
    public static final int getDefaultSystemLogType() {
        if (Config.VersionType == Config.VERSION_Normal_NoLog) {
            return LogType_NO;
        }
        return LogType_OUT;
    }

    /**
     * The exclusions run first. Both remaining paths return true.
     */
    public static final boolean getDefaultDoubleCodeStreams() {
        if (Config.isFangyuanVersion()) {
            return false;
        }
        if (Build.MODEL.equals("3288T")) {
            return false;
        }
        if (Build.MODEL.equals("W33")) {
            return false;
        }
        if (Config.isL283Device()) {
            return false;
        }
        if (Build.MODEL.equals("EC800")) {
            return false;
        }
        if (Config.isZfyYiYunDevice()) {
            return false;
        }
        if (Build.MODEL.equals("PL07")) {
            return false;
        }
        if (Config.IsZfyVersion()) {
            return true;
        }
        return true;
    }

    /**
     * Returns false for one family and true otherwise.
     */
    public static final boolean getDefaultAddWatermark() {
        if (Config.isFangyuanVersion()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true for one version and one model.
     */
    public static final boolean getDefaultFallDetection() {
        if (Config.VersionType == Config.Version_FallDetection) {
            return true;
        }
        if (Build.MODEL.equals("H1")) {
            return true;
        }
        return false;
    }

    /**
     * Returns 30 for two versions, 15 for one model, and 45 otherwise.
     */
    public static final int getDefaultFallDetectionAngle() {
        if (Config.VersionType == Config.VERSION_zfy_vt980) {
            return 30;
        }
        if (Config.VersionType == Config.Version_zfy_vt980M) {
            return 30;
        }
        if (Build.MODEL.equals("H1")) {
            return 15;
        }
        return 45;
    }

    /**
     * Returns 30 for three versions, 10 for one model, and 15 otherwise.
     */
    public static final int getDefaultFallDetectionTime() {
        if (Config.VersionType == Config.VERSION_VT880) {
            return 30;
        }
        if (Config.VersionType == Config.VERSION_zfy_vt980) {
            return 30;
        }
        if (Config.VersionType == Config.Version_zfy_vt980M) {
            return 30;
        }
        if (Build.MODEL.equals("H1")) {
            return 10;
        }
        return 15;
    }


    public static final int getDefaultClimbingHeight() {
        return 50;
    }

    /**
     * Returns 300 as the rollover upper bound.
     */
    public static final int getDefaultCarRolloverMax() {
        return 300;
    }

    /**
     * Returns 60 as the lower bound, below the 300 upper bound.
     */
    public static final int getDefaultCarRolloverMin() {
        return 60;
    }

    /**
     * Returns false for the listed families, models and version types, and true otherwise.
     */
    public static final boolean getDefaultKeepScreenOnWhenVideo() {
        if (Config.isFangyuanVersion()) {
            return false;
        }
        if (Config.isW7FlashModel()) {
            return false;
        }
        if (Build.MODEL.equals("VT680Q")) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
            return false;
        }
        if (Config.IsVersionType(Config.VERSION_Zfy_VT200E)) {
            return false;
        }
        if (Config.isDSJP2CModel()) {
            return false;
        }
        return true;
    }

    /**
     * The result equals AndroidUtil.isBigScreen(activity).
     */
    public static final boolean getDefaultEnableFence(Activity activity) {
        if (AndroidUtil.isBigScreen(activity)) {
            return true;
        }
        return false;
    }


    /**
     * Returns true for one family, one model and five version types.
     */
    public static final boolean getDefaultEnableAddBuddy() {
        if (Config.isNextelVersion()) {
            return true;
        }

        if (Build.MODEL.equals("i615"))
            return true;
        if (Config.IsVersionType(Config.VERSION_NEXL))
            return true;
        if (Config.IsVersionType(Config.VERSION_spender))
            return true;
        if (Config.IsVersionType(Config.VERSION_POCPTT)) {
            return true;
        }
        if (Config.IsVersionType(Config.VERSION_Rammas)) {
            return true;
        }
        if (Config.IsVersionType(Config.VERSION_Prip))
            return true;

        return false;
    }

    /**
     * The family check runs first, so those devices get false even if they match a later true
     * check.
     */
    public static final boolean getDefaultEnableSleep() {
        if (Config.isUniproDevice())
            return false;
        if (Config.VersionType == Config.VERSION_lg)
            return true;
        if (Config.isToooairVersion()) {
            return true;
        }
        if (Build.MODEL.equals("LB01")) {
            return true;
        }
        if (Config.VersionType == Config.VERSION_watch)
            return true;
        if (Config.VersionType == Config.VERSION_watch_position)
            return true;
        if (Config.IsVersionType(Config.VERSION_JTKD))
            return true;
        if (Build.MODEL.equals("F2-4")) {
            return true;
        }
        if (Config.isQ3288TDevice()) {
            return true;
        }
        if (Build.MODEL.equals("P8700")) {
            return true;
        }
        if (Build.MODEL.equals("T8")) {
            return true;
        }
        if (Config.isQuanShengMaxDevice()) {
            return true;
        }
        if (Config.IsVersionType(Config.VERSION_Q603)) {
            return true;
        }
        return false;
    }

    /**
     * The first version type returns false right away. Otherwise enable starts false and any
     * matching check sets it to true, so the order of the later checks does not matter.
     */
    public static final boolean getDefaultEnableH265() {
        if (Config.IsVersionType(Config.VERSION_Zfy_NJXV5))
            return false;
        boolean enable = false;
        if (Config.VersionType == Config.VERSION_Chenyida_PR1)
            enable = true;
        if (Config.VersionType == Config.VERSION_Chenyida_PR2)
            enable = true;
        if (Config.IsVersionType(Config.VERSION_zfy_JYG7))
            enable = true;
        if (Config.IsZfyVersion())
            enable = true;
        if (Config.IsVersionType(Config.VERSION_zfy_hytera))
            enable = true;
        if (Config.IsVersionType(Config.VERSION_zfy_J1Plus))
            enable = true;

        return enable;
    }

    public static final boolean getDefaultCanSendSOS() {
        return true;
    }

    public static final boolean getDefaultReceiveVibration() {
        if (Config.VersionType == Config.VERSION_Corrservic) {
            return true;
        }
        return false;
    }

    public static final int getDefaultReceiveVibrationTimes() {
        return 10;
    }

    public static final int getDefaultMaxInviteCount() {
        return 15;
    }

    /**
     * 1 × 60 × 1000 = 60000, returned as a long.
     */
    public static final long getDefaultWaitingNetWorkLocationTime() {
        return 1 * 60 * 1000;
    }


    /**
     * Returns 1500 as the record audio delay default.
     */
    public static final int getDefaultRecordAudioDelay() {
        return 1500;
    }

    /**
     * One version is always landscape. Otherwise the stored AutomaticRotation setting, or
     * getDefaultAutomaticRotation if none is stored, decides: true gives UNSPECIFIED, so the
     * system picks the orientation, and false gives NOSENSOR, so the sensor is ignored.
     */
    public static final int getDefaultScreenOrientation(Context context) {
        if (Config.VersionType == Config.VERSION_Fangzoushi) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        if (AndroidUtil.loadSharedPreferences(context, Constant.AutomaticRotation, Constant.getDefaultAutomaticRotation())) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        return ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
    }

    public static final boolean getDefaultEnterSpeakerGroup() {
        return false;
    }

    /**
     * Returns true for one family and one version.
     */
    public static final boolean getDefaultAutomaticRotation() {
        if (Config.isToooairVersion())
            return true;
        if (Config.VersionType == Config.VERSION_Lidercom)
            return true;
        return false;
    }

    public static final boolean getDefaultOrientationEvent() {
        return false;
    }

    /**
     * Returns true for two versions, two families and two version types.
     */
    public static boolean getDefaultBusyAlert() {
        if (Config.IsVersionType(Config.VERSION_spender))
            return true;
        if (Config.VersionType == Config.VERSION_ZIVER)
            return true;
        if (Config.IsRedPTTVersion())
            return true;
        if (Config.IsVersionType(Config.VERSION_Prip))
            return true;
        if (Config.isNextelVersion())
            return true;
        if (Config.IsVersionType(Config.VERSION_NEXL))
            return true;
        return false;
    }

    public static boolean getDefaultDisplayMicrophone() {
        if (Config.IsVersionType(Config.VERSION_spender))
            return true;
        if (Config.VersionType == Config.VERSION_YouHaoPTT)
            return true;
        return false;
    }

    /**
     * needSaveAudio() forces true regardless of storage. Next, if available storage is below 1024
     * (in AndroidUtil's units) and Config.needStorageControlAudio() is true, the result is false.
     * Only then is the stored SaveAudio setting read, with getDefaultSaveAudio as the fallback.
     */
    public static boolean getSaveAudio(Context context) {
        if (needSaveAudio()) {
            return true;
        }
        if (AndroidUtil.getTotalAvailableStorage(context) < 1024L && Config.needStorageControlAudio()) {
            return false;
        }
        return AndroidUtil.loadSharedPreferences(context, SaveAudio, getDefaultSaveAudio()).booleanValue();
    }

    /**
     * Devices listed here always save audio: getSaveAudio returns true for them before checking
     * the stored setting or free space.
     */
    public static boolean needSaveAudio() {
        if (Config.IsVersionType(Config.VERSION_JTKD))
            return true;
        if (Config.IsVersionType(Config.VERSION_TYT_IP66))
            return true;
        if (Config.isGP700Device())
            return true;
        if (Config.isGP700YModel())
            return true;
        if (Build.MODEL.equals("TM9000"))
            return true;
        if (Build.MODEL.equals("TID715"))
            return true;
        if (Build.MODEL.equals("TID750"))
            return true;
        if (Build.MODEL.equals("TID730"))
            return true;
        if (Build.MODEL.equals("TIDG10"))
            return true;
        if (Build.MODEL.equals("TIDG11"))
            return true;
        if (Build.MODEL.equals("TID910"))
            return true;
        if (Build.MODEL.equals("TID930"))
            return true;
        if (Build.MODEL.equals("TID950"))
            return true;
        if (Build.MODEL.equals("PL07"))
            return true;
        return false;
    }

    /**
     * Four exclusions return false before the long list is evaluated. After them, the result is
     * true if any one listed condition holds.
     */
    public static boolean getDefaultSpeex() {
        if (Build.MODEL.equals("D950"))
            return false;
        if (Config.isGP700Device())
            return false;
        if (Config.isGP700YModel())
            return false;
        if (Config.IsVersionType(Config.VERSION_kirisun_T60))
            return false;
        return Config.VersionType == Config.VERSION_Digi || Config.forceUseSpeex() || Config.isToooairVersion()
                || Config.VersionType == Config.VERSION_nanfeng || Config.VersionType == Config.VERSION_Syco || Config.IsVersionType(Config.Version_HOMTRAK)
                || Config.isTe320ADevice() || Config.IsVersionType(Config.Version_hearclearPTT) || Config.isTE590Device()
                || Config.VersionType == Config.VERSION_YouHaoPTT || Build.MODEL.equals("RS815D") || Config.isSingCallModel()
                || Config.isNJXK89Device() || Config.IsVersionType(Config.VERSION_Q603) || Config.IsVersionType(Config.VERSION_zfy_hytera)
                || Build.MODEL.equals("DSJ-HIS50A1") || Build.MODEL.equals("T8") || Build.MODEL.equals("VT680Q")
                || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Config.IsVersionType(Config.VERSION_Zfy_VT200E) || Build.MODEL.equals("Neutral")
                || Build.MODEL.equals("G16-Ex") || Build.MODEL.equals("T2S") || Build.MODEL.equals("D511")
                || Build.MODEL.equals("CRUISE2 5G") || Build.MODEL.startsWith("AUTOID") || Config.IsVersionType(Config.VERSION_PocD32)
                || Config.isQuanShengMaxDevice() || Config.IsVersionType(Config.VERSION_RTKLocation) || Build.MODEL.equals("RS805")
                || Build.MODEL.equals("T2Pro") || Build.MODEL.equals("K67A") || Config.IsVersionType(Config.VERSION_NEXL)
                || Config.IsVersionType(Config.VERSION_Prip) || Config.IsVersionType(Config.VERSION_Hytera_P50_Pro) || Config.isVersaPTTT100()
                || Config.isVersaPTTT200H() || Config.isSOLIDNETSimple() || Build.MODEL.equals("A310")
                || Build.MODEL.equals("HC6-GC5");
    }

    /**
     * A prefix test on Build.MODEL; for example, a model starting "ST-" qualifies.
     */
    public static boolean isSTDevice() {
        if (Build.MODEL.startsWith("ST-")) {
            return true;
        }
        return false;
    }

    /**
     * The China check comes first. Because && binds tighter than ||, Mapbox is chosen either when
     * Play Services are missing and Mapbox is present, or when any of the listed builds or models
     * match. Otherwise the result is Google, unless the language is HK or TW, in which case it is
     * Baidu. Java picks this overload when the argument's static type is Activity.
     */
    public static int getDefaultMap(Activity activity) {
        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(activity))) {
            return MAP_BAIDU;
        }
        if (!AndroidUtil.GooglePlayServicesAvailable(activity, false) && AndroidUtil.isPresentMapbox(activity)
                || Config.isToooairVersion() || Config.IsPeakPTTVersion() || Config.isD950Device()
                || Build.MODEL.equals("i615") || Build.MODEL.equals("T8") || Config.IsVersionType(Config.VERSION_Q603)) {
            return MAP_MAPBOX;
        }
        if (!AndroidUtil.isHKLanguage() && !AndroidUtil.isTWLanguage()) {
            return MAP_GOOGLE;
        }
        return MAP_BAIDU;
    }

    /**
     * After the China check: without Mapbox, and outside the listed builds, the result is Google,
     * or Baidu for HK and TW languages. Otherwise it is Google only when MainView.Self exists and
     * Play Services are available on it, and Mapbox if not.
     */
    public static int getDefaultMap(Context context) {
        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(context))) {
            return MAP_BAIDU;
        }
        if (!AndroidUtil.isPresentMapbox(context) && !Config.isToooairVersion() && !Config.IsPeakPTTVersion()
                && !Build.MODEL.equals("i615")) {
            if (!AndroidUtil.isHKLanguage() && !AndroidUtil.isTWLanguage()) {
                return MAP_GOOGLE;
            }
            return MAP_BAIDU;
        }
        if (MainView.Self != null && AndroidUtil.GooglePlayServicesAvailable(MainView.Self, false)) {
            return MAP_GOOGLE;
        }
        return MAP_MAPBOX;
    }

    /**
     * An else-if chain, so the first matching group sets the volume and the result is logged. For
     * example, a device matching both the first group and a later group gets 10. A device matching
     * nothing gets 8.
     */
    public static int getDefaultPromptVolume() {
        int volume;
        if (Config.VersionType == Config.VERSION_sy || Config.isNextelVersion() || Build.BOARD.equals("DJ062")
                || Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6 || Build.MODEL.equals("e690")
                || Config.IsVersionType(Config.Version_hearclearPTT) || Config.IsVersionType(Config.VERSION_Prip) || Config.IsVersionType(Config.VERSION_DComPTT)) {
            volume = 10;
        } else if (Build.BOARD.equals("DJ072G") || Build.MODEL.equals("GP-588")) {
            volume = 3;
        } else if (Config.IsUniproNormalVersion() && !Build.MODEL.equals("IP-3588S") && !Build.MODEL.equals("GP-588")) {
            volume = 4;
        } else if (Build.BOARD.equals("DJ016") || Config.IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("G393")) {
            volume = 5;
        } else if (Config.VersionType == Config.VERSION_lg || Build.MODEL.equals("IP-3588S") || Config.isSOLIDNETSimple()
                || Config.isQ3588SDevice()) {
            volume = 2;
        } else if (Config.VersionType == Config.VERSION_huafei || Config.VersionType == Config.VERSION_huafei2 || Config.VersionType == Config.VERSION_t5) {
            volume = 5;
        } else if (Build.BOARD.equals("DJ018") || Build.BOARD.equals("DJ017") || Build.BOARD.equals("DJ035")
                || Build.MODEL.equals("V930") || Config.VersionType == Config.Version_sw || Build.BOARD.equals("DJ061")) {
            volume = 4;
        } else if (Config.isYiLianVersion() || Config.isQ3588SDevice() || Config.isPocD22eDevice()) {
            volume = 6;
        } else if (Build.BOARD.equals("DJ068")) {
            volume = 4;
        } else if (Config.VersionType == Config.VERSION_Anguxin) {
            volume = 5;
        } else if (Config.isToooairVersion()) {
            volume = 10;
        } else if (Build.MODEL.equals("SHX9400") || Build.MODEL.equals("T3801")) {
            volume = 4;
        } else if (Config.IsVersionType(Config.VERSION_T570) || Config.isVP760Version()) {
            volume = 7;
        } else {
            volume = 8;
        }
        Log.i(TAG, "defaultVolume:" + volume);
        return volume;
    }

    public static boolean getDefaultAutoPatrol() {
        if (Config.VersionType == Config.VERSION_huafei)
            return true;
        return false;
    }

    /**
     * Returns 2, 4 or 1 for the listed builds, and 0 otherwise.
     */
    public static int getDefaultPTTLimitTime() {
        if (Config.VersionType == Config.VERSION_h6)
            return 2;
        if (Config.isToooairVersion())
            return 2;
        if (Config.IsRedPTTVersion())
            return 4;
        if (Config.IsVersionType(Config.Version_SIGMA))
            return 1;
        if (Config.IsVersionType(Config.VERSION_YAESU))
            return 1;
        if (Config.isVP760Version())
            return 1;
        return 0;
    }

    /**
     * The 20 and 5 groups return first. The next model returns 5 on one board and 3 on others.
     * Outside a device family and one model, and also outside four more builds, two models get 10
     * and 15. Every remaining path returns 10.
     */
    public static int getDefaultVideoVolume() {
        if (Config.isToooairVersion() || Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6) {
            return 20;
        }
        if (Config.isUnionHelmetDevice() || Config.IsVersionType(Config.VERSION_zfy_hytera_HYTV5A1) || Build.MODEL.equals("PL07")
                || Build.MODEL.equals("D511") || Build.MODEL.startsWith("AUTOID") || Config.IsVersionType(Config.VERSION_PocD32)
                || Config.IsVersionType(Config.VERSION_Fangzoushi) || Build.MODEL.equals("G16-Ex")) {
            Log.i(TAG, "getDefaultVideoVolume:5");
            return 5;
        }
        if (Build.MODEL.equals("3288T")) {
            Log.i(TAG, "getDefaultVideoVolume:15");
            if (Build.BOARD.equals("Freeme")) {
                return 5;
            }
            return 3;
        }
        if (!Config.isUniproDevice() && !Build.MODEL.equals("T20")) {
            if (Build.MODEL.equals("PL07")) {
                return 3;
            }
            if (Config.VersionType != Config.VERSION_zfy_vt980 && Config.VersionType != Config.Version_zfy_vt980M && !Config.isTYT88Device()
                    && !Config.isTYT98Version()) {
                if (Build.MODEL.equals("T2S")) {
                    return 10;
                }
                if (Build.MODEL.equals("CRUISE2 5G")) {
                    return 15;
                }
            }
        }
        return 10;
    }

    /**
     * Unknown codes fall back to ".wav". For example, AudioFormat_AAC (2) gives ".aac", and 0
     * gives ".wav".
     */
    public static String getAudioSuffix(int audioFormat) {
        if (audioFormat == AudioFormat_WAV) {
            return ".wav";
        }
        if (audioFormat == AudioFormat_AAC) {
            return ".aac";
        }
        return ".wav";
    }

    /**
     * Returns 1 for one board and one version type, and 0 otherwise.
     */
    public static int getDefaultMenu() {
        if (Build.BOARD.equals("DJ016"))
            return 1;
        if (Config.IsVersionType(Config.VERSION_TrackQuery))
            return 1;
        return 0;
    }

    /**
     * Returns 20 or 30 for the listed builds and 0 otherwise. The cap comes from
     * getDefaultMaxBluetoothLoudnessEnhance.
     */
    public static int getDefaultBluetoothLoudnessEnhance() {
        if (Build.MODEL.equals("N33") || Config.isSHX6900Devices()) {
            return 20;
        }
        if (Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2")) {
            return 30;
        }
        if (Config.VersionType == Config.VERSION_BluetoothLoudness || Config.ChildVersionType == Config.VERSION_BluetoothLoudness) {
            return 20;
        }
        return 0;
    }

    public static boolean getDefaultEnableSendFile() {
        if (Config.IsVersionType(Config.VERSION_T570)) {
            return true;
        }
        return false;
    }

    /**
     * 900000, 120000 and 300000 equal 15, 2 and 5 times 60000.
     */
    public static int getDefaultVoiceLowBatteryIntervalTime() {
        if (Config.VersionType == Config.VERSION_nanfeng) {
            return 900000;
        }
        if (Build.BOARD.equals("DJ068") || Config.isPocD22eDevice()) {
            return 120000;
        }
        return 300000;
    }

    /**
     * Returns 2 for one family and two models, and 0 otherwise.
     */
    public static int getDefaultNightVision() {
        if (Config.isToooairVersion())
            return 2;
        if (Build.MODEL.equals("A19S"))
            return 2;
        if (Build.MODEL.equals("DL10"))
            return 2;
        return 0;
    }

    /**
     * Returns GeographicLocation for one version and LatitudeAndLongitude otherwise.
     */
    public static int getDefaultWatermarkLocation() {
        if (Config.VersionType == Config.VERSION_ZIVER) {
            return WatermarkLocation_GeographicLocation;
        }
        return WatermarkLocation_LatitudeAndLongitude;
    }

    /**
     * True only when VersionType equals that one version.
     */
    public static boolean getDefaultEnableMediaRecorder() {
        return Config.VersionType == Config.Version_zfy_vt980M;
    }

    /**
     * Returns 30 for the same version and model that getDefaultBluetoothLoudnessEnhance gives 30,
     * and 20 otherwise.
     */
    public static int getDefaultMaxBluetoothLoudnessEnhance() {
        if (Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2")) {
            return 30;
        }
        return 20;
    }

    /**
     * Always false. getDefaultEnableWebRtcVAD, which differs only in letter case, returns true for
     * one model.
     */
    public static boolean getDefaultEnableWebRtcVad() {
        return false;
    }

    /**
     * A colour in six-digit "#RRGGBB" hex form.
     */
    public static String getDefaultFenceColor() {
        return "#d81e06";
    }

    /**
     * Returns true for one version type only.
     */
    public static boolean isShowIRSwitch() {
        if (Config.IsVersionType(Config.VERSION_zfy_J1Plus)) {
            return true;
        }
        return false;
    }

    public static boolean getDefaultEnableForceUpload() {
        return Config.VersionType == Config.VERSION_ZIVER;
    }

    public static boolean getDefaultUDiskMode() {
        if (Build.MODEL.equals("VT680Q")) {
            return true;
        }
        return false;
    }

    /**
     * Compares the app_name resource text with the literal "PTT", giving 2 on a match and 0
     * otherwise, so the result follows the app's build resources.
     */
    public static int getDefaultTimingReminderMode(Context context) {
        if (context.getString(R.string.app_name).equals("PTT")) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns 100 for one version type and 5000 otherwise.
     */
    public static int getDefaultLimitVideoTrafficSize() {
        if (Config.IsVersionType(Config.VERSION_VersaNet)) {
            return 100;
        }
        return 5000;
    }

    /**
     * The first rule needs that version type and API level 26 or later. For the second version
     * type, every model but one gets true. The else-if means the three-model list is checked only
     * for builds outside that version type.
     */
    public static boolean getDefaultForegroundService() {
        if (Config.IsVersionType(Config.Version_iPTT) && Build.VERSION.SDK_INT >= 26) {
            return true;
        }
        if (Config.IsVersionType(Config.VERSION_Normal_LH)) {
            if (!Build.MODEL.equals("T5G")) {
                return true;
            }
        } else if (Build.MODEL.equals("TELOX_CP680") || Build.MODEL.equals("T200H") || Build.MODEL.equals("DSJ-HIS30A1")) {
            return true;
        }
        return false;
    }

    /**
     * Returns 6 as the gain level default.
     */
    public static int getDefaultAGCMLevel() {
        return 6;
    }

    public static int getDefaultAecDelay() {
        return 50;
    }

    public static int getDefaultAecmDelay() {
        return 50;
    }

    /**
     * The three alarm intervals fall 3, 2, 1 from first to third.
     */
    public static int getDefaultAlarmTimeIntervalFirst() {
        return 3;
    }

    public static int getDefaultAlarmTimeIntervalSecond() {
        return 2;
    }

    public static int getDefaultAlarmTimeIntervalThird() {
        return 1;
    }

    public static boolean getDefaultAutoCallAfterReceiveOrder() {
        return false;
    }

    public static int getDefaultAutoToMyPositionTime() {
        return 8;
    }

    public static int getDefaultAutomaticScreenOff() {
        return 0;
    }

    public static int getDefaultAvailableAccuracy() {
        return 50;
    }

    public static int getDefaultAvailableSatelliteCount() {
        return 4;
    }

    public static int getDefaultAvailableSatelliteSnr() {
        return 30;
    }

    /**
     * Returns 0.0F as the base height.
     */
    public static float getDefaultBaseHeight() {
        return 0.0F;
    }

    /**
     * Each getDefaultBitRate* method returns its BitRate_* constant unchanged, so editing a
     * constant changes the matching default.
     */
    public static int getDefaultBitRateHigh1080P() {
        return BitRate_High_1080P;
    }

    public static int getDefaultBitRateHigh360P() {
        return BitRate_High_360P;
    }

    public static int getDefaultBitRateHigh480P() {
        return BitRate_High_480P;
    }

    public static int getDefaultBitRateHigh720P() {
        return BitRate_High_720P;
    }

    public static int getDefaultBitRateLocalHigh1080P() {
        return BitRate_Local_High_1080P;
    }

    public static int getDefaultBitRateLocalHigh360P() {
        return BitRate_Local_High_360P;
    }

    public static int getDefaultBitRateLocalHigh480P() {
        return BitRate_Local_High_480P;
    }

    public static int getDefaultBitRateLocalHigh720P() {
        return BitRate_Local_High_720P;
    }

    public static int getDefaultBitRateLocalMiddle1080P() {
        return BitRate_Local_Middle_1080P;
    }

    public static int getDefaultBitRateLocalMiddle360P() {
        return BitRate_Local_Middle_360P;
    }

    public static int getDefaultBitRateLocalMiddle480P() {
        return BitRate_Local_Middle_480P;
    }

    public static int getDefaultBitRateLocalMiddle720P() {
        return BitRate_Local_Middle_720P;
    }

    public static int getDefaultBitRateLow1080P() {
        return BitRate_Low_1080P;
    }

    public static int getDefaultBitRateLow360P() {
        return BitRate_Low_360P;
    }

    public static int getDefaultBitRateLow480P() {
        return BitRate_Low_480P;
    }

    public static int getDefaultBitRateLow720P() {
        return BitRate_Low_720P;
    }

    public static int getDefaultBitRateMiddle1080P() {
        return BitRate_Middle_1080P;
    }

    public static int getDefaultBitRateMiddle360P() {
        return BitRate_Middle_360P;
    }

    public static int getDefaultBitRateMiddle480P() {
        return BitRate_Middle_480P;
    }

    public static int getDefaultBitRateMiddle720P() {
        return BitRate_Middle_720P;
    }

    public static int getDefaultBuKongQiuSpeed() {
        return 10;
    }

    /**
     * Ignores its context and always returns 65006.
     */
    public static int getDefaultChatPort(Context context) {
        return 65006;
    }

    public static boolean getDefaultClosePTT() {
        return false;
    }

    /**
     * Returns 7777 as the GPS server port default.
     */
    public static int getDefaultCustomGPSServerPort() {
        return 7777;
    }

    /**
     * Returns 2222 for the CustomWebApiPort key.
     */
    public static int getDefaultCustomWepApiPort() {
        return 2222;
    }

    public static int getDefaultDMRMessageType() {
        return 0;
    }

    /**
     * Returns DealearPasswordMode_Local, which is 1.
     */
    public static int getDefaultDealerPasswordMode() {
        return DealearPasswordMode_Local;
    }

    /**
     * Returns 5000 as a long.
     */
    public static long getDefaultDelayStopLocationTime() {
        return 5000L;
    }

    /**
     * Both dispatcher credential defaults are null, so callers must handle a missing value.
     */
    public static String getDefaultDisPwd() {
        return null;
    }

    public static String getDefaultDisUser() {
        return null;
    }

    public static boolean getDefaultEnableAecmWebRtcNs() {
        return true;
    }

    public static boolean getDefaultEnableAutoReturnDefaultGroup() {
        return true;
    }

    public static boolean getDefaultEnableGetPhotoOnMessage() {
        return true;
    }

    public static boolean getDefaultEnablePickPhotoOnMessage() {
        return false;
    }

    public static boolean getDefaultEnableSaveLocalAudio() {
        return true;
    }

    public static boolean getDefaultEnableVideoSound() {
        return true;
    }

    public static boolean getDefaultEnableWebRtcNsWhenPlay() {
        return false;
    }

    /**
     * This method and getDefaultFaceRecognitionHeadSize both return 20.
     */
    public static int getDefaultFacePictureRecognitionHeadSize() {
        return 20;
    }

    public static int getDefaultFaceRecognitionHeadSize() {
        return 20;
    }

    /**
     * Returns 0.5 as the similarity default.
     */
    public static float getDefaultFaceRecognitionSimilarity() {
        return 0.5F;
    }

    /**
     * Returns 17 as the first zoom default.
     */
    public static int getDefaultFirstZoom() {
        return 17;
    }

    public static int getDefaultIndoorLocationInterval() {
        return 4;
    }

    /**
     * Returns 5000 as a long.
     */
    public static long getDefaultIndoorMapGroupUserRssisInterval() {
        return 5000L;
    }

    public static int getDefaultKnobFunction() {
        return 0;
    }

    public static int getDefaultLimitShowVoiceMessageCount() {
        return 5000;
    }

    public static int getDefaultLimitVideoTrafficMode() {
        return 0;
    }

    public static int getDefaultMaxOrderCount() {
        return 10;
    }

    public static int getDefaultOrderTimeout() {
        return 5;
    }

    /**
     * Patrol and picture server ports are adjacent: 29996 and 29997.
     */
    public static int getDefaultPatrolServerPort() {
        return 29996;
    }

    public static int getDefaultPictureServerPort() {
        return 29997;
    }

    /**
     * Returns 0.3F as the order playback speed default.
     */
    public static float getDefaultPlayOrderSpeed() {
        return 0.3F;
    }

    public static int getDefaultPowerMode() {
        return 0;
    }

    public static int getDefaultSendAlarmDelayTime() {
        return 0;
    }

    /**
     * Returns 600 as the step count send interval.
     */
    public static int getDefaultSendStepCountInterval() {
        return 600;
    }

    /**
     * Returns 8 for the Cn key, while getDefaultServerTimeZoneEn returns -7.
     */
    public static int getDefaultServerTimeZoneCn() {
        return 8;
    }

    public static int getDefaultServerTimeZoneEn() {
        return -7;
    }

    public static boolean getDefaultShowOnlineUserlist() {
        return false;
    }

    public static boolean getDefaultShowPatrolPoint() {
        return true;
    }

    public static boolean getDefaultStandbyDisplay() {
        return true;
    }

    /**
     * The four step bounds are ordered Start1 480 < End1 720 < Start2 840 < End2 1080, so the two
     * ranges do not overlap.
     */
    public static int getDefaultStepEnd1() {
        return 720;
    }

    public static int getDefaultStepEnd2() {
        return 1080;
    }

    public static int getDefaultStepStart1() {
        return 480;
    }

    public static int getDefaultStepStart2() {
        return 840;
    }

    /**
     * Returns 180 as the reminder time default.
     */
    public static int getDefaultTimingReminderTime() {
        return 180;
    }

    public static boolean getDefaultTogglePushToTalk() {
        return false;
    }

    /**
     * Returns 5 for the UVC format and 1 for the frame format.
     */
    public static int getDefaultUVCFormat() {
        return 5;
    }

    public static int getDefaultUvcFrameFormat() {
        return 1;
    }

    /**
     * 600000 equals 10 × 60 × 1000, built the same way as getDefaultPatrolGpsTime's value.
     */
    public static int getDefaultValidGpsTime() {
        return 600000;
    }

    public static boolean getDefaultVideoFullScreen() {
        return false;
    }

    public static boolean getDefaultVoiceCallFec() {
        return false;
    }

    public static boolean getDefaultVoiceReceivedOrderDriverAddress() {
        return false;
    }

    /**
     * Returns 3 as the working mode default.
     */
    public static int getDefaultWorkingMode() {
        return 3;
    }

    /**
     * Returns ZiverMode_RecordVideo, which is 1.
     */
    public static int getDefaultZiverMode() {
        return ZiverMode_RecordVideo;
    }


}
