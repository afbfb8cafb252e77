/*
 * Builds a watch-style screen that shows the account name, a logout action and the latest GPS
 * longitude, latitude and update time, and installs it as MainView's content. The constructor
 * inflates the layout once through initView; ConstructMainView sets it as the content and fills in
 * the account text each time it is called. notifyRealSetGps posts its text updates to the main
 * view's handler, so the views are changed on that handler's thread rather than the caller's.
 */
package com.jaltatix.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WatchPositionViewManager {
    private static final String TAG = "WatchPositionViewManager";
    public View View_Main_WatchPTT;
    private MainView mainView;
    private TextView TextView_Account;
    private TextView TextView_Logout;
    private TextView TextView_longitude;
    private TextView TextView_latitude;
    private TextView TextView_position_time;

    public WatchPositionViewManager(MainView mainView) {
        this.mainView = mainView;
        initView();
    }
    public void initView() {
        LayoutInflater layoutInflater = mainView.getLayoutInflater();
        View_Main_WatchPTT = layoutInflater.inflate(R.layout.main_watch_position, null);
        TextView_Account=(TextView)View_Main_WatchPTT.findViewById(R.id.TextView_Account);
        TextView_Logout=(TextView)View_Main_WatchPTT.findViewById(R.id.TextView_Logout);
        TextView_longitude = (TextView)View_Main_WatchPTT.findViewById(R.id.TextView_longitude);
        TextView_latitude = (TextView)View_Main_WatchPTT.findViewById(R.id.TextView_latitude);
        TextView_position_time = (TextView)View_Main_WatchPTT.findViewById(R.id.TextView_position_time);
        // Each of the four info rows gets a quarter of the screen height minus the root view's
        // vertical padding: an 800 px screen with 20 px top and bottom padding gives (800-40)/4 =
        // 190 px; the logout text keeps its layout size.
        int buttonHeight = (AndroidUtil.getScreenHeightPixels(mainView)-View_Main_WatchPTT.getPaddingTop()-View_Main_WatchPTT.getPaddingBottom()) / 4;
        AndroidUtil.updateViewSize(TextView_Account, ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
        AndroidUtil.updateViewSize(TextView_longitude, ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
        AndroidUtil.updateViewSize(TextView_latitude, ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
        AndroidUtil.updateViewSize(TextView_position_time, ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
        TextView_Logout.setTextColor(mainView.getResources().getColor(R.color.info));
        TextView_Logout.setOnClickListener(new LogoutClickEvent());
    }

    class LogoutClickEvent implements View.OnClickListener {
        public void onClick(View v) {
            Logout();
        }
    }
    /**
     * Sets the inflated layout as the activity content and refreshes the account label from
     * mainView on every call.
     */
    public void ConstructMainView() {
        mainView.setContentView(View_Main_WatchPTT);
        TextView_Account.setText(mainView.getString(R.string.account)+":"+ mainView.getAccount());
    }
    public View getView(){
        return View_Main_WatchPTT;
    }
    public void Logout() {
        mainView.logout(null);
    }

    /**
     * lng and lat are captured by the posted runnable; the time shown is when the runnable runs,
     * formatted month-day hour:minute:second in the device zone. Any exception while updating the
     * text is logged and not rethrown.
     */
    public void notifyRealSetGps(float lng, float lat){
        mainView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextView_position_time != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                        TextView_position_time.setText(mainView.getString(R.string.Time)+":"+sdf.format(new Date()));
                    }
                    if (TextView_longitude != null) {
                        TextView_longitude.setText(mainView.getString(R.string.Lng)+":"+String.valueOf(lng));
                        TextView_latitude.setText(mainView.getString(R.string.Lat)+":"+String.valueOf(lat));
                    }
                } catch (Exception ex) {
                    Log.e("notifyRealSetGps", "Exception:" + ex.getMessage());
                }
            }
        });
    }
}
