/*
 * Runs a compact messaging screen that switches one window between three lists: conversations, the
 * messages of one user or group, and a picker of local photos or videos to send. Data is loaded
 * from DataBaseManager into lists shared by three adapters, and a broadcast receiver triggers
 * reloads and stops voice animations. Message_ShowType selects which list is visible, and
 * dispatchKeyEvent walks back through the modes. Files are found by scanning fixed folders, ticked
 * in the picker, and passed to uploadFiles, which stores a message row and hands the file to the
 * service. Conversation reads clear unread counters kept in SharedPreferences.
 */
package com.jaltatix.smallactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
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

import androidx.collection.LruCache;

import com.jaltatix.BaseActivity;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that owns all list data, adapters and view state; inner adapters and listeners read and
 * change its fields directly, so they must run on the UI thread.
 */
public class SmallMessageActivity extends BaseActivity {
    private static final String TAG = "SmallMessageActivity";
    public static final int MessageType_SortMessage = 0;//联系人列表
    public static final int MessageType_DetailMessage = 1;//聊天内容显示列表
    public static final int MessageType_SelectFile = 2;//资源浏览
    /**
     * Current screen mode, one of the three constants above; changeShowMessageType is the only
     * place that should set it, because it also switches list visibility, the menu text and the
     * title.
     */
    public int Message_ShowType = MessageType_SortMessage;//默认显示为联系人列表
    private DataBaseManager dataBaseManager;
    private MyBroadcastReceiver myBroadcastReceiver;
    private SortMessageListViewAdapter sortMessageListViewAdapter;
    private MyRecordListAdapter myRecordListAdapter;
    private DetailMessageListViewAdapter detailMessageListViewAdapter;
    private TextView TextView_title;
    private TextView TextView_shownTitle;

    private ListView ListView_messageList;
    private ListView ListView_detailMessageList;
    private ListView ListView_showRecord;

    private TextView TextView_MenuLeft;
    private TextView TextView_MenuRight;
    private TextView TextView_MediaPhoto;
    private TextView TextView_MediaVideo;
    private LinearLayout LinearLayout_messageItemMenu;
    /**
     * Thumbnail cache for the photo picker, keyed by file path and sized in bytes by initData.
     */
    private LruCache<String, Bitmap> lruCache;
    private final int MediaType_Video = 0;
    private final int MediaType_Photo = 1;
    /**
     * Chooses how MyRecordListAdapter draws rows: MediaType_Video draws a preview with a play
     * overlay, MediaType_Photo loads a cached thumbnail.
     */
    private int MediaType = 0;
    private RelativeLayout RelativeLayout_fullPicture;
    private PhotoView ImageView_fullPicture;
    public PocService service;

    /**
     * Conversation whose messages fill detailMessageList; it stays null until a conversation is
     * opened, and every method that reloads the detail list checks it first.
     */
    private MessageTag currentMessageTag;//当前的联系人/群组信息
    private ArrayList<MyMessage> sortMessageList = new ArrayList<>();
    private ArrayList<MyMessage> detailMessageList = new ArrayList<>();//显示个人/群组的消息

    /**
     * Set only when the intent carries a "messageTag" array; then BACK leaves the activity from
     * the detail list instead of returning to the conversation list.
     */
    private boolean isGroupViewMessage = false;//是否用来查看单个群组的消息，true时所有内容无法切换，永远显示群组消息内容
    /**
     * Snapshot copy of videoCaches or photoCaches shown by the picker; it is replaced, not changed
     * in place, when the media type is picked.
     */
    private ArrayList<File> filterFileLists = new ArrayList<>();
    private Drawable Drawable_voiceLeft;
    /**
     * The voice message whose play animation is running, paired with currentAnimation so a second
     * tap can stop the same message or switch to another.
     */
    private MyMessage currentPlayingMessage = null;
    private AnimationDrawable currentAnimation = null;
    /**
     * Passed unchanged to every DataBaseManager query in this class; it stays empty here.
     */
    String extraSqlData = "";
    /**
     * Rebuilt by getAllFiles on each entry to the picker; the picker copies one of these lists
     * into filterFileLists.
     */
    public ArrayList<File> videoCaches = new ArrayList<>();
    public ArrayList<File> photoCaches = new ArrayList<>();
    /**
     * Folders scanned by getAllFiles, rebuilt by updateLoadFilePath before each scan.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private boolean IsScanFile = false;
    private SimpleDateFormat sdfHour = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Files ticked in the picker; the picker rows read it to restore checkbox state, and OpenAlbum
     * sends it.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Time format stored with new outgoing messages; sdfHour above is only for picker row dates.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the running service instance; its id and user, group and playback methods are used
        // throughout, so this activity expects the service to be started.
        service = PocService.Self;
        try {
            Log.i(TAG, "onCreate:" + service);
            setContentView(R.layout.message_small);
            registerReceiver();

            dataBaseManager = DataBaseManager.getInstance(this);
            initData();
            initView();
            updateListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and adapters, then, when the launching intent carries a string array of
     * [type, id, name], opens that conversation straight away and locks the screen into it.
     */
    private void initView() {
        String[] datas = getIntent().getStringArrayExtra("messageTag");
        TextView_title = findViewById(R.id.TextView_title);
        TextView_shownTitle = findViewById(R.id.TextView_shownTitle);
        ListView_messageList = findViewById(R.id.ListView_messageList);
        ListView_detailMessageList = findViewById(R.id.ListView_detailMessageList);
        sortMessageListViewAdapter = new SortMessageListViewAdapter();
        ListView_messageList.setAdapter(sortMessageListViewAdapter);
        ListView_messageList.setOnItemClickListener(new MessageListItemClickListener());
        detailMessageListViewAdapter = new DetailMessageListViewAdapter();
        ListView_detailMessageList.setAdapter(detailMessageListViewAdapter);
        ListView_detailMessageList.setOnItemClickListener(new MessageListItemClickListener());
        ListView_showRecord = findViewById(R.id.ListView_showRecord);
        myRecordListAdapter = new MyRecordListAdapter();
        ListView_showRecord.setAdapter(myRecordListAdapter);
        ListView_showRecord.setOnItemClickListener(new MediaListItemClickListener());
        TextView_MenuLeft = findViewById(R.id.TextView_MenuLeft);
        TextView_MenuRight = findViewById(R.id.TextView_MenuRight);
        // The left menu item sends the picked files or opens the media menu, depending on the
        // mode; see OpenAlbum.
        TextView_MenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAlbum(null);
            }
        });
        // The right menu item injects a BACK key, so it follows the same path as a hardware back
        // press through dispatchKeyEvent.
        TextView_MenuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBackMenu();
            }
        });
        TextView_MenuRight = findViewById(R.id.TextView_MenuRight);
        LinearLayout_messageItemMenu = (LinearLayout) findViewById(R.id.LinearLayout_messageItemMenu);
        MenuItemOnClickListener menuitemlistener = new MenuItemOnClickListener();
        TextView_MediaVideo = findViewById(R.id.TextView_MediaVideo);
        TextView_MediaPhoto = findViewById(R.id.TextView_MediaPhoto);
        TextView_MediaVideo.setOnClickListener(menuitemlistener);
        TextView_MediaPhoto.setOnClickListener(menuitemlistener);
        // The voice icon is shared by every voice row and is the drawable that rows return to when
        // playback stops; setBounds is needed because setCompoundDrawables uses the bounds as
        // given.
        Drawable_voiceLeft = getResources().getDrawable(AndroidUtil.getDrawableResourceId("voice_small"));
        Drawable_voiceLeft.setBounds(0, 0, AndroidUtil.getDp(this, R.dimen.dp30), AndroidUtil.getDp(this, R.dimen.dp30));

        RelativeLayout_fullPicture = findViewById(R.id.RelativeLayout_fullPicture);
        ImageView_fullPicture = findViewById(R.id.ImageView_fullPicture);
        ImageView_fullPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFullScreenPicture();
            }
        });
        Log.i(TAG, "datas:" + datas);
        // For example, ["1","42","Team"] gives MessageTag(42, 1) named Team, which the rest of the
        // class treats as a group because its type is 1; non-numeric id or type strings throw and
        // end initialisation inside onCreate's catch.
        if (datas != null) {
            isGroupViewMessage = true;
            String type = datas[0];
            String id = datas[1];
            String name = datas[2];
            MessageTag messageTag = new MessageTag(Long.parseLong(id), Integer.parseInt(type));
            messageTag.setName(name);
            initDetailMessageList(messageTag);
            // The detail list is loaded before the mode switch so the title and menu can read
            // currentMessageTag.
            changeShowMessageType(MessageType_DetailMessage);
        }
    }

    /**
     * Gives the thumbnail cache one eighth of the heap limit, counting bitmaps by their pixel
     * bytes; with a 256 MB limit the cache holds 32 MB, and a 240x240 ARGB_8888 bitmap counts 960
     * bytes per row times 240 rows, or 230400 bytes.
     */
    public void initData() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /*
     * 注册广播
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltatix.smallactivity.action");
        filter.addAction("com.jaltatix.tts.finish");
        filter.setPriority(Integer.MAX_VALUE);
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            // From API 33, receivers registered at runtime for non-system broadcasts must say
            // whether they are exported, so the three-argument form with Config.RECEIVER_TYPE is
            // used there.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(myBroadcastReceiver, filter, Config.RECEIVER_TYPE);
            } else {
                registerReceiver(myBroadcastReceiver, filter);
            }
            Log.i(TAG, "registerReceiver");
        }
    }

    /**
     * Runs when speech playback ends: it walks every voice message, but only rows currently on
     * screen have a child view, found by subtracting the first visible position; for example, item
     * 12 with first visible 10 is child 2.
     */
    private void stopAnimationAndResetIcon() {
        for (int i = 0; i < detailMessageListViewAdapter.getCount(); i++) {
            MyMessage message = (MyMessage) detailMessageListViewAdapter.getItem(i);
            if (message != null && message.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
                int firstVisible = ListView_detailMessageList.getFirstVisiblePosition();
                int lastVisible = ListView_detailMessageList.getLastVisiblePosition();
                if (i >= firstVisible && i <= lastVisible) {
                    View itemView = ListView_detailMessageList.getChildAt(i - firstVisible);
                    if (itemView != null) {
                        TextView textView_other = itemView.findViewById(R.id.TextView_othermessage);
                        TextView textView_my = itemView.findViewById(R.id.TextView_mymessage);
                        if (message.getType() == MyMessage.TYPE_RECEIVE && textView_other != null) {
                            // Index 2 of getCompoundDrawables is the right-hand drawable, where
                            // the play animation is placed; only an animation found there is
                            // stopped and swapped back for the still icon.
                            Drawable drawable = textView_other.getCompoundDrawables()[2];
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).stop();
                                textView_other.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                            }
                        } else if (message.getType() == MyMessage.TYPE_SEND && textView_my != null) {
                            Drawable drawable = textView_my.getCompoundDrawables()[2];
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).stop();
                                textView_my.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int RepeatCount = event.getRepeatCount();
        Log.i(TAG, "dispatchKeyEvent:KeyCode:" + keyCode);
        Log.i(TAG, "dispatchKeyEvent:Action:" + action);
        Log.i(TAG, "dispatchKeyEvent:RepeatCount:" + RepeatCount);
        // On this device model the delete key acts as BACK.
        if (Build.MODEL.equals("T5G")) {//方式改成actionUp才触发事件
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                keyCode = KeyEvent.KEYCODE_BACK;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_UP acts, but both down and up return true, so the BACK press never
            // reaches the default handler and cannot close the activity twice.
            if (action == KeyEvent.ACTION_UP) {
                if (!dismissFullScreenPicture()) {
                    if (LinearLayout_messageItemMenu.isShown()) {
                        hideItemMenu();
                    } else if (MenuKeyIsFocus() || !TextView_MenuLeft.isFocusable()) {
                        if (Message_ShowType == MessageType_SelectFile) {
                            changeShowMessageType(MessageType_DetailMessage);
                        } else {
                            // In locked single-conversation mode there is no conversation list to
                            // return to, so BACK leaves the activity.
                            if (isGroupViewMessage) {
                                onBackPressed();
                                return true;
                            }
                            if (Message_ShowType != MessageType_SortMessage) {
                                changeShowMessageType(MessageType_SortMessage);
                            } else {
                                onBackPressed();
                            }
                        }
                    } else {
                        TextView_MenuLeft.requestFocus();
                    }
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
     * 更新列表
     */
    public void updateListView() {
        dataBaseManager.getSortMessages(sortMessageList, service.getId(), extraSqlData);
        sortMessageListViewAdapter.notifyDataSetChanged();
        if (AndroidUtil.isVisible(ListView_detailMessageList) && currentMessageTag != null) {
            if (currentMessageTag.getType() == 1)
                dataBaseManager.getGroupMessages(detailMessageList, service.getId(), currentMessageTag.getId(), extraSqlData);
            else
                dataBaseManager.getUserMessages(detailMessageList, service.getId(), currentMessageTag.getId(), extraSqlData);
            detailMessageListViewAdapter.notifyDataSetChanged();
        }
        // Clears the open conversation's unread counter because, in detail mode, the new messages
        // are already on screen.
        if (Message_ShowType == MessageType_DetailMessage)
            resetUnreadMessageCount();
    }

    /**
     * Puts the still voice icon back on one message's row, found by matching message id in the
     * adapter; nothing happens if the row is scrolled off screen, because getChildAt then returns
     * null.
     */
    private void resetAnimation(MyMessage myMessage) {
        int itemIndex = -1;
        for (int i = 0; i < ListView_detailMessageList.getAdapter().getCount(); i++) {
            Object item = ListView_detailMessageList.getAdapter().getItem(i);
            if (item instanceof MyMessage && ((MyMessage) item).getId() == myMessage.getId()) {
                itemIndex = i;
                break;
            }
        }
        if (itemIndex != -1) {
            View view = ListView_detailMessageList.getChildAt(itemIndex - ListView_detailMessageList.getFirstVisiblePosition());
            if (view != null) {
                TextView textView_other = view.findViewById(R.id.TextView_othermessage);
                TextView textView_my = view.findViewById(R.id.TextView_mymessage);
                if (myMessage.getType() == MyMessage.TYPE_RECEIVE && textView_other != null)
                    textView_other.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                else if (myMessage.getType() == MyMessage.TYPE_SEND && textView_my != null)
                    textView_my.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
            }
        }
    }

    /*
     *切换界面显示
     */
    public void changeShowMessageType(int type) {
        Message_ShowType = type;
        Log.i(TAG, "changeShowMessageType Message_ShowType:" + Message_ShowType);
        if (Message_ShowType == MessageType_DetailMessage) {
            ListView_messageList.setVisibility(View.GONE);
            ListView_detailMessageList.setVisibility(View.VISIBLE);
            ListView_showRecord.setVisibility(View.GONE);
            if (currentMessageTag != null) {
                if (currentMessageTag.getType() == 1) {
                    updateTitle();
                    // A groupIdx of 0 from the service leaves the menu showing ok with no focus,
                    // so no album menu is offered; any other index offers the album.
                    int groupIdx = service.getGroupIdx(currentMessageTag.getId());
                    if (groupIdx == 0) {
                        TextView_MenuLeft.setText(getString(R.string.ok));
                        setMenuFocus(false);
                    } else {
                        TextView_MenuLeft.setText(getString(R.string.Album));
                        setMenuFocus(true);
                    }
                } else {
                    // The system entries (id -1 or 4294967295) and ids 1, 2 and 7 only get the ok
                    // text, with no album; only other users get the album and focusable menu.
                    if (currentMessageTag.getId() == -1 || currentMessageTag.getId() == 4294967295L) {
                        TextView_MenuLeft.setText(getString(R.string.ok));
                    } else if (currentMessageTag.getId() == 1 || currentMessageTag.getId() == 2 || currentMessageTag.getId() == 7) {
                        TextView_MenuLeft.setText(getString(R.string.ok));
                    } else {
                        TextView_MenuLeft.setText(getString(R.string.Album));
                        setMenuFocus(true);
                    }
                }

            }
        } else if (Message_ShowType == MessageType_SelectFile) {
            ListView_messageList.setVisibility(View.GONE);
            ListView_detailMessageList.setVisibility(View.GONE);
            ListView_showRecord.setVisibility(View.VISIBLE);
            TextView_MenuLeft.setText(getString(R.string.send));
            // Entering the picker clears the selection and rescans the folders, so the cached file
            // lists are fresh before MenuItemOnClickListener copies one of them.
            selectedFiles.clear();
            getAllFiles();
            setMenuFocus(true);
            Log.e(TAG, "notifyDataSetChanged");
        } else {
            ListView_messageList.setVisibility(View.VISIBLE);
            ListView_detailMessageList.setVisibility(View.GONE);
            ListView_showRecord.setVisibility(View.GONE);
            TextView_MenuLeft.setText(getString(R.string.ok));
            setMenuFocus(false);
        }
        updateTitle();
    }

    /**
     * Focusability of both menu items is switched together; dispatchKeyEvent treats a
     * non-focusable left item as permission to step back without first moving focus.
     */
    private void setMenuFocus(boolean bool) {
        TextView_MenuLeft.setFocusable(bool);
        TextView_MenuRight.setFocusable(bool);
    }

    private boolean MenuKeyIsFocus() {
        View currentFocus = getCurrentFocus();
        return currentFocus == TextView_MenuLeft || currentFocus == TextView_MenuRight;
    }

    /**
     * 初始化详细消息列表，跳转到指定信息
     */
    public void initDetailMessageList(MessageTag messageTag) {
        if (messageTag != null) {
            if (messageTag.getType() == 1)
                dataBaseManager.getGroupMessages(detailMessageList, service.getId(), messageTag.getId(), extraSqlData);
            else
                dataBaseManager.getUserMessages(detailMessageList, service.getId(), messageTag.getId(), extraSqlData);
            detailMessageListViewAdapter.notifyDataSetChanged();
            AndroidUtil.setSelection(ListView_detailMessageList, detailMessageList.size() - 1);
            // currentMessageTag must be set before resetUnreadMessageCount, which reads it.
            currentMessageTag = messageTag;
            resetUnreadMessageCount();
        }
    }

    /**
     * 重置未读消息记录
     */
    public void resetUnreadMessageCount() {
        if (currentMessageTag != null) {
            if (currentMessageTag.getType() == 1) {
                if (AndroidUtil.loadSharedPreferences(this, "message_group_" + currentMessageTag.getId(), 0) > 0)
                    AndroidUtil.saveSharedPreferences(this, "message_group_" + currentMessageTag.getId(), 0);
            } else {
                if (AndroidUtil.loadSharedPreferences(this, "message_user_" + currentMessageTag.getId(), 0) > 0)
                    AndroidUtil.saveSharedPreferences(this, "message_user_" + currentMessageTag.getId(), 0);
            }
        }
        sortMessageListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the plain title outside detail mode and hides both titles in the picker; in detail
     * mode it builds the shown title from the conversation type and id.
     */
    private void updateTitle() {
        Log.i(TAG, "updateTitle:" + Message_ShowType);
        if (Message_ShowType == MessageType_DetailMessage) {
            TextView_title.setVisibility(View.GONE);
            TextView_shownTitle.setVisibility(View.VISIBLE);
            if (currentMessageTag != null) {
                if (currentMessageTag.getType() == 0) {
                    long id = currentMessageTag.getId();
                    User user = service.getUser(id);
                    String status = getString(R.string.online);
                    // A missing user or a status of 1 is shown as offline; any other status is
                    // online.
                    if (user == null || user.getStatus() == 1) {
                        status = getString(R.string.offline);
                    }
                    if (currentMessageTag.getId() == -1 || currentMessageTag.getId() == 4294967295L) {
                        TextView_shownTitle.setText(getString(R.string.system));
                    } else if (currentMessageTag.getId() == 1) {
                        TextView_shownTitle.setText(getString(R.string.MyUpload));
                    } else if (currentMessageTag.getId() == 2) {
                        TextView_shownTitle.setText(getString(R.string.MonitorRecord));
                    } else if (currentMessageTag.getId() == 7) {
                        TextView_shownTitle.setText(getString(R.string.CallRecord));
                    } else {
                        // For this version type the status suffix is left off the user's name.
                        if (Config.IsVersionType(Config.Version_3DPTT_TDM6))
                            TextView_shownTitle.setText(currentMessageTag.getName());
                        else
                            TextView_shownTitle.setText(currentMessageTag.getName() + "(" + status + ")");
                    }
                } else {
                    int groupIdx = service.getGroupIdx(currentMessageTag.getId());
                    // Suffix for group titles: when the service returns group index 0, an id other
                    // than 4294967295 and the own id shows "( Id:<id>)", otherwise the
                    // temporary-group label; for a known group, IsTmpGroup returning 1 adds the
                    // temporary-group label, else no suffix.
                    String temporaryGroup = groupIdx == 0 ? (currentMessageTag.getId() != 4294967295L && currentMessageTag.getId() != service.getId() ? "( Id:" + currentMessageTag.getId() + ")" : "(" + getString(R.string.temporaryGroup) + ")") : service.IsTmpGroup(groupIdx) == 1 ? "(" + getString(R.string.temporaryGroup) + ")" : "";
                    if (currentMessageTag.getName() != null) {
                        // A group whose name equals the FriendList string is titled by its id with
                        // the temporary-group label, for example "ID:42(...)".
                        if (currentMessageTag.getName().equals(getString(R.string.FriendList))) {
                            TextView_shownTitle.setText("ID:" + currentMessageTag.getId() + "(" + getString(R.string.temporaryGroup) + ")");
                        } else {
                            TextView_shownTitle.setText(currentMessageTag.getName() + temporaryGroup);
                        }
                    } else
                        TextView_shownTitle.setText("Id:" + currentMessageTag.getId());
                }
            }
        } else if (Message_ShowType == MessageType_SelectFile) {
            TextView_title.setVisibility(View.GONE);
            TextView_shownTitle.setVisibility(View.GONE);
        } else {
            TextView_title.setVisibility(View.VISIBLE);
            TextView_shownTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 点击消息的数据图片点击事件
     */
    public void onShowMessageFullPicture(View view) {
        MyMessage message = (MyMessage) view.getTag();
        Log.i(TAG, "onShowMessageFullPicture message：" + message);
        onSmallShowMessageFullPicture(message);
    }

    /**
     * 显示大图
     */
    public void onSmallShowMessageFullPicture(MyMessage myMessage) {
        try {
            if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
                showFullPhoto(myMessage);
            } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VIDEO) {
                File file = new File(myMessage.getUriString());
                AndroidUtil.playVideo(this, file);
            }
        } catch (Exception e) {
            Log.e(TAG, "onShowMessageFullPicture error: " + e.getMessage());
        }
    }

    /**
     * Opens the full-screen viewer for a message's picture, decoding it within 720x1280; a missing
     * file shows a toast and a null path does nothing.
     */
    private void showFullPhoto(MyMessage myMessage) {
        if (myMessage.getUriString() != null) {
            File file = new File(myMessage.getUriString());
            if (!file.exists()) {
                AndroidUtil.showToast(this, getString(R.string.FileNotExist));
                return;
            } else {
                RelativeLayout_fullPicture.setVisibility(View.VISIBLE);
                Bitmap bitmap = AndroidUtil.getBitmap(myMessage.getUriString(), 720, 1280);
                ImageView_fullPicture.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 关闭大图
     */
    public boolean dismissFullScreenPicture() {
        if (AndroidUtil.isVisible(RelativeLayout_fullPicture)) {
            ImageView_fullPicture.setImageResource(0);
            RelativeLayout_fullPicture.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The receiver may already be gone, so unregister failures are only logged.
        super.onDestroy();
        try {
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
    }

    /**
     * 更新Path
     */
    private void updateLoadFilePath() {
        paths.clear();
        String externalStorageDirectory = AndroidUtil.getExternalStorageDirectory(this).getAbsolutePath();
        Log.i(TAG, "externalStorageDirectory:" + externalStorageDirectory);
        paths.add(externalStorageDirectory + "/Android/data/" + getPackageName());
        paths.add(externalStorageDirectory + "/Audio");
        paths.add(externalStorageDirectory + "/Picture");
        paths.add(externalStorageDirectory + "/Video");
        paths.add(externalStorageDirectory + "/JaltatixAudio");
        paths.add(externalStorageDirectory + "/JaltatixPicture");
        paths.add(externalStorageDirectory + "/JaltatixVideo");
        paths.add(externalStorageDirectory + "/DCIM");
        paths.add(externalStorageDirectory + "/MCU");
        paths.add(externalStorageDirectory + "/cn.flymodem/PIC");
        paths.add(externalStorageDirectory + "/cn.flymodem/VID");
        paths.add(externalStorageDirectory + "/cn.flymodem/REC");

        String removableSdCardPath = AndroidUtil.getRemovableSdCardPath(this);
        Log.i(TAG, "externalStorageDirectory:" + externalStorageDirectory);
        Log.i(TAG, "removableSdCardPath:" + removableSdCardPath);
        //Environment.getExternalStorageDirectory().getAbsolutePath()可能获取到外置sd卡的路径
        String deviceExternalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        Log.i(TAG, "deviceExternalStorageDirectory:" + deviceExternalStorageDirectory);
        //从外置sd卡升级到内置
        if ((removableSdCardPath != null && externalStorageDirectory.contains(removableSdCardPath)) && !removableSdCardPath.equals(deviceExternalStorageDirectory)) {
            paths.add(deviceExternalStorageDirectory + "/Android/data/" + getPackageName());
            paths.add(deviceExternalStorageDirectory + "/Audio");
            paths.add(deviceExternalStorageDirectory + "/Picture");
            paths.add(deviceExternalStorageDirectory + "/Video");
            paths.add(deviceExternalStorageDirectory + "/JaltatixAudio");
            paths.add(deviceExternalStorageDirectory + "/JaltatixPicture");
            paths.add(deviceExternalStorageDirectory + "/JaltatixVideo");
            paths.add(deviceExternalStorageDirectory + "/DCIM");
            paths.add(deviceExternalStorageDirectory + "/MCU");
            paths.add(deviceExternalStorageDirectory + "/cn.flymodem/PIC");
            paths.add(deviceExternalStorageDirectory + "/cn.flymodem/VID");
            paths.add(deviceExternalStorageDirectory + "/cn.flymodem/REC");
            //从内置升级到外置
        } else if ((removableSdCardPath != null && externalStorageDirectory.contains(deviceExternalStorageDirectory)) && !removableSdCardPath.equals(deviceExternalStorageDirectory)) {
            paths.add(removableSdCardPath + "/Android/data/" + getPackageName());
            paths.add(removableSdCardPath + "/Audio");
            paths.add(removableSdCardPath + "/Picture");
            paths.add(removableSdCardPath + "/Video");
            paths.add(removableSdCardPath + "/JaltatixAudio");
            paths.add(removableSdCardPath + "/JaltatixPicture");
            paths.add(removableSdCardPath + "/JaltatixVideo");
            paths.add(removableSdCardPath + "/DCIM");
            paths.add(removableSdCardPath + "/MCU");
            paths.add(removableSdCardPath + "/cn.flymodem/PIC");
            paths.add(removableSdCardPath + "/cn.flymodem/VID");
            paths.add(removableSdCardPath + "/cn.flymodem/REC");
        }
        paths.add(AndroidUtil.getExternalStorageDirectory(this).getAbsolutePath() + "/DVR");
    }


    /**
     * Scans every folder in paths and splits the files into videos and photos, then sorts both
     * lists; it replaces the lists rather than clearing them, so a copy taken earlier by the
     * picker is not changed.
     */
    public void getAllFiles() {
        if (IsScanFile)
            return;
        updateLoadFilePath();
        File file = null;
        videoCaches = new ArrayList<>();
        photoCaches = new ArrayList<>();
        for (String cachesPath : paths) {
            ArrayList<File> fileList = CommonUtil.getFileSort(cachesPath, 0);
            for (File file1 : fileList) {
                if (file1 == null || !file1.exists()) {
                    continue;
                }
                if (MediaFile.isVideoFileType(file1.getPath())) {
                    file = new File(file1.getPath());
                    // Empty video files are skipped.
                    if (file.length() > 0)
                        videoCaches.add(file);
                }
                if (MediaFile.isImageFileType(file1.getPath())) {
                    // Images named like "clip.mp4.png" are video preview pictures, not photos, so
                    // they are left out of the photo list.
                    if (!file1.getPath().endsWith(".mp4.png")) {
                        file = new File(file1.getPath());
                        photoCaches.add(file);
                    }
                }
            }
        }
        Log.e(TAG, "videos:" + videoCaches.size());
        CommonUtil.SortFiles(videoCaches, 1);
        Log.e(TAG, "photos:" + photoCaches.size());
        CommonUtil.SortFiles(photoCaches, 1);
    }

    public File getPreviewPicture(File file) {
        File previewPicture;
        // The preview sits two folders up. For /sd/JaltatixVideo/a.mp4 it is
        // /sd/PreviewPicture/a.mp4.png, falling back to /sd/JaltatixPreviewPicture/a.mp4.png, which
        // is returned even if it does not exist.
        File file1 = file.getParentFile().getParentFile();
        previewPicture = new File(file1 + "/PreviewPicture/" + file.getName() + ".png");
        if (previewPicture.exists())
            return previewPicture;
        previewPicture = new File(file1 + "/JaltatixPreviewPicture/" + file.getName() + ".png");
        return previewPicture;
    }

    /**
     * 显示大图
     */
    public void showFullPhoto(String path) {
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                AndroidUtil.showToast(this, getString(R.string.FileNotExist));
                return;
            } else {
                RelativeLayout_fullPicture.setVisibility(View.VISIBLE);
                Bitmap bitmap = AndroidUtil.getBitmap(path, 720, 1280);
                ImageView_fullPicture.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Shows a cached thumbnail at once; on a miss it blanks the image so a recycled row does not
     * show the previous file, and starts a loader that fills the row later.
     */
    private void setImageForImageView(String path, ImageView imageView) {
        Bitmap bitmap = getBitmapFromLruCache(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(null);
            LoadImageThread loadImageThread = new LoadImageThread(path);
            loadImageThread.setPriority(5);
            loadImageThread.start();
        }
    }

    /**
     * Adds only non-null bitmaps under keys not already cached, so a second load of the same path
     * keeps the first bitmap.
     */
    public void addBitmapToLruCache(String key, Bitmap bitmap) {
        if (bitmap != null && getBitmapFromLruCache(key) == null)
            lruCache.put(key, bitmap);
    }

    public Bitmap getBitmapFromLruCache(String key) {
        return lruCache.get(key);
    }

    /**
     * Stores one outgoing message per existing file and passes each to the service, either to the
     * auto-upload path or to the message manager's send; afterwards it reloads the open
     * conversation and, unless silent, speaks and toasts a start notice.
     */
    public void uploadFiles(List<File> files, boolean silent, boolean IsAutoUpload) {
        Log.i(TAG, "uploadFiles:files:" + files.size() + ",silent:" + silent);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (file == null || !file.exists()) {
                continue;
            }
            // Content type from the file kind: image 3, video 4, audio 2, anything else 5; image
            // is tested first, so a file matching two kinds takes the earlier one.
            int ContentType = 5;
            if (MediaFile.isImageFileType(file.getPath())) {
                ContentType = 3;
            } else if (MediaFile.isVideoFileType(file.getPath())) {
                ContentType = 4;
            } else if (MediaFile.isAudioFileType(file.getPath())) {
                ContentType = 2;
            }
            long selfId = service.getId();
            // When the service has no usable id (4294967295 or 0), the last saved id from
            // preferences is used as the sender.
            if (selfId == 4294967295L || selfId == 0) {
                selfId = AndroidUtil.loadSharedPreferences(this, Constant.LastId, 0L);
            }
            MyMessage myMessage = new MyMessage();
            myMessage.setMyId(selfId);
            myMessage.setTime(dateFormat.format(System.currentTimeMillis()));
            myMessage.setType(MyMessage.TYPE_SEND);
            myMessage.setData(null);
            myMessage.setContentType(ContentType);
            myMessage.setUriString(file.getAbsolutePath());
            myMessage.setState(MyMessage.STATE_WAITING);
            myMessage.setSize(file.length());
            if (IsAutoUpload)
                myMessage.setAutoUpload(MyMessage.AUTOUPLOAD_WAITING);

            // This overrides the state set a few lines up: images start as STATE_ING and all other
            // files as STATE_WAITING.
            if (MediaFile.isImageFileType(file.getAbsolutePath())) {
                myMessage.setState(MyMessage.STATE_ING);
            } else {
                myMessage.setState(MyMessage.STATE_WAITING);
            }
            // The target is set only when the group is known to the service (index above 0) or the
            // user exists; otherwise the message is stored with no group or other id.
            if (currentMessageTag != null) {
                if (currentMessageTag.getType() == 1) {
                    int groupIdx = service.getGroupIdx(currentMessageTag.getId());
                    if (groupIdx > 0) {
                        myMessage.setGroupId(currentMessageTag.getId());
                        myMessage.setOtherId(0);
                        myMessage.setGroupName(service.GetGroupName(groupIdx));
                    }
                } else {
                    long otherId = currentMessageTag.getId();
                    User user1 = service.getUser(otherId);
                    if (user1 != null) {
                        myMessage.setGroupId(0);
                        myMessage.setOtherId(otherId);
                        myMessage.setOtherName(user1.getName());
                    }
                }
            }
            Log.i(TAG, "uploadFiles:MyMessage:" + myMessage.getMyId());
            // The row id returned by the insert is passed to the service so it can update this
            // message's progress.
            long msgIdx = dataBaseManager.addMessage(myMessage);
            if (IsAutoUpload) {
                service.autoUploadFile(file, msgIdx, true);
            } else {
                service.getMessageManager().sendFile(file, msgIdx, silent);
            }
        }
        // Reloads the conversation so the new queued messages show; with no current tag this does
        // nothing.
        initDetailMessageList(currentMessageTag);
        if (!silent) {
            service.voice(getString(R.string.Start) + " " + getString(R.string.FileUpload), false);
            AndroidUtil.showToast(this, getString(R.string.AlreadyAddedToTheUploadQueue));
        }
    }

    private long openTime = 0;

    /**
     * Left-menu action: in detail mode with the album text it opens the media menu; in the picker
     * it sends the ticked files silently and returns to the detail list; clicks within 300 ms of
     * the last one are ignored.
     */
    public void OpenAlbum(View view) {
        if (System.currentTimeMillis() - openTime < 300)
            return;
        openTime = System.currentTimeMillis();
        if (TextView_MenuLeft.getText().equals(getString(R.string.Album)) && !ListView_showRecord.isShown()) {
            showItemMenu();
        } else if (ListView_showRecord.isShown()) {
            if (selectedFiles.size() > 0)
                uploadFiles(selectedFiles, true, false);
            changeShowMessageType(MessageType_DetailMessage);
        }
    }

    /**
     * Shows the media menu and takes focus from the message list so key navigation lands on the
     * video item once layout is done.
     */
    public void showItemMenu() {
        LinearLayout_messageItemMenu.setVisibility(View.VISIBLE);
        ListView_detailMessageList.setFocusable(false);
        AndroidUtil.requestFocusAfterLayout(TextView_MediaVideo);
    }

    public void hideItemMenu() {
        LinearLayout_messageItemMenu.setVisibility(View.GONE);
        ListView_detailMessageList.setFocusable(true);
    }

    public void clickBackMenu() {
        AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    }

    /**
     * Exceptions are caught, so a refresh broadcast without a "notify" extra is logged and
     * ignored.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        public MyBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                String notify = intent.getStringExtra("notify");
                Log.i(TAG, "onReceive:" + action);
                // Only a "notify" value of "updateMessageList" reloads the lists; the speech
                // finish action resets any running voice animations.
                if (action.equals("com.jaltatix.smallactivity.action")) {
                    if (notify.equals("updateMessageList"))
                        updateListView();
                } else if (action.equals("com.jaltatix.tts.finish")) {
                    stopAnimationAndResetIcon();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the conversation list and the detail list; the current mode decides which one the
     * click came from, and the row's tag holds its message.
     */
    public class MessageListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "MessageListItemClickListener Message_ShowType:" + Message_ShowType);
            if (Message_ShowType == MessageType_DetailMessage) {
                MyMessage myMessage = (MyMessage) view.getTag();
                if (myMessage != null) {
                    if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
                        // A voice tap toggles playback: any running animation is stopped and reset
                        // first, the tapped row gets a new animation, and if the tapped message
                        // was already playing it is stopped and its icon restored instead of
                        // replaying.
                        View itemView = ListView_detailMessageList.getChildAt(position - ListView_detailMessageList.getFirstVisiblePosition());
                        AnimationDrawable drawable = null;
                        boolean stoppedTapped = false;
                        if (currentPlayingMessage != null && currentAnimation != null) {
                            // stoppedTapped is true only when the service stops something and the
                            // running message is the tapped one, which makes a second tap on the
                            // same row a stop.
                            stoppedTapped = service.stopPlayMessageData(currentPlayingMessage.getId()) && currentPlayingMessage.getId() == myMessage.getId();
                            currentAnimation.stop();
                            resetAnimation(currentPlayingMessage);
                        }
                        if (itemView != null) {
                            TextView textView_other = itemView.findViewById(R.id.TextView_othermessage);
                            TextView textView_my = itemView.findViewById(R.id.TextView_mymessage);
                            if (myMessage.getType() == MyMessage.TYPE_RECEIVE && textView_other != null) {
                                // The animation comes from the main activity's resources and needs
                                // explicit bounds, like the still icon, to be visible as a
                                // compound drawable.
                                drawable = (AnimationDrawable) service.getSmallMainActivity().getResources().getDrawable(R.drawable.voice_small_play);
                                drawable.setBounds(0, 0, AndroidUtil.getDp(service.getSmallMainActivity(), R.dimen.dp30), AndroidUtil.getDp(service.getSmallMainActivity(), R.dimen.dp30));
                                textView_other.setCompoundDrawables(null, null, drawable, null);
                                drawable.start();
                            } else if (myMessage.getType() == MyMessage.TYPE_SEND && textView_my != null) {
                                drawable = (AnimationDrawable) service.getSmallMainActivity().getResources().getDrawable(R.drawable.voice_small_play);
                                drawable.setBounds(0, 0, AndroidUtil.getDp(service.getSmallMainActivity(), R.dimen.dp30), AndroidUtil.getDp(service.getSmallMainActivity(), R.dimen.dp30));
                                textView_my.setCompoundDrawables(null, null, drawable, null);
                                drawable.start();
                            }
                        }
                        // The new message and animation are recorded before the toggle check, so a
                        // later tap can stop them.
                        currentPlayingMessage = myMessage;
                        currentAnimation = drawable;
                        // If stoppedTapped is false, this stop call is still tried on the tapped
                        // message; a true result also means it was playing, so it is stopped and
                        // not started again.
                        if (stoppedTapped || service.stopPlayMessageData(myMessage.getId())) {
                            if (drawable != null)
                                drawable.stop();
                            if (itemView != null) {
                                TextView textView_other = itemView.findViewById(R.id.TextView_othermessage);
                                TextView textView_my = itemView.findViewById(R.id.TextView_mymessage);
                                if (myMessage.getType() == MyMessage.TYPE_RECEIVE && textView_other != null) {
                                    textView_other.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                                } else if (myMessage.getType() == MyMessage.TYPE_SEND && textView_my != null) {
                                    textView_my.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                                }
                            }
                        } else {
                            // Playback source in order: stored encoded data with its format, then
                            // an audio file played by a player when the other id is 1, else the
                            // file read as WAV with its header skipped.
                            if (myMessage.getData() != null) {
                                int format = myMessage.getFormat();
                                service.playEncodedData(myMessage.getData(), format, true, myMessage.getId() + "");
                            } else {
                                if (myMessage.getOtherId() == 1) {
                                    File f = new File(myMessage.getUriString());
                                    AndroidUtil.playAudio(SmallMessageActivity.this, f);
                                    return;
                                }
                                // skip the 44-byte WAV header and play the raw PCM data
                                byte[] bytesFromFile = CommonUtil.File2Bytes(myMessage.getUriString());
                                // Files of 44 bytes or less hold no samples after the header and
                                // are not played.
                                if (bytesFromFile != null && bytesFromFile.length > 44) {
                                    byte[] filePcmData = new byte[bytesFromFile.length - 44];
                                    System.arraycopy(bytesFromFile, 44, filePcmData, 0, filePcmData.length);
                                    service.PlayData(filePcmData, true, true, myMessage.getId() + "");
                                }
                            }
                        }
                    } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
                        showFullPhoto(myMessage);
                    } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VIDEO) {
                        File file = new File(myMessage.getUriString());
                        AndroidUtil.playVideo(SmallMessageActivity.this, file);
                    }
                }
            } else if (Message_ShowType == MessageType_SortMessage) {
                MyMessage message = (MyMessage) view.getTag();
                if (message != null) {
                    MessageTag messageTag;
                    if (message.getGroupId() > 0) {
                        messageTag = new MessageTag(message.getGroupId(), 1);
                        messageTag.setName(message.getGroupName());
                    } else {
                        messageTag = new MessageTag(message.getOtherId(), 0);
                        messageTag.setName(message.getOtherName());
                    }
                    initDetailMessageList(messageTag);
                    changeShowMessageType(MessageType_DetailMessage);
                }
            }
        }
    }

    /**
     * Shows one row per conversation from sortMessageList with name, icon, time, unread badge and
     * a short preview of the last message.
     */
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
            // Rows are inflated once and reused, so every field below is set on each bind to avoid
            // showing a previous row's values.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_message_small, null);
            }
            MarqueeTextView textView_name = convertView.findViewById(R.id.TextView_name);
            TextView textView_message = convertView.findViewById(R.id.TextView_message);
            TextView textView_time = convertView.findViewById(R.id.TextView_time);
            TextView textView_messageNum = convertView.findViewById(R.id.TextView_messageNum);
            ImageView imageView_head = convertView.findViewById(R.id.ImageView_head);
            MyMessage myMessage = sortMessageList.get(position);
            textView_time.setText(AndroidUtil.getMessageTime(myMessage.getTime(), 5));
            int unreadMessages;
            String otherName = "";
            if (myMessage.getGroupId() > 0) {
                imageView_head.setImageResource(AndroidUtil.getDrawableResourceId("group_small"));
                textView_name.setText(myMessage.getGroupName());
                // The sender name is only filled for group rows; for user rows it stays empty, so
                // the preview carries no sender name.
                otherName = myMessage.getOtherName();
                unreadMessages = AndroidUtil.loadSharedPreferences(SmallMessageActivity.this, "message_group_" + myMessage.getGroupId(), 0);
                Log.i(TAG, "message_group_:" + unreadMessages);
                if (unreadMessages > 0) {
                    textView_messageNum.setVisibility(View.VISIBLE);
                    textView_messageNum.setText(unreadMessages + "");
                } else {
                    textView_messageNum.setVisibility(View.GONE);
                }
            } else {
                // Ids -1 and 4294967295 are shown as the system entry with its own icon.
                if (myMessage.getOtherId() == -1 || myMessage.getOtherId() == 4294967295L) {
                    textView_name.setText(getString(R.string.system));
                    imageView_head.setImageResource(AndroidUtil.getDrawableResourceId("system_msg_small"));
                } else {
                    textView_name.setText(myMessage.getOtherName());
                    imageView_head.setImageResource(AndroidUtil.getDrawableResourceId("user_small"));
                }
                // The badge reads the same "message_user_<id>" key that resetUnreadMessageCount
                // clears; a zero count hides it.
                unreadMessages = AndroidUtil.loadSharedPreferences(SmallMessageActivity.this, "message_user_" + myMessage.getOtherId(), 0);
                Log.i(TAG, "message_user_:" + unreadMessages);
                if (unreadMessages > 0) {
                    textView_messageNum.setVisibility(View.VISIBLE);
                    textView_messageNum.setText(unreadMessages + "");
                } else {
                    textView_messageNum.setVisibility(View.GONE);
                }
            }


            if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
                if (myMessage.getOtherId() > 0)
                    textView_message.setText(otherName + " [" + getString(R.string.Picture) + "]");
                else
                    textView_message.setText(service.GetSelfName() + " [" + getString(R.string.Picture) + "]");
            } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_TEXT) {
                String message = myMessage.getMessage();
                // Shared-contact command texts are shown as "[ShareFriend]" instead of the raw
                // command.
                if (message.startsWith("pttcmd:ShareFriend:"))
                    message = "[ShareFriend]";
                if (myMessage.getOtherId() > 0) {
                    if (myMessage.getOtherId() == -1 || myMessage.getOtherId() == 4294967295L) {
                        textView_message.setText(message);
                    } else {
                        textView_message.setText(otherName + ":" + message);
                    }
                } else
                    textView_message.setText(service.GetSelfName() + ":" + message);
            } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
                if (myMessage.getOtherId() > 0)
                    textView_message.setText(otherName + " [" + getString(R.string.voice) + "]");
                else
                    textView_message.setText(service.GetSelfName() + " [" + getString(R.string.voice) + "]");
            } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VIDEO) {
                if (myMessage.getOtherId() > 0)
                    textView_message.setText(otherName + " [" + getString(R.string.Video) + "]");
                else
                    textView_message.setText(service.GetSelfName() + " [" + getString(R.string.Video) + "]");
            } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_FILE) {
                String fileDes = getString(R.string.File);
                String label = "";
                if (myMessage.getUriString() != null) {
                    // The label is the text after the last dot, upper-cased; for example
                    // "plan.docx" gives "DOCX" and the Word label, while "plan." or a name without
                    // a dot keeps the generic File label.
                    int pointPosition = myMessage.getUriString().lastIndexOf('.');
                    if (pointPosition >= 0 && pointPosition < myMessage.getUriString().length() - 1)
                        label = myMessage.getUriString().substring(pointPosition + 1).toUpperCase();
                    if ("DOC".equals(label) || "DOCX".equals(label)) {
                        fileDes = "Word";
                    } else if ("XLS".equals(label) || "XLSX".equals(label)) {
                        fileDes = "Excel";
                    } else if ("PPT".equals(label) || "PPTX".equals(label)) {
                        fileDes = "PPT";
                    } else if ("PDF".equals(label)) {
                        fileDes = "PDF";
                    }
                }

                if (myMessage.getOtherId() > 0) {
                    textView_message.setText(otherName + " [" + fileDes + "]");
                } else
                    textView_message.setText(service.GetSelfName() + " [" + fileDes + "]");
            }
            // The tag carries the message to MessageListItemClickListener.
            convertView.setTag(myMessage);
            return convertView;
        }
    }

    /**
     * Shows the messages of one conversation as bubbles, received on one side and sent on the
     * other, with a time header, voice length, picture thumbnail or video preview.
     */
    private class DetailMessageListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return detailMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            return detailMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_detailmessage_small, null);
                TextView textView_other = convertView.findViewById(R.id.TextView_othermessage);
                TextView textView_my = convertView.findViewById(R.id.TextView_mymessage);
                // Each bubble's original background is saved in its tag when the view is first
                // made, so a reused row can restore it after a voice row replaced it with grey.
                textView_other.setTag(textView_other.getBackground());
                textView_my.setTag(textView_my.getBackground());
            }
            MyMessage myMessage = detailMessageList.get(position);
            Log.i(TAG, "detailMessageList:" + position + ":" + myMessage);
            LinearLayout LinearLayout_otherMessage = convertView.findViewById(R.id.LinearLayout_otherMessage);
            RelativeLayout RelativeLayout_myMessage = convertView.findViewById(R.id.RelativeLayout_myMessage);
            TextView textView_othername = null;
            TextView textView_messageContent = null;
            ImageView imageView_picture = null;
            if (myMessage.getType() == MyMessage.TYPE_RECEIVE) {
                textView_othername = convertView.findViewById(R.id.TextView_othername);
                textView_messageContent = convertView.findViewById(R.id.TextView_othermessage);
                imageView_picture = convertView.findViewById(R.id.ImageView_otherPicture);
                LinearLayout_otherMessage.setVisibility(View.VISIBLE);
                RelativeLayout_myMessage.setVisibility(View.GONE);
            } else {
                textView_messageContent = convertView.findViewById(R.id.TextView_mymessage);
                imageView_picture = convertView.findViewById(R.id.ImageView_myPicture);
                LinearLayout_otherMessage.setVisibility(View.GONE);
                RelativeLayout_myMessage.setVisibility(View.VISIBLE);
            }
            TextView textView_time = convertView.findViewById(R.id.TextView_time);
            String realTime = AndroidUtil.getMessageTime(myMessage.getTime(), 2);
            textView_time.setVisibility(View.VISIBLE);
            textView_time.setText(realTime);
            // The time header is hidden when the previous message formats to the same time text,
            // so a run of messages in one time unit shows one header.
            if (position > 0) {
                MyMessage preMessage = detailMessageList.get(position - 1);
                String preTime = preMessage.getTime();
                preTime = AndroidUtil.getMessageTime(preTime, 2);
                if (preTime.equals(realTime)) {
                    textView_time.setVisibility(View.GONE);
                }
            }
            if (myMessage.getType() == MyMessage.TYPE_RECEIVE)
                textView_othername.setText(myMessage.getOtherName());

            textView_messageContent.setText(myMessage.getMessage());
            textView_messageContent.setVisibility(View.VISIBLE);
            // Drawables and background are reset on every bind, because a recycled row may still
            // carry a voice icon or grey background.
            textView_messageContent.setCompoundDrawables(null, null, null, null);
            textView_messageContent.setBackgroundDrawable((Drawable) textView_messageContent.getTag());
            if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
                String after = "";
                if (myMessage.getMessage() != null) {
                    // For voice messages the message text holds the length as a whole number; a
                    // non-numeric text throws here.
                    int i = Integer.valueOf(myMessage.getMessage());
                    after = AndroidUtil.formatAudioTime(i);
                } else if (myMessage.getData() != null) {
                    int format = myMessage.getFormat();
                    // Without a text length the length is estimated from the stored data: format 1
                    // divides the byte count by 500 and format 0 by 1000, so 5000 bytes give 10
                    // and 5 respectively.
                    if (format == 1) {
                        after = AndroidUtil.formatAudioTime(myMessage.getData().length / 500);
                    } else if (format == 0) {
                        after = AndroidUtil.formatAudioTime(myMessage.getData().length / 1000);
                    }
                }
                if (myMessage.getUriString() != null) {
                    File file = new File(myMessage.getUriString());
                    if (file.exists()) {
                        long fileSize = file.length();
                        // An existing file overrides the estimates at 16000 bytes per second:
                        // 48000 bytes give 3, and anything under 16000 bytes is raised from 0 to
                        // 1.
                        long duration = fileSize / 16000L;
                        if (duration == 0) {
                            duration = duration + 1;
                        }
                        after = AndroidUtil.formatAudioTime(duration);
                    }
                }
                if (after.length() > 0) {
                    textView_messageContent.setText(after);
                } else {
                    textView_messageContent.setText(null);
                }
                textView_messageContent.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                textView_messageContent.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
            } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
                textView_messageContent.setVisibility(View.GONE);
                if (myMessage.getUriString() != null) {
                    File file = new File(myMessage.getUriString());
                    if (file.exists()) {
                        Bitmap bitmap = AndroidUtil.getBitmap(myMessage.getUriString(), AndroidUtil.getDp(SmallMessageActivity.this, R.dimen.dp100), AndroidUtil.getDp(SmallMessageActivity.this, R.dimen.dp100));
                        if (bitmap != null) {
                            imageView_picture.setImageBitmap(bitmap);
                        }
                    }
                }
                // The picture view's tag carries the message for onShowMessageFullPicture.
                imageView_picture.setTag(myMessage);
            } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VIDEO) {
                textView_messageContent.setVisibility(View.GONE);
                File file = new File(myMessage.getUriString());
                // A video is drawn as two layers: its preview picture, or the generic video icon
                // when none is found or it cannot be read, with a play icon on top.
                Drawable[] array = new Drawable[2];
                String previewPicturePath = AndroidUtil.getPreviewPicturePath(SmallMessageActivity.this, myMessage.getUriString());
                if (previewPicturePath != null) {
                    try (FileInputStream previewStream = new FileInputStream(previewPicturePath)) {
                        array[0] = new BitmapDrawable(previewStream);
                    } catch (IOException e) {
                        array[0] = getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
                    }
                } else {
                    array[0] = getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
                }
                array[1] = getResources().getDrawable(AndroidUtil.getDrawableResourceId("begin"));
                LayerDrawable layerDrawable = new LayerDrawable(array);
                // From API 23 the play icon is sized to a third of the preview height and centred;
                // a 300x300 preview gives a 100x100 icon.
                if (Build.VERSION.SDK_INT >= 23) {
                    layerDrawable.setLayerWidth(1, array[0].getIntrinsicHeight() / 3);
                    layerDrawable.setLayerHeight(1, array[0].getIntrinsicHeight() / 3);
                    layerDrawable.setLayerGravity(1, Gravity.CENTER);
                } else {
                    // Before API 23 centring is done with insets: for 300x300, left and right are
                    // 300/3 = 100 and top and bottom are 150 - 50 = 100, leaving a centred 100x100
                    // icon.
                    int i;
                    i = array[0].getIntrinsicWidth() / 3;
                    int j;
                    j = array[0].getIntrinsicHeight() / 2 - array[0].getIntrinsicWidth() / 6;
                    layerDrawable.setLayerInset(1, i, j, i, j);
                }
                imageView_picture.setImageDrawable(layerDrawable);
                imageView_picture.setTag(myMessage);
            } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_FILE) {
                textView_messageContent.setText(getString(R.string.Unknown));
            }
            convertView.setTag(myMessage);
            return convertView;
        }
    }


    /**
     * Picker rows for filterFileLists: a checkbox, the file name, its last-modified time and
     * either a thumbnail or a video preview depending on MediaType.
     */
    public class MyRecordListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterFileLists.size();
        }

        @Override
        public Object getItem(int position) {
            return filterFileLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.filelist_item_small, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.ImageView_file_view);
            TextView nameText = (TextView) convertView
                    .findViewById(R.id.TextView_file_name);
            TextView dateText = (TextView) convertView
                    .findViewById(R.id.TextView_file_time);
            CheckBox CheckBox_file = convertView.findViewById(R.id.CheckBox_file);
            CheckBox_file.setVisibility(View.VISIBLE);
            File file = filterFileLists.get(position);
            String name = file.getName();
            String[] split = name.split("-");
            // A name with exactly one dash is split onto two lines, for example "a-b.mp4" becomes
            // "a" and "b.mp4".
            if (split.length == 2)
                name = name.replace("-", "\n");
            nameText.setText(CommonUtil
                    .getFileNameNoEx(name));

            if (MediaType == MediaType_Photo) {
                // The path is set as the view's tag before loading, so LoadImageThread can find
                // this view by path and a recycled view with a newer tag is not filled with the
                // wrong image.
                imageView.setTag(file.getPath());
                setImageForImageView(file.getPath(), imageView);
            } else if (MediaType == MediaType_Video) {
                Drawable[] array = new Drawable[2];
                String previewPicturePath = AndroidUtil.getPreviewPicturePath(SmallMessageActivity.this, file.getPath());
                if (previewPicturePath != null) {
                    try (FileInputStream previewStream = new FileInputStream(previewPicturePath)) {
                        array[0] = new BitmapDrawable(previewStream);
                    } catch (IOException e) {
                        array[0] = getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
                    }
                } else {
                    array[0] = getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
                }
                array[1] = getResources().getDrawable(AndroidUtil.getDrawableResourceId("begin"));
                LayerDrawable layerDrawable = new LayerDrawable(array);
                if (Build.VERSION.SDK_INT >= 23) { // new API
                    layerDrawable.setLayerWidth(1, array[0].getIntrinsicHeight() / 3);
                    layerDrawable.setLayerHeight(1, array[0].getIntrinsicHeight() / 3);
                    layerDrawable.setLayerGravity(1, Gravity.CENTER);
                } else {
                    int i;
                    i = array[0].getIntrinsicWidth() / 3;
                    int j;
                    j = array[0].getIntrinsicHeight() / 2 - array[0].getIntrinsicWidth() / 6;
                    layerDrawable.setLayerInset(1, i, j, i, j);
                }
                imageView.setImageDrawable(layerDrawable);
            }
            Date date = new Date(file.lastModified());
            String format = sdfHour.format(date);
            dateText.setText(format);
            // The checkbox is restored from selectedFiles because recycled rows otherwise keep
            // another file's tick.
            CheckBox_file.setChecked(selectedFiles.contains(file));
            convertView.setTag(file);
            return convertView;
        }
    }

    /**
     * Loader for one picker thumbnail; the thread posts its work straight to the UI thread, where
     * the image is decoded to a square of a third of the screen width, cached, and shown if a row
     * tagged with that path is still in the list.
     */
    class LoadImageThread extends Thread {
        String imagePath;

        public LoadImageThread(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            Log.d("LoadImageThread", "run");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final int IMAGE_WIDTH = AndroidUtil.getScreenWidthPixels(SmallMessageActivity.this) / 3;
                    Bitmap bitmap = AndroidUtil.getBitmap(LoadImageThread.this.imagePath, IMAGE_WIDTH, IMAGE_WIDTH);
                    addBitmapToLruCache(imagePath, bitmap);
                    ImageView imageView = ListView_showRecord.findViewWithTag(LoadImageThread.this.imagePath);
                    if (imageView != null && bitmap != null) {
                        // Calling setImageForImageView again now hits the cache; a null bitmap is
                        // not cached and the row stays blank.
                        setImageForImageView(LoadImageThread.this.imagePath, imageView);
                    }
                }
            });
        }
    }

    /**
     * Toggles the tapped file's tick and its presence in selectedFiles, so both stay in step.
     */
    public class MediaListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            File file = null;
            file = filterFileLists.get(position);
            Log.i(TAG, "MediaListItemClickListener position:" + position);
            if (file != null) {
                CheckBox CheckBox_file = view.findViewById(R.id.CheckBox_file);
                if (CheckBox_file.isChecked()) {
                    CheckBox_file.setChecked(false);
                    selectedFiles.remove(file);
                } else {
                    CheckBox_file.setChecked(true);
                    selectedFiles.add(file);
                }
            }
        }
    }

    /**
     * Long-press opens the file in the viewer or a player, looking it up by position in
     * photoCaches or videoCaches for the current media type; returning false does not consume the
     * press.
     */
    public class MediaListItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            File file = null;
            if (MediaType == MediaType_Photo) {
                file = photoCaches.get(position);
                showFullPhoto(file.getPath());
            } else if (MediaType == MediaType_Video) {
                file = videoCaches.get(position);
                AndroidUtil.playVideo(SmallMessageActivity.this, file);
            }
            return false;
        }
    }

    /**
     * Media menu choice: sets the media type, enters the picker (which rescans the folders), then
     * copies the fresh video or photo list into the picker and hides the menu.
     */
    public class MenuItemOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            selectedFiles.clear();
            if (view.getId() == R.id.TextView_MediaVideo) {
                MediaType = MediaType_Video;
                // The copy must come after changeShowMessageType, because that call's scan
                // replaces videoCaches and photoCaches.
                changeShowMessageType(MessageType_SelectFile);
                filterFileLists = new ArrayList<>(videoCaches);
                myRecordListAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.TextView_MediaPhoto) {
                MediaType = MediaType_Photo;
                changeShowMessageType(MessageType_SelectFile);
                filterFileLists = new ArrayList<>(photoCaches);
                myRecordListAdapter.notifyDataSetChanged();
            }
            hideItemMenu();
        }
    }
}
