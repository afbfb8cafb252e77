/*
 * Shows the radio's channel list and, in a second pane, its group and individual call contacts,
 * all read from MD9700DMRManager. Tapping a channel only sends a switch command; the "in use"
 * marker moves when a broadcast with notify "updateCurChannel" arrives and curChannelIndex is
 * re-read. Picking a contact packs its list type and position into targetTypeAndIndex, which both
 * contact adapters decode to tick one checkbox and which is stored per channel through
 * putDMOCallId. The back key first returns from the contact pane to the channel list and leaves
 * the activity only from there.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.BaseActivity;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.CallContact;
import com.jaltatix.entity.Channel;
import com.jaltatix.manager.MD9700DMRManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class SmallChannelActivity extends BaseActivity {
    private static final String TAG = "SmallChannelActivity";
    /**
     * Section headers above the group and individual lists; each is hidden when its list is empty.
     */
    private TextView TextView_individualTitle, TextView_groupTitle;
    private ListView ListView_channelList, ListView_groupCallList, ListView_individualCallList;
    private PocService service;
    private MyBroadcastReceiver myBroadcastReceiver;
    private ChannelListAdapter channelListAdapter;
    private RelativeLayout RelativeLayout_ChannelList, RelativeLayout_CallContact, RelativeLayout_title;
    private GroupCallListAdapter groupCallListAdapter;
    private IndividualCallListAdapter individualCallListAdapter;
    /**
     * curChannelIndex marks the in-use row in the channel list, channelIndex is the key for the
     * stored contact choice, and targetTypeAndIndex holds that choice as type times 1000 plus
     * position, so individual contact 3 is 1003 and group contact 2 is 2.
     */
    private int curChannelIndex, channelIndex,targetTypeAndIndex;
    /**
     * These lists are replaced wholesale by the manager's lists; the adapters read the fields on
     * every call, so a replacement only shows after a notifyDataSetChanged.
     */
    private ArrayList<Channel> channelList = new ArrayList<>();
    private ArrayList<CallContact> groupCallList = new ArrayList<>();
    private ArrayList<CallContact> individualCallList = new ArrayList<>();
    /**
     * One listener serves both contact lists and tells them apart by the ListView id.
     */
    private CallListItemClickListener callListItemClickListener = new CallListItemClickListener();
    private LinearLayout LinearLayout_CallContact;
    /**
     * Pane selectors for changeShowTypeView: 0 is the channel list, 1 is the contact pane.
     */
    private static final int ShowType=0;
    private static final int ShowType_Channel=ShowType;
    private static final int ShowType_CallContact=ShowType+1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_small);
        registerReceiver();
        // service must be set before initView, which passes it to every MD9700DMRManager lookup.
        service = PocService.Self;
        initView();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.TextView_title);
        tvTitle.setText(getString(R.string.ChannelList));
        RelativeLayout_ChannelList = findViewById(R.id.RelativeLayout_ChannelList);
        TextView TextView_MenuLeft = findViewById(R.id.TextView_MenuLeft);
        TextView TextView_MenuRight = findViewById(R.id.TextView_MenuRight);
        // Each menu label is optional in the layout, so it is wired only when found; a left click
        // is consumed with no action.
        if (TextView_MenuLeft != null) {
            TextView_MenuLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (TextView_MenuRight != null) {
            TextView_MenuRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        ListView_channelList = findViewById(R.id.ListView_channelList);
        channelListAdapter = new ChannelListAdapter();
        ListView_channelList.setAdapter(channelListAdapter);
        // The row position is sent as the argument of the AT+CSCH command; any failure is only
        // logged, and the marker is left for the broadcast to move.
        ListView_channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    MD9700DMRManager.getInstance(service).Commnd_Set("AT+CSCH", position);
                } catch (Exception e) {
                    Log.i(TAG, "onItemClick:" + e.getMessage());
                }
            }
        });
        // The marker is drawn on the row whose position equals the current channel's index; with
        // no current channel curChannelIndex stays at its default of 0.
        channelList = MD9700DMRManager.getInstance(service).getChannelList();
        Channel curChannel = MD9700DMRManager.getInstance(service).getCurChannel();
        if (curChannel != null) {
            curChannelIndex = curChannel.getIndex();
        }
        channelListAdapter.notifyDataSetChanged();
        RelativeLayout_title = findViewById(R.id.RelativeLayout_title);
        LinearLayout_CallContact = findViewById(R.id.LinearLayout_CallContact);
        RelativeLayout_CallContact = findViewById(R.id.RelativeLayout_CallContact);
        ListView_individualCallList = findViewById(R.id.ListView_individualCallList);
        ListView_groupCallList = findViewById(R.id.ListView_groupCallList);
        TextView_individualTitle = findViewById(R.id.TextView_individualTitle);
        TextView_groupTitle = findViewById(R.id.TextView_groupTitle);
        LinearLayout_CallContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShowTypeView(ShowType_CallContact);
            }
        });
        MD9700DMRManager.getInstance(service).SelectCallContact();
        // The activity always opens on the channel pane; the contact pane is built only on demand.
        changeShowTypeView(ShowType_Channel);
    }

    private void registerReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltatix.smallactivity.action");
        intentFilter.addAction("com.jaltatix.tts.finish");
        intentFilter.setPriority(Integer.MAX_VALUE);  //设置优先级，最高
        // The null check keeps the receiver from being registered twice; onDestroy resets it to
        // null after unregistering.
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            // From Android 13 on, a runtime-registered receiver must be given an export flag,
            // passed here as Config.RECEIVER_TYPE.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myBroadcastReceiver, intentFilter, Config.RECEIVER_TYPE);
            } else {
                registerReceiver(myBroadcastReceiver, intentFilter);
            }
            Log.i(TAG, "registerReceiver");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        int repeatCount = event.getRepeatCount();
        View view = getCurrentFocus();
        Log.i(TAG, "dispatchKeyEvent:KeyCode:" + keyCode);
        Log.i(TAG, "dispatchKeyEvent:Action:" + action);
        Log.i(TAG, "dispatchKeyEvent:RepeatCount:" + repeatCount);
        Log.i(TAG, "dispatchKeyEvent:currentFocus:" + view);
        switch (keyCode) {
            // Back is consumed on both down and up but acts only on up, so one press triggers one
            // step: close the contact pane if it is showing, otherwise leave.
            case KeyEvent.KEYCODE_BACK: {
                if (action == KeyEvent.ACTION_UP) {
                    if (AndroidUtil.isVisible(RelativeLayout_CallContact)){
                        changeShowTypeView(ShowType_Channel);
                    }else {
                        onBackPressed();
                    }
                }
                return true;
            }
        }
        Log.i("dispatchKeyEvent", "end");
        // Every key other than back goes through normal dispatch.
        return super.dispatchKeyEvent(event);
    }


    /**
     * Any type other than ShowType_CallContact shows the channel pane; the contact pane reloads
     * its lists each time it is opened.
     */
    public void changeShowTypeView(int type) {
        if (type==ShowType_CallContact){
            RelativeLayout_CallContact.setVisibility(View.VISIBLE);
            RelativeLayout_ChannelList.setVisibility(View.GONE);
            // The title bar is hidden while contacts show and restored with the channel list.
            AndroidUtil.setViewVisibility(RelativeLayout_title,View.GONE);
            OnInitCallContact();
        }else{
            RelativeLayout_CallContact.setVisibility(View.GONE);
            RelativeLayout_ChannelList.setVisibility(View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_title,View.VISIBLE);
        }
    }
    private void OnInitCallContact() {
        // Adapters and the shared click listener are attached once, on the first opening; later
        // openings only refresh data.
        if (individualCallListAdapter == null) {
            individualCallListAdapter = new IndividualCallListAdapter();
            ListView_individualCallList.setAdapter(individualCallListAdapter);
            ListView_individualCallList.setOnItemClickListener(callListItemClickListener);
        }

        if (groupCallListAdapter == null) {
            groupCallListAdapter = new GroupCallListAdapter();
            ListView_groupCallList.setAdapter(groupCallListAdapter);
            ListView_groupCallList.setOnItemClickListener(callListItemClickListener);
        }

        // Lists are fetched afresh on each opening, so contacts changed by the manager appear next
        // time the pane opens.
        groupCallList = MD9700DMRManager.getInstance(service).getGroupCallList();
        individualCallList = MD9700DMRManager.getInstance(service).getIndividualCallList();

        if (groupCallList.size() == 0) {
            AndroidUtil.setViewVisibility(TextView_groupTitle, View.GONE);
        }

        if (individualCallList.size() == 0) {
            AndroidUtil.setViewVisibility(TextView_individualTitle, View.GONE);
        }
        // channelIndex is captured when the view opens and is the key used when a new selection is
        // stored on click. With no current channel yet there are no contacts to click, and it
        // keeps its value.
        Channel curChannel = MD9700DMRManager.getInstance(service).getCurChannel();
        if (curChannel != null) {
            channelIndex = curChannel.getIndex();
        }
        // If no choice is stored for this channel, targetTypeAndIndex keeps whatever value it last
        // held; a stored value is unboxed from the raw map into the int field.
        HashMap DMOCallIdMap = MD9700DMRManager.getInstance(service).getDMOCallIdMap();
        Log.i(TAG, "DMOCallIdMap:" + DMOCallIdMap + ":" + DMOCallIdMap.containsKey(channelIndex));
        if (DMOCallIdMap.containsKey(channelIndex)) {
            targetTypeAndIndex = MD9700DMRManager.getInstance(service).getDMOCallIdMap().get(channelIndex);
        }
        callListAdapterNotifyChanged();
    }

    /**
     * Needs both contact adapters to exist, which holds only after OnInitCallContact has run once;
     * both are redrawn because a new choice can untick a row in the other list.
     */
    public void callListAdapterNotifyChanged() {
        individualCallListAdapter.notifyDataSetChanged();
        groupCallListAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering can fail if registration never happened; the exception is logged so
        // destruction continues.
        try {
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        } catch (Exception ex) {
            Log.i(TAG, ex.getMessage() + "");
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing action or notify extra throws here and is caught below, so malformed
                // broadcasts are dropped without effect.
                String action = intent.getAction();
                String value = intent.getStringExtra("notify");
                Log.i(TAG, "onReceive:" + action);
                if (action.equals("com.jaltatix.smallactivity.action")) {
                    if (value.equals("updateCurChannel")) {
                        Channel curChannel = MD9700DMRManager.getInstance(service).getCurChannel();
                        // When the manager reports no current channel, the previous marker
                        // position is kept and the list is still redrawn.
                        if (curChannel != null) {
                            curChannelIndex = curChannel.getIndex();
                        }
                        channelListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ChannelListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public Object getItem(int position) {
            return channelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions; no stable ids are used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every visual state below is set in both branches rather
            // than only when true.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.channellist_item_small, null);
            }
            ImageView ImageView_header = convertView.findViewById(R.id.ImageView_header);
            TextView TextView_showname = convertView.findViewById(R.id.TextView_showname);
            LinearLayout LinearLayout_InUse = convertView.findViewById(R.id.LinearLayout_InUse);
            if (curChannelIndex == position) {
                AndroidUtil.setViewVisibility(LinearLayout_InUse, View.VISIBLE);
            } else {
                AndroidUtil.setViewVisibility(LinearLayout_InUse, View.GONE);
            }
            ImageView_header.setImageResource(AndroidUtil.getDrawableResourceId("intercom"));
            TextView_showname.setText(channelList.get(position).getName());
            // The row's Channel is attached as its tag.
            convertView.setTag(channelList.get(position));
            return convertView;
        }
    }
    private class GroupCallListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groupCallList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupCallList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.userlist_item_small, null);
            }
            ImageView ImageView_header = convertView.findViewById(R.id.ImageView_header);
            TextView TextView_showname = convertView.findViewById(R.id.TextView_showname);
            CheckBox CheckBox_user = convertView.findViewById(R.id.CheckBox_user);
            // The checkbox only shows the current choice; selection happens through the list's
            // item click, not by toggling the box.
            CheckBox_user.setVisibility(View.VISIBLE);
            //获取对应位置的用户
            CallContact callContact = groupCallList.get(position);
            ImageView_header.setImageResource(AndroidUtil.getDrawableResourceId("group_small"));
            //设置用户ID和名字
            TextView_showname.setText(callContact.getName() + "(" + callContact.getTargetId() + ")");
            // Type 0 means a group choice; for targetTypeAndIndex 2 this ticks group row 2, while
            // any value of 1000 or more leaves every group row unticked. Decoding assumes
            // positions below 1000.
            if (targetTypeAndIndex / 1000 == 0 && targetTypeAndIndex % 1000 == position) {
                CheckBox_user.setChecked(true);
            } else {
                CheckBox_user.setChecked(false);
            }
            return convertView;
        }
    }

    private class IndividualCallListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return individualCallList.size();
        }

        @Override
        public Object getItem(int position) {
            return individualCallList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.userlist_item_small, null);
            }
            ImageView ImageView_header = convertView.findViewById(R.id.ImageView_header);
            TextView TextView_showname = convertView.findViewById(R.id.TextView_showname);
            CheckBox CheckBox_user = convertView.findViewById(R.id.CheckBox_user);
            CheckBox_user.setVisibility(View.VISIBLE);
            //获取对应位置的用户
            CallContact callContact = individualCallList.get(position);
            //设置头像默认图
            ImageView_header.setImageResource(AndroidUtil.getDrawableResourceId("user_small"));
            //设置用户ID和名字
            TextView_showname.setText(callContact.getName() + "(" + callContact.getTargetId() + ")");
            // Type 1 means an individual choice; for 1003, 1003 / 1000 is 1 and 1003 % 1000 is 3,
            // so row 3 is ticked.
            if (targetTypeAndIndex / 1000 == 1 && targetTypeAndIndex % 1000 == position) {
                CheckBox_user.setChecked(true);
            } else {
                CheckBox_user.setChecked(false);
            }
            return convertView;
        }
    }
    public class CallListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "onItemClick:" + position + ":" + parent.getId());
            if (parent.getId() == R.id.ListView_individualCallList) {
                // Individual rows are offset by 1000 so the adapters can tell them from group rows
                // sharing the same position.
                targetTypeAndIndex = position + 1000;
            } else if (parent.getId() == R.id.ListView_groupCallList) {
                targetTypeAndIndex = position;
            }
            // The checkboxes are redrawn before the choice is stored, and it is stored under
            // channelIndex as captured when the pane was last opened, not the channel currently
            // shown as in use.
            callListAdapterNotifyChanged();
            MD9700DMRManager.getInstance(service).putDMOCallId(channelIndex, targetTypeAndIndex);
        }
    }
}
