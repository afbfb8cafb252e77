package com.jaltatix.manager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.jaltatix.entity.User;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyGridView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupViewManager {
    private static final String TAG = GroupViewManager.class.getSimpleName();
    private MainView mainView;
    private MainView.MyAdapterViewSelectedListener myAdapterViewSelectedListener;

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

    private View LinearLayout_dispatchMenu;

    private MyGridView GridView_userList;

    private View LinearLayout_userMenu;
    private TextView TextView_EnterGroup;
    private RelativeLayout RelativeLayout_ShowAddBuddy;
    private RelativeLayout RelativeLayout_EnterGroup;
    private RelativeLayout RelativeLayout_allCall;
    private ImageView ImageView_allCall;
    private MarqueeTextViewInterface TextView_LastSpeaker;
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

    private LinearLayout LinearLayout_grouplist;
    private GroupListAdapter groupListAdapter;
    private UserListAdapter userListAdapter;
    private MyPopupOnDismissListener myPopupOnDismissListener = new MyPopupOnDismissListener();
    private MyItemLongClickListener myItemLongClickListener = new MyItemLongClickListener();

    private ListView ListView_groupList;
    private PopupWindow PopupWindow_grouplist;
    private PopupWindow PopupWindow_dispatchMenu;
    private PopupWindow PopupWindow_userMenu;
    private PopupWindow PopupWindow_menu;
    private PopupWindow PopupWindow_groupMenu;
    private ColorDrawable popupBackground;
    private RelativeLayout RelativeLayout_filter;
    private EditText EditText_filter;
    private Button Button_usermenu_videoMonitor;

    private View LinearLayout_groupMenu;

    private TextView TextView_filter;
    private int skinType;
    private int buddySelectedPosition;
    private int groupSelectedPosition;
    /**
     * -1 means no row is selected.
     */
    private int singleSelectedPosition = -1;
    private int onlineUserSelectedPosition = -1;
    private int addBuddySelectedPosition = -1;
    private int userSelectedPosition;
    /**
     * -1 means no row is marked by a long press. It is reset to -1 whenever a popup closes.
     */
    private int longClickPosition = -1;
    private boolean needVoiceBuddyList = false;
    private VoiceSelectedItemCallBack voiceSelectedItemCallBack = new VoiceSelectedItemCallBack();
    private boolean isTouchMode = false;
    private String enterGroupNumberString = "";
    private float deviceHeight;
    private ImageView ImageView_addBuddy;
    private int dp45;
    private int dp35;
    /**
     * Outer key selects a group of entries, and each inner map pairs an id with a time value.
     */
    private HashMap<Long, HashMap<Long, Double>> MonitorTimeMap = new HashMap<Long, HashMap<Long, Double>>();
    private Gson gson = new Gson();
    private HashMap<Long, Double> selfTimeMap = new HashMap<Long, Double>();

    private ArrayList<User> allCallLeaveUsers = new ArrayList<User>();
    private boolean isBGNormal = true;
    private int simlpeViewGroupSize = 22;
    private int splitNum = 5;
    private int lastDispatchCallMode = 0;
    private boolean useGroupGridView = false;
    private String lastVoiceItemName;
    private long lastSelectItemTime;
    private boolean QuickEnterGroup = false;
    private Drawable drawable_tree_group;


    /**
     * Reads the static PocService.RealGroupNameList directly on every call, so count and rows
     * always come from the same list. After that list changes, the adapter must be notified.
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
            // The id is simply the row position, so it is not stable when the list is reordered.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and only its name text is overwritten.
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.item_grouplist, null);
            }
            TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
            TextView_name.setText(PocService.RealGroupNameList.get(position));

            return convertView;
        }

    }

    /**
     * Closing any popup clears the long-press highlight and redraws the user list. userListAdapter
     * must already exist by the time a popup can be dismissed.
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
     * Wraps voiceSelectedItem() so it can be handed around as a Runnable. A single instance is
     * kept in a field.
     */
    class VoiceSelectedItemCallBack implements Runnable {

        @Override
        public void run() {
            voiceSelectedItem();
        }

    }

    /**
     * Always returns true, so the long press is consumed and no ordinary click follows. The checks
     * run in order: some devices, versions and ShowType 4 ignore it entirely; version 546 outside
     * ShowType 1 starts a video call instead of a menu; the all-call group and versions 151/312
     * ignore it; everything else opens menu type 1.
     */
    public class MyItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (Build.BOARD.equals("DJ057") || Config.IsVersionType(525) || Config.IsVersionType(601) ||
                    PocService.ShowType == 4) {
                return true;
            }
            if (Config.IsVersionType(546) && PocService.ShowType != 1) {
                // Expects the row's tag to be a User. A missing or different tag throws, which is
                // logged, and no menu opens as a fallback.
                try {
                    User user = (User) view.getTag();
                    mainView.videoCall(user.getId());
                } catch (Exception e) {
                    Log.i(TAG, "videoCall:" + e.getMessage());
                }
                return true;
            }

            if (mainView.getService().currentIsAllcallGroup()) {
                return true;
            }
            if (Config.VersionType == 151 || Config.VersionType == 312) {
                return true;
            }
            showMenu(view, position, 1);
            return true;
        }
    }

    /**
     * Every field below is set before initView(), so the view setup sees the device-specific
     * sizes, dimensions and listener.
     */
    public GroupViewManager(MainView mainView) {
        this.mainView = mainView;
        // Color 0 is fully transparent, so popups get a background drawable without any visible
        // fill.
        popupBackground = new ColorDrawable(0);
        deviceHeight = mainView.getDisplayMetrics().heightPixels;
        // Device-specific sizing of the simple group view
        if (Config.IsVersionType(563)) {
            simlpeViewGroupSize = 20;
        } else if (Config.isSOLIDNETSimple()) {
            simlpeViewGroupSize = 25;
        } else if (Config.isE8068Device()) {
            simlpeViewGroupSize = 23;
        } else {
            // Repeats the initial value so every branch assigns the size explicitly.
            simlpeViewGroupSize = 22;
        }
        // When no condition matches, splitNum keeps its initial value of 5.
        if (Config.isIRC590Device()) {
            splitNum = 3;
        } else if (Config.isSOLIDNETSimple()) {
            splitNum = 4;
        } else if (Config.isE8068Device()) {
            splitNum = 8;
        }
        myAdapterViewSelectedListener = mainView.getAdapterViewSelectedListener();
        // Pixel offsets truncate toward zero, e.g. 45dp at density 1.5 is 67.5, which becomes 67.
        dp45 = mainView.getResources().getDimensionPixelOffset(R.dimen.dp45);
        dp35 = mainView.getResources().getDimensionPixelOffset(R.dimen.dp35);
        initView();
    }
}
