/*
 * Lists the stored fence events for the id held in the LastId preference, filters them by fence
 * name and can delete them all. initData loads every event and the fence names behind an "All"
 * entry, then binds FenceNameSpinnerAdapter to the spinner and FenceEventAdapter to the list.
 * FenceEventAdapter always reads siftFenceEventlist, which FenceOnItemSelecetListener points at
 * the full list or at a filtered copy from siftFenceEvent. After confirmation, clearFenceEvent
 * deletes the rows in the database and empties the in-memory lists, then refreshes both adapters.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;

public class FenceEventActivity extends BaseActivity{
	private ListView ListView_fenceeventList;
	private FenceEventAdapter fenceeventAdapter;
	private DataBaseManager dataBaseManager;
	/**
	 * All events for lastId; siftFenceEvent always filters this list, not the one currently shown.
	 */
	private ArrayList<FenceEvent> fenceEventlist = new ArrayList<FenceEvent>();
	/**
	 * The list on screen; while "All" is selected it is the same object as fenceEventlist, not a
	 * copy.
	 */
	private ArrayList<FenceEvent> siftFenceEventlist = new ArrayList<FenceEvent>();
	/**
	 * Index 0 holds the "All" label and later indexes hold fence names, which is why the listener
	 * treats position 0 specially.
	 */
	private ArrayList<String> allFenceNamelist = new ArrayList<String>();
	private Spinner Spinner_fenceName;
	private RelativeLayout RelativeLayout_title;
	private RelativeLayout RelativeLayout_onefenceevent;
	private TextView TextView_warnfencename;
	private TextView TextView_warnusername;
	private TextView TextView_positionTime;
	private TextView TextView_fenceevent;
	private TextView TextView_siftFence;
	
	/**
	 * Key for every database read and for the delete; 0 when the preference is missing.
	 */
	private long lastId = 0;
    
	private static final String TAG = "FenceEventActivity";
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.fence_event);
	    initData();
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
	}
	
	private void initData() {
		dataBaseManager = DataBaseManager.getInstance(this);
		
		lastId = AndroidUtil.loadSharedPreferences(this, Constant.LastId, 0L);
		fenceEventlist = dataBaseManager.getFenceEvent(lastId);
		allFenceNamelist.add(getString(R.string.All));
		allFenceNamelist.addAll(dataBaseManager.getAllFenceName(lastId));
		// The names are copied into an array only so setDropDownWidth can size the dropdown.
		String[] items = new String[allFenceNamelist.size()];
		for (int i = 0; i < allFenceNamelist.size(); i++) {
			items[i] = allFenceNamelist.get(i);
		}
		// At first every event is shown, by sharing the full list.
		siftFenceEventlist = fenceEventlist;
		
		
		Spinner_fenceName = (Spinner) findViewById(R.id.Spinner_fenceName);
		ListView_fenceeventList = (ListView) findViewById(R.id.ListView_fenceeventList);
		
		FenceNameSpinnerAdapter fenceNameSpinnerAdapter = new FenceNameSpinnerAdapter();
		Spinner_fenceName.setAdapter(fenceNameSpinnerAdapter);
		Spinner_fenceName.setOnItemSelectedListener(new FenceOnItemSelecetListener());
		AndroidUtil.setDropDownWidth(this,Spinner_fenceName,items);
		
		RelativeLayout_title = (RelativeLayout) findViewById(R.id.RelativeLayout_title);
		fenceeventAdapter = new FenceEventAdapter();
		ListView_fenceeventList.setAdapter(fenceeventAdapter);
		//去掉下划线
		ListView_fenceeventList.setDividerHeight(0);
		
	}
	

	
	/**
	 * Reads siftFenceEventlist on every call, so replacing that field and calling
	 * notifyDataSetChanged is enough to change the rows.
	 */
	private class FenceEventAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return siftFenceEventlist.size();
		}

		@Override
		public Object getItem(int position) {
			return siftFenceEventlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row is reused as it is; a new row is inflated only when none is passed
			// in.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.fence_event_item, null);
			}
			// Row widgets are looked up on every call and kept in activity fields, so those fields
			// refer only to the row bound most recently.
			RelativeLayout_onefenceevent = (RelativeLayout) view.findViewById(R.id.RelativeLayout_onefenceevent);
			TextView_warnfencename = (TextView) view.findViewById(R.id.TextView_warnfencename);
			TextView_warnusername = (TextView) view.findViewById(R.id.TextView_warnusername);
			TextView_positionTime = (TextView) view.findViewById(R.id.TextView_positionTime);
			TextView_fenceevent = (TextView) view.findViewById(R.id.TextView_fenceevent);
			
			TextView_warnfencename.setText(getString(R.string.Fence)+"："+siftFenceEventlist.get(position).getFenceName());
			// Event 0 is shown as entering with the fencein background; any other value is shown
			// as leaving with fenceout.
			if(siftFenceEventlist.get(position).getEvent()==0){
				TextView_fenceevent.setText(getString(R.string.Event)+"："+getString(R.string.Enter));
				RelativeLayout_onefenceevent.setBackground(AndroidUtil.getDrawableResource(FenceEventActivity.this, "shape_fencein"));
			}else{
				TextView_fenceevent.setText(getString(R.string.Event)+"："+getString(R.string.GoOut));
				RelativeLayout_onefenceevent.setBackground(AndroidUtil.getDrawableResource(FenceEventActivity.this,  "shape_fenceout"));
			}
			TextView_positionTime.setText(getString(R.string.Time)+"："+siftFenceEventlist.get(position).getPositionTime());
			TextView_warnusername.setText(getString(R.string.User)+"："+siftFenceEventlist.get(position).getWarnUserName());
			
			view.setTag(siftFenceEventlist.get(position));
			return view;
		}
	}	
		
	
	
	//展示下拉选项
	private class FenceNameSpinnerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allFenceNamelist.size();
		}

		@Override
		public Object getItem(int position) {
			return allFenceNamelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Also serves the dropdown rows, since BaseAdapter's getDropDownView falls back to
			// getView.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.spinner_item, null);
			}
			// The root of the spinner_item layout is cast directly to a TextView.
			TextView_siftFence = (TextView) view;
			TextView_siftFence.setText(allFenceNamelist.get(position));
			TextView_siftFence.setTextColor(Color.BLACK);
			TextView_siftFence.setGravity(Gravity.LEFT);
			int padding = AndroidUtil.getDp(FenceEventActivity.this, R.dimen.dp10);
			TextView_siftFence.setPadding(padding, padding, padding, padding);
			return view;
		}
		
	}
	
	class FenceOnItemSelecetListener implements AdapterView.OnItemSelectedListener {
    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    		Log.i("FenceEventActivity", "position"+ position);
    		// Position 0 restores the full list; any other position builds a new list, so picking
    		// "North" keeps only events whose fence name equals "North" exactly.
    		if(position == 0){
    			siftFenceEventlist = fenceEventlist;
    		}else{  
    			siftFenceEventlist = siftFenceEvent(allFenceNamelist.get(position));
    		}
    		fenceeventAdapter.notifyDataSetChanged();
    	}

    	public void onNothingSelected(AdapterView<?> parent) {
    	}
	}; 
	
	/**
	 * Returns a new list of the events whose fence name matches, in their original order; with no
	 * match it is empty.
	 */
	public ArrayList<FenceEvent> siftFenceEvent(String fenceName){
		ArrayList<FenceEvent> list = new ArrayList<FenceEvent>();
		for(FenceEvent fenceevent:fenceEventlist){
			if(fenceevent.getFenceName().equals(fenceName))
				list.add(fenceevent);
		}
		return list;
	}
	
	public void clearFenceEvent(View view){
  		AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // On small screens the title and icon are left out and only the message is shown.
        if(!AndroidUtil.isSmallScreen(this)){
        	alert.setTitle(getString(R.string.clear));
	        alert.setIcon(AndroidUtil.getDrawableResourceId("question"));
        }
        alert.setMessage(getString(R.string.sureClear));
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
            	Log.i(TAG, "clearFenceEvent:"+lastId);
            	// Deletes in the database first. A filtered siftFenceEventlist is a separate list
            	// and needs its own clear; under "All" both fields name one list.
            	dataBaseManager.deleteAllFenceEvent(lastId);
            	fenceEventlist.clear();
            	siftFenceEventlist.clear();
            	allFenceNamelist.clear();
            	// Adds "All" back so the spinner keeps its first entry once the names are gone.
            	allFenceNamelist.add(getString(R.string.All));
            	fenceeventAdapter.notifyDataSetChanged();
            	((BaseAdapter)Spinner_fenceName.getAdapter()).notifyDataSetChanged();
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
            }
        });
        AlertDialog dialog = alert.create();
        AndroidUtil.setAlertDialogWindow(dialog);
        dialog.show();
        AndroidUtil.setAlertDialogButton(dialog);
		AndroidUtil.setAlertDialogTextSize(dialog);
	}
	
	
	public void onFenceEventBack(View view) {
		// Acts like the system back action.
		super.onBackPressed();
	}

}
