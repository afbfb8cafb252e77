package com.jaltatix.manager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MyGridView;

public class GroupViewManager {
    private static final String TAG = GroupViewManager.class.getSimpleName();
    private boolean needVoiceBuddyList = false;
    private VoiceSelectedItemCallBack voiceSelectedItemCallBack = new VoiceSelectedItemCallBack();
    private String lastVoiceItemName;
    private long lastSelectItemTime;
    private int groupSelectedPosition;
    private String enterGroupNumberString = "";
    private boolean useGroupGridView = false;
    private GroupListAdapter groupListAdapter;
    private MainView mainView;
    public View View_Group;
    private MarqueeTextView TextView_title;
    private TextView TextView_EnterGroup;
    private ListView ListView_userList;
    private MyGridView GridView_userList;
    private ImageView ImageView_addBuddy;
    private RelativeLayout RelativeLayout_ShowAddBuddy, RelativeLayout_EnterGroup;
    private UserListAdapter userListAdapter;

    public void selectPrevious() {
        View focusedView = mainView.getCurrentFocus();
        if (useGroupGridView && GridView_userList != null) {
            boolean hasFocus = GridView_userList.hasFocus();
            int position = GridView_userList.getSelectedItemPosition();
            int count = GridView_userList.getCount();
            Log.i(TAG, "selectPrevious:position:" + position);
            // From the first row, selection wraps to the last row whether or not the list has
            // focus. From no selection, position is -1, so -1 - 1 = -2 is clamped to 0.
            if (position == 0) {
                // requestFocusFromTouch leaves touch mode, without which the selected row would
                // not be shown as selected.
                GridView_userList.requestFocusFromTouch();
                AndroidUtil.setSelection(GridView_userList, count - 1);
                Log.i(TAG, "selectPrevious:setSelection:" + (count - 1));
            } else if (focusedView == null || focusedView == mainView.getMainViewPager()) {
                // The list takes focus and moves one row only when nothing, or the main pager,
                // holds focus; if the list already has focus, nothing is done here.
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

    public void selectNext() {
        View focusedView = mainView.getCurrentFocus();
        if (useGroupGridView && GridView_userList != null) {
            int position = GridView_userList.getSelectedItemPosition();
            int count = GridView_userList.getCount();
            boolean hasFocus = GridView_userList.hasFocus();
            // From the last row, selection wraps to row 0. From no selection, -1 + 1 gives row 0.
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

    public void showMenu() {
        if (canShowMenu()) {
            if (useGroupGridView && GridView_userList != null) {
                showMenu(GridView_userList.getSelectedView(),
                        GridView_userList.getSelectedItemPosition(), 1);

            } else if (ListView_userList.hasFocus()) {
                showMenu(ListView_userList.getSelectedView(),
                        ListView_userList.getSelectedItemPosition(), 1);
            } else {
                // Without list focus, the menu is shown with no view and position -1.
                showMenu(null, -1, 1);
            }

        }
    }

    public boolean canShowMenu() {
        // && binds tighter than ||, so status 2 is always required; then either the group view is
        // the content view, or the main view is and it is showing the group.
        return mainView.getCurrentStatus() == 2
                && (mainView.getContentView() == View_Group || mainView.getContentView() == mainView.getMainViewManager()
                .getView() && mainView.getMainViewManager().isShowingGroup());
    }

    public void notifyDataSetChanged() {
        Log.i(TAG, "notifyDataSetChanged");
        if (userListAdapter != null) {
            userListAdapter.notifyDataSetChanged();
        }
        // Video icon visibility is refreshed even when no user adapter exists.
        updateVideoImageViewVisibility();
    }

    public void updateTitle() {
        String groupName = mainView.getService().GetActiveGroupName();
        // ShowType 3 is checked first and only outside a temporary group; ShowType 4 gets its
        // title only in single-call model. On a small screen or simple mode, other than simple
        // view, the own name prefixes the title.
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
            // This version type returns early, so the group adapter is not refreshed and the
            // add-buddy layout keeps its visibility.
            if (Config.IsVersionType(525)) {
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
        if (groupListAdapter != null) {
            groupListAdapter.notifyDataSetChanged();
        }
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

    public void postDelayedVoiceSelectedItemCallBack() {
        // Handler.postDelayed does not merge repeated posts, so each call queues the callback
        // again after 500 ms.
        mainView.getHandler().postDelayed(voiceSelectedItemCallBack, 500);
    }

    public void resetLastVoiceItemName() {
        lastVoiceItemName = "";
    }

    public void onUpdatePrivilege() {
        updateVideoImageViewVisibility();
    }

    public void handleBackKeyOnGroupView() {
        // Status 2 returns to the main view whatever list type is shown.
        if (PocService.Status_Current == 2) {
            mainView.returnMainView();
        } else {
            Log.i(TAG, "handleBackKeyOnGroupView:" + PocService.ShowType);
            if (Config.IsVersionType(525)) {
                mainView.removeTopContentView();
            } else if (PocService.ShowType == 1) {
                if (mainView.getService().isShowingVirtualGroupChildren()) {
                    // Showing virtual group children, Back climbs one level: to the parent when
                    // one exists, else -1, the top level.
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
                // The add-buddy list returns to the contact list.
                mainView.getService().changeShowType(3);
            } else if (mainView.getService().HasTmpGroup()) {
                mainView.getService().inviteTmpGroup();
            } else {
                // Leaving a virtual group's member list moves the group list to that group's
                // parent level before showing it.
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

    public void onChangeUserListShow(int type) {
        // Add-buddy and all-call are hidden first; only the branches below show them again.
        AndroidUtil.setViewVisibility(ImageView_addBuddy, View.GONE);
        updateAllCallVisibility(View.GONE);
        int selectedItemPosition = 0;
        if (type == 1 && mainView.getService().isShowingVirtualGroupChildren()) {
            setBackImageViewVisibility(View.VISIBLE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            // Only the group list, type 1, restores the remembered selected group; other types
            // start at row 0.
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
            // For other list types the filter is cleared only inside a temporary group.
            if (mainView.getService().HasTmpGroup())
                ClearUserListFilter();
            if (type == 3) {//联系人列表
                if (AndroidUtil.loadSharedPreferences(mainView,
                        Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy())) {
                    AndroidUtil.setViewVisibility(ImageView_addBuddy, View.VISIBLE);
                }
            }
        }
        int count = getListView().getCount();
        // The position is clamped to the last row; an empty list turns it into -1.
        if (selectedItemPosition >= count) {
            selectedItemPosition = count - 1;
        }
        refreshNextFocusId();
        setUserListSelection(selectedItemPosition);
        postDelayedVoiceSelectedItemCallBack();
        updateFilter();
    }

    public void ClearUserListFilter() {
        if (Config.getFilterType(mainView) == 1 && mainView.getService() != null) {
            mainView.getService().ClearUserFilter();
            UpdateUserListFilter();
        }
    }

    public void checkResetNumberKeyEnterGroup() {
        // The typed number is cleared only once the group view is no longer shown.
        if (!mainView.isShowingGroupView()) {
            if (TextView_EnterGroup != null) {
                enterGroupNumberString = "";
                TextView_EnterGroup.setText("");
                AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
            }
        }
    }

    /**
     * Reads the static PocService.RealGroupNameList on every call; the item id is the row
     * position.
     */
    private class GroupListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return PocService.RealGroupNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return PocService.RealGroupNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so only the name text is set per row.
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(
                        R.layout.item_grouplist, null);
            }

            TextView TextView_name = (TextView) convertView
                    .findViewById(R.id.TextView_name);
            TextView_name.setText(PocService.RealGroupNameList.get(position));

            return convertView;
        }

    }

    // online if reported within the last five minutes
    protected boolean isOnlinePosition(long onlineTime) {
        // 5 * 60 * 1000 = 300000 ms. A time ahead of the clock gives a negative difference and
        // counts as online.
        return (System.currentTimeMillis() - onlineTime) <= 5 * 60 * 1000;
    }

    public boolean checkNumberKeyEnterGroup(int keyCode, int action) {
        Log.i(TAG, "checkNumberKeyEnterGroup:" + keyCode + ":"
                + action + ":"
                + mainView.isShowingGroupView() + ":"
                + PocService.ShowType);
        View focusedView = mainView.getCurrentFocus();
        // Number entry works only on the group view, outside a temporary group, outside list types
        // 4 and 6, without filter type 1, on none of the excluded devices, and while no EditText
        // has focus, so typed digits reach text fields unchanged.
        if (!mainView.getService().HasTmpGroup() && PocService.ShowType != 4
                && PocService.ShowType != 6
                && !Build.MODEL.equals("Hisense D11 Pro")
                && !Config.isPocD22eDevice()
                && mainView.isShowingGroupView() && Config.getFilterType(mainView) != 1
                && TextView_EnterGroup != null
                && (focusedView == null || !(focusedView instanceof EditText))) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_CALL) {
                if (enterGroupNumberString.length() > 0) {
                    if (Config.isSingCallModel()) {
                        if (action == KeyEvent.ACTION_UP) {
                            checkNumberKeyinviteTmpGroup(0);
                        }
                        return true;
                    }
                    // With digits typed and no single-call model, CALL is not consumed, so it
                    // keeps its normal handling.
                    if (keyCode == KeyEvent.KEYCODE_CALL) {
                        return false;
                    }
                    if (Config.IsVersionType(37)) {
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
                    // The key code minus KEYCODE_0 gives the digit, so KEYCODE_7 appends "7". The
                    // number grows on key up only, but down and up both return true so neither
                    // reaches other handlers.
                    enterGroupNumberString += keyCode - KeyEvent.KEYCODE_0;
                    AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.VISIBLE);
                    TextView_EnterGroup.setText(enterGroupNumberString);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && enterGroupNumberString.length() > 0) {
                if (action == KeyEvent.ACTION_UP) {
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

    public void checkNumberKeyEnterGroup() {
        Log.i(TAG, "EnterGroup");
        try {
            int groupCount = mainView.getService().GroupCount();
            // parseInt throws for a number past the int range, for example eleven nines; the catch
            // below only logs it, so the typed digits stay on screen and no group is entered.
            int groupIndex = Integer.parseInt(enterGroupNumberString);
            // Only digits are ever appended, so the index can't be negative; only the upper bound
            // needs checking. With 5 groups, "4" is accepted and "5" is not.
            if (groupIndex < groupCount) {
                Log.i(TAG, "checkNumberKeyEnterGroup:EnterGroup:" + groupIndex);
                if (Config.needKeyboardGroup()) {
                    long groupId = AndroidUtil.loadSharedPreferences(mainView, "QuickGroupIndex-" + groupIndex, 0L);
                    // A stored id of 0, the default, means no quick group is set for this index,
                    // so the real group at that index is entered instead. The list row is one less
                    // than getGroupIdx, so idx 3 selects row 2.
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
                // The entry box is hidden only on success; after a "no group" toast the typed
                // number stays for correction.
                dismissEnterGroupView();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.noGroup));
                mainView.getService().voice(mainView.getString(R.string.noGroup), true);
            }
        } catch (Exception ex) {
            Log.i(TAG, "checkNumberKeyEnterGroup:" + ex.getMessage());

        }
    }
}
