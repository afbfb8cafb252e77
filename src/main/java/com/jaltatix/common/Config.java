/*
 * Central build and device profile for the app. The static block copies the build's primary and
 * child version identifiers from BuildConfig into VersionType and ChildVersionType. Most methods
 * then answer a feature, volume, path or audio-source question by comparing those identifiers and
 * Build.MODEL, Build.BOARD or system properties against fixed lists. IsVersionType is the shared
 * test that matches a constant against either identifier, but many methods compare VersionType
 * alone, so which identifier counts differs from method to method. Several methods also read
 * stored preferences through AndroidUtil or use PocService.Self, so those need a Context or a
 * running service.
 */
package com.jaltatix.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jaltatix.BuildConfig;

import com.jaltatix.MainView;
import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocService;
import com.jaltatix.device.handler.Freeme3288T;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.sdk.PocApi;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MemoryUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * All members are static, so every result comes from the two version identifiers, build
 * properties, stored preferences or live device state at the moment of the call; nothing is cached
 * between calls except the public static fields below.
 */
public class Config {
    /**
     * Audio parameter defaults held as public mutable statics; any code may reassign them, so
     * readers see the last stored value rather than these literals. getChannelCount returns
     * ChannelCount as it stands when called.
     */
    public static int AudioEncoding = 2;
    public static int ChannelConfiguration = 2;
    public static int ChannelCount = 1;
    public static int Frequency = 8000;
    /**
     * When true, useCameraApi2 defers to the PocApi setting instead of the device lists, and
     * EnableBaiduLocation returns false. It starts false and nothing in this class sets it.
     */
    public static boolean IsAAR;
    public static int RECEIVER_TYPE = 2;
    /**
     * Starts at Constant.LogType_OUT and is replaced only when SetSystemLogType copies the stored
     * preference into it.
     */
    public static int SystemLogType = Constant.LogType_OUT;
    /**
     * Version identifiers tested by equality against VersionType and ChildVersionType. No method
     * here compares them by range or order, so a value means only itself. Two constants with the
     * same value would satisfy each other's checks, so a new constant needs a value no other
     * constant uses.
     */
    public static final int VERSION_2900 = 65;
    public static final int VERSION_365PTT = 327;
    public static final int VERSION_409 = 67;
    public static final int VERSION_4GTuChuan = 324;
    public static final int VERSION_4PTT = 249;
    public static final int VERSION_ACOMSPTT = 673;
    public static final int VERSION_AIS = 419;
    public static final int VERSION_ARC = 594;
    public static final int VERSION_ARN = 412;
    public static final int VERSION_Abell = 200;
    public static final int VERSION_Abell_Apoc_Cn = 448;
    public static final int VERSION_Abell_Apoc_En = 269;
    public static final int VERSION_Abell_En = 201;
    public static final int VERSION_Abell_Kom = 202;
    public static final int VERSION_Abell_VIPER = 388;
    public static final int VERSION_AddSecure = 392;
    public static final int VERSION_Africa = 286;
    public static final int VERSION_AlcorMicro = 428;
    public static final int VERSION_AllFleetCom = 360;
    public static final int VERSION_Anguxin = 359;
    public static final int VERSION_AnzusTechPTT = 384;
    public static final int VERSION_Apoc = 59;
    public static final int VERSION_BK2000 = 603;
    public static final int VERSION_BecorePTT = 581;
    public static final int VERSION_Bitexing_I8 = 397;
    public static final int VERSION_BlackBGNextel = 469;
    public static final int VERSION_BlueTooth_Custom = 473;
    public static final int VERSION_BluetoothLoudness = 441;
    public static final int VERSION_Boxchip_A1PRO_Special = 557;
    public static final int VERSION_Boxchip_Z1 = 564;
    public static final int VERSION_BuluPTT = 422;
    public static final int VERSION_CECOM = 225;
    public static final int VERSION_CORPTT = 669;
    public static final int VERSION_CPMLink = 468;
    public static final int VERSION_CarStation = 449;
    public static final int VERSION_Celutel_POC = 617;
    public static final int VERSION_Chenyida_PR1 = 355;
    public static final int VERSION_Chenyida_PR2 = 400;
    public static final int VERSION_ClearISA = 361;
    public static final int VERSION_Cloud4PTT = 595;
    public static final int VERSION_ComJoTPTT = 575;
    public static final int VERSION_CommstarPTT = 462;
    public static final int VERSION_ConnectByGalileo = 661;
    public static final int VERSION_Corrservic = 229;
    public static final int VERSION_CosmosPTT = 282;
    public static final int VERSION_Crelosa = 50;
    public static final int VERSION_CryptoPTT = 416;
    public static final int VERSION_Ctyon_GT = 418;
    public static final int VERSION_Custom_prompt = 619;
    public static final int VERSION_DComPTT = 427;
    public static final int VERSION_DPTT = 574;
    public static final int VERSION_DTRRADIO = 407;
    public static final int VERSION_DYYJJ = 425;
    public static final int VERSION_Datang_Prison = 372;
    public static final int VERSION_Datang_T31 = 339;
    public static final int VERSION_Dencoms = 613;
    public static final int VERSION_DiaoDu = 460;
    public static final int VERSION_Diga_TalkGov = 409;
    public static final int VERSION_Digi = 189;
    public static final int VERSION_DongAng = 270;
    public static final int VERSION_Duoduiduo = 298;
    public static final int VERSION_Dynacom = 187;
    public static final int VERSION_EMIN = 337;
    public static final int VERSION_EagleEye = 393;
    public static final int VERSION_EasyPTT = 560;
    public static final int VERSION_EndlessPTT = 654;
    public static final int VERSION_FUXICOM = 251;
    public static final int VERSION_Fangzoushi = 343;
    public static final int VERSION_Fidanque = 58;
    public static final int VERSION_FireControl = 439;
    public static final int VERSION_FleetConnect = 191;
    public static final int VERSION_FleettalkPlus = 296;
    public static final int VERSION_Flyscale = 391;
    public static final int VERSION_FreewayPTT = 331;
    public static final int VERSION_G720A = 436;
    public static final int VERSION_GDLNG = 417;
    public static final int VERSION_GMPTT = 423;
    public static final int VERSION_GP700_SC2 = 563;
    public static final int VERSION_GRSPTT = 366;
    public static final int VERSION_GTalk = 395;
    public static final int VERSION_GZ = 306;
    public static final int VERSION_GaBr132 = 345;
    public static final int VERSION_GaoDa = 390;
    public static final int VERSION_GlobalMX = 347;
    public static final int VERSION_GlobalPTT = 478;
    public static final int VERSION_Globanet = 599;
    public static final int VERSION_GoPTT = 332;
    public static final int VERSION_GotrackPTT = 433;
    public static final int VERSION_GroupCall = 51;
    public static final int VERSION_GroupCall_LimitVoice = 103;
    public static final int VERSION_GroupNet = 466;
    public static final int VERSION_GuardKorePTT = 666;
    public static final int VERSION_HSON = 421;
    public static final int VERSION_HandsOnPTT = 623;
    public static final int VERSION_HopMobile = 582;
    public static final int VERSION_Hytera = 236;
    public static final int VERSION_Hytera_P50_Pro = 648;
    public static final int VERSION_Hytera_PDC680 = 584;
    public static final int VERSION_IASPTT = 625;
    public static final int VERSION_ICORPPTT = 577;
    public static final int VERSION_IP3PTT = 684;
    public static final int VERSION_ISLAND = 403;
    public static final int VERSION_IneltecPTT = 470;
    public static final int VERSION_Innotech = 145;
    public static final int VERSION_Lordatia_T192 = 482;
    public static final int VERSION_Lordatia_T196 = 184;
    public static final int VERSION_Lordatia_T199 = 181;
    public static final int VERSION_Lordatia_T199_Gps = 223;
    public static final int VERSION_Lordatia_T522A = 234;
    public static final int VERSION_Lordatia_T522A_Custom1 = 568;
    public static final int VERSION_Lordatia_T522A_Custom2 = 572;
    public static final int VERSION_Lordatia_T620 = 255;
    public static final int VERSION_Lordatia_T620_8k = 307;
    public static final int VERSION_Lordatia_T620_Mute = 264;
    public static final int VERSION_InstantCom = 78;
    public static final int VERSION_Intelcom = 75;
    public static final int VERSION_Iradio = 321;
    public static final int VERSION_JTKD = 262;
    public static final int VERSION_JX = 86;
    public static final int VERSION_Jianrui = 396;
    public static final int VERSION_JinHaiGe = 484;
    public static final int VERSION_JingDian = 642;
    public static final int VERSION_KOM = 22;
    public static final int VERSION_Keda = 357;
    public static final int VERSION_Kelixun = 95;
    public static final int VERSION_KirisunT60_TimingReminder = 678;
    public static final int VERSION_L243_Front = 261;
    public static final int VERSION_L5 = 49;
    public static final int VERSION_LPTT = 203;
    public static final int VERSION_LSmart = 408;
    public static final int VERSION_LTE = 24;
    public static final int VERSION_Lidercom = 314;
    public static final int VERSION_Lidercom_pt = 438;
    public static final int VERSION_LifelineRadios = 655;
    public static final int VERSION_MACM = 353;
    public static final int VERSION_MMRPTT = 320;
    public static final int VERSION_MYKPTT = 456;
    public static final int VERSION_MiniServer = 559;
    public static final int VERSION_MobileNet54 = 224;
    public static final int VERSION_Mqtt = 440;
    public static final int VERSION_Mqtt_Hytera = 446;
    public static final int VERSION_Multiradio = 609;
    public static final int VERSION_Mytetra = 222;
    public static final int VERSION_N60 = 309;
    public static final int VERSION_NAVACOM = 231;
    public static final int VERSION_NETWORKS = 94;
    public static final int VERSION_NEXL = 566;
    public static final int VERSION_NHDISPATCH = 369;
    public static final int VERSION_NISPSAS = 150;
    public static final int VERSION_NPTT = 153;
    public static final int VERSION_NTXT = 319;
    public static final int VERSION_NXRPTT = 580;
    public static final int VERSION_NeuterPTT = 480;
    public static final int VERSION_NexTalkPTT = 629;
    public static final int VERSION_Normal_2sheart = 383;
    public static final int VERSION_Normal_4GHJ = 646;
    public static final int VERSION_Normal_Camera = 637;
    public static final int VERSION_Normal_CanNotExit = 364;
    public static final int VERSION_Normal_Fast = 272;
    public static final int VERSION_Normal_Home = 254;
    public static final int VERSION_Normal_LH = 645;
    public static final int VERSION_Normal_NoExit = 668;
    public static final int VERSION_Normal_NoLog = 280;
    public static final int VERSION_Normal_NoPTTAndSOS = 643;
    public static final int VERSION_Normal_ShowDealearPassword = 354;
    public static final int VERSION_Normal_Speex = 604;
    public static final int VERSION_Normal_WorkFlowTEST = 638;
    public static final int VERSION_Normal_noVideo = 631;
    public static final int VERSION_Normal_test = 627;
    public static final int VERSION_NotSavePower = 198;
    public static final int VERSION_ORION = 232;
    public static final int VERSION_Omid = 591;
    public static final int VERSION_OptionTelecom = 144;
    public static final int VERSION_P68 = 656;
    public static final int VERSION_PKSNPP = 382;
    public static final int VERSION_POCPTT = 628;
    public static final int VERSION_PTTCar_Delay3S_Request = 562;
    public static final int VERSION_PTTCar_TianTian = 561;
    public static final int VERSION_PTTRadio = 672;
    public static final int VERSION_PTT_Car = 485;
    public static final int VERSION_PTT_zfy = 137;
    public static final int VERSION_PTToC = 17;
    public static final int VERSION_PalvalPTT = 596;
    public static final int VERSION_PandaPTT = 471;
    public static final int VERSION_Pannon = 260;
    public static final int VERSION_PatrolComm = 569;
    public static final int VERSION_Patrols = 608;
    public static final int VERSION_Peak = 52;
    public static final int VERSION_Peak_8K = 240;
    public static final int VERSION_Poc = 394;
    public static final int VERSION_PocD32 = 610;
    public static final int VERSION_PocPTT = 626;
    public static final int VERSION_Prip = 593;
    public static final int VERSION_PulsatPR = 664;
    public static final int VERSION_PushComm = 612;
    public static final int VERSION_Puxing_NotLogo = 586;
    public static final int VERSION_Q3588S = 647;
    public static final int VERSION_Q603 = 589;
    public static final int VERSION_Q8A6_NotTouch = 284;
    public static final int VERSION_Qpatch_H603 = 310;
    public static final int VERSION_RADIOCOM_POC = 467;
    public static final int VERSION_RADIOIP = 457;
    public static final int VERSION_RANTalk = 641;
    public static final int VERSION_RAUCHTALKPTT = 639;
    public static final int VERSION_RDS = 683;
    public static final int VERSION_RHTongXin = 483;
    public static final int VERSION_ROHI_PTT = 475;
    public static final int VERSION_ROLTE = 301;
    public static final int VERSION_RTKLocation = 590;
    public static final int VERSION_RadioTech = 634;
    public static final int VERSION_RadioTrunk = 20;
    public static final int VERSION_Radivoire = 651;
    public static final int VERSION_Rammas = 632;
    public static final int VERSION_RedPTT = 21;
    public static final int VERSION_RedPTT_NoDropLine = 209;
    public static final int VERSION_Rongqia = 19;
    public static final int VERSION_Roxtone = 256;
    public static final int VERSION_SD7 = 675;
    public static final int VERSION_SGT = 87;
    public static final int VERSION_SIWA = 287;
    public static final int VERSION_SKY = 299;
    public static final int VERSION_SKYPTT = 606;
    public static final int VERSION_SOLIDNET = 635;
    public static final int VERSION_SORAYA = 399;
    public static final int VERSION_STARRCOPTT = 616;
    public static final int VERSION_SXYingJi = 481;
    public static final int VERSION_Sanchar = 640;
    public static final int VERSION_ScanDevice = 297;
    public static final int VERSION_Sepura = 341;
    public static final int VERSION_Serial = 344;
    public static final int VERSION_Setranse = 576;
    public static final int VERSION_SimplePTT = 402;
    public static final int VERSION_SimpleVideo = 605;
    public static final int VERSION_Simple_Bluetooth = 662;
    public static final int VERSION_Simple_MD9700 = 679;
    public static final int VERSION_Simple_VP760 = 615;
    public static final int VERSION_SmarTalk = 386;
    public static final int VERSION_SmartHelmet = 681;
    public static final int VERSION_Spotted = 624;
    public static final int VERSION_SunCom = 212;
    public static final int VERSION_SundancePTT = 685;
    public static final int VERSION_Syco = 99;
    public static final int VERSION_T292_HOME = 338;
    public static final int VERSION_T400H = 663;
    public static final int VERSION_T570 = 588;
    public static final int VERSION_T5T8 = 155;
    public static final int VERSION_TDM6 = 472;
    public static final int VERSION_TENPTT = 670;
    public static final int VERSION_TGLPTT = 667;
    public static final int VERSION_TID_G860 = 677;
    public static final int VERSION_TID_Halo = 312;
    public static final int VERSION_TKLY = 410;
    public static final int VERSION_TP24LCD = 671;
    public static final int VERSION_TRANQPTT = 458;
    public static final int VERSION_TRANSTONE = 230;
    public static final int VERSION_TRIOMASS = 210;
    public static final int VERSION_TYT88 = 325;
    public static final int VERSION_TYT98 = 265;
    public static final int VERSION_TYT98_FL = 387;
    public static final int VERSION_TYT_IP66 = 558;
    public static final int VERSION_T_Hablo = 587;
    public static final int VERSION_TeamBook = 565;
    public static final int VERSION_TeamTalk = 313;
    public static final int VERSION_Team_Talk = 346;
    public static final int VERSION_Telesur = 434;
    public static final int VERSION_Teling = 435;
    public static final int VERSION_Thistle = 452;
    public static final int VERSION_Thurm = 649;
    public static final int VERSION_TicoPTT = 447;
    public static final int VERSION_TiraPTT = 660;
    public static final int VERSION_Tongliang = 600;
    public static final int VERSION_Tpoc = 597;
    public static final int VERSION_TrackQuery = 601;
    public static final int VERSION_TraksatPTT = 476;
    public static final int VERSION_UAV_AEE = 367;
    public static final int VERSION_UAV_DJI = 658;
    public static final int VERSION_UAV_PUZHOU = 373;
    public static final int VERSION_UAV_PUZHOU_S400PRO = 556;
    public static final int VERSION_UNIVOX = 23;
    public static final int VERSION_UNIWAF41 = 622;
    public static final int VERSION_USA_SimplePTT = 652;
    public static final int VERSION_USFTTPTT = 579;
    public static final int VERSION_Undercover = 370;
    public static final int VERSION_V128 = 47;
    public static final int VERSION_V920 = 450;
    public static final int VERSION_VIPER = 389;
    public static final int VERSION_VOXER = 336;
    public static final int VERSION_VP760 = 621;
    public static final int VERSION_VT880 = 406;
    public static final int VERSION_VTLTE = 358;
    public static final int VERSION_VeritechConnect = 271;
    public static final int VERSION_VersaNet = 424;
    public static final int VERSION_VoIPRadio = 241;
    public static final int VERSION_Vocalis = 281;
    public static final int VERSION_WGSLPTT = 636;
    public static final int VERSION_WLPcom = 315;
    public static final int VERSION_WLT = 420;
    public static final int VERSION_WYZU = 188;
    public static final int VERSION_Wayseg = 453;
    public static final int VERSION_Wirlcomm = 186;
    public static final int VERSION_XTheEverything = 567;
    public static final int VERSION_XiaTuo_K770 = 463;
    public static final int VERSION_XinSheng_C3919 = 585;
    public static final int VERSION_Xinwei = 18;
    public static final int VERSION_XtremePTT = 674;
    public static final int VERSION_YAESU = 451;
    public static final int VERSION_YIXG = 405;
    public static final int VERSION_YJZHPT = 368;
    public static final int VERSION_YONI = 578;
    public static final int VERSION_YouHaoPTT = 477;
    public static final int VERSION_Yudongjianyu = 401;
    public static final int VERSION_ZEUSPOC = 633;
    public static final int VERSION_ZFY_GMD = 650;
    public static final int VERSION_ZHGX = 426;
    public static final int VERSION_ZIVER = 342;
    public static final int VERSION_ZNYW = 665;
    public static final int VERSION_Zetcomlive = 630;
    public static final int VERSION_ZfyYiYun_Black = 607;
    public static final int VERSION_Zfy_13A1 = 657;
    public static final int VERSION_Zfy_AWM = 614;
    public static final int VERSION_Zfy_DSJBODYCAM = 653;
    public static final int VERSION_Zfy_DSJF1E = 598;
    public static final int VERSION_Zfy_DSJF1Q = 682;
    public static final int VERSION_Zfy_DSJKT9S = 611;
    public static final int VERSION_Zfy_DaHua = 592;
    public static final int VERSION_Zfy_NJXV5 = 602;
    public static final int VERSION_Zfy_Rollaway = 676;
    public static final int VERSION_Zfy_TCLC8 = 571;
    public static final int VERSION_Zfy_TCLC9 = 573;
    public static final int VERSION_Zfy_TianLongL310 = 618;
    public static final int VERSION_Zfy_VT200E = 659;
    public static final int VERSION_Zfy_VT988E = 620;
    public static final int VERSION_Zfy_XuXin = 644;
    public static final int VERSION_alcon = 247;
    public static final int VERSION_alk = 154;
    public static final int VERSION_anxun = 248;
    public static final int VERSION_anxun_home = 263;
    public static final int VERSION_aoc = 132;
    public static final int VERSION_apache = 194;
    public static final int VERSION_asin = 156;
    public static final int VERSION_backcamera = 110;
    public static final int VERSION_bagscom = 197;
    public static final int VERSION_cct = 73;
    public static final int VERSION_click = 68;
    public static final int VERSION_cy = 101;
    public static final int VERSION_defender = 109;
    public static final int VERSION_delta = 89;
    public static final int VERSION_diga = 46;
    public static final int VERSION_diga_nomap = 322;
    public static final int VERSION_ds = 111;
    public static final int VERSION_dv5 = 83;
    public static final int VERSION_dzjq = 161;
    public static final int VERSION_ecar = 128;
    public static final int VERSION_ecotalk = 157;
    public static final int VERSION_emcomptt = 211;
    public static final int VERSION_fangyuan = 182;
    public static final int VERSION_fl_spddt = 293;
    public static final int VERSION_g25_land = 126;
    public static final int VERSION_ghl = 149;
    public static final int VERSION_global = 127;
    public static final int VERSION_h3 = 125;
    public static final int VERSION_h6 = 130;
    public static final int VERSION_hh = 56;
    public static final int VERSION_hjy = 61;
    public static final int VERSION_hltx = 60;
    public static final int VERSION_hnlsxx = 147;
    public static final int VERSION_huafei = 48;
    public static final int VERSION_huafei2 = 135;
    public static final int VERSION_hunet = 113;
    public static final int VERSION_iccid = 97;
    public static final int VERSION_idata = 118;
    public static final int VERSION_lordatia = 134;
    public static final int VERSION_lordatia_bright = 196;
    public static final int VERSION_iptalkie = 43;
    public static final int VERSION_izafe = 179;
    public static final int VERSION_jdld = 62;
    public static final int VERSION_jnjc = 244;
    public static final int VERSION_jnyz = 243;
    public static final int VERSION_jtzf = 159;
    public static final int VERSION_juzhen = 238;
    public static final int VERSION_jzga = 292;
    public static final int VERSION_kirisun_M50 = 214;
    public static final int VERSION_kirisun_T60 = 237;
    public static final int VERSION_ktl = 192;
    public static final int VERSION_l243_BHF_CustomVideo = 213;
    public static final int VERSION_l243_Home = 218;
    public static final int VERSION_lanyingwu = 206;
    public static final int VERSION_lau = 115;
    public static final int VERSION_lg = 80;
    public static final int VERSION_lrj = 152;
    public static final int VERSION_meineng_noscreen = 253;
    public static final int VERSION_multiradio = 123;
    public static final int VERSION_nanfeng = 84;
    public static final int VERSION_nextel = 44;
    public static final int VERSION_nion = 116;
    public static final int VERSION_normal_function = 246;
    public static final int VERSION_paracom = 91;
    public static final int VERSION_pmr = 57;
    public static final int VERSION_pocradio = 108;
    public static final int VERSION_position = 129;
    public static final int VERSION_prs = 55;
    public static final int VERSION_ptt_tech = 92;
    public static final int VERSION_puxing = 45;
    public static final int VERSION_puxing_2sheart = 304;
    public static final int VERSION_puxing_NoSpeechPrompting = 398;
    public static final int VERSION_puxing_en = 77;
    public static final int VERSION_puxing_en2_2sheart = 308;
    public static final int VERSION_puxing_en_2sheart = 303;
    public static final int VERSION_puxing_fl = 70;
    public static final int VERSION_puxing_highvolume = 432;
    public static final int VERSION_puxing_large = 290;
    public static final int VERSION_puxing_nothome = 252;
    public static final int VERSION_puxing_sos = 88;
    public static final int VERSION_puxing_sos_2sheart = 317;
    public static final int VERSION_puxing_speaker = 105;
    public static final int VERSION_puxing_yuandatong = 294;
    public static final int VERSION_qmstar = 227;
    public static final int VERSION_qpatch = 69;
    public static final int VERSION_rdt = 114;
    public static final int VERSION_shks = 90;
    public static final int VERSION_shks_3300 = 106;
    public static final int VERSION_simple_motolora = 250;
    public static final int VERSION_siyabusa_mobile = 216;
    public static final int VERSION_skypoint = 107;
    public static final int VERSION_smart = 120;
    public static final int VERSION_spender = 93;
    public static final int VERSION_starcom = 160;
    public static final int VERSION_stn = 63;
    public static final int VERSION_sy = 81;
    public static final int VERSION_t298s = 98;
    public static final int VERSION_t5 = 163;
    public static final int VERSION_t780 = 131;
    public static final int VERSION_tid = 151;
    public static final int VERSION_toooair_8k = 228;
    public static final int VERSION_toooair_nomap = 112;
    public static final int VERSION_track = 180;
    public static final int VERSION_uTalkiRadio = 680;
    public static final int VERSION_ubtera = 323;
    public static final int VERSION_wanwei = 185;
    public static final int VERSION_watch = 104;
    public static final int VERSION_watch_position = 437;
    public static final int VERSION_wljqtx = 215;
    public static final int VERSION_xazhdd = 226;
    public static final int VERSION_yjt = 431;
    public static final int VERSION_yl = 64;
    public static final int VERSION_yl_CircularScreen = 329;
    public static final int VERSION_yl_blackwhite = 158;
    public static final int VERSION_yl_fast = 242;
    public static final int VERSION_yl_noscreen = 148;
    public static final int VERSION_yl_ntxt = 330;
    public static final int VERSION_yl_simple = 82;
    public static final int VERSION_yl_simple_mode = 133;
    public static final int VERSION_yl_tt = 102;
    public static final int VERSION_ytcs = 53;
    public static final int VERSION_ytga = 54;
    public static final int VERSION_ytt = 74;
    public static final int VERSION_ytyj = 136;
    public static final int VERSION_yuandatong = 411;
    public static final int VERSION_yx = 76;
    public static final int VERSION_zcy = 233;
    public static final int VERSION_zfy = 124;
    public static final int VERSION_zfy_BITI8A1 = 464;
    public static final int VERSION_zfy_Hytera_SC580 = 583;
    public static final int VERSION_zfy_J1Plus = 479;
    public static final int VERSION_zfy_JYG6 = 474;
    public static final int VERSION_zfy_JYG7 = 465;
    public static final int VERSION_zfy_M520 = 459;
    public static final int VERSION_zfy_N280 = 455;
    public static final int VERSION_zfy_S8 = 461;
    public static final int VERSION_zfy_aqy = 362;
    public static final int VERSION_zfy_bitexing = 219;
    public static final int VERSION_zfy_fangyuan = 245;
    public static final int VERSION_zfy_fangyuan_ptt = 404;
    public static final int VERSION_zfy_fl = 143;
    public static final int VERSION_zfy_gaoxinxing = 430;
    public static final int VERSION_zfy_guangming = 300;
    public static final int VERSION_zfy_haixin = 413;
    public static final int VERSION_zfy_hda = 348;
    public static final int VERSION_zfy_hytera = 162;
    public static final int VERSION_zfy_hytera_HYTV5A1 = 335;
    public static final int VERSION_zfy_jw = 142;
    public static final int VERSION_zfy_jwM9 = 454;
    public static final int VERSION_zfy_jy = 146;
    public static final int VERSION_zfy_klx = 199;
    public static final int VERSION_zfy_klx_M9 = 205;
    public static final int VERSION_zfy_klx_M9_fl = 279;
    public static final int VERSION_zfy_klx_M9_toooair = 217;
    public static final int VERSION_zfy_nothome = 340;
    public static final int VERSION_zfy_ntdz = 363;
    public static final int VERSION_zfy_panjin = 326;
    public static final int VERSION_zfy_tianlong = 239;
    public static final int VERSION_zfy_tianlong_pure = 295;
    public static final int VERSION_zfy_vt980 = 371;
    public static final int VERSION_zfy_yiyun = 380;
    public static final int VERSION_zhgl = 328;
    public static final int VERSION_zhifatong = 381;
    public static final int VERSION_zhxx = 121;
    public static final int VERSION_zygg = 122;
    /**
     * The Version_ constants share the same numbering as the VERSION_ ones and are tested the same
     * way; the prefix makes no difference to any check.
     */
    public static final int Version_3DPTT_BigScreen = 551;
    public static final int Version_3DPTT_Normal = 537;
    public static final int Version_3DPTT_TDM6 = 525;
    public static final int Version_ACPTT = 533;
    public static final int Version_ALVANETPTT = 534;
    public static final int Version_ARMOUR = 544;
    public static final int Version_Aero = 29;
    public static final int Version_AiOuDi = 505;
    public static final int Version_ArcadiaPTT = 376;
    public static final int Version_B5 = 443;
    public static final int Version_BDDS = 487;
    public static final int Version_Bdwt = 28;
    public static final int Version_CENTREX = 526;
    public static final int Version_Centroniks = 267;
    public static final int Version_CommzPTTPro = 513;
    public static final int Version_DAVICOMPTT = 377;
    public static final int Version_DJ053 = 499;
    public static final int Version_DSCX = 486;
    public static final int Version_Dispacther = 15;
    public static final int Version_EMERGENCYTECH = 535;
    public static final int Version_EPPTT = 445;
    public static final int Version_EverSatcom = 553;
    public static final int Version_FORTECOM = 33;
    public static final int Version_FSGPTT = 531;
    public static final int Version_FalconPTT = 522;
    public static final int Version_FallDetection = 375;
    public static final int Version_FixedAccount = 2;
    public static final int Version_G715 = 374;
    public static final int Version_G750 = 351;
    public static final int Version_GRS = 14;
    public static final int Version_GalaxyPTT = 9;
    public static final int Version_Gateway = 356;
    public static final int Version_H28Y_MTK = 555;
    public static final int Version_HOMTRAK = 540;
    public static final int Version_HaloPTT = 13;
    public static final int Version_HaloPTT_Home = 333;
    public static final int Version_IMEI = 488;
    public static final int Version_Lordatia_T199_EM30 = 515;
    public static final int Version_Lordatia_T520 = 519;
    public static final int Version_Lordatia_T529A = 516;
    public static final int Version_Lordatia_T710A = 541;
    public static final int Version_JTSD = 31;
    public static final int Version_JXT = 32;
    public static final int Version_L243_NotSave = 266;
    public static final int Version_Loudest = 542;
    public static final int Version_MOTOPLUS = 3;
    public static final int Version_Mega = 5;
    public static final int Version_MilsimEast = 277;
    public static final int Version_N9400 = 498;
    public static final int Version_NLFPTT = 511;
    public static final int Version_NWC = 521;
    public static final int Version_NXTPTT = 527;
    public static final int Version_Neural = 8;
    public static final int Version_New_4L = 507;
    public static final int Version_Normal = 1;
    public static final int Version_Normal_BigPTT = 545;
    public static final int Version_Normal_Home_Large = 379;
    public static final int Version_Normal_NOSOS = 138;
    public static final int Version_Normal_NoLogo = 165;
    public static final int Version_Normal_NotEditable = 349;
    public static final int Version_Normal_OnlyOne = 546;
    public static final int Version_Normal_Small = 167;
    public static final int Version_Normal_en = 164;
    public static final int Version_Nuevin = 36;
    public static final int Version_OpenPoc = 6;
    public static final int Version_P2Talk = 4;
    public static final int Version_POLICIA_NACIONAL = 520;
    public static final int Version_PTT = 16;
    public static final int Version_PTT4U = 40;
    public static final int Version_Pink = 10;
    public static final int Version_PlanetComms = 37;
    public static final int Version_Puxing_tone = 512;
    public static final int Version_Q168 = 503;
    public static final int Version_Q8A6 = 35;
    public static final int Version_QX_4L = 494;
    public static final int Version_RVONWB = 510;
    public static final int Version_Radio = 11;
    public static final int Version_RadioTone = 38;
    public static final int Version_RedPTT_car = 175;
    public static final int Version_SARTCOM = 508;
    public static final int Version_SEEBEE = 548;
    public static final int Version_SHX3300 = 497;
    public static final int Version_SHX9400 = 496;
    public static final int Version_SIGMA = 549;
    public static final int Version_SIYABUSA = 208;
    public static final int Version_SR4G = 552;
    public static final int Version_SelfPtt = 518;
    public static final int Version_Slient = 442;
    public static final int Version_SmartRadios = 543;
    public static final int Version_SwitchMap = 514;
    public static final int Version_T100 = 536;
    public static final int Version_T2y = 506;
    public static final int Version_T74v = 502;
    public static final int Version_TE590_FUN = 429;
    public static final int Version_Talkee = 26;
    public static final int Version_TaskReminder = 532;
    public static final int Version_TelmarcPTT = 554;
    public static final int Version_TomTalk = 39;
    public static final int Version_Toooair = 27;
    public static final int Version_TurkishLanguage = 523;
    public static final int Version_WG01 = 504;
    public static final int Version_X8L = 500;
    public static final int Version_XinShengPhone = 550;
    public static final int Version_Xinwh = 12;
    public static final int Version_Xinwh2 = 25;
    public static final int Version_YK = 34;
    public static final int Version_YTCX = 489;
    public static final int Version_YiLian = 501;
    public static final int Version_ZYJQGW = 378;
    public static final int Version_Zfy_MCM9 = 509;
    public static final int Version_alk_home = 173;
    public static final int Version_cd = 139;
    public static final int Version_chunk = 174;
    public static final int Version_fcg = 166;
    public static final int Version_fl_spddt_bukongqiu = 350;
    public static final int Version_fl_spddt_notautostart = 334;
    public static final int Version_hearclearPTT = 524;
    public static final int Version_hengxin = 492;
    public static final int Version_iPTT = 7;
    public static final int Version_iTalk = 517;
    public static final int Version_kks = 172;
    public static final int Version_nayuan = 274;
    public static final int Version_normal_custom1 = 276;
    public static final int Version_normal_noscreen = 278;
    public static final int Version_oubiao = 170;
    public static final int Version_oubiao_sound = 183;
    public static final int Version_puxing_en2 = 169;
    public static final int Version_puxing_g25 = 493;
    public static final int Version_puxing_noSetting = 538;
    public static final int Version_simple = 490;
    public static final int Version_sinan = 268;
    public static final int Version_sw = 178;
    public static final int Version_unipro_normal = 171;
    public static final int Version_unipro_normal_custom1 = 273;
    public static final int Version_wlt = 495;
    public static final int Version_yfobd = 177;
    public static final int Version_yl_Xinli = 491;
    public static final int Version_yl_hdl = 275;
    public static final int Version_yl_huarun = 168;
    public static final int Version_ysf = 176;
    public static final int Version_zbyj = 539;
    public static final int Version_zfy_I9 = 528;
    public static final int Version_zfy_OnlyOne = 547;
    public static final int Version_zfy_dsjA5 = 529;
    public static final int Version_zfy_vt980M = 530;
    /**
     * Primary version identifier. Field initializers run before the static block, so
     * Version_Normal is only a placeholder that the block replaces with BuildConfig.VersionType
     * before any method can run.
     */
    public static int VersionType = Version_Normal;
    /**
     * Secondary identifier that lets one build combine a base profile with an overlay profile.
     * IsVersionType and some direct comparisons also match it, but checks that compare VersionType
     * alone ignore it.
     */
    public static int ChildVersionType;
    /**
     * Copied from BuildConfig; in this class only isSimplePTTCarDriver reads it.
     */
    public static boolean SupportCar;
    /**
     * Texts that mark an incoming message as a call alert. isCallAlertMessage tests membership
     * with String.equals, so a change in spacing, case or punctuation on either side stops a
     * match.
     */
    public static ArrayList<String> callAlertMessageList;
    /**
     * Extra call-alert texts that isCallAlertMessage honours only for two version types.
     */
    public static ArrayList<String> BlackCallAlertMessageList;

    static {
        // These three assignments run once when the class is first used, so later BuildConfig
        // values cannot change a running process.
        VersionType = BuildConfig.VersionType;
        ChildVersionType = BuildConfig.ChildVersionType;
        SupportCar = BuildConfig.SupportCar;

        // The same call-back request in several languages. Only contains() reads this list, so the
        // order of entries and any repeated entry have no effect.
        callAlertMessageList = new ArrayList<String>();
        callAlertMessageList.add("I would like to speak with you now, if you have the time please call me back!");
        callAlertMessageList.add("我现在想和你说话，如果你有时间请给我回话！");
        callAlertMessageList.add("我現在想和你說話，如果你有時間請給我回話！");
        callAlertMessageList.add("我現在想和你說話，如果你有時間請給我回話！");
        callAlertMessageList.add("Chtěl bych s Vámi hovořit, máte-li čas zavolejte prosím zpět!");
        callAlertMessageList.add("Ik wil nu graag met je praten, als je tijd hebt, bel me alsjeblieft terug !");
        callAlertMessageList.add("Haluan puhua kanssasi, soita minulle takaisin!");
        callAlertMessageList.add("Je voudrais parler avec vous maintenant, si vous avez le temps s'il vous plaît rappelez-moi!");
        callAlertMessageList.add("אני רוצה לדבר איתך עכשיו, אם יש לך זמן בבקשה להתקשר אלי בחזרה!");
        callAlertMessageList.add("Vorrei parlare con te adesso, se hai tempo richiamami pre favore");
        callAlertMessageList.add("지금 통화하고 싶습니다. 시간이 있으시면 회신 해주십시오!");
        callAlertMessageList.add("Chcę z Tobą porozmawiać, oddzwoń do mnie");
        callAlertMessageList.add("Eu gostaria de falar com você agora, se você tiver tempo, por favor me retorne!");
        callAlertMessageList.add("Agradeço que me contacte");
        callAlertMessageList.add("Я хочу поговорить с вами сейчас, перезвоните мне!");
        callAlertMessageList.add("Me gustaría hablar contigo ahora, si tienes tiempo, por favor, llámame.");
        callAlertMessageList.add("Jag skulle vilja prata med dig nu, om du har tid vänligen ring mig tillbaka!");
        callAlertMessageList.add("ฉันต้องการสนทนากับคุณตอนนี้ ถ้าคุณมีเวลากรุณาโทรกลับหาฉัน");
        callAlertMessageList.add("Şimdi seninle konuşmak istiyorum, eğer zamanın varsa lütfen beni geri ara!");

        // Short alert labels in a few languages; they are consulted after the main list and only
        // by two version types.
        BlackCallAlertMessageList = new ArrayList<String>();
        BlackCallAlertMessageList.add("传入警报");
        BlackCallAlertMessageList.add("Incoming alert");
        BlackCallAlertMessageList.add("alerta entrante");
        BlackCallAlertMessageList.add("Alert Received");
        BlackCallAlertMessageList.add("收到警报");
    }

    /**
     * Picks a base directory in three tiers: a model check first, then the isFangyuanVersion
     * check, then a default. isPublic only selects which root each tier uses. For example, an
     * unlisted model and version with isPublic false gives the AndroidUtil save directory plus
     * /Audio, and with isPublic true the app-specific external files directory plus /Audio. The
     * directory is created before the path is returned.
     */
    public static String getAudioPath(Context context, boolean isPublic) {
        String path;
        if (isPublic) {
            // This model keeps media under DCIM on the primary storage when isPublic is true and
            // under DCIM on the removable card otherwise. Its check runs first, so the version
            // checks below never apply to it.
            if (Build.MODEL.equals("tvz580"))
                path = Environment.getExternalStorageDirectory() + "/DCIM/Audio";
            else {
                // When isPublic is true, the two-version case writes straight under the external
                // storage root, while every other version falls back to the app's own external
                // files directory.
                if (isFangyuanVersion())
                    path = Environment.getExternalStorageDirectory() + "/JaltatixAudio";
                else
                    path = context.getExternalFilesDir(null).getAbsolutePath() + "/Audio";
            }
        } else {
            // With isPublic false, every path is built from an AndroidUtil helper, so the final
            // location depends on what that helper reports for the current device.
            if (Build.MODEL.equals("tvz580"))
                path = AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/Audio";
            else {
                if (isFangyuanVersion())
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixAudio";
                else
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/Audio";
            }
        }
        // makeDir runs on every lookup, so the folder exists before the caller writes. The path is
        // logged at error level each time.
        CommonUtil.makeDir(path);
        Log.e("AudioPath", path);
        return path;
    }

    /**
     * Convenience overload that always takes the isPublic false branch.
     */
    public static String getAudioPath(Context context) {
        return getAudioPath(context, false);
    }

    /**
     * Uses the same three tiers as getAudioPath, plus one version that stores pictures in a
     * per-day folder. The folder name follows the yyyy-MM-dd pattern, is computed on each call
     * from the device clock and default time zone, and so changes at local midnight; pictures from
     * one session can land in two folders.
     */
    public static String getPicturePath(Context context, boolean isPublic) {
        String path;
        if (isPublic) {
            if (Build.MODEL.equals("tvz580"))
                path = Environment.getExternalStorageDirectory() + "/DCIM/Photo";
            else {
                if (isFangyuanVersion())
                    path = Environment.getExternalStorageDirectory() + "/JaltatixPicture";
                else if (IsVersionType(Version_zfy_dsjA5)) {
                    // A fresh formatter per call keeps SimpleDateFormat, which is not thread-safe,
                    // from being shared between concurrent callers.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String today = dateFormat.format(date);
                    path = Environment.getExternalStorageDirectory() + "/MEDIA/picture/" + today;
                } else
                    path = context.getExternalFilesDir(null).getAbsolutePath() + "/Picture";
            }
        } else {
            // For this model, the non-public branch places photos on the removable card, so the
            // path depends on AndroidUtil.getRemovableSdCardPath.
            if (Build.MODEL.equals("tvz580"))
                path = AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/Photo";
            else {
                if (isFangyuanVersion())
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixPicture";
                else if (IsVersionType(Version_zfy_dsjA5)) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String today = dateFormat.format(date);
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/MEDIA/picture/" + today;
                } else
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/Picture";
            }
        }
        // As in getAudioPath, the dated folder is created on demand, so the first picture of a new
        // day creates that day's folder.
        CommonUtil.makeDir(path);
        Log.e("PicturePath", path);
        return path;
    }

    /**
     * Convenience overload that always takes the isPublic false branch.
     */
    public static String getPicturePath(Context context) {
        return getPicturePath(context, false);
    }

    /**
     * Uses the same three tiers as getAudioPath with File folder names; there is no per-day
     * variant for general files.
     */
    public static String getFilePath(Context context, boolean isPublic) {
        String path;
        if (isPublic) {
            if (Build.MODEL.equals("tvz580"))
                path = Environment.getExternalStorageDirectory() + "/DCIM/File";
            else {
                if (isFangyuanVersion())
                    path = Environment.getExternalStorageDirectory() + "/JaltatixFile";
                else
                    path = context.getExternalFilesDir(null).getAbsolutePath() + "/File";
            }
        } else {
            if (Build.MODEL.equals("tvz580"))
                path = AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/File";
            else {
                if (isFangyuanVersion())
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixFile";
                else
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/File";
            }
        }
        CommonUtil.makeDir(path);
        Log.e("FilePath", path);
        return path;
    }

    /**
     * Convenience overload that always takes the isPublic false branch.
     */
    public static String getFilePath(Context context) {
        return getFilePath(context, false);
    }

    /**
     * Mirrors getPicturePath, including the per-day folder for the same version. That folder lives
     * under MEDIA/Video with a capital V, while pictures use lowercase picture, so code that scans
     * both must match each case exactly.
     */
    public static String getVideoPath(Context context, boolean isPublic) {
        String path;
        if (isPublic) {
            if (Build.MODEL.equals("tvz580"))
                path = Environment.getExternalStorageDirectory() + "/DCIM/Video";
            else {
                if (isFangyuanVersion())
                    path = Environment.getExternalStorageDirectory() + "/JaltatixVideo";
                else if (IsVersionType(Version_zfy_dsjA5)) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String today = dateFormat.format(date);
                    path = Environment.getExternalStorageDirectory() + "/MEDIA/Video/" + today;
                } else
                    path = context.getExternalFilesDir(null).getAbsolutePath() + "/Video";
            }
        } else {
            if (Build.MODEL.equals("tvz580"))
                path = AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/Video";
            else {
                if (isFangyuanVersion())
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixVideo";
                else if (IsVersionType(Version_zfy_dsjA5)) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String today = dateFormat.format(date);
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/MEDIA/Video/" + today;
                } else
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/Video";
            }
        }
        CommonUtil.makeDir(path);
        Log.e("VideoPath", path);
        return path;
    }

    /**
     * Convenience overload that always takes the isPublic false branch.
     */
    public static String getVideoPath(Context context) {
        return getVideoPath(context, false);
    }

    /**
     * On the model-specific branch, previews share the DCIM Photo folder with getPicturePath, so
     * both kinds of image land together for that model. The other tiers keep previews in a
     * separate PreviewPicture folder.
     */
    public static String getPreviewPicturePath(Context context, boolean isPublic) {
        String path;
        if (isPublic) {
            if (Build.MODEL.equals("tvz580"))
                path = Environment.getExternalStorageDirectory() + "/DCIM/Photo";
            else {
                if (isFangyuanVersion())
                    path = Environment.getExternalStorageDirectory() + "/JaltatixPreviewPicture";
                else
                    path = context.getExternalFilesDir(null).getAbsolutePath() + "/PreviewPicture";
            }
        } else {
            if (Build.MODEL.equals("tvz580"))
                path = AndroidUtil.getRemovableSdCardPath(context) + "/DCIM/Photo";
            else {
                if (isFangyuanVersion())
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/JaltatixPreviewPicture";
                else
                    path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/PreviewPicture";
            }
        }
        CommonUtil.makeDir(path);
        Log.e("PreviewPicturePath", path);
        return path;
    }

    /**
     * Convenience overload that always takes the isPublic false branch.
     */
    public static String getPreviewPicturePath(Context context) {
        return getPreviewPicturePath(context, false);
    }

    /**
     * Only isPublic matters here; model and version never change where documents go, unlike the
     * other path helpers.
     */
    public static String getDocumentPath(Context context, boolean isPublic) {
        String path;
        if (isPublic) {
            path = context.getExternalFilesDir(null).getAbsolutePath() + "/Document";
        } else {
            path = AndroidUtil.getSaveExternalStorageDirectory(context) + "/Document";
        }
        CommonUtil.makeDir(path);
        Log.e("DocumentPath", path);
        return path;
    }

    /**
     * Convenience overload that always takes the isPublic false branch.
     */
    public static String getDocumentPath(Context context) {
        return getDocumentPath(context, false);
    }

    /**
     * True when either identifier names one of two versions. Besides redirecting the media path
     * helpers above, it feeds IsZfyVersion, canChangeStorageLocation, needSaveVideoMonitorAndFun,
     * EnableGetPhotoOnMessage and noNeedNotifyNotification.
     */
    public static boolean isFangyuanVersion() {
        return IsVersionType(VERSION_zfy_fangyuan) || IsVersionType(VERSION_zfy_fangyuan_ptt);
    }

    /**
     * Most terms compare VersionType only. Just VERSION_puxing is also checked against
     * ChildVersionType, and the last two terms go through IsVersionType. So a build whose child
     * identifier is VERSION_puxing_en, for example, is not in this family. isSimpleViewVersion,
     * voice volume, TTS, language and PTT-start checks all build on this result.
     */
    public static boolean IsPuxingVersion() {
        return VersionType == VERSION_puxing || ChildVersionType == VERSION_puxing || VersionType == Version_puxing_noSetting
                || VersionType == VERSION_puxing_NoSpeechPrompting || VersionType == VERSION_puxing_highvolume
                || VersionType == VERSION_puxing_2sheart || VersionType == VERSION_puxing_large
                || VersionType == VERSION_puxing_yuandatong || VersionType == VERSION_puxing_nothome
                || VersionType == VERSION_puxing_fl || VersionType == VERSION_puxing_en
                || VersionType == VERSION_puxing_en_2sheart || VersionType == VERSION_puxing_en2_2sheart
                || VersionType == VERSION_puxing_sos || VersionType == VERSION_puxing_sos_2sheart
                || VersionType == VERSION_puxing_speaker || VersionType == Version_puxing_en2
                || VersionType == Version_B5 || VersionType == Version_Puxing_tone
                || IsVersionType(Version_H28Y_MTK)
                || IsVersionType(VERSION_Puxing_NotLogo);
    }

    /**
     * Only one version uses the logo-style login view.
     */
    public static boolean IsLogoLoginViewVersion() {
        return VersionType == Version_JTSD;
    }

    /**
     * Every version except one may look up its account by IMEI.
     */
    public static boolean CanGetAccountByIMEI() {
        return VersionType != Version_Xinwh2;
    }

    /**
     * Returns the hidden .dp path at the external storage root whether or not a file exists there.
     * The four older locations are tried in a fixed order, and only the first one found is
     * renamed. If several exist, the others stay in place, and the boolean from renameTo is not
     * checked.
     */
    public static String getLocalDealearPasswordFilePath(Context context) {
        String savePath = Environment.getExternalStorageDirectory() + "/.dp";
        String otherPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/dp";
        File otherFile = new File(otherPath);
        String otherPath1 = Environment.getExternalStorageDirectory() + "/Android/data/dp";
        File otherFile1 = new File(otherPath1);
        String otherPath2 = Environment.getExternalStorageDirectory() + "/dp";
        File otherFile2 = new File(otherPath2);

        String otherPath3 = Environment.getExternalStorageDirectory() + "/Android/data/.dp";
        File otherFile3 = new File(otherPath3);
        // moves an older password file to the current location
        if (otherFile.exists()) {
            otherFile.renameTo(new File(savePath));
        } else if (otherFile1.exists()) {
            otherFile1.renameTo(new File(savePath));
        } else if (otherFile2.exists()) {
            otherFile2.renameTo(new File(savePath));
        } else if (otherFile3.exists()) {
            otherFile3.renameTo(new File(savePath));
        }

        return savePath;

    }

    /**
     * One version and two device families use the voice-call stream. Otherwise the name of the
     * connected Bluetooth device is read on every call, and a name with the given prefix selects
     * the SCO stream number; anything else gets music. The result can change as headsets connect
     * or disconnect.
     */
    public static int getDefaultStreamType() {
        if (VersionType == VERSION_L5 || isZfyH6A1Device() || isPocD22eDevice())
            return AudioManager.STREAM_VOICE_CALL;
        else {
            if (BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB"))
                return 6; // STREAM_BLUETOOTH_SCO
            else
                return AudioManager.STREAM_MUSIC;
        }
    }

    public static boolean isXWELLT8Devices() {
        if (Build.MODEL.equals("t8")) {
            return true;
        }
        return false;
    }

    public static boolean isT706Device() {
        if (VersionType == VERSION_Qpatch_H603) {
            return true;
        }
        if (Build.MODEL.equals("h603")) {
            return true;
        }
        return false;
    }

    /**
     * Starts at full gain and runs independent if blocks, so a later match replaces an earlier
     * one. For example, a build that matches both the volume-level model test and the PocD32 or
     * T100 version test first gets 0.3 or 0.5 and then ends at 0.6. The result can exceed 1.0.
     */
    public static float getPTTStereoVolume(Context context) {
        float volume = 1.0f;
        if (BluetoothUtil.isBluetoothConnected(context)) {
            if (EnableBluetoothVolumeControl()) {
                // Scales by the current level over the maximum level, for example level 6 of 15
                // gives 0.4. The float casts matter because integer division would give 0 for any
                // level below the maximum.
                volume = 1.0f * ((float) AndroidUtil.getVolumeLevel(context) / (float) AndroidUtil.getMaxVolumeLevel(context));
            }
        }
        // One model gets double gain, so callers must accept values above 1.0.
        if (Build.MODEL.equals("e690")) {
            volume = 2.0f;
        }
        if (Build.MODEL.equals("PL07")) {
            // System levels above 9 get the lower multiplier, so a louder system volume adds less
            // on top.
            if (AndroidUtil.getVolumeLevel(context) > 9) {
                volume = 0.3f;
            } else {
                volume = 0.5f;
            }
        }
        if (IsVersionType(VERSION_PocD32) || IsVersionType(Version_T100)) {
            volume = 0.6f;
        }
        // Needs both the version and the board to match; the same version on other boards keeps
        // whatever the earlier blocks set.
        if (IsVersionType(VERSION_spender) && Build.BOARD.equals("DJ035")) {
            volume = 0.7f;
        }
        Log.i("getPTTStereoVolume", "volume:" + volume);
        return volume;
    }

    /**
     * Picks a playback multiplier from an else-if chain in which only the first match counts.
     * YiLian versions skip the chain and keep 0.18, and an unmatched build gets 0.3. Order
     * matters: a Puxing-family build on a board matched by the DJ059 or DJ062 test gets 0.05,
     * because that branch comes before the Puxing branch. Afterwards, a connected Bluetooth device
     * replaces whatever the chain chose.
     */
    public static float getVoiceStereoVolume(Context context) {
        float volume = 0.18f;
        if (!isYiLianVersion()) {
            if (IsVersionType(Version_HOMTRAK)) {
                volume = 0.15f;
            } else if (Build.MODEL.equals("K67A")) {
                volume = 0.25f;
            } else if (Build.MODEL.equals("e690")) {
                // On this model, headset or Bluetooth output gets 0.9 and the built-in speaker
                // gets 0.6. The headset flag is the static field kept by
                // MyDynamicBroadcastReceiver.
                if (MyDynamicBroadcastReceiver.isHeadSetOn || BluetoothUtil.isBluetoothConnected(context)) {
                    volume = 0.9f;
                } else {
                    volume = 0.6f;
                }
            } else if (isTYT98Version() || Build.MODEL.equals("PL07") || isPocD22eDevice() || IsVersionType(VERSION_PocD32)) {
                volume = 0.1f;
            } else if (Build.MODEL.equals("C6503") || IsVersionType(Version_H28Y_MTK)) {
                // Asks AudioManager about a wired headset: with one plugged in, the gain is 1.0;
                // without one, the model and the version each get their own speaker gain.
                AudioManager m = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (!m.isWiredHeadsetOn()) {
                    if (Build.MODEL.equals("C6503")) {
                        volume = 0.5f;
                    } else if (IsVersionType(Version_H28Y_MTK)) {
                        volume = 0.1f;
                    } else
                        volume = 0.3f;
                } else {
                    volume = 1.0f;
                }
            } else if (VersionType == VERSION_puxing_highvolume || Build.MODEL.equals("Q878")
                    || Build.BOARD.equals("DJ079G") || Build.MODEL.equals("PNC460") || IsVersionType(VERSION_DComPTT)) {
                volume = 0.5f;
            } else if (IsVersionType(Version_T100) || Build.MODEL.equals("T200") || Build.MODEL.equals("E220")) {
                volume = 0.2f;
            } else if (VersionType == VERSION_huafei || VersionType == VERSION_huafei2) {
                // This branch sets nothing, so the 0.18 starting value survives for this version
                // and board, and no later branch is tried.
                volume = 0.3f;
            } else if (VersionType == VERSION_shks || Build.BOARD.equals("DJ101")) {
                // keeps the default volume
            } else if (VersionType == VERSION_t5 || VersionType == VERSION_shks_3300) {
                volume = 0.05f;
            } else if (VersionType == VERSION_nanfeng || isQ3588SDevice() || isQ3288TDevice()) {
                volume = 0.07f;
            } else if (VersionType == VERSION_alk || VersionType == Version_alk_home) {
                volume = 0.07f;
            } else if (Build.BOARD.equals("DJ059") || Build.BOARD.equals("DJ062")) {
                volume = 0.05f;
            } else if (VersionType == VERSION_Anguxin) {
                volume = 0.01f;
            } else if (VersionType == Version_G715 || IsVersionType(VERSION_G720A)
                    || IsVersionType(VERSION_TYT_IP66) || Build.MODEL.equals("GP-569")) {
                volume = 0.03f;
            } else if (Build.BOARD.equals("DJ072G") || Build.MODEL.equals("IP-3588S") || Build.MODEL.equals("GP-588")) {
                volume = 0.02f;
            } else if (Build.BOARD.equals("DJ018") || Build.BOARD.equals("DJ017")) {
                volume = 0.03f;
            } else if ((IsPuxingVersion() && ChildVersionType != VERSION_nextel) || isUniproDevice()
                    || Build.MODEL.equals("SHX9400") || VersionType == VERSION_Ctyon_GT) {
                volume = 0.07f;
            } else if (Build.MODEL.equals("T3801")) {
                volume = 0.03f;
            } else if (Build.MODEL.equals("3288T")) {
                // Within this model, the board decides: one board gets 0.8 with a headset and 0.25
                // without, and every other board gets full gain.
                if (Build.BOARD.equals("Freeme")) {
                    if (MyDynamicBroadcastReceiver.isHeadSetOn) {
                        volume = 0.8f;
                    } else {
                        volume = 0.25f;
                    }
                } else {
                    volume = 1.0f;
                }
            } else if (IsVersionType(VERSION_YAESU) && MyDynamicBroadcastReceiver.isHeadSetOn) {
                volume = 0.5f;
            } else if (Build.MODEL.equals("EDA52") || Build.MODEL.equals("T2S")) {
                // Values above 1.0 are returned here and at 1.5 below, so the result is not
                // confined to the 0 to 1 range.
                volume = 3.0f;
            } else if (Build.MODEL.equals("Neutral")) {
                volume = 0.5f;
            } else if (Build.MODEL.equals("G16-Ex") || isZfyYiYunDevice() || Build.MODEL.equals("RK3568")
                    || Build.MODEL.equals("B8900")) {
                volume = 1.5f;
            } else {
                volume = 0.3f;
            }
        }
        Log.i("getVoiceStereoVolume", "volume:" + volume);
        // Bluetooth output ignores the chain. EnableBluetoothVolumeControl is false, so any
        // connected device sets 1.0, and the scaled path applies only when that flag returns true.
        if (BluetoothUtil.isBluetoothConnected(context)) {
            if (EnableBluetoothVolumeControl()) {
                volume = 1.0f * ((float) AndroidUtil.getVolumeLevel(context) / (float) AndroidUtil.getMaxVolumeLevel(context));
            } else {
                volume = 1.0f;
            }
        }
        Log.i("getVoiceStereoVolume", "volume:" + volume);
        return volume;
    }

    /**
     * Chooses a base gain and then multiplies it by the stored prompt volume, read as tenths. Base
     * 0.5 with a stored level of 6 gives 0.3. The custom-prompt version doubles the base to 1.0,
     * so the same level gives 0.6. A stored level above 10 pushes the product above the base.
     */
    public static float getSoundPoolVolume(Context context) {
        float volume = 0.5f;
        // The prompt level is read before the chain so that every branch, including the default,
        // gets the same scaling.
        int promptVolume = AndroidUtil.loadSharedPreferences(context, "PromptVolumeControl",
                Constant.getDefaultPromptVolume());
        if (IsVersionType(VERSION_DComPTT) || Build.MODEL.equals("GP-569")) {
            volume = 0.7f;
        } else if (IsVersionType(Version_H28Y_MTK)) {
            volume = 0.2f;
        } else if (Build.BOARD.equals("DJ106G")) {
            volume = 0.02f;
        } else if (isQ3588SDevice()) {
            volume = 0.4f;
        } else if (Build.MODEL.equals("3288T") && !MyDynamicBroadcastReceiver.isHeadSetOn) {
            volume = 0.8f;
        } else if (IsVersionType(VERSION_Custom_prompt)) {
            volume = volume * 2.0f;
        } else if (Build.BOARD.equals("DJ101")) {
            volume = 0.07f;
        }
        // Dividing by (float) 10 keeps the fraction; integer division would turn every level below
        // 10 into 0 and mute the prompts.
        volume = volume * ((float) promptVolume / (float) 10);
        Log.i("getSoundPoolVolume", "volume:" + volume);
        // With Bluetooth connected, both the chain and the prompt scaling are discarded.
        if (BluetoothUtil.isBluetoothConnected(context)) {
            if (EnableBluetoothVolumeControl()) {
                volume = 1.0f * ((float) AndroidUtil.getVolumeLevel(context) / (float) AndroidUtil.getMaxVolumeLevel(context));
            } else {
                volume = 1.0f;
            }

        }
        Log.i("getSoundPoolVolume", "volume:" + volume);
        return volume;
    }

    /**
     * Same shape as getSoundPoolVolume on a 0 to 100 scale, with the final cast truncating toward
     * zero. For example, the board DJ106G branch gives 65, a stored level of 7 makes 45.5, and 45
     * is returned. The custom-prompt version starts at 200, so level 10 returns 200, above the
     * usual ceiling.
     */
    public static int getToneVolume(Context context) {
        float volume = 100;
        int promptVolume = AndroidUtil.loadSharedPreferences(context, "PromptVolumeControl",
                Constant.getDefaultPromptVolume());
        if (IsVersionType(VERSION_DComPTT) || Build.MODEL.equals("GP-569") || Build.BOARD.equals("DJ101")) {
            volume = 70;
        } else if (IsVersionType(Version_H28Y_MTK)) {
            volume = 40;
        } else if (Build.BOARD.equals("DJ106G")) {
            volume = 65;
        } else if (Build.MODEL.equals("3288T") && !MyDynamicBroadcastReceiver.isHeadSetOn) {
            volume = 80f;
        } else if (IsVersionType(VERSION_Custom_prompt)) {
            volume = volume * 2.0f;
        }
        // Scaling runs in float before the cast so that fractional results are only truncated
        // once, at the end.
        volume = volume * ((float) promptVolume / (float) 10);
        Log.i("getToneVolume", "volume:" + volume);
        // With Bluetooth connected, the result is fixed at 100 whatever the chain and the stored
        // prompt level gave.
        if (BluetoothUtil.isBluetoothConnected(context)) {
            if (EnableBluetoothVolumeControl()) {
                volume = 100.0f * ((float) AndroidUtil.getVolumeLevel(context) / (float) AndroidUtil.getMaxVolumeLevel(context));
            } else {
                volume = 100.0f;
            }
        }
        Log.i("getToneVolume", "volume:" + volume);
        return (int) volume;
    }

    /**
     * Two boards are locked to portrait.
     */
    public static boolean isForcePortrait() {
        return Build.BOARD.equals("DJ008") || Build.BOARD.equals("DJ016");
    }

    /**
     * Includes the whole IsPuxingVersion family, so changing that list also changes
     * needHideFriend, enableCallAlarm, showLastSpeaker and needShowLastSpeakerOnGroup.
     */
    public static boolean isSimpleViewVersion() {
        return IsPuxingVersion() || VersionType == VERSION_yl_simple || VersionType == VERSION_simple_motolora
                || VersionType == VERSION_yl_noscreen;
    }

    public static boolean isForceSensorLandScape() {
        if (Build.MODEL.equals("EV751")) {
            return true;
        }
        return false;
    }

    public static boolean isBeifengDevice() {
        return Build.BOARD.equals("DJ011") || Build.BOARD.equals("DJ033") || Build.BOARD.equals("DJ031");
    }

    /**
     * The two early false returns run before the wider test. A build of VERSION_simple_motolora
     * therefore shows friends even though isSimpleViewVersion counts it.
     */
    public static boolean needHideFriend() {
        if (Build.MODEL.equals("e320")) {
            return false;
        }
        if (VersionType == VERSION_simple_motolora) {
            return false;
        }

        if (isSimpleViewVersion() || VersionType == VERSION_lg || VersionType == VERSION_izafe
                || IsSimplePTTViewVersion() || VersionType == VERSION_Ctyon_GT || IsVersionType(Version_3DPTT_TDM6)
                || isTDPTTVersion()) {
            return true;
        }
        return false;
    }

    /**
     * Online users are hidden for one version and for the 3D PTT builds.
     */
    public static boolean needHideOnlineUser() {
        return IsVersionType(Version_hearclearPTT) || isTDPTTVersion();
    }

    public static boolean useICCIDAsAccount() {
        return VersionType == VERSION_iccid;
    }

    /**
     * Checks run in priority order. A device matched by isPocD22eDevice returns true before the
     * isQuanShengMaxDevice test, which includes most of those devices and would otherwise return
     * false. Anything not listed starts the main activity.
     */
    public static boolean needStartMainActivityWhenBootComplete() {
        if (isPocD22eDevice()) {
            return true;
        }
        if (isQuanShengMaxDevice() || IsVersionType(VERSION_T570)) {
            return false;
        }
        if (VersionType == VERSION_XiaTuo_K770 || VersionType == VERSION_watch_position
                || VersionType == VERSION_lg || VersionType == VERSION_Bitexing_I8
                || VersionType == VERSION_YIXG || VersionType == Version_zfy_vt980M) {
            return false;
        }

        return true;
    }

    /**
     * Compares VersionType only, so a child identifier from this family does not count. The result
     * gates the default voice gain, account editing, LED control, Bluetooth settings and screen-on
     * control elsewhere in this class.
     */
    public static boolean isYiLianVersion() {
        if (VersionType == VERSION_yl) {
            return true;
        }
        if (VersionType == VERSION_yl_simple) {
            return true;
        }
        if (VersionType == Version_yl_huarun) {
            return true;
        }
        if (VersionType == VERSION_yl_simple_mode) {
            return true;
        }
        if (VersionType == VERSION_yl_blackwhite) {
            return true;
        }
        if (VersionType == VERSION_yl_noscreen) {
            return true;
        }
        if (VersionType == VERSION_yl_fast) {
            return true;
        }
        if (VersionType == Version_yl_hdl) {
            return true;
        }
        if (VersionType == VERSION_yl_tt) {
            return true;
        }
        if (VersionType == VERSION_yl_ntxt) {
            return true;
        }
        if (VersionType == VERSION_yl_CircularScreen) {
            return true;
        }

        return false;
    }

    /**
     * Mixes version, model and device-family tests; any single match forces Speex for the build.
     */
    public static boolean forceUseSpeex() {
        if (VersionType == VERSION_iptalkie || VersionType == VERSION_nanfeng || VersionType == Version_SIYABUSA
                || VersionType == VERSION_toooair_8k || VersionType == VERSION_Peak_8K
                || VersionType == VERSION_Lordatia_T620_8k || VersionType == VERSION_bagscom
                || Build.MODEL.equals("m1_h") || Build.MODEL.equals("HIT390B-B") || Build.MODEL.equals("JT-P02")
                || Build.MODEL.equals("B8900") || isQuanShengMaxDevice() || IsVersionType(VERSION_Normal_Speex)) {
            return true;
        }
        return false;
    }

    /**
     * Starts from the YiLian family minus one version. The long list after it can only turn the
     * result on, never off, so removing a version from the list does not unlock editing for a
     * YiLian build.
     */
    public static boolean canNotEditAccount() {
        boolean canNotEditAccount = isYiLianVersion() && VersionType != Version_yl_huarun;
        if (VersionType == VERSION_shks || VersionType == VERSION_lg
                || VersionType == VERSION_h3 || VersionType == VERSION_h6
                || VersionType == VERSION_lrj || VersionType == VERSION_alk
                || VersionType == Version_alk_home || VersionType == VERSION_shks_3300
                || VersionType == Version_unipro_normal_custom1 || VersionType == Version_normal_custom1
                || VersionType == Version_nayuan || VersionType == Version_FixedAccount
                || VersionType == VERSION_huafei || VersionType == VERSION_huafei2 || VersionType == VERSION_nanfeng
                || VersionType == VERSION_Abell || VersionType == VERSION_Abell_Apoc_Cn
                || VersionType == VERSION_Abell_Kom || Build.MODEL.equals("DATANG T31")
                || VersionType == Version_Normal_NotEditable || ChildVersionType == Version_Normal_NotEditable
                || VersionType == VERSION_Flyscale || Build.MODEL.equals("SHX9400")
                || VersionType == VERSION_Ctyon_GT || Build.MODEL.equals("B5-Pro")) {
            canNotEditAccount = true;
        }
        return canNotEditAccount;
    }

    /**
     * Three models and one version use the simple mode.
     */
    public static boolean isSimpleModeVersion() {
        if (Build.MODEL.equals("A780L") || VersionType == VERSION_yl_simple_mode || Build.MODEL.equals("e690")
                || Build.MODEL.equals("e320")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when any of four grouped tests matches. The groups mix VersionType-only
     * comparisons with IsVersionType and model tests, so whether a child identifier counts depends
     * on which group lists it. The result drives night vision, storage minimums, D-pad handling,
     * language choice, last-speaker display and safe mode.
     */
    public static boolean IsZfyVersion() {
        if (IsVersionType(VERSION_zfy) || isZfyYiYun() || IsVersionType(VERSION_Zfy_AWM)
                || VersionType == VERSION_zfy_hda || VersionType == VERSION_zfy_nothome
                || isTianlongDevice()) {
            return true;
        }
        if (VersionType == VERSION_zfy_bitexing || VersionType == VERSION_PTT_zfy || VersionType == VERSION_zfy_fl
                || VersionType == VERSION_zfy_panjin || VersionType == VERSION_zfy_jy
                || VersionType == VERSION_zfy_hytera || VersionType == VERSION_dzjq
                || VersionType == VERSION_zfy_jw || VersionType == VERSION_zfy_haixin
                || VersionType == VERSION_zfy_klx || isKlxM9Device()) {
            return true;
        }
        if (VersionType == VERSION_zfy_hytera_HYTV5A1 || VersionType == VERSION_zfy_guangming
                || VersionType == VERSION_zfy_aqy || VersionType == VERSION_zfy_ntdz
                || VersionType == VERSION_zfy_vt980 || VersionType == Version_zfy_vt980M
                || VersionType == VERSION_zfy_gaoxinxing || VersionType == VERSION_zfy_jwM9
                || VersionType == VERSION_zfy_N280 || VersionType == VERSION_zfy_M520
                || VersionType == VERSION_zfy_S8 || VersionType == VERSION_zfy_BITI8A1
                || Build.MODEL.equals("EC520") || Build.MODEL.equals("EC520S")) {
            return true;
        }
        if (VersionType == VERSION_zfy_JYG7 || VersionType == VERSION_zfy_JYG6
                || VersionType == VERSION_zfy_J1Plus || VersionType == Version_Zfy_MCM9
                || IsVersionType(VERSION_jzga) || IsVersionType(Version_zfy_I9)
                || IsVersionType(VERSION_Zfy_TCLC8) || IsVersionType(VERSION_Zfy_TCLC9)
                || IsVersionType(VERSION_zfy_Hytera_SC580) || IsVersionType(VERSION_Zfy_DaHua)
                || IsVersionType(VERSION_Zfy_DSJF1E) || IsVersionType(VERSION_Zfy_DSJF1Q)
                || IsVersionType(VERSION_Zfy_DSJKT9S) || isFangyuanVersion()
                || IsVersionType(VERSION_Zfy_NJXV5) || IsVersionType(VERSION_Zfy_TianLongL310)
                || IsVersionType(VERSION_Zfy_VT988E) || IsVersionType(VERSION_Zfy_XuXin)
                || IsVersionType(VERSION_ZFY_GMD) || IsVersionType(VERSION_Zfy_DSJBODYCAM)
                || IsVersionType(VERSION_Zfy_13A1) || IsVersionType(VERSION_Zfy_VT200E)
                || IsVersionType(VERSION_Zfy_Rollaway)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The stored switch is read first, so a disabled preference wins over everything else. When it
     * is enabled, one VersionType, one model-plus-version pair and one version still block SOS.
     */
    public static boolean CanSendSOS(Context context) {
        boolean IsOpenSOS = AndroidUtil.loadSharedPreferences(context, Constant.CanSendSOS, Constant.getDefaultCanSendSOS());
        if (!IsOpenSOS) {
            return false;
        } else if (VersionType == Version_Normal_NOSOS || isT910AndDirectPTT() || IsVersionType(VERSION_Normal_NoPTTAndSOS)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Devices and versions without left and right buttons; exact, case-sensitive model and board
     * matches.
     */
    public static boolean HasNoLeftAndRightBuntton() {
        if (VersionType == VERSION_tid || VersionType == VERSION_TID_Halo
                || Build.MODEL.equals("L5") || Build.MODEL.equals("S10P") || Build.MODEL.equals("VOI")
                || VersionType == Version_sw
                || VersionType == VERSION_DongAng || VersionType == VERSION_alk
                || VersionType == Version_alk_home || Build.MODEL.equals("LTE-880PLUS")
                || Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ029")) {
            return true;
        } else
            return false;
    }

    /**
     * Video preview starts automatically only for one version.
     */
    public static boolean autoStartVideoPreview() {
        return VersionType == VERSION_zfy_jw;
    }

    /**
     * Always returns false and logs on every call.
     */
    public static boolean handleOtherPTTKeyCode() {
        Log.i("handleOtherPTTKeyCode", "false");
        return false;
    }

    /**
     * Explicit versions and two device checks qualify outright. A device that passes the UNIPRO
     * property test qualifies only outside the Puxing family.
     */
    public static boolean IsUniproNormalVersion() {
        if (VersionType == Version_unipro_normal || VersionType == Version_unipro_normal_custom1 || isTYT88Device()
                || isTYT98Version()) {
            return true;
        }
        return isUniproDevice() && !IsPuxingVersion();
    }

    /**
     * The explicit true for one version comes first, so it wins over the two hide lists that
     * follow. Every unlisted build shows the setting.
     */
    public static boolean ShowBluetoothSetting() {
        if (IsVersionType(VERSION_Abell_Apoc_En)) {
            return true;
        }
        if (IsVersionType(Version_JTSD) || IsVersionType(VERSION_huafei) || IsVersionType(VERSION_huafei2)
                || IsVersionType(VERSION_lg) || IsVersionType(VERSION_Tpoc) || isYiLianVersion()
                || IsVersionType(VERSION_shks) || IsVersionType(VERSION_h6)
                || IsVersionType(VERSION_h3) || Build.BOARD.equals("DJ016")
                || IsVersionType(VERSION_kirisun_M50) || IsVersionType(VERSION_shks_3300)) {
            return false;
        }
        if (IsVersionType(VERSION_DongAng) || Build.MODEL.equals("F2-4")) {
            return false;
        }
        return true;
    }

    /**
     * The activity parameter is not read; the answer depends only on the build and the device.
     */
    public static boolean ShowCustomButtonSetting(Activity activity) {
        if (Build.BOARD.equals("DJ010") || Build.MODEL.equals("N33") || isSHX6900Devices() || VersionType == VERSION_Ctyon_GT) {
            return false;
        }
        return true;
    }

    /**
     * Board DJ016 is allowed first, even if it also passes the UNIPRO device test that would hide
     * the setting.
     */
    public static boolean ShowLoudnessEnhancerSetting() {
        if (Build.BOARD.equals("DJ016")) {
            return true;
        }
        return !(isUniproDevice() || Build.MODEL.equals("PL07") || Build.MODEL.equals("N33") || VersionType == VERSION_Anguxin);
    }

    /**
     * An installed system text-to-speech package always wins, and the app's own TTS is then not
     * forced. Without that package, the listed families force it, and one more pair of versions
     * also returns true.
     */
    public static boolean ForceUsePocTTS(Context context) {
        if (AndroidUtil.isPackageExist(context, "com.google.android.tts")) {
            return false;
        }
        if (IsPuxingVersion() || Build.BOARD.equals("DJ006") || IsUniproNormalVersion()
                || VersionType == VERSION_DongAng || VersionType == VERSION_Chenyida_PR1
                || Build.BOARD.equals("DJ068") || isL181Device()) {
            return true;
        }
        if (VersionType == VERSION_tid || VersionType == VERSION_TID_Halo) {
            if (AndroidUtil.isPackageExist(context, "com.google.android.tts")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The bottom view is hidden for one version and one board.
     */
    public static boolean showDetailMessageBottomView() {
        return VersionType != Version_sw && !Build.BOARD.equals("DJ062");
    }

    /**
     * Compares the stored patrol type, or its default, with the task type; setPatrolType writes
     * the same key.
     */
    public static boolean isTaskPatrolType(Context context) {
        return AndroidUtil.loadSharedPreferences(context, Constant.PatrolType, Constant.getDefaultPatrolType()) == Constant.PatrolType_Task;
    }

    /**
     * Works out the free space in the app files directory in megabytes with two integer divisions,
     * so 104,857,599 bytes truncate to 99 and trigger the 100-message cap. Otherwise, builds that
     * keep audio in the database get 3000, and the rest use the stored setting. Board DJ016 is
     * applied last and overrides every earlier choice with 300.
     */
    public static int getMaxMessageCount(Context context) {
        long mLastSize_FilesDir = MemoryUtil.getAvailableMemorySize(context.getFilesDir()) / 1024 / 1024;
        Log.i("getMaxMessageCount", "AvailableMemorySize_FilesDir:" + mLastSize_FilesDir);
        int Count = AndroidUtil.loadSharedPreferences(context, Constant.MaxMessageCount, Constant.getDefaultMaxMessageCount());

        if (mLastSize_FilesDir < 100 || Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ029")
                || VersionType == VERSION_L5
                || Build.BOARD.equals("DJ051") || Build.MODEL.equals("SHX9400")) {
            Count = 100;
        } else {
            if (isSaveAudioDatabase()) {
                Count = 3000;
            }
        }
        if (Build.BOARD.equals("DJ016")) {
            Count = 300;
        }
        Log.i("getMaxMessageCount", "Count:" + Count);
        return Count;
    }


    public static boolean isHyteraDevice() {
        if (Build.MODEL.equals("PNC 370") || Build.MODEL.equals("PNC 550")
                || Build.MODEL.equals("PNC370SE") || Build.MODEL.equals("PNC380")
                || VersionType == VERSION_Hytera) {
            return true;
        }
        return false;
    }

    /**
     * Returns 2 for the listed versions and models and 3 for every other build; the callers give
     * the numbers their meaning.
     */
    public static int getZfyVersionSkinType() {
        if (IsVersionType(VERSION_Zfy_DSJBODYCAM) || Build.MODEL.equals("DSJ-ANDS8A1") || Build.MODEL.equals("QH-A66")
                || Build.MODEL.equals("SDJW-S1") || Build.MODEL.equals("VT680Q") ||
                Build.MODEL.equals("DSJ-TCLS2A1") || Build.MODEL.equals("DSJ-L1T")
                || IsVersionType(VERSION_zfy_hytera_HYTV5A1) || isZfyH6A1Device() || IsVersionType(VERSION_Zfy_VT200E)
                || IsVersionType(VERSION_zfy_hytera) || IsVersionType(VERSION_Zfy_DSJF1E) || IsVersionType(VERSION_Zfy_DSJF1Q)
                || IsVersionType(VERSION_Zfy_TianLongL310) || Build.MODEL.equals("BWC4")) {
            return 2;
        }
        return 3;
    }

    /**
     * Reads the enable-sleep preference only while power saving is on, then forces true when the
     * service is offline or on one version. PocService.Self is dereferenced without a null check,
     * so the service must already exist.
     */
    public static boolean EnableSleep(Context context) {
        boolean EnableSleep = false;
        if (AndroidUtil.loadSharedPreferences(context, "SavePower", Constant.getDefaultSavePower())) {
            EnableSleep = AndroidUtil.loadSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
        }
        if (PocService.Self.isOffLine() || IsVersionType(Version_T100)) {
            EnableSleep = true;
        }
        Log.i("EnableSleep", "" + EnableSleep);
        return EnableSleep;
    }

    /**
     * True only for one VersionType; a matching child identifier does not count.
     */
    public static boolean useLanyingwuBlueTooth() {
        return VersionType == VERSION_lanyingwu;
    }

    /**
     * Returns 1 for one version and 2 for every other build, including the one given its own
     * branch.
     */
    public static int getSettingShowType() {
        if (VersionType == VERSION_Digi) {
            return 2;

        } else if (VersionType == VERSION_yl_blackwhite) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Only the listed boards and models may send messages; every other device returns false.
     */
    public static boolean CanSendMessage() {
        if (Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ029")
                || Build.MODEL.equals("E8909+") || Build.MODEL.equals("E8909P")
                || isGP700Device() || Build.BOARD.equals("DJ015")
                || Build.MODEL.equals("H58P")) {
            return true;
        }
        return false;
    }

    /**
     * Matches three VersionType values and one child value, so the other two versions are not
     * recognised when set as the child.
     */
    public static boolean IsRedPTTVersion() {
        if (VersionType == VERSION_RedPTT || VersionType == VERSION_RedPTT_NoDropLine
                || ChildVersionType == VERSION_RedPTT || VersionType == Version_RedPTT_car) {
            return true;
        }
        return false;
    }

    /**
     * Works as a priority chain. One version is accepted first, then an explicit deny list is
     * checked, then an allow list, and only unlisted devices ask the hardware through AndroidUtil.
     * The first check matters because isDSJV5TDevice in the deny list also matches that version.
     */
    public static boolean isSupportSensorLight(Context context) {
        if (IsVersionType(VERSION_Zfy_NJXV5)) {
            return true;
        }
        if (VersionType == VERSION_zfy_bitexing || VersionType == VERSION_zfy_J1Plus
                || Build.MODEL.equals("DSJ-T1") || Build.MODEL.equals("BSZ307")
                || isDSJV5TDevice() || Build.MODEL.equals("DSJ-ZWAV5A1")
                || IsVersionType(VERSION_Zfy_DSJF1E) || IsVersionType(VERSION_Zfy_DSJF1Q)
                || VersionType == Version_zfy_vt980M) {
            return false;
        } else if (VersionType == VERSION_zfy_ntdz || VersionType == VERSION_zfy_vt980
                || Build.MODEL.equals("LB01") || Build.MODEL.equals("DSJ-HIKN1A1") || isTianlongDevice()
                || Build.MODEL.equals("N280") || Build.MODEL.equals("EC520") || Build.MODEL.equals("EC520S")
                || VersionType == VERSION_zfy_S8 || VersionType == Version_zfy_I9
                || Build.BOARD.equals("Z20") || Build.BOARD.equals("Z7") || Build.MODEL.equals("N9S")
                || Build.MODEL.equals("V1") || isKSDV2Device() || Build.MODEL.equals("P302")
                || Build.MODEL.equals("VT680Q") || IsVersionType(VERSION_Zfy_VT988E) || IsVersionType(VERSION_Zfy_VT200E)
                || Build.MODEL.equals("VT980Q") || Build.MODEL.equals("H5_GB426") || Build.MODEL.equals("G1B")
                || isG7BDevice() || IsVersionType(VERSION_Zfy_AWM) || IsVersionType(VERSION_ZFY_GMD)
                || Build.MODEL.equals("DSJ-A16") || IsVersionType(VERSION_Zfy_DSJKT9S)
                || Build.MODEL.equals("M2") || Build.MODEL.equals("M4") || IsVersionType(VERSION_Zfy_TianLongL310)
                || Build.MODEL.equals("BWC4") || IsVersionType(VERSION_Zfy_DSJBODYCAM) || Build.MODEL.equals("YYZT11")
                || Build.MODEL.equals("PR6K8") || Build.MODEL.equals("D18") || isL2408Device()
                || Build.MODEL.equals("DSJ-HECH4A1") || Build.MODEL.equals("DSJ-TCLS2A1")
                || Build.MODEL.equals("QH-A66") || Build.MODEL.equals("TELOX_CP680")
                || IsVersionType(VERSION_Zfy_XuXin) || isNJXZ2Device()) {
            return true;
        } else {
            if (AndroidUtil.isSupportSensorLight(context)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Requires IsZfyVersion and then excludes specific versions and models, including a model
     * prefix test. A non-ZFY build returns false without any hardware check.
     */
    public static boolean isSupportNightVision() {
        if (IsZfyVersion() && VersionType != VERSION_zfy_fl && VersionType != VERSION_zfy_klx && !isFangyuanVersion()
                && !Build.MODEL.equals("B350") && VersionType != VERSION_zfy_M520
                && !Build.MODEL.equals("DSJ-ANDS8A1") && !Build.MODEL.equals("3288T") && !Build.MODEL.equals("ET398")
                && !Build.MODEL.startsWith("VD780") && !isW7FlashModel()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Recognised by four board names only.
     */
    public static boolean isQiXiangDevice() {
        return Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ029") || Build.BOARD.equals("DJ036")
                || Build.BOARD.equals("DJ051");
    }

    /**
     * One name is matched as a substring and two others exactly.
     */
    public static boolean isTE390Device() {
        return Build.MODEL.contains("TELO_TE390") || Build.MODEL.equals("R886b") || Build.MODEL.equals("E550");
    }

    /**
     * Matches when the model contains one name or starts with another prefix.
     */
    public static boolean isTE590Device() {
        return (Build.MODEL.contains("TELO_TE590") || Build.MODEL.startsWith("TE590"));
    }

    /**
     * Three VersionType values plus one child value; the other two are not recognised when set as
     * the child.
     */
    public static boolean IsHaloPTTVersion() {
        if (VersionType == Version_HaloPTT || VersionType == VERSION_TID_Halo
                || VersionType == Version_HaloPTT_Home || ChildVersionType == Version_HaloPTT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the same preference key that isTaskPatrolType reads back.
     */
    public static void setPatrolType(Context context, int PatrolType) {
        AndroidUtil.saveSharedPreferences(context, Constant.PatrolType, PatrolType);
    }

    /**
     * Power-save levels are available for one version only.
     */
    public static boolean enableSavePowerLevel() {
        if (VersionType == VERSION_kirisun_M50) {
            return true;
        }
        return false;
    }

    /**
     * The context is ignored; the result is always getDefaultStreamType's.
     */
    public static int getCurrentStreamType(Context context) {
        return getDefaultStreamType();
    }

    /**
     * LED control is left alone for YiLian versions and one other version.
     */
    public static boolean UnControllLed() {
        if (isYiLianVersion() || VersionType == VERSION_shks) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exact model names plus two version identifiers, matched either as primary or as child.
     */
    public static boolean IsT522ADevice() {
        if (Build.MODEL.equals("T522A") || Build.MODEL.equals("E522A") || Build.MODEL.equals("T520")
                || Build.MODEL.equals("T526") || Build.MODEL.equals("T529A") || Build.MODEL.equals("T640A")
                || Build.MODEL.equals("tvh30_39t512")
                || IsVersionType(VERSION_Lordatia_T522A) || IsVersionType(VERSION_Lordatia_T192)) {
            return true;
        }
        return false;
    }

    /**
     * Either of two versions, matched as primary or as child.
     */
    public static boolean IsPeakPTTVersion() {
        return IsVersionType(VERSION_Peak) || IsVersionType(VERSION_Peak_8K);
    }

    /**
     * Two exact model names; the similar names with a space or suffix listed in isHyteraDevice are
     * not included.
     */
    public static boolean isHyteraPNCDevices() {
        if (Build.MODEL.equals("PNC 370") || Build.MODEL.equals("PNC380")) {
            return true;
        }
        return false;
    }

    /**
     * Feeds both isProhibitAlertDialog and isNoScreenDevice, so adding a device here also changes
     * dialog, SOS-loop and notification behaviour.
     */
    public static boolean isSpecialScreen() {
        return isT620Device() || VersionType == VERSION_kirisun_T60 ||
                isTELOTE300Device() || Build.BOARD.equals("DJ050") || VersionType == VERSION_GaoDa;
    }

    /**
     * One model is exempted before the screen tests. Without that check it would be prohibited,
     * because isT620Device includes it and so isSpecialScreen is true.
     */
    public static boolean isProhibitAlertDialog() {
        if (Build.MODEL.equals("P14-EM30")) {
            return false;
        }
        return isSpecialScreen() || isNoScreenDevice();
    }

    /**
     * Compares VersionType only.
     */
    public static boolean isEcarVersion() {
        return VersionType == VERSION_ecar;
    }

    /**
     * One exact model name.
     */
    public static boolean isLordatiaTvz805Device() {
        if (Build.MODEL.equals("tvz805")) {
            return true;
        }
        return false;
    }

    /**
     * The whole Puxing family plus one more version.
     */
    public static boolean IsUniproInstall() {
        return IsPuxingVersion() || VersionType == VERSION_kirisun_T60;
    }

    /**
     * Two exact model names.
     */
    public static boolean isTELOTE300Device() {
        return Build.MODEL.equals("TELO_TE300") || Build.MODEL.equals("TELO_TE300K");
    }

    /**
     * Mixes three VersionType comparisons, a child-aware check and two model names.
     */
    public static boolean isT620Device() {
        return VersionType == VERSION_Lordatia_T620 || VersionType == VERSION_Lordatia_T620_Mute
                || VersionType == VERSION_Lordatia_T620_8k || Build.MODEL.equals("T620") || IsVersionType(Version_Lordatia_T520)
                || Build.MODEL.equals("P14-EM30");
    }

    /**
     * The front camera is the default for one board, two versions, the HaloPTT family, one device
     * family and one version matched as either identifier.
     */
    public static boolean isDefaultFrontCamera() {
        return (Build.BOARD.equals("DJ006") || VersionType == VERSION_L243_Front || VersionType == VERSION_4GTuChuan
                || IsHaloPTTVersion() || isSDJWF2SDevice() || IsVersionType(VERSION_Zfy_Rollaway));
    }

    /**
     * Every version except one uses the UVC camera by default.
     */
    public static boolean isDefaultUVCCamera() {
        return VersionType != VERSION_4GTuChuan;
    }

    /**
     * Reads a system build property on each call. The empty default means a device without the
     * property falls through to the board check.
     */
    public static boolean isUniproDevice() {
        if (AndroidUtil.getProperties("ro.build.product", "").equals("UNIPRO")) {
            return true;
        }
        if (Build.BOARD.equals("DJ072G")) {
            return true;
        }
        return false;
    }

    /**
     * Includes every isT199EM30Device match, plus exact models and two versions matched as either
     * identifier.
     */
    public static boolean isT199Device() {
        return (Build.MODEL.equals("T199C") || Build.MODEL.equals("T526")
                || Build.MODEL.equals("SOTEN_XL01A") || Build.MODEL.equals("T199-EM30")
                || Build.MODEL.equals("T199") || Build.MODEL.equals("TSP-2")
                || IsVersionType(VERSION_Lordatia_T199_Gps) || IsVersionType(VERSION_Lordatia_T199) || isT199EM30Device()
                || IsVersionType(Version_Lordatia_T529A));
    }

    /**
     * One version or one exact model.
     */
    public static boolean isT199EM30Device() {
        return (IsVersionType(Version_Lordatia_T199_EM30) || Build.MODEL.equals("T199-EM30"));
    }

    /**
     * A deny list of versions and models returns false without asking the platform; every other
     * device is touch-enabled only if AndroidUtil.isSupportTouch agrees.
     */
    public static boolean isTouchScreenDevice(Context context) {
        if (VersionType == VERSION_Q8A6_NotTouch || isSHX6900Devices() || isHyteraPNCDevices()
                || VersionType == VERSION_alk || VersionType == Version_alk_home
                || isXWELLT8Devices() || IsVersionType(VERSION_T570)
                || Build.MODEL.equals("E8909+") || Build.MODEL.equals("E8909P")
                || Build.MODEL.equals("SHX9400") || VersionType == VERSION_Ctyon_GT
                || Build.MODEL.equals("e690")
                || Build.MODEL.equals("M16")
                || VersionType == VERSION_FireControl
                || Build.BOARD.equals("DJ016")
                || IsVersionType(VERSION_VT880) || isTDM6Version() || isVP760Version()
                || Build.MODEL.equals("VP765") || Build.MODEL.equals("T2Pro")
                || isL181Device()) {
            return false;
        } else {
            if (!AndroidUtil.isSupportTouch(context)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Top navigation for two VersionType values only.
     */
    public static boolean isTopNavigation() {
        return VersionType == VERSION_Digi || VersionType == VERSION_ytt;
    }

    /**
     * True for any of three groups. The last group covers one model only when neither of two
     * versions is set, so that model keeps a screen on those builds. The result feeds exception
     * dialogs, SOS looping, notifications, audio-source checks and isProhibitAlertDialog.
     */
    public static boolean isNoScreenDevice() {
        if (VersionType == Version_normal_noscreen || isT199Device() || IsT522ADevice() || VersionType == VERSION_ZIVER
                || Build.BOARD.equals("DJ081") || VersionType == Version_G715 || isUnionHelmetDevice()
                || isTELOTE300Device() || isTE390Device() || isSpecialScreen() || isIRC590Device()
                || Build.MODEL.equals("E550")) {
            return true;
        }
        if (Build.MODEL.equals("ET3") || IsVersionType(VERSION_Boxchip_Z1) || Build.MODEL.equals("H1")
                || Build.MODEL.equals("H8-WAPI") || Build.MODEL.equals("m1_h") || Build.MODEL.equals("ET318")
                || Build.MODEL.equals("N2_V3") || IsVersionType(VERSION_TYT_IP66)) {
            return true;
        }
        if (Build.MODEL.equals("T3801") && !IsVersionType(Version_Normal_NoLogo) && !IsVersionType(VERSION_BuluPTT)) {
            return true;
        }
        return false;
    }

    /**
     * The three M9 variants, compared on VersionType only.
     */
    public static boolean isKlxM9Device() {
        return VersionType == VERSION_zfy_klx_M9 || VersionType == VERSION_zfy_klx_M9_toooair
                || VersionType == VERSION_zfy_klx_M9_fl;
    }

    /**
     * Map direction buttons for one version, two device families and one no-touch version.
     */
    public static boolean needShowMapDirectionButton() {
        return VersionType == Version_Xinwh2 || isHyteraPNCDevices() || isSHX6900Devices() || VersionType == VERSION_Q8A6_NotTouch;
    }

    /**
     * Account locking for two VersionType values.
     */
    public static boolean needLockAccount() {
        if (VersionType == Version_Xinwh2) {
            return true;
        }
        if (VersionType == VERSION_MACM) {
            return true;
        }
        return false;
    }

    /**
     * Returns 2 for one version and 1 for everything else, including builds where needLockAccount
     * is false, so the type alone does not say whether locking is on.
     */
    public static int getLockAccountType() {
        if (VersionType == Version_Xinwh2) {
            return 2;
        }
        return 1;
    }

    /**
     * On one model the welcome view is skipped only once PocService.Self exists, so a launch
     * before the service starts still shows it.
     */
    public static boolean showWelcomeView() {
        if (isTianlongCL200ADevice() || VersionType == Version_Normal_NoLogo
                || IsVersionType(VERSION_SKY) || VersionType == VERSION_YIXG
                || VersionType == VERSION_FireControl) {
            return false;
        }
        if (Build.MODEL.equals("e690") && PocService.Self != null) {
            return false;
        }
        return true;
    }

    /**
     * Selected item names are spoken for YiLian versions and four other VersionType values.
     */
    public static boolean needVoiceSelectedItemName() {
        if (isYiLianVersion()
                || VersionType == VERSION_shks
                || VersionType == VERSION_DongAng || VersionType == VERSION_alk
                || VersionType == Version_alk_home) {
            return true;
        }
        return false;
    }

    /**
     * Returns 20 × 1000 = 20,000 for two versions and 0 for every other build.
     */
    public static int getAutoExitPrivateCallTime() {
        if (VersionType == VERSION_lg || VersionType == VERSION_yl_noscreen) {
            return 20 * 1000;
        }
        return 0;
    }

    /**
     * Two versions or two exact model names.
     */
    public static boolean isTianlongDevice() {
        if (VersionType == VERSION_zfy_tianlong || VersionType == VERSION_zfy_tianlong_pure
                || Build.MODEL.equals("CL310A") || Build.MODEL.equals("CL200A")) {
            return true;
        }
        return false;
    }

    /**
     * A subset of isTianlongDevice: one version and one model.
     */
    public static boolean isTianlongCL200ADevice() {
        if (VersionType == VERSION_zfy_tianlong_pure) {
            return true;
        }
        if (Build.MODEL.equals("CL200A")) {
            return true;
        }
        return false;
    }

    /**
     * Larger text for three versions, two models and the watch version.
     */
    public static boolean needEnlargeTextSize() {
        return (VersionType == VERSION_kirisun_M50 || isHyteraPNCDevices() || VersionType == VERSION_anxun
                || VersionType == VERSION_anxun_home || VersionType == VERSION_watch);
    }

    public static boolean useZfyPagerView() {
        if (Build.MODEL.equals("CL200A") || Build.MODEL.equals("SDJW-F1S") || Build.MODEL.equals("IRC380")) {
            return true;
        }
        return true;
    }

    /**
     * Returns null for versions without a fixed server; otherwise a two-element array holding a
     * host string and then a port string. Callers must handle null and parse the port themselves.
     */
    public static String[] getStaticGpsAddress() {
        String[] address = null;
        if (VersionType == VERSION_puxing_yuandatong || VersionType == VERSION_yuandatong) {
            address = new String[2];
            address[0] = "203.0.113.1";
            address[1] = "9667";
        } else {
            if ((VersionType == VERSION_GDLNG) || (ChildVersionType == VERSION_GDLNG)
                    || VersionType == VERSION_qmstar) {
                address = new String[2];
                address[0] = "203.0.113.2";
                address[1] = "9666";
            }
        }
        return address;
    }

    /**
     * Only two VersionType values show the dealer password field.
     */
    public static boolean needShowDealearPasswordEditText() {
        if (VersionType == VERSION_Q8A6_NotTouch) {
            return true;
        } else if (VersionType == VERSION_Normal_ShowDealearPassword) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive model names, so a variant spelled differently, such as with a space,
     * is not matched.
     */
    public static boolean isBoxchipDevices() {
        if (Build.MODEL.equals("S900") || Build.MODEL.equals("S900A") || Build.MODEL.equals("S900B")
                || Build.MODEL.equals("S900_Plus") || Build.MODEL.equals("S900Plus")
                || Build.MODEL.equals("S900A_Plus") || Build.MODEL.equals("S900APlus")
                || Build.MODEL.equals("S900B_Plus") || Build.MODEL.equals("S900BPlus") || Build.MODEL.equals("H600")
                || Build.MODEL.equals("H600A") || Build.MODEL.equals("H600B") || Build.MODEL.equals("I9000A-L")
                || Build.MODEL.equals("TVX588D")
                || Build.MODEL.equals("RP820") || Build.MODEL.equals("MCP5") || Build.MODEL.equals("A1")
                || Build.MODEL.equals("A1Pro") || Build.MODEL.equals("A1Pro-A") || Build.MODEL.equals("A1Pro-C")
                || Build.MODEL.equals("i800") || Build.MODEL.equals("A3") || Build.MODEL.equals("A3Pro")
                || Build.MODEL.equals("A3Pro-A") || Build.MODEL.equals("A3Pro-C") || Build.MODEL.equals("M1")
                || Build.MODEL.equals("M1pro")) {
            return true;
        }
        return false;
    }

    /**
     * Hidden for one device family, two models and one version.
     */
    public static boolean hideAppName() {
        return isTianlongCL200ADevice() || isHyteraPNCDevices() || IsVersionType(VERSION_Simple_Bluetooth);
    }

    /**
     * Returns the first matching cap in the order written; later tests are never reached once one
     * hits. For example, a device matched by AllAudioLoudnessEnhance returns 50 even if it also
     * satisfies the 10-value test further down. The fallback is 15.
     */
    public static int getMaxRecordVolume() {
        if (VersionType == Version_cd) {
            return 50;
        }
        if (Build.MODEL.equals("EDA52")) {
            return 150;
        }
        if (VersionType == VERSION_TYT98 || Build.MODEL.equals("B8900")) {
            return 50;
        }
        if (IsVersionType(VERSION_JTKD) || isQ3588SDevice()
                || Build.BOARD.equals("DJ062")) {
            return 40;
        }
        if (isTYT88Device() || IsVersionType(VERSION_diga)
                || isV330Model() || isTE590Device() || Build.MODEL.equals("Q878")) {
            return 30;
        }
        if (Build.MODEL.equals("L450") || IsVersionType(VERSION_zfy_JYG7)
                || Build.MODEL.equals("e690") || IsVersionType(VERSION_YAESU)
                || Build.MODEL.equals("VT 2020") || IsVersionType(VERSION_RedPTT)
                || Build.MODEL.equals("IP-3588S") || Build.MODEL.equals("RS815D")) {
            return 20;
        }
        if (Build.MODEL.equals("RG655") || isTalkpodDevice()) {
            return 30;
        }
        if (isTianlongDevice()) {
            return 50;
        }
        if (Build.MODEL.equals("HIT390B-B")) {
            return 5;
        }
        if (AllAudioLoudnessEnhance()) {
            return 50;
        }

        if (Build.MODEL.equals("T2S") || Build.MODEL.equals("PD680") || IsVersionType(VERSION_PocD32)) {
            return 10;
        }

        return 15;
    }

    /**
     * Private-call alarms for one version family and one more version.
     */
    public static boolean enablePrivateCallAlarm() {
        return isToooairVersion() || IsVersionType(VERSION_qpatch);
    }

    /**
     * One exact model name.
     */
    public static boolean isDSJT1Devices() {
        if (Build.MODEL.equals("DSJ-T1")) {
            return true;
        }
        return false;
    }

    /**
     * Returns 1 for one model and 0 for all others.
     */
    public static int getNightVisionSpinnerShowType() {
        if (Build.MODEL.equals("CL200A")) {
            return 1;
        }
        return 0;
    }

    /**
     * PTT starts after SOS for the listed versions, one helmet model and the Mytetra family.
     */
    public static boolean needStartPTTAfterSendSOS() {
        if (isToooairVersion() || IsVersionType(Version_iPTT) || VersionType == VERSION_Sepura || isUnionHelmetDevice()
                || isMytetraDevices() || IsVersionType(VERSION_qmstar) || VersionType == VERSION_V920 || IsVersionType(Version_SIGMA)
                || IsVersionType(Version_SEEBEE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires both the HaloPTT family and one board for the first term; the other two terms stand
     * alone.
     */
    public static boolean needSendVideoHandFreeAfterSendSOS() {
        return (IsHaloPTTVersion() && Build.BOARD.equals("DJ036")) || IsVersionType(VERSION_Boxchip_A1PRO_Special)
                || Build.MODEL.equals("H8");
    }

    /**
     * Video upload after SOS for one board, several device families, exact models and versions.
     */
    public static boolean needSendVideoUploadAfterSendSOS() {
        return Build.BOARD.equals("DJ081") || isNJXZ2Device() || isZfyH6A1Device()
                || Build.MODEL.equals("VT680Q") || Build.MODEL.equals("D18") || Build.MODEL.equals("H1")
                || IsVersionType(VERSION_Zfy_VT988E) || IsVersionType(VERSION_Zfy_VT200E)
                || IsVersionType(VERSION_Boxchip_Z1) || IsVersionType(VERSION_Zfy_XuXin) || isNJXK89Device();
    }

    /**
     * Only one board notifies the video monitor after SOS.
     */
    public static boolean needNotifyVideoMonitorAfterSendSOS() {
        if (Build.BOARD.equals("DJ081")) {
            return true;
        }
        return false;
    }

    /**
     * Decided by the product name AndroidUtil reports, not by Build.MODEL.
     */
    public static boolean isSHX6900Devices() {
        if (AndroidUtil.getProduct().equals("q6900")) {
            return true;
        }
        return false;
    }

    /**
     * Works as a priority chain. One version is accepted first, a deny list follows, then an allow
     * list, and only the remaining devices query PackageManager.FEATURE_CAMERA_FLASH, whose answer
     * is logged.
     */
    public static boolean isSupportFlash(Context context) {
        if (IsVersionType(VERSION_Zfy_TCLC9)) {
            return true;
        }
        if (isXWELLT8Devices() || Build.MODEL.equals("A1") || Build.MODEL.equals("ZW05")
                || Build.MODEL.equals("K802") || Build.MODEL.equals("Ctyon-A3+")
                || VersionType == VERSION_EMIN || Build.MODEL.equals("VT-T7") || VersionType == VERSION_watch
                || isW7FlashModel() || isNJXK89Device() || Build.MODEL.equals("N2") || Build.MODEL.equals("X309")
                || Build.MODEL.equals("BSZ307")) {
            return false;
        }
        if (IsVersionType(VERSION_zfy_S8) || IsVersionType(Version_zfy_I9) || Build.MODEL.equals("C510")
                || Build.MODEL.equals("DSJ-HECC7A1")) {
            return true;
        }
        boolean camera = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        Log.i("isSupportFlash", "FEATURE_CAMERA_FLASH:" + camera);
        if (camera) {
            return true;
        }

        return false;
    }

    /**
     * The listed versions and devices force 0 regardless of the stored filter type; all others use
     * the stored value or its default.
     */
    public static int getFilterType(Activity a) {
        int FilterType = AndroidUtil.loadSharedPreferences(a, Constant.FilterType, Constant.getDefaultFilterType(a));
        if (IsVersionType(Version_3DPTT_TDM6) || Build.MODEL.equals("e320") || isSOLIDNETTe320()
                || isTELOTE300Device() || isVP760Version()) {
            FilterType = 0;
        }
        return FilterType;
    }

    /**
     * Two VersionType values only.
     */
    public static boolean isTYT98Version() {
        if (VersionType == VERSION_TYT98 || VersionType == VERSION_TYT98_FL) {
            return true;
        }
        return false;
    }

    /**
     * A long deny list of versions, models and device families; every other build may control the
     * screen while calling.
     */
    public static boolean canControlScreenOnWhenCalling() {
        if (VersionType == Version_JTSD || VersionType == VERSION_huafei || VersionType == VERSION_huafei2
                || isYiLianVersion()
                || VersionType == VERSION_shks || VersionType == VERSION_h6 || Build.MODEL.equals("L243")
                || VersionType == VERSION_izafe
                || VersionType == VERSION_anxun_home
                || VersionType == VERSION_anxun || isSHX6900Devices() || VersionType == VERSION_Q8A6_NotTouch
                || isTianlongDevice() || Build.MODEL.equals("QM025")
                || VersionType == VERSION_Iradio || Build.MODEL.equals("N33")
                || Build.MODEL.equals("E8909+") || Build.MODEL.equals("E8909P")
                || isN60Device() || isT292() || Build.MODEL.equals("ZW05")
                || VersionType == VERSION_L5 || Build.MODEL.equals("LTE-880PLUS")
                || VersionType == VERSION_Flyscale || Build.MODEL.equals("n96")
                || Build.MODEL.equals("VT-T7") || isQuanShengMaxDevice()
                || Build.MODEL.equals("X300")
                || VersionType == VERSION_Ctyon_GT
                || Build.MODEL.equals("DSJ-HIKN1A1") || VersionType == VERSION_watch || Build.MODEL.equals("DSJ-A1")) {
            return false;
        }
        return true;
    }

    /**
     * Only the isQuanShengMaxDevice family skips turning the screen on while receiving.
     */
    public static boolean noNeedScreenOnWhenReceiving() {
        if (isQuanShengMaxDevice()) {
            return true;
        }
        return false;
    }

    /**
     * Two exact model names.
     */
    public static boolean isN60Device() {
        return Build.MODEL.equals("N60 00") || Build.MODEL.equals("N60");
    }

    /**
     * Call alarms are off for simple-view builds, one model and the 3D PTT builds.
     */
    public static boolean enableCallAlarm() {
        return !isSimpleViewVersion() && !Build.MODEL.equals("QM025")
                && !isTDPTTVersion();
    }

    /**
     * Every build except one version may use the loudness enhancer.
     */
    public static boolean EnableLoudnessEnhancer() {
        return !IsVersionType(VERSION_spender);
    }

    /**
     * The five model names here differ from IsTalkpodTouchScreenDevice's list, so a device can
     * match one check and not the other.
     */
    public static boolean isTalkpodDevice() {
        return Build.MODEL.equals("N50A") || Build.MODEL.equals("N56A") || Build.MODEL.equals("N57A")
                || Build.MODEL.equals("N58A") || Build.MODEL.equals("N59A");
    }

    /**
     * Only one board locks the account after an IMEI lookup.
     */
    public static boolean cannotEditAccountAfterGetAccountByIMEI() {
        if (Build.BOARD.equals("DJ036")) {
            return true;
        }
        return false;
    }

    /**
     * Matches one model or either case of one device name.
     */
    public static boolean isT292() {
        if (Build.MODEL.equals("T292_HT10") || Build.DEVICE.equals("zrk_t292") || Build.DEVICE.equals("ZRK_T292")) {
            return true;
        }
        return false;
    }

    /**
     * Two models and the 3D PTT builds hide the map title.
     */
    public static boolean hideMapTitle() {
        return Build.MODEL.equals("PNC 370") || Build.MODEL.equals("PNC380") || isTDPTTVersion();
    }

    /**
     * Reads a system property on each call and logs the answer; a missing property gives the empty
     * default and so false.
     */
    public static boolean isTianHengDevice() {
        String customer = AndroidUtil.getProperties("ro.build.customer", "");
        boolean istianhengDevice = customer.equals("tianheng");
        Log.i("isTianHengDevice", "" + istianhengDevice);
        return istianhengDevice;

    }

    /**
     * Starts from true and only the listed versions and model clear it; the result is logged.
     */
    public static boolean needLimitPTTTime() {
        boolean needLimitPTTTime = true;
        if (VersionType == VERSION_yl || VersionType == VERSION_yl_ntxt || VersionType == VERSION_kirisun_M50
                || Build.MODEL.equals("SHX9400")) {
            needLimitPTTTime = false;
        }
        Log.i("needLimitPTTTime", "" + needLimitPTTTime);
        return needLimitPTTTime;
    }

    /**
     * Two exact model names.
     */
    public static boolean isCtyonDevice() {
        if (Build.MODEL.equals("Ctyon-A3") || Build.MODEL.equals("A1")) {
            return true;
        }
        return false;
    }

    /**
     * Four VersionType values plus one child value; the other three are not recognised when set as
     * the child.
     */
    public static boolean isToooairVersion() {
        if (VersionType == VERSION_toooair_nomap || VersionType == VERSION_toooair_8k
                || VersionType == VERSION_zfy_klx_M9_toooair || VersionType == Version_Toooair
                || ChildVersionType == Version_Toooair) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One model records AAC; every other device records WAV.
     */
    public static int getAudioRecordFormat() {
        if (Build.MODEL.equals("tvz580")) {
            return Constant.AudioFormat_AAC;
        }
        return Constant.AudioFormat_WAV;
    }

    /**
     * Below API 23, or on board DJ072G, returns a fixed 300 without reading the preference.
     * Otherwise one version gets 500, a list of devices and the silent-prompt builds get 0, and
     * the rest use the stored interval.
     */
    public static int getMinStartPTTIntervalTime(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && !Build.BOARD.equals("DJ072G")) {
            if (IsVersionType(Version_hearclearPTT)) {
                return 500;
            }
            if (VersionType == VERSION_EMIN || isT620Device() || isTianlongDevice()
                    || Build.MODEL.equals("SHX9400") || Build.MODEL.equals("DATANG T32e")
                    || Build.BOARD.equals("DJ006") || Build.BOARD.equals("MC525")
                    || needSilentPrompt() || isT199Device()) {
                return 0;
            } else {
                return AndroidUtil.loadSharedPreferences(context, Constant.StartPTTIntervalTime, Constant.getDefaultStartPTTIntervalTime());
            }
        }
        return 300;
    }

    /**
     * One model or one version.
     */
    public static boolean isTYT88Device() {
        return Build.MODEL.equals("m6_h") || VersionType == VERSION_TYT88;
    }

    /**
     * The listed devices record from the plain microphone; all others use the voice-communication
     * source.
     */
    public static int getBidirectionalVideoAudioSource(Context context) {
        if (isXWELLT8Devices() || VersionType == VERSION_Fangzoushi
                || IsVersionType(VERSION_PocD32) || isPocD22eDevice() || Build.MODEL.equals("C6503")) {
            return MediaRecorder.AudioSource.MIC;
        }
        return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }

    /**
     * Three device and version families cannot control video volume.
     */
    public static boolean canControlVideoVolume() {
        return !isXWELLT8Devices() && !isTYT88Device() && !isTYT98Version();
    }

    /**
     * The QC check must run first: QC devices also satisfy isPocD22eDevice, which would return
     * VOICE_COMMUNICATION. On API 29 or lower, the same devices take that later branch.
     */
    public static int getOneWayVideoAudioSource(Context context) {
        if (isPocD22eQCDevice()) {
            return MediaRecorder.AudioSource.MIC;
        }
        if (Build.MODEL.equals("T400") || Build.MODEL.equals("T400H") || Build.MODEL.equals("HC6-GC5")
                || isPocD22eDevice() || IsVersionType(VERSION_fl_spddt) || IsVersionType(VERSION_T400H)) {
            return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }
        return MediaRecorder.AudioSource.MIC;
    }

    /**
     * Forced-microphone devices skip the preference entirely. A stored value of 0 selects the
     * microphone family, in which two models switch to CAMCORDER; any other stored value gives
     * VOICE_COMMUNICATION.
     */
    public static int getPTTAudioSource(Context context) {
        if (forceUseMICPTTAduioSource()) {
            return MediaRecorder.AudioSource.MIC;
        }
        // The stored value is cast to int, and two versions then override it to 0 so they always
        // take the microphone branch.
        int AudioSource = (int) AndroidUtil.loadSharedPreferences(context, "AudioSource",
                Constant.getDefaultAudioSource(context));
        if (IsVersionType(VERSION_JTKD) || IsVersionType(VERSION_JingDian)) {
            AudioSource = 0;
        }
        if (AudioSource == 0) {
            if (Build.MODEL.equals("T3801")) {
                return MediaRecorder.AudioSource.CAMCORDER;
            }
            if (Build.MODEL.equals("T5G")) {
                // openAudch is called for its effect as well as its result, and CAMCORDER is used
                // only when it reports success; otherwise the method falls through to MIC.
                // PocService.Self must be non-null here.
                if (PocService.Self.openAudch(true)) {
                    return MediaRecorder.AudioSource.CAMCORDER;
                }
            }
            return MediaRecorder.AudioSource.MIC;
        }
        return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }

    /**
     * Any single model, board, version or device-family match forces the microphone source for
     * PTT, ahead of the stored preference.
     */
    public static boolean forceUseMICPTTAduioSource() {
        return isXWELLT8Devices() || isTYT88Device() || isV330Model() || VersionType == VERSION_DongAng
                || IsVersionType(VERSION_CarStation) || Build.MODEL.equals("Q878")
                || Build.MODEL.equals("X100") || Build.MODEL.equals("C6503") || Build.MODEL.equals("VT 2020")
                || Build.BOARD.equals("Z7") || Build.MODEL.equals("M2") || Build.MODEL.equals("m1_h")
                || IsVersionType(VERSION_Zfy_DSJBODYCAM) || Build.MODEL.equals("EC800")
                || Build.MODEL.equals("MC525") || Build.MODEL.equals("HIT390B-B") || Build.MODEL.equals("IRC380")
                || isGP700YModel() || isPocD22eDevice() || isTe320ADevice() || isV69Device() || isTM7Device()
                || isTE590Device() || IsVersionType(VERSION_zfy_hytera) || IsVersionType(VERSION_Q603)
                || IsVersionType(VERSION_Zfy_VT988E) || IsVersionType(VERSION_Zfy_VT200E)
                || isN61Device() || Build.MODEL.equals("C2408");
    }

    /**
     * Every board and model passes except one board, one version and one model.
     */
    public static boolean needSetNormalAudioModeWhenStartSco() {
        return !Build.BOARD.equals("DJ010") && !IsVersionType(VERSION_PocD32)
                && !Build.MODEL.equals("TELOX_TE620");
    }

    /**
     * One VersionType or the YiYun family, matched as either identifier.
     */
    public static boolean needRegisterAccSensorListener() {
        return (VersionType == VERSION_zfy_hytera || isZfyYiYun());
    }

    /**
     * Listed devices and versions return true outright. Otherwise a capture intent with an output
     * URI for the temporary picture file is built only to ask whether any activity can handle it.
     * When none can, the method returns true, and the stored preference is used only when a camera
     * activity exists.
     */
    public static boolean EnableGetPhotoOnMessage(Context context) {
        if (isXWELLT8Devices() || IsVersionType(VERSION_T570) || Build.MODEL.equals("VT-T7")) {
            return true;
        }
        if (isFangyuanVersion()) {
            return true;
        }

        Intent getImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, AndroidUtil.getUriFromFile(context, AndroidUtil.getTmpPictureFile(context)));
        if (AndroidUtil.hasActivity(context, getImageIntent) == false) {
            return true;
        }

        return AndroidUtil.loadSharedPreferences(context, Constant.EnableGetPhotoOnMessage,
                Constant.getDefaultEnableGetPhotoOnMessage());
    }

    /**
     * Listed devices and versions return true. A null pick intent from AndroidUtil also returns
     * true, and only otherwise is the stored preference read.
     */
    public static boolean EnablePickPhotoOnMessage(Context context) {
        if (isXWELLT8Devices() || IsVersionType(VERSION_T570) || IsVersionType(VERSION_Hytera_P50_Pro)) {
            return true;
        }
        if (AndroidUtil.getPickPictureIntent(context) == null) {
            return true;
        }
        return AndroidUtil.loadSharedPreferences(context, Constant.EnablePickPhotoOnMessage,
                Constant.getDefaultEnablePickPhotoOnMessage());
    }

    /**
     * Returns 1 for the Puxing family and one VersionType, and 2 for every other build.
     */
    public static int getPatrolVersion(MainView view) {
        if (IsPuxingVersion() || VersionType == VERSION_huafei) {
            return 1;
        }
        isTouchScreenDevice(view);
        return 2;
    }

    /**
     * Returns 1 for one version and one model, and 2 otherwise.
     */
    public static int getWaterMarkPosition() {
        if (VersionType == VERSION_Fangzoushi || Build.MODEL.equals("N9S")) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * The excluded models and one device family never crop. Otherwise only portrait or square
     * sources wider than the view crop: 720×1280 in a 600-wide view returns true, 1280×720 stops
     * at the landscape test with false, and 720×1280 in a 720-wide view returns false.
     */
    public static boolean needSetCenterCropScaleType(int width, int height, int view_width) {
        if (!(Build.MODEL.equals("T8") || IsVersionType(VERSION_Q603) || isL283Device())) {
            if (isQ3288TDevice()) return false;
            if (width > height) return false;
            if (view_width < width) return true;
        }
        return false;
    }

    /**
     * Depends only on whether the map library is present; the context is not read.
     */
    public static boolean enableBaiduMap(Context context) {
        if (!AndroidUtil.isBaiduMapLibraryExist()) return false;

        return true;
    }

    /**
     * Depends only on whether the map library is present; the context is not read.
     */
    public static boolean enableGaodeMap(Context context) {
        if (!AndroidUtil.isGaodeMapLibraryExist()) return false;

        return true;
    }

    /**
     * Silent-prompt builds also get a 0 PTT interval from getMinStartPTTIntervalTime.
     */
    public static boolean needSilentPrompt() {
        return VersionType == Version_oubiao || VersionType == VERSION_Lordatia_T620_Mute || IsVersionType(Version_Gateway)
                || VersionType == Version_Slient || ChildVersionType == Version_Slient;
    }

    /**
     * Returns 1 for the listed version, models and device family, and 0 otherwise.
     */
    public static int GetSurfaceViewType() {
        if (VersionType == VERSION_zfy_M520
                || Build.MODEL.equals("P326") || Build.MODEL.equals("C240") || Build.MODEL.equals("QH-A66")
                || isDSJV5TDevice() || Build.MODEL.equals("DSJ-ZWAV5A1")) {
            return 1;
        }
        return 0;
    }

    /**
     * Every version except one may use an encryption password.
     */
    public static boolean EnableEncryptionPassword() {
        if (VersionType == VERSION_DongAng) {
            return false;
        }
        return true;
    }

    /**
     * Until this runs, SystemLogType keeps Constant.LogType_OUT. A later preference change takes
     * effect only when this is called again.
     */
    public static void SetSystemLogType(Context context) {
        SystemLogType = AndroidUtil.loadSharedPreferences(context, "SystemLogType",
                Constant.getDefaultSystemLogType());
    }

    /**
     * Returns false for the Peak family, one model, one version, one device family, the Toooair
     * family and whenever IsAAR is set.
     */
    public static boolean EnableBaiduLocation() {
        if (IsPeakPTTVersion() || Build.MODEL.equals("P8700") || IsVersionType(Version_hearclearPTT)
                || isG7BDevice() || isToooairVersion()
                || IsAAR) {
            return false;
        }
        return true;
    }

    /**
     * Five VersionType values; matching child identifiers do not count.
     */
    public static boolean OnlyEnUrls() {
        if (VersionType == VERSION_puxing_en || VersionType == Version_puxing_en2
                || VersionType == VERSION_puxing_en_2sheart || VersionType == VERSION_puxing_en2_2sheart
                || VersionType == Version_Normal_en) {
            return true;
        }
        return false;
    }

    /**
     * Adds the minimum storage and the cache allowance. While PocService.Self exists, both come
     * from its preferences, with separate keys for ZFY and normal builds; without it, the Constant
     * defaults are used. A device whose total available storage is under 1024 gets a fixed 400
     * instead. For example, stored values of 500 and 300 give 800.
     */
    public static int getMinStoragePrompt(Context context) {
        int MinStorage;
        int MinStorageCache;
        if (PocService.Self != null) {
            if (IsZfyVersion()) {
                MinStorage = AndroidUtil.loadSharedPreferences(PocService.Self, "ZFYMinStorage",
                        Constant.getDefaultZFYMinStorage());
                MinStorageCache = AndroidUtil.loadSharedPreferences(PocService.Self, "ZFYMinStorageCache",
                        Constant.getDefaultZFYMinStorageCache());
            } else {
                MinStorage = AndroidUtil.loadSharedPreferences(PocService.Self, "NormalMinStorage",
                        Constant.getDefaultNormalMinStorage());
                MinStorageCache = AndroidUtil.loadSharedPreferences(PocService.Self, "NormalMinStorageCache",
                        Constant.getDefaultNormalMinStorageCache());
            }
        } else {
            if (IsZfyVersion()) {
                MinStorage = Constant.getDefaultZFYMinStorage();
                MinStorageCache = Constant.getDefaultZFYMinStorageCache();
            } else {
                MinStorage = Constant.getDefaultNormalMinStorage();
                MinStorageCache = Constant.getDefaultNormalMinStorageCache();
            }
        }
        int MinStoragePrompt = MinStorage + MinStorageCache;
        if (AndroidUtil.getTotalAvailableStorage(context) < 1024) {
            MinStoragePrompt = 400;
        }
        Log.i("getMinStoragePrompt", "MinStoragePrompt:" + MinStoragePrompt);
        return MinStoragePrompt;
    }

    /**
     * Uses the same source selection as getMinStoragePrompt, without the cache term. One version
     * is pinned to 2048 even on small storage, because that check comes before the under-1024 test
     * that would give 300.
     */
    public static int getMinStorage(Context context) {
        int MinStorage;
        if (PocService.Self != null) {
            if (IsZfyVersion()) {
                MinStorage = AndroidUtil.loadSharedPreferences(PocService.Self, "ZFYMinStorage",
                        Constant.getDefaultZFYMinStorage());
            } else {
                MinStorage = AndroidUtil.loadSharedPreferences(PocService.Self, "NormalMinStorage",
                        Constant.getDefaultNormalMinStorage());
            }
        } else {
            if (IsZfyVersion()) {
                MinStorage = Constant.getDefaultZFYMinStorage();
            } else {
                MinStorage = Constant.getDefaultNormalMinStorage();
            }
        }
        if (IsVersionType(Version_zfy_vt980M)) {
            MinStorage = 2048;
        } else if (AndroidUtil.getTotalAvailableStorage(context) < 1024) {
            MinStorage = 300;
        }
        Log.i("getMinStorage", "MinStorage:" + MinStorage);
        return MinStorage;
    }

    /**
     * Only the isFangyuanVersion builds keep monitor video.
     */
    public static boolean needSaveVideoMonitorAndFun() {
        if (isFangyuanVersion()) {
            return true;
        }
        return false;
    }

    /**
     * Messaging is disabled for two VersionType values, one combined version and device, and one
     * version matched as either identifier.
     */
    public static boolean enableMessageFunction() {
        return VersionType != VERSION_Datang_Prison && VersionType != VERSION_izafe && !isSOLIDNETTe320()
                && !IsVersionType(VERSION_YAESU);
    }


    /**
     * Two versions are checked as primary or child by explicit comparisons, and two more through
     * IsVersionType, so all four count in either field.
     */
    public static boolean isUAVVersion() {
        if (VersionType == VERSION_UAV_AEE || VersionType == VERSION_UAV_PUZHOU
                || ChildVersionType == VERSION_UAV_AEE || ChildVersionType == VERSION_UAV_PUZHOU
                || IsVersionType(VERSION_UAV_PUZHOU_S400PRO) || IsVersionType(VERSION_UAV_DJI)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only SOS and call-alarm dialog types qualify; a null context, a null type or any other type
     * returns false. One model always gets full-screen alerts, and other devices get them only on
     * small screens.
     */
    public static boolean enableFullAlert(Context c, String alertType) {
        if (c == null || alertType == null || (!alertType.equals(Constant.AlertDialogType_SOS)
                && !alertType.equals(Constant.AlertDialogType_CallAlarm))) {
            return false;
        }
        if (Build.MODEL.equals("P14-EM30")) {
            return true;
        }
        return AndroidUtil.isSmallScreen(c);
    }

    /**
     * Exception dialogs are shown wherever isNoScreenDevice is false.
     */
    public static boolean needShowExceptionDialog() {
        return !isNoScreenDevice();
    }

    /**
     * Model overrides are returned as they are, including a negative value for one model; the
     * stored threshold applies only to other devices.
     */
    public static int getLowBatteryValue(Context context) {
        if (isW7FlashModel()) {
            return 1;
        } else if (Build.MODEL.equals("EC800")) {
            return -1;
        } else if (Build.MODEL.equals("GP-569")) {
            return 6;
        } else if (Build.MODEL.equals("V10")) {
            return 20;
        }
        return AndroidUtil.loadSharedPreferences(context, Constant.LowBatteryValue, Constant.getDefaultLowBatteryValue());
    }

    /**
     * Looped SOS playback follows isNoScreenDevice exactly, and the answer is logged.
     */
    public static boolean enableLoopPlaySOSMessage() {
        boolean flag = isNoScreenDevice();
        Log.i("enableLoopPlaySOSMessage", "" + flag);
        return flag;
    }

    /**
     * One exact model name.
     */
    public static boolean isUnionHelmetDevice() {
        if (Build.MODEL.equals("t01_b_union")) {
            return true;
        }
        return false;
    }

    /**
     * Plain Puxing-family builds always return true. Other builds, and Puxing builds with the
     * nextel child or the spender version, pass only if a listed version, board or model matches.
     */
    public static boolean enableVoiceVolume() {
        if (!IsPuxingVersion() || ChildVersionType == VERSION_nextel || IsVersionType(VERSION_spender)) {
            if (VersionType == VERSION_huafei || VersionType == VERSION_huafei2 || isT620Device()
                    || Build.BOARD.equals("DJ068") || Build.BOARD.equals("DJ081")) {
                return true;
            }
            if (VersionType == VERSION_Iradio || VersionType == VERSION_GaoDa || VersionType == Version_G715
                    || Build.MODEL.equals("e320") || Build.MODEL.equals("H1") || IsVersionType(VERSION_Boxchip_Z1)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Notifications are suppressed for the listed versions, the isFangyuanVersion builds and every
     * isNoScreenDevice match.
     */
    public static boolean noNeedNotifyNotification() {
        if (VersionType == VERSION_yl_blackwhite || VersionType == VERSION_anxun || VersionType == VERSION_anxun_home
                || isFangyuanVersion() || VersionType == VERSION_Flyscale || isNoScreenDevice()
                || IsVersionType(VERSION_Hytera_P50_Pro)) {
            return true;
        }
        return false;
    }

    /**
     * Four model names plus one device name.
     */
    public static boolean isTM7Device() {
        return Build.MODEL.equals("TM-7") || Build.MODEL.equals("TCR-200") || Build.DEVICE.equals("TM-7")
                || Build.MODEL.equals("TM-7P") || Build.MODEL.equals("TM-7Plus");
    }

    /**
     * No D-pad for one VersionType and every IsZfyVersion build.
     */
    public static boolean noDpadKey() {
        if (VersionType == VERSION_Bitexing_I8 || IsZfyVersion()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hidden for UNIPRO devices, YiLian versions and one version.
     */
    public static boolean needShowEnableSleep() {
        return !(isUniproDevice() || isYiLianVersion() || IsVersionType(Version_T100));
    }

    /**
     * The listed versions never show the fall alarm; every other build shows it only when an
     * accelerometer is present.
     */
    public static boolean needShowFallAlarm(Context context) {
        if (VersionType == VERSION_Abell_VIPER || VersionType == VERSION_VIPER || VersionType == VERSION_ZIVER
                || VersionType == VERSION_watch || IsVersionType(VERSION_qpatch) || VersionType == VERSION_Qpatch_H603) {
            return false;
        }

        if (MySensorManager.hasSensor(context, Sensor.TYPE_ACCELEROMETER)) {
            return true;
        }

        return false;
    }

    /**
     * Every version except one adds the location to watermarks.
     */
    public static boolean addWatermarkLocation() {
        return VersionType != VERSION_Fangzoushi;
    }

    /**
     * One version is allowed first, even though the final test would refuse other ZFY variants;
     * one model is always refused.
     */
    public static boolean canChangeStorageLocation() {
        if (VersionType == VERSION_zfy_haixin) {
            return true;
        }
        if (Build.MODEL.equals("DSJ-HIKN1A1")) {
            return false;
        }
        return isFangyuanVersion() ? false : true;
    }

    /**
     * One exact model name.
     */
    public static boolean isBlockDrop() {
        if (Build.MODEL.equals("SHX9400")) {
            return true;
        }
        return false;
    }

    /**
     * Not allowed while the app is the home app, nor on one model.
     */
    public static boolean canExitApp(Context context) {
        return !AndroidUtil.IsHome(context) && !Build.MODEL.equals("SHX9400");
    }

    /**
     * Only the combined Toooair and C310 build shows the file-manager dialog.
     */
    public static boolean needShowOpenFileManagerDialog() {
        if (isToooairAndC310Version()) {
            return true;
        }
        return false;
    }

    /**
     * Every model except one may control the seek bar.
     */
    public static boolean canControlSeekBar() {
        return !Build.MODEL.equals("SHX9400");
    }

    /**
     * One VersionType or one model.
     */
    public static boolean IsSimware() {
        if (VersionType == VERSION_WLT || Build.MODEL.equals("SC2")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only one VersionType may set an empty account password.
     */
    public static boolean CanSetEmptyAccountPassword() {
        return VersionType == VERSION_DongAng;
    }

    /**
     * Three-way split: listed devices keep true, a second list and any API level up to N (24)
     * return false, and every other device keeps true.
     */
    public static boolean EnableRequestLocationOnce(Context context) {
        boolean flag = true;
        if (IsVersionType(VERSION_Q603) || Build.MODEL.equals("T8") || IsVersionType(Version_T100)
                || isQ3588SDevice() || Build.MODEL.equals("F1L")
                || Build.BOARD.equals("DJ062")) {
            // keeps flag
        } else if (Build.MODEL.equals("DSJ-ANDS8A1") || IsVersionType(Version_H28Y_MTK)
                || isZfyYiYunDevice() || Build.BOARD.equals("Freeme") || Build.MODEL.equals("3288T")
                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N || Build.BOARD.equals("SMARTPHONE")) {
            flag = false;
        } else {
            EnableSleep(context);
        }
        Log.i("EnableRequestLocationOnce", "" + flag);
        return flag;
    }

    /**
     * Two VersionType values plus one child value.
     */
    public static boolean IsSimplePTTViewVersion() {
        return VersionType == VERSION_SimplePTT || VersionType == VERSION_watch
                || ChildVersionType == VERSION_SimplePTT;
    }

    /**
     * Every version except one may use the UVC camera.
     */
    public static boolean enableUVCCamera() {
        return VersionType != VERSION_FireControl;
    }

    /**
     * The explicit comparisons cover both identifiers for two versions, so this behaves like two
     * IsVersionType calls.
     */
    public static boolean EnableMqtt() {
        if (VersionType == VERSION_Mqtt || ChildVersionType == VERSION_Mqtt
                || VersionType == VERSION_Mqtt_Hytera || ChildVersionType == VERSION_Mqtt_Hytera) {
            return true;
        }
        return false;
    }

    /**
     * Core membership test: a constant matches when it equals either identifier. With VersionType
     * 45 and ChildVersionType 237, both IsVersionType(45) and IsVersionType(237) are true. Unlike
     * the direct VersionType comparisons used elsewhere, this honours the child identifier.
     */
    public static boolean IsVersionType(int Type) {
        return (VersionType == Type || ChildVersionType == Type);
    }

    /**
     * Hidden for one board and all UAV builds.
     */
    public static boolean NeedShowResolutionSetting() {
        if ((Build.BOARD.equals("DJ006") || isUAVVersion())) {
            return false;
        }
        return true;
    }

    /**
     * Exact model names; one name without the A suffix is included here but not in
     * isTalkpodDevice.
     */
    public static boolean IsTalkpodTouchScreenDevice() {
        return Build.MODEL.equals("N56A") || Build.MODEL.equals("N57A") || Build.MODEL.equals("N58A")
                || Build.MODEL.equals("N59") || Build.MODEL.equals("N59A") || Build.MODEL.equals("S69")
                || Build.MODEL.equals("S69A");
    }

    /**
     * One exact model name.
     */
    public static boolean IsTalkpodNoScreenDevice() {
        if (Build.MODEL.equals("N50A")) {
            return true;
        }
        return false;
    }

    /**
     * Boards whose names start with DJ072 depend on Freeme3288T.getMic(); all other boards return
     * true without calling it, because || stops at the first true term.
     */
    public static boolean EnableBidirectionalVideoSessionVoice() {
        return !Build.BOARD.startsWith("DJ072") || Freeme3288T.getMic();
    }

    /**
     * Two VersionType values, their child counterparts and one version matched as either
     * identifier.
     */
    public static boolean isNextelVersion() {
        if (VersionType == VERSION_nextel || ChildVersionType == VERSION_nextel
                || VersionType == VERSION_BlackBGNextel || IsVersionType(VERSION_XTheEverything)
                || ChildVersionType == VERSION_BlackBGNextel) {
            return true;
        }
        return false;
    }

    /**
     * Yellow for one model and two versions, white otherwise.
     */
    public static int getBlackBGTextColor() {
        int BlackBGTextColor = Color.WHITE;
        if (Build.MODEL.equals("i615") || IsVersionType(VERSION_XTheEverything) || VersionType == VERSION_BlackBGNextel) {
            BlackBGTextColor = Color.YELLOW;
        } else if (IsVersionType(Version_NLFPTT)) {
            BlackBGTextColor = Color.WHITE;
        }
        return BlackBGTextColor;
    }

    /**
     * The simple T100 build is allowed first, even though it belongs to the Puxing family, which
     * is otherwise refused along with ZFY builds. Other builds may change language only on one
     * model, on a 3D PTT build, or when getFixedLanguage reports a positive index.
     */
    public static boolean canChangeLanguage() {
        if (isSimpleT100()) {
            return true;
        }
        if (!(IsZfyVersion() || IsPuxingVersion())) {
            if (Build.MODEL.equals("T3801") || isTDPTTVersion()) {
                return true;

            }
            if (getFixedLanguage() > 0) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * One model, the VP family and one version may set the monitor time.
     */
    public static boolean EnableSetMonitorTime() {
        if (Build.MODEL.equals("MEIZU 18") || isVPModel()) {
            return true;
        } else if (IsVersionType(VERSION_normal_function)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires a big screen and a non-debug build.
     */
    public static boolean needShowLocationExplain(Activity activity) {
        return (AndroidUtil.isBigScreen(activity) && (!AndroidUtil.isApkInDebug(activity)));
    }

    /**
     * Four exact model names plus one version.
     */
    public static boolean isTDM6Version() {
        return Build.MODEL.equals("TD-M6") || Build.MODEL.equals("TD-M6plus") || Build.MODEL.equals("HaloM6")
                || Build.MODEL.equals("HaloM6Plus") || IsVersionType(VERSION_TDM6);
    }

    /**
     * Returns 0 when no language is fixed, and canChangeLanguage treats any positive value as
     * permission. The result is logged.
     */
    public static int getFixedLanguage() {
        int Language = 0;
        if (IsVersionType(VERSION_DongAng) || IsVersionType(Version_TurkishLanguage)) {
            Language = 18;
        } else if (IsVersionType(Version_3DPTT_TDM6)) {
            Language = 13;
        }
        Log.i("getFixedLanguage", "" + Language);
        return Language;
    }

    /**
     * Hidden for simple-view and ZFY builds and on small screens.
     */
    public static boolean showLastSpeaker(Context context) {
        return !(isSimpleViewVersion() || IsZfyVersion() || AndroidUtil.isSmallScreen(context));
    }

    /**
     * True for three versions and one model; getMaxRecordVolume also raises its cap to 50 for
     * these.
     */
    public static boolean AllAudioLoudnessEnhance() {
        boolean IsTrue = false;
        if (IsVersionType(VERSION_JinHaiGe)) {
            IsTrue = true;
        } else if (IsVersionType(Version_zfy_I9)) {
            IsTrue = true;
        } else if (IsVersionType(Version_Loudest)) {
            IsTrue = true;
        } else if (Build.MODEL.equals("X100")) {
            IsTrue = true;
        }
        return IsTrue;
    }

    /**
     * Two models, one combined model name and several versions matched as either identifier.
     */
    public static boolean showAlarmSettingView() {
        return IsVersionType(Version_CommzPTTPro) || IsVersionType(VERSION_Syco)
                || IsVersionType(VERSION_PocPTT) || Build.MODEL.equals("MEIZU 18")
                || Build.MODEL.equals("Redmi K30") || IsVersionType(VERSION_zfy_hytera)
                || IsVersionType(VERSION_Telesur)
                || IsVersionType(VERSION_AnzusTechPTT) || Build.MODEL.equals("DATANG M960");
    }

    /**
     * Starts from the stored static IP. Only in custom login mode does the stored country index
     * matter: matching one of the three custom entries from CountryMap replaces the IP with that
     * entry's stored value, or a fixed placeholder if none is stored. Any other index keeps the
     * static IP.
     */
    public static String getStaticIp(Context context) {
        String IP = AndroidUtil.loadSharedPreferences(context, Constant.StaticIp, Constant.getDefaultStaticIp());
        if (AndroidUtil.loadSharedPreferences(context, "LoginMode", Integer.valueOf(Constant.LoginMode_County)) == Constant.LoginMode_Custom) {
            int Country = AndroidUtil.loadSharedPreferences(context, "CountryIndex",
                    CountryMap.getCountry().getDefaultCountry());
            if (Country == CountryMap.getCountry().getCustom1()) {
                IP = AndroidUtil.loadSharedPreferences(context, "Ip1", "0.0.0.0");
            } else if (Country == CountryMap.getCountry().getCustom2()) {
                IP = AndroidUtil.loadSharedPreferences(context, "Ip2", "0.0.0.0");
            } else if (Country == CountryMap.getCountry().getCustom3()) {
                IP = AndroidUtil.loadSharedPreferences(context, "Ip3", "0.0.0.0");
            }
        }
        return IP;
    }

    /**
     * Three exact model names.
     */
    public static boolean needAPPVideoPlay() {
        if (Build.MODEL.equals("EC520") || Build.MODEL.equals("EC520S") || Build.MODEL.equals("EC420")) {
            return true;
        }

        return false;
    }

    /**
     * For the listed models, the answer is true only on RedPTT builds. Because of the else-if, the
     * other version counts only on models outside that list, so that version on a listed model
     * returns false.
     */
    public static boolean isSingCallModel() {
        if (Build.MODEL.equals("T320") || IsVersionType(VERSION_G720A)
                || Build.MODEL.equals("T298S") || Build.MODEL.equals("T310")
                || Build.MODEL.equals("MEIZU 18") || Build.MODEL.equals("L243")
                || Build.MODEL.equals("MuMu")) {
            if (IsRedPTTVersion()) {
                return true;
            }
        } else if (IsVersionType(VERSION_Prip)) {
            return true;
        }
        return false;
    }

    /**
     * Hidden for ZFY and simple-view builds.
     */
    public static boolean needShowLastSpeakerOnGroup() {
        return !(IsZfyVersion() || isSimpleViewVersion());
    }


    /**
     * Four board names.
     */
    public static boolean needRaiseBluetoothVolume() {
        return Build.BOARD.equals("DJ062") || Build.BOARD.equals("DJ059")
                || Build.BOARD.equals("DJ071") || Build.BOARD.equals("DJ083");
    }

    /**
     * Reads two system properties; either one equal to "1" qualifies, and the "0" default makes a
     * missing property count as false.
     */
    public static boolean isV330Model() {
        String value = SystemProperties.get("ro.kte.mobilephone.v330", "0");
        if ("1".equals(value)) {
            return true;
        }
        value = SystemProperties.get("ro.kte.mobilephone.v330plus", "0");
        if ("1".equals(value)) {
            return true;
        }

        return false;
    }

    /**
     * Returns whatever ChannelCount holds at the moment, not the initial literal.
     */
    public static int getChannelCount() {
        return ChannelCount;
    }

    public static boolean needCloseUVCCamera() {
        if (Build.MODEL.equals("N60") || isUnionHelmetDevice()
                || isQuanShengMaxDevice() || IsVersionType(VERSION_N60)) {
            return false;
        }
        return false;
    }

    /**
     * Four exact model names.
     */
    public static boolean needCustomUVCCameraResolution() {
        if (Build.MODEL.equals("DSJ-FLYV5A1") || Build.MODEL.equals("MEIZU 18")
                || Build.MODEL.equals("3288T") || Build.MODEL.equals("M6")) {
            return true;
        }
        return false;
    }

    public static boolean needShowVoiceRecord() {
        if (IsVersionType(VERSION_Prip)) {
            return false;
        }
        if (Build.MODEL.equals("MEIZU 18") || IsVersionType(VERSION_JTKD) || Build.MODEL.equals("PL07")) {
            return true;
        }
        return true;
    }

    /**
     * The build-flavor substring matters only for one model; two other models qualify by name
     * alone. An empty or missing flavor leaves bt368 false.
     */
    public static boolean isT368Device() {
        String build_flavor = SystemProperties.get("ro.build.flavor", "");
        boolean bt368 = false;
        if (!TextUtils.isEmpty(build_flavor)) {
            bt368 = build_flavor.contains("t368");
        }
        if ("tvz803".equals(Build.MODEL) || "T368".equals(Build.MODEL)
                || (Build.MODEL.equals("T320") && bt368)) {
            return true;
        }
        return false;
    }


    /**
     * Exact models, one device family and four versions matched as either identifier.
     */
    public static boolean needconnectedUSBSetStorageMode() {
        return Build.MODEL.equals("SDJW-S1") || Build.MODEL.equals("T6")
                || Build.MODEL.equals("H5_GB426") || Build.MODEL.equals("G1B")
                || isG7BDevice() || Build.MODEL.equals("DSJ-T1") || Build.MODEL.equals("BSZ307")
                || Build.MODEL.equals("P69")
                || IsVersionType(VERSION_Zfy_DaHua)
                || IsVersionType(VERSION_zfy_JYG7)
                || IsVersionType(VERSION_zfy_hda)
                || IsVersionType(VERSION_zfy_JYG6);
    }

    /**
     * One device family and three exact model names.
     */
    public static boolean needMaxPictureResolutionLevel() {
        if (isW7FlashModel()
                || Build.MODEL.equals("A19S")
                || Build.MODEL.equals("DL10")
                || Build.MODEL.equals("G1B")
        ) {
            return true;
        }
        return false;
    }

    /**
     * Listed boards, one device family and one model.
     */
    public static boolean needAppControlGPS() {
        if (Build.BOARD.equals("DJ035") || Build.BOARD.equals("DJ101")
                || Build.BOARD.equals("DJ018") || Build.BOARD.equals("DJ061")
                || isE8068Device() || Build.BOARD.equals("DJ039")) {
            return true;
        } else if (Build.MODEL.equals("TP-760-EX")) {
            return true;
        }
        return false;
    }

    /**
     * Two versions matched as either identifier and two exact model names.
     */
    public static boolean isVPModel() {
        return IsVersionType(VERSION_VP760) || IsVersionType(VERSION_Simple_VP760)
                || Build.MODEL.equals("VP765") || Build.MODEL.equals("VP880");
    }

    /**
     * Either 3D PTT version, matched as primary or as child.
     */
    public static boolean isTDPTTVersion() {
        return IsVersionType(Version_3DPTT_Normal) || IsVersionType(Version_3DPTT_BigScreen);
    }

    /**
     * Needs both the puxing_sos_2sheart identifier and either the T100 identifier or one of two
     * models. Through IsVersionType, the two-identifier case usually means one is VersionType and
     * the other ChildVersionType.
     */
    public static boolean isSimpleT100() {
        if (IsVersionType(VERSION_puxing_sos_2sheart) && (IsVersionType(Version_T100)
                || Build.MODEL.equals("T200") || Build.MODEL.equals("T200s"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One version always shows the big PTT button; others follow the stored choice or its
     * context-dependent default.
     */
    public static boolean DisplayBigPTT(Context context) {
        if (IsVersionType(VERSION_YAESU)) {
            return true;
        }
        return AndroidUtil.loadSharedPreferences(context, "BigPTT",
                Constant.getDefaultDisplayBigPTT(context));
    }

    /**
     * Three exact model names.
     */
    public static boolean isKSDV2Device() {
        return Build.MODEL.equals("DSJ-V2") || Build.MODEL.equals("DSJ-X1") || Build.MODEL.equals("V2");
    }

    /**
     * Needs both the board and the SupportCar flag copied from BuildConfig.
     */
    public static boolean isSimplePTTCarDriver() {
        return Build.BOARD.equals("DJ061") && SupportCar;
    }

    /**
     * True for one version, two device families, or whenever the Constant default enables H265.
     */
    public static boolean needH265Encoder() {
        return IsVersionType(VERSION_zfy_JYG7) || isNJXZ2Device() || isDSJP2CModel() || Constant.getDefaultEnableH265();
    }

    /**
     * Both arguments must match. With distinct values, one must be VersionType and the other
     * ChildVersionType, so the call is true only when the build combines the two profiles.
     */
    public static boolean isTwoVersionType(int Type1, int Type2) {
        return IsVersionType(Type1) && IsVersionType(Type2);
    }

    /**
     * One combined build and three exact model names.
     */
    public static boolean requestGPSLocationBySatelliteNum() {
        return isSimpleT100() || Build.MODEL.equals("F2-4") || Build.MODEL.equals("L503") || Build.MODEL.equals("MEIZU 18");
    }


    /**
     * A null message returns false before any list lookup. The main list applies to every build
     * and the short list only to two versions; both match exactly, including case and punctuation.
     */
    public static boolean isCallAlertMessage(String Message) {
        if (Message == null) {
            return false;
        }
        if (callAlertMessageList.contains(Message)) {
            return true;
        }
        if (IsVersionType(VERSION_Prip) || IsVersionType(VERSION_NEXL)) {
            if (BlackCallAlertMessageList.contains(Message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for the listed devices and builds; every other build, ZFY or not, returns false.
     */
    public static boolean useUITimer() {
        if (isTDM6Version() || IsVersionType(VERSION_MiniServer) || isNJXK89Device()
                || Build.MODEL.equals("T100") || isPocD22eDevice() || isSimpleT100()) {
            return true;
        }
        if (IsZfyVersion()) {
            return false;
        }
        return false;
    }

    /**
     * The HaloPTT family and two versions need monitor responses.
     */
    public static boolean needMonitorResponse() {
        if (IsHaloPTTVersion() || IsVersionType(VERSION_XTheEverything)) {
            return true;
        }
        if (IsVersionType(VERSION_normal_function)) {
            return true;
        }
        return false;
    }

    /**
     * Two versions, matched as either identifier.
     */
    public static boolean needAllCall() {
        if (IsVersionType(VERSION_XTheEverything)) {
            return true;
        }
        if (IsVersionType(VERSION_normal_function)) {
            return true;
        }
        return false;
    }

    /**
     * The exclusion list runs first, so an excluded device returns false even on a version that
     * would otherwise enable single-start PTT.
     */
    public static boolean needSingleStartPTT() {
        if (Build.BOARD.equals("DJ015")
                || Build.MODEL.equals("PNC 360")
                || isHyteraDevice() || IsPuxingVersion() || isUniproDevice()
                || isHyteraPNCDevices() || isGP700Device()
                || isD950Device()) {
            return false;
        }
        if (IsVersionType(VERSION_normal_function)) {
            return true;
        }

        if (IsVersionType(Version_SR4G)) {
            return true;
        }

        return false;
    }

    /**
     * Two versions and three exact model names.
     */
    public static boolean isMytetraDevices() {
        return IsVersionType(VERSION_Mytetra) || IsVersionType(Version_Lordatia_T710A)
                || Build.MODEL.equals("T710A") || Build.MODEL.equals("MYT260") || Build.MODEL.equals("T260");
    }

    /**
     * Two exact model names.
     */
    public static boolean isW7FlashModel() {
        return Build.MODEL.equals("W7") || Build.MODEL.equals("W10");
    }

    /**
     * One version is excluded before the model and board test, so needH265Encoder,
     * needShowUDiskSetting and the other callers do not pick that build up through this check.
     */
    public static boolean isDSJP2CModel() {
        if (IsVersionType(VERSION_Zfy_DSJBODYCAM)) {
            return false;
        }
        return Build.MODEL.equals("DSJ-P2C") || Build.BOARD.equals("dsj_p2c");
    }

    /**
     * When IsAAR is set, the PocApi singleton's setting decides and none of the device lists
     * apply; otherwise any listed model, device family or version selects the Camera2 API.
     */
    public static boolean useCameraApi2() {
        if (IsAAR) {
            return PocApi.getInstance().getPocSetting().isUseCameraApi2();
        }
        return isDSJV5TDevice() || Build.MODEL.equals("DSJ-ZWAV5A1") || isNJXZ2Device() || Build.MODEL.equals("C510")
                || Build.MODEL.equals("DSJ-HECC7A1") || isL2408Device() || Build.MODEL.equals("DSJ-HECH4A1")
                || Build.MODEL.equals("L243") || Build.MODEL.equals("PL07") || Build.MODEL.equals("X100")
                || Build.MODEL.equals("W33") || Build.MODEL.equals("tb8168p1_64_bsp") || IsVersionType(VERSION_Zfy_AWM)
                || IsVersionType(VERSION_Zfy_DSJKT9S) || Build.MODEL.equals("YT_7600") ||
                IsVersionType(VERSION_Zfy_VT988E) || IsVersionType(VERSION_Zfy_VT200E)
                || isZfyYiYunDevice() || Build.MODEL.equals("DSJ-A16")
                || Build.MODEL.equals("R69") || isSDJWF2SDevice() || Build.MODEL.equals("QH-A66")
                || IsVersionType(VERSION_zfy_J1Plus) || IsVersionType(VERSION_fl_spddt)
                || IsVersionType(VERSION_zfy_Hytera_SC580) || IsVersionType(VERSION_Zfy_DSJF1E)
                || IsVersionType(VERSION_Zfy_DSJF1Q) || IsVersionType(VERSION_Zfy_TianLongL310)
                || Build.MODEL.equals("BWC4") || isNJXK89Device() || Build.MODEL.equals("MEIZU 21")
                || Build.MODEL.equals("D18") || Build.MODEL.equals("P69") || Build.MODEL.equals("D243")
                || Build.MODEL.equals("DSJ-L1T") || IsVersionType(VERSION_ZFY_GMD) || Build.MODEL.equals("TELOX_CP680");

    }

    /**
     * Skipped on every isNoScreenDevice match.
     */
    public static boolean needCheckAudioSourceWhenRecording() {
        if (isNoScreenDevice()) {
            return false;
        }
        return true;
    }

    /**
     * Only the G7B family uses base-station positioning.
     */
    public static boolean needbaseStationPositioning() {
        if (isG7BDevice()) {
            return true;
        }
        return false;
    }

    /**
     * Three exact model names.
     */
    public static boolean isNJXZ2Device() {
        return Build.MODEL.equals("Z2") || Build.MODEL.equals("F8") || Build.MODEL.equals("DSJ-RSA1");
    }

    /**
     * Two exact model names.
     */
    public static boolean isN61Device() {
        return Build.MODEL.equals("N61") || Build.MODEL.equals("RG230");
    }

    /**
     * Two exact model names.
     */
    public static boolean isG7BDevice() {
        return Build.MODEL.equals("G7B") ||
                Build.MODEL.equals("G6");
    }

    /**
     * Exact models, the combined hearclear and ZFY build, and one version.
     */
    public static boolean needAutoUploadFile() {
        return (Build.MODEL.equals("VT680Q") || Build.MODEL.equals("VT980Q")) || Build.MODEL.equals("IRC380")
                || Build.MODEL.equals("TELOX_CP680") || Build.MODEL.equals("DSJ-HECC7A1") || Build.MODEL.equals("i10")
                || isHearclearAndZFYVersion() || IsVersionType(VERSION_Zfy_TianLongL310);
    }

    /**
     * Board DJ072G is refused before any allow test; every other device needs a listed board,
     * model, version or device family.
     */
    public static boolean updateAudioModeWhenRecording() {
        if (Build.BOARD.equals("DJ072G")) {
            return false;
        }
        return (isQ3288TDevice() || Build.BOARD.equals("DJ039") || Build.BOARD.equals("DJ061")
                || Build.BOARD.equals("DJ062")
                || isTM7Device()) || Build.MODEL.equals("T2S")
                || Build.MODEL.equals("yk800_lwctg62_64") || Build.MODEL.equals("msm8953")
                || Build.MODEL.equals("B8900") || Build.MODEL.equals("ST-RoIP5")
                || IsVersionType(VERSION_BK2000) || isJyZfyX6();
    }

    /**
     * One version or the Puxing family.
     */
    public static boolean needCheckSimpleSettingPassword(){
        return IsVersionType(Version_HOMTRAK)||IsPuxingVersion();
    }

    /**
     * One version, matched as either identifier.
     */
    public static boolean needOfflineRecording() {
        if (IsVersionType(VERSION_normal_function)) {
            return true;
        }
        return false;
    }

    /**
     * Two model names or one board.
     */
    public static boolean isGP700Device() {
        return Build.MODEL.equals("GP700") || Build.MODEL.equals("Kirisun GP700")
                || Build.BOARD.equals("DJ015");
    }

    /**
     * Needs both the model and the board, so every match here is also an isGP700Device match.
     */
    public static boolean isGP700YModel() {
        return Build.MODEL.equals("GP700")
                && Build.BOARD.equals("msm8909");
    }

    /**
     * Only the X6 device family resamples audio.
     */
    public static boolean needAudioResample() {
        if (isJyZfyX6()) {
            return true;
        }
        return false;
    }

    /**
     * Five exact model names.
     */
    public static boolean isZfyH6A1Device() {
        return Build.MODEL.equals("DSJ-HECH6A1") || Build.MODEL.equals("DSJ-HECH4A1") || Build.MODEL.equals("DSJ-FLYV5A1")
                || Build.MODEL.equals("DSJ-YXY16A1")
                || Build.MODEL.equals("HDADEV");
    }


    public static boolean needManualBlackWhite() {
        if (Build.MODEL.equals("DSJ-ZWAV5A1") || isDSJV5TDevice()) {
            return true;
        }
        return true;
    }

    /**
     * One exact model string.
     */
    public static boolean needWhiteWaterMark() {
        if (Build.MODEL.equals("ums9230_1h10_Natv")) {
            return true;
        }
        return false;
    }

    /**
     * True only for one version; every other build, ZFY or not, returns false.
     */
    public static boolean needSafeMode() {
        if (IsVersionType(VERSION_Zfy_AWM)) {
            return true;
        } else if (IsZfyVersion()) {
            return false;
        }
        return false;
    }

    /**
     * Seven exact model names; one of them is also in isW7FlashModel.
     */
    public static boolean isV69Device() {
        return Build.MODEL.equals("V69")
                || Build.MODEL.equals("V8+")
                || Build.MODEL.equals("W6")
                || Build.MODEL.equals("W8")
                || Build.MODEL.equals("W10")
                || Build.MODEL.equals("W11")
                || Build.MODEL.equals("S10")
                ;

    }

    /**
     * Two exact model names.
     */
    public static boolean isIRC590Device() {
        return Build.MODEL.equals("IRC590") || Build.MODEL.equals("ER590");
    }

    /**
     * Only one board sets the IMEI on a separate thread.
     */
    public static boolean needThreadSetImei() {
        if (Build.BOARD.equals("DJ035")) {
            return true;
        }
        return false;
    }

    /**
     * These builds also get the 3000-message limit from getMaxMessageCount when free space allows.
     */
    public static boolean isSaveAudioDatabase() {
        return isGP700Device() || isGP700YModel() || isSimpleT100()
                || IsVersionType(VERSION_kirisun_T60);
    }

    /**
     * One model name qualifies outright. The other model name qualifies unless its board is one of
     * two excluded values, so that model on the Freeme board or on the other listed board returns
     * false.
     */
    public static boolean isQ3288TDevice() {
        if (Build.MODEL.equals("Q-3288T")) {
            return true;
        }
        if (Build.MODEL.equals("3288T")
                && Build.BOARD.equals("k39tv1_bsp_1g")) {
            return false;
        }
        return (Build.MODEL.equals("3288T")
                && !Build.BOARD.equals("Freeme"));
    }

    /**
     * Two versions, matched as either identifier.
     */
    public static boolean needCustomUserName(){
        return IsVersionType(VERSION_Prip) || IsVersionType(VERSION_NEXL);
    }

    /**
     * One version, matched as either identifier.
     */
    public static boolean needStartPTTAfterManDown() {
        if (IsVersionType(Version_SEEBEE)) {
            return true;
        }
        return false;
    }

    /**
     * Three exact model names.
     */
    public static boolean isZfyYiYunDevice() {
        return Build.MODEL.equals("EV688") || Build.MODEL.equals("ET398") || Build.MODEL.equals("ET318");
    }

    /**
     * One exact model name.
     */
    public static boolean needMirrorPreview() {
        if (Build.MODEL.equals("PR6K8")) {
            return true;
        }
        return false;
    }

    /**
     * One version, matched as either identifier.
     */
    public static boolean needReadSMS() {
        if (IsVersionType(VERSION_DComPTT)) {
            return true;
        }
        return false;
    }

    /**
     * Three exact model names plus one version matched as either identifier.
     */
    public static boolean isDSJV5TDevice() {
        return Build.MODEL.equals("DSJ-V8") || Build.MODEL.equals("DSJ-V5")
                || Build.MODEL.equals("U80M")
                || IsVersionType(VERSION_Zfy_NJXV5);
    }

    /**
     * Two exact models qualify even on the MD9700 build; the generic system-image model and board
     * tests apply only when that version is absent.
     */
    public static boolean isTe320ADevice() {
        if (Build.MODEL.equals("TELOX_TE320A") || Build.MODEL.equals("TELOX_TE320")) {
            return true;
        }
        if (IsVersionType(VERSION_Simple_MD9700)) {
            return false;
        }
        if (Build.MODEL.equals("qssi system image for arm64")
                || Build.BOARD.equals("bengal")
        ) {
            return true;
        }
        return false;
    }

    /**
     * Five exact model names.
     */
    public static boolean isD950Device() {
        return Build.MODEL.equals("D950")
                || Build.MODEL.equals("LTH570")
                || Build.MODEL.equals("DP900")
                || Build.MODEL.equals("PX5")
                || Build.MODEL.equals("HC950");
    }

    /**
     * RedPTT and Peak families, one model, one version and the PoC-D22e device family.
     */
    public static boolean useOldToneVoice(){
        return IsRedPTTVersion() || IsPeakPTTVersion()
                || Build.MODEL.equals("G393")
                || IsVersionType(Version_3DPTT_Normal)
                 || isPocD22eDevice();
    }

    /**
     * Prefix matches, so any model name starting with either string qualifies.
     */
    public static boolean useGroupGridView() {
        return IsVersionType(Version_SR4G) || Build.MODEL.startsWith("AUTOID") || Build.MODEL.startsWith("RK3568");
    }

    /**
     * Two versions, matched as either identifier.
     */
    public static boolean isZfyYiYun() {
        return IsVersionType(VERSION_zfy_yiyun) || IsVersionType(VERSION_ZfyYiYun_Black);
    }

    /**
     * One exact model name.
     */
    public static boolean isTS821DelayDevice() {
        if (Build.MODEL.equals("TS821")) {
            return true;
        }
        return false;
    }

    /**
     * Two exact model names.
     */
    public static boolean isLordatiaDMRDevice() {
        return Build.MODEL.equals("IRC380") || Build.MODEL.equals("T320");
    }

    /**
     * Two exact model names.
     */
    public static boolean isJyZfyX6() {
        return Build.MODEL.equals("X6") || Build.MODEL.equals("DSJ-JLYX7A1");
    }

    /**
     * One model is excluded up front even though isPocD22eDevice matches it, so that model counts
     * as a PoC-D22e device but not as a member of this family.
     */
    public static boolean isQuanShengMaxDevice() {
        if (Build.MODEL.equals("C4X")) {
            return false;
        }
        return Build.MODEL.equals("MAX11") || Build.MODEL.equals("D22E")
                || isPocD22eDevice() || Build.MODEL.equals("PoC-D22e-QC")
                || Build.MODEL.equals("PoC-D22e_QC") || Build.MODEL.equals("D22e_U")
                || Build.MODEL.equals("D22e_QC")
                || Build.MODEL.equals("MP70_U") || Build.MODEL.equals("MP70_QC")
                || Build.MODEL.equals("MP90");
    }

    /**
     * Six model names, which overlap with isQuanShengMaxDevice's list.
     */
    public static boolean isPocD22eDevice() {
        return Build.MODEL.equals("PoC-D22e") || Build.MODEL.equals("PoC-D22e-QC")
                || Build.MODEL.equals("C4X")
                || Build.MODEL.equals("MP70S")
                || Build.MODEL.equals("MP70")
                || Build.MODEL.equals("PoC-D22e_QC")
                ;
    }

    /**
     * Adds an API level above Q (29) to the device test.
     */
    public static boolean isPocD22eQCDevice(){
        return isPocD22eDevice() && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    /**
     * Needs both the exact model and the version.
     */
    public static boolean isT910AndDirectPTT() {
        return Build.MODEL.equals("T901") && IsVersionType(VERSION_BlackBGNextel);
    }

    public static boolean needAudioMonitor() {
        if (IsVersionType(VERSION_Dencoms)) {
            return true;
        }
        return true;
    }

    /**
     * The VP760 family or one model.
     */
    public static boolean needKeyboardGroup() {
        return isVP760Version() || Build.MODEL.equals("Hisense D11 Pro");
    }

    /**
     * Two versions, matched as either identifier.
     */
    public static boolean needVoxPTT() {
        return IsVersionType(VERSION_normal_function)
                || IsVersionType(VERSION_Roxtone);
    }

    /**
     * One exact model name.
     */
    public static boolean canMonitorScreenOff() {
        if (Build.MODEL.equals("E966P")) {
            return true;
        }
        return false;
    }

    /**
     * One exact model name or two versions matched as either identifier.
     */
    public static boolean isVP760Version(){
        return Build.MODEL.equals("VP760")  || IsVersionType(VERSION_VP760)
                || IsVersionType(VERSION_Simple_VP760);
    }

    /**
     * Needs the version and the device family together.
     */
    public static boolean isSOLIDNETTe320() {
        return IsVersionType(VERSION_SOLIDNET) && isTe320ADevice();
    }

    /**
     * Needs the version and the Puxing family together.
     */
    public static boolean isSOLIDNETSimple() {
        return IsVersionType(VERSION_SOLIDNET) && IsPuxingVersion();
    }

    /**
     * Needs the version and a 3D PTT build together.
     */
    public static boolean isSOLIDNETTDPTT() {
        return IsVersionType(VERSION_SOLIDNET) && isTDPTTVersion();
    }

    /**
     * Both identifiers must be set, one for each version.
     */
    public static boolean isVersaPTTT100() {
        return IsVersionType(VERSION_VersaNet)
                && IsVersionType(Version_T100);
    }

    /**
     * Needs the version and one exact model together.
     */
    public static boolean isVersaPTTT200H() {
        return IsVersionType(VERSION_VersaNet)
                && Build.MODEL.equals("T200H");
    }

    /**
     * Three exact model names, matched case by case.
     */
    public static boolean isC8QDevice(){
        return Build.MODEL.equals("C8") || Build.MODEL.equals("c8")
                || Build.MODEL.equals("c8e");
    }

    /**
     * One board only.
     */
    public static boolean needStorageControlAudio() {
        if (Build.BOARD.equals("DJ062")) {
            return true;
        }
        return false;
    }

    /**
     * One version, matched as either identifier.
     */
    public static boolean isLimitVideoTrafficVersion(){
        if (IsVersionType(VERSION_VersaNet)) {
            return true;
        }
        return false;
    }


    /**
     * One model or one version.
     */
    public static boolean isQ3588SDevice(){
        return Build.MODEL.equals("Q-3588S") || IsVersionType(VERSION_Q3588S);
    }

    /**
     * Both identifiers must be set, one for each version.
     */
    public static boolean isHearclearAndL310Version() {
        return IsVersionType(Version_hearclearPTT) && IsVersionType(VERSION_Zfy_TianLongL310);
    }

    /**
     * Needs the hearclear version and any IsZfyVersion build.
     */
    public static boolean isHearclearAndZFYVersion() {
        return IsVersionType(Version_hearclearPTT) && IsZfyVersion();
    }


    /**
     * Two exact model names.
     */
    public static boolean isL283Device() {
        return Build.MODEL.equals("L283") || Build.MODEL.equals("STC-725S");
    }

    /**
     * Two exact model names.
     */
    public static boolean isL181Device() {
        return Build.MODEL.equals("L181") || Build.MODEL.equals("STC-712S");
    }

    /**
     * One version is excluded before the model test.
     */
    public static boolean isNJXK89Device() {
        if (IsVersionType(VERSION_Zfy_NJXV5)) {
            return false;
        }
        return Build.MODEL.equals("K89") || Build.MODEL.equals("DSJ-VTK89A1");
    }

    /**
     * One combined build, two models and one version.
     */
    public static boolean notifyVideoStatusToDispacher() {
        return isHearclearAndL310Version() || Build.MODEL.equals("TELOX_CP680") ||
                Build.MODEL.equals("VT680Q") || IsVersionType(VERSION_Zfy_VT200E);
    }

    /**
     * Both identifiers must be set, one for each version.
     */
    public static boolean isToooairAndC310Version() {
        return IsVersionType(Version_Toooair) &&
                IsVersionType(VERSION_zfy_tianlong);
    }

    /**
     * Two exact model names.
     */
    public static boolean isL2408Device() {
        return Build.MODEL.equals("DSJ-TCLC1A1") || Build.MODEL.equals("C2408");
    }

    /**
     * Three exact model names.
     */
    public static boolean isSDJWF2SDevice() {
        return Build.MODEL.equals("SDJW-F2S") || Build.MODEL.equals("F2S-A") || Build.MODEL.equals("XB-15");
    }

    /**
     * Two versions, one model prefix, one device family and one exact model.
     */
    public static boolean needInuptLocationLog() {
        return IsVersionType(VERSION_TYT_IP66)
                || Build.MODEL.startsWith("sp9820e_2h10_ft02")
                || isZfyYiYunDevice()
                || Build.MODEL.equals("DSJ-ANDS8A1")
                || IsVersionType(VERSION_Normal_test)
                ;
    }

    /**
     * Three versions, matched as either identifier.
     */
    public static boolean needHiddleExitMenu() {
        return IsVersionType(VERSION_Patrols)
                || IsVersionType(VERSION_WGSLPTT)
                || IsVersionType(VERSION_Normal_NoExit);
    }
    /**
     * VersionType checks, models, versions matched as either identifier and two device families.
     */
    public static boolean needShowUDiskSetting() {
        return (VersionType == VERSION_zfy_vt980
                || VersionType == Version_zfy_vt980M || Build.MODEL.equals("M2")
                || Build.MODEL.equals("VT680Q") || Build.MODEL.equals("VT980Q")
                || IsVersionType(VERSION_zfy_Hytera_SC580)
                || IsVersionType(VERSION_Zfy_TianLongL310)
                || Build.MODEL.equals("BWC4") || isDSJP2CModel()
                || Build.MODEL.equals("TELOX_CP680") || Build.MODEL.equals("U80M")
                || IsVersionType(VERSION_Zfy_VT200E) || IsVersionType(VERSION_Zfy_AWM)
                || Build.MODEL.equals("DSJ-TCLS2A1")
                || IsVersionType(VERSION_Zfy_DSJBODYCAM) || isNJXZ2Device()
                || Build.MODEL.equals("DSJ-L1T") || Build.MODEL.equals("DSJ-HIS30A1")
                || VersionType == VERSION_zfy_M520);
    }

    /**
     * Two model names or one board.
     */
    public static boolean isAP100ProDevice() {
        return Build.MODEL.equals("AP100") || Build.MODEL.equals("AP100_Pro") || Build.BOARD.equals("AP100");
    }

    /**
     * Two board names.
     */
    public static boolean isE8068Device(){
        return Build.BOARD.equals("DJ106") || Build.BOARD.equals("DJ106G");
    }

    /**
     * The VP760 family or two versions.
     */
    public static boolean IsTimingReminderMode() {
        return isVP760Version() || IsVersionType(VERSION_Normal_test) || IsVersionType(VERSION_KirisunT60_TimingReminder);
    }


    /**
     * Fixed answer; no build or device changes it.
     */
    public static boolean CanRefreshChat() {
        return false;
    }

    /**
     * Fixed false. The volume methods above read it, so with Bluetooth connected they set full
     * gain instead of scaling by the system volume level.
     */
    public static boolean EnableBluetoothVolumeControl() {
        return false;
    }

    /**
     * Fixed answer; no build or device changes it.
     */
    public static boolean EnableBuKongQiuControl() {
        return true;
    }

    /**
     * Fixed answer; no build or device changes it.
     */
    public static boolean canGetAccountByICCID(){
        return false;
    }


    /**
     * The context is not read, and the answer is always true.
     */
    public static boolean enableMapboxMap(Context context) {
        return true;
    }

    /**
     * Fixed answer; no build or device changes it.
     */
    public static boolean forceUseServerDealerPassword(){
        return false;
    }


    /**
     * Maps size type 1, 2 and 3 to 300, 600 and 1800. Any other type, including 0 or a negative
     * value, returns Integer.MAX_VALUE, the largest int, so no int quantity can exceed it.
     */
    public static int getBIGVideoSegmentationStorage(int segmentSizeType) {
        if (segmentSizeType == 1) {
            return 300;
        } else if (segmentSizeType == 2) {
            return 600;
        } else if (segmentSizeType == 3) {
            return 1800;
        }
        return Integer.MAX_VALUE;
    }


    /**
     * Always type 0.
     */
    public static int getSimpleLoginViewType() {
        return 0;
    }


    /**
     * Same shape with smaller steps: 60, 180 and 300, and Integer.MAX_VALUE for any other type.
     */
    public static int getSpecialVideoSegmentationStorage(int segmentSizeType) {
        if (segmentSizeType == 1) {
            return 60;
        } else if (segmentSizeType == 2) {
            return 180;
        } else if (segmentSizeType == 3) {
            return 300;
        }
        return Integer.MAX_VALUE;
    }


    /**
     * Same shape: 60, 300 and 600, and Integer.MAX_VALUE for any other type.
     */
    public static int getVideoSegmentationStorage(int segmentSizeType) {
        if (segmentSizeType == 1) {
            return 60;
        } else if (segmentSizeType == 2) {
            return 300;
        } else if (segmentSizeType == 3) {
            return 600;
        }
        return Integer.MAX_VALUE;
    }


    /**
     * Fixed answer; no build or device changes it.
     */
    public static boolean hasSoftKeyboard() {
        return true;
    }

    public static boolean isDynamicHeartbeat() {
        return false;
    }

    public static boolean isForceLandScape() {
        return false;
    }

    public static boolean isForceReversePortrait() {
        return false;
    }

    /**
     * Matches only three landscape sizes exactly, so the portrait form of the same size, such as
     * 480 wide by 720 high, returns false.
     */
    public static boolean isNormalVideoSize(int width, int height) {
        return (width == 720 && height == 480) || (width == 1280 && height == 720)
                || (width == 1920 && height == 1080);
    }

    /**
     * Fixed answer; no build or device changes it.
     */
    public static boolean isSendSpecialSOS() {
        return true;
    }

    public static boolean isSupportHighFrameRate() {
        return false;
    }

    public static boolean needEnableAccessibilityService() {
        return false;
    }

    /**
     * Fixed answer; no build or device changes it.
     */
    public static boolean needKeedUVCCamera() {
        return true;
    }

    public static boolean needPlayVoiceWhenCall() {
        return true;
    }

    public static boolean needPlayZeroDataWhenUseCommunication() {
        return false;
    }

    public static boolean needShowAddressOnMap() {
        return false;
    }

    /**
     * Fixed answer; no build or device changes it.
     */
    public static boolean needShowSetting() {
        return true;
    }

    public static boolean needSpeechRecognition() {
        return false;
    }

    public static boolean notNeedPrompt() {
        return false;
    }

    public static boolean showBrightScreenSettingSimple() {
        return true;
    }

    /**
     * Fixed answer; no build or device changes it.
     */
    public static boolean showGroupUserCount() {
        return true;
    }

    public static boolean showVirtualGroup() {
        return false;
    }

}
