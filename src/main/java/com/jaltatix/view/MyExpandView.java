/*
 * Accordion-style list built by hand inside a LinearLayout. Callers supply group names, per-group
 * child views and an adapter, then call notifyDataSetChanged, which asks the adapter for a header,
 * an optional divider and an ExpandLayout per group and stacks them vertically. Header clicks are
 * only reported to OnGroupClickListener; a group opens when the caller calls expandGroup, which
 * first collapses every group so at most one stays open. The open group is remembered by name, not
 * index, so a rebuild restores it even if groups move.
 */
package com.jaltatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;

public class MyExpandView extends LinearLayout {
	public final static String TAG = "MyExpandView";
	private OnGroupClickListener onGroupClickListener;
	private OnGroupExpandListener onGroupExpandListener;
	private ArrayList<String> groupNames;
	private ArrayList<ArrayList<View>> childItems;
	/**
	 * Indexed like groupNames and filled only by notifyDataSetChanged.
	 */
	private ArrayList<View> groupViews = new ArrayList<View>();
	/**
	 * Holds one ExpandLayout per group for groups 0 to n-1, where n is the smaller of the group
	 * count and the childItems count, so indices still match groupViews. Later groups have no
	 * entry.
	 */
	private ArrayList<ExpandLayout> childViews = new ArrayList<ExpandLayout>();
	private MyExpandViewAdapter myExpandViewAdapter;
	/**
	 * An empty string means no group is open.
	 */
	private String lastExpandGroupName = "";
	
	private Context context;
	public MyExpandView(Context context) {
		super(context);
		this.context = context;
	}
	public MyExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public MyExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	public MyExpandView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
	}
	
	public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener){
		this.onGroupClickListener = onGroupClickListener;
	}
	public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener){
		this.onGroupExpandListener = onGroupExpandListener;
	}
	/**
	 * Kept by reference and not applied until notifyDataSetChanged runs.
	 */
	public void setGroupNames(ArrayList<String> groupNames){
		this.groupNames = groupNames;
	}
	public void setItems(ArrayList<ArrayList<View>> childItems){
		this.childItems = childItems;
	}
	public void setAdapter(MyExpandViewAdapter myExpandViewAdapter){
		this.myExpandViewAdapter = myExpandViewAdapter;
	}
	public void expandGroup(int groupPosition){
		Log.i(TAG, "expandGroup:"+groupPosition);
		// Collapsing everything first keeps at most one group open, so an out-of-range position
		// just collapses all groups.
		for (int i = 0; i < groupViews.size(); i++) {
			collapseGroup(i);
		}
		
		if (groupPosition >= 0 && groupViews.size() > groupPosition && childViews.size() > groupPosition) {
			childViews.get(groupPosition).expand();
			ImageView imageView_icon = (ImageView)groupViews.get(groupPosition).findViewById(R.id.ImageView_icon);
			if (Config.isTDPTTVersion()) {
				imageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_up_3dptt"));
			}else {
				imageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_up"));
			}
			// Saved by name so notifyDataSetChanged can reopen this group after a rebuild.
			lastExpandGroupName = groupNames.get(groupPosition);
			if (onGroupExpandListener != null) {
				onGroupExpandListener.onGroupExpand(groupPosition,groupViews.get(groupPosition));
			}
		}
	}
	
	public void collapseGroup(int groupPosition){
		Log.i(TAG, "collapseGroup:"+groupPosition);
		// Positions past the end are ignored. The position must not be negative, and groupNames
		// needs at least as many entries as groupViews.
		if (groupViews.size() > groupPosition && childViews.size() > groupPosition) {
			childViews.get(groupPosition).collapse();
			ImageView imageView_icon = (ImageView)groupViews.get(groupPosition).findViewById(R.id.ImageView_icon);
			if (Config.isTDPTTVersion()) {
				imageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_down_3dptt"));
			}else {
				imageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_down"));
			}
			// Clears the remembered name only if this group was the open one, so collapsing other
			// groups leaves it intact.
			if (groupNames.get(groupPosition).equals(lastExpandGroupName)) {
				lastExpandGroupName = "";
			}
		}
	}
	
	public void collapseAllGroup(){
		for (int i = 0; i < groupViews.size(); i++) {
			collapseGroup(i);
		}
	}
	
	public boolean isGroupExpanded(int groupPosition){
		// A group without a child layout reports false.
		if (childViews.size() > groupPosition) {
			return childViews.get(groupPosition).isExpand();
		}else {
			return false;
		}
	}
	
	public void notifyDataSetChanged(){
		Log.i(TAG, "notifyDataSetChanged");
		// The list is rebuilt from scratch, so views handed out earlier by the adapter are
		// detached and replaced.
		removeAllViews();
		groupViews.clear();
		childViews.clear();
		
		if (groupNames == null) {
			return;
		}
		if (myExpandViewAdapter == null) {
			return;
		}
		
		try{	
			for (int i = 0; i < groupNames.size(); i++) {
				View groupView = myExpandViewAdapter.getGroupView(i);
				
				// Each header gets its own listener holding the index it had at build time.
				groupView.setOnClickListener(new GroupOnClickListener(i));
				addView(groupView);
				groupViews.add(groupView);

				View dividerView = myExpandViewAdapter.getDividerView(i);
				if (dividerView != null) {
					addView(dividerView);
				}

				// Child layouts are added only while childItems has an entry, which keeps
				// childViews aligned with group indices.
				if (childItems != null && childItems.size() > i) {
					ExpandLayout childView = myExpandViewAdapter.getChildView(i);
					
					addView(childView);
					childViews.add(childView);
					for(View v : childItems.get(i)){
						// A view can have only one parent, so items still attached to the previous
						// child layout are detached first; otherwise addView throws.
						if (v.getParent() != null) {
							((ViewGroup)v.getParent()).removeView(v);
						}
						childView.addView(v);
					}
					Log.i(TAG, "notifyDataSetChanged,group:"+i+",childCount:"+childItems.size());
				}
			}
		}catch (Exception e) {
			// A failure stops the rebuild at that group. Groups already added stay, and later ones
			// are absent.
			Log.i(TAG, "childViews:"+e.getMessage());
		}
		
		// re-expand the group that was open before the rebuild
		for (int i = 0; i < groupNames.size(); i++) {
			// Only the ExpandLayout is reopened here. The arrow icon keeps whatever the adapter
			// drew, and OnGroupExpandListener is not called.
			if (lastExpandGroupName.equals(groupNames.get(i))) {
				if (childViews.size() > i) {
					childViews.get(i).expand();
				}
				break;
			}
		}
	}
	
	public interface OnGroupClickListener{
		public abstract void onGroupClick(int groupPosition);
	}
	
	public interface OnGroupExpandListener{
		public abstract void onGroupExpand(int groupPosition,View v);
	}
	public interface MyExpandViewAdapter{
		public abstract View getGroupView(int groupPosition);
		public abstract ExpandLayout getChildView(int groupPosition);
		public abstract View getDividerView(int groupPosition);
	}
	
	/**
	 * Only forwards the click; it neither expands nor collapses anything.
	 */
	class GroupOnClickListener implements OnClickListener{
		private int groupPosition = 0;
		
		public GroupOnClickListener(int groupPosition) {
			this.groupPosition = groupPosition;
		}
		
		@Override
		public void onClick(View v) {
			Log.i(TAG, "onClick:"+groupPosition);
			if (onGroupClickListener != null) {
				onGroupClickListener.onGroupClick(groupPosition);
			}
		}
	}
}
