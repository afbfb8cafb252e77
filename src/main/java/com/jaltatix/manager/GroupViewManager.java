/*
 * Builds and drives the page that lists either groups or people, on top of the PocService state
 * shared through static fields such as ShowType, FilterGroupList and FilterUserList. The
 * constructor sizes text for the device and calls initView, which inflates the page and its popups
 * once. After that, callers push changes in through onChangeUserListShow, updateTitle,
 * notifyDataSetChanged and the key handlers, and the adapters re-read the static lists on every
 * redraw. A grid or a list is chosen at init, and selection, focus and menu calls branch on
 * useGroupGridView so only that widget is touched. Long presses and the menu key go to showMenu,
 * which rebuilds entry visibility from privileges and build flags each time; monitor times live as
 * JSON in shared preferences, keyed by own id and then user id.
 */
package com.jaltatix.manager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.jaltatix.AddBuddyActivity;
import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.User;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.util.Log;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ArrayUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * This class builds the group page. It inflates a layout per skin, version and device, wires the
 * user list as either a grid or a list, sets up the filter box, and creates the group and user
 * popup menus.
 *
 * This class builds and shows the long-press popup menus for the group list and the user list.
 * Entries are shown or hidden by privileges, config flags, device model and the pressed item.
 */
public class GroupViewManager {
    private static final String TAG = GroupViewManager.class.getSimpleName();
    /**
     * Owning activity; every view, preference, string and service call in this class goes through
     * it. It must already have a service when the constructor runs, because initView and
     * initMonitorTime call getService() directly.
     */
    private MainView mainView;
    private MainView.MyAdapterViewSelectedListener myAdapterViewSelectedListener;

    /**
     * Root view of the inflated page. Other code compares the activity's content view with this
     * reference to decide whether the page is on screen, as BackBtnClickListener and canShowMenu
     * do.
     */
    public View View_Group;

    private RelativeLayout RelativeLayout_title;
    private ImageView ImageView_group;
    private ImageView ImageView_group_back;
    private ImageView ImageView_soundMode;
    private MarqueeTextView TextView_title;
    private ImageView ImageView_VideoChat;
    private ImageView ImageView_DMRMode;
    private ImageView ImageView_RadioStatus;
    private ImageView ImageView_camera;
    private RelativeLayout RelativeLayout_BroadcastPTT;
    private RelativeLayout RelativeLayout_GroupBroadcastPTT;
    private RelativeLayout RelativeLayout_SpeechRecognition;
    private RelativeLayout RelativeLayout_square;
    private CheckBox CheckBox_BroadcastPTT;
    private CheckBox CheckBox_GroupBroadcastPTT;
    private CheckBox CheckBox_SpeechRecognition;
    private Button Button_removeFromTop;
    private Button Button_logout;
    private Button Button_openSettings;
    private Button Button_stickyOnTop;
    private Button Button_openMap;
    private Button Button_monitorGroup;
    private Button Button_getTrack;
    private ImageView ImageView_messageNum_group;
    private Button Button_openGroupMessagePopup;
    private Button Button_openUserMessagePopup;
    private Button Button_callAlarm;
    private Button Button_square;
    private Button Button_enterGroup;
    private Button Button_leaveGroup;
    private Button Button_BackToMainMenu;
    private Button Button_setQuickGroup;
    private Button Button_closeApplication;
    private Button Button_openSystemSettings;

    /**
     * Content of the dispatch popup; its rows toggle three check boxes of which at most one stays
     * checked.
     */
    private View LinearLayout_dispatchMenu;

    /**
     * Grid form of the user list. It is null when the chosen layout has no UserGridView, and then
     * the list is used even if the config asks for a grid.
     */
    private MyGridView GridView_userList;

    private View LinearLayout_userMenu;
    private TextView TextView_EnterGroup;
    private RelativeLayout RelativeLayout_ShowAddBuddy;
    private RelativeLayout RelativeLayout_EnterGroup;
    private RelativeLayout RelativeLayout_allCall;
    private ImageView ImageView_allCall;
    private MarqueeTextViewInterface TextView_LastSpeaker;
	// lastspeaker
    private RelativeLayout RelativeLayout_LastSpeaker;
    private RelativeLayout RelativeLayout_message;
    private RelativeLayout RelativeLayout_exitMenu;
    private LinearLayout LinearLayout_menu;
    private RelativeLayout RelativeLayout_soundMode_bottom;
    private ImageView ImageView_soundMode_bottom;
    private Button Button_usermenu_editName;
    private Button Button_usermenu_inviteTmpGroup;
    private Button Button_usermenu_videoChat;
    private Button Button_usermenu_videoCall;
    private Button Button_usermenu_DeleteContact;
    private Button Button_usermenu_audioMonitor;
    private Button Button_usermenu_pullUserToGroup;
    private Button Button_usermenu_froceUserOutGroup;
    private Button Button_usermenu_AutoChat;
    private Button Button_usermenu_AudioChat;
    private Button Button_usermenu_setMonitorTime;
    private Button Button_usermenu_stickyUserOnTop;
    private Button Button_usermenu_removeUserFromTop;
    private Button Button_usermenu_forceExit;
    private Button Button_usermenu_BlockContact;
    private Button Button_usermenu_MuteContact;
    private Button Button_usermenu_callPhone;
    private Button Button_usermenu_videoBackhaul;

    /**
     * Root of the quick group popup; showPopupWindowGrouplist measures it to right-align the popup
     * under the title.
     */
    private LinearLayout LinearLayout_grouplist;
    /**
     * Adapter for the quick group popup, created once in initQuickGroupView and refreshed by
     * updateTitle and updateQuickGroupView.
     */
    private GroupListAdapter groupListAdapter;
    /**
     * Single adapter shared by whichever of the grid or list is active. It reads PocService's
     * static lists on every call, so notifyDataSetChanged is enough to show their new content.
     */
    private UserListAdapter userListAdapter;
    /**
     * One instance serves both the group and the user menu, so dismissing either clears the
     * long-press highlight the same way.
     */
    private MyPopupOnDismissListener myPopupOnDismissListener = new MyPopupOnDismissListener();
    private MyItemLongClickListener myItemLongClickListener = new MyItemLongClickListener();

    /**
     * List inside the quick group popup. initQuickGroupView treats a null value as not yet built,
     * so the popup is created only once.
     */
    private ListView ListView_groupList;
    private PopupWindow PopupWindow_grouplist;
    private PopupWindow PopupWindow_dispatchMenu;
    private PopupWindow PopupWindow_userMenu;
    private PopupWindow PopupWindow_menu;
    private PopupWindow PopupWindow_groupMenu;
    /**
     * Color value 0 has zero alpha, so this background draws nothing around the popups' own
     * content; it is shared by the group and user menus.
     */
    private ColorDrawable popupBackground;
    private RelativeLayout RelativeLayout_filter;
    private EditText EditText_filter;
    private Button Button_usermenu_videoMonitor;

    private View LinearLayout_groupMenu;

    private TextView TextView_filter;
    private int skinType;
    /**
     * Remembered selections per show type: setUserListItemSelection stores the row for the current
     * ShowType and setUserListViewSelection puts it back when the list regains focus, so the group
     * list, a group's users and the buddy list each keep their place. Groups, users and buddies
     * start at 0, online users and add buddy at -1.
     */
    private int buddySelectedPosition;
    private int groupSelectedPosition;
    /**
     * Row last selected in any show type, or -1 before the first selection; read through
     * getSingleSelectedPosition and overwritten directly by setSingleSelectedPosition.
     */
    private int singleSelectedPosition = -1;
    private int onlineUserSelectedPosition = -1;
    private int addBuddySelectedPosition = -1;
    private int userSelectedPosition;
    /**
     * Row drawn with the warning color while a menu opened from it is up. showMenu sets it, the
     * shared dismiss listener puts it back to -1, and getView only highlights when it is 0 or
     * more.
     */
    private int longClickPosition = -1;
    /**
     * While false, voiceSelectedItem stays silent on the row whose group id is 4294967295, the one
     * the adapter labels as the buddy list; it turns true once another name has been voiced.
     */
    private boolean needVoiceBuddyList = false;
    /**
     * Kept as a single instance so removeCallbacks in voiceSelectedItem cancels every queued copy
     * posted by postDelayedVoiceSelectedItemCallBack.
     */
    private VoiceSelectedItemCallBack voiceSelectedItemCallBack = new VoiceSelectedItemCallBack();
    /**
     * Set by the list or grid touch listener and not cleared anywhere in this class. While it is
     * still false, small screens outside one variant hide the message entry in both menus, so
     * key-only use never sees it there.
     */
    private boolean isTouchMode = false;
    /**
     * Digits typed with the number keys, in order. checkNumberKeyEnterGroup appends and deletes
     * them; dismissEnterGroupView and checkResetNumberKeyEnterGroup empty it and hide the overlay
     * that shows it.
     */
    private String enterGroupNumberString = "";
    /**
     * Screen height in pixels at construction, not updated later; the big talk button gets one
     * sixth of it as its minimum height, for example 1920 / 6 = 320 px.
     */
    private float deviceHeight;
    private ImageView ImageView_addBuddy;
    /**
     * Pixel size of 45dp, applied to the sound mode icon and to header icons in the buddy and add
     * buddy rows of one build variant.
     */
    private int dp45;
    /**
     * Pixel size of 35dp, used for smaller header icons in group and user rows of that same
     * variant.
     */
    private int dp35;
    /**
     * Monitor times for every account used on this device: own account id maps to a map from user
     * id to minutes. It is stored as JSON under Constant.UserMonitorTime, reloaded by
     * initMonitorTime and by showMenu, and written back by setUserMonitorTime.
     */
    private HashMap<Long, HashMap<Long, Double>> MonitorTimeMap = new HashMap<Long, HashMap<Long, Double>>();
    private Gson gson = new Gson();
    /**
     * Inner map of MonitorTimeMap for the logged-in account. initSelfTime takes it straight from
     * the outer map, so changes made through it are part of the map that gets saved; getView and
     * the user menu read it to show or label monitor times.
     */
    private HashMap<Long, Double> selfTimeMap = new HashMap<Long, Double>();

	// all call leaved user
    private ArrayList<User> allCallLeaveUsers = new ArrayList<User>();
    /**
     * Only used by one variant's branch near the end of getView: it records, at the last row,
     * whether the rows were drawn in the offline color, so the next draw while connected swaps the
     * light selector back in.
     */
    private boolean isBGNormal = true;
    /**
     * Text size for rows and menu entries in simple-view builds and one other variant; the
     * constructor picks 20, 22, 23 or 25 by device, and the title in simple-view builds uses one
     * less.
     */
    private int simlpeViewGroupSize = 22;
    /**
     * Number of equal bands the usable screen height is split into when the title bar and rows are
     * sized per device; 5 unless a device check in the constructor changes it.
     */
    private int splitNum = 5;
    /**
     * Copy of the saved dispatch call mode. The check box listeners compare against it so that
     * unchecking a box only clears the saved mode when that box owned it.
     */
    private int lastDispatchCallMode = Constant.DispatchCallMode_Null;
	// show the user list as a grid
    private boolean useGroupGridView = false;
    /**
     * Last name handed to voiceBroadcast, used to skip saying the same name twice in a row;
     * resetLastVoiceItemName sets it to the empty string so the next name is voiced.
     */
    private String lastVoiceItemName;
    /**
     * Wall-clock milliseconds of the last selection made while the list or grid had focus; read
     * through getLastSelectItemTime.
     */
    private long lastSelectItemTime;
	// 用于设置显示快速呼入视图还是呼入按钮的视图
    private boolean QuickEnterGroup = false;
    private Drawable drawable_tree_group;


    /**
     * Adapter for the quick group popup; rows come from PocService.RealGroupNameList by position,
     * and the item id is the position itself.
     */
    private class GroupListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return PocService.RealGroupNameList.size();
        }

        @Override
        public Object getItem(int item) {
            return PocService.RealGroupNameList.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a null convertView is inflated; the name is rebound on every call because a
            // recycled row may still show another group.
            if (convertView == null) {
                // Inflating with a null parent means layout parameters on the row's root are not
                // applied, so the list gives the row default ones.
                convertView = mainView.getLayoutInflater().inflate(R.layout.item_grouplist, null);
            }
            TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
            TextView_name.setText(PocService.RealGroupNameList.get(position));

            return convertView;
        }

    }

    /**
     * Shared by the group and user menus: clearing longClickPosition and redrawing removes the
     * highlight getView gave the pressed row, and the activity's back-key interception flag is set
     * back to true.
     */
    class MyPopupOnDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            longClickPosition = -1;
            mainView.setNeedInterceptUniproBackKey(true);
            userListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runnable wrapper so voice announcements can be posted with a delay and later cancelled by
     * identity.
     */
    class VoiceSelectedItemCallBack implements Runnable {

        @Override
        public void run() {
            voiceSelectedItem();
        }

    }

    /**
     * Long-press handler for both the grid and the list. Every path returns true, which consumes
     * the long press so the same touch is not also delivered as an ordinary item click.
     */
    public class MyItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Guards are checked in this order: one board, two build variants and show type 4 get
            // no long-press action at all.
            if (Build.BOARD.equals("DJ057") || Config.IsVersionType(Config.Version_3DPTT_TDM6) || Config.IsVersionType(Config.VERSION_TrackQuery) ||
                    PocService.ShowType == 4) {
                return true;
            }
            // In this variant a long press outside the group list starts a video call to the
            // pressed user instead of opening a menu. A row whose tag is not a User throws, and
            // the exception is only logged.
            if (Config.IsVersionType(Config.Version_Normal_OnlyOne) && PocService.ShowType != 1) {
                try {
                    User user = (User) view.getTag();
                    mainView.videoCall(user.getId());
                } catch (Exception e) {
                    Log.i(TAG, "videoCall:" + e.getMessage());
                }
                return true;
            }

            // Inside the all-call group the rows are the all-call header and leavers, and no menu
            // is offered for them.
            if (mainView.getService().currentIsAllcallGroup()) {
                return true;
            }
            if (Config.VersionType == Config.VERSION_tid || Config.VersionType == Config.VERSION_TID_Halo) {
                return true;
            }
            // Type 1 makes showMenu place the user menu by skin, under the title for the black
            // skin and centred otherwise; any other type right-aligns it under the title.
            showMenu(view, position, 1);
            return true;
        }
    }

    /**
     * Stores the activity, derives device-dependent sizes, then calls initView last because
     * initView reads dp45, splitNum and simlpeViewGroupSize.
     */
    public GroupViewManager(MainView mainView) {
        this.mainView = mainView;
        popupBackground = new ColorDrawable(0);
        deviceHeight = mainView.getDisplayMetrics().heightPixels;
        // Device-specific sizing of the simple group view
        if (Config.IsVersionType(Config.VERSION_GP700_SC2)) {
            simlpeViewGroupSize = 20;
        } else if (Config.isSOLIDNETSimple()) {
            simlpeViewGroupSize = 25;
        } else if (Config.isE8068Device()) {
            simlpeViewGroupSize = 23;
        } else {
            simlpeViewGroupSize = 22;
        }
        // Checks run in order and the first match wins, so a device that satisfies two of them
        // gets the earlier value; with no match splitNum stays 5.
        if (Config.isIRC590Device()) {
            splitNum = 3;
        } else if (Config.isSOLIDNETSimple()) {
            splitNum = 4;
        } else if (Config.isE8068Device()) {
            splitNum = 8;
        }
        myAdapterViewSelectedListener = mainView.getAdapterViewSelectedListener();
        dp45 = mainView.getResources().getDimensionPixelOffset(R.dimen.dp45);
        dp35 = mainView.getResources().getDimensionPixelOffset(R.dimen.dp35);
        initView();
    }

    /**
     * Assigned in initView from R.id.UserListView. initView's list branch and several other
     * methods use it without a null check, so each page layout initView may inflate has to contain
     * it.
     */
    private ListView ListView_userList;

    /**
     * Builds the whole page in one pass: picks the layout by skin and build, wires the grid or
     * list, binds the title icons and filter box, creates the group, user, quick group and
     * dispatch popups, loads monitor times and finally links key focus order. Calling it again
     * inflates a fresh page and new popups and replaces these fields.
     */
    public void initView() {
        // Skin is read from preferences once here; the adapter and showMenu later branch on this
        // cached value, so a skin change takes effect only after initView runs again.
        skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());

        drawable_tree_group = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("tree_group"));
        drawable_tree_group.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25));

        // Layout choice: the black skin picks between two black layouts by device, any other skin
        // picks by build variant, falling back to the default group layout.
        if (skinType == Constant.SkinType_Black) {
            if (Config.isQiXiangDevice()) {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group_qixiang, null);
            }
            else {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group_black, null);
            }
        }
        else {
            if (Config.VersionType == Config.VERSION_yl_blackwhite) {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group_blackwhite, null);
            }
            else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group_tid, null);
            }
            else {
                View_Group = mainView.getLayoutInflater().inflate(R.layout.group, null);
            }
        }

        ListView_userList = (ListView) View_Group.findViewById(R.id.UserListView);
        GridView_userList = (MyGridView) View_Group.findViewById(R.id.UserGridView);
        // The grid is used only when the layout supplies it, the config asks for it and the screen
        // is large; otherwise the list is wired and useGroupGridView stays false, so later calls
        // keep to the list.
        if (GridView_userList != null && Config.useGroupGridView() && AndroidUtil.isLargeBigScreen(mainView)) {
            GridView_userList.setOnItemClickListener(new UserListItemClickListener());
            GridView_userList.setOnItemLongClickListener(myItemLongClickListener);
            GridView_userList.setOnItemSelectedListener(new UserListItemSelectedListener());
            GridView_userList.setFocusable(true);
            GridView_userList.setFocusableInTouchMode(true);
            // requestFocusFromTouch leaves touch mode and takes focus, so the selection highlight
            // set by later setSelection calls is visible even when the page was reached by touch.
            GridView_userList.requestFocusFromTouch();

            userListAdapter = new UserListAdapter();

            GridView_userList.setAdapter(userListAdapter);
            // The listener only records that touch has been used and returns false, so scrolling
            // and item clicks still proceed normally.
            GridView_userList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    isTouchMode = true;
                    return false;
                }
            });

            // The list is hidden so refreshNextFocusId, which links only visible views, never
            // chains key focus into the unused widget.
            AndroidUtil.setViewVisibility(GridView_userList, View.VISIBLE);
            AndroidUtil.setViewVisibility(ListView_userList, View.GONE);

            useGroupGridView = true;
        }
        else {
            // Same wiring as the grid branch, on the list, which keeps the visibility its layout
            // gives it.
            ListView_userList.setOnItemClickListener(new UserListItemClickListener());
            ListView_userList.setOnItemLongClickListener(myItemLongClickListener);
            ListView_userList.setOnItemSelectedListener(new UserListItemSelectedListener());
            ListView_userList.setFocusable(true);
            ListView_userList.setFocusableInTouchMode(true);
            ListView_userList.requestFocusFromTouch();

            userListAdapter = new UserListAdapter();

            ListView_userList.setAdapter(userListAdapter);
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
        if (ImageView_addBuddy != null) {
            // The add-buddy icon (shown on the contact list) opens the screen that adds a buddy by account.
            ImageView_addBuddy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainView.startActivity(new Intent(mainView, AddBuddyActivity.class));
                }
            });
        }

        RelativeLayout_EnterGroup = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_EnterGroup);
        TextView_EnterGroup = (TextView) View_Group.findViewById(R.id.TextView_EnterGroup);
        ImageView_messageNum_group = (ImageView) View_Group.findViewById(R.id.ImageView_messageNum_group);
        ImageView_allCall = (ImageView) View_Group.findViewById(R.id.ImageView_allCall);
        if (ImageView_allCall != null) {
            // The all-call icon (shown on the builds that need all call) opens the dispatcher's call menu.
            ImageView_allCall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDispatchMenu();
                }
            });
        }
        RelativeLayout_message = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_message);
        RelativeLayout_LastSpeaker = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_LastSpeaker);
        TextView_LastSpeaker = (MarqueeTextViewInterface) View_Group.findViewById(R.id.TextView_LastSpeaker);
        RelativeLayout_square = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_square);
        Button_square = (Button) View_Group.findViewById(R.id.Button_square);
        ImageView_soundMode = (ImageView) View_Group.findViewById(R.id.ImageView_soundMode);
        ImageView_group = (ImageView) View_Group.findViewById(R.id.ImageView_Group);

        RelativeLayout_soundMode_bottom = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_soundMode_bottom);
        ImageView_soundMode_bottom = (ImageView) View_Group.findViewById(R.id.ImageView_soundMode_bottom);

        // The bottom bar is made visible before updateAudioModeViewImage runs, because that method
        // only sets images on icons that are already visible.
        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            AndroidUtil.setViewVisibility(RelativeLayout_soundMode_bottom, View.VISIBLE);
            updateAudioModeViewImage();
            ImageView_soundMode_bottom.setOnClickListener(new SoundModeClickListener());
        }
        else {
            AndroidUtil.setViewVisibility(RelativeLayout_soundMode_bottom, View.GONE);
            AndroidUtil.setViewVisibility(ImageView_soundMode_bottom, View.GONE);
        }

        // This variant also keeps the title sound icon, enlarged to 45dp, and tints the filter
        // text with the info color.
        if (Config.IsVersionType(Config.VERSION_Prip)) {
            AndroidUtil.updateViewSize(ImageView_soundMode, dp45, dp45);

            if (EditText_filter != null) {
                EditText_filter.setTextColor(mainView.getColor(AndroidUtil.getColorResourceId("info")));
            }
        }

        RelativeLayout_ShowAddBuddy = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_ShowAddBuddy);

        // The row refreshes the service's full user list and then switches to show type 6, whose
        // rows the click listener offers to add as buddies.
        if (RelativeLayout_ShowAddBuddy != null) {
            RelativeLayout_ShowAddBuddy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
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

        // Both radio icons follow the service's DMR support flag; notifyRadioStatus and
        // NotifyDMRMode later change their images, and mode 3 hides the mode icon again.
        if (!mainView.getService().GetIsDMRSupport()) {
            AndroidUtil.setViewVisibility(ImageView_RadioStatus, View.GONE);
            AndroidUtil.setViewVisibility(ImageView_DMRMode, View.GONE);
        }
        else {
            AndroidUtil.setViewVisibility(ImageView_RadioStatus, View.VISIBLE);
            AndroidUtil.setViewVisibility(ImageView_DMRMode, View.VISIBLE);
        }

        // initQuickGroupView must run before updateQuickGroupView, which refreshes the adapter it
        // creates.
        initQuickGroupView();
        updateQuickGroupView();

        // Only this variant keeps the title sound icon; its image comes from the saved sound mode
        // and a click cycles the mode.
        if (ImageView_soundMode != null) {
            if (Config.IsVersionType(Config.VERSION_Prip)) {
                updateAudioModeViewImage();
                ImageView_soundMode.setOnClickListener(new SoundModeClickListener());
            }
            else {
                AndroidUtil.setViewVisibility(ImageView_soundMode, View.GONE);
            }
        }

        // Car builds on a screen that is not small show the message area; otherwise its layout
        // visibility stands.
        if (Config.SupportCar && !AndroidUtil.isSmallScreen(mainView)) {
            RelativeLayout_message.setVisibility(View.VISIBLE);
        }

        // The number-entry overlay starts hidden and appears only once a digit key is typed.
        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);

        // Simple-view builds use one size step below the row text for the title; the other device
        // gets a fixed large title.
        if(Config.isSimpleViewVersion()){
            AndroidUtil.setTextSize(TextView_title, simlpeViewGroupSize-1);
        }
        else if(Config.isIRC590Device()){
            AndroidUtil.setTextSize(TextView_title, 60);
        }

        // Runs before the watcher is attached and also refreshes focus links, so the filter box is
        // in or out of the focus chain from the start.
        setFilterViewVisibility();

        if (EditText_filter != null) {
            EditText_filter.addTextChangedListener(new FilterTextWatcher());
            EditText_filter.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
            if (!Config.isVPModel()) {
                EditText_filter.setRawInputType(32);
            }
            // On the devices checked here a tap opens the app's own pinyin keyboard view, unless
            // it is already the content view; other devices ask the system input method to show
            // its keyboard for the filter box.
            EditText_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Config.isGP700Device() || Build.MODEL.equals("MEIZU 18")) {
                        if (mainView.getContentView() != mainView.getPinYinInputManager().getView()) {
                            mainView.getPinYinInputManager().showKeyBoardView((EditText) view);
                        }
                    }
                    else {
                        Log.i(TAG, "EditText_filter:setOnClickListener");
                        InputMethodManager imm = (InputMethodManager) mainView.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(EditText_filter, 0);
                    }
                }
            });

            if (Config.IsVersionType(Config.VERSION_NEXL)) {
                EditText_filter.setHint(mainView.getString(R.string.Search));
            }
        }

        // The all-call icon starts hidden; updateAllCallVisibility shows it later only if
        // Config.needAllCall holds.
        AndroidUtil.setViewVisibility(ImageView_allCall, View.GONE);

        ImageView_group_back.setFocusable(true);
        ImageView_group_back.setOnClickListener(new BackBtnClickListener());

        // The title starts as not-in-group until updateTitle writes the real text.
        TextView_title.setText(mainView.getString(R.string.notInGroup));
        TextView_title.setIsFocused(true);
        if (TextView_LastSpeaker != null) {
            TextView_LastSpeaker.setIsFocused(true);
        }

        // Group menu popup: black-skin layouts are full width because showMenu drops them under
        // the title bar, while the other skins wrap their content and are shown centred.
        if (skinType == Constant.SkinType_Black) {
            if (Config.isQiXiangDevice()) {
                LayoutInflater inflater = mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_groupMenu = (LinearLayout) inflater.inflate(R.layout.popup_groupmenu_qixiang, null);
                PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            }
            else {
                LayoutInflater inflater = mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_groupMenu = (LinearLayout) inflater.inflate(R.layout.popup_groupmenu_black, null);
                PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        else {
            if (Config.VersionType == Config.VERSION_yl_blackwhite) {
                LayoutInflater inflater = mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_groupMenu = (LinearLayout) inflater.inflate(R.layout.popup_groupmenu_blackwhite, null);
                PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            else {
                LayoutInflater inflater = mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_groupMenu = (LinearLayout) inflater.inflate(R.layout.popup_groupmenu, null);
                PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }


        // Entry lookups are done once; showMenu only toggles visibility, text and tags on these
        // same buttons on each call.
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

        // Focusable so the popup takes key events from the page while it is open; dismissal then
        // runs the shared listener that clears the long-press highlight.
        PopupWindow_groupMenu.setFocusable(true);
        PopupWindow_groupMenu.setBackgroundDrawable(popupBackground);
        // This variant replaces the shared background with its own.
        if (Config.VersionType == Config.VERSION_yl_blackwhite) {
            PopupWindow_groupMenu.setBackgroundDrawable(new ColorDrawable(0xFF));
        }
        PopupWindow_groupMenu.setOnDismissListener(myPopupOnDismissListener);


        // The user menu follows the same skin and variant rules as the group menu above.
        if (skinType == Constant.SkinType_Black) {
            if (Config.isQiXiangDevice()) {
                LayoutInflater inflater = mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_userMenu = (LinearLayout) inflater.inflate(R.layout.popup_usermenu_qixiang, null);
                PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            else {
                LayoutInflater inflater = mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_userMenu = (LinearLayout) inflater.inflate(R.layout.popup_usermenu_black, null);
                PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        else {
            if (Config.VersionType == Config.VERSION_yl_blackwhite) {
                LayoutInflater inflater = mainView.getLayoutInflater();
                // 创建PopupWindow
                LinearLayout_userMenu = inflater.inflate(R.layout.popup_usermenu_blackwhite, null);
                PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            else {
                LayoutInflater inflater = mainView.getLayoutInflater();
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

        // The video upload label is capitalised at its first letter once here; showMenu never
        // rewrites this label.
        Button_usermenu_videoBackhaul.setText(CommonUtil.UpperFirstLatter(mainView.getString(R.string.VideoUpload)));

        Button_usermenu_stickyUserOnTop = (Button) LinearLayout_userMenu.findViewById(R.id.Button_stickyUserOnTop);
        Button_usermenu_removeUserFromTop = (Button) LinearLayout_userMenu.findViewById(R.id.Button_removeUserFromTop);
        Button_usermenu_editName = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_editName);
        Button_usermenu_callPhone = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_callPhone);


        // Same focus, background and dismiss handling as the group menu.
        PopupWindow_userMenu.setFocusable(true);
        PopupWindow_userMenu.setBackgroundDrawable(popupBackground);
        PopupWindow_userMenu.setOnDismissListener(myPopupOnDismissListener);


        // One variant draws the page on black with white one-pixel dividers between list rows.
        if (Config.VersionType == Config.VERSION_yl_tt) {
            View_Group.setBackgroundColor(mainView.getResources().getColor(R.color.black));
            ListView_userList.setDivider(new ColorDrawable(0xFFFFFFFF));
            ListView_userList.setDividerHeight(1);
        }

        // The title back icon only starts visible in builds where Config.IsZfyVersion holds;
        // setBackImageViewVisibility refuses to hide it for them later.
        if (Config.IsZfyVersion()) {
            ImageView_group_back.setVisibility(View.VISIBLE);
        }
        else {
            ImageView_group_back.setVisibility(View.GONE);
        }

        // The last speaker row is hidden up front under the same rule that makes updateLastSpeaker
        // return early.
        if (!Config.needShowLastSpeakerOnGroup() || mainView.isSmallScreen()) {
            AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.GONE);
        }

        if (Config.VersionType == Config.VERSION_yl_CircularScreen) {
            View_Group.setPadding(15, View_Group.getPaddingTop(), 15, 15);
        }

        // The video chat icon is moved from its parent into the menu row with zero margins; it is
        // removed first because a view can have only one parent.
        if (Config.IsZfyVersion() && ImageView_VideoChat != null) {
            AndroidUtil.removeView(ImageView_VideoChat);
            LinearLayout_menu.addView(ImageView_VideoChat);
            AndroidUtil.setViewMargin(ImageView_VideoChat, 0, 0, 0, 0);
        }

        // Title height is the usable screen height split into splitNum bands, for example (1280 -
        // 40) / 5 = 248 px with a 40 px status bar.
        if (Config.IsPuxingVersion() || Config.isIRC590Device() || Config.isSOLIDNETTe320()) {
            int groupTitleHeight = (AndroidUtil.getScreenHeightPixels(mainView) - AndroidUtil.getStatusBarHeight(mainView)) / splitNum;
            AndroidUtil.updateViewSize(RelativeLayout_title, ViewGroup.LayoutParams.MATCH_PARENT, groupTitleHeight);
        }

        // One device model gets a fixed 50dp title instead.
        if (Build.MODEL.equals("n96")) {
            AndroidUtil.updateViewSize(RelativeLayout_title, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView,R.dimen.dp50));
        }

        // On big screens this variant shows a large square talk button, at least one sixth of the
        // screen high, whose touches start and stop push-to-talk.
        if (Config.IsVersionType(Config.Version_zfy_OnlyOne)) {
            if (mainView.isBigScreen()) {
                AndroidUtil.setViewVisibility(RelativeLayout_square, View.VISIBLE);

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

        // These three run last: monitor times need the service's own id, and the focus links need
        // every visibility set above to be final.
        initDispatchMenu();

        initMonitorTime();

        refreshNextFocusId();
    }

    /**
     * Sends the filter text to the service on each edit: the group filter in show type 1, the user
     * filter otherwise. updateFilter's setText also passes through here, writing back the value it
     * has just read.
     */
    class FilterTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = editable.toString();
            Log.i(TAG, "FilterTextWatcher:afterTextChanged:" + content);

            if (content != null) {
                // Without a service the edit is only logged and the filter is left as it was.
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
     * The title back icon acts as the back key for whichever page is current, this group page or
     * the main view manager's page; on any other content view it does nothing.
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

    /**
     * Builds the dispatch popup once. Row clicks flip the check boxes, and the check listeners
     * store the chosen call mode under Constant.DispatchCallMode; dismissing the popup asks the
     * float window manager to recheck the dispatch microphone. Any exception is only printed, and
     * fields assigned before it keep their values.
     */
    private void initDispatchMenu() {
        try {
            LayoutInflater layoutInflater = mainView.getLayoutInflater();
            LinearLayout_dispatchMenu = (LinearLayout) layoutInflater
                    .inflate(R.layout.popup_dispatchmenu, null);
            PopupWindow_dispatchMenu = new PopupWindow(LinearLayout_dispatchMenu,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            RelativeLayout_allCall = (RelativeLayout) LinearLayout_dispatchMenu
                    .findViewById(R.id.RelativeLayout_allCall);
            RelativeLayout_BroadcastPTT = (RelativeLayout) LinearLayout_dispatchMenu
                    .findViewById(R.id.RelativeLayout_BroadcastPTT);
            RelativeLayout_GroupBroadcastPTT = (RelativeLayout) LinearLayout_dispatchMenu
                    .findViewById(R.id.RelativeLayout_GroupBroadcastPTT);
            RelativeLayout_exitMenu = (RelativeLayout) LinearLayout_dispatchMenu
                    .findViewById(R.id.RelativeLayout_exitMenu);
            RelativeLayout_SpeechRecognition = (RelativeLayout) LinearLayout_dispatchMenu
                    .findViewById(R.id.RelativeLayout_SpeechRecognition);
            CheckBox_BroadcastPTT = (CheckBox) LinearLayout_dispatchMenu
                    .findViewById(R.id.CheckBox_BroadcastPTT);
            CheckBox_GroupBroadcastPTT = (CheckBox) LinearLayout_dispatchMenu
                    .findViewById(R.id.CheckBox_GroupBroadcastPTT);
            CheckBox_SpeechRecognition = (CheckBox) LinearLayout_dispatchMenu
                    .findViewById(R.id.CheckBox_SpeechRecognition);

            // All call is started straight away and every popup of this page is closed.
            RelativeLayout_allCall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainView.getService().allCall();
                    dismissPopupWindow();
                }
            });
            // Row clicks only flip the box; the box's own checked listener then saves or clears
            // the mode.
            RelativeLayout_BroadcastPTT.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckBox_BroadcastPTT.isChecked()) {
                        CheckBox_BroadcastPTT.setChecked(false);
                    } else {
                        CheckBox_BroadcastPTT.setChecked(true);
                    }
                }
            });
            RelativeLayout_GroupBroadcastPTT.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckBox_GroupBroadcastPTT.isChecked()) {
                        CheckBox_GroupBroadcastPTT.setChecked(false);
                    } else {
                        CheckBox_GroupBroadcastPTT.setChecked(true);
                    }
                }
            });
            RelativeLayout_SpeechRecognition.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckBox_SpeechRecognition.isChecked()) {
                        CheckBox_SpeechRecognition.setChecked(false);
                    } else {
                        CheckBox_SpeechRecognition.setChecked(true);
                    }
                }
            });
            RelativeLayout_exitMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });

            // Loaded before the listeners are attached so the first uncheck can tell whether its
            // box owned the saved mode.
            lastDispatchCallMode = AndroidUtil.loadSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_Null).intValue();
            // Checking a box first unchecks the other two and only then saves its own mode. The
            // other box's listener still sees its mode in lastDispatchCallMode and writes Null,
            // then this listener overwrites it: switching from broadcast to group broadcast saves
            // Null, then group broadcast, and ends on group broadcast.
            CheckBox_GroupBroadcastPTT.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cancelCheckbox(CheckBox_GroupBroadcastPTT);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode,
                                Constant.DispatchCallMode_GroupBroadcastCall);
                        lastDispatchCallMode = Constant.DispatchCallMode_GroupBroadcastCall;
                    } else {
                        if (lastDispatchCallMode == Constant.DispatchCallMode_GroupBroadcastCall) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode,
                                    Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });

            // Same pattern as the group broadcast box, for the broadcast mode.
            CheckBox_BroadcastPTT.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cancelCheckbox(CheckBox_BroadcastPTT);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode,
                                Constant.DispatchCallMode_BroadCastCall);
                        lastDispatchCallMode = Constant.DispatchCallMode_BroadCastCall;
                    } else {
                        if (lastDispatchCallMode == Constant.DispatchCallMode_BroadCastCall) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode,
                                    Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });

            // Same pattern again, for the speech recognition mode.
            CheckBox_SpeechRecognition.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cancelCheckbox(CheckBox_SpeechRecognition);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode,
                                Constant.DispatchCallMode_SpeechRecognition);
                        lastDispatchCallMode = Constant.DispatchCallMode_SpeechRecognition;
                    } else {
                        if (lastDispatchCallMode == Constant.DispatchCallMode_SpeechRecognition) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode,
                                    Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });

            // Runs on every dismissal, including the one dismissPopupWindow triggers after all
            // call.
            PopupWindow_dispatchMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mainView.getService().getFloatWindowManager().checkDispatchMicrophone();
                }
            });
            // The three call rows are forced visible; the speech recognition row keeps its layout
            // visibility.
            AndroidUtil.setViewVisibility(RelativeLayout_allCall, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_BroadcastPTT, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_GroupBroadcastPTT, View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks every dispatch box except the given one. setChecked only notifies listeners when
     * the state actually changes, so boxes that are already unchecked fire nothing.
     */
    private void cancelCheckbox(View view) {
        if (view != CheckBox_GroupBroadcastPTT)
            CheckBox_GroupBroadcastPTT.setChecked(false);
        if (view != CheckBox_SpeechRecognition)
            CheckBox_SpeechRecognition.setChecked(false);
        if (view != CheckBox_BroadcastPTT)
            CheckBox_BroadcastPTT.setChecked(false);
    }

    /**
     * Moves focus and the selection to row 0 of whichever widget is active.
     */
    public void selectFirstItem() {
        if (useGroupGridView && GridView_userList != null) {
            GridView_userList.requestFocusFromTouch();
            AndroidUtil.setSelection(GridView_userList,0);
        } else {
            ListView_userList.requestFocusFromTouch();
            AndroidUtil.setSelection(ListView_userList,0);
        }
    }

    /**
     * Only a widget that is on screen is given focus; the selection is then restored from the
     * position remembered for the current show type.
     */
    public void listViewRequestFocus() {
        if (useGroupGridView && GridView_userList != null) {
            if (null != GridView_userList && GridView_userList.isShown()) {
                GridView_userList.setFocusable(true);
                GridView_userList.requestFocus();
                setUserListViewSelection();
            }
        } else {
            if (null != ListView_userList && ListView_userList.isShown()) {
                ListView_userList.setFocusable(true);
                ListView_userList.requestFocus();
                setUserListViewSelection();
            }
        }
    }


    /**
     * Closes the five popups this page owns; show-type changes, all call, the dispatch exit row
     * and a quick group tap call it.
     */
    public void dismissPopupWindow() {
        AndroidUtil.dismissPopupWindow(PopupWindow_menu);
        AndroidUtil.dismissPopupWindow(PopupWindow_groupMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_userMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_dispatchMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_grouplist);
    }

    /**
     * Returns the grid when it is in use, otherwise the list; onChangeUserListShow uses it to
     * clamp the restored position.
     */
    public AbsListView getListView() {
        AbsListView listView;
        if (useGroupGridView && GridView_userList != null)
            listView = GridView_userList;
        else listView = ListView_userList;
        return listView;
    }


    /**
     * Shows popup menu for group or user item.
     */
    public void showMenu(View view, int position, int type) {
        // Anything that throws below, such as a row tag of the wrong type, is logged and no menu
        // is shown.
        try {
            // Menus open only while the group page is showing and the current status is 2, the
            // same status canShowMenu requires.
            if (mainView.isShowingGroupView()
                    && (mainView.getCurrentStatus() == 2)) {
                // Receives the button container of the chosen menu; the loop after the branches
                // counts and spaces its visible entries.
                ViewGroup viewGroup = null;
                // In the group list the row tag is the Group getView built, holding the id and the
                // name as displayed.
                if (PocService.ShowType == 1) {
                    Group group = (Group) view.getTag();
                    long groupId = group.getGroupId();
                    // The popup's buttons are reused between calls, so every entry is first hidden
                    // and logout shown, and the rules below then switch entries on and off again.
                    Button_leaveGroup.setVisibility(View.GONE);
                    Button_enterGroup.setVisibility(View.GONE);
                    Button_monitorGroup.setVisibility(View.GONE);
                    Button_openGroupMessagePopup.setVisibility(View.GONE);
                    Button_closeApplication.setVisibility(View.GONE);
                    Button_logout.setVisibility(View.VISIBLE);
                    Button_openSettings.setVisibility(View.GONE);
                    Button_openMap.setVisibility(View.GONE);
                    Button_stickyOnTop.setVisibility(View.GONE);
                    Button_removeFromTop.setVisibility(View.GONE);
                    Button_setQuickGroup.setVisibility(View.GONE);
                    if (Button_openSystemSettings != null) {
                        Button_openSystemSettings.setVisibility(View.GONE);
                    }
                    if (Button_BackToMainMenu != null) {
                        Button_BackToMainMenu.setVisibility(View.GONE);
                    }

                    AndroidUtil.setDeviceOnKeyListener(Button_leaveGroup);
                    AndroidUtil.setDeviceOnKeyListener(Button_enterGroup);
                    AndroidUtil.setDeviceOnKeyListener(Button_monitorGroup);
                    AndroidUtil.setDeviceOnKeyListener(Button_openGroupMessagePopup);
                    AndroidUtil.setDeviceOnKeyListener(Button_closeApplication);
                    AndroidUtil.setDeviceOnKeyListener(Button_logout);
                    AndroidUtil.setDeviceOnKeyListener(Button_openSettings);
                    AndroidUtil.setDeviceOnKeyListener(Button_stickyOnTop);
                    AndroidUtil.setDeviceOnKeyListener(Button_removeFromTop);
                    AndroidUtil.setDeviceOnKeyListener(Button_openSystemSettings);
                    AndroidUtil.setDeviceOnKeyListener(Button_BackToMainMenu);
                    AndroidUtil.setDeviceOnKeyListener(Button_setQuickGroup);


                    // Simple-view builds enlarge every entry to the row text size.
                    if (Config.isSimpleViewVersion()) {
                        AndroidUtil.setTextSize(Button_leaveGroup, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_enterGroup, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_monitorGroup, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_openGroupMessagePopup, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_closeApplication, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_logout, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_openSettings, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_stickyOnTop, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_removeFromTop, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_openSystemSettings, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_BackToMainMenu, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_setQuickGroup, simlpeViewGroupSize);
                    }


                    // One device model gives each entry a fixed 50dp height.
                    if (Build.MODEL.equals("n96")) {
                        AndroidUtil.updateViewSize(Button_leaveGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_enterGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_monitorGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_openGroupMessagePopup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_closeApplication, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_logout, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_openSettings, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_stickyOnTop, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_openSystemSettings, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_BackToMainMenu, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_removeFromTop, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_setQuickGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                    }


                    // One variant sets its own logout label for Chinese and for Hong Kong or
                    // Taiwan locales; other locales keep the layout text.
                    if (Config.VersionType == Config.VERSION_DongAng) {
                        if (AndroidUtil.isCNLanguage()) {
                            Button_logout.setText("注销登出");
                        } else if (AndroidUtil.isHKLanguage() || AndroidUtil.isTWLanguage()) {
                            Button_logout.setText("註銷登出");
                        }
                    }

                    // The buddy list group and id 0xFFFFFFFE get none of the monitor, message,
                    // enter-tag or pin entries.
                    if (mainView.getService().isBuddyGroup(groupId) || groupId == 0xFFFFFFFEl) {
                    } else {
                        // With privilege bit 64 the monitor entry appears, labelled cancel or
                        // monitor by hasMonitorGroup for this id, and carries the id in its tag
                        // for the click handler.
                        if (mainView.getService().hasPrivilege(64)) {
                            if (mainView.getService().hasMonitorGroup(groupId)) {
                                Button_monitorGroup.setText(mainView.getString(R.string.cancelMonitorGroup));
                            } else {
                                Button_monitorGroup.setText(mainView.getString(R.string.monitorGroup));
                            }
                            Button_monitorGroup.setTag(groupId);
                            Button_monitorGroup.setVisibility(View.VISIBLE);
                            Log.i(TAG, "显示监听群组");
                        }
                        // The second MessageTag argument is 1 here and 0 in the user branch below.
                        MessageTag messageTag = new MessageTag(groupId, 1);
                        messageTag.setName(group.getGroupName());
                        Button_openGroupMessagePopup.setTag(messageTag);
                        Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
                        Button_enterGroup.setTag(groupId);

                        // A positive stored value under "GroupTopIndex-" plus the id marks a
                        // pinned group; the same key makes getView draw the row grey. Pinned
                        // groups offer remove-from-top, others stick-on-top.
                        int topIndex = AndroidUtil.loadSharedPreferences(mainView, "GroupTopIndex-" + groupId, 0);

                        if (topIndex > 0) {
                            Button_removeFromTop.setTag(groupId);
                            Button_removeFromTop.setVisibility(View.VISIBLE);
                        } else {
                            Button_stickyOnTop.setTag(groupId);
                            Button_stickyOnTop.setVisibility(View.VISIBLE);
                        }
                    }

                    // Leave is offered whenever the account is in some group, whichever group was
                    // pressed.
                    if (mainView.getService().isInGroup()) {
                        Button_leaveGroup.setVisibility(View.VISIBLE);
                    }

                    // With keyboard groups the quick group entry replaces both pin entries and
                    // carries the group id.
                    if (Config.needKeyboardGroup()) {
                        Button_setQuickGroup.setVisibility(View.VISIBLE);
                        Button_stickyOnTop.setVisibility(View.GONE);
                        Button_removeFromTop.setVisibility(View.GONE);
                        Button_setQuickGroup.setTag(groupId);
                    }

                    AndroidUtil.IsHome(mainView);
                    // Small screens show settings; without touch use they also hide the message
                    // entry outside one variant, and one device also gets the map entry.
                    if (mainView.isSmallScreen()) {
                        if (Config.VersionType != Config.VERSION_L5 && isTouchMode == false) {
                            Button_openGroupMessagePopup.setVisibility(View.GONE);
                        }

                        Button_openSettings.setVisibility(View.VISIBLE);

                        if (Config.isAP100ProDevice()) {
                            Button_openMap.setVisibility(View.VISIBLE);
                        }
                    }

                    // From here the build rules run in order and later ones win.
                    // Config.CanSendMessage shows the message entry at its block, but a later
                    // Config.enableMessageFunction of false hides it again, so a new rule must be
                    // placed after any rule it has to override.
                    if (Config.isSimpleModeVersion()) {
                        Button_openSettings.setVisibility(View.VISIBLE);
                    }

                    if (Config.isSimpleViewVersion()) {
                        Button_openGroupMessagePopup.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                        Button_openSettings.setVisibility(View.GONE);
                    }

                    // Some variants drop leave and logout, or close and logout, from the group
                    // menu.
                    if (Config.VersionType == Config.VERSION_huafei || Config.VersionType == Config.VERSION_huafei2) {
                        Button_leaveGroup.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                    }

                    if (Config.IsZfyVersion()) {
                        Button_closeApplication.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == Config.VERSION_lg) {
                        Button_closeApplication.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                    }

                    // These builds hide app settings but restore the message entry for ordinary
                    // groups, even on small screens that hid it above.
                    if (Config.IsZfyVersion()) {
                        Button_openSettings.setVisibility(View.GONE);
                        if (mainView.getService().isBuddyGroup(groupId) || groupId == 0xFFFFFFFEl) {
                        } else {
                            Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
                        }
                    }

                    if (Config.CanSendMessage()) {
                        if (mainView.getService().isBuddyGroup(groupId) || groupId == 0xFFFFFFFEl) {
                        } else {
                            Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
                        }
                    }

                    if (Config.VersionType == Config.Version_unipro_normal_custom1 || Config.VersionType == Config.Version_nayuan || Config.VersionType == Config.Version_normal_custom1) {
                        Button_logout.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == Config.VERSION_yl_blackwhite) {
                        Button_stickyOnTop.setVisibility(View.GONE);
                        Button_removeFromTop.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == Config.VERSION_EMIN) {
                        Button_BackToMainMenu.setVisibility(View.VISIBLE);
                    }

                    if (Config.VersionType == Config.VERSION_MACM || Config.IsVersionType(Config.VERSION_ZNYW)) {
                        Button_logout.setVisibility(View.GONE);
                    }

                    // With messages disabled the entry is hidden no matter which rule showed it.
                    if (Config.enableMessageFunction() == false) {
                        Button_openGroupMessagePopup.setVisibility(View.GONE);
                    }

                    // Devices without a screen lose the pin and message entries.
                    if (Config.isNoScreenDevice()) {
                        Button_stickyOnTop.setVisibility(View.GONE);
                        Button_removeFromTop.setVisibility(View.GONE);
                        Button_openGroupMessagePopup.setVisibility(View.GONE);
                    }

                    // One variant shows separate app and system settings entries with composed
                    // labels; another variant and one model instead lose leave, logout and
                    // message.
                    if (Config.VersionType == Config.VERSION_Ctyon_GT) {
                        Button_openSettings.setVisibility(View.VISIBLE);
                        Button_openSystemSettings.setVisibility(View.VISIBLE);
                        Button_openSettings.setText("APP" + mainView.getString(R.string.setting));
                        Button_openSystemSettings.setText(mainView.getString(R.string.system) + mainView.getString(R.string.setting));
                    } else if (Config.IsVersionType(Config.VERSION_JinHaiGe) || Build.MODEL.equals("G16-Ex")) {
                        Button_leaveGroup.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                        Button_openGroupMessagePopup.setVisibility(View.GONE);
                    }

                    // Enter is offered only for a group other than the active one and for neither
                    // id 0xFFFFFFFF nor 0xFFFFFFFE.
                    if (mainView.getService().GetActiveGroupId() != groupId && groupId != 0xFFFFFFFFl && groupId != 0xFFFFFFFEl) {
                        Button_enterGroup.setVisibility(View.VISIBLE);
                    }

                    // A virtual group reached through a proxy loses pin, monitor, message and
                    // quick group entries; a group that has a virtual group loses only the pin
                    // entries.
                    if (PocEngine.GroupIsVirtualGroupByProxy(groupId)) {
                        Button_stickyOnTop.setVisibility(View.GONE);
                        Button_removeFromTop.setVisibility(View.GONE);
                        Button_monitorGroup.setVisibility(View.GONE);
                        Button_openGroupMessagePopup.setVisibility(View.GONE);
                        Button_setQuickGroup.setVisibility(View.GONE);
                    } else if (PocEngine.HasVirtualGroup(groupId)) {
                        Button_stickyOnTop.setVisibility(View.GONE);
                        Button_removeFromTop.setVisibility(View.GONE);
                    }

                    // The exit-menu rule runs last in this branch, so no earlier rule can bring
                    // close or logout back.
                    if (Config.needHiddleExitMenu()) {
                        Button_closeApplication.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                    }

                    viewGroup = (ViewGroup) LinearLayout_groupMenu.findViewById(R.id.LinearLayout_groupMenu);

                } else {
                    // User menu: as with the group menu, all entries are hidden first because the
                    // popup's buttons keep their state between calls.
                    Button_openUserMessagePopup.setVisibility(View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_editName, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_setMonitorTime, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_callPhone, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_stickyUserOnTop, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_removeUserFromTop, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_DeleteContact, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_BlockContact, View.GONE);
                    AndroidUtil.setViewVisibility(Button_usermenu_MuteContact, View.GONE);

                    Button_getTrack.setVisibility(View.GONE);
                    Button_callAlarm.setVisibility(View.GONE);

                    Button_usermenu_inviteTmpGroup.setVisibility(View.GONE);
                    Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
                    Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
                    Button_usermenu_forceExit.setVisibility(View.GONE);

                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_videoChat);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_videoMonitor);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_audioMonitor);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_videoCall);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_AudioChat);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_videoBackhaul);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_AutoChat);
                    AndroidUtil.setDeviceOnKeyListener(Button_getTrack);
                    AndroidUtil.setDeviceOnKeyListener(Button_callAlarm);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_inviteTmpGroup);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_pullUserToGroup);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_froceUserOutGroup);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_forceExit);
                    AndroidUtil.setDeviceOnKeyListener(Button_openUserMessagePopup);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_editName);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_DeleteContact);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_BlockContact);
                    AndroidUtil.setDeviceOnKeyListener(Button_usermenu_MuteContact);
                    // Tags that are set only for some users are cleared first, so an entry never
                    // carries the id of the user the menu was last opened for.
                    AndroidUtil.setViewTag(Button_usermenu_callPhone, null);
                    AndroidUtil.setViewTag(Button_usermenu_inviteTmpGroup, null);
                    AndroidUtil.setViewTag(Button_usermenu_pullUserToGroup, null);
                    AndroidUtil.setViewTag(Button_usermenu_froceUserOutGroup, null);
                    AndroidUtil.setViewTag(Button_usermenu_forceExit, null);
                    AndroidUtil.setViewTag(Button_usermenu_setMonitorTime, null);
                    AndroidUtil.setViewTag(Button_usermenu_editName, null);

                    if (Config.isSimpleViewVersion()) {
                        AndroidUtil.setTextSize(Button_usermenu_inviteTmpGroup, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_pullUserToGroup, simlpeViewGroupSize);

                        AndroidUtil.setTextSize(Button_usermenu_stickyUserOnTop, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_removeUserFromTop, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_froceUserOutGroup, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_forceExit, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_callAlarm, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_getTrack, simlpeViewGroupSize);

                        AndroidUtil.setTextSize(Button_usermenu_videoBackhaul, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_AutoChat, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_AudioChat, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_videoCall, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_videoMonitor, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_audioMonitor, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_videoChat, simlpeViewGroupSize);

                        AndroidUtil.setTextSize(Button_openUserMessagePopup, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_editName, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_DeleteContact, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_BlockContact, simlpeViewGroupSize);
                        AndroidUtil.setTextSize(Button_usermenu_MuteContact, simlpeViewGroupSize);
                    }
                    if (Build.MODEL.equals("n96")) {
                        AndroidUtil.updateViewSize(Button_usermenu_inviteTmpGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_pullUserToGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));

                        AndroidUtil.updateViewSize(Button_usermenu_froceUserOutGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_forceExit, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_callAlarm, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_getTrack, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_videoBackhaul, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_AutoChat, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_AudioChat, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_videoCall, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_videoMonitor, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_audioMonitor, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_videoChat, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));

                        AndroidUtil.updateViewSize(Button_openUserMessagePopup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_DeleteContact, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_BlockContact, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                        AndroidUtil.updateViewSize(Button_usermenu_MuteContact, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
                    }

                    // whether the group / temporary group management entries may be shown
                    boolean showUserManageMenu;
                    // A tagged row gives a single-user menu. Without one, for example the menu key
                    // with no focused row passing position -1, the menu acts on the checked users.
                    if (position >= 0 && view.getTag() != null) {
                        User user = (User) view.getTag();
                        long userId = user.getId();
                        int userStatus = user.getStatus();
                        MessageTag userMessageTag = new MessageTag(userId, 0);
                        userMessageTag.setName(user.getName());
                        Button_openUserMessagePopup.setTag(userMessageTag);
                        Button_openUserMessagePopup.setVisibility(View.VISIBLE);

                        // Same pin rule as groups, keyed by Constant.UserTopIndex, a dash and the
                        // user id.
                        int userTopIndex = AndroidUtil.loadSharedPreferences(mainView, Constant.UserTopIndex + "-" + userId, 0);

                        if (userTopIndex > 0) {
                            Button_usermenu_removeUserFromTop.setTag(userId);
                            Button_usermenu_removeUserFromTop.setVisibility(View.VISIBLE);
                        } else {
                            Button_usermenu_stickyUserOnTop.setTag(userId);
                            Button_usermenu_stickyUserOnTop.setVisibility(View.VISIBLE);
                        }

                        if (Config.enableCallAlarm()) {
                            Button_callAlarm.setTag(userMessageTag);
                            Button_callAlarm.setVisibility(View.VISIBLE);
                        }

                        String account = user.getAccount();
                        Log.i(TAG, "userAccount:" + account);

                        AndroidUtil.setViewTag(Button_usermenu_editName, userId);

                        // For a user of status 1, which the click handler never lets be checked,
                        // only the management entries can show, and only if some users are already
                        // checked.
                        if (userStatus == 1) {
                            if (mainView.getService().getCheckedUserIds().size() == 0) {
                                showUserManageMenu = false;
                            } else {
                                showUserManageMenu = true;
                            }
                        } else {
                            // Other users get their id on every action entry, then each call or
                            // video entry is shown if the privileges allow.
                            Button_usermenu_pullUserToGroup.setTag(userId);
                            Button_usermenu_froceUserOutGroup.setTag(userId);
                            Button_usermenu_inviteTmpGroup.setTag(userId);
                            Button_usermenu_forceExit.setTag(userId);

                            AndroidUtil.setViewTag(Button_usermenu_videoChat, userId);
                            AndroidUtil.setViewTag(Button_usermenu_videoMonitor, userId);
                            AndroidUtil.setViewTag(Button_usermenu_audioMonitor, userId);
                            AndroidUtil.setViewTag(Button_usermenu_videoCall, userId);
                            AndroidUtil.setViewTag(Button_usermenu_AudioChat, userId);
                            AndroidUtil.setViewTag(Button_usermenu_AutoChat, userId);
                            AndroidUtil.setViewTag(Button_usermenu_videoBackhaul, userId);
                            AndroidUtil.setViewTag(Button_usermenu_callPhone, userId);
                            AndroidUtil.setViewTag(Button_usermenu_setMonitorTime, userId);


                            // Video chat, upload and the AutoChat entry need a camera and
                            // privilege bit 16384.
                            if (mainView.getService().HasCamera() && mainView.getService().hasPrivilege(16384)) {
                                AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.VISIBLE);
                                AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.VISIBLE);
                                AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.VISIBLE);
                            }

                            // Monitoring needs bit 16384 and the user's video privilege 1 to be
                            // absent; audio monitoring also needs Config.needAudioMonitor.
                            if (mainView.getService().hasPrivilege(16384) && (!mainView.getService().hasVideoPrivilege(1))) {
                                AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.VISIBLE);
                                if (Config.needAudioMonitor()) {
                                    AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.VISIBLE);
                                }
                            }

                            // Video call needs bit 16384 and the user's video privilege 2 to be
                            // absent.
                            if (mainView.getService().hasPrivilege(16384) && (!mainView.getService().hasVideoPrivilege(2))) {
                                AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.VISIBLE);
                            }

                            AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.VISIBLE);

                            if (Config.IsVersionType(Config.VERSION_qpatch)) {
                                AndroidUtil.setViewVisibility(Button_usermenu_callPhone, View.VISIBLE);
                            }

                            // Runs after the entries were shown so it can hide those that clash
                            // with a video session already open.
                            checkVideoSessionMenu(userId);
                            showUserManageMenu = true;
                        }

                        // The track entry gets the id only in a group's user list; the entry
                        // itself stays hidden in this method.
                        if (PocService.ShowType == 2) {
                            Button_getTrack.setTag(userId);
                        }

                        // Contact entries always carry the id; the rules below decide whether they
                        // show.
                        AndroidUtil.setViewTag(Button_usermenu_DeleteContact, userId);
                        AndroidUtil.setViewTag(Button_usermenu_BlockContact, userId);
                        AndroidUtil.setViewTag(Button_usermenu_MuteContact, userId);

                        //显示删除联系人
                        if ((Config.IsVersionType(Config.VERSION_BlackBGNextel)
                                || Config.IsVersionType(Config.VERSION_XTheEverything)
                                || Build.MODEL.equals("i615")
                                || Config.IsVersionType(Config.VERSION_POCPTT)
                                || Config.IsVersionType(Config.VERSION_NEXL))
                                && mainView.getService().isOnLine()
                                && PocService.ShowType == 3
                                && !mainView.getService().HasTmpGroup()) {
                            // Delete contact appears only in the buddy list while online and
                            // outside a temporary group, for the listed variants and one model.
                            AndroidUtil.setViewVisibility(Button_usermenu_DeleteContact, View.VISIBLE);
                            Button_usermenu_DeleteContact.setText(mainView.getString(R.string.DeleteContact));
                        }

                        // Block and mute show under the same conditions for one variant, each
                        // labelled by whether BuddyManager already holds that block or mute for
                        // this account and user.
                        if (Config.IsVersionType(Config.VERSION_NEXL)
                                && mainView.getService().isOnLine()
                                && PocService.ShowType == 3
                                && !mainView.getService().HasTmpGroup()) {
                            AndroidUtil.setViewVisibility(Button_usermenu_BlockContact, View.VISIBLE);
                            AndroidUtil.setViewVisibility(Button_usermenu_MuteContact, View.VISIBLE);

                            if (BuddyManager.getInstance(mainView.getService()).isExistBlockContact(mainView.getService().getId(), userId)) {
                                Button_usermenu_BlockContact.setText(mainView.getString(R.string.UnblockContact));
                            } else {
                                Button_usermenu_BlockContact.setText(mainView.getString(R.string.BlockContact));
                            }

                            if (BuddyManager.getInstance(mainView.getService()).isExistMuteContact(mainView.getService().getId(), userId)) {
                                Button_usermenu_MuteContact.setText(mainView.getString(R.string.UnmuteContact));
                            } else {
                                Button_usermenu_MuteContact.setText(mainView.getString(R.string.MuteContact));
                            }
                        }

                    } else {
                        // With no row and nothing checked there is nothing to act on: the user is
                        // told to select someone and no menu opens.
                        if (mainView.getService().getCheckedUserIds().size() == 0) {
                            AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser), mainView.getResources().getColor(R.color.info), null, null);
                            return;
                        } else {
                            showUserManageMenu = true;
                        }
                    }

                    //多选处理
                    if (showUserManageMenu) {
                        // Pulling into and forcing out of the group need a group's user list,
                        // group membership and privilege bit 512.
                        if (mainView.getService().isInGroup() && PocService.ShowType == 2 && mainView.getService().hasPrivilege(512)) {
                            Button_usermenu_pullUserToGroup.setVisibility(View.VISIBLE);
                            Button_usermenu_froceUserOutGroup.setVisibility(View.VISIBLE);
                        }

                        if (mainView.getService().hasPrivilege(2)) {
                            Button_usermenu_inviteTmpGroup.setVisibility(View.VISIBLE);
                        }

                        if (mainView.getService().hasPrivilege(512)) {
                            Button_usermenu_forceExit.setVisibility(View.VISIBLE);
                        }

                        // The JSON is reloaded on each opening so the label reflects the latest
                        // saved state. currentTag is the id set above, or null for a status-1 user
                        // or the checked-users case; containsKey(null) is false there, so those
                        // get the set label.
                        if (Config.EnableSetMonitorTime() && mainView.getService().hasPrivilege(4194304)) {
                            Long currentTag = (Long) Button_usermenu_setMonitorTime.getTag();
                            Button_usermenu_setMonitorTime.setVisibility(View.VISIBLE);

                            String jsonStr = (String) AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, null);
                            Type type1 = new TypeToken<HashMap<Long, HashMap<Long, Double>>>() {
                            }.getType();
                            // Gson returns null for null JSON, which is then replaced by an empty
                            // map.
                            MonitorTimeMap = gson.fromJson(jsonStr, type1);
                            if (MonitorTimeMap == null) {
                                MonitorTimeMap = new HashMap<Long, HashMap<Long, Double>>();
                            }
                            Log.i(TAG, "setMonitorTime:" + jsonStr + ":" + currentTag);
                            Long selfId = mainView.getService().getId();
                            Log.i(TAG, "MonitorTimeMap:" + MonitorTimeMap.toString() + ":" + currentTag);
                            if (!MonitorTimeMap.containsKey(selfId)) {
                                MonitorTimeMap.put(selfId, new HashMap<Long, Double>());
                            }
                            // selfTimeMap is replaced by the freshly loaded inner map, which
                            // setUserMonitorTime later edits and saves.
                            selfTimeMap = MonitorTimeMap.get(selfId);
                            if (selfTimeMap == null) {
                                selfTimeMap = new HashMap<Long, Double>();
                            }
                            if (selfTimeMap.containsKey(currentTag)) {
                                Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.ClearMonitorTime));
                            } else {
                                Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.SetMonitorTime));
                            }
                        }
                    }

                    // Edit name depends only on the config; its tag is set for any tagged row.
                    if (Config.needCustomUserName()) {
                        AndroidUtil.setViewVisibility(Button_usermenu_editName, View.VISIBLE);
                    } else {
                        AndroidUtil.setViewVisibility(Button_usermenu_editName, View.GONE);
                    }
                    // Small screens drop track, and without touch use outside one variant also the
                    // message entry.
                    if (mainView.isSmallScreen()) {
                        Button_getTrack.setVisibility(View.GONE);
                        if (Config.VersionType != Config.VERSION_L5 && isTouchMode == false) {
                            Button_openUserMessagePopup.setVisibility(View.GONE);
                        }
                    }

                    // Simple-view builds drop the video, audio, monitor time, force exit, track
                    // and message entries.
                    if (Config.isSimpleViewVersion()) {
                        AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_setMonitorTime, View.GONE);
                        Button_usermenu_forceExit.setVisibility(View.GONE);
                        Button_getTrack.setVisibility(View.GONE);
                        Button_openUserMessagePopup.setVisibility(View.GONE);
                    }

                    if (Build.MODEL.equals("TP7661") || Config.IsVersionType(Config.VERSION_TP24LCD)) {
                        AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
                    }

                    if (Config.IsVersionType(Config.VERSION_Normal_noVideo)) {
                        AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
                    }

                    if (Config.VersionType == Config.VERSION_yl_tt) {
                        Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
                        Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
                        Button_usermenu_forceExit.setVisibility(View.GONE);
                    }

                    // Inside a temporary group no invite, pull, force out or force exit is
                    // offered, whatever the privileges.
                    if (mainView.getService().HasTmpGroup()) {
                        Button_usermenu_inviteTmpGroup.setVisibility(View.GONE);
                        Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
                        Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
                        Button_usermenu_forceExit.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == Config.VERSION_huafei2) {
                        Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
                        Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
                    }

                    // The message entry is turned back on for these builds, even if small-screen
                    // rules hid it, unless messages are disabled just below.
                    if (Config.IsZfyVersion() || Config.CanSendMessage()) {
                        Button_openUserMessagePopup.setVisibility(View.VISIBLE);
                    }

                    if (Config.VersionType == Config.Version_nayuan) {
                        AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
                    }

                    // The audio chat entry also follows the EnableAudioChat setting.
                    if (AndroidUtil.loadSharedPreferences(mainView, "EnableAudioChat", Constant.getDefaultEnableAudioChat(mainView)) == false) {
                        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                    }

                    if (Config.enableMessageFunction() == false) {
                        Button_openUserMessagePopup.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == Config.VERSION_TKLY || Config.VersionType == Config.VERSION_HSON) {
                        AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
                    }

                    // Two boards force audio chat back on when bidirectional voice is enabled, but
                    // the self-privilege checks below can still hide it.
                    boolean audioChatFlag = Config.EnableBidirectionalVideoSessionVoice();
                    if (audioChatFlag == false) {
                        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                    } else {
                        if (Build.BOARD.equals("DJ035") || Build.BOARD.equals("DJ058")) {
                            AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.VISIBLE);
                        }
                    }

                    // Except in one variant, each video entry also needs the matching privilege
                    // value of the account itself: 1 for both monitors, 2 for video call, 4 for
                    // AutoChat, 64 for video chat, 128 for upload and 524288 for audio chat.
                    if (!Config.IsVersionType(Config.VERSION_jzga)) {
                        if (mainView.getService().hasSelfVideoPrivilege(1) == false) {
                            AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
                            AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
                        }

                        if (mainView.getService().hasSelfVideoPrivilege(2) == false) {
                            AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
                        }

                        if (mainView.getService().hasSelfVideoPrivilege(4) == false) {
                            AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
                        }

                        if (mainView.getService().hasSelfVideoPrivilege(64) == false) {
                            AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
                        }

                        if (mainView.getService().hasSelfVideoPrivilege(128) == false) {
                            AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
                        }

                        if (mainView.getService().hasSelfVideoPrivilege(524288) == false) {
                            AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                        }
                    }

                    if (Config.IsVersionType(Config.VERSION_NEXL)) {
                        AndroidUtil.setViewVisibility(Button_usermenu_forceExit, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                    }

                    viewGroup = (ViewGroup) LinearLayout_userMenu.findViewById(R.id.LinearLayout_userMenu);
                }

                // Visible entries are counted from the bottom up: the lowest visible one gets no
                // margin and each one above it a 2 px bottom margin as a gap. With children A, B,
                // C and B hidden, C gets 0 and A gets 2.
                int count = 0;
                boolean first = true;
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    View group_view = viewGroup.getChildAt(i);
                    if (group_view.getVisibility() == View.VISIBLE) {
                        count++;
                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) group_view.getLayoutParams();
                        if (first) {
                            layoutParam.setMargins(0, 0, 0, 0);
                            first = false;
                        } else {
                            layoutParam.setMargins(0, 0, 0, 2);
                        }
                        group_view.setLayoutParams(layoutParam);
                    }
                }

                // No visible entry means there is nothing to offer, so no popup opens.
                if (count != 0) {
                    if (PocService.ShowType == 1) {
                        if (skinType == Constant.SkinType_Black) {
                            AndroidUtil.showAsDropDown(mainView, PopupWindow_groupMenu, RelativeLayout_title, 0, 0);
                        } else {
                            AndroidUtil.showAtLocation(mainView, PopupWindow_groupMenu, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        // Type 1 places the user menu like the group menu; any other type
                        // right-aligns it under the title.
                        if (type == 1) {
                            if (skinType == Constant.SkinType_Black) {
                                AndroidUtil.showAsDropDown(mainView, PopupWindow_userMenu, RelativeLayout_title, 0, 0);
                            } else {
                                AndroidUtil.showAtLocation(mainView, PopupWindow_userMenu, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            // x offset = title width - popup width - 10dp, measured with an
                            // unspecified spec; for 720, 300 and 20 px the menu starts 400 px from
                            // the left edge of the title.
                            int windowWidth = RelativeLayout_title.getWidth();
                            LinearLayout_userMenu.measure(0, 0);
                            int PopupWindowWidth = LinearLayout_userMenu.getMeasuredWidth();

                            int margin = mainView.getResources().getDimensionPixelOffset(R.dimen.dp10);
                            AndroidUtil.showAsDropDown(mainView, PopupWindow_userMenu, RelativeLayout_title, windowWidth - PopupWindowWidth - margin, 0);
                        }
                    }

                    // Only a real row is highlighted; longClickPosition stays set until the menu
                    // is dismissed.
                    if (position >= 0) {
                        longClickPosition = position;
                        userListAdapter.notifyDataSetChanged();
                    }
                    Log.i(TAG, "showMenu");
                } else {
                    // With no entries the user list asks for a selection, while the group list and
                    // one variant just do nothing.
                    if (PocService.ShowType != 1 && Config.VersionType != Config.VERSION_yl_blackwhite) {
                        AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser), mainView.getResources().getColor(R.color.info), null, null);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "showmenu:" + e.getMessage());
        }
    }

    /**
     * Ticks the box for the saved mode before showing. Checking it fires its listener, which
     * unchecks the others and saves the same mode again; a saved Null leaves the boxes as they
     * were.
     */
    public void showDispatchMenu(){
        int dispatchCallMode = AndroidUtil.loadSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_Null).intValue();
        if (dispatchCallMode == Constant.DispatchCallMode_BroadCastCall)
            CheckBox_BroadcastPTT.setChecked(true);
        else  if (dispatchCallMode == Constant.DispatchCallMode_GroupBroadcastCall)
            CheckBox_GroupBroadcastPTT.setChecked(true);
        else  if (dispatchCallMode == Constant.DispatchCallMode_SpeechRecognition)
            CheckBox_SpeechRecognition.setChecked(true);
        PopupWindow_dispatchMenu.setFocusable(true);
        AndroidUtil.showAtLocation(mainView,PopupWindow_dispatchMenu, Gravity.CENTER, 0, 0);
    }
    /**
     * Hides entries that clash with existing video sessions. Chat entries go if this user already
     * has a session or any bidirectional session exists; call, monitor and upload entries go only
     * if this user has a session and so does each checked user.
     */
    public void checkVideoSessionMenu(long userId){
        boolean IsHalfDuplexJudgeVideoCall=false;
        if(mainView.getService().getVideoSessionManager().getVideoSession(userId)!=null||mainView.getService().getVideoSessionManager().existBidirectionalVideoSession()){
            AndroidUtil.setViewVisibility(Button_usermenu_AudioChat,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_AutoChat,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_videoChat,View.GONE);
        }
        // true when every checked user already has a video session (or none is checked)
        boolean IsHalfDuplexJudgeAudioVideoSession=true;
        // With nothing checked the flag stays true, so only this user's own session decides.
        if(mainView.getService().getCheckedUserIds().size()>0){
            for(long checkesUserId:mainView.getService().getCheckedUserIds()){
                if(mainView.getService().getVideoSessionManager().getVideoSession(checkesUserId)==null){
                    IsHalfDuplexJudgeAudioVideoSession=false;
                    break;
                }
            }
        }
        // Example: this user has a session and users A and B are checked, B without one; the flag
        // is false and the call and monitor entries stay.
        if(mainView.getService().getVideoSessionManager().getVideoSession(userId)!=null && IsHalfDuplexJudgeAudioVideoSession){
            IsHalfDuplexJudgeVideoCall=true;
        }
        if(IsHalfDuplexJudgeVideoCall){
            AndroidUtil.setViewVisibility(Button_usermenu_videoCall,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul,View.GONE);
        }
    }

    /**
     * Applies the requested visibility with two exceptions: builds where Config.IsZfyVersion holds
     * never hide the icon, and the listed builds never show it. Focus links are refreshed after a
     * change.
     */
    public void setBackImageViewVisibility(int visible) {
        if(visible== View.GONE && Config.IsZfyVersion()) {
            return;
        }
        if(visible== View.VISIBLE){
            if(Config.isSimpleViewVersion() || Config.VersionType == Config.VERSION_yl_blackwhite || Config.isIRC590Device() || Config.VersionType == Config.VERSION_watch ){
                return;
            }
        }
        ImageView_group_back.setVisibility(visible);

        refreshNextFocusId();
    }




    /**
     * Only builds where Config.needAllCall holds can show the all-call icon; elsewhere it is
     * forced gone. Focus links follow the result either way.
     */
    public void updateAllCallVisibility(int visible){
        if (ImageView_allCall!=null){
            if(Config.needAllCall()) {
                ImageView_allCall.setVisibility(visible);
            }else {
                ImageView_allCall.setVisibility(View.GONE);

            }
        }
        refreshNextFocusId();
    }
    /**
     * Sets the filter box to the service's group or user filter for the current show type. Because
     * setText fires FilterTextWatcher, the same value is written back to the service.
     */
    public void updateFilter(){
        setFilterViewVisibility();
        if(EditText_filter!=null) {
            if (PocService.ShowType==1){
                EditText_filter.setText(mainView.getService().getGroupFilter());
                Log.i(TAG,"updateFilter:"+mainView.getService().getGroupFilter());
            }
            else{
                EditText_filter.setText(mainView.getService().getUserFilter());
                Log.i(TAG,"updateFilter:"+mainView.getService().getUserFilter());
            }
        }
    }


    /**
     * With the edit-text filter type the box shows in the group list, or when no temporary group
     * exists, unless single-call model or a small screen hides it; one variant always shows it in
     * the buddy list. Other filter types hide it. Nothing happens if the layout has no filter row.
     */
    public void setFilterViewVisibility(){

        if(RelativeLayout_filter!=null){
            if (Config.getFilterType(mainView)==Constant.FilterType_EditText) {

                if (PocService.ShowType == 1 || !mainView.getService().HasTmpGroup()){
                    if(Config.isSingCallModel()){
                        RelativeLayout_filter.setVisibility(View.GONE);
                        EditText_filter.setVisibility(View.GONE);
                    }else if (AndroidUtil.isSmallScreen(mainView)) {
                        RelativeLayout_filter.setVisibility(View.GONE);
                        EditText_filter.setVisibility(View.GONE);
                    } else {
                        RelativeLayout_filter.setVisibility(View.VISIBLE);
                        EditText_filter.setVisibility(View.VISIBLE);
                    }
                }else{
                    RelativeLayout_filter.setVisibility(View.GONE);
                    EditText_filter.setVisibility(View.GONE);
                }
                if (Config.IsVersionType(Config.VERSION_Prip)&& PocService.ShowType==3){
                    RelativeLayout_filter.setVisibility(View.VISIBLE);
                    EditText_filter.setVisibility(View.VISIBLE);
                }
            }
            else {
                RelativeLayout_filter.setVisibility(View.GONE);
                EditText_filter.setVisibility(View.GONE);
            }
            refreshNextFocusId();
        }
    }
    /**
     * Only a group's user list is reset to its first row; other show types keep their selection.
     */
    public void resetUserSelectedPosition(){
        if(PocService.ShowType==2) {
            if(useGroupGridView && GridView_userList != null){
                GridView_userList.requestFocusFromTouch();
                AndroidUtil.setSelection(GridView_userList, 0);
                Log.i("resetUserSelectedPosition", "setSelection:0");
            }else{
                ListView_userList.requestFocusFromTouch();
                AndroidUtil.setSelection(ListView_userList, 0);
                Log.i("resetUserSelectedPosition", "setSelection:0");
            }
        }
    }

    public View getView() {
        return View_Group;
    }
    /**
     * Announces the selected row's name by voice. Any queued delayed call is cancelled first so
     * only one announcement runs. The list is read first and the grid overrides it when in use;
     * the name comes from the row's tag, a Group or User set by getView.
     */
    public void voiceSelectedItem() {
        try {
            mainView.getHandler().removeCallbacks(voiceSelectedItemCallBack);
            if (Config.needVoiceSelectedItemName()) {
                int position = ListView_userList.getSelectedItemPosition();
                View child = ListView_userList.getSelectedView();
                if(useGroupGridView && GridView_userList!=null) {
                    position = GridView_userList.getSelectedItemPosition();
                    child = GridView_userList.getSelectedView();
                }
                if (position >= 0) {
                    String name = null;
                    if(child != null){
                        Object object = child.getTag();
                        if (object instanceof Group) {
                            name = ((Group) object).getGroupName();
                            long groupId = ((Group) object).getGroupId();
                            // Group id 4294967295 is the buddy list row; it stays silent until
                            // needVoiceBuddyList is true.
                            if (!needVoiceBuddyList && (groupId == 4294967295L))
                                return;
                        } else if (object instanceof User) {
                            name = ((User) object).getName();
                        }
                    }
                    // A name equal to the last one voiced is skipped, so moving back and forth
                    // over one row does not repeat it. The second voiceBroadcast argument is true
                    // when the service's last voice text is the name this method voiced last.
                    String zhName = AndroidUtil.getZhName(mainView, name);
                    if (zhName != null && !zhName.equals(lastVoiceItemName)) {
                        if (mainView.getService().getLastVoiceText().equals(lastVoiceItemName))
                            mainView.voiceBroadcast(zhName, true);
                        else
                            mainView.voiceBroadcast(zhName, false);
                        lastVoiceItemName = zhName;
                    }
                    // Any name other than the buddy list label lets the buddy list row be voiced
                    // next time.
                    if (zhName != null && !zhName.equals(mainView.getString(R.string.buddyList)))
                        needVoiceBuddyList = true;
                }
            }
        }catch (Exception e){
            Log.e("voiceSelectedItem",""+e.getMessage());
        }
    }
    /**
     * Reports focus of the active widget; false when that widget is absent.
     */
    public boolean isUserListFocus() {
        if(useGroupGridView && GridView_userList!=null) {
            if (GridView_userList!=null)
                return GridView_userList.hasFocus();
            return false;
        }
        else {
            if(ListView_userList!=null)
                return ListView_userList.hasFocus();
            return false;
        }
    }
    /**
     * Stores the row for the current show type; type 4 has no slot of its own, but every type
     * updates singleSelectedPosition.
     */
    public void setUserListItemSelection(final int position)
    {
        if(PocService.ShowType==1)
            groupSelectedPosition=position;
        else if(PocService.ShowType==2)
            userSelectedPosition=position;
        else if(PocService.ShowType==3)
            buddySelectedPosition=position;
        else if(PocService.ShowType==5)
            onlineUserSelectedPosition=position;
        else if(PocService.ShowType==6)
            addBuddySelectedPosition=position;
        singleSelectedPosition = position;
    }
    public int getSingleSelectedPosition(){
        return singleSelectedPosition;
    }
    public void setSingleSelectedPosition(int position){
        singleSelectedPosition = position;
    }

    /**
     * Puts back the row remembered for the current show type; show type 4 and unknown types change
     * nothing.
     */
    public void setUserListViewSelection()
    {
        if(PocService.ShowType==1) {
            if(useGroupGridView && GridView_userList != null){
                AndroidUtil.setSelection(GridView_userList,groupSelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList,groupSelectedPosition);
            }
            Log.i("setUserListViewSelection", "setSelection:" + groupSelectedPosition);
        }
        else if(PocService.ShowType==2) {
            if(useGroupGridView && GridView_userList != null) {
                AndroidUtil.setSelection(GridView_userList,userSelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList,userSelectedPosition);
            }
        }
        else if(PocService.ShowType==3) {
            if(useGroupGridView && GridView_userList != null) {
                AndroidUtil.setSelection(GridView_userList, buddySelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList, buddySelectedPosition);
            }
        }
        else if(PocService.ShowType==5) {
            if(useGroupGridView && GridView_userList != null) {
                AndroidUtil.setSelection(GridView_userList,onlineUserSelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList,onlineUserSelectedPosition);
            }
        }
        else if(PocService.ShowType==6) {
            if(useGroupGridView && GridView_userList != null) {
                AndroidUtil.setSelection(GridView_userList,addBuddySelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList,addBuddySelectedPosition);
            }
        }
    }
    /**
     * Posted to the activity's handler so the focus and selection happen after whatever the
     * current call chain is doing, such as a data change that resets the list.
     */
    public void setUserListSelection(final int selectedPosition) {
        try {
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(useGroupGridView && GridView_userList!=null) {
                        GridView_userList.requestFocusFromTouch();
                        AndroidUtil.setSelection(GridView_userList,selectedPosition);
                    }else{
                        ListView_userList.requestFocusFromTouch();
                        AndroidUtil.setSelection(ListView_userList,selectedPosition);
                    }
                    Log.i("setUserListSelection","setSelection:"+selectedPosition);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the keyboard-typed user filter in the title area when it is not empty and hides the
     * label otherwise. The service must return a non-null filter.
     */
    public void UpdateUserListFilter()
    {

        String filter= mainView.getService().getUserFilter();
        if(filter.length()>0) {
            TextView_filter.setText(filter);
            TextView_filter.setVisibility(View.VISIBLE);
        }
        else {
            TextView_filter.setVisibility(View.GONE);
        }
    }
    /**
     * Selects a group row after a post. By default the row is selectedPosition + 1; with tree
     * groups it searches for the row of the group at selectedPosition, or, when that group has a
     * virtual group, for the first row for which HasRealGroupByVirtualGroup holds against it.
     * Nothing happens outside show type 1 or when selectedPosition + 1 is not below the list size.
     */
    public void setGroupListSelection(final int selectedPosition){
        try {
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    if(PocService.ShowType==1){
                        // Example without tree groups: selectedPosition 2 selects row 3.
                        // checkNumberKeyEnterGroup passes the group index minus one, so it ends on
                        // the row whose number is that index.
                        int position=selectedPosition+1;
                        if(position < PocService.FilterGroupList.size()){
                            if(PocEngine.hasTreeGroups()){
                                boolean IsVirtualGroup=false;
                                long activeGroupId=PocService.FilterGroupList.get(selectedPosition).getGroupId();
                                if(PocEngine.HasVirtualGroup(activeGroupId)) {
                                    IsVirtualGroup=true;
                                }
                                for(int i=0;i<PocService.FilterGroupList.size();i++){
                                    long currentGroupId=PocService.FilterGroupList.get(i).getGroupId();
                                    if(IsVirtualGroup){
                                        if(PocEngine.HasRealGroupByVirtualGroup(currentGroupId,activeGroupId)){
                                            position=i;
                                            break;
                                        }
                                    }else{
                                        if(activeGroupId==currentGroupId){
                                            position=i;
                                            break;
                                        }
                                    }
                                }
                            }

                            if(useGroupGridView && GridView_userList!=null) {
                                GridView_userList.requestFocusFromTouch();
                                AndroidUtil.setSelection(GridView_userList,position);
                            }else{
                                ListView_userList.requestFocusFromTouch();
                                AndroidUtil.setSelection(ListView_userList,position);
                            }
                            Log.i("setGroupListSelection","setSelection:"+position);
                        }
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds key focus order from the views now visible, in the order title icons, filter box,
     * add buddy, list or grid, bottom sound icon, and lets AndroidUtil link neighbours up-down and
     * left-right. Visibility changes elsewhere call it so hidden views drop out of the chain.
     */
    public void refreshNextFocusId() {
        ArrayList<View> list = new ArrayList<View>();
        if (AndroidUtil.isVisible(ImageView_group_back))
            list.add(ImageView_group_back);
        if (AndroidUtil.isVisible(ImageView_soundMode))
            list.add(ImageView_soundMode);

        if (AndroidUtil.isVisible(ImageView_group))
            list.add(ImageView_group);
        if (AndroidUtil.isVisible(ImageView_VideoChat))
            list.add(ImageView_VideoChat);
        if (AndroidUtil.isVisible(ImageView_camera))
            list.add(ImageView_camera);
        if (AndroidUtil.isVisible(ImageView_allCall))
            list.add(ImageView_allCall);
        if (AndroidUtil.isVisible(EditText_filter))
            list.add(EditText_filter);
        if (AndroidUtil.isVisible(ImageView_addBuddy))
            list.add(ImageView_addBuddy);
        if (AndroidUtil.isVisible(ListView_userList))
            list.add(ListView_userList);
        if (AndroidUtil.isVisible(GridView_userList))
            list.add(GridView_userList);
        if (AndroidUtil.isVisible(ImageView_soundMode_bottom))
            list.add(ImageView_soundMode_bottom);
        Log.i(TAG,"ImageView_soundMode_bottom:"+AndroidUtil.isVisible(ImageView_soundMode_bottom));
        AndroidUtil.refreshNextFocusUpDownId(list);
        AndroidUtil.refreshNextFocusLeftRightId(list);
        // When the video chat icon shows, left from the list or grid goes to it, overriding the
        // linked neighbour.
        if (AndroidUtil.isVisible(ImageView_VideoChat)) {
            if(useGroupGridView && GridView_userList!=null) {
                GridView_userList.setNextFocusLeftId(ImageView_VideoChat.getId());
            }else{
                ListView_userList.setNextFocusLeftId(ImageView_VideoChat.getId());
            }
        }
    }
    /**
     * Hides both video icons, then in the group list shows the camera when the service has a
     * camera, last privilege 16384 and self video privilege 128, except in excluded builds. The
     * video chat icon appears when the saved VideoChatObject id is positive, self privilege 64 is
     * held and the service knows that user.
     */
    public void updateVideoImageViewVisibility() {

        Log.i(TAG, "updateVideoImageViewVisibility:enter" );
        ImageView_camera.setVisibility(View.GONE);
        if (ImageView_VideoChat != null) {
            Log.i(TAG, "isNull:" + true);
            ImageView_VideoChat.setVisibility(View.GONE);
        }
        Log.i(TAG, "updateVideoImageViewVisibility:" + mainView.getService() + ":" + PocService.ShowType
                + ":" + mainView.getService().HasCamera());
        if (mainView.getService() != null && PocService.ShowType == 1
                && mainView.getService().HasCamera() && mainView.getService().hasLastPrivilege(16384)) {
            if (!Config.IsZfyVersion()&& Config.VersionType != Config.VERSION_watch) {
                if (mainView.getService().hasSelfVideoPrivilege(128))
                    ImageView_camera.setVisibility(View.VISIBLE);
            }else{
                ImageView_camera.setVisibility(View.GONE);
            }
            long userId = AndroidUtil.loadSharedPreferences(mainView, "VideoChatObject", (long)0).longValue();
            Log.i("updateVideoImageViewVisibility","VideoChatObject:"+userId);
            if (userId > 0 && mainView.getService().hasSelfVideoPrivilege(64)&& mainView.getService().getUser(userId)!=null && ImageView_VideoChat != null) {
                Log.i(TAG, "setVideovisible");
                ImageView_VideoChat.setVisibility(View.VISIBLE);
            }
        }

        // These two rules run after the ones above and win over them.
        if(Config.IsVersionType(Config.VERSION_TrackQuery)){
            ImageView_VideoChat.setVisibility(View.GONE);
            ImageView_camera.setVisibility(View.GONE);
        }
        if(mainView.getService().isShowingVirtualGroupChildren()){
            ImageView_VideoChat.setVisibility(View.GONE);
        }
        refreshNextFocusId();
    }

    /**
     * Opens a group from the list in quick-enter mode. One variant monitors it instead; the active
     * group just switches to its user list, show type 2; any other group is entered except in the
     * builds excluded here.
     */
    public void enterGroup(long groupId){
        if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
            mainView.monitorGroup(groupId);
            return;
        }
        if(groupId==mainView.getService().GetActiveGroupId()){
            mainView.getService().changeShowType(2);
        }else {
            if(!Config.IsVersionType(Config.VERSION_JinHaiGe) && !Build.MODEL.equals("G16-Ex"))
                mainView.getService().EnterGroup(groupId, true);
        }
    }

    /**
     * Moves the selection one row up for the key handler. From row 0 it wraps to the last row.
     * Otherwise it acts only when nothing or the main pager holds focus and the widget lacks it:
     * focus is taken and the row above selected, with -1, meaning nothing selected, becoming -2
     * and clamped to 0.
     */
    public void selectPrevious() {
        View focusedView = mainView.getCurrentFocus();
        if (useGroupGridView && GridView_userList != null) {
            boolean hasFocus = GridView_userList.hasFocus();
            int position = GridView_userList.getSelectedItemPosition();
            int count = GridView_userList.getCount();
            Log.i(TAG, "selectPrevious:position:" + position);
            if (position == 0) {
                GridView_userList.requestFocusFromTouch();
                AndroidUtil.setSelection(GridView_userList, count - 1);
                Log.i(TAG, "selectPrevious:setSelection:" + (count - 1));
            } else if (focusedView == null || focusedView == mainView.getMainViewPager()) {
                if (!hasFocus) {
                    Log.e(TAG, "selectPrevious:requestFocus");
                    position = position - 1;
                    if (position < 0)
                        position = 0;
                    GridView_userList.setFocusable(true);
                    GridView_userList.requestFocusFromTouch();
                    AndroidUtil.setSelection(GridView_userList, position);
                    Log.i(TAG, "selectPrevious:setSelection:" + position);
                }
            }
        } else {
            boolean hasFocus = ListView_userList.hasFocus();
            int position = ListView_userList.getSelectedItemPosition();
            int count = ListView_userList.getCount();
            Log.i(TAG, "selectPrevious:position:" + position);
            if (position == 0) {
                ListView_userList.requestFocusFromTouch();
                AndroidUtil.setSelection(ListView_userList, count - 1);
                Log.i(TAG, "selectPrevious:setSelection:" + (count - 1));
            } else if (focusedView == null || focusedView == mainView.getMainViewPager()) {
                if (!hasFocus) {
                    Log.e(TAG, "selectPrevious:requestFocus");
                    position = position - 1;
                    if (position < 0)
                        position = 0;
                    ListView_userList.setFocusable(true);
                    ListView_userList.requestFocusFromTouch();
                    AndroidUtil.setSelection(ListView_userList, position);
                    Log.i(TAG, "selectPrevious:setSelection:" + position);
                }
            }
        }
    }

    /**
     * Mirror of selectPrevious: from the last row it wraps to 0, for example row 4 of 5 goes to 0.
     * With nothing selected, position -1 plus one gives row 0.
     */
    public void selectNext() {
        View focusedView = mainView.getCurrentFocus();
        if (useGroupGridView && GridView_userList != null) {
            int position = GridView_userList.getSelectedItemPosition();
            int count = GridView_userList.getCount();
            boolean hasFocus = GridView_userList.hasFocus();
            if (position == (count - 1)) {
                GridView_userList.requestFocusFromTouch();
                AndroidUtil.setSelection(GridView_userList, 0);
                Log.i(TAG, "selectNext:setSelection:" + 0);
            } else if (focusedView == null || focusedView == mainView.getMainViewPager()) {
                if (!hasFocus) {
                    Log.e(TAG, "selectNext:requestFocus");
                    position = position + 1;
                    if (position < 0)
                        position = 0;
                    GridView_userList.setFocusable(true);
                    GridView_userList.requestFocusFromTouch();
                    AndroidUtil.setSelection(GridView_userList, position);
                    Log.i(TAG, "selectNext:setSelection:" + position);
                }
            }
        } else {
            int position = ListView_userList.getSelectedItemPosition();
            int count = ListView_userList.getCount();
            boolean hasFocus = ListView_userList.hasFocus();
            if (position == (count - 1)) {
                ListView_userList.requestFocusFromTouch();
                AndroidUtil.setSelection(ListView_userList, 0);
                Log.i(TAG, "selectNext:setSelection:" + 0);
            } else if (focusedView == null || focusedView == mainView.getMainViewPager()) {
                if (!hasFocus) {
                    Log.e(TAG, "selectNext:requestFocus");
                    position = position + 1;
                    if (position < 0)
                        position = 0;
                    ListView_userList.setFocusable(true);
                    ListView_userList.requestFocusFromTouch();
                    AndroidUtil.setSelection(ListView_userList, position);
                    Log.i(TAG, "selectNext:setSelection:" + position);
                }
            }
        }
    }

    /**
     * Opens the menu for the current selection from a key. The grid always passes its selected
     * view; the list passes its selection only while focused, and otherwise passes null and -1,
     * which sends showMenu to the checked-users path.
     */
    public void showMenu() {
        if (canShowMenu()) {
            if (useGroupGridView && GridView_userList != null) {
                showMenu(GridView_userList.getSelectedView(),
                        GridView_userList.getSelectedItemPosition(), 1);

            } else if (ListView_userList.hasFocus()) {
                showMenu(ListView_userList.getSelectedView(),
                        ListView_userList.getSelectedItemPosition(), 1);
            } else {
                showMenu(null, -1, 1);
            }

        }
    }

    /**
     * && binds tighter than ||, so this means status 2 and either this page is the content view,
     * or the main view manager's page is and it is showing a group.
     */
    public boolean canShowMenu() {
        return mainView.getCurrentStatus() == 2
                && (mainView.getContentView() == View_Group || mainView.getContentView() == mainView.getMainViewManager()
                .getView() && mainView.getMainViewManager().isShowingGroup());
    }

    /**
     * Redraws the rows and re-evaluates the video icons, which depend on the show type and the
     * saved video chat user.
     */
    public void notifyDataSetChanged() {
        Log.i(TAG, "notifyDataSetChanged");
        if (userListAdapter != null) {
            userListAdapter.notifyDataSetChanged();
        }
        updateVideoImageViewVisibility();
    }

    /**
     * Picks the title in this order: buddy list outside a temporary group, single-call list,
     * online users, add buddy, the shown group's name, not in group, then the active group. On
     * small screens or simple-mode builds, but not simple-view ones, the own name goes first with
     * the text in brackets, for example "Me(Group A)".
     */
    public void updateTitle() {
        String groupName = mainView.getService().GetActiveGroupName();
        if (!mainView.getService().HasTmpGroup() && PocService.ShowType == 3) {
            Log.e("UpdateGroup", mainView.getString(R.string.buddyList));
            if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && !Config.isSimpleViewVersion()) {
                TextView_title.setText(mainView.getService().GetSelfName()
                        + "(" + mainView.getString(R.string.buddyList) + ")");
            } else {
                TextView_title.setText(mainView.getString(R.string.buddyList));
            }
        } else if (Config.isSingCallModel() && PocService.ShowType == 4) {
            TextView_title.setText(mainView.getString(R.string.SingleCallList));
        } else if (PocService.ShowType == 5) {
            TextView_title.setText(mainView.getString(R.string.OnlineUser));
        } else if (PocService.ShowType == 6) {
            TextView_title.setText(mainView.getString(R.string.AddBuddy));
        } else if (PocService.ShowType == 2) {
            TextView_title.setText(mainView.getService().GetGroupName(mainView.getService().getShowGroupIdx()));
        } else if (mainView.getService().isNotInGroup()) {
            Log.e("UpdateGroup", "isNotInGroup");
            if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && !Config.isSimpleViewVersion()) {
                TextView_title.setText(mainView.getService().GetSelfName()
                        + "(" + mainView.getString(R.string.notInGroup) + ")");
            } else {
                TextView_title.setText(mainView.getString(R.string.notInGroup));
            }
        } else {
            Log.e(TAG, "UpdateGroup:" + groupName);
            // This variant shows only the group name and returns before the adapter refresh and
            // the add buddy row are touched.
            if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                TextView_title.setText(groupName);
                return;
            } else {
                if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && !Config.isSimpleViewVersion()) {
                    TextView_title.setText(mainView.getService().GetSelfName()
                            + "(" + groupName + ")");
                } else {
                    if (mainView.getService().currentIsAllcallGroup()) {
                        TextView_title.setText(mainView.getService().GetSelfName()
                                + "(" + mainView.getString(R.string.AllCall) + ")");
                    } else {
                        TextView_title.setText(groupName);
                    }
                }
            }
        }
        // The quick group popup is refreshed so its names follow the service.
        if (groupListAdapter != null) {
            groupListAdapter.notifyDataSetChanged();
        }
        // The add buddy row is hidden after each title update that reaches here.
        AndroidUtil.setViewVisibility(RelativeLayout_ShowAddBuddy, View.GONE);
    }

    public void setNeedVoiceBuddyList(boolean needVoiceBuddyList) {
        this.needVoiceBuddyList = false;
    }

    public long getLastSelectItemTime() {
        return lastSelectItemTime;
    }

    public int getGroupSelectedPosition() {
        return groupSelectedPosition;
    }

    /**
     * Schedules an announcement in 500 ms. Several posts can be queued, but the first to run
     * removes the others, so a burst of selections yields one announcement.
     */
    public void postDelayedVoiceSelectedItemCallBack() {
        mainView.getHandler().postDelayed(voiceSelectedItemCallBack, 500);
    }

    /**
     * The empty string differs from any real name, so the next selection is voiced even if it
     * repeats the last one.
     */
    public void resetLastVoiceItemName() {
        lastVoiceItemName = "";
    }

    public void onUpdatePrivilege() {
        updateVideoImageViewVisibility();
    }

    /**
     * Back key on this page. At service status 2 it returns to the main view. Otherwise one
     * variant drops the top content view; the group list climbs one level out of a virtual group,
     * or returns to the main view when the window has focus; add buddy goes back to the buddy
     * list; a temporary group goes through inviteTmpGroup; any other list returns to the group
     * list.
     */
    public void handleBackKeyOnGroupView() {
        if (PocService.Status_Current == 2) {
            mainView.returnMainView();
        } else {
            Log.i(TAG, "handleBackKeyOnGroupView:" + PocService.ShowType);
            if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                mainView.removeTopContentView();
            } else if (PocService.ShowType == 1) {
                if (mainView.getService().isShowingVirtualGroupChildren()) {
                    // A negative parent index means the top level, stored as -1; changeShowType(1)
                    // then reloads the list at that level.
                    int parentIdx = mainView.getService().getPocEngine().getParentGroupIdx(mainView.getService().getCurrentShowVirtualGroupIdx());
                    if (parentIdx >= 0) {
                        mainView.getService().setCurrentShowVirtualGroupIdx(parentIdx);
                    } else {
                        mainView.getService().setCurrentShowVirtualGroupIdx(-1);
                    }
                    mainView.getService().changeShowType(1);
                } else if (mainView.hasWindowFocus()) {
                    mainView.returnMainView();
                }
            } else if (PocService.ShowType == 6) {
                mainView.getService().changeShowType(3);
            } else if (mainView.getService().HasTmpGroup()) {
                mainView.getService().inviteTmpGroup();
            } else {
                // Leaving the user list of a group that has a virtual group shows the group list
                // at that virtual group's parent.
                if (mainView.getService().isInGroup() && PocService.ShowType == 2 && PocEngine.HasVirtualGroup(mainView.getService().GetActiveGroupId())) {
                    int parentIdx = mainView.getService().getPocEngine().getParentGroupIdx(mainView.getService().GetActiveGroupId());
                    if (parentIdx >= 0) {
                        mainView.getService().setCurrentShowVirtualGroupIdx(parentIdx);
                    }
                }
                mainView.getService().changeShowType(1);
            }
        }
    }

    /**
     * Applies the page chrome for a new show type: back icon, video icons, closed popups, all-call
     * icon and filter. The group list restores its saved position, other types start at row 0; the
     * position is clamped, the selection posted and a voice announcement scheduled.
     */
    public void onChangeUserListShow(int type) {
        AndroidUtil.setViewVisibility(ImageView_addBuddy, View.GONE);
        updateAllCallVisibility(View.GONE);
        int selectedItemPosition = 0;
        if (type == 1 && mainView.getService().isShowingVirtualGroupChildren()) {
            setBackImageViewVisibility(View.VISIBLE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            selectedItemPosition = getGroupSelectedPosition();
            updateAllCallVisibility(View.VISIBLE);
            ClearUserListFilter();
        } else if (type == 1) {
            setBackImageViewVisibility(View.GONE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            selectedItemPosition = getGroupSelectedPosition();
            updateAllCallVisibility(View.VISIBLE);
            ClearUserListFilter();
        } else if (type == 4) {
            setBackImageViewVisibility(View.GONE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            ClearUserListFilter();
        } else {
            setBackImageViewVisibility(View.VISIBLE);
            dismissPopupWindow();
            updateVideoImageViewVisibility();
            if (mainView.getService().HasTmpGroup())
                ClearUserListFilter();
            if (type == 3) {//联系人列表
                if (AndroidUtil.loadSharedPreferences(mainView,
                        Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy())) {
                    AndroidUtil.setViewVisibility(ImageView_addBuddy, View.VISIBLE);
                }
            }
        }
        // Clamp example: a saved position 7 with 3 rows becomes 2; an empty list gives -1.
        int count = getListView().getCount();
        if (selectedItemPosition >= count) {
            selectedItemPosition = count - 1;
        }
        refreshNextFocusId();
        setUserListSelection(selectedItemPosition);
        postDelayedVoiceSelectedItemCallBack();
        updateFilter();
    }

    /**
     * Only with the keyboard filter type is the service's user filter cleared and the filter label
     * updated.
     */
    public void ClearUserListFilter() {
        if (Config.getFilterType(mainView) == Constant.FilterType_Keyboard && mainView.getService() != null) {
            mainView.getService().ClearUserFilter();
            UpdateUserListFilter();
        }
    }

    /**
     * Once the group page is no longer shown, typed digits are discarded and the overlay hidden.
     */
    public void checkResetNumberKeyEnterGroup() {
        if (!mainView.isShowingGroupView()) {
            if (TextView_EnterGroup != null) {
                enterGroupNumberString = "";
                TextView_EnterGroup.setText("");
                AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
            }
        }
    }

    // online if reported within the last five minutes
    protected boolean isOnlinePosition(long onlineTime) {
        // onlineTime is in epoch milliseconds and 300000 ms is the limit; a time in the future
        // gives a negative difference and counts as online.
        return (System.currentTimeMillis() - onlineTime) <= 5 * 60 * 1000;
    }

    /**
     * Turns number keys into a group or user number. It acts only outside temporary groups, show
     * types 4 and 6, excluded devices and the keyboard filter type, and while no EditText holds
     * focus. Digits and back are applied on key up but consumed on both down and up, so the page
     * does not also act on them.
     */
    public boolean checkNumberKeyEnterGroup(int keyCode, int action) {
        Log.i(TAG, "checkNumberKeyEnterGroup:" + keyCode + ":"
                + action + ":"
                + mainView.isShowingGroupView() + ":"
                + PocService.ShowType);
        View focusedView = mainView.getCurrentFocus();
        if (!mainView.getService().HasTmpGroup() && PocService.ShowType != 4
                && PocService.ShowType != 6
                && !Build.MODEL.equals("Hisense D11 Pro")
                && !Config.isPocD22eDevice()
                && mainView.isShowingGroupView() && Config.getFilterType(mainView) != Constant.FilterType_Keyboard
                && TextView_EnterGroup != null
                && (focusedView == null || !(focusedView instanceof EditText))) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_CALL) {
                // Enter keys act only once digits were typed. In single-call mode they call the
                // user whose name starts with the number; outside it the call key returns false so
                // other handlers get it. One variant also calls by name, show types 2 and 3 call
                // by list number, and show type 1 enters a group.
                if (enterGroupNumberString.length() > 0) {
                    if (Config.isSingCallModel()) {
                        if (action == KeyEvent.ACTION_UP) {
                            checkNumberKeyinviteTmpGroup(0);
                        }
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_CALL) {
                        return false;
                    }
                    if (Config.IsVersionType(Config.Version_PlanetComms)) {
                        if (action == KeyEvent.ACTION_UP) {
                            checkNumberKeyinviteTmpGroup(0);
                        }
                        return true;
                    } else {
                        if (PocService.ShowType == 2) {
                            if(action == KeyEvent.ACTION_UP) {
                                checkNumberKeyinviteTmpGroup(2);
                            }
                            return true;
                        } else if (PocService.ShowType == 3) {
                            if(action == KeyEvent.ACTION_UP) {
                                checkNumberKeyinviteTmpGroup(3);
                            }
                            return true;
                        } else if (PocService.ShowType == 1) {
                            if(action == KeyEvent.ACTION_UP)
                                checkNumberKeyEnterGroup();
                            return true;
                        }
                    }
                }
            } else if (keyCode >= KeyEvent.KEYCODE_0
                    && keyCode <= KeyEvent.KEYCODE_9) {
                if(action == KeyEvent.ACTION_UP) {
                    // keyCode minus KEYCODE_0 is the digit, appended as text: KEYCODE_7 adds "7".
                    enterGroupNumberString += keyCode - KeyEvent.KEYCODE_0;
                    AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.VISIBLE);
                    TextView_EnterGroup.setText(enterGroupNumberString);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && enterGroupNumberString.length() > 0) {
                if (action == KeyEvent.ACTION_UP) {
                    // Back removes the last digit, for example "12" becomes "1"; at zero length
                    // the overlay hides, and the next back is no longer consumed here because the
                    // length test fails.
                    enterGroupNumberString = enterGroupNumberString.substring(0, enterGroupNumberString.length() - 1);
                    TextView_EnterGroup.setText(enterGroupNumberString);
                    if (enterGroupNumberString.length() == 0) {
                        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Enters the group whose number was typed, which must be below the service's group count. With
     * keyboard groups the id saved under "QuickGroupIndex-" plus the number is entered when the
     * service knows it at an index above 0, and the list selection follows; otherwise the number
     * is used as a real group index. Text that does not parse as an int, such as more than ten
     * digits, is logged and the overlay stays.
     */
    public void checkNumberKeyEnterGroup() {
        Log.i(TAG, "EnterGroup");
        try {
            int groupCount = mainView.getService().GroupCount();
            int groupIndex = Integer.parseInt(enterGroupNumberString);
            if (groupIndex < groupCount) {
                Log.i(TAG, "checkNumberKeyEnterGroup:EnterGroup:" + groupIndex);
                if (Config.needKeyboardGroup()) {
                    long groupId = AndroidUtil.loadSharedPreferences(mainView, "QuickGroupIndex-" + groupIndex, 0L);
                    if (groupId > 0 && mainView.getService().getGroupIdx(groupId) > 0) {
                        mainView.getService().EnterGroup(groupId, false);
                        if (mainView != null) {
                            setGroupListSelection(mainView.getService().getGroupIdx(groupId) - 1);
                        }
                    } else {
                        mainView.getService().EnterRealGroup(groupIndex);
                    }
                } else {
                    mainView.getService().EnterRealGroup(groupIndex);
                }
                dismissEnterGroupView();
            } else {
                // An unknown number is both shown and spoken, and the digits stay for editing.
                AndroidUtil.showToast(mainView, mainView.getString(R.string.noGroup));
                mainView.getService().voice(mainView.getString(R.string.noGroup), true);
            }
        } catch (Exception ex) {
            Log.i(TAG, "checkNumberKeyEnterGroup:" + ex.getMessage());

        }
    }

	/**
	 * Calls a user by the typed number. In single-call mode and one variant it looks for a user
	 * whose name splits on "-" into more than one part and whose first part equals the number as
	 * printed: typing 007 parses to 7 and matches "7-Driver" but not "007-Driver", and "7-" never
	 * matches.
	 */
	public void checkNumberKeyinviteTmpGroup(int type) {
		int groupUserCount = 0;
		Log.i(TAG, "EnterUser：" + PocService.AllUserMap.size());
		if (Config.isSingCallModel() || Config.IsVersionType(Config.Version_PlanetComms)) {
			try {
				int number = Integer.parseInt(enterGroupNumberString);
				HashMap<Long, User> allUserMap = PocService.AllUserMap;
				for (Long userId : allUserMap.keySet()) {
					User user = allUserMap.get(userId);
					String name = user.getName();
					String[] splitMath = name.split("-");
					Log.i(TAG, "splitMath:" + splitMath.length);
					if (splitMath.length > 1) {

						if (splitMath[0].equals("" + number)) {
							mainView.getService().singleCall(userId);
							enterGroupNumberString = "";
							AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
							return;
						}
					}
				}
				AndroidUtil.showToast(mainView, mainView.getString(R.string.TheUserWasNotFound));
				mainView.getService().voice(mainView.getString(R.string.TheUserWasNotFound), true);
			} catch (Exception e) {
				Log.i(TAG, "checkNumberKeyinviteTmpGroup2:" + e.getMessage());
			}
			// After a miss or a parse error in this path the digits are dropped as well.
			dismissEnterGroupView();
			return;
		}
		try {
			// Otherwise the number is a 1-based row among the active group's users, or among group
			// index 0 for type 3: typing 3 calls the user at index 2. A number above the count is
			// reported as not found and the digits stay.
			groupUserCount = mainView.getService().getGroupUserCount(mainView.getService().getActiveGroupIdx());
			if (type == 3) {
				groupUserCount = mainView.getService().getGroupUserCount(0);
			}
			int number = Integer.parseInt(enterGroupNumberString);
			if (number <= groupUserCount) {
				Log.i(TAG, "checkNumberKeyinviteTmpGroup:" + number+":"+groupUserCount);
				if (type == 2) {
					long userId = mainView.getService().getGroupUserId(mainView.getService().getActiveGroupIdx(),
							number - 1);
					mainView.getService().singleCall(userId);
					dismissEnterGroupView();
					Log.i(TAG, "singleCalluserId" + userId);
				} else if (type == 3) {
					long userId = mainView.getService().getGroupUserId(0, number - 1);
					mainView.getService().singleCall(userId);
					dismissEnterGroupView();
					Log.i(TAG, "singleCalluserId" + userId);
				}
			} else {
				AndroidUtil.showToast(mainView, mainView.getString(R.string.TheUserWasNotFound));
				mainView.getService().voice(mainView.getString(R.string.TheUserWasNotFound), true);
			}
		} catch (Exception e) {
			Log.i(TAG, "checkNumberKeyinviteTmpGroup:" + e.getMessage());
		}
	}

	public void dismissEnterGroupView() {
		enterGroupNumberString = "";
		AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
	}

	/**
	 * Toggles a monitor time for one user. If one is set it is removed and the map saved at once.
	 * Otherwise a dialog asks for minutes and seconds; its OK handler validates, saves, and closes
	 * the dialog only on success.
	 */
	public void setUserMonitorTime(final long userId) {
		final Long selfId = mainView.getService().getId();
		Log.i(TAG, "MonitorTimeMap:" + MonitorTimeMap.toString() + ":" + userId);
		if (selfTimeMap.containsKey(userId)) {
			selfTimeMap.remove(userId);
			MonitorTimeMap.put(selfId, selfTimeMap);
			Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.SetMonitorTime));
			String json = gson.toJson(MonitorTimeMap, HashMap.class);
			AndroidUtil.saveSharedPreferences(mainView, Constant.UserMonitorTime, json);
			userListAdapter.notifyDataSetChanged();
			return;
		}
		AlertDialog.Builder Builder_monitorTime = new AlertDialog.Builder(mainView);
		Builder_monitorTime.setTitle(mainView.getString(R.string.SetMonitorTime));
		View monitorTimeView = mainView.getLayoutInflater().inflate(R.layout.dialog_setmonitortime, null);
		Builder_monitorTime.setView(monitorTimeView);
		Builder_monitorTime.setIcon(AndroidUtil.getDrawableResourceId("monitortime"));

		final EditText EditText_monitorTime;
		final EditText EditText_monitorSecond;
		// The OK button gets a null listener here and its real one after show, because a listener
		// set through the builder would dismiss the dialog even on invalid input.
		Builder_monitorTime.setNeutralButton(R.string.ok, null);
		Builder_monitorTime.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		final AlertDialog alertDialog = Builder_monitorTime.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog, false);
		EditText_monitorTime = (EditText) monitorTimeView.findViewById(R.id.EditText_monitorTime);
		EditText_monitorSecond = (EditText) monitorTimeView.findViewById(R.id.EditText_monitorSecond);
		final TextView TextView_timeIsNumber = (TextView) monitorTimeView.findViewById(R.id.TextView_timeIsNumber);
		EditText_monitorSecond.setInputType(InputType.TYPE_CLASS_NUMBER);
		EditText_monitorTime.setInputType(InputType.TYPE_CLASS_NUMBER);
		// getButton returns the button only after show, which is why this listener is wired last.
		alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String monitorTime = EditText_monitorTime.getText().toString();
				String monitorSecond = EditText_monitorSecond.getText().toString();
				// Empty minutes do nothing; seconds must be one or two digits, so an empty seconds
				// field shows the error text.
				if (TextUtils.isEmpty(monitorTime)) {
					return;
				}
				if (monitorTime.matches("^[0-9]{1,5}") && monitorSecond.matches("^[0-9]{1,2}")) {
					// Minutes plus seconds / 60, so 1 and 30 give 1.5. Below 0.5, for example 0
					// and 20 giving 0.333, the error text shows and nothing is saved; the largest
					// input, 99999 and 99, gives 99999 + 1.65.
					double minute = Double.parseDouble(monitorTime);
					minute += Double.parseDouble(monitorSecond) / 60;
					if (minute < 0.5) {
						AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
						return;
					}
					// Stores the current time under the user's last speak time key before the
					// minutes themselves are saved.
					AndroidUtil.saveSharedPreferences(mainView, Constant.UserLastSpeakTime + "-" + userId,
							System.currentTimeMillis());
					Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.ClearMonitorTime));
					AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.GONE);
					// selfTimeMap is the own-id entry itself, so the put below stores the same
					// reference again before the whole map is written as JSON.
					selfTimeMap.put(userId, minute);
					MonitorTimeMap.put(selfId, selfTimeMap);
					String json = gson.toJson(MonitorTimeMap, HashMap.class);
					AndroidUtil.saveSharedPreferences(mainView, Constant.UserMonitorTime, json);
					userListAdapter.notifyDataSetChanged();
					Log.i(TAG, "MonitorTimeMap1:" + MonitorTimeMap.toString() + ":" + userId);
					AndroidUtil.dismissDialog(alertDialog);
				} else {
					AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
				}
			}

		});

	}

	/**
	 * Reloads monitor times, picking the inner map for the own id the service reports now.
	 */
	public void notifyOnline() {
		initMonitorTime();
	}

	/**
	 * Loads the JSON, uses an empty map when none is stored or it parses to null, then selects the
	 * own-id entry.
	 */
	private void initMonitorTime() {
		String json = AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, (String) null);
		Type type = new TypeToken<HashMap<Long, HashMap<Long, Double>>>() {
		}.getType();
		MonitorTimeMap = gson.fromJson(json, type);
		if (MonitorTimeMap == null) {
			MonitorTimeMap = new HashMap<>();
		}
		initSelfTime();
	}

	/**
	 * Ensures MonitorTimeMap has an entry for the own id and makes selfTimeMap that same map
	 * object, so edits through selfTimeMap are saved with the outer map.
	 */
	public void initSelfTime() {
		Long selfId = mainView.getService().getId();
		if (!MonitorTimeMap.containsKey(selfId)) {
			MonitorTimeMap.put(selfId, new HashMap<Long, Double>());
		}
		selfTimeMap = MonitorTimeMap.get(selfId);
		Log.i(TAG, "selfTimeMap:" + selfTimeMap);
		if (selfTimeMap == null) {
			selfTimeMap = new HashMap<>();
		}
	}

	public void setMessageNumberImageViewVisibility(int flag) {
		ImageView_messageNum_group.setVisibility(flag);
	}

	public int isEnterGroupVisibility() {
		if (RelativeLayout_EnterGroup != null) {
			return RelativeLayout_EnterGroup.getVisibility();
		}
		return View.GONE;
	}

	/**
	 * Updates the last speaker line. It returns early under the same rule that hid the row at
	 * init. Without privilege 0x80 the text is still set but the row is hidden. A custom name
	 * replaces the user name unless the name is "***", and one variant uses its own label instead
	 * of flag.
	 */
	public void updateLastSpeaker(long userId, String userName, String flag, boolean noDisplayLastSpeaker) {
		if (!Config.needShowLastSpeakerOnGroup() || mainView.isSmallScreen()) {
			return;
		}
		if (!mainView.getService().hasPrivilege(0x80)) {
			noDisplayLastSpeaker = true;
		}
		if (Config.IsVersionType(Config.VERSION_NEXL)) {
			flag = mainView.getString(R.string.Recent);
		}
		if (TextView_LastSpeaker != null) {
			if (Config.needCustomUserName() && userName != null && !userName.equals("***")) {
				if (mainView.getService().getCustomNames().containsKey(userId)) {
					userName = mainView.getService().getCustomNames().get(userId);
					TextView_LastSpeaker.setText(flag + ": " + userName);
				} else {
					TextView_LastSpeaker.setText(flag + ": " + userName);
				}
			} else {
				TextView_LastSpeaker.setText(flag + ": " + userName);
			}
		}
		if (noDisplayLastSpeaker) {
			AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.GONE);
		} else {
			AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.VISIBLE);
		}
	}

	public void onOffline() {
		setNeedVoiceBuddyList(false);
		updateVideoImageViewVisibility();
	}

	// for change userlist and grouplist;
	public boolean dispatchKeyEvent(int keyCode, int action) {
		Log.i(TAG, "dispatchKeyEvent:" + keyCode + "," + action);
		try {
			// In the group list, with the widget focused, left leaves the selected group if it is
			// the active one and right enters it; both keys are consumed on down and up but act
			// only on up. A missing selection throws, is logged, and the key is not consumed.
			boolean isFocused = ListView_userList.isFocused();
			if (useGroupGridView) {
				if (GridView_userList != null) {
					isFocused = GridView_userList.isFocused();
				}
			}
			if (PocService.ShowType == 1 && isFocused) {
				// The group comes from the adapter's FilterGroupList item, not from the row tag
				// getView sets.
				Group group = (Group) ListView_userList.getSelectedItem();
				if (useGroupGridView) {
					if (GridView_userList != null) {
						group = (Group) GridView_userList.getSelectedItem();
					}
				}
				long groupId = group.getGroupId();

				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (action == KeyEvent.ACTION_UP) {
						if (groupId == mainView.getService().GetActiveGroupId())
							mainView.getService().LeaveGroup();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (action == KeyEvent.ACTION_UP) {
						mainView.getService().EnterGroup(groupId, true);
					}
					return true;
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "dispatchKeyEvent:" + e.getMessage());
		}
		return false;
	}

	/**
	 * Covers only the group and user menus, not the dispatch or quick group popups.
	 */
	public boolean isShowingMenu() {
		if (PopupWindow_groupMenu != null && PopupWindow_groupMenu.isShowing()) {
			return true;
		}
		if (PopupWindow_userMenu != null && PopupWindow_userMenu.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * Adds a user who left the all call; the adapter shows each as a red row below the header and
	 * subtracts them from the header's count. The list is emptied only by clearAllCallUsers.
	 */
	public void updateAllCallLeaveUser(User user) {
		allCallLeaveUsers.add(user);
		userListAdapter.notifyDataSetChanged();
	}

	public void clearAllCallUsers() {
		allCallLeaveUsers.clear();
	}

	/**
	 * Only for one variant: the background follows the connection state, and the rows redraw so
	 * getView can apply the matching colors.
	 */
	public void updateGroupViewBG(boolean online) {
		if (Config.IsVersionType(Config.VERSION_EasyPTT)) {
			if (online) {
				View_Group.setBackgroundColor(mainView.getColor(R.color.background_default));
			} else {
				View_Group.setBackgroundColor(mainView.getColor(R.color.easy_offline));
			}
			userListAdapter.notifyDataSetChanged();
		}
	}

	public void requestCameraFocus() {
		if (AndroidUtil.isVisible(ImageView_camera)) {
			ImageView_camera.requestFocus();
		}
	}

	/**
	 * Sets sound mode images from the saved SoundMode 0, 1 or 2, and only on icons that are
	 * visible. The bottom icon has two images, so modes 1 and 2 look the same there; the title
	 * icon has three.
	 */
	private void updateAudioModeViewImage() {
		if (AndroidUtil.isVisible(ImageView_soundMode_bottom)) {
			int soundMode = AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0);
			if (soundMode == 0) {
				ImageView_soundMode_bottom.setImageResource(AndroidUtil.getDrawableResourceId("mode_speak_bottom"));
			} else if (soundMode == 1) {
				ImageView_soundMode_bottom.setImageResource(AndroidUtil.getDrawableResourceId("mode_mute_bottom"));
			} else if (soundMode == 2) {
				ImageView_soundMode_bottom.setImageResource(AndroidUtil.getDrawableResourceId("mode_mute_bottom"));
			}
		}
		if (AndroidUtil.isVisible(ImageView_soundMode)) {
			if (ImageView_soundMode != null) {
				int soundModeInt = AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0);
				if (soundModeInt == 0) {
					ImageView_soundMode.setImageResource(AndroidUtil.getDrawableResourceId("mode_speak"));
				} else if (soundModeInt == 1) {
					ImageView_soundMode.setImageResource(AndroidUtil.getDrawableResourceId("mode_ear"));
				} else if (soundModeInt == 2) {
					ImageView_soundMode.setImageResource(AndroidUtil.getDrawableResourceId("mode_mute"));
				}
			}
		}
	}

	/**
	 * Creates the quick group popup only on the first call: half the screen height, focusable,
	 * filled from GroupListAdapter, and a tap enters the group.
	 */
	public void initQuickGroupView() {
		if (ListView_groupList == null) {
			LinearLayout_grouplist = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_grouplist,
					null);
			PopupWindow_grouplist = new PopupWindow(LinearLayout_grouplist, ViewGroup.LayoutParams.WRAP_CONTENT,
					AndroidUtil.getScreenHeightPixels(mainView) / 2);
			PopupWindow_grouplist.setFocusable(true);
			ListView_groupList = (ListView) LinearLayout_grouplist.findViewById(R.id.ListView_groupList);
			if (groupListAdapter == null) {
				groupListAdapter = new GroupListAdapter();
			}
			AndroidUtil.updateViewSize(ListView_groupList, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getScreenHeightPixels(mainView)/2);
			ListView_groupList.setAdapter(groupListAdapter);
			ListView_groupList.setOnItemClickListener(new GroupListItemClickListener());
		}
	}

	/**
	 * Hides the title's group icon in quick-enter mode and shows it otherwise, then refreshes the
	 * quick group list.
	 */
	public void updateQuickGroupView() {
		QuickEnterGroup = AndroidUtil.loadSharedPreferences(mainView, "QuickEnterGroup",
				Constant.getDefaultQuickEnterGroup());
		if (ImageView_group != null) {
			if (QuickEnterGroup) {
				ImageView_group.setVisibility(View.GONE);
			} else {
				ImageView_group.setVisibility(View.VISIBLE);
			}
			if (groupListAdapter != null) {
				groupListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Drops the quick group popup under the title, right-aligned with a 10dp gap: x = title width
	 * - popup width - 10dp, as in the user menu.
	 */
	public void showPopupWindowGrouplist() {
		int titleWidth = RelativeLayout_title.getWidth();
		LinearLayout_grouplist.measure(0, 0);
		int popupWindowWidth = LinearLayout_grouplist.getMeasuredWidth();
		int distance = mainView.getResources().getDimensionPixelOffset(R.dimen.dp10);
		AndroidUtil.showAsDropDown(mainView, PopupWindow_grouplist, RelativeLayout_title, titleWidth - popupWindowWidth - distance, 0);
	}

	/**
	 * Types 1 and 2 each get their own image; any other value gets the default one.
	 */
	public void notifyRadioStatus(int type) {
		if (ImageView_RadioStatus != null) {
			if (type == 1) {
				ImageView_RadioStatus.setImageResource(AndroidUtil.getDrawableResourceId("notify_yel"));
			} else if (type == 2) {
				ImageView_RadioStatus.setImageResource(AndroidUtil.getDrawableResourceId("notify_red"));
			} else {
				ImageView_RadioStatus.setImageResource(AndroidUtil.getDrawableResourceId("notify_gre"));
			}
		}
	}

	/**
	 * Modes 1 and 2 get their own images and others the default; mode 3 then hides the icon and
	 * any other mode shows it.
	 */
	public void NotifyDMRMode(int dmrMode) {
		if (ImageView_DMRMode != null) {
			if (dmrMode == 1) {
				ImageView_DMRMode.setImageResource(AndroidUtil.getDrawableResourceId("notify_dual"));
			} else if (dmrMode == 2) {
				ImageView_DMRMode.setImageResource(AndroidUtil.getDrawableResourceId("notify_relay"));
			} else {
				ImageView_DMRMode.setImageResource(AndroidUtil.getDrawableResourceId("notify_dmr"));
			}
			if (dmrMode == 3) {
				AndroidUtil.setViewVisibility(ImageView_DMRMode, View.GONE);
			} else {
				AndroidUtil.setViewVisibility(ImageView_DMRMode, View.VISIBLE);
			}
		}
	}

	/**
	 * Quick group popup row tap: rows are 0-based and EnterGroup takes position + 1, so row 0
	 * enters group 1. Offline, nothing is entered, but the popups still close.
	 */
	public class GroupListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mainView.getService().isOnLine()) {
				mainView.getService().EnterGroup(position + 1);
			}
			dismissPopupWindow();
		}

	}

	// Builds and binds the rows of the group and user list.
	private class UserListAdapter extends BaseAdapter {

		/**
		 * Row count by view: groups in show type 1, single-call ids in type 4 with the single-call
		 * model, in the all-call group the header plus leavers for the initiator or the header
		 * alone for others, and otherwise the filtered users.
		 */
		@Override
		public int getCount() {
			if (PocService.ShowType == 1) {
				return PocService.FilterGroupList.size();
			} else {
				if (PocService.ShowType == 4 && Config.isSingCallModel()) {
					return PocService.singleCallIdList.size();
				}
				if (mainView.getService().currentIsAllcallGroup()) {
					if (mainView.getService().isAllCallInitiator()) {
						return allCallLeaveUsers.size() + 1;
					} else {
						return 1;
					}
				} else {
					return PocService.FilterUserList.size();
				}
			}
		}

		@Override
		public Object getItem(int position) {
			if (PocService.ShowType == 1) {
				return PocService.FilterGroupList.get(position);
			} else {
				return PocService.FilterUserList.get(position);
			}
		}
		/**
		 * Binds one row. A recycled row keeps the colors, visibility and check state of the row it
		 * showed before, so everything that may change is reset first. The tag set at the end, a
		 * Group or User, is what the click, long-press, menu and voice code read.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View hv = convertView;
			if(hv==null){
				if(Config.VersionType==Config.VERSION_yl_blackwhite){
					hv = mainView.getLayoutInflater().inflate(R.layout.userlist_item_blackwhite, null);
				}else if(Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
					hv = mainView.getLayoutInflater().inflate(R.layout.userlist_item_tid, null);
				}else{
					hv = mainView.getLayoutInflater().inflate(R.layout.userlist_item, null);
				}
			}
			final MarqueeTextViewInterface name = (MarqueeTextViewInterface)hv.findViewById(R.id.name);
			CheckBox check = (CheckBox)hv.findViewById(R.id.checker);
			Button trackButton = (Button)hv.findViewById(R.id.Button_getUserTrack);
			Button monitorButton = (Button)hv.findViewById(R.id.Button_monitorGroup);
			ImageView headerImage = (ImageView)hv.findViewById(R.id.header);
			ImageView messageImage = (ImageView)hv.findViewById(R.id.ImageView_OpenMessagePopu);
			ImageView monitorTimeIcon = (ImageView)hv.findViewById(R.id.ImageView_monitorTime);
			TextView monitorTimeText = (TextView)hv.findViewById(R.id.TextView_monitorTime);
			ImageView userSpeakingIcon = (ImageView)hv.findViewById(R.id.ImageView_userIsSpeaking);
			// Blocked, muted and duplex markers start hidden and are turned on only by the user
			// branches.
			ImageView isDuplexImage = hv.findViewById(R.id.ImageView_isDuplex);
			isDuplexImage.setVisibility(View.GONE);
			ImageView userIsBlock = (ImageView)hv.findViewById(R.id.ImageView_userIsBlock);
			ImageView userIsMute = (ImageView)hv.findViewById(R.id.ImageView_userIsMute);
			AndroidUtil.setViewVisibility(userIsBlock,View.GONE);
			AndroidUtil.setViewVisibility(userIsMute,View.GONE);
			if(Config.isSimpleViewVersion()) {
				AndroidUtil.setTextSize((TextView)name,simlpeViewGroupSize);
			}
			TextPaint tp =  name.getPaint();
			check.setChecked(false);
			((TextView)name).setTextColor(mainView.getResources().getColor(R.color.item_color));
			
			// Default selector: small or key-driven screens use the normal one, with a separate
			// one for one model on the black skin; big touch screens and one variant use the
			// big-screen selector.
			if((!mainView.isBigScreen() || mainView.hasUpDownKey()) && (Config.VersionType != Config.VERSION_Digi)) {
				if(Build.MODEL.equals("T2Pro") && skinType == Constant.SkinType_Black) {
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_qixiang_blue"));
				}else {
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default"));
				}
			}else {	
				hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default_bigscreen"));			
			}

			check.setVisibility(View.GONE);
			trackButton.setVisibility(View.GONE);
			monitorButton.setVisibility(View.GONE);
			messageImage.setVisibility(View.GONE);
			if(Build.MODEL.equals("T710A")) {
				monitorButton.setFocusable(false);
			}else if(Config.IsVersionType(Config.VERSION_PocD32)) {
				monitorButton.setFocusable(false);
				monitorButton.setClickable(false);
			}
			if(skinType == Constant.SkinType_Black || Config.IsVersionType(Config.VERSION_Prip)) {
				((TextView)name).setTextColor(mainView.getResources().getColor(R.color.white));
			}
			
			// Group row. The display name may gain padding for two devices and a quick-group
			// prefix, and the Group in the tag stores that display form.
			if(PocService.ShowType == 1){
				String groupName = PocService.FilterGroupList.get(position).getGroupName();
				if(Config.isSOLIDNETTe320() || Config.isSOLIDNETSimple()) {
					groupName = " " + groupName + " ";
				}
				long groupId = PocService.FilterGroupList.get(position).getGroupId();
				int groupTopIndex = AndroidUtil.loadSharedPreferences(mainView,"GroupTopIndex-"+groupId,0);
				AndroidUtil.setViewVisibility(userSpeakingIcon,View.GONE);
				Log.i(TAG, "getView:groupId:"+groupId+",groupName:"+groupName+",GroupTopIndex:"+groupTopIndex);
				// Pinned groups use the grey selector, except the buddy list row and one variant,
				// and on the black skin their text turns black.
				if(groupId!=4294967295L && groupTopIndex > 0 && !Config.IsVersionType(Config.VERSION_Simple_VP760)) {
					if(skinType == Constant.SkinType_Black) {
						Log.i(TAG, "getView:setTextColor:black");
						((TextView)name).setTextColor(mainView.getResources().getColor(R.color.black));
					}
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_gray"));
				}
				long activeGroupId = mainView.getService().GetActiveGroupId();
				// On big screens, or in one variant, the active group or a group whose real group
				// is the active one is highlighted; the buddy list row never is.
				boolean isRealGroup = PocEngine.HasRealGroupByVirtualGroup(groupId, activeGroupId);
				Log.i(TAG, "HasRealGroupByVirtualGroup:"+isRealGroup+":"+groupName+":"+position+":"+groupId+":"+activeGroupId);
				if(((groupId==activeGroupId && groupId!=4294967295L) || isRealGroup) && (mainView.isBigScreen() || Config.VersionType == Config.VERSION_Digi)){
					if(!Config.IsVersionType(Config.VERSION_Prip)) {
						hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_selected"));
					}
					((TextView)name).setTextColor(mainView.getResources().getColor(R.color.white));
				}
				// The buddy list row shows its label with "(total/online)" counts as the config
				// allows, for example 10 members with 3 online give "(10/3)".
				if(groupId==4294967295L){
					groupName=mainView.getString(R.string.buddyList);
					if(Config.isSOLIDNETTe320() || Config.isSOLIDNETSimple()) {
						groupName = " " + groupName + " ";
					}
					if(skinType == Constant.SkinType_Black){
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_group"));
					}else{
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("buddy"));
					}
					int GroupIdx = mainView.getService().getGroupIdx(groupId);
					int GroupUserCount = mainView.getService().getGroupUserCount(GroupIdx);
					int onlineUserCount  = mainView.getService().getOnlineUserCount(GroupIdx);
					String groupCountText = "("+GroupUserCount+"/"+onlineUserCount+")";
					if(Config.isSOLIDNETSimple()) {
						name.setText(groupName+ "("+onlineUserCount+")");
					}else if(Config.showGroupUserCount()) {
						name.setText(groupName+groupCountText);
					}else {
						name.setText(groupName);
					}				
				}else{
					// A quick-group key is put in front with a dash, for example key 3 gives
					// "3-Fire".
					if(Config.needKeyboardGroup() && mainView.getQuickGroupMap().containsKey(groupId)) {
						groupName = mainView.getQuickGroupMap().get(groupId) + "-" + groupName;
					}
					if(PocEngine.GroupIsVirtualGroupByProxy(groupId)){
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("tree_group"));
					}else {
						if(skinType == Constant.SkinType_Black){
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_group"));
						}else{
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("group"));
						}
					}
					// With privilege bit 64 ordinary group rows show the monitor toggle, its image
					// chosen by hasMonitorGroup on the group's index, with the id in its tag.
					if(mainView.getService().hasPrivilege(64)){
						monitorButton.setTag(groupId);
						if(!PocEngine.GroupIsVirtualGroupByProxy(groupId) && groupId!=4294967294L){
							monitorButton.setVisibility(View.VISIBLE);
						}
						if(mainView.getService().hasMonitorGroup(mainView.getService().getGroupIdx(groupId))){
							if(skinType == Constant.SkinType_Black){
								monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("icon_monitored"));
							}else{
								if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
									monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("checked"));
								} else {
									monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("monitored"));
								}
							}
						}else{
							if(skinType == Constant.SkinType_Black){
								monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("icon_monitor"));
							}else {
								if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
									monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("check"));
								} else {
									monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("monitor"));
								}
							}
						}
					}
					int GroupIdx = mainView.getService().getGroupIdx(groupId);
					int onlineUserCount  = mainView.getService().getOnlineUserCount(GroupIdx);
					// Temporary groups get a marker; id 4294967294 and one device show only the
					// online count; others the service's count string if configured, and proxy
					// virtual groups the bare name.
					if(mainView.getService().IsTmpGroup(mainView.getService().getGroupIdx(groupId))==1) {
						name.setText(groupName + "("+mainView.getString(R.string.temporaryGroup)+")");
					}else if(groupId!=4294967294L && !Config.isSOLIDNETSimple()) {
						if(Config.showGroupUserCount()) {
							name.setText(groupName + mainView.getService().getUserCountString(groupId));
						}else {
							name.setText(groupName);
						}
						if(PocEngine.GroupIsVirtualGroupByProxy(groupId)) {
							name.setText(groupName);
						}
					}else {
						name.setText(groupName + "("+onlineUserCount+")");
					}
				}
				if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
					AndroidUtil.setTextSize((TextView)name,simlpeViewGroupSize);
					tp.setFakeBoldText(false);
					name.setTextColor(Color.BLACK);
				}
				if(Config.IsVersionType(Config.VERSION_Prip)) {
					AndroidUtil.updateViewSize(headerImage,dp35,dp35);
				}
				AndroidUtil.setViewVisibility(monitorTimeIcon,View.GONE);
				AndroidUtil.setViewVisibility(monitorTimeText,View.GONE);
				// A new Group holding the id and the displayed name becomes the tag, not the
				// list's own object.
				Group group=new Group();
				group.setGroupId(groupId);
				group.setGroupName(groupName);
				hv.setTag(group);
			}else if(PocService.ShowType == 4 && Config.isSingCallModel()){
				long userId = PocService.singleCallIdList.get(position);
				User user = mainView.getService().getUser(userId);
				if(user != null){
					String username = user.getName();
					int status = user.getStatus();
					userId = user.getId();
					name.setText(username);
					int userType = user.getUserType();
					// Type codes above 50 use an org icon bitmap, falling back to the type-0 icon.
					// Status 3, 2 and 1 map to icon variants 1, 2 and 0; other statuses keep
					// whatever image the recycled row had.
					if(userType>50){
						Bitmap bitmap = OrgIconManager.getInstance(mainView.getService()).getGroupCustomUserTypeBitmap(userType, status);
						if(bitmap!=null){
							headerImage.setImageBitmap(bitmap);
						}else{
							if(status == 3){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,1));
							}else if(status == 2){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,2));
							}else if(status == 1){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,0));
							}
						}

					}else{
						if(status == 3){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,1));
						}else if(status == 2){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,2));
						}else if(status == 1){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,0));
						}
					}
					AndroidUtil.setViewVisibility(monitorTimeIcon,View.GONE);
					AndroidUtil.setViewVisibility(monitorTimeText,View.GONE);
					check.setVisibility(View.GONE);	
					// A new User holding id, status and name is tagged; the menu and click handler
					// read these three fields.
					User user2 = new User();
					user2.setId(userId);
					user2.setStatus(status);
					user2.setName(username);
					hv.setTag(user2);
				}
			}
			else if(PocService.ShowType == 6){
				User user = PocService.FilterUserList.get(position);
				if(Config.IsVersionType(Config.VERSION_Prip)) {
					AndroidUtil.updateViewSize(headerImage, dp45, dp45);
				}
				if(user != null){
					String username = user.getName();
					int status = user.getStatus();
					long userId = user.getId();
					name.setText(username);
					int userType = user.getUserType();
					if(userType>50){
						Bitmap bitmap = OrgIconManager.getInstance(mainView.getService()).getGroupCustomUserTypeBitmap(userType, status);
						if(bitmap!=null){
							headerImage.setImageBitmap(bitmap);
						}else{
							if(status == 3){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,1));
							}else if(status == 2){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,2));
							}else if(status == 1){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,0));
							}
						}

					}else{
						if(status == 3){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,1));
						}else if(status == 2){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,2));
						}else if(status == 1){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,0));
						}
					}
					AndroidUtil.setViewVisibility(monitorTimeIcon,View.GONE);
					AndroidUtil.setViewVisibility(monitorTimeText,View.GONE);
					check.setVisibility(View.GONE);
					User user2 = new User();
					user2.setId(userId);
					user2.setStatus(status);
					user2.setName(username);
					hv.setTag(user2);
				}
			}
			else if(mainView.getService().isAllCallInitiator()){
				if(position==0){
					if(skinType == Constant.SkinType_Black){
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_group"));
					}else{
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("group"));
					}
					int allcallGroupUserCount = mainView.getService().getAllcallGroupUserCount() - allCallLeaveUsers.size();
					name.setText(mainView.getService().GetActiveGroupName()+"("+allcallGroupUserCount+")");
				}else{
					if(allCallLeaveUsers.size()>0){
						User user = allCallLeaveUsers.get(position-1);
						int status = user.getStatus();
						name.setText(user.getName());
						name.setTextColor(Color.RED);
						int userType = user.getUserType();
						int userPrivilege = user.getUserPrivilege();
						// User privilege bit 128 turns on the duplex marker.
						if(mainView.getService().hasGroupUserPrivilege(userPrivilege, 128)){
							isDuplexImage.setVisibility(View.VISIBLE);
						}
						if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
							if(status == 3){
								tp.setFakeBoldText(true);
								name.setTextColor(Color.BLACK);
								AndroidUtil.setTextSize((TextView)name,20);
							}else if(status == 2){
								AndroidUtil.setTextSize((TextView)name,16);
								tp.setFakeBoldText(false);
								name.setTextColor(Color.BLACK);
							}else if(status == 1){
								AndroidUtil.setTextSize((TextView)name,16);
								tp.setFakeBoldText(false);
								name.setTextColor(mainView.getColor(R.color.shallowBlack));
							}
						}else{
							if(skinType == Constant.SkinType_Black){
								if(status == 3){
									headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_thisgroup"));
								}else if(status == 2){
									headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user"));
								}else if(status == 1){
									headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_offline"));
								}
							}else{
								if(userType>50){
									Bitmap bitmap = OrgIconManager.getInstance(mainView.getService()).getGroupCustomUserTypeBitmap(userType, status);
									if(bitmap!=null){
										headerImage.setImageBitmap(bitmap);
									}else{
										if(status == 3){
											headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,1));
										}else if(status == 2){
											headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,2));
										}else if(status == 1){
											headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,0));
										}
									}

								}else{
									if(status == 3){
										headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,1));
									}else if(status == 2){
										headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,2));
									}else if(status == 1){
										headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,0));
									}
								}
							}
						}
						if(!mainView.getService().isHiddenSpeaker() && mainView.getService().getSpeakerIds().contains(user.getId())){
							AndroidUtil.setViewVisibility(userSpeakingIcon,View.VISIBLE);
						}else{
							AndroidUtil.setViewVisibility(userSpeakingIcon,View.GONE);
						}
						hv.setTag(user);
					}
				}
			} else{
				// Ordinary user row from FilterUserList, with the custom name when one is set.
				int showGroupIndex = mainView.getService().getShowGroupIdx();
				int status = PocService.FilterUserList.get(position).getStatus();
				long userId = PocService.FilterUserList.get(position).getId();
				String userName = PocService.FilterUserList.get(position).getName();
				if(Config.needCustomUserName()) {
					if(mainView.getService().getCustomNames().get(userId)!=null) {
						userName = mainView.getService().getCustomNames().get(userId);
					}
				}
				if(Config.IsVersionType(Config.VERSION_Prip)) {
					if(PocService.ShowType == 3) {
						AndroidUtil.updateViewSize(headerImage,dp45,dp45);
					}else {
						AndroidUtil.updateViewSize(headerImage,dp35,dp35);
					}
				}				
				// Pinned users use the same grey selector rule as pinned groups.
				int UserTopIndex = AndroidUtil.loadSharedPreferences(mainView,Constant.UserTopIndex+"-"+userId,0);
				Log.i(TAG, "getView:userName:"+userName+",UserTopIndex:"+UserTopIndex);
				if(UserTopIndex > 0) {
					if(skinType == Constant.SkinType_Black) {
						Log.i(TAG, "getView:setTextColor:black");
						((TextView)name).setTextColor(mainView.getResources().getColor(R.color.black));
					}
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_gray"));
				}
				name.setText(userName);
				int userType = PocService.FilterUserList.get(position).getUserType();
				int userPrivilege = PocService.FilterUserList.get(position).getUserPrivilege();
				if(mainView.getService().hasGroupUserPrivilege(userPrivilege, 128)){
					isDuplexImage.setVisibility(View.VISIBLE);
				}
				Log.i(TAG, "status:"+position+status+":"+userId);
				if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
					if(status == 3){
						tp.setFakeBoldText(true);
						name.setTextColor(Color.BLACK);
						AndroidUtil.setTextSize((TextView)name,simlpeViewGroupSize);
					}else if(status == 2){
						AndroidUtil.setTextSize((TextView)name,16);
						tp.setFakeBoldText(false);
						name.setTextColor(Color.BLACK);
					}else if(status == 1){
						AndroidUtil.setTextSize((TextView)name,16);
						tp.setFakeBoldText(false);
						name.setTextColor(mainView.getColor(R.color.shallowBlack));
					}
				}else{
					if(skinType == Constant.SkinType_Black){
						if(status == 3){
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_thisgroup"));
						}else if(status == 2){
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user"));
						}else if(status == 1){
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_offline"));
						}
					}else if(Config.IsVersionType(Config.VERSION_IP3PTT)){
						if(status == 3){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType, 1));
						}else if(status == 2){
							if(PocService.ShowType == 5) {
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType, 1));
							}else {
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType, 2));
							}
						}else if(status == 1){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType, 0));
						}
					}else{
						if(userType>50){
							Bitmap bitmap = OrgIconManager.getInstance(mainView.getService()).getGroupCustomUserTypeBitmap(userType, status);
							if(bitmap!=null){
								headerImage.setImageBitmap(bitmap);
							}else{
								if(status == 3){
									headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,1));
								}else if(status == 2){
									headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,2));
								}else if(status == 1){
									headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,0));
								}
							}

						}else{
							if(status == 3){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,1));
							}else if(status == 2){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,2));
							}else if(status == 1){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,0));
							}
						}
					}
				}
				// These icon overrides run after the status icon, so a removed buddy, or the
				// temporary-group icon on one device, wins.
				if(BuddyManager.getInstance(mainView.getService()).hasDeleteBuddy(userId)) {
					headerImage.setImageResource(AndroidUtil.getDrawableResourceId("deletebuddy"));
				}
				if(Config.isSOLIDNETSimple() && mainView.getService().HasTmpGroup()) {
					headerImage.setImageResource(AndroidUtil.getDrawableResourceId("solidnet_circle"));
				}
				long selfId = mainView.getService().getId();
				if(BuddyManager.getInstance(mainView.getService()).isExistBlockContact(selfId, userId)) {
					AndroidUtil.setViewVisibility(userIsBlock,View.VISIBLE);
				}
				if(BuddyManager.getInstance(mainView.getService()).isExistMuteContact(selfId, userId)) {
					AndroidUtil.setViewVisibility(userIsMute,View.VISIBLE);
				}
				if(!mainView.getService().isHiddenSpeaker() && mainView.getService().getSpeakerIds().contains(userId)){
					AndroidUtil.setViewVisibility(userSpeakingIcon,View.VISIBLE);
				}else{
					AndroidUtil.setViewVisibility(userSpeakingIcon,View.GONE);
				}
				// Monitor time shows for users not of status 1 that have an entry in selfTimeMap,
				// when enabled and with privilege bit 4194304; the text is the minutes with an
				// apostrophe, for example 1.5 gives "1.5'".
				if(status!=1 && Config.EnableSetMonitorTime() && selfTimeMap.containsKey(userId) && mainView.getService().hasPrivilege(4194304)){
					AndroidUtil.setViewVisibility(monitorTimeIcon,View.VISIBLE);
					if(!Config.isVPModel()) {
						AndroidUtil.setViewVisibility(monitorTimeText,View.VISIBLE);
					}
					monitorTimeText.setText(selfTimeMap.get(userId)+"'");
				}else{
					AndroidUtil.setViewVisibility(monitorTimeIcon,View.GONE);
					AndroidUtil.setViewVisibility(monitorTimeText,View.GONE);
				}
				// In a non-temporary shown group the check box appears and mirrors the service's
				// checked set. Drawing a status-1 user that is still checked also removes it from
				// that set, so redraws prune the selection.
				if(mainView.getService().IsTmpGroup(showGroupIndex)==0){
					check.setVisibility(View.VISIBLE);
					if(mainView.getService().getCheckedUserIds().contains(userId)){
						if(status==1){
							check.setChecked(false);
							mainView.getService().getCheckedUserIds().remove(userId);
						}else{
							check.setChecked(true);
						}
					}
				}	
				if(mainView.getService().HasTmpGroup()) {
					check.setVisibility(View.GONE);
				}
				User user = new User();
				user.setId(userId);
				user.setStatus(status);
				user.setName(userName);
				hv.setTag(user);
			}
			// The long-press highlight is applied after the normal colors, but the variant and
			// skin rules below can still repaint the background.
			if(longClickPosition>=0){
				if(position==longClickPosition){
					hv.setBackgroundColor(mainView.getResources().getColor(R.color.warning));
					((TextView)name).setTextColor(mainView.getResources().getColor(R.color.white));
				}
			}
			if(mainView.isSmallScreen()){
				trackButton.setVisibility(View.GONE);
				messageImage.setVisibility(View.GONE);
			}
			// Only for one variant: offline rows get the offline color, and isBGNormal records at
			// the last row which state was drawn, so the first redraw after reconnecting applies
			// the light selector.
			if(Config.IsVersionType(Config.VERSION_EasyPTT)) {
				if(mainView.getService().isNetWorkConnected()){
					if(!isBGNormal) {
						hv.setBackground(AndroidUtil.getDrawableResource(mainView, "selector_yellow_default_light"));
						((TextView)name).setTextColor(mainView.getResources().getColor(R.color.black));
					}
					if(position == getCount() -1) {
						isBGNormal = true;					
					}
				}else{
					hv.setBackgroundColor(mainView.getColor(R.color.easy_offline));
					if(position == getCount() -1) {
						isBGNormal = false;					
					}
				}
			}
			if(Config.VersionType == Config.VERSION_yl_tt){
				hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_black"));
				((TextView)name).setTextColor(mainView.getResources().getColor(R.color.white));
			}
			
			if(Config.VersionType == Config.VERSION_yl_blackwhite){
				hv.setBackgroundColor(mainView.getResources().getColor(R.color.white));
				((TextView)name).setTextColor(mainView.getResources().getColor(R.color.black));
			}
			// Black skin replaces the background with its own selector, except on one model, and
			// styles the check box.
			if(skinType == Constant.SkinType_Black) {
				if(!Build.MODEL.equals("T2Pro")) {
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_item_qixiang"));
				}
				if(Config.isQiXiangDevice()) {
					((TextView)name).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}				
				check.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_checkbox_yellow"));
			}
			if(Config.IsVersionType(Config.VERSION_Prip)) {
				check.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_checkbox_yellow"));
			}
			// Row height = (screen height - status bar) / splitNum - vertical padding, for example
			// (1280 - 40) / 5 - 16 = 232; that number also becomes the text size in sp, except the
			// fixed 60 for one device, and the icon sizes.
			if(Config.IsPuxingVersion() || Config.isIRC590Device()){
				int screenHeight = AndroidUtil.getScreenHeightPixels(mainView);
				int statusBarHeight = AndroidUtil.getStatusBarHeight(mainView);
				screenHeight = screenHeight - statusBarHeight;
				int height = screenHeight/splitNum;
				height = height - hv.getPaddingTop()-hv.getPaddingBottom();
				Log.i(TAG, "user item:height:"+height);
				if(Config.isIRC590Device()) {
					((TextView)name).setTextSize(60);
				}else {
					((TextView)name).setTextSize(height);
				}
				AndroidUtil.updateViewSize(headerImage, height, height);
				AndroidUtil.updateViewSize(check, height, height);
				AndroidUtil.updateViewSize(monitorButton, height, height);
			}
			if(Config.IsVersionType(Config.VERSION_TrackQuery) || Config.IsVersionType(Config.VERSION_SimpleVideo)){
				check.setVisibility(View.GONE);
			}
			return hv;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Row tap. The position is stored first for the current show type. In the group list, ids
	 * 4294967295 and 4294967294 open show types 3 and 5, proxy virtual groups are drilled into,
	 * and other groups open their users or are entered. In add buddy a dialog offers to add the
	 * user; elsewhere, at status 2 and outside temporary groups, the tap checks or unchecks the
	 * user.
	 */
	public class UserListItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			setUserListItemSelection(position);
			try {
				if (PocService.ShowType == 1) {
					long groupId = ((Group) view.getTag()).getGroupId();

					if (groupId == 4294967295L) {
						mainView.getService().changeShowType(3);
					} else if (groupId == 4294967294L) {
						mainView.getService().changeShowType(5);
					} else {
						// Drilling into a virtual group stores its index as the shown virtual
						// group and reloads the group list at that level.
						if (PocEngine.GroupIsVirtualGroupByProxy(groupId)) {
							int virtualGroupIdx = mainView.getService()
									.getGroupIdx(groupId);
							mainView.getService().setCurrentShowVirtualGroupIdx(
									virtualGroupIdx);
							mainView.getService().changeShowType(1);
						} else {
							if (!QuickEnterGroup) { // 如果是点击呼入按钮的情况下
								// The clicked position is handed over as the group index to show.
								mainView.getService().setClickShowGroupIdx(
										position);
								mainView.getService().changeShowType(2);
							} else { // 快速呼入
								enterGroup(groupId);
							}
						}
					}
					// Any group-list tap sets back mode 0 on the activity.
					mainView.setCurrentBackMode(0);
				} else if (PocService.ShowType == 6) { // 点击用户后询问是否加为好友
					final User user = ((User) view.getTag());
					new AlertDialog.Builder(mainView)
							.setTitle(R.string.AddBuddy)
							.setMessage(
									String.format(
											mainView.getString(R.string.AddAsFriend),
											user.getName()))
							.setPositiveButton(R.string.Add,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											mainView.addBuddyById(user.getId());
										}
									})
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else if (PocService.ShowType != 4
						&& mainView.getCurrentStatus() == 2) {
					User tempUser = ((User) view.getTag());
					if (!mainView.getService().HasTmpGroup()) {
						// One variant starts a video invite to the tapped user instead of checking
						// it.
						if (Config.IsVersionType(Config.VERSION_SimpleVideo)) {
							if (mainView.getService().isOnLine()) {
								mainView.getService().getVideoSessionManager()
										.InviteVideo(tempUser.getId(),
												tempUser.getName(),
												12, false);
							}
						} else {
							final CheckBox checkBox = (CheckBox) view
									.findViewById(R.id.checker);
							// A tap on a checked row unchecks it and removes the id, whatever its
							// status.
							if (checkBox.isChecked()) {
								checkBox.setChecked(false);
								mainView.getService().getCheckedUserIds()
										.remove(Long.valueOf(tempUser.getId()));
								return;
							}
							if (tempUser.getStatus() != 1) { // 非离线才可以被选中
								// Checking stops silently at the configured maximum; one device
								// warns from 4 checked users on but still checks.
								int TmpMaxCount = AndroidUtil
										.loadSharedPreferences(
												mainView,
												Constant.MaxInviteCount,
												Constant.getDefaultMaxInviteCount());

								if (mainView.getService().getCheckedUserIds()
										.size() >= TmpMaxCount) {
									return; // 达到最大人数后
								}

								if (Config.isPocD22eDevice()
										&& mainView.getService()
												.getCheckedUserIds().size() >= 4) {
									AndroidUtil
											.showToast(
													mainView,
													mainView.getString(R.string.TemporaryCallReminder));
								}
								checkBox.setChecked(true);
								mainView.getService().getCheckedUserIds()
										.add(Long.valueOf(tempUser.getId()));
								// The choice is spoken with the name from AndroidUtil.getZhName.
								mainView.getService().voice(
										(mainView
												.getString(R.string.selectUser) + ":")
												+ AndroidUtil.getZhName(
														mainView,
														tempUser.getName()),
										true);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "UserListItemClickListener:" + e.getMessage());
			}
		}
	}

	/**
	 * Selection changes from keys: only while the widget holds focus is the position stored, the
	 * name voiced and the time recorded, so selections made by code without focus stay silent.
	 */
	class UserListItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Log.i(TAG, "onItemSelected:" + position);
			Log.i(TAG, "hasFocus:" + ListView_userList.hasFocus());

			if (useGroupGridView && GridView_userList != null) {
				Log.i(TAG, "hasFocus:" + GridView_userList.hasFocus());

				if (GridView_userList.hasFocus()) {
					setUserListItemSelection(position);
					voiceSelectedItem();
					lastSelectItemTime = System.currentTimeMillis();
				}
			} else {
				if (ListView_userList.hasFocus()) {
					setUserListItemSelection(position);
					voiceSelectedItem();
					lastSelectItemTime = System.currentTimeMillis();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	/**
	 * Changes the saved SoundMode and applies it. Both icons share the key, so after the title
	 * icon reaches 2 a bottom tap returns to 0.
	 */
	class SoundModeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int soundMode = AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0);
			if (v == ImageView_soundMode_bottom) {
				// 底部按钮在 0 和 1 之间切换
				if (soundMode == 0) {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 1);
				} else if (soundMode == 1) {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
				} else {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
				}
			} else {
				// 其它按钮按 0 -> 1 -> 2 -> 0 循环切换
				if (soundMode == 0) {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 1);
				} else if (soundMode == 1) {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 2);
				} else {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
				}
			}
			// Images first, then AndroidUtil applies the saved mode to audio.
			updateAudioModeViewImage();
			AndroidUtil.updateAudioMode(mainView);
		}
	}

	/**
	 * Push-to-talk on the big square button: down starts it, up or cancel ends it, so talking also
	 * stops when a parent takes the gesture away. Returning false lets the button still show its
	 * pressed state.
	 */
	public class SpeakButtonTounchHandler implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mainView.getService().OnStartPtt();
				mainView.getService().setIsTouchingPTT(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				mainView.getService().OnEndPtt();
				mainView.getService().setIsTouchingPTT(false);
			}

			return false;
		}
	}
}
