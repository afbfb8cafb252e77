/*
 * Builds and runs the login screen. It inflates one layout chosen by build variant and skin, binds
 * its widgets, then applies variant-specific visibility, titles, colours and sizing. OnLogin reads
 * the account, password and area fields, checks the custom-IP and dealer-password rules, saves the
 * credentials to preferences and then calls the service's OnLogin. Saved accounts come from the
 * "LoginAccountList" JSON into accountMap and accountList, which feed a popup list. The
 * isLockAccount and hasCheckNeedAuth flags route the clear and select icons through a password
 * check. initViewNeedService fills the area spinner, and the spinner listener ignores picks until
 * the service task is running.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.ChangePasswordActivity;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.device.handler.ZfyJYX6;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.listener.InputEditTextKeyListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvelix.jysdk.sdk.JyHardware;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds one inflated login view (View_Login) and a separate account popup, both built from the
 * MainView passed in. The view fields are looked up once in initView. Some may be null because not
 * every layout has them, which is why some uses are null-checked and others are not.
 */
public class LoginViewManager {
    private static final String TAG = "LoginViewManager";
    private MainView mainView;
    private TextView TextView_info, TextView_DeviceIdentifier, TextView_Remarks;
    private EditText EditText_account, EditText_password, EditText_country, EditText_dealearPassword;
    private ImageView ImageButton_clearAccount, ImageButton_clearPassword, ImageButton_dealearPassword, ImageView_SystemSetting, ImageView_selectAccount, ImageView_watermarkLogo;
    private Button Button_login;
    private RelativeLayout RelativeLayout_area, RelativeLayout_login, RelativeLayout_password;
    private RelativeLayout RelativeLayout_dealearPassword, RelativeLayout_account;
    private Spinner Spinner_country;
    private RelativeLayout RelativeLayout_bottom;
    public View View_Login;
    /**
     * Time in milliseconds of the last back press that showed the "press again" toast.
     * doubleClickExit compares the next press against it using a 2000 ms window. It starts at 0,
     * so the first press always shows the toast.
     */
    private long exitTime;
    private TextView TextView_account, TextView_password, TextView_area;
    private TextView TextView_login_account, TextView_login_password, TextView_login_area;
    private TextView TextView_changePassword, TextView_OtherTips;
    private TextView TextView_OtherTips_button, TextView_appNameEx;
    private LinearLayout LinearLayout_Button_bottom;
    private TextView TextView_appname;
    private Button LinkBtn2, LinkBtn3, LinkBtn4;

    private MyAdapterViewSelectedListener myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();
    /**
     * Set by lockAccount and cleared by unLockAccount. While true, clearAccount, clearPassword and
     * selectAccount go to checkNeedAuth instead of changing the fields or opening the popup.
     */
    private boolean isLockAccount = false;
    /**
     * Guards against re-entry so only one auth request is in flight. It is set before the request
     * and reset in each callback and in the path where there is no device sign.
     */
    private boolean hasCheckNeedAuth = false;

    /**
     * Maps each saved account to its password, in the order Gson rebuilds it from
     * "LoginAccountList". accountList copies the keys so the adapter can index them by position.
     * updateAccountMap rebuilds both together, and the list handlers read both by the same
     * position.
     */
    private LinkedHashMap<String, String> accountMap = new LinkedHashMap<>();
    private ArrayList<String> accountList = new ArrayList<>();
    private Gson gson = new Gson();
    private PopupWindow PopupWindow_account;
    private View LinearLayout_account;
    private ListView ListView_account;
    private AccountListAdapter accountListAdapter;
    private AccountListDeleteClickListener accountListDeleteClickListener;
    /**
     * Built on the first call to editDealearPassword and reused on later calls, so the dialog and
     * its input fields persist between openings.
     */
    private AlertDialog AlertDialog_editDealearPassword;
    private DataBaseManager dataBaseManager;

    /**
     * The delete listener is created before initView. The adapter hands this same instance to
     * every row, so it must exist before any row is drawn.
     */
    public LoginViewManager(MainView mainView) {
        accountListDeleteClickListener = new AccountListDeleteClickListener();
        this.mainView = mainView;
        dataBaseManager = DataBaseManager.getInstance(mainView);
        initView();
    }

    /**
     * Layout selection goes top-down and the first matching branch wins. For example, a Soraya
     * build whose "login_soraya" resource id resolves to null falls through to the later checks
     * and may end on the default R.layout.login. The black-skin check comes before the blackwhite
     * variant check, so a blackwhite build with the black skin gets login_black.
     */
    public void initView() {
        // The skin is read once and used twice: here to pick the layout, and near the end to pick
        // the spinner's background.
        int skinType = (int) AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());

        if (Config.VersionType == Config.VERSION_SORAYA && AndroidUtil.getLayoutResourceId("login_soraya") != null){
            View_Login = mainView.getLayoutInflater().inflate(AndroidUtil.getLayoutResourceId("login_soraya"), null);
        }else if (Config.VersionType == Config.Version_NWC && AndroidUtil.getLayoutResourceId("login_nwc2") != null){
            View_Login = mainView.getLayoutInflater().inflate(AndroidUtil.getLayoutResourceId("login_nwc2"), null);
        }else if (Config.VersionType == Config.VERSION_YONI && AndroidUtil.getLayoutResourceId("login_yoni") != null){
            View_Login = mainView.getLayoutInflater().inflate(AndroidUtil.getLayoutResourceId("login_yoni"), null);
        } else if (Config.IsVersionType(Config.Version_3DPTT_Normal)) {
            View_Login = mainView.getLayoutInflater().inflate(R.layout.login_3dptt, null);
        }
        else if (Config.VersionType == Config.Version_3DPTT_TDM6){
            View_Login = mainView.getLayoutInflater().inflate(AndroidUtil.getLayoutResourceId("login_tid"), null);
        }else if(skinType == Constant.SkinType_Black){
            View_Login = mainView.getLayoutInflater().inflate(R.layout.login_black, null);
        }else if(Config.VersionType == Config.VERSION_yl_blackwhite){
            View_Login = mainView.getLayoutInflater().inflate(R.layout.login_blackwhite, null);
        }else{
            View_Login = mainView.getLayoutInflater().inflate(R.layout.login, null);
        }
        // findViewById returns null when the chosen layout lacks an id. Several fields
        // (Button_login, EditText_account, EditText_password, EditText_country, Spinner_country,
        // TextView_appname) are used later without a check, so every candidate layout has to
        // contain them.
        TextView_appname = (TextView) View_Login.findViewById(R.id.TextView_appname);
        TextView_login_area = (TextView)View_Login.findViewById(R.id.TextView_area);
        TextView_login_account = (TextView)View_Login.findViewById(R.id.TextView_account);
        TextView_login_password = (TextView)View_Login.findViewById(R.id.TextView_password);
        Button_login = (Button) View_Login.findViewById(R.id.LoginBtn);
        LinkBtn2 = (Button) View_Login.findViewById(R.id.LinkBtn2);
        LinkBtn3 = (Button) View_Login.findViewById(R.id.LinkBtn3);
        EditText_account = (EditText) View_Login.findViewById(R.id.EditText_account);
        EditText_password = (EditText) View_Login.findViewById(R.id.EditText_password);
        EditText_dealearPassword = (EditText) View_Login.findViewById(R.id.EditText_dealearPassword);
        TextView_info = (TextView) View_Login.findViewById(R.id.TextView_Info);
        TextView_Remarks= (TextView) View_Login.findViewById(R.id.TextView_Remarks);
        EditText_country = (EditText) View_Login.findViewById(R.id.EditText_country);
        Spinner_country = (Spinner) View_Login.findViewById(R.id.Spinner_country);
        ImageButton_clearAccount = (ImageView) View_Login.findViewById(R.id.ImageButton_clearAccount);
        ImageButton_clearPassword = (ImageView) View_Login.findViewById(R.id.ImageButton_clearPassword);
        ImageButton_dealearPassword = (ImageView) View_Login.findViewById(R.id.ImageButton_dealearPassword);
        RelativeLayout_area = (RelativeLayout)View_Login.findViewById(R.id.RelativeLayout_area);
        RelativeLayout_login = (RelativeLayout)View_Login.findViewById(R.id.RelativeLayout_login);
        RelativeLayout_password = (RelativeLayout)View_Login.findViewById(R.id.RelativeLayout_password);
        RelativeLayout_dealearPassword = (RelativeLayout) View_Login.findViewById(R.id.RelativeLayout_dealearPassword);
        RelativeLayout_bottom = (RelativeLayout) View_Login.findViewById(R.id.RelativeLayout_bottom);
        TextView_DeviceIdentifier = (TextView)View_Login.findViewById(R.id.TextView_DeviceIdentifier);
        ImageView_SystemSetting = (ImageView) View_Login.findViewById(R.id.ImageView_SystemSetting);
        // These three lookups use the same ids as TextView_login_account, TextView_login_password
        // and TextView_login_area. Both fields of each pair refer to one view, so a change made
        // through either name shows on the same widget.
        TextView_account = (TextView)View_Login.findViewById(R.id.TextView_account);
        TextView_password = (TextView)View_Login.findViewById(R.id.TextView_password);
        TextView_area = (TextView)View_Login.findViewById(R.id.TextView_area);
        RelativeLayout_account = (RelativeLayout)View_Login.findViewById(R.id.RelativeLayout_account);
        TextView_changePassword = (TextView)View_Login.findViewById(R.id.TextView_changePassword);
        TextView_OtherTips = (TextView)View_Login.findViewById(R.id.TextView_OtherTips);
        ImageView_selectAccount = (ImageView)View_Login.findViewById(R.id.ImageButton_selectAccount);
        LinearLayout_Button_bottom = (LinearLayout) View_Login.findViewById(R.id.LinearLayout_Button_bottom);
        TextView_OtherTips_button = (TextView) View_Login.findViewById(R.id.TextView_OtherTips_button);
        LinkBtn4 = (Button) View_Login.findViewById(R.id.LinkBtn4);
        TextView_appNameEx = (TextView) View_Login.findViewById(R.id.TextView_appNameEx);
        // The popup has its own layout, not part of View_Login. Making it focusable lets its
        // ListView take key and touch input while it is shown.
        LinearLayout_account = mainView.getLayoutInflater().inflate(R.layout.popup_account, null);
        PopupWindow_account = new PopupWindow(LinearLayout_account, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        PopupWindow_account.setFocusable(true);
        ListView_account = (ListView) LinearLayout_account.findViewById(R.id.ListView_account);
        // The list height is capped at a third of the display height. A 1920 px tall display gives
        // 640 px, and longer account lists scroll inside that.
        int popHeight = mainView.getDisplayMetrics().heightPixels/3;
        AndroidUtil.updateViewSize(ListView_account, WindowManager.LayoutParams.WRAP_CONTENT, popHeight);
        accountListAdapter = new AccountListAdapter();
        ListView_account.setAdapter(accountListAdapter);
        // The adapter must be set before this call, because updateAccountMap calls
        // notifyDataSetChanged on it. It also picks between the select icon and the clear icon,
        // but that choice is made again near the end of initView, after variant code may have
        // hidden icons.
        updateAccountMap();
        ListView_account.setOnItemClickListener(new AccountListItemClickListener());
        ListView_account.setOnItemLongClickListener(new AccountListItemLongClickListener());
        if (TextView_changePassword != null) {
            TextView_changePassword.setOnClickListener(new ChangePasswordOnClickListener());
            // The "EnableChangePassword" preference is cast straight to boolean. The link stays
            // GONE unless that stored value is true.
            if((boolean)AndroidUtil.loadSharedPreferences(mainView, Constant.EnableChangePassword, Constant.getDefaultEnableChangePassword()))
            {
                TextView_changePassword.setVisibility(View.VISIBLE);
            }else{
                TextView_changePassword.setVisibility(View.GONE);
            }
        }
        if(Config.IsVersionType(Config.VERSION_Prip)) {
            AndroidUtil.setViewVisibility(TextView_appNameEx, View.VISIBLE);
        }else{
            AndroidUtil.setViewVisibility(TextView_appNameEx, View.GONE);
        }

        if(ImageView_SystemSetting != null) {
            // The system-settings icon appears only when the app is acting as the home screen and
            // the build is a Zfy version. It stays GONE in every other case.
            if (AndroidUtil.IsHome(mainView) && Config.IsZfyVersion()) {
                ImageView_SystemSetting.setVisibility(View.VISIBLE);
            } else {
                ImageView_SystemSetting.setVisibility(View.GONE);
            }
        }

        // The stored dealer password is a SHA-1 digest written by OnLogin or editDealearPassword.
        // If the file is empty or unreadable, the change icon becomes INVISIBLE, which keeps its
        // space in the row, so there is nothing to change yet.
        String dealearPassword = CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(mainView));

        if (ImageButton_dealearPassword != null) {
            if (TextUtils.isEmpty(dealearPassword)) {
                ImageButton_dealearPassword.setVisibility(View.INVISIBLE);
            } else {
                ImageButton_dealearPassword.setVisibility(View.VISIBLE);
            }
        }


        Log.i(TAG, "SetDeviceIdentifier:" + TextView_DeviceIdentifier);
        updateDeviceIdentifier();

        // IPTextWatcher saves complete IPs into the current custom slot. The account and password
        // watchers clear input made only of whitespace. The password field is masked through
        // PasswordTransformationMethod.
        EditText_country.addTextChangedListener(new IPTextWatcher());
        EditText_account.addTextChangedListener(new AccountTextWatcher());
        EditText_password.addTextChangedListener(new PasswordTextWatcher());
        EditText_password.setTransformationMethod(new PasswordTransformationMethod());
        EditText_country.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
        EditText_account.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
        EditText_password.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));

        // Click handlers on the account and password fields are added only on the DJ015 board. The
        // dealer-password field gets one wherever the layout has it.
        if (Build.BOARD.equals("DJ015")) {
            EditText_account.setOnClickListener(new EditTextOnClickListener(mainView));
            EditText_password.setOnClickListener(new EditTextOnClickListener(mainView));
        }

        if (EditText_dealearPassword != null) {
            EditText_dealearPassword.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
            EditText_dealearPassword.setOnClickListener(new EditTextOnClickListener(mainView));
        }

        EditText_country.setOnClickListener(new CountryEditTextOnClickListener());
        Button_login.setOnClickListener(new LoginClickEvent());
        // Any icon missing from the layout is skipped. Each icon gets its own IconClickEvent,
        // which picks the action from the clicked view's id.
        for (View icon : new View[]{ImageButton_clearAccount, ImageButton_clearPassword, ImageView_selectAccount, ImageButton_dealearPassword}) {
            if (icon != null) {
                icon.setOnClickListener(new IconClickEvent());
            }
        }

        // Both link buttons must exist. They are wired and shown only for Prip builds and hidden
        // otherwise, so LinkButton2ClickEvent is only ever attached here.
        if(LinkBtn2 != null && LinkBtn3 != null)
        {
            if(Config.IsVersionType(Config.VERSION_Prip)){
                LinkBtn2.setOnClickListener(new LinkButton1ClickEvent());
                LinkBtn3.setOnClickListener(new LinkButton2ClickEvent());

                AndroidUtil.setViewVisibility(LinkBtn2, View.VISIBLE);
                AndroidUtil.setViewVisibility(LinkBtn3, View.VISIBLE);
            }else{
                AndroidUtil.setViewVisibility(LinkBtn2, View.GONE);
                AndroidUtil.setViewVisibility(LinkBtn3, View.GONE);
            }
        }

        // The NEXL bottom bar reuses LinkButton1ClickEvent for LinkBtn4. That handler checks the
        // variant again to choose which page to open.
        if(Config.IsVersionType(Config.VERSION_NEXL))
        {
            AndroidUtil.setViewVisibility(LinearLayout_Button_bottom, View.VISIBLE);
            if (LinkBtn4 != null) {
                LinkBtn4.setOnClickListener(new LinkButton1ClickEvent());
            }
            if (TextView_OtherTips_button != null) {
                TextView_OtherTips_button.setText("Don’t have an account?");
            }
        }else{
            AndroidUtil.setViewVisibility(LinearLayout_Button_bottom, View.GONE);
        }

        // This must run after the listeners above are attached. It turns focus off on the fields
        // those listeners serve and hides the icons that would edit them.
        if (Config.canNotEditAccount()) {
            setCannotEditAccount();
        }

        // The area row is hidden for these variants, and also whenever a default static IP is
        // configured. The spinner is still bound later by initViewNeedService.
        if (Config.VersionType == Config.VERSION_iptalkie || Config.VersionType == Config.Version_SIYABUSA || Constant.getDefaultStaticIp() != null || Config.VersionType == Config.VERSION_aoc || Config.VersionType == Config.VERSION_izafe || Config.VersionType == Config.VERSION_Team_Talk || Config.VersionType == Config.VERSION_YAESU) {
            RelativeLayout_area.setVisibility(View.GONE);
        }
        // DongAng builds share one key listener among the three input fields.
        if (Config.VersionType == Config.VERSION_DongAng) {
            InputEditTextKeyListener listener = new InputEditTextKeyListener(mainView);
            EditText_account.setOnKeyListener(listener);
            EditText_password.setOnKeyListener(listener);
            EditText_country.setOnKeyListener(listener);
        }

        // The zygg, AddSecure, izafe, CryptoPTT and IP3PTT blocks each swap the title text for an
        // image. They clear the text, resize the view to 150x40 dp (250x40 dp for the last two),
        // set a drawable background and paint the login panel white.
        if (Config.VersionType == Config.VERSION_zygg) {
            TextView_appname.setText(null);
            ViewGroup.LayoutParams viewGroup = TextView_appname.getLayoutParams();
            viewGroup.width = AndroidUtil.getDp(mainView, R.dimen.dp150);
            viewGroup.height = AndroidUtil.getDp(mainView, R.dimen.dp40);
            TextView_appname.setLayoutParams(viewGroup);

            TextView_appname.setBackgroundResource(AndroidUtil.getDrawableResourceId("title_zygg"));

            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
        }
        if (Config.VersionType == Config.VERSION_AddSecure) {
            TextView_appname.setText(null);
            ViewGroup.LayoutParams viewGroup = TextView_appname.getLayoutParams();
            viewGroup.width = AndroidUtil.getDp(mainView, R.dimen.dp150);
            viewGroup.height = AndroidUtil.getDp(mainView, R.dimen.dp40);
            TextView_appname.setLayoutParams(viewGroup);

            TextView_appname.setBackgroundResource(AndroidUtil.getDrawableResourceId("title_addsecure"));

            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
        }
        // These fixed titles run after inflation, so they replace whatever title text the layout
        // provides. hideAppName and the watermark branches further down may still hide the view.
        if (Config.VersionType == Config.VERSION_ytyj) {
            TextView_appname.setText("样例单位甲");
        }
        if (Config.VersionType == Config.VERSION_hnlsxx) {
            TextView_appname.setText("样例单位乙");
            TextView_appname.setTextSize(20);
        }
        if (Config.VersionType == Config.VERSION_jtzf) {
            TextView_appname.setText("样例单位丙");
        }

        if (Config.VersionType == Config.VERSION_dzjq) {
            TextView_appname.setText("Takchat");
        }
        if (Config.VersionType == Config.VERSION_zhifatong) {
            TextView_appname.setText("样例单位丁");
        }
        if(Config.VersionType == Config.VERSION_jnjc || Config.VersionType == Config.VERSION_jnyz){
            TextView_appname.setTextSize(25);
        }
        if(Config.VersionType == Config.VERSION_DiaoDu){
            TextView_appname.setText("指挥调度");
        }
        if (Config.IsVersionType(Config.Version_iPTT)){
            TextView_appname.setText("iPTT");
        }
        if(Config.VersionType == Config.VERSION_SORAYA){
            TextView_appname.setText("Talk in Community");
        }
        // yl_tt puts white text on a black panel. It recolours the labels and the field text, not
        // the hint or icon colours.
        if (Config.VersionType == Config.VERSION_yl_tt) {
            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.black));
            TextView_login_area.setTextColor(mainView.getResources().getColor(R.color.white));
            EditText_country.setTextColor(mainView.getResources().getColor(R.color.white));
            TextView_login_account.setTextColor(mainView.getResources().getColor(R.color.white));
            EditText_account.setTextColor(mainView.getResources().getColor(R.color.white));
            TextView_login_password.setTextColor(mainView.getResources().getColor(R.color.white));
            EditText_password.setTextColor(mainView.getResources().getColor(R.color.white));
        }
        if(Config.VersionType == Config.VERSION_izafe){
            TextView_appname.setText(null);
            ViewGroup.LayoutParams viewGroup = TextView_appname.getLayoutParams();
            viewGroup.width = AndroidUtil.getDp(mainView, R.dimen.dp150);
            viewGroup.height = AndroidUtil.getDp(mainView, R.dimen.dp40);
            TextView_appname.setLayoutParams(viewGroup);

            TextView_appname.setBackgroundResource(AndroidUtil.getDrawableResourceId("izafe_title"));

            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
        }
        if(Config.VersionType == Config.VERSION_CryptoPTT){
            TextView_appname.setText(null);
            ViewGroup.LayoutParams viewGroup = TextView_appname.getLayoutParams();
            viewGroup.width = AndroidUtil.getDp(mainView, R.dimen.dp250);
            viewGroup.height = AndroidUtil.getDp(mainView, R.dimen.dp40);

            TextView_appname.setLayoutParams(viewGroup);

            TextView_appname.setBackgroundResource(AndroidUtil.getDrawableResourceId("title_cryptoptt"));

            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
        }
        if(Config.VersionType == Config.VERSION_IP3PTT){
            TextView_appname.setText(null);
            ViewGroup.LayoutParams viewGroup = TextView_appname.getLayoutParams();
            viewGroup.width = AndroidUtil.getDp(mainView, R.dimen.dp250);
            viewGroup.height = AndroidUtil.getDp(mainView, R.dimen.dp40);

            TextView_appname.setLayoutParams(viewGroup);

            TextView_appname.setBackgroundResource(AndroidUtil.getDrawableResourceId("title_ip3ptt"));

            RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
        }

        // Visibility follows the same predicate OnLogin uses to decide whether to check the dealer
        // password. The code assumes EditText_dealearPassword exists whenever its row does.
        if (RelativeLayout_dealearPassword != null) {
            if (Config.needShowDealearPasswordEditText()) {
                RelativeLayout_dealearPassword.setVisibility(View.VISIBLE);
                EditText_dealearPassword.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout_dealearPassword.setVisibility(View.GONE);
                EditText_dealearPassword.setVisibility(View.GONE);
            }
        }

        // This runs after all the title text assignments, so hiding the title wins over them.
        if(Config.hideAppName())
        {
            TextView_appname.setVisibility(View.GONE);
        }

        if(skinType == Constant.SkinType_Black){
            Spinner_country.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_down_white"));
        }

        // For Sanchar and ACOMSPTT the spinner is fully disabled. CountryEditTextOnClickListener
        // also returns early for these variants, so neither widget can change the area.
        if(Config.IsVersionType(Config.VERSION_Sanchar) || Config.IsVersionType(Config.VERSION_ACOMSPTT)){
            Spinner_country.setFocusable(false);
            Spinner_country.setClickable(false);
            Spinner_country.setEnabled(false);
        }

        if(TextView_Remarks != null && Config.VersionType == Config.VERSION_YJZHPT)
        {
            TextView_Remarks.setText("样例单位戊");
            TextView_Remarks.setVisibility(View.VISIBLE);
        }

        // MACM hides both clear icons. When the account is locked, clearAccount, clearPassword and
        // selectAccount also return without prompting for MACM.
        if(Config.VersionType == Config.VERSION_MACM)
        {
            ImageButton_clearAccount.setVisibility(View.INVISIBLE);
            ImageButton_clearPassword.setVisibility(View.INVISIBLE);
        }

        // Gives a 4:6 width split between label and field for Ctyon_GT. The landscape check below
        // can apply the same split again through setViewWeight.
        if(Config.VersionType == Config.VERSION_Ctyon_GT)
        {
            AndroidUtil.updateViewWeight(TextView_account, 4);
            AndroidUtil.updateViewWeight(TextView_password, 4);
            AndroidUtil.updateViewWeight(TextView_area, 4);
            AndroidUtil.updateViewWeight(EditText_account, 6);
            AndroidUtil.updateViewWeight(EditText_password, 6);
            AndroidUtil.updateViewWeight(EditText_country, 6);
        }
        // The watch layout gets 10 dp bottom margins on the area and account rows and 35x35 dp
        // clear icons.
        if(Config.VersionType == Config.VERSION_watch)
        {
            AndroidUtil.setViewMargin(RelativeLayout_area, 0, 0, 0, AndroidUtil.getDp(mainView, R.dimen.dp10));
            AndroidUtil.setViewMargin(RelativeLayout_account, 0, 0, 0, AndroidUtil.getDp(mainView, R.dimen.dp10));
            AndroidUtil.updateViewSize(ImageButton_clearAccount, AndroidUtil.getDp(mainView, R.dimen.dp35), AndroidUtil.getDp(mainView, R.dimen.dp35));
            AndroidUtil.updateViewSize(ImageButton_clearPassword, AndroidUtil.getDp(mainView, R.dimen.dp35), AndroidUtil.getDp(mainView, R.dimen.dp35));
        }
        // When width is at least height (landscape or square), labels take weight 4 and fields
        // take weight 6, whatever the variant.
        if(AndroidUtil.getScreenWidthPixels(mainView) >= AndroidUtil.getScreenHeightPixels(mainView)){
            AndroidUtil.setViewWeight(TextView_area, 4f);
            AndroidUtil.setViewWeight(TextView_account, 4f);
            AndroidUtil.setViewWeight(TextView_password, 4f);

            AndroidUtil.setViewWeight(EditText_country, 6f);
            AndroidUtil.setViewWeight(EditText_account, 6f);
            AndroidUtil.setViewWeight(EditText_password, 6f);
        }
        // If the layout has no watermark view, the first call on the null view throws. The catch
        // only prints the stack trace, so the title stays visible and the rest of initView still
        // runs. Only the first matching branch applies.
        try{
            ImageView_watermarkLogo = View_Login.findViewById(R.id.ImageView_watermarkLogo);
            if(Config.IsVersionType(Config.VERSION_BecorePTT)){
                ImageView_watermarkLogo.setImageResource(AndroidUtil.getDrawableResourceId("dazong"));
                ImageView_watermarkLogo.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams viewGroup = ImageView_watermarkLogo.getLayoutParams();
                viewGroup.width = AndroidUtil.getDp(mainView, R.dimen.dp300);
                viewGroup.height = AndroidUtil.getDp(mainView, R.dimen.dp150);
                ImageView_watermarkLogo.setLayoutParams(viewGroup);

                AndroidUtil.setViewMargin(ImageView_watermarkLogo, 0, AndroidUtil.getDp(mainView, R.dimen.dp_appname_top), 0, 0);

                TextView_appname.setVisibility(View.GONE);

                TextView_OtherTips.setText(mainView.getString(R.string.DZTips));
                TextView_OtherTips.setTextColor(Color.parseColor("#aeaeae"));
                TextView_OtherTips.setVisibility(View.VISIBLE);
            }else if(AndroidUtil.getApplicationIconId(mainView) == AndroidUtil.getDrawableResourceId("jxt_blue")){
                ImageView_watermarkLogo.setImageResource(AndroidUtil.getDrawableResourceId("jxt_log"));
                ImageView_watermarkLogo.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams viewGroup = ImageView_watermarkLogo.getLayoutParams();
                viewGroup.width = AndroidUtil.getDp(mainView, R.dimen.dp300);
                viewGroup.height = AndroidUtil.getDp(mainView, R.dimen.dp150);
                ImageView_watermarkLogo.setLayoutParams(viewGroup);

                AndroidUtil.setViewMargin(ImageView_watermarkLogo, 0, AndroidUtil.getDp(mainView, R.dimen.dp_appname_top), 0, 0);

                TextView_appname.setVisibility(View.GONE);
            } else if (Config.IsVersionType(Config.VERSION_ZNYW)) {
                ImageView_watermarkLogo.setImageResource(AndroidUtil.getDrawableResourceId("znyw_title"));
                ImageView_watermarkLogo.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams viewGroup = ImageView_watermarkLogo.getLayoutParams();
                viewGroup.width = AndroidUtil.getDp(mainView, R.dimen.dp150);
                viewGroup.height = AndroidUtil.getDp(mainView, R.dimen.dp75);
                ImageView_watermarkLogo.setLayoutParams(viewGroup);

                AndroidUtil.setViewMargin(ImageView_watermarkLogo, 0, AndroidUtil.getDp(mainView, R.dimen.dp_appname_top), 0, 0);

                TextView_appname.setVisibility(View.GONE);

                RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
            } else if (Config.IsVersionType(Config.VERSION_NEXL)) {
                ImageView_watermarkLogo.setImageResource(AndroidUtil.getDrawableResourceId("nexl_title"));
                ImageView_watermarkLogo.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams viewGroup = ImageView_watermarkLogo.getLayoutParams();
                viewGroup.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewGroup.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ImageView_watermarkLogo.setLayoutParams(viewGroup);

                AndroidUtil.setViewMargin(ImageView_watermarkLogo, 0, AndroidUtil.getDp(mainView, R.dimen.dp_appname_top), 0, AndroidUtil.getDp(mainView, R.dimen.dp_appname_top));
                TextView_appname.setVisibility(View.GONE);
                ImageView_watermarkLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout_login.setBackgroundColor(mainView.getResources().getColor(R.color.white));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The select-or-clear icon choice is repeated here because variant code above may have
        // changed icon visibility. When the clear-password icon is reported hidden (as
        // setCannotEditAccount or MACM leave it), neither icon is touched.
        if (AndroidUtil.isVisible(ImageButton_clearPassword)){

            if (accountMap.size() > 0 && ImageView_selectAccount != null) {
                AndroidUtil.setViewVisibility(ImageView_selectAccount, View.VISIBLE);
                AndroidUtil.setViewVisibility(ImageButton_clearAccount, View.GONE);
            } else {
                AndroidUtil.setViewVisibility(ImageButton_clearAccount, View.VISIBLE);
                AndroidUtil.setViewVisibility(ImageView_selectAccount, View.GONE);
            }
        }

        // SOLIDNETTe320 builds get a black title and a fixed gold login-button colour.
        if (Config.isSOLIDNETTe320()) {
            TextView_appname.setTextColor(mainView.getColor(R.color.black));
            Button_login.setBackgroundColor(Color.parseColor("#daa521"));
        }

        if (Config.IsVersionType(Config.VERSION_Prip)) {
            TextView_appname.setTextColor(Color.parseColor("#E05627"));
        }

        // Labels are set last so they override any variant text that ran before. The focus-chain
        // rebuild is posted, so it runs only after this layout pass has been set up.
        setLoginViewText();
        refreshLoginNextFocusUpDownId();
    }

    /**
     * Unlike lockAccount, this does not set isLockAccount. It hides the clear and select icons
     * instead, so no auth prompt is reachable from them. The password row stays visible only for
     * Ctyon_GT, and focus order is rebuilt because rows have disappeared.
     */
    public void setCannotEditAccount() {
        EditText_account.setFocusable(false);
        EditText_password.setFocusable(false);
        EditText_account.setFocusableInTouchMode(false);
        EditText_password.setFocusableInTouchMode(false);

        ImageButton_clearAccount.setVisibility(View.INVISIBLE);
        ImageButton_clearPassword.setVisibility(View.INVISIBLE);

        AndroidUtil.setViewVisibility(ImageView_selectAccount, View.GONE);

        if (Config.VersionType != Config.VERSION_Ctyon_GT) {
            RelativeLayout_password.setVisibility(View.GONE);
        }

        refreshLoginNextFocusUpDownId();
    }

    /**
     * Fills both fields from the stored "Account" and "Password" values. A missing value gives
     * null, which TextView.setText shows as empty. The stored password may already be a SHA-1
     * digest (see OnLogin).
     */
    public void updateAccountPwdTextView() {
        EditText_account.setText((String) AndroidUtil.loadSharedPreferences(mainView, "Account", null));
        EditText_password.setText((String) AndroidUtil.loadSharedPreferences(mainView, "Password", null));
    }

    /**
     * Only the first IMEI entry is used. Small screens and the listed models or variants hide the
     * label. Other screens show "model-IMEI", for example "ABC-123" for model ABC and IMEI 123. If
     * the IMEI is empty, the layout's text is left as it is.
     */
    public void updateDeviceIdentifier() {
        if (TextView_DeviceIdentifier != null) {
            String[] IMEI = mainView.getService().getIMEI();
            String deviceModel = Build.MODEL;
            Log.i(TAG, "SetDeviceIdentifier:" + deviceModel);
            int type = 0;
            // type only records which branch ran, for the log line at the end. It has no effect on
            // the display.
            if (AndroidUtil.isSmallScreen(mainView)
                    || deviceModel.equals("DSJ-ANDS8A1") || Config.IsVersionType(Config.VERSION_TDM6)
                    || deviceModel.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT200E)) {
                TextView_DeviceIdentifier.setVisibility(View.GONE);
                type = 1;
            } else if (AndroidUtil.isBigScreen(mainView)) {
                type = 2;
                TextView_DeviceIdentifier.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(IMEI[0])) {
                    if (Build.MODEL.equals("VT680Q"))
                        TextView_DeviceIdentifier.setText(IMEI[0]);
                    else
                        TextView_DeviceIdentifier.setText(deviceModel + "-" + IMEI[0]);
                }
            } else {
                type = 3;
                TextView_DeviceIdentifier.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(IMEI[0])) {
                    TextView_DeviceIdentifier.setText(deviceModel + "-" + IMEI[0]);
                }
            }
            Log.i(TAG, "SetDeviceIdentifier:type:" + type + ":" + TextView_DeviceIdentifier.getVisibility());
        }
    }

    public void requestFocus() {
        Button_login.requestFocus();
    }

    public View getView() {
        return View_Login;
    }

    /**
     * Shows status text from outside, such as login progress. It does nothing when the layout has
     * no info view.
     */
    public void setLoginInfo(String strInfo) {
        if(TextView_info != null) {
            TextView_info.setText(strInfo);
        }
    }

    /**
     * Blank or whitespace-only input is replaced by a single space, so the stored preference is
     * never empty. For example, "   " becomes " ". The password hashing step below leaves that
     * placeholder unhashed.
     */
    public void OnLogin() {
        String account = EditText_account.getText().toString();
        String password = EditText_password.getText().toString();
        Log.i(TAG, "isEmpty:" + TextUtils.isEmpty(account.trim()));
        if (TextUtils.isEmpty(account.trim())) {
            account = " ";
        }
        if (TextUtils.isEmpty(password.trim())) {
            password = " ";
        }

        // In custom-IP mode the area field must hold a valid IP address. Otherwise a toast is
        // shown and the method returns before anything is saved or the dealer check runs.
        int mode = (int) AndroidUtil.loadSharedPreferences(mainView, "LoginMode", Constant.LoginMode_County);
        if (mode == Constant.LoginMode_Custom && !AndroidUtil.IsIpAddress(EditText_country.getText().toString())) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.IPError));
            return;
        }

        // The dealer password applies only when the typed account differs from the stored one and
        // a dealer digest exists. The SHA-1 of the typed dealer password must then match, or a
        // voice prompt and toast abort the login. Logging in again with the same account never
        // asks for it.
        if (Config.needShowDealearPasswordEditText()) {
            String save_account = (String) AndroidUtil.loadSharedPreferences(mainView, "Account", null);
            Log.i("OnLogin", "save_account:" + save_account);
            String save_dealerPassword = CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(mainView));
            Log.i("OnLogin", "save_dealerPassword set:" + !TextUtils.isEmpty(save_dealerPassword));
            String dealerPassword = EditText_dealearPassword.getText().toString();
            Log.i("OnLogin", "dealerPassword set:" + !TextUtils.isEmpty(dealerPassword));
            if (!TextUtils.isEmpty(save_account) && !save_account.equals(account)) {
                if(!TextUtils.isEmpty(save_dealerPassword) && !save_dealerPassword.equals(AndroidUtil.getSha1(dealerPassword))) {
                    mainView.getService().voice(mainView.getString(R.string.DealearPasswordError), true);
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.DealearPasswordError));
                    return;
                }
            }

            // First-time setup: with no stored digest and a dealer password typed, its SHA-1 is
            // written to the file. On success the change icon appears and the focus chain is
            // rebuilt to include it.
            if (TextUtils.isEmpty(save_dealerPassword) && !TextUtils.isEmpty(dealerPassword)) {
                boolean result = CommonUtil.writeFileContent(Config.getLocalDealearPasswordFilePath(mainView), AndroidUtil.getSha1(dealerPassword));
                if (result) {
                    ImageButton_dealearPassword.setVisibility(View.VISIBLE);
                    refreshLoginNextFocusUpDownId();
                }
                Log.i("OnLogin", "write dealerPassword:" + result);
            }

            // The dealer field is cleared on every path that gets past the check, so the typed
            // value is not left on screen after the attempt.
            EditText_dealearPassword.setText(null);
        }

        // The account is always saved, even the single-space placeholder. On the next login,
        // OnLogin compares the typed account against this stored value to decide whether to ask
        // for the dealer password.
        AndroidUtil.saveSharedPreferences(mainView, "Account", account);
        // A 40-character password is taken to be an existing SHA-1 hex digest
        if(Config.EnableEncryptionPassword() && password.length() != 40 && !password.equals(" ")) {
            // For example, with encryption enabled, "abc" is stored as its 40-character hex
            // digest. When updateAccountPwdTextView refills the field with that digest and the
            // user logs in again, the length is 40, so it is saved unchanged instead of being
            // hashed twice.
            AndroidUtil.saveSharedPreferences(mainView, "Password", AndroidUtil.getSha1(password));
        }else{
            AndroidUtil.saveSharedPreferences(mainView, "Password", password);
        }

        // The service is called only after every preference above has been written.
        mainView.getService().OnLogin(true);
    }


    /**
     * Fills the area spinner from PocService's country names. It also restores either county mode
     * (a country chosen from the list) or custom-IP mode (an IP typed into the area field). The
     * dropdown layout depends on the variant, and yl_tt's choice overrides the earlier one.
     */
    public void initViewNeedService() {
        ArrayAdapter<String> idInfoAdapter = new ArrayAdapter<String>(mainView, R.layout.simple_spinner_item_default, PocService.getCountryNames(mainView));
        if(Config.VersionType == Config.VERSION_yl_blackwhite){
            idInfoAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_blackwhite);
        }else {
            idInfoAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        }
        if(Config.VersionType == Config.VERSION_yl_tt){
            idInfoAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item2);
        }

        Spinner_country.setAdapter(idInfoAdapter);
        // "LoginMode" picks the mode and "CountryIndex" (through PocService.getCountryIndex) picks
        // the spinner position. The spinner listener writes both keys.
        int mode = AndroidUtil.loadSharedPreferences(mainView, "LoginMode", Constant.LoginMode_County);
        int countryIndex = PocService.getCountryIndex(mainView);
        // In county mode the area field cannot take focus and shows the country name.
        // CountryEditTextOnClickListener then opens the spinner when the field is clicked.
        if(mode == Constant.LoginMode_County) {
            Spinner_country.setSelection(countryIndex, true);
            EditText_country.setFocusable(false);
            EditText_country.setText(PocService.getCountryNames(mainView)[countryIndex]);
            setLoginViewText();

        }else {
            // In custom mode the stored index selects one of three IP slots. Its saved IP goes
            // into the field and the label becomes IP1, IP2 or IP3. An index matching no slot
            // leaves ip null, so the field is cleared.
            String ip = null;
            if(countryIndex == CountryMap.getCountry().getCustom1())
            {
                Spinner_country.setSelection(CountryMap.getCountry().getCustom1(), true);
                ip = (String) AndroidUtil.loadSharedPreferences(mainView, "Ip1", null);
                TextView_login_area.setText("IP1");
            }else if(countryIndex == CountryMap.getCountry().getCustom2())
            {
                Spinner_country.setSelection(CountryMap.getCountry().getCustom2(), true);
                ip = (String) AndroidUtil.loadSharedPreferences(mainView, "Ip2", null);
                TextView_login_area.setText("IP2");
            }else if(countryIndex == CountryMap.getCountry().getCustom3())
            {
                Spinner_country.setSelection(CountryMap.getCountry().getCustom3(), true);
                ip = (String) AndroidUtil.loadSharedPreferences(mainView, "Ip3", null);
                TextView_login_area.setText("IP3");
            }else
            {
                Spinner_country.setSelection(countryIndex, true);
            }
            EditText_country.setFocusable(true);
            EditText_country.setFocusableInTouchMode(true);
            EditText_country.setText(ip);
        }
        // The selection listener is attached only after the stored selection has been applied. Its
        // width is set from the longest country name, as measured by AndroidUtil.setDropDownWidth.
        Spinner_country.setOnItemSelectedListener(myAdapterViewSelectedListener);
        AndroidUtil.setDropDownWidth(mainView, Spinner_country,  PocService.getCountryNames(mainView));
    }

    /**
     * Acts on the area spinner only, and only while the service exists and its task is running.
     * Before that, selections change nothing in preferences or the service.
     */
    class MyAdapterViewSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
            Log.i("onItemSelected", "id:" + parent.getId());
            if(parent.getId() == R.id.Spinner_country)
            {
                Log.i("onItemSelected", "Spinner_country:" + position);
                if(mainView.getService() != null && mainView.getService().isTaskRun())
                {
                        // A user-defined position switches to custom mode, makes the field
                        // editable and loads that slot's saved IP. For example, the position equal
                        // to getCustom2() loads "Ip2" and labels the row IP2. The position is
                        // saved as "CountryIndex".
                        if (CountryMap.getCountry().isUserDefined(position)) {
                            AndroidUtil.saveSharedPreferences(mainView, "LoginMode", Constant.LoginMode_Custom);
                            EditText_country.setFocusable(true);
                            EditText_country.setFocusableInTouchMode(true);
                            String ip = null;
                            if (position == CountryMap.getCountry().getCustom1()) {
                                ip = (String) AndroidUtil.loadSharedPreferences(mainView, "Ip1", null);
                                EditText_country.setText(ip);
                                TextView_login_area.setText("IP1");
                            } else if (position == CountryMap.getCountry().getCustom2()) {
                                ip = (String) AndroidUtil.loadSharedPreferences(mainView, "Ip2", null);
                                EditText_country.setText(ip);
                                TextView_login_area.setText("IP2");
                            } else if (position == CountryMap.getCountry().getCustom3()) {
                                ip = (String) AndroidUtil.loadSharedPreferences(mainView, "Ip3", null);
                                EditText_country.setText(ip);
                                TextView_login_area.setText("IP3");
                            }

                            AndroidUtil.saveSharedPreferences(mainView, "CountryIndex", position);
                        } else {
                            // Any other position switches back to county mode and shows the
                            // country name. It records the index and the manual-choice flag,
                            // broadcasts the index as text (position 2 becomes "2") and points the
                            // service at the URL at that same position.
                            AndroidUtil.saveSharedPreferences(mainView, "LoginMode", Constant.LoginMode_County);
                            EditText_country.setFocusable(false);
                            EditText_country.setText(PocService.getCountryNames(mainView)[position]);
                            AndroidUtil.saveSharedPreferences(mainView, "CountryIndex", position);
                            AndroidUtil.saveSharedPreferences(mainView, "HasManualSetCountry", true);

                            CCTManager.LocationToLauncherBrocast(mainView, position + "");

                            mainView.getService().SetUrl(PocService.getCountryUrls(mainView)[position]);
                            setLoginViewText();
                        }
                }
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    /**
     * When locked, MACM builds do nothing. Other builds run checkNeedAuth, which focuses the
     * account field once the account is unlocked. When unlocked, the field is simply cleared.
     */
    public void clearAccount()
    {
        if(isLockAccount) {
            if(Config.VersionType == Config.VERSION_MACM){
                return;
            }
            checkNeedAuth(EditText_account);
        } else {
            EditText_account.setText(null);
        }
    }
    
    /**
     * Works like clearAccount, but it targets the password field, and focus moves to the password
     * field after unlocking.
     */
    public void clearPassword()
    {
        if(isLockAccount) {
            if(Config.VersionType == Config.VERSION_MACM){
                return;
            }
            checkNeedAuth(EditText_password);
        }
        else
            EditText_password.setText(null);
    }

    /**
     * Fetches the expected password digest in one of two ways, depending on the lock type. An
     * empty result unlocks at once, a non-empty one opens showCheckAuthDialog, and a failure shows
     * the error while leaving the account locked.
     */
    public void checkNeedAuth(final View view)
    {
        if(hasCheckNeedAuth)
            return;

        hasCheckNeedAuth = true;
        // Type 1 looks up by the device's unique sign. When no sign is available it unlocks
        // without asking and resets the guard.
        if(Config.getLockAccountType() == 1)
        {
            String onlySign = AndroidUtil.getOnlySign(mainView);
            if(onlySign == null){

                unLockAccount(view);
                hasCheckNeedAuth = false;
                return;
            }

            AppAction.getInstance(mainView).getDealearPassword(onlySign, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String authPassword) {
                    hasCheckNeedAuth = false;
                    if(TextUtils.isEmpty(authPassword))
                    {
                        unLockAccount(view);
                    }else {
                        showCheckAuthDialog(view, authPassword);
                    }
                }

                @Override
                public void onFailure(final String errorMessage) {
                    hasCheckNeedAuth = false;
                    AndroidUtil.showToast(mainView, errorMessage);
                }
            });
        }else if(Config.getLockAccountType() == 2)
        {
            // Type 2 looks up by the stored account. This is the account saved at the last login,
            // not whatever is currently in the field.
            String account = (String) AndroidUtil.loadSharedPreferences(mainView, "Account", null);
            AppAction.getInstance(mainView).getAuth(account, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String authPassword) {
                    hasCheckNeedAuth = false;
                    if(TextUtils.isEmpty(authPassword))
                    {
                        unLockAccount(view);
                    }else {

                        showCheckAuthDialog(view, authPassword);
                    }
                }

                @Override
                public void onFailure(final String errorMessage) {
                    hasCheckNeedAuth = false;
                    AndroidUtil.showToast(mainView, errorMessage);
                }
            });
        }
    }

    /**
     * Asks for a password and unlocks when the SHA-1 of the typed text equals authPassword. The
     * dialog's view is the given one, so focus lands on the field that started the check.
     */
    public void showCheckAuthDialog(final View view, final  String authPassword) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.InputPassword));
        final View dialog_checkAuth = mainView.getLayoutInflater().inflate(R.layout.dialog_checkauth, null);
        builder.setView(dialog_checkAuth);
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));

        builder.setNeutralButton(R.string.ok, new  DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EditText EditText_auth = (EditText)dialog_checkAuth.findViewById(R.id.EditText_auth);
                String password = EditText_auth.getText().toString();

                // The builder's buttons close the dialog after onClick, so an empty entry only
                // shows an alert. The user has to tap the icon again to retry.
                if (TextUtils.isEmpty(password)) {
                    AndroidUtil.alert(mainView,null,
                            mainView.getString(R.string.InputPassword)
                            , mainView.getResources().getColor(R.color.info)
                            ,null, null);
                    return;
                }
                if(Config.VersionType == Config.Version_Xinwh2 && password.equals("MASTER_PASSWORD_PLACEHOLDER"))
                {
                    unLockAccount(view);
                }else if(AndroidUtil.getSha1(password).equals(authPassword)){
                    unLockAccount(view);
                }else{
                    // A wrong password leaves isLockAccount true. The next tap on a clear or
                    // select icon starts a fresh checkNeedAuth round trip.
                    AndroidUtil.alert(mainView,null,
                            mainView.getString(R.string.IncorrectPassword)
                            , mainView.getResources().getColor(R.color.info)
                            ,null, null);
                }
            }

        });

        builder.setNegativeButton(R.string.cancel, new  DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // setAlertDialogButton runs after show(), because an AlertDialog creates its buttons only
        // when it is shown.
        AlertDialog AlertDialog_cancelGroup = builder.create();
        AndroidUtil.setAlertDialogWindow(AlertDialog_cancelGroup);
        AlertDialog_cancelGroup.show();
        AndroidUtil.setAlertDialogButton(AlertDialog_cancelGroup, false);
    }

    /**
     * Selecting an index goes through MyAdapterViewSelectedListener, so the mode and URL change
     * only if the service task is running.
     */
    public void setArea(int index) {
        Spinner_country.setSelection(index);
    }
    /**
     * The text is set before the selection. If the selection changes to the first custom slot, the
     * listener then loads the stored "Ip1" value into the field. IPTextWatcher saved the new text
     * to a slot only if custom mode was already active.
     */
    public void setIP(String ip) {
        EditText_country.setText(ip);
        Spinner_country.setSelection(CountryMap.getCountry().getCustom1());
    }
    /**
     * Undoes lockAccount and gives focus to the field whose action triggered the auth check.
     */
    public void unLockAccount(View view)
    {
        EditText_account.setFocusable(true);
        EditText_password.setFocusable(true);
        EditText_account.setFocusableInTouchMode(true);
        EditText_password.setFocusableInTouchMode(true);
        isLockAccount = false;
        view.requestFocus();
    }
    /**
     * Stops the fields from taking focus and sets the flag that sends clear and select through
     * checkNeedAuth. It does not hide any icons.
     */
    public void lockAccount()
    {
        EditText_account.setFocusable(false);
        EditText_password.setFocusable(false);
        EditText_account.setFocusableInTouchMode(false);
        EditText_password.setFocusableInTouchMode(false);
        isLockAccount = true;
    }



    /**
     * Resets the area label to the string resource, which overwrites any IP1, IP2 or IP3 label.
     * initViewNeedService and the spinner listener call this after switching to county mode. Three
     * variants use fixed English labels.
     */
    public void setLoginViewText()
    {
        TextView_login_area.setText(mainView.getString(R.string.area));

        if(Config.VersionType == Config.VERSION_ytyj  || Config.VersionType == Config.VERSION_hnlsxx || Config.VersionType == Config.VERSION_wljqtx){
            TextView_login_area.setText("area");
            TextView_login_account.setText("Account");
            TextView_login_password.setText("Password");
        }
        if(Config.VersionType == Config.VERSION_wljqtx) {
            Button_login.setText("login");
            Button_login.setAllCaps(false);
        }
    }

    /**
     * Rebuilds the up/down focus chain over the focusable views inside the login panel. It runs
     * later on the handler, so visibility changes made just before the call are already in place.
     * It also reloads the saved accounts and icon choice.
     */
    public void refreshLoginNextFocusUpDownId()
    {
        mainView.getHandler().post(new Runnable(){
            @Override
            public void run() {
                ArrayList<View> firstView = AndroidUtil.findFocusableView(RelativeLayout_login);
                AndroidUtil.refreshNextFocusUpDownId(firstView);

                updateAccountMap();
            }
        });
    }


    /**
     * The positive and negative buttons carry swapped labels: button -2
     * (DialogInterface.BUTTON_NEGATIVE) is "ok". Its click listener replaces the default one after
     * each show(), so a wrong old password keeps the dialog open.
     */
    public void editDealearPassword() {
        if(AlertDialog_editDealearPassword == null)
        {
            final View dialog_editDealearPassword  = mainView.getLayoutInflater().inflate(R.layout.dialog_editdealearpassword, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setTitle(mainView.getString(R.string.ChangePassword));
            builder.setView(dialog_editDealearPassword);
            builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));

            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            builder.setNegativeButton(R.string.ok, null);
            AlertDialog_editDealearPassword = builder.create();
            AndroidUtil.setAlertDialogWindow(AlertDialog_editDealearPassword);
        }

        // Returns early if the cached dialog is already showing, so show() and the button setup do
        // not run twice.
        if (AlertDialog_editDealearPassword.isShowing())
            return;
        
        AlertDialog_editDealearPassword.show();
        AndroidUtil.setAlertDialogButton(AlertDialog_editDealearPassword, false);
        AndroidUtil.setAlertDialogTextSize(AlertDialog_editDealearPassword);

        Button btn = AlertDialog_editDealearPassword.getButton(-2);
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                EditText EditText_oldPassword = (EditText)AlertDialog_editDealearPassword.findViewById(R.id.EditText_oldPassword);
                EditText EditText_newPassword = (EditText)AlertDialog_editDealearPassword.findViewById(R.id.EditText_newPassword);
                String oldPassword = EditText_oldPassword.getText().toString();
                String newPassword = EditText_newPassword.getText().toString();

                // The change is allowed when there is no stored digest (null) or when the SHA-1 of
                // the old password matches it. For example, old "1234" is hashed and compared with
                // the file content.
                String save_dealerPassword = CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(mainView));
                if(save_dealerPassword == null || save_dealerPassword.equals(AndroidUtil.getSha1(oldPassword))){
                    // A non-empty new password is stored as its SHA-1. An empty one writes an
                    // empty string, which OnLogin and initView treat as no dealer password.
                    if(!TextUtils.isEmpty(newPassword)) {
                        newPassword = AndroidUtil.getSha1(newPassword);
                    }else if(newPassword == null){
                        newPassword = "";
                    }

                    boolean result = CommonUtil.writeFileContent(Config.getLocalDealearPasswordFilePath(mainView), newPassword);
                    if(result) {
                        AndroidUtil.showToast(mainView, mainView.getString(R.string.changePasswordSuccessfully));
                        mainView.getService().voice(mainView.getString(R.string.changePasswordSuccessfully));
                        EditText_dealearPassword.setText(null);
                        EditText_oldPassword.setText(null);
                        EditText_newPassword.setText(null);
                        // Clearing the dealer password hides the change icon and rebuilds focus
                        // order. A new non-empty password keeps the icon visible.
                        if (TextUtils.isEmpty(newPassword)) {
                            ImageButton_dealearPassword.setVisibility(View.INVISIBLE);
                            refreshLoginNextFocusUpDownId();
                        }
                    }
                }else{
                    // On a wrong old password the dialog stays open (the return skips the dismiss
                    // below) and the entered text is kept for correction.
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectPassword));
                    mainView.getService().voice(mainView.getString(R.string.IncorrectPassword));
                    return;
                }

                // Reached after any allowed attempt, including one where the file write failed. In
                // that case the dialog closes without a success toast.
                AndroidUtil.dismissDialog(AlertDialog_editDealearPassword);
            }
        });
    }

    /**
     * When an EditText has focus outside touch mode, as during key navigation, back does nothing
     * here. Otherwise SHX9400 moves the task to the background, and every other model uses the
     * double-press exit.
     */
    public void handleBackKeyOnLoginView() {
        View focusView = mainView.getCurrentFocus();
        if(focusView == null || !(focusView instanceof EditText) || focusView.isInTouchMode())
        {
            if(Build.MODEL.equals("SHX9400"))
            {
                mainView.moveTaskToBack();
            }else {
                doubleClickExit();
            }
        }
    }

    /**
     * When acting as the home screen, or on a build that cannot exit, back never exits. On JY X6
     * and G7B devices it records the screen as off and turns the screen off instead.
     */
    public void doubleClickExit()
    {
        Log.i("poc", "OnExit()");
        if(AndroidUtil.IsHome(mainView) || Config.VersionType == Config.VERSION_Normal_CanNotExit){
            if(Config.isJyZfyX6() || Config.isG7BDevice())
            {
                ZfyJYX6.isScreenOn = false;
                JyHardware.closeScreen();
            }
        }else{
            // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast. A
            // second press at 11500 ms (1500 ms later) exits, while one at 12500 ms shows the
            // toast again and resets the timer.
            if (System.currentTimeMillis() - exitTime > 2000) {
                AndroidUtil.showToast(mainView, mainView.getResources().getString(R.string.pressAgain));
                exitTime = System.currentTimeMillis();
            } else {
                mainView.exit();
            }
        }
    }


    /**
     * Reloads accountMap from the "LoginAccountList" JSON and copies its keys into accountList in
     * stored order. For example, {"a":"p1","b":"p2"} gives [a, b]. When no JSON is stored, the
     * current map is kept.
     */
    public void updateAccountMap(){
        String accountListJson =  AndroidUtil.loadSharedPreferences(mainView, "LoginAccountList", null);
        if(accountListJson != null) {
            Type typeOfHashMap = new TypeToken<LinkedHashMap<String, String>>() { }.getType();
            accountMap = gson.fromJson(accountListJson, typeOfHashMap);
        }
        // Gson gives null for JSON text "null". The map is then replaced by an empty one, so later
        // size and get calls have a map to work on.
        if(accountMap == null){
            accountMap = new LinkedHashMap<>();
        }else{
            accountList = new ArrayList<>(accountMap.keySet());
        }

        accountListAdapter.notifyDataSetChanged();
        // With saved accounts the select icon replaces the clear-account icon. With none the clear
        // icon returns. Both are left alone when the clear-password icon is hidden.
        if (AndroidUtil.isVisible(ImageButton_clearPassword)) {
            if (accountMap.size() > 0 && ImageView_selectAccount != null) {
                AndroidUtil.setViewVisibility(ImageView_selectAccount, View.VISIBLE);
                AndroidUtil.setViewVisibility(ImageButton_clearAccount, View.GONE);
            } else {
                AndroidUtil.setViewVisibility(ImageView_selectAccount, View.GONE);
                AndroidUtil.setViewVisibility(ImageButton_clearAccount, View.VISIBLE);
            }
        }
    }

    /**
     * When locked, this follows the same auth path as clearAccount. When unlocked, the account
     * popup opens centred over the main view.
     */
    public void selectAccount() {
        if(isLockAccount) {
            if(Config.VersionType == Config.VERSION_MACM){
                return;
            }
            checkNeedAuth(EditText_account);
        } else {
            AndroidUtil.showAtLocation(mainView, PopupWindow_account, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Reads accountList directly, so the list shown is whatever updateAccountMap last built. Each
     * row is notified through notifyDataSetChanged.
     */
    private class AccountListAdapter extends BaseAdapter {
        /**
         * -1 means no row is highlighted. getView marks a row selected only when its index equals
         * this value.
         */
        private int selectedPosition = -1;
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public AccountListAdapter() {
            super();
        }
        @Override
        public int getCount() {
            return accountList.size();
        }
        @Override
        public Object getItem(int position) {
            return accountList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // Rows are recycled, so the text, the delete tag and the selected state are all set
            // again every time, even on reused views.
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.accountlist_item, null);
            }

            final MarqueeTextViewInterface TextView_account = (MarqueeTextViewInterface) convertView.findViewById(R.id.TextView_listAccount);
            TextView_account.setText(accountList.get(index));

            // The delete icon carries the account name as its tag. One shared listener then knows
            // which entry to remove without using the row position.
            ImageView btn = convertView.findViewById(R.id.ImageView_listDelete);
            btn.setTag(accountList.get(index));
            btn.setOnClickListener(accountListDeleteClickListener);

            if (index == selectedPosition) {
                convertView.setSelected(true);
            }else {
                convertView.setSelected(false);
            }

            return convertView;
        }
    }

    /**
     * Fills both fields from the picked entry and closes the popup. The password is whatever text
     * was saved for that account, possibly a digest, and is not hashed again here.
     */
    public class AccountListItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String selectAccount = accountList.get(position);
            String pwd = accountMap.get(selectAccount);

            EditText_account.setText(selectAccount);
            EditText_password.setText(pwd);
            AndroidUtil.dismissPopupWindow(PopupWindow_account);
        }
    }
    /**
     * Removes the entry only after the user confirms. The whole map is rewritten to
     * "LoginAccountList" and reloaded, so accountList and the adapter stay in step.
     */
    public class AccountListItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            String selectAccount = accountList.get(position);
            new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.AccountDeletion)
                    .setMessage(mainView.getString(R.string.WantDelete) + "?")
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            accountMap.remove(selectAccount);
                            String jsonMap = gson.toJson(accountMap, LinkedHashMap.class);
                            AndroidUtil.saveSharedPreferences(mainView, "LoginAccountList", jsonMap);
                            updateAccountMap();

                            // Closes the popup once the last account is deleted, because there is
                            // nothing left to choose.
                            if(accountMap.size() == 0){
                                AndroidUtil.dismissPopupWindow(PopupWindow_account);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // Returning true consumes the long press, so the normal item click, which would fill
            // the fields, does not also fire.
            return true;
        }
    }
    /**
     * Works like the long-click delete, but it finds the account from the icon's tag. The
     * containsKey check skips a name that is no longer in the map.
     */
    public class AccountListDeleteClickListener implements View.OnClickListener{
        @Override
        public void onClick(final View view) {
            final String selectAccount = (String) view.getTag();
            new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.AccountDeletion)
                    .setMessage(mainView.getString(R.string.WantDelete) + "?")
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (accountMap.containsKey(selectAccount)) {
                                accountMap.remove(selectAccount);
                                String jsonMap = gson.toJson(accountMap, LinkedHashMap.class);
                                AndroidUtil.saveSharedPreferences(mainView, "LoginAccountList", jsonMap);
                                updateAccountMap();

                                if(accountMap.size() == 0){
                                    AndroidUtil.dismissPopupWindow(PopupWindow_account);
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Saves the area field only in custom mode, into the IP slot matching the spinner's current
     * position. Positions that are not custom slots save nothing.
     */
    class IPTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
            int mode = (int) AndroidUtil.loadSharedPreferences(mainView, "LoginMode", Constant.LoginMode_County);
            if (mode == Constant.LoginMode_Custom) {
                String ip = s.toString();
                if (ip.matches("((?:(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d))") || ip == null || ip.equals("")) {
                    int i = Spinner_country.getSelectedItemPosition();
                    if (i == CountryMap.getCountry().getCustom1()) {
                        AndroidUtil.saveSharedPreferences(mainView, "Ip1", s.toString());
                    } else if (i == CountryMap.getCountry().getCustom2()) {
                        AndroidUtil.saveSharedPreferences(mainView, "Ip2", s.toString());
                    } else if (i == CountryMap.getCountry().getCustom3()) {
                        AndroidUtil.saveSharedPreferences(mainView, "Ip3", s.toString());
                    }
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    }

    /**
     * When the account text is only whitespace, such as a typed leading space, it is cleared at
     * once. Clearing fires the watcher again with length 0, which ends the recursion.
     */
    class AccountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "EditText_account:" + s);

            // The length check stops the clear from repeating on an already-empty field.
            if (TextUtils.isEmpty(s.toString().trim()) && s.length() > 0) {
                EditText_account.setText(null);
            }
        }
    }
    /**
     * Applies the same whitespace-only clearing to the password field. It logs only the length,
     * never the password text.
     */
    class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "EditText_password length:" + s.length());
            if (TextUtils.isEmpty(s.toString().trim()) && s.length() > 0) {
                EditText_password.setText(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Opens ChangePasswordActivity with the account text currently in the field as the "account"
     * extra, which may be empty or unsaved.
     */
    class ChangePasswordOnClickListener implements  View.OnClickListener{
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(mainView, ChangePasswordActivity.class);
            intent.putExtra("account", EditText_account.getText().toString());
            mainView.startActivity(intent);
        }
    }

    /**
     * In county mode the area field cannot take focus, so a click opens the spinner. In custom
     * mode the field is focusable and the click just edits the IP.
     */
    class CountryEditTextOnClickListener implements  View.OnClickListener{
        @Override
        public void onClick(View view)
        {
            Log.i(TAG, "CountryEditTextOnClickListener:isFocusable:"+view.isFocusable());
            if(Config.IsVersionType(Config.VERSION_Sanchar) || Config.IsVersionType(Config.VERSION_ACOMSPTT)){
                return;
            }
            if (!view.isFocusable()) {
                Spinner_country.performClick();
            }
        }
    }

    /**
     * Every click on the login button goes through OnLogin's checks before anything is saved.
     */
    class LoginClickEvent implements  View.OnClickListener {
        @Override
        public void onClick(View view)
        {
            OnLogin();
        }
    }
    /**
     * Picks the action from the clicked view's id, so a single class serves all four icons wired
     * in initView.
     */
    class IconClickEvent implements  View.OnClickListener {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            if (id == R.id.ImageButton_clearAccount) {
                clearAccount();
            } else if (id == R.id.ImageButton_clearPassword) {
                clearPassword();
            } else if (id == R.id.ImageButton_selectAccount) {
                selectAccount();
            } else if (id == R.id.ImageButton_dealearPassword) {
                editDealearPassword();
            }
        }
    }
    /**
     * Opens a variant-specific web page in a new task. Builds other than Prip or NEXL do nothing.
     */
    class LinkButton1ClickEvent implements  View.OnClickListener {
        @Override
        public void onClick(View view)
        {
            if(Config.IsVersionType(Config.VERSION_Prip)){
                Uri uri = Uri.parse("https://app.sample-a.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainView.startActivity(intent);
            }else  if(Config.IsVersionType(Config.VERSION_NEXL)){
                Uri uri = Uri.parse("https://sample-b.example/pages/app");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainView.startActivity(intent);
            }
        }
    }
    /**
     * Opens a second fixed web page in a new task. initView attaches it only for Prip builds.
     */
    class LinkButton2ClickEvent implements  View.OnClickListener {
        @Override
        public void onClick(View view)
        {
            Uri uri = Uri.parse("https://portal.sample-a.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainView.startActivity(intent);
        }
    }
}
