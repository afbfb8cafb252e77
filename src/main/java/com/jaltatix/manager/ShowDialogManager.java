/*
 * Wraps an AlertDialog that shows a list of ListItem rows, with an optional positive and negative
 * button. The constructor inflates the layout and wires the adapter and item-click listener, so
 * setListData and the setters can be used before show. show builds the dialog once and reuses it.
 * Item and button clicks go to callbacks supplied by the caller, which also decide when
 * dismissDialog is called.
 */
package com.jaltatix.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.callback.ListItemClickCallback;
import com.jaltatix.entity.ListItem;
import com.jaltatix.util.AndroidUtil;

import java.util.ArrayList;

public class ShowDialogManager {
	private static final String TAG = ShowDialogManager.class.getSimpleName();
	private MainView mainView;
	private AlertDialog dialog;
	/**
	 * Read by the adapter on every call, so setListData takes effect by replacing this reference.
	 */
	private ArrayList<ListItem> listData = new ArrayList<ListItem>();
	private ListView listView;
	private ListAdapter listAdapter;
	private View View_dialog;
	private ListItemClickCallback listItemClickCallback;
	private Runnable positiveClickCallBack;
	private Runnable negativeClickCallBack;
	private View.OnKeyListener listItemKeyListener;
	private String title;
	private int iconResId;
	private String positiveName;
	private String negativeName;

	public ShowDialogManager(MainView mainView, String title, int iconResId, String positiveName, String negativeName) {
		this.mainView = mainView;
		this.title = title;
		this.iconResId = iconResId;
		this.positiveName = positiveName;
		this.negativeName = negativeName;
		initView();
	}

	public void initView() {
		View_dialog = mainView.getLayoutInflater().inflate(R.layout.dialog, null);
		listView = (ListView) View_dialog.findViewById(R.id.listView);
		listView.setOnItemClickListener(new ListItemClickListener());
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
	}

	public void setListItemClickCallBack(ListItemClickCallback listItemClickCallback) {
		this.listItemClickCallback = listItemClickCallback;
	}

	/**
	 * Applied to the list view at once, not at show time.
	 */
	public void setListItemKeyListener(View.OnKeyListener listItemKeyListener) {
		this.listItemKeyListener = listItemKeyListener;
		listView.setOnKeyListener(listItemKeyListener);
	}

	public void setPositiveClickCallBack(Runnable positiveClickCallBack) {
		this.positiveClickCallBack = positiveClickCallBack;
	}

	public void setNegativeClickCallBack(Runnable negativeClickCallBack) {
		this.negativeClickCallBack = negativeClickCallBack;
	}

	public void show() {
		// The dialog is built on the first show and reused afterwards; a button whose name is null
		// is never added.
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
			builder.setTitle(title);
			builder.setIcon(iconResId);
			builder.setView(View_dialog);
			if (positiveName != null)
				builder.setPositiveButton(positiveName, null);
			if (negativeName != null)
				builder.setNegativeButton(negativeName, null);
			dialog = builder.create();
			AndroidUtil.setAlertDialogWindow(dialog);
		}
		// Button listeners are attached after show because getButton returns the buttons only
		// then. They replace the default handlers, so a click runs the callback but does not close
		// the dialog; a missing button yields null and is skipped.
		if (!dialog.isShowing()) {
			dialog.show();
			AndroidUtil.setAlertDialogButton(dialog, false);
			Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (positiveClickCallBack != null)
							positiveClickCallBack.run();
					}
				});
			}
			button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (negativeClickCallBack != null)
							negativeClickCallBack.run();
					}
				});
			}
		}
	}

	public void dismissDialog() {
		AndroidUtil.dismissDialog(dialog);
	}

	public void notifyDataSetChanged() {
		listAdapter.notifyDataSetChanged();
		// Also moves the selection back to the first row.
		AndroidUtil.setSelection(listView, 0);
	}

	public void setListData(ArrayList<ListItem> listData) {
		this.listData = listData;
		notifyDataSetChanged();
	}

	class ListAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem listItem = listData.get(position);
			View contentView = convertView;
			// A recycled row is reused, and its name, icon and tag are set every time so it never
			// keeps the previous item's data.
			if (contentView == null)
				contentView = mainView.getLayoutInflater().inflate(R.layout.list_item, null);
			TextView TextView_name = (TextView) contentView.findViewById(R.id.TextView_name);
			ImageView ImageView_icon = (ImageView) contentView.findViewById(R.id.ImageView_icon);
			TextView_name.setText(listItem.getName());
			ImageView_icon.setImageResource(listItem.getIconResId());
			contentView.setTag(listItem);
			return contentView;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}
	}

	public class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (listItemClickCallback != null) {
				// The clicked item is read from the row's tag set in getView and handed to the
				// callback before run.
				listItemClickCallback.setListItem((ListItem) view.getTag());
				listItemClickCallback.run();
			}
		}
	}
}
