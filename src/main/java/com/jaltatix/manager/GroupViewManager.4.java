package com.jaltatix.manager;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * This class builds and shows the long-press popup menus for the group list and the user list.
 * Entries are shown or hidden by privileges, config flags, device model and the pressed item.
 */
public class GroupViewManager {
    private static final String TAG = GroupViewManager.class.getSimpleName();

    private MainView mainView;

    private Button Button_BackToMainMenu;
    private Button Button_stickyOnTop;
    private Button Button_removeFromTop;

    private View LinearLayout_groupMenu;
    private PopupWindow PopupWindow_groupMenu;
    private View LinearLayout_userMenu;
    private PopupWindow PopupWindow_userMenu;

    private Button Button_leaveGroup;
    private Button Button_enterGroup;
    private Button Button_monitorGroup;
    private Button Button_openGroupMessagePopup;
    private Button Button_closeApplication;
    private Button Button_logout;
    private Button Button_openSettings;
    private Button Button_openMap;
    private Button Button_setQuickGroup;
    private Button Button_openSystemSettings;

    private RelativeLayout RelativeLayout_title;
    private int skinType;

    private UserListAdapter userListAdapter;
    /**
     * A value of -1 means no row has opened a menu yet. It is set to the row whose menu was last
     * shown.
     */
    private int longClickPosition = -1;

    private Button Button_usermenu_videoChat;
    private Button Button_usermenu_videoMonitor;
    private Button Button_usermenu_audioMonitor;
    private Button Button_usermenu_videoCall;
    private Button Button_usermenu_videoBackhaul;
    private Button Button_usermenu_froceUserOutGroup;
    private Button Button_usermenu_forceExit;
    private Button Button_usermenu_pullUserToGroup;
    private Button Button_usermenu_inviteTmpGroup;
    private Button Button_usermenu_AudioChat;
    private Button Button_usermenu_stickyUserOnTop;
    private Button Button_usermenu_removeUserFromTop;
    private Button Button_usermenu_editName;
    private Button Button_usermenu_setMonitorTime;
    private Button Button_usermenu_callPhone;
    private Button Button_usermenu_DeleteContact;
    private Button Button_usermenu_BlockContact;
    private Button Button_usermenu_MuteContact;

    private Button Button_usermenu_AutoChat;
    private Button Button_getTrack;

    private Button Button_openUserMessagePopup;
    private Button Button_callAlarm;

    private boolean isTouchMode = false;

    /**
     * This is the monitor-time data from the last menu opened on a user, keyed by own user id and
     * then by target user id.
     */
    private HashMap<Long, HashMap<Long, Double>> MonitorTimeMap = new HashMap<>();
    private Gson gson = new Gson();
    private HashMap<Long, Double> selfTimeMap = new HashMap<>();

    /**
     * This is the text size applied to menu entries in the simple view.
     */
    private int simlpeViewGroupSize = 22;


    /**
     * Shows popup menu for group or user item.
     */
    public void showMenu(View view, int position, int type) {
        // Any exception thrown while building the menu is only logged. If it happens before the
        // popup is shown, the menu simply does not appear.
        try {
            // Menus open only while the group view is showing and the current status is 2.
            // Otherwise the call does nothing.
            if (mainView.isShowingGroupView()
                    && (mainView.getCurrentStatus() == 2)) {
                ViewGroup viewGroup = null;
                // ShowType 1 builds the group menu from a Group tag. Any other ShowType builds the
                // user menu, either from a User tag or from the checked users.
                if (PocService.ShowType == 1) {
                    Group group = (Group) view.getTag();
                    long groupId = group.getGroupId();
                    // The group popup is reused between calls, so every group entry is first
                    // hidden and then only the applicable ones are shown. Without this reset,
                    // buttons made visible for a previously pressed group would still appear.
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
                    // These two buttons are checked for null before the reset, since they may not
                    // exist in every layout.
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


                    // In the simple view, every group menu entry uses text size 22.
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


                    // On the n96 model, each menu entry is set to full width and a dp50 height.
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


                    // On VersionType 270 the logout label is replaced for Chinese locales. Other
                    // locales keep the text from the layout.
                    if (Config.VersionType == 270) {
                        if (AndroidUtil.isCNLanguage()) {
                            Button_logout.setText("注销登出");
                        } else if (AndroidUtil.isHKLanguage() || AndroidUtil.isTWLanguage()) {
                            Button_logout.setText("註銷登出");
                        }
                    }

                    // Buddy groups and group id 0xFFFFFFFE get none of the monitor, message,
                    // enter-tag or pin entries. The same exclusion is repeated wherever the
                    // message entry is shown again below.
                    if (mainView.getService().isBuddyGroup(groupId) || groupId == 0xFFFFFFFEl) {
                    } else {
                        if (mainView.getService().hasPrivilege(64)) {
                            if (mainView.getService().hasMonitorGroup(groupId)) {
                                Button_monitorGroup.setText(mainView.getString(R.string.cancelMonitorGroup));
                            } else {
                                Button_monitorGroup.setText(mainView.getString(R.string.monitorGroup));
                            }
                            // The tag carries the group id the monitor entry acts on, and the
                            // label reflects whether that group is already monitored.
                            Button_monitorGroup.setTag(groupId);
                            Button_monitorGroup.setVisibility(View.VISIBLE);
                            Log.i(TAG, "显示监听群组");
                        }
                        // Group message tags pass 1 as the second argument, while user message
                        // tags pass 0.
                        MessageTag messageTag = new MessageTag(groupId, 1);
                        messageTag.setName(group.getGroupName());
                        Button_openGroupMessagePopup.setTag(messageTag);
                        Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
                        Button_enterGroup.setTag(groupId);

                        // A stored top index greater than 0 means the group is pinned, so only the
                        // remove entry is offered. The default 0 offers pinning. For example,
                        // group 12 is read from the key "GroupTopIndex-12".
                        int topIndex = (Integer) AndroidUtil.loadSharedPreferences(mainView, "GroupTopIndex-" + groupId, 0);

                        if (topIndex > 0) {
                            Button_removeFromTop.setTag(groupId);
                            Button_removeFromTop.setVisibility(View.VISIBLE);
                        } else {
                            Button_stickyOnTop.setTag(groupId);
                            Button_stickyOnTop.setVisibility(View.VISIBLE);
                        }
                    }

                    // The leave entry depends only on whether the service is in a group, not on
                    // which group was pressed.
                    if (mainView.getService().isInGroup()) {
                        Button_leaveGroup.setVisibility(View.VISIBLE);
                    }

                    // In keyboard-group mode, the quick-group entry replaces the pin and unpin
                    // entries.
                    if (Config.needKeyboardGroup()) {
                        Button_setQuickGroup.setVisibility(View.VISIBLE);
                        Button_stickyOnTop.setVisibility(View.GONE);
                        Button_removeFromTop.setVisibility(View.GONE);
                        Button_setQuickGroup.setTag(groupId);
                    }

                    AndroidUtil.IsHome(mainView);
                    if (mainView.isSmallScreen()) {
                        // On small screens, the message entry is hidden unless VersionType is 49
                        // or touch mode is on.
                        if (Config.VersionType != 49 && isTouchMode == false) {
                            Button_openGroupMessagePopup.setVisibility(View.GONE);
                        }

                        Button_openSettings.setVisibility(View.VISIBLE);

                        if (Config.isAP100ProDevice()) {
                            Button_openMap.setVisibility(View.VISIBLE);
                        }
                    }

                    if (Config.isSimpleModeVersion()) {
                        Button_openSettings.setVisibility(View.VISIBLE);
                    }

                    if (Config.isSimpleViewVersion()) {
                        Button_openGroupMessagePopup.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                        Button_openSettings.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == 48 || Config.VersionType == 135) {
                        Button_leaveGroup.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                    }

                    if (Config.IsZfyVersion()) {
                        Button_closeApplication.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == 80) {
                        Button_closeApplication.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                    }

                    if (Config.IsZfyVersion()) {
                        Button_openSettings.setVisibility(View.GONE);
                        if (mainView.getService().isBuddyGroup(groupId) || groupId == 0xFFFFFFFEl) {
                        } else {
                            Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
                        }
                    }

                    // The visibility checks that follow are applied in order, and a later check
                    // overrides an earlier one. Here the message entry is shown again even if the
                    // simple-view check hid it. The later messaging-disabled and no-screen checks
                    // can still hide it once more, so moving any block changes which rule wins.
                    if (Config.CanSendMessage()) {
                        if (mainView.getService().isBuddyGroup(groupId) || groupId == 0xFFFFFFFEl) {
                        } else {
                            Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
                        }
                    }

                    if (Config.VersionType == 273 || Config.VersionType == 274 || Config.VersionType == 276) {
                        Button_logout.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == 158) {
                        Button_stickyOnTop.setVisibility(View.GONE);
                        Button_removeFromTop.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == 337) {
                        Button_BackToMainMenu.setVisibility(View.VISIBLE);
                    }

                    if (Config.VersionType == 353 || Config.IsVersionType(665)) {
                        Button_logout.setVisibility(View.GONE);
                    }

                    if (Config.enableMessageFunction() == false) {
                        Button_openGroupMessagePopup.setVisibility(View.GONE);
                    }

                    if (Config.isNoScreenDevice()) {
                        Button_stickyOnTop.setVisibility(View.GONE);
                        Button_removeFromTop.setVisibility(View.GONE);
                        Button_openGroupMessagePopup.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == 418) {
                        Button_openSettings.setVisibility(View.VISIBLE);
                        Button_openSystemSettings.setVisibility(View.VISIBLE);
                        Button_openSettings.setText("APP" + mainView.getString(R.string.setting));
                        Button_openSystemSettings.setText(mainView.getString(R.string.system) + mainView.getString(R.string.setting));
                    } else if (Config.IsVersionType(484) || Build.MODEL.equals("G16-Ex")) {
                        Button_leaveGroup.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                        Button_openGroupMessagePopup.setVisibility(View.GONE);
                    }

                    // The enter entry is shown only for a group other than the active one. It is
                    // never shown for ids 0xFFFFFFFF or 0xFFFFFFFE.
                    if (mainView.getService().GetActiveGroupId() != groupId && groupId != 0xFFFFFFFFl && groupId != 0xFFFFFFFEl) {
                        Button_enterGroup.setVisibility(View.VISIBLE);
                    }

                    // A group that is virtual by proxy loses the pin, monitor, message and
                    // quick-group entries. A group that only has a virtual group loses the pin
                    // entries alone.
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

                    // This is the last visibility rule in the group branch. Nothing after it shows
                    // the close or logout entries again, so this setting always hides both.
                    if (Config.needHiddleExitMenu()) {
                        Button_closeApplication.setVisibility(View.GONE);
                        Button_logout.setVisibility(View.GONE);
                    }

                    viewGroup = (ViewGroup) LinearLayout_groupMenu.findViewById(R.id.LinearLayout_groupMenu);

                } else {
                    // The user popup is reused between calls, so every entry is hidden and the
                    // per-user tags are cleared. This keeps a button from keeping the id of a
                    // previously pressed user when this call does not set a new tag.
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
                    // A press on a tagged row with a non-negative position targets that single
                    // user. Anything else falls back to the checked users.
                    if (position >= 0 && view.getTag() != null) {
                        User user = (User) view.getTag();
                        long userId = user.getId();
                        int userStatus = user.getStatus();
                        MessageTag userMessageTag = new MessageTag(userId, 0);
                        userMessageTag.setName(user.getName());
                        Button_openUserMessagePopup.setTag(userMessageTag);
                        Button_openUserMessagePopup.setVisibility(View.VISIBLE);

                        // This follows the same pin rule as groups, with the key built as
                        // Constant.UserTopIndex plus "-" plus the user id.
                        int userTopIndex = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.UserTopIndex + "-" + userId, 0);

                        if (userTopIndex > 0) {
                            Button_usermenu_removeUserFromTop.setTag(userId);
                            Button_usermenu_removeUserFromTop.setVisibility(View.VISIBLE);
                        } else {
                            Button_usermenu_stickyUserOnTop.setTag(userId);
                            Button_usermenu_stickyUserOnTop.setVisibility(View.VISIBLE);
                        }

                        // The alarm entry reuses the user's message tag.
                        if (Config.enableCallAlarm()) {
                            Button_callAlarm.setTag(userMessageTag);
                            Button_callAlarm.setVisibility(View.VISIBLE);
                        }

                        String account = user.getAccount();
                        Log.i(TAG, "userAccount:" + account);

                        AndroidUtil.setViewTag(Button_usermenu_editName, userId);

                        // A user with status 1 gets no per-user tags and no media entries. The
                        // management entries appear only if other users are already checked,
                        // because they then act on the checked set.
                        if (userStatus == 1) {
                            if (mainView.getService().getCheckedUserIds().size() == 0) {
                                showUserManageMenu = false;
                            } else {
                                showUserManageMenu = true;
                            }
                        } else {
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


                            if (mainView.getService().HasCamera() && mainView.getService().hasPrivilege(16384)) {
                                AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.VISIBLE);
                                AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.VISIBLE);
                                AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.VISIBLE);
                            }

                            if (mainView.getService().hasPrivilege(16384) && (!mainView.getService().hasVideoPrivilege(1))) {
                                AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.VISIBLE);
                                if (Config.needAudioMonitor()) {
                                    AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.VISIBLE);
                                }
                            }

                            if (mainView.getService().hasPrivilege(16384) && (!mainView.getService().hasVideoPrivilege(2))) {
                                AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.VISIBLE);
                            }

                            AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.VISIBLE);

                            if (Config.IsVersionType(69)) {
                                AndroidUtil.setViewVisibility(Button_usermenu_callPhone, View.VISIBLE);
                            }

                            checkVideoSessionMenu(userId);
                            showUserManageMenu = true;
                        }

                        // The track tag is set only when ShowType is 2.
                        if (PocService.ShowType == 2) {
                            Button_getTrack.setTag(userId);
                        }

                        AndroidUtil.setViewTag(Button_usermenu_DeleteContact, userId);
                        AndroidUtil.setViewTag(Button_usermenu_BlockContact, userId);
                        AndroidUtil.setViewTag(Button_usermenu_MuteContact, userId);

                        //显示删除联系人
                        if ((Config.IsVersionType(469)
                                || Config.IsVersionType(567)
                                || Build.MODEL.equals("i615")
                                || Config.IsVersionType(628)
                                || Config.IsVersionType(566))
                                && mainView.getService().isOnLine()
                                && PocService.ShowType == 3
                                && !mainView.getService().HasTmpGroup()) {
                            // The label is set each time because the same button is otherwise left
                            // with whatever text the layout or an earlier call gave it.
                            AndroidUtil.setViewVisibility(Button_usermenu_DeleteContact, View.VISIBLE);
                            Button_usermenu_DeleteContact.setText(mainView.getString(R.string.DeleteContact));
                        }

                        // Block and mute are offered only on VersionType 566, only when online,
                        // only in ShowType 3, and only without a temporary group. Their labels
                        // toggle on whether this account has already blocked or muted the target.
                        if (Config.IsVersionType(566)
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
                        // Without a specific user, the management entries act on the checked
                        // users. When none are checked, the alert is shown and the method returns
                        // before any popup or margin work.
                        if (mainView.getService().getCheckedUserIds().size() == 0) {
                            AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser), mainView.getResources().getColor(R.color.info), null, null);
                            return;
                        } else {
                            showUserManageMenu = true;
                        }
                    }

                    //多选处理
                    if (showUserManageMenu) {
                        // Pulling a user in or forcing a user out needs all three conditions: the
                        // service is in a group, the list shows users in ShowType 2, and privilege
                        // 512 is held.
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

                        if (Config.EnableSetMonitorTime() && mainView.getService().hasPrivilege(4194304)) {
                            long currentTag = (Long) Button_usermenu_setMonitorTime.getTag();
                            // The monitor-time data is stored as JSON in preferences, shaped as
                            // own user id, then target user id, then a value. When nothing is
                            // stored, gson returns null, and a fresh empty map is used in its
                            // place. The entry for this account is created if it is missing. The
                            // result is kept in the fields so they match what is stored at the
                            // moment the menu opens.
                            Button_usermenu_setMonitorTime.setVisibility(View.VISIBLE);

                            String jsonStr = (String) AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, null);
                            Type type1 = new TypeToken<HashMap<Long, HashMap<Long, Double>>>() {
                            }.getType();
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
                            selfTimeMap = MonitorTimeMap.get(selfId);
                            if (selfTimeMap == null) {
                                selfTimeMap = new HashMap<Long, Double>();
                            }
                            // The same button toggles between clearing and setting, depending on
                            // whether the target user id already has an entry under this account.
                            if (selfTimeMap.containsKey(currentTag)) {
                                Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.ClearMonitorTime));
                            } else {
                                Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.SetMonitorTime));
                            }
                        }
                    }

                    // The edit-name entry depends only on this config flag and ignores whatever
                    // was decided for it earlier.
                    if (Config.needCustomUserName()) {
                        AndroidUtil.setViewVisibility(Button_usermenu_editName, View.VISIBLE);
                    } else {
                        AndroidUtil.setViewVisibility(Button_usermenu_editName, View.GONE);
                    }
                    if (mainView.isSmallScreen()) {
                        Button_getTrack.setVisibility(View.GONE);
                        if (Config.VersionType != 49 && isTouchMode == false) {
                            Button_openUserMessagePopup.setVisibility(View.GONE);
                        }
                    }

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

                    if (Build.MODEL.equals("TP7661") || Config.IsVersionType(671)) {
                        AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
                    }

                    if (Config.IsVersionType(631)) {
                        AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
                    }

                    if (Config.VersionType == 102) {
                        Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
                        Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
                        Button_usermenu_forceExit.setVisibility(View.GONE);
                    }

                    // While a temporary group exists, the invite, pull, force-out and force-exit
                    // entries are always hidden, whatever the privileges.
                    if (mainView.getService().HasTmpGroup()) {
                        Button_usermenu_inviteTmpGroup.setVisibility(View.GONE);
                        Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
                        Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
                        Button_usermenu_forceExit.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == 135) {
                        Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
                        Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
                    }

                    // The user message entry is shown again here even on small screens or in the
                    // simple view. It is hidden once more below if messaging is disabled.
                    if (Config.IsZfyVersion() || Config.CanSendMessage()) {
                        Button_openUserMessagePopup.setVisibility(View.VISIBLE);
                    }

                    if (Config.VersionType == 274) {
                        AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
                    }

                    if (AndroidUtil.loadSharedPreferences(mainView, "EnableAudioChat", Constant.getDefaultEnableAudioChat(mainView)) == false) {
                        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                    }

                    if (Config.enableMessageFunction() == false) {
                        Button_openUserMessagePopup.setVisibility(View.GONE);
                    }

                    if (Config.VersionType == 410 || Config.VersionType == 421) {
                        AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
                    }

                    boolean audioChatFlag = Config.EnableBidirectionalVideoSessionVoice();
                    if (audioChatFlag == false) {
                        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                    } else {
                        // When bidirectional voice is enabled, these two boards show audio chat
                        // again, even if earlier checks hid it. The self-privilege check and the
                        // VersionType 566 check below can still hide it.
                        if (Build.BOARD.equals("DJ035") || Build.BOARD.equals("DJ058")) {
                            AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.VISIBLE);
                        }
                    }

                    // Except on VersionType 292, each media entry also requires the matching self
                    // video privilege. These checks run after the target-side privilege checks, so
                    // both must pass for an entry to stay visible.
                    if (!Config.IsVersionType(292)) {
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

                    if (Config.IsVersionType(566)) {
                        AndroidUtil.setViewVisibility(Button_usermenu_forceExit, View.GONE);
                        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
                    }

                    viewGroup = (ViewGroup) LinearLayout_userMenu.findViewById(R.id.LinearLayout_userMenu);
                }

                int count = 0;
                boolean first = true;
                // The pass runs from the last child upward, so the lowest visible button is the
                // one that gets no margin. Every other visible button gets a 2 px bottom margin,
                // which leaves a gap between entries but none under the last one. For example,
                // with three visible buttons the top two get a bottom margin of 2 and the bottom
                // one gets 0. Hidden children are skipped, so this pass has to run after every
                // visibility decision above.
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

                // When no entry is visible, no popup opens. Only the user menu warns the user
                // about this, and VersionType 158 suppresses that warning too.
                if (count != 0) {
                    // With skinType 1 the menu drops below the title bar. Any other skin centers
                    // it on screen.
                    if (PocService.ShowType == 1) {
                        if (skinType == 1) {
                            AndroidUtil.showAsDropDown(mainView, PopupWindow_groupMenu, RelativeLayout_title, 0, 0);
                        } else {
                            AndroidUtil.showAtLocation(mainView, PopupWindow_groupMenu, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        // A type of 1 places the user menu like the group menu. Any other type
                        // uses the right-aligned drop-down computed below.
                        if (type == 1) {
                            if (skinType == 1) {
                                AndroidUtil.showAsDropDown(mainView, PopupWindow_userMenu, RelativeLayout_title, 0, 0);
                            } else {
                                AndroidUtil.showAtLocation(mainView, PopupWindow_userMenu, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            // The user menu is right-aligned under the title bar with a dp10 gap
                            // from its right edge. The x offset is the title width minus the popup
                            // width minus that margin. For example, a 720 px title, a 300 px popup
                            // and a 20 px margin give an offset of 400.
                            int windowWidth = RelativeLayout_title.getWidth();
                            // measure(0, 0) passes an unspecified spec in both directions, so the
                            // menu reports its natural width even though it has not been laid out
                            // yet.
                            LinearLayout_userMenu.measure(0, 0);
                            int PopupWindowWidth = LinearLayout_userMenu.getMeasuredWidth();

                            int margin = mainView.getResources().getDimensionPixelOffset(R.dimen.dp10);
                            AndroidUtil.showAsDropDown(mainView, PopupWindow_userMenu, RelativeLayout_title, windowWidth - PopupWindowWidth - margin, 0);
                        }
                    }

                    // Only a press on a real list row records its position and refreshes the
                    // adapter. A menu opened without a row leaves the previous position as it is.
                    if (position >= 0) {
                        longClickPosition = position;
                        userListAdapter.notifyDataSetChanged();
                    }
                    Log.i(TAG, "showMenu");
                } else {
                    if (PocService.ShowType != 1 && Config.VersionType != 158) {
                        AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser), mainView.getResources().getColor(R.color.info), null, null);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "showmenu:" + e.getMessage());
        }
    }
}
