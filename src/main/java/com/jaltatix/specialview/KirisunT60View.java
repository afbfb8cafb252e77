/*
 * Builds and drives a three-line dot-matrix screen with a status bar, switching between a main
 * push-to-talk display, a settings page and a phone-call screen according to the ShowType field.
 * updateContentView reads the current PocService state, or on the call screen the last state from
 * MyPhoneStateListener, and writes the three text lines. onKeyDown turns key releases into service
 * actions such as stepping through users or groups, filtering users by digits, answering or ending
 * a call, or opening settings. callPhone_T60 reads the last phone state, moves ShowType into or
 * out of the call screen and redraws. The inner StatusBarView redraws battery, signal, network,
 * GPS, Wi-Fi and clock from StatusBarInfo and the util helpers each time updateStatusBarView runs.
 */
package com.jaltatix.specialview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.User;
import com.jaltatix.listener.MyPhoneStateListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkUtils;
import com.jaltatix.view.DotImageView;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

public class KirisunT60View {
    private static String TAG = "KirisunT60View";
    private MainView mainView;
    private View view;
    private MarqueeTextViewInterface TextView_info1;
    private MarqueeTextViewInterface TextView_info2;
    private MarqueeTextViewInterface TextView_info3;
    /**
     * Label prefixes built once in the constructor from string resources plus a trailing colon;
     * they are prepended to the group name on line one and the selected user's name on line two.
     */
    private String Group;
    private String User;

    private Typeface typeFace;
    private DotImageView DotImageView_call;

    private StatusBarView statusBarView;
    private KirisunT60SettingView kirisunT60Setting_View;
    public static final int ShowType_ShowSetting = 1;
    public static final int showType_CallPhone = 2;
    public static final int ShowType_Main = 0;
    /**
     * Selects which screen updateContentView and onKeyDown serve; it starts on the main screen and
     * is only reassigned inside setShowType.
     */
    private int ShowType = ShowType_Main;
    @SuppressLint("SimpleDateFormat")
    public KirisunT60View(MainView mainView) {
        this.mainView = mainView;

        // Inflated with no parent, so getView hands out this root and the caller decides where it
        // is attached.
        view = mainView.getLayoutInflater().inflate(R.layout.supersimple_kirisun, null);
        TextView_info1 = view.findViewById(R.id.TextView_info1);
        TextView_info2 = view.findViewById(R.id.TextView_info2);
        TextView_info3 = view.findViewById(R.id.TextView_info3);

        // The casts below succeed only if the objects found for the three info ids are TextView
        // instances; otherwise a ClassCastException is thrown while constructing.
        typeFace = Typeface.createFromAsset(mainView.getAssets(), "fonts/Greek.ttf");
        ((TextView)TextView_info1).setTypeface(typeFace);
        ((TextView)TextView_info2).setTypeface(typeFace);
        ((TextView)TextView_info3).setTypeface(typeFace);

        // The status bar shares this root view and looks up its own icons inside it.
        statusBarView = new StatusBarView(mainView, view);

        Group = mainView.getString(R.string.group) + ":";
        User = mainView.getString(R.string.User) + ":";

        //初始化设置页面
        kirisunT60Setting_View = new KirisunT60SettingView(mainView, this);

        DotImageView_call = view.findViewById(R.id.DotImageView_call);
        // The call icon's image is set once here; updateContentView shows it on the call screen
        // and hides it on the other screens.
        DotImageView_call.setAssetImage("DotMatrixIcon/callmiss_12x12.png");
    }

    public View getView() {
        return view;
    }

    /**
     * Reached through SpecialViewManager, including its repeating five-second refresh callback.
     */
    public void updateStatusBarView() {
        Log.d(TAG, "updateStatusBarView");

        statusBarView.updateView();
    }

    /**
     * The message argument is only shown on the main screen when the service is offline, for
     * example a login error text; otherwise line two is built from service state.
     */
    public void updateContentView(String message) {
        Log.d(TAG, "updateContentView：" + message + ":" + ShowType + ":" + DotImageView_call);
        // While settings are shown, the settings view draws its own content and this class only
        // hides the call icon.
        if (isShowSetting()) {
            //在设置页面，不执行用户自己的逻辑
            kirisunT60Setting_View.updateContentView();
            AndroidUtil.setViewVisibility(DotImageView_call, View.GONE);
        } else {
            if(ShowType == ShowType_Main){
                PocService pocService = mainView.getService();
                AndroidUtil.setViewVisibility(DotImageView_call, View.GONE);
                // With no service bound, the three lines keep whatever they last showed; only the
                // call icon is hidden.
                if (pocService != null) {
                    doDrawText1();
                    doDrawText2(message);
                    // Passing null clears line three on the main screen.
                    drawText3(null);
                }
            } else if(ShowType == showType_CallPhone){
                // If the state is neither ringing nor off-hook (for example idle), line two is
                // left with its previous text.
                int phoneState = MyPhoneStateListener.getLastState();
                MyPhoneStateListener.getPhoneNumber();

                if(phoneState == TelephonyManager.CALL_STATE_RINGING){
                    drawText2(mainView.getString(R.string.IncomingCall));
                } else if(phoneState == TelephonyManager.CALL_STATE_OFFHOOK){
                    drawText2(mainView.getString(R.string.OnTheCall));
                }
                drawText1(MyPhoneStateListener.getPhoneNumber());
                // Line three shows the hang-up prompt, which matches Back ending the call in
                // onKeyDown.
                drawText3(mainView.getString(R.string.HangUp));
                DotImageView_call.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Requires a non-null service, which updateContentView checks first. In group-oriented display
     * (PocService.ShowType 1) or with a temporary group, line one shows the active group;
     * otherwise it prompts to select a user, appending the current digit filter in brackets, e.g.
     * a filter of "12" gives the prompt followed by "(12)". Offline or outside a group it always
     * shows the not-in-group text.
     */
    private void doDrawText1(){
        PocService pocService = mainView.getService();
        if (pocService.isOnLine()) {
            if (PocService.ShowType == 1 || pocService.HasTmpGroup()) {
                if (pocService.isInGroup()) {
                    drawText1(Group + pocService.GetActiveGroupName());
                } else {
                    drawText1(Group + pocService.getString(R.string.notInGroup));
                }
            } else {
                if (pocService.isInGroup()) {
                    if (pocService.getUserFilter().length() > 0) {
                        drawText1(pocService.getString(R.string.PleaseSelectUser) + "(" + pocService.getUserFilter() + ")");
                    } else {
                        drawText1(pocService.getString(R.string.PleaseSelectUser));
                    }
                } else {
                    drawText1(Group + pocService.getString(R.string.notInGroup));
                }
            }
        } else {
            drawText1(Group + pocService.getString(R.string.notInGroup));
        }
    }

    /**
     * Priority when online: current talk information first, then the free-speech text in
     * group-oriented display or with a temporary group, then the selected user's name if anyone is
     * online. When offline it shows the caller's message or, if that is null, the not-logged-in
     * text.
     */
    private void doDrawText2(String message){
        PocService pocService = mainView.getService();
        if (pocService.isOnLine()) {
            if(pocService.getTalkInfo() != null)
                drawText2(pocService.getTalkInfo());
            else {
                if (PocService.ShowType == 1 || pocService.HasTmpGroup()) {
                    drawText2(pocService.getString(R.string.FreeRightOfSpeech));
                } else {
                    if (pocService.getOnlineUserCount(pocService.getShowGroupIdx()) > 0) {
                        // A selected user id of zero or below counts as no selection and falls
                        // back to the free-speech text.
                        if (pocService.getSelectedUserId() > 0) {
                            User selectedUser = pocService.getUser(pocService.getSelectedUserId());
                            if (selectedUser != null) {
                                drawText2(User + selectedUser.getName());
                            } else {
                                drawText2(pocService.getString(R.string.FreeRightOfSpeech));
                            }
                        } else {
                            drawText2(pocService.getString(R.string.FreeRightOfSpeech));
                        }
                    } else {
                        drawText2(pocService.getString(R.string.NoOnlineUser));
                    }
                }
            }
        } else {
            if(message != null)
                drawText2(message);
            else
                drawText2(pocService.getString(R.string.nowIsNotLogged));
        }
    }

    /**
     * The three drawText helpers log and write one info line each; all screen text goes through
     * them.
     */
    private void drawText1(String currentInfo) {
        Log.i("drawText1", currentInfo);
        TextView_info1.setText(currentInfo);
    }

    private void drawText2(String currentInfo) {
        Log.i("drawText2", currentInfo);
        TextView_info2.setText(currentInfo);
    }

    private void drawText3(String currentInfo) {
        Log.i("drawText3", currentInfo);
        TextView_info3.setText(currentInfo);
    }

    /**
     * Returns true to consume the key and false to let the caller go on. During a phone call every
     * key is consumed but only releases act: Menu or centre answers, Back ends the call. The
     * settings page then gets first claim on keys, and auto-repeat events from a held key are
     * swallowed without action.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "keyCode: " + keyCode);
        int action = event.getAction();
        if(mainView.getService() != null && mainView.getService().isCallPhone()){
            if (action == KeyEvent.ACTION_UP) {
                if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                    answerPhone();
                }else if(keyCode == KeyEvent.KEYCODE_BACK){
                    AndroidUtil.endPhone(mainView);
                }
            }
            return true;
        }
        if (isShowSetting())//工作模式设置页面
        {
            return kirisunT60Setting_View.onKeyDown(keyCode, event);
        }

        PocService pocService = mainView.getService();
        // A key with no bound service is consumed so nothing acts on a missing service.
        if (pocService == null || event.getRepeatCount() > 0)
            return true;

        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up and Down step through users in single-call mode without a temporary group;
                // otherwise, only in group-oriented display (PocService.ShowType 1), they switch
                // groups.
                if (pocService.isSingleCallMode() && !pocService.HasTmpGroup()) {
                    pocService.selectPreviousUser();
                } else if (PocService.ShowType == 1) {
                    pocService.enterPreviousGroup();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (pocService.isSingleCallMode() && !pocService.HasTmpGroup()) {
                    pocService.selectNextUser();
                } else if (PocService.ShowType == 1) {
                    pocService.enterNextGroup();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU) {
                if (pocService.isSingleCallMode() && !pocService.HasTmpGroup()) {
                    pocService.singleCallSelectedUser();
                } else if (PocService.ShowType == 1) {
                    pocService.enterSingleMode();
                }

            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back acts only in display types 2 and 3. With a temporary group it toggles
                // single-call mode; otherwise it first deletes the last filter character, e.g.
                // "123" becomes "12", and toggles single-call mode only once the filter is empty.
                if (PocService.ShowType == 3 || PocService.ShowType == 2) {
                    if (pocService.HasTmpGroup()) {
                        pocService.switchSingleCallMode();
                    } else if (pocService.getUserFilter().length() > 0) {
                        pocService.setUserFilter(pocService.getUserFilter().substring(0, pocService.getUserFilter().length() - 1));
                    } else {
                        pocService.switchSingleCallMode();
                    }

                }
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // Digits are appended to the user filter only in display types 2 or 3, in
                // single-call mode and without a temporary group; a key with no mapped character
                // is ignored.
                if (PocService.ShowType == 3 || PocService.ShowType == 2) {
                    if (!pocService.HasTmpGroup()) {
                        String keyChar = AndroidUtil.getKeyboardChar(keyCode);
                        if (keyChar != null && pocService.isSingleCallMode() && !pocService.HasTmpGroup()) {
                            pocService.AddUserFilterCode(keyChar);
                        }
                    }
                }
            } else if(keyCode == KeyEvent.KEYCODE_POUND){//设置页面
                // The type is switched before the settings view is reset and the redraw is
                // requested, so the redraw reaches the settings branch of updateContentView.
                setShowType(ShowType_ShowSetting);
                kirisunT60Setting_View.reset();
                mainView.updateSpecialViewContent(null);
            }else if(keyCode == KeyEvent.KEYCODE_F2)
                mainView.getService().OnEndPtt();
        }
        // Handled releases also fall through to false, so the caller may still process them after
        // this view has acted.
        return false;
    }

    public  void setShowType(int showType){
        Log.i(TAG, "setShowType:" + showType);
        this.ShowType = showType;
    }

    public boolean isShowSetting(){
        boolean flag = (ShowType == ShowType_ShowSetting);
        Log.i(TAG, "isShowSetting: " + flag);
        return flag;
    }

    /**
     * State seen on the previous callPhone_T60 call, so idle only returns to the main screen on a
     * transition from ringing or off-hook.
     */
    private int t60LastPhoneState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Example: ringing opens the call screen and flags the service as in a call; off-hook keeps
     * it; idle after off-hook returns to the main screen and resets the settings view's show type
     * to 1; idle after idle changes nothing but still redraws.
     */
    public void callPhone_T60(){
        int currentPhoneState = MyPhoneStateListener.getLastState();

        if (currentPhoneState == TelephonyManager.CALL_STATE_RINGING) {
            setShowType(showType_CallPhone);
            mainView.getService().setCallPhone(true);
        } else if (currentPhoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            setShowType(showType_CallPhone);
            mainView.getService().setCallPhone(true);
        } else if (currentPhoneState == TelephonyManager.CALL_STATE_IDLE && t60LastPhoneState != TelephonyManager.CALL_STATE_IDLE) {
            setShowType(ShowType_Main);
            kirisunT60Setting_View.setShowType(1);
        }
        updateContentView(null);
        // Saved after the redraw, so answerPhone compares against the state of the most recent
        // call to this method.
        t60LastPhoneState = currentPhoneState;
    }

    private long lastRequestApiTime = 0;
    @SuppressLint("ObsoleteSdkInt")
    private void answerPhone(){
        try {
            Class <?> c = Class.forName("android.os.ServiceManager");
            Method method = c.getMethod("getService", String.class);
            IBinder b = (IBinder)  method.invoke(null, Context.TELEPHONY_SERVICE);
            ITelephony telephony = ITelephony.Stub.asInterface(b);
            ITelephony.class.getMethod("answerRingingCall").invoke(telephony); // not in the SDK's ITelephony of API 29+

            // Line two is relabelled at once only when the last seen state was ringing and the
            // call screen is showing.
            if(t60LastPhoneState == TelephonyManager.CALL_STATE_RINGING && ShowType == showType_CallPhone){
                drawText2(mainView.getString(R.string.OnTheCall));
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class that reaches the outer TAG and owns the icon and text views of the status bar.
     */
    class StatusBarView {
        private MainView mainView;
        private View view;

        private DotImageView DotImageView_battery;
        private DotImageView DotImageView_gps;
        private DotImageView DotImageView_signal;
        private TextView TextView_netType;
        private DotImageView DotImageView_wifi;
        private TextView TextView_time;

        @SuppressLint("WrongConstant")
        public StatusBarView(MainView mainView, View view) {
            this.view = view;

            this.mainView = mainView;

            DotImageView_signal = view.findViewById(R.id.DotImageView_signal);
            TextView_netType = view.findViewById(R.id.TextView_netType);
            DotImageView_wifi = view.findViewById(R.id.DotImageView_wifi);

            DotImageView_gps = view.findViewById(R.id.DotImageView_gps);
            // The GPS icon keeps one fixed image; updateGpsStatus only toggles its visibility.
            DotImageView_gps.setAssetImage("DotMatrixIcon/gps_10x12.png");

            TextView_time = view.findViewById(R.id.TextView_time);

            DotImageView_battery = view.findViewById(R.id.DotImageView_battery);
            // The battery shows the full image until the first updateBatteryLevel picks one from
            // StatusBarInfo.
            DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_4.png");

            Typeface typeFace = Typeface.createFromAsset(mainView.getAssets(), "fonts/Greek.ttf");
            TextView_netType.setTypeface(typeFace);
            TextView_time.setTypeface(typeFace);
        }

        /**
         * Refreshes every status element on each call.
         */
        public void updateView() {
            updateBatteryLevel();
            updateSingalLevel();
            updateNetWorkStatus();
            updateGpsStatus();
            updateWifiLevel();
            updateTime();
        }

        @SuppressLint("SimpleDateFormat")
        public void updateTime(){
            // Uses the 24-hour "HH:mm" pattern in the device's default time zone, e.g. 14:05.
            String time = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
            TextView_time.setText(time);
            Log.i(TAG, "updateTime:" + time);
        }

        /**
         * Wi-Fi levels 1 to 4 pick an image, a level above 4 leaves the icon visible with its
         * previous image, and zero or below hides it with INVISIBLE so the bar layout keeps its
         * space.
         */
        public void updateWifiLevel() {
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

        /**
         * With no service bound the GPS icon keeps its previous visibility.
         */
        public void updateGpsStatus() {
            PocService pocService = mainView.getService();
            if (pocService != null) {
                boolean isGpsGetLocation = pocService.isGpsGetLocation();
                Log.i(TAG, "updateGpsStatus:" + isGpsGetLocation);

                if (isGpsGetLocation) {
                    DotImageView_gps.setVisibility(View.VISIBLE);
                } else
                    DotImageView_gps.setVisibility(View.INVISIBLE);
            }
        }

        @SuppressLint("SimpleDateFormat")
        public void updateNetWorkStatus() {
            String netWorkString = NetworkUtils.getNetWorkString(mainView);

            Log.i(TAG, "updateNetWorkStatus:" + netWorkString);
            // On this version type each refresh appends a line with the network string and an
            // "HH:mm:ss" stamp to ipttNetWork.txt in the package directory, so the file grows with
            // every refresh.
            if(Config.IsVersionType(Config.VERSION_kirisun_T60)){
                String filePath = AndroidUtil.getPackageDir(mainView) + "ipttNetWork.txt";
                String writeLog = "updateNetWorkStatus：" + netWorkString + "--" + new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis());
                CommonUtil.writeFileContent(filePath, writeLog, true);
            }

            // An empty network string hides the label but keeps its space.
            if (netWorkString.isEmpty()) {
                TextView_netType.setVisibility(View.INVISIBLE);
            } else {
                TextView_netType.setVisibility(View.VISIBLE);
                TextView_netType.setText(netWorkString);
            }
        }

        /**
         * Zero or below shows the no-signal image and 1 to 4 pick their own images; a value above
         * 4 leaves the previous image.
         */
        public void updateSingalLevel() {
            int SingalLevel = StatusBarInfo.getSignalLevel();
            Log.i(TAG, "SingalLevel:" + SingalLevel);

            if (SingalLevel <= 0) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_0.png");
            } else if (SingalLevel == 1) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_1.png");
            } else if (SingalLevel == 2) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_2.png");
            } else if (SingalLevel == 3) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_3.png");
            } else if (SingalLevel == 4) {
                DotImageView_signal.setAssetImage("DotMatrixIcon/signal_9x12_4.png");
            }
        }

        /**
         * Charging overrides the level display. Buckets 5 and 4 share the full image, and the
         * unknown bucket -1 leaves the image as it was.
         */
        public void updateBatteryLevel() {
            Log.i(TAG, "updateBatteryLevel:" + "isIsCharging:" + StatusBarInfo.isIsCharging());
            if (StatusBarInfo.isIsCharging()) {
                DotImageView_battery.setAssetImage("DotMatrixIcon/charging.png");
            } else {
                int BatteryLevel = StatusBarInfo.getBatteryLevel();
                Log.i(TAG, "updateBatteryLevel:" + "BatteryLevel" + ":" + BatteryLevel);
                if (BatteryLevel == 5 || BatteryLevel == 4) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_4.png");
                } else if (BatteryLevel == 3) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_3.png");
                } else if (BatteryLevel == 2) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_2.png");
                } else if (BatteryLevel == 1) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_1.png");
                } else if (BatteryLevel == 0) {
                    DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_0.png");
                }
            }
        }
    }
}
