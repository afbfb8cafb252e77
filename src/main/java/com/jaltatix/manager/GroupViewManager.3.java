package com.jaltatix.manager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.view.MyGridView;

public class GroupViewManager {
    private View LinearLayout_dispatchMenu;
    private PopupWindow PopupWindow_menu;
    private PopupWindow PopupWindow_groupMenu;
    private PopupWindow PopupWindow_userMenu;
    private PopupWindow PopupWindow_dispatchMenu;
    private PopupWindow PopupWindow_grouplist;
    private RelativeLayout RelativeLayout_allCall;
    private RelativeLayout RelativeLayout_BroadcastPTT;
    private RelativeLayout RelativeLayout_GroupBroadcastPTT;
    private RelativeLayout RelativeLayout_SpeechRecognition;
    private RelativeLayout RelativeLayout_exitMenu;
    private CheckBox CheckBox_BroadcastPTT;
    private CheckBox CheckBox_GroupBroadcastPTT;
    private CheckBox CheckBox_SpeechRecognition;
    private MyGridView GridView_userList;
    private ListView ListView_userList;
    private MainView mainView;
    private int lastDispatchCallMode = 0;
    private boolean useGroupGridView = false;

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

            RelativeLayout_allCall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed after the call is started, which also triggers the
                    // microphone check in the dismiss listener.
                    mainView.getService().allCall();
                    dismissPopupWindow();
                }
            });
            RelativeLayout_BroadcastPTT.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row flips the checkbox. This goes through its
                    // OnCheckedChangeListener, so the row and the box itself save the mode the
                    // same way.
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

            // Loaded before any listener is attached, so the first uncheck compares against the
            // stored mode. The default is 0 when nothing has been saved.
            lastDispatchCallMode = AndroidUtil.loadSharedPreferences(mainView, Constant.DispatchCallMode, 0).intValue();
            CheckBox_GroupBroadcastPTT.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Must run before the save below. Unchecking the previously active box
                        // fires its listener, which stores DispatchCallMode_Null while
                        // lastDispatchCallMode still names that box's mode. The save that follows
                        // then overwrites it with this box's mode. Reversing the order would leave
                        // Null stored.
                        cancelCheckbox(CheckBox_GroupBroadcastPTT);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode,
                                Constant.DispatchCallMode_GroupBroadcastCall);
                        lastDispatchCallMode = Constant.DispatchCallMode_GroupBroadcastCall;
                    } else {
                        // Only clear the stored mode if this box was the active one. Unchecking a
                        // box that is not current leaves the other box's saved mode in place.
                        if (lastDispatchCallMode == Constant.DispatchCallMode_GroupBroadcastCall) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode,
                                    Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });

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

            // Runs on every dismissal, whether from the exit row, after allCall, or from
            // dismissPopupWindow. The microphone state is rechecked after any of these.
            PopupWindow_dispatchMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mainView.getService().getFloatWindowManager().checkDispatchMicrophone();
                }
            });
            // Forces these three rows visible regardless of the visibility set by the layout.
            AndroidUtil.setViewVisibility(RelativeLayout_allCall, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_BroadcastPTT, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_GroupBroadcastPTT, View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps at most one of the three dispatch checkboxes checked. setChecked(false) on a box that
     * is already unchecked does not call its listener, so only the previously active box reacts.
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
     * Uses the grid only when grid mode is on and the grid exists; otherwise it uses the list.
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

    public void listViewRequestFocus() {
        if (useGroupGridView && GridView_userList != null) {
            // Focus is moved only while the view is actually on screen.
            if (null != GridView_userList && GridView_userList.isShown()) {
                // requestFocus does nothing on a non-focusable view, so focusability is set first.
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
     * Closes all five popups, so any menu action that calls this also closes every other open
     * menu.
     */
    public void dismissPopupWindow() {
        AndroidUtil.dismissPopupWindow(PopupWindow_menu);
        AndroidUtil.dismissPopupWindow(PopupWindow_groupMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_userMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_dispatchMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_grouplist);
    }

    /**
     * Uses the same grid-or-list rule as selectFirstItem and listViewRequestFocus, so callers act
     * on the view those methods focus.
     */
    public AbsListView getListView() {
        AbsListView listView;
        if (useGroupGridView && GridView_userList != null)
            listView = GridView_userList;
        else listView = ListView_userList;
        return listView;
    }
}
