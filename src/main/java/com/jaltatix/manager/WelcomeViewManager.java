/*
 * Shows a startup splash view in the activity held in mainView, then hands control back to that
 * activity after a short delay. showWelcomeView runs a long if/else chain over the Config version
 * flags and the application icon, and the first condition that holds wins. That branch picks a
 * drawable, a background color and an image scale type, and calls initWelcomeView to inflate a
 * fresh layout into View_Welcome and ImageView_welcome. Any branch that leaves the chosen view
 * null gets a plain layout with the image hidden. The view is then set as the activity content,
 * isShowing is raised and a WelcomeTimeCount is started. When that timer finishes it clears
 * isShowing and calls mainView.init().
 */
package com.jaltatix.manager;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * Keeps the welcome view state between showWelcomeView and the timer that ends the welcome screen.
 * Each instance works on the single activity passed to its constructor.
 */
public class WelcomeViewManager {
    private static final String TAG = "WelcomeViewManager";
    /**
     * The activity whose window, resources, layout inflater and content view are used here. The
     * timer also calls init() on it when the welcome screen ends.
     */
    private MainView mainView;
    /**
     * Root of the welcome layout inflated most recently. Every initWelcomeView call replaces it,
     * so it stays null until showWelcomeView runs, and getView returns it.
     */
    public View View_Welcome;
    /**
     * True from the moment the welcome view becomes the content until WelcomeTimeCount.onFinish
     * runs. Other code can also change it through setIsShowing or this public field.
     */
    public boolean isShowing = false;
    /**
     * Image inside the current View_Welcome. It is reassigned together with that view on each
     * initWelcomeView call, so any later scale or size change goes to the newest copy.
     */
    private ImageView ImageView_welcome;
    /**
     * Assigned only when the layout with the info text is inflated. Otherwise it keeps whatever an
     * earlier call stored, or null.
     */
    private TextView TextView_welcomeInfo;

    /**
     * Only stores the activity reference. Nothing is inflated or shown until showWelcomeView is
     * called.
     */
    public WelcomeViewManager(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Builds the welcome view for the current build configuration and shows it. It needs mainView
     * to be able to take a content view, so the activity must already exist. Calling it again
     * inflates a new view and starts a new timer, so mainView.init() can then run once per call.
     */
    public void showWelcomeView() {
        try {
            Log.e(TAG, "showWelcomeView");
            // Paints the window's decor view white before any content is set. The decor stays
            // white even for the branches that give the layout itself a black or colored
            // background.
            mainView.getWindow().getDecorView().setBackgroundColor(mainView.getResources().getColor(R.color.white));
            // getColor returns a resolved ARGB color value, not a resource id, despite the
            // variable names. These values go straight to View.setBackgroundColor inside
            // initWelcomeView.
            int bgColorId = mainView.getResources().getColor(R.color.white);
            int blackColorId = mainView.getResources().getColor(R.color.black);
            int infoColorId = mainView.getResources().getColor(R.color.info);

            // Stays null when no branch matches or when a branch opts out of a picture. The check
            // after the chain turns null into the plain fallback layout.
            View view = null;

            // The chain is first-match-wins, so the order decides the result when several
            // conditions hold for one build. For example, a Puxing version whose child type is
            // VERSION_Serial stops at the puxing_serial branch and never reaches the later
            // VERSION_Serial check. Each branch resolves its picture from a drawable name through
            // AndroidUtil.
            if (Config.VersionType == Config.VERSION_Rongqia) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("rongqia");
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_T570)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("touming");
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_iptalkie) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("iptalkie2");
                initWelcomeView(blackColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.VersionType == Config.Version_SIYABUSA) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_siyabusa");
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
                // The scale type must be set after initWelcomeView, because that call inflates a
                // new ImageView and reassigns ImageView_welcome. Setting it earlier would
                // configure the view that is about to be replaced. Every later branch that adjusts
                // the image keeps this order.
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (Config.IsVersionType(Config.VERSION_Puxing_NotLogo)) {
                // Leaving the view null does not skip the welcome screen. The fallback after the
                // chain still shows the plain layout on a white background, with no image.
                view = null;
            } else if (Config.VersionType == Config.VERSION_409) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_409ptt");
                initWelcomeView(bgColorId, welcomePicId);
                // FIT_XY stretches the picture to fill the view in both directions and ignores its
                // aspect ratio.
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_zygg) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_zygg");
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_ytyj || Config.VersionType == Config.VERSION_jtzf || Config.VersionType == Config.VERSION_xazhdd) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_zhiyuangg");
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_wljqtx) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_wljqtx");
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (Config.VersionType == Config.VERSION_hnlsxx) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_hnlsxx");
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_fl_spddt || Config.VersionType == Config.Version_fl_spddt_bukongqiu || Config.VersionType == Config.Version_fl_spddt_notautostart || Config.VersionType == Config.VERSION_puxing_fl || Config.VersionType == Config.VERSION_TYT98_FL || Config.VersionType == Config.VERSION_zfy_klx_M9_fl || Config.VersionType == Config.VERSION_zfy_fl) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_normal");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_zfy_fl) {
                // A picture id of 0 tells initWelcomeView to hide the image instead of loading a
                // resource.
                int welcomePicId = 0;
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_Abell_Kom) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_kom");
                // A literal ARGB color with an ff alpha byte, so the background is opaque. It is
                // used instead of a color resource.
                initWelcomeView(0xffc81c6f, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.Version_zbyj)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_ntxt");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_NTXT) || Config.IsVersionType(Config.VERSION_yl_ntxt)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_ntxt");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = View_Welcome;

            } else if (Config.VersionType == Config.VERSION_alcon) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_alcon");
                // Orientation is read once, when this method runs. If the device is rotated after
                // the welcome view is shown, this code does not pick the portrait or landscape
                // picture again.
                if (AndroidUtil.getOrientation(mainView) == Configuration.ORIENTATION_LANDSCAPE) {
                    welcomePicId = AndroidUtil.getDrawableResourceId("welcome_land_alcon");
                }
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_Duoduiduo) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_ddd");
                // FIT_START keeps the picture's aspect ratio and aligns it to the start (top-left)
                // edge, instead of centering it.
                initWelcomeView(0xffbfbfbf, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_START);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_ZIVER) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_ziver");
                if (AndroidUtil.getOrientation(mainView) == Configuration.ORIENTATION_LANDSCAPE) {
                    welcomePicId = AndroidUtil.getDrawableResourceId("welcome_land_ziver");
                }
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_Fangzoushi)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_hxts");
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_MACM) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_macm");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_zhifatong) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_zhifatong");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_Syco) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_syco");
                initWelcomeView(bgColorId, welcomePicId);
                // On small screens the whole picture is fitted inside the view. On larger screens
                // it is cropped so that it fills the view.
                if (AndroidUtil.isSmallScreen(mainView)) {
                    ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_Poc) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("jzd");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsPuxingVersion() && Config.ChildVersionType == Config.VERSION_Serial) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("puxing_serial");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_DYYJJ) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("dyyjj");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_yjt) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("yjt");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_TicoPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("ticoptt");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_Lidercom || Config.VersionType == Config.VERSION_Lidercom_pt || Config.ChildVersionType == Config.VERSION_Lidercom || Config.ChildVersionType == Config.VERSION_Lidercom_pt) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome_lidercom");
                // Swaps to a different picture when the application's icon is the drawable named
                // "tekom". The comparison is between two resource ids.
                if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("tekom")) {
                    welcomePicId = AndroidUtil.getDrawableResourceId("welcome_tekom");
                }
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = View_Welcome;
            } else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("normal") || AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("normal_center")
                    || AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("normal_middle")
                    || AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("normal_small")) {

                // Reached when the application icon is one of the four "normal" drawables tested
                // just above. In landscape orientation a different picture is used.
                int welcomePicId = AndroidUtil.getDrawableResourceId("welcome");
                if (AndroidUtil.getOrientation(mainView) == Configuration.ORIENTATION_LANDSCAPE) {
                    welcomePicId = AndroidUtil.getDrawableResourceId("welcome_small_land");
                }
                initWelcomeView(bgColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_WLT && Config.ChildVersionType == Config.VERSION_nextel) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("directptt");
                initWelcomeView(blackColorId, welcomePicId);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_XTheEverything)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("xtheeverything");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if ((Config.IsVersionType(Config.VERSION_BlackBGNextel) || Build.MODEL.equals("i615") || Config.IsPuxingVersion()) && Config.isNextelVersion()) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("directptt");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_YouHaoPTT) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("ptt_all");
                initWelcomeView(bgColorId, welcomePicId);
                // CENTER_INSIDE only scales the picture down to fit and never enlarges it. A small
                // picture stays at its own size, centered.
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = View_Welcome;
            } else if (Config.IsPuxingVersion() && Config.IsVersionType(Config.VERSION_LSmart)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("lsmart");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_zfy_M520) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("ptt_all");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_NeuterPTT) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("ptt_all");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_SXYingJi) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("yingji");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = View_Welcome;
            } else if (Config.VersionType == Config.VERSION_RHTongXin) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("rhtongxin");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_SORAYA)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("soraya");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.Version_SARTCOM)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("sartcom");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.Version_NWC)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("nwc_bg");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("tid_welcome");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_global)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("global");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.Version_HOMTRAK)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("homtrak");
                initWelcomeView(bgColorId, welcomePicId);
                // Simple-view builds stretch the picture to fill the view. All others fit it
                // inside and keep its aspect ratio.
                if (Config.isSimpleViewVersion()) {
                    ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("hearclear");
                initWelcomeView(bgColorId, welcomePicId);
                if (Config.isSimpleViewVersion()) {
                    ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_spender)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("spender");
                initWelcomeView(bgColorId, welcomePicId);
                if (Config.isSimpleViewVersion()) {
                    ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_ClearISA)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("clearisa");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.Version_SIGMA)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("sigma");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_EasyPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("easyptt");
                // The only branch that uses the "info" color resource for the background.
                initWelcomeView(infoColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_YAESU)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("str");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_qpatch)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("qpatch");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_TeamBook)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("z1");
                // Another literal opaque ARGB background color.
                initWelcomeView(0xffef7c12, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_NEXL)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("nexl");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_Prip)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("prip_wel");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.SupportCar) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("pttcar");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_GRSPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("grsptt2");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_Serial)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("serial");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_PatrolComm)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("patrolcomm");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_ComJoTPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("comjotptt");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_Setranse)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("setranse");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_ICORPPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("icorpptt");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_YONI)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("yoni");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_USFTTPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("usfttptt");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_ecar)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("ecar");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_Patrols)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("patrols");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_Multiradio)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("multiradio_609");
                // parseColor with a six-digit hex string returns a fully opaque color.
                initWelcomeView(Color.parseColor("#221E1F"), welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_Dencoms)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("dencoms");
                initWelcomeView(Color.parseColor("#086262"), welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_POCPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("pocptt");
                initWelcomeView(Color.parseColor("#8CF871"), welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            }  else if(Config.IsVersionType(Config.VERSION_Rammas)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("rammas_wel");
                initWelcomeView(Color.parseColor("#7F0020"), welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_HandsOnPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("hands");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            }
            else if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310)) {
                // Uses the application's own icon as the welcome picture.
                int welcomePicId = AndroidUtil.getApplicationIconId(mainView);
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_nion)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("nion_wel");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if(Config.IsVersionType(Config.Version_3DPTT_Normal)) {
            	// Same as the other null branches: the fallback shows the plain white layout with
            	// the image hidden.
            	view = null;
            } else if (Config.IsVersionType(Config.VERSION_Spotted)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("spotted_welcome");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_ZEUSPOC)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("zeuspoc");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.isToooairVersion()) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("toooair_wel");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_TiraPTT)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("tiraptt_wel");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("poc")) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("white");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("haloptt")) {

                int welcomePicId = AndroidUtil.getDrawableResourceId("haloptt");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("axddxt_new")) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("axddxt_wel");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_SOLIDNET)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("solidnet_wel");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_uTalkiRadio)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("utradio");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("jxt")) {

                int welcomePicId = AndroidUtil.getDrawableResourceId("jxt_welcome");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
                view = View_Welcome;
            } else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("jxt_blue")) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("jxt_blue");
                initWelcomeView(0xff005CA5, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = View_Welcome;
            } else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("directptt")) {

                int welcomePicId = AndroidUtil.getDrawableResourceId("directptt");
                initWelcomeView(blackColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("dfhk")) {

                int welcomePicId = AndroidUtil.getDrawableResourceId("dfhk_welcome");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            } else if (Config.IsVersionType(Config.VERSION_ZNYW)) {
                int welcomePicId = AndroidUtil.getDrawableResourceId("znyw_welcome");
                initWelcomeView(bgColorId, welcomePicId);
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Resizes the new ImageView through AndroidUtil.updateViewSize. Like the scale
                // type, this must run after initWelcomeView has inflated the view.
                AndroidUtil.updateViewSize(ImageView_welcome, 300, 300);
                view = View_Welcome;
            } else if (AndroidUtil.getApplicationIconId(mainView) != 0 && !Config.IsZfyVersion()) {

                int welcomePicId = AndroidUtil.getApplicationIconId(mainView);
                if (Config.IsVersionType(Config.VERSION_Thurm)) {
					// Thurm builds use the black background for the icon. All other builds
					// reaching this branch use white.
					initWelcomeView(blackColorId, welcomePicId);
				}else{
					initWelcomeView(bgColorId, welcomePicId);
				}
                ImageView_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = View_Welcome;
            }
        

        // Version 217 always falls back to the plain welcome view
        if (Config.VersionType == Config.VERSION_zfy_klx_M9_toooair) {
            // Overrides whatever the chain chose, even though initWelcomeView may already have
            // run. The null check below then inflates the plain layout once more.
            view = null;
        }

        if (view == null) {
            // Fallback: the plain layout on a white background, with picture id 0 so the image is
            // hidden.
            initWelcomeView(bgColorId, 0);
            view = View_Welcome;
        }
        // Replaces the activity's whole content with the welcome view. It stays there until
        // mainView.init() installs something else.
        mainView.setContentView(view);
        // Raised only after the content is set. If an exception is thrown earlier, the flag keeps
        // its previous value.
        isShowing = true;
        // Runs for 500 ms. The 1000 ms interval is longer than the whole run, and onTick does
        // nothing, so only onFinish matters. CountDownTimer posts its callbacks to the Handler of
        // the thread that creates it.
        WelcomeTimeCount timeCount = new WelcomeTimeCount(500, 1000L);
        timeCount.start();
        Log.e(TAG, "welcomeTimeCount start");

        // Shown after the timer has started, so the toast appears over the welcome view.
        if (Config.VersionType == Config.VERSION_Team_Talk) {
            AndroidUtil.showToast(mainView, "Communicate easy and smart");
        }
    } catch (Exception e) {
        // Any exception in this method is printed and swallowed. If it happens before the timer
        // starts, onFinish never runs, so this method never calls mainView.init().
        e.printStackTrace();
    }
}
    
    /**
     * Inflates a new welcome layout into View_Welcome, sets its background, and loads or hides the
     * picture. Each call discards the views from the previous call. Callers that adjust
     * ImageView_welcome must do so after this returns.
     */
    public void initWelcomeView(int bgColorId, int welcomePicId) {
		Log.e(TAG, "initWelcomeView:" + welcomePicId);
		// This version type uses its own layout with a fixed info line. bgColorId is not applied
		// on this path, so the background defined by that layout shows.
		if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
			View_Welcome = mainView.getLayoutInflater().inflate(R.layout.welcome_tid, null);
			TextView_welcomeInfo = (TextView) View_Welcome.findViewById(R.id.TextView_welcomeInfo);
			TextView_welcomeInfo.setText("by Examplecom...");
		} else {
			// Inflated with no parent. The view is attached only later, when showWelcomeView
			// passes it to setContentView.
			View_Welcome = mainView.getLayoutInflater().inflate(R.layout.welcome, null);
			View_Welcome.setBackgroundColor(bgColorId);
		}

		// Both layouts must contain an ImageView with this id. Otherwise the cast or the calls
		// that follow fail, and showWelcomeView's catch handles the exception.
		ImageView_welcome = (ImageView) View_Welcome.findViewById(R.id.ImageView_welcome);
		// A picture id of 0 means no picture. GONE hides the ImageView and also removes it from
		// the layout, so it takes no space.
		if (welcomePicId == 0) {
			ImageView_welcome.setVisibility(View.GONE);
		} else {
			ImageView_welcome.setImageResource(welcomePicId);
		}
	}
    
   
    /**
     * Returns the view from the latest initWelcomeView call, or null if that method has never run.
     */
    public View getView() {
        return View_Welcome;
    }

    /**
     * Reads the same public field that the timer and setIsShowing write.
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Lets other code change the flag directly. It does not start or stop the timer, so onFinish
     * will still set the flag to false later.
     */
    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    /**
     * A non-static inner class, so it can reach isShowing and mainView on the enclosing manager.
     * Its only job is to end the welcome screen when it finishes.
     */
    class WelcomeTimeCount extends CountDownTimer {
        /**
         * Passes the duration and the tick interval, both in milliseconds, straight to
         * CountDownTimer.
         */
        public WelcomeTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The flag is cleared before init() is called, so it already reads false while
            // mainView.init() runs.
            Log.e(TAG, "welcomeTimeCount onFinish");

            isShowing = false;
            mainView.init();
        }

        /**
         * Left empty: the timer is used only for its end, and no per-tick work happens.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
