/*
 * Drives the patrol check-in screen: it sends NFC, GPS or Bluetooth check-ins to the service,
 * turns the server's answer into a site and its event list, lets the user pick results and attach
 * text, pictures, audio or video, then uploads those one at a time with per-item progress. A
 * check-in starts in pushCard, which stores its data for one retry, goes out through CheckNFC,
 * CheckGPS or checkBluetoothPatrol, and comes back through handlePatrolRequestResult, which fills
 * showSite, shows the request view and writes a database record. Pressing OK calls uploadPatrol,
 * whose worker thread sends each queued PatrolUpload only after HandlePatrolEvent has set
 * patrolCanUpload again, adding one row to the result view per send. A single inflated view,
 * View_Check, holds both lists; currentShowViewType and currentShowType decide what
 * PatrolListAdapter binds, and handlePatrolList must have loaded the rules before request views or
 * GPS time windows can match anything.
 */
package com.jaltatix.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MqttMessage;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.manager.mqtt.MqttManager;
import com.jaltatix.patrol2.PatrolEvent;
import com.jaltatix.patrol2.PatrolNotify;
import com.jaltatix.patrol2.PatrolResult;
import com.jaltatix.patrol2.PatrolRule;
import com.jaltatix.patrol2.PatrolSite;
import com.jaltatix.patrol2.PatrolUpload;
import com.jaltatix.patrol2.PatrolUploadResult;
import com.jaltatix.patrol2.PatrolUploadResultMsg;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.UriToFilePath;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Nearly every method touches the views inflated in the constructor and so belongs on the main
 * thread; the upload worker in uploadPatrolEvent only calls the service and builds a result
 * object, and it reaches the views by posting to mainView's handler.
 */
public class Patrol2Manager {
	private static final String TAG = Patrol2Manager.class.getSimpleName();

	public static final int SHOWTYPE = 2;
	/**
	 * Values for currentShowViewType, passed to showPatrolView: REQUEST shows a site's events for
	 * the user to answer, RESULT shows the items sent to the server with their progress.
	 */
	public static final int SHOWVIEW_REQUEST = 0;
	public static final int SHOWVIEW_RESULT = 1;
	/**
	 * Values for currentShowType, which chooses the list the patrol adapter binds: a site's
	 * events, one event's selectable results, or the upload results. getCount, getItem, getView,
	 * the click listener and the back button all branch on it.
	 */
	private static final int ShowType_EventList = 1;
	private static final int ShowType_ResultList = 2;
	private static final int ShowType_Patrol_Result = 3;

	/**
	 * Replaced as a whole by handlePatrolList or setRules; getRule, UpdatePatrolPointInTime and
	 * the task-patrol check in handlePatrolRequestResult read it. handlePatrolList always leaves a
	 * non-null list here.
	 */
	private ArrayList<PatrolRule> rules = new ArrayList<>();

	private int currentShowType = ShowType_EventList;

	private Gson gson = new Gson();

	// 刷新数据列表
	protected void notifyPatrolListDataSetChanged() {
		// Resizes the patrol list in two passes: first an estimate from
		// AndroidUtil.setListViewHeight using one cached item_checkpoint view as a template, then,
		// 500 ms later, the exact sum of the laid-out row heights from
		// updateListViewHeightBasedOnChildren. Removing the pending callback before posting it
		// again means a burst of refreshes ends in a single recompute.
		Log.i(TAG, "notifyPatrolListDataSetChanged");
		checkListAdapter.notifyDataSetChanged();

		// The template row is inflated once without a parent and reused for every later refresh.
		if (patrolListMeasureView == null) {
			patrolListMeasureView = mainView.getLayoutInflater().inflate(R.layout.item_checkpoint, null);
		}
		int maxHeight = mainView.getResources().getDimensionPixelOffset(R.dimen.dp20);
		AndroidUtil.setListViewHeight(ListView_patrol, checkListAdapter.getCount(), Integer.MAX_VALUE, patrolListMeasureView, maxHeight);
		mainView.getHandler().removeCallbacks(updateEventListViewHeightAfterLayoutCallBack);
		mainView.getHandler().postDelayed(updateEventListViewHeightAfterLayoutCallBack, 500);
	}

	/**
	 * 更新事件列表高度
	 *
	 * @param view
	 */
	public void UpdateEventListViewHeightAfterLayout(final View view) {
		// Called from getView for every bound row: registers a one-shot global-layout listener
		// that reschedules the height recompute once that row has been laid out. Each row cancels
		// the previous pending run, so the recompute happens 500 ms after the last row settles,
		// when the children have real heights.
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener inside its own callback stops it from firing again on
				// later layout passes of the same recycled row.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				mainView.getHandler().removeCallbacks(updateEventListViewHeightAfterLayoutCallBack);
				mainView.getHandler().postDelayed(updateEventListViewHeightAfterLayoutCallBack, 500);
			}
		});
	}

	/**
	 * Wall-clock milliseconds of the last item selection in the patrol list, written by
	 * ListItemSelectedListener and read through getLastSelectItemTime; it stays 0 until a
	 * selection happens.
	 */
	private long lastSelectItemTime;// 最后选择项目时间

	/**
	 * A single shared Runnable instance, so that removeCallbacks can cancel an earlier posting of
	 * the same object before it is posted again.
	 */
	class UpdateEventListViewHeightAfterLayoutCallBack implements Runnable {
		@Override
		public void run() {
			updateListViewHeightBasedOnChildren(ListView_patrol);
		}
	}

	private UpdateEventListViewHeightAfterLayoutCallBack updateEventListViewHeightAfterLayoutCallBack = new UpdateEventListViewHeightAfterLayoutCallBack();

	/**
	 * 更新文件列表高度
	 *
	 * @param view
	 */
	public void UpdateFileListViewHeightAfterLayout(final View view) {
		// Same one-shot layout hook as for the event list, but it schedules the recompute of the
		// attached-file list, called from the file adapter's getView.
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				mainView.getHandler().removeCallbacks(updateFileListViewHeightAfterLayoutCallBack);
				mainView.getHandler().postDelayed(updateFileListViewHeightAfterLayoutCallBack, 500);
			}
		});
	}


	class UpdateFileListViewHeightAfterLayoutCallBack implements Runnable {
		@Override
		public void run() {
			updateListViewHeightBasedOnChildren(ListView_file);
		}
	}

	private UpdateFileListViewHeightAfterLayoutCallBack updateFileListViewHeightAfterLayoutCallBack = new UpdateFileListViewHeightAfterLayoutCallBack();

	public void updateListViewHeightBasedOnChildren(ListView listView) {
		// Sums the heights of the rows currently attached to the given list, adds one divider
		// between each pair and the vertical padding, and writes the total as a fixed height.
		// Example: three children of 40 px, a 1 px divider and 4 px padding top and bottom give
		// 120 + 2 + 8 = 130 px. The empty header and footer views are children too and add their
		// own height and dividers. The log line always reports ListView_patrol's height, whichever
		// list is passed.
		Log.i(TAG, "updateListViewHeightBasedOnChildren,now Height:" + ListView_patrol.getHeight());

		int totalHeight = 0;
		// 遍历子项并统计总高度
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			View listItem = listView.getChildAt(i);
			totalHeight += listItem.getHeight();
			Log.i(TAG, "updateListViewHeightBasedOnChildren,getHeight:" + listItem.getHeight());
		}
		Log.i(TAG, "updateListViewHeightBasedOnChildren,totalHeight:" + totalHeight);

		int dividerHeight = listView.getDividerHeight();
		totalHeight += dividerHeight * (count - 1);
		totalHeight += (listView.getPaddingTop() + listView.getPaddingBottom());
		// The cast requires the list's parent to be a LinearLayout; any other layout-params type
		// throws ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	private String formatTimestamp(String timeStamp) {
		// Treats the string as seconds since the epoch, multiplies by 1000 to get milliseconds and
		// formats it as yyyy/MM/dd HH:mm:ss in the default time zone; a null or non-numeric string
		// is logged and the empty string is returned.
		SimpleDateFormat dateFormat = null;
		String dateString = "";
		try {

			long lt = Long.valueOf(timeStamp).longValue();
			lt = lt * 1000;

			dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			dateString = dateFormat.format(lt);
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		}
		return dateString;
	}

	/**
	 * 设置事件可见性
	 *
	 * @param visibility
	 */
	public void setEventViewVisibility(int visibility) {
		// The event input block (text box and capture buttons) is forced GONE when Config reports
		// patrol version 1, whatever visibility is asked for. Focus order is rebuilt afterwards
		// because refreshNextFocusUpDownId includes the input controls only while this block is
		// visible.
		Log.i(TAG, "setEventViewVisibility:" + visibility);
		// 版本1不支持
		if (Config.getPatrolVersion(mainView) == 1) {
			LinearLayout_event.setVisibility(View.GONE);
		} else {
			LinearLayout_event.setVisibility(visibility);
		}
		refreshNextFocusUpDownId();
	}

	/**
	 * Binds the one patrol ListView to one of three sources chosen by currentShowViewType and
	 * currentShowType. Besides filling its rows, getView also rewrites the shared title and time
	 * views on every bind, so those follow whichever list is current.
	 */
	class PatrolListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Request mode needs a site to be set; result mode depends only on updateResultsList.
			// Any other combination, such as request mode with the upload-result show type or a
			// null list, gives 0 rows.
			if (currentShowViewType == SHOWVIEW_REQUEST && showSite != null) {
				if (currentShowType == ShowType_EventList && EventList != null) {
					// An empty event list gets the placeholder event so the list shows one blank
					// row instead of nothing. This adds to EventList itself, and because the
					// placeholder's result list is empty, clicking that row opens nothing.
					if (EventList.size() == 0) {
						EventList.add(emptyEvent);
					}
					return EventList.size();
				} else if (currentShowType == ShowType_ResultList && ResultList != null) {
					return ResultList.size();
				}
			} else if (currentShowViewType == SHOWVIEW_RESULT && updateResultsList != null) {
				return updateResultsList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {

			// The source is picked by currentShowType alone. With header views present the
			// ListView wraps this adapter, and positions reaching here are already shifted past
			// the header.
			if (currentShowType == ShowType_EventList) {
				if (EventList != null) {
					return EventList.get(position);
				}
			} else if (currentShowType == ShowType_ResultList) {
				if (ResultList != null) {
					return ResultList.get(position);
				}
			} else if (currentShowType == ShowType_Patrol_Result) {
				if (updateResultsList != null) {
					return updateResultsList.get(position);
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the success icon, progress text and checkbox are hidden first
			// and each branch below turns on only what its item needs; otherwise a reused row
			// would keep its previous item's state.
			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(R.layout.item_checkpoint, parent, false);
			}
			ImageView ImageView_icon = (ImageView) convertView.findViewById(R.id.ImageView_icon);
			TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
			CheckBox checker = (CheckBox) convertView.findViewById(R.id.checker);

			ImageView ImageView_success = (ImageView) convertView.findViewById(R.id.ImageView_success);
			TextView TextView_progress = (TextView) convertView.findViewById(R.id.TextView_progress);

			ImageView_success.setVisibility(View.GONE);
			TextView_progress.setVisibility(View.GONE);
			checker.setVisibility(View.GONE);

			String name = null;
			// Event rows: the title icon turns gray when the site has no events, and the row icon
			// is gray when the event has no results, which is also the case where clicking it will
			// not open a result list.
			if (currentShowType == ShowType_EventList) {
				// 显示Event
				TextView_title.setVisibility(View.VISIBLE);
				TextView_title.setText(showSite.getName());
				setTimevisibility(View.VISIBLE);
				TextView_time.setText(showSite.getTime());

				name = EventList.get(position).getEvent();
				if (showSite.getEventList().size() > 0) {
					TextView_title.setCompoundDrawables(Drawable_title_patrol, null, null, null);
				} else {
					TextView_title.setCompoundDrawables(Drawable_title_patrol_gray, null, null, null);
				}

				if (EventList.get(position).getResult().size() > 0) {
					// 有需要显示的Result
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("event"));
				} else {
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("event_gray"));
				}

				Log.i("PatrolListAdapter", "name:" + name);

				// The event is stored as the row tag; PatrolListItemClickListener reads it back
				// from the view rather than from the click position.
				convertView.setTag(EventList.get(position));

			} else if (currentShowType == ShowType_ResultList) {
				// 显示result
				checker.setVisibility(View.VISIBLE);

				TextView_title.setVisibility(View.VISIBLE);
				TextView_title.setText(showSite.getName());
				TextView_title.setCompoundDrawables(Drawable_title_patrol, null, null, null);
				setTimevisibility(View.VISIBLE);
				TextView_time.setText(showSite.getTime());
				ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("result"));
				PatrolResult res = ResultList.get(position);
				// Status 1 means selected. The checkbox mirrors it here and the click listener
				// keeps both in step, and uploadPatrol later sends only results whose status is 1.
				if (res.getStatus() == 1) {
					// 选中
					checker.setChecked(true);
				} else {
					checker.setChecked(false);
				}
				name = res.getContent();

				convertView.setTag(res);

			} else if (currentShowType == ShowType_Patrol_Result) {
				// Upload-result rows hide the event input block. The icon follows msg_type: 3
				// picture, 4 audio, 5 video, anything else the generic result icon.
				TextView_title.setVisibility(View.VISIBLE);
				setEventViewVisibility(View.GONE);

				PatrolUploadResult res = updateResultsList.get(position);
				if (res.getMsg_type() == 3) {
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("type_picture"));
				} else if (res.getMsg_type() == 4) {
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("type_audio"));
				} else if (res.getMsg_type() == 5) {
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("type_video"));
				} else {
					ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("result"));
				}
				if (res.getMsg_type() == 1) {
					// Type 1 rows hold the JSON built in uploadPatrol and are parsed back so the
					// row reads event -> result, e.g. {"event":"Door", "result":"Locked",
					// "flag":0} shows Door -> Locked. Type 2 is free text shown as is; file types
					// show the file name and the percentage set by updateProgress.
					Type mapType = new TypeToken<PatrolUploadResultMsg>() {
					}.getType();
					PatrolUploadResultMsg patrolUploadResultMsg = gson.fromJson(res.getMsg(), mapType);
					name = patrolUploadResultMsg.getEvent() + " -> " + patrolUploadResultMsg.getResult();
				} else if (res.getMsg_type() == 2) {
					name = res.getMsg();
				} else {

					name = res.getMsg();
					TextView_progress.setText(res.getProgress() + "%");
				}

				// Success is checked before failure: a successful row shows the check icon, a
				// failed one reuses the progress text for the failure message, and a pending row
				// shows progress only for file types (msg_type above 2), since text entries have
				// no upload percentage.
				if (res.isSuccess()) {
					TextView_progress.setVisibility(View.GONE);
					ImageView_success.setVisibility(View.VISIBLE);
				} else if (res.isFailed()) {
					ImageView_success.setVisibility(View.GONE);
					TextView_progress.setVisibility(View.VISIBLE);
					TextView_progress.setText(res.getFailedInfo());
				} else {
					ImageView_success.setVisibility(View.GONE);
					if (res.getMsg_type() > 2) {
						TextView_progress.setVisibility(View.VISIBLE);

					}
				}
			}

			// The layout hook is attached for every bound row; its debounce keeps the height
			// recompute to one run after the last row has been laid out.
			TextView_name.setText(name);
			UpdateEventListViewHeightAfterLayout(convertView);
			convertView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default"));
			return convertView;
		}

	}

	/**
	 * 获取最近选取项目的时间
	 *
	 * @return
	 */
	public long getLastSelectItemTime() {
		return lastSelectItemTime;
	}

	/**
	 * Selection in a ListView follows focus movement, such as key navigation, rather than taps;
	 * only the time of it is recorded.
	 */
	class ListItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			lastSelectItemTime = System.currentTimeMillis();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public class PatrolListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicking an event opens its results, but only when it has at least one; clicking a
			// result toggles it. Both read the row tag. A click on the header or footer view,
			// which has no tag, or on a row whose tag is not the expected type, ends in the catch
			// and is only logged.
			try {
				if (currentShowType == ShowType_EventList) {
					// 显示结果列表

					showEvent = (PatrolEvent) view.getTag();
					ResultList = showEvent.getResult();

					if (ResultList != null && ResultList.size() > 0) {
						TextView_back.setVisibility(View.VISIBLE);

						currentShowType = ShowType_ResultList;
						notifyPatrolListDataSetChanged();
					}
				} else if (currentShowType == ShowType_ResultList) {
                    // 勾选/取消
                    CheckBox checker = (CheckBox) view.findViewById(R.id.checker);
					// The checkbox is flipped by code and the PatrolResult is updated in step;
					// that object sits in the event's own result list, which is the list
					// uploadPatrol scans.
					PatrolResult res = (PatrolResult) view.getTag();
					if (checker.isChecked()) {
						checker.setChecked(false);
						res.setStatus(0);
					} else {
						checker.setChecked(true);
						res.setStatus(1);
					}
				}

				// Back may have become visible, so the bottom buttons are re-weighted, which also
				// rebuilds the focus order.
				updateBottomButtonWeight();

			} catch (Exception ex) {
				Log.e(TAG, "PatrolListItemClickListener" + ex.getMessage());
			}
		}

	}

	/**
	 * 空的事件列表
	 */
	private List<PatrolResult> emptyResultList = new ArrayList<>();

	// 当前显示的View
	private static int currentShowViewType;
	/**
	 * The site returned by the last successful check-in, parsed in handlePatrolRequestResult. Many
	 * paths use it without a null check, so it has to be set before the request or result views or
	 * the upload flow run.
	 */
	private PatrolSite showSite;

	private PatrolEvent showEvent;

	/**
	 * Parsed from the matching rule's event_json in showPatrolView and shared by reference with
	 * showSite; getCount may append the placeholder event to it.
	 */
	private List<PatrolEvent> EventList;

	/**
	 * Placeholder event with an empty name and emptyResultList, created in the constructor;
	 * nothing in this class fills that result list.
	 */
	private PatrolEvent emptyEvent;

	private List<PatrolResult> ResultList;

	/**
	 * Rows of the result view. uploadPatrol sets it to null before a new round, and each send
	 * appends updateEventResult through showPatrolView(SHOWVIEW_RESULT). updateProgress,
	 * uploadSuccess and uploadFailed all act only on its last element.
	 */
	private List<PatrolUploadResult> updateResultsList;

	/**
	 * Written by the upload worker thread right before it posts showPatrolView(SHOWVIEW_RESULT),
	 * which appends this object on the main thread.
	 */
	private PatrolUploadResult updateEventResult;

	/**
	 * The single content view for both request and result modes, inflated once in the constructor;
	 * showPatrolPopupWindow installs it as mainView's content.
	 */
	private View View_Check;

	private TextView TextView_title, TextView_time;
	private Drawable Drawable_title_patrol;
	private Drawable Drawable_title_patrol_gray;
	private ListView ListView_patrol;

	private TextView TextView_cancel, TextView_ok, TextView_back;

	/**
	 * Bottom chooser built by initBottomDialog; a new one replaces it on each call, and
	 * checkLocalFile's listener dismisses it.
	 */
	private PopupWindow pop;
	private EditText EditText_checkText;
	private Button Button_checkPicture, Button_checkAudio, Button_checkVideo, Button_checkLocalFile;
	private LinearLayout LinearLayout_event;

	private ListView ListView_file;
	private RelativeLayout RelativeLayout_fullPicture;
	private PhotoView ImageView_fullPicture;

	/**
	 * onActivityResult queues this file as a picture for request code 1005 only when it is
	 * non-null and exists.
	 */
	private File takePictureFile;

	private RelativeLayout RelativeLayout_title;
	private PatrolListAdapter checkListAdapter;
	private PatrolUploadFileListAdapter patrolUploadFileListAdapter;

	private MainView mainView;
	private AppAction appAction;
	private DataBaseManager dataBaseManager;

	public Patrol2Manager(MainView mainView) {
		// Inflates view_checkpoint once, looks up every control, wires the bottom buttons, both
		// lists and the capture buttons, and prepares the placeholder event and title icons.
		// Nothing is shown yet; showPatrolPopupWindow puts View_Check on screen later.
		this.mainView = mainView;
		appAction = AppAction.getInstance(mainView);
		dataBaseManager = DataBaseManager.getInstance(mainView);
		View_Check = mainView.getLayoutInflater().inflate(R.layout.view_checkpoint, null);
		this.TextView_title = (TextView) View_Check.findViewById(R.id.TextView_main);
		this.TextView_time = (TextView) View_Check.findViewById(R.id.TextView_time);
		ListView_patrol = (ListView) View_Check.findViewById(R.id.ListView_check);
		this.TextView_cancel = (TextView) View_Check.findViewById(R.id.TextView_cancel);
		this.TextView_ok = (TextView) View_Check.findViewById(R.id.TextView_ok);
		this.TextView_back = (TextView) View_Check.findViewById(R.id.TextView_back);

		LinearLayout_event = (LinearLayout) View_Check.findViewById(R.id.LinearLayout_event);
		EditText_checkText = (EditText) View_Check.findViewById(R.id.EditText_checkText);
		Button_checkPicture = (Button) View_Check.findViewById(R.id.Button_checkPicture);
		Button_checkAudio = (Button) View_Check.findViewById(R.id.Button_checkAudio);
		Button_checkVideo = (Button) View_Check.findViewById(R.id.Button_checkVideo);

		Button_checkLocalFile = (Button) View_Check.findViewById(R.id.Button_checkLocalFile);

		ListView_file = (ListView) View_Check.findViewById(R.id.ListView_file);
		RelativeLayout_fullPicture = (RelativeLayout) View_Check.findViewById(R.id.RelativeLayout_fullPicture);
		ImageView_fullPicture = (PhotoView) View_Check.findViewById(R.id.ImageView_fullPicture);

		RelativeLayout_title = (RelativeLayout) View_Check.findViewById(R.id.RelativeLayout_title);

		ImageView_fullPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissFullScreenPicture();
			}
		});

		// The cast requires R.id.TextView_main in view_checkpoint to be a MarqueeTextView.
		MarqueeTextView marqueeTextView = (MarqueeTextView) TextView_title;
		marqueeTextView.setIsFocused(true);

		TextView_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel leaves the request view without uploading anything, then calls
				// CheckGPSBySiteID with nulls so that, when several GPS sites were in their time
				// window, the next one is checked with the stored coordinates.
				Log.i(TAG, "cancel:removeTopContentView");
				mainView.resetContentView();
				mainView.removeTopContentView();
				CheckGPSBySiteID(null, null);
			}
		});
		TextView_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// OK acts by mode: in request mode it uploads the chosen results and attachments;
				// in result mode it shows the closing success alert. Both continue the multi-site
				// GPS chain afterwards.
				Log.i(TAG, "ok:removeTopContentView:" + currentShowViewType);
				mainView.removeTopContentView();
                if (currentShowViewType == SHOWVIEW_REQUEST) {
					uploadPatrol();
					mainView.getService().playVoice(28);
				} else if (currentShowViewType == SHOWVIEW_RESULT) {
                    // 打卡成功提示
                    String tip = mainView.getService().getString(R.string.checkInSuccess);
					// The location is added only when it is longer than five characters and is not
					// a bare coordinate pair. With dots removed, the regex matches digits, one
					// non-space character, then digits to the end: 113.25,22.5 becomes 11325,225
					// and is left out, while a reverse-geocoded street address does not match and
					// is shown.
					if (showSite.getLatlng() != null && showSite.getLatlng().length() > 5) {
						if (!showSite.getLatlng().replace(".", "").matches("^[0-9]+\\S[0-9]+")) {
							tip = tip + "\n" + mainView.getService().getString(R.string.PunchLocation) + ":" + showSite.getLatlng();
						}
					}
					AndroidUtil.alert(mainView, showSite.getName(), tip, mainView.getResources().getColor(R.color.info), null, null);

				}
				CheckGPSBySiteID(null, null);
			}
		});
		TextView_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back returns from a result list to the event list; on the event list it only
				// hides itself. The adapter is refreshed either way so the rows follow
				// currentShowType.
				if (currentShowType == ShowType_ResultList) {
					currentShowType = ShowType_EventList;
					TextView_back.setVisibility(View.INVISIBLE);
					notifyPatrolListDataSetChanged();
				} else if (currentShowType == ShowType_EventList) {
					TextView_back.setVisibility(View.INVISIBLE);
					notifyPatrolListDataSetChanged();
				}
				updateBottomButtonWeight();
			}
		});

		// Empty header and footer views pad both lists. They shift ListView positions by one, and
		// the click listeners read row tags rather than positions.
		ListView_patrol.addHeaderView(new View(mainView));
		ListView_patrol.addFooterView(new View(mainView));
		ListView_patrol.setFocusable(true);
		ListView_patrol.setFocusableInTouchMode(true);

		checkListAdapter = new PatrolListAdapter();
		ListView_patrol.setAdapter(checkListAdapter);
		ListView_patrol.setOnItemClickListener(new PatrolListItemClickListener());
		ListView_patrol.setOnItemSelectedListener(new ListItemSelectedListener());

		// 巡更文件列表
		ListView_file.addHeaderView(new View(mainView));
		ListView_file.addFooterView(new View(mainView));
		ListView_file.setFocusable(true);
		ListView_file.setFocusableInTouchMode(true);
		this.patrolUploadFileListAdapter = new PatrolUploadFileListAdapter();
		ListView_file.setAdapter(patrolUploadFileListAdapter);
		ListView_file.setOnItemClickListener(new PatrolUploadFileListItemClickListener());
		ListView_file.setOnItemLongClickListener(new PatrolUploadFileListItemLongClickListener());

		this.emptyEvent = new PatrolEvent();
		emptyEvent.setEvent("");
		emptyEvent.setResult(emptyResultList);

		// set the bounds of the Drawable
		int maxHeight = mainView.getResources().getDimensionPixelOffset(R.dimen.dp20);
		Drawable_title_patrol = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("patrol"));
		Drawable_title_patrol.setBounds(0, 0, maxHeight, maxHeight); // set the image size
		Drawable_title_patrol_gray = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("patrol_gray"));
		Drawable_title_patrol_gray.setBounds(0, 0, maxHeight, maxHeight); // set the image size

		// This build variant gets 15 px of left, right and bottom padding; the top padding is
		// kept.
		if (Config.VersionType == Config.VERSION_yl_CircularScreen) {
			View_Check.setPadding(15, View_Check.getPaddingTop(), 15, 15);
		}

		// 下面的代码相当于指定event里面按钮的action，点击按钮的时候相应做相应操作
		// 拍照
		Button_checkPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPicture();
			}
		});
		// 录音
		Button_checkAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAudio();
			}
		});
		// 录像
		Button_checkVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkVideo();
			}
		});

		// 选择文件
		Button_checkLocalFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // 特定版本点击按钮先弹出照片选择框
				if (Config.IsVersionType(Config.VERSION_T570)) {
					try {
						if (Config.EnablePickPhotoOnMessage(mainView)) {
							boolean enableMultiple = AndroidUtil.loadSharedPreferences(mainView, Constant.EnableSendFile, Boolean.valueOf(Constant.getDefaultEnableSendFile()));
							int photoCount = enableMultiple ? 7 : 2;
							mainView.getFileManager().showView(true, 1, photoCount, false, false);
						} else {
							Intent intent = AndroidUtil.getPickPictureIntent(mainView);
							if (intent != null) {
								mainView.startActivityForResult(intent, 1002);
							}
						}
					} catch (Exception ex) {
						Log.e(TAG, "OnMessageMoreFunctionsPhoto:" + ex.getMessage());
					}

				} else {
					checkLocalFile();
				}

			}
		});

		Intent intentPatrolFile = AndroidUtil.getPickPictureIntent(mainView);
		Intent intentAudio = AndroidUtil.getPickAudioIntent(mainView);
		Intent intentVideo = AndroidUtil.getPickVideoIntent(mainView);
		// The file button is hidden only when none of the three picker intents resolves; one
		// available type keeps it visible, and initBottomDialog later hides the individual entries
		// that are missing.
		if (intentPatrolFile == null && intentAudio == null && intentVideo == null) {// 图片Intent和多媒体Intent都为空则表示找不到相应的应用，隐藏选择文件按钮
			Button_checkLocalFile.setVisibility(View.GONE);
		} else {
			Button_checkLocalFile.setVisibility(View.VISIBLE);
		}
		Button_checkPicture.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		Button_checkAudio.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		Button_checkLocalFile.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
		Button_checkVideo.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
	}

	protected void checkLocalFile() {
		// Each chooser entry launches its picker with its own request code (1004 picture, 1006
		// audio, 1008 video), which onActivityResult maps to upload types 3, 4 and 5. Any click,
		// cancel included, dismisses the popup.
		Log.i(TAG, "checkLocalFile");
		initBottomDialog(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.TextView_Bottom_One) {
					Intent intent = AndroidUtil.getPickPictureIntent(mainView);
					if (intent != null) {
						// 如果选择的是图片
						mainView.startActivityForResult(intent, 1004);
					}
				} else if (v.getId() == R.id.TextView_Bottom_Two) {
					Intent intent = AndroidUtil.getPickAudioIntent(mainView);
					if (intent != null) {
						// 如果选择的是音频
						mainView.startActivityForResult(intent, 1006);
					}
				} else if (v.getId() == R.id.TextView_Bottom_Three) {
					Intent intent = AndroidUtil.getPickVideoIntent(mainView);
					if (intent != null) {
						// 如果选择的是视频
						mainView.startActivityForResult(intent, 1008);
					}
				}
				AndroidUtil.dismissPopupWindow(pop);

			}
		});
	}

	/**
	 * 解析巡更任务列表
	 *
	 * @param lastPatrolListInfo
	 */
	public void handlePatrolList(String lastPatrolListInfo) {
		// Keeps the raw JSON for logging, parses it into rules and collects the rules with
		// site_type 2 or 5 into gpsPatrolRules. When Gson yields null or an empty list, as for a
		// null or empty string, rules becomes a new empty list and gpsPatrolRules keeps its
		// earlier entries, because it is cleared only when at least one rule was parsed.
		Type mapType = new TypeToken<ArrayList<PatrolRule>>() {
		}.getType();
		Log.i(TAG, "handlePatrolList:" + lastPatrolListInfo);
		this.lastPatrolListInfo = lastPatrolListInfo;
		rules = gson.fromJson(lastPatrolListInfo, mapType);
		if (rules != null && rules.size() != 0) {
			gpsPatrolRules.clear();
			for (int i = 0; i < rules.size(); i++) {
				PatrolRule rule = rules.get(i);
				if (rule.getSite_type() == 2 || rule.getSite_type() == 5) {
					gpsPatrolRules.add(rule);
					Log.i(TAG, "handlePatrolList:Rule_name:" + rule.getRule_name());
					Log.i(TAG, "handlePatrolList:Site_value:" + rule.getSite_value());
				}
			}
		} else {
			rules = new ArrayList<>();
		}
	}

	/**
	 * 巡更任务列表
	 * @param rule_id
	 * @return
	 */
	public PatrolRule getRule(int rule_id) {
		// Compares the argument with each rule's site id, not its rule id, and returns the first
		// match; null entries are skipped and null is returned when nothing matches.
		Log.i(TAG, "getRule:siteId:" + rule_id);

		Log.i(TAG, "getRule:lastPatrolListInfo:" + lastPatrolListInfo);
		for (PatrolRule r : rules) {
			if (r != null && r.getSite_id() == rule_id) {
				return r;
			}
		}

		return null;
	}

	/**
	 * 展示巡更View
	 */
	public void showPatrolView(int currentShowView) {
		Log.i(TAG, "showPatrolView:" + currentShowView);
		// currentShowViewType is static, so the mode set here is shared by every Patrol2Manager
		// instance. Request mode looks up the last check-in's site in the rules and turns its
		// event_json into EventList; result mode appends the newest upload result. The early
		// returns for a missing site, missing rule or empty event list skip the closing refresh,
		// mainView notification and screen-on steps.
		Patrol2Manager.currentShowViewType = currentShowView;

		if (currentShowView == SHOWVIEW_REQUEST) {

			Log.i(TAG, "showPatrolView:showSite:" + showSite);
			if (showSite == null) {
				notifyPatrolListDataSetChanged();
				return;
			}
			PatrolRule rule = getRule(showSite.getSite_id());
			Log.i(TAG, "showPatrolView:rule:" + rule);
			if (rule == null) {
				notifyPatrolListDataSetChanged();
				return;
			}
			String result = rule.getEvent_json();

			Log.i(TAG, "巡更事件:" + result);

			Type mapType = new TypeToken<List<PatrolEvent>>() {
			}.getType();
			// Gson returns null for a null or empty event_json, and the check below treats that
			// like an empty list.
			this.EventList = gson.fromJson(result, mapType);
			showSite.setEventList(EventList);
			Log.i(TAG, "巡更事件数:" + (showSite.getEventList() == null ? "null" : showSite.getEventList().size() + ""));
			if (showSite.getEventList() == null || showSite.getEventList().size() == 0) {
                // 如果Event为空,则相当于请求模式没有弹出请求界面,则需要语音提示及弹出提示框告知有打卡动作
                String text = mainView.getString(R.string.checkInSuccess) + "," + mainView.getString(R.string.patrolPoint) + ":" + showSite.getName();
				// CheckGPSBySiteID with nulls continues the multi-site GPS chain here, since this
				// path shows no view and so no OK or Cancel press will come to do it.
				mainView.getService().voice(text, false);
				AndroidUtil.showToast(mainView, text);
				CheckGPSBySiteID(null, null);
				return;
			}

			// 更新标题,显示Event
			TextView_title.setVisibility(View.VISIBLE);
			TextView_time.setText(showSite.getTime());
			// The title reads rule name then site name in brackets, e.g. Night round(Gate 2).
			TextView_title.setText(rule.getRule_name() + "(" + rule.getSite_name() + ")");
			setEventViewVisibility(View.VISIBLE);
			EditText_checkText.setText("");
			Button_checkPicture.setText(mainView.getString(R.string.TakePhoto));
			Button_checkAudio.setText(mainView.getString(R.string.RecordAudio));
			Button_checkVideo.setText(mainView.getString(R.string.RecordVideo));
			Button_checkLocalFile.setText(mainView.getString(R.string.FileSelect));
			currentShowType = ShowType_EventList;
			showPatrolPopupWindow();
            // 语音提示
            mainView.getService().playVoice(28);
			// Attachments queued for an earlier site are dropped before the new site's request
			// view is used.
			patrolUploadList.clear();
			notifyDataSetChangedPatrolUploadFileList();
			AndroidUtil.setSelection(ListView_patrol, 0);
			AndroidUtil.requestFocusAfterLayout(ListView_patrol);
			// Photo and video capture buttons appear only when the service reports a camera; the
			// audio and file buttons are not affected.
			if (mainView.getService().HasCamera()) {
				Button_checkPicture.setVisibility(View.VISIBLE);
				Button_checkVideo.setVisibility(View.VISIBLE);
			} else {
				Button_checkPicture.setVisibility(View.GONE);
				Button_checkVideo.setVisibility(View.GONE);
			}
			refreshNextFocusUpDownId();
		} else if (currentShowView == SHOWVIEW_RESULT) {
            // 显示结果
            if (updateResultsList == null) {
                updateResultsList = new ArrayList<>();
            }
            // Each call appends the object the upload worker built last, so one upload round
            // accumulates one row per item sent, in send order, in the list uploadPatrol emptied.
            updateResultsList.add(updateEventResult);
			currentShowType = ShowType_Patrol_Result;
			showPatrolPopupWindow();
			AndroidUtil.requestFocusAfterLayout(TextView_ok);
		}
		notifyPatrolListDataSetChanged();

		mainView.notifyPatrolViewChanged();

		AndroidUtil.ScreenOn(mainView);
	}

	public void showPatrolPopupWindow() {
		// The success voice plays only when this view is not already the content in result mode,
		// so result rows added while it is showing do not repeat it. The bottom bar is then reset:
		// back becomes INVISIBLE (hidden but keeping its space), and cancel is hidden in result
		// mode so only OK acts there.
		Log.i(TAG, "showPatrolPopupWindow");

		// 如果当前界面不是巡更界面且显示的是结果界面则播放语音
		if (mainView.getContentView() != View_Check && currentShowViewType == SHOWVIEW_RESULT) {
            // 播放打卡成功语音
            mainView.getService().voice(
                    mainView.getService().getString(R.string.checkInSuccess) + "," + mainView.getService().getString(R.string.patrolPoint) + ":"
                            + showSite.getName(), true);
        }

        mainView.setContentView(View_Check);
        TextView_back.setText(mainView.getService().getString(R.string.Return));
        TextView_back.setVisibility(View.INVISIBLE);
        if (currentShowViewType == SHOWVIEW_RESULT) {
            // 巡更结果显示时不显示"取消"按钮
            TextView_cancel.setVisibility(View.INVISIBLE);
        } else {
            TextView_cancel.setVisibility(View.VISIBLE);
        }
        updateBottomButtonWeight();
    }

    public void setTimevisibility(int visibility) {
        Log.i(TAG, "setTimevisibility:" + visibility);
        // Small screens never show the time, even when VISIBLE is asked for; GONE and INVISIBLE
        // pass through unchanged.
        if (visibility == View.VISIBLE && AndroidUtil.isSmallScreen(mainView)) {
            // 小屏不显示时间
            visibility = View.GONE;
        }
        TextView_time.setVisibility(visibility);
    }

    private void updateBottomButtonWeight() {
        // Counts the bottom buttons that are not GONE (INVISIBLE ones count, as they keep their
        // space) and gives each the same weight out of 3. Math.round on a float returns an int, so
        // the division by 100 is integer division: one button gets 300/100 = 3, two get 150/100 =
        // 1, three get 100/100 = 1.
        Log.i(TAG, "updateBottomButtonWeight");
        refreshNextFocusUpDownId();
        int visibleCount = 0;
        if (TextView_back.getVisibility() != View.GONE) {
            visibleCount++;
        }
        if (TextView_ok.getVisibility() != View.GONE) {
            visibleCount++;
        }
        if (TextView_cancel.getVisibility() != View.GONE) {
            visibleCount++;
        }
        float f = 3;
        float weight = Math.round((f / visibleCount) * 100) / 100;
        Log.i("updateBottomButtonWeight", "weight:" + weight);

        LinearLayout.LayoutParams p;

        p = (LinearLayout.LayoutParams) TextView_cancel.getLayoutParams();
        p.weight = weight;
        TextView_cancel.setLayoutParams(p);

        p = (LinearLayout.LayoutParams) TextView_ok.getLayoutParams();
        p.weight = weight;
        TextView_ok.setLayoutParams(p);

        p = (LinearLayout.LayoutParams) TextView_back.getLayoutParams();
        p.weight = weight;
        TextView_back.setLayoutParams(p);
    }

    /**
     * 刷新各View的上下焦点id
     */
    public void refreshNextFocusUpDownId() {
        // Builds the top-to-bottom focus order from what is visible now: the event list, the file
        // list when it holds files, the input controls while the event block is visible, then
        // back, OK and cancel, and hands it in that order to AndroidUtil.refreshNextFocusUpDownId.
        // It is rerun after each visibility change so the order matches the screen.
        Log.i(TAG, "refreshNextFocusUpDownId");
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(ListView_patrol);
        if (getPatrolUploadFileCount() > 0) {
            viewList.add(ListView_file);
        }
        if (LinearLayout_event.getVisibility() == View.VISIBLE) {
            if (EditText_checkText.getVisibility() == View.VISIBLE) {
                viewList.add(EditText_checkText);
            }
            if (Button_checkPicture.getVisibility() == View.VISIBLE) {
                viewList.add(Button_checkPicture);
            }
            if (Button_checkVideo.getVisibility() == View.VISIBLE) {
                viewList.add(Button_checkVideo);
            }
            if (Button_checkAudio.getVisibility() == View.VISIBLE) {
                viewList.add(Button_checkAudio);
            }

            if (Button_checkLocalFile.getVisibility() == View.VISIBLE) {
                viewList.add(Button_checkLocalFile);
            }
        }
        if (TextView_back.getVisibility() == View.VISIBLE) {
            viewList.add(TextView_back);
        }
        if (TextView_ok.getVisibility() == View.VISIBLE) {
            viewList.add(TextView_ok);
        }
        if (TextView_cancel.getVisibility() == View.VISIBLE) {
            viewList.add(TextView_cancel);
        }
        AndroidUtil.refreshNextFocusUpDownId(viewList);
    }

    /**
     * 将NFC卡号发送给服务端验证
     *
     * @param type
     * @param CardId
     */
    public void CheckNFC(String type, String CardId) {
        // Sends the card id to the service in mode 0 and remembers it for the MQTT message
        // published after a successful answer.
        Log.i(TAG, "CheckNFC:" + CardId);
        // 发送给服务端验证
        mainView.getService().patrol(CardId, 0);
        lastCardId = CardId;
    }

    /**
     * 将GPS发送给服务端验证
     *
     * @param strLatitude  纬度
     * @param strLongitude 经度
     */
    public void CheckGPS(String strLatitude, String strLongitude) {
        // Recomputes which GPS sites are inside their time window. With more than one, the
        // check-in goes site by site through CheckGPSBySiteID; otherwise a single GPS check-in
        // without a site id is sent as lat;lng in mode 1.
        Log.i(TAG, "CheckGPS:" + strLatitude + ";" + strLongitude);
        // 更新当前在巡更时间内的巡更地点
        UpdatePatrolPointInTime();

        Log.i(TAG, "CheckGPS:patrolIdWithinTimeList:" + patrolIdWithinTimeList);
        // 判断当前巡更规则列表中是否有多个巡更位置在当前巡更时间
        if (patrolIdWithinTimeList.size() > 1) {
            // 当前在巡更时间内的巡更地点有多个,则根据巡更地点id再调用巡更方法
            CheckGPSBySiteID(strLatitude, strLongitude);
            return;
        }

        // 发送给服务端验证
        mainView.getService().patrol(strLatitude + ";" + strLongitude, 1);
    }

    /**
     * 根据巡更地点id验证打卡（用于同时在多个巡更地点的巡更时间内进行打卡）
     */
    private ArrayList<Long> patrolIdWithinTimeList = new ArrayList<>();
    /**
     * Count of matching rules from UpdatePatrolPointInTime, not the number of ids still pending.
     * It is not lowered as ids are removed, so a value above 1 marks that a multi-site chain is
     * running.
     */
    private int lastPatrolIdWithinTimeListSize = 0;
    // 上次上报GPS的纬经度
    private String lastLat;
    private String lastLng;

    public void CheckGPSBySiteID(String strLat, String strLng) {
        // 位置为空时使用之前上报GPS的值
        if (strLat != null && strLng != null) {
            lastLat = strLat;
            lastLng = strLng;
        }

        try {
            if (patrolIdWithinTimeList.size() > 0) {
                // 还有巡更地点在巡更时间内,且上次在巡更时间内的巡更地点多于一个时继续上报
                if (lastPatrolIdWithinTimeListSize > 1) {
                    long patrolId = patrolIdWithinTimeList.get(0);
                    Log.i(TAG, "CheckGPSBySiteID:" + patrolId + ":" + lastLat + ";" + lastLng);
                    // Boxing to Long selects remove(Object), so the element equal to the id is
                    // removed rather than the element at that index.
                    patrolIdWithinTimeList.remove(Long.valueOf(patrolId));
                    mainView.getService().patrolSite(patrolId, lastLat + ";" + lastLng, 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 对巡更设备蓝牙进行巡更
     *
     * @param bluetoothAddress 巡更设备蓝牙地址
     */
    public void checkBluetoothPatrol(String bluetoothAddress) {
        // Bluetooth check-ins go out as mode 2 with the device address as data.
        Log.i(TAG, "CheckBluetoothPatrol:" + bluetoothAddress);
        // 发送给服务端验证
        mainView.getService().patrol(bluetoothAddress, 2);
    }

    /**
     * Consecutive -97 answers; any other code resets it to 0.
     */
    private int requestServerTimeout = 0;

    public void handlePatrolRequestResult(int code, String data) {
        // Handles the server's answer to a check-in. Code -97 (request timeout) is retried once
        // with the stored push data; a second -97 in a row is reported like any other error.
        // Example: -97 gives count 1 and pushCard again; another -97 gives 2 and the timeout
        // message; the next other code resets it.
        Log.i(TAG, "handlePatrolRequestResult:code:" + code + ",data:" + data);
        if (code == -97) {
            // 服务端超时,重试一次
            requestServerTimeout++;
            if (requestServerTimeout == 1) {
                pushCard(lastPushCardData, lastPushCardMode);
                return;
            }
        } else {
            requestServerTimeout = 0;
        }

        if (code == 0) {
            try {
                if (mainView != null) {
                    // 显示打卡成功的界面
                    Log.i(TAG, "handlePatrolRequestResult:data:" + data);
                    Type mapType = new TypeToken<PatrolSite>() {
                    }.getType();
                    // The answer becomes the site that drives the rest of the flow. The steps
                    // below use it without a null check, and an exception lands in the catch, in
                    // which case no record is written.
                    showSite = gson.fromJson(data, mapType);
                    Log.i(TAG, "handlePatrolRequestResult:" + lastPatrolListInfo + ":" + rules);
                    Log.i(TAG, "handlePatrolRequestResult:showSite:" + (showSite == null ? "null" : showSite.getName()));

                    // 请求服务端成功,则进行打卡成功的语音播报,如果是任务巡更,则要显示选择巡更界面
                    if (Config.isTaskPatrolType(mainView) && rules != null && rules.size() > 0) {
                        showPatrolView(SHOWVIEW_REQUEST);
                    } else {
                        // 任务巡更没有下发时不显示巡更界面,即不显示任务巡更名称和事件,语音播报签到成功及巡更点
                        if (showSite != null) {
                            String text = mainView.getString(R.string.checkInSuccess) + "," + mainView.getString(R.string.patrolPoint) + ":" + showSite.getName();
                            mainView.getService().voice(text, false);
                            AndroidUtil.showToast(mainView, text);
                        }
                    }

                    // With MQTT enabled the check-in is also published: user name, current time,
                    // the last NFC card id, the site name in the card-name field, the first IMEI
                    // and the account.
                    if (Config.EnableMqtt()) {
                        String Account = AndroidUtil.loadSharedPreferences(mainView, "LastAccount", null);
                        String LastName = AndroidUtil.loadSharedPreferences(mainView, Constant.LastName, null);
                        MqttMessage message = new MqttMessage();
                        message.setName(LastName);
                        message.setTime(System.currentTimeMillis());
                        message.setNfcId(lastCardId);
                        // 应该用NFC的名字,NFC和点是一对多的关系统一用点的名字
                        message.setNfcName(showSite.getName());
                        message.setImei(mainView.getService().getIMEI()[0]);
                        message.setAccount(Account);
                        String toJson = gson.toJson(message);
                        MqttManager.getInstance(mainView).publish("com/jaltatix/mqtt/topic/nfc", toJson);
                    }

                    // 根据经纬度(十进制)转换成详细地址
                    String addr = showSite.getLatlng();
                    Log.i(TAG, "addAddr:" + addr);
                    if (addr != null) {
                        if (addr.contains(",")) {
                            String[] strs = addr.split(",");
                            float lat = Float.parseFloat(strs[1]);
                            float lng = Float.parseFloat(strs[0]);
                            Log.i(TAG, "addAddr:float" + lat + "/" + lng);
                            if (lat != -1 && lng != -1) {
                                // The database record is written from the callback, after the
                                // geocoder answers; a null address keeps the coordinates.
                                mainView.getService().getLocationManager().reverseGeoCode(lat, lng, new ReverseGeoCodeCallback() {
                                    @Override
                                    public void setAddress(String address) {
                                        if (address != null) {
                                            showSite.setLatlng(address);
                                        }
                                        addPatrolRecord();
                                    }

                                    @Override
                                    public void setMileage(String mileage) {

                                    }
                                });
                            } else {
                                addPatrolRecord();
                            }
                        } else {
                            addPatrolRecord();
                        }
                    } else {
                        addPatrolRecord();
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "handlePatrolRequestResult: " + ex.getMessage());
            }

        } else {
            Log.i(TAG, "lastPatrolIdWithinTimeListSize: " + lastPatrolIdWithinTimeListSize);
            // 如果存在多个巡更位置在巡更时间内且当前模式是GPS模式则不弹提示框
            if (lastPatrolIdWithinTimeListSize > 1 && mainView.getService().getLastPatrolMode() == 1) {
                // 如果还有巡更位置在巡更时间内，自动再次上报巡更
                CheckGPSBySiteID(null, null);
                return;
            }

            String errorMsg = parsePatrolCode(code);
            // On this build variant the no-privilege error stays silent. The comparison is on the
            // localized text, so it depends on parsePatrolCode returning exactly that string for
            // -19.
            if (Config.IsVersionType(Config.VERSION_Peak) && errorMsg.equals(mainView.getString(R.string.patrolErrorNoPrivilege))) {
                // 此版本无巡更权限时不提示
                return;
            }
            mainView.getService().alert(errorMsg);
            mainView.getService().voice(errorMsg, true);
        }
    }

    /**
     * Writes one record for the site's own rule and one per id in the comma-separated
     * rule_otherid: rule 4 with 7,9 gives three records, for rules 4, 7 and 9, all for the same
     * site and time.
     */
    private void addPatrolRecord() {
        // 将签到信息写入数据库
        addPatrolRecordByRuleId(showSite.getRule_id());
        if (showSite.getRule_otherid() != null) {
            String[] rule_otherids = showSite.getRule_otherid().split(",");
            for (String rule_otherid : rule_otherids) {
                // 其它任务id相同巡更位置
                addPatrolRecordByRuleId(Integer.parseInt(rule_otherid));
            }
        }
    }

    private void addPatrolRecordByRuleId(int ruleId) {
        // 将签到信息写入数据库
        PatrolRecord patrolRecord = new PatrolRecord();
        patrolRecord.setUserId(mainView.getService().getId());
        patrolRecord.setPatrolPointId(showSite.getSite_id());
        patrolRecord.setPatrolPointName(showSite.getName());
        // Coordinate-pair locations (same regex as the OK button) are not stored as content; a
        // geocoded address is. Event type -1 sets these check-in records apart from upload
        // records, which store msg_type 1 to 5.
        if (showSite.getLatlng() != null && !showSite.getLatlng().replace(".", "").matches("^[0-9]+\\S[0-9]+")) {
            // 如果巡更地址为经纬度类型则不存储在数据库
            patrolRecord.setContent(showSite.getLatlng());
        }
        patrolRecord.setEventTime(showSite.getTime());
        patrolRecord.setEventType(-1);
        patrolRecord.setRuleId(ruleId);
        dataBaseManager.addPatrolEvent(patrolRecord);
    }

    /**
     * api接口上传刷卡数据
     *
     * @param data
     * @param mode
     */
    public void handlePushCard(final String data, final int mode) {
        // Shows and speaks the message on the main thread; a null message or negative mode is
        // replaced by the generic check-in failure text.
        Log.e(TAG, "handlePushCard:" + data + ",mode:" + mode);
        mainView.getHandler().post(new Runnable() {

            @Override
            public void run() {
                String info = data;
                if (info == null || mode < 0) {
                    info = mainView.getService().getString(R.string.CheckInFailed);
                }
                Log.i("handlePushCard", "mode:" + mode + " info:" + info);
                mainView.getService().alert(info);
                mainView.getService().voice(info, true);
            }
        });
    }

    /**
     * 通知巡更点信息
     *
     * @param data
     */
    public void NotifyPointInfo(final String data) {
        // Announces a check-in for a pushed site by voice and toast only, without the request view
        // or a database record.
        Log.e(TAG, "NotifyPointInfo:" + data);
        Type mapType = new TypeToken<PatrolSite>() {
        }.getType();
        PatrolSite site = gson.fromJson(data, mapType);
        String text = mainView.getString(R.string.checkInSuccess) + "," + mainView.getString(R.string.patrolPoint) + ":" + site.getName();
        mainView.getService().voice(text, false);
        AndroidUtil.showToast(mainView, text);
    }

    /**
     * 通知巡更
     * {"rule_id":3,"name":"巡更altabc","time":"17:45:00"}
     *
     * @param data
     */
    public void NotifyTimeToPatrol(final String data) {
        // Runs on the main thread and only while online, and needs the PatrolReminder preference
        // plus privilege 32. The alert is shown only for task patrol; on larger screens it offers
        // a button that cancels further alarms for the notified rule id. The text is queued for
        // voice whenever the checks pass; parse failures are logged.
        Log.e(TAG, "NotifyTimeToPatrol:" + data);
        mainView.getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (mainView.getService().GetCurrentState() != Constant.PocStatus_Online) {
                    return;
                }
                Boolean patrolReminder = AndroidUtil.loadSharedPreferences(mainView, "PatrolReminder", Constant.getDefaultPatrolReminder());
                Log.i(TAG, "patrolReminder:" + patrolReminder);
                try {
                    if (patrolReminder && mainView.getService().hasPrivilege(32)) {
                        Type mapType = new TypeToken<PatrolNotify>() {
                        }.getType();
                        final PatrolNotify notify = gson.fromJson(data, mapType);
                        String text = mainView.getString(R.string.patrolPoint) + ":" + notify.getName() + ",";

                        text = text + mainView.getString(R.string.TimeToPatrol);

                        if (Config.isTaskPatrolType(mainView)) {

                            if (mainView != null) {

                                if (mainView.isSmallScreen()) {
                                    AndroidUtil.alert(mainView, null, text, mainView.getResources().getColor(R.color.info), null, null, true);
                                } else {
                                    AndroidUtil.alert(mainView, mainView.getString(R.string.PatrolReminder), text,

                                            R.string.NoLongerRemind, new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mainView.getService().PatrolAlarmCancel(notify.getRule_id());
                                                }
                                            }, R.string.ok, null, 0, null, null);
                                }

                            }
                            AndroidUtil.ScreenOn(mainView);
                        }
                        voiceTimeToPatrolCallBack(text);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "NotifyTimeToPatrol" + ex.getMessage());
                }
            }
        });
    }

    /**
     * Adds the text to the must-play voice list and speaks it at once only when neither TTS nor
     * audio is playing; otherwise the queued entry stays in that list.
     */
    public void voiceTimeToPatrolCallBack(String text) {
        Log.i(TAG, "voiceTime:" + text);
        mainView.getService().getMustPlayVoiceManager().getVoiceList().add(text);
        if (!mainView.getService().isMyTTSPlaying() && !mainView.getService().isAudioPlaying()) {
            mainView.getService().voice(text, true);
        }
    }

    // 上次推送卡的数据、模式、时间
    private String lastPushCardData, lastCardId, lastPatrolListInfo;
    private int lastPushCardMode;
    /**
     * Set only after a push passes its location check; canPushCard rejects a new push within 2000
     * ms of it.
     */
    private long lastPushCardTime;

    public boolean canPushCard(int mode) {
        // Privilege 32 gates check-ins. With it, a push within 2000 ms of the last accepted one is
        // refused with a toast, e.g. 1500 ms later gives false. Without it, this build variant
        // refuses silently; others show a toast, and for NFC (mode 0) also speak the message.
        if (mainView.getService().hasPrivilege(32)) {
            if (System.currentTimeMillis() - lastPushCardTime <= 2000) {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
                return false;
            } else {
                return true;
            }
        } else {
            if (Config.IsVersionType(Config.VERSION_Peak)) {
                return false;
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.checkIn) + ":" + mainView.getString(R.string.noPrivilege));
                if (mode == 0) {
                    mainView.getService().voice(mainView.getString(R.string.noPrivilege), true);
                }
                return false;
            }
        }
    }

    /**
     * api接口通知刷卡
     *
     * @param data
     * @param mode
     */
    public void pushCard(String data, int mode) {
        Log.e(TAG, "pushCard:" + data + ",mode:" + mode);
        // Null data does nothing and is not stored. Otherwise data and mode are kept for a timeout
        // retry, mode 1 picks a recent position fix, and the check-in is sent by mode: 1 GPS, 0
        // NFC, 2 Bluetooth; other modes only show the toast and bring up the main activity.
        if (data != null) {
            lastPushCardData = data;
            lastPushCardMode = mode;
            Log.i(TAG, "pushCard :" + data + " mode:" + mode);
            float lat = 0, lng = 0;
            if (mode == 1) {
                // 需要判断GPS最新定位是否在设定时间内,如果是则使用GPS坐标打卡否则使用网络定位打卡
                int second = AndroidUtil.loadSharedPreferences(mainView, Constant.PatrolGpsTime, Constant.getDefaultPatrolGpsTime());
                Log.i(TAG, "pushCard:PatrolGpsTime :" + second);
                Log.i(TAG, "pushCard:LastGpsTime :" + mainView.getService().getLastGpsTime());
                Log.i(TAG, "pushCard:LastNetworkLocationTime :" + mainView.getService().getLastNetworkLocationTime());
                if (System.currentTimeMillis() - mainView.getService().getLastGpsTime() <= second) {
                    lat = mainView.getService().getLastLat();
                    lng = mainView.getService().getLastLng();
                } else {
                    if (System.currentTimeMillis() - mainView.getService().getLastNetworkLocationTime() <= second) {
                        lat = mainView.getService().getLastNetworkLocationLat();
                        lng = mainView.getService().getLastNetworkLocationLng();
                    } else {
                        String errorMsg = mainView.getString(R.string.CheckInFailed) + "," + mainView.getString(R.string.NoLatestPositioning);
                        mainView.getService().voice(errorMsg, true);
                        mainView.getService().alert(errorMsg);
                        return;
                    }
                }
            }

            AndroidUtil.showToast(mainView, mainView.getString(R.string.checkIn) + "...");

            // The throttle window starts only here, after the location check, so a failed location
            // lookup does not block the next try.
            lastPushCardTime = System.currentTimeMillis();

            // 优先拉起界面
            AndroidUtil.startMainActivity(mainView, mainView.getPackageName());
            if (mainView != null) {
                // 上报巡更成功的播放声音
                mainView.getService().playVoice(28);
                if (mode == 1) {
                    CheckGPS(String.valueOf(lat), String.valueOf(lng));
                } else if (mode == 0) {
                    // NFC data is split on '-' with the card id first and the type second, e.g.
                    // ABC-1 gives card ABC and type 1.
                    String[] strs = data.split("-");
                    CheckNFC(strs[1], strs[0]);
                } else if (mode == 2) {
                    checkBluetoothPatrol(data);
                }
            }

        }
    }

    /**
     * 当前正在展示的是巡更界面并确定则上报巡更事件
     */
    public void uploadPatrol() {
        // Turns every result whose status is 1 into a type-1 upload and hands the whole queue to
        // uploadPatrolEvent. Setting updateResultsList to null first gives the result view a fresh
        // list for this round.
        Log.e(TAG, "uploadPatrol");
        updateResultsList = null;

        for (int i = 0; i < EventList.size(); i++) {
            List<PatrolResult> resultList = EventList.get(i).getResult();
            for (int j = 0; j < resultList.size(); j++) {
                if (resultList.get(j).getStatus() == 1) {
                    // The event, result and remind flag go into a small JSON text, e.g.
                    // {"event":"Door", "result":"Locked", "flag":0}, which the result row parses
                    // back.
                    String data = "{\"event\":\"" + EventList.get(i).getEvent() + "\", " + "\"result\":\"" + resultList.get(j).getContent() + "\", "
                            + "\"flag\":" + resultList.get(j).getRemind_flag() + "}";
                    addPatrolUpload(1, data);
                }
            }
        }
        uploadPatrolEvent();
    }

    /**
     * Cleared by the upload thread after each send and set again by HandlePatrolEvent. Volatile:
     * the upload thread spins on it while the main thread sets it.
     */
    private volatile boolean patrolCanUpload = true;

    /**
     * Queue for one upload round in insertion order: type 1 selected results, 2 free text, 3
     * picture, 4 audio, 5 video paths. The file list shows only types above 2; the worker thread
     * reads it by index and the main thread clears it after the round.
     */
    private List<PatrolUpload> patrolUploadList = new ArrayList<>();

    public ListView getListView() {
        return ListView_patrol;
    }

    public void requestBottomFocus() {
        // Moves focus to the view set as the patrol list's next-focus-down; nothing happens when
        // no view in View_Check has that id.
        View v = View_Check.findViewById(ListView_patrol.getNextFocusDownId());
        if (v != null) {
            v.requestFocus();
            Log.i(TAG, v.getId() + " requestFocus");
        }
    }

    public View getView() {
        return View_Check;
    }

    public void addPatrolUpload(int type, String data) {
        // Appends to the queue and refreshes the file list, which also re-weights the bottom
        // buttons and rebuilds the focus order.
        Log.e(TAG, "addPatrolUpload:type:" + type + ",data:" + data);
        patrolUploadList.add(new PatrolUpload(type, data));
        notifyDataSetChangedPatrolUploadFileList();
    }

    /**
     * 上传巡更事件
     */
    public void uploadPatrolEvent() {
        Log.e(TAG, "uploadPatrolEvent");
        // The free text goes through CommonUtil.replaceEnter and is queued as type 2 unless it is
        // blank after trimming.
        String text = CommonUtil.replaceEnter(EditText_checkText.getText().toString());

        if (!TextUtils.isEmpty(text.trim())) {
            addPatrolUpload(2, text);
        }

        // With nothing queued there is no server round trip: success is spoken and shown at once,
        // with the same coordinate filter for the location as the OK button.
        if (patrolUploadList.size() == 0) {
            // 直接提示巡更成功
            mainView.getService().voice(
                    mainView.getService().getString(R.string.checkInSuccess) + "," + mainView.getService().getString(R.string.patrolPoint) + ":"
                            + showSite.getName(), true);

            String tip = mainView.getService().getString(R.string.checkInSuccess);
            if (showSite.getLatlng() != null && showSite.getLatlng().length() > 5) {
                if (!showSite.getLatlng().replace(".", "").matches("^[0-9]+\\S[0-9]+")) {
                    tip = tip + "\n" + mainView.getService().getString(R.string.PunchLocation) + ":" + showSite.getLatlng();
                }
            }
            AndroidUtil.alert(mainView, showSite.getName(), tip, mainView.getResources().getColor(R.color.info), null, null);

            return;
        }

        // The worker sends one entry at a time: while patrolCanUpload is true it waits 1 s, takes
        // the next entry, clears the flag and sends it; HandlePatrolEvent sets the flag again when
        // the answer arrives. While the flag is false the loop spins without sleeping. totalcount
        // is fixed at start, and the loop ends after that many sends.
        Thread updateThread = new Thread(new Runnable() {

            @Override
            public void run() {
                int sendIndex = 0;
                int totalcount = patrolUploadList.size();
                // 等待上一条上报结果后再发送下一条
                while (sendIndex < totalcount) {
                    if (patrolCanUpload) {
                        CommonUtil.sleep(1000);// 每条延时1秒
                        if (sendIndex < patrolUploadList.size()) {
                            PatrolUpload temp = patrolUploadList.get(sendIndex);
                            sendIndex++;// 偏移+1
                            patrolCanUpload = false;

                            mainView.getService().patrolEvent(temp.getData(), temp.getType());

                            // A new result row is built per send. File types show only the part
                            // after the last '/', e.g. /sdcard/a/b.jpg shows b.jpg, and keep the
                            // full path so updateProgress can match it.
                            updateEventResult = new PatrolUploadResult();
                            updateEventResult.setName(showSite.getName());
                            updateEventResult.setTime(showSite.getTime());
                            if (temp.getType() > 2) {
                                int index = temp.getData().lastIndexOf("/");
                                String fileName = temp.getData().substring(index + 1);

                                updateEventResult.setMsg(fileName);// 上传完成后会显示进度条
                                updateEventResult.setFilePath(temp.getData());// 文件的全路径
                            } else {
                                updateEventResult.setMsg(temp.getData());// 上传完成后会显示事件文字
                            }
                            updateEventResult.setMsg_type(temp.getType());

                            // The row is appended on the main thread by showPatrolView, which
                            // reads updateEventResult; the worker overwrites the field again only
                            // after the server's answer and another 1 s wait.
                            mainView.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    showPatrolView(SHOWVIEW_RESULT);
                                }
                            });
                        }
                    }
                }
                // After the last send the queue is cleared on the main thread, which also empties
                // the file list and sets its height to 0.
                mainView.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        patrolUploadList.clear();
                        notifyDataSetChangedPatrolUploadFileList();

                    }
                });
            }
        });
        // NORM_PRIORITY + 5 is 10, the same as Thread.MAX_PRIORITY.
        updateThread.setPriority(Thread.NORM_PRIORITY + 5);
        updateThread.start();
    }

    // 更新上传进度
    public void updateProgress(String filename, int progress) {
        Log.e(TAG, "updateProgress:filename:" + filename + ",progress:" + progress);
        // Progress applies only to the newest result row and only when its file path equals the
        // given name; the newest row is the one being sent, because files go out one at a time.
        if (updateResultsList != null && updateResultsList.size() > 0) {
            PatrolUploadResult u = updateResultsList.get(updateResultsList.size() - 1);// 永远更新最后一个，因为上传完成的话下一个文件才上传
            try {
                if (u.getFilePath().equals(filename)) {
                    u.setProgress(progress);
                    notifyPatrolListDataSetChanged();
                }
            } catch (Exception ex) {
                Log.e(TAG, "updateProgress:" + ex.getMessage());
            }
        }
    }

    /**
     * 巡更事件结果
     *
     * @param code
     */
    public void HandlePatrolEvent(int code, String data) {
        Log.e(TAG, "HandlePatrolEvent:code:" + code + ",data:" + data);
        // The worker is released before the row is marked, so the next send starts 1 s later
        // whatever the code was. Success plays the same sound as a check-in; failure marks the
        // newest row and alerts with the parsed message.
        patrolCanUpload = true;
        if (code == 0) {
            uploadSuccess();
            mainView.getService().playVoice(28);
        } else {
            String message = parsePatrolCode(code);
            uploadFailed(message);
            mainView.getService().alert(message);
            mainView.getService().voice(message, true);
        }
    }

    /**
     * 上报成功
     */
    public void uploadSuccess() {
        // Marks the newest row done and stores it as a patrol record with a new record id from the
        // database: the text for types 1 and 2, the file path for file types.
        Log.e(TAG, "uploadSuccess");
        if (updateResultsList != null) {
            PatrolUploadResult u = updateResultsList.get(updateResultsList.size() - 1);// 更新最后一个
            u.setSuccess(true);
            notifyPatrolListDataSetChanged();

            // 将巡更事件写入数据库
            long userId = mainView.getService().getId();
            int recordId = dataBaseManager.getNewPatrolRecordId(userId);
            PatrolRecord patrolRecord = new PatrolRecord();
            patrolRecord.setUserId(mainView.getService().getId());
            patrolRecord.setEventType(u.getMsg_type());
            patrolRecord.setEventTime(u.getTime());
            patrolRecord.setPatrolPointId(u.getSite_id());
            patrolRecord.setPatrolPointName(u.getName());
            patrolRecord.setRecordId(recordId);
            Log.i(TAG, "setRecordId" + recordId);
            if (u.getMsg_type() == 1 || u.getMsg_type() == 2) {
                patrolRecord.setContent(u.getMsg());
            } else {
                patrolRecord.setContent(u.getFilePath());
            }
            dataBaseManager.addPatrolEvent(patrolRecord);

        }
    }

    /**
     * 上报失败
     */
    public void uploadFailed(String message) {
        // Marks the newest row failed; getView then shows the message in place of the progress
        // text.
        Log.e(TAG, "uploadFailed:" + message);
        if (updateResultsList != null) {
            PatrolUploadResult u = updateResultsList.get(updateResultsList.size() - 1);// 更新最后一个
            u.setFailed(true);
            u.setFailedInfo(message);
            notifyPatrolListDataSetChanged();
        }
    }

    public void initBottomDialog(int type, View.OnClickListener onClickListener) {
        // Builds a new bottom popup with picture, audio, video and cancel entries that share the
        // caller's listener, which tells them apart by view id. The window is dimmed to half alpha
        // while it shows and restored on dismiss; entries whose picker intent is missing are
        // hidden.
        Log.i(TAG, "initBottomDialog");
        View view = View.inflate(mainView, R.layout.dialog_bottom, null);
        TextView TextView_Bottom_One = (TextView) view.findViewById(R.id.TextView_Bottom_One);
        TextView TextView_Bottom_Two = (TextView) view.findViewById(R.id.TextView_Bottom_Two);
        TextView TextView_Bottom_Three = (TextView) view.findViewById(R.id.TextView_Bottom_Three);

        TextView TextView_Bottom_Cancel = (TextView) view.findViewById(R.id.TextView_Bottom_Cancel);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set so that outside touches dismiss the popup; on older
        // platform versions a PopupWindow without one ignores them.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        final WindowManager.LayoutParams layoutParams = mainView.getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        mainView.getWindow().setAttributes(layoutParams);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = mainView.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                mainView.getWindow().setAttributes(layoutParams);
            }
        });
        pop.showAtLocation(mainView.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView_Bottom_One.setText(mainView.getString(R.string.Picture));
        TextView_Bottom_Two.setText(mainView.getString(R.string.Audio));
        TextView_Bottom_Three.setText(mainView.getString(R.string.Video));
        TextView_Bottom_Three.setVisibility(View.VISIBLE);

        Intent in1 = AndroidUtil.getPickPictureIntent(mainView);
        if (in1 == null) {
            TextView_Bottom_One.setVisibility(View.GONE);
        }

        Intent in2 = AndroidUtil.getPickAudioIntent(mainView);
        if (in2 == null) {
            TextView_Bottom_Two.setVisibility(View.GONE);
        }

        Intent in3 = AndroidUtil.getPickVideoIntent(mainView);
        if (in3 == null) {
            TextView_Bottom_Three.setVisibility(View.GONE);
        }

        TextView_Bottom_One.setOnClickListener(onClickListener);
        TextView_Bottom_Two.setOnClickListener(onClickListener);
        TextView_Bottom_Three.setOnClickListener(onClickListener);
        TextView_Bottom_Cancel.setOnClickListener(onClickListener);
        TextView_Bottom_One.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
        TextView_Bottom_Two.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
        TextView_Bottom_Three.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));
        TextView_Bottom_Cancel.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_default_button"));

        // The first entry takes focus, and all four entries are put in up/down order, hidden ones
        // included.
        AndroidUtil.requestFocusAfterLayout(TextView_Bottom_One);

        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(TextView_Bottom_One);
        viewList.add(TextView_Bottom_Two);
        viewList.add(TextView_Bottom_Three);
        viewList.add(TextView_Bottom_Cancel);

        AndroidUtil.refreshNextFocusUpDownId(viewList);
    }

    public void checkPicture() {
        Log.i(TAG, "checkPicture");
        // Photo capture is delegated to mainView with the patrol scene type; audio and video
        // capture below go through the service's video session manager.
        mainView.getPhoto(VideoSession.SceneType_Patrol);
    }

    public void checkAudio() {
        Log.i(TAG, "checkAudio");
        mainView.getService().getVideoSessionManager().startPatrolAudio();
    }

    public void checkVideo() {
        Log.i(TAG, "checkVideo");
        mainView.getService().getVideoSessionManager().startPatrolVideo();
    }

    /**
     * 从其他页面返回时执行此方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        String filename;
        // Maps request codes to upload types: 1004 and 1005 pictures (3), 1006 and 1007 audio (4),
        // 1008 and 1009 video (5). Picker results are turned into paths by UriToFilePath; a
        // cancelled result, missing data or unresolved path adds nothing, and other codes are
        // ignored.
        switch (requestCode) {
            case 1004:// 选择图片
                if (resultCode == Activity.RESULT_OK && data != null) {
                    uri = data.getData();
                    Log.i(TAG, "CHECK_REQUEST_CODE,uri:" + uri);
                    filename = UriToFilePath.getPath(mainView, uri);
                    Log.i(TAG, "CHECK_REQUEST_CODE,path:" + filename);
                    if (filename != null) {
                        addPatrolUpload(3, filename);
                    }
                }
                break;
            case 1005:// 拍照
                // For 1005 this returns from the whole method, and only a file that exists is
                // queued.
                if (resultCode != Activity.RESULT_OK || takePictureFile == null || !takePictureFile.exists()) {
                    return;
                }
                filename = takePictureFile.getPath();
                Log.i(TAG, "CHECK_REQUEST_CODE,path:" + filename);
                if (filename != null) { // 如果照片存在
                    addPatrolUpload(3, filename);
                }
                break;
            case 1006:// 选择音频
                if (resultCode == Activity.RESULT_OK && data != null) {
                    uri = data.getData();
                    Log.i(TAG, "CHECK_REQUEST_CODE,uri:" + uri);
                    filename = UriToFilePath.getPath(mainView, uri);
                    Log.i(TAG, "CHECK_REQUEST_CODE,path:" + filename);
                    if (filename != null) {
                        addPatrolUpload(4, filename);
                    }
                }
                break;
            case 1007:// 选择音频
                if (resultCode == Activity.RESULT_OK && data != null) {
                    uri = data.getData();
                    Log.i(TAG, "CHECK_REQUEST_CODE,uri:" + uri);
                    filename = UriToFilePath.getPath(mainView, uri);
                    Log.i(TAG, "CHECK_REQUEST_CODE,path:" + filename);
                    if (filename != null) {
                        addPatrolUpload(4, filename);
                    }
                }
                break;
            case 1008://  选择视频
                if (resultCode == Activity.RESULT_OK && data != null) {
                    uri = data.getData();
                    Log.i(TAG, "CHECK_REQUEST_CODE,uri:" + uri);
                    filename = UriToFilePath.getPath(mainView, uri);
                    Log.i(TAG, "CHECK_REQUEST_CODE,path:" + filename);
                    if (filename != null) {
                        addPatrolUpload(5, filename);
                    }
                }
                break;
            case 1009:// 录像返回
                if (resultCode == Activity.RESULT_OK) {// 如果录像完成

                    // The recorded video is taken from AndroidUtil's temporary video file, looked
                    // up twice.
                    if (AndroidUtil.getTmpVideoFile(mainView) != null) {// 如果视频存在
                        filename = AndroidUtil.getTmpVideoFile(mainView).getPath();
                        Log.i(TAG, "CHECK_REQUEST_CODE,path:" + filename);
                        if (filename != null) {
                            addPatrolUpload(5, filename);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 显示全屏图片
     *
     * @param filePath
     */
    public void showFullPhoto(String filePath) {
        // Shows a picture entry over the screen; a missing file only gives a toast. A tap on the
        // picture closes it again.
        Log.i(TAG, "showFullPhoto:" + filePath);
        if (!new File(filePath).exists()) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.FileNotExist));
            return;
        }

        RelativeLayout_fullPicture.setVisibility(View.VISIBLE);
        Bitmap bitmap = AndroidUtil.getBitmap(filePath, 720, 1280);
        ImageView_fullPicture.setImageBitmap(bitmap);
    }

    /**
     * 取消显示全屏图片
     *
     * @return
     */
    public boolean dismissFullScreenPicture() {
        // Returns whether a picture was closed, so the back key closes the picture first. Setting
        // the image resource to 0 drops the bitmap from the view before hiding it.
        Log.i(TAG, "dismissFullScreenPicture");
        if (RelativeLayout_fullPicture.isShown()) {
            ImageView_fullPicture.setImageResource(0);
            RelativeLayout_fullPicture.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回键处理
     */
    public void handleBackKeyOnPatrol2Manager() {
        // When no picture was open, the patrol view is removed without uploading and without
        // continuing the GPS chain.
        if (dismissFullScreenPicture()) {
            return;
        }
        Log.i(TAG, "handleBackKey:removeTopContentView");
        mainView.removeTopContentView();
    }

    /**
     * Shows only the file entries (types 3 to 5) of patrolUploadList, positions counted among
     * those. Each row and its remove icon carry the PatrolUpload as tag.
     */
    class PatrolUploadFileListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getPatrolUploadFileCount();
        }

        @Override
        public Object getItem(int position) {
            return getPatrolUploadFile(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.item_file, parent, false);
            }
            ImageView ImageView_icon = (ImageView) convertView.findViewById(R.id.ImageView_icon);
            TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
            ImageView ImageView_remove = (ImageView) convertView.findViewById(R.id.ImageView_remove);

            PatrolUpload patrolUpload = getPatrolUploadFile(position);
            if (patrolUpload.getType() == 3) {
                ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("type_picture"));
            } else if (patrolUpload.getType() == 4) {
                ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("type_audio"));
            } else if (patrolUpload.getType() == 5) {
                ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("type_video"));
            }

            ImageView_remove.setTag(patrolUpload);
            Log.i(TAG, "PatrolUploadFileListAdapter:Data:" + patrolUpload.getData());
            if (patrolUpload.getData() != null) {
                int index = patrolUpload.getData().lastIndexOf("/");
                String fileName = patrolUpload.getData().substring(index + 1);
                TextView_name.setText(fileName);
            }

            UpdateFileListViewHeightAfterLayout(convertView);
            convertView.setTag(patrolUpload);
            convertView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default"));
            return convertView;
        }
    }

    public int getPatrolUploadFileCount() {
        // Counts queued entries above type 2; selected results and free text are not shown as
        // files.
        int count = 0;
        for (PatrolUpload p : patrolUploadList) {
            if (p.getType() > 2) {
                count++;
            }
        }
        Log.i(TAG, "getPatrolUploadFileCount:" + count);
        return count;
    }

    public PatrolUpload getPatrolUploadFile(int position) {
        Log.i(TAG, "getPatrolUploadFile size:" + patrolUploadList.size());
        Log.i(TAG, "getPatrolUploadFile:" + position);
        // Maps a file-list position to the matching file entry, skipping types 1 and 2. Example:
        // queue [text(2), picture(3), audio(4)] gives the picture for 0, the audio for 1 and null
        // for 2.
        int index = 0;
        PatrolUpload u = null;
        for (PatrolUpload up : patrolUploadList) {
            if (up.getType() > 2) {
                if (index == position) {
                    u = up;
                    break;
                }
                index++;
            }
        }
        Log.i(TAG, "getPatrolUploadFile:" + u);
        return u;
    }

    public void notifyDataSetChangedPatrolUploadFileList() {
        Log.e(TAG, "notifyDataSetChangedPatrolUploadFileList");
        // Same two-pass sizing as the patrol list when there are files; with none the height is
        // set to 0 so the last fixed height does not stay.
        patrolUploadFileListAdapter.notifyDataSetChanged();

        if (patrolUploadFileListAdapter.getCount() > 0) {
            if (fileListMeasureView == null) {
                fileListMeasureView = mainView.getLayoutInflater().inflate(R.layout.item_file, null);
            }
            int maxHeight = mainView.getResources().getDimensionPixelOffset(R.dimen.dp20);
            AndroidUtil.setListViewHeight(ListView_file, patrolUploadFileListAdapter.getCount(), Integer.MAX_VALUE, fileListMeasureView, maxHeight);
            mainView.getHandler().removeCallbacks(updateFileListViewHeightAfterLayoutCallBack);
            mainView.getHandler().postDelayed(updateFileListViewHeightAfterLayoutCallBack, 500);
        } else {
            // 需要重置高度为0,否则有残留
            AndroidUtil.updateViewSize(ListView_file, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        updateBottomButtonWeight();
    }

    /**
     * Row templates for height estimates, inflated on first use without a parent.
     */
    private View fileListMeasureView;

    private View patrolListMeasureView;

    public class PatrolUploadFileListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the entry by type: a picture full-screen, audio or video in a player. The row
            // tag is used, so the header view's position shift does not matter.
            PatrolUpload patrolUpload = (PatrolUpload) view.getTag();
            Log.i(TAG, "PatrolUploadFileListItemClickListener:patrolUpload:" + patrolUpload);
            Log.i(TAG, "PatrolUploadFileListItemClickListener:patrolUpload:url:" + patrolUpload.getData());
            if (patrolUpload != null) {
                if (patrolUpload.getType() == 3) {
                    showFullPhoto(patrolUpload.getData());
                } else if (patrolUpload.getType() == 4) {
                    AndroidUtil.playAudio(mainView, new File(patrolUpload.getData()));
                } else if (patrolUpload.getType() == 5) {
                    File file = new File(patrolUpload.getData());
                    AndroidUtil.playVideo(mainView, file);
                }
            }
        }
    }

    public class PatrolUploadFileListItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // A long press removes the entry from the queue and returns true, which consumes the
            // event so no click follows.
            PatrolUpload patrolUpload = (PatrolUpload) view.getTag();
            Log.i(TAG, "removePatrolUploadFile:" + patrolUpload);
            if (patrolUpload != null) {
                patrolUploadList.remove(patrolUpload);
                notifyDataSetChangedPatrolUploadFileList();
            }
            return true;
        }
    }

    public void removePatrolUploadFile(View view) {
        // Removes the entry tagged on the given view, such as a row's remove icon; a view without
        // a tag changes nothing.
        PatrolUpload patrolUpload = (PatrolUpload) view.getTag();
        Log.i(TAG, "removePatrolUploadFile:" + patrolUpload);
        if (patrolUpload != null) {
            patrolUploadList.remove(patrolUpload);
            notifyDataSetChangedPatrolUploadFileList();
        }
    }

    /**
     * 当前是否显示巡更任务列表
     *
     * @return
     */
    public boolean isShowingRequestView() {
        // Reports the static mode; in this class only showPatrolView changes it, so it stays
        // REQUEST after the view is closed until a result view is shown.
        boolean flag = false;
        if (currentShowViewType == SHOWVIEW_REQUEST) {
            flag = true;
        }
        Log.i(TAG, "isShowingRequestView:" + flag);
        return flag;
    }

    /**
     * 通知提前巡更
     *
     * @param data
     * @param AheadTime
     */
    public void NotifyAheadTimeToPatrol(final String data, final Integer AheadTime) {
        // Same main-thread, online, preference and privilege checks as NotifyTimeToPatrol.
        // AheadTime is milliseconds and integer division gives whole minutes; reminders go out
        // only up to 15. Below 15 the spoken count is one more: 600000 ms gives 10, announced as
        // 11; exactly 15 stays 15; 960000 ms gives 16 and no reminder. A null AheadTime fails
        // unboxing and is logged.
        Log.e(TAG, "NotifyAheadTimeToPatrol:" + data + ":" + AheadTime);
        mainView.getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (mainView.getService().GetCurrentState() != Constant.PocStatus_Online) {
                    return;
                }
                Boolean patrolReminder = AndroidUtil.loadSharedPreferences(mainView, "PatrolReminder", Constant.getDefaultPatrolReminder());
                Log.i(TAG, "patrolReminder:" + patrolReminder);
                try {
                    int minute = AheadTime / (1000 * 60);
                    Log.i(TAG, "AheadTime:" + minute + ":" + mainView.getService().hasPrivilege(32));
                    if (patrolReminder && mainView.getService().hasPrivilege(32)) {

                        if (minute <= 15) {
                            // 一刻钟以内才提醒
                            String text;
                            if (minute < 15) {
                                text = String.format(mainView.getString(R.string.AheadPatrol), minute + 1);
                            } else {
                                text = String.format(mainView.getString(R.string.AheadPatrol), minute);
                            }
                            Type mapType = new TypeToken<PatrolNotify>() {
                            }.getType();

                            final PatrolNotify notify = gson.fromJson(data, mapType);

                            text = mainView.getString(R.string.patrolPoint) + ":" + notify.getName() + "," + text;

                            if (Config.isTaskPatrolType(mainView)) {

                                if (mainView != null) {
                                    if (mainView.isSmallScreen()) {
                                        AndroidUtil.alert(mainView, null, text, mainView.getResources().getColor(R.color.info), null, null, true);
                                    } else {
                                        AndroidUtil.alert(mainView, mainView.getString(R.string.PatrolReminder), text,

                                                R.string.NoLongerRemind, new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mainView.getService().PatrolAlarmCancel(notify.getRule_id());
                                                    }
                                                }, R.string.ok, null, 0, null, null);
                                    }
                                }
                                AndroidUtil.ScreenOn(mainView);
                            }
                            voiceTimeToPatrolCallBack(text);
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "NotifyAheadTimeToPatrol" + ex.getMessage());
                }
            }
        });
    }

    public ArrayList<PatrolRule> getRules() {
        return rules;
    }

    /**
     * Unlike handlePatrolList, this leaves gpsPatrolRules and the stored JSON as they were.
     */
    public void setRules(ArrayList<PatrolRule> rules) {
        this.rules = rules;
    }

    /**
     * Rules with site_type 2 or 5, rebuilt by handlePatrolList.
     */
    private ArrayList<PatrolRule> gpsPatrolRules = new ArrayList<>();

    /**
     * 更新当前在巡更时间内的巡更地点
     */
    public void UpdatePatrolPointInTime() {
        // Rebuilds, from the current rules, the ids of sites whose rule has site_type 2 or 5 and
        // is inside its time window, and counts each matching rule. A new list is created, so ids
        // still pending from an earlier chain are dropped.
        lastPatrolIdWithinTimeListSize = 0;
        patrolIdWithinTimeList = new ArrayList<>();
        for (PatrolRule rule : rules) {
            if (withinTimePeriod(rule.getStart_time(), rule.getEnd_time()) && (rule.getSite_type() == 2 || rule.getSite_type() == 5)) {
                lastPatrolIdWithinTimeListSize++;
                if (!patrolIdWithinTimeList.contains(rule.getSite_id())) {
                    patrolIdWithinTimeList.add((long) rule.getSite_id());
                }
            }
        }
    }

    /**
     * Date-only format used to put today's date in front of time-only rule bounds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public boolean withinTimePeriod(String start, String end) {
        try {
            // Bounds shorter than 10 characters are taken as a time of day and prefixed with
            // today's date; longer ones must be full yyyy-MM-dd HH:mm:ss. Both ends are exclusive,
            // and a parse error or null bound returns false.
            java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            Date nowTime = new Date();
            Date startTime = new Date();
            Date endTime = new Date();
            String currentDate = dateFormat.format(nowTime);
            if (start.length() < 10) {
                start = currentDate + " " + start;
            }

            if (end.length() < 10) {
                end = currentDate + " " + end;
            }

            startTime.setTime(df.parse(start).getTime());
            endTime.setTime(df.parse(end).getTime());
            Log.i(TAG, "withinTimePeriod1:" + df.format(startTime) + ":" + df.format(endTime));
            // A start later than the end means the window crosses midnight. For 22:00:00 to
            // 06:00:00: at 23:00 now is after today's 06:00, so the end moves to tomorrow and
            // 23:00 is inside; at 03:00 the start moves back to yesterday 22:00 and 03:00 is
            // inside; at 12:00 the end moves to tomorrow but 12:00 is before 22:00, so false.
            if (startTime.after(endTime)) {
                if (now.after(endTime)) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(endTime);
                    c.add(Calendar.DATE, 1);
                    endTime = c.getTime();
                } else {
                    Calendar c = Calendar.getInstance();
                    c.setTime(startTime);
                    c.add(Calendar.DATE, -1);
                    startTime = c.getTime();
                }
            }
            Log.i(TAG, "withinTimePeriod2:" + df.format(now) + ":" + df.format(startTime) + ":" + df.format(endTime));
            if (now.after(startTime) && now.before(endTime)) {
                Log.i(TAG, "withinTimePeriod:true");
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 巡更结果码解析
     *
     * @param code
     */
    public String parsePatrolCode(int code) {
        // Maps server and local result codes to localized messages; a code without a case, such as
        // -17 or -90, keeps the generic patrol error text.
        String result = mainView.getService().getString(R.string.patrolError);
        switch (code) {
            case -1: // 协议错误
                result = mainView.getService().getString(R.string.patrolErrorProtocol);
                break;
            case -2:// 卡号不匹配
                result = mainView.getService().getString(R.string.patrolErrorCardIdNotMatched);
                break;
            case -3:// 不在巡更范围内
                result = mainView.getService().getString(R.string.patrolErrorGPSOutRange);
                break;
            case -4:// 巡更点不存在
                result = mainView.getService().getString(R.string.patrolErrorSiteNotExist);
                break;
            case -5:// 巡更点ID和机构ID不一致
                result = mainView.getService().getString(R.string.patrolErrorSiteIdOrgIdNotMatched);
                break;
            case -6:// 账号不存在
                result = mainView.getService().getString(R.string.patrolErrorAccountNotExist);
                break;
            case -7:// 密码不正确
                result = mainView.getService().getString(R.string.patrolErrorPasswordIncorrect);
                break;
            case -8:// 创建token失败
                result = mainView.getService().getString(R.string.patrolErrorCreateToken);
                break;
            case -9:// 获取版本号失败
                result = mainView.getService().getString(R.string.patrolErrorGetVersion);
                break;
            case -10:// 数据为空
                result = mainView.getService().getString(R.string.patrolErrorDataNotExist);
                break;
            case -11:// 协议头机构ID和请求体中机构ID不一致
                result = mainView.getService().getString(R.string.patrolErrorHeaderOrgIdNotMatchBodyOrgId);
                break;
            case -12:// 巡更时间过期
                result = mainView.getService().getString(R.string.patrolErrorPatrolTimeExpired);
                break;
            case -13:// 系统错误
                result = mainView.getService().getString(R.string.patrolErrorSystem);
                break;
            case -14:// token无效
                result = mainView.getService().getString(R.string.patrolErrorTokenInvalid);
                break;
            case -15:// 账号过期
                result = mainView.getService().getString(R.string.patrolErrorAccountExpired);
                break;
            case -16:// token过期
                result = mainView.getService().getString(R.string.patrolErrorTokenExpired);
                break;
            case -19:// 无巡更权限
                result = mainView.getService().getString(R.string.patrolErrorNoPrivilege);
                break;
            case -79:// 不在任务规则内
                result = mainView.getService().getString(R.string.patrolErrorOutOfSchedule);
                break;
            case -80:// 解析json失败
                result = mainView.getService().getString(R.string.patrolErrorParseJson);
                break;
            case -81:// 存在空数据
                result = mainView.getService().getString(R.string.patrolErrorExistNullData);
                break;
            case -82:// 上报事件超时
                result = mainView.getService().getString(R.string.patrolErrorUploadEventTimeout);
                break;
            case -83:// 打开文件失败
                result = mainView.getService().getString(R.string.patrolErrorOpenFileFailed);
                break;
            case -84:// 申请内存失败
                result = mainView.getService().getString(R.string.patrolErrorApplyMemoryFailed);
                break;
            case -85:// 文件不存在
                result = mainView.getService().getString(R.string.patrolErrorFileNotExist);
                break;
            case -86:// 写文件失败
                result = mainView.getService().getString(R.string.patrolErrorWriteFileFailed);
                break;
            case -87:// 错误的事件类型
                result = mainView.getService().getString(R.string.patrolErrorEventType);
                break;
            case -88:// 离线状态无法上报
                result = mainView.getService().getString(R.string.patrolErrorUploadOffline);
                break;
            case -89:// 数据格式错误
                result = mainView.getService().getString(R.string.patrolErrorDataFormat);
                break;
            case -91:// 服务端无响应Response状态
                result = mainView.getService().getString(R.string.patrolErrorNoServerResponseStatus);
                break;
            case -96:// 服务端无响应
                result = mainView.getService().getString(R.string.patrolErrorNoServerResponse);
                break;
            case -97:// 请求服务端超时
                result = mainView.getService().getString(R.string.patrolErrorRequestServerTimeout);
                break;
            case -98:// 当前请求忙
                result = mainView.getService().getString(R.string.patrolErrorCurrentRequestBusy);
                break;
            case -99:// 巡更权限错误
                result = mainView.getService().getString(R.string.patrolErrorPrivilege);
                break;
            case -100:// 未知错误
                result = mainView.getService().getString(R.string.patrolErrorUnknown);
                break;
            default:
                break;
        }
        return result;
    }

}
