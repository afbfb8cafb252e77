/*
 * Builds the menu screen: a list of six entries keyed 0 to 5 by the Fun_ constants and shown
 * numbered from 1. A click is routed by position: the first three ask the service to change its
 * show type to 1, 2 or 3, the message entry installs the sort-message view, and the backlight and
 * info entries ask TidInfoViewManager to show its setting or info panel. resetMenuSelectedPosition
 * moves focus and selection to the first entry, but only while the service show type is 2.
 */
package com.jaltatix.tidmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;

import java.util.HashMap;

public class TidMenuViewManager {
	private static final String TAG = "TidMenuViewManager";
	
	/**
	 * These values are both map keys and list positions; reordering them changes which label a row
	 * shows and what its click does.
	 */
	private static final int Fun_ToGroup = 0;
	private static final int Fun_ToUser = 1;
	private static final int Fun_ToBuddy = 2;
	private static final int Fun_ToMessage = 3;
	private static final int Fun_ToSetting = 4;
	private static final int Fun_ToInfo = 5;
	
	private MainView mainView;
	public static View View_Menu;
	private ListView ListView_tidMenu;
	private MarqueeTextView TextView_tidFunction;
	private HashMap<Integer, String> menuList = new HashMap<Integer, String>();
	private MenuAdapter menuAdapter = new MenuAdapter();
	private MyItemClickListener myItemClickListener = new MyItemClickListener();

	public TidMenuViewManager(MainView mainView)
	{
		this.mainView = mainView;
		initView();
	}
	
	private void initView(){
        View_Menu = mainView.getLayoutInflater().inflate(R.layout.tid_menu, null);
		menuList.put(Fun_ToGroup, mainView.getString(R.string.group));
		menuList.put(Fun_ToUser, mainView.getString(R.string.User));
		menuList.put(Fun_ToBuddy, mainView.getString(R.string.buddyList));
		menuList.put(Fun_ToMessage, mainView.getString(R.string.Message));
		// The setting entry carries the backlight label and opens the backlight list in
		// TidInfoViewManager.
		menuList.put(Fun_ToSetting, mainView.getString(R.string.Backlight));
		menuList.put(Fun_ToInfo, mainView.getString(R.string.Info));
		ListView_tidMenu = (ListView)View_Menu.findViewById(R.id.ListView_tidMenu);
		ListView_tidMenu.setAdapter(menuAdapter);
		ListView_tidMenu.setOnItemClickListener(myItemClickListener);
		// Focusable in touch mode so requestFocusFromTouch below can give the list focus.
		ListView_tidMenu.setFocusable(true);
		ListView_tidMenu.setFocusableInTouchMode(true);
	}
	
	public void resetMenuSelectedPosition(){
		if (PocService.ShowType == 2){
			// Taking focus first lets the selection highlight show even while the device is in
			// touch mode.
			ListView_tidMenu.requestFocusFromTouch();
			AndroidUtil.setSelection(ListView_tidMenu, 0);
			Log.i("resetMenuSelectedPosition", "setSelection:0");
		}
		
	}
	
	public View getView(){
		return View_Menu;
	}

	private class MenuAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return menuList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = mainView.getLayoutInflater().inflate(R.layout.tidmenu_item, null);
			}
			
			// The background is set on every bind, so recycled rows get it too.
			view.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default"));
			// Reassigned on each bind, so this field holds only the most recently bound row's text
			// view.
			TextView_tidFunction = (MarqueeTextView)view.findViewById(R.id.TextView_tidFunction);
			// Numbering is one-based, e.g. position 0 shows "1." followed by the group label.
			TextView_tidFunction.setText((1+position) + "." + menuList.get(position));
			view.setTag(position);
			
			return view;
		}
	}
	
	public class MyItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.i(TAG, "MyItemClickListener:"+ position);
			if (position == Fun_ToGroup)
			{
				// Positions 0, 1 and 2 map to service show types 1, 2 and 3.
				mainView.getService().changeShowType(1);
			}
			else if (position == Fun_ToUser)
			{
				mainView.getService().changeShowType(2);
			}
			else if (position == Fun_ToBuddy)
			{
				mainView.getService().changeShowType(3);
			}
			else if (position == Fun_ToMessage){
				// The message entry swaps the content directly without going through the service.
				mainView.setContentView(mainView.getSortMessageManager().getView());
			}
			else if (position == Fun_ToSetting){
				mainView.getTidInfoViewManager().changeShowInfoType(TidInfoViewManager.ShowSetting);
			}else if (position == Fun_ToInfo){
				mainView.getTidInfoViewManager().changeShowInfoType(TidInfoViewManager.ShowInfo);
			}

		}
		
	}
}
