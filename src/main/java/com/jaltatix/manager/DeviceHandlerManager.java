/*
 * Picks one model-specific DeviceHandler for the running Android device, and handles hardware keys
 * directly for a further set of devices. A single lazily created instance holds the PocService,
 * and its constructor runs the handler selection. Callers then read the chosen handler through
 * getDeviceHandler. The key method routes each event by the first matching model, board,
 * build-version or attached-camera test. It turns press, release and auto-repeat counts into
 * service calls such as starting and ending push-to-talk, sending SOS, taking photos or switching
 * video upload. Long presses are timed by posting one LongClickCallback to the service's Handler,
 * and that callback shares the short-press flag and the video-key counter with the key method.
 */
package com.jaltatix.manager;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.device.handler.A310;
import com.jaltatix.device.handler.AN380;
import com.jaltatix.device.handler.AlpsH1;
import com.jaltatix.device.handler.AlpsH8;
import com.jaltatix.device.handler.AlpsH8_AWPI;
import com.jaltatix.device.handler.AoYouM5;
import com.jaltatix.device.handler.B04;
import com.jaltatix.device.handler.B0XCHIPM1Pro;
import com.jaltatix.device.handler.B0XCHIPZ1;
import com.jaltatix.device.handler.B5;
import com.jaltatix.device.handler.BK2000;
import com.jaltatix.device.handler.BaoJie;
import com.jaltatix.device.handler.C100;
import com.jaltatix.device.handler.C3919;
import com.jaltatix.device.handler.C4X;
import com.jaltatix.device.handler.CH41;
import com.jaltatix.device.handler.CtyonGT;
import com.jaltatix.device.handler.D03;
import com.jaltatix.device.handler.DJ010;
import com.jaltatix.device.handler.DJ015;
import com.jaltatix.device.handler.DJ035;
import com.jaltatix.device.handler.DJ062;
import com.jaltatix.device.handler.DJ079G;
import com.jaltatix.device.handler.DJ081;
import com.jaltatix.device.handler.DJ083;
import com.jaltatix.device.handler.DJ089G;
import com.jaltatix.device.handler.DJ101;
import com.jaltatix.device.handler.DJ106G;
import com.jaltatix.device.handler.DS4000;
import com.jaltatix.device.handler.DSJSphear;
import com.jaltatix.device.handler.DaTangT27;
import com.jaltatix.device.handler.DeviceHandler;
import com.jaltatix.device.handler.E690;
import com.jaltatix.device.handler.EC800;
import com.jaltatix.device.handler.F1L;
import com.jaltatix.device.handler.F2_4;
import com.jaltatix.device.handler.F41;
import com.jaltatix.device.handler.FireControl;
import com.jaltatix.device.handler.Freeme3288T;
import com.jaltatix.device.handler.Freeme3588S;
import com.jaltatix.device.handler.G715;
import com.jaltatix.device.handler.G720A;
import com.jaltatix.device.handler.G750;
import com.jaltatix.device.handler.GP569;
import com.jaltatix.device.handler.GP588;
import com.jaltatix.device.handler.GP700_SC2;
import com.jaltatix.device.handler.GaoDaE320;
import com.jaltatix.device.handler.H28YMTK;
import com.jaltatix.device.handler.H58P;
import com.jaltatix.device.handler.HC560;
import com.jaltatix.device.handler.HisenseD8;
import com.jaltatix.device.handler.HyteraP50Pro;
import com.jaltatix.device.handler.IRC380;
import com.jaltatix.device.handler.IRC590;
import com.jaltatix.device.handler.LordatiaTvz805;
import com.jaltatix.device.handler.JJCCN96;
import com.jaltatix.device.handler.K59;
import com.jaltatix.device.handler.L181;
import com.jaltatix.device.handler.L283;
import com.jaltatix.device.handler.L408;
import com.jaltatix.device.handler.L503;
import com.jaltatix.device.handler.LB01;
import com.jaltatix.device.handler.LTEHJ;
import com.jaltatix.device.handler.LTH570;
import com.jaltatix.device.handler.M1H;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.device.handler.MD7500;
import com.jaltatix.device.handler.MD9700;
import com.jaltatix.device.handler.MNC360;
import com.jaltatix.device.handler.MPT320;
import com.jaltatix.device.handler.MTKQ878;
import com.jaltatix.device.handler.MTKW7;
import com.jaltatix.device.handler.MYT260;
import com.jaltatix.device.handler.N2V3;
import com.jaltatix.device.handler.NFT10;
import com.jaltatix.device.handler.OuBiao;
import com.jaltatix.device.handler.P68;
import com.jaltatix.device.handler.PL07;
import com.jaltatix.device.handler.PTTCarB5Pro;
import com.jaltatix.device.handler.PTTCarG21;
import com.jaltatix.device.handler.PocD32;
import com.jaltatix.device.handler.Q3288T;
import com.jaltatix.device.handler.R69;
import com.jaltatix.device.handler.S3711;
import com.jaltatix.device.handler.S962A;
import com.jaltatix.device.handler.SD7;
import com.jaltatix.device.handler.T100;
import com.jaltatix.device.handler.T10X9;
import com.jaltatix.device.handler.T199EM30;
import com.jaltatix.device.handler.T200;
import com.jaltatix.device.handler.T200H;
import com.jaltatix.device.handler.T260;
import com.jaltatix.device.handler.T3;
import com.jaltatix.device.handler.T3801;
import com.jaltatix.device.handler.T400H;
import com.jaltatix.device.handler.T5;
import com.jaltatix.device.handler.T520;
import com.jaltatix.device.handler.T522A;
import com.jaltatix.device.handler.T60;
import com.jaltatix.device.handler.T640A;
import com.jaltatix.device.handler.T710A;
import com.jaltatix.device.handler.T780;
import com.jaltatix.device.handler.T910;
import com.jaltatix.device.handler.TDM6;
import com.jaltatix.device.handler.TH370;
import com.jaltatix.device.handler.TH550;
import com.jaltatix.device.handler.TH588;
import com.jaltatix.device.handler.TM9000;
import com.jaltatix.device.handler.TP760EX;
import com.jaltatix.device.handler.TP7661;
import com.jaltatix.device.handler.TS821;
import com.jaltatix.device.handler.TalkpodNoScreenDevice;
import com.jaltatix.device.handler.TalkpodTouchScreenDevice;
import com.jaltatix.device.handler.Tid;
import com.jaltatix.device.handler.Tid715;
import com.jaltatix.device.handler.Tid730;
import com.jaltatix.device.handler.Tid750;
import com.jaltatix.device.handler.Tid860;
import com.jaltatix.device.handler.TieTong_T8;
import com.jaltatix.device.handler.TytIP66;
import com.jaltatix.device.handler.UnionHelmet;
import com.jaltatix.device.handler.V10;
import com.jaltatix.device.handler.V200;
import com.jaltatix.device.handler.V920;
import com.jaltatix.device.handler.VD780;
import com.jaltatix.device.handler.VP760;
import com.jaltatix.device.handler.W999;
import com.jaltatix.device.handler.WLTQ6000;
import com.jaltatix.device.handler.X309;
import com.jaltatix.device.handler.XiaTuoK770;
import com.jaltatix.device.handler.YT7600;
import com.jaltatix.device.handler.YT760A;
import com.jaltatix.device.handler.ZfyA19S;
import com.jaltatix.device.handler.ZfyB350;
import com.jaltatix.device.handler.ZfyBITI8A1;
import com.jaltatix.device.handler.ZfyBSZ307;
import com.jaltatix.device.handler.ZfyBWC4;
import com.jaltatix.device.handler.ZfyBitexing;
import com.jaltatix.device.handler.ZfyC08;
import com.jaltatix.device.handler.ZfyC8Q;
import com.jaltatix.device.handler.ZfyCP680;
import com.jaltatix.device.handler.ZfyCam13A1;
import com.jaltatix.device.handler.ZfyD18;
import com.jaltatix.device.handler.ZfyDSJ5GK;
import com.jaltatix.device.handler.ZfyDSJA1;
import com.jaltatix.device.handler.ZfyDSJAWM;
import com.jaltatix.device.handler.ZfyDSJBodyCam;
import com.jaltatix.device.handler.ZfyDSJF1S;
import com.jaltatix.device.handler.ZfyDSJHIS60A1;
import com.jaltatix.device.handler.ZfyDSJKT9S;
import com.jaltatix.device.handler.ZfyDSJL1T;
import com.jaltatix.device.handler.ZfyDSJN1;
import com.jaltatix.device.handler.ZfyDSJP2c;
import com.jaltatix.device.handler.ZfyDSJS1A1;
import com.jaltatix.device.handler.ZfyDSJT1;
import com.jaltatix.device.handler.ZfyDSJTCLC1A1;
import com.jaltatix.device.handler.ZfyDSJTCLS2A1;
import com.jaltatix.device.handler.ZfyDSJTSP26A1;
import com.jaltatix.device.handler.ZfyDSJV1;
import com.jaltatix.device.handler.ZfyDsjF1E;
import com.jaltatix.device.handler.ZfyDsjF1Q;
import com.jaltatix.device.handler.ZfyDsjP2;
import com.jaltatix.device.handler.ZfyDsjP3;
import com.jaltatix.device.handler.ZfyDsjS8A1;
import com.jaltatix.device.handler.ZfyDsjV8;
import com.jaltatix.device.handler.ZfyEC520;
import com.jaltatix.device.handler.ZfyEV688;
import com.jaltatix.device.handler.ZfyF1P;
import com.jaltatix.device.handler.ZfyGMD;
import com.jaltatix.device.handler.ZfyH5GB426;
import com.jaltatix.device.handler.ZfyHECH6A1;
import com.jaltatix.device.handler.ZfyHIKN1A1;
import com.jaltatix.device.handler.ZfyHuadean;
import com.jaltatix.device.handler.ZfyI9;
import com.jaltatix.device.handler.ZfyJ1Plus;
import com.jaltatix.device.handler.ZfyJWm9;
import com.jaltatix.device.handler.ZfyJYG7;
import com.jaltatix.device.handler.ZfyJYX6;
import com.jaltatix.device.handler.ZfyJYX7;
import com.jaltatix.device.handler.ZfyJyG1B;
import com.jaltatix.device.handler.ZfyKLXM9;
import com.jaltatix.device.handler.ZfyL310;
import com.jaltatix.device.handler.ZfyM4;
import com.jaltatix.device.handler.ZfyM520;
import com.jaltatix.device.handler.ZfyMcm9;
import com.jaltatix.device.handler.ZfyN280;
import com.jaltatix.device.handler.ZfyP302;
import com.jaltatix.device.handler.ZfyP69;
import com.jaltatix.device.handler.ZfyPR6K8;
import com.jaltatix.device.handler.ZfyQHA66;
import com.jaltatix.device.handler.ZfyRunboZF1;
import com.jaltatix.device.handler.ZfyS8;
import com.jaltatix.device.handler.ZfySDJWF1S;
import com.jaltatix.device.handler.ZfySDJWF2;
import com.jaltatix.device.handler.ZfySDJWF2S;
import com.jaltatix.device.handler.ZfySDJWF3;
import com.jaltatix.device.handler.ZfySDJWS1;
import com.jaltatix.device.handler.ZfyT11;
import com.jaltatix.device.handler.ZfyT20;
import com.jaltatix.device.handler.ZfyT6H;
import com.jaltatix.device.handler.ZfyTCLC7;
import com.jaltatix.device.handler.ZfyTCLC8;
import com.jaltatix.device.handler.ZfyTCLC9;
import com.jaltatix.device.handler.ZfyTianlongshiji;
import com.jaltatix.device.handler.ZfyU80M;
import com.jaltatix.device.handler.ZfyV5A1;
import com.jaltatix.device.handler.ZfyVT200E;
import com.jaltatix.device.handler.ZfyVT680Q;
import com.jaltatix.device.handler.ZfyVT980;
import com.jaltatix.device.handler.ZfyVT980Q;
import com.jaltatix.device.handler.ZfyVT988E;
import com.jaltatix.device.handler.ZfyVTM2;
import com.jaltatix.device.handler.ZfyX300;
import com.jaltatix.device.handler.ZfyXuXin;
import com.jaltatix.device.handler.ZfyY5;
import com.jaltatix.device.handler.ZfyY801;
import com.jaltatix.device.handler.ZfyZ20;
import com.jaltatix.device.handler.ZfyZ6FF;
import com.jaltatix.device.handler.ZfyZWAV5A1;
import com.jaltatix.device.handler.ZfyZXAN9;
import com.jaltatix.device.handler.ZfynjxK89;
import com.jaltatix.device.handler.ZfynjxZ2;
import com.jaltatix.device.handler.Ziver;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

/**
 * One shared instance holds the service, the chosen device handler and the key state that must
 * survive between key events, since a press, its repeats and its release each arrive as a separate
 * call.
 */
public class DeviceHandlerManager {
    private static final String TAG = "DeviceHandlerManager";
    /**
     * Every handler built in InitDeviceHandler and every key action below goes through this
     * service; it is fixed by whichever getInstance call created the instance.
     */
    private PocService service;
    /**
     * Created on the first getInstance call and never cleared here, so all later callers share it.
     */
    private static DeviceHandlerManager instance;
    /**
     * Counts the down events of an SOS key during one hold, auto-repeats included; a release sets
     * it back to 0, so only one unbroken hold can reach the threshold.
     */
    private int sosClickTimes = 0;
    /**
     * True from a press until its long-click timer fires or a branch clears it; release code reads
     * it to choose between the short-press action and doing nothing because the long action
     * already ran.
     */
    private boolean isShortPress = false;
    private boolean isDown = true;
    /**
     * Counts volume-key down events on an attached JSK or TTGK camera; the release code and
     * LongClickCallback both read it, and the callback sets it back to 0.
     */
    private int videoKeyRepetCount = 0;
    /**
     * Stays null when no test in InitDeviceHandler matches or when Config.IsAAR is set; once
     * assigned, this class never replaces it.
     */
    private DeviceHandler deviceHandler;

    /**
     * Private so that getInstance is the only way in; handler selection runs after the service
     * field is set, because every handler constructor receives that service.
     */
    private DeviceHandlerManager(PocService service) {
        this.service = service;
        InitDeviceHandler();
    }

    /**
     * Lazy singleton: only the first call's service is kept and any later argument is ignored, so
     * the first caller must pass the real service.
     */
    public static DeviceHandlerManager getInstance(PocService service) {
        if (instance == null)
            instance = new DeviceHandlerManager(service);

        return instance;
    }

    /**
     * Chooses the handler by walking one if-else chain in which the first true test wins, so a
     * device that satisfies two tests gets the earlier class, and reordering branches changes
     * which handler a device gets. Tests mix Config version checks with the build's MODEL and
     * BOARD strings, compared exactly unless startsWith is used. Because it is public and guarded
     * by the null check, it can run again after a miss but never swaps a handler already chosen.
     */
    public void InitDeviceHandler() {
        // With IsAAR set nothing is built and getDeviceHandler returns null; the null test keeps
        // an earlier choice in place when this method runs a second time.
        if (!Config.IsAAR && deviceHandler == null) {
            Log.e(TAG, "InitDeviceHandler");
            // Checked first, so a GP700 device gets DJ015 even if it also reports a model or board
            // named further down.
            if (Config.isGP700Device()) {
                deviceHandler = new DJ015(service);
            } else if (Config.IsVersionType(Config.Version_Lordatia_T520) || Build.MODEL.equals("T520")) {
                deviceHandler = new T520(service);
            } else if (Build.BOARD.equals("DJ035")) {
                deviceHandler = new DJ035(service);
            } else if (Config.VersionType == Config.VERSION_tid || Config.VersionType == Config.VERSION_TID_Halo) {
                deviceHandler = new Tid(service);
            } else if (Config.VersionType == Config.VERSION_yl_noscreen) {
                deviceHandler = new BaoJie(service);
            } else if (Build.BOARD.equals("DJ010")) {
                deviceHandler = new DJ010(service);
            } else if (Build.MODEL.equals("D03")) {
                deviceHandler = new D03(service);
            } else if (Config.VersionType == Config.VERSION_t5) {
                deviceHandler = new T5(service);
            } else if (Config.VersionType == Config.Version_oubiao || Config.VersionType == Config.Version_oubiao_sound) {
                deviceHandler = new OuBiao(service);
            } else if (Config.IsTalkpodTouchScreenDevice()) {
                deviceHandler = new TalkpodTouchScreenDevice(service);
            } else if (Config.IsTalkpodNoScreenDevice()) {
                deviceHandler = new TalkpodNoScreenDevice(service);
            } else if (Config.isUnionHelmetDevice()) {
                deviceHandler = new UnionHelmet(service);
            } else if (Build.MODEL.equals("n96") || Build.MODEL.equals("n98")) {
                deviceHandler = new JJCCN96(service);
            } else if (Build.MODEL.equals("e320")) {
                deviceHandler = new GaoDaE320(service);
            } else if (Build.MODEL.equals("X300")) {
                deviceHandler = new ZfyX300(service);
            } else if (Config.VersionType == Config.VERSION_zfy_bitexing) {
                deviceHandler = new ZfyBitexing(service);
            } else if (Config.VersionType == Config.Version_G715) {
                deviceHandler = new G715(service);
            } else if (Config.IsVersionType(Config.VERSION_G720A)) {
                deviceHandler = new G720A(service);
            } else if (Build.MODEL.equals("B350")) {
                deviceHandler = new ZfyB350(service);
            } else if (Build.MODEL.equals("tvz580")) {
                deviceHandler = new ZfyV5A1(service);
            } else if (Config.VersionType == Config.VERSION_kirisun_T60) {
                deviceHandler = new T60(service);
            } else if (Config.isTianlongDevice()) {
                deviceHandler = new ZfyTianlongshiji(service);
            } else if (Config.isQuanShengMaxDevice()) {
                deviceHandler = new MAX11(service);
            } else if (Config.VersionType == Config.VERSION_zfy_vt980 || Config.VersionType == Config.Version_zfy_vt980M) {
                deviceHandler = new ZfyVT980(service);
            } else if (Config.VersionType == Config.Version_G750) {
                deviceHandler = new G750(service);
            } else if (Config.VersionType == Config.VERSION_Ctyon_GT) {
                deviceHandler = new CtyonGT(service);
            } else if (Config.VersionType == Config.VERSION_zfy_hda) {
                deviceHandler = new ZfyHuadean(service);
            } else if (Build.MODEL.equals("MPT320")) {
                deviceHandler = new MPT320(service);
            } else if (Build.MODEL.equals("T11")) {
                deviceHandler = new ZfyT11(service);
            } else if (Config.isKlxM9Device()) {
                deviceHandler = new ZfyKLXM9(service);
            } else if (Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2")) {
                deviceHandler = new WLTQ6000(service);
            } else if (Build.MODEL.equals("T3801")) {
                deviceHandler = new T3801(service);
            } else if (Build.MODEL.equals("DSJ-HIKN1A1")) {
                deviceHandler = new ZfyHIKN1A1(service);
            } else if (Build.MODEL.equals("e690")) {
                deviceHandler = new E690(service);
            } else if (Config.VersionType == Config.VERSION_ZIVER) {
                deviceHandler = new Ziver(service);
            } else if (Build.MODEL.equals("LB01")) {
                deviceHandler = new LB01(service);
            } else if (Build.MODEL.equals("M5")) {
                deviceHandler = new AoYouM5(service);
            } else if (Build.BOARD.equals("DJ083")) {
                deviceHandler = new DJ083(service);
            } else if (Build.MODEL.equals("dsj_p2") || Build.MODEL.equals("DSJ-BWC")) {
                deviceHandler = new ZfyDsjP2(service);
            } else if (Build.MODEL.equals("3288T") && Build.BOARD.equals("Freeme")) {
                deviceHandler = new Freeme3288T(service);
            } else if (Config.VersionType == Config.VERSION_FireControl) {
                deviceHandler = new FireControl(service);
            } else if (Build.MODEL.equals("NFT10")) {
                deviceHandler = new NFT10(service);
            } else if (Config.VersionType == Config.Version_B5) {
                deviceHandler = new B5(service);
            } else if (Build.BOARD.equals("DJ081")) {
                deviceHandler = new DJ081(service);
            } else if (Build.MODEL.equals("LST968")) {
                deviceHandler = new S962A(service);
            } else if (Build.MODEL.equals("tvz805")) {
                deviceHandler = new LordatiaTvz805(service);
            } else if (Build.MODEL.equals("DSJ-A1")) {
                deviceHandler = new ZfyDSJA1(service);
            } else if (Build.MODEL.equals("T20")) {
                deviceHandler = new ZfyT20(service);
            } else if (Build.MODEL.equals("V920") || Build.MODEL.equals("V120") || Config.VersionType == Config.VERSION_V920) {
                deviceHandler = new V920(service);
            } else if (Build.MODEL.equals("JJCC_q699") || Build.MODEL.equals("q699")) {
                deviceHandler = new JJCCN96(service);
            } else if (Build.MODEL.equals("TD-M6") || Build.MODEL.equals("TD-M6plus") || Build.MODEL.equals("HaloM6") || Build.MODEL.equals("HaloM6Plus") || Config.IsVersionType(Config.VERSION_TDM6)) {
                deviceHandler = new TDM6(service);
            } else if (Build.MODEL.equals("SDJW-F3")) {
                deviceHandler = new ZfySDJWF3(service);
            } else if (Build.MODEL.equals("N280")) {
                deviceHandler = new ZfyN280(service);
            } else if (Build.MODEL.equals("T320") || Build.MODEL.equals("PU1Z")) {
                deviceHandler = new B04(service);
            } else if (Config.VersionType == Config.VERSION_zfy_jwM9) {
                deviceHandler = new ZfyJWm9(service);
            } else if (Build.MODEL.equals("T780")) {
                deviceHandler = new T780(service);
            } else if (Build.MODEL.equals("dsj_p3")) {
                deviceHandler = new ZfyDsjP3(service);
            } else if (Config.VersionType == Config.VERSION_zfy_M520) {
                deviceHandler = new ZfyM520(service);
            } else if (Config.VersionType == Config.VERSION_zfy_S8) {
                deviceHandler = new ZfyS8(service);
            } else if (Build.MODEL.equals("EC520") || Build.MODEL.equals("EC520S") || Build.MODEL.equals("EC420")) {
                deviceHandler = new ZfyEC520(service);
            } else if (463 == Config.VersionType) {
                deviceHandler = new XiaTuoK770(service);
            } else if (464 == Config.VersionType) {
                deviceHandler = new ZfyBITI8A1(service);
            } else if (Build.MODEL.equals("DQSD-F2")) {
                deviceHandler = new ZfySDJWF2(service);
            } else if (Build.MODEL.equals("t6h")) {
                deviceHandler = new ZfyT6H(service);
            } else if (Config.IsVersionType(Config.VERSION_zfy_JYG7) || Config.IsVersionType(Config.VERSION_zfy_JYG6) || Build.MODEL.equals("T6")) {
                deviceHandler = new ZfyJYG7(service);
            } else if (Build.MODEL.equals("S3711")) {
                deviceHandler = new S3711(service);
            } else if (Config.VersionType == Config.VERSION_zfy_J1Plus) {
                deviceHandler = new ZfyJ1Plus(service);
            } else if (Build.BOARD.equals("Z20") || Build.BOARD.equals("Z7")) {
                deviceHandler = new ZfyZ20(service);
            } else if (Config.IsVersionType(Config.Version_Zfy_MCM9)) {
                deviceHandler = new ZfyMcm9(service);
            } else if (Build.MODEL.equals("IP-3588S") || Build.BOARD.equals("DJ089G")) {
                deviceHandler = new DJ089G(service);
            } else if (Build.MODEL.equals("T901")) {
                deviceHandler = new T910(service);
            } else if (Build.MODEL.equals("GP-588") || Build.BOARD.equals("DJ039")) {
                deviceHandler = new GP588(service);
            } else if (Build.MODEL.equals("Z6FF")) {
                deviceHandler = new ZfyZ6FF(service);
            } else if (Build.MODEL.equals("N9S")) {
                deviceHandler = new ZfyZXAN9(service);
            } else if (Config.isT199EM30Device()) {
                deviceHandler = new T199EM30(service);
            } else if (Build.MODEL.equals("V1") || Config.isKSDV2Device()) {
                deviceHandler = new ZfyDSJV1(service);
            } else if (Config.IsVersionType(Config.Version_Lordatia_T710A) || Build.MODEL.equals("T710A")) {
                deviceHandler = new T710A(service);
            } else if (Build.MODEL.equals("MYT260")) {
                deviceHandler = new MYT260(service);
            } else if (Build.MODEL.equals("T260")) {
                deviceHandler = new T260(service);
            } else if (Config.isZfyH6A1Device() || Build.MODEL.equals("DSJ-HECC7A1") || Build.MODEL.equals("C510")) {
                deviceHandler = new ZfyHECH6A1(service);
            } else if (Config.VersionType == Config.Version_zfy_I9) {
                deviceHandler = new ZfyI9(service);
            } else if (Build.MODEL.equals("DSJ-ANDS1A1")) {
                deviceHandler = new ZfyDSJS1A1(service);
            } else if (Build.MODEL.equals("SDJW-F1S")) {
                deviceHandler = new ZfySDJWF1S(service);
            } else if (Config.isSDJWF2SDevice()) {
                deviceHandler = new ZfySDJWF2S(service);
            } else if (Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("T100")) {
                deviceHandler = new T100(service);
            } else if (Config.isQ3588SDevice()) {
                deviceHandler = new Freeme3588S(service);
            } else if (Build.MODEL.equals("DSJ-ANDS8A1")) {
                deviceHandler = new ZfyDsjS8A1(service);
            } else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
                deviceHandler = new ZfyA19S(service);
            } else if (Build.MODEL.equals("P302") || Build.MODEL.equals("P326")) {
                deviceHandler = new ZfyP302(service);
            } else if (Build.MODEL.equals("et922_lwctg_bsp1g") || Build.MODEL.equals("DQSD-F1P")) {
                deviceHandler = new ZfyF1P(service);
            } else if (Build.BOARD.equals("DJ079G") || Build.BOARD.equals("DJ097G")) {
                deviceHandler = new DJ079G(service);
            } else if (Build.MODEL.equals("VT680Q")) {
                deviceHandler = new ZfyVT680Q(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
                deviceHandler = new ZfyVT988E(service);
            } else if (Build.MODEL.equals("DSJ_Sphere")) {
                deviceHandler = new DSJSphear(service);
            } else if (Config.isW7FlashModel()) {
                deviceHandler = new MTKW7(service);
            } else if (Build.MODEL.equals("SDJW-S1")) {
                deviceHandler = new ZfySDJWS1(service);
            } else if (Build.MODEL.equals("Q878")) {
                deviceHandler = new MTKQ878(service);
            } else if (Build.MODEL.equals("TH588")) {
                deviceHandler = new TH588(service);
            } else if (Config.isVP760Version() || Build.MODEL.equals("VP765")) {
                deviceHandler = new VP760(service);
            } else if (Build.MODEL.equals("RunboC5")) {
                deviceHandler = new ZfyRunboZF1(service);
            } else if (Build.MODEL.equals("T200") || Build.MODEL.equals("E220") || Build.MODEL.equals("T200s")) {
                deviceHandler = new T200(service);
            } else if (Config.isDSJP2CModel()) {
                deviceHandler = new ZfyDSJP2c(service);
            } else if (Build.MODEL.equals("H5_GB426")) {
                deviceHandler = new ZfyH5GB426(service);
            } else if (Build.MODEL.equals("G1B")) {
                deviceHandler = new ZfyJyG1B(service);
            } else if (Build.MODEL.equals("DSJ-T1")) {
                deviceHandler = new ZfyDSJT1(service);
            } else if (Config.IsVersionType(Config.Version_H28Y_MTK)) {
                deviceHandler = new H28YMTK(service);
            } else if (Build.MODEL.equals("PL07")) {
                deviceHandler = new PL07(service);
            } else if (Config.IsVersionType(Config.VERSION_TYT_IP66)) {
                deviceHandler = new TytIP66(service);
            } else if (Build.MODEL.equals("U80M")) {
                deviceHandler = new ZfyU80M(service);
            } else if (Config.isDSJV5TDevice()) {
                deviceHandler = new ZfyDsjV8(service);
            } else if (Build.MODEL.equals("DSJ-TSP26A1")) {
                deviceHandler = new ZfyDSJTSP26A1(service);
            } else if (Config.IsVersionType(Config.VERSION_Boxchip_Z1)) {
                deviceHandler = new B0XCHIPZ1(service);
            } else if (Config.isNJXZ2Device()) {
                deviceHandler = new ZfynjxZ2(service);
            } else if (Build.MODEL.equals("H1")) {
                deviceHandler = new AlpsH1(service);
            } else if (Build.MODEL.equals("H8")) {
                deviceHandler = new AlpsH8(service);
            } else if (Config.IsVersionType(Config.Version_puxing_g25)) {
                deviceHandler = new PTTCarG21(service);
            } else if (Config.IsVersionType(Config.VERSION_GP700_SC2)) {
                deviceHandler = new GP700_SC2(service);
            } else if (Config.isD950Device()) {
                deviceHandler = new LTH570(service);
            } else if (Build.MODEL.equals("YT_7600")) {
                deviceHandler = new YT7600(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_TCLC8)) {
                deviceHandler = new ZfyTCLC8(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_TCLC9)) {
                deviceHandler = new ZfyTCLC9(service);
            } else if (Build.MODEL.equals("BSZ307")) {
                deviceHandler = new ZfyBSZ307(service);
            } else if (Build.MODEL.equals("B5-Pro")) {
                deviceHandler = new PTTCarB5Pro(service);
            } else if (Build.MODEL.equals("F2-4")) {
                deviceHandler = new F2_4(service);
            } else if (Build.MODEL.equals("M2")) {
                deviceHandler = new ZfyVTM2(service);
            } else if (Build.MODEL.equals("VT980Q")) {
                deviceHandler = new ZfyVT980Q(service);
            } else if (Build.MODEL.equals("T8") || Config.IsVersionType(Config.VERSION_Q603)) {
                deviceHandler = new TieTong_T8(service);
            } else if (Build.MODEL.equals("TCLC7")) {
                deviceHandler = new ZfyTCLC7(service);
            } else if (Build.MODEL.equals("H58P")) {
                deviceHandler = new H58P(service);
            } else if (Config.isJyZfyX6() || Config.isG7BDevice()) {
                deviceHandler = new ZfyJYX6(service);
            } else if (Config.isC8QDevice()) {
                deviceHandler = new ZfyC8Q(service);
            } else if (Build.MODEL.equals("ums9230_1h10_Natv")) {
                deviceHandler = new ZfyC08(service);
            } else if (Build.BOARD.equals("DJ062")) {
                deviceHandler = new DJ062(service);
            } else if (Build.BOARD.equals("M1pro")) {
                deviceHandler = new B0XCHIPM1Pro(service);
            } else if (Build.MODEL.equals("TM9000")) {
                deviceHandler = new TM9000(service);
            } else if (Config.IsVersionType(Config.VERSION_XinSheng_C3919)) {
                deviceHandler = new C3919(service);
            } else if (Build.MODEL.equals("M4")) {
                deviceHandler = new ZfyM4(service);
            } else if (Build.MODEL.equals("DSJ-A16") || Config.IsVersionType(Config.VERSION_Zfy_AWM)) {
                deviceHandler = new ZfyDSJAWM(service);
            } else if (Build.MODEL.equals("T3")) {
                deviceHandler = new T3(service);
            } else if (Config.isIRC590Device()) {
                deviceHandler = new IRC590(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_DaHua)) {
                deviceHandler = new ZfyY5(service);
            } else if (Config.isQ3288TDevice()) {
                deviceHandler = new Q3288T(service);
            } else if (Build.MODEL.equals("MNC360")) {
                deviceHandler = new MNC360(service);
            } else if (Build.MODEL.equals("N1")) {
                deviceHandler = new ZfyDSJN1(service);
            } else if (Config.isZfyYiYunDevice()) {
                deviceHandler = new ZfyEV688(service);
            } else if (Build.MODEL.equals("DSJ_F1S_Pub")) {
                deviceHandler = new ZfyDSJF1S(service);
            } else if (Build.MODEL.startsWith("DS4000") || Build.MODEL.startsWith("DS5000") || Build.MODEL.startsWith("SD6000")) {
                deviceHandler = new DS4000(service);
            } else if (Build.MODEL.equals("PR6K8")) {
                deviceHandler = new ZfyPR6K8(service);
            } else if (Build.MODEL.equals("DSJ-HIS60A1") || Build.MODEL.equals("DSJ-HIS50A1") || Build.MODEL.equals("DSJ-HIS30A1")) {
                deviceHandler = new ZfyDSJHIS60A1(service);
            } else if (Build.MODEL.equals("m1_h")) {
                deviceHandler = new M1H(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)) {
                deviceHandler = new ZfyDsjF1E(service);
            } else if (Config.IsVersionType(Config.VERSION_UNIWAF41)) {
                deviceHandler = new F41(service);
            } else if (Build.MODEL.equals("N2_V3")) {
                deviceHandler = new N2V3(service);
            } else if (Build.MODEL.equals("YYZT11")) {
                deviceHandler = new ZfyY801(service);
            } else if (Build.MODEL.equals("DS06") || Build.MODEL.equals("CH41")) {
                deviceHandler = new CH41(service);
            } else if (Build.MODEL.equals("T72") || Build.MODEL.equals("T30")) {
                deviceHandler = new DaTangT27(service);
            } else if (Build.MODEL.equals("T10-X9")) {
                deviceHandler = new T10X9(service);
            } else if (Build.MODEL.equals("F1L")) {
                deviceHandler = new F1L(service);
            } else if (Config.isTS821DelayDevice()) {
                deviceHandler = new TS821(service);
            } else if (Build.MODEL.equals("IRC380")) {
                deviceHandler = new IRC380(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_DSJBODYCAM)) {
                deviceHandler = new ZfyDSJBodyCam(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310)) {
                deviceHandler = new ZfyL310(service);
            } else if (Build.MODEL.equals("EC800")) {
                deviceHandler = new EC800(service);
            } else if (Config.IsVersionType(Config.VERSION_PocD32)) {
                deviceHandler = new PocD32(service);
            } else if (Config.IsVersionType(Config.VERSION_Zfy_DSJKT9S)) {
                deviceHandler = new ZfyDSJKT9S(service);
            } else if (Build.MODEL.equals("TID715") || Build.MODEL.equals("TID910")) {
                deviceHandler = new Tid715(service);
            } else if (Build.MODEL.equals("TID750") || Build.MODEL.equals("TIDG10") || Build.MODEL.equals("TIDG11")) {
                deviceHandler = new Tid750(service);
            } else if (Build.MODEL.equals("TID730") || Build.MODEL.equals("TID930") || Build.MODEL.equals("TID950")) {
                deviceHandler = new Tid730(service);
            } else if (Build.MODEL.equals("K59")) {
                deviceHandler = new K59(service);
            } else if (Build.MODEL.equals("MD7500")) {
                deviceHandler = new MD7500(service);
            } else if (Config.isL2408Device()) {
                deviceHandler = new ZfyDSJTCLC1A1(service);
            } else if (Build.MODEL.equals("T640A")) {
                deviceHandler = new T640A(service);
            } else if (Build.MODEL.equals("VT-760A")) {
                deviceHandler = new YT760A(service);
            } else if (Build.BOARD.equals("DJ101")) {
                deviceHandler = new DJ101(service);
            } else if (Config.IsVersionType(Config.VERSION_BK2000)) {
                deviceHandler = new BK2000(service);
            } else if (Config.isL283Device()) {
                deviceHandler = new L283(service);
            }  else if (Config.isL181Device()) {
                deviceHandler = new L181(service);
            }  else if (Build.MODEL.startsWith("ioutdoor") || Build.MODEL.equals("L408")) {
                deviceHandler = new L408(service);
            }  else if (Build.MODEL.startsWith("X7")) {
                deviceHandler = new ZfyJYX7(service);
            }  else if (Build.MODEL.equals("TP7661")) {
                deviceHandler = new TP7661(service);
            }  else if (Config.IsVersionType(Config.VERSION_TP24LCD)) {
                deviceHandler = new TP760EX(service);
            }  else if (Build.MODEL.equals("GP-569")) {
                deviceHandler = new GP569(service);
            }  else if (Build.MODEL.equals("D18")) {
                deviceHandler = new ZfyD18(service);
            }  else if (Build.MODEL.equals("AN380")) {
                deviceHandler = new AN380(service);
            }  else if (Build.MODEL.equals("DSJ-5GK")) {
                deviceHandler = new ZfyDSJ5GK(service);
            }  else if (Config.IsVersionType(Config.VERSION_Zfy_XuXin)) {
                deviceHandler = new ZfyXuXin(service);
            }  else if (Build.MODEL.equals("DSJ-ZWAV5A1")) {
                deviceHandler = new ZfyZWAV5A1(service);
            }  else if (Build.MODEL.equals("P69")) {
                deviceHandler = new ZfyP69(service);
            }  else if (Config.IsVersionType(Config.VERSION_Normal_4GHJ)) {
                deviceHandler = new LTEHJ(service);
            }  else if (Config.IsVersionType(Config.VERSION_ZFY_GMD)) {
                deviceHandler = new ZfyGMD(service);
            }  else if (Build.MODEL.equals("Hisense D8")) {
                deviceHandler = new HisenseD8(service);
            }  else if (Build.MODEL.equals("QH-A66")) {
                deviceHandler = new ZfyQHA66(service);
            }  else if (Build.MODEL.equals("V200")) {
                deviceHandler = new V200(service);
            }  else if (Build.MODEL.equals("C100")) {
                deviceHandler = new C100(service);
            }  else if (Config.IsVersionType(Config.VERSION_P68)) {
                deviceHandler = new P68(service);
            }  else if (Config.IsVersionType(Config.VERSION_Zfy_13A1)) {
                deviceHandler = new ZfyCam13A1(service);
            }  else if (Config.IsVersionType(Config.VERSION_Hytera_P50_Pro)) {
                deviceHandler = new HyteraP50Pro(service);
            }  else if (Build.MODEL.equals("TELOX_CP680")) {
                deviceHandler = new ZfyCP680(service);
            }  else if (Config.IsVersionType(Config.VERSION_Zfy_VT200E)) {
                deviceHandler = new ZfyVT200E(service);
            }  else if (Config.IsVersionType(Config.VERSION_T400H)) {
                deviceHandler = new T400H(service);
            }  else if (Build.MODEL.equals("HC560")) {
                deviceHandler = new HC560(service);
            }  else if (Build.MODEL.equals("L503")|| Build.MODEL.equals("F4")|| Build.MODEL.equals("L2402")) {
                deviceHandler = new L503(service);
            }  else if (Build.MODEL.equals("T200H")) {
                deviceHandler = new T200H(service);
            }  else if (Config.IsVersionType(Config.VERSION_SD7)) {
                deviceHandler = new SD7(service);
            }  else if (Build.MODEL.equals("W999")) {
                deviceHandler = new W999(service);
            }  else if (Build.MODEL.equals("A310")) {
                deviceHandler = new A310(service);
            }  else if (Config.isE8068Device()) {
                deviceHandler = new DJ106G(service);
            }  else if (Build.MODEL.equals("H8-WAPI")) {
                deviceHandler = new AlpsH8_AWPI(service);
            }  else if (Build.MODEL.equals("X309")) {
                deviceHandler = new X309(service);
            }  else if (Build.MODEL.equals("TH550")) {
                deviceHandler = new TH550(service);
            }  else if (Build.MODEL.equals("TH370")) {
                deviceHandler = new TH370(service);
            }  else if (Config.IsVersionType(Config.VERSION_TID_G860)) {
                deviceHandler = new Tid860(service);
            }  else if (Build.MODEL.equals("R69")) {
                deviceHandler = new R69(service);
            }  else if (Build.MODEL.equals("V10")) {
                deviceHandler = new V10(service);
            }  else if (Build.MODEL.equals("DSJ-TCLS2A1")) {
                deviceHandler = new ZfyDSJTCLS2A1(service);
            }  else if (Build.MODEL.equals("DSJ-L1T")) {
                deviceHandler = new ZfyDSJL1T(service);
            }  else if (Config.IsVersionType(Config.VERSION_Simple_MD9700)) {
                deviceHandler = new MD9700(service);
            }  else if (Config.IsVersionType(Config.VERSION_Zfy_DSJF1Q)) {
                deviceHandler = new ZfyDsjF1Q(service);
            }  else if (Build.MODEL.equals("BWC4")) {
                deviceHandler = new ZfyBWC4(service);
            }  else if (Build.MODEL.equals("C4X")) {
                deviceHandler = new C4X(service);
            }  else if (Build.MODEL.startsWith("VD780")) {
                deviceHandler = new VD780(service);
            }  else if (Config.IsT522ADevice()) {
                deviceHandler = new T522A(service);
            }  else if (Config.isNJXK89Device()) {
                deviceHandler = new ZfynjxK89(service);
            }
        }
    }

    /**
     * Returns the handler chosen at construction, or null on IsAAR builds and on devices that
     * matched no test, so callers have to handle null.
     */
    public DeviceHandler getDeviceHandler() {
        return deviceHandler;
    }

    /**
     * Handles keys for devices recognised by model, board, version or attached camera, separately
     * from the DeviceHandler chain. At most one device branch is entered: the first whose test
     * passes. Inside it, a recognised key returns true for every action so the caller treats it as
     * consumed, while any other key falls through to return false. Action and repeatCount are read
     * fresh from each event, while the counters and the short-press flag carry state across calls.
     */
    public boolean handleOtherDeviceKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        int repeatCount = event.getRepeatCount();
        // Key code 299 is used as given; all its events are consumed, with down starting
        // push-to-talk and up ending it.
        if (Build.MODEL.equals("L2Ks")) {
            if (keyCode == 299) {
                if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                } else if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                }
                return true;
            }
        } else if (Build.MODEL.equals("L2s")) {
            // Same push-to-talk mapping on the F11 key for the L2s model.
            if (keyCode == KeyEvent.KEYCODE_F11) {
                if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                } else if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                }
                return true;
            }
        } else if (Build.BOARD.equals("YAX")) {
            // On the YAX board F1 is the push-to-talk key and F2 the SOS key.
            if (keyCode == KeyEvent.KEYCODE_F1) {
                if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                } else if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F2) {
                if (action == KeyEvent.ACTION_UP) {
                    sosClickTimes = 0;
                } else if (action == KeyEvent.ACTION_DOWN) {
                    // Pre-increment from 0: downs 1 to 25 only count, down 26 makes the value 26,
                    // sends SOS and resets to 0, so a hold that keeps repeating sends again after
                    // another 26 downs.
                    if (++sosClickTimes > 25) {
                        service.sendSOSData();
                        sosClickTimes = 0;
                    }
                }
                return true;
            }
        } else if (Build.MODEL.equals("L2H")) {
            // Same push-to-talk mapping on F10 for the L2H model.
            if (keyCode == KeyEvent.KEYCODE_F10) {
                if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                } else if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                }
                return true;
            }
        }else if (Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("T100")) {
            // Raw key code 84 is used as given; short and long presses are told apart with the
            // shared long-click timer.
            if (keyCode == 84) {
                // Only the first down arms the timer; auto-repeat downs have repeatCount above 0
                // and are ignored, so holding the key does not push the 1500 ms deadline back.
                if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
                    isShortPress = true;
                    postDelayedLongClick(keyCode, action);
                } else if (action == KeyEvent.ACTION_UP) {
                    // Release cancels a timer that has not fired yet. If it already fired,
                    // LongClickCallback has cleared isShortPress and, for this key, only reset the
                    // video counter, so a long press here ends with no action.
                    removeLongClickCallback();
                    if (isShortPress && service.getMainView() != null) {
                        // Short press: with the puxing_sos_2sheart version it calls
                        // playPreviousVoiceInNumber(20), otherwise it moves the main view to the
                        // next page; nothing happens when the main view is null.
                        if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart)) {
                            service.playPreviousVoiceInNumber(20);
                        } else {
                            service.getMainView().getMainViewManager().changeCurrentNextPage();
                        }
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F1) {
                if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
                    isShortPress = true;
                    postDelayedLongClick(keyCode, action);
                } else if (action == KeyEvent.ACTION_UP) {
                    removeLongClickCallback();
                    if (isShortPress && service.getMainView() != null && Config.IsVersionType(Config.VERSION_puxing_sos_2sheart)) {
                        // Toggles the static ShowType between 2 and 3: a current value of 2
                        // becomes 3, and any other value, such as 3 or 1, becomes 2.
                        if (PocService.ShowType != 2) {
                            service.changeShowType(2);
                        } else {
                            service.changeShowType(3);
                        }
                    }
                }
                return true;
            }
        } else if (Build.MODEL.equals("ET3")) {
            if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                if (action == KeyEvent.ACTION_DOWN) {
                    // No long-click timer is posted in this branch, so the flag set on press is
                    // normally still true at release.
                    isShortPress = true;
                } else if (action == KeyEvent.ACTION_UP) {
                    if (isShortPress) {
                        // Passes 3 * 60 * 1000L, that is 180000, as the second argument.
                        service.takePhoto(true, 3 * 60 * 1000L);
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F3) {
                if (action == KeyEvent.ACTION_DOWN) {
                    // The 26th down of one hold sends SOS and resets the count, and any release
                    // resets it as well.
                    if ((++sosClickTimes) > 25) {
                        service.sendSOSData();
                        sosClickTimes = 0;
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    sosClickTimes = 0;
                }
                return true;
            }
        } else if (Config.isD950Device()) {
            if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                if (action == KeyEvent.ACTION_UP) {
                    // With privilege value 8 * 2048 (16384) the release toggles video upload;
                    // without it, the system camera app opens if a main view exists, and otherwise
                    // nothing happens.
                    if (service.hasPrivilege(8 * 2048)) {
                        service.switchUploadVideo();
                    } else if (service.getMainView() != null)
                        AndroidUtil.openSystemCamera(service.getMainView());
                }
                return true;
            }
        } else if (service.getUVCCameraManager().isConnected() && (service.getUVCCameraManager().getManufacturerName().equals("JSK") || service.getUVCCameraManager().getManufacturerName().startsWith("TTGK"))) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (action == KeyEvent.ACTION_DOWN) {
                    // Every down, repeats included, adds one to the counter and restarts the 500
                    // ms timer, so LongClickCallback runs 500 ms after the last down of a press. A
                    // quick tap leaves a count of 1, and the callback then takes a photo.
                    videoKeyRepetCount++;
                    postDelayedLongClick(keyCode, action, 500L);
                } else if (action == KeyEvent.ACTION_UP) {
                    // Release does not cancel the timer and acts only when the count is exactly 8;
                    // if the callback is still pending, it then skips its own action and resets
                    // the count to 0.
                    if (videoKeyRepetCount == 8)
                        service.endTakePhoto();
                    isShortPress = false;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (action == KeyEvent.ACTION_DOWN) {
                    videoKeyRepetCount++;
                    postDelayedLongClick(keyCode, action, 500L);
                } else if (action == KeyEvent.ACTION_UP) {
                    // Same count rule as volume up: exactly 8 downs toggle video upload on
                    // release, while a shorter press leaves the callback to switch recording.
                    if (videoKeyRepetCount == 8)
                        service.switchUploadVideo();
                    isShortPress = false;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                }
                return true;
            }
        } else if (Config.IsVersionType(Config.VERSION_T570)) {
            if (keyCode == KeyEvent.KEYCODE_5) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (repeatCount == 30)
                        if (service.hasPrivilege(8 * 2048) && CameraUtil.getNumberOfCameras() > 0)
                            service.switchUploadVideo();
                }
                return true;
            }
        } else if (Build.MODEL.equals("tb8168p1_64_bsp")) {
            if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                if (action == KeyEvent.ACTION_DOWN) {
                    // Each down with repeatCount above 30 clears the flag and calls endTakePhoto,
                    // so the following release skips takePhoto.
                    if (repeatCount > 30) {
                        isShortPress = false;
                        service.endTakePhoto();
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    if(isShortPress) {
                        service.takePhoto();
                    }
                    // Set back to true after every release, so the next press starts out as a
                    // short press.
                    isShortPress = true;
                }
                return true;
            }
        } else if (Build.MODEL.equals("Hisense D11 Pro") && service.getMainView() != null) {
            View view = service.getMainView().getCurrentFocus();
            if (view == null || !(view instanceof EditText)) {
                // Only KEYCODE_0 through KEYCODE_9 are handled, relying on their codes being
                // consecutive; other keys fall through to return false.
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        // Fires once per hold, on the 31st down event; shorter presses are
                        // consumed and do nothing.
                        if (repeatCount == 30) {
                            // Digit value from the key-code offset: KEYCODE_3 minus KEYCODE_0
                            // gives 3.
                            int index = keyCode - KeyEvent.KEYCODE_0;
                            if (Config.needKeyboardGroup()) {
                                // Reads the group id saved for this digit under a key such as
                                // QuickGroupIndex-3, with 0 as the default when nothing is stored.
                                long groupId = AndroidUtil.loadSharedPreferences(service, "QuickGroupIndex-" + index, 0L);
                                // A stored positive id is used only if getGroupIdx still reports a
                                // position above 0 for it; otherwise the digit itself is passed to
                                // EnterRealGroup.
                                if (groupId > 0 && service.getGroupIdx(groupId) > 0) {
                                    service.EnterGroup(groupId, false);
                                    // The list position is getGroupIdx minus one; the test above
                                    // guarantees at least 1, so the selection is never below 0.
                                    service.getMainView().getGroupViewManager().setGroupListSelection(service.getGroupIdx(groupId) - 1);
                                } else {
                                    service.EnterRealGroup(index);
                                }
                            }
                        }
                    } else if (action == KeyEvent.ACTION_UP) {
                        isShortPress = true;
                    }
                    return true;
                }
            }
        } else if (Build.MODEL.equals("RG190")) {
            if (service.getMainView() != null && service.getMainView().isShowingGroupView()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        isShortPress = true;
                        // Every center-key down, repeats included, restarts a 1000 ms timer; if
                        // the timer fires, LongClickCallback opens the group view menu.
                        postDelayedLongClick(keyCode, action, 1000);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F5) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        removeLongClickCallback();
                        if (isShortPress) {
                            AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_ENTER);
                        }
                    }
                    return true;
                }
            }
        } else if (Build.MODEL.startsWith("ioutdoor")) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
                    service.OnStartPtt();
                } else if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                }
                return true;
            }
        } else if (Config.isSOLIDNETSimple()) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
                    service.OnStartPtt();
                } else if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                }
                return true;
            }

        }
        // Unhandled key or device, so the caller keeps its default handling.
        return false;
    }

    /**
     * Default long-press threshold of 1500 ms, used by the T100 keys.
     */
    public void postDelayedLongClick(int keyCode, int action) {
        postDelayedLongClick(keyCode, action, 1500);
    }

    /**
     * Keeps at most one pending long click: the previous callback is removed before a new one
     * replaces the field, so a later press or repeat always supersedes the earlier timer.
     */
    public void postDelayedLongClick(int keyCode, int action, long time) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(keyCode, action);
        // Runs on the service's Handler after the delay; key code and action are captured in the
        // callback, so it acts on the press that scheduled it.
        service.getHandler().postDelayed(longClickCallback, time);
    }

    /**
     * Removes only the callback currently held in the field; one that has already run is
     * unaffected, and its changes to isShortPress and the counter stay.
     */
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * The single pending long click, shared by all branches and replaced on every
     * postDelayedLongClick call.
     */
    private LongClickCallback longClickCallback;

    /**
     * Inner class, so it can change the outer isShortPress and videoKeyRepetCount fields and reach
     * the service when the timer fires.
     */
    class LongClickCallback implements Runnable {
        private int keyCode;
        private int event;

        /**
         * event holds the KeyEvent action passed at scheduling; every caller above passes
         * ACTION_DOWN.
         */
        public LongClickCallback(int keyCode, int event) {
            this.keyCode = keyCode;
            this.event = event;
        }

        @Override
        public void run() {
            // Cleared first, whatever the key, so the release that follows sees a long press and
            // skips its short action.
            isShortPress = false;
            // Only down-scheduled callbacks act, and the counter reset below also happens only in
            // this case.
            if (event == KeyEvent.ACTION_DOWN) {
                // On RG190 only the center key has a long action, opening the group view menu;
                // other keys just reach the reset.
                if (Build.MODEL.equals("RG190")) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        service.getMainView().getGroupViewManager().showMenu();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F3) {
                    service.sendSOSData();
                } else {
                    // For the volume keys of the JSK or TTGK camera: a count under 8 counts as a
                    // short press, so volume up takes a photo and volume down switches recording,
                    // while a count of 8 is left to the release code.
                    if (videoKeyRepetCount < 8) {
                        Log.i(TAG, "LongClickCallback:" + videoKeyRepetCount);
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            service.takePhoto();
                        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            service.switchRecordVideo();
                        }
                    }
                }
                // Every down-scheduled run ends here, so the next volume-key press starts counting
                // from 1.
                videoKeyRepetCount = 0;
            }
        }

    }
}
