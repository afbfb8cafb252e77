/*
 * Builds and runs the chat detail screen for one conversation, either a group or a single user,
 * inside the host MainView. The constructor registers a text-to-speech finish receiver and
 * inflates a layout chosen by skin and build. notifyOpenView stores the conversation's MessageTag
 * as the root view's tag, loads rows from DataBaseManager into detailMessageList and refreshes the
 * ListView through the inner adapter, which draws each MyMessage as a received or sent bubble. Row
 * taps play or stop voice, open media, or show retry and cancel dialogs that pass the message id
 * to the service; sendMessage stores a new row, sends it and reloads through updateListView. Voice
 * playback state is shared through currentPlayingMessage and currentAnimation, and until
 * notifyOpenView has run, getMessageTag returns a new MessageTag(0, 0).
 */
package com.jaltatix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.ListViewItem;
import com.jaltatix.entity.MessageRecord;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.listener.InputEditTextKeyListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailMessageViewManager {

    private static DetailMessageViewManager instance;
    private static final String TAG = DetailMessageViewManager.class.getSimpleName();
    private MainView mainView;
    /**
     * Adapter over detailMessageList, created in initView; every refill of the list must be
     * followed by notifyDataSetChanged on it, because the adapter reads the list directly.
     */
    private BaseAdapter detailMessageListViewAdapter;
    /**
     * Send control for layouts other than TDPTT; in TDPTT builds it stays null and
     * ImageView_detailSendMessage is looked up instead, which is why every use of either field
     * sits behind a Config.isTDPTTVersion() check.
     */
    private Button Button_detailSendMessage;
    /**
     * Rows of the open conversation, handed to DataBaseManager.getGroupMessages or getUserMessages
     * for filling, and read by index from the adapter and by position from the click listeners.
     */
    private ArrayList<MyMessage> detailMessageList = new ArrayList<>();
    /**
     * Wall-clock millis of the latest ListView item selection, written by
     * MessageListItemSelectedListener and read through getLastSelectItemTime.
     */
    private long lastSelectItemTime;
    private ImageView ImageView_detailMessageback, ImageView_detailSendMessage, ImageView_moreFunctions, ImageView_pick, ImageView_closeFunctions, ImageView_filming, ImageView_file, ImageView_personal_card;
    private EditText EditText_detailMessage;
    private ListView detailMessageListView;
    private View View_detailMessage;
    private DetailMessageListItemLongClickListener detailMessageListItemLongClickListener = new DetailMessageListItemLongClickListener();
    private DetailMessageLongClickListener detailMessageLongClickListener = new DetailMessageLongClickListener();
    /**
     * Screen width in pixels, read once in the constructor; picture rows cap the size label at
     * half of it.
     */
    private float deviceWidth;
    /**
     * Screen height in pixels; updateLayoutHeight gives the bottom spacer a seventh of it, e.g.
     * 1280 / 7 = 182 px with integer division.
     */
    private int deviceHeight = 0;
    /**
     * Pixel sizes of the dp35 and dp100 dimensions, read at the end of initView; dp35 is the top
     * margin used by updateMessageTop in simple-view mode.
     */
    private int dp35, dp100;

    /**
     * Compound drawables shared by all rows, with bounds fixed once in initView: the call start
     * and end icons for call-record text and the static voice icons that replace a playback
     * animation when it stops. setCompoundDrawables draws with each drawable's own bounds, so
     * these must keep the bounds set there.
     */
    private Drawable Drawable_videocall_start, Drawable_videocall_end, Drawable_voiceLeft, Drawable_voiceRight;

    /**
     * Overlay that shows one picture over the list; showFullPhoto makes it visible and
     * dismissFullScreenPicture hides it again.
     */
    private RelativeLayout RelativeLayout_fullPicture;
    private PhotoView ImageView_fullPicture;

    /**
     * Bottom input area; most callers go through setMessageBottomVisibility, which can turn a
     * request to show into GONE, while updateLayoutHeight sets its visibility directly.
     */
    private RelativeLayout RelativeLayout_messageBottom;
    private RelativeLayout RelativeLayout_detail_message_title;


    private TextView TextView_clearDetailMessage;
    private MarqueeTextViewInterface TextView_detailMessageTitle;
    private DataBaseManager dataBaseManager;

    /**
     * Found with the same id as TextView_detailMessageTitle, so both fields point at the one title
     * view; this field is used for recolouring it in one build.
     */
    private TextView TextView_title;

    /**
     * Spacer whose height updateLayoutHeight sets to deviceHeight / 7 when the title has a top
     * offset and to 0 otherwise.
     */
    private RelativeLayout RelativeLayout_updateBottom;

    /**
     * Parses stored message times for the SOS cancel window; the pattern is the same one
     * sendMessage uses to write the time, so both must change together.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Created only once by registerReceiver; the null check there keeps a second call from
     * registering a second receiver.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Voice history limit loaded from preferences by notifyOpenView in one build; a positive value
     * keeps only the newest voice rows, and zero or less leaves voice rows out completely.
     */
    private int LimitShowVoiceMessageCount = 0;
    /**
     * Extra SQL condition appended to the message queries; empty until notifyOpenView sets it for
     * one build, and it keeps its previous value when the limit query yields no positive id.
     */
    private String extraSqlData = "";
    /**
     * The voice message started by the latest tap and the animation placed on its row; each new
     * voice tap stops this animation and resets its row icon before replacing both fields.
     */
    private MyMessage currentPlayingMessage = null;
    private AnimationDrawable currentAnimation = null;

    /**
     * Reads the screen size first so deviceWidth and deviceHeight are ready before any layout code
     * runs.
     */
    public DetailMessageViewManager(MainView mainView) {
        this.mainView = mainView;
        dataBaseManager = DataBaseManager.getInstance(mainView);
        deviceWidth = AndroidUtil.getScreenWidthPixels(mainView);
        deviceHeight = AndroidUtil.getScreenHeightPixels(mainView);
        Log.i(TAG, "deviceWidth:" + deviceWidth + ":" + deviceHeight);
        // Registers on PocService.Self rather than on mainView, so the service must exist before
        // this manager is built.
        registerReceiver();
        initView();
    }


    /**
     * Inflates the screen once and wires its listeners; the skin preference read here picks the
     * root layout, and the adapter repeats the same choice for row layouts, so the ids looked up
     * below must exist in every variant.
     */
    public void initView() {
        int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
        // getDrawable alone leaves no usable bounds for setCompoundDrawables, so each icon gets an
        // explicit square of 20dp or 40dp right after loading.
        Drawable_voiceLeft = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("voice_left"));
        Drawable_voiceLeft.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp20), AndroidUtil.getDp(mainView, R.dimen.dp20)); // 设置图片的大小
        Drawable_voiceRight = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("voice_right"));
        Drawable_voiceRight.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp20), AndroidUtil.getDp(mainView, R.dimen.dp20)); // 设置图片的大小

        Drawable_videocall_start = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("video_session_accept"));
        Drawable_videocall_start.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp40), AndroidUtil.getDp(mainView, R.dimen.dp40)); // 设置图片的大小
        Drawable_videocall_end = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("video_end2"));
        Drawable_videocall_end.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp40), AndroidUtil.getDp(mainView, R.dimen.dp40)); // 设置图片的大小
        // Four layout variants: black skin uses the qixiang or black layout depending on the
        // device check, any other skin uses the 3dptt or the default layout depending on the
        // build.
        if (skinType == Constant.SkinType_Black) {
            if (com.jaltatix.common.Config.isQiXiangDevice()) {
                View_detailMessage = mainView.getLayoutInflater().inflate(R.layout.popup_message_qixiang, null);
            } else {
                View_detailMessage = mainView.getLayoutInflater().inflate(R.layout.popup_message_black, null);
            }
        } else {
            if (Config.isTDPTTVersion()) {
                View_detailMessage = mainView.getLayoutInflater().inflate(R.layout.popup_message_3dptt, null);
                Log.i(TAG, "View_detailMessage:" + View_detailMessage);
            } else {
                View_detailMessage = mainView.getLayoutInflater().inflate(R.layout.popup_message, null);
            }
        }

        detailMessageListView = View_detailMessage.findViewById(R.id.ListView_detailMessageList);
        // The title view of every variant must implement MarqueeTextViewInterface, because this
        // cast runs unconditionally.
        TextView_detailMessageTitle = (MarqueeTextViewInterface) View_detailMessage.findViewById(R.id.TextView_title);
        EditText_detailMessage = View_detailMessage.findViewById(R.id.EditText_message);
        // Only the send control of the current build is looked up; the other field stays null for
        // the life of this manager.
        if (Config.isTDPTTVersion()) {
            ImageView_detailSendMessage = View_detailMessage.findViewById(R.id.ImageView_sendMessage);
        } else {
            Button_detailSendMessage = View_detailMessage.findViewById(R.id.Button_sendMessage);
        }
        ImageView_moreFunctions = View_detailMessage.findViewById(R.id.ImageView_moreFunctions);
        ImageView_filming = View_detailMessage.findViewById(R.id.ImageView_filming);
        RelativeLayout_messageBottom = View_detailMessage.findViewById(R.id.RelativeLayout_messageBottom);
        ImageView_closeFunctions = View_detailMessage.findViewById(R.id.ImageView_closeFunctions);
        ImageView_detailMessageback = View_detailMessage.findViewById(R.id.ImageView_messageback);
        ImageView_pick = View_detailMessage.findViewById(R.id.ImageView_photo);
        RelativeLayout_detail_message_title = View_detailMessage.findViewById(R.id.RelativeLayout_title);
        TextView_clearDetailMessage = View_detailMessage.findViewById(R.id.TextView_clear);
        ImageView_file = View_detailMessage.findViewById(R.id.ImageView_file);

        ImageView_personal_card = View_detailMessage.findViewById(R.id.ImageView_personal_card);

        TextView_title = View_detailMessage.findViewById(R.id.TextView_title);

        RelativeLayout_updateBottom = View_detailMessage.findViewById(R.id.RelativeLayout_updateBottom);

        TextView_detailMessageTitle.setIsFocused(true);
        detailMessageListViewAdapter = new DetailMessageListViewAdapter();
        detailMessageListView.setAdapter(detailMessageListViewAdapter);
        // The click and long-click listeners read the MyMessage that the adapter stores as each
        // row view's tag.
        detailMessageListView.setOnItemClickListener(new DetailMessageListItemClickListener());
        detailMessageListView.setOnItemLongClickListener(detailMessageListItemLongClickListener);
        detailMessageListView.setFocusable(true);
        detailMessageListView.setClickable(true);
        detailMessageListView.setFocusableInTouchMode(true);
        detailMessageListView.setOnItemSelectedListener(new MessageListItemSelectedListener());

        // These function icons get no click listener here; each carries this manager as its tag so
        // whoever handles their clicks can get back to it from the view.
        ImageView_closeFunctions.setTag(this);
        ImageView_moreFunctions.setTag(this);
        ImageView_filming.setTag(this);
        ImageView_pick.setTag(this);
        ImageView_file.setTag(this);
        ImageView_personal_card.setTag(this);

        // The watcher enables the send control only while the box holds text.
        EditText_detailMessage.addTextChangedListener(new DetailMessageTextWatcher());
        EditText_detailMessage.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
        EditText_detailMessage.setOnClickListener(new EditTextOnClickListener(mainView));

        RelativeLayout_fullPicture = View_detailMessage.findViewById(R.id.RelativeLayout_fullPicture);
        ImageView_fullPicture = View_detailMessage.findViewById(R.id.ImageView_fullPicture);
        // Tapping the enlarged picture closes the overlay.
        ImageView_fullPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFullScreenPicture();
            }
        });

        if (Config.isSimpleViewVersion()) {
            ImageView_detailMessageback.setVisibility(View.GONE);
        }

        if (Config.VersionType == Config.VERSION_DongAng) {
            InputEditTextKeyListener inputEditTextKeyListener = new InputEditTextKeyListener(mainView);
            EditText_detailMessage.setOnKeyListener(inputEditTextKeyListener);
        }


        if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
            AndroidUtil.setViewBGColor(RelativeLayout_detail_message_title, Color.WHITE);
            TextView_title.setTextColor(Color.BLACK);
            TextView_clearDetailMessage.setTextColor(Color.BLACK);
            ImageView_detailMessageback.setVisibility(View.GONE);
        }

        if (Config.IsVersionType(Config.VERSION_Prip)) {
            detailMessageListView.setBackgroundColor(mainView.getColor(R.color.message_item_background));
        }

        // Cached last, after all views exist; only dp35 is read later, by updateMessageTop.
        dp35 = AndroidUtil.getDp(mainView, R.dimen.dp35);
        dp100 = AndroidUtil.getDp(mainView, R.dimen.dp100);
    }


    /**
     * Listens for the text-to-speech finish action so voice icons on screen can be reset when
     * speech ends. From TIRAMISU on, the three-argument overload is used so the receiver flag in
     * Config.RECEIVER_TYPE can be passed; older versions have no such flag constants.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltatix.tts.finish");
        // Highest possible priority, so for an ordered broadcast this receiver is offered the
        // intent before receivers of lower priority.
        intentFilter.setPriority(Integer.MAX_VALUE);

        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PocService.Self.registerReceiver(myBroadcastReceiver, intentFilter, Config.RECEIVER_TYPE);
            } else {
                PocService.Self.registerReceiver(myBroadcastReceiver, intentFilter);
            }
            Log.i(TAG, "registerReceiver");
        }

    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch the
     * ListView children directly.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "onReceive:" + action);
            // The filter holds only this action, so every delivered intent reaches the reset.
            if (action.equals("com.jaltatix.tts.finish")) {
                stopAnimationAndResetIcon();
            }
        }
    }

    /**
     * Walks every adapter row but touches only voice rows currently on screen, because the
     * ListView holds child views just for the visible range. The child index is the adapter
     * position minus the first visible position: with positions 10 to 15 visible, row 12 is child
     * 2. Only a running AnimationDrawable in the right-hand slot is stopped and swapped for the
     * static icon of its side.
     */
    private void stopAnimationAndResetIcon() {
        for (int i = 0; i < detailMessageListViewAdapter.getCount(); i++) {
            MyMessage message = (MyMessage) detailMessageListViewAdapter.getItem(i);
            if (message != null && message.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
                //只更新当前可见区域的item
                int firstVisiblePosition = detailMessageListView.getFirstVisiblePosition();
                int lastVisiblePosition = detailMessageListView.getLastVisiblePosition();
                if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                    View item = detailMessageListView.getChildAt(i - firstVisiblePosition);
                    if (item != null) {
                        TextView TextView_othermessage = item.findViewById(R.id.TextView_othermessage);
                        TextView TextView_mymessage = item.findViewById(R.id.TextView_mymessage);
                        if (message.getType() == MyMessage.TYPE_RECEIVE && TextView_othermessage != null) {
                            Drawable[] compoundDrawables = TextView_othermessage.getCompoundDrawables();
                            // getCompoundDrawables returns left, top, right, bottom, so index 2 is
                            // the right-hand slot where voice icons are placed.
                            Drawable drawable = compoundDrawables[2];
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).stop();
                                TextView_othermessage.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                            }
                        } else if (message.getType() == MyMessage.TYPE_SEND && TextView_mymessage != null) {
                            Drawable[] compoundDrawables = TextView_mymessage.getCompoundDrawables();
                            Drawable drawable = compoundDrawables[2];
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).stop();
                                TextView_mymessage.setCompoundDrawables(null, null, Drawable_voiceRight, null);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns true only when the overlay was showing, which lets handleBackKeyOnMainView spend a
     * back press on closing it. isShown also needs every ancestor visible, so an overlay under a
     * hidden parent counts as closed. setImageResource(0) drops the bitmap before hiding.
     */
    public boolean dismissFullScreenPicture() {
        if (RelativeLayout_fullPicture.isShown()) {
            ImageView_fullPicture.setImageResource(0);
            RelativeLayout_fullPicture.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the text after the last '/', e.g. "/sdcard/a/b.jpg" gives "b.jpg"; text with no '/'
     * comes back whole, null gives null, and because split drops trailing empty strings "x/y/"
     * gives "y".
     */
    private String getUriStringFileName(String uriString) {
        if (uriString != null) {
            String[] array = uriString.split("/");
            return array[array.length - 1];
        }
        return null;
    }

    /**
     * Puts the static voice icon back on the row of the given message when that row is on screen;
     * the animation itself must already be stopped by the caller. The row is found by id, not by
     * object, so it still works after the list was reloaded with new MyMessage instances.
     */
    private void resetAnimation(MyMessage message) {
        int messagePosition = -1;
        for (int i = 0; i < detailMessageListView.getAdapter().getCount(); i++) {
            Object itemData = detailMessageListView.getAdapter().getItem(i);
            if (itemData instanceof MyMessage && ((MyMessage) itemData).getId() == message.getId()) {
                messagePosition = i;
                break;
            }
        }
        if (messagePosition != -1) {
            //只更新当前可见区域的item
            View item = detailMessageListView.getChildAt(messagePosition - detailMessageListView.getFirstVisiblePosition());
            if (item != null) {
                TextView TextView_othermessage = item.findViewById(R.id.TextView_othermessage);
                TextView TextView_mymessage = item.findViewById(R.id.TextView_mymessage);
                if (message.getType() == MyMessage.TYPE_RECEIVE && TextView_othermessage != null) {
                    TextView_othermessage.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                } else if (message.getType() == MyMessage.TYPE_SEND && TextView_mymessage != null) {
                    TextView_mymessage.setCompoundDrawables(null, null, Drawable_voiceRight, null);
                }
            }
        }
    }

    /**
     * Asks for confirmation, then sends the fixed "type:canclesos;" payload to the open
     * conversation: to the group through sendDataToGroup when the tag type is 1, or as UTF-8 bytes
     * through SendUserData to the single user when it is 0. For any tag type the message row is
     * then deleted and mainView.updateMessageList is called with false. Any exception while
     * building or showing the dialog is only printed.
     */
    public void cancleSelfSOSAlarm(final MyMessage message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setTitle(mainView.getString(R.string.CancelAlarm));
            builder.setMessage(mainView.getString(R.string.CancelSend));
            builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
            builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MessageTag messageTag = getMessageTag();
                    if (messageTag.getType() == 1) {
                        mainView.getService().sendDataToGroup("type:canclesos;");
                    } else if (messageTag.getType() == 0) {
                        try {
                            // getBytes("utf-8") can only throw for an unknown charset; UTF-8 is
                            // always available, so the catch only logs.
                            byte[] data = "type:canclesos;".getBytes("utf-8");
                            mainView.getService().SendUserData(messageTag.getId(), data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mainView.getService().getDataBaseManager().deleteMessage(message.getId());
                    mainView.updateMessageList(message, false);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = builder.create();
            AndroidUtil.setAlertDialogWindow(alertDialog);
            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog);
            AndroidUtil.setAlertDialogTextSize(alertDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only text messages react to a long press: text that AndroidUtil.isUrl accepts is opened with
     * ACTION_VIEW, and voice, picture, video and file rows return at once. startActivity throws
     * when no app can handle the URI, and the catch turns that into a log line.
     */
    public void longClickMessage(MyMessage message) {
        if (message.getContentType() == MyMessage.CONTENT_TYPE_VOICE || message.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
            return;
        } else if (message.getContentType() == MyMessage.CONTENT_TYPE_VIDEO || message.getContentType() == MyMessage.CONTENT_TYPE_FILE) {
            return;
        } else if (message.getContentType() == MyMessage.CONTENT_TYPE_TEXT) {
            if (AndroidUtil.isUrl(message.getMessage())) {
                try {
                    Uri uri = Uri.parse(message.getMessage());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mainView.startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns without a change when the uri string is null and shows a toast when the file is
     * missing; otherwise the overlay is shown with a bitmap requested at 720 by 1280 through
     * AndroidUtil.getBitmap rather than at full size.
     */
    public void showFullPhoto(MyMessage message) {
        if (message.getUriString() != null) {
            File myFile = new File(message.getUriString());
            if (!myFile.exists()) {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.FileNotExist));
                return;
            }
            RelativeLayout_fullPicture.setVisibility(View.VISIBLE);
            Bitmap bitmap = AndroidUtil.getBitmap(message.getUriString(), 720, 1280);
            ImageView_fullPicture.setImageBitmap(bitmap);
        }
    }

    /**
     * Confirmation before calling the message manager's retrySendFile with the id; Cancel only
     * closes. Window setup runs before show and button and text styling after, because an
     * AlertDialog's buttons exist only once it has been shown; the other dialogs below use the
     * same order.
     */
    public void onRetrySendFile(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.Resend));
        builder.setMessage(mainView.getString(R.string.sureResend));
        builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mainView.getService().getMessageManager().retrySendFile(id);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);
    }

    /**
     * Same confirmation pattern; OK hands the id to the message manager's cancelSendFile.
     */
    public void onCancelSendFile(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.CancelUpload));
        builder.setMessage(mainView.getString(R.string.sureOper));
        builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mainView.getService().getMessageManager().cancelSendFile(id);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);
    }

    /**
     * OK queues the id through the send message manager's addSendMsgId, the resend path used for
     * text under the new message protocol.
     */
    public void onRetrySendMessage(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.Resend));
        builder.setMessage(mainView.getString(R.string.sureResend));
        builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mainView.getService().getSendMessageManager().addSendMsgId(id);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);
    }

    /**
     * Differs from onCancelSendFile only in its title string; OK makes the same cancelSendFile
     * call on the message manager with the id.
     */
    public void onCancelSendMessage(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.CancelSend));
        builder.setMessage(mainView.getString(R.string.sureOper));
        builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mainView.getService().getMessageManager().cancelSendFile(id);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);
    }

    /**
     * OK asks the service to resend the picture with this id through retrySendPhoto.
     */
    public void onRetrySendPhoto(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.Resend));
        builder.setMessage(mainView.getString(R.string.sureResend));
        builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mainView.getService().retrySendPhoto(id);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);
    }

    /**
     * Root of the inflated layout; its tag holds the MessageTag of the open conversation.
     */
    public View getView() {
        return View_detailMessage;
    }


    /**
     * Switches the screen to the conversation in messageTag: stores the tag, builds the optional
     * voice filter, loads the rows, sets which bottom controls and icons show, selects the last
     * row and clears the unread counter. Tag type 1 is handled as a group and any other type as a
     * user.
     */
    public void notifyOpenView(MessageTag messageTag) {
        // Must run first: updateTitle, getMessageTag and resetUnreadMessageCount below all read
        // the tag back from this view.
        View_detailMessage.setTag(messageTag);
        if (Config.IsVersionType(Config.Version_SIGMA)) {
            LimitShowVoiceMessageCount = (int) AndroidUtil.loadSharedPreferences(mainView, "LimitShowVoiceMessageCount", Constant.getDefaultLimitShowVoiceMessageCount());
            // With a positive limit, getVoiceMessagesLimitCountId gives the lowest id to keep, and
            // the subquery keeps contentType 2 rows at or above that id plus every other row; with
            // no positive limit, contentType 2 rows are left out.
            if (LimitShowVoiceMessageCount > 0) {
                int messageId = dataBaseManager.getVoiceMessagesLimitCountId(mainView.getService().getId(), LimitShowVoiceMessageCount);
                if (messageId > 0) {
                    // Example: messageId 120 gives " and id in (select id from tab_message where
                    // (id >=120 and contentType=2) or contentType<>2)"; the leading space lets it
                    // be appended straight to the query.
                    extraSqlData = " and id in (select id from tab_message where (id >=" + messageId + " and contentType=2) or contentType<>2)";
                }
            } else {
                extraSqlData = " and contentType<>2";
            }
        }
        // Group branch: loads the group's rows, then hides the input when the service returns
        // groupIdx 0 for this id and shows it otherwise, matching sendMessage, which refuses to
        // send when groupIdx is 0 or less.
        if (messageTag.getType() == 1) {
            updateTitle();
            dataBaseManager.getGroupMessages(detailMessageList, mainView.getService().getId(), messageTag.getId(), extraSqlData);
            detailMessageListViewAdapter.notifyDataSetChanged();
            // hasMoreMessageFunction reads the current visibility of the function icons, which
            // notifyShowView sets, so the more-functions icon depends on notifyShowView having run
            // first.
            if (hasMoreMessageFunction()) {
                ImageView_moreFunctions.setVisibility(View.VISIBLE);
            } else {
                ImageView_moreFunctions.setVisibility(View.GONE);
            }
            int groupIdx = mainView.getService().getGroupIdx(messageTag.getId());
            if (groupIdx == 0) {
                setMessageBottomVisibility(View.GONE);
            } else {
                setMessageBottomVisibility(View.VISIBLE);
            }
        } else {
            updateTitle();
            // User branch: the input is hidden for ids -1 and 4294967295 and for ids 1, 2 and 7,
            // which updateTitle labels MyUpload, MonitorRecord and CallRecord; every other user
            // gets the input.
            if ((messageTag.getId() == -1 || messageTag.getId() == 4294967295L)) {
                setMessageBottomVisibility(View.GONE);
            } else {
                if (messageTag.getId() == 1 || messageTag.getId() == 2 || messageTag.getId() == 7) {
                    setMessageBottomVisibility(View.GONE);
                } else {
                    setMessageBottomVisibility(View.VISIBLE);
                }
            }
            dataBaseManager.getUserMessages(detailMessageList, mainView.getService().getId(), messageTag.getId(), extraSqlData);
            detailMessageListViewAdapter.notifyDataSetChanged();
            if (hasMoreMessageFunction()) {
                ImageView_moreFunctions.setVisibility(View.VISIBLE);
            } else {
                ImageView_moreFunctions.setVisibility(View.GONE);
            }
        }
        // Runs after the generic rules so it overrides them for one build: id 1 gets its input
        // back without the close-functions icon, and the file icon is hidden for every
        // conversation.
        if (Config.IsVersionType(Config.VERSION_T570)) {
            if (messageTag.getId() == 1) {
                setMessageBottomVisibility(View.VISIBLE);
                ImageView_closeFunctions.setVisibility(View.GONE);
            } else {
                ImageView_closeFunctions.setVisibility(View.VISIBLE);
            }
            ImageView_file.setVisibility(View.GONE);
        }
        // Focuses the list and moves selection to the last loaded row, index size - 1.
        detailMessageListView.requestFocusFromTouch();
        AndroidUtil.setSelection(detailMessageListView, detailMessageList.size() - 1);
        // refreshDetailMessageNextFocusId posts its work to the handler, so the focus chain is
        // rebuilt after every visibility change made in this method.
        refreshDetailMessageNextFocusId();
        // TDPTT builds tag the image send control with this manager and the clear label with the
        // MessageTag, then push the title down by 25dp; other builds tag the send button with the
        // MessageTag.
        if (Config.isTDPTTVersion()) {
            ImageView_detailSendMessage.setTag(this);
            TextView_clearDetailMessage.setTag(messageTag);
            setDetaulMessageViewTop(AndroidUtil.getDp(mainView, R.dimen.dp25));
        } else {
            Button_detailSendMessage.setTag(messageTag);
        }

        // Some devices open straight into the functions row, while one build hides the input area
        // entirely.
        if (Config.isXWELLT8Devices() || Config.IsVersionType(Config.VERSION_T570)) {
            OnMessageMoreFunctions();
        } else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
            setMessageBottomVisibility(View.GONE);
        }


        // Uses the host's watermark bitmap as the list background, cut short by two 40dp bands at
        // the bottom: a 1000 px high bitmap with dp40 = 120 px keeps its top 760 px.
        if (Config.IsVersionType(Config.VERSION_BecorePTT) && mainView.getLastNameWatermarkBitmap() != null) {
            Bitmap bitmap = mainView.getLastNameWatermarkBitmap();
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - AndroidUtil.getDp(mainView, R.dimen.dp40) * 2);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(newBitmap);
            detailMessageListView.setBackground(bitmapDrawable);
        }
        // Clears the stored unread counter now that this conversation is on screen.
        resetUnreadMessageCount();
        AndroidUtil.requestFocusAfterLayout(detailMessageListView);
    }

    /**
     * Unread counters live in shared preferences under "message_group_" or "message_user_" plus
     * the id, e.g. group 305 uses "message_group_305". The key is written only when the stored
     * count is positive, so a counter that is already 0 causes no write.
     */
    public void resetUnreadMessageCount() {
        MessageTag messageTag = getMessageTag();
        if (messageTag != null) {
            if (messageTag.getType() == 1) {
                int count = AndroidUtil.loadSharedPreferences(mainView, "message_group_" + messageTag.getId(), 0);
                if (count > 0) {
                    AndroidUtil.saveSharedPreferences(mainView, "message_group_" + messageTag.getId(), 0);
                }
            } else {
                int count = AndroidUtil.loadSharedPreferences(mainView, "message_user_" + messageTag.getId(), 0);
                if (count > 0) {
                    AndroidUtil.saveSharedPreferences(mainView, "message_user_" + messageTag.getId(), 0);
                }
            }
        }
    }


    /**
     * Sends the text in the input box to the conversation in messageTag: checks the network,
     * rejects more than 127 UTF-8 bytes, clears the box, builds a timestamped MyMessage, stores
     * it, sends it with its database id, plays a cue and reloads the list.
     */
    public void sendMessage(MessageTag messageTag) {
        // The network check comes before the box is read, so a failed check leaves the typed text
        // in place.
        if (!mainView.getService().checkNetWork(true)) {
            return;
        }
        String message = EditText_detailMessage.getText().toString();
        // Empty input returns here without hiding the keyboard.
        if (message.length() > 0) {
            int byteCount = 0;
            try {
                // The limit counts encoded bytes, not characters: a CJK character takes 3 bytes,
                // so 42 of them (126 bytes) pass and 43 (129 bytes) are refused, while 127 ASCII
                // letters pass.
                byteCount = message.getBytes("utf-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "sendMessage:byteCount:" + byteCount);
            if (byteCount > 127) {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.msgTooLong));
                return;
            }
            // The box is cleared before any of the send checks below, so the typed text is gone
            // even when the labeled block breaks out without sending.
            EditText_detailMessage.setText(null);
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            MyMessage myMessage = new MyMessage();
            myMessage.setMyId(mainView.getService().getId());
            myMessage.setMessage(message);
            myMessage.setTime(timeFormat.format(System.currentTimeMillis()));
            myMessage.setType(MyMessage.TYPE_SEND);
            myMessage.setData(null);
            // With the new protocol the row is stored as STATE_WAITING; with the old one it is
            // stored as STATE_SUCCESS and group messages also get one receipt record per member.
            boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(mainView, Constant.EnableNewMessageProtocol, Constant.getDefaultEnableNewMessageProtocol());
            if (enableNewMessageProtocol) {
                myMessage.setState(MyMessage.STATE_WAITING);
            } else {
                myMessage.setState(MyMessage.STATE_SUCCESS);
            }
            myMessage.setContentType(MyMessage.CONTENT_TYPE_TEXT);
            // Stays 0 when a break leaves the block before any row is stored.
            long id = 0;
            // 无法发送时跳过提示音和刷新，但仍隐藏软键盘
            send:
            {
                // Group case: a positive groupIdx is required, and GetGroupName and getGroupUsers
                // are addressed by that index, not by the group id.
                if (messageTag.getType() == 1) {
                    int groupIdx = mainView.getService().getGroupIdx(messageTag.getId());
                    if (groupIdx <= 0) {
                        break send;
                    }
                    myMessage.setGroupId(messageTag.getId());
                    myMessage.setOtherId(0);
                    myMessage.setGroupName(mainView.getService().GetGroupName(groupIdx));
                    // addMessage returns the new row id; the cast to int for SendGroupMsg keeps
                    // only the low 32 bits, so the id sent equals the row id only while it fits in
                    // an int.
                    id = dataBaseManager.addMessage(myMessage);

                    // Old protocol only: one MessageRecord is reused for all members, with only
                    // receiver id and name changed between addGroupMessageRecord calls, so a
                    // 5-member group yields 5 records. The adapter later counts them through
                    // getNotReceivedMessageCount.
                    if (!enableNewMessageProtocol) {
                        List<User> users = mainView.getService().getGroupUsers(groupIdx);

                        MessageRecord messageRecord = new MessageRecord();
                        messageRecord.setMsgId(id);

                        for (int i = 0; i < users.size(); i++) {
                            messageRecord.setReceiveId(users.get(i).getId());
                            messageRecord.setReceiveName(users.get(i).getName());
                            dataBaseManager.addGroupMessageRecord(messageRecord);
                        }
                    }
                    mainView.getService().SendGroupMsg((int) id, messageTag.getId(), message);
                } else {
                    // User case: the user must be known to the service; under the old protocol a
                    // user with status 1, which updateTitle shows as offline, is refused with a
                    // toast, while the new protocol still stores and sends.
                    long userId = messageTag.getId();
                    User user = mainView.getService().getUser(userId);
                    if (user == null) {
                        break send;
                    }
                    if (user.getStatus() == 1 && !enableNewMessageProtocol) {
                        AndroidUtil.showToast(mainView, mainView.getString(R.string.CanNotSendMessage));
                        break send;
                    }
                    myMessage.setGroupId(0);
                    myMessage.setOtherId(userId);
                    myMessage.setOtherName(user.getName());
                    id = dataBaseManager.addMessage(myMessage);
                    mainView.getService().SendUserMsg((int) id, userId, message);
                }
                // One build plays its own raw sound as the send cue; every other build plays
                // service voice 5.
                if (Config.VersionType == Config.VERSION_Undercover) {
                    mainView.getService().getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("begin_undercover"), false);
                } else {
                    mainView.getService().playVoice(5);
                }
                // updateListView posts the reload, so the new row appears after this method
                // returns.
                updateListView(messageTag, true);
            }
            // Both calls run even after a break: the first hides the keyboard without a token, the
            // second with this view's window token.
            mainView.hideSoftInputFromWindow();
            mainView.hideSoftInputFromWindow(View_detailMessage.getWindowToken());
        }
    }

    /**
     * Reloads the conversation that is currently open, using the tag stored on the root view.
     */
    public void updateCurrentListView() {
        updateListView(getMessageTag(), true);
    }


    /**
     * Posts the reload to the main handler, so it may be called from any thread. The list is
     * refilled only while the detail view is showing and messageTag names the conversation that is
     * open; any other tag makes the runnable return without touching the list.
     */
    public void updateListView(final MessageTag messageTag, final boolean isSetSelection) {
        mainView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mainView.isShowingDetailMessageView()) {
                    Log.i(TAG, "updateMessageByMessageTag:DetailMessage");
                    if (messageTag.getType() == 1 && getMessageTag().getType() == 1 && messageTag.getId() == getMessageTag().getId()) {
                        dataBaseManager.getGroupMessages(detailMessageList, mainView.getService().getId(), messageTag.getId(), extraSqlData);
                    } else if (messageTag.getId() == 2 && messageTag.getId() == getMessageTag().getId()) {

                        dataBaseManager.getUserMessages(detailMessageList, mainView.getService().getId(), 2, "");
                    } else if (messageTag.getId() == 7 && messageTag.getId() == getMessageTag().getId()) {
                        dataBaseManager.getUserMessages(detailMessageList, mainView.getService().getId(), 7, "");
                    } else if (messageTag.getType() == 0 && getMessageTag().getType() == 0 && messageTag.getId() == getMessageTag().getId()) {
                        dataBaseManager.getUserMessages(detailMessageList, mainView.getService().getId(), messageTag.getId(), extraSqlData);
                    } else {
                        return;
                    }
                    detailMessageListViewAdapter.notifyDataSetChanged();
                    if (isSetSelection) {
                        // Focus moves to the list only when no EditText has it, so a reload while
                        // typing keeps focus in the box.
                        if (mainView.getCurrentFocus() == null || !(mainView.getCurrentFocus() instanceof EditText)) {
                            detailMessageListView.requestFocusFromTouch();
                        }
                        // Selects the last row, and repeats the same call once more when
                        // AndroidUtil.isListViewReachBottomEdge reports true.
                        AndroidUtil.setSelection(detailMessageListView, detailMessageList.size() - 1);
                        if (AndroidUtil.isListViewReachBottomEdge(detailMessageListView)) {
                            AndroidUtil.setSelection(detailMessageListView, detailMessageList.size() - 1);
                        }
                    }
                }
            }
        });
    }


    /**
     * Decides which function icons show: pick and card always, file only when
     * AndroidUtil.getPickFileIntent returns an intent, filming only when the service reports a
     * camera, and one build always hides file. hasMoreMessageFunction reads these results, so this
     * should run before notifyOpenView.
     */
    public void notifyShowView() {
        ImageView_pick.setVisibility(View.VISIBLE);
        if (AndroidUtil.getPickFileIntent(mainView) != null) {
            ImageView_file.setVisibility(View.VISIBLE);
        } else {
            ImageView_file.setVisibility(View.GONE);
        }
        ImageView_personal_card.setVisibility(View.VISIBLE);
        if (mainView.getService().HasCamera()) {
            ImageView_filming.setVisibility(View.VISIBLE);
        } else {
            ImageView_filming.setVisibility(View.GONE);
        }

        if (Config.IsVersionType(Config.VERSION_T570)) {
            ImageView_file.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the send row for the functions row, focuses the close icon, rebuilds the D-pad focus
     * chain and hides the keyboard.
     */
    public void OnMessageMoreFunctions() {
        ((RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_sendMessage)).setVisibility(View.GONE);
        ((RelativeLayout) View_detailMessage.findViewById((R.id.RelativeLayout_moreFunctions))).setVisibility(View.VISIBLE);
        ImageView_closeFunctions.requestFocus();
        refreshDetailMessageNextFocusId();

        // On these devices focus then moves on to the pick icon, which is first made focusable.
        if (Config.isXWELLT8Devices() || Config.IsVersionType(Config.VERSION_T570)) {
            ImageView_pick.setFocusable(true);
            ImageView_pick.requestFocus();
        }
        mainView.hideSoftInputFromWindow();
    }

    /** The card icon: picks a user of the active group and sends that user's card into this conversation as a text. */
    public void shareFriend() {
        // Candidates are the members of the service's active group, not of the open conversation;
        // names are copied in list order so the dialog's which index maps straight back into
        // users.
        final List<User> users = mainView.getService().getGroupUsers(mainView.getService().getActiveGroupIdx());
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).getName();
        }
        new AlertDialog.Builder(mainView).setTitle(R.string.shareFriend).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                User user = users.get(which);
                // Reuses sendMessage by putting the card text into the input box and restoring the
                // typed draft afterwards, so a card passes the same network check and 127-byte
                // limit as typed text.
                String typed = EditText_detailMessage.getText().toString();
                // Card format is "pttcmd:ShareFriend:" followed by JSON; JSONObject.quote escapes
                // the name and the id is written as a quoted decimal string. Example: name Ann
                // with id 42 gives pttcmd:ShareFriend:{"userName":"Ann","userId":"42"}, which the
                // adapter reads back with getString.
                EditText_detailMessage.setText("pttcmd:ShareFriend:{\"userName\":" + JSONObject.quote(user.getName()) + ",\"userId\":\"" + user.getId() + "\"}");
                sendMessage(getMessageTag());
                EditText_detailMessage.setText(typed);
            }
        }).show();
    }

    /**
     * Reverse of OnMessageMoreFunctions: shows the send row, focuses the more-functions icon and
     * rebuilds the focus chain; the keyboard is left as it is.
     */
    public void OnMessageCloseFunctions() {
        ((RelativeLayout) View_detailMessage.findViewById((R.id.RelativeLayout_moreFunctions))).setVisibility(View.GONE);
        ((RelativeLayout) View_detailMessage.findViewById(R.id.RelativeLayout_sendMessage)).setVisibility(View.VISIBLE);
        ImageView_moreFunctions.requestFocus();
        refreshDetailMessageNextFocusId();
    }

    /**
     * Opens a message's content by type without looking at its state: pictures in the overlay,
     * videos and files through AndroidUtil with a File built from the uri string; other types do
     * nothing.
     */
    public void onShowMessageFullPicture(MyMessage message) {
        if (message.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
            showFullPhoto(message);
        } else if (message.getContentType() == MyMessage.CONTENT_TYPE_VIDEO) {
            File file = new File(message.getUriString());
            AndroidUtil.playVideo(mainView, file);
        } else if (message.getContentType() == MyMessage.CONTENT_TYPE_FILE) {
            File file = new File(message.getUriString());
            AndroidUtil.openFile(mainView, file);
        }
    }


    /**
     * Only a request to show can change: when Config.showDetailMessageBottomView() is false,
     * VISIBLE becomes GONE, while GONE and INVISIBLE pass through unchanged.
     */
    public void setMessageBottomVisibility(int visibility) {

        if (visibility == View.VISIBLE && !Config.showDetailMessageBottomView()) {
            visibility = View.GONE;
        }

        RelativeLayout_messageBottom.setVisibility(visibility);
    }

    /**
     * False when all four function icons are GONE; otherwise true except in two builds. Only GONE
     * is tested, so an INVISIBLE icon still counts as present.
     */
    public boolean hasMoreMessageFunction() {
        if (ImageView_pick.getVisibility() == View.GONE &&
                ImageView_filming.getVisibility() == View.GONE &&
                ImageView_file.getVisibility() == View.GONE &&
                ImageView_personal_card.getVisibility() == View.GONE) {
            return false;
        } else {
            return Config.VersionType != Config.VERSION_VIPER && Config.VersionType != Config.VERSION_Abell_VIPER;
        }
    }


    /**
     * Collects the controls now shown in screen order (back, clear, the list, then either the send
     * row or the functions row) and lets AndroidUtil link neighbours for left/right and up/down
     * navigation. The work is posted so it sees visibility changes made just before the call.
     * isShown is false when any ancestor is hidden, so controls inside a hidden row are left out.
     */
    public void refreshDetailMessageNextFocusId() {
        mainView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<View> viewList = new ArrayList<>();
                if (ImageView_detailMessageback.isShown()) {
                    viewList.add(ImageView_detailMessageback);
                }
                if (TextView_clearDetailMessage.isShown()) {
                    viewList.add(TextView_clearDetailMessage);
                }
                if (detailMessageListView.isShown()) {
                    viewList.add(detailMessageListView);
                }

                RelativeLayout sendLayout = View_detailMessage.findViewById(R.id.RelativeLayout_sendMessage);
                RelativeLayout functionsLayout = View_detailMessage.findViewById(R.id.RelativeLayout_moreFunctions);
                // The two bottom rows are alternatives; only the first one shown adds its
                // controls, which matches the swap done by OnMessageMoreFunctions and
                // OnMessageCloseFunctions.
                if (sendLayout.isShown()) {
                    if (ImageView_moreFunctions.isShown()) {
                        viewList.add(ImageView_moreFunctions);
                    }
                    if (EditText_detailMessage.isShown()) {
                        viewList.add(EditText_detailMessage);
                    }
                    if (Config.isTDPTTVersion()) {
                        if (ImageView_detailSendMessage.isShown()) {
                            viewList.add(ImageView_detailSendMessage);
                        }
                    } else {
                        if (Button_detailSendMessage.isShown()) {
                            viewList.add(Button_detailSendMessage);
                        }
                    }
                } else if (functionsLayout.isShown()) {
                    if (ImageView_closeFunctions.isShown()) {
                        viewList.add(ImageView_closeFunctions);
                    }
                    if (ImageView_pick.isShown()) {
                        viewList.add(ImageView_pick);
                    }
                    if (ImageView_filming.isShown()) {
                        viewList.add(ImageView_filming);
                    }

                    if (ImageView_file.isShown()) {
                        viewList.add(ImageView_file);
                    }
                    if (ImageView_personal_card.isShown()) {
                        viewList.add(ImageView_personal_card);
                    }

                }
                AndroidUtil.refreshNextFocusLeftRightId(viewList);
                AndroidUtil.refreshNextFocusUpDownId(viewList);
            }
        });
    }

    /**
     * Dispatches a row tap by content type and then by state, using the MyMessage the adapter set
     * as the row view's tag; a row without such a tag is ignored.
     */
    public class DetailMessageListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyMessage message = (MyMessage) view.getTag();
            // Read on every tap, so a change to the protocol preference takes effect without
            // reopening the conversation.
            boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(mainView, Constant.EnableNewMessageProtocol, Constant.getDefaultEnableNewMessageProtocol());
            if (message != null) {
                // A voice tap toggles playback. Any previous playback is stopped first, and
                // stoppedTapped is true only if stopping worked and the previous message is the
                // one tapped now, in which case this tap only stops. The tapped row then gets a
                // fresh animation, and both fields record it as current.
                if (message.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
                    Log.i(TAG, "onItemClick:State:" + message.getState());
                    AnimationDrawable animationDrawable = null;
                    boolean stoppedTapped = false;
                    // Child index from adapter position: with first visible position 8 and
                    // position 10 this is child 2.
                    View item = detailMessageListView.getChildAt(position - detailMessageListView.getFirstVisiblePosition());
                    if (currentPlayingMessage != null && currentAnimation != null) {
                        // Both sides of && are evaluated in order, so stopPlayMessageData runs for
                        // the previous message even when it differs from the tapped one.
                        stoppedTapped = mainView.getService().stopPlayMessageData(currentPlayingMessage.getId()) && currentPlayingMessage.getId() == message.getId();
                        currentAnimation.stop();
                        resetAnimation(currentPlayingMessage);
                    }
                    if (item != null) {
                        TextView TextView_othermessage = item.findViewById(R.id.TextView_othermessage);
                        TextView TextView_mymessage = item.findViewById(R.id.TextView_mymessage);
                        if (message.getType() == MyMessage.TYPE_RECEIVE && TextView_othermessage != null) {
                            // A new AnimationDrawable is loaded from resources on each tap and
                            // sized to 20dp before being attached, because setCompoundDrawables
                            // draws with the drawable's own bounds.
                            animationDrawable = (AnimationDrawable) mainView.getResources().getDrawable(R.drawable.voice_left_animation);
                            animationDrawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp20), AndroidUtil.getDp(mainView, R.dimen.dp20)); // 设置图片的大小
                            TextView_othermessage.setCompoundDrawables(null, null, animationDrawable, null);
                            animationDrawable.start();
                        } else if (message.getType() == MyMessage.TYPE_SEND && TextView_mymessage != null) {
                            animationDrawable = (AnimationDrawable) mainView.getResources().getDrawable(R.drawable.voice_right_animation);
                            animationDrawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp20), AndroidUtil.getDp(mainView, R.dimen.dp20)); // 设置图片的大小
                            TextView_mymessage.setCompoundDrawables(null, null, animationDrawable, null);
                            animationDrawable.start();
                        }
                    }
                    currentPlayingMessage = message;
                    currentAnimation = animationDrawable;
                    // Only voice messages in STATE_SUCCESS play; in any other state, sent messages
                    // get retry or cancel dialogs and received ones get nothing.
                    if (message.getState() == MyMessage.STATE_SUCCESS) {
                        Log.i(TAG, "onItemClick:data:" + message.getData());
                        // When the tapped message was already playing, or stopping it now
                        // succeeds, the tap ends playback and restores the static icon instead of
                        // starting again.
                        if (stoppedTapped || mainView.getService().stopPlayMessageData(message.getId())) {
                            animationDrawable.stop();
                            if (item != null) {
                                TextView TextView_othermessage = item.findViewById(R.id.TextView_othermessage);
                                TextView TextView_mymessage = item.findViewById(R.id.TextView_mymessage);
                                if (message.getType() == MyMessage.TYPE_RECEIVE && TextView_othermessage != null) {
                                    TextView_othermessage.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                                } else if (message.getType() == MyMessage.TYPE_SEND && TextView_mymessage != null) {
                                    TextView_mymessage.setCompoundDrawables(null, null, Drawable_voiceRight, null);
                                }
                            }
                        } else {
                            // In-memory encoded data is played first, with the message's format
                            // and its id as the label.
                            if (message.getData() != null) {
                                byte[] data = message.getData();
                                int format = message.getFormat();
                                mainView.getService().playEncodedData(data, format, true, "" + message.getId());
                            } else {
                                // Without in-memory data, a message whose otherId is 1 plays its
                                // file through AndroidUtil.playAudio.
                                if (message.getOtherId() == 1) {
                                    AndroidUtil.playAudio(mainView, new File(message.getUriString()));
                                } else {
                                    // Any other file is read whole and played from byte 44 on: a
                                    // 16044-byte file gives a 16000-byte buffer, and files of 44
                                    // bytes or less are skipped.
                                    byte[] byteData = CommonUtil.File2Bytes(message.getUriString());
                                    if (byteData != null && byteData.length > 44) {
                                        byte[] data = new byte[byteData.length - 44];
                                        System.arraycopy(byteData, 44, data, 0, data.length);
                                        Log.i(TAG, "onItemClick:Uri:" + message.getUriString());
                                        mainView.getService().PlayData(data, true, true, message.getId() + "");
                                    }
                                }
                            }
                        }
                    } else {
                        // Failure offers a file retry; waiting offers a cancel through
                        // onCancelSendFile when otherId is 1 and onCancelSendMessage otherwise.
                        if (message.getType() == MyMessage.TYPE_SEND) {
                            if (message.getState() == MyMessage.STATE_FAILURE) {
                                onRetrySendFile(message.getId());
                            } else if (message.getState() == MyMessage.STATE_WAITING) {
                                if (message.getOtherId() == 1) {
                                    onCancelSendFile(message.getId());
                                } else {
                                    onCancelSendMessage(message.getId());
                                }
                            }
                        }
                    }
                } else if (message.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
                    // Pictures in STATE_SUCCESS open full screen; failed sent pictures offer a
                    // resend, waiting ones a cancel only when otherId is 1, and failed received
                    // ones are downloaded again.
                    if (message.getState() == MyMessage.STATE_SUCCESS) {
                        showFullPhoto(message);
                    } else {
                        if (message.getType() == MyMessage.TYPE_SEND) {
                            if (message.getState() == MyMessage.STATE_FAILURE) {
                                onRetrySendPhoto(message.getId());
                            } else if (message.getState() == MyMessage.STATE_WAITING) {
                                if (message.getOtherId() == 1) {
                                    onCancelSendFile(message.getId());
                                }
                            }
                        } else if (message.getType() == MyMessage.TYPE_RECEIVE) {
                            // The stored data bytes are turned into the sender id by
                            // ByteUtil.bytes2Long, and the file name is the message text from its
                            // last '/' on, slash included: "/a/b.jpg" gives "/b.jpg".
                            if (message.getState() == MyMessage.STATE_FAILURE) {
                                long sendId = ByteUtil.bytes2Long(message.getData());
                                String content = message.getMessage();
                                String filename = content.substring(content.lastIndexOf("/"));
                                mainView.getService().getMessageManager().downloadPicture(message.getId(), sendId, message.getOtherId(), filename, content, message.getGroupId());

                            }
                        }
                    }
                } else if (message.getContentType() == MyMessage.CONTENT_TYPE_VIDEO) {
                    // Videos in STATE_SUCCESS play at once; sent videos that failed or are waiting
                    // get the same retry or cancel choices as voice.
                    if (message.getState() == MyMessage.STATE_SUCCESS) {
                        File file = new File(message.getUriString());
                        AndroidUtil.playVideo(mainView, file);
                    } else {
                        if (message.getType() == MyMessage.TYPE_SEND) {
                            if (message.getState() == MyMessage.STATE_FAILURE) {
                                onRetrySendFile(message.getId());
                            } else if (message.getState() == MyMessage.STATE_WAITING) {
                                if (message.getOtherId() == 1) {
                                    onCancelSendFile(message.getId());
                                } else {
                                    onCancelSendMessage(message.getId());
                                }
                            }
                        }
                    }
                } else if (message.getContentType() == MyMessage.CONTENT_TYPE_TEXT) {
                    //目前只针对发出的消息需要判断,作为是否已读的check
                    if (message.getType() == MyMessage.TYPE_SEND) {
                        // Old protocol: the receipt dialog opens only when receipt records exist
                        // for this id. New protocol: failure offers a resend, waiting a cancel,
                        // and any other state lets a message starting with "SOS", in any case, be
                        // cancelled while it is still recent.
                        if (!enableNewMessageProtocol) {
                            int messageId = message.getId();
                            List<MessageRecord> messageRecords = mainView.getService().getDataBaseManager().getMessageRecord(messageId);
                            if (messageRecords.size() > 0) {
                                MessageReceiveStatusDialogManager.getInstance(mainView).showSearchBluetoothDeviceDialog(messageId);
                            }
                        } else {
                            if (message.getState() == MyMessage.STATE_FAILURE) {
                                onRetrySendMessage(message.getId());
                            } else if (message.getState() == MyMessage.STATE_WAITING) {
                                onCancelSendMessage(message.getId());
                            } else {
                                //消息最多只超时2分钟的取消发送
                                if (message.getMessage().toUpperCase().startsWith("SOS")) {
                                    try {
                                        long diffMillisecond;
                                        // Elapsed time is measured from the stored "yyyy-MM-dd
                                        // HH:mm:ss" string, so a message stamped 10:00:00 can be
                                        // cancelled until 10:01:59; a parse failure is printed and
                                        // nothing is offered.
                                        diffMillisecond = System.currentTimeMillis() - timeFormat.parse(message.getTime()).getTime();
                                        if (diffMillisecond < 1000 * 60 * 2) {
                                            cancleSelfSOSAlarm(message);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else if (message.getContentType() == MyMessage.CONTENT_TYPE_FILE) {
                    // Files in STATE_SUCCESS open through AndroidUtil.openFile; sent files that
                    // failed or are waiting get the same retry or cancel choices as voice.
                    if (message.getState() == MyMessage.STATE_SUCCESS) {
                        File file = new File(message.getUriString());
                        AndroidUtil.openFile(mainView, file);
                    } else {
                        if (message.getType() == MyMessage.TYPE_SEND) {
                            if (message.getState() == MyMessage.STATE_FAILURE) {
                                onRetrySendFile(message.getId());
                            } else if (message.getState() == MyMessage.STATE_WAITING) {
                                if (message.getOtherId() == 1) {
                                    onCancelSendFile(message.getId());
                                } else {
                                    onCancelSendMessage(message.getId());
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Handles a tap passed in as the ListViewItem that getView stores on both bubble text views.
     * Voice follows the same toggle as the item click listener but plays without checking message
     * state; sent text gets the receipt dialog or retry and cancel; every other case does nothing.
     * Any exception is logged rather than thrown.
     */
    public void clickDetailTextMessage(ListViewItem listViewItem) {
        try {
            MyMessage message = (MyMessage) listViewItem.tag;
            boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(mainView, Constant.EnableNewMessageProtocol, Constant.getDefaultEnableNewMessageProtocol());
            if (message != null) {
                if (message.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
                    AnimationDrawable animationDrawable = null;
                    boolean stoppedTapped = false;
                    View item = null;
                    // The row is found by scanning on-screen children for a tag with the same id,
                    // which does not depend on the ListViewItem's stored position still being
                    // current.
                    for (int i = 0; i < detailMessageListView.getChildCount(); i++) {
                        View itemTmp = detailMessageListView.getChildAt(i);
                        Object tag = itemTmp.getTag();
                        if (tag instanceof MyMessage && ((MyMessage) tag).getId() == message.getId()) {
                            item = itemTmp;
                            break;
                        }
                    }
                    if (currentPlayingMessage != null && currentAnimation != null) {
                        stoppedTapped = mainView.getService().stopPlayMessageData(currentPlayingMessage.getId()) && currentPlayingMessage.getId() == message.getId();
                        currentAnimation.stop();
                        resetAnimation(currentPlayingMessage);
                    }
                    if (item != null) {
                        TextView TextView_othermessage = item.findViewById(R.id.TextView_othermessage);
                        TextView TextView_mymessage = item.findViewById(R.id.TextView_mymessage);
                        if (message.getType() == MyMessage.TYPE_RECEIVE && TextView_othermessage != null) {
                            animationDrawable = (AnimationDrawable) mainView.getResources().getDrawable(R.drawable.voice_left_animation);
                            animationDrawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp20), AndroidUtil.getDp(mainView, R.dimen.dp20)); // 设置图片的大小
                            TextView_othermessage.setCompoundDrawables(null, null, animationDrawable, null);
                            animationDrawable.start();
                        } else if (message.getType() == MyMessage.TYPE_SEND && TextView_mymessage != null) {
                            animationDrawable = (AnimationDrawable) mainView.getResources().getDrawable(R.drawable.voice_right_animation);
                            animationDrawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp20), AndroidUtil.getDp(mainView, R.dimen.dp20)); // 设置图片的大小
                            TextView_mymessage.setCompoundDrawables(null, null, animationDrawable, null);
                            animationDrawable.start();
                        }
                    }
                    currentPlayingMessage = message;
                    currentAnimation = animationDrawable;
                    // Same rule as the item listener: if this message was already playing, or
                    // stopping it now succeeds, the tap only stops playback and puts back the
                    // static icon.
                    if (stoppedTapped || mainView.getService().stopPlayMessageData(message.getId())) {
                        animationDrawable.stop();
                        if (item != null) {
                            TextView TextView_othermessage = item.findViewById(R.id.TextView_othermessage);
                            TextView TextView_mymessage = item.findViewById(R.id.TextView_mymessage);
                            if (message.getType() == MyMessage.TYPE_RECEIVE && TextView_othermessage != null) {
                                TextView_othermessage.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                            } else if (message.getType() == MyMessage.TYPE_SEND && TextView_mymessage != null) {
                                TextView_mymessage.setCompoundDrawables(null, null, Drawable_voiceRight, null);
                            }
                        }
                    } else {
                        // Playback sources in the same order as the item listener: in-memory data,
                        // the system player when otherId is 1, or the file's bytes from offset 44
                        // on.
                        if (message.getData() != null) {
                            byte[] data = message.getData();
                            int format = message.getFormat();
                            mainView.getService().playEncodedData(data, format, true, "" + message.getId());
                        } else {
                            if (message.getOtherId() == 1) {
                                AndroidUtil.playAudio(mainView, new File(message.getUriString()));
                            } else {
                                byte[] byteData = CommonUtil.File2Bytes(message.getUriString());
                                if (byteData != null && byteData.length > 44) {
                                    byte[] data = new byte[byteData.length - 44];
                                    System.arraycopy(byteData, 44, data, 0, data.length);
                                    mainView.getService().PlayData(data, true, true, message.getId() + "");
                                }
                            }
                        }
                    }
                } else if (message.getContentType() == MyMessage.CONTENT_TYPE_TEXT && message.getType() == MyMessage.TYPE_SEND) {
                    // Old protocol shows receipts only when records exist; new protocol offers a
                    // resend on failure and a cancel while waiting, with no SOS handling in this
                    // path.
                    if (!enableNewMessageProtocol) {
                        int id = message.getId();
                        List<MessageRecord> messageRecords = mainView.getService().getDataBaseManager().getMessageRecord(id);
                        if (messageRecords.size() > 0) {
                            MessageReceiveStatusDialogManager.getInstance(mainView).showSearchBluetoothDeviceDialog(id);
                        }
                    } else {
                        if (message.getState() == MyMessage.STATE_FAILURE) {
                            onRetrySendMessage(message.getId());
                        } else if (message.getState() == MyMessage.STATE_WAITING) {
                            onCancelSendMessage(message.getId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "clickDetailTextMessage:" + e.getMessage());
        }
    }

    /**
     * Returning true consumes the long press, so no item click follows it; rows without a
     * MyMessage tag are ignored but still consumed.
     */
    public class DetailMessageListItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            MyMessage message = (MyMessage) view.getTag();
            if (message != null) {
                longClickMessage(message);
            }
            return true;
        }
    }

    /**
     * Empties only the in-memory list and refreshes the view; the database rows stay as they are.
     */
    public void notifyClearMessage() {
        detailMessageList.clear();
        detailMessageListViewAdapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return detailMessageListView;
    }

    public long getLastSelectItemTime() {
        return this.lastSelectItemTime;
    }

    /**
     * Focuses the view that the list's next-focus-down id points at, which
     * refreshDetailMessageNextFocusId sets; with no id set, findViewById finds nothing and focus
     * stays where it is.
     */
    public void requestBottomFocus() {
        View bottomView = View_detailMessage.findViewById(detailMessageListView.getNextFocusDownId());
        if (bottomView != null) {
            bottomView.requestFocus();
        }
    }

    /**
     * Serves detailMessageList rows, with the position used as item id. getView resets the
     * visibility, text, drawables, tags and layout rules of a row on every call, because a
     * recycled convertView still carries whatever the previous row set.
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
            View view = convertView;
            // Only a new row picks a layout; a recycled convertView keeps the one it was inflated
            // with.
            if (view == null) {
                int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
                if (skinType == Constant.SkinType_Black) {
                    if (Config.isQiXiangDevice()) {
                        view = mainView.getLayoutInflater().inflate(R.layout.item_detailmessage_qixiang, null);
                    } else {
                        view = mainView.getLayoutInflater().inflate(R.layout.item_detailmessage_black, null);
                    }
                } else {
                    if (Config.isTDPTTVersion()) {
                        view = mainView.getLayoutInflater().inflate(R.layout.item_detailmessage_3dptt, null);
                    } else {
                        view = mainView.getLayoutInflater().inflate(R.layout.item_detailmessage, null);
                    }
                }
            }
            ViewGroup viewGroup = (ViewGroup) view;
            // Reset on every bind because a URL text row switches it to FOCUS_BLOCK_DESCENDANTS
            // below; without the reset a recycled row would go on blocking.
            viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            if (Config.IsVersionType(Config.VERSION_BecorePTT)) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            TextView TextView_time = view.findViewById(R.id.TextView_time);

            RelativeLayout RelativeLayout_other = view.findViewById(R.id.RelativeLayout_other);
            RelativeLayout RelativeLayout_my = view.findViewById(R.id.RelativeLayout_my);
            TextView TextView_othername = view.findViewById(R.id.TextView_othername);
            TextView TextView_othermessage = view.findViewById(R.id.TextView_othermessage);
            TextView TextView_mymessage = view.findViewById(R.id.TextView_mymessage);
            ImageView ImageView_myPicture = view.findViewById(R.id.ImageView_myPicture);
            ImageView ImageView_otherPicture = view.findViewById(R.id.ImageView_otherPicture);
            ImageView ImageView_otherRecvState = view.findViewById(R.id.ImageView_otherRecvState);
            ImageView ImageView_mySendState = view.findViewById(R.id.ImageView_mySendState);
            LinearLayout LinearLayout_mySendState = view.findViewById(R.id.LinearLayout_mySendState);
            TextView TextView_process = view.findViewById(R.id.TextView_process);
            TextView TextView_info = view.findViewById(R.id.TextView_info);
            TextView TextView_size = view.findViewById(R.id.TextView_size);
            ImageView ImageView_otherhead = view.findViewById(R.id.ImageView_otherhead);
            ImageView ImageView_myhead = view.findViewById(R.id.ImageView_myhead);
            // The three info labels start hidden on every bind and are shown again only by the
            // branches that fill them.
            AndroidUtil.setViewVisibility(TextView_process, View.GONE);
            AndroidUtil.setViewVisibility(TextView_info, View.GONE);
            AndroidUtil.setViewVisibility(TextView_size, View.GONE);
            MyMessage myMessage = detailMessageList.get(position);
            // Mode 2 of getMessageTime gives the separator text in most layouts; TDPTT layouts use
            // mode 3 for the separator and mode 4 for the time beside each bubble.
            String time = AndroidUtil.getMessageTime(myMessage.getTime(), 2);
            Log.i(TAG, "TextView_time1:" + myMessage.getTime() + ":" + AndroidUtil.getMessageTime(myMessage.getTime(), 4));
            if (Config.isTDPTTVersion()) {
                TextView_time.setVisibility(View.VISIBLE);
                TextView_time.setText(AndroidUtil.getMessageTime(myMessage.getTime(), 3));
                TextView TextView_time1 = view.findViewById(R.id.TextView_time1);
                TextView TextView_time2 = view.findViewById(R.id.TextView_time2);
                if (myMessage.getType() == MyMessage.TYPE_RECEIVE) {
                    TextView_time2.setText(AndroidUtil.getMessageTime(myMessage.getTime(), 4));
                } else {
                    TextView_time1.setText(AndroidUtil.getMessageTime(myMessage.getTime(), 4));
                }
                // A separator is shown only when its text differs from the previous row's, so
                // consecutive messages with the same formatted time share one header; row 0 always
                // shows it.
                if (position > 0 && AndroidUtil.getMessageTime(detailMessageList.get(position - 1).getTime(), 3).equals(AndroidUtil.getMessageTime(myMessage.getTime(), 3))) {
                    TextView_time.setVisibility(View.GONE);
                }
            } else {
                TextView_time.setVisibility(View.VISIBLE);
                TextView_time.setText(time);
                if (position > 0 && AndroidUtil.getMessageTime(detailMessageList.get(position - 1).getTime(), 2).equals(time)) {
                    TextView_time.setVisibility(View.GONE);
                }
            }
            // Long presses on the bubble text go to DetailMessageLongClickListener, which reads
            // the ListViewItem set on these views at the end of getView.
            TextView_mymessage.setOnLongClickListener(detailMessageLongClickListener);
            TextView_othermessage.setOnLongClickListener(detailMessageLongClickListener);
            if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                ImageView_otherhead.setVisibility(View.INVISIBLE);
                ImageView_myhead.setVisibility(View.INVISIBLE);
            }

            boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(mainView, Constant.EnableNewMessageProtocol, Constant.getDefaultEnableNewMessageProtocol());
            long size = myMessage.getSize();
            Log.i(TAG, "size:" + size);

            // Tag for the media thumbnails: this manager followed by the message, so code handling
            // those views can reach both.
            ArrayList<Object> tagDataList;
            tagDataList = new ArrayList<>();
            tagDataList.add(DetailMessageViewManager.this);
            tagDataList.add(myMessage);
            String info = "";
            String sizeInfo = "";
            // Received bubble: the sent side is hidden and every part of the received side is
            // reset before the content type is drawn.
            if (myMessage.getType() == MyMessage.TYPE_RECEIVE) {
                RelativeLayout_other.setVisibility(View.VISIBLE);
                RelativeLayout_my.setVisibility(View.GONE);
                TextView_othermessage.setVisibility(View.VISIBLE);

                // 处理卡片消息
                FrameLayout otherMessageContainer = view.findViewById(R.id.cardOtherMessageContainer);
                // Emptied on every bind so a recycled row does not keep a card from an earlier
                // message.
                if (otherMessageContainer != null) {
                    otherMessageContainer.setVisibility(View.GONE);
                    otherMessageContainer.removeAllViews();
                }


                // When custom names are enabled and the service holds one for the sender id, it
                // replaces the stored sender name.
                if (Config.needCustomUserName() && mainView.getService().getCustomNames().containsKey(myMessage.getOtherId())) {
                    TextView_othername.setText((CharSequence) mainView.getService().getCustomNames().get(myMessage.getOtherId()));
                } else {
                    TextView_othername.setText(myMessage.getOtherName());
                }
                ImageView_otherPicture.setVisibility(View.GONE);
                ImageView_otherRecvState.setVisibility(View.GONE);
                TextView_othermessage.setTextIsSelectable(false);
                // Received rows put the name label at the left and the size label right of it; the
                // sent branch reverses both. Each side removes the other side's rule first,
                // because a recycled row keeps the rules of its last bind.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TextView_info.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) TextView_size.getLayoutParams();
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.addRule(RelativeLayout.RIGHT_OF, TextView_info.getId());
                if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
                    TextView_othermessage.setVisibility(View.GONE);
                    Log.d("picture", "UriString:" + myMessage.getUriString());
                    // A picture whose file exists is marked STATE_SUCCESS on the in-memory message
                    // before the state check, so it shows as a thumbnail whatever state is stored.
                    if (AndroidUtil.isFileExists(myMessage.getUriString())) {
                        myMessage.setState(MyMessage.STATE_SUCCESS);
                    }
                    ImageView_otherPicture.setVisibility(View.VISIBLE);
                    ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("picture"));
                    ImageView_otherPicture.setTag(tagDataList);
                    if (myMessage.getState() == MyMessage.STATE_SUCCESS) {
                        if (myMessage.getUriString() != null && new File(myMessage.getUriString()).exists()) {
                            // Thumbnail requested at 100dp square; if no bitmap comes back the
                            // placeholder picture icon set above stays.
                            Bitmap bitmap = AndroidUtil.getBitmap(myMessage.getUriString(), AndroidUtil.getDp(mainView, R.dimen.dp100), AndroidUtil.getDp(mainView, R.dimen.dp100));
                            if (bitmap != null) {
                                ImageView_otherPicture.setImageBitmap(bitmap);
                            }
                        }
                    }
                } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VIDEO) {
                    TextView_othermessage.setVisibility(View.GONE);
                    ImageView_otherPicture.setVisibility(View.VISIBLE);
                    Log.d("picture", "UriString:" + myMessage.getUriString());
                    File file = new File(myMessage.getUriString());
                    if (file.exists()) {
                        info = file.getName();
                        // Falls back to the file length when the message has no size: size 0 with
                        // a 2048-byte file formats 2048.
                        sizeInfo = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";
                    }
                    // Thumbnail is two layers: the preview frame, or the generic video icon when
                    // there is no preview path or it cannot be read, with a play icon on top.
                    Drawable[] drawableArray = new Drawable[2];
                    String previewPicturePath = AndroidUtil.getPreviewPicturePath(mainView, myMessage.getUriString());
                    if (previewPicturePath != null) {
                        // try-with-resources closes the preview stream once the BitmapDrawable has
                        // decoded it.
                        try (FileInputStream previewStream = new FileInputStream(previewPicturePath)) {
                            drawableArray[0] = new BitmapDrawable(previewStream);
                        } catch (IOException e) {
                            drawableArray[0] = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
                        }
                    } else {
                        drawableArray[0] = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
                    }
                    drawableArray[1] = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("begin"));
                    LayerDrawable layerDrawable = new LayerDrawable(drawableArray);
                    // setLayerWidth, setLayerHeight and setLayerGravity exist from API 23 and size
                    // the play icon to a third of the preview height, centred; older versions
                    // reach a similar centre square with insets.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        layerDrawable.setLayerWidth(1, drawableArray[0].getIntrinsicHeight() / 3);
                        layerDrawable.setLayerHeight(1, drawableArray[0].getIntrinsicHeight() / 3);
                        layerDrawable.setLayerGravity(1, Gravity.CENTER);
                    } else {
                        // Example: a 300x240 preview gives left and right insets of 100 and top
                        // and bottom of 120 - 50 = 70, leaving a 100x100 square in the middle.
                        int left = drawableArray[0].getIntrinsicWidth() / 3;
                        int top = drawableArray[0].getIntrinsicHeight() / 2 - drawableArray[0].getIntrinsicWidth() / 6;
                        int right = drawableArray[0].getIntrinsicWidth() / 3;
                        int bottom = drawableArray[0].getIntrinsicHeight() / 2 - drawableArray[0].getIntrinsicWidth() / 6;
                        layerDrawable.setLayerInset(1, left, top, right, bottom);
                    }
                    ImageView_otherPicture.setImageDrawable(layerDrawable);
                    ImageView_otherPicture.setTag(tagDataList);
                } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_FILE) {
                    TextView_othermessage.setVisibility(View.GONE);
                    ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("file"));
                    ImageView_otherPicture.setVisibility(View.VISIBLE);
                    Log.d("picture", "UriString:" + myMessage.getUriString());
                    if (AndroidUtil.isFileExists(myMessage.getUriString())) {
                        myMessage.setState(MyMessage.STATE_SUCCESS);

                        // Extension is the text after the last '.', upper-cased, e.g.
                        // "report.Docx" gives "DOCX" and the word icon; no dot, or a dot at the
                        // end, keeps the generic file icon. On received rows this runs only when
                        // the file exists.
                        int index = myMessage.getUriString().lastIndexOf('.');
                        if (index >= 0 && index < myMessage.getUriString().length() - 1) {
                            String extname = myMessage.getUriString().substring(index + 1).toUpperCase();
                            if ("DOC".equals(extname) || "DOCX".equals(extname)) {
                                ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("word"));
                            } else if ("XLS".equals(extname) || "XLSX".equals(extname)) {
                                ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("excel"));
                            } else if ("PPT".equals(extname) || "PPTX".equals(extname)) {
                                ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("ppt"));
                            } else if ("PDF".equals(extname)) {
                                ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("pdf"));
                            } else if ("APK".equals(extname)) {
                                ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("apk"));
                            } else if (MediaFile.isAudioFileType(myMessage.getUriString())) {
                                ImageView_otherPicture.setImageResource(AndroidUtil.getDrawableResourceId("mp3"));
                            }
                        }

                    }
                    // Name and size are filled even when the file is missing; File.length()
                    // returns 0 for a file that does not exist.
                    File file = new File(myMessage.getUriString());

                    info = file.getName();
                    sizeInfo = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";

                    ImageView_otherPicture.setTag(tagDataList);
                } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_TEXT) {
                    // Call-record rows (otherId 7) show the start icon when process is 3 or 5 and
                    // the end icon for any other value, with the text from getVideoCallMessage.
                    if (myMessage.getOtherId() == 7) {
                        if (myMessage.getProcess() == 5 || myMessage.getProcess() == 3) {
                            TextView_othermessage.setCompoundDrawables(Drawable_videocall_start, null, null, null);
                        } else {
                            TextView_othermessage.setCompoundDrawables(Drawable_videocall_end, null, null, null);
                        }
                        TextView_othermessage.setText(mainView.getService().getVideoCallMessage(myMessage));
                    } else if (myMessage.getMessage().startsWith("pttcmd:ShareFriend:")){
                        // Only the first prefix is stripped and surrounding spaces trimmed before
                        // the remainder is parsed as JSON.
                        String jsonString = myMessage.getMessage().replaceFirst("pttcmd:ShareFriend:", "").trim();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String cardUsername = jsonObject.getString("userName");
                            String cardGuid = jsonObject.getString("userId");
                            FrameLayout cardContainer = view.findViewById(R.id.otherMessageContainer);
                            TextView originalMessageView = view.findViewById(R.id.TextView_othermessage);
                            if (originalMessageView != null) {
                                originalMessageView.setVisibility(View.GONE);
                            }
                            otherMessageContainer.setVisibility(View.VISIBLE);
                            // Inflating with attachToRoot false takes layout params from the
                            // container; addView attaches the card once it is filled.
                            View cardView = LayoutInflater.from(mainView).inflate(R.layout.personal_card, otherMessageContainer, false);
                            ImageView cardProfilePic = cardView.findViewById(R.id.avatar_image);
                            TextView usernameText = cardView.findViewById(R.id.username_text);
                            TextView cardTitleView = cardView.findViewById(R.id.TextView_CardBottom);
                            usernameText.setText(cardUsername);
                            if(Config.IsVersionType(Config.VERSION_NEXL)){
                                if(cardTitleView != null){
                                    cardTitleView.setText(mainView.getString(R.string.AddContact));
                                }
                            }
                            cardProfilePic.setImageResource(AndroidUtil.getDrawableResourceId("personal_user_card"));
                            // Received cards are clickable: if the card's user is neither a buddy
                            // already nor this account, a dialog offers to add them through
                            // addBuddyById. Sent cards get no click handler.
                            cardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(!mainView.checkBuddyAdded(Long.parseLong(cardGuid)) && Long.parseLong(cardGuid)!= mainView.getService().getId()){
                                        new AlertDialog.Builder(mainView)
                                                .setTitle(R.string.AddBuddy)
                                                .setMessage(String.format(mainView.getString(R.string.AddAsFriend), cardUsername))
                                                .setPositiveButton(R.string.Add, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mainView.addBuddyById(Long.parseLong(cardGuid));
                                                    }
                                                })
                                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            });
                            otherMessageContainer.addView(cardView);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        TextView_othermessage.setVisibility(View.VISIBLE);
                        TextView_othermessage.setText(myMessage.getMessage());
                        TextView_othermessage.setCompoundDrawables(null, null, null, null);
                    }

                    // Received text is made selectable here, and a URL is shown in blue with
                    // descendant focus blocked so the row, not the text view, takes D-pad focus.
                    TextView_othermessage.setTextIsSelectable(true);

                    if (AndroidUtil.isUrl(myMessage.getMessage())) {
                        TextView_othermessage.setTextColor(mainView.getResources().getColor(R.color.text_message_blue));
                        viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }
                } else {
                    // Duration text, each later source overriding the earlier: the message text
                    // read as a number of seconds; else data length / 500 for format 1 or / 1000
                    // for format 0; finally, if the file exists, its length / 16000. Example:
                    // 48000 bytes of format 1 data gives 96.
                    String durationText = "";
                    if (myMessage.getMessage() != null) {
                        durationText = AndroidUtil.formatAudioTime(Integer.valueOf(myMessage.getMessage()));
                    } else {
                        if (myMessage.getData() != null) {
                            int format = myMessage.getFormat();
                            if (format == 1) {
                                durationText = AndroidUtil.formatAudioTime(myMessage.getData().length / 500);
                            } else if (format == 0) {
                                durationText = AndroidUtil.formatAudioTime(myMessage.getData().length / 1000);
                            }
                        }
                    }
                    if ((myMessage.getUriString() != null) && (new File(myMessage.getUriString()).exists())) {
                        info = new File(myMessage.getUriString()).getName();
                        sizeInfo = "(" + AndroidUtil.formatFileSize(size > 0 ? size : new File(myMessage.getUriString()).length()) + ")";
                        // A file under 16000 bytes divides to 0, which is raised to 1: a
                        // 40000-byte file gives 2, a 9000-byte file gives 1.
                        long duration = (new File(myMessage.getUriString()).length() / 16000);
                        durationText = AndroidUtil.formatAudioTime(duration == 0 ? (long) 1 : duration);
                    }

                    if (durationText.length() > 0) {
                        TextView_othermessage.setText(durationText);
                    } else {
                        TextView_othermessage.setText(null);
                    }
                    TextView_othermessage.setCompoundDrawables(null, null, Drawable_voiceLeft, null);
                }
            } else {
                // Sent bubble: the received side is hidden and the send-state row starts hidden
                // until the state check at the end decides.
                RelativeLayout_other.setVisibility(View.GONE);
                RelativeLayout_my.setVisibility(View.VISIBLE);
                TextView_mymessage.setVisibility(View.VISIBLE);
                LinearLayout_mySendState.setVisibility(View.GONE);
                ImageView_myPicture.setVisibility(View.GONE);
                TextView_mymessage.setTextIsSelectable(false);

                // Emptied on every bind for the same recycling reason as the received card
                // container.
                FrameLayout myMessageContainer = view.findViewById(R.id.cardMyMessageContainer);
                if (myMessageContainer != null) {
                    myMessageContainer.setVisibility(View.GONE);
                    myMessageContainer.removeAllViews();
                }

                // Mirror of the received rules: name label left of the size label, size label on
                // the right edge.
                RelativeLayout.LayoutParams layoutParams;
                layoutParams = (RelativeLayout.LayoutParams) TextView_info.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.LEFT_OF, TextView_size.getId());
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) TextView_size.getLayoutParams();
                layoutParams1.removeRule(RelativeLayout.RIGHT_OF);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
                    TextView_mymessage.setVisibility(View.GONE);
                    ImageView_myPicture.setVisibility(View.VISIBLE);
                    Log.d("picture", "UriString:" + myMessage.getUriString());
                    File file = new File(myMessage.getUriString());
                    if (!file.exists()) {
                        ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("picture"));
                    } else {
                        Bitmap bitmap = AndroidUtil.getBitmap(myMessage.getUriString(), AndroidUtil.getDp(mainView, R.dimen.dp100), AndroidUtil.getDp(mainView, R.dimen.dp100));
                        if (bitmap != null) {
                            ImageView_myPicture.setImageBitmap(bitmap);
                        }

                        info = file.getName();
                        // Size text is "(" plus the size, then "," and the message text when that
                        // is non-empty, then ")": size S with title t gives "(S,t)". With a title,
                        // the label also gets marquee focus and at most half the screen width.
                        sizeInfo = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length());
                        String title = myMessage.getMessage();
                        if (title != null && !title.equals("")) {
                            ((MarqueeTextViewInterface) TextView_size).setIsFocused(true);
                            sizeInfo += "," + title;
                            TextView_size.setMaxWidth((int) (deviceWidth / 2.0));
                        }
                        sizeInfo += ")";
                    }
                    ImageView_myPicture.setTag(tagDataList);
                } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_FILE) {
                    TextView_mymessage.setVisibility(View.GONE);
                    ImageView_myPicture.setVisibility(View.VISIBLE);
                    Log.d("File", "UriString:" + myMessage.getUriString());
                    ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("file"));
                    // Unlike the received branch, the extension icon is chosen without checking
                    // that the file exists.
                    int index = myMessage.getUriString().lastIndexOf('.');
                    if (index >= 0 && index < myMessage.getUriString().length() - 1) {
                        String extname = myMessage.getUriString().substring(index + 1).toUpperCase();
                        if ("DOC".equals(extname) || "DOCX".equals(extname)) {
                            ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("word"));
                        } else if ("XLS".equals(extname) || "XLSX".equals(extname)) {
                            ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("excel"));
                        } else if ("PPT".equals(extname) || "PPTX".equals(extname)) {
                            ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("ppt"));
                        } else if ("PDF".equals(extname)) {
                            ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("pdf"));
                        } else if ("APK".equals(extname)) {
                            ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("apk"));
                        } else if (MediaFile.isAudioFileType(myMessage.getUriString())) {
                            ImageView_myPicture.setImageResource(AndroidUtil.getDrawableResourceId("mp3"));
                        }
                    }
                    File file = new File(myMessage.getUriString());
                    info = file.getName();
                    sizeInfo = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";
                    ImageView_myPicture.setTag(tagDataList);
                } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_TEXT) {
                    // Sent call-record text puts the other party's name on its own line above the
                    // call text.
                    if (myMessage.getOtherId() == 7) {
                        if (myMessage.getProcess() == 5 || myMessage.getProcess() == 3) {
                            TextView_mymessage.setCompoundDrawables(Drawable_videocall_start, null, null, null);
                        } else {
                            TextView_mymessage.setCompoundDrawables(Drawable_videocall_end, null, null, null);
                        }
                        TextView_mymessage.setText(myMessage.getOtherName() + "\n" + mainView.getService().getVideoCallMessage(myMessage));

                    } else if (myMessage.getMessage().startsWith("pttcmd:ShareFriend:")){
                        String jsonString = myMessage.getMessage().replaceFirst("pttcmd:ShareFriend:", "").trim();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String cardUsername = jsonObject.getString("userName");
                            String cardGuid = jsonObject.getString("userId");
                            FrameLayout myCardContainer = view.findViewById(R.id.myMessageContainer);
                            TextView myMessageView = view.findViewById(R.id.TextView_mymessage);
                            if (myMessageView != null) {
                                myMessageView.setVisibility(View.GONE);
                            }

                            myMessageContainer.setVisibility(View.VISIBLE);
                            View cardView = LayoutInflater.from(mainView).inflate(R.layout.personal_card, myMessageContainer, false);
                            ImageView cardProfilePic = cardView.findViewById(R.id.avatar_image);
                            TextView usernameText = cardView.findViewById(R.id.username_text);
                            TextView cardTitleView = cardView.findViewById(R.id.TextView_CardBottom);
                            usernameText.setText(cardUsername);
                            if(Config.IsVersionType(Config.VERSION_NEXL)){
                                if(cardTitleView != null){
                                    cardTitleView.setText(mainView.getString(R.string.AddContact));
                                }
                            }
                            // Same card layout as received rows, but with no click handler on it.
                            cardProfilePic.setImageResource(AndroidUtil.getDrawableResourceId("personal_user_card"));
                            myMessageContainer.addView(cardView);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        TextView_mymessage.setVisibility(View.VISIBLE);
                        TextView_mymessage.setText(myMessage.getMessage());
                        TextView_mymessage.setCompoundDrawables(null, null, null, null);
                    }

                    // The end of getView sets both text views selectable for every text message,
                    // so this choice is replaced there.
                    if (enableNewMessageProtocol) {
                        TextView_mymessage.setTextIsSelectable(true);
                    } else {
                        TextView_mymessage.setTextIsSelectable(false);
                    }

                    if (AndroidUtil.isUrl(myMessage.getMessage())) {
                        TextView_mymessage.setTextColor(mainView.getResources().getColor(R.color.text_message_blue));
                    }

                    //查询未收到该消息的人数
                    if (!enableNewMessageProtocol) {
                        // Under the old protocol, a positive count of receivers without the
                        // message fills the info label with the NotReceived text and that count,
                        // and shows an empty size label beside it.
                        int id = myMessage.getId();
                        DataBaseManager dataBaseManager = mainView.getService().getDataBaseManager();
                        int notReceivedMessageCount = dataBaseManager.getNotReceivedMessageCount(id);
                        if (notReceivedMessageCount > 0) {
                            String info1 = mainView.getString(R.string.NotReceived) + ":" + notReceivedMessageCount;
                            TextView_info.setText(info1);
                            TextView_info.setVisibility(View.VISIBLE);
                            TextView_size.setText("");
                            TextView_size.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
                    String durationText = "";
                    if (myMessage.getMessage() != null) {
                        // Unlike the received branch, a duration text that is not a number is
                        // caught and shown as "1".
                        try {
                            durationText = AndroidUtil.formatAudioTime(Integer.valueOf(myMessage.getMessage()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            durationText = "1";
                        }
                    } else {
                        if (myMessage.getData() != null) {
                            int format = myMessage.getFormat();
                            if (format == 1) {
                                durationText = AndroidUtil.formatAudioTime(myMessage.getData().length / 500);
                            } else if (format == 0) {
                                durationText = AndroidUtil.formatAudioTime(myMessage.getData().length / 1000);
                            }
                        }
                    }
                    if ((myMessage.getUriString() != null) && (new File(myMessage.getUriString()).exists())) {
                        info = new File(myMessage.getUriString()).getName();
                        sizeInfo = "(" + AndroidUtil.formatFileSize(size > 0 ? size : new File(myMessage.getUriString()).length()) + ")";
                        long duration = (new File(myMessage.getUriString()).length() / 16000);
                        durationText = AndroidUtil.formatAudioTime(duration == 0 ? (long) 1 : duration);
                    }

                    if (durationText.length() > 0) {
                        TextView_mymessage.setText(durationText);
                    } else {
                        TextView_mymessage.setText(null);
                    }
                    TextView_mymessage.setCompoundDrawables(null, null, Drawable_voiceRight, null);
                } else if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VIDEO) {
                    TextView_mymessage.setVisibility(View.GONE);
                    ImageView_myPicture.setVisibility(View.VISIBLE);
                    Log.d("picture", "UriString:" + myMessage.getUriString());
                    File file = new File(myMessage.getUriString());
                    if (file.exists()) {
                        info = file.getName();
                        sizeInfo = "(" + AndroidUtil.formatFileSize(size > 0 ? size : file.length()) + ")";
                    }

                    Drawable[] drawableArray = new Drawable[2];
                    String previewPicturePath = AndroidUtil.getPreviewPicturePath(mainView, myMessage.getUriString());
                    if (previewPicturePath != null) {
                        try (FileInputStream previewStream = new FileInputStream(previewPicturePath)) {
                            drawableArray[0] = new BitmapDrawable(previewStream);
                        } catch (IOException e) {
                            drawableArray[0] = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
                        }
                    } else {
                        drawableArray[0] = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("video"));
                    }
                    drawableArray[1] = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("begin"));
                    LayerDrawable layerDrawable = new LayerDrawable(drawableArray);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        layerDrawable.setLayerWidth(1, drawableArray[0].getIntrinsicHeight() / 3);
                        layerDrawable.setLayerHeight(1, drawableArray[0].getIntrinsicHeight() / 3);
                        layerDrawable.setLayerGravity(1, Gravity.CENTER);
                    } else {
                        int left = drawableArray[0].getIntrinsicWidth() / 3;
                        int top = drawableArray[0].getIntrinsicHeight() / 2 - drawableArray[0].getIntrinsicWidth() / 6;
                        int right = drawableArray[0].getIntrinsicWidth() / 3;
                        int bottom = drawableArray[0].getIntrinsicHeight() / 2 - drawableArray[0].getIntrinsicWidth() / 6;
                        layerDrawable.setLayerInset(1, left, top, right, bottom);
                    }

                    ImageView_myPicture.setImageDrawable(layerDrawable);
                    ImageView_myPicture.setTag(tagDataList);

                }
            }
            // Name and size labels show for every file, video and picture, and for every row while
            // conversation 1 is open. With no name found, the last path segment is used with the
            // Unknown string as size.
            if ((mainView.isShowingDetailMessageView() && getMessageTag().getId() == 1) ||
                    myMessage.getContentType() == MyMessage.CONTENT_TYPE_FILE || myMessage.getContentType() == MyMessage.CONTENT_TYPE_VIDEO ||
                    myMessage.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
                Log.i(TAG, "info:" + info);
                Log.i(TAG, "size:" + size);
                if (info.length() == 0) {
                    String name = getUriStringFileName(myMessage.getUriString());
                    if (name != null) {
                        info = name;
                        sizeInfo = " (" + mainView.getString(R.string.Unknown) + ")";
                    }
                }
                if (info.length() > 0) {
                    TextView_info.setText(info);
                    TextView_info.setVisibility(View.VISIBLE);
                }
                if (sizeInfo.length() > 0) {
                    TextView_size.setText(sizeInfo);
                    TextView_size.setVisibility(View.VISIBLE);
                }
                // The name label may use the screen width minus the measured width of the size
                // label.
                TextView_info.setMaxWidth(AndroidUtil.getScreenWidthPixels(mainView) - AndroidUtil.getMeasuredSize(TextView_size)[0]);
            }
            // Send-state indicator: checked for pictures, videos, text and files, and for voice
            // only in conversation 1. Uploading, no privilege, timeout, failure and waiting show
            // the indicator; success and uploaded set an icon but hide it.
            if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_PICTURE || myMessage.getContentType() == MyMessage.CONTENT_TYPE_VIDEO ||
                    myMessage.getContentType() == MyMessage.CONTENT_TYPE_TEXT || myMessage.getContentType() == MyMessage.CONTENT_TYPE_FILE ||
                    (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE && mainView.isShowingDetailMessageView() && getMessageTag().getId() == 1)) {

                // During upload, media and voice with a process above 0 show it as "(n%)", e.g. 40
                // shows "(40%)".
                if (myMessage.getState() == MyMessage.STATE_ING) {
                    ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("uploading"));
                    LinearLayout_mySendState.setVisibility(View.VISIBLE);

                    if ((myMessage.getContentType() == MyMessage.CONTENT_TYPE_PICTURE || myMessage.getContentType() == MyMessage.CONTENT_TYPE_VIDEO
                            || myMessage.getContentType() == MyMessage.CONTENT_TYPE_FILE || myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE) &&
                            (myMessage.getProcess() > 0)) {
                        TextView_process.setText("(" + myMessage.getProcess() + "%)");
                        TextView_process.setVisibility(View.VISIBLE);
                    }
                } else if (myMessage.getState() == MyMessage.STATE_NOPRIVILEGE) {
                    ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("no_permission"));
                    LinearLayout_mySendState.setVisibility(View.VISIBLE);
                } else if (myMessage.getState() == MyMessage.STATE_TIMEOUT) {
                    ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("timeout"));
                    LinearLayout_mySendState.setVisibility(View.VISIBLE);
                } else if (myMessage.getState() == MyMessage.STATE_FAILURE) {
                    ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("failure"));
                    LinearLayout_mySendState.setVisibility(View.VISIBLE);
                } else if (myMessage.getState() == MyMessage.STATE_SUCCESS) {
                    ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("success"));
                    LinearLayout_mySendState.setVisibility(View.GONE);
                } else if (myMessage.getState() == MyMessage.STATE_UPLOADED) {
                    ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("uploaded"));
                    LinearLayout_mySendState.setVisibility(View.GONE);
                } else if (myMessage.getState() == MyMessage.STATE_WAITING) {
                    ImageView_mySendState.setImageResource(AndroidUtil.getDrawableResourceId("wait"));
                    LinearLayout_mySendState.setVisibility(View.VISIBLE);
                }
            }

            // The row tag feeds the item click and long-click listeners; the ListViewItem on both
            // text views feeds clickDetailTextMessage and DetailMessageLongClickListener.
            view.setTag(myMessage);
            ListViewItem listViewItem = new ListViewItem();
            listViewItem.contentView = view;
            listViewItem.position = position;
            listViewItem.tag = myMessage;
            listViewItem.detailMessageViewManager = DetailMessageViewManager.this;
            TextView_mymessage.setTag(listViewItem);
            TextView_othermessage.setTag(listViewItem);
            // Text bubbles end up selectable on both sides, whatever was set for them earlier in
            // getView.
            if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_TEXT) {
                TextView_mymessage.setTextIsSelectable(true);
                TextView_othermessage.setTextIsSelectable(true);
            }
            return view;
        }
    }

    /**
     * Back handling in stages, each press doing the first that applies: on devices without left
     * and right buttons, move focus to the clear label; close an open picture overlay; otherwise
     * stop playback, hide the keyboard, close the functions row and remove the top content view.
     */
    public void handleBackKeyOnMainView() {
        if (Config.HasNoLeftAndRightBuntton()) {
            if (!TextView_clearDetailMessage.hasFocus()) {
                TextView_clearDetailMessage.requestFocus();
                return;
            }
        }

        if (dismissFullScreenPicture()) {
            return;
        }

        mainView.getService().stopPlayMessageData();
        mainView.hideSoftInputFromWindow();

        OnMessageCloseFunctions();

        mainView.removeTopContentView();
    }

    /**
     * Returns a new MessageTag(0, 0) when no tag has been set, so callers never get null.
     */
    public MessageTag getMessageTag() {
        MessageTag messageTag = (MessageTag) View_detailMessage.getTag();
        if (messageTag == null) {
            messageTag = new MessageTag(0, 0);
        }
        return messageTag;
    }

    /**
     * Set on the bubble text views, whose tag is a ListViewItem; returning true consumes the
     * press.
     */
    class DetailMessageLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            ListViewItem listViewItem = (ListViewItem) v.getTag();
            MyMessage message = (MyMessage) listViewItem.tag;
            longClickMessage(message);
            return true;
        }
    }

    /**
     * Sets the title from the open tag. User conversations get fixed titles for ids -1,
     * 4294967295, 1, 2 and 7; any other user shows its name, or its custom name when enabled, with
     * online or offline, where a user unknown to the service or with status 1 counts as offline.
     */
    public void updateTitle() {
        MessageTag messageTag = getMessageTag();
        if (messageTag.getType() == 0) {
            long friendId = messageTag.getId();
            User friendUser = mainView.getService().getUser(friendId);
            String onlineStatus = mainView.getString(R.string.online);
            if (friendUser == null || friendUser.getStatus() == 1) {
                onlineStatus = mainView.getString(R.string.offline);
            }
            if ((messageTag.getId() == -1 || messageTag.getId() == 4294967295L)) {
                TextView_detailMessageTitle.setText(mainView.getString(R.string.system));
            } else {
                if (messageTag.getId() == 1) {
                    TextView_detailMessageTitle.setText(mainView.getString(R.string.MyUpload));
                } else if (messageTag.getId() == 2) {
                    TextView_detailMessageTitle.setText(mainView.getString(R.string.MonitorRecord));
                } else if (messageTag.getId() == 7) {
                    TextView_detailMessageTitle.setText(mainView.getString(R.string.CallRecord));
                } else {
                    if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                        TextView_detailMessageTitle.setText(messageTag.getName());
                        return;
                    }

                    String userName = messageTag.getName();
                    if (com.jaltatix.common.Config.needCustomUserName() && mainView.getService().getCustomNames().containsKey(messageTag.getId())) {
                        userName = mainView.getService().getCustomNames().get(messageTag.getId());
                    }
                    TextView_detailMessageTitle.setText(userName + "(" + onlineStatus + ")");
                }
            }
        } else {
            // Group suffix: with groupIdx 0, an id other than 4294967295 and the own id gives "(
            // Id:<id>)", else the temporary-group label; a known temp group gets the label too.
            // Example: unknown group 305 named Ops shows "Ops( Id:305)".
            int groupIdx = mainView.getService().getGroupIdx(messageTag.getId());
            String groupStatus = "";
            if (groupIdx == 0) {
                if (messageTag.getId() != 4294967295L && messageTag.getId() != mainView.getService().getId()) {
                    groupStatus = "( Id:" + messageTag.getId() + ")";
                } else {
                    groupStatus = "(" + mainView.getString(R.string.temporaryGroup) + ")";
                }
            } else if (mainView.getService().IsTmpGroup(groupIdx) == 1) {
                groupStatus = "(" + mainView.getString(R.string.temporaryGroup) + ")";
            }

            // One build shows just the tag name for groups, without any suffix; users in that
            // build get the same at the matching check above.
            if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                TextView_detailMessageTitle.setText(messageTag.getName());
                return;
            }

            if (messageTag.getName() != null) {
                // A tag named like the FriendList string is shown as "ID:<id>" with the
                // temporary-group label instead of its name.
                if (messageTag.getName().equals(mainView.getString(R.string.FriendList))) {

                    TextView_detailMessageTitle.setText("ID:" + messageTag.getId() + "(" + mainView.getString(R.string.temporaryGroup) + ")");
                } else {
                    TextView_detailMessageTitle.setText(messageTag.getName() + groupStatus);
                }
            } else {
                // A group tag without a name shows only "Id:<id>".
                TextView_detailMessageTitle.setText("Id:" + messageTag.getId());
            }
        }

    }

    /**
     * Simple view hides the back icon and adds a dp35 top margin to the whole screen; otherwise
     * the icon is shown and the margin removed.
     */
    public void updateMessageTop(boolean isSimpleViewVersion) {
        if (isSimpleViewVersion) {
            AndroidUtil.setViewVisibility(ImageView_detailMessageback, View.GONE);
            AndroidUtil.setViewMargin(View_detailMessage, 0, dp35, 0, 0);
        } else {
            AndroidUtil.setViewVisibility(ImageView_detailMessageback, View.VISIBLE);
            AndroidUtil.setViewMargin(View_detailMessage, 0, 0, 0, 0);
        }
    }

    /**
     * The back icon is hidden only while the host's content view is the TdPTT manager's main view;
     * without a TdPTT manager it is shown. The layout is then updated with the requested top.
     */
    public void setDetaulMessageViewTop(int top) {
        if (mainView.getTdPTTViewManager() != null && mainView.getContentView() == mainView.getTdPTTViewManager().getMainView()) {
            ImageView_detailMessageback.setVisibility(View.GONE);
        } else {
            ImageView_detailMessageback.setVisibility(View.VISIBLE);
        }

        updateLayoutHeight(top);
    }

    /**
     * When a TdPTT manager exists and its main view is not the content view, the input is shown
     * and top forced to 0; otherwise the input is hidden and top kept. Visibility is set directly
     * here, so setMessageBottomVisibility's check does not apply.
     */
    public void updateLayoutHeight(int top) {
        if (mainView.getTdPTTViewManager() != null && mainView.getContentView() != mainView.getTdPTTViewManager().getMainView()) {
            RelativeLayout_messageBottom.setVisibility(View.VISIBLE);
            top = 0;
        } else {
            RelativeLayout_messageBottom.setVisibility(View.GONE);
        }
        // New params are built from the title's current ones and given only the top margin.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout_detail_message_title.getLayoutParams());
        layoutParam.setMargins(0, top, 0, 0);
        RelativeLayout_detail_message_title.setLayoutParams(layoutParam);

        // A positive top gives the spacer deviceHeight / 7: with a 1280 px screen, 182 px; top 0
        // collapses it.
        if (top > 0) {
            RelativeLayout_updateBottom.getLayoutParams().height = deviceHeight / 7;
        } else {
            RelativeLayout_updateBottom.getLayoutParams().height = 0;
        }
    }


    /**
     * Enables the build's send control while the box holds any text and disables it when empty.
     */
    class DetailMessageTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                if (Config.isTDPTTVersion()) {
                    ImageView_detailSendMessage.setEnabled(true);
                } else {
                    Button_detailSendMessage.setEnabled(true);
                }
            } else {
                if (Config.isTDPTTVersion()) {
                    ImageView_detailSendMessage.setEnabled(false);
                } else {
                    Button_detailSendMessage.setEnabled(false);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Selection only records the time in lastSelectItemTime; losing the selection records nothing.
     */
    class MessageListItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
            lastSelectItemTime = System.currentTimeMillis();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }
}
