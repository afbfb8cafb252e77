/*
 * Lists the orders stored in the car database for the account saved under "LastAccount", and lets
 * the user replay an order's voice data, call the passenger, open a complaint, delete one order or
 * clear the list. The intent extra "type" picks the data set: 1 loads every order and shows a
 * count in the title, 2 loads orders with status 8 and shows an extra driver line. init loads
 * allOrders and binds AllOrdersListViewAdapter, whose getView fills each row through
 * setOrderViewData and then applies status, complaint and small-screen rules. Playback goes
 * through PocService tagged with the flag "OrderId:<id>". A registered receiver maps the start,
 * end, finish and progress broadcasts back to that id, updates the matching Order's remaining play
 * time and redraws the list. The static isOrderActivityStart mirrors onStart/onStop and gates the
 * hotkey broadcast that closes the screen.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.common.Config;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.Order;
import com.jaltatix.entity.Voice;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.util.ArrayList;

public class HistoryOrderActivity extends BaseActivity {
    private static final String TAG = "HistoryOrderActivity";
    private RelativeLayout RelativeLayout_title;
    private TextView TextView_title, TextView_info, TextView_clear;
    private ListView ListView_allOrders;
    /**
     * Created once in registerReceiver and set back to null after it is unregistered in onDestroy;
     * the null check in registerReceiver keeps the same receiver from being registered twice.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Holds the menu dialog opened by openOrderMenu, so that playOrder(View) and callOrder(View)
     * can dismiss it after acting.
     */
    private MyAlertDialog openOrderMenuDialog;
    /**
     * Backing list for the adapter and the lookup table for getOrder. It starts empty, so
     * updateView and the adapter still work if init fails before loading or the type is neither 1
     * nor 2. Delete and clear change this list in place.
     */
    private ArrayList<Order> allOrders = new ArrayList<>();
    private CarDataBaseManager dataBaseManager;
    private AllOrdersListViewAdapter allOrdersListViewAdapter;
    /**
     * One listener shared by every row; it reads the phone number from the clicked view's tag
     * rather than holding an order itself.
     */
    private PassengerPhoneClickListener passengerPhoneClickListener = new PassengerPhoneClickListener();
    /**
     * Static and true only between onStart and onStop. The receiver checks it before acting on the
     * hotkey broadcast.
     */
    public static boolean isOrderActivityStart = false;
    /**
     * Read in init from the "type" extra, defaulting to 1. Value 1 loads all orders and puts the
     * count in the title. Value 2 loads status-8 orders, shows the robbed-driver line, and keeps
     * the RobbedOrderState label for statuses that are not 1, 3 or 5.
     */
    private int type = 0;//1, 全部; 2, 抢单记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_history);
        // init runs before the receiver is registered, so the adapter already exists when a
        // playback broadcast handler calls notifyDataSetChanged on it.
        init();
        // A permit-all thread policy turns off StrictMode checks on the main thread from here on.
        // This covers later main-thread work such as the isComplained database query that getView
        // runs for each row.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll()
                .build();
        StrictMode.setThreadPolicy(policy);
        registerReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the screen as visible so the receiver's hotkey branch may close it.
        isOrderActivityStart = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOrderActivityStart = false;
        // When the screen leaves the foreground, the finished-order count is refreshed through
        // MainView.Self, but only if that instance exists.
        if (MainView.Self != null)
            MainView.Self.getCarViewManager().updateFinishOrderNumber();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered. The exception is logged
        // here instead of being passed on from onDestroy.
        try {
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        } catch (Exception e) {
            Log.i(TAG, e.getMessage() + "");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private void stopPlay() {
        // Calls ttsStop only when isPlayingOrder() finds an order voice that is current or queued,
        // so nothing is stopped when no order audio is pending.
        Log.i(TAG, "stopPlay");
        if (isPlayingOrder())
            PocService.Self.ttsStop("HistoryOrderActivity:onDestroy", true);
    }

    public boolean isPlayingOrder(long orderId) {
        // Reports whether the given order is being played or waiting to play. The current voice
        // counts only while isContinuePlay is set; after that the queue is scanned. The id is the
        // text after the first colon of an "OrderId:" flag, so "OrderId:42" matches orderId 42.
        Voice currentVoice = AudioPlayManager.getInstance(PocService.Self).getCurrentVoice();
        boolean isContinuePlay = AudioPlayManager.getInstance(PocService.Self).isContinuePlay();
        // The flag is checked for null before startsWith, because voices not started by this
        // screen may carry no flag.
        if (currentVoice != null && isContinuePlay && currentVoice.getFlag() != null && currentVoice.getFlag().startsWith("OrderId:")) {
            long playOrderId = Long.valueOf(currentVoice.getFlag().split(":")[1]);
            if (playOrderId == orderId) {
                Log.i(TAG, "isPlayingOrder:currentVoice");
                return true;
            }
        }

        for (Voice voice : AudioPlayManager.getInstance(PocService.Self).getPlayDataQueue()) {
            if (voice != null && voice.getFlag() != null && voice.getFlag().startsWith("OrderId:")) {
                long playOrderId = Long.valueOf(voice.getFlag().split(":")[1]);
                if (playOrderId == orderId) {
                    Log.i(TAG, "isPlayingOrder:Queue");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否正在播放订单
     */
    public boolean isPlayingOrder() {
        // Runs the same two-step scan as isPlayingOrder(long), but any order flag with an id above
        // zero counts. "OrderId:7" returns true, while "OrderId:0" is skipped and the scan goes
        // on.
        Voice currentVoice = AudioPlayManager.getInstance(PocService.Self).getCurrentVoice();
        boolean isContinuePlay = AudioPlayManager.getInstance(PocService.Self).isContinuePlay();
        if (currentVoice != null && isContinuePlay && currentVoice.getFlag() != null && currentVoice.getFlag().startsWith("OrderId:")) {
            long orderId = Long.valueOf(currentVoice.getFlag().split(":")[1]);
            Log.e(TAG, "isPlayingOrder:currentVoice:id:" + orderId);
            if (orderId > 0)
                return true;
        }

        // The queue is checked even when the current voice is not an order, so an order waiting
        // behind other audio still counts as playing.
        for (Voice voice : AudioPlayManager.getInstance(PocService.Self).getPlayDataQueue()) {
            if (voice != null && voice.getFlag() != null && voice.getFlag().startsWith("OrderId:")) {
                long orderId = Long.valueOf(voice.getFlag().split(":")[1]);
                Log.e(TAG, "isPlayingOrder:Queue:id:" + orderId);
                if (orderId > 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * 注册广播，接收服务发送的广播
     */
    private void registerReceiver() {
        // Subscribes to the four TTS playback broadcasts that carry a "flag" extra, and to the
        // hotkey action that triggers back navigation.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltatix.tts.start");
        intentFilter.addAction("com.jaltatix.tts.end");
        intentFilter.addAction("com.jaltatix.tts.finish");
        intentFilter.addAction("com.jaltatix.tts.progress");
        intentFilter.addAction("unipro.hotkey.p2.up");
        // The maximum priority puts this receiver first among receivers of an ordered broadcast
        // for these actions.
        intentFilter.setPriority(Integer.MAX_VALUE);
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            // On API 33 and later the overload with a flags argument is used, with
            // Config.RECEIVER_TYPE as the flags; older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                this.registerReceiver(myBroadcastReceiver, intentFilter, Config.RECEIVER_TYPE);
            } else {
                this.registerReceiver(myBroadcastReceiver, intentFilter);
            }
            Log.i(TAG, "registerReceiver");
        }
    }

    private void init() {
        try {
            // With no "type" extra this defaults to 1. Any value other than 1 or 2 leaves
            // allOrders empty, so the screen shows only the info text.
            type = this.getIntent().getIntExtra("type", 1);
            // The account saved under "LastAccount" (null if none) filters both database queries,
            // and the clear action uses it again.
            String lastAccount = AndroidUtil.loadSharedPreferences(this, "LastAccount", null);
            dataBaseManager = CarDataBaseManager.getInstance(this);
            if (type == 1)
                allOrders = dataBaseManager.getAllOrders(lastAccount);
            else if (type == 2)
                allOrders = dataBaseManager.getOrdersByStatus(lastAccount, 8);

            RelativeLayout_title = (RelativeLayout) findViewById(R.id.RelativeLayout_title);
            TextView_title = (TextView) findViewById(R.id.TextView_title);
            ListView_allOrders = (ListView) findViewById(R.id.ListView_allOrders);
            TextView_clear = (TextView) findViewById(R.id.TextView_clear);
            TextView_info = (TextView) findViewById(R.id.TextView_info);
            // A click on a row plays that order; getView stores the row's Order as the row view's
            // tag for the listener to read.
            ListView_allOrders.setOnItemClickListener(new AllOrdersListViewItemClickListener());
            ListView_allOrders.setFocusable(true);
            ListView_allOrders.setFocusableInTouchMode(true);
            allOrdersListViewAdapter = new AllOrdersListViewAdapter();
            ListView_allOrders.setAdapter(allOrdersListViewAdapter);
            // Runs after the adapter is set, so the title, clear button and empty-state text match
            // the loaded list.
            updateView();
        } catch (Exception e) {
            // Any failure in setup is only logged, and the screen keeps whatever views and data
            // were assigned before it.
            Log.i(TAG, e.getMessage() + "");
        }
    }

    /**
     * 更新界面
     */
    public void updateView() {
        // Picks the title from the type. Type 1 with three orders shows the HistoryOrder text
        // followed by "(3)". Type 2 never shows a count. An empty list hides the clear button and
        // the list and shows TextView_info instead.
        String title = getString(R.string.HistoryOrder);
        if (type == 2)
            title = getString(R.string.RobbedOrder);
        if (allOrders.size() > 0) {
            TextView_clear.setVisibility(View.VISIBLE);
            ListView_allOrders.setVisibility(View.VISIBLE);
            TextView_info.setVisibility(View.GONE);
            if (type == 1)
                TextView_title.setText(title + "(" + allOrders.size() + ")");
            else if (type == 2)
                TextView_title.setText(title);
        } else {
            TextView_clear.setVisibility(View.GONE);
            ListView_allOrders.setVisibility(View.GONE);
            TextView_info.setVisibility(View.VISIBLE);
            TextView_title.setText(title);
        }
    }

    /**
     * 打开订单菜单
     */
    public void openOrderMenu(Order order) {
        try {
            // An order with neither a phone number nor voice data has nothing to offer in the
            // menu, so no dialog is opened.
            if (order.getTel() == null && order.getData() == null)
                return;
            View view = this.getLayoutInflater().inflate(R.layout.dialog_order_menu, null);
            View LinearLayout_order_tel = view.findViewById(R.id.LinearLayout_order_tel);
            View LinearLayout_order_play = view.findViewById(R.id.LinearLayout_order_play);
            View View_line = view.findViewById(R.id.View_line);
            // The call row is hidden here, and the play row is shown only when voice data exists.
            AndroidUtil.setViewVisibility(LinearLayout_order_tel, View.GONE);
            if (order.getData() != null)
                AndroidUtil.setViewVisibility(LinearLayout_order_play, View.VISIBLE);
            else
                AndroidUtil.setViewVisibility(LinearLayout_order_play, View.GONE);

            // The divider is shown only when both rows are visible, so it never sits below a
            // single entry.
            if (AndroidUtil.isVisible(LinearLayout_order_tel) && AndroidUtil.isVisible(LinearLayout_order_play))
                AndroidUtil.setViewVisibility(View_line, View.VISIBLE);
            else
                AndroidUtil.setViewVisibility(View_line, View.GONE);

            // Both rows carry the Order as their tag; playOrder(View) and callOrder(View) read it
            // back from the clicked row.
            LinearLayout_order_tel.setTag(order);
            LinearLayout_order_play.setTag(order);
            openOrderMenuDialog = AndroidUtil.alert(this, view);
        } catch (Exception e) {
            Log.i(TAG, "openOrderMenu" + e.getMessage());
        }
    }

    /**
     * 设置订单界面数据
     */
    public void setOrderViewData(View view, Order order) {
        try {
            // Fills one car_order row view, which the ListView may reuse from another position.
            // Every field it sets is therefore set on both branches: visible or gone, text or
            // NoData.
            Log.i(TAG, "setOrderViewData:" + order.getId());
            LinearLayout LinearLayout_order_src = (LinearLayout) view.findViewById(R.id.LinearLayout_order_src);
            LinearLayout LinearLayout_order_des = (LinearLayout) view.findViewById(R.id.LinearLayout_order_des);
            LinearLayout LinearLayout_order_tel = (LinearLayout) view.findViewById(R.id.LinearLayout_order_tel);
            RelativeLayout RelativeLayout_order_voice = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_voice);
            RelativeLayout RelativeLayout_order_request = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_request);
            RelativeLayout RelativeLayout_order_finish = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_finish);
            TextView TextView_order_type = (TextView) view.findViewById(R.id.TextView_order_type);
            TextView TextView_order_time = (TextView) view.findViewById(R.id.TextView_order_time);
            MarqueeTextViewInterface TextView_order_src = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_order_src);
            MarqueeTextViewInterface TextView_order_des = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_order_des);
            TextView TextView_order_tel = (TextView) view.findViewById(R.id.TextView_order_tel);
            TextView TextView_order_voice_time = (TextView) view.findViewById(R.id.TextView_order_voice_time);
            TextView TextView_order_voice_status = (TextView) view.findViewById(R.id.TextView_order_voice_status);
            ImageView ImageView_order_request = (ImageView) view.findViewById(R.id.ImageView_order_request);
            ImageView ImageView_order_request_small = (ImageView) view.findViewById(R.id.ImageView_order_request_small);
            ImageView ImageView_order_finish = (ImageView) view.findViewById(R.id.ImageView_order_finish);
            ImageView ImageView_order_finish_small = (ImageView) view.findViewById(R.id.ImageView_order_finish_small);
            ImageView ImageView_order_voice = (ImageView) view.findViewById(R.id.ImageView_order_voice);
            TextView TextView_order_request = (TextView) view.findViewById(R.id.TextView_order_request);
            TextView TextView_order_request_small = (TextView) view.findViewById(R.id.TextView_order_request_small);
            TextView TextView_order_finish = (TextView) view.findViewById(R.id.TextView_order_finish);
            TextView TextView_order_finish_small = (TextView) view.findViewById(R.id.TextView_order_finish_small);
            TextView TextView_order_countdown = (TextView) view.findViewById(R.id.TextView_order_countdown);
            TextView TextView_order_passenger = (TextView) view.findViewById(R.id.TextView_order_passenger);
            LinearLayout LinearLayout_order_passenger = (LinearLayout) view.findViewById(R.id.LinearLayout_order_passenger);
            RelativeLayout RelativeLayout_order_speak = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_speak);
            ImageView ImageView_order_speak = (ImageView) view.findViewById(R.id.ImageView_order_speak);
            RelativeLayout RelativeLayout_order_complain = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_complain);
            ImageView ImageView_order_delete = (ImageView) view.findViewById(R.id.ImageView_order_delete);

            // Type 1 is a text order showing source and destination. Any other type is shown as a
            // voice order with its length and play state.
            if (order.getType() == 1) {
                LinearLayout_order_src.setVisibility(View.VISIBLE);
                LinearLayout_order_des.setVisibility(View.VISIBLE);
                RelativeLayout_order_voice.setVisibility(View.GONE);
                TextView_order_type.setText(getString(R.string.TextOrder));
                TextView_order_src.setText(order.getSrc());
                TextView_order_des.setText(order.getDes());
            } else {
                LinearLayout_order_src.setVisibility(View.GONE);
                LinearLayout_order_des.setVisibility(View.GONE);
                RelativeLayout_order_voice.setVisibility(View.VISIBLE);
                TextView_order_type.setText(getString(R.string.VoiceOrder));
                // Null or empty voice data shows NoData and hides the play-state label.
                if (order.getData() == null || order.getData().length == 0) {
                    TextView_order_voice_time.setText(getString(R.string.NoData));
                    TextView_order_voice_status.setVisibility(View.GONE);
                } else {
                    // The full length comes from the byte count through CommonUtil.getVoiceSecond.
                    // While this order is current or queued and a progress broadcast has stored a
                    // positive remaining time, that remaining time is shown instead.
                    int second = CommonUtil.getVoiceSecond(order.getData().length);
                    if (isPlayingOrder(order.getId()) && order.getPlayRemainTime() > 0)
                        second = order.getPlayRemainTime();
                    TextView_order_voice_time.setText(String.format(getString(R.string.Second), second));

                    // For statuses 0 and 6 the label always appears, as Playing, Played or
                    // NotPlayed, in that order of precedence. For other statuses it appears only
                    // while the order is playing.
                    if (order.getStatus() == 0 || order.getStatus() == 6) {
                        TextView_order_voice_status.setVisibility(View.VISIBLE);
                        if (isPlayingOrder(order.getId())) {
                            TextView_order_voice_status.setText("(" + getString(R.string.Playing) + ")");
                            TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_danger));
                        } else if (order.isAlreadyPlayed()) {
                            TextView_order_voice_status.setText("(" + getString(R.string.Played) + ")");
                            TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_success));
                        } else {
                            TextView_order_voice_status.setText("(" + getString(R.string.NotPlayed) + ")");
                            TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_black));
                        }
                    } else {
                        if (isPlayingOrder(order.getId())) {
                            TextView_order_voice_status.setVisibility(View.VISIBLE);
                            TextView_order_voice_status.setText("(" + getString(R.string.Playing) + ")");
                            TextView_order_voice_status.setTextColor(getResources().getColor(R.color.text_danger));
                        } else
                            TextView_order_voice_status.setVisibility(View.GONE);
                    }
                }
            }

            if (order.getTel() != null) {
                LinearLayout_order_tel.setVisibility(View.VISIBLE);
                TextView_order_tel.setText(order.getTel());
            } else
                LinearLayout_order_tel.setVisibility(View.GONE);

            // Passenger statistics, the number of rides and the number of complaints, are shown
            // when the ride count is zero or more. A negative count hides the line.
            if (order.getPassenger().getCall_car_count() >= 0) {
                LinearLayout_order_passenger.setVisibility(View.VISIBLE);
                TextView_order_passenger.setText(Html.fromHtml("打车<font color='#a94442'>" + order.getPassenger().getCall_car_count() + "</font>次，被投诉<font color='#a94442'>" + order.getPassenger().getComplain_count() + "</font>次"));
            } else
                LinearLayout_order_passenger.setVisibility(View.GONE);

            TextView_order_time.setText(order.getTime());
            // The call row's tag is the phone String, not the Order, because
            // PassengerPhoneClickListener casts the tag to String.
            LinearLayout_order_tel.setOnClickListener(passengerPhoneClickListener);
            LinearLayout_order_tel.setTag(order.getTel());
            // The voice views carry the Order as their tag, so handlers that read the Order from
            // the clicked view can use them.
            ImageView_order_voice.setTag(order);
            RelativeLayout_order_voice.setTag(order);
        } catch (Exception e) {
            // Any exception is only logged. Fields not yet reached keep their previous values,
            // which for a reused row belong to another order.
            Log.i(TAG, "setOrderViewData" + e.getMessage());
        }
    }

    /**
     * 返回
     */
    public void onHistoryOrderBack(View view) {
        // Same order of steps as onBackPressed: navigate back first, then stop any order playback.
        super.onBackPressed();
        stopPlay();
    }

    /**
     * 播放订单
     */
    public void playOrder(Order order) {
        if (order.getData() != null) {
            // Builds the flag that ties playback to this order; id 42 gives "OrderId:42", which
            // isPlayingOrder and the broadcast handlers parse back to 42.
            String flag = "OrderId:" + order.getId();
            PocService.Self.playEncodedData(order.getData(), 1, false, true, true, flag);
            // Resetting the remaining time makes the row show the full length until the first
            // progress broadcast arrives.
            order.setPlayRemainTime(0);
            allOrdersListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放订单
     */
    public void playOrder(View view) {
        // The tag was set on the menu row by openOrderMenu.
        Order order = (Order) view.getTag();
        playOrder(order);
        // The menu is closed after playback starts, whether or not the order had voice data.
        AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
    }

    /**
     * 呼叫订单
     */
    public void callOrder(View view) {
        Order order = (Order) view.getTag();
        // Dials only when a phone number exists, but the menu is dismissed either way.
        if (order.getTel() != null)
            AndroidUtil.callPhone(this, order.getTel());
        AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
    }

    /**
     * 订单播放开始
     */
    public void onVoicePlayStart(String flag) {
        if (flag != null && flag.startsWith("OrderId:")) {
            // The id is parsed from the text after the first colon of the flag. An unknown id
            // returns without changes, and a known one is only logged.
            long orderId = Long.valueOf(flag.split(":")[1]);
            Order order = getOrder(orderId);
            if (order == null)
                return;
            Log.i(TAG, "onVoicePlayStart:" + order.getId());
        }
    }

    /**
     * TTS播放结束触发此事件
     */
    public void onPlayTTSEnd(String flag) {
        if (flag != null && flag.startsWith("OrderId:")) {
            // When TTS playback ends for an order in this list, its remaining time is cleared and
            // the list redrawn, so the row goes back to its full length.
            long orderId = Long.valueOf(flag.split(":")[1]);
            Order order = getOrder(orderId);
            if (order == null)
                return;
            Log.i(TAG, "onPlayTTSEnd:" + order.getId());
            order.setPlayRemainTime(0);
            allOrdersListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 实际播放完成
     */
    public void onVoiceRealPlayEnd(String flag) {
        if (flag != null && flag.startsWith("OrderId:")) {
            // Handles the actual end of playback the same way as the TTS end event. Whichever of
            // the two arrives, the remaining time ends up at 0.
            long orderId = Long.valueOf(flag.split(":")[1]);
            Order order = getOrder(orderId);
            if (order == null)
                return;
            Log.i(TAG, "onVoiceRealPlayEnd:" + order.getId());
            order.setPlayRemainTime(0);
            allOrdersListViewAdapter.notifyDataSetChanged();
        }
    }

    private Order getOrder(long orderId) {
        // A linear scan returning the first order with this id, or null when the id is not in the
        // current list, for example after the order was deleted or cleared.
        for (int i = 0; i < allOrders.size(); i++) {
            if (allOrders.get(i).getId() == orderId)
                return allOrders.get(i);
        }
        return null;
    }

    /**
     * 删除订单
     */
    public void deleteHistoryOrder(View view) {
        // The tag is the Order set in getView; deletion runs only after the user confirms in the
        // dialog.
        Order order = (Order) view.getTag();
        if (order != null)
            AndroidUtil.alert(this, getString(R.string.prompt), getString(R.string.SureDeleteOrder), R.string.ok, new DeleteHistoryOrderClickListener(order), 0, null, R.string.cancel, null, null);
    }

    /**
     * 投诉订单
     */
    public void complainOrder(View view) {
        Order order = (Order) view.getTag();

        // An order already marked as complained in the database does not open the complaint screen
        // again.
        if (order != null && !dataBaseManager.isComplained(order.getId())) {
            Intent intent = new Intent();
            intent.putExtra("OrderId", order.getId());
            intent.setClass(this, ComplainOrderActivity.class);
            // The request code is not checked; onActivityResult redraws the list for any result.
            this.startActivityForResult(intent, 0);
        }
    }

    /**
     * 点击清除，触发此事件
     */
    public void clearHistoryOrder(View view) {
        // Clearing is offered only when PocService.Status_Current is 3; any other value shows the
        // nowIsNotLogged toast instead.
        if (PocService.Status_Current == 3)
            AndroidUtil.alert(this, getString(R.string.prompt), getString(R.string.SureDeleteAllOrders), R.string.ok, new ClearHistoryOrderClickListener(), 0, null, R.string.cancel, null, null);
        else
            AndroidUtil.showToast(this, getString(R.string.nowIsNotLogged));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redrawing makes getView query isComplained again, so a complaint made in
        // ComplainOrderActivity shows up on its row.
        allOrdersListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 播放进度
     */
    public void onVoicePlayProgress(String flag, int currentByte) {
        if (flag.startsWith("OrderId:")) {
            // The remaining bytes are the voice length minus the played position. With 16000 bytes
            // and currentByte 4000, getVoiceSecond is given 12000.
            long orderId = Long.valueOf(flag.split(":")[1]);
            Order order = getOrder(orderId);
            if (order == null)
                return;
            Log.i(TAG, "onVoicePlayProgress:" + order.getId());
            int second = CommonUtil.getVoiceSecond(order.getData().length - currentByte);
            // Only a positive result is stored. Near the end the last positive value stays until
            // an end or finish broadcast resets it to 0.
            if (second > 0) {
                order.setPlayRemainTime(second);
                allOrdersListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Navigate back first, then stop any order voice that is playing or queued.
        super.onBackPressed();
        stopPlay();
    }

    private class AllOrdersListViewAdapter extends BaseAdapter {
        /**
         * Positions map directly to indices of allOrders, and getItemId returns the position
         * itself.
         */
        @Override
        public int getCount() {    //返回多少个View
            return allOrders.size();
        }

        @Override
        public Object getItem(int i) {
            return allOrders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {    //listview 中的每一个项目，当它要被展现时，该方法被调用
            // A reused row view is refilled in place; a new one is inflated only when the ListView
            // has none to reuse.
            View orderView = view;
            if (orderView == null) {
                orderView = getLayoutInflater().inflate(R.layout.car_order, null); //加载订单项布局
            }
            Order order = allOrders.get(i);
            if (order != null) {
                setOrderViewData(orderView, order);
                RelativeLayout RelativeLayout_order_request_small = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_request_small);
                RelativeLayout RelativeLayout_order_request = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_request);
                RelativeLayout RelativeLayout_order_finish = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_finish);
                RelativeLayout RelativeLayout_order_finish_small = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_finish_small);
                RelativeLayout RelativeLayout_order_content = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_content);
                RelativeLayout RelativeLayout_order_speak = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_speak);
                RelativeLayout RelativeLayout_order_status = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_status);
                TextView TextView_order_status = (TextView) orderView.findViewById(R.id.TextView_order_status);
                ImageView ImageView_order_delete = (ImageView) orderView.findViewById(R.id.ImageView_order_delete);
                RelativeLayout RelativeLayout_order_complain = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_complain);
                TextView TextView_order_complain = (TextView) orderView.findViewById(R.id.TextView_order_complain);
                RelativeLayout RelativeLayout_order_right = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_right);
                LinearLayout LinearLayout_order_left = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_left);
                LinearLayout LinearLayout_order_passenger = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_passenger);
                MarqueeTextViewInterface TextView_order_src = (MarqueeTextViewInterface) orderView.findViewById(R.id.TextView_order_src);
                MarqueeTextViewInterface TextView_order_des = (MarqueeTextViewInterface) orderView.findViewById(R.id.TextView_order_des);
                LinearLayout LinearLayout_order_type = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_type);
                TextView TextView_order_type = (TextView) orderView.findViewById(R.id.TextView_order_type);
                LinearLayout LinearLayout_order_tel = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_tel);
                TextView TextView_order_tel = (TextView) orderView.findViewById(R.id.TextView_order_tel);
                LinearLayout LinearLayout_order_robbedDriver = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_robbedDriver);
                TextView TextView_order_robbedDriver = (TextView) orderView.findViewById(R.id.TextView_order_robbedDriver);

                // The tag is null only on a freshly inflated row, because a bound row ends up
                // tagged with its Order. This way each row view gets exactly one layout listener.
                if (orderView.getTag() == null) {
                    ViewTreeObserver observer = orderView.getViewTreeObserver();
                    MyGlobalLayoutListener myGlobalLayoutListener = new MyGlobalLayoutListener(orderView);
                    observer.addOnGlobalLayoutListener(myGlobalLayoutListener);
                    orderView.setTag(myGlobalLayoutListener);
                }
                // The background and selected state are reset on each bind, because the row may
                // have been reused.
                RelativeLayout_order_content.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_order"));
                RelativeLayout_order_content.setSelected(orderView.isSelected());
                // Request, finish, speak and their small variants are hidden in this list,
                // whatever the row showed before.
                RelativeLayout_order_finish.setVisibility(View.GONE);
                RelativeLayout_order_request.setVisibility(View.GONE);
                RelativeLayout_order_speak.setVisibility(View.GONE);
                RelativeLayout_order_request_small.setVisibility(View.GONE);
                RelativeLayout_order_finish_small.setVisibility(View.GONE);

                // Type 2 rows show the robbed-driver line and default the status to
                // RobbedOrderState. Statuses 1, 3 and 5 still override that text below.
                if (type == 1)
                    LinearLayout_order_robbedDriver.setVisibility(View.GONE);
                else if (type == 2) {
                    LinearLayout_order_robbedDriver.setVisibility(View.VISIBLE);
                    TextView_order_status.setText(getString(R.string.RobbedOrderState));
                    TextView_order_status.setTextColor(getResources().getColor(R.color.text_danger));

                    Log.i(TAG, "RobbedDriverInfo:" + order.getRobbedDriverInfo());
                    if (order.getRobbedDriverInfo() != null) {
                        // The info is split on semicolons and needs at least four fields.
                        // "a;b;c;d" shows "a,d", while fewer fields, or no info at all, show
                        // NoData.
                        String array[] = order.getRobbedDriverInfo().split(";");
                        if (array.length >= 4) {
                            TextView_order_robbedDriver.setText(array[0] + "," + array[3]);
                        } else
                            TextView_order_robbedDriver.setText(getString(R.string.NoData));
                    } else
                        TextView_order_robbedDriver.setText(getString(R.string.NoData));
                }

                // The status area, complain button and delete icon are made visible again each
                // time; the small-screen branch below may hide them.
                RelativeLayout_order_status.setVisibility(View.VISIBLE);
                RelativeLayout_order_complain.setVisibility(View.VISIBLE);
                ImageView_order_delete.setVisibility(View.VISIBLE);

                // Statuses 1, 3 and 5 map to Received, Canceled and Finished with their colours.
                // For any other status, type 1 clears the text and type 2 keeps RobbedOrderState.
                if (order.getStatus() == 1) {
                    TextView_order_status.setText(getString(R.string.Received));
                    TextView_order_status.setTextColor(getResources().getColor(R.color.text_blue));
                } else if (order.getStatus() == 3) {
                    TextView_order_status.setText(getString(R.string.Canceled));
                    TextView_order_status.setTextColor(getResources().getColor(R.color.text_danger));
                } else if (order.getStatus() == 5) {
                    TextView_order_status.setText(getString(R.string.Finished));
                    TextView_order_status.setTextColor(getResources().getColor(R.color.text_success));
                } else if (type != 2) {
                    TextView_order_status.setText("");
                }

                // The complaint label and background come from the database on every bind, which
                // keeps them current after onActivityResult.
                if (dataBaseManager.isComplained(order.getId())) {
                    TextView_order_complain.setText(getString(R.string.Complained));
                    RelativeLayout_order_complain.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_danger"));
                } else {
                    TextView_order_complain.setText(getString(R.string.Complain));
                    RelativeLayout_order_complain.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_yellow"));
                }

                // On small screens the passenger line, complain button, delete icon and status
                // area are hidden. Source and destination scroll as single-line marquees that
                // repeat without limit (-1). The type label shows statuses 1, 3 and 5 instead; for
                // other statuses it keeps the text set by setOrderViewData.
                if (AndroidUtil.isSmallScreen(HistoryOrderActivity.this)) {
                    LinearLayout_order_passenger.setVisibility(View.GONE);
                    TextView tvSrc = (TextView) TextView_order_src;
                    tvSrc.setSingleLine(true);
                    tvSrc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tvSrc.setMarqueeRepeatLimit(-1);
                    TextView_order_src.setIsFocused(true);

                    TextView tvDes = (TextView) TextView_order_des;
                    tvDes.setSingleLine(true);
                    tvDes.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tvDes.setMarqueeRepeatLimit(-1);
                    TextView_order_des.setIsFocused(true);

                    RelativeLayout_order_complain.setVisibility(View.GONE);
                    ImageView_order_delete.setVisibility(View.GONE);
                    LinearLayout_order_type.setVisibility(View.VISIBLE);
                    RelativeLayout_order_status.setVisibility(View.GONE);
                    if (order.getStatus() == 1) {
                        TextView_order_type.setText(getString(R.string.Received));
                        TextView_order_type.setTextColor(getResources().getColor(R.color.text_blue));
                    } else if (order.getStatus() == 3) {
                        TextView_order_type.setText(getString(R.string.Canceled));
                        TextView_order_type.setTextColor(getResources().getColor(R.color.text_danger));
                    } else if (order.getStatus() == 5) {
                        TextView_order_type.setText(getString(R.string.Finished));
                        TextView_order_type.setTextColor(getResources().getColor(R.color.text_success));
                    }
                }

                ((ViewGroup) orderView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                // The delete icon and complain button carry the Order for deleteHistoryOrder and
                // complainOrder. The row tag is also the Order, which the item click listener
                // reads and which stops a second layout listener from being added.
                ImageView_order_delete.setTag(order);
                RelativeLayout_order_complain.setTag(order);
                orderView.setTag(order);
            }
            return orderView;
        }
    }

    public class AllOrdersListViewItemClickListener implements AdapterView.OnItemClickListener {
        //OnItemClick是在ListView中的某个项目被用户（手指）按下又抬起时被触发的

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {  //position为序
            Log.i(TAG, "onItemClick:" + position);
            // The row's tag is the Order set at the end of getView.
            playOrder((Order) view.getTag());
        }
    }

    class PassengerPhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is the phone String set in setOrderViewData; a null tag means no number, and
            // nothing is dialled.
            String tel = (String) view.getTag();
            if (tel != null)
                AndroidUtil.callPhone(HistoryOrderActivity.this, tel);
        }
    }

    class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The row view whose complain button is repositioned after each layout pass.
         */
        private View view;

        public MyGlobalLayoutListener(View view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            LinearLayout LinearLayout_order_left = (LinearLayout) view.findViewById(R.id.LinearLayout_order_left);
            RelativeLayout RelativeLayout_order_complain = (RelativeLayout) view.findViewById(R.id.RelativeLayout_order_complain);
            // Sets the complain button's top margin to the left column's height minus its own
            // height, so the two line up at the bottom. With a 120 px column and a 40 px button,
            // the margin is 80 px. This runs on every layout pass while the listener is
            // registered.
            AndroidUtil.setViewMargin(RelativeLayout_order_complain, 0, LinearLayout_order_left.getHeight() - RelativeLayout_order_complain.getHeight(), 0, 0);
        }
    }

    /**
     * 广播接收
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The four TTS actions each pass their "flag" extra to the matching handler. The
            // handlers ignore flags that do not begin with "OrderId:".
            String action = intent.getAction();
            Log.i(TAG, "onReceive:" + action);
            if (action.equals("com.jaltatix.tts.start")) {
                String flag = intent.getStringExtra("flag");
                onVoicePlayStart(flag);
            } else if (action.equals("com.jaltatix.tts.end")) {
                String flag = intent.getStringExtra("flag");
                onPlayTTSEnd(flag);
            } else if (action.equals("com.jaltatix.tts.finish")) {
                String flag = intent.getStringExtra("flag");
                onVoiceRealPlayEnd(flag);
            } else if (action.equals("com.jaltatix.tts.progress")) {
                String flag = intent.getStringExtra("flag");
                // The position arrives as a String extra and is parsed to the byte offset that has
                // been played.
                int currentByte = Integer.valueOf(intent.getStringExtra("position"));
                onVoicePlayProgress(flag, currentByte);
            } else if (action.equals("unipro.hotkey.p2.up") && isOrderActivityStart) {
                onBackPressed();
            }
        }
    }

    class DeleteHistoryOrderClickListener implements DialogInterface.OnClickListener {
        private Order order;

        public DeleteHistoryOrderClickListener(Order order) {
            this.order = order;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Order playback is stopped first if this order is current or queued, so deleted voice
            // data does not keep playing. Then the order is removed from the list and the
            // database.
            if (isPlayingOrder(order.getId()))
                stopPlay();
            allOrders.remove(order);
            dataBaseManager.deleteOrder(order.getId());
            allOrdersListViewAdapter.notifyDataSetChanged();
            // updateView refreshes the count in the title and switches to the empty-state text
            // when the last order is removed.
            updateView();
        }
    }

    class ClearHistoryOrderClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Playback is stopped and the in-memory list cleared. Then the database rows for the
            // same account are removed: all orders for type 1, robbed orders for type 2.
            String lastAccount = AndroidUtil.loadSharedPreferences(HistoryOrderActivity.this, "LastAccount", null);
            stopPlay();
            allOrders.clear();

            if (type == 1)
                dataBaseManager.deleteAllOrdes(lastAccount);
            else if (type == 2)
                dataBaseManager.deleteRobbedOrdes(lastAccount);

            allOrdersListViewAdapter.notifyDataSetChanged();
            updateView();
            // After clearing, the screen closes instead of staying on the empty list.
            finish();
        }
    }
}
