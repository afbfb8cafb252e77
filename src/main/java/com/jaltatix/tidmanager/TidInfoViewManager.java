/*
 * Inflates one info layout holding four panels (device info, centered startup/login text,
 * logout/exit text and a backlight setting list), and switches between them on request.
 * changeShowInfoType hides every panel, fills and shows the one for the requested type, then makes
 * the whole layout the activity's content. The backlight list is driven by TidSettings, whose keys
 * double as list positions and stored backlight types. Each row reads the saved preference to
 * decide its checkbox, and a click applies the backlight, saves the choice and redraws the list.
 * The saved backlight is applied at construction only for the TDM6 version type.
 */
package com.jaltatix.tidmanager;

import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.util.HashMap;

public class TidInfoViewManager{
	private static final String TAG = "TidInfoViewManager";
	
	// Backlight options, also used as positions in the setting list
	private static final int BackLightTypeKEEP = 0;
	/**
	 * Row 1 sets a 30-second screen-off timeout and row 2 a 60-second one; row 0 keeps the screen
	 * on.
	 */
	private static final int BackLightTypeSCREEN30S = 1;
	private static final int BackLightTypeSCREEN60S = 2;
	
	private MainView mainView;
	/**
	 * Static, so building another instance reassigns the view that every reader of this field
	 * sees.
	 */
	public static View View_Info;
	private TextView TextView_tidInfo1;
	private TextView TextView_tidInfo2;
	private TextView TextView_tidInfo3;
	private LinearLayout LinearLayout_TidOtherInfo;
	private LinearLayout LinearLayout_TidCenterInfo;
	private TextView TextView_TidCenterinfo1;
	private TextView TextView_TidCenterinfo2;
	private LinearLayout LinearLayout_TidLogoutInfo;
	private TextView TextView_TidLogoutInfo1;
	private TextView TextView_TidLogoutInfo2;
	private LinearLayout LinearLayout_TidSettingInfo;
	private ListView ListView_TidSettingInfo;
	/**
	 * Adapter methods look entries up by list position, so keys must stay contiguous from 0; a gap
	 * would make a row show "null".
	 */
	private HashMap<Integer, String> TidSettings = new HashMap<Integer, String>();
	public static final int ShowSetting = 0;
	public static final int ShowInfo = 1;
	public static final int ShowStartUpInfo = 2;
	public static final int ShowLogging = 3;
	public static final int ShowLogOut = 4;
	public static final int ShowExiting = 5;
	public static int ShowType = ShowInfo;
	/**
	 * Last backlight type the list knows of: each drawn row resets it from preferences, and clicks
	 * compare against it to skip reapplying the active choice.
	 */
	private int lastSettings = 0;
	private TidSettingAdapter tidSettingAdapter = new TidSettingAdapter();

	public TidInfoViewManager(MainView mainView)
	{
		this.mainView = mainView;
		initView();
		// BackLightTypeKEEP is passed as the default value for the stored backlight type.
		int BackLightType = AndroidUtil.loadSharedPreferences(mainView, Constant.BackLight, BackLightTypeKEEP);
        
        // Other version types leave the screen timeout and keep-on flag untouched at startup.
        if (Config.IsVersionType(Config.Version_3DPTT_TDM6)){
        	changeBackLight(BackLightType);
        }
	}
	
	private void initView(){
		TidSettings.put(BackLightTypeKEEP, "on");
		TidSettings.put(BackLightTypeSCREEN30S, "30s");
		TidSettings.put(BackLightTypeSCREEN60S, "60s");
		View_Info = mainView.getLayoutInflater().inflate(R.layout.tid_info, null);
		TextView_tidInfo1 = (TextView)View_Info.findViewById(R.id.TextView_tidInfo1);
		TextView_tidInfo2 = (TextView)View_Info.findViewById(R.id.TextView_tidInfo2);
		TextView_tidInfo3 = (TextView)View_Info.findViewById(R.id.TextView_tidInfo3);
		
		LinearLayout_TidOtherInfo = (LinearLayout)View_Info.findViewById(R.id.LinearLayout_TidOtherInfo);
		LinearLayout_TidCenterInfo = (LinearLayout)View_Info.findViewById(R.id.LinearLayout_TidCenterInfo);
		TextView_TidCenterinfo1 = (TextView)View_Info.findViewById(R.id.TextView_TidCenterinfo1);
		TextView_TidCenterinfo2 = (TextView)View_Info.findViewById(R.id.TextView_TidCenterinfo2);
		LinearLayout_TidLogoutInfo = (LinearLayout)View_Info.findViewById(R.id.LinearLayout_TidLogoutInfo);
		TextView_TidLogoutInfo1 = (TextView)View_Info.findViewById(R.id.TextView_TidLogoutInfo1);
		TextView_TidLogoutInfo2 = (TextView)View_Info.findViewById(R.id.TextView_TidLogoutInfo2);
		
		LinearLayout_TidSettingInfo = (LinearLayout)View_Info.findViewById(R.id.LinearLayout_TidSettingInfo);
		ListView_TidSettingInfo = (ListView)View_Info.findViewById(R.id.ListView_TidSettingInfo);
		TidSerringItemClickListener tidSerringItemClickListener = new TidSerringItemClickListener();
		ListView_TidSettingInfo.setAdapter(tidSettingAdapter);
		ListView_TidSettingInfo.setOnItemClickListener(tidSerringItemClickListener);
	}
	
	public void changeShowInfoType(int newType)
	{
		// Hiding first leaves exactly one panel visible; an unmatched type leaves all four hidden
		// but still installs the layout below.
		hideAllView();
		if (newType == ShowInfo){
			TextView_tidInfo1.setText("ID radio:"+mainView.getService().GetAccount());
			TextView_tidInfo2.setText("Software:"+AndroidUtil.getVersionName(mainView)+"."+Config.VersionType);
			TextView_tidInfo3.setText("Model:"+android.os.Build.MODEL);
			LinearLayout_TidOtherInfo.setFocusable(false);
			setViewVisibility(LinearLayout_TidOtherInfo, View.VISIBLE);	
		}else if (newType == ShowSetting){
			setViewVisibility(LinearLayout_TidSettingInfo, View.VISIBLE);
		}else if (newType == ShowStartUpInfo){
			TextView_TidCenterinfo1.setText(android.os.Build.MODEL);
			TextView_TidCenterinfo2.setText(mainView.getString(R.string.TrunkedRadio));
			// Both startup branches set TextView_TidCenterinfo1 explicitly because hideAllView
			// does not reset it: startup shows it, logging hides it and reuses only the second
			// line.
			setViewVisibility(LinearLayout_TidCenterInfo, View.VISIBLE);
			setViewVisibility(TextView_TidCenterinfo1, View.VISIBLE);
		}else if (newType == ShowLogging){
			TextView_TidCenterinfo2.setText(mainView.getString(R.string.LoginTo3DPTTByNetWork));
			setViewVisibility(LinearLayout_TidCenterInfo, View.VISIBLE);
			setViewVisibility(TextView_TidCenterinfo1, View.GONE);
		}else if (newType == ShowLogOut){
			TextView_TidLogoutInfo1.setText(android.os.Build.MODEL);
			TextView_TidLogoutInfo2.setText(mainView.getString(R.string.logout));
			setViewVisibility(LinearLayout_TidLogoutInfo, View.VISIBLE);
		}else if (newType == ShowExiting){
			TextView_TidLogoutInfo1.setText(android.os.Build.MODEL);
			TextView_TidLogoutInfo2.setText(mainView.getString(R.string.exiting));
			setViewVisibility(LinearLayout_TidLogoutInfo, View.VISIBLE);
		}
		// Every call replaces the activity content, so showing any info type leaves whatever
		// screen was up before.
		mainView.setContentView(View_Info);
		
	}
	
	private void hideAllView(){
		setViewVisibility(LinearLayout_TidLogoutInfo, View.GONE);
		setViewVisibility(LinearLayout_TidOtherInfo, View.GONE);
		setViewVisibility(LinearLayout_TidCenterInfo, View.GONE);
		setViewVisibility(LinearLayout_TidSettingInfo, View.GONE);
	}
	
	public View getView(){
		return View_Info;
	}
	
	/**
	 * Null views are skipped, so a layout missing one of these ids does not throw here.
	 */
	private void setViewVisibility(View view, int visibility){
		if (view != null){
			view.setVisibility(visibility);
		}
	}
	
	public void ConstructLoginingView(){
		changeShowInfoType(ShowLogging);
	}
	
	
	/**
	 * Callers pass ShowLogOut or ShowExiting; the value goes to changeShowInfoType unchecked.
	 */
	public void ConstructLogoutingView(int ShowLogoutType){
		changeShowInfoType(ShowLogoutType);
	}
		
	/**
	 * KEEP sets the keep-screen-on flag; the timed options clear that flag and write the system
	 * screen-off timeout in milliseconds, e.g. 30000 for 30 s. Writing Settings.System needs the
	 * write-settings permission; when called from a click, any exception is caught and logged by
	 * the listener.
	 */
	private void changeBackLight(int BackLightType){
		if (BackLightType == BackLightTypeKEEP){
			mainView.keepScreenOn(Constant.KeepScreenOnFlag_TidBackLight);
		}else if (BackLightType == BackLightTypeSCREEN30S){
			mainView.cancelKeepScreenOn(Constant.KeepScreenOnFlag_TidBackLight);
			Settings.System.putInt(mainView.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		}else if (BackLightType == BackLightTypeSCREEN60S){
			mainView.cancelKeepScreenOn(Constant.KeepScreenOnFlag_TidBackLight);
			Settings.System.putInt(mainView.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		}
        	
	}
	
	
	private class TidSettingAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return TidSettings.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Positions with no key return null.
			return TidSettings.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// Rows reuse the fence user item layout; a recycled view is rebound in full below.
				view = mainView.getLayoutInflater().inflate(R.layout.fence_user_item, null);
			}
			
			MarqueeTextViewInterface TextView_onefenceuser = (MarqueeTextViewInterface)view.findViewById(R.id.TextView_onefenceuser);
			CheckBox CheckBox_fenceusercheck = (CheckBox)view.findViewById(R.id.CheckBox_fenceusercheck);
			ImageView ImageView_fenceuser = (ImageView)view.findViewById(R.id.ImageView_fenceuser);
			ImageView_fenceuser.setVisibility(View.GONE);
			// Labels are zero-based, e.g. position 1 shows " 1. 30s".
			TextView_onefenceuser.setText(" " + position + ". " + TidSettings.get(position));
			
			// Preferences are read for every row so the checkbox always matches the stored choice,
			// including right after a click refreshes the list.
			int BackLightType = AndroidUtil.loadSharedPreferences(mainView, Constant.BackLight, BackLightTypeKEEP);
			Log.i(TAG, "TidSettings:"+ BackLightType);
	        lastSettings = BackLightType;
			// With a saved type of 2, only the "60s" row is checked; the explicit false is needed
			// because recycled rows keep their old check state.
			if (position == BackLightType){
				CheckBox_fenceusercheck.setChecked(true);
			}else{
				CheckBox_fenceusercheck.setChecked(false);
			}
			
			return view;
		}
	}
	
	class TidSerringItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try{
			Log.i(TAG, "TidSerringItemClickListener:"+ position +":"+ lastSettings);
			// Clicking the already-active row changes nothing but still refreshes the list in the
			// finally block.
			if (lastSettings != position){
				changeBackLight(position);
				lastSettings = position;
				// Saved only after changeBackLight returns; if it throws, neither lastSettings nor
				// the preference is updated.
				AndroidUtil.saveSharedPreferences(mainView, Constant.BackLight, position);
			}

			}catch(Exception ex){
				Log.i(TAG, "TidSerringItemClickListener:"+ ex.getMessage());
			}finally{
				// Runs on success and failure so the checkboxes are redrawn from the stored
				// preference either way.
				tidSettingAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
}
