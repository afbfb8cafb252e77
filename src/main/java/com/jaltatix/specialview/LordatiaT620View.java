/*
 * Inflates a screen layout with two scrolling info lines and a status bar, then fills them from
 * the service returned by mainView.getService(). updateContentView picks the text for both info
 * lines from the service's online, group and selection state. updateStatusBarView refreshes the
 * battery, signal, network, GPS and wifi indicators and the clock. The constructor must finish
 * first, because the inner status bar looks up its child views in the inflated layout. The two
 * update methods are public and independent of each other.
 */
package com.jaltatix.specialview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkUtils;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.text.SimpleDateFormat;

public class LordatiaT620View {
    private static String TAG = "InricoT620View";
    private MainView mainView;
    private View view;
    private StatusBarView statusBarView;
    private MarqueeTextViewInterface TextView_info1;
    private MarqueeTextViewInterface TextView_info2;
    /**
     * Localized label prefixes with a colon appended, built once in the constructor and prepended
     * to group names and user names.
     */
    private String Group;
    private String User;

    public LordatiaT620View(MainView mainView) {
        this.mainView = mainView;
        // Inflated with no parent, so the caller must attach it to a hierarchy through getView.
        view = mainView.getLayoutInflater().inflate(R.layout.supersimple_lordatia, null);
        TextView_info1 = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_info1);
        TextView_info2 = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_info2);
        // Must come after inflation: the StatusBarView constructor reads children of view, and
        // would fail on a null view.
        statusBarView = new StatusBarView();
        Group = mainView.getString(R.string.group) + ":";
        User = mainView.getString(R.string.User) + ":";
    }

    public View getView() {
        return view;
    }

    public void updateStatusBarView() {
        Log.d(TAG, "updateStatusBarView");
        statusBarView.updateView();
    }

    /**
     * When there is no service, nothing is redrawn and both lines keep their previous text. The
     * title only matters when the service reports it is offline.
     */
    public void updateContentView(String title) {
        Log.d(TAG, "updateContentView：" + title);
        PocService service = mainView.getService();
        if (service != null) {
            doDrawText1();
            doDrawText2(title);
        }
    }

    /**
     * Depends on updateContentView having checked for a null service. Group mode (ShowType 1 or a
     * temporary group) shows the active group name. Otherwise the line prompts for a user, with
     * any filter in brackets: filter "ab" gives the prompt text followed by "(ab)". When offline
     * or not in a group, it shows the not-in-group text.
     */
    private void doDrawText1() {
        PocService service = mainView.getService();
        if (service.isOnLine()) {
            if (PocService.ShowType == 1 || service.HasTmpGroup()) {
                if (service.isInGroup())
                    drawText1(Group + service.GetActiveGroupName());
                else
                    drawText1(Group + service.getString(R.string.notInGroup));
            } else {
                if (service.isInGroup()) {
                    if (service.getUserFilter().length() > 0) {
                        drawText1(service.getString(R.string.PleaseSelectUser) + "(" + service.getUserFilter() + ")");
                    } else {
                        drawText1(service.getString(R.string.PleaseSelectUser));
                    }
                } else {
                    drawText1(Group + service.getString(R.string.notInGroup));
                }
            }
        } else {
            drawText1(Group + service.getString(R.string.notInGroup));
        }
    }

    /**
     * Texts are chosen in priority order: ongoing talk info, then the free-speech text in group
     * mode, then the selected user's name, and finally the no-online-user text when the online
     * count is zero.
     */
    private void doDrawText2(String title) {
        PocService service = mainView.getService();
        if (service.isOnLine()) {
            if (service.getTalkInfo() != null) {
                drawText2(service.getTalkInfo());
            } else if (PocService.ShowType == 1 || service.HasTmpGroup()) {
                drawText2(service.getString(R.string.FreeRightOfSpeech));
            } else if (service.getOnlineUserCount() > 0) {
                // Selected ids of zero or below mean no user is selected. A positive id that
                // getUser cannot resolve falls back to the free-speech text, as does having no
                // selection.
                if (service.getSelectedUserId() > 0) {
                    User user = service.getUser(service.getSelectedUserId());
                    if (user != null)
                        drawText2(User + user.getName());
                    else
                        drawText2(service.getString(R.string.FreeRightOfSpeech));
                } else {
                    drawText2(service.getString(R.string.FreeRightOfSpeech));
                }
            } else {
                drawText2(service.getString(R.string.NoOnlineUser));
            }
        } else {
            // When offline, a non-null title from the caller wins over the not-logged text.
            if (title != null)
                drawText2(title);
            else
                drawText2(service.getString(R.string.nowIsNotLogged));
        }
    }

    /**
     * Each redraw also logs the text at info level under a fixed tag.
     */
    private void drawText1(String string) {
        Log.i("drawText1", string);
        TextView_info1.setText(string);
    }

    private void drawText2(String string) {
        Log.i("drawText2", string);
        TextView_info2.setText(string);
    }

    /**
     * Holds the status-bar widgets found in the outer view. As an inner class it reads view and
     * mainView from the enclosing instance.
     */
    private class StatusBarView {
        private ImageView ImageView_signal;
        private TextView TextView_netType;
        private ImageView ImageView_wifi;
        private TextView TextView_time;
        private ImageView ImageView_battery;
        private ImageView ImageView_gps;

        public StatusBarView() {
            ImageView_signal = (ImageView) view.findViewById(R.id.ImageView_signal);
            TextView_netType = (TextView) view.findViewById(R.id.TextView_netType);
            ImageView_wifi = (ImageView) view.findViewById(R.id.ImageView_wifi);
            ImageView_gps = (ImageView) view.findViewById(R.id.ImageView_gps);
            TextView_time = (TextView) view.findViewById(R.id.TextView_time);
            ImageView_battery = (ImageView) view.findViewById(R.id.ImageView_battery);
        }

        /**
         * Each step writes only its own widget, so the order of these calls does not affect the
         * result.
         */
        public void updateView() {
            updateBatteryLevel();
            updateSingalLevel();
            updateNetWorkStatus();
            updateGpsStatus();
            updateWifiLevel();
            updateTime();
        }

        public void updateTime() {
            // Uses a 24-hour pattern with a new formatter on every call, so 2:05 PM shows as
            // 14:05.
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
            long time = System.currentTimeMillis();
            String string = sf.format(time);
            TextView_time.setText(string);
        }

        /**
         * States 1 to 4 pick the matching icon. A state above 4 makes the icon visible but leaves
         * its previous image. Zero or below hides it with INVISIBLE, which keeps its layout space.
         */
        private void updateWifiLevel() {
            int wagg = AndroidUtil.getWifiState(mainView);
            if (wagg > 0) {
                ImageView_wifi.setVisibility(View.VISIBLE);
                if (wagg == 1) {
                    ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_1"));
                } else if (wagg == 2) {
                    ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_2"));
                } else if (wagg == 3) {
                    ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_3"));
                } else if (wagg == 4) {
                    ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_4"));
                }
            } else if (wagg <= 0) {
                ImageView_wifi.setVisibility(View.INVISIBLE);
            }
        }

        private void updateNetWorkStatus() {
            String s = NetworkUtils.getNetWorkString(mainView);
            // An empty string hides the label. A null return here would throw.
            if (s.isEmpty()) {
                TextView_netType.setVisibility(View.INVISIBLE);
            } else {
                TextView_netType.setVisibility(View.VISIBLE);
                TextView_netType.setText(s);
            }
        }

        /**
         * Charging overrides the level. Levels 0 to 5 map to icons, and any other value leaves the
         * previous image. This icon's visibility is never changed.
         */
        public void updateBatteryLevel() {
            int batteryLevel = StatusBarInfo.getBatteryLevel();
            if (StatusBarInfo.isIsCharging()) {
                ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_charging"));
            } else {
                if (batteryLevel == 5) {
                    ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_5"));
                } else if (batteryLevel == 4) {
                    ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_4"));
                } else if (batteryLevel == 3) {
                    ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_3"));
                } else if (batteryLevel == 2) {
                    ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_2"));
                } else if (batteryLevel == 1) {
                    ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_1"));
                } else if (batteryLevel == 0) {
                    ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_null"));
                }
            }
        }

        /**
         * Same mapping as wifi: levels 1 to 4 set an icon, a value above 4 keeps the old image,
         * and zero or below hides the icon.
         */
        public void updateSingalLevel() {
            int signalLevel = StatusBarInfo.getSignalLevel();
            if (signalLevel > 0) {
                ImageView_signal.setVisibility(View.VISIBLE);
                if (signalLevel == 1) {
                    ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_1"));
                } else if (signalLevel == 2) {
                    ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_2"));
                } else if (signalLevel == 3) {
                    ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_3"));
                } else if (signalLevel == 4) {
                    ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_4"));
                }
            } else if (signalLevel <= 0) {
                ImageView_signal.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * With a null service the GPS icon keeps its current visibility. Otherwise it is shown
         * only while the service reports a location fix.
         */
        public void updateGpsStatus() {
            PocService pocService = mainView.getService();
            if (pocService != null) {
                if (pocService.isGpsGetLocation())
                    ImageView_gps.setVisibility(View.VISIBLE);
                else
                    ImageView_gps.setVisibility(View.INVISIBLE);
            }
        }
    }
}
