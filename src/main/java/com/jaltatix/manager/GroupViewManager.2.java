package com.jaltatix.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyGridView;

/**
 * This class builds the group page. It inflates a layout per skin, version and device, wires the
 * user list as either a grid or a list, sets up the filter box, and creates the group and user
 * popup menus.
 */
public class GroupViewManager {
    private static final String TAG = GroupViewManager.class.getSimpleName();
    private MainView mainView;
    public View View_Group;
    private ImageView ImageView_group_back;
    private ImageView ImageView_addBuddy;
    private ImageView ImageView_allCall;
    private ImageView ImageView_camera;
    private ImageView ImageView_VideoChat;
    private ImageView ImageView_soundMode;
    private ImageView ImageView_soundMode_bottom;
    private ImageView ImageView_group;

    private MarqueeTextView TextView_title;
    private RelativeLayout RelativeLayout_title;
    private RelativeLayout RelativeLayout_message;
    private TextView TextView_EnterGroup;
    private MarqueeTextViewInterface TextView_LastSpeaker;
    private TextView TextView_filter;
    private EditText EditText_filter;
    private LinearLayout LinearLayout_menu;
    private RelativeLayout RelativeLayout_EnterGroup;
    private RelativeLayout RelativeLayout_LastSpeaker;
    private RelativeLayout RelativeLayout_square;
    private RelativeLayout RelativeLayout_soundMode_bottom;
    private RelativeLayout RelativeLayout_ShowAddBuddy;

    private Button Button_square;
    private ImageView ImageView_messageNum_group;
    private RelativeLayout RelativeLayout_filter;

    private ImageView ImageView_RadioStatus;
    private ImageView ImageView_DMRMode;

    private PopupWindow PopupWindow_groupMenu;
    private View LinearLayout_groupMenu;
    private Button Button_monitorGroup;
    private Button Button_leaveGroup;
    private Button Button_enterGroup;
    private Button Button_openGroupMessagePopup;
    private Button Button_closeApplication;
    private Button Button_logout;
    private Button Button_openSettings;
    private Button Button_openMap;
    private Button Button_usermenu_inviteTmpGroup;
    private Button Button_usermenu_pullUserToGroup;
    private Button Button_usermenu_froceUserOutGroup;
    private Button Button_usermenu_forceExit;
    private Button Button_stickyOnTop;
    private Button Button_removeFromTop;
    private Button Button_setQuickGroup;
    private Button Button_openSystemSettings;
    private Button Button_BackToMainMenu;
    private PopupWindow PopupWindow_userMenu;//定义PopupWindow
    private Button Button_openUserMessagePopup;
    private Button Button_getTrack;
    private Button Button_callAlarm;
    private Button Button_usermenu_AudioChat;
    private Button Button_usermenu_videoChat;
    private Button Button_usermenu_DeleteContact;
    private Button Button_usermenu_BlockContact;
    private Button Button_usermenu_MuteContact;
    private Button Button_usermenu_videoBackhaul;
    private Button Button_usermenu_AutoChat;
    private Button Button_usermenu_setMonitorTime;
    private Button Button_usermenu_videoMonitor;
    private Button Button_usermenu_stickyUserOnTop;
    private Button Button_usermenu_removeUserFromTop;
    private Button Button_usermenu_editName;
    private Button Button_usermenu_audioMonitor;
    private Button Button_usermenu_callPhone;
    private Button Button_usermenu_videoCall;
    private View LinearLayout_userMenu;
    private ListView ListView_userList;
    private MyGridView GridView_userList;
    private ColorDrawable popupBackground;
    private UserListAdapter userListAdapter;
    private Drawable drawable_tree_group;
    private int skinType;
    /**
     * One instance of each listener is shared by both user-list variants and both popups.
     */
    private MyPopupOnDismissListener myPopupOnDismissListener = new MyPopupOnDismissListener();
    private MyItemLongClickListener myItemLongClickListener = new MyItemLongClickListener();
    /**
     * This is set to true on the first touch of the user list and stays true within this method.
     */
    private boolean isTouchMode = false;
    /**
     * The simple-view title uses one less than this size, which is 21.
     */
    private int simlpeViewGroupSize = 22;
    /**
     * This divisor splits the usable screen height for the title bar on the devices listed further
     * down.
     */
    private int splitNum = 5;
    private boolean useGroupGridView = false;
    private float deviceHeight;
    private int dp45;

    /**
     * This runs once to build View_Group. Several later steps depend on fields set earlier in this
     * method, such as View_Group, the user list and the popup roots, so the order of steps
     * matters.
     */
    public void initView() {
        // The same skinType value picks both the page layout here and the two popup layouts
        // further down, so the page and its menus always share a skin.
        skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());

        drawable_tree_group = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("tree_group"));
        drawable_tree_group.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25));

        if (skinType == 1) {
            if (Config.isQiXiangDevice()) {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group_qixiang, null);
            }
            else {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group_black, null);
            }
        }
        else {
            if (Config.VersionType == 158) {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group_blackwhite, null);
            }
            else if (Config.IsVersionType(525)) {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group_tid, null);
            }
            else {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group, null);
            }
        }

        ListView_userList = (ListView) View_Group.findViewById(R.id.UserListView);
        GridView_userList = (MyGridView) View_Group.findViewById(R.id.UserGridView);
        // The grid is used only when the inflated layout contains one, the config enables it and
        // the screen is large. Otherwise the list is used, which every layout must then provide,
        // because it is dereferenced without a check.
        if (GridView_userList != null && Config.useGroupGridView() && AndroidUtil.isLargeBigScreen(mainView)) {
            GridView_userList.setOnItemClickListener(new UserListItemClickListener());
            GridView_userList.setOnItemLongClickListener(myItemLongClickListener);
            GridView_userList.setOnItemSelectedListener(new UserListItemSelectedListener());
            GridView_userList.setFocusable(true);
            GridView_userList.setFocusableInTouchMode(true);
            GridView_userList.requestFocusFromTouch();

            userListAdapter = new UserListAdapter();

            GridView_userList.setAdapter(userListAdapter);
            // This only records that the list was touched. Returning false leaves the event to the
            // grid's own scrolling and item clicks.
            GridView_userList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    isTouchMode = true;
                    return false;
                }
            });

            AndroidUtil.setViewVisibility(GridView_userList, View.VISIBLE);
            AndroidUtil.setViewVisibility(ListView_userList, View.GONE);

            // This flag stays false unless the grid branch runs.
            useGroupGridView = true;
        }
        else {
            ListView_userList.setOnItemClickListener(new UserListItemClickListener());
            ListView_userList.setOnItemLongClickListener(myItemLongClickListener);
            ListView_userList.setOnItemSelectedListener(new UserListItemSelectedListener());
            ListView_userList.setFocusable(true);
            ListView_userList.setFocusableInTouchMode(true);
            ListView_userList.requestFocusFromTouch();

            userListAdapter = new UserListAdapter();

            ListView_userList.setAdapter(userListAdapter);
            // This matches the grid listener. Returning false keeps normal list scrolling and
            // clicks working while isTouchMode is set.
            ListView_userList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    isTouchMode = true;

                    return false;
                }
            });
        }

        ImageView_group_back = (ImageView) View_Group.findViewById(R.id.ImageView_backGroup);
        ImageView_camera = (ImageView) View_Group.findViewById(R.id.ImageView_camera);
        ImageView_VideoChat = (ImageView) View_Group.findViewById(R.id.ImageView_VideoChat);

        ImageView_RadioStatus = (ImageView) View_Group.findViewById(R.id.ImageView_RadioStatus);
        ImageView_DMRMode = (ImageView) View_Group.findViewById(R.id.ImageView_DMRMode);

        TextView_title = (MarqueeTextView) View_Group.findViewById(R.id.TextView_title);
        RelativeLayout_title = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_title);

        TextView_filter = (TextView) View_Group.findViewById(R.id.TextView_filter);
        RelativeLayout_filter = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_filter);
        EditText_filter = (EditText) View_Group.findViewById(R.id.EditText_filter);
        LinearLayout_menu = (LinearLayout) View_Group.findViewById(R.id.LinearLayout_menu);
        ImageView_addBuddy = (ImageView) View_Group.findViewById(R.id.ImageView_addBuddy);

        RelativeLayout_EnterGroup = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_EnterGroup);
        TextView_EnterGroup = (TextView) View_Group.findViewById(R.id.TextView_EnterGroup);
        ImageView_messageNum_group = (ImageView) View_Group.findViewById(R.id.ImageView_messageNum_group);
        ImageView_allCall = (ImageView) View_Group.findViewById(R.id.ImageView_allCall);
        RelativeLayout_message = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_message);
        RelativeLayout_LastSpeaker = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_LastSpeaker);
        TextView_LastSpeaker = (MarqueeTextViewInterface) View_Group.findViewById(R.id.TextView_LastSpeaker);
        RelativeLayout_square = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_square);
        Button_square = (Button) View_Group.findViewById(R.id.Button_square);
        ImageView_soundMode = (ImageView) View_Group.findViewById(R.id.ImageView_soundMode);
        ImageView_group = (ImageView) View_Group.findViewById(R.id.ImageView_Group);

        RelativeLayout_soundMode_bottom = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_soundMode_bottom);
        ImageView_soundMode_bottom = (ImageView) View_Group.findViewById(R.id.ImageView_soundMode_bottom);

        // On version 566 the bottom sound-mode bar is shown and wired. Otherwise both the
        // container and its image are hidden.
        if (Config.IsVersionType(566)) {
            AndroidUtil.setViewVisibility(RelativeLayout_soundMode_bottom, View.VISIBLE);
            updateAudioModeViewImage();
            ImageView_soundMode_bottom.setOnClickListener(new SoundModeClickListener());
        }
        else {
            AndroidUtil.setViewVisibility(RelativeLayout_soundMode_bottom, View.GONE);
            AndroidUtil.setViewVisibility(ImageView_soundMode_bottom, View.GONE);
        }

        // Context.getColor(int) requires API level 23.
        if (Config.IsVersionType(593)) {
            AndroidUtil.updateViewSize(ImageView_soundMode, dp45, dp45);

            if (EditText_filter != null) {
                EditText_filter.setTextColor(mainView.getColor(AndroidUtil.getColorResourceId("info")));
            }
        }

        RelativeLayout_ShowAddBuddy = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_ShowAddBuddy);

        if (RelativeLayout_ShowAddBuddy != null) {
            RelativeLayout_ShowAddBuddy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The full user list is rebuilt before the show type is switched to 6.
                    mainView.getService().updateAllUserItemlList();
                    mainView.getService().changeShowType(6);
                }
            });
        }

        if (ImageView_group != null) {
            ImageView_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindowGrouplist();
                }
            });
        }

        // The radio status and DMR mode icons are shown only when the service reports DMR support.
        if (!mainView.getService().GetIsDMRSupport()) {
            AndroidUtil.setViewVisibility(ImageView_RadioStatus, View.GONE);
            AndroidUtil.setViewVisibility(ImageView_DMRMode, View.GONE);
        }
        else {
            AndroidUtil.setViewVisibility(ImageView_RadioStatus, View.VISIBLE);
            AndroidUtil.setViewVisibility(ImageView_DMRMode, View.VISIBLE);
        }

        // The quick-group view is created before it is filled.
        initQuickGroupView();
        updateQuickGroupView();

        // The top sound-mode icon is active only on version 593 and hidden otherwise.
        if (ImageView_soundMode != null) {
            if (Config.IsVersionType(593)) {
                updateAudioModeViewImage();
                ImageView_soundMode.setOnClickListener(new SoundModeClickListener());
            }
            else {
                AndroidUtil.setViewVisibility(ImageView_soundMode, View.GONE);
            }
        }

        // The message panel is only ever made visible here. In other cases it keeps its visibility
        // from the layout.
        if (Config.SupportCar && !AndroidUtil.isSmallScreen(mainView)) {
            RelativeLayout_message.setVisibility(View.VISIBLE);
        }

        // The enter-group entry always starts hidden, as does the all-call icon below.
        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);

        // Simple-view builds take precedence over the IRC590 title size of 60.
        if(Config.isSimpleViewVersion()){
            AndroidUtil.setTextSize(TextView_title, simlpeViewGroupSize-1);
        }
        else if(Config.isIRC590Device()){
            AndroidUtil.setTextSize(TextView_title, 60);
        }

        setFilterViewVisibility();

        if (EditText_filter != null) {
            EditText_filter.addTextChangedListener(new FilterTextWatcher());
            EditText_filter.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
            if (!Config.isVPModel()) {
                // setRawInputType changes only the keyboard type and leaves how the text is
                // displayed unchanged. It is skipped on VP models.
                EditText_filter.setRawInputType(32);
            }
            EditText_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These two devices use the in-app pinyin keyboard instead of the system one.
                    // It is opened only if it is not already the content view, so repeated taps do
                    // not show it again.
                    if (Config.isGP700Device() || Build.MODEL.equals("MEIZU 18")) {
                        if (mainView.getContentView() != mainView.getPinYinInputManager().getView()) {
                            mainView.getPinYinInputManager().showKeyBoardView((EditText) view);
                        }
                    }
                    else {
                        Log.i(TAG, "EditText_filter:setOnClickListener");
                        // On all other devices the system soft keyboard is asked to show for the
                        // filter box.
                        InputMethodManager imm = (InputMethodManager) mainView.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(EditText_filter, 0);
                    }
                }
            });

            if (Config.IsVersionType(566)) {
                EditText_filter.setHint(mainView.getString(R.string.Search));
            }
        }

        AndroidUtil.setViewVisibility(ImageView_allCall, View.GONE);

        ImageView_group_back.setFocusable(true);
        ImageView_group_back.setOnClickListener(new BackBtnClickListener());

        // The title shows the not-in-group text until a group is entered.
        TextView_title.setText(mainView.getString(R.string.notInGroup));
        TextView_title.setIsFocused(true);
        if (TextView_LastSpeaker != null) {
            TextView_LastSpeaker.setIsFocused(true);
        }

        // Qixiang and black skins get full-width popups. The other skins wrap their content.
        if (skinType == 1) {
            if (Config.isQiXiangDevice()) {
                LayoutInflater inflater = (LayoutInflater) mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_groupMenu = (LinearLayout) inflater.inflate(R.layout.popup_groupmenu_qixiang, null);
                PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            }
            else {
                LayoutInflater inflater = (LayoutInflater) mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_groupMenu = (LinearLayout) inflater.inflate(R.layout.popup_groupmenu_black, null);
                PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        else {
            if (Config.VersionType == 158) {
                LayoutInflater inflater = (LayoutInflater) mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_groupMenu = (LinearLayout) inflater.inflate(R.layout.popup_groupmenu_blackwhite, null);
                PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            else {
                LayoutInflater inflater = (LayoutInflater) mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_groupMenu = (LinearLayout) inflater.inflate(R.layout.popup_groupmenu, null);
                PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }


        // The chosen group-menu layout decides which buttons exist. findViewById returns null for
        // any id the layout lacks.
        Button_monitorGroup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_monitorGroup);
        Button_leaveGroup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_leaveGroup);
        Button_enterGroup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_enterGroup);
        Button_openGroupMessagePopup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_openGroupMessagePopup);
        Button_closeApplication = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_closeApplication);
        Button_logout = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_logout);
        Button_openSettings = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_openSettings);
        Button_openMap = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_openMap);
        Button_stickyOnTop = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_stickyOnTop);
        Button_removeFromTop = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_removeFromTop);
        Button_setQuickGroup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_setQuickGroup);
        Button_openSystemSettings = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_openSystemSettings);
        Button_BackToMainMenu = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_BackToMainMenu);

        // A focusable popup takes key events and can be dismissed with back. Both popups share one
        // dismiss listener.
        PopupWindow_groupMenu.setFocusable(true);
        PopupWindow_groupMenu.setBackgroundDrawable(popupBackground);
        if (Config.VersionType == 158) {
            // 0xFF read as ARGB is 0x000000FF: alpha 0, so this background is fully transparent.
            // It replaces the background set just above, and only for version 158.
            PopupWindow_groupMenu.setBackgroundDrawable(new ColorDrawable(0xFF));
        }
        PopupWindow_groupMenu.setOnDismissListener(myPopupOnDismissListener);


        if (skinType == 1) {
            if (Config.isQiXiangDevice()) {
                LayoutInflater inflater = (LayoutInflater) mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_userMenu = (LinearLayout) inflater.inflate(R.layout.popup_usermenu_qixiang, null);
                PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            else {
                LayoutInflater inflater = (LayoutInflater) mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_userMenu = (LinearLayout) inflater.inflate(R.layout.popup_usermenu_black, null);
                PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        else {
            if (Config.VersionType == 158) {
                LayoutInflater inflater = (LayoutInflater) mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_userMenu = inflater.inflate(R.layout.popup_usermenu_blackwhite, null);
                PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            else {
                LayoutInflater inflater = (LayoutInflater) mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_userMenu = inflater.inflate(R.layout.popup_usermenu, null);
                PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        Button_getTrack = (Button) LinearLayout_userMenu.findViewById(R.id.Button_getTrack);
        Button_usermenu_inviteTmpGroup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_inviteTmpGroup);
        Button_usermenu_pullUserToGroup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_pullUserToGroup);
        Button_usermenu_froceUserOutGroup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_froceUserOutGroup);
        Button_usermenu_forceExit = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_forceExit);
        Button_openUserMessagePopup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_openUserMessagePopup);
        Button_callAlarm = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_callAlarm);
        Button_usermenu_videoChat = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoChat);
        Button_usermenu_AudioChat = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_AudioChat);
        Button_usermenu_DeleteContact = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_DeleteContact);
        Button_usermenu_BlockContact = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_BlockContact);
        Button_usermenu_MuteContact = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_MuteContact);
        Button_usermenu_videoBackhaul = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoBackhaul);
        Button_usermenu_AutoChat = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_AutoChat);
        Button_usermenu_videoMonitor = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoMonitor);
        Button_usermenu_audioMonitor = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_audioMonitor);
        Button_usermenu_videoCall = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoCall);
        Button_usermenu_setMonitorTime = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_setMonitorTime);

        // The video upload button is dereferenced without a null check, so every user-menu layout
        // variant must contain it.
        Button_usermenu_videoBackhaul.setText(CommonUtil.UpperFirstLatter(mainView.getString(R.string.VideoUpload)));

        Button_usermenu_stickyUserOnTop = (Button) LinearLayout_userMenu.findViewById(R.id.Button_stickyUserOnTop);
        Button_usermenu_removeUserFromTop = (Button) LinearLayout_userMenu.findViewById(R.id.Button_removeUserFromTop);
        Button_usermenu_editName = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_editName);
        Button_usermenu_callPhone = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_callPhone);


        PopupWindow_userMenu.setFocusable(true);
        PopupWindow_userMenu.setBackgroundDrawable(popupBackground);
        PopupWindow_userMenu.setOnDismissListener(myPopupOnDismissListener);


        // Version 102 uses a black page with white 1 px dividers between list rows.
        if (Config.VersionType == 102) {
            View_Group.setBackgroundColor(mainView.getResources().getColor(R.color.black));
            ListView_userList.setDivider(new ColorDrawable(0xFFFFFFFF));
            ListView_userList.setDividerHeight(1);
        }

        // The back icon is visible only on Zfy builds.
        if (Config.IsZfyVersion()) {
            ImageView_group_back.setVisibility(View.VISIBLE);
        }
        else {
            ImageView_group_back.setVisibility(View.GONE);
        }

        // The last-speaker bar is hidden when the config turns it off or the screen is small.
        if (!Config.needShowLastSpeakerOnGroup() || mainView.isSmallScreen()) {
            AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.GONE);
        }

        if (Config.VersionType == 329) {
            // This sets 15 px padding on the left, right and bottom, and keeps the existing top
            // padding.
            View_Group.setPadding(15, View_Group.getPaddingTop(), 15, 15);
        }

        // A view that already has a parent cannot be added to another, as addView throws
        // IllegalStateException, so the video-chat icon is detached first, then appended to the
        // menu row with its old margins cleared.
        if (Config.IsZfyVersion() && ImageView_VideoChat != null) {
            AndroidUtil.removeView(ImageView_VideoChat);
            LinearLayout_menu.addView(ImageView_VideoChat);
            AndroidUtil.setViewMargin(ImageView_VideoChat, 0, 0, 0, 0);
        }

        if (Config.IsPuxingVersion() || Config.isIRC590Device() || Config.isSOLIDNETTe320()) {
            // The title gets a fifth of the usable height, using integer division. For example,
            // (800 - 40) / 5 = 152 px.
            int groupTitleHeight = (AndroidUtil.getScreenHeightPixels(mainView) - AndroidUtil.getStatusBarHeight(mainView)) / splitNum;
            AndroidUtil.updateViewSize(RelativeLayout_title, ViewGroup.LayoutParams.MATCH_PARENT, groupTitleHeight);
        }

        // On this model the title height is fixed at 50 dp.
        if (Build.MODEL.equals("n96")) {
            AndroidUtil.updateViewSize(RelativeLayout_title, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView,R.dimen.dp50));
        }

        if (Config.IsVersionType(547)) {
            if (mainView.isBigScreen()) {
                AndroidUtil.setViewVisibility(RelativeLayout_square, View.VISIBLE);

                // The minimum height is a sixth of deviceHeight, truncated to an int.
                Button_square.setMinHeight((int) (deviceHeight / 6));
                Button_square.setFocusable(true);

                SpeakButtonTounchHandler touchHandler = new SpeakButtonTounchHandler();
                Button_square.setOnTouchListener(touchHandler);
            }
        }

        if (Config.isSOLIDNETTe320()) {
            int color = Color.parseColor("#262626");
            RelativeLayout_title.setBackgroundColor(color);
        }

        // The focus chain is refreshed last, after every visibility change above, so it covers the
        // views actually shown.
        initDispatchMenu();

        initMonitorTime();

        refreshNextFocusId();
    }

    /**
     * The watcher sends the filter text to the group filter when show type is 1 and to the user
     * filter otherwise. An empty box sends an empty string. Nothing is sent while the service is
     * null.
     */
    class FilterTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = editable.toString();
            Log.i(TAG, "FilterTextWatcher:afterTextChanged:" + content);

            // Filtering is applied only when the service exists.
            if (content != null) {
                if(mainView.getService()!=null) {
                    if (PocService.ShowType == 1) {
                        mainView.getService().setGroupFilter(content);
                    } else {
                        mainView.getService().setUserFilter(content);
                    }
                }
            }
        }
    }

    /**
     * Back is routed to whichever page is current. If the content view is neither the group page
     * nor the main page, the tap does nothing.
     */
    public class BackBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mainView.getContentView() == View_Group) {
                handleBackKeyOnGroupView();
            }else if (mainView.getContentView() == mainView.getMainViewManager().getView()) {
                mainView.getMainViewManager().handleBackKeyOnMainView();
            }
        }
    }

}
