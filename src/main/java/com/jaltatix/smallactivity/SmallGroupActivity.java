/*
 * Shows a key-driven list screen that lists either groups or the users of one group, chosen by the
 * global PocService.ShowType (1 means groups, any other value means users). Clicking a row opens a
 * group or user pop-up menu; each menu action calls the shared PocService instance and then hides
 * the menu again. Broadcasts with two local actions either re-lay out the screen for a new show
 * type or just refresh the rows. Rows, ids and positions all come from PocService's static
 * filtered lists, so a remembered position is only meaningful while those lists stay unchanged.
 * The back key first closes an open menu, then returns to the group list, and only then leaves the
 * screen.
 */
package com.jaltatix.smallactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.BaseActivity;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;

public class SmallGroupActivity extends BaseActivity {
    private static final String TAG = SmallGroupActivity.class.getSimpleName();
    /**
     * Taken once from PocService.Self in onCreate; every handler and the adapter call it without a
     * null check.
     */
    public PocService service;
    private LinearLayout LinearLayout_shownGroup;
    private TextView TextView_groupName;
    private TextView TextView_groupViewShowType;
    private ListView ListView_groupList;
    private UserListAdapter userListAdapter;
    private LinearLayout LinearLayout_userItemMenu;
    private LinearLayout LinearLayout_groupItemMenu;
    private TextView TextView_enterGroup;
    private TextView TextView_leaveGroup;
    private TextView TextView_monitorGroup;
    private TextView TextView_UserList;
    private TextView TextView_sendGroupMessage;

    private TextView TextView_InviteTmp;
    private TextView TextView_sendUserMessage;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Id stored in the clicked row's tag (group id or user id); set by showItemMenu and read by
     * the menu actions.
     */
    private long lastSelctedOrClickTargetId = 0;
    /**
     * Row index of the last click, used to index PocService.FilterGroupList or FilterUserList and
     * passed to IsTmpGroup.
     */
    private int lastSelctedOrClickTargetPosition = 0;
    private TextView TextView_MenuLeft;
    private TextView TextView_MenuRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // The service must be in place before initView, because attaching the adapter lets getView
        // call into it.
        service = PocService.Self;
        setContentView(R.layout.group_small);
        // Views are looked up before the receiver is registered, so a broadcast handled right away
        // never sees null views.
        initView();
        this.registerReceiver();
    }

    private void initView() {
        LinearLayout_shownGroup = (LinearLayout) findViewById(R.id.LinearLayout_shownGroup);
        TextView_groupName = (TextView) findViewById(R.id.TextView_groupName);
        TextView_groupViewShowType = (TextView) findViewById(R.id.TextView_groupViewShowType);
        ListView_groupList = (ListView) findViewById(R.id.ListView_groupList);
        // The list takes focus so hardware keys move the selection and an OK press fires the item
        // click listener.
        ListView_groupList.setOnItemClickListener(new UserListItemClickListener());
        ListView_groupList.setFocusable(true);
        ListView_groupList.setFocusableInTouchMode(true);
        ListView_groupList.requestFocusFromTouch();
        userListAdapter = new UserListAdapter();
        ListView_groupList.setAdapter(userListAdapter);
        AndroidUtil.requestFocusAfterLayout(ListView_groupList);
        // 群组的下拉菜单
        LinearLayout_groupItemMenu = (LinearLayout) findViewById(R.id.LinearLayout_groupItemMenu);
        TextView_enterGroup = (TextView) findViewById(R.id.TextView_enterGroup);
        TextView_leaveGroup = (TextView) findViewById(R.id.TextView_leaveGroup);
        TextView_monitorGroup = (TextView) findViewById(R.id.TextView_monitorGroup);
        TextView_UserList = (TextView) findViewById(R.id.TextView_UserList);
        TextView_sendGroupMessage = (TextView) findViewById(R.id.TextView_sendGroupMessage);
        // 用户的下拉菜单
        LinearLayout_userItemMenu = (LinearLayout) findViewById(R.id.LinearLayout_userItemMenu);
        TextView_InviteTmp = (TextView) findViewById(R.id.TextView_InviteTmp);
        TextView_sendUserMessage = (TextView) findViewById(R.id.TextView_sendUserMessage);
        // 群组和用户下拉菜单的点击事件
        MenuItemOnClickListener menuItemOnClickListener = new MenuItemOnClickListener();
        TextView_enterGroup.setOnClickListener(menuItemOnClickListener);
        TextView_leaveGroup.setOnClickListener(menuItemOnClickListener);
        TextView_monitorGroup.setOnClickListener(menuItemOnClickListener);
        TextView_UserList.setOnClickListener(menuItemOnClickListener);
        TextView_sendGroupMessage.setOnClickListener(menuItemOnClickListener);
        TextView_InviteTmp.setOnClickListener(menuItemOnClickListener);
        TextView_sendUserMessage.setOnClickListener(menuItemOnClickListener);
        // 菜单
        TextView_MenuLeft = (TextView) findViewById(R.id.TextView_MenuLeft);
        TextView_MenuRight = (TextView) findViewById(R.id.TextView_MenuRight);
        // The left and right menu labels share onClickMenu, told apart only by the isLeft flag.
        TextView_MenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(true);
            }
        });
        TextView_MenuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(false);
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltatix.smallactivity.action");
        intentFilter.addAction("com.jaltatix.smallactivity.test");
        // Highest priority puts this receiver first when the broadcast is delivered in order.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // The null check stops a second registration of the same receiver for this activity.
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            // From API 33 a context-registered receiver needs an export flag, which
            // Config.RECEIVER_TYPE supplies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myBroadcastReceiver, intentFilter, Config.RECEIVER_TYPE);
            } else {
                registerReceiver(myBroadcastReceiver, intentFilter);
            }
            Log.i(TAG, "registerReceiver");
        }
    }

    @Override
    @Deprecated
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();
        Log.i(TAG, "dispatchKeyEvent:KeyCode:" + keyCode);
        Log.i(TAG, "dispatchKeyEvent:Action:" + action);
        Log.i(TAG, "dispatchKeyEvent:RepeatCount:" + repeatCount);
        // On the T5G model the delete key is handled exactly as back.
        if (Build.MODEL.equals("T5G")) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                keyCode = KeyEvent.KEYCODE_BACK;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both the down and the up event are consumed, but work happens only on up, so one
            // press acts once.
            if (action == KeyEvent.ACTION_UP) {
                if (!AndroidUtil.isVisible(LinearLayout_groupItemMenu) && !AndroidUtil.isVisible(LinearLayout_userItemMenu)) {
                    // When users are shown, back only asks the service for show type 1; the screen
                    // itself is rebuilt by changeShowType() when the matching broadcast arrives.
                    if (PocService.ShowType != 1) {
                        service.changeShowType(1);
                    } else {
                        this.onBackPressed();
                    }
                } else {
                    hideItemMenu();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        Log.i("dispatchKeyEvent", "end");
        return super.dispatchKeyEvent(event);
    }

    /**
     * Re-lays out the screen for the current ShowType: type 1 hides the group header, any other
     * type shows it with the name and count of service.getShowGroupIdx().
     */
    private void changeShowType() {
        if (PocService.ShowType == 1) {
            LinearLayout_shownGroup.setVisibility(View.GONE);
            TextView_groupViewShowType.setText(getString(R.string.GroupList));
        } else {
            LinearLayout_shownGroup.setVisibility(View.VISIBLE);
            TextView_groupViewShowType.setText(getString(R.string.UserList));
            // 设置分组名称和分组中人数
            TextView_groupName.setText(getGroupNameAndCountString(service.getShowGroupIdx()));
        }
        // getCount, getItem and getView all branch on ShowType, so the rows must be rebuilt after
        // the type changes.
        userListAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the rows only, leaving the header and its visibility as they are.
     */
    private void UpdateGroup() {
        userListAdapter.notifyDataSetChanged();
    }

    public class UserListItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    public class UserListItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Log.i(TAG, "onItemClick:" + position);
            // The tag is the boxed Long that getView set on this row: a group id when groups are
            // shown, a user id otherwise.
            long targetId = (Long) v.getTag();
            lastSelctedOrClickTargetPosition = position;
            if (PocService.ShowType == 1) {
                showItemMenu(true, targetId);
            } else {
                showItemMenu(false, targetId);
            }
        }
    }

    /**
     * Only turns menu entries on, so hideItemMenu must run between two calls or entries shown for
     * an earlier row stay visible.
     */
    public void showItemMenu(boolean isGroup, long targetId) {
        Log.i(TAG, "showItemMenu:" + isGroup);
        lastSelctedOrClickTargetId = targetId;
        if (isGroup) {
            // For the two ids 0xFFFFFFFF and 0xFFFFFFFE, monitor, send message and enter stay
            // hidden, leaving the user list entry and possibly leave.
            if (targetId != 0xFFFFFFFFL && targetId != 0xFFFFFFFEL) {
                TextView_monitorGroup.setVisibility(View.VISIBLE);
                TextView_sendGroupMessage.setVisibility(View.VISIBLE);
                // Enter is offered only for a group other than the active one.
                if (targetId != service.GetActiveGroupId()) {
                    TextView_enterGroup.setVisibility(View.VISIBLE);
                }
                if (service.hasMonitorGroup(targetId)) {
                    TextView_monitorGroup.setText(getString(R.string.cancelMonitorGroup));
                } else {
                    TextView_monitorGroup.setText(getString(R.string.monitorGroup));
                }
            }
            // Leave depends on the service's in-group state, not on which row was clicked.
            if (!service.isNotInGroup()) {
                TextView_leaveGroup.setVisibility(View.VISIBLE);
            }
            LinearLayout_groupItemMenu.setVisibility(View.VISIBLE);
            // TextView_UserList is never hidden by hideItemMenu, so it is the focus fallback when
            // enter is not shown.
            AndroidUtil.requestFocusAfterLayout(AndroidUtil.isVisible(TextView_enterGroup) ? TextView_enterGroup : TextView_UserList);
        } else {
            LinearLayout_userItemMenu.setVisibility(View.VISIBLE);
            AndroidUtil.requestFocusAfterLayout(TextView_InviteTmp);
        }
        // Making the list unfocusable keeps key navigation inside the open menu.
        ListView_groupList.setFocusable(false);
    }

    /**
     * Resets everything showItemMenu may have turned on; the user list, invite and user message
     * entries are hidden only through their parent layouts.
     */
    public void hideItemMenu() {
        ListView_groupList.setFocusable(true);
        LinearLayout_groupItemMenu.setVisibility(View.GONE);
        LinearLayout_userItemMenu.setVisibility(View.GONE);
        TextView_enterGroup.setVisibility(View.GONE);
        TextView_leaveGroup.setVisibility(View.GONE);
        TextView_monitorGroup.setVisibility(View.GONE);
        TextView_sendGroupMessage.setVisibility(View.GONE);
    }

    public class MenuItemOnClickListener implements View.OnClickListener {
        /**
         * Dispatches on the clicked view's id, and every branch ends in hideItemMenu, even when a
         * branch does nothing.
         */
        public void onClick(View v) {
            if (v.getId() == R.id.TextView_enterGroup) {
                service.EnterGroup(lastSelctedOrClickTargetId, false);
            } else if (v.getId() == R.id.TextView_leaveGroup) {
                service.LeaveGroup();
            } else if (v.getId() == R.id.TextView_monitorGroup) {
                // The monitored check here is passed the group index from getGroupIdx, while the
                // add and remove calls get the raw id.
                if (service.hasMonitorGroup(service.getGroupIdx(lastSelctedOrClickTargetId))) {
                    service.RemoveMonitorGroup(lastSelctedOrClickTargetId);
                } else {
                    service.AddMonitorGroup(lastSelctedOrClickTargetId);
                }
                userListAdapter.notifyDataSetChanged();
            } else if (v.getId() == R.id.TextView_UserList) {
                if (PocService.ShowType == 1) {
                    // The two special ids open show types 3 and 5 directly; other groups open type
                    // 2 with the clicked row index.
                    if (lastSelctedOrClickTargetId == 0xFFFFFFFFL) {
                        service.changeShowType(3);
                    } else if (lastSelctedOrClickTargetId == 0xFFFFFFFEL) {
                        service.changeShowType(5);
                    } else if (service.IsTmpGroup(lastSelctedOrClickTargetPosition) == 1) {
                        service.setClickShowGroupIdx(-1);
                        service.changeShowType(2);
                    } else {
                        service.setClickShowGroupIdx(lastSelctedOrClickTargetPosition);
                        service.changeShowType(2);
                    }
                }
            } else if (v.getId() == R.id.TextView_InviteTmp) {
                // The service takes an id array, so the single user is wrapped in a one-element
                // array.
                long[] ids = new long[1];
                ids[0] = lastSelctedOrClickTargetId;
                service.InviteTmpGroup(ids);
            } else if (v.getId() == R.id.TextView_sendGroupMessage) {
                // The row position is reused as an index into the filtered group list, so that
                // list must not have changed since the click.
                Group group = PocService.FilterGroupList.get(lastSelctedOrClickTargetPosition);
                if (group != null) {
                    Intent intent = new Intent();
                    intent.setClass(SmallGroupActivity.this, SmallMessageActivity.class);
                    // SmallMessageActivity receives the target as {type, id, name} under
                    // "messageTag": type "1" for a group, "0" for a user.
                    intent.putExtra("messageTag", new String[]{"1", group.getGroupId() + "", group.getGroupName() + ""});
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.TextView_sendUserMessage) {
                User user = PocService.FilterUserList.get(lastSelctedOrClickTargetPosition);
                if (user != null) {
                    Intent intent = new Intent();
                    intent.setClass(SmallGroupActivity.this, SmallMessageActivity.class);
                    intent.putExtra("messageTag", new String[]{"0", user.getId() + "", user.getName() + ""});
                    startActivity(intent);
                }
            }
            hideItemMenu();
        }
    }

    /**
     * Joins the group's name, two spaces and the service's count string for its id; for a name
     * "Team" and a count string "X" the result is "Team  X".
     */
    public String getGroupNameAndCountString(int idx) {
        long id = PocService.FilterGroupList.get(idx).getGroupId();
        return PocService.FilterGroupList.get(idx).getGroupName() + "  " + service.getUserCountString(id);
    }

    /**
     * Same format as above, but the id and name come from the service's own index lookup instead
     * of the filtered list.
     */
    public String getRealGroupNameAndCountString(int idx) {
        long id = service.GetRealGroupId(idx);
        return service.GetGroupName(idx) + "  " + service.getUserCountString(id);
    }

    private class UserListAdapter extends BaseAdapter {

        /**
         * Type 1 counts groups; type 4 in single-call mode counts singleCallIdList; every other
         * case counts FilterUserList.
         */
        public int getCount() {
            if (PocService.ShowType == 1) {
                return PocService.FilterGroupList.size();
            } else {
                if (PocService.ShowType == 4) {
                    if (Config.isSingCallModel()) {
                        return PocService.singleCallIdList.size();
                    }
                }
                return PocService.FilterUserList.size();
            }
        }

        public Object getItem(int position) {
            if (PocService.ShowType == 1) {
                return PocService.FilterGroupList.get(position);
            } else {
                return PocService.FilterUserList.get(position);
            }
        }

        /**
         * Row ids are plain positions; the real group or user id travels in each row view's tag.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its earlier icon and checkbox state, so each branch below must
            // reset what it uses.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.userlist_item_small, null);
            }
            ImageView imageView_onLineUserItem = (ImageView) convertView.findViewById(R.id.ImageView_header);
            MarqueeTextView textView_showname = (MarqueeTextView) convertView.findViewById(R.id.TextView_showname);
            CheckBox checkBox_user = (CheckBox) convertView.findViewById(R.id.CheckBox_user);
            if (PocService.ShowType == 1) {
                // A position past the list size falls back to row 0.
                if (position > PocService.FilterGroupList.size()) {
                    position = 0;
                }
                long id = PocService.FilterGroupList.get(position).getGroupId();
                // Icon priority: the special id first, then the active group, then a monitored
                // group, then a plain group.
                if (id == 0xFFFFFFFFL) {
                    imageView_onLineUserItem.setImageResource(AndroidUtil.getDrawableResourceId("contact_small"));
                } else if (id == service.GetActiveGroupId()) {
                    imageView_onLineUserItem.setImageResource(AndroidUtil.getDrawableResourceId("group_current_small"));
                } else if (service.hasMonitorGroup(service.getGroupIdx(id))) {
                    imageView_onLineUserItem.setImageResource(AndroidUtil.getDrawableResourceId("monitor_small"));
                } else {
                    imageView_onLineUserItem.setImageResource(AndroidUtil.getDrawableResourceId("group_small"));
                }
                textView_showname.setText(getGroupNameAndCountString(position));
                checkBox_user.setVisibility(View.GONE);
                // onItemClick reads this tag back as the target id.
                convertView.setTag(id);
            } else {
                User user = PocService.FilterUserList.get(position);
                int status = user.getStatus();
                long userId = user.getId();
                textView_showname.setText(user.getName());
                // Status 3, 2 and 1 choose the icon; any other status leaves whatever icon the
                // recycled row already had.
                if (status == 3) {
                    imageView_onLineUserItem.setImageResource(AndroidUtil.getDrawableResourceId("user_small"));
                } else if (status == 2) {
                    imageView_onLineUserItem.setImageResource(AndroidUtil.getDrawableResourceId("user_othergroup_small"));
                } else if (status == 1) {
                    imageView_onLineUserItem.setImageResource(AndroidUtil.getDrawableResourceId("user_offline_small"));
                }
                // Checkboxes are shown unless the group being shown is a temporary one.
                if (service.IsTmpGroup(service.getShowGroupIdx()) != 1) {
                    checkBox_user.setVisibility(View.VISIBLE);
                } else {
                    checkBox_user.setVisibility(View.GONE);
                }
                // Users with status 1 get a checkbox that cannot be clicked.
                if (status == 1) {
                    checkBox_user.setClickable(false);
                } else {
                    checkBox_user.setClickable(true);
                }
                convertView.setTag(userId);
            }
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch logs the message
        // and lets destruction finish.
        try {
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        } catch (Exception ex) {
            Log.i(TAG, ex.getMessage() + "");
        }
    }

    /**
     * Handles the two actions registered in registerReceiver, choosing the work by the "notify"
     * string extra.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing action or "notify" extra ends in an exception that the catch below prints,
            // so nothing reaches the caller.
            try {
                String action = intent.getAction();
                String value = intent.getStringExtra("notify");
                Log.i(TAG, "onReceive:" + action);
                if (action.equals("com.jaltatix.smallactivity.action")) {
                    if (value.equals("changeShowType")) {
                        changeShowType();
                        // A show type change already refreshes the rows, so nothing further is
                        // needed.
                        return;
                    } else if (value.equals("UpdateGroup")) {
                        UpdateGroup();
                        // On show type 2 the header is rewritten with the real-group variant so
                        // its count follows the update.
                        if (PocService.ShowType == 2) {
                            TextView_groupName.setText(getRealGroupNameAndCountString(service.getShowGroupIdx()));
                        }
                    }
                } else if (action.equals("com.jaltatix.smallactivity.test")) {
                    // The test action forces focus onto the enter group entry and logs which view
                    // actually holds focus.
                    AndroidUtil.requestFocusAfterLayout(TextView_enterGroup);
                    TextView_enterGroup.setFocusable(true);
                    TextView_enterGroup.requestFocus();
                    View saveView = getCurrentFocus();
                    Log.i(TAG, "getCurrentFocus:" + saveView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the left label with true and by the right label with false.
     */
    public void onClickMenu(boolean isLeft) {
    }
}
