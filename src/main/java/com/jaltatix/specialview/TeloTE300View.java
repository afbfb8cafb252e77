/*
 * Inflates a compact screen with three icon-and-text rows and a status bar, fills the rows from
 * the state of the service held by MainView, and turns released D-pad, menu, back, center and
 * digit keys into service calls. Outside callers attach the root from getView, then call
 * updateName, updateContentView and updateStatusBarView to refresh the first row, the lower two
 * rows and the status bar. The inner StatusBarView shares the outer view, typeface and MainView,
 * so the constructor must set these before creating it. When the package checked by
 * existTE300Setting is installed, the divider lines and status bar are hidden, status updates are
 * skipped and back moves the task to the background.
 */
package com.jaltatix.specialview;

import android.graphics.Typeface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkUtils;
import com.jaltatix.view.DotImageView;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.text.SimpleDateFormat;

public class TeloTE300View {

    /**
     * Also used as the log tag by the inner StatusBarView methods.
     */
    private static String TAG = "TeloTE300View";

    private View view;

    private ImageView ImageView_title1;
    private ImageView ImageView_title2;
    private ImageView ImageView_title3;

    private MarqueeTextViewInterface TextView_info1;
    private MarqueeTextViewInterface TextView_info2;
    private MarqueeTextViewInterface TextView_info3;

    private View line1;
    private View line2;

    private MainView mainView;

    private StatusBarView statusBarView;

    /**
     * Localized labels with a colon appended in the constructor; only User is read here, as the
     * prefix for the selected user's name in the third row.
     */
    private String Group;
    private String User;
    private String Name;

    /**
     * Shared with StatusBarView, whose constructor applies it to the network and time labels.
     */
    private Typeface typeFace;

    public TeloTE300View(MainView mainView) {
        this.mainView = mainView;

        // Inflated with no parent, so nothing is attached here; the caller places the root
        // returned by getView.
        view = this.mainView.getLayoutInflater().inflate(R.layout.supersimple_telote300k, null);


        // The casts assume these layout views implement MarqueeTextViewInterface and also extend
        // TextView, since they are cast to TextView below to set the typeface.
        TextView_info2 = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_info2);
        TextView_info3 = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_info3);
        TextView_info1 = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_info1);

        ImageView_title1 = (ImageView) view.findViewById(R.id.ImageView_title1);
        ImageView_title2 = (ImageView) view.findViewById(R.id.ImageView_title2);
        ImageView_title3 = (ImageView) view.findViewById(R.id.ImageView_title3);

        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);

        // Must be assigned before StatusBarView is built, because its constructor reads typeFace;
        // a later assignment would set a null typeface on its labels.
        typeFace = Typeface.DEFAULT_BOLD;
        ((TextView) TextView_info2).setTypeface(typeFace);
        ((TextView) TextView_info3).setTypeface(typeFace);
        ((TextView) TextView_info1).setTypeface(typeFace);

        // Created only after inflation, because the inner constructor looks up its views in the
        // outer view.
        statusBarView = new StatusBarView();

        Group = this.mainView.getString(R.string.group) + ":";
        User = this.mainView.getString(R.string.User) + ":";
        Name = this.mainView.getString(R.string.name) + ":";

        // Hiding both dividers with GONE removes their space from the layout, not just their
        // pixels.
        if (existTE300Setting()) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        // Starting icons; doDrawText3 resets the third one to the same image on each content
        // update before choosing another.
        ImageView_title1.setImageResource(AndroidUtil.getDrawableResourceId("user_black"));
        ImageView_title2.setImageResource(AndroidUtil.getDrawableResourceId("group_black"));
        ImageView_title3.setImageResource(AndroidUtil.getDrawableResourceId("mic_black"));

    }

    /**
     * Non-static inner class so it can reach the outer view, typeFace and mainView without passing
     * them in.
     */
    class StatusBarView {
        private LinearLayout LinearLayout_statusBar;
        private DotImageView DotImageView_battery;
        private DotImageView DotImageView_signal;
        private TextView TextView_netType;
        private DotImageView DotImageView_wifi;
        private DotImageView DotImageView_gps;
        private TextView TextView_time;

        public StatusBarView() {
            LinearLayout_statusBar = (LinearLayout) view.findViewById(R.id.LinearLayout_statusBar);
            DotImageView_signal = (DotImageView) view.findViewById(R.id.DotImageView_signal);
            TextView_netType = (TextView) view.findViewById(R.id.TextView_netType);
            DotImageView_wifi = (DotImageView) view.findViewById(R.id.DotImageView_wifi);
            DotImageView_gps = (DotImageView) view.findViewById(R.id.DotImageView_gps);
            // Initial images are set before any update runs; the battery starts with the same
            // image that levels 4 and 5 show.
            DotImageView_gps.setAssetImage("DotMatrixIcon/gps_10x12.png");
            TextView_time = (TextView) view.findViewById(R.id.TextView_time);
            DotImageView_battery = (DotImageView) view.findViewById(R.id.DotImageView_battery);
            DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_4.png");

            TextView_netType.setTypeface(typeFace);
            TextView_time.setTypeface(typeFace);

            // Same condition that makes updateStatusBarView skip refreshes, so a hidden bar is
            // never updated.
            if (existTE300Setting()) {
                LinearLayout_statusBar.setVisibility(View.GONE);
            }
        }

        /**
         * Refreshes every indicator in turn; no step depends on another, so the order only affects
         * the order of log lines.
         */
        public void updateView(){
            updateBatteryLevel();
            updateSingalLevel();
            updateNetWorkStatus();
            updateGpsStatus();
            updateWifiLevel();
            updateTime();
        }

        public void updateTime() {
            // A new formatter is made on each call with the default locale; 24-hour format, so
            // 2:05 pm shows as 14:05.
            String time = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
            TextView_time.setText(time);
            Log.i(TAG, "updateTime:" + time);
        }

        public void updateWifiLevel() {
            // Any level above zero shows the icon; levels 1 to 3 pick their own image and 4 uses
            // the level-3 image, while a level above 4 keeps whatever image was last set.
            int wifiLevel = AndroidUtil.getWifiState(mainView);
            Log.i(TAG, "updateWifiLevel:" + wifiLevel);
            if (wifiLevel > 0) {
                DotImageView_wifi.setVisibility(View.VISIBLE);
                if (wifiLevel == 1) {
                    DotImageView_wifi.setAssetImage("DotMatrixIcon/wifi_12x12_1.png");
                } else if (wifiLevel == 2) {
                    DotImageView_wifi.setAssetImage("DotMatrixIcon/wifi_12x12_2.png");
                } else if (wifiLevel == 3) {
                    DotImageView_wifi.setAssetImage("DotMatrixIcon/wifi_12x12_3.png");
                } else if (wifiLevel == 4) {
                    DotImageView_wifi.setAssetImage("DotMatrixIcon/wifi_12x12_3.png");
                }
            } else if (wifiLevel <= 0) {
                DotImageView_wifi.setVisibility(View.INVISIBLE);
            }
        }

        public void updateGpsStatus() {
            // With no service yet, the GPS icon keeps its current visibility.
            PocService service = mainView.getService();
            if (service != null) {
                boolean isGPS = service.isGpsGetLocation();
                Log.i(TAG, "updateGpsStatus:" + isGPS);
                if (isGPS) {
                    DotImageView_gps.setVisibility(View.VISIBLE);
                } else {
                    DotImageView_gps.setVisibility(View.INVISIBLE);
                }
            }
        }

        public void updateNetWorkStatus() {
            // An empty string hides the label with INVISIBLE, so it still takes its space in the
            // bar and the other icons do not shift.
            String netType = NetworkUtils.getNetWorkString(mainView);
            Log.i(TAG, "updateNetWorkStatus:" + netType);
            if (netType.isEmpty()) {
                TextView_netType.setVisibility(View.INVISIBLE);
            } else {
                TextView_netType.setVisibility(View.VISIBLE);
                TextView_netType.setText(netType);
            }
        }

        public void updateSingalLevel() {
            // Zero or negative shows the level-0 image; values 1 to 4 map to their own images, and
            // anything above 4 leaves the previous image in place.
            int singalLevel = StatusBarInfo.getSignalLevel();
            Log.i(TAG, "SingalLevel:" + singalLevel);
            if (singalLevel <= 0) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_0.png");
            } else if (singalLevel == 1) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_1.png");
            } else if (singalLevel == 2) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_2.png");
            } else if (singalLevel == 3) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_3.png");
            } else if (singalLevel == 4) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_4.png");
            }
        }

        public void updateBatteryLevel() {
            // Charging overrides the level entirely; otherwise levels 5 and 4 share one image and
            // a value outside 0 to 5 leaves the previous image.
            Log.i(TAG, "updateBatteryLevel:isIsCharging:" + StatusBarInfo.isIsCharging());
            if (StatusBarInfo.isIsCharging()) {
                DotImageView_battery.setAssetImage("DotMatrixIcon/charging.png");
            } else {
                int batteryLevel = StatusBarInfo.getBatteryLevel();
                Log.i(TAG, "updateBatteryLevel:BatteryLevel:" + batteryLevel);
                if (batteryLevel == 5 || batteryLevel == 4) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_4.png");
                } else if (batteryLevel == 3) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_3.png");
                } else if (batteryLevel == 2) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_2.png");
                } else if (batteryLevel == 1) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_1.png");
                } else if (batteryLevel == 0) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_0.png");
                }
            }
        }
    }

    /**
     * Checked again on every call, so installing or removing the package changes the behaviour of
     * later updates and back presses.
     */
    private boolean existTE300Setting() {
        if (AndroidUtil.isPackageExist(mainView, "com.android.te300k")) {
            return true;
        }
        return false;
    }

    public View getView() {
        return view;
    }

    /**
     * When the status bar is hidden by the package check, no indicator is refreshed at all.
     */
    public void updateStatusBarView() {
        Log.d(TAG, "updateStatusBarView");
        if (!existTE300Setting()) {
            statusBarView.updateView();
        }
    }

    /**
     * Does nothing until the service exists; the second row is recomputed first, and talkInfo only
     * affects the third row.
     */
    public void updateContentView(String talkInfo) {
        Log.d(TAG, "updateContentView：" + talkInfo);
        if (mainView.getService() != null) {
            doDrawText2();
            doDrawText3(talkInfo);
        }
    }

    /**
     * Shows the service's own name when online, else a localized not-logged-in message; without a
     * service the first row is left as is.
     */
    public void updateName() {
        Log.d(TAG, "updateName");
        PocService service = mainView.getService();
        if (service != null) {
            if (service.isOnLine()) {
                drawText1(service.GetSelfName());
            } else {
                drawText1(service.getString(R.string.nowIsNotLogged));
            }
        }
    }

    /**
     * Assumes a non-null service, which holds because its only caller checks it first. Example:
     * when ShowType is not 1, there is no temporary group, the user is in a group and the filter
     * is "12", the row reads the select-user prompt followed by "(12)".
     */
    private void doDrawText2() {
        PocService service = mainView.getService();
        if (service.isOnLine()) {
            if (PocService.ShowType != 1 && !service.HasTmpGroup()) {
                if (service.isInGroup()) {
                    if (service.getUserFilter().length() > 0) {
                        drawText2(service.getString(R.string.PleaseSelectUser) + "(" + service.getUserFilter() + ")");
                    } else {
                        drawText2(service.getString(R.string.PleaseSelectUser));
                    }
                } else {
                    drawText2(service.getString(R.string.notInGroup));
                }
            } else {
                if (service.isInGroup()) {
                    drawText2(service.GetActiveGroupName());
                } else {
                    drawText2(service.getString(R.string.notInGroup));
                }
            }
        } else {
            drawText2(service.getString(R.string.notInGroup));
        }
    }

    /**
     * The icon is reset to the microphone on each call so an info or search icon from an earlier
     * call does not remain.
     */
    private void doDrawText3(String talkInfo) {
        ImageView_title3.setImageResource(AndroidUtil.getDrawableResourceId("mic_black"));
        PocService service = mainView.getService();
        // The talkInfo argument is shown only when offline or the network is down; once online,
        // the service's own talk info takes its place.
        if (!service.isOnLine() || !service.isNetWorkConnected()) {
            if (talkInfo != null) {
                ImageView_title3.setImageResource(AndroidUtil.getDrawableResourceId("info_black"));
                drawText3(talkInfo);
            } else {
                // The device model string chooses between an offline label and the
                // free-right-of-speech label for the idle text.
                if (android.os.Build.MODEL.equals("TELO_TE300K")) {
                    drawText3(service.getString(R.string.offline));
                } else {
                    drawText3(service.getString(R.string.FreeRightOfSpeech));
                }
            }
        } else {
            if (service.getTalkInfo() != null) {
                drawText3(service.getTalkInfo());
            } else {
                if ((PocService.ShowType != 1 && !service.HasTmpGroup())) {
                    // Counts online users in the group given by getShowGroupIdx; with none, the
                    // search icon and a no-online-user message are shown.
                    if (service.getOnlineUserCount(service.getShowGroupIdx()) > 0) {
                        // A selected user id of zero or less means no selection, and the idle text
                        // is shown instead of a name.
                        if (service.getSelectedUserId() > 0) {
                            User user = service.getUser(service.getSelectedUserId());
                            if (user != null) {
                                ImageView_title3.setImageResource(AndroidUtil.getDrawableResourceId("search_black"));
                                // Here User is the label field, not the entity type; Java keeps
                                // field and type names apart, so the prefixed label is
                                // concatenated with the user's name.
                                drawText3(User + user.getName());
                            } else {
                                if (android.os.Build.MODEL.equals("TELO_TE300K")) {
                                    drawText3(service.getString(R.string.online));
                                } else {
                                    drawText3(service.getString(R.string.FreeRightOfSpeech));
                                }
                            }
                        } else {
                            if (android.os.Build.MODEL.equals("TELO_TE300K")) {
                                drawText3(service.getString(R.string.online));
                            } else {
                                drawText3(service.getString(R.string.FreeRightOfSpeech));
                            }
                        }
                    } else {
                        ImageView_title3.setImageResource(AndroidUtil.getDrawableResourceId("search_black"));
                        drawText3(service.getString(R.string.NoOnlineUser));
                    }
                } else {
                    if (android.os.Build.MODEL.equals("TELO_TE300K")) {
                        drawText3(service.getString(R.string.online));
                    } else {
                        drawText3(service.getString(R.string.FreeRightOfSpeech));
                    }
                }
            }
        }
    }

    /**
     * Each row logs with its own tag, so logs show which row received which text.
     */
    private void drawText2(String msg) {
        Log.i("drawText2", msg);
        TextView_info2.setText(msg);
    }

    private void drawText3(String msg) {
        Log.i("drawText3", msg);
        TextView_info3.setText(msg);
    }

    private void drawText1(String msg) {
        Log.i("drawText1", msg);
        TextView_info1.setText(msg);
    }

    /**
     * Returns true, consuming the key, when there is no service or when the event is a repeat;
     * otherwise returns false, so default handling still runs, including for key-down events,
     * which are never acted on here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "keyCode: " + keyCode);


        PocService service = mainView.getService();
        if (service != null) {
            // A held key generates repeats; consuming them means each press acts once, on release.
            if (event.getRepeatCount() > 0)
                return true;

            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Single-call mode without a temporary group takes priority; only otherwise
                    // does ShowType 1 move between groups.
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectPreviousUser();
                    } else if (PocService.ShowType == 1) {
                        service.enterPreviousGroup();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectNextUser();
                    } else if (PocService.ShowType == 1) {
                        service.enterNextGroup();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.singleCallSelectedUser();
                    } else if (PocService.ShowType == 1) {
                        service.enterSingleMode();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // In ShowType 2 or 3, back deletes the last filter character, for example
                    // "123" becomes "12", and switches single-call mode only when there is a
                    // temporary group or the filter is already empty.
                    if (PocService.ShowType == 3 || PocService.ShowType == 2) {
                        if (service.HasTmpGroup()) {
                            service.switchSingleCallMode();
                        } else {
                            if (service.getUserFilter().length() > 0) {
                                service.setUserFilter(service.getUserFilter().substring(0, service.getUserFilter().length() - 1));
                            } else {
                                service.switchSingleCallMode();
                            }
                        }
                    } else if (existTE300Setting()) {
                        // Only reached when ShowType is neither 2 nor 3 and the package check
                        // passes.
                        mainView.moveTaskToBack();
                    }
                } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    if (PocService.ShowType == 3 || PocService.ShowType == 2) {
                        if (!service.HasTmpGroup()) {
                            // A null mapping from getKeyboardChar ignores the key; the digit is
                            // added only in single-call mode with no temporary group.
                            String code = AndroidUtil.getKeyboardChar(keyCode);
                            if (code != null && service.isSingleCallMode() && !service.HasTmpGroup()) {
                                service.AddUserFilterCode(code);
                            }
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Same as the menu key in single-call mode, but in ShowType 1 it switches
                    // single-call mode instead of entering single mode.
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.singleCallSelectedUser();
                    } else if (PocService.ShowType == 1) {
                        service.switchSingleCallMode();
                    }
                }
            }

            return false;
        }
        return true;
    }
}
