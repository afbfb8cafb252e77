/*
 * Builds the main talk screen from one inflated layout with marquee lines for the active group,
 * the user's own name and the current talk status. ConstructMainView installs that layout as the
 * activity content and fills the name and logged-in status from the service; setTalker and
 * updateGroup later refresh the status and group lines.
 */
package com.jaltatix.tidmanager;

import android.view.View;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.view.MarqueeTextView;

public class TidMainViewManager {
	private static final String TAG = "TDPTTViewManager";
	
	private MainView mainView;
	/**
	 * Static, so a second instance replaces the view every reader sees.
	 */
	public static View View_Main;
	private MarqueeTextView TextView_tidGroup;
	private MarqueeTextView TextView_tidUser;
	private MarqueeTextView TextView_userStatus;

	public TidMainViewManager(MainView mainView)
	{
		this.mainView = mainView;
		initView();
	}
	
	private void initView(){
        View_Main = mainView.getLayoutInflater().inflate(R.layout.main_tid, null);
        TextView_tidGroup = (MarqueeTextView)View_Main.findViewById(R.id.TextView_tidGroup);
        TextView_tidUser = (MarqueeTextView)View_Main.findViewById(R.id.TextView_tidUser);
        TextView_userStatus = (MarqueeTextView)View_Main.findViewById(R.id.TextView_userStatus);
        TextView_tidGroup.setText(mainView.getString(R.string.notInGroup));
	}
	
	public void ConstructMainView()
	{
        mainView.setContentView(View_Main);
        String deviceName = mainView.getService().GetSelfName();
        TextView_tidUser.setText(mainView.getString(R.string.name)+": "+deviceName);
        TextView_userStatus.setText(mainView.getString(R.string.Logged));
	}
	
	/**
	 * null means nobody is talking; a talker equal to the activity's name shows the transmitting
	 * text, anyone else shows the "says" text followed by their name.
	 */
	public void setTalker(String talker){
		String status = "";
		if (talker == null){
			status = mainView.getString(R.string.Logged);
		}else if (talker.equals(mainView.getName())){
			status = mainView.getString(R.string.Transmission);
		}else{
			status = mainView.getString(R.string.Says) + ":" + talker;
		}
		TextView_userStatus.setText(status);
	}
	
	public View getView(){
		return View_Main;
	}
	
	public void updateGroup() {
		String activeGroup = mainView.getService().GetActiveGroupName();
		// The group name fetched above is shown only when the service reports being in a group.
		if (mainView.getService().isNotInGroup()){
			TextView_tidGroup.setText(mainView.getString(R.string.notInGroup));
		}else{
			TextView_tidGroup.setText(mainView.getString(R.string.tab1)+": "+activeGroup);
		}
	}
	
}
