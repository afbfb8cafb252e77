/*
 * Shows a grid of the launchable apps returned by AndroidUtil.getAllLauncherApp, minus any package
 * names in filterPackageNames, and starts an app's main activity when its cell is tapped. The
 * constructor fills the filter and the list, then initView inflates the layout and wires the
 * adapter and click listener. showView later puts that layout on screen and reloads the list. The
 * adapter and the listener read allLauncherAppList through the outer field on every call, so once
 * notifyDataSetChanged runs, both see a replaced list object.
 */
package com.jaltatix.manager;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyGridView;

import java.util.ArrayList;

public class AppListManager {	
	
	private static final String TAG = "AppListManager";
	private MainView mainView;
	private View View_AppList;
	private MyGridViewAdapter myGridViewAdapter;
	private MyGridView GridView_appList;
	/**
	 * Replaced as a whole rather than edited in place; grid positions index straight into it.
	 */
	private ArrayList<ApplicationInfo> allLauncherAppList = new ArrayList<>();
	private ArrayList<String> filterPackageNames = new ArrayList<>();
	
	class MyGridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allLauncherAppList.size();
		}
		@Override
		public Object getItem(int position) {
			return allLauncherAppList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null)
				view = mainView.getLayoutInflater().inflate(R.layout.item_applist, null);
			ImageView ImageView_icon = (ImageView)view.findViewById(R.id.ImageView_icon);
			TextView TextView_name = (TextView)view.findViewById(R.id.TextView_name);
			ApplicationInfo applicationInfo = allLauncherAppList.get(position);
			String label = applicationInfo.loadLabel(mainView.getPackageManager()).toString();
			Log.i(TAG, "label:"+label);	
			Drawable drawable = applicationInfo.loadIcon(mainView.getPackageManager());
			ImageView_icon.setImageDrawable(drawable);
			TextView_name.setText(label);
			TextView_name.setTextColor(mainView.getResources().getColor(R.color.text_black));
			return view;
		}

		@Override
		public CharSequence[] getAutofillOptions() {
			return null;
		}
	}

	class MyGridViewClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position maps to the same list entry the adapter drew there, as long as
			// the list has not been replaced since the last redraw.
			ApplicationInfo applicationInfo = allLauncherAppList.get(position);	
			AndroidUtil.startMainActivity(mainView.getApplicationContext(), applicationInfo.packageName);
		}
	}
	
	public AppListManager(MainView mainView) {
		this.mainView = mainView;
		// Only this version type hides the dialer and settings apps; in other versions the filter
		// stays empty and every launcher app is listed.
		if(Config.VersionType == Config.VERSION_anxun_home){
			filterPackageNames.add("com.android.dialer");
			filterPackageNames.add("com.android.settings");
		}
		allLauncherAppList = AndroidUtil.getAllLauncherApp(mainView, filterPackageNames);
		
		initView();
	}
	
	public void initView() {
		View_AppList = mainView.getLayoutInflater().inflate(R.layout.applist, null);
	    GridView_appList = (MyGridView)View_AppList.findViewById(R.id.GridView_main);
	    myGridViewAdapter = new MyGridViewAdapter();
	    GridView_appList.setAdapter(myGridViewAdapter);
	    GridView_appList.setOnItemClickListener(new MyGridViewClickListener());
	}
	
	public void showView() {
		mainView.setContentView(View_AppList);
		// The list is fetched again on each show, and notifyDataSetChanged then makes the grid
		// query the adapter for the new count and cells.
		allLauncherAppList = AndroidUtil.getAllLauncherApp(mainView, filterPackageNames);
		myGridViewAdapter.notifyDataSetChanged();
	}
	
	public void returnMainView() {
		mainView.returnMainView();
	}

	public View getView() {
		return View_AppList;
	}
}
