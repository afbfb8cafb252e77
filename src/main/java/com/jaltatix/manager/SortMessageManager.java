package com.jaltatix.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;

/**
 * The message page of the home: one row per conversation (a group or a user), newest first, with
 * the last message and the unread count. A tap opens the conversation.
 */
public class SortMessageManager {
    private static final String TAG = "SortMessageManager";
    private MainView mainView;
    private View View_message;
    private ListView ListView_messageList;
    private ArrayList<MyMessage> sortMessageList = new ArrayList<>();
    private SortMessageListViewAdapter adapter = new SortMessageListViewAdapter();
    private int skinType;

    public SortMessageManager(MainView mainView) {
        this.mainView = mainView;
        skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
        View_message = mainView.getLayoutInflater().inflate(skinType == Constant.SkinType_Black ? R.layout.message_black : R.layout.message, null);
        ListView_messageList = (ListView) View_message.findViewById(R.id.ListView_messageList);
        ListView_messageList.setAdapter(adapter);
        ListView_messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainView.openDetailMessage(MainView.getMessageTag(sortMessageList.get(position)));
            }
        });
    }

    public View getView() {
        return View_message;
    }

    public ListView getListView() {
        return ListView_messageList;
    }

    public void listViewRequestFocus() {
        AndroidUtil.requestFocusAfterLayout(ListView_messageList);
    }

    /** Reloads the conversations of the logged-in account from the message store. */
    public void updateMessageList() {
        if (mainView.getService() == null) {
            return;
        }
        DataBaseManager.getInstance(mainView).getSortMessages(sortMessageList, mainView.getService().getId(), "");
        Log.i(TAG, "updateMessageList:" + sortMessageList.size());
        adapter.notifyDataSetChanged();
    }

    private String getSummary(MyMessage myMessage) {
        String content;
        switch (myMessage.getContentType()) {
            case MyMessage.CONTENT_TYPE_TEXT:
                content = myMessage.getMessage();
                if (content != null && content.startsWith("pttcmd:ShareFriend:")) {
                    content = "[ShareFriend]";
                }
                break;
            case MyMessage.CONTENT_TYPE_VOICE:
                content = "[" + mainView.getString(R.string.voice) + "]";
                break;
            case MyMessage.CONTENT_TYPE_PICTURE:
                content = "[" + mainView.getString(R.string.Picture) + "]";
                break;
            case MyMessage.CONTENT_TYPE_VIDEO:
                content = "[" + mainView.getString(R.string.Video) + "]";
                break;
            default:
                content = "[" + mainView.getString(R.string.File) + "]";
                break;
        }
        // Rows sent by this account carry otherId 0 or less; the system sender gets no name.
        if (myMessage.getOtherId() == -1 || myMessage.getOtherId() == 4294967295L) {
            return content;
        }
        String name = myMessage.getOtherId() > 0 ? myMessage.getOtherName() : mainView.getService().GetSelfName();
        return name + ":" + content;
    }

    private class SortMessageListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sortMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            return sortMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(skinType == Constant.SkinType_Black ? R.layout.item_message_black : R.layout.item_message, null);
            }
            TextView textView_name = convertView.findViewById(R.id.TextView_name);
            TextView textView_message = convertView.findViewById(R.id.TextView_message);
            TextView textView_time = convertView.findViewById(R.id.TextView_time);
            TextView textView_messageNum = convertView.findViewById(R.id.TextView_messageNum);
            ImageView imageView_head = convertView.findViewById(R.id.ImageView_head);
            MyMessage myMessage = sortMessageList.get(position);
            String unreadKey;
            if (myMessage.getGroupId() > 0) {
                textView_name.setText(myMessage.getGroupName());
                imageView_head.setImageResource(AndroidUtil.getDrawableResourceId("group"));
                unreadKey = "message_group_" + myMessage.getGroupId();
            } else {
                boolean system = myMessage.getOtherId() == -1 || myMessage.getOtherId() == 4294967295L;
                textView_name.setText(system ? mainView.getString(R.string.system) : myMessage.getOtherName());
                imageView_head.setImageResource(AndroidUtil.getDrawableResourceId(system ? "system_msg_small" : "user"));
                unreadKey = "message_user_" + myMessage.getOtherId();
            }
            textView_message.setText(getSummary(myMessage));
            textView_time.setText(AndroidUtil.getMessageTime(myMessage.getTime(), 5));
            int unread = AndroidUtil.loadSharedPreferences(mainView, unreadKey, 0);
            textView_messageNum.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            textView_messageNum.setText(String.valueOf(unread));
            return convertView;
        }
    }
}
